/*
 * Wraps a list of AssesseInfo records, the same type CustomListAdapter displays, and toString
 * prints the list under the label RESP.
 */
package com.zenvodex.grivenancev2.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class RESP implements Serializable {

    private ArrayList<AssesseInfo> assesseInfo;

    public ArrayList<AssesseInfo> getAssesseInfo() {
        return assesseInfo;
    }

    public void setAssesseInfo(ArrayList<AssesseInfo> assesseInfo) {
        this.assesseInfo = assesseInfo;
    }


    @Override
    public String toString()
    {
        return "RESP [assesseInfo = "+assesseInfo+"]"; }

}
