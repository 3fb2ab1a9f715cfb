/*
 * Callback through which a Google Play services location result reaches its receiver.
 */
package com.zenvodex.grivenancev2.Helper;

import com.google.android.gms.location.LocationResult;

public interface locationListener {
    void locationResponse(LocationResult locationResult);
}
