package com.zenvodex.grivenancev2.NetworkUtility;

import android.os.AsyncTask;

import com.zenvodex.grivenancev2.GrievanceApp;
import com.zenvodex.grivenancev2.Helper.PreferencesConstants;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the project's NetworkUtility.VersionChecker, which the first commit uses but does
 * not hold. Returns the version name the app's store page shows (the text of its
 * {@code <div itemprop="softwareVersion">}), or null when the page cannot be read or shows none.
 */
public class VersionChecker extends AsyncTask<String, String, String> {

    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";
    private static final Pattern SOFTWARE_VERSION =
            Pattern.compile("<div[^>]*itemprop=\"softwareVersion\"[^>]*>([^<]*)</div>");

    @Override
    protected String doInBackground(String... params) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(GrievanceApp.serverUrl(STORE_URL + PreferencesConstants.PACKAGE_NAME));
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                return null;
            StringBuilder page = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    page.append(line).append('\n');
                }
            } finally {
                reader.close();
            }
            Matcher matcher = SOFTWARE_VERSION.matcher(page);
            if (!matcher.find())
                return null;
            String version = matcher.group(1).trim();
            return version.isEmpty() ? null : version;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }
}
