/*
 * Fetches the flood dashboard for the saved token and turns it into a list of complaint types with
 * their counts, plus one line of text per group with its total. onCreateView binds the views and
 * then starts the GET; IonCall reports back through success or failure with the tag "groups".
 * success passes ComplaintGroupList to showGroups only when ResultStatus is "true" in any letter
 * case, and otherwise shows the server's Message. The row maps in complaintTypeList are both the
 * adapter's data and what the click listener reads, so a tapped position indexes straight into
 * that list.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvodex.grivenancev2.Helper.UserSavedPreference;
import com.zenvodex.grivenancev2.NetworkUtility.Constants;
import com.zenvodex.grivenancev2.NetworkUtility.IonCall;
import com.zenvodex.grivenancev2.NetworkUtility.ServerResponseListener;
import com.zenvodex.grivenancev2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home of the flood drawer: the flood complaint groups of the user's token with the count of each
 * complaint type, from the same service as FloodDashboard. Tapping a type opens
 * FloodComplaintZoneDetails with that type as its "first" argument.
 */
public class FloodComplaintGroup extends Fragment implements ServerResponseListener {

    private View v;
    private ListView mListView;
    private ProgressBar progressBar;
    private TextView mTotalText;
    private TextView mNoDataText;
    private UserSavedPreference userSavedPreference;
    private List<Map<String, String>> complaintTypeList;
    /**
     * Holds the last detail fragment opened from a row.
     */
    private Fragment fragment = null;

    public FloodComplaintGroup() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_flood_complaint_group, container, false);
        initComponents(v);
        connectToComplaintGroup();
        return v;
    }

    private void initComponents(View view) {
        mListView = (ListView) view.findViewById(R.id.group_list);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        mTotalText = (TextView) view.findViewById(R.id.total_text);
        mNoDataText = (TextView) view.findViewById(R.id.no_data);
        userSavedPreference = new UserSavedPreference(getActivity());
        complaintTypeList = new ArrayList<>();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                fragment = new FloodComplaintZoneDetails();
                Bundle bundle = new Bundle();
                // The row's "name" is a complaint type key from COMPLIST, passed on as "first".
                bundle.putString("first", complaintTypeList.get(position).get("name"));
                fragment.setArguments(bundle);
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.addToBackStack(null);
                // The target is the container that holds this fragment, found through the parent
                // of its root view; the back-stack entry lets back return to the groups.
                fragmentTransaction.replace(((ViewGroup) getView().getParent()).getId(), fragment);
                fragmentTransaction.commit();
            }
        });
    }

    private void connectToComplaintGroup() {
        progressBar.setVisibility(View.VISIBLE);
        IonCall call = new IonCall();
        call.setListener(this);
        // The token is appended directly to the dashboard URL.
        call.setGetnetworkCall(Constants.TEST_URL_APP_FLOODDASHBOARD + userSavedPreference.getToken(), getActivity(), "GET", "groups");
    }

    @Override
    public void success(String response, String tag) {
        // Hidden before parsing so the bar goes away even when the JSON is malformed.
        progressBar.setVisibility(View.GONE);
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("ResultStatus").equalsIgnoreCase("true")) {
                showGroups(jsonObject.getJSONArray("ComplaintGroupList"));
            } else {
                Toast.makeText(getActivity(), jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void failure() {
        // A failed call only hides the bar; the list stays as it was.
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Each group has its name (DEPTNAME), its total (key "Total " with a trailing space) and
     * COMPLIST objects whose every key is a complaint type and whose value is its count.
     */
    private void showGroups(JSONArray groupArray) throws JSONException {
        // Replaced on each response; the click listener reads this field at tap time, so it sees
        // the same list as the adapter set below.
        complaintTypeList = new ArrayList<>();
        StringBuilder totals = new StringBuilder();
        for (int i = 0; i < groupArray.length(); i++) {
            JSONObject groupObject = groupArray.getJSONObject(i);
            // One line per group, joined by newlines: groups Roads with total 4 and Drains with
            // total 2 give "Roads: Total 4" and "Drains: Total 2" on two lines.
            if (totals.length() > 0) {
                totals.append("\n");
            }
            totals.append(groupObject.getString("DEPTNAME")).append(": Total ").append(groupObject.getString("Total "));
            JSONArray compList = groupObject.getJSONArray("COMPLIST");
            for (int j = 0; j < compList.length(); j++) {
                JSONObject countObject = compList.getJSONObject(j);
                // Every key becomes its own row, so {"Water logging":"3","Tree fall":"1"} yields
                // two rows in the object's key order; types from different groups are not merged,
                // so a type in two groups shows twice.
                Iterator<String> keys = countObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Map<String, String> row = new HashMap<>();
                    row.put("name", key);
                    row.put("count", countObject.getString(key));
                    complaintTypeList.add(row);
                }
            }
        }
        mTotalText.setText(totals.toString());
        // The no-data text depends only on the row count, so it can show even when group totals
        // were written.
        mNoDataText.setVisibility(complaintTypeList.size() == 0 ? View.VISIBLE : View.GONE);
        // Each row shows the type name on its first line and its count on the second.
        SimpleAdapter adapter = new SimpleAdapter(getActivity(), complaintTypeList, android.R.layout.simple_list_item_2,
                new String[]{"name", "count"}, new int[]{android.R.id.text1, android.R.id.text2});
        mListView.setAdapter(adapter);
    }
}
