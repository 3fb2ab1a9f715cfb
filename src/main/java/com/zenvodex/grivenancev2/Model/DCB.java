/*
 * Holds ten string values, the ARR-, CURR- and TOT-prefixed figures plus NAME, with one getter and
 * one setter each. No conversion is done, so numeric text stays text and any parsing is left to
 * whoever reads it.
 */
package com.zenvodex.grivenancev2.Model;

public class DCB {
    private String ARRBAL;

    private String CURRBAL;

    private String TOTBAL;

    private String TOTDMD;

    private String ARRCOLL;

    private String TOTCOLL;

    private String ARRDMD;

    private String CURRCOLL;

    private String CURRDMD;

    /**
     * NAME is the only value that DCBDataNew also keeps as a String; there, the other nine are
     * held as Double.
     */
    private String NAME;

    public String getARRBAL() {
        return ARRBAL;
    }

    public void setARRBAL(String ARRBAL) {
        this.ARRBAL = ARRBAL;
    }

    public String getCURRBAL() {
        return CURRBAL;
    }

    public void setCURRBAL(String CURRBAL) {
        this.CURRBAL = CURRBAL;
    }

    public String getTOTBAL() {
        return TOTBAL;
    }

    public void setTOTBAL(String TOTBAL) {
        this.TOTBAL = TOTBAL;
    }

    public String getTOTDMD() {
        return TOTDMD;
    }

    public void setTOTDMD(String TOTDMD) {
        this.TOTDMD = TOTDMD;
    }

    public String getARRCOLL() {
        return ARRCOLL;
    }

    public void setARRCOLL(String ARRCOLL) {
        this.ARRCOLL = ARRCOLL;
    }

    public String getTOTCOLL() {
        return TOTCOLL;
    }

    public void setTOTCOLL(String TOTCOLL) {
        this.TOTCOLL = TOTCOLL;
    }

    public String getARRDMD() {
        return ARRDMD;
    }

    public void setARRDMD(String ARRDMD) {
        this.ARRDMD = ARRDMD;
    }

    public String getCURRCOLL() {
        return CURRCOLL;
    }

    public void setCURRCOLL(String CURRCOLL) {
        this.CURRCOLL = CURRCOLL;
    }

    public String getCURRDMD() {
        return CURRDMD;
    }

    public void setCURRDMD(String CURRDMD) {
        this.CURRDMD = CURRDMD;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    @Override
    public String toString() {
        // Prints TOTBAL, TOTDMD, ARRCOLL, TOTCOLL, ARRDMD, CURRCOLL, CURRDMD and NAME, in that
        // order, under the label ClassPojo, with null fields shown as the text null.
        return "ClassPojo [TOTBAL = " + TOTBAL + ", TOTDMD = " + TOTDMD + ", ARRCOLL = " + ARRCOLL + ", TOTCOLL = " + TOTCOLL + ", ARRDMD = " + ARRDMD + ", CURRCOLL = " + CURRCOLL + ", CURRDMD = " + CURRDMD + ", NAME = " + NAME + "]";
    }
}
