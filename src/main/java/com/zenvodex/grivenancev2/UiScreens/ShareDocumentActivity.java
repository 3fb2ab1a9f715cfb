/*
 * Shows a web page in a WebView with JavaScript and zoom controls enabled. The page address and
 * the toolbar title come from the Weblink and Webtext intent extras, and the back image closes the
 * screen.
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

public class ShareDocumentActivity extends AppCompatActivity {

    private ImageView mBackButton;
    private WebView mWebView;
    private TextView mFloodText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared_document);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initComponents();
    }
    /**
     * Only calls super, so Back finishes this activity and returns to whatever opened it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    private void initComponents() {
        mBackButton = findViewById(R.id.back_button);
        mWebView = findViewById(R.id.web_view);
        mFloodText=findViewById(R.id.toolbar_title);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Built-in zoom enables pinch zoom, and display zoom controls also shows the on-screen
        // zoom buttons.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        String weblink = getIntent().getStringExtra("Weblink");
        String webtext = getIntent().getStringExtra("Webtext");
        // The page loads asynchronously in the WebView, while the title text from Webtext is set
        // at once.
        mWebView.loadUrl(weblink);
        mFloodText.setText(webtext);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }
}
