/*
 * Holds report values for complaints as private Strings in four pairs: complaint group, complaint
 * type, zone id and division id, each beside a matching pending value. Each field has a plain
 * getter and setter. Nothing links a value to its pending partner, so callers set both.
 */
package com.zenvodex.grivenancev2.Model;

public class TextReportModel {

    /**
     * Each group or type field has a pending counterpart beside it. The two are independent
     * strings, and setting one leaves the other unchanged.
     */
    private String complaintGroup;

    private String complaintGroupPending;

    private String complaintType;

    private String complaintTypePending;

    /**
     * Here the id fields are named divisionId and zoneId, but their partners are named
     * pendingDivision and pendingZone, with the word order reversed.
     */
    private String divisionId;

    private String zoneId;

    private String pendingZone;

    private String pendingDivision;



    /**
     * The accessors run in a different order from the field declarations. This has no effect on
     * behaviour.
     */
    public String getComplaintType() {
        return complaintType;
    }

    public void setComplaintType(String complaintType) {
        this.complaintType = complaintType;
    }

    public String getComplaintTypePending() {
        return complaintTypePending;
    }

    public void setComplaintTypePending(String complaintTypePending) {
        this.complaintTypePending = complaintTypePending;
    }

    public String getComplaintGroupPending() {
        return complaintGroupPending;
    }

    public void setComplaintGroupPending(String complaintGroupPending) {
        this.complaintGroupPending = complaintGroupPending;
    }

    public String getComplaintGroup() {
        return complaintGroup;
    }

    public void setComplaintGroup(String complaintGroup) {
        this.complaintGroup = complaintGroup;
    }

    public String getZoneId() {
        return this.zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getPendingZone() {
        return pendingZone;
    }

    public void setPendingZone(String pendingZone) {
        this.pendingZone = pendingZone;
    }

    public String getDivisionId() {
        return this.divisionId;
    }

    public void setDivisionId(String divisionId) {
        this.divisionId = divisionId;
    }

    public String getPendingDivision() {
        return pendingDivision;
    }

    public void setPendingDivision(String pendingDivision) {
        this.pendingDivision = pendingDivision;
    }
}
