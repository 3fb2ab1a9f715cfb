/*
 * Runs a property-tax lookup screen as a support-library fragment. On creation it fills a zone
 * spinner from a remote JSON service, and picking a zone clears the chosen ward and fetches that
 * zone's wards into a second spinner. Submit either looks up a property by mobile number or, when
 * the mobile field is empty, pads the bill number with zeros and sends zone, ward and bill to two
 * XML services at once. The arrears reply is parsed into CommonTaxModel rows and passed in a
 * Bundle to a PropertyTaxDetailActivity fragment, which replaces this one on the back stack. Every
 * request goes through Ion with a 50000 ms timeout and maps HTTP status codes to toasts, and a
 * group of XmlPullParser helpers reads RESP-style elements tag by tag.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.zenvodex.grivenancev2.Adapter.MySpinnerAdapter;
import com.zenvodex.grivenancev2.Helper.NullUtility;
import com.zenvodex.grivenancev2.Model.AndroidVersion;
import com.zenvodex.grivenancev2.Model.CommonTaxModel;
import com.zenvodex.grivenancev2.Model.DataAdapter;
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
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Fields link the asynchronous callbacks together. The spinner listeners write zone, division and
 * their ids, the submit handler writes billText, and the network callbacks read these fields when
 * they build requests and the result Bundle.
 */
public class DemoSecondActivity extends Fragment {

    /**
     * Root view from the latest inflate. onCreateView detaches it from its old parent before
     * inflating again, and returns it even when the inflate fails.
     */
    private View v;
    private XmlPullParserFactory xmlFactoryObject;
    /**
     * Built in the constructor. The read helpers below take their parser as a parameter instead of
     * reading this field.
     */
    private XmlPullParser myparser;

    private Spinner zoneSpinner, divisionSpinner;
    private EditText billNoEditText, subBillNoEditText,Mobile;
    private Button submitButton;

    /**
     * zone and division hold the spinner display text, and that text is what the tax requests
     * send. zoneId and divisionId hold the matching ids, and billText holds the bill number padded
     * to five characters.
     */
    private String zoneId, divisionId, zone, division,name,st,od,propertyaddrs,propertyid,billText,mobile;

    /**
     * Each name list runs parallel to its id list: index i in one matches index i in the other,
     * including the placeholder at index 0.
     */
    private List<String> zoneDataList, zoneIdList, divisionDataList, divisionIdList;
    /**
     * Rows parsed from the halfyear elements of the arrears reply. It is replaced with a new list
     * on every successful arrears call.
     */
    private List<CommonTaxModel> taxDataList;
    private List<AndroidVersion> propertydetailsList;

    private ImageView backButton,mSearchIcon;
    /**
     * Navigation target shared by the back button and the response callbacks. The submit handler
     * clears it before a bill lookup, and a callback navigates only when it is non-null.
     */
    private Fragment fragment = null;

    /**
     * Shared by both spinners. Each populate call replaces it with a new adapter over its own
     * list.
     */
    private MySpinnerAdapter adapter;

    private RecyclerView mRecyclerView;
    private DataAdapter mAdapter;
    private ArrayList<AndroidVersion> mArrayList;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Icons for tabs 0 to 3 in order. setupTabIcons reads exactly these four entries.
     */
    private int[] tabIcons={R.drawable.home,R.drawable.complaint_list,R.drawable.profile,R.drawable.notification};


    /**
     * The pull parser is created once per fragment instance.
     */
    public DemoSecondActivity() throws XmlPullParserException {
        // newInstance can throw XmlPullParserException, and the constructor passes it on to
        // whatever creates the fragment.
        xmlFactoryObject = XmlPullParserFactory.newInstance();
        myparser = xmlFactoryObject.newPullParser();

    }

    /**
     * Runs each time the fragment needs its view, including on return from the back stack. Each
     * call therefore inflates a new view and re-runs initComponents, which starts a fresh zone
     * request.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        if (v != null) {
            // The container parameter is overwritten here. When an older view exists, the inflate
            // below uses that view's former parent, which may be null, for layout parameters.
            container = (ViewGroup) v.getParent();

            if (container != null) {

                // Removing the old view from its former parent lets the fragment manager attach a
                // view again without a view holding two parents.
                container.removeView(v);
            }
        }
        try {


            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            v = inflater.inflate(R.layout.activity_demo_second, container, false);

            // Runs only when the inflate succeeds, so listeners and the zone request are set up
            // for each fresh view.
            initComponents(v);
        } catch (InflateException e) {

            // On failure v keeps its previous value, which may be null, and that value is
            // returned.
            e.printStackTrace();
        }

        return v;
    }

    /**
     * getTabAt returns null for an index that has no tab, so the host's TabLayout must already
     * hold at least four tabs when this runs.
     */
    private void setupTabIcons() {
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(2).setIcon(tabIcons[2]);
        tabLayout.getTabAt(3).setIcon(tabIcons[3]);
    }

    /**
     * Binds views from the fragment layout and looks up the tab bar, pager and search icon in the
     * host activity's own layout. It then wires the back and submit buttons and starts the zone
     * request last.
     */
    private void initComponents(View v) {

        zoneSpinner = v.findViewById(R.id.zone_spinner);
        divisionSpinner = v.findViewById(R.id.division_spinner);
        billNoEditText = v.findViewById(R.id.bill_edit);
        subBillNoEditText = v.findViewById(R.id.sub_edit);
        Mobile=v.findViewById(R.id.mob_edit);

        // These lookups search the activity's window, not this fragment's view. The cast requires
        // the host to be an AppCompatActivity.
        mSearchIcon=((AppCompatActivity)getActivity()).findViewById(R.id.search_icon);
        tabLayout = ((AppCompatActivity)getActivity()).findViewById(R.id.tabs);
        viewPager = ((AppCompatActivity)getActivity()).findViewById(R.id.viewpager);

        backButton = v.findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Replaces the container that holds this fragment's view with a new HomeFragment.
                // addToBackStack lets the back key return to this screen.
                fragment = new HomeFragment();
                if (fragment != null) {
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.addToBackStack(null);
                    // getView().getParent() is the container this fragment was placed in, so its
                    // id is the target for replace.
                    transaction.replace(((ViewGroup) getView().getParent()).getId(), fragment);
                    transaction.commit();
                }
            }
        });

        submitButton = v.findViewById(R.id.submit_button);
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // A non-empty mobile field takes priority: the zone, ward and bill fields are
                // ignored and only the mobile lookup runs.
                if(Mobile.getText().toString().length()==0)
                {
                    // Zone, division and the bill text must all pass NullUtility before any
                    // request is sent. division is reset to null whenever a new zone is picked, so
                    // a ward must be chosen after the latest zone.
                    if(!NullUtility.isNull(zone) && !NullUtility.isNull(division) && !NullUtility.isNull(billNoEditText.getText().toString())){
                        // Cleared so that navigation in the response callbacks depends on a
                        // fragment set during this lookup, not one left over from an earlier
                        // action.
                        fragment = null;

                        // Pads the bill number to five characters with leading zeros. For example,
                        // "42" has length 2 and becomes "00042". Text longer than five characters
                        // matches no branch, so nothing is sent and no message is shown.
                        if(billNoEditText.getText().toString().length()==1)        //if bill No length is 1
                        {
                            billText="0000"+billNoEditText.getText().toString();
                            // Both requests are asynchronous, so the order of these two calls does
                            // not decide which callback runs first.
                            connectToPropertyTax();
                            connectToDueTax();
                        }
                        else if(billNoEditText.getText().toString().length()==2)   //if bill No length is 2
                        {
                            billText="000"+billNoEditText.getText().toString();
                            connectToPropertyTax();
                            connectToDueTax();
                        }
                        else if(billNoEditText.getText().toString().length()==3)   //if bill No length is 3
                        {
                            billText="00"+billNoEditText.getText().toString();
                            connectToDueTax();
                            connectToPropertyTax();
                        }
                        else if(billNoEditText.getText().toString().length()==4)  //if bill No length is 4
                        {
                            billText="0"+billNoEditText.getText().toString();
                            connectToDueTax();
                            connectToPropertyTax();
                        }
                        else if(billNoEditText.getText().toString().length()==5)
                        {
                            // A five-character bill number is sent exactly as typed.
                            billText=billNoEditText.getText().toString();
                            connectToDueTax();
                            connectToPropertyTax();
                        }

                    }
                    else{
                        // Shown when zone, ward or bill number fails the check above. No request
                        // is made in that case.
                        Toast.makeText(getActivity(), "Please fill out the fields" , Toast.LENGTH_SHORT).show();
                    }

                }else{

                    mobileNumber();
                }


            }
        });

        // Started only after the views are bound, because its callback writes into zoneSpinner.
        populatingZone();

    }

    /**
     * Posts the zone and ward display text and the padded bill to the GetDcb service as form
     * fields, with the sub-bill fixed at "000". The on-screen sub-bill field is not read.
     */
    private void connectToDueTax() {
        Ion.with(this)
                .load("POST","https://erp.chennaicorporation.gov.in/ptis/external/collectionservice?channelID=3&serviceId=GetDcb")
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("ZONE", zone)
                .setBodyParameter("DIV_CD", division)
                .setBodyParameter("OLD_BILL", billText)
                .setBodyParameter("OLD_SUB", "000")
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> response) {
                        // A failure reported through e, such as a timeout, is only logged, and
                        // this request shows the user no message.
                        if (e != null) {
                            e.printStackTrace();
                        } else {
                            if (response != null) {
                                // Only a 200 reply is parsed. Codes not listed below, for example
                                // 403 or 503, produce no message at all.
                                if (response.getHeaders().code() == 200) {
                                    String result = response.getResult();
                                    try {
                                        //get the factory
                                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                                        // reject DOCTYPE declarations where the parser supports it
                                        try {
                                            // A parser that lacks this feature throws
                                            // ParserConfigurationException. The exception is
                                            // swallowed, so parsing continues with default
                                            // settings.
                                            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                                        } catch (ParserConfigurationException ignored) {
                                        }
                                        //Using factory get an instance of document builder
                                        DocumentBuilder db = dbf.newDocumentBuilder();
                                        //create an instance of DOM
                                        InputSource is = new InputSource();
                                        // The body is read from the String that Ion returned, so
                                        // no byte decoding happens at this step.
                                        is.setCharacterStream(new StringReader(result));
                                        //parse using builder to get DOM representation of the XML file
                                        Document dom = db.parse(is);

                                        // here always call normalize method.
                                        dom.getDocumentElement().normalize();
                                        // getElementsByTagName searches the whole document, and
                                        // item(0) takes the first RESP in document order.
                                        NodeList nl = dom.getElementsByTagName("RESP");
                                        // This is the value of RESP's first child node. A text
                                        // first child gives its text, while an element first child
                                        // gives null, which never equals "Error".
                                        String RESPone=nl.item(0).getChildNodes().item(0).getNodeValue();

                                        // The Error toast does not end the method; parsing
                                        // continues. If the later lookups find no name or st
                                        // element, item(0) returns null and the resulting
                                        // exception falls to the catch below.
                                        if("Error".equals(RESPone)){
                                            Toast.makeText(getActivity(), "Invalid Data" , Toast.LENGTH_SHORT).show();

                                        }
                                        Element element = (Element) nl.item(0);
                                        NodeList nameEL = element.getElementsByTagName("name");
                                        NodeList addrEL=element.getElementsByTagName("st");
                                        // Each chain throws into the catch when the first name or
                                        // st element under RESP, or its first child, is absent.
                                        nameEL.item(0).getChildNodes().item(0).getNodeValue();
                                        addrEL.item(0).getChildNodes().item(0).getNodeValue();

                                        // fragment is non-null here only if something assigned it
                                        // after the submit click cleared it, such as the arrears
                                        // callback. In that case the fragment replaces this
                                        // fragment's container and is added to the back stack.
                                        if(fragment!=null){
                                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                            transaction.addToBackStack(null);
                                            transaction.replace(((ViewGroup)getView().getParent()).getId(), fragment);
                                            transaction.commit();
                                        }

                                    }catch (Exception e1) {
                                        // Parse and lookup failures are printed to standard output
                                        // only, and this request shows no toast for them.
                                        System.out.println("XML Pasing Excpetion = " + e1);
                                    }

                                } else if (response.getHeaders().code() == 500) {
                                    Toast.makeText(getActivity(), "Server Id Error" , Toast.LENGTH_SHORT).show();

                                } else if (response.getHeaders().code() == 400) {
                                    Toast.makeText(getActivity(), "Connection Validation Error" , Toast.LENGTH_SHORT).show();

                                } else if (response.getHeaders().code() == 404) {
                                    Toast.makeText(getActivity(), "No Data Found" , Toast.LENGTH_SHORT).show();

                                } else if (response.getHeaders().code() == 401) {
                                    Toast.makeText(getActivity(), "Unauthorised Person" , Toast.LENGTH_SHORT).show();

                                } else if (response.getHeaders().code() == 201) {
                                    // 201 is treated as a failure here and shown as a connection
                                    // error, since only 200 is parsed.
                                    Toast.makeText(getActivity(), "Connection Error" , Toast.LENGTH_SHORT).show();

                                } else if (response.getHeaders().code() == 408) {
                                    Toast.makeText(getActivity(), "Time out Error" , Toast.LENGTH_SHORT).show();

                                }
                            }
                        }
                    }
                });
    }

    /**
     * Fetches the zone list with an empty POST body. On success it rebuilds both zone lists and
     * installs a new adapter and selection listener on the zone spinner.
     */
    private void populatingZone() {

        Ion.with(this)
                .load("POST", "https://erp.chennaicorporation.gov.in/pgr/external/mobileservice?serviceId=getZones")
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> response) {
                        if (e != null) {
                            e.printStackTrace();
                        } else {
                            if (response != null) {
                                // Only a 200 reply fills the spinner. The listed error codes show
                                // a toast, and other codes show nothing.
                                if (response.getHeaders().code() == 200) {
                                    String result = response.getResult();
                                    try {
                                        // Expects an object with a ZoneDetailsResult array whose
                                        // entries carry ZoneId and ZoneName strings. A missing key
                                        // makes the JSON calls throw JSONException before
                                        // setAdapter, so the spinner keeps its previous adapter.
                                        JSONObject jObj = new JSONObject(result);
                                        JSONArray zoneJsonArray = jObj.getJSONArray("ZoneDetailsResult");
                                        zoneDataList = new ArrayList<>();
                                        zoneIdList = new ArrayList<>();

                                        for (int j = 0; j < zoneJsonArray.length(); j++) {

                                            JSONObject zoneJobj = zoneJsonArray.getJSONObject(j);
                                            String ZoneId = zoneJobj.getString("ZoneId");
                                            // replace removes every uppercase N anywhere in the
                                            // name, not only a leading one. For example, "N10"
                                            // would be listed as "10".
                                            String ZoneName = zoneJobj.getString("ZoneName").replace("N", "");

                                            zoneDataList.add(ZoneName);
                                            zoneIdList.add(ZoneId);
                                        }

                                        // The placeholder goes in at index 0 of both lists so that
                                        // spinner position i still maps to zoneIdList.get(i). The
                                        // id "1" paired with it is not read, because the listener
                                        // skips the placeholder text.
                                        zoneIdList.add(0, "1");
                                        zoneDataList.add(0, "Select the Zone");
                                        adapter = new MySpinnerAdapter(getActivity(),
                                                android.R.layout.simple_spinner_item, zoneDataList);
                                        zoneSpinner.setAdapter(adapter);
                                        // Setting an adapter normally fires onItemSelected for
                                        // position 0 once the spinner lays out, and the
                                        // placeholder check below absorbs that call.
                                        zoneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                                // Choosing a real zone stores its id and display
                                                // name and then reloads the wards for that id.
                                                if (!zoneDataList.get(i).equals("Select the Zone")) {

                                                    zoneId = zoneIdList.get(i);
                                                    zone = zoneDataList.get(i);
                                                    // A new zone reloads the ward list. "division" stays
                                                    // empty until a ward is picked again.
                                                    division = null;
                                                    // Reads the zoneId set just above, so this call must
                                                    // stay after that assignment.
                                                    populatingDivision();
                                                }
                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> adapterView) {

                                            }
                                        });

                                    } catch (JSONException ee) {
                                        ee.printStackTrace();
                                    }
                                } else if (response.getHeaders().code() == 500) {
                                    Toast.makeText(getActivity(), "Server Id Error" , Toast.LENGTH_SHORT).show();

                                } else if (response.getHeaders().code() == 400) {
                                    Toast.makeText(getActivity(), "Connection Validation Error" , Toast.LENGTH_SHORT).show();

                                } else if (response.getHeaders().code() == 404) {
                                    Toast.makeText(getActivity(), "No Data Found" , Toast.LENGTH_SHORT).show();

                                } else if (response.getHeaders().code() == 401) {
                                    Toast.makeText(getActivity(), "Unauthorised Person" , Toast.LENGTH_SHORT).show();

                                } else if (response.getHeaders().code() == 201) {
                                    Toast.makeText(getActivity(), "Connection Error" , Toast.LENGTH_SHORT).show();

                                } else if (response.getHeaders().code() == 408) {
                                    Toast.makeText(getActivity(), "Time out Error" , Toast.LENGTH_SHORT).show();

                                }
                            }
                        }
                    }
                });

    }

    /**
     * Posts the chosen zoneId as the Zoneid form field, then rebuilds the ward lists and the ward
     * spinner from the reply. It depends on populatingZone's listener having set zoneId first.
     */
    private void populatingDivision() {

        Ion.with(this)
                .load("POST", "https://erp.chennaicorporation.gov.in/pgr/external/mobileservice?serviceId=getWards")
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("Zoneid", zoneId)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> response) {
                        if (e != null) {
                            e.printStackTrace();
                        } else {
                            if (response != null) {
                                if (response.getHeaders().code() == 200) {
                                    String result = response.getResult();
                                    try {
                                        JSONObject jObj = new JSONObject(result);
                                        // Expects a DivisionDetailsResult array whose entries
                                        // carry DivisionId and DivisionName. As with zones, a
                                        // JSONException leaves the ward spinner with its previous
                                        // adapter.
                                        JSONArray divisionJsonArray = jObj.getJSONArray("DivisionDetailsResult");
                                        divisionDataList = new ArrayList<>();
                                        divisionIdList = new ArrayList<>();
                                        // Populating divison values into the list
                                        for (int j = 0; j < divisionJsonArray.length(); j++) {

                                            JSONObject divisionJobj = divisionJsonArray.getJSONObject(j);
                                            // This local divisionId hides the field of the same
                                            // name. The field changes only in the selection
                                            // listener below.
                                            String divisionId = divisionJobj.getString("DivisionId");
                                            // Every uppercase N is removed here as well, and the
                                            // stripped text is what the tax requests later send as
                                            // DIV_CD.
                                            String divisionName = divisionJobj.getString("DivisionName").replace("N", "");

                                            divisionDataList.add(divisionName);
                                            divisionIdList.add(divisionId);

                                        }

                                        // Same index alignment as the zone lists: the placeholder
                                        // takes position 0 in both ward lists.
                                        divisionIdList.add(0, "1");
                                        divisionDataList.add(0, "Select the Ward");

                                        // Setting adapter to the ward spinner
                                        adapter = new MySpinnerAdapter(getActivity(),
                                                android.R.layout.simple_spinner_item, divisionDataList);
                                        divisionSpinner.setAdapter(adapter);
                                        divisionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                                // Picking the placeholder leaves division unchanged,
                                                // so after a zone change it stays null until a real
                                                // ward is chosen.
                                                if (!divisionDataList.get(i).equals("Select the Ward")) {

                                                    divisionId = divisionIdList.get(i);
                                                    division = divisionDataList.get(i);

                                                }
                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> adapterView) {

                                            }
                                        });
                                    } catch (JSONException ee) {
                                        ee.printStackTrace();
                                    }
                                } else if (response.getHeaders().code() == 500) {
                                    Toast.makeText(getActivity(), "Server Id Error" , Toast.LENGTH_SHORT).show();

                                } else if (response.getHeaders().code() == 400) {
                                    Toast.makeText(getActivity(), "Connection Validation Error" , Toast.LENGTH_SHORT).show();

                                } else if (response.getHeaders().code() == 404) {
                                    Toast.makeText(getActivity(), "No Data Found" , Toast.LENGTH_SHORT).show();

                                } else if (response.getHeaders().code() == 401) {
                                    Toast.makeText(getActivity(), "Unauthorised Person" , Toast.LENGTH_SHORT).show();

                                } else if (response.getHeaders().code() == 201) {
                                    Toast.makeText(getActivity(), "Connection Error" , Toast.LENGTH_SHORT).show();

                                } else if (response.getHeaders().code() == 408) {
                                    Toast.makeText(getActivity(), "Time out Error" , Toast.LENGTH_SHORT).show();

                                }
                            }
                        }
                    }
                });

    }

    /**
     * Looks up properties by mobile number with a GET request. Zone, ward, bill and sub-bill go as
     * fixed zero-filled query values, and the typed number is trimmed and then percent-encoded
     * with Uri.encode. For example, " 98 76 " becomes "98%2076".
     */
    private void mobileNumber() {

        Ion.with(this)
                .load("GET","https://erp.chennaicorporation.gov.in/ptis/external/collectionservice?channelID=3&serviceId=GetPropByMobile&ZONE=00&DIV_CD=000&OLD_BILL=00000&OLD_SUB=000&MOBILE_NO="+Uri.encode(Mobile.getText().toString().trim()))
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> response) {
                        // Failures reported through e are only logged.
                        if (e != null) {
                            e.printStackTrace();
                        } else {
                            if (response != null) {
                                if (response.getHeaders().code() == 200) {
                                    String result = response.getResult();
                                    try {
                                        //get the factory
                                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                                        // reject DOCTYPE declarations where the parser supports it
                                        try {
                                            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                                        } catch (ParserConfigurationException ignored) {
                                        }
                                        //Using factory get an instance of document builder
                                        DocumentBuilder db = dbf.newDocumentBuilder();
                                        //create an instance of DOM
                                        InputSource is = new InputSource();
                                        is.setCharacterStream(new StringReader(result));
                                        //parse using builder to get DOM representation of the XML file
                                        Document dom = db.parse(is);

                                        // here always call normalize method.
                                        dom.getDocumentElement().normalize();
                                        // RESP is handled as in the dues request. An Error value
                                        // shows a toast, but parsing goes on, and a missing
                                        // element then lands in the catch.
                                        NodeList nl = dom.getElementsByTagName("RESP");
                                        String RESP=nl.item(0).getChildNodes().item(0).getNodeValue();

                                        if("Error".equals(RESP)){
                                            Toast.makeText(getActivity(), "Invalid Data" , Toast.LENGTH_SHORT).show();

                                        }
                                        Element el = (Element) nl.item(0);
                                        NodeList nameEL = el.getElementsByTagName("name");
                                        NodeList odEL=el.getElementsByTagName("od");
                                        NodeList stEL=el.getElementsByTagName("st");
                                        nameEL.item(0).getChildNodes().item(0).getNodeValue();
                                        odEL.item(0).getChildNodes().item(0).getNodeValue();
                                        odEL.item(0).getChildNodes().item(0).getNodeValue();

                                        // getElementsByTagName searches all descendants, so this
                                        // is the first st anywhere under the first RESP. PropAddr
                                        // and PROPERTYID are taken from inside that element.
                                        Element element1 = (Element) el.getElementsByTagName("st").item(0);
                                        // Each item(0) chain throws when PropAddr or PROPERTYID,
                                        // or its text child, is missing, which sends control to
                                        // the catch.
                                        NodeList PAddrEL = element1.getElementsByTagName("PropAddr");
                                        PAddrEL.item(0).getChildNodes().item(0).getNodeValue();

                                        NodeList PIdEL = element1.getElementsByTagName("PROPERTYID");
                                        PIdEL.item(0).getChildNodes().item(0).getNodeValue();


                                        // Neither this method nor the mobile branch of the submit
                                        // handler assigns fragment. This therefore navigates only
                                        // to a fragment left from an earlier action.
                                        if(fragment!=null){
                                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                            transaction.addToBackStack(null);
                                            transaction.replace(((ViewGroup)getView().getParent()).getId(), fragment);
                                            transaction.commit();
                                        }

                                    }catch (Exception e1) {
                                        System.out.println("XML Pasing Excpetion = " + e1);
                                    }

                                } else if (response.getHeaders().code() == 500) {
                                    Toast.makeText(getActivity(), "Server Id Error" , Toast.LENGTH_SHORT).show();

                                } else if (response.getHeaders().code() == 400) {
                                    Toast.makeText(getActivity(), "Connection Validation Error" , Toast.LENGTH_SHORT).show();

                                } else if (response.getHeaders().code() == 404) {
                                    Toast.makeText(getActivity(), "No Data Found" , Toast.LENGTH_SHORT).show();

                                } else if (response.getHeaders().code() == 401) {
                                    Toast.makeText(getActivity(), "Unauthorised Person" , Toast.LENGTH_SHORT).show();

                                } else if (response.getHeaders().code() == 201) {
                                    Toast.makeText(getActivity(), "Connection Error" , Toast.LENGTH_SHORT).show();

                                } else if (response.getHeaders().code() == 408) {
                                    Toast.makeText(getActivity(), "Time out Error" , Toast.LENGTH_SHORT).show();

                                }
                            }
                        }
                    }
                });
    }

    /**
     * Posts the same four form fields as connectToDueTax to the GetArrears service. On a valid
     * reply it builds the tax rows and the result Bundle, then replaces this fragment with
     * PropertyTaxDetailActivity.
     */
    private void connectToPropertyTax() {
        Ion.with(this)
                .load("POST","https://erp.chennaicorporation.gov.in/ptis/external/collectionservice?channelID=3&serviceId=GetArrears")
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("ZONE", zone)
                .setBodyParameter("DIV_CD", division)
                .setBodyParameter("OLD_BILL", billText)
                .setBodyParameter("OLD_SUB", "000")
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> response) {
                        if (e != null) {
                            e.printStackTrace();
                            // Unlike the other requests, a failure here also shows a toast.
                            Toast.makeText(getActivity(), "Connection Error" , Toast.LENGTH_SHORT).show();
                        } else {
                            if (response != null) {
                                if (response.getHeaders().code() == 200) {
                                    String result = response.getResult();
                                    try {
                                        //get the factory
                                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                                        // reject DOCTYPE declarations where the parser supports it
                                        try {
                                            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                                        } catch (ParserConfigurationException ignored) {
                                        }
                                        //Using factory get an instance of document builder
                                        DocumentBuilder db = dbf.newDocumentBuilder();
                                        //create an instance of DOM
                                        InputSource is = new InputSource();
                                        is.setCharacterStream(new StringReader(result));
                                        //parse using builder to get DOM representation of the XML file
                                        Document dom = db.parse(is);

                                        // here always call normalize method.
                                        dom.getDocumentElement().normalize();
                                        NodeList nl = dom.getElementsByTagName("RESP");
                                        String RESP=nl.item(0).getChildNodes().item(0).getNodeValue();

                                        if("Error".equals(RESP)){
                                            Toast.makeText(getActivity(), "Invalid Data" , Toast.LENGTH_SHORT).show();

                                        }
                                        Element el = (Element) nl.item(0);
                                        NodeList nameEL = el.getElementsByTagName("name");
                                        NodeList stEL=el.getElementsByTagName("st");
                                        // The first name and st values under RESP become the name
                                        // and address entries of the Bundle.
                                        String name=nameEL.item(0).getChildNodes().item(0).getNodeValue();
                                        String station=stEL.item(0).getChildNodes().item(0).getNodeValue();

                                        // Each halfyear element must contain hy, demand, arrears
                                        // and coll, each with a text child. A missing one throws
                                        // and the whole reply falls to the catch, so no partial
                                        // list reaches the detail screen.
                                        NodeList nList = el.getElementsByTagName("halfyear");
                                        // A new list for each reply, so a repeated submit does not
                                        // add rows to those from an earlier lookup.
                                        taxDataList=new ArrayList<>();
                                        for (int i = 0; i < nList.getLength(); i++)
                                        {
                                            Element element_1 = (Element) nList.item(i);
                                            CommonTaxModel propertyModel=new CommonTaxModel();

                                            NodeList halfyear = element_1.getElementsByTagName("hy");
                                            String halfyear_1=halfyear.item(0).getChildNodes().item(0).getNodeValue();
                                            propertyModel.setHalfYear(halfyear_1);

                                            NodeList demand = element_1.getElementsByTagName("demand");
                                            String demand1=demand.item(0).getChildNodes().item(0).getNodeValue();
                                            propertyModel.setDemand(demand1);

                                            NodeList arrears = element_1.getElementsByTagName("arrears");
                                            String arrears1=arrears.item(0).getChildNodes().item(0).getNodeValue();
                                            propertyModel.setArrears(arrears1);

                                            NodeList coll = element_1.getElementsByTagName("coll");
                                            String coll1=coll.item(0).getChildNodes().item(0).getNodeValue();
                                            propertyModel.setCollection(coll1);

                                            taxDataList.add(propertyModel);

                                        }

                                        // Argument keys set for the detail fragment: halfyear,
                                        // name, address, zone, division, oldbill and subbill.
                                        // address carries the st text, and subbill is always
                                        // "000".
                                        Bundle bundle=new Bundle();
                                        // The cast holds because taxDataList is an ArrayList,
                                        // which implements Serializable.
                                        bundle.putSerializable("halfyear",(Serializable)taxDataList);
                                        bundle.putString("name",name);
                                        bundle.putString("address",station);
                                        bundle.putString("zone",zone);
                                        bundle.putString("division",division);
                                        bundle.putString("oldbill",billText);
                                        bundle.putString("subbill","000");

                                        // Assigning the shared field means the dues callback also
                                        // sees a non-null fragment if it finishes after this one.
                                        fragment=new PropertyTaxDetailActivity();
                                        fragment.setArguments(bundle);

                                        if(fragment!=null){
                                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                            transaction.addToBackStack(null);
                                            transaction.replace(((ViewGroup)getView().getParent()).getId(), fragment);
                                            transaction.commit();
                                        }

                                    }catch (Exception e1) {
                                        System.out.println("XML Pasing Excpetion = " + e1);
                                        // A parse failure here is also reported to the user,
                                        // unlike in the dues and mobile callbacks.
                                        Toast.makeText(getActivity(), "Invalid Data" , Toast.LENGTH_SHORT).show();
                                    }

                                } else if (response.getHeaders().code() == 500) {
                                    Toast.makeText(getActivity(), "Server Id Error" , Toast.LENGTH_SHORT).show();

                                } else if (response.getHeaders().code() == 400) {
                                    Toast.makeText(getActivity(), "Connection Validation Error" , Toast.LENGTH_SHORT).show();

                                } else if (response.getHeaders().code() == 404) {
                                    Toast.makeText(getActivity(), "No Data Found" , Toast.LENGTH_SHORT).show();

                                } else if (response.getHeaders().code() == 401) {
                                    Toast.makeText(getActivity(), "Unauthorised Person" , Toast.LENGTH_SHORT).show();

                                } else if (response.getHeaders().code() == 201) {
                                    Toast.makeText(getActivity(), "Connection Error" , Toast.LENGTH_SHORT).show();

                                } else if (response.getHeaders().code() == 408) {
                                    Toast.makeText(getActivity(), "Time out Error" , Toast.LENGTH_SHORT).show();

                                }
                            }
                        }
                    }
                });
    }

    /**
     * Reads the text of a name element. The parser must be on its START_TAG and finishes on the
     * matching END_TAG.
     */
    private String readTitle(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, "", "name");
        String title = readText(parser);
        parser.require(XmlPullParser.END_TAG, "", "name");
        return title;
    }

    /**
     * Walks the children of a RESP element with the pull parser. Known tags go to their readers,
     * and any other element is consumed whole by skip. Of the values read, only PROPERTYID is
     * kept, in the propertyid field.
     */
    private void readResp(XmlPullParser parser) throws IOException, XmlPullParserException {

        parser.require(XmlPullParser.START_TAG, "", "RESP");


        // Moves to the first child tag. nextTag skips whitespace but throws if it meets
        // non-whitespace text.
        parser.nextTag();
        try {
            int eventType=parser.getEventType();
            try {


                // The loop stops at the first END_TAG seen between children. Each reader leaves
                // the parser on its child's end tag, and the step below moves past it, so for
                // well-formed input this is RESP's own end tag.
                while(eventType != XmlPullParser.END_TAG)
                {
                    // Text and other non-tag events between children are stepped over one at a
                    // time.
                    if(eventType!=XmlPullParser.START_TAG)
                    {
                        eventType=parser.next();
                        continue;
                    }
                    String name = parser.getName();

                    if(name.equals("name"))
                    {
                        readTitle(parser);
                    }
                    else if(name.equals("od"))
                    {
                        readOD(parser);
                    }
                    else if(name.equals("st"))
                    {
                        // st must hold plain text here. If its first child is an element, readText
                        // returns an empty string without moving on, and readSt's END_TAG check
                        // throws.
                        readSt(parser);
                    }
                    else if(name.equals("PropAddr"))
                    {
                        readPropAddr(parser);
                    }

                    else if(name.equals("PROPERTYID"))
                    {
                        propertyid=readPROPERTYID(parser);
                    }
                    else{
                        skip(parser);
                    }
                    // Steps past the END_TAG that the reader or skip left the parser on.
                    eventType=parser.next();
                }
            } catch (IOException e) {
                // IOException and XmlPullParserException from the loop are only printed. The
                // END_TAG check below still runs and throws if the parser is not on RESP's end
                // tag.
                e.printStackTrace();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }


        parser.require(XmlPullParser.END_TAG, "", "RESP");
    }

    /**
     * Same steps as readTitle.
     */
    private String readname(XmlPullParser parser) throws IOException, XmlPullParserException
    {
        parser.require(XmlPullParser.START_TAG, "", "name");
        String title = readText(parser);
        parser.require(XmlPullParser.END_TAG, "", "name");
        return title;
    }
    /**
     * The od, st, PropAddr and PROPERTYID readers follow the same START_TAG, readText, END_TAG
     * pattern, each for its own tag name.
     */
    private String readOD(XmlPullParser parser) throws IOException, XmlPullParserException
    {
        parser.require(XmlPullParser.START_TAG, "", "od");
        String ODNAMINGLIST = readText(parser);
        parser.require(XmlPullParser.END_TAG, "", "od");
        return ODNAMINGLIST;
    }

    private String readSt(XmlPullParser parser) throws IOException, XmlPullParserException
    {
        parser.require(XmlPullParser.START_TAG, "", "st");
        String ST = readText(parser);
        parser.require(XmlPullParser.END_TAG, "", "st");
        return ST;
    }

    private String readPropAddr(XmlPullParser parser) throws IOException, XmlPullParserException
    {
        parser.require(XmlPullParser.START_TAG, "", "PropAddr");
        String PROPADDRES = readText(parser);
        parser.require(XmlPullParser.END_TAG, "", "PropAddr");
        return PROPADDRES;
    }



    private String readPROPERTYID(XmlPullParser parser) throws IOException, XmlPullParserException
    {
        parser.require(XmlPullParser.START_TAG, "", "PROPERTYID");
        String PROPERTY = readText(parser);
        parser.require(XmlPullParser.END_TAG, "", "PROPERTYID");
        return PROPERTY;
    }

    /**
     * Consumes an element with all its descendants, starting on its START_TAG and ending on the
     * matching END_TAG. depth counts open tags: for <a><b/></a> it goes 1, then 2 at <b>, 1 at
     * </b> and 0 at </a>.
     */
    private void skip(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        // Starting anywhere other than a start tag would lose track of nesting, so the method
        // fails at once.
        if (parser.getEventType() != XmlPullParser.START_TAG)
        {
            throw new IllegalStateException();
        }
        int depth = 1;
        while (depth != 0)
        {
            // Events other than start and end tags, such as text, leave depth unchanged.
            switch (parser.next())
            {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }

    /**
     * Returns the href of a link element whose rel is alternate. The element must carry a rel
     * attribute, because getAttributeValue returns null when it is absent. For any other rel the
     * parser stays on the start tag, so the END_TAG check at the end throws. For alternate,
     * nextTag expects the element to be empty or to hold only whitespace.
     */
    private String readLink(XmlPullParser parser) throws IOException, XmlPullParserException
    {
        String link = "";
        parser.require(XmlPullParser.START_TAG, "", "link");
        String tag = parser.getName();
        String relType = parser.getAttributeValue(null, "rel");
        if (tag.equals("link"))
        {
            if (relType.equals("alternate"))
            {
                link = parser.getAttributeValue(null, "href");
                parser.nextTag();
            }
        }
        parser.require(XmlPullParser.END_TAG, "", "link");
        return link;
    }

    /**
     * Advances one event. On a TEXT event it returns that text and moves to the next tag, normally
     * the element's END_TAG; for <name>abc</name> it returns "abc". An empty element gives END_TAG
     * at once, so "" is returned and the parser already sits on the end tag.
     */
    private String readText(XmlPullParser parser) throws IOException, XmlPullParserException
    {
        String result = "";
        if (parser.next() == XmlPullParser.TEXT)
        {
            result = parser.getText();
            parser.nextTag();
        }
        return result;
    }

    /**
     * Commits an empty transaction on the activity's fragment manager. commitAllowingStateLoss
     * does not throw when the activity state has already been saved.
     */
    @Override
    public void onDestroyView() {
        getActivity().getSupportFragmentManager().beginTransaction().commitAllowingStateLoss();
        super.onDestroyView();
    }
}
