/*
 * Shows a trade licence holder's name and trade address, a list of half-year tax rows passed in
 * the arguments, and a list of receipt bill ids fetched from a remote collection service.
 * onCreateView reads the arguments, binds the views and then starts an asynchronous Ion POST keyed
 * by the licence number. The response callback parses the XML body into ids and gives them to a
 * receipt adapter. The tax rows go through their own adapter. The back arrow replaces this screen
 * with TradeLicenceActivity, and onDestroyView also removes this fragment from the activity's
 * fragment manager.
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
import com.koushikdutta.async.future.Future;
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

public class TradeLicenceDetailActivity extends Fragment {

    private ListView halfYearListView, receiptListView;
    private CommonTaxAdapter adapter;
    private ImageView backButton;

    /**
     * halfYearDataList comes from the "halfyear" argument. receiptDataList is rebuilt from scratch
     * on each 200 response.
     */
    private List<CommonTaxModel> halfYearDataList;
    private List<String> receiptDataList;

    private TextView nameEditText, addressEditText, noBalance;
    /**
     * licenceNo is sent as the request parameter for the receipt lookup, and licenceId is handed
     * to the receipt adapter. Only name and tradeAddress are shown in the header.
     */
    private String name, address, licenceId, licenceNo, tradeAddress, tradeName;
    private ProgressBar progressBar;
    private LinearLayout progressLayout;
    private CommonReceiptAdapter receiptAdapter;
    private View v;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (v != null) {
            container = (ViewGroup) v.getParent();
            if (container != null) {
                container.removeView(v);
            }
        }
        try {
            // This order matters. The arguments are read first so licenceNo is set before the
            // request body is built. The views are bound before the request starts so the callback
            // finds progressBar, progressLayout and receiptListView assigned.
            v = inflater.inflate(R.layout.activity_trade_licence_details, container, false);
            getIntentData();
            initComponents(v);
            connectToTradeLicenceReceipt();
        }catch (InflateException e){
            e.printStackTrace();
        }

        return v;
    }

    private void getIntentData() {
        Bundle bundle =getArguments() ;
        if (bundle != null){
            // The list arrives serialized under "halfyear". If the key is missing, the list is
            // null and initComponents shows the no balance text instead.
            halfYearDataList = (List<CommonTaxModel>) bundle.getSerializable("halfyear");
            name = bundle.getString("name");
            address = bundle.getString("address");
            licenceId = bundle.getString("licenceId");
            licenceNo = bundle.getString("licenceNo");
            tradeAddress = bundle.getString("tradeAddress");
            tradeName = bundle.getString("tradeName");
        }
    }

    private void connectToTradeLicenceReceipt() {
        // The query string of this fixed endpoint selects the receipt lookup operation.
        final String serviceURL = "https://erp.chennaicorporation.gov.in/egtradelicense/external/collectionservice?channelID=3&serviceId=getRcpts";

        // Ion runs the POST off the main thread and returns a Future. The 50000 ms timeout gives
        // the server up to 50 seconds. The licence number goes in a form-encoded body, and
        // withResponse keeps the headers so the status code can be checked.
        Future<Response<String>> builder = Ion.with(this)
                .load("POST", serviceURL)
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("LICENSE_NUMBER", licenceNo)
                .asString()
                .withResponse();

        builder.setCallback(new FutureCallback<Response<String>>() {
            @Override
            public void onCompleted(Exception e, Response<String> result) {
                // A network failure or timeout arrives as e without a usable result. Only a toast
                // is shown, so the progress views stay visible.
                if(e!=null){
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Connection Error", Toast.LENGTH_SHORT).show();
                }else {
                    // A null result with no exception ends the callback without any message.
                    if(result != null){
                        // Only code 200 leads to parsing, and every other code maps to a toast.
                        // For example, 404 shows "No Data Found", while an unlisted code such as
                        // 503 falls through to the final "Connection Error" branch.
                        int code = result.getHeaders().code();
                        if(code == 200){
                            String XMLStatus = result.getResult();

                            try {
                                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                                // Do not expand entities coming from the server response
                                dbf.setExpandEntityReferences(false);
                                DocumentBuilder db = dbf.newDocumentBuilder();
                                InputSource is = new InputSource();
                                is.setCharacterStream(new StringReader(XMLStatus));
                                Document doc = db.parse(is);
                                doc.getDocumentElement().normalize();
                                // Bill ids are read only under the first RESP element. If there is
                                // none, item(0) is null and the next call throws a
                                // NullPointerException. The catch below turns that into the "No
                                // Data Found" toast.
                                Element receipts = (Element) doc.getElementsByTagName("RESP").item(0);
                                NodeList nodeReceipts = receipts.getElementsByTagName("BILLID");

                                receiptDataList = new ArrayList<>();

                                // Each BILLID's first child text is taken as its id. For example,
                                // three BILLID elements with one of them empty give a list of two
                                // ids.
                                for (int i = 0; i < nodeReceipts.getLength(); i++) {
                                    Node receipt = nodeReceipts.item(i);
                                    // An empty BILLID has no child node and is skipped.
                                    if (receipt.getFirstChild() == null) continue;
                                    String id = receipt.getChildNodes().item(0).getNodeValue();
                                    receiptDataList.add(id);
                                }

                                // The progress views are hidden and the adapter is attached only
                                // when at least one id was found. With none, the receipt list gets
                                // no adapter and the progress views keep their current visibility.
                                if(receiptDataList.size() != 0){
                                    progressBar.setVisibility(View.GONE);
                                    progressLayout.setVisibility(View.GONE);
                                    // The adapter receives the parsed ids together with licenceId
                                    // from the arguments.
                                    receiptAdapter = new CommonReceiptAdapter(getActivity(),
                                            receiptDataList, licenceId, new ButtonClickListener() {
                                        @Override
                                        public void onBtnClick(int position) {

                                        }
                                    },null);
                                    receiptListView.setAdapter(receiptAdapter);
                                }

                            }catch (Exception exception){
                                // Any parsing or lookup failure, including malformed XML, ends
                                // here. It shows "No Data Found", the same text used for a 404.
                                System.out.println("XML Pasing Excpetion = " + exception);
                                Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();
                            }
                        }else if(code == 500){

                            Toast.makeText(getActivity(), "Server Id Error", Toast.LENGTH_SHORT).show();

                        }else if(code == 400){
                            Toast.makeText(getActivity(), "Connection Validation Error", Toast.LENGTH_SHORT).show();

                        }else if(code == 404){
                            Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();

                        }else if(code == 401){
                            Toast.makeText(getActivity(), "Unauthorised Person", Toast.LENGTH_SHORT).show();

                        }else if(code == 201){
                            Toast.makeText(getActivity(), "Connection Error", Toast.LENGTH_SHORT).show();

                        }else if(code == 408){
                            Toast.makeText(getActivity(), "Time out Error", Toast.LENGTH_SHORT).show();

                        }else{
                            Toast.makeText(getActivity(), "Connection Error", Toast.LENGTH_SHORT).show();
                        }

                    }
                }

            }
        });
    }

    /**
     * This binds the views and fills the header and the half-year list. It reads name,
     * tradeAddress and halfYearDataList, so it must run after getIntentData.
     */
    private void initComponents(View view) {
        nameEditText = (TextView) view.findViewById(R.id.person_name);
        addressEditText = (TextView) view.findViewById(R.id.address_text);

        nameEditText.setText(name);
        addressEditText.setText(tradeAddress);

        halfYearListView = (ListView) view.findViewById(R.id.list_view);

        receiptListView = (ListView) view.findViewById(R.id.receipt_list_view);
        noBalance = (TextView) view.findViewById(R.id.no_balance);

        backButton = (ImageView) view.findViewById(R.id.back_button);
        progressLayout = (LinearLayout) view.findViewById(R.id.progress_layout);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The list screen replaces the container holding this view. addToBackStack(null)
                // lets the back key return here.
                Fragment mFragment = new TradeLicenceActivity();
                FragmentManager mFragmentManager;
                FragmentTransaction mFragmentTransaction;
                mFragmentManager = getActivity().getSupportFragmentManager();
                mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.addToBackStack(null);
                mFragmentTransaction.replace(((ViewGroup)getView().getParent()).getId(), mFragment);
                mFragmentTransaction.commit();


            }
        });

        // When NullUtility reports the half-year list as null, the list view is hidden and the no
        // balance text is shown in its place.
        if (!NullUtility.isNull(halfYearDataList)){
            adapter = new CommonTaxAdapter(getActivity(),halfYearDataList);
            halfYearListView.setAdapter(adapter);

        }else {
            halfYearListView.setVisibility(View.GONE);
            noBalance.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onDestroyView() {
        // This fragment is removed from the activity's manager before the parent cleanup runs.
        // commitAllowingStateLoss lets the removal go through even after the activity's state has
        // been saved, where a plain commit would throw.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.remove(this).commitAllowingStateLoss();
        super.onDestroyView();
    }
}
