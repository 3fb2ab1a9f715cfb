/*
 * Offers a property-tax search menu with three actions. Back goes to HomeFragment, the mobile
 * button opens mobile-number search and the bill button opens bill search. Each click creates the
 * target fragment and replaces this one inside the same parent container, adding the change to the
 * back stack. replaceFragment offers a separate route: it returns to an existing back-stack entry
 * for the fragment's class, and adds a tagged, fading transaction only when no such entry or
 * tagged fragment exists.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvodex.grivenancev2.R;
import com.zenvodex.grivenancev2.Utils.MyButton;
import com.zenvodex.grivenancev2.Utils.MyTextView;

import org.xmlpull.v1.XmlPullParserException;

public class PropertySearchActivity extends android.support.v4.app.Fragment {
    private ImageView backButton;
    private MyButton mobileButton, billButton;
    private MyTextView toolbarTitle,zoneId,selector,hints;
    private android.support.v7.widget.Toolbar toolbar;
    /**
     * Shared by all three click handlers; each click overwrites it with the newly created target
     * fragment.
     */
    private Fragment fragment = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_property_search, container, false);
        toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        backButton = (ImageView) v.findViewById(R.id.back_button);
        toolbarTitle = (MyTextView) v.findViewById(R.id.toolbar_title);
        zoneId = (MyTextView) v.findViewById(R.id.zone_id);
        mobileButton = (MyButton) v.findViewById(R.id.mobile_button);
        selector = (MyTextView) v.findViewById(R.id.selector);
        billButton = (MyButton) v.findViewById(R.id.bill_button);
        hints = (MyTextView) v.findViewById(R.id.hints);
        backButton = (ImageView) v.findViewById(R.id.back_button);
        // Replaces this fragment inside its own parent container, so the view must still be
        // attached when the click happens.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment = new HomeFragment();
                if (fragment != null) {
                    android.support.v4.app.FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.addToBackStack(null);
                    transaction.replace(((ViewGroup) (getView().getParent())).getId(), fragment);
                    transaction.commit();
                }
            }
        });
        mobileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target constructor can throw the checked XmlPullParserException, which is
                // why the constructor call sits inside try.
                try {
                    fragment = new MobileNumberPropertyActivity();
                    if (fragment != null) {
                        android.support.v4.app.FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.addToBackStack(null);
                        transaction.replace(((ViewGroup) (getView().getParent())).getId(), fragment);
                        transaction.commit();
                    }
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                }
            }
        });
        billButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    fragment = new PropertyTaxActivity();
                    if (fragment != null) {
                        android.support.v4.app.FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.addToBackStack(null);
                        transaction.replace(((ViewGroup) (getView().getParent())).getId(), fragment);
                        transaction.commit();
                    }
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                }
            }
        });
        return v;
    }
    /**
     * The class name serves as both the back-stack name and the fragment tag, so each fragment
     * class gets at most one entry through this path.
     */
    private void replaceFragment(android.support.v4.app.Fragment fragment) {
        String backStateName = fragment.getClass().getName();
        FragmentManager manager = getActivity().getSupportFragmentManager();
        // Pops back to an existing entry with that name, keeping that entry itself (flag 0); it
        // returns false when no entry exists.
        boolean fragmentPopped = manager.popBackStackImmediate(backStateName, 0);
        // A new transaction into content_frame is made only when nothing was popped and no
        // fragment already carries the tag, so repeated calls do not stack duplicates.
        if (!fragmentPopped && manager.findFragmentByTag(backStateName) == null) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.replace(R.id.content_frame, fragment, backStateName);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.addToBackStack(backStateName);
            ft.commit();
        }
    }
}
