/*
 * An Android screen that registers a user as public, official or management, with the kind taken
 * from the "userType" extra of the starting intent. onCreate asks for coarse location, reads that
 * extra and then wires the views: the user kind decides which rows show, and for official and
 * management an employee-id lookup fills name, department and designation. The register button
 * checks the fields for that kind, then builds a JSON body from the form, the GPS position, the
 * device id and an optional Base64 profile image, stores those values in UserSavedPreference and
 * posts them through IonCall. IonCall gets this activity as its listener and the tag
 * "UserRegistration", and success looks for that tag. A profile image comes from the camera or the
 * gallery behind permission checks, and every permission answer is handled in
 * onRequestPermissionsResult.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvodex.grivenancev2.Firebase.NotificationUtils;
import com.zenvodex.grivenancev2.Helper.CircularImageView;
import com.zenvodex.grivenancev2.Helper.NullUtility;
import com.zenvodex.grivenancev2.Helper.UserSavedPreference;
import com.zenvodex.grivenancev2.Model.EmployeeModel;
import com.zenvodex.grivenancev2.NetworkUtility.Constants;
import com.zenvodex.grivenancev2.NetworkUtility.GPSTracker;
import com.zenvodex.grivenancev2.NetworkUtility.IonCall;
import com.zenvodex.grivenancev2.NetworkUtility.ServerResponseListener;
import com.zenvodex.grivenancev2.R;
import com.google.firebase.messaging.FirebaseMessaging;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import dmax.dialog.SpotsDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the register button, the profile picture and the back button, and
 * as the ServerResponseListener that receives the registration response from IonCall.
 */
public class UserRegistrationActivity extends AppCompatActivity implements View.OnClickListener,ServerResponseListener{

    private EditText                usernameEditText,mobileEditText,adhaarEditText,
                                    doorNoEditText,streetEditText,empIdEditText,erpIdEditText,areaEditText,designationEditText,departmentEditText,
                                    pinCodeEditText,propertyEditText,locationEditText,divisionEditText,zoneEditText,emailEditText;



    private Button                  registrationButton;

    /**
     * Rows whose visibility initComponents switches by user kind, so that only the fields that
     * kind submits are shown.
     */
    private LinearLayout            adhaarLayout,doorNoLayout,areaLayout,streetLayout,pinCodeLayout,propertyLayout,empIdLayout,erpIdLayout,desingationLayout,departmentLayout;

    private TextView                title;

    /**
     * Created in initComponents; connectToRegistrationServer reads the latitude and longitude from
     * it when the form is submitted.
     */
    private GPSTracker gps;



    /**
     * Request code for the coarse-location request made from onCreate, matched in
     * onRequestPermissionsResult.
     */
    private static final int    PERMISSION_REQUEST_CODE  = 1;
    private static  final String TAG = UserRegistrationActivity.class.getSimpleName();
    /**
     * Request code sent with the CAMERA permission request in requestMediaPermission. Its result
     * only shows a toast when the permission is denied and does not reopen the picker.
     */
    private static final int MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 123;


    private HashMap<String, String> params;
    /**
     * Rebuilt on each call by connectToLog and connectToRegistrationServer. connectToLog turns it
     * into a string at once, before connectToRegistrationServer replaces it, so the two requests
     * do not share a body.
     */
    private JSONObject jsonParams;


    private String                  selectedFilePath;
    /**
     * Request codes given to startActivityForResult in selectImage and matched in
     * onActivityResult.
     */
    private int                     REQUEST_CAMERA = 0, SELECT_FILE = 1;
    private CircularImageView       profilePic;
    /**
     * Base64 text of the chosen profile image. Both image handlers reset it to null before setting
     * it. connectToRegistrationServer turns null into "" and sends it as ProfileURL for public
     * users only.
     */
    private String                  strBase64;
    /**
     * SpotsDialog shown while registration is in flight. It is also handed to IonCall and hidden
     * on the response and error paths below.
     */
    private AlertDialog             progressDialog;

    private String                  mTakePhotoString;
    private String                  mChooseLibraryString;
    private String                  mCancelString;
    private String                  mSelectFileString;
    private String                  mUploadPhotoString;
    private String deviceId;

    private static final int    PERMISSION_REQUEST_GALLERY = 2;
    private File                multiPartPrfImageFile;

    /**
     * "public", "official" or "management" from the intent, or null when the extra is missing. It
     * drives the layout, the validation, the payload and the handling of the response.
     */
    private String mUserType;

    private ImageView           mBackButton;
    private LinearLayout parentLayout;

    private Snackbar snackbar;

    private UserSavedPreference userSavedPreference;

    /**
     * Created in initComponents, registered in onResume for two actions and unregistered in
     * onPause. onCreate runs before onResume, so the receiver exists when it is registered.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Holds either the Firebase reg id from preferences or the text of the last push message,
     * whichever came last. The registration payload reads the push id from UserSavedPreference
     * instead.
     */
    private String pushNotificationId;

    /**
     * Runs getIntentData before initComponents because initComponents reads mUserType to choose
     * the layout. With the order swapped, every kind would get the layout as it was inflated.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        // Locks the screen to portrait, so a rotation does not recreate the activity and lose the
        // form or the picked image.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The result arrives in onRequestPermissionsResult under PERMISSION_REQUEST_CODE, where a
        // grant sends nothing and a denial shows a toast.
        if (!checkGpsPermission()) {
            requestGpsPermission();
        }
        getIntentData();
        initComponents();

    }


    /**
     * Accepts exactly ten digits whose first digit is 6 to 9. For example "9876543210" matches,
     * "5876543210" fails on its first digit and "98765" fails on length. The pattern is compiled
     * again on each call.
     */
    public boolean isValidPhone(String phone) {

        String expression = "^[6-9][0-9]{9}$";
        CharSequence inputStr = phone;
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(inputStr);
        return matcher.matches();
    }
    /**
     * Leaves mUserType null when the intent or the extra is missing. That null skips the layout
     * switch and makes the register button do nothing.
     */
    private void getIntentData(){
        Intent intent = getIntent();
        if(intent != null){
            mUserType = intent.getStringExtra("userType");
        }


    }

    /**
     * Registers the same receiver under two filters. The single unregisterReceiver call in onPause
     * removes both registrations.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // register GCM registration complete receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        // register new push message receiver
        // by doing this, the activity will be notified each time a new message arrives
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

        // clear the notification area when the app is opened
        NotificationUtils.clearNotifications(getApplicationContext());
    }

    @Override
    protected void onPause() {
        // Unregisters before super.onPause, so broadcasts are not delivered while the screen is in
        // the background.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }


    /**
     * Creates the push receiver, the progress dialog and the preference helper, finds the views,
     * then shows or hides rows by user kind. The click listeners are set last, once every field
     * they read has been found.
     */
    private void initComponents(){
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // gcm successfully registered
                    // now subscribe to `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");

                    displayFirebaseRegId();

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received

                    String message = intent.getStringExtra("message");

                    // Overwrites whatever reg id displayFirebaseRegId stored earlier in the same
                    // field.
                    pushNotificationId = message;


                    Toast.makeText(getApplicationContext(), "Push notification: " + pushNotificationId, Toast.LENGTH_LONG).show();


                }
            }
        };
        // One dialog instance is reused by every request on this screen.
        progressDialog = new SpotsDialog(this, R.style.Custom);
        userSavedPreference = new UserSavedPreference(this);

        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);

        String regId = pref.getString("regId", "");

        parentLayout = (LinearLayout)findViewById(R.id.parent_layout);
        usernameEditText=(EditText)findViewById(R.id.name_edit);
        departmentLayout=(LinearLayout)findViewById(R.id.department_layout);
        desingationLayout=(LinearLayout)findViewById(R.id.designation_layout);
        adhaarLayout=(LinearLayout)findViewById(R.id.adhaar_layout);
        doorNoLayout=(LinearLayout)findViewById(R.id.doorNo_layout);
        areaLayout=(LinearLayout)findViewById(R.id.area_layout);
        streetLayout=(LinearLayout)findViewById(R.id.street_layout);
        pinCodeLayout=(LinearLayout)findViewById(R.id.pincode_layout);
        propertyLayout=(LinearLayout)findViewById(R.id.property_layout);
        emailEditText=(EditText)findViewById(R.id.email_edit);
        mobileEditText=(EditText)findViewById(R.id.mobile_edit);
        departmentEditText=(EditText)findViewById(R.id.department_edit);
        designationEditText=(EditText)findViewById(R.id.designation_edit);
        registrationButton=(Button)findViewById(R.id.register_button);
        erpIdLayout=(LinearLayout)findViewById(R.id.erp_layout);
        mBackButton =(ImageView)findViewById(R.id.back_button);
        empIdLayout=(LinearLayout)findViewById(R.id.emp_layout);
        profilePic=(CircularImageView)findViewById(R.id.profile_pic);
        title=(TextView)findViewById(R.id.citizen_title);

        adhaarEditText=(EditText)findViewById(R.id.adhaar_edit);
        empIdEditText=(EditText)findViewById(R.id.emp_edit);
        erpIdEditText=(EditText)findViewById(R.id.erp_edit);

        // With a null kind the rows stay as the layout inflated them.
        if(!NullUtility.isNull(mUserType)){
            if(mUserType.equals("official") || mUserType.equals("management")){
                empIdLayout.setVisibility(View.VISIBLE);
                erpIdLayout.setVisibility(View.VISIBLE);
                departmentLayout.setVisibility(View.VISIBLE);
                desingationLayout.setVisibility(View.VISIBLE);

                // Name, department and designation are disabled, so the user cannot type them.
                // They get their values only from getEmployeeDetails.
                departmentEditText.setEnabled(false);
                designationEditText.setEnabled(false);
                usernameEditText.setEnabled(false);

                adhaarLayout.setVisibility(View.GONE);
                doorNoLayout.setVisibility(View.GONE);
                areaLayout.setVisibility(View.GONE);
                streetLayout.setVisibility(View.GONE);
                pinCodeLayout.setVisibility(View.GONE);
                propertyLayout.setVisibility(View.GONE);

                // name, department and designation are filled from the server once the employee id is long enough
                empIdEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // A lookup starts on every edit once the id has six or more characters, so
                        // typing "1234567" sends two requests, for "123456" and "1234567". Only a
                        // response for the id currently in the field fills them.
                        if(editable.length()>5)
                            getEmployeeDetails(editable.toString());
                    }
                });



                if(mUserType.equals("official"))
                    title.setText(R.string.user_registration_Official);
                else
                    title.setText(R.string.user_registration_Management);

            }else{
                empIdLayout.setVisibility(View.GONE);
                erpIdLayout.setVisibility(View.GONE);
            }
        }

        // These address fields are found for every kind because the public payload reads them. The
        // official payload also reads adhaarEditText, which was found earlier.
        doorNoEditText=(EditText)findViewById(R.id.door_edit);
        streetEditText=(EditText)findViewById(R.id.street_edit);
        areaEditText=(EditText)findViewById(R.id.area_edit);
        pinCodeEditText=(EditText)findViewById(R.id.pin_code_edit);
        propertyEditText=(EditText)findViewById(R.id.property_tax_edit);

        mTakePhotoString= getString(R.string.take_photo);
        mChooseLibraryString= getString(R.string.choose_library);
        mCancelString = getString(R.string.cancel);
        mUploadPhotoString= getString(R.string.update_photo);


        // Listeners are attached only here, so clicks before initComponents finishes cannot reach
        // onClick.
        gps = new GPSTracker(this);
        registrationButton.setOnClickListener(this);
        profilePic.setOnClickListener(this);
        mBackButton.setOnClickListener(this);






    }
    /**
     * Posts the id as the form field EmployeeID with a timeout of 5000 * 10 = 50000 ms. On a 200
     * response it copies name, Department and Designation from each element of
     * "EmployeeDetailsResult" into the disabled fields.
     */
    private void getEmployeeDetails(final String empId){
        Ion.with(this)
                .load("POST",  Constants.TEST_URL_GET_EMP_DETAILS)
                .setTimeout(5000 * 10)
                .setHeader("Content-Type","application/x-www-form-urlencoded")
                .setBodyParameter("EmployeeID",empId)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        // Drops any response, including an error, whose id no longer matches the
                        // field. A slow reply for "123456" therefore cannot overwrite the fields
                        // after the user has typed "1234567".
                        if (!empId.equals(empIdEditText.getText().toString())) {
                            return;
                        }
                        // A transport failure only hides the dialog, shows the form and logs the
                        // trace. The fields keep their earlier values.
                        if (e != null) {
                            progressDialog.hide();
                            parentLayout.setVisibility(View.VISIBLE);

                            e.printStackTrace();
                        } else if (result != null) {

                            int responseCode = result.getHeaders().code();

                            if (responseCode == 200) {

                                String response = result.getResult();
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    JSONArray jsonArray = jsonObject.getJSONArray("EmployeeDetailsResult");
                                    List<EmployeeModel> data = new ArrayList<>();
                                    // Each element overwrites the same three fields, so with
                                    // several entries the last one wins. An empty array leaves the
                                    // fields unchanged.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        EmployeeModel model = new EmployeeModel();
                                        // getString throws JSONException when a key is missing.
                                        // The catch below then leaves any fields already set by
                                        // earlier elements in place.
                                        model.setName(object.getString("name"));
                                        model.setDepartment(object.getString("Department"));
                                        model.setDesignation(object.getString("Designation"));
                                        usernameEditText.setText(object.getString("name"));
                                        usernameEditText.setEnabled(false);
                                        departmentEditText.setText(object.getString("Department"));
                                        departmentEditText.setEnabled(false);
                                        designationEditText.setText(object.getString("Designation"));
                                        designationEditText.setEnabled(false);
                                        data.add(model);
                                    }





                                } catch (JSONException e1) {
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);
                                    e1.printStackTrace();
                                }
                            } else if (responseCode == 500) {
                                Toast.makeText(UserRegistrationActivity.this, "Server Id Error", Toast.LENGTH_SHORT).show();
                                progressDialog.hide();
                                parentLayout.setVisibility(View.VISIBLE);

                            } else if (responseCode == 400) {
                                Toast.makeText(UserRegistrationActivity.this, "Connection Validation Error", Toast.LENGTH_SHORT).show();
                                progressDialog.hide();
                                parentLayout.setVisibility(View.VISIBLE);

                            } else if (responseCode == 404) {
                                Toast.makeText(UserRegistrationActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                                progressDialog.hide();
                                parentLayout.setVisibility(View.VISIBLE);

                            } else if (responseCode == 401) {
                                Toast.makeText(UserRegistrationActivity.this, "Unauthorised Person", Toast.LENGTH_SHORT).show();
                                progressDialog.hide();
                                parentLayout.setVisibility(View.VISIBLE);

                            } else if (responseCode == 201) {
                                Toast.makeText(UserRegistrationActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
                                progressDialog.hide();
                                parentLayout.setVisibility(View.VISIBLE);

                            } else if (responseCode == 408) {
                                Toast.makeText(UserRegistrationActivity.this, "Time out Error", Toast.LENGTH_SHORT).show();
                                progressDialog.hide();
                                parentLayout.setVisibility(View.VISIBLE);

                            }
                        }
                    }
                });


    }
    // Reads the Firebase reg id from shared preferences
    private void displayFirebaseRegId() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        pushNotificationId = pref.getString("regId", null);

        // A missing or empty reg id is only logged. Nothing retries the read.
        if (TextUtils.isEmpty(pushNotificationId)) {
            Log.e(TAG, "Firebase Reg Id is not received yet!");
        }
    }
    @Override
    public void onClick(View view) {
        // The ids are compared against R.id constants, and views without a case here are ignored.
        switch (view.getId()){
            case R.id.register_button:
               // With a null user kind the register button does nothing.
               if(!NullUtility.isNull(mUserType)){
                   if(mUserType.equals("public")){
                       // isValidPhone already implies ten digits, so a number that fails the
                       // pattern gets the invalid-number message below.
                       if(!NullUtility.isNull(usernameEditText.getText().toString())
                               && isValidPhone(mobileEditText.getText().toString())
                               && !NullUtility.isNull(mobileEditText.getText().toString())
                               && mobileEditText.getText().toString().length()>9){

                           // Starts connectToLog and then the registration request. Both are
                           // asynchronous, so their responses can come back in either order.
                           connectToLog();

                           connectToRegistrationServer();

                       }

                       else if(NullUtility.isNull(usernameEditText.getText().toString())){
                           // Snackbar hides itself when its action is clicked, so the empty "Ok"
                           // listener is enough to close the indefinite message.
                           snackbar = Snackbar
                                   .make(parentLayout, "Username should not be empty", Snackbar.LENGTH_INDEFINITE)
                                   .setAction("Ok", new View.OnClickListener() {
                                       @Override
                                       public void onClick(View view) {

                                       }
                                   });

                           snackbar.setActionTextColor(ResourcesCompat.getColor(getResources(), R.color.colorRed, null));

                           snackbar.show();
                       }else if(NullUtility.isNull(mobileEditText.getText().toString())){
                           snackbar = Snackbar
                                   .make(parentLayout, "Mobile should not be empty", Snackbar.LENGTH_INDEFINITE)
                                   .setAction("Ok", new View.OnClickListener() {
                                       @Override
                                       public void onClick(View view) {

                                       }
                                   });

                           snackbar.setActionTextColor(ResourcesCompat.getColor(getResources(), R.color.colorRed, null));

                           snackbar.show();

                       }else if(!isValidPhone(mobileEditText.getText().toString())){

                           snackbar = Snackbar
                                   .make(parentLayout, "Enter your valid Mobile No", Snackbar.LENGTH_INDEFINITE)
                                   .setAction("Ok", new View.OnClickListener() {
                                       @Override
                                       public void onClick(View view) {

                                       }
                                   });

                           snackbar.setActionTextColor(ResourcesCompat.getColor(getResources(), R.color.colorRed, null));

                           snackbar.show();

                       }

                   }else{

                       // Official, management and any other non-public kind need the name, mobile,
                       // employee id, department and designation, plus a valid phone number. The
                       // ERP id and email are not checked. Name, department and designation are
                       // disabled, so this branch passes only after a lookup has filled them.
                       if(!NullUtility.isNull(usernameEditText.getText().toString())
                               && !NullUtility.isNull(mobileEditText.getText().toString())
                               && !NullUtility.isNull(empIdEditText.getText().toString())
                       && !NullUtility.isNull(departmentEditText.getText().toString())
                               && !NullUtility.isNull(designationEditText.getText().toString())
                               && isValidPhone(mobileEditText.getText().toString())
                               && mobileEditText.getText().toString().length()>9){

                           connectToRegistrationServer();

                       }

                       else if(NullUtility.isNull(usernameEditText.getText().toString())){
                           snackbar = Snackbar
                                   .make(parentLayout, "Username should not be empty", Snackbar.LENGTH_INDEFINITE)
                                   .setAction("Ok", new View.OnClickListener() {
                                       @Override
                                       public void onClick(View view) {

                                       }
                                   });

                           snackbar.setActionTextColor(ResourcesCompat.getColor(getResources(), R.color.colorRed, null));

                           snackbar.show();
                       }else if(NullUtility.isNull(mobileEditText.getText().toString())){
                           snackbar = Snackbar
                                   .make(parentLayout, "Mobile should not be empty", Snackbar.LENGTH_INDEFINITE)
                                   .setAction("Ok", new View.OnClickListener() {
                                       @Override
                                       public void onClick(View view) {

                                       }
                                   });

                           snackbar.setActionTextColor(ResourcesCompat.getColor(getResources(), R.color.colorRed, null));

                           snackbar.show();

                       }
                       else if(!isValidPhone(mobileEditText.getText().toString())){
                           snackbar = Snackbar
                                   .make(parentLayout, "Enter Valid Mobile Number", Snackbar.LENGTH_INDEFINITE)
                                   .setAction("Ok", new View.OnClickListener() {
                                       @Override
                                       public void onClick(View view) {

                                       }
                                   });

                           snackbar.setActionTextColor(ResourcesCompat.getColor(getResources(), R.color.colorRed, null));

                           snackbar.show();

                       }
                       else if(NullUtility.isNull(empIdEditText.getText().toString())){

                           snackbar = Snackbar
                                   .make(parentLayout, "Emp should not be empty", Snackbar.LENGTH_INDEFINITE)
                                   .setAction("Ok", new View.OnClickListener() {
                                       @Override
                                       public void onClick(View view) {

                                       }
                                   });

                           snackbar.setActionTextColor(ResourcesCompat.getColor(getResources(), R.color.colorRed, null));

                           snackbar.show();
                       }
                       else if(NullUtility.isNull(designationEditText.getText().toString())){

                           snackbar = Snackbar
                                   .make(parentLayout, "Designation should not be empty", Snackbar.LENGTH_INDEFINITE)
                                   .setAction("Ok", new View.OnClickListener() {
                                       @Override
                                       public void onClick(View view) {

                                       }
                                   });

                           snackbar.setActionTextColor(ResourcesCompat.getColor(getResources(), R.color.colorRed, null));

                           snackbar.show();
                       }
                       else if(NullUtility.isNull(departmentEditText.getText().toString())){

                           snackbar = Snackbar
                                   .make(parentLayout, "Department should not be empty", Snackbar.LENGTH_INDEFINITE)
                                   .setAction("Ok", new View.OnClickListener() {
                                       @Override
                                       public void onClick(View view) {

                                       }
                                   });

                           snackbar.setActionTextColor(ResourcesCompat.getColor(getResources(), R.color.colorRed, null));

                           snackbar.show();
                       }
                       else if(mobileEditText.getText().toString().length()<10){

                           snackbar = Snackbar
                                   .make(parentLayout, "Enter your Valid Mobile No", Snackbar.LENGTH_INDEFINITE)
                                   .setAction("Ok", new View.OnClickListener() {
                                       @Override
                                       public void onClick(View view) {

                                       }
                                   });

                           snackbar.setActionTextColor(ResourcesCompat.getColor(getResources(), R.color.colorRed, null));

                           snackbar.show();
                       }


                   }
               }


                break;
            case R.id.back_button:
                onBackPressed();
                break;

            // The camera permission gates the whole picker, even for the gallery option. A grant
            // answered in onRequestPermissionsResult does not reopen the picker, so the user has
            // to tap again.
            case R.id.profile_pic:

                if (checkMediaPermission()) {
                    selectImage();
                } else {
                    requestMediaPermission();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Defers entirely to the default back behaviour, which finishes this screen.
        super.onBackPressed();
    }

    /**
     * Posts {"userid": <mobile>} as the "serviceinput" form field. On a 200 it shows the server's
     * Message, whatever ResultStatus says. It has no 408 branch.
     */
    private void connectToLog(){

        try {
            jsonParams = new JSONObject();
            jsonParams.put("userid", mobileEditText.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Ion.with(this)
                .load("POST",  Constants.TEST_URL_APP_FEEDBACK)
                .setTimeout(5000 * 10)
                .setHeader("Content-Type","application/x-www-form-urlencoded")
                .setBodyParameter("serviceinput",String.valueOf(jsonParams))
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        // This call never shows the dialog, but it runs alongside registration.
                        // Its error paths therefore hide the dialog and show the form that
                        // connectToRegistrationServer hid.
                        if (e != null) {
                            progressDialog.hide();
                            parentLayout.setVisibility(View.VISIBLE);

                            e.printStackTrace();
                        } else if (result != null) {

                            int responseCode = result.getHeaders().code();

                            if (responseCode == 200) {

                                String response = result.getResult();
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    if (jsonObject.getString("ResultStatus").equals("true")) {
                                        Toast.makeText(UserRegistrationActivity.this, "" + jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();

                                    } else {
                                        Toast.makeText(UserRegistrationActivity.this, "" + jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                                    }

                                } catch (JSONException e1) {

                                    e1.printStackTrace();
                                }
                            } else if (responseCode == 500) {
                                Toast.makeText(UserRegistrationActivity.this, "Server Id Error", Toast.LENGTH_SHORT).show();
                                progressDialog.hide();
                                parentLayout.setVisibility(View.VISIBLE);

                            } else if (responseCode == 400) {
                                Toast.makeText(UserRegistrationActivity.this, "Connection Validation Error", Toast.LENGTH_SHORT).show();
                                progressDialog.hide();
                                parentLayout.setVisibility(View.VISIBLE);

                            } else if (responseCode == 404) {
                                Toast.makeText(UserRegistrationActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                                progressDialog.hide();
                                parentLayout.setVisibility(View.VISIBLE);

                            } else if (responseCode == 401) {
                                Toast.makeText(UserRegistrationActivity.this, "Unauthorised Person", Toast.LENGTH_SHORT).show();
                                progressDialog.hide();
                                parentLayout.setVisibility(View.VISIBLE);

                            } else if (responseCode == 201) {
                                Toast.makeText(UserRegistrationActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
                                progressDialog.hide();
                                parentLayout.setVisibility(View.VISIBLE);

                            }
                        }
                    }
                });
    }
    private void requestMediaPermission() {
        // Asks only for CAMERA, and uses MY_PERMISSIONS_REQUEST_RECORD_AUDIO as the code that
        // onRequestPermissionsResult matches.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_RECORD_AUDIO);
    }
    /**
     * Shows three options and finds the choice by comparing the tapped label with the stored
     * strings. Duplicate labels would therefore resolve to the first match in the if chain.
     */
    private void selectImage() {

        final CharSequence[] items = { mTakePhotoString, mChooseLibraryString,
                mCancelString };

        AlertDialog.Builder builder = new AlertDialog.Builder(UserRegistrationActivity.this);
        builder.setTitle(mUploadPhotoString);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // On API 21 and above the gallery option checks READ_EXTERNAL_STORAGE first. When
                // it is missing, askPermissionForGallery runs, and a grant reopens this dialog.
                // Below 21 the gallery opens without a check.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (items[item].equals(mTakePhotoString)) {

                        // No output URI is given, so the camera app returns only a small bitmap in
                        // the "data" extra, which onCaptureImageResult reads.
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, REQUEST_CAMERA);

                    } else if (items[item].equals(mChooseLibraryString)) {

                        if (checkPermissionForGallery()) {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");
                            startActivityForResult(Intent.createChooser(intent, mSelectFileString), SELECT_FILE);
                        } else {
                            askPermissionForGallery();
                        }
                    } else if (items[item].equals(mCancelString)) {
                        dialog.dismiss();
                    }
                }else{
                    if (items[item].equals(mTakePhotoString)) {

                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, REQUEST_CAMERA);

                    } else if (items[item].equals(mChooseLibraryString)) {

                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(Intent.createChooser(intent, mSelectFileString), SELECT_FILE);
                    } else if (items[item].equals(mCancelString)) {
                        dialog.dismiss();
                    }

                }

            }
        });
        builder.show();
    }


    /**
     * A cancelled or failed pick is ignored, so the previous image and strBase64 stay as they
     * were.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_FILE){
                // Gallery results are processed only on API 16 and above, matching the JELLY_BEAN
                // target of onSelectFromGalleryResult.
                if (Build.VERSION.SDK_INT >= 16) {
                    onSelectFromGalleryResult(data);
                }

            }else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }

    /**
     * Takes the thumbnail from the "data" extra, writes its PNG bytes to a timestamp-named file in
     * external storage, shows it and stores its Base64 in strBase64 and in preferences.
     */
    private void onCaptureImageResult(Intent data) {
        strBase64 = null;
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A missing thumbnail leaves the byte buffer empty. strBase64 then becomes "" and the
        // picture view gets a null bitmap.
        if (thumbnail != null) {
            thumbnail.compress(Bitmap.CompressFormat.PNG, 80, bytes);
        }
        File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
        FileOutputStream fo = null;
        // A failed write is only logged. The Base64 and the picture still come from the in-memory
        // bytes, while selectedFilePath points to a file that may not exist.
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fo != null) {
                try {
                    fo.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        profilePic.setImageBitmap(thumbnail);
        // Base64.DEFAULT inserts line breaks, and that text is what goes into preferences and the
        // ProfileURL field.
        strBase64 = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);


        userSavedPreference.setProfileImage(strBase64);

        selectedFilePath = destination.getAbsolutePath();
        multiPartPrfImageFile= new File(selectedFilePath);


    }

    /**
     * Looks up the file path of the picked image, decodes it with a power-of-two sample size and
     * shows it. It stores the Base64 of a copy resized to 400 px on its longer side.
     */
    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void onSelectFromGalleryResult(Intent data) {
        // Cleared first, so a pick that cannot be decoded drops the Base64 of an earlier image
        // instead of keeping it.
        strBase64 = null;
        Bitmap bm = null;
        Uri selectedImage = data.getData();
        String[] filePath = { MediaStore.Images.Media.DATA };
        Cursor c = getContentResolver().query(selectedImage, filePath, null,
                null, null);

        // When the query gives no cursor, nothing changes apart from the cleared strBase64.
        if (c != null) {
            int columnIndex = c.getColumnIndexOrThrow(filePath[0]);
            // A cursor with no row gives no path, which decodes to no bitmap below.
            String picturePath = c.moveToFirst() ? c.getString(columnIndex) : null;
            c.close();

            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass reads only the width and height without allocating pixels. The
            // second decode below uses the sample size worked out from them.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(picturePath, options);
            int scale = 1;
            int REQUIRED_SIZE = 500;

            // Doubles the scale while both halved sides stay at least 500. For a 2000x1500 image:
            // 1000 and 750 pass, so the scale becomes 2; then 500 passes but 375 fails, so
            // decoding gives 1000x750.
            while (options.outWidth / scale / 2 >= REQUIRED_SIZE
                    && options.outHeight / scale / 2 >= REQUIRED_SIZE) {
                scale *= 2;
            }
            options.inSampleSize = scale;
            options.inJustDecodeBounds = false;
            bm = BitmapFactory.decodeFile(picturePath, options);
            // An image that still cannot be decoded leaves the picture and selectedFilePath
            // unchanged, with strBase64 null.
            if (bm == null) {
                return;
            }

            profilePic.setImageBitmap(bm);
            // The view shows the sampled bitmap, while the Base64 comes from the smaller resized
            // copy. For the 1000x750 example the copy is 400x300.
            strBase64 = encodeImage(getResizedBitmap(bm, 400));

            userSavedPreference.setProfileImage(strBase64);

            selectedFilePath = picturePath;
        }
    }


    /**
     * Bitmap.compress ignores the quality value for PNG, so the 80 has no effect and the output is
     * lossless.
     */
    private String encodeImage(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 80, baos);
        byte[] b = baos.toByteArray();
        // Base64.DEFAULT output also contains line breaks.
        String strBase64 = Base64.encodeToString(b, Base64.DEFAULT);
        return strBase64;
    }


    /**
     * Scales the longer side to requiredSize and keeps the aspect ratio, truncating the other
     * side. For 1000x750 the ratio is 1.333, giving 400 by (int)(400/1.333) = 300. A square image
     * takes the else branch and becomes 400x400.
     */
    private Bitmap getResizedBitmap(Bitmap bitmap, int requiredSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float aspcetratio = (float) width / (float) height;
        if (aspcetratio > 1) {
            width = requiredSize;
            height = (int) (requiredSize / aspcetratio);
        } else {
            height = requiredSize;
            width = (int) (requiredSize * aspcetratio);
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Returns the DATA column of the first row for the URI. Returns null for a null URI, and falls
     * back to uri.getPath() when no cursor comes back or an exception or OutOfMemoryError is
     * caught.
     */
    public String getPath(Uri uri) {
        if( uri == null ) {
            return null;
        }
        // this will only work for images selected from gallery
        try {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = managedQuery(uri, projection, null, null, null);
            if (cursor != null) {
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // An empty cursor makes getString throw, and the catch below turns that into the
                // getPath() fallback.
                cursor.moveToFirst();
                return cursor.getString(column_index);
            }
        } catch(IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch(OutOfMemoryError o) {
            o.printStackTrace();
        }
        return uri.getPath();
    }
    private void askPermissionForGallery() {
        // Asks for READ_EXTERNAL_STORAGE under PERMISSION_REQUEST_GALLERY on API 16 and above. The
        // else-if path repeats the same version test, so below 16 no request is made.
        if (Build.VERSION.SDK_INT >= 16) {
            ActivityCompat.requestPermissions(UserRegistrationActivity.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_GALLERY);
        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(UserRegistrationActivity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            if (Build.VERSION.SDK_INT >= 16) {
                ActivityCompat.requestPermissions(UserRegistrationActivity.this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_GALLERY);
            }
        }
    }

    private boolean checkPermissionForGallery() {
        int result = 0;
        // Below API 16 result stays 0, which is the value of PERMISSION_GRANTED, so the permission
        // counts as granted there.
        if (Build.VERSION.SDK_INT >= 16) {
            result = ContextCompat.checkSelfPermission(UserRegistrationActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        return result == PackageManager.PERMISSION_GRANTED;
    }


    private boolean checkMediaPermission() {
        int result = ContextCompat.checkSelfPermission(UserRegistrationActivity.this, Manifest.permission.CAMERA);
        return result == PackageManager.PERMISSION_GRANTED;

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults array, as when a request is interrupted, counts as a denial in
        // every case. The location and gallery cases return before super is called; the camera
        // case breaks and reaches it.
        switch (requestCode) {
            // A grant here sends nothing: registration waits for the register button.
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission Granted

                } else {

                    Toast.makeText(UserRegistrationActivity.this, "GPS permission got denied", Toast.LENGTH_SHORT).show();
                }

                return;

            case PERMISSION_REQUEST_GALLERY:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A gallery grant reopens the option dialog rather than the gallery itself, so
                    // the user picks the option again.
                    selectImage();
                } else {
                    Toast.makeText(UserRegistrationActivity.this, "Media permission denied", Toast.LENGTH_SHORT)
                            .show();
                }
                return;
            case MY_PERMISSIONS_REQUEST_RECORD_AUDIO:
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(UserRegistrationActivity.this, "Media permission denied", Toast.LENGTH_SHORT).show();
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void requestGpsPermission() {
        // Only coarse location is requested. The result is handled under PERMISSION_REQUEST_CODE.
        ActivityCompat.requestPermissions(UserRegistrationActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_CODE);
    }


    private boolean checkGpsPermission() {
        int result = ContextCompat.checkSelfPermission(UserRegistrationActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Reads ANDROID_ID and the GPS coordinates, then builds one of three payloads by user kind. It
     * saves the submitted values to preferences before posting, so they stay stored even if the
     * server rejects the registration.
     */
    private void connectToRegistrationServer() {


        deviceId = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        String latitude = String.valueOf(gps.getLatitude());
        String longtitude =  String.valueOf(gps.getLongitude());


        // When either coordinate counts as null to NullUtility, no request is sent and an
        // indefinite snackbar is shown instead.
        if(!NullUtility.isNull(latitude) && !NullUtility.isNull(longtitude)){

                // A user who picked no image sends "" as ProfileURL on the public path. Official
                // and management always send "123" in its place.
                if(NullUtility.isNull(strBase64)){
                    strBase64="";
                }

        // All three payloads carry the same keys, including "ERP ID" with its space. They differ
        // in UserType, in which fields are filled and in whether values are trimmed.
        if (mUserType.equals("public")){

            jsonParams = new JSONObject();
            try {
                jsonParams.put("DeviceId", deviceId);
                jsonParams.put("PushnotificationId", userSavedPreference.getPushNotificationId());
                jsonParams.put("DeviceType", "1");
                jsonParams.put("ProfileURL", strBase64);
                jsonParams.put("EmployeeID", "");
                jsonParams.put("ERP ID", "");
                jsonParams.put("Name", usernameEditText.getText().toString());
                jsonParams.put("Latitude", latitude);
                jsonParams.put("Longitude", longtitude);
                jsonParams.put("Email",emailEditText.getText().toString());
                jsonParams.put("Mobile", mobileEditText.getText().toString());
                jsonParams.put("UserType","Public");
                jsonParams.put("AadhaarNo", adhaarEditText.getText().toString());
                jsonParams.put("Zone","");
                jsonParams.put("Division","");
                jsonParams.put("DoorNo",doorNoEditText.getText().toString());
                jsonParams.put("Area", areaEditText.getText().toString());
                jsonParams.put("Location", "");
                jsonParams.put("Street",streetEditText.getText().toString());
                jsonParams.put("Pincode", pinCodeEditText.getText().toString());
                jsonParams.put("PropertyTaxNos", propertyEditText.getText().toString());

                // Wraps the body under "serviceinput", the same form field connectToLog uses.
                params = new HashMap<String, String>();
                params.put("serviceinput", String.valueOf(jsonParams));

                userSavedPreference.setMobile(mobileEditText.getText().toString());
                userSavedPreference.setUserName(usernameEditText.getText().toString());
                userSavedPreference.setEmail(emailEditText.getText().toString());
                userSavedPreference.setCapturedImage(strBase64);
                userSavedPreference.setLattitude(latitude);
                userSavedPreference.setLongitude(longtitude);
                userSavedPreference.setDeviceId(deviceId);


                Map<String, String> requestHeaders = new HashMap<>();
                requestHeaders.put("Content-Type", "application/x-www-form-urlencoded");

                // The dialog and the hidden form are restored in success. failure() leaves them as
                // they are.
                progressDialog.show();
                parentLayout.setVisibility(View.GONE);


                IonCall ionCall = new IonCall();
                ionCall.setListener(this);
                // Public users post to TEST_URL_USER_REGISTRATION, while official and management
                // share the _OFFICIAL endpoint. The "UserRegistration" tag passed here is what
                // success checks before it handles the response.
                ionCall.setnetworkCall(Constants.TEST_URL_USER_REGISTRATION, this, "POST", jsonParams, "UserRegistration", progressDialog);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else if (mUserType.equals("official")) {

            // The official payload trims its text fields and sends the Aadhaar field. The address
            // keys are sent empty.
            jsonParams = new JSONObject();
            try {
                jsonParams.put("DeviceId", deviceId);
                jsonParams.put("PushnotificationId", userSavedPreference.getPushNotificationId());
                jsonParams.put("DeviceType", "1");
                jsonParams.put("ProfileURL","123");
                jsonParams.put("EmployeeID", empIdEditText.getText().toString().trim());
                jsonParams.put("ERP ID", erpIdEditText.getText().toString().trim());
                jsonParams.put("Name", usernameEditText.getText().toString());
                jsonParams.put("Latitude", latitude);
                jsonParams.put("Longitude", longtitude);
                jsonParams.put("Email",emailEditText.getText().toString().trim());
                jsonParams.put("Mobile", mobileEditText.getText().toString().trim());
                jsonParams.put("UserType","Official");
                jsonParams.put("AadhaarNo",adhaarEditText.getText().toString().trim());
                jsonParams.put("Zone","");
                jsonParams.put("Division","");
                jsonParams.put("DoorNo","");
                jsonParams.put("Area", "");
                jsonParams.put("Location", "");
                jsonParams.put("Street","");
                jsonParams.put("Pincode", "");
                jsonParams.put("PropertyTaxNos", "");

                params = new HashMap<String, String>();
                params.put("serviceinput", String.valueOf(jsonParams));

                userSavedPreference.setMobile(mobileEditText.getText().toString());
                userSavedPreference.setUserName(usernameEditText.getText().toString());
                userSavedPreference.setEmail(emailEditText.getText().toString());
                userSavedPreference.setCapturedImage(strBase64);
                userSavedPreference.setLattitude(latitude);
                userSavedPreference.setLongitude(longtitude);
                userSavedPreference.setDeviceId(deviceId);

                Map<String, String> requestHeaders = new HashMap<>();
                requestHeaders.put("Content-Type", "application/x-www-form-urlencoded");

                progressDialog.show();
                parentLayout.setVisibility(View.GONE);


               IonCall ionCall = new IonCall();
                ionCall.setListener(this);
                ionCall.setnetworkCall(Constants.TEST_URL_USER_REGISTRATION_OFFICIAL, this, "POST", jsonParams, "UserRegistration", progressDialog);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else{
            // Every non-public, non-official kind reaches this branch and is sent as "Management"
            // with the untrimmed employee and ERP ids.
            jsonParams = new JSONObject();
            try {
                jsonParams.put("DeviceId", deviceId);
                jsonParams.put("PushnotificationId", userSavedPreference.getPushNotificationId());
                jsonParams.put("DeviceType", "1");
                jsonParams.put("ProfileURL", "123");
                jsonParams.put("EmployeeID", empIdEditText.getText().toString());
                jsonParams.put("ERP ID", erpIdEditText.getText().toString());
                jsonParams.put("Name", usernameEditText.getText().toString());
                jsonParams.put("Latitude", latitude);
                jsonParams.put("Longitude", longtitude);
                jsonParams.put("Email", emailEditText.getText().toString());
                jsonParams.put("Mobile", mobileEditText.getText().toString());
                jsonParams.put("UserType", "Management");
                jsonParams.put("AadhaarNo","");
                jsonParams.put("Zone","");
                jsonParams.put("Division","");
                jsonParams.put("DoorNo","");
                jsonParams.put("Area", "");
                jsonParams.put("Location", "");
                jsonParams.put("Street","");
                jsonParams.put("Pincode", "");
                jsonParams.put("PropertyTaxNos", "");

                params = new HashMap<String, String>();
                params.put("serviceinput", String.valueOf(jsonParams));

                userSavedPreference.setMobile(mobileEditText.getText().toString());
                userSavedPreference.setUserName(usernameEditText.getText().toString());
                userSavedPreference.setEmail(emailEditText.getText().toString());
                userSavedPreference.setCapturedImage(strBase64);
                userSavedPreference.setLattitude(latitude);
                userSavedPreference.setLongitude(longtitude);
                userSavedPreference.setDeviceId(deviceId);


                Map<String, String> requestHeaders = new HashMap<>();
                requestHeaders.put("Content-Type", "application/x-www-form-urlencoded");

                progressDialog.show();
                parentLayout.setVisibility(View.GONE);

                IonCall ionCall = new IonCall();
                ionCall.setListener(this);
                ionCall.setnetworkCall(Constants.TEST_URL_USER_REGISTRATION_OFFICIAL, this, "POST", jsonParams, "UserRegistration", progressDialog);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        }else{

            snackbar = Snackbar
                    .make(parentLayout, "Latitude & longitude should not empty", Snackbar.LENGTH_INDEFINITE)
                    .setAction("Ok", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });

            snackbar.setActionTextColor(ResourcesCompat.getColor(getResources(), R.color.colorRed, null));

            snackbar.show();
        }
    }

    /**
     * Ignores a null response or any other tag. A true ResultStatus moves public users to
     * OtpActivity with the mobile number, and official or management users to
     * RegistrationConfirmationScreen. A kind matching neither check leaves the dialog shown.
     */
    @Override
    public void success(String response, String className) {
              if(response !=null){
              if (className.equals("UserRegistration")){

                  if (mUserType.equals("public")) {

                          try {
                              JSONObject jsonObject = new JSONObject(response);
                              final String message = jsonObject.getString("Message");
                              // ResultStatus is compared as the string "true", so a JSON boolean
                              // true would take the failure branch only if getString rendered it
                              // differently. Here getString returns "true" for both.
                              if (jsonObject.getString("ResultStatus").equals("true")) {
                                  parentLayout.setVisibility(View.VISIBLE);
                                  progressDialog.hide();
                                  Intent otpIntent = new Intent(UserRegistrationActivity.this, OtpActivity.class);
                                  otpIntent.putExtra("mobile", mobileEditText.getText().toString());
                                  startActivity(otpIntent);

                              } else {
                                  parentLayout.setVisibility(View.VISIBLE);
                                  progressDialog.hide();

                                  // A server message containing "Duplicate Mobile Number" is
                                  // replaced with a friendlier toast. Any other failure message is
                                  // shown as it came.
                                  if (message.trim().contains("Duplicate Mobile Number")) {
                                      Toast.makeText(UserRegistrationActivity.this, "Mobile Number is Already Registered", Toast.LENGTH_SHORT).show();
                                  } else {
                                      Toast.makeText(UserRegistrationActivity.this, "" + jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                                  }
                              }
                          } catch (JSONException e1) {
                              parentLayout.setVisibility(View.VISIBLE);
                              progressDialog.hide();
                              e1.printStackTrace();
                          }
                  }else if (mUserType.equals("official") || mUserType.equals("management")){
                      try {
                          JSONObject jsonObject = new JSONObject(response);
                          String message = jsonObject.getString("Message");
                          if (jsonObject.getString("ResultStatus").equals("true")) {
                              parentLayout.setVisibility(View.VISIBLE);
                              progressDialog.hide();
                              startActivity(new Intent(UserRegistrationActivity.this, RegistrationConfirmationScreen.class));

                          } else {
                              parentLayout.setVisibility(View.VISIBLE);
                              progressDialog.hide();

                              // Official and management registrations also report a duplicate
                              // employee id under this message, so the toast names both.
                              if(message.trim().contains("Duplicate Mobile Number")){
                                  Toast.makeText(UserRegistrationActivity.this, "Mobile Number or Employee ID is Already Registered", Toast.LENGTH_SHORT).show();
                              }else{
                                  Toast.makeText(UserRegistrationActivity.this, "" + jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                              }
                          }
                      } catch (JSONException e1) {
                          parentLayout.setVisibility(View.VISIBLE);
                          progressDialog.hide();
                          e1.printStackTrace();
                      }

                  }

            }
        }
    }

    /**
     * Does nothing, so after a failed request the form stays hidden unless the dialog is dismissed
     * elsewhere.
     */
    @Override
    public void failure() {

    }
}
