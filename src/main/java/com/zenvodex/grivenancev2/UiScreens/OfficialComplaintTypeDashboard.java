/*
 * Shows a bar chart of pending complaints per complaint type for one zone, complaint group and
 * ward, all taken from the starting intent. onCreate reads the extras and binds the views. It
 * posts a form request with Ion only when the chart type is "DivisionType" and all three ids are
 * present. On a 200 reply, parsingValuesToChart styles the chart and sets xLabels; then the
 * DrillDown rows become bars, axis labels and typeList entries. Tapping a bar looks up its
 * complaint type in typeList by the bar's x value and opens OfficialDetailView with it.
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

public class OfficialComplaintTypeDashboard extends AppCompatActivity implements OnChartValueSelectedListener {

    private BarChart             mBarChart;
    private TextView             textReport, toolbarTitle;
    private Toolbar mToolbar;
    private ImageView mBackButton;
    private View v;
    private UserSavedPreference userSavedPreference;
    /**
     * Filled from the intent by getIntentData. zoneID, compGroup and wardID form the request body,
     * and wardID is also forwarded on a bar tap.
     */
    private String               wardID, compGroup, zone, zoneID, chartName, comp;
    /**
     * Assigned in parsingValuesToChart and used after the parse loop, so it stays null until the
     * first 200 reply.
     */
    private XAxis                xLabels;
    /**
     * Rebuilt in row order on each successful reply; onValueSelected indexes it by the tapped
     * bar's x value.
     */
    private List<ComplaintTypeModel>  typeList;
    private BarData barData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.division_dashboard);

        // Portrait orientation is locked before the views are bound.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            // getIntentData runs first because the check below depends on chartName and the three
            // ids. initComponents creates userSavedPreference, which the request needs for its
            // token.
            getIntentData();

            initComponents();

            if (!NullUtility.isNull(chartName)) {
                if (chartName.equals("DivisionType")) {
                    if (!NullUtility.isNull(zoneID) && !NullUtility.isNull(compGroup) && !NullUtility.isNull(wardID)) {
                        toolbarTitle.setText("Overall Complaint type");
                        connectToWardWise(zoneID, compGroup, wardID);
                    }
                }
            }
    }

    /**
     * Posts a form-encoded body with the saved token, report type "Comptype" and the three ids,
     * allowing 50000 ms before timing out.
     */
    private void connectToWardWise(String zoneID, String complaintGroup,String wardID) {
        Ion.with(this)
                .load("POST", Constants.TEST_URL_GET_COMPLAINT_GROUP)
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("Token", userSavedPreference.getToken())
                .setBodyParameter("report_type", "Comptype")
                .setBodyParameter("ComplaintGroupId", complaintGroup)
                .setBodyParameter("Zoneid", zoneID)
                .setBodyParameter("WardId", wardID)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        // Network errors are logged and reported to the user.
                        if (e != null) {
                            // A transport failure shows a toast and stops. Only a reply with
                            // status 200 is parsed.
                            e.printStackTrace();
                            Toast.makeText(OfficialComplaintTypeDashboard.this, "Connection Error", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (result != null) {
                        if (result.getHeaders().code() == 200) {
                            String response = result.getResult();
                            // Chart styling runs before parsing because it assigns xLabels, which
                            // is used after the loop.
                            parsingValuesToChart();
                            try {
                                // A body that is not JSON, or has no "DrillDown" array, throws
                                // JSONException; the outer catch only prints it.
                                JSONObject complaintGroupObject = new JSONObject(response);
                                JSONArray DrillDownOfficial = complaintGroupObject.getJSONArray("DrillDown");

                                ArrayList<BarEntry> entries = new ArrayList<>();
                                ArrayList<IBarDataSet> dataSets = null;
                            try {
                                dataSets = new ArrayList<>();
                                // zoneList and divisionList are reset on each reply but are not
                                // filled in this method.
                                zoneList = new ArrayList<>();
                                divisionList = new ArrayList<>();
                                if (response != null) {

                                    // An empty DrillDown array leaves the chart unchanged.
                                    if (DrillDownOfficial.length() > 0) {
                                        final String[] labels = new String[DrillDownOfficial.length()];
                                        String[] labels1 = new String[DrillDownOfficial.length()];
                                        List<String> comp_types;
                                        comp_types = new ArrayList<>();
                                        typeList = new ArrayList<>();
                                        float[] values = new float[DrillDownOfficial.length()];
                                        String[] op=new String[DrillDownOfficial.length()];

                                        // Each row becomes one bar. Its "complainttypename"
                                        // becomes the label, and its "Pending" text, parsed as a
                                        // float, becomes the bar height at x = j. A Pending value
                                        // that is not a number throws, and the inner catch prints
                                        // it and stops building the chart.
                                        for (int j = 0; j < DrillDownOfficial.length(); j++) {

                                            JSONObject jsonObject = DrillDownOfficial.getJSONObject(j);
                                            jsonObject.getString("complainttypename");
                                            labels[j] = jsonObject.getString("complainttypename");
                                            values[j] = Float.parseFloat(jsonObject.getString("Pending"));

                                            JSONObject jsonObjectTypes = DrillDownOfficial.getJSONObject(j);
                                            ComplaintTypeModel typeModel = new ComplaintTypeModel();
                                            typeModel.setComplaintType(jsonObjectTypes.getString("complainttypename"));
                                            typeModel.setCount(jsonObjectTypes.getString("Pending"));
                                            typeList.add(typeModel);

                                            entries.add(new BarEntry(j,values[j]));
                                            BarDataSet barDataSet;
                                            // When the chart already holds data from an earlier
                                            // reply, its first data set is reused and its values
                                            // are replaced with the entries gathered so far, once
                                            // per row.
                                            if (mBarChart.getData() != null && mBarChart.getData().getDataSetCount() > 0) {


                                                barDataSet = (BarDataSet) mBarChart.getData().getDataSetByIndex(0);
                                                barDataSet.setValues(entries);
                                                mBarChart.getData().notifyDataChanged();
                                                mBarChart.notifyDataSetChanged();
                                                mBarChart.setDoubleTapToZoomEnabled(false);
                                            } else if (j == DrillDownOfficial.length() - 1) {

                                                // Otherwise one data set holding all rows is added
                                                // after the last row. Entry x j then matches
                                                // typeList index j, which onValueSelected
                                                // relies on.
                                                barDataSet = new BarDataSet(entries, "Pending");
                                                barDataSet.setDrawIcons(false);
                                                barDataSet.setColors(getColors());
                                                dataSets.add(barDataSet);
                                            }
                                        }
                                            // One label per row, together with granularity 1,
                                            // stops the axis from placing labels between whole x
                                            // values.
                                            xLabels.setLabelCount(labels.length);

                                            mBarChart.getXAxis().setValueFormatter(new MyAxisValueFormatter() {
                                                @Override
                                                public String getFormattedValue(float value, AxisBase axis) {

                                                    // Bar x values are whole row indexes, so the cast
                                                    // finds the matching label. Any value outside 0 to
                                                    // labels.length - 1 gets an empty label; with three
                                                    // rows, x = 3 is blank.
                                                    int index = (int) value;
                                                    if (index < 0 || index >= labels.length) {

                                                        return "";

                                                    }

                                                    return labels[index].toString();
                                                }
                                            });
                                            xLabels.setGranularity(1f);
                                            xLabels.setGranularityEnabled(true);
                                            BarData barDataSets = new BarData(dataSets);
                                            barDataSets.setValueTextColor(Color.BLACK);
                                            barDataSets.setValueTextSize(10f);
                                            // A bar width of 0.9 on x spacing of 1 leaves a small
                                            // gap between bars. setFitBars pads the x range so the
                                            // first and last bars are drawn in full.
                                            barDataSets.setBarWidth(0.9f);
                                            mBarChart.setData(barDataSets);
                                            mBarChart.setFitBars(true);
                                            mBarChart.invalidate();
                                    }
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        } else if (result.getHeaders().code() == 500) {
                            Toast.makeText(OfficialComplaintTypeDashboard.this, "Server Id Error", Toast.LENGTH_SHORT).show();
                        } else if (result.getHeaders().code() == 400) {

                            Toast.makeText(OfficialComplaintTypeDashboard.this, "Connection Validation Error", Toast.LENGTH_SHORT).show();

                        } else if (result.getHeaders().code() == 404) {

                            Toast.makeText(OfficialComplaintTypeDashboard.this, "No Data Found", Toast.LENGTH_SHORT).show();

                        } else if (result.getHeaders().code() == 401) {

                            Toast.makeText(OfficialComplaintTypeDashboard.this, "Unauthorised Person", Toast.LENGTH_SHORT).show();

                        } else if (result.getHeaders().code() == 201) {

                            Toast.makeText(OfficialComplaintTypeDashboard.this, "Connection Error", Toast.LENGTH_SHORT).show();

                        } else if (result.getHeaders().code() == 408) {

                            Toast.makeText(OfficialComplaintTypeDashboard.this, "Time out Error", Toast.LENGTH_SHORT).show();

                        }
                        }
                    }
                });

    }

    private List<String> zoneList;
    private List<String> divisionList;
    private void parsingValuesToChart() {

        // Registers this activity for bar taps, which routes them to onValueSelected.
        mBarChart.setOnChartValueSelectedListener((OnChartValueSelectedListener) this);
        mBarChart.getDescription().setEnabled(false);
        // The chart draws value labels only while fewer than 40 entries are visible.
        mBarChart.setMaxVisibleValueCount(40);
        mBarChart.setPinchZoom(false);
        mBarChart.setDoubleTapToZoomEnabled(false);
        mBarChart.setDrawGridBackground(false);

        mBarChart.setDrawBarShadow(false);

        // Values are drawn inside the bars rather than above them.
        mBarChart.setDrawValueAboveBar(false);
        mBarChart.setHighlightFullBarEnabled(false);

        YAxis leftAxis = mBarChart.getAxisLeft();
        leftAxis.setTextColor(Color.parseColor("#000000"));
        // The left axis starts at 0, so all bars share the same base; the right axis is turned off
        // below.
        leftAxis.setAxisMinimum(0f);

        mBarChart.getAxisRight().setEnabled(false);

        leftAxis.setDrawLabels(true);

        xLabels = mBarChart.getXAxis();
        xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
        xLabels.setDrawGridLines(false);
        xLabels.setDrawAxisLine(true);
        // A 270-degree rotation stands the x labels upright, giving long complaint type names room
        // under narrow bars.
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

    private void initComponents() {

        // The title view sits inside the toolbar, so the toolbar is found first.
        mBarChart = (BarChart)findViewById(R.id.managemt_barchart);
        textReport = (TextView)findViewById(R.id.text_report_view);
        mBackButton = (ImageView)findViewById(R.id.back_button);
        mToolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbarTitle = (TextView)mToolbar.findViewById(R.id.toolbar_title);
        userSavedPreference = new UserSavedPreference(this);
        // The report text view is hidden on this screen.
        textReport.setVisibility(View.GONE);

        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Five fixed colours. MPAndroidChart cycles through them by entry, so the sixth bar reuses the
     * first colour.
     */
    private int[] getColors() {
        String[] colors = { "#44B4C2", "#FEE4A7", "#D46455", "#2BC594", "#7B8D8F" };

        int[] dataColors = new int[colors.length];

        for (int i = 0; i < dataColors.length; i++)
            dataColors[i] = Color.parseColor(colors[i]);

        return dataColors;
    }


    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // The tapped bar's x is used as the typeList index, so the two must stay in the same order.
        String complaint_type = typeList.get((int) e.getX()).getComplaintType();

        // wardID is sent under the key "divisionId", along with the zone id and the chosen
        // complaint type name.
        Intent intent = new Intent(OfficialComplaintTypeDashboard.this, OfficialDetailView.class);
        intent.putExtra("zoneId",zoneID);
        intent.putExtra("divisionId",wardID);
        intent.putExtra("complaint details",complaint_type);
        startActivity(intent);

    }

    /**
     * A missing intent or extra leaves its field null, and onCreate then sends no request.
     */
    private void getIntentData() {

        Intent data = getIntent();

        if (data != null) {

            chartName = data.getStringExtra("ChartCategoryType");

            zoneID = data.getStringExtra("zoneId");
            wardID = data.getStringExtra("wardId");
            compGroup = data.getStringExtra("complaintGroup");

        }
    }
}
