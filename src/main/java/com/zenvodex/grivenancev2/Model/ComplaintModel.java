/*
 * Holds one complaint's display and grouping data as plain fields with getters and setters. Either
 * build it empty and fill it through setters, or use the six-argument constructor for the user,
 * name, status, remaining time, image and description, in which case the group and subgroup fields
 * are set only through setters. Nothing is validated or derived, so every value comes back exactly
 * as stored.
 */
package com.zenvodex.grivenancev2.Model;

import java.util.List;

public class ComplaintModel {

    private String complaintName;

    private String complaintStatus;

    private String complaintDesc;

    private String complaintGroupName;

    /**
     * The list is stored and returned as the same reference, so changes the caller makes to it
     * after setting it show up here too.
     */
    private List<SubCategoryModel> subGroupList;

    private String complaintSubgroupId;

    private String complaintSubgroupName;

    private String complaintGroupId;

    /**
     * Kept as text and never parsed, so whatever format the caller supplies is returned unchanged.
     */
    private String remainingTime;

    private String userName;

    /**
     * A plain int that stays 0 when the no-argument constructor is used and no setter is called.
     */
    private int complaintImage;

    public ComplaintModel() {
    }

    public List<SubCategoryModel> getSubGroupList() {
        return subGroupList;
    }

    public void setSubGroupList(List<SubCategoryModel> subGroupList) {
        this.subGroupList = subGroupList;
    }

    public String getComplaintGroupName() {
        return complaintGroupName;
    }

    public void setComplaintGroupName(String complaintGroupName) {
        this.complaintGroupName = complaintGroupName;
    }

    public String getComplaintSubgroupId() {
        return complaintSubgroupId;
    }

    public void setComplaintSubgroupId(String complaintSubgroupId) {
        this.complaintSubgroupId = complaintSubgroupId;
    }

    public String getComplaintSubgroupName() {
        return complaintSubgroupName;
    }

    public void setComplaintSubgroupName(String complaintSubgroupName) {
        this.complaintSubgroupName = complaintSubgroupName;
    }

    public String getComplaintGroupId() {
        return complaintGroupId;
    }

    public void setComplaintGroupId(String complaintGroupId) {
        this.complaintGroupId = complaintGroupId;
    }

    /**
     * The parameters come in a different order from the field declarations, with userName first
     * and complaintImage fifth. This constructor leaves both group ids, both group names and
     * subGroupList null.
     */
    public ComplaintModel(String userName, String complaintName, String complaintStatus, String remainingTime, int complaintImage, String complaintDesc) {

        this.complaintName = complaintName;
        this.complaintStatus = complaintStatus;
        this.remainingTime = remainingTime;
        this.complaintImage = complaintImage;
        this.complaintDesc = complaintDesc;
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getComplaintName() {
        return complaintName;
    }

    public void setComplaintName(String complaintName) {
        this.complaintName = complaintName;
    }

    public String getComplaintStatus() {
        return complaintStatus;
    }

    public void setComplaintStatus(String complaintStatus) {
        this.complaintStatus = complaintStatus;
    }

    public String getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(String remainingTime) {
        this.remainingTime = remainingTime;
    }

    public int getComplaintImage() {
        return complaintImage;
    }

    public void setComplaintImage(int complaintImage) {
        this.complaintImage = complaintImage;
    }

    public String getComplaintDesc() {
        return complaintDesc;
    }

    public void setComplaintDesc(String complaintDesc) {
        this.complaintDesc = complaintDesc;
    }
}
