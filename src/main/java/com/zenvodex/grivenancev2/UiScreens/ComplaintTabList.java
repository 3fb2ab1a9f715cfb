/*
 * Fetches the complaint history for the user whose token is kept in saved preferences, sorts the
 * records by their current status, and shows each status group as a page in a tabbed pager.
 * onCreateView inflates the layout, initComponents binds the views and creates the dialog and
 * preference helper, and connectToTabList then posts a form request. Its callback parses the JSON
 * reply into model objects and fills four status lists held in fields. setupViewPager then passes
 * those lists to four page fragments in a new adapter. While the request is pending, the content
 * layout is hidden behind a spinner dialog.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenvodex.grivenancev2.Adapter.ViewTabPageAdapter;
import com.zenvodex.grivenancev2.Helper.UserSavedPreference;
import com.zenvodex.grivenancev2.Model.ComplaintHistoryModel;
import com.zenvodex.grivenancev2.Model.UserImagesModel;
import com.zenvodex.grivenancev2.NetworkUtility.Constants;
import com.zenvodex.grivenancev2.R;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import dmax.dialog.SpotsDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintTabList extends Fragment {
    private TabLayout mTabLayout;
    private ViewPager mViewpager;
    private FragmentManager mFragmentManager;
    /**
     * Root view kept across onCreateView calls, so a later call can detach it from its old parent
     * before building a new one.
     */
    private View v;
    /**
     * Created in initComponents and only hidden, never dismissed, in the shown code, so the same
     * instance is shown again on the next request from the same view.
     */
    private AlertDialog progressDialog;
    /**
     * Each successful 200 response replaces these with fresh lists. The four status lists are
     * passed to the page fragments by reference in setupViewPager.
     */
    private List<ComplaintHistoryModel> complaintDataList,complaintRegisteredList,complaintReopenList,complaintClosedList,complaintWithdrawnList;
    /**
     * Source of the Token body parameter. It must be set by initComponents before connectToTabList
     * runs.
     */
    private UserSavedPreference userSavedPreferences;
    /**
     * Hidden while the request runs and made visible again by the callback's error, parse and
     * status-code branches.
     */
    private LinearLayout parentLayout;
    private EditText et;
    /**
     * No-argument constructor, which the fragment framework calls when it re-creates this fragment
     * after a configuration change or process restart.
     */
    public ComplaintTabList(){

    }

    /**
     * Only stores the manager. When the framework re-creates the fragment it uses the no-argument
     * constructor, so this field is then null.
     */
    public ComplaintTabList(FragmentManager mFragmentManager) {
        this.mFragmentManager=mFragmentManager;
    }

    /**
     * Drawables for tab positions 0, 1 and 2, in that order. setupTabIcons reads them by the same
     * indexes.
     */
    private int[] tabIcons = {
            R.drawable.complaint_list,
            R.drawable.withdraw,
            R.drawable.reopen
    };
    /**
     * Each call inflates a fresh view and starts a new network request, so returning to this
     * fragment reloads the list from the server.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Detach the previously created view from its old parent before inflating again
        if (v != null) {
            // The incoming container argument is replaced by the old view's parent. The inflate
            // call below therefore takes that parent's layout parameters; attachToRoot is false,
            // so nothing is attached there.
            container = (ViewGroup) v.getParent();
            if (container != null)
                container.removeView(v);
        }
        try {
            // Inflate the layout for this fragment
            v = inflater.inflate(R.layout.fragment_complaint_tab_list, container, false);
            // Must run before connectToTabList, which uses the dialog, parent layout and
            // preference helper that this call creates.
            initComponents(v);
            connectToTabList();
        }catch(InflateException e){

            // After a failed inflate, v keeps its previous value, which is null on the first call,
            // and that value is returned.
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Starts the asynchronous list request and returns at once. The pager gets its adapter only
     * inside the callback, after a 200 reply parses without error.
     */
    private void connectToTabList() {
        progressDialog.show();
        // Hides the content so stale or empty tabs are not visible behind the spinner until the
        // reply is handled.
        parentLayout.setVisibility(View.GONE);
        // Pattern gives a two-digit day, two-digit month and four-digit year joined by slashes,
        // formatted in the device's default time zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTime(new Date());
        // Today's date in that pattern becomes the To_date parameter, so the query range always
        // ends on the current day.
        String currentDate = String.valueOf(sdf.format(cal.getTime()));

        // Ion's timeout is in milliseconds, so 50000 allows 50 seconds before the callback
        // receives an exception. The parameters are sent form-encoded, matching the Content-Type
        // header, with PageIndex fixed at 0.
        Ion.with(getActivity())
                .load("POST", Constants.TEST_URL_COMPLAINT_LIST)
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("From_date","01/12/2016")
                .setBodyParameter("To_date",currentDate)
                .setBodyParameter("UserType","Public")
                .setBodyParameter("Token",userSavedPreferences.getToken())
                .setBodyParameter("PageIndex","0")
                .asString().withResponse().setCallback(
                new FutureCallback<Response<String>>() {
                    // Receives either a non-null exception, for failures such as a timeout or no
                    // connection, or a response whose HTTP code selects the branch below.
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        // A reply that arrives after the screen was left has nothing to update.
                        if (getActivity() == null) {
                            progressDialog.hide();
                            return;
                        }
                        // Transport failure: the layout is shown again without a toast and without
                        // a new adapter, so the pager keeps whatever adapter it already had.
                        if(e!=null){
                            progressDialog.hide();
                            parentLayout.setVisibility(View.VISIBLE);

                            e.printStackTrace();
                        }else if(result!=null){
                            // Only a 200 reply is parsed. Every other code goes to the status
                            // branches below.
                            if(result.getHeaders().code()==200){
                                String resultData=result.getResult();

                                try{
                                    // The expected body is a JSON array whose first object holds a
                                    // ComplaintListHistory array. An empty outer array makes
                                    // getJSONObject(0) throw, which lands in the JSONException
                                    // branch.
                                    JSONArray mainArray = new JSONArray(resultData);
                                    JSONObject object1 = mainArray.getJSONObject(0);
                                    JSONArray jsonArray1=object1.getJSONArray("ComplaintListHistory");
                                    // Lists are rebuilt here, before the loop, so records from an
                                    // earlier response never mix with this one.
                                    complaintDataList=new ArrayList<>();
                                    complaintRegisteredList=new ArrayList<>();
                                    complaintWithdrawnList=new ArrayList<>();
                                    complaintReopenList=new ArrayList<>();
                                    complaintClosedList=new ArrayList<>();
                                    // getString and getJSONArray throw when a key is missing. One
                                    // malformed record therefore aborts the whole parse, and no
                                    // page is built for any status.
                                    for(int i=0;i<jsonArray1.length();i++){
                                        JSONObject object=jsonArray1.getJSONObject(i);

                                        // Matching is exact and case-sensitive. For example,
                                        // statuses REGISTERED, REGISTERED, CLOSE, CLOSED and
                                        // WITHDRAWN give 2 registered, 1 closed and 1 withdrawn
                                        // record, while the CLOSED record matches no branch and is
                                        // dropped.
                                        if(object.getString("complaintcurrentstatus").equals("REGISTERED")){

                                            ComplaintHistoryModel complaintHistoryModel=new ComplaintHistoryModel();
                                            complaintHistoryModel.setComplaintId(object.getString("complaintid"));
                                            complaintHistoryModel.setQaStatus(object.getString("QAstatus"));
                                            complaintHistoryModel.setReopenComplaintStatus(object.getString("ReopencomplaintStatus"));
                                            complaintHistoryModel.setSLA(object.getString("SLA"));
                                            complaintHistoryModel.setComplaintOpenDate(object.getString("complaintopendate"));
                                            complaintHistoryModel.setComplaintType(object.getString("complainttype"));
                                            complaintHistoryModel.setCustomerMobile(object.getString("CustomerMobile"));
                                            complaintHistoryModel.setOfficialMobile(object.getString("OfficialMobile"));
                                            complaintHistoryModel.setManagementMobile(object.getString("ManagementMobile"));
                                            complaintHistoryModel.setCustomerName(object.getString("CustomerName"));
                                            complaintHistoryModel.setZone(object.getString("Zone"));
                                            complaintHistoryModel.setDivision(object.getString("Division"));
                                            complaintHistoryModel.setArea(object.getString("Area"));
                                            complaintHistoryModel.setStreet(object.getString("Street"));
                                            complaintHistoryModel.setLandmark(object.getString("Landmark"));
                                            complaintHistoryModel.setComplaintCurrentStatus(object.getString("complaintcurrentstatus"));

                                            // The closed-date, official name and response message
                                            // keys are read for registered records too, so the
                                            // server must send them, possibly empty, for each
                                            // status.
                                            complaintHistoryModel.setCompplaintClosedDate(object.getString("complaintcloseddate"));
                                            complaintHistoryModel.setOfficialName(object.getString("Officialname"));
                                            complaintHistoryModel.setOfficialResponseMessage(object.getString("Officialresponsemessage"));
                                            // One list per complaint; each entry wraps a single
                                            // Comp_Image string from the userimages array.
                                            List<UserImagesModel> dataList=new ArrayList<>();
                                            JSONArray jsonArray = object.getJSONArray("userimages");
                                            for(int j=0;j<jsonArray.length();j++){
                                                JSONObject object12=jsonArray.getJSONObject(j);
                                                UserImagesModel userImagesModel=new UserImagesModel();
                                                userImagesModel.setComplaintImage(object12.getString("Comp_Image"));
                                                dataList.add(userImagesModel);
                                                // The same list object is set again on each pass, so
                                                // with three images the model ends up holding all
                                                // three. With an empty userimages array the setter
                                                // is never called.
                                                complaintHistoryModel.setUserImageData(dataList);
                                            }
                                            // Registered records feed the first pager page.
                                            complaintRegisteredList.add(complaintHistoryModel);
                                        }else if(object.getString("complaintcurrentstatus").equals("WITHDRAWN")){
                                            ComplaintHistoryModel complaintHistoryModel=new ComplaintHistoryModel();
                                            complaintHistoryModel.setComplaintId(object.getString("complaintid"));
                                            complaintHistoryModel.setQaStatus(object.getString("QAstatus"));
                                            complaintHistoryModel.setReopenComplaintStatus(object.getString("ReopencomplaintStatus"));
                                            complaintHistoryModel.setSLA(object.getString("SLA"));
                                            complaintHistoryModel.setComplaintOpenDate(object.getString("complaintopendate"));
                                            complaintHistoryModel.setComplaintType(object.getString("complainttype"));
                                            complaintHistoryModel.setCustomerMobile(object.getString("CustomerMobile"));
                                            complaintHistoryModel.setOfficialMobile(object.getString("OfficialMobile"));
                                            complaintHistoryModel.setManagementMobile(object.getString("ManagementMobile"));
                                            complaintHistoryModel.setCustomerName(object.getString("CustomerName"));
                                            complaintHistoryModel.setZone(object.getString("Zone"));
                                            complaintHistoryModel.setDivision(object.getString("Division"));
                                            complaintHistoryModel.setArea(object.getString("Area"));
                                            complaintHistoryModel.setStreet(object.getString("Street"));
                                            complaintHistoryModel.setLandmark(object.getString("Landmark"));
                                            complaintHistoryModel.setComplaintCurrentStatus(object.getString("complaintcurrentstatus"));

                                            complaintHistoryModel.setCompplaintClosedDate(object.getString("complaintcloseddate"));
                                            complaintHistoryModel.setOfficialName(object.getString("Officialname"));
                                            complaintHistoryModel.setOfficialResponseMessage(object.getString("Officialresponsemessage"));
                                            List<UserImagesModel> dataList=new ArrayList<>();
                                            JSONArray jsonArray = object.getJSONArray("userimages");
                                            for(int j=0;j<jsonArray.length();j++){
                                                JSONObject object12=jsonArray.getJSONObject(j);
                                                UserImagesModel userImagesModel=new UserImagesModel();
                                                userImagesModel.setComplaintImage(object12.getString("Comp_Image"));
                                                dataList.add(userImagesModel);
                                                complaintHistoryModel.setUserImageData(dataList);
                                            }
                                            // Withdrawn records feed the fourth and last page.
                                            complaintWithdrawnList.add(complaintHistoryModel);
                                        }else if(object.getString("complaintcurrentstatus").equals("REOPENED")){
                                            ComplaintHistoryModel complaintHistoryModel=new ComplaintHistoryModel();
                                            complaintHistoryModel.setComplaintId(object.getString("complaintid"));
                                            complaintHistoryModel.setQaStatus(object.getString("QAstatus"));
                                            complaintHistoryModel.setReopenComplaintStatus(object.getString("ReopencomplaintStatus"));
                                            complaintHistoryModel.setSLA(object.getString("SLA"));
                                            complaintHistoryModel.setComplaintOpenDate(object.getString("complaintopendate"));
                                            complaintHistoryModel.setComplaintType(object.getString("complainttype"));
                                            complaintHistoryModel.setCustomerMobile(object.getString("CustomerMobile"));
                                            complaintHistoryModel.setOfficialMobile(object.getString("OfficialMobile"));
                                            complaintHistoryModel.setManagementMobile(object.getString("ManagementMobile"));
                                            complaintHistoryModel.setCustomerName(object.getString("CustomerName"));
                                            complaintHistoryModel.setZone(object.getString("Zone"));
                                            complaintHistoryModel.setDivision(object.getString("Division"));
                                            complaintHistoryModel.setArea(object.getString("Area"));
                                            complaintHistoryModel.setStreet(object.getString("Street"));
                                            complaintHistoryModel.setLandmark(object.getString("Landmark"));
                                            complaintHistoryModel.setComplaintCurrentStatus(object.getString("complaintcurrentstatus"));

                                            complaintHistoryModel.setCompplaintClosedDate(object.getString("complaintcloseddate"));
                                            complaintHistoryModel.setOfficialName(object.getString("Officialname"));
                                            complaintHistoryModel.setOfficialResponseMessage(object.getString("Officialresponsemessage"));
                                            List<UserImagesModel> dataList=new ArrayList<>();
                                            JSONArray jsonArray = object.getJSONArray("userimages");
                                            for(int j=0;j<jsonArray.length();j++){
                                                JSONObject object12=jsonArray.getJSONObject(j);
                                                UserImagesModel userImagesModel=new UserImagesModel();
                                                userImagesModel.setComplaintImage(object12.getString("Comp_Image"));
                                                dataList.add(userImagesModel);
                                                complaintHistoryModel.setUserImageData(dataList);
                                            }
                                            // Reopened records feed the second page.
                                            complaintReopenList.add(complaintHistoryModel);
                                        }else if(object.getString("complaintcurrentstatus").equals("CLOSE")){
                                            ComplaintHistoryModel complaintHistoryModel=new ComplaintHistoryModel();
                                            complaintHistoryModel.setComplaintId(object.getString("complaintid"));
                                            complaintHistoryModel.setQaStatus(object.getString("QAstatus"));
                                            complaintHistoryModel.setReopenComplaintStatus(object.getString("ReopencomplaintStatus"));
                                            complaintHistoryModel.setSLA(object.getString("SLA"));
                                            complaintHistoryModel.setComplaintOpenDate(object.getString("complaintopendate"));
                                            complaintHistoryModel.setComplaintType(object.getString("complainttype"));
                                            complaintHistoryModel.setCustomerMobile(object.getString("CustomerMobile"));
                                            complaintHistoryModel.setOfficialMobile(object.getString("OfficialMobile"));
                                            complaintHistoryModel.setManagementMobile(object.getString("ManagementMobile"));
                                            complaintHistoryModel.setCustomerName(object.getString("CustomerName"));
                                            complaintHistoryModel.setZone(object.getString("Zone"));
                                            complaintHistoryModel.setDivision(object.getString("Division"));
                                            complaintHistoryModel.setArea(object.getString("Area"));
                                            complaintHistoryModel.setStreet(object.getString("Street"));
                                            complaintHistoryModel.setLandmark(object.getString("Landmark"));
                                            complaintHistoryModel.setComplaintCurrentStatus(object.getString("complaintcurrentstatus"));

                                            complaintHistoryModel.setCompplaintClosedDate(object.getString("complaintcloseddate"));
                                            complaintHistoryModel.setOfficialName(object.getString("Officialname"));
                                            complaintHistoryModel.setOfficialResponseMessage(object.getString("Officialresponsemessage"));
                                            List<UserImagesModel> dataList=new ArrayList<>();
                                            JSONArray jsonArray = object.getJSONArray("userimages");
                                            for(int j=0;j<jsonArray.length();j++){
                                                JSONObject object12=jsonArray.getJSONObject(j);
                                                UserImagesModel userImagesModel=new UserImagesModel();
                                                userImagesModel.setComplaintImage(object12.getString("Comp_Image"));
                                                dataList.add(userImagesModel);
                                                complaintHistoryModel.setUserImageData(dataList);
                                            }
                                            // Records whose status is exactly CLOSE feed the third
                                            // page.
                                            complaintClosedList.add(complaintHistoryModel);
                                        }

                                    }
                                    // Runs only after the loop has finished, so each page fragment
                                    // receives a fully filled list. A new adapter is built on each
                                    // successful reply.
                                    setupViewPager(mViewpager);
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);


                                }catch(JSONException ex){
                                    // Parse failure: the content is shown again, but
                                    // setupViewPager was never reached, so the pager keeps any
                                    // earlier adapter.
                                    progressDialog.hide();
                                    parentLayout.setVisibility(View.VISIBLE);
                                    ex.printStackTrace();
                                }

                            }else if(result.getHeaders().code()==500){
                                // For these non-200 codes a short toast names the case, and then
                                // the same dialog-hide and layout-show steps run.
                                Toast.makeText(getActivity(),"Server Id Error",Toast.LENGTH_SHORT).show();
                                progressDialog.hide();
                                parentLayout.setVisibility(View.VISIBLE);
                            }else if(result.getHeaders().code()==400){
                                Toast.makeText(getActivity(),"Connection Validation Error",Toast.LENGTH_SHORT).show();
                                progressDialog.hide();
                                parentLayout.setVisibility(View.VISIBLE);
                            }else if(result.getHeaders().code()==404){
                                Toast.makeText(getActivity(),"No Data Found",Toast.LENGTH_SHORT).show();
                                progressDialog.hide();
                                parentLayout.setVisibility(View.VISIBLE);
                            }else if(result.getHeaders().code()==401){
                                Toast.makeText(getActivity(),"Unauthorised Person",Toast.LENGTH_SHORT).show();
                                progressDialog.hide();
                                parentLayout.setVisibility(View.VISIBLE);
                            }else if(result.getHeaders().code()==201){
                                Toast.makeText(getActivity(),"Connection Error",Toast.LENGTH_SHORT).show();
                                progressDialog.hide();
                                parentLayout.setVisibility(View.VISIBLE);
                            }else{
                                progressDialog.hide();
                                parentLayout.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                }
        );

    }

    /**
     * Indexes tabs 0 to 2 directly. getTabAt returns null for a missing position, so this must run
     * only after the pager has an adapter with at least three pages.
     */
    private void setupTabIcons() {
        mTabLayout.getTabAt(0).setIcon(tabIcons[0]);
        mTabLayout.getTabAt(1).setIcon(tabIcons[1]);
        mTabLayout.getTabAt(2).setIcon(tabIcons[2]);
    }

    /**
     * Adds four pages, while tabIcons holds three entries. The tab titles passed here are what the
     * tab strip shows once the adapter is attached.
     */
    private void setupViewPager(ViewPager viewPagerTab) {
        // The child fragment manager ties the page fragments to this fragment's lifecycle instead
        // of the activity's.
        ViewTabPageAdapter adapter = new ViewTabPageAdapter(getChildFragmentManager());
        // Page order is Registered, Reopen, Closed, Withdrawn.
        adapter.addFragment(new RegisteredComplaintList(complaintRegisteredList),"Register Complaints");
        adapter.addFragment(new ReopenComplaintList(complaintReopenList), "Reopen Complaints");
        adapter.addFragment(new ClosedComplaintFragment(complaintClosedList),"Closed Complaints");
        adapter.addFragment(new WithdrawnComplaintList(complaintWithdrawnList), "Withdrawn Complaints");
        // Setting the adapter makes the tab strip, linked in initComponents, rebuild its tabs from
        // these four pages.
        viewPagerTab.setAdapter(adapter);
    }

    /**
     * Binds the views from the freshly inflated root and creates the helpers. It must run before
     * any request, because the callback uses these fields.
     */
    private void initComponents(View view) {
        mTabLayout=(TabLayout)view.findViewById(R.id.tabs);
        mViewpager=(ViewPager)view.findViewById(R.id.viewpager);
        userSavedPreferences=new UserSavedPreference(getActivity());
        // The dialog is bound to the current activity, so a view inflated later gets a new dialog
        // instance.
        progressDialog=new SpotsDialog(getActivity(),R.style.Custom);
        parentLayout=(LinearLayout)view.findViewById(R.id.parent_layout);
        // Links the tabs to the pager before the pager has an adapter; the tabs appear once
        // setupViewPager attaches one after a successful reply.
        mTabLayout.setupWithViewPager(mViewpager);
    }
}
