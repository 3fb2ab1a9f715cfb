/*
 * Runs the login screen: on creation it records the device's ANDROID_ID and messaging token in
 * UserSavedPreference, then waits for VersionChecker and offers an update when the remote version
 * name is newer than the installed one. A login tap sends the mobile number, device id and token
 * as JSON through IonCall. While the request runs, the layout is hidden behind a progress dialog
 * until the success or failure callback restores it. A true ResultStatus hands the number on to
 * OtpActivity. A local broadcast receiver, registered in onResume and removed in onPause, reacts
 * to registration-complete and push-notification intents only while the screen is in front.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvodex.grivenancev2.Firebase.NotificationUtils;
import com.zenvodex.grivenancev2.Helper.CommonHelper;
import com.zenvodex.grivenancev2.Helper.NullUtility;
import com.zenvodex.grivenancev2.Helper.UserSavedPreference;
import com.zenvodex.grivenancev2.NetworkUtility.Constants;
import com.zenvodex.grivenancev2.NetworkUtility.IonCall;
import com.zenvodex.grivenancev2.NetworkUtility.ServerResponseListener;
import com.zenvodex.grivenancev2.NetworkUtility.VersionChecker;
import com.zenvodex.grivenancev2.R;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener, ServerResponseListener {

    private static final String TAG = LoginActivity.class.getSimpleName();
    private EditText mobileEditText;
    private Button loginButton;
    private TextView clickHereTextView;
    private LinearLayout parentLayout;
    private AlertDialog progressDialog;
    private IonCall call;
    /**
     * Holds either the message of the latest pushNotification broadcast or the regId read by
     * displayFirebaseRegId; whichever ran last wins.
     */
    private String pushNotificationId;
    /**
     * Rebuilt on each login attempt in connectToLoginServer.
     */
    private JSONObject jsonParams;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private String deviceId;
    String refreshedToken;
    private UserSavedPreference userSavedPreference;
    private Snackbar snackbar;
    /**
     * Stays null when VersionChecker fails or is interrupted, and a null value suppresses the
     * update prompt.
     */
    private String mLatestVersionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_login);
        initComponents();
    }

    private void initComponents() {
        // Created once here but only receives between onResume and onPause; the two actions it
        // compares are the filter strings registered in onResume.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // now subscribe to `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");


                    displayFirebaseRegId();

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received

                    pushNotificationId = intent.getStringExtra("message");

                    Toast.makeText(getApplicationContext(), "Push notification: " + pushNotificationId, Toast.LENGTH_LONG).show();


                }
            }
        };
        // Must run before setDeviceId below, which stores the field this call fills.
        gettingDeviceId();
        getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        final String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        mobileEditText = findViewById(R.id.mobile_edit);
        loginButton = findViewById(R.id.login_button);
        clickHereTextView = findViewById(R.id.login_register);
        userSavedPreference = new UserSavedPreference(LoginActivity.this);

        // Shown and hidden around the login request and also handed to IonCall together with the
        // parent layout.
        progressDialog = new ProgressDialog(LoginActivity.this, R.style.Custom);
        clickHereTextView.setOnClickListener(this);
        parentLayout = findViewById(R.id.parent_layout);
        loginButton.setOnClickListener(this);
        userSavedPreference.setPushNotificationId(refreshedToken);
        userSavedPreference.setDeviceId(deviceId);
        //Checking version update
        PackageInfo pInfo = null;
        // If the package lookup fails these defaults stay; the empty name then compares as version
        // 0, so any latest name with a non-zero part triggers the prompt.
        String mVersionName = "";
        int mCurrentVersionCode = 0;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            mCurrentVersionCode = pInfo.versionCode;
            mVersionName = pInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        VersionChecker versionChecker = new VersionChecker();
        try {
            // get() blocks until the task ends, so onCreate does not return before the version
            // check has a result; an interrupted or failed task leaves the field null.
            mLatestVersionName = (versionChecker.execute().get());
            if (!NullUtility.isNull(mLatestVersionName)) {
            }
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        if (!NullUtility.isNull(mLatestVersionName)) {


            // The prompt appears only when the remote name is strictly newer than the installed
            // one. An equal or older name shows nothing.
            if (isOlderVersion(mVersionName, mLatestVersionName)) {
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(LoginActivity.this);
                builder.setTitle("Update Available");
                builder.setMessage("Do you want to update the app?")
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // go to the market
                                final String appPackageName = getPackageName();
                                try {
                                    // The market scheme opens an installed store app; if none
                                    // handles it, ActivityNotFoundException is caught and the web
                                    // details page for the same package opens instead.
                                    Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent2);
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                }
                            }
                        }) .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                android.support.v7.app.AlertDialog alert11 = builder.create();
                alert11.show();

            }

        }
    }

    // Compares dotted version names part by part; non-numeric parts count as 0
    private static boolean isOlderVersion(String current, String latest) {
        String[] currentParts = current.split("\\.");
        String[] latestParts = latest.split("\\.");
        int length = Math.max(currentParts.length, latestParts.length);
        for (int i = 0; i < length; i++) {
            int currentPart = i < currentParts.length ? parseVersionPart(currentParts[i]) : 0;
            int latestPart = i < latestParts.length ? parseVersionPart(latestParts[i]) : 0;
            if (currentPart != latestPart) {
                return currentPart < latestPart;
            }
        }
        return false;
    }

    /**
     * Trims before parsing; an empty or non-numeric part such as beta becomes 0 instead of
     * throwing.
     */
    private static int parseVersionPart(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void gettingDeviceId() {
        deviceId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    private void displayFirebaseRegId() {
        // Reads the regId key from the ah_firebase preferences file; yields null when nothing is
        // stored under it.
        pushNotificationId = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE).getString("regId", null);

        if (!TextUtils.isEmpty(pushNotificationId)) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_button:
                //Connection to Server
                if (!NullUtility.isNull(mobileEditText.getText().toString())) {
                    connectToLoginServer();
                } else {

                    snackbar = Snackbar.make(parentLayout, "Mobile No should not be empty", Snackbar
                            .LENGTH_INDEFINITE).setAction("Ok", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    snackbar.setActionTextColor(ResourcesCompat.getColor(getResources(), R
                            .color.colorRed, null));

                    snackbar.show();
                }
                break;

            case R.id.login_register:
                //Redirect To user type selection screen
                startActivity(new Intent(LoginActivity.this, SelectUserTypeScreen.class));
                break;
        }
    }

    private void connectToLoginServer() {

        // The request is only built when NullUtility reports the saved user type as null;
        // otherwise a tap sends nothing.
        if (NullUtility.isNull(userSavedPreference.getUserType())) {

            jsonParams = new JSONObject();
            try {
                jsonParams.put("Username", mobileEditText.getText().toString());
                jsonParams.put("DeviceId", deviceId);
                // The token is fetched again at send time rather than reusing the one saved in
                // onCreate.
                jsonParams.put("PushnotificationId", FirebaseInstanceId.getInstance().getToken());
                //Android
                jsonParams.put("DeviceType", "1");


            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The layout stays hidden while the call runs; success and failure both make it
            // visible again.
            progressDialog.show();
            parentLayout.setVisibility(View.GONE);

            call = new IonCall();
            call.setListener(this);
            // The Login tag is the type value that success checks before it parses the reply.
            call.setnetworkCall(Constants.TEST_URL_USER_LOGIN, this, "POST", jsonParams, "Login", progressDialog, parentLayout);

        }

    }

    @Override
    protected void onPause() {
        // Unregistering here mirrors the registration in onResume, so the registrations do not
        // pile up and no broadcasts are delivered while the screen is paused.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // registering the receiver for new notification
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        // Registering the same receiver again adds a second filter; the single unregister call in
        // onPause removes every filter for that receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

        // clear the notification area when the app is opened
        NotificationUtils.clearNotifications(getApplicationContext());

        // Clears a number left in a focused field when the screen comes back to the front.
        if (mobileEditText.isFocused()) {
            mobileEditText.clearFocus();

            mobileEditText.setText("");

        }
    }

    @Override
    public void success(String output, String type) {
        // Replies with another type tag or a null output are ignored.
        if (output != null && type.equals("Login")) {
            try {
                // The screen is restored before parsing, so a malformed body that throws
                // JSONException still leaves the layout visible.
                progressDialog.hide();
                parentLayout.setVisibility(View.VISIBLE);
                // Get a top-level JSON object for the whole thing
                JSONObject jsonObject = new JSONObject(output);
                Log.d("jsonObject", "Call jsonObjectotp - " + jsonObject);

                // ResultStatus is compared as the string true; a missing key throws JSONException,
                // which is only printed.
                if (jsonObject.getString("ResultStatus").equals("true")) {
                    //Redirect To OTP Screen
                    Intent intent = new Intent(LoginActivity.this, OtpActivity.class);
                    intent.putExtra("mobile", mobileEditText.getText().toString());
                    startActivity(intent);
                } else {
                    progressDialog.hide();
                    parentLayout.setVisibility(View.VISIBLE);
                    // Only this exact message, trailing space included, shows the registration
                    // toast; any other failure message restores the screen without a notice.
                    if (jsonObject.getString("Message").equals("Incorrect Username ")) {
                        Toast.makeText(LoginActivity.this, "Not a Registered Number, Kindly Register to Proceed", Toast.LENGTH_SHORT).show();
                    }

                }

            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void failure() {
        progressDialog.hide();
        parentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back is routed to CommonHelper.SetAppExitDialog without calling super, so the default
        // finish does not happen here.
        CommonHelper.SetAppExitDialog(LoginActivity.this);
    }


}
