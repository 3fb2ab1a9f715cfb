/*
 * Second step of a staged attendance entry: it takes the permanent-category values passed in its
 * arguments, collects three NMR counts (available, present, absent) from its own fields, and on a
 * button press hands all of them to the next step. getBundleData must run before the click handler
 * reads the stored strings, so onCreateView calls it first. The click handler checks the
 * carried-over values, then the new fields, and only then builds the arguments bundle, swaps in
 * NULMRFragment through replaceFragment and recolours the category labels.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvodex.grivenancev2.Helper.NullUtility;
import com.zenvodex.grivenancev2.R;

public class NMRFragment extends Fragment {
    EditText available,present,absent;
    RecyclerView recyclerView;
    TextView permanent,nmr,nulm;
    TabLayout tab;
    Activity activity;
    MainActivity main;
    /**
     * Values read from the arguments bundle; they stay null when no arguments were set, so the
     * click handler then always takes the permanent-category error branch.
     */
    String availableper, presentper, doingdutyper, weekoffper, authoper, unauthoper,zone,division,date;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity=getActivity();
        main=new MainActivity();
        View view = inflater.inflate(R.layout.activity_nmr_fragment, null);
        getBundleData();
        final Button button = view.findViewById(R.id.register_button);
        // These three labels are looked up in the activity's view hierarchy, not in the layout
        // inflated above, so they must exist in the activity's layout.
        permanent = getActivity().findViewById(R.id.permanent);
        nmr = getActivity().findViewById(R.id.nmr);
        nulm = getActivity().findViewById(R.id.nulm);
        available=view.findViewById(R.id.available);
        present=view.findViewById(R.id.present);
        absent=view.findViewById(R.id.absent);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Carried-over values are checked before the NMR fields, so a missing permanent
                // value shows its own message even when the NMR fields are also blank.
                if(!NullUtility.isNull(date) && !NullUtility.isNull(zone) && !NullUtility.isNull(division) && !NullUtility.isNull(availableper)&& !NullUtility.isNull(presentper)
                        && !NullUtility.isNull(doingdutyper)&& !NullUtility.isNull(weekoffper)&& !NullUtility.isNull(authoper)&& !NullUtility.isNull(unauthoper)){
                    if(!NullUtility.isNull(available.getText().toString()) && !NullUtility.isNull(present.getText().toString()) && !NullUtility.isNull(absent.getText().toString())){
                        Fragment fragment = new NULMRFragment();
                        Bundle args = new Bundle();
                        args.putString("date", date);
                        args.putString("zone", zone);
                        args.putString("division", division);
                        // Keys must match those read by NULMRFragment.getBundleData, including the
                        // spelling "doinduty"; a mismatched key arrives there as null and blocks
                        // its submit.
                        args.putString("available", availableper);
                        args.putString("present", presentper);
                        args.putString("availablenmr", available.getText().toString());
                        args.putString("presentnmr", present.getText().toString());
                        args.putString("absentnmr", absent.getText().toString());
                        args.putString("doinduty", doingdutyper);
                        args.putString("weekoff", weekoffper);
                        args.putString("authorizedab", authoper);
                        args.putString("unauthorizedab", unauthoper);
                        fragment.setArguments(args);
                        replaceFragment(fragment);
                        // Colouring the NULM label dark red and the other two black marks NULM as
                        // the current step in the activity's header.
                        permanent.setTextColor(getResources().getColor(android.R.color.black));
                        nulm.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                        nmr.setTextColor(getResources().getColor(android.R.color.black));
                    }
                    else{
                        Toast.makeText(getActivity(),"Please fill out the fields",Toast.LENGTH_SHORT).show();

                    }
                }
                else{
                    Toast.makeText(getActivity(),"Please Fill Out the Permanent Category Fields",Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }
    private void getBundleData() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            availableper = bundle.getString("available");
            presentper = bundle.getString("present");
            doingdutyper = bundle.getString("doinduty");
            weekoffper = bundle.getString("weekoff");
            authoper = bundle.getString("authorizedab");
            unauthoper = bundle.getString("unauthorizedab");
            zone=bundle.getString("zone");
            division=bundle.getString("division");
            date=bundle.getString("date");

        }
    }
    /**
     * Replaces the content of frame_container without adding a back-stack entry.
     */
    public void replaceFragment(Fragment someFragment) {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.frame_container, someFragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }




}
