/*
 * Shows one company tax record passed in through fragment arguments and sends the user on from it
 * to other screens. onCreateView inflates the layout, getBundleData copies the argument strings
 * and the serialized half-year list into fields, and initComponents writes those fields into text
 * views and wires three click handlers. Back returns to a list or search screen chosen by the tax
 * string, pay opens a web screen for the record id, and view details posts zone, division and bill
 * number to a remote service, parses the XML reply and opens a detail screen. Each navigation
 * replaces this fragment inside its parent view's container and adds the change to the back stack.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvodex.grivenancev2.Model.AssesseInfo;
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

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlPullParserException;

public class CompanyTaxDescriptionActivity extends Fragment {
    private TextView nameText, addressText, currentTaxDueText, currentTaxText, arrearTaxDueText, totalTaxDueText, bn, dv, zd, viewDetails, pay;
    private View rootView;
    /**
     * Holds the screen created by the cotax back path or by the detail navigation; it is a field,
     * so it keeps the last screen created across clicks.
     */
    Fragment fragment;
    private ImageView backButton;
    /**
     * Filled only by getBundleData; when no arguments exist they all stay null and setText then
     * shows empty text.
     */
    private String name, address, currentTax, currentDue, arrearDue, totalDue, zone, division, billNo, subBillNo;
    private List<CommonTaxModel> taxDataList;
    /**
     * Half-year list received under "halfyear" and passed on to the list, pay and detail screens.
     */
    ArrayList<AssesseInfo> halfYearDataList;
    /**
     * Chooses the back destination: "cotaxlist" or "cotax"; any other value makes the back click
     * do nothing.
     */
    private String tax;
    /**
     * Record id that becomes the ctnno query parameter of the pay URL and is passed on to the
     * detail screen.
     */
    private String propertyid;
    private String backcheck;

    public CompanyTaxDescriptionActivity() {
        // Starts as an empty string so the equals checks in the back handler run even when no
        // arguments were given.
        this.tax = "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Detach a previously created view from its old parent before inflating again
        if (rootView != null) {
            container = (ViewGroup) rootView.getParent();
            if (container != null)
                container.removeView(rootView);
        }
        try {
            // Inflated with attachToRoot false because the fragment manager adds the returned view
            // itself. getBundleData must run before initComponents, which writes the fields into
            // the views.
            rootView = inflater.inflate(R.layout.activity_company_tax_description, container, false);
            getBundleData();
            initComponents(rootView);
        } catch (InflateException e) {
            // An inflation failure is only logged; rootView keeps its earlier value, null on first
            // creation, and that is what gets returned.
            e.printStackTrace();
        }
        return rootView;
    }

    private void getBundleData() {

        Bundle bundle = getArguments();
        // Without arguments every field stays null and tax stays empty.
        if (bundle == null) {

        } else {
            name = bundle.getString("name");
            address = bundle.getString("address");

            currentTax = bundle.getString("currentTax");
            currentDue = bundle.getString("currentDue");
            arrearDue = bundle.getString("arrearDue");
            totalDue = bundle.getString("totalDue");
            zone = bundle.getString("zone");
            division = bundle.getString("division");
            // The "oldbill" value becomes the UNIQUE_ID body parameter of the arrears request.
            billNo = bundle.getString("oldbill");
            subBillNo = bundle.getString("subbill");
            tax = bundle.getString("tax");
            propertyid = bundle.getString("propertyid");
            // Unchecked cast of the serialized list; a value of another type fails here with a
            // ClassCastException.
            halfYearDataList = (ArrayList<AssesseInfo>) bundle.getSerializable("halfyear");
        }
    }

    private void initComponents(View rootView) {
        nameText = (TextView) rootView.findViewById(R.id.name_value);
        addressText = (TextView) rootView.findViewById(R.id.address_value);
        viewDetails = (TextView) rootView.findViewById(R.id.view_details);
        currentTaxText = (TextView) rootView.findViewById(R.id.current_tax_value);
        currentTaxDueText = (TextView) rootView.findViewById(R.id.current_tax_due_value);
        arrearTaxDueText = (TextView) rootView.findViewById(R.id.arrear_due_value);
        totalTaxDueText = (TextView) rootView.findViewById(R.id.Total_due_value);
        backButton = (ImageView) rootView.findViewById(R.id.back_button);
        pay = (TextView) rootView.findViewById(R.id.pay);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tax.equals("cotaxlist")) {
                    // Returning to the list hands back the same half-year list so the list can be
                    // rebuilt from it.
                    Fragment fragment = new CompanyTaxList();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("halfyear", halfYearDataList);
                    fragment.setArguments(bundle);

                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.addToBackStack(null);
                    // The parent of this fragment's view is its container, and that container's id
                    // tells replace where the new fragment goes.
                    View view = (View) CompanyTaxDescriptionActivity.this.getView().getParent();
                    fragmentTransaction.replace(view.getId(), fragment);
                    fragmentTransaction.commit();
                } else if (tax.equals("cotax")) {

                    // CompanyTaxActivity's constructor declares XmlPullParserException; on failure
                    // it is logged and fragment keeps whatever it held before.
                    try {
                        fragment = new CompanyTaxActivity();
                    } catch (XmlPullParserException e) {
                        e.printStackTrace();
                    }
                    if (fragment != null) {

                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.addToBackStack(null);

                        View view = (View) CompanyTaxDescriptionActivity.this.getView().getParent();

                        fragmentTransaction.replace(view.getId(), fragment);
                        fragmentTransaction.commit();
                    }
                }
            }
        });
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record id is joined into the query as ctnno; isSingleInstallment is fixed to
                // no.
                String url = "https://erp.city-portal.example/egcompanytax/citizen/mobile/searchCompany!viewCollectTax.action?ctnno=" + propertyid + "&isSingleInstallment=no";

                Fragment fragment = new WebActivityCompanynew();
                Bundle mBundle = new Bundle();
                mBundle.putString("url", url);
                mBundle.putString("tax", tax);
                mBundle.putSerializable("halfyear", halfYearDataList);

                fragment.setArguments(mBundle);

                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.addToBackStack(null);

                View view = (View) CompanyTaxDescriptionActivity.this.getView().getParent();

                fragmentTransaction.replace(view.getId(), fragment);
                fragmentTransaction.commit();
            }
        });
        // Null fields show as empty text; the views are filled after the listeners are set.
        nameText.setText(name);
        addressText.setText(address);
        currentTaxText.setText(currentTax);
        currentTaxDueText.setText(currentDue);
        arrearTaxDueText.setText(arrearDue);
        totalTaxDueText.setText(totalDue);
        viewDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connectToPropertyTax();
            }
        });
    }

    private void connectToPropertyTax() {
        String url = "https://erp.city-portal.example/egcompanytax/external/collectionservice?channelID=3&serviceId=GetArrears";
        // The POST sends zone, division and bill number as form fields and waits up to 50000 ms;
        // the reply is read as one string together with its status.
        Ion.with(this)
                .load("POST", url)
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("ZONE", zone)
                .setBodyParameter("DIV_CD", division)
                .setBodyParameter("UNIQUE_ID", billNo)

                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        // A network failure or the 50000 ms (50 s) timeout is logged and shown
                        // as a toast.
                        if (e != null) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "Connection Error", Toast.LENGTH_SHORT).show();
                        } else {
                            // A null result with no exception produces no message.
                            if (result != null) {
                                // Only status 200 is parsed; 500, 400, 404, 401, 201 and 408 each
                                // show their own toast, and any other code shows nothing.
                                if (result.getHeaders().code() == 200) {
                                    String response = result.getResult();
                                    try {
                                        DocumentBuilderFactory dbf
                                                = DocumentBuilderFactory.newInstance();
                                        // Entity references in the reply are left unexpanded while
                                        // parsing.
                                        dbf.setExpandEntityReferences(false);

                                        DocumentBuilder db = dbf.newDocumentBuilder();
                                        InputSource is = new InputSource();
                                        is.setCharacterStream(new StringReader(response));
                                        Document doc = db.parse(is);

                                        // normalize merges adjacent text nodes, so item(0) of an
                                        // element's children below holds its whole text.
                                        doc.getDocumentElement().normalize();

                                        NodeList nodeList;


                                        nodeList = doc.getElementsByTagName("RESP");
                                        // Reads the first text child of the first RESP element; if
                                        // RESP is missing, item(0) is null and the exception falls
                                        // to the catch below, which shows "Invalid Data".
                                        String error = nodeList.item(0).getChildNodes().item(0).getNodeValue();

                                        // The toast for "Error" does not stop processing; the
                                        // lookups below still run on the same RESP element.
                                        if ("Error".equals(error)) {

                                            Toast.makeText(getActivity(), "Invalid Data", Toast.LENGTH_SHORT).show();
                                        }

                                        // Name and street come from the first name and st elements
                                        // inside RESP; st is passed on as the address.
                                        Element element = (Element) nodeList.item(0);
                                        NodeList nodeList1 = element.getElementsByTagName("name");
                                        NodeList nodeList2 = element.getElementsByTagName("st");

                                        String name = nodeList1.item(0).getChildNodes().item(0).getNodeValue();
                                        String addresses = nodeList2.item(0).getChildNodes().item(0).getNodeValue();

                                        NodeList nodeList3 = element.getElementsByTagName("halfyear");
                                        taxDataList = new ArrayList<>();

                                        // Builds one CommonTaxModel per halfyear element in
                                        // document order, from its hy, demand, arrears and coll
                                        // children. Example: a reply with two halfyear elements
                                        // gives a two-entry taxDataList; if one lacks coll, the
                                        // lookup throws and no screen opens.
                                        for (int i = 0; i < nodeList3.getLength(); i++) {

                                            Element element1 = (Element) nodeList3.item(i);

                                            CommonTaxModel commonTaxModel = new CommonTaxModel();

                                            commonTaxModel.setHalfYear(element1.getElementsByTagName("hy").item(0).getChildNodes().item(0).getNodeValue());
                                            commonTaxModel.setDemand(element1.getElementsByTagName("demand").item(0).getChildNodes().item(0).getNodeValue());
                                            commonTaxModel.setArrears(element1.getElementsByTagName("arrears").item(0).getChildNodes().item(0).getNodeValue());
                                            commonTaxModel.setCollection(element1.getElementsByTagName("coll").item(0).getChildNodes().item(0).getNodeValue());

                                            taxDataList.add(commonTaxModel);

                                        }

                                        // The detail screen gets the parsed rows through its
                                        // constructor and everything else through its arguments.
                                        fragment = new CompanyTaxDetailActivity(getActivity(), taxDataList);

                                        Bundle mBundle = new Bundle();

                                        mBundle.putString("name", name);
                                        mBundle.putString("address", addresses);
                                        mBundle.putString("zone", zone);
                                        mBundle.putString("division", division);
                                        mBundle.putString("oldbill", billNo);
                                        // The sub bill passed on is the fixed "000", while zone,
                                        // division and bill number are the values sent in the
                                        // request.
                                        mBundle.putString("subbill", "000");
                                        // The amounts passed on are the ones this screen received,
                                        // not values from the reply.
                                        mBundle.putString("currentTax", currentTax);
                                        mBundle.putString("currentDue", currentDue);
                                        mBundle.putString("arrearDue", arrearDue);
                                        mBundle.putString("totalDue", totalDue);
                                        mBundle.putString("propertyid", propertyid);
                                        mBundle.putString("tax", tax);
                                        mBundle.putSerializable("halfyear", halfYearDataList);

                                        fragment.setArguments(mBundle);

                                        if (fragment != null) {

                                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                            fragmentTransaction.addToBackStack(null);

                                            View view = (View) CompanyTaxDescriptionActivity.this.getView().getParent();

                                            fragmentTransaction.replace(view.getId(), fragment);
                                            fragmentTransaction.commit();
                                        }

                                    } catch (Exception ex) {
                                        // Any parse or lookup failure lands here and is printed.
                                        System.out.println("XML Pasing Excpetion = " + ex);
                                        // getActivity is null once the fragment is detached, so
                                        // the toast is shown only while it is attached.
                                        if (getActivity() != null) {
                                            Toast.makeText(getActivity(), "Invalid Data", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                } else if (result.getHeaders().code() == 500) {
                                    // The remaining status codes each map to a fixed message.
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
                            } else {


                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Removes this fragment when its view is destroyed, skipped when it is no longer attached
        // to an activity.
        if (getActivity() != null) {
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            // commitAllowingStateLoss does not throw if the activity has already saved its state,
            // at the cost of that removal not being saved.
            ft.remove(this).commitAllowingStateLoss();
        }
        super.onDestroyView();
    }
}
