/*
 * Downloads one URL on a background thread into the public Downloads folder and reports the
 * outcome in a Toast on the main thread. The constructor keeps the context and URL, and the
 * strings passed to execute are ignored. doInBackground returns the saved File, or null for a
 * non-200 reply or any exception, and onPostExecute turns that into a path or failure message.
 */
package com.zenvodex.grivenancev2.Helper;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.zenvodex.grivenancev2.GrievanceApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stands in for the project's Helper.DownloadFile, which the first commit uses but does not hold.
 * Downloads the file at the given URL (a birth or death certificate) into the device's download
 * folder, then says where it went, or that it failed, in a Toast.
 */
public class DownloadFile extends AsyncTask<String, Void, File> {

    private final Context context;
    private final String url;

    public DownloadFile(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    protected File doInBackground(String... params) {
        HttpURLConnection connection = null;
        try {
            // The request goes through GrievanceApp.serverUrl so the server.url setting applies,
            // while the file name below still comes from the caller's own URL.
            connection = (HttpURLConnection) new URL(GrievanceApp.serverUrl(url)).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // The last path segment names the file, e.g. ".../cert/123.pdf" gives "123.pdf"; with
            // no segment a timestamped name is used, and a file of the same name is overwritten.
            String name = Uri.parse(url).getLastPathSegment();
            if (name == null || name.isEmpty()) {
                name = "download_" + System.currentTimeMillis();
            }
            File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // The result of mkdirs is not checked; if the folder cannot be made, FileOutputStream
            // throws and the catch returns null.
            folder.mkdirs();
            File file = new File(folder, name);
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            // The streams are closed after a failed copy too, and the exception then reaches the
            // catch below.
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
                in.close();
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The connection is released on every path, including the early return for a non-200
            // reply.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(File file) {
        if (file != null) {
            Toast.makeText(context, "Downloaded to " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, "Download failed", Toast.LENGTH_LONG).show();
        }
    }
}
