/*
 * Shows a portrait bar chart of pending complaint counts per zone or per ward, fetched over HTTP,
 * and opens a detail screen when a bar is tapped. onCreate reads the launching intent's extras and
 * binds the views. It then picks one of two requests based on the chart category. Both response
 * callbacks style the chart, parse the "DrillDown" array into bars and axis labels, and refill the
 * shared typeList. The selection listener is attached only once a successful response arrives, and
 * it relies on typeList holding one entry per bar in bar order, so a bar's x position can index
 * it.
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
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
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
 * Acts as its own chart selection listener, so a tapped bar can launch the next drill-down level.
 */
public class OfficialDivisionDashboard extends AppCompatActivity implements OnChartValueSelectedListener {
    private List<String> divisionList, zoneList;
    private BarChart mBarChart;
    private View view;
    private Toolbar mToolbar;
    private ImageView mBackButton;
    private UserSavedPreference userSavedPreference;
    private String comp;
    private TextView textReport;
    /**
     * Filled by getIntentData; any absent extra stays null, and onCreate checks for null before
     * making a request.
     */
    private String chartName, zone, zoneID, compGroup, userType;
    /**
     * Cached X axis of the chart, assigned in parsingValuesToChart; the response handlers use it
     * only after that call, so it must run first.
     */
    private XAxis xLabels;
    private TextView toolbarTitle;
    /**
     * Rebuilt on each successful non-empty response with one model per bar in response order, so
     * index i holds the label and pending count of the bar at x = i.
     */
    private List<ComplaintTypeModel> typeList;
    private BarData barData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.division_dashboard);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // getIntentData must run before the checks below, and initComponents before either
        // request, because the callbacks use mBarChart, xLabels' chart and toolbarTitle.
        getIntentData();
        initComponents();
        // With a missing category or user type, or a category other than "Zone" or "ZoneType", no
        // request is made and the chart stays empty.
        if (!NullUtility.isNull(chartName) && !NullUtility.isNull(userType)) {
            if (chartName.equals("Zone")) {
                toolbarTitle.setText(getString(R.string.official_division_dashboard_zone));
                // The "Zone" extra is sent as the complaint group of a zone-level report.
                connectToDivisionWise(zone, userType);
            } else if (chartName.equals("ZoneType")) {
                // The ward-level request also needs the zone id and complaint group; if either is
                // missing, nothing loads and the title is left unset.
                if (!NullUtility.isNull(userType) && !NullUtility.isNull(chartName) && !NullUtility.isNull(zoneID) && !NullUtility.isNull(compGroup)) {
                    toolbarTitle.setText(R.string.official_division_dashboard_zone);
                    connectToWardWise(zoneID, compGroup, userType);
                }
            }
        }

    }

    /**
     * Posts a ward-level drill-down request for one zone and complaint group, then draws one bar
     * per ward with its pending count. The call is asynchronous: this method returns at once and
     * all drawing happens in the callback.
     */
    private void connectToWardWise(String zone, String compGroup, String userType) {
        // Form-encoded POST with a 50000 ms timeout; the Token body value here is a fixed literal,
        // whereas connectToDivisionWise reads its token from saved preferences.
        Ion.with(OfficialDivisionDashboard.this)
                .load("POST", "http://203.0.113.10:8280/pgr/external/mobileservice?serviceId=getDrilldownData")
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("Token", "YOUR_API_TOKEN")
                .setBodyParameter("report_type", "Ward")
                .setBodyParameter("ComplaintGroupId", compGroup)
                .setBodyParameter("Zoneid", zone)
                .setBodyParameter("UserType", userType)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    // Ion delivers this on the main thread, which the Toast and chart calls need.
                    // A transport exception shows a toast, a null result does nothing, and
                    // otherwise the HTTP code chooses between parsing and a message.
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        if (e != null) {
                            e.printStackTrace();
                            Toast.makeText(OfficialDivisionDashboard.this, "Connection Error", Toast.LENGTH_SHORT).show();
                        } else if (result != null) {
                            if (result.getHeaders().code() == 200) {

                                String response = result.getResult();
                                // Styles the chart and attaches the selection listener before the
                                // body is parsed, so the styling applies even if parsing then
                                // fails.
                                parsingValuesToChart();
                                JSONObject jsonObject = null;
                                try {

                                    // A body that is not a JSON object, or has no "DrillDown"
                                    // array, throws JSONException to the outer catch and leaves
                                    // the chart as it was.
                                    jsonObject = new JSONObject(response);
                                    JSONArray jsonArray = jsonObject.getJSONArray("DrillDown");
                                    ArrayList<BarEntry> values = new ArrayList<BarEntry>();
                                    // Any failure inside, such as a missing "ward" or "Pending"
                                    // key or a Pending value that Float.parseFloat rejects, is
                                    // only logged. typeList may then hold only the rows read
                                    // before the failure, and the chart is not updated.
                                    try {

                                        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
                                        zoneList = new ArrayList<String>();
                                        divisionList = new ArrayList<>();
                                        // An empty array skips all chart work, leaving the
                                        // previous bars and typeList in place.
                                        if (response != null && jsonArray.length() > 0) {
                                            String xAxisLabel[] = new String[jsonArray.length()];
                                            final String xAxisHorzontalLabelValues[] = new String[jsonArray.length()];
                                            final List<Float> floatList = new ArrayList<Float>();
                                            typeList = new ArrayList<>();

                                            float pending_values[] = new float[jsonArray.length()];
                                            String text[] = new String[jsonArray.length()];

                                            // Example: rows {ward A, Pending "5"}, {B, "0"}, {C,
                                            // "12"} give entries (0,5), (1,0), (2,12), labels [A,
                                            // B, C] and three typeList models, so the bar at x = 2
                                            // maps back to C.
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject objects = jsonArray.getJSONObject(i);
                                                String complaintgroup = objects.getString("ward");
                                                xAxisHorzontalLabelValues[i] = objects.getString("ward");
                                                // Pending arrives as a string and is parsed as a
                                                // float, so "12" becomes 12.0; a non-numeric value
                                                // ends the loop in the inner catch.
                                                pending_values[i] = Float.parseFloat(objects.getString("Pending"));


                                                JSONObject objects2 = jsonArray.getJSONObject(i);
                                                ComplaintTypeModel typeModel = new ComplaintTypeModel();
                                                typeModel.setComplaintType(objects2.getString("ward"));
                                                typeModel.setCount(objects2.getString("Pending"));
                                                typeList.add(typeModel);

                                                // Entries use the row index as x rather than a value
                                                // from the response, which is what lets the label
                                                // formatter and typeList be indexed by x.
                                                values.add(new BarEntry(i, pending_values[i]));

                                                // If the chart already holds a data set, its first
                                                // set takes the growing values list on every pass
                                                // and is refreshed. Otherwise a new set is built
                                                // just once, on the last pass, when values holds
                                                // every entry, and only in that case does dataSets
                                                // gain a set.
                                                if (mBarChart.getData() != null &&
                                                        mBarChart.getData().getDataSetCount() > 0) {
                                                    BarDataSet set1 = (BarDataSet) mBarChart.getData().getDataSetByIndex(0);
                                                    set1.setValues(values);

                                                    mBarChart.getData().notifyDataChanged();
                                                    mBarChart.notifyDataSetChanged();
                                                    mBarChart.setDoubleTapToZoomEnabled(false);

                                                } else if (i == jsonArray.length() - 1) {

                                                    // The label "Pending" is the text the legend shows.
                                                    BarDataSet set1 = new BarDataSet(values, "Pending");
                                                    // bottom labels

                                                    set1.setDrawIcons(false);

                                                    // setColors cycles through the five palette colours
                                                    // by bar index, so a sixth bar reuses the first
                                                    // colour.
                                                    set1.setColors(getColors());
                                                    dataSets.add(set1);

                                                }
                                            }
                                            // One label per ward; with the 270-degree rotation set
                                            // in parsingValuesToChart they read vertically.
                                            xLabels.setLabelCount(xAxisHorzontalLabelValues.length);
                                            mBarChart.getXAxis().setValueFormatter(new MyAxisValueFormatter() {
                                                @Override
                                                public String getFormattedValue(float value, AxisBase axis) {
                                                    // Maps an axis position to its ward name: 2.0 gives
                                                    // the third label, while a position outside 0 to
                                                    // length-1, such as 3.0 with three wards, gets an
                                                    // empty label. The int cast truncates, so 1.7 also
                                                    // gives the second label.
                                                    if (((int) value >= 0) && ((int) value < xAxisHorzontalLabelValues.length)) {
                                                        return xAxisHorzontalLabelValues[(int) value].toString();

                                                    } else {
                                                        return "";
                                                    }
                                                }
                                            });
                                            // Granularity 1 keeps axis labels at whole-number
                                            // positions, matching the bar x values, so no label
                                            // falls between two bars.
                                            xLabels.setGranularity(1);
                                            xLabels.setGranularityEnabled(true);

                                            // The new BarData holds only what dataSets received in
                                            // the loop above.
                                            BarData data = new BarData(dataSets);
                                            data.setValueTextColor(Color.BLACK);
                                            data.setValueTextSize(10f);
                                            // Only this ward chart sets MyValueFormatter on the
                                            // bar values; the zone chart keeps the library
                                            // default.
                                            data.setValueFormatter(new MyValueFormatter());
                                            // Bar width is in x units, so 0.90 leaves a 0.10 gap
                                            // between neighbouring bars spaced 1 apart.
                                            data.setBarWidth(0.90f);

                                            // setData replaces whatever data the chart held;
                                            // setFitBars pads the x range by half a bar at each
                                            // end so the outer bars are not clipped, and
                                            // invalidate redraws.
                                            mBarChart.setData(data);
                                            mBarChart.setFitBars(true);
                                            mBarChart.invalidate();
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            } else if (result.getHeaders().code() == 500) {
                                // Status codes other than 200 and the six listed in this chain
                                // produce no message at all.
                                Toast.makeText(OfficialDivisionDashboard.this, "Server Id Error", Toast.LENGTH_SHORT).show();

                            } else if (result.getHeaders().code() == 400) {
                                Toast.makeText(OfficialDivisionDashboard.this, "Connection Validation Error", Toast.LENGTH_SHORT).show();

                            } else if (result.getHeaders().code() == 404) {
                                Toast.makeText(OfficialDivisionDashboard.this, "No Data Found", Toast.LENGTH_SHORT).show();

                            } else if (result.getHeaders().code() == 401) {
                                Toast.makeText(OfficialDivisionDashboard.this, "Unauthorised Person", Toast.LENGTH_SHORT).show();

                            } else if (result.getHeaders().code() == 201) {
                                Toast.makeText(OfficialDivisionDashboard.this, "Connection Error", Toast.LENGTH_SHORT).show();

                            } else if (result.getHeaders().code() == 408) {
                                Toast.makeText(OfficialDivisionDashboard.this, "Time out Error", Toast.LENGTH_SHORT).show();

                            }
                        }
                    }
                });
    }

    /**
     * Posts a zone-level drill-down request for the given complaint group and user type and draws
     * one bar per zone. The parsing mirrors connectToWardWise, but it reads the "zone" key, uses
     * the saved token and sets no value formatter.
     */
    private void connectToDivisionWise(String zone, String userType) {


        Ion.with(OfficialDivisionDashboard.this)
                .load("POST", Constants.TEST_URL_GET_COMPLAINT_GROUP)
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("Token", userSavedPreference.getToken())
                .setBodyParameter("report_type", "Zone")
                .setBodyParameter("ComplaintGroupId", zone)
                .setBodyParameter("UserType", userType)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        if (e != null) {
                            e.printStackTrace();
                            Toast.makeText(OfficialDivisionDashboard.this, "Connection Error", Toast.LENGTH_SHORT).show();
                        } else if (result != null) {
                            if (result.getHeaders().code() == 200) {

                                String response = result.getResult();
                                parsingValuesToChart();
                                JSONObject jsonObject = null;
                                try {

                                    jsonObject = new JSONObject(response);
                                    JSONArray jsonArray = jsonObject.getJSONArray("DrillDown");
                                    ArrayList<BarEntry> values = new ArrayList<BarEntry>();
                                    try {

                                        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
                                        zoneList = new ArrayList<String>();
                                        divisionList = new ArrayList<>();
                                        // An empty array leaves the chart and typeList from any
                                        // earlier load untouched.
                                        if (response != null && jsonArray.length() > 0) {
                                            String xAxisLabel[] = new String[jsonArray.length()];
                                            final String xAxisHorzontalLabelValues[] = new String[jsonArray.length()];
                                            final List<Float> floatList = new ArrayList<Float>();
                                            typeList = new ArrayList<>();

                                            float pending_values[] = new float[jsonArray.length()];
                                            String text[] = new String[jsonArray.length()];

                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject objects = jsonArray.getJSONObject(i);
                                                // Label, bar and typeList entry all come from the
                                                // same row i, so the bar at x = i and typeList index
                                                // i describe the same zone.
                                                String complaintgroup = objects.getString("zone");
                                                xAxisHorzontalLabelValues[i] = objects.getString("zone");
                                                pending_values[i] = Float.parseFloat(objects.getString("Pending"));

                                                JSONObject objects2 = jsonArray.getJSONObject(i);
                                                ComplaintTypeModel typeModel = new ComplaintTypeModel();
                                                typeModel.setComplaintType(objects2.getString("zone"));
                                                typeModel.setCount(objects2.getString("Pending"));
                                                typeList.add(typeModel);

                                                values.add(new BarEntry(i, pending_values[i]));

                                                if (mBarChart.getData() != null &&
                                                        mBarChart.getData().getDataSetCount() > 0) {
                                                    BarDataSet set1 = (BarDataSet) mBarChart.getData().getDataSetByIndex(0);
                                                    set1.setValues(values);

                                                    mBarChart.getData().notifyDataChanged();
                                                    mBarChart.notifyDataSetChanged();
                                                    mBarChart.setDoubleTapToZoomEnabled(false);

                                                } else if (i == jsonArray.length() - 1) {

                                                    BarDataSet set1 = new BarDataSet(values, "Pending");
                                                    // bottom labels

                                                    set1.setDrawIcons(false);

                                                    set1.setColors(getColors());
                                                    dataSets.add(set1);

                                                }
                                            }
                                            xLabels.setLabelCount(xAxisHorzontalLabelValues.length);
                                            mBarChart.getXAxis().setValueFormatter(new MyAxisValueFormatter() {
                                                @Override
                                                public String getFormattedValue(float value, AxisBase axis) {
                                                    if (((int) value >= 0) && ((int) value < xAxisHorzontalLabelValues.length)) {
                                                        return xAxisHorzontalLabelValues[(int) value].toString();

                                                    } else {
                                                        return "";
                                                    }
                                                }
                                            });
                                            xLabels.setGranularity(1);
                                            xLabels.setGranularityEnabled(true);

                                            BarData data = new BarData(dataSets);
                                            data.setValueTextColor(Color.BLACK);
                                            data.setValueTextSize(10f);
                                            data.setBarWidth(0.90f);

                                            mBarChart.setData(data);
                                            mBarChart.setFitBars(true);
                                            mBarChart.invalidate();
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            } else if (result.getHeaders().code() == 500) {
                                Toast.makeText(OfficialDivisionDashboard.this, "Server Id Error", Toast.LENGTH_SHORT).show();

                            } else if (result.getHeaders().code() == 400) {
                                Toast.makeText(OfficialDivisionDashboard.this, "Connection Validation Error", Toast.LENGTH_SHORT).show();

                            } else if (result.getHeaders().code() == 404) {
                                Toast.makeText(OfficialDivisionDashboard.this, "No Data Found", Toast.LENGTH_SHORT).show();

                            } else if (result.getHeaders().code() == 401) {
                                Toast.makeText(OfficialDivisionDashboard.this, "Unauthorised Person", Toast.LENGTH_SHORT).show();

                            } else if (result.getHeaders().code() == 201) {
                                Toast.makeText(OfficialDivisionDashboard.this, "Connection Error", Toast.LENGTH_SHORT).show();

                            } else if (result.getHeaders().code() == 408) {
                                Toast.makeText(OfficialDivisionDashboard.this, "Time out Error", Toast.LENGTH_SHORT).show();

                            }
                        }
                    }
                });

    }

    /**
     * Reads five extras under their exact keys; the keys are case sensitive, so "Zone" and
     * "zoneId" are distinct extras.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            chartName = intent.getStringExtra("ChartCategoryType");
            zone = intent.getStringExtra("Zone");
            zoneID = intent.getStringExtra("zoneId");
            compGroup = intent.getStringExtra("complaintGroup");
            userType = intent.getStringExtra("userType");

        }
    }

    /**
     * Applies fixed chart styling, registers this activity as the selection listener and assigns
     * xLabels. Both response handlers call it on every successful response before parsing, and
     * then use xLabels.
     */
    private void parsingValuesToChart() {
        mBarChart.setOnChartValueSelectedListener(this);
        mBarChart.getDescription().setEnabled(false);
        // MPAndroidChart draws value text only while the entry count is below 40 times the
        // horizontal zoom scale, so charts with many bars hide the numbers until zoomed in.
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

        // Starting the axis at 0 means a zero-pending bar has no height, instead of the axis
        // rescaling to the smallest count.
        leftAxis.setAxisMinimum(0f);
        mBarChart.getAxisRight().setEnabled(false);

        leftAxis.setDrawLabels(true);

        xLabels = mBarChart.getXAxis();
        // modify the position
        xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
        xLabels.setDrawGridLines(false);
        xLabels.setDrawAxisLine(true);
        // Rotated 270 degrees so long ward or zone names run vertically under each bar.
        xLabels.setLabelRotationAngle(270);
        xLabels.setTextColor(Color.parseColor("#000000"));

        // The legend shows the single "Pending" set below the chart, left-aligned and outside the
        // plotting area, with wrapping for long text.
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
     * Converts the five hex strings to ARGB ints with Color.parseColor, building a new array on
     * each call.
     */
    private int[] getColors() {
        String Colors[] = {"#44B4C2", "#FEE4A7", "#D46455", "#2BC594", "#7B8D8F"};
        int colour[] = new int[Colors.length];
        for (int b = 0; b < colour.length; b++) {
            colour[b] = Color.parseColor(Colors[b]);
        }

        return colour;
    }

    /**
     * Binds the views and creates the preference helper. It must run before any request, because
     * the callbacks and the zone request use these fields.
     */
    private void initComponents() {

        mBarChart = (BarChart) findViewById(R.id.managemt_barchart);
        textReport = findViewById(R.id.text_report_view);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mBackButton = (ImageView) findViewById(R.id.back_button);
        // The title view is looked up inside the toolbar, not in the whole layout.
        toolbarTitle = mToolbar.findViewById(R.id.toolbar_title);
        userSavedPreference = new UserSavedPreference(this);
        // The report text view is hidden here and is never shown again by this class.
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
     * Turns the tapped bar's x position into an index into typeList, so it relies on typeList
     * having been filled in bar order by the last response. The next screen always receives
     * category "ZoneType", the tapped label as its zone id and this screen's zone extra as its
     * complaint group; only the user type differs between the branches.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        IAxisValueFormatter xAxisValue = mBarChart.getXAxis().getValueFormatter();
        String xAxisValFormatte = xAxisValue.getFormattedValue(e.getX(), mBarChart.getXAxis());
        // userType is non-null here, because the listener is set only after a request, and
        // onCreate starts a request only for a non-null user type. The match is case-insensitive,
        // but the value passed on is normalised to "Official" or "Management".
        if (userType.equalsIgnoreCase("official")) {

            // Example: tapping the bar at x = 2 in the A, B, C chart reads typeList index 2 and
            // passes C as the zone id.
            String getTypeName = typeList.get((int) e.getX()).getComplaintType();

            Intent intent = new Intent(OfficialDivisionDashboard.this, OfficialDetailDashboard.class);
            intent.putExtra("ChartCategoryType", "ZoneType");
            intent.putExtra("zoneId", getTypeName);
            // zone is this screen's "Zone" extra, so it is null when the launching intent had no
            // such extra.
            intent.putExtra("complaintGroup", zone);
            intent.putExtra("userType", "Official");
            startActivity(intent);
        } else {
            String getTypeName = typeList.get((int) e.getX()).getComplaintType();

            Intent intent = new Intent(OfficialDivisionDashboard.this, OfficialDetailDashboard.class);
            intent.putExtra("ChartCategoryType", "ZoneType");
            intent.putExtra("zoneId", getTypeName);
            intent.putExtra("complaintGroup", zone);
            intent.putExtra("userType", "Management");
            startActivity(intent);
        }

    }

    /**
     * Deselecting a bar needs no action; nothing is reset.
     */
    @Override
    public void onNothingSelected() {

    }
}
