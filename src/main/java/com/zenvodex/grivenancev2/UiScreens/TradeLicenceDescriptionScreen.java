/*
 * Shows one trade licence's holder name, address and tax amounts, all received as strings in the
 * fragment's arguments. onCreateView copies the arguments into fields and then binds them to the
 * text views of the inflated layout. Two links leave the screen. The back arrow opens
 * TradeLicenceActivity. The details link opens ReceiptDetailActivity and forwards the same values
 * in a new bundle.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvodex.grivenancev2.R;

public class TradeLicenceDescriptionScreen extends Fragment {

    /**
     * Each field is filled by getBundleData and stays null when its key is missing. licenceNo and
     * licenceId are never displayed; they are only forwarded to the receipt screen.
     */
    private String name, address, licenceNo, currentTax, currentDue, arrearDue;
    private String totalDue, zone, division, licenceId;

    private TextView addressText, nameText, viewDetails, currentTaxText, currentTaxDueText, arrearTaxDueText, totalTaxDueText;
    private TextView toolbarTitle;

    private ImageView backButton;
    /**
     * The root view is kept across onCreateView calls. If an earlier one is still attached to a
     * parent, it is detached before a new one is inflated.
     */
    private View v;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (v != null) {
            container = (ViewGroup) v.getParent();
            if (container != null) {
                container.removeView(v);
            }
        }
        try {
            // The view is inflated with attachToRoot false because the fragment framework adds the
            // returned view itself. getBundleData must run before initComponents, since binding
            // copies the fields into the views.
            v = inflater.inflate(R.layout.activity_property_tax_description, container, false);
            getBundleData();
            initComponents(v);
        }catch (InflateException e){
            e.printStackTrace();
        }

        return v;
    }

    private void initComponents(final View v) {
        nameText = (TextView) v.findViewById(R.id.name_value);
        addressText = (TextView) v.findViewById(R.id.address_value);
        viewDetails = (TextView) v.findViewById(R.id.view_details);
        currentTaxText = (TextView) v.findViewById(R.id.current_tax_value);
        currentTaxDueText = (TextView) v.findViewById(R.id.current_tax_due_value);
        arrearTaxDueText = (TextView) v.findViewById(R.id.arrear_due_value);
        totalTaxDueText = (TextView) v.findViewById(R.id.Total_due_value);
        toolbarTitle = (TextView) v.findViewById(R.id.toolbar_title);

        toolbarTitle.setText("Trade Licence");

        nameText.setText(name);
        addressText.setText(address);
        currentTaxText.setText(currentTax);
        currentTaxDueText.setText(currentDue);
        arrearTaxDueText.setText(arrearDue);
        totalTaxDueText.setText(totalDue);

        backButton = (ImageView) v.findViewById(R.id.back_button);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new screen replaces the container that currently holds this view.
                // addToBackStack(null) lets the system back key return here.
                Fragment mFragment = new TradeLicenceActivity();
                FragmentManager mFragmentManager;
                FragmentTransaction mFragmentTransaction;
                mFragmentManager = getActivity().getSupportFragmentManager();
                mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.addToBackStack(null);
                mFragmentTransaction.replace(((ViewGroup)getView().getParent()).getId(), mFragment);
                mFragmentTransaction.commit();
            }
        });

        viewDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment mFragment = new ReceiptDetailActivity();
                FragmentManager mFragmentManager;
                FragmentTransaction mFragmentTransaction;
                mFragmentManager = getActivity().getSupportFragmentManager();
                mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.addToBackStack(null);

                // These keys match the ones getBundleData reads, so the receipt screen receives
                // exactly the values this screen was given. "flag" set to "trade" is the only
                // value added here.
                Bundle bundle = new Bundle();
                bundle.putString("name", name);
                bundle.putString("address", address);
                bundle.putString("currentTax", currentTax);
                bundle.putString("currentDue", currentDue);
                bundle.putString("arrearDue", arrearDue);
                bundle.putString("totalDue", totalDue);
                bundle.putString("licenceNo", licenceNo);
                bundle.putString("licenceId", licenceId);
                bundle.putString("flag", "trade");

                mFragment.setArguments(bundle);

                mFragmentTransaction.replace(((ViewGroup)getView().getParent()).getId(), mFragment);
                mFragmentTransaction.commit();
            }
        });
    }

    /**
     * With no arguments at all, every value stays null and the views show no text from them.
     */
    private void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle!= null){
            name = bundle.getString("name");
            address = bundle.getString("address");
            licenceNo = bundle.getString("licenceNo");
            licenceId = bundle.getString("licenceId");
            currentTax = bundle.getString("currentTax");
            currentDue = bundle.getString("currentDue");
            arrearDue = bundle.getString("arrearDue");
            totalDue = bundle.getString("totalDue");

        }

    }
}
