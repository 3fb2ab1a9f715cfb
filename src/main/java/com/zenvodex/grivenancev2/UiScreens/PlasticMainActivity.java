/*
 * Registers a shop with zone, ward, address, contact, plastic category, quantity and banned
 * plastic types, then posts that record to a server. Creation starts a date-time fetch, reads GPS
 * coordinates once and loads the zones. Choosing a zone loads its wards, and both choices are kept
 * in fields that the submit check reads. A multi-select dialog fills employeeArray through
 * onGetSelectedValue, and its confirm button turns the picks into the ID string sent as
 * PLASTIC_TYPE. Server replies arrive in success, which uses the tag passed to IonCall to choose
 * the next screen, while image capture, gallery decoding and the offence upload share strBase64
 * and the path fields.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zenvodex.grivenancev2.Adapter.MySpinnerAdapter;
import com.zenvodex.grivenancev2.Adapter.PlasticListDialogAdapter;
import com.zenvodex.grivenancev2.Helper.CallBackListener;
import com.zenvodex.grivenancev2.Helper.CircularImageView;
import com.zenvodex.grivenancev2.Helper.CommonHelper;
import com.zenvodex.grivenancev2.Helper.NullUtility;
import com.zenvodex.grivenancev2.Helper.UserSavedPreference;
import com.zenvodex.grivenancev2.Model.BANNED_DET;
import com.zenvodex.grivenancev2.NetworkUtility.GPSTracker;
import com.zenvodex.grivenancev2.NetworkUtility.IonCall;
import com.zenvodex.grivenancev2.NetworkUtility.ServerResponseListener;
import com.zenvodex.grivenancev2.R;
import com.zenvodex.grivenancev2.Model.VolleySingleton;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import dmax.dialog.SpotsDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CallBackListener supplies onGetSelectedValue, which edits the dialog selection.
 * ServerResponseListener supplies success, setUrl and failure, the hooks registered with each
 * IonCall through setListener(this).
 */
public class PlasticMainActivity extends AppCompatActivity implements CallBackListener, ServerResponseListener {
    private ImageView headerImage;
    private ImageView mBackButton, mStatusImage, mSetImage;
    private AlertDialog progressDialog;
    private String selectedFilePath;
    Activity activity;
    private Spinner zoneSpinner, divisionSpinner, category_spinner, qty_spinner;
    /**
     * zone and division hold the chosen display names and must both be non-null to submit; zoneId
     * is posted as the Zoneid body parameter when wards are loaded.
     */
    private String zone, zoneId, divisionId, division, offtime, off;
    RequestQueue requestQueue;
    private String officeMobile;
    /**
     * The name and id lists are parallel: index i of zoneDataList pairs with index i of
     * zoneIdList, and likewise for divisions, with a placeholder entry at index 0 of each.
     */
    private List<String> zoneDataList, divisionDataList, zoneIdList, divisionIdList, categorylist, qtylist;
    private String str;
    LinearLayout secondlayout, progresslayout, tradelayout;
    Dialog dialog;
    private MySpinnerAdapter adapter, adapter1;
    public PlasticListDialogAdapter friendListDialogAdapter;
    RecyclerView recyclerView;
    /**
     * empids and bann are rebuilt on each confirm as " , "-separated IDs and descriptions of the
     * selected items; gcc carries the trade licence number, or a single space when "no" is chosen.
     */
    String empids = "", bann = "", gcc;
    /**
     * Working selection for the plastic-type dialog; cleared each time the dialog opens and then
     * grown or shrunk by onGetSelectedValue.
     */
    public ArrayList<BANNED_DET> employeeArray;
    BANNED_DET user;
    String years, months;
    TextView currdate, date, time, plastictype, nmr, nulm,permanent,image;
    ProgressBar progressBar;
    EditText shopname, doorno, streetname, area, pincode, quantity, contactperson, mobile,ph_contact,challno,amount,billno,unauthorizedabsent,gcctrade,vendorno,desig;
    private CircularImageView expandableImage;
    private static final int PERMISSION_REQUEST_CODE = 1;
    private static final int PERMISSION_REQUEST_GALLERY = 2;
    /**
     * Unit code sent as QTY_TYPE; "0" marks the placeholder and blocks submission.
     */
    private String qtystring;
    /**
     * Category code "0" to "4" taken from the category spinner position; "0" blocks submission.
     */
    private String categoryid;
    Button submit;
    EditText name;
    Map<String, String> params;
    TabLayout tabLayout;
    private UserSavedPreference userSavedPreference;
    /**
     * currentdate is the server date rebuilt by getDateTime and sent as OFFDATE; date1 is sent as
     * CHALLANDATE and replaced by an empty string when null.
     */
    private String currentdate, date1;
    /**
     * Set only once in onCreate when GPS is available; otherwise they keep the double default of
     * 0.0 and that is what the offence upload sends.
     */
    private double lattitude, longitude;
    private GPSTracker gps;
    RadioGroup radioGroup;
    RadioButton yes,no;


    private int mYear, mMonth, mDay, mHour, mMinute;
    MainActivity mainActivity;
    private String shopid;
    private String empID;
    private String imgMand, mUploadPhotoString, mChooseLibraryString, mTakePhotoString, mCancelString, mSelectFileString;
    /**
     * Base64 text of the last captured or picked image, reset to null at the start of each image
     * result and sent as PHOTO.
     */
    private String strBase64;
    private File multiPartPrfImageFile;

    /**
     * Shows the trade licence section when "yes" is checked and hides it when "no" is checked.
     */
    public void onRadioButtonClicked(View view) {


        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch (view.getId()) {

            case R.id.yes:
                if (checked){
                    tradelayout.setVisibility(View.VISIBLE);

                }

                break;
            case R.id.no:

                if (checked){
                    tradelayout.setVisibility(View.GONE);

                }
                // A single space stands for "no licence"; connectToRegistrationServer recomputes
                // gcc from the no button and trims it, so the server gets an empty
                // GCC_TRADE_LICNO.
                gcc=" ";
                break;
        }
    }
    /**
     * Wires all views and spinners, starts the server date request, reads location once and then
     * starts the zone request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_plastic_main);
        activity = this;
        user = new BANNED_DET();
        // Created here but not shown in this class; onBackPressed relies on it being non-null to
        // route back to the navigation screen.
        progressDialog = new SpotsDialog(this, R.style.Custom);
        userSavedPreference = new UserSavedPreference(PlasticMainActivity.this);
        gps = new GPSTracker(this);
        // The queue must exist before getDateTime runs below, because that method adds its request
        // straight to requestQueue.
        requestQueue= VolleySingleton.getInstance(activity).getRequestQueue();
        mBackButton = (ImageView) findViewById(R.id.back_button);
        secondlayout = (LinearLayout) findViewById(R.id.secondlayout);
        progresslayout = (LinearLayout) findViewById(R.id.progresslayout);
        tradelayout = (LinearLayout) findViewById(R.id.gcctrade_layout);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        yes = (RadioButton)findViewById(R.id.yes);
        no = (RadioButton)findViewById(R.id.no);
        // Sent early so currentdate is likely filled by the time an offence is posted; it stays
        // null if the reply never arrives.
        getDateTime();

        Button button=(Button)findViewById(R.id.register_button);
        zoneSpinner = (Spinner) findViewById(R.id.zone_spinner);
        divisionSpinner = (Spinner) findViewById(R.id.division_spinner);
        category_spinner = (Spinner) findViewById(R.id.category_spinner);
        qty_spinner = (Spinner) findViewById(R.id.qty_spinner);

        shopname = (EditText) findViewById(R.id.shopname);
        doorno = (EditText) findViewById(R.id.doorno);
        streetname = (EditText) findViewById(R.id.streetname);
        area = (EditText) findViewById(R.id.area);
        pincode = (EditText) findViewById(R.id.pincode);
        quantity = (EditText) findViewById(R.id.quantity);
        plastictype = (TextView) findViewById(R.id.plastictype);
        contactperson = (EditText) findViewById(R.id.contactperson);
        ph_contact=(EditText) findViewById(R.id.ph_contact);
        mobile = (EditText) findViewById(R.id.mobile);
        gcctrade= (EditText) findViewById(R.id.gcctrade);
        vendorno = (EditText) findViewById(R.id.vendorno);
        categorylist = new ArrayList<>();
        employeeArray = new ArrayList<>();
        qtylist = new ArrayList<>();
        // Positions matter: the selection listener maps these exact labels to codes, so changing a
        // label here means changing the matching string there as well.
        categorylist.add(0, "Select Category");
        categorylist.add(1, "Small");
        categorylist.add(2, "Medium");
        categorylist.add(3, "Large");
        categorylist.add(4, "Storage and distribution");
        adapter = new MySpinnerAdapter(activity, android.R.layout.simple_spinner_item, categorylist);
        category_spinner.setAdapter(adapter);

        qtylist.add(0, "Select Quantity Type");
        qtylist.add(1, "Gram");
        qtylist.add(2, "Kilogram");
        qtylist.add(3, "TON");
        adapter1 = new MySpinnerAdapter(activity, android.R.layout.simple_spinner_item, qtylist);
        qty_spinner.setAdapter(adapter1);


        // Coordinates are read a single time; moving later does not update them. When location is
        // off, the settings helper is called and the fields stay at 0.0.
        if (gps.canGetLocation()) {
            lattitude = gps.getLatitude();
            longitude = gps.getLongitude();

        } else {
            CommonHelper.setGPSSettings(PlasticMainActivity.this);
        }

        category_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Maps the chosen label to a code, for example "Medium" at position 2 gives
                // categoryid "2"; the placeholder gives "0", which the submit check rejects.
                if (categorylist.get(position).equals("Select Category")) {
                    categoryid="0";
                } else if (categorylist.get(position).equals("Small")) {
                    categoryid="1";
                } else if (categorylist.get(position).equals("Medium")) {
                    categoryid="2";
                } else if (categorylist.get(position).equals("Large")) {
                    categoryid="3";
                } else if (categorylist.get(position).equals("Storage and distribution")) {
                    categoryid="4";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });
        qty_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Maps the label to the unit the server expects: "Kilogram" becomes "Kg" and "TON"
                // becomes "Ton", while the placeholder gives "0".
                if (qtylist.get(position).equals("Select Quantity Type")) {
                    qtystring="0";
                } else if (qtylist.get(position).equals("Gram")) {
                    qtystring="Gram";
                } else if (qtylist.get(position).equals("Kilogram")) {
                    qtystring="Kg";
                } else if (qtylist.get(position).equals("TON")) {
                    qtystring="Ton";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });

        plastictype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                friendsListDialog();
            }
        });


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Outer gate: zone and ward chosen, a pincode of exactly six characters starting
                // with "6", a quantity, and at least one plastic type. For example "600001"
                // passes, while "500001" or "60001" falls to the generic empty-fields message.
                if (!NullUtility.isNull(zone) && !NullUtility.isNull(division) && pincode.getText().toString().length() == 6
                        && !NullUtility.isNull(quantity.getText().toString()) && pincode.getText().toString().startsWith("6") && !NullUtility.isNull(plastictype.getText().toString())) {
                    // Inner checks run in order and stop at the first failure, so only one message
                    // is shown per tap.
                    if(categoryid.equalsIgnoreCase("0")){
                        Toast.makeText(activity, "Select Category", Toast.LENGTH_SHORT).show();

                    }
                    else if ((NullUtility.isNull(mobile.getText().toString())) || (mobile.getText().toString().length() < 9) || (!isValidPhone(mobile.getText().toString()))) {
                        // The length test is covered by isValidPhone, which needs exactly ten
                        // digits; "9123456789" passes, and "5123456789" fails on its first digit.
                        Toast.makeText(activity, "Enter Valid Mobile No", Toast.LENGTH_SHORT).show();

                    } else if (NullUtility.isNull(contactperson.getText().toString())) {
                        Toast.makeText(activity, "Contact Person Name should not be empty", Toast.LENGTH_SHORT).show();
                    }
                    else if (qtystring.equalsIgnoreCase("0")){
                        // Reached when every earlier field is valid but the unit spinner still
                        // shows its placeholder.
                        Toast.makeText(activity, "Select Quantity Type", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // Only reached after all checks pass; the reply comes back through success
                        // with the tag "UserRegistration".
                        connectToRegistrationServer();
                    }
                }
                else {
                    Toast.makeText(activity, " Fields Should not be Empty", Toast.LENGTH_LONG).show();
                }
            }
        });
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Called last, so the zone spinner and second layout are filled only once the request
        // returns.
        populatingZone();
    }

    /**
     * Full-string match of a ten-digit number whose first digit is 6 to 9; spaces, a leading "+"
     * or a country code make it fail.
     */
    public boolean isValidPhone(String phone2) {
        String expression = "^[6-9][0-9]{9}$";
        CharSequence inputString = phone2;
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(inputString);
        if (matcher.matches()) {
            return true;
        } else return false;
    }

    /**
     * Opens a full-screen, untitled dialog listing the plastic types and starts loading them; any
     * earlier working selection is discarded first.
     */
    public void friendsListDialog() {
        // Clearing here means the confirm button sees only items ticked in this session, while
        // plastictype keeps its old text until a new confirm.
        employeeArray.clear();

        dialog = new Dialog(activity, android.R.style.Theme_DeviceDefault_Light_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.task_dialog);
        // The dialog is shown only when it has a window; the listener setup and data load below
        // run in either case.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setCancelable(true);
            dialog.show();
        }
        // Returns true for every key, so all key events are consumed by the dialog; only the back
        // key also closes it.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return true;
            }
        });


        // Buttons are bound before the list loads, so confirm can be tapped while the list is
        // still empty and then shows the "at least one" message.
        confirmAction();
        cancelAction();
        populatingPlastic();
    }

    /**
     * On confirm, an empty selection keeps the dialog open with a message; otherwise it rebuilds
     * empids and bann from employeeArray, shows the descriptions and closes.
     */
    private void confirmAction() {
        TextView button_confirm1 = (TextView) dialog.findViewById(R.id.button_confirm1);
        button_confirm1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int size = employeeArray.size();
                if (size == 0) {

                    Toast.makeText(getApplicationContext(), "Select Atleast one Member", Toast.LENGTH_SHORT).show();
                } else {
                    empids = "";
                    bann = "";
                    // Each item adds its text plus " , ", so IDs "3" and "7" give empids "3 , 7 ,
                    // ", which removeLastChar and trim later cut down to "3 , 7".
                    for (int i = 0; i < employeeArray.size(); i++) {
                        empids += employeeArray.get(i).getID() + " , ";
                        bann += employeeArray.get(i).getBAN_DES() + " , ";
                        // Set on each pass, so the field ends up showing the full list after the
                        // last item.
                        plastictype.setText(bann);

                    }
                    dialog.dismiss();
                }

            }
        });
    }

    private void cancelAction() {
        TextView button_cancel = (TextView) dialog.findViewById(R.id.button_cancel1);
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Loads the banned plastic types into the dialog's list with a 50-second timeout; the progress
     * view is hidden when the call completes, whatever its outcome.
     */
    private void populatingPlastic() {
        employeeArray.clear();
        progresslayout.setVisibility(View.VISIBLE);
        final RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.user_recycle_view);
        final TextView textEmpty = (TextView) dialog.findViewById(R.id.text_empty);
        Ion.with(activity)
                .load("POST", "http://203.0.113.10:8080/civic/ser_get_plastic_bandet.jsp?ServiceID=GetBanDet")
                .setTimeout(50000).asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> response) {
                        progresslayout.setVisibility(View.GONE);

                        // A transport failure (timeout, no network) arrives as e with no usable
                        // response and shows a generic message.
                        if (e != null) {
                            e.printStackTrace();
                            Toast.makeText(activity, "Connection Error", Toast.LENGTH_SHORT).show();

                        } else if (response!=null) {
                            // Only HTTP 200 fills the list; the other listed codes show a message,
                            // and any unlisted code shows nothing.
                            if (response.getHeaders().code() == 200) {
                                String json_string = response.getResult();
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(json_string);
                                    progresslayout.setVisibility(View.GONE);
                                    String id, description;
                                    ArrayList<BANNED_DET> taskList = new ArrayList<>();

                                    // Each element needs string fields ID and BAN_DES; a missing
                                    // key throws JSONException, which is only printed, so the list
                                    // stays empty.
                                    JSONArray jsonArray1 = jsonObject.getJSONArray("BANNED_DET");

                                    for (int i = 0; i < jsonArray1.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                                        id = jsonObject1.getString("ID");
                                        description = jsonObject1.getString("BAN_DES");

                                        BANNED_DET details3 = new BANNED_DET();
                                        details3.setID(id);
                                        details3.setBAN_DES(description);

                                        taskList.add(details3);

                                    }
                                    textEmpty.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);

                                    // The adapter gets this activity, which implements
                                    // CallBackListener; that is how ticks reach
                                    // onGetSelectedValue.
                                    friendListDialogAdapter = new PlasticListDialogAdapter(activity, taskList);
                                    recyclerView.setHasFixedSize(true);
                                    recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                                    recyclerView.setAdapter(friendListDialogAdapter);
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            }
                            else if (response.getHeaders().code() == 500) {
                                // Status codes are checked one by one, so each has its own
                                // message; codes outside this list leave the screen silent.
                                Toast.makeText(activity, "Server Id Error", Toast.LENGTH_SHORT).show();
                            } else if (response.getHeaders().code() == 400) {
                                Toast.makeText(activity, "Connection Validation Error", Toast.LENGTH_SHORT).show();
                            } else if (response.getHeaders().code() == 404) {
                                Toast.makeText(activity, "No Data Found", Toast.LENGTH_SHORT).show();
                            } else if (response.getHeaders().code() == 401) {
                                Toast.makeText(activity, "Unauthorised Person", Toast.LENGTH_SHORT).show();
                            } else if (response.getHeaders().code() == 201) {
                                Toast.makeText(activity, "Connection Error", Toast.LENGTH_SHORT).show();
                            } else if (response.getHeaders().code() == 408) {
                                Toast.makeText(activity, "Time out Error", Toast.LENGTH_SHORT).show();
                            }

                        }

                    }
                });
    }

    /**
     * Drops the last two characters and throws StringIndexOutOfBoundsException for strings shorter
     * than two. "3 , 7 , " becomes "3 , 7 " and the trailing space is trimmed when the value is
     * posted.
     */
    private static String removeLastChar(String str) {
        return str.substring(0, str.length() - 2);
    }


    /**
     * progressDialog is assigned in onCreate, so this branch runs on each back press: it opens the
     * navigation screen with the user type and clears the task, then the default handling finishes
     * this screen.
     */
    @Override
    public void onBackPressed() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            Intent backIntent = new Intent(activity, NavigationDrawerActivity.class);
            backIntent.putExtra("user", userSavedPreference.getUserType());
            backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(backIntent);
        }
        super.onBackPressed();
    }


    /**
     * Collects the shop form into a JSON body and posts it with the tag "UserRegistration";
     * removeLastChar requires empids to hold at least one confirmed item, which the submit check
     * ensures through the plastictype text.
     */
    private void connectToRegistrationServer() {
        String plastictype = removeLastChar(empids);
        String shopname_string = shopname.getText().toString().trim();
        String doorno_string = doorno.getText().toString().trim();
        String streetname_string = streetname.getText().toString().trim();
        String area_string = area.getText().toString().trim();
        String pincode_string = pincode.getText().toString().trim();
        String qty_string = quantity.getText().toString().trim();
        String cp_string = contactperson.getText().toString().trim();
        // The phone-contact field is not read; a constant "0" is always sent as CP_PHONENO.
        String ph_contact_string = "0";
        String mobile_string = mobile.getText().toString().trim();
        // Recomputed here instead of trusting the radio handler: "no" gives a single space,
        // otherwise the licence field text is used.
        gcc = no.isChecked() ? " " : gcctrade.getText().toString();
        String vendorid = vendorno.getText().toString().trim();
        String userid_string = userSavedPreference.getEmpId().trim();

        JSONObject params = new JSONObject();
        try {


            // zone and division are the display names with the "N" characters removed, not the
            // ids.
            params.put("ZONE", zone.trim());
            params.put("DIV", division.trim());
            params.put("SHOP_NAME", shopname_string);
            params.put("DOOR_NO", doorno_string);
            params.put("STREET_NAME", streetname_string);
            params.put("AREA_NAME", area_string);
            params.put("PINCODE", pincode_string);
            params.put("CATEGORY_ID", categoryid.trim());
            params.put("QTY", qty_string);
            params.put("QTY_TYPE", qtystring);
            params.put("PLASTIC_TYPE", plastictype.trim());
            params.put("CP_NAME", cp_string);
            params.put("CP_PHONENO", ph_contact_string);
            params.put("CP_MOBILE", mobile_string);
            params.put("GCC_TRADE_LICNO",gcc.trim());
            params.put("ST_VENDOR_ID",vendorid);
            params.put("USERID", userid_string);


            // The tag passed last is echoed back to success and selects the "UserRegistration"
            // branch there.
            IonCall postreg = new IonCall();
            postreg.setListener(PlasticMainActivity.this);
            postreg.setnetworkCalls("http://203.0.113.10:8080/civic/ser_set_plastic_shop.jsp?ServiceID=SetPlasticShop&", activity, "POST", params, "UserRegistration");

        } catch (JSONException e) {
            // Only put failures land here; network outcomes arrive later through the listener.
            Toast.makeText(activity, e.getMessage().toString(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }


    /**
     * Fetches the zone list, fills the zone spinner with a placeholder first, shows the second
     * layout, and installs the listener that loads wards for the chosen zone.
     */
    private void populatingZone() {
        Ion.with(activity)
                .load("POST", "https://erp.city.example/pgr/external/mobileservice?serviceId=getZones")
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> response) {

                        if (e != null) {
                            e.printStackTrace();
                            Toast.makeText(activity, "Connection Error", Toast.LENGTH_SHORT).show();

                        } else if (response!=null) {
                            if (response.getHeaders().code() == 200) {
                                String json_string = response.getResult();
                                JSONObject jsonObject;
                                try {
                                    jsonObject = new JSONObject(json_string);
                                    JSONArray jsonArray = jsonObject.getJSONArray("ZoneDetailsResult");
                                    zoneDataList = new ArrayList<>();
                                    zoneIdList = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        String zoneid = jsonObject1.getString("ZoneId");
                                        // replace removes every capital N in the name, not just
                                        // one, and the stripped name is what gets displayed and
                                        // posted.
                                        String zonename = jsonObject1.getString("ZoneName").replace("N", "");
                                        zoneDataList.add(zonename);
                                        zoneIdList.add(zoneid);
                                    }
                                    // Inserting at index 0 in both lists keeps names and ids
                                    // aligned after the placeholder is added.
                                    zoneIdList.add(0, "1");
                                    zoneDataList.add(0, getResources().getString(R.string.selectzone));

                                    adapter = new MySpinnerAdapter(activity, android.R.layout.simple_spinner_item,
                                            zoneDataList);
                                    zoneSpinner.setAdapter(adapter);
                                    // The rest of the form stays hidden until zones have loaded
                                    // successfully.
                                    secondlayout.setVisibility(View.VISIBLE);
                                    zoneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        public void onItemSelected(AdapterView<?> parent, View view,
                                                                   int position, long id) {
                                            // The placeholder is recognised by comparing its label
                                            // with this literal text, so the resource string must
                                            // read the same for the placeholder to be skipped.
                                            if (!zoneDataList.get(position).equals("Select the Zone")) {
                                                zoneId = zoneIdList.get(position);
                                                zone = zoneDataList.get(position);
                                                // Clearing the ward forces a new ward choice,
                                                // because the submit check needs division to be
                                                // non-null again after the ward list reloads.
                                                division = null;
                                                divisionId = null;
                                                populatingDivision();

                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> aView) {
                                        }
                                    });
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            }
                            else if (response.getHeaders().code() == 500) {
                                Toast.makeText(activity, "Server Id Error", Toast.LENGTH_SHORT).show();
                            } else if (response.getHeaders().code() == 400) {
                                Toast.makeText(activity, "Connection Validation Error", Toast.LENGTH_SHORT).show();
                            } else if (response.getHeaders().code() == 404) {
                                Toast.makeText(activity, "No Data Found", Toast.LENGTH_SHORT).show();
                            } else if (response.getHeaders().code() == 401) {
                                Toast.makeText(activity, "Unauthorised Person", Toast.LENGTH_SHORT).show();
                            } else if (response.getHeaders().code() == 201) {
                                Toast.makeText(activity, "Connection Error", Toast.LENGTH_SHORT).show();
                            } else if (response.getHeaders().code() == 408) {
                                Toast.makeText(activity, "Time out Error", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Posts zoneId as a form parameter and rebuilds the ward spinner from the reply, with a
     * placeholder at index 0 as for zones.
     */
    private void populatingDivision() {
        Ion.with(activity)
                .load("POST", "https://erp.city.example/pgr/external/mobileservice?serviceId=getWards")
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("Zoneid", zoneId)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> response) {

                        // Unlike the zone request, a transport failure here is only printed and no
                        // message is shown.
                        if (e != null) {
                            e.printStackTrace();

                        } else if (response!=null) {
                            if (response.getHeaders().code() == 200) {

                                String json_string = response.getResult();
                                JSONObject jsonObject;
                                try {
                                    jsonObject = new JSONObject(json_string);
                                    JSONArray jsonArray = jsonObject.getJSONArray("DivisionDetailsResult");
                                    divisionDataList = new ArrayList<>();
                                    divisionIdList = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        String divisionid = jsonObject1.getString("DivisionId");
                                        String divisionName = jsonObject1.getString("DivisionName").replace("N", "");
                                        divisionDataList.add(divisionName);
                                        divisionIdList.add(divisionid);
                                    }
                                    // Same alignment rule as for zones: both lists get their
                                    // placeholder at index 0 together.
                                    divisionIdList.add(0, "1");
                                    divisionDataList.add(0, getResources().getString(R.string.selectdiv));


                                    adapter = new MySpinnerAdapter(activity, android.R.layout.simple_spinner_item,
                                            divisionDataList);
                                    divisionSpinner.setAdapter(adapter);
                                    divisionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        public void onItemSelected(AdapterView<?> parent, View view,
                                                                   int position, long id) {
                                            // As for zones, the placeholder is skipped by matching
                                            // this literal label; picking a ward sets both
                                            // divisionId and division.
                                            if (!divisionDataList.get(position).equals("Select the Ward")) {
                                                divisionId = divisionIdList.get(position);
                                                division = divisionDataList.get(position);


                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> aView) {
                                        }
                                    });
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            }
                            else if (response.getHeaders().code() == 500) {
                                Toast.makeText(activity, "Server Id Error", Toast.LENGTH_SHORT).show();
                            } else if (response.getHeaders().code() == 400) {
                                Toast.makeText(activity, "Connection Validation Error", Toast.LENGTH_SHORT).show();
                            } else if (response.getHeaders().code() == 404) {
                                Toast.makeText(activity, "No Data Found", Toast.LENGTH_SHORT).show();
                            } else if (response.getHeaders().code() == 401) {
                                Toast.makeText(activity, "Unauthorised Person", Toast.LENGTH_SHORT).show();
                            } else if (response.getHeaders().code() == 201) {
                                Toast.makeText(activity, "Connection Error", Toast.LENGTH_SHORT).show();
                            } else if (response.getHeaders().code() == 408) {
                                Toast.makeText(activity, "Time out Error", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Called by the dialog list when an item is ticked or unticked; removal drops the first
     * element equal to user2 under BANNED_DET's equals.
     */
    @Override
    public void onGetSelectedValue(boolean isAdd, BANNED_DET user2) {
        if (isAdd) {
            employeeArray.add(user2);
        } else {
            employeeArray.remove(user2);
        }
        // Keeps the last item touched; nothing else in this class reads it.
        user = user2;

    }

    /**
     * Routes server replies by the tag given to IonCall: shop registration opens the first-bill
     * screen, and the offence upload opens the select screen. A null reply or an unknown tag is
     * ignored.
     */
    @Override
    public void success(String response, String method) {

        if (response != null) {
            if (method.equals("UserRegistration")) {

                try {
                    JSONObject responseObject = new JSONObject(response);
                    String ResultStatus = responseObject.getString("ResultStatus");
                    String Message = responseObject.getString("Message");
                    if (ResultStatus.equalsIgnoreCase("true")) {
                        // ID is read only on success and is passed on to identify the new shop on
                        // the next screen.
                        String id = responseObject.getString("ID");

                        Toast.makeText(activity.getApplicationContext(), "Successfully Updated", Toast.LENGTH_SHORT).show();

                        // The next screen gets "time" as "0", the new shop id, and "up" as "no".
                        Intent intent = new Intent(activity, PlasticFirstBillActivity.class);
                        intent.putExtra("time", "0");
                        intent.putExtra("id", id);
                        intent.putExtra("up", "no");
                        startActivity(intent);

                    } else {
                        Toast.makeText(activity.getApplicationContext(), Message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(activity.getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                    Log.e("sssssssss", e.toString());
                }
            }
            else if (method.equals("UserRegistration1")) {

                try {
                    // The progress view is shown while parsing and hidden in both result branches;
                    // a JSONException leaves it visible.
                    progresslayout.setVisibility(View.VISIBLE);
                    JSONObject responseObject = new JSONObject(response);
                    String ResultStatus = responseObject.getString("ResultStatus");
                    String Message = responseObject.getString("Message");


                    if (ResultStatus.equalsIgnoreCase("true")) {


                        progresslayout.setVisibility(View.GONE);

                        Toast.makeText(activity.getApplicationContext(), "Successfully Updated", Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent(activity, PlasticSelectActivity.class);
                        startActivity(intent);

                    } else {
                        progresslayout.setVisibility(View.GONE);
                        Toast.makeText(activity.getApplicationContext(), Message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(activity.getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
                    Log.e("sssssssss", e.toString());
                    e.printStackTrace();
                }


            }

        }

    }

    /**
     * Request codes that onActivityResult uses to route camera and gallery results.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;

    /**
     * Launches the camera for a picture; the result returns under REQUEST_CAMERA to
     * onCaptureImageResult.
     */
    private void selectImage() {
        if (Build.VERSION.SDK_INT >= 21) {
            Intent photoPickerIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(photoPickerIntent, REQUEST_CAMERA);
        } else {
            Intent photoPickerIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(photoPickerIntent, REQUEST_CAMERA);
        }
    }

    /**
     * Only successful results are handled; a cancelled capture or pick leaves the earlier image
     * state in place.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_FILE) {
                onSelectFromGalleryResult(data);
            } else if (requestCode == REQUEST_CAMERA) {
                onCaptureImageResult(data);
            }
        }

    }

    /**
     * Takes the small bitmap from the "data" extra, writes its PNG bytes to a timestamp-named file
     * on external storage, shows it, and keeps both its Base64 text and its file path.
     */
    private void onCaptureImageResult(Intent data) {
        strBase64 = null;
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (thumbnail != null) {
            // PNG is lossless, so the quality value 80 has no effect; with a null bitmap the
            // stream stays empty and an empty file and string result.
            thumbnail.compress(Bitmap.CompressFormat.PNG, 80, bytes);
        }
        File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (IOException e) {
            // A write failure is only printed; the path below is still recorded even if the file
            // was not written.
            e.printStackTrace();
        }

        mSetImage.setVisibility(View.VISIBLE);
        mSetImage.setImageBitmap(thumbnail);

        // The Base64 text comes from the same in-memory bytes, so it does not depend on the file
        // write succeeding.
        strBase64 = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
        selectedFilePath = destination.getAbsolutePath();
        multiPartPrfImageFile = new File(selectedFilePath);


    }

    /**
     * Resolves the picked image's file path through the DATA column, decodes it downsampled, shows
     * it, and stores a 400-pixel Base64 copy plus the original path.
     */
    private void onSelectFromGalleryResult(Intent data) {
        strBase64 = null;
        Bitmap bm = null;
        Uri selectedImageUri = data.getData();
        String[] projection = {MediaStore.MediaColumns.DATA};
        // A null cursor skips all of the work, leaving strBase64 null and the old path in place.
        Cursor cursor = getContentResolver().query(selectedImageUri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String selectedImagePath = cursor.getString(column_index);
            cursor.close();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(selectedImagePath, options);
            final int REQUIRED_SIZE = 500;
            int scale = 1;
            // Halve the sample size until the image is close to the required size
            while (options.outWidth / scale / 2 >= REQUIRED_SIZE
                    && options.outHeight / scale / 2 >= REQUIRED_SIZE)
                scale *= 2;
            // Example: a 4000 by 3000 image goes from scale 1 to 2 to 4, and stops because
            // 3000/4/2 = 375 is below 500, so it is decoded at about 1000 by 750.
            options.inSampleSize = scale;
            options.inJustDecodeBounds = false;
            bm = BitmapFactory.decodeFile(selectedImagePath, options);

            mSetImage.setVisibility(View.VISIBLE);
            mSetImage.setImageBitmap(bm);

            String path=selectedImagePath;
            // Continuing the example, 1000 by 750 is scaled to 400 by 300 before encoding, so the
            // uploaded image is smaller than the one shown.
            strBase64 = encodeImage(getResizedBitmap(bm, 400));
            selectedFilePath = path;
            multiPartPrfImageFile = new File(selectedFilePath);

        }
    }

    /**
     * Compresses the bitmap to PNG and returns the bytes as Base64 with default flags, which
     * include line breaks.
     */
    private String encodeImage(Bitmap bm) {
        ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 80, byteArrayBitmapStream);
        byte[] b = byteArrayBitmapStream.toByteArray();
        String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
        return encodedImage;
    }
    /**
     * Scales so the longer side equals maxSize and keeps the aspect ratio: 1000 by 750 gives 400
     * by 300, and 600 by 800 gives 300 by 400. A square lands in the else branch as maxSize by
     * maxSize, and smaller images are scaled up.
     */
    private Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);

    }

    // Permission check functions


    private void askPermissionForGallery() {
        // On API 16 and above storage read access is requested; a second request is made when the
        // system reports no rationale to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    PERMISSION_REQUEST_GALLERY);
        }
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    PERMISSION_REQUEST_GALLERY);
        }
    }

    /**
     * Below API 16 this returns true without checking; otherwise it reports whether storage read
     * access is granted.
     */
    private boolean checkPermissionForGallery() {
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (result == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Requests the camera permission under PERMISSION_REQUEST_CODE, which
     * onRequestPermissionsResult matches.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
    }

    /**
     * True only when the camera permission is currently granted.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only the camera request code is matched; gallery permission results reach the default case
     * and no action follows from either.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:

                if (grantResults.length > 0) {

                    boolean locationAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                }

                break;
        }
    }


    /**
     * Asks the server for its current date through Volley; on a "true" status, each entry's DATE
     * is stripped of quote characters and rebuilt as day/month/year in currentdate, with the last
     * entry winning.
     */
    private void getDateTime() {

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                "http://203.0.113.10:8080/civic/ser_getdatetime.jsp?ServiceID=GetDateTime",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            String ResultStatus = jsonObject.getString("ResultStatus");
                            if (ResultStatus.equalsIgnoreCase("true")) {
                                JSONArray jsonArray2 = jsonObject.getJSONArray("SYS_DATETIME");
                                for (int i = 0; i < jsonArray2.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray2.getJSONObject(i);

                                    currentdate = jsonObject1.getString("DATE");
                                    // Tokens are split on both double-quote and slash, so
                                    // surrounding quotes vanish; a value with fewer than three
                                    // parts throws NoSuchElementException, which this catch does
                                    // not cover.
                                    StringTokenizer token = new StringTokenizer(currentdate, "\"/");
                                    String date = token.nextToken();
                                    months = token.nextToken();
                                    years = token.nextToken();
                                    currentdate = date+"/"+months+"/"+years;

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("dfd", "" + error.toString());
            }
        }) {

            // Volley uses getParams only for request bodies, so this empty map adds nothing to the
            // GET; it also replaces the params field.
            @Override
            protected Map<String, String> getParams() {

                params = new HashMap<>();

                return params;
            }
        };

        // Errors go only to the debug log, leaving currentdate null.
        requestQueue.add(stringRequest);


    }


    /**
     * Builds the offence record for a shop id and posts it with the tag "UserRegistration1", using
     * the server date, the image from the last capture or pick, and the coordinates read in
     * onCreate.
     */
    private void connectToRegistrationServer1(String shopid) {
        String billno_string = billno.getText().toString();
        String amount_string = amount.getText().toString();
        String challno_string = challno.getText().toString();
        String userid_string = userSavedPreference.getEmpId();
        if (NullUtility.isNull(strBase64)) {
            strBase64 = "";
        }
        if(NullUtility.isNull(date1)) {
            date1 = "";
        }

        JSONObject params = new JSONObject();
        try {


            // An empty challan number is sent as "0" instead of an empty string.
            if(challno_string.equalsIgnoreCase("")){
                params.put("CHALLANNO", "0");
            }
            else{
                params.put("CHALLANNO", challno_string);
            }

            params.put("SHOP_ID", shopid);
            params.put("OFFDATE", currentdate);
            params.put("BILLNO", billno_string);
            params.put("AMOUNT",amount_string);
            params.put("USERID", userid_string);
            // The offence count is fixed at "1" for every upload from this screen.
            params.put("NOOF_OFFENCE","1");
            params.put("PHOTO", strBase64);
            params.put("CHALLANDATE", date1);
            params.put("LATITUDE", String.valueOf(lattitude));
            params.put("LONGITUDE", String.valueOf(longitude));

            IonCall postreg = new IonCall();
            postreg.setListener(PlasticMainActivity.this);
            // The tag makes success take its second branch, which opens the select screen on a
            // "true" status.
            postreg.setnetworkCalls("http://203.0.113.10:8080/civic/ser_set_plastic_shop_offence.jsp?ServiceID=SetPlasticShopOffence&", activity, "POST", params, "UserRegistration1");

        } catch (JSONException e) {
            Toast.makeText(activity, e.getMessage().toString(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Left empty; URL updates from the listener are not used here.
     */
    @Override
    public void setUrl(String url) {

    }

    /**
     * Left empty, so a failure() callback changes nothing on screen and any progress view stays as
     * it was.
     */
    @Override
    public void failure() {

    }
}
