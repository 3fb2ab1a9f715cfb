package com.zenvodex.grivenancev2.Model;

/**
 * Stands in for the project's Model.ComplaintDetailsModel, which the first commit uses but does not
 * hold. One complaint row of the official lists; the fields carry the server reply's keys.
 */
public class ComplaintDetailsModel {
    private String complaintid;
    private String complaintopendate;
    private String CustomerMobile;
    private String COMPLAINTDETAILS;
    private String Landmark;

    public String getComplaintNo() {
        return complaintid;
    }

    public void setComplaintNo(String complaintNo) {
        this.complaintid = complaintNo;
    }

    public String getComplaintDate() {
        return complaintopendate;
    }

    public void setComplaintDate(String complaintDate) {
        this.complaintopendate = complaintDate;
    }

    public String getPhoneNumber() {
        return CustomerMobile;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.CustomerMobile = phoneNumber;
    }

    public String getComplaintDescription() {
        return COMPLAINTDETAILS;
    }

    public void setComplaintDescription(String complaintDescription) {
        this.COMPLAINTDETAILS = complaintDescription;
    }

    public void setLandmark(String landmark) {
        this.Landmark = landmark;
    }
}
