package com.zenvodex.grivenancev2.NetworkUtility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stands in for the project's NetworkUtility.NetworkHandler, which the first commit uses but does
 * not hold. Tells whether the device has a connected network.
 */
public class NetworkHandler {
    private static NetworkHandler mInstance;

    public static synchronized NetworkHandler getInstance() {
        if (mInstance == null)
            mInstance = new NetworkHandler();
        return mInstance;
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
            return false;
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
