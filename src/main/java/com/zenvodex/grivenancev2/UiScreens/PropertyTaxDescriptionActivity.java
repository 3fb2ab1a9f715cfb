/*
 * Shows one property's tax summary, taken from the fragment arguments, and lets the user go back,
 * go to payment, or fetch a breakdown by half year. onCreateView reads the arguments into string
 * fields through getBundleData and then sets up the views in initComponents, so the fields are
 * filled before any text is shown. The back and pay buttons replace this fragment in its parent
 * container with another fragment and put the transaction on the back stack. View details posts
 * the zone, division and bill number with Ion, parses the XML reply into CommonTaxModel rows, and
 * opens a detail fragment with those rows and the same arguments packed again.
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
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlPullParserException;

public class PropertyTaxDescriptionActivity extends Fragment {
    /**
     * The root view from the last onCreateView call, kept in a field; on a later call it is
     * detached from its old parent before a new view is inflated and assigned.
     */
    private View v;
    private TextView nameText, addressText, viewDetails, currentTaxText,
            currentTaxDueText, arrearTaxDueText, totalTaxDueText, pay, zd, dv, bn;
    /**
     * Values copied from the fragment arguments; a key missing from the bundle leaves its field
     * null, and with no bundle at all every one of them stays null.
     */
    private String name, address, currentTax, currentDue, arrearDue,
            totalDue, zone, division, billNo, subBillNo,propertyid;
    /**
     * Rows built from the latest view-details reply; a new list is made on each parse.
     */
    private List<CommonTaxModel> taxDataList;
    private ImageView backButton;

    /**
     * Shared by the back handler and the network callback; whichever runs last leaves its fragment
     * here.
     */
    Fragment fragment;
    /**
     * Serializable list under "halfyear" passed on unchanged to every fragment this one opens, so
     * the earlier screen can be rebuilt when the user returns.
     */
    ArrayList<AssesseInfo> halfYearDataList;

    private String backcheck;
    /**
     * Starts empty so the back button's equals checks still work when no arguments were given; its
     * value picks the screen that back returns to.
     */
    private String tax="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (v != null) {
            container = ((ViewGroup) v.getParent());

            if (container != null)

                container.removeView(v);
        }
        // Arguments must be read before initComponents, which copies the fields into the text
        // views; an InflateException is only logged, and v then keeps its earlier value, which is
        // null on the first call.
        try {
            v = inflater.inflate(R.layout.activity_property_tax_description, container, false);
            getBundleData();
            initComponents(v);
        } catch (InflateException r) {
            r.printStackTrace();
        }

        return v;
    }

    /**
     * getArguments returns null when setArguments was never called; in that case nothing is read
     * and tax keeps its empty default.
     */
    private void getBundleData() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            name = bundle.getString("name");
            address = bundle.getString("address");
            currentTax = bundle.getString("currentTax");
            currentDue = bundle.getString("currentDue");
            arrearDue = bundle.getString("arrearDue");
            totalDue = bundle.getString("totalDue");
            zone = bundle.getString("zone");
            division = bundle.getString("division");
            billNo = bundle.getString("oldbill");
            subBillNo = bundle.getString("subbill");
            tax = bundle.getString("tax");
            propertyid=bundle.getString("propertyid");
            // The unchecked cast expects the "halfyear" entry to be an ArrayList of AssesseInfo;
            // any other serializable type throws ClassCastException here.
            halfYearDataList = (ArrayList<AssesseInfo>) bundle.getSerializable("halfyear");

        }
    }

    /**
     * Must run after getBundleData: it looks up the views, attaches the click handlers and then
     * fills the summary text from the fields.
     */
    private void initComponents(View v) {
        nameText = (TextView) v.findViewById(R.id.name_value);
        addressText = (TextView) v.findViewById(R.id.address_value);
        viewDetails = (TextView) v.findViewById(R.id.view_details);
        currentTaxText = (TextView) v.findViewById(R.id.current_tax_value);
        currentTaxDueText = (TextView) v.findViewById(R.id.current_tax_due_value);
        arrearTaxDueText = (TextView) v.findViewById(R.id.arrear_due_value);
        totalTaxDueText = (TextView) v.findViewById(R.id.Total_due_value);
        pay = (TextView) v.findViewById(R.id.pay);
       backButton = (ImageView) v.findViewById(R.id.back_button);



        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // "taxlist" returns to TaxList with the saved half-year list, and "taxproperty"
                // returns to a new PropertyTaxActivity; any other value makes the button do
                // nothing.
                if(tax.equals("taxlist")){

                    Fragment fragment=new TaxList();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("halfyear", halfYearDataList);
                    fragment.setArguments(bundle);
                                FragmentManager manager = getActivity().getSupportFragmentManager();
                                FragmentTransaction transaction = manager.beginTransaction();
                                transaction.addToBackStack(null);
                                // The container id comes from this fragment's current parent view,
                                // so the new fragment takes the same slot; getView must be
                                // non-null when the click happens.
                                transaction.replace(((ViewGroup)(PropertyTaxDescriptionActivity.this.getView().getParent())).getId(), fragment);
                                transaction.commit();

                }
                else if (tax.equals("taxproperty")){
                    // The PropertyTaxActivity constructor declares XmlPullParserException; if it
                    // throws, the exception is only logged and the fragment field keeps whatever
                    // it held before.
                    try {
                        fragment = new PropertyTaxActivity();
                    } catch (XmlPullParserException e) {
                        e.printStackTrace();
                    }
                    if (fragment != null) {
                        FragmentManager manager = getActivity().getSupportFragmentManager();
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.addToBackStack(null);
                        transaction.replace(((ViewGroup)(PropertyTaxDescriptionActivity.this.getView().getParent())).getId(), fragment);
                        transaction.commit();


                    }
                }

            }
        });

        // Pay passes every summary value on to PaymentActivity; subbill is sent as the fixed
        // "000", not the subBillNo read from the arguments.
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    Fragment fragment=new PaymentActivity();
                    Bundle bundle = new Bundle();
                    bundle.putString("name", name);
                    bundle.putString("propertyid", propertyid);
                    bundle.putString("address", address);
                    bundle.putString("currentTax", currentTax);
                    bundle.putString("currentDue", currentDue);
                    bundle.putString("arrearDue", arrearDue);
                    bundle.putString("totalDue", totalDue);
                    bundle.putString("division", division);
                    bundle.putString("oldbill", billNo);
                    bundle.putString("zone", zone);
                    bundle.putString("subbill", "000");
                    bundle.putString("tax", tax);
                    bundle.putSerializable("halfyear", halfYearDataList);

                    fragment.setArguments(bundle);
                                FragmentManager manager = getActivity().getSupportFragmentManager();
                                FragmentTransaction transaction = manager.beginTransaction();
                                transaction.addToBackStack(null);
                                transaction.replace(((ViewGroup)(PropertyTaxDescriptionActivity.this.getView().getParent())).getId(), fragment);
                                transaction.commit();


            }
        });


        // Summary values are shown exactly as they were passed in, with no formatting.
        nameText.setText(name);
        addressText.setText(address);
        currentTaxText.setText(currentTax);
        currentTaxDueText.setText(currentDue);
        arrearTaxDueText.setText(arrearDue);
        totalTaxDueText.setText(totalDue);
        // Details are fetched only when asked for, and each tap sends a new request.
        viewDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               connectToPropertyTax();

            }
        });
    }



    /**
     * Sends a form-encoded POST with a 50 second timeout; Ion calls back with either an exception
     * or a response, and the handler branches on the HTTP status code.
     */
    private void connectToPropertyTax() {
        String url = "https://erp.chennaicorporation.gov.in/ptis/external/collectionservice?channelID=3&serviceId=GetArrears";
        Ion.with(PropertyTaxDescriptionActivity.this)
                .load("POST", url)
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("ZONE", zone)
                .setBodyParameter("DIV_CD", division)
                .setBodyParameter("OLD_BILL", billNo)
                .setBodyParameter("OLD_SUB", "000")
                .asString().withResponse().setCallback(new FutureCallback<Response<String>>() {
            @Override
            public void onCompleted(Exception e, Response<String> result) {
                // A transport failure is logged and shown to the user as a toast.
                if (e != null) {
                    e.printStackTrace();
                    if (PropertyTaxDescriptionActivity.this.getActivity() != null) {
                        Toast.makeText(PropertyTaxDescriptionActivity.this.getActivity(), "Connection Error", Toast.LENGTH_SHORT).show();
                    }
                } else if (result != null) {
                    // Only status 200 is parsed; 201, 400, 401, 404, 408 and 500 each show a
                    // toast, and any other code is dropped without notice.
                    if (result.getHeaders().code() == 200) {
                        String res = result.getResult();

                        try {
                            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                            // Reject DOCTYPE declarations where the parser supports it
                            try {
                                dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                            } catch (ParserConfigurationException ignored) {
                            }
                            DocumentBuilder dBuilder;
                            dBuilder = dbFactory.newDocumentBuilder();
                            InputSource iSource = new InputSource();
                            iSource.setCharacterStream(new StringReader(res));
                            // The whole response string is parsed into an in-memory DOM.
                            Document doc = dBuilder.parse(iSource);
                            doc.getDocumentElement().normalize();
                            NodeList resp = doc.getElementsByTagName("RESP");
                            // Reads the first text child of the first RESP element; if there is no
                            // RESP element, item(0) is null and the NullPointerException lands in
                            // the catch below as "Invalid Data".
                            String err = resp.item(0).getChildNodes().item(0).getNodeValue();
                            // An "Error" text shows a toast, and control still goes on to the
                            // lookups below.
                            if ("Error".equals(err)) {
                                Toast.makeText(PropertyTaxDescriptionActivity.this.getActivity(), "Invalid Data", Toast.LENGTH_SHORT).show();
                            }
                            Element rootTag = (Element) resp.item(0);
                            // name and st are searched anywhere under RESP, and only the first
                            // match of each is used.
                            NodeList names = rootTag.getElementsByTagName("name");
                            NodeList add = rootTag.getElementsByTagName("st");
                            String ownerName = names.item(0).getChildNodes().item(0).getNodeValue();
                            String ownerAddress = add.item(0).getChildNodes().item(0).getNodeValue();
                            NodeList halfYears = rootTag.getElementsByTagName("halfyear");
                            taxDataList = new ArrayList<CommonTaxModel>();
                            // Each halfyear element gives one CommonTaxModel from its hy, demand,
                            // arrears and coll children; for example, three halfyear elements give
                            // a list of three rows. A missing child tag throws and stops the
                            // screen switch.
                            for (int i = 0; i < halfYears.getLength(); i++) {
                                Element eElement = (Element) halfYears.item(i);
                                CommonTaxModel taxModel = new CommonTaxModel();
                                taxModel.setHalfYear(eElement.getElementsByTagName("hy").item(0).getChildNodes().item(0).getNodeValue());
                                taxModel.setDemand(eElement.getElementsByTagName("demand").item(0).getChildNodes().item(0).getNodeValue());
                                taxModel.setArrears(eElement.getElementsByTagName("arrears").item(0).getChildNodes().item(0).getNodeValue());
                                taxModel.setCollection(eElement.getElementsByTagName("coll").item(0).getChildNodes().item(0).getNodeValue());
                                taxDataList.add(taxModel);
                            }
                            // The owner name and address come from the reply rather than from the
                            // arguments; the other values are sent on unchanged so the detail
                            // screen can navigate back.
                            fragment = new PropertyTaxDetailActivity(PropertyTaxDescriptionActivity.this.getActivity(), taxDataList);
                            Bundle bundle = new Bundle();
                            bundle.putString("name", ownerName);
                            bundle.putString("address", ownerAddress);
                            bundle.putString("zone", zone);
                            bundle.putString("division", division);
                            bundle.putString("oldbill", billNo);
                            bundle.putString("subbill", "000");
                            bundle.putString("currentTax", currentTax);
                            bundle.putString("currentDue", currentDue);
                            bundle.putString("arrearDue", arrearDue);
                            bundle.putString("totalDue", totalDue);
                            bundle.putString("propertyid",propertyid);
                            bundle.putString("tax", tax);
                            bundle.putSerializable("halfyear", halfYearDataList);
                            fragment.setArguments(bundle);

                            if (fragment != null) {
                                FragmentManager manager = getActivity().getSupportFragmentManager();
                                FragmentTransaction mTransaction= manager.beginTransaction();
                                mTransaction.addToBackStack(null);
                                // If the fragment has been detached when the reply arrives,
                                // getActivity or getView returns null and the exception falls into
                                // the catch below, whose toast is skipped when there is no
                                // activity.
                                mTransaction.replace(((ViewGroup)(PropertyTaxDescriptionActivity.this.getView().getParent())).getId(), fragment);
                                mTransaction.commit();
                            }


                        } catch (Exception ex) {
                            // Any exception from parsing or the screen switch, including failed
                            // lookups, is printed and reported to the user as "Invalid Data".
                            System.out.println("XML Pasing Excpetion = " + ex);
                            if (PropertyTaxDescriptionActivity.this.getActivity() != null) {
                                Toast.makeText(PropertyTaxDescriptionActivity.this.getActivity(), "Invalid Data", Toast.LENGTH_SHORT).show();
                            }
                        }

                    } else if (result.getHeaders().code() == 500) {
                        Toast.makeText(PropertyTaxDescriptionActivity.this.getActivity(), "Server Id Error", Toast.LENGTH_SHORT).show();
                    } else if (result.getHeaders().code() == 400) {
                        Toast.makeText(PropertyTaxDescriptionActivity.this.getActivity(), "Connection Validation Error", Toast.LENGTH_SHORT).show();
                    } else if (result.getHeaders().code() == 404) {
                        Toast.makeText(PropertyTaxDescriptionActivity.this.getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();
                    } else if (result.getHeaders().code() == 401) {
                        Toast.makeText(PropertyTaxDescriptionActivity.this.getActivity(), "Unauthorised Person", Toast.LENGTH_SHORT).show();
                    } else if (result.getHeaders().code() == 201) {
                        Toast.makeText(PropertyTaxDescriptionActivity.this.getActivity(), "Connection Error", Toast.LENGTH_SHORT).show();
                    } else if (result.getHeaders().code() == 408) {
                        Toast.makeText(PropertyTaxDescriptionActivity.this.getActivity(), "Time out Error", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


    }

    @Override
    public void onDestroyView() {
        // The fragment manager keeps this fragment and its back stack state.
        super.onDestroyView();
    }


}
