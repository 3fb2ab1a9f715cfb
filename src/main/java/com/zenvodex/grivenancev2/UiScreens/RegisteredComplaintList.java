/*
 * Displays complaint history entries in a RecyclerView, one row per ComplaintHistoryModel given to
 * the constructor, with divider lines between rows. While the fragment is resumed, it attaches a
 * text watcher to the toolbar's complaint ID field and removes it again on pause.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenvodex.grivenancev2.Adapter.ComplaintRecyclerAdapter;
import com.zenvodex.grivenancev2.Model.ComplaintHistoryModel;
import com.zenvodex.grivenancev2.R;
import com.zenvodex.grivenancev2.Utils.SimpleDividerItemDecoration;

import java.util.List;

public class RegisteredComplaintList extends Fragment{

    private View v;
    private RecyclerView mRecyclerView;
    private AlertDialog progressDialog;
    /**
     * The list is set only by the list constructor and kept in a field, not in the arguments
     * Bundle. An instance made with the no-argument constructor therefore passes null to the
     * adapter.
     */
    private List<ComplaintHistoryModel> mComplaintRegisterList;
    /**
     * et and mWatcher hold the field and the watcher currently attached, so onPause can remove
     * exactly that watcher.
     */
    private EditText et;
    private TextWatcher mWatcher;

    public RegisteredComplaintList() {
    }

    /**
     * Stores the given list reference as it is; the lint check for fragment constructors that take
     * arguments is suppressed.
     */
    @SuppressLint("ValidFragment")
    public RegisteredComplaintList(List<ComplaintHistoryModel> complaintRegisterList) {
        mComplaintRegisterList = complaintRegisterList;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Detach a previously created view from its old parent before it is reused
        if (v != null) {
            // container is replaced by the old parent here. The inflate below then uses that
            // parent for layout params, or null when v had no parent.
            container = (ViewGroup) v.getParent();
            if (container != null) {
                container.removeView(v);
            }
        }
        try {
            v = inflater.inflate(R.layout.fragment_register_complaint, container, false);
            initComponents(v);
        } catch (InflateException e) {
            e.printStackTrace();
        }
        return v;
    }

    @Override
    public void onResume() {
        // The toolbar is looked up in the host activity, so the host must be an AppCompatActivity
        // whose layout has a view with the id toolbar.
        Toolbar toolbar = (Toolbar)((AppCompatActivity)getActivity()).findViewById(R.id.toolbar);

        EditText prop = (EditText)toolbar.findViewById(R.id.complaint_id_type);
        if(prop !=null){
            // A watcher is added on every resume and removed again on pause; all of its
            // callbacks are empty.
            et = prop;
            prop.addTextChangedListener(mWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable charSequence) {


                }
            });
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        // Clearing both references after removal means each resume starts with exactly one watcher
        // on the field, and a repeated pause does nothing.
        if (et != null && mWatcher != null) {
            et.removeTextChangedListener(mWatcher);
            et = null;
            mWatcher = null;
        }
        super.onPause();
    }

    private void initComponents(View v) {
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);

        progressDialog = new ProgressDialog(getActivity(),R.style.Custom);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        // The adapter receives the list reference from the constructor, and its rows come only
        // from that list.
        mRecyclerView.setAdapter(new ComplaintRecyclerAdapter(getActivity(), mComplaintRegisterList));
    }
}
