package com.zenvodex.grivenancev2.Model;

/**
 * Stands in for the project's Model.AndroidVersion, which the first commit uses but does not hold.
 * One property of an assessee as DataAdapter shows it; the fields carry the assesseInfo reply's
 * keys.
 */
public class AndroidVersion {
    private String name;
    private String od;
    private String st;
    private String PropAddr;
    private String PROPERTYID;

    public String getName() {
        return name;
    }

    public String getOd() {
        return od;
    }

    public String getSt() {
        return st;
    }

    public String getPropAddr() {
        return PropAddr;
    }

    public String getPROPERTYID() {
        return PROPERTYID;
    }
}
