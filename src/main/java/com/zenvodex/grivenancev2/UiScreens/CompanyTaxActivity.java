/*
 * Shows a screen where the user picks a zone and a ward from lists loaded over HTTP, types a bill
 * number and submits it, then moves to a detail screen built from the XML reply. initComponents
 * wires the views, and its final step calls populatingZone. Picking a zone calls
 * populatingDivision, and picking a ward fills the division fields. The submit handler needs zone,
 * division and a bill number, pads the number into billText, and calls connectToDueTax. That
 * method reads the shared zone, division and billText fields, parses the reply, and replaces this
 * screen with a new fragment whose Bundle holds the parsed values. A second request method turns
 * every half-year block of a reply into a list row, and a set of pull-parser helpers reads name,
 * od and st elements inside a RESP element.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
 * A support-library Fragment despite its name, so it relies on a host AppCompatActivity for its
 * fragment manager and for the tab bar, pager and search icon it looks up.
 */
public class CompanyTaxActivity extends Fragment {

    /**
     * Root view inflated by onCreateView; it is kept in a field so a later onCreateView call can
     * detach the old copy from its parent first.
     */
    private View v;
    /**
     * Factory and parser are both built in the constructor; the pull-parser helpers below take
     * their parser as an argument rather than reading this field.
     */
    private XmlPullParserFactory xmlFactoryObject = null;
    private XmlPullParser myparser = null;
    private Spinner zoneSpinner,divisionSpinner;
    /**
     * Shared by both spinners: it holds whichever adapter was built last, zone or ward.
     */
    private MySpinnerAdapter adapter;
    /**
     * Each name list and its id list are filled in step and share indexes, with a placeholder at
     * index 0 in both, so a spinner position reads the matching id from the paired list.
     */
    private List<String> zoneDataList, zoneIdList, divisionDataList, divisionIdList;
    /**
     * zone and division hold the displayed names with every capital N removed, and these names,
     * not the ids, are posted as ZONE and DIV_CD; zoneId is posted to the ward request.
     */
    private String zoneId, division, zone, divisionId;
    private EditText billNoEditText,subBillNoEditText;
    private Button submitButton;
    /**
     * The bill number left-padded to six characters, written by the submit handler and read by the
     * tax requests.
     */
    private String billText;
    /**
     * Rows parsed from every halfyear element of a GetArrears reply, passed to the detail screen
     * as one Serializable value.
     */
    private List<CommonTaxModel> taxDataList;
    /**
     * Holds the fragment about to be shown; the back button, connectToDueTax and
     * connectToPropertyTax all reassign it before a replace transaction.
     */
    private Fragment fragment = null;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ImageView backButton,mSearchIcon;
    /**
     * Icons in tab order: entry i goes to the tab at position i, for four tabs.
     */
    private int[] tabIcons = {
            R.drawable.home,
            R.drawable.complaint_list,
            R.drawable.profile,
            R.drawable.notification
    };

    /**
     * A checked XmlPullParserException from the factory escapes from this constructor, so any
     * failure to build the pull parser aborts creation of the fragment.
     */
    public CompanyTaxActivity() throws XmlPullParserException {
        xmlFactoryObject = XmlPullParserFactory.newInstance();
        myparser = xmlFactoryObject.newPullParser();
    }

    /**
     * Assumes the host's tab bar already has at least four tabs; TabLayout.getTabAt returns null
     * for a missing position, and the chained setIcon would then throw.
     */
    private void setupTabIcons() {
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(2).setIcon(tabIcons[2]);
        tabLayout.getTabAt(3).setIcon(tabIcons[3]);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // When the fragment builds its view again, the old root may still be attached to its
        // former parent; it is removed there, and container is overwritten with that parent, or
        // null if there is none.
        if (v != null) {
            container = (ViewGroup) v.getParent();
            if (container != null) {
                container.removeView(v);
            }
        }
        try {
            // attachToRoot is false, so the container only supplies layout params and the fragment
            // framework attaches the returned view itself.
            v = inflater.inflate(R.layout.activity_company_tax, container, false);
            initComponents(v);

        } catch (InflateException e) {
            // On an inflate failure v keeps its earlier value, which is null on the first call,
            // and initComponents is skipped, so no listeners or zone request are set up.
            e.printStackTrace();
        }
        return v;
    }

    private void initComponents(View view) {
        // Spinners, edit fields and buttons come from this fragment's own layout.
        zoneSpinner = (Spinner) view.findViewById(R.id.zone_spinner);
        divisionSpinner = (Spinner) view.findViewById(R.id.division_spinner);
        billNoEditText = (EditText) view.findViewById(R.id.bill_edit);
        subBillNoEditText = (EditText) view.findViewById(R.id.sub_edit);
        // These three views are searched in the whole activity window, not in this fragment's
        // view; the casts need the host to be an AppCompatActivity.
        mSearchIcon = (ImageView) ((AppCompatActivity) getActivity()).findViewById(R.id.search_icon);
        tabLayout = (TabLayout) ((AppCompatActivity) getActivity()).findViewById(R.id.tabs);
        viewPager = (ViewPager) ((AppCompatActivity) getActivity()).findViewById(R.id.viewpager);

        backButton = (ImageView) view.findViewById(R.id.back_button);
        // Returns to HomeFragment by replacing whatever sits in the container that holds this
        // fragment's view.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment = new HomeFragment();

                if (fragment != null) {
                    FragmentManager fragmentManager1 = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
                    // Adding to the back stack lets the system Back button bring this screen back.
                    fragmentTransaction1.addToBackStack(null);
                    // The target container is found from the parent of this fragment's view, so
                    // the click only works while that view is attached.
                    fragmentTransaction1.replace(((ViewGroup) getView().getParent()).getId(), fragment);
                    fragmentTransaction1.commit();
                }
            }
        });

        submitButton = (Button) view.findViewById(R.id.submit_button);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The padding branches below cover only lengths one to six, so a bill number of
                // seven or more characters passes this check but sends nothing.
                if (!NullUtility.isNull(zone) && !NullUtility.isNull(division) && !NullUtility.isNull(billNoEditText.getText().toString())) {

                    // Left-pad the bill number with zeros to six digits
                    if (billNoEditText.getText().toString().length() == 1) {
                        // Example: "42" has length 2, so "0000" is prepended and billText becomes
                        // "000042"; each branch adds 6 minus the length zeros.
                        billText = "00000" + billNoEditText.getText().toString();
                        connectToDueTax();
                    } else if (billNoEditText.getText().toString().length() == 2) {
                        billText = "0000" + billNoEditText.getText().toString();
                        connectToDueTax();
                    } else if (billNoEditText.getText().toString().length() == 3) {
                        billText = "000" + billNoEditText.getText().toString();
                        connectToDueTax();
                    } else if (billNoEditText.getText().toString().length() == 4) {
                        billText = "00" + billNoEditText.getText().toString();
                        connectToDueTax();
                    } else if (billNoEditText.getText().toString().length() == 5) {
                        billText = "0" + billNoEditText.getText().toString();
                        connectToDueTax();
                        // Only the five- and six-character branches close the keyboard; shorter
                        // entries send the request with the keyboard left open.
                        hideKeyboard(view);
                    } else if (billNoEditText.getText().toString().length() == 6) {
                        billText = billNoEditText.getText().toString();
                        connectToDueTax();
                        hideKeyboard(view);
                    }
                } else {
                    // Shown when the zone or ward has not been picked, or NullUtility.isNull
                    // reports the bill field as null.
                    Toast.makeText(getActivity(), "Please fill out the fields", Toast.LENGTH_SHORT).show();
                }
            }
        });
        populatingZone();
    }

    public void hideKeyboard(View view) {
        // The clicked submit button supplies the window token, which identifies the window whose
        // soft keyboard is hidden.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void connectToDueTax() {

        // Posts zone name, ward name and padded bill number as form fields with a 50,000 ms
        // timeout; the callback then parses the reply as XML.
        Ion.with(this)
                .load("POST", "https://erp.chennaicorporation.gov.in/egcompanytax/external/collectionservice?channelID=3&serviceId=GetDcb")
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("ZONE", zone)
                .setBodyParameter("DIV_CD", division)
                .setBodyParameter("UNIQUE_ID", billText)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {

                        // A transport failure or timeout reported through e is only printed, so
                        // the user sees no message.
                        if (e != null) {
                            e.printStackTrace();
                        } else if (result != null) {
                            // Status 200 goes on to parsing; only the codes listed below map to
                            // toasts, and any other status, such as 403 or 302, produces no
                            // feedback.
                            if (result.getHeaders().code() == 200) {

                                String xmlString = result.getResult();
                                try {
                                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                                    try {
                                        // Refusing DOCTYPE declarations, where the parser supports
                                        // this feature, makes any reply that carries a DTD fail to
                                        // parse and land in the catch block.
                                        dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                                    } catch (ParserConfigurationException ignored) {
                                        // Feature not supported by this parser
                                    }
                                    dbf.setExpandEntityReferences(false);
                                    DocumentBuilder db = dbf.newDocumentBuilder();

                                    InputSource is = new InputSource();
                                    is.setCharacterStream(new StringReader(xmlString));

                                    Document doc = db.parse(is);
                                    // normalize merges adjacent text nodes, so each item(0) text
                                    // read below returns the whole text of its element instead of
                                    // a fragment.
                                    doc.getDocumentElement().normalize();

                                    NodeList nodeName = doc.getElementsByTagName("RESP");

                                    // This reads the text of the first child of the first RESP
                                    // element. A missing RESP, or a RESP with no children, throws
                                    // and lands in the catch below. The "Invalid Data" toast
                                    // ends the lookup.
                                    if ("Error".equals(nodeName.item(0).getChildNodes().item(0).getNodeValue())) {
                                        Toast.makeText(getActivity(), "Invalid Data", Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    // Lookups from here down only search inside the first RESP
                                    // element.
                                    Element nodeElem = (Element) nodeName.item(0);

                                    NodeList ownName = nodeElem.getElementsByTagName("name");
                                    NodeList address = nodeElem.getElementsByTagName("st");
                                    // Each value is the text of the first child of the first
                                    // matching element; a missing element or an empty element
                                    // throws and ends in the catch below.
                                    String owner = ownName.item(0).getChildNodes().item(0).getNodeValue();
                                    String addressValue = address.item(0).getChildNodes().item(0).getNodeValue();

                                    // Only the first halfyear element is read here, unlike
                                    // connectToPropertyTax, which reads every one of them.
                                    Element halfYearC = (Element) nodeElem.getElementsByTagName("halfyear").item(0);
                                    String currentTax = halfYearC.getElementsByTagName("currTax").item(0).getChildNodes().item(0).getNodeValue();
                                    String currentDue = halfYearC.getElementsByTagName("currTaxDue").item(0).getChildNodes().item(0).getNodeValue();
                                    String arrearDue = halfYearC.getElementsByTagName("arrearDue").item(0).getChildNodes().item(0).getNodeValue();
                                    String totalDue = halfYearC.getElementsByTagName("totalBalance").item(0).getChildNodes().item(0).getNodeValue();

                                    // The detail screen reads its data from these Bundle keys, so
                                    // renaming a key here means changing the reading side too.
                                    fragment = new CompanyTaxDescriptionActivity();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("name", owner);
                                    bundle.putString("address", addressValue);
                                    bundle.putString("zone", zone);
                                    bundle.putString("division", division);
                                    bundle.putString("oldbill", billText);
                                    // The sub-bill is fixed at "000" for this lookup; the sub-bill
                                    // field in the layout is looked up but never read.
                                    bundle.putString("subbill", "000");
                                    bundle.putString("currentTax", currentTax);
                                    bundle.putString("currentDue", currentDue);
                                    bundle.putString("arrearDue", arrearDue);
                                    bundle.putString("totalDue", totalDue);
                                    bundle.putString("tax", "cotax");
                                    // Example: zone "Z", division "D" and billText "000042" give
                                    // "Z-D-000042".
                                    bundle.putString("propertyid", zone+"-"+division+"-"+billText);
                                    fragment.setArguments(bundle);

                                    if (fragment != null) {
                                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                        fragmentTransaction.addToBackStack(null);
                                        // Replaces the content of the container holding this
                                        // fragment's view, on the back stack, so Back returns to
                                        // the search form.
                                        fragmentTransaction.replace(((ViewGroup) getView().getParent()).getId(), fragment);
                                        fragmentTransaction.commit();
                                    }


                                } catch (Exception ex) {
                                    // Any parse or lookup failure, including the null lookups
                                    // above, ends here, prints and shows a toast. No screen
                                    // change follows.
                                    System.out.println("XML Pasing Excpetion = " + ex);
                                    Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();
                                }


                            } else if (result.getHeaders().code() == 500) {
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

    private void populatingZone() {

        // Loads the zone list as JSON with a 50,000 ms timeout; this is the first request the
        // screen makes, started from initComponents.
        Ion.with(this)
                .load("POST", "https://erp.chennaicorporation.gov.in/pgr/external/mobileservice?serviceId=getZones")
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {

                        // On a transport failure the zone spinner keeps no adapter, so neither
                        // zone nor ward can be picked and submit keeps showing the fill-out toast.
                        if (e != null) {
                            e.printStackTrace();
                        } else if (result != null) {
                            if (result.getHeaders().code() == 200) {

                                String response = result.getResult();
                                try {
                                    // Expects an object with a ZoneDetailsResult array whose items
                                    // carry ZoneId and ZoneName; a missing key throws
                                    // JSONException, which is only printed.
                                    JSONObject obj = new JSONObject(response);

                                    JSONArray jsonArray = obj.getJSONArray("ZoneDetailsResult");
                                    // Both lists are built fresh on each load, and the listener
                                    // below reads the zoneDataList field, so it always sees the
                                    // latest list.
                                    zoneDataList = new ArrayList<>();
                                    zoneIdList = new ArrayList<>();

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jObj = jsonArray.getJSONObject(i);
                                        String zId = jObj.getString("ZoneId");
                                        // Removes every capital N from the name, and the stripped
                                        // name is both shown and later posted as ZONE.
                                        String zName = jObj.getString("ZoneName").replace("N", "");
                                        zoneDataList.add(zName);
                                        zoneIdList.add(zId);
                                    }
                                    // Inserting at index 0 in both lists keeps them aligned: with
                                    // three zones returned, position 2 in the spinner maps to the
                                    // second server zone in both lists.
                                    zoneIdList.add(0, "1");
                                    zoneDataList.add(0, "Select the Zone");

                                    // MySpinnerAdapter is given the list itself, so the spinner
                                    // shows the placeholder followed by the stripped names.
                                    adapter = new MySpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, zoneDataList);
                                    zoneSpinner.setAdapter(adapter);
                                    zoneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                                            String selection = zoneDataList.get(position);

                                            // The spinner reports position 0 as soon as the
                                            // adapter is set, and this check stops that from
                                            // triggering a ward request. Choosing the placeholder
                                            // later leaves the previous zone in place, and
                                            // choosing a new zone clears division.
                                            if (!selection.equals("Select the Zone")) {
                                                zoneId = zoneIdList.get(position);
                                                division = null;
                                                divisionId = null;
                                                // zone takes the displayed name at this position,
                                                // the same text the spinner shows.
                                                zone = zoneDataList.get(position);
                                                // Each zone choice starts a new ward request for the
                                                // new zoneId.
                                                populatingDivision();
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> adapterView) {

                                        }
                                    });
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }


                            } else if (result.getHeaders().code() == 500) {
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

    private void populatingDivision() {


        // Posts the chosen zoneId as the Zoneid form field and reloads the ward spinner from the
        // JSON reply.
        Ion.with(this)
                .load("POST", "https://erp.chennaicorporation.gov.in/pgr/external/mobileservice?serviceId=getWards")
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

                                String response = result.getResult();
                                try {
                                    JSONObject obj = new JSONObject(response);

                                    // Expects a DivisionDetailsResult array whose items carry
                                    // DivisionId and DivisionName, in the same shape as the zone
                                    // reply.
                                    JSONArray jsonArray = obj.getJSONArray("DivisionDetailsResult");
                                    divisionDataList = new ArrayList<>();
                                    divisionIdList = new ArrayList<>();

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jObj = jsonArray.getJSONObject(i);
                                        String dId = jObj.getString("DivisionId");
                                        // Capital N is removed from ward names too, and the result
                                        // is shown and later posted as DIV_CD.
                                        String dName = jObj.getString("DivisionName").replace("N", "");
                                        divisionDataList.add(dName);
                                        divisionIdList.add(dId);
                                    }
                                    // The ward placeholder goes to index 0 in both lists, keeping
                                    // positions aligned just as in the zone list.
                                    divisionIdList.add(0, "1");
                                    divisionDataList.add(0, "Select the Ward");

                                    // Replaces the ward spinner's adapter on each zone change, so
                                    // wards from an earlier zone vanish once this reply arrives.
                                    adapter = new MySpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, divisionDataList);
                                    divisionSpinner.setAdapter(adapter);
                                    divisionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                                            String selection = divisionDataList.get(position);

                                            // The placeholder is reported as soon as the adapter
                                            // is set and is skipped here; since a new zone clears
                                            // division, submit stays blocked until a real ward is
                                            // picked.
                                            if (!selection.equals("Select the Ward")) {
                                                divisionId = divisionIdList.get(position);
                                                division = divisionDataList.get(position);
                                            }

                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> adapterView) {

                                        }
                                    });
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            } else if (result.getHeaders().code() == 500) {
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

    private void connectToPropertyTax() {

        // Posts zone, ward, padded bill and a fixed "000" sub-bill to the arrears service, then
        // reads every half-year block of the XML reply.
        Ion.with(this)
                .load("POST", "https://erp.chennaicorporation.gov.in/ptis/external/collectionservice?channelID=3&serviceId=GetArrears")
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
                    public void onCompleted(Exception e, Response<String> result) {

                        if (e != null) {
                            e.printStackTrace();
                        } else if (result != null) {
                            if (result.getHeaders().code() == 200) {

                                String xmlString = result.getResult();
                                try {
                                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                                    try {
                                        dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                                    } catch (ParserConfigurationException ignored) {
                                        // Feature not supported by this parser
                                    }
                                    dbf.setExpandEntityReferences(false);
                                    DocumentBuilder db = dbf.newDocumentBuilder();

                                    InputSource is = new InputSource();
                                    is.setCharacterStream(new StringReader(xmlString));

                                    Document doc = db.parse(is);
                                    doc.getDocumentElement().normalize();

                                    NodeList nodeName = doc.getElementsByTagName("RESP");

                                    // Compares the literal to the first child's value, so a RESP
                                    // starting with an element, whose node value is null, does not
                                    // match.
                                    if ("Error".equals(nodeName.item(0).getChildNodes().item(0).getNodeValue())) {
                                        Toast.makeText(getActivity(), "Invalid Data", Toast.LENGTH_SHORT).show();
                                    }

                                    Element nodeElem = (Element) nodeName.item(0);

                                    NodeList ownName = nodeElem.getElementsByTagName("name");
                                    NodeList address = nodeElem.getElementsByTagName("st");
                                    String owner = ownName.item(0).getChildNodes().item(0).getNodeValue();
                                    String addressValue = address.item(0).getChildNodes().item(0).getNodeValue();

                                    // Collects every halfyear element under the first RESP; if
                                    // there is none, the loop makes no rows and an empty list is
                                    // passed on.
                                    NodeList halfYear = nodeElem.getElementsByTagName("halfyear");
                                    taxDataList = new ArrayList<>();

                                    for (int i = 0; i < halfYear.getLength(); i++) {


                                        Element halfYearC = (Element) halfYear.item(i);

                                        CommonTaxModel taxModel = new CommonTaxModel();
                                        // Each row takes the first text of its hy, demand, arrears
                                        // and coll children; any missing one throws, and no screen
                                        // change follows.
                                        taxModel.setHalfYear(halfYearC.getElementsByTagName("hy").item(0).getChildNodes().item(0).getNodeValue());
                                        taxModel.setDemand(halfYearC.getElementsByTagName("demand").item(0).getChildNodes().item(0).getNodeValue());
                                        taxModel.setArrears(halfYearC.getElementsByTagName("arrears").item(0).getChildNodes().item(0).getNodeValue());
                                        taxModel.setCollection(halfYearC.getElementsByTagName("coll").item(0).getChildNodes().item(0).getNodeValue());
                                        taxDataList.add(taxModel);


                                    }
                                    Bundle bundle = new Bundle();
                                    // The cast succeeds because ArrayList implements Serializable;
                                    // the detail screen receives the whole list under the key
                                    // "halfyear".
                                    bundle.putSerializable("halfyear",(Serializable) taxDataList);
                                    bundle.putString("name", owner);
                                    bundle.putString("address", addressValue);
                                    bundle.putString("zone", zone);
                                    bundle.putString("division", division);
                                    bundle.putString("oldbill", billText);
                                    bundle.putString("subbill", "000");

                                    // Unlike the due-tax path, this Bundle carries no tax type or
                                    // property id keys.
                                    fragment = new PropertyTaxDetailActivity();
                                    fragment.setArguments(bundle);

                                    if (fragment != null) {
                                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                        fragmentTransaction.addToBackStack(null);
                                        fragmentTransaction.replace(((ViewGroup) getView().getParent()).getId(), fragment);
                                        fragmentTransaction.commit();
                                    }


                                } catch (Exception ex) {
                                    // Failures here are only printed, with no toast, so the user
                                    // stays on the form with no message.
                                    System.out.println("XML Pasing Excpetion = " + ex);
                                }


                            } else if (result.getHeaders().code() == 500) {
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
     * Needs the parser on a name start tag; it reads the element's text and leaves the parser on
     * the matching end tag.
     */
    private String readTitle(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, "", "name");
        String title = readText(parser);
        parser.require(XmlPullParser.END_TAG, "", "name");
        return title;
    }

    /**
     * Walks the child elements of a RESP element and sends name, od and st to their readers; other
     * elements are skipped whole, and the values read are not kept.
     */
    private void readResp(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, "", "RESP");
        // Moves from the RESP start tag to its first child tag, or to its end tag when RESP is
        // empty, which ends the loop at once.
        parser.nextTag();

        try {
            int eventType = parser.getEventType();

            try {
                // The loop ends on the first END_TAG it meets at this level, which after each
                // handled child is the closing RESP tag.
                while (eventType != XmlPullParser.END_TAG) {
                    if (eventType != XmlPullParser.START_TAG) {
                        eventType = parser.next();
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
                    // Each reader stops on its child's end tag, so next() moves on to the
                    // following sibling or to the closing RESP tag.
                    eventType = parser.next();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        // Parser errors caught above are only printed; this final check then throws unless the
        // parser ends on the closing RESP tag.
        parser.require(XmlPullParser.END_TAG, "", "RESP");

    }

    /**
     * Same pattern as readTitle for an od element: start tag, text, then end tag.
     */
    private String readOD(XmlPullParser parser) throws IOException, XmlPullParserException {

        parser.require(XmlPullParser.START_TAG, "", "od");
        String resp = readText(parser);
        parser.require(XmlPullParser.END_TAG, "", "od");
        return resp;
    }

    /**
     * Same pattern for an st element; the text comes from readText, so an empty element gives "".
     */
    private String readSt(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, "", "st");
        String resp = readText(parser);
        parser.require(XmlPullParser.END_TAG, "", "st");
        return resp;
    }

    /**
     * Consumes one whole element, nested children included, and leaves the parser on its end tag;
     * it must be called on a start tag.
     */
    private void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        // Depth counts open tags. For <a><b/></a> starting on <a>: <b> raises it to 2, </b> drops
        // it to 1, </a> drops it to 0 and the loop stops.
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

    /**
     * getAttributeValue returns null when rel is absent, so the element must carry rel. Only rel
     * alternate moves the parser to the end tag; for any other value the parser is still on the
     * start tag and the final require throws.
     */
    private String readLink(XmlPullParser parser) throws IOException, XmlPullParserException {
        String link = "";
        parser.require(XmlPullParser.START_TAG, "", "link");
        String tag = parser.getName();
        String relType = parser.getAttributeValue(null, "rel");
        if (tag.equals("link")) {
            if (relType.equals("alternate")) {
                // The href value becomes the result; in every other case the result stays "".
                link = parser.getAttributeValue(null, "href");
                parser.nextTag();
            }
        }

        parser.require(XmlPullParser.END_TAG, "", "link");
        return link;
    }

    /**
     * Returns the element's text and leaves the parser on its end tag. For an empty element,
     * next() lands directly on that end tag and "" is returned.
     */
    private String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = "";
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            // nextTag moves past the text to the closing tag, and it throws if anything other than
            // whitespace lies between them.
            parser.nextTag();
        }
        return result;
    }

    /**
     * Each time the view is torn down, a separate transaction removes this fragment from the
     * activity's manager. commitAllowingStateLoss schedules it rather than running it, so
     * super.onDestroyView still runs first.
     */
    @Override
    public void onDestroyView() {
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .remove(this)
                .commitAllowingStateLoss();

        super.onDestroyView();
    }
}
