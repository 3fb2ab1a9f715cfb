/*
 * Collects registration details and posts them to a remote registration endpoint. getData copies
 * the launching intent's extras into fields, and initComponents then binds the views and creates
 * the spinner dialog. A register click checks four of those extras, waits three seconds on a
 * worker thread, then starts the request on the main thread. The asynchronous reply either opens
 * NavigationDrawerActivity or shows a toast. Every step shares one progressDialog and
 * parentLayout, toggling them together so that either the spinner or the form is visible.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zenvodex.grivenancev2.Helper.NullUtility;
import com.zenvodex.grivenancev2.Helper.UserSavedPreference;
import com.zenvodex.grivenancev2.Model.VolunteerIndividual;
import com.zenvodex.grivenancev2.R;
import com.zenvodex.grivenancev2.Utils.MyButton;
import com.zenvodex.grivenancev2.Utils.MyEditText;
import com.zenvodex.grivenancev2.Utils.MyTextView;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form screen that reads contact details from the launching intent, posts a registration request
 * and opens the public home (whose Home tab hosts VolunteersSelectActivity) when the server reports
 * success.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    TabLayout tabLayout;
    ViewPager viewPager;
    Toolbar toolbar;
    UserSavedPreference userSavedPreference;
    MyTextView Male;
    ImageView female;
    MyTextView Female;
    LinearLayout adhaarLayout;
    MyEditText edtAge;
    LinearLayout doorNoLayout;
    MyEditText edtDoorNo;
    LinearLayout streetLayout;
    MyEditText edtStreet;
    LinearLayout pincodeLayout;
    MyEditText pinCodeEdit;
    LinearLayout propertyLayout;
    MyEditText edtLandLine;
    LinearLayout lay1;
    MyTextView Zone1;
    LinearLayout lay2;
    LinearLayout lay3;
    LinearLayout lay8;
    LinearLayout lay9;
    ProgressBar progressBar;
    LinearLayout parentLayout;
    ImageView mBackButton;
    MyTextView toolbarTitle;
    MyButton registerButton;
    MyEditText edtName;
    MyEditText edtEmail;
    MyEditText edtMobile;
    LinearLayout erpLayout;
    MyEditText erpEdit;
    LinearLayout departmentLayout;
    MyEditText departmentEdit;
    LinearLayout designationLayout;
    MyEditText designationEdit;
    LinearLayout empLayout;
    MyEditText empEdit;
    LinearLayout layGen;
    private boolean flagM,flagF;
    MyTextView noteTextView,noteTextView2;
    ImageView backButton;
    ImageView checkBox1,checkBox2,checkBox3,checkBox4,checkBox5,checkBox6,
            checkBox7,checkBox8,checkBox9,checkBox10,checkBox11,checkBox12,checkBox13,
            checkBox14,checkBox15,checkBox17;
    private String status ;
    private JSONObject jsonParams;
    /**
     * Created once in initComponents and reused through show and hide. It always changes alongside
     * parentLayout's visibility.
     */
    AlertDialog progressDialog;
    ImageView ZoneThiruvotyur;
    private HashMap<String, String> params;
    private boolean flagthiruvottyur,flagcheckbox1,
            flagcheckbox2,flagcheckbox3,flagcheckbox4,flagcheckbox5,
            flagcheckbox6,flagcheckbox7,flagcheckbox8,flagcheckbox9,
            flagcheckbox10,flagcheckbox11,flagcheckbox12,flagcheckbox13,
            flagcheckbox14,flagcheckbox15;
    MyTextView ZoneManali,ZoneMadhavaram,ZoneTondiarpet,ZoneRoyapuram,ZoneThiruViKaNagar,
            ZoneAmbattur,ZoneAnnaNagar,ZoneTeynampet,ZoneKodambakkam,ZoneValasaravakkam,ZoneAlandur
            ,ZoneAdyar,ZonePerungudi,ZoneShollinganallur;
    /**
     * getData fills these from intent extras, and each is null when its key is absent.
     * connectToRegisterComplaint later overwrites name, and sometimes mobile and phone, with form
     * input.
     */
    String  name,mobile,email,door,street,pin,zone,vol_Ngo,phone,address,age,gender,zones;
    JSONObject jsonObject;
    String doorno,pincode,strt,zoness;
    VolunteerIndividual volunteer;
    MyEditText workValueText;

    /**
     * getData must run before initComponents so the extras are in place before any click can read
     * them. initComponents must also finish here because onResume, which runs after onCreate,
     * calls progressDialog.hide().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getData();
        initComponents();
    }
    /**
     * An extra that was never put into the intent reads back as null, and the click check treats
     * null as missing.
     */
    private void getData() {
        Intent intent=getIntent();
        if(intent!=null)
        {
            name=intent.getStringExtra("name");
            mobile=intent.getStringExtra("mobile");
            email=intent.getStringExtra("email");
            door=intent.getStringExtra("door");
            street=intent.getStringExtra("street");
            pin=intent.getStringExtra("pin");
            zone=intent.getStringExtra("zone");
            vol_Ngo=intent.getStringExtra("vol_Ngo");
        }
    }

    /**
     * The toolbar back button calls this too, so both back paths get the default activity
     * behaviour.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, including coming back from
        // the public home. The form becomes visible again and the progress dialog is
        // hidden.
        progressDialog.hide();
        parentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Binds each view by its layout id. Only the toolbar back button and the register button get
     * this activity as their click listener.
     */
    private void initComponents() {
        toolbar = (Toolbar)findViewById(R.id.toolbar);

        backButton=(ImageView)findViewById(R.id.back_button);
            toolbarTitle = (MyTextView) findViewById(R.id.toolbar_title);
        empLayout=(LinearLayout)findViewById(R.id.emp_layout);
        empEdit=(MyEditText)findViewById(R.id.emp_edit);
        edtName=(MyEditText)findViewById(R.id.edtName);
        erpLayout=(LinearLayout)findViewById(R.id.erp_layout);
        erpEdit=(MyEditText)findViewById(R.id.erp_edit);
        edtMobile=(MyEditText)findViewById(R.id.edtMobile);
        edtEmail=(MyEditText)findViewById(R.id.edtEmail);
        checkBox1=(ImageView)findViewById(R.id.checkBox1);
        departmentLayout=(LinearLayout)findViewById(R.id.department_layout);
        departmentEdit=(MyEditText)findViewById(R.id.department_edit);
        designationLayout=(LinearLayout)findViewById(R.id.designation_layout);
        designationEdit=(MyEditText)findViewById(R.id.designation_edit);
        layGen=(LinearLayout)findViewById(R.id.layGen);
        checkBox17=(ImageView)findViewById(R.id.checkBox17);
        Male=(MyTextView)findViewById(R.id.Male);
        female=(ImageView)findViewById(R.id.female);
        Female=(MyTextView)findViewById(R.id.Female);
        adhaarLayout=(LinearLayout)findViewById(R.id.adhaar_layout);
        edtAge=(MyEditText)findViewById(R.id.edtAge);
        doorNoLayout=(LinearLayout)findViewById(R.id.doorNo_layout);
        edtDoorNo=(MyEditText)findViewById(R.id.edtDoorNo);
        streetLayout=(LinearLayout)findViewById(R.id.street_layout);
        edtStreet=(MyEditText)findViewById(R.id.edtStreet);
        pincodeLayout=(LinearLayout)findViewById(R.id.pincode_layout);
        pinCodeEdit=(MyEditText)findViewById(R.id.pin_code_edit);
        propertyLayout=(LinearLayout)findViewById(R.id.property_layout);
        edtLandLine=(MyEditText)findViewById(R.id.edtLandLine);
        lay1=(LinearLayout)findViewById(R.id.lay1);
        ZoneThiruvotyur=(ImageView)findViewById(R.id.Zone_Thiruvotyur);
        Zone1=(MyTextView)findViewById(R.id.Zone_1);
        checkBox2=(ImageView)findViewById(R.id.checkBox2);
        ZoneManali=(MyTextView)findViewById(R.id.Zone_Manali);
        checkBox3=(ImageView)findViewById(R.id.checkBox3);
        ZoneMadhavaram=(MyTextView)findViewById(R.id.Zone_Madhavaram);
        lay2=(LinearLayout)findViewById(R.id.lay2);
        checkBox4=(ImageView)findViewById(R.id.checkBox4);
        ZoneTondiarpet=(MyTextView)findViewById(R.id.Zone_Tondiarpet);
        checkBox5=(ImageView)findViewById(R.id.checkBox5);
        ZoneRoyapuram=(MyTextView)findViewById(R.id.Zone_Royapuram);
        checkBox6=(ImageView)findViewById(R.id.checkBox6);
        ZoneThiruViKaNagar=(MyTextView)findViewById(R.id.Zone_ThiruViKaNagar);
        lay3=(LinearLayout)findViewById(R.id.lay3);
        checkBox7=(ImageView)findViewById(R.id.checkBox7);
        ZoneAmbattur=(MyTextView)findViewById(R.id.Zone_Ambattur);
        checkBox8=(ImageView)findViewById(R.id.checkBox8);
        ZoneAnnaNagar=(MyTextView)findViewById(R.id.Zone_AnnaNagar);
        checkBox9=(ImageView)findViewById(R.id.checkBox9);
        ZoneTeynampet=(MyTextView)findViewById(R.id.Zone_Teynampet);
        lay8=(LinearLayout)findViewById(R.id.lay8);
        checkBox1=(ImageView)findViewById(R.id.checkBox1);
        checkBox10=(ImageView)findViewById(R.id.checkBox10);
        ZoneKodambakkam=(MyTextView)findViewById(R.id.Zone_Kodambakkam);
        checkBox11=(ImageView)findViewById(R.id.checkBox11);
        ZoneValasaravakkam=(MyTextView)findViewById(R.id.Zone_Valasaravakkam);
        checkBox12=(ImageView)findViewById(R.id.checkBox12);
        ZoneAlandur=(MyTextView)findViewById(R.id.Zone_Alandur);
        lay9=(LinearLayout)findViewById(R.id.lay9);
        checkBox13=(ImageView)findViewById(R.id.checkBox13);
        ZoneAdyar=(MyTextView)findViewById(R.id.Zone_Adyar);
        checkBox14=(ImageView)findViewById(R.id.checkBox14);
        ZonePerungudi=(MyTextView)findViewById(R.id.Zone_Perungudi);
        checkBox15=(ImageView)findViewById(R.id.checkBox15);
        ZoneShollinganallur=(MyTextView)findViewById(R.id.Zone_Shollinganallur);
        noteTextView=(MyTextView)findViewById(R.id.note_text_view);
        noteTextView2=(MyTextView)findViewById(R.id.note_text_view2);

        registerButton=(MyButton)findViewById(R.id.register_button);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        parentLayout=(LinearLayout)findViewById(R.id.parent_layout);
        // The spinner uses the Custom style resource. It is built once here because onResume and
        // the request callback assume it already exists.
        progressDialog=new SpotsDialog(this,R.style.Custom);
        userSavedPreference=new UserSavedPreference(this);
        backButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);

    }

    /**
     * Dispatches on the clicked view's id, so any other view that used this listener would fall
     * through with no action.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_button:
                // The spinner is shown and the form hidden before the validity check below runs.
                progressDialog.show();
                parentLayout.setVisibility(View.GONE);
                // The check reads the intent-derived fields, not the edit texts, and it does not
                // check door or pin. For example, a launch without an "email" extra makes this
                // false, so no thread starts.
                if (!NullUtility.isNull(name) && !NullUtility.isNull(mobile) && !NullUtility.isNull(email) && !NullUtility.isNull(street)) {
                    Thread th = new Thread() {
                        public void run() {
                            try {
                                // The three-second wait runs on the worker thread, so the main
                                // thread keeps drawing the spinner meanwhile.
                                sleep(3000);
                                // Views may only be touched on the main thread, so the rest runs
                                // there.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The request is asynchronous, so this call returns as
                                        // soon as it is queued. The two following lines then run
                                        // before any reply arrives and undo the show and hide done
                                        // inside the call.
                                        connectToRegisterComplaint();
                                        progressDialog.hide();
                                        parentLayout.setVisibility(View.VISIBLE);
                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    th.start();
                }
                break;
            case R.id.back_button:
                onBackPressed();
                break;
        }
    }

    /**
     * Refreshes the name fields from the form, then sends a POST whose callback decides between
     * opening the next screen and staying here. The body takes name, mobile and email from
     * UserSavedPreference, and the address from intent extras. The form values only affect the
     * "Name" extra passed on success.
     */
    private void connectToRegisterComplaint() {
        progressDialog.show();
        parentLayout.setVisibility(View.GONE);
        // With an empty name box, name becomes "No Description" and mobile and phone keep their
        // earlier values. Otherwise all three are read from the form.
        if(NullUtility.isNull(edtName.getText().toString()))
        {
            name="No Description";
        }
        else
        {
            name=edtName.getText().toString();
            mobile=edtMobile.getText().toString();
            phone=edtLandLine.getText().toString();
        }
        // Sends a form-encoded POST with a 50000 ms (50 s) timeout. The address joins three extras
        // with ", ": street "Main Rd", door "12" and pin "600001" give "Main Rd, 12, 600001". A
        // missing extra appears as the text "null" through string concatenation. The reply is read
        // as a string together with its headers so the status code is available.
        Ion.with(this)
                .load("POST", "https://chennaicorporation.gov.in/relief_2016/vol_ngo_mob_reg.jsp")
                .setTimeout(50000)
                .setBodyParameter("Name", userSavedPreference.getUserName())
                .setBodyParameter("Address", street +", " + door + ", " + pin)
                .setBodyParameter("MobileNo", userSavedPreference.getMobile())
                .setBodyParameter("Email", userSavedPreference.getEmail())
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {


                    @Override
                    public void onCompleted(Exception e, Response<String> response) {
                        // A transport failure, such as a timeout or no connection, only restores
                        // the UI and shows no toast.
                        if (e != null) {
                            e.printStackTrace();
                            progressDialog.hide();
                            parentLayout.setVisibility(View.VISIBLE);
                        } else if (response != null) {
                            // Only a 200 response has its body parsed. Codes 500, 400, 404, 401
                            // and 201 show a toast, and any other code shows none. Every code
                            // restores the dialog and the layout.
                            if (response.getHeaders().code() == 200) {
                                String result = response.getResult();
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // getString throws JSONException when a key is absent, which
                                    // the catch below handles. The status is compared as the text
                                    // "true", so a value of "TRUE" or any other text takes the
                                    // else branch.
                                    if (jsonObject.getString("ResultStatus").equals("true")) {
                                        // The reply's "Name" value is saved as the complaint
                                        // number for later screens to read.
                                        String message = jsonObject.getString("Name");
                                        userSavedPreference.setComplaintNumber(message);
                                        // VolunteersSelectActivity is a fragment of the public home's content_frame.
                                        Intent intent=new Intent(MainActivity.this,NavigationDrawerActivity.class);
                                        // "user" is set to "public" and "Name" carries the form
                                        // name, or "No Description" when the box was empty.
                                        intent.putExtra("user","public");
                                        intent.putExtra("Name",name);
                                        startActivity(intent);
                                        // The UI is restored after startActivity, so it is already
                                        // visible when this screen is resumed.
                                        progressDialog.hide();
                                        parentLayout.setVisibility(View.VISIBLE);
                                    }
                                    else
                                    {
                                        progressDialog.hide();
                                        parentLayout.setVisibility(View.VISIBLE);
                                        // Prefixing with "" turns the message into a String before
                                        // it is shown.
                                        Toast.makeText(MainActivity.this, ""+jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e1) {
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);
                                    e1.printStackTrace();
                                }
                            } else if (response.getHeaders().code() == 500) {
                                Toast.makeText(MainActivity.this, "Server Id Error", Toast.LENGTH_SHORT).show();
                            }else if (response.getHeaders().code() == 400) {
                                Toast.makeText(MainActivity.this, "Connection Validation Error", Toast.LENGTH_SHORT).show();
                            }else if (response.getHeaders().code() == 404) {
                                Toast.makeText(MainActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                            }else if (response.getHeaders().code() == 401) {
                                Toast.makeText(MainActivity.this, "Unauthorised Person", Toast.LENGTH_SHORT).show();
                            }else if (response.getHeaders().code() == 201) {
                                Toast.makeText(MainActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
                            }
                            // This is a separate check rather than part of the chain above, so
                            // codes without a toast, such as 302, still get the UI restored.
                            if (response.getHeaders().code() != 200) {
                                progressDialog.hide();
                                parentLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

}
