/*
 * Runs the flood section's main screen: a toolbar with a side drawer whose items either swap a
 * fragment into the content frame or start another activity. onCreate wires the toolbar, the
 * drawer toggle and this activity as the drawer's item listener, then shows the dashboard through
 * replaceFragment. replaceFragment names back stack entries by fragment class, so choosing a
 * screen already on the stack returns to that entry. The back handler closes an open drawer before
 * offering to exit, and logout clears saved preferences and restarts at the login screen in a
 * fresh task.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenvodex.grivenancev2.Helper.CommonHelper;
import com.zenvodex.grivenancev2.Helper.UserSavedPreference;
import com.zenvodex.grivenancev2.NetworkUtility.GPSTracker;
import com.zenvodex.grivenancev2.R;

import java.util.Calendar;
import java.util.Locale;

public class NavigationFloodActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Holds the fragment most recently chosen from the drawer; each fragment item overwrites it
     * before handing it to replaceFragment.
     */
    Fragment fragment = null;

    /**
     * Current day as "dd-MM-yyyy " with a trailing space, set once in onCreate.
     */
    String date;
    UserSavedPreference userSavedPreference;
    ImageView closeIcon;
    EditText searchEditText;
    ImageView searchIcon;
    LinearLayout toolLayout;
    LinearLayout parentLayout;
    Activity activity;
    RelativeLayout searchLayout;
    /**
     * Location source, asked for a position only when the locator item is picked.
     */
    private GPSTracker gps;
    /**
     * Coordinates from the last locator request, kept as text and only written to the log.
     */
    private String latitudee;
    private String longitudee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flood_navigation);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        searchIcon = (ImageView) findViewById(R.id.search_icon);
        searchEditText = (EditText) findViewById(R.id.complaint_id_type);
        toolLayout = (LinearLayout) findViewById(R.id.tool_layout_flood);
        closeIcon = (ImageView) findViewById(R.id.close_icon);
        searchLayout = (RelativeLayout) findViewById(R.id.search_layout);
        setSupportActionBar(toolbar);
        activity = NavigationFloodActivity.this;
        userSavedPreference = new UserSavedPreference(activity);
        gps = new GPSTracker(activity);
        // Truncates to whole seconds because getDate multiplies by 1000 again, so the sub-second
        // part is lost: 12,345 ms becomes 12 s and then 12,000 ms.
        long unixSeconds = System.currentTimeMillis() / 1000L;
        date = getDate(unixSeconds);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_flood);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Syncing after the listener is added makes the toolbar's drawer icon match the drawer's
        // current open or closed state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view_flood);
        navigationView.setNavigationItemSelectedListener(this);
        View headerView = navigationView.getHeaderView(0);
        headerView.setVisibility(View.VISIBLE);
        // Going through replaceFragment puts the first dashboard on the back stack under its class
        // name, so later picking the dashboard pops back to it instead of stacking a second copy.
        fragment = new FloodDashboard();
        replaceFragment(fragment);
    }

    /**
     * Takes seconds, not milliseconds, and uses an English-locale calendar. The format string has
     * no % sign, so String.format returns the text unchanged, trailing space included.
     */
    private String getDate(long time) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(time * 1000L);
        String date = DateFormat.format("dd-MM-yyyy ", cal).toString();
        return String.format(date);
    }

    private void replaceFragment(Fragment fragment) {
        // The back stack entry name is the fragment's full class name, so all entries for one
        // class share a name.
        String backStateName = fragment.getClass().getName();
        // With flag 0 this pops every entry above the newest one with this name and leaves that
        // entry showing; it returns false when no entry has the name. With a stack of dashboard
        // then complaint group, picking the dashboard pops the complaint group, returns true, and
        // the new dashboard instance is discarded.
        boolean fragmentPopped = getSupportFragmentManager().popBackStackImmediate(backStateName, 0);
        if (!fragmentPopped) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.content_frame_flood, fragment);
            ft.addToBackStack(backStateName);
            // Commits even if the activity state was already saved; the change can then be lost
            // when the activity is restored.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_flood);
        // An open drawer takes the back press. The superclass handler is never called, so back
        // never pops the fragment back stack and only the exit dialog can close this screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);

        } else {
            new AlertDialog.Builder(NavigationFloodActivity.this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("Exit")
                    .setMessage("Are you sure you want to exit?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            //Stop the activity
                            finish();
                        }

                    })
                    .setNegativeButton("No", null)
                    .show();
        }
    }


    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
 // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.nav_home_flood) {
            fragment = new FloodComplaintGroup();
            replaceFragment(fragment);
        } else if (id == R.id.nav_dashboard_flood) {
            fragment = new FloodDashboard();
            replaceFragment(fragment);
        } else if (id == R.id.nav_privacy_policy_flood) {
            startActivity(new Intent(NavigationFloodActivity.this, PrivacyPolicy.class));

        } else if (id == R.id.nav_complaint_registration_flood) {
            fragment = new FloodComplaintSearchActivity();
            replaceFragment(fragment);
        }

        else if (id == R.id.nav_locator_flood) {
            // Coordinates are read and the map opened only when the tracker reports location as
            // available; otherwise CommonHelper.setGPSSettings is called with this activity
            // instead.
            if (gps.canGetLocation()) {
                Log.i("location...", "location search..");
                latitudee = String.valueOf(gps.getLatitude());
                longitudee = String.valueOf(gps.getLongitude());
                Log.i("location...", latitudee + "//" + longitudee);
                startActivity(new Intent(NavigationFloodActivity.this, MapLocatorActivity.class));
            } else {
                CommonHelper.setGPSSettings(NavigationFloodActivity.this);
                Log.i("location...", "location");
            }
        } else if (id == R.id.nav_directory_flood) {
            startActivity(new Intent(NavigationFloodActivity.this, DirectoryActivity.class));
        }
        else if (id == R.id.nav_flood_monitoring) {
            // Both web items start an activity with two extras: "Weblink" holds the page address
            // and "Webtext" the title shown for it.
            Intent webLinkIntent  = new Intent(NavigationFloodActivity.this, FloodMonitorActivity.class);
            webLinkIntent.putExtra("Weblink","https://gis.city-corp.example/portal/apps/webappviewer/index.html?id=WEBAPP_ID_PLACEHOLDER");
            webLinkIntent.putExtra("Webtext","Flood Monitoring");
            startActivity(webLinkIntent);
        }
        else if (id == R.id.nav_shared_document) {
            Intent webLinkIntent  = new Intent(NavigationFloodActivity.this,ShareDocumentActivity.class);
            webLinkIntent.putExtra("Weblink","http://203.0.113.10:8080/city_portal/frm_sharedoc_search.jsp");
            webLinkIntent.putExtra("Webtext","Shared Document");
            startActivity(webLinkIntent);
        }

        else if (id == R.id.nav_rate_app_flood) {
            final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
            try {
                // Tries the store app's market URI first; FLAG_ACTIVITY_NEW_TASK starts it in a
                // task of its own.
                Intent intent =new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (android.content.ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        } else if (id == R.id.nav_log_out_flood) {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(NavigationFloodActivity.this);
            // Non-cancelable, so a back press or an outside touch cannot dismiss it and the user
            // must choose a button.
            builder.setMessage("Are you sure want to log out?")
                    .setCancelable(false)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int id) {
                            // Saved preferences are cleared before the login screen starts.
                            userSavedPreference.clearSharedPreferenceData();
                            Intent intent = new Intent(NavigationFloodActivity.this, LoginActivity.class);
                            // CLEAR_TASK together with NEW_TASK removes every activity in the
                            // task, so back from the login screen cannot return here; finish()
                            // also ends this activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.dismiss();
                        }
                    });
            android.support.v7.app.AlertDialog alert = builder.create();
            alert.show();
        }


        // Runs for every item, including ids no branch matches and the logout branch while its
        // dialog is still open. Returning true marks the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout_flood);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
