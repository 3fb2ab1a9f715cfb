/*
 * Shows complaint counts for one complaint type, grouped by ward, and opens the complaint list for
 * a ward when its row is tapped. onCreateView reads the complaint type from the fragment arguments
 * into first, then sends a ward-summary request whose response is flattened into complaintlist and
 * shown in the ListView. A row tap stores that row's key in sec and sends a second request, built
 * from first and sec, for the ward's complaints with their images. That response is parsed into
 * ComplaintHistoryModel objects and passed to FloodComplaintListActivity, which replaces this
 * fragment on the back stack. progressBar is shown before each request and hidden by its
 * callbacks.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zenvodex.grivenancev2.Adapter.CustomListAdapterZoneDetails;
import com.zenvodex.grivenancev2.Helper.UserSavedPreference;
import com.zenvodex.grivenancev2.Model.ComplaintHistoryModel;
import com.zenvodex.grivenancev2.Model.UserImagesModel;
import com.zenvodex.grivenancev2.Model.WARDLIST;
import com.zenvodex.grivenancev2.R;
import com.zenvodex.grivenancev2.Model.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FloodComplaintZoneDetails extends Fragment {
    private TabLayout tabLayout; private Toolbar mToolbar;
    private ImageView mBackbutton;
    ArrayList<WARDLIST> complaintlist;
    RequestQueue requestQueue;
    ListView listView;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    private UserSavedPreference userSavedPreference;
    String first,sec;
    private List<ComplaintHistoryModel> complaintDataList;
    private Fragment fragment = null;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
         // The layout is inflated without a parent, so the root's layout params from XML are not
         // applied; the view is returned and later used at 226 to find the container.
         View view = inflater.inflate(R.layout.activity_flood_complaint_zone_details,null);
        // This must run before connectToValidation at 75, because the request URL is built from
        // first.
        getIntentData();
        requestQueue = VolleySingleton.getInstance(getActivity()).getRequestQueue();
        progressBar = (ProgressBar)view.findViewById(R.id.progress);
        listView = (ListView)view.findViewById(R.id.zonecmlist);
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mBackbutton = (ImageView) view.findViewById(R.id.back_button);
        mBackbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the top back stack entry, which returns to the screen that added this
                // fragment when it was opened with addToBackStack.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        // Created before the request is queued because the response listener appends to this list
        // rather than creating it.
        complaintlist = new ArrayList<>();
        // Must exist before connectToValidation, which reads the token from it to build the URL.
        userSavedPreference = new UserSavedPreference(getActivity());
        progressBar.setVisibility(View.VISIBLE);
        connectToValidation();
return view;
    }

    private void getIntentData()
    {
        // With no arguments or no "first" key, first stays null; Uri.encode returns null for null
        // input, so the query then ends with ComplaintType=null.
        Bundle bundle = this.getArguments();
        if (bundle!= null)
        {
            first = bundle.getString("first");
        }
    }

    private void connectToValidation()
    {
        // The token is concatenated into the query string as it is. The complaint type is
        // URL-encoded.
        String URL = "https://erp.municipal.example/pgr/external/mobileservice?serviceId=getComplaintAbsWard&Token="+userSavedPreference.getToken()+"&ComplaintType="+Uri.encode(first);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {

                        try {
                            // getJSONArray and getString throw JSONException when a key is
                            // missing. WardData is read before ResultStatus and Message, so a
                            // response lacking WardData goes to the catch block and shows no
                            // toast.
                            JSONObject jsonObj = new JSONObject(response);
                            JSONArray wardjsonArray = jsonObj.getJSONArray("WardData");
                            String resultss = jsonObj.getString("ResultStatus");
                            String Message = jsonObj.getString("Message");
                            // equalsIgnoreCase accepts "true", "True" or "TRUE"; any other value
                            // takes the else branch and shows the server's Message.
                            if (resultss.equalsIgnoreCase("true")) {
                                for (int i = 0; i < wardjsonArray.length(); i++) {
                                    JSONObject zoneobject = wardjsonArray.getJSONObject(i);
                                    zoneobject.getString("zone");
                                    JSONArray zoneArrarrylist = zoneobject.getJSONArray("WARDLIST");
                                    for (int j =0; j<zoneArrarrylist.length();j++)

                                    {
                                        JSONObject zonewaarlist = zoneArrarrylist.getJSONObject(j);
                                        JSONArray warlist = zonewaarlist.names();

                                        // every key/value pair of a ward entry becomes one list item
                                        for (int k =0; k<warlist.length();k++)
                                        {
                                            // Each key of a ward entry becomes its own row. For
                                            // example, an entry {"W12":"5","W13":"2"} gives two
                                            // rows: N002 "W12" with N003 "5", and N002 "W13" with
                                            // N003 "2". The row order follows the key order from
                                            // names().
                                            WARDLIST model = new WARDLIST();
                                            model.setN002(warlist.getString(k));
                                            model.setN003(zonewaarlist.getString(warlist.getString(k)));
                                            complaintlist.add(model);
                                        }
                                    }

                                }
                                // The adapter receives the same complaintlist, so a ListView
                                // position matches an index into complaintlist in the click
                                // handler below.
                                CustomListAdapterZoneDetails zoneaAdapter = new CustomListAdapterZoneDetails(getActivity(), complaintlist);
                                listView.setAdapter(zoneaAdapter);
                                progressBar.setVisibility(View.GONE);
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        // sec is a field because connectToComplaintList reads it
                                        // when it builds its URL, so it has to be set before that
                                        // call.
                                        sec = complaintlist.get(i).getN002();
                                        progressBar.setVisibility(View.VISIBLE);
                                        connectToComplaintList();
                                    }
                                });
                            }
                            else
                            {
                                progressBar.setVisibility(View.GONE);
                                // The response can arrive after the fragment has left its
                                // activity; without this check getActivity() would be null here.
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity().getApplicationContext(), Message, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            progressBar.setVisibility(View.GONE);
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures only hide the spinner; the user sees no message.
                progressBar.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };

        // The request runs asynchronously; Volley delivers both listeners on the main thread,
        // which lets them touch views directly.
        requestQueue.add(stringRequest);

    }

    private void connectToComplaintList()
    {
        // Same endpoint and token as the ward summary, with the tapped row's key URL-encoded as
        // WardId.
        String URL = "https://erp.municipal.example/pgr/external/mobileservice?serviceId=getFloodComplaintListWithImg&Token="+userSavedPreference.getToken()+"&ComplaintType="+Uri.encode(first)+"&WardId="+Uri.encode(sec);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {

                        try {
                            JSONArray jsonArray;
                            // The response must be a JSON array whose first element holds
                            // ComplaintListHistory; an empty array makes getJSONObject(0) throw,
                            // and the catch block only hides the spinner.
                            jsonArray = new JSONArray(response);
                            JSONObject x1 = jsonArray.getJSONObject(0);
                            JSONArray jsonArray2 = x1.getJSONArray("ComplaintListHistory");
                            // A new list on each call, so repeated row taps never carry complaints
                            // over from an earlier ward.
                            complaintDataList = new ArrayList<>();
                            for (int j = 0; j < jsonArray2.length(); j++) {
                                JSONObject jsonObject = jsonArray2.getJSONObject(j);

                                ComplaintHistoryModel listData = new ComplaintHistoryModel();
                                // Every field read with getString is required: one missing key in
                                // any complaint throws and drops the whole list, so no navigation
                                // happens.
                                listData.setComplaintId(jsonObject.getString("complaintid"));
                                listData.setQaStatus(jsonObject.getString("QAstatus"));
                                listData.setReopenComplaintStatus(jsonObject.getString("ReopencomplaintStatus"));
                                listData.setSLA(jsonObject.getString("SLA"));
                                listData.setComplaintOpenDate(jsonObject.getString("complaintopendate"));
                                listData.setComplaintType(jsonObject.getString("complainttype"));
                                listData.setCustomerMobile(jsonObject.getString("CustomerMobile"));
                                listData.setOfficialMobile(jsonObject.getString("OfficialMobile"));
                                listData.setManagementMobile(jsonObject.getString("ManagementMobile"));
                                listData.setCustomerName(jsonObject.getString("CustomerName"));
                                listData.setZone(jsonObject.getString("Zone"));
                                listData.setDivision(jsonObject.getString("Division"));
                                listData.setArea(jsonObject.getString("Area"));
                                listData.setStreet(jsonObject.getString("Street"));
                                listData.setLandmark(jsonObject.getString("Landmark"));
                                listData.setComplaintCurrentStatus(jsonObject.getString("complaintcurrentstatus"));
                                listData.setCompplaintClosedDate(jsonObject.getString("complaintcloseddate"));
                                listData.setOfficialName(jsonObject.getString("Officialname"));
                                listData.setOfficialResponseMessage(jsonObject.getString("Officialresponsemessage"));
                                listData.setLocation(jsonObject.getString("Location"));

                                List<UserImagesModel> uimage = new ArrayList<>();
                                // userimages is also required; each element contributes its
                                // Comp_Image value as one UserImagesModel in the complaint's image
                                // list.
                                JSONArray userimages = jsonObject.getJSONArray("userimages");

                                for (int k = 0; k < userimages.length(); k++) {

                                    JSONObject usersimage = userimages.getJSONObject(k);
                                    UserImagesModel modeluimages = new UserImagesModel();
                                    modeluimages.setComplaintImage(usersimage.getString("Comp_Image"));
                                    uimage.add(modeluimages);
                                    listData.setUserImageData(uimage);
                                }
                                complaintDataList.add(listData);
                                progressBar.setVisibility(View.GONE);

                            }
                            // The parsed complaints and the saved user type go to the next screen
                            // through its constructor.
                            fragment = new FloodComplaintListActivity(complaintDataList,userSavedPreference.getUserType());
                            // The request can finish after the fragment's view is destroyed or it
                            // is detached, so navigation happens only while both the activity and
                            // the view exist.
                            if (fragment != null && getActivity() != null && getView() != null) {
                                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                                // Adding to the back stack lets the back button at 69 on the next
                                // screen, or the system back key, return to this ward list.
                                ft.addToBackStack(null);
                                // The target container is whichever parent holds this fragment's
                                // view, so the list fragment takes this fragment's place without a
                                // hard-coded container id.
                                ft.replace(((ViewGroup) getView().getParent()).getId(), fragment);
                                ft.commit();
                            }
                        } catch (JSONException e) {
                            progressBar.setVisibility(View.GONE);
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };

        requestQueue.add(stringRequest);

    }


}
