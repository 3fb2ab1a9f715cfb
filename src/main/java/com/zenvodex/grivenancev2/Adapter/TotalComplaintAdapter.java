/*
 * Shows complaint history rows with customer name, address, open date, status icon and the first
 * attached photo, and narrows them by a case-insensitive search on complaint id. Three list fields
 * hold the data: complaintDataList is always the source for search, mDisplayedValues is the full
 * list given at construction and restored on an empty query or resetData, and mOriginalValues is
 * the list that getCount, getItem and getView read. All three start as the same list reference,
 * and only publishResults and resetData replace mOriginalValues. Tapping a photo reports the
 * position to buttonClickListener and then opens a description screen chosen by the user type.
 */
package com.zenvodex.grivenancev2.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvodex.grivenancev2.Helper.ButtonClickListener;
import com.zenvodex.grivenancev2.Helper.NullUtility;
import com.zenvodex.grivenancev2.Model.ComplaintHistoryModel;
import com.zenvodex.grivenancev2.R;
import com.zenvodex.grivenancev2.UiScreens.ComplaintDescptionList;
import com.zenvodex.grivenancev2.UiScreens.OfficialComplaintDescription;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.List;

/**
 * The area, location, landmark, street, address and formattedDate fields are scratch values that
 * getView overwrites for each row, so they hold only the most recently bound row's values.
 */
public class TotalComplaintAdapter extends BaseAdapter implements Filterable {
    private Context context;
    private FriendFilter friendFilter;
    private String mUserType;
    private List<ComplaintHistoryModel> mOriginalValues;
    private List<ComplaintHistoryModel> mDisplayedValues;
    private List<ComplaintHistoryModel> complaintDataList;
    private ButtonClickListener buttonClickListener = null;
    private AlertDialog mProgressDialog;
    private String formattedDate;
    private boolean mFlag;
    private String area,location,landmark,street,address;

    public TotalComplaintAdapter(Context context, String type,
                                 List<ComplaintHistoryModel> mComplaintList,
                                 AlertDialog mProgressDialog,
                                 ButtonClickListener clickListener) {
        this.context = context;
        this.complaintDataList = mComplaintList;
        this.mProgressDialog = mProgressDialog;
        this.buttonClickListener = clickListener;
        this.mUserType = type;
        mOriginalValues = mComplaintList;
        mDisplayedValues = mComplaintList;
    }

    /**
     * Differs from the other constructor in taking the pendancy flag, which adds flag=true to the
     * description intent for non-official users, and in leaving mProgressDialog unset.
     */
    public TotalComplaintAdapter(Context context, String type, List<ComplaintHistoryModel> mResponsiveList, boolean pendancyFlag, ButtonClickListener clickListener) {
        this.context = context;
        this.mOriginalValues = mResponsiveList;
        this.mDisplayedValues = mResponsiveList;
        this.complaintDataList = mResponsiveList;
        this.mUserType = type;
        this.mFlag = pendancyFlag;
        this.buttonClickListener = clickListener;
    }

    /**
     * Counts the list currently displayed (mOriginalValues), which is the filtered list after a
     * search; a null list gives 0.
     */
    @Override
    public int getCount() {
        int mCount = 0;
        try {
            if (mOriginalValues != null) {
                mCount = mOriginalValues.size();
            }
        } catch (ConcurrentModificationException cme) {
            cme.printStackTrace();
        }
        return mCount;
    }

    @Override
    public Object getItem(int pos) {
        return mOriginalValues.get(pos);
    }

    /**
     * Every row gets id 0.
     */
    @Override
    public long getItemId(int pos) {
        return 0;
    }

    /**
     * Inflates or reuses a row and fills it from mOriginalValues at this position, so after
     * filtering positions refer to the filtered list.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.list_data_responsive, parent, false);
            holder = new ViewHolder();
            holder.username = (TextView) view.findViewById(R.id.user_name);
            holder.timeRemaining = (TextView) view.findViewById(R.id.remaining_time);
            holder.complaintDesc = (TextView) view.findViewById(R.id.complaint_description);
            holder.complaintPhoto = (ImageView) view.findViewById(R.id.complaint_photo);
            holder.complaintName = (TextView) view.findViewById(R.id.complaint_title);
            holder.complaintId = (TextView) view.findViewById(R.id.complaint_id_value);
            holder.complaintPhotoDesc = (TextView) view.findViewById(R.id.complaint_photo_desc);
            // The reply prompt is set only when the row is first inflated; a user type other than
            // official keeps the layout's own text.
            if(mUserType.equalsIgnoreCase("official")){
                holder.complaintPhotoDesc.setText("Click here to view the Reply");
            }
            holder.complaintPhotoDesc.bringToFront();
            holder.statusIcon = (ImageView) view.findViewById(R.id.status_icon);
            holder.parentLayout = (LinearLayout) view.findViewById(R.id.parent_layout);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final ComplaintHistoryModel mModel = mOriginalValues.get(position);
        // A null name or the literal string "null" shows the placeholder "Test Name".
        if (mModel.getCustomerName() == null || mModel.getCustomerName().equals("null")) {
            holder.username.setText("Test Name");
        } else {
            holder.username.setText(mModel.getCustomerName());
        }
        holder.complaintName.setText(mModel.getComplaintType());
        holder.complaintName.setTypeface(null, Typeface.BOLD);

        // Each address part becomes empty when it is null or the string "null" in any case, so
        // gaps stay visible: street "MG Rd", no location, area "Sector 5" gives "MG Rd, , Sector
        // 5".
        if(NullUtility.isNull(mModel.getArea()) || mModel.getArea().equalsIgnoreCase("null")){
            area = "";
        } else{
            area = mModel.getArea();
        }

        if(NullUtility.isNull(mModel.getLocation()) || mModel.getLocation().equalsIgnoreCase("null")){
            location = "";
        } else{
            location = mModel.getLocation();
        }

        if(NullUtility.isNull(mModel.getStreet()) || mModel.getStreet().equalsIgnoreCase("null")){
            street = "";
        } else{
            street = mModel.getStreet();
        }

        // The landmark is appended as a fourth part only when present; this check matches "null"
        // case-sensitively, unlike the three above.
        if(NullUtility.isNull(mModel.getLandmark()) || mModel.getLandmark().equals("null")){
            landmark = "";
            address = street + ", " + location + ", " + area;
        }
        else {
            landmark = mModel.getLandmark();
            address = street + ", " + location + ", " + area + ", " + landmark;
        }

        holder.complaintDesc.setText(address);
        // Putting the view in the selected state is what lets a TextView that uses marquee
        // ellipsizing scroll its text.
        holder.complaintDesc.setSelected(true);
        holder.complaintId.setText(mModel.getComplaintId());
        String date = mModel.getComplaintOpenDate();
        if (date != null) {
            // Keeps only the text before the first space, dropping any time part.
            String[] separated = date.split(" ", 2);
            String mEditedDate = separated[0];
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-mm-dd");
            SimpleDateFormat targetFormat = new SimpleDateFormat("dd-mm-yyyy");
            // Starts from the unconverted date part, so if parsing fails the row shows that text
            // as received.
            formattedDate = mEditedDate;
            try {
                Date date1 = sdf.parse(mEditedDate);
                formattedDate = targetFormat.format(date1);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.timeRemaining.setText(formattedDate);
        } else {
            holder.timeRemaining.setText("");
        }

        // Several statuses share one icon: CLOSE, COMPLETED and REJECTED show the resolved icon,
        // and REGISTERED and FORWARDED show the open icon; an unlisted status sets no icon, so a
        // recycled row keeps its previous one.
        if(mModel.getComplaintCurrentStatus().equals("REGISTERED")){
            holder.statusIcon.setImageResource(R.drawable.open_48_red);
        } else if(mModel.getComplaintCurrentStatus().equals("CLOSE")){
            holder.statusIcon.setImageResource(R.drawable.resolved_48_red);
        } else if(mModel.getComplaintCurrentStatus().equals("REOPENED")){
            holder.statusIcon.setImageResource(R.drawable.reopen_48_red);
        } else if(mModel.getComplaintCurrentStatus().equals("WITHDRAWN")){
            holder.statusIcon.setImageResource(R.drawable.withdrawn_48_red);
        } else if(mModel.getComplaintCurrentStatus().equals("COMPLETED")){
            holder.statusIcon.setImageResource(R.drawable.resolved_48_red);
        } else if(mModel.getComplaintCurrentStatus().equals("REJECTED")){
            holder.statusIcon.setImageResource(R.drawable.resolved_48_red);
        } else if(mModel.getComplaintCurrentStatus().equals("FORWARDED")){
            holder.statusIcon.setImageResource(R.drawable.open_48_red);
        } else if(mModel.getComplaintCurrentStatus().equals("PROCESSING")){
            holder.statusIcon.setImageResource(R.drawable.on_job_48_red);
        }

        Log.d("REGISTERED","REGISTERED--"+mModel);
        // Only the first image in the list is decoded; an empty list shows no_image.
        if (mOriginalValues.get(position).getUserImageData() != null && !mOriginalValues.get(position).getUserImageData().isEmpty()) {
            // The first image's Base64 text is decoded to bytes and then into a bitmap used as the
            // view's background.
            byte[] data = Base64.decode(mOriginalValues.get(position).getUserImageData().get(0).getComplaintImage(), Base64.DEFAULT);
            Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
            BitmapDrawable bd = new BitmapDrawable(context.getResources(), bm);
            // View.setBackground exists only from API 16, so below that the decoded image is not
            // applied and the view keeps whatever background it had.
            if (Build.VERSION.SDK_INT >= 16) {
                holder.complaintPhoto.setBackground(bd);
            }
        } else {
            holder.complaintPhoto.setBackgroundResource(R.drawable.no_image);
        }

        if (position < mOriginalValues.size()) {
            holder.complaintPhoto.setTag(position);
            // Each bind sets a fresh listener, and it uses the final mModel captured for this
            // position, so its intent carries this row's complaint id.
            holder.complaintPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (buttonClickListener != null) {
                        buttonClickListener.onBtnClick((int) view.getTag());
                        // A null or empty user type lets the callback fire but opens no screen.
                        if (!NullUtility.isNull(mUserType)) {
                            if (mUserType.equalsIgnoreCase("official")) {
                                Intent descIntent = new Intent(context, OfficialComplaintDescription.class);
                                descIntent.putExtra("complaintId", mModel.getComplaintId());
                                context.startActivity(descIntent);
                            } else {
                                // Both branches open ComplaintDescptionList; only the pendancy
                                // flag adds the boolean "flag" extra.
                                if (mFlag) {
                                    Intent descIntent = new Intent(context, ComplaintDescptionList.class);
                                    descIntent.putExtra("complaintId", mModel.getComplaintId());
                                    descIntent.putExtra("flag", true);
                                    context.startActivity(descIntent);
                                } else {
                                    Intent descIntent = new Intent(context, ComplaintDescptionList.class);
                                    descIntent.putExtra("complaintId", mModel.getComplaintId());
                                    context.startActivity(descIntent);
                                }
                            }
                        }

                    }
                }
            });
        }
        return view;
    }

    /**
     * Creates the filter lazily and reuses one instance for every later call.
     */
    @Override
    public Filter getFilter() {
        if (friendFilter == null) {
            friendFilter = new FriendFilter();
        }
        return friendFilter;
    }

    /**
     * Restores the full list given at construction; callers still need notifyDataSetChanged for
     * the list view to redraw.
     */
    public void resetData() {
        mOriginalValues = mDisplayedValues;
    }

    private class FriendFilter extends Filter {

        /* (non-Javadoc)
         * @see android.widget.Filter#performFiltering(java.lang.CharSequence)
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Each run builds a fresh result list, so the lists held by the adapter are not
            // changed here.
            final FilterResults oReturn = new FilterResults();
            final List<ComplaintHistoryModel> results = new ArrayList<ComplaintHistoryModel>();

            // Case-insensitive substring match on complaint id, e.g. "ab" matches "CMP-AB12". It
            // searches complaintDataList, the unfiltered list, so each query starts from every
            // complaint. This runs on the filter's worker
            // thread.
            if (constraint != null && constraint.length() != 0) {
                for (final ComplaintHistoryModel g : complaintDataList) {
                    if (g.getComplaintId().toUpperCase()
                            .contains(constraint.toString().toUpperCase())) {
                        results.add(g);
                    }
                }
                oReturn.count = results.size();
                oReturn.values = results;
            } else {
                // An empty or null query returns the constructor's full list rather than
                // complaintDataList, though both start as the same reference.
                oReturn.values = mDisplayedValues;
                oReturn.count = mDisplayedValues.size();
            }
            return oReturn;
        }

        /* (non-Javadoc)
         * @see android.widget.Filter#publishResults(java.lang.CharSequence, android.widget.Filter.FilterResults)
         */
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // A null result, as left when filtering fails, keeps the previous list and sends no notify.
            if (results.values != null) {
                // Replacing the list the adapter reads, then notifying, makes the list view redraw
                // with the filtered rows on the UI thread.
                mOriginalValues = (List<ComplaintHistoryModel>) results.values;

                notifyDataSetChanged();
            }

        }

    }

    /**
     * Caches one row's views in the row's tag so getView need not look them up again.
     */
    private static class ViewHolder {
        private TextView username, timeRemaining, complaintName, complaintDesc, complaintId,
                complaintPhotoDesc, updateText, withdrawText;
        private ImageView complaintPhoto, statusIcon;
        private LinearLayout parentLayout;
    }
}
