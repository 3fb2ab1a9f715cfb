/*
 * Activity that only shows the activity_select_search layout, with no logic of its own.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zenvodex.grivenancev2.R;

public class SelectSearchActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_search);
    }
}
