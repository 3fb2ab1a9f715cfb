/*
 * Collects a complaint's address through three linked spinners (area, then location, then street)
 * filled from server JSON, plus optional GPS coordinates and a landmark, and forwards them with
 * the complaint subgroup to ComplaintInformationActivity. onCreate reads the intent extras and
 * builds the views with the form hidden behind a progress dialog. Then, by the type extra, it
 * either takes a GPS reading (autoPhoto) or posts for the area list (manualPhoto, withoutPhoto).
 * Choosing an area requests locations, and choosing a location requests streets; those GET replies
 * return through success() sorted by tag. Each list keeps a placeholder row at index 0 with id
 * 000, and the post button refuses to continue while any spinner still shows its placeholder.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.zenvodex.grivenancev2.Adapter.MySpinnerAdapter;
import com.zenvodex.grivenancev2.Helper.CommonHelper;
import com.zenvodex.grivenancev2.Helper.DivisionInterface;
import com.zenvodex.grivenancev2.Helper.NullUtility;
import com.zenvodex.grivenancev2.Helper.UserSavedPreference;
import com.zenvodex.grivenancev2.NetworkUtility.Constants;
import com.zenvodex.grivenancev2.NetworkUtility.GPSTracker;
import com.zenvodex.grivenancev2.NetworkUtility.IonCall;
import com.zenvodex.grivenancev2.NetworkUtility.ServerResponseListener;
import com.zenvodex.grivenancev2.R;
import com.zenvodex.grivenancev2.Utils.SearchableAreaSpinner;
import com.zenvodex.grivenancev2.Utils.SearchableLocationSpinner;
import com.zenvodex.grivenancev2.Utils.SearchableSpinner;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.koushikdutta.ion.builder.Builders;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays three callback roles: click handling for the back and post buttons, DivisionInterface's
 * divisionName for loading areas by an identity, and ServerResponseListener's success and failure
 * for IonCall GET replies.
 */
public class AddressActivity extends AppCompatActivity implements View.OnClickListener, DivisionInterface, ServerResponseListener {

    /**
     * Set in initComponents and cleared when that screen is destroyed.
     */
    public static  AddressActivity assetTypeFragment;
    /**
     * Selection state shared across the callbacks. subgroupId, subgroupName and type come from the
     * intent; areaValue, locationValue, streetValue and streetID are written by the spinner
     * listeners, and streetID is the street's server id passed on to the next screen.
     */
    private String subgroupName, subgroupId, streetID, areaValue, locationValue, image, streetValue, type, url,complaintName,complaintDesc;
    private LinearLayout parentLayout;
    private AlertDialog progressDialog;
    private Spinner locationSpinner, streetSpinner;
    private Spinner areaSpinner;
    private Toolbar toolbar;
    /**
     * Zero in either coordinate means no fix to connectToNetwork and onClick; both stay zero
     * unless connectToNetwork reads a location.
     */
    private double lattitude;
    private double longitude;
    private EditText landmarkEditText;
    private ImageView backImage;
    private Snackbar snackbar;
    private SearchableAreaSpinner areaSearch;
    private SearchableLocationSpinner locationSearch;
    private SearchableSpinner streetSearch;
    private Button postButton;
    private GPSTracker gps;
    private JSONObject jsonparams;
    private UserSavedPreference userSavedPreferences;
    /**
     * Matched in onRequestPermissionsResult to recognise the coarse-location request made by
     * requestPermission.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Replaced by every area, location and street request, so only the most recent IonCall is
     * referenced.
     */
    private IonCall call;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // getData must run first so that type is set before the branch below. initComponents must
        // run before either network path, because both use progressDialog, parentLayout, gps and
        // the spinners created there.
        getData();
        initComponents();
        // A null or unrecognised type starts no path, so the progress dialog stays up and the form
        // stays hidden from initComponents.
        if(type!=null){
            if(type.equals("autoPhoto")){
                connectToNetwork();
            }else if(type.equals("manualPhoto")){
                connectToManualNetwork();
            }else if(type.equals("withoutPhoto")){
                connectToManualNetwork();
            }
        }
    }

    /**
     * Posts WardId=0 as a form body to the area endpoint and fills areaSearch from
     * AreaDetailsResult. On a network exception the dialog is hidden and the form shown so the
     * screen does not stay blocked.
     */
    private void connectToManualNetwork() {
        Ion.with(AddressActivity.this).load("POST", Constants.TEST_URL_GET_ALL_AREA)
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("WardId", "0")
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        if (e != null) {
                            e.printStackTrace();
                            progressDialog.hide();
                            parentLayout.setVisibility(View.VISIBLE);

                        } else if (result != null) {
                            // Only a 200 is parsed. Any other code hides the dialog and shows the
                            // form, and the listed codes also toast.
                            progressDialog.hide();
                            parentLayout.setVisibility(View.VISIBLE);
                            if (result.getHeaders().code() == 200) {
                                String responseResult = result.getResult();
                                Log.e("responseResult", responseResult);
                                progressDialog.hide();
                                parentLayout.setVisibility(View.VISIBLE);
                                try {
                                    JSONObject jsonObject = new JSONObject(responseResult);
                                    // Every entry needs both AreaName and AreaId; getString throws
                                    // JSONException for a missing key, which lands in the catch
                                    // below and discards the whole list.
                                    JSONArray addressArray = jsonObject.getJSONArray("AreaDetailsResult");
                                    final List<String> streetName = new ArrayList<>();
                                    final List<String> streetId = new ArrayList<>();
                                    for (int i = 0; i < addressArray.length(); i++) {
                                        JSONObject labelObj = addressArray.getJSONObject(i);
                                        String areaName = labelObj.getString("AreaName");
                                        String areaID = labelObj.getString("AreaId");
                                        streetName.add(areaName);
                                        streetId.add(areaID);
                                    }
                                    // The placeholder goes in at index 0 of both lists so
                                    // positions stay aligned. With areas A (id 7) and B (id 9),
                                    // names become [Select your Area, A, B] and ids [000, 7, 9],
                                    // so position 2 maps to id 9.
                                    streetName.add(0, "Select your Area");
                                    streetId.add(0, "000");
                                    SearchableSpinner sp = new SearchableSpinner(AddressActivity.this);
                                    final MySpinnerAdapter adapter = new MySpinnerAdapter(AddressActivity.this, android.R.layout.simple_spinner_dropdown_item, streetName);
                                    areaSearch.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    // Nothing here filters position 0, so selecting the
                                    // placeholder still requests locations with id 000.
                                    areaSearch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                            String getStreetValue = streetId.get(i);
                                            areaValue = streetName.get(i);
                                            // Starts the location level; its reply arrives in
                                            // success under the tag GetLocation.
                                            connectToLocation(getStreetValue);
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> adapterView) {

                                        }
                                    });
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                    progressDialog.hide();
                                    // A parse failure hides the form completely, unlike the
                                    // exception and non-200 paths, which leave it visible.
                                    parentLayout.setVisibility(View.GONE);
                                }
                            } else if (result.getHeaders().code() == 500) {
                                Toast.makeText(AddressActivity.this, "Server Id Error", Toast.LENGTH_SHORT).show();
                            } else if (result.getHeaders().code() == 400) {
                                Toast.makeText(AddressActivity.this, "Connection Validation Error", Toast.LENGTH_SHORT).show();
                            } else if (result.getHeaders().code() == 404) {
                                Toast.makeText(AddressActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                            } else if (result.getHeaders().code() == 401) {
                                Toast.makeText(AddressActivity.this, "Unauthorised Person", Toast.LENGTH_SHORT).show();
                            } else if (result.getHeaders().code() == 201) {
                                Toast.makeText(AddressActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });


    }

    /**
     * A missing extra leaves its field null. Both subgroup fields are checked with
     * NullUtility.isNull in onClick before anything is forwarded.
     */
    private void getData() {

        Intent intent = getIntent();
        if (intent != null) {
            subgroupId = intent.getStringExtra("subgroupId");
            subgroupName = intent.getStringExtra("subGroupName");
            type = intent.getStringExtra("type");
        }


    }

    /**
     * Takes a single reading from GPSTracker and stores nonzero coordinates in preferences, where
     * connectToComplaintRegister reads them back. It does not request the area list itself.
     */
    private void connectToNetwork() {
        if (gps.canGetLocation()) {
            lattitude = gps.getLatitude();
            longitude = gps.getLongitude();
        } else {
            // When no location is available the settings prompt is shown and the coordinates keep
            // their earlier values, which are zero on a fresh start, so the else branch below
            // runs.
            CommonHelper.setGPSSettings(AddressActivity.this);
        }
        // Zero is the no-fix sentinel, so a real reading that lies exactly on the equator or the
        // prime meridian is also treated as missing.
        if (lattitude != 0 && longitude != 0) {
            userSavedPreferences.setLattitude(String.valueOf(lattitude));
            userSavedPreferences.setLongitude(String.valueOf(longitude));
            progressDialog.hide();
            parentLayout.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(AddressActivity.this, "Gps permission has been disable", Toast.LENGTH_SHORT).show();
            // The gpsRetried extra limits this to one restart. The relaunched intent carries true,
            // so a second failure goes to requestPermission instead of looping.
            if(checkMapPermission() && !getIntent().getBooleanExtra("gpsRetried", false)){
                // Permission is granted but no fix yet: restart the screen once to retry
                progressDialog.show();
                parentLayout.setVisibility(View.GONE);
                finish();
                startActivity(getIntent().putExtra("gpsRetried", true));
            }else {
               requestPermission();
            }
            // Runs after either branch, so even on the restart path this instance hides its dialog
            // and shows the form before it is destroyed.
            progressDialog.hide();
            parentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks only for coarse location, the same permission checkMapPermission tests. The answer
     * arrives in onRequestPermissionsResult under PERMISSION_REQUEST_CODE.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_CODE);
    }

    private boolean checkMapPermission() {
        int ACCESS_FINE_LOCATION = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (ACCESS_FINE_LOCATION == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // A grant does nothing here. Coordinates are only read in connectToNetwork from
                // onCreate, so a new reading needs the screen to be created again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(AddressActivity.this, "GPS permission got denied", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Binds the views and creates the dialog, preferences and GPS helpers. It ends by showing the
     * dialog and hiding the form; the GPS and area paths must undo that.
     */
    private void initComponents() {


        assetTypeFragment=this;
        areaSearch = (SearchableAreaSpinner) findViewById(R.id.area_spinner);
        locationSearch = (SearchableLocationSpinner) findViewById(R.id.location_spinner);
        streetSearch = (SearchableSpinner) findViewById(R.id.street_spinner);
        areaSearch.setPrompt("Select your area");
        locationSearch.setPrompt("Select your area");
        streetSearch.setPrompt("Select your area");
        parentLayout = (LinearLayout) findViewById(R.id.parent_layout);
        progressDialog = new SpotsDialog(this, R.style.Custom);
        userSavedPreferences = new UserSavedPreference(this);
        progressDialog.show();
        parentLayout.setVisibility(View.GONE);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        backImage = (ImageView) toolbar.findViewById(R.id.back_button);
        backImage.setOnClickListener(this);
        gps = new GPSTracker(this);
        landmarkEditText = (EditText) findViewById(R.id.get_landmark);
        postButton = (Button) findViewById(R.id.post_button);
        postButton.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {

        Intent intent;
        switch (view.getId()) {

            case R.id.back_button:
               onBackPressed();
                break;
            case R.id.post_button:
                // Forwarding needs both subgroup fields and a real choice in all three spinners.
                // Each must have a selected item whose text differs from its placeholder, and
                // those texts must match exactly the strings inserted in connectToManualNetwork
                // and success, or a placeholder row gets through.
                if (!NullUtility.isNull(subgroupId) && !NullUtility.isNull(subgroupName) && !NullUtility.isNull(areaSearch.toString()) && areaSearch.getSelectedItem() != null && !areaSearch.getSelectedItem().toString().equals("Select your Area") && !NullUtility.isNull(locationSearch.toString()) && locationSearch.getSelectedItem() != null && !locationSearch.getSelectedItem().toString().equals("Select your Location") && !NullUtility.isNull(streetSearch.toString()) && streetSearch.getSelectedItem() != null && !streetSearch.getSelectedItem().toString().equals("Select your Street")) {
                        intent = new Intent(AddressActivity.this, ComplaintInformationActivity.class);
                        intent.putExtra("subGroupName", subgroupName);
                        intent.putExtra("subGroupId", subgroupId);
                        intent.putExtra("area", areaSearch.getSelectedItem().toString());
                        intent.putExtra("location", locationSearch.getSelectedItem().toString());
                        intent.putExtra("street", streetSearch.getSelectedItem().toString());
                        // streetID is set only by the street listener in success, from the id list
                        // aligned by position with the names shown.
                        intent.putExtra("streetID", streetID);
                        // Without a fix both coordinates are sent as the text null rather than
                        // left out, so the receiving screen always finds both extras.
                        if(lattitude!=0 && longitude!=0){
                            intent.putExtra("lattitude", String.valueOf(lattitude));
                            intent.putExtra("longitude", String.valueOf(longitude));
                        }else {
                            intent.putExtra("lattitude","null");
                            intent.putExtra("longitude","null");
                        }
                        intent.putExtra("landmark", NullUtility.isNull(landmarkEditText.getText().toString()) ? "" : landmarkEditText.getText().toString());
                        intent.putExtra("type", type);
                        startActivity(intent);
                } else {
                    // The Ok action has an empty listener. Tapping a Snackbar action dismisses it,
                    // which is needed here because LENGTH_INDEFINITE never times out.
                    snackbar = Snackbar.make(parentLayout, "Fields should not be empty", Snackbar.LENGTH_INDEFINITE).setAction("Ok", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                    snackbar.setActionTextColor(ResourcesCompat.getColor(getResources(), R.color.colorRed, null));
                    snackbar.show();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Uses dismiss rather than hide, because a dialog still attached when its activity is
     * destroyed leaks its window. The static is cleared only while it still points at this
     * instance, so a newer screen, such as the one restart from connectToNetwork, keeps its own
     * reference.
     */
    @Override
    protected void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (assetTypeFragment == this) {
            assetTypeFragment = null;
        }
        super.onDestroy();
    }

    /**
     * Posts the complaint as a form body, using user details from preferences, the subgroup,
     * streetID, the landmark and the coordinates saved by connectToNetwork. When ResultStatus is
     * true it stores the returned number and opens AlertComplaintId with it.
     */
    private void connectToComplaintRegister() {

        // A null image is sent as an empty Comp_Image value.
        String compImage = image == null ? "" : image;
        progressDialog.show();
        parentLayout.setVisibility(View.GONE);
        Log.e("test", "complaint");
        Ion.with(AddressActivity.this).load("POST", Constants.TEST_URL_COMPLAINT_REGISTER)
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("ComplainantName", userSavedPreferences.getUserName())
                .setBodyParameter("ComplainantAddr", "")
                .setBodyParameter("MobileNo", userSavedPreferences.getMobile())
                .setBodyParameter("Email", userSavedPreferences.getEmail())
                .setBodyParameter("ComplaintType", subgroupId)
                .setBodyParameter("ComplaintTitle", subgroupName)
                .setBodyParameter("ComplaintDetails", complaintDesc)
                .setBodyParameter("StreetId", streetID)
                .setBodyParameter("Comp_Image", compImage)
                .setBodyParameter("latitude", userSavedPreferences.getLattitude())
                .setBodyParameter("longtitude", userSavedPreferences.getLongitude())
                .setBodyParameter("Landmark", landmarkEditText.getText().toString())
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        if (e != null) {
                            e.printStackTrace();
                            progressDialog.hide();
                            parentLayout.setVisibility(View.VISIBLE);
                        } else if (result != null) {
                            if (result.getHeaders().code() == 200) {
                                String responseResult = result.getResult();
                                try {
                                    JSONObject jsonObject = new JSONObject(responseResult);
                                    // ResultStatus is compared as text; any other value hides the
                                    // dialog and toasts the server's Message field.
                                    if (jsonObject.getString("ResultStatus").equals("true")) {
                                        // The key contains a space and must match the response
                                        // exactly, or getString throws and the catch below runs.
                                        String complaintId = jsonObject.getString("Complaint Number");
                                        userSavedPreferences.setComplaintNumber(complaintId);
                                        Intent intent = new Intent(AddressActivity.this, AlertComplaintId.class);
                                        intent.putExtra("complaintId", complaintId);
                                        startActivity(intent);
                                        progressDialog.hide();
                                        parentLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        progressDialog.hide();
                                        parentLayout.setVisibility(View.VISIBLE);
                                        Toast.makeText(AddressActivity.this, "" + jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e1) {
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);
                                    e1.printStackTrace();
                                }
                                // Logged after parsing, so it also runs when parsing failed.
                                Log.e("responseResult", responseResult);
                            } else if (result.getHeaders().code() == 500) {
                                // These non-200 branches only toast. The dialog stays up and the
                                // form stays hidden, since only the exception and 200 paths reset
                                // them.
                                Toast.makeText(AddressActivity.this, "Server Id Error", Toast.LENGTH_SHORT).show();
                            } else if (result.getHeaders().code() == 400) {
                                Toast.makeText(AddressActivity.this, "Connection Validation Error", Toast.LENGTH_SHORT).show();
                            } else if (result.getHeaders().code() == 404) {
                                Toast.makeText(AddressActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                            } else if (result.getHeaders().code() == 401) {
                                Toast.makeText(AddressActivity.this, "Unauthorised Person", Toast.LENGTH_SHORT).show();
                            } else if (result.getHeaders().code() == 201) {
                                Toast.makeText(AddressActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Builds the area URL from the length of identity. With more than two characters WardId is
     * left empty for identity to fill; otherwise WardId=0 comes before it. For identity 12 the
     * query ends WardId=012, and for 123 it ends WardId=123.
     */
    @Override
    public void divisionName(String identity) {
        if (identity.length() > 2) {
            url = "https://erp.municipal-grievance.example/pgr/external/mobileservice?serviceId="+"getAreas"+"&WardId=";
        } else {
            url = "https://erp.municipal-grievance.example/pgr/external/mobileservice?serviceId="+"getAreas"+"&WardId=0";
        }
        connectToGettingAddress(identity, url);
    }

    /**
     * The reply comes back through success with the tag GetAddress, which fills the area spinner.
     */
    private void connectToGettingAddress(String identity, String url) {
        call = new IonCall();
        call.setListener(this);
        call.setGetnetworkCall(url+identity, this, "GET", "GetAddress");
    }

    /**
     * Sorts every IonCall reply by tag. GetAddress fills areas, GetLocation fills locations, and
     * GetStreet fills streets, and each level's selection requests the next. A null result or an
     * unknown tag is ignored, and a JSONException is only logged, so the spinner keeps whatever
     * list it had.
     */
    @Override
    public void success(String result,String tag) {
        if (result != null&&tag.equals("GetAddress")) {
            Log.e("GetAddress", result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONArray addressArray = jsonObject.getJSONArray("AreaDetailsResult");
                final List<String> streetName = new ArrayList<>();
                final List<String> streetId = new ArrayList<>();
                for (int i = 0; i < addressArray.length(); i++) {
                    JSONObject labelObj = addressArray.getJSONObject(i);
                    String areaID = labelObj.getString("AreaId");
                    String areaName = labelObj.getString("AreaName");
                    streetName.add(areaName);
                    streetId.add(areaID);
                }
                streetName.add(0, "Select your Area");
                streetId.add(0, "000");
                // This area adapter sets a separate closed-item layout and dropdown layout. Unlike
                // the listener in connectToManualNetwork, the listener here does not update
                // areaValue.
                MySpinnerAdapter dataAdapter = new MySpinnerAdapter(this, R.layout.spinner_drop_text_selected, streetName);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                areaSearch.setAdapter(dataAdapter);
                areaSearch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        String getStreetValue = streetId.get(i);
                        connectToLocation(getStreetValue);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else if (result != null&&tag.equals("GetLocation")) {
                // Location level: ids come from LocationId and names from LocationName. Choosing
                // one stores locationValue and requests streets for that id.
                Log.e("GetLocation", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray addressArray = jsonObject.getJSONArray("LocationDetailsResult");
                    final List<String> streetId = new ArrayList<>();
                    final List<String> streetName = new ArrayList<>();
                    for (int i = 0; i < addressArray.length(); i++) {
                        JSONObject labelObj = addressArray.getJSONObject(i);
                        String locationID = labelObj.getString("LocationId");
                        String locationName = labelObj.getString("LocationName");
                        streetId.add(locationID);
                        streetName.add(locationName);
                    }
                    // Same placeholder pairing as the area list; onClick rejects Select your
                    // Location by its text.
                    streetName.add(0, "Select your Location");
                    streetId.add(0, "000");
                    MySpinnerAdapter dataAdapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_dropdown_item, streetName);
                    locationSearch.setAdapter(dataAdapter);
                    dataAdapter.notifyDataSetChanged();
                    locationSearch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            String getStreetValue = streetId.get(i);
                            locationValue = streetName.get(i);
                            connectToStreet(getStreetValue);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else if(result!=null&&tag.equals("GetStreet")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray addressArray = jsonObject.getJSONArray("StreetDetailsResult");
                    final List<String> streetId = new ArrayList<>();
                    final List<String> streetName = new ArrayList<>();
                    for (int i = 0; i < addressArray.length(); i++) {
                        JSONObject labelObj = addressArray.getJSONObject(i);
                        String streetIdentity = labelObj.getString("StreetId");
                        String streetIdName = labelObj.getString("StreetName");
                        streetId.add(streetIdentity);
                        streetName.add(streetIdName);
                    }
                    streetName.add(0, "Select your Street");
                    // Choosing the placeholder sets streetID to 000, but onClick still blocks it
                    // by the text Select your Street.
                    streetId.add(0, "000");
                    MySpinnerAdapter dataAdapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_dropdown_item, streetName);
                    streetSearch.setAdapter(dataAdapter);
                    dataAdapter.notifyDataSetChanged();
                    streetSearch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            streetID = streetId.get(i);
                            streetValue = streetName.get(i);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
    }

    /**
     * Has no body, so a failed request changes no state and shows nothing; the dependent spinner
     * keeps its earlier list.
     */
    @Override
    public void failure() {

    }

    /**
     * Appends the location id directly to the street URL; the reply is handled in success under
     * GetStreet.
     */
    private void connectToStreet(String getStreetValue){
        call = new IonCall();
        call.setListener(this);
        call.setGetnetworkCall(Constants.TEST_URL_GET_STREET + getStreetValue, this, "GET", "GetStreet");

    }
    /**
     * The parameter hides the areaValue field. It carries an area id, while the field holds an
     * area name, and it is appended unencoded to the location URL.
     */
    private void connectToLocation(String areaValue){
        call = new IonCall();
        call.setListener(this);
        call.setGetnetworkCall(Constants.TEST_URL_GET_LOCATION+areaValue, this, "GET", "GetLocation");
    }
}
