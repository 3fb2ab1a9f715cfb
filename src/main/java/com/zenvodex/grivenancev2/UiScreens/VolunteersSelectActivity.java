/*
 * A fragment that offers two choices, individual or group volunteers, and on a tap replaces the
 * content_frame container with the matching fragment. Its back button swaps in a new HomeFragment
 * in the container that holds this fragment's view.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvodex.grivenancev2.R;
import com.zenvodex.grivenancev2.Utils.MyTextView;

public class VolunteersSelectActivity extends Fragment{

    MyTextView tvGroup;
    MyTextView tvIndividual;
    ImageView VolunteerGroup;
    ImageView imgIndividual;

    private Toolbar toolbar;
    private ImageView backButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view  = inflater.inflate(R.layout.activity_volunteers_select, container, false);

        imgIndividual = view.findViewById(R.id.imgIndividual);
        VolunteerGroup = view.findViewById(R.id.Volunteer_Group);
        tvGroup = view.findViewById(R.id.tvGroup);
        tvIndividual = view.findViewById(R.id.tvIndividualVolunteer);
        toolbar = (Toolbar) view. findViewById(R.id.toolbar);
        backButton = view. findViewById(R.id.back_button);

        imgIndividual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Neither choice adds to the back stack, so pressing system back from the new
                // fragment does not bring this selection screen back.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new VolunteersIndividualActivity()).commit();

            }
        });


        VolunteerGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new VolunteersGroupActivity()).commit();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The container is found from the parent of this fragment's own view, so the home
                // fragment goes into whatever layout hosts this screen. Adding to the back stack
                // lets system back undo the swap.
                android.support.v4.app.Fragment settings_fragment = new HomeFragment();
                android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.addToBackStack(null);
                // getView() returns the layout made in onCreateView, and it exists while that view
                // is on screen to receive the click.
                ViewGroup container = (ViewGroup)getView().getParent();
                int containerId = container.getId();
                ft.replace(containerId, settings_fragment);
                ft.commit();
            }
        });

        return view;
    }


}
