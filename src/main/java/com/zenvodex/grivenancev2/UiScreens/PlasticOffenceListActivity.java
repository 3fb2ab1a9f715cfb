/*
 * Shows the offence records of a single shop whose id arrives in the intent. onCreate sends that
 * id to the server once, and IonCall hands the reply to success(). success() turns each SHOPOFFDET
 * entry into a SHOP_OFFENCE_DETAILS item and adds it to employeeArray. It then shows them through
 * PlasticOffenceListAdapter in a vertical RecyclerView. An empty array, a status other than
 * "true", or a parse error leaves the list hidden.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.zenvodex.grivenancev2.Adapter.MySpinnerAdapter;
import com.zenvodex.grivenancev2.Adapter.PlasticOffenceListAdapter;
import com.zenvodex.grivenancev2.Helper.UserSavedPreference;
import com.zenvodex.grivenancev2.Model.SHOP_OFFENCE_DETAILS;
import com.zenvodex.grivenancev2.NetworkUtility.IonCall;
import com.zenvodex.grivenancev2.NetworkUtility.ServerResponseListener;
import com.zenvodex.grivenancev2.R;
import com.zenvodex.grivenancev2.Model.VolleySingleton;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the IonCall response through success(), matched on the tag passed in
 * connectToRegistrationServer1.
 */
public class PlasticOffenceListActivity extends AppCompatActivity implements ServerResponseListener {
    Activity activity;
    private AlertDialog progressDialog;
    UserSavedPreference userSavedPreference;
    RequestQueue requestQueue;
    private MySpinnerAdapter adapter;
    private Spinner zoneSpinner;
    private List<String> zoneDataList;
    private List<String> zoneIdList;
    private String zoneId;
    private String zone;
    private Spinner divisionSpinner;
    private List<String> divisionDataList;
    private List<String> divisionIdList;
    private String divisionId;
    private String division;




    PlasticOffenceListAdapter customAdapter;

    LinearLayout progress_layout;

    EditText predsent,doingduty,available,authorizedabsent,unauthorizedabsent,weekoff;
    private int mDay;
    private int mMonth;
    private int mYear;
    private ImageView mSetImage;

    LinearLayout nodata_layout;

    RecyclerView recyclerView;
    /**
     * Backing list for the adapter. success() only appends to it and never clears it, so it holds
     * the records of the one request made from onCreate.
     */
    public List<SHOP_OFFENCE_DETAILS> employeeArray;
    TextView nodata;
    Button nmr, nulm;

    private String empid,date1;

    MainActivity mainActivity;

    TabLayout  tabLayout;
    private ImageView mBackButton;
    private String shopname;


    NMRFragment nmrFragment;

    Map<String, String> params;


    Button newvisit;
    Button permanent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plastic_offence_list);
        activity = PlasticOffenceListActivity.this;
        // Never shown here. Its being non-null after onCreate is what makes onBackPressed open
        // PlasticSelectActivity.
        progressDialog = new SpotsDialog(PlasticOffenceListActivity.this, R.style.Custom);
        userSavedPreference = new UserSavedPreference(PlasticOffenceListActivity.this);
        mBackButton = (ImageView)findViewById(R.id.back_button);



        nodata_layout = (LinearLayout)findViewById(R.id.nodata_layout);
        progress_layout = (LinearLayout)findViewById(R.id.progress_layout);
        // The shop id arrives in the "id" extra and is stored in zone
        zone = getIntent().getStringExtra("id");
        division = getIntent().getStringExtra("div");
        employeeArray = new ArrayList<>();

        recyclerView = (RecyclerView) findViewById(R.id.grid);


        requestQueue = VolleySingleton.getInstance(activity).getRequestQueue();


        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });

        // The only request this screen makes, with no reload or search.
        connectToRegistrationServer1();
    }

    @Override
    public void onBackPressed() {
        // Opens a new PlasticSelectActivity and then finishes this screen through
        // super.onBackPressed().
        if (progressDialog != null) {
            progressDialog.dismiss();
            startActivity(new Intent(PlasticOffenceListActivity.this, PlasticSelectActivity.class));
        }
        super.onBackPressed();
    }

   /**
    * The body holds just SHOPID. If the "id" extra was absent, the value is null and Android's
    * JSONObject.put drops the key.
    */
   private void connectToRegistrationServer1() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("SHOPID", zone);

            IonCall call = new IonCall();
            call.setListener(this);
            // The tag must equal the one success() checks, or the reply is discarded.
            call.setnetworkCalls("http://203.0.113.10:8080/namma_chennai/ser_get_plastic_shop_offence.jsp?ServiceID=GetShopOffenceDet&", activity, "POST", jsonObject, "UserRegistration1");

        } catch (JSONException e) {
            Toast.makeText(activity, e.getMessage().toString(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

    }


    @Override
    public void success(String response, String tag) {

        if (response != null && tag.equals("UserRegistration1")) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // A missing SHOPOFFDET array or ResultStatus string throws and lands in the catch.
                JSONArray resultarray = jsonObject.getJSONArray("SHOPOFFDET");
                String ResultStatus = jsonObject.getString("ResultStatus");
                // The value is discarded, but getString still throws when Message is absent, so
                // such a reply also ends in the catch.
                jsonObject.getString("Message");
                // Records are shown only for a non-empty array with ResultStatus "true", ignoring
                // letter case.
                if (resultarray != null && resultarray.length() > 0) {
                    if (ResultStatus.equalsIgnoreCase("true")) {
                        // Any entry missing one of the keys below throws, and the adapter is then
                        // never attached.
                        for (int i = 0; i < resultarray.length(); i++) {
                            JSONObject resultobject = resultarray.getJSONObject(i);
                            SHOP_OFFENCE_DETAILS enterbean = new SHOP_OFFENCE_DETAILS();
enterbean.setNOOF_OFFENCE(resultobject.getString("NOOF_OFFENCE"));
enterbean.setSHOP_ID(resultobject.getString("SHOP_ID"));
enterbean.setOFFDATE(resultobject.getString("OFFDATE"));
enterbean.setUSERID(resultobject.getString("USERID"));
enterbean.setBILLNO(resultobject.getString("BILLNO"));
enterbean.setAMOUNT(resultobject.getString("AMOUNT"));
enterbean.setCHALLANNO(resultobject.getString("CHALLANNO"));
enterbean.setFILENAME(resultobject.getString("FILENAME"));
enterbean.setCHALLAN_DATE(resultobject.getString("CHALLAN_DATE"));

                            // Records keep the server's order. Unlike the shop list, they are not
                            // reversed.
                            employeeArray.add(enterbean);
                        }


                        customAdapter = new PlasticOffenceListAdapter(activity, employeeArray);

                        progress_layout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        recyclerView.setHasFixedSize(true);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        // The divider is added inside success(), once for each reply that reaches
                        // this branch.
                        recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));





                        recyclerView.setLayoutManager(new LinearLayoutManager(activity));


                        recyclerView.setAdapter(customAdapter);


                    } else {
                        // ResultStatus was not "true", so the no-data layout replaces both the
                        // list and the progress view.
                        recyclerView.setVisibility(View.GONE);
                        nodata_layout.setVisibility(View.VISIBLE);
                        progress_layout.setVisibility(View.GONE);
                    }
                } else {
                    // The array is empty, so the same no-data state is shown.
                    recyclerView.setVisibility(View.GONE);
                    nodata_layout.setVisibility(View.VISIBLE);
                    progress_layout.setVisibility(View.GONE);
                }

            } catch (JSONException ex) {
                // Only a toast is shown. The progress layout stays visible and the list stays
                // hidden.
                ex.printStackTrace();
                Toast.makeText(activity, "No Data", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void failure() {

    }
}
