package com.zenvodex.grivenancev2;

import android.app.Application;
import android.net.Uri;

import com.koushikdutta.async.http.AsyncHttpRequest;
import com.koushikdutta.async.http.Headers;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.loader.AsyncHttpRequestFactory;

/**
 * The app's start: joins the server setting once. When the JVM system property {@code server.url} is set
 * (e.g. {@code http://127.0.0.1:8085}), every request the app makes goes to that base, path and query kept;
 * unset, the code's own URLs stand.
 */
public class GrievanceApp extends Application {

    public static String serverUrl(String url) {
        String base = System.getProperty("server.url");
        if (base == null || base.isEmpty() || url == null) return url;
        // like Android's own HTTP stack, characters a URL may not hold raw are sent percent-encoded
        return url.replaceFirst("^[a-zA-Z]+://[^/?#]+", base.replaceAll("/+$", ""))
                .replace(" ", "%20").replace("\"", "%22").replace("{", "%7B").replace("}", "%7D").replace("|", "%7C");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Ion.Config config = Ion.getDefault(this).configure();
        final AsyncHttpRequestFactory original = config.getAsyncHttpRequestFactory();
        config.setAsyncHttpRequestFactory(new AsyncHttpRequestFactory() {
            @Override
            public AsyncHttpRequest createAsyncHttpRequest(Uri uri, String method, Headers headers) {
                return original.createAsyncHttpRequest(Uri.parse(serverUrl(uri.toString())), method, headers);
            }
        });
    }
}
