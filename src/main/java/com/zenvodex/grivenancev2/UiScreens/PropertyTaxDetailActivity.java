/*
 * Shows a property's tax details inside a fragment: owner name, address, a list of half-year tax
 * rows and a list of receipts fetched from a remote service. onCreateView runs a fixed order:
 * inflate the layout, read the arguments bundle in getIntentData, bind views and listeners in
 * initComponents, then start the receipt request in connectToReceipt. connectToReceipt needs both
 * the zone, division and bill values from the arguments and the progress views found in
 * initComponents. The receipt request posts form fields, and its callback parses an XML reply into
 * a list of receipt strings for the receipt list. The pay and back buttons swap this fragment for
 * another one in the same container, passing on the same argument keys.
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

import com.zenvodex.grivenancev2.Adapter.CommonReceiptAdapter;
import com.zenvodex.grivenancev2.Adapter.CommonTaxAdapter;
import com.zenvodex.grivenancev2.Helper.ButtonClickListener;
import com.zenvodex.grivenancev2.Helper.NullUtility;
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

/**
 * A support-library fragment. Its view is cached in v and rebuilt on each onCreateView.
 */
public class PropertyTaxDetailActivity extends Fragment
{
    private Context context;

    /**
     * These six fields are filled from the arguments. zone, division and oldBill are sent in the
     * receipt request, and subBill is used only in the bill number passed to the receipt adapter.
     */
    private String name;
    private String address;
    private String zone;
    private String division;
    private String oldBill;
    private String subBill;

    /**
     * These fields are not shown here. They are copied unchanged into the bundles for the payment
     * and description fragments.
     */
    private String currentTax;
    private String currentDue;
    private String arrearDue;
    private String totalDue;
    private String tax;
    private String propertyid;
    private String backcheck;

    private TextView pay;
    private ImageView mSearchIcon;
    private TextView nameEditText;
    private TextView addressEditText;
    private ListView halfYearListView;
    private ListView receiptListView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private LinearLayout progressLayout;
    private ProgressBar progressBar;
    private TextView noBalanceText;
    /**
     * Read from the "halfyear" argument and only passed on to the next fragments. The on-screen
     * half-year rows come from halfYearDataList.
     */
    ArrayList<AssesseInfo> halfYearList;

    /**
     * The root view is kept between onCreateView calls so that a later call can detach it from its
     * old parent first.
     */
    private View v;
    private ImageView backButton;
    private String demand;

    /**
     * Rows for the half-year list view. If NullUtility reports this as null, the "no balance" text
     * is shown instead.
     */
    private List<CommonTaxModel> halfYearDataList;
    private CommonTaxAdapter adapter;
    private CommonReceiptAdapter receiptAdapter;
    /**
     * Replaced with a new list on every successful 200 reply.
     */
    private List<String> receiptDataList;

    /**
     * The tab icon for position i is tabIcons[i], for tabs 0 to 3.
     */
    private int[] tabIcons = {
            R.drawable.home,
            R.drawable.complaint_list,
            R.drawable.profile,
            R.drawable.notification
    };

    /**
     * The framework recreates fragments through this constructor. context stays null, and
     * getIntentData takes halfYearDataList back from the arguments.
     */
    public PropertyTaxDetailActivity()
    {

    }
    /**
     * Stores the list and context for this instance; getIntentData then copies the list into the
     * arguments.
     */
    public PropertyTaxDetailActivity(Context context, List<CommonTaxModel> halfYearList)
    {
       this.context = context;
       this.halfYearDataList = halfYearList;
    }

    /**
     * Returns the cached view unchanged if inflation throws, and null if no view was ever
     * inflated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
            if (v != null)
            {
                // Detach the previously created view; its parent becomes the inflation root
                container = (ViewGroup) v.getParent();
                if (container != null)
                    container.removeView(v);
            }
            try
            {
                // attachToRoot is false because the fragment manager adds the returned view to the
                // container itself.
                v = inflater.inflate(R.layout.activity_property_tax_detail, container, false);
                getIntentData();
                initComponents(v);
                // Runs after initComponents, because the request uses progressBar, progressLayout
                // and receiptListView, which would still be null before it.
                connectToReceipt();
            }
            catch (InflateException e)
            {
                e.printStackTrace();
            }
            return v;
    }

    private void connectToReceipt()
    {
        // Both progress views stay visible until the callback hides them.
        progressBar.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.VISIBLE);
        // Posts ZONE, DIV_CD and OLD_BILL from the arguments, with OLD_SUB fixed at "000", as
        // form-encoded fields, and waits at most 50000 ms (50 s).
        Ion.with(this)
                .load("POST", "https://erp.chennaicorporation.gov.in/ptis/external/collectionservice?channelID=4&serviceId=getRcpts")
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")

                .setBodyParameter("ZONE", zone)
                .setBodyParameter("DIV_CD", division)
                .setBodyParameter("OLD_BILL", oldBill)
                .setBodyParameter("OLD_SUB", "000")
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>()
                {
                    // e is non-null when the request itself failed. Otherwise result carries the
                    // HTTP status code and the body as a string.
                    @Override
                    public void onCompleted(Exception e, Response<String> result)
                    {
                        // The progress views are hidden whatever the outcome. On a transport
                        // error a message is shown to the user.
                        progressBar.setVisibility(View.GONE);
                        progressLayout.setVisibility(View.GONE);
                        if (e != null)
                        {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "Connection Error",Toast.LENGTH_SHORT).show();
                        }
                        else if (result != null)
                        {
                                // Only a 200 response is parsed; codes not listed below show
                                // "Connection Error".
                                if (result.getHeaders().code() == 200)
                                {
                                    String resultOutPut = result.getResult();
                                    try
                                    {
                                        // Example: zone "05", division "012", oldBill "00345",
                                        // subBill "001" give "05-012-00345-001". The request
                                        // itself always sends "000" as the sub number.
                                        String billNO = zone + "-" + division + "-" + oldBill + "-" + subBill;
                                        // The reply body is parsed from a StringReader into a DOM
                                        // document. Malformed XML throws here and ends in the
                                        // catch below.
                                        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                                        DocumentBuilder builder = factory.newDocumentBuilder();
                                        InputSource insrc = new InputSource();
                                        insrc.setCharacterStream(new StringReader(resultOutPut));

                                        Document doc = builder.parse(insrc);
                                        // normalize merges adjacent text nodes, so the first child
                                        // of each BILLID holds its whole text.
                                        doc.getDocumentElement().normalize();
                                        // Takes the first RESP element. With no RESP, item(0) is
                                        // null and the next line throws, which the catch reports
                                        // as "No Data Found".
                                        Element namelist = (Element) doc.getElementsByTagName("RESP").item(0);
                                        // Matches BILLID elements at any depth under RESP, in
                                        // document order.
                                        NodeList tag_Name = namelist.getElementsByTagName("BILLID");

                                         receiptDataList = new ArrayList<>();
                                         for (int i = 0; i < tag_Name.getLength(); i++)
                                         {
                                             // Takes the text of the first child of each BILLID.
                                             // An empty BILLID has no child and is skipped.
                                             if (tag_Name.item(i).getFirstChild() == null)
                                                 continue;
                                             // Example: <BILLID>R-1001</BILLID> adds the string
                                             // "R-1001".
                                             String receiptInfo = tag_Name.item(i).getChildNodes().item(0).getNodeValue();
                                             receiptDataList.add(receiptInfo);
                                         }
                                         if(receiptDataList !=null)
                                         {
                                             progressBar.setVisibility(View.GONE);
                                             progressLayout.setVisibility(View.GONE);
                                             // The adapter gets the receipt strings and the bill
                                             // number. Its click callback is empty, so taps do
                                             // nothing in this fragment.
                                             receiptAdapter = new CommonReceiptAdapter(getActivity(), receiptDataList,billNO,new ButtonClickListener() {
                                                 @Override
                                                 public void onBtnClick(int pos) {

                                                 }
                                             });
                                             receiptListView.setAdapter(receiptAdapter);
                                         }
                                    }
                                    catch (Exception e1)
                                    {
                                        // Parse failures are printed and reported.
                                        System.out.println("XML Pasing Excpetion = " + e1);
                                        // The catch also covers the missing-RESP case, so any
                                        // parse or structure failure shows "No Data Found".
                                        Toast.makeText(getActivity(), "No Data Found",Toast.LENGTH_SHORT).show();
                                    }
                                }
                               else if (result.getHeaders().code() == 500)
                                {
                                    // Each listed status code (500, 400, 404, 401, 201, 408) has
                                    // its own message. Any other non-200 code falls to the last
                                    // branch.
                                    Toast.makeText(getActivity(), "Server Id Error",Toast.LENGTH_SHORT).show();
                                }
                                else  if (result.getHeaders().code() == 400)
                                {
                                    Toast.makeText(getActivity(), "Connection Validation Error",Toast.LENGTH_SHORT).show();
                                }
                                else if (result.getHeaders().code() == 404)
                                {
                                    Toast.makeText(getActivity(), "No Data Found",Toast.LENGTH_SHORT).show();
                                }
                                else if (result.getHeaders().code() == 401)
                                {
                                    Toast.makeText(getActivity(), "Unauthorised Person",Toast.LENGTH_SHORT).show();
                                }
                                else if (result.getHeaders().code() == 201)
                                {
                                    Toast.makeText(getActivity(), "Connection Error",Toast.LENGTH_SHORT).show();
                                }
                                else if (result.getHeaders().code() == 408)
                                {
                                    Toast.makeText(getActivity(), "Time out Error",Toast.LENGTH_SHORT).show();
                                }
                                else
                                {
                                    Toast.makeText(getActivity(), "Connection Error",Toast.LENGTH_SHORT).show();
                                }
                        }
                    }
                });
    }

    /**
     * Requires the host activity's tab layout to have at least four tabs, since getTabAt returns
     * null for a missing index.
     */
    private void setupTabIcons()
    {
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(2).setIcon(tabIcons[2]);
        tabLayout.getTabAt(3).setIcon(tabIcons[3]);
    }

    /**
     * A key missing from the bundle leaves its field null. The values are read again each time the
     * view is created.
     */
    private void getIntentData()
    {
        // With no arguments every field here stays null, and only a list from the constructor can
        // fill the half-year rows.
        Bundle extras = getArguments();
        if (extras != null)
        {
            name = extras.getString("name");
            address = extras.getString("address");
            zone = extras.getString("zone");
            division = extras.getString("division");
            oldBill = extras.getString("oldbill");
            subBill = extras.getString("subbill");
            currentTax = extras.getString("currentTax");
            currentDue = extras.getString("currentDue");
            arrearDue = extras.getString("arrearDue");
            totalDue = extras.getString("totalDue");
            tax = extras.getString("tax");
            propertyid= extras.getString("propertyid");
            // An unchecked cast: anything stored under "halfyear" that is not an ArrayList throws
            // ClassCastException.
            halfYearList = (ArrayList<AssesseInfo>) extras.getSerializable("halfyear");
            // The list given to the two-argument constructor is kept in the arguments, so the
            // fragment the framework recreates through the no-argument one still shows it.
            if (halfYearDataList != null)
                extras.putSerializable("halfyeardata", new ArrayList<>(halfYearDataList));
            else
                halfYearDataList = (List<CommonTaxModel>) extras.getSerializable("halfyeardata");
        }
    }

    /**
     * Runs after getIntentData, because it writes name and address into the views and chooses
     * between the list and the empty text based on halfYearDataList.
     */
    private void initComponents(View view)
    {
        nameEditText = (TextView) view.findViewById(R.id.person_name);
        addressEditText = (TextView) view.findViewById(R.id.address_text);
        halfYearListView = (ListView) view.findViewById(R.id.list_view);
        pay = (TextView) view.findViewById(R.id.pay);
        progressLayout = (LinearLayout) view.findViewById(R.id.progress_layout);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        receiptListView = (ListView) view.findViewById(R.id.receipt_list_view);
        noBalanceText = (TextView) view.findViewById(R.id.no_balance);

        // These three views are looked up in the host activity's layout, not this fragment's, and
        // the cast requires the host to be an AppCompatActivity.
        mSearchIcon = (ImageView) ((AppCompatActivity) getActivity()).findViewById(R.id.search_icon);
        tabLayout = (TabLayout) ((AppCompatActivity) getActivity()).findViewById(R.id.tabs);
        viewPager = (ViewPager) ((AppCompatActivity) getActivity()).findViewById(R.id.viewpager);

        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

              // PaymentActivity is used as a fragment here and receives the same argument keys
              // that getIntentData reads.
              Fragment fragment = new PaymentActivity();
              Bundle bundle = new Bundle();
              bundle.putString("name",name);
              bundle.putString("propertyid",propertyid);
              bundle.putString("address",address);
              bundle.putString("currentTax",currentTax);
              bundle.putString("currentDue",currentDue);
              bundle.putString("arrearDue",arrearDue);
              bundle.putString("totalDue",totalDue);
              bundle.putString("division",division);
              bundle.putString("oldbill",oldBill);
              bundle.putString("zone",zone);
              // subbill is passed on as "000", the same value the receipt request sends, not the
              // subBill read from the arguments.
              bundle.putString("subbill","000");
              bundle.putString("tax",tax);
              bundle.putString("propertyid",propertyid);
              bundle.putSerializable("halfyear",halfYearList);
              fragment.setArguments(bundle);
              FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
              FragmentTransaction transaction = fragmentManager.beginTransaction();
              // Adding to the back stack lets the system back button bring this fragment back.
              transaction.addToBackStack(null);
              // The new fragment replaces this one in the container that holds this fragment's
              // view, found through the view's parent id.
              transaction.replace(((ViewGroup) getView().getParent()).getId(), fragment);
              transaction.commit();
            }
        });

        // A null name or address leaves the text view empty.
        nameEditText.setText(name);
        addressEditText.setText(address);
        backButton = (ImageView) view.findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Back opens a new description fragment and pushes it on the back stack rather
                // than popping.
                Fragment fragment = new PropertyTaxDescriptionActivity();
                Bundle bundle = new Bundle();
                bundle.putString("name",name);
                bundle.putString("propertyid",propertyid);
                bundle.putString("address",address);
                bundle.putString("currentTax",currentTax);
                bundle.putString("currentDue",currentDue);
                bundle.putString("arrearDue",arrearDue);
                bundle.putString("totalDue",totalDue);
                bundle.putString("division",division);
                bundle.putString("oldbill",oldBill);
                bundle.putString("zone",zone);
                // As with the payment fragment, subbill is passed as "000".
                bundle.putString("subbill","000");
                bundle.putString("tax",tax);
                bundle.putSerializable("halfyear",halfYearList);
                fragment.setArguments(bundle);
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.addToBackStack(null);
                transaction.replace(((ViewGroup) getView().getParent()).getId(), fragment);
                transaction.commit();
            }
        });

        // halfYearDataList is set by the two-argument constructor, or kept in the arguments.
        if (!(NullUtility.isNull(halfYearDataList)))
        {
            // The adapter shares the same list object, so any later change to halfYearDataList
            // shows up in these rows.
            adapter = new CommonTaxAdapter(getActivity() , halfYearDataList);
            halfYearListView.setAdapter(adapter);
        }
        else
        {
            // The list view is hidden and the no-balance text shown only when NullUtility reports
            // the list as null.
            halfYearListView.setVisibility(View.GONE);
            noBalanceText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView()
    {
        // Commits an empty transaction on the activity's manager. commitAllowingStateLoss avoids
        // the exception a plain commit throws after the activity state has been saved.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        fm.beginTransaction().commitAllowingStateLoss();
        super.onDestroyView();
    }
}
