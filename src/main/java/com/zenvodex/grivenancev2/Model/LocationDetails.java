/*
 * Holds one record of string fields, such as Latitude, Longitude, ZONE, DIV, AREA_NAME and QTY,
 * with a getter and setter for each and no logic between them. The fields have package access and
 * are scattered among the accessors. Their position has no effect in Java, and other classes in
 * this package can read or write them directly, skipping the accessors.
 */
package com.zenvodex.grivenancev2.Model;

public class LocationDetails {
    /**
     * Latitude is kept as text and is not converted to a number or range-checked here.
     */
    String Latitude;

    public String getLatitude ()
    {
        return Latitude;
    }

    public void setLatitude (String Latitude)
    {
        this.Latitude = Latitude;
    }

    public String getLongitude ()
    {
        return Longitude;
    }

    public void setLongitude (String Longitude)
    {
        this.Longitude = Longitude;
    }

    /**
     * This field is declared after its accessors. Java resolves instance fields anywhere in the
     * class body, so this order can change freely.
     */
    String Longitude;

    public String getQTY_TYPE ()
    {
        return QTY_TYPE;
    }

    public void setQTY_TYPE (String QTY_TYPE)
    {
        this.QTY_TYPE = QTY_TYPE;
    }

    /**
     * QTY_TYPE and QTY are separate strings, and nothing here keeps them consistent with each
     * other.
     */
    String QTY_TYPE;

    /**
     * WHETHER_MAINTAINED is a String rather than a boolean, so nothing here limits which values it
     * can hold.
     */
    public String getWHETHER_MAINTAINED ()
    {
        return WHETHER_MAINTAINED;
    }

    public void setWHETHER_MAINTAINED (String WHETHER_MAINTAINED)
    {
        this.WHETHER_MAINTAINED = WHETHER_MAINTAINED;
    }

    String WHETHER_MAINTAINED;

    public String getID ()
    {
        return ID;
    }

    public void setID (String ID)
    {
        this.ID = ID;
    }

    public String getZONE ()
    {
        return ZONE;
    }

    public void setZONE (String ZONE)
    {
        this.ZONE = ZONE;
    }

    public String getDIV ()
    {
        return DIV;
    }

    public void setDIV (String DIV)
    {
        this.DIV = DIV;
    }

    public String getAREA_NAME ()
    {
        return AREA_NAME;
    }

    public void setAREA_NAME (String AREA_NAME)
    {
        this.AREA_NAME = AREA_NAME;
    }

    public String getQTY ()
    {
        return QTY;
    }

    public void setQTY (String QTY)
    {
        this.QTY = QTY;
    }

    public String getPLASTIC_TYPE ()
    {
        return PLASTIC_TYPE;
    }

    public void setPLASTIC_TYPE (String PLASTIC_TYPE)
    {
        this.PLASTIC_TYPE = PLASTIC_TYPE;
    }

    public String getCP_NAME ()
    {
        return CP_NAME;
    }

    public void setCP_NAME (String CP_NAME)
    {
        this.CP_NAME = CP_NAME;
    }

    public String getCP_PHONENO ()
    {
        return CP_PHONENO;
    }

    public void setCP_PHONENO (String CP_PHONENO)
    {
        this.CP_PHONENO = CP_PHONENO;
    }

    public String getCP_MOBILE ()
    {
        return CP_MOBILE;
    }

    public void setCP_MOBILE (String CP_MOBILE)
    {
        this.CP_MOBILE = CP_MOBILE;
    }

    public String getGCC_TRADE_LICNO ()
    {
        return GCC_TRADE_LICNO;
    }

    public void setGCC_TRADE_LICNO (String GCC_TRADE_LICNO)
    {
        this.GCC_TRADE_LICNO = GCC_TRADE_LICNO;
    }

    public String getUSERID ()
    {
        return USERID;
    }

    public void setUSERID (String USERID)
    {
        this.USERID = USERID;
    }

    public String getVENDOR_ID ()
    {
        return VENDOR_ID;
    }

    public void setVENDOR_ID (String VENDOR_ID)
    {
        this.VENDOR_ID = VENDOR_ID;
    }

    /**
     * These twelve fields, like the four declared above, have default package access rather than
     * private access.
     */
    String ID;
    String ZONE;
    String DIV;
    String AREA_NAME;
    String QTY;
    String PLASTIC_TYPE;
    String CP_NAME;
    String CP_PHONENO;
    String CP_MOBILE;
    String GCC_TRADE_LICNO;
    String USERID;
    String VENDOR_ID;

}
