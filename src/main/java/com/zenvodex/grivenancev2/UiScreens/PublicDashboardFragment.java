/*
 * Shows a public complaint-status dashboard as a pie chart with three slices (pending, closed and
 * reopened) whose counts are fetched from a server. onCreateView inflates the layout and calls
 * initComponents to bind the chart, the no-data text, the progress dialog and the saved-preference
 * helper. Only then does it call connectToPublicAbstract, which styles the chart and posts the
 * saved token; the order matters because the request reads both the chart and the token helper.
 * The response callback turns the counts into slices and a custom legend whose labels are kept in
 * legendEntries. Tapping a slice maps its index back to that label and opens PublicStatusScreen
 * with it.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvodex.grivenancev2.Helper.UserSavedPreference;
import com.zenvodex.grivenancev2.Model.ComplaintTypeModel;
import com.zenvodex.grivenancev2.NetworkUtility.Constants;
import com.zenvodex.grivenancev2.R;
import com.zenvodex.grivenancev2.Utils.MyValueFormatter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublicDashboardFragment extends Fragment implements OnChartValueSelectedListener, View.OnClickListener {
    /**
     * Root view kept across onCreateView calls so it can be detached from its old parent before a
     * new one is inflated.
     */
    private View v;
    private PieChart mPieChart;


    private BarChart mBarChart;
    private XAxis xLabels;
    private BarData barData;


    private AlertDialog mProgressDialog;
    private UserSavedPreference userSavedPreference;
    private String comp, compGroup,
            zoneID, chartName;
    private ArrayList<IPieDataSet> dataSets;
    private TextView textReport;
    private List<ComplaintTypeModel> typeList;
    private List<String> divisionList;
    private List<String> zoneList;
    /**
     * Rebuilt on each successful parse; onValueSelected reads it to turn a tapped slice index into
     * its status label, so its order must match the slice order.
     */
    private ArrayList<LegendEntry> legendEntries;

    private LinearLayout pendingLayout, closedLayout, reopenLayout;
    private ImageView mBackButton, pendingImage, closedImage, reopenImage;
    private TextView mNoDataText, mPendingText, mClosedText, mReopenText;
    /**
     * Last parsed counts, kept as the raw strings from the response; the all-zero test compares
     * these strings with "0", so a value such as "0.0" does not count as zero.
     */
    private String pending, closed, reopen, zone;


    public PublicDashboardFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        if (v != null) {

            // A view created earlier may still sit in its old container, so it is removed first.
            // The incoming container is overwritten here, so the inflate below uses v's old
            // parent, or null, for layout parameters.
            container = (ViewGroup) v.getParent();
            if (container != null) {
                container.removeView(v);
            }
        }
        // If inflation fails, the exception is only printed and the method returns the previous v,
        // which is null on first creation.
        try {
            v = inflater.inflate(R.layout.activity_dashboard_public, container, false);
            initComponents(v);

            // Runs after initComponents because the request and its callback use mPieChart,
            // mNoDataText, mProgressDialog and userSavedPreference, all set there.
            connectToPublicAbstract();
        } catch (InflateException e) {
            e.printStackTrace();
        }
        return v;

    }

    /**
     * Styles the pie chart, then sends an asynchronous request; all chart data, legend entries and
     * error toasts are produced later inside the response callback.
     */
    private void connectToPublicAbstract() {

        mPieChart.getDescription().setEnabled(false);
        mPieChart.setDrawHoleEnabled(true);
        mPieChart.setTransparentCircleRadius(30f);
        mPieChart.setHoleRadius(50f);
        mPieChart.setHoleColor(getResources().getColor(android.R.color.transparent));
        mPieChart.setCenterTextSize(10f);
        mPieChart.setCenterTextColor(Color.parseColor("#000000"));
        mPieChart.setRotationAngle(0);
        // disable rotation of the chart by touch
        mPieChart.setRotationEnabled(false);


        // Sends the saved token as a form field in a POST with a 50-second timeout; nothing is
        // drawn until the callback runs.
        Ion.with(this)
                .load("POST", Constants.TEST_URL_PUBLIC_DASHBOARD)
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("Token", userSavedPreference.getToken())
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        // A transport failure only prints the trace and hides the progress dialog;
                        // the chart keeps whatever it showed before.
                        if (e != null) {
                            e.printStackTrace();
                            mProgressDialog.hide();
                        } else if (result != null) {
                            if (result.getHeaders().code() == 200) {
                                String abstractData = result.getResult();
                                try {
                                    JSONObject abstractJsonObj = new JSONObject(abstractData);
                                    // getJSONArray throws JSONException if the key is absent or
                                    // not an array, which the outer catch prints, leaving the
                                    // chart unchanged.
                                    JSONArray abstractArray = abstractJsonObj.getJSONArray("AbsDataRegistered");

                                    ArrayList<PieEntry> yEntry = new ArrayList<>();
                                    ArrayList<String> xLabelPie = new ArrayList<>();


                                    try {
                                        zoneList = new ArrayList<>();
                                        if (abstractData != null) {
                                            // An empty array draws nothing and leaves the progress
                                            // dialog as it was.
                                            if (abstractArray.length() > 0) {
                                                String[] days = new String[abstractArray.length()];
                                                float[] abstractLength = new float[abstractArray.length()];

                                                String[] closedArray = new String[abstractArray.length()];

                                                // The order Pending, Closed, Reopened must match the
                                                // order of the entries added below and of getColors,
                                                // because slice colour, legend colour and the index
                                                // read in onValueSelected all line up by position.
                                                xLabelPie.add("Pending");
                                                xLabelPie.add("Closed");
                                                xLabelPie.add("Reopened");
                                                for (int i = 0; i < abstractArray.length(); i++) {
                                                    JSONObject dataObj = abstractArray.getJSONObject(i);


                                                    pending = dataObj.getString("Pending");
                                                    closed = dataObj.getString("Closed");
                                                    reopen = dataObj.getString("Reopened");

                                                    // parseFloat throws NumberFormatException for
                                                    // non-numeric text, which the generic catch below
                                                    // prints. Example: Pending "5", Closed "3", Reopened
                                                    // "0" gives slices of 5, 3 and 0 at indices 0, 1 and
                                                    // 2.
                                                    yEntry.add(new PieEntry(Float.parseFloat(pending), ""));
                                                    yEntry.add(new PieEntry(Float.parseFloat(closed), ""));
                                                    yEntry.add(new PieEntry(Float.parseFloat(reopen), ""));


                                                    // The no-data text appears only if all three values
                                                    // are exactly the string "0"; nothing in this method
                                                    // hides it again.
                                                    if (pending.equals("0") && closed.equals("0") && reopen.equals("0")) {
                                                        mNoDataText.setVisibility(View.VISIBLE);
                                                    }

                                                    Legend legend = mPieChart.getLegend();

                                                    // Created anew on each pass so onValueSelected sees
                                                    // the labels from the latest parse.
                                                    legendEntries = new ArrayList<>();
                                                    for (int index = 0; index < xLabelPie.size(); index++) {
                                                        // Square legend swatch with form size 20 and line
                                                        // width 5, coloured with the matching entry of
                                                        // getColors by index.
                                                        LegendEntry entry = new LegendEntry(
                                                                xLabelPie.get(index),
                                                                Legend.LegendForm.SQUARE,
                                                                20f,
                                                                5f,
                                                                null,
                                                                getColors()[index]
                                                        );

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


                                                    // Built from every entry in yEntry, which holds all
                                                    // elements parsed so far; setData on each pass
                                                    // replaces whatever the chart held before.
                                                    PieDataSet dataSet = new PieDataSet(yEntry, "");
                                                    dataSet.setColors(getColors());
                                                    dataSet.setLabel(xLabelPie.get(i));

                                                    PieData data = new PieData(dataSet);
                                                    data.setValueTextColor(Color.BLUE);
                                                    data.setValueFormatter(new MyValueFormatter());
                                                    data.setValueTextSize(18f);


                                                    mPieChart.setData(data);

                                                    // invalidate forces a redraw so the new data appears
                                                    // at once.
                                                    mPieChart.invalidate();

                                                    // The status swatch images are coloured only when
                                                    // all three are non-null; the colours repeat those
                                                    // in getColors in the same order.
                                                    if (pendingImage != null && closedImage != null && reopenImage != null) {
                                                        pendingImage.setBackgroundColor(Color.parseColor("#44B4C2"));
                                                        closedImage.setBackgroundColor(Color.parseColor("#FEE4A7"));
                                                        reopenImage.setBackgroundColor(Color.parseColor("#D46455"));
                                                    }

                                                    mProgressDialog.hide();


                                                }
                                            }

                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                } catch (JSONException ex) {
                                    ex.printStackTrace();
                                }

                            } else if (result.getHeaders().code() == 500) {
                                // Non-200 codes only show a toast. Codes not listed here produce
                                // no message, and none of these branches hides the progress
                                // dialog.
                                Toast.makeText(getActivity(), "Server Id Error", Toast.LENGTH_SHORT).show();

                            } else if (result.getHeaders().code() == 400) {
                                Toast.makeText(getActivity(), "Connection Validation Error", Toast.LENGTH_SHORT).show();

                            } else if (result.getHeaders().code() == 404) {
                                Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();

                            } else if (result.getHeaders().code() == 401) {
                                Toast.makeText(getActivity(), "Unauthorised Person", Toast.LENGTH_SHORT).show();

                            } else if (result.getHeaders().code() == 201) {
                                Toast.makeText(getActivity(), "Connection Error", Toast.LENGTH_SHORT).show();

                            } else if (result.getHeaders().code() == 408) {
                                Toast.makeText(getActivity(), "Time out Error", Toast.LENGTH_SHORT).show();
                            }

                        }

                    }
                });
    }


    /**
     * Returns a new array of the three slice colours in Pending, Closed, Reopened order; indices 0
     * to 2 are used for both the slices and the legend swatches.
     */
    private int[] getColors() {
        String[] colors = {"#44B4C2", "#FEE4A7", "#D46455"};

        int[] colorCodes = new int[colors.length];
        for (int i = 0; i < colorCodes.length; i++) {
            colorCodes[i] = Color.parseColor(colors[i]);
        }

        return colorCodes;
    }

    /**
     * Applies the same chart styling as connectToPublicAbstract, plus a "Dashboard" centre text
     * and a circle-form legend, but leaves the legend disabled.
     */
    private void parsingPieChart() {
        mPieChart.getDescription().setEnabled(false);
        mPieChart.setDrawHoleEnabled(true);
        mPieChart.setTransparentCircleRadius(30f);
        mPieChart.setHoleRadius(50f);
        mPieChart.setHoleColor(getResources().getColor(android.R.color.transparent));
        mPieChart.setCenterText("Dashboard");
        mPieChart.setCenterTextSize(10f);
        mPieChart.setCenterTextColor(Color.parseColor("#000000"));
        mPieChart.setRotationAngle(0);
        // disable rotation of the chart by touch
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
        legend.setTextColor(Color.BLACK);
        legend.setEnabled(false);
    }

    /**
     * Must run before connectToPublicAbstract; it looks up pie_chart and no_data in the given
     * root, so the inflated layout must contain both.
     */
    private void initComponents(View v) {

        mPieChart = v.findViewById(R.id.pie_chart);
        // Registers this fragment so that slice taps reach onValueSelected.
        mPieChart.setOnChartValueSelectedListener(this);

        mNoDataText = v.findViewById(R.id.no_data);


        // Created once per inflated view; the request callback only hides it.
        mProgressDialog = new SpotsDialog(getActivity(), R.style.Custom);
        userSavedPreference = new UserSavedPreference(getActivity());

    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // For a pie chart the highlight x is the index of the tapped slice, so index 1 maps to the
        // legend label "Closed". legendEntries is set when data is loaded, and slices exist only
        // after that.
        String selectedStates = legendEntries.get((int) h.getX()).label;


        Intent intent = new Intent(getActivity(), PublicStatusScreen.class);
        // The label text itself is passed under the key "status", so PublicStatusScreen receives
        // "Pending", "Closed" or "Reopened".
        intent.putExtra("status", selectedStates);
        startActivity(intent);


    }

    /**
     * Clearing the selection needs no action.
     */
    @Override
    public void onNothingSelected() {

    }

    /**
     * Required by View.OnClickListener; clicks routed here are ignored.
     */
    @Override
    public void onClick(View v) {
    }
}
