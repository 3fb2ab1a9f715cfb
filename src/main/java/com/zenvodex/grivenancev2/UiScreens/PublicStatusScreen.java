/*
 * Shows a list of complaints on a portrait-locked screen, choosing one of four POST requests from
 * the extras in the launching intent. onCreate reads the extras and binds the views, then starts
 * the first request whose required extras are present. Each request sends the saved token as form
 * data. A 200 response is parsed into ComplaintHistoryModel rows, bound to one of two adapter
 * types, and the parent layout is shown again. The progress dialog, parent layout, list view and
 * complaintDataList are shared by all four callbacks, so views must be bound before any request
 * starts.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvodex.grivenancev2.Adapter.TotalComplaintAdapter;
import com.zenvodex.grivenancev2.Adapter.TotalOfficialComplaintAdapter;
import com.zenvodex.grivenancev2.Helper.ButtonClickListener;
import com.zenvodex.grivenancev2.Helper.NullUtility;
import com.zenvodex.grivenancev2.Helper.UserSavedPreference;
import com.zenvodex.grivenancev2.Model.ComplaintHistoryModel;
import com.zenvodex.grivenancev2.Model.UserImagesModel;
import com.zenvodex.grivenancev2.NetworkUtility.Constants;
import com.zenvodex.grivenancev2.R;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the views and parsed rows for one complaint list. Only one request is started per
 * onCreate, so at most one callback writes complaintDataList and the list adapter during the
 * activity's life.
 */
public class PublicStatusScreen extends AppCompatActivity {
    private TextView mUsername;
    private UserSavedPreference mUserSavedPreference;
    /**
     * Replaced with a new list each time a 200 response is parsed, so rows never build up across
     * responses. Until then it stays null.
     */
    private List<ComplaintHistoryModel> complaintDataList;
    /**
     * Created in initComponent and hidden rather than dismissed after each response, so the same
     * dialog instance is kept until onDestroy dismisses it.
     */
    private AlertDialog mProgressDialog;
    /**
     * Set to GONE while the status and pendancy requests run, and back to VISIBLE when they
     * finish, so the list is not seen half-loaded.
     */
    private LinearLayout mParentLayout;
    /**
     * Adapter for the public status list, paired with the static setListViewHeightBasedOnChildren,
     * which casts to this type.
     */
    private TotalComplaintAdapter mAdapter;
    private ImageView mBackButton;
    /**
     * Adapter used by the three official-style requests, paired with
     * setListViewHeightBasedOnChildrenOfficial, which casts to this type.
     */
    private TotalOfficialComplaintAdapter mOfficialAdapter;

    private ListView mListview;
    /**
     * Filled from intent extras in getIntentData. Which of these are present decides which request
     * onCreate sends.
     */
    private String status, pendancy, userType, pendancycount, division, zone, complaintType;

    /**
     * Made visible only when parsing a status response throws a JSONException.
     */
    private TextView mNoDataText;
    private TextView mComplaintId;
    private ImageView mComplaintPhoto;
    private TextView mComplaintType, mDate, mComplaintDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getIntentData and initComponent must both run before the dispatch below. Each connect
        // method reads the token from mUserSavedPreference and touches mProgressDialog,
        // mParentLayout or mListview, which are null until initComponent binds them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_complaint_list);
        // Locking the screen to portrait means turning the device does not recreate the activity,
        // which would run onCreate again and resend the request.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getIntentData();
        initComponent();
        // The checks run in a fixed priority, and only the first match sends a request. For
        // example, an intent carrying both status and pendancy plus userType sends only the status
        // request. If no branch matches, no request is made and the layout stays as inflated.
        if (!NullUtility.isNull(status)) {
            connectToStatusServer(status);
        } else if (!NullUtility.isNull(pendancy) && !NullUtility.isNull(userType)) {
            connectToPendancy(pendancy, userType);
        } else if (!NullUtility.isNull(pendancycount) && !NullUtility.isNull(userType) && !NullUtility.isNull(division)) {
            connectToPendancydetails(pendancycount, userType, division);
        } else {
            // All four values must be present. Otherwise nothing is requested.
            if (!NullUtility.isNull(zone) && !NullUtility.isNull(division) && !NullUtility.isNull(complaintType)
                    && !NullUtility.isNull(userType)) {
                connectToDetails(zone, division, complaintType, userType);
            }
        }
    }

    /**
     * Requests the complaint list for one zone, ward and complaint type. Unlike the status and
     * pendancy requests, it does not show the progress dialog or hide the parent layout before
     * sending. On a 200 response that yields at least one row, it binds an official adapter.
     */
    private void connectToDetails(String zone, String division, String complaintType, final String userType) {
        Ion.with(PublicStatusScreen.this)
                .load("POST", Constants.TEST_URL_GET_COMPLAINT_DETAILS)
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("UserType", userType)
                .setBodyParameter("Token", mUserSavedPreference.getToken())
                .setBodyParameter("ComplaintType", complaintType)
                .setBodyParameter("WardId", division)
                .setBodyParameter("Zoneid", zone)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        // A failed request only logs the stack trace here. The dialog and layout
                        // visibility are left as they are.
                        if (e != null) {
                            e.printStackTrace();
                        } else {
                            if (result != null) {
                                // Only 200 leads to parsing. The listed error codes show a toast,
                                // and any other code shows nothing.
                                if (result.getHeaders().code() == 200) {
                                    String response = result.getResult();
                                    try {
                                        // The body must be a JSON array whose first object holds a
                                        // "ComplaintListHistory" array. An empty outer array, a
                                        // non-array body or a missing key throws a JSONException,
                                        // and the catch below handles it.
                                        JSONArray dataArray = new JSONArray(response).getJSONObject(0).getJSONArray("ComplaintListHistory");
                                        // A fresh list is created before the loop. If parsing
                                        // fails partway, the field holds the rows read so far, but
                                        // no adapter is built from them.
                                        complaintDataList = new ArrayList<>();

                                        for (int i = 0; i < dataArray.length(); i++) {
                                            JSONObject resposeObject = dataArray.getJSONObject(i);
                                            ComplaintHistoryModel data = new ComplaintHistoryModel();
                                            // getString throws a JSONException when a key is
                                            // absent. One record missing any of these fields
                                            // aborts the whole list, not just that row.
                                            data.setComplaintId(resposeObject.getString("complaintid"));
                                            data.setQaStatus(resposeObject.getString("QAstatus"));
                                            data.setReopenComplaintStatus(resposeObject.getString("ReopencomplaintStatus"));
                                            data.setSLA(resposeObject.getString("SLA"));
                                            data.setComplaintOpenDate(resposeObject.getString("complaintopendate"));
                                            data.setComplaintType(resposeObject.getString("complainttype"));
                                            data.setCustomerMobile(resposeObject.getString("CustomerMobile"));
                                            data.setOfficialMobile(resposeObject.getString("OfficialMobile"));
                                            data.setManagementMobile(resposeObject.getString("ManagementMobile"));
                                            data.setCustomerName(resposeObject.getString("CustomerName"));
                                            data.setZone(resposeObject.getString("Zone"));
                                            data.setDivision(resposeObject.getString("Division"));
                                            data.setArea(resposeObject.getString("Area"));
                                            data.setStreet(resposeObject.getString("Street"));
                                            data.setLandmark(resposeObject.getString("Landmark"));
                                            data.setComplaintCurrentStatus(resposeObject.getString("complaintcurrentstatus"));
                                            data.setCompplaintClosedDate(resposeObject.getString("complaintcloseddate"));
                                            data.setOfficialName(resposeObject.getString("Officialname"));
                                            data.setOfficialResponseMessage(resposeObject.getString("Officialresponsemessage"));
                                            List<UserImagesModel> imageList = new ArrayList<>();
                                            complaintDataList.add(data);
                                        }
                                        // When the response holds no rows, no adapter is set, and
                                        // the dialog and layout visibility are not changed by this
                                        // branch.
                                        if (complaintDataList.size() != 0) {
                                            // The adapter takes the request's userType and the
                                            // parsed list. Row clicks call back with a position,
                                            // which is only shown as a toast.
                                            mOfficialAdapter = new TotalOfficialComplaintAdapter(PublicStatusScreen.this, userType, true, complaintDataList, new ButtonClickListener() {
                                                @Override
                                                public void onBtnClick(int positionToRemove) {
                                                    // The position is turned into text by concatenating
                                                    // it with an empty string. For example, 3 shows as
                                                    // "3".
                                                    Toast.makeText(PublicStatusScreen.this, positionToRemove + "", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                            mListview.setAdapter(mOfficialAdapter);
                                            // Must follow setAdapter, because the height helper
                                            // reads the adapter back from the list view and
                                            // returns early when none is set.
                                            setListViewHeightBasedOnChildrenOfficial(mListview);
                                            mProgressDialog.hide();
                                            mParentLayout.setVisibility(View.VISIBLE);

                                        }
                                    } catch (JSONException ex) {
                                        // After a parse failure, the layout is shown again without
                                        // a list, and unlike the status request, no no-data text
                                        // is shown.
                                        ex.printStackTrace();
                                        mProgressDialog.hide();
                                        mParentLayout.setVisibility(View.VISIBLE);

                                    }
                                } else if (result.getHeaders().code() == 500) {
                                    // These codes only show a message. Dialog and layout
                                    // visibility are not touched in this request, so they stay as
                                    // they were before the response.
                                    Toast.makeText(PublicStatusScreen.this, "Server Id Error", Toast.LENGTH_SHORT).show();
                                } else if (result.getHeaders().code() == 400) {
                                    Toast.makeText(PublicStatusScreen.this, "Connection Validation Error", Toast.LENGTH_SHORT).show();
                                } else if (result.getHeaders().code() == 404) {
                                    Toast.makeText(PublicStatusScreen.this, "No Data Found", Toast.LENGTH_SHORT).show();
                                } else if (result.getHeaders().code() == 401) {
                                    Toast.makeText(PublicStatusScreen.this, "Unauthorised Person", Toast.LENGTH_SHORT).show();
                                } else if (result.getHeaders().code() == 201) {
                                    // A 201 response is reported with a message here rather than
                                    // parsed, because only 200 leads to parsing.
                                    Toast.makeText(PublicStatusScreen.this, "Connection Error", Toast.LENGTH_SHORT).show();
                                } else if (result.getHeaders().code() == 408) {
                                    Toast.makeText(PublicStatusScreen.this, "Time out Error", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });

    }


    /**
     * Requests the detailed list of complaints pending for a given number of days within one ward.
     * It sends the same endpoint and fields as connectToPendancy, plus WardId. Like
     * connectToDetails, it does not show the dialog before sending.
     */
    private void connectToPendancydetails(String pendancycount, final String userType, String division) {
        Ion.with(PublicStatusScreen.this)
                .load("POST", Constants.TEST_URL_PEROID_PENDING)
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("Token", mUserSavedPreference.getToken())
                .setBodyParameter("noofDays", pendancycount)
                .setBodyParameter("UserType", userType)
                .setBodyParameter("report_type", "Detail")
                .setBodyParameter("WardId", division)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        // Unlike connectToDetails, a failed request here hides the dialog and
                        // shows the layout again.
                        if (e != null) {
                            e.printStackTrace();
                            mProgressDialog.hide();
                            mParentLayout.setVisibility(View.VISIBLE);
                        } else {
                            if (result != null) {
                                // The response is parsed exactly as in connectToDetails: same
                                // array shape, same keys, no "Location" and no images.
                                if (result.getHeaders().code() == 200) {
                                    String response = result.getResult();
                                    try {
                                        JSONArray dataArray = new JSONArray(response).getJSONObject(0).getJSONArray("ComplaintListHistory");
                                        complaintDataList = new ArrayList<>();

                                        for (int i = 0; i < dataArray.length(); i++) {
                                            JSONObject resposeObject = dataArray.getJSONObject(i);
                                            ComplaintHistoryModel data = new ComplaintHistoryModel();
                                            data.setComplaintId(resposeObject.getString("complaintid"));
                                            data.setQaStatus(resposeObject.getString("QAstatus"));
                                            data.setReopenComplaintStatus(resposeObject.getString("ReopencomplaintStatus"));
                                            data.setSLA(resposeObject.getString("SLA"));
                                            data.setComplaintOpenDate(resposeObject.getString("complaintopendate"));
                                            data.setComplaintType(resposeObject.getString("complainttype"));
                                            data.setCustomerMobile(resposeObject.getString("CustomerMobile"));
                                            data.setOfficialMobile(resposeObject.getString("OfficialMobile"));
                                            data.setManagementMobile(resposeObject.getString("ManagementMobile"));
                                            data.setCustomerName(resposeObject.getString("CustomerName"));
                                            data.setZone(resposeObject.getString("Zone"));
                                            data.setDivision(resposeObject.getString("Division"));
                                            data.setArea(resposeObject.getString("Area"));
                                            data.setStreet(resposeObject.getString("Street"));
                                            data.setLandmark(resposeObject.getString("Landmark"));
                                            data.setComplaintCurrentStatus(resposeObject.getString("complaintcurrentstatus"));
                                            data.setCompplaintClosedDate(resposeObject.getString("complaintcloseddate"));
                                            data.setOfficialName(resposeObject.getString("Officialname"));
                                            data.setOfficialResponseMessage(resposeObject.getString("Officialresponsemessage"));
                                            List<UserImagesModel> imageList = new ArrayList<>();
                                            complaintDataList.add(data);
                                        }
                                        // An empty result leaves any earlier adapter and the
                                        // visibility unchanged.
                                        if (complaintDataList.size() != 0) {
                                            mOfficialAdapter = new TotalOfficialComplaintAdapter(PublicStatusScreen.this, userType, true, complaintDataList, new ButtonClickListener() {
                                                @Override
                                                public void onBtnClick(int positionToRemove) {
                                                    Toast.makeText(PublicStatusScreen.this, positionToRemove + "", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                            mListview.setAdapter(mOfficialAdapter);
                                            setListViewHeightBasedOnChildrenOfficial(mListview);
                                            mProgressDialog.hide();
                                            mParentLayout.setVisibility(View.VISIBLE);

                                        }
                                    } catch (JSONException ex) {
                                        ex.printStackTrace();
                                        mProgressDialog.hide();
                                        mParentLayout.setVisibility(View.VISIBLE);
                                    }
                                } else if (result.getHeaders().code() == 500) {
                                    // Error codes only show a toast. The dialog is not hidden on
                                    // these paths in this request.
                                    Toast.makeText(PublicStatusScreen.this, "Server Id Error", Toast.LENGTH_SHORT).show();
                                } else if (result.getHeaders().code() == 400) {
                                    Toast.makeText(PublicStatusScreen.this, "Connection Validation Error", Toast.LENGTH_SHORT).show();
                                } else if (result.getHeaders().code() == 404) {
                                    Toast.makeText(PublicStatusScreen.this, "No Data Found", Toast.LENGTH_SHORT).show();
                                } else if (result.getHeaders().code() == 401) {
                                    Toast.makeText(PublicStatusScreen.this, "Unauthorised Person", Toast.LENGTH_SHORT).show();
                                } else if (result.getHeaders().code() == 201) {
                                    Toast.makeText(PublicStatusScreen.this, "Connection Error", Toast.LENGTH_SHORT).show();
                                } else if (result.getHeaders().code() == 408) {
                                    Toast.makeText(PublicStatusScreen.this, "Time out Error", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });

    }

    /**
     * Requests the detailed list of complaints pending for a given number of days, with no ward
     * filter. It shows the dialog and hides the layout first, then restores both as soon as any
     * response arrives.
     */
    private void connectToPendancy(String pendancy, final String userType) {
        // Shown before the request is queued, so the dialog is up for the whole time the request
        // is in flight.
        mProgressDialog.show();
        mParentLayout.setVisibility(View.GONE);
        Ion.with(PublicStatusScreen.this)
                .load("POST", Constants.TEST_URL_PEROID_PENDING)
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("Token", mUserSavedPreference.getToken())
                .setBodyParameter("noofDays", pendancy)
                .setBodyParameter("UserType", userType)
                .setBodyParameter("report_type", "Detail")
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        if (e != null) {
                            e.printStackTrace();
                            mProgressDialog.hide();
                            mParentLayout.setVisibility(View.VISIBLE);

                        } else {
                            if (result != null) {
                                // Hidden before the status code is checked, so every non-null
                                // response, error codes included, leaves the dialog hidden and the
                                // layout visible.
                                mProgressDialog.hide();
                                mParentLayout.setVisibility(View.VISIBLE);
                                if (result.getHeaders().code() == 200) {
                                    String response = result.getResult();
                                    try {
                                        JSONArray dataArray = new JSONArray(response).getJSONObject(0).getJSONArray("ComplaintListHistory");
                                        complaintDataList = new ArrayList<>();

                                        for (int i = 0; i < dataArray.length(); i++) {
                                            JSONObject resposeObject = dataArray.getJSONObject(i);
                                            ComplaintHistoryModel data = new ComplaintHistoryModel();
                                            data.setComplaintId(resposeObject.getString("complaintid"));
                                            data.setQaStatus(resposeObject.getString("QAstatus"));
                                            data.setReopenComplaintStatus(resposeObject.getString("ReopencomplaintStatus"));
                                            data.setSLA(resposeObject.getString("SLA"));
                                            data.setComplaintOpenDate(resposeObject.getString("complaintopendate"));
                                            data.setComplaintType(resposeObject.getString("complainttype"));
                                            data.setCustomerMobile(resposeObject.getString("CustomerMobile"));
                                            data.setOfficialMobile(resposeObject.getString("OfficialMobile"));
                                            data.setManagementMobile(resposeObject.getString("ManagementMobile"));
                                            data.setCustomerName(resposeObject.getString("CustomerName"));
                                            data.setZone(resposeObject.getString("Zone"));
                                            data.setDivision(resposeObject.getString("Division"));
                                            data.setArea(resposeObject.getString("Area"));
                                            data.setStreet(resposeObject.getString("Street"));
                                            data.setLandmark(resposeObject.getString("Landmark"));
                                            data.setComplaintCurrentStatus(resposeObject.getString("complaintcurrentstatus"));
                                            data.setCompplaintClosedDate(resposeObject.getString("complaintcloseddate"));
                                            data.setOfficialName(resposeObject.getString("Officialname"));
                                            data.setOfficialResponseMessage(resposeObject.getString("Officialresponsemessage"));
                                            List<UserImagesModel> imageList = new ArrayList<>();
                                            complaintDataList.add(data);
                                        }
                                        if (complaintDataList.size() != 0) {
                                            mOfficialAdapter = new TotalOfficialComplaintAdapter(PublicStatusScreen.this, userType, true, complaintDataList, new ButtonClickListener() {
                                                @Override
                                                public void onBtnClick(int positionToRemove) {
                                                    Toast.makeText(PublicStatusScreen.this, positionToRemove + "", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                            mListview.setAdapter(mOfficialAdapter);
                                            setListViewHeightBasedOnChildrenOfficial(mListview);
                                            mProgressDialog.hide();
                                            mParentLayout.setVisibility(View.VISIBLE);

                                        }
                                    } catch (JSONException ex) {
                                        ex.printStackTrace();
                                        mProgressDialog.hide();
                                        mParentLayout.setVisibility(View.VISIBLE);
                                    }
                                } else if (result.getHeaders().code() == 500) {
                                    Toast.makeText(PublicStatusScreen.this, "Server Id Error", Toast.LENGTH_SHORT).show();
                                } else if (result.getHeaders().code() == 400) {
                                    Toast.makeText(PublicStatusScreen.this, "Connection Validation Error", Toast.LENGTH_SHORT).show();
                                } else if (result.getHeaders().code() == 404) {
                                    Toast.makeText(PublicStatusScreen.this, "No Data Found", Toast.LENGTH_SHORT).show();
                                } else if (result.getHeaders().code() == 401) {
                                    Toast.makeText(PublicStatusScreen.this, "Unauthorised Person", Toast.LENGTH_SHORT).show();
                                } else if (result.getHeaders().code() == 201) {
                                    Toast.makeText(PublicStatusScreen.this, "Connection Error", Toast.LENGTH_SHORT).show();
                                } else if (result.getHeaders().code() == 408) {
                                    Toast.makeText(PublicStatusScreen.this, "Time out Error", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });

    }

    /**
     * Measures each row the official adapter produces and adds up their heights in totalHeight. It
     * reads nothing but the list view passed in.
     */
    private void setListViewHeightBasedOnChildrenOfficial(ListView listView) {
        // The cast needs the list's adapter to be a TotalOfficialComplaintAdapter. Any other
        // adapter type throws a ClassCastException, and a null adapter returns early.
        TotalOfficialComplaintAdapter listAdapter = (TotalOfficialComplaintAdapter) listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }
        int totalHeight = 0;
        // Built from the list view's current width. If the list has not been laid out yet,
        // getWidth returns 0. UNSPECIFIED mode lets each row choose its own width.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        // The view from each pass is handed back to getView as the convertView, so the adapter may
        // reuse one row view for all rows.
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            view = listAdapter.getView(i, view, listView);
            // Layout params are given only to the first row. Later rows reuse that view through
            // convertView, so they normally keep them.
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            // Each row's measured height is added in turn. For example, three rows measuring 120,
            // 80 and 100 give a totalHeight of 300.
            totalHeight += view.getMeasuredHeight();
        }
    }

    /**
     * Copies the extras into fields. Any extra the caller did not put in is stored as null.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            status = intent.getStringExtra("status");
            pendancy = intent.getStringExtra("pendancy");
            userType = intent.getStringExtra("userType");
            // The pendancycount field reads the "ComplaintGroup" key, so callers of the ward-level
            // pending list must use that key.
            pendancycount = intent.getStringExtra("ComplaintGroup");
            division = intent.getStringExtra("divisionId");
            zone = intent.getStringExtra("zoneId");
            // The key contains a space and must match the caller's extra name exactly.
            complaintType = intent.getStringExtra("complaint details");
        }
    }


    /**
     * Requests the public complaint list filtered by status. This is the only request that also
     * parses "Location" and per-complaint images, and the only one that uses
     * TotalComplaintAdapter.
     */
    private void connectToStatusServer(String statustype) {
        mProgressDialog.show();
        mParentLayout.setVisibility(View.GONE);
        Ion.with(PublicStatusScreen.this)
                .load("POST", Constants.TEST_URL_COMPLAINT_LIST)
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("Token", mUserSavedPreference.getToken())
                .setBodyParameter("From_date", "null")
                .setBodyParameter("To_date", "null")
                .setBodyParameter("UserType", "Public")
                .setBodyParameter("PageIndex", "null")
                .setBodyParameter("Status", statustype)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        if (e != null) {
                            e.printStackTrace();
                            mProgressDialog.hide();
                            mParentLayout.setVisibility(View.VISIBLE);
                        } else {
                            if (result != null) {
                                // As in connectToPendancy, the loading state is cleared for every
                                // non-null response before the code is checked.
                                mProgressDialog.hide();
                                mParentLayout.setVisibility(View.VISIBLE);
                                // Only 200 leads to parsing. The listed error codes also toast,
                                // and other codes show no message.
                                if (result.getHeaders().code() == 200) {
                                    // The body has the same outer shape as the other requests: an
                                    // array whose first object holds "ComplaintListHistory".
                                    String response = result.getResult();
                                    try {
                                        JSONArray dataArray = new JSONArray(response).getJSONObject(0).getJSONArray("ComplaintListHistory");
                                        complaintDataList = new ArrayList<>();

                                        for (int i = 0; i < dataArray.length(); i++) {
                                            JSONObject resposeObject = dataArray.getJSONObject(i);
                                            ComplaintHistoryModel data = new ComplaintHistoryModel();
                                            data.setComplaintId(resposeObject.getString("complaintid"));
                                            data.setQaStatus(resposeObject.getString("QAstatus"));
                                            data.setReopenComplaintStatus(resposeObject.getString("ReopencomplaintStatus"));
                                            data.setSLA(resposeObject.getString("SLA"));
                                            data.setComplaintOpenDate(resposeObject.getString("complaintopendate"));
                                            data.setComplaintType(resposeObject.getString("complainttype"));
                                            data.setCustomerMobile(resposeObject.getString("CustomerMobile"));
                                            data.setOfficialMobile(resposeObject.getString("OfficialMobile"));
                                            data.setManagementMobile(resposeObject.getString("ManagementMobile"));
                                            data.setCustomerName(resposeObject.getString("CustomerName"));
                                            data.setZone(resposeObject.getString("Zone"));
                                            data.setDivision(resposeObject.getString("Division"));
                                            data.setArea(resposeObject.getString("Area"));
                                            data.setStreet(resposeObject.getString("Street"));
                                            // "Location" is required here but not read by the
                                            // other three requests. A record without it fails the
                                            // whole parse.
                                            data.setLocation(resposeObject.getString("Location"));

                                            data.setLandmark(resposeObject.getString("Landmark"));
                                            data.setComplaintCurrentStatus(resposeObject.getString("complaintcurrentstatus"));
                                            data.setCompplaintClosedDate(resposeObject.getString("complaintcloseddate"));
                                            data.setOfficialName(resposeObject.getString("Officialname"));
                                            data.setOfficialResponseMessage(resposeObject.getString("Officialresponsemessage"));
                                            List<UserImagesModel> imageList = new ArrayList<>();
                                            // Each record must carry a "userimages" array, even an
                                            // empty one. Otherwise getJSONArray throws and the
                                            // whole list is dropped.
                                            JSONArray image_list = resposeObject.getJSONArray("userimages");
                                            for (int k = 0; k < image_list.length(); k++) {
                                                JSONObject imageObject = image_list.getJSONObject(k);
                                                UserImagesModel imagedata = new UserImagesModel();
                                                imagedata.setComplaintImage(imageObject.getString("Comp_Image"));
                                                imageList.add(imagedata);
                                                // The same list object is set again after each image
                                                // is added, so the record ends up holding all of its
                                                // images. A record with an empty "userimages" array
                                                // never has setUserImageData called.
                                                data.setUserImageData(imageList);
                                            }

                                            complaintDataList.add(data);
                                        }

                                        // Unlike the official requests, the adapter is built and
                                        // set even when no rows were parsed, so an empty response
                                        // clears any earlier list.
                                        mAdapter = new TotalComplaintAdapter(PublicStatusScreen.this, "public", complaintDataList, true, new ButtonClickListener() {
                                            @Override
                                            public void onBtnClick(int positionToRemove) {
                                                Toast.makeText(PublicStatusScreen.this, positionToRemove + "", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        mListview.setAdapter(mAdapter);
                                        // Must come after setAdapter, because the helper reads the
                                        // adapter back from the list view.
                                        setListViewHeightBasedOnChildren(mListview);
                                        mProgressDialog.hide();
                                        mParentLayout.setVisibility(View.VISIBLE);
                                    } catch (JSONException ex) {
                                        ex.printStackTrace();
                                        mProgressDialog.hide();
                                        mParentLayout.setVisibility(View.VISIBLE);
                                        // Only a parse failure shows this text. A 200 response
                                        // with zero rows does not.
                                        mNoDataText.setVisibility(View.VISIBLE);
                                    }
                                } else if (result.getHeaders().code() == 500) {
                                    Toast.makeText(PublicStatusScreen.this, "Server Id Error", Toast.LENGTH_SHORT).show();
                                } else if (result.getHeaders().code() == 400) {
                                    Toast.makeText(PublicStatusScreen.this, "Connection Validation Error", Toast.LENGTH_SHORT).show();
                                } else if (result.getHeaders().code() == 404) {
                                    Toast.makeText(PublicStatusScreen.this, "No Data Found", Toast.LENGTH_SHORT).show();
                                } else if (result.getHeaders().code() == 401) {
                                    Toast.makeText(PublicStatusScreen.this, "Unauthorised Person", Toast.LENGTH_SHORT).show();
                                } else if (result.getHeaders().code() == 201) {
                                    Toast.makeText(PublicStatusScreen.this, "Connection Error", Toast.LENGTH_SHORT).show();
                                } else if (result.getHeaders().code() == 408) {
                                    Toast.makeText(PublicStatusScreen.this, "Time out Error", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Does the same measuring as setListViewHeightBasedOnChildrenOfficial, but for
     * TotalComplaintAdapter. It uses no instance state, which is why it can be static. The list
     * must already hold a TotalComplaintAdapter, or the cast throws.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        TotalComplaintAdapter listAdapter = (TotalComplaintAdapter) listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }
        int totalHeight = 0;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            view = listAdapter.getView(i, view, listView);
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
    }


    /**
     * Binds views by id from the layout set in onCreate, so it must run after setContentView. It
     * also creates the preference helper and progress dialog that every request relies on.
     */
    private void initComponent() {
        mUsername = (TextView) findViewById(R.id.user_name);
        // Supplies the token sent with every request. It must exist before any connect method
        // runs.
        mUserSavedPreference = new UserSavedPreference(this);
        mComplaintId = (TextView) findViewById(R.id.complaint_id_value);
        mDate = (TextView) findViewById(R.id.remaining_time);
        mBackButton = (ImageView) findViewById(R.id.back_button);
        mComplaintType = (TextView) findViewById(R.id.complaint_title);
        mComplaintDescription = (TextView) findViewById(R.id.complaint_description);
        mComplaintPhoto = (ImageView) findViewById(R.id.complaint_photo);
        mNoDataText = (TextView) findViewById(R.id.no_data);
        mListview = (ListView) findViewById(R.id.recycler_view);
        // Built with this activity as its context, so it belongs to this activity's window and
        // must be dismissed in onDestroy.
        mProgressDialog = new SpotsDialog(this, R.style.Custom);
        mParentLayout = (LinearLayout) findViewById(R.id.parent_layout);
        // Routes the on-screen back arrow through onBackPressed, so it behaves the same as the
        // system back key.
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


    }

    @Override
    public void onBackPressed() {
        // Adds nothing to the default behaviour, which finishes this activity.
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog's window does not outlive the activity.
        // Hiding it after a response does not remove the window.
        mProgressDialog.dismiss();
        super.onDestroy();
    }

}
