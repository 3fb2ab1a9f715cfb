/*
 * Serializable wrapper for the list of AssesseInfo records; the list reference is stored and
 * returned as is, without copying, and may be null.
 */
package com.zenvodex.grivenancev2.professionpojo;

import java.io.Serializable;
import java.util.ArrayList;

public class RESP implements Serializable {
    private ArrayList<AssesseInfo> assesseInfo;

    public ArrayList<AssesseInfo> getAssesseInfo ()
    {
        return assesseInfo;
    }

    public void setAssesseInfo (ArrayList<AssesseInfo> assesseInfo)
    {
        this.assesseInfo = assesseInfo;
    }

    @Override
    public String toString()
    {
        return "RESP [assesseInfo = "+assesseInfo+"]";
    }
}
