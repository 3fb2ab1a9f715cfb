/*
 * Shows an attendance report for one zone, one ward and a from/to date range, as a list with one
 * row per report entry. On creation the zone list is fetched with Ion. Picking a zone fetches its
 * wards. Picking a ward, or confirming a valid to-date, runs connectToValidation, which sends a
 * Volley GET and turns the reply into Spacecraft rows for AttendanceReportAdapter. Listeners and
 * network callbacks share the zone, division, zoneId, fdate and tdate fields, and the report
 * request reads whatever values they hold when it is built.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zenvodex.grivenancev2.Adapter.AttendanceReportAdapter;
import com.zenvodex.grivenancev2.Adapter.MySpinnerAdapter;
import com.zenvodex.grivenancev2.Helper.UserSavedPreference;
import com.zenvodex.grivenancev2.Model.Spacecraft;
import com.zenvodex.grivenancev2.NetworkUtility.Constants;
import com.zenvodex.grivenancev2.R;
import com.zenvodex.grivenancev2.Model.VolleySingleton;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import dmax.dialog.SpotsDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewAttendanceActivity extends AppCompatActivity {

    Activity activity;
    DatePickerDialog datePickerDialog;

    private Spinner zoneSpinner;
    private Spinner divisionSpinner;

    Toolbar mToolbar;
    TextView fromdate;
    TextView todate;
    TextView textempty;
    TabLayout tabLayout;
    RecyclerView permanent;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    Spacecraft task;
    /**
     * Holds the rows of the current report. It is cleared before each request and filled in the
     * response handler, and the same list object is passed to every new AttendanceReportAdapter.
     */
    public List<Spacecraft> employeeArray;
    private UserSavedPreference userSavedPreference;
    /**
     * zoneDataList and zoneIdList are parallel lists: the name at index i belongs to the id at
     * index i, including the placeholder at index 0.
     */
    private List<String> zoneDataList;
    private List<String> zoneIdList;
    /**
     * divisionIdList and divisionDataList pair by index in the same way as the zone lists, and
     * both are rebuilt on every ward fetch.
     */
    private List<String> divisionIdList;
    private List<String> divisionDataList;
    private MySpinnerAdapter adapter;
    /**
     * mYear, mMonth and mDay are set to today each time a picker opens and serve only as that
     * picker's starting date.
     */
    int mYear;
    int mMonth;
    int mDay;
    private ImageView mSetImage;
    private ImageView mBackButton;
    Map<String, String> params;
    RequestQueue requestQueue;
    /**
     * fdate and tdate hold d/M/yyyy text without zero padding, for example "5/3/yyyy". Both start
     * empty, so a ward picked before any dates sends empty FROMDATE and TODATE values.
     */
    String fdate = "", tdate = "";
    private String date1;
    AttendanceReportAdapter attendanceReportAdapter;
    /**
     * zoneId is sent as the Zoneid body parameter of the ward request. It must be set before
     * populatingDivision runs.
     */
    private String zoneId;
    private String divisionId;

    /**
     * zone and division hold the displayed names, not the ids, and these names are what the report
     * request sends as ZONE and DIV.
     */
    private String zone;
    private String division;
    /**
     * onBackPressed dismisses this dialog and uses its being non-null to decide whether to reopen
     * the drawer screen.
     */
    private AlertDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_attendance_main);
        activity = this;
        // Runs after setContentView because every findViewById in initComponents needs the
        // inflated layout.
        initComponents();
    }

    private void initComponents() {
        progressDialog = new SpotsDialog(this, R.style.Custom);
        userSavedPreference = new UserSavedPreference(this);
        // The app's one Volley queue (VolleySingleton), used by every report request.
        requestQueue = VolleySingleton.getInstance(activity).getRequestQueue();
        employeeArray = new ArrayList<>();
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        fromdate = (TextView) findViewById(R.id.fromdate);
        todate = (TextView) findViewById(R.id.todate);

        textempty = (TextView) findViewById(R.id.text_empty);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The divider is added only here. connectToValidation replaces the adapter and layout
        // manager on each response but adds no decoration, so dividers do not stack up.
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        progressBar = (ProgressBar) findViewById(R.id.progress);

        mBackButton = (ImageView) findViewById(R.id.back_button);
        tabLayout = findViewById(R.id.tabs);
        // permanent and recyclerView refer to the same recycler_view view.
        permanent = findViewById(R.id.recycler_view);

        zoneSpinner = findViewById(R.id.zone_spinner);
        divisionSpinner = findViewById(R.id.division_spinner);

        // The zone fetch is asynchronous, so the zone spinner stays empty until its response
        // arrives, while the listeners below are already active.
        populatingZone();

        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

        fromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fromdatesearch();
            }
        });
        todate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The to-date picker opens only after a from-date is shown, because todatesearch
                // parses fdate to compare the two dates.
                if (fromdate.getText().toString().isEmpty()) {
                    Toast.makeText(activity, "Select From Date", Toast.LENGTH_SHORT).show();
                } else {
                    todatesearch();
                }
            }
        });

    }

    public void fromdatesearch() {

        // The picker opens on today's date, and setMaxDate below blocks any later day.
        Calendar mcurrentDate = Calendar.getInstance();
        mYear = mcurrentDate.get(Calendar.YEAR);
        mMonth = mcurrentDate.get(Calendar.MONTH);
        mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

        datePickerDialog = new DatePickerDialog(this,R.style.TimePickerTheme, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datepicker, int selectedYear, int selectedMonth, int selectedDay) {

                // DatePicker months are 0-based, so picking 5 March gives selectedMonth 2 and
                // fdate "5/3/yyyy". Picking a from-date does not start a report request and does
                // not re-check an existing to-date.
                fdate = selectedDay + "/" + (selectedMonth + 1) + "/" + selectedYear;
                fromdate.setText(fdate);
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.getDatePicker().setMaxDate(mcurrentDate.getTimeInMillis());
        datePickerDialog.show();
    }

    public void todatesearch() {

        Calendar mcurrentDate = Calendar.getInstance();
        mYear = mcurrentDate.get(Calendar.YEAR);
        mMonth = mcurrentDate.get(Calendar.MONTH);
        mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
        datePickerDialog = new DatePickerDialog(this,R.style.TimePickerTheme, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datepicker, int selectedYear, int selectedMonth, int selectedDay) {

                // Built in the same format as fdate so one SimpleDateFormat can parse both.
                String pickedDate = selectedDay + "/" + (selectedMonth + 1) + "/" + selectedYear;

                // Numeric dd and MM fields in SimpleDateFormat also parse single digits, so
                // unpadded text such as "5/3/yyyy" parses.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                Date date1 = null;
                Date date2 = null;
                try {
                    date1 = sdf.parse(fdate);
                    date2 = sdf.parse(pickedDate);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Equal dates pass, so a single-day range is allowed. When the date is refused,
                // tdate and the todate text both keep the old value.
                if (date2.before(date1)) {
                    Toast.makeText(activity, "Select Valid Date", Toast.LENGTH_SHORT).show();
                } else {
                    tdate = pickedDate;
                    todate.setText(tdate);
                    // Accepting the to-date reruns the report with whatever zone and division are
                    // currently stored.
                    connectToValidation();
                }
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.getDatePicker().setMaxDate(mcurrentDate.getTimeInMillis());
        datePickerDialog.show();
    }

    private void populatingZone() {

        // The zone request is a POST with no body parameters and a 50-second timeout.
        Ion.with(activity)
                .load("POST", "https://portal.example/pgr/external/mobileservice?serviceId=getZones")
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        // A failed connection is only printed, and the zone spinner keeps whatever
                        // it showed before.
                        if (e != null) {
                            e.printStackTrace();
                        } else if (result != null) {
                            if (result.getHeaders().code() == 200) {
                                String data = result.getResult();
                                try {
                                    JSONObject jsonResult = new JSONObject(data);
                                    JSONArray jsonArray = jsonResult.getJSONArray("ZoneDetailsResult");
                                    zoneDataList = new ArrayList<>();
                                    zoneIdList = new ArrayList<>();

                                    JSONObject obj;
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        obj = jsonArray.getJSONObject(j);
                                        String id = obj.getString("ZoneId");
                                        String complaint = obj.getString("ZoneName");
                                        // Every capital N is removed from the name before it is
                                        // listed; the id is stored unchanged. This edited name is
                                        // what is later sent as ZONE.
                                        String mobilenumber = complaint.replace("N", "");
                                        zoneDataList.add(mobilenumber);
                                        zoneIdList.add(id);
                                    }

                                    // The placeholder is inserted after the loop at index 0 of
                                    // both lists so the pairs stay aligned: n zones become n + 1
                                    // items, and spinner position p maps to zoneIdList.get(p).
                                    zoneIdList.add(0, "1");
                                    zoneDataList.add(0, "Select the Zone");

                                    adapter = new MySpinnerAdapter(activity, android.R.layout.simple_spinner_item, zoneDataList);
                                    zoneSpinner.setAdapter(adapter);
                                    zoneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                            // Setting an adapter makes the spinner select position
                                            // 0, which calls onItemSelected with the placeholder.
                                            // This text check keeps that first call from fetching
                                            // wards.
                                            if (!zoneDataList.get(position).equals("Select the Zone")) {
                                                zoneId = zoneIdList.get(position);
                                                zone = zoneDataList.get(position);

                                                // Each new zone choice fetches wards again and
                                                // replaces the ward spinner's adapter and listener.
                                                populatingDivision();
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });


                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
                                }


                            } else if (result.getHeaders().code() == 500) {
                                Toast.makeText(activity, "Server Id Error", Toast.LENGTH_SHORT).show();
                            } else if (result.getHeaders().code() == 400) {
                                Toast.makeText(activity, "Connection Validation Error", Toast.LENGTH_SHORT).show();
                            } else if (result.getHeaders().code() == 404) {
                                Toast.makeText(activity, "No Data Found", Toast.LENGTH_SHORT).show();
                            } else if (result.getHeaders().code() == 401) {
                                Toast.makeText(activity, "Unauthorised Person", Toast.LENGTH_SHORT).show();
                            } else if (result.getHeaders().code() == 201) {
                                Toast.makeText(activity, "Connection Error", Toast.LENGTH_SHORT).show();
                            } else if (result.getHeaders().code() == 408) {
                                Toast.makeText(activity, "Time out Error", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Reads the zoneId field, so it depends on the zone listener setting that field just before
     * the call.
     */
    private void populatingDivision() {

        Ion.with(activity)
                .load("POST", "https://portal.example/pgr/external/mobileservice?serviceId=getWards")
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("Zoneid", zoneId)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        if (e != null) {
                            e.printStackTrace();
                        } else if (result != null) {
                            if (result.getHeaders().code() == 200) {
                                String data = result.getResult();
                                try {
                                    JSONObject jsonResult = new JSONObject(data);
                                    JSONArray jsonArray = jsonResult.getJSONArray("DivisionDetailsResult");
                                    divisionDataList = new ArrayList<>();
                                    divisionIdList = new ArrayList<>();

                                    JSONObject obj;
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        obj = jsonArray.getJSONObject(j);
                                        String id = obj.getString("DivisionId");
                                        String complaint = obj.getString("DivisionName");
                                        // As with zones, every capital N is removed from the
                                        // displayed ward name, and that edited name is what is
                                        // later sent as DIV.
                                        String mobilenumber = complaint.replace("N", "");
                                        divisionDataList.add(mobilenumber);
                                        divisionIdList.add(id);
                                    }

                                    // Same index-0 placeholder pairing as the zone lists. Position
                                    // p in the ward spinner maps to divisionIdList.get(p).
                                    divisionIdList.add(0, "1");
                                    divisionDataList.add(0, "Select the Ward");

                                    adapter = new MySpinnerAdapter(activity, android.R.layout.simple_spinner_item, divisionDataList);
                                    divisionSpinner.setAdapter(adapter);
                                    divisionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                            // Keeps the automatic first selection of the
                                            // placeholder from starting a report request.
                                            if (!divisionDataList.get(position).equals("Select the Ward")) {
                                                divisionId = divisionIdList.get(position);
                                                division = divisionDataList.get(position);
                                                employeeArray.clear();
                                                connectToValidation();
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });

                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
                                }


                            } else if (result.getHeaders().code() == 500) {
                                Toast.makeText(activity, "Server Id Error", Toast.LENGTH_SHORT).show();
                            } else if (result.getHeaders().code() == 400) {
                                Toast.makeText(activity, "Connection Validation Error", Toast.LENGTH_SHORT).show();
                            } else if (result.getHeaders().code() == 404) {
                                Toast.makeText(activity, "No Data Found", Toast.LENGTH_SHORT).show();
                            } else if (result.getHeaders().code() == 401) {
                                Toast.makeText(activity, "Unauthorised Person", Toast.LENGTH_SHORT).show();
                            } else if (result.getHeaders().code() == 201) {
                                Toast.makeText(activity, "Connection Error", Toast.LENGTH_SHORT).show();
                            } else if (result.getHeaders().code() == 408) {
                                Toast.makeText(activity, "Time out Error", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Requests the report for zone, division, fdate and tdate. The values are concatenated into a
     * JSON object, e.g. {"ZONE":"<zone>","DIV":"<ward>","FROMDATE":"5/3/<year>","TODATE":"...."},
     * and that text is appended, encoded, to GET_ATTENDANCE_REPORT as part of the URL.
     */
    public void connectToValidation() {

        // Clearing first keeps rows from the previous zone, ward or date range from mixing with
        // the new ones.
        employeeArray.clear();

        // The keys always go in the order ZONE, DIV, FROMDATE, TODATE. A zone or division that is
        // still null becomes the text "null" through string concatenation.
        String url = "{\"ZONE\":\"" + zone + "\",\"DIV\":\"" + division + "\",\"FROMDATE\":\"" + fdate
                + "\",\"TODATE\":\"" + tdate + "\"}";

        // Uri.encode percent-encodes the braces, quotes, colons and slashes, for example "/"
        // becomes "%2F", so the JSON text stays one piece of the URL.
        StringRequest strRequest = new StringRequest(Request.Method.GET, Constants.GET_ATTENDANCE_REPORT + Uri.encode(url), new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonResult = new JSONObject(response);
                    // The status match ignores case, so "True" and "TRUE" also count as success. A
                    // missing ResultStatus key throws and ends in the catch block.
                    String success = jsonResult.getString("ResultStatus");
                    // The Message value is thrown away, but getString still throws if the key is
                    // missing, which sends the response to the catch block without touching the
                    // view.
                    jsonResult.getString("Message");

                    if (success.equalsIgnoreCase("true")) {
                        JSONArray jsonArray = jsonResult.getJSONArray("CWAREG");

                        // getJSONArray throws rather than returning null when CWAREG is missing.
                        // An empty array skips the whole view update, so the list, empty text and
                        // progress bar stay as they were.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            JSONObject obj;
                            for (int j = 0; j < jsonArray.length(); j++) {
                                obj = jsonArray.getJSONObject(j);
                                // Each entry needs all thirteen keys read below. One missing key
                                // throws and stops the loop, and rows already added stay in
                                // employeeArray.
                                Spacecraft info = new Spacecraft();

                                String date = obj.getString("ATT_DATE");
                                String available = obj.getString("PER_AVI");
                                String present = obj.getString("PER_PRS");
                                String doingduty = obj.getString("PER_DD");
                                String weeklyoff = obj.getString("PER_WOFF");
                                String authorizedabs = obj.getString("PER_AUT_ABS");
                                String unauthorizedabs = obj.getString("PER_UNAUT_ABS");
                                String NMRavailable = obj.getString("NMR_AVI");
                                String NMRpresent = obj.getString("NMR_PRS");
                                String NMRabsent = obj.getString("NMR_ABS");
                                String NULMavailable = obj.getString("NULM_AVI");
                                String NULMpresent = obj.getString("NULM_PRS");
                                String NULMabsent = obj.getString("NULM_ABS");

                                info.setDate(date);
                                info.setAvailable(available);
                                info.setPresent(present);
                                info.setDoing_Duty(doingduty);
                                info.setWeekly_off(weeklyoff);
                                info.setAuthorized_Absent(authorizedabs);
                                info.setUnAuthorized_Absent(unauthorizedabs);
                                info.setNMRavailable(NMRavailable);
                                info.setNMRPresent(NMRpresent);
                                info.setNMRAbsent(NMRabsent);
                                info.setNULMAbsent(NULMabsent);
                                info.setNULMPresent(NULMpresent);
                                info.setNULMavailable(NULMavailable);

                                employeeArray.add(info);
                            }
                            // A new adapter is built for each successful response, over the same
                            // employeeArray list.
                            attendanceReportAdapter = new AttendanceReportAdapter(activity, employeeArray);

                            recyclerView.setVisibility(View.VISIBLE);
                            textempty.setVisibility(View.GONE);
                            recyclerView.setHasFixedSize(true);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                            recyclerView.setAdapter(attendanceReportAdapter);
                            progressBar.setVisibility(View.GONE);
                        }
                    } else {
                        // Any ResultStatus other than "true" hides the list and shows the
                        // empty-state text.
                        recyclerView.setVisibility(View.GONE);
                        textempty.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Every Volley error shows this same message, whatever its cause, and leaves the
                // list and empty-text views as they were.
                Toast.makeText(activity,"TimeOut Error",Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                params = new HashMap<>();

                return params;
            }

        };
        // Queuing a request does not cancel an earlier one, so each response that arrives rebuilds
        // the list from employeeArray.
        requestQueue.add(strRequest);


    }


    @Override
    public void onBackPressed() {

        // initComponents always creates progressDialog, so after onCreate this branch runs and
        // opens NavigationDrawerActivity with the stored user type in the "user" extra. CLEAR_TASK
        // with NEW_TASK makes it the root of a cleared task.
        if (progressDialog != null) {
            progressDialog.dismiss();
            Intent intent = new Intent(this, NavigationDrawerActivity.class);
            intent.putExtra("user", userSavedPreference.getUserType());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        // Called after the drawer screen is started, so this activity still finishes as it
        // normally would on back.
        super.onBackPressed();
    }
}
