/*
 * Shows complaint categories in an expandable list whose first group holds frequently filed
 * complaints, and opens AddressActivity for the tapped complaint. onCreate reads the "type" extra,
 * binds the views, then starts two POST requests that run one after the other. The top-complaints
 * response fills frequentList, and only then is the full category request sent. That response
 * builds complaintGroupModel, puts a made-up group at index 0, and calls prepareListData, which
 * maps group names to child lists and sets the adapter and click handler. If either request fails,
 * the chain stops and the list stays empty.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenvodex.grivenancev2.Adapter.ExpandableListAdapter;
import com.zenvodex.grivenancev2.Helper.NullUtility;
import com.zenvodex.grivenancev2.Model.CategoryModel;
import com.zenvodex.grivenancev2.Model.ComplaintModel;
import com.zenvodex.grivenancev2.Model.SubCategoryModel;
import com.zenvodex.grivenancev2.NetworkUtility.Constants;
import com.zenvodex.grivenancev2.NetworkUtility.IonCall;
import com.zenvodex.grivenancev2.R;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryActivity extends AppCompatActivity implements View.OnClickListener{

    private LinearLayout parentLayout;
    private ExpandableListAdapter listAdapter;
    private ExpandableListView expandableListView;
    private Toolbar toolbar;
    private ImageView backImage;
    private List<CategoryModel> listDataHeader;
    /**
     * Keyed by group name, so two groups with the same name end up as one entry holding the later
     * group's children.
     */
    HashMap<String, List<SubCategoryModel>> listDataChild;
    private JSONObject jsonParams;
    private IonCall call;
    private AlertDialog progressDialog;
    private String image;
    /**
     * Groups in display order, where index 0 is always the frequent group added in
     * connectToGettingCategories; the child-click handler indexes it directly by groupPosition.
     */
    private List<ComplaintModel> complaintGroupModel;
    private List<SubCategoryModel> modelList;
    /**
     * Stays null until the first response is parsed; it supplies the children of group 0 both in
     * prepareListData and in the click handler.
     */
    private List<SubCategoryModel> frequentList;
    /**
     * Not read here except to forward it unchanged to AddressActivity; it is null when the extra
     * is absent.
     */
    private String type;
    /**
     * Paired by index with tabIcons; both arrays hold eleven entries, so a name at index i goes
     * with the icon at index i.
     */
    private String[] tabNames ={ "Garbage", "Road & Footpath", "Public Health", "Water Stagnant", "Street Light",
            "Parks & Playground", "Building Plan Permission", "Public Toilet","Tax & Licence","Voter Id", "Gender",
    };

    private int [] tabIcons = { R.drawable.garbage, R.drawable.footpath, R.drawable.health, R.drawable.water_stagnant,
            R.drawable.street_light, R.drawable.playground, R.drawable.building_plan, R.drawable.public_toilet, R.drawable.licence,
            R.drawable.voter, R.drawable.gender };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        // Fixing portrait stops rotation from recreating the activity, which would run onCreate
        // again and resend both requests.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getData();
        // Views must be bound before the request chain starts, because prepareListData, reached
        // from the second callback, sets the adapter on expandableListView.
        initComponents();
        connectToFrequentlyComplaints();

    }

    /**
     * Sends a form-encoded POST with no body parameters, turns "TopComplaintListResult" into
     * SubCategoryModel entries (name from "complaintname", id from "id"), and then calls
     * connectToGettingCategories, so the category request always waits for this one.
     */
    private void connectToFrequentlyComplaints() {

        Ion.with(CategoryActivity.this)
                .load("POST",Constants.TEST_URL_TOP_COMPLAINTS)
                .setTimeout(50000)
                .setHeader("Content-Type","application/x-www-form-urlencoded")
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, final Response<String> result) {
                        // A transport failure or timeout only shows a toast; nothing retries, and
                        // the category request is never sent.
                        if (e != null) {
                            e.printStackTrace();
                            Toast.makeText(CategoryActivity.this,"Connection Error",Toast.LENGTH_SHORT).show();
                        } else if(result!= null){
                            // Only status 200 is parsed; other codes fall through to the toast
                            // chain below.
                            if (result.getHeaders().code() == 200) {
                                String res = result.getResult();
                                try {
                                    JSONObject jsonObject = new JSONObject(res);
                                    JSONArray jsonArray = jsonObject.getJSONArray("TopComplaintListResult");
                                    // The list is created after the array lookup succeeds, so a
                                    // missing "TopComplaintListResult" key leaves frequentList at
                                    // its earlier value (null on first load), while an empty array
                                    // gives an empty, non-null list.
                                    frequentList = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        SubCategoryModel subCategoryModel = new SubCategoryModel();
                                        subCategoryModel.setComplaintSubgroupName(jsonObject1.getString("complaintname"));
                                        subCategoryModel.setComplaintSubgroupId(jsonObject1.getString("id"));
                                        frequentList.add(subCategoryModel);

                                    }
                                } catch (JSONException e1) {
                                    // When an element fails partway through, frequentList keeps
                                    // the entries parsed before it, and the check below still lets
                                    // the chain continue with that partial list.
                                    e1.printStackTrace();
                                    Toast.makeText(CategoryActivity.this,"No Data Found",Toast.LENGTH_SHORT).show();
                                }
                                // This gate decides whether categories are loaded at all: a null
                                // list stops the chain here.
                                if(!NullUtility.isNull(frequentList)) {
                                    connectToGettingCategories();
                                }

                            } else {

                                // Maps 500, 400, 404, 401 and 201 to toasts; any other non-200
                                // code is ignored silently.
                                if (result.getHeaders().code() == 500) {
                                    Toast.makeText(CategoryActivity.this, "Server Id Error", Toast.LENGTH_SHORT).show();

                                } else if (result.getHeaders().code() == 400) {
                                    Toast.makeText(CategoryActivity.this, "Connection Validation Error", Toast.LENGTH_SHORT).show();

                                } else if (result.getHeaders().code() == 404) {
                                    Toast.makeText(CategoryActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();

                                } else if (result.getHeaders().code() == 401){
                                    Toast.makeText(CategoryActivity.this, "Unauthorised Person", Toast.LENGTH_SHORT).show();

                                } else if(result.getHeaders().code() == 201){
                                    Toast.makeText(CategoryActivity.this,"Connection Error",Toast.LENGTH_SHORT).show();

                                }

                            }
                        }
                    }
                });
    }

    /**
     * Leaves type null when there is no intent or no "type" extra.
     */
    private void getData() {

        Intent intent = getIntent();
        if(intent!= null){
            type = intent.getStringExtra("type");
        }
    }

    /**
     * Only delegates; the toolbar back image reaches here through onClick.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }



    /**
     * Sends the form field ComplaintGroupId as the four-letter string "null", not an absent value.
     * It reads "ComplaintCategoryListResult", where each entry gives "groupid", "groupname" and a
     * nested "group" array of complaints.
     */
    private void connectToGettingCategories() {
        Ion.with(CategoryActivity.this)
                .load("POST",Constants.TEST_URL_COMPLETE_CATEGORY)
                .setTimeout(50000)
                .setHeader("Content-Type","application/x-www-form-urlencoded")
                .setBodyParameter("ComplaintGroupId", "null")
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, final Response<String> result) {
                        if (e != null) {
                            e.printStackTrace();
                            Toast.makeText(CategoryActivity.this,"Connection Error",Toast.LENGTH_SHORT).show();
                        } else if(result!= null){
                            if (result.getHeaders().code() == 200) {
                                String res = result.getResult();
                                try {
                                    JSONObject jsonObject = new JSONObject(res);
                                    JSONArray jsonArray = jsonObject.getJSONArray("ComplaintCategoryListResult");
                                    complaintGroupModel = new ArrayList<>();
                                    int count = jsonArray.length();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        ComplaintModel complaintModel = new ComplaintModel();
                                        complaintModel.setComplaintGroupId(jsonObject1.getString("groupid"));
                                        complaintModel.setComplaintGroupName(jsonObject1.getString("groupname"));
                                        // A fresh list for each group means every ComplaintModel
                                        // owns its children; once the loop ends, the field points
                                        // at the last group's list.
                                        modelList = new ArrayList<>();
                                        JSONArray jsonArray1 = jsonObject1.getJSONArray("group");
                                        for (int j=0;j<jsonArray1.length();j++){
                                            JSONObject jsonObject2 = jsonArray1.getJSONObject(j);
                                            SubCategoryModel subCategoryModel = new SubCategoryModel();
                                            subCategoryModel.setComplaintSubgroupName(jsonObject2.getString("complaintname"));
                                            subCategoryModel.setComplaintSubgroupId(jsonObject2.getString("id"));
                                            modelList.add(subCategoryModel);
                                        }
                                        complaintModel.setSubGroupList(modelList);
                                        complaintGroupModel.add(complaintModel);
                                    }
                                    // The frequent group is added after the loop at index 0, which
                                    // shifts server groups to positions 1..n. For example, three
                                    // groups from the server give a list of four, with position 0
                                    // as the frequent group and positions 1 to 3 as the server
                                    // groups in order.
                                    ComplaintModel complaintModel = new ComplaintModel();
                                    complaintModel.setComplaintGroupId("100");
                                    complaintModel.setComplaintGroupName("Frequently Filed Complaints");
                                    // Its children come from frequentList instead, both in
                                    // prepareListData and in the click handler.
                                    complaintModel.setSubGroupList(null);
                                    complaintGroupModel.add(0,complaintModel);
                                    // Runs only after a full parse; a JSONException anywhere above
                                    // skips it, so the list is never shown.
                                    prepareListData();
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                    Toast.makeText(CategoryActivity.this,"No Data Found",Toast.LENGTH_SHORT).show();
                                }


                            } else {

                                // Handles the same status codes as the top-complaints request, and
                                // ignores unlisted codes in the same way.
                                if (result.getHeaders().code() == 500) {
                                    Toast.makeText(CategoryActivity.this, "Server Id Error", Toast.LENGTH_SHORT).show();

                                } else if (result.getHeaders().code() == 400) {
                                    Toast.makeText(CategoryActivity.this, "Connection Validation Error", Toast.LENGTH_SHORT).show();

                                } else if (result.getHeaders().code() == 404) {
                                    Toast.makeText(CategoryActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();

                                } else if (result.getHeaders().code() == 401){
                                    Toast.makeText(CategoryActivity.this, "Unauthorised Person", Toast.LENGTH_SHORT).show();

                                } else if(result.getHeaders().code() == 201){
                                    Toast.makeText(CategoryActivity.this,"Connection Error",Toast.LENGTH_SHORT).show();

                                }

                            }
                        }
                    }
                });
    }

    private void initComponents() {
        expandableListView = (ExpandableListView) findViewById(R.id.expandable_view);
        parentLayout = (LinearLayout) findViewById(R.id.parent_layout);
        progressDialog = new SpotsDialog(this, R.style.Custom);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        backImage = (ImageView) toolbar.findViewById(R.id.back_button);
        // Clicks are routed to this activity's onClick, which handles only the back_button id.
        backImage.setOnClickListener(this);

    }


    /**
     * For position 0 the map value is frequentList; every other group maps to its own subgroup
     * list. The adapter is set only when frequentList is not null, but the click listener is
     * attached either way.
     */
    private void prepareListData() {
        listDataChild = new HashMap<String, List<SubCategoryModel>>();

        // Adding child data
        for(int i=0;i<complaintGroupModel.size();i++){
            if(i==0){
                listDataChild.put(complaintGroupModel.get(i).getComplaintGroupName(), frequentList);
            } else{
                listDataChild.put(complaintGroupModel.get(i).getComplaintGroupName(), complaintGroupModel.get(i).getSubGroupList());

            }

        }
        if(!NullUtility.isNull(frequentList)){
            listAdapter = new ExpandableListAdapter(this, complaintGroupModel, listDataChild,frequentList);
            expandableListView.setAdapter(listAdapter);
        }

        // Looks up the tapped complaint by position: group 0 reads from frequentList and every
        // other group reads from its own subgroup list. The same three extras go to
        // AddressActivity in both branches.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
                if(groupPosition==0){
                    String childId = frequentList.get(childPosition).getComplaintSubgroupId();
                    String subgroupName = frequentList.get(childPosition).getComplaintSubgroupName();
                    Intent intent = new Intent(CategoryActivity.this,AddressActivity.class);
                    intent.putExtra("subgroupId",childId);
                    intent.putExtra("subGroupName",subgroupName);
                    intent.putExtra("type",type);
                    startActivity(intent);
                } else {
                    String childId = complaintGroupModel.get(groupPosition).getSubGroupList().get(childPosition).getComplaintSubgroupId();
                    String subgroupName = complaintGroupModel.get(groupPosition).getSubGroupList().get(childPosition).getComplaintSubgroupName();
                    Intent intent = new Intent(CategoryActivity.this,AddressActivity.class);
                    intent.putExtra("subgroupId",childId);
                    intent.putExtra("subGroupName",subgroupName);
                    intent.putExtra("type",type);
                    startActivity(intent);
                }

                // Returning false reports the click as not handled, so the list's default
                // child-click handling still runs.
                return false;
            }
        });

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id==R.id.back_button){
            onBackPressed();
        }
    }
}
