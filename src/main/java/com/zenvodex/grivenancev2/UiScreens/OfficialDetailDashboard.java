/*
 * Shows, for one zone and complaint group, a bar chart of pending complaints per ward, and opens a
 * ward's drill-down screen when its bar is tapped. onCreate reads the launch extras and binds the
 * views. It sends the ward-wise POST request only when the category is "ZoneType" and both the
 * zone id and the group pass NullUtility.isNull. On HTTP 200 the callback first styles the chart
 * through parsingValuesToChart, which also assigns xLabels. It then turns the "DrillDown" array
 * into bars, axis labels and typeList. onValueSelected later reads typeList by bar index, so the
 * bars, labels and typeList must stay in the same order.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvodex.grivenancev2.Helper.NullUtility;
import com.zenvodex.grivenancev2.Helper.UserSavedPreference;
import com.zenvodex.grivenancev2.Model.ComplaintTypeModel;
import com.zenvodex.grivenancev2.NetworkUtility.Constants;
import com.zenvodex.grivenancev2.R;
import com.zenvodex.grivenancev2.Utils.MyAxisValueFormatter;
import com.zenvodex.grivenancev2.Utils.MyValueFormatter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the chart selection listener so that parsingValuesToChart can register the activity
 * itself as the tap handler for mBarChart.
 */
public class OfficialDetailDashboard extends AppCompatActivity implements OnChartValueSelectedListener {

    private BarChart mBarChart;
    private View view;
    private TextView textReport;
    private Toolbar mToolbar;
    private TextView toolbarTitle;
    private ImageView mBackButton;
    private BarData barData;
    /**
     * X axis of mBarChart. It is null until parsingValuesToChart assigns it, so the response
     * handler must call that method before it sets the label count or granularity.
     */
    private XAxis xLabels;
    private String comp, compGroup, zone, zoneID;

    private String chartName;
    private UserSavedPreference userSavedPreference;
    private List<String> zoneList;
    private List<String> divisionList;
    /**
     * One model per ward, in DrillDown order, so the entry at index i belongs to the bar at x = i.
     * It is rebuilt on every successful response with at least one row.
     */
    private List<ComplaintTypeModel> typeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.division_dashboard);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Extras are read before the category check below, and initComponent runs before
        // toolbarTitle and userSavedPreference are used; swapping these calls would dereference
        // null fields.
        getIntentData();
        initComponent();
        if (!NullUtility.isNull(chartName)) {

            // Any other chartName, or a missing zone id or group, leaves the toolbar title
            // unchanged and the chart without data.
            if (chartName.equals("ZoneType") && !NullUtility.isNull(zoneID) && !NullUtility.isNull(compGroup)) {
                toolbarTitle.setText(getString(R.string.official_detail_header));
                connectToWardWise(zoneID, compGroup);
            }
        }

    }

    /**
     * Posts the zone id, the complaint group, the fixed report type "Ward" and the saved token as
     * form fields. The callback runs later, and only a 200 response changes the chart.
     */
    private void connectToWardWise(final String zid, final String complaintGroup) {
        Ion.with(this)
                .load("POST", Constants.TEST_URL_GET_COMPLAINT_GROUP)
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("Token", userSavedPreference.getToken())
                .setBodyParameter("report_type", "Ward")
                .setBodyParameter("ComplaintGroupId",complaintGroup)
                .setBodyParameter("Zoneid",zid)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        // A transport failure such as a timeout or a lost network arrives as e,
                        // and no status code is checked.
                        if (e != null) {
                            e.printStackTrace();
                            Toast.makeText(OfficialDetailDashboard.this, "Connection Error", Toast.LENGTH_SHORT).show();
                        } else if (result != null) {
                            // Only these status codes are handled. Any other code is dropped
                            // with no message to the user.
                            if (result.getHeaders().code() == 200) {
                                String json = result.getResult();
                                // Styling must run before parsing because it assigns xLabels,
                                // which is used further down. It also re-registers the tap
                                // listener on each successful response.
                                parsingValuesToChart();
                                JSONObject jsonObj = null;
                                JSONArray jsonArray = null;
                                try {
                                    // A body that is not JSON or has no "DrillDown" array throws
                                    // JSONException into the outer catch. The styling is already
                                    // applied, but no bars change.
                                    jsonObj = new JSONObject(json);
                                    jsonArray = jsonObj.getJSONArray("DrillDown");
                                    ArrayList<BarEntry> values = new ArrayList<>();
                                    // This broader catch also covers a NumberFormatException from
                                    // a non-numeric "Pending", which abandons the whole response
                                    // and leaves the chart as it was.
                                    try {
                                        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                                        zoneList = new ArrayList<>();
                                        divisionList = new ArrayList<>();
                                        if (json != null) {
                                            // An empty DrillDown array skips every step below, so
                                            // the chart keeps whatever it showed before.
                                            if (jsonArray.length() > 0) {
                                                String tempDataSet[] = new String[jsonArray.length()];
                                                // Final because the axis formatter below captures
                                                // it. It holds the ward names indexed by bar x.
                                                final String temp[] = new String[jsonArray.length()];
                                                typeList = new ArrayList<>();
                                                String tempperDayValue[] = new String[jsonArray.length()];
                                                float[] f = new float[jsonArray.length()];

                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    JSONObject jObject = jsonArray.getJSONObject(i);
                                                    temp[i] = jObject.getString("ward");
                                                    // "Pending" arrives as a string and is parsed to a
                                                    // float, so "7" becomes a bar height of 7.0.
                                                    f[i]=Float.parseFloat(jObject.getString("Pending"));

                                                    JSONObject jObjectComplaintType = jsonArray.getJSONObject(i);
                                                    ComplaintTypeModel model= new ComplaintTypeModel();
                                                    model.setComplaintType(jObjectComplaintType.getString("ward"));
                                                    model.setCount(jObjectComplaintType.getString("Pending"));
                                                    typeList.add(model);

                                                    // The x value is the row index, so the third ward
                                                    // gets x = 2. The axis formatter and onValueSelected
                                                    // both map this index back to a ward.
                                                    BarEntry barEntry = new BarEntry(i,f[i]);
                                                    values.add(barEntry);
                                                    // On the first load the chart has no data, so the
                                                    // last iteration adds one data set holding every bar. If
                                                    // data already exists, only the values of data set 0
                                                    // are replaced and no new data sets are collected.
                                                    if (mBarChart.getData() != null && mBarChart.getData().getDataSetCount() > 0) {
                                                        BarDataSet barDataSet = (BarDataSet) mBarChart.getData().getDataSetByIndex(0);
                                                        barDataSet.setValues(values);
                                                        mBarChart.getData().notifyDataChanged();
                                                        mBarChart.notifyDataSetChanged();
                                                        mBarChart.setDoubleTapToZoomEnabled(false);
                                                    } else if (i == jsonArray.length() - 1) {
                                                        BarDataSet barDataset = new BarDataSet(values, "Pending");
                                                        barDataset.setDrawIcons(false);
                                                        // The chart library picks colours by bar index
                                                        // modulo the list size. With five colours, the sixth
                                                        // bar (index 5) reuses the first colour.
                                                        barDataset.setColors(getColors());
                                                        dataSets.add(barDataset);
                                                    }
                                                }

                                                // Asks for one label per ward; for example, 12 wards
                                                // request 12 labels.
                                                xLabels.setLabelCount(temp.length);


                                                // Maps an axis position to a ward name, so 2.0 gives
                                                // temp[2]. Positions below 0 or at temp.length and
                                                // beyond, which the axis can produce at its edges,
                                                // give an empty label instead of an index error.
                                                mBarChart.getXAxis().setValueFormatter(new MyAxisValueFormatter() {
                                                    @Override
                                                    public String getFormattedValue(float value, AxisBase axis) {
                                                        int val = (int) value;
                                                        if (val < 0 || val >= temp.length)
                                                            return "";
                                                        else
                                                            return temp[val].toString();
                                                    }
                                                });

                                                // A granularity of 1 keeps the labels on
                                                // whole-number positions, so no label falls between
                                                // two bars and repeats a ward name.
                                                xLabels.setGranularity(1f);
                                                xLabels.setGranularityEnabled(true);

                                                // Built from dataSets, which holds the single
                                                // "Pending" set only when the chart had no data
                                                // before this response.
                                                BarData data = new BarData(dataSets);
                                                data.setValueTextColor(Color.BLACK);
                                                data.setValueTextSize(10f);
                                                data.setValueFormatter(new MyValueFormatter());
                                                // Each bar takes 0.9 of the one-unit spacing between
                                                // x positions, leaving a 0.1 gap between neighbours.
                                                data.setBarWidth(0.9f);

                                                mBarChart.setData(data);
                                                // Pads the x range by half a bar width on each side,
                                                // so the first and last bars are not cut off at the
                                                // chart edges.
                                                mBarChart.setFitBars(true);
                                                // Forces a redraw with the new data and formatter.
                                                mBarChart.invalidate();

                                            }
                                        }
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }

                            } else if (result.getHeaders().code() == 500) {
                                Toast.makeText(OfficialDetailDashboard.this, "Server Id Error", Toast.LENGTH_SHORT).show();
                            } else if (result.getHeaders().code() == 400) {
                                Toast.makeText(OfficialDetailDashboard.this, "Connection Validation Error", Toast.LENGTH_SHORT).show();
                            } else if (result.getHeaders().code() == 404) {
                                Toast.makeText(OfficialDetailDashboard.this, "No Data Found", Toast.LENGTH_SHORT).show();
                            } else if (result.getHeaders().code() == 401) {
                                Toast.makeText(OfficialDetailDashboard.this, "Unauthorised Person", Toast.LENGTH_SHORT).show();
                            } else if (result.getHeaders().code() == 201) {
                                Toast.makeText(OfficialDetailDashboard.this, "Connection Error", Toast.LENGTH_SHORT).show();
                            } else if (result.getHeaders().code() == 408) {
                                Toast.makeText(OfficialDetailDashboard.this, "Time out Error", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

    }


    /**
     * Sets only the chart's appearance and interaction: no zoom, no right axis, a zero-based left
     * axis, vertical bottom labels and a legend below the chart. It assigns xLabels and adds no
     * data.
     */
    private void parsingValuesToChart() {
        mBarChart.setOnChartValueSelectedListener(this);
        mBarChart.getDescription().setEnabled(false);
        // Value labels are drawn on the bars only while fewer than 40 entries are visible.
        mBarChart.setMaxVisibleValueCount(40);
        mBarChart.setPinchZoom(false);
        mBarChart.setDoubleTapToZoomEnabled(false);
        mBarChart.setDrawGridBackground(false);
        mBarChart.setDrawBarShadow(false);
        // Draws the value text inside each bar rather than above it.
        mBarChart.setDrawValueAboveBar(false);
        mBarChart.setHighlightFullBarEnabled(false);
        YAxis leftAxis = mBarChart.getAxisLeft();
        leftAxis.setTextColor(Color.parseColor("#000000"));
        // Starts the left axis at zero so that all bar heights are measured from a common
        // baseline.
        leftAxis.setAxisMinimum(0f);
        YAxis rightAxis = mBarChart.getAxisRight();
        rightAxis.setEnabled(false);
        leftAxis.setDrawLabels(true);

        xLabels = mBarChart.getXAxis();
        xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
        xLabels.setDrawGridLines(false);
        xLabels.setDrawAxisLine(true);
        // Rotates the ward names to vertical, so long names stack down instead of overlapping
        // their neighbours.
        xLabels.setLabelRotationAngle(270);
        xLabels.setTextColor(Color.parseColor("#000000"));

        Legend l = mBarChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setWordWrapEnabled(true);
        l.setTextColor(Color.parseColor("#000000"));
        l.setFormSize(9f);
        l.setFormToTextSpace(4f);
        l.setXEntrySpace(4f);

    }


    /**
     * Converts the five hex strings into colour ints, returning a new array of five entries on
     * each call.
     */
    private int[] getColors() {
        String colors[] = {"#44B4C2", "#FEE4A7", "#D46455", "#2BC594", "#7B8D8F"};
        int mColors[] = new int[colors.length];
        for (int i = 0; i < mColors.length; i++) {
            mColors[i] = Color.parseColor(colors[i]);
        }
        return mColors;
    }


    /**
     * Binds the views and creates the preference helper that supplies the request token. The
     * report text view is hidden because this screen shows only the chart.
     */
    private void initComponent() {
        mBarChart = findViewById(R.id.managemt_barchart);
        textReport = findViewById(R.id.text_report_view);
        mToolbar = findViewById(R.id.toolbar);
        mBackButton = findViewById(R.id.back_button);
        // The title view is looked up inside the toolbar, not the whole layout.
        toolbarTitle = mToolbar.findViewById(R.id.toolbar_title);
        userSavedPreference = new UserSavedPreference(this);
        textReport.setVisibility(View.GONE);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Reads the launch extras. Any missing extra stays null, which is what the check in onCreate
     * relies on.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            chartName = intent.getStringExtra("ChartCategoryType");
            zone = intent.getStringExtra("Zone");
            zoneID = intent.getStringExtra("zoneId");
            compGroup = intent.getStringExtra("complaintGroup");
        }
    }

    /**
     * Opens OfficialComplaintTypeDashboard with the "DivisionType" category and the same zone and
     * group. This screen stays on the back stack, so each tap adds one more screen above it.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // The bar's x is its row in typeList (the one data set holds every bar). The ward name
        // itself, not a numeric id, is sent as "wardId".
        String complaintTypes = typeList.get((int) e.getX()).getComplaintType();
        Intent intent = new Intent(OfficialDetailDashboard.this, OfficialComplaintTypeDashboard.class);
        intent.putExtra("ChartCategoryType", "DivisionType");
        intent.putExtra("zoneId",zoneID);
        intent.putExtra("wardId",complaintTypes);
        intent.putExtra("complaintGroup",compGroup);
        startActivity(intent);
    }

    /**
     * Tapping empty chart space deliberately does nothing.
     */
    @Override
    public void onNothingSelected() {

    }
}
