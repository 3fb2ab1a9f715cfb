package com.zenvodex.grivenancev2.UiScreens;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvodex.grivenancev2.Adapter.ComplaintRecyclerAdapter;
import com.zenvodex.grivenancev2.Model.ComplaintHistoryModel;
import com.zenvodex.grivenancev2.R;
import com.zenvodex.grivenancev2.Utils.SimpleDividerItemDecoration;

import java.util.List;

/**
 * Fourth page of ComplaintTabList: the withdrawn complaints in a RecyclerView. The list arrives
 * through the constructor, like its sibling pages.
 */
public class WithdrawnComplaintList extends Fragment {
    private RecyclerView mRecyclerView;
    private View v;
    private AlertDialog progressDialog;

    private List<ComplaintHistoryModel> mComplaintWithdrawnList;

    public WithdrawnComplaintList() {
    }

    @SuppressLint("ValidFragment")
    public WithdrawnComplaintList(List<ComplaintHistoryModel> mComplaintWithdrawnList) {
        this.mComplaintWithdrawnList = mComplaintWithdrawnList;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (v != null) {
            container = (ViewGroup) v.getParent();
            if (container != null) {
                container.removeView(v);
            }
        }
        try {
            v = inflater.inflate(R.layout.fragment_withdrawn_complaint, container, false);
            initComponents(v);
        } catch (InflateException e) {
            e.printStackTrace();
        }
        return v;
    }

    private void initComponents(View v) {
        mRecyclerView = v.findViewById(R.id.recycler_view);
        progressDialog = new ProgressDialog(getActivity(), R.style.Custom);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        mRecyclerView.setAdapter(new ComplaintRecyclerAdapter(getActivity(), mComplaintWithdrawnList));
    }
}
