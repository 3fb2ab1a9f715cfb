/*
 * Draws a pie chart of pending complaint counts per complaint group and opens a report screen for
 * whichever slice is tapped. onCreateView inflates the layout, reads userType from the fragment
 * arguments, binds the chart and the saved preferences, and then starts the request. That order
 * matters because connectToPieChart reads all three. The asynchronous callback turns the DrillDown
 * array into slices and a custom legend in the same order, and onValueSelected later maps a tapped
 * slice back to its group name through that legend list. Further helpers set up a percentage pie
 * chart and build stacked bar charts of zone-wise counts from a similar response shape.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvodex.grivenancev2.Helper.NullUtility;
import com.zenvodex.grivenancev2.Helper.UserSavedPreference;
import com.zenvodex.grivenancev2.Model.ComplaintTypeModel;
import com.zenvodex.grivenancev2.NetworkUtility.Constants;
import com.zenvodex.grivenancev2.R;
import com.zenvodex.grivenancev2.Utils.DayAxisValueFormatter;
import com.zenvodex.grivenancev2.Utils.MyAxisValueFormatter;
import com.zenvodex.grivenancev2.Utils.MyValueFormatter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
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
 * Implements the chart selection listener so that taps on the pie chart, registered in
 * initComponents, reach onValueSelected.
 */
public class OfficialZoneDashboard extends Fragment implements OnChartValueSelectedListener {
    private BarChart mBarChart;
    /**
     * Replaced with a new empty list each time a response is parsed. Only the zone-wise bar parser
     * fills it with zone ids, which settingBarChart then uses as x-axis labels.
     */
    private List<String> zoneList;
    /**
     * Root view, kept across onCreateView calls so that an earlier copy can be detached from its
     * old parent first.
     */
    private View v;
    private BarData barData;
    private LinearLayout parentLayout;
    /**
     * Points settingBarChart appends to; each call adds one bar and rebuilds the whole bar data
     * from this list.
     */
    private ArrayList<BarEntry> barEntry1;
    private UserSavedPreference userSavedPreference;
    /**
     * The bar chart's x axis, captured in parsingValuesToChart; the zone-wise parser calls
     * setLabelCount on it, so that setup has to run first.
     */
    private XAxis xLabels;
    private ListView colorList;
    private TextView textReport;
    /**
     * Read only at tap time in onValueSelected, so ticking it after the chart has loaded still
     * changes where a tap leads.
     */
    private CheckBox chartDrill;
    private PieChart mPieChart;
    private ImageView backButton;
    /**
     * One entry per complaint group, in slice order; onValueSelected uses the tapped slice index
     * to look up the group name here.
     */
    private ArrayList<LegendEntry> legendEntries;
    /**
     * Compared case-insensitively with "official": a match sends UserType "Official", and any
     * other value sends "Management".
     */
    private String userType;
    private LinearLayout mProgressLayout;
    private AlertDialog progressDialog;

    /**
     * Android re-creates fragments through a no-argument constructor, in which case userType is
     * recovered from the arguments by getBundleData.
     */
    public OfficialZoneDashboard() {

    }

    /**
     * The value is also placed in the arguments under "userType", so it survives the system
     * re-creating the fragment.
     */
    public OfficialZoneDashboard(String userType) {
        this.userType = userType;
        Bundle args = new Bundle();
        args.putString("userType", userType);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the fragment's view is created again, the previously inflated root is removed from
        // its parent before a new one replaces it.
        if (v != null) {
            container = (ViewGroup) v.getParent();
            if (container != null) {
                container.removeView(v);
            }
        }
        // getBundleData and initComponents must both run before connectToPieChart, which needs
        // userType, mPieChart and userSavedPreference already set.
        try {
            v = inflater.inflate(R.layout.activity_dashboard, container, false);
            getBundleData();
            initComponents(v);
            connectToPieChart();

        } catch (InflateException e) {
            // Only the stack trace is printed; v then keeps whatever it held before, which is null
            // on the first creation.
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Overwrites userType with the "userType" argument when arguments exist; without arguments the
     * value set by the constructor stays.
     */
    private void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            userType = bundle.getString("userType");
        }
    }

    /**
     * Styles the pie chart, then sends one form-encoded POST whose only difference between the two
     * branches is the UserType value. On an HTTP 200 reply it parses the DrillDown array into
     * slices and a matching legend, then redraws. Other listed status codes show a toast instead.
     */
    private void connectToPieChart() {
        NullUtility.isNull(userSavedPreference.getToken());
        mPieChart.getDescription().setEnabled(false);
        // Hole and transparent-circle radii are percentages of the pie radius: the hole takes half
        // of it.
        mPieChart.setDrawHoleEnabled(true);
        mPieChart.setTransparentCircleRadius(30f);
        mPieChart.setHoleRadius(50f);
        mPieChart.setHoleColor(getResources().getColor(android.R.color.transparent));
        mPieChart.setCenterTextSize(10f);
        mPieChart.setCenterTextColor(Color.parseColor("#000000"));
        // With rotation disabled and the start angle at 0 degrees, slices stay at the angles where
        // they were first drawn.
        mPieChart.setRotationAngle(0);
        mPieChart.setRotationEnabled(false);
        // Equal to "official" in any letter case selects the Official request; every other value
        // takes the else branch.
        if (userType.equalsIgnoreCase("official")) {
            // The timeout is given in milliseconds: 50 * 1000 = 50,000, so 50 seconds. The token
            // comes from the saved preferences created in initComponents.
            Ion.with(getActivity())
                    .load("POST", Constants.TEST_URL_GET_COMPLAINT_GROUP)
                    .setTimeout(50 * 1000)
                    .setHeader("Content-Type", "application/x-www-form-urlencoded")
                    .setBodyParameter("Token", userSavedPreference.getToken())
                    .setBodyParameter("report_type", "Compgroup")
                    .setBodyParameter("UserType", "Official")
                    .asString().withResponse().setCallback(new FutureCallback<Response<String>>() {
                @Override
                public void onCompleted(Exception e, Response<String> response) {
                    // A transport failure, such as a timeout or no connection, only prints a
                    // trace; the chart keeps whatever it showed before and no toast appears.
                    if (e != null) {
                        e.printStackTrace();
                    } else if (response != null && getActivity() != null) {
                        // Only status 200 is parsed. Status 201 is reported with a toast like the
                        // error codes, and any code not listed below passes silently.
                        if (response.getHeaders().code() == 200) {
                            String responceResult = response.getResult();

                            try {
                                // A body that is not a JSON object throws here and lands in the
                                // outer catch, so nothing is drawn.
                                JSONObject jsonObject = new JSONObject(responceResult);

                                Log.d("responseResult", "responseResult    -" + responceResult);
                                // getString throws if TOTALPENDING is missing, which also sends
                                // control to the outer catch before any chart is built.
                                Log.d("totalpending", "totalpending - " + jsonObject.getString("TOTALPENDING"));

                                // Each DrillDown element is read for "COMPLAINTGROUPNAME" and
                                // "Pending"; array order becomes both slice order and legend
                                // order.
                                JSONArray jsonArray = jsonObject.getJSONArray("DrillDown");

                                Log.d("totalpending", "jsonArray1 - " + jsonArray);

                                ArrayList<PieEntry> yValues = new ArrayList<>();
                                PieDataSet pieDataSet;
                                ArrayList<String> stringArrayList = new ArrayList<>();

                                // Catches everything raised while reading the items, including a
                                // missing key or a non-numeric Pending, so one bad element leaves
                                // the chart unchanged.
                                try {
                                    zoneList = new ArrayList<>();
                                    // An empty DrillDown array draws nothing, so the chart keeps
                                    // its earlier data or its no-data state.
                                    if (responceResult != null && jsonArray.length() > 0) {
                                        String[] valx = new String[jsonArray.length()];
                                        float[] valy;
                                        String[] valz;
                                        valy = new float[jsonArray.length()];
                                        valz = new String[jsonArray.length()];

                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);


                                            String values = jsonObject1.getString("Pending");
                                            String complaintgroup = jsonObject1.getString("COMPLAINTGROUPNAME");

                                            valx[i] = jsonObject1.getString("COMPLAINTGROUPNAME");
                                            // Pending arrives as a string, so "12" becomes 12.0f;
                                            // a value such as "n/a" throws NumberFormatException
                                            // into the inner catch.
                                            valy[i] = Float.parseFloat(jsonObject1.getString("Pending"));

                                        }
                                        for (int j = 0; j < valy.length; j++) {
                                            // The int j is boxed and stored as the entry's data
                                            // object, so slice j corresponds to valx[j] and
                                            // legendEntries[j].
                                            yValues.add(new PieEntry(valy[j], j));
                                        }
                                        // The empty label keeps the data set from adding a name of
                                        // its own; the custom legend below supplies the group
                                        // names.
                                        pieDataSet = new PieDataSet(yValues, "");
                                        pieDataSet.setSliceSpace(2f);
                                        pieDataSet.setValueTextSize(14f);
                                        pieDataSet.setDrawIcons(false);
                                        // A selected slice is pushed outward by 5 units, which
                                        // shows the user which group a tap has picked.
                                        pieDataSet.setSelectionShift(5f);
                                        pieDataSet.setColors(getColors());
                                        Legend legend = mPieChart.getLegend();
                                        legend.setForm(Legend.LegendForm.CIRCLE);
                                        legendEntries = new ArrayList<>();
                                        // valz was sized to the array length, so this loop runs
                                        // once per group, for the same count as the slices.
                                        for (int i = 0; i < valz.length; i++) {
                                            // Entries are added in the same order as the slices,
                                            // and onValueSelected depends on that. getColors() has
                                            // only 16 entries, so colours repeat from the 17th
                                            // group on, as they do for the slices.
                                            LegendEntry entry = new LegendEntry(valx[i], Legend.LegendForm.SQUARE, 20f, 5f, null, getColors()[i % getColors().length]);
                                            legendEntries.add(entry);
                                        }
                                        // setCustom replaces the legend the library would compute
                                        // from the data set with these name-and-colour entries.
                                        legend.setCustom(legendEntries);
                                        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
                                        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
                                        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
                                        // The legend sits below the chart on the left, vertical
                                        // and word-wrapped, so long group names fold onto new
                                        // lines instead of being cut off.
                                        legend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
                                        legend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
                                        legend.setDrawInside(false);
                                        legend.setXEntrySpace(7f);
                                        legend.setYEntrySpace(5f);
                                        legend.setYOffset(5f);
                                        legend.setWordWrapEnabled(true);
                                        legend.setEnabled(true);
                                        legend.setTextColor(Color.BLACK);
                                        PieData pieData = new PieData(pieDataSet);
                                        pieData.setValueTextColor(getResources().getColor(R.color.colorNavBack));
                                        // MyValueFormatter decides how each slice's number is
                                        // printed on the chart.
                                        pieData.setValueFormatter(new MyValueFormatter());
                                        pieData.setValueTextSize(14f);
                                        // setData installs the new data and invalidate forces a
                                        // redraw; without invalidate the slices may not appear
                                        // until the next layout pass.
                                        mPieChart.setData(pieData);
                                        mPieChart.invalidate();
                                    }
                                } catch (Exception f) {
                                    f.printStackTrace();
                                }
                            } catch (JSONException jsonstring) {
                                jsonstring.printStackTrace();
                            }
                        } else if (response.getHeaders().code() == 500) {
                            Toast.makeText(getActivity(), "Server Id Error", Toast.LENGTH_SHORT).show();
                        } else if (response.getHeaders().code() == 400) {
                            Toast.makeText(getActivity(), "Connection Validation Error", Toast.LENGTH_SHORT).show();
                        } else if (response.getHeaders().code() == 404) {
                            Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();
                        } else if (response.getHeaders().code() == 401) {
                            Toast.makeText(getActivity(), "Unauthorised Person", Toast.LENGTH_SHORT).show();
                        } else if (response.getHeaders().code() == 201) {
                            Toast.makeText(getActivity(), "Connection Error", Toast.LENGTH_SHORT).show();
                        } else if (response.getHeaders().code() == 408) {
                            Toast.makeText(getActivity(), "Time out Error", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } else {
            // Same request as the Official branch, but with UserType set to "Management".
            Ion.with(getActivity())
                    .load("POST", Constants.TEST_URL_GET_COMPLAINT_GROUP)
                    .setTimeout(50 * 1000)
                    .setHeader("Content-Type", "application/x-www-form-urlencoded")
                    .setBodyParameter("Token", userSavedPreference.getToken())
                    .setBodyParameter("report_type", "Compgroup")
                    .setBodyParameter("UserType", "Management")
                    .asString().withResponse().setCallback(new FutureCallback<Response<String>>() {
                @Override
                public void onCompleted(Exception e, Response<String> response) {
                    if (e != null) {
                        e.printStackTrace();
                    } else if (response != null && getActivity() != null) {


                        if (response.getHeaders().code() == 200) {
                            String responceResult = response.getResult();

                            try {
                                JSONObject jsonObject = new JSONObject(responceResult);

                                // Read only for its presence: a missing TOTALPENDING throws and
                                // skips the chart, just as in the Official branch.
                                String totalpending = jsonObject.getString("TOTALPENDING");

                                JSONArray jsonArray = jsonObject.getJSONArray("DrillDown");


                                ArrayList<PieEntry> yValues = new ArrayList<>();
                                PieDataSet pieDataSet = null;
                                ArrayList<String> stringArrayList = new ArrayList<>();

                                try {
                                    zoneList = new ArrayList<>();
                                    // As above, an empty DrillDown array draws nothing.
                                    if (responceResult != null && jsonArray.length() > 0) {
                                        String[] valx = new String[jsonArray.length()];
                                        float[] valy;
                                        String[] valz;
                                        valy = new float[jsonArray.length()];
                                        valz = new String[jsonArray.length()];

                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);


                                            String values = jsonObject1.getString("Pending");
                                            String complaintgroup = jsonObject1.getString("COMPLAINTGROUPNAME");

                                            valx[i] = jsonObject1.getString("COMPLAINTGROUPNAME");
                                            // Same parsing rule: a non-numeric Pending throws into
                                            // the inner catch below.
                                            valy[i] = Float.parseFloat(jsonObject1.getString("Pending"));

                                        }
                                        for (int j = 0; j < valy.length; j++) {
                                            yValues.add(new PieEntry(valy[j], j));
                                        }

                                        // Copies the group names into a list in array order.
                                        for (int j = 0; j < valx.length; j++) {
                                            // x-value
                                            String age = valx[j];
                                            stringArrayList.add(age);

                                        }
                                        // Each pass builds a fresh data set over the same slices,
                                        // so only the last one survives, carrying the last group's
                                        // name as its label. With at least one group this leaves
                                        // pieDataSet non-null for PieData below.
                                        for (int j = 0; j < stringArrayList.size(); j++) {
                                            pieDataSet = new PieDataSet(yValues, stringArrayList.get(j));
                                            pieDataSet.setSliceSpace(2f);
                                            pieDataSet.setLabel(stringArrayList.get(j));
                                            pieDataSet.setValueTextSize(14f);
                                            pieDataSet.setDrawIcons(false);
                                            pieDataSet.setColors(getColors());
                                        }
                                        Legend legend = mPieChart.getLegend();
                                        legend.setForm(Legend.LegendForm.CIRCLE);
                                        legendEntries = new ArrayList<>();
                                        // valy.length equals the group count, so there is one
                                        // legend entry per slice, in slice order, with colours
                                        // matching the slice palette index.
                                        for (int j = 0; j < valy.length; j++) {
                                            LegendEntry entry = new LegendEntry(valx[j], Legend.LegendForm.SQUARE, 20f, 5f, null, getColors()[j % getColors().length]);
                                            legendEntries.add(entry);
                                        }
                                        legend.setCustom(legendEntries);
                                        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
                                        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
                                        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
                                        legend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
                                        legend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
                                        legend.setDrawInside(false);
                                        legend.setXEntrySpace(7f);
                                        legend.setYEntrySpace(5f);
                                        legend.setYOffset(5f);
                                        legend.setWordWrapEnabled(true);
                                        legend.setEnabled(true);
                                        legend.setTextColor(Color.BLACK);
                                        // Built from the data set left by the loop above; the rest
                                        // mirrors the Official branch's drawing steps.
                                        PieData pieData = new PieData(pieDataSet);
                                        pieData.setValueTextColor(getResources().getColor(R.color.colorNavBack));
                                        pieData.setValueFormatter(new MyValueFormatter());
                                        pieData.setValueTextSize(14f);
                                        mPieChart.setData(pieData);
                                        mPieChart.invalidate();
                                    }
                                } catch (Exception f) {
                                    f.printStackTrace();
                                }
                            } catch (JSONException jsonstring) {
                                jsonstring.printStackTrace();
                            }
                        } else if (response.getHeaders().code() == 500) {
                            Toast.makeText(getActivity(), "Server Id Error", Toast.LENGTH_SHORT).show();
                        } else if (response.getHeaders().code() == 400) {
                            Toast.makeText(getActivity(), "Connection Validation Error", Toast.LENGTH_SHORT).show();
                        } else if (response.getHeaders().code() == 404) {
                            Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();
                        } else if (response.getHeaders().code() == 401) {
                            Toast.makeText(getActivity(), "Unauthorised Person", Toast.LENGTH_SHORT).show();
                        } else if (response.getHeaders().code() == 201) {
                            Toast.makeText(getActivity(), "Connection Error", Toast.LENGTH_SHORT).show();
                        } else if (response.getHeaders().code() == 408) {
                            Toast.makeText(getActivity(), "Time out Error", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }

    }

    /**
     * Sets up the pie chart for percentage display with "Dashboard" as centre text, and configures
     * the same legend layout as connectToPieChart but with no vertical spacing or offset. It adds
     * no data.
     */
    private void parsingPieChart() {
        // With percent values on, each slice's number is shown as its share of the total, so
        // slices of 1 and 3 show 25 and 75.
        mPieChart.setUsePercentValues(true);
        mPieChart.getDescription().setEnabled(false);
        mPieChart.setDrawHoleEnabled(true);
        mPieChart.setTransparentCircleRadius(30f);
        mPieChart.setHoleRadius(50f);
        mPieChart.setHoleColor(getResources().getColor(android.R.color.transparent));
        mPieChart.setCenterText("Dashboard");
        mPieChart.setCenterTextSize(10f);
        mPieChart.setCenterTextColor(Color.parseColor("#000000"));
        mPieChart.setRotationAngle(0);
        mPieChart.setRotationEnabled(false);
        Legend legend = mPieChart.getLegend();
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        legend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        legend.setDrawInside(false);
        legend.setXEntrySpace(7f);
        legend.setYEntrySpace(0f);
        legend.setYOffset(0f);
        legend.setWordWrapEnabled(true);
        legend.setEnabled(true);
        legend.setTextColor(Color.BLACK);


    }

    /**
     * Binds the pie chart, registers this fragment as its selection listener, and creates the
     * preference helper whose token every request sends.
     */
    private void initComponents(View v) {
        mPieChart = v.findViewById(R.id.pie_chart);
        mPieChart.setOnChartValueSelectedListener(this);
        chartDrill = v.findViewById(R.id.chart_drill);
        userSavedPreference = new UserSavedPreference(getActivity());
    }

    /**
     * Posts a "Zone" report request and builds one stacked bar per zone from the
     * UserDashboardResult array, with one stack segment per complaint type. The x-axis labels are
     * the zone ids.
     */
    private void connectingToZoneWise() {
        Ion.with(getActivity())
                .load("POST", Constants.TEST_URL_OFFICIAL_COMPLAINT_LIST)
                .setTimeout(50 * 1000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("UserType", "Official")
                .setBodyParameter("Token", userSavedPreference.getToken())
                .setBodyParameter("report_type", "Zone")
                .asString().withResponse().setCallback(new FutureCallback<Response<String>>() {
            @Override
            public void onCompleted(Exception e, Response<String> response) {
                if (e != null) {
                    e.printStackTrace();
                } else if (response != null) {
                    if (response.getHeaders().code() == 200) {
                        String responceResult = response.getResult();
                        // Runs before parsing because it assigns xLabels, which is used further
                        // down in this callback.
                        parsingValuesToChart();
                        try {
                            JSONObject jsonObject = new JSONObject(responceResult);
                            // Each element holds a "ZoneId" and a "Complainttype" array of objects
                            // with "COMPLAINTTYPENAME" and "Pending".
                            JSONArray jsonArray = jsonObject.getJSONArray("UserDashboardResult");

                            ArrayList<BarEntry> yValues = new ArrayList<>();
                            List<ComplaintTypeModel> complaintTypeModelList;
                            ArrayList<IBarDataSet> dataSets = null;

                            try {
                                zoneList = new ArrayList<>();

                                if (responceResult != null && jsonArray.length() > 0) {
                                    String[] valx = new String[jsonArray.length()];
                                    float[] valy;
                                    String[] valz;
                                    // Zone i becomes bar i on the x axis; zoneList and valx
                                    // receive the zone id in that same order.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        String zone = jsonObject1.getString("ZoneId");
                                        zoneList.add(zone);
                                        valx[i] = jsonObject1.getString("ZoneId");
                                        JSONArray jsonArray1 = jsonObject1.getJSONArray("Complainttype");
                                        // Reallocated for each zone, so each bar's stack has
                                        // exactly as many segments as that zone has complaint
                                        // types.
                                        valy = new float[jsonArray1.length()];
                                        valz = new String[jsonArray1.length()];
                                        complaintTypeModelList = new ArrayList<>();
                                        for (int j = 0; j < jsonArray1.length(); j++) {
                                            JSONObject jsonObject2 = jsonArray1.getJSONObject(j);
                                            ComplaintTypeModel complaintTypeModel = new ComplaintTypeModel();
                                            complaintTypeModel.setComplaintType(jsonObject2.getString("COMPLAINTTYPENAME"));
                                            complaintTypeModel.setCount(jsonObject2.getString("Pending"));

                                            complaintTypeModelList.add(complaintTypeModel);
                                            valy[j] = Float.parseFloat(jsonObject2.getString("Pending"));
                                            valz[j] = jsonObject2.getString("COMPLAINTTYPENAME");
                                        }
                                        // A stacked entry: a zone with types A pending 3 and B
                                        // pending 5 becomes x = i with stack [3, 5], a bar of
                                        // height 8, and the type names attached as its data.
                                        BarEntry barEntry1 = new BarEntry(i, valy, valz);
                                        yValues.add(barEntry1);
                                        // When the chart already holds a data set, its values and
                                        // stack labels are replaced in place and the chart is told
                                        // the data changed. Stack labels end up as those of the
                                        // zone handled last.
                                        if (mBarChart.getData() != null && mBarChart.getData().getDataSetCount() > 0) {
                                            BarDataSet set1 = (BarDataSet) mBarChart.getData().getDataSetByIndex(0);
                                            set1.setValues(yValues);
                                            set1.setStackLabels(valz);
                                            mBarChart.getData().notifyDataChanged();
                                            mBarChart.notifyDataSetChanged();
                                            mBarChart.setDoubleTapToZoomEnabled(false);
                                        } else {
                                            // yValues is one list shared across zones, so the data
                                            // set kept in dataSets after the loop refers to every
                                            // zone's entry.
                                            BarDataSet barDataSet = new BarDataSet(yValues, "");
                                            barDataSet.setDrawIcons(false);
                                            barDataSet.setColors(getColors());
                                            barDataSet.setStackLabels(valz);
                                            dataSets = new ArrayList<>();
                                            dataSets.add(barDataSet);
                                        }
                                    }

                                    // One x label per zone.
                                    xLabels.setLabelCount(valx.length);

                                    // Maps a bar position back to its zone id: with zones "Z1" and
                                    // "Z2", 1.0 gives "Z2". Any position outside 0 to 1 gives an
                                    // empty label.
                                    mBarChart.getXAxis().setValueFormatter(new MyAxisValueFormatter() {
                                        @Override
                                        public String getFormattedValue(float value, AxisBase axis) {
                                            int v = (int) value;
                                            if (v >= 0 && v < valx.length)
                                                return valx[v].toString();
                                            else
                                                return "";
                                        }
                                    });
                                    // Granularity 1 keeps axis labels on whole positions, so each
                                    // label lines up with a bar index instead of falling between
                                    // bars.
                                    xLabels.setGranularity(1f);
                                    xLabels.setGranularityEnabled(true);
                                    BarData barData = new BarData(dataSets);
                                    barData.setValueTextColor(Color.BLACK);
                                    barData.setValueTextSize(10f);
                                    barData.setValueFormatter(new MyValueFormatter());
                                    // Bars occupy 0.9 of each unit on the x axis, leaving a 0.1
                                    // gap between neighbours.
                                    barData.setBarWidth(0.9f);
                                    mBarChart.setData(barData);
                                    // setFitBars pads the x range so the first and last bars are
                                    // not cut in half at the chart edges.
                                    mBarChart.setFitBars(true);
                                    mBarChart.invalidate();
                                }
                            } catch (Exception f) {
                                f.printStackTrace();
                            }
                        } catch (JSONException jsonstring) {
                            jsonstring.printStackTrace();
                        }
                    } else if (response.getHeaders().code() == 500) {
                        Toast.makeText(getActivity(), "Server Id Error", Toast.LENGTH_SHORT).show();
                    } else if (response.getHeaders().code() == 400) {
                        Toast.makeText(getActivity(), "Connection Validation Error", Toast.LENGTH_SHORT).show();
                    } else if (response.getHeaders().code() == 404) {
                        Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();
                    } else if (response.getHeaders().code() == 401) {
                        Toast.makeText(getActivity(), "Unauthorised Person", Toast.LENGTH_SHORT).show();
                    } else if (response.getHeaders().code() == 201) {
                        Toast.makeText(getActivity(), "Connection Error", Toast.LENGTH_SHORT).show();
                    } else if (response.getHeaders().code() == 408) {
                        Toast.makeText(getActivity(), "Time out Error", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Sets up the bar chart's look and behaviour; it must run before the zone-wise parser touches
     * xLabels.
     */
    private void parsingValuesToChart() {
        mBarChart.setOnChartValueSelectedListener(this);
        mBarChart.getDescription().setEnabled(false);
        // Value labels are drawn only while fewer than 40 entries are visible.
        mBarChart.setMaxVisibleValueCount(40);
        mBarChart.setPinchZoom(false);
        mBarChart.setDoubleTapToZoomEnabled(false);
        mBarChart.setDrawGridBackground(false);
        mBarChart.setDrawBarShadow(false);
        // Values are drawn inside the bars rather than above them, and a tap highlights a single
        // stack segment instead of the whole bar.
        mBarChart.setDrawValueAboveBar(false);
        mBarChart.setHighlightFullBarEnabled(false);
        YAxis leftAxis = mBarChart.getAxisLeft();
        leftAxis.setTextColor(Color.parseColor("#000000"));
        leftAxis.setAxisMinimum(0);
        YAxis rightAxis = mBarChart.getAxisRight();
        rightAxis.setEnabled(false);
        leftAxis.setDrawLabels(true);
        // Stored in a field because the response parser later sets its label count and
        // granularity.
        xLabels = mBarChart.getXAxis();
        xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
        xLabels.setDrawGridLines(false);
        xLabels.setDrawAxisLine(true);
        // 270 degrees turns zone labels vertical so long ids do not overlap.
        mBarChart.getXAxis().setLabelRotationAngle(270f); // to rotate the x axis labels
        xLabels.setTextColor(Color.parseColor("#000000"));
        Legend l = mBarChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(8f);
        l.setWordWrapEnabled(true);          //for moving the legends in new lines
        l.setFormToTextSpace(4f);
        l.setXEntrySpace(6f);
        l.setEnabled(true);
    }

    /**
     * Adds one bar at xvalue with height yvalue to barEntry1, then rebuilds the chart data from
     * the whole list under the zvalue label. Earlier bars are kept, so repeated calls grow the
     * chart.
     */
    private void settingBarChart(int xvalue, float yvalue, String zvalue) {
        mBarChart.getDescription().setEnabled(false);
        DayAxisValueFormatter mDayFormatter = new DayAxisValueFormatter(mBarChart);

        XAxis xAxis = mBarChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);

        xAxis.setGranularity(1f);
        xAxis.setLabelCount(12);
        // Position n on the x axis is labelled with the n-th entry of zoneList, for example
        // position 0 with the first zone id.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(zoneList));

        MyAxisValueFormatter leftAxisFormatter = new MyAxisValueFormatter();

        YAxis leftAxis = mBarChart.getAxisLeft();
        // Asks for about 8 left-axis labels; false lets the library adjust the count to tidy
        // values.
        leftAxis.setLabelCount(8, false);
        leftAxis.setValueFormatter(leftAxisFormatter);
        leftAxis.setDrawGridLines(false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // Leaves 15 percent headroom above the tallest bar.
        leftAxis.setSpaceTop(15f);
        leftAxis.setAxisMinimum(0f); // this replaces setStartAtZero(true)

        YAxis rightAxis = mBarChart.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setLabelCount(8, false);
        rightAxis.setValueFormatter(leftAxisFormatter);
        rightAxis.setSpaceTop(15f);
        rightAxis.setAxisMinimum(0f); // this replaces setStartAtZero(true)
        rightAxis.setDrawGridLines(false);

        Legend l = mBarChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);
        l.setEnabled(true);
        // barEntry1 must already hold a list when this runs, since the new point is appended to
        // it.
        barEntry1.add(new BarEntry(xvalue, yvalue));
        BarDataSet barDataSet1 = new BarDataSet(barEntry1, zvalue);
        barDataSet1.setColors(getColors());
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(0, barDataSet1);
        barData = new BarData(dataSets);
        barData.getGroupWidth(12f, 12f);

        mBarChart.setData(barData);
    }

    /**
     * Builds a new 16-colour palette on each call. Data sets cycle through it by index, so the
     * 17th item reuses the first colour.
     */
    private int[] getColors() {
        // 16 colors
        String[] colors = {"#e6194b", "#3cb44b", "#ffe119", "#0082c8",
                "#f58231", "#911eb4", "#46f0f0", "#f032e6",
                "#d2f53c", "#fabebe", "#008080", "#e6beff",
                "#aa6e28", "#fffac8", "#33FF42", "#aaffc3"};
        int[] val = new int[16];
        for (int i = 0; i < val.length; i++) {
            val[i] = Color.parseColor(colors[i]);
        }
        return val;
    }

    /**
     * The two branches differ only in the userType extra sent to the report screen, "Official" or
     * "Management". With the chart drill-down box ticked, the group opens in OfficialDivisionDashboard.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        if (userType.equalsIgnoreCase("official")) {
            // For a pie chart the highlight's x is the slice index, so tapping the third slice
            // gives 2 and picks the third legend entry's group name.
            String category = legendEntries.get((int) h.getX()).label;
            Intent intent = new Intent(getActivity(), OfficialTextReport.class);
            intent.putExtra("ChartCategoryType", "ComplaintGroup");
            intent.putExtra("ComplaintGroup", category);
            intent.putExtra("userType", "Official");
            // Ticking the drill-down box swaps the target screen and overwrites ChartCategoryType
            // with "Zone"; the ComplaintGroup and userType extras still travel with the intent.
            if (chartDrill.isChecked()) intent.setClass(getActivity(), OfficialDivisionDashboard.class).putExtra("ChartCategoryType", "Zone").putExtra("Zone", category);
            startActivity(intent);
        } else {
            String category = legendEntries.get((int) h.getX()).label;
            Intent intent = new Intent(getActivity(), OfficialTextReport.class);
            intent.putExtra("ChartCategoryType", "ComplaintGroup");
            intent.putExtra("ComplaintGroup", category);
            intent.putExtra("userType", "Management");
            // Same switch as in the Official branch, with userType left as "Management".
            if (chartDrill.isChecked()) intent.setClass(getActivity(), OfficialDivisionDashboard.class).putExtra("ChartCategoryType", "Zone").putExtra("Zone", category);
            startActivity(intent);
        }

    }

    /**
     * Deselecting a slice does nothing; navigation happens only on selection.
     */
    @Override
    public void onNothingSelected() {

    }


}
