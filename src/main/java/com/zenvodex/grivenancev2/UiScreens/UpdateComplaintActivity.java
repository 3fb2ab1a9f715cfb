/*
 * Lets a user attach an optional photo and a comment to an existing complaint and send both to the
 * server as one form-encoded POST. The launching intent supplies an action word, the complaint id,
 * a status and an employee id. getData copies these into fields before initComponents builds the
 * screen, so the title, the button label and the later request all follow that action word.
 * Tapping either image view checks camera permission and opens a picker dialog; the camera or
 * gallery result is decoded, previewed and Base64-encoded into strBase64. The action button, once
 * a comment is typed and the confirmation is accepted, calls connectToWithdraw, which picks the
 * endpoint and body fields from the action word and, on a successful reply, opens the navigation
 * drawer screen.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvodex.grivenancev2.Helper.CircularImageView;
import com.zenvodex.grivenancev2.Helper.NullUtility;
import com.zenvodex.grivenancev2.Helper.UserSavedPreference;
import com.zenvodex.grivenancev2.NetworkUtility.Constants;
import com.zenvodex.grivenancev2.R;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import dmax.dialog.SpotsDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Do Update and Withdraw the complaint
 */

public class UpdateComplaintActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar mToolbar;
    private ImageView mBackButton;
    private TextView mToolbarTitle;
    /**
     * Placeholder image shown until a picture is loaded; tapping it opens the picker, and the
     * capture and gallery handlers hide it once a preview is ready.
     */
    private CircularImageView mExpandableImage;
    private EditText mCommentEditText;
    private Button withdrawButton;
    /**
     * Id of the complaint being acted on, taken from the "complaintId" extra and sent as
     * ComplaintId in every request branch.
     */
    private String mComplaintId;
    /**
     * Source of the stored token, which is sent as Token in the Update branch and in both official
     * branches.
     */
    private UserSavedPreference userSavedPreference;
    /**
     * Set back to VISIBLE after a transport failure or after one of the listed error status codes.
     */
    private LinearLayout parentLayout;
    /**
     * Spots-style dialog created in initComponents; the request callbacks hide it on failures and
     * on the listed error statuses.
     */
    private AlertDialog progressDialog;
    /**
     * clickString is the action word from the "click" extra and chooses the request branch. empID
     * is sent as ToUser only in the "Updated" branch. status is sent as Status in the two official
     * branches.
     */
    private String clickString,empID,status;
    /**
     * Full preview of the captured or picked picture. It replaces mExpandableImage once an image
     * is loaded, and tapping it opens the picker again.
     */
    private ImageView fullImage;

    /**
     * Request codes given to startActivityForResult and matched in onActivityResult, so 0 marks a
     * camera capture and 1 marks a gallery pick.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    /**
     * Separate request codes for the camera permission request (1) and the storage permission
     * request (2).
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    private static final int PERMISSION_REQUEST_GALLERY = 2;
    /**
     * Absolute path of the last saved camera file or picked gallery image; multiPartPrfImageFile
     * wraps the same path.
     */
    private String selectedFilePath;
    private File multiPartPrfImageFile;
    /**
     * Base64 text of the current image, or null when none is loaded; connectToWithdraw sends it as
     * Comp_Image and sends an empty string in its place when null.
     */
    private String strBase64;


    /**
     * Labels for the picker dialog. selectImage finds the tapped option by comparing the item text
     * with these strings, so the three labels must stay distinct.
     */
    private String mTakePhotoString,mChooseLibraryString,mUploadPhotoString,mCancelString,mSelectFileString;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before any findViewById call in initComponents.
        setContentView(R.layout.expandale_view);

        // getData must run before initComponents, which reads clickString for the title and button
        // label and checks empID.
        getData();
        initComponents();
    }

    /**
     * Binds the views, fills the title and button from the action word, and creates the progress
     * dialog. It then registers this activity as the click listener for both image views, the
     * action button and the back arrow.
     */
    private void initComponents() {
        mCommentEditText=(EditText)findViewById(R.id.complaint_desc_edit);
        mExpandableImage=(CircularImageView)findViewById(R.id.expandable_image);
        userSavedPreference=new UserSavedPreference(this);
        mToolbar=findViewById(R.id.toolbar);
        mBackButton=mToolbar.findViewById(R.id.back_button);
        mToolbarTitle=mToolbar.findViewById(R.id.toolbar_title);
        fullImage=findViewById(R.id.full_image);

        // Gives a title such as "Withdraw Complaint" when click is "Withdraw"; with no click extra
        // the title is left as the layout set it.
        if (clickString!=null){
            mToolbarTitle.setText(clickString+" Complaint");
        }

        NullUtility.isNull(userSavedPreference.getToken());
        NullUtility.isNull(empID);
        withdrawButton=(Button)findViewById(R.id.withdraw_button);
        parentLayout=(LinearLayout)findViewById(R.id.parent_layout);
        // Built here but only hidden by the request callbacks below.
        progressDialog = new SpotsDialog(this, R.style.Custom);

        // The button shows the bare action word, e.g. "Reopen", which the confirmation dialog also
        // uses.
        withdrawButton.setText(clickString);

        // The labels are assigned here, before any tap, so the dialog items and the equals checks
        // in selectImage use the same strings.
        mTakePhotoString = "Take Photo";
        mChooseLibraryString = "Choose Library";
        mCancelString = "Cancel";
        mUploadPhotoString = "Upload";

        mExpandableImage.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        mBackButton.setOnClickListener(this);
        fullImage.setOnClickListener(this);

    }

    /**
     * Reads the four string extras. Each one stays null when its key is absent, and all of them
     * stay null when there is no intent.
     */
    private void getData() {
        Intent intent=getIntent();
        if (intent!=null){
            clickString=intent.getStringExtra("click");
            mComplaintId=intent.getStringExtra("complaintId");
            status=intent.getStringExtra("status");
            empID=intent.getStringExtra("empId");
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id; both image views share one behaviour and only the action button
        // reaches the network.
        switch (view.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.expandable_image:
                // With camera permission the picker dialog opens. Otherwise this tap only requests
                // the permission.
                if (checkPermission()){
                    selectImage();
                }else {
                    requestPermission();
                }
                break;
            case R.id.full_image:
                // Same path as the placeholder, so a loaded picture can be replaced by tapping the
                // preview.
                if (checkPermission()){
                    selectImage();
                }else {
                    requestPermission();
                }
                break;
            case R.id.withdraw_button:
                // A comment is required. When NullUtility reports the text as null, a toast is
                // shown and no request is made.
                if (!NullUtility.isNull(mCommentEditText.getText().toString())){

                    android.support.v7.app.AlertDialog.Builder builder1 = new android.support.v7.app.AlertDialog.Builder(this);
                    // The prompt embeds the action word, e.g. "Do you want to Update this
                    // complaint?".
                    builder1.setMessage("Do you want to "+clickString+" this complaint?");
                    // Not cancelable, so the back key or an outside tap won't close it; the user
                    // has to choose Ok or Cancel.
                    builder1.setCancelable(false);

                    builder1.setPositiveButton(
                            "Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Only this button sends the request; Cancel just closes the
                                    // dialog.
                                    connectToWithdraw();
                                }
                            });

                    builder1.setNegativeButton(
                            "Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });

                    android.support.v7.app.AlertDialog alert11 = builder1.create();
                    alert11.show();
                }
                else {
                    Toast.makeText(this,"Please fill out the data",Toast.LENGTH_SHORT).show();
                }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Sends one POST chosen by the action word, each with ComplaintId, Message, UserType, Status
     * and Comp_Image and a 50-second timeout. "Update" goes to the update URL as Public with
     * Status "" and Token. "Withdraw" and "Reopen" go to the withdraw URL as Public with Status
     * "8" and "9". "Updated" in any case goes as Official with the intent status, Token and
     * ToUser. Any other word goes as Official with the intent status and Token.
     */
    private void connectToWithdraw() {
        // The empty default keeps Comp_Image in the body of every branch even when no image was
        // loaded.
        String imgParam="";
        if (!NullUtility.isNull(strBase64)) {
            imgParam=strBase64;
        }
        // Case-sensitive match, so "update" skips this branch and lands in the final fallback. A
        // null click extra throws a NullPointerException on this call.
        if (clickString.equals("Update")){
            Ion.with(this).load("POST", Constants.TEST_URL_COMPLAINT_UPDATE).setTimeout(50000)
                    .setHeader("Content-Type", "application/x-www-form-urlencoded")
                    .setBodyParameter("ComplaintId", mComplaintId).setBodyParameter("Message", mCommentEditText.getText().toString())
                    .setBodyParameter("UserType", "Public").setBodyParameter("Status", "")
                    .setBodyParameter("Comp_Image", imgParam)
                    .setBodyParameter("Token",userSavedPreference.getToken()).asString().withResponse()
                    .setCallback(new FutureCallback<Response<String>>() {
                        @Override
                        public void onCompleted(Exception e, Response<String> result) {
                            // Ion reports transport failures such as a timeout through e, and then
                            // result is not used. The dialog is hidden, the layout is restored and
                            // the callback returns.
                            if (e != null) {

                                progressDialog.hide();
                                parentLayout.setVisibility(View.VISIBLE);
                                e.printStackTrace();
                                return;
                            }
                            if (result != null) {
                                // Only a 200 reply is parsed. Its JSON must hold ResultStatus, and
                                // getString also turns a JSON boolean true into "true", so both
                                // forms pass the check.
                                if (result.getHeaders().code() == 200) {
                                    String sResponse = result.getResult();
                                    try {
                                        JSONObject jsonObj = new JSONObject(sResponse);
                                        // This local status hides the status field inside the
                                        // callback.
                                        String status = jsonObj.getString("ResultStatus");
                                        if (status.equals("true")) {
                                            Toast.makeText(UpdateComplaintActivity.this,""+jsonObj.getString("Message"),Toast.LENGTH_SHORT).show();
                                            // On success the drawer screen starts with the extra
                                            // user set to "public".
                                            Intent intent=new Intent(UpdateComplaintActivity.this,NavigationDrawerActivity.class);
                                            intent.putExtra("user","public");
                                            startActivity(intent);

                                        } else  {
                                            // A server-side rejection shows its Message and keeps
                                            // the user on this screen to edit and retry.
                                            Toast.makeText(UpdateComplaintActivity.this,""+jsonObj.getString("Message"),Toast.LENGTH_SHORT).show();
                                        }

                                    } catch (JSONException e1) {
                                        // A body that isn't valid JSON, or that lacks ResultStatus
                                        // or Message, is only logged, with no toast.
                                        e1.printStackTrace();
                                    }
                                }
                                else if(result.getHeaders().code() == 500) {
                                    // Each listed error code maps to a fixed toast and restores
                                    // the layout. A code not listed, such as 403, causes no toast
                                    // or UI change.
                                    Toast.makeText(UpdateComplaintActivity.this, "Server Id Error", Toast.LENGTH_SHORT).show();
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);

                                }
                                else if (result.getHeaders().code() == 400) {
                                    Toast.makeText(UpdateComplaintActivity.this, "Connection Validation Error", Toast.LENGTH_SHORT).show();
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);

                                }
                                else if (result.getHeaders().code() == 404) {
                                    Toast.makeText(UpdateComplaintActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);

                                }
                                else if (result.getHeaders().code() == 401) {
                                    Toast.makeText(UpdateComplaintActivity.this, "Unauthorised Person", Toast.LENGTH_SHORT).show();
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);

                                }
                                else if(result.getHeaders().code() == 201) {

                                    // 201 is grouped with the error codes here, not with the 200
                                    // path, so it gets "Connection Error".
                                    Toast.makeText(UpdateComplaintActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();

                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
        }else if(clickString.equals("Withdraw")){
            // Withdraw body: Status "8" and no Token field; the callback handles responses like
            // the Update branch.
            Ion.with(this).load("POST", Constants.TEST_URL_COMPLAINT_WITHDRAW).setTimeout(50000)
                    .setHeader("Content-Type", "application/x-www-form-urlencoded")
                    .setBodyParameter("ComplaintId", mComplaintId).setBodyParameter("Message", mCommentEditText.getText().toString())
                    .setBodyParameter("UserType", "Public").setBodyParameter("Status", "8")
                    .setBodyParameter("Comp_Image", imgParam).asString().withResponse()
                    .setCallback(new FutureCallback<Response<String>>() {
                        @Override
                        public void onCompleted(Exception e, Response<String> result) {
                            if (e != null) {

                                progressDialog.hide();
                                parentLayout.setVisibility(View.VISIBLE);
                                e.printStackTrace();
                                return;
                            }
                            if (result != null) {
                                if (result.getHeaders().code() == 200) {
                                    String sResponse = result.getResult();
                                    try {
                                        JSONObject jsonObj = new JSONObject(sResponse);
                                        String status = jsonObj.getString("ResultStatus");
                                        if (status.equals("true")) {
                                            Toast.makeText(UpdateComplaintActivity.this,""+jsonObj.getString("Message"),Toast.LENGTH_SHORT).show();
                                            Intent intent=new Intent(UpdateComplaintActivity.this,NavigationDrawerActivity.class);
                                            intent.putExtra("user","public");
                                            startActivity(intent);

                                        } else  {
                                            Toast.makeText(UpdateComplaintActivity.this,""+jsonObj.getString("Message"),Toast.LENGTH_SHORT).show();

                                        }

                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                                else if(result.getHeaders().code() == 500) {
                                    Toast.makeText(UpdateComplaintActivity.this, "Server Id Error", Toast.LENGTH_SHORT).show();
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);

                                }
                                else if (result.getHeaders().code() == 400) {
                                    Toast.makeText(UpdateComplaintActivity.this, "Connection Validation Error", Toast.LENGTH_SHORT).show();
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);

                                }
                                else if (result.getHeaders().code() == 404) {
                                    Toast.makeText(UpdateComplaintActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);

                                }
                                else if (result.getHeaders().code() == 401) {
                                    Toast.makeText(UpdateComplaintActivity.this, "Unauthorised Person", Toast.LENGTH_SHORT).show();
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);

                                }
                                else if(result.getHeaders().code() == 201) {

                                    Toast.makeText(UpdateComplaintActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();

                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
        }else if(clickString.equals("Reopen")){

            // Reopen posts to the same endpoint as Withdraw and differs only in Status "9".
            Ion.with(this).load("POST", Constants.TEST_URL_COMPLAINT_WITHDRAW).setTimeout(50000)
                    .setHeader("Content-Type", "application/x-www-form-urlencoded")
                    .setBodyParameter("ComplaintId", mComplaintId).setBodyParameter("Message", mCommentEditText.getText().toString())
                    .setBodyParameter("UserType", "Public").setBodyParameter("Status", "9")
                    .setBodyParameter("Comp_Image", imgParam).asString().withResponse()
                    .setCallback(new FutureCallback<Response<String>>() {
                        @Override
                        public void onCompleted(Exception e, Response<String> result) {
                            if (e != null) {

                                progressDialog.hide();
                                parentLayout.setVisibility(View.VISIBLE);
                                e.printStackTrace();
                                return;
                            }
                            if (result != null) {
                                if (result.getHeaders().code() == 200) {
                                    String sResponse = result.getResult();
                                    try {
                                        JSONObject jsonObj = new JSONObject(sResponse);
                                        String status = jsonObj.getString("ResultStatus");
                                        if (status.equals("true")) {
                                            Toast.makeText(UpdateComplaintActivity.this,""+jsonObj.getString("Message"),Toast.LENGTH_SHORT).show();
                                            Intent intent=new Intent(UpdateComplaintActivity.this,NavigationDrawerActivity.class);
                                            intent.putExtra("user","public");
                                            startActivity(intent);

                                        } else  {
                                            Toast.makeText(UpdateComplaintActivity.this,""+jsonObj.getString("Message"),Toast.LENGTH_SHORT).show();

                                        }

                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                                else if(result.getHeaders().code() == 500) {
                                    Toast.makeText(UpdateComplaintActivity.this, "Server Id Error", Toast.LENGTH_SHORT).show();
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);

                                }
                                else if (result.getHeaders().code() == 400) {
                                    Toast.makeText(UpdateComplaintActivity.this, "Connection Validation Error", Toast.LENGTH_SHORT).show();
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);

                                }
                                else if (result.getHeaders().code() == 404) {
                                    Toast.makeText(UpdateComplaintActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);

                                }
                                else if (result.getHeaders().code() == 401) {
                                    Toast.makeText(UpdateComplaintActivity.this, "Unauthorised Person", Toast.LENGTH_SHORT).show();
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);

                                }
                                else if(result.getHeaders().code() == 201) {

                                    Toast.makeText(UpdateComplaintActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();

                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
        }
        else if(clickString.equalsIgnoreCase("Updated")){

            // Reached for "Updated" in any letter case, e.g. "UPDATED". The request goes as
            // Official with the intent's status and sends the empId extra as ToUser.
            Ion.with(this).load("POST", Constants.TEST_URL_COMPLAINT_WITHDRAW).setTimeout(50000)
                    .setHeader("Content-Type", "application/x-www-form-urlencoded")
                    .setBodyParameter("ComplaintId", mComplaintId).setBodyParameter("Message", mCommentEditText.getText().toString())
                    .setBodyParameter("UserType", "Official").setBodyParameter("Status", status)
                    .setBodyParameter("Comp_Image", imgParam)
                    .setBodyParameter("Token",userSavedPreference.getToken()).setBodyParameter("ToUser",empID).asString().withResponse()
                    .setCallback(new FutureCallback<Response<String>>() {
                        @Override
                        public void onCompleted(Exception e, Response<String> result) {
                            if (e != null) {

                                progressDialog.hide();
                                parentLayout.setVisibility(View.VISIBLE);
                                e.printStackTrace();
                                return;
                            }
                            if (result != null) {
                                if (result.getHeaders().code() == 200) {
                                    String sResponse = result.getResult();
                                    try {
                                        JSONObject jsonObj = new JSONObject(sResponse);
                                        String status = jsonObj.getString("ResultStatus");
                                        if (status.equals("true")) {
                                            Toast.makeText(UpdateComplaintActivity.this,""+jsonObj.getString("Message"),Toast.LENGTH_SHORT).show();
                                            Intent intent=new Intent(UpdateComplaintActivity.this,NavigationDrawerActivity.class);
                                            // Both official branches return to the drawer with
                                            // user set to "official" rather than "public".
                                            intent.putExtra("user","official");
                                            startActivity(intent);

                                        } else  {
                                            Toast.makeText(UpdateComplaintActivity.this,""+jsonObj.getString("Message"),Toast.LENGTH_SHORT).show();

                                        }

                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                                else if(result.getHeaders().code() == 500) {
                                    Toast.makeText(UpdateComplaintActivity.this, "Server Id Error", Toast.LENGTH_SHORT).show();
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);

                                }
                                else if (result.getHeaders().code() == 400) {
                                    Toast.makeText(UpdateComplaintActivity.this, "Connection Validation Error", Toast.LENGTH_SHORT).show();
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);

                                }
                                else if (result.getHeaders().code() == 404) {
                                    Toast.makeText(UpdateComplaintActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);

                                }
                                else if (result.getHeaders().code() == 401) {
                                    Toast.makeText(UpdateComplaintActivity.this, "Unauthorised Person", Toast.LENGTH_SHORT).show();
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);

                                }
                                else if(result.getHeaders().code() == 201) {

                                    Toast.makeText(UpdateComplaintActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();

                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
        }
        else {

            // Fallback for every other action word, including "update" in lower case. It matches
            // the "Updated" request except that no ToUser field is sent.
            Ion.with(this).load("POST", Constants.TEST_URL_COMPLAINT_WITHDRAW).setTimeout(50000)
                    .setHeader("Content-Type", "application/x-www-form-urlencoded")
                    .setBodyParameter("ComplaintId", mComplaintId).setBodyParameter("Message", mCommentEditText.getText().toString())
                    .setBodyParameter("UserType", "Official").setBodyParameter("Status", status)
                    .setBodyParameter("Comp_Image", imgParam)
                    .setBodyParameter("Token",userSavedPreference.getToken()).asString().withResponse()
                    .setCallback(new FutureCallback<Response<String>>() {
                        @Override
                        public void onCompleted(Exception e, Response<String> result) {
                            if (e != null) {

                                progressDialog.hide();
                                parentLayout.setVisibility(View.VISIBLE);
                                e.printStackTrace();
                                return;
                            }
                            if (result != null) {
                                if (result.getHeaders().code() == 200) {
                                    String sResponse = result.getResult();
                                    try {
                                        JSONObject jsonObj = new JSONObject(sResponse);
                                        String status = jsonObj.getString("ResultStatus");
                                        if (status.equals("true")) {
                                            Toast.makeText(UpdateComplaintActivity.this,""+jsonObj.getString("Message"),Toast.LENGTH_SHORT).show();
                                            Intent intent=new Intent(UpdateComplaintActivity.this,NavigationDrawerActivity.class);
                                            intent.putExtra("user","official");
                                            startActivity(intent);

                                        } else  {
                                            Toast.makeText(UpdateComplaintActivity.this,""+jsonObj.getString("Message"),Toast.LENGTH_SHORT).show();

                                        }

                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                                else if(result.getHeaders().code() == 500) {
                                    Toast.makeText(UpdateComplaintActivity.this, "Server Id Error", Toast.LENGTH_SHORT).show();
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);

                                }
                                else if (result.getHeaders().code() == 400) {
                                    Toast.makeText(UpdateComplaintActivity.this, "Connection Validation Error", Toast.LENGTH_SHORT).show();
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);

                                }
                                else if (result.getHeaders().code() == 404) {
                                    Toast.makeText(UpdateComplaintActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);

                                }
                                else if (result.getHeaders().code() == 401) {
                                    Toast.makeText(UpdateComplaintActivity.this, "Unauthorised Person", Toast.LENGTH_SHORT).show();
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);

                                }
                                else if(result.getHeaders().code() == 201) {

                                    Toast.makeText(UpdateComplaintActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();

                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
        }
    }


    /**
     * Checks only the camera permission; the storage permission is checked separately in
     * selectImage on Lollipop and above.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        // A request is made whether or not a rationale is due. When the system says a rationale
        // should be shown, a short message is shown before the request.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(UpdateComplaintActivity.this, android.Manifest.permission.CAMERA))
        {
            // Request code 1 marks this as the camera request.
            ActivityCompat.requestPermissions(UpdateComplaintActivity.this,new String[]{android.Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
        }
        else
        {
            Toast.makeText(this,"Camera permission is needed to attach an image",Toast.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(UpdateComplaintActivity.this,new String[]{android.Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Shows a three-item dialog. Take Photo starts the system capture intent, Choose Library
     * starts an image picker, and Cancel closes the dialog. Results come back through
     * onActivityResult under REQUEST_CAMERA or SELECT_FILE.
     */
    private void selectImage() {
        final CharSequence[] items = {mTakePhotoString, mChooseLibraryString,
                mCancelString};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(mUploadPhotoString);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                // The two version branches differ only in that the gallery option checks storage
                // permission first on Lollipop and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (items[item].equals(mTakePhotoString)) {
                        // No EXTRA_OUTPUT is given, so the camera app returns a small thumbnail in
                        // the "data" extra, which onCaptureImageResult reads.
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, REQUEST_CAMERA);

                    } else if (items[item].equals(mChooseLibraryString)) {
                        // When storage permission is missing, this tap only requests it and the
                        // picker is not opened.
                        if (checkPermissionForGallery()) {
                            Intent intent = new Intent(

                                    Intent.ACTION_PICK,
                                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            // Limits the pick to images; the chosen item comes back with
                            // SELECT_FILE.
                            intent.setType("image/*");
                            startActivityForResult(
                                    Intent.createChooser(intent, mSelectFileString),
                                    SELECT_FILE);
                        }
                        else {
                            askPermissionForGallery();

                        }
                    } else if (items[item].equals(mCancelString)) {
                        dialog.dismiss();
                    }
                } else {
                    if (items[item].equals(mTakePhotoString)) {
                        // Camera permission was already checked in onClick before this dialog
                        // opened.
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, REQUEST_CAMERA);
                    } else if (items[item].equals(mChooseLibraryString)) {
                        // Below Lollipop the picker opens without any storage permission check.
                        Intent intent = new Intent(

                                Intent.ACTION_PICK,
                                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(
                                Intent.createChooser(intent, mSelectFileString),
                                SELECT_FILE);
                    } else if (items[item].equals(mCancelString)) {
                        dialog.dismiss();
                    }
                }
            }
        });
        builder.show();
    }

    /**
     * Requests the storage permission on Jelly Bean and above. When the system then reports that
     * no rationale is due, it issues the same request a second time.
     */
    private void askPermissionForGallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityCompat.requestPermissions((Activity) this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    PERMISSION_REQUEST_GALLERY);
        }
        if (!ActivityCompat.shouldShowRequestPermissionRationale(
                (Activity) this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ActivityCompat.requestPermissions((Activity) this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        PERMISSION_REQUEST_GALLERY);
            }
        }
    }

    /**
     * Below Jelly Bean, result stays 0, which is the value of PERMISSION_GRANTED, so the check
     * passes without asking.
     */
    private boolean checkPermissionForGallery() {
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            result = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        return result == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. A cancelled capture or pick leaves the current
        // preview and strBase64 as they were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }

    /**
     * Takes the camera thumbnail and compresses it to PNG, where the quality value of 80 has no
     * effect. It writes those bytes to a new file in external storage named after the current time
     * in milliseconds, shows the thumbnail, and Base64-encodes the same bytes.
     */
    private void onCaptureImageResult(Intent data) {
        // Cleared first so that nothing from an earlier image is kept if this one yields no data.
        strBase64 = null;
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // With no thumbnail the stream stays empty, so an empty file is written and strBase64
        // becomes an empty string.
        if (thumbnail != null) {
            thumbnail.compress(Bitmap.CompressFormat.PNG, 80,
                    bytes);
        }

        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");
        FileOutputStream fo;
        try {
            // A failed write is only logged. The preview and the encoding below still run because
            // they use the in-memory bytes, not the file.
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Swaps the placeholder for the full preview.
        mExpandableImage.setVisibility(View.GONE);
        fullImage.setVisibility(View.VISIBLE);
        fullImage.setImageBitmap(thumbnail);
        // Base64.DEFAULT output contains line breaks just like the gallery path's
        // output.
        strBase64 = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
        // Records where the thumbnail bytes were written.
        selectedFilePath = destination.getAbsolutePath();
        multiPartPrfImageFile = new File(selectedFilePath);

    }

    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {
        // Cleared first, so a failed path lookup or decode leaves no image to send.
        strBase64 = null;
        Uri uri = data.getData();
        // Asks the content resolver for the file path behind the picked URI through the DATA
        // column.
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            String selectedImagePath = null;
            try {
                int column_index = cursor
                        .getColumnIndex(MediaStore.Images.Media.DATA);
                // The path stays null when the column is absent or the cursor has no rows.
                if (column_index >= 0 && cursor.moveToFirst())
                    selectedImagePath = cursor.getString(column_index);
            } finally {
                // Closed in finally so the cursor is released even if reading the row throws.
                cursor.close();
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode fills only outWidth and outHeight, without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(selectedImagePath, options);
            final int REQUIRED_SIZE = 500;
            // Worked example: a 2000x1500 image gives 1000 and 750 at scale 1, both at least 500,
            // so scale becomes 2. Then 500 and 375 fail, so the loop stops at 2. A 4000x3000 image
            // stops at 4.
            int scale = 1;
            // Halve the sample size until the image would fall below the required size
            while (options.outWidth / scale / 2 >= REQUIRED_SIZE
                    && options.outHeight / scale / 2 >= REQUIRED_SIZE)
                scale *= 2;
            // The second decode shrinks each side by the sample size, so scale 4 turns 4000x3000
            // into about 1000x750.
            options.inSampleSize = scale;
            options.inJustDecodeBounds = false;
            Bitmap bm = BitmapFactory.decodeFile(selectedImagePath, options);
            // A null bitmap means the file could not be decoded. The method returns with strBase64
            // still null, so no image is sent.
            if (bm == null) {
                return;
            }

            mExpandableImage.setVisibility(View.GONE);
            fullImage.setVisibility(View.VISIBLE);
            fullImage.setImageBitmap(bm);
            // The preview uses the sampled bitmap, while the upload is shrunk further so its
            // longer side is 400 px before encoding. For example, 1000x750 is sent as 400x300.
            strBase64 = encodeImage(getResizedBitmap(bm, 400));
            selectedFilePath = selectedImagePath;
            // Keeps the picked file's path next to the encoded copy.
            multiPartPrfImageFile = new File(selectedFilePath);
        }
    }

    /**
     * Compresses the bitmap to PNG bytes, where the 80 has no effect for PNG, and returns them as
     * Base64 with DEFAULT flags, the same format as the camera path.
     */
    private String encodeImage(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 80, baos);
        byte[] b = baos.toByteArray();
        String encImage = Base64.encodeToString(b, Base64.DEFAULT);
        return encImage;
    }

    /**
     * Scales so the longer side equals maxSize and keeps the aspect ratio. With maxSize 400, a
     * 1000x500 image gives ratio 2.0 and becomes 400x200, while a 500x1000 image gives ratio 0.5
     * and becomes 200x400.
     */
    private Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        // Only a ratio above 1 counts as landscape. A square image takes the else branch and
        // becomes maxSize by maxSize, e.g. 400x400.
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            // The int cast truncates, so a 333x1000 image gives 0.333 times 400, which is 133.2,
            // and a width of 133.
            width = (int) (height * bitmapRatio);
        }
        // Filtering is on for smoother downscaling; the new bitmap is the one encoded for upload.
        return Bitmap.createScaledBitmap(image, width, height, true);
    }



}
