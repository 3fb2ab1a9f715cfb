/*
 * Wraps a Message string, a ResultStatus string and a list of ComplaintGroupList records, each of
 * which in turn holds a list of COMPLIST objects.
 */
package com.zenvodex.grivenancev2.Model;

import java.util.ArrayList;

public class ComplaintList {

    private String Message;
    private ArrayList<ComplaintGroupList> ComplaintGroupList;
    private String ResultStatus;

    public ArrayList<com.zenvodex.grivenancev2.Model.ComplaintGroupList> getComplaintGroupList() {
        return ComplaintGroupList;
    }

    /**
     * The parameter is spelled complaintGroupList in lower camel case, so the unqualified
     * ComplaintGroupList on the left refers to the field. Naming the parameter like the field
     * would make this a self-assignment.
     */
    public void setComplaintGroupList(ArrayList<com.zenvodex.grivenancev2.Model.ComplaintGroupList> complaintGroupList) {
        ComplaintGroupList = complaintGroupList;
    }

    public ComplaintList() {
    }

    public String getMessage ()
    {
        return Message;
    }

    public void setMessage (String Message)
    {
        this.Message = Message;
    }


    public String getResultStatus ()
    {
        return ResultStatus;
    }

    public void setResultStatus (String ResultStatus)
    {
        this.ResultStatus = ResultStatus;
    }

    /**
     * Prints the list through ArrayList.toString, which shows each ComplaintGroupList through its
     * own toString.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [ComplaintGroupList = "+ComplaintGroupList+", Message = "+Message+", ResultStatus = "+ResultStatus+"]";
    }
}
