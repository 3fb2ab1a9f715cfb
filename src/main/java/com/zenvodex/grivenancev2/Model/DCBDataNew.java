/*
 * Holds the same nine figures as DCB, but as boxed Double values, plus a String NAME, with plain
 * getters and setters. Because it is Serializable and Double and String are serializable
 * themselves, an instance can be written whole through Java serialization with every field
 * included.
 */
package com.zenvodex.grivenancev2.Model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class's shape. Adding, removing or
 * retyping fields therefore makes copies serialized earlier unreadable.
 */
public class DCBDataNew implements Serializable {
    /**
     * These are boxed Double values rather than double, so an absent figure stays null, and
     * unboxing a null one into a double throws NullPointerException.
     */
    private Double TOTBAL;

    private Double TOTDMD;

    private Double ARRCOLL;

    private Double TOTCOLL;

    private Double ARRDMD;

    private Double CURRCOLL;

    private Double CURRDMD;

    private Double ARRBAL;

    private Double CURRBAL;

    private String NAME;

    public Double getTOTBAL ()
    {
        return TOTBAL;
    }

    public Double getTOTDMD ()
    {
        return TOTDMD;
    }

    public Double getARRCOLL ()
    {
        return ARRCOLL;
    }

    public Double getTOTCOLL ()
    {
        return TOTCOLL;
    }

    public Double getARRDMD ()
    {
        return ARRDMD;
    }

    public Double getCURRCOLL ()
    {
        return CURRCOLL;
    }

    public Double getCURRDMD ()
    {
        return CURRDMD;
    }

    public Double getARRBAL ()
    {
        return ARRBAL;
    }

    public Double getCURRBAL ()
    {
        return CURRBAL;
    }

    public void setTOTBAL (Double TOTBAL)
    {
        this.TOTBAL = TOTBAL;
    }

    public void setTOTDMD (Double TOTDMD)
    {
        this.TOTDMD = TOTDMD;
    }

    public void setARRCOLL (Double ARRCOLL)
    {
        this.ARRCOLL = ARRCOLL;
    }

    public void setTOTCOLL (Double TOTCOLL)
    {
        this.TOTCOLL = TOTCOLL;
    }

    public void setARRDMD (Double ARRDMD)
    {
        this.ARRDMD = ARRDMD;
    }

    public void setCURRCOLL (Double CURRCOLL)
    {
        this.CURRCOLL = CURRCOLL;
    }

    public void setCURRDMD (Double CURRDMD)
    {
        this.CURRDMD = CURRDMD;
    }

    public void setARRBAL (Double ARRBAL)
    {
        this.ARRBAL = ARRBAL;
    }

    public void setCURRBAL (Double CURRBAL)
    {
        this.CURRBAL = CURRBAL;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }



}
