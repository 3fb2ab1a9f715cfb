/*
 * Shows a portrait splash layout and, when the network is available, waits two seconds on a
 * background thread before routing by the saved user type. The type read from UserSavedPreference
 * picks the target: Public, Official and Management open NavigationDrawerActivity with a lowercase
 * "user" extra, Flood opens NavigationFloodActivity, and a null type opens LoginActivity. Each
 * route taken finishes the splash, so back does not return to it. Without a network only an
 * indefinite snackbar is shown, and no routing starts.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.zenvodex.grivenancev2.Helper.CommonHelper;
import com.zenvodex.grivenancev2.Helper.NullUtility;
import com.zenvodex.grivenancev2.Helper.UserSavedPreference;
import com.zenvodex.grivenancev2.NetworkUtility.NetworkHandler;
import com.zenvodex.grivenancev2.R;

public class SplashScreen extends AppCompatActivity {
    private LinearLayout parentLayout;
    private Snackbar snackbar;
    private UserSavedPreference userSavedPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_splash);
        parentLayout = findViewById(R.id.parent_layout);
        // The network check runs once per creation; when it fails, initComponents is not called
        // here, so the screen stays until the activity is created again.
        if (NetworkHandler.getInstance().isNetworkAvailable(this)) {
            initComponents();
        } else {
            // LENGTH_INDEFINITE keeps the bar visible until it is dismissed or replaced; its
            // action hands this activity to CommonHelper.checkNetwork.
            snackbar = Snackbar.make(parentLayout, "No internet connection", Snackbar.LENGTH_INDEFINITE).setAction("Internet Settings", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonHelper.checkNetwork(SplashScreen.this);
                }
            });

            // Changing action button text color
            snackbar.setActionTextColor(ResourcesCompat.getColor(getResources(), R.color.colorRed, null));

            snackbar.show();
        }

    }

    private void initComponents() {
        userSavedPreference = new UserSavedPreference(SplashScreen.this);
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // -1 marks a failed package lookup, because packageInfo stays null when
        // NameNotFoundException is caught.
        int versionCode = packageInfo != null ? packageInfo.versionCode : -1;
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // sleep(2000) pauses this worker thread for two seconds rather than the UI
                    // thread, so the splash layout stays drawn in the meantime.
                    sleep(2000);
                    // Matching is exact and case-sensitive; a non-null type that equals none of
                    // the four strings starts no activity and leaves the splash open.
                    if (!NullUtility.isNull(userSavedPreference.getUserType())) {
                        if (userSavedPreference.getUserType().equals("Public")) {
                            Intent intent = new Intent(SplashScreen.this, NavigationDrawerActivity.class);
                            intent.putExtra("user", "public");
                            startActivity(intent);
                            finish();
                        } else if (userSavedPreference.getUserType().equals("Official")) {
                            Intent intent = new Intent(SplashScreen.this, NavigationDrawerActivity.class);
                            intent.putExtra("user", "official");
                            startActivity(intent);
                            finish();
                        } else if (userSavedPreference.getUserType().equals("Management")) {
                            Intent intent = new Intent(SplashScreen.this, NavigationDrawerActivity.class);
                            intent.putExtra("user", "management");
                            startActivity(intent);
                            finish();
                        } else if (userSavedPreference.getUserType().equals("Flood")) {
                            Intent intent = new Intent(SplashScreen.this, NavigationFloodActivity.class);
                            intent.putExtra("user", "flood");
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {
                    // An interrupted sleep or any failure while routing is only printed, and the
                    // splash stays on screen.
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }
}
