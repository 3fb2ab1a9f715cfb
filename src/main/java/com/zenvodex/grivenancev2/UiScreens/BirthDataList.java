/*
 * Looks up and lists the birth records for a gender and a date of birth handed in as fragment
 * arguments. onCreateView inflates the layout and reads the arguments. initComponents then binds
 * the views and, when both values are present, starts connectToBirthServer. That method builds a
 * JSON query and posts it as a form field through Ion. Its callback fills the ListView with
 * BirthModel rows through a BirthBaseAdapter, or shows the no-data text or a toast, and hides the
 * progress views. The back image pushes a new BirthActivity in place of this fragment.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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

public class BirthDataList extends Fragment {

    private View v;
    private String gender,dob;
    private ListView birthListView;
    private JSONObject jsonObject;
    private String jsonString;
    private List<BirthModel> birthList;
    private BirthBaseAdapter baseAdapter;
    private ImageView mSearchIcon,backButton;
    private LinearLayout progressLayout;
    private ProgressBar progressBar;
    private TextView noDataTextView;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private int[] tabIcons = {
            R.drawable.home,
            R.drawable.complaint_list,
            R.drawable.profile,
            R.drawable.notification,
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view kept from an earlier creation is detached from its old parent before a new one is
        // inflated, since a View can have only one parent.
        if(v != null) {
            container = (ViewGroup) v.getParent();

            if (container != null) {
                container.removeView(v);
            }
        }
        try{
            v = inflater.inflate(R.layout.activity_birth_list, container, false);
            // getIntentData must run before initComponents, because initComponents checks gender
            // and dob to decide whether to send the request.
            getIntentData();
            initComponents(v);
        }catch (InflateException e){
            e.printStackTrace();
        }
        return v;
    }


    /**
     * With no arguments bundle, gender and dob stay null and the request is never sent.
     */
    private void getIntentData(){
        if(getArguments() != null){
            gender = getArguments().getString("gender");
            dob = getArguments().getString("dob");
        }
    }
    private void initComponents(View v){
        birthListView = (ListView)v.findViewById(R.id.list_view);
        backButton = (ImageView)v.findViewById(R.id.back_button);
        progressLayout = (LinearLayout)v.findViewById(R.id.progress_layout);
        progressBar = (ProgressBar)v.findViewById(R.id.progress_bar);
        noDataTextView = (TextView)v.findViewById(R.id.no_data);
        mSearchIcon = (ImageView)((AppCompatActivity) getActivity()).findViewById(R.id.search_icon);
        tabLayout = (TabLayout)((AppCompatActivity) getActivity()).findViewById(R.id.tabs);
        viewPager = (ViewPager)((AppCompatActivity) getActivity()).findViewById(R.id.viewpager);

        // Back pushes a fresh BirthActivity instead of popping the back stack, so the form's
        // earlier gender and date choices are not carried over.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new BirthActivity();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.replace(((ViewGroup) getView().getParent()).getId(), fragment);
                fragmentTransaction.commit();
            }
        });
        // A missing gender or dob leaves the list empty and shows neither progress nor the no-data
        // text.
        if(!NullUtility.isNull((gender)) && !NullUtility.isNull((dob))){
            connectToBirthServer();
        }

    }

    private void setupTabIcons() {
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(2).setIcon(tabIcons[2]);
        tabLayout.getTabAt(3).setIcon(tabIcons[3]);
    }



    private void connectToBirthServer(){
        // The progress views are shown before the request; the callback hides them once a reply or
        // error arrives.
        progressLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // Expects dob as dd/MM/yyyy; the limit of 3 gives at most three parts, e.g. "05/03/2001"
        // gives "05", "03", "2001". A value with fewer than two slashes makes the indexing below
        // throw. The parts feed only the log line.
        String[] separated = dob.split("/", 3);
        String firstValue = separated[0];
        String secondValue = separated[1];
        String thirdValue = "20"+separated[2];
        Log.e("dob1",firstValue+","+secondValue+","+thirdValue);
        try {
            // regno and the three name fields are sent as empty strings, so only sex and dob carry
            // values in the query.
            jsonObject = new JSONObject();
            jsonObject.put("regno", "");
            jsonObject.put("sex", gender);
            jsonObject.put("dob", dob);
            jsonObject.put("childname","");
            jsonObject.put("fathername","");
            jsonObject.put("mothername","");
            Log.e("dob",String.valueOf(jsonObject).replace("\\",""));
            // JSONObject.toString escapes "/" as "\/", so "05/03/2001" appears as "05\/03\/2001";
            // removing backslashes gives plain slashes again. jsonString is used only for logging,
            // and the body below sends the unstripped String.valueOf(jsonObject).
            jsonString = String.valueOf(jsonObject).replace("\\","");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("json: ",jsonString);
        // setTimeout takes milliseconds, so 50 * 1000 waits 50 seconds. The query travels as the
        // form field serviceinput, which matches the form-urlencoded Content-Type header.
        Ion.with(getActivity()).load("POST", "http://203.0.113.10:8080/callcenter/BirthCertificate_json.jsp?")
                .setTimeout(50 * 1000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("serviceinput", String.valueOf(jsonObject)).asString().withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        // A reply that arrives after the screen was left has nothing to update.
                        if (getActivity() == null) {
                            return;
                        }
                        // A non-null exception means the request itself failed, e.g. no connection
                        // or a timeout; the toast takes progressLayout's context.
                        if (e != null) {
                            e.printStackTrace();
                            progressLayout.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(progressLayout.getContext(), "Connection Error", Toast.LENGTH_SHORT).show();

                        } else if (result != null) {
                            // Only status 200 is parsed. The body must be a JSON object whose
                            // ResultStatus is the string "true" for rows to be read; any other
                            // value shows the no-data text.
                            if (result.getHeaders().code() == 200) {
                                String outputResult = result.getResult();
                                try {
                                    JSONObject jsonObject = new JSONObject(outputResult);

                                    // birthList is replaced on each successful reply rather than
                                    // added to, so rows from an earlier request do not pile up.
                                    birthList = new ArrayList<>();
                                    if (jsonObject.getString("ResultStatus").equals("true")) {
                                        JSONArray jsonArray = jsonObject.getJSONArray("BIRTH");

                                        // Each BIRTH entry must carry all six keys. A missing key
                                        // makes getString throw, and the catch below shows the
                                        // no-data text instead of a partial list.
                                        for(int i=0;i<jsonArray.length();i++){
                                            JSONObject birthObject = jsonArray.getJSONObject(i);
                                            BirthModel birthsModel = new BirthModel();
                                            birthsModel.setChildName(birthObject.getString("CHILDNAME"));
                                            birthsModel.setFatherName(birthObject.getString("FATHERNAME"));
                                            birthsModel.setGender(birthObject.getString("SEX"));
                                            birthsModel.setDob(birthObject.getString("DOB"));
                                            birthsModel.setEnglishUrl(birthObject.getString("ENGLISHURL"));
                                            birthsModel.setRegistrationNo(birthObject.getString("REGNO"));
                                            birthList.add(birthsModel);
                                        }

                                        // A new adapter is built for each reply and bound to the
                                        // list view before the progress views are hidden.
                                        baseAdapter = new BirthBaseAdapter(getActivity(), birthList, new ButtonClickListener() {
                                            @Override
                                            public void onBtnClick(int position) {

                                            }
                                        });
                                        birthListView.setAdapter(baseAdapter);
                                        baseAdapter.notifyDataSetChanged();
                                        progressLayout.setVisibility(View.GONE);
                                        progressBar.setVisibility(View.GONE);
                                    }else {
                                        noDataTextView.setVisibility(View.VISIBLE);
                                        progressBar.setVisibility(View.GONE);
                                        progressLayout.setVisibility(View.GONE);
                                    }
                                } catch (JSONException ex) {
                                    ex.printStackTrace();
                                    noDataTextView.setVisibility(View.VISIBLE);
                                    progressLayout.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.GONE);
                                }

                            } else if (result.getHeaders().code() == 500) {

                                // Non-200 codes only show a toast here; the shared check after
                                // this chain hides the progress views for all of them.
                                Toast.makeText(getActivity(), "Server Id Error", Toast.LENGTH_SHORT).show();

                            } else if (result.getHeaders().code() == 400) {

                                Toast.makeText(getActivity(), "Connection Validation Error", Toast.LENGTH_SHORT).show();

                            } else if (result.getHeaders().code() == 404) {

                                Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();

                            } else if (result.getHeaders().code() == 401) {

                                Toast.makeText(getActivity(), "Unauthorised Person", Toast.LENGTH_SHORT).show();

                            } else if (result.getHeaders().code() == 201) {

                                Toast.makeText(getActivity(), "Connection Error", Toast.LENGTH_SHORT).show();

                            }else if (result.getHeaders().code() == 408) {

                                Toast.makeText(getActivity(), "Time out Error", Toast.LENGTH_SHORT).show();

                            } else {

                                Toast.makeText(progressLayout.getContext(), "Connection Error", Toast.LENGTH_SHORT).show();

                            }
                            // For 200 the parsing branches above hide progress themselves, so this
                            // test covers every other status code.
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
        // Commits an empty transaction with commitAllowingStateLoss, which does not throw if the
        // activity has already saved its state, then lets the fragment tear down its view.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.commitAllowingStateLoss();
        super.onDestroyView();
    }

}
