package com.zenvodex.grivenancev2.Utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Stands in for the project's Utils.Message, which the first commit uses but does not hold. Shows
 * an error text (see Errors) as a Toast, which stays visible when the screen finishes right after.
 */
public class Message {

    public static void messageError(Context context, String error) {
        Toast.makeText(context, error, Toast.LENGTH_LONG).show();
    }
}
