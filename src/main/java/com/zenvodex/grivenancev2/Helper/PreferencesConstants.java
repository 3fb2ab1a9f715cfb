/*
 * Key strings for the one SharedPreferences file that UserSavedPreference reads and writes, plus
 * the name of that file.
 */
package com.zenvodex.grivenancev2.Helper;

public class PreferencesConstants {
    /**
     * Serves as the SharedPreferences file name, so changing it points the app at a different,
     * empty file.
     */
    public static final String PACKAGE_NAME = "com.zenvodex.grivenancev2";
    /**
     * Each remaining value is a stored key; renaming one makes data saved under the old string
     * unreachable through the getters, and two fields sharing a string would overwrite each other.
     */
    public static String USERNAME = "username";
    public static String EMAIL = "email";
    public static String MOBILE = "mobile";
    public static String LATTITUDE = "lattitude";
    public static String LONGITUDE = "longitude";
    public static String DEVICEID = "device_id";
    public static String PUSHNOTIFICATIONID = "push_notification";
    public static String CAPTUREDIMAGE = "captured_image";
    public static String COMPLAINTNAME = "complaint_name";
    public static String COMPLAINTDESCRIPTION = "complaint_description";
    public static String COMPLAINTNUMBER = "complaint_number";
    public static String TOKEN="Token";
    public static String ADHAAR="adhaar";
    public static String DOOR_NO="door_no";
    public static String AREA="area";
    public static String STREET="street";
    public static String PINCODE="pin_code";
    public static String PROPERTY_TAX="property_tax";
    public static String AREALIST="area_list";
    public static String USERTYPE="user_type";
    public static String EMPID="emp_id";
    public static String ERPID="erp_id";
    public static String DEPARTMENT="department";
    public static String DESIGNATION="designation";
    public static String INTENTIMAGE="intent_image";
    public static String PROFILEIMAGE="profile_image";

}
