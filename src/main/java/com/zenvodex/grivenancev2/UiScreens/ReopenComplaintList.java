/*
 * Fragment that lists complaint history records in a vertical RecyclerView with divider lines,
 * using ComplaintRecyclerAdapter for the rows. The records arrive through the second constructor
 * and are handed to the adapter each time the view is built.
 */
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

public class ReopenComplaintList extends Fragment {
    private RecyclerView mRecyclerView;
    private View v;
    private AlertDialog progressDialog;

    private List<ComplaintHistoryModel> mComplaintRegisterList;

    public ReopenComplaintList() {
    }

    /**
     * Only this constructor supplies the records. The lint suppression covers the rule that
     * fragments should be built through a public no-argument constructor.
     */
    @SuppressLint("ValidFragment")
    public ReopenComplaintList(List<ComplaintHistoryModel> mComplaintRegisterList) {
        this.mComplaintRegisterList = mComplaintRegisterList;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Detach a previously inflated view from its old parent before inflating again
        if (v != null) {
            // The container parameter is replaced by v's current parent. The inflate below then
            // takes its layout parameters from that parent, or from none if v had already been
            // detached.
            container = (ViewGroup) v.getParent();
            if (container != null) {
                container.removeView(v);
            }
        }
        try {
            // attachToRoot is false because the fragment manager adds the returned view to its
            // container itself.
            v = inflater.inflate(R.layout.fragment_register_complaint, container, false);
            initComponents(v);
        } catch (InflateException e) {
            // On failure v keeps its earlier value, which is null on the first call, and that
            // value is returned.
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
        // The adapter is built from whatever list the fragment holds when its view is created.
        mRecyclerView.setAdapter(new ComplaintRecyclerAdapter(getActivity(), mComplaintRegisterList));

    }
}
