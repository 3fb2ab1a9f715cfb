/*
 * Collects one day's attendance entry (a date, a zone, a ward and six count fields) and passes it
 * to an NMRFragment screen. onCreateView wires the date picker and the next button, then starts a
 * POST that fills the zone spinner. Picking a real zone clears any ward choice and starts a second
 * POST that fills the ward spinner for that zone. The fields date1, zone and division are filled
 * only by these callbacks, and the next button checks them with NullUtility.isNull together with
 * the text fields. On success it sends every value in a Bundle and recolors the host activity's
 * tab labels.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvodex.grivenancev2.Adapter.MySpinnerAdapter;
import com.zenvodex.grivenancev2.Helper.NullUtility;
import com.zenvodex.grivenancev2.R;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form screen whose state lives in the fields below, shared between the view listeners and the
 * network callbacks.
 */
public class PermanentFragment extends Fragment {

    private Spinner zoneSpinner;
    private Spinner divisionSpinner;
    /**
     * Parallel to divisionDataList: the same index gives a ward's id and its label. Index 0 holds
     * the placeholder once the list is loaded.
     */
    private List<String> divisionIdList;
    private List<String> divisionDataList;
    /**
     * Parallel to zoneDataList: the same index gives a zone's id and its label, with the
     * placeholder at index 0.
     */
    private List<String> zoneIdList;
    private List<String> zoneDataList;
    /**
     * One field serves both spinners and holds whichever adapter was built last.
     */
    private MySpinnerAdapter adapter;
    /**
     * Set when a real zone is picked and sent as the Zoneid form parameter by populatingDivision.
     */
    private String zoneId;
    private String zone;
    /**
     * Set together with division when a real ward is picked. Reset to null whenever the zone
     * changes.
     */
    private String divisionId;
    private String division;
    /**
     * Label in the host activity's layout, not in this fragment's layout, recolored after a
     * successful submit.
     */
    TextView permanent;
    /**
     * Reloaded with today's date on each picker open, so the dialog always starts on the current
     * day.
     */
    private int mYear, mMonth, mDay;
    TextView date;
    /**
     * Formatted dd/MM/yyyy text of the picked date. It stays null until onDateSet runs, which the
     * submit check relies on.
     */
    private String date1;
    EditText available,predsent,doingduty,weekoff,authorizedabsent,unauthorizedabsent;
    /**
     * Tab labels looked up in the activity, so they must exist in its layout or the submit's
     * setTextColor calls will fail.
     */
    TextView nmr,nulm;
    MainActivity mainActivity;
    TabLayout tabLayout;

    Activity activity;
    RecyclerView recyclerView;
    NMRFragment nmrFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cached so the date picker listener can build its dialog with this activity as context.
        activity=getActivity();
        // Inflated without a parent, so the returned view is attached by the fragment manager.
        View view=inflater.inflate(R.layout.activity_permanent_fragment,null);
        mainActivity=new MainActivity();
        // Searched in the activity's view tree, not in the fragment view inflated above.
        permanent=((AppCompatActivity) getActivity()).findViewById(R.id.permanent);
        nmr=((AppCompatActivity) getActivity()).findViewById(R.id.nmr);
        nulm=((AppCompatActivity) getActivity()).findViewById(R.id.nulm);
        Button next=view.findViewById(R.id.register_button);
        zoneSpinner=view.findViewById(R.id.zone_spinner);
        divisionSpinner=view.findViewById(R.id.division_spinner);

        date=view.findViewById(R.id.date);
        available=view.findViewById(R.id.available);
        predsent=view.findViewById(R.id.present);
        doingduty=view.findViewById(R.id.doingduty);
        weekoff=view.findViewById(R.id.weekoff);
        authorizedabsent=view.findViewById(R.id.auab);
        unauthorizedabsent=view.findViewById(R.id.unab);



        // Each tap opens a fresh date picker that writes its result into both date1 and the date
        // label.
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Process to get Current Date
                final Calendar c = Calendar.getInstance();
                // Calendar.MONTH is zero-based, which the same value the dialog expects.
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                // Opens on today's date, with the themed style, and reports the chosen date to
                // onDateSet below.
                DatePickerDialog datePickerDialog = new DatePickerDialog(activity,R.style.TimePickerTheme,new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view,int year, int monthOfYear, int dayOfMonth) {
                        String day, monthh;
                        // Pads single-digit days so the day is always two characters, e.g. 7
                        // becomes "07" and 12 stays "12".
                        if (dayOfMonth <= 9) {
                            day = "0" + dayOfMonth;
                        } else {
                            day = String.valueOf(dayOfMonth);
                        }
                        // monthOfYear is zero-based
                        if (monthOfYear < 9) {
                            // Shifts to a one-based month and pads it, e.g. monthOfYear 2 gives
                            // "03". Value 9 takes the else branch and gives "10".
                            monthh = "0" + String.valueOf(monthOfYear + 1);
                        } else {
                            monthh = String.valueOf(monthOfYear + 1);
                        }
                        // E.g. day 5, monthOfYear 2 and year Y give "05/03/Y", a format kept
                        // identical in date1 and the label.
                        date1=day + "/" + monthh + "/" + year;
                        date.setText(date1);
                    }
                }, mYear, mMonth, mDay);
                // Caps the picker at the current moment, so future days cannot be chosen.
                datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
                datePickerDialog.show();
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every one of the nine inputs must pass NullUtility.isNull; zone and division
                // only exist after both network loads and both picks.
                if(!(NullUtility.isNull(date1) || NullUtility.isNull(zone) || NullUtility.isNull(division) || NullUtility.isNull(available.getText().toString()) ||
                        NullUtility.isNull(predsent.getText().toString()) || NullUtility.isNull(doingduty.getText().toString()) || NullUtility.isNull(weekoff.getText().toString()) ||
                        NullUtility.isNull(unauthorizedabsent.getText().toString()) || NullUtility.isNull(authorizedabsent.getText().toString()))){

                // A new NMRFragment receives the form values only through its arguments Bundle.
                Fragment fragment=new NMRFragment();
                Bundle bundle=new Bundle();
                        // Read from the label, which onDateSet set to the same string as date1.
                        bundle.putString("date",date.getText().toString());
                        bundle.putString("zone",zone);
                        bundle.putString("division",division);
                        bundle.putString("available",available.getText().toString());
                        bundle.putString("present",predsent.getText().toString());
                        // Bundle keys are read by name on the receiving side, so their spelling
                        // (e.g. "doinduty", "authorizedab") must match there exactly.
                        bundle.putString("doinduty",doingduty.getText().toString());
                        bundle.putString("weekoff",weekoff.getText().toString());
                        bundle.putString("authorizedab",authorizedabsent.getText().toString());
                        bundle.putString("unauthorizedab",unauthorizedabsent.getText().toString());
                        fragment.setArguments(bundle);

                // Swaps the form out of the shared container; see replaceFragment for back-stack
                // behaviour.
                replaceFragment(fragment);

                // Recoloring marks the NMR tab as current: the other two labels turn black and nmr
                // turns dark red.
                permanent.setTextColor(getResources().getColor(android.R.color.black));
                nulm.setTextColor(getResources().getColor(android.R.color.black));
                nmr.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
            }
                else{
                    // Any missing value blocks navigation, and the form keeps what was entered.
                    Toast.makeText(getActivity(), "Please fill out the fields", Toast.LENGTH_SHORT).show();
                }
        }
        });

        // Runs after the listeners are in place; the zone list arrives later on the network
        // callback.
        populatingZone();
        return view;
    }

    /**
     * Loads zones by POST (50-second timeout, no body). On HTTP 200 it rebuilds both zone lists
     * from ZoneDetailsResult, attaches a new adapter and installs the listener that chains to
     * populatingDivision.
     */
    private void populatingZone()
    {
        Ion.with(this)
                .load("POST", "https://erp.municipal.example/pgr/external/mobileservice?serviceId=getZones")
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .asString().withResponse().setCallback(
                new FutureCallback<Response<String>>()   {
                    @Override
                    public void onCompleted(Exception e, Response<String> stringResponse)
                    {
                        // A transport failure is only printed, so the zone spinner stays empty and
                        // no zone can be picked.
                        if (e != null)
                        {
                            e.printStackTrace();
                        } else if (stringResponse != null)
                        {
                            if (stringResponse.getHeaders().code() == 200)
                            {
                                String response = stringResponse.getResult();
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    JSONArray jsonArray = jsonObject.getJSONArray("ZoneDetailsResult");

                                    // Fresh lists on each load keep ids and labels aligned and
                                    // drop any earlier results.
                                    zoneDataList = new ArrayList<>();
                                    zoneIdList = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jObject = jsonArray.getJSONObject(i);
                                        String id=jObject.getString("ZoneId");
                                        // Every capital N is removed from the label before
                                        // display, and the ward names below get the same
                                        // treatment.
                                        String Zone_Name=jObject.getString("ZoneName").replace("N","");
                                        zoneDataList.add(Zone_Name);
                                        zoneIdList.add(id);
                                    }

                                    // Placeholder entry shown first in the spinner
                                    zoneIdList.add(0,"1");
                                    // Inserting at index 0 in both lists keeps them aligned:
                                    // server item i moves to index i+1 in each.
                                    zoneDataList.add(0,"Select the Zone");

                                    adapter=new MySpinnerAdapter(getActivity(),
                                            android.R.layout.simple_spinner_item,
                                            zoneDataList);
                                    // Attaching an adapter selects position 0, which is the
                                    // placeholder, so the first callback is ignored by the check
                                    // below.
                                    zoneSpinner.setAdapter(adapter);

                                    zoneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            // The placeholder is recognised by its text, so no
                                            // zone state changes while it is selected.
                                            if(!zoneDataList.get(position).equals("Select the Zone"))
                                            {
                                                zoneId=zoneIdList.get(position);
                                                zone=zoneDataList.get(position);
                                                // Clears the previous ward so a ward from the old
                                                // zone can't be submitted with the new zone while
                                                // the ward list reloads.
                                                divisionId=null;
                                                division=null;
                                                populatingDivision();
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {
                                        }
                                    });

                                } catch (JSONException e1) {
                                    // Malformed JSON or a missing key is only printed; the spinner
                                    // keeps its previous adapter, if any.
                                    e1.printStackTrace();
                                }

                            } else if (stringResponse.getHeaders().code() == 500) {
                                Toast.makeText(getActivity(), "Server Id Error", Toast.LENGTH_SHORT).show();

                            } else if (stringResponse.getHeaders().code() == 400) {
                                Toast.makeText(getActivity(), "Connection Validation Error",
                                        Toast.LENGTH_SHORT).show();

                            } else if (stringResponse.getHeaders().code() == 404) {
                                Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();

                            } else if (stringResponse.getHeaders().code() == 401) {

                                Toast.makeText(getActivity(), "Unauthorised Person", Toast.LENGTH_SHORT).show();

                            } else if (stringResponse.getHeaders().code() == 201) {
                                Toast.makeText(getActivity(), "Connection Error", Toast.LENGTH_SHORT).show();

                            } else if (stringResponse.getHeaders().code() == 408) {
                                Toast.makeText(getActivity(), "Time out Error", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

    }

    /**
     * Same flow as populatingZone, for wards of the zone held in zoneId. It fills divisionIdList
     * and divisionDataList from DivisionDetailsResult and lets the ward spinner set divisionId and
     * division.
     */
    private void populatingDivision()
    {
        Ion.with(this)
                .load("POST", "https://erp.municipal.example/pgr/external/mobileservice?serviceId=getWards")
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("Zoneid",zoneId)
                .asString().withResponse().setCallback(
                new FutureCallback<Response<String>>()   {
                    @Override
                    public void onCompleted(Exception e, Response<String> stringResponse)
                    {
                        if (e != null)
                        {
                            e.printStackTrace();
                        } else if (stringResponse != null)
                        {
                            // Only a 200 reply replaces the ward list. Other codes leave the
                            // previous ward adapter in place while division stays null.
                            if (stringResponse.getHeaders().code() == 200)
                            {
                                String response = stringResponse.getResult();
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    JSONArray jsonArray = jsonObject.getJSONArray("DivisionDetailsResult");

                                    // Rebuilt on each zone change, so only wards of the latest
                                    // loaded zone are offered.
                                    divisionDataList = new ArrayList<>();
                                    divisionIdList = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jObject = jsonArray.getJSONObject(i);
                                        String id=jObject.getString("DivisionId");
                                        String Zone_Name=jObject.getString("DivisionName").replace("N","");
                                        divisionDataList.add(Zone_Name);
                                        divisionIdList.add(id);
                                    }

                                    // Placeholder entry shown first in the spinner
                                    divisionIdList.add(0,"1");
                                    // Same placeholder pattern as the zone list; its position 0 is
                                    // skipped by the text check in the listener.
                                    divisionDataList.add(0,"Select the Ward");

                                    adapter=new MySpinnerAdapter(getActivity(),
                                            android.R.layout.simple_spinner_item,
                                            divisionDataList);
                                    divisionSpinner.setAdapter(adapter);

                                    // A new listener is installed with each load and reads the
                                    // lists built in this same response.
                                    divisionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            // Until a real ward is picked, division stays null
                                            // from the zone reset, which keeps the submit check
                                            // failing.
                                            if(!divisionDataList.get(position).equals("Select the Ward"))
                                            {
                                                divisionId=divisionIdList.get(position);
                                                division=divisionDataList.get(position);
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {
                                        }
                                    });

                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }

                            } else if (stringResponse.getHeaders().code() == 500) {
                                Toast.makeText(getActivity(), "Server Id Error", Toast.LENGTH_SHORT).show();

                            } else if (stringResponse.getHeaders().code() == 400) {
                                Toast.makeText(getActivity(), "Connection Validation Error",
                                        Toast.LENGTH_SHORT).show();

                            } else if (stringResponse.getHeaders().code() == 404) {
                                Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();

                            } else if (stringResponse.getHeaders().code() == 401) {

                                Toast.makeText(getActivity(), "Unauthorised Person", Toast.LENGTH_SHORT).show();

                            } else if (stringResponse.getHeaders().code() == 201) {
                                Toast.makeText(getActivity(), "Connection Error", Toast.LENGTH_SHORT).show();

                            } else if (stringResponse.getHeaders().code() == 408) {
                                Toast.makeText(getActivity(), "Time out Error", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

    }

    /**
     * Replaces whatever sits in frame_container without adding to the back stack, so Back does not
     * return to this form. commit() schedules the change rather than applying it at once.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, fragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.commit();
    }

}
