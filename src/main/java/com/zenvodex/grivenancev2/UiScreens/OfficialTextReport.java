/*
 * Shows one level of a drill-down report of pending complaint counts as a list with a summed
 * total. onCreate reads the report kind, ids and user type from the launching intent into fields.
 * initComponents then matches the report kind case-insensitively and starts at most one Ion POST,
 * built from the stored token and form parameters. On HTTP 200 the callback turns each entry of
 * the reply's "DrillDown" array into a TextReportModel, sums the "Pending" counts into the total
 * view where the method does so, and gives the rows and request values to a TextReportAdapter for
 * the ListView. Other listed status codes raise a toast, and each callback that gets an exception
 * or a reply hides the progress views.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvodex.grivenancev2.Adapter.TextReportAdapter;
import com.zenvodex.grivenancev2.Helper.ButtonClickListener;
import com.zenvodex.grivenancev2.Helper.NullUtility;
import com.zenvodex.grivenancev2.Helper.UserSavedPreference;
import com.zenvodex.grivenancev2.Model.TextReportModel;
import com.zenvodex.grivenancev2.NetworkUtility.Constants;
import com.zenvodex.grivenancev2.R;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfficialTextReport extends AppCompatActivity{

    /**
     * Shows the rows built from the latest successful reply; each 200 reply installs a new adapter
     * on it.
     */
    private ListView mListView;
    /**
     * Column heading above the list, set to the same string resource as the toolbar title for the
     * chosen report.
     */
    private TextView typeTextView;
    private TextView mToolbarTitle;
    private ImageView mBackButton;
    /**
     * Created inside a request callback, so it stays null until a 200 reply has been parsed.
     */
    private TextReportAdapter reportAdapter;
    /**
     * Report kind from the "ChartCategoryType" extra. initComponents calls equalsIgnoreCase on it,
     * so it has to be non-null when the activity starts.
     */
    private String chartName;
    /**
     * Zone id as a string, posted as "Zoneid"; null when the extra is missing, which makes the
     * branches that check it skip their request.
     */
    private String zone;
    /**
     * Division id, posted as "WardId" and checked the same way as zone by the branches that need
     * it.
     */
    private String division;
    /**
     * User type from the "userType" extra. It is compared case-insensitively against "official"
     * and "management", and the toolbar back button hands it back to NavigationDrawerActivity.
     */
    private String userType;
    /**
     * complaintGroup is usually posted as "ComplaintGroupId", but the Pendancy Division branch
     * passes it to a method that posts it as "noofDays". pendancyCount is posted as "noofDays" by
     * the Pendancy Chart branch.
     */
    private String complaintGroup,pendancyCount;
    /**
     * Supplies the token sent with every request; created in initComponents before any request is
     * built.
     */
    private UserSavedPreference userSavedPreference;
    /**
     * Container around the progress indicator; the callbacks hide it together with mProgressBar.
     */
    private LinearLayout mProgressLayout;
    /**
     * Shows the sum of the "Pending" counts of the current rows, written as text.
     */
    private TextView totalTextView;
    private ProgressBar mProgressBar;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_report);
        // Fixes this activity to portrait, so the report list is only laid out upright.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getIntentData();
        initComponents();
    }

    /**
     * Copies the string extras into fields. getStringExtra gives null for a missing key, and if
     * there is no intent every field keeps its null default.
     */
    private void getIntentData() {
        Intent intent=getIntent();
        if(intent!=null){
             // Picks which report initComponents requests, for example "Pendancy Chart" or
             // "Overall Complaint Type".
             chartName=intent.getStringExtra("ChartCategoryType");
             zone=intent.getStringExtra("zoneId");
             division=intent.getStringExtra("divisionId");
             userType=intent.getStringExtra("userType");
             complaintGroup=intent.getStringExtra("ComplaintGroup");
             // Day count for the period report, kept as a string and posted unchanged as
             // "noofDays".
             pendancyCount=intent.getStringExtra("pendancy");
        }
    }

    /**
     * Binds the views, creates the preference store and then runs the first branch whose name
     * equals chartName, ignoring case. A branch whose required extras fail the NullUtility.isNull
     * checks sets no labels and starts no request. The same holds where a branch tests userType
     * and it is neither official nor management, and for a name matching no branch.
     */
    private void initComponents() {
        mListView = findViewById(R.id.test_list_view_report);
        typeTextView=findViewById(R.id.type_text);
        mToolbarTitle=findViewById(R.id.toolbar_title);
        mBackButton=findViewById(R.id.back_button);
        mProgressLayout=findViewById(R.id.progress_layout);
        totalTextView=findViewById(R.id.total_value);
        mProgressBar=findViewById(R.id.progress_bar);
        // Must exist before any connect method runs, since each one builds its request with
        // userSavedPreference.getToken().
        userSavedPreference=new UserSavedPreference(this);
        // Zone-level heading; this branch checks no extras before calling connectToZoneDataList.
        if(chartName.equalsIgnoreCase("Text Report")){
            typeTextView.setText(getString(R.string.zone_text));
            mToolbarTitle.setText(getString(R.string.zone_text));
            connectToZoneDataList();
        }else if(chartName.equalsIgnoreCase("Text Division")){
            // Division rows need a zone, a user type and a complaint group. If any fails the
            // check, the heading, title and list stay as the layout defines them.
            if(!NullUtility.isNull(zone)&&!NullUtility.isNull(userType)&&!NullUtility.isNull(complaintGroup)){
                typeTextView.setText(getString(R.string.division_text));
                mToolbarTitle.setText(getString(R.string.division_text));
                connectToDivision(zone,userType,complaintGroup);
            }
        }else if(chartName.equalsIgnoreCase("Text Complaint Type")){
            // Complaint type rows are narrowed by zone, division and complaint group, so all four
            // values including userType must pass the check.
            if(!NullUtility.isNull(zone)&&!NullUtility.isNull(division)&&!NullUtility.isNull(complaintGroup)&&!NullUtility.isNull(userType)){
                typeTextView.setText(R.string.official_text_report_complaint_type);
                mToolbarTitle.setText(R.string.official_text_report_complaint_type);
                connectToComplaintType(zone,division,userType,complaintGroup);
            }
        }else if(chartName.equalsIgnoreCase("ComplaintGroup")){
            // userType is dereferenced here without a null check, so this branch expects the extra
            // to be present. Both arms set the zone heading and call connectToComplaintGroup with
            // the same arguments, so the raw userType string is posted as given.
            if(userType.equalsIgnoreCase("official")){
                typeTextView.setText(getString(R.string.zone_text));
                mToolbarTitle.setText(getString(R.string.zone_text));
                connectToComplaintGroup(complaintGroup,userType);
            }else{
                typeTextView.setText(getString(R.string.zone_text));
                mToolbarTitle.setText(getString(R.string.zone_text));
                connectToComplaintGroup(complaintGroup,userType);
            }
        }else if(chartName.equalsIgnoreCase("Pendancy Chart")){
            // The comparison ignores case, but the request sends a fixed "Official" or
            // "Management". For example, userType "OFFICIAL" with pendancy "30" calls
            // connectToPendancyCount("30", "Official"). Any other user type, or a pendancyCount
            // that fails the check, starts no request.
            if(userType.equalsIgnoreCase("official")&&(!NullUtility.isNull(pendancyCount))){
                mToolbarTitle.setText(getString(R.string.zone_text));
                typeTextView.setText(getString(R.string.zone_text));
                connectToPendancyCount(pendancyCount,"Official");

            }else if(userType.equalsIgnoreCase("management")&&(!NullUtility.isNull(pendancyCount))){
                mToolbarTitle.setText(getString(R.string.zone_text));
                typeTextView.setText(getString(R.string.zone_text));
                connectToPendancyCount(pendancyCount,"Management");

            }
        }else if(chartName.equalsIgnoreCase("Pendancy Division")){
            // Division rows for one zone of the period report. complaintGroup carries the day
            // count here, because connectToPendancyZone posts its first argument as "noofDays".
            if(userType.equalsIgnoreCase("official")&&(!NullUtility.isNull(zone))&&(!NullUtility.isNull(complaintGroup))){
                mToolbarTitle.setText(getString(R.string.division_text));
                typeTextView.setText(getString(R.string.division_text));
                connectToPendancyZone(complaintGroup,zone,"Official");
            }else if(userType.equalsIgnoreCase("management")&&(!NullUtility.isNull(zone))&&(!NullUtility.isNull(complaintGroup))){
                mToolbarTitle.setText(getString(R.string.division_text));
                typeTextView.setText(getString(R.string.division_text));
                connectToPendancyZone(complaintGroup,zone,"Management");
            }



        }else if(chartName.equalsIgnoreCase("Overall Complaint Groups")){
            // Complaint group rows for one zone and division of the overall report; no complaint
            // group is needed at this level.
            if(userType.equalsIgnoreCase("official")&&(!NullUtility.isNull(zone))&&(!NullUtility.isNull(division))){
                mToolbarTitle.setText(getString(R.string.official_text_report_complaint_group));
                typeTextView.setText(R.string.official_text_report_complaint_group);
                connectToOverallPendancyText(zone,division,"Official");
            }else if(userType.equalsIgnoreCase("management")&&(!NullUtility.isNull(zone))&&(!NullUtility.isNull(division))){
                mToolbarTitle.setText(R.string.official_text_report_complaint_group);
                typeTextView.setText(R.string.official_text_report_complaint_group);
                connectToOverallPendancyText(zone,division,"Management");
            }

        }else if(chartName.equalsIgnoreCase("Overall Complaint Type")){
            // Complaint types within one zone, division and complaint group of the overall report.
            // userType is mapped to the capitalised form that the request sends.
            if(userType.equalsIgnoreCase("official")&&(!NullUtility.isNull(zone))&&(!NullUtility.isNull(division))&&(!NullUtility.isNull(complaintGroup))){
                mToolbarTitle.setText(R.string.official_text_report_complaint_type);
                typeTextView.setText(R.string.official_text_report_complaint_type);
                connectToOverallPendancyType(zone,division,complaintGroup,"Official");
            }else if(userType.equalsIgnoreCase("management")&&(!NullUtility.isNull(zone))&&(!NullUtility.isNull(division))&&(!NullUtility.isNull(complaintGroup))){
                mToolbarTitle.setText(R.string.official_text_report_complaint_type);
                typeTextView.setText(R.string.official_text_report_complaint_type);
                connectToOverallPendancyType(zone,division,complaintGroup,"Management");
            }

        }
        // The toolbar back button opens NavigationDrawerActivity with userType as the "user" extra
        // and the clear-top and clear-task flags. The system back key instead goes through
        // onBackPressed.
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(OfficialTextReport.this,NavigationDrawerActivity.class);
                intent.putExtra("user",userType);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }

    /**
     * Requests complaint types within a zone, division and complaint group from the overall
     * pendency endpoint with report_type "Comptype". complaintGroup is only read while the request
     * is built, so unlike the other parameters it is not captured by the callback and need not be
     * final.
     */
    private void connectToOverallPendancyType(final String zone, final String division, String complaintGroup, final String userType) {
        // Ion posts the form fields with a timeout of 50000 ms, that is 50 seconds.
        // asString().withResponse() yields the headers as well as the body, which the callback
        // needs to read the status code.
        Ion.with(this)
                .load("POST", Constants.TEST_URL_OFFICIAL_OVERALL_PENDANCY)
                .setTimeout(50000)
                .setHeader("Content-Type","application/x-www-form-urlencoded")
                .setBodyParameter("UserType",userType)
                .setBodyParameter("Token",userSavedPreference.getToken())
                .setBodyParameter("report_type","Comptype")
                .setBodyParameter("Zoneid",zone)
                .setBodyParameter("ComplaintGroupId",complaintGroup)
                .setBodyParameter("WardId",division)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    // Ion calls this once, with either the exception that stopped the request or
                    // the response. It is delivered on the main thread, so the views are changed
                    // directly.
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        // A transport failure such as a timeout only hides the progress views and
                        // logs the trace. No toast is shown and the list keeps its previous
                        // contents.
                        if(e!=null){
                            mProgressBar.setVisibility(View.GONE);
                            mProgressLayout.setVisibility(View.GONE);
                            e.printStackTrace();
                        }else{
                            if(result!=null){
                                // Only status 200 is parsed. Its body is expected to be a JSON
                                // object holding a "DrillDown" array.
                                if(result.getHeaders().code()==200){
                                    String resultData=result.getResult();

                                    // Progress is hidden before parsing, so it also disappears
                                    // when the body turns out not to be valid JSON.
                                    mProgressBar.setVisibility(View.GONE);
                                    mProgressLayout.setVisibility(View.GONE);
                                    try {
                                        // A body that is not a JSON object, or lacks "DrillDown",
                                        // throws JSONException. The catch below logs it and leaves
                                        // the list and total as they were.
                                        JSONObject jsonObject=new JSONObject(resultData);
                                        JSONArray jsonArray=jsonObject.getJSONArray("DrillDown");
                                        List<TextReportModel>dataList=new ArrayList<>();
                                        List<String>typeList=new ArrayList<>();
                                        List<Integer>intTotal=new ArrayList<>();
                                        // Builds one TextReportModel per array entry, in reply
                                        // order. An empty array gives an empty list and a total of
                                        // 0.
                                        for(int i=0;i<jsonArray.length();i++){
                                            JSONObject jsonObj=jsonArray.getJSONObject(i);
                                            TextReportModel textReportModel=new TextReportModel();
                                            // Each entry's "complainttypename" becomes the row
                                            // label, and its "Pending" value is kept as text on
                                            // the model.
                                            textReportModel.setComplaintType(jsonObj.getString("complainttypename"));
                                            textReportModel.setComplaintTypePending(jsonObj.getString("Pending"));
                                            // The same "Pending" value is parsed to an int for the
                                            // total, so it must be an integer string such as "12".
                                            intTotal.add(Integer.parseInt(jsonObj.getString("Pending")));
                                            dataList.add(textReportModel);
                                        }
                                        // Sums the counts in an int. For entries with Pending "4",
                                        // "0" and "11", the total is 15.
                                        int totalValue=0;
                                        for(Integer pendingValue:intTotal){
                                            totalValue+=pendingValue;
                                        }
                                        // Concatenating with "" passes a String, because
                                        // TextView.setText(int) would treat the number as a string
                                        // resource id.
                                        totalTextView.setText(""+totalValue);

                                        // The adapter receives the rows with the user type, zone,
                                        // division and the true flag of this constructor overload.
                                        reportAdapter=new TextReportAdapter(OfficialTextReport.this,dataList,userType,zone, division,true, new ButtonClickListener() {
                                            @Override
                                            public void onBtnClick(int pos) {

                                            }
                                        });
                                        // Replaces whatever list was shown before this reply.
                                        mListView.setAdapter(reportAdapter);
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }else if(result.getHeaders().code()==500){

                                    Toast.makeText(OfficialTextReport.this, "Server Id Error", Toast.LENGTH_SHORT).show();
                                }else if(result.getHeaders().code()==400){

                                    Toast.makeText(OfficialTextReport.this, "Connection Validation Error", Toast.LENGTH_SHORT).show();
                                }else if(result.getHeaders().code()==404){

                                    Toast.makeText(OfficialTextReport.this, "No Data Found", Toast.LENGTH_SHORT).show();
                                }else if(result.getHeaders().code()==401){

                                    Toast.makeText(OfficialTextReport.this, "Unauthorised Person", Toast.LENGTH_SHORT).show();
                                }else if(result.getHeaders().code()==201){

                                    Toast.makeText(OfficialTextReport.this, "Connection Error", Toast.LENGTH_SHORT).show();
                                }else if(result.getHeaders().code()==408){

                                    Toast.makeText(OfficialTextReport.this, "Time out Error", Toast.LENGTH_SHORT).show();
                                }
                                // Runs for every non-null reply, so progress is hidden for error
                                // statuses too. After a 200 it repeats the hiding done before
                                // parsing.
                                mProgressBar.setVisibility(View.GONE);
                                mProgressLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * Requests complaint groups within one zone and division from the overall pendency endpoint
     * with report_type "Compgroup". No complaint group id is sent at this level.
     */
    private void connectToOverallPendancyText(final String zone, final String division, final String userType) {
        // Uses the same 50 second timeout and form-encoded body as the other requests. userType
        // arrives here already mapped to "Official" or "Management".
        Ion.with(this)
                .load("POST", Constants.TEST_URL_OFFICIAL_OVERALL_PENDANCY)
                .setTimeout(50000)
                .setHeader("Content-Type","application/x-www-form-urlencoded")
                .setBodyParameter("UserType",userType)
                .setBodyParameter("Token",userSavedPreference.getToken())
                .setBodyParameter("report_type","Compgroup")
                .setBodyParameter("Zoneid",zone)
                .setBodyParameter("WardId",division)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        // On a transport error the progress views are hidden and the previous list
                        // stays on screen.
                        if(e!=null){
                            mProgressBar.setVisibility(View.GONE);
                            mProgressLayout.setVisibility(View.GONE);
                            e.printStackTrace();
                        }else{

                            if(result!=null){
                                // Only a 200 reply is turned into rows; the status checks below
                                // cover the rest.
                                if(result.getHeaders().code()==200){
                                    String resultData=result.getResult();
                                    mProgressBar.setVisibility(View.GONE);
                                    mProgressLayout.setVisibility(View.GONE);
                                    try {
                                        // A parse failure here is logged by the catch below
                                        // without touching the list or the total.
                                        JSONObject jsonObject=new JSONObject(resultData);
                                        JSONArray jsonArray=jsonObject.getJSONArray("DrillDown");
                                        List<TextReportModel>dataList=new ArrayList<>();
                                        List<String>typeList=new ArrayList<>();
                                        List<Integer>intTotal=new ArrayList<>();
                                        for(int i=0;i<jsonArray.length();i++){
                                            JSONObject jsonObj=jsonArray.getJSONObject(i);
                                            TextReportModel textReportModel=new TextReportModel();
                                            // Group names come under the upper-case key
                                            // "COMPLAINTGROUPNAME", unlike the lower-case keys of
                                            // the type and zone replies. getString throws
                                            // JSONException when a key is missing, which abandons
                                            // the whole list rather than skipping the entry.
                                            textReportModel.setComplaintGroup(jsonObj.getString("COMPLAINTGROUPNAME"));
                                            textReportModel.setComplaintGroupPending(jsonObj.getString("Pending"));
                                            intTotal.add(Integer.parseInt(jsonObj.getString("Pending")));
                                            dataList.add(textReportModel);
                                        }
                                        // For example, two groups with Pending "3" and "9" give a
                                        // total of 12.
                                        int totalValue=0;
                                        for(Integer pendingValue:intTotal){
                                            totalValue+=pendingValue;
                                        }
                                        totalTextView.setText(""+totalValue);

                                        // This overload takes no flag; the rows are passed with
                                        // the user type, zone and division.
                                        reportAdapter=new TextReportAdapter(OfficialTextReport.this,dataList,userType,zone, division, new ButtonClickListener() {
                                            @Override
                                            public void onBtnClick(int pos) {

                                            }
                                        });
                                        mListView.setAdapter(reportAdapter);
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }else if(result.getHeaders().code()==500){

                                    Toast.makeText(OfficialTextReport.this, "Server Id Error", Toast.LENGTH_SHORT).show();
                                }else if(result.getHeaders().code()==400){

                                    Toast.makeText(OfficialTextReport.this, "Connection Validation Error", Toast.LENGTH_SHORT).show();
                                }else if(result.getHeaders().code()==404){

                                    Toast.makeText(OfficialTextReport.this, "No Data Found", Toast.LENGTH_SHORT).show();
                                }else if(result.getHeaders().code()==401){

                                    Toast.makeText(OfficialTextReport.this, "Unauthorised Person", Toast.LENGTH_SHORT).show();
                                }else if(result.getHeaders().code()==201){

                                    Toast.makeText(OfficialTextReport.this, "Connection Error", Toast.LENGTH_SHORT).show();
                                }else if(result.getHeaders().code()==408){

                                    Toast.makeText(OfficialTextReport.this, "Time out Error", Toast.LENGTH_SHORT).show();
                                }
                                // Hides progress for every non-null reply, whatever its status.
                                mProgressBar.setVisibility(View.GONE);
                                mProgressLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * Posts report_type "CompType" with zone, division and complaint group to the complaint group
     * endpoint and lists complaint types. Unlike the other parsers it keeps no running total, so
     * totalTextView is left unchanged by this reply.
     */
    private void connectToPendancyDivision(final String complaintGroup, final String zone, final String division, final String userType) {
        // All four parameters are final because the callback hands them to the adapter.
        Ion.with(this)
                .load("POST", Constants.TEST_URL_GET_COMPLAINT_GROUP)
                .setTimeout(50000)
                .setHeader("Content-Type","application/x-www-form-urlencoded")
                .setBodyParameter("UserType",userType)
                .setBodyParameter("Token",userSavedPreference.getToken())
                .setBodyParameter("report_type","CompType")
                .setBodyParameter("Zoneid",zone)
                .setBodyParameter("WardId",division)
                .setBodyParameter("ComplaintGroupId",complaintGroup)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        // A transport error hides the progress views and logs the trace without a
                        // toast.
                        if(e!=null){
                            mProgressBar.setVisibility(View.GONE);
                            mProgressLayout.setVisibility(View.GONE);
                            e.printStackTrace();
                        }else{

                            if(result!=null){
                                if(result.getHeaders().code()==200){
                                    String resultData=result.getResult();
                                    mProgressBar.setVisibility(View.GONE);
                                    mProgressLayout.setVisibility(View.GONE);
                                    try {
                                        // A malformed body throws JSONException and is logged by
                                        // the catch below.
                                        JSONObject jsonObject=new JSONObject(resultData);
                                        JSONArray jsonArray=jsonObject.getJSONArray("DrillDown");
                                        List<TextReportModel>dataList=new ArrayList<>();
                                        List<String>typeList=new ArrayList<>();
                                        for(int i=0;i<jsonArray.length();i++){
                                            JSONObject jsonObj=jsonArray.getJSONObject(i);
                                            TextReportModel textReportModel=new TextReportModel();
                                            // Rows use the same "complainttypename" and "Pending"
                                            // keys as the overall complaint type reply.
                                            textReportModel.setComplaintType(jsonObj.getString("complainttypename"));
                                            textReportModel.setComplaintTypePending(jsonObj.getString("Pending"));
                                            dataList.add(textReportModel);
                                        }

                                        // This overload receives the complaint group in place of
                                        // the flag used by connectToOverallPendancyType.
                                        reportAdapter=new TextReportAdapter(OfficialTextReport.this,dataList,userType,zone,division,complaintGroup, new ButtonClickListener() {
                                            @Override
                                            public void onBtnClick(int pos) {

                                            }
                                        });
                                        mListView.setAdapter(reportAdapter);
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }else if(result.getHeaders().code()==500){

                                    Toast.makeText(OfficialTextReport.this, "Server Id Error", Toast.LENGTH_SHORT).show();
                                }else if(result.getHeaders().code()==400){

                                    Toast.makeText(OfficialTextReport.this, "Connection Validation Error", Toast.LENGTH_SHORT).show();
                                }else if(result.getHeaders().code()==404){

                                    Toast.makeText(OfficialTextReport.this, "No Data Found", Toast.LENGTH_SHORT).show();
                                }else if(result.getHeaders().code()==401){

                                    Toast.makeText(OfficialTextReport.this, "Unauthorised Person", Toast.LENGTH_SHORT).show();
                                }else if(result.getHeaders().code()==201){

                                    Toast.makeText(OfficialTextReport.this, "Connection Error", Toast.LENGTH_SHORT).show();
                                }else if(result.getHeaders().code()==408){

                                    Toast.makeText(OfficialTextReport.this, "Time out Error", Toast.LENGTH_SHORT).show();
                                }
                                // Progress is hidden after any non-null reply, including the error
                                // statuses above.
                                mProgressBar.setVisibility(View.GONE);
                                mProgressLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * Division ("Ward") rows of the period-pending report for one zone. The complaintGroup
     * argument is posted as "noofDays", so callers pass the day count in it, as the Pendancy
     * Division branch does with its complaintGroup extra.
     */
    private void connectToPendancyZone(final String complaintGroup, final String zone, final String userType) {
        // Targets the period-pending endpoint, the same one connectToPendancyCount uses for zone
        // rows.
        Ion.with(this)
                .load("POST", Constants.TEST_URL_PEROID_PENDING)
                .setTimeout(50000)
                .setHeader("Content-Type","application/x-www-form-urlencoded")
                .setBodyParameter("UserType",userType)
                .setBodyParameter("Token",userSavedPreference.getToken())
                .setBodyParameter("report_type","Ward")
                .setBodyParameter("Zoneid",zone)
                .setBodyParameter("noofDays",complaintGroup)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        // A transport error hides the progress views and logs the trace; the list
                        // is not cleared.
                        if(e!=null){
                            mProgressBar.setVisibility(View.GONE);
                            mProgressLayout.setVisibility(View.GONE);
                            e.printStackTrace();
                        }else{

                            if(result!=null){
                                if(result.getHeaders().code()==200){
                                    String resultData=result.getResult();
                                    mProgressBar.setVisibility(View.GONE);
                                    mProgressLayout.setVisibility(View.GONE);
                                    try {
                                        // An invalid body or a missing "DrillDown" key is caught
                                        // and logged below.
                                        JSONObject jsonObject=new JSONObject(resultData);
                                        JSONArray jsonArray=jsonObject.getJSONArray("DrillDown");
                                        List<TextReportModel>dataList=new ArrayList<>();
                                        List<String>typeList=new ArrayList<>();
                                        List<Integer>intTotal=new ArrayList<>();
                                        for(int i=0;i<jsonArray.length();i++){
                                            JSONObject jsonObj=jsonArray.getJSONObject(i);
                                            TextReportModel textReportModel=new TextReportModel();
                                            // Each entry's "ward" value is stored as the division
                                            // id, together with its "Pending" count.
                                            textReportModel.setDivisionId(jsonObj.getString("ward"));
                                            textReportModel.setPendingDivision(jsonObj.getString("Pending"));
                                            // "Pending" must be an integer string for parseInt to
                                            // add it to the total.
                                            intTotal.add(Integer.parseInt(jsonObj.getString("Pending")));
                                            dataList.add(textReportModel);
                                        }
                                        // For example, wards with Pending "2", "7" and "1" give a
                                        // total of 10.
                                        int totalValue=0;
                                        for(Integer pendingValue:intTotal){
                                            totalValue+=pendingValue;
                                        }
                                        totalTextView.setText(""+totalValue);

                                        // The day count travels to the adapter in the
                                        // complaintGroup slot, together with the zone and the true
                                        // flag.
                                        reportAdapter=new TextReportAdapter(OfficialTextReport.this,dataList,userType,zone,complaintGroup,true, new ButtonClickListener() {
                                            @Override
                                            public void onBtnClick(int pos) {

                                            }
                                        });
                                        mListView.setAdapter(reportAdapter);
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }else if(result.getHeaders().code()==500){

                                    Toast.makeText(OfficialTextReport.this, "Server Id Error", Toast.LENGTH_SHORT).show();
                                }else if(result.getHeaders().code()==400){

                                    Toast.makeText(OfficialTextReport.this, "Connection Validation Error", Toast.LENGTH_SHORT).show();
                                }else if(result.getHeaders().code()==404){

                                    Toast.makeText(OfficialTextReport.this, "No Data Found", Toast.LENGTH_SHORT).show();
                                }else if(result.getHeaders().code()==401){

                                    Toast.makeText(OfficialTextReport.this, "Unauthorised Person", Toast.LENGTH_SHORT).show();
                                }else if(result.getHeaders().code()==201){

                                    Toast.makeText(OfficialTextReport.this, "Connection Error", Toast.LENGTH_SHORT).show();
                                }else if(result.getHeaders().code()==408){

                                    Toast.makeText(OfficialTextReport.this, "Time out Error", Toast.LENGTH_SHORT).show();
                                }
                                // Hides progress for every non-null reply, including a 200 whose
                                // body failed to parse.
                                mProgressBar.setVisibility(View.GONE);
                                mProgressLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * Zone rows of the period-pending report for the given "noofDays" value and user type. Only
     * Token, report_type "Zone", noofDays and UserType are sent.
     */
    private void connectToPendancyCount(final String pendancyCount, final String userType) {
        // No zone or division id is posted, so the reply covers every zone the server returns.
        Ion.with(this)
                .load("POST", Constants.TEST_URL_PEROID_PENDING)
                .setTimeout(50000)
                .setHeader("Content-Type","application/x-www-form-urlencoded")
                .setBodyParameter("Token",userSavedPreference.getToken())
                .setBodyParameter("report_type","Zone")
                .setBodyParameter("noofDays",pendancyCount)
                .setBodyParameter("UserType",userType)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        // A transport error only hides the progress views and logs; no toast is
                        // shown.
                        if(e!=null){
                            mProgressBar.setVisibility(View.GONE);
                            mProgressLayout.setVisibility(View.GONE);
                            e.printStackTrace();
                        }else{

                            if(result!=null){
                                if(result.getHeaders().code()==200){
                                    String resultData=result.getResult();
                                    mProgressBar.setVisibility(View.GONE);
                                    mProgressLayout.setVisibility(View.GONE);
                                    try {
                                        // A parse failure is logged by the catch below, and the
                                        // list keeps its earlier contents.
                                        JSONObject jsonObject=new JSONObject(resultData);
                                        JSONArray jsonArray=jsonObject.getJSONArray("DrillDown");
                                        List<TextReportModel>dataList=new ArrayList<>();
                                        List<Integer>intTotal=new ArrayList<>();
                                        for(int i=0;i<jsonArray.length();i++){
                                            JSONObject jsonObj=jsonArray.getJSONObject(i);
                                            TextReportModel textReportModel=new TextReportModel();
                                            // Rows are keyed by "zone", with the same keys as the
                                            // complaint group zone reply.
                                            textReportModel.setZoneId(jsonObj.getString("zone"));
                                            textReportModel.setPendingZone(jsonObj.getString("Pending"));
                                            intTotal.add(Integer.parseInt(jsonObj.getString("Pending")));
                                            dataList.add(textReportModel);
                                        }
                                        // For example, zones with Pending "40" and "15" give a
                                        // total of 55.
                                        int totalValue=0;
                                        for(Integer pendingValue:intTotal){
                                            totalValue+=pendingValue;
                                        }
                                        totalTextView.setText(""+totalValue);

                                        // The adapter gets the day count and the true flag, but no
                                        // zone, since the request sent none.
                                        reportAdapter=new TextReportAdapter(OfficialTextReport.this,dataList,userType,pendancyCount,true, new ButtonClickListener() {
                                            @Override
                                            public void onBtnClick(int pos) {

                                            }
                                        });
                                        mListView.setAdapter(reportAdapter);
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }else if(result.getHeaders().code()==500){

                                    Toast.makeText(OfficialTextReport.this, "Server Id Error", Toast.LENGTH_SHORT).show();
                                }else if(result.getHeaders().code()==400){

                                    Toast.makeText(OfficialTextReport.this, "Connection Validation Error", Toast.LENGTH_SHORT).show();
                                }else if(result.getHeaders().code()==404){

                                    Toast.makeText(OfficialTextReport.this, "No Data Found", Toast.LENGTH_SHORT).show();
                                }else if(result.getHeaders().code()==401){

                                    Toast.makeText(OfficialTextReport.this, "Unauthorised Person", Toast.LENGTH_SHORT).show();
                                }else if(result.getHeaders().code()==201){

                                    Toast.makeText(OfficialTextReport.this, "Connection Error", Toast.LENGTH_SHORT).show();
                                }else if(result.getHeaders().code()==408){

                                    Toast.makeText(OfficialTextReport.this, "Time out Error", Toast.LENGTH_SHORT).show();
                                }
                                // Hides progress for every non-null reply, including error
                                // statuses.
                                mProgressBar.setVisibility(View.GONE);
                                mProgressLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * Zone-level rows for one complaint group. The spinner is shown before the request and hidden
     * once the callback receives an error or a response.
     */
    private void connectToComplaintGroup(final String complaintGroup, final String userType) {
        mProgressBar.setVisibility(View.VISIBLE);
        // Sends report_type "Zone" with the complaint group id to get zone rows; no zone or
        // division id is sent.
        Ion.with(this)
                .load("POST", Constants.TEST_URL_GET_COMPLAINT_GROUP)
                .setTimeout(50000)
                .setHeader("Content-Type","application/x-www-form-urlencoded")
                .setBodyParameter("Token",userSavedPreference.getToken())
                .setBodyParameter("report_type","Zone")
                .setBodyParameter("ComplaintGroupId",complaintGroup)
                .setBodyParameter("UserType",userType)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        // A transport error hides both progress views, including the bar made
                        // visible just before the request.
                        if(e!=null){
                            mProgressBar.setVisibility(View.GONE);
                            mProgressLayout.setVisibility(View.GONE);
                            e.printStackTrace();
                        }else{

                            if(result!=null){
                                if(result.getHeaders().code()==200){
                                    String resultData=result.getResult();
                                    mProgressBar.setVisibility(View.GONE);
                                    mProgressLayout.setVisibility(View.GONE);
                                    try {
                                        // A malformed body is logged by the catch below and leaves
                                        // the list unchanged.
                                        JSONObject jsonObject=new JSONObject(resultData);
                                        JSONArray jsonArray=jsonObject.getJSONArray("DrillDown");
                                        List<TextReportModel>dataList=new ArrayList<>();
                                        List<Integer>intTotal=new ArrayList<>();
                                        for(int i=0;i<jsonArray.length();i++){
                                            JSONObject jsonObj=jsonArray.getJSONObject(i);
                                            TextReportModel textReportModel=new TextReportModel();
                                            // Each entry's "zone" value becomes the zone id and
                                            // its "Pending" text the row count.
                                            textReportModel.setZoneId(jsonObj.getString("zone"));
                                            textReportModel.setPendingZone(jsonObj.getString("Pending"));
                                            intTotal.add(Integer.parseInt(jsonObj.getString("Pending")));
                                            dataList.add(textReportModel);
                                        }
                                        int totalValue=0;
                                        for(Integer pendingValue:intTotal){
                                            totalValue+=pendingValue;
                                        }
                                            // Total of the zone rows; for example, Pending "5" and
                                            // "20" give 25.
                                            totalTextView.setText(""+totalValue);

                                        // The adapter receives only the user type and complaint
                                        // group with the rows.
                                        reportAdapter=new TextReportAdapter(OfficialTextReport.this,dataList,userType,complaintGroup, new ButtonClickListener() {
                                            @Override
                                            public void onBtnClick(int pos) {

                                            }
                                        });
                                        mListView.setAdapter(reportAdapter);
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }else if(result.getHeaders().code()==500){

                                    Toast.makeText(OfficialTextReport.this, "Server Id Error", Toast.LENGTH_SHORT).show();
                                }else if(result.getHeaders().code()==400){

                                    Toast.makeText(OfficialTextReport.this, "Connection Validation Error", Toast.LENGTH_SHORT).show();
                                }else if(result.getHeaders().code()==404){

                                    Toast.makeText(OfficialTextReport.this, "No Data Found", Toast.LENGTH_SHORT).show();
                                }else if(result.getHeaders().code()==401){

                                    Toast.makeText(OfficialTextReport.this, "Unauthorised Person", Toast.LENGTH_SHORT).show();
                                }else if(result.getHeaders().code()==201){

                                    Toast.makeText(OfficialTextReport.this, "Connection Error", Toast.LENGTH_SHORT).show();
                                }else if(result.getHeaders().code()==408){

                                    Toast.makeText(OfficialTextReport.this, "Time out Error", Toast.LENGTH_SHORT).show();
                                }
                                // Hides progress for every non-null reply, whatever the status.
                                mProgressBar.setVisibility(View.GONE);
                                mProgressLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                });



    }

    /**
     * Calls straight through to the default behaviour, which finishes this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Complaint type rows for one zone, division and complaint group, posted to the complaint
     * group endpoint with report_type "CompType". The parameter order differs from
     * connectToPendancyDivision: userType comes before complaintGroup here.
     */
    private void connectToComplaintType(final String zone, final String division, final String userType, final String complaintGroup) {
        // The spinner is shown before the request starts. The callback hides it on transport
        // errors and on any reply.
        mProgressBar.setVisibility(View.VISIBLE);
        Ion.with(this)
                .load("POST", Constants.TEST_URL_GET_COMPLAINT_GROUP)
                .setTimeout(50000)
                .setHeader("Content-Type","application/x-www-form-urlencoded")
                .setBodyParameter("UserType",userType)
                .setBodyParameter("Token",userSavedPreference.getToken())
                .setBodyParameter("report_type","CompType")
                .setBodyParameter("Zoneid",zone)
                .setBodyParameter("WardId",division)
                .setBodyParameter("ComplaintGroupId",complaintGroup)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        if(e!=null){
                            mProgressBar.setVisibility(View.GONE);
                            mProgressLayout.setVisibility(View.GONE);
                            e.printStackTrace();
                        }else{

                            if(result!=null){
                                if(result.getHeaders().code()==200){
                                    String resultData=result.getResult();
                                    mProgressBar.setVisibility(View.GONE);
                                    mProgressLayout.setVisibility(View.GONE);
                                    try {
                                        // A malformed body or a missing "DrillDown" array is
                                        // caught and logged below.
                                        JSONObject jsonObject=new JSONObject(resultData);
                                        JSONArray jsonArray=jsonObject.getJSONArray("DrillDown");
                                        List<TextReportModel>dataList=new ArrayList<>();
                                        List<String>typeList=new ArrayList<>();
                                        List<Integer>intTotal=new ArrayList<>();
                                        for(int i=0;i<jsonArray.length();i++){
                                            JSONObject jsonObj=jsonArray.getJSONObject(i);
                                            TextReportModel textReportModel=new TextReportModel();
                                            // Rows carry "complainttypename" as the label and
                                            // "Pending" as the count text.
                                            textReportModel.setComplaintType(jsonObj.getString("complainttypename"));
                                            textReportModel.setComplaintTypePending(jsonObj.getString("Pending"));
                                            intTotal.add(Integer.parseInt(jsonObj.getString("Pending")));
                                            dataList.add(textReportModel);
                                        }
                                        // For example, types with Pending "1", "6" and "3" give a
                                        // total of 10.
                                        int totalValue=0;
                                        for(Integer pendingValue:intTotal){
                                            totalValue+=pendingValue;
                                        }
                                        totalTextView.setText(""+totalValue);

                                        // Unlike connectToOverallPendancyType, the adapter gets
                                        // the complaint group instead of the true flag.
                                        reportAdapter=new TextReportAdapter(OfficialTextReport.this,dataList,userType,zone, division,complaintGroup, new ButtonClickListener() {
                                            @Override
                                            public void onBtnClick(int pos) {

                                            }
                                        });
                                        mListView.setAdapter(reportAdapter);
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }else if(result.getHeaders().code()==500){

                                    Toast.makeText(OfficialTextReport.this, "Server Id Error", Toast.LENGTH_SHORT).show();
                                }else if(result.getHeaders().code()==400){

                                    Toast.makeText(OfficialTextReport.this, "Connection Validation Error", Toast.LENGTH_SHORT).show();
                                }else if(result.getHeaders().code()==404){

                                    Toast.makeText(OfficialTextReport.this, "No Data Found", Toast.LENGTH_SHORT).show();
                                }else if(result.getHeaders().code()==401){

                                    Toast.makeText(OfficialTextReport.this, "Unauthorised Person", Toast.LENGTH_SHORT).show();
                                }else if(result.getHeaders().code()==201){

                                    Toast.makeText(OfficialTextReport.this, "Connection Error", Toast.LENGTH_SHORT).show();
                                }else if(result.getHeaders().code()==408){

                                    Toast.makeText(OfficialTextReport.this, "Time out Error", Toast.LENGTH_SHORT).show();
                                }
                                // Hides progress for every non-null reply, including the error
                                // statuses above.
                                mProgressBar.setVisibility(View.GONE);
                                mProgressLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * Division rows for one zone and complaint group, requested with report_type "Ward". The
     * progress bar is made visible first, and the callback hides it on every exception or reply.
     */
    private void connectToDivision(final String zone, final String userType, final String complaintGroupId) {
        mProgressBar.setVisibility(View.VISIBLE);
        Ion.with(this)
                .load("POST", Constants.TEST_URL_GET_COMPLAINT_GROUP)
                .setTimeout(50000)
                .setHeader("Content-Type","application/x-www-form-urlencoded")
                .setBodyParameter("UserType",userType)
                .setBodyParameter("Token",userSavedPreference.getToken())
                .setBodyParameter("report_type","Ward")
                .setBodyParameter("Zoneid",zone)
                .setBodyParameter("ComplaintGroupId",complaintGroupId)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        // A transport error hides the progress views and logs the trace without a
                        // toast.
                        if(e!=null){
                            mProgressBar.setVisibility(View.GONE);
                            mProgressLayout.setVisibility(View.GONE);
                            e.printStackTrace();
                        }else{

                            if(result!=null){
                                if(result.getHeaders().code()==200){
                                    String resultData=result.getResult();
                                    mProgressBar.setVisibility(View.GONE);
                                    mProgressLayout.setVisibility(View.GONE);
                                    try {
                                        // A body that is not a JSON object with "DrillDown" throws
                                        // JSONException, and the catch below logs it.
                                        JSONObject jsonObject=new JSONObject(resultData);
                                        JSONArray jsonArray=jsonObject.getJSONArray("DrillDown");
                                        List<TextReportModel>dataList=new ArrayList<>();
                                        List<String>typeList=new ArrayList<>();
                                        List<Integer>intTotal=new ArrayList<>();
                                        for(int i=0;i<jsonArray.length();i++){
                                            JSONObject jsonObj=jsonArray.getJSONObject(i);
                                            TextReportModel textReportModel=new TextReportModel();
                                            // The reply's "ward" values become division ids,
                                            // paired with their "Pending" counts.
                                            textReportModel.setDivisionId(jsonObj.getString("ward"));
                                            textReportModel.setPendingDivision(jsonObj.getString("Pending"));
                                            intTotal.add(Integer.parseInt(jsonObj.getString("Pending")));
                                            dataList.add(textReportModel);
                                        }
                                        // For example, wards with Pending "8" and "12" give a
                                        // total of 20.
                                        int totalValue=0;
                                        for(Integer pendingValue:intTotal){
                                            totalValue+=pendingValue;
                                        }
                                        totalTextView.setText(""+totalValue);

                                        // The adapter receives the zone and the complaint group id
                                        // alongside the rows.
                                        reportAdapter=new TextReportAdapter(OfficialTextReport.this,dataList,userType,zone, complaintGroupId, new ButtonClickListener() {
                                            @Override
                                            public void onBtnClick(int pos) {

                                            }
                                        });
                                        mListView.setAdapter(reportAdapter);
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }else if(result.getHeaders().code()==500){

                                    Toast.makeText(OfficialTextReport.this, "Server Id Error", Toast.LENGTH_SHORT).show();
                                }else if(result.getHeaders().code()==400){

                                    Toast.makeText(OfficialTextReport.this, "Connection Validation Error", Toast.LENGTH_SHORT).show();
                                }else if(result.getHeaders().code()==404){

                                    Toast.makeText(OfficialTextReport.this, "No Data Found", Toast.LENGTH_SHORT).show();
                                }else if(result.getHeaders().code()==401){

                                    Toast.makeText(OfficialTextReport.this, "Unauthorised Person", Toast.LENGTH_SHORT).show();
                                }else if(result.getHeaders().code()==201){

                                    Toast.makeText(OfficialTextReport.this, "Connection Error", Toast.LENGTH_SHORT).show();
                                }else if(result.getHeaders().code()==408){

                                    Toast.makeText(OfficialTextReport.this, "Time out Error", Toast.LENGTH_SHORT).show();
                                }
                                // Runs for every non-null reply, so the error statuses also clear
                                // the progress views.
                                mProgressBar.setVisibility(View.GONE);
                                mProgressLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    private void connectToZoneDataList() {
    }

}
