/*
 * Shows a map of sites fetched from a server and filtered by two dropdowns, one for locator type
 * and one for zone. On start it sends two requests, one for the types and one for the zones,
 * without waiting for either; each response fills its spinner with a placeholder entry at index 0.
 * Choosing a real type reveals the zone spinner, and choosing a real zone then posts both
 * selections to the locator endpoint. The rows returned replace listofunits and are drawn by
 * setupMap as red markers on the map, which arrives asynchronously in onMapReady and is shared
 * through the googleMap field. Picking a new type clears the map and resets the zone choice.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.zenvodex.grivenancev2.NetworkUtility.Constants;
import com.zenvodex.grivenancev2.NetworkUtility.GPSTracker;
import com.zenvodex.grivenancev2.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own map-ready and location callback, but only the map callback does any work.
 */
public class MapLocatorActivity extends AppCompatActivity implements
        OnMapReadyCallback, LocationListener {
    SupportMapFragment mapFragment;

    GoogleMap googleMap;

    private boolean isGogPSAvail = false;
    private boolean isFirsttime = false;
    private boolean onDestroy = false;

    /**
     * Rows from the last successful locator response; cleared and refilled on each one, then read
     * by setupMap to place markers.
     */
    private ArrayList<SitesList> listofunits = new ArrayList<>();

    private JSONObject jsonParams;
    private ImageView mBackButton;
    private AlertDialog progressDialog;
    private GPSTracker gps;
    double latitude;
    double longitude;
    private Spinner locatorType_spinner,locator_spinner;
    String locatortype_value,locatortype_ID;
    String locator_value,locator_ID;
    boolean secondspinner = false;
    String latitudes;
    String longitudes;
    public ArrayList<LatLng> markerPoints = new ArrayList<LatLng>();//to store location of markers

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_locator);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        gps = new GPSTracker(this);
        // initComponents must run before the two fetches, because their callbacks set adapters on
        // the spinners it looks up.
        initComponents();
        get_LocaterType();
        get_Locater();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initComponents() {
        progressDialog = new ProgressDialog(MapLocatorActivity.this, R.style.Custom);
        locatorType_spinner = (Spinner) findViewById(R.id.locatorType_spinner);
        locatorType_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // ArrayAdapter reports an item's position as its id, so locatortype_ID is the list
                // index as text: "0" for the placeholder, "1" for the first type from the server,
                // and so on; it is not the ID field from the response.
                locatortype_value = locatorType_spinner.getItemAtPosition(position).toString();
                locatortype_ID =String.valueOf(locatorType_spinner.getItemIdAtPosition(position));
                secondspinner = false;
                // Returns the zone spinner to its placeholder, so a new search waits for a fresh
                // zone pick under the new type.
                locator_spinner.setSelection(0);
                // the map may not be ready yet when the first item is selected
                if (googleMap != null) {
                    googleMap.clear();
                }

                // secondspinner was just set to false, so in effect the zone spinner is hidden for
                // the placeholder and shown for any real type.
                if(locatortype_value.equalsIgnoreCase("Select Locator")){
                    locator_spinner.setVisibility(View.GONE);
                }else if(!locatortype_value.equalsIgnoreCase("Select Locator") && secondspinner == true){
                    locator_spinner.setVisibility(View.GONE);
                }else
                    {
                    locator_spinner.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Looked up after the first listener is attached; that listener only reads it once an
        // adapter has been set, by which time this assignment has run.
        locator_spinner = (Spinner) findViewById(R.id.locator_spinner);
        locator_spinner.setVisibility(View.GONE);
        locator_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                locator_value = locator_spinner.getItemAtPosition(position).toString();
                // As with the type spinner, locator_ID is the zone's list position, not a server
                // ID.
                locator_ID =String.valueOf(locator_spinner.getItemIdAtPosition(position));
                secondspinner = true;
                System.out.println("LocatorValue.."+locator_value);
                System.out.println("LocatorValueID.."+locator_spinner.getItemIdAtPosition(position));

                // Matched on the placeholder text, ignoring case; picking the placeholder only
                // shows a toast and sends nothing.
                if(locator_value.equalsIgnoreCase("Select Zone")){
                    Toast.makeText(MapLocatorActivity.this,"Please Select Zone",Toast.LENGTH_LONG).show();
                }else {
                    // Both positions must be past the placeholder; for example, type position 2
                    // with zone position 1 posts LTypeID "2" and Zone "1".
                    if(!locatortype_ID.equalsIgnoreCase("0") && !locator_ID.equalsIgnoreCase("0") ){
                        GetLocator_API(locatortype_ID,locator_ID);
                    }else{
                        Toast.makeText(MapLocatorActivity.this,"Please Select Locator & Zone",Toast.LENGTH_LONG).show();
                    }


                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mBackButton = (ImageView) findViewById(R.id.back_button);
        ((SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map)).getMapAsync(this);

        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back image behaves the same as the system back key.
                onBackPressed();
            }
        });
    }

    private void GetLocator_API(String locatortype_ID,String zone){

        // The request body is this JSON, sent as the single form field SetInput, with an empty
        // division.
        jsonParams = new JSONObject();
        try {
            jsonParams.put("LTypeID",locatortype_ID);
            jsonParams.put("Zone",zone);
            jsonParams.put("Div","");
            Log.i("Sss" , String.valueOf(jsonParams));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Times out after 50000 ms. The callback branches first on a transport error and then on
        // the HTTP status.
        Ion.with(MapLocatorActivity.this)
                .load("POST", Constants.GET_LOCATER_API)
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("SetInput", String.valueOf(jsonParams))
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> response) {

                        // Transport failures are only logged; the user sees no message.
                        if (e != null) {
                            Log.e("Exception",e.toString());
                            e.printStackTrace();
                        } else {

                            if (response != null) {

                                // Only status 200 is parsed; 500, 400, 404, 401 and 201 map to
                                // toasts, and any other status is ignored silently.
                                if (response.getHeaders().code() == 200) {

                                    String responseResult = response.getResult();
                                    Log.e("responseResult...", responseResult);
                                    try {

                                        JSONObject jsonObj = new JSONObject(responseResult);
                                        String ResultStatus = jsonObj.getString("ResultStatus");

                                        // ResultStatus must be exactly the string "true";
                                        // otherwise the server's Message is shown as a toast.
                                        if (ResultStatus.equals("true")) {

                                            JSONArray myArray = jsonObj.getJSONArray("LOCATER");

                                            // Previous results are dropped before the list is
                                            // refilled, so the map shows only this response's
                                            // rows.
                                            listofunits.clear();
                                            for (int i = 0; i < myArray.length(); i++) {
                                                JSONObject jsonObjectdata = myArray.getJSONObject(i);

                                                // org.json getString never returns null. A missing
                                                // key throws JSONException, which jumps to the catch
                                                // with listofunits partly filled and setupMap not
                                                // called. A JSON null arrives as the text "null".
                                                listofunits.add(new SitesList(jsonObjectdata.getString("ID") != null ? jsonObjectdata.getString("ID") : "",
                                                        jsonObjectdata.getString("LTNAME") != null ? jsonObjectdata.getString("LTNAME") : "",
                                                        jsonObjectdata.getString("ZONE") != null ? jsonObjectdata.getString("ZONE") : "",
                                                        jsonObjectdata.getString("DIV") != null ? jsonObjectdata.getString("DIV") : "",
                                                        jsonObjectdata.getString("LATIT") != null ? jsonObjectdata.getString("LATIT") : "",
                                                        jsonObjectdata.getString("LONGIT") != null ? jsonObjectdata.getString("LONGIT") : "",
                                                        jsonObjectdata.getString("PARAM_1") != null ? jsonObjectdata.getString("PARAM_1") : "",
                                                        jsonObjectdata.getString("PARAM_2") != null ? jsonObjectdata.getString("PARAM_2") : "",
                                                        jsonObjectdata.getString("PARAM_3") != null ? jsonObjectdata.getString("PARAM_3") : "",
                                                        jsonObjectdata.getString("PARAM_4") != null ? jsonObjectdata.getString("PARAM_4") : "",
                                                        jsonObjectdata.getString("PARAM_5") != null ? jsonObjectdata.getString("PARAM_5") : ""));
                                            }
                                            // Draws the new list; if the map is not ready yet,
                                            // nothing is drawn for this response.
                                            setupMap();
                                        } else {
                                            // Message must also be present; if it is missing,
                                            // getString throws and the catch only logs the error.
                                            Toast.makeText(MapLocatorActivity.this, "" + jsonObj.getString("Message"), Toast.LENGTH_SHORT).show();
                                        }

                                    } catch (JSONException jsonException) {
                                        jsonException.printStackTrace();
                                    }
                                } else if (response.getHeaders().code() == 500) {
                                    Toast.makeText(MapLocatorActivity.this, "Server Id Error", Toast.LENGTH_SHORT).show();
                                } else if (response.getHeaders().code() == 400) {
                                    Toast.makeText(MapLocatorActivity.this, "Connection Validation Error", Toast.LENGTH_SHORT).show();
                                } else if (response.getHeaders().code() == 404) {
                                    Toast.makeText(MapLocatorActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                                } else if (response.getHeaders().code() == 401) {
                                    Toast.makeText(MapLocatorActivity.this, "Unauthorised Person", Toast.LENGTH_SHORT).show();
                                } else if (response.getHeaders().code() == 201) {
                                    Toast.makeText(MapLocatorActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
    }

    private void get_LocaterType() {
        // Loads the locator types with no request body; the status and error handling matches
        // GetLocator_API.
        Ion.with(MapLocatorActivity.this)
                .load("POST", Constants.GET_LOCATER_TYPE)
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> response) {

                        if (e != null) {
                            Log.e("Exception",e.toString());
                            e.printStackTrace();
                        } else {

                            if (response != null) {

                                if (response.getHeaders().code() == 200) {

                                    String responseResult = response.getResult();
                                    Log.e("responseResult...", responseResult);
                                    try {

                                        JSONObject jsonObj = new JSONObject(responseResult);
                                        String ResultStatus = jsonObj.getString("ResultStatus");

                                        if (ResultStatus.equals("true")) {

                                            // Only NAME is kept for display. An entry missing NAME
                                            // or ID throws, and the spinner is then left without
                                            // an adapter, because the adapter is set only after
                                            // the loop.
                                            JSONArray typeArray =jsonObj.getJSONArray("LOCATERTYPE");
                                            List<String> tradetype_array = new ArrayList<String>();
                                            for (int i = 0; i < typeArray.length(); i++) {
                                                JSONObject typeObject = typeArray.getJSONObject(i);
                                                String name = typeObject.getString("NAME");
                                                typeObject.getString("ID");
                                                tradetype_array.add(name);
                                            }
                                            // The placeholder is inserted after the loop, so
                                            // server types sit at positions 1 to n, which lines up
                                            // with the position-based IDs read in the spinner
                                            // listener.
                                            tradetype_array.add(0,"Select Locator");
                                            ArrayAdapter<String> dataTradetypeAdapter = new ArrayAdapter<String>(MapLocatorActivity.this, android.R.layout.simple_spinner_dropdown_item, tradetype_array);
                                            locatorType_spinner.setAdapter(dataTradetypeAdapter);
                                        } else {
                                            Toast.makeText(MapLocatorActivity.this, "" + jsonObj.getString("Message"), Toast.LENGTH_SHORT).show();
                                        }

                                    } catch (JSONException jsonException) {
                                        jsonException.printStackTrace();
                                    }
                                } else if (response.getHeaders().code() == 500) {
                                    Toast.makeText(MapLocatorActivity.this, "Server Id Error", Toast.LENGTH_SHORT).show();
                                } else if (response.getHeaders().code() == 400) {
                                    Toast.makeText(MapLocatorActivity.this, "Connection Validation Error", Toast.LENGTH_SHORT).show();
                                } else if (response.getHeaders().code() == 404) {
                                    Toast.makeText(MapLocatorActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                                } else if (response.getHeaders().code() == 401) {
                                    Toast.makeText(MapLocatorActivity.this, "Unauthorised Person", Toast.LENGTH_SHORT).show();
                                } else if (response.getHeaders().code() == 201) {
                                    Toast.makeText(MapLocatorActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
    }


    /**
     * Loads zones from a hard-coded GET address. Response handling mirrors get_LocaterType, but it
     * reads the ZONETYPE array and the ZONE field.
     */
    private void get_Locater()
    {

        Ion.with(MapLocatorActivity.this)
                .load("GET", "http://www.mocky.io/v2/5da8e81b31000060004e0668")
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> response) {

                        if (e != null) {
                            Log.e("Exception",e.toString());
                            e.printStackTrace();
                        } else {

                            if (response != null) {

                                if (response.getHeaders().code() == 200) {

                                    String responseResult = response.getResult();
                                    Log.e("responseResult...", responseResult);
                                    try {

                                        JSONObject jsonObj = new JSONObject(responseResult);
                                        String ResultStatus = jsonObj.getString("ResultStatus");

                                        if (ResultStatus.equals("true")) {

                                            JSONArray zoneArray =jsonObj.getJSONArray("ZONETYPE");
                                            List<String> tradetype_array = new ArrayList<String>();
                                            for (int i = 0; i < zoneArray.length(); i++) {
                                                JSONObject zoneObject = zoneArray.getJSONObject(i);
                                                String zone = zoneObject.getString("ZONE");
                                                zoneObject.getString("ID");
                                                tradetype_array.add(zone);
                                            }
                                            // This text must match the "Select Zone" check in the
                                            // zone spinner listener, or the placeholder would
                                            // trigger a search with zone position 0.
                                            tradetype_array.add(0,"Select Zone");
                                            ArrayAdapter<String> dataTradetypeAdapter = new ArrayAdapter<String>(MapLocatorActivity.this, android.R.layout.simple_spinner_dropdown_item, tradetype_array);
                                            locator_spinner.setAdapter(dataTradetypeAdapter);
                                        } else {
                                            Toast.makeText(MapLocatorActivity.this, "" + jsonObj.getString("Message"), Toast.LENGTH_SHORT).show();
                                        }

                                    } catch (JSONException jsonException) {
                                        jsonException.printStackTrace();
                                    }
                                } else if (response.getHeaders().code() == 500) {
                                    Toast.makeText(MapLocatorActivity.this, "Server Id Error", Toast.LENGTH_SHORT).show();
                                } else if (response.getHeaders().code() == 400) {
                                    Toast.makeText(MapLocatorActivity.this, "Connection Validation Error", Toast.LENGTH_SHORT).show();
                                } else if (response.getHeaders().code() == 404) {
                                    Toast.makeText(MapLocatorActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                                } else if (response.getHeaders().code() == 401) {
                                    Toast.makeText(MapLocatorActivity.this, "Unauthorised Person", Toast.LENGTH_SHORT).show();
                                } else if (response.getHeaders().code() == 201) {
                                    Toast.makeText(MapLocatorActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * The LocationListener callbacks are empty; markers come only from server data, never from the
     * device position.
     */
    @Override
    public void onLocationChanged(Location location) {


    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Only stores the map. Rows already in listofunits are not drawn here, so they appear only
        // after the next successful search.
        this.googleMap = googleMap;
    }

    private void setupMap() {

        try {
            if (googleMap != null) {

                // Removes the previous search's markers before the new ones are added.
                googleMap.clear();

                // Walks listofunits in server order; an empty list leaves the map cleared with no
                // camera move.
                for (int i = 0; i < listofunits.size(); i++) {

                    // An empty LATIT or LONGIT becomes "0", which places the marker at latitude 0,
                    // longitude 0. A non-numeric value throws NumberFormatException, caught below,
                    // and the remaining markers are not added.
                    latitude = Double.parseDouble(listofunits.get(i).LATIT.toString().length() > 0 ? listofunits.get(i).LATIT : "0");
                    longitude = Double.parseDouble(listofunits.get(i).LONGIT.toString().length() > 0 ? listofunits.get(i).LONGIT : "0");
                    googleMap.addMarker(new MarkerOptions()
                            .position(new LatLng(latitude, longitude))
                            .title(listofunits.get(i).LTNAME)
                            .snippet(listofunits.get(i).PARAM_1)
                            .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
                    // markerPoints is only appended to and never cleared, so it keeps growing
                    // across searches.
                    markerPoints.add(new LatLng(latitude,longitude));
                    // Each marker restarts the camera animation at zoom 13, so the view ends
                    // centred on the last unit in the list.
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(new LatLng(latitude, longitude), 13)));
                }

            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

}
