/*
 * Serializable holder for one record in the response list. It keeps string fields such as
 * category, bill, zone and ward identifiers, plus a nested Halfyear object with amounts. Getters
 * and setters read and write each field directly with no checks, so any field may be null.
 */
package com.zenvodex.grivenancev2.professionpojo;

import java.io.Serializable;

public class AssesseInfo implements Serializable
{
    private String CategoryName;

    private String BillId;

    private String PROFID;

    private String name;

    private String OLD__PROFID;

    private String ZoneId;

    private String st;

    private String WardId;

    /**
     * Nested amounts for this record; a non-null value must itself be Serializable for Java
     * serialization of this class to succeed, which Halfyear is.
     */
    private Halfyear halfyear;

    public String getCategoryName ()
    {
        return CategoryName;
    }

    public void setCategoryName (String CategoryName)
    {
        this.CategoryName = CategoryName;
    }

    public String getBillId ()
    {
        return BillId;
    }

    public void setBillId (String BillId)
    {
        this.BillId = BillId;
    }

    public String getPROFID ()
    {
        return PROFID;
    }

    public void setPROFID (String PROFID)
    {
        this.PROFID = PROFID;
    }

    public String getName ()
    {
        return name;
    }

    public void setName (String name)
    {
        this.name = name;
    }

    public String getOLD__PROFID ()
    {
        return OLD__PROFID;
    }

    public void setOLD__PROFID (String OLD__PROFID)
    {
        this.OLD__PROFID = OLD__PROFID;
    }

    public String getZoneId ()
    {
        return ZoneId;
    }

    public void setZoneId (String ZoneId)
    {
        this.ZoneId = ZoneId;
    }

    public String getSt ()
    {
        return st;
    }

    public void setSt (String st)
    {
        this.st = st;
    }

    public String getWardId ()
    {
        return WardId;
    }

    public void setWardId (String WardId)
    {
        this.WardId = WardId;
    }

    public Halfyear getHalfyear() {
        return halfyear;
    }

    public void setHalfyear(Halfyear halfyear) {
        this.halfyear = halfyear;
    }

    @Override
    public String toString()
    {
        // Labels the output "ClassPojo" rather than the class name; null fields print as "null",
        // and the nested Halfyear contributes its own toString text.
        return "ClassPojo [CategoryName = "+CategoryName+", BillId = "+BillId+", PROFID = "+PROFID+", name = "+name+", OLD__PROFID = "+OLD__PROFID+", ZoneId = "+ZoneId+", st = "+st+", WardId = "+WardId+", halfyear = "+halfyear+"]";
    }
}
