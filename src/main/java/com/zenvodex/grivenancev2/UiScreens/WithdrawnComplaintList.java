package com.zenvodex.grivenancev2.UiScreens;

import android.annotation.SuppressLint;

import com.zenvodex.grivenancev2.Model.ComplaintHistoryModel;

import java.util.List;

/**
 * Fourth page of ComplaintTabList: the withdrawn complaints, shown like its sibling pages. The list
 * arrives through the constructor.
 */
public class WithdrawnComplaintList extends ReopenComplaintList {

    public WithdrawnComplaintList() {
    }

    @SuppressLint("ValidFragment")
    public WithdrawnComplaintList(List<ComplaintHistoryModel> mComplaintWithdrawnList) {
        super(mComplaintWithdrawnList);
    }
}
