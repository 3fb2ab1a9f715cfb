/*
 * Wraps a list of DCBDataNew records together with a Message string and a ResultStatus string,
 * each exposed by a getter and setter.
 */
package com.zenvodex.grivenancev2.Model;

import java.util.ArrayList;

public class DCBdata {

    public ArrayList<DCBDataNew> getDCBDataNew() {
        return DCBDataNew;
    }

    public void setDCBDataNew(ArrayList<DCBDataNew> DCBDataNew) {
        this.DCBDataNew = DCBDataNew;
    }

    /**
     * This field shares its name with the DCBDataNew type. Java tells them apart by context, so
     * the ArrayList<DCBDataNew> declarations still name the type.
     */
    private ArrayList<DCBDataNew> DCBDataNew;

    private String Message;

    private String ResultStatus;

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

    @Override
    public String toString()
    {
        return "ClassPojo [DCB = "+DCBDataNew+", Message = "+Message+", ResultStatus = "+ResultStatus+"]";
    }
}
