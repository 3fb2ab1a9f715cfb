/*
 * Displays a list of assessee records passed in under the "halfyear" argument and opens a detail
 * fragment for the tapped record. onCreateView inflates the layout, initComponents binds the views
 * and shows the progress indicator, and then getIntentData fills the list and hides that
 * indicator; this order matters because getIntentData uses the views bound first. A tap formats
 * the zone, ward and bill ids into fixed-width strings and passes them, with the record's tax
 * figures, to PropertyTaxDescriptionActivity. The back button swaps in
 * MobileNumberPropertyActivity.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.zenvodex.grivenancev2.Model.AssesseInfo;
import com.zenvodex.grivenancev2.Model.CustomListAdapter;
import com.zenvodex.grivenancev2.R;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class TaxList extends Fragment {
    View v;
    ProgressBar progressBar;
    LinearLayout progressLayout;
    /**
     * Holds the fragment most recently chosen by a click; both the back button and list taps write
     * to it.
     */
    Fragment fragment = null;
    private ImageView backButton;
    private int[] tabIcons = {
            R.drawable.home,
            R.drawable.complaint_list,
            R.drawable.profile,
            R.drawable.notification
    };
    ArrayList<AssesseInfo> halfYearDataList;
    ListView listView;
    private ImageView mSearchIcon;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When a view from an earlier creation still exists, it is detached from its old parent,
        // and that parent becomes the container passed to the inflater; a new view is then
        // inflated and replaces v.
        if (v != null) {
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null)
                parent.removeView(v);
            container = parent;
        }
        try {
            v = inflater.inflate(R.layout.activity_tax_list, container, false);
            initComponents(v);
            getIntentData();
        } catch (InflateException e) {
            e.printStackTrace();
        }
        return v;
    }

    private void initComponents(View view) {
        listView = view.findViewById(R.id.list_view);
        backButton = view.findViewById(R.id.back_button);
        progressLayout = view.findViewById(R.id.progress_layouttax);
        progressBar = view.findViewById(R.id.progress_bar_mobiletax);

        // The progress indicator stays visible until getIntentData finds arguments; with no
        // arguments it is never hidden and the list never gets an adapter.
        progressBar.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the MobileNumberPropertyActivity constructor throws, fragment keeps whatever
                // it held before, and the transaction runs only when that value is non-null.
                try {
                    fragment = new MobileNumberPropertyActivity();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                }
                if (fragment != null) {
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    // Replaces whatever sits in the container holding this fragment's view; no
                    // back stack entry is added, so back does not return here.
                    ft.replace(((ViewGroup) (getView().getParent())).getId(), fragment);
                    ft.commit();
                }
            }
        });
    }

    private void getIntentData() {
        Bundle args = this.getArguments();

        if (args != null) {
            // The cast expects the serialized value to be an ArrayList of AssesseInfo; the same
            // list instance feeds both the adapter and the click handler.
            halfYearDataList = (ArrayList<AssesseInfo>) args.getSerializable("halfyear");
            CustomListAdapter adapter = new CustomListAdapter(getActivity(), halfYearDataList);
            listView.setAdapter(adapter);
            progressBar.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String name = halfYearDataList.get(position).getName();
                    String st = halfYearDataList.get(position).getSt();

                    //Zone Id
                    String zoneId = halfYearDataList.get(position).getZoneId();
                    // Pads the zone id to two characters, so "7" becomes "07"; ids of any other
                    // length, including empty ones, pass through unchanged.
                    if (zoneId.length() == 1) {
                        zoneId = "0" + halfYearDataList.get(position).getZoneId();
                    } else {
                        zoneId = halfYearDataList.get(position).getZoneId();
                    }

                    //Ward Id
                    String wardId = halfYearDataList.get(position).getWardId();
                    // Pads the ward id to three characters: "5" gives "005" and "45" gives "045".
                    if (wardId.length() == 1) {
                        wardId = "00" + "" + halfYearDataList.get(position).getWardId();
                    } else if (wardId.length() == 2) {
                        wardId = "0" + "" + halfYearDataList.get(position).getWardId();
                    } else {
                        wardId = halfYearDataList.get(position).getWardId();
                    }

                    //Bill Id
                    String billId = halfYearDataList.get(position).getBillId();
                    // Pads the bill id to five characters by prepending zeros, so "123" becomes
                    // "00123"; ids of five or more characters, or empty ones, stay as they are.
                    if (billId.length() == 4) {
                        billId = "0" + "" + halfYearDataList.get(position).getBillId();
                    } else if (billId.length() == 3) {
                        billId = "00" + "" + halfYearDataList.get(position).getBillId();
                    } else if (billId.length() == 2) {
                        billId = "000" + "" + halfYearDataList.get(position).getBillId();
                    } else if (billId.length() == 1) {
                        billId = "0000" + "" + halfYearDataList.get(position).getBillId();
                    } else {
                        billId = halfYearDataList.get(position).getBillId();
                    }

                    String currTax = halfYearDataList.get(position).getHalfyears().getCurrTax();
                    String currTaxDue = halfYearDataList.get(position).getHalfyears().getCurrTaxDue();
                    String arrearDue = halfYearDataList.get(position).getHalfyears().getArrearDue();
                    String totalBalance = halfYearDataList.get(position).getHalfyears().getTotalBalance();

                    //Property id
                    String propertyid = halfYearDataList.get(position).getPROPERTYID();

                    fragment = new PropertyTaxDescriptionActivity();
                    Bundle args = new Bundle();
                    args.putString("name", name);
                    args.putString("address", st);
                    args.putString("zone", zoneId);
                    args.putString("division", wardId);
                    args.putString("oldbill", billId);
                    // The sub-bill number is sent as "000" whichever record is tapped.
                    args.putString("subbill", "000");
                    args.putString("currentTax", currTax);
                    args.putString("currentDue", currTaxDue);
                    args.putString("arrearDue", arrearDue);
                    args.putString("totalDue", totalBalance);
                    args.putString("propertyid", propertyid);
                    // The "tax" flag and the whole list under "halfyear" go along with the single
                    // record, so the receiving fragment gets both the tapped values and the list
                    // they came from.
                    args.putString("tax", "taxlist");
                    args.putSerializable("halfyear", halfYearDataList);
                    fragment.setArguments(args);
                    if (fragment != null) {
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        // Unlike the back button, this transaction is added to the back stack, so
                        // back returns to the list.
                        ft.addToBackStack(null);
                        ft.replace(((ViewGroup) (getView().getParent())).getId(), fragment);
                        ft.commit();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        // Commits an empty transaction with commitAllowingStateLoss, which does not throw once the
        // activity's state has been saved, before the view is torn down.
        getActivity().getSupportFragmentManager().beginTransaction().commitAllowingStateLoss();
        super.onDestroyView();
    }
}
