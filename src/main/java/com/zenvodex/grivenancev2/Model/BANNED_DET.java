/*
 * Pairs an ID string with a BAN_DES string. Both are package-visible fields, set and read through
 * plain accessors without checks.
 */
package com.zenvodex.grivenancev2.Model;

public class BANNED_DET {

    String ID;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getBAN_DES() {
        return BAN_DES;
    }

    public void setBAN_DES(String BAN_DES) {
        this.BAN_DES = BAN_DES;
    }

    String BAN_DES;
}
