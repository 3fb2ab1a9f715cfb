/*
 * Pairs a complaint type with its count. Both are kept as strings, so the count is never checked
 * or treated as a number.
 */
package com.zenvodex.grivenancev2.Model;

public class ComplaintTypeModel {

    private String complaintType;
    private String count;

    public String getComplaintType() {
        return complaintType;
    }

    public void setComplaintType(String complaintType) {
        this.complaintType = complaintType;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
