/*
 * Holds the id and name of one complaint subgroup as two private Strings, each with a getter and
 * setter that pass the value through unchanged.
 */
package com.zenvodex.grivenancev2.Model;

public class SubCategoryModel {

    private String complaintSubgroupId;

    private String complaintSubgroupName;

    public String getComplaintSubgroupId() {
        return this.complaintSubgroupId;
    }

    public void setComplaintSubgroupId(String complaintSubgroupId) {
        this.complaintSubgroupId = complaintSubgroupId;
    }

    public String getComplaintSubgroupName() {
        return this.complaintSubgroupName;
    }

    public void setComplaintSubgroupName(String complaintSubgroupName) {
        this.complaintSubgroupName = complaintSubgroupName;
    }

}
