/*
 * Shows map markers for one category of places around a search point and lets the user switch
 * category with a spinner. The start point comes from string extras. Location fixes and places
 * picked in the destination search box later replace it, and it is shared through currentLat and
 * currentLng. Choosing a category, whether from the spinner or through a destination pick, clears
 * the map and calls one of 28 connect methods. Each of these posts the point as JSON through
 * IonCall under its own tag, and success turns the reply for that tag into LocationDetails items
 * and markers. The map arrives asynchronously, so a selection made before onMapReady is deferred
 * through mSelectionPending, while permission, Play services and GoogleApiClient setup run through
 * setUpLocation and onRequestPermissionsResult.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvodex.grivenancev2.Helper.UserSavedPreference;
import com.zenvodex.grivenancev2.Helper.locationListener;
import com.zenvodex.grivenancev2.KML.kml.SphericalUtil;
import com.zenvodex.grivenancev2.Model.LocationDetails;
import com.zenvodex.grivenancev2.NetworkUtility.IonCall;
import com.zenvodex.grivenancev2.NetworkUtility.ServerResponseListener;
import com.zenvodex.grivenancev2.R;
import com.zenvodex.grivenancev2.Utils.Errors;
import com.zenvodex.grivenancev2.Utils.Location;
import com.zenvodex.grivenancev2.Utils.Message;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocompleteFragment;
import com.google.android.gms.location.places.ui.PlaceSelectionListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself is the callback target for the map, the GoogleApiClient connection, marker
 * info windows, IonCall replies and the category spinner. All these event sources therefore meet
 * in one object and read and write the same fields, above all mMap, currentLat, currentLng and
 * locationarray.
 */
public class LocatorHome extends AppCompatActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, GoogleMap.OnInfoWindowClickListener,ServerResponseListener,AdapterView.OnItemSelectedListener {
    /**
     * Request code handed to GooglePlayServicesUtil.getErrorDialog when Play services are missing
     * or outdated but the user can repair them from the dialog.
     */
    private static final int PLAY_SERVICES_REQUEST_CODE = 2001;
    /**
     * Code sent with the location permission request in setUpLocation. onRequestPermissionsResult
     * acts only when a result carries this code, so results for any other request are ignored
     * here.
     */
    private static final int REQUEST_CODE_PERMISSION = 100;
    SupportMapFragment mapFragment;
    /**
     * Holds one LocationDetails per place parsed by success. Every connect method empties it
     * before sending its request, so after a reply it lists the same places the new markers show.
     * A reply to an earlier request that arrives later is still appended, because replies are
     * matched by tag only.
     */
    public ArrayList<LocationDetails> locationarray;
    Marker destinationMarker, markerPickUp;
    /**
     * Helper from the app's own Utils package, not android.location.Location. It delivers fixes
     * through the callback passed in onCreate, is stopped in onStop, and is started again from
     * onConnected and onRestart.
     */
    Location location = null;
    Activity activity;
    Toolbar toolbar;
    int radius = 1;
    int distance = 1;
    /**
     * Null until onMapReady stores the map. onItemSelected checks for null and defers its work.
     * The place selection listeners, the connect methods and success call it directly, so they
     * depend on the map already being ready when they run.
     */
    private GoogleMap mMap;
    private static final int LIMIT = 3;
    Double latitude, longitude, latitude2, longitude2;
    ImageView imgExpandable, carUberBlack, carUberX;
    TextView txRiderName, tvStars;
    Button btnRequestPickup;
    AutocompleteFilter typeFilter;
    PlaceAutocompleteFragment placeLocation, placeDestination;
    UserSavedPreference userSavedPreference;
    GoogleSignInAccount account;
    double markerLatitude, markerLongitude;
    private ImageView mBackButton;
    /**
     * Latitude of the point every category request is centred on. It starts from the "lat" extra
     * and is overwritten by each location fix and by each destination pick. The boxed Double lets
     * the dispatch code test for null before it is unboxed into a LatLng.
     */
    Double currentLat;
    /**
     * Longitude paired with currentLat. It comes from the extra under the key "lang" and is
     * updated at the same moments as the latitude, so both describe the same point once the pair
     * of assignments has run.
     */
    Double currentLng;
    String mPlaceLocation, mPlaceDestination;
    private GoogleApiClient googleApiClient;
    boolean isUberX = false;
    /**
     * Spinner labels loaded from resources in onCreate. The dispatch tables in onItemSelected and
     * in the destination listener work on positions 0 to 27, so the order of this array decides
     * which request each label triggers.
     */
    String[] mPlaceTypeName = null;
    Spinner mSprPlaceType;
    /**
     * Client for LocationServices created by buildGoogleApiClient. A repeated setup replaces it
     * with a new client after disconnecting the old one, and onDestroy disconnects whichever
     * client is current.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Set when the spinner reports a selection before the map exists. onMapReady clears it and
     * replays the selection, so the first category request is not lost while the map is still
     * loading.
     */
    private boolean mSelectionPending = false;
    /**
     * Reads the start coordinates and wires up the spinner, the location helper, the map and both
     * place search fragments. It then starts the permission and Play services chain in
     * setUpLocation. The map and the client connection arrive later through callbacks, so no step
     * here may use mMap.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view and fragment looked up below comes from this layout. The lookups are cast and
        // used without null checks, so the layout has to declare each id used in this method.
        setContentView(R.layout.activity_locator_home);
        // Kept so anonymous listeners and callbacks can reach this instance as a Context for
        // toasts, the Geocoder and IonCall.
        activity=this;
        locationarray = new ArrayList<>();

        Intent intent=getIntent();
        // Both extras are read as strings. The key "lat" holds the latitude and the key "lang"
        // holds the longitude.
        String lat=intent.getStringExtra("lat");
        String lng=intent.getStringExtra("lang");
        mBackButton = (ImageView) findViewById(R.id.back_button);
        // Double.parseDouble throws NullPointerException for a missing extra and
        // NumberFormatException for text that is not a decimal number, and either one aborts
        // onCreate. For example, the string "13.0827" becomes 13.0827.
        currentLat= Double.parseDouble(lat);
        currentLng=Double.parseDouble(lng);
        mPlaceTypeName = getResources().getStringArray(R.array.place_type_name);
        // The adapter shows mPlaceTypeName in array order, so spinner position n is element n of
        // that array.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
                mPlaceTypeName);
        mSprPlaceType = (Spinner) findViewById(R.id.qty_spinner);
        mSprPlaceType.setAdapter(adapter);
        // The listener is installed before the map is ready. The spinner reports its initial
        // selection after layout, which can happen before onMapReady, and mSelectionPending covers
        // exactly that case.
        mSprPlaceType.setOnItemSelectedListener(this);
        // Each fix replaces both coordinates but sends no request and moves no camera. The new
        // point is used the next time a category is chosen, a destination is picked or the map
        // becomes ready.
        location = new Location(LocatorHome.this, new locationListener() {
            @Override
            public void locationResponse(LocationResult locationResult) {
                // getLastLocation is read twice. Both reads come from the same LocationResult, so
                // latitude and longitude belong to the same fix.
                currentLat=locationResult.getLastLocation().getLatitude();
                currentLng=locationResult.getLastLocation().getLongitude();
            }
        });
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map is delivered to onMapReady on this activity, and until then mMap stays null.
        mapFragment.getMapAsync(this);

        carUberX = (ImageView) findViewById(R.id.selectedUberX);
        carUberBlack = (ImageView) findViewById(R.id.selectedUberBlack);
        // PlaceAutocompleteFragment is a platform fragment, so it is found through
        // getFragmentManager, while the map fragment lives in the support fragment manager.
        placeDestination = (PlaceAutocompleteFragment) getFragmentManager().findFragmentById(R.id.placeDestination);
        placeLocation = (PlaceAutocompleteFragment) getFragmentManager().findFragmentById(R.id.placeLocation);
        // Built once here and applied only to the destination search box in displayLocation,
        // together with a bounds bias around the current point.
        typeFilter = new AutocompleteFilter.Builder()
                .setTypeFilter(2)
                .setTypeFilter(3)
                .build();
        // The on-screen back arrow calls onBackPressed, so it navigates exactly like the system
        // back key.
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Picking a place in the first search box records its address, clears all markers and
        // recentres on it at zoom 15. currentLat and currentLng stay unchanged and no request is
        // sent, so the next category query still searches around the previous point.
        placeLocation.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(Place place) {

                mPlaceLocation = place.getAddress().toString();
                // Clearing here removes the current category's markers and any open info window
                // before the camera moves to the picked place.
                mMap.clear();
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(place.getLatLng(), 15));

            }

            @Override
            public void onError(Status status) {

            }
        });

        // Picking a destination makes that place the new search centre and reruns the currently
        // selected category around it, without the user touching the spinner again.
        placeDestination.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(Place place) {
                mPlaceDestination = place.getAddress().toString();
                // The map is cleared before the dispatch below so the rerun category starts from
                // an empty map, since success only ever adds markers.
                mMap.clear();
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(place.getLatLng(), 15));
                // The coordinates are replaced before the reverse geocoding and the dispatch
                // below, both of which read them.
                currentLat= place.getLatLng().latitude;
                currentLng=place.getLatLng().longitude;

                // Reverse lookup of the new centre for at most one address, using the device's
                // default locale for the returned text.
                Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
                Log.e("latitude", "latitude--" + currentLat);
                // Geocoder.getFromLocation throws IOException when the lookup cannot be done. The
                // exception is printed and the dispatch below still runs.
                try {
                    Log.e("latitude", "inside latitude--" + currentLat);

                    List<Address> addresses = null;
                    addresses = geocoder.getFromLocation(currentLat, currentLng, 1);

                    // The lookup can return an empty list for a point with no known address, so
                    // the first entry is read only when one exists.
                    if (addresses != null && addresses.size() > 0) {
                        String address = addresses.get(0).getAddressLine(0);
                        String city = addresses.get(0).getLocality();
                        String state = addresses.get(0).getAdminArea();
                        String country = addresses.get(0).getCountryName();
                        String postalCode = addresses.get(0).getPostalCode();
                        String knownName = addresses.get(0).getFeatureName();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Same position-to-method table as onItemSelected: the spinner position picks one
                // of 28 connect methods. Each branch first animates to the new centre at zoom 15,
                // then the connect method animates again and posts the request. A position above
                // 27 matches no branch and sends nothing.
                if (mSprPlaceType.getSelectedItemPosition() == 0) {
                    if (currentLat!=null&&currentLng!=null) {
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                        connectWaterbody();
                    }
                } else if (mSprPlaceType.getSelectedItemPosition() == 1) {
                    // Position 1 calls connecticds, whose reply is handled by the
                    // UserRegistration2 branch of success.
                    if (currentLat!=null&&currentLng!=null) {
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                        connecticds();
                    }
                }
                else if (mSprPlaceType.getSelectedItemPosition() == 2) {
                    // Position 2 calls connectAmmakudineer, and its reply arrives under tag
                    // UserRegistration3.
                    if (currentLat!=null&&currentLng!=null) {
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                        connectAmmakudineer();
                    }
                }
                else if (mSprPlaceType.getSelectedItemPosition() == 3) {
                    // Position 3 calls connectAmmaunavagam. It is the only request that sends its
                    // coordinates under LATIT and LONGI instead of LATITUDE and LONGITUDE.
                    if (currentLat!=null&&currentLng!=null) {
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                        connectAmmaunavagam();
                    }
                }
                else if (mSprPlaceType.getSelectedItemPosition() == 4) {
                    // Position 4 calls connectSchool, whose reply tag is UserRegistration6.
                    // Position 5 uses UserRegistration5, so tags equal position plus one except
                    // for these two positions.
                    if (currentLat!=null&&currentLng!=null) {
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                        connectSchool();
                    }
                }
                else if (mSprPlaceType.getSelectedItemPosition() == 5) {
                    // Position 5 calls connectAnimalBcc, and its reply arrives under tag
                    // UserRegistration5.
                    if (currentLat!=null&&currentLng!=null) {
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                        connectAnimalBcc();
                    }
                }
                else if (mSprPlaceType.getSelectedItemPosition() == 6) {
                    if (currentLat!=null&&currentLng!=null) {
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                        connectAyurvedam();
                    }
                }
                else if (mSprPlaceType.getSelectedItemPosition() == 7) {
                    if (currentLat!=null&&currentLng!=null) {
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                        connectHomeopathy();
                    }
                }
                else if (mSprPlaceType.getSelectedItemPosition() == 8) {
                    if (currentLat!=null&&currentLng!=null) {
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                        connectHealth_lab();
                    }
                }
                else if (mSprPlaceType.getSelectedItemPosition() == 9) {
                    if (currentLat!=null&&currentLng!=null) {
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                        connectSiddha();
                    }
                }
                else if (mSprPlaceType.getSelectedItemPosition() == 10) {
                    if (currentLat!=null&&currentLng!=null) {
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                        connectSlaughterhouse();
                    }
                }
                else if (mSprPlaceType.getSelectedItemPosition() == 11) {
                    if (currentLat!=null&&currentLng!=null) {
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                        connectBurialgound();
                    }
                }
                else if (mSprPlaceType.getSelectedItemPosition() == 12) {
                    if (currentLat!=null&&currentLng!=null) {
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                        connectNightShelter();
                    }
                }
                else if (mSprPlaceType.getSelectedItemPosition() == 13) {
                    if (currentLat!=null&&currentLng!=null) {
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                        connectHealth_TB();
                    }
                }
                else if (mSprPlaceType.getSelectedItemPosition() == 14) {
                    if (currentLat!=null&&currentLng!=null) {
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                        connectUnani_Dispensary();
                    }
                }
                else if (mSprPlaceType.getSelectedItemPosition() == 15) {
                    if (currentLat!=null&&currentLng!=null) {
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                        connectVeterinary_public();
                    }
                }
                else if (mSprPlaceType.getSelectedItemPosition() == 16) {
                    if (currentLat!=null&&currentLng!=null) {
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                        connectMaternity();
                    }
                }
                else if (mSprPlaceType.getSelectedItemPosition() == 17) {
                    if (currentLat!=null&&currentLng!=null) {
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                        connectMed_uchc();
                    }
                }
                else if (mSprPlaceType.getSelectedItemPosition() == 18) {
                    if (currentLat!=null&&currentLng!=null) {
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                        connectUPHC();
                    }
                }
                else if (mSprPlaceType.getSelectedItemPosition() == 19) {
                    if (currentLat!=null&&currentLng!=null) {
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                        // Position 19 calls connectBIN. Its reply branch builds a marker title
                        // from three joined fields instead of one.
                        connectBIN();
                    }
                }
                else if (mSprPlaceType.getSelectedItemPosition() == 20) {
                    if (currentLat!=null&&currentLng!=null) {
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                        connectBiogasplant();
                    }
                }
                else if (mSprPlaceType.getSelectedItemPosition() == 21) {
                    if (currentLat!=null&&currentLng!=null) {
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                        connectBioMethPlant();
                    }
                }
                else if (mSprPlaceType.getSelectedItemPosition() == 22) {
                    if (currentLat!=null&&currentLng!=null) {
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                        connectCompostingYard();
                    }
                }
                else if (mSprPlaceType.getSelectedItemPosition() == 23) {
                    if (currentLat!=null&&currentLng!=null) {
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                        connectDumppingGround();
                    }
                }
                else if (mSprPlaceType.getSelectedItemPosition() == 24) {
                    if (currentLat!=null&&currentLng!=null) {
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                        connectGeneralStore();
                    }
                }
                else if (mSprPlaceType.getSelectedItemPosition() == 25) {
                    if (currentLat!=null&&currentLng!=null) {
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                        connectOrdinaryComposting();
                    }
                }
                else if (mSprPlaceType.getSelectedItemPosition() == 26) {
                    if (currentLat!=null&&currentLng!=null) {
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                        connectResourceRecoveryCentre();
                    }
                }
                else if (mSprPlaceType.getSelectedItemPosition() == 27) {
                    if (currentLat!=null&&currentLng!=null) {
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                        // Position 27 is the last branch. A label added to the spinner array
                        // beyond it would select nothing until a branch is added here and in
                        // onItemSelected.
                        connectVermiComposting();
                    }
                }
            }

            @Override
            public void onError(Status status) {

            }
        });

        // Runs after every listener and fragment field is set. displayLocation, which this chain
        // may call at once, reads placeDestination and typeFilter, so both must already be
        // assigned.
        setUpLocation();
    }

    // Haversine distance, result in metres
    private float distanceFrom_in_Km(float latA, float lngA, float latB, float lngB) {
        // Inputs are degrees held as floats. The latitude and longitude gaps, and later the two
        // latitudes, are converted to radians for the trigonometric functions.
        double latDiff = Math.toRadians(latB - latA);
        double lngDiff = Math.toRadians(lngB - lngA);
        // a is the haversine of the central angle: the squared sine of half the latitude gap plus
        // cos(latA) times cos(latB) times the squared sine of half the longitude gap.
        double a = Math.sin(latDiff / 2) * Math.sin(latDiff / 2) +
                Math.cos(Math.toRadians(latA)) * Math.cos(Math.toRadians(latB)) *
                        Math.sin(lngDiff /2) * Math.sin(lngDiff /2);
        // atan2 of the square roots of a and 1 minus a gives the central angle c in radians
        // between the two points.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
        // Multiplying by a mean Earth radius of 6371000 m gives the arc length. For two points one
        // degree of latitude apart on the same meridian, c is about 0.0174533 and the result about
        // 111195, returned as a float.
        float distance = (float) (6371000 * c);
        return distance;
    }


    /**
     * Back opens NavigationDrawerActivity with the extra "user" set to "public" and the clear-top
     * and clear-task flags, then lets the superclass finish this activity.
     */
    @Override
    public void onBackPressed() {

        Intent in_logout=new Intent(activity, NavigationDrawerActivity.class);
        // The receiving activity reads this extra. Here it is the constant "public", whatever the
        // start coordinates were.
        in_logout.putExtra("user", "public");
        // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing NavigationDrawerActivity in
        // the back stack instead of stacking a second copy on top of them.
        in_logout.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(in_logout);
        // The superclass call finishes this activity after the new one is started, so this screen
        // does not stay underneath it.
        super.onBackPressed();
    }

    /**
     * First step of the location setup chain, called once from onCreate. Either it asks for
     * permission, or it checks Play services and then builds the client and the search bias.
     */
    private void setUpLocation() {
        //Runtime permission
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Permission is requested only when neither coarse nor fine location is held; with
            // either one granted the code goes straight to the else branch. The answer arrives in
            // onRequestPermissionsResult, which repeats the Play services and client steps.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_PERMISSION);

        } else {
            // Play services must be present before a GoogleApiClient with LocationServices can be
            // built. displayLocation runs now as well because it needs only the current
            // coordinates, not the connection.
            if (checkPlayServices()) {
                buildGoogleApiClient();
                displayLocation();
            }
        }
    }

    /**
     * Create GoogleAPIClient for access Google Play Services
     */
    private void buildGoogleApiClient() {

        // Disconnecting the previous client first keeps a repeated setup, for example after a
        // permission grant, from leaving two connected clients.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        // The activity registers as both connection callback and failure listener, so onConnected,
        // onConnectionSuspended and onConnectionFailed below receive this client's events.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // connect is asynchronous. onConnected or onConnectionFailed is called later, and
        // onConnected is where location updates start.
        mGoogleApiClient.connect();
    }

    private boolean checkPlayServices() {
        // The method returns true only when Play services report SUCCESS.
        final int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            // A repairable problem shows the Play services dialog and leaves the activity open.
            // Any other code shows Errors.NOT_SUPPORT and closes the activity.
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode))
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_REQUEST_CODE).show();
            else {
                Message.messageError(LocatorHome.this, Errors.NOT_SUPPORT);
                finish();
            }
            // False in both failure cases, so callers skip building the client and setting the
            // search bias.
            return false;
        }
        return true;
    }

    /**
     * Stores the map, enables zoom buttons and gestures, and centres on the current point at zoom
     * 15 when it is known. The parameter hides the field of the same name, which is why the
     * assignment uses this.mMap.
     */
    @Override
    public void onMapReady(GoogleMap mMap) {

        this.mMap = mMap;
        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setZoomGesturesEnabled(true);
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // The coordinates can still be null here only if they were never set. With the parsing in
        // onCreate they normally hold the start point or a later fix.
        if (currentLat!=null&&currentLng!=null) {
            this.mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));

        }
        // A selection that arrived while mMap was null is replayed once here. The flag is cleared
        // before the call, so the replay cannot repeat.
        if (mSelectionPending) {
            mSelectionPending = false;
            // onItemSelected reads the position from the spinner itself, so the null view and zero
            // id passed here are never read.
            onItemSelected(mSprPlaceType, null, mSprPlaceType.getSelectedItemPosition(), 0);
        }


    }
    /**
     * Biases the destination search towards the current point. It needs only currentLat and
     * currentLng, not the map or the client, and does nothing while either coordinate is null.
     */
    private void displayLocation() {
        if (currentLat!=null&&currentLng!=null) {

            final LatLng center = new LatLng(currentLat, currentLng);

            // The two computeOffset calls pass the same distance, 100000, and differ only in the
            // heading argument, 0 and 180, so they give points on opposite sides of the centre.
            final LatLng northSide = SphericalUtil.computeOffset(center, 100000, 0);

            final LatLng southSide = SphericalUtil.computeOffset(center, 100000, 180);

            // The bounds are the smallest box that contains both offset points, and the search box
            // uses them as a preference for results.
            final LatLngBounds bounds = LatLngBounds.builder().include(northSide).include(southSide).build();
            // The bias and type filter apply only to placeDestination. placeLocation keeps its
            // default search without either.
            placeDestination.setBoundsBias(bounds);
            placeDestination.setFilter(typeFilter);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked. It belongs to ACCESS_COARSE_LOCATION because that
        // permission comes first in the array sent by setUpLocation. A denial, an empty result or
        // a different request code changes nothing.
        if (requestCode == REQUEST_CODE_PERMISSION && grantResults.length > 0 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The location helper receives the result before the client is built, so it knows
            // permission is granted before onConnected starts it.
            location.onRequestPermissionResult(requestCode, permissions, grantResults);
            if (checkPlayServices()) {
                buildGoogleApiClient();
                displayLocation();
            }
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Location updates stop whenever the activity leaves the screen, and onRestart starts them
        // again when it returns.
        location.stopUpdateLocation();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Updates restart only when the client is already connected. If it is still connecting,
        // onConnected starts them instead once the connection completes.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            location.inicializeLocation();
        }
    }

    @Override
    protected void onDestroy() {
        // The client may still be null here if permission was never granted or Play services were
        // missing, and the check avoids calling disconnect on null.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // The search bias is refreshed with whatever coordinates exist when the connection
        // completes, then the helper begins delivering fixes to the callback set in onCreate.
        displayLocation();
        location.inicializeLocation();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // A suspended connection is reconnected at once on the same client, and onConnected runs
        // again when it succeeds.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Requests the category at spinner position 2 around the current point, with the reply handled
     * under tag UserRegistration3. Like every connect method it empties locationarray, recentres
     * the map, builds a JSON body and hands it to a new IonCall. It adds no markers itself;
     * clearing the map is left to its callers.
     */
    private void connectAmmakudineer() {
        // The list is emptied before the request so the reply's items replace those of the
        // previous category rather than adding to them.
        locationarray.clear();
        // currentLat and currentLng are unboxed here, so they must be non-null whenever this
        // method runs.
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
        final JSONObject object = new JSONObject();
        try {
            // JSONObject.put with a Double throws JSONException for NaN or infinite values, which
            // is what the catch below handles.
            object.put("LATITUDE", currentLat);
            object.put("LONGITUDE", currentLng);
            // The remaining keys are sent as empty strings alongside the coordinates.
            object.put("NAME_OF_THE_POND_LAKE", "");
            object.put("ZONE", "");
            // A new IonCall is made for each request. Replies are told apart only by the tag
            // string, not by which object sent them.
            IonCall infoApi = new IonCall();
            infoApi.setListener(this);
            // The last argument is the tag that success switches on. The request goes out as a
            // POST to this category's own endpoint.
            infoApi.setnetworkCalls("http://203.0.113.10:8080/namma_chennai/GIS_Amma_kudineer.jsp?ServiceID=GetNAME&", activity, "POST", object,
                    "UserRegistration3");
        } catch (JSONException e) {
            // A failure while building the body is shown as a long toast and printed, and no
            // request is sent in that case.
            Toast.makeText(activity, e.getMessage().toString(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }private void connectWaterbody() {
        // Position 0, tag UserRegistration1. The body carries the two coordinates and an empty
        // ZONE, without the third empty key the other requests add. The reply branch titles
        // markers with NAME and jumps the camera instead of animating it.
        locationarray.clear();
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
        final JSONObject object = new JSONObject();
        try {
            object.put("LATITUDE", currentLat);
            object.put("LONGITUDE", currentLng);

            object.put("ZONE", "");
            IonCall infoApi = new IonCall();
            infoApi.setListener(this);
            infoApi.setnetworkCalls("http://203.0.113.10:8080/namma_chennai/GIS_WATER_BODY.jsp?ServiceID=GetNAME&", activity, "POST", object,
                    "UserRegistration1");
        } catch (JSONException e) {
            Toast.makeText(activity, e.getMessage().toString(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
    /**
     * Position 1, tag UserRegistration2. The body has the same four keys as connectAmmakudineer.
     * Its reply is the one branch besides the first that toasts the server Message for an empty
     * result.
     */
    private void connecticds() {
        locationarray.clear();
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
        final JSONObject object = new JSONObject();
        try {
            object.put("LATITUDE", currentLat);
            object.put("LONGITUDE", currentLng);
            object.put("NAME_OF_THE_POND_LAKE", "");
            object.put("ZONE", "");
            IonCall infoApi = new IonCall();
            infoApi.setListener(this);
            infoApi.setnetworkCalls("http://203.0.113.10:8080/namma_chennai/GIS_EDU_ICDS.jsp?ServiceID=GetNAME&", activity, "POST", object,
                    "UserRegistration2");
        } catch (JSONException e) {
            Toast.makeText(activity, e.getMessage().toString(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
    /**
     * Position 3, tag UserRegistration4. Coordinates are sent under LATIT and LONGI, the only
     * request with those key names, together with empty ADDRESS and ZONE. The reply also uses
     * LONGI for longitude.
     */
    private void connectAmmaunavagam() {
        locationarray.clear();
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
        final JSONObject object = new JSONObject();
        try {
            object.put("LATIT", currentLat);
            object.put("LONGI", currentLng);
            object.put("ADDRESS", "");
            object.put("ZONE", "");
            IonCall infoApi = new IonCall();
            infoApi.setListener(this);
            infoApi.setnetworkCalls("http://203.0.113.10:8080/namma_chennai/GIS_HEALTH.jsp?ServiceID=GetNAME&", activity, "POST", object,
                    "UserRegistration4");
        } catch (JSONException e) {
            Toast.makeText(activity, e.getMessage().toString(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
    /**
     * Position 5, tag UserRegistration5. The body uses the same four keys as connectAmmakudineer.
     * The reply titles each marker with its TYPE and lists contact and address lines.
     */
    private void connectAnimalBcc() {
        locationarray.clear();
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
        final JSONObject object = new JSONObject();
        try {
            object.put("LATITUDE", currentLat);
            object.put("LONGITUDE", currentLng);
            object.put("NAME_OF_THE_POND_LAKE", "");
            object.put("ZONE", "");
            IonCall infoApi = new IonCall();
            infoApi.setListener(this);
            infoApi.setnetworkCalls("http://203.0.113.10:8080/namma_chennai/GIS_Animal_Bcc.jsp?ServiceID=GetNAME&", activity, "POST", object,
                    "UserRegistration5");
        } catch (JSONException e) {
            Toast.makeText(activity, e.getMessage().toString(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
    /**
     * Position 4, tag UserRegistration6. From this method on, the third key is ADDRESS, sent
     * empty. The reply titles markers with NAME_OF_THE_SCHOOL.
     */
    private void connectSchool() {
        locationarray.clear();
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
        final JSONObject object = new JSONObject();
        try {
            object.put("LATITUDE", currentLat);
            object.put("LONGITUDE", currentLng);
            object.put("ADDRESS", "");
            object.put("ZONE", "");
            IonCall infoApi = new IonCall();
            infoApi.setListener(this);
            infoApi.setnetworkCalls("http://203.0.113.10:8080/namma_chennai/GIS_EDU_SCHOOL.jsp?ServiceID=GetNAME&", activity, "POST", object,
                    "UserRegistration6");
        } catch (JSONException e) {
            Toast.makeText(activity, e.getMessage().toString(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
    /**
     * Position 6, tag UserRegistration7. Its reply branch is the first of the moveCamera branches
     * from 7 to 28, which jump to each marker without changing zoom.
     */
    private void connectAyurvedam() {
        locationarray.clear();
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
        final JSONObject object = new JSONObject();
        try {
            object.put("LATITUDE", currentLat);
            object.put("LONGITUDE", currentLng);
            object.put("ADDRESS", "");
            object.put("ZONE", "");
            IonCall infoApi = new IonCall();
            infoApi.setListener(this);
            infoApi.setnetworkCalls("http://203.0.113.10:8080/namma_chennai/GIS_HEALTH_AYURVEDAN_DISP.jsp?ServiceID=GetNAME&", activity, "POST", object,
                    "UserRegistration7");
        } catch (JSONException e) {
            Toast.makeText(activity, e.getMessage().toString(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
    /**
     * Position 7, tag UserRegistration8. Body keys are the two coordinates with empty ADDRESS and
     * ZONE. The reply titles markers with ASSET_NAME and shows a contact line.
     */
    private void connectHomeopathy() {
        locationarray.clear();
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
        final JSONObject object = new JSONObject();
        try {
            object.put("LATITUDE", currentLat);
            object.put("LONGITUDE", currentLng);
            object.put("ADDRESS", "");
            object.put("ZONE", "");
            IonCall infoApi = new IonCall();
            infoApi.setListener(this);
            infoApi.setnetworkCalls("http://203.0.113.10:8080/namma_chennai/GIS_HEALTH_HOMEPATHY_CLINIC.jsp?ServiceID=GetNAME&", activity, "POST", object,
                    "UserRegistration8");
        } catch (JSONException e) {
            Toast.makeText(activity, e.getMessage().toString(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
    /**
     * Position 8, tag UserRegistration9. The reply titles markers with TYPE and shows contact and
     * address lines under a zone/division line.
     */
    private void connectHealth_lab() {
        locationarray.clear();
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
        final JSONObject object = new JSONObject();
        try {
            object.put("LATITUDE", currentLat);
            object.put("LONGITUDE", currentLng);
            object.put("ADDRESS", "");
            object.put("ZONE", "");
            IonCall infoApi = new IonCall();
            infoApi.setListener(this);
            infoApi.setnetworkCalls("http://203.0.113.10:8080/namma_chennai/GIS_HEALTH_LAB.jsp?ServiceID=GetNAME&", activity, "POST", object,
                    "UserRegistration9");
        } catch (JSONException e) {
            Toast.makeText(activity, e.getMessage().toString(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }private void connectSiddha() {
        // Position 9, tag UserRegistration10. Its reply is parsed with exactly the same keys and
        // marker layout as tag UserRegistration9.
        locationarray.clear();
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
        final JSONObject object = new JSONObject();
        try {
            object.put("LATITUDE", currentLat);
            object.put("LONGITUDE", currentLng);
            object.put("ADDRESS", "");
            object.put("ZONE", "");
            IonCall infoApi = new IonCall();
            infoApi.setListener(this);
            infoApi.setnetworkCalls("http://203.0.113.10:8080/namma_chennai/GIS_HEALTH_SIDDHA_CLINIC.jsp?ServiceID=GetNAME&", activity, "POST", object,
                    "UserRegistration10");
        } catch (JSONException e) {
            Toast.makeText(activity, e.getMessage().toString(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }private void connectSlaughterhouse() {
        // Position 10, tag UserRegistration11. Its reply branch fills the most LocationDetails
        // fields, using the ASSET_NAME value as the marker title.
        locationarray.clear();
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
        final JSONObject object = new JSONObject();
        try {
            object.put("LATITUDE", currentLat);
            object.put("LONGITUDE", currentLng);
            object.put("ADDRESS", "");
            object.put("ZONE", "");
            IonCall infoApi = new IonCall();
            infoApi.setListener(this);
            infoApi.setnetworkCalls("http://203.0.113.10:8080/namma_chennai/GIS_Health_slaughter_house.jsp?ServiceID=GetNAME&", activity, "POST", object,
                    "UserRegistration11");
        } catch (JSONException e) {
            Toast.makeText(activity, e.getMessage().toString(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }private void connectBurialgound() {
        // Position 11, tag UserRegistration12. Its reply reads DIV for the division and shows
        // ASSET_MAIN under the maintenance label.
        locationarray.clear();
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
        final JSONObject object = new JSONObject();
        try {
            object.put("LATITUDE", currentLat);
            object.put("LONGITUDE", currentLng);
            object.put("ADDRESS", "");
            object.put("ZONE", "");
            IonCall infoApi = new IonCall();
            infoApi.setListener(this);
            infoApi.setnetworkCalls("http://203.0.113.10:8080/namma_chennai/GIS_HEALTH_BURIALGROUND.jsp?ServiceID=GetNAME&", activity, "POST", object,
                    "UserRegistration12");
        } catch (JSONException e) {
            Toast.makeText(activity, e.getMessage().toString(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }private void connectNightShelter() {
        // Position 12, tag UserRegistration13. Its reply reads WARD as the division and shows two
        // contact lines from COORDINATO and SI_MOBILE.
        locationarray.clear();
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
        final JSONObject object = new JSONObject();
        try {
            object.put("LATITUDE", currentLat);
            object.put("LONGITUDE", currentLng);
            object.put("ADDRESS", "");
            object.put("ZONE", "");
            IonCall infoApi = new IonCall();
            infoApi.setListener(this);
            infoApi.setnetworkCalls("http://203.0.113.10:8080/namma_chennai/GIS_HEALTH_NIGHTSHELTER.jsp?ServiceID=GetNAME&", activity, "POST", object,
                    "UserRegistration13");
        } catch (JSONException e) {
            Toast.makeText(activity, e.getMessage().toString(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }private void connectHealth_TB() {
        // Position 13, tag UserRegistration14. Its reply fills only address, coordinates, zone and
        // DIV, and shows the address both as title and in the snippet.
        locationarray.clear();
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
        final JSONObject object = new JSONObject();
        try {
            object.put("LATITUDE", currentLat);
            object.put("LONGITUDE", currentLng);
            object.put("ADDRESS", "");
            object.put("ZONE", "");
            IonCall infoApi = new IonCall();
            infoApi.setListener(this);
            infoApi.setnetworkCalls("http://203.0.113.10:8080/namma_chennai/GIS_HEALTH_TB.jsp?ServiceID=GetNAME&", activity, "POST", object,
                    "UserRegistration14");
        } catch (JSONException e) {
            Toast.makeText(activity, e.getMessage().toString(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }private void connectUnani_Dispensary() {
        // Position 14, tag UserRegistration15. Its reply reads CONTACT_NO but leaves it out of the
        // snippet.
        locationarray.clear();
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
        final JSONObject object = new JSONObject();
        try {
            object.put("LATITUDE", currentLat);
            object.put("LONGITUDE", currentLng);
            object.put("ADDRESS", "");
            object.put("ZONE", "");
            IonCall infoApi = new IonCall();
            infoApi.setListener(this);
            infoApi.setnetworkCalls("http://203.0.113.10:8080/namma_chennai/GIS_HEALTH_unani_dispensary.jsp?ServiceID=GetNAME&", activity, "POST", object,
                    "UserRegistration15");
        } catch (JSONException e) {
            Toast.makeText(activity, e.getMessage().toString(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }private void connectVeterinary_public() {
        // Position 15, tag UserRegistration16. Its reply reads the zone from the key ZN and the
        // contact from CONTACT.
        locationarray.clear();
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
        final JSONObject object = new JSONObject();
        try {
            object.put("LATITUDE", currentLat);
            object.put("LONGITUDE", currentLng);
            object.put("ADDRESS", "");
            object.put("ZONE", "");
            IonCall infoApi = new IonCall();
            infoApi.setListener(this);
            infoApi.setnetworkCalls("http://203.0.113.10:8080/namma_chennai/GIS_HEALTH_VPHC.jsp?ServiceID=GetNAME&", activity, "POST", object,
                    "UserRegistration16");
        } catch (JSONException e) {
            Toast.makeText(activity, e.getMessage().toString(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }private void connectMaternity() {
        // Position 16, tag UserRegistration17. Its reply shows the DEPARTMENT value under a
        // Department label and titles markers with TYPE.
        locationarray.clear();
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
        final JSONObject object = new JSONObject();
        try {
            object.put("LATITUDE", currentLat);
            object.put("LONGITUDE", currentLng);
            object.put("ADDRESS", "");
            object.put("ZONE", "");
            IonCall infoApi = new IonCall();
            infoApi.setListener(this);
            infoApi.setnetworkCalls("http://203.0.113.10:8080/namma_chennai/GIS_MED_MATERNITY_HOSPITAL.jsp?ServiceID=GetNAME&", activity, "POST", object,
                    "UserRegistration17");
        } catch (JSONException e) {
            Toast.makeText(activity, e.getMessage().toString(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }private void connectMed_uchc() {
        // Position 17, tag UserRegistration18. Its reply shows the LOCATION value under a Location
        // label and titles markers with ASSET_NAME.
        locationarray.clear();
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
        final JSONObject object = new JSONObject();
        try {
            object.put("LATITUDE", currentLat);
            object.put("LONGITUDE", currentLng);
            object.put("ADDRESS", "");
            object.put("ZONE", "");
            IonCall infoApi = new IonCall();
            infoApi.setListener(this);
            infoApi.setnetworkCalls("http://203.0.113.10:8080/namma_chennai/GIS_MED_UCHC.jsp?ServiceID=GetNAME&", activity, "POST", object,
                    "UserRegistration18");
        } catch (JSONException e) {
            Toast.makeText(activity, e.getMessage().toString(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
    /**
     * Position 18, tag UserRegistration19. Its reply titles markers with the address and adds a
     * Department line.
     */
    private void connectUPHC() {
        locationarray.clear();
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
        final JSONObject object = new JSONObject();
        try {
            object.put("LATITUDE", currentLat);
            object.put("LONGITUDE", currentLng);
            object.put("ADDRESS", "");
            object.put("ZONE", "");
            IonCall infoApi = new IonCall();
            infoApi.setListener(this);
            infoApi.setnetworkCalls("http://203.0.113.10:8080/namma_chennai/GIS_MED_UPHC.jsp?ServiceID=GetNAME&", activity, "POST", object,
                    "UserRegistration19");
        } catch (JSONException e) {
            Toast.makeText(activity, e.getMessage().toString(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }private void connectBIN() {
        // Position 19, tag UserRegistration20. Its reply reads AREA_NAME, ZONE_CODE, DIV_CODE,
        // LOC_NAME, BIN_NO and STREET_NAME, and joins three of them into the title.
        locationarray.clear();
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
        final JSONObject object = new JSONObject();
        try {
            object.put("LATITUDE", currentLat);
            object.put("LONGITUDE", currentLng);
            object.put("ADDRESS", "");
            object.put("ZONE", "");
            IonCall infoApi = new IonCall();
            infoApi.setListener(this);
            infoApi.setnetworkCalls("http://203.0.113.10:8080/namma_chennai/GIS_SWM_BIN.jsp?ServiceID=GetNAME&", activity, "POST", object,
                    "UserRegistration20");
        } catch (JSONException e) {
            Toast.makeText(activity, e.getMessage().toString(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }private void connectBiogasplant() {
        // Position 20, tag UserRegistration21. Its reply titles markers with TYPE and joins
        // STR_NAME and LOCATION into one location line.
        locationarray.clear();
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
        final JSONObject object = new JSONObject();
        try {
            object.put("LATITUDE", currentLat);
            object.put("LONGITUDE", currentLng);
            object.put("ADDRESS", "");
            object.put("ZONE", "");
            IonCall infoApi = new IonCall();
            infoApi.setListener(this);
            infoApi.setnetworkCalls("http://203.0.113.10:8080/namma_chennai/GIS_SWM_BIO_GAS_PLANT.jsp?ServiceID=GetNAME&", activity, "POST", object,
                    "UserRegistration21");
        } catch (JSONException e) {
            Toast.makeText(activity, e.getMessage().toString(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
    /**
     * Position 21, tag UserRegistration22. Its reply matches tag 21 except that the zone comes
     * from the key ZN.
     */
    private void connectBioMethPlant() {
        locationarray.clear();
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
        final JSONObject object = new JSONObject();
        try {
            object.put("LATITUDE", currentLat);
            object.put("LONGITUDE", currentLng);
            object.put("ADDRESS", "");
            object.put("ZONE", "");
            IonCall infoApi = new IonCall();
            infoApi.setListener(this);
            infoApi.setnetworkCalls("http://203.0.113.10:8080/namma_chennai/GIS_SWM_BIO_METH_PLANT.jsp?ServiceID=GetNAME&", activity, "POST", object,
                    "UserRegistration22");
        } catch (JSONException e) {
            Toast.makeText(activity, e.getMessage().toString(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }private void connectCompostingYard() {
        // Position 22, tag UserRegistration23. Its reply matches tag 21 except that the zone comes
        // from the key ZONN.
        locationarray.clear();
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
        final JSONObject object = new JSONObject();
        try {
            object.put("LATITUDE", currentLat);
            object.put("LONGITUDE", currentLng);
            object.put("ADDRESS", "");
            object.put("ZONE", "");
            IonCall infoApi = new IonCall();
            infoApi.setListener(this);
            infoApi.setnetworkCalls("http://203.0.113.10:8080/namma_chennai/GIS_SWM_COMPOST_YARD.jsp?ServiceID=GetNAME&", activity, "POST", object,
                    "UserRegistration23");
        } catch (JSONException e) {
            Toast.makeText(activity, e.getMessage().toString(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
    /**
     * Position 23, tag UserRegistration24. Its reply titles markers with ADDRESS and reads DIV and
     * DEPARTMENT.
     */
    private void connectDumppingGround() {
        locationarray.clear();
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
        final JSONObject object = new JSONObject();
        try {
            object.put("LATITUDE", currentLat);
            object.put("LONGITUDE", currentLng);
            object.put("ADDRESS", "");
            object.put("ZONE", "");
            IonCall infoApi = new IonCall();
            infoApi.setListener(this);
            infoApi.setnetworkCalls("http://203.0.113.10:8080/namma_chennai/GIS_SWM_DUMPPING_GROUND.jsp?ServiceID=GetNAME&", activity, "POST", object,
                    "UserRegistration24");
        } catch (JSONException e) {
            Toast.makeText(activity, e.getMessage().toString(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
    /**
     * Position 24, tag UserRegistration25. Its reply matches tag 24 except that the division comes
     * from DIVISION.
     */
    private void connectGeneralStore() {
        locationarray.clear();
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
        final JSONObject object = new JSONObject();
        try {
            object.put("LATITUDE", currentLat);
            object.put("LONGITUDE", currentLng);
            object.put("ADDRESS", "");
            object.put("ZONE", "");
            IonCall infoApi = new IonCall();
            infoApi.setListener(this);
            infoApi.setnetworkCalls("http://203.0.113.10:8080/namma_chennai/GIS_SWM_GENERALSTORE.jsp?ServiceID=GetNAME&", activity, "POST", object,
                    "UserRegistration25");
        } catch (JSONException e) {
            Toast.makeText(activity, e.getMessage().toString(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }private void connectOrdinaryComposting() {
        // Position 25, tag UserRegistration26. Its reply reads no division, so the snippet shows
        // only the zone and a location line.
        locationarray.clear();
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
        final JSONObject object = new JSONObject();
        try {
            object.put("LATITUDE", currentLat);
            object.put("LONGITUDE", currentLng);
            object.put("ADDRESS", "");
            object.put("ZONE", "");
            IonCall infoApi = new IonCall();
            infoApi.setListener(this);
            infoApi.setnetworkCalls("http://203.0.113.10:8080/namma_chennai/GIS_SWM_ORDINARY_COMPOST.jsp?ServiceID=GetNAME&", activity, "POST", object,
                    "UserRegistration26");
        } catch (JSONException e) {
            Toast.makeText(activity, e.getMessage().toString(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
    /**
     * Position 26, tag UserRegistration27. Its reply uses the same keys and two-line layout as tag
     * 26.
     */
    private void connectResourceRecoveryCentre() {
        locationarray.clear();
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
        final JSONObject object = new JSONObject();
        try {
            object.put("LATITUDE", currentLat);
            object.put("LONGITUDE", currentLng);
            object.put("ADDRESS", "");
            object.put("ZONE", "");
            IonCall infoApi = new IonCall();
            infoApi.setListener(this);
            infoApi.setnetworkCalls("http://203.0.113.10:8080/namma_chennai/GIS_SWM_RESOURCE_REC_CENTER.jsp?ServiceID=GetNAME&", activity, "POST", object,
                    "UserRegistration27");
        } catch (JSONException e) {
            Toast.makeText(activity, e.getMessage().toString(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
    /**
     * Position 27, tag UserRegistration28, the last category. Its reply uses the same keys and
     * layout as tag 23: ZONN, WARD, LOCATION and STR_NAME.
     */
    private void connectVermiComposting() {
        locationarray.clear();
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
        final JSONObject object = new JSONObject();
        try {
            object.put("LATITUDE", currentLat);
            object.put("LONGITUDE", currentLng);
            object.put("ADDRESS", "");
            object.put("ZONE", "");
            IonCall infoApi = new IonCall();
            infoApi.setListener(this);
            infoApi.setnetworkCalls("http://203.0.113.10:8080/namma_chennai/GIS_SWM_VERMI_COMPOST.jsp?ServiceID=GetNAME&", activity, "POST", object,
                    "UserRegistration28");
        } catch (JSONException e) {
            Toast.makeText(activity, e.getMessage().toString(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    /**
     * Receives every IonCall reply; the tag selects one of 28 branches. Each branch parses the
     * same envelope of ResultStatus, Message and an ORG array, but maps different item keys onto
     * LocationDetails. A null body or an unknown tag matches no branch and is ignored. Markers are
     * only added here, never removed.
     */
    @Override
    public void success(String success, String tag) {
        // Branch for connectWaterbody at spinner position 0.
        if (success != null && tag.equals("UserRegistration1")) {
            try {
                // A body that is not valid JSON throws here and ends in the catch below, which
                // prints the error without telling the user.
                JSONObject obj = new JSONObject(success);
                // Both keys are required. getString throws JSONException when either is missing,
                // which also skips the toasts.
                final String ResultStatus = obj.getString("ResultStatus");
                final String Message = obj.getString("Message");
                // The comparison ignores case, so "true", "TRUE" and "True" all count as success.
                // Any other value shows Message instead.
                if (ResultStatus.equalsIgnoreCase("true")) {
                    // getJSONArray throws when ORG is absent or not an array, so only a present
                    // but empty array reaches the toast in the else branch.
                    JSONArray jarray = obj.getJSONArray("ORG");
                    if (jarray != null && jarray.length() > 0) {
                        // A JSONException on one element stops the loop. Markers already added for
                        // earlier elements stay on the map, and their items stay in locationarray.
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject innerobj = jarray.getJSONObject(i);
                            LocationDetails contc = new LocationDetails();
                            // Keys for this branch: NAME becomes the title, LATIT and LONGTIT the
                            // coordinates, and ZONE, WARD and MAINTAIN the zone, division and
                            // maintenance values. Android's getString also turns numeric JSON
                            // values into text, so coordinates may arrive as numbers or strings.
                            contc.setAREA_NAME(innerobj.getString("NAME"));
                            contc.setLatitude(innerobj.getString("LATIT"));
                            contc.setLongitude(innerobj.getString("LONGTIT"));
                            contc.setZONE(innerobj.getString("ZONE"));
                            contc.setDIV(innerobj.getString("WARD"));
                            contc.setWHETHER_MAINTAINED(innerobj.getString("MAINTAIN"));
                            locationarray.add(contc);
                            // The coordinate text must be accepted by Double.parseDouble. The
                            // fields it fills are overwritten on every element, so afterwards they
                            // hold the last element's position.
                            markerLatitude = Double.parseDouble(contc.getLatitude());
                            markerLongitude = Double.parseDouble(contc.getLongitude());
                            LatLng customerMarker = new LatLng(markerLatitude, markerLongitude);
                            // Snippet example: ZONE "5", WARD "42" and MAINTAIN "Yes" give a first
                            // line "Zone / Division: 5/42" and a second line with the maintenance
                            // label followed by Yes.
                            mMap.addMarker(new MarkerOptions()
                                    .position(customerMarker)
                                    .title(contc.getAREA_NAME())
                                    .snippet("Zone / Division: " + contc.getZONE() + "/" + contc.getDIV() + "\n" +
                                            "Maintanence       -:" + contc.getWHETHER_MAINTAINED()));
                            // moveCamera jumps without changing the zoom. Because it runs for
                            // every element, the view ends on the last element of ORG; with three
                            // items it finishes on index 2.
                            mMap.moveCamera(CameraUpdateFactory.newLatLng(customerMarker));

                            // The same adapter is installed again for every element. The map keeps
                            // only one adapter, so the latest assignment governs every marker on
                            // it, including markers added by other branches.
                            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                                // Use default InfoWindow frame
                                @Override
                                public View getInfoWindow(Marker marker) {
                                    // Returning null keeps the default window frame, so the map
                                    // asks getInfoContents only for the inner content view.
                                    return null;
                                }

                                // Defines the contents of the InfoWindow
                                @Override
                                public View getInfoContents(Marker marker) {
                                    // Views are built from the application context on every call,
                                    // so each info window shows the tapped marker's current title
                                    // and snippet.
                                    Context context = getApplicationContext();

                                    // A vertical layout stacks the title above the snippet.
                                    LinearLayout info = new LinearLayout(context);
                                    info.setOrientation(LinearLayout.VERTICAL);

                                    // The title is red, bold and centred. Its text is whatever the
                                    // creating branch chose as the marker title.
                                    TextView title = new TextView(context);
                                    title.setTextColor(Color.RED);
                                    title.setGravity(Gravity.CENTER);
                                    title.setTypeface(null, Typeface.BOLD);
                                    title.setText(marker.getTitle());

                                    // A plain blue TextView shows the "\n" breaks in the snippet
                                    // as separate lines, so the multi-line snippets built in each
                                    // branch appear one field per line.
                                    TextView snippet = new TextView(context);
                                    snippet.setTextColor(Color.BLUE);
                                    snippet.setText(marker.getSnippet());

                                    info.addView(title);
                                    info.addView(snippet);
                                    return info;
                                }
                            });

                        }
                    } else {
                        // Branches 1 and 2 show the server's Message when ORG is empty. The other
                        // branches show "No Data" instead.
                        Toast.makeText(activity.getApplicationContext(), Message, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // A status other than true shows the server's Message, and no marker is added.
                    Toast.makeText(activity.getApplicationContext(), Message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // JSON errors are only printed. The user sees no toast, and any markers parsed
                // before the error remain.
                e.printStackTrace();
            }

        } else if (success != null && tag.equals("UserRegistration2")) {
            // Reply for connecticds at position 1. Items use CENTER_NAME as title, LATITUDE and
            // LONGITUDE spelled out in full, ZONE_NO and WARD_NO for the zone/division line, and
            // CATEGORY shown under the maintenance label. Unlike branch 1, the camera animates to
            // each marker at zoom 15 instead of jumping.
            try {
                JSONObject obj = new JSONObject(success);
                final String ResultStatus = obj.getString("ResultStatus");
                final String Message = obj.getString("Message");
                if (ResultStatus.equalsIgnoreCase("true")) {
                    JSONArray jarray = obj.getJSONArray("ORG");
                    if (jarray != null && jarray.length() > 0) {
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject innerobj = jarray.getJSONObject(i);
                            LocationDetails contc = new LocationDetails();
                            contc.setAREA_NAME(innerobj.getString("CENTER_NAME"));
                            contc.setLatitude(innerobj.getString("LATITUDE"));
                            contc.setLongitude(innerobj.getString("LONGITUDE"));
                            contc.setZONE(innerobj.getString("ZONE_NO"));
                            contc.setDIV(innerobj.getString("WARD_NO"));
                            contc.setWHETHER_MAINTAINED(innerobj.getString("CATEGORY"));
                            locationarray.add(contc);
                            markerLatitude = Double.parseDouble(contc.getLatitude());
                            markerLongitude = Double.parseDouble(contc.getLongitude());
                            LatLng customerMarker = new LatLng(markerLatitude, markerLongitude);
                            mMap.addMarker(new MarkerOptions()
                                    .position(customerMarker)
                                    .title(contc.getAREA_NAME())
                                    .snippet("Zone / Division: " + contc.getZONE() + "/" + contc.getDIV() + "\n" +
                                            "Maintanence    :" + contc.getWHETHER_MAINTAINED()));
                            // Each animateCamera call cancels the animation still running, so with
                            // several items the visible motion ends on the last marker at zoom 15.
                            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(customerMarker, 15));

                            // Same two-view adapter as in the first branch, installed again for
                            // each element.
                            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                                // Use default InfoWindow frame
                                @Override
                                public View getInfoWindow(Marker marker) {
                                    return null;
                                }

                                // Defines the contents of the InfoWindow
                                @Override
                                public View getInfoContents(Marker marker) {
                                    Context context = getApplicationContext();

                                    LinearLayout info = new LinearLayout(context);
                                    info.setOrientation(LinearLayout.VERTICAL);

                                    TextView title = new TextView(context);
                                    title.setTextColor(Color.RED);
                                    title.setGravity(Gravity.CENTER);
                                    title.setTypeface(null, Typeface.BOLD);
                                    title.setText(marker.getTitle());

                                    TextView snippet = new TextView(context);
                                    snippet.setTextColor(Color.BLUE);
                                    snippet.setText(marker.getSnippet());

                                    info.addView(title);
                                    info.addView(snippet);
                                    return info;
                                }
                            });

                        }
                    } else {
                        // As in branch 1, an empty ORG shows the server Message.
                        Toast.makeText(activity.getApplicationContext(), Message, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(activity.getApplicationContext(), Message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        else if (success != null && tag.equals("UserRegistration3")) {
            // Reply for connectAmmakudineer at position 2. ADDRESS is the title, LATITUDE and
            // LONGITUDE the coordinates, ZONE_NO and WARD_NO the zone and division, and VENDOR is
            // shown under the maintenance label. The camera animates to each marker, and an empty
            // ORG shows the fixed text "No Data".
            try {
                JSONObject obj = new JSONObject(success);
                final String ResultStatus = obj.getString("ResultStatus");
                final String Message = obj.getString("Message");
                if (ResultStatus.equalsIgnoreCase("true")) {
                    JSONArray jarray = obj.getJSONArray("ORG");
                    if (jarray != null && jarray.length() > 0) {
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject innerobj = jarray.getJSONObject(i);
                            LocationDetails contc = new LocationDetails();
                            contc.setAREA_NAME(innerobj.getString("ADDRESS"));
                            contc.setLatitude(innerobj.getString("LATITUDE"));
                            contc.setLongitude(innerobj.getString("LONGITUDE"));
                            contc.setZONE(innerobj.getString("ZONE_NO"));
                            contc.setDIV(innerobj.getString("WARD_NO"));
                            contc.setWHETHER_MAINTAINED(innerobj.getString("VENDOR"));
                            locationarray.add(contc);
                            markerLatitude = Double.parseDouble(contc.getLatitude());
                            markerLongitude = Double.parseDouble(contc.getLongitude());
                            LatLng customerMarker = new LatLng(markerLatitude, markerLongitude);
                            mMap.addMarker(new MarkerOptions()
                                    .position(customerMarker)
                                    .title(contc.getAREA_NAME())
                                    .snippet("Zone / Division: " + contc.getZONE() + "/" + contc.getDIV() + "\n" +
                                            "Maintanence    :" + contc.getWHETHER_MAINTAINED()));
                            // The animation targets zoom 15, overriding any zoom the user chose
                            // while the request was running.
                            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(customerMarker, 15));

                            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                                // Use default InfoWindow frame
                                @Override
                                public View getInfoWindow(Marker marker) {
                                    return null;
                                }

                                // Defines the contents of the InfoWindow
                                @Override
                                public View getInfoContents(Marker marker) {
                                    Context context = getApplicationContext();

                                    LinearLayout info = new LinearLayout(context);
                                    info.setOrientation(LinearLayout.VERTICAL);

                                    TextView title = new TextView(context);
                                    title.setTextColor(Color.RED);
                                    title.setGravity(Gravity.CENTER);
                                    title.setTypeface(null, Typeface.BOLD);
                                    title.setText(marker.getTitle());

                                    TextView snippet = new TextView(context);
                                    snippet.setTextColor(Color.BLUE);
                                    snippet.setText(marker.getSnippet());

                                    info.addView(title);
                                    info.addView(snippet);
                                    return info;
                                }
                            });

                        }
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "No Data", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(activity.getApplicationContext(), Message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }  else if (success != null && tag.equals("UserRegistration4")) {
            // Reply for connectAmmaunavagam at position 3. Coordinates come back as LATIT and
            // LONGI, matching the request's key names. ADDRESS is the title, and the snippet has
            // two lines, one for ZONE and one for DIV. WHETHER_MAINTAINED is not set in this
            // branch.
            try {
                JSONObject obj = new JSONObject(success);
                final String ResultStatus = obj.getString("ResultStatus");
                final String Message = obj.getString("Message");
                if (ResultStatus.equalsIgnoreCase("true")) {
                    JSONArray jarray = obj.getJSONArray("ORG");
                    if (jarray != null && jarray.length() > 0) {
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject innerobj = jarray.getJSONObject(i);
                            LocationDetails contc = new LocationDetails();
                            contc.setAREA_NAME(innerobj.getString("ADDRESS"));
                            contc.setLatitude(innerobj.getString("LATIT"));
                            contc.setLongitude(innerobj.getString("LONGI"));
                            contc.setZONE(innerobj.getString("ZONE"));
                            contc.setDIV(innerobj.getString("DIV"));

                            locationarray.add(contc);
                            markerLatitude = Double.parseDouble(contc.getLatitude());
                            markerLongitude = Double.parseDouble(contc.getLongitude());
                            LatLng customerMarker = new LatLng(markerLatitude, markerLongitude);
                            // Example: ZONE "3" and DIV "12" give a first line "Zone : 3" and a
                            // second line with the division label followed by 12.
                            mMap.addMarker(new MarkerOptions()
                                    .position(customerMarker)
                                    .title(contc.getAREA_NAME())
                                    .snippet("Zone : " + contc.getZONE() + "\n" +
                                            "Division    :" + contc.getDIV()));
                            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(customerMarker, 15));

                            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                                // Use default InfoWindow frame
                                @Override
                                public View getInfoWindow(Marker marker) {
                                    return null;
                                }

                                // Defines the contents of the InfoWindow
                                @Override
                                public View getInfoContents(Marker marker) {
                                    Context context = getApplicationContext();

                                    LinearLayout info = new LinearLayout(context);
                                    info.setOrientation(LinearLayout.VERTICAL);

                                    TextView title = new TextView(context);
                                    title.setTextColor(Color.RED);
                                    title.setGravity(Gravity.CENTER);
                                    title.setTypeface(null, Typeface.BOLD);
                                    title.setText(marker.getTitle());

                                    TextView snippet = new TextView(context);
                                    snippet.setTextColor(Color.BLUE);
                                    snippet.setText(marker.getSnippet());

                                    info.addView(title);
                                    info.addView(snippet);
                                    return info;
                                }
                            });

                        }
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "No Data", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(activity.getApplicationContext(), Message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }  else if (success != null && tag.equals("UserRegistration5")) {
            // Reply for connectAnimalBcc at position 5. TYPE, stored in WHETHER_MAINTAINED,
            // becomes the title, and the address moves into the snippet. Coordinates use LATIT and
            // LONGIT, and DIVISION and CONTACT_NO fill the division and contact. The camera
            // animates at zoom 15.
            try {
                JSONObject obj = new JSONObject(success);
                final String ResultStatus = obj.getString("ResultStatus");
                final String Message = obj.getString("Message");
                if (ResultStatus.equalsIgnoreCase("true")) {
                    JSONArray jarray = obj.getJSONArray("ORG");
                    if (jarray != null && jarray.length() > 0) {
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject innerobj = jarray.getJSONObject(i);
                            LocationDetails contc = new LocationDetails();
                            contc.setAREA_NAME(innerobj.getString("ADDRESS"));
                            contc.setLatitude(innerobj.getString("LATIT"));
                            contc.setLongitude(innerobj.getString("LONGIT"));
                            contc.setZONE(innerobj.getString("ZONE"));
                            contc.setDIV(innerobj.getString("DIVISION"));
                            contc.setCP_MOBILE(innerobj.getString("CONTACT_NO"));
                            contc.setWHETHER_MAINTAINED(innerobj.getString("TYPE"));

                            locationarray.add(contc);
                            markerLatitude = Double.parseDouble(contc.getLatitude());
                            markerLongitude = Double.parseDouble(contc.getLongitude());
                            LatLng customerMarker = new LatLng(markerLatitude, markerLongitude);
                            // The snippet has three lines: zone/division, contact, address. For
                            // example, ZONE "4" and DIVISION "20" give a first line of "Zone /
                            // Division: 4/20".
                            mMap.addMarker(new MarkerOptions()
                                    .position(customerMarker)
                                    .title(contc.getWHETHER_MAINTAINED())
                                    .snippet("Zone / Division: " + contc.getZONE() + "/" + contc.getDIV() + "\n" +
                                            "Contact    :" + contc.getCP_MOBILE() + "\n" +
                                            "Address-: " + contc.getAREA_NAME()));
                             mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(customerMarker, 15));

                            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                                // Use default InfoWindow frame
                                @Override
                                public View getInfoWindow(Marker marker) {
                                    return null;
                                }

                                // Defines the contents of the InfoWindow
                                @Override
                                public View getInfoContents(Marker marker) {
                                    Context context = getApplicationContext();

                                    LinearLayout info = new LinearLayout(context);
                                    info.setOrientation(LinearLayout.VERTICAL);

                                    TextView title = new TextView(context);
                                    title.setTextColor(Color.RED);
                                    title.setGravity(Gravity.CENTER);
                                    title.setTypeface(null, Typeface.BOLD);
                                    title.setText(marker.getTitle());

                                    TextView snippet = new TextView(context);
                                    snippet.setTextColor(Color.BLUE);
                                    snippet.setText(marker.getSnippet());

                                    info.addView(title);
                                    info.addView(snippet);
                                    return info;
                                }
                            });

                        }
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "No Data", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(activity.getApplicationContext(), Message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else if (success != null && tag.equals("UserRegistration6")) {
            // Reply for connectSchool at position 4, tag 6. NAME_OF_THE_SCHOOL is the title, and
            // the snippet shows zone/division and then the ADDRESS. No contact field is read, and
            // the camera still animates.
            try {
                JSONObject obj = new JSONObject(success);
                final String ResultStatus = obj.getString("ResultStatus");
                final String Message = obj.getString("Message");
                if (ResultStatus.equalsIgnoreCase("true")) {
                    JSONArray jarray = obj.getJSONArray("ORG");
                    if (jarray != null && jarray.length() > 0) {
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject innerobj = jarray.getJSONObject(i);
                            LocationDetails contc = new LocationDetails();
                            contc.setAREA_NAME(innerobj.getString("ADDRESS"));
                            contc.setLatitude(innerobj.getString("LATIT"));
                            contc.setLongitude(innerobj.getString("LONGIT"));
                            contc.setZONE(innerobj.getString("ZONE"));
                            contc.setDIV(innerobj.getString("DIVISION"));
                            contc.setWHETHER_MAINTAINED(innerobj.getString("NAME_OF_THE_SCHOOL"));

                            locationarray.add(contc);
                            markerLatitude = Double.parseDouble(contc.getLatitude());
                            markerLongitude = Double.parseDouble(contc.getLongitude());
                            LatLng customerMarker = new LatLng(markerLatitude, markerLongitude);
                            mMap.addMarker(new MarkerOptions()
                                    .position(customerMarker)
                                    .title(contc.getWHETHER_MAINTAINED())
                                    .snippet("Zone / Division: " + contc.getZONE() + "/" + contc.getDIV() + "\n" +

                                            "Address-: " + contc.getAREA_NAME()));
                        // This is the last branch that animates. The branches after it jump with
                        // moveCamera instead.
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(customerMarker, 15));

                            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                                // Use default InfoWindow frame
                                @Override
                                public View getInfoWindow(Marker marker) {
                                    return null;
                                }

                                // Defines the contents of the InfoWindow
                                @Override
                                public View getInfoContents(Marker marker) {
                                    Context context = getApplicationContext();

                                    LinearLayout info = new LinearLayout(context);
                                    info.setOrientation(LinearLayout.VERTICAL);

                                    TextView title = new TextView(context);
                                    title.setTextColor(Color.RED);
                                    title.setGravity(Gravity.CENTER);
                                    title.setTypeface(null, Typeface.BOLD);
                                    title.setText(marker.getTitle());

                                    TextView snippet = new TextView(context);
                                    snippet.setTextColor(Color.BLUE);
                                    snippet.setText(marker.getSnippet());

                                    info.addView(title);
                                    info.addView(snippet);
                                    return info;
                                }
                            });

                        }
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "No Data", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(activity.getApplicationContext(), Message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (success != null && tag.equals("UserRegistration7")) {
            // Reply for connectAyurvedam at position 6. TYPE is the title; ADDRESS, ZONE and
            // DIVISION fill a two-line snippet; coordinates use LATIT and LONGIT.
            try {
                JSONObject obj = new JSONObject(success);
                final String ResultStatus = obj.getString("ResultStatus");
                final String Message = obj.getString("Message");
                if (ResultStatus.equalsIgnoreCase("true")) {
                    JSONArray jarray = obj.getJSONArray("ORG");
                    if (jarray != null && jarray.length() > 0) {
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject innerobj = jarray.getJSONObject(i);
                            LocationDetails contc = new LocationDetails();
                            contc.setAREA_NAME(innerobj.getString("ADDRESS"));
                            contc.setLatitude(innerobj.getString("LATIT"));
                            contc.setLongitude(innerobj.getString("LONGIT"));
                            contc.setZONE(innerobj.getString("ZONE"));
                            contc.setDIV(innerobj.getString("DIVISION"));
                            contc.setWHETHER_MAINTAINED(innerobj.getString("TYPE"));

                            locationarray.add(contc);
                            markerLatitude = Double.parseDouble(contc.getLatitude());
                            markerLongitude = Double.parseDouble(contc.getLongitude());
                            LatLng customerMarker = new LatLng(markerLatitude, markerLongitude);
                            mMap.addMarker(new MarkerOptions()
                                    .position(customerMarker)
                                    .title(contc.getWHETHER_MAINTAINED())
                                    .snippet("Zone / Division: " + contc.getZONE() + "/" + contc.getDIV() + "\n" +

                                            "Address-: " + contc.getAREA_NAME()));
                            // The zoom stays at the 15 set by the connect method unless the user
                            // changed it while the request was running.
                            mMap.moveCamera(CameraUpdateFactory.newLatLng(customerMarker));

                            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                                // Use default InfoWindow frame
                                @Override
                                public View getInfoWindow(Marker marker) {
                                    return null;
                                }

                                // Defines the contents of the InfoWindow
                                @Override
                                public View getInfoContents(Marker marker) {
                                    Context context = getApplicationContext();

                                    LinearLayout info = new LinearLayout(context);
                                    info.setOrientation(LinearLayout.VERTICAL);

                                    TextView title = new TextView(context);
                                    title.setTextColor(Color.RED);
                                    title.setGravity(Gravity.CENTER);
                                    title.setTypeface(null, Typeface.BOLD);
                                    title.setText(marker.getTitle());

                                    TextView snippet = new TextView(context);
                                    snippet.setTextColor(Color.BLUE);
                                    snippet.setText(marker.getSnippet());

                                    info.addView(title);
                                    info.addView(snippet);
                                    return info;
                                }
                            });

                        }
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "No Data", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(activity.getApplicationContext(), Message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (success != null && tag.equals("UserRegistration8")) {
            // Reply for connectHomeopathy at position 7. ASSET_NAME is the title, and the snippet
            // shows zone/division, CONTACT_NO on a contact line and the ADDRESS last.
            try {
                JSONObject obj = new JSONObject(success);
                final String ResultStatus = obj.getString("ResultStatus");
                final String Message = obj.getString("Message");
                if (ResultStatus.equalsIgnoreCase("true")) {
                    JSONArray jarray = obj.getJSONArray("ORG");
                    if (jarray != null && jarray.length() > 0) {
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject innerobj = jarray.getJSONObject(i);
                            LocationDetails contc = new LocationDetails();
                            contc.setAREA_NAME(innerobj.getString("ADDRESS"));
                            contc.setLatitude(innerobj.getString("LATIT"));
                            contc.setLongitude(innerobj.getString("LONGIT"));
                            contc.setZONE(innerobj.getString("ZONE"));
                            contc.setDIV(innerobj.getString("DIVISION"));
                            contc.setCP_MOBILE(innerobj.getString("CONTACT_NO"));
                            contc.setWHETHER_MAINTAINED(innerobj.getString("ASSET_NAME"));

                            locationarray.add(contc);
                            markerLatitude = Double.parseDouble(contc.getLatitude());
                            markerLongitude = Double.parseDouble(contc.getLongitude());
                            LatLng customerMarker = new LatLng(markerLatitude, markerLongitude);
                            mMap.addMarker(new MarkerOptions()
                                    .position(customerMarker)
                                    .title(contc.getWHETHER_MAINTAINED())
                                    .snippet("Zone / Division: " + contc.getZONE() + "/" + contc.getDIV() + "\n" +
                                            "Contact    :" + contc.getCP_MOBILE() + "\n" +
                                            "Address-: " + contc.getAREA_NAME()));
                            mMap.moveCamera(CameraUpdateFactory.newLatLng(customerMarker));

                            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                                // Use default InfoWindow frame
                                @Override
                                public View getInfoWindow(Marker marker) {
                                    return null;
                                }

                                // Defines the contents of the InfoWindow
                                @Override
                                public View getInfoContents(Marker marker) {
                                    Context context = getApplicationContext();

                                    LinearLayout info = new LinearLayout(context);
                                    info.setOrientation(LinearLayout.VERTICAL);

                                    TextView title = new TextView(context);
                                    title.setTextColor(Color.RED);
                                    title.setGravity(Gravity.CENTER);
                                    title.setTypeface(null, Typeface.BOLD);
                                    title.setText(marker.getTitle());

                                    TextView snippet = new TextView(context);
                                    snippet.setTextColor(Color.BLUE);
                                    snippet.setText(marker.getSnippet());

                                    info.addView(title);
                                    info.addView(snippet);
                                    return info;
                                }
                            });

                        }
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "No Data", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(activity.getApplicationContext(), Message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (success != null && tag.equals("UserRegistration9")) {
            // Reply for connectHealth_lab at position 8. TYPE is the title, with CONTACT_NO and
            // ADDRESS in the snippet. The layout is the same as the tag 5 branch, but the camera
            // jumps instead of animating.
            try {
                JSONObject obj = new JSONObject(success);
                final String ResultStatus = obj.getString("ResultStatus");
                final String Message = obj.getString("Message");
                if (ResultStatus.equalsIgnoreCase("true")) {
                    JSONArray jarray = obj.getJSONArray("ORG");
                    if (jarray != null && jarray.length() > 0) {
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject innerobj = jarray.getJSONObject(i);
                            LocationDetails contc = new LocationDetails();
                            contc.setAREA_NAME(innerobj.getString("ADDRESS"));
                            contc.setLatitude(innerobj.getString("LATIT"));
                            contc.setLongitude(innerobj.getString("LONGIT"));
                            contc.setZONE(innerobj.getString("ZONE"));
                            contc.setDIV(innerobj.getString("DIVISION"));
                            contc.setCP_MOBILE(innerobj.getString("CONTACT_NO"));
                            contc.setWHETHER_MAINTAINED(innerobj.getString("TYPE"));

                            locationarray.add(contc);
                            markerLatitude = Double.parseDouble(contc.getLatitude());
                            markerLongitude = Double.parseDouble(contc.getLongitude());
                            LatLng customerMarker = new LatLng(markerLatitude, markerLongitude);
                            mMap.addMarker(new MarkerOptions()
                                    .position(customerMarker)
                                    .title(contc.getWHETHER_MAINTAINED())
                                    .snippet("Zone / Division: " + contc.getZONE() + "/" + contc.getDIV() + "\n" +
                                            "Contact    :" + contc.getCP_MOBILE() + "\n" +
                                            "Address-: " + contc.getAREA_NAME()));
                            mMap.moveCamera(CameraUpdateFactory.newLatLng(customerMarker));

                            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                                // Use default InfoWindow frame
                                @Override
                                public View getInfoWindow(Marker marker) {
                                    return null;
                                }

                                // Defines the contents of the InfoWindow
                                @Override
                                public View getInfoContents(Marker marker) {
                                    Context context = getApplicationContext();

                                    LinearLayout info = new LinearLayout(context);
                                    info.setOrientation(LinearLayout.VERTICAL);

                                    TextView title = new TextView(context);
                                    title.setTextColor(Color.RED);
                                    title.setGravity(Gravity.CENTER);
                                    title.setTypeface(null, Typeface.BOLD);
                                    title.setText(marker.getTitle());

                                    TextView snippet = new TextView(context);
                                    snippet.setTextColor(Color.BLUE);
                                    snippet.setText(marker.getSnippet());

                                    info.addView(title);
                                    info.addView(snippet);
                                    return info;
                                }
                            });

                        }
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "No Data", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(activity.getApplicationContext(), Message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }  else if (success != null && tag.equals("UserRegistration10")) {
            // Reply for connectSiddha at position 9. It reads the same keys and builds the same
            // three-line snippet as the tag 9 branch.
            try {
                JSONObject obj = new JSONObject(success);
                final String ResultStatus = obj.getString("ResultStatus");
                final String Message = obj.getString("Message");
                if (ResultStatus.equalsIgnoreCase("true")) {
                    JSONArray jarray = obj.getJSONArray("ORG");
                    if (jarray != null && jarray.length() > 0) {
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject innerobj = jarray.getJSONObject(i);
                            LocationDetails contc = new LocationDetails();
                            contc.setAREA_NAME(innerobj.getString("ADDRESS"));
                            contc.setLatitude(innerobj.getString("LATIT"));
                            contc.setLongitude(innerobj.getString("LONGIT"));
                            contc.setZONE(innerobj.getString("ZONE"));
                            contc.setDIV(innerobj.getString("DIVISION"));
                            contc.setCP_MOBILE(innerobj.getString("CONTACT_NO"));
                            contc.setWHETHER_MAINTAINED(innerobj.getString("TYPE"));

                            locationarray.add(contc);
                            markerLatitude = Double.parseDouble(contc.getLatitude());
                            markerLongitude = Double.parseDouble(contc.getLongitude());
                            LatLng customerMarker = new LatLng(markerLatitude, markerLongitude);
                            mMap.addMarker(new MarkerOptions()
                                    .position(customerMarker)
                                    .title(contc.getWHETHER_MAINTAINED())
                                    .snippet("Zone / Division: " + contc.getZONE() + "/" + contc.getDIV() + "\n" +
                                            "Contact    :" + contc.getCP_MOBILE() + "\n" +
                                            "Address-: " + contc.getAREA_NAME()));
                            mMap.moveCamera(CameraUpdateFactory.newLatLng(customerMarker));

                            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                                // Use default InfoWindow frame
                                @Override
                                public View getInfoWindow(Marker marker) {
                                    return null;
                                }

                                // Defines the contents of the InfoWindow
                                @Override
                                public View getInfoContents(Marker marker) {
                                    Context context = getApplicationContext();

                                    LinearLayout info = new LinearLayout(context);
                                    info.setOrientation(LinearLayout.VERTICAL);

                                    TextView title = new TextView(context);
                                    title.setTextColor(Color.RED);
                                    title.setGravity(Gravity.CENTER);
                                    title.setTypeface(null, Typeface.BOLD);
                                    title.setText(marker.getTitle());

                                    TextView snippet = new TextView(context);
                                    snippet.setTextColor(Color.BLUE);
                                    snippet.setText(marker.getSnippet());

                                    info.addView(title);
                                    info.addView(snippet);
                                    return info;
                                }
                            });

                        }
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "No Data", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(activity.getApplicationContext(), Message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else if (success != null && tag.equals("UserRegistration11")) {
            // Reply for connectSlaughterhouse at position 10. CONTACT goes into CP_MOBILE,
            // ASSET_NAME into CP_PHONENO (which is used as the title), and ANIMALS into
            // WHETHER_MAINTAINED. The snippet has four lines: zone/division, contact, animals and
            // address.
            try {
                JSONObject obj = new JSONObject(success);
                final String ResultStatus = obj.getString("ResultStatus");
                final String Message = obj.getString("Message");
                if (ResultStatus.equalsIgnoreCase("true")) {
                    JSONArray jarray = obj.getJSONArray("ORG");
                    if (jarray != null && jarray.length() > 0) {
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject innerobj = jarray.getJSONObject(i);
                            LocationDetails contc = new LocationDetails();
                            contc.setAREA_NAME(innerobj.getString("ADDRESS"));
                            contc.setLatitude(innerobj.getString("LATIT"));
                            contc.setLongitude(innerobj.getString("LONGIT"));
                            contc.setZONE(innerobj.getString("ZONE"));
                            contc.setDIV(innerobj.getString("DIVISION"));
                            contc.setCP_MOBILE(innerobj.getString("CONTACT"));
                            contc.setCP_PHONENO(innerobj.getString("ASSET_NAME"));
                            contc.setWHETHER_MAINTAINED(innerobj.getString("ANIMALS"));

                            locationarray.add(contc);
                            markerLatitude = Double.parseDouble(contc.getLatitude());
                            markerLongitude = Double.parseDouble(contc.getLongitude());
                            LatLng customerMarker = new LatLng(markerLatitude, markerLongitude);
                            // The title comes from getCP_PHONENO, which in this branch holds the
                            // ASSET_NAME value rather than a phone number.
                            mMap.addMarker(new MarkerOptions()
                                    .position(customerMarker)
                                    .title(contc.getCP_PHONENO())
                                    .snippet("Zone / Division: " + contc.getZONE() + "/" + contc.getDIV() + "\n" +
                                            "Contact    :" + contc.getCP_MOBILE() + "\n" +
                                            "Animals    :" + contc.getWHETHER_MAINTAINED() + "\n" +
                                            "Address-: " + contc.getAREA_NAME()));
                            mMap.moveCamera(CameraUpdateFactory.newLatLng(customerMarker));

                            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                                // Use default InfoWindow frame
                                @Override
                                public View getInfoWindow(Marker marker) {
                                    return null;
                                }

                                // Defines the contents of the InfoWindow
                                @Override
                                public View getInfoContents(Marker marker) {
                                    Context context = getApplicationContext();

                                    LinearLayout info = new LinearLayout(context);
                                    info.setOrientation(LinearLayout.VERTICAL);

                                    TextView title = new TextView(context);
                                    title.setTextColor(Color.RED);
                                    title.setGravity(Gravity.CENTER);
                                    title.setTypeface(null, Typeface.BOLD);
                                    title.setText(marker.getTitle());

                                    TextView snippet = new TextView(context);
                                    snippet.setTextColor(Color.BLUE);
                                    snippet.setText(marker.getSnippet());

                                    info.addView(title);
                                    info.addView(snippet);
                                    return info;
                                }
                            });

                        }
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "No Data", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(activity.getApplicationContext(), Message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else if (success != null && tag.equals("UserRegistration12")) {
            // Reply for connectBurialgound at position 11. The division comes from DIV, ASSET_NAME
            // is stored in CP_MOBILE and used as the title, and ASSET_MAIN is shown under the
            // maintenance label before the address.
            try {
                JSONObject obj = new JSONObject(success);
                final String ResultStatus = obj.getString("ResultStatus");
                final String Message = obj.getString("Message");
                if (ResultStatus.equalsIgnoreCase("true")) {
                    JSONArray jarray = obj.getJSONArray("ORG");
                    if (jarray != null && jarray.length() > 0) {
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject innerobj = jarray.getJSONObject(i);
                            LocationDetails contc = new LocationDetails();
                            contc.setAREA_NAME(innerobj.getString("ADDRESS"));
                            contc.setLatitude(innerobj.getString("LATIT"));
                            contc.setLongitude(innerobj.getString("LONGIT"));
                            contc.setZONE(innerobj.getString("ZONE"));
                            contc.setDIV(innerobj.getString("DIV"));
                            contc.setCP_MOBILE(innerobj.getString("ASSET_NAME"));
                            contc.setWHETHER_MAINTAINED(innerobj.getString("ASSET_MAIN"));

                            locationarray.add(contc);
                            markerLatitude = Double.parseDouble(contc.getLatitude());
                            markerLongitude = Double.parseDouble(contc.getLongitude());
                            LatLng customerMarker = new LatLng(markerLatitude, markerLongitude);
                            mMap.addMarker(new MarkerOptions()
                                    .position(customerMarker)
                                    .title(contc.getCP_MOBILE())
                                    .snippet("Zone / Division: " + contc.getZONE() + "/" + contc.getDIV() + "\n" +
                                            "Maintanence    :" + contc.getWHETHER_MAINTAINED() + "\n" +
                                            "Address-: " + contc.getAREA_NAME()));
                            mMap.moveCamera(CameraUpdateFactory.newLatLng(customerMarker));

                            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                                // Use default InfoWindow frame
                                @Override
                                public View getInfoWindow(Marker marker) {
                                    return null;
                                }

                                // Defines the contents of the InfoWindow
                                @Override
                                public View getInfoContents(Marker marker) {
                                    Context context = getApplicationContext();

                                    LinearLayout info = new LinearLayout(context);
                                    info.setOrientation(LinearLayout.VERTICAL);

                                    TextView title = new TextView(context);
                                    title.setTextColor(Color.RED);
                                    title.setGravity(Gravity.CENTER);
                                    title.setTypeface(null, Typeface.BOLD);
                                    title.setText(marker.getTitle());

                                    TextView snippet = new TextView(context);
                                    snippet.setTextColor(Color.BLUE);
                                    snippet.setText(marker.getSnippet());

                                    info.addView(title);
                                    info.addView(snippet);
                                    return info;
                                }
                            });

                        }
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "No Data", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(activity.getApplicationContext(), Message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }  else if (success != null && tag.equals("UserRegistration13")) {
            // Reply for connectNightShelter at position 12. WARD fills the division, COORDINATO
            // and SI_MOBILE fill two contact lines, and NAME stored in WHETHER_MAINTAINED is the
            // title. The snippet has four lines ending with the address.
            try {
                JSONObject obj = new JSONObject(success);
                final String ResultStatus = obj.getString("ResultStatus");
                final String Message = obj.getString("Message");
                if (ResultStatus.equalsIgnoreCase("true")) {
                    JSONArray jarray = obj.getJSONArray("ORG");
                    if (jarray != null && jarray.length() > 0) {
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject innerobj = jarray.getJSONObject(i);
                            LocationDetails contc = new LocationDetails();
                            contc.setAREA_NAME(innerobj.getString("ADDRESS"));
                            contc.setLatitude(innerobj.getString("LATIT"));
                            contc.setLongitude(innerobj.getString("LONGIT"));
                            contc.setZONE(innerobj.getString("ZONE"));
                            contc.setDIV(innerobj.getString("WARD"));
                            contc.setCP_MOBILE(innerobj.getString("COORDINATO"));
                            contc.setCP_PHONENO(innerobj.getString("SI_MOBILE"));
                            contc.setWHETHER_MAINTAINED(innerobj.getString("NAME"));

                            locationarray.add(contc);
                            markerLatitude = Double.parseDouble(contc.getLatitude());
                            markerLongitude = Double.parseDouble(contc.getLongitude());
                            LatLng customerMarker = new LatLng(markerLatitude, markerLongitude);
                            mMap.addMarker(new MarkerOptions()
                                    .position(customerMarker)
                                    .title(contc.getWHETHER_MAINTAINED())
                                    .snippet("Zone / Division: " + contc.getZONE() + "/" + contc.getDIV() + "\n" +
                                            "Co-ordinator    :" + contc.getCP_MOBILE() + "\n" +
                                            "SI-Moble    :" + contc.getCP_PHONENO() + "\n" +
                                            "Address-: " + contc.getAREA_NAME()));
                            mMap.moveCamera(CameraUpdateFactory.newLatLng(customerMarker));

                            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                                // Use default InfoWindow frame
                                @Override
                                public View getInfoWindow(Marker marker) {
                                    return null;
                                }

                                // Defines the contents of the InfoWindow
                                @Override
                                public View getInfoContents(Marker marker) {
                                    Context context = getApplicationContext();

                                    LinearLayout info = new LinearLayout(context);
                                    info.setOrientation(LinearLayout.VERTICAL);

                                    TextView title = new TextView(context);
                                    title.setTextColor(Color.RED);
                                    title.setGravity(Gravity.CENTER);
                                    title.setTypeface(null, Typeface.BOLD);
                                    title.setText(marker.getTitle());

                                    TextView snippet = new TextView(context);
                                    snippet.setTextColor(Color.BLUE);
                                    snippet.setText(marker.getSnippet());

                                    info.addView(title);
                                    info.addView(snippet);
                                    return info;
                                }
                            });

                        }
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "No Data", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(activity.getApplicationContext(), Message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (success != null && tag.equals("UserRegistration14")) {
            // Reply for connectHealth_TB at position 13. Only address, coordinates, ZONE and DIV
            // are read. The address is both the title and the last snippet line.
            try {
                JSONObject obj = new JSONObject(success);
                final String ResultStatus = obj.getString("ResultStatus");
                final String Message = obj.getString("Message");
                if (ResultStatus.equalsIgnoreCase("true")) {
                    JSONArray jarray = obj.getJSONArray("ORG");
                    if (jarray != null && jarray.length() > 0) {
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject innerobj = jarray.getJSONObject(i);
                            LocationDetails contc = new LocationDetails();
                            contc.setAREA_NAME(innerobj.getString("ADDRESS"));
                            contc.setLatitude(innerobj.getString("LATIT"));
                            contc.setLongitude(innerobj.getString("LONGIT"));
                            contc.setZONE(innerobj.getString("ZONE"));
                            contc.setDIV(innerobj.getString("DIV"));

                            locationarray.add(contc);
                            markerLatitude = Double.parseDouble(contc.getLatitude());
                            markerLongitude = Double.parseDouble(contc.getLongitude());
                            LatLng customerMarker = new LatLng(markerLatitude, markerLongitude);
                            mMap.addMarker(new MarkerOptions()
                                    .position(customerMarker)
                                    .title(contc.getAREA_NAME())
                                    .snippet("Zone / Division: " + contc.getZONE() + "/" + contc.getDIV() + "\n" +

                                            "Address-: " + contc.getAREA_NAME()));
                            mMap.moveCamera(CameraUpdateFactory.newLatLng(customerMarker));

                            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                                // Use default InfoWindow frame
                                @Override
                                public View getInfoWindow(Marker marker) {
                                    return null;
                                }

                                // Defines the contents of the InfoWindow
                                @Override
                                public View getInfoContents(Marker marker) {
                                    Context context = getApplicationContext();

                                    LinearLayout info = new LinearLayout(context);
                                    info.setOrientation(LinearLayout.VERTICAL);

                                    TextView title = new TextView(context);
                                    title.setTextColor(Color.RED);
                                    title.setGravity(Gravity.CENTER);
                                    title.setTypeface(null, Typeface.BOLD);
                                    title.setText(marker.getTitle());

                                    TextView snippet = new TextView(context);
                                    snippet.setTextColor(Color.BLUE);
                                    snippet.setText(marker.getSnippet());

                                    info.addView(title);
                                    info.addView(snippet);
                                    return info;
                                }
                            });

                        }
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "No Data", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(activity.getApplicationContext(), Message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (success != null && tag.equals("UserRegistration15")) {
            // Reply for connectUnani_Dispensary at position 14. CONTACT_NO is stored in CP_MOBILE
            // but left out of the snippet, which shows only zone/division and address; TYPE is the
            // title. The contact remains available in locationarray.
            try {
                JSONObject obj = new JSONObject(success);
                final String ResultStatus = obj.getString("ResultStatus");
                final String Message = obj.getString("Message");
                if (ResultStatus.equalsIgnoreCase("true")) {
                    JSONArray jarray = obj.getJSONArray("ORG");
                    if (jarray != null && jarray.length() > 0) {
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject innerobj = jarray.getJSONObject(i);
                            LocationDetails contc = new LocationDetails();
                            contc.setAREA_NAME(innerobj.getString("ADDRESS"));
                            contc.setLatitude(innerobj.getString("LATIT"));
                            contc.setLongitude(innerobj.getString("LONGIT"));
                            contc.setZONE(innerobj.getString("ZONE"));
                            contc.setDIV(innerobj.getString("DIVISION"));
                            contc.setCP_MOBILE(innerobj.getString("CONTACT_NO"));
                            contc.setWHETHER_MAINTAINED(innerobj.getString("TYPE"));

                            locationarray.add(contc);
                            markerLatitude = Double.parseDouble(contc.getLatitude());
                            markerLongitude = Double.parseDouble(contc.getLongitude());
                            LatLng customerMarker = new LatLng(markerLatitude, markerLongitude);
                            mMap.addMarker(new MarkerOptions()
                                    .position(customerMarker)
                                    .title(contc.getWHETHER_MAINTAINED())
                                    .snippet("Zone / Division: " + contc.getZONE() + "/" + contc.getDIV() + "\n" +
                                            "Address-: " + contc.getAREA_NAME()));
                            mMap.moveCamera(CameraUpdateFactory.newLatLng(customerMarker));

                            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                                // Use default InfoWindow frame
                                @Override
                                public View getInfoWindow(Marker marker) {
                                    return null;
                                }

                                // Defines the contents of the InfoWindow
                                @Override
                                public View getInfoContents(Marker marker) {
                                    Context context = getApplicationContext();

                                    LinearLayout info = new LinearLayout(context);
                                    info.setOrientation(LinearLayout.VERTICAL);

                                    TextView title = new TextView(context);
                                    title.setTextColor(Color.RED);
                                    title.setGravity(Gravity.CENTER);
                                    title.setTypeface(null, Typeface.BOLD);
                                    title.setText(marker.getTitle());

                                    TextView snippet = new TextView(context);
                                    snippet.setTextColor(Color.BLUE);
                                    snippet.setText(marker.getSnippet());

                                    info.addView(title);
                                    info.addView(snippet);
                                    return info;
                                }
                            });

                        }
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "No Data", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(activity.getApplicationContext(), Message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (success != null && tag.equals("UserRegistration16")) {
            // Reply for connectVeterinary_public at position 15. The zone comes from the key ZN,
            // the division from DIV and the contact from CONTACT. The address is the title, above
            // a two-line snippet of zone/division and contact.
            try {
                JSONObject obj = new JSONObject(success);
                final String ResultStatus = obj.getString("ResultStatus");
                final String Message = obj.getString("Message");
                if (ResultStatus.equalsIgnoreCase("true")) {
                    JSONArray jarray = obj.getJSONArray("ORG");
                    if (jarray != null && jarray.length() > 0) {
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject innerobj = jarray.getJSONObject(i);
                            LocationDetails contc = new LocationDetails();
                            contc.setAREA_NAME(innerobj.getString("ADDRESS"));
                            contc.setLatitude(innerobj.getString("LATIT"));
                            contc.setLongitude(innerobj.getString("LONGIT"));
                            contc.setZONE(innerobj.getString("ZN"));
                            contc.setDIV(innerobj.getString("DIV"));
                            contc.setCP_MOBILE(innerobj.getString("CONTACT"));

                            locationarray.add(contc);
                            markerLatitude = Double.parseDouble(contc.getLatitude());
                            markerLongitude = Double.parseDouble(contc.getLongitude());
                            LatLng customerMarker = new LatLng(markerLatitude, markerLongitude);
                            mMap.addMarker(new MarkerOptions()
                                    .position(customerMarker)
                                    .title(contc.getAREA_NAME())
                                    .snippet("Zone / Division: " + contc.getZONE() + "/" + contc.getDIV() + "\n" +
                                            "Contact    :" + contc.getCP_MOBILE()));
                            mMap.moveCamera(CameraUpdateFactory.newLatLng(customerMarker));

                            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                                // Use default InfoWindow frame
                                @Override
                                public View getInfoWindow(Marker marker) {
                                    return null;
                                }

                                // Defines the contents of the InfoWindow
                                @Override
                                public View getInfoContents(Marker marker) {
                                    Context context = getApplicationContext();

                                    LinearLayout info = new LinearLayout(context);
                                    info.setOrientation(LinearLayout.VERTICAL);

                                    TextView title = new TextView(context);
                                    title.setTextColor(Color.RED);
                                    title.setGravity(Gravity.CENTER);
                                    title.setTypeface(null, Typeface.BOLD);
                                    title.setText(marker.getTitle());

                                    TextView snippet = new TextView(context);
                                    snippet.setTextColor(Color.BLUE);
                                    snippet.setText(marker.getSnippet());

                                    info.addView(title);
                                    info.addView(snippet);
                                    return info;
                                }
                            });

                        }
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "No Data", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(activity.getApplicationContext(), Message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (success != null && tag.equals("UserRegistration17")) {
            // Reply for connectMaternity at position 16. DEPARTMENT is stored in CP_MOBILE and
            // shown under a Department label, TYPE is the title, and the address closes the
            // snippet.
            try {
                JSONObject obj = new JSONObject(success);
                final String ResultStatus = obj.getString("ResultStatus");
                final String Message = obj.getString("Message");
                if (ResultStatus.equalsIgnoreCase("true")) {
                    JSONArray jarray = obj.getJSONArray("ORG");
                    if (jarray != null && jarray.length() > 0) {
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject innerobj = jarray.getJSONObject(i);
                            LocationDetails contc = new LocationDetails();
                            contc.setAREA_NAME(innerobj.getString("ADDRESS"));
                            contc.setLatitude(innerobj.getString("LATIT"));
                            contc.setLongitude(innerobj.getString("LONGIT"));
                            contc.setZONE(innerobj.getString("ZONE"));
                            contc.setDIV(innerobj.getString("DIVISION"));
                            contc.setCP_MOBILE(innerobj.getString("DEPARTMENT"));
                            contc.setWHETHER_MAINTAINED(innerobj.getString("TYPE"));

                            locationarray.add(contc);
                            markerLatitude = Double.parseDouble(contc.getLatitude());
                            markerLongitude = Double.parseDouble(contc.getLongitude());
                            LatLng customerMarker = new LatLng(markerLatitude, markerLongitude);
                            mMap.addMarker(new MarkerOptions()
                                    .position(customerMarker)
                                    .title(contc.getWHETHER_MAINTAINED())
                                    .snippet("Zone / Division: " + contc.getZONE() + "/" + contc.getDIV() + "\n" +
                                            "Department    :" + contc.getCP_MOBILE() + "\n" +
                                            "Address-: " + contc.getAREA_NAME()));
                            mMap.moveCamera(CameraUpdateFactory.newLatLng(customerMarker));

                            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                                // Use default InfoWindow frame
                                @Override
                                public View getInfoWindow(Marker marker) {
                                    return null;
                                }

                                // Defines the contents of the InfoWindow
                                @Override
                                public View getInfoContents(Marker marker) {
                                    Context context = getApplicationContext();

                                    LinearLayout info = new LinearLayout(context);
                                    info.setOrientation(LinearLayout.VERTICAL);

                                    TextView title = new TextView(context);
                                    title.setTextColor(Color.RED);
                                    title.setGravity(Gravity.CENTER);
                                    title.setTypeface(null, Typeface.BOLD);
                                    title.setText(marker.getTitle());

                                    TextView snippet = new TextView(context);
                                    snippet.setTextColor(Color.BLUE);
                                    snippet.setText(marker.getSnippet());

                                    info.addView(title);
                                    info.addView(snippet);
                                    return info;
                                }
                            });

                        }
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "No Data", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(activity.getApplicationContext(), Message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (success != null && tag.equals("UserRegistration18")) {
            // Reply for connectMed_uchc at position 17. LOCATION is stored in CP_MOBILE and shown
            // under a Location label, ASSET_NAME is the title, and the address closes the snippet.
            try {
                JSONObject obj = new JSONObject(success);
                final String ResultStatus = obj.getString("ResultStatus");
                final String Message = obj.getString("Message");
                if (ResultStatus.equalsIgnoreCase("true")) {
                    JSONArray jarray = obj.getJSONArray("ORG");
                    if (jarray != null && jarray.length() > 0) {
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject innerobj = jarray.getJSONObject(i);
                            LocationDetails contc = new LocationDetails();
                            contc.setAREA_NAME(innerobj.getString("ADDRESS"));
                            contc.setLatitude(innerobj.getString("LATIT"));
                            contc.setLongitude(innerobj.getString("LONGIT"));
                            contc.setZONE(innerobj.getString("ZONE"));
                            contc.setDIV(innerobj.getString("DIVISION"));
                            contc.setCP_MOBILE(innerobj.getString("LOCATION"));
                            contc.setWHETHER_MAINTAINED(innerobj.getString("ASSET_NAME"));

                            locationarray.add(contc);
                            markerLatitude = Double.parseDouble(contc.getLatitude());
                            markerLongitude = Double.parseDouble(contc.getLongitude());
                            LatLng customerMarker = new LatLng(markerLatitude, markerLongitude);
                            mMap.addMarker(new MarkerOptions()
                                    .position(customerMarker)
                                    .title(contc.getWHETHER_MAINTAINED())
                                    .snippet("Zone / Division: " + contc.getZONE() + "/" + contc.getDIV() + "\n" +
                                            "Location    :" + contc.getCP_MOBILE() + "\n" +
                                            "Address-: " + contc.getAREA_NAME()));
                            mMap.moveCamera(CameraUpdateFactory.newLatLng(customerMarker));

                            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                                // Use default InfoWindow frame
                                @Override
                                public View getInfoWindow(Marker marker) {
                                    return null;
                                }

                                // Defines the contents of the InfoWindow
                                @Override
                                public View getInfoContents(Marker marker) {
                                    Context context = getApplicationContext();

                                    LinearLayout info = new LinearLayout(context);
                                    info.setOrientation(LinearLayout.VERTICAL);

                                    TextView title = new TextView(context);
                                    title.setTextColor(Color.RED);
                                    title.setGravity(Gravity.CENTER);
                                    title.setTypeface(null, Typeface.BOLD);
                                    title.setText(marker.getTitle());

                                    TextView snippet = new TextView(context);
                                    snippet.setTextColor(Color.BLUE);
                                    snippet.setText(marker.getSnippet());

                                    info.addView(title);
                                    info.addView(snippet);
                                    return info;
                                }
                            });

                        }
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "No Data", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(activity.getApplicationContext(), Message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else if (success != null && tag.equals("UserRegistration19")) {
            // Reply for connectUPHC at position 18. The address is the title, and the snippet has
            // two lines: zone/division and the DEPARTMENT value.
            try {
                JSONObject obj = new JSONObject(success);
                final String ResultStatus = obj.getString("ResultStatus");
                final String Message = obj.getString("Message");
                if (ResultStatus.equalsIgnoreCase("true")) {
                    JSONArray jarray = obj.getJSONArray("ORG");
                    if (jarray != null && jarray.length() > 0) {
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject innerobj = jarray.getJSONObject(i);
                            LocationDetails contc = new LocationDetails();
                            contc.setAREA_NAME(innerobj.getString("ADDRESS"));
                            contc.setLatitude(innerobj.getString("LATIT"));
                            contc.setLongitude(innerobj.getString("LONGIT"));
                            contc.setZONE(innerobj.getString("ZONE"));
                            contc.setDIV(innerobj.getString("DIVISION"));
                            contc.setCP_MOBILE(innerobj.getString("DEPARTMENT"));

                            locationarray.add(contc);
                            markerLatitude = Double.parseDouble(contc.getLatitude());
                            markerLongitude = Double.parseDouble(contc.getLongitude());
                            LatLng customerMarker = new LatLng(markerLatitude, markerLongitude);
                            mMap.addMarker(new MarkerOptions()
                                    .position(customerMarker)
                                    .title(contc.getAREA_NAME())
                                    .snippet("Zone / Division: " + contc.getZONE() + "/" + contc.getDIV() + "\n" +
                                            "Department    :" + contc.getCP_MOBILE()));
                            mMap.moveCamera(CameraUpdateFactory.newLatLng(customerMarker));

                            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                                // Use default InfoWindow frame
                                @Override
                                public View getInfoWindow(Marker marker) {
                                    return null;
                                }

                                // Defines the contents of the InfoWindow
                                @Override
                                public View getInfoContents(Marker marker) {
                                    Context context = getApplicationContext();

                                    LinearLayout info = new LinearLayout(context);
                                    info.setOrientation(LinearLayout.VERTICAL);

                                    TextView title = new TextView(context);
                                    title.setTextColor(Color.RED);
                                    title.setGravity(Gravity.CENTER);
                                    title.setTypeface(null, Typeface.BOLD);
                                    title.setText(marker.getTitle());

                                    TextView snippet = new TextView(context);
                                    snippet.setTextColor(Color.BLUE);
                                    snippet.setText(marker.getSnippet());

                                    info.addView(title);
                                    info.addView(snippet);
                                    return info;
                                }
                            });

                        }
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "No Data", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(activity.getApplicationContext(), Message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (success != null && tag.equals("UserRegistration20")) {
            // Reply for connectBIN at position 19. AREA_NAME, ZONE_CODE and DIV_CODE fill the
            // area, zone and division; LOC_NAME, BIN_NO and STREET_NAME fill CP_MOBILE, CP_PHONENO
            // and WHETHER_MAINTAINED.
            try {
                JSONObject obj = new JSONObject(success);
                final String ResultStatus = obj.getString("ResultStatus");
                final String Message = obj.getString("Message");
                if (ResultStatus.equalsIgnoreCase("true")) {
                    JSONArray jarray = obj.getJSONArray("ORG");
                    if (jarray != null && jarray.length() > 0) {
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject innerobj = jarray.getJSONObject(i);
                            LocationDetails contc = new LocationDetails();
                            contc.setAREA_NAME(innerobj.getString("AREA_NAME"));
                            contc.setLatitude(innerobj.getString("LATIT"));
                            contc.setLongitude(innerobj.getString("LONGIT"));
                            contc.setZONE(innerobj.getString("ZONE_CODE"));
                            contc.setDIV(innerobj.getString("DIV_CODE"));
                            contc.setCP_MOBILE(innerobj.getString("LOC_NAME"));
                            contc.setCP_PHONENO(innerobj.getString("BIN_NO"));
                            contc.setWHETHER_MAINTAINED(innerobj.getString("STREET_NAME"));

                            locationarray.add(contc);
                            markerLatitude = Double.parseDouble(contc.getLatitude());
                            markerLongitude = Double.parseDouble(contc.getLongitude());
                            LatLng customerMarker = new LatLng(markerLatitude, markerLongitude);
                            // The title joins three fields with commas and no spaces. For example,
                            // AREA_NAME "North", LOC_NAME "Park" and STREET_NAME "Main" give
                            // "North,Park,Main". LOC_NAME appears again in the snippet, with
                            // BIN_NO on the last line.
                            mMap.addMarker(new MarkerOptions()
                                    .position(customerMarker)
                                    .title(contc.getAREA_NAME()+","+contc.getCP_MOBILE()+","+contc.getWHETHER_MAINTAINED())
                                    .snippet("Zone / Division: " + contc.getZONE() + "/" + contc.getDIV() + "\n" +
                                            "Location    :" + contc.getCP_MOBILE() + "\n" +
                                            "BIN NO-: " + contc.getCP_PHONENO()));
                            mMap.moveCamera(CameraUpdateFactory.newLatLng(customerMarker));

                            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                                // Use default InfoWindow frame
                                @Override
                                public View getInfoWindow(Marker marker) {
                                    return null;
                                }

                                // Defines the contents of the InfoWindow
                                @Override
                                public View getInfoContents(Marker marker) {
                                    Context context = getApplicationContext();

                                    LinearLayout info = new LinearLayout(context);
                                    info.setOrientation(LinearLayout.VERTICAL);

                                    TextView title = new TextView(context);
                                    title.setTextColor(Color.RED);
                                    title.setGravity(Gravity.CENTER);
                                    title.setTypeface(null, Typeface.BOLD);
                                    title.setText(marker.getTitle());

                                    TextView snippet = new TextView(context);
                                    snippet.setTextColor(Color.BLUE);
                                    snippet.setText(marker.getSnippet());

                                    info.addView(title);
                                    info.addView(snippet);
                                    return info;
                                }
                            });

                        }
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "No Data", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(activity.getApplicationContext(), Message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (success != null && tag.equals("UserRegistration21")) {
            // Reply for connectBiogasplant at position 20. TYPE is stored as AREA_NAME and used as
            // the title. ZONE and WARD fill the zone and division, and LOCATION and STR_NAME fill
            // the location line.
            try {
                JSONObject obj = new JSONObject(success);
                final String ResultStatus = obj.getString("ResultStatus");
                final String Message = obj.getString("Message");
                if (ResultStatus.equalsIgnoreCase("true")) {
                    JSONArray jarray = obj.getJSONArray("ORG");
                    if (jarray != null && jarray.length() > 0) {
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject innerobj = jarray.getJSONObject(i);
                            LocationDetails contc = new LocationDetails();
                            contc.setAREA_NAME(innerobj.getString("TYPE"));
                            contc.setLatitude(innerobj.getString("LATIT"));
                            contc.setLongitude(innerobj.getString("LONGIT"));
                            contc.setZONE(innerobj.getString("ZONE"));
                            contc.setDIV(innerobj.getString("WARD"));
                            contc.setCP_MOBILE(innerobj.getString("LOCATION"));
                            contc.setWHETHER_MAINTAINED(innerobj.getString("STR_NAME"));

                            locationarray.add(contc);
                            markerLatitude = Double.parseDouble(contc.getLatitude());
                            markerLongitude = Double.parseDouble(contc.getLongitude());
                            LatLng customerMarker = new LatLng(markerLatitude, markerLongitude);
                            // The location line puts the street first. For example, STR_NAME
                            // "Main" and LOCATION "Park" give a location line ending in
                            // "Main,Park".
                            mMap.addMarker(new MarkerOptions()
                                    .position(customerMarker)
                                    .title(contc.getAREA_NAME())
                                    .snippet("Zone / Division: " + contc.getZONE() + "/" + contc.getDIV() + "\n" +
                                            "Location    :" + contc.getWHETHER_MAINTAINED() + "," + contc.getCP_MOBILE()));
                            mMap.moveCamera(CameraUpdateFactory.newLatLng(customerMarker));

                            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                                // Use default InfoWindow frame
                                @Override
                                public View getInfoWindow(Marker marker) {
                                    return null;
                                }

                                // Defines the contents of the InfoWindow
                                @Override
                                public View getInfoContents(Marker marker) {
                                    Context context = getApplicationContext();

                                    LinearLayout info = new LinearLayout(context);
                                    info.setOrientation(LinearLayout.VERTICAL);

                                    TextView title = new TextView(context);
                                    title.setTextColor(Color.RED);
                                    title.setGravity(Gravity.CENTER);
                                    title.setTypeface(null, Typeface.BOLD);
                                    title.setText(marker.getTitle());

                                    TextView snippet = new TextView(context);
                                    snippet.setTextColor(Color.BLUE);
                                    snippet.setText(marker.getSnippet());

                                    info.addView(title);
                                    info.addView(snippet);
                                    return info;
                                }
                            });

                        }
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "No Data", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(activity.getApplicationContext(), Message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (success != null && tag.equals("UserRegistration22")) {
            // Reply for connectBioMethPlant at position 21. It matches the tag 21 branch except
            // that the zone comes from the key ZN.
            try {
                JSONObject obj = new JSONObject(success);
                final String ResultStatus = obj.getString("ResultStatus");
                final String Message = obj.getString("Message");
                if (ResultStatus.equalsIgnoreCase("true")) {
                    JSONArray jarray = obj.getJSONArray("ORG");
                    if (jarray != null && jarray.length() > 0) {
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject innerobj = jarray.getJSONObject(i);
                            LocationDetails contc = new LocationDetails();
                            contc.setAREA_NAME(innerobj.getString("TYPE"));
                            contc.setLatitude(innerobj.getString("LATIT"));
                            contc.setLongitude(innerobj.getString("LONGIT"));
                            contc.setZONE(innerobj.getString("ZN"));
                            contc.setDIV(innerobj.getString("WARD"));
                            contc.setCP_MOBILE(innerobj.getString("LOCATION"));
                            contc.setWHETHER_MAINTAINED(innerobj.getString("STR_NAME"));

                            locationarray.add(contc);
                            markerLatitude = Double.parseDouble(contc.getLatitude());
                            markerLongitude = Double.parseDouble(contc.getLongitude());
                            LatLng customerMarker = new LatLng(markerLatitude, markerLongitude);
                            mMap.addMarker(new MarkerOptions()
                                    .position(customerMarker)
                                    .title(contc.getAREA_NAME())
                                    .snippet("Zone / Division: " + contc.getZONE() + "/" + contc.getDIV() + "\n" +
                                            "Location    :" + contc.getWHETHER_MAINTAINED() + "," + contc.getCP_MOBILE()));
                            mMap.moveCamera(CameraUpdateFactory.newLatLng(customerMarker));

                            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                                // Use default InfoWindow frame
                                @Override
                                public View getInfoWindow(Marker marker) {
                                    return null;
                                }

                                // Defines the contents of the InfoWindow
                                @Override
                                public View getInfoContents(Marker marker) {
                                    Context context = getApplicationContext();

                                    LinearLayout info = new LinearLayout(context);
                                    info.setOrientation(LinearLayout.VERTICAL);

                                    TextView title = new TextView(context);
                                    title.setTextColor(Color.RED);
                                    title.setGravity(Gravity.CENTER);
                                    title.setTypeface(null, Typeface.BOLD);
                                    title.setText(marker.getTitle());

                                    TextView snippet = new TextView(context);
                                    snippet.setTextColor(Color.BLUE);
                                    snippet.setText(marker.getSnippet());

                                    info.addView(title);
                                    info.addView(snippet);
                                    return info;
                                }
                            });

                        }
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "No Data", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(activity.getApplicationContext(), Message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (success != null && tag.equals("UserRegistration23")) {
            // Reply for connectCompostingYard at position 22. It matches the tag 21 branch except
            // that the zone comes from the key ZONN.
            try {
                JSONObject obj = new JSONObject(success);
                final String ResultStatus = obj.getString("ResultStatus");
                final String Message = obj.getString("Message");
                if (ResultStatus.equalsIgnoreCase("true")) {
                    JSONArray jarray = obj.getJSONArray("ORG");
                    if (jarray != null && jarray.length() > 0) {
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject innerobj = jarray.getJSONObject(i);
                            LocationDetails contc = new LocationDetails();
                            contc.setAREA_NAME(innerobj.getString("TYPE"));
                            contc.setLatitude(innerobj.getString("LATIT"));
                            contc.setLongitude(innerobj.getString("LONGIT"));
                            contc.setZONE(innerobj.getString("ZONN"));
                            contc.setDIV(innerobj.getString("WARD"));
                            contc.setCP_MOBILE(innerobj.getString("LOCATION"));
                            contc.setWHETHER_MAINTAINED(innerobj.getString("STR_NAME"));

                            locationarray.add(contc);
                            markerLatitude = Double.parseDouble(contc.getLatitude());
                            markerLongitude = Double.parseDouble(contc.getLongitude());
                            LatLng customerMarker = new LatLng(markerLatitude, markerLongitude);
                            mMap.addMarker(new MarkerOptions()
                                    .position(customerMarker)
                                    .title(contc.getAREA_NAME())
                                    .snippet("Zone / Division: " + contc.getZONE() + "/" + contc.getDIV() + "\n" +
                                            "Location    :" + contc.getWHETHER_MAINTAINED() + "," + contc.getCP_MOBILE()));
                            mMap.moveCamera(CameraUpdateFactory.newLatLng(customerMarker));

                            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                                // Use default InfoWindow frame
                                @Override
                                public View getInfoWindow(Marker marker) {
                                    return null;
                                }

                                // Defines the contents of the InfoWindow
                                @Override
                                public View getInfoContents(Marker marker) {
                                    Context context = getApplicationContext();

                                    LinearLayout info = new LinearLayout(context);
                                    info.setOrientation(LinearLayout.VERTICAL);

                                    TextView title = new TextView(context);
                                    title.setTextColor(Color.RED);
                                    title.setGravity(Gravity.CENTER);
                                    title.setTypeface(null, Typeface.BOLD);
                                    title.setText(marker.getTitle());

                                    TextView snippet = new TextView(context);
                                    snippet.setTextColor(Color.BLUE);
                                    snippet.setText(marker.getSnippet());

                                    info.addView(title);
                                    info.addView(snippet);
                                    return info;
                                }
                            });

                        }
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "No Data", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(activity.getApplicationContext(), Message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (success != null && tag.equals("UserRegistration24")) {
            // Reply for connectDumppingGround at position 23. ADDRESS is the title, ZONE and DIV
            // fill the zone and division, and DEPARTMENT is shown on a second line.
            try {
                JSONObject obj = new JSONObject(success);
                final String ResultStatus = obj.getString("ResultStatus");
                final String Message = obj.getString("Message");
                if (ResultStatus.equalsIgnoreCase("true")) {
                    JSONArray jarray = obj.getJSONArray("ORG");
                    if (jarray != null && jarray.length() > 0) {
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject innerobj = jarray.getJSONObject(i);
                            LocationDetails contc = new LocationDetails();
                            contc.setAREA_NAME(innerobj.getString("ADDRESS"));
                            contc.setLatitude(innerobj.getString("LATIT"));
                            contc.setLongitude(innerobj.getString("LONGIT"));
                            contc.setZONE(innerobj.getString("ZONE"));
                            contc.setDIV(innerobj.getString("DIV"));
                            contc.setCP_MOBILE(innerobj.getString("DEPARTMENT"));

                            locationarray.add(contc);
                            markerLatitude = Double.parseDouble(contc.getLatitude());
                            markerLongitude = Double.parseDouble(contc.getLongitude());
                            LatLng customerMarker = new LatLng(markerLatitude, markerLongitude);
                            mMap.addMarker(new MarkerOptions()
                                    .position(customerMarker)
                                    .title(contc.getAREA_NAME())
                                    .snippet("Zone / Division: " + contc.getZONE() + "/" + contc.getDIV() + "\n" +
                                            "Department    :" + contc.getCP_MOBILE()));
                            mMap.moveCamera(CameraUpdateFactory.newLatLng(customerMarker));

                            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                                // Use default InfoWindow frame
                                @Override
                                public View getInfoWindow(Marker marker) {
                                    return null;
                                }

                                // Defines the contents of the InfoWindow
                                @Override
                                public View getInfoContents(Marker marker) {
                                    Context context = getApplicationContext();

                                    LinearLayout info = new LinearLayout(context);
                                    info.setOrientation(LinearLayout.VERTICAL);

                                    TextView title = new TextView(context);
                                    title.setTextColor(Color.RED);
                                    title.setGravity(Gravity.CENTER);
                                    title.setTypeface(null, Typeface.BOLD);
                                    title.setText(marker.getTitle());

                                    TextView snippet = new TextView(context);
                                    snippet.setTextColor(Color.BLUE);
                                    snippet.setText(marker.getSnippet());

                                    info.addView(title);
                                    info.addView(snippet);
                                    return info;
                                }
                            });

                        }
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "No Data", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(activity.getApplicationContext(), Message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (success != null && tag.equals("UserRegistration25")) {
            // Reply for connectGeneralStore at position 24. It matches the tag 24 branch except
            // that the division comes from DIVISION instead of DIV.
            try {
                JSONObject obj = new JSONObject(success);
                final String ResultStatus = obj.getString("ResultStatus");
                final String Message = obj.getString("Message");
                if (ResultStatus.equalsIgnoreCase("true")) {
                    JSONArray jarray = obj.getJSONArray("ORG");
                    if (jarray != null && jarray.length() > 0) {
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject innerobj = jarray.getJSONObject(i);
                            LocationDetails contc = new LocationDetails();
                            contc.setAREA_NAME(innerobj.getString("ADDRESS"));
                            contc.setLatitude(innerobj.getString("LATIT"));
                            contc.setLongitude(innerobj.getString("LONGIT"));
                            contc.setZONE(innerobj.getString("ZONE"));
                            contc.setDIV(innerobj.getString("DIVISION"));
                            contc.setCP_MOBILE(innerobj.getString("DEPARTMENT"));

                            locationarray.add(contc);
                            markerLatitude = Double.parseDouble(contc.getLatitude());
                            markerLongitude = Double.parseDouble(contc.getLongitude());
                            LatLng customerMarker = new LatLng(markerLatitude, markerLongitude);
                            mMap.addMarker(new MarkerOptions()
                                    .position(customerMarker)
                                    .title(contc.getAREA_NAME())
                                    .snippet("Zone / Division: " + contc.getZONE() + "/" + contc.getDIV() + "\n" +
                                            "Department    :" + contc.getCP_MOBILE()));
                            mMap.moveCamera(CameraUpdateFactory.newLatLng(customerMarker));

                            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                                // Use default InfoWindow frame
                                @Override
                                public View getInfoWindow(Marker marker) {
                                    return null;
                                }

                                // Defines the contents of the InfoWindow
                                @Override
                                public View getInfoContents(Marker marker) {
                                    Context context = getApplicationContext();

                                    LinearLayout info = new LinearLayout(context);
                                    info.setOrientation(LinearLayout.VERTICAL);

                                    TextView title = new TextView(context);
                                    title.setTextColor(Color.RED);
                                    title.setGravity(Gravity.CENTER);
                                    title.setTypeface(null, Typeface.BOLD);
                                    title.setText(marker.getTitle());

                                    TextView snippet = new TextView(context);
                                    snippet.setTextColor(Color.BLUE);
                                    snippet.setText(marker.getSnippet());

                                    info.addView(title);
                                    info.addView(snippet);
                                    return info;
                                }
                            });

                        }
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "No Data", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(activity.getApplicationContext(), Message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (success != null && tag.equals("UserRegistration26")) {
            // Reply for connectOrdinaryComposting at position 25. TYPE is the title and LOCATION
            // the second line. No division key is read, so the snippet starts with "Zone : " and
            // shows only ZONE there.
            try {
                JSONObject obj = new JSONObject(success);
                final String ResultStatus = obj.getString("ResultStatus");
                final String Message = obj.getString("Message");
                if (ResultStatus.equalsIgnoreCase("true")) {
                    JSONArray jarray = obj.getJSONArray("ORG");
                    if (jarray != null && jarray.length() > 0) {
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject innerobj = jarray.getJSONObject(i);
                            LocationDetails contc = new LocationDetails();
                            contc.setAREA_NAME(innerobj.getString("TYPE"));
                            contc.setLatitude(innerobj.getString("LATIT"));
                            contc.setLongitude(innerobj.getString("LONGIT"));
                            contc.setZONE(innerobj.getString("ZONE"));

                            contc.setCP_MOBILE(innerobj.getString("LOCATION"));

                            locationarray.add(contc);
                            markerLatitude = Double.parseDouble(contc.getLatitude());
                            markerLongitude = Double.parseDouble(contc.getLongitude());
                            LatLng customerMarker = new LatLng(markerLatitude, markerLongitude);
                            mMap.addMarker(new MarkerOptions()
                                    .position(customerMarker)
                                    .title(contc.getAREA_NAME())
                                    .snippet("Zone : " + contc.getZONE() + "\n" +

                                            "Location    :" + contc.getCP_MOBILE()));
                            mMap.moveCamera(CameraUpdateFactory.newLatLng(customerMarker));

                            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                                // Use default InfoWindow frame
                                @Override
                                public View getInfoWindow(Marker marker) {
                                    return null;
                                }

                                // Defines the contents of the InfoWindow
                                @Override
                                public View getInfoContents(Marker marker) {
                                    Context context = getApplicationContext();

                                    LinearLayout info = new LinearLayout(context);
                                    info.setOrientation(LinearLayout.VERTICAL);

                                    TextView title = new TextView(context);
                                    title.setTextColor(Color.RED);
                                    title.setGravity(Gravity.CENTER);
                                    title.setTypeface(null, Typeface.BOLD);
                                    title.setText(marker.getTitle());

                                    TextView snippet = new TextView(context);
                                    snippet.setTextColor(Color.BLUE);
                                    snippet.setText(marker.getSnippet());

                                    info.addView(title);
                                    info.addView(snippet);
                                    return info;
                                }
                            });

                        }
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "No Data", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(activity.getApplicationContext(), Message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (success != null && tag.equals("UserRegistration27")) {
            // Reply for connectResourceRecoveryCentre at position 26. It reads the same keys and
            // builds the same two-line snippet as the tag 26 branch.
            try {
                JSONObject obj = new JSONObject(success);
                final String ResultStatus = obj.getString("ResultStatus");
                final String Message = obj.getString("Message");
                if (ResultStatus.equalsIgnoreCase("true")) {
                    JSONArray jarray = obj.getJSONArray("ORG");
                    if (jarray != null && jarray.length() > 0) {
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject innerobj = jarray.getJSONObject(i);
                            LocationDetails contc = new LocationDetails();
                            contc.setAREA_NAME(innerobj.getString("TYPE"));
                            contc.setLatitude(innerobj.getString("LATIT"));
                            contc.setLongitude(innerobj.getString("LONGIT"));
                            contc.setZONE(innerobj.getString("ZONE"));

                            contc.setCP_MOBILE(innerobj.getString("LOCATION"));

                            locationarray.add(contc);
                            markerLatitude = Double.parseDouble(contc.getLatitude());
                            markerLongitude = Double.parseDouble(contc.getLongitude());
                            LatLng customerMarker = new LatLng(markerLatitude, markerLongitude);
                            mMap.addMarker(new MarkerOptions()
                                    .position(customerMarker)
                                    .title(contc.getAREA_NAME())
                                    .snippet("Zone : " + contc.getZONE() + "\n" +

                                            "Location    :" + contc.getCP_MOBILE()));
                            mMap.moveCamera(CameraUpdateFactory.newLatLng(customerMarker));

                            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                                // Use default InfoWindow frame
                                @Override
                                public View getInfoWindow(Marker marker) {
                                    return null;
                                }

                                // Defines the contents of the InfoWindow
                                @Override
                                public View getInfoContents(Marker marker) {
                                    Context context = getApplicationContext();

                                    LinearLayout info = new LinearLayout(context);
                                    info.setOrientation(LinearLayout.VERTICAL);

                                    TextView title = new TextView(context);
                                    title.setTextColor(Color.RED);
                                    title.setGravity(Gravity.CENTER);
                                    title.setTypeface(null, Typeface.BOLD);
                                    title.setText(marker.getTitle());

                                    TextView snippet = new TextView(context);
                                    snippet.setTextColor(Color.BLUE);
                                    snippet.setText(marker.getSnippet());

                                    info.addView(title);
                                    info.addView(snippet);
                                    return info;
                                }
                            });

                        }
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "No Data", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(activity.getApplicationContext(), Message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }  else if (success != null && tag.equals("UserRegistration28")) {
            // Reply for connectVermiComposting at position 27, the last branch. It matches the tag
            // 23 branch: ZONN for the zone, WARD for the division, and STR_NAME joined with
            // LOCATION on the location line.
            try {
                JSONObject obj = new JSONObject(success);
                final String ResultStatus = obj.getString("ResultStatus");
                final String Message = obj.getString("Message");
                if (ResultStatus.equalsIgnoreCase("true")) {
                    JSONArray jarray = obj.getJSONArray("ORG");
                    if (jarray != null && jarray.length() > 0) {
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject innerobj = jarray.getJSONObject(i);
                            LocationDetails contc = new LocationDetails();
                            contc.setAREA_NAME(innerobj.getString("TYPE"));
                            contc.setLatitude(innerobj.getString("LATIT"));
                            contc.setLongitude(innerobj.getString("LONGIT"));
                            contc.setZONE(innerobj.getString("ZONN"));
                            contc.setDIV(innerobj.getString("WARD"));
                            contc.setCP_MOBILE(innerobj.getString("LOCATION"));
                            contc.setWHETHER_MAINTAINED(innerobj.getString("STR_NAME"));

                            locationarray.add(contc);
                            markerLatitude = Double.parseDouble(contc.getLatitude());
                            markerLongitude = Double.parseDouble(contc.getLongitude());
                            LatLng customerMarker = new LatLng(markerLatitude, markerLongitude);
                            mMap.addMarker(new MarkerOptions()
                                    .position(customerMarker)
                                    .title(contc.getAREA_NAME())
                                    .snippet("Zone / Division: " + contc.getZONE() + "/" + contc.getDIV() + "\n" +
                                            "Location    :" + contc.getWHETHER_MAINTAINED() + "," + contc.getCP_MOBILE()));
                            mMap.moveCamera(CameraUpdateFactory.newLatLng(customerMarker));

                            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                                // Use default InfoWindow frame
                                @Override
                                public View getInfoWindow(Marker marker) {
                                    return null;
                                }

                                // Defines the contents of the InfoWindow
                                @Override
                                public View getInfoContents(Marker marker) {
                                    Context context = getApplicationContext();

                                    LinearLayout info = new LinearLayout(context);
                                    info.setOrientation(LinearLayout.VERTICAL);

                                    TextView title = new TextView(context);
                                    title.setTextColor(Color.RED);
                                    title.setGravity(Gravity.CENTER);
                                    title.setTypeface(null, Typeface.BOLD);
                                    title.setText(marker.getTitle());

                                    TextView snippet = new TextView(context);
                                    snippet.setTextColor(Color.BLUE);
                                    snippet.setText(marker.getSnippet());

                                    info.addView(title);
                                    info.addView(snippet);
                                    return info;
                                }
                            });

                        }
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "No Data", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(activity.getApplicationContext(), Message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
    @Override
    public void failure() {

    }

    /**
     * Runs when the spinner selection changes, and once more from onMapReady for a deferred
     * selection. It ignores its position argument, reads the spinner's current position, clears
     * the map, and calls the matching connect method when the coordinates are known.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {

        // Without a map, neither markers nor camera moves are possible, so the choice is
        // remembered and the method returns early; onMapReady calls back in.
        if (mMap == null) {
            mSelectionPending = true;
            return;
        }
        // Markers from the previous category are removed here because success only adds markers.
        mMap.clear();
        mSprPlaceType.getSelectedItemPosition();
        // Same position-to-method table as the destination listener. Position n sends tag
        // UserRegistration n+1, except that positions 4 and 5 send tags 6 and 5.
        if(mSprPlaceType.getSelectedItemPosition()==0)
        {
            if (currentLat!=null&&currentLng!=null) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                connectWaterbody();
            }
        }
        else if(mSprPlaceType.getSelectedItemPosition()==1)
        {
            if (currentLat!=null&&currentLng!=null) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));

            }
            // In this branch only the camera move depends on the coordinate check. connecticds is
            // called whether or not the coordinates are set.
            connecticds();
        }
        else if(mSprPlaceType.getSelectedItemPosition()==2)
        {
            if (currentLat!=null&&currentLng!=null) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                connectAmmakudineer();
            }
        }
        else if(mSprPlaceType.getSelectedItemPosition()==3)
        {
            if (currentLat!=null&&currentLng!=null) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                connectAmmaunavagam();
            }
        }else if(mSprPlaceType.getSelectedItemPosition()==4)
        {
            // Position 4 calls connectSchool, whose reply arrives under tag UserRegistration6.
            if (currentLat!=null&&currentLng!=null) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                connectSchool();
            }
        } else if(mSprPlaceType.getSelectedItemPosition()==5)
        {
            // Position 5 calls connectAnimalBcc, whose reply arrives under tag UserRegistration5.
            if (currentLat!=null&&currentLng!=null) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                connectAnimalBcc();
            }
        }else if(mSprPlaceType.getSelectedItemPosition()==6)
        {
            if (currentLat!=null&&currentLng!=null) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                connectAyurvedam();
            }
        }else if(mSprPlaceType.getSelectedItemPosition()==7)
        {
            if (currentLat!=null&&currentLng!=null) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                connectHomeopathy();
            }
        }else if(mSprPlaceType.getSelectedItemPosition()==8)
        {
            if (currentLat!=null&&currentLng!=null) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                connectHealth_lab();
            }
        }else if(mSprPlaceType.getSelectedItemPosition()==9)
        {
            if (currentLat!=null&&currentLng!=null) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                connectSiddha();
            }
        }else if(mSprPlaceType.getSelectedItemPosition()==10)
        {
            if (currentLat!=null&&currentLng!=null) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                connectSlaughterhouse();
            }
        }else if(mSprPlaceType.getSelectedItemPosition()==11)
        {
            if (currentLat!=null&&currentLng!=null) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                connectBurialgound();
            }
        }else if(mSprPlaceType.getSelectedItemPosition()==12)
        {
            if (currentLat!=null&&currentLng!=null) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                connectNightShelter();
            }
        }else if(mSprPlaceType.getSelectedItemPosition()==13)
        {
            if (currentLat!=null&&currentLng!=null) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                connectHealth_TB();
            }
        }else if(mSprPlaceType.getSelectedItemPosition()==14)
        {
            if (currentLat!=null&&currentLng!=null) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                connectUnani_Dispensary();
            }
        }else if(mSprPlaceType.getSelectedItemPosition()==15)
        {
            if (currentLat!=null&&currentLng!=null) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                connectVeterinary_public();
            }
        }else if(mSprPlaceType.getSelectedItemPosition()==16)
        {
            if (currentLat!=null&&currentLng!=null) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                connectMaternity();
            }
        }else if(mSprPlaceType.getSelectedItemPosition()==17)
        {
            if (currentLat!=null&&currentLng!=null) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                connectMed_uchc();
            }
        }else if(mSprPlaceType.getSelectedItemPosition()==18)
        {
            if (currentLat!=null&&currentLng!=null) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                connectUPHC();
            }
        }else if(mSprPlaceType.getSelectedItemPosition()==19)
        {
            if (currentLat!=null&&currentLng!=null) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                // Position 19 calls connectBIN, whose markers carry the comma-joined titles built
                // in the tag 20 branch.
                connectBIN();
            }
        }else if(mSprPlaceType.getSelectedItemPosition()==20)
        {
            if (currentLat!=null&&currentLng!=null) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                connectBiogasplant();
            }
        }else if(mSprPlaceType.getSelectedItemPosition()==21)
        {
            if (currentLat!=null&&currentLng!=null) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                connectBioMethPlant();
            }
        }else if(mSprPlaceType.getSelectedItemPosition()==22)
        {
            if (currentLat!=null&&currentLng!=null) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                connectCompostingYard();
            }
        }else if(mSprPlaceType.getSelectedItemPosition()==23)
        {
            if (currentLat!=null&&currentLng!=null) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                connectDumppingGround();
            }
        }else if(mSprPlaceType.getSelectedItemPosition()==24)
        {
            if (currentLat!=null&&currentLng!=null) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                connectGeneralStore();
            }
        }else if(mSprPlaceType.getSelectedItemPosition()==25)
        {
            if (currentLat!=null&&currentLng!=null) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                connectOrdinaryComposting();
            }
        }else if(mSprPlaceType.getSelectedItemPosition()==26)
        {
            if (currentLat!=null&&currentLng!=null) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                connectResourceRecoveryCentre();
            }
        }else if(mSprPlaceType.getSelectedItemPosition()==27)
        {
            if (currentLat!=null&&currentLng!=null) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLat, currentLng), 15));
                // Position 27 is the last entry. Any higher position falls through every branch
                // with the map already cleared.
                connectVermiComposting();
            }
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
