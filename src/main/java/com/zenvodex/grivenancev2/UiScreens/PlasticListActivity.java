/*
 * Lists the shops for the zone and division passed in the launching intent, fetched from the
 * server and shown in a RecyclerView through PlasticListAdapter. onCreate wires the toolbar and
 * search views, then sends the first request. IonCall reports back through success(), which
 * rebuilds employeeArray, reverses it, attaches a fresh adapter and reapplies any search text
 * already typed. The search box filters the current adapter as the user types, and any edit that
 * only removes characters clears the list and fetches it again. The request, the search watcher
 * and the response handler all share employeeArray and customAdapter.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.zenvodex.grivenancev2.Adapter.MySpinnerAdapter;
import com.zenvodex.grivenancev2.Adapter.PlasticListAdapter;
import com.zenvodex.grivenancev2.Helper.UserSavedPreference;
import com.zenvodex.grivenancev2.Model.SHOP_DETAILS;
import com.zenvodex.grivenancev2.NetworkUtility.IonCall;
import com.zenvodex.grivenancev2.NetworkUtility.ServerResponseListener;
import com.zenvodex.grivenancev2.R;
import com.zenvodex.grivenancev2.Model.VolleySingleton;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ServerResponseListener so that IonCall can deliver the response to success() along
 * with the tag given when the call was made.
 */
public class PlasticListActivity extends AppCompatActivity implements ServerResponseListener {
    Activity activity;
    private AlertDialog progressDialog;
    UserSavedPreference userSavedPreference;
    RequestQueue requestQueue;
    private MySpinnerAdapter adapter;
    private Spinner zoneSpinner;
    private List<String> zoneDataList;
    private List<String> zoneIdList;
    private String zoneId;
    private String zone;
    private Spinner divisionSpinner;
    private List<String> divisionDataList;
    private List<String> divisionIdList;
    private String divisionId;
    private String division;

    private RelativeLayout searchLayout;


    private LinearLayout toolLayout;
    private EditText searchEditText;
    PlasticListAdapter customAdapter;

    LinearLayout progress_layout;

    EditText predsent,doingduty,available,authorizedabsent,unauthorizedabsent,weekoff;
    private int mDay;
    private int mMonth;
    private int mYear;
    private ImageView mSetImage;

    LinearLayout nodata_layout;

    RecyclerView recyclerView;
    /**
     * Backing list for customAdapter. success() clears and refills it, and the close icon and
     * deleting search text also clear it.
     */
    public List<SHOP_DETAILS> employeeArray;
    TextView nodata;
    Button nmr, nulm;

    private String empid,date1;

    MainActivity mainActivity;
    public Toolbar toolbar;
    TabLayout  tabLayout;
    ImageView image_back;
    private ImageView mBackButton;
    ImageView searchIcon, closeIcon;
    private String shopname;




    NMRFragment nmrFragment;

    Map<String, String> params;


    Button newvisit;
    Button permanent;
    /**
     * As a field this starts at 0, and the search watcher only filters and reloads while it is 0.
     */
    int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plastic_select);
        activity = PlasticListActivity.this;
        // The dialog is created but not shown here. Because it is assigned in onCreate, the null
        // check in onBackPressed passes once the activity has been created.
        progressDialog = new SpotsDialog(PlasticListActivity.this, R.style.Custom);
        userSavedPreference = new UserSavedPreference(PlasticListActivity.this);

        mBackButton = (ImageView)findViewById(R.id.image_back);
        searchIcon = (ImageView) findViewById(R.id.search_icon);
        searchEditText = (EditText) findViewById(R.id.tasksearch);
        toolLayout = (LinearLayout) findViewById(R.id.tool_layout);
        closeIcon = (ImageView) findViewById(R.id.close_source);
        searchLayout = (RelativeLayout) findViewById(R.id.search_layout);
        toolbar = (Toolbar)findViewById(R.id.toolbar);



        nodata_layout = (LinearLayout)findViewById(R.id.nodata_layout);
        progress_layout = (LinearLayout)findViewById(R.id.progress_layout);
        // getStringExtra returns null when an extra is absent. Android's JSONObject.put with a
        // null value removes the key, so the request would then go out without ZONE or DIV.
        zone = getIntent().getStringExtra("zone");
        division = getIntent().getStringExtra("div");
        employeeArray = new ArrayList<>();

        recyclerView = (RecyclerView) findViewById(R.id.grid);
        // The divider is added once here, while success() may run many times and only swaps the
        // adapter, so dividers do not pile up on reloads.
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        requestQueue = VolleySingleton.getInstance(activity).getRequestQueue();


        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });

        // If the box held text, setText("") fires onTextChanged with count 0, which refilters with
        // an empty string and starts a full reload. The clear() below empties the list until that
        // reload arrives.
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    toolLayout.setVisibility(View.VISIBLE);
                    searchLayout.setVisibility(View.GONE);
                    searchEditText.setText("");
                    searchEditText.setHint("Search(Shop Name)");
                    employeeArray.clear();


            }
        });

        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Focus is requested before showSoftInput because the input method only opens for
                // the view that has focus.
                searchEditText.setEnabled(true);
                toolLayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                searchEditText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        });


        if (searchEditText != null) {


            searchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }


                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    // The filter runs first on the adapter already showing. After a deletion, the
                    // reload's success() applies the current box text again, so the refreshed list
                    // stays filtered.
                    if (pos == 0) {

                        if (customAdapter != null)
                            customAdapter.getFilter().filter(s);
                        // Characters were removed: reload the full list from the server
                        if (count == 0) {
                            employeeArray.clear();

                            connectToRegistrationServer1();
                        }
                    }
                }


                @Override
                public void afterTextChanged(Editable editable) {
                }

            });
        }

        // Initial load. Until it answers, the progress layout from the XML stays as it is.
        connectToRegistrationServer1();
    }

    @Override
    public void onBackPressed() {
        // Starts PlasticSelectActivity, and super.onBackPressed() then finishes this screen, so
        // going back lands on a new select screen.
        if (progressDialog != null) {
            progressDialog.dismiss();
            startActivity(new Intent(PlasticListActivity.this, PlasticSelectActivity.class));
        }
        super.onBackPressed();
    }

    /**
     * Sends ZONE, DIV, an empty SHOP_NAME and the saved user id. Name matching is done locally by
     * the adapter filter rather than by the server.
     */
    private void connectToRegistrationServer1() {

        JSONObject jsonObject = new JSONObject();
        Log.d("jsonObject", "Call jsonParams - " + jsonObject);
        try {
            jsonObject.put("ZONE", zone);
            jsonObject.put("DIV", division);
            jsonObject.put("SHOP_NAME", "");
            jsonObject.put("USERID", userSavedPreference.getEmpId());
            Log.d("userSavedPreference", "USERID - " + jsonObject);

            IonCall call = new IonCall();
            call.setListener(this);
            // The tag "UserRegistration1" must match the one checked in success(), or the response
            // is ignored.
            call.setnetworkCalls("http://203.0.113.10:8080/namma_chennai/ser_get_plastic_shop.jsp?ServiceID=GetPlasticShop&", activity, "POST", jsonObject, "UserRegistration1");

        } catch (JSONException e) {
            Toast.makeText(activity, e.getMessage().toString(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

    }

    @Override
    public void success(String response, String tag) {

        // Responses whose tag is not "UserRegistration1" are ignored.
        if (response != null && tag.equals("UserRegistration1")) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                Log.d("jsonObject", "jsonParams - " + jsonObject);

                // getJSONArray and getString throw if SHOPDET, ResultStatus or Message is missing
                // or has the wrong type. That jumps to the catch, which only shows a toast and
                // leaves the views as they were.
                JSONArray resultarray = jsonObject.getJSONArray("SHOPDET");
                String ResultStatus = jsonObject.getString("ResultStatus");
                Log.d("jsonObject", "result ResultStatus - " + ResultStatus);
                String Message = jsonObject.getString("Message");
                Log.d("jsonObject", "result Message - " + Message);

                // A list is shown only when the array is non-empty and ResultStatus equals "true"
                // in any letter case. Every other case shows the no-data layout.
                if (resultarray != null && resultarray.length() > 0) {
                    if (ResultStatus.equalsIgnoreCase("true")) {
                        // Clearing first keeps a reload from adding every shop a second time.
                        employeeArray.clear();
                        for (int i = 0; i < resultarray.length(); i++) {
                            JSONObject resultobject = resultarray.getJSONObject(i);
                            Log.d("jsonObject", "resultobject - " + resultobject);
                            SHOP_DETAILS enterbean = new SHOP_DETAILS();

                            // A key missing from any entry throws, stopping the loop and skipping
                            // the adapter setup for this response.
                            enterbean.setOFFENCE_COUNT(resultobject.getString("OFFENCE_COUNT"));
                            enterbean.setID(resultobject.getString("ID"));
                            enterbean.setZONE(resultobject.getString("ZONE"));
                            enterbean.setDIV(resultobject.getString("DIV"));
                            enterbean.setSHOP_NAME(resultobject.getString("SHOP_NAME"));
                            enterbean.setDOOR_NO(resultobject.getString("DOOR_NO"));
                            enterbean.setSTREET_NAME(resultobject.getString("STREET_NAME"));
                            enterbean.setAREA_NAME(resultobject.getString("AREA_NAME"));
                            enterbean.setPINCODE(resultobject.getString("PINCODE"));
                            enterbean.setCATEGORY_ID(resultobject.getString("CATEGORY_ID"));
                            enterbean.setCATEGORY(resultobject.getString("CATEGORY"));
                            enterbean.setQTY(resultobject.getString("QTY"));
                            enterbean.setQTY_TYPE(resultobject.getString("QTY_TYPE"));
                            enterbean.setPLASTIC_TYPE(resultobject.getString("PLASTIC_TYPE"));
                            enterbean.setCP_NAME(resultobject.getString("CP_NAME"));
                            enterbean.setCP_PHONENO(resultobject.getString("CP_PHONENO"));
                            enterbean.setCP_MOBILE(resultobject.getString("CP_MOBILE"));
                            enterbean.setGCC_TRADE_LICNO(resultobject.getString("GCC_TRADE_LICNO"));
                            // The vendor id comes from the "ST_VENDOR_ID" key, not "VENDOR_ID".
                            enterbean.setVENDOR_ID(resultobject.getString("ST_VENDOR_ID"));

                            employeeArray.add(enterbean);
                        }

                        // The list is shown in the reverse of server order. For example, entries
                        // A, B, C arrive and display as C, B, A.
                        Collections.reverse(employeeArray);

                        // A new adapter is built for every response. The search watcher reads
                        // customAdapter each time, so it always filters the newest one.
                        customAdapter = new PlasticListAdapter(activity, employeeArray);

                        progress_layout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        // Fixed size tells RecyclerView that item changes do not change its own
                        // size, which avoids a re-layout of the whole view.
                        recyclerView.setHasFixedSize(true);

                        recyclerView.setItemAnimator(new DefaultItemAnimator());



                        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

                        recyclerView.setAdapter(customAdapter);

                        // Keeps the search in effect across a reload. For example, if the user
                        // deletes from "tea" to "te", the reload arrives and "te" is applied to
                        // the new adapter.
                        if (searchEditText != null && searchEditText.getText().length() > 0)
                            customAdapter.getFilter().filter(searchEditText.getText());


                    } else {
                        // ResultStatus was not "true" even though entries came back, so the list
                        // is hidden and the no-data message is shown.
                        recyclerView.setVisibility(View.GONE);
                        nodata_layout.setVisibility(View.VISIBLE);
                        progress_layout.setVisibility(View.GONE);
                    }
                } else {
                    // The array is empty, so the same no-data state is shown.
                    recyclerView.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.VISIBLE);
                    progress_layout.setVisibility(View.GONE);
                }

            } catch (JSONException ex) {
                // Parse failures are reported only as a generic toast. Progress and list
                // visibility are left unchanged.
                ex.printStackTrace();
                Toast.makeText(activity, "No Data", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void failure() {

    }
}
