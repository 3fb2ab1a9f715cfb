/*
 * Sends a complaint to the server: it combines the category and location passed in the launching
 * Intent, the user's saved name, email and mobile, a photo string from preferences and the typed
 * description, and posts them as a form. onCreate copies the Intent extras into fields and then
 * wires the views. A proceed click checks four of those extras, waits on a worker thread, then
 * calls connectToRegisterComplaint on the main thread. The Ion callback reads the JSON reply; on
 * success it stores the complaint number and opens AlertComplaintId. The shared progress dialog
 * and the parent layout's visibility act as a busy flag that the click, the request, the callback
 * and onResume all switch.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenvodex.grivenancev2.Helper.CommonHelper;
import com.zenvodex.grivenancev2.Helper.NullUtility;
import com.zenvodex.grivenancev2.Helper.UserSavedPreference;
import com.zenvodex.grivenancev2.NetworkUtility.Constants;
import com.zenvodex.grivenancev2.NetworkUtility.GPSTracker;
import com.zenvodex.grivenancev2.R;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import dmax.dialog.SpotsDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves both the toolbar back image and the proceed button, told apart by view id.
 */
public class ComplaintInformationActivity extends AppCompatActivity implements View.OnClickListener{


    private EditText nameEditText;
    private EditText complaintDescEditText;
    private Button proceedButton;
    private UserSavedPreference userSavedPreference;
    private AlertDialog progressDialog;
    private LinearLayout parentLayout;
    private String username;
    private String email;
    private String mobile;
    private String image;
    private String subGroupId;
    private String subGroupName;
    private String type;
    /**
     * Filled only from Intent extras; lattitude and longitude may carry the literal text "null",
     * which makes connectToRegisterComplaint ask the GPS tracker instead.
     */
    private String area,location,street,streetId,landmark,lattitude,longitude;
    private ImageView backImage;
    private Toolbar toolbar;
    /**
     * Created once in initComponents and read only when both coordinates are the "null" text.
     */
    private GPSTracker gps;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_information);
        // Extras are read before the views are wired, so every field a click uses is already set.
        getData();

        initComponents();

    }

    /**
     * A missing extra leaves its field null, and only four of these fields are checked before the
     * request is built. The street id is read under the key "streetID", which differs in case from
     * the field name.
     */
    private void getData(){
        Intent intent=getIntent();
        if(intent!=null){
            subGroupId=intent.getStringExtra("subGroupId");
            subGroupName=intent.getStringExtra("subGroupName");
            type=intent.getStringExtra("type");
            area=intent.getStringExtra("area");
            location=intent.getStringExtra("location");
            street=intent.getStringExtra("street");
            streetId=intent.getStringExtra("streetID");
            landmark=intent.getStringExtra("landmark");
            lattitude=intent.getStringExtra("lattitude");
            longitude=intent.getStringExtra("longitude");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to this screen, such as coming back from AlertComplaintId, so the
        // form is shown again whatever state the request left it in. The dialog exists here
        // because onCreate builds it first.
        progressDialog.hide();
        parentLayout.setVisibility(View.VISIBLE);
    }

    private void initComponents(){
        complaintDescEditText=(EditText)findViewById(R.id.complaint_desc_edit);

        userSavedPreference=new UserSavedPreference(this);
        // The profile values are read once at creation and are not re-read before sending.
        username=userSavedPreference.getUserName();

        email=userSavedPreference.getEmail();
        mobile=userSavedPreference.getMobile();

        parentLayout=(LinearLayout)findViewById(R.id.parent_layout);
        // A single dialog instance is shared by the click handler and the network callback, so any
        // of them can hide what another showed.
        progressDialog =new SpotsDialog(this,R.style.Custom);
        proceedButton=(Button)findViewById(R.id.proceed);

        toolbar=(Toolbar)findViewById(R.id.toolbar);
        // The back image sits inside the toolbar, so it is looked up from the toolbar view.
        backImage=(ImageView)toolbar.findViewById(R.id.back_button);
        gps =new GPSTracker(this);

        backImage.setOnClickListener(this);
        proceedButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.proceed:
                progressDialog.show();
                parentLayout.setVisibility(View.GONE);
                // type must be non-null here because connectToRegisterComplaint calls equals on
                // it. Area, location, street id, landmark and the coordinates are not checked.
                if( !NullUtility.isNull(subGroupId) && !NullUtility.isNull(subGroupName) &&
                        !NullUtility.isNull(type) && !NullUtility.isNull(street) ){

                    // The three-second sleep runs off the main thread, so the spinner keeps
                    // turning for that time before the request starts.
                    Thread thread=new Thread(){
                        @Override
                        public void run() {
                            try {
                                sleep(3000);
                                // Views may only be touched on the main thread, so the rest runs
                                // there. Ion queues the request and returns at once. The next two
                                // lines run before any response arrives, and the callback handles
                                // the UI again when the request completes.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        connectToRegisterComplaint();
                                        progressDialog.hide();
                                        parentLayout.setVisibility(View.VISIBLE);
                                    }
                                });

                            } catch (Exception e) {
                                // An interrupt during the sleep lands here, and then no request is
                                // sent.
                                e.printStackTrace();
                            }
                        }
                    };
                    thread.start();
                }


                break;
        }
    }

    private void connectToRegisterComplaint(){
        // Stays null when type matches none of the three values, or when no captured image is
        // saved.
        String stgPhoto=null;

        // manualPhoto and autoPhoto are handled the same way: both send the Base64 image stored in
        // preferences. withoutPhoto sends an empty string.
        if(type.equals("manualPhoto")){

            if(!NullUtility.isNull(userSavedPreference.getCapturedImage())){
                stgPhoto=userSavedPreference.getCapturedImage();
            }

        }
        else if(type.equals("withoutPhoto")){
            stgPhoto="";
        }
        else if(type.equals("autoPhoto")){
            if(!NullUtility.isNull(userSavedPreference.getCapturedImage())){
                stgPhoto=userSavedPreference.getCapturedImage();
            }
        }

        // Both values must be the "null" text to fall back to GPS; if only one is, both are sent
        // unchanged. lattitude itself must not be null, since equals is called on it.
        if(lattitude.equals("null") && longitude.equals("null")){
            // When no location is available, the settings prompt opens and the request still goes
            // out with the "null" strings.
            if (gps.canGetLocation()) {
                lattitude = String.valueOf(gps.getLatitude());
                longitude = String.valueOf(gps.getLongitude());
            } else {
                // Can't get location.
                // GPS or network is not enabled.
                // Ask user to enable GPS/network in settings.
                CommonHelper.setGPSSettings(this);
            }
        }
        progressDialog.show();
        parentLayout.setVisibility(View.GONE);


        String comepainerdisc;
        // An empty description, as judged by NullUtility.isNull, is sent as "No Description", so
        // the server never gets a blank value.
        if(NullUtility.isNull(complaintDescEditText.getText().toString())){
            comepainerdisc="No Description";
        }
        else{
            comepainerdisc=complaintDescEditText.getText().toString();
            Log.d("ComplaintDetails","complaintDescEditText   -"+ comepainerdisc);
        }


        // The fields are sent as a URL-encoded form with a 50000 ms timeout, and the keys are
        // spelled exactly as the server expects. The address is joined in the order street,
        // location, area. For example, "Main St", "Ward 5" and "North" give "Main St, Ward 5,
        // North".
        Ion.with(this)
                .load("POST", Constants.TEST_URL_COMPLAINT_REGISTER)
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("ComplainantName", username)
                .setBodyParameter("ComplainantAddr", street+", "+location+", "+area)
                .setBodyParameter("MobileNo", mobile)
                .setBodyParameter("Email", email)
                .setBodyParameter("ComplaintType", subGroupId)
                .setBodyParameter("ComplaintTitle", subGroupName)
                .setBodyParameter("ComplaintDetails", comepainerdisc)
                .setBodyParameter("StreetId", streetId)
                .setBodyParameter("Comp_Image", stgPhoto)
                .setBodyParameter("latitude", lattitude)
                .setBodyParameter("longtitude", longitude)
                .setBodyParameter("Landmark", landmark)

                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> response) {
                        Log.d("ComplaintDetails","complaintDescEditText   -"+ response);
                        // A non-null exception covers timeouts and connection failures. The form
                        // is restored without a message.
                        if(e!=null){
                            e.printStackTrace();
                            progressDialog.hide();
                            parentLayout.setVisibility(View.VISIBLE);
                        }
                        else if(response!=null){

                            // Only a 200 status is parsed as JSON; every other status goes to the
                            // else branch below.
                            if(response.getHeaders().code()==200){
                                String result=response.getResult();
                                try {
                                    JSONObject jsonObject=new JSONObject(result);
                                    Log.d("ComplaintDetails","jsonObject   -"+ jsonObject);
                                    // getString turns a JSON boolean true into "true", so this
                                    // test works whether the server sends true or "true". A
                                    // missing key throws JSONException, which is caught below.
                                    if(jsonObject.getString("ResultStatus").equals("true")){
                                        // The key contains a space and must match the server's
                                        // spelling exactly.
                                        String cmpmsgid = jsonObject.getString("Complaint Number");
                                        // The number is saved before AlertComplaintId opens.
                                        userSavedPreference.setComplaintNumber(cmpmsgid);

                                        Intent intent=new Intent(ComplaintInformationActivity.this, AlertComplaintId.class);
                                        intent.putExtra("complaintId",cmpmsgid);
                                        startActivity(intent);

                                        progressDialog.hide();
                                        parentLayout.setVisibility(View.VISIBLE);
                                    }
                                    else{

                                        progressDialog.hide();
                                        parentLayout.setVisibility(View.VISIBLE);
                                        // Shows the server's own Message text. If that key is
                                        // absent, the JSONException handler restores the form
                                        // without a toast.
                                        Toast.makeText(ComplaintInformationActivity.this, ""+jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                                    }

                                } catch (JSONException e1) {
                                    // A body that is not JSON, or that lacks ResultStatus or
                                    // Complaint Number, ends here with no message to the user.
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);
                                    e1.printStackTrace();
                                }


                            }
                            else {
                                // Status codes other than 200 restore the form; the listed codes
                                // also toast.
                                progressDialog.hide();
                                parentLayout.setVisibility(View.VISIBLE);
                                // Statuses not listed below, such as 302 or 503, only restore the
                                // form.
                                if(response.getHeaders().code()==500){
                                    Toast.makeText(ComplaintInformationActivity.this, "Server Id Error", Toast.LENGTH_SHORT).show();

                                }
                                else if(response.getHeaders().code()==400){
                                    Toast.makeText(ComplaintInformationActivity.this, "Connection Validation Error", Toast.LENGTH_SHORT).show();

                                }
                                else if(response.getHeaders().code()==404){
                                    Toast.makeText(ComplaintInformationActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();

                                }
                                else if(response.getHeaders().code()==401){
                                    Toast.makeText(ComplaintInformationActivity.this, "Unauthorised Person", Toast.LENGTH_SHORT).show();

                                }
                                else if(response.getHeaders().code()==201){
                                    Toast.makeText(ComplaintInformationActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
                                }
                            }



                        }
                    }
                });



    }


}
