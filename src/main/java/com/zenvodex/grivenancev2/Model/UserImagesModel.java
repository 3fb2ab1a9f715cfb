/*
 * Holds one complaintImage string. It is Serializable, and its only field is a String, so Java
 * serialization can write it whole.
 */
package com.zenvodex.grivenancev2.Model;

import java.io.Serializable;

public class UserImagesModel implements Serializable {

    private String complaintImage;

    public String getComplaintImage ()
    {
        return complaintImage;
    }

    public void setComplaintImage (String complaintImage)
    {
        this.complaintImage = complaintImage;
    }

}
