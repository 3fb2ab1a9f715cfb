package com.zenvodex.grivenancev2.Helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.zenvodex.grivenancev2.NetworkUtility.NetworkHandler;

/**
 * Stands in for the project's Helper.CommonHelper, which the first commit uses but does not hold.
 * Shared dialogs and the ways into the device settings.
 */
public class CommonHelper {

    /**
     * The "Internet Settings" action of the "No internet connection" snackbar. When the device is
     * connected by now, the screen starts again and goes on; otherwise the device's wireless and
     * network settings open.
     */
    public static void checkNetwork(Activity activity) {
        if (NetworkHandler.getInstance().isNetworkAvailable(activity)) {
            activity.recreate();
        } else {
            activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        }
    }

    /**
     * Back on a hub screen: asks before leaving the app. Yes closes every screen of the app, No
     * stays.
     */
    public static void SetAppExitDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Exit");
        builder.setMessage("Do you want to exit the app?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activity.finishAffinity();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    /**
     * Shown when no location can be had: offers the device's location settings.
     */
    public static void setGPSSettings(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("GPS settings");
        builder.setMessage("GPS is not enabled. Do you want to go to the settings menu?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }
}
