/*
 * Shows one flood complaint to an official and lets them act on it. onCreate reads the complaint
 * id and a flag from the intent, builds the views, then posts the id to fetch the complaint's
 * history, which fills the text fields, the status icon and the comment list. Picking an entry in
 * the action spinner calls connectToActionService, which picks a status code and rebinds the
 * update button; forwarding first chains department, designation and employee lookups, each
 * filling the next spinner. A photo from the camera or the gallery is Base64-encoded into
 * strBase64, and connectToNetworkService posts the status, comment, image and token, then opens
 * NavigationDrawerActivity on success.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state lives in fields that a network callback sets and a later click listener reads. For
 * example, imgMand and officeMobile come from the details reply, and empID comes from the employee
 * spinner. Each stays null until the matching request or selection has happened, so listeners that
 * read them depend on that order.
 */
public class FloodComplaintDescriptionDetails extends AppCompatActivity{

    private TextView mOfficialName,mCitizenNameTextview,mContactTextview,mZoneTextview,mDivisionTextview,mAddressTextview,mOfficialTextview,mAreaTextview,mLandmarkTextview,mStreetTextview,updateText;
    private TextView mComplaintType,mComplaintDesc,mInvalidComplaint;
    private TextView mComplaintOpenDateTextview,mUpdateTextView;
    private TextView mComplaintIdTextView,complaintStatus,mReopenTextView;
    /**
     * Labels for the photo picker dialog. selectImage compares the tapped item against these by
     * equality to decide what to launch, so the three strings must differ from one another.
     */
    private String mTakePhotoString,mChooseLibraryString,mCancelString;
    private List<CommentModel> commentDataList;
    private List<String> actionList;
    private Button updateButton,submitButton;
    /**
     * Id of the employee picked in the employee spinner, sent as ToUser when forwarding. It is
     * null until the employee list loads, and it is "0" while the placeholder row is selected.
     */
    private String empID;
    /**
     * Single SpotsDialog created in initComponents. Each lookup shows it, every lookup callback
     * hides it, and onBackPressed dismisses it.
     */
    private AlertDialog progressDialog;
    private ImageView mBackButton,mStatusImage,mSetImage,headerImage;
    /**
     * actionStatus is the numeric status string chosen in connectToActionService and sent as
     * Status. complaintId comes from the intent. actionId is the label of the last selected
     * action, and selectedFilePath is the path of the last captured or picked image.
     */
    private String mUploadPhotoString,selectedFilePath,actionStatus,complaintId,actionId,mSelectFileString;
    /**
     * flag comes from the intent. When it is true, a details reply that fails to parse shows the
     * invalid-complaint message instead of a blank screen.
     */
    private boolean flag,status;
    private Toolbar mToolbar;
    private LinearLayout parentLayout,departmentLayout,designationLayout,statusLayout;
    private LinearLayout updateStatusLayout,nameLayout,listLinearLayout,submitLayout,commentLayout;
    private EditText expandableEditText;
    private Spinner actionSpinner,departmentSpinner,designationSpinner,empSpinner;
    private UserSavedPreference userSavedPreference;
    /**
     * Permission request codes. Only PERMISSION_REQUEST_CODE has a case in
     * onRequestPermissionsResult; the call and gallery codes reach no branch there.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    private static final int PERMISSION_REQUEST_CALL_CODE = 11;
    private static final int PERMISSION_REQUEST_GALLERY = 2;
    /**
     * Activity request codes that onActivityResult compares to route a returned image. The camera
     * code and SELECT_FILE must stay different, or a gallery result would be handled as a camera
     * one.
     */
    private int REQUEST_CAMERA = 0;
    private int SELECT_FILE = 1;
    /**
     * strBase64 is the image payload. It is reset to null at the start of each capture or pick and
     * stays null if no image results. imgMand is the server's imgmandatory value: "1" or null
     * makes a photo required before resolving. officeMobile is the number the call button dials.
     */
    private String formattedDate,strBase64,imgMand,officeMobile;
    private ImageView mCallButton;

    private ComplaintDescriptionAdapter descriptionAdapter;
    private ExpandableHeightListView mComplaintListView;
    private File multiPartPrfImageFile;
    private List<UserImagesModel> userImageData;
    private CircularImageView expandableImage;
    /**
     * Collects only the history entries that had at least one comment, because it is appended to
     * inside the comments-present branch.
     */
    private List<ComplaintHistoryModel> complaintdescDataList;

    /**
     * The order of the three calls matters. getData supplies complaintId, and initComponents
     * creates progressDialog and finds parentLayout. connectToComplaintDescriptionService uses all
     * three, so calling it earlier would send a null id or fail on null views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flood_complaint_description_details);
        // Locking to portrait keeps rotation from recreating the activity. Recreation would rerun
        // onCreate and send the details request again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getData();
        initComponents();
        connectToComplaintDescriptionService();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Loads the complaint and its comments and writes them straight into the views. The layout
     * stays hidden while the request is pending.
     */
    private void connectToComplaintDescriptionService(){
        progressDialog.show();
        parentLayout.setVisibility(View.GONE);
        // Form-encoded POST carrying only ComplaintId, with a timeout of 50 * 1000 ms, which is 50
        // seconds.
        Ion.with(FloodComplaintDescriptionDetails.this).load("POST", Constants.TEST_URL_COMPLAINT_DESCRIPTION).setTimeout(50 * 1000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("ComplaintId", complaintId)

                .asString().withResponse().setCallback(new FutureCallback<Response<String>>() {
            @Override
            public void onCompleted(Exception e, Response<String> response) {

                // Every outcome hides the progress dialog and shows the layout.
                progressDialog.hide();
                parentLayout.setVisibility(View.VISIBLE);
                // A network failure or timeout is only logged, so the screen shows the views'
                // initial, empty contents.
                if (e != null) {
                    e.printStackTrace();
                } else if (response != null) {
                    // Only a 200 reply is parsed. The listed error codes each show a toast. Any
                    // other code leaves the empty layout visible with no message.
                    if (response.getHeaders().code() == 200) {

                        String result = response.getResult();
                        try {
                            // The reply is expected to be an array whose first object holds
                            // ComplaintListHistory. An empty array makes getJSONObject(0) throw,
                            // which lands in the catch below.
                            JSONArray resultArray = new JSONArray(result);
                            JSONObject object = resultArray.getJSONObject(0);
                            JSONArray j1 = object.getJSONArray("ComplaintListHistory");
                            complaintdescDataList = new ArrayList<>();

                            // Every history entry writes into the same text views, so when there
                            // are several entries, the last one's values are what remain on
                            // screen.
                            for (int i = 0; i < j1.length(); i++) {

                                JSONObject object1 = j1.getJSONObject(i);
                                ComplaintHistoryModel complaintHistoryModel = new ComplaintHistoryModel();
                                // getString throws JSONException when a key is absent. That stops
                                // the loop and jumps to the catch, and the views filled before
                                // that point keep their values.
                                complaintHistoryModel.setComplaintId(object1.getString("complaintid"));
                                complaintHistoryModel.setComplaintType(object1.getString("complainttype"));
                                complaintHistoryModel.setComplaintDetails(object1.getString("complaintdetails"));
                                complaintHistoryModel.setCustomerMobile(object1.getString("CustomerMobile"));
                                complaintHistoryModel.setOfficialMobile(object1.getString("OfficialMobile"));
                                complaintHistoryModel.setCustomerName(object1.getString("CustomerName"));
                                complaintHistoryModel.setZone(object1.getString("Zone"));
                                complaintHistoryModel.setDivision(object1.getString("Division"));
                                complaintHistoryModel.setArea(object1.getString("Area"));
                                complaintHistoryModel.setComplaintOpenDate(object1.getString("complaintopendate"));
                                complaintHistoryModel.setStreet(object1.getString("Street"));
                                complaintHistoryModel.setLandmark(object1.getString("Landmark"));
                                complaintHistoryModel.setComplaintCurrentStatus(object1.getString("complaintcurrentstatus"));
                                complaintHistoryModel.setOfficialName(object1.getString("Officialname"));
                                complaintHistoryModel.setDivision(object1.getString("Division"));
                                String zoneName = object1.getString("Zone");
                                // Kept in a field because the Resolve action reads it later to
                                // decide whether a photo is mandatory.
                                imgMand = object1.getString("imgmandatory");
                                // replace removes every capital N from the zone text, so for
                                // example "N12" is shown as "12". The division text below gets the
                                // same treatment.
                                String zoneReplace = zoneName.replace("N", "");
                                mZoneTextview.setText(getString(R.string.zone_text) + " " + zoneReplace);
                                String divisionName = object1.getString("Division");
                                // The call button dials this value, which is taken from the
                                // CustomerMobile field of the reply.
                                officeMobile = object1.getString("CustomerMobile");
                                String divisionReplace = divisionName.replace("N", "");
                                mDivisionTextview.setText(getString(R.string.division_text) + " " + divisionReplace);
                                // The address line joins Street and Area with commas and appends a
                                // fixed city name.
                                mAddressTextview.setText(object1.getString("Street") + "," + object1.getString("Area") + ",Chennai");
                                mComplaintType.setText(object1.getString("complainttype"));
                                mComplaintDesc.setText(object1.getString("complaintdetails"));
                                mComplaintIdTextView.setText(object1.getString("complaintid"));
                                mOfficialName.setText(object1.getString("Officialname"));
                                String str = object1.getString("complaintopendate");
                                if (str != null) {
                                    // Splitting at the first space keeps only the text before it,
                                    // dropping any trailing time part before the date is reparsed.
                                    String[] arrOfStr = str.split(" ", 2);
                                    str = arrOfStr[0];
                                    SimpleDateFormat input = new SimpleDateFormat("yyyy-mm-dd");
                                    SimpleDateFormat output = new SimpleDateFormat("dd-mm-yyyy");
                                    // If parsing fails, formattedDate keeps its value from an
                                    // earlier entry, which is null on the first one, and that
                                    // value is what gets displayed.
                                    try {
                                        Date oneWayTripDate = input.parse(str);
                                        formattedDate = output.format(oneWayTripDate);
                                    } catch (ParseException e1) {
                                        e1.printStackTrace();
                                    }
                                    mComplaintOpenDateTextview.setText(formattedDate);
                                }

                                mCitizenNameTextview.setText(object1.getString("CustomerName"));
                                // Maps the status to an icon. REGISTERED and FORWARDED share the
                                // open icon. CLOSE, REJECTED and COMPLETED share the resolved
                                // icon. REOPENED, WITHDRAWN and PROCESSING each have their own
                                // icon. Any other status leaves the image unchanged.
                                if (object1.getString("complaintcurrentstatus").equals("REGISTERED")) {
                                    mStatusImage.setImageResource(R.drawable.open_48_red);

                                } else if (object1.getString("complaintcurrentstatus").equals("CLOSE")) {
                                    mStatusImage.setImageResource(R.drawable.resolved_48_red);
                                } else if (object1.getString("complaintcurrentstatus").equals("REOPENED")) {
                                    mStatusImage.setImageResource(R.drawable.reopen_48_red);
                                } else if (object1.getString("complaintcurrentstatus").equals("WITHDRAWN")) {
                                    mStatusImage.setImageResource(R.drawable.withdrawn_48_red);

                                } else if (object1.getString("complaintcurrentstatus").equals("REJECTED")) {
                                    mStatusImage.setImageResource(R.drawable.resolved_48_red);
                                } else if (object1.getString("complaintcurrentstatus").equals("FORWARDED")) {
                                    mStatusImage.setImageResource(R.drawable.open_48_red);
                                } else if (object1.getString("complaintcurrentstatus").equals("COMPLETED")) {
                                    mStatusImage.setImageResource(R.drawable.resolved_48_red);
                                } else if (object1.getString("complaintcurrentstatus").equals("PROCESSING")) {
                                    mStatusImage.setImageResource(R.drawable.on_the_job_48);
                                }

                                // Both lists are recreated for each history entry, so comments and
                                // images from earlier entries are dropped. The adapter built last,
                                // from the last entry with comments, is the one left on the list
                                // view.
                                commentDataList = new ArrayList<>();
                                userImageData = new ArrayList<>();
                                JSONArray j2 = object1.getJSONArray("Comments");
                                for (int j = 0; j < j2.length(); j++) {

                                    JSONObject object2 = j2.getJSONObject(j);
                                    CommentModel commentModel = new CommentModel();
                                    commentModel.setCommentUser(object2.getString("user"));
                                    commentModel.setCommentMessage(object2.getString("message"));
                                    commentModel.setCommentDate(object2.getString("comment_date"));
                                    // The images of every comment are flattened into the one
                                    // userImageData list for the entry. The adapter receives this
                                    // flat list separately from the comments, not grouped per
                                    // comment.
                                    JSONArray j3 = object2.getJSONArray("userimages");
                                    for (int k = 0; k < j3.length(); k++) {
                                        JSONObject object3 = j3.getJSONObject(k);
                                        UserImagesModel userImagesModel = new UserImagesModel();
                                        // When Comp_Image is null by NullUtility's test, the model
                                        // is still added without an image. The list therefore
                                        // keeps one element per image object in the reply.
                                        if (!NullUtility.isNull(object3.getString("Comp_Image")))
                                            userImagesModel.setComplaintImage(object3.getString("Comp_Image"));

                                        userImageData.add(userImagesModel);
                                        // The same list object is passed each time, so the model
                                        // also sees images added later in the loop.
                                        complaintHistoryModel.setUserImageData(userImageData);
                                    }
                                    commentDataList.add(commentModel);
                                    complaintHistoryModel.setCommentData(commentDataList);
                                }

                                // The adapter is built only when the entry has comments; otherwise
                                // the whole list section is hidden. With several entries, a later
                                // entry without comments hides the section even if an earlier one
                                // filled it.
                                if (commentDataList.size() != 0) {
                                    // The click callback is empty, so button taps inside comment
                                    // rows do nothing on this screen.
                                    descriptionAdapter = new ComplaintDescriptionAdapter(FloodComplaintDescriptionDetails.this, commentDataList, userImageData, userSavedPreference, new ButtonClickListener() {
                                        @Override
                                        public void onBtnClick(int position) {
                                        }
                                    });
                                    mComplaintListView.setAdapter(descriptionAdapter);
                                    descriptionAdapter.notifyDataSetChanged();
                                    // setExpanded(true) makes the ExpandableHeightListView size
                                    // itself to all of its rows instead of scrolling on its own.
                                    mComplaintListView.setExpanded(true);
                                    complaintdescDataList.add(complaintHistoryModel);
                                } else {
                                    listLinearLayout.setVisibility(View.GONE);
                                }

                            }
                            // Repeated after the loop, so the layout is visible even on paths
                            // where the callback's earlier lines ran before parsing.
                            progressDialog.hide();
                            parentLayout.setVisibility(View.VISIBLE);

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            // A parse failure shows the invalid-id message and the darker
                            // background only when the intent's flag is true. Otherwise the user
                            // just sees whatever fields were filled before the failure.
                            if (flag) {
                                mInvalidComplaint.setVisibility(View.VISIBLE);
                                parentLayout.setBackgroundColor(ContextCompat.getColor(FloodComplaintDescriptionDetails.this, R.color.colorNavBack));
                            }
                            progressDialog.hide();
                            parentLayout.setVisibility(View.VISIBLE);
                        }
                    } else if (response.getHeaders().code() == 500) {
                        Toast.makeText(FloodComplaintDescriptionDetails.this, "Server Id Error", Toast.LENGTH_SHORT).show();
                    } else if (response.getHeaders().code() == 400) {
                        Toast.makeText(FloodComplaintDescriptionDetails.this, "Connection Validation Error", Toast.LENGTH_SHORT).show();
                    } else if (response.getHeaders().code() == 404) {
                        Toast.makeText(FloodComplaintDescriptionDetails.this, "No Data Found", Toast.LENGTH_SHORT).show();
                    } else if (response.getHeaders().code() == 401) {
                        Toast.makeText(FloodComplaintDescriptionDetails.this, "Unauthorised Person", Toast.LENGTH_SHORT).show();
                    } else if (response.getHeaders().code() == 201) {
                        Toast.makeText(FloodComplaintDescriptionDetails.this, "Connection Error", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
    /**
     * Sets a ListView's height to fit every row at once. The list's adapter must be a
     * ComplaintDescriptionAdapter, or the cast throws ClassCastException. With no adapter, the
     * method returns and leaves the layout unchanged.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {

        ComplaintDescriptionAdapter listAdapter = (ComplaintDescriptionAdapter) listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Each row view is inflated fresh, without a convert view, just to be measured, so its
            // height reflects that row's own content.
            View listItem = listAdapter.getView(i, null, listView);
            // The width cap is 500dp converted to pixels; for example, a density of 2.0 gives
            // 1000px. AT_MOST lets a row wrap within that width, and the unspecified height gives
            // its natural height.
            int maxWidth = (int) (500 * listView.getResources().getDisplayMetrics().density);
            listItem.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The total height adds all row heights, one divider per row, the top and bottom padding,
        // the view's current top and bottom positions, and 60px. For example, 3 rows of 200px with
        // 2px dividers, no padding, top 100 and bottom 700 give 600 + 6 + 100 + 700 + 60 = 1466.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount()))+listView.getPaddingTop()+ listView.getPaddingBottom()+ listView.getTop()+ listView.getBottom()+60;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
    /**
     * Reads the launch extras. flag defaults to false, and complaintId stays null when the extra
     * is absent, in which case the details request sends a null ComplaintId.
     */
    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            flag = intent.getBooleanExtra("flag", false);
            complaintId = intent.getStringExtra("complaintId");
        }
    }

    @Override
    public void onBackPressed() {

        // Dismissing first means the dialog window does not outlive the activity when the back
        // press finishes it.
        if (progressDialog != null)
            progressDialog.dismiss();
        super.onBackPressed();
    }

    /**
     * Must run before any request, because it creates progressDialog and finds parentLayout, which
     * every request method uses at once. It also hides each action section until an action is
     * picked.
     */
    private void initComponents() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mBackButton = (ImageView) findViewById(R.id.back_button);
        // The one progress dialog shared by all requests on this screen.
        progressDialog = new SpotsDialog(this, R.style.Custom);
        parentLayout = (LinearLayout) findViewById(R.id.parent_layout);
        userSavedPreference = new UserSavedPreference(this);
        mStatusImage = (ImageView) findViewById(R.id.status_iconflood);
        mInvalidComplaint = (TextView) findViewById(R.id.invalid_complaint_id);
        mCallButton = (ImageView) findViewById(R.id.contact_imageflood);
        mOfficialName = (TextView) findViewById(R.id.forward_nameflood);
        mSetImage = (ImageView) findViewById(R.id.set_imageflood);
        mUpdateTextView = (TextView) findViewById(R.id.update_viewflood);
        expandableImage = (CircularImageView)findViewById(R.id.expandable_imageflood);
        expandableEditText = (EditText)findViewById(R.id.complaint_desc_editflood);
        commentLayout = (LinearLayout) findViewById(R.id.comment_layout);
        updateStatusLayout = (LinearLayout) findViewById(R.id.status_lay);
        mAddressTextview = (TextView) findViewById(R.id.address_value);
        mComplaintType = (TextView) findViewById(R.id.complaint_type_valueflood);
        complaintStatus = (TextView)findViewById(R.id.status_value);
        mComplaintDesc = (TextView) findViewById(R.id.complaint_desc_valueflood);
        mZoneTextview = (TextView) findViewById(R.id.zone_valueflood);
        updateButton = (Button) findViewById(R.id.update_buttonflood);
        actionSpinner = (Spinner)findViewById(R.id.action_spinnerflood);
        departmentSpinner = (Spinner)findViewById(R.id.department_spinnerflood);
        designationSpinner = (Spinner)findViewById(R.id.designation_spinnerflood);
        empSpinner = (Spinner)findViewById(R.id.emp_spinnerflood);
        mDivisionTextview = (TextView) findViewById(R.id.division_valueflood);
        mAreaTextview = (TextView) findViewById(R.id.area_value);
        mStreetTextview = (TextView) findViewById(R.id.street_value);
        submitButton = (Button)findViewById(R.id.proceedflood);
        mCitizenNameTextview = (TextView) findViewById(R.id.citizen_valueflood);
        statusLayout = (LinearLayout) findViewById(R.id.status_layout);
        departmentLayout = (LinearLayout) findViewById(R.id.department_layout);
        designationLayout = (LinearLayout) findViewById(R.id.designation_layout);
        listLinearLayout = (LinearLayout)findViewById(R.id.list_view_layout);

        nameLayout = (LinearLayout) findViewById(R.id.official_name_layout);
        submitLayout = (LinearLayout)findViewById(R.id.submit_layout);
        mTakePhotoString=getString(R.string.take_photo);
        mChooseLibraryString=getString(R.string.choose_library);
        mCancelString=getString(R.string.cancel);
        mUploadPhotoString = getString(R.string.upload);


        // The status, forwarding, comment and submit sections start hidden. The action spinner's
        // listener and the lookup callbacks reveal them step by step.
        statusLayout.setVisibility(View.GONE);
        departmentLayout.setVisibility(View.GONE);
        designationLayout.setVisibility(View.GONE);
        commentLayout.setVisibility(View.GONE);
        nameLayout.setVisibility(View.GONE);
        submitLayout.setVisibility(View.GONE);
        updateStatusLayout.setVisibility(View.GONE);
        mComplaintOpenDateTextview  = (TextView)findViewById(R.id.date_valueflood);
        mComplaintIdTextView = (TextView)findViewById(R.id.complaint_id_valueflood);
        mComplaintListView = (ExpandableHeightListView) findViewById(R.id.complaint_list_viewflood);
        // Dials the number saved from the details reply. Without CALL_PHONE permission, it
        // requests the permission and returns. Because no result handler starts the call, the user
        // must tap again after granting.
        mCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (progressDialog.isShowing())
                    progressDialog.hide();

                if (ContextCompat.checkSelfPermission(FloodComplaintDescriptionDetails.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(FloodComplaintDescriptionDetails.this,
                            new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_REQUEST_CALL_CODE);
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + officeMobile));
                startActivity(intent);
            }
        });

        // Reveals the comment box only when a complaint id, an employee id, real choices in all
        // three spinners, and the image-mandatory flag are all present. It sends nothing itself;
        // the update button does the sending.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NullUtility.isNull(complaintId)&&!NullUtility.isNull(empID)&&!departmentSpinner.getSelectedItem().toString().equals("Select Department")&&!designationSpinner.getSelectedItem().toString().equals("Select Designation")&&!empSpinner.getSelectedItem().toString().equals("Select Name")
                        &&!NullUtility.isNull(imgMand)){


                    commentLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Tapping the placeholder image opens the photo picker when CAMERA is granted; otherwise
        // it only requests CAMERA, and the user must tap again.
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
        // The label text here must match the strings that connectToActionService switches on and
        // the comparisons in the listener below. Index 0 is the placeholder that maps to no
        // action.
        actionList = new ArrayList<>();
        actionList.add("Select Action");
        actionList.add("Forwarded");
        actionList.add("On the Job");
        actionList.add("Resolved");
        actionList.add("Rejected");
        MySpinnerAdapter dataAdapter = new MySpinnerAdapter(this, R.layout.spinner_drop_text_selected, actionList, true);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        actionSpinner.setAdapter(dataAdapter);
        // A Spinner also reports its initial selection, position 0, once it is laid out. That
        // first call runs the Select Action branch, which keeps the sections hidden.
        actionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the label rather than the index; connectToActionService maps the label to
                // a status.
                actionId =  actionList.get(i);
                if(actionList.get(i).equals("Forwarded")){
                    // Forwarding starts the department lookup and shows the three selector rows.
                    // The comment box stays hidden until an employee is chosen.
                    connectToActionService(actionId);
                    departmentLayout.setVisibility(View.VISIBLE);
                    designationLayout.setVisibility(View.VISIBLE);
                    nameLayout.setVisibility(View.VISIBLE);
                    submitLayout.setVisibility(View.GONE);
                    commentLayout.setVisibility(View.GONE);

                }
                else if(actionList.get(i).equals("Select Action")){
                    departmentLayout.setVisibility(View.GONE);
                    designationLayout.setVisibility(View.GONE);
                    nameLayout.setVisibility(View.GONE);
                    submitLayout.setVisibility(View.GONE);

                }else{
                    // On the Job, Resolved and Rejected need no recipient, so only the comment box
                    // is shown before the update button is rebound.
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
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Tapping the preview image reopens the picker in the same way, letting the user replace
        // the chosen photo.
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
     * Offers camera, gallery or cancel. The callers check CAMERA before calling, so only the
     * gallery path checks storage permission here.
     */
    private void selectImage() {
        final CharSequence[] items = {mTakePhotoString, mChooseLibraryString,
                mCancelString};

        AlertDialog.Builder builder = new AlertDialog.Builder(FloodComplaintDescriptionDetails.this);
        builder.setTitle(mUploadPhotoString);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // From Lollipop on, the gallery option first checks READ_EXTERNAL_STORAGE and asks
                // for it instead of opening the picker when it is missing. Older versions open the
                // picker directly.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                    if (items[item].equals(mTakePhotoString)) {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(cameraIntent, REQUEST_CAMERA);
                    } else if (items[item].equals(mChooseLibraryString)) {
                        if (checkPermissionForGallery()) {
                            // ACTION_PICK on the external images collection, limited to image
                            // types, returns a content Uri that onSelectFromGalleryResult resolves
                            // to a file path.
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");
                            startActivityForResult(Intent.createChooser(intent, mSelectFileString), SELECT_FILE);
                        } else {
                            askPermissionForGallery();
                        }
                    } else if (items[item].equals(mCancelString)) {
                        dialog.dismiss();
                    }
                }
                else{
                    if (items[item].equals(mTakePhotoString)) {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(cameraIntent, REQUEST_CAMERA);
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
     * Only successful results are handled; a cancelled camera or picker leaves the previous image
     * and strBase64 untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }

    @SuppressWarnings("deprecation")
    private void onCaptureImageResult(Intent data) {
        strBase64 = null;
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (thumbnail != null) {
            // PNG is lossless, so the quality of 80 has no effect. If the camera returned no
            // bitmap, the byte stream stays empty.
            thumbnail.compress(Bitmap.CompressFormat.PNG, 80, bytes);
        }

        // The file goes in the external storage root and is named after the current time in
        // milliseconds, so each capture gets a new name.
        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");

        FileOutputStream fo;
        try {
            // Write failures are only logged. The path below is recorded even when nothing was
            // written.
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Swaps the placeholder for the preview, and both images open the picker again when
        // tapped.
        expandableImage.setVisibility(View.GONE);

        mSetImage.setVisibility(View.VISIBLE);
        mSetImage.setImageBitmap(thumbnail);
        // The camera path encodes the preview's PNG bytes at their captured size, unlike the
        // gallery path, which scales to 400px first.
        strBase64 = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);

        selectedFilePath = destination.getAbsolutePath();

        multiPartPrfImageFile = new File(selectedFilePath);

    }

    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {
        strBase64 = null;
        Uri selectedImageUri = data.getData();
        String[] projection = {MediaStore.MediaColumns.DATA};
        // A null cursor skips everything, leaving strBase64 null from the reset above.
        Cursor cursor = getContentResolver().query(selectedImageUri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            // A cursor with no row gives no path, which decodes to no bitmap below.
            String filemanagerstring = cursor.moveToFirst() ? cursor.getString(column_index) : null;
            cursor.close();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The bounds-only decode fills outWidth and outHeight without allocating pixels, so
            // the sample size can be chosen before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filemanagerstring, options);
            // halve the sample size until the decoded image is near 500px
            int inSampleSize = 1;
            // The sample size doubles while both halved sides would still be at least 500. For
            // example, a 4000x3000 image goes 1 → 2 → 4 and stops at 4 because 3000/8 = 375, so it
            // decodes at 1000x750.
            while (options.outWidth / inSampleSize / 2 >= 500
                    && options.outHeight / inSampleSize / 2 >= 500) {
                inSampleSize *= 2;
            }
            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(filemanagerstring, options);
            // Without a decodable file there is no preview and strBase64 stays null, so a Resolve
            // action that needs a photo keeps asking for one.
            if (bitmap == null)
                return;
            expandableImage.setVisibility(View.GONE);
            mSetImage.setVisibility(View.VISIBLE);
            mSetImage.setImageBitmap(bitmap);
            // The preview shows the sampled bitmap, while the payload is a copy scaled so its
            // longer side is 400px. Continuing the example, 1000x750 is sent as 400x300.
            strBase64=encodeImage(getResizedBitmap(bitmap,400));
            selectedFilePath = filemanagerstring;
            multiPartPrfImageFile = new File(selectedFilePath);
        }

    }
    /**
     * Encodes a bitmap as PNG and returns Base64 text. Base64.DEFAULT inserts line breaks, which
     * are part of the string sent as Comp_Image.
     */
    private String encodeImage(Bitmap bm)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 80, baos);
        byte[] b = baos.toByteArray();
        String encImage = Base64.encodeToString(b, Base64.DEFAULT);
        return encImage;
    }
    /**
     * Scales so the longer side becomes maxSize and keeps the aspect ratio, enlarging small images
     * too. For example, 3000x4000 has a ratio of 0.75, which takes the else branch and gives
     * 300x400. A square image also takes the else branch and becomes maxSize by maxSize.
     */
    private Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float)width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * READ_EXTERNAL_STORAGE exists from API 16, so the request is made only there. The second
     * request runs only when the system reports that no rationale should be shown.
     */
    private void askPermissionForGallery() {
        if (Build.VERSION.SDK_INT >= 16)
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_GALLERY);
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            if (Build.VERSION.SDK_INT >= 16)
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_GALLERY);
        }
    }

    /**
     * Below API 16, result stays 0, which equals PERMISSION_GRANTED, so the method reports access
     * as granted.
     */
    private boolean checkPermissionForGallery() {
        int result = 0;
        if (Build.VERSION.SDK_INT >= 16)
            result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {

        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
    }

    /**
     * Gates both picker entry points. Only CAMERA is checked, even though the gallery option also
     * needs storage access.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The camera grant is read, but no branch opens the picker afterward, so after any grant the
     * user repeats the tap.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {
                    boolean cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                }
                break;
        }
    }
    /**
     * Posts a fixed Status of "3" with an empty message, the literal text "null" as the image and
     * no Token. On success, it shows the server's message and opens NavigationDrawerActivity as an
     * official.
     */
    private void connectToUpdateComplaints() {
        Ion.with(FloodComplaintDescriptionDetails.this).load("POST", Constants.TEST_URL_COMPLAINT_WITHDRAW).setTimeout(50 * 1000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("ComplaintId", complaintId)
                .setBodyParameter("Message", "")
                .setBodyParameter("UserType", "Official")
                .setBodyParameter("Status", "3")
                .setBodyParameter("Comp_Image", "null")

                .asString().withResponse().setCallback(new FutureCallback<Response<String>>() {
            @Override
            public void onCompleted(Exception e, Response<String> response) {
                // Failure paths hide the dialog and show the layout, restoring the screen even
                // though this method does not show the dialog itself.
                if (e != null) {
                    progressDialog.hide();
                    parentLayout.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                } else if (response != null) {
                    if (response.getHeaders().code() == 200) {

                        String result = response.getResult();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // ResultStatus is compared as the string "true", so a JSON boolean
                            // true also matches, since getString turns it into "true".
                            if (jsonObject.getString("ResultStatus").equals("true")) {
                                Toast.makeText(FloodComplaintDescriptionDetails.this, ""+jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                                Intent intent =  new Intent(FloodComplaintDescriptionDetails.this, NavigationDrawerActivity.class);
                                intent.putExtra("user","official");
                                startActivity(intent);
                            }
                            else {
                                Toast.makeText(FloodComplaintDescriptionDetails.this, ""+jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    } else if (response.getHeaders().code() == 500) {
                        Toast.makeText(FloodComplaintDescriptionDetails.this, "Server Id Error", Toast.LENGTH_SHORT).show();
                        progressDialog.hide();
                        parentLayout.setVisibility(View.VISIBLE);
                    } else if (response.getHeaders().code() == 400) {
                        Toast.makeText(FloodComplaintDescriptionDetails.this, "Connection Validation Error", Toast.LENGTH_SHORT).show();
                        progressDialog.hide();
                        parentLayout.setVisibility(View.VISIBLE);
                    } else if (response.getHeaders().code() == 404) {
                        Toast.makeText(FloodComplaintDescriptionDetails.this, "No Data Found", Toast.LENGTH_SHORT).show();
                        progressDialog.hide();
                        parentLayout.setVisibility(View.VISIBLE);
                    } else if (response.getHeaders().code() == 401) {
                        Toast.makeText(FloodComplaintDescriptionDetails.this, "Unauthorised Person", Toast.LENGTH_SHORT).show();
                        progressDialog.hide();
                        parentLayout.setVisibility(View.VISIBLE);
                    } else if (response.getHeaders().code() == 201) {
                        Toast.makeText(FloodComplaintDescriptionDetails.this, "Connection Error", Toast.LENGTH_SHORT).show();
                        progressDialog.hide();
                        parentLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Maps the action label to an index from 0 to 3. Select Action, or any other text, leaves the
     * index at -1, which matches no case below, so nothing changes.
     */
    private void connectToActionService(String actionId){
        int actionID = -1;
        switch (actionId){
            case "Forwarded":
                actionID=0;
                break;
            case "On the Job":
                actionID=1;
                break;
            case "Resolved":
                actionID=2;
                break;
            case "Rejected":
                actionID=3;
                break;

        }

        // Each case replaces updateButton's listener, so only the most recently selected action's
        // checks and status take effect.
        switch (actionID){
            case 0:
                // Forwarding sends status "3". On the Job sends "4", Resolved sends "10", and
                // Rejected sends "6".
                actionStatus = "3";
                departmentSpinner.setVisibility(View.VISIBLE);
                connectToDepartmentService();
                updateButton.setText(getString(R.string.submit_button));
                updateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Requires a non-empty comment and real choices in all three spinners. If
                        // any check fails, the tap does nothing and shows no message.
                        if(!NullUtility.isNull(expandableEditText.getText().toString())&&!departmentSpinner.getSelectedItem().toString().equals("Select Department")&&!designationSpinner.getSelectedItem().toString().equals("Select Designation")&&!empSpinner.getSelectedItem().toString().equals("Select Name")) {
                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(FloodComplaintDescriptionDetails.this);
                            builder.setMessage("Do you want to Forward this complaint?")
                                    .setCancelable(false)
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, final int id) {
                                            // The "Forward" tag makes connectToNetworkService add
                                            // ToUser with empID.
                                            connectToNetworkService(actionStatus, "Forward");
                                        }
                                    })
                                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, final int id) {
                                            dialog.dismiss();
                                        }
                                    });
                            android.support.v7.app.AlertDialog alert = builder.create();
                            alert.show();
                        }
                    }
                });

                break;
            case 1:
                actionStatus = "4";
                updateButton.setText(getString(R.string.submit_button));
                updateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Processing, like rejecting, needs only a non-empty comment before the
                        // confirmation dialog.
                        if(!NullUtility.isNull(expandableEditText.getText().toString())) {
                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(FloodComplaintDescriptionDetails.this);
                            builder.setMessage("Do you want to Process this complaint?")
                                    .setCancelable(false)
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, final int id) {
                                            connectToNetworkService(actionStatus, "");
                                        }
                                    })
                                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, final int id) {
                                            dialog.dismiss();
                                        }
                                    });
                            android.support.v7.app.AlertDialog alert = builder.create();
                            alert.show();
                        }
                    }
                });
                break;
            case 2:
                actionStatus = "10";
                updateButton.setText(getString(R.string.submit_button));
                updateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // a photo is required before closing when the complaint demands one or
                        // when the details did not load
                        if(imgMand == null || imgMand.equals("1")){
                            // Both a comment and an encoded image are needed. Otherwise the dialog
                            // below asks for a photo, even when only the comment is missing.
                            if(!NullUtility.isNull(expandableEditText.getText().toString())&&!NullUtility.isNull(strBase64)) {
                                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(FloodComplaintDescriptionDetails.this);
                                builder.setMessage("Do you want to Resolve this complaint?")
                                        .setCancelable(false)
                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            public void onClick(final DialogInterface dialog, final int id) {
                                                connectToNetworkService(actionStatus, "");
                                            }
                                        })
                                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            public void onClick(final DialogInterface dialog, final int id) {
                                                dialog.dismiss();
                                            }
                                        });
                                android.support.v7.app.AlertDialog alert = builder.create();
                                alert.show();
                            }else{

                                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(FloodComplaintDescriptionDetails.this);
                                builder.setMessage("To close complaint, upload photo")
                                        .setCancelable(false)
                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            public void onClick(final DialogInterface dialog, final int id) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            public void onClick(final DialogInterface dialog, final int id) {
                                                dialog.dismiss();
                                            }
                                        });
                                android.support.v7.app.AlertDialog alert = builder.create();
                                alert.show();
                            }
                        }else{
                            // When the server marks the photo as optional, only the comment is
                            // checked, and a photo is still sent if one was picked.
                            if(!NullUtility.isNull(expandableEditText.getText().toString())) {
                                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(FloodComplaintDescriptionDetails.this);
                                builder.setMessage("Do you want to Resolve this complaint?")
                                        .setCancelable(false)
                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            public void onClick(final DialogInterface dialog, final int id) {
                                                connectToNetworkService(actionStatus, "");
                                            }
                                        })
                                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            public void onClick(final DialogInterface dialog, final int id) {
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
            case 3:
                actionStatus = "6";
                updateButton.setText(getString(R.string.submit_button));
                updateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Rejecting needs only a comment; an image picked earlier is still
                        // attached by connectToNetworkService.
                        if(!NullUtility.isNull(expandableEditText.getText().toString())) {
                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(FloodComplaintDescriptionDetails.this);
                            builder.setMessage("Do you want to Reject this complaint?")
                                    .setCancelable(false)
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, final int id) {
                                            connectToNetworkService(actionStatus, "");
                                        }
                                    })
                                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, final int id) {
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
     * Sends the chosen status update. The two branches differ only in whether ToUser is included
     * and in which success toast is shown.
     */
    private void connectToNetworkService(String status,String action) {
        // With no picked image, Comp_Image is sent as an empty string.
        String img64="";
        if(!NullUtility.isNull(strBase64)){
            img64=strBase64;
        }

        // Only forwarding names a recipient; the other statuses post without ToUser.
        if(action.equals("Forward")) {
            Ion.with(FloodComplaintDescriptionDetails.this).load("POST", Constants.TEST_URL_COMPLAINT_WITHDRAW).setTimeout(50 * 1000)
                    .setHeader("Content-Type", "application/x-www-form-urlencoded")
                    .setBodyParameter("ComplaintId", complaintId)
                    .setBodyParameter("Message", expandableEditText.getText().toString())
                    .setBodyParameter("UserType", "Official")
                    .setBodyParameter("Status", status)
                    .setBodyParameter("Comp_Image", img64)
                    .setBodyParameter("Token", userSavedPreference.getToken())
                    .setBodyParameter("ToUser", empID)

                    .asString().withResponse().setCallback(new FutureCallback<Response<String>>() {
                @Override
                public void onCompleted(Exception e, Response<String> response) {
                    if (e != null) {
                        progressDialog.hide();
                        parentLayout.setVisibility(View.VISIBLE);
                        e.printStackTrace();
                    } else if (response != null) {
                        if (response.getHeaders().code() == 200) {

                            String result = response.getResult();
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                if (jsonObject.getString("ResultStatus").equals("true")) {
                                    // The toast depends on the actionStatus field, which
                                    // connectToActionService set to the same value that was passed
                                    // in as status.
                                    if(actionStatus.equals("3")) {
                                        Toast.makeText(FloodComplaintDescriptionDetails.this, "Complaint has been successfully forwarded", Toast.LENGTH_SHORT).show();
                                    }
                                    // On success, the drawer activity is started as an official.
                                    // This activity is not finished here, so it stays on the back
                                    // stack.
                                    Intent intent =  new Intent(FloodComplaintDescriptionDetails.this, NavigationDrawerActivity.class);
                                    intent.putExtra("user","official");
                                    startActivity(intent);
                                }
                                else {
                                    Toast.makeText(FloodComplaintDescriptionDetails.this, ""+jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        } else if (response.getHeaders().code() == 500) {
                            Toast.makeText(FloodComplaintDescriptionDetails.this, "Server Id Error", Toast.LENGTH_SHORT).show();
                            progressDialog.hide();
                            parentLayout.setVisibility(View.VISIBLE);
                        } else if (response.getHeaders().code() == 400) {
                            Toast.makeText(FloodComplaintDescriptionDetails.this, "Connection Validation Error", Toast.LENGTH_SHORT).show();
                            progressDialog.hide();
                            parentLayout.setVisibility(View.VISIBLE);
                        } else if (response.getHeaders().code() == 404) {
                            Toast.makeText(FloodComplaintDescriptionDetails.this, "No Data Found", Toast.LENGTH_SHORT).show();
                            progressDialog.hide();
                            parentLayout.setVisibility(View.VISIBLE);
                        } else if (response.getHeaders().code() == 401) {
                            Toast.makeText(FloodComplaintDescriptionDetails.this, "Unauthorised Person", Toast.LENGTH_SHORT).show();
                            progressDialog.hide();
                            parentLayout.setVisibility(View.VISIBLE);
                        } else if (response.getHeaders().code() == 201) {
                            Toast.makeText(FloodComplaintDescriptionDetails.this, "Connection Error", Toast.LENGTH_SHORT).show();
                            progressDialog.hide();
                            parentLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }else{
            Ion.with(FloodComplaintDescriptionDetails.this).load("POST", Constants.TEST_URL_COMPLAINT_WITHDRAW).setTimeout(50 * 1000)
                    .setHeader("Content-Type", "application/x-www-form-urlencoded")
                    .setBodyParameter("ComplaintId", complaintId)
                    .setBodyParameter("Message", expandableEditText.getText().toString())
                    .setBodyParameter("UserType", "Official")
                    .setBodyParameter("Status", status)
                    .setBodyParameter("Comp_Image", img64)
                    .setBodyParameter("Token", userSavedPreference.getToken())

                    .asString().withResponse().setCallback(new FutureCallback<Response<String>>() {
                @Override
                public void onCompleted(Exception e, Response<String> response) {
                    if (e != null) {
                        progressDialog.hide();
                        parentLayout.setVisibility(View.VISIBLE);
                        e.printStackTrace();
                    } else if (response != null) {
                        if (response.getHeaders().code() == 200) {

                            String result = response.getResult();
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                if (jsonObject.getString("ResultStatus").equals("true")) {
                                    // Rejected and completed get their own success toasts; status
                                    // "4" navigates without any toast.
                                    if(actionStatus.equals("6")) {
                                        Toast.makeText(FloodComplaintDescriptionDetails.this, "Complaint has been successfully rejected", Toast.LENGTH_SHORT).show();
                                    }else if(actionStatus.equals("10")) {
                                        Toast.makeText(FloodComplaintDescriptionDetails.this, "Complaint has been successfully completed", Toast.LENGTH_SHORT).show();
                                    }
                                    Intent intent =  new Intent(FloodComplaintDescriptionDetails.this, NavigationDrawerActivity.class);
                                    intent.putExtra("user","official");
                                    startActivity(intent);
                                }
                                else {
                                    Toast.makeText(FloodComplaintDescriptionDetails.this, ""+jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        } else if (response.getHeaders().code() == 500) {
                            Toast.makeText(FloodComplaintDescriptionDetails.this, "Server Id Error", Toast.LENGTH_SHORT).show();
                            progressDialog.hide();
                            parentLayout.setVisibility(View.VISIBLE);
                        } else if (response.getHeaders().code() == 400) {
                            Toast.makeText(FloodComplaintDescriptionDetails.this, "Connection Validation Error", Toast.LENGTH_SHORT).show();
                            progressDialog.hide();
                            parentLayout.setVisibility(View.VISIBLE);
                        } else if (response.getHeaders().code() == 404) {
                            Toast.makeText(FloodComplaintDescriptionDetails.this, "No Data Found", Toast.LENGTH_SHORT).show();
                            progressDialog.hide();
                            parentLayout.setVisibility(View.VISIBLE);
                        } else if (response.getHeaders().code() == 401) {
                            Toast.makeText(FloodComplaintDescriptionDetails.this, "Unauthorised Person", Toast.LENGTH_SHORT).show();
                            progressDialog.hide();
                            parentLayout.setVisibility(View.VISIBLE);
                        } else if (response.getHeaders().code() == 201) {
                            Toast.makeText(FloodComplaintDescriptionDetails.this, "Connection Error", Toast.LENGTH_SHORT).show();
                            progressDialog.hide();
                            parentLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }

    }
    /**
     * Fetches all departments into the department spinner and reveals the designation spinner.
     * Every outcome hides the progress dialog and shows the layout.
     */
    private void connectToDepartmentService(){
        // The layout is hidden until the department list arrives and the callback shows it again.
        progressDialog.show();
        parentLayout.setVisibility(View.GONE);
        Ion.with(FloodComplaintDescriptionDetails.this).load("POST", Constants.TEST_URL_GET_ALL_DEPARTMENTS).setTimeout(50 * 1000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .asString().withResponse().setCallback(new FutureCallback<Response<String>>() {
            @Override
            public void onCompleted(Exception e, Response<String> response) {

                progressDialog.hide();
                parentLayout.setVisibility(View.VISIBLE);
                if (e != null) {
                    e.printStackTrace();
                } else if (response != null) {
                    if (response.getHeaders().code() == 200) {

                        String result = response.getResult();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // The reply's array key contains spaces and must match exactly.
                            JSONArray j1 = jsonObject.getJSONArray("Department Details Result");
                            List<ComplaintHistoryModel> departmentDataList = new ArrayList<>();
                            List<String> StringList = new ArrayList<>();
                            List<String> departmentIdList = new ArrayList<>();
                            for (int i = 0; i < j1.length(); i++) {

                                JSONObject object1 = j1.getJSONObject(i);

                                String departmentName = object1.getString("DepartmentName");
                                departmentIdList.add(object1.getString("DepartmentId"));
                                StringList.add(departmentName);
                            }

                            // The placeholder is inserted at index 0 of both lists so that spinner
                            // position i maps to the id at index i. For example, two departments
                            // give ids ["0", idA, idB] and labels ["Select Department", A, B].
                            departmentIdList.add(0,"0");
                            StringList.add(0,"Select Department");
                            progressDialog.hide();
                            parentLayout.setVisibility(View.VISIBLE);
                            // Reveals the designation spinner now, though it stays empty until a
                            // department is chosen.
                            designationSpinner.setVisibility(View.VISIBLE);

                            MySpinnerAdapter dataAdapter = new MySpinnerAdapter(FloodComplaintDescriptionDetails.this, R.layout.spinner_drop_text_selected, StringList);
                            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            departmentSpinner.setAdapter(dataAdapter);
                            // Choosing a real department fetches its designations, and each new
                            // choice refetches. The placeholder triggers no request.
                            departmentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    String departmentID = departmentIdList.get(i);
                                    if(!StringList.get(i).equals("Select Department")){
                                        connectToDesignationService(departmentID);
                                    }

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            progressDialog.hide();
                            parentLayout.setVisibility(View.VISIBLE);
                        }
                    } else if (response.getHeaders().code() == 500) {
                        Toast.makeText(FloodComplaintDescriptionDetails.this, "Server Id Error", Toast.LENGTH_SHORT).show();
                    } else if (response.getHeaders().code() == 400) {
                        Toast.makeText(FloodComplaintDescriptionDetails.this, "Connection Validation Error", Toast.LENGTH_SHORT).show();
                    } else if (response.getHeaders().code() == 404) {
                        Toast.makeText(FloodComplaintDescriptionDetails.this, "No Data Found", Toast.LENGTH_SHORT).show();
                    } else if (response.getHeaders().code() == 401) {
                        Toast.makeText(FloodComplaintDescriptionDetails.this, "Unauthorised Person", Toast.LENGTH_SHORT).show();
                    } else if (response.getHeaders().code() == 201) {
                        Toast.makeText(FloodComplaintDescriptionDetails.this, "Connection Error", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
    /**
     * Loads the designations of one department into the designation spinner. It keeps departmentID
     * so the employee lookup can send both ids.
     */
    private void connectToDesignationService(String departmentID){
        progressDialog.show();
        parentLayout.setVisibility(View.GONE);
        Ion.with(FloodComplaintDescriptionDetails.this).load("POST", Constants.TEST_URL_GET_DESIGNATION).setTimeout(50 * 1000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("DepartmentId", departmentID)

                .asString().withResponse().setCallback(new FutureCallback<Response<String>>() {
            @Override
            public void onCompleted(Exception e, Response<String> response) {

                progressDialog.hide();
                parentLayout.setVisibility(View.VISIBLE);
                if (e != null) {
                    e.printStackTrace();
                } else if (response != null) {
                    if (response.getHeaders().code() == 200) {

                        String result = response.getResult();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONArray j1 = jsonObject.getJSONArray("DesignationDetailsResult");
                            List<String> StringList = new ArrayList<>();
                            List<String> designationIdList = new ArrayList<>();
                            for (int i = 0; i < j1.length(); i++) {

                                JSONObject object1 = j1.getJSONObject(i);

                                String designationName = object1.getString("DesignationName");
                                designationIdList.add(object1.getString("DesignationId"));
                                StringList.add(designationName);
                            }

                            // The same index-0 placeholder alignment as the department lists, with
                            // "0" as its id.
                            designationIdList.add(0,"0");
                            StringList.add(0,"Select Designation");
                            progressDialog.hide();
                            parentLayout.setVisibility(View.VISIBLE);
                            empSpinner.setVisibility(View.VISIBLE);

                            MySpinnerAdapter dataAdapter = new MySpinnerAdapter(FloodComplaintDescriptionDetails.this, R.layout.spinner_drop_text_selected, StringList);
                            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            designationSpinner.setAdapter(dataAdapter);
                            designationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    String designationId = designationIdList.get(i);
                                    if(!StringList.get(i).equals("Select Designation")){
                                        // Passes the department id captured from this method's
                                        // argument along with the chosen designation id.
                                        connectToEmpDetails(departmentID,designationId);
                                    }

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            progressDialog.hide();
                            parentLayout.setVisibility(View.VISIBLE);
                        }
                    } else if (response.getHeaders().code() == 500) {
                        Toast.makeText(FloodComplaintDescriptionDetails.this, "Server Id Error", Toast.LENGTH_SHORT).show();
                    } else if (response.getHeaders().code() == 400) {
                        Toast.makeText(FloodComplaintDescriptionDetails.this, "Connection Validation Error", Toast.LENGTH_SHORT).show();
                    } else if (response.getHeaders().code() == 404) {
                        Toast.makeText(FloodComplaintDescriptionDetails.this, "No Data Found", Toast.LENGTH_SHORT).show();
                    } else if (response.getHeaders().code() == 401) {
                        Toast.makeText(FloodComplaintDescriptionDetails.this, "Unauthorised Person", Toast.LENGTH_SHORT).show();
                    } else if (response.getHeaders().code() == 201) {
                        Toast.makeText(FloodComplaintDescriptionDetails.this, "Connection Error", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
    /**
     * Loads the employees matching the chosen department and designation into the employee
     * spinner, which sets empID on selection.
     */
    private void connectToEmpDetails(String departmentID,String designationId){
        progressDialog.show();
        parentLayout.setVisibility(View.GONE);
        Ion.with(FloodComplaintDescriptionDetails.this).load("POST", Constants.TEST_URL_GET_EMP_LIST).setTimeout(50 * 1000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("DepartmentId", departmentID)
                .setBodyParameter("DesignationId", designationId)
                .asString().withResponse().setCallback(new FutureCallback<Response<String>>() {
            @Override
            public void onCompleted(Exception e, Response<String> response) {

                progressDialog.hide();
                parentLayout.setVisibility(View.VISIBLE);
                if (e != null) {
                    e.printStackTrace();
                } else if (response != null) {
                    if (response.getHeaders().code() == 200) {

                        String result = response.getResult();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONArray j1 = jsonObject.getJSONArray("EmployeelistResult");
                            List<String> StringList = new ArrayList<>();
                            List<String> empIdList = new ArrayList<>();
                            for (int i = 0; i < j1.length(); i++) {

                                JSONObject object1 = j1.getJSONObject(i);

                                String empName = object1.getString("name");
                                empIdList.add(object1.getString("id"));
                                StringList.add(empName);
                            }

                            // The placeholder row's id is "0", so selecting it sets empID to "0",
                            // not null.
                            empIdList.add(0,"0");
                            StringList.add(0,"Select Name");
                            progressDialog.hide();
                            parentLayout.setVisibility(View.VISIBLE);
                            // Shows the submit button once names are available.
                            submitButton.setVisibility(View.VISIBLE);

                            MySpinnerAdapter dataAdapter = new MySpinnerAdapter(FloodComplaintDescriptionDetails.this, R.layout.spinner_drop_text_selected, StringList);
                            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            empSpinner.setAdapter(dataAdapter);
                            empSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    // empID changes on every selection, including the placeholder.
                                    // The comment box appears only for a real name.
                                    empID= empIdList.get(i);
                                    if(!StringList.get(i).equals("Select Name")){
                                        commentLayout.setVisibility(View.VISIBLE);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            progressDialog.hide();
                            parentLayout.setVisibility(View.VISIBLE);
                        }
                    } else if (response.getHeaders().code() == 500) {
                        Toast.makeText(FloodComplaintDescriptionDetails.this, "Server Id Error", Toast.LENGTH_SHORT).show();
                    } else if (response.getHeaders().code() == 400) {
                        Toast.makeText(FloodComplaintDescriptionDetails.this, "Connection Validation Error", Toast.LENGTH_SHORT).show();
                    } else if (response.getHeaders().code() == 404) {
                        Toast.makeText(FloodComplaintDescriptionDetails.this, "No Data Found", Toast.LENGTH_SHORT).show();
                    } else if (response.getHeaders().code() == 401) {
                        Toast.makeText(FloodComplaintDescriptionDetails.this, "Unauthorised Person", Toast.LENGTH_SHORT).show();
                    } else if (response.getHeaders().code() == 201) {
                        Toast.makeText(FloodComplaintDescriptionDetails.this, "Connection Error", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

}
