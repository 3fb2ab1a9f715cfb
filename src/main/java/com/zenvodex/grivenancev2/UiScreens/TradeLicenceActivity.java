/*
 * Looks up trade licence arrears for a number the user types in and opens a detail screen with the
 * result. Submit posts the number as a form field to a remote collection service. The callback
 * parses the XML reply into the holder's name and address, the trade name and address, the licence
 * id, and one CommonTaxModel per yearly entry. These values are bundled as arguments for
 * TradeLicenceDetailActivity, which replaces this fragment with a back stack entry, while error
 * statuses and parse failures end in a toast instead.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenvodex.grivenancev2.Helper.NullUtility;
import com.zenvodex.grivenancev2.Model.CommonTaxModel;
import com.zenvodex.grivenancev2.R;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import java.io.Serializable;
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

public class TradeLicenceActivity extends Fragment {

    private EditText licenceEditText;
    private Button submitButton;
    private View v;
    private ImageView backButton;
    private List<CommonTaxModel> taxDataList;
    private String licenceNo, zone, division;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view kept from an earlier creation is first removed from its old parent, and that
        // parent is used as the container when a fresh view is inflated.
        if (v != null) {
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null)
                parent.removeView(v);
            container = parent;
        }
        try {
            v = inflater.inflate(R.layout.activity_trade_licence, container, false);
            initComponents(v);
        } catch (InflateException e) {
            e.printStackTrace();
        }
        return v;
    }

    private void initComponents(View view) {
        licenceEditText = view.findViewById(R.id.licence_edit);
        submitButton = view.findViewById(R.id.submit_button);
        backButton = view.findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The home screen is added with a back stack entry, so pressing back from it
                // returns to this form.
                HomeFragment registerPropertyActivity = new HomeFragment();
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.addToBackStack(null);
                ft.replace(((ViewGroup) (getView().getParent())).getId(), registerPropertyActivity);
                ft.commit();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A request is sent only when NullUtility.isNull reports the entered text as not
                // null; otherwise the click does nothing.
                if (!NullUtility.isNull(licenceEditText.getText().toString())) {
                    connectToTradeLicence();
                }
            }
        });
    }

    private void connectToTradeLicence() {
        // Sends a POST with a 50000 ms (50 second) timeout and a form-encoded LICENSE_NUMBER body
        // read from the field at send time; the reply comes back as a string together with its
        // headers, so the status code can be checked.
        Ion.with(this)
                .load("POST", "https://erp.city-portal.example/egtradelicense/external/collectionservice?channelID=3&serviceId=GetArrears")
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("LICENSE_NUMBER", "" + licenceEditText.getText().toString())
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        // A transport failure is only printed, and the user sees no message.
                        if (e != null) {
                            e.printStackTrace();
                        } else if (result != null) {
                            // Only status 200 leads to parsing, and the whole body is read into
                            // taxResult.
                            if (result.getHeaders().code() == 200) {
                                String taxResult = result.getResult();
                                try {
                                    // Now we read the xml document
                                    DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                                    // Reject DOCTYPE declarations where the parser supports it
                                    try {
                                        dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                                    } catch (ParserConfigurationException ignored) {
                                    }
                                    // When the feature is unsupported, the exception is dropped
                                    // and the builder is still created with its default settings.
                                    DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                                    InputSource is = new InputSource();
                                    is.setCharacterStream(new StringReader(taxResult));
                                    Document doc = dBuilder.parse(is);
                                    // normalize merges adjacent text nodes and drops empty ones,
                                    // so each item(0) child read below holds the full text of its
                                    // element.
                                    doc.getDocumentElement().normalize();
                                    // The list of elements with the Response tags
                                    NodeList errorItems = doc.getElementsByTagName("RESP");
                                    // The first child text of the first RESP element carries the
                                    // status, and "Error" shows a toast and ends the lookup.
                                    if ("Error".equals(errorItems.item(0).getChildNodes().item(0).getNodeValue())) {
                                        Toast.makeText(getActivity(), "Invalid data", Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    // Now we assign the elements in the xml file
                                    Element element = (Element) errorItems.item(0);
                                    // Every later lookup searches the descendants of this first
                                    // RESP element, and only the first match of each tag is read.
                                    NodeList name = element.getElementsByTagName("name");
                                    NodeList address = element.getElementsByTagName("st");
                                    // Each value is the text of the element's first child node; an
                                    // element with no child makes item(0) null, the call throws,
                                    // and control goes to the catch below.
                                    String custName = name.item(0).getChildNodes().item(0).getNodeValue();
                                    String custAddress = address.item(0).getChildNodes().item(0).getNodeValue();

                                    //For Taking yearly values
                                    NodeList yearWiseList = element.getElementsByTagName("yearly");
                                    NodeList tradeNameList = element.getElementsByTagName("tradeName");
                                    NodeList tradeAddressList = element.getElementsByTagName("tradeAddr");
                                    // The licenseid text is what goes out as the licenceId
                                    // argument.
                                    NodeList natureOfTradeList = element.getElementsByTagName("licenseid");
                                    String tradeName = tradeNameList.item(0).getChildNodes().item(0).getNodeValue();
                                    String tradeAddress = tradeAddressList.item(0).getChildNodes().item(0).getNodeValue();
                                    String licenceId = natureOfTradeList.item(0).getChildNodes().item(0).getNodeValue();

                                    // A fresh list is built for each successful reply and replaces
                                    // any list from an earlier lookup.
                                    taxDataList = new ArrayList<>();

                                    // Builds one CommonTaxModel per yearly element, in document
                                    // order: yearwise fills the half-year field, and demand,
                                    // arrears and coll fill the others; two yearly blocks give a
                                    // two-item list, and none gives an empty list.
                                    for (int index = 0; index < yearWiseList.getLength(); index++) {
                                        Element eElement = (Element) yearWiseList.item(index);

                                        CommonTaxModel commonTaxModel = new CommonTaxModel();
                                        commonTaxModel.setHalfYear(eElement.getElementsByTagName("yearwise").item(0).getChildNodes().item(0).getNodeValue());
                                        commonTaxModel.setDemand(eElement.getElementsByTagName("demand").item(0).getChildNodes().item(0).getNodeValue());
                                        commonTaxModel.setArrears(eElement.getElementsByTagName("arrears").item(0).getChildNodes().item(0).getNodeValue());
                                        commonTaxModel.setCollection(eElement.getElementsByTagName("coll").item(0).getChildNodes().item(0).getNodeValue());
                                        taxDataList.add(commonTaxModel);
                                    }

                                    Fragment myFragment = new TradeLicenceDetailActivity();
                                    Bundle args = new Bundle();
                                    // taxDataList is declared as a List, so it is cast to
                                    // Serializable for the bundle; the ArrayList built above
                                    // satisfies the cast.
                                    args.putSerializable("halfyear", (Serializable) taxDataList);
                                    args.putString("name", custName);
                                    args.putString("address", custAddress);
                                    args.putString("licenceId", licenceId);
                                    // The number is read from the field again here, so it is
                                    // whatever the field holds when the reply arrives.
                                    args.putString("licenceNo", licenceEditText.getText().toString());
                                    args.putString("tradeAddress", tradeAddress);
                                    args.putString("tradeName", tradeName);
                                    myFragment.setArguments(args);

                                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                                    ft.addToBackStack(null);
                                    // The detail fragment replaces whatever sits in this
                                    // fragment's parent container, with a back stack entry, so
                                    // back returns to the form.
                                    ft.replace(((ViewGroup) (getView().getParent())).getId(), myFragment);
                                    ft.commit();

                                } catch (Exception ee) {
                                    // Parse errors, missing elements and transaction failures all
                                    // end here, are printed and show a toast.
                                    System.out.println("XML Pasing Excpetion = " + ee);
                                    // The same "No Data Found" text is shown for a 404 status
                                    // below.
                                    Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();
                                }
                            } else if (result.getHeaders().code() == 500) {
                                // This branch and the ones after it map statuses 500, 400, 404,
                                // 401, 201 and 408 to their own toasts, with 201 shown as a
                                // connection error; any other non-200 status shows nothing.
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

    @Override
    public void onDestroyView() {
        // Commits an empty transaction with commitAllowingStateLoss before the view is destroyed;
        // that commit does not throw once the state has been saved.
        getActivity().getSupportFragmentManager().beginTransaction().commitAllowingStateLoss();
        super.onDestroyView();
    }
}
