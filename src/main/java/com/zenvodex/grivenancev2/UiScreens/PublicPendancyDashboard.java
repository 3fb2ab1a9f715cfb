/*
 * Shows server-reported counts in eight day-range buckets, from one day to more than ninety days,
 * as a pie chart, and opens a text report for the bucket the user taps. onCreateView inflates the
 * layout, reads the user type from the fragment arguments, binds the chart, then posts an abstract
 * report request whose UserType parameter follows that argument. The response callback turns the
 * PeriodReport array into eight slices and a custom legend built in one shared order, and stores
 * the legend entries in a field. onValueSelected later reads those stored labels by slice index to
 * build the intent extras, so it depends on a chart that the callback has already filled.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvodex.grivenancev2.Helper.UserSavedPreference;
import com.zenvodex.grivenancev2.NetworkUtility.Constants;
import com.zenvodex.grivenancev2.R;
import com.zenvodex.grivenancev2.Utils.MyValueFormatter;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the chart's selection listener and a click listener; initComponents registers the
 * fragment itself with the chart.
 */
public class PublicPendancyDashboard extends Fragment implements OnChartValueSelectedListener, View.OnClickListener {

    /**
     * Bound in initComponents; the network callbacks fill it and onValueSelected reacts to taps on
     * its slices.
     */
    private PieChart mPieChart;
    private TextView textReport;
    private AlertDialog progressDialog;
    private ListView colorList;
    private XAxis xLabels;
    private LinearLayout parentLayout;
    /**
     * Raw string counts from the PeriodReport element being parsed, one per bucket, overwritten on
     * each loop pass and parsed to floats for the slices.
     */
    private String oneP, threeP, fiveP, sevenP, fifteenP, sixtyP, nintyP, morethannintyP;
    /**
     * Read from the fragment arguments and compared case-insensitively with "official" to choose
     * both the request's UserType and the userType extra; any other value takes the Management
     * path.
     */
    private String userType;
    /**
     * Created in initComponents and read for the Token parameter, so it must exist before
     * connectToPieChart runs.
     */
    private UserSavedPreference userSavedPreference;
    private ArrayList<BarEntry> barEntry1;
    /**
     * Legend entries in slice order, rebuilt on every parsed response; onValueSelected indexes
     * into it with the tapped slice's x value, so its order must stay the same as the slice
     * entries.
     */
    private ArrayList<LegendEntry> legendEntries;
    private BarData barData;
    /**
     * Kept across onCreateView calls so that a view built earlier can be detached from its old
     * parent.
     */
    private View v;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Detach the previously created view from its old parent before re-inflating
        if (v != null) {
            // The container parameter is reused to hold the old view's parent, and removing the
            // view there keeps a view that still has a parent from being added again.
            container = (ViewGroup) v.getParent();
            if (container != null) {
                container.removeView(v);
            }
        }
        try {
            // With attachToRoot false the container only supplies layout params; the field now
            // points at the new view.
            v = inflater.inflate(R.layout.activity_dashboard_pendancy, container, false);
            // Order matters: userType must be read and the chart and preference helper bound
            // before connectToPieChart, which reads all three.
            getBundledata();
            initComponents(v);
            connectToPieChart();
        } catch (InflateException e) {
            // On an inflate failure the exception is only logged, and the method returns the
            // previous view, or null on first creation.
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Copies the userType argument; with no arguments bundle the field keeps whatever it held
     * before, which is null on first use.
     */
    private void getBundledata() {
        Bundle mBundel=getArguments();
        if (mBundel!=null){
         userType=mBundel.getString("userType");
        }
    }

    /**
     * Styles the chart, then sends a form-encoded POST with the saved token, report_type Abstract
     * and a UserType of Official or Management; the result arrives asynchronously in onCompleted,
     * which builds the slices and legend.
     */
    private void connectToPieChart() {
        mPieChart.getDescription().setEnabled(false);
        mPieChart.setDrawHoleEnabled(true);
        // Both radii are percentages of the chart radius.
        mPieChart.setTransparentCircleRadius(30f);
        mPieChart.setHoleRadius(50f);
        // A transparent hole lets the layout background show through the centre of the ring.
        mPieChart.setHoleColor(getResources().getColor(android.R.color.transparent));
        mPieChart.setCenterTextSize(10f);
        mPieChart.setCenterTextColor(Color.parseColor("#000000"));
        // Slices start at angle zero and cannot be spun by touch.
        mPieChart.setRotationAngle(0);
        mPieChart.setRotationEnabled(false);

        // Both branches send the same three parameters and parse the reply the same way; they
        // differ only in the UserType value and the casing of the last legend label.
        if (userType.equalsIgnoreCase("official")){
            // asString().withResponse() delivers the body together with the headers, which lets
            // the callback branch on the HTTP status code.
            Ion.with(getActivity())
                    .load("POST", Constants.TEST_URL_PEROID_PENDING)
                    .setTimeout(50 * 1000)
                    .setHeader("Content-Type", "application/x-www-form-urlencoded")
                    .setBodyParameter("Token", userSavedPreference.getToken())
                    .setBodyParameter("report_type","Abstract")
                    .setBodyParameter("UserType","Official")
                    .asString().withResponse().setCallback(new FutureCallback<Response<String>>() {
                @Override
                public void onCompleted(Exception e, Response<String> longResponse) {
                    // Skips all work once the fragment is detached, since the Toasts and resource
                    // lookups below need a live activity.
                    if (getActivity() == null) {
                        return;
                    }
                    // A transport failure such as a timeout or unreachable host arrives as an
                    // exception rather than a response.
                    if (e != null) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Connection Error", Toast.LENGTH_SHORT).show();
                    } else if (longResponse != null) {
                        // Only status 200 is parsed; each other listed code shows a Toast, and an
                        // unlisted code shows nothing.
                        if (longResponse.getHeaders().code() == 200) {
                            String result = longResponse.getResult();
                            try {
                                JSONObject mainJson = new JSONObject(result);
                                // A body that is not JSON or lacks the PeriodReport array throws
                                // JSONException, caught by the outer handler, so nothing is drawn.
                                JSONArray mainArray = mainJson.getJSONArray("PeriodReport");
                                String[] xVal;
                                float[] yVal;
                                String[] deptName;
                                ArrayList<PieEntry> entries = new ArrayList<>();
                                ArrayList<String> gether = new ArrayList<>();
                                if (result != null) {
                                    try {
                                        if (mainArray.length() > 0) {
                                            xVal = new String[mainArray.length()];
                                            yVal = new float[mainArray.length()];
                                            deptName = new String[mainArray.length()];
                                            // Label order mirrors the slice order below and the
                                            // colour order in getColors, so label i, slice i and
                                            // colour i all describe the same bucket.
                                            gether.add("One Day");
                                            gether.add("Three Days");
                                            gether.add("Five Days");
                                            gether.add("Seven Days");
                                            gether.add("Fifteen Days");
                                            gether.add("Sixty Days");
                                            gether.add("Ninty Days");
                                            gether.add("morethanninty Days");
                                            // Each pass clears and refills the entries and
                                            // replaces the chart data, so with several array
                                            // elements only the last one stays on screen; an empty
                                            // array leaves the chart as it was.
                                            for (int i = 0; i < mainArray.length(); i++) {
                                                entries.clear();
                                                JSONObject parse = mainArray.getJSONObject(i);
                                                // Each field is read as a string; a missing key, or
                                                // text that Float.parseFloat rejects below, throws,
                                                // and the inner catch logs it and ends the loop.
                                                oneP= parse.getString("one");
                                                threeP = parse.getString("three");
                                                fiveP= parse.getString("five");
                                                sevenP= parse.getString("seven");
                                                fifteenP = parse.getString("fifteen");
                                                sixtyP = parse.getString("sixty");
                                                nintyP= parse.getString("ninty");
                                                morethannintyP = parse.getString("morethanninty");
                                                // Slice labels are empty because the custom legend
                                                // names the buckets. For example, one "4", three "2"
                                                // and the rest "0" gives slices of 4 and 2 plus six
                                                // zero-sized ones.
                                                entries.add(new PieEntry(Float.parseFloat(oneP),""));
                                                entries.add(new PieEntry(Float.parseFloat(threeP),""));
                                                entries.add(new PieEntry(Float.parseFloat(fiveP),""));
                                                entries.add(new PieEntry(Float.parseFloat(sevenP),""));
                                                entries.add(new PieEntry(Float.parseFloat(fifteenP),""));
                                                entries.add(new PieEntry(Float.parseFloat(sixtyP),""));
                                                entries.add(new PieEntry(Float.parseFloat(nintyP),""));
                                                entries.add(new PieEntry(Float.parseFloat(morethannintyP),""));

                                                // The field gets a new legend list before the chart
                                                // is redrawn, so a later tap resolves against these
                                                // labels.
                                                Legend legendP = mPieChart.getLegend();
                                                legendEntries = new ArrayList<LegendEntry>();
                                                for (int i1 = 0; i1 < gether.size(); i1++) {
                                                    // Each legend square takes the colour at its label's
                                                    // index; 20 and 5 are the form size and line width.
                                                    LegendEntry entry = new LegendEntry(gether.get(i1), Legend.LegendForm.SQUARE, 20f, 5f, null, getColors()[i1]);
                                                    legendEntries.add(entry);
                                                }
                                                // A custom legend replaces the one the chart would
                                                // derive from the dataset, whose labels are all
                                                // empty here.
                                                legendP.setCustom(legendEntries);
                                                legendP.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
                                                legendP.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
                                                legendP.setOrientation(Legend.LegendOrientation.VERTICAL);
                                                legendP.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
                                                legendP.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
                                                legendP.setDrawInside(false);
                                                legendP.setXEntrySpace(7f);
                                                legendP.setYEntrySpace(5f);
                                                legendP.setYOffset(5f);
                                                legendP.setWordWrapEnabled(true);
                                                legendP.setEnabled(true);
                                                legendP.setTextColor(Color.BLACK);

                                                PieDataSet pieDataSet = new PieDataSet(entries,"");
                                                // Colours go to slices in entry order, matching the
                                                // legend squares built above.
                                                pieDataSet.setColors(getColors());
                                                PieData pieData = new PieData(pieDataSet);
                                                pieData.setValueTextColor(mPieChart.getResources().getColor(R.color.colorNavBack));
                                                pieData.setValueFormatter(new MyValueFormatter());
                                                pieData.setValueTextSize(14f);
                                                // setData followed by invalidate makes the chart
                                                // redraw with the new slices.
                                                mPieChart.setData(pieData);
                                                mPieChart.invalidate();
                                            }
                                        }
                                    } catch (Exception t) {
                                        // Catches per-element failures such as missing keys,
                                        // number format errors or anything thrown while building
                                        // the chart, and only logs them.
                                        t.printStackTrace();
                                    }
                                }
                            } catch (JSONException j) {
                                j.printStackTrace();
                            }
                        } else if (longResponse.getHeaders().code() == 500) {
                            Toast.makeText(getActivity(), "Server Id Error", Toast.LENGTH_SHORT).show();
                        } else if (longResponse.getHeaders().code() == 400) {
                            Toast.makeText(getActivity(), "Connection Validation Error", Toast.LENGTH_SHORT).show();
                        } else if (longResponse.getHeaders().code() == 404) {
                            Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();
                        } else if (longResponse.getHeaders().code() == 401) {
                            Toast.makeText(getActivity(), "Unauthorised Person", Toast.LENGTH_SHORT).show();
                        } else if (longResponse.getHeaders().code() == 201) {
                            // A 201 shows the same message as a transport failure.
                            Toast.makeText(getActivity(), "Connection Error", Toast.LENGTH_SHORT).show();
                        } else if (longResponse.getHeaders().code() == 408) {
                            Toast.makeText(getActivity(), "Time out Error", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }else {
            // Management branch: sends the same three parameters with UserType Management, in a
            // different order from the official branch.
            Ion.with(getActivity())
                    .load("POST", Constants.TEST_URL_PEROID_PENDING)
                    .setTimeout(50 * 1000)
                    .setHeader("Content-Type", "application/x-www-form-urlencoded")
                    .setBodyParameter("Token", userSavedPreference.getToken())
                    .setBodyParameter("UserType","Management")
                    .setBodyParameter("report_type","Abstract")
                    .asString().withResponse().setCallback(new FutureCallback<Response<String>>() {
                @Override
                public void onCompleted(Exception e, Response<String> longResponse) {
                    // Same detachment guard as in the official callback.
                    if (getActivity() == null) {
                        return;
                    }
                    if (e != null) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Connection Error", Toast.LENGTH_SHORT).show();
                    } else if (longResponse != null) {
                        if (longResponse.getHeaders().code() == 200) {
                            String result = longResponse.getResult();
                            try {
                                JSONObject mainJson = new JSONObject(result);
                                JSONArray mainArray = mainJson.getJSONArray("PeriodReport");
                                String[] xVal;
                                float[] yVal;
                                String[] deptName;
                                ArrayList<PieEntry> entries = new ArrayList<>();
                                ArrayList<String> gether = new ArrayList<>();
                                if (result != null) {
                                    try {
                                        if (mainArray.length() > 0) {
                                            xVal = new String[mainArray.length()];
                                            yVal = new float[mainArray.length()];
                                            deptName = new String[mainArray.length()];
                                            gether.add("One Day");
                                            gether.add("Three Days");
                                            gether.add("Five Days");
                                            gether.add("Seven Days");
                                            gether.add("Fifteen Days");
                                            gether.add("Sixty Days");
                                            gether.add("Ninty Days");
                                            // This branch cases the last label differently, so a
                                            // tap on that slice sends "MorethanNinty" as the
                                            // pendancy extra here and "morethanninty" for
                                            // officials.
                                            gether.add("MorethanNinty Days");
                                            // Same per-element rebuild as the official branch;
                                            // only the last element stays drawn.
                                            for (int i = 0; i < mainArray.length(); i++) {
                                                entries.clear();
                                                JSONObject parse = mainArray.getJSONObject(i);
                                                oneP= parse.getString("one");
                                                threeP = parse.getString("three");
                                                fiveP= parse.getString("five");
                                                sevenP= parse.getString("seven");
                                                fifteenP = parse.getString("fifteen");
                                                sixtyP = parse.getString("sixty");
                                                nintyP= parse.getString("ninty");
                                                morethannintyP = parse.getString("morethanninty");
                                                entries.add(new PieEntry(Float.parseFloat(oneP),""));
                                                entries.add(new PieEntry(Float.parseFloat(threeP),""));
                                                entries.add(new PieEntry(Float.parseFloat(fiveP),""));
                                                entries.add(new PieEntry(Float.parseFloat(sevenP),""));
                                                entries.add(new PieEntry(Float.parseFloat(fifteenP),""));
                                                entries.add(new PieEntry(Float.parseFloat(sixtyP),""));
                                                entries.add(new PieEntry(Float.parseFloat(nintyP),""));
                                                entries.add(new PieEntry(Float.parseFloat(morethannintyP),""));

                                                Legend legendP = mPieChart.getLegend();
                                                legendEntries = new ArrayList<LegendEntry>();
                                                for (int i1 = 0; i1 < gether.size(); i1++) {
                                                    LegendEntry entry = new LegendEntry(gether.get(i1), Legend.LegendForm.SQUARE, 20f, 5f, null, getColors()[i1]);
                                                    legendEntries.add(entry);
                                                }
                                                legendP.setCustom(legendEntries);
                                                legendP.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
                                                legendP.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
                                                legendP.setOrientation(Legend.LegendOrientation.VERTICAL);
                                                legendP.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
                                                legendP.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
                                                legendP.setDrawInside(false);
                                                legendP.setXEntrySpace(7f);
                                                legendP.setYEntrySpace(5f);
                                                legendP.setYOffset(5f);
                                                legendP.setWordWrapEnabled(true);
                                                legendP.setEnabled(true);
                                                legendP.setTextColor(Color.BLACK);

                                                PieDataSet pieDataSet = new PieDataSet(entries,"");
                                                pieDataSet.setColors(getColors());
                                                PieData pieData = new PieData(pieDataSet);
                                                pieData.setValueTextColor(mPieChart.getResources().getColor(R.color.colorNavBack));
                                                pieData.setValueFormatter(new MyValueFormatter());
                                                pieData.setValueTextSize(14f);
                                                mPieChart.setData(pieData);
                                                mPieChart.invalidate();
                                            }
                                        }
                                    } catch (Exception t) {
                                        t.printStackTrace();
                                    }
                                }
                            } catch (JSONException j) {
                                j.printStackTrace();
                            }
                        } else if (longResponse.getHeaders().code() == 500) {
                            Toast.makeText(getActivity(), "Server Id Error", Toast.LENGTH_SHORT).show();
                        } else if (longResponse.getHeaders().code() == 400) {
                            Toast.makeText(getActivity(), "Connection Validation Error", Toast.LENGTH_SHORT).show();
                        } else if (longResponse.getHeaders().code() == 404) {
                            Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();
                        } else if (longResponse.getHeaders().code() == 401) {
                            Toast.makeText(getActivity(), "Unauthorised Person", Toast.LENGTH_SHORT).show();
                        } else if (longResponse.getHeaders().code() == 201) {
                            Toast.makeText(getActivity(), "Connection Error", Toast.LENGTH_SHORT).show();
                        } else if (longResponse.getHeaders().code() == 408) {
                            Toast.makeText(getActivity(), "Time out Error", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }

    }

    /**
     * Applies the same chart styling as connectToPieChart plus a centre caption, and sets up a
     * circle-form legend that it then disables; it loads no data.
     */
    private void parsingPieChart() {
        mPieChart.getDescription().setEnabled(false);
        mPieChart.setDrawHoleEnabled(true);
        mPieChart.setTransparentCircleRadius(30f);
        mPieChart.setHoleRadius(50f);
        mPieChart.setHoleColor(getResources().getColor(android.R.color.transparent));
        mPieChart.setCenterText("Complaint Status");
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
        legend.setEnabled(false);
        legend.setTextColor(Color.BLACK);
    }

    /**
     * Binds the chart, registers this fragment for slice taps and creates the preference helper
     * that supplies the token; it must run after inflation and before connectToPieChart.
     */
    private void initComponents(View v) {
        mPieChart =  v.findViewById(R.id.pie_chart);
        mPieChart.setOnChartValueSelectedListener(this);

        userSavedPreference = new UserSavedPreference(getActivity());
    }

    @Override
    public void onClick(View v) {
        // Reads the clicked view's id and does nothing further with it.
        int viewId = v.getId();
    }

    /**
     * Builds a new int array from eight hex strings on every call; its length and order must match
     * the eight buckets, since index i colours both slice i and legend entry i.
     */
    private int[] getColors() {
        String[] colors = {"#44B4C2", "#FEE4A7", "#D46455", "#2BC594", "#7B8D8F", "#33FF42","#ff69b4","#d3d3d3"};
        int[] colorInts = new int[colors.length];
        for (int i = 0; i < colorInts.length; i++) {
            colorInts[i] = Color.parseColor(colors[i]);
        }

        return colorInts;
    }

    /**
     * For a pie chart the highlight's x is the tapped slice's index, used to fetch the legend
     * label at the same position; that label, minus its day suffix, becomes the pendancy extra for
     * OfficialTextReport.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        if (userType.equalsIgnoreCase("official")){
            // legendEntries is assigned in the same callback that sets the chart data, so slices
            // to tap exist only once this list is filled.
            String remark_type = legendEntries.get((int) h.getX()).label;
            // "One Day" has the singular suffix and needs its own replace; tapping slice 0 sends
            // "One", while slice 2, "Five Days", sends "Five".
            if (remark_type.equals("One Day")){
                String content = remark_type.replace(" Day", "");

                Intent mIntent = new Intent(getActivity(), OfficialTextReport.class);
                mIntent.putExtra("ChartCategoryType","Pendancy Chart");
                mIntent.putExtra("pendancy", content);
                // The extras name the chart, the bucket and the user type that chose the request.
                mIntent.putExtra("userType","Official");
                startActivity(mIntent);
            }else{
                String content = remark_type.replace(" Days", "");

                Intent mIntent = new Intent(getActivity(), OfficialTextReport.class);
                mIntent.putExtra("ChartCategoryType","Pendancy Chart");
                mIntent.putExtra("pendancy", content);
                mIntent.putExtra("userType","Official");
                startActivity(mIntent);
            }
        }else{
            // The Management path repeats the same lookup and differs only in the userType extra.
            String remark_type = legendEntries.get((int) h.getX()).label;
            if (remark_type.equals("One Day")){
                String content = remark_type.replace(" Day", "");

                Intent mIntent = new Intent(getActivity(), OfficialTextReport.class);
                mIntent.putExtra("ChartCategoryType","Pendancy Chart");
                mIntent.putExtra("pendancy", content);
                mIntent.putExtra("userType","Management");
                startActivity(mIntent);
            }else{
                String content = remark_type.replace(" Days", "");

                Intent mIntent = new Intent(getActivity(), OfficialTextReport.class);
                mIntent.putExtra("ChartCategoryType","Pendancy Chart");
                mIntent.putExtra("pendancy", content);
                mIntent.putExtra("userType","Management");
                startActivity(mIntent);
            }
        }
    }

    /**
     * Clearing a selection needs no action.
     */
    @Override
    public void onNothingSelected() {

    }
}
