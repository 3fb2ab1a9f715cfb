/*
 * Lets the user pick one of three user types by tapping images, then opens
 * UserRegistrationActivity with the matching userType extra. The image taps record the choice in
 * status and swap the image drawables to mark it. The choose button reads status, maps it to an
 * index and starts the registration screen, or asks for a choice if none was made. One click
 * handler serves all four views, dispatched by view id.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenvodex.grivenancev2.R;

public class SelectUserTypeScreen extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds "1", "2" or "3" for citizen, official or management, and stays null until an image is
     * tapped.
     */
    private String status;

    private ImageView citizenImage, officialImage, managementImage;
    private Button chooseButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_type);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initComponents();
    }

    private void initComponents() {
        citizenImage = findViewById(R.id.citizen_image);
        officialImage = findViewById(R.id.official_image);
        managementImage = findViewById(R.id.management_image);
        chooseButton = findViewById(R.id.choose_button);

        citizenImage.setOnClickListener(this);
        officialImage.setOnClickListener(this);
        managementImage.setOnClickListener(this);
        chooseButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        int id=view.getId();
        switch (id){
            case R.id.citizen_image:
                // The chosen image gets the off drawable and the other two the on drawable, so
                // exactly one image is marked at a time.
                citizenImage.setImageResource(R.drawable.off);
                officialImage.setImageResource(R.drawable.on);
                managementImage.setImageResource(R.drawable.on);
                status = "1";
                break;

            case R.id.official_image:
                officialImage.setImageResource(R.drawable.off);
                citizenImage.setImageResource(R.drawable.on);
                managementImage.setImageResource(R.drawable.on);
                status = "2";
                break;

            case R.id.management_image:
                citizenImage.setImageResource(R.drawable.on);
                officialImage.setImageResource(R.drawable.on);
                managementImage.setImageResource(R.drawable.off);
                status = "3";
                break;

            case R.id.choose_button:
                if(status != null){
                    // status is turned into an index: "1" to 0, "2" to 1, "3" to 2 and anything
                    // else to -1. The second switch picks the extra from that index, and -1
                    // matches no case, so nothing starts.
                    int count=0;
                    switch (status){
                        case "1":
                            count=0;
                            break;
                        case "2":
                            count=1;
                            break;
                        case "3":
                            count=2;
                            break;
                        default:
                            count=-1;
                            break;
                    }
                    switch (count) {
                        // Each case starts a new UserRegistrationActivity with userType public,
                        // official or management, and this screen stays underneath in the back
                        // stack.
                        case 0:
                            Intent intent = new Intent(SelectUserTypeScreen.this, UserRegistrationActivity.class);
                            intent.putExtra("userType", "public");
                            startActivity(intent);
                            break;
                        case 1:
                            Intent intent1 = new Intent(SelectUserTypeScreen.this, UserRegistrationActivity.class);
                            intent1.putExtra("userType", "official");
                            startActivity(intent1);
                            break;
                        case 2:
                            Intent intent2 = new Intent(SelectUserTypeScreen.this, UserRegistrationActivity.class);
                            intent2.putExtra("userType", "management");
                            startActivity(intent2);
                            break;
                    }
                }else {
                    Toast.makeText(this, "Please Choose the Usertype", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }
}
