/*
 * Lets a user enter a 10-digit mobile number and starts a login for it, continuing to an OTP
 * screen when the server accepts it. On submit, connectToLoginServer posts the number, the
 * device's ANDROID_ID and the Firebase push token through IonCall with this fragment as listener.
 * The reply comes back to success() under the tag "Login", which on a "true" ResultStatus replaces
 * this fragment with OtpTaxActivity in the same container. mobileNumber fetches properties for the
 * number with Ion and Gson and hands them to TaxList, and the pull-parser helpers read name, od
 * and st elements.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.zenvodex.grivenancev2.Adapter.MySpinnerAdapter;
import com.zenvodex.grivenancev2.Firebase.NotificationUtils;
import com.zenvodex.grivenancev2.Helper.NullUtility;
import com.zenvodex.grivenancev2.Helper.UserSavedPreference;
import com.zenvodex.grivenancev2.Model.AndroidVersion;
import com.zenvodex.grivenancev2.Model.AssesseInfo;
import com.zenvodex.grivenancev2.Model.CommonTaxModel;
import com.zenvodex.grivenancev2.Model.CustomListAdapter;
import com.zenvodex.grivenancev2.Model.DataAdapter;
import com.zenvodex.grivenancev2.Model.RESP;
import com.zenvodex.grivenancev2.Model.Taxpojo;
import com.zenvodex.grivenancev2.NetworkUtility.Constants;
import com.zenvodex.grivenancev2.NetworkUtility.IonCall;
import com.zenvodex.grivenancev2.NetworkUtility.ServerResponseListener;
import com.zenvodex.grivenancev2.R;
import com.zenvodex.grivenancev2.Model.VolleySingleton;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class MobileNumberCompanyActivity extends Fragment implements ServerResponseListener {
    private UserSavedPreference userSavedPreference;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ProgressBar progressBar;
    private LinearLayout progressLayout;
    private ImageView mSearchIcon;
    private Snackbar snackbar;
    private List<String> divisionDataList;
    private List<String> zoneDataList;
    private List<CommonTaxModel> taxDataList;
    RequestQueue requestQueue;
    RESP resp;
    LinearLayout  parentLayout;
    private Button submitButton;
    private Spinner divisionSpinner, zoneSpinner;

    /**
     * Of these strings, mob is set on a valid submit and deviceId in initComponents; both go into
     * the login request body.
     */
    String zone, division, propertyaddrs, od, st, mobile, divisionId, zoneId,
            currentTax, arrearDue, totalDue, hy, currentDue, mob, name, propertyid,
            deviceId;
    private EditText billNoEditText, subBillNoEditText, Edtmobile;
    private List<String> divisionIdList, zoneIdList;
    private ArrayList<AndroidVersion> mArrayList;
    private DataAdapter mAdapter;
    private RecyclerView mRecyclerView;
    public ArrayList<String> asses;
    public ArrayList<String> halfyr;
    private JSONObject jsonParams;
    private IonCall call;
    private AlertDialog progressDialog;
    private MySpinnerAdapter adapter;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private String billText;
    private ImageView backButton;
    ArrayList<AssesseInfo> asses_list;

    /**
     * The parser factory and parser are created as instance initializers, so the fragment is
     * constructed with them ready.
     */
    private XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
    private XmlPullParser myparser = xmlFactoryObject.newPullParser();

    /**
     * Both initializers above can throw the checked XmlPullParserException, and Java makes every
     * constructor declare it for that reason.
     */
    public MobileNumberCompanyActivity() throws XmlPullParserException {
    }

    /**
     * Request code for the storage permission prompt; onRequestPermissionsResult reacts only to
     * results carrying this same value.
     */
    private int STORAGE_PERMISSION_CODE = 25;
    /**
     * Holds the inflated root view across onCreateView calls, so a view kept from an earlier pass
     * can be detached before a new one is built.
     */
    private View v;
    CustomListAdapter customListAdapter;
    /**
     * Target of the back button, assigned on each click.
     */
    private Fragment fragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the fragment is shown again, for example on return from the back stack, the old
        // view may still sit in a parent; removing it keeps that parent from holding a stale copy.
        if (v != null) {
            // The container argument is replaced by the old parent, so the inflation below takes
            // its layout params from that parent, or from none if it was null.
            container = (ViewGroup) v.getParent();
            if (container != null)
                container.removeView(v);
        }
        try {
            // attachToRoot is false because the FragmentManager adds the returned view to the
            // container itself.
            v = inflater.inflate(R.layout.activity_mobile_number_company, container, false);

            // Checked on every view creation, so the prompt reappears each time either storage
            // permission is still missing.
            if (!isReadGPSAllowed()) {
                //If permission is not enabled
                requestgpsPermission();
            }

            initComponents(v);

        }catch (InflateException e){
            // On an inflate failure initComponents is skipped and the earlier view, or null, is
            // returned.
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Returns true only when both WRITE_EXTERNAL_STORAGE and READ_EXTERNAL_STORAGE are granted;
     * one missing is enough for false.
     */
    private boolean isReadGPSAllowed() {

        //Getting the permission status
        int result1 = ContextCompat.checkSelfPermission(getActivity(), WRITE_EXTERNAL_STORAGE);
        int result2 = ContextCompat.checkSelfPermission(getActivity(), READ_EXTERNAL_STORAGE);

        //If permission is granted returning true
        if (result1 == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED)
            return true;

        //If permission is not granted returning false
        return false;
    }

    private void requestgpsPermission() {
        //And finally ask for the permission
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), WRITE_EXTERNAL_STORAGE) &&
                ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), READ_EXTERNAL_STORAGE)) {
        }

        // The request is issued whatever the rationale check returns, asking for both storage
        // permissions in one system dialog answered through onRequestPermissionsResult.
        requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);

    }

    //This method will be called when the user will tap on allow or deny
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //Checking the request code of our request
        if (requestCode == STORAGE_PERMISSION_CODE) {

            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                //Displaying a toast
                Toast.makeText(this.getActivity(), "Permission Granted", Toast.LENGTH_LONG).show();
            } else {
                //Displaying another toast if permission is not granted
                Toast.makeText(this.getActivity(), "Permission Denied", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Wires this fragment's own views and also looks up search_icon, tabs and viewpager in the
     * hosting activity, which must be an AppCompatActivity for the casts to hold.
     */
    private void initComponents(View view) {
        parentLayout = (LinearLayout) view.findViewById(R.id.ll1);
        progressLayout = (LinearLayout) view.findViewById(R.id.progress_layout1);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar_mobile);
        Edtmobile = (EditText) view.findViewById(R.id.mob_edit);
        mSearchIcon = (ImageView) ((AppCompatActivity) getActivity()).findViewById(R.id.search_icon);
        tabLayout = (TabLayout) ((AppCompatActivity) getActivity()).findViewById(R.id.tabs);
        // ProgressDialog is a subclass of AlertDialog, so it fits the progressDialog field; it is
        // shown during the login call and passed to IonCall.
        progressDialog = new ProgressDialog(getActivity(), R.style.Custom);

        // Must run before any submit, because connectToLoginServer reads deviceId.
        gettingDeviceId();

        requestQueue = VolleySingleton.getInstance(getActivity()).getRequestQueue();

        viewPager = (ViewPager) ((AppCompatActivity) getActivity()).findViewById(R.id.viewpager);

        backButton = (ImageView) view.findViewById(R.id.back_button);
        // Back replaces this fragment with CompanySearchActivity; addToBackStack lets the system
        // Back key return here.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
                fragment = new CompanySearchActivity();
                if (fragment != null) {
                    FragmentManager manager = getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.addToBackStack(null);
                    // The container id comes from the parent of this fragment's view, so the new
                    // fragment takes the same slot; getView() must already exist when this runs.
                    transaction.replace(((ViewGroup) (getView().getParent())).getId(),
                            fragment);
                    transaction.commit();
                }
            }
        });

        submitButton = (Button)view.findViewById(R.id.submit_button_mob);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Exactly 10 characters are submitted only when they are all digits. Any other
                // text shows the toast.
                if (!NullUtility.isNull(Edtmobile.getText().toString())) {
                    // For example, "9876543210" passes, "98765 4321" has a space and fails the
                    // digit pattern, and "987654321" has nine characters and fails the length
                    // check, both giving the toast.
                    if (Edtmobile.getText().toString().length() == 10
                            && Edtmobile.getText().toString().matches("[0-9]+")) {
                        mob = Edtmobile.getText().toString();
                        hideKeyboard(v);
                        // The keyboard is hidden first so it does not cover the progress dialog
                        // shown by the call.
                        connectToLoginServer();
                    } else {
                        Toast.makeText(getActivity(), "Please Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Mobile Number Should not be Empty", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Reads ANDROID_ID from Settings.Secure, which is sent as DeviceId with the login request.
     */
    private void  gettingDeviceId(){
        deviceId =  Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Builds the login body Username, DeviceId, PushnotificationId and DeviceType "1", then starts
     * the POST; if the push token is still null, org.json drops that key instead of storing it.
     */
    private void connectToLoginServer() {
        jsonParams = new JSONObject();
        try {
            jsonParams.put("Username", mob);
            jsonParams.put("DeviceId", deviceId);
            jsonParams.put("PushnotificationId", FirebaseInstanceId.getInstance().getToken());
            jsonParams.put("DeviceType", "1");

        } catch (JSONException e) {
            // A JSONException is only printed, and the call below still goes out with whatever
            // keys were already put.
            e.printStackTrace();
        }
        // The dialog is shown and the form hidden while the request runs; success() hides the
        // dialog and shows the form again.
        progressDialog.show();
        parentLayout.setVisibility(View.GONE);
        call = new IonCall();
        // Registering this fragment makes the reply arrive at success(), and the "Login" tag
        // passed below is what success() matches on.
        call.setListener(this);
        call.setnetworkCall(Constants.TEST_URL_USER_LOGIN, getActivity(), "POST", jsonParams,
                "Login", progressDialog, parentLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered under two separate filters; the single unregisterReceiver in
        // onPause removes both, since it drops every filter for that receiver.
        if (mRegistrationBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mRegistrationBroadcastReceiver,
                    new IntentFilter("registrationComplete"));
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mRegistrationBroadcastReceiver,
                    new IntentFilter("pushNotification"));
        }
        // Pending notifications are cleared each time this screen is resumed.
        NotificationUtils.clearNotifications(getActivity());
    }

    @Override
    public void onPause() {
        // Pairs with onResume so the receiver is registered only while the fragment is resumed.
        if (mRegistrationBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mRegistrationBroadcastReceiver);
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Dismissing here keeps a dialog still on screen from outliving the view when the fragment
        // is replaced mid-request.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }


    /**
     * Sends a GET with the entered number in the query string, waits up to 50 seconds, and gets
     * the body as a string together with the response headers for the status code.
     */
    private void mobileNumber() {
        Ion.with(this)
                .load("GET", "https://erp.municipal.example/ptis/external/collectionservice?channelID=3&serviceId=GetPropByMobile&ZONE=00&DIV_CD=000&OLD_BILL=00000&OLD_SUB=000&MOBILE_NO=" + mob + "&formatType=json")
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .asString().withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        if (e != null) {
                            e.printStackTrace();
                        } else if (result != null) {
                            // Only status 200 is parsed; 500, 400, 404, 401, 201 and 408 each map
                            // to a toast, and any other code shows nothing.
                            if (result.getHeaders().code() == 200) {
                                String resultPasrethis = result.getResult();

                                try {
                                    StringBuilder sb = new StringBuilder();
                                    sb.append(resultPasrethis);
                                    Gson gson = new GsonBuilder().create();

                                    // Gson maps the JSON body onto Taxpojo, whose RESP part
                                    // carries the AssesseInfo list passed on below.
                                    Taxpojo per = gson.fromJson(resultPasrethis.toString(), Taxpojo.class);
                                    resp = per.getRESP();

                                    asses_list = resp.getAssesseInfo();
                                    AssesseInfo assesseInfo = new AssesseInfo();

                                    // Each pass copies one entry's fields into the same
                                    // assesseInfo object, so after a list of three it holds the
                                    // third entry's values.
                                    for (int i = 0; i < asses_list.size(); i++) {
                                        assesseInfo.setName(asses_list.get(i).getName());
                                        assesseInfo.setSt(asses_list.get(i).getSt());
                                        assesseInfo.setBillId(asses_list.get(i).getBillId());
                                        assesseInfo.setOd(asses_list.get(i).getOd());
                                        assesseInfo.setOLD__PROPERTYID(asses_list.get(i).getOLD__PROPERTYID());
                                        assesseInfo.setPropAddr(asses_list.get(i).getPropAddr());
                                        assesseInfo.setPROPERTYID(asses_list.get(i).getPROPERTYID());
                                        assesseInfo.setWardId(asses_list.get(i).getWardId());
                                        assesseInfo.setZoneId(asses_list.get(i).getZoneId());
                                        assesseInfo.setSubNo(asses_list.get(i).getSubNo());
                                        assesseInfo.setHalfyears(asses_list.get(i).getHalfyears());
                                    }

                                    if (!assesseInfo.getBillId().equalsIgnoreCase(assesseInfo.getBillId())) {
                                        asses_list.add(assesseInfo);
                                    }

                                    // The progress views are hidden only inside the try, so a
                                    // parsing failure leaves them as they were.
                                    progressLayout.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.GONE);

                                    Fragment newFragment = new TaxList();
                                    Bundle bundle = new Bundle();
                                    // TaxList receives the whole list as a Serializable under the
                                    // key "halfyear".
                                    bundle.putSerializable("halfyear", asses_list);
                                    newFragment.setArguments(bundle);

                                    FragmentManager manager = getActivity().getSupportFragmentManager();
                                    FragmentTransaction transaction = manager.beginTransaction();
                                    transaction.addToBackStack(null);
                                    transaction.replace(((ViewGroup) (getView().getParent())).getId(),
                                            newFragment);
                                    transaction.commit();

                                } catch (Exception ex) {
                                    // Any exception from parsing, list access or the fragment
                                    // transaction lands here and is printed, with nothing shown to
                                    // the user.
                                    System.out.println("XML Pasing Excpetion = " + ex);
                                }

                            } else if (result.getHeaders().code() == 500) {

                                Toast.makeText(getActivity(), "Server Id Error", Toast.LENGTH_SHORT).show();
                            } else if (result.getHeaders().code() == 400) {
                                Toast.makeText(getActivity(), "Connection Validation Error", Toast.LENGTH_SHORT).show();
                            } else if (result.getHeaders().code() == 404) {
                                Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();
                            } else if (result.getHeaders().code() == 401) {
                                Toast.makeText(getActivity(), "Unauthorised Person", Toast.LENGTH_SHORT).show();
                            } else if (result.getHeaders().code() == 201) {
                                Toast.makeText(getActivity(), "Connection Error", Toast.LENGTH_SHORT).show();
                            } else if (result.getHeaders().code() == 408) {
                                Toast.makeText(getActivity(), "Time out Error", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }


    /**
     * Uses the window token of the given view, so any view attached to this window can be passed.
     */
    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Expects the parser on a <name> start tag with an empty namespace and returns its text; for
     * <name>abc</name> it returns "abc" and leaves the parser on </name>.
     */
    private String readTitle(XmlPullParser parser) throws IOException, XmlPullParserException {

        String title = null;
        parser.require(XmlPullParser.START_TAG, "", "name");
        title = readText(parser);

        parser.require(XmlPullParser.END_TAG, "", "name");
        return title;
    }

    /**
     * Checks the argument is at <RESP> and moves past it, then loops over myparser, sending name,
     * od and st to their readers and skipping any other element until an END_TAG; errors in the
     * loop are printed, and afterwards the argument must be at </RESP>.
     */
    private void readResp(XmlPullParser parser) throws IOException, XmlPullParserException {
        String name = null;
        parser.require(XmlPullParser.START_TAG, "", "RESP");
        parser.nextTag();

        try {
            int eventType = myparser.getEventType();
            try {
                while (myparser.next() != XmlPullParser.END_TAG) {
                    if (eventType == XmlPullParser.START_TAG) {
                        continue;
                    }
                    name = myparser.getName();
                    if (name.equals("name")) {
                        readTitle(myparser);
                    } else if (name.equals("od")) {
                        readOD(myparser);
                    } else if (name.equals("st")) {
                        readSt(myparser);
                    } else {
                        skip(myparser);
                    }
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        parser.require(XmlPullParser.END_TAG, "", "RESP");

    }

    /**
     * Same pattern as readTitle for an <od> element: start tag required, text read, end tag
     * required.
     */
    private String readOD(XmlPullParser parser) throws IOException, XmlPullParserException {

        String Odvalue = null;
        parser.require(XmlPullParser.START_TAG, "", "od");
        Odvalue = readText(parser);

        parser.require(XmlPullParser.END_TAG, "", "od");
        return Odvalue;
    }

    /**
     * Same pattern as readTitle for an <st> element.
     */
    private String readSt(XmlPullParser parser) throws IOException, XmlPullParserException {

        String Stvalue = null;
        parser.require(XmlPullParser.START_TAG, "", "st");
        Stvalue = readText(parser);

        parser.require(XmlPullParser.END_TAG, "", "st");
        return Stvalue;
    }


    // Skips the current element together with all of its nested children
    private void skip(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        // Depth counting assumes the walk begins inside an open element, so any other event is
        // rejected.
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        // Depth starts at 1 for the current element; for <a><b/></a> it goes to 2 at <b>, 1 at
        // </b>, and 0 at </a>, leaving the parser on </a>.
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }

    /**
     * Requires the parser on a <link> start tag; when rel is "alternate" it returns the href and
     * advances to the closing tag, otherwise the result stays empty.
     */
    private String readLink(XmlPullParser parser) throws IOException, XmlPullParserException {
        String link = "";
        parser.require(XmlPullParser.START_TAG, "", "link");
        String tag = parser.getName();
        String relType = parser.getAttributeValue(null, "rel");

        if (tag.equals("link")) {
            if (relType.equals("alternate")) {
                link = parser.getAttributeValue(null, "href");
                parser.nextTag();
            }
        }
        parser.require(XmlPullParser.END_TAG, "", "link");
        return link;
    }

    /**
     * Advances one event; text is captured and the parser moved on to the end tag, while for an
     * empty element such as <od></od> next() is already the END_TAG and "" is returned, which
     * still satisfies the callers' end-tag check.
     */
    private String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = "";
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return result;
    }


    @Override
    public void success(String response, String TAG) {
        // A reply can arrive after the fragment has left the screen; without this guard
        // getActivity() and getView().getParent() below would be null.
        if (getActivity() == null || getView() == null) {
            return;
        }
        if (response != null && TAG.equals("Login")) {
            try {
                progressDialog.hide();
                parentLayout.setVisibility(View.VISIBLE);
                JSONObject jsonObject = new JSONObject(response);
                // getString turns a JSON boolean true into "true", so both true and "true" pass
                // this test; a missing key throws and ends in the catch below.
                if (jsonObject.getString("ResultStatus").equals("true")) {

                    // On success, the OTP screen receives the number under "mobile" and the origin
                    // "company" under "activity".
                    Fragment newFragment = new OtpTaxActivity();
                    Bundle bundle = new Bundle();
                    bundle.putString("mobile", mob);
                    bundle.putString("activity","company");
                    newFragment.setArguments(bundle);
                    FragmentManager manager = getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.addToBackStack(null);
                    // Replaces this fragment in its own container, as the back button does, so
                    // Back from the OTP screen returns here.
                    transaction.replace(((ViewGroup) (getView().getParent())).getId(),
                            newFragment);
                    transaction.commit();

                } else {
                    progressDialog.hide();
                    parentLayout.setVisibility(View.VISIBLE);
                    // The message must match exactly, trailing space included; any other refusal
                    // message only restores the form with no toast.
                    if (jsonObject.getString("Message").equals("Incorrect Username ")) {
                        Toast.makeText(getActivity(), "Not a Registered Number, Kindly Register to Proceed", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Has no body, so a failed call triggers nothing in this fragment.
     */
    @Override
    public void failure() {

    }

}
