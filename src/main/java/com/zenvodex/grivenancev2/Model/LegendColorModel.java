/*
 * Pairs a complaint id with a color string, and can be built empty or with both values. The color
 * is kept as given, with no check on its format.
 */
package com.zenvodex.grivenancev2.Model;

public class LegendColorModel {

    private String complaintId;
    private String color;

    public LegendColorModel() {}

    public LegendColorModel(String complaintId, String color) {
        this.complaintId = complaintId;
        this.color = color;
    }

    public String getComplaintId() {
        return complaintId;
    }

    public void setComplaintId(String complaintId) {
        this.complaintId = complaintId;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
