/*
 * Shows a screen with four single-character boxes for a one-time code. The code is posted with the
 * mobile number for validation. If validation succeeds, the screen fetches the tax records tied to
 * that number and hands them to a list screen. The 'activity' argument picks which of three
 * lookups runs and which screen the back button opens. Every network reply returns through
 * success(response, requestName), which branches on the name given when the call started.
 * failure() restores the form after errors.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import android.widget.TextView;
import android.widget.Toast;

import com.zenvodex.grivenancev2.Helper.NullUtility;
import com.zenvodex.grivenancev2.Helper.UserSavedPreference;
import com.zenvodex.grivenancev2.Model.AssesseInfo;
import com.zenvodex.grivenancev2.Model.RESP;
import com.zenvodex.grivenancev2.Model.Taxpojo;
import com.zenvodex.grivenancev2.NetworkUtility.Constants;
import com.zenvodex.grivenancev2.NetworkUtility.IonCall;
import com.zenvodex.grivenancev2.NetworkUtility.ServerResponseListener;
import com.zenvodex.grivenancev2.R;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class OtpTaxActivity extends Fragment  implements TextWatcher, View.OnClickListener, ServerResponseListener {
    private View v;
    private HashMap<String,String> params;
    private JSONObject jsonParams;
    /**
     * Four-digit code joined from otp1..otp4 in afterTextChanged. It is null while any edited box
     * is empty, and the submit handler checks it before posting.
     */
    private String concatOTP;
    /**
     * Digit held by one box. It stays null until that box is first edited and becomes an empty
     * string when the box is cleared.
     */
    private String otp1;
    private String otp2;
    private String otp3;
    private String otp4;
    private EditText otpLeft;
    private EditText otpMidLeft;
    private EditText otpMidRight;
    private EditText otpRight;
    private IonCall call;
    private UserSavedPreference userSavedPreference;
    private String mobileNumber;
    private String userType;
    private LinearLayout parentLayout;
    private Button submitButton;
    private AlertDialog progressDialog;
    private Snackbar snackbar;
    private TextView resendLink;
    private ProgressBar progressBar;
    private LinearLayout progressLayout;
    private ImageView mSearchIcon;
    private ImageView backButton;
    /**
     * Optional preset characters copied into the boxes in initComponents. When non-empty it must
     * hold at least four entries, because indexes 0 to 3 are read.
     */
    private char[] otpChar;
    /**
     * Screen kind from the arguments: 'property', 'company' or another value. It is read with
     * equals, so it must be non-null before the back button is pressed or a validation succeeds.
     */
    private String activity;
    private TextView otpTextView;
    RESP resp;
    String refreshedToken;
    private Fragment fragment;
    /**
     * Most recently started instance of this screen, shared through instance().
     */
    private static OtpTaxActivity inst;
    ArrayList<AssesseInfo> asses_list;


    /**
     * Returns the started instance, or null if none has started or the last one was destroyed.
     */
    public static OtpTaxActivity instance() {
        return inst;
    }
    @Override
    public void onStart() {
        super.onStart();
        inst = this;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is cleared only if it still points here, so destroying an older instance does
        // not erase a newer one set by its own onStart.
        if (inst == this) {
            inst = null;
        }
    }
    @Override
    public void onDestroyView() {
        // Dismisses the dialog before the view goes away, so it does not outlive the window it was
        // shown over.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When a view from an earlier pass is still held, it is first detached from its old
        // parent; inflation then replaces it.
        if (v != null) {
            container = (ViewGroup) v.getParent();
            if (container != null) {
                container.removeView(v);
            }
        }
        // If inflation throws, the exception is only printed, bundle and component setup are
        // skipped, and the previous v, possibly null, is returned.
        try
        {
            v = inflater.inflate(R.layout.activity_otptax, container, false);
            getBundleData();
            initComponents();

        }
        catch(InflateException e)
        {

            e.printStackTrace();
        }
        return v;
    }

    private void getBundleData() {
        // Reads the 'mobile' and 'activity' strings. With no arguments both stay null, and the
        // title then reads "null" through string concatenation.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mobileNumber = arguments.getString("mobile");
            activity=arguments.getString("activity");

        }
    }


    private void initComponents() {

        otpLeft = (EditText) v.findViewById(R.id.otp_text1tax);
        otpMidLeft = (EditText) v.findViewById(R.id.otp_text2tax);
        progressLayout=(LinearLayout)v.findViewById(R.id.progress_layouttax);
        progressBar=(ProgressBar)v.findViewById(R.id.progress_bar_mobiletax);
        otpMidRight = (EditText) v.findViewById(R.id.otp_text3tax);
        otpRight = (EditText) v.findViewById(R.id.otp_text4tax);
        resendLink = (TextView) v.findViewById(R.id.resend_linktax);
        otpTextView = (TextView) v.findViewById(R.id.otp_titletax);
        // Relies on getBundleData having run first so the number is already set.
        otpTextView.setText("Enter the OTP we have sent to  "+ mobileNumber);
        parentLayout = (LinearLayout) v.findViewById(R.id.parent_layout);
        progressDialog = new SpotsDialog(getActivity(), R.style.Custom);
        backButton=(ImageView)v.findViewById(R.id.back_button);
        // Back opens the mobile-number screen that matches activity. 'property' and 'company' must
        // match exactly, and any other value opens the professional screen.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The constructors can throw XmlPullParserException. In that case fragment keeps
                // whatever it held before, and the transaction runs only if that is non-null.
                try {
                    if(activity.equals("property")){
                        fragment = new MobileNumberPropertyActivity();
                    }else if(activity.equals("company")){
                        fragment = new MobileNumberCompanyActivity();
                    }else{
                        fragment = new MobileNumberProfessionalActivity();
                    }
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                }if (fragment != null) {
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.addToBackStack(null);
                    // Replaces the contents of the container holding this fragment's view. The
                    // back stack entry lets back return here.
                    ft.replace(((ViewGroup)getView().getParent()).getId(), fragment);
                    ft.commit();
                }
            }
        });
        userSavedPreference = new UserSavedPreference(getActivity());



        resendLink.setOnClickListener(this);
        // Boxes are prefilled only when otpChar has entries.
        if (otpChar != null && otpChar.length != 0) {
            otpLeft.setText(otpChar[0]);
            otpMidLeft.setText(otpChar[1]);
            otpMidRight.setText(otpChar[2]);
            otpRight.setText(otpChar[3]);
        }
        submitButton = (Button) v.findViewById(R.id.submit_buttontax);
        resendLink = (TextView) v.findViewById(R.id.resend_linktax);

        // All four boxes share this fragment as their watcher. afterTextChanged tells them apart
        // by which box has focus, not by the Editable passed in.
        otpLeft.addTextChangedListener(this);
        otpMidLeft.addTextChangedListener(this);
        otpMidRight.addTextChangedListener(this);
        otpRight.addTextChangedListener(this);

        submitButton.setOnClickListener(this);
    }

    /**
     * Looks up property records by mobile number; the reply is tagged 'GETProperty' for success().
     * All other query fields are fixed values.
     */
    private void mobileNumberproperty() {
        String url="https://erp.chennaicorporation.gov.in/ptis/external/collectionservice?channelID=3&serviceId=GetPropByMobile&ZONE=00&DIV_CD=000&OLD_BILL=00000&OLD_SUB=000&MOBILE_NO="+mobileNumber+"&formatType=json";
        call = new IonCall();
        call.setListener(this);
        call.setGetnetworkCall(url, getActivity(), "GET", "GETProperty");
    }

    /**
     * Company lookup by mobile number, tagged 'GETCompany'. Its reply shares the property branch
     * in success().
     */
    private void mobileNumbercompany() {
        String url="https://erp.chennaicorporation.gov.in/egcompanytax/external/collectionservice?channelID=3&serviceId=GetCompByMobile&ZONE=00&DIV_CD=000&UNIQUE_ID=000000&MOBILE_NO="+mobileNumber+"&formatType=json";
        call = new IonCall();
        call.setListener(this);
        call.setGetnetworkCall(url, getActivity(), "GET", "GETCompany");
    }

    /**
     * Professional lookup by mobile number, tagged 'getProf'. Its reply has its own branch in
     * success().
     */
    private void mobileNumberprofessional() {
        String url="https://erp.chennaicorporation.gov.in/egproftax/external/collectionservice?channelID=3&serviceId=GetProfByMobile&ZONE=00&DIV_CD=000&CATEGORY_CODE=00&UNIQUE_ID=00000&MOBILE_NO="+mobileNumber+"&formatType=json";
        call = new IonCall();
        call.setListener(this);
        call.setGetnetworkCall(url, getActivity(), "GET", "getProf");
    }

    /**
     * Closes the soft keyboard using the window token of the given view, so that view must be
     * attached to a window.
     */
    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
    /**
     * Builds the validation body from the joined code, the number and the current push token. It
     * hides the form and shows the dialog before posting, and hands the dialog to the call. The
     * reply comes back tagged 'OTPValidation'.
     */
    private void connectToOTP() {
        jsonParams = new JSONObject();
        try {
            jsonParams.put("OTP",concatOTP);
            jsonParams.put("MobileNumber", mobileNumber);
            jsonParams.put("PushnotificationId", FirebaseInstanceId.getInstance().getToken());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        params=new HashMap<>();
        progressDialog.show();
        parentLayout.setVisibility(View.GONE);
        IonCall call = new IonCall();
        call.setListener(this);
        call.setnetworkCall(Constants.TEST_URL_OTP_VALIDATION_NEW,getActivity(),"POST",jsonParams,"OTPValidation",progressDialog);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Example: typing '4' in the first box sets otp1 to "4" and moves focus to the second. Once
     * the boxes hold 4, 7, 1 and 9, concatOTP becomes "4719".
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Store the typed digit and move focus to the next OTP box
        if (s.length() == 1) {
            if (otpLeft.isFocused()) {
                otp1 = s.toString();
                otpMidLeft.requestFocus();
            } else if (otpMidLeft.isFocused()) {
                otp2 = s.toString();
                otpMidRight.requestFocus();
            } else if (otpMidRight.isFocused()) {
                otp3 = s.toString();
                otpRight.requestFocus();
            } else if (otpRight.isFocused()) {
                otp4 = s.toString();
                // The last box keeps focus, and the cursor moves to the end of its text.
                otpRight.setSelection(otp4.length());
            }
        } else if (s.length() == 0) {
            if (otpLeft.isFocused()) {
                otp1 = "";
            } else if (otpMidLeft.isFocused()) {
                otp2 = "";
            } else if (otpMidRight.isFocused()) {
                otp3 = "";
            } else if (otpRight.isFocused()) {
                otp4 = "";
            }
        }

        // Until every box has been edited at least once, some digit is null and concatOTP keeps
        // its old value. After that, any empty box resets it to null. For example, deleting the
        // third digit of "4719" sets it to null.
        if (otp1 != null && otp2 != null && otp3 != null && otp4 != null) {
            if (!otp1.isEmpty() && !otp2.isEmpty() && !otp3.isEmpty() && !otp4.isEmpty()) {
                concatOTP = otp1 + otp2 + otp3 + otp4;
            } else {
                concatOTP = null;
            }
        }

    }

    @Override
    public void onClick(View view) {
        // Handles only resend and submit; the back button has its own listener.
        switch (view.getId()) {

            case R.id.resend_linktax:
                connectToResendOtp();
                break;
            case R.id.submit_buttontax:
                // NullUtility.isNull decides whether a code is present. If not, an indefinite
                // snackbar asks for the code, and its Okay action does nothing beyond the
                // snackbar's own dismissal.
                if (!NullUtility.isNull(concatOTP)) {
                    connectToOTP();
                } else {
                    snackbar = Snackbar.make(parentLayout, "OTP should not be empty", Snackbar.LENGTH_INDEFINITE).setAction("Okay", new View.OnClickListener() {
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

    /**
     * Requests a new code by posting a login request. It sends the number as user name, the stored
     * device and push ids, and DeviceType "1".
     */
    private void connectToResendOtp() {
        jsonParams = new JSONObject();
        try {
            jsonParams.put("Username", mobileNumber);
            jsonParams.put("DeviceId", userSavedPreference.getDeviceId());
            jsonParams.put("PushnotificationId", userSavedPreference.getPushNotificationId());
            jsonParams.put("DeviceType", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        progressDialog.show();
        parentLayout.setVisibility(View.GONE);
        call = new IonCall();
        call.setListener(this);
        // Passes both the dialog and the form layout to the call, and tags the reply 'ResendOtp'.
        call.setnetworkCall(Constants.TEST_URL_USER_LOGIN, getActivity(), "POST", jsonParams, "ResendOtp", progressDialog, parentLayout);

    }


    @Override
    public void success(String response, String requestName) {
        // Drops replies that arrive after the fragment has lost its activity or view, so the UI
        // and transaction calls below never run against a torn-down screen.
        if (getActivity() == null || getView() == null) {
            return;
        }
        if (response != null && requestName.equals("OTPValidation")) {
            try {


                JSONObject jsonObject = new JSONObject(response);
                Log.d("jsonObject", "Call jsonObjectotp - " + jsonObject);
                // When ResultStatus is "true", the form stays hidden, inline progress appears, and
                // the lookup matching activity starts, compared without case. Any other status
                // restores the form and shows the server's Message.
                if (jsonObject.getString("ResultStatus").equals("true")) {
                    progressLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    if(activity.equalsIgnoreCase("property")){
                        mobileNumberproperty();
                        hideKeyboard(v);
                    }
                    else if(activity.equalsIgnoreCase("professional")) {
                        mobileNumberprofessional();
                        hideKeyboard(v);
                    }
                    else if(activity.equalsIgnoreCase("company")) {
                        mobileNumbercompany();
                        hideKeyboard(v);
                    }


                }
                else {
                    parentLayout.setVisibility(View.VISIBLE);
                    progressDialog.hide();
                    Toast.makeText(getActivity(), "" + jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                failure();
            }
        }
        else if (response != null && requestName.equals("ResendOtp")) {

            // The resend reply body is not read; the form simply returns for entry of the new
            // code.
            progressDialog.hide();
            parentLayout.setVisibility(View.VISIBLE);
        }

        else if (response != null && (requestName.equals("GETProperty") || requestName.equals("GETCompany"))) {
            try {


                JSONObject jsonObject = new JSONObject(response);
                Log.d("jsonObject", "Call OTPValidation - " + response);
                if (jsonObject.getString("ResultStatus").equals("true")) {
                    progressLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);

                    GsonBuilder gsonBuilder = new GsonBuilder();
                    Gson gson = gsonBuilder.create();

                    // Gson maps the whole reply into Taxpojo. Its RESP holds the list of assessee
                    // records passed on below.
                    Taxpojo mTaxpojo = gson.fromJson(jsonObject.toString(), Taxpojo.class);

                    resp = mTaxpojo.getRESP();

                    asses_list = resp.getAssesseInfo();

                    // The loop writes every entry into this one object, so afterwards it holds the
                    // fields of the last entry. With an empty list it keeps its unset defaults.
                    AssesseInfo assesseinfolist= new AssesseInfo();

                    for (int i = 0; i < asses_list.size(); i++) {
                        assesseinfolist.setName(asses_list.get(i).getName());
                        assesseinfolist.setSt(asses_list.get(i).getSt());
                        assesseinfolist.setBillId(asses_list.get(i).getBillId());
                        assesseinfolist.setOd(asses_list.get(i).getOd());
                        assesseinfolist.setOLD__PROPERTYID(asses_list.get(i).getOLD__PROPERTYID());
                        assesseinfolist.setPropAddr(asses_list.get(i).getPropAddr());
                        assesseinfolist.setPROPERTYID(asses_list.get(i).getPROPERTYID());
                        assesseinfolist.setWardId(asses_list.get(i).getWardId());
                        assesseinfolist.setZoneId(asses_list.get(i).getZoneId());
                        assesseinfolist.setSubNo(asses_list.get(i).getSubNo());
                        assesseinfolist.setHalfyears(asses_list.get(i).getHalfyears());
                    }

                    if(assesseinfolist.getBillId() != null && !assesseinfolist.getBillId().equalsIgnoreCase(assesseinfolist.getBillId()))
                    {
                        asses_list.add(assesseinfolist);
                    }

                    // Hides the dialog and inline progress before leaving, so neither shows over
                    // the list screen.
                    progressDialog.hide();

                    progressLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);

                    // The list screen replaces this one in the same container, and a back stack
                    // entry returns here.
                    Fragment propertyList = requestName.equals("GETCompany") ? new CompanyTaxList() : new TaxList();
                    Bundle bundle = new Bundle();
                    // The full record list goes under the key 'halfyear', which the list screens
                    // read.
                    bundle.putSerializable("halfyear", asses_list);
                    propertyList.setArguments(bundle);

                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.addToBackStack(null);
                    ft.replace(((ViewGroup)getView().getParent()).getId(), propertyList);
                    ft.commit();
                }
                else {
                    parentLayout.setVisibility(View.VISIBLE);
                    progressDialog.hide();
                    Toast.makeText(getActivity(), ""+jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                failure();
            }
        }
        else if (response != null && requestName.equals("getProf")) {
            // Professional replies follow the same steps as property replies. They copy
            // profession-tax fields instead, and send the list to ProfessionTaxlist.
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("ResultStatus").equals("true")) {


                    GsonBuilder gsonBuilder = new GsonBuilder();
                    Gson gson = gsonBuilder.create();

                    Taxpojo mTaxpojo = gson.fromJson(jsonObject.toString(), Taxpojo.class);

                    resp = mTaxpojo.getRESP();
                    asses_list = resp.getAssesseInfo();
                    AssesseInfo assesseinfolist1= new AssesseInfo();

                    // As above, the single object ends up holding the last entry's fields, or its
                    // defaults when the list is empty.
                    for (int i = 0; i < asses_list.size(); i++) {

                        assesseinfolist1.setName(asses_list.get(i).getName());
                        assesseinfolist1.setSt(asses_list.get(i).getSt());
                        assesseinfolist1.setBillId(asses_list.get(i).getBillId());
                        assesseinfolist1.setCategoryName(asses_list.get(i).getCategoryName());
                        assesseinfolist1.setZoneId(asses_list.get(i).getZoneId());
                        assesseinfolist1.setOLD__PROFID(asses_list.get(i).getOLD__PROFID());
                        assesseinfolist1.setWardId(asses_list.get(i).getWardId());
                        assesseinfolist1.setWardId(asses_list.get(i).getWardId());
                        assesseinfolist1.setPROFID(asses_list.get(i).getPROFID());
                        assesseinfolist1.setHalfyear(asses_list.get(i).getHalfyear());
                    }
                    if(assesseinfolist1.getBillId() != null && !assesseinfolist1.getBillId().equalsIgnoreCase(assesseinfolist1.getBillId())) {
                        asses_list.add(assesseinfolist1);
                    }

                    progressLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    progressDialog.hide();

                    Fragment propertyList = new ProfessionTaxlist();

                    Bundle bundle = new Bundle();
                    // The professional screen receives the list under the key 'halfyear1', not
                    // 'halfyear'.
                    bundle.putSerializable("halfyear1", asses_list);
                    propertyList.setArguments(bundle);

                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.addToBackStack(null);
                    ft.replace(((ViewGroup)getView().getParent()).getId(), propertyList);
                    ft.commit();
                }
                else {
                    parentLayout.setVisibility(View.VISIBLE);
                    progressDialog.hide();
                    Toast.makeText(getActivity(), ""+ jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                failure();
            }
        }
    }

    @Override
    public void failure() {
        parentLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        progressDialog.hide();
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
        }
    }

}
