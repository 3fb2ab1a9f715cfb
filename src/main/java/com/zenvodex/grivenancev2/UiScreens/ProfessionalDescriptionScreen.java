/*
 * Shows one professional-tax assessment's name, address and dues, which arrive as fragment
 * arguments, and sends the user on to other screens from there. getBundleData copies the arguments
 * into fields before initComponents fills the inflated layout and wires four click handlers. Back
 * opens a list or search screen chosen by the tax argument. The two pay buttons open a web
 * fragment with an installment flag. View details posts the zone, division, category and unique
 * code to a remote service with Ion, parses the XML reply into CommonTaxModel rows and adds a
 * details fragment on top. The tax value and the half-year list are passed along on each of these
 * navigations so later screens can find their way back.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvodex.grivenancev2.Model.CommonTaxModel;
import com.zenvodex.grivenancev2.R;
import com.zenvodex.grivenancev2.professionpojo.AssesseInfo;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import java.io.Serializable;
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

public class ProfessionalDescriptionScreen extends Fragment {

    /**
     * Root view of the last onCreateView call, kept so it can be detached from its old parent
     * before a new one is inflated.
     */
    private View v;
    /**
     * Set only by getBundleData. zone, division, categoryCode and uniqueCode form the lookup key
     * posted by connectToProfessionalTax, and they are joined into the profid handed to the
     * details screen; the rest are display values.
     */
    private String zone,division,categoryCode,uniqueCode,name,address,currentTax,currentDue,arrearDue,totalDue;
    private TextView nameText,addressText,currentTaxText,currentTaxDueText,arrearTaxDueText,totalTaxDueText,toolbarTitle,viewDetails;
    TextView pay,payemi;
    private ImageView backButton;
    private Context context;
    /**
     * Field used as the navigation target by the back and view-details handlers. Because it is
     * reused, a failed construction leaves whatever fragment it held before.
     */
    private Fragment fragment = null;
    /**
     * Rebuilt from each successful details reply and handed to the details fragment.
     */
    private List<CommonTaxModel> taxDataList;
    /**
     * profid is appended to both payment URLs. tax records which screen opened this one
     * ("protaxlist" or "protax") and decides where back goes.
     */
    private String profid,tax;
    /**
     * Received as the halfyear1 argument and never read here; it is only forwarded so the list
     * screen can be rebuilt later.
     */
    ArrayList<AssesseInfo> halfYearDataList;

    /**
     * Fragments are re-created by the framework through a public no-argument constructor, so this
     * must stay.
     */
    public ProfessionalDescriptionScreen() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // When the fragment comes back from the back stack its earlier view may still sit in a
        // parent. container is reassigned to that parent, so the new view is inflated against it,
        // or against none if the old view was already detached.
        if (v != null) {
            container = (ViewGroup) v.getParent();
            if (container != null) {
                container.removeView(v);
            }
        }
        // getBundleData must run before initComponents because the text views are filled from the
        // fields it sets. If inflation fails, the exception is only printed and v keeps its
        // previous value, which may be null.
        try {
            v = inflater.inflate(R.layout.activity_professional_tax_description, container, false);
            getBundleData();
            initComponents(v);
        } catch (InflateException e) {
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Finds every widget under the given root, shows the argument values and attaches the click
     * handlers; called once per inflation.
     */
    private void initComponents(final View view) {

        nameText = (TextView)view.findViewById(R.id.name_value);
        addressText = (TextView)view.findViewById(R.id.address_value);
        viewDetails = (TextView)view.findViewById(R.id.view_details);
        pay = (TextView)view.findViewById(R.id.pay);
        payemi = (TextView)view.findViewById(R.id.payemi);
        currentTaxText = (TextView)view.findViewById(R.id.current_tax_value);
        currentTaxDueText = (TextView)view.findViewById(R.id.current_tax_due_value);
        arrearTaxDueText = (TextView)view.findViewById(R.id.arrear_due_value);
        totalTaxDueText = (TextView)view.findViewById(R.id.Total_due_value);
        toolbarTitle = (TextView)view.findViewById(R.id.toolbar_title);
        //Setting Text
        toolbarTitle.setText("Professional Tax");
        nameText.setText(name);
        addressText.setText(address);
        currentTaxText.setText(currentTax);
        currentTaxDueText.setText(currentDue);
        arrearTaxDueText.setText(arrearDue);
        totalTaxDueText.setText(totalDue);

        backButton = (ImageView)view.findViewById(R.id.back_button);
        // Back does not pop the stack; it pushes a new screen chosen by tax. With any value other
        // than the two checked, nothing happens.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(tax.equals("protaxlist")){
                    // The list screen gets back the same halfyear1 list this screen received, so
                    // it can redraw without fetching again.
                    Fragment fragment = new ProfessionTaxlist();

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("halfyear1", halfYearDataList);
                    fragment.setArguments(bundle);

                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.addToBackStack(null);
                    // The new fragment replaces whatever is in the container that holds this
                    // fragment's view, found through the view's parent id, and the step is
                    // recorded on the back stack.
                    ft.replace(((ViewGroup) (getView().getParent())).getId(), fragment);
                    ft.commit();
                }else if(tax.equals("protax")){
                    try {
                        // The ProfessionalTaxActivity constructor can throw
                        // XmlPullParserException; that is only printed, and the null check below
                        // then decides whether to navigate.
                        fragment = new ProfessionalTaxActivity();
                    } catch (XmlPullParserException e) {
                        e.printStackTrace();
                    }
                    if (fragment != null) {
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        ft.addToBackStack(null);
                        ft.replace(((ViewGroup) (getView().getParent())).getId(), fragment);
                        ft.commit();

                    }
                }

            }

        });

        // Only starts the request; navigation happens later in the response callback.
        viewDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                connectToProfessionalTax();
            }
        });
        pay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // pay and payemi build the same payment request and differ only in the
                // isSingleInstallment flag, no here and yes for payemi. profid is sent as ptnan.
                String url = "https://erp.chennaicorporation.gov.in/egproftax/citizen/mobile/searchAssessment!collectTaxMobile.action?ptnan="+profid+"&isSingleInstallment=no";

                Fragment fragment = new WebActivityProfessionalnew();
                Bundle bundle = new Bundle();
                bundle.putString("url",url);
                bundle.putString("tax", tax);
                // tax and halfyear1 go along so the web screen can send the user back to the right
                // place.
                bundle.putSerializable("halfyear1", halfYearDataList);


                fragment.setArguments(bundle);

                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.addToBackStack(null);
                ft.replace(((ViewGroup) (getView().getParent())).getId(), fragment);
                ft.commit();
            }
        });
        // Installment payment, following the same path as pay.
        payemi.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                String url = "https://erp.chennaicorporation.gov.in/egproftax/citizen/mobile/searchAssessment!collectTaxMobile.action?ptnan="+profid+"&&isSingleInstallment=yes";

                Fragment fragment = new WebActivityProfessionalnew();
                Bundle bundle = new Bundle();
                bundle.putString("url",url);
                bundle.putString("tax", tax);
                bundle.putSerializable("halfyear1", halfYearDataList);


                fragment.setArguments(bundle);

                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.addToBackStack(null);
                ft.replace(((ViewGroup) (getView().getParent())).getId(), fragment);
                ft.commit();
            }
        });
    }

    /**
     * Posts the four identifying fields as form parameters with a 50-second timeout. It asks for
     * the body as a string together with the response, so the callback can branch on the HTTP
     * status code.
     */
    private void connectToProfessionalTax(){
        Ion.with(this)
                .load("POST", "https://erp.chennaicorporation.gov.in/egproftax/external/collectionservice?channelID=3&serviceId=GetArrears")
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("ZONE", zone)
                .setBodyParameter("DIV_CD", division)
                .setBodyParameter("CATEGORY_CODE", categoryCode)
                .setBodyParameter("UNIQUE_ID", uniqueCode)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        // A transport failure is logged and shown to the user as a toast.
                        if (e != null) {
                            e.printStackTrace();
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "Connection Error", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Only status 200 is parsed. 500, 400, 404, 401, 201 and 408 each show
                            // their own toast, and any other code is ignored without a message.
                            if(result!=null){
                                    if (result.getHeaders().code() == 200) {
                                        String apiResponse = result.getResult();
                                        try {
                                            // Checking whether the response reports an error
                                            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                                            InputSource is = new InputSource();
                                            // The string body is wrapped in a reader so the DOM
                                            // parser reads the characters directly.
                                            is.setCharacterStream(new StringReader(apiResponse));
                                            Document doc = db.parse(is);
                                            // normalize merges adjacent text nodes, so reading
                                            // only the first child of an element below gives the
                                            // whole text of that element.
                                            doc.getDocumentElement().normalize();
                                            NodeList respNodeList = doc.getElementsByTagName("RESP");
                                            // The first RESP element's first text node is compared
                                            // with "Error". An Error reply stops here with a toast
                                            // and no navigation. A reply with no RESP element
                                            // throws instead, and the catch below reports it.
                                            if("Error".equals(respNodeList.item(0).getChildNodes().item(0).getNodeValue()) ){
                                                Toast.makeText(getActivity(),"Invalid data",Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            // Reading Rssult XML parsing
                                            Element respElement = (Element) respNodeList.item(0);
                                            NodeList nameNode = respElement.getElementsByTagName("name");
                                            NodeList stNameNode = respElement.getElementsByTagName("st");
                                            // Each lookup takes the first matching element's first
                                            // text child. A missing or empty element makes this
                                            // throw, which the catch below reports.
                                            String demandUserName = nameNode.item(0).getChildNodes().item(0).getNodeValue();
                                            // This local address hides the field of the same name,
                                            // so the details screen gets the server's st value
                                            // while this screen keeps the address from its
                                            // arguments.
                                            String address = stNameNode.item(0).getChildNodes().item(0).getNodeValue();

                                            //Half year Data Loop
                                            NodeList halfyearNodelist = respElement.getElementsByTagName("halfyear");

                                            // A new list for each reply, so clicking view details
                                            // again does not add to old rows.
                                            taxDataList = new ArrayList<>();

                                            // A reply with two halfyear elements gives two models
                                            // in that order. A reply with none gives an empty
                                            // list, and the details screen still opens.
                                            for (int temp = 0; temp < halfyearNodelist.getLength(); temp++) {
                                                Element halfyearElement = (Element) halfyearNodelist.item(temp);
                                                CommonTaxModel taxModel = new CommonTaxModel();

                                                // hy, demand, arrears and coll must each be present
                                                // and hold text in every halfyear element; one
                                                // missing value fails the whole parse and sends it
                                                // to the catch.
                                                String halfYear = halfyearElement.getElementsByTagName("hy").item(0).getChildNodes().item(0).getNodeValue();
                                                String demand = halfyearElement.getElementsByTagName("demand").item(0).getChildNodes().item(0).getNodeValue();
                                                String arrears = halfyearElement.getElementsByTagName("arrears").item(0).getChildNodes().item(0).getNodeValue();
                                                String collection = halfyearElement.getElementsByTagName("coll").item(0).getChildNodes().item(0).getNodeValue();

                                                // Adding Data to Object and then to List
                                                taxModel.setHalfYear(halfYear);
                                                taxModel.setDemand(demand);
                                                taxModel.setArrears(arrears);
                                                taxModel.setCollection(collection);
                                                taxDataList.add(taxModel);
                                            }
                                            // The details fragment gets the list through its
                                            // constructor and also as the halfyear argument, next
                                            // to the original display values and the forwarded
                                            // halfyear1 list.
                                            fragment = new ProfessionalTaxDetailsActivity(getActivity(),taxDataList);
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("halfyear",(Serializable)taxDataList);
                                            bundle.putString("name",demandUserName);
                                            bundle.putString("address",address);
                                            bundle.putString("zone",zone);
                                            bundle.putString("division",division);
                                            bundle.putString("uniquecode",uniqueCode);
                                            bundle.putString("categorycode",categoryCode);
                                            bundle.putString("currentTax",currentTax);
                                            bundle.putString("currentDue",currentDue);
                                            bundle.putString("arrearDue",arrearDue);
                                            bundle.putString("totalDue",totalDue);
                                            bundle.putString("tax", tax);
                                            bundle.putSerializable("halfyear1", halfYearDataList);
                                            // profid is rebuilt from the four key parts joined by
                                            // hyphens; for example, zone 5, division 12, category
                                            // A and unique id 001 give 5-12-A-001.
                                            bundle.putString("profid",zone+"-"+division+"-"+categoryCode+"-"+uniqueCode);


                                            fragment.setArguments(bundle);

                                            if (fragment != null) {
                                                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                                                ft.addToBackStack(null);
                                                // Unlike the other navigations this uses add, not
                                                // replace, so the details screen is laid over this
                                                // one, which stays in the container underneath.
                                                ft.add(((ViewGroup) (getView().getParent())).getId(), fragment);
                                                ft.commit();
                                            }
                                        } catch (Exception e2) {
                                            // Any failure while parsing or navigating is printed
                                            // and reported to the user with a short message.
                                            System.out.println("XML Pasing Excpetion = " + e2);
                                            if (getActivity() != null) {
                                                Toast.makeText(getActivity(), "Invalid data", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    } else if (result.getHeaders().code() == 500) {
                                        Toast.makeText(getActivity(),"Server Id Error",Toast.LENGTH_SHORT).show();
                                    } else if (result.getHeaders().code() == 400) {
                                        Toast.makeText(getActivity(), "Connection Validation Error", Toast.LENGTH_SHORT).show();
                                    }
                                    else if (result.getHeaders().code() == 404){
                                        Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();
                                    }
                                    else if (result.getHeaders().code() == 401){
                                        Toast.makeText(getActivity(), "Unauthorised Person", Toast.LENGTH_SHORT).show();
                                    }
                                    else if (result.getHeaders().code() == 201){
                                        Toast.makeText(getActivity(), "Connection Error", Toast.LENGTH_SHORT).show();
                                    }
                                    else if (result.getHeaders().code() == 408){
                                        Toast.makeText(getActivity(), "Time out Error", Toast.LENGTH_SHORT).show();
                                    }

                            }
                        }

                    }


                });


    }


    /**
     * Copies the arguments into fields. If there are no arguments, every field stays null. The key
     * names match the ones this class writes for the details screen.
     */
    private void getBundleData(){
        Bundle bundle = getArguments();
        if(bundle!=null){
            zone = bundle.getString("zone");
            division = bundle.getString("division");
            categoryCode = bundle.getString("categorycode");
            uniqueCode = bundle.getString("uniquecode");
            name = bundle.getString("name");
            address = bundle.getString("address");
            currentTax = bundle.getString("currentTax");
            currentDue = bundle.getString("currentDue");
            arrearDue = bundle.getString("arrearDue");
            totalDue = bundle.getString("totalDue");
            tax = bundle.getString("tax");
            profid = bundle.getString("profid");
            // The cast does not check element types at runtime. The list is only forwarded, so its
            // contents are never inspected here.
            halfYearDataList = (ArrayList<AssesseInfo>) bundle.getSerializable("halfyear1");

        }
    }



}
