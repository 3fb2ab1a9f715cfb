package com.zenvodex.grivenancev2.Model;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.zenvodex.grivenancev2.GrievanceApp;

/**
 * Stands in for the project's Model.VolleySingleton, which the first commit uses but does not hold.
 * The app's one Volley queue. Its HurlStack sends every request through GrievanceApp.serverUrl, so
 * the server setting reaches Volley too.
 */
public class VolleySingleton {
    private static VolleySingleton mInstance;
    private RequestQueue mRequestQueue;

    private VolleySingleton(Context context) {
        HurlStack stack = new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                return GrievanceApp.serverUrl(originalUrl);
            }
        });
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext(), stack);
    }

    public static synchronized VolleySingleton getInstance(Context context) {
        if (mInstance == null)
            mInstance = new VolleySingleton(context);
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        mRequestQueue.add(request);
    }
}
