/*
 * Lets the user look up a professional tax record by choosing a zone, a ward and a category and
 * typing an identifier, then shows the result on another screen. Creating the view loads zones
 * from a web service, picking a zone loads its wards, and picking a ward fills the fixed category
 * list, so the three spinners fill strictly in that order. Selections are kept in shared fields
 * that the submit handler checks and then sends as form fields. The XML reply is copied into a
 * Bundle for ProfessionalDescriptionScreen, and the back button swaps in ProfessionTaxSearch in
 * the same container.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import com.zenvodex.grivenancev2.Model.CommonTaxModel;
import com.zenvodex.grivenancev2.R;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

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
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Extends the support-library Fragment, so it lives inside a host activity's container rather than
 * running as an activity of its own.
 */
public class ProfessionalTaxActivity extends Fragment {
    /**
     * Root view kept across onCreateView calls so that an earlier instance can be detached from
     * its old parent.
     */
    private View v;
    private ImageView backButton;
    private Spinner zoneSpinner, divisionSpinner, categorySpinner;
    private Button submitButton;
    private EditText uniqueIdEditText, categoryCodeEditText;
    /**
     * Selection state written by the spinner listeners and read by the submit handler; zone and
     * division hold the displayed names, which are what the tax request sends, while zoneId is
     * only used to fetch wards.
     */
    private String divisionId, zoneId, zone, division, categoryCode, uniq;
    /**
     * Next screen, built and reassigned on each successful lookup.
     */
    private Fragment fragment = null;
    /**
     * Shared by all three spinners in turn; each population step replaces it with a new adapter
     * over its own list.
     */
    private MySpinnerAdapter adapter;
    /**
     * Name and id lists are parallel: index i of zoneDataList names the zone whose id is at index
     * i of zoneIdList, and likewise for divisions, with a placeholder at index 0 of each.
     */
    private List<String> divisionDataList, zoneDataList, categoryDataList, divisionIdList, zoneIdList;

    private List<CommonTaxModel> taxDataList;
    private XmlPullParserFactory xmlFactoryObject;
    private XmlPullParser myparser;

    /**
     * Builds an XML pull parser up front; if the factory cannot create one, the exception escapes
     * the constructor and the fragment cannot be created.
     */
    public ProfessionalTaxActivity() throws XmlPullParserException {
        xmlFactoryObject = XmlPullParserFactory.newInstance();
        myparser = xmlFactoryObject.newPullParser();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment returning from the back stack may still hold a view attached to an old
        // parent; detaching it first keeps one view from ending up with two parents.
        if (v != null) {
            container = (ViewGroup) v.getParent();
            if (container != null)
                container.removeView(v);
        }
        try {
            // A fresh view is always inflated and replaces v; if inflation fails, v keeps its
            // earlier value (null on the first call) and initComponents is skipped.
            v = inflater.inflate(R.layout.activity_professional_tax, container, false);
            initComponents(v);
        } catch (InflateException e) {
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Binds the views, wires the back and submit buttons, then starts the zone request that begins
     * the zone, ward and category chain.
     */
    private void initComponents(View v) {
        categorySpinner = (Spinner) v.findViewById(R.id.category_spinner);
        zoneSpinner = (Spinner) v.findViewById(R.id.zone_spinner);
        divisionSpinner = (Spinner) v.findViewById(R.id.division_spinner);
        uniqueIdEditText = (EditText) v.findViewById(R.id.unique_edit);
        backButton = (ImageView) v.findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfessionTaxSearch fragment = new ProfessionTaxSearch();
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction t = fm.beginTransaction();
                t.addToBackStack(null);
                // Uses the id of the container holding this fragment's view, so the new screen
                // takes this one's place; addToBackStack lets the back key return here.
                t.replace(((ViewGroup) getView().getParent()).getId(), fragment);
                t.commit();
            }
        });
        submitButton = (Button) v.findViewById(R.id.submit_button);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit goes ahead only once a zone, a ward and a category have been chosen and
                // the identifier box has text; the box is checked untrimmed here and trimmed in
                // connectToProfessionalTax.
                if (!NullUtility.isNull(zone) && !NullUtility.isNull(division) && !NullUtility.isNull(categoryCode)
                        && !NullUtility.isNull(uniqueIdEditText.getText().toString())) {
                    connectToProfessionalTax();
                } else {
                    Toast.makeText(getActivity(), "Please fill out the fields", Toast.LENGTH_SHORT).show();
                }

            }
        });
        populatingZone();
    }

    /**
     * Posts the four form fields with a 50 second timeout and, on HTTP 200, parses the XML reply
     * and opens the description screen.
     */
    private void connectToProfessionalTax() {
        // Trimmed copy, used both as the UNIQUE_ID field and inside profid.
        uniq = uniqueIdEditText.getText().toString().trim();
        Ion.with(this)
                .load("POST", "https://erp.chennaicorporation.gov.in/egproftax/external/collectionservice?channelID=3&serviceId=GetDcb")
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("ZONE", zone)
                .setBodyParameter("DIV_CD", division)
                .setBodyParameter("CATEGORY_CODE", categoryCode)
                .setBodyParameter("UNIQUE_ID", uniq)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        // Network failures are only logged; the user sees no message.
                        if (e != null) {
                            e.printStackTrace();
                        } else if (result != null) {
                            // Only a 200 reply is parsed; every other code falls through to the
                            // message chain below.
                            if (result.getHeaders().code() == 200) {
                                String data = result.getResult();
                                try {
                                    DocumentBuilderFactory dbFactory
                                            = DocumentBuilderFactory.newInstance();
                                    DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                                    Document doc = null;
                                    InputSource is = new InputSource();
                                    is.setCharacterStream(new StringReader(data));
                                    doc = dBuilder.parse(is);
                                    doc.getDocumentElement().normalize();
                                    // The first RESP element decides the outcome: if the text of
                                    // its first child is exactly Error, the lookup is rejected.
                                    // With no RESP element at all, item(0) is null and the
                                    // resulting exception lands in the catch below.
                                    Node errorTag = doc.getElementsByTagName("RESP").item(0);

                                    if("Error".equals(errorTag.getChildNodes().item(0).getNodeValue())){
                                        Toast.makeText(getActivity(), "Invalid data", Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    Element elm = (Element) doc.getElementsByTagName("RESP").item(0);

                                    // name and st are searched anywhere beneath RESP, and only the
                                    // first match of each is used.
                                    Node ownerValue = elm.getElementsByTagName("name").item(0);
                                    Node addressvalue = elm.getElementsByTagName("st").item(0);

                                    // A missing element or empty text here throws a
                                    // NullPointerException. The catch below logs it and shows a
                                    // message.
                                    String ownerName = ownerValue.getChildNodes().item(0).getNodeValue();
                                    String address = addressvalue.getChildNodes().item(0).getNodeValue();

                                    // The amounts come from the first halfyear element under RESP
                                    // and are passed on as the raw text the server sent, not
                                    // converted to numbers.
                                    Element halfElem = (Element) elm.getElementsByTagName("halfyear").item(0);

                                    Node currentTax = halfElem.getElementsByTagName("currTax").item(0);
                                    Node currentDue = halfElem.getElementsByTagName("currTaxDue").item(0);
                                    Node arrearDue = halfElem.getElementsByTagName("arrearDue").item(0);
                                    Node totalDue = halfElem.getElementsByTagName("totalBalance").item(0);

                                    String currentTaxValue = currentTax.getChildNodes().item(0).getNodeValue();
                                    String currentDueValue = currentDue.getChildNodes().item(0).getNodeValue();
                                    String arrearTaxValue = arrearDue.getChildNodes().item(0).getNodeValue();
                                    String totalDueValue = totalDue.getChildNodes().item(0).getNodeValue();

                                    fragment = new ProfessionalDescriptionScreen();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("name", ownerName);
                                    bundle.putString("address", address);
                                    bundle.putString("zone", zone);
                                    bundle.putString("division", division);
                                    // Unlike profid, this stores the box's text untrimmed, so a
                                    // value typed with spaces, e.g. " 00123 ", differs between the
                                    // two keys.
                                    bundle.putString("uniquecode", uniqueIdEditText.getText().toString());
                                    bundle.putString("categorycode", categoryCode);
                                    bundle.putString("currentTax", currentTaxValue);
                                    bundle.putString("currentDue", currentDueValue);
                                    bundle.putString("arrearDue", arrearTaxValue);
                                    bundle.putString("totalDue", totalDueValue);
                                    bundle.putString("tax", "protax");
                                    // Joins the four request values with hyphens; e.g. zone 8,
                                    // ward 120, category IN and identifier 00123 give
                                    // 8-120-IN-00123.
                                    bundle.putString("profid",zone+"-"+division+"-"+categoryCode+"-"+uniq);
                                    fragment.setArguments(bundle);

                                    if (fragment != null) {
                                        FragmentManager fm = getActivity().getSupportFragmentManager();
                                        FragmentTransaction t = fm.beginTransaction();
                                        t.addToBackStack(null);
                                        t.replace(((ViewGroup) getView().getParent()).getId(), fragment);
                                        t.commit();
                                    }
                                } catch (Exception mye) {
                                    System.out.println("XML Pasing Excpetion = " + mye);
                                    Toast.makeText(getActivity(), "Invalid data", Toast.LENGTH_SHORT).show();
                                }


                            } else if (result.getHeaders().code() == 500) {
                                // Each non-200 status in this chain maps to its own message; codes
                                // not listed, such as 403 or 503, are dropped without any
                                // feedback.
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

    // function to populate the Zone
    private void populatingZone() {
        // Requests every zone; the JSON reply must hold a ZoneDetailsResult array whose objects
        // carry ZoneId and ZoneName, or getJSONArray and getString throw into the catch below.
        Ion.with(this)
                .load("POST", "https://erp.chennaicorporation.gov.in/pgr/external/mobileservice?serviceId=getZones")
                .setTimeout(50000)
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
                                String data = result.getResult();

                                try {
                                    JSONObject rootObject = new JSONObject(data);
                                    JSONArray zoneData = rootObject.getJSONArray("ZoneDetailsResult");
                                    // The lists are recreated on each successful reply, so a
                                    // repeated call replaces the zones rather than appending to
                                    // them.
                                    zoneDataList = new ArrayList<>();
                                    zoneIdList = new ArrayList<>();
                                    String id, name;
                                    for (int i = 0; i < zoneData.length(); i++) {
                                        JSONObject zoneObject = zoneData.getJSONObject(i);
                                        id = zoneObject.getString("ZoneId");
                                        name = zoneObject.getString("ZoneName");
                                        // Every uppercase N is removed wherever it occurs in the
                                        // name, e.g. 12N becomes 12, and that shortened name is
                                        // also what is later sent as ZONE.
                                        name = name.replace("N", "");
                                        zoneDataList.add(name);
                                        zoneIdList.add(id);
                                    }
                                    // Placeholders go in at index 0 of both lists after the loop,
                                    // shifting every real entry up by one so names and ids stay
                                    // aligned with spinner positions.
                                    zoneIdList.add(0, "1");
                                    zoneDataList.add(0, "Select the Zone");
                                    adapter = new MySpinnerAdapter(getActivity(),
                                            android.R.layout.simple_spinner_item, zoneDataList);
                                    zoneSpinner.setAdapter(adapter);

                                    // setAdapter makes the spinner report position 0 once, so the
                                    // placeholder check keeps that first call from triggering a
                                    // ward request.
                                    zoneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            if (!zoneDataList.get(position).equals("Select the Zone")) {
                                                zoneId = zoneIdList.get(position);
                                                zone = zoneDataList.get(position);
                                                // Clearing the ward forces a new ward choice for the
                                                // new zone before the submit check can pass.
                                                division = null;
                                                populatingDivision();
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });
                                } catch (JSONException e1) {
                                    // A malformed reply is only logged; the zone spinner then
                                    // keeps whatever adapter it had, which is none on the first
                                    // load.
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

    // Data popoulating spinner for Division

    private void populatingDivision() {
        // Requests the wards of the chosen zone, sending zoneId rather than the zone name as
        // Zoneid; the reply's DivisionDetailsResult array supplies DivisionId and DivisionName.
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
                                String data = result.getResult();

                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    JSONArray array = jsonObject.getJSONArray("DivisionDetailsResult");
                                    divisionDataList = new ArrayList<>();
                                    divisionIdList = new ArrayList<>();
                                    String id, name;
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object = array.getJSONObject(i);
                                        id = object.getString("DivisionId");
                                        name = object.getString("DivisionName");
                                        // Same removal of every uppercase N as for zone names, so
                                        // the shortened ward name is what is sent as DIV_CD.
                                        name = name.replace("N", "");
                                        divisionDataList.add(name);
                                        divisionIdList.add(id);
                                    }
                                    // Placeholder at index 0 of both lists keeps positions
                                    // aligned, as for zones.
                                    divisionIdList.add(0, "1");
                                    divisionDataList.add(0, "Select the Ward");
                                    adapter = new MySpinnerAdapter(getActivity(),
                                            android.R.layout.simple_spinner_item, divisionDataList);
                                    divisionSpinner.setAdapter(adapter);

                                    // The listener is replaced on each reply, so a selection
                                    // always reads the latest ward lists.
                                    divisionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            if (!divisionDataList.get(position).equals("Select the Ward")) {
                                                divisionId = divisionIdList.get(position);
                                                division = divisionDataList.get(position);
                                                // Each ward choice rebuilds the category spinner,
                                                // which shows its placeholder again while
                                                // categoryCode keeps any earlier choice.
                                                connectToCategoryCode();
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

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

    /**
     * Fills the category spinner from a fixed list with no network call; the chosen label is
     * mapped to a two-letter code that is sent as CATEGORY_CODE.
     */
    private void connectToCategoryCode() {
        categoryDataList = new ArrayList<>();
        categoryDataList.add("Select the Code");
        categoryDataList.add("Central Govt");
        categoryDataList.add("Individual");
        categoryDataList.add("Private Establishment");
        categoryDataList.add("State Govt");

        adapter = new MySpinnerAdapter(getActivity(),
                android.R.layout.simple_spinner_item, categoryDataList);
        categorySpinner.setAdapter(adapter);

        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0, reported once after setAdapter, is skipped so it cannot overwrite a
                // code; e.g. choosing Individual sets categoryCode to IN.
                if (!categoryDataList.get(position).equals("Select the Code")) {
                    if (categoryDataList.get(position).equals("Central Govt")) {
                        categoryCode = "CG";
                    } else if (categoryDataList.get(position).equals("Individual")) {
                        categoryCode = "IN";
                    } else if (categoryDataList.get(position).equals("Private Establishment")) {
                        categoryCode = "PE";
                    } else if (categoryDataList.get(position).equals("State Govt")) {
                        categoryCode = "SG";
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        // Commits an empty transaction with commitAllowingStateLoss, which does not throw even
        // after the activity has saved its state, and then runs the normal view teardown.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction t = fm.beginTransaction();
        t.commitAllowingStateLoss();
        super.onDestroyView();
    }
}
