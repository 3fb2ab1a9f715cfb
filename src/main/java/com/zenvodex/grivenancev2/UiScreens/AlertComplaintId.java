/*
 * Shows the complaint number returned by registration after a string-resource prefix. Its single
 * button opens NavigationDrawerActivity with the user=public and feed=feed extras in a new task
 * that replaces the current one.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenvodex.grivenancev2.R;

public class AlertComplaintId extends AppCompatActivity {

    private String complaintId;
    private TextView mComplaintID;
    private Button mBackToFeedButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_complaint_id);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getData();
        initComponents();
    }

    private void getData() {
        if(getIntent()!=null){
            complaintId = getIntent().getStringExtra("complaintId");
        }
    }

    private void initComponents() {
        mComplaintID = (TextView) findViewById(R.id.complaint_id_value);
        mBackToFeedButton = (Button) findViewById(R.id.back_to_feed);
        // Without the complaintId extra the label shows the prefix followed by the text null,
        // since string concatenation renders null that way.
        mComplaintID.setText(getString(R.string.drawer_toolbar_title)+complaintId);

        mBackToFeedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AlertComplaintId.this, NavigationDrawerActivity.class);
                intent.putExtra("user","public");
                intent.putExtra("feed","feed");
                // NEW_TASK together with CLEAR_TASK removes every activity already in the task, so
                // pressing back from the drawer cannot return to the complaint screens.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });


    }
}
