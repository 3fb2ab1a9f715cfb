/*
 * Callback that passes a clicked complaint history entry to its receiver.
 */
package com.zenvodex.grivenancev2.Helper;

import com.zenvodex.grivenancev2.Model.ComplaintHistoryModel;

public interface OnItemClickListener {
    void onItemClick(ComplaintHistoryModel data);
}
