/*
 * Fragment that fetches complaint counts for a dashboard over Volley and draws them as a pie
 * chart, with one slice per category whose count is not "0" and a fixed legend of nineteen
 * categories. onCreateView inflates the layout and calls initComponents, which wires up the chart
 * and progress bar and then starts the request in connectToValidation. The response callback
 * stores each category count in the fields first through nineteen, builds the slices and the
 * legend, and sets the chart data. getSliceColors and onValueSelected read those same fields in
 * the same category order as the labels and getColors, so each slice maps back to its color and
 * its legend label. Tapping a slice opens PiechartZoneActivity with that category's name.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zenvodex.grivenancev2.Helper.UserSavedPreference;
import com.zenvodex.grivenancev2.Model.COMPLIST;
import com.zenvodex.grivenancev2.Model.ComplaintTypeModel;
import com.zenvodex.grivenancev2.NetworkUtility.Constants;
import com.zenvodex.grivenancev2.R;
import com.zenvodex.grivenancev2.Utils.MyValueFormatter;
import com.zenvodex.grivenancev2.Model.VolleySingleton;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the chart's selection listener in initComponents, so onValueSelected runs when a
 * slice is tapped.
 */
public class FloodDashboard extends Fragment implements OnChartValueSelectedListener {
    private PieChart pieChartView;
    private XAxis xLabels;
    private TextView mNoDataText, textReport;
    private View v;
    private AlertDialog mProgressDialog;
    private UserSavedPreference userSavedPreference;
    RequestQueue requestQueue;
    /**
     * Last "Total " value read from the response; it is shown as the chart's center text.
     */
    String totalval;
    private TextView mPendingText, mClosedText, mReopenText;
    private List<ComplaintTypeModel> typeList;
    ArrayList<COMPLIST> complaintlist;
    private ArrayList<IPieDataSet> dataSets;
    /**
     * Legend entries in category order, rebuilt on each successful response; onValueSelected looks
     * up a category's name here by its category index.
     */
    private ArrayList<LegendEntry> legendEntries;
    ProgressBar progressBar;


    /**
     * Count strings for the nineteen categories, in label order, read from the COMPLIST object of
     * the last group parsed; "0" means the category gets no slice.
     */
    String first, sec, third, fourth, fifth, sixth, seventh, eighth, nineth, tenth;
    String eleventh, twelve, thirteen, fourteen, fifteen, sixteen, seventeen, eighteen, nineteen;

    /**
     * Holds the last fragment opened from a slice tap.
     */
    Fragment fragment = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view left from an earlier call is detached from its old parent before a new layout is
        // inflated.
        if (v != null) {
            container = (ViewGroup) v.getParent();
            if (container != null) {
                container.removeView(v);
            }
        }
        // If inflation fails, the exception is only printed and v is returned as it was, which is
        // null on the first call.
        try {

            v = inflater.inflate(R.layout.activity_flood_dashboard, container, false);
            requestQueue = VolleySingleton.getInstance(getActivity()).getRequestQueue();
            userSavedPreference = new UserSavedPreference(getActivity());
            complaintlist = new ArrayList<>();
            // Runs last so the view, request queue and preferences all exist before the request
            // starts.
            initComponents(v);
        } catch (InflateException e) {
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Styles the chart, then sends a GET to the dashboard URL; parsing and drawing happen later in
     * the Volley callbacks, which run on the main thread.
     */
    public void connectToValidation() {
        pieChartView.getDescription().setEnabled(false);
        pieChartView.setDrawHoleEnabled(true);
        pieChartView.setTransparentCircleRadius(40f);
        pieChartView.setHoleRadius(40f);
        // A transparent hole lets the background show through the middle, where the total is
        // written.
        pieChartView.setHoleColor(getResources().getColor(android.R.color.transparent));
        pieChartView.setCenterTextSize(16.0f);

        pieChartView.setCenterTextColor(Color.parseColor("#000000"));
        pieChartView.setRotationAngle(0);
        pieChartView.setRotationEnabled(false);
        String url = Constants.GET_NODAL_DASHBOARD;
        StringRequest postRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The spinner is hidden before parsing, so it goes away even when the body
                        // fails to parse.
                        progressBar.setVisibility(View.GONE);
                        try {
                            // ComplaintGroupList, ResultStatus and Message are all read before the
                            // status check, so a body missing any of them ends in the
                            // JSONException handler with no toast.
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray complaintgrouplist = jsonObject.getJSONArray("ComplaintGroupList");
                            String status = jsonObject.getString("ResultStatus");
                            String message = jsonObject.getString("Message");
                            // Only a status equal to "true", in any letter case, draws the chart;
                            // any other status shows the server's message instead.
                            if (status.equalsIgnoreCase("true")) {
                                ArrayList labels = new ArrayList();
                                ArrayList<PieEntry> yvalues = new ArrayList<PieEntry>();

                                // The nineteen legend labels, padded with spaces, must stay in the
                                // same order as the count fields, the COMPLIST keys and getColors;
                                // onValueSelected trims the padding before passing a label on.
                                labels.add("Stagnation of Water         ");
                                labels.add("Non Burning of Street Lights");
                                labels.add("Removal of fallen trees");
                                labels.add("Obstruction of water flow   ");
                                labels.add("Obstruction of Trees        ");
                                labels.add("Pot hole fill up/Repairs to the damaged surface");
                                labels.add("Desilting of Drain                ");
                                labels.add("Desilting of Canal           ");
                                labels.add("Repairs to the SWD           ");
                                labels.add("Covering of Man holes of SWD ");
                                labels.add("Disposal of removed silt on the road");
                                labels.add("Unauthorised tree cutting    ");
                                labels.add("Mosquito Menace              ");
                                labels.add("Public Health/Dengue/Malaria/Gastro-enteritis");
                                labels.add("Electric Shock due to street light ");
                                labels.add("Illegal draining of sewage to SWD/Open site");
                                labels.add("Relaying of New Road         ");
                                labels.add("Formation of New Road        ");
                                labels.add("New Drain Construction       ");


                                // Each group overwrites the count fields and the center text,
                                // while its slices keep adding to the same yvalues list.
                                for (int i = 0; i < complaintgrouplist.length(); i++) {

                                    JSONObject groupobject = complaintgrouplist.getJSONObject(i);
                                    groupobject.getString("DEPTNAME");
                                    // The total is read from the key "Total " exactly as written,
                                    // trailing space included.
                                    String total_name = groupobject.getString("Total ");

                                    totalval = total_name;
                                    // The center text shows the latest group's total, e.g. "Total
                                    // 42" for a total of 42.
                                    pieChartView.setCenterText("Total " + totalval);

                                    JSONArray comp = groupobject.getJSONArray("COMPLIST");
                                    // Only the first object in COMPLIST is read; it maps each
                                    // category name, without padding, to its count as a string.
                                    JSONObject c1 = comp.getJSONObject(0);

                                    first = c1.getString("Stagnation of Water");
                                    sec = c1.getString("Non Burning of Street Lights");
                                    third = c1.getString("Removal of fallen trees");
                                    fourth = c1.getString("Obstruction of water flow");
                                    fifth = c1.getString("Obstruction of Trees");
                                    sixth = c1.getString("Pot hole fill up/Repairs to the damaged surface");
                                    seventh = c1.getString("Desilting of Drain");
                                    eighth = c1.getString("Desilting of Canal");
                                    nineth = c1.getString("Repairs to the SWD");
                                    tenth = c1.getString("Covering of Man holes of SWD");
                                    eleventh = c1.getString("Disposal of removed silt on the road");
                                    twelve = c1.getString("Unauthorised tree cutting");
                                    thirteen = c1.getString("Mosquito Menace");
                                    fourteen = c1.getString("Public Health/Dengue/Malaria/Gastro-enteritis");
                                    fifteen = c1.getString("Electric Shock due to street light");
                                    sixteen = c1.getString("Illegal draining of sewage to SWD/Open site");
                                    seventeen = c1.getString("Relaying of New Road");
                                    eighteen = c1.getString("Formation of New Road");
                                    nineteen = c1.getString("New Drain Construction");

                                    // Only a count of exactly "0" is skipped, so slice n is the
                                    // n-th category with another count; e.g. counts
                                    // "0","5","0","3" give slices of 5 and 3 at x 0 and 1. The
                                    // empty label keeps names off the slices, because the legend
                                    // names them.
                                    if (!first.equalsIgnoreCase("0")) {
                                        yvalues.add(new PieEntry(Float.parseFloat(first), ""));
                                    }
                                    if (!sec.equalsIgnoreCase("0")) {
                                        yvalues.add(new PieEntry(Float.parseFloat(sec), ""));
                                    }
                                    if (!third.equalsIgnoreCase("0")) {
                                        yvalues.add(new PieEntry(Float.parseFloat(third), ""));
                                    }
                                    if (!fourth.equalsIgnoreCase("0")) {
                                        yvalues.add(new PieEntry(Float.parseFloat(fourth), ""));
                                    }
                                    if (!fifth.equalsIgnoreCase("0")) {
                                        yvalues.add(new PieEntry(Float.parseFloat(fifth), ""));
                                    }
                                    if (!sixth.equalsIgnoreCase("0")) {
                                        yvalues.add(new PieEntry(Float.parseFloat(sixth), ""));
                                    }
                                    if (!seventh.equalsIgnoreCase("0")) {
                                        yvalues.add(new PieEntry(Float.parseFloat(seventh), ""));
                                    }
                                    if (!eighth.equalsIgnoreCase("0")) {
                                        yvalues.add(new PieEntry(Float.parseFloat(eighth), ""));
                                    }
                                    if (!nineth.equalsIgnoreCase("0")) {
                                        yvalues.add(new PieEntry(Float.parseFloat(nineth), ""));
                                    }
                                    if (!tenth.equalsIgnoreCase("0")) {
                                        yvalues.add(new PieEntry(Float.parseFloat(tenth), ""));
                                    }
                                    if (!eleventh.equalsIgnoreCase("0")) {
                                        yvalues.add(new PieEntry(Float.parseFloat(eleventh), ""));
                                    }
                                    if (!twelve.equalsIgnoreCase("0")) {
                                        yvalues.add(new PieEntry(Float.parseFloat(twelve), ""));
                                    }
                                    if (!thirteen.equalsIgnoreCase("0")) {
                                        yvalues.add(new PieEntry(Float.parseFloat(thirteen), ""));
                                    }
                                    if (!fourteen.equalsIgnoreCase("0")) {
                                        yvalues.add(new PieEntry(Float.parseFloat(fourteen), ""));
                                    }
                                    if (!fifteen.equalsIgnoreCase("0")) {
                                        yvalues.add(new PieEntry(Float.parseFloat(fifteen), ""));
                                    }
                                    if (!sixteen.equalsIgnoreCase("0")) {
                                        yvalues.add(new PieEntry(Float.parseFloat(sixteen), ""));
                                    }
                                    if (!seventeen.equalsIgnoreCase("0")) {
                                        yvalues.add(new PieEntry(Float.parseFloat(seventeen), ""));
                                    }
                                    if (!eighteen.equalsIgnoreCase("0")) {
                                        yvalues.add(new PieEntry(Float.parseFloat(eighteen), ""));
                                    }
                                    if (!nineteen.equalsIgnoreCase("0")) {
                                        yvalues.add(new PieEntry(Float.parseFloat(nineteen), ""));
                                    }
                                    // Any exception while building the legend or the chart data is
                                    // swallowed, leaving the chart as it was.
                                    try {
                                        Legend l = pieChartView.getLegend();
                                        legendEntries = new ArrayList<>();

                                        // Every label gets a legend entry whatever its count, so
                                        // each category keeps one color; getColors must have at
                                        // least as many colors as there are labels.
                                        for (int j = 0; j < labels.size(); j++) {
                                            LegendEntry entry = new LegendEntry();
                                            entry.label = (String) labels.get(j);
                                            entry.formColor = getColors()[j];
                                            entry.form = Legend.LegendForm.SQUARE;
                                            entry.formSize = 15f;
                                            entry.formLineWidth = 5f;
                                            legendEntries.add(entry);
                                            // The legend and the chart data are set again on every
                                            // pass, so what remains is the last pass, which holds
                                            // all nineteen entries.
                                            l.setCustom(legendEntries);
                                            l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
                                            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
                                            l.setOrientation(Legend.LegendOrientation.VERTICAL);
                                            l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
                                            l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
                                            l.setDrawInside(false);
                                            l.setXEntrySpace(30f);
                                            l.setYEntrySpace(5f);
                                            l.setYOffset(5f);
                                            l.setWordWrapEnabled(true);
                                            l.setEnabled(true);
                                            l.setTextColor(Color.BLACK);
                                            PieDataSet dataSet = new PieDataSet(yvalues, "");
                                            // getSliceColors drops the colors of zero-count
                                            // categories, so slice k takes the color of its own
                                            // legend entry rather than getColors()[k].
                                            dataSet.setColors(getSliceColors());
                                            PieData data = new PieData(dataSet);
                                            data.setValueTextColor(getResources().getColor(R.color.colorNavBack));
                                            data.setValueFormatter(new MyValueFormatter());
                                            data.setValueTextSize(14f);
                                            // invalidate makes the chart redraw with the new data.
                                            pieChartView.setData(data);
                                            pieChartView.invalidate();
                                        }
                                    } catch (Exception e) {

                                    }

                                }
                            } else {
                                progressBar.setVisibility(View.GONE);
                                // With a non-true status, the server's Message text is shown as a
                                // long toast.
                                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // getContext is null once the fragment is detached, so the toast is
                        // skipped if the error arrives after the screen is gone.
                        progressBar.setVisibility(View.GONE);
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "Connection Error", Toast.LENGTH_LONG).show();
                        }
                    }
                }

        ) {

            @Override
            protected Map<String, String> getParams() {
                // The map is empty, so the request sends nothing beyond the URL.
                Map<String, String> params = new HashMap<>();


                return params;
            }
        };
        // The request runs asynchronously, so the chart stays empty, with the spinner shown, until
        // a callback runs.
        requestQueue.add(postRequest);

    }

    /**
     * Nineteen fixed colors, one per category in label order: getColors()[j] is the legend color
     * of label j, and getSliceColors picks from this array by the same index.
     */
    private int[] getColors() {
        String[] graphColors = {
                "#90463d",
                "#39a5ee",
                "#61e039",
                "#49618a",
                "#f3904e",
                "#8c8b8a",
                "#e263cc",
                "#d86086",
                "#3e64f9",
                "#810eb0",
                "#049046",
                "#e46ba8",
                "#1b4f7d",
                "#83232d",
                "#996600",
                "#ef62af",
                "#6ebfbf",
                "#dddd2c",
                "#ae86f3"
        };
        int[] colors = new int[graphColors.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = Color.parseColor(graphColors[i]);
        }
        return colors;
    }


    /**
     * Returns the colors of the categories that got a slice, in slice order, so each slice keeps
     * the color of its legend entry.
     */
    private int[] getSliceColors() {
        String[] counts = {first, sec, third, fourth, fifth, sixth, seventh, eighth, nineth, tenth,
                eleventh, twelve, thirteen, fourteen, fifteen, sixteen, seventeen, eighteen, nineteen};
        int[] all = getColors();
        int[] colors = new int[all.length];
        int n = 0;
        // For counts "0","5","0","3" with the rest "0", this gives {all[1], all[3]}, matching the
        // two slices made in the same order.
        for (int k = 0; k < counts.length; k++) {
            if (!counts[k].equalsIgnoreCase("0")) {
                colors[n++] = all[k];
            }
        }
        // Trimmed to n, which equals the number of slices.
        return Arrays.copyOf(colors, n);
    }

    private void initComponents(View v) {
        pieChartView = (PieChart) v.findViewById(R.id.chart);

        // Makes onValueSelected run whenever a slice is tapped.
        pieChartView.setOnChartValueSelectedListener(this);
        mNoDataText = (TextView) v.findViewById(R.id.no_data);
        mProgressDialog = new SpotsDialog(getActivity(), R.style.Custom);
        // progressBar is assigned and shown before connectToValidation, since both of its
        // callbacks hide it.
        progressBar = (ProgressBar) v.findViewById(R.id.progress);
        progressBar.setVisibility(View.VISIBLE);
        connectToValidation();
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // Categories with a zero count got no slice, so the slice's x index counts only the
        // non-zero categories; the legend entry of that category gives the category name.
        String[] counts = {first, sec, third, fourth, fifth, sixth, seventh, eighth, nineth, tenth,
                eleventh, twelve, thirteen, fourteen, fifteen, sixteen, seventeen, eighteen, nineteen};
        // For counts "0","5","0","3" and a tap at x 1: category 0 is zero, category 1 makes slice
        // 0, category 2 is zero, and category 3 makes slice 1, so the loop stops at category 3,
        // "Obstruction of water flow".
        int slice = -1, category = -1;
        while (slice < (int) h.getX()) {
            if (!counts[++category].equalsIgnoreCase("0")) {
                slice++;
            }
        }
        // legendEntries is filled by the same response callback that sets the chart data a tap
        // needs.
        String status = legendEntries.get(category).label;

        fragment = new PiechartZoneActivity();
        if (fragment != null) {
            Bundle bundle = new Bundle();
            // The label is trimmed so the padding added for the legend is not passed on.
            bundle.putString("status", status.trim());
            fragment.setArguments(bundle);
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Added to the back stack so that Back returns to this dashboard.
            fragmentTransaction.addToBackStack(null);
            // Replaces whatever fragment sits in the container that holds this fragment's view,
            // found through the view's parent id.
            fragmentTransaction.replace(((ViewGroup) getView().getParent()).getId(), fragment);
            fragmentTransaction.commit();
        }


    }

    /**
     * Clearing a selection does nothing.
     */
    @Override
    public void onNothingSelected() {

    }
}
