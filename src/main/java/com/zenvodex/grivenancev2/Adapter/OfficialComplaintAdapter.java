/*
 * Lists ComplaintDetailsModel entries in rows of the dashboard_detail_view layout, showing the
 * complaint number, date, description and phone number. A ViewHolder kept in each row's tag caches
 * the four text views, so findViewById runs only when a row is first inflated and recycled rows
 * are rebound in place. Each value is copied into its view directly, with no formatting.
 */
package com.zenvodex.grivenancev2.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvodex.grivenancev2.Model.ComplaintDetailsModel;
import com.zenvodex.grivenancev2.R;

import java.util.List;

public class OfficialComplaintAdapter extends BaseAdapter {
    private Context mContext;
    private List<ComplaintDetailsModel> mDetailsList;

    public OfficialComplaintAdapter(Context context, List<ComplaintDetailsModel> detailsModelList) {
        mContext = context;
        mDetailsList = detailsModelList;
    }

    @Override
    public int getCount() {
        return mDetailsList.size();
    }

    @Override
    public Object getItem(int i) {
        return mDetailsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so use the position to tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            // Inflated against the parent with attachToRoot false, so the ListView supplies the
            // layout params and adds the view itself.
            view = LayoutInflater.from(mContext).inflate(R.layout.dashboard_detail_view, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.mComplaintNo= (TextView)view.findViewById(R.id.complaint_no);
            viewHolder.mComplaintOpenDate= (TextView)view.findViewById(R.id.complaint_date);
            viewHolder.mComplaintDescriptionTextview = (TextView)view.findViewById(R.id.complaint_desc);
            viewHolder.mComplaintPhone = (TextView)view.findViewById(R.id.phone_number);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        ComplaintDetailsModel complaintDetailsModel = mDetailsList.get(i);
        if(complaintDetailsModel != null){
            viewHolder.mComplaintNo.setText(complaintDetailsModel.getComplaintNo());
            viewHolder.mComplaintOpenDate.setText(complaintDetailsModel.getComplaintDate());
            viewHolder.mComplaintDescriptionTextview.setText(complaintDetailsModel.getComplaintDescription());
            viewHolder.mComplaintPhone.setText(complaintDetailsModel.getPhoneNumber());

        }
        return view;
    }

    /**
     * Caches the four text views of a row. It is stored as the row's tag and read back when the
     * row is recycled.
     */
    private static class ViewHolder{
        TextView mComplaintNo,mComplaintOpenDate,mComplaintDescriptionTextview,mComplaintPhone;
    }
}
