/*
 * Shows a fixed HTML page from the app's assets in a WebView on a portrait-only screen with a back
 * button. initComponents reads index.html through StreamToString and hands the resulting text to
 * the WebView.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvodex.grivenancev2.Helper.UserSavedPreference;
import com.zenvodex.grivenancev2.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class PrivacyPolicy extends AppCompatActivity {
    private UserSavedPreference userSavedPreference;
    private ImageView mBackButton;
    private TextView mPrivacyText;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initComponents();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initComponents() {
        mBackButton = (ImageView) findViewById(R.id.back_button);
        mWebView = (WebView)findViewById(R.id.web_view);
        userSavedPreference = new UserSavedPreference(PrivacyPolicy.this);
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript and both zoom controls are turned on for the bundled page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(true);
        AssetManager assetManager = getAssets();
        try {
            // If the asset can't be opened or read, the IOException is logged and the WebView
            // stays blank.
            InputStream inputStream = assetManager.open("index.html",AssetManager.ACCESS_BUFFER);
            String strBuff = StreamToString(inputStream);
            inputStream.close();
            // The HTML is passed as a string with a null base URL, so the page is not loaded
            // relative to the asset folder.
            mWebView.loadDataWithBaseURL(null,strBuff,"text/html","utf-8",null);
        } catch (IOException e) {
            e.printStackTrace();
        }

        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Decodes the whole stream as UTF-8 into a String, reading 1024 chars at a time until read
     * returns -1; a null stream gives an empty string, and the caller keeps ownership of the
     * stream and closes it.
     */
    public static String StreamToString(InputStream stream) throws IOException {

        if (stream != null)
        {
            Writer writer = new StringWriter();
            char[] buffer = new char[1024];
            Reader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1)
            {
                writer.write(buffer, 0, n);
            }

            return writer.toString();
        }
        return "";
    }
}
