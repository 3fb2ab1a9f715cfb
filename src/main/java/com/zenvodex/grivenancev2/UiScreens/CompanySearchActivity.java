/*
 * A Fragment, despite its class name, showing a screen with back, mobile and bill buttons. Each
 * button replaces the container holding this fragment's view with a new fragment: HomeFragment,
 * MobileNumberCompanyActivity or CompanyTaxActivity. The transaction is added to the back stack.
 * The last two constructors declare XmlPullParserException; if one is thrown, it is printed and
 * the screen stays as it is. replaceFragment offers another route that reuses a back-stack entry
 * named after the fragment's class.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.os.Bundle;
import android.support.annotation.Nullable;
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

public class CompanySearchActivity extends Fragment {

    private Toolbar toolbar;
    private ImageView backButton;
    private MyTextView toolbarTitle, zoneId, selector, hints;
    private MyButton mobileButton, billButton;
    /**
     * Shared by all three click handlers, so it always holds the last fragment any of them
     * created.
     */
    private Fragment fragment = null;

    @Nullable     @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_company_search, container, false);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        backButton = (ImageView) view.findViewById(R.id.back_button);
        toolbarTitle = (MyTextView) view.findViewById(R.id.toolbar_title);
        zoneId = (MyTextView) view.findViewById(R.id.zone_id);
        mobileButton = (MyButton) view.findViewById(R.id.mobile_button);
        selector = (MyTextView) view.findViewById(R.id.selector);
        billButton = (MyButton) view.findViewById(R.id.bill_button);
        hints = (MyTextView) view.findViewById(R.id.hints);
        backButton = (ImageView)view.findViewById(R.id.back_button);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override             public void onClick(View v) {

                fragment = new HomeFragment();
                if (fragment != null){
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.addToBackStack(null);
                    // The container id comes from the parent of this fragment's current view at
                    // click time, so the new fragment takes this one's place wherever it is
                    // hosted. addToBackStack can come before replace because the transaction is
                    // applied only on commit.
                    fragmentTransaction.replace(((ViewGroup) getView().getParent()).getId(), fragment);
                    fragmentTransaction.commit();
                } }         });

        mobileButton.setOnClickListener(new View.OnClickListener() {
            @Override             public void onClick(View v) {
                try {
                    fragment = new MobileNumberCompanyActivity();
                    if (fragment != null){
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.replace(((ViewGroup) getView().getParent()).getId(), fragment);
                        fragmentTransaction.commit();
                    }
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } }         });

        billButton.setOnClickListener(new View.OnClickListener() {
            @Override             public void onClick(View v) {
                try {
                    fragment = new CompanyTaxActivity();
                    if (fragment != null){
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.replace(((ViewGroup) getView().getParent()).getId(), fragment);
                        fragmentTransaction.commit();
                    }
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } }         });
        return view;
    }

    /**
     * Uses the fragment's class name as both the back-stack name and the tag. If an entry with
     * that name is on the stack, popBackStackImmediate with flag 0 pops everything above it, keeps
     * that entry, and returns true, so no transaction is made. If nothing is popped and no
     * fragment has that tag, it replaces content_frame with a fade. If a fragment with the tag
     * exists but was not popped, nothing happens.
     */
    private void replaceFragment(Fragment fragment) {

        String backStateName =  fragment.getClass().getName();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        boolean fragmentPopped = fragmentManager.popBackStackImmediate(backStateName, 0);

        if (!fragmentPopped && fragmentManager.findFragmentByTag(backStateName) == null){
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, fragment, backStateName);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } }

}
