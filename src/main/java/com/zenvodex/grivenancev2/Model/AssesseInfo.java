/*
 * Holds one assessee record as plain mutable fields: the current and OLD__ PROPERTYID and PROFID
 * values, BillId, SubNo, ZoneId, WardId, name, PropAddr, CategoryName, od and st, plus one
 * Halfyears and one Halfyear object. Every field starts null and changes only through its own
 * setter. No method checks, converts or links one field to another, so PROPERTYID and
 * OLD__PROPERTYID can hold any pair of values. The class is Serializable, so Java serialization of
 * an instance also needs whatever Halfyears and Halfyear objects it holds to be serializable at
 * that time.
 */
package com.zenvodex.grivenancev2.Model;

import com.zenvodex.grivenancev2.professionpojo.Halfyear;

import java.io.Serializable;

public class AssesseInfo implements Serializable {
    private String OLD__PROPERTYID;
    private String od;
    private String BillId;
    /**
     * Halfyears and Halfyear are distinct types from different packages. getHalfyears/setHalfyears
     * and getHalfyear/setHalfyear reach separate fields, so setting one leaves the other
     * unchanged.
     */
    private Halfyears halfyears;
    private String name;
    private String PROPERTYID;
    private String ZoneId;
    private String st;
    private String SubNo;
    private String WardId;
    private String PropAddr;
    private Halfyear halfyear;

    /**
     * Accessor names repeat the field spelling exactly, such as getOLD__PROFID with its double
     * underscore, so callers must use these exact names.
     */
    private String CategoryName;
    private String PROFID;
    private String OLD__PROFID;

    public String getOLD__PROPERTYID ()
    {
        return OLD__PROPERTYID;
    }

    public void setOLD__PROPERTYID (String OLD__PROPERTYID)
    {
        this.OLD__PROPERTYID = OLD__PROPERTYID;
    }

    public String getOd ()
    {
        return od;
    }

    public void setOd (String od)
    {
        this.od = od;
    }

    public String getBillId ()
    {
        return BillId;
    }

    public void setBillId (String BillId)
    {
        this.BillId = BillId;
    }

    public Halfyears getHalfyears ()
    {
        return halfyears;
    }

    public void setHalfyears (Halfyears halfyears)
    {
        this.halfyears = halfyears;
    }

    public String getName ()
    {
        return name;
    }

    public void setName (String name)
    {
        this.name = name;
    }

    public String getPROPERTYID ()
    {
        return PROPERTYID;
    }

    public void setPROPERTYID (String PROPERTYID)
    {
        this.PROPERTYID = PROPERTYID;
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

    public String getSubNo ()
    {
        return SubNo;
    }

    public void setSubNo (String SubNo)
    {
        this.SubNo = SubNo;
    }

    public String getWardId ()
    {
        return WardId;
    }

    public void setWardId (String WardId)
    {
        this.WardId = WardId;
    }

    public String getPropAddr ()
    {
        return PropAddr;
    }

    public void setPropAddr (String PropAddr)
    {
        this.PropAddr = PropAddr;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    /**
     * The parameter is lower-case categoryName while the field is CategoryName, so the assignment
     * works without this. Giving the parameter the field's exact name would make it a
     * self-assignment and leave the field null.
     */
    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public String getPROFID() {
        return PROFID;
    }

    public void setPROFID(String PROFID) {
        this.PROFID = PROFID;
    }

    public String getOLD__PROFID() {
        return OLD__PROFID;
    }

    public void setOLD__PROFID(String OLD__PROFID) {
        this.OLD__PROFID = OLD__PROFID;
    }

    public Halfyear getHalfyear() {
        return halfyear;
    }

    public void setHalfyear(Halfyear halfyear) {
        this.halfyear = halfyear;
    }

    /**
     * Builds a one-line description by string concatenation. A null field prints as the text null,
     * and the two nested objects print through their own toString. The fixed prefix ClassPojo does
     * not name this class.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [OLD__PROPERTYID = "+OLD__PROPERTYID+", od = "+od+", BillId = "+BillId+", halfyears = "+halfyears+", name = "+name+", PROPERTYID = "+PROPERTYID+", ZoneId = "+ZoneId+", st = "+st+", SubNo = "+SubNo+", WardId = "+WardId+", PropAddr = "+PropAddr+",CategoryName = "+CategoryName+", BillId = "+BillId+", PROFID = "+PROFID+", OLD__PROFID = "+OLD__PROFID+", ZoneId = "+ZoneId+", st = "+st+", WardId = "+WardId+", halfyear = "+halfyear+"]";
    }
    }
