/*
 * Shows one online service page in a WebView, picked by the "type" fragment argument, and sets a
 * matching toolbar title. getData must run before initComponents, which reads type. type.equals
 * throws when there are no arguments or no "type" key. An unrecognised type leaves the title
 * unchanged and loads no page. The back button puts a new HomeFragment into content_frame.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvodex.grivenancev2.R;

public class CommunityHallFragment extends Fragment {
    private Toolbar mToolbar;
    private ImageView mBackButton;
    private WebView mWebView;
    private String type;
    private View v;
    /**
     * If the view from an earlier call is still attached, it is detached first so it can be
     * replaced by a newly inflated one.
     */
    @Override     public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {         if (v != null) {
        container = (ViewGroup) v.getParent();
        if(container != null) {
            container.removeView(v);
        }         }

        try {
        v = inflater.inflate(R.layout.fragment_webview, container, false);
        getData();
        initComponents(v);
    } catch (InflateException e) {
        e.printStackTrace();
    }
        return v;     }



    private void getData() {
        Bundle bundle = getArguments();
        if(bundle!= null){
            type = bundle.getString("type");
        }

    }

    private void initComponents(View v) {
        mToolbar = (Toolbar) v.findViewById(R.id.toolbar);
        mBackButton = (ImageView) v.findViewById(R.id.back_button);
        TextView textView = (TextView)mToolbar.findViewById(R.id.toolbar_title);
        // The same type strings pick the page to load further down, so a new type needs an entry
        // in both chains.
        if(type.equals("community")) {
            textView.setText("Community Hall");
        } else if(type.equals("birth")){
            textView.setText("Birth Certificate");
        } else if(type.equals("death")){
            textView.setText("Death Certificate");
        } else if(type.equals("property")){
            textView.setText("Property Tax");
        } else if(type.equals("professional")){
            textView.setText("Professional Tax");
        } else if(type.equals("building")){
            textView.setText("Building Plan");
        } else if(type.equals("tender")){
            textView.setText("Tender");
        }
        mWebView = (WebView) v.findViewById(R.id.web_view);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        // JavaScript is turned on so the loaded service pages can run their scripts.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            Fragment fragment = null;
            // Each tap builds a new HomeFragment and replaces content_frame with it. Because the
            // transaction goes on the back stack, Back returns to this page.
            @Override             public void onClick(View v) {                 fragment = new HomeFragment();                 if(fragment != null)                 {                     FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();                 }             }         });
        if(type.equals("community")) {
            mWebView.loadUrl("http://www.chennaicorporation.gov.in/onlinebooking/communityhallcheck.do?do=showCheckList");

        } else if(type.equals("birth")){
            mWebView.loadUrl("http://www.chennaicorporation.gov.in/online-civic-services/birthCertificate.do?do=ShowBasicSearch");
        } else if(type.equals("death")){
            mWebView.loadUrl("http://www.chennaicorporation.gov.in/online-civic-services/deathCertificateBasicSearch.jsp");
        } else if(type.equals("property")){
            mWebView.loadUrl("http://www.chennaicorporation.gov.in/online-civic-services/ptvStatus.do?do=getNewLoad");
        } else if(type.equals("professional")){
            mWebView.loadUrl("http://www.chennaicorporation.gov.in/online-civic-services/professionTaxCalculator.htm");
        } else if(type.equals("building")){
            mWebView.loadUrl("http://www.chennaicorporation.gov.in/auto_dcr.html");
        } else if(type.equals("tender")){
            mWebView.loadUrl("http://www.chennaicorporation.gov.in/tender/PublicWeeklyBulletin.do?do=listTenderBulletin#");
        }
        // Installed after loadUrl, but it still applies to later navigations that start from the
        // loaded page.
        mWebView.setWebViewClient(new MyBrowser());
    }

    /**
     * When the version check passes, it loads every requested link in this same WebView and
     * returns true, so navigation stays inside the fragment; otherwise it falls back to the
     * default behaviour.
     */
    private class MyBrowser extends WebViewClient {
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                view.loadUrl(request.getUrl().toString());
                return true;
            }
            return super.shouldOverrideUrlLoading(view, request);         }     }

}
