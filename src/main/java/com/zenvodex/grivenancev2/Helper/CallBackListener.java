package com.zenvodex.grivenancev2.Helper;

import com.zenvodex.grivenancev2.Model.BANNED_DET;

/**
 * Stands in for the project's Helper.CallBackListener, which the first commit uses but does not
 * hold. Implemented by the plastic screens that host PlasticListDialogAdapter.
 */
public interface CallBackListener {
    /**
     * A banned item was checked (isAdd true) or unchecked (false) in the list dialog.
     */
    void onGetSelectedValue(boolean isAdd, BANNED_DET item);

    void setUrl(String url);
}
