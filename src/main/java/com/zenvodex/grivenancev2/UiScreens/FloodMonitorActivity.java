/*
 * Activity that shows a web page in a WebView with a toolbar title, both taken from the launching
 * intent's "Weblink" and "Webtext" extras, with the screen locked to portrait; the toolbar's back
 * image leaves the screen the same way system Back does.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvodex.grivenancev2.R;

public class FloodMonitorActivity extends AppCompatActivity {
    private ImageView mBackButton;
    private WebView mWebView;
    private TextView mFloodText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floodmonitor_document);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initComponents();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initComponents() {
        mBackButton = (ImageView) findViewById(R.id.back_button);
        mWebView = (WebView) findViewById(R.id.web_view);
        mFloodText = (TextView) findViewById(R.id.toolbar_title);

        WebSettings webSettings = mWebView.getSettings();
        // JavaScript and both the built-in and the on-screen zoom controls are turned on before
        // the page loads.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        String Weblink = getIntent().getStringExtra("Weblink");
        String Webtext = getIntent().getStringExtra("Webtext");
        mWebView.loadUrl(Weblink);
        mFloodText.setText(Webtext);
        // The back image calls onBackPressed, which only defers to the default behaviour, so both
        // ways of leaving act alike.
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });
    }
}
