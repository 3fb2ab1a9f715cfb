/*
 * Shows the death records that match a gender and a date passed in its arguments. onCreateView
 * inflates the list layout and reads the arguments through getIntentData. initComponents then
 * binds the views and, when both values are present, calls connectToBirthServer. That method posts
 * a JSON query with Ion; its asynchronous callback turns a successful reply into BirthModel items
 * shown through BirthBaseAdapter, or shows the no-data text or a toast. The progress layout is
 * made visible before the request and hidden again in the error and reply branches.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvodex.grivenancev2.Adapter.BirthBaseAdapter;
import com.zenvodex.grivenancev2.Helper.ButtonClickListener;
import com.zenvodex.grivenancev2.Helper.NullUtility;
import com.zenvodex.grivenancev2.Model.BirthModel;
import com.zenvodex.grivenancev2.R;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeathDataList extends Fragment {
    private ListView birthListView;
    private ImageView backButton, mSearchIcon;
    private View v;
    /**
     * Filled from the "gender" and "dod" arguments; dob holds the value stored under "dod".
     */
    private String gender, dob;
    private TextView childName, noDataTextView, toolbarTitle;
    private LinearLayout progressLayout;
    private JSONObject jsonObject;
    private ProgressBar progressBar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private int[] tabIcons = {
            R.drawable.home,
            R.drawable.complaint_list,
            R.drawable.profile,
            R.drawable.notification
    };
    /**
     * Rebuilt from scratch on each reply that is parsed; the adapter receives this list.
     */
    private List<BirthModel> birthList;
    private BirthBaseAdapter baseAdapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (v != null) {
            container = (ViewGroup) v.getParent();
            if (container != null) container.removeView(v);
        }
        try {
            v = inflater.inflate(R.layout.activity_birth_list, container, false);
            // The arguments must be read before initComponents, because that method decides from
            // gender and dob whether to contact the server.
            getIntentData();
            initComponents(v);
        } catch (InflateException e) {
            e.printStackTrace();
        }
        return v;
    }

    private void getIntentData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            gender = bundle.getString("gender");
            dob = bundle.getString("dod");
        }
    }
    private void setupTabIcons() {
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(2).setIcon(tabIcons[2]);
        tabLayout.getTabAt(3).setIcon(tabIcons[3]);
    }
    private void initComponents(View view) {
        birthListView = (ListView) view.findViewById(R.id.list_view);
        childName = (TextView) view.findViewById(R.id.child_name);
        progressLayout = (LinearLayout) view.findViewById(R.id.progress_layout);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        // The shared list layout's labels are set here to death-record wording.
        childName.setText("Person Name");
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Death list");
        // Looked up in the host activity's layout, not this fragment's view.
        mSearchIcon = (ImageView) ((AppCompatActivity)getActivity()).findViewById(R.id.search_icon);
        tabLayout = (TabLayout) ((AppCompatActivity)getActivity()).findViewById(R.id.tabs);
        viewPager = (ViewPager) ((AppCompatActivity)getActivity()).findViewById(R.id.viewpager);
        backButton = (ImageView) view.findViewById(R.id.back_button);
        noDataTextView = (TextView) view.findViewById(R.id.no_data);
        // Back builds a fresh DeathActivity, so the form reopens without the earlier choices, and
        // the step is pushed onto the back stack.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = new DeathActivity();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack(null);
                transaction.replace(((ViewGroup) (getView().getParent())).getId(), fragment);
                transaction.commit();
            }
        });
        // Without both values no request is sent and the list stays empty.
        if (!NullUtility.isNull(gender) && !NullUtility.isNull(dob)) {
            connectToBirthServer();
        }
    }

    private void connectToBirthServer() {
        progressLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        try {
            // Only sex and dod carry values; the registration number and the three names go as
            // empty strings, so the query is by sex and date alone.
            jsonObject = new JSONObject();
            jsonObject.put("regno", "");
            jsonObject.put("sex", gender);
            jsonObject.put("dod", dob);
            jsonObject.put("personname", "");
            jsonObject.put("fathername", "");
            jsonObject.put("mothername", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON text is sent as a single form field named serviceinput; setTimeout takes
        // milliseconds, so the request may wait 50 seconds.
        Ion.with(this)
                .load("POST", "http://203.0.113.10:8080/callcenter/DeathCertificate_json.jsp")
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("serviceinput", String.valueOf(jsonObject))
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        // A transport failure or timeout arrives as e; the spinner is hidden and a
                        // toast shown before returning.
                        if (e != null) {
                            e.printStackTrace();
                            progressLayout.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), "Connection Error", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (result != null) {
                            String jsonString = "";
                            // Only status 200 is parsed; the body must be a JSON object whose
                            // ResultStatus string is "true" for records to be read.
                            if (result.getHeaders().code() == 200) {
                                jsonString = result.getResult();
                                try {
                                    JSONObject jsonObject = new JSONObject(jsonString);
                                    birthList = new ArrayList<>();
                                    // getString and getJSONArray throw JSONException when a key is
                                    // missing. So a reply lacking ResultStatus, DEATH, or any one
                                    // field in any record lands in the catch below, which shows
                                    // the no-data text instead of any rows.
                                    if (jsonObject.getString("ResultStatus").equals("true")) {
                                        JSONArray jsonArray = jsonObject.getJSONArray("DEATH");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                            // Death records reuse BirthModel: the person's name
                                            // goes into the child-name field and DOD into the dob
                                            // field, and the shared adapter displays them from
                                            // there.
                                            BirthModel birthModel = new BirthModel();
                                            birthModel.setChildName(jsonObject1.getString("DEATHPERSONNAME"));
                                            birthModel.setFatherName(jsonObject1.getString("FATHERNAME"));
                                            birthModel.setGender(jsonObject1.getString("SEX"));
                                            birthModel.setDob(jsonObject1.getString("DOD"));
                                            birthModel.setEnglishUrl(jsonObject1.getString("ENGLISHURL"));
                                            birthModel.setRegistrationNo(jsonObject1.getString("REGNO"));
                                            birthList.add(birthModel);
                                        }
                                    } else {
                                        // A ResultStatus other than "true" shows the no-data text
                                        // and returns before any adapter is set. A "true" reply
                                        // with an empty DEATH array instead sets an empty adapter
                                        // and leaves the no-data text unchanged.
                                        noDataTextView.setVisibility(View.VISIBLE);
                                        progressBar.setVisibility(View.GONE);
                                        progressLayout.setVisibility(View.GONE);
                                        return;
                                    }
                                    baseAdapter = new BirthBaseAdapter(
                                            getActivity(),
                                            birthList,
                                            new ButtonClickListener() {
                                                @Override
                                                public void onBtnClick(int position) {
                                                }
                                            }
                                    );
                                    birthListView.setAdapter(baseAdapter);
                                    baseAdapter.notifyDataSetChanged();
                                    progressLayout.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.GONE);
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                    noDataTextView.setVisibility(View.VISIBLE);
                                    progressLayout.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.GONE);
                                }
                            } else if (result.getHeaders().code() == 500) {
                                Toast.makeText(getActivity(), "Server Id Error", Toast.LENGTH_SHORT).show();
                            } else if (result.getHeaders().code() == 400) {
                                Toast.makeText(getActivity(), "Connection Validation Error", Toast.LENGTH_SHORT).show();
                            } else if (result.getHeaders().code() == 404) {
                                Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();
                            }else if (result.getHeaders().code() == 401) {
                                Toast.makeText(getActivity(), "Unauthorised Person", Toast.LENGTH_SHORT).show();
                            }else if (result.getHeaders().code() == 201) {
                                Toast.makeText(getActivity(), "Connection Error", Toast.LENGTH_SHORT).show();
                            }else if (result.getHeaders().code() == 408) {
                                Toast.makeText(getActivity(), "Time out Error", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), "Connection Error", Toast.LENGTH_SHORT).show();
                            }
                            // Every non-200 reply hides the spinner here, after its toast.
                            if (result.getHeaders().code() != 200) {
                                progressLayout.setVisibility(View.GONE);
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }
    @Override
    public void onDestroyView() {
        getActivity().getSupportFragmentManager().beginTransaction().commitAllowingStateLoss();
        super.onDestroyView();
    }
}
