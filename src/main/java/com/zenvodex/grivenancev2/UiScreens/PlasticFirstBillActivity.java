/*
 * Records a plastic offence against a shop, either as a new entry or as an edit of an existing
 * one. The launching intent supplies the previous offence count, the shop id and an "up" flag that
 * picks the mode. The user fills bill and challan fields, picks dates in dialogs and takes a
 * photo, which is Base64-encoded into strBase64. Submit checks the required fields, builds a JSON
 * body and hands it to IonCall for either the set or the update service. The result comes back in
 * success, keyed by the tag passed with the call. The fields strBase64, date1, off and the
 * coordinates are written by callbacks and onCreate, and read only when the request is built.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenvodex.grivenancev2.Adapter.MySpinnerAdapter;
import com.zenvodex.grivenancev2.Helper.CircularImageView;
import com.zenvodex.grivenancev2.Helper.CommonHelper;
import com.zenvodex.grivenancev2.Helper.NullUtility;
import com.zenvodex.grivenancev2.Helper.UserSavedPreference;
import com.zenvodex.grivenancev2.NetworkUtility.GPSTracker;
import com.zenvodex.grivenancev2.NetworkUtility.IonCall;
import com.zenvodex.grivenancev2.NetworkUtility.ServerResponseListener;
import com.zenvodex.grivenancev2.R;
import com.zenvodex.grivenancev2.Model.VolleySingleton;

import dmax.dialog.SpotsDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ServerResponseListener so that IonCall can report request outcomes back through
 * success and failure.
 */
public class PlasticFirstBillActivity extends AppCompatActivity implements ServerResponseListener {

    Activity activity;
    EditText name, desig, amount, challno, unauthorizedabsent, billno;
    TextView date, image, time, currdate;
    Button submit;
    private CircularImageView expandableImage;
    /**
     * Request codes that onActivityResult uses to route results; selectImage only ever launches
     * the camera, with REQUEST_CAMERA.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    UserSavedPreference userSavedPreference;
    private AlertDialog progressDialog;
    private ImageView mBackButton;
    private ImageView mSetImage;
    private GPSTracker gps;
    private double lattitude;
    private double longitude;
    private ImageView headerImage;
    private String empID;
    private int mYear, mMonth, mDay;
    String years, months;
    /**
     * strBase64 holds the encoded photo, is null until a capture or gallery pick, and is turned
     * into "" at submit if still null.
     */
    private String strBase64, mTakePhotoString, mCancelString, mUploadPhotoString, mChooseLibraryString, divisionId, zone, division,
            officeMobile;
    private List<String> divisionDataList, zoneDataList, divisionIdList, zoneIdList;
    private MySpinnerAdapter adapter;
    Map<String, String> params;
    RequestQueue requestQueue;
    LinearLayout progress_layout;
    /**
     * off is the offence number sent as NOOF_OFFENCE and up is the mode flag from the intent;
     * offtime first holds the incoming count and, in edit mode, is overwritten with the bill
     * number.
     */
    private String date1, currentdate, offtime, shopid, off, up, str;
    private String selectedFilePath;
    private File multiPartPrfImageFile;
    private String mSelectFileString;
    /**
     * Code 1 is the camera permission request, the only code onRequestPermissionsResult inspects;
     * code 2 is used for the storage permission request.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    RecyclerView recyclerView;
    private static final int PERMISSION_REQUEST_GALLERY = 2;
    private String imgMand;
    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plastic_first_bill);
        activity = this;
        userSavedPreference = new UserSavedPreference(PlasticFirstBillActivity.this);
        gps = new GPSTracker(PlasticFirstBillActivity.this);
        // Volley queue shared through VolleySingleton, used by getDateTime and shopDetails;
        // submits go through IonCall instead.
        requestQueue = VolleySingleton.getInstance(activity).getRequestQueue();
        amount = findViewById(R.id.amount);
        mBackButton = findViewById(R.id.back_button);
        // Assigned here so it is non-null in onBackPressed; the progress shown while a submit runs
        // is progress_layout, not this dialog.
        progressDialog = new SpotsDialog(PlasticFirstBillActivity.this, R.style.Custom);
        currdate = findViewById(R.id.currdate);
        progress_layout= findViewById(R.id.progress_layout);

        name = findViewById(R.id.name);
        desig = findViewById(R.id.desig);
        challno = findViewById(R.id.challan);
        date = findViewById(R.id.date);
        billno = findViewById(R.id.billno);

        mSetImage = findViewById(R.id.set_imageflood);
        expandableImage = findViewById(R.id.expandable_imageflood);
        time = findViewById(R.id.details);
        submit = findViewById(R.id.register_button);

        Intent z = getIntent();
        offtime = z.getStringExtra("time");
        shopid = z.getStringExtra("id");
        up = z.getStringExtra("up");
        // The "time" extra must be a decimal integer, or parseInt throws and onCreate fails; "up"
        // must also be present, since equalsIgnoreCase is called on it.
        int offcount=Integer.parseInt(offtime);
        // Mode "no" means a new offence, numbered one past the count passed in: "time" = "2" gives
        // off = "3" and the heading DETAILS OF OFFENCE(3).
        if(up.equalsIgnoreCase("no"))
        {
            offcount+=1;
             off=String.valueOf(offcount);
            time.setText("DETAILS OF OFFENCE("+Integer.parseInt(off)+")");
            // Asks the server for today's date; currdate stays blank until the response arrives.
            getDateTime();
        }
        else {
            // Edit mode keeps the passed count unchanged, since it edits an offence that already
            // exists rather than adding one.
            off=String.valueOf(offcount);
            time.setText("DETAILS OF OFFENCE("+Integer.parseInt(off)+")");
            offtime=z.getStringExtra("billno");
            String amt, chlno, chldate, photo, dates;
            chlno=z.getStringExtra("chlnno");
            chldate=z.getStringExtra("chlndt");
            amt=z.getStringExtra("amt");
            photo=z.getStringExtra("photo");
            dates=z.getStringExtra("billdt");
            billno.setText(offtime);
            challno.setText(chlno);
            // A challan date of a single space or the literal text "null" is treated as absent, so
            // the field stays empty and shows its hint instead.
            if (chldate.equalsIgnoreCase(" ")||chldate.equalsIgnoreCase("null"))
            {
                date.setHint("Challan Date");
            }
            else date.setText(chldate);
            amount.setText(amt);
            currdate.setText(dates);
            mSetImage.setVisibility(View.VISIBLE);
            // Shows the stored photo from the passed path or URL with disk caching off; strBase64
            // stays null here unless the user takes a new photo.
            Glide.with(activity).load(photo).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(false).into(mSetImage);
         }

        // Name and designation come from the saved user preferences, not from the intent.
        name.setText(userSavedPreference.getUserName());
        desig.setText(userSavedPreference.getDesignation());
        mTakePhotoString = getString(R.string.take_photo);
        mChooseLibraryString = getString(R.string.choose_library);
        mCancelString = getString(R.string.alert_cancel);
        mUploadPhotoString = getString(R.string.upload);
        // Offence date picker: opens on today's date and writes the padded dd/MM/yyyy result to
        // currentdate and the currdate label.
        currdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Calendar c1 = Calendar.getInstance();
                mYear = c1.get(Calendar.YEAR);
                mMonth = c1.get(Calendar.MONTH);
                mDay = c1.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(activity,R.style.TimePickerTheme,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                String dtyr, dadate;
                                // Zero-pads single-digit days, so day 5 becomes "05".
                                if (dayOfMonth <= 9)
                                    dtyr = "0" + dayOfMonth;
                                else
                                    dtyr = String.valueOf(dayOfMonth);
                                // DatePicker months are zero-based, so one is added before
                                // padding: index 0 becomes "01" and index 11 becomes "12".
                                monthOfYear = monthOfYear + 1;
                                if (monthOfYear <= 9)
                                    dadate = "0" + String.valueOf(monthOfYear);
                                else
                                    dadate = String.valueOf(monthOfYear);
                                currentdate=dtyr+"/"+dadate+"/"+year;
                                currdate.setText(currentdate);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
        // Challan date picker: same formatting as above, but stores the result in date1, which
        // connectToRegistrationServer sends as CHALLANDATE.
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Calendar c1 = Calendar.getInstance();
                mYear = c1.get(Calendar.YEAR);
                mMonth = c1.get(Calendar.MONTH);
                mDay = c1.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(activity,R.style.TimePickerTheme,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                String dtyr, dadate;
                                if (dayOfMonth <= 9)
                                    dtyr = "0" + dayOfMonth;
                                else
                                    dtyr = String.valueOf(dayOfMonth);
                                monthOfYear = monthOfYear + 1;
                                if (monthOfYear <= 9)
                                    dadate = "0" + String.valueOf(monthOfYear);
                                else
                                    dadate = String.valueOf(monthOfYear);
                                date1=dtyr+"/"+dadate+"/"+year;
                                date.setText(date1);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // New mode needs bill number, amount, a photo and the offence date; the challan
                // number and challan date are optional there.
                if(up.equalsIgnoreCase("no"))
                {
                    if(NullUtility.isNull(billno.getText().toString())|| NullUtility.isNull(amount.getText().toString())||NullUtility.isNull(strBase64)||NullUtility.isNull(currdate.getText().toString())){
                        Toast.makeText(activity, "Fields Should not be Empty / Image is Missing", Toast.LENGTH_LONG).show();
                    }
                    else{
                        connectToRegistrationServer();
                    }
                }
                else {
                    // Edit mode reads date1 back from the label because it may have been prefilled
                    // from the extras without the picker ever running.
                    date1=date.getText().toString();
                    // Edit mode requires the challan number and challan date but not a new photo,
                    // since the existing one is already on the server.
                    if(NullUtility.isNull(billno.getText().toString())|| NullUtility.isNull(amount.getText().toString())||NullUtility.isNull(currdate.getText().toString())||NullUtility.isNull(challno.getText().toString())||NullUtility.isNull(date.getText().toString())){
                        Toast.makeText(activity, "Fields Should not be Empty / Image is Missing", Toast.LENGTH_LONG).show();
                    }
                    else{
                        if(NullUtility.isNull(date1))
                            Toast.makeText(activity, "Challan Date is Missing", Toast.LENGTH_LONG).show();
                        else
                        connectToRegistrationServer1();
                    }
                }
            }
        });
       mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Taps on either image view start the camera only once CAMERA permission is held;
        // otherwise they request it and the user has to tap again.
        mSetImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkPermission()) {
                    selectImage();
                } else {
                    requestPermission();
                }

            }
        });
        expandableImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkPermission()) {
                    selectImage();
                } else {
                    requestPermission();
                }
            }
        });
        // Location is read once, at creation; if GPS is unavailable the settings helper is invoked
        // and both coordinates stay at their default 0.0, which is what gets submitted.
        if (gps.canGetLocation()) {

            lattitude = gps.getLatitude();
            longitude = gps.getLongitude();
        } else {
            CommonHelper.setGPSSettings(PlasticFirstBillActivity.this);
        }
  }
    /**
     * Both branches launch the camera with no output file, so the camera app returns only a small
     * bitmap in the "data" extra.
     */
    private void selectImage(){
      if (Build.VERSION.SDK_INT >= 21) {
          Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
          startActivityForResult(takePictureIntent, REQUEST_CAMERA);
      } else {
          Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
          startActivityForResult(takePictureIntent, REQUEST_CAMERA);
      }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks are ignored, so any earlier photo and strBase64 remain in
        // place.
        if (resultCode == RESULT_OK) {

            if (requestCode == SELECT_FILE) {
                onSelectFromGalleryResult(data);

            } else if (requestCode == REQUEST_CAMERA) {
                onCaptureImageResult(data);

            }

        }


    }


    /**
     * Takes the camera's thumbnail, compresses it into memory, writes those bytes to a file on
     * external storage, then shows the bitmap and Base64-encodes the same bytes.
     */
    private void onCaptureImageResult(Intent data) {
        strBase64 = null;
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (thumbnail != null) {
            // PNG is lossless, so Android ignores the quality value of 80; if the extra held no
            // bitmap the stream stays empty.
            thumbnail.compress(Bitmap.CompressFormat.PNG, 80, bytes);
        }
        // The file name is the current time in milliseconds, so each capture gets a distinct file.
        File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
        FileOutputStream fo = null;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fo != null) {
                try {
                    fo.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        mSetImage.setVisibility(View.VISIBLE);
        mSetImage.setImageBitmap(thumbnail);
        strBase64 = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
        selectedFilePath = destination.getAbsolutePath();
        multiPartPrfImageFile = new File(selectedFilePath);
    }

    /**
     * Resolves the picked content Uri to a file path through the DATA column, decodes it
     * downsampled, shows it, then scales it so its longer side is 400 px and encodes that for
     * upload.
     */
    private void onSelectFromGalleryResult(Intent data) {
        strBase64 = null;
        Bitmap bm = null;
        Uri selectedImageUri = data.getData();
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = getContentResolver().query(selectedImageUri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String selectedImagePath = cursor.getString(column_index);
            cursor.close();

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decode fills outWidth and outHeight without allocating any pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(selectedImagePath, options);
            // The new size we want to scale to
            final int REQUIRED_SIZE = 500;
            // Find the correct scale value. It should be the power of 2.
            int scale = 1;
            // Doubles the sample size while halving still leaves both sides at 500 or more;
            // 4000x3000 gives scale 2 (2000x1500), then 4 (1000x750), then stops because 750/2 =
            // 375 < 500.
            while (options.outWidth / scale / 2 >= REQUIRED_SIZE && options.outHeight / scale / 2 >= REQUIRED_SIZE)
                scale *= 2;
            options.inSampleSize = scale;
            options.inJustDecodeBounds = false;
            bm = BitmapFactory.decodeFile(selectedImagePath, options);
            mSetImage.setVisibility(View.VISIBLE);
            mSetImage.setImageBitmap(bm);
            // Continuing that example, 1000x750 has ratio 1.33, so it is scaled to 400x300 before
            // encoding.
            Bitmap resizedBitmap = getResizedBitmap(bm, 400);
            strBase64 = encodeImage(resizedBitmap);
            selectedFilePath = selectedImagePath;
            multiPartPrfImageFile = new File(selectedFilePath);
        }
    }


    /**
     * Encodes the whole bitmap as PNG bytes, then as a Base64 string with default flags, which
     * include line breaks.
     */
    private String encodeImage(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 80, baos);
        byte[] b = baos.toByteArray();
        String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * Fits the longer side to maxSize and keeps the aspect ratio, enlarging smaller images too;
     * 300x600 has ratio 0.5 and becomes 200x400, and a square takes the else branch and becomes
     * maxSize by maxSize.
     */
    private Bitmap getResizedBitmap(Bitmap bitmap, int maxSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }

        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Requests READ_EXTERNAL_STORAGE under PERMISSION_REQUEST_GALLERY; onRequestPermissionsResult
     * does not act on that code.
     */
    private void askPermissionForGallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_GALLERY);
        }
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        PERMISSION_REQUEST_GALLERY);
            }
        }
    }

    /**
     * Before Jelly Bean no runtime check is made, so result keeps its GRANTED starting value and
     * this returns true.
     */
    private boolean checkPermissionForGallery() {
        int result = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Camera permission request; its answer arrives in onRequestPermissionsResult under
     * PERMISSION_REQUEST_CODE.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
    }

    private boolean checkPermission() {
        return ContextCompat.checkSelfPermission(PlasticFirstBillActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Only the camera request code is examined, and the grant result is read without starting the
     * camera, so capture needs another tap after permission is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {
                    int grantResult = grantResults[0];
                }
                break;
        }
    }
    /**
     * Dismisses the dialog, then opens the selection screen with the saved user type before the
     * default back handling finishes this activity.
     */
    @Override
    public void onBackPressed() {

        if(progressDialog !=null){
            progressDialog.dismiss();
            Intent intent = new Intent(PlasticFirstBillActivity.this, PlasticSelectActivity.class);
            intent.putExtra("user", userSavedPreference.getUserType());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);

        }
        super.onBackPressed();
    }
    /**
     * GET request for the server date: when ResultStatus is "true", each SYS_DATETIME entry's DATE
     * is split on double quotes and slashes into day, month and year, then joined with slashes;
     * the last entry wins and also sets months and years.
     */
    private void getDateTime() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "http://203.0.113.10:8080/portal/ser_getdatetime.jsp?ServiceID=GetDateTime",
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        JSONObject responseObj;
                        try {

                            responseObj = new JSONObject(response);
                            String ResultStatus = responseObj.getString("ResultStatus");
                            if (ResultStatus.equalsIgnoreCase("true")) {
                                JSONArray arr = responseObj.getJSONArray("SYS_DATETIME");
                                for (int i=0; i<arr.length(); i++) {
                                    JSONObject curntObject = arr.getJSONObject(i);
                                    currentdate = curntObject.getString("DATE");
                                    // Using both '"' and '/' as delimiters strips any quotes
                                    // wrapped around the value, so "dd/MM/yyyy" inside quotes
                                    // yields the three bare tokens.
                                    StringTokenizer st=new StringTokenizer(currentdate,"\"/");
                                    String dt=st.nextToken();
                                    months=st.nextToken();
                                    years=st.nextToken();
                                    currentdate=dt+"/"+months+"/"+years;
                                    currdate.setText(currentdate);

                             }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures are only logged; currdate then stays empty, and new-mode submit
                        // refuses to proceed until a date is picked by hand.
                        Log.d("dfd", "" + error.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                params = new HashMap<>();

                return params;
            }

        };
        requestQueue.add(stringRequest);
    }
    /**
     * Builds and posts the new-offence JSON; the reply reaches success with the tag
     * "UserRegistration".
     */
    private void connectToRegistrationServer() {

        // The progress overlay is hidden only inside success, so it stays visible if failure is
        // called or the result is null.
        progress_layout.setVisibility(View.VISIBLE);
        String billnoo = billno.getText().toString();
        String amnt = amount.getText().toString();
        String chalno = challno.getText().toString();
        String mUserid = userSavedPreference.getEmpId();
        // Substitutes "" for a null photo or challan date, because org.json's put with a null
        // value removes the key rather than storing it.
        if (NullUtility.isNull(strBase64)) {
            strBase64 = "";
        }
        if(NullUtility.isNull(date1))
        {
            date1="";
        }

        JSONObject mJSONRequestObj = new JSONObject();
        try {
            // An empty challan number is sent as "0".
            if(chalno.equalsIgnoreCase(""))
                mJSONRequestObj.put("CHALLANNO", "0");
            else
            mJSONRequestObj.put("CHALLANNO", chalno);
            mJSONRequestObj.put("SHOP_ID", shopid);
            mJSONRequestObj.put("OFFDATE", currdate.getText().toString());
            mJSONRequestObj.put("BILLNO", billnoo);
            mJSONRequestObj.put("AMOUNT", amnt);
            mJSONRequestObj.put("USERID", mUserid);
            mJSONRequestObj.put("NOOF_OFFENCE", off);
            mJSONRequestObj.put("PHOTO", strBase64);
            mJSONRequestObj.put("CHALLANDATE", date1);
            // Coordinates captured in onCreate, which are 0.0 if no location was available there.
            mJSONRequestObj.put("LATITUDE", String.valueOf(lattitude));
            mJSONRequestObj.put("LONGITUDE", String.valueOf(longitude));
            IonCall mIonCall = new IonCall();
            mIonCall.setListener(this);
            String mURL = "http://203.0.113.10:8080/portal/ser_set_plastic_shop_offence.jsp?ServiceID=SetPlasticShopOffence&";
            // success matches its messageValue against this tag to choose which branch handles the
            // reply.
            mIonCall.setnetworkCalls(mURL, activity, "POST", mJSONRequestObj, "UserRegistration");
        } catch (JSONException e) {
            Toast.makeText(activity, e.getMessage().toString(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
    /**
     * Edit variant of the submit: same fields, but it posts to the update service, takes the
     * challan date straight from its label and uses the tag "UserRegistration1".
     */
    private void connectToRegistrationServer1() {
        progress_layout.setVisibility(View.VISIBLE);
        String billnoo = billno.getText().toString();
        String amnt = amount.getText().toString();
        String chalno = challno.getText().toString();
        String mUserid = userSavedPreference.getEmpId();
        // In edit mode strBase64 is non-empty only if a new photo was taken on this screen;
        // otherwise "" is sent.
        if (NullUtility.isNull(strBase64)) {
            strBase64 = "";
        }

        JSONObject mJSONRequestObj = new JSONObject();
        try {
            if(chalno.equalsIgnoreCase(""))
                mJSONRequestObj.put("CHALLANNO", "0");
            else
            mJSONRequestObj.put("CHALLANNO", chalno);
            mJSONRequestObj.put("SHOP_ID", shopid);
            mJSONRequestObj.put("OFFDATE", currdate.getText().toString());
            mJSONRequestObj.put("BILLNO", billnoo);
            mJSONRequestObj.put("AMOUNT", amnt);
            mJSONRequestObj.put("USERID", mUserid);
            mJSONRequestObj.put("NOOF_OFFENCE", off);
            mJSONRequestObj.put("PHOTO", strBase64);
            mJSONRequestObj.put("CHALLANDATE",date.getText().toString());
            mJSONRequestObj.put("LATITUDE", String.valueOf(lattitude));
            mJSONRequestObj.put("LONGITUDE", String.valueOf(longitude));
            IonCall mIonCall = new IonCall();
            mIonCall.setListener(this);
            String mURL = "http://203.0.113.10:8080/portal/ser_update_plastic_shop_offence.jsp?ServiceID=UpdatePlasticShopOffence&";
            mIonCall.setnetworkCalls(mURL, activity, "POST", mJSONRequestObj,"UserRegistration1");
        } catch (JSONException e) {
            Toast.makeText(activity, e.getMessage().toString(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Routes IonCall replies by tag; both branches parse ResultStatus and Message, so a reply
     * missing Message throws and lands in the catch even when the status is true.
     */
    @Override
    public void success(String result, String messageValue) {
      if (result != null && messageValue.equals("UserRegistration")) {
            JSONObject responseObj;
            try {
                responseObj = new JSONObject(result);
                String ResultStatus = responseObj.getString("ResultStatus");
                String Message = responseObj.getString("Message");

                // On success the overlay is hidden and the selection screen opened, without extras
                // and without finishing this activity; otherwise the server's Message is shown.
                if (ResultStatus.equalsIgnoreCase("true")) {
                    progress_layout.setVisibility(View.GONE);
                    Toast.makeText(activity.getApplicationContext(), "Successfully Updated", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(activity, PlasticSelectActivity.class));
                } else {
                    progress_layout.setVisibility(View.GONE);
                    Toast.makeText(activity.getApplicationContext(), Message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                progress_layout.setVisibility(View.GONE);
                Toast.makeText(activity.getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }else if (result != null && messageValue.equals("UserRegistration1")) {
            JSONObject responseObj;
            try {
                responseObj = new JSONObject(result);
                String ResultStatus = responseObj.getString("ResultStatus");
                String Message = responseObj.getString("Message");

                if (ResultStatus.equalsIgnoreCase("true")) {
                    progress_layout.setVisibility(View.GONE);
                    Toast.makeText(activity.getApplicationContext(), "Successfully Updated", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(activity, PlasticSelectActivity.class));
                } else {
                    progress_layout.setVisibility(View.GONE);
                    Toast.makeText(activity.getApplicationContext(), Message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                progress_layout.setVisibility(View.GONE);
                Toast.makeText(activity.getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Empty, so a failed call leaves progress_layout visible and the user gets no message.
     */
    @Override
    public void failure() {

    }
    /**
     * Sends the new-offence fields as a JSON string built by concatenation and placed in the
     * SetInput query parameter, with OFFDATE taken from date1 and no photo or coordinates.
     */
    private void shopDetails() {

        String billnoo = billno.getText().toString();
        String amnt = amount.getText().toString();
        String chalno = challno.getText().toString();
        String mUserid = userSavedPreference.getEmpId();

        String SetInput = "";
        SetInput = SetInput + "{\"SHOP_ID\":\"" + shopid + "\",\"OFFDATE\":\"" + date1 + "\",\"BILLNO\":\"" + billnoo + "\",\"AMOUNT\":\"" +
                amnt + "\",\"CHALLANNO\":\"" + chalno + "\",\"USERID\":\"" + mUserid +"\",\"NOOF_OFFENCE\":\"" + off + "\"}";

        // Field values are concatenated into the URL as they are, with no URL encoding.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, " http://203.0.113.10:8080/portal/ser_set_plastic_shop_offence.jsp?ServiceID=SetPlasticShopOffence&SetInput=" + SetInput,
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        JSONObject responseObj;
                        try {
                            responseObj = new JSONObject(response);
                            String ResultStatus = responseObj.getString("ResultStatus");
                            String Message = responseObj.getString("Message");
                            // Handles the reply the same way as success does, but without touching
                            // progress_layout.
                            if (ResultStatus.equalsIgnoreCase("true")) {

                                Toast.makeText(activity.getApplicationContext(), "Successfully Updated", Toast.LENGTH_SHORT).show();
                                Intent it = new Intent(activity, PlasticSelectActivity.class);
                                startActivity(it);
                            } else {
                                Toast.makeText(activity.getApplicationContext(), Message, Toast.LENGTH_SHORT).show();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {

                    public void onErrorResponse(VolleyError error) {
                        // Volley errors are shown directly as a toast.
                        Toast.makeText(activity.getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
                    }

                }) {
            @Override
            protected Map<String, String> getParams() {
                params = new HashMap<>();

                return params;
            }

        };
        requestQueue.add(stringRequest);
    }

}
