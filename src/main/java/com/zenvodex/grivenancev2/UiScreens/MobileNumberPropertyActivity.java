/*
 * A support-library Fragment where the user types a mobile number to start an OTP login for
 * property tax. The submit handler checks the input and stores it in mob. connectToLoginServer
 * then posts it with the Android ID and the Firebase token through IonCall, which reports back to
 * success or failure because the fragment registers itself as the listener. A true ResultStatus
 * replaces this fragment, in the same container, with OtpTaxActivity carrying the number. The
 * fragment also asks for external storage permissions when its view is built, has a back button to
 * PropertySearchActivity, and holds a lookup by mobile that forwards assessee records to TaxList,
 * plus XML pull helpers that read tag text.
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
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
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
import com.google.gson.GsonBuilder;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Implements ServerResponseListener so IonCall can call success with the response body and the
 * request tag, which is "Login" here, or call failure.
 */
public class MobileNumberPropertyActivity extends Fragment implements ServerResponseListener {
    private View v;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private RecyclerView mRecyclerView;
    private Snackbar snackbar;
    /**
     * Built in initComponents as a ProgressDialog. It is shown while the login request runs,
     * hidden in success and dismissed in onDestroyView.
     */
    private AlertDialog progressDialog;
    private List<String> zoneDataList;
    private EditText billNoEditText, subBillNoEditText,Edtmobile;
    private List<CommonTaxModel> taxDataList;
    private List<String> divisionDataList;
    private String billText;
    private Button submitButton;
    private List<String> zoneIdList, divisionIdList;
    private Spinner zoneSpinner, divisionSpinner;
    private DataAdapter mAdapter;
    private ArrayList<AndroidVersion> mArrayList;
    RequestQueue requestQueue;

    private IonCall call;
    private JSONObject jsonParams;

    String deviceId;
    /**
     * The mobile number accepted by the submit handler. connectToLoginServer, success (which
     * passes it to the OTP screen) and the lookup URL in mobileNumber all read it later.
     */
    String mob;
    private ProgressBar progressBar;
    private MySpinnerAdapter adapter;
    private Fragment fragment;
    private LinearLayout progressLayout;
    LinearLayout parentLayout;
    /**
     * The throws clause is needed because the field initializers for xmlFactoryObject and myparser
     * run as part of construction, and newInstance and newPullParser can throw
     * XmlPullParserException.
     */
    public MobileNumberPropertyActivity() throws XmlPullParserException {
    }

    private ImageView backButton,mSearchIcon;
    CustomListAdapter customListAdapter;
    private UserSavedPreference userSavedPreference;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    RESP resp;
    ArrayList<AssesseInfo> asses_list;
    public ArrayList<String> asses,halfyr;
    private XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
    private XmlPullParser myparser = xmlFactoryObject.newPullParser();
    String name,divisionId,division,od,st,propertyid,propertyaddrs,zoneId,zone,hy,currentTax,arrearDue,totalDue,currentDue;
    String mobile;
    /**
     * Request code that links requestgpsPermission to the matching branch in
     * onRequestPermissionsResult.
     */
    private int STORAGE_PERMISSION_CODE = 25;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fragment object and its fields survive while it sits on the back stack. A view left
        // from an earlier call is therefore removed from its old parent before a new one is
        // inflated.
        if (v != null) {
            container = (ViewGroup) v.getParent();
            if (container != null) {
                container.removeView(v);
            }
        }
        // An InflateException is only printed. In that case v keeps its previous value, possibly
        // null, and that value is returned.
        try {
            v = inflater.inflate(R.layout.activity_mobile_number_property, container, false);
            // The permission request is asynchronous, so initComponents runs at once without
            // waiting for the user's answer.
            if (!isReadGPSAllowed()) {
                requestgpsPermission();
            }
            initComponents(v);
        } catch (InflateException e) {
            e.printStackTrace();
        }
        return v;
    }
    /**
     * Returns true only when both write and read external storage are granted. If either one is
     * missing, a request is made.
     */
    private boolean isReadGPSAllowed() {
        int result = ContextCompat.checkSelfPermission(getActivity(),WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(getActivity(),READ_EXTERNAL_STORAGE);
        //If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED &&result1 == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }
    /**
     * Asks for both storage permissions in one system dialog. The answer arrives in
     * onRequestPermissionsResult tagged with STORAGE_PERMISSION_CODE.
     */
    private void requestgpsPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),READ_EXTERNAL_STORAGE);
        }
        //And finally ask for the permission
        requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE,READ_EXTERNAL_STORAGE},STORAGE_PERMISSION_CODE);
    }
    //This method will be called when the user will tap on allow or deny
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //Checking the request code of our request
        if (requestCode == STORAGE_PERMISSION_CODE) {

            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // Only grantResults[0] is checked. That is the write permission, because it is
                // listed first in the request.
                Toast.makeText(getActivity(), "Permission Granted", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), "Permission Denied", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Finds this fragment's own views in the inflated layout. The search icon, tab bar and view
     * pager are found through the host activity, so the host must be an AppCompatActivity whose
     * layout contains those ids.
     */
    private void initComponents(View view) {
        parentLayout=(LinearLayout)view.findViewById(R.id.ll1);
        progressLayout=(LinearLayout)view.findViewById(R.id.progress_layout1);
        progressBar=(ProgressBar)view.findViewById(R.id.progress_bar_mobile);
        Edtmobile=(EditText)view.findViewById(R.id.mob_edit);

        mSearchIcon = (ImageView) ((AppCompatActivity) getActivity()).findViewById(R.id.search_icon);
        tabLayout = (TabLayout) ((AppCompatActivity) getActivity()).findViewById(R.id.tabs);
        progressDialog = new ProgressDialog(getActivity(), R.style.Custom);

        // The device id is read once per view creation and reused by connectToLoginServer for the
        // login body.
        gettingDeviceId();
        requestQueue = VolleySingleton.getInstance(getActivity()).getRequestQueue();

        viewPager = (ViewPager) ((AppCompatActivity) getActivity()).findViewById(R.id.viewpager);

        backButton = (ImageView) view.findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
                // Swaps in PropertySearchActivity inside the container that holds this view, found
                // through getView().getParent(). The swap is added to the back stack so Back
                // returns here.
                fragment = new PropertySearchActivity();
                if(fragment != null)
                {
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.addToBackStack(null);
                    ft.replace(((ViewGroup) getView().getParent()).getId(),fragment);
                    ft.commit();
                }
            }
        });

        submitButton = (Button) view.findViewById(R.id.submit_button_mob);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A non-empty input is submitted only when it is exactly 10 digits. Any other
                // input, such as "98765", gets the toast.
                if(!NullUtility.isNull(Edtmobile.getText().toString())){
                    // Length and digits are checked on the untrimmed text. Leading or trailing
                    // spaces therefore make an otherwise ten-digit number fail this branch.
                    if(Edtmobile.getText().toString().length()==10 && Edtmobile.getText().toString().matches("[0-9]+")){
                       mob=Edtmobile.getText().toString();
                        hideKeyboard(v);
                        connectToLoginServer();
                    }else if(!isValidPhone(Edtmobile.getText().toString().trim())){
                        Toast.makeText(getActivity(), "Please Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(getActivity(),"Mobile Number Should not be Empty", Toast.LENGTH_SHORT).show();
                    return;

                }


            }
        });
    }
    /**
     * Reads ANDROID_ID from secure settings through the host activity's content resolver, so the
     * fragment must be attached when this runs.
     */
    private void gettingDeviceId() {
        deviceId = Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
    private void connectToLoginServer() {
        // Builds the login body. A JSONException is only printed, so the request still goes out
        // with whatever keys were added before the failure.
        jsonParams = new JSONObject();
        try {
            jsonParams.put("Username", mob);
            jsonParams.put("DeviceId", deviceId);
            // The current Firebase instance-id token for this install, sent alongside the device
            // id.
            jsonParams.put("PushnotificationId", FirebaseInstanceId.getInstance().getToken());
            jsonParams.put("DeviceType", "1");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The form is hidden and the dialog shown before the call. IonCall receives both, and
        // success shows the form again and hides the dialog when the tag is Login.
        progressDialog.show();
        parentLayout.setVisibility(View.GONE);
        call = new IonCall();
        call.setListener(this);
        // The tag "Login" is passed back to success, which only acts on that tag.
        call.setnetworkCall(Constants.TEST_URL_USER_LOGIN, getActivity(), "POST", jsonParams, "Login", progressDialog,parentLayout);

    }
    @Override
    public void onResume() {
        // One receiver is registered for both the registration and push actions through
        // LocalBroadcastManager. The single unregisterReceiver call in onPause removes both
        // filters.
        super.onResume();

        // register GCM registration complete receiver
        if (mRegistrationBroadcastReceiver != null) {
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver
                (mRegistrationBroadcastReceiver, new IntentFilter("registrationComplete"));

        // register new push message receiver
        // by doing this, the activity will be notified each time a new message arrives
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver
                (mRegistrationBroadcastReceiver, new IntentFilter("pushNotification"));
        }

        // clear the notification area when the app is opened
        NotificationUtils.clearNotifications(getActivity());

    }

    @Override
    public void onPause() {
        if (mRegistrationBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mRegistrationBroadcastReceiver);
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Dismisses the dialog so it does not outlive the view it was shown over. The fragment
        // object itself may later be reused by onCreateView.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Fetches assessee records for mob with a GET request and a 50 second timeout. On status 200
     * it parses the body as JSON into Taxpojo with Gson and passes the assessee list from RESP to
     * TaxList under the "halfyear" argument.
     */
    private void mobileNumber(){

        Ion.with(this)
                .load("GET","https://erp.municipal.example/ptis/external/collectionservice?channelID=3&serviceId=GetPropByMobile&ZONE=00&DIV_CD=000&OLD_BILL=00000&OLD_SUB=000&MOBILE_NO="+mob+"&formatType=json")
                .setTimeout(50000)
                .setHeader("Content-Type","application/x-www-form-urlencoded")
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        // The callback gets either an exception, which is only printed, or a
                        // response. Only the status codes listed below produce any feedback.
                        if (e != null) {
                            e.printStackTrace();
                        } else if (result != null) {
                            if (result.getHeaders().code() == 200) {
                                String str = result.getResult();
                                try {
                                    str.toString();
                                    Taxpojo taxJSON = new GsonBuilder().create()
                                            .fromJson(str.toString(), Taxpojo.class);
                                    resp = taxJSON.getRESP();
                                    asses_list = resp.getAssesseInfo();

                                    // A single object is overwritten on each pass, so after the
                                    // loop it holds the fields of the last entry. With an empty
                                    // list it keeps its default values.
                                    AssesseInfo mObject = new AssesseInfo();
                                    for (int i = 0; i < asses_list.size(); i++) {
                                        mObject.setName(asses_list.get(i).getName());
                                        mObject.setSt(asses_list.get(i).getSt());
                                        mObject.setBillId(asses_list.get(i).getBillId());
                                        mObject.setOd(asses_list.get(i).getOd());
                                        mObject.setOLD__PROPERTYID(asses_list.get(i).getOLD__PROPERTYID());
                                        mObject.setPropAddr(asses_list.get(i).getPropAddr());
                                        mObject.setPROPERTYID(asses_list.get(i).getPROPERTYID());
                                        mObject.setWardId(asses_list.get(i).getWardId());
                                        mObject.setZoneId(asses_list.get(i).getZoneId());
                                        mObject.setSubNo(asses_list.get(i).getSubNo());
                                        mObject.setHalfyears(asses_list.get(i).getHalfyears());
                                    }
                                    if(!mObject.getBillId().equalsIgnoreCase(mObject.getBillId()))
                                    {
                                        asses_list.add(mObject);
                                    }

                                    // The list goes into the bundle as a Serializable, so
                                    // AssesseInfo entries must be serializable for the fragment
                                    // arguments to be saved with state.
                                    progressLayout.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.GONE);
                                    Fragment fragment = new TaxList();
                                    Bundle bundle1 = new Bundle();
                                    bundle1.putSerializable("halfyear", asses_list);
                                    fragment.setArguments(bundle1);
                                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                                    ft.addToBackStack(null);
                                    ft.replace(((ViewGroup) getView().getParent()).getId(),fragment);
                                    ft.commit();


                            }catch(Exception ex){
                            // Any failure in parsing or in the fragment swap lands here and is
                            // only printed. This includes a null RESP or a null assessee list,
                            // which raise a NullPointerException.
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
    public boolean isValidPhone(String s){
        // The given argument to compile() method
        // is regular expression. With the help of
        // regular expression we can validate mobile
        // number.
        // 1) Begins with 6, 7, 8 or 9.
        // 2) Then contains 9 digits
        Pattern p = Pattern.compile("^[6-9][0-9]{9}$");
        // The pattern is anchored with ^ and $, so find succeeds only when the whole string
        // matches. For example, "9876543210" passes, while "5876543210" and "98765432101" fail.
        Matcher m = p.matcher(s);
        return (m.find() && m.group().equals(s));
    }
    public void hideKeyboard(View view) {
        // Uses the window token of the given view, so any view attached to the same window can be
        // passed.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    private String readTitle(XmlPullParser parser) throws IOException,
            XmlPullParserException {
        // Reads the text inside a name element. The parser must be on its start tag, and the two
        // require calls check that it ends on the matching end tag.
        parser.require(XmlPullParser.START_TAG, "", "name");
        String title = readText(parser);
        parser.require(XmlPullParser.END_TAG, "", "name");


        return title;
    }
    private void readResp(XmlPullParser parser) throws IOException,
            XmlPullParserException {
        // Requires a RESP start tag on entry and a RESP end tag after the loop. Inside the loop,
        // elements named name, od and st go to their readers, and any other element is passed to
        // skip.
        parser.require(XmlPullParser.START_TAG, "", "RESP");
        parser.nextTag();
        try {
            int event = myparser.getEventType();
            try {
                while (myparser.next() != XmlPullParser.END_TAG) {
                    if (event == XmlPullParser.START_TAG) {
                        continue;
                    }
                    String name = myparser.getName();
                    if (name.equals("name"))
                        readTitle(myparser);
                    else if (name.equals("od"))
                        readOD(myparser);
                    else if (name.equals("st"))
                        readSt(myparser);
                    else {
                        skip(myparser);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        parser.require(XmlPullParser.END_TAG, "", "RESP");
    }
    private String readOD(XmlPullParser parser) throws IOException,
            XmlPullParserException {
        // Same pattern as readTitle for an od element: require the start tag, read the text,
        // require the end tag.
        parser.require(XmlPullParser.START_TAG, "", "od");
        String title = readText(parser);
        parser.require(XmlPullParser.END_TAG, "", "od");


        return title;
    }
    private String readSt(XmlPullParser parser) throws IOException,
            XmlPullParserException {
        // Same pattern as readTitle for an st element.
        parser.require(XmlPullParser.START_TAG, "", "st");
        String title = readText(parser);
        parser.require(XmlPullParser.END_TAG, "", "st");


        return title;
    }
    private void skip(XmlPullParser parser) throws XmlPullParserException,
            IOException {
        // Consumes the current element and all of its descendants by counting depth. Depth starts
        // at 1 on the start tag, each nested start adds one and each end subtracts one. For
        // <a><b/></a> the counts go 2, 1, 0, and the loop stops on </a>. Calling it anywhere but a
        // start tag throws IllegalStateException.
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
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

    // Processes link tags in the feed.
    private String readLink(XmlPullParser parser) throws IOException,
            XmlPullParserException {
        String link = "";
        parser.require(XmlPullParser.START_TAG, "", "link");
        String tag = parser.getName();
        String relType = parser.getAttributeValue(null, "rel");

        // The href is taken only when rel is "alternate", and nextTag then moves past the content
        // so the end-tag check can pass. For any other rel the empty string is returned, and the
        // element must be empty for the end-tag check to succeed.
        if (tag.equals("link")) {
            if (relType.equals("alternate")) {
                link = parser.getAttributeValue(null, "href");
                parser.nextTag();
            }
        }
        parser.require(XmlPullParser.END_TAG, "", "link");
        return link;
    }

    // Extracts the text value of the current tag.
    private String readText(XmlPullParser parser) throws IOException,
            XmlPullParserException {
        String result = "";
        // Advances one event. If it is text, that text is kept and the parser moves on to the next
        // tag, normally the closing one. For an empty element such as <od></od>, next lands on the
        // end tag directly, the result stays empty, and the parser already sits where the caller's
        // end-tag require expects it.
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return result;
    }
    @Override
    public void success(String response, String tag) {
        // The response can arrive after the user has left this screen. Without an activity or
        // view, the fragment transaction below cannot run, so the response is dropped.
        if (getActivity() == null || getView() == null) {
            return;
        }
        if (response != null && tag.equals("Login")) {
            try {
                progressDialog.hide();
                parentLayout.setVisibility(View.VISIBLE);
                JSONObject jsonObject = new JSONObject(response);
                // ResultStatus is compared as a string. A JSON boolean true also matches, because
                // getString converts it to "true".
                if (jsonObject.getString("ResultStatus").equals("true")) {
                    Fragment fr = new OtpTaxActivity();
                    Bundle bundle = new Bundle();
                    // Passes the number and the marker "property" to the OTP screen as its
                    // arguments.
                    bundle.putString("mobile", mob);
                    bundle.putString("activity","property");
                    fr.setArguments(bundle);
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.addToBackStack(null);
                    ft.replace(((ViewGroup) getView().getParent()).getId(), fr);
                    ft.commit();

                } else if (!jsonObject.getString("ResultStatus").equals("true")) {
                    progressDialog.hide();
                    parentLayout.setVisibility(View.VISIBLE);
                    // Only this exact message, including its trailing space, gets a toast. Any
                    // other failure message just restores the form without feedback.
                    if(jsonObject.getString("Message").equals("Incorrect Username ")){
                        Toast.makeText(getActivity(),"Not a Registered Number, Kindly Register to Proceed",Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void failure() {

    }
}
