/*
 * Displays demand, collection and balance figures as a grouped bar chart with three groups
 * labelled Arrear, Current and Total. onCreate wires the views and calls connectToDCB, which sends
 * a tagged GET through IonCall with this activity as listener. success parses the JSON reply into
 * the seven Double fields and then calls getDataSet, which turns those fields into three bar
 * series and lays them out. mobileNumberproperty is a second fetch path that parses its reply with
 * Gson into the same fields. The progress layout is shown when a request starts.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvodex.grivenancev2.Helper.UserSavedPreference;
import com.zenvodex.grivenancev2.Model.DCB;
import com.zenvodex.grivenancev2.Model.DCBDataNew;
import com.zenvodex.grivenancev2.Model.DCBdata;
import com.zenvodex.grivenancev2.NetworkUtility.Constants;
import com.zenvodex.grivenancev2.NetworkUtility.IonCall;
import com.zenvodex.grivenancev2.NetworkUtility.ServerResponseListener;
import com.zenvodex.grivenancev2.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RevenueActivityDashboard extends AppCompatActivity implements OnChartValueSelectedListener, ServerResponseListener {
    protected String[] mParties = new String[]{"Party A", "Party B", "Party C", "Party D", "Party E", "Party F", "Party G", "Party H", "Party I", "Party J", "Party K", "Party L", "Party M", "Party N", "Party O", "Party P", "Party Q", "Party R", "Party S", "Party T", "Party U", "Party V", "Party W", "Party X", "Party Y", "Party Z"};
    BarChart chart;
    TextView hostitle;
    /**
     * Kept as the context for toasts shown from network callbacks.
     */
    Activity activity;
    String name, value, hospital, zoneval;
    Typeface mTfLight,mTfRegular;
    private TextView tvX, tvY;
    private SeekBar mSeekBarX, mSeekBarY;
    private UserSavedPreference userSavedPreference;
    /**
     * Replaced by the Gson path in mobileNumberproperty; success writes values straight into the
     * Double fields instead.
     */
    ArrayList<DCBDataNew> asses_list;
    /**
     * One record's figures: arrear, current and total demand and collection, plus total balance.
     * They stay null until a reply is parsed, and getDataSet converts each to a float, so it must
     * only run after all seven are set.
     */
    Double arrdemand, currdemand, totdemand, arrcollection, currcollection, totcollection, totbalance;
    private View v;
    ImageView home;
    LinearLayout progress_Layout;
    private AlertDialog progressDialog;
    private IonCall call;
    ImageView img_back;
    GridView grid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revenue);
        activity = this;
        asses_list = new ArrayList<>();
        progressDialog = new SpotsDialog(RevenueActivityDashboard.this, R.style.Custom);
        userSavedPreference = new UserSavedPreference(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        img_back = findViewById(R.id.image_back);
        progress_Layout = findViewById(R.id.progress_layout);

        home = findViewById(R.id.home);

        value = getIntent().getStringExtra("value");


        // The toolbar back image takes the same route as the system Back button.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        chart = findViewById(R.id.chart);
        chart.setOnChartValueSelectedListener(this);
        // The chart has no data until the reply to this request is parsed.
        connectToDCB();
    }

    /**
     * super is not called, so Back does not finish this activity. The intent reopens
     * NavigationDrawerActivity as a management user and clears the activities above it in the
     * task.
     */
    @Override
    public void onBackPressed() {
        Intent intent=new Intent(this,NavigationDrawerActivity.class);
        intent.putExtra("user","management");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void mobileNumberproperty( ) {
        progress_Layout.setVisibility(View.VISIBLE);
        // Ion runs the request off the main thread and delivers onCompleted with the body and the
        // response headers, which the status-code checks need. The timeout is 60 seconds.
        Ion.with(this)
                .load("GET", "https://erp.city.example/ptis/external/collectionservice?channelID=3&serviceId=getDCBReport&formatType=json")
                .setTimeout(60000)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> response) {
                        // A transport failure, such as a timeout or no connection, arrives as e.
                        if (e != null) {
                            Toast.makeText(activity, e.toString(), Toast.LENGTH_SHORT).show();
                            progress_Layout.setVisibility(View.GONE);
                            e.printStackTrace();
                        } else if (response != null) {
                            // Only 200 is parsed, and a few other codes map to fixed messages. A
                            // code not listed, such as 403, neither shows a message nor hides the
                            // progress layout.
                            if (response.getHeaders().code() == 200) {
                                String xmlfile = response.getResult();
                                try {

                                    GsonBuilder gsonBuilder=new GsonBuilder();
                                    Gson gson=gsonBuilder.create();
                                    DCB dcb;
                                    // Gson maps the JSON body onto DCBdata, whose list supplies
                                    // the records.
                                    DCBdata dCBdata= gson.fromJson(xmlfile.toString(),DCBdata.class);
                                    asses_list = dCBdata.getDCBDataNew();
                                    dcb=new DCB();
                                    // Every pass overwrites the seven fields, so only the last
                                    // record reaches the chart. An empty list leaves the fields as
                                    // they were.
                                    for(int i=0;i<asses_list.size();i++)
                                    {
                                        arrcollection=asses_list.get(i).getARRCOLL();
                                        arrdemand=asses_list.get(i).getARRDMD();
                                        currcollection=asses_list.get(i).getCURRCOLL();
                                        currdemand=asses_list.get(i).getCURRDMD();
                                        totbalance=asses_list.get(i).getTOTBAL();
                                        totcollection=asses_list.get(i).getTOTCOLL();
                                        totdemand=asses_list.get(i).getTOTDMD();

                                    }

                                    getDataSet();
                                    progress_Layout.setVisibility(View.GONE);



                                } catch (Exception e1) {
                                    Toast.makeText(activity, e1.toString(), Toast.LENGTH_SHORT).show();
                                    System.out.println("XML Pasing Excpetion = " + e1);
                                    progress_Layout.setVisibility(View.GONE);
                                }
                            } else if (response.getHeaders().code() == 500) {
                                Toast.makeText(activity, "Server Id Error", Toast.LENGTH_SHORT).show();
                                progress_Layout.setVisibility(View.GONE);
                            } else if (response.getHeaders().code() == 400) {
                                Toast.makeText(activity, "Connection Validation Error", Toast.LENGTH_SHORT).show();
                                progress_Layout.setVisibility(View.GONE);
                            } else if (response.getHeaders().code() == 404) {
                                Toast.makeText(activity, "No Data Found", Toast.LENGTH_SHORT).show();
                                progress_Layout.setVisibility(View.GONE);
                            } else if (response.getHeaders().code() == 401) {
                                Toast.makeText(activity, "Unauthorised Person", Toast.LENGTH_SHORT).show();
                                progress_Layout.setVisibility(View.GONE);
                            } else if (response.getHeaders().code() == 201) {
                                Toast.makeText(activity, "Connection Error", Toast.LENGTH_SHORT).show();
                                progress_Layout.setVisibility(View.GONE);
                            } else if (response.getHeaders().code() == 408) {
                                Toast.makeText(activity, "Time out Error", Toast.LENGTH_SHORT).show();
                                progress_Layout.setVisibility(View.GONE);
                            }
                        } else {
                            Toast.makeText(activity, "No Data", Toast.LENGTH_SHORT).show();
                            progress_Layout.setVisibility(View.GONE);
                        }
                    }
                });


    }

    /**
     * Builds three series of three bars each, Demand, Collection and Balance, from the seven
     * fields. Each Double goes through String.valueOf and Float.parseFloat, so 1500.0 becomes the
     * text 1500.0 and then 1500f. A null field yields the text null and a NumberFormatException.
     */
    private void getDataSet() {
        ArrayList<BarEntry> valueSet1 = new ArrayList<>();
        ArrayList<BarEntry> valueSet2 = new ArrayList<>();
        ArrayList<BarEntry> valueSet3 = new ArrayList<>();
        ArrayList<String> xAxis = new ArrayList<>();
        BarEntry v1e1 = new BarEntry(1, Float.parseFloat(String.valueOf(arrdemand)));
        valueSet1.add(v1e1);
        BarEntry v1e2 = new BarEntry(2, Float.parseFloat(String.valueOf(currdemand)));
        valueSet1.add(v1e2);
        BarEntry v1e3 = new BarEntry(3, Float.parseFloat(String.valueOf(totdemand)));
        valueSet1.add(v1e3);
        BarEntry v2e1 = new BarEntry(1, Float.parseFloat(String.valueOf(arrcollection)));
        valueSet2.add(v2e1);

        BarEntry v2e2 = new BarEntry(2, Float.parseFloat(String.valueOf(currcollection)));
        valueSet2.add(v2e2);

        BarEntry v2e3 = new BarEntry(3, Float.parseFloat(String.valueOf(totcollection)));
        valueSet2.add(v2e3);
        // Arrear and current balances are computed here as demand minus collection; for example,
        // 1000.0 minus 400.0 gives a 600 bar. The total balance comes from TOTBAL as sent.
        BarEntry v3e1 = new BarEntry(1, Float.parseFloat(String.valueOf(arrdemand-arrcollection)));
        valueSet3.add(v3e1);

        BarEntry v3e2 = new BarEntry(2, Float.parseFloat(String.valueOf(currdemand-currcollection)));
        valueSet3.add(v3e2);

        BarEntry v3e3 = new BarEntry(3, Float.parseFloat(String.valueOf(totbalance)));
        valueSet3.add(v3e3);

        BarDataSet barDataSet1 = new BarDataSet(valueSet1, "DEMAND");
        barDataSet1.setColor(Color.parseColor("#0200AA"));
        BarDataSet barDataSet2 = new BarDataSet(valueSet2, "COLLECTION");
        barDataSet2.setColors(Color.parseColor("#018300"));
        BarDataSet barDataSet3 = new BarDataSet(valueSet3, "BALANCE");
        barDataSet3.setColors(Color.parseColor("#A30202"));
        // The order of the sets fixes the bar order within each group: demand, collection,
        // balance.
        BarData data = new BarData(barDataSet1,barDataSet2,barDataSet3);
        chart.setData(data);
        // Despite its name, left holds the right axis. It is formatted and then hidden, so only
        // the left axis shows values.
        YAxis left = chart.getAxisRight();
        left.setTypeface(mTfLight);
        left.setValueFormatter(new LargeValueFormatter());
        left.setDrawGridLines(false);
        left.setSpaceTop(35f);
        left.setAxisMinimum(0f);
        left.setEnabled(false);

        ArrayList<String> xAxislist = new ArrayList<>();
        xAxislist.add("Arrear");
        xAxislist.add("Current");
        xAxislist.add("Total");
        XAxis xAxis2 = chart.getXAxis();

        YAxis left1 = chart.getAxisLeft();
        left1.setAxisMinimum(0f);
        xAxis2.setPosition(XAxis.XAxisPosition.TOP);
        xAxis2.setGranularity(1f);
        // Centred labels sit in the middle of each group rather than at its left edge.
        xAxis2.setCenterAxisLabels(true);
        xAxis2.setGranularityEnabled(true);
        xAxis2.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The value is truncated to an index, so anything from 0 up to just under 3 maps
                // to the three labels, for example 1.5 to Current. Any other value gets an empty
                // label.
                if (value >= 0 && (int) value <= xAxislist.size()-1) {
                    return xAxislist.get((int) value);
                }
                return "";
            }

        });
        // Bar width 0.2, bar space 0.05 and group space 0.25 give a group width of 3 × (0.2 +
        // 0.05) + 0.25 = 1.0. The axis maximum set below is therefore 1.0 × 3 = 3, and each group
        // fills one unit.
        data.setBarWidth(0.2f);
        chart.setVisibleXRangeMaximum(20f);
        chart.moveViewToX(1f*10);
        float barSpace = 0.05f;
        float groupSpace = 0.25f;
        int groupCount = 3;
        chart.getXAxis().setAxisMinimum(0);
        chart.getXAxis().setAxisMaximum(0+chart.getBarData().getGroupWidth(groupSpace, barSpace)*groupCount);

        // groupBars rewrites the x of every entry, so the 1, 2 and 3 given when the entries were
        // built are replaced by positions inside groups starting at 0.
        chart.groupBars(0, groupSpace, barSpace);
        chart.getDescription().setEnabled(false);
        chart.setFitBars(true);

        chart.setVisibility(View.VISIBLE);

    }



    /**
     * Returns a new list of the same three labels the axis formatter uses.
     */
    private ArrayList<String> getXAxisValues() {
        ArrayList<String> labels = new ArrayList<>();
        labels.add("Arrear");
        labels.add("Current");
        labels.add("Total");
        return labels;

    }

    /**
     * Required by OnChartValueSelectedListener; selecting or clearing a bar has no effect.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Reports every menu item as handled without acting on it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }



    /**
     * Shows the progress layout and sends a GET through IonCall tagged GetDCB. The reply comes
     * back through success or failure on this activity.
     */
    private void connectToDCB() {
        progress_Layout.setVisibility(View.VISIBLE);
        call = new IonCall();
        call.setListener(this);
        call.setGetnetworkCall(Constants.URL_GET_DCB_ZONE, activity, "GET", "GetDCB");
    }


    @Override
    public void success(String response, String tag) {
        // Replies with any other tag, or with a null body, are ignored and leave the progress
        // layout visible.
        if (response != null && tag.equals("GetDCB")) {
            try {
                JSONObject mainObject = new JSONObject(response);
                // getString throws JSONException when either key is missing, which lands in the
                // catch below.
                String status = mainObject.getString("ResultStatus");
                String message = mainObject.getString("Message");
                // ResultStatus is compared as text ignoring case; any other value shows the
                // server's Message instead.
                if (status.equalsIgnoreCase("true")) {
                    JSONArray jsonArray = mainObject.getJSONArray("DCB");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        // Each array element redraws the chart and hides the progress layout, so
                        // with several records the last one is what stays on screen.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            DCBDataNew dcbdn = new DCBDataNew();

                            // getDouble throws if a key is missing or its value cannot be read as
                            // a number, which stops the loop and reaches the catch.
                            dcbdn.setARRCOLL(jsonObject.getDouble("ARRCOLL"));
                            dcbdn.setARRDMD(jsonObject.getDouble("ARRDMD"));
                            dcbdn.setCURRCOLL(jsonObject.getDouble("CURRCOLL"));
                            dcbdn.setCURRDMD(jsonObject.getDouble("CURRDMD"));
                            dcbdn.setTOTCOLL(jsonObject.getDouble("TOTCOLL"));
                            dcbdn.setTOTDMD(jsonObject.getDouble("TOTDMD"));
                            dcbdn.setTOTBAL(jsonObject.getDouble("TOTBAL"));
                            arrcollection = dcbdn.getARRCOLL();
                            arrdemand = dcbdn.getARRDMD();
                            currcollection = dcbdn.getCURRCOLL();
                            currdemand = dcbdn.getCURRDMD();
                            totbalance = dcbdn.getTOTBAL();
                            totcollection = dcbdn.getTOTCOLL();
                            totdemand = dcbdn.getTOTDMD();
                            getDataSet();
                            progress_Layout.setVisibility(View.GONE);
                        }

                    } else {
                        Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        progress_Layout.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    progress_Layout.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(activity,e.toString(),Toast.LENGTH_SHORT).show();
                progress_Layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called by IonCall when the request fails. Nothing is done here, so the progress layout stays
     * visible.
     */
    @Override
    public void failure() {

    }
}
