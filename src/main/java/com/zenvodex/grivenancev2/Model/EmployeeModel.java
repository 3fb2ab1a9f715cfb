package com.zenvodex.grivenancev2.Model;

/**
 * Stands in for the project's Model.EmployeeModel, which the first commit uses but does not hold.
 * One element of the getEmployeeDetail reply's "EmployeeDetailsResult" array; the fields carry the
 * reply's keys.
 */
public class EmployeeModel {
    private String name;
    private String Department;
    private String Designation;

    public void setName(String name) {
        this.name = name;
    }

    public void setDepartment(String department) {
        this.Department = department;
    }

    public void setDesignation(String designation) {
        this.Designation = designation;
    }
}
