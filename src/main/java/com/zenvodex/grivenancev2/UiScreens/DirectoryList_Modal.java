package com.zenvodex.grivenancev2.UiScreens;

/**
 * One row of the directory: a designation and its contact number. DirectoryActivity builds it
 * from the "DESIGNATION" and "CONTACT_NO" keys, and DirectoryAdapter reads the fields directly.
 */
public class DirectoryList_Modal {
    public String DESIGNATION;
    public String CONTACT_NO;

    public DirectoryList_Modal(String DESIGNATION, String CONTACT_NO) {
        this.DESIGNATION = DESIGNATION;
        this.CONTACT_NO = CONTACT_NO;
    }
}
