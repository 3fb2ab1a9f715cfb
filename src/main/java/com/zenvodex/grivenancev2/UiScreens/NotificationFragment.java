/*
 * Fetches notification texts with one POST through Ion and lists them in a RecyclerView.
 * onCreateView detaches any previous root view and inflates a new one, then initComponents finds
 * the list, the content layout and a spinner dialog before the request starts. The callback maps
 * the HTTP status to either building the list or a short toast. The spinner is hidden and the
 * content layout shown again on the success path and on each status path.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenvodex.grivenancev2.Adapter.NotificationListAdapter;
import com.zenvodex.grivenancev2.Model.NotificationModel;
import com.zenvodex.grivenancev2.NetworkUtility.Constants;
import com.zenvodex.grivenancev2.R;
import com.zenvodex.grivenancev2.Utils.SimpleDividerItemDecoration;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationFragment extends Fragment {
    private RecyclerView mNotificationList;
    /**
     * Root view kept across onCreateView calls; if an earlier one still has a parent, it is
     * removed from it first.
     */
    private View v;
    private LinearLayout parentLayout;
    private NotificationListAdapter mNotificationAdapter;
    /**
     * Created in initComponents, which must run before connectToNotification because that method
     * shows this dialog first.
     */
    private AlertDialog progressDialog;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        if (v != null) {
            // Replaces the container argument with the old view's parent, so the new inflation
            // takes its layout parameters from that parent, or from none if it was null, and is
            // never attached here.
            container = (ViewGroup) v.getParent();
            if (container != null) {
                container.removeView(v);
            }
        }
        // On InflateException the trace is printed, no request is made, and the earlier value of
        // v, possibly null, is returned.
        try {
            v = inflater.inflate(R.layout.fragment_notification, container, false);
            initComponents(v);
            connectToNotification();

        } catch (InflateException e) {
            e.printStackTrace();
        }
        return v;
    }

    private void connectToNotification() {
        // The spinner shows and the content stays hidden until the callback decides what to
        // display.
        progressDialog.show();
        parentLayout.setVisibility(View.GONE);
        Ion.with(getActivity())
                .load("POST",Constants.LIVE_URL_NOTIFICATION_NEWS)
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        // A reply that arrives after the screen was left has nothing to update.
                        if (getActivity() == null) {
                            // Only the spinner is hidden once the fragment is detached; the views
                            // are left alone.
                            progressDialog.hide();
                            return;
                        }
                        // A transport failure such as a timeout hides the spinner but leaves the
                        // content layout GONE.
                        if (e != null) {
                            progressDialog.hide();
                            e.printStackTrace();
                        } else if (result != null) {
                            // On 200 the body must be a JSON object whose "Unicode" array holds
                            // objects with a "Content" string, each turned into one
                            // NotificationModel in order:
                            // {"Unicode":[{"Content":"a"},{"Content":"b"}]} gives two rows, "a"
                            // then "b".
                            if (result.getHeaders().code() == 200) {
                                String response = result.getResult();
                                try {
                                    try {
                                        JSONObject jsonObject1 = new JSONObject(response);
                                        // Throws JSONException if the key is missing or is not an
                                        // array; the catch below then hides the spinner and shows
                                        // an empty layout.
                                        JSONArray jsonArray = jsonObject1.getJSONArray("Unicode");
                                        Log.d("jsonObject", "Newssline    --" + jsonArray);
                                        List<NotificationModel> menuList = new ArrayList<>();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            Log.d("jsonObject", "NewsslineNotification    --" + jsonObject);
                                            NotificationModel notificationModel = new NotificationModel();
                                            notificationModel.setNotificationContent(jsonObject.getString("Content"));
                                            menuList.add(notificationModel);
                                        }
                                        progressDialog.hide();
                                        parentLayout.setVisibility(View.VISIBLE);
                                        mNotificationAdapter = new NotificationListAdapter(getActivity(), menuList);
                                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                                        mNotificationList.setLayoutManager(mLayoutManager);
                                        // Adds a divider decoration to this list each time a load
                                        // succeeds.
                                        mNotificationList.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
                                        mNotificationList.setAdapter(mNotificationAdapter);
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                        progressDialog.hide();
                                        parentLayout.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            } else if (result.getHeaders().code() == 500) {
                                Toast.makeText(getActivity(), "Server Id Error",Toast.LENGTH_SHORT).show();
                                progressDialog.hide();
                                parentLayout.setVisibility(View.VISIBLE);
                            } else if (result.getHeaders().code() == 400) {
                                Toast.makeText(getActivity(), "Connection Validation Error",Toast.LENGTH_SHORT).show();
                                progressDialog.hide();
                                parentLayout.setVisibility(View.VISIBLE);
                            } else if (result.getHeaders().code() == 404) {
                                Toast.makeText(getActivity(), "No Data Found",Toast.LENGTH_SHORT).show();
                                progressDialog.hide();
                                parentLayout.setVisibility(View.VISIBLE);
                            } else if (result.getHeaders().code() == 401) {
                                Toast.makeText(getActivity(), "Unauthorised Person",Toast.LENGTH_SHORT).show();
                                progressDialog.hide();
                                parentLayout.setVisibility(View.VISIBLE);
                            } else if (result.getHeaders().code() == 201) {
                                Toast.makeText(getActivity(), "Connection Error",Toast.LENGTH_SHORT).show();
                                progressDialog.hide();
                                parentLayout.setVisibility(View.VISIBLE);
                            } else {
                                progressDialog.hide();
                                parentLayout.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                });


    }

    private void initComponents(View v) {
        mNotificationList = (RecyclerView) v.findViewById(R.id.list_view);
        parentLayout = (LinearLayout)v.findViewById(R.id.parent_layout);
        // Uses getActivity(), so the fragment must be attached when this runs; a new dialog is
        // made for each inflated view.
        progressDialog = new SpotsDialog(getActivity(), R.style.Custom);

    }
}
