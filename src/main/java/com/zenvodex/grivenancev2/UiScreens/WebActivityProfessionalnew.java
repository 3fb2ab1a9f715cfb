package com.zenvodex.grivenancev2.UiScreens;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.zenvodex.grivenancev2.R;

/**
 * Professional tax payment page (argument "url", from the professional tax description or details screen),
 * loaded in a WebView inside the app. Back returns to the calling screen through the back stack.
 */
public class WebActivityProfessionalnew extends Fragment {

    private View v;
    private ImageView mBackButton;
    private WebView mWebView;
    private String url;

    public WebActivityProfessionalnew() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(layout(), container, false);
        getData();
        initComponents(v);
        return v;
    }

    /** The page's layout (its title). */
    protected int layout() {
        return R.layout.fragment_web_professional;
    }

    private void getData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("url");
        }
    }

    private void initComponents(View view) {
        mBackButton = (ImageView) view.findViewById(R.id.back_button);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        mWebView = (WebView) view.findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.setWebViewClient(new WebViewClient());
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }
}
