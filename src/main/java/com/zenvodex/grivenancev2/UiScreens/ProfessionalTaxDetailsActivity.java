/*
 * Shows one professional-tax assessee's details and fetches that assessee's receipt bill IDs from
 * a remote collection service. The flow is onCreateView, then getIntentData, then initComponents,
 * then connectToReceipt. getIntentData copies the fragment arguments into fields. initComponents
 * binds the name, address and half-year list, and wires the back, pay and pay-in-instalments
 * navigation. connectToReceipt posts the zone, division, category and unique code, and fills the
 * receipt list from the XML reply. Each navigation handler builds a new fragment with a Bundle of
 * the shared fields and replaces this screen in its parent container, adding the change to the
 * back stack.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.content.Context;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvodex.grivenancev2.Adapter.CommonReceiptAdapter;
import com.zenvodex.grivenancev2.Adapter.CommonTaxAdapter;
import com.zenvodex.grivenancev2.Helper.ButtonClickListener;
import com.zenvodex.grivenancev2.Helper.NullUtility;
import com.zenvodex.grivenancev2.Model.CommonTaxModel;
import com.zenvodex.grivenancev2.R;
import com.zenvodex.grivenancev2.professionpojo.AssesseInfo;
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
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ProfessionalTaxDetailsActivity extends android.support.v4.app.Fragment{
    private TextView nameEditText, addressEditText;
    /**
     * Filled by getIntentData from same-named argument keys; any missing key leaves the field
     * null, which is then posted, shown or forwarded as null.
     */
    private String name, address, zone, division, categoryCode, uniqueCode, currentTax, currentDue, arrearDue, totalDue, tax, profid;
    private ListView halfYearListView, receiptListView;
    /**
     * Holds the "halfyear" argument (CommonTaxModel rows) shown in halfYearListView; unlike
     * halfYearList it is not forwarded to other screens.
     */
    private List<CommonTaxModel> halfYearDataList;
    private CommonTaxAdapter adapter;
    private TextView viewReceipt;
    TextView pay, payemi;
    private LinearLayout progressLayout;
    private ProgressBar progressBar;
    private CommonReceiptAdapter receiptAdapter;
    private List<String> receiptDataList;
    private ImageView backButton;
    private String arrears, demand, halfyear;
    /**
     * Holds the "halfyear1" argument (AssesseInfo rows) and is passed on, under the same key, to
     * every screen this one navigates to.
     */
    ArrayList<AssesseInfo> halfYearList;
    private View v;
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view kept from an earlier creation is detached from its old parent before a fresh
        // layout is inflated, so no stale view stays attached to that container.
        if (v != null) {
            container = (ViewGroup) v.getParent();
            if (container != null)
                container.removeView(v);
        }
        try {
            v = inflater.inflate(R.layout.activity_professional_details, container, false);
            // The order matters: initComponents displays the name, address and list loaded here,
            // and connectToReceipt posts the zone and codes loaded here.
            getIntentData();
            initComponents(v);
            connectToReceipt();
        } catch (InflateException e) {
            e.printStackTrace();
        }
        return v;
    }
    /**
     * Android recreates fragments through the public no-argument constructor, so state has to
     * arrive through arguments rather than this constructor.
     */
    public ProfessionalTaxDetailsActivity() {
    }
    /**
     * Fields set here can be overwritten: getIntentData replaces halfYearDataList whenever
     * arguments are present, and the context field is not read by the code shown.
     */
    public ProfessionalTaxDetailsActivity(Context context, List<CommonTaxModel> halfYearDataList) {
        this.context =context;
        this.halfYearDataList = halfYearDataList;
    }

    /**
     * Runs asynchronously; the callback hides the progress views and either fills receiptListView
     * or shows a toast, so it needs progressBar, progressLayout and receiptListView bound first.
     */
    private void connectToReceipt() {
        progressBar.setVisibility(View.VISIBLE);
        // Sends a form-encoded POST with a 50000 ms timeout; the four body parameters come from
        // the argument fields.
        Ion.with(ProfessionalTaxDetailsActivity.this)
                .load("POST", "https://portal.example/egproftax/external/collectionservice?channelID=3&serviceId=getRcpts")
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("ZONE", zone)
                .setBodyParameter("DIV_CD",division)
                .setBodyParameter("CATEGORY_CODE",categoryCode)
                .setBodyParameter("UNIQUE_ID", uniqueCode)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        // The progress views are hidden once the request completes. Network
                        // failures are logged and a toast is shown.
                        progressBar.setVisibility(View.GONE);
                        progressLayout.setVisibility(View.GONE);
                        if (e != null) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "Connection Error", Toast.LENGTH_SHORT).show();
                        } else if (result != null) {
                            // Only 200 is parsed. The listed error codes show a toast, and any
                            // other code shows "Connection Error".
                            if (result.getHeaders().code() == 200) {
                                String getResponse = result.getResult();
                                try {
                                    // Joins the four identifiers with dashes for the receipt
                                    // adapter, for example zone "1", division "2", category "3"
                                    // and unique code "45" give "1-2-3-45".
                                    String zoneDivCatIds = zone+"-"+division+"-"+categoryCode+"-"+uniqueCode;
                                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                                    // Do not expand entity references from the server response
                                    factory.setExpandEntityReferences(false);
                                    DocumentBuilder db = factory.newDocumentBuilder();
                                    InputSource inputSource = new InputSource();
                                    inputSource.setCharacterStream(new StringReader(getResponse));
                                    Document doc = db.parse(inputSource);
                                    doc.getDocumentElement().normalize();
                                    // Only the first RESP element is read; if there is none,
                                    // item(0) yields null, the next line throws, and the catch
                                    // below shows "No Data Found".
                                    Element responseNode = (Element) doc.getElementsByTagName("RESP").item(0);
                                    NodeList billIdsNodeList = responseNode.getElementsByTagName("BILLID");
                                    receiptDataList = new ArrayList<>();
                                    for (int temp = 0; temp < billIdsNodeList.getLength(); temp++) {
                                        // An empty BILLID element has no child node and is skipped.
                                        Node child = billIdsNodeList.item(temp).getFirstChild();
                                        if (child != null) {
                                            receiptDataList.add(child.getNodeValue());
                                        }
                                    }
                                    if(receiptDataList !=null){
                                        progressBar.setVisibility(View.GONE);
                                        progressLayout.setVisibility(View.GONE);
                                        // A new adapter replaces any earlier one each time a
                                        // response is parsed; the list keeps the BILLID order of
                                        // the XML.
                                        receiptAdapter = new CommonReceiptAdapter(getActivity(), receiptDataList, zoneDivCatIds,new ButtonClickListener() {
                                            @Override
                                            public void onBtnClick(int position) {

                                            }
                                        }, true);
                                        receiptListView.setAdapter(receiptAdapter);
                                    }
                                }catch (Exception ex){
                                    System.out.println("XML Pasing Excpetion = " + ex);
                                    Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();
                                }

                            }  else if(result.getHeaders().code() == 500){
                                Toast.makeText(getActivity(), "Server Id Error", Toast.LENGTH_SHORT).show();
                            }else if(result.getHeaders().code() == 400){
                                Toast.makeText(getActivity(), "Connection Validation Error", Toast.LENGTH_SHORT).show();
                            }else if(result.getHeaders().code() == 404){
                                Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();
                            }else if(result.getHeaders().code() == 401){
                                Toast.makeText(getActivity(), "Unauthorised Person", Toast.LENGTH_SHORT).show();
                            }else if(result.getHeaders().code() == 201){
                                Toast.makeText(getActivity(), "Connection Error", Toast.LENGTH_SHORT).show();
                            }else if(result.getHeaders().code() == 408){
                                Toast.makeText(getActivity(), "Time out Error", Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(getActivity(), "Connection Error", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }


    /**
     * Reads every value from getArguments; when there are no arguments, all fields keep their
     * current values, so halfYearDataList may still come from the two-argument constructor.
     */
    private void getIntentData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Unchecked cast: a value of another type under "halfyear" throws ClassCastException
            // here, which onCreateView does not catch.
            halfYearDataList = (ArrayList<CommonTaxModel>) arguments.getSerializable("halfyear");
            name = arguments.getString("name");
            address = arguments.getString("address");
            zone = arguments.getString("zone");
            division = arguments.getString("division");
            categoryCode = arguments.getString("categorycode");
            uniqueCode = arguments.getString("uniquecode");
            currentTax = arguments.getString("currentTax");
            currentDue = arguments.getString("currentDue");
            arrearDue = arguments.getString("arrearDue");
            totalDue = arguments.getString("totalDue");
            tax = arguments.getString("tax");
            profid = arguments.getString("profid");
            halfYearList = (ArrayList<AssesseInfo>) arguments.getSerializable("halfyear1");
        }

    }

    /**
     * Expects the layout to contain every looked-up id; a missing view makes the following setText
     * or setOnClickListener call fail.
     */
    private void initComponents(View v) {
        nameEditText = (TextView) v.findViewById(R.id.person_name);
        addressEditText = (TextView) v.findViewById(R.id.address_text);
        nameEditText.setText(name);
        addressEditText.setText(address);
        halfYearListView = (ListView) v.findViewById(R.id.list_view);
        pay = (TextView) v.findViewById(R.id.pay);
        payemi = (TextView) v.findViewById(R.id.payemi);
        backButton = (ImageView) v.findViewById(R.id.back_button);
        progressLayout = (LinearLayout) v.findViewById(R.id.progress_layout);
        progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
        receiptListView = (ListView) v.findViewById(R.id.receipt_list_view);
        // Rebuilds the description screen from the same fields, so the keys here must match what
        // ProfessionalDescriptionScreen reads.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.support.v4.app.Fragment fragment = new ProfessionalDescriptionScreen();
                Bundle bundle = new Bundle();
                bundle.putString("name", name);
                bundle.putString("address", address);
                bundle.putString("currentTax", currentTax);
                bundle.putString("currentDue", currentDue);
                bundle.putString("arrearDue", arrearDue);
                bundle.putString("totalDue", totalDue);
                bundle.putString("zone", zone);
                bundle.putString("division", division);
                bundle.putString("categorycode", categoryCode);
                bundle.putString("uniquecode", uniqueCode);
                bundle.putString("tax", tax);
                bundle.putString("profid", profid);
                bundle.putSerializable("halfyear1", halfYearList);
                fragment.setArguments(bundle);
                android.support.v4.app.FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack(null);
                // The replacement goes into whatever container holds this fragment's view, which
                // requires the view to still be attached when the click happens.
                transaction.replace(((ViewGroup) (getView().getParent())).getId(), fragment);
                transaction.commit();
            }
        });
        // When NullUtility.isNull rejects the list, no adapter is set and only a "No Balance"
        // toast is shown.
        if (!NullUtility.isNull(halfYearDataList)) {
            adapter = new CommonTaxAdapter(getActivity(), halfYearDataList);
            halfYearListView.setAdapter(adapter);
        } else {
            Toast.makeText(getActivity(), "No Balance", Toast.LENGTH_SHORT).show();
        }
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // Opens the payment page with ptnan set to profid and isSingleInstallment=no, for
              // example profid "P7" gives ptnan=P7; a null profid is appended as the text "null".
              String url= "https://portal.example/egproftax/citizen/mobile/searchAssessment!collectTaxMobile.action?ptnan="+profid+"&isSingleInstallment=no";
                android.support.v4.app.Fragment fragment = new WebActivityProfessionalnew();
                Bundle bundle=new Bundle();
                bundle.putString("url", url);
                bundle.putString("tax", tax);
                bundle.putSerializable("halfyear1", halfYearList);
                fragment.setArguments(bundle);
                android.support.v4.app.FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack(null);
                transaction.replace(((ViewGroup) (getView().getParent())).getId(), fragment);
                transaction.commit();
            }
        });
        payemi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as the pay button except isSingleInstallment is yes, so it opens the
                // instalment variant of the payment page.
                String url= "https://portal.example/egproftax/citizen/mobile/searchAssessment!collectTaxMobile.action?ptnan="+profid+"&&isSingleInstallment=yes";
                android.support.v4.app.Fragment fragment = new WebActivityProfessionalnew();

                Bundle bundle=new Bundle();
                bundle.putString("url", url);
                bundle.putString("tax",tax);
                bundle.putSerializable("halfyear1", halfYearList);

                fragment.setArguments(bundle);
                android.support.v4.app.FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack(null);
                transaction.replace(((ViewGroup) (getView().getParent())).getId(), fragment);
                transaction.commit();

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

          getActivity().getSupportFragmentManager().beginTransaction().commitAllowingStateLoss();
       }

}
