/*
 * Shows a list of receipt bill IDs for one property-tax, professional-tax or trade-licence
 * account, fetched from a municipal collection service. onCreateView inflates the layout, copies
 * the fragment arguments into fields with getBundleData and binds the views in initComponents. It
 * then starts one of the POST requests, chosen by the "flag" argument. Each request callback
 * parses the XML reply and collects the text of every BILLID under the first RESP element into
 * receiptDataList. That list and a reference string go to a CommonReceiptAdapter on the list view,
 * and failures go through showRequestError or a status toast. The back button rebuilds the
 * matching description screen from the stored display values.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zenvodex.grivenancev2.Adapter.CommonReceiptAdapter;
import com.zenvodex.grivenancev2.Helper.ButtonClickListener;
import com.zenvodex.grivenancev2.R;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.koushikdutta.ion.builder.Builders;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;


/**
 * The request callbacks and the back button read the argument fields later, so they see whatever
 * values the last getBundleData call stored.
 */
public class ReceiptDetailActivity extends Fragment{

    private View v;
    private ImageView backButton;
    private ListView mListView;
    /**
     * A new list is created on each successful parse, so IDs from an earlier reply are never
     * appended to.
     */
    private List<String> receiptDataList;
    private String zone;
    private String division;
    private String oldBill;
    /**
     * This may arrive as the text "null" or as an empty string; connectToReceipt turns either into
     * "000" before it builds the reference.
     */
    private String subBill;
    /**
     * This value selects both the request started in onCreateView and the screen the back button
     * opens. Only "property", "professional" and "trade" are acted on.
     */
    private String flagValue;
    private String categoryCode;
    private String uniqueCode;
    private CommonReceiptAdapter adapter;
    private String currentTax;
    private String currentDue;
    private String arrearDue;
    private String totalDue;
    private String name;
    private String address;
    private String licenceNo;
    private String licenceId;
    private ProgressBar mProgressBar;
    private LinearLayout progressLayout;
    private boolean flag;
    /**
     * This is the adapter currently set on mListView; each successful reply replaces it with a new
     * instance.
     */
    private CommonReceiptAdapter receiptAdapter;

    /**
     * The constructor is empty; all inputs come through the arguments Bundle read in
     * getBundleData.
     */
    public ReceiptDetailActivity() {
    }

    /**
     * The order of steps matters. getBundleData must fill zone, division and the other fields
     * before the request methods read them, and initComponents must bind mProgressBar and
     * progressLayout before those methods change their visibility.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Detach a previously created view from its old parent before it is reused
        if (v != null) {
            // The old parent is held apart from container, so the inflate below keeps its root
            // for layout params.
            ViewGroup oldParent = (ViewGroup) v.getParent();
            if (oldParent != null) {
                oldParent.removeView(v);
            }
        }
        try {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            v = inflater.inflate(R.layout.activity_receipt_detail, container, false);
            getBundleData();
            initComponents(v);

            // A flag other than the three handled values starts no request, so the list stays
            // empty.
            if(flagValue.equals("property")){
                connectToReceipt();
            }else if(flagValue.equals("professional")){
                connectToReceiptProfessional();
            }else if(flagValue.equals("trade")){
                connectToReceiptTrade();
            }

        } catch (InflateException e) {
            // If inflation fails, v keeps its earlier value, which may be null, and that value is
            // what gets returned.
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Requests the receipts for a trade licence, with licenceNo as the only form field. The reply
     * is parsed the same way as on the other paths, and licenceId, not a composed string, becomes
     * the reference passed to the adapter.
     */
    private void connectToReceiptTrade() {
        mProgressBar.setVisibility(View.VISIBLE);
        // The 50000 ms timeout gives the request up to 50 seconds before the callback receives an
        // exception, and that exception takes the connection-error branch.
        Builders.Any.U body = Ion.with(this)
                .load("POST", "https://erp.municipal.example/egtradelicense/external/collectionservice?channelID=3&serviceId=getRcpts")
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("LICENSE_NUMBER", licenceNo);

        body.asString().withResponse().setCallback(new FutureCallback<Response<String>>() {
            @Override
            public void onCompleted(Exception e, Response<String> result) {

                // A transport error is printed, the progress views are hidden and a toast is
                // shown.
                if (e != null) {
                    e.printStackTrace();
                    showRequestError("Connection Error");
                }
                else if (result != null) {
                    // Only status 200 is parsed. Each branch below shows a fixed toast for one
                    // other status code, and a code not listed produces no message.
                    if (result.getHeaders().code() == 200) {
                        String resultString = result.getResult();
                        try {

                            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                            // Entity references in the reply stay as reference nodes instead of
                            // being replaced by their text.
                            dbf.setExpandEntityReferences(false);
                            DocumentBuilder db = dbf.newDocumentBuilder();
                            InputSource is = new InputSource();
                            is.setCharacterStream(new StringReader(resultString));
                            Document doc = db.parse(is);
                            // normalize merges adjacent text nodes, so the first child of each
                            // BILLID read below holds its full text rather than a piece of it.
                            doc.getDocumentElement().normalize();
                            // Only the first RESP element is used. If the reply has none, element
                            // is null, the next call throws, and the catch below reports "No Data
                            // Found".
                            Element element = (Element) doc.getElementsByTagName("RESP").item(0);

                            NodeList nodeList = element.getElementsByTagName("BILLID");

                            receiptDataList = new ArrayList<>();

                            for (int i = 0; i < nodeList.getLength(); i++) {

                                Node node = nodeList.item(i);
                                // The first child node of the BILLID is taken as its text. An
                                // empty BILLID has no child, so item(0) is null and the exception
                                // that follows also goes to the catch. For example, two BILLID
                                // elements holding A and B give the list [A, B].
                                String refNo = node.getChildNodes().item(0).getNodeValue();
                                receiptDataList.add(refNo);

                            }

                            // With zero IDs no adapter is set; the progress views are hidden and
                            // a toast is shown.
                            if(receiptDataList.size() != 0) {
                                mProgressBar.setVisibility(View.GONE);
                                progressLayout.setVisibility(View.GONE);
                                // licenceId is the reference here and the last argument is null.
                                // The professional path passes true, and the property path uses
                                // the four-argument constructor. The click listener does nothing.
                                receiptAdapter = new CommonReceiptAdapter(getActivity(), receiptDataList, licenceId, new ButtonClickListener() {
                                    @Override
                                    public void onBtnClick(int pos) {

                                    }
                                }, null);
                                mListView.setAdapter(receiptAdapter);
                            } else {
                                showRequestError("No Data Found");
                            }

                        }
                        catch(Exception ex){
                            // Any parsing or lookup exception is printed and then reported to the
                            // user as "No Data Found".
                            System.out.println("XML Pasing Excpetion = " + ex);
                            showRequestError("No Data Found");
                        }
                    } else if (result.getHeaders().code() == 500) {
                        // These toasts call Toast directly rather than showRequestError, so the
                        // progress views keep their current visibility.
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
     * Requests the professional-tax receipts, with zone, division, category code and unique ID as
     * form fields. This path does not check whether the list is empty. A reply with no BILLID
     * elements therefore still hides the progress views and sets an adapter with zero rows.
     */
    private void connectToReceiptProfessional() {

        // Only the progress bar is made visible here, not progressLayout; success and error both
        // hide the two views again.
        mProgressBar.setVisibility(View.VISIBLE);
        Builders.Any.U body = Ion.with(this)
                .load("POST", "https://erp.municipal.example/egproftax/external/collectionservice?channelID=3&serviceId=getRcpts")
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("ZONE", zone)
                .setBodyParameter("DIV_CD", division)
                .setBodyParameter("CATEGORY_CODE", categoryCode)
                .setBodyParameter("UNIQUE_ID", uniqueCode);

        body.asString().withResponse().setCallback(new FutureCallback<Response<String>>() {
            @Override
            public void onCompleted(Exception e, Response<String> result) {

                if (e != null) {
                    e.printStackTrace();
                    showRequestError("Connection Error");
                }
                else if (result != null) {
                    if (result.getHeaders().code() == 200) {
                        String resultString = result.getResult();
                        try {
                            // The adapter gets a reference made of four values joined with dashes.
                            // For example, zone "2", division "15", category "XY" and unique ID
                            // "0042" give "2-15-XY-0042".
                            String ref = zone +"-"+division+"-"+ categoryCode +"-"+ uniqueCode;

                            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                            dbf.setExpandEntityReferences(false);
                            DocumentBuilder db = dbf.newDocumentBuilder();
                            InputSource is = new InputSource();
                            is.setCharacterStream(new StringReader(resultString));
                            Document doc = db.parse(is);
                            doc.getDocumentElement().normalize();
                            Element element = (Element) doc.getElementsByTagName("RESP").item(0);

                            NodeList nodeList = element.getElementsByTagName("BILLID");

                            receiptDataList = new ArrayList<>();

                            for (int i = 0; i < nodeList.getLength(); i++) {

                                Node node = nodeList.item(i);
                                String refNo = node.getChildNodes().item(0).getNodeValue();
                                receiptDataList.add(refNo);

                            }

                            if(receiptDataList != null) {
                                mProgressBar.setVisibility(View.GONE);
                                progressLayout.setVisibility(View.GONE);
                                // Passes true as the fifth argument, where the trade path passes
                                // null.
                                receiptAdapter = new CommonReceiptAdapter(getActivity(), receiptDataList, ref, new ButtonClickListener() {
                                    @Override
                                    public void onBtnClick(int pos) {

                                    }
                                }, true);
                                mListView.setAdapter(receiptAdapter);
                            }

                        }
                        catch(Exception ex){
                            System.out.println("XML Pasing Excpetion = " + ex);
                            showRequestError("No Data Found");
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
     * Copies the argument strings into fields. Without an arguments Bundle every field stays null,
     * and a missing key also yields null. Some keys are lower case ("oldbill", "subbill",
     * "categorycode", "uniquecode"), so callers must use the same spelling.
     */
    private void getBundleData() {
        Bundle bundle = getArguments();
        if(bundle != null){
            name = bundle.getString("name");
            address = bundle.getString("address");
            zone = bundle.getString("zone");
            division = bundle.getString("division");
            oldBill = bundle.getString("oldbill");
            subBill = bundle.getString("subbill");
            currentTax = bundle.getString("currentTax");
            currentDue = bundle.getString("currentDue");
            arrearDue = bundle.getString("arrearDue");
            totalDue = bundle.getString("totalDue");
            flagValue = bundle.getString("flag");
            categoryCode = bundle.getString("categorycode");
            uniqueCode = bundle.getString("uniquecode");
            licenceNo = bundle.getString("licenceNo");
            licenceId = bundle.getString("licenceId");
        }
    }


    private void connectToProfessionalReceipt() {

        mProgressBar.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        Builders.Any.U body = Ion.with(this)
                .load("POST", "https://erp.municipal.example/egproftax/external/collectionservice?channelID=3&serviceId=getRcpts")
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("ZONE", "11")
                .setBodyParameter("DIV_CD", "151")
                .setBodyParameter("CATEGORY_CODE", "IN")
                .setBodyParameter("UNIQUE_ID", "01254");

        body.asString().withResponse().setCallback(new FutureCallback<Response<String>>() {
            @Override
            public void onCompleted(Exception e, Response<String> result) {

                if (e != null) {
                    e.printStackTrace();
                }
                else if (result != null) {
                    if (result.getHeaders().code() == 200) {
                        String resultString = result.getResult();
                        try {

                            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                            dbf.setExpandEntityReferences(false);
                            DocumentBuilder db = dbf.newDocumentBuilder();
                            InputSource is = new InputSource();
                            is.setCharacterStream(new StringReader(resultString));
                            Document doc = db.parse(is);
                            doc.getDocumentElement().normalize();
                            Element element = (Element) doc.getElementsByTagName("RESP").item(0);

                            NodeList nodeList = element.getElementsByTagName("BILLID");

                            receiptDataList = new ArrayList<>();

                            for (int i = 0; i < nodeList.getLength(); i++) {

                                Node node = nodeList.item(i);
                                String refNo = node.getChildNodes().item(0).getNodeValue();
                                receiptDataList.add(refNo);

                            }

                        }
                        catch(Exception ex){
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
     * Requests the property-tax receipts for a zone, division and old bill number on channel 4,
     * where the other paths use channel 3. On success it lists the returned BILLIDs with a
     * reference built from zone, division, old bill and sub bill.
     */
    private void connectToReceipt() {

        // Shows both progress views; a successful reply or showRequestError hides them again.
        mProgressBar.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.VISIBLE);
        Builders.Any.U body = Ion.with(this)
                .load("POST", "https://erp.municipal.example/ptis/external/collectionservice?channelID=4&serviceId=getRcpts")
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("ZONE", zone)
                .setBodyParameter("DIV_CD", division)
                .setBodyParameter("OLD_BILL", oldBill)
                .setBodyParameter("OLD_SUB", "000");

                body.asString().withResponse().setCallback(new FutureCallback<Response<String>>() {
            @Override
            public void onCompleted(Exception e, Response<String> result) {

                if (e != null) {
                    e.printStackTrace();
                    showRequestError("Connection Error");
                }
                else if (result != null) {
                    if (result.getHeaders().code() == 200) {
                        String resultString = result.getResult();
                        try {

                            // A sub bill given as the text "null" or as an empty string becomes
                            // "000". The field itself is changed, so later reads also see "000".
                            // If subBill is null, equals throws and the catch reports "No Data
                            // Found".
                            if (subBill.equals("null") || subBill.isEmpty()) {
                                subBill = "000";
                            }

                            // For example, zone "2", division "15", oldBill "1234" and an empty
                            // subBill give the reference "2-15-1234-000".
                            String ref = zone +"-"+division+"-"+oldBill+"-"+subBill;

                            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                            dbf.setExpandEntityReferences(false);
                            DocumentBuilder db = dbf.newDocumentBuilder();
                            InputSource is = new InputSource();
                            is.setCharacterStream(new StringReader(resultString));
                            Document doc = db.parse(is);
                            doc.getDocumentElement().normalize();
                            Element element = (Element) doc.getElementsByTagName("RESP").item(0);

                            NodeList nodeList = element.getElementsByTagName("BILLID");

                            receiptDataList = new ArrayList<>();

                            for (int i = 0; i < nodeList.getLength(); i++) {

                                Node node = nodeList.item(i);
                                String refNo = node.getChildNodes().item(0).getNodeValue();
                                receiptDataList.add(refNo);

                            }

                            if(receiptDataList != null) {
                                mProgressBar.setVisibility(View.GONE);
                                progressLayout.setVisibility(View.GONE);
                                // Uses the four-argument constructor, unlike the professional and
                                // trade paths.
                                receiptAdapter = new CommonReceiptAdapter(getActivity(), receiptDataList, ref, new ButtonClickListener() {
                                    @Override
                                    public void onBtnClick(int pos) {

                                    }
                                });
                                mListView.setAdapter(receiptAdapter);
                            }

                        }
                        catch(Exception ex){
                            System.out.println("XML Pasing Excpetion = " + ex);
                            showRequestError("No Data Found");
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
     * This is the shared failure path for the request callbacks. It hides both progress views
     * before showing the message, so the screen does not stay in its loading state.
     */
    private void showRequestError(String message) {
        mProgressBar.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Binds the views by id from the newly inflated root and sets the back-button handler. It must
     * run before any request method, because those methods use mProgressBar and progressLayout.
     */
    private void initComponents(View v) {
        backButton = (ImageView) v.findViewById(R.id.back_button);
        mListView = (ListView) v.findViewById(R.id.list_view);
        mProgressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
        progressLayout = (LinearLayout) v.findViewById(R.id.progress_layout);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // flagValue is read when the button is clicked, so it holds the value last stored
                // by getBundleData.
                if(flagValue.equals("property")) {
                    Fragment fragment = new PropertyTaxDescriptionActivity();
                    // Only the display values are forwarded: name, address and the four tax
                    // amounts. The lookup keys such as zone or licenceNo are not passed on.
                    Bundle bundle = new Bundle();
                    bundle.putString("name", name);
                    bundle.putString("address", address);
                    bundle.putString("currentTax", currentTax);
                    bundle.putString("currentDue", currentDue);
                    bundle.putString("arrearDue", arrearDue);
                    bundle.putString("totalDue", totalDue);
                    fragment.setArguments(bundle);
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.addToBackStack(null);
                    // Replaces whatever fragment occupies the container holding this fragment's
                    // view, which is found through the id of the view's parent. addToBackStack
                    // lets back navigation return to this receipt list.
                    ft.replace(((ViewGroup)getView().getParent()).getId(), fragment);
                    ft.commit();
                }else if(flagValue.equals("professional")){
                    Fragment fragment = new ProfessionalDescriptionScreen();
                    Bundle bundle = new Bundle();
                    bundle.putString("name", name);
                    bundle.putString("address", address);
                    bundle.putString("currentTax", currentTax);
                    bundle.putString("currentDue", currentDue);
                    bundle.putString("arrearDue", arrearDue);
                    bundle.putString("totalDue", totalDue);
                    fragment.setArguments(bundle);
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.addToBackStack(null);
                    ft.replace(((ViewGroup)getView().getParent()).getId(), fragment);
                    ft.commit();
                }else if(flagValue.equals("trade")){
                    Fragment fragment = new TradeLicenceDescriptionScreen();
                    Bundle bundle = new Bundle();
                    bundle.putString("name", name);
                    bundle.putString("address", address);
                    bundle.putString("currentTax", currentTax);
                    bundle.putString("currentDue", currentDue);
                    bundle.putString("arrearDue", arrearDue);
                    bundle.putString("totalDue", totalDue);
                    fragment.setArguments(bundle);
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.addToBackStack(null);
                    ft.replace(((ViewGroup)getView().getParent()).getId(), fragment);
                    ft.commit();
                }

            }
        });

    }

}
