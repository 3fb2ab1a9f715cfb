/*
 * Shows a list of complaint records for a zone, a ward and a complaint type passed in by the
 * launching screen. onCreate binds the views first and then calls getIntentData. getIntentData
 * reads the extras and, unless the "flag" extra is true, starts the POST request at once. On HTTP
 * 200 the callback reads "ComplaintListHistory" from the first element of the response array. It
 * builds one ComplaintDetailsModel per entry and shows them through OfficialComplaintAdapter.
 * Other listed status codes show a toast, and failures leave the list empty.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvodex.grivenancev2.Adapter.OfficialComplaintAdapter;
import com.zenvodex.grivenancev2.Helper.UserSavedPreference;
import com.zenvodex.grivenancev2.Model.ComplaintDetailsModel;
import com.zenvodex.grivenancev2.NetworkUtility.Constants;
import com.zenvodex.grivenancev2.R;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfficialDetailView extends AppCompatActivity {
    private ListView listView;
    private Toolbar mToolbar;
    private TextView toolbarTitle;
    private ImageView mBackButton;
    private UserSavedPreference userSavedPreference;
    private String division;
    private String zone;
    /**
     * When the "flag" extra is true, no request is sent and the list stays empty. A missing extra
     * counts as false.
     */
    private boolean pendancyFlag;
    /**
     * Replaced with a fresh list on each successful response and handed to the adapter.
     */
    private List<ComplaintDetailsModel> detailsList;
    private String complaintType;
    private OfficialComplaintAdapter complaintAdapter;
    private String mUserType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_list_view);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Views and the preference helper must exist before getIntentData, because it starts the
        // request at once, which reads the token and later fills listView.
        initComponents();
        getIntentData();

    }

    /**
     * The divisionId argument is sent as the "WardId" form field. The user type and token come
     * from fields already set before this call.
     */
    private void connectToNetwork(final String zoneId,
                                  final String divisionId,
                                  final String complaintTypes) {
        Ion.with(this)
                .load("POST", Constants.TEST_URL_GET_COMPLAINT_DETAILS)
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("UserType",mUserType)
                .setBodyParameter("Token", userSavedPreference.getToken())
                .setBodyParameter("ComplaintType",complaintTypes)
                .setBodyParameter("WardId", divisionId)
                .setBodyParameter("Zoneid", zoneId)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        // Transport failures are only logged, so the user sees an empty list with
                        // no message.
                        if (e != null) {
                            e.printStackTrace();
                        } else if (result != null) {
                            if (result.getHeaders().code() == 200) {
                                String json = result.getResult();
                                JSONArray jsonArrays = null;
                                JSONObject jsonObject = null;
                                JSONObject jsonObjects = null;
                                try {
                                    // The response must be a JSON array whose first element holds
                                    // "ComplaintListHistory". An empty array or a missing key
                                    // throws JSONException below and leaves the list empty.
                                    jsonArrays = new JSONArray(json);
                                    jsonObjects = jsonArrays.getJSONObject(0);
                                    JSONArray jsonArray = jsonObjects.getJSONArray("ComplaintListHistory");
                                    detailsList = new ArrayList<>();
                                    // Each entry must have all five keys read here. One missing
                                    // key aborts the loop, so no adapter is set, even for the rows
                                    // already parsed.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        jsonObject = jsonArray.getJSONObject(i);
                                        ComplaintDetailsModel detailsModel = new ComplaintDetailsModel();
                                        detailsModel.setComplaintNo(jsonObject.getString("complaintid"));
                                        detailsModel.setComplaintDate(jsonObject.getString("complaintopendate"));
                                        detailsModel.setComplaintNo(jsonObject.getString("complaintid"));
                                        detailsModel.setPhoneNumber(jsonObject.getString("CustomerMobile"));
                                        detailsModel.setComplaintDescription(jsonObject.getString("COMPLAINTDETAILS"));
                                        detailsModel.setLandmark(jsonObject.getString("Landmark"));
                                        detailsList.add(detailsModel);
                                    }
                                    // A new adapter is created for each response, replacing any
                                    // list shown before.
                                    complaintAdapter = new OfficialComplaintAdapter(OfficialDetailView.this, detailsList);
                                    listView.setAdapter(complaintAdapter);
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }

                            } else if (result.getHeaders().code() == 500) {
                                Toast.makeText(OfficialDetailView.this, "Server Id Error", Toast.LENGTH_SHORT).show();
                            } else if (result.getHeaders().code() == 400) {
                                Toast.makeText(OfficialDetailView.this, "Connection Validation Error", Toast.LENGTH_SHORT).show();
                            } else if (result.getHeaders().code() == 404) {
                                Toast.makeText(OfficialDetailView.this, "No Data Found", Toast.LENGTH_SHORT).show();
                            } else if (result.getHeaders().code() == 401) {
                                Toast.makeText(OfficialDetailView.this, "Unauthorised Person", Toast.LENGTH_SHORT).show();
                            } else if (result.getHeaders().code() == 201) {
                                Toast.makeText(OfficialDetailView.this, "Connection Error", Toast.LENGTH_SHORT).show();

                            } else if (result.getHeaders().code() == 408) {
                                Toast.makeText(OfficialDetailView.this, "Time out Error", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                });
    }

    /**
     * Reads the extras and starts the request. Callers must use the key "complaint details" (with
     * a space) for the complaint type and "divisionId" for the ward.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            zone = intent.getStringExtra("zoneId");
            division = intent.getStringExtra("divisionId");
            pendancyFlag = intent.getBooleanExtra("flag", false);
            complaintType = intent.getStringExtra("complaint details");
            mUserType = intent.getStringExtra("userType");
            if (!pendancyFlag)
                connectToNetwork(zone, division, complaintType);
        }
    }

    /**
     * Binds the list, toolbar and back button, and creates the preference helper that
     * connectToNetwork reads the token from.
     */
    private void initComponents() {
        listView = (ListView) findViewById(R.id.list_view);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        mBackButton = (ImageView) findViewById(R.id.back_button);
        userSavedPreference = new UserSavedPreference(this);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
