/*
 * Wires every listed button of the home layout to one click handler that either builds the
 * fragment for that button or starts the locator. initComponents walks buttonIds, so a button
 * reacts only when its id is listed there. onClick resets fragment to null, picks by id, and
 * commits a replace of R.id.content_frame with a back-stack entry only when a fragment was chosen.
 * Seven buttons share CommunityHallFragment and differ only in the "type" argument that
 * webFragment sets.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvodex.grivenancev2.Helper.CommonHelper;
import com.zenvodex.grivenancev2.NetworkUtility.GPSTracker;
import com.zenvodex.grivenancev2.R;

/**
 * The citizen's Home tab: one button for each screen whose back button returns here. The
 * fragments replace R.id.content_frame of the host activity with a back-stack entry, the way
 * CommunityHallFragment's back button brings this screen back. The locator is an Activity that
 * needs the current position as the "lat" and "lang" extras.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

    private View v;
    private Fragment fragment = null;
    /**
     * Created anew on each locator tap.
     */
    private GPSTracker gps;

    /**
     * All sixteen ids must exist in fragment_home, because the loop calls setOnClickListener on
     * each lookup result without a null check; each id has its own case in onClick.
     */
    private int[] buttonIds = {
            R.id.property_tax_button,
            R.id.profession_tax_button,
            R.id.company_tax_button,
            R.id.trade_licence_button,
            R.id.birth_button,
            R.id.death_button,
            R.id.complaint_history_button,
            R.id.locator_button,
            R.id.volunteer_button,
            R.id.community_hall_button,
            R.id.birth_web_button,
            R.id.death_web_button,
            R.id.property_web_button,
            R.id.professional_web_button,
            R.id.building_plan_button,
            R.id.tender_button
    };

    public HomeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_home, container, false);
        initComponents(v);
        return v;
    }

    private void initComponents(View view) {
        for (int id : buttonIds) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Reset on every tap so the locator branch, which sets no fragment, never commits the
        // fragment of an earlier tap again.
        fragment = null;
        switch (view.getId()) {
            case R.id.property_tax_button:
                fragment = new PropertySearchActivity();
                break;
            case R.id.profession_tax_button:
                fragment = new ProfessionTaxSearch();
                break;
            case R.id.company_tax_button:
                fragment = new CompanySearchActivity();
                break;
            case R.id.trade_licence_button:
                fragment = new TradeLicenceActivity();
                break;
            case R.id.birth_button:
                fragment = new BirthActivity();
                break;
            case R.id.death_button:
                fragment = new DeathActivity();
                break;
            case R.id.complaint_history_button:
                fragment = new ComplaintTabList();
                break;
            case R.id.volunteer_button:
                fragment = new VolunteersSelectActivity();
                break;
            case R.id.community_hall_button:
                fragment = webFragment("community");
                break;
            case R.id.birth_web_button:
                fragment = webFragment("birth");
                break;
            case R.id.death_web_button:
                fragment = webFragment("death");
                break;
            case R.id.property_web_button:
                fragment = webFragment("property");
                break;
            case R.id.professional_web_button:
                fragment = webFragment("professional");
                break;
            case R.id.building_plan_button:
                fragment = webFragment("building");
                break;
            case R.id.tender_button:
                fragment = webFragment("tender");
                break;
            case R.id.locator_button:
                // LocatorHome parses both extras as doubles, so it opens only with a position;
                // otherwise the user is sent to the GPS settings.
                gps = new GPSTracker(getActivity());
                if (gps.canGetLocation()) {
                    Intent intent = new Intent(getActivity(), LocatorHome.class);
                    // The coordinates go as text: a latitude of 22.5 is sent as "22.5".
                    intent.putExtra("lat", String.valueOf(gps.getLatitude()));
                    intent.putExtra("lang", String.valueOf(gps.getLongitude()));
                    startActivity(intent);
                } else {
                    CommonHelper.setGPSSettings(getActivity());
                }
                break;
        }

        // Only the fragment branches reach the transaction; back pops this entry and shows
        // HomeFragment again.
        if (fragment != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, fragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    /**
     * CommunityHallFragment shows one page of the corporation's website, chosen by its "type"
     * argument.
     */
    private Fragment webFragment(String type) {
        // A new instance per tap, so each one carries only its own "type" argument.
        Fragment webFragment = new CommunityHallFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        webFragment.setArguments(bundle);
        return webFragment;
    }
}
