package com.zenvodex.grivenancev2.Model;

/**
 * Stands in for the project's Model.User, which the first commit uses but does not hold. The
 * logged-in volunteer that SharedPrefManager stores and reads back.
 */
public class User {
    private int id;
    private String username;
    private String email;
    private String gender;

    public User(int id, String username, String email, String gender) {
        this.id = id;
        this.username = username;
        this.email = email;
        this.gender = gender;
    }

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }
}
