/*
 * Carries eleven name-and-image pairs in one object, one pair each for road, health, water, park,
 * street, building, toilet, licence, voter, gender and garbage. Names are Strings that start null;
 * images are ints that start at 0, so an image never set reads back as 0 rather than failing.
 * Every accessor stores or returns its own field, so one instance describes all eleven entries at
 * once rather than a single category. A caller that wants to go through them must read each pair
 * explicitly.
 */
package com.zenvodex.grivenancev2.Model;

public class CategoryModel {

    private String roadName;
    /**
     * Image fields are primitive int and cannot hold null, so 0 is the only sign that no value was
     * given.
     */
    private int roadImage;
    private String healthName;
    private int healthImage;
    private String waterName;
    private int waterImage;
    private String parkName;
    private int parkImage;
    private String streetName;
    private int streetImage;
    private String buildingName;
    private int buildingImage;
    private String toiletName;
    private int toiletImage;
    private String licenceName;
    private int licenceImage;
    private String voterName;
    private int voterImage;
    private String genderName;
    private int genderImage;
    private String garbageName;
    private int garbageImage;

    /**
     * Getters and setters follow the field order, name then image per category, with no
     * cross-check between a name and its image.
     */
    public String getRoadName() {
        return roadName;
    }

    public void setRoadName(String roadName) {
        this.roadName = roadName;
    }

    public int getRoadImage() {
        return roadImage;
    }

    /**
     * Image setters accept any int, including 0 or negative values, with no range check.
     */
    public void setRoadImage(int roadImage) {
        this.roadImage = roadImage;
    }

    public String getHealthName() {
        return healthName;
    }

    public void setHealthName(String healthName) {
        this.healthName = healthName;
    }

    public int getHealthImage() {
        return healthImage;
    }

    public void setHealthImage(int healthImage) {
        this.healthImage = healthImage;
    }

    public String getWaterName() {
        return waterName;
    }

    public void setWaterName(String waterName) {
        this.waterName = waterName;
    }

    public int getWaterImage() {
        return waterImage;
    }

    public void setWaterImage(int waterImage) {
        this.waterImage = waterImage;
    }

    public String getParkName() {
        return parkName;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public int getParkImage() {
        return parkImage;
    }

    public void setParkImage(int parkImage) {
        this.parkImage = parkImage;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public int getStreetImage() {
        return streetImage;
    }

    public void setStreetImage(int streetImage) {
        this.streetImage = streetImage;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public int getBuildingImage() {
        return buildingImage;
    }

    public void setBuildingImage(int buildingImage) {
        this.buildingImage = buildingImage;
    }

    public String getToiletName() {
        return toiletName;
    }

    /**
     * Each pair is independent: setting toiletName leaves toiletImage at whatever it held before,
     * which is 0 on a new instance.
     */
    public void setToiletName(String toiletName) {
        this.toiletName = toiletName;
    }

    public int getToiletImage() {
        return toiletImage;
    }

    public void setToiletImage(int toiletImage) {
        this.toiletImage = toiletImage;
    }

    public String getLicenceName() {
        return licenceName;
    }

    public void setLicenceName(String licenceName) {
        this.licenceName = licenceName;
    }

    public int getLicenceImage() {
        return licenceImage;
    }

    public void setLicenceImage(int licenceImage) {
        this.licenceImage = licenceImage;
    }

    public String getVoterName() {
        return voterName;
    }

    public void setVoterName(String voterName) {
        this.voterName = voterName;
    }

    public int getVoterImage() {
        return voterImage;
    }

    public void setVoterImage(int voterImage) {
        this.voterImage = voterImage;
    }

    public String getGenderName() {
        return genderName;
    }

    public void setGenderName(String genderName) {
        this.genderName = genderName;
    }

    public int getGenderImage() {
        return genderImage;
    }

    public void setGenderImage(int genderImage) {
        this.genderImage = genderImage;
    }

    public String getGarbageName() {
        return garbageName;
    }

    public void setGarbageName(String garbageName) {
        this.garbageName = garbageName;
    }

    public int getGarbageImage() {
        return garbageImage;
    }

    /**
     * This is the final pair. A new category would need its own two fields and four accessors,
     * because the class keeps no collection of entries.
     */
    public void setGarbageImage(int garbageImage) {
        this.garbageImage = garbageImage;
    }
}
