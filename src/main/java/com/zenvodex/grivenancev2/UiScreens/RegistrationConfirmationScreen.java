/*
 * Shows the registration confirmation layout and sends the user to LoginActivity when its okay
 * view is tapped.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.zenvodex.grivenancev2.R;

public class RegistrationConfirmationScreen extends AppCompatActivity {

    private TextView okayButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_confirm_screen);
        initComponents();
    }

    private void initComponents(){
        okayButton = findViewById(R.id.okay);
        okayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RegistrationConfirmationScreen.this, LoginActivity.class);
                // setFlags replaces any flags already on the intent. With CLEAR_TOP, if a
                // LoginActivity is already in this task, the activities above it, including this
                // screen, are finished, so Back from login does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }
}
