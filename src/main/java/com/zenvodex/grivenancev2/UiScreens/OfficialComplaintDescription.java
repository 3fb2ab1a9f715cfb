/*
 * Shows one complaint to an official and lets the official move it to a new status. Creation reads
 * the complaint id and a flag from the launching intent, binds the views, then posts the id to the
 * description endpoint and fills the header, status icon and comment list from the reply, storing
 * the raw open date in shared preferences. Picking an action sets a status code and rebinds the
 * update button; forwarding first walks a department, designation and employee lookup chain. A
 * photo from camera or gallery becomes a Base64 string sent with the status post, and a gallery
 * photo must first pass a date check against the stored open date.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvodex.grivenancev2.Adapter.ComplaintDescriptionAdapter;
import com.zenvodex.grivenancev2.Adapter.MySpinnerAdapter;
import com.zenvodex.grivenancev2.Helper.ButtonClickListener;
import com.zenvodex.grivenancev2.Helper.CircularImageView;
import com.zenvodex.grivenancev2.Helper.NullUtility;
import com.zenvodex.grivenancev2.Helper.UserSavedPreference;
import com.zenvodex.grivenancev2.Model.CommentModel;
import com.zenvodex.grivenancev2.Model.ComplaintHistoryModel;
import com.zenvodex.grivenancev2.Model.UserImagesModel;
import com.zenvodex.grivenancev2.NetworkUtility.Constants;
import com.zenvodex.grivenancev2.R;
import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import dmax.dialog.SpotsDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in instance fields shared by the network callbacks, the spinner listeners and
 * the button listeners, so a value such as actionStatus, empID or strBase64 holds whatever the
 * most recent callback or selection wrote.
 */
public class OfficialComplaintDescription extends AppCompatActivity{

    private Toolbar mToolbar;
    /**
     * Header text views. The description callback writes zone, division, address, type,
     * description, complaint id, official name, open date and citizen name into them.
     * mInvalidComplaint is only made visible when the reply cannot be parsed while flag is set.
     */
    private TextView mOfficialName, mComplaintIdTextView,mComplaintOpenDateTextview,mCitizenNameTextview,
            mAddressTextview,mZoneTextview,mDivisionTextview,mAreaTextview,mStreetTextview,mComplaintType,
            mLandmarkTextview, mUpdateTextView, mContactTextview,mComplaintDesc,complaintStatus,
            mOfficialTextview,mInvalidComplaint,updateText,mReopenTextView;
    private ImageView mBackButton,mStatusImage,mCallButton,headerImage,mSetImage;
    private ExpandableHeightListView mComplaintListView;
    private ComplaintDescriptionAdapter descriptionAdapter;
    private Spinner actionSpinner,departmentSpinner,designationSpinner,empSpinner;
    private LinearLayout statusLayout,departmentLayout,designationLayout,commentLayout,
            listLinearLayout,updateStatusLayout,nameLayout,submitLayout,parentLayout;
    /**
     * Labels of the action spinner. Position 0 is the prompt, and the other labels double as the
     * case keys in connectToActionService, so renaming one here needs the same change there.
     */
    private List<String> actionList;
    /**
     * actionId holds the chosen action label, actionStatus the status code posted for it, empID
     * the employee id sent as ToUser, complaintId the id from the intent, imgMand the reply's
     * imgmandatory value ("1" makes a photo required to resolve), officeMobile the number for the
     * dial button, and strBase64 the encoded photo, or null when none is attached.
     */
    private String actionId,empID,actionStatus,usertype,complaintId,
            formattedOpenDate,strBase64,selectedFilePath,mUploadPhotoString,mTakePhotoString,
            mChooseLibraryString,mCancelString,mSelectFileString,officeMobile,imgMand;
    /**
     * One SpotsDialog reused for every lookup; it is hidden rather than dismissed after each
     * request so the next request can show it again.
     */
    private AlertDialog progressDialog;
    /**
     * Rebuilt from scratch on each description reply; a history entry is only added to it when
     * that entry has at least one comment.
     */
    private List<ComplaintHistoryModel> complaintdescDataList;
    private List<CommentModel> commentDataList;
    /**
     * Collects the images of every comment of an entry into one flat list, which is handed to the
     * adapter alongside the comment list.
     */
    private List<UserImagesModel> userImageData;
    /**
     * File of the last attached photo, set together with selectedFilePath whenever an image is
     * accepted from camera or gallery.
     */
    private File multiPartPrfImageFile;
    private boolean status,flag;
    private FragmentManager fm;
    private FragmentTransaction ft;
    private CircularImageView expandableImage;
    private EditText expandableEditText;
    private Button updateButton,submitButton;
    /**
     * Supplies the user type passed back to the navigation screen and the token sent with every
     * status post.
     */
    private UserSavedPreference userSavedPreference;
    /**
     * Handle to the "sharedPreference" file whose preferenceDate key carries the complaint's raw
     * open date from the description reply to the gallery date check.
     */
    SharedPreferences mPrefs;
    /**
     * Permission request codes: 1 for the camera, 2 for storage reads before opening the gallery,
     * 11 for phone calls.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    private static final int PERMISSION_REQUEST_GALLERY = 2;
    private static final int PERMISSION_REQUEST_CALL_CODE = 11;
    /**
     * Activity result codes that tell onActivityResult whether a result came from the camera (0)
     * or the gallery picker (1). They are a separate numbering from the permission request codes
     * above, so sharing the value 1 causes no clash.
     */
    private int REQUEST_CAMERA = 0;
    private int SELECT_FILE = 1;

    /**
     * The three calls run in a fixed order: getData must fill flag and complaintId before
     * initComponents hides panels by flag and before the request posts complaintId, and
     * initComponents must create progressDialog and parentLayout before the request shows and
     * hides them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.official_complaint_description);
        // Holding the screen in portrait means a device rotation does not recreate the activity,
        // so the request and the spinner selections made so far are not restarted.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getData();
        initComponents();
        connectToComplaintDescriptionService();
        // The gallery date check reads preferenceDate through this handle; the description
        // callback, which runs later, writes the date into the same file.
        mPrefs = getSharedPreferences("sharedPreference",
                Context.MODE_PRIVATE);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Loads the complaint's details and comment history. The reply must be a JSON array whose
     * first object holds a ComplaintListHistory array; each entry fills the header views and
     * status icon, stores the open date, and builds comment and image models for the list adapter.
     * Any unparseable reply lands in the JSONException handler, and non-200 codes only raise a
     * toast.
     */
    public void connectToComplaintDescriptionService (){
        // Hides the content while the request is in flight so half-filled fields are not shown;
        // the callback makes it visible again.
        progressDialog.show();
        parentLayout.setVisibility(View.GONE);

        // Posted as a form-encoded body with a single ComplaintId field and a 50000 ms timeout;
        // the reply is read as a plain string and parsed by hand.
        Ion.with(OfficialComplaintDescription.this).load(
                "POST",Constants.TEST_URL_COMPLAINT_DESCRIPTION).setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("ComplaintId",complaintId)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception error,
                                            Response<String> responseList) {
                        // Restoring the dialog and content before any branching means every
                        // outcome, including a network error, leaves the screen visible again.
                        progressDialog.hide();
                        parentLayout.setVisibility(View.VISIBLE);
                        // A network failure or timeout is only logged; the header views keep their
                        // layout defaults and no message is shown.
                        if (error != null) {
                            error.printStackTrace();
                        } else if (responseList != null) {
                            if (responseList.getHeaders().code() == 200) {

                                String result = responseList.getResult();

                                try {
                                    // getJSONObject(0) throws on an empty array, so an empty reply
                                    // goes straight to the JSONException handler below.
                                    JSONArray array = new JSONArray(result);
                                    JSONObject object = array.getJSONObject(0);
                                    JSONArray resultArray = object.getJSONArray("ComplaintListHistory");
                                    complaintdescDataList = new ArrayList<>();
                                    // Each history entry writes the same header views, so with
                                    // several entries the last one's values are what stay on
                                    // screen.
                                    for(int i = 0;i<resultArray.length();i++){
                                        JSONObject resultObject = resultArray.getJSONObject(i);
                                        ComplaintHistoryModel complaintHistoryModel = new ComplaintHistoryModel();
                                        complaintHistoryModel.setComplaintId(resultObject.getString("complaintid"));
                                        complaintHistoryModel.setComplaintType(resultObject.getString("complainttype"));
                                        complaintHistoryModel.setComplaintDetails(resultObject.getString("complaintdetails"));
                                        complaintHistoryModel.setCustomerMobile(resultObject.getString("CustomerMobile"));
                                        complaintHistoryModel.setOfficialMobile(resultObject.getString("OfficialMobile"));
                                        complaintHistoryModel.setCustomerName(resultObject.getString("CustomerName"));
                                        complaintHistoryModel.setZone(resultObject.getString("Zone"));
                                        complaintHistoryModel.setDivision(resultObject.getString("Division"));
                                        complaintHistoryModel.setArea(resultObject.getString("Area"));
                                        complaintHistoryModel.setComplaintOpenDate(resultObject.getString("complaintopendate"));
                                        complaintHistoryModel.setStreet(resultObject.getString("Street"));
                                        complaintHistoryModel.setLandmark(resultObject.getString("Landmark"));
                                        complaintHistoryModel.setComplaintCurrentStatus(resultObject.getString("complaintcurrentstatus"));
                                        complaintHistoryModel.setOfficialName(resultObject.getString("Officialname"));
                                        complaintHistoryModel.setDivision(resultObject.getString("Division"));
                                        // replace removes every "N" character from the zone value,
                                        // so "N7" is shown as "7" after the zone label; division
                                        // is treated the same way below.
                                        String zoneId = resultObject.getString("Zone");
                                        // Kept for the Resolved action and the submit check, which
                                        // both read imgMand later; it is refreshed for each entry.
                                        imgMand = resultObject.getString("imgmandatory");
                                        String zoneData = zoneId.replace("N","");
                                        mZoneTextview.setText(getString(R.string.zone_text)+" "+ zoneData);
                                        String divisionId = resultObject.getString("Division");
                                        // The dial button uses this value, taken from the
                                        // CustomerMobile field of the reply.
                                        officeMobile = resultObject.getString("CustomerMobile");
                                        String divisionData = divisionId.replace("N","");
                                        mDivisionTextview.setText(getString(R.string.division_text)+" "+ divisionData);
                                        mAddressTextview.setText(resultObject.getString("Street")+","+resultObject.getString("Area")+",Chennai");
                                        mComplaintType.setText(resultObject.getString("complainttype"));
                                        mComplaintDesc.setText(Html.fromHtml(resultObject.getString("complaintdetails")));
                                        mComplaintIdTextView.setText(resultObject.getString("complaintid"));
                                        mOfficialName.setText(resultObject.getString("Officialname"));
                                        // The raw open date is stored with commit, which writes
                                        // synchronously, so the value is in place before the user
                                        // can pick a gallery image that is checked against it.
                                        String strDate = resultObject.getString("complaintopendate");
                                        mPrefs = getSharedPreferences("sharedPreference",
                                                Context.MODE_PRIVATE);
                                        SharedPreferences.Editor mEditor = mPrefs.edit();
                                        mEditor.putString("preferenceDate",strDate);
                                        mEditor.commit();
                                        // split with a limit of 2 keeps everything before the
                                        // first space as the date part and drops the time part.
                                        if(strDate != null){
                                            String[] separated = strDate.split(" ", 2);
                                            String openDate = separated[0];
                                            SimpleDateFormat original = new SimpleDateFormat("yyyy-mm-dd");
                                            SimpleDateFormat target = new SimpleDateFormat("dd-mm-yyyy");
                                            Date date = null;
                                            // When parsing fails the error is only logged and
                                            // formattedOpenDate keeps whatever it already held,
                                            // which is null on the first load, and that value is
                                            // put in the text view.
                                            try {
                                                date = original.parse(openDate);
                                                formattedOpenDate =  target.format(date);
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            mComplaintOpenDateTextview.setText(formattedOpenDate);
                                        }
                                        mCitizenNameTextview.setText(resultObject.getString("CustomerName"));
                                        // REGISTERED and FORWARDED show the open icon; CLOSE,
                                        // REJECTED and COMPLETED share the resolved icon;
                                        // REOPENED, WITHDRAWN and PROCESSING each have their own
                                        // icon. Any other status leaves the icon set by the
                                        // layout.
                                        if(resultObject.getString("complaintcurrentstatus").equals("REGISTERED")){
                                            mStatusImage.setImageResource(R.drawable.open_48_red);
                                        }else if(resultObject.getString("complaintcurrentstatus").equals("CLOSE")){
                                            mStatusImage.setImageResource(R.drawable.resolved_48_red);
                                        }
                                        else if(resultObject.getString("complaintcurrentstatus").equals("REOPENED")){
                                            mStatusImage.setImageResource(R.drawable.reopen_48_red);
                                        }else if(resultObject.getString("complaintcurrentstatus").equals("WITHDRAWN")){
                                            mStatusImage.setImageResource(R.drawable.withdrawn_48_red);
                                        }else if(resultObject.getString("complaintcurrentstatus").equals("REJECTED")){
                                            mStatusImage.setImageResource(R.drawable.resolved_48_red);
                                        }else if(resultObject.getString("complaintcurrentstatus").equals("FORWARDED")){
                                            mStatusImage.setImageResource(R.drawable.open_48_red);
                                        }else if(resultObject.getString("complaintcurrentstatus").equals("COMPLETED")){
                                            mStatusImage.setImageResource(R.drawable.resolved_48_red);
                                        }else if(resultObject.getString("complaintcurrentstatus").equals("PROCESSING")){
                                            mStatusImage.setImageResource(R.drawable.on_the_job_48);
                                        }
                                        // Both lists are recreated for each history entry, so only
                                        // the comments and images of the entry being read reach
                                        // the adapter.
                                        commentDataList = new ArrayList<>();
                                        userImageData = new ArrayList<>();
                                        JSONArray resultSet = resultObject.getJSONArray("Comments");
                                        for(int j = 0;j<resultSet.length();j++){
                                            JSONObject resultSetObject = resultSet.getJSONObject(j);
                                            CommentModel commentModel = new CommentModel();
                                            commentModel.setCommentUser(resultSetObject.getString("user"));
                                            commentModel.setCommentMessage(resultSetObject.getString("message"));
                                            commentModel.setCommentDate(resultSetObject.getString("comment_date"));
                                            // getJSONArray throws when a comment has no userimages
                                            // key, which sends the whole reply to the
                                            // JSONException handler.
                                            JSONArray imageArray = resultSetObject.getJSONArray("userimages");
                                            for(int k = 0;k<imageArray.length();k++) {
                                                JSONObject imageObject = imageArray.getJSONObject(k);
                                                UserImagesModel userImagesModel = new UserImagesModel();
                                                // When NullUtility.isNull rejects the Comp_Image
                                                // value, the model is still added to userImageData
                                                // but without an image set on it.
                                                if(!NullUtility.isNull(imageObject.getString("Comp_Image"))) {
                                                    userImagesModel.setComplaintImage(imageObject.getString("Comp_Image"));
                                                }
                                                    userImageData.add(userImagesModel);
                                                    complaintHistoryModel.setUserImageData(userImageData);
                                            }
                                            commentDataList.add(commentModel);
                                            complaintHistoryModel.setCommentData(commentDataList);
                                        }
                                        // An entry with no comments hides the whole list section;
                                        // otherwise an adapter is built over the full comment and
                                        // image lists, with a click listener that does nothing.
                                        if(commentDataList.size() == 0){
                                           listLinearLayout.setVisibility(View.GONE);

                                        }else
                                        {
                                            descriptionAdapter = new ComplaintDescriptionAdapter(OfficialComplaintDescription.this, commentDataList, userImageData, userSavedPreference, new ButtonClickListener() {
                                                @Override
                                                public void onBtnClick(int position) {
                                                }
                                            });
                                            mComplaintListView.setAdapter(descriptionAdapter);
                                            descriptionAdapter.notifyDataSetChanged();
                                            // Expanding the ExpandableHeightListView makes it
                                            // measure all of its rows, so every comment is laid
                                            // out inside the page rather than in a short scrolling
                                            // box.
                                            mComplaintListView.setExpanded(true);
                                            complaintdescDataList.add(complaintHistoryModel);
                                        }
                                    }
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    if(flag) {
                                        mInvalidComplaint.setVisibility(View.VISIBLE);
                                        parentLayout.setBackgroundColor(ContextCompat.getColor(OfficialComplaintDescription.this, R.color.colorNavBack));
                                    }
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);
                                }
                            } else if (responseList.getHeaders().code() == 500) {
                                Toast.makeText(OfficialComplaintDescription.this,
                                        "Server Id Error",
                                        Toast.LENGTH_SHORT).show();
                            } else if (responseList.getHeaders().code() == 400) {
                                Toast.makeText(
                                        OfficialComplaintDescription.this,
                                        "Connection Validation Error",
                                        Toast.LENGTH_SHORT)
                                        .show();
                            } else if (responseList.getHeaders().code() == 404) {
                                Toast.makeText(
                                        OfficialComplaintDescription.this,
                                        "No Data Found",
                                        Toast.LENGTH_SHORT).show();
                            } else if (responseList.getHeaders().code() == 401) {
                                Toast.makeText(
                                        OfficialComplaintDescription.this,
                                        "Unauthorised Person",
                                        Toast.LENGTH_SHORT).show();
                            } else if (responseList.getHeaders().code() == 201) {
                                Toast.makeText(
                                        OfficialComplaintDescription.this,
                                        "Connection Error",
                                        Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                });
    }
    /**
     * Reads the launch extras: a missing flag defaults to false, and a missing complaintId or
     * usertype stays null, in which case the description request posts an empty ComplaintId.
     */
    private void getData() {
        Intent intent = getIntent();
        if(intent !=null){
            flag = intent.getBooleanExtra("flag",false);
            complaintId = intent.getStringExtra("complaintId");
            usertype = intent.getStringExtra("usertype");
        }

    }

    //Initialize UI Components
    private void initComponents() {
        mToolbar = (Toolbar)findViewById(R.id.toolbar);
        mBackButton = (ImageView)findViewById(R.id.back_button) ;
        progressDialog = new SpotsDialog(this,R.style.Custom);
        parentLayout = (LinearLayout)findViewById(R.id.parent_layout) ;
        userSavedPreference = new UserSavedPreference(this);
        mStatusImage = (ImageView)findViewById(R.id.status_icon);
        mInvalidComplaint = (TextView)findViewById(R.id.invalid_complaint_id);
        mCallButton = (ImageView)findViewById(R.id.contact_image);
        mOfficialName = (TextView)findViewById(R.id.forward_name);
        mSetImage = (ImageView)findViewById(R.id.set_image);
        mUpdateTextView = (TextView)findViewById(R.id.update_view) ;
        expandableImage =(CircularImageView)findViewById(R.id.expandable_image);
        expandableEditText = (EditText)findViewById(R.id.complaint_desc_edit);
        commentLayout =(LinearLayout)findViewById(R.id.comment_layout);
        updateStatusLayout = (LinearLayout)findViewById(R.id.status_lay);
        mAddressTextview = (TextView)findViewById(R.id.address_value);
        mComplaintType = (TextView)findViewById(R.id.complaint_type_value);
        complaintStatus = (TextView)findViewById(R.id.status_value);
        mComplaintDesc = (TextView)findViewById(R.id.complaint_desc_value);
        mZoneTextview = (TextView)findViewById(R.id.zone_value);
        updateButton = (Button)findViewById(R.id.update_button);
        actionSpinner = (Spinner)findViewById(R.id.action_spinner);
        departmentSpinner = (Spinner)findViewById(R.id.department_spinner);
        designationSpinner = (Spinner)findViewById(R.id.designation_spinner);
        empSpinner = (Spinner)findViewById(R.id.emp_spinner);
        mDivisionTextview = (TextView)findViewById(R.id.division_value);
        mAreaTextview = (TextView)findViewById(R.id.area_value);
        mStreetTextview = (TextView)findViewById(R.id.street_value);
        submitButton = (Button)findViewById(R.id.proceed);
        mCitizenNameTextview = (TextView)findViewById(R.id.citizen_value);
        statusLayout = (LinearLayout)findViewById(R.id.status_layout);
        departmentLayout = (LinearLayout)findViewById(R.id.department_layout);
        designationLayout = (LinearLayout)findViewById(R.id.designation_layout);
        listLinearLayout = (LinearLayout)findViewById(R.id.list_view_layout);
        nameLayout = (LinearLayout)findViewById(R.id.official_name_layout);
        submitLayout = (LinearLayout)findViewById(R.id.submit_layout);
        mTakePhotoString = getString(R.string.take_photo);
        mChooseLibraryString = getString(R.string.choose_library);
        mCancelString = getString(R.string.cancel);
        mUploadPhotoString = getString(R.string.upload);
        // This check relies on getData having run first; it sits after the seven layouts are bound
        // so none of them is still null.
        if(flag){
            statusLayout.setVisibility(View.GONE);
            departmentLayout.setVisibility(View.GONE);
            designationLayout.setVisibility(View.GONE);
            commentLayout.setVisibility(View.GONE);
            nameLayout.setVisibility(View.GONE);
            submitLayout.setVisibility(View.GONE);
            updateStatusLayout.setVisibility(View.GONE);
        }
        mComplaintOpenDateTextview = (TextView)findViewById(R.id.date_value);
        mComplaintIdTextView = (TextView)findViewById(R.id.complaint_id_value);
        mComplaintListView = (ExpandableHeightListView)findViewById(R.id.complaint_list_view);

        // ACTION_DIAL opens the dialer with the number filled in and does not place the call, so
        // no phone permission is needed; the progress dialog is hidden first so it does not sit
        // over the returning screen.
        mCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(progressDialog.isShowing()){
                    progressDialog.hide();
                }
                String phoneNumber = officeMobile;
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:"+phoneNumber));
                startActivity(callIntent);
            }
        });

        //By clicking on submit
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All six conditions must hold: complaint id and employee id present, each of the
                // three lookup spinners moved off its prompt, and imgMand present. Passing only
                // reveals the comment panel; the status post itself goes through the update
                // button.
                if(!NullUtility.isNull(complaintId)&&!NullUtility.isNull(empID)&&!departmentSpinner.getSelectedItem().toString().equals("Select Department")
                        &&!designationSpinner.getSelectedItem().toString().equals("Select Designation")&&!empSpinner.getSelectedItem().toString().equals("Select Name")
                    &&!NullUtility.isNull(imgMand)) {
                    commentLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // The camera permission is checked even when the user later picks the gallery. When it is
        // missing it is requested, and since the permission result handler does not reopen the
        // chooser, the user taps again after granting.
        expandableImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkPermission()) {
                    selectImage();
                } else {
                    requestPermission();
                }
            }
        });
        //Spinner Action List
        actionList = new ArrayList<>();
        actionList.add("Select Action");
        actionList.add("Forwarded");
        actionList.add("On the Job");
        actionList.add("Resolved");
        actionList.add("Rejected");
        // The adapter shows the spinner_drop_text_selected layout for the closed spinner and the
        // platform dropdown item for the open list.
        MySpinnerAdapter typedataAdapter = new MySpinnerAdapter(this, R.layout.spinner_drop_text_selected, actionList,true);
        typedataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        actionSpinner.setAdapter(typedataAdapter);
        // Every selection stores the label and, except for the prompt, calls
        // connectToActionService, which replaces the update button's click listener, so the button
        // always acts on the latest choice.
        actionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                actionId = actionList.get(position);
                // Forwarded starts the department lookup and shows the three lookup panels, but
                // keeps the comment panel hidden until an employee is chosen from the employee
                // spinner.
                if (actionList.get(position).equals("Forwarded")) {
                    connectToActionService(actionId);
                    departmentLayout.setVisibility(View.VISIBLE);
                    designationLayout.setVisibility(View.VISIBLE);
                    nameLayout.setVisibility(View.VISIBLE);
                    submitLayout.setVisibility(View.GONE);
                    commentLayout.setVisibility(View.GONE);
                }else if(actionList.get(position).equals("Select Action")){
                    departmentLayout.setVisibility(View.GONE);
                    designationLayout.setVisibility(View.GONE);
                    nameLayout.setVisibility(View.GONE);
                    submitLayout.setVisibility(View.GONE);
                } else {
                    departmentLayout.setVisibility(View.GONE);
                    designationLayout.setVisibility(View.GONE);
                    nameLayout.setVisibility(View.GONE);
                    submitLayout.setVisibility(View.GONE);
                    commentLayout.setVisibility(View.VISIBLE);
                    connectToActionService(actionId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //By clicking on back button
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OfficialComplaintDescription.this, NavigationDrawerActivity.class);
                intent.putExtra("user",userSavedPreference.getUserType());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                SharedPreferences preferences =getSharedPreferences("sharedPreference",
                        MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.remove("preferenceDate");
                editor.apply();
            }
        });

        // The preview image reuses the same permission check and chooser as the placeholder, so
        // tapping an attached photo lets the user replace it.
        mSetImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkPermission()) {
                    selectImage();
                } else {
                    requestPermission();
                }
            }
        });
    }

    /**
     * Same navigation and preference clean-up as the toolbar back button. Dismissing rather than
     * hiding the dialog releases its window before the activity goes away, and super then finishes
     * this screen.
     */
    @Override
    public void onBackPressed() {
        if (progressDialog != null)
            progressDialog.dismiss();
        Intent intent = new Intent(OfficialComplaintDescription.this, NavigationDrawerActivity.class);
        intent.putExtra("user", userSavedPreference.getUserType());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        SharedPreferences preferences = getSharedPreferences("sharedPreference",
                MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("preferenceDate");
        editor.apply();
        super.onBackPressed();
    }

    //Select User Image
    private void selectImage() {
        final CharSequence[] items = {mTakePhotoString,mChooseLibraryString,mCancelString};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(mUploadPhotoString);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (Build.VERSION.SDK_INT >= 21) {
                    if (items[item].equals(mTakePhotoString)) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, REQUEST_CAMERA);
                    } else if (items[item].equals(mChooseLibraryString)) {
                        if(checkPermissionForGallery()){
                            Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");
                            // The picker is wrapped in a chooser and tagged with SELECT_FILE so
                            // onActivityResult routes the picked image to the gallery handler.
                            startActivityForResult(Intent.createChooser(intent, mSelectFileString),SELECT_FILE);
                        }else {
                            askPermissionForGallery();
                        }
                    } else if (items[item].equals(mCancelString)) {
                        dialog.dismiss();
                    }
                } else if (Build.VERSION.SDK_INT < 21) {
                    if (items[item].equals(mTakePhotoString)) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, REQUEST_CAMERA);
                    } else if (items[item].equals(mChooseLibraryString)) {
                        Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(Intent.createChooser(intent, mSelectFileString),SELECT_FILE);
                    } else if (items[item].equals(mCancelString)) {
                        dialog.dismiss();
                    }
                }
            }
        });
        builder.show();
    }

    /**
     * Only successful results are handled, so a cancelled camera or picker leaves any earlier
     * photo and strBase64 as they were.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
                onCaptureImageResult(data);
            }
        }
    }

    /**
     * Uses the small bitmap the camera returns in the "data" extra. Its PNG bytes are written to a
     * new file named after the current millisecond time in external storage, shown in the preview,
     * and Base64-encoded for the status post. Camera photos skip the date check that gallery
     * images go through.
     */
    @SuppressWarnings("deprecation")
    private void onCaptureImageResult(Intent data) {
        // Cleared first so that, if anything below fails, no earlier photo is left to be sent with
        // the status post.
        strBase64 = null;
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // With no thumbnail the byte stream stays empty, so strBase64 ends up as an empty string
        // and the preview is cleared.
        if (thumbnail != null) {
            // PNG is lossless, so the quality value 80 has no effect on these bytes.
            thumbnail.compress(Bitmap.CompressFormat.PNG, 80, bytes);
        }

        // The file is named from System.currentTimeMillis(), so each capture gets a new file
        // rather than overwriting the last one.
        File destination = new File(Environment.getExternalStorageDirectory(),System.currentTimeMillis() + ".jpg");
        FileOutputStream fo = null;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fo != null) {
                try {
                    fo.close();
                } catch (IOException ignored) {
                }
            }
        }
        // The placeholder is swapped for the preview view so the taken photo replaces the picker
        // icon.
        expandableImage.setVisibility(View.GONE);
        mSetImage.setVisibility(View.VISIBLE);
        mSetImage.setImageBitmap(thumbnail);
        // Base64.DEFAULT inserts line breaks into long output; the string is sent as is in the
        // form body.
        strBase64 = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
        selectedFilePath = destination.getAbsolutePath();
        multiPartPrfImageFile = new File(selectedFilePath);
    }

    // Pictures dated before both the complaint open date and today are rejected
    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {
        strBase64 = null;
        Uri selectedImageUri = data.getData();
        // The DATA column holds the image's filesystem path, which both ExifInterface and
        // BitmapFactory need.
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        Cursor cursor = getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // A cursor with no row, or no path in it, names no file, which is passed over below.
            final String selectedImagePath = cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
            cursor.close();
            // A missing path becomes File(""), which does not exist, so the whole check is skipped
            // and nothing happens.
            final File file = new File(selectedImagePath == null ? "" : selectedImagePath);
            if (file.exists()) {
                ExifInterface ei = null;
                try {
                    // The constructor throws IOException when the file cannot be read as EXIF; ei
                    // then stays null and the last-modified fallback below takes over.
                    ei = new ExifInterface(selectedImagePath);
                    // EXIF date-times have the form yyyy:MM:dd HH:mm:ss; the yyyy:MM:dd pattern
                    // reads the date from the start of the string and ignores the time after it.
                    String dateTime =  ei.getAttribute(ExifInterface.TAG_DATETIME);

                    // An image without an EXIF date is rejected outright, because ei is not null
                    // here and the fallback below does not run.
                    if (dateTime == null || dateTime.equalsIgnoreCase("")) {
                        Toast.makeText(this, "SELECT VALID PICTURE", Toast.LENGTH_SHORT).show();
                    } else {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd");
                        // The date comes from the description reply; when that reply has not
                        // arrived or the key was removed this is "", the open-date parse throws
                        // ParseException, and the picture is reported as invalid.
                        String strDate = mPrefs.getString("preferenceDate","");
                        Date imageDate = sdf.parse(dateTime);
                        String[] separated = strDate.split(" ", 2);
                        String openDate = separated[0];
                       // The open date is parsed in dash form and re-read in colon form, so it
                       // lands at midnight in the same pattern as the image date and the equals
                       // tests compare whole days.
                       SimpleDateFormat changeDate = new SimpleDateFormat("yyyy-MM-dd");
                       SimpleDateFormat valueDate = new SimpleDateFormat("yyyy:MM:dd");
                       Date complaintOpenDate =  changeDate.parse(openDate);
                       String afterChangedDate = valueDate.format(complaintOpenDate);
                        Date complaintDate =  sdf.parse(afterChangedDate);
                        // Formatting and then parsing today's date drops the time of day, giving
                        // today's midnight to compare against.
                        String currentDate = new SimpleDateFormat("yyyy:MM:dd", Locale.getDefault()).format(new Date());
                        Date nowDate = valueDate.parse(currentDate);
                            // As an example, a picture dated three days after the complaint opened
                            // is after complaintDate and is attached; one dated a week before the
                            // complaint opened, which is before both dates, gets the mismatch
                            // dialog.
                            if (imageDate.after(complaintDate) || imageDate.equals(complaintDate) || imageDate.equals(nowDate) || imageDate.after(nowDate)) {
                                attachGalleryImage(selectedImagePath);
                            } else {
                                // The dialog uses the custom alert layout with an empty title and
                                // cannot be cancelled, so the user must press a button; both
                                // buttons only close it, and no image is attached.
                                LayoutInflater inflater = getLayoutInflater();
                                View dialoglayout = inflater.inflate(R.layout.alert, null);
                                TextView message = (TextView) dialoglayout.findViewById(R.id.alerttext);
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                                alertDialog.setTitle("");
                                // substring(0, 10) keeps the yyyy:MM:dd part of each date, which
                                // is exactly ten characters, and drops the EXIF time.
                                message.setText("Image Captured Date and Complaint Open Date are MisMatched.\n Complaint OpenDate -"+(afterChangedDate.substring(0, 10)+ "\n Image Captured Date -"+(dateTime.substring(0, 10)))+ "\nSo Kindly Upload Correct Picture");
                                alertDialog.setView(dialoglayout);
                                alertDialog.setCancelable(false);
                                alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }});
                                alertDialog.create().show();
                            }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "SELECT VALID PICTURE", Toast.LENGTH_SHORT).show();
                }
                // Runs only when EXIF could not be read at all, dating the picture by the file's
                // last-modified time instead.
                if (ei == null) {
                    Date lastModDate = new Date(file.lastModified());
                    if (!lastModDate.toString().equalsIgnoreCase("")) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd");
                        String strDate = mPrefs.getString("preferenceDate","");
                        try {
                            // Formatting and then parsing drops the time of day, so a file changed
                            // in the afternoon counts as that day's midnight and can be equal to
                            // the open date or today.
                            Date imageDate = sdf.parse(sdf.format(lastModDate));
                            String[] separated = strDate.split(" ", 2);
                            String openDate = separated[0];
                            SimpleDateFormat changeDate = new SimpleDateFormat("yyyy-MM-dd");
                            SimpleDateFormat valueDate = new SimpleDateFormat("yyyy:MM:dd");
                            Date complaintOpenDate =  changeDate.parse(openDate);
                            String afterChangedDate = valueDate.format(complaintOpenDate);
                            Date complaintDate =  sdf.parse(afterChangedDate);
                            String currentDate = new SimpleDateFormat("yyyy:MM:dd", Locale.getDefault()).format(new Date());
                            Date nowDate = valueDate.parse(currentDate);
                            if (imageDate.after(complaintDate) || imageDate.equals(complaintDate) || imageDate.equals(nowDate) || imageDate.after(nowDate)) {
                                attachGalleryImage(selectedImagePath);
                                // Returning here skips the toast and dialog that follow, which are
                                // only meant for a rejected date.
                                return;
                            }
                            Toast.makeText(this, "SELECT CORRECT PICTURE", Toast.LENGTH_SHORT).show();
                            LayoutInflater inflater = getLayoutInflater();
                            View dialoglayout = inflater.inflate(R.layout.alert, null);
                            TextView message = (TextView) dialoglayout.findViewById(R.id.alerttext);
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                            alertDialog.setTitle("");
                            // Date.toString starts with the weekday, month name and day of month,
                            // so its first ten characters carry no year, unlike the open date
                            // shown beside it.
                            message.setText("Image Captured Date is Modified and Complaint Open Date are MisMatched.\n Complaint OpenDate -"+(afterChangedDate.substring(0, 10)+ "\n Image Modified Date -"+(lastModDate.toString().substring(0, 10)))+ "\nSo Kindly Upload Correct Picture");
                            alertDialog.setView(dialoglayout);
                            alertDialog.setCancelable(false);
                            alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }});
                            alertDialog.create().show();
                        } catch (ParseException e) {
                            e.printStackTrace();
                            Toast.makeText(this, "SELECT VALID PICTURE", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(this, "SELECT VALID PICTURE", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Decodes a picked image at reduced size, shows it, and stores its path, file and Base64 form.
     * A bounds-only decode reads the image size, the scale doubles while half the scaled size
     * stays at least 500 pixels on both sides, and the bitmap decoded at that scale is shrunk to
     * at most 400 pixels on its longer side before encoding.
     */
    private void attachGalleryImage(String imagePath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, opts);
        int scale = 1;
        // For a 3000x2000 image: scale 1 gives 1500 and 1000, so it becomes 2; 750 and 500 pass,
        // so it becomes 4; 375 fails and the loop stops, decoding at about 750x500. A 900x900
        // image gives 450 on the first test and keeps scale 1. When the bounds decode fails,
        // outWidth and outHeight are -1 and the scale stays 1.
        while (opts.outWidth /scale /2>= 500
                && opts.outHeight /scale/2>= 500) {
            scale *= 2;
        }
        BitmapFactory.Options bfOptions = new BitmapFactory.Options();
        // inSampleSize keeps only every scale-th pixel in each direction, so large photos are
        // never decoded at full size in memory.
        bfOptions.inSampleSize = scale;
        bfOptions.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, bfOptions);
        expandableImage.setVisibility(View.GONE);
        mSetImage.setVisibility(View.VISIBLE);
        // The preview shows the sampled bitmap, while the uploaded string comes from the smaller
        // resized copy below.
        mSetImage.setImageBitmap(bitmap);
        strBase64 = encodeImage(getResizedBitmap(bitmap,400));
        selectedFilePath = imagePath;
        multiPartPrfImageFile = new File(selectedFilePath);
    }

    /**
     * Compresses the bitmap to PNG, where quality 80 has no effect, and returns the bytes
     * Base64-encoded with the DEFAULT flags, which include line breaks.
     */
    private String encodeImage(Bitmap bm) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream);
        byte[] byteArrayImage = byteArrayOutputStream.toByteArray();
        String encodedImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * Scales so the longer side equals maxSize and keeps the aspect ratio. A 1600x1200 bitmap has
     * ratio 1.33 and becomes 400x300; 1200x1600 has ratio 0.75 and becomes 300x400; a square takes
     * the else branch and becomes 400x400. Small images are enlarged too, so 200x100 becomes
     * 400x200.
     */
    private Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float ratioBitmap = (float) width / (float) height;
        if (ratioBitmap > 1) {
            width = maxSize;
            height = (int) ((float) width / ratioBitmap);
        } else {
            height = maxSize;
            width = (int) ((float) height * ratioBitmap);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Requests storage read permission with code 2. The permission result handler has no case for
     * that code, so the user taps the gallery option again once permission is granted.
     */
    private void askPermissionForGallery() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityCompat.requestPermissions(OfficialComplaintDescription.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},PERMISSION_REQUEST_GALLERY);
        }
        if (!ActivityCompat.shouldShowRequestPermissionRationale(OfficialComplaintDescription.this,
                Manifest.permission.READ_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityCompat.requestPermissions(OfficialComplaintDescription.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    PERMISSION_REQUEST_GALLERY);
        }
    }

    /**
     * Below Jelly Bean result stays 0, which equals PERMISSION_GRANTED, so older devices always
     * report permission as held.
     */
    private boolean checkPermissionForGallery() {
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the camera permission with code 1; the answer arrives in
     * onRequestPermissionsResult.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                PERMISSION_REQUEST_CODE);
    }

    /**
     * Gates the image chooser for both image views, whichever source the user later picks.
     */
    private boolean checkPermission() {
        return ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {
                    boolean cameraAccepted = grantResults[0] ==
                            PackageManager.PERMISSION_GRANTED;
                }
                break;
        }
    }
    private void requestCallPermission() {
        if(!ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.CALL_PHONE)){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},
                    PERMISSION_REQUEST_CALL_CODE);
        }
    }

    //verify permission for contact
    private boolean checkContactPermission() {
        return ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
    }

    private void connectToUpdateComplaints() {
        Ion.with(this)
                .load("POST", Constants.TEST_URL_COMPLAINT_WITHDRAW)
                .setTimeout(50000)
                .setHeader("Content-Type",
                        "application/x-www-form-urlencoded")
                .setBodyParameter("ComplaintId", complaintId)
                .setBodyParameter("Message","")
                .setBodyParameter("UserType","Official")
                .setBodyParameter("Status", "3")
                .setBodyParameter("Comp_Image","null")
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception error,
                                            Response<String> responseList) {
                        if (error != null) {
                            progressDialog.hide();
                            parentLayout.setVisibility(View.VISIBLE);
                            error.printStackTrace();
                        } else if (responseList != null) {
                            if (responseList.getHeaders().code() == 200) {

                                String result = responseList.getResult();

                                try {
                                    JSONObject resultObject = new JSONObject(
                                            result);
                                    if (resultObject.getString("ResultStatus").equals("true")) {
                                        Toast.makeText(OfficialComplaintDescription.this,""+ resultObject.getString("Message"), Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(OfficialComplaintDescription.this, NavigationDrawerActivity.class);
                                        intent.putExtra("user", "official");
                                        startActivity(intent);
                                    }else {
                                        Toast.makeText(OfficialComplaintDescription.this,""+ resultObject.getString("Message"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();

                                }

                            } else if (responseList.getHeaders().code() == 500) {
                                Toast.makeText(OfficialComplaintDescription.this,
                                        "Server Id Error",
                                        Toast.LENGTH_SHORT).show();
                                progressDialog.hide();
                                parentLayout.setVisibility(View.VISIBLE);
                            } else if (responseList.getHeaders().code() == 400) {
                                Toast.makeText(
                                        OfficialComplaintDescription.this,
                                        "Connection Validation Error",
                                        Toast.LENGTH_SHORT)
                                        .show();
                                progressDialog.hide();
                                parentLayout.setVisibility(View.VISIBLE);
                            } else if (responseList.getHeaders().code() == 404) {
                                Toast.makeText(
                                        OfficialComplaintDescription.this,
                                        "No Data Found",
                                        Toast.LENGTH_SHORT).show();
                                progressDialog.hide();
                                parentLayout.setVisibility(View.VISIBLE);
                            } else if (responseList.getHeaders().code() == 401) {
                                Toast.makeText(
                                        OfficialComplaintDescription.this,
                                        "Unauthorised Person",
                                        Toast.LENGTH_SHORT).show();
                                progressDialog.hide();
                                parentLayout.setVisibility(View.VISIBLE);
                            } else if (responseList.getHeaders().code() == 201) {
                                Toast.makeText(
                                        OfficialComplaintDescription.this,
                                        "Connection Error",
                                        Toast.LENGTH_SHORT).show();
                                progressDialog.hide();
                                parentLayout.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                });
    }
    /**
     * Maps an action label to its status code and binds the update button's click listener for
     * that action, replacing any listener bound before. Forwarded is "3", On the Job "4", Resolved
     * "10" and Rejected "6"; the prompt label matches no case and changes nothing. Each listener
     * validates the form, asks for confirmation, and only then calls connectToNetworkService.
     */
    private void connectToActionService (String action){
        switch(action){
            // Forwarding also starts the department lookup, whose reply fills the first of the
            // three chained spinners.
            case "Forwarded":
                actionStatus = "3";
                departmentSpinner.setVisibility(View.VISIBLE);
                connectToDepartmentService();
                updateButton.setText(getString(R.string.submit_button));
                updateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // All four must hold: comment text present and every lookup spinner moved
                        // off its prompt. When any check fails the tap does nothing and shows no
                        // message.
                        if (!NullUtility.isNull(expandableEditText.getText().toString())&&!departmentSpinner.getSelectedItem().toString().equals("Select Department")
                                &&!designationSpinner.getSelectedItem().toString().equals("Select Designation")&&!empSpinner.getSelectedItem().toString().equals("Select Name")) {
                            // The confirmation uses the support-library dialog; only Ok posts,
                            // passing "Forward" so the request includes the chosen employee.
                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(OfficialComplaintDescription.this);
                            builder.setMessage("Do you want to Forward this complaint?")
                                    .setCancelable(false)
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            connectToNetworkService(actionStatus,"Forward");
                                        }
                                    })
                                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });
                            android.support.v7.app.AlertDialog alert = builder.create();
                            alert.show();
                        }
                    }
                });
                break;
                // On the Job needs only the comment text before confirmation and posts without an
                // employee.
                case "On the Job":
                    actionStatus = "4";
                    updateButton.setText(getString(R.string.submit_button));
                    updateButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!NullUtility.isNull(expandableEditText.getText().toString())) {
                                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(OfficialComplaintDescription.this);
                                builder.setMessage("Do you want to Process this complaint?")
                                        .setCancelable(false)
                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                connectToNetworkService(actionStatus,"");
                                            }
                                        })
                                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                            }
                                        });
                                android.support.v7.app.AlertDialog alert = builder.create();
                                alert.show();
                            }
                        }
                    });
                    break;
                // When imgMand is "1", resolving needs both a comment and an attached photo; with
                // either missing, a dialog asks for a photo and both of its buttons only close it.
                // Any other imgMand value needs only the comment, and a photo is still sent if one
                // is attached.
                case "Resolved":
                    actionStatus = "10";
                    updateButton.setText(getString(R.string.submit_button));
                    updateButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(imgMand.equals("1")){
                                if(!NullUtility.isNull(expandableEditText.getText().toString()) && !NullUtility.isNull(strBase64)){
                                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(OfficialComplaintDescription.this);
                                    builder.setMessage("Do you want to Resolve this complaint?")
                                            .setCancelable(false)
                                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    connectToNetworkService(actionStatus,"");
                                                }
                                            })
                                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    android.support.v7.app.AlertDialog alert = builder.create();
                                    alert.show();
                                }else {
                                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(OfficialComplaintDescription.this);
                                    builder.setMessage("To close complaint, upload photo")
                                            .setCancelable(false)
                                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                }
                                            })
                                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    android.support.v7.app.AlertDialog alert = builder.create();
                                    alert.show();
                                }
                            }else {
                                if (!NullUtility.isNull(expandableEditText.getText().toString())) {
                                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(OfficialComplaintDescription.this);
                                    builder.setMessage("Do you want to Resolve this complaint?")
                                            .setCancelable(false)
                                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    connectToNetworkService(actionStatus, "");
                                                }
                                            })
                                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    android.support.v7.app.AlertDialog alert = builder.create();
                                    alert.show();
                                }
                            }
                        }
                    });
                    break;
                // Rejecting needs only the comment text and posts without an employee.
                case "Rejected":
                    actionStatus = "6";
                    updateButton.setText(getString(R.string.submit_button));
                    updateButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!NullUtility.isNull(expandableEditText.getText().toString())) {
                                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(OfficialComplaintDescription.this);
                                builder.setMessage("Do you want to Reject this complaint?")
                                        .setCancelable(false)
                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                connectToNetworkService(actionStatus,"");
                                            }
                                        })
                                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                            }
                                        });
                                android.support.v7.app.AlertDialog alert = builder.create();
                                alert.show();
                            }
                        }
                    });
                    break;
        }

    }

    /**
     * Posts the status change with the complaint id, comment text, status code, token and image;
     * the "Forward" branch adds the chosen employee as ToUser and is otherwise the same request.
     * On a "true" ResultStatus the stored open date is removed, a toast is shown for some codes,
     * and the navigation screen opens for the official user; otherwise the server's Message is
     * shown.
     */
    private void connectToNetworkService(String actionStatus,String action) {
        String imageUpload;
        // Without an attached photo an empty string is sent, so the Comp_Image field is always
        // present in the form body.
        if(!NullUtility.isNull(strBase64)){
            imageUpload = strBase64;
        }else {
            imageUpload = "";
        }
        if(action.equals("Forward")) {
            Ion.with(this)
                    .load("POST", Constants.TEST_URL_COMPLAINT_WITHDRAW)
                    .setTimeout(50000)
                    .setHeader("Content-Type",
                            "application/x-www-form-urlencoded")
                    .setBodyParameter("ComplaintId", complaintId)
                    .setBodyParameter("Message", expandableEditText.getText().toString())
                    .setBodyParameter("UserType", "Official")
                    .setBodyParameter("Status", actionStatus)
                    .setBodyParameter("Comp_Image", imageUpload)
                    .setBodyParameter("Token", userSavedPreference.getToken())
                    .setBodyParameter("ToUser", empID)
                    .asString()
                    .withResponse()
                    .setCallback(new FutureCallback<Response<String>>() {
                        @Override
                        public void onCompleted(Exception error,
                                                Response<String> responseList) {
                            // Network failures and timeouts are only logged; the screen stays as
                            // it was, so the user can press the button again.
                            if (error != null) {
                                progressDialog.hide();
                                parentLayout.setVisibility(View.VISIBLE);
                                error.printStackTrace();
                            } else if (responseList != null) {
                                if (responseList.getHeaders().code() == 200) {

                                    String result = responseList.getResult();

                                    try {
                                        JSONObject resultObject = new JSONObject(
                                                result);
                                        // ResultStatus is compared as the string "true", so a JSON
                                        // boolean with the same meaning also matches, because
                                        // getString turns it into text.
                                        if (resultObject.getString("ResultStatus").equals("true")) {
                                            // The open date is dropped so the next complaint's
                                            // gallery check cannot read this complaint's date.
                                            SharedPreferences preferences = getSharedPreferences("sharedPreference",
                                                    MODE_PRIVATE);
                                            SharedPreferences.Editor editor = preferences.edit();
                                            editor.remove("preferenceDate");
                                            editor.apply();
                                            // The toast reads the actionStatus field, which is the
                                            // same value passed in as the parameter because every
                                            // caller passes that field.
                                            if(OfficialComplaintDescription.this.actionStatus.equals("3")){
                                                Toast.makeText(OfficialComplaintDescription.this, "Complaint has been successfully forwarded", Toast.LENGTH_SHORT).show();
                                            }
                                            // The navigation screen is started without clear flags
                                            // and without finishing this activity.
                                            Intent intent = new Intent(OfficialComplaintDescription.this, NavigationDrawerActivity.class);
                                            intent.putExtra("user", "official");
                                            startActivity(intent);
                                        }else {
                                            Toast.makeText(OfficialComplaintDescription.this,""+ resultObject.getString("Message"), Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();

                                    }

                                } else if (responseList.getHeaders().code() == 500) {
                                    Toast.makeText(OfficialComplaintDescription.this,
                                            "Server Id Error",
                                            Toast.LENGTH_SHORT).show();
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);
                                } else if (responseList.getHeaders().code() == 400) {
                                    Toast.makeText(
                                            OfficialComplaintDescription.this,
                                            "Connection Validation Error",
                                            Toast.LENGTH_SHORT)
                                            .show();
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);
                                } else if (responseList.getHeaders().code() == 404) {
                                    Toast.makeText(
                                            OfficialComplaintDescription.this,
                                            "No Data Found",
                                            Toast.LENGTH_SHORT).show();
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);
                                } else if (responseList.getHeaders().code() == 401) {
                                    Toast.makeText(
                                            OfficialComplaintDescription.this,
                                            "Unauthorised Person",
                                            Toast.LENGTH_SHORT).show();
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);
                                } else if (responseList.getHeaders().code() == 201) {
                                    Toast.makeText(
                                            OfficialComplaintDescription.this,
                                            "Connection Error",
                                            Toast.LENGTH_SHORT).show();
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);
                                }

                            }
                        }
                    });
        }else {
            // Used for On the Job, Resolved and Rejected; this request carries no ToUser field.
            Ion.with(this)
                    .load("POST", Constants.TEST_URL_COMPLAINT_WITHDRAW)
                    .setTimeout(50000)
                    .setHeader("Content-Type",
                            "application/x-www-form-urlencoded")
                    .setBodyParameter("ComplaintId", complaintId)
                    .setBodyParameter("Message", expandableEditText.getText().toString())
                    .setBodyParameter("UserType","Official")
                    .setBodyParameter("Status", actionStatus)
                    .setBodyParameter("Comp_Image",imageUpload)
                    .setBodyParameter("Token", userSavedPreference.getToken())
                    .asString()
                    .withResponse()
                    .setCallback(new FutureCallback<Response<String>>() {
                        @Override
                        public void onCompleted(Exception error,
                                                Response<String> responseList) {
                            if (error != null) {
                                progressDialog.hide();
                                parentLayout.setVisibility(View.VISIBLE);
                                error.printStackTrace();
                            } else if (responseList != null) {
                                if (responseList.getHeaders().code() == 200) {

                                    String result = responseList.getResult();

                                    try {
                                        JSONObject resultObject = new JSONObject(
                                                result);
                                        if (resultObject.getString("ResultStatus").equals("true")) {
                                            SharedPreferences preferences = getSharedPreferences("sharedPreference",
                                                    MODE_PRIVATE);
                                            SharedPreferences.Editor editor = preferences.edit();
                                            editor.remove("preferenceDate");
                                            editor.apply();
                                            // Only codes "6" and "10" get a success toast; a
                                            // successful "4" goes to the navigation screen without
                                            // one.
                                            if(OfficialComplaintDescription.this.actionStatus.equals("6")){
                                                Toast.makeText(OfficialComplaintDescription.this, "Complaint has been successfully rejected", Toast.LENGTH_SHORT).show();
                                            }else if (OfficialComplaintDescription.this.actionStatus.equals("10")){
                                                Toast.makeText(OfficialComplaintDescription.this, "Complaint has been successfully completed", Toast.LENGTH_SHORT).show();
                                            }
                                            Intent intent = new Intent(OfficialComplaintDescription.this, NavigationDrawerActivity.class);
                                            intent.putExtra("user", "official");
                                            startActivity(intent);
                                        }else {
                                            Toast.makeText(OfficialComplaintDescription.this,""+ resultObject.getString("Message"), Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();

                                    }

                                } else if (responseList.getHeaders().code() == 500) {
                                    Toast.makeText(OfficialComplaintDescription.this,
                                            "Server Id Error",
                                            Toast.LENGTH_SHORT).show();
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);
                                } else if (responseList.getHeaders().code() == 400) {
                                    Toast.makeText(
                                            OfficialComplaintDescription.this,
                                            "Connection Validation Error",
                                            Toast.LENGTH_SHORT)
                                            .show();
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);
                                } else if (responseList.getHeaders().code() == 404) {
                                    Toast.makeText(
                                            OfficialComplaintDescription.this,
                                            "No Data Found",
                                            Toast.LENGTH_SHORT).show();
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);
                                } else if (responseList.getHeaders().code() == 401) {
                                    Toast.makeText(
                                            OfficialComplaintDescription.this,
                                            "Unauthorised Person",
                                            Toast.LENGTH_SHORT).show();
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);
                                } else if (responseList.getHeaders().code() == 201) {
                                    Toast.makeText(
                                            OfficialComplaintDescription.this,
                                            "Connection Error",
                                            Toast.LENGTH_SHORT).show();
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);
                                }

                            }
                        }
                    });
        }
    }
    /**
     * First link of the forward chain: fetches every department, with no body fields, and fills
     * the department spinner. Choosing a real department fetches its designations, which fill the
     * next spinner in turn.
     */
    private void connectToDepartmentService (){
        progressDialog.show();
        parentLayout.setVisibility(View.GONE);

        Ion.with(OfficialComplaintDescription.this).load(
                "POST", Constants.TEST_URL_GET_ALL_DEPARTMENTS).setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception error,
                                            Response<String> responseList) {
                        // Restored before any branching so the screen comes back whatever the
                        // outcome; the later hide calls repeat this step.
                        progressDialog.hide();
                        parentLayout.setVisibility(View.VISIBLE);
                        if (error != null) {
                            error.printStackTrace();
                        } else if (responseList != null) {
                            if (responseList.getHeaders().code() == 200) {

                                String result = responseList.getResult();

                                try {
                                    List<String> departmentNameList;
                                    List<String> departmentIDList;
                                    JSONObject rootObject = new JSONObject(result);
                                    // The reply's array sits under a key that contains spaces,
                                    // unlike the keys of the other two lookups.
                                    JSONArray array = rootObject.getJSONArray("Department Details Result");
                                    departmentNameList = new ArrayList<String>();
                                    departmentIDList = new ArrayList<String>();
                                    for(int i = 0;i<array.length();i++){
                                        JSONObject object = array.getJSONObject(i);
                                        String departmentName = object.getString("DepartmentName");
                                        String depID = object.getString("DepartmentId");
                                        departmentIDList.add(depID);
                                        departmentNameList.add(departmentName);
                                    }
                                    // Putting the prompt at index 0 of both lists keeps them
                                    // aligned with spinner positions. With two departments in the
                                    // reply the lists hold three items each, and position 2 gives
                                    // the second department's id.
                                    departmentIDList.add(0,"0");
                                    departmentNameList.add(0,"Select Department");
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);
                                    // The designation spinner is shown now, although it stays
                                    // empty until a department is chosen.
                                    designationSpinner.setVisibility(View.VISIBLE);
                                    MySpinnerAdapter typedataAdapter = new MySpinnerAdapter(OfficialComplaintDescription.this, R.layout.spinner_drop_text_selected, departmentNameList);
                                    typedataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    departmentSpinner.setAdapter(typedataAdapter);
                                    // Each reply creates a new adapter and listener, so choosing
                                    // another department reloads designations, while the employee
                                    // spinner keeps its old list until a designation is picked.
                                    departmentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                            String departmentId = departmentIDList.get(i);
                                            // The prompt is matched by its text, so choosing it
                                            // sends no designation request.
                                            if(!departmentNameList.get(i).equals("Select Department")){
                                                connectToDesignationService(departmentId);
                                            }

                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> adapterView) {

                                        }
                                    });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);
                                }
                            } else if (responseList.getHeaders().code() == 500) {
                                Toast.makeText(OfficialComplaintDescription.this,
                                        "Server Id Error",
                                        Toast.LENGTH_SHORT).show();
                            } else if (responseList.getHeaders().code() == 400) {
                                Toast.makeText(
                                        OfficialComplaintDescription.this,
                                        "Connection Validation Error",
                                        Toast.LENGTH_SHORT)
                                        .show();
                            } else if (responseList.getHeaders().code() == 404) {
                                Toast.makeText(
                                        OfficialComplaintDescription.this,
                                        "No Data Found",
                                        Toast.LENGTH_SHORT).show();
                            } else if (responseList.getHeaders().code() == 401) {
                                Toast.makeText(
                                        OfficialComplaintDescription.this,
                                        "Unauthorised Person",
                                        Toast.LENGTH_SHORT).show();
                            } else if (responseList.getHeaders().code() == 201) {
                                Toast.makeText(
                                        OfficialComplaintDescription.this,
                                        "Connection Error",
                                        Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                });
    }
    /**
     * Second link of the forward chain: posts the chosen department id and fills the designation
     * spinner. departmentId is final so the selection listener can pass it on to the employee
     * lookup with the chosen designation id.
     */
    private void connectToDesignationService (final String departmentId){
        progressDialog.show();
        parentLayout.setVisibility(View.GONE);

        Ion.with(OfficialComplaintDescription.this).load(
                "POST", Constants.TEST_URL_GET_DESIGNATION).setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("DepartmentId",departmentId)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception error,
                                            Response<String> responseList) {
                        progressDialog.hide();
                        parentLayout.setVisibility(View.VISIBLE);
                        if (error != null) {
                            error.printStackTrace();
                        } else if (responseList != null) {
                            if (responseList.getHeaders().code() == 200) {

                                String result = responseList.getResult();

                                try {
                                    List<String> designationNameList;
                                    List<String> designationIDList;
                                    JSONObject rootObject = new JSONObject(result);
                                    // Reading the designation array; a reply without the
                                    // DesignationDetailsResult key goes to the JSONException
                                    // handler and leaves the spinner unchanged.
                                    JSONArray array = rootObject.getJSONArray("DesignationDetailsResult");
                                    designationNameList = new ArrayList<String>();
                                    designationIDList = new ArrayList<String>();
                                    for(int i = 0;i<array.length();i++){
                                        JSONObject object = array.getJSONObject(i);
                                        String designationName = object.getString("DesignationName");
                                        String desndID = object.getString("DesignationId");
                                        designationIDList.add(desndID);
                                        designationNameList.add(designationName);
                                    }
                                    // Same prompt-at-index-0 alignment as the department lists, so
                                    // spinner position i always maps to designationIDList.get(i).
                                    designationIDList.add(0,"0");
                                    designationNameList.add(0,"Select Designation");
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);
                                    // The employee spinner is shown now, although it stays empty
                                    // until a designation is chosen.
                                    empSpinner.setVisibility(View.VISIBLE);

                                    MySpinnerAdapter typedataAdapter = new MySpinnerAdapter(OfficialComplaintDescription.this, R.layout.spinner_drop_text_selected, designationNameList);
                                    typedataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    designationSpinner.setAdapter(typedataAdapter);
                                    designationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                            String designationId = designationIDList.get(i);
                                            // Selecting the prompt sends no request, so the
                                            // employee list from any earlier designation stays in
                                            // place.
                                            if(!designationNameList.get(i).equals("Select Designation")){
                                                connectToEmpDetails(departmentId,designationId);
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> adapterView) {

                                        }
                                    });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);
                                }
                            } else if (responseList.getHeaders().code() == 500) {
                                Toast.makeText(OfficialComplaintDescription.this,
                                        "Server Id Error",
                                        Toast.LENGTH_SHORT).show();
                            } else if (responseList.getHeaders().code() == 400) {
                                Toast.makeText(
                                        OfficialComplaintDescription.this,
                                        "Connection Validation Error",
                                        Toast.LENGTH_SHORT)
                                        .show();
                            } else if (responseList.getHeaders().code() == 404) {
                                Toast.makeText(
                                        OfficialComplaintDescription.this,
                                        "No Data Found",
                                        Toast.LENGTH_SHORT).show();
                            } else if (responseList.getHeaders().code() == 401) {
                                Toast.makeText(
                                        OfficialComplaintDescription.this,
                                        "Unauthorised Person",
                                        Toast.LENGTH_SHORT).show();
                            } else if (responseList.getHeaders().code() == 201) {
                                Toast.makeText(
                                        OfficialComplaintDescription.this,
                                        "Connection Error",
                                        Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                });
    }
    /**
     * Last link of the forward chain: posts department and designation ids and fills the employee
     * spinner; choosing an employee sets empID and opens the comment panel for the forward post.
     */
    private void connectToEmpDetails (String departmentId,String designationId){
        progressDialog.show();
        parentLayout.setVisibility(View.GONE);

        Ion.with(OfficialComplaintDescription.this).load(
                "POST", Constants.TEST_URL_GET_EMP_LIST).setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("DepartmentId", departmentId)
                .setBodyParameter("DesignationId", designationId)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception error,
                                            Response<String> responseList) {
                        progressDialog.hide();
                        parentLayout.setVisibility(View.VISIBLE);
                        if (error != null) {
                            error.printStackTrace();
                        } else if (responseList != null) {
                            if (responseList.getHeaders().code() == 200) {

                                String result = responseList.getResult();

                                try {
                                    List<String> empNameList;
                                    List<String> empIDList;
                                    JSONObject rootObject = new JSONObject(result);
                                    // The employee entries use lower-case name and id keys, unlike
                                    // the two earlier lookups.
                                    JSONArray array = rootObject.getJSONArray("EmployeelistResult");
                                    empNameList = new ArrayList<String>();
                                    empIDList = new ArrayList<String>();
                                    for(int i = 0;i<array.length();i++){
                                        JSONObject object = array.getJSONObject(i);
                                        String empName = object.getString("name");
                                        String empId = object.getString("id");
                                        empIDList.add(empId);
                                        empNameList.add(empName);
                                    }
                                    // Prompt at index 0 again, so choosing the prompt sets empID
                                    // to "0".
                                    empIDList.add(0,"0");
                                    empNameList.add(0,"Select Name");
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);
                                    // The submit button becomes visible once an employee list has
                                    // loaded, whether or not an employee has been chosen yet.
                                    submitButton.setVisibility(View.VISIBLE);

                                    MySpinnerAdapter typedataAdapter = new MySpinnerAdapter(OfficialComplaintDescription.this, R.layout.spinner_drop_text_selected, empNameList);
                                    typedataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    empSpinner.setAdapter(typedataAdapter);
                                    empSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                            // empID is overwritten on every selection, including
                                            // the prompt, so it always matches what the employee
                                            // spinner currently shows.
                                            empID = empIDList.get(i);
                                            // Only a real employee opens the comment panel; going
                                            // back to the prompt leaves the panel as it was.
                                            if(!empNameList.get(i).equals("Select Name")){
                                                commentLayout.setVisibility(View.VISIBLE);
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> adapterView) {

                                        }
                                    });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);
                                }
                            } else if (responseList.getHeaders().code() == 500) {
                                Toast.makeText(OfficialComplaintDescription.this,
                                        "Server Id Error",
                                        Toast.LENGTH_SHORT).show();
                            } else if (responseList.getHeaders().code() == 400) {
                                Toast.makeText(
                                        OfficialComplaintDescription.this,
                                        "Connection Validation Error",
                                        Toast.LENGTH_SHORT)
                                        .show();
                            } else if (responseList.getHeaders().code() == 404) {
                                Toast.makeText(
                                        OfficialComplaintDescription.this,
                                        "No Data Found",
                                        Toast.LENGTH_SHORT).show();
                            } else if (responseList.getHeaders().code() == 401) {
                                Toast.makeText(
                                        OfficialComplaintDescription.this,
                                        "Unauthorised Person",
                                        Toast.LENGTH_SHORT).show();
                            } else if (responseList.getHeaders().code() == 201) {
                                Toast.makeText(
                                        OfficialComplaintDescription.this,
                                        "Connection Error",
                                        Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                });
    }
}
