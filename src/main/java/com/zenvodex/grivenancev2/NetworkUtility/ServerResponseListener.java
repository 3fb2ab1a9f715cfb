package com.zenvodex.grivenancev2.NetworkUtility;

/**
 * Stands in for the project's NetworkUtility.ServerResponseListener, which the first commit uses
 * but does not hold. IonCall reports an HTTP 200 reply with the body and the tag the call was made
 * with, and a transport error with failure().
 */
public interface ServerResponseListener {
    void success(String response, String tag);

    void failure();
}
