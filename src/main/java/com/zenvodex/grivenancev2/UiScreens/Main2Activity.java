/*
 * Hosts three fragments in one container, switched either through the TabLayout or through three
 * separate text views. Each fragment instance is created once in initComponents and reused by
 * replaceFragment, which commits a replace into frame_container. Whichever control picks a view,
 * its label is drawn in dark red and the other two in black. Back dismisses the progress dialog,
 * restarts NavigationDrawerActivity with the saved user type in a cleared task, then finishes this
 * screen.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvodex.grivenancev2.Helper.UserSavedPreference;
import com.zenvodex.grivenancev2.R;

import dmax.dialog.SpotsDialog;

public class Main2Activity extends AppCompatActivity {

    private PermanentFragment fragmentOne;
    private NMRFragment fragmentTwo;
    private NULMRFragment fragmentThree;
    private AlertDialog progressDialog;
    private UserSavedPreference userSavedPreference;
    private ImageView mBackButton, mSetImage;
    TabLayout tabLayout;
    Toolbar mToolbar;
    TextView permanent,nmr,nulm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ci_attendance_main);
        initComponents();
    }

    private void initComponents() {
        // A SpotsDialog held through the AlertDialog type; onBackPressed only checks it for null
        // before dismissing.
        progressDialog = new SpotsDialog(Main2Activity.this, R.style.Custom);
        userSavedPreference = new UserSavedPreference(this);
        // Kept for the activity's life, so switching back shows the same fragment object again.
        fragmentOne = new PermanentFragment();
        fragmentTwo = new NMRFragment();
        fragmentThree = new NULMRFragment();
        mToolbar = findViewById(R.id.toolbar);
        mBackButton = findViewById(R.id.back_button);
        tabLayout = findViewById(R.id.tabs);
        permanent=findViewById(R.id.permanent);
    nmr=findViewById(R.id.nmr);
       nulm=findViewById(R.id.nulm);
        // Shows the first fragment and marks its label before any tab exists.
        replaceFragment(fragmentOne);
        permanent.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
         // Each label click swaps its fragment and recolours all three labels directly, without
         // going through the TabLayout.
         permanent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(fragmentOne);
                permanent.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                nulm.setTextColor(getResources().getColor(android.R.color.black));
                nmr.setTextColor(getResources().getColor(android.R.color.black));
            }
        });

       nmr.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               replaceFragment(fragmentTwo);
               permanent.setTextColor(getResources().getColor(android.R.color.black));
               nulm.setTextColor(getResources().getColor(android.R.color.black));
               nmr.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
           }
       });
       nulm.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               replaceFragment(fragmentThree);
               permanent.setTextColor(getResources().getColor(android.R.color.black));
               nulm.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
               nmr.setTextColor(getResources().getColor(android.R.color.black));
           }
       });

        // Binding comes before setupTabLayout, so adding the first tab as selected runs
        // onTabSelected for position 0 and loads fragmentOne a second time.
        bindWidgetsWithAnEvent();
        setupTabLayout();
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onBackPressed() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            Intent intent = new Intent(Main2Activity.this, NavigationDrawerActivity.class);
            intent.putExtra("user", userSavedPreference.getUserType());
            // CLEAR_TASK with NEW_TASK starts the drawer screen as the root of a fresh task,
            // dropping the old back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        // Still called after the drawer screen is started, which finishes this activity.
        super.onBackPressed();

    }

    private void setupTabLayout() {
        // Only the first tab is added as selected, so position 0 is the starting tab.
        tabLayout.addTab(tabLayout.newTab().setText("Permanent"), true);
        tabLayout.addTab(tabLayout.newTab().setText("NMR"));
        tabLayout.addTab(tabLayout.newTab().setText("NULM"));

    }

    public void bindWidgetsWithAnEvent() {
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setCurrentTabFragment(tab.getPosition());
                colourTextViews(tab.getPosition());
                // Black for unselected and dark red for selected tab text, matching the colours
                // used on the text views.
                tabLayout.setTabTextColors(getResources()
                        .getColor(android.R.color.black),
                        getResources()
                                .getColor(android.R.color.holo_red_dark));




            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the current tab replaces the fragment with the same instance again.
                setCurrentTabFragment(tab.getPosition());
                colourTextViews(tab.getPosition());
            }
        });
    }

    private void colourTextViews(int position) {
        // Example: position 1 colours nmr dark red and permanent and nulm black.
        permanent.setTextColor(getResources().getColor(position == 0 ? android.R.color.holo_red_dark : android.R.color.black));
        nmr.setTextColor(getResources().getColor(position == 1 ? android.R.color.holo_red_dark : android.R.color.black));
        nulm.setTextColor(getResources().getColor(position == 2 ? android.R.color.holo_red_dark : android.R.color.black));
    }

    public void setCurrentTabFragment(int tabPosition)
    {
        // Positions outside 0 to 2 change nothing.
        switch (tabPosition)
        {
            case 0 :
                replaceFragment(fragmentOne);
                break;
            case 1 :
                replaceFragment(fragmentTwo);
                break;
            case 2 :
                replaceFragment(fragmentThree);
                break;
        }
    }

    public void replaceFragment(Fragment fragment)
    {
        // Each call commits a new transaction without adding it to the back stack, so Back does
        // not step through earlier fragments.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ft.replace(R.id.frame_container,fragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.commit();
    }

}
