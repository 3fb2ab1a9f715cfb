/*
 * Lets the user pick a zone and then a ward (division) before opening the plastic list screen, or
 * start a new visit directly. onCreate wires the views, records the GPS position when it can, and
 * calls populatingZone. The zone response fills the zone spinner, and each real zone selection
 * stores zoneId and zone, clears division and calls populatingDivision with that zoneId. The ward
 * response fills the division spinner, whose selection sets division. The register button reads
 * these shared fields, so it only goes ahead after both network steps and both selections have
 * happened.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.zenvodex.grivenancev2.Adapter.MySpinnerAdapter;
import com.zenvodex.grivenancev2.Adapter.PlasticListAdapter;
import com.zenvodex.grivenancev2.Helper.CommonHelper;
import com.zenvodex.grivenancev2.Helper.NullUtility;
import com.zenvodex.grivenancev2.Helper.UserSavedPreference;
import com.zenvodex.grivenancev2.NetworkUtility.GPSTracker;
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

public class PlasticSelectActivity extends AppCompatActivity {
    PlasticListAdapter customAdapter;
    Activity activity;
    /**
     * Server id of the chosen zone; set by the zone spinner and sent as the Zoneid body parameter
     * when wards are requested.
     */
    private String zoneId;
    private AlertDialog progressDialog;
    /**
     * Display names and server ids are kept in two parallel lists, so index i of one matches index
     * i of the other, including the placeholder at index 0.
     */
    private List<String> zoneDataList;
    private List<String> zoneIdList;
    /**
     * Shared by both spinners: the ward response reassigns it, and the zone spinner keeps the
     * adapter it was already given.
     */
    private MySpinnerAdapter adapter;
    private double lattitude;
    private Spinner zoneSpinner;
    private UserSavedPreference userSavedPreference;
    private double longitude;
    private GPSTracker gps;
    /**
     * Display name of the selected zone; it is passed onward by name, not by id.
     */
    private String zone;
    RecyclerView recyclerView;
    private Spinner divisionSpinner;
    private List<String> divisionDataList;
    private List<String> divisionIdList;
    private String divisionId;
    /**
     * Set only by a ward selection and reset to null whenever a new zone is picked, so a ward from
     * an earlier zone can't be sent with a different zone.
     */
    private String division;

    TabLayout tabLayout;
    Button newvisit,nmr,permanent,nulm;
    MainActivity mainActivity;
    NMRFragment nmrFragment;
    EditText doingduty,available,weekoff,authorizedabsent,unauthorizedabsent,predsent;
    private ImageView mBackButton;
    private int mYear;
    private int mMonth;
    private int mDay;
    private ImageView mSetImage;
    private String date1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plastic_list);
        activity = PlasticSelectActivity.this;

        // Assigned once here; the null check in onBackPressed depends on it, so this must run
        // before the back button can be used.
        progressDialog = new SpotsDialog(PlasticSelectActivity.this, R.style.Custom);
        userSavedPreference = new UserSavedPreference(PlasticSelectActivity.this);
        gps = new GPSTracker(PlasticSelectActivity.this);
        Button mButton = (Button) findViewById(R.id.register_button);
        zoneSpinner = (Spinner) findViewById(R.id.zone_spinner);
        mBackButton = (ImageView)findViewById(R.id.back_button);

        newvisit = (Button) findViewById(R.id.newvisit);

        divisionSpinner = (Spinner)findViewById(R.id.division_spinner);


        // The coordinates are read once at creation; when location is unavailable,
        // CommonHelper.setGPSSettings is called instead and lattitude and longitude keep their
        // default of 0.0.
        if (gps.canGetLocation()) {
            lattitude = gps.getLatitude();
            longitude = gps.getLongitude();
        } else {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            CommonHelper.setGPSSettings(PlasticSelectActivity.this);
        }

        // Starts the asynchronous zone request, and the spinners stay empty until its callback
        // runs.
        populatingZone();

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are null until the user picks a real zone and then a real ward;
                // choosing a new zone clears division, so a fresh ward pick is needed before this
                // check passes.
                if (!NullUtility.isNull(zone) && !NullUtility.isNull(division)) {
                    Intent np=new Intent(activity, PlasticListActivity.class);
                    // The extras carry the display names under the keys zone and div, not the
                    // server ids.
                    np.putExtra("zone", zone);
                    np.putExtra("div", division);
                    startActivity(np);
                }
                else {
                    Toast.makeText(activity, "Select Valid Details", Toast.LENGTH_LONG).show();
                }
            }
        });

        newvisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent np=new Intent(activity, PlasticMainActivity.class);
                // A visit started from this screen always sends the fixed time value 1st.
                np.putExtra("time", "1st");
                startActivity(np);
            }
        });


        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When the dialog exists, the user is sent to NavigationDrawerActivity with their stored
        // user type, and the clear-task flags make it the only screen in a new task;
        // super.onBackPressed then finishes this activity in either case.
        if (progressDialog != null) {
            progressDialog.dismiss();
            Intent startIntent = new Intent(PlasticSelectActivity.this, NavigationDrawerActivity.class);
            startIntent.putExtra("user", userSavedPreference.getUserType());
            startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(startIntent);
        }
        super.onBackPressed();
    }

    private void populatingZone() {
        // POSTs with no body parameters and a 50 second timeout, since Ion takes the timeout in
        // milliseconds.
        Ion.with(activity)
                .load("POST", "https://erp.municipal.example/pgr/external/mobileservice?serviceId=getZones")
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        // A transport failure such as a timeout or no network shows the exception
                        // text and stops here, with no retry.
                        if (e != null) {
                            Toast.makeText(activity, e.toString(), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        } else if (result != null) {
                            // Only a 200 builds the spinner; each of the listed error codes shows
                            // its own toast, and any other status is ignored without a message.
                            if (result.getHeaders().code() == 200) {
                                String json = result.getResult();
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    // Expects an object holding a ZoneDetailsResult array of
                                    // entries with ZoneId and ZoneName; a missing key or a
                                    // malformed body throws JSONException, which is only logged,
                                    // and the spinner is left unset.
                                    JSONArray jsonArray = jsonObject.getJSONArray("ZoneDetailsResult");
                                    zoneDataList = new ArrayList<>();
                                    zoneIdList = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject serviceObject = jsonArray.getJSONObject(i);
                                        String sZoneId = serviceObject.getString("ZoneId");
                                        // replace removes every uppercase N anywhere in the name,
                                        // not only a leading one.
                                        String sZoneName = serviceObject.getString("ZoneName").replace("N", "");
                                        zoneDataList.add(sZoneName);
                                        zoneIdList.add(sZoneId);
                                    }
                                    // The placeholders go in at index 0 of both lists after the
                                    // loop so ids and names stay aligned; for example three zones
                                    // give lists of size four, and spinner position 2 maps to the
                                    // second zone the server returned.
                                    zoneIdList.add(0, "1");
                                    zoneDataList.add(0, getResources().getString(R.string.selectzone));
                                    adapter = new MySpinnerAdapter(activity, android.R.layout.simple_spinner_item, zoneDataList);
                                    zoneSpinner.setAdapter(adapter);
                                    zoneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                                            // Position 0 is skipped only when its text equals this
                                            // literal, so the selectzone string resource must read
                                            // exactly Select the Zone; a Spinner also reports its
                                            // first position as selected once the adapter is set.
                                            if (!zoneDataList.get(pos).equals("Select the Zone")) {
                                                zoneId = zoneIdList.get(pos);
                                                zone = zoneDataList.get(pos);
                                                // Clearing division before the new ward list arrives
                                                // keeps the register button blocked until a ward of
                                                // this zone is chosen.
                                                division = null;
                                                populatingDivision();
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> adapterView) {

                                        }
                                    });

                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                                } else if (result.getHeaders().code() == 500) {
                                    Toast.makeText(activity, "Server Id Error", Toast.LENGTH_SHORT).show();
                                } else if (result.getHeaders().code() == 400) {
                                    Toast.makeText(activity, "Connection Validation Error", Toast.LENGTH_SHORT).show();
                                } else if (result.getHeaders().code() == 404) {
                                    Toast.makeText(activity, "No Data Found", Toast.LENGTH_SHORT).show();
                                } else if (result.getHeaders().code() == 401) {
                                    Toast.makeText(activity, "Unauthorised Person", Toast.LENGTH_SHORT).show();
                                } else if (result.getHeaders().code() == 201) {
                                    Toast.makeText(activity, "Connection Error", Toast.LENGTH_SHORT).show();
                                } else if (result.getHeaders().code() == 408) {
                                    Toast.makeText(activity, "Time out Error", Toast.LENGTH_SHORT).show();
                                }

                        }
                    }
                });
}
    /**
     * Fetches the wards of the current zoneId, so it must run after zoneId is set; each zone
     * change starts a new request whose response replaces the division lists and the division
     * spinner's adapter.
     */
    private void populatingDivision() {
        Ion.with(activity)
                .load("POST", "https://erp.municipal.example/pgr/external/mobileservice?serviceId=getWards")
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("Zoneid", zoneId)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        // Unlike the zone request, a failure here is only logged, so the ward
                        // spinner keeps whatever it showed before.
                        if (e != null) {
                            e.printStackTrace();
                        } else if (result!=null) {
                            if (result.getHeaders().code() == 200) {
                                String json = result.getResult();
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                JSONArray jsonArray = jsonObject.getJSONArray("DivisionDetailsResult");
                                divisionDataList = new ArrayList<>();
                                divisionIdList = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject serviceObject = jsonArray.getJSONObject(i);
                                    String sDivId = serviceObject.getString("DivisionId");
                                    // Ward names get the same handling as zones: every uppercase N
                                    // is removed.
                                    String sDivName = serviceObject.getString("DivisionName").replace("N", "");
                                    divisionDataList.add(sDivName);
                                    divisionIdList.add(sDivId);
                                }

                                // Placeholder id 1 and the selectdiv text go in at index 0 to keep
                                // the two lists parallel.
                                divisionIdList.add(0, "1");
                                divisionDataList.add(0, getResources().getString(R.string.selectdiv));
                                adapter = new MySpinnerAdapter(activity, android.R.layout.simple_spinner_item, divisionDataList);
                                divisionSpinner.setAdapter(adapter);
                                divisionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                                        // As with zones, the placeholder is ignored only when the
                                        // selectdiv resource equals this literal text.
                                        if (!divisionDataList.get(pos).equals("Select the Ward")) {
                                            divisionId = divisionIdList.get(pos);
                                            division = divisionDataList.get(pos);
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                });

                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                                }else if (result.getHeaders().code() == 500) {
                                    Toast.makeText(activity, "Server Id Error", Toast.LENGTH_SHORT).show();
                                } else if (result.getHeaders().code() == 400) {
                                    Toast.makeText(activity, "Connection Validation Error", Toast.LENGTH_SHORT).show();
                                } else if (result.getHeaders().code() == 404) {
                                    Toast.makeText(activity, "No Data Found", Toast.LENGTH_SHORT).show();
                                } else if (result.getHeaders().code() == 401) {
                                    Toast.makeText(activity, "Unauthorised Person", Toast.LENGTH_SHORT).show();
                                } else if (result.getHeaders().code() == 201) {
                                    Toast.makeText(activity, "Connection Error", Toast.LENGTH_SHORT).show();
                                } else if (result.getHeaders().code() == 408) {
                                    Toast.makeText(activity, "Time out Error", Toast.LENGTH_SHORT).show();
                                }
                                }
                    }
                });
    }


}
