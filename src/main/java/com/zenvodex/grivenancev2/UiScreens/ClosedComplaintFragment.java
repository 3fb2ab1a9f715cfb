/*
 * Shows the complaint history entries passed in through the constructor in a vertical RecyclerView
 * with divider lines. On each onCreateView, a view left from an earlier call is first detached
 * from its old parent, then a new view is inflated and the adapter is bound to the list.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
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

public class ClosedComplaintFragment extends Fragment {

    private View v;
    private RecyclerView recyclerView;
    private AlertDialog progressDialog;
    /**
     * Set only by the one-argument constructor; the no-argument constructor leaves it null, and it
     * is given to the adapter as it is.
     */
    private List<ComplaintHistoryModel> complaintDataList;

    public ClosedComplaintFragment(){

    }

    public ClosedComplaintFragment(List<ComplaintHistoryModel> complaintDataList){
        this.complaintDataList = complaintDataList;
    }

    @Override     public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {         if (v != null) {
            // The container parameter is overwritten with the old view's parent, so the inflate
            // below uses that parent (or null) for layout parameters.
            container = (ViewGroup) v.getParent();
            if(container != null) {
                container.removeView(v);
            }         }

        try {
            v = inflater.inflate(R.layout.fragment_register_complaint, container, false);
            initComponents(v);
            connectToClosedComplaintServer();

        } catch (InflateException e) {
            e.printStackTrace();
        }

        return v;     }

    private void initComponents(View v) {
        recyclerView = (RecyclerView)v.findViewById(R.id.recycler_view);
        progressDialog = new ProgressDialog(getActivity(), R.style.Custom);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        recyclerView.setAdapter(new ComplaintRecyclerAdapter(getActivity(), complaintDataList));
    }


    private void connectToClosedComplaintServer() {
    }
}
