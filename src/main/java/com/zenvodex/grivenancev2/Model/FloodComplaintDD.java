/*
 * Wraps a list of ComplaintListHistory entries behind a getter and setter. toString prints that
 * list under the label ClassPojo.
 */
package com.zenvodex.grivenancev2.Model;

import java.util.ArrayList;

public class FloodComplaintDD {

    public ArrayList<ComplaintListHistory> getComplaintListHistory() {
        return ComplaintListHistory;
    }

    public void setComplaintListHistory(ArrayList<ComplaintListHistory> ComplaintListHistory) {
        this.ComplaintListHistory = ComplaintListHistory;
    }

    /**
     * This field's name matches the ComplaintListHistory type, and Java tells the two apart by
     * context.
     */
    private ArrayList<ComplaintListHistory> ComplaintListHistory;


    @Override
    public String toString()
    {
        return "ClassPojo [ComplaintListHistory = "+ComplaintListHistory+"]";
    }


}
