/*
 * Fragment offering two ways to look up profession tax, by mobile number or by bill. Each of those
 * buttons puts the matching fragment into the content_frame container. The back button instead
 * replaces whatever container holds this view with HomeFragment. Only the back navigation is added
 * to the back stack.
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

public class ProfessionTaxSearch extends Fragment {

    private Toolbar toolbar;
    private ImageView backButton;
    private MyTextView toolbarTitle;
    private MyTextView hints;

    private MyTextView zoneId;
    private MyButton mobileButton;
    private MyButton billButton;
    private MyTextView selector;
    private Fragment fragment = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_profession_tax_search, container, false);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        backButton = (ImageView) rootView.findViewById(R.id.back_button);
        toolbarTitle = (MyTextView) rootView.findViewById(R.id.toolbar_title);
        mobileButton = (MyButton) rootView.findViewById(R.id.mobile_button_profession);
        selector = (MyTextView)rootView.findViewById(R.id.selector);
        billButton = (MyButton)rootView.findViewById(R.id.bill_button_profession);
        hints = (MyTextView)rootView.findViewById(R.id.hints);

        backButton = (ImageView) rootView.findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // By the time a click arrives, getView and its parent exist, so the container id
                // is taken from the live view hierarchy rather than from a fixed id.
                fragment = new HomeFragment();

                if (fragment != null) {
                    FragmentTransaction fragmentTransaction =
                            getActivity().getSupportFragmentManager().beginTransaction();
                    // Added to the back stack, so pressing Back afterwards returns to this search
                    // screen.
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.replace(((ViewGroup) getView().getParent()).getId(), fragment);
                    fragmentTransaction.commit();
                }
            }
        });

        mobileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                try {
                    // No addToBackStack here, so the Back key does not bring this search screen
                    // back; the constructor declares XmlPullParserException, and the catch only
                    // logs it and leaves the screen unchanged.
                    fm.beginTransaction().replace(R.id.content_frame, new MobileNumberProfessionalActivity()).commit();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                }
            }
        });

        billButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                try {
                    // Same pattern for the bill lookup: content_frame is replaced without a
                    // back-stack entry.
                    fm.beginTransaction().replace(R.id.content_frame, new ProfessionalTaxActivity()).commit();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                }
            }
        });



        return rootView;
    }
}
