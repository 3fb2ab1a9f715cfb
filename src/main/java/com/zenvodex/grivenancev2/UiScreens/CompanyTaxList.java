/*
 * Lists company tax assessments taken from the "halfyear" argument. Tapping one opens
 * CompanyTaxDescriptionActivity with that entry's zone, ward and bill ids padded to fixed widths.
 * onCreateView calls initComponents before getIntentData because getIntentData sets the adapter on
 * listView, which initComponents finds. The back button replaces this screen with
 * MobileNumberCompanyActivity without adding to the back stack, while a tapped item is added to
 * it.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenvodex.grivenancev2.Model.AssesseInfo;
import com.zenvodex.grivenancev2.Model.CustomListAdapter;
import com.zenvodex.grivenancev2.R;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class CompanyTaxList extends Fragment {
    ListView listView;
    private ImageView mSearchIcon;
    private ImageView backButton;
    /**
     * Shared by both click handlers, so it keeps whichever fragment was built last.
     */
    Fragment fragment = null;
    private int[] tabIcons = {R.drawable.home, R.drawable.complaint_list, R.drawable.profile, R.drawable.notification};

    /**
     * Serves as both the adapter's data and the source read by position in the item click handler.
     */
    ArrayList<AssesseInfo> halfYearDataList;
    View v;
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A view kept from an earlier call is detached from its old parent before a new one is
        // inflated.
        if (v != null) {
            container = (ViewGroup) v.getParent();
            if (container != null) {
                container.removeView(v);
            }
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
        listView=(ListView)view.findViewById(R.id.list_view);
        backButton = (ImageView) view.findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // If this constructor throws, fragment keeps its old value: null on the first
                    // click, or a description fragment built by an earlier item tap, which is then
                    // shown instead.
                    fragment = new MobileNumberCompanyActivity();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                }
                if (fragment != null) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // No back stack entry is added here, so the back key does not return to this
                    // list.
                    transaction.replace(((ViewGroup) getView().getParent()).getId(), fragment);
                    transaction.commit();
                }
            }
        });

    }
    private void getIntentData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key gives a null list, and the adapter is built with null.
            halfYearDataList = (ArrayList<AssesseInfo>) getArguments().getSerializable("halfyear");
            CustomListAdapter adapter = new CustomListAdapter(getActivity(),halfYearDataList);
            listView.setAdapter(adapter);


            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapter, View v, int position, long arg3) {

                    String name = halfYearDataList.get(position).getName();
                    String address = halfYearDataList.get(position).getSt();

                    // Zero-pad zone, ward and bill ids to their fixed widths
                    String zone = halfYearDataList.get(position).getZoneId();
                    // The zone is padded to two characters, so "5" becomes "05". Longer values are
                    // kept, and a null zone throws on length().
                    if(zone.length()==1){
                        zone = "0" + halfYearDataList.get(position).getZoneId();
                    }

                    String division = halfYearDataList.get(position).getWardId();
                    // The ward is padded to three characters: "7" becomes "007" and "12" becomes
                    // "012". Three or more characters stay as they are.
                    if (division.length() == 1) {
                        division = "00" + halfYearDataList.get(position).getWardId();
                    } else if (division.length() == 2) {
                        division = "0" + halfYearDataList.get(position).getWardId();
                    }

                    String oldBill = halfYearDataList.get(position).getBillId();
                    // The bill id is padded to five characters: "345" becomes "00345" and "9"
                    // becomes "00009". Five or more characters stay unchanged.
                    if(oldBill.length() == 4){
                        oldBill = "0" + halfYearDataList.get(position).getBillId();
                    }else if(oldBill.length() == 3){
                        oldBill = "00" + halfYearDataList.get(position).getBillId();
                    }else if(oldBill.length() == 2){
                        oldBill = "000" + halfYearDataList.get(position).getBillId();
                    }else if(oldBill.length() == 1){
                        oldBill = "0000" + halfYearDataList.get(position).getBillId();
                    }

                    // The amounts come from the entry's getHalfyears object, which must be
                    // non-null or this line throws.
                    String currentTax =  halfYearDataList.get(position).getHalfyears().getCurrTax();
                    String currentDue =  halfYearDataList.get(position).getHalfyears().getCurrTaxDue();
                    String arrearDue =  halfYearDataList.get(position).getHalfyears().getArrearDue();
                    String totalDue =  halfYearDataList.get(position).getHalfyears().getTotalBalance();
                    String propertyid = halfYearDataList.get(position).getPROPERTYID();

                    fragment = new CompanyTaxDescriptionActivity();
                    Bundle args = new Bundle();
                    args.putString("name", name);
                    args.putString("address", address);
                    args.putString("zone", zone);
                    args.putString("division", division);
                    args.putString("oldbill", oldBill);
                    args.putString("subbill","000");
                    args.putString("currentTax",currentTax);
                    args.putString("currentDue",currentDue);
                    args.putString("arrearDue",arrearDue);
                    args.putString("totalDue",totalDue);
                    args.putString("propertyid",propertyid);
                    // The tax key is set to the fixed value "cotaxlist" for every entry opened
                    // from this list.
                    args.putString("tax","cotaxlist");
                    // The whole list, not just the tapped entry, is passed on under the same key.
                    args.putSerializable("halfyear", halfYearDataList);
                    fragment.setArguments(args);

                    if (fragment != null) {
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.addToBackStack(null);
                        transaction.replace(((ViewGroup) getView().getParent()).getId(), fragment);
                        transaction.commit();
                    }
                }
            });
        }


    }
    @Override
    public void onDestroyView() {

        // As in the detail screen, an empty transaction is committed allowing state loss before
        // the view is torn down.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.commitAllowingStateLoss();

        super.onDestroyView();
    }
}
