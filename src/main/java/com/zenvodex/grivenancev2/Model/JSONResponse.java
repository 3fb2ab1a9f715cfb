/*
 * Wraps an array of AndroidVersion records that is read through a single getter.
 */
package com.zenvodex.grivenancev2.Model;

public class JSONResponse {

    private AndroidVersion[] android;

    public JSONResponse(String json) {
    }

    public AndroidVersion[] getAndroid() {
        return android;
    }

}
