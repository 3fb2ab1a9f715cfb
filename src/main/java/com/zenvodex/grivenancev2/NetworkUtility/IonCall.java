/*
 * Sends HTTP requests through the Ion library and routes each reply to one shared
 * ServerResponseListener. Callers take the single instance from getInstance, register a listener
 * with setListener, then start a request. Ion completes the request asynchronously, and its
 * callback branches on the status code. A 200 passes the body and the caller's response name to
 * success, listed error codes show a Toast, and the remaining codes call failure or nothing,
 * depending on the method. Listener and progress dialog live in instance fields, so a completing
 * request uses whatever was set last, not what was set when it started.
 */
package com.zenvodex.grivenancev2.NetworkUtility;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.koushikdutta.ion.builder.Builders;

import org.json.JSONObject;

public class IonCall {
    /**
     * Created on the first getInstance call and held in a static field, so the listener and dialog
     * fields below are shared by every caller.
     */
    private static IonCall mInstance;
    /**
     * Read inside each callback at completion time. While it is null, 200 replies and failures
     * reach no one, though toasts still appear.
     */
    private ServerResponseListener mListener = null;
    /**
     * Set by both setnetworkCall overloads and hidden by their callbacks. A second such call
     * before the first finishes replaces it, so the first callback hides the newer dialog.
     */
    private AlertDialog mProgressDialog;

    /**
     * Creates the instance on the first call only; later calls return the same object.
     */
    public static IonCall getInstance() {
        if (mInstance == null)
            mInstance = new IonCall();
        return mInstance;
    }

    /**
     * Replaces the one listener used by every request, including requests already in flight.
     * Register it before starting a request, and do not swap it while another request is still
     * pending.
     */
    public void setListener(ServerResponseListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Sends the JSON as the serviceinput form field and hides the given dialog on every handled
     * outcome. RequestName is the HTTP method string Ion's load takes. resposneName is handed back
     * unchanged to success, so one listener can tell replies apart.
     */
    public void setnetworkCall(String url, final Context context, String RequestName, JSONObject jsonObject, String resposneName, AlertDialog progress) {
        mProgressDialog = progress;

        // Copied into a final local so the anonymous callback can capture it; context is declared
        // final for the same reason.
        final String responseName = resposneName;
        // A request that runs past the 50-second timeout arrives as an exception in the callback.
        // String.valueOf turns a null jsonObject into the text "null" instead of throwing.
        Ion.with(context)
                .load(RequestName, url)
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("serviceinput", String.valueOf(jsonObject))
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    // Ion calls this once the request ends. e is set on failures such as a
                    // timeout; otherwise result carries the status code and body.
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        // The listener is told of the failure first, then the dialog is hidden and
                        // the exception logged.
                        if (e != null) {
                            if (mListener != null){
                                mListener.failure();
                                mProgressDialog.hide();
                                Log.e("Exception",e.toString());
                            }
                            e.printStackTrace();


                        } else if (result != null) {
                            // Only 200 delivers the body. For example, a 404 shows "No Data
                            // Found", hides the dialog and leaves the listener uncalled, so no
                            // callback follows for that request.
                            if (result.getHeaders().code() == 200) {
                                String responseResult = result.getResult();
                                mProgressDialog.hide();
                                if (mListener != null)
                                    mListener.success(responseResult, responseName);
                            } else if (result.getHeaders().code() == 500) {
                                Toast.makeText(context, "Server Id Error", Toast.LENGTH_SHORT).show();
                                mProgressDialog.hide();
                            }else if (result.getHeaders().code() == 400) {
                                Toast.makeText(context, "Connection Validation Error", Toast.LENGTH_SHORT).show();
                                mProgressDialog.hide();
                            }else if (result.getHeaders().code() == 404) {
                                Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
                                mProgressDialog.hide();
                            }else if (result.getHeaders().code() ==401) {
                                Toast.makeText(context, "Unauthorised Person", Toast.LENGTH_SHORT).show();
                                mProgressDialog.hide();
                            }else if (result.getHeaders().code() == 201) {
                                // A 201 reply shows a "Connection Error" toast and never reaches
                                // success.
                                Toast.makeText(context, "Connection Error", Toast.LENGTH_SHORT).show();
                                mProgressDialog.hide();
                            }
                            else if (result.getHeaders().code() == 504) {
                                Toast.makeText(context, "Gateway Timout", Toast.LENGTH_SHORT).show();
                                mProgressDialog.hide();
                            }
                            else if (result.getHeaders().code() == 503) {
                                Toast.makeText(context, "Server unavailable", Toast.LENGTH_SHORT).show();
                                mProgressDialog.hide();
                            }
                            else if (result.getHeaders().code() == 521)
                            {
                                Toast.makeText(context, "Server is updating", Toast.LENGTH_SHORT).show();
                                mProgressDialog.hide();
                            }
                            else if (result.getHeaders().code() == 523)
                            {
                                Toast.makeText(context, "Server is updating", Toast.LENGTH_SHORT).show();
                                mProgressDialog.hide();
                            }
                            else
                            {
                                // Any code not listed above, such as 302 or 502, hides the dialog
                                // and reports failure. It is the only non-exception path in this
                                // method that calls failure.
                                mProgressDialog.hide();
                                if (mListener != null)
                                    mListener.failure();
                            }
                        }

                    }
                });

    }

    /**
     * Sends the given string unchanged as the SetInput body parameter, with a 10-second timeout
     * and no progress dialog.
     */
    public void photo(String url, final Context context, String RequestName, String jsonObject, String resposneName) {
        final String responseName = resposneName;
        Ion.with(context)
                .load(RequestName, url)
                .setTimeout(10000)
                .setBodyParameter("SetInput", jsonObject)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        // Listener failure is the only feedback on an exception apart from the
                        // printed stack trace.
                        if (e != null) {
                            if (mListener != null)
                                mListener.failure();
                            e.printStackTrace();

                        } else if (result != null) {
                            // Same status table as setnetworkCall without dialog handling, but
                            // with no final else. A code outside the listed ones, such as 502,
                            // produces no toast and no listener call.
                            if (result.getHeaders().code() == 200) {
                                String responseResult = result.getResult();
                                if (mListener != null)
                                    mListener.success(responseResult, responseName);
                            } else if (result.getHeaders().code() == 500) {
                                Toast.makeText(context, "Server Id Error", Toast.LENGTH_SHORT).show();
                            }else if (result.getHeaders().code() == 400) {
                                Toast.makeText(context, "Connection Validation Error", Toast.LENGTH_SHORT).show();
                            }else if (result.getHeaders().code() == 404) {
                                Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
                            }else if (result.getHeaders().code() ==401) {
                                Toast.makeText(context, "Unauthorised Person", Toast.LENGTH_SHORT).show();
                            }else if (result.getHeaders().code() == 201) {
                                Toast.makeText(context, "Connection Error", Toast.LENGTH_SHORT).show();
                            }
                            else if (result.getHeaders().code() == 504) {
                                Toast.makeText(context, "Gateway Timout", Toast.LENGTH_SHORT).show();
                            }
                            else if (result.getHeaders().code() == 503) {
                                Toast.makeText(context, "Server unavailable", Toast.LENGTH_SHORT).show();
                            }
                            else if (result.getHeaders().code() == 521)
                            {
                                Toast.makeText(context, "Server is updating", Toast.LENGTH_SHORT).show();
                            }
                            else if (result.getHeaders().code() == 523)
                            {
                                Toast.makeText(context, "Server is updating", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                });

    }

    //Without progress dialog
    public void setnetworkCalls(String url, final Context context, String RequestName, JSONObject jsonObject, String resposneName) {

        // Like photo, but with a 50-second timeout and the body built from a JSON object.
        final String responseName = resposneName;
        // jsonObject.toString() runs while the request is being built, so a null jsonObject throws
        // NullPointerException before anything is sent.
        Ion.with(context)
                .load(RequestName, url)
                .setTimeout(50000)
                .setBodyParameter("SetInput", jsonObject.toString())
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        if (e != null) {
                            if (mListener != null){
                                mListener.failure();
                                Log.e("Exception",e.toString());
                            }
                            e.printStackTrace();

                        } else if (result != null) {
                            // Unlisted codes end silently here too, with neither toast nor
                            // listener call.
                            if (result.getHeaders().code() == 200) {
                                String responseResult = result.getResult();
                                if (mListener != null)
                                    mListener.success(responseResult, responseName);
                            } else if (result.getHeaders().code() == 500) {
                                Toast.makeText(context, "Server Id Error", Toast.LENGTH_SHORT).show();
                            }else if (result.getHeaders().code() == 400) {
                                Toast.makeText(context, "Connection Validation Error", Toast.LENGTH_SHORT).show();

                            }else if (result.getHeaders().code() == 404) {
                                Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();

                            }else if (result.getHeaders().code() ==401) {
                                Toast.makeText(context, "Unauthorised Person", Toast.LENGTH_SHORT).show();

                            }else if (result.getHeaders().code() == 201) {
                                Toast.makeText(context, "Connection Error", Toast.LENGTH_SHORT).show();

                            }
                            else if (result.getHeaders().code() == 504) {
                                Toast.makeText(context, "Gateway Timout", Toast.LENGTH_SHORT).show();

                            }
                            else if (result.getHeaders().code() == 503) {
                                Toast.makeText(context, "Server unavailable", Toast.LENGTH_SHORT).show();

                            }
                            else if (result.getHeaders().code() == 521)
                            {
                                Toast.makeText(context, "Server is updating", Toast.LENGTH_SHORT).show();

                            }
                            else if (result.getHeaders().code() == 523)
                            {
                                Toast.makeText(context, "Server is updating", Toast.LENGTH_SHORT).show();

                            }
                        }

                    }
                });

    }
    /**
     * Same as the six-argument setnetworkCall, plus parentLayout. The layout is made visible again
     * on an exception and on an unlisted status code. A 200 or a listed error code leaves its
     * visibility unchanged.
     */
    public void setnetworkCall(String url, final Context context, String RequestName, JSONObject jsonObject, String resposneName, AlertDialog progress, final LinearLayout parentLayout) {
        mProgressDialog = progress;

        final String responseName = resposneName;
        Ion.with(context)
                .load(RequestName, url)
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("serviceinput", String.valueOf(jsonObject))
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        if (e != null) {
                            if (mListener != null){
                                mListener.failure();
                                mProgressDialog.hide();
                                parentLayout.setVisibility(View.VISIBLE);
                                Log.e("Exception",e.toString());
                            }
                            e.printStackTrace();


                        } else if (result != null) {
                            if (result.getHeaders().code() == 200) {
                                String responseResult = result.getResult();
                                mProgressDialog.hide();
                                if (mListener != null)
                                    mListener.success(responseResult, responseName);
                            } else if (result.getHeaders().code() == 500) {
                                Toast.makeText(context, "Server Id Error", Toast.LENGTH_SHORT).show();
                                mProgressDialog.hide();
                            }else if (result.getHeaders().code() == 400) {
                                Toast.makeText(context, "Connection Validation Error", Toast.LENGTH_SHORT).show();
                                mProgressDialog.hide();
                            }else if (result.getHeaders().code() == 404) {
                                Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
                                mProgressDialog.hide();
                            }else if (result.getHeaders().code() ==401) {
                                Toast.makeText(context, "Unauthorised Person", Toast.LENGTH_SHORT).show();
                                mProgressDialog.hide();
                            }else if (result.getHeaders().code() == 201) {
                                Toast.makeText(context, "Connection Error", Toast.LENGTH_SHORT).show();
                                mProgressDialog.hide();
                            }
                            else if (result.getHeaders().code() == 504) {
                                Toast.makeText(context, "Gateway Timout", Toast.LENGTH_SHORT).show();
                                mProgressDialog.hide();
                            }
                            else if (result.getHeaders().code() == 503) {
                                Toast.makeText(context, "Server unavailable", Toast.LENGTH_SHORT).show();
                                mProgressDialog.hide();
                            }
                            else if (result.getHeaders().code() == 521)
                            {
                                Toast.makeText(context, "Server is updating", Toast.LENGTH_SHORT).show();
                                mProgressDialog.hide();
                            }
                            else if (result.getHeaders().code() == 523)
                            {
                                Toast.makeText(context, "Server is updating", Toast.LENGTH_SHORT).show();
                                mProgressDialog.hide();
                            }
                            else
                            {
                                // For example, a 502 reply hides the dialog, shows parentLayout
                                // and calls failure.
                                mProgressDialog.hide();
                                parentLayout.setVisibility(View.VISIBLE);
                                if (mListener != null)
                                    mListener.failure();
                            }
                        }

                    }
                });

    }
    /**
     * Sends no body, so every parameter must already be in url. The response body is logged at 200
     * before success is called.
     */
    public void setGetnetworkCall(String url, final Context context, String RequestName, String resposneName) {

        final String responseName = resposneName;
        Ion.with(context)
                .load(RequestName, url)
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        if (e != null) {
                            if (mListener != null){
                                mListener.failure();
                                Log.e("Exception",e.toString());
                            }
                            e.printStackTrace();

                        } else if (result != null) {
                            // Only five codes get a toast here. Every other code, including 503
                            // and 504, which toast in the methods above, goes to failure; a 504
                            // calls failure with no toast.
                            if (result.getHeaders().code() == 200) {
                                String responseResult = result.getResult();
                                Log.e("responseResult",responseResult);
                                if (mListener != null)
                                    mListener.success(responseResult, responseName);
                            } else if (result.getHeaders().code() == 500) {
                                Toast.makeText(context, "Server Id Error", Toast.LENGTH_SHORT).show();
                            }else if (result.getHeaders().code() == 400) {
                                Toast.makeText(context, "Connection Validation Error", Toast.LENGTH_SHORT).show();

                            }else if (result.getHeaders().code() == 404) {
                                Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();

                            }else if (result.getHeaders().code() ==401) {
                                Toast.makeText(context, "Unauthorised Person", Toast.LENGTH_SHORT).show();

                            }else if (result.getHeaders().code() == 201) {
                                Toast.makeText(context, "Connection Error", Toast.LENGTH_SHORT).show();

                            }
                            else if (mListener != null)
                                mListener.failure();
                        }

                    }
                });

    }

    /**
     * The body is a fixed set of complaint form fields: most values are empty, with a preset
     * ComplaintType and title. Only the url, method and response name come from the caller.
     */
    public void setBodynetworkCall(String url, final Context context, String RequestName, String resposneName) {

        final String responseName = resposneName;
        // The field names and preset values are sent exactly as listed, so the receiving service
        // sees the same complaint on every call.
        Ion.with(context)
                .load(RequestName, url)
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("ComplainantName","")
                .setBodyParameter("ComplainantAddr","")
                .setBodyParameter("MobileNo","")
                .setBodyParameter("Email","")
                .setBodyParameter("ComplaintType","18")
                .setBodyParameter("ComplaintTitle","Mosquito menace")
                .setBodyParameter("ComplaintDetails","")
                .setBodyParameter("StreetId","")
                .setBodyParameter("Comp_Image","")
                .setBodyParameter("latitude","")
                .setBodyParameter("longtitude","")
                .setBodyParameter("Landmark","")

                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        if (e != null) {
                            if (mListener != null){
                                mListener.failure();
                                Log.e("Exception",e.toString());
                            }
                            e.printStackTrace();

                        } else if (result != null) {
                            // Same five-code table as setGetnetworkCall but with no fallback. Any
                            // other code, such as 503, ends with no toast and no listener call.
                            if (result.getHeaders().code() == 200) {
                                String responseResult = result.getResult();
                                Log.e("responseResult",responseResult);
                                if (mListener != null)
                                    mListener.success(responseResult, responseName);
                            } else if (result.getHeaders().code() == 500) {
                                Toast.makeText(context, "Server Id Error", Toast.LENGTH_SHORT).show();
                            }else if (result.getHeaders().code() == 400) {
                                Toast.makeText(context, "Connection Validation Error", Toast.LENGTH_SHORT).show();

                            }else if (result.getHeaders().code() == 404) {
                                Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();

                            }else if (result.getHeaders().code() ==401) {
                                Toast.makeText(context, "Unauthorised Person", Toast.LENGTH_SHORT).show();

                            }else if (result.getHeaders().code() == 201) {
                                Toast.makeText(context, "Connection Error", Toast.LENGTH_SHORT).show();

                            }
                        }

                    }
                });

    }

}
