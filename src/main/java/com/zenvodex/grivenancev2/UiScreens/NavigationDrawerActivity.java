/*
 * Runs the main screen for the role named in the launching intent: it picks one of three drawer
 * layouts, wires the toolbar, drawer menu and tab strip, and fills a tabbed pager with fragments
 * for that role. The startup order matters: getIntentData must set mUserType before initComponents
 * creates the views, preferences, dialog and tab listeners, and all of these must exist before
 * connectToComplaintList posts its request. When the request finishes, its callback fills
 * complaintDataList and calls showTabs, which rebuilds the pager so the complaint pages receive
 * that list. Tab selections and drawer items swap fragments into the content frame through the
 * shared fm, ft and fragment fields, or start other screens and dialogs. The floating button and
 * one drawer item start photo capture or gallery picking; the image is scaled, Base64-encoded,
 * saved in the user preferences and handed on to CategoryActivity.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvodex.grivenancev2.Adapter.ViewPagerAdapter;
import com.zenvodex.grivenancev2.Database.DatabaseHandler;
import com.zenvodex.grivenancev2.Helper.CommonHelper;
import com.zenvodex.grivenancev2.Helper.UserSavedPreference;
import com.zenvodex.grivenancev2.Model.ComplaintHistoryModel;
import com.zenvodex.grivenancev2.Model.LegendColorModel;
import com.zenvodex.grivenancev2.Model.UserImagesModel;
import com.zenvodex.grivenancev2.NetworkUtility.Constants;
import com.zenvodex.grivenancev2.NetworkUtility.NetworkHandler;
import com.zenvodex.grivenancev2.R;
import com.zenvodex.grivenancev2.Utils.CustomTypefaceSpan;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import dmax.dialog.SpotsDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavigationDrawerActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    public Toolbar toolbar;
    private FloatingActionButton fab;
    private EditText searchEditText;
    private LinearLayout toolLayout;
    private ImageView closeIcon, searchIcon;
    /**
     * Public so other classes can hide it through closeTab; initComponents binds it to the pager,
     * so its tabs come from whatever adapter setupViewPager installs.
     */
    public TabLayout tabLayout;
    private RelativeLayout searchLayout;
    /**
     * Request codes for startActivityForResult; onActivityResult checks the result against these
     * two values to choose the gallery handler or the camera handler.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    /**
     * The camera request and the storage request both send this same code.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    private ViewPager viewPager;
    /**
     * Role string read from the "user" extra and compared case-insensitively with "public",
     * "official" and "flood"; any other value, "management" included, takes the management layout
     * branch in onCreate and the management paths elsewhere.
     */
    private String mUserType;
    /**
     * Both are reset to null at the start of each image handler and then set from the picked or
     * captured picture; strBase64 is also written to the saved preferences before CategoryActivity
     * opens.
     */
    private String selectedFilePath, strBase64;
    /**
     * Shared by the tab listeners and the drawer handlers: each of them sets fragment and then
     * commits it through a new transaction from fm; fm stays null until the first such commit.
     */
    private FragmentTransaction ft;
    private UserSavedPreference userSavedPreference;
    private FragmentManager fm;
    private Fragment fragment;
    /**
     * Stays null until a 200 response is parsed. Each call to setupViewPager and each tab
     * selection passes the current reference to a new ComplaintList, so pages built earlier keep
     * the list they were given.
     */
    private List<ComplaintHistoryModel> complaintDataList;
    private ProgressBar mProgressBar;
    private NavigationView navigationView;
    private TextView noDataText;
    private CoordinatorLayout mCoordinateLayout;
    /**
     * Read from the "flag" extra, false when absent; when true, setupViewPager opens page 1
     * instead of page 0.
     */
    private boolean mFlag;
    private LinearLayout parentLayout;
    private Snackbar snackbar;
    private AlertDialog progressDialog;
    /**
     * Used as the title of the gallery chooser in selectImage.
     */
    private String mSelectFileString;
    /**
     * Created in initComponents only when the role is official or flood; the colour-table code in
     * onCreate runs only on those two paths.
     */
    private DatabaseHandler db;
    private String divisionName;

    /**
     * Drawable ids in the page order of the four-page adapters (home, complaint list, profile,
     * news); setupTabIcons picks from this array by index.
     */
    private int[] tabIcons = {
            R.drawable.home,
            R.drawable.complaint_list,
            R.drawable.profile,
            R.drawable.notification
    };

    /**
     * Each role branch sets its layout, runs initComponents and then loads the complaint list when
     * online, or shows an indefinite snackbar when offline. If the intent has no "user" extra,
     * mUserType is null, the first equalsIgnoreCase throws, and the catch only prints the trace,
     * so no layout is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait so that rotating the device does not recreate the activity
        // and run this setup and network call again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Must come before the role checks below, because each of them reads mUserType.
        getIntentData();
        try {
            if (mUserType.equalsIgnoreCase("public")) {
                setContentView(R.layout.activity_navigation_drawer);
                initComponents();
                // When offline, connectToComplaintList is not called, so showTabs never runs: the
                // progress bar shown by initComponents stays visible and no adapter is set on the
                // pager.
                if (NetworkHandler.getInstance().isNetworkAvailable(NavigationDrawerActivity.this)) {
                    connectToComplaintList("Public");

                } else {

                    // LENGTH_INDEFINITE keeps the message on screen until it is dismissed; its
                    // action passes this activity to CommonHelper.checkNetwork.
                    snackbar = Snackbar.make(parentLayout, "No internet connection", Snackbar.LENGTH_INDEFINITE)
                            .setAction("Internet Settings", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    CommonHelper.checkNetwork(NavigationDrawerActivity.this);

                                }
                            });
                    snackbar.setActionTextColor(ResourcesCompat.getColor(getResources(), R.color.colorRed, null));
                    snackbar.show();
                }
            } else if (mUserType.equalsIgnoreCase("official")) {
                setContentView(R.layout.activity_navigation_drawer_official);
                initComponents();
                // The colour table is seeded only while it is empty, so the rows from the asset
                // are inserted once rather than on every launch.
                if (db.getColorList() == null || db.getColorList().size() == 0) {
                    settingDataToLocalDatabase();
                }
                if (NetworkHandler.getInstance().isNetworkAvailable(NavigationDrawerActivity.this)) {
                    connectToComplaintList("Official");

                } else {
                    snackbar = Snackbar.make(parentLayout, "No internet connection", Snackbar.LENGTH_INDEFINITE)
                            .setAction("Internet Settings", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    CommonHelper.checkNetwork(NavigationDrawerActivity.this);

                                }
                            });
                    snackbar.setActionTextColor(ResourcesCompat.getColor(getResources(), R.color.colorRed, null));
                    snackbar.show();
                }
            } else if (mUserType.equalsIgnoreCase("flood")) {
                setContentView(R.layout.activity_navigation_drawer_official);
                initComponents();
                // Only stored in the shared field; nothing here commits it, and the pager that
                // showTabs builds supplies the flood home page.
                fragment = new FloodDashboard();
                if (db.getColorList() == null || db.getColorList().size() == 0) {
                    settingDataToLocalDatabase();
                }
                if (NetworkHandler.getInstance().isNetworkAvailable(NavigationDrawerActivity.this)) {
                    // The user type is sent to the server as the literal shown here, which differs
                    // in case from the "Public" and "Official" values used on the other paths.
                    connectToComplaintList("flood");

                } else {
                    snackbar = Snackbar.make(parentLayout, "No internet connection", Snackbar.LENGTH_INDEFINITE)
                            .setAction("Internet Settings", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    CommonHelper.checkNetwork(NavigationDrawerActivity.this);

                                }
                            });
                    snackbar.setActionTextColor(ResourcesCompat.getColor(getResources(), R.color.colorRed, null));
                    snackbar.show();
                }
            } else {
                // Reached for every role string other than the three above.
                setContentView(R.layout.activity_navigation_drawer_management);
                initComponents();
                if (NetworkHandler.getInstance().isNetworkAvailable(NavigationDrawerActivity.this)) {
                    // Only ERP ids containing "RDC" fetch the list, and they send "Official". For
                    // a "management" role, initComponents has already built the pager; after an
                    // RDC fetch, showTabs builds it again with the loaded list.
                    if (userSavedPreference.getErpId().contains("RDC"))
                        connectToComplaintList("Official");

                } else {
                    snackbar = Snackbar.make(parentLayout, "No internet connection", Snackbar.LENGTH_INDEFINITE)
                            .setAction("Internet Settings", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    CommonHelper.checkNetwork(NavigationDrawerActivity.this);

                                }
                            });
                    snackbar.setActionTextColor(ResourcesCompat.getColor(getResources(), R.color.colorRed, null));
                    snackbar.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the tab strip; onBackPressed and most drawer items in displaySelectedScreen make it
     * visible again.
     */
    public void closeTab() {
        tabLayout.setVisibility(View.GONE);
    }

    /**
     * Parses the asset text as an object holding a "ColorList" array and inserts one row into db
     * for each element's "id" and "colorColor" strings. If an element is missing a key, the
     * JSONException stops the loop; rows inserted before that element remain, and the next launch
     * sees a non-empty table and does not seed again.
     */
    private void settingDataToLocalDatabase() {
        List<LegendColorModel> data = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(loadJSONFromAsset());
            // getJSONArray throws when the key is absent, and the catch below then only prints the
            // trace, so the table stays empty.
            JSONArray colorList = obj.getJSONArray("ColorList");
            for (int i = 0; i < colorList.length(); i++) {
                JSONObject jObject = colorList.getJSONObject(i);

                LegendColorModel model = new LegendColorModel();

                String id = jObject.getString("id");
                String color = jObject.getString("colorColor");
                model.setComplaintId(jObject.getString("id"));
                model.setColor(jObject.getString("colorColor"));
                data.add(model);
                db.addColorList(new LegendColorModel(id, color));
            }

            List<LegendColorModel> colorDataList = db.getColorList();
            for (LegendColorModel cn : colorDataList) {
                String logData = "id" + cn.getComplaintId() + "color" + cn.getColor();

            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Opens the asset "color.json", sizes the buffer with available(), makes a single read and
     * decodes the bytes as UTF-8; any IOException is printed and null is returned.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("color.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }


    /**
     * When an extra is absent, mUserType becomes null and mFlag becomes false, the default given
     * here.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            mUserType = intent.getStringExtra("user");
            mFlag = intent.getBooleanExtra("flag", false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Makes visible again the tab strip and floating button that drawer items hide. Both branches
     * call the same exit dialog helper and the default back handling is never called, so fragments
     * that the drawer added to the back stack are not popped here.
     */
    @Override
    public void onBackPressed() {

        tabLayout.setVisibility(View.VISIBLE);
        fab.setVisibility(View.VISIBLE);
        if (fm != null) {
            CommonHelper.SetAppExitDialog(this);

        } else {
            CommonHelper.SetAppExitDialog(this);
        }
    }

    /**
     * Hides the content and posts a form-encoded request with a fixed start date, today's date as
     * the end date, the given user type, the saved token, page index "0" and the status string
     * "null", with a 50-second timeout. The callback parses the reply into complaintDataList and
     * always ends by building the tabs, except when Ion reports neither an error nor a result.
     */
    private void connectToComplaintList(String str) {
        parentLayout.setVisibility(View.GONE);
        // Gives a two-digit day, a two-digit month and a four-digit year separated by slashes, the
        // same pattern as the fixed start date in the body.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Calendar toDate = GregorianCalendar.getInstance();
        toDate.setTime(new Date());
        String todaysDate = String.valueOf(dateFormat.format(toDate.getTime()));
        Ion.with(this)
                .load("POST", Constants.TEST_URL_COMPLAINT_LIST)
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("From_date", "01/01/" + "2018")
                .setBodyParameter("To_date", todaysDate)
                .setBodyParameter("UserType", str)
                .setBodyParameter("Token", userSavedPreference.getToken())
                .setBodyParameter("PageIndex", "0")
                .setBodyParameter("Status", "null")
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, final Response<String> result) {
                        // A transport failure such as a timeout or no connection still builds the
                        // pager, using whatever complaintDataList holds, which is null on the
                        // first load.
                        if (e != null) {
                            showTabs();
                            e.printStackTrace();
                        } else if (result != null) {
                            if (result.getHeaders().code() == 200) {
                                String res = result.getResult();
                                try {
                                    // The reply must be a JSON array whose first element holds
                                    // "ComplaintListHistory"; any other shape throws and goes to
                                    // the catch below.
                                    JSONArray dataArray = new JSONArray(res);
                                    JSONObject object = dataArray.getJSONObject(0);
                                    JSONArray historyDataArray = object.getJSONArray("ComplaintListHistory");
                                    // A new list is created before parsing, so after a parse
                                    // failure midway the pager receives the complaints read up to
                                    // the failing field.
                                    complaintDataList = new ArrayList<>();
                                    for (int historyData = 0; historyData < historyDataArray.length(); historyData++) {
                                        JSONObject complaintData = historyDataArray.getJSONObject(historyData);
                                        ComplaintHistoryModel data = new ComplaintHistoryModel();
                                        // getString throws for any absent key, so a single
                                        // complaint without one of these fields ends the parse for
                                        // all later complaints.
                                        data.setComplaintId(complaintData.getString("complaintid"));
                                        data.setQaStatus(complaintData.getString("QAstatus"));
                                        data.setReopenComplaintStatus(complaintData.getString("ReopencomplaintStatus"));
                                        data.setSLA(complaintData.getString("SLA"));
                                        data.setComplaintOpenDate(complaintData.getString("complaintopendate"));
                                        data.setComplaintType(complaintData.getString("complainttype"));
                                        data.setCustomerMobile(complaintData.getString("CustomerMobile"));
                                        data.setOfficialMobile(complaintData.getString("OfficialMobile"));
                                        data.setManagementMobile(complaintData.getString("ManagementMobile"));
                                        data.setCustomerName(complaintData.getString("CustomerName"));
                                        data.setZone(complaintData.getString("Zone"));
                                        data.setDivision(complaintData.getString("Division"));
                                        data.setArea(complaintData.getString("Area"));
                                        data.setStreet(complaintData.getString("Street"));
                                        data.setLandmark(complaintData.getString("Landmark"));
                                        data.setComplaintCurrentStatus(complaintData.getString("complaintcurrentstatus"));
                                        data.setCompplaintClosedDate(complaintData.getString("complaintcloseddate"));
                                        data.setOfficialName(complaintData.getString("Officialname"));
                                        data.setOfficialResponseMessage(complaintData.getString("Officialresponsemessage"));
                                        data.setLocation(complaintData.getString("Location"));
                                        // setUserImageData is called only inside the loop below,
                                        // each time with the same list, so a complaint whose
                                        // "userimages" array is empty never has an image list set
                                        // on its model.
                                        List<UserImagesModel> userImageData = new ArrayList<>();
                                        JSONArray imagesArray = complaintData.getJSONArray("userimages");
                                        for (int userImageCounter = 0; userImageCounter < imagesArray.length(); userImageCounter++) {
                                            JSONObject userImages = imagesArray.getJSONObject(userImageCounter);
                                            UserImagesModel image = new UserImagesModel();
                                            image.setComplaintImage(userImages.getString("Comp_Image"));
                                            userImageData.add(image);
                                            data.setUserImageData(userImageData);
                                        }
                                        complaintDataList.add(data);

                                    }
                                    showTabs();
                                } catch (JSONException e1) {
                                    mProgressBar.setVisibility(View.GONE);
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);
                                    tabLayout.setBackgroundColor(getResources().getColor(R.color.colorBlue));
                                    setupViewPager(viewPager);
                                    setupTabIcons();
                                    viewPager.setVisibility(View.VISIBLE);
                                    e1.printStackTrace();
                                }
                            } else if (result.getHeaders().code() == 500) {
                                Toast.makeText(NavigationDrawerActivity.this, "Server Id Error", Toast.LENGTH_SHORT).show();
                                progressDialog.hide();
                                parentLayout.setVisibility(View.VISIBLE);
                            } else if (result.getHeaders().code() == 400) {
                                Toast.makeText(NavigationDrawerActivity.this, "Connection Validation Error", Toast.LENGTH_SHORT).show();
                                progressDialog.hide();
                                parentLayout.setVisibility(View.VISIBLE);
                            } else if (result.getHeaders().code() == 404) {
                                Toast.makeText(NavigationDrawerActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                                progressDialog.hide();
                                parentLayout.setVisibility(View.VISIBLE);

                            } else if (result.getHeaders().code() == 401) {
                                Toast.makeText(NavigationDrawerActivity.this, "Unauthorised Person", Toast.LENGTH_SHORT).show();
                                progressDialog.hide();
                                parentLayout.setVisibility(View.VISIBLE);
                            } else if (result.getHeaders().code() == 201) {
                                Toast.makeText(NavigationDrawerActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
                                progressDialog.hide();
                                parentLayout.setVisibility(View.VISIBLE);
                            } else if (result.getHeaders().code() == 408) {
                                Toast.makeText(NavigationDrawerActivity.this, "Time out Error", Toast.LENGTH_SHORT).show();
                                progressDialog.hide();
                                parentLayout.setVisibility(View.VISIBLE);
                            }
                            if (result.getHeaders().code() != 200) {
                                showTabs();
                            }
                        }

                    }
                });
    }

    /** Hides the spinners and builds the pager and tab icons with whatever complaintDataList holds. */
    private void showTabs() {
        // Each call creates a new adapter with new fragments, replacing the pages from any earlier
        // call.
        progressDialog.hide();
        parentLayout.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        noDataText.setVisibility(View.GONE);
        tabLayout.setBackgroundColor(getResources().getColor(R.color.colorBlue));
        // setupViewPager must come before setupTabIcons: the tabs are created from the new adapter
        // through the setupWithViewPager binding made in initComponents, and setupTabIcons reads
        // them by position.
        setupViewPager(viewPager);
        setupTabIcons();
    }

    /**
     * Checks only the camera permission; the storage permission for the gallery is checked
     * separately when that option is tapped.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(NavigationDrawerActivity.this, android.Manifest.permission.CAMERA);
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;
        else
            return false;
    }

    private void requestPermission() {
        // When the system says a rationale should be shown, the request is made again.
        if (ActivityCompat.shouldShowRequestPermissionRationale(NavigationDrawerActivity.this, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
        }
    }

    private boolean checkPermissionForGallery() {
        int result = ContextCompat.checkSelfPermission(NavigationDrawerActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;
        else
            return false;
    }

    private void askPermissionForGallery() {
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    /**
     * Shows a custom four-option dialog. Camera capture sends ACTION_IMAGE_CAPTURE without an
     * output uri, so the picture comes back as a small bitmap in the result extras. The gallery
     * option first checks storage permission and, when it is missing, asks for it and leaves the
     * dialog open. "Without photo" opens CategoryActivity with type "withoutPhoto" and stores no
     * image.
     */
    private void selectImage() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = getLayoutInflater();
        View customView = inflater.inflate(R.layout.custom_alert_dialog, null);
        alertDialog.setView(customView);
        TextView takePhoto = (TextView) customView.findViewById(R.id.take_photo);
        TextView chooseGallery = (TextView) customView.findViewById(R.id.choose_gallery);
        TextView withOutPhoto = (TextView) customView.findViewById(R.id.register_wPhoto);
        TextView cancel = (TextView) customView.findViewById(R.id.cancel);
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, REQUEST_CAMERA);
                alertDialog.hide();
            }
        });
        chooseGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkPermissionForGallery()) {
                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, mSelectFileString),
                            SELECT_FILE);
                    alertDialog.hide();
                } else {
                    askPermissionForGallery();
                }
            }
        });
        withOutPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NavigationDrawerActivity.this, CategoryActivity.class);
                intent.putExtra("type", "withoutPhoto");
                startActivity(intent);
                alertDialog.hide();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.hide();
            }
        });
        alertDialog.show();
    }

    /**
     * Looks up the file path of the picked image through its DATA column, decodes it at a reduced
     * size, scales it so its longer side is 400 pixels and stores the PNG Base64 string before
     * opening CategoryActivity with type "manualPhoto". If the query returns a null cursor,
     * nothing happens and no screen opens.
     */
    private void onSelectFromGalleryResult(Intent data) {
        strBase64 = null;
        String picturePath = null;
        Uri selectedImageUri = data.getData();
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = getContentResolver().query(selectedImageUri, projection, null, null,
                null);
        if (cursor != null) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // A cursor with no row gives no path, which decodes to no bitmap below.
            picturePath = cursor.moveToFirst() ? cursor.getString(column_index) : null;
            cursor.close();
            int inSampleSize = 1;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, only the image size is read into options, with no pixel
            // memory allocated.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(picturePath, options);

            // Doubles the sample size while halving it again would keep both sides at 500 pixels
            // or more. For a 4000x3000 image: at 1 the halves are 2000x1500, so 2; at 2 they are
            // 1000x750, so 4; at 4 the height half is 375, so the loop stops and the image decodes
            // at about 1000x750. A failed bounds read leaves the sizes negative, and the loop does
            // not run.
            while ((options.outWidth / inSampleSize) / 2 >= 500
                    && (options.outHeight / inSampleSize) / 2 >= 500) {
                inSampleSize *= 2;
            }
            options.inSampleSize = inSampleSize;

            options.inJustDecodeBounds = false;
            Bitmap largeImage = BitmapFactory.decodeFile(picturePath, options);
            // A null path or an undecodable file gives no bitmap; the method returns with
            // strBase64 still null and opens no screen.
            if (largeImage == null) {
                return;
            }
            largeImage = getResizedBitmap(largeImage, 400);
            strBase64 = encodeImage(largeImage);
            selectedFilePath = picturePath;
            userSavedPreference.setCapturedImage(strBase64);
            Intent intent = new Intent(NavigationDrawerActivity.this, CategoryActivity.class);
            intent.putExtra("type", "manualPhoto");
            startActivity(intent);
        }

    }

    /**
     * Loads the typeface from assets on every call, once per menu item, and spans it over the
     * whole title with a span created with an empty family name.
     */
    private void applyFontToMenuItem(MenuItem mi) {
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/JosefinSans-Regular.ttf");
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

    /**
     * Scales the longer side to maxSize and keeps the aspect ratio, truncating the other side. A
     * 1000x750 image has ratio 1.33, so it becomes 400x300; a 750x1000 image becomes 300x400; a
     * square goes to the else branch and becomes maxSize on both sides. Images smaller than
     * maxSize are enlarged.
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
     * PNG is lossless, so the quality value 80 has no effect on the output. Base64.DEFAULT inserts
     * line breaks into the encoded text.
     */
    private String encodeImage(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 80, baos);
        byte[] b = baos.toByteArray();
        String encImage = Base64.encodeToString(b, Base64.DEFAULT);
        return encImage;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers or camera runs are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_FILE) {
                onSelectFromGalleryResult(data);
            } else if (requestCode == REQUEST_CAMERA) {
                onCaptureImageResult(data);
            }
        }
    }

    /**
     * Runs on every resume, including the first one right after onCreate, so the parent layout
     * hidden by connectToComplaintList becomes visible again before the response arrives; the
     * progress bar made visible in initComponents is not touched here.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        progressDialog.hide();
        parentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the camera thumbnail from the "data" extra, compresses it as PNG, writes those bytes
     * to a new file named after the current time in milliseconds in the external storage root,
     * then stores their Base64 form and opens CategoryActivity with type "manualPhoto". If no
     * thumbnail is returned, no bytes are written and the category screen still opens.
     */
    private void onCaptureImageResult(Intent data) {
        strBase64 = null;
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (thumbnail != null) {
            thumbnail.compress(Bitmap.CompressFormat.PNG, 80, bytes);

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
        strBase64 = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
        selectedFilePath = destination.getAbsolutePath();
        userSavedPreference.setCapturedImage(strBase64);
        Intent intent = new Intent(NavigationDrawerActivity.this, CategoryActivity.class);
        intent.putExtra("type", "manualPhoto");
        startActivity(intent);

    }

    /**
     * Creates userSavedPreference and progressDialog, which onCreate and the network callback use
     * later, so it must run before either of them. It also binds the tab strip to the pager, sets
     * menu visibility by role and ERP id, and installs the tab listener that matches the role's
     * page layout.
     */
    private void initComponents() {

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        searchIcon = findViewById(R.id.search_icon);
        searchEditText = findViewById(R.id.complaint_id_type);
        toolLayout = findViewById(R.id.tool_layout);
        closeIcon = findViewById(R.id.close_icon);
        searchLayout = findViewById(R.id.search_layout);
        userSavedPreference = new UserSavedPreference(NavigationDrawerActivity.this);
        parentLayout = findViewById(R.id.parent_layout);
        progressDialog = new SpotsDialog(this, R.style.Custom);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The tab strip stays light grey while loading; showTabs and the management path below
        // switch it to blue once the pages are built.
        tabLayout.setBackgroundColor(getResources().getColor(R.color.colorLightGrey));
        mProgressBar = findViewById(R.id.progress_bar);
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.bringToFront();
        if (mUserType.equalsIgnoreCase("official") || mUserType.equalsIgnoreCase("flood")) {
            // The "official" and "flood" roles create the database handler here; both seed the colour table.
            db = new DatabaseHandler(this);
        }
        noDataText = findViewById(R.id.no_data);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        fab = findViewById(R.id.floating_button);
        // The floating button and its coordinator layout start hidden for every role; only
        // onBackPressed and the items in displaySelectedScreen make the button visible again.
        fab.setVisibility(View.GONE);
        mCoordinateLayout = findViewById(R.id.coordinate_layout);
        mCoordinateLayout.setVisibility(View.GONE);

        if (mUserType.equalsIgnoreCase("official")) {
            fab.setVisibility(View.GONE);
            mCoordinateLayout.setVisibility(View.GONE);

        }
        // Closing the search bar brings back the normal toolbar row and clears the typed complaint
        // id.
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolLayout.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);
                searchEditText.setText("");
            }
        });
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolLayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);

            }
        });
        // Camera permission is checked first; the gallery permission is checked only when the
        // gallery option in the dialog is tapped.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkPermission()) {
                    selectImage();
                } else {
                    requestPermission();
                }
            }
        });
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // After this binding, each adapter set on the pager recreates the tabs from the adapter's
        // page titles, which is why setupViewPager and setupTabIcons run as a pair.
        tabLayout.setupWithViewPager(viewPager);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView = findViewById(R.id.nav_view);
        Menu menu = navigationView.getMenu();
        // Menu.getItem covers only top-level items, so items inside submenus keep the default
        // font.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem mi = menu.getItem(i);
            applyFontToMenuItem(mi);
        }
        navigationView.setNavigationItemSelectedListener(NavigationDrawerActivity.this);

        // For official users, the ERP id decides which extra items appear: one containing "CID"
        // shows the two attendance items and hides plastic, one containing "SIDN" shows plastic
        // only, and any other id hides all three. An id containing both strings takes the "CID"
        // branch because it is tested first.
        if (mUserType.equalsIgnoreCase("official")) {
            if (userSavedPreference.getErpId().contains("CID")) {

                MenuItem markAttendance = menu.findItem(R.id.nav_mark_attendance);
                MenuItem viewAttendance = menu.findItem(R.id.nav_view_attendance);
                MenuItem pantItem = menu.findItem(R.id.nav_plastic);
                pantItem.setVisible(false);
                markAttendance.setVisible(true);
                viewAttendance.setVisible(true);
            } else if (userSavedPreference.getErpId().contains("SIDN")) {
                MenuItem plasticItem = menu.findItem(R.id.nav_plastic);
                MenuItem markAttendance = menu.findItem(R.id.nav_mark_attendance);
                MenuItem viewAttendance = menu.findItem(R.id.nav_view_attendance);
                plasticItem.setVisible(true);
                markAttendance.setVisible(false);
                viewAttendance.setVisible(false);
            } else {
                MenuItem markAttendance = menu.findItem(R.id.nav_mark_attendance);
                MenuItem viewAttendance = menu.findItem(R.id.nav_view_attendance);
                MenuItem kkcItem = menu.findItem(R.id.nav_plastic);
                markAttendance.setVisible(false);
                viewAttendance.setVisible(false);
                kkcItem.setVisible(false);
            }


        }
        // Management users see the revenue dashboard, while the attendance and plastic items are
        // hidden.
        if (mUserType.equalsIgnoreCase("management")) {
            MenuItem revenueItem = menu.findItem(R.id.revenue_dashboard);
            MenuItem markAttendance = menu.findItem(R.id.nav_mark_attendance);
            MenuItem viewAttendance = menu.findItem(R.id.nav_view_attendance);
            MenuItem pantItem = menu.findItem(R.id.nav_plastic);
            pantItem.setVisible(false);
            markAttendance.setVisible(false);
            viewAttendance.setVisible(false);
            revenueItem.setVisible(true);
        }

        // For these three roles, selecting a tab also replaces the content frame, without a
        // back-stack entry: position 0 opens HomeFragment for public and
        // OfficialZoneDashboard("official") for the others, flood included; position 1 opens a
        // ComplaintList with the list as it stands when the tab is selected.
        if (mUserType.equalsIgnoreCase("public") || mUserType.equalsIgnoreCase("official") || mUserType.equalsIgnoreCase("flood")) {

            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {

                    if (tab.getPosition() == 0) {
                        if (mUserType.equalsIgnoreCase("public")) {
                            fragment = new HomeFragment();
                            searchIcon.setVisibility(View.GONE);
                        } else {
                            fragment = new OfficialZoneDashboard("official");
                            searchIcon.setVisibility(View.GONE);
                        }

                    } else if (tab.getPosition() == 1) {
                        searchIcon.setVisibility(View.VISIBLE);
                        fragment = new ComplaintList(complaintDataList, mUserType);


                    } else if (tab.getPosition() == 2) {
                        searchIcon.setVisibility(View.GONE);
                        fragment = new ProfileUpdateFragment();

                    } else if (tab.getPosition() == 3) {
                        searchIcon.setVisibility(View.GONE);
                        fragment = new NotificationFragment();
                    }

                    if (fragment != null) {
                        fm = getSupportFragmentManager();
                        ft = fm.beginTransaction();
                        ft.replace(R.id.content_frame, fragment);
                        ft.commit();
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        } else {
            // Management with an "RDC" id has four pages like the other roles, and its complaint
            // tab builds the list as "official", matching the user type that onCreate sends to the
            // server for these ids.
            if (userSavedPreference.getErpId().contains("RDC")) {
                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {

                        if (tab.getPosition() == 0) {
                            if (mUserType.equalsIgnoreCase("public")) {
                                fragment = new HomeFragment();
                                searchIcon.setVisibility(View.GONE);
                            } else if (mUserType.equalsIgnoreCase("official")) {

                                fragment = new OfficialZoneDashboard("official");
                                searchIcon.setVisibility(View.GONE);
                            } else {
                                fragment = new OfficialZoneDashboard("management");
                                searchIcon.setVisibility(View.GONE);
                            }
                        } else if (tab.getPosition() == 1) {
                            searchIcon.setVisibility(View.VISIBLE);
                            if (userSavedPreference.getErpId().contains("RDC")) {
                                fragment = new ComplaintList(complaintDataList, "official");
                            } else {
                                fragment = new ComplaintList(complaintDataList, mUserType);
                            }


                        } else if (tab.getPosition() == 2) {
                            searchIcon.setVisibility(View.GONE);
                            fragment = new ProfileUpdateFragment();

                        } else if (tab.getPosition() == 3) {
                            searchIcon.setVisibility(View.GONE);
                            fragment = new NotificationFragment();
                        }


                        if (fragment != null) {
                            fm = getSupportFragmentManager();
                            ft = fm.beginTransaction();
                            ft.replace(R.id.content_frame, fragment);
                            ft.commit();
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
            } else {
                // Management without "RDC" has three pages, so positions map to dashboard, profile
                // and news, in the same order as the three-page adapter in setupViewPager.
                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {

                        if (tab.getPosition() == 0) {

                            fragment = new OfficialZoneDashboard("management");
                            searchIcon.setVisibility(View.GONE);

                        } else if (tab.getPosition() == 1) {
                            searchIcon.setVisibility(View.GONE);
                            fragment = new ProfileUpdateFragment();

                        } else if (tab.getPosition() == 2) {
                            searchIcon.setVisibility(View.GONE);
                            fragment = new NotificationFragment();
                        }

                        if (fragment != null) {
                            fm = getSupportFragmentManager();
                            ft = fm.beginTransaction();
                            ft.replace(R.id.content_frame, fragment);
                            ft.commit();
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
            }
        }


        // Management builds its pages at once with complaintDataList still null and the progress
        // bar hidden, without waiting for the network; for "RDC" ids, showTabs builds them again
        // after the fetch.
        if (mUserType.equalsIgnoreCase("management")) {

            viewPager.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            tabLayout.setBackgroundColor(getResources().getColor(R.color.colorBlue));
            if (!mUserType.equalsIgnoreCase("management")) {
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
            }
            setupViewPager(viewPager);
            setupTabIcons();
        }
    }

    /**
     * Pops back to an entry named after the fragment's class if one exists; otherwise, when no
     * fragment carries that class name as its tag, it replaces the content frame with a fade, tags
     * the fragment with the class name and adds an unnamed back-stack entry.
     */
    private void replaceFragment(Fragment fragment) {
        String backStateName = fragment.getClass().getName();

        FragmentManager manager = getSupportFragmentManager();
        boolean fragmentPopped = manager.popBackStackImmediate(backStateName, 0);

        if (!fragmentPopped && manager.findFragmentByTag(backStateName) == null) { //fragment not in back stack, create it.
            FragmentTransaction ft = manager.beginTransaction();
            ft.replace(R.id.content_frame, fragment, backStateName);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    /**
     * Builds a new adapter on every call: four pages for public, official, flood and "RDC"
     * management, each differing only in the home page, and three pages (home, profile, news) for
     * other management ids. The mFlag jump to page 1 lands on "My Complaints" in the four-page
     * layouts but on "Profile" in the three-page one.
     */
    private void setupViewPager(ViewPager viewPager) {
        if (mUserType.equalsIgnoreCase("public")) {
            ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new HomeFragment(), "Home");
            adapter.addFragment(new ComplaintList(complaintDataList, mUserType), "My Complaints");
            adapter.addFragment(new ProfileUpdateFragment(), "Profile");
            adapter.addFragment(new NotificationFragment(), "News");
            viewPager.setAdapter(adapter);
        } else if (mUserType.equalsIgnoreCase("official")) {
            ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new OfficialZoneDashboard("official"), "Home");
            adapter.addFragment(new ComplaintList(complaintDataList, mUserType), "My Complaints");
            adapter.addFragment(new ProfileUpdateFragment(), "Profile");
            adapter.addFragment(new NotificationFragment(), "News");
            viewPager.setAdapter(adapter);
        } else if (mUserType.equalsIgnoreCase("flood")) {
            ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new FloodDashboard(), "Home");
            adapter.addFragment(new ComplaintList(complaintDataList, mUserType), "My Complaints");
            adapter.addFragment(new ProfileUpdateFragment(), "Profile");
            adapter.addFragment(new NotificationFragment(), "News");
            viewPager.setAdapter(adapter);
        } else {
            if (userSavedPreference.getErpId().contains("RDC")) {
                ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
                adapter.addFragment(new OfficialZoneDashboard("management"), "Home");
                adapter.addFragment(new ComplaintList(complaintDataList, "official"), "My Complaints");
                adapter.addFragment(new ProfileUpdateFragment(), "Profile");
                adapter.addFragment(new NotificationFragment(), "News");
                viewPager.setAdapter(adapter);
            } else {
                ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
                adapter.addFragment(new OfficialZoneDashboard("management"), "Home");
                adapter.addFragment(new ProfileUpdateFragment(), "Profile");
                adapter.addFragment(new NotificationFragment(), "News");
                viewPager.setAdapter(adapter);
            }
        }
        if (mFlag) {
            viewPager.setCurrentItem(1);
        }
    }

    private void setupTabIcons() {
        // Icons are assigned by tab position in the order of tabIcons: home, complaint list,
        // profile, notification. Management without an RDC id has three pages and no complaint list.
        if (tabLayout.getTabCount() == 3) {
            tabLayout.getTabAt(0).setIcon(tabIcons[0]);
            tabLayout.getTabAt(1).setIcon(tabIcons[2]);
            tabLayout.getTabAt(2).setIcon(tabIcons[3]);
            return;
        }
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(2).setIcon(tabIcons[2]);
        tabLayout.getTabAt(3).setIcon(tabIcons[3]);
    }


    /**
     * Handles drawer items for public users. It first hides the tab strip and floating button;
     * each listed item except logout makes both visible again, and logout restores only the tab
     * strip. An id that is not listed leaves both hidden. Any fragment chosen here is committed
     * with a back-stack entry, and the drawer closes in every case.
     */
    public void displaySelectedScreen(int id) {
        fragment = null;
        tabLayout.setVisibility(View.GONE);
        fab.setVisibility(View.GONE);
        switch (id) {
            case R.id.nav_home:
                tabLayout.setVisibility(View.VISIBLE);
                fab.setVisibility(View.VISIBLE);
                fragment = new HomeFragment();
                break;

            case R.id.nav_dashboard:
                tabLayout.setVisibility(View.VISIBLE);
                fab.setVisibility(View.VISIBLE);
                fragment = new PublicDashboardFragment();
                break;
            case R.id.nav_feed_back:
                tabLayout.setVisibility(View.VISIBLE);
                fab.setVisibility(View.VISIBLE);
                fragment = new FeedbackFragment();
                break;
            case R.id.nav_privacy_policy:
                tabLayout.setVisibility(View.VISIBLE);
                fab.setVisibility(View.VISIBLE);
                Intent intent = new Intent(this, PrivacyPolicy.class);
                startActivity(intent);
                break;

            // Follows the same camera-permission path as the floating button.
            case R.id.nav_complaint_registration:
                tabLayout.setVisibility(View.VISIBLE);
                fab.setVisibility(View.VISIBLE);
                if (checkPermission()) {
                    selectImage();
                } else {
                    requestPermission();
                }
                break;
            case R.id.nav_rate_app:
                tabLayout.setVisibility(View.VISIBLE);
                fab.setVisibility(View.VISIBLE);
                // Tries the store app through the market scheme with this app's package name; when
                // no app handles that uri, ActivityNotFoundException falls back to the web page
                // for the same package.
                final String appPackageName = getPackageName();
                try {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + appPackageName));
                    appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(appIntent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                break;
            case R.id.nav_log_out:
                tabLayout.setVisibility(View.VISIBLE);
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                // setCancelable(false) means the user must choose a button. Ok clears the saved
                // preferences and starts the login screen with CLEAR_TASK and NEW_TASK, which
                // removes this activity's task; Cancel only closes the dialog.
                builder.setMessage("Are you sure want to log out?")
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                userSavedPreference.clearSharedPreferenceData();
                                Intent i = new Intent(NavigationDrawerActivity.this, LoginActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.dismiss();
                            }
                        });
                builder.create().show();

                break;
        }

        if (fragment != null) {
            fm = getSupportFragmentManager();
            ft = fm.beginTransaction();
            ft.replace(R.id.content_frame, fragment);
            ft.addToBackStack(null);
            ft.commit();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_view, menu);
        return true;
    }


    /**
     * Public users go to displaySelectedScreen; every other role, flood included, goes to
     * displayOfficialScreen. For management, the search item is hidden once it is tapped, but the
     * tap is still handled and its dialog opens. Returning true marks the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        if (mUserType.equalsIgnoreCase("Public")) {
            displaySelectedScreen(item.getItemId());
        } else {
            if (mUserType.equalsIgnoreCase("Management")) {
                if (item.getItemId() == R.id.nav_search_complaint) {
                    item.setVisible(false);
                }
            }
            displayOfficialScreen(item.getItemId());
        }
        return true;
    }

    /**
     * Follows the same pattern as displayOfficialScreen without the revenue, attendance and
     * plastic items: the dashboard item opens FloodDashboard for the flood role and the management
     * dashboard otherwise, and the search dialog also passes the user type under "usertype".
     */
    private void displayOfficialfloodScreen(int id) {
        fragment = null;
        switch (id) {
            case R.id.nav_dashboard:
                if (mUserType.equalsIgnoreCase("flood")) {
                    tabLayout.setVisibility(View.VISIBLE);
                    fragment = new FloodDashboard();
                } else {
                    tabLayout.setVisibility(View.VISIBLE);
                    fragment = new OfficialZoneDashboard("management");
                }
                break;
            // Both branches open the same fragment; only the "userType" argument differs,
            // "official" for official users and "management" for every other role.
            case R.id.nav_pendancy:
                if (mUserType.equalsIgnoreCase("official")) {
                    tabLayout.setVisibility(View.VISIBLE);
                    fab.setVisibility(View.VISIBLE);
                    fragment = new PublicPendancyDashboard();
                    Bundle args = new Bundle();
                    args.putString("userType", "official");
                    fragment.setArguments(args);
                } else {
                    tabLayout.setVisibility(View.VISIBLE);
                    fab.setVisibility(View.VISIBLE);
                    fragment = new PublicPendancyDashboard();
                    Bundle args = new Bundle();
                    args.putString("userType", "management");
                    fragment.setArguments(args);
                }
                break;
            // Opens the report screen with the current role and the "Zone Wise" category; no
            // fragment is committed, so the content frame is unchanged.
            case R.id.nav_overall_pendancy:
                Intent intent = new Intent(this, OverallPendancyReport.class);
                intent.putExtra("userType", mUserType);
                intent.putExtra("ChartCategoryType", "Zone Wise");
                startActivity(intent);
                break;
            case R.id.nav_feed_back:
                fragment = new FeedbackFragment();
                break;
            case R.id.nav_privacy_policy:
                tabLayout.setVisibility(View.VISIBLE);
                fab.setVisibility(View.VISIBLE);
                Intent privacyPolicyIntent = new Intent(this, PrivacyPolicy.class);
                startActivity(privacyPolicyIntent);
                break;
            case R.id.nav_rate_app:
                final String appPackageName = getPackageName();
                try {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + appPackageName));
                    appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(appIntent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                break;
            case R.id.nav_log_out:
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                builder.setMessage("Are you sure want to log out?")
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                userSavedPreference.clearSharedPreferenceData();
                                Intent i = new Intent(NavigationDrawerActivity.this, LoginActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
                break;
            case R.id.nav_search_complaint:
                final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                LayoutInflater inflater = getLayoutInflater();
                View customView = inflater.inflate(R.layout.search_alert, null);
                alertDialog.setView(customView);
                final EditText typeComplaintId = customView.findViewById(R.id.complaint_id_type);
                ImageView search_icon = customView.findViewById(R.id.search_button);
                search_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent detailIntent = new Intent(NavigationDrawerActivity.this, OfficialComplaintDescription.class);
                        detailIntent.putExtra("complaintId", typeComplaintId.getText().toString());
                        detailIntent.putExtra("flag", true);
                        detailIntent.putExtra("flag", true);
                        detailIntent.putExtra("usertype", mUserType);
                        startActivity(detailIntent);
                    }
                });
                alertDialog.show();
                break;
        }

        if (fragment != null) {
            fm = getSupportFragmentManager();
            ft = fm.beginTransaction();
            ft.replace(R.id.content_frame, fragment);
            ft.addToBackStack(null);
            ft.commit();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
    }

    /**
     * Handles drawer items for every role except public. Items that launch revenue, attendance or
     * plastic screens call finish(), so Back from those screens does not return here. Role and
     * ERP-id checks decide whether an item acts: a non-official user gets a "Wrong Person" toast,
     * while an official user without the needed id gets nothing.
     */
    private void displayOfficialScreen(int id) {
        fragment = null;
        switch (id) {
            case R.id.nav_dashboard:
                // Only the official role gets the "official" dashboard; management, flood and any
                // other value get the "management" one.
                if (mUserType.equalsIgnoreCase("official")) {
                    tabLayout.setVisibility(View.VISIBLE);
                    fragment = new OfficialZoneDashboard("official");
                } else {
                    tabLayout.setVisibility(View.VISIBLE);
                    fragment = new OfficialZoneDashboard("management");
                }
                break;
            case R.id.revenue_dashboard:
                if (mUserType.equalsIgnoreCase("management")) {
                    tabLayout.setVisibility(View.VISIBLE);
                    Intent intent = new Intent(this, RevenueActivityDashboard.class);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(this, "Wrong Person", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.nav_pendancy:
                if (mUserType.equalsIgnoreCase("official")) {
                    tabLayout.setVisibility(View.VISIBLE);
                    fab.setVisibility(View.VISIBLE);
                    fragment = new PublicPendancyDashboard();
                    Bundle args = new Bundle();
                    args.putString("userType", "official");
                    fragment.setArguments(args);
                } else {
                    tabLayout.setVisibility(View.VISIBLE);
                    fab.setVisibility(View.VISIBLE);
                    fragment = new PublicPendancyDashboard();
                    Bundle args = new Bundle();
                    args.putString("userType", "management");
                    fragment.setArguments(args);
                }
                break;
            case R.id.nav_mark_attendance:
                // An official user whose ERP id lacks "CID" falls through silently here, since the
                // toast is shown only for non-official roles.
                if (mUserType.equalsIgnoreCase("official")) {
                    if (userSavedPreference.getErpId().contains("CID")) {
                        tabLayout.setVisibility(View.VISIBLE);
                        fab.setVisibility(View.VISIBLE);
                        Intent intent = new Intent(this, Main2Activity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Toast.makeText(this, "Wrong Person", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.nav_view_attendance:
                if (mUserType.equalsIgnoreCase("official")) {
                    if (userSavedPreference.getErpId().contains("CID")) {
                        tabLayout.setVisibility(View.VISIBLE);
                        fab.setVisibility(View.VISIBLE);
                        Intent intent = new Intent(this, ViewAttendanceActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Toast.makeText(this, "Wrong Person", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.nav_plastic:
                if (mUserType.equalsIgnoreCase("official")) {
                    if (userSavedPreference.getErpId().contains("SIDN")) {
                        tabLayout.setVisibility(View.VISIBLE);
                        fab.setVisibility(View.VISIBLE);
                        Intent intent = new Intent(this, PlasticSelectActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Toast.makeText(this, "Wrong Person", Toast.LENGTH_SHORT).show();
                }
                break;
            // Opened without changing the tab strip or floating button, unlike the items around
            // it.
            case R.id.nav_feed_back:
                fragment = new FeedbackFragment();
                break;
            case R.id.nav_privacy_policy:
                tabLayout.setVisibility(View.VISIBLE);
                fab.setVisibility(View.VISIBLE);
                Intent privacyPolicyIntent = new Intent(this, PrivacyPolicy.class);
                startActivity(privacyPolicyIntent);
                break;
            case R.id.nav_rate_app:
                final String appPackageName = getPackageName();
                try {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + appPackageName));
                    appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(appIntent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                break;
            case R.id.nav_log_out:
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                builder.setMessage("Are you sure want to log out?")
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                userSavedPreference.clearSharedPreferenceData();
                                Intent i = new Intent(NavigationDrawerActivity.this, LoginActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
                break;
            case R.id.nav_overall_pendancy:
                Intent intent = new Intent(this, OverallPendancyReport.class);
                intent.putExtra("userType", mUserType);
                intent.putExtra("ChartCategoryType", "Zone Wise");
                startActivity(intent);
                break;
            // The dialog stays open after the search launches the detail screen, and the typed id
            // is passed without any check; the role is not passed here.
            case R.id.nav_search_complaint:
                final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                LayoutInflater inflater = getLayoutInflater();
                View customView = inflater.inflate(R.layout.search_alert, null);
                alertDialog.setView(customView);
                final EditText typeComplaintId = customView.findViewById(R.id.complaint_id_type);
                ImageView search_icon = customView.findViewById(R.id.search_button);
                search_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent detailIntent = new Intent(NavigationDrawerActivity.this, OfficialComplaintDescription.class);
                        detailIntent.putExtra("complaintId", typeComplaintId.getText().toString());
                        detailIntent.putExtra("flag", true);
                        startActivity(detailIntent);
                    }
                });
                alertDialog.show();
                break;
        }

        // Fragments chosen here get a back-stack entry; onBackPressed shows the exit dialog and
        // does not pop these entries.
        if (fragment != null) {
            fm = getSupportFragmentManager();
            ft = fm.beginTransaction();
            ft.replace(R.id.content_frame, fragment);
            ft.addToBackStack(null);
            ft.commit();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
