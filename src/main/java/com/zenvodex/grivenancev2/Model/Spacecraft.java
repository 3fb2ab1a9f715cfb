/*
 * Carries two loosely related groups of strings with getters and setters. One group holds
 * available, present and absent values for NMR, for NULM and for an unprefixed overall set, plus
 * doing-duty, weekly-off and authorised/unauthorised absence values. The other holds a record's
 * name, mobile, location, type, ago text, image, complaint type and Date. Every field is a String
 * left null until set, and no method derives one field from another.
 */
package com.zenvodex.grivenancev2.Model;

public class Spacecraft {

    /**
     * Each group has its own available, present and absent fields, and these are set
     * independently. For example, setting Present to "8" and Absent to "2" leaves Available at
     * whatever was set before, or null. A caller that wants them to agree must set all three.
     */
    String NMRPresent;
    String NMRAbsent;
    String NMRavailable;
    String NULMavailable;
    String NULMPresent;
    String NULMAbsent;
     String Available;
     String Present;
    String Absent;
    /**
     * These four values are also stored apart from Present and Absent, and nothing here adds them
     * up or checks them against each other.
     */
    String Doing_Duty;
    String Weekly_off;
    String Authorized_Absent;
    String UnAuthorized_Absent;
    String propellant;

    String name;
    String mobile;
    String location;
    String type;
    /**
     * ago is stored as a ready-made string, and nothing here computes it from Date.
     */
    String ago;
    String image;
    String complainttype;
    String Date;

    /**
     * The explicit no-argument constructor leaves every field null, so an instance is filled only
     * through the setters.
     */
    public Spacecraft() {
    }


    public String getDate() {
        return Date;
    }

    /**
     * The parameter is the lower-case date, so the bare name Date refers to the field. Java names
     * are case-sensitive, so nothing is shadowed and no "this." is needed. The setters for
     * Available, Present and the others below work the same way.
     */
    public void setDate(String date) {
        Date = date;
    }

    public String getNMRPresent() {
        return NMRPresent;
    }

    public void setNMRPresent(String NMRPresent) {
        this.NMRPresent = NMRPresent;
    }

    public String getNMRAbsent() {
        return NMRAbsent;
    }

    public void setNMRAbsent(String NMRAbsent) {
        this.NMRAbsent = NMRAbsent;
    }

    public String getNMRavailable() {
        return NMRavailable;
    }

    public void setNMRavailable(String NMRavailable) {
        this.NMRavailable = NMRavailable;
    }

    public String getNULMavailable() {
        return NULMavailable;
    }

    public void setNULMavailable(String NULMavailable) {
        this.NULMavailable = NULMavailable;
    }

    public String getNULMPresent() {
        return NULMPresent;
    }

    public void setNULMPresent(String NULMPresent) {
        this.NULMPresent = NULMPresent;
    }

    public String getNULMAbsent() {
        return NULMAbsent;
    }

    public void setNULMAbsent(String NULMAbsent) {
        this.NULMAbsent = NULMAbsent;
    }

    public String getAvailable() {
        return Available;
    }

    public void setAvailable(String available) {
        Available = available;
    }

    public String getPresent() {
        return Present;
    }

    public void setPresent(String present) {
        Present = present;
    }

    public String getAbsent() {
        return Absent;
    }

    public void setAbsent(String absent) {
        Absent = absent;
    }

    public String getDoing_Duty() {
        return Doing_Duty;
    }

    public void setDoing_Duty(String doing_Duty) {
        Doing_Duty = doing_Duty;
    }

    public String getWeekly_off() {
        return Weekly_off;
    }

    public void setWeekly_off(String weekly_off) {
        Weekly_off = weekly_off;
    }

    public String getAuthorized_Absent() {
        return Authorized_Absent;
    }

    public void setAuthorized_Absent(String authorized_Absent) {
        Authorized_Absent = authorized_Absent;
    }

    public String getUnAuthorized_Absent() {
        return UnAuthorized_Absent;
    }

    public void setUnAuthorized_Absent(String unAuthorized_Absent) {
        UnAuthorized_Absent = unAuthorized_Absent;
    }

    public String getComplainttype() {
        return complainttype;
    }

    public void setComplainttype(String complainttype) {
        this.complainttype = complainttype;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAgo() {
        return ago;
    }

    public void setAgo(String ago) {
        this.ago = ago;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * propellant follows the same pass-through pattern: whatever is set is returned unchanged.
     */
    public String getPropellant() {
        return propellant;
    }

    public void setPropellant(String propellant) {
        this.propellant = propellant;
    }


}
