/*
 * Groups a DEPTNAME string, a list of COMPLIST objects and a Total string as one record, and
 * ComplaintList holds a list of these.
 */
package com.zenvodex.grivenancev2.Model;

import java.util.ArrayList;

public class ComplaintGroupList {
    private String DEPTNAME;
    private ArrayList<COMPLIST> COMPLIST;
    private String Total;

    public String getDEPTNAME ()
    {
        return DEPTNAME;
    }

    public void setDEPTNAME (String DEPTNAME)
    {
        this.DEPTNAME = DEPTNAME;
    }

    /**
     * Returns the list itself, not a copy, so changes a caller makes to it show up in this object.
     * It is null until setCOMPLIST runs.
     */
    public ArrayList<com.zenvodex.grivenancev2.Model.COMPLIST> getCOMPLIST() {
        return COMPLIST;
    }

    public void setCOMPLIST(ArrayList<com.zenvodex.grivenancev2.Model.COMPLIST> COMPLIST) {
        this.COMPLIST = COMPLIST;
    }

    public String getTotal ()
    {
        return Total;
    }

    public void setTotal (String Total)
    {
        this.Total = Total;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [DEPTNAME = "+DEPTNAME+", COMPLIST = "+COMPLIST+", Total  = "+Total +"]";
    }
}
