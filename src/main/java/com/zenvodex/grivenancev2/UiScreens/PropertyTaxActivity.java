/*
 * Lets a user look up a property's tax by zone, ward and bill number, then opens a result screen
 * built from the parsed reply. When the view is created, populatingZone fetches zones as JSON into
 * the first spinner. Picking a zone stores its name and id, clears the ward and calls
 * populatingDivision, which fills the ward spinner the same way. Submit checks the three inputs,
 * pads the bill number and calls connectToDueTax, whose XML reply is read with DOM into a Bundle
 * for PropertyTaxDescriptionActivity. connectToPropertyTax follows the same path but gathers every
 * halfyear block for PropertyTaxDetailActivity, and the pull-parser helpers at the end each read
 * one tag from a positioned XmlPullParser.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.zenvodex.grivenancev2.Adapter.MySpinnerAdapter;
import com.zenvodex.grivenancev2.Helper.NullUtility;
import com.zenvodex.grivenancev2.Model.CommonTaxModel;
import com.zenvodex.grivenancev2.R;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.koushikdutta.ion.builder.Builders;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Fragment whose fields carry the current selection from one network callback to the next. zone
 * and division hold the display names sent to the tax services, zoneId is the id sent when wards
 * are fetched, and billText holds the padded bill number built on submit.
 */
public class PropertyTaxActivity extends Fragment {
    private MySpinnerAdapter adapter;
    private EditText billNoEditText,subBillNoEditText;
    private String zoneId,divisionId;
    private Spinner zoneSpinner,divisionSpinner;
    /**
     * Built once in the constructor and used only by the pull-parser helpers, which take their
     * parser as an argument.
     */
    private XmlPullParserFactory xmlFactoryObject = null;
    private XmlPullParser myparser = null;
    /**
     * zoneDataList and zoneIdList are parallel: index i of the names matches index i of the ids,
     * including the prompt row at index 0. The division lists follow the same rule.
     */
    private List<String> zoneDataList,divisionDataList;//declare List to populate array
    private List<String> zoneIdList,divisionIdList;
    /**
     * Reused as the holder for whichever fragment is about to replace this one.
     */
    private Fragment fragment = null;
    private String billText;
    /**
     * Keeps the last inflated root so onCreateView can detach it from its old parent before it
     * inflates a fresh one.
     */
    private View v;
    private String zone,division;
    private ImageView mSearchIcon,backButton;
    private Button submitButton;
    private List<CommonTaxModel> taxDataList;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * If the factory or parser cannot be created, the XmlPullParserException leaves the
     * constructor, so the fragment is never built.
     */
    public PropertyTaxActivity() throws XmlPullParserException
    {
        xmlFactoryObject = XmlPullParserFactory.newInstance();
        myparser = xmlFactoryObject.newPullParser();
    }

    /**
     * Icons are listed in tab order, and setupTabIcons maps entry i to tab i for positions 0 to 3.
     */
    private int[] tabIcons = {
            R.drawable.home,
            R.drawable.complaint_list,
            R.drawable.profile,
            R.drawable.notification
    };

    /**
     * Needs tabLayout to be set by initComponents and to hold at least four tabs. getTabAt returns
     * null for a missing position, so the chained setIcon call would throw.
     */
    private void setupTabIcons() {
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(2).setIcon(tabIcons[2]);
        tabLayout.getTabAt(3).setIcon(tabIcons[3]);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       // A view left from an earlier call is removed from its parent so that parent does not go on
       // holding it. The container parameter is overwritten with that parent, and the inflate
       // below uses it for layout params only, since attachToRoot is false.
       if (v!= null){
            container = (ViewGroup) v.getParent();
            if (null != container){
                container.removeView(v);
            }
        }
        // If inflation fails, the stack trace is printed and v is returned unchanged: the earlier
        // view, or null on the first call.
        try {
            v = inflater.inflate(R.layout.activity_property_tax, container, false);
            initComponents(v);
        } catch (InflateException e){
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Widgets in this fragment's own layout come from v. The search icon, tabs and view pager come
     * from the host activity, so that activity must be an AppCompatActivity whose layout has those
     * ids, or the cast fails. Zone loading starts last, after both spinners are found, because its
     * callback sets the zone spinner's adapter.
     */
    private void initComponents(View v) {

        zoneSpinner= (Spinner) v.findViewById(R.id.zone_spinner);
        divisionSpinner= (Spinner) v.findViewById(R.id.division_spinner);
        billNoEditText= (EditText) v.findViewById(R.id.bill_edit);
        subBillNoEditText= (EditText) v.findViewById(R.id.sub_edit);
        mSearchIcon= (ImageView) (((AppCompatActivity)getActivity()).
                findViewById(R.id.search_icon));
        tabLayout = (TabLayout) ((AppCompatActivity)getActivity()).findViewById(R.id.tabs);
        viewPager = (ViewPager) ((AppCompatActivity)getActivity()).findViewById(R.id.viewpager);

        backButton= (ImageView) v.findViewById(R.id.back_button);
        // Going back replaces this fragment with PropertySearchActivity and adds the step to the
        // back stack, so the system back key returns here.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment=new PropertySearchActivity();
                if (fragment!= null) {
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.addToBackStack(null);
                    // The target container is the parent of this fragment's view, so the
                    // replacement lands wherever this fragment is hosted. That parent needs a view
                    // id for replace to find it.
                    ViewGroup vg = (ViewGroup) getView().getParent();
                    //then we replace fragments
                    fragmentTransaction.replace(vg.getId(), fragment);
                    fragmentTransaction.commit();
                }
            }
        });

        submitButton= (Button) v.findViewById(R.id.submit_button);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submit is refused with a toast while NullUtility reports any of the three inputs
                // as null. division is reset to null whenever a new zone is picked, so a ward must
                // be chosen again after each zone change.
                if (NullUtility.isNull(zone)||NullUtility.isNull(division)||NullUtility.isNull(billNoEditText.getText().toString())){
                    Toast.makeText(getActivity(),"Please fill out the fields",Toast.LENGTH_SHORT).show();
                }else {
                    // pad the bill number to five digits
                    if (billNoEditText.getText().toString().length()==1){
                        // Worked example: input 7 gives billText 00007. At the three-character
                        // branch, input 123 gives 00123. Each branch sets billText before the
                        // request starts, because connectToDueTax reads the field.
                        billText="0000"+billNoEditText.getText().toString();
                        connectToDueTax();
                    }else if (billNoEditText.getText().toString().length()==2){
                        billText="000"+billNoEditText.getText().toString();
                        connectToDueTax();
                    }else if (billNoEditText.getText().toString().length()==3){
                        billText="00"+billNoEditText.getText().toString();
                        connectToDueTax();
                    }else if (billNoEditText.getText().toString().length()==4){
                        billText="0"+billNoEditText.getText().toString();
                        connectToDueTax();
                    }
                    else if (billNoEditText.getText().toString().length()==5){
                        billText=billNoEditText.getText().toString();
                        connectToDueTax();
                        // The keyboard is hidden only in this branch, after the request has
                        // started.
                        hideKeyboard(view);
                    }
                }
            }
        });
        populatingZone();
    }
    /**
     * The view only supplies the window token, and the keyboard attached to that window is closed.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    /**
     * Sends zone, division and billText as form fields, with a fixed OLD_SUB value and a 50 second
     * timeout. The reply arrives later in onCompleted, so this method returns before any result
     * exists.
     */
    private void connectToDueTax() {
        Ion.with(this)
                    .load("POST", "https://portal.municipal.example/ptis/external/collectionservice?channelID=3&serviceId=GetDcb")
                    .setTimeout(50 * 1000)
                    .setHeader("Content-Type", "application/x-www-form-urlencoded")
                    .setBodyParameter("ZONE", zone)
                    .setBodyParameter("DIV_CD", division)
                    .setBodyParameter("OLD_BILL", billText)
                    .setBodyParameter("OLD_SUB", "000")
                    .asString()
                    .withResponse()
                    .setCallback(new FutureCallback<Response<String>>() {
                        @Override
                        public void onCompleted(Exception e, Response<String> result) {
                            // Transport failures such as a timeout or no connection only print a
                            // stack trace and show the user nothing.
                            if (e != null) {
                                e.printStackTrace();
                            } else if (result != null) {
                                // Only status 200 is parsed. The other statuses listed below each
                                // map to a fixed toast, and any status not listed is ignored
                                // without a message.
                                if (result.getHeaders().code() == 200) {
                                    String responseString = result.getResult();
                                    try {
                                        // Parses the reply text with a DOM builder. Entity
                                        // references are kept as nodes rather than expanded.
                                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                                        dbf.setExpandEntityReferences(false);
                                        DocumentBuilder db = dbf.newDocumentBuilder();
                                        InputSource is = new InputSource();
                                        is.setCharacterStream(new StringReader(responseString));
                                        Document doc = db.parse(is);
                                        // normalize merges adjacent text nodes, so the first child
                                        // of each leaf element read below holds its whole text.
                                        doc.getDocumentElement().normalize();

                                        NodeList nodesNew = doc.getElementsByTagName("RESP");

                                        // Assumes at least one RESP element. The toast does not
                                        // return, so on an error reply the lookups below still
                                        // run. Any missing element or empty text then throws and
                                        // ends in the catch below.
                                        if ("Error".equals(nodesNew.item(0).getChildNodes().item(0).getNodeValue())) {
                                            Toast.makeText(getActivity(),"Invalid Data",Toast.LENGTH_SHORT).show();
                                        }
                                        // The first RESP is taken as the reply root. name and st
                                        // are searched at any depth under it, and the first match
                                        // of each is used.
                                        Element eElement = (Element) nodesNew.item(0);
                                        NodeList nameNodeList = eElement.getElementsByTagName("name");
                                        NodeList addressNodeList = eElement.getElementsByTagName("st");

                                        Node nameNode = nameNodeList.item(0);
                                        Element nameElement = (Element) nameNode;
                                        Node addressNode = addressNodeList.item(0);
                                        Element addressElement = (Element) addressNode;
                                        String name = nameElement.getChildNodes().item(0).getNodeValue();
                                        String address = addressElement.getChildNodes().item(0).getNodeValue();

                                        // Only the first halfyear element is read here, giving one
                                        // set of current tax, current due, arrear due and total
                                        // balance.
                                        Element eElementHalfyear = (Element) eElement.getElementsByTagName("halfyear").item(0);

                                        // Each amount is the first text child of the first
                                        // matching tag under that halfyear and is passed on as a
                                        // string, unconverted.
                                        String currentTax = eElementHalfyear.getElementsByTagName("currTax").item(0)
                                                .getChildNodes().item(0).getNodeValue();
                                        String currentDue = eElementHalfyear.getElementsByTagName("currTaxDue").item(0)
                                                .getChildNodes().item(0).getNodeValue();
                                        String arrearDue = eElementHalfyear.getElementsByTagName("arrearDue").item(0)
                                                .getChildNodes().item(0).getNodeValue();
                                        String totalDue = eElementHalfyear.getElementsByTagName("totalBalance").item(0)
                                                .getChildNodes().item(0).getNodeValue();

                                        // Every value the result screen needs goes into its
                                        // arguments, because the new fragment has no other link to
                                        // this one.
                                        fragment=new PropertyTaxDescriptionActivity();
                                        Bundle args=new Bundle();
                                        args.putString("name",name);
                                        args.putString("address",address);
                                        args.putString("zone",zone);
                                        args.putString("division",division);
                                        args.putString("oldbill",billText);
                                        args.putString("subbill","000");
                                        args.putString("currentTax",currentTax);
                                        args.putString("currentDue",currentDue);
                                        args.putString("arrearDue",arrearDue);
                                        args.putString("totalDue",totalDue);
                                        args.putString("tax","taxproperty");
                                        // Worked example: zone 5, division 12 and bill 00007 give
                                        // the property id 5-12-00007-000.
                                        args.putString("propertyid",zone+"-"+division+"-"+billText+"-000");


                                        fragment.setArguments(args);
                                        if (fragment!= null) {
                                            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                            fragmentTransaction.addToBackStack(null);
                                            ViewGroup vg = (ViewGroup) getView().getParent();
                                            //then we replace fragments
                                            fragmentTransaction.replace(vg.getId(), fragment);
                                            fragmentTransaction.commit();
                                        }

                                    } catch (Exception ex) {
                                        // Every failure in this block, whether parse errors,
                                        // missing nodes or a detached view, ends here with a
                                        // console line and the "Invalid Data" toast.
                                        System.out.println("XML Pasing Excpetion = " + ex);
                                        Toast.makeText(getActivity(),"Invalid Data",Toast.LENGTH_SHORT).show();
                                    }

                                }else if (result.getHeaders().code() == 500){
                                    // 500, 400, 404, 401, 201 and 408 each get their own message.
                                    // Because only 200 is parsed, 201 is reported as a connection
                                    // error.
                                    Toast.makeText(getActivity(),"Server Id Error",Toast.LENGTH_SHORT).show();
                                }else if (result.getHeaders().code() == 400){
                                    Toast.makeText(getActivity(),"Connection Validation Error",Toast.LENGTH_SHORT).show();
                                }else if (result.getHeaders().code() == 404){
                                    Toast.makeText(getActivity(),"No Data Found",Toast.LENGTH_SHORT).show();
                                }else if (result.getHeaders().code() == 401){
                                    Toast.makeText(getActivity(),"Unauthorised Person",Toast.LENGTH_SHORT).show();
                                }else if (result.getHeaders().code() == 201){
                                    Toast.makeText(getActivity(),"Connection Error",Toast.LENGTH_SHORT).show();
                                }else if (result.getHeaders().code() == 408){
                                    Toast.makeText(getActivity(),"Time out Error",Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
    }

    //Populating Spinner
    private void populatingZone() {
        // Posts with no body fields and expects a JSON object whose ZoneDetailsResult array holds
        // ZoneId and ZoneName pairs.
        Ion.with(PropertyTaxActivity.this)
                .load("POST", "https://portal.municipal.example/pgr/external/mobileservice?serviceId=getZones")
                .setTimeout(50 * 1000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        if (e != null) {
                            e.printStackTrace();
                        } else if (result != null) {
                            if (result.getHeaders().code() == 200) {
                                String responseString = result.getResult();
                                try {
                                    JSONObject Jobject = new JSONObject(responseString);
                                    JSONArray resultArray = Jobject.getJSONArray("ZoneDetailsResult");

                                    // Both lists are rebuilt on each reply, so the selection
                                    // listener always indexes the lists that back the current
                                    // adapter.
                                    zoneDataList = new ArrayList<String>();
                                    zoneIdList = new ArrayList<String>();

                                    for (int i = 0; i < resultArray.length(); i++) {
                                        JSONObject jobj = resultArray.getJSONObject(i);
                                        String id = jobj.getString("ZoneId");
                                        String name = jobj.getString("ZoneName");
                                        // Removes every uppercase N from the shown name, so a name
                                        // such as N12 is shown as 12 and sent as 12 in later
                                        // requests.
                                        name=name.replace("N","");
                                        zoneDataList.add(name);
                                        zoneIdList.add(id);
                                    }

                                    // The prompt goes in at index 0 of both lists to keep them
                                    // aligned. Worked example: zones A with id 7 and B with id 9
                                    // give names [Select the Zone, A, B] and ids [1, 7, 9], so
                                    // picking position 2 sets zoneId 9 and zone B.
                                    zoneIdList.add(0,"1");

                                    zoneDataList.add(0,"Select the Zone");
                                    adapter= new MySpinnerAdapter(getActivity(),android.R.layout.simple_spinner_item, zoneDataList);
                                    zoneSpinner.setAdapter(adapter);
                                    // The spinner also reports its initial selection at position
                                    // 0. The prompt check ignores it, so no ward request runs
                                    // until a real zone is picked.
                                    zoneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            if (!zoneDataList.get(position).equals("Select the Zone")){
                                                zoneId=zoneIdList.get(position);
                                                zone=zoneDataList.get(position);
                                                // Clearing division stops a ward from the previous
                                                // zone being submitted with the new one until a ward
                                                // from the new list is picked.
                                                division=null;
                                                populatingDivision();
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });

                                } catch (JSONException e1) {
                                    // Malformed JSON or a missing key only prints a stack trace.
                                    // The spinner keeps whatever adapter it had before.
                                    e1.printStackTrace();
                                }
                            }else if (result.getHeaders().code() == 500){
                                Toast.makeText(getActivity(),"Server Id Error",Toast.LENGTH_SHORT).show();
                            }else if (result.getHeaders().code() == 400){
                                Toast.makeText(getActivity(),"Connection Validation Error",Toast.LENGTH_SHORT).show();
                            }else if (result.getHeaders().code() == 404){
                                Toast.makeText(getActivity(),"No Data Found",Toast.LENGTH_SHORT).show();
                            }else if (result.getHeaders().code() == 401){
                                Toast.makeText(getActivity(),"Unauthorised Person",Toast.LENGTH_SHORT).show();
                            }else if (result.getHeaders().code() == 201){
                                Toast.makeText(getActivity(),"Connection Error",Toast.LENGTH_SHORT).show();
                            }else if (result.getHeaders().code() == 408){
                                Toast.makeText(getActivity(),"Time out Error",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Sends the chosen zone's id as Zoneid and expects a DivisionDetailsResult array of DivisionId
     * and DivisionName pairs. It runs once per zone selection.
     */
    private void populatingDivision() {
        Ion.with(PropertyTaxActivity.this)
                .load("POST", "https://portal.municipal.example/pgr/external/mobileservice?serviceId=getWards")
                .setTimeout(50 * 1000)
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
                                String responseString = result.getResult();
                                try {
                                    JSONObject Jobject = new JSONObject(responseString);
                                    JSONArray resultArray = Jobject.getJSONArray("DivisionDetailsResult");

                                    // Rebuilt for each zone, so the ward spinner lists only the
                                    // wards from the latest reply.
                                    divisionDataList = new ArrayList<String>();
                                    divisionIdList = new ArrayList<String>();

                                    for (int i = 0; i < resultArray.length(); i++) {
                                        JSONObject jobj = resultArray.getJSONObject(i);
                                        String id = jobj.getString("DivisionId");
                                        String name = jobj.getString("DivisionName");
                                        name=name.replace("N","");
                                        divisionDataList.add(name);
                                        divisionIdList.add(id);
                                    }

                                    // Same alignment rule as for zones: the prompt row and its id
                                    // sit at index 0, and ward k of the reply sits at position k +
                                    // 1.
                                    divisionIdList.add(0,"1");

                                    divisionDataList.add(0,"Select the Ward");
                                    adapter= new MySpinnerAdapter(getActivity(),android.R.layout.simple_spinner_item, divisionDataList);
                                    divisionSpinner.setAdapter(adapter);
                                    divisionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            // divisionId is stored, but the display name in
                                            // division is what the tax requests send as DIV_CD.
                                            if (!divisionDataList.get(position).equals("Select the Ward")){
                                                divisionId=divisionIdList.get(position);
                                                division=divisionDataList.get(position);
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });

                                } catch (JSONException e1) {
                                    // A bad ward reply only prints. The ward spinner keeps its
                                    // previous entries, and division stays null after a zone
                                    // change.
                                    e1.printStackTrace();
                                }
                            }else if (result.getHeaders().code() == 500){
                                Toast.makeText(getActivity(),"Server Id Error",Toast.LENGTH_SHORT).show();
                            }else if (result.getHeaders().code() == 400){
                                Toast.makeText(getActivity(),"Connection Validation Error",Toast.LENGTH_SHORT).show();
                            }else if (result.getHeaders().code() == 404){
                                Toast.makeText(getActivity(),"No Data Found",Toast.LENGTH_SHORT).show();
                            }else if (result.getHeaders().code() == 401){
                                Toast.makeText(getActivity(),"Unauthorised Person",Toast.LENGTH_SHORT).show();
                            }else if (result.getHeaders().code() == 201){
                                Toast.makeText(getActivity(),"Connection Error",Toast.LENGTH_SHORT).show();
                            }else if (result.getHeaders().code() == 408){
                                Toast.makeText(getActivity(),"Time out Error",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Sends the same four form fields as connectToDueTax to the arrears service. It reads every
     * halfyear block instead of only the first.
     */
    private void connectToPropertyTax() {
                    Ion.with(this)
                            .load("POST", "https://portal.municipal.example/ptis/external/collectionservice?channelID=3&serviceId=GetArrears")
                            .setTimeout(50 * 1000)
                            .setHeader("Content-Type", "application/x-www-form-urlencoded")
                            .setBodyParameter("ZONE", zone)
                            .setBodyParameter("DIV_CD", division)
                            .setBodyParameter("OLD_BILL", billText)
                            .setBodyParameter("OLD_SUB", "000")
                            .asString()
                            .withResponse()
                            .setCallback(new FutureCallback<Response<String>>() {
                                @Override
                                public void onCompleted(Exception e, Response<String> result) {
                                    if (e != null) {
                                        e.printStackTrace();
                                    } else if (result != null) {
                                    // As in the due-tax path, only status 200 is parsed, and the
                                    // other listed statuses map to toasts.
                                    if (result.getHeaders().code() == 200) {
                                        String responseString = result.getResult();
                                        try {
                                            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                                            dbf.setExpandEntityReferences(false);
                                            DocumentBuilder db = dbf.newDocumentBuilder();
                                            InputSource is = new InputSource();
                                            is.setCharacterStream(new StringReader(responseString));
                                            Document doc = db.parse(is);
                                            doc.getDocumentElement().normalize();

                                        NodeList nodesNew = doc.getElementsByTagName("RESP");

                                        // Here equals is called on the node value, so a null first
                                        // child throws into the catch. When the value is Error,
                                        // the toast shows and parsing still goes on.
                                        if (nodesNew.item(0).getChildNodes().item(0).getNodeValue().equals("Error")) {
                                            Toast.makeText(getActivity(),"Invalid Data",Toast.LENGTH_SHORT).show();
                                        }
                                        Element eElement = (Element) nodesNew.item(0);
                                        NodeList nameNodeList = eElement.getElementsByTagName("name");
                                        NodeList addressNodeList = eElement.getElementsByTagName("st");

                                        Node nameNode = nameNodeList.item(0);
                                        Element nameElement = (Element) nameNode;
                                        Node addressNode = addressNodeList.item(0);
                                        Element addressElement = (Element) addressNode;
                                        String name = nameElement.getChildNodes().item(0).getNodeValue();
                                        String address = addressElement.getChildNodes().item(0).getNodeValue();

                                        NodeList halfyearNodeList = eElement.getElementsByTagName("halfyear");
                                        taxDataList = new ArrayList<>();
                                        // One CommonTaxModel is built per halfyear element, in
                                        // document order. Two halfyear blocks in the reply give a
                                        // two-item list.
                                        for (int i = 0; i < halfyearNodeList.getLength(); i++) {
                                            Element eElementHalfyear = (Element) halfyearNodeList.item(i);
                                            CommonTaxModel commonTaxModel = new CommonTaxModel();
                                            // hy, demand, arrears and coll are each read as the
                                            // first text child of the first matching tag inside
                                            // that halfyear.
                                            commonTaxModel.setHalfYear(eElementHalfyear.getElementsByTagName("hy")
                                                    .item(0).getChildNodes().item(0).getNodeValue());
                                            commonTaxModel.setDemand(eElementHalfyear.getElementsByTagName("demand")
                                                    .item(0).getChildNodes().item(0).getNodeValue());
                                            commonTaxModel.setArrears(eElementHalfyear.getElementsByTagName("arrears")
                                                    .item(0).getChildNodes().item(0).getNodeValue());
                                            commonTaxModel.setCollection(eElementHalfyear.getElementsByTagName("coll")
                                                    .item(0).getChildNodes().item(0).getNodeValue());
                                            taxDataList.add(commonTaxModel);
                                        }

                                        Bundle args=new Bundle();
                                        // Stored as Serializable: ArrayList is serializable, and
                                        // its CommonTaxModel items must be too whenever the Bundle
                                        // is written out.
                                        args.putSerializable("halfyear", (Serializable) taxDataList);
                                        args.putString("name",name);
                                        args.putString("address",address);
                                        args.putString("zone",zone);
                                        args.putString("division",division);
                                        args.putString("oldbill",billText);
                                        args.putString("subbill","000");

                                        fragment=new PropertyTaxDetailActivity();
                                        fragment.setArguments(args);
                                        if (fragment!= null) {
                                            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                            fragmentTransaction.addToBackStack(null);
                                            ViewGroup vg = (ViewGroup) getView().getParent();
                                            //then we replace fragments
                                            fragmentTransaction.replace(vg.getId(), fragment);
                                            fragmentTransaction.commit();
                                        }

                                    } catch (Exception ex) {
                                        // A failure on this path only prints to the console and
                                        // shows the user nothing.
                                        System.out.println("XML Pasing Excpetion = " + ex);
                                    }

                                }else if (result.getHeaders().code() == 500){
                                    Toast.makeText(getActivity(),"Server Id Error",Toast.LENGTH_SHORT).show();
                                }else if (result.getHeaders().code() == 400){
                                    Toast.makeText(getActivity(),"Connection Validation Error",Toast.LENGTH_SHORT).show();
                                }else if (result.getHeaders().code() == 404){
                                    Toast.makeText(getActivity(),"No Data Found",Toast.LENGTH_SHORT).show();
                                }else if (result.getHeaders().code() == 401){
                                    Toast.makeText(getActivity(),"Unauthorised Person",Toast.LENGTH_SHORT).show();
                                }else if (result.getHeaders().code() == 201){
                                    Toast.makeText(getActivity(),"Connection Error",Toast.LENGTH_SHORT).show();
                                }else if (result.getHeaders().code() == 408){
                                    Toast.makeText(getActivity(),"Time out Error",Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
    }

    /**
     * Expects the parser to be on a name start tag and leaves it on the matching end tag. A parser
     * at any other position makes require throw XmlPullParserException.
     */
    private String readTitle(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, "", "name");
        String title = readText(parser);
        parser.require(XmlPullParser.END_TAG, "", "name");
        return title;
    }

    /**
     * Walks the children of a RESP element and hands name, od and st to their readers while skip
     * passes over any other child. The strings the readers return are not stored, so the only
     * effect is to move the parser.
     */
    private void readResp(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, "", "RESP");
        // Moves to the first child's start tag, or to RESP's own end tag when RESP is empty,
        // passing over whitespace.
        parser.nextTag();
        try {
            int i = parser.getEventType();

            try {
                // After each child is handled, next moves on and any text events are passed over.
                // The first end tag reached at this level is RESP's own, which ends the loop.
                while (i != XmlPullParser.END_TAG) {
                    if (i != XmlPullParser.START_TAG) {
                        i = parser.next();
                        continue;
                    }
                    String name = parser.getName();

                    if (name.equals("name")) {
                        readTitle(parser);

                    } else if (name.equals("od")) {
                        readOD(parser);
                    } else if (name.equals("st")) {
                        readSt(parser);
                    } else {
                        skip(parser);
                    }
                    i = parser.next();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        parser.require(XmlPullParser.END_TAG, "", "RESP");
    }

    /**
     * Same pattern as readTitle, for an od element.
     */
    private String readOD(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, "", "od");
        String title = readText(parser);
        parser.require(XmlPullParser.END_TAG, "", "od");
        return title;
    }

    /**
     * Same pattern as readTitle, for an st element.
     */
    private String readSt(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, "", "st");
        String title = readText(parser);
        parser.require(XmlPullParser.END_TAG, "", "st");
        return title;
    }

    /**
     * Must start on a start tag. depth counts open elements until the matching end tag is
     * consumed. Worked example for <a><b/></a>: starting at a, depth is 1, goes to 2 at b's start,
     * 1 at b's end and 0 at a's end, where the loop stops.
     */
    private void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }
    //Logic to read the link
    private String readLink(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, "", "link");
        String tag = parser.getName();
        String relType = parser.getAttributeValue(null, "rel");
        String link = "";
        //if the tag is link and has the required attribute
        //we extract the value of href attribute
        if (tag.equals("link")) {
            if (relType.equals("alternate")) {
                link = parser.getAttributeValue(null, "href");
                parser.nextTag();
            }
        }
        parser.require(XmlPullParser.END_TAG, "", "link");
        return link;
    }

    // read the text within the tag
    private String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String title = "";
        if (parser.next() == XmlPullParser.TEXT) {
            title = parser.getText();
            parser.nextTag();
        }
        return title;
    }

    @Override
    public void onDestroyView() {
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        super.onDestroyView();
    }
}
