package com.zenvodex.grivenancev2.UiScreens;

import com.zenvodex.grivenancev2.R;

/**
 * Company tax payment page (argument "url", from the company tax description or detail screen),
 * loaded in a WebView inside the app like the professional tax one. Back returns to the calling screen.
 */
public class WebActivityCompanynew extends WebActivityProfessionalnew {

    @Override
    protected int layout() {
        return R.layout.fragment_web_company;
    }
}
