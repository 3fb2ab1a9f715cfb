package com.zenvodex.grivenancev2.Model;

/**
 * Stands in for the project's Model.BirthModel, which the first commit uses but does not hold. One
 * birth (or death) record of the certificate search; the fields carry the birth reply's keys (the
 * death reply's DEATHPERSONNAME and DOD go through the same setters).
 */
public class BirthModel {
    private String CHILDNAME;
    private String FATHERNAME;
    private String SEX;
    private String DOB;
    private String ENGLISHURL;
    private String REGNO;

    public String getChildName() {
        return CHILDNAME;
    }

    public void setChildName(String childName) {
        this.CHILDNAME = childName;
    }

    public String getFatherName() {
        return FATHERNAME;
    }

    public void setFatherName(String fatherName) {
        this.FATHERNAME = fatherName;
    }

    public void setGender(String gender) {
        this.SEX = gender;
    }

    public void setDob(String dob) {
        this.DOB = dob;
    }

    public String getEnglishUrl() {
        return ENGLISHURL;
    }

    public void setEnglishUrl(String englishUrl) {
        this.ENGLISHURL = englishUrl;
    }

    public void setRegistrationNo(String registrationNo) {
        this.REGNO = registrationNo;
    }
}
