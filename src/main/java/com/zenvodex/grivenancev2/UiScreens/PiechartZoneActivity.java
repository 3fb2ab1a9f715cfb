/*
 * Lists ward counts for one complaint status and opens the complaint list for a tapped ward.
 * onCreateView reads the "status" argument into first, then ZoneListing POSTs it and turns every
 * key/value pair of each WARDLIST object into one row. A row tap stores that row's key in sec, and
 * connectToComplaintList GETs the complaints for first and sec through Volley. It builds
 * ComplaintHistoryModel objects and shows them in a FloodComplaintListActivity placed on the back
 * stack over this fragment. The back button pops the back stack.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zenvodex.grivenancev2.Adapter.CustomListAdapterZoneDetails;
import com.zenvodex.grivenancev2.Helper.UserSavedPreference;
import com.zenvodex.grivenancev2.Model.ComplaintHistoryModel;
import com.zenvodex.grivenancev2.Model.UserImagesModel;
import com.zenvodex.grivenancev2.Model.WARDLIST;
import com.zenvodex.grivenancev2.NetworkUtility.Constants;
import com.zenvodex.grivenancev2.R;
import com.zenvodex.grivenancev2.Model.VolleySingleton;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment driven by its "status" argument; the two requests share state through the fields first
 * and sec.
 */
public class PiechartZoneActivity extends Fragment {

    /**
     * first is the status from the arguments; sec is the key of the tapped row, sent as WardId.
     */
    String first, sec;
    private ImageView mBackButton;
    RequestQueue requestQueue;
    Typeface typeface;
    ListView zoneLists;
    /**
     * Rows shown in the list; each holds one ward key in N002 and its value in N003.
     */
    ArrayList<WARDLIST> complaintlist = new ArrayList<>();
    /**
     * Rebuilt by each complaint-list response and handed to the next screen.
     */
    private List<ComplaintHistoryModel> complaintDataList;
    private UserSavedPreference userSavedPreference;
    /**
     * Holds the screen created from the last complaint-list response.
     */
    private Fragment fragment = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.activity_piechart_zone,null);
        // Must run before ZoneListing, which reads first.
        getIntentData();
        // Uses the shared queue from VolleySingleton rather than a per-fragment one.
        requestQueue = VolleySingleton.getInstance(getActivity()).getRequestQueue();
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/JosefinSans-Regular.ttf");
        zoneLists = view.findViewById(R.id.zonecmlist);
        mBackButton = view.findViewById(R.id.back_button);
        userSavedPreference = new UserSavedPreference(getActivity());

        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to whatever entry is beneath this one on the activity's back stack.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        // A new list on each view creation means re-entering from the back stack fetches and shows
        // rows once, not appended to old rows.
        complaintlist = new ArrayList<>();
        userSavedPreference = new UserSavedPreference(getActivity());
        ZoneListing(first);
        return view;
    }
    /**
     * Copies "status" into first. Without arguments first stays null, and string concatenation
     * then appends "null" to the URL.
     */
    private void getIntentData() {
        Bundle bundle=getArguments();
        if (bundle!=null)
        {
            first=bundle.getString("status");
        }
    }

    private void ZoneListing(String s) {

        first = s;
        // The status is appended unencoded; only spaces are replaced next, e.g. "Not Started"
        // becomes "Not%20Started".
        String urlss = Constants.GET_NODAL_ZONE_LISTING + first;
        String spaOrders = urlss.replace(" ", "%20");
        System.out.println("urlss::," + spaOrders);
        Ion.with(this)
                .load("POST", spaOrders)
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .asString().withResponse().setCallback(
                new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> stringResponse) {
                        // A transport failure is logged and reported as a connection error; the
                        // list stays empty.
                        if (e != null) {
                            Log.e("Exception", e.toString());
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "Connection Error", Toast.LENGTH_SHORT).show();
                        } else if (stringResponse != null) {
                            if (stringResponse.getHeaders().code() == 200) {
                                String response = stringResponse.getResult();
                                Log.e("Zonelisting_response...", response);
                                try {
                                    JSONObject pref = new JSONObject(response);
                                    // Only the exact text "true" shows data; any other value shows
                                    // the server's Message.
                                    String validStatus = pref.getString("ResultStatus");

                                    if (validStatus.equals("true")) {

                                        // WardData is an array of objects, each holding a WARDLIST
                                        // array of key/value objects, so two loops are needed to
                                        // reach the entries.
                                        JSONArray array = pref.getJSONArray("WardData");
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject dataObject = array.getJSONObject(i);
                                            JSONArray dataArray = dataObject.getJSONArray("WARDLIST");

                                            for (int j = 0; j < dataArray.length(); j++) {
                                                JSONObject nobj = dataArray.getJSONObject(j);
                                                // Each key of a ward entry becomes one list row: key and its value
                                                JSONArray vcArray = nobj.names();
                                                WARDLIST newComplaint;
                                                // E.g. {"Ward 5":"12","Ward 6":"3"} yields two rows:
                                                // ("Ward 5","12") and ("Ward 6","3").
                                                for (int k = 0; k < vcArray.length(); k++) {
                                                    newComplaint = new WARDLIST();

                                                    newComplaint.setN002(vcArray.getString(k));
                                                    newComplaint.setN003(nobj.getString(vcArray.getString(k)));
                                                    complaintlist.add(newComplaint);

                                                }
                                            }


                                        }
                                        // Built only after all entries are parsed, so the list
                                        // appears in one step.
                                        CustomListAdapterZoneDetails adapter;
                                        adapter = new CustomListAdapterZoneDetails(getActivity(), complaintlist);
                                        zoneLists.setAdapter(adapter);
                                        zoneLists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                                // The tapped row's key becomes the WardId for the
                                                // complaint request.
                                                sec = complaintlist.get(i).getN002();
                                                connectToComplaintList();
                                            }
                                        });
                                    } else {

                                        // Shown when ResultStatus is not "true"; getString throws
                                        // if Message is missing, which lands in the catch below.
                                        String errorMessage = pref.getString("Message");

                                        Toast.makeText(getActivity(), "" + errorMessage, Toast.LENGTH_SHORT).show();

                                    }
                                } catch (JSONException e1) {
                                    // Any missing key or bad JSON aborts the whole listing and
                                    // shows "Invalid Data".
                                    e1.printStackTrace();
                                    Toast.makeText(getActivity(), "Invalid Data", Toast.LENGTH_SHORT).show();
                                }
                            } else if (stringResponse.getHeaders().code() == 500) {
                                Toast.makeText(getActivity(), "Server Id Error", Toast.LENGTH_SHORT).show();

                            } else if (stringResponse.getHeaders().code() == 400) {
                                Toast.makeText(getActivity(), "Connection Validation Error",
                                        Toast.LENGTH_SHORT).show();

                            } else if (stringResponse.getHeaders().code() == 404) {
                                Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();

                            } else if (stringResponse.getHeaders().code() == 401) {

                                Toast.makeText(getActivity(), "Unauthorised Person", Toast.LENGTH_SHORT).show();

                            } else if (stringResponse.getHeaders().code() == 201) {
                                Toast.makeText(getActivity(), "Connection Error", Toast.LENGTH_SHORT).show();

                            }
                        }
                    }
                });
    }

    /**
     * Requests the complaint list for status first and ward sec. It parses each record and its
     * images into models, then opens FloodComplaintListActivity if the fragment still has a view.
     */
    private void connectToComplaintList() {
        // Unlike ZoneListing, both values pass through Uri.encode, so spaces and reserved
        // characters are escaped.
        String url = "https://erp.municipal.example/pgr/external/mobileservice?serviceId=getFloodComplaintListWithImg&Token=YOUR_TOKEN&ComplaintType="+Uri.encode(first)+"&WardId="+Uri.encode(sec);
        Log.i("floodcomplaintlist_url",url);
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            // Expects a top-level array whose first object holds
                            // ComplaintListHistory; any other shape throws and shows "Invalid
                            // Data".
                            JSONArray jsonArray = new JSONArray(response).getJSONObject(0).getJSONArray("ComplaintListHistory");

                            // A fresh list per response, so results from an earlier ward tap are
                            // not carried over.
                            complaintDataList = new ArrayList<>();

                            for (int j = 0; j < jsonArray.length(); j++) {

                                JSONObject jsonObject = jsonArray.getJSONObject(j);
                                ComplaintHistoryModel newsData = new ComplaintHistoryModel();
                                // getString throws on a missing key, so one record lacking any
                                // field drops the whole response into the catch.
                                newsData.setComplaintId(jsonObject.getString("complaintid"));
                                newsData.setQaStatus(jsonObject.getString("QAstatus"));
                                newsData.setReopenComplaintStatus(jsonObject.getString("ReopencomplaintStatus"));
                                newsData.setSLA(jsonObject.getString("SLA"));
                                newsData.setComplaintOpenDate(jsonObject.getString("complaintopendate"));
                                newsData.setComplaintType(jsonObject.getString("complainttype"));
                                newsData.setCustomerMobile(jsonObject.getString("CustomerMobile"));
                                newsData.setOfficialMobile(jsonObject.getString("OfficialMobile"));
                                newsData.setManagementMobile(jsonObject.getString("ManagementMobile"));
                                newsData.setCustomerName(jsonObject.getString("CustomerName"));
                                newsData.setZone(jsonObject.getString("Zone"));
                                newsData.setDivision(jsonObject.getString("Division"));
                                newsData.setArea(jsonObject.getString("Area"));
                                newsData.setStreet(jsonObject.getString("Street"));

                                newsData.setLandmark(jsonObject.getString("Landmark"));
                                newsData.setComplaintCurrentStatus(jsonObject.getString("complaintcurrentstatus"));
                                newsData.setCompplaintClosedDate(jsonObject.getString("complaintcloseddate"));
                                newsData.setOfficialName(jsonObject.getString("Officialname"));
                                newsData.setOfficialResponseMessage(jsonObject.getString("Officialresponsemessage"));
                                newsData.setLocation(jsonObject.getString("Location"));


                                // Collects the record's image entries, each read from its
                                // Comp_Image key.
                                List<UserImagesModel> userImageList = new ArrayList<>();
                                JSONArray userImageArray = jsonObject.getJSONArray("userimages");
                                for (int s = 0; s < userImageArray.length(); s++) {
                                    JSONObject dataObject = userImageArray.getJSONObject(s);
                                    UserImagesModel iMages = new UserImagesModel();
                                    iMages.setComplaintImage(dataObject.getString("Comp_Image"));
                                    userImageList.add(iMages);
                                    newsData.setUserImageData(userImageList);

                                }

                                complaintDataList.add(newsData);

                            }
                            // The next screen gets the parsed list and the user type stored in
                            // preferences.
                            fragment = new FloodComplaintListActivity(complaintDataList, userSavedPreference.getUserType());
                            // The reply can arrive after this fragment lost its activity or view;
                            // the transaction is skipped then, to avoid a null dereference.
                            if (fragment != null && getActivity() != null && getView() != null){
                                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                // Adding to the back stack lets Back return to this ward list.
                                transaction.addToBackStack(null);
                                // Uses the id of the container holding this fragment's view, so
                                // the new screen appears in the same place.
                                transaction.replace(((ViewGroup)getView().getParent()).getId(), fragment);
                                transaction.commit();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The fragment may be detached by the time the response arrives, so
                            // the toast needs a context check.
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "Invalid Data", Toast.LENGTH_SHORT).show();
                            }
                        }


                    }
                }, new com.android.volley.Response.ErrorListener() {
            // Network and HTTP errors from Volley show a message, and the list screen does not
            // open.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Connection Error", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            // Returns an empty map; every input travels in the URL.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                return params;
            }
        };
        // The queue sends the request off the main thread and calls the listeners on it.
        requestQueue.add(stringRequest);
    }
}
