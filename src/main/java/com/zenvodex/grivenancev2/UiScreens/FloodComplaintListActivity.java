/*
 * Shows a list of flood complaints that it is given, with no network call of its own. The list and
 * the user type arrive through the two-argument constructor; initComponents then either builds a
 * TotalOfficialComplaintAdapter over them or shows the no-data text. The back button pops the
 * activity's fragment back stack, returning to the screen that added this one.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvodex.grivenancev2.Adapter.TotalOfficialComplaintAdapter;
import com.zenvodex.grivenancev2.Helper.ButtonClickListener;
import com.zenvodex.grivenancev2.Model.ComplaintHistoryModel;
import com.zenvodex.grivenancev2.R;

import java.util.List;

/**
 * The flood complaints of one ward, handed over by the ward list. The official list adapter opens
 * FloodComplaintDescriptionDetails from a row's photo when the user type is "flood".
 */
public class FloodComplaintListActivity extends Fragment {

    private View v;
    private ListView mListView;
    private TextView mNoDataText;
    private ImageView mBackButton;
    /**
     * ProgressDialog extends AlertDialog, so it fits this field; it is created here only to be
     * handed to the adapter.
     */
    private AlertDialog progressDialog;
    private TotalOfficialComplaintAdapter mOfficialAdapter;
    private List<ComplaintHistoryModel> complaintDataList;
    private String mUserType;

    /**
     * The framework uses this constructor when it recreates the fragment; the list then stays
     * null and the no-data text shows.
     */
    public FloodComplaintListActivity() {
    }

    /**
     * Lint's ValidFragment check is suppressed here; these arguments are held only in fields, not
     * in a Bundle.
     */
    @SuppressLint("ValidFragment")
    public FloodComplaintListActivity(List<ComplaintHistoryModel> complaintDataList, String userType) {
        this.complaintDataList = complaintDataList;
        this.mUserType = userType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_flood_complaint_list, container, false);
        initComponents(v);
        return v;
    }

    private void initComponents(View view) {
        mListView = (ListView) view.findViewById(R.id.list_view);
        mNoDataText = (TextView) view.findViewById(R.id.no_data);
        mBackButton = (ImageView) view.findViewById(R.id.back_button);
        progressDialog = new ProgressDialog(getActivity(), R.style.Custom);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops the top back-stack entry of the host activity rather than finishing it.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        // Both a null and an empty list lead to the no-data text, which is only made visible here
        // and never hidden again.
        if (complaintDataList != null && complaintDataList.size() != 0) {
            mOfficialAdapter = new TotalOfficialComplaintAdapter(getActivity(), mUserType, complaintDataList, progressDialog,
                    new ButtonClickListener() {
                        @Override
                        public void onBtnClick(int position) {
                        }
                    });
            mListView.setAdapter(mOfficialAdapter);
            mOfficialAdapter.notifyDataSetChanged();
        } else {
            mNoDataText.setVisibility(View.VISIBLE);
        }
    }
}
