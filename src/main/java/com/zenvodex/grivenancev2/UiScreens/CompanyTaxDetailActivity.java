/*
 * Shows one company tax account: name, address, a half-year breakdown list, and the bill ids of
 * past receipts fetched from the server. onCreateView reads the arguments bundle into fields,
 * wires the views and buttons, and only then starts the receipt request, because that request
 * posts the zone, division and old bill values and fills views that must already be found. The Pay
 * button opens WebActivityCompanynew with a URL built from the property id. The back button
 * rebuilds the description screen's arguments from the same fields. Both replace whatever fills
 * this fragment's parent container and add the change to the back stack.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.content.Context;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvodex.grivenancev2.Adapter.CommonReceiptAdapterCompany;
import com.zenvodex.grivenancev2.Adapter.CommonTaxAdapter;
import com.zenvodex.grivenancev2.Helper.ButtonClickListener;
import com.zenvodex.grivenancev2.Helper.NullUtility;
import com.zenvodex.grivenancev2.Model.AssesseInfo;
import com.zenvodex.grivenancev2.Model.CommonTaxModel;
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
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CompanyTaxDetailActivity extends Fragment {
    /**
     * Copied from the arguments bundle by getIntentData. Each one is null when its key is absent,
     * because Bundle.getString returns null for a missing key.
     */
    private String name,address,currentTax,currentDue,arrearDue,totalDue,zone,division,oldBill,backcheck,arrears,tax,demand,subBill,propertyid;
    private View v;
    private ImageView mSearchIcon;
    private ImageView backButton;
    private ListView halfYearListView;
    private TextView nameEditText;
    private TextView addressEditText;
    private TextView noBalanceText;


    private ListView receiptListView;
    private com.zenvodex.grivenancev2.Adapter.CommonReceiptAdapterCompany receiptAdapter;
    private LinearLayout progressLayout;
    private ProgressBar progressBar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * There is one icon per tab position, and setupTabIcons assigns index 0 to 3 in order.
     */
    private int[] tabIcons = {R.drawable.home,R.drawable.complaint_list,R.drawable.profile,R.drawable.notification};
    private Context context;
    /**
     * Holds the half-year rows shown in the list. They come from the two-argument constructor, or
     * are restored from the "halfyeardata" argument when the framework recreates the fragment.
     */
    private List<CommonTaxModel> halfYearDataList;
    private com.zenvodex.grivenancev2.Adapter.CommonTaxAdapter adapter;

    /**
     * Built fresh by each successful receipt parse and handed to the receipt adapter.
     */
    private List<String> receiptDataList;
    private TextView pay;
    /**
     * Read from the "halfyear" argument and passed on unchanged, under the same key, to both the
     * pay screen and the back screen.
     */
    ArrayList<AssesseInfo> halfYearList;
    /**
     * The framework uses this constructor when it recreates the fragment, so every value then has
     * to come from getArguments.
     */
    public CompanyTaxDetailActivity() {

    }

    /**
     * The list set here feeds the half-year ListView in initComponents. getIntentData keeps it
     * in the arguments for the fragment the no-argument constructor recreates. Without a list,
     * the list is hidden and the no-balance text is shown.
     */
    public CompanyTaxDetailActivity(Context context, List<CommonTaxModel> halfYearList) {
        this.context=context;
        this.halfYearDataList=halfYearList;

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A view kept from an earlier call may still sit in its old parent. It is detached first,
        // and that parent becomes the container for the inflate below, where it only supplies
        // layout params because attachToRoot is false.
        if (v != null) {
            container = (ViewGroup) v.getParent();

            if (container != null) {
                container.removeView(v);
            }
        }
        try {

            v = inflater.inflate(R.layout.activity_company_tax_detail, container, false);
            // getIntentData must run before initComponents, which sets the name and address text
            // and checks halfYearDataList. connectToReceipt must come last because it uses the
            // progress views and receiptListView.
            getIntentData();
            initComponents(v);
            connectToReceipt();

        } catch (InflateException e) {
            e.printStackTrace();
        }
        return v;
    }
    /**
     * Posts zone, division and old bill id as form fields. The receipt list is then filled with
     * the text of every BILLID under the first RESP element. The progress views are hidden once
     * the request completes.
     */
    private void connectToReceipt() {

        // The progress views are shown before the request goes out, and the callback hides them
        // first on every outcome.
        progressBar.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.VISIBLE);
       String url="https://erp.municipal.example/egcompanytax/external/collectionservice?channelID=3&serviceId=getRcpts";
        // The 50000 ms timeout is 50 seconds, and the three values travel as url-encoded form
        // fields.
        Ion.with(this)
                .load("POST",url)
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("ZONE",zone)
                .setBodyParameter("DIV_CD",division)
                .setBodyParameter("UNIQUE_ID",oldBill)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {

                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        progressBar.setVisibility(View.GONE);
                        progressLayout.setVisibility(View.GONE);
                        if (e != null) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(),"Connection Error", Toast.LENGTH_SHORT).show();
                        } else if (result != null) {

                            // Only a 200 status parses the body. Every other status just shows a
                            // message picked by the chain below.
                            if(result.getHeaders().code()==200) {
                                String dat = result.getResult();
                                try {
                                    // Example: zone "05", division "012" and old bill "00345" give
                                    // "05-012-00345", which is passed to the receipt adapter.
                                    String uniqueId = zone + "-" + division + "-" + oldBill;

                                    DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                                    // Refuse DOCTYPE declarations where the parser supports it
                                    try {
                                        dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                                    } catch (ParserConfigurationException ignored) {
                                    }
                                    // With expansion off, entity references stay as reference
                                    // nodes instead of being replaced by their text.
                                    dbFactory.setExpandEntityReferences(false);
                                    DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                                    InputSource is = new InputSource();
                                    is.setCharacterStream(new StringReader(dat));

                                    Document doc = dBuilder.parse(is);
                                    doc.getDocumentElement().normalize();

                                    // If the body has no RESP element, item(0) is null and the
                                    // next call throws NullPointerException. The catch below
                                    // reports that as "No Data Found".
                                    Element root = (Element) doc.getElementsByTagName("RESP").item(0);
                                    // getElementsByTagName matches BILLID at any depth under RESP,
                                    // not only direct children, in document order.
                                    NodeList nList = root.getElementsByTagName("BILLID");

                                    receiptDataList = new ArrayList<String>();


                                    for (int temp = 0; temp < nList.getLength(); temp++) {
                                        Node node = nList.item(temp);
                                        // An empty BILLID has no child node and is skipped.
                                        Node child = node.getFirstChild();
                                        if (child != null) {
                                            // For <BILLID>R1</BILLID> the first child is a text
                                            // node, so "R1" is added. If the content is split into
                                            // several children, only the first one is kept.
                                            receiptDataList.add(child.getNodeValue());
                                        }

                                    }

                                    if (receiptDataList != null) {
                                        progressBar.setVisibility(View.GONE);
                                        progressLayout.setVisibility(View.GONE);
                                        // The adapter gets an empty list when RESP has no
                                        // non-empty BILLID. Its button callback has an empty body,
                                        // so clicks it reports do nothing here.
                                        receiptAdapter = new com.zenvodex.grivenancev2.Adapter.CommonReceiptAdapterCompany(getActivity(), receiptDataList, uniqueId, new ButtonClickListener() {
                                            @Override
                                            public void onBtnClick(int number) {

                                            }
                                        });
                                        receiptListView.setAdapter(receiptAdapter);
                                    }

                                } catch (Exception pe) {
                                    // A parse failure is printed and reported. The list keeps its
                                    // previous adapter.
                                    System.out.println("XML Pasing Excpetion = " + pe);
                                    Toast.makeText(getActivity(),"No Data Found", Toast.LENGTH_SHORT).show();
                                }
                            }else if(result.getHeaders().code()==500){
                                Toast.makeText(getActivity(),"Server Id Error", Toast.LENGTH_SHORT).show();

                            }else if(result.getHeaders().code()==400){
                                Toast.makeText(getActivity(), "Connection Validation Error", Toast.LENGTH_SHORT).show();
                            }else if(result.getHeaders().code()==404){
                                Toast.makeText(getActivity(),"No Data Found", Toast.LENGTH_SHORT).show();
                            }else if(result.getHeaders().code()==401){
                                Toast.makeText(getActivity(),"Unauthorised Person", Toast.LENGTH_SHORT).show();
                            }else if(result.getHeaders().code()==201){
                                Toast.makeText(getActivity(),"Connection Error", Toast.LENGTH_SHORT).show();
                            }else if(result.getHeaders().code()==408){
                                Toast.makeText(getActivity(),"Time out Error", Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(getActivity(),"Connection Error", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                });

    }

    /**
     * The TabLayout needs at least four tabs, since getTabAt returns null for a missing position
     * and the setIcon call would then throw.
     */
    private void setupTabIcons() {
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(2).setIcon(tabIcons[2]);
        tabLayout.getTabAt(3).setIcon(tabIcons[3]);

    }

    /**
     * Fills the fields from the arguments. When no bundle was set, every field stays null and the
     * screen shows empty text.
     */
    private void getIntentData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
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
            tax = bundle.getString("tax");
            propertyid = bundle.getString("propertyid");
            // The cast is unchecked, so a wrong type under "halfyear" only fails where an element
            // is used. A missing key leaves the list null.
            halfYearList = (ArrayList<AssesseInfo>) getArguments().getSerializable("halfyear");
            // The list given to the two-argument constructor is kept in the arguments, so the
            // fragment the framework recreates through the no-argument one still shows it.
            if (halfYearDataList != null) {
                // The list is copied into an ArrayList because the List interface itself is not
                // Serializable. Its CommonTaxModel items must also be serializable when the bundle
                // is saved.
                bundle.putSerializable("halfyeardata", new ArrayList<>(halfYearDataList));
            } else {
                halfYearDataList = (List<CommonTaxModel>) bundle.getSerializable("halfyeardata");
            }
        }
    }

    /**
     * Finds this fragment's views, wires Pay and Back, and chooses between the half-year list and
     * the no-balance text.
     */
    private void initComponents(View view) {
        nameEditText=(TextView)view.findViewById(R.id.person_name);
        addressEditText=(TextView)view.findViewById(R.id.address_text);
        halfYearListView=(ListView)view.findViewById(R.id.list_view);
        pay = (TextView) view.findViewById(R.id.pay);
        progressLayout=(LinearLayout)view.findViewById(R.id.progress_layout);
        progressBar=(ProgressBar)view.findViewById(R.id.progress_bar);
        receiptListView = (ListView) view.findViewById(R.id.receipt_list_view);
        noBalanceText = (TextView) view.findViewById(R.id.no_balance);



        // These three views are looked up in the host activity's layout, not in this fragment's
        // view, and the cast needs the host to be an AppCompatActivity.
        mSearchIcon = (ImageView) ((AppCompatActivity) getActivity()).findViewById(R.id.search_icon);
        tabLayout = (TabLayout) ((AppCompatActivity) getActivity()).findViewById(R.id.tabs);
        viewPager = (ViewPager) ((AppCompatActivity) getActivity()).findViewById(R.id.viewpager);

        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // propertyid is appended as is, with no encoding. A null id becomes the text
                // "null" in the URL.
                String url = "https://erp.municipal.example/egcompanytax/citizen/mobile/searchCompany!viewCollectTax.action?ctnno=" +
                        propertyid + "&isSingleInstallment=no";
                Fragment fragment = new WebActivityCompanynew();
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("tax", tax);
                bundle.putSerializable("halfyear", halfYearList);
                fragment.setArguments(bundle);

                FragmentManager ft = getActivity().getSupportFragmentManager();
                FragmentTransaction ftc = ft.beginTransaction();
                ftc.addToBackStack(null);
                // The new fragment replaces the content of the container whose id belongs to this
                // fragment's view parent, so that parent must be the container that holds this
                // fragment.
                ftc.replace(((ViewGroup) getView().getParent()).getId(), fragment);
                ftc.commit();
            }

        });

        nameEditText.setText(name);
        addressEditText.setText(address);
        backButton=(ImageView)view.findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment1 = new CompanyTaxDescriptionActivity();
                Bundle args = new Bundle();
                args.putString("name", name);
                args.putString("address", address);
                args.putString("currentTax", currentTax);
                args.putString("currentDue", currentDue);
                args.putString("arrearDue", arrearDue);
                args.putString("totalDue", totalDue);
                args.putString("division", division);
                args.putString("oldbill", oldBill);
                args.putString("zone", zone);
                // subbill is always sent as "000", whatever value getIntentData read.
                args.putString("subbill", "000");
                args.putString("tax", tax);
                args.putString("subbill", "000");
                args.putString("propertyid", propertyid);
                args.putSerializable("halfyear", halfYearList);
                fragment1.setArguments(args);
                FragmentManager ft = getActivity().getSupportFragmentManager();
                FragmentTransaction ftc = ft.beginTransaction();
                ftc.addToBackStack(null);
                ftc.replace(((ViewGroup) getView().getParent()).getId(), fragment1);
                ftc.commit();

            }
        });

        // The adapter is set only when NullUtility.isNull reports the list as present. Otherwise
        // the list is hidden and the no-balance text is shown in its place.
        if (!NullUtility.isNull(halfYearDataList)) {
            adapter = new com.zenvodex.grivenancev2.Adapter.CommonTaxAdapter(getActivity(), halfYearDataList);
            halfYearListView.setAdapter(adapter);
        }else{
            halfYearListView.setVisibility(View.GONE);
            noBalanceText.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onDestroyView() {

        // An empty transaction is committed with commitAllowingStateLoss, so committing it does
        // not throw when the activity's state has already been saved.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.commitAllowingStateLoss();

        super.onDestroyView();
    }

}
