package com.zenvodex.grivenancev2.Model;

/**
 * Stands in for the project's Model.Registration, which the first commit uses but does not hold.
 * The user's stored profile as UserSavedPreference.saveUserData writes it, one public field per
 * preference key.
 */
public class Registration {
    public String username;
    public String emailId;
    public String mobileNumber;
    public String lattitude;
    public String longitude;
    public String deviceId;
    public String capturedImage;
    public String pushNotificationId;
    public String complaintName;
    public String complaintDescription;
    public String complaintNumber;
    public String token;
    public String adhaar;
    public String doorNo;
    public String area;
    public String street;
    public String pinCode;
    public String propertyTax;
    public String userType;
    public String empId;
    public String erpId;
    public String department;
    public String designation;
    public String intentImage;
    public String profileImage;
}
