/*
 * Holds the details of one complaint: its id, type, text, open and closed dates, status values,
 * SLA, location fields, contact names and mobiles, and lists of UserImagesModel and CommentModel
 * objects. Field declarations are scattered between the accessors, which has no effect on
 * behaviour. ComplaintListHistory carries a similar set of values with different capitalisation.
 * Only this class has complaintDetails and commentData, and it has no toString override.
 */
package com.zenvodex.grivenancev2.Model;

import java.util.List;

public class ComplaintHistoryModel {
    private String location;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Returns the stored list reference, so changes made through it affect this object. It is null
     * on a new instance until setUserImageData is called.
     */
    public List<UserImagesModel> getUserImageData() {
        return userImageData;
    }

    public void setUserImageData(List<UserImagesModel> userImageData) {
        this.userImageData = userImageData;
    }

    private List<UserImagesModel> userImageData;
    /**
     * Sets only complaintId. Every other field, both lists included, stays null until its setter
     * is called.
     */
    public ComplaintHistoryModel(String complaintId) {
        this.complaintId = complaintId;
    }

    /**
     * The no-argument constructor leaves every field null, complaintId included.
     */
    public ComplaintHistoryModel() {
    }

    private List<CommentModel> commentData;

    public List<CommentModel> getCommentData() {
        return commentData;
    }

    public void setCommentData(List<CommentModel> commentData) {
        this.commentData = commentData;
    }

    public String getComplaintDetails() {
        return complaintDetails;
    }

    public void setComplaintDetails(String complaintDetails) {
        this.complaintDetails = complaintDetails;
    }

    private String complaintDetails;

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    private String street;

    public String getComplaintId() {
        return complaintId;
    }

    public void setComplaintId(String complaintId) {
        this.complaintId = complaintId;
    }

    private String complaintId;

    public String getQaStatus() {
        return qaStatus;
    }

    public void setQaStatus(String qaStatus) {
        this.qaStatus = qaStatus;
    }

    public String getReopenComplaintStatus() {
        return reopenComplaintStatus;
    }

    public void setReopenComplaintStatus(String reopenComplaintStatus) {
        this.reopenComplaintStatus = reopenComplaintStatus;
    }

    /**
     * qaStatus, reopenComplaintStatus and complaintCurrentStatus are separate free-form Strings.
     * Nothing here keeps them consistent with each other or with the closed date.
     */
    private String qaStatus;
    private String reopenComplaintStatus;

    /**
     * SLA is stored as a String, so any arithmetic on it needs parsing by the caller.
     */
    public String getSLA() {
        return SLA;
    }

    public void setSLA(String SLA) {
        this.SLA = SLA;
    }

    private String SLA;
    /**
     * Dates are plain Strings with no parsing, so this class does not check their format or that
     * the open date comes before the closed date.
     */
    private String complaintOpenDate;

    public String getComplaintOpenDate() {
        return complaintOpenDate;
    }

    public void setComplaintOpenDate(String complaintOpenDate) {
        this.complaintOpenDate = complaintOpenDate;
    }

    public String getComplaintType() {
        return complaintType;
    }

    public void setComplaintType(String complaintType) {
        this.complaintType = complaintType;
    }

    private String complaintType;

    public String getCustomerMobile() {
        return customerMobile;
    }

    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }

    public String getOfficialMobile() {
        return officialMobile;
    }

    public void setOfficialMobile(String officialMobile) {
        this.officialMobile = officialMobile;
    }

    public String getManagementMobile() {
        return managementMobile;
    }

    public void setManagementMobile(String managementMobile) {
        this.managementMobile = managementMobile;
    }

    /**
     * The three mobile numbers are Strings, which keeps leading zeros or a plus sign intact. No
     * format check is done.
     */
    private String customerMobile;
    private String officialMobile;
    private String managementMobile;

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getDivision() {
        return division;
    }

    public void setDivision(String division) {
        this.division = division;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public String getComplaintCurrentStatus() {
        return complaintCurrentStatus;
    }

    public void setComplaintCurrentStatus(String complaintCurrentStatus) {
        this.complaintCurrentStatus = complaintCurrentStatus;
    }

    /**
     * The getter and setter keep the field's compplaint spelling, so callers must use
     * getCompplaintClosedDate exactly.
     */
    public String getCompplaintClosedDate() {
        return compplaintClosedDate;
    }

    public void setCompplaintClosedDate(String compplaintClosedDate) {
        this.compplaintClosedDate = compplaintClosedDate;
    }

    public String getOfficialName() {
        return officialName;
    }

    public void setOfficialName(String officialName) {
        this.officialName = officialName;
    }

    public String getOfficialResponseMessage() {
        return officialResponseMessage;
    }

    public void setOfficialResponseMessage(String officialResponseMessage) {
        this.officialResponseMessage = officialResponseMessage;
    }

    private String customerName;
    private String zone;
    private String division;
    private String area;
    private String landmark;
    private String complaintCurrentStatus;
    private String compplaintClosedDate;

    private String officialName;
    private String officialResponseMessage;
}
