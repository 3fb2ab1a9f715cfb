/*
 * Holds one offence entry for a shop as nine String fields: shop id, offence date, bill number,
 * amount, challan number and date, a file name, user id and number of offences. All are plain text
 * with pass-through getters and setters.
 */
package com.zenvodex.grivenancev2.Model;

public class SHOP_OFFENCE_DETAILS {

    String  SHOP_ID      ;
    /**
     * OFFDATE and CHALLAN_DATE are kept as text, so no date format is enforced here.
     */
    String  OFFDATE      ;
    String  BILLNO       ;
    /**
     * AMOUNT is a String, so any sum or comparison needs a parse by the caller.
     */
    String  AMOUNT       ;
    String  CHALLANNO    ;
    String  FILENAME     ;

    /**
     * These accessors sit above the NOOF_OFFENCE field they use. Java resolves fields in class
     * scope, so the order of declaration has no effect.
     */
    public String getNOOF_OFFENCE() {
        return NOOF_OFFENCE;
    }

    public void setNOOF_OFFENCE(String NOOF_OFFENCE) {
        this.NOOF_OFFENCE = NOOF_OFFENCE;
    }

    String  CHALLAN_DATE ;
    String  USERID       ;
    String  NOOF_OFFENCE   ;

    public String getSHOP_ID() {
        return SHOP_ID;
    }

    public void setSHOP_ID(String SHOP_ID) {
        this.SHOP_ID = SHOP_ID;
    }

    public String getOFFDATE() {
        return OFFDATE;
    }

    public void setOFFDATE(String OFFDATE) {
        this.OFFDATE = OFFDATE;
    }

    public String getBILLNO() {
        return BILLNO;
    }

    public void setBILLNO(String BILLNO) {
        this.BILLNO = BILLNO;
    }

    public String getAMOUNT() {
        return AMOUNT;
    }

    public void setAMOUNT(String AMOUNT) {
        this.AMOUNT = AMOUNT;
    }

    public String getCHALLANNO() {
        return CHALLANNO;
    }

    public void setCHALLANNO(String CHALLANNO) {
        this.CHALLANNO = CHALLANNO;
    }

    public String getFILENAME() {
        return FILENAME;
    }

    public void setFILENAME(String FILENAME) {
        this.FILENAME = FILENAME;
    }

    public String getCHALLAN_DATE() {
        return CHALLAN_DATE;
    }

    public void setCHALLAN_DATE(String CHALLAN_DATE) {
        this.CHALLAN_DATE = CHALLAN_DATE;
    }

    public String getUSERID() {
        return USERID;
    }

    public void setUSERID(String USERID) {
        this.USERID = USERID;
    }
}
