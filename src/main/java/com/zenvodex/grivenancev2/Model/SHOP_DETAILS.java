/*
 * Holds one shop record as twenty String fields: location, address, category, quantity, contact,
 * licence, offence count and the ids of the user and vendor. Every value is text, and nothing here
 * checks format, range or whether a value is present. Each field has a getter and setter that pass
 * it through unchanged. Unset fields stay null.
 */
package com.zenvodex.grivenancev2.Model;

public class SHOP_DETAILS {
    /**
     * The fields have no access modifier, so any class in this package can read or write them
     * directly without the accessors.
     */
    String    ID        ;
    String    ZONE      ;
    String    DIV       ;
    String    SHOP_NAME ;
    String    DOOR_NO   ;
    String    STREET_NAME;
    String    AREA_NAME  ;
    String    PINCODE    ;
    /**
     * The category id and the category name are stored side by side, and no setter keeps the two
     * consistent.
     */
    String    CATEGORY_ID ;
    String    CATEGORY    ;
    /**
     * QTY and QTY_TYPE are independent fields. Setting one never changes or checks the other.
     */
    String    QTY         ;
    String    QTY_TYPE    ;
    String    PLASTIC_TYPE;
    /**
     * The three contact fields take any string, including null or empty, since the setters do no
     * validation.
     */
    String    CP_NAME ;
    String    CP_PHONENO ;
    String    CP_MOBILE  ;
    String    GCC_TRADE_LICNO  ;
    /**
     * OFFENCE_COUNT is a String like the rest, so a caller that counts with it must parse and
     * re-format it. An unset record returns null here, not "0".
     */
    String    OFFENCE_COUNT ;
    String    USERID       ;
    String    VENDOR_ID    ;

    /**
     * Each accessor is a plain pass-through: a setter stores exactly what it is given and the
     * matching getter returns the last stored value, or null if none was set.
     */
    public String getQTY_TYPE() {
        return QTY_TYPE;
    }

    public void setQTY_TYPE(String QTY_TYPE) {
        this.QTY_TYPE = QTY_TYPE;
    }

    public String getOFFENCE_COUNT() {
        return OFFENCE_COUNT;
    }

    public void setOFFENCE_COUNT(String OFFENCE_COUNT) {
        this.OFFENCE_COUNT = OFFENCE_COUNT;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getZONE() {
        return ZONE;
    }

    public void setZONE(String ZONE) {
        this.ZONE = ZONE;
    }

    public String getDIV() {
        return DIV;
    }

    public void setDIV(String DIV) {
        this.DIV = DIV;
    }

    public String getSHOP_NAME() {
        return SHOP_NAME;
    }

    public void setSHOP_NAME(String SHOP_NAME) {
        this.SHOP_NAME = SHOP_NAME;
    }

    public String getDOOR_NO() {
        return DOOR_NO;
    }

    public void setDOOR_NO(String DOOR_NO) {
        this.DOOR_NO = DOOR_NO;
    }

    public String getSTREET_NAME() {
        return STREET_NAME;
    }

    public void setSTREET_NAME(String STREET_NAME) {
        this.STREET_NAME = STREET_NAME;
    }

    public String getAREA_NAME() {
        return AREA_NAME;
    }

    public void setAREA_NAME(String AREA_NAME) {
        this.AREA_NAME = AREA_NAME;
    }

    public String getPINCODE() {
        return PINCODE;
    }

    public void setPINCODE(String PINCODE) {
        this.PINCODE = PINCODE;
    }

    public String getCATEGORY_ID() {
        return CATEGORY_ID;
    }

    public void setCATEGORY_ID(String CATEGORY_ID) {
        this.CATEGORY_ID = CATEGORY_ID;
    }

    public String getCATEGORY() {
        return CATEGORY;
    }

    public void setCATEGORY(String CATEGORY) {
        this.CATEGORY = CATEGORY;
    }

    public String getQTY() {
        return QTY;
    }

    public void setQTY(String QTY) {
        this.QTY = QTY;
    }

    public String getPLASTIC_TYPE() {
        return PLASTIC_TYPE;
    }

    public void setPLASTIC_TYPE(String PLASTIC_TYPE) {
        this.PLASTIC_TYPE = PLASTIC_TYPE;
    }

    public String getCP_NAME() {
        return CP_NAME;
    }

    public void setCP_NAME(String CP_NAME) {
        this.CP_NAME = CP_NAME;
    }

    public String getCP_PHONENO() {
        return CP_PHONENO;
    }

    public void setCP_PHONENO(String CP_PHONENO) {
        this.CP_PHONENO = CP_PHONENO;
    }

    public String getCP_MOBILE() {
        return CP_MOBILE;
    }

    public void setCP_MOBILE(String CP_MOBILE) {
        this.CP_MOBILE = CP_MOBILE;
    }

    public String getGCC_TRADE_LICNO() {
        return GCC_TRADE_LICNO;
    }

    public void setGCC_TRADE_LICNO(String GCC_TRADE_LICNO) {
        this.GCC_TRADE_LICNO = GCC_TRADE_LICNO;
    }

    public String getUSERID() {
        return USERID;
    }

    public void setUSERID(String USERID) {
        this.USERID = USERID;
    }

    public String getVENDOR_ID() {
        return VENDOR_ID;
    }

    public void setVENDOR_ID(String VENDOR_ID) {
        this.VENDOR_ID = VENDOR_ID;
    }
}
