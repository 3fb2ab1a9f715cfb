/*
 * Shows a bar chart of pending counts fetched from a server, with either one bar per zone or, for
 * one chosen zone, one bar per ward. onCreate reads the intent extras, binds the views, then picks
 * the zone loader or the ward loader. Each loader styles the chart and posts a form request with
 * Ion. On a 200 reply it turns the DrillDown array into bars, x-axis labels and a custom legend.
 * Tapping a bar drills down: a zone bar opens a new instance of this activity for that zone, and a
 * ward bar opens OfficialTextReport. userType, chartName and zone are set once from the intent and
 * steer every branch, including back navigation.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvodex.grivenancev2.Helper.NullUtility;
import com.zenvodex.grivenancev2.Helper.UserSavedPreference;
import com.zenvodex.grivenancev2.NetworkUtility.Constants;
import com.zenvodex.grivenancev2.R;
import com.zenvodex.grivenancev2.Utils.MyAxisValueFormatter;
import com.zenvodex.grivenancev2.Utils.MyValueFormatter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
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
 * Implements OnChartValueSelectedListener so that both loaders can register this activity for bar
 * taps, which onValueSelected turns into the next screen.
 */
public class OverallPendancyReport extends AppCompatActivity implements OnChartValueSelectedListener {
    private BarChart mBarChart;
    private ImageView mBackButton;
    private TextView mToolbarTitle;

    /**
     * Intent extras, read once in getIntentData; each stays null when its extra is absent. A null
     * userType or chartName makes the equalsIgnoreCase calls in onCreate, the back handlers and
     * onValueSelected throw, so launchers must supply both. A non-null zone marks the ward view.
     */
    private String userType, chartName, zone;
    /**
     * Rebuilt from scratch on each successful reply, holding the zone or ward names in response
     * order, which matches the bar x positions 0, 1, 2 and so on.
     */
    private List<String> zoneList;
    /**
     * Created in initComponents; both loaders read the request token from it, so initComponents
     * must run before either loader.
     */
    private UserSavedPreference userSavedPreference;
    private ArrayList<LegendEntry> legendEntries;
    /**
     * Reassigned by each loader to the chart's x-axis, whose value formatter onValueSelected later
     * reads to turn a bar's x back into its name.
     */
    private XAxis xLabels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overall_pendancy_zone);

        // Extras must be read before the branching below, and before any tap on the back button,
        // because those paths test chartName and userType.
        getIntentData();
        // Binds the views and creates userSavedPreference, which both loaders need, so this runs
        // before either of them.
        initComponents();

        // A chartName other than these two labels leaves the title and chart unset. The
        // comparisons ignore case, so official and OFFICIAL both select the capitalised Official
        // value sent to the server.
        if (chartName.equalsIgnoreCase("Zone Wise")) {
            // Both branches set the same title; only the user type posted to the server differs.
            if (userType.equalsIgnoreCase("official")) {
                mToolbarTitle.setText(getString(R.string.overall_pendancy_report_zone));
                connectToBarChart("Official");
            } else {
                mToolbarTitle.setText(getString(R.string.overall_pendancy_report_zone));
                connectToBarChart("Management");
            }
        } else if (chartName.equalsIgnoreCase("Division Wise")) {
            // Official is sent only when userType is official and NullUtility.isNull(zone) is
            // false; every other case, including an official user with no zone, sends Management.
            // zone is passed through as the Zoneid parameter either way.
            if (userType.equalsIgnoreCase("official") && !NullUtility.isNull(zone)) {
                mToolbarTitle.setText(getString(R.string.overall_pendancy_report_division));
                connectToDivisonBar(zone, "Official");
            } else {
                mToolbarTitle.setText(getString(R.string.overall_pendancy_report_division));
                connectToDivisonBar(zone, "Management");
            }
        }
    }

    /**
     * Loads the per-ward chart for one zone. zoneId is the zone label that a tapped zone bar
     * produced in onValueSelected, and userType is the capitalised server value. Styling is
     * applied at once, but data arrives later in the Ion callback, so the chart shows empty until
     * then and stays empty on any failure.
     */
    private void connectToDivisonBar(String zoneId, String userType) {
        mBarChart.setOnChartValueSelectedListener(this);
        mBarChart.getDescription().setEnabled(false);
        // The chart draws per-bar value text only while fewer than 40 entries are visible.
        mBarChart.setMaxVisibleValueCount(40);
        mBarChart.setPinchZoom(false);
        mBarChart.setDoubleTapToZoomEnabled(false);
        mBarChart.setDrawGridBackground(false);
        mBarChart.setDrawBarShadow(false);

        // Value text is drawn inside the top of each bar rather than above it.
        mBarChart.setDrawValueAboveBar(false);
        mBarChart.setHighlightFullBarEnabled(false);

        YAxis leftAxis = mBarChart.getAxisLeft();
        leftAxis.setTextColor(Color.parseColor("#000000"));
        // The axis starts at zero and steps in whole units, since pending counts are whole
        // numbers; without granularity 1 a chart whose tallest bar is 2 could show 0.5 steps.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setGranularity(1f);


        YAxis rightAxis = mBarChart.getAxisRight();
        // Only the left axis shows values; the right one is hidden so the scale is not drawn
        // twice.
        rightAxis.setEnabled(false);

        leftAxis.setDrawLabels(true);

        xLabels = mBarChart.getXAxis();
        xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
        xLabels.setDrawGridLines(false);
        xLabels.setDrawAxisLine(true);
        // Labels are rotated 270 degrees so that long names run vertically and don't overlap under
        // narrow bars.
        xLabels.setLabelRotationAngle(270f);
        xLabels.setTextColor(Color.parseColor("#000000"));

        // Form-encoded POST with a 50000 ms timeout. report_type Ward together with Zoneid asks
        // the same endpoint used by the zone view for the wards of one zone.
        Ion.with(this).load("POST", Constants.TEST_URL_OFFICIAL_OVERALL_PENDANCY)
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("UserType", userType)
                .setBodyParameter("Token", userSavedPreference.getToken())
                .setBodyParameter("Zoneid", zoneId)
                .setBodyParameter("report_type", "Ward")
                .asString().withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        // Ion hands this callback either an exception or a response. A transport
                        // failure, including a timeout, is only logged, so the user sees an empty
                        // chart and no toast.
                        if (e != null) {
                            e.printStackTrace();
                        } else if (result != null) {
                            // Only 200 is parsed. Codes without a branch below, such as 403,
                            // produce no feedback at all.
                            if (result.getHeaders().code() == 200) {
                                String getValues = result.getResult();
                                JSONObject jsonObject = null;
                                JSONArray drillDownJsonArray = null;

                                try {
                                    jsonObject = new JSONObject(getValues);
                                    // A body that is not a JSON object, or that lacks the
                                    // DrillDown array, throws a JSONException caught by the outer
                                    // catch, and nothing is drawn.
                                    drillDownJsonArray = jsonObject.getJSONArray("DrillDown");
                                    ArrayList<BarEntry> mBarEntries = new ArrayList<>();
                                    ArrayList<String> totalValuesList = new ArrayList<>();

                                    // This inner catch covers per-row failures. A missing ward or
                                    // Pending key, or a Pending value that Float.parseFloat can't
                                    // read, aborts the whole build before setData, so a single bad
                                    // row leaves the chart empty.
                                    try {
                                        List<IBarDataSet> dataSets = null;
                                        zoneList = new ArrayList<>();

                                        // An empty DrillDown array skips all drawing and leaves
                                        // the chart as it was.
                                        if (getValues != null && drillDownJsonArray.length() > 0) {
                                            float[] values = new float[drillDownJsonArray.length()];
                                            String[] labels = new String[drillDownJsonArray.length()];
                                            String[] valuesTemp = new String[drillDownJsonArray.length()];

                                            for (int i = 0; i < drillDownJsonArray.length(); i++) {
                                                JSONObject mJsonObject = drillDownJsonArray.getJSONObject(i);
                                                zoneList.add(mJsonObject.getString("ward"));

                                                labels[i] = mJsonObject.getString("ward");
                                                // replace removes every capital N anywhere in the
                                                // name, e.g. N4 becomes 4; a lowercase n is kept.
                                                valuesTemp[i] = mJsonObject.getString("ward").replace("N", "");
                                                // Pending arrives as a string and is parsed into the
                                                // bar's height, e.g. 12 becomes 12.0f.
                                                values[i] = Float.parseFloat(mJsonObject.getString("Pending"));

                                                // prepare the data to show in barchart
                                                mBarEntries.add(new BarEntry(i, values[i]));
                                                // Each pass wraps the same growing mBarEntries list
                                                // in a new set and replaces dataSets. After the
                                                // loop, dataSets therefore holds one set, built on
                                                // the last pass, whose entries are every bar: with
                                                // three rows that is one set with bars at x 0, 1 and
                                                // 2.
                                                BarDataSet set1 = new BarDataSet(mBarEntries, valuesTemp[i]);
                                                set1.setDrawIcons(false);
                                                set1.setColors(getColors());
                                                // setLabel overwrites the N-stripped constructor
                                                // label with the raw ward name; the custom legend
                                                // below replaces set labels on screen in any case.
                                                set1.setLabel(labels[i]);
                                                dataSets = new ArrayList<>();
                                                dataSets.add(set1);
                                            }

                                            // show label fully on x axis
                                            xLabels.setLabelCount(labels.length);
                                            // Maps each whole x position back to its ward name;
                                            // onValueSelected uses the same formatter to find the
                                            // tapped name. labels is captured from this response,
                                            // so a later response installs a new formatter with
                                            // its own array.
                                            mBarChart.getXAxis().setValueFormatter(new MyAxisValueFormatter() {
                                                @Override
                                                public String getFormattedValue(float value, AxisBase axis) {

                                                    // "value" represents the position of the label on the axis (x or y)
                                                    int index = (int) value;
                                                    // The cast truncates toward zero: 2.7 gives index 2,
                                                    // while 3.0 with three labels gives 3, which is out
                                                    // of range and returns an empty string instead of
                                                    // throwing.
                                                    if (index >= 0 && index < labels.length)
                                                        return labels[index].toString();
                                                    else return "";
                                                }
                                            });

                                            // Granularity 1 keeps axis labels at whole positions,
                                            // so truncation never puts a repeated name between two
                                            // bars.
                                            xLabels.setGranularity(1f);
                                            xLabels.setGranularityEnabled(true);

                                            // set legend to the chart
                                            Legend legend = mBarChart.getLegend();
                                            // Each custom entry below carries its own SQUARE form,
                                            // so this CIRCLE default does not show on them.
                                            legend.setForm(Legend.LegendForm.CIRCLE);
                                            legendEntries = new ArrayList<>();

                                            for (int i = 0; i < values.length; i++) {
                                                // Label, form, form size 20, line width 5, no dash
                                                // effect, and the palette colour at the same index,
                                                // wrapped around the palette. setColors cycles that
                                                // palette over the bars, so entries match their bars.
                                                LegendEntry legendEntry = new LegendEntry(
                                                        labels[i],
                                                        Legend.LegendForm.SQUARE,
                                                        20f,
                                                        5f,
                                                        null,
                                                        getColors()[i % getColors().length]);

                                                legendEntries.add(legendEntry);
                                            }

                                            // setCustom replaces the entries the chart would build
                                            // from the data set, giving one coloured entry per bar
                                            // instead of one entry for the single set.
                                            legend.setCustom(legendEntries);
                                            // Order matters: setPosition below runs after these
                                            // three calls and, in this library, sets horizontal
                                            // alignment LEFT, vertical alignment BOTTOM and
                                            // orientation HORIZONTAL, so those are the values the
                                            // legend is drawn with.
                                            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
                                            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
                                            legend.setOrientation(Legend.LegendOrientation.VERTICAL);
                                            // this is use for how the legend to position
                                            legend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
                                            legend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
                                            legend.setDrawInside(false);
                                            legend.setXEntrySpace(7f);
                                            legend.setYEntrySpace(5f);
                                            legend.setYOffset(5f);
                                            // Word wrap lets a long list of ward entries flow onto
                                            // extra rows below the chart instead of running past
                                            // its edge.
                                            legend.setWordWrapEnabled(true);
                                            legend.setEnabled(true);
                                            legend.setTextColor(Color.BLACK);

                                            // dataSets is non-null here because the length check
                                            // guarantees at least one loop pass.
                                            BarData data = new BarData(dataSets);
                                            data.setValueTextSize(14f);
                                            data.setValueFormatter(new MyValueFormatter());
                                            data.setValueTextColor(ContextCompat.getColor(OverallPendancyReport.this, R.color.colorNavBack));
                                            // Bars sit one x unit apart, so a width of 0.9 leaves
                                            // a 0.1-unit gap between neighbours.
                                            data.setBarWidth(0.9f);

                                            mBarChart.setData(data);
                                            // Fit bars pads the x range by half a bar width so the
                                            // first and last bars aren't clipped; invalidate then
                                            // redraws with the new data.
                                            mBarChart.setFitBars(true);
                                            mBarChart.invalidate();
                                        }

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                } catch (JSONException ex) {
                                    ex.printStackTrace();
                                }

                            } else if (result.getHeaders().code() == 500) {
                                // Each handled status shows a short toast and leaves the chart
                                // untouched.
                                Toast.makeText(OverallPendancyReport.this, "Server Id Error", Toast.LENGTH_SHORT).show();
                            } else if (result.getHeaders().code() == 400) {
                                Toast.makeText(OverallPendancyReport.this, "Connection Validation Error", Toast.LENGTH_SHORT).show();
                            } else if (result.getHeaders().code() == 404) {
                                Toast.makeText(OverallPendancyReport.this, "No Data Found", Toast.LENGTH_SHORT).show();
                            } else if (result.getHeaders().code() == 401) {
                                Toast.makeText(OverallPendancyReport.this, "Unauthorised Person", Toast.LENGTH_SHORT).show();
                            } else if (result.getHeaders().code() == 201) {
                                // 201 is not parsed; it gets its own error toast, like the failure
                                // codes.
                                Toast.makeText(OverallPendancyReport.this, "Connection Error", Toast.LENGTH_SHORT).show();
                            } else if (result.getHeaders().code() == 408) {
                                Toast.makeText(OverallPendancyReport.this, "Time out Error", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Reads the three extras into fields. onValueSelected sends userType, ChartCategoryType and,
     * for the ward view, zone; any extra not sent stays null.
     */
    private void getIntentData() {
        Intent zone = getIntent();
        if (zone != null) {
            userType = zone.getStringExtra("userType");
            chartName = zone.getStringExtra("ChartCategoryType");
            this.zone = zone.getStringExtra("zone");
        }
    }

    /**
     * Loads the per-zone chart with the same styling and parsing as connectToDivisonBar. The
     * request carries no Zoneid, asks for report_type Zone, and each row is read by its zone key.
     * When no zone extra was sent, taps on this chart open the ward view rather than the text
     * report.
     */
    private void connectToBarChart(String userType) {
        mBarChart.setOnChartValueSelectedListener(this);
        mBarChart.getDescription().setEnabled(false);
        mBarChart.setMaxVisibleValueCount(40);
        mBarChart.setPinchZoom(false);
        mBarChart.setDoubleTapToZoomEnabled(false);
        mBarChart.setDrawGridBackground(false);
        mBarChart.setDrawBarShadow(false);

        mBarChart.setDrawValueAboveBar(false);
        mBarChart.setHighlightFullBarEnabled(false);

        YAxis leftAxis = mBarChart.getAxisLeft();
        leftAxis.setTextColor(Color.parseColor("#000000"));
        leftAxis.setAxisMinimum(0f);
        leftAxis.setGranularity(1f);


        YAxis rightAxis = mBarChart.getAxisRight();
        rightAxis.setEnabled(false);


        leftAxis.setDrawLabels(true);

        xLabels = mBarChart.getXAxis();
        xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
        xLabels.setDrawGridLines(false);
        xLabels.setDrawAxisLine(true);
        xLabels.setLabelRotationAngle(270f);
        xLabels.setTextColor(Color.parseColor("#000000"));


        // Without Zoneid, report_type Zone asks the same endpoint for one row per zone.
        Ion.with(this).load("POST", Constants.TEST_URL_OFFICIAL_OVERALL_PENDANCY)
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("UserType", userType)
                .setBodyParameter("Token", userSavedPreference.getToken())
                .setBodyParameter("report_type", "Zone")
                .asString().withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        if (e != null) {
                            // As in the ward view, a failed request is only logged, with no toast.
                            e.printStackTrace();
                        } else if (result != null) {
                            if (result.getHeaders().code() == 200) {
                                String getValues = result.getResult();
                                JSONObject jsonObject = null;
                                JSONArray drillDownJsonArray = null;

                                try {
                                    jsonObject = new JSONObject(getValues);
                                    drillDownJsonArray = jsonObject.getJSONArray("DrillDown");
                                    ArrayList<BarEntry> mBarEntries = new ArrayList<>();

                                    try {
                                        List<IBarDataSet> dataSets = null;
                                        zoneList = new ArrayList<>();

                                        if (getValues != null && drillDownJsonArray.length() > 0) {
                                            float[] values = new float[drillDownJsonArray.length()];
                                            String[] labels = new String[drillDownJsonArray.length()];
                                            String[] valuesTemp = new String[drillDownJsonArray.length()];

                                            for (int i = 0; i < drillDownJsonArray.length(); i++) {
                                                JSONObject mJsonObject = drillDownJsonArray.getJSONObject(i);
                                                // Each row's raw zone value becomes the x label and,
                                                // on tap, the zone extra of the ward view. The raw
                                                // value, not the N-stripped one, is therefore what
                                                // the next request sends as Zoneid.
                                                zoneList.add(mJsonObject.getString("zone"));

                                                labels[i] = mJsonObject.getString("zone");
                                                valuesTemp[i] = mJsonObject.getString("zone").replace("N", "");
                                                values[i] = Float.parseFloat(mJsonObject.getString("Pending"));

                                                // prepare the data to show in barchart
                                                mBarEntries.add(new BarEntry(i, values[i]));
                                                BarDataSet set1 = new BarDataSet(mBarEntries, valuesTemp[i]);
                                                set1.setDrawIcons(false);
                                                set1.setColors(getColors());
                                                // Unlike the ward view, the set label here is the
                                                // N-stripped name; with the custom legend it does
                                                // not reach the screen either.
                                                set1.setLabel(valuesTemp[i]);
                                                dataSets = new ArrayList<>();
                                                dataSets.add(set1);
                                            }

                                            // show label fully on x axis
                                            xLabels.setLabelCount(labels.length);
                                            // The same index lookup as in the ward view;
                                            // onValueSelected relies on it returning the raw zone
                                            // name for the tapped bar.
                                            mBarChart.getXAxis().setValueFormatter(new MyAxisValueFormatter() {
                                                @Override
                                                public String getFormattedValue(float value, AxisBase axis) {

                                                    // "value" represents the position of the label on the axis (x or y)
                                                    int index = (int) value;
                                                    if (index >= 0 && index < labels.length)
                                                        return labels[index].toString();
                                                    else return "";
                                                }
                                            });

                                            xLabels.setGranularity(1f);
                                            xLabels.setGranularityEnabled(true);

                                            // set legend to the chart
                                            Legend legend = mBarChart.getLegend();
                                            legend.setForm(Legend.LegendForm.CIRCLE);
                                            legendEntries = new ArrayList<>();

                                            for (int i = 0; i < values.length; i++) {
                                                // Label, form, form size 20, line width 5, no dash
                                                // effect, and the palette colour at the same index,
                                                // wrapped around the palette. setColors cycles that
                                                // palette over the bars, so entries match their bars.
                                                LegendEntry legendEntry = new LegendEntry(
                                                        labels[i],
                                                        Legend.LegendForm.SQUARE,
                                                        20f,
                                                        5f,
                                                        null,
                                                        getColors()[i % getColors().length]);

                                                legendEntries.add(legendEntry);
                                            }

                                            legend.setCustom(legendEntries);
                                            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
                                            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
                                            legend.setOrientation(Legend.LegendOrientation.VERTICAL);
                                            // this is use for how the legend to position
                                            legend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
                                            legend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
                                            legend.setDrawInside(false);
                                            legend.setXEntrySpace(7f);
                                            legend.setYEntrySpace(5f);
                                            legend.setYOffset(5f);
                                            legend.setWordWrapEnabled(true);
                                            legend.setEnabled(true);
                                            legend.setTextColor(Color.BLACK);

                                            // As in the ward view, this is the one set built on
                                            // the last loop pass, and it holds every bar.
                                            BarData data = new BarData(dataSets);
                                            data.setValueTextSize(14f);
                                            data.setValueFormatter(new MyValueFormatter());
                                            data.setValueTextColor(ContextCompat.getColor(OverallPendancyReport.this, R.color.colorNavBack));
                                            data.setBarWidth(0.9f);

                                            mBarChart.setData(data);
                                            mBarChart.setFitBars(true);
                                            mBarChart.invalidate();
                                        }

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                } catch (JSONException ex) {
                                    ex.printStackTrace();
                                }

                            } else if (result.getHeaders().code() == 500) {
                                // The same status handling as the ward view. A 200 with malformed
                                // JSON, by contrast, ends silently in the catches above.
                                Toast.makeText(OverallPendancyReport.this, "Server Id Error", Toast.LENGTH_SHORT).show();
                            } else if (result.getHeaders().code() == 400) {
                                Toast.makeText(OverallPendancyReport.this, "Connection Validation Error", Toast.LENGTH_SHORT).show();
                            } else if (result.getHeaders().code() == 404) {
                                Toast.makeText(OverallPendancyReport.this, "No Data Found", Toast.LENGTH_SHORT).show();
                            } else if (result.getHeaders().code() == 401) {
                                Toast.makeText(OverallPendancyReport.this, "Unauthorised Person", Toast.LENGTH_SHORT).show();
                            } else if (result.getHeaders().code() == 201) {
                                Toast.makeText(OverallPendancyReport.this, "Connection Error", Toast.LENGTH_SHORT).show();
                            } else if (result.getHeaders().code() == 408) {
                                Toast.makeText(OverallPendancyReport.this, "Time out Error", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Applies the chart styling the two loaders use, without the left-axis granularity, and sets
     * up a horizontal bottom-left legend with 8-unit forms. It issues no request and sets no data,
     * so calling it alone leaves the chart empty.
     */
    private void parsingValuesToChart() {
        mBarChart.setOnChartValueSelectedListener(this);
        mBarChart.getDescription().setEnabled(false);
        mBarChart.setMaxVisibleValueCount(40);
        mBarChart.setPinchZoom(false);
        mBarChart.setDoubleTapToZoomEnabled(false);
        mBarChart.setDrawGridBackground(false);
        mBarChart.setDrawBarShadow(false);

        mBarChart.setDrawValueAboveBar(false);
        mBarChart.setHighlightFullBarEnabled(false);

        YAxis leftAxis = mBarChart.getAxisLeft();
        leftAxis.setTextColor(Color.parseColor("#000000"));
        leftAxis.setAxisMinimum(0f);


        YAxis rightAxis = mBarChart.getAxisRight();
        rightAxis.setEnabled(false);

        leftAxis.setDrawLabels(true);

        xLabels = mBarChart.getXAxis();
        xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
        xLabels.setDrawGridLines(false);
        xLabels.setDrawAxisLine(true);
        xLabels.setLabelRotationAngle(270f);
        xLabels.setTextColor(Color.parseColor("#000000"));


        // This legend uses direct alignment calls and no custom entries, so the chart would build
        // its entries from the data set labels.
        Legend legend = mBarChart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setFormSize(8f);
        legend.setWordWrapEnabled(true);
        legend.setFormToTextSpace(4f);
        legend.setXEntrySpace(6f);

        legend.setEnabled(true);
    }

    // colors
    private int[] getColors() {
        // Sixteen colours. setColors cycles them across the bars, and the legend picks them with i
        // modulo 16, so bar 17 reuses the palette's second colour.
        String colors[] = {
                "#e6194b", "#3cb44b", "#ffe119", "#0082c8", "#f58231", "#911eb4", "#46f0f0", "#f032e6",
                "#d2f53c", "#fabebe", "#008080", "#e6beff", "#aa6e28", "#fffac8", "#800000", "#aaffc3"
        };

        // A fresh array is parsed on every call, and the legend loops call this twice per entry;
        // each six-digit string becomes an opaque colour int.
        int[] colorsResult = new int[colors.length];
        for (int i = 0; i < colorsResult.length; i++) {
            colorsResult[i] = Color.parseColor(colors[i]);
        }
        return colorsResult;
    }

    /**
     * Finds the chart, title and back button in the layout set in onCreate, so it must run after
     * setContentView. A missing id would leave a null view, and the setOnClickListener call would
     * then throw.
     */
    private void initComponents() {
        mBarChart = (BarChart) findViewById(R.id.managemt_barchart);
        userSavedPreference = new UserSavedPreference(this);
        mToolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        mBackButton = (ImageView) findViewById(R.id.back_button);

        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads chartName and userType when tapped, not when installed. On the zone view
                // it opens NavigationDrawerActivity with the user type and clear flags; on the
                // ward view it defers to onBackPressed. A userType that is neither official nor
                // management makes a tap on the zone view do nothing.
                if (chartName.equalsIgnoreCase("Zone Wise")) {
                    if (userType.equalsIgnoreCase("official")) {
                        Intent chartCategory = new Intent(OverallPendancyReport.this, NavigationDrawerActivity.class);
                        chartCategory.putExtra("user", "official");
                        chartCategory.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(chartCategory);
                    } else if (userType.equalsIgnoreCase("management")) {
                        Intent chartCategory = new Intent(OverallPendancyReport.this, NavigationDrawerActivity.class);
                        chartCategory.putExtra("user", "management");
                        chartCategory.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(chartCategory);
                    }
                } else if (chartName.equalsIgnoreCase("Division Wise")) {
                    onBackPressed();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // On the zone view, the drawer activity is started first and super.onBackPressed then
        // finishes this one. On the ward view only the default back runs, returning to the
        // previous screen.
        if (chartName.equalsIgnoreCase("Zone Wise")) {
            if (userType.equalsIgnoreCase("official")) {
                Intent chartCategory = new Intent(this, NavigationDrawerActivity.class);
                chartCategory.putExtra("user", "official");
                chartCategory.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(chartCategory);
            } else if (userType.equalsIgnoreCase("management")) {
                Intent chartCategory = new Intent(this, NavigationDrawerActivity.class);
                chartCategory.putExtra("user", "management");
                chartCategory.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(chartCategory);
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // Turns the tapped bar's x back into its name through the installed axis formatter, e.g. x
        // 2.0 gives labels[2]. An x outside the labels gives an empty string, which is forwarded
        // as is.
        String getMenuItemName = mBarChart.getXAxis().getValueFormatter().getFormattedValue(e.getX(), mBarChart.getXAxis());

        // A non-null zone means this is the ward view, so the tap opens the text report for that
        // zone and ward. Otherwise the tap opens a new instance of this activity on the ward view
        // for the tapped zone.
        if (!NullUtility.isNull(zone)) {
            if (userType.equalsIgnoreCase("official")) {
                // zoneId carries this screen's zone, and divisionId carries the tapped ward name.
                Intent zone = new Intent(this, OfficialTextReport.class);
                zone.putExtra("ChartCategoryType", "Overall Complaint Groups");
                zone.putExtra("userType", "official");
                zone.putExtra("zoneId", this.zone);
                zone.putExtra("divisionId", getMenuItemName);
                startActivity(zone);
            } else {
                Intent zone = new Intent(this, OfficialTextReport.class);
                zone.putExtra("ChartCategoryType", "Overall Complaint Groups");
                zone.putExtra("userType", "management");
                zone.putExtra("zoneId", this.zone);
                zone.putExtra("divisionId", getMenuItemName);
                startActivity(zone);
            }
        } else {
            if (userType.equalsIgnoreCase("official")) {
                // The new instance gets a lowercase userType, which its onCreate compares ignoring
                // case. Its zone extra makes its onCreate choose the ward loader, and its own taps
                // then reach the text report.
                Intent zone = new Intent(this, OverallPendancyReport.class);
                zone.putExtra("ChartCategoryType", "Division Wise");
                zone.putExtra("userType", "official");
                zone.putExtra("zone", getMenuItemName);
                startActivity(zone);
            } else {
                Intent zone = new Intent(this, OverallPendancyReport.class);
                zone.putExtra("ChartCategoryType", "Division Wise");
                zone.putExtra("userType", "management");
                zone.putExtra("zone", getMenuItemName);
                startActivity(zone);
            }
        }
    }

    /**
     * Clearing a selection needs no response, since each tap has already started its next screen.
     */
    @Override
    public void onNothingSelected() {

    }
}
