/*
 * Fragment screen where a user enters a mobile number to log in for professional-tax services. The
 * submit click checks the number, stores it in mob and calls connectToLoginServer. That method
 * posts the number, the device's ANDROID_ID and the Firebase push token through IonCall with this
 * fragment as listener, and success() then opens OtpTaxActivity or shows a toast. mobileNumber()
 * fetches the assessee records for mob by GET and passes them to ProfessionTaxlist, and the
 * XmlPullParser helpers walk an XML response tree. progressDialog and parentLayout are shared
 * state: they are hidden or shown around the login call and restored in success().
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import com.zenvodex.grivenancev2.Adapter.MySpinnerAdapter;
import com.zenvodex.grivenancev2.Helper.NullUtility;
import com.zenvodex.grivenancev2.Model.AndroidVersion;
import com.zenvodex.grivenancev2.Model.CommonTaxModel;
import com.zenvodex.grivenancev2.Model.CustomListAdapter;
import com.zenvodex.grivenancev2.Model.DataAdapter;
import com.zenvodex.grivenancev2.NetworkUtility.Constants;
import com.zenvodex.grivenancev2.NetworkUtility.IonCall;
import com.zenvodex.grivenancev2.NetworkUtility.ServerResponseListener;
import com.zenvodex.grivenancev2.R;
import com.zenvodex.grivenancev2.professionpojo.AssesseInfo;
import com.zenvodex.grivenancev2.professionpojo.RESP;
import com.zenvodex.grivenancev2.professionpojo.TaxProfessionpojo;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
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

public class MobileNumberProfessionalActivity extends Fragment implements ServerResponseListener {

    private View v;
    RequestQueue requestQueue;

    private EditText Edtmobile;
    private Spinner zoneSpinner;
    private Spinner divisionSpinner;
    private Button submitButton;
    private List<String> zoneDataList;
    private List<String> zoneIdList;
    private List<String> divisionDataList;
    private List<String> divisionIdList;
    private List<CommonTaxModel> taxDataList;
    public ArrayList<String> asses;
    public ArrayList<String> halfyr;
    ArrayList<AssesseInfo> asses_list;

    private MySpinnerAdapter adapter;
    private DataAdapter mAdapter;
    private ArrayList<AndroidVersion> mArrayList;
    private RecyclerView mRecyclerView;
    private RESP ressp;

    private String billText;
    private ImageView backButton;
    private ImageView mSearchIcon;
    /**
     * mob holds the number that passed the submit check. connectToLoginServer sends it as
     * Username, and mobileNumber and success read it afterwards. deviceId is filled once per view
     * in initComponents.
     */
    String mobile, st, name, od, hy, mob, zoneId, zone, divisionId, division, propertyid, propertyaddrs, currentDue, arrearDue, totalDue, currentTax, deviceId;
    CustomListAdapter customListAdapter;
    private EditText billNoEditText;
    private EditText subBillNoEditText;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Created again on every submit, with this fragment set as listener, so each request reports
     * back through success() or failure().
     */
    private IonCall call;
    private Fragment fragment;
    /**
     * Rebuilt from scratch on each submit, so no key from an earlier attempt carries over.
     */
    private JSONObject jsonParams;
    private ProgressBar progressBar;

    /**
     * XmlPullParserFactory.newInstance() and newPullParser() can throw XmlPullParserException
     * while the fields are set up, which is why the constructor declares that exception.
     */
    private XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
    private XmlPullParser myparser = xmlFactoryObject.newPullParser();

    public MobileNumberProfessionalActivity() throws XmlPullParserException {
    }

    private Snackbar snackbar;

    LinearLayout parentLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        if (v != null) {
            // On a return from the back stack v still holds the earlier view. It is taken off its
            // old parent, and that parent becomes the container passed to inflate.
            container = (ViewGroup) v.getParent();
            if (container != null)
                container.removeView(v);
        }
        try {
            // attachToRoot is false because the fragment manager adds the returned view itself. If
            // inflation throws, initComponents is skipped and the old v, or null, is returned.
            v = inflater.inflate(R.layout.activity_mobile_number_professional, container, false);
            initComponents(v);

        } catch (InflateException e) {
            e.printStackTrace();
        }
        return v;
    }

    private void initComponents(View view) {

        parentLayout = view.findViewById(R.id.ll1);

        gettingDeviceId();
        Edtmobile = (EditText) view.findViewById(R.id.mob_edit_profession);
        // The search icon, tabs and view pager are looked up in the host activity's layout, not in
        // this fragment's view, so they resolve only when the activity's layout contains those
        // ids.
        mSearchIcon = (ImageView) ((AppCompatActivity) getActivity()).findViewById(R.id.search_icon);
        tabLayout = (TabLayout) ((AppCompatActivity) getActivity()).findViewById(R.id.tabs);
        // A ProgressDialog is stored in the AlertDialog field declared further down. Later code
        // only needs show, hide and dismiss.
        progressDialog = new ProgressDialog(getActivity(), R.style.Custom);
        progressLayout = (LinearLayout) view.findViewById(R.id.progress_layout2);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar_mobile_prof);
        viewPager = (ViewPager) ((AppCompatActivity) getActivity()).findViewById(R.id.viewpager);
        backButton = (ImageView) view.findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment = new ProfessionTaxSearch();
                if (fragment != null) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.addToBackStack(null);
                    // The target container is the parent of this fragment's own view, so the new
                    // fragment takes this one's place. The back stack entry lets the back key
                    // return here.
                    ft.replace(((ViewGroup) getView().getParent()).getId(), fragment);
                    ft.commit();
                }
            }
        });
        submitButton = (Button) view.findViewById(R.id.submit_button_mob);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!NullUtility.isNull(Edtmobile.getText().toString())) {

                    // Only input of exactly 10 digits is sent. For any other input the toast below
                    // shows, e.g. "98765".
                    if (Edtmobile.getText().toString().length() == 10 && Edtmobile.getText().toString().matches("[0-9]+")) {

                        mob = Edtmobile.getText().toString();
                        hideKeyboard(v);
                        connectToLoginServer();

                    } else {


                        // Input reaching this branch fails the length-and-digits test above. Input
                        // with surrounding spaces, e.g. " 9876543210", passes isValidPhone after
                        // trim, so no toast shows and nothing is sent. Any other input gets the
                        // toast.
                        if (!isValidPhone(Edtmobile.getText().toString().trim())) {

                            Toast.makeText(getActivity(), "Please Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
                        }

                    }

                } else {

                    Toast.makeText(getActivity(), "Mobile Number Should not be Empty", Toast.LENGTH_SHORT).show();

                }

            }
        });
    }

    private void gettingDeviceId() {

        // ANDROID_ID is a 64-bit value shown as a hex string. It is sent with each login as
        // DeviceId.
        deviceId = Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);


    }


    private void connectToLoginServer() {

        jsonParams = new JSONObject();
        try {
            jsonParams.put("Username", mob);
            jsonParams.put("DeviceId", deviceId);
            // getToken() can return null before a token exists, and a null value leaves the
            // PushnotificationId key out of the body. A JSONException is only printed, and the
            // request still goes out with the keys already set.
            jsonParams.put("PushnotificationId", FirebaseInstanceId.getInstance().getToken());
            jsonParams.put("DeviceType", "1");


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The dialog is shown and the form hidden before the call. success() reverses both for a
        // "Login" reply, and the same dialog and layout are also handed to IonCall.
        progressDialog.show();
        parentLayout.setVisibility(View.GONE);
        call = new IonCall();
        call.setListener(this);
        // The "Login" tag is what success() receives as type. Any other tag is ignored there.
        call.setnetworkCall(Constants.TEST_URL_USER_LOGIN, getActivity(), "POST", jsonParams, "Login", progressDialog, parentLayout);
    }

    public boolean isValidPhone(String phone) {
        // Exactly ten digits, the first from 6 to 9: "9876543210" matches, while "5876543210" and
        // "987654321" do not.
        String expression = "^[6-9][0-9]{9}$";
        CharSequence inputString = phone;
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(inputString);
        return matcher.matches();
    }


    private void mobileNumber() {

        String url = "https://erp.example/egproftax/external/collectionservice?channelID=3&serviceId=GetProfByMobile&ZONE=00&DIV_CD=000&CATEGORY_CODE=00&UNIQUE_ID=00000&MOBILE_NO=" + mob + "&formatType=json";

        // The timeout is 50000 ms. The mobile number is put into the query string unencoded, which
        // works because submit only lets digits through.
        Ion.with(this).load("GET", url).setTimeout(50000).setHeader("Content-Type", "application/x-www-form-urlencoded")
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {

                    @Override
                    public void onCompleted(Exception e, Response<String> result) {

                        // A transport error, such as a timeout, is only printed. No toast is shown
                        // and the progress views stay as they are.
                        if (e != null) {
                            e.printStackTrace();
                        } else {

                            if (result != null) {


                                // Only status 200 is parsed. Each listed error code gets its own
                                // toast, and any other code, e.g. 503, does nothing.
                                if (result.getHeaders().code() == 200) {

                                    String json = result.getResult();

                                    try {
                                        Gson gson = new GsonBuilder().create();

                                        TaxProfessionpojo pojo = gson.fromJson(json.toString(), TaxProfessionpojo.class);
                                        ressp = pojo.getRESP();
                                        asses_list = ressp.getAssesseInfo();
                                        AssesseInfo assesseInfo = new AssesseInfo();
                                        // Each pass copies fields from entry j into the same
                                        // object, so after the loop it holds the last entry's
                                        // values. With an empty list it keeps its freshly
                                        // constructed state.
                                        for (int j = 0; j < asses_list.size(); j++) {
                                            assesseInfo.setName(asses_list.get(j).getName());
                                            assesseInfo.setSt(asses_list.get(j).getSt());
                                            assesseInfo.setBillId(asses_list.get(j).getBillId());
                                            assesseInfo.setCategoryName(asses_list.get(j).getCategoryName());
                                            assesseInfo.setZoneId(asses_list.get(j).getZoneId());
                                            assesseInfo.setOLD__PROFID(asses_list.get(j).getOLD__PROFID());
                                            assesseInfo.setWardId(asses_list.get(j).getWardId());
                                            assesseInfo.setWardId(asses_list.get(j).getWardId());
                                            assesseInfo.setHalfyear(asses_list.get(j).getHalfyear());


                                        }
                                        if (!assesseInfo.getBillId().equalsIgnoreCase(assesseInfo.getBillId())) {
                                            asses_list.add(assesseInfo);
                                        }

                                        // The inline progress views are hidden only on this path.
                                        // They stay as they are after an error code or an
                                        // exception.
                                        progressLayout.setVisibility(View.GONE);
                                        progressBar.setVisibility(View.GONE);

                                        Fragment fm = new ProfessionTaxlist();
                                        Bundle args = new Bundle();
                                        // The whole list goes under "halfyear1" as a Serializable.
                                        // Its elements must therefore be serializable, or the
                                        // arguments bundle cannot be saved.
                                        args.putSerializable("halfyear1", asses_list);
                                        fm.setArguments(args);

                                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                        FragmentTransaction ft = fragmentManager.beginTransaction();
                                        ft.addToBackStack(null);
                                        ft.replace(((ViewGroup) getView().getParent()).getId(), fm);
                                        ft.commit();

                                    } catch (Exception f) {
                                        // Any failure here, such as JSON that does not match
                                        // TaxProfessionpojo or a null RESP, is only printed, and
                                        // the fragment stays on this screen.
                                        System.out.println("XML Pasing Excpetion = " + f);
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
                    }
                });

    }

    public void hideKeyboard(View view) {
        // The clicked button's window token identifies the window whose soft keyboard is hidden.
        // The flag 0 means no special hide flags.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    private String readTitle(XmlPullParser parser) throws IOException, XmlPullParserException {
        // The parser must sit on a <name> start tag. readText moves it to the matching end tag,
        // and require throws XmlPullParserException if either position is wrong.
        parser.require(XmlPullParser.START_TAG, "", "name");
        String title = readText(parser);
        parser.require(XmlPullParser.END_TAG, "", "name");
        return title;
    }

    private void readResp(XmlPullParser parser) throws IOException,
            XmlPullParserException {
        // Expects the argument parser on <RESP> and moves it to the first child tag. The loop
        // below then reads from the field myparser, not from this argument.
        parser.require(XmlPullParser.START_TAG, "", "RESP");

        String name = null;

        parser.nextTag();

        try {
            // The event type is read once before the loop and not refreshed inside it
            int eventType = myparser.getEventType();
            try {
                // Events are pulled until one is END_TAG. Each child named name, od or st goes to
                // its reader, any other child is skipped whole, and I/O or parse errors are
                // printed and end the loop.
                while (myparser.next() != myparser.END_TAG) {
                    if (eventType == myparser.START_TAG) {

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
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        // The argument parser must end on the closing RESP tag, or this throws.
        parser.require(XmlPullParser.END_TAG, "", "RESP");

    }

    private String readOD(XmlPullParser parser) throws IOException, XmlPullParserException {
        // Same pattern as readTitle: for "<od>12</od>" it returns "12" and leaves the parser on
        // </od>.
        parser.require(XmlPullParser.START_TAG, "", "od");
        String link = readText(parser);
        parser.require(XmlPullParser.END_TAG, "", "od");
        return link;
    }

    private String readSt(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, "", "od");
        String link = readText(parser);
        parser.require(XmlPullParser.END_TAG, "", "od");
        return link;
    }

    private void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        // skip must start on a start tag, because the depth count assumes that tag has already
        // been entered.
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        // Depth counts open tags. For <a><b/></a> starting on <a>: <b> gives 2, </b> gives 1 and
        // </a> gives 0, which stops the loop with the parser on </a>.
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

    private String readLink(XmlPullParser parser) throws IOException, XmlPullParserException {
        String link = "";
        // Only a link with rel="alternate" has its href read and the parser moved to its end tag,
        // which the closing require expects. Any other link returns the empty string only if the
        // parser is already on an end tag.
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

    private String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = "";
        // For text content the text is returned and the parser moves to the next tag. For an empty
        // element like <od></od> the next event is already END_TAG, so "" is returned with the
        // parser in place and the caller's require still passes.
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return result;
    }

    @Override
    public void onDestroyView() {
        getActivity().getSupportFragmentManager().beginTransaction().commitAllowingStateLoss();
        // The check covers the case where inflation failed and initComponents never created the
        // dialog. Dismissing it keeps a dialog shown by connectToLoginServer from staying open
        // after the view is gone.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Assigned in initComponents and used by connectToLoginServer, success() and onDestroyView.
     */
    private AlertDialog progressDialog;
    private LinearLayout progressLayout;

    @Override
    public void success(String response, String type) {
        // A reply can arrive after the fragment has left its activity or lost its view. Returning
        // early avoids calling getActivity() or getView() when they are null.
        if (getActivity() == null || getView() == null) {
            return;
        }

        // A null response or another type leaves the dialog showing and the form hidden.
        if (response != null && type.equals("Login")) {
            try {
                progressDialog.hide();
                parentLayout.setVisibility(View.VISIBLE);

                JSONObject jsonObject = new JSONObject(response);

                String resuletStatus = jsonObject.getString("ResultStatus");
                // Android's JSONObject.getString turns a boolean into text, so
                // {"ResultStatus":true} and {"ResultStatus":"true"} both pass. A missing key
                // throws JSONException, which is only printed.
                if (resuletStatus.equals("true")) {

                    Fragment callfm = new OtpTaxActivity();
                    Bundle args = new Bundle();
                    // The OTP screen receives the number and the fixed tag "professional" under
                    // these keys.
                    args.putString("mobile", mob);
                    args.putString("activity", "professional");
                    callfm.setArguments(args);

                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.addToBackStack(null);
                    ft.replace(((ViewGroup) getView().getParent()).getId(), callfm);
                    ft.commit();


                } else {
                    progressDialog.hide();
                    parentLayout.setVisibility(View.VISIBLE);
                    // Only this exact message, trailing space included, gives the registration
                    // toast. Any other message just brings the form back without a notice.
                    if (jsonObject.getString("Message").equals("Incorrect Username ") ) {
                        Toast.makeText(getActivity(), "Not a Registered Number, Kindly Register to Proceed", Toast.LENGTH_SHORT).show();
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
