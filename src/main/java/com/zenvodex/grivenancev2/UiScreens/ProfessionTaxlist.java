/*
 * Fragment that lists the profession tax assessees passed in its arguments and opens a detail
 * screen for the tapped one. onCreateView detaches any earlier view kept in v, inflates a new one,
 * wires the back button and loads the halfyear1 list from the arguments into the adapter. A tap
 * builds zero-padded codes from the chosen AssesseInfo and passes them, together with the whole
 * list, to ProfessionalDescriptionScreen.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenvodex.grivenancev2.Adapter.CustomListAdapterProfession;
import com.zenvodex.grivenancev2.Model.AssesseInfo;
import com.zenvodex.grivenancev2.R;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class ProfessionTaxlist extends Fragment {
    private ImageView backButton;
    private ImageView mSearchIcon;
    /**
     * Read from the halfyear1 argument; the adapter and the click handler both index into this
     * same list.
     */
    ArrayList<AssesseInfo> halfYearDataList;
    ListView listView;
    /**
     * Last inflated root view, kept across onCreateView calls.
     */
    View v;
    Fragment fragment = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A previous view that is still attached is removed from its parent first; container is
        // then reassigned to that parent, or null when there is none, and is used only for layout
        // params because attachToRoot is false.
        if (v != null) {
            container = (ViewGroup) v.getParent();
            if (container != null) {
                container.removeView(v);
            }
        }

        try {
            v = inflater.inflate(R.layout.activity_profession_taxlist, container, false);
            initComponents(v);
            // getIntentData must run after initComponents, because it sets the adapter on the
            // listView found there.
            getIntentData();
        } catch (InflateException e) {
            // On an inflation failure the stack trace is logged and the previous v, or null, is
            // returned.
            e.printStackTrace();
        }

        return v;
    }

    private void initComponents(View view) {
        listView = (ListView)view.findViewById(R.id.list_view_profession);
        backButton = (ImageView) view.findViewById(R.id.back_button);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The constructor can throw XmlPullParserException; then fragment keeps its
                    // earlier value, which is null on a first click, so no transaction is made.
                    fragment = new MobileNumberProfessionalActivity();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                }

                if (fragment != null) {
                    FragmentTransaction fragmentTransaction =
                            getActivity().getSupportFragmentManager().beginTransaction();
                    // No back-stack entry, so going back to the mobile-number fragment replaces
                    // this list outright.
                    fragmentTransaction.replace(((ViewGroup) getView().getParent()).getId(), fragment);
                    fragmentTransaction.commit();
                }
            }
        });
    }

    private void getIntentData() {
        Bundle bundle = getArguments();
        // Without arguments, no adapter is set and the list stays empty.
        if (bundle != null) {
            halfYearDataList = (ArrayList<AssesseInfo>) bundle.getSerializable("halfyear1");
            CustomListAdapterProfession customListAdapter = new CustomListAdapterProfession(getActivity(), halfYearDataList);
            listView.setAdapter(customListAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    String Assessee = halfYearDataList.get(i).getName();
                    String address = halfYearDataList.get(i).getSt();
                    String Zone = halfYearDataList.get(i).getZoneId();
                    String profid = halfYearDataList.get(i).getPROFID();
                    // Codes are left-padded with zeros to fixed widths: zone to 2 digits, ward to
                    // 3 and bill id to 5. For example zone 7, ward 12 and bill 345 become 07, 012
                    // and 00345. Longer values and empty strings pass through unchanged.
                    if (Zone.length() == 1) {
                        Zone = "0" + halfYearDataList.get(i).getZoneId();
                    }
                    String Division = halfYearDataList.get(i).getWardId();
                    if (Division.length() == 1) {
                        Division = "00" + halfYearDataList.get(i).getWardId();
                    } else if (Division.length() == 2) {
                        Division = "0" + halfYearDataList.get(i).getWardId();
                    }
                    String Unique = halfYearDataList.get(i).getBillId();
                    if (Unique.length() == 4) {
                        Unique = "0" + halfYearDataList.get(i).getBillId();
                    } else if (Unique.length() == 3) {
                        Unique = "00" + halfYearDataList.get(i).getBillId();
                    } else if (Unique.length() == 2) {
                        Unique = "000" + halfYearDataList.get(i).getBillId();
                    } else if (Unique.length() == 1) {
                        Unique = "0000" + halfYearDataList.get(i).getBillId();
                    }
                    String Category = halfYearDataList.get(i).getCategoryName();
                    // The four amounts come from the assessee's half-year record and are passed on
                    // as strings.
                    String currentTax = halfYearDataList.get(i).getHalfyear().getCurrTax();
                    String currentDue = halfYearDataList.get(i).getHalfyear().getCurrTaxDue();
                    String arrearDue = halfYearDataList.get(i).getHalfyear().getArrearDue();
                    String totalDue = halfYearDataList.get(i).getHalfyear().getTotalBalance();
                    Fragment fragment;
                    fragment = new ProfessionalDescriptionScreen();
                    Bundle args = new Bundle();
                    args.putString("name", Assessee);
                    args.putString("address", address);
                    args.putString("zone", Zone);
                    args.putString("division", Division);
                    args.putString("uniquecode", Unique);
                    args.putString("categorycode", Category);
                    args.putString("currentTax", currentTax);
                    args.putString("currentDue", currentDue);
                    args.putString("arrearDue", arrearDue);
                    args.putString("totalDue", totalDue);
                    // tax is set to protaxlist, and the full list is forwarded under the same
                    // halfyear1 key this fragment reads.
                    args.putString("tax", "protaxlist");
                    args.putString("profid", profid);
                    args.putSerializable("halfyear1",halfYearDataList);
                    fragment.setArguments(args);

                    FragmentTransaction fragmentTransaction =
                            getActivity().getSupportFragmentManager().beginTransaction();
                    // Added to the back stack, so pressing Back on the detail screen returns to
                    // this list.
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.replace(((ViewGroup) getView().getParent()).getId(), fragment);
                    fragmentTransaction.commit();

                }
            });
        }
    }
}
