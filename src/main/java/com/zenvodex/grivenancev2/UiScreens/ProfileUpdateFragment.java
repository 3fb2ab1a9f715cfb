/*
 * Shows the signed-in user's profile, filled from values stored in UserSavedPreference, and posts
 * edits to the update-profile endpoint together with the current GPS position. onCreateView binds
 * the form through initComponents only when coarse location is granted; otherwise
 * onRequestPermissionsResult binds it after the grant and sends an update at once. For Official
 * and Management users, employee rows are shown, and a lookup by employee ID fills and locks name,
 * department and designation. Tapping the picture takes or picks a photo, which is downscaled,
 * Base64-encoded into strBase64, saved to preferences and sent as ProfileURL. A successful update
 * copies the form back into preferences and rebuilds the host's tabs on page 0.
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
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenvodex.grivenancev2.Helper.CircularImageView;
import com.zenvodex.grivenancev2.Helper.NullUtility;
import com.zenvodex.grivenancev2.Helper.UserSavedPreference;
import com.zenvodex.grivenancev2.Model.EmployeeModel;
import com.zenvodex.grivenancev2.NetworkUtility.Constants;
import com.zenvodex.grivenancev2.NetworkUtility.GPSTracker;
import com.zenvodex.grivenancev2.NetworkUtility.IonCall;
import com.zenvodex.grivenancev2.NetworkUtility.ServerResponseListener;
import com.zenvodex.grivenancev2.R;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import dmax.dialog.SpotsDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.CAMERA;

/**
 * Serves as its own click listener for the update button and the picture, and as the
 * ServerResponseListener that IonCall reports the update result to through success and failure.
 */
public class ProfileUpdateFragment extends Fragment implements View.OnClickListener, ServerResponseListener {
    /**
     * The inflated root is kept across onCreateView calls so an old root can be detached from its
     * previous parent before a new one is inflated.
     */
    private View v;
    private EditText mProfileUsername, mProfileEmail, mProfileMobile, mDepartmentEdit, mDesignationEdit, mEmpId, mErpId
            , mAdhaar, mDoor, mStreet, mArea, mPincode, mPropertyTax, mDepartmentEditText, mDesignationEditText, mErpIdEditText, mEmpIdEditText;
    /**
     * Row containers whose visibility initComponents switches by user type: employee rows for
     * Official and Management, address rows left as laid out for Public.
     */
    private LinearLayout mEmpLayout, mErpLayout, mDepartmemtLayout, mDesignationLayout, mAdhaarLayout, mPincodeLayout, mPropertyTaxlayout, mAreaLayout, mStreetlayout, mDoorNoLayout;
    private CircularImageView mProfilePic;
    private Button mProfileButton;
    private UserSavedPreference userSavedPreferences;
    /**
     * Rebuilt from scratch on each connectToUpdateProfile call, so no key from an earlier request
     * carries over.
     */
    private JSONObject jsonParams;
    /**
     * Matched in onRequestPermissionsResult to tell the coarse-location grant apart from other
     * requests.
     */
    private final static int PERMISSION_REQUEST_CODE = 1;
    /**
     * Read only when an update is built, so the latitude and longitude sent are those known at
     * that moment.
     */
    private GPSTracker gps;
    private IonCall call;
    /**
     * Shown before an update is sent, handed to IonCall with the request, and hidden again in
     * success and in the error branches of the employee lookup.
     */
    private AlertDialog progressDialog;
    /**
     * Assigned only by the camera path, pointing at the file just written.
     */
    private File multiPartPrfImageFile;
    /**
     * strBase64 holds the encoded picture sent as ProfileURL; each picture result first resets it
     * to null, so a failed pick leaves nothing from an earlier pick.
     */
    private String strBase64, selectedFilePath;
    //Upload pic
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    private LinearLayout parentLayout;
    /**
     * Labels for the photo dialog; selectImage finds the choice by comparing the tapped item's
     * text with these, so each label must differ from the others.
     */
    private String mSelectFileString, mUploadPhotoString, mTakePhotoString, mChooseLibraryString, mCancelString;
    private final static int PERMISSION_REQUEST_GALLERY = 2;
    private static final int MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 123;
    private String divisionName, departName;
    /**
     * Both belong to the host activity, not this fragment's layout, and are looked up by id, so
     * the activity layout must contain them.
     */
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Order matters: setupTabIcons uses all four in index order, while setupTabIconsManagement
     * skips index 1 for a three-tab layout.
     */
    private int[] tabIcons = {
            R.drawable.home,
            R.drawable.complaint_list,
            R.drawable.profile,
            R.drawable.notification
    };


    /**
     * A root left from an earlier call is removed from its parent first so the same view is never
     * attached twice; the container parameter is reassigned to that old parent, which then serves
     * as the layout-params parent for the new inflate.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (v != null) {
            container = (ViewGroup) v.getParent();
            if (container != null)
                container.removeView(v);
        }
        try {
            v = inflater.inflate(R.layout.fragment_profile_update, container, false);
            // Without coarse location the fields stay unbound and have no listeners until the
            // permission result arrives; an inflate error only prints, and whatever v held before
            // is returned.
            if (checkPermission()) {
                initComponents(v);
            } else {
                requestPermission();
            }
        } catch (InflateException e) {
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Asked through the host activity with PERMISSION_REQUEST_CODE, the code
     * onRequestPermissionsResult checks for.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_CODE);
    }

    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getActivity(), ACCESS_COARSE_LOCATION);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Binds every view, fills it from preferences, adjusts rows for the user type, and attaches
     * the click listeners last, after gps and progressDialog exist, so neither a click nor an
     * update can reach them while they are null.
     */
    private void initComponents(View v) {
        mProfileUsername = v.findViewById(R.id.name_edit);
        mProfileEmail = v.findViewById(R.id.email_edit);
        mProfileMobile = v.findViewById(R.id.mobile_edit);
        // Mobile is shown read-only; its text is still sent in every update and saved back on
        // success.
        mProfileMobile.setEnabled(false);
        mDepartmentEdit = v.findViewById(R.id.department_edit);
        tabLayout = getActivity().findViewById(R.id.tabs);
        viewPager = getActivity().findViewById(R.id.viewpager);
        mDesignationEdit = v.findViewById(R.id.designation_edit);
        mAdhaar = v.findViewById(R.id.aadhar_edit);
        mDoor = v.findViewById(R.id.door_edit);
        mStreet = v.findViewById(R.id.street_edit);
        mProfilePic = v.findViewById(R.id.profile_pic);
        mArea = v.findViewById(R.id.area_edit);
        mPincode = v.findViewById(R.id.pin_code_edit);
        mPropertyTax = v.findViewById(R.id.property_tax_edit);
        mProfileButton = v.findViewById(R.id.update_button);
        mEmpId = v.findViewById(R.id.emp_edit);
        mErpId = v.findViewById(R.id.erp_edit);
        mErpLayout = v.findViewById(R.id.erpId_layout);
        mEmpLayout = v.findViewById(R.id.empId_layout);
        mDepartmemtLayout = v.findViewById(R.id.department_layout);
        mDesignationLayout = v.findViewById(R.id.designation_layout);
        mAdhaarLayout = v.findViewById(R.id.adhaar_layout);
        mPincodeLayout = v.findViewById(R.id.pincode_layout);
        mPropertyTaxlayout = v.findViewById(R.id.property_layout);
        mAreaLayout = v.findViewById(R.id.area_layout);
        mStreetlayout = v.findViewById(R.id.street_layout);
        mDoorNoLayout = v.findViewById(R.id.doorNo_layout);
        userSavedPreferences = new UserSavedPreference(getActivity());
        mProfileUsername.setText(userSavedPreferences.getUserName());
        mProfileMobile.setText(userSavedPreferences.getMobile());

        // Employee-type users see ID, department and designation and lose the address rows; Public
        // users keep the layout's default rows.
        if (userSavedPreferences.getUserType().equals("Official") || userSavedPreferences.getUserType().equals("Management")) {
            mEmpLayout.setVisibility(View.VISIBLE);
            mErpLayout.setVisibility(View.VISIBLE);
            mDesignationLayout.setVisibility(View.VISIBLE);
            mDepartmemtLayout.setVisibility(View.VISIBLE);
            mEmpId.setText("");
            mErpId.setText("");
            mDepartmentEdit.setText("");
            mDesignationEdit.setText("");
            mAdhaarLayout.setVisibility(View.GONE);
            mDoorNoLayout.setVisibility(View.GONE);
            mPincodeLayout.setVisibility(View.GONE);
            mAreaLayout.setVisibility(View.GONE);
            mPropertyTaxlayout.setVisibility(View.GONE);
            mStreetlayout.setVisibility(View.GONE);
            // The stored ID is set before the TextWatcher below is attached, so this does not
            // trigger a lookup; the explicit call beneath starts one only when an ID is stored.
            mEmpId.setText(userSavedPreferences.getEmpId());
            mErpId.setText(userSavedPreferences.getErpId());
            if (!NullUtility.isNull(userSavedPreferences.getEmpId())) {
                getEmployeeDetails(userSavedPreferences.getEmpId());
            }

        }

        // Preferences can hold the literal text "null"; it is shown as empty so an update sends an
        // empty string instead of that word. The same rule repeats for each field below.
        if (userSavedPreferences.getEmail().equals("null")) {
            mProfileEmail.setText("");
        } else {
            mProfileEmail.setText(userSavedPreferences.getEmail());
        }
        if (userSavedPreferences.getAdhaar().equals("null")) {
            mAdhaar.setText("");
        } else {
            mAdhaar.setText(userSavedPreferences.getAdhaar());
        }

        if (userSavedPreferences.getDoorNo().equals("null")) {
            mDoor.setText("");
        } else {
            mDoor.setText(userSavedPreferences.getDoorNo());
        }

        if (userSavedPreferences.getStreet().equals("null")) {
            mStreet.setText("");
        } else {
            mStreet.setText(userSavedPreferences.getStreet());
        }
        if (userSavedPreferences.getArea().equals("null")) {
            mArea.setText("");
        } else {
            mArea.setText(userSavedPreferences.getArea());
        }
        if (userSavedPreferences.getPinCode().equals("null")) {
            mPincode.setText("");
        } else {
            mPincode.setText(userSavedPreferences.getPinCode());
        }

        // Besides "null", this exact dash pattern is also shown as empty for the property-tax
        // number.
        if (userSavedPreferences.getPropertyTax().equals("null") || userSavedPreferences.getPropertyTax().equals("  -   -     -000")) {
            mPropertyTax.setText("");
        } else {
            mPropertyTax.setText(userSavedPreferences.getPropertyTax());
        }


        // The stored picture is Base64 text; it is decoded to bytes and then to a bitmap, and
        // without a stored value the default drawable is shown.
        if (!NullUtility.isNull(userSavedPreferences.getProfileImage()) && !userSavedPreferences.getProfileImage().equals("null")) {
            byte[] decodedString = Base64.decode(userSavedPreferences.getProfileImage(), Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            mProfilePic.setImageBitmap(decodedByte);
        } else {
            mProfilePic.setImageResource(R.drawable.profile_whitie);
        }

        // A lookup is sent after every edit once the ID is longer than 5 characters, e.g. typing
        // an 8-character ID sends three requests, at lengths 6, 7 and 8.
        mEmpId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 5) {
                    getEmployeeDetails(editable.toString());
                }
            }
        });

        gps = new GPSTracker(getActivity());
        progressDialog = new SpotsDialog(getActivity(), R.style.Custom);
        // Plain literals rather than resources; selectImage's comparisons depend on these exact
        // values.
        mTakePhotoString = "Take Photo";
        mChooseLibraryString = "Choose Library";
        mCancelString = "Cancel";
        mUploadPhotoString = "Upload";
        parentLayout = v.findViewById(R.id.parent_layout);
        mProfileButton.setOnClickListener(this);
        mProfilePic.setOnClickListener(this);
    }

    /**
     * Posts the ID as a form field with a 50-second timeout and handles the reply on completion: a
     * 200 fills and locks the employee fields, the listed error codes show a toast, and every
     * failure branch hides the dialog and makes the form visible again.
     */
    private void getEmployeeDetails(String empId) {
        Ion.with(getActivity())
                .load("POST", Constants.TEST_URL_GET_EMP_DETAILS)
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("EmployeeID", empId)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        // A transport error only restores the UI in case an update had hidden it;
                        // the fields keep their contents.
                        if (e != null) {
                            progressDialog.hide();
                            parentLayout.setVisibility(View.VISIBLE);
                            e.printStackTrace();
                        } else if (result != null) {
                            // Any status other than 200 and the codes handled below changes
                            // nothing on screen.
                            if (result.getHeaders().code() == 200) {
                                String employeeDetails = result.getResult();
                                try {
                                    JSONObject object = new JSONObject(employeeDetails);
                                    JSONArray array = object.getJSONArray("EmployeeDetailsResult");
                                    List<EmployeeModel> employeeModels = new ArrayList<>();
                                    // Each entry overwrites the same three fields, so with two
                                    // entries the second one's name, department and designation
                                    // remain.
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject jObject = array.getJSONObject(i);
                                        EmployeeModel employeeModel = new EmployeeModel();
                                        employeeModel.setName(jObject.getString("name"));
                                        employeeModel.setDepartment(jObject.getString("Department"));
                                        employeeModel.setDesignation(jObject.getString("Designation"));
                                        mProfileUsername.setText(jObject.getString("name"));
                                        // The fields are disabled once the server supplies them,
                                        // and nothing in this fragment enables them again, even if
                                        // the ID is changed later.
                                        mProfileUsername.setEnabled(false);
                                        mDepartmentEdit.setText(jObject.getString("Department"));
                                        mDepartmentEdit.setEnabled(false);
                                        mDesignationEdit.setText(jObject.getString("Designation"));
                                        mDesignationEdit.setEnabled(false);
                                        employeeModels.add(employeeModel);
                                    }
                                } catch (JSONException e1) {
                                    // A reply whose body lacks EmployeeDetailsResult or an entry's
                                    // keys lands here; fields filled by earlier entries keep their
                                    // values.
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);
                                    e1.printStackTrace();
                                }

                            } else if (result.getHeaders().code() == 500) {
                                //failure
                                Toast.makeText(getActivity(), "Server Id Error", Toast.LENGTH_SHORT).show();
                                // Same recovery in each status branch: a message, then the dialog
                                // hidden and the form shown.
                                progressDialog.hide();
                                parentLayout.setVisibility(View.VISIBLE);
                            } else if (result.getHeaders().code() == 400) {
                                //failure
                                Toast.makeText(getActivity(), "Connection Validation Error", Toast.LENGTH_SHORT).show();
                                progressDialog.hide();
                                parentLayout.setVisibility(View.VISIBLE);
                            } else if (result.getHeaders().code() == 404) {
                                //failure
                                Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();
                                progressDialog.hide();
                                parentLayout.setVisibility(View.VISIBLE);
                            } else if (result.getHeaders().code() == 401) {
                                //failure
                                Toast.makeText(getActivity(), "Unauthorised Person", Toast.LENGTH_SHORT).show();
                                progressDialog.hide();
                                parentLayout.setVisibility(View.VISIBLE);
                            } else if (result.getHeaders().code() == 201) {
                                //failure
                                Toast.makeText(getActivity(), "Connection Error", Toast.LENGTH_SHORT).show();
                                progressDialog.hide();
                                parentLayout.setVisibility(View.VISIBLE);
                            } else if (result.getHeaders().code() == 408) {
                                //failure
                                Toast.makeText(getActivity(), "Time out Error", Toast.LENGTH_SHORT).show();
                                progressDialog.hide();
                                parentLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }


    private void setupTabIcons() {
        // Requires at least four tabs in the host TabLayout, since getTabAt returns null for an
        // index that does not exist.
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(2).setIcon(tabIcons[2]);
        tabLayout.getTabAt(3).setIcon(tabIcons[3]);
    }

    private void setupTabIconsManagement() {
        // Three tabs: index 1 gets the profile icon and index 2 the notification icon, skipping
        // tabIcons[1].
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[2]);
        tabLayout.getTabAt(2).setIcon(tabIcons[3]);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty grantResults array, as when the request is cancelled, goes to the
                // denied branch.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // onCreateView skipped initComponents while the permission was missing.
                    initComponents(v);
                    // An update is sent right after binding, using the values just loaded from
                    // preferences and the current location.
                    connectToUpdateProfile();
                } else {
                    Toast.makeText(getActivity(), "GPS permission got denied", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.update_button:
                if (!NullUtility.isNull(mProfileUsername) && !NullUtility.isNull(mProfileMobile)) {
                    connectToUpdateProfile();
                } else {
                    Toast.makeText(getActivity(), "Please fill out the fields", Toast.LENGTH_SHORT).show();
                }
                break;
            // The chooser opens only when CAMERA is already granted; otherwise permission is
            // requested, and the user has to tap the picture again afterwards.
            case R.id.profile_pic:
                if (checkMediaPermission()) {
                    selectImage();
                } else {
                    requestMediaPermission();
                }
                break;
        }
    }

    /**
     * Below API 23 no request is made, since permissions are granted at install there; the method
     * returns true on every path.
     */
    private boolean requestMediaPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO);
                requestPermissions(
                        new String[]{Manifest.permission.CAMERA}
                        , MY_PERMISSIONS_REQUEST_RECORD_AUDIO);
            }
        }
        return true;
    }

    private boolean checkMediaPermission() {
        int result = ContextCompat.checkSelfPermission(getActivity(), CAMERA);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Lists the three labels and acts on the tapped one by text. From API 21 the library choice
     * first needs READ_EXTERNAL_STORAGE; below 21 the picker opens directly. The camera choice is
     * not checked here because onClick checked CAMERA before opening the dialog.
     */
    private void selectImage() {
        final CharSequence[] items = {mTakePhotoString, mChooseLibraryString,
                mCancelString};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(mUploadPhotoString);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (Build.VERSION.SDK_INT >= 21) {
                    if (items[item].equals(mTakePhotoString)) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Without an output URI the camera app returns only a small thumbnail in
                        // the "data" extra, which is what onCaptureImageResult reads.
                        startActivityForResult(intent, REQUEST_CAMERA);
                    } else if (items[item].equals(mChooseLibraryString)) {
                        if (checkPermissionForGallery()) {
                            Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            pickPhoto.setType("image/*");
                            startActivityForResult(Intent.createChooser(pickPhoto, mSelectFileString), SELECT_FILE);
                        } else {
                            // Only asks for access; the picker is not reopened, so the user must
                            // choose the library again after granting.
                            askPermissionForGallery();
                        }
                    } else if (items[item].equals(mCancelString)) {
                        dialog.dismiss();
                    }
                } else {
                    if (items[item].equals(mTakePhotoString)) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, REQUEST_CAMERA);
                    } else if (items[item].equals(mChooseLibraryString)) {
                        Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        pickPhoto.setType("image/*");
                        startActivityForResult(Intent.createChooser(pickPhoto, mSelectFileString), SELECT_FILE);
                    } else if (items[item].equals(mCancelString)) {
                        dialog.dismiss();
                    }
                }
            }
        });
        builder.show();
    }

    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {
        strBase64 = null;
        Bitmap bm = null;
        Uri selectedImageUri = data.getData();
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = getActivity().getContentResolver().query(selectedImageUri, projection, null, null, null);
        // A null cursor leaves the picture unchanged and strBase64 null, so the next update sends
        // an empty ProfileURL.
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // A cursor with no row gives no path, which decodes to no bitmap below.
            String selectedImagePath = cursor.moveToFirst() ? cursor.getString(column_index) : null;
            cursor.close();
            int srcWidth, srcHeight;
            BitmapFactory.Options o = new BitmapFactory.Options();
            // The bounds-only pass reads width and height without allocating pixels, keeping large
            // photos from being fully loaded.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(selectedImagePath, o);
            srcWidth = o.outWidth;
            srcHeight = o.outHeight;
            final int REQUIRED_SIZE = 500;
            int scale = 1;
            // Doubles the sample size while both halved dimensions stay at least 500, so neither
            // side of the decoded bitmap drops below 500 unless the source already was smaller.
            while (srcWidth / scale / 2 >= REQUIRED_SIZE && srcHeight / scale / 2 >= REQUIRED_SIZE) {
                scale *= 2;
            }
            o.inSampleSize = scale;
            o.inJustDecodeBounds = false;
            bm = BitmapFactory.decodeFile(selectedImagePath, o);
            // A failed decode returns before any state changes, leaving the old picture on screen
            // but strBase64 null.
            if (bm == null) {
                return;
            }

            mProfilePic.setImageBitmap(bm);
            // The preview shows the sampled bitmap, while the saved and uploaded data is the
            // smaller 400-pixel PNG.
            strBase64 = encodeImage(getResizedBitmap(bm, 400));
            userSavedPreferences.setProfileImage(strBase64);
            selectedFilePath = selectedImagePath;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE) {
                if (Build.VERSION.SDK_INT >= 16) {
                    onSelectFromGalleryResult(intent);
                }
            } else if (requestCode == REQUEST_CAMERA) {
                onCaptureImageResult(intent);
            }
        }
    }

    /**
     * Takes the thumbnail bitmap, compresses it to PNG in memory, writes those bytes to a new file
     * named after the current time in external storage, then shows the bitmap and saves the same
     * bytes as Base64.
     */
    private void onCaptureImageResult(Intent data) {
        strBase64 = null;
        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (bitmap != null) {
            // PNG is lossless, so the quality argument of 80 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, bytes);
        }
        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");
        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mProfilePic.setImageBitmap(bitmap);
        strBase64 = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
        userSavedPreferences.setProfileImage(strBase64);
        selectedFilePath = destination.getAbsolutePath();
        multiPartPrfImageFile = new File(selectedFilePath);
    }

    /**
     * PNG ignores the quality value; Base64.DEFAULT wraps the output with line breaks, and that
     * wrapped text is what is stored and sent.
     */
    private String encodeImage(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 80, baos);
        byte[] b = baos.toByteArray();
        String encImage = Base64.encodeToString(b, Base64.DEFAULT);
        return encImage;
    }

    /**
     * Scales so the longer side equals maxSize and keeps the aspect ratio. E.g. 1200x1600 gives
     * ratio 0.75, so height 400 and width 300; a square takes the else branch and becomes 400x400.
     * Smaller images are scaled up, e.g. 200x100 becomes 400x200.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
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

    /**
     * Asks through the host activity with PERMISSION_REQUEST_GALLERY; no handler here opens the
     * picker after the answer.
     */
    private void askPermissionForGallery() {
        if (Build.VERSION.SDK_INT >= 16) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_GALLERY);
        }
        if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            if (Build.VERSION.SDK_INT >= 16) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_GALLERY);
            }
        }
    }

    /**
     * Below API 16 result stays 0, which equals PERMISSION_GRANTED, so access is reported as
     * granted there.
     */
    private boolean checkPermissionForGallery() {
        int result = 0;
        if (Build.VERSION.SDK_INT >= 16) {
            result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Builds one JSON body by user type and posts it with IonCall; the answer comes back through
     * success or failure. Public users send empty ERPID and no EmployeeID; Official and Management
     * users add both IDs. Any other user type sends nothing and leaves the form visible.
     */
    private void connectToUpdateProfile() {
        String latitude = String.valueOf(gps.getLatitude());
        String longitude = String.valueOf(gps.getLongitude());
        if (userSavedPreferences.getUserType().equals("Public")) {
            String profileUrl = "";
            // A missing picture becomes an empty string, so ProfileURL is always present in the
            // body, since JSONObject.put with null removes a key.
            if (!NullUtility.isNull(strBase64)) {
                profileUrl = strBase64;
            } else {
                profileUrl = "";
            }
            try {
                jsonParams = new JSONObject();
                jsonParams.put("Token", userSavedPreferences.getToken());
                jsonParams.put("ProfileURL", profileUrl);
                jsonParams.put("ERPID", "");
                jsonParams.put("Latitude", latitude);
                jsonParams.put("Longitude", longitude);
                jsonParams.put("Name", mProfileUsername.getText().toString());
                jsonParams.put("Email", mProfileEmail.getText().toString());
                jsonParams.put("Mobile", mProfileMobile.getText().toString());
                jsonParams.put("AadhaarNo", mAdhaar.getText().toString());
                jsonParams.put("DoorNo", mDoor.getText().toString());
                jsonParams.put("Area", mArea.getText().toString());
                jsonParams.put("Street", mStreet.getText().toString());
                jsonParams.put("Pincode", mPincode.getText().toString());
                jsonParams.put("PropertyTaxNos", mPropertyTax.getText().toString());
                jsonParams.put("Location", "");
                jsonParams.put("Zone", "");
                jsonParams.put("Division", "");
                jsonParams.put("UserType", "Public");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The form is hidden while the request runs and is shown again only by the handlers
            // that hide the dialog.
            progressDialog.show();
            parentLayout.setVisibility(View.GONE);
            call = new IonCall();
            call.setListener(this);
            call.setnetworkCall(Constants.TEST_URL_UPDATE_PROFILE, getActivity(), "POST", jsonParams, "UpdateProfile", progressDialog);
        } else if (userSavedPreferences.getUserType().equals("Official") || userSavedPreferences.getUserType().equals("Management")) {
            String profileUrl = "";
            if (!NullUtility.isNull(strBase64)) {
                profileUrl = strBase64;
            } else {
                profileUrl = "";
            }
            try {
                jsonParams = new JSONObject();
                jsonParams.put("Token", userSavedPreferences.getToken());
                jsonParams.put("ProfileURL", profileUrl);
                jsonParams.put("ERPID", mErpId.getText().toString());
                jsonParams.put("EmployeeID", mEmpId.getText().toString());
                jsonParams.put("Latitude", latitude);
                jsonParams.put("Longitude", longitude);
                jsonParams.put("Name", mProfileUsername.getText().toString());
                jsonParams.put("Email", mProfileEmail.getText().toString());
                jsonParams.put("Mobile", mProfileMobile.getText().toString());
                jsonParams.put("Location", "");
                jsonParams.put("Zone", "");
                jsonParams.put("Division", "");
                jsonParams.put("AadhaarNo", mAdhaar.getText().toString());
                jsonParams.put("DoorNo", mDoor.getText().toString());
                jsonParams.put("Area", mArea.getText().toString());
                jsonParams.put("Street", mStreet.getText().toString());
                jsonParams.put("Pincode", mPincode.getText().toString());
                jsonParams.put("PropertyTaxNos", mPropertyTax.getText().toString());
                // Sends back the stored type itself, which this branch limits to Official or
                // Management.
                if (userSavedPreferences.getUserType().equals("Official")) {
                    jsonParams.put("UserType", "Official");
                } else {
                    jsonParams.put("UserType", "Management");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            progressDialog.show();
            parentLayout.setVisibility(View.GONE);
            call = new IonCall();
            call.setListener(this);
            call.setnetworkCall(Constants.TEST_URL_UPDATE_PROFILE, getActivity(), "POST", jsonParams, "UpdateProfile", progressDialog);
        }
    }

    @Override
    public void success(String response, String apiName) {
        if (response != null) {
            if (apiName.equals("UpdateProfile")) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("ResultStatus").equals("true")) {
                        Toast.makeText(getActivity(), "" + object.getString("Message"), Toast.LENGTH_SHORT).show();
                        // Only Public users save the name; for the other types it comes from the
                        // employee lookup and is not written back here.
                        if (userSavedPreferences.getUserType().equals("Public")) {
                            userSavedPreferences.setUserName(mProfileUsername.getText().toString());
                            userSavedPreferences.setMobile(mProfileMobile.getText().toString());
                            userSavedPreferences.setEmail(mProfileEmail.getText().toString());
                            userSavedPreferences.setAdhaar(mAdhaar.getText().toString());
                            userSavedPreferences.setDoorNo(mDoor.getText().toString());
                            userSavedPreferences.setStreet(mStreet.getText().toString());
                            userSavedPreferences.setArea(mArea.getText().toString());
                            userSavedPreferences.setPinCode(mPincode.getText().toString());
                            userSavedPreferences.setPropertyTax(mPropertyTax.getText().toString());
                            // setupWithViewPager recreates the tabs from the adapter, which drops
                            // their icons, so the icons are set again afterwards.
                            tabLayout.setupWithViewPager(viewPager);
                            viewPager.setCurrentItem(0);
                            setupTabIcons();
                        } else if (userSavedPreferences.getUserType().equals("Official")) {
                            userSavedPreferences.setMobile(mProfileMobile.getText().toString());
                            userSavedPreferences.setEmail(mProfileEmail.getText().toString());
                            userSavedPreferences.setAdhaar(mAdhaar.getText().toString());
                            userSavedPreferences.setDoorNo(mDoor.getText().toString());
                            userSavedPreferences.setStreet(mStreet.getText().toString());
                            userSavedPreferences.setArea(mArea.getText().toString());
                            userSavedPreferences.setPinCode(mPincode.getText().toString());
                            userSavedPreferences.setPropertyTax(mPropertyTax.getText().toString());
                            tabLayout.setupWithViewPager(viewPager);
                            viewPager.setCurrentItem(0);
                            setupTabIcons();
                        } else {
                            userSavedPreferences.setMobile(mProfileMobile.getText().toString());
                            userSavedPreferences.setEmail(mProfileEmail.getText().toString());
                            userSavedPreferences.setAdhaar(mAdhaar.getText().toString());
                            userSavedPreferences.setDoorNo(mDoor.getText().toString());
                            userSavedPreferences.setStreet(mStreet.getText().toString());
                            userSavedPreferences.setArea(mArea.getText().toString());
                            userSavedPreferences.setPinCode(mPincode.getText().toString());
                            userSavedPreferences.setPropertyTax(mPropertyTax.getText().toString());
                            tabLayout.setupWithViewPager(viewPager);
                            viewPager.setCurrentItem(0);
                            setupTabIconsManagement();
                        }
                        progressDialog.hide();
                        parentLayout.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(getActivity(), "" + object.getString("Message"), Toast.LENGTH_SHORT).show();
                        progressDialog.hide();
                        parentLayout.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Does nothing in this fragment, so the form's visibility is not restored here.
     */
    @Override
    public void failure() {

    }
}
