/*
 * Collects a four-digit one-time code from four single-character fields and posts it with the
 * mobile number from the launching intent and the current Firebase push token. On a successful
 * reply it saves the returned profile and auth token to UserSavedPreference, then opens a
 * navigation screen chosen by user type. afterTextChanged records each digit and moves focus
 * forward, and it builds concatOTP only when all four digits are filled; the submit click checks
 * concatOTP before sending. Replies arrive through success(), keyed by the tag "OTPValidation" or
 * "ResendOtp". The parent layout stays hidden while a request runs and is shown again on a
 * rejection, a parse error or failure().
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvodex.grivenancev2.Helper.NullUtility;
import com.zenvodex.grivenancev2.Helper.UserSavedPreference;
import com.zenvodex.grivenancev2.NetworkUtility.Constants;
import com.zenvodex.grivenancev2.NetworkUtility.IonCall;
import com.zenvodex.grivenancev2.NetworkUtility.ServerResponseListener;
import com.zenvodex.grivenancev2.R;
import com.google.firebase.iid.FirebaseInstanceId;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object serves as the text watcher for all four fields, the click listener for both submit
 * and resend, and the listener for both network replies.
 */
public class OtpActivity extends AppCompatActivity
        implements TextWatcher, View.OnClickListener, ServerResponseListener {
    private EditText otpLeft, otpMidLeft, otpMidRight, otpRight;
    private Button submitButton;
    private String mobileNumber;
    /**
     * otp1 to otp4 hold the digit last recorded for each field and start as null. concatOTP stays
     * null until every one of them has been set and none is empty.
     */
    private String otp1, otp2, otp3, otp4, concatOTP, activity;
    private char[] otpChar;
    private TextView resendLink;
    private HashMap<String, String> params;
    private IonCall call;
    private JSONObject jsonParams;
    private LinearLayout parentLayout;
    private AlertDialog progressDialog;
    /**
     * Static reference to the most recently started OtpActivity, assigned in onStart; it is null
     * before the first onStart.
     */
    private static OtpActivity inst;
    private Snackbar snackbar;
    private UserSavedPreference userSavedPreference;
    private String userType;
    private TextView otpTextView;
    String refreshedToken;
    private final int PERMISSION_REQUEST_CODE = 123;


    /**
     * Returns null if no OtpActivity has reached onStart yet.
     */
    public static OtpActivity instance() {
        return inst;
    }

    @Override
    public void onStart() {
        super.onStart();
        inst = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Must run before initComponents, because the title text reads mobileNumber; if the
        // "mobile" extra is absent, string concatenation shows "null".
        getIntentData();
        initComponents();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            mobileNumber = intent.getStringExtra("mobile");
        }
    }

    private void initComponents() {
        otpLeft = findViewById(R.id.otp_text1);
        otpMidLeft = findViewById(R.id.otp_text2);
        otpMidRight = findViewById(R.id.otp_text3);
        otpRight = findViewById(R.id.otp_text4);
        resendLink = findViewById(R.id.resend_link);
        otpTextView = findViewById(R.id.otp_title);
        otpTextView.setText("Enter the OTP we have sent to  " + mobileNumber);
        parentLayout = findViewById(R.id.parent_layout);
        progressDialog = new SpotsDialog(this, R.style.Custom);
        userSavedPreference = new UserSavedPreference(this);
        resendLink.setOnClickListener(this);

        if (otpChar != null && otpChar.length != 0) {
            otpLeft.setText(otpChar[0]);
            otpMidLeft.setText(otpChar[1]);
            otpMidRight.setText(otpChar[2]);
            otpRight.setText(otpChar[3]);
        }

        submitButton = findViewById(R.id.submit_button);
        resendLink=findViewById(R.id.resend_link);

        // One watcher is shared by all four fields, so afterTextChanged tells them apart by which
        // field has focus, not by the Editable it receives.
        otpLeft.addTextChangedListener(this);
        otpMidLeft.addTextChangedListener(this);
        otpMidRight.addTextChangedListener(this);
        otpRight.addTextChangedListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * Sends the body with keys OTP, MobileNumber and PushnotificationId. It uses a local IonCall
     * rather than the call field, and the reply comes back to success() under the "OTPValidation"
     * tag.
     */
    private void connectToOTP() {
        jsonParams = new JSONObject();
        Log.d("jsonObject", "Call jsonParams - " + jsonParams);
        try {
            jsonParams.put("OTP", concatOTP);
            jsonParams.put("MobileNumber", mobileNumber);
            // getToken() can return null before Firebase has issued a token, and JSONObject.put
            // with a null value drops the key.
            jsonParams.put("PushnotificationId", FirebaseInstanceId.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params = new HashMap<>();
        progressDialog.show();
        // The layout becomes visible again in success() on a false status or a JSON error, or in
        // failure().
        parentLayout.setVisibility(View.GONE);
        IonCall call = new IonCall();
        call.setListener(this);
        call.setnetworkCall(Constants.TEST_URL_OTP_VALIDATION_NEW, this, "POST", jsonParams, "OTPValidation", progressDialog);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 1) {
            if (otpLeft.isFocused()) {
                otp1 = s.toString();
                otpMidLeft.requestFocus();
            } else if (otpMidLeft.isFocused()) {
                otp2 = s.toString();
                otpMidRight.requestFocus();
            } else if (otpMidRight.isFocused()) {
                otp3 = s.toString();
                otpRight.requestFocus();
            } else if (otpRight.isFocused()) {
                otp4 = s.toString();
                otpRight.setSelection(otp4.length());
            }
        } else if (s.length() == 0) {
            if (otpLeft.isFocused()) {
                otp1 = "";
            } else if (otpMidLeft.isFocused()) {
                otp2 = "";
            } else if (otpMidRight.isFocused()) {
                otp3 = "";
            } else if (otpRight.isFocused()) {
                otp4 = "";
            }
        }
        // Until each field has been typed into at least once, this block is skipped and concatOTP
        // keeps its earlier value, which is null at first.
        if (otp1 != null && otp2 != null && otp3 != null && otp4 != null) {
            if (!otp1.isEmpty() && !otp2.isEmpty() && !otp3.isEmpty() && !otp4.isEmpty()) {
                concatOTP = otp1 + otp2 + otp3 + otp4;
            } else {
                concatOTP = null;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_button:
                // Submits only when concatOTP holds four digits. Otherwise it shows an indefinite
                // snackbar whose Okay action has an empty handler.
                if (!NullUtility.isNull(concatOTP)) {
                    connectToOTP();
                } else {
                    snackbar = Snackbar.make(parentLayout, "OTP should not be empty", Snackbar.LENGTH_INDEFINITE).setAction("Okay", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    snackbar.setActionTextColor(ResourcesCompat.getColor(getResources(), R.color.colorRed, null));
                    snackbar.show();
                }
                break;
            // As the last case, this needs no break.
            case R.id.resend_link:
                connectToResendOtp();
        }
    }

    /**
     * A resend repeats the login request for the same mobile number under the "ResendOtp" tag. The
     * layout stays hidden until success() or failure() shows it again.
     */
    private void connectToResendOtp() {
        // DeviceId and PushnotificationId come from saved preferences, unlike connectToOTP, which
        // reads the live Firebase token. This overload also passes parentLayout to IonCall.
        jsonParams = new JSONObject();
        try {
            jsonParams.put("Username",mobileNumber);
            jsonParams.put("DeviceId", userSavedPreference.getDeviceId());
            jsonParams.put("PushnotificationId", userSavedPreference.getPushNotificationId());
            jsonParams.put("DeviceType", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        progressDialog.show();
        parentLayout.setVisibility(View.GONE);
        call = new IonCall();
        call.setListener(this);
        call.setnetworkCall(Constants.TEST_URL_USER_LOGIN, this, "POST", jsonParams, "ResendOtp", progressDialog, parentLayout);
    }

    @Override
    public void success(String response, String TAG) {
        if (response != null && TAG.equals("OTPValidation")) {
            try {
                JSONObject jsonObject = new JSONObject(response);

                Log.d("jsonObject", "Call jsonObject received");
                // Any status other than the string "true" falls to the else branch, which shows
                // the server's Message.
                if (jsonObject.getString("ResultStatus").equals("true")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("ProfileInformation");
                    Log.d("jsonObject", "Call jsonArray received");

                    ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
                    // Each entry writes to the same preference keys, so with several entries the
                    // last one wins. userType is set only inside this loop, so the routing below
                    // depends on the array holding at least one entry.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);

                        // getString throws JSONException when a key is missing, which sends
                        // control to the catch that restores the layout.
                        String mobile = object.getString("Mobile");
                        String email = object.getString("Email");
                        String userName = object.getString("Name");
                        String adhar = object.getString("AADHAANO");
                        String doorNo = object.getString("DOORNO");
                        String area = object.getString("AREA");
                        String street = object.getString("STREET");
                        String pinCode = object.getString("PINCODE");
                        String propertyTax = object.getString("PROPERTYTAXNO");
                        String empId = object.getString("EmployeeID");
                        String erpId = object.getString("ERPID");
                        String department = object.getString("Department");
                        String designation = object.getString("Designation");

                        JSONArray imageArray = object.getJSONArray("ProfileURL");
                        // Only the first ProfileURL entry is read; an empty array throws
                        // JSONException.
                        JSONObject imageObj = imageArray.getJSONObject(0);
                        String userImage = imageObj.getString("profile_Image");

                        userType = object.getString("UserType");

                        userSavedPreference.setMobile(mobile);
                        userSavedPreference.setEmail(email);
                        userSavedPreference.setAdhaar(adhar);
                        userSavedPreference.setUserName(userName);
                        userSavedPreference.setDoorNo(doorNo);
                        userSavedPreference.setArea(area);
                        userSavedPreference.setStreet(street);
                        userSavedPreference.setPinCode(pinCode);
                        userSavedPreference.setPropertyTax(propertyTax);
                        userSavedPreference.setEmpId(empId);
                        userSavedPreference.setERPId(erpId);
                        // The token is read from Firebase again here, so the saved value is
                        // whatever Firebase holds now.
                        String token = FirebaseInstanceId.getInstance().getToken();
                        userSavedPreference.setPushNotificationId(token);
                        userSavedPreference.setDepartment(department);
                        userSavedPreference.setDesignation(designation);
                        userSavedPreference.setUserType(userType);
                        userSavedPreference.setProfileImage(userImage);
                    }

                    String authToken = jsonObject.getString("Token");
                    Log.d("jsonObject", "Call Token received");
                    userSavedPreference.setToken(authToken);

                    // "Official" and "Public" open NavigationDrawerActivity, "Flood" opens
                    // NavigationFloodActivity, and any other value, such as "Admin", opens the
                    // drawer with user "management". Matching ignores case. finish() takes this
                    // screen off the back stack.
                    if (userType.equalsIgnoreCase("Official")) {
                        Intent intent = new Intent(OtpActivity.this, NavigationDrawerActivity.class);
                        intent.putExtra("user", "official");
                        startActivity(intent);
                        finish();
                    } else if (userType.equalsIgnoreCase("Public")) {
                        Intent intent = new Intent(OtpActivity.this, NavigationDrawerActivity.class);
                        intent.putExtra("user", "public");
                        startActivity(intent);
                        finish();
                    } else if(userType.equalsIgnoreCase("Flood")) {
                        Intent intent = new Intent(OtpActivity.this, NavigationFloodActivity.class);
                        intent.putExtra("user", "flood");
                        startActivity(intent);
                        finish();
                    }else {
                        Intent intent = new Intent(OtpActivity.this, NavigationDrawerActivity.class);
                        intent.putExtra("user", "management");
                        startActivity(intent);
                        finish();
                    }

                } else {
                    // A rejected OTP restores the form so the user can correct the digits and
                    // submit again.
                    parentLayout.setVisibility(View.VISIBLE);
                    progressDialog.hide();
                    Toast.makeText(OtpActivity.this, "" + jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                parentLayout.setVisibility(View.VISIBLE);
                progressDialog.hide();
                Toast.makeText(OtpActivity.this, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
            }
        } else if (response != null && TAG.equals("ResendOtp")) {
            progressDialog.hide();
            parentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void failure() {
        parentLayout.setVisibility(View.VISIBLE);
    }
}
