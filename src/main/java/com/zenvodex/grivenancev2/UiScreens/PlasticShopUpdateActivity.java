/*
 * Lets a user edit an existing plastic shop record: onCreate prefills the form from the launching
 * Intent's extras, wires the spinners and buttons, and loads zone names, after which picking a
 * zone loads its wards. Plastic types are chosen in a full-screen dialog whose rows come from the
 * server; the list adapter reports each tick through onGetSelectedValue into employeeArray, and
 * the dialog's confirm button turns that list into empids and the displayed text. Submitting
 * checks the fields in a fixed order and posts a JSON body through IonCall, whose reply returns to
 * success() with the service tag it was sent with. Zone, division, category, quantity unit and
 * plastic ids live in fields shared by these callbacks, so each starts from the Intent's value and
 * changes only when the user picks again.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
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

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the CallBackListener for the plastic list adapter through onGetSelectedValue, and as the
 * ServerResponseListener for IonCall uploads through setUrl, success and failure.
 */
public class PlasticShopUpdateActivity extends AppCompatActivity implements CallBackListener, ServerResponseListener {
    /**
     * Raw values copied from the launching Intent in onCreate; they seed the form fields and the
     * shared submission fields, and onCreate is the only place that reads them.
     */
    String shopnamestring,catidat,phone,zonestring,divstring,street,door,areastring,pincodestring,plastictypest,qtyst,qtytypest,cpnamest,gcctradest,vendoridst;
    String catst;
    LinearLayout catlayout,zonelayout,divlayout,qlayout,tradelayout,progresslayout,secondlayout,qtylayout;
    /**
     * Filled with a fresh empty map by the date request's getParams whenever Volley asks for
     * parameters.
     */
    Map<String,String> params;
    ProgressBar progressBar;
    RadioGroup radioGroup;
    RecyclerView recyclerView;
    /**
     * adapter first holds the category adapter and is later reassigned to the zone adapter and
     * then the ward adapter; each spinner keeps the instance it was given, so reassigning the
     * field does not change what an earlier spinner shows.
     */
    private MySpinnerAdapter adapter, adapter1;
    Activity activity;
    public PlasticListDialogAdapter friendListDialogAdapter;
    private String empID;
    /**
     * Plastic types currently ticked in the dialog, added and removed by onGetSelectedValue and
     * cleared each time the dialog opens or reloads its list.
     */
    public ArrayList<BANNED_DET> employeeArray;
    private File multiPartPrfImageFile;
    private String officeMobile, offtime;
    BANNED_DET user;
    private int mYear, mMonth, mDay, mHour, mMinute;
    private String shopid,off;
    RequestQueue requestQueue;
    MainActivity mainActivity;

    private static final int PERMISSION_REQUEST_CODE = 1;
    private static final int PERMISSION_REQUEST_GALLERY = 2;

    private String imgMand;

    private CircularImageView expandableImage;
    /**
     * zone and division start as the Intent's names and are replaced by spinner picks; qtystring
     * holds the unit code sent as QTY_TYPE, where "0" means no unit chosen.
     */
    private String zone, division, qtystring;
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    private Spinner qty_spinner;
    private AlertDialog progressDialog;
    private Spinner zoneSpinner, divisionSpinner,category_spinner;
    /**
     * Each id list is index-aligned with its name list, including the hint entry both receive at
     * index 0, so a spinner position reads the matching id directly.
     */
    private List<String> zoneDataList, zoneIdList,divisionDataList,divisionIdList,categorylist,qtylist;
    private ImageView headerImage;
    private ImageView mBackButton;
    private ImageView mStatusImage;
    private ImageView mSetImage;
    private String mSelectFileString, mTakePhotoString, mCancelString, mChooseLibraryString, mUploadPhotoString;
    TabLayout tabLayout;
    EditText shopname,doorno,streetname,pincode,quantity,contactperson,area,mobile,gcctrade,vendorno,ph_contact,billno,amount,challno,desig,name,unauthorizedabsent;
    TextView time,date,plastictype,zoneedit,divedit,qtyedit,catedit,currdate;
    /**
     * categoryid is the string "0" to "4" sent as CATEGORY_ID; "0" blocks submission.
     */
    private String divisionId,categoryid;
    private String zoneId;
    /**
     * empids is the joined list of chosen plastic type ids and bann the matching descriptions; gcc
     * is the trade licence value sent, a single space when the no button is checked.
     */
    String empids = "", bann = "", gcc;
    Button submit;
    private GPSTracker gps;
    /**
     * These keep their 0.0 defaults when the GPS tracker cannot supply a location at startup.
     */
    private double lattitude ;
    private double longitude ;
    private String date1, selectedFilePath, str, strBase64;
    RadioButton yes,no;
    TextView permanent,nulm,nmr,image;


    /**
     * Order matters here: views are looked up before the Intent values are written into them,
     * listeners are attached after the spinners have adapters, and the zone request is started
     * last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plastic_update);
        //setting context
        activity = PlasticShopUpdateActivity.this;
        user = new BANNED_DET();
        // Created once here; onBackPressed checks that it is non-null before routing back to the
        // navigation screen.
        progressDialog = new SpotsDialog(activity, R.style.Custom);
        // Set before any listener can fire, because submission reads the employee id from it and
        // the back path reads the user type.
        userSavedPreference = new UserSavedPreference(activity);
        //getting current lation and longitude values from GPSTracker
        gps = new GPSTracker(activity);
        //creating object for VOLLEY API
        requestQueue= VolleySingleton.getInstance(activity).getRequestQueue();

        mBackButton = findViewById(R.id.back_button);
        secondlayout = findViewById(R.id.secondlayout);
        progresslayout = findViewById(R.id.progresslayout);
        tradelayout = findViewById(R.id.gcctrade_layout);
        radioGroup=findViewById(R.id.radioGroup);
        catedit=findViewById(R.id.category_edit);
        zoneedit=findViewById(R.id.zoneedit);
        divedit=findViewById(R.id.divedit);
        qtyedit=findViewById(R.id.qtyedit);
        qlayout=findViewById(R.id.qlayout);
        catlayout=findViewById(R.id.catlayout);
        zonelayout=findViewById(R.id.zonelayout);
        divlayout=findViewById(R.id.divlayout);
        qtylayout=findViewById(R.id.qtylayout);
        yes=findViewById(R.id.yes);
        no=findViewById(R.id.no);

        // The server date arrives asynchronously in currentdate, and connectToRegistrationServer1
        // is its only reader.
        getDateTime();
        Button btn = (Button) findViewById(R.id.register_button);

        //getting zone
        zoneSpinner = (Spinner) findViewById(R.id.zone_spinner);

        //getting division
        divisionSpinner = (Spinner) findViewById(R.id.division_spinner);
        category_spinner = (Spinner) findViewById(R.id.category_spinner);
        qty_spinner = (Spinner) findViewById(R.id.qty_spinner);

        //Edittext
        shopname = (EditText) findViewById(R.id.shopname);
        doorno = (EditText) findViewById(R.id.doorno);
        streetname = (EditText) findViewById(R.id.streetname);
        area = (EditText) findViewById(R.id.area);
        pincode = (EditText) findViewById(R.id.pincode);
        quantity = (EditText) findViewById(R.id.quantity);
        plastictype = (TextView) findViewById(R.id.plastictype);
        contactperson = (EditText) findViewById(R.id.contactperson);
        ph_contact = (EditText) findViewById(R.id.ph_contact);
        mobile = (EditText) findViewById(R.id.mobile);
        gcctrade = (EditText) findViewById(R.id.gcctrade);
        vendorno = (EditText) findViewById(R.id.vendorno);

        // creating Arraylist
        categorylist=new ArrayList<>();
        // employeeArray holds the dialog's ticked items; categorylist and qtylist hold the fixed
        // spinner labels filled in below.
        employeeArray = new ArrayList<>();
        qtylist=new ArrayList<>();

        // The launching screen must supply these extras: catid, gcctrade and vendor are
        // dereferenced below, so each has to be non-null.
        Intent intent = getIntent();
        shopid = intent.getStringExtra("id");
        shopnamestring = intent.getStringExtra("shopname");
        phone=intent.getStringExtra("mob");
        zonestring=intent.getStringExtra("zone");
        divstring=intent.getStringExtra("div");
        street=intent.getStringExtra("st");
        door=intent.getStringExtra("door");
        areastring=intent.getStringExtra("area");
        pincodestring=intent.getStringExtra("pincode");
        plastictypest=intent.getStringExtra("plastictyp");
        catidat=intent.getStringExtra("catid");
        qtyst=intent.getStringExtra("qty");
        qtytypest=intent.getStringExtra("qtytype");
        cpnamest=intent.getStringExtra("cpname");
        gcctradest=intent.getStringExtra("gcctrade");
        vendoridst=intent.getStringExtra("vendor");

        zoneedit.setText(zonestring);
        divedit.setText(divstring);
        shopname.setText(shopnamestring);

        // Maps the stored category id to its label: "1" Small, "2" Medium, "3" Large, and any
        // other value, including "4", shows Storage and distribution.
        if(catidat.equalsIgnoreCase("1")) {
            catedit.setText("Small");
        }

        else  if(catidat.equalsIgnoreCase("2")) {
            catedit.setText("Medium");
        }

        else  if(catidat.equalsIgnoreCase("3")) {
            catedit.setText("Large");
        }else{
            catedit.setText("Storage and distribution");
        }

        quantity.setText(qtyst);
        // The same quantity fills both the editable field and the read-only summary shown until
        // the summary is tapped.
        qtyedit.setText(qtyst);


        pincode.setText(pincodestring);
        // A single space or the text "null" counts as no licence, so the field is left empty with
        // a hint instead of showing that value.
        if(gcctradest.equalsIgnoreCase(" ")||gcctradest.equalsIgnoreCase("null")) {
            gcctrade.setHint("GCC Trade License no");
        }else{
            gcctrade.setText(gcctradest);
        }
        if(vendoridst.equalsIgnoreCase(" ")||vendoridst.equalsIgnoreCase("null")) {
            vendorno.setHint("Street Vendor ID");}
        else{
            vendorno.setText(vendoridst);
        }
        doorno.setText(door);
        area.setText(areastring);
        streetname.setText(street);
        zoneedit.setText(zonestring);
        zoneedit.setText(zonestring);
        contactperson.setText(cpnamest);
        plastictype.setText(plastictypest);
        mobile.setText(phone);
        // Seeding the submission fields from the Intent lets a user who changes nothing resubmit
        // the record with its stored zone, division, category and unit.
        zone=zonestring;

        division=divstring;
        categoryid=catidat;
        qtystring=qtytypest;
        // Seeded with a trailing " ," so that removeLastChar returns the original value at submit
        // time; for example "3" becomes "3 ," here and is sent as "3".
        empids=plastictypest+" ,";


        // populate category spinner
        categorylist.add(0 ,"Select Category");
        // Label order must stay in step with the ids assigned in the category listener below,
        // which matches on label text, with the hint kept at index 0.
        categorylist.add(1 ,"Small");
        categorylist.add(2 ,"Medium");
        categorylist.add(3 ,"Large");

        categorylist.add(4 ,"Storage and distribution");

        adapter = new MySpinnerAdapter(activity, android.R.layout.simple_spinner_item, categorylist);
        category_spinner.setAdapter(adapter);

        //populate quatity spinner

        qtylist.add(0 ,"Select Quantity Type");
        // Labels differ from the codes sent: Gram is sent as "Gram", Kilogram as "Kg" and TON as
        // "Ton".
        qtylist.add(1 ,"Gram");
        qtylist.add(2 ,"Kilogram");
        qtylist.add(3 ,"TON");

        adapter1 = new MySpinnerAdapter(activity, android.R.layout.simple_spinner_item, qtylist);
        qty_spinner.setAdapter(adapter1);


        // The position is read once at startup; when the tracker reports no location,
        // CommonHelper.setGPSSettings is called and the coordinates stay at 0.0.
        if (gps.canGetLocation()) {
            lattitude = gps.getLatitude();
            longitude = gps.getLongitude();
        } else {
            CommonHelper.setGPSSettings(PlasticShopUpdateActivity.this);
        }
        category_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int spinnerposition, long spinnerid) {
                // Matches on label text, not on position, so every label here must equal one in
                // categorylist exactly; the hint yields "0", which the submit check rejects with
                // Select Category.
                if (categorylist.get(spinnerposition).equals("Select Category")) {
                    categoryid = "0";
                } else if (categorylist.get(spinnerposition).equals("Small")) {
                    categoryid = "1";
                } else if (categorylist.get(spinnerposition).equals("Medium")) {
                    categoryid = "2";
                } else if (categorylist.get(spinnerposition).equals("Large")) {
                    categoryid = "3";
                }else if (categorylist.get(spinnerposition).equals("Storage and distribution")) {
                    categoryid = "4";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        //quantity spinner
        qty_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int spinnerposition, long spinnerid) {
                // The hint yields "0", which the submit check reports as Select Quantity Type.
                if (qtylist.get(spinnerposition).equals("Select Quantity Type")) {
                    qtystring = "0";
                } else if (qtylist.get(spinnerposition).equals("Gram")) {
                    qtystring = "Gram";
                } else if (qtylist.get(spinnerposition).equals("Kilogram")) {
                    qtystring = "Kg";
                } else if (qtylist.get(spinnerposition).equals("TON")) {
                    qtystring = "Ton";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //setting multiple select using dialog

        plastictype.setOnClickListener(new View.OnClickListener() {
            // Tapping the plastic type text opens the selection dialog; the text itself changes
            // only when the dialog's confirm button is pressed.
            @Override
            public void onClick(View v) {
                friendsListDialog();
            }

        });

        //button submit
        btn.setOnClickListener(new View.OnClickListener() {
            // Checks run in order and only the first failure is reported: zone, division, pincode
            // and quantity presence together with a pincode starting with 6, then category,
            // plastic type, quantity unit, mobile and contact person. For example, mobile
            // 9876543210 passes, while 987654321 meets the length test of nine or more but fails
            // isValidPhone.
            @Override
            public void onClick(View v) {
                if (NullUtility.isNull(zone) || NullUtility.isNull(division) || NullUtility.isNull((pincode.getText().toString().length()==6))|| NullUtility.isNull(quantity.getText().toString())||!pincode.getText().toString().startsWith("6")) {
                    Toast.makeText(activity, " Fields Should not be Empty", Toast.LENGTH_LONG).show();
                } else if (categoryid.equalsIgnoreCase("0")) {
                    Toast.makeText(activity, "Select Category", Toast.LENGTH_SHORT).show();
                } else if (NullUtility.isNull(plastictype.getText().toString())) {
                    Toast.makeText(activity, "Select Plastic Type", Toast.LENGTH_SHORT).show();
                } else if (qtystring.equalsIgnoreCase("0")) {
                    Toast.makeText(activity, "Select Quantity Type", Toast.LENGTH_SHORT).show();
                } else if ((NullUtility.isNull(mobile.getText().toString())) || !(mobile.getText().toString().length() >= 9) || !isValidPhone(mobile.getText().toString())) {
                    Toast.makeText(activity, "Enter Valid Mobile No", Toast.LENGTH_SHORT).show();
                } else if (NullUtility.isNull(contactperson.getText().toString())) {
                    Toast.makeText(activity, "Contact Person Name should not be empty", Toast.LENGTH_SHORT).show();
                } else {
                    // Reached only when every check above passes; the server's answer arrives
                    // later in success().
                    connectToRegistrationServer();
                }


            }
        });

        // Each of these taps hides a read-only summary and shows the editing row in its place.
        catedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                catedit.setVisibility(View.GONE);

                catlayout.setVisibility(View.VISIBLE);

            }
        });


        zoneedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                zoneedit.setVisibility(View.GONE);

                zonelayout.setVisibility(View.VISIBLE);

            }
        });

        divedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                divedit.setVisibility(View.GONE);

                divlayout.setVisibility(View.VISIBLE);

            }
        });

        // The quantity summary opens two rows at once, qlayout and qtylayout.
        qtyedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                qtyedit.setVisibility(View.GONE);
                qlayout.setVisibility(View.VISIBLE);
                qtylayout.setVisibility(View.VISIBLE);

            }
        });

        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Started after all views and listeners exist, because its callback fills zoneSpinner and
        // shows secondlayout.
        populatingZone();

    }

    /**
     * Handles clicks on the yes and no radio buttons by view id: yes shows the trade licence row,
     * no hides it and sets gcc to a single space. The value actually sent is recomputed from the
     * no button in connectToRegistrationServer.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch(view.getId()) {
            case R.id.yes:
                if (checked)
                    tradelayout.setVisibility(View.VISIBLE);
                break;
            case R.id.no:
                if (checked)
                    tradelayout.setVisibility(View.GONE);
                gcc = " ";
                break;
        }
    }

    /**
     * True only for exactly ten digits whose first digit is 6 to 9; 9876543210 matches, while
     * 5876543210 and 98765 43210 do not.
     */
    public boolean isValidPhone(String editText) {
        String Telephone = editText;
        Pattern Phone = Pattern.compile("^[6-9][0-9]{9}$");
        return Phone.matcher(Telephone).matches();
    }

    Dialog dialog;
    /**
     * Builds an untitled, full-screen dialog and shows it before the list loads, so the progress
     * layout is visible while the server answers. confirmAction and cancelAction must run after
     * setContentView, since they look up their buttons inside the dialog.
     */
    public void friendsListDialog() {
        // Starting from an empty selection means ticks from an earlier opening are forgotten.
        employeeArray.clear();
        dialog = new Dialog(activity, android.R.style.Theme_DeviceDefault_Light_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.task_dialog);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(android.app.ActionBar.LayoutParams.MATCH_PARENT, android.app.ActionBar.LayoutParams.MATCH_PARENT);
            dialog.setCancelable(true);
            dialog.show();
        }
        //press the back button in keyboard cancel the dialog
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {


            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Every key event is consumed; the back key also dismisses the dialog, and other
                // keys have no effect.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                }
                return true;
            }

        });
        confirmAction();
        cancelAction();
        populatingPlastic();
    }
    // confirm button collects the ids and descriptions of the selected plastic types

    private void confirmAction() {
        // Wires the confirm button so that the dialog's ticks become the values used at submit
        // time.
        TextView txt_confirm = dialog.findViewById(R.id.button_confirm1);
        txt_confirm.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // An empty selection keeps the dialog open and leaves the previous empids and
                // plastic type text unchanged.
                if(employeeArray.size()==0){
                    Toast.makeText(getApplicationContext(), "Select Atleast one Member",
                            Toast.LENGTH_SHORT).show();}else {
                    // Both strings are rebuilt from scratch; with picks of ids 2 and 5, empids
                    // becomes "2 , 5 , " and the descriptions are joined with the same " , "
                    // separator.
                    empids="";
                    bann="";
                    for (int i = 0; i < employeeArray.size(); i++) {

                        empids += employeeArray.get(i).getID() + " , ";
                        bann += employeeArray.get(i).getBAN_DES() + " , ";
                        // Set on each pass, so after the loop the text shows every chosen
                        // description.
                        plastictype.setText(bann);
                    }
                    dialog.dismiss();
                }}

        });

    }

    /**
     * Cancel only dismisses; empids and the plastic type text keep their last confirmed values.
     */
    private void cancelAction() {
        TextView txt_cancel = dialog.findViewById(R.id.button_cancel1);
        txt_cancel.setOnClickListener(new View.OnClickListener() {



            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    // populating the banned plastic types in the dialog list
    private void populatingPlastic() {
        // Clears the selection again so employeeArray holds only items ticked in the list about to
        // load.
        employeeArray.clear();
        progresslayout.setVisibility(View.VISIBLE);
        final RecyclerView userList = (RecyclerView) dialog.findViewById(R.id.user_recycle_view);
        final TextView textEmpty = dialog.findViewById(R.id.text_empty);
        // Posts to the ban details service with a 50-second timeout; the callback fills the dialog
        // views captured just above.
        Ion.with(activity)
                .load("POST", "http://203.0.113.10:8080/civic_portal/ser_get_plastic_bandet.jsp?" + "ServiceID=GetBanDet")

                .setTimeout(50000).asString().withResponse().setCallback(new FutureCallback<Response<String>>() {
            @Override
            public void onCompleted(Exception e, Response<String> result) {

                // A transport failure hides the progress layout and shows the empty-list text.
                if (e != null) {
                    e.printStackTrace();
                    progresslayout.setVisibility(View.GONE);
                    textEmpty.setVisibility(View.VISIBLE);
                    Toast.makeText(activity, "Connection Error", Toast.LENGTH_SHORT).show();
                } else if (result != null) {
                    // Only a 200 fills the list; 500, 400, 404, 401, 201 and 408 each show their
                    // own toast, and any other code does nothing.
                    if (result.getHeaders().code() == 200) {
                        String string = result.getResult();

                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            progresslayout.setVisibility(View.GONE);
                            // Rows go into a local list handed to the adapter; employeeArray fills
                            // only as the adapter reports ticks through onGetSelectedValue.
                            ArrayList<BANNED_DET> items = new ArrayList<>();
                            JSONArray arrayJSON = jsonObject.getJSONArray("BANNED_DET");
                            for (int i = 0; i < arrayJSON.length(); i++) {
                                JSONObject jobj = arrayJSON.getJSONObject(i);

                                String id = jobj.getString("ID");
                                String ban_des = jobj.getString("BAN_DES");
                                BANNED_DET item = new BANNED_DET();

                                item.setID(id);
                                item.setBAN_DES(ban_des);

                                items.add(item);

                            }
                            textEmpty.setVisibility(View.GONE);
                            userList.setVisibility(View.VISIBLE);
                            friendListDialogAdapter = new PlasticListDialogAdapter(activity, items);
                            userList.setHasFixedSize(true);
                            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
                            userList.setLayoutManager(mLayoutManager);
                            userList.setAdapter(friendListDialogAdapter);
                        } catch (JSONException exception) {
                            exception.printStackTrace();
                            progresslayout.setVisibility(View.GONE);
                            textEmpty.setVisibility(View.VISIBLE);
                        }


                    } else if (result.getHeaders().code() == 500) {


                        Toast.makeText(activity, "Server Id Error", Toast.LENGTH_SHORT).show();
                    } else if (result.getHeaders().code() == 400) {
                        Toast.makeText(activity, "Connection Validation Error", Toast.LENGTH_SHORT).show();
                    } else if (result.getHeaders().code() == 404) {
                        Toast.makeText(activity, "No Data Found", Toast.LENGTH_SHORT).show();
                    }else if (result.getHeaders().code() == 401) {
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

    // drops the trailing separator from the joined id list
    private static String removeLastChar(String s) {
        // Null and strings shorter than two characters come back unchanged; otherwise exactly the
        // last two characters are cut, so "3 ," becomes "3" and "2 , 5 , " becomes "2 , 5 ".
        return (s == null || s.length() < 2)
                ? s
                : (s.substring(0, s.length() - 2));
    }

    /**
     * progressDialog is created in onCreate, so this branch runs: it relaunches
     * NavigationDrawerActivity with the saved user type and the clear-top and clear-task flags
     * before super.onBackPressed finishes this screen.
     */
    @Override
    public void onBackPressed() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            Intent intent = new Intent(PlasticShopUpdateActivity.this, NavigationDrawerActivity.class);
            intent.putExtra("user", userSavedPreference.getUserType());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        super.onBackPressed();
    }


    /**
     * Builds the update body from the form and the shared fields and hands it to IonCall with the
     * tag "UserRegistration", which success() matches to handle the reply.
     */
    private void connectToRegistrationServer() {
        // Turns the joined id list into the PLASTIC_TYPE value by cutting its last two characters.
        String pdbal=removeLastChar(empids);
        // Read from the radio button at send time, so a single space is sent whenever no is
        // checked, whatever the licence field contains.
        gcc = no.isChecked() ? " " : gcctrade.getText().toString();
        JSONObject jsonBodyObj = new JSONObject();


        try {

            // ID is the shop id from the Intent and identifies the record being updated.
            jsonBodyObj.put("ID", shopid);
            jsonBodyObj.put("ZONE", zone);
            jsonBodyObj.put("DIV", division);
            jsonBodyObj.put("SHOP_NAME", shopname.getText().toString());
            jsonBodyObj.put("DOOR_NO", doorno.getText().toString());
            jsonBodyObj.put("STREET_NAME", streetname.getText().toString());
            jsonBodyObj.put("AREA_NAME", area.getText().toString());
            jsonBodyObj.put("PINCODE", pincode.getText().toString());
            jsonBodyObj.put("CATEGORY_ID", categoryid);
            jsonBodyObj.put("QTY", quantity.getText().toString());
            jsonBodyObj.put("QTY_TYPE", qtystring);
            jsonBodyObj.put("PLASTIC_TYPE", pdbal);
            jsonBodyObj.put("CP_NAME", contactperson.getText().toString());
            // The landline value is always sent as "0"; the ph_contact field is not read.
            jsonBodyObj.put("CP_PHONENO", "0");
            jsonBodyObj.put("CP_MOBILE", mobile.getText().toString());
            jsonBodyObj.put("GCC_TRADE_LICNO", gcc);
            jsonBodyObj.put("ST_VENDOR_ID", vendorno.getText().toString());
            jsonBodyObj.put("USERID", userSavedPreference.getEmpId());
            IonCall obj_moneyUploadBean = new IonCall();
            obj_moneyUploadBean.setListener(this);
            obj_moneyUploadBean.setnetworkCalls("http://203.0.113.10:8080/civic_portal/" + "ser_update_plastic_shop.jsp?" + "ServiceID=UpdatePlasticShop" + "&", activity, "POST", jsonBodyObj, "UserRegistration");

        } catch (JSONException e) {
            // On a JSON error no request is made and the error message is shown instead.
            Toast.makeText(activity, e.getMessage().toString(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

    }

    /*finding the zone through json and populate the zone */
    private void populatingZone() {
        // Progress stays visible until the zone reply arrives; a 200 or a transport failure hides
        // it and shows the form's second section.
        progresslayout.setVisibility(View.VISIBLE);
        //Creating object for Ion
        Ion.with(activity)
                .load("POST", "https://erp.cityportal.example/pgr/external/mobileservice?serviceId=getZones")
                .setTimeout(50000).setHeader("Content-Type","application/x-www-form-urlencoded")
                .asString().withResponse().setCallback(new FutureCallback<Response<String>>() {
            @Override
            public void onCompleted(Exception e, Response<String> result) {

                if (e != null) {
                    e.printStackTrace();
                    progresslayout.setVisibility(View.GONE);
                    secondlayout.setVisibility(View.VISIBLE);
                    Toast.makeText(activity, "Connection Error", Toast.LENGTH_SHORT).show();
                } else if (result != null) {
                    // Status codes get the same toasts as the plastic list request, and only a 200
                    // is parsed.
                    if (result.getHeaders().code() == 200) {
                        String string = result.getResult();
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            JSONArray arrayJSON = jsonObject.getJSONArray("ZoneDetailsResult");
                            //initialize the object of type ArrayList
                            zoneDataList = new ArrayList<>();
                            zoneIdList = new ArrayList<>();
                            for (int i = 0; i < arrayJSON.length(); i++) {
                                JSONObject jobj = arrayJSON.getJSONObject(i);
                                String zoneid = jobj.getString("ZoneId");
                                // Every uppercase N is removed from each zone name, and that
                                // cleaned name is what is displayed, stored in zone and sent.
                                String zonename = jobj.getString("ZoneName").replace("N", "");

                                zoneDataList.add(zonename);
                                zoneIdList.add(zoneid);
                            }
                            //add the position 0 to show hint message
                            zoneIdList.add(0, "1");
                            // Together with the id "1" inserted just before, the hint goes to
                            // index 0 of both lists, keeping names and ids aligned.
                            zoneDataList.add(0, PlasticShopUpdateActivity.this.getResources().getString(R.string.selectzone));
                            adapter = new MySpinnerAdapter(activity, android.R.layout.simple_spinner_item, zoneDataList);
                            //populate the zone spinner
                            zoneSpinner.setAdapter(adapter);
                            progresslayout.setVisibility(View.GONE);
                            secondlayout.setVisibility(View.VISIBLE);
                            zoneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int spinnerposition, long spinnerid) {
                                    // The hint row is recognised by the literal text "Select the
                                    // Zone", which must match R.string.selectzone for the hint to
                                    // be skipped. A real pick clears the old ward choice and loads
                                    // the wards for the new zone id.
                                    if (!zoneDataList.get(spinnerposition).equals("Select the Zone")) {
                                        zoneId = zoneIdList.get(spinnerposition);
                                        zone = zoneDataList.get(spinnerposition);
                                        division = null;
                                        divisionId = null;
                                        populatingDivision();

                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        } catch (JSONException e1) {
                            // A malformed reply is only printed to the log.
                            e1.printStackTrace();
                        }
                    } else if (result.getHeaders().code() == 500) {
                        Toast.makeText(activity, "Server Id Error", Toast.LENGTH_SHORT).show();
                    } else if (result.getHeaders().code() == 400) {
                        Toast.makeText(activity, "Connection Validation Error", Toast.LENGTH_SHORT).show();
                    } else if (result.getHeaders().code() == 404) {
                        Toast.makeText(activity, "No Data Found", Toast.LENGTH_SHORT).show();
                    }else if (result.getHeaders().code() == 401) {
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

    /* for populate the division through json */
    private void populatingDivision() {
        //Creating object for Ion
        Ion.with(activity)
                .load("POST", "https://erp.cityportal.example/pgr/external/mobileservice?serviceId=getWards")
                .setTimeout(50000).setHeader("Content-Type","application/x-www-form-urlencoded").setBodyParameter("Zoneid",zoneId)
                .asString().withResponse().setCallback(new FutureCallback<Response<String>>() {
            // Part of populatingDivision, which posts zoneId as the form field Zoneid and fills
            // the ward spinner from DivisionDetailsResult; zoneId must be set by the zone listener
            // before this runs.
            @Override
            public void onCompleted(Exception e, Response<String> result) {

                // A transport failure is only logged; the ward spinner keeps whatever it held.
                if (e != null) {
                    e.printStackTrace();
                } else if (result != null) {
                    if (result.getHeaders().code() == 200) {
                        String string = result.getResult();
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            JSONArray arrayJSON = jsonObject.getJSONArray("DivisionDetailsResult");
                            //initialize the object of type ArrayList
                            divisionDataList = new ArrayList<>();
                            divisionIdList = new ArrayList<>();
                            for (int i = 0; i < arrayJSON.length(); i++) {
                                JSONObject jobj = arrayJSON.getJSONObject(i);
                                String divisionid = jobj.getString("DivisionId");
                                // As with zones, every uppercase N is removed from each ward name
                                // before it is shown and stored.
                                String divisionname = jobj.getString("DivisionName").replace("N", "");

                                divisionDataList.add(divisionname);
                                divisionIdList.add(divisionid);
                            }
                            //add position 0 to show the hint
                            divisionIdList.add(0, "1");
                            divisionDataList.add(0, PlasticShopUpdateActivity.this.getResources().getString(R.string.selectdiv));
                            adapter = new MySpinnerAdapter(activity, android.R.layout.simple_spinner_item, divisionDataList);
                            /*setting adapter for division spinner*/
                            divisionSpinner.setAdapter(adapter);
                            divisionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int spinnerposition, long spinnerid) {
                                    // A ward pick sets both division and divisionId; only division
                                    // goes into the update body.
                                    if (!divisionDataList.get(spinnerposition).equals("Select the Ward")) {
                                        divisionId = divisionIdList.get(spinnerposition);
                                        division = divisionDataList.get(spinnerposition);

                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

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
     * Called by the list adapter on each tick change: true appends the item and false removes it
     * with List.remove(Object), which finds the entry through equals.
     */
    @Override
    public void onGetSelectedValue(boolean b, BANNED_DET planItem) {
        if(b){
            employeeArray.add(planItem);
        }else{
            employeeArray.remove(planItem);
        }
        // Records the item most recently toggled.
        user=planItem;
    }

    /**
     * Left empty; this screen takes no action on URL callbacks.
     */
    @Override
    public void setUrl(String urls) {

    }

    /**
     * Routes each IonCall reply by the tag sent with its request: "UserRegistration" for the shop
     * update and "UserRegistration1" for the offence upload.
     */
    @Override
    public void success(String response, String serviceType) {

        if (response != null && serviceType.equals("UserRegistration")) {

            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("ResultStatus");
                String message = jsonObject.getString("Message");

                if (status.equalsIgnoreCase("true")) {
                    // The value is discarded, but reading it requires the key: if ID is absent,
                    // the JSONException skips the success toast and the navigation.
                    jsonObject.getString("ID");
                    Toast.makeText(activity.getApplicationContext(), "Successfully Updated", Toast.LENGTH_SHORT).show();
                    // On success the select screen opens on top of this one; this activity is not
                    // finished here.
                    startActivity(new Intent(activity, PlasticSelectActivity.class));

                } else {
                    Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        else if  (response != null && serviceType.equals("UserRegistration1")) {
            try {
                // Either status hides the progress layout again before its toast is shown.
                progresslayout.setVisibility(View.VISIBLE);
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("ResultStatus");
                String message = jsonObject.getString("Message");
                if (status.equalsIgnoreCase("true")) {
                    progresslayout.setVisibility(View.GONE);
                    Toast.makeText(activity.getApplicationContext(), "Successfully Updated",Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(activity, PlasticSelectActivity.class));

                } else {
                    progresslayout.setVisibility(View.GONE);
                    Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }





    /**
     * A failed upload triggers no action on this screen.
     */
    @Override
    public void failure() {

    }

    /**
     * Fetches the server date with Volley through the shared queue, while the other requests use
     * Ion; the result is kept in currentdate for the offence upload.
     */
    private void getDateTime() {
        StringRequest strReq = new StringRequest(Request.Method.GET, "http://203.0.113.10:8080/civic_portal/ser_getdatetime.jsp?ServiceID=GetDateTime",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jObj = new JSONObject(response);
                            String status = jObj.getString("ResultStatus");

                            if (status.equalsIgnoreCase("true")) {
                                JSONArray jarray = jObj.getJSONArray("SYS_DATETIME");
                                for (int i = 0; i < jarray.length(); i++) {
                                    JSONObject jobj = jarray.getJSONObject(i);
                                    currentdate = jobj.getString("DATE");
                                    // Splitting on both the double quote and the slash strips
                                    // surrounding quotes, so a quoted DATE of x/y/z yields the
                                    // tokens x, y and z, which are rebuilt as x/y/z. If the array
                                    // has several entries, the last one wins.
                                    StringTokenizer stringTokenizer = new StringTokenizer(currentdate, "\"/");

                                    String date = stringTokenizer.nextToken();
                                    months = stringTokenizer.nextToken();
                                    years = stringTokenizer.nextToken();
                                    currentdate = date + "/" + months + "/" + years;

                                }


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged, and currentdate keeps its previous value.
                Log.d("dfd",""+error.toString());
            }
        })

        {

            // Returns an empty parameter map and also stores it in params.
            @Override
            protected Map<String, String> getParams() {
                params = new HashMap<>();

                return params;
            }
        };

        requestQueue.add(strReq);
    }

    /**
     * Written by getDateTime's callback and null until that reply arrives.
     */
    private String currentdate;
    String months;
    String years;

    /**
     * Builds the offence upload body for the given shop id and sends it with the tag
     * "UserRegistration1". It reads the billno, amount and challno views, strBase64, date1,
     * currentdate and the GPS coordinates, all of which must be set before the call.
     */
    private void connectToRegistrationServer1(String id) {
        String billnumb = billno.getText().toString();
        String amt = amount.getText().toString();
        String challno1 = challno.getText().toString();
        String userid = userSavedPreference.getEmpId();
        // A missing photo or challan date becomes an empty string, so the body always carries both
        // keys.
        if(NullUtility.isNull(strBase64)){
            strBase64="";
        }
        if(NullUtility.isNull(date1)){
            date1="";
        }

        JSONObject jsonBodyObj = new JSONObject();


        try {
            // An empty challan number is sent as "0".
            if (challno1.equalsIgnoreCase("")) {
                jsonBodyObj.put("CHALLANNO", "0");
            } else {
                jsonBodyObj.put("CHALLANNO", challno1);
            }
            jsonBodyObj.put("SHOP_ID", id);
            jsonBodyObj.put("OFFDATE", currentdate);
            jsonBodyObj.put("BILLNO", billnumb);
            jsonBodyObj.put("AMOUNT", amt);
            jsonBodyObj.put("USERID", userid);
            // Each upload is recorded as a single offence.
            jsonBodyObj.put("NOOF_OFFENCE", "1");
            jsonBodyObj.put("PHOTO", strBase64);
            jsonBodyObj.put("CHALLANDATE", date1);
            // Coordinates are sent as strings and are 0.0 when no location was available at
            // startup.
            jsonBodyObj.put("LATITUDE", String.valueOf(lattitude));
            jsonBodyObj.put("LONGITUDE", String.valueOf(longitude));
            IonCall obj_moneyUploadBean = new IonCall();
            obj_moneyUploadBean.setListener(this);
            obj_moneyUploadBean.setnetworkCalls("http://203.0.113.10:8080/civic_portal/" + "ser_set_plastic_shop_offence.jsp?" + "ServiceID=SetPlasticShopOffence" + "&", activity, "POST", jsonBodyObj, "UserRegistration1");

        } catch (JSONException e) {
            Toast.makeText(activity, e.getMessage().toString(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }


    }

    /**
     * Assigned in onCreate before any listener or callback can read it.
     */
    private UserSavedPreference userSavedPreference;

}
