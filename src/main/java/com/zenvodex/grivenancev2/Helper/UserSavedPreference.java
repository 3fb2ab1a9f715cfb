/*
 * Persists the user's profile, address, location, device, token and complaint strings in one
 * private SharedPreferences file named by PreferencesConstants.PACKAGE_NAME. The constructor opens
 * a single Editor that every setter reuses: a setter puts one key and commits at once, while
 * saveUserData copies a whole Registration and commits once. Getters read the file afresh on each
 * call and fall back to an empty string, so values committed through one instance are seen by
 * every other instance. clearSharedPreferenceData wipes the whole file.
 */
package com.zenvodex.grivenancev2.Helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenvodex.grivenancev2.Model.Registration;

public class UserSavedPreference {
    /**
     * Context through which the preference file is opened on every read, on clear and once for the
     * editor.
     */
    Context mContext;
    /**
     * Created once by the constructor and reused by every setter and by saveUserData, so all
     * writes from this object go through the same editor.
     */
    SharedPreferences.Editor mDataEditor;

    /**
     * Opens the editor straight away, so setters work immediately after construction; a null
     * context makes that first preference access throw.
     */
    public  UserSavedPreference(Context context){
        this.mContext=context;
        initSettingsEditor();
    }

    /**
     * Looks the file up on every call instead of caching it; MODE_PRIVATE limits it to this app,
     * and the fixed name gives every instance the same data.
     */
    private SharedPreferences getSharedPreferences() {
        return mContext.getSharedPreferences(PreferencesConstants.PACKAGE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Uses a fresh editor rather than mDataEditor and commits synchronously, removing every key,
     * including the token and all saveUserData fields; each getter then returns its empty default.
     */
    private void clearData(){
        getSharedPreferences().edit().clear().commit();
    }

    public void clearSharedPreferenceData(){
        clearData();
    }
    /**
     * Called only from the constructor, so mDataEditor is set for the object's whole life before
     * any setter can run.
     */
    private void initSettingsEditor() {
        mDataEditor = getSharedPreferences().edit();
    }

    /**
     * commit writes the file synchronously on the calling thread; the null check cannot fire after
     * construction because initSettingsEditor has already assigned the editor.
     */
    private void saveData() {
        if (mDataEditor != null)
            mDataEditor.commit();
    }
    /**
     * Copies 25 fields of reg into the shared editor and writes them with one commit, rather than
     * one file write per field. A null field removes its key, because putString with null acts as
     * remove, and the matching getter then returns an empty string. reg itself must be non-null.
     */
    public void saveUserData(Registration reg){
        mDataEditor.putString(PreferencesConstants.USERNAME,reg.username);
        mDataEditor.putString(PreferencesConstants.EMAIL,reg.emailId);
        mDataEditor.putString(PreferencesConstants.MOBILE,reg.mobileNumber);
        mDataEditor.putString(PreferencesConstants.LATTITUDE,reg.lattitude);
        mDataEditor.putString(PreferencesConstants.LONGITUDE,reg.longitude);
        mDataEditor.putString(PreferencesConstants.DEVICEID,reg.deviceId);
        mDataEditor.putString(PreferencesConstants.CAPTUREDIMAGE,reg.capturedImage);
        mDataEditor.putString(PreferencesConstants.PUSHNOTIFICATIONID,reg.pushNotificationId);
        mDataEditor.putString(PreferencesConstants.COMPLAINTNAME,reg.complaintName);
        mDataEditor.putString(PreferencesConstants.COMPLAINTDESCRIPTION,reg.complaintDescription);
        mDataEditor.putString(PreferencesConstants.COMPLAINTNUMBER,reg.complaintNumber);
        mDataEditor.putString(PreferencesConstants.TOKEN,reg.token);
        mDataEditor.putString(PreferencesConstants.ADHAAR,reg.adhaar);
        mDataEditor.putString(PreferencesConstants.DOOR_NO,reg.doorNo);
        mDataEditor.putString(PreferencesConstants.AREA,reg.area);
        mDataEditor.putString(PreferencesConstants.STREET,reg.street);
        mDataEditor.putString(PreferencesConstants.PINCODE,reg.pinCode);
        mDataEditor.putString(PreferencesConstants.PROPERTY_TAX,reg.propertyTax);
        mDataEditor.putString(PreferencesConstants.USERTYPE,reg.userType);
        mDataEditor.putString(PreferencesConstants.EMPID,reg.empId);
        mDataEditor.putString(PreferencesConstants.ERPID,reg.erpId);
        mDataEditor.putString(PreferencesConstants.DEPARTMENT,reg.department);
        mDataEditor.putString(PreferencesConstants.DESIGNATION,reg.designation);
        mDataEditor.putString(PreferencesConstants.INTENTIMAGE,reg.intentImage);
        mDataEditor.putString(PreferencesConstants.PROFILEIMAGE,reg.profileImage);
        saveData();
    }

    /**
     * Every setter follows this pattern: put one key into the shared editor and commit at once,
     * costing one synchronous file write per call; a null value deletes the key.
     */
    public void setEmpId(String value){
        mDataEditor.putString(PreferencesConstants.EMPID,value);
        saveData();
    }
    /**
     * Every getter reads the current file value and returns an empty string when the key is
     * absent, so an unset value and one saved as empty look the same to callers.
     */
    public String getEmpId(){
        return getSharedPreferences().getString(PreferencesConstants.EMPID, "");
    }

    public void setProfileImage(String value){
        mDataEditor.putString(PreferencesConstants.PROFILEIMAGE,value);
        saveData();
    }
    public String getProfileImage(){
        return getSharedPreferences().getString(PreferencesConstants.PROFILEIMAGE, "");
    }

    /**
     * Holds the Base64 image text that ImageActivity decodes in onCreate; it has to be committed
     * before that activity is launched.
     */
    public void setIntentImage(String value){
        mDataEditor.putString(PreferencesConstants.INTENTIMAGE,value);
        saveData();
    }
    public String getIntentImage(){
        return getSharedPreferences().getString(PreferencesConstants.INTENTIMAGE, "");
    }

    /**
     * setERPId and getErpId differ in letter case but share the ERPID key.
     */
    public void setERPId(String value){
        mDataEditor.putString(PreferencesConstants.ERPID,value);
        saveData();
    }
    public String getErpId(){
        return getSharedPreferences().getString(PreferencesConstants.ERPID, "");
    }

    public void setDepartment(String value){
        mDataEditor.putString(PreferencesConstants.DEPARTMENT,value);
        saveData();
    }
    public String getdepartment(){
        return getSharedPreferences().getString(PreferencesConstants.DEPARTMENT, "");
    }
    public void setDesignation(String value){
        mDataEditor.putString(PreferencesConstants.DESIGNATION,value);
        saveData();
    }
    public String getDesignation(){
        return getSharedPreferences().getString(PreferencesConstants.DESIGNATION, "");
    }

    public void setAdhaar(String value){
        mDataEditor.putString(PreferencesConstants.ADHAAR,value);
        saveData();
    }
    public String getAdhaar(){
        return getSharedPreferences().getString(PreferencesConstants.ADHAAR, "");
    }

    public void setDoorNo(String value){
        mDataEditor.putString(PreferencesConstants.DOOR_NO,value);
        saveData();
    }
    public String getDoorNo(){
        return getSharedPreferences().getString(PreferencesConstants.DOOR_NO, "");
    }

    public void setStreet(String value){
        mDataEditor.putString(PreferencesConstants.STREET,value);
        saveData();
    }
    public String getStreet(){
        return getSharedPreferences().getString(PreferencesConstants.STREET, "");
    }

    public void setArea(String value){
        mDataEditor.putString(PreferencesConstants.AREA,value);
        saveData();
    }
    public String getArea(){
        return getSharedPreferences().getString(PreferencesConstants.AREA, "");
    }

    public void setPinCode(String value){
        mDataEditor.putString(PreferencesConstants.PINCODE,value);
        saveData();
    }
    public String getPinCode(){
        return getSharedPreferences().getString(PreferencesConstants.PINCODE, "");
    }

    public void setPropertyTax(String value){
        mDataEditor.putString(PreferencesConstants.PROPERTY_TAX,value);
        saveData();
    }
    public String getPropertyTax(){
        return getSharedPreferences().getString(PreferencesConstants.PROPERTY_TAX, "");
    }

    public void setUserName(String value){
        mDataEditor.putString(PreferencesConstants.USERNAME,value);
        saveData();
    }
    public String getUserName(){
        return getSharedPreferences().getString(PreferencesConstants.USERNAME, "");
    }

    public void setEmail(String value){
        mDataEditor.putString(PreferencesConstants.EMAIL,value);
        saveData();
    }
    public String getEmail(){
        return getSharedPreferences().getString(PreferencesConstants.EMAIL, "");
    }

    public void setMobile(String value){
        mDataEditor.putString(PreferencesConstants.MOBILE,value);
        saveData();
    }
    public String getMobile(){
        return getSharedPreferences().getString(PreferencesConstants.MOBILE, "");
    }

    /**
     * Coordinates are stored and returned as text, so any numeric use needs parsing by the caller,
     * which must cope with the empty default.
     */
    public void setLattitude(String value){
        mDataEditor.putString(PreferencesConstants.LATTITUDE,value);
        saveData();
    }
    public String getLattitude(){
        return getSharedPreferences().getString(PreferencesConstants.LATTITUDE, "");
    }

    public void setLongitude(String value){
        mDataEditor.putString(PreferencesConstants.LONGITUDE,value);
        saveData();
    }
    public String getLongitude(){
        return getSharedPreferences().getString(PreferencesConstants.LONGITUDE, "");
    }

    public void setDeviceId(String value){
        mDataEditor.putString(PreferencesConstants.DEVICEID,value);
        saveData();
    }
    public String getDeviceId(){
        return getSharedPreferences().getString(PreferencesConstants.DEVICEID, "");
    }

    public void setPushNotificationId(String value){
        mDataEditor.putString(PreferencesConstants.PUSHNOTIFICATIONID,value);
        saveData();
    }
    public String getPushNotificationId(){
        return getSharedPreferences().getString(PreferencesConstants.PUSHNOTIFICATIONID, "");
    }

    public void setCapturedImage(String value){
        mDataEditor.putString(PreferencesConstants.CAPTUREDIMAGE,value);
        saveData();
    }
    public String getCapturedImage(){
        return getSharedPreferences().getString(PreferencesConstants.CAPTUREDIMAGE, "");
    }

    public void setComplaintName(String value){
        mDataEditor.putString(PreferencesConstants.COMPLAINTNAME,value);
        saveData();
    }
    public String getComplaintName(){
        return getSharedPreferences().getString(PreferencesConstants.COMPLAINTNAME, "");
    }

    public void setComplaintDescription(String value){
        mDataEditor.putString(PreferencesConstants.COMPLAINTDESCRIPTION,value);
        saveData();
    }
    public String getComplaintDescription(){
        return getSharedPreferences().getString(PreferencesConstants.COMPLAINTDESCRIPTION, "");
    }

    public void setComplaintNumber(String value){
        mDataEditor.putString(PreferencesConstants.COMPLAINTNUMBER,value);
        saveData();
    }
    public String getComplaintNumber(){
        return getSharedPreferences().getString(PreferencesConstants.COMPLAINTNUMBER, "");
    }

    /**
     * The token shares the private file with the profile fields, so clearSharedPreferenceData
     * removes it as well.
     */
    public void setToken(String value){
        mDataEditor.putString(PreferencesConstants.TOKEN,value);
        saveData();
    }
    public String getToken(){
        return getSharedPreferences().getString(PreferencesConstants.TOKEN, "");
    }

    /**
     * saveUserData writes the same USERTYPE key, so whichever of that method and this setter
     * commits later decides the stored value; the same holds for every other key both write.
     */
    public void setUserType(String value){
        mDataEditor.putString(PreferencesConstants.USERTYPE,value);
        saveData();
    }
    public String getUserType(){
        return getSharedPreferences().getString(PreferencesConstants.USERTYPE, "");
    }
}
