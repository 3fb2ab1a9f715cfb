/*
 * Shows a property tax assessment in fixed text fields, filling them from the string arguments the
 * caller put in the fragment's Bundle. Tapping the back image pops the fragment back stack.
 * onCreateView inflates the layout and hands the root to initComponents, which wires the back
 * button first and then copies each argument into its field.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvodex.grivenancev2.R;

/**
 * Property tax payment: shows the assessment and the amounts the description or detail screen
 * hands over in its arguments. Back returns to that screen through the back stack.
 */
public class PaymentActivity extends Fragment {

    /**
     * Root of the inflated layout, kept for the life of the view and returned from onCreateView.
     */
    private View v;
    private ImageView mBackButton;

    /**
     * Android recreates fragments through this public no-argument constructor, so the data has to
     * come through setArguments, not constructor parameters.
     */
    public PaymentActivity() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_payment, container, false);
        initComponents(v);
        return v;
    }

    private void initComponents(View view) {
        mBackButton = (ImageView) view.findViewById(R.id.back_button);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        // With no arguments every field keeps the text its layout gives it. When arguments are
        // present, the bill field joins two keys with a hyphen, so oldbill "104" and subbill "2"
        // show as "104-2".
        Bundle bundle = getArguments();
        if (bundle != null) {
            ((TextView) view.findViewById(R.id.name_value)).setText(bundle.getString("name"));
            ((TextView) view.findViewById(R.id.property_id_value)).setText(bundle.getString("propertyid"));
            ((TextView) view.findViewById(R.id.address_value)).setText(bundle.getString("address"));
            ((TextView) view.findViewById(R.id.zone_value)).setText(bundle.getString("zone"));
            ((TextView) view.findViewById(R.id.division_value)).setText(bundle.getString("division"));
            ((TextView) view.findViewById(R.id.bill_value)).setText(bundle.getString("oldbill") + "-" + bundle.getString("subbill"));
            ((TextView) view.findViewById(R.id.current_tax_value)).setText(bundle.getString("currentTax"));
            ((TextView) view.findViewById(R.id.current_due_value)).setText(bundle.getString("currentDue"));
            ((TextView) view.findViewById(R.id.arrear_due_value)).setText(bundle.getString("arrearDue"));
            ((TextView) view.findViewById(R.id.total_due_value)).setText(bundle.getString("totalDue"));
        }
    }
}
