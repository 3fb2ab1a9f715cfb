/*
 * Last step of the attendance entry: it adds NULM counts to the permanent and NMR values received
 * as arguments, shows the combined totals and percentages in a confirmation dialog, and on Confirm
 * posts every raw and total value as JSON. The click handler computes the totals and stores the
 * displayed strings in fields, and connectTimeInPhoto reads those fields, so a post only happens
 * after a summary was built. IonCall sends the request with this fragment as its listener, and the
 * reply comes back through success with the tag "TimeInAdded".
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvodex.grivenancev2.Helper.NullUtility;
import com.zenvodex.grivenancev2.NetworkUtility.IonCall;
import com.zenvodex.grivenancev2.NetworkUtility.ServerResponseListener;
import com.zenvodex.grivenancev2.R;

import org.json.JSONException;
import org.json.JSONObject;

public class NULMRFragment extends Fragment implements ServerResponseListener{
    EditText available, present, absent;
    RecyclerView recyclerView;
    TabLayout tab;
    Activity activity;
    MainActivity mainActivity;
    JSONObject jsonParams;

    /**
     * Strings ending in "per" and "nmr" come from the arguments; the "t" and "total" strings are
     * filled by the click handler and later read when building the request.
     */
    String availableper, presentper, doingdutyper, weekoffper, authoper, unauthoper, availablenmr, presentnmr, absentnmr, zone, division, date,
            tavail, tpresent, tpercent, tautho, tunautho, tunauthoperent, tauthopercent, totalpercentage, totalauthorized, totalunauthopercent,
            totalavailable, totalpresent, totalunautho;
    int per, tau, tun;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity=getActivity();
        View view = inflater.inflate(R.layout.activity_nulm_fragment, null);
        available = view.findViewById(R.id.available);
        present = view.findViewById(R.id.present);
        absent = view.findViewById(R.id.absent);
        getBundleData();

        Button button = view.findViewById(R.id.register_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Besides the permanent values, the three NMR counts from the previous step must
                // also be present before the NULM fields are checked.
                if(!NullUtility.isNull(date) && !NullUtility.isNull(zone) && !NullUtility.isNull(division)
                        && !NullUtility.isNull(availableper)&& !NullUtility.isNull(presentper)
                        && !NullUtility.isNull(doingdutyper)&& !NullUtility.isNull(weekoffper)
                        && !NullUtility.isNull(authoper)&& !NullUtility.isNull(unauthoper)&& !NullUtility.isNull(availablenmr)&& !NullUtility.isNull(presentnmr)&& !NullUtility.isNull(absentnmr)){
                    if(!NullUtility.isNull(available.getText().toString()) && !NullUtility.isNull(present.getText().toString()) && !NullUtility.isNull(absent.getText().toString())){
                        // Each count must parse as an int. Example: present 40 permanent, 10 NMR,
                        // 5 NULM gives totalpresent "55"; available 50, 15 and 10 gives
                        // totalavailable "75".
                        totalpresent = String.valueOf(Integer.parseInt(presentnmr) + Integer.parseInt(presentper) + Integer.parseInt(present.getText().toString()));
                        totalavailable = String.valueOf(Integer.parseInt(availableper) + Integer.parseInt(availablenmr) + Integer.parseInt(available.getText().toString()));
                        Float totalavail=Float.parseFloat(totalavailable);
                        // The authorised percentage uses only the permanent authorised count, for
                        // example 6 / 75 * 100 = 8.0. When every available count is 0, these float
                        // divisions give NaN or Infinity instead of throwing.
                        Float tauperc=Float.parseFloat(authoper)/totalavail * 100;
                        totalauthorized = String.valueOf(tauperc);
                        // Unauthorised absences sum the permanent unauthorised count with the NMR
                        // and NULM absent counts, for example 4 + 3 + 2 = 9, which over 75
                        // available is 12.0 percent.
                        totalunautho = String.valueOf(Integer.parseInt(unauthoper) + Integer.parseInt(absentnmr) + Integer.parseInt(absent.getText().toString()));
                        Float totunauto=Float.parseFloat(totalunautho);
                        totalunauthopercent = String.valueOf(totunauto/totalavail * 100);
                        float tpper = Float.parseFloat(totalpresent)/Float.parseFloat(totalavailable)*100;
                        // With 55 present of 75 available, 73.333 is formatted as "73.33". The
                        // "%.2f" format follows the device's default locale.
                        totalpercentage = String.format("%.2f", tpper);
                        // summary dialog layout
                        LayoutInflater layoutInflaterAndroid = getLayoutInflater();
                        View mView = layoutInflaterAndroid.inflate(R.layout.activity_alert, null);


                        TextView tavailable = mView.findViewById(R.id.tavailable);
                        TextView tpresent = mView.findViewById(R.id.tpresent);
                        TextView tpercentage = mView.findViewById(R.id.tpercent);
                        TextView tauthoper = mView.findViewById(R.id.tauthoper);
                        TextView tauthopercentage = mView.findViewById(R.id.tauthopercentage);
                        TextView tunauthoper = mView.findViewById(R.id.tunauthoper);
                        TextView tunauthopercentage = mView.findViewById(R.id.tunauthopercentage);


                        // The totals are recomputed here in a different order of terms; since the
                        // addition is the same, they match the values computed above.
                        tavailable.setText(String.valueOf(Integer.parseInt(availablenmr) + Integer.parseInt(availableper) + Integer.parseInt(available.getText().toString())));
                        tpresent.setText(String.valueOf(Integer.parseInt(presentnmr) + Integer.parseInt(presentper) + Integer.parseInt(present.getText().toString())));
                        tpercentage.setText(totalpercentage);
                        tunauthoper.setText(String.valueOf(Integer.parseInt(unauthoper) + Integer.parseInt(absentnmr) + Integer.parseInt(absent.getText().toString())));
                        tauthoper.setText(String.valueOf(Integer.parseInt(authoper)));
                        tauthopercentage.setText(String.format("%.2f", Double.valueOf(totalauthorized)));
                        tunauthopercentage.setText(String.format("%.2f", Double.valueOf(totalunauthopercent)));


                        // Copying the shown texts into fields makes the posted totals identical to
                        // what the user confirmed.
                        tavail=tavailable.getText().toString();
                        // The qualified name is needed because the local TextView tpresent hides
                        // the field of the same name.
                        NULMRFragment.this.tpresent=tpresent.getText().toString();
                        tpercent=tpercentage.getText().toString();
                        tautho=tauthoper.getText().toString();
                        tauthopercent=tauthopercentage.getText().toString();
                        tunautho=tunauthoper.getText().toString();
                        tunauthoperent=tunauthopercentage.getText().toString();
                        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(getActivity());
                        alertDialogBuilderUserInput.setTitle("");
                        alertDialogBuilderUserInput.setView(mView);
                        // With cancelling disabled, back presses and outside touches do not close
                        // the dialog; it closes only through Cancel or Confirm. Cancel sends
                        // nothing.
                        alertDialogBuilderUserInput.setCancelable(false);

                        alertDialogBuilderUserInput
                                .setNegativeButton("Cancel",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialogBox, int id) {

                                            }
                                        });
                        alertDialogBuilderUserInput
                                .setPositiveButton("Confirm",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogBox, int id) {
                                                connectTimeInPhoto();
                                            }
                                        });

                        AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
                        alertDialogAndroid.show();
                    }

                    else{
                        Toast.makeText(getActivity(),"Please fill out the fields",Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    Toast.makeText(getActivity(),"Please Fill Out the Permanent / NMR Category Fields",Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }
    private void getBundleData() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            availablenmr = bundle.getString("availablenmr");
            presentnmr = bundle.getString("presentnmr");
            absentnmr = bundle.getString("absentnmr");

            availableper = bundle.getString("available");
            presentper = bundle.getString("present");
            doingdutyper = bundle.getString("doinduty");
            weekoffper = bundle.getString("weekoff");
            authoper = bundle.getString("authorizedab");
            unauthoper = bundle.getString("unauthorizedab");
            zone=bundle.getString("zone");
            division=bundle.getString("division");
            date=bundle.getString("date");

        }
    }
    /**
     * Builds the request body from the carried-over values, the NULM fields as they read at
     * confirm time, and the totals saved from the dialog. Each Confirm creates a new JSONObject,
     * and if put throws a JSONException nothing is sent.
     */
    private void connectTimeInPhoto() {
        try {
            jsonParams = new JSONObject();
            jsonParams.put("ZONE", zone);
            jsonParams.put("DIV", division);
            jsonParams.put("ATT_DATE", date);
            jsonParams.put("PER_AVI", availableper);
            jsonParams.put("PER_PRS", presentper);
            jsonParams.put("PER_DD", doingdutyper);
            jsonParams.put("PER_WOFF", weekoffper);
            jsonParams.put("PER_AUT_ABS", authoper);
            jsonParams.put("PER_UNAUT_ABS", unauthoper);
            jsonParams.put("NMR_AVI", availablenmr);
            jsonParams.put("NMR_PRS", presentnmr);
            jsonParams.put("NMR_ABS", absentnmr);
            jsonParams.put("NULM_AVI", available.getText().toString());
            jsonParams.put("NULM_PRS", present.getText().toString());
            jsonParams.put("NULM_ABS", absent.getText().toString());
            jsonParams.put("TOT_PRS_AVI", tavail);
            jsonParams.put("TOT_PRS_PRS", tpresent);
            jsonParams.put("TOT_PRS_PER", tpercent);
            jsonParams.put("TOT_ABS_AUT", tautho);
            jsonParams.put("TOT_ABS_AUT_PER", tauthopercent);
            jsonParams.put("TOT_ABS_UNAUT", tunautho);
            jsonParams.put("TOT_ABS_UNAUT_PER", tunauthoperent);
            String data = jsonParams.toString();
            IonCall ionCall = new IonCall();
            ionCall.setListener(this);

            // The "TimeInAdded" tag is what success compares against to pick its branch.
            ionCall.photo( "http://203.0.113.1:8080/namma_chennai/ser_set_cwa_reg.jsp?ServiceID=SetCWAReg&", activity, "POST", data, "TimeInAdded");

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void success(String response, String tag) {
        // Both branches parse the reply in the same way, so a reply with any other tag is handled
        // like "TimeInAdded". Any ResultStatus other than "true" is reported as already updated. A
        // "TimeInAdded" reply without ResultStatus throws and the user is told the status is
        // unknown; in the other branch that is only printed.
        if(response!=null && tag.equals("TimeInAdded")){
            try {
                JSONObject jsonObject= new JSONObject(response);
                if(jsonObject.getString("ResultStatus").equals("true")){
                    Toast.makeText(getActivity(),"Successfully Updated",Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(getContext(),"Already Updated", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getActivity(),"Update status unknown, please check and try again",Toast.LENGTH_SHORT).show();
            }
        }
        else{
            try {
                JSONObject jsonObject= new JSONObject(response);
                if(jsonObject.getString("ResultStatus").equals("true")){
                    Toast.makeText(getActivity(),"Successfully Updated",Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(getContext(),"Already Updated", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Failure shows nothing, so a request that fails leaves the screen unchanged and gives the
     * user no message.
     */
    @Override
    public void failure() {

    }
}
