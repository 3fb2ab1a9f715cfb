/*
 * Fragment that looks up one flood complaint by the id typed into a field, shows its details and
 * comment history, and lets the citizen rate, update, withdraw, reopen or phone about it. Tapping
 * the search icon reads the id into first and posts it with Ion. The response callback fills the
 * views and stores complaintId, officeMobile, reqInt and escalate. The feedback, update, withdraw,
 * reopen and call handlers later read those fields, so they act on whatever the most recent
 * successful search left there. Update and withdraw post to the same endpoint and differ only in
 * the Status parameter; both attach strBase64, which the camera and gallery result handlers fill.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.zenvodex.grivenancev2.Adapter.ComplaintDescriptionAdapter;
import com.zenvodex.grivenancev2.Helper.ButtonClickListener;
import com.zenvodex.grivenancev2.Helper.CircularImageView;
import com.zenvodex.grivenancev2.Helper.NullUtility;
import com.zenvodex.grivenancev2.Helper.UserSavedPreference;
import com.zenvodex.grivenancev2.Model.CommentModel;
import com.zenvodex.grivenancev2.Model.ComplaintHistoryModel;
import com.zenvodex.grivenancev2.Model.UserImagesModel;
import com.zenvodex.grivenancev2.NetworkUtility.Constants;
import com.zenvodex.grivenancev2.R;
import com.github.aakira.expandablelayout.ExpandableLayout;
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
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FloodComplaintSearchActivity extends Fragment implements View.OnClickListener{

    /**
     * Request code passed with the CAMERA permission request; onRequestPermissionsResult matches
     * on it.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Request code that askPermissionForGallery passes when it asks for READ_EXTERNAL_STORAGE.
     */
    private static final int PERMISSION_REQUEST_GALLERY = 2;
    /**
     * Request code for the CALL_PHONE request made before dialling the official.
     */
    private static final int PERMISSION_REQUEST_CALL_CODE = 11;

    private Toolbar mToolbar;
    private ImageView mBackButton;
    private TextView Complaintdesc;
    private CircularImageView expandableImage;
    private Button updateButton;
    private EditText expandableEditText;
    private ImageView mSetImage;
    private ImageView updateImage;
    private LinearLayout updateLayout;
    private LinearLayout withdrawLayout;
    private ImageView withdrawImage;
    private LinearLayout mFeedbackLayout;
    /**
     * Id of the complaint on screen. The search callback sets it from the response, and getData
     * sets it from the host intent. The feedback, update, withdraw and reopen handlers all send
     * it, so it is null until one of those two has run.
     */
    private String complaintId;
    private ImageView mStatusImage;
    private TextView updateText;
    private TextView mAddressTextview;
    private TextView mComplaintIdTextView;
    private TextView mZoneTextview;
    private TextView mDivisionTextview;
    private TextView mAreaTextview;
    private TextView mStreetTextview;
    private TextView mLandmarkTextview;
    private TextView mOfficialTextview;
    private Button mReopenButton;
    private Button mWithdrawnButton;
    private ImageView mGoodImage;
    private ImageView mFairImage;
    private ImageView mBadImage;
    private TextView mContactTextview;
    private ImageView mCallButton;
    private LinearLayout listLinearLayout;
    private ExpandableHeightListView mComplaintListView;
    private ExpandableLayout expandableLayout;
    private TextView mComplaintOpenDateTextview;
    private TextView mComplaintType;
    /**
     * Entry field for the id to search. Tapping it hides the result block again.
     */
    EditText floodid;
    /**
     * Result block bound to R.id.fld. It is hidden when the view is created and shown as soon as a
     * search starts.
     */
    private LinearLayout linearLayout;
    /**
     * Fragment that the back button and onBackPressed put in place of this one. It is always a
     * fresh FloodDashboard.
     */
    private Fragment fragment = null;
    private UserSavedPreference userSavedPreference;
    /**
     * When true, a completed search hides the feedback and comment layouts whatever the complaint
     * status. Only getData sets it, from the intent extra "flag".
     */
    private boolean mFlag;
    private LinearLayout mCommentLayout;
    private List<CommentModel> commentDataList;
    private List<UserImagesModel> userImageData;
    private TextView mCitizenNameTextview;
    private ComplaintDescriptionAdapter descriptionAdapter;
    /**
     * Main content container. It is hidden while a request is in flight and made visible again on
     * every completion path of the search.
     */
    private LinearLayout parentLayout;
    /**
     * History entries from the last search. An entry is added only when it had at least one
     * comment.
     */
    private List<ComplaintHistoryModel> complaintdescDataList;
    private LinearLayout listByLayout;
    private TextView mOfficialName;
    private TextView complaintStatus;
    private ImageView search;
    private String street;
    private TextView mComplaintDesc;
    private String address;
    /**
     * Activity-result codes. selectImage starts the camera with 0 and the gallery picker with 1,
     * and onActivityResult uses them to choose the handler.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    /**
     * Base64 text of the last captured or picked image. The update and withdraw requests send it
     * as Comp_Image. Each image result handler resets it to null first, so a failed decode leaves
     * no stale image.
     */
    private String strBase64;
    private String selectedFilePath;
    /**
     * SpotsDialog shown while the search request runs and hidden on each of its completion paths.
     */
    private AlertDialog progressDialog;
    private File multiPartPrfImageFile;
    View rootView;
    /**
     * Open date reformatted to day-month-year for display. If parsing fails it keeps the value
     * from the previous search.
     */
    private String formattedDate;
    /**
     * Official's number that the call button dials. It is null until a search has loaded a
     * complaint.
     */
    private String officeMobile;
    private String landmark;
    private String location;
    private String area;
    /**
     * Close date reformatted to dd-MM-yyyy. It is split again to build closeInt.
     */
    private String closeD;
    private String reqD;
    /**
     * Whole days since the epoch for today, computed in the default time zone.
     */
    private int curDay;
    /**
     * Whole days since the epoch for the close date, or 0 when the complaint has no close date.
     */
    private int closeInt;
    /**
     * Days elapsed since closing (curDay minus closeInt). The reopen handler compares it with
     * escalate.
     */
    private int reqInt;
    /**
     * Allowed days for reopening, parsed from escalationdays. It is 0 when that value is not
     * numeric.
     */
    private int escalate;
    private TextView mReopenTextView;
    private String mTakePhotoString;
    private String mChooseLibraryString;
    private String mCancelString;
    private String mUploadPhotoString;
    private String mSelectFileString;
    ProgressBar progressBar;
    /**
     * Trimmed text of the id field at the moment search was tapped. It is posted as ComplaintId.
     */
    String first;


    RequestQueue requestQueue;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated without a parent. initComponents must run after this line because
        // every lookup goes through rootView.
        rootView = inflater.inflate(R.layout.activity_flood_complaint_search, null);
        initComponents();


        // The result block stays hidden until the user runs a search, so only the id field shows
        // at first.
        linearLayout.setVisibility(View.GONE);

        return rootView;
    }

    /**
     * Posts the searched id and renders the complaint. One request fills the detail views, the
     * status icon, the comment list and the reopen day counts. On any failure it restores
     * parentLayout so the screen is not left blank.
     */
    private void connectToComplaintDescriptionServer() {

        // The dialog and layout changes happen before the request, so every callback branch below
        // has to undo them.
        progressDialog.show();
        parentLayout.setVisibility(View.GONE);
        linearLayout.setVisibility(View.VISIBLE);


        // Form-encoded POST with a 50000 ms timeout. The only body field is the searched id, taken
        // from first rather than complaintId.
        Ion.with(getContext())
                .load("POST", Constants.TEST_URL_COMPLAINT_DESCRIPTION)
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("ComplaintId",first)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        // Transport failure such as a timeout or no network. The dialog is hidden
                        // and the content restored, and the toast is shown only while the fragment
                        // still has an activity.
                        if (e != null) {
                            e.printStackTrace();
                            progressDialog.hide();
                            parentLayout.setVisibility(View.VISIBLE);
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "Connection Error", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (result != null) {

                                // Any non-200 status first hides the dialog and restores the
                                // content. The else-if chain further down then toasts for the
                                // specific codes 500, 400, 404, 401 and 201; other codes stay
                                // silent.
                                if (result.getHeaders().code() != 200) {
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);
                                }

                                if (result.getHeaders().code() == 200) {

                                    String string = result.getResult();

                                    try {
                                        // The body is a JSON array whose first object holds
                                        // ComplaintListHistory. An empty array or a missing key
                                        // throws JSONException, which the catch below turns into
                                        // simply restoring the layout.
                                        JSONArray jsonArray = new JSONArray(string);
                                        jsonArray = jsonArray.getJSONObject(0).getJSONArray("ComplaintListHistory");

                                        // A new list is built on each search, so results from an
                                        // earlier search are not mixed in.
                                        complaintdescDataList = new ArrayList<>();

                                        // Each history entry writes into the same views. With
                                        // several entries, the values of the last one stay on
                                        // screen and in complaintId, officeMobile, reqInt and
                                        // escalate.
                                        for (int i = 0; i < jsonArray.length(); i++) {

                                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                                            // getString throws when a key is absent. One missing
                                            // field therefore abandons the whole rendering and
                                            // jumps to the catch block.
                                            ComplaintHistoryModel historyModel = new ComplaintHistoryModel();
                                            historyModel.setComplaintId(jsonObject.getString("complaintid"));
                                            historyModel.setComplaintType(jsonObject.getString("complainttype"));
                                            historyModel.setComplaintDetails(jsonObject.getString("complaintdetails"));
                                            historyModel.setCustomerMobile(jsonObject.getString("CustomerMobile"));
                                            historyModel.setOfficialMobile(jsonObject.getString("OfficialMobile"));
                                            historyModel.setCustomerName(jsonObject.getString("CustomerName"));
                                            historyModel.setManagementMobile(jsonObject.getString("ManagementMobile"));
                                            historyModel.setZone(jsonObject.getString("Zone"));
                                            historyModel.setOfficialResponseMessage(jsonObject.getString("Officialresponsemessage"));
                                            historyModel.setLocation(jsonObject.getString("Location"));
                                            historyModel.setSLA(jsonObject.getString("SLA"));
                                            historyModel.setComplaintType(jsonObject.getString("complainttype"));
                                            historyModel.setQaStatus(jsonObject.getString("QAstatus"));
                                            historyModel.setDivision(jsonObject.getString("Division"));
                                            historyModel.setArea(jsonObject.getString("Area"));
                                            historyModel.setComplaintOpenDate(jsonObject.getString("complaintopendate"));
                                            historyModel.setStreet(jsonObject.getString("Street"));
                                            historyModel.setLandmark(jsonObject.getString("Landmark"));
                                            historyModel.setComplaintCurrentStatus(jsonObject.getString("complaintcurrentstatus"));
                                            historyModel.setOfficialName(jsonObject.getString("Officialname"));
                                            historyModel.setDivision(jsonObject.getString("Division"));
                                            if (jsonObject.getString("ReopencomplaintStatus").equals("1")){

                                            }

                                            // Every "N" in the zone text is removed, so a value of
                                            // "N5" is shown as "5" after the zone label. The
                                            // division below is treated the same way.
                                            String zone = jsonObject.getString("Zone").replace("N", "");
                                            mZoneTextview.setText(getString(R.string.zone_text) + " " + zone);

                                            // Stored for the call button. It is read only when the
                                            // user taps call, so a later search replaces it.
                                            officeMobile = jsonObject.getString("OfficialMobile");

                                            String division = jsonObject.getString("Division").replace("N", "");
                                            mDivisionTextview.setText(getString(R.string.division_text) + " " + division);

                                            // An area that NullUtility reports as null, or the
                                            // literal text "Null", becomes empty. The address then
                                            // still joins it with a comma.
                                            if (!NullUtility.isNull(jsonObject.getString("Area")) && !jsonObject.getString("Area").equals("Null")) {
                                                area = jsonObject.getString("Area");
                                            } else {
                                                area = "";
                                            }


                                            if (!NullUtility.isNull(jsonObject.getString("Location")) &&
                                                    !jsonObject.getString("Location").equals("Null")) {
                                                location = jsonObject.getString("Location");
                                            } else {
                                                location = "";
                                            }

                                            if (!jsonObject.getString("Street").equals("Null") &&
                                                    !NullUtility.isNull(jsonObject.getString("Street"))) {
                                                street = jsonObject.getString("Street");
                                            } else {
                                                street = "";
                                            }


                                            // Whether a landmark is present decides how the
                                            // address is joined. Street "S", location "L", area
                                            // "A" and landmark "K" give "S, L, A, K". Without a
                                            // landmark they give "S, L, A", and an empty area
                                            // would give "S, L, ".
                                            if (!NullUtility.isNull(jsonObject.getString("Landmark")) &&
                                                    !jsonObject.getString("Landmark").equals("null")) {
                                                landmark = jsonObject.getString("Landmark");
                                                address = street + ", " + location + ", " + area + ", " + landmark;
                                            } else {
                                                landmark = "";
                                                address = street + ", " + location + ", " + area;
                                            }


                                            mAddressTextview.setText(address);
                                            mComplaintType.setText(jsonObject.getString("complainttype"));
                                            mComplaintDesc.setText(jsonObject.getString("complaintdetails"));
                                            mComplaintIdTextView.setText(jsonObject.getString("complaintid"));
                                            // Kept in the field so that the later update,
                                            // withdraw, feedback and reopen actions refer to the
                                            // complaint that was searched.
                                            complaintId = jsonObject.getString("complaintid");
                                            mOfficialName.setText(jsonObject.getString("Officialname"));

                                            // Only the text before the first space is kept. A
                                            // value holding a date and a time separated by a space
                                            // is reduced to its date part before parsing.
                                            String compOpenDate = jsonObject.getString("complaintopendate");
                                            if (compOpenDate != null) {
                                                String[] date = compOpenDate.split(" ", 2);
                                                compOpenDate = date[0];

                                                // The date is parsed with one pattern and printed
                                                // with the other. On ParseException the text view
                                                // shows whatever formattedDate already held.
                                                final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-mm-dd");
                                                final SimpleDateFormat newSdf = new SimpleDateFormat("dd-mm-yyyy");

                                                try {
                                                    final Date date1 = sdf.parse(compOpenDate);
                                                    formattedDate = newSdf.format(date1);
                                                } catch (ParseException e1) {
                                                    e1.printStackTrace();
                                                }

                                                mComplaintOpenDateTextview.setText(formattedDate);
                                            }


                                            // escalationdays is read as a string and parsed to an
                                            // int further down, so a non-numeric value only zeroes
                                            // escalate.
                                            String closeDate = jsonObject.getString("complaintcloseddate");
                                            String escalateDate = jsonObject.getString("escalationdays");
                                            // The close date is parsed only when present.
                                            // Otherwise closeInt stays 0.
                                            closeInt = 0;
                                            if (!NullUtility.isNull(closeDate) && !closeDate.equals("null")) {
                                                // Drops any time part, as for the open date, before
                                                // parsing with the yyyy-MM-dd pattern.
                                                String[] closeDay = closeDate.split(" ", 2);
                                                closeDate = closeDay[0];

                                                final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                                final SimpleDateFormat newSdf = new SimpleDateFormat("dd-MM-yyyy");

                                                try {
                                                    final Date date1 = sdf.parse(closeDate);
                                                    closeD = newSdf.format(date1);
                                                } catch (ParseException e1) {
                                                    e1.printStackTrace();
                                                }

                                                // closeInt is the close date (dd-MM-yyyy) as a day number.
                                                String[] cloDay = closeD.split("-", 3);
                                                // Day, month minus one, and year come from closeD.
                                                // The calendar's millis are divided by 86400000, the
                                                // number of milliseconds in a day, and truncated.
                                                // For example, a close date at day number 19000
                                                // gives closeInt 19000.
                                                closeInt = (int) (new GregorianCalendar(Integer.parseInt(cloDay[2]), Integer.parseInt(cloDay[1]) - 1, Integer.parseInt(cloDay[0])).getTimeInMillis() / 86400000L);
                                            }

                                            // A missing or non-numeric escalationdays gives
                                            // escalate 0. The reopen handler then does nothing,
                                            // because it requires escalate to be non-zero.
                                            try {
                                                escalate = Integer.parseInt(escalateDate);
                                            } catch (NumberFormatException e1) {
                                                escalate = 0;
                                            }

                                            // Today is formatted as yyyy-MM-dd and split into
                                            // year, month and day. curDay is then computed the
                                            // same way as closeInt, so both use the same time zone
                                            // and truncation. A close day of 19000 and today at
                                            // 19005 give reqInt 5.
                                            Date c = Calendar.getInstance().getTime();

                                            SimpleDateFormat dfm = new SimpleDateFormat("yyyy-MM-dd");
                                            String currentDate = dfm.format(c);

                                            if (currentDate != null) {

                                                // Today (yyyy-MM-dd) as a day number.
                                                String[] curDate = currentDate.split("-", 3);
                                                currentDate = curDate[2];
                                                curDay = (int) (new GregorianCalendar(Integer.parseInt(curDate[0]), Integer.parseInt(curDate[1]) - 1, Integer.parseInt(curDate[2])).getTimeInMillis() / 86400000L);
                                            }

                                            // reqInt is the number of days since the close date.
                                            // The reopen button compares this value against
                                            // escalate.
                                            reqInt = curDay - closeInt;



                                            // The citizen name comes straight from CustomerName
                                            // with no null or "Null" filtering, unlike the address
                                            // parts.
                                            mCitizenNameTextview.setText(jsonObject.getString("CustomerName"));

                                            // Every known status hides the comment layout; only a
                                            // resolved (CLOSE) complaint shows the feedback layout.
                                            // An unrecognised status leaves the icon and the
                                            // layouts as they were.
                                            if (jsonObject.getString("complaintcurrentstatus").equals("REGISTERED")) {

                                                mStatusImage.setImageResource(R.drawable.open_48_red);
                                                mCommentLayout.setVisibility(View.GONE);
                                                mFeedbackLayout.setVisibility(View.GONE);

                                            } else if (jsonObject.getString("complaintcurrentstatus").equals("PROCESSING")) {

                                                mStatusImage.setImageResource(R.drawable.on_the_job_48);
                                                mCommentLayout.setVisibility(View.GONE);
                                                mFeedbackLayout.setVisibility(View.GONE);

                                            } else if (jsonObject.getString("complaintcurrentstatus").equals("CLOSE")) {

                                                mStatusImage.setImageResource(R.drawable.resolved_48_red);
                                                mCommentLayout.setVisibility(View.GONE);
                                                mFeedbackLayout.setVisibility(View.VISIBLE);

                                            } else if (jsonObject.getString("complaintcurrentstatus").equals("REOPENED")) {

                                                mStatusImage.setImageResource(R.drawable.reopen_48_red);
                                                mCommentLayout.setVisibility(View.GONE);
                                                mFeedbackLayout.setVisibility(View.GONE);

                                            } else if (jsonObject.getString("complaintcurrentstatus").equals("WITHDRAWN")) {

                                                mStatusImage.setImageResource(R.drawable.withdrawn_48_red);
                                                mCommentLayout.setVisibility(View.GONE);
                                                mFeedbackLayout.setVisibility(View.GONE);

                                            } else if (jsonObject.getString("complaintcurrentstatus").equals("COMPLETED")) {

                                                mStatusImage.setImageResource(R.drawable.resolved_48_red);
                                                mCommentLayout.setVisibility(View.GONE);
                                                mFeedbackLayout.setVisibility(View.GONE);

                                            } else if (jsonObject.getString("complaintcurrentstatus").equals("FORWARDED")) {

                                                mStatusImage.setImageResource(R.drawable.open_48_red);
                                                mCommentLayout.setVisibility(View.GONE);
                                                mFeedbackLayout.setVisibility(View.GONE);

                                            } else if (jsonObject.getString("complaintcurrentstatus").equals("REJECTED")) {

                                                mStatusImage.setImageResource(R.drawable.resolved_48_red);
                                                mCommentLayout.setVisibility(View.GONE);
                                                mFeedbackLayout.setVisibility(View.GONE);

                                            }

                                            // The comment and image lists are rebuilt for each
                                            // history entry. Images from every comment of the
                                            // entry collect in one shared list, which is passed to
                                            // the adapter next to the comments.
                                            commentDataList = new ArrayList<>();
                                            userImageData = new ArrayList<>();
                                            // Comments must be an array. If it is absent,
                                            // getJSONArray throws and the screen falls back
                                            // through the catch block.
                                            JSONArray jsonArray1 = jsonObject.getJSONArray("Comments");
                                            for (int j = 0; j < jsonArray1.length(); j++) {

                                                JSONObject commentObject = jsonArray1.getJSONObject(j);
                                                CommentModel model = new CommentModel();
                                                model.setCommentUser(commentObject.getString("user"));
                                                model.setCommentMessage(commentObject.getString("message"));
                                                model.setCommentDate(commentObject.getString("comment_date"));

                                                // Each comment must carry a userimages array, even
                                                // an empty one, or parsing stops here.
                                                JSONArray imageArray = commentObject.getJSONArray("userimages");

                                                for (int j1 = 0; j1 < imageArray.length(); j1++) {

                                                    JSONObject jsonObject1 = imageArray.getJSONObject(j1);
                                                    UserImagesModel imagesModel = new UserImagesModel();

                                                    // The image string is set only when present. A model
                                                    // is still added for every entry, so the image list
                                                    // keeps one model per image object received.
                                                    if (!NullUtility.isNull(jsonObject1.getString("Comp_Image"))) {
                                                        imagesModel.setComplaintImage(jsonObject1.getString("Comp_Image"));
                                                    }

                                                    userImageData.add(imagesModel);
                                                    // The history model receives the same list object on
                                                    // each pass, so at the end it holds every image
                                                    // gathered so far.
                                                    historyModel.setUserImageData(userImageData);


                                                }

                                                commentDataList.add(model);
                                                historyModel.setCommentData(commentDataList);
                                            }

                                            // The adapter and list are shown only when the entry
                                            // has comments. Otherwise the list area is hidden so
                                            // no stale rows from an earlier search remain.
                                            if (commentDataList.size() != 0) {
                                                descriptionAdapter = new ComplaintDescriptionAdapter(getActivity(), commentDataList,
                                                        userImageData, userSavedPreference, new ButtonClickListener() {
                                                    @Override
                                                    public void onBtnClick(int pos) {

                                                    }

                                                });

                                                listLinearLayout.setVisibility(View.VISIBLE);
                                                // A new adapter is created on each search and set on
                                                // the list. It receives the activity, both lists and
                                                // the saved user preference.
                                                mComplaintListView.setAdapter(descriptionAdapter);
                                                descriptionAdapter.notifyDataSetChanged();
                                                // Setting expanded lets this list take the height of
                                                // all its rows inside the scrolling parent instead
                                                // of scrolling on its own.
                                                mComplaintListView.setExpanded(true);
                                                // Only entries that have comments reach
                                                // complaintdescDataList.
                                                complaintdescDataList.add(historyModel);

                                            } else {

                                                listLinearLayout.setVisibility(View.GONE);
                                            }

                                        }

                                        // Runs after all entries are rendered, so the content is
                                        // shown once, already filled in.
                                        progressDialog.hide();
                                        parentLayout.setVisibility(View.VISIBLE);

                                        // mFlag overrides the status-based layout choice above.
                                        // For example, a CLOSE complaint opened with flag true
                                        // shows no feedback layout.
                                        if (mFlag) {
                                            mFeedbackLayout.setVisibility(View.GONE);
                                            mCommentLayout.setVisibility(View.GONE);
                                        }

                                    } catch (JSONException e1) {

                                        // Malformed JSON leaves earlier text in the views and only
                                        // restores the layout, without a toast.
                                        e1.printStackTrace();
                                        progressDialog.hide();
                                        parentLayout.setVisibility(View.VISIBLE);

                                    }


                                } else if (result.getHeaders().code() == 500) {

                                    // Reached only for the codes named in this chain. The dialog
                                    // was already hidden by the non-200 check above, so these
                                    // branches only toast.
                                    Toast.makeText(getActivity(), "Server Id Error", Toast.LENGTH_SHORT).show();

                                } else if (result.getHeaders().code() == 400) {

                                    Toast.makeText(getActivity(), "Connection Validation Error", Toast.LENGTH_SHORT).show();

                                } else if (result.getHeaders().code() == 404) {

                                    Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();

                                } else if (result.getHeaders().code() == 401) {

                                    Toast.makeText(getActivity(), "Unauthorised Person", Toast.LENGTH_SHORT).show();

                                } else if (result.getHeaders().code() == 201) {

                                    // A 201 is treated as a failure here, because only 200 leads
                                    // to rendering.
                                    Toast.makeText(getActivity(), "Connection Error", Toast.LENGTH_SHORT).show();

                                }
                            }
                        }
                    }
                });
    }

    /**
     * Reads complaintId and the flag from the host activity's intent. When the intent has no such
     * extras, complaintId becomes null and mFlag false.
     */
    private void getData() {

        Intent intent = getActivity().getIntent();
        if (intent != null) {

            complaintId = intent.getStringExtra("complaintId");
            mFlag = intent.getBooleanExtra("flag", false);

        }
    }

    /**
     * Closes the soft keyboard attached to the given view's window. The search and back handlers
     * use it so the keyboard does not stay open across the transition or over the results.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Binds every view from rootView, creates the progress dialog and preference helper, and loads
     * the picker labels. It routes all clickable views to this fragment's onClick, so it must run
     * once after inflation and before any click can arrive.
     */
    private void initComponents() {
        mToolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        floodid = rootView.findViewById(R.id.complaint_id_type_flood);
        mBackButton = (ImageView) rootView.findViewById(R.id.back_button);
        linearLayout = rootView.findViewById(R.id.fld);
        search = (ImageView) rootView.findViewById(R.id.searchflood);


        // The dialog is created once here and reused. The callbacks hide it rather than dismiss
        // it, so it can be shown again on the next search.
        progressDialog = new SpotsDialog(getActivity(), R.style.Custom);


        parentLayout = (LinearLayout) rootView.findViewById(R.id.parent_layout);
        expandableImage = (CircularImageView) rootView.findViewById(R.id.expandable_image_search);
        expandableEditText = (EditText) rootView.findViewById(R.id.complaint_desc_edit_search);
        updateButton = (Button) rootView.findViewById(R.id.update_button_search);
        mFeedbackLayout = (LinearLayout) rootView.findViewById(R.id.feedback_layout);
        mSetImage = (ImageView) rootView.findViewById(R.id.set_image_search);
        mCommentLayout = (LinearLayout) rootView.findViewById(R.id.comment_layout);

        userSavedPreference = new UserSavedPreference(getActivity());
        mStatusImage = (ImageView) rootView.findViewById(R.id.status_icon_search);
        mCallButton = (ImageView) rootView.findViewById(R.id.contact_image_search);
        mOfficialName = (TextView) rootView.findViewById(R.id.forward_name_search);
        mGoodImage = (ImageView) rootView.findViewById(R.id.good_image_search);
        mFairImage = (ImageView) rootView.findViewById(R.id.fair_image_search);
        mBadImage = (ImageView) rootView.findViewById(R.id.bad_image_search);
        listLinearLayout = (LinearLayout) rootView.findViewById(R.id.list_view_layout);
        mAddressTextview = (TextView) rootView.findViewById(R.id.address_value_search);
        mComplaintType = (TextView) rootView.findViewById(R.id.complaint_type_value_search);

        expandableLayout = (ExpandableLayout) rootView.findViewById(R.id.expandable_view_search);
        mReopenButton = (Button) rootView.findViewById(R.id.reopen_button_search);
        updateText = (TextView) rootView.findViewById(R.id.update_view_search);
        complaintStatus = (TextView) rootView.findViewById(R.id.status_value);
        mComplaintDesc = (TextView) rootView.findViewById(R.id.complaint_desc_value_search);

        mWithdrawnButton = (Button) rootView.findViewById(R.id.withdraw_button_search);
        mZoneTextview = (TextView) rootView.findViewById(R.id.zone_value_search);
        mDivisionTextview = (TextView) rootView.findViewById(R.id.division_value_search);
        mAreaTextview = (TextView) rootView.findViewById(R.id.area_value);
        mStreetTextview = (TextView) rootView.findViewById(R.id.street_value);
        mCitizenNameTextview = (TextView) rootView.findViewById(R.id.citizen_value_search);


        // These labels fill the picker dialog, and selectImage matches the tapped item by text
        // equality. Two identical label strings would make the first matching branch win.
        mTakePhotoString = getString(R.string.take_photo);
        mChooseLibraryString = getString(R.string.choose_library);
        mCancelString = getString(R.string.cancel);
        mUploadPhotoString = getString(R.string.upload);

        mComplaintOpenDateTextview = (TextView) rootView.findViewById(R.id.date_value_search);
        mComplaintIdTextView = (TextView) rootView.findViewById(R.id.complaint_id_value_search);
        mComplaintListView = (ExpandableHeightListView) rootView.findViewById(R.id.complaint_list_view_search);

        // All listeners point to this fragment, so onClick tells them apart only by view id.
        mBackButton.setOnClickListener(this);
        mReopenButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        expandableImage.setOnClickListener(this);
        mCallButton.setOnClickListener(this);
        mGoodImage.setOnClickListener(this);
        mFairImage.setOnClickListener(this);
        mBadImage.setOnClickListener(this);
        mWithdrawnButton.setOnClickListener(this);
        search.setOnClickListener(this);
        updateText.setOnClickListener(this);
        floodid.setOnClickListener(this);
    }


    /**
     * Dispatches every registered click by view id. Ids not listed fall through without action.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.back_button:
                hideKeyboard(view);
                // The dashboard replaces whatever container holds this fragment's view. Because
                // the transaction is added to the back stack, system back returns to this search
                // screen.
                fragment = new FloodDashboard();
                if (fragment != null) {
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.replace(((ViewGroup) getView().getParent()).getId(), fragment);
                    fragmentTransaction.commit();
                }

                break;
            case R.id.good_image_search:

                // The three rating icons differ only in the value sent: good sends "1", fair sends
                // "2" and bad sends "3".
                connectToComplaintFeedback("1");

                break;
            case R.id.fair_image_search:

                connectToComplaintFeedback("2");

                break;
            case R.id.bad_image_search:

                connectToComplaintFeedback("3");

                break;

            case R.id.update_button_search:

                if (!NullUtility.isNull(expandableEditText)) {

                    // A non-cancelable dialog asks for confirmation. Only Ok posts the update;
                    // Cancel just closes the dialog.
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
                    builder.setMessage("Do you want to update this complaint?")
                            .setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    connectToUpdate();
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });

                    android.support.v7.app.AlertDialog alert = builder.create();
                    alert.show();

                } else {
                    Toast.makeText(getActivity(), "Please fill out the data", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.expandable_image_search:

                // The photo picker opens only when CAMERA is already granted. Otherwise a request
                // is made and this tap ends, so the user taps again after granting.
                if (checkPermission()) {
                    selectImage();

                } else {
                    requestPermission();
                }

                break;
            case R.id.reopen_button_search:

                // Both counts must be non-zero. reqInt 5 with escalate 7 opens
                // UpdateComplaintActivity in Reopen mode, while reqInt 9 shows the time-limit
                // dialog. A complaint closed today gives reqInt 0, and the tap then does nothing.
                if (reqInt != 0 && escalate != 0) {

                    if (reqInt <= escalate) {

                        // The reopen screen receives the mode string "Reopen" and the current
                        // complaintId. Any further reopen work happens in that activity.
                        Intent intent = new Intent(getActivity(), UpdateComplaintActivity.class);
                        intent.putExtra("click", "Reopen");
                        intent.putExtra("complaintId", complaintId);
                        startActivity(intent);

                    } else {
                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
                        builder.setMessage("Time limit for reopening your complaint has exceeded")
                                .setCancelable(false)
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Confirming the time-limit message sends the user to
                                        // NavigationDrawerActivity with the extra user set to
                                        // "public", the same destination as a successful update.
                                        Intent intent = new Intent(getActivity(),
                                                NavigationDrawerActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        intent.putExtra("user", "public");
                                        startActivity(intent);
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

                break;
            case R.id.update_view_search:

                // The update text only shows or hides the expandable area holding the message box
                // and image picker; no request is sent.
                expandableLayout.toggle();

                break;
            case R.id.withdraw_button_search:
                if (!NullUtility.isNull(expandableEditText)) {

                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
                    // Withdraw confirms the same way as update and then posts through
                    // connectToWithdraw, which sends the message box text and any chosen image
                    // along with it.
                    builder.setMessage("Do you want to Withdraw this complaint?")
                            .setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    connectToWithdraw();
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });

                    android.support.v7.app.AlertDialog alert = builder.create();
                    alert.show();

                } else {
                    Toast.makeText(getActivity(), "Please fill out the data", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.contact_image_search:


                // The phone call starts only when CALL_PHONE is already granted. Otherwise the
                // permission is requested and the call waits for another tap.
                if (checkContactPermission()) {

                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    // ACTION_CALL dials the stored number immediately. If no search has run yet,
                    // officeMobile is null and the URI becomes "tel:null".
                    callIntent.setData(Uri.parse("tel:" + officeMobile));
                    startActivity(callIntent);

                } else {

                    requestCallPermission();
                }

                break;
            case R.id.searchflood:
                // Whitespace is trimmed, so an id of only spaces counts as empty and only shows a
                // toast.
                first = floodid.getText().toString().trim();
                if (first.isEmpty()) {
                    Toast.makeText(getActivity(), "Enter Complaint-Id", Toast.LENGTH_SHORT).show();
                } else {
                    hideKeyboard(view);
                    // The keyboard is hidden first so it does not cover the results that appear
                    // once the response arrives.
                    connectToComplaintDescriptionServer();
                }


                break;

            case R.id.complaint_id_type_flood:
                // Tapping the id field hides the previous result block so a new id can be typed
                // against a clean screen.
                linearLayout.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Sends a rating for the current complaintId as a JSON string inside the form field
     * serviceinput. On a true ResultStatus it toasts the server message and returns to the
     * dashboard; on false it only toasts the message.
     */
    private void connectToComplaintFeedback(String feedback) {

        JSONObject jsonObject = null;
        try {

            jsonObject = new JSONObject();
            jsonObject.put("complaint_id", complaintId);
            jsonObject.put("feedback", feedback);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Unlike the search, this request does not show the progress dialog or hide parentLayout
        // before sending, so nothing is blocked while it runs.
        Ion.with(this)
                .load("POST", Constants.TEST_URL_COMPLAINT_FEEDBACK)
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("serviceinput", String.valueOf(jsonObject))
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        if (e != null) {
                            progressDialog.hide();
                            parentLayout.setVisibility(View.VISIBLE);
                            e.printStackTrace();
                        } else {
                            if (result != null) {
                                if (result.getHeaders().code() == 200) {


                                    String rslt = result.getResult();

                                    try {
                                        JSONObject jsonObject1 = new JSONObject(rslt);
                                        // ResultStatus is compared as the text "true". A JSON
                                        // boolean true still matches because getString renders it
                                        // as that text.
                                        if (jsonObject1.getString("ResultStatus").equals("true")) {

                                            Toast.makeText(getActivity(), "" +
                                                    jsonObject1.getString("Message"), Toast.LENGTH_SHORT).show();
                                            // Success reuses onBackPressed, which swaps in the
                                            // dashboard through a back-stack transaction.
                                            onBackPressed();

                                        } else {
                                            Toast.makeText(getActivity(), "" +
                                                    jsonObject1.getString("Message"), Toast.LENGTH_SHORT).show();
                                        }


                                    } catch (JSONException e1) {

                                        e1.printStackTrace();
                                    }

                                } else if (result.getHeaders().code() == 500) {

                                    Toast.makeText(getActivity(), "Server Id Error", Toast.LENGTH_SHORT).show();
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);

                                } else if (result.getHeaders().code() == 400) {

                                    Toast.makeText(getActivity(), "Connection Validation Error", Toast.LENGTH_SHORT).show();
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);

                                } else if (result.getHeaders().code() == 404) {

                                    Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);

                                } else if (result.getHeaders().code() == 401) {

                                    Toast.makeText(getActivity(), "Unauthorised Person", Toast.LENGTH_SHORT).show();
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);

                                } else if (result.getHeaders().code() == 201) {

                                    Toast.makeText(getActivity(), "Connection Error", Toast.LENGTH_SHORT).show();
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);

                                }
                            }
                        }
                    }
                });
    }

    /**
     * The CALL_PHONE request is made only when Android reports no rationale is due. When a
     * rationale should be shown, this method does nothing.
     */
    private void requestCallPermission() {

        if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CALL_PHONE)) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.CALL_PHONE},
                    PERMISSION_REQUEST_CALL_CODE);


        }
    }

    private boolean checkContactPermission() {

        // True only for PERMISSION_GRANTED; a denied result returns false.
        int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Posts the typed message, the optional image and the saved token for complaintId with an
     * empty Status. A true ResultStatus sends the user to the navigation drawer screen; any other
     * result leaves them here with a toast.
     */
    private void connectToUpdate() {

        String userToken = userSavedPreference.getToken();
        boolean isToken = NullUtility.isNull(userToken);
        // Without a picked image, Comp_Image is sent as the literal text "null" rather than being
        // left out.
        String comImg = "null";
        String status = "";
        if (!NullUtility.isNull(strBase64)){
            comImg = strBase64;
        }

        Ion.with(this)
                .load("POST", Constants.TEST_URL_COMPLAINT_UPDATE)
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("ComplaintId", complaintId)
                .setBodyParameter("Message",expandableEditText.getText().toString())
                .setBodyParameter("UserType", "Public")
                .setBodyParameter("Status",status)
                .setBodyParameter("Comp_Image",comImg)
                .setBodyParameter("Token",userSavedPreference.getToken())
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        if (e != null) {

                            progressDialog.hide();
                            parentLayout.setVisibility(View.VISIBLE);
                            e.printStackTrace();

                        } else {
                            if (result != null) {
                                if (result.getHeaders().code() == 200) {

                                    String rslt = result.getResult();
                                    try {
                                        JSONObject jsonObject1 = new JSONObject(rslt);
                                        // Success toasts a fixed message and starts
                                        // NavigationDrawerActivity with user set to public.
                                        // Failure shows the server's Message field instead.
                                        if (jsonObject1.getString("ResultStatus").equals("true")) {
                                            Toast.makeText(getActivity(),
                                                    "Complaint updated successfully", Toast.LENGTH_SHORT).show();

                                            Intent intent = new Intent(getActivity(),
                                                    NavigationDrawerActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            intent.putExtra("user", "public");
                                            startActivity(intent);


                                        } else {
                                            Toast.makeText(getActivity(), "" +
                                                    jsonObject1.getString("Message"), Toast.LENGTH_SHORT).show();
                                        }


                                    } catch (JSONException e1) {
                                        // An unparsable success body is only logged, so the user
                                        // sees neither a toast nor any navigation.
                                        e1.printStackTrace();
                                    }

                                } else if (result.getHeaders().code() == 500) {

                                    // As in the feedback request, each listed error code toasts
                                    // and restores the content layout.
                                    Toast.makeText(getActivity(), "Server Id Error", Toast.LENGTH_SHORT).show();

                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);

                                } else if (result.getHeaders().code() == 400) {

                                    Toast.makeText(getActivity(), "Connection Validation Error", Toast.LENGTH_SHORT).show();
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);

                                } else if (result.getHeaders().code() == 404) {

                                    Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);

                                } else if (result.getHeaders().code() == 401) {

                                    Toast.makeText(getActivity(), "Unauthorised Person", Toast.LENGTH_SHORT).show();
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);

                                } else if (result.getHeaders().code() == 201) {

                                    Toast.makeText(getActivity(), "Connection Error", Toast.LENGTH_SHORT).show();
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);

                                }
                            }
                        }
                    }
                });
    }


    /**
     * Same request as connectToUpdate to the same endpoint, except that Status is fixed to "8".
     * Success handling is identical.
     */
    private void connectToWithdraw() {
        String userToken = userSavedPreference.getToken();
        boolean isToken = NullUtility.isNull(userToken);
        String comImg = "null";
        if (!NullUtility.isNull(strBase64)){
            comImg = strBase64;
        }

        // Message, image and token are filled exactly as in connectToUpdate, so the image chosen
        // for an update also goes along with a withdraw.
        Ion.with(this)
                .load("POST", Constants.TEST_URL_COMPLAINT_UPDATE)
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("ComplaintId", complaintId)
                .setBodyParameter("Message",expandableEditText.getText().toString())
                .setBodyParameter("UserType","Public")
                .setBodyParameter("Status","8")
                .setBodyParameter("Comp_Image",comImg)
                .setBodyParameter("Token",userSavedPreference.getToken())
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        if (e != null) {

                            progressDialog.hide();
                            parentLayout.setVisibility(View.VISIBLE);
                            e.printStackTrace();

                        } else {
                            if (result != null) {
                                if (result.getHeaders().code() == 200) {

                                    String rslt = result.getResult();
                                    try {
                                        JSONObject jsonObject1 = new JSONObject(rslt);
                                        if (jsonObject1.getString("ResultStatus").equals("true")) {
                                            Toast.makeText(getActivity(),
                                                    "Complaint updated successfully", Toast.LENGTH_SHORT).show();

                                            Intent intent = new Intent(getActivity(),
                                                    NavigationDrawerActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            intent.putExtra("user", "public");
                                            startActivity(intent);


                                        } else {
                                            Toast.makeText(getActivity(), "" +
                                                    jsonObject1.getString("Message"), Toast.LENGTH_SHORT).show();
                                        }


                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }

                                } else if (result.getHeaders().code() == 500) {

                                    Toast.makeText(getActivity(), "Server Id Error", Toast.LENGTH_SHORT).show();

                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);

                                } else if (result.getHeaders().code() == 400) {

                                    Toast.makeText(getActivity(), "Connection Validation Error", Toast.LENGTH_SHORT).show();
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);

                                } else if (result.getHeaders().code() == 404) {

                                    Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);

                                } else if (result.getHeaders().code() == 401) {

                                    Toast.makeText(getActivity(), "Unauthorised Person", Toast.LENGTH_SHORT).show();
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);

                                } else if (result.getHeaders().code() == 201) {

                                    Toast.makeText(getActivity(), "Connection Error", Toast.LENGTH_SHORT).show();
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);

                                }
                            }
                        }
                    }
                });
    }


    private void requestPermission() {

        // Like the call request, the camera permission is requested only when no rationale is due.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.CAMERA},
                    PERMISSION_REQUEST_CODE);


        }
    }

    private boolean checkPermission() {

        // Compares the CAMERA check result with PERMISSION_GRANTED, returning true only on an
        // exact match.
        int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Offers camera, gallery or cancel. The tapped label is compared with the stored strings to
     * choose the action. On Lollipop and later, the gallery needs READ_EXTERNAL_STORAGE first;
     * older versions open it directly. The results return through onActivityResult with
     * REQUEST_CAMERA or SELECT_FILE.
     */
    private void selectImage() {
        final CharSequence[] items = {mTakePhotoString, mChooseLibraryString, mCancelString};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(mUploadPhotoString);
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    if (items[item].equals(mTakePhotoString)) {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera is started without an output URI, so the result carries only
                        // the small bitmap in the "data" extra that onCaptureImageResult reads.
                        startActivityForResult(cameraIntent, REQUEST_CAMERA);

                    } else if (items[item].equals(mChooseLibraryString)) {

                        if (checkPermissionForGallery()) {

                            Intent intent = new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");
                            // The ACTION_PICK intent is wrapped in a chooser whose title is
                            // mSelectFileString, and it is limited to image types.
                            startActivityForResult(Intent.createChooser(intent, mSelectFileString), SELECT_FILE);

                        } else {

                            // Without storage permission, the request is made and the dialog item
                            // ends there; the user picks the gallery option again after granting.
                            askPermissionForGallery();

                        }

                    } else if (items[item].equals(mCancelString)) {
                        dialog.dismiss();
                    }

                } else {

                    if (items[item].equals(mTakePhotoString)) {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(cameraIntent, REQUEST_CAMERA);
                    } else if (items[item].equals(mChooseLibraryString)) {

                        Intent intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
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
     * Turns the camera thumbnail into PNG bytes, writes them to a new file named after the current
     * time in external storage, shows the bitmap, and Base64-encodes the same bytes for the
     * upload.
     */
    private void onCaptureImageResult(Intent data) {
        strBase64 = null;
        File destination = null;
        // Assumes the result intent has extras. getExtras() returning null would throw before any
        // state changes.
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (thumbnail != null) {
            // For PNG the quality argument is ignored, since PNG is lossless. When the thumbnail
            // is null, bytes stays empty, and the file and strBase64 are built from zero bytes.
            thumbnail.compress(Bitmap.CompressFormat.PNG, 80, bytes);

        }

        destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");
        FileOutputStream fo;
        try {
            // A failure to create or write the file is only logged. strBase64 and the preview are
            // still set from the in-memory bytes.
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The placeholder icon is swapped for the preview so the user sees the chosen image in
        // place of the picker button.
        expandableImage.setVisibility(View.GONE);
        mSetImage.setVisibility(View.VISIBLE);
        mSetImage.setImageBitmap(thumbnail);

        strBase64 = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
        selectedFilePath = destination.getAbsolutePath();
        multiPartPrfImageFile = new File(selectedFilePath);
    }

    /**
     * Resolves the picked URI to a file path through the DATA column, decodes a downsampled
     * bitmap, shows it, and Base64-encodes a copy 400 pixels on its long side for the upload.
     */
    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {
        Bitmap bm = null;
        strBase64 = null;

        Uri path = data.getData();
        String[] projection = {MediaStore.Images.Media.DATA};

        // When the query returns null, nothing happens and strBase64 stays null.
        Cursor cursor = getActivity().getContentResolver().query(path, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String picturePath = cursor.getString(column_index);
            cursor.close();

            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // The first decode reads only the dimensions, so the full image is never loaded to
            // measure it.
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(picturePath, bounds);

            int bitmapWidth = bounds.outWidth;
            int bitmapHeight = bounds.outHeight;
            int desiredWidth = 500;
            int desiredHeight = 500;
            int scale = 1;

            // Doubles the sample size while halving would still leave both sides at least 500. For
            // example, 2000x1600 gives 1000x800 at scale 1, so scale becomes 2; at scale 2 the
            // next halving gives 500x400, and 400 is below 500, so the loop stops. The decode then
            // gives about 1000x800.
            while ((bitmapWidth / scale / 2) >= desiredWidth && (bitmapHeight / scale / 2) >= desiredHeight) {
                scale *= 2;
            }
            bounds.inSampleSize = scale;
            bounds.inJustDecodeBounds = false;

            // Read in bitmap
            bm = BitmapFactory.decodeFile(picturePath, bounds);
            // A file that cannot be decoded ends the method with strBase64 still null and the
            // preview unchanged.
            if (bm == null) {
                return;
            }


            expandableImage.setVisibility(View.GONE);
            mSetImage.setVisibility(View.VISIBLE);
            mSetImage.setImageBitmap(bm);

            // The preview shows the downsampled bitmap, but the upload uses a further resized
            // copy.
            strBase64 = encodeImage(getResizedBitmap(bm, 400));

            selectedFilePath = picturePath;
            // The picked file's own path is kept, unlike the camera path, which points to the
            // newly written file.
            multiPartPrfImageFile = new File(selectedFilePath);

        }
    }

    /**
     * Compresses to PNG, where the quality value has no effect, and returns Base64 with
     * Base64.DEFAULT, which inserts line breaks into long output.
     */
    private String encodeImage(Bitmap bm) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 80, baos);
        byte[] b = baos.toByteArray();

        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Scales so the longer side equals newHeight and keeps the aspect ratio. For example, 1000x800
     * has ratio 1.25 and becomes 400x320. 300x600 has ratio 0.5 and becomes 200x400. A square
     * image takes the portrait branch and becomes 400x400.
     */
    private Bitmap getResizedBitmap(Bitmap bm, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float aspectRatio = (float) width / (float) height;

        if (aspectRatio > 1) {
            // landscape
            width = newHeight;
            // The float division is truncated by the int cast, so a result such as 319.9 becomes
            // 319.
            height = (int) (newHeight / aspectRatio);
        } else {
            // portrait
            height = newHeight;
            width = (int) (aspectRatio * newHeight);
        }

        bm = Bitmap.createScaledBitmap(bm, width, height, true);

        return bm;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. A cancelled camera or picker leaves the previous image,
        // preview and strBase64 as they were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE) {
                onSelectFromGalleryResult(data);
            } else if (requestCode == REQUEST_CAMERA) {
                onCaptureImageResult(data);
            }
        }
    }

    /**
     * Calls super, then for the camera and call codes reads whether the first permission was
     * granted into a local value. No action is started from here, so the user repeats the tap once
     * access is granted.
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

            case PERMISSION_REQUEST_CALL_CODE:
                if (grantResults.length > 0) {
                    boolean callAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                }
                break;


        }
    }

    /**
     * On Jelly Bean and later, READ_EXTERNAL_STORAGE is requested at once, and requested again
     * when Android reports no rationale is due. Both requests use PERMISSION_REQUEST_GALLERY.
     */
    private void askPermissionForGallery() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    PERMISSION_REQUEST_GALLERY
            );
        }

        if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        PERMISSION_REQUEST_GALLERY
                );
            }
        }
    }

    private boolean checkPermissionForGallery() {

        // Below Jelly Bean the check is skipped. result stays 0, which equals PERMISSION_GRANTED,
        // so the method returns true.
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Not an override of a Fragment method: the feedback success path calls it directly. It
     * performs the same dashboard replacement as the back button and needs both an attached
     * activity and a view with a parent container.
     */
    public void onBackPressed() {

        fragment = new FloodDashboard();
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.addToBackStack(null);
            // The container id comes from the parent of this fragment's view. Calling this after
            // the view is destroyed would make getView() return null.
            fragmentTransaction.replace(((ViewGroup) getView().getParent()).getId(), fragment);
            fragmentTransaction.commit();
        }

    }
}
