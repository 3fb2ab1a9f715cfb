/*
 * Backs a list of rows that each show a label and a pending count, and opens a drill-down screen
 * when the count is tapped. The five-argument constructor that takes a key first is the only one
 * that sets mKey, and a key equal to "ZONE" (any case) switches counting and binding from
 * mReportList (TextReportModel) to mTypeList (ComplaintTypeModel). For report rows, the first
 * field pair that is not null picks both the row's text and its target screen, checked in this
 * order: zone, division, complaint type, complaint group. A tap first calls
 * clickListener.onBtnClick with the row position and then starts the screen, passing zone,
 * division, user type and group extras taken from the constructor.
 */
package com.zenvodex.grivenancev2.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvodex.grivenancev2.Helper.ButtonClickListener;
import com.zenvodex.grivenancev2.Helper.NullUtility;
import com.zenvodex.grivenancev2.Model.ComplaintTypeModel;
import com.zenvodex.grivenancev2.Model.TextReportModel;
import com.zenvodex.grivenancev2.R;
import com.zenvodex.grivenancev2.UiScreens.OfficialDetailView;
import com.zenvodex.grivenancev2.UiScreens.OfficialTextReport;
import com.zenvodex.grivenancev2.UiScreens.PublicStatusScreen;

import java.util.List;

public class TextReportAdapter extends BaseAdapter {
    private List<TextReportModel> mReportList;
    private Context mContext;
    private String mUserType, mZone, mDivision, mComplaintGroup;
    private ButtonClickListener clickListener;
    private List<ComplaintTypeModel> mTypeList;
    private boolean pendancyFlag;
    private String mKey;

    /**
     * Sets no zone, division, key or pendancy flag, so rows come from the report list, any zone or
     * division extras sent on a tap are null, and taps open the non-pendancy screens.
     */
    public TextReportAdapter(Context context, List<TextReportModel> reportList,
                             String userType, String complaintGroup,ButtonClickListener clickListener) {
        mContext = context;
        mReportList = reportList;
        this.clickListener = clickListener;
        mUserType = userType;
        mComplaintGroup = complaintGroup;

    }

    public TextReportAdapter(Context mContext, List<TextReportModel> mTextRecords, String userType,
                             String mZone, String complaintGroup, ButtonClickListener buttonClickListener) {
        this.mContext = mContext;
        this.mReportList = mTextRecords;
        this.clickListener = buttonClickListener;
        this.mUserType = userType;
        this.mZone = mZone;
        this.mComplaintGroup = complaintGroup;
    }

    /**
     * The only report-list constructor that sets mDivision, which is read only when a
     * complaint-type row is tapped with the pendancy flag off.
     */
    public TextReportAdapter(Context mContext, List<TextReportModel> mReportList, String mUserType, String mZone, String mDivision, String complaintGroup, ButtonClickListener mClickListener) {
        this.mContext = mContext;
        this.mReportList = mReportList;
        this.clickListener = mClickListener;
        this.mDivision = mDivision;
        this.mUserType = mUserType;
        this.mZone = mZone;
        this.mComplaintGroup = complaintGroup;
    }

    /**
     * Stores a type list, but mKey stays null, so getCount and getView still read the report list
     * rather than mTypeList.
     */
    public TextReportAdapter(Context mContext, List<TextReportModel> mTextRecords,
                             List<ComplaintTypeModel> mComplaintRecords,String zone,
                             ButtonClickListener buttonClickListener) {
        this.mContext = mContext;
        this.mReportList = mTextRecords;
        this.mTypeList = mComplaintRecords;
        this.clickListener = buttonClickListener;
        this.mZone = zone;
    }

    /**
     * No report list is stored here, so mKey must equal "ZONE" (any case), or getCount and getItem
     * would dereference a null mReportList.
     */
    public TextReportAdapter(String mKey, String mZone, String mDivision,
                             Context mContext, List<ComplaintTypeModel> mTypeList,
                             ButtonClickListener buttonClickListener) {
        this.mContext = mContext;
        this.mKey = mKey;
        this.mZone = mZone;
        this.mDivision = mDivision;
        this.mTypeList = mTypeList;
        this.clickListener = buttonClickListener;
    }

    /**
     * The flag becomes pendancyFlag and chooses which screen and category each tapped report row
     * opens.
     */
    public TextReportAdapter(Context mContext, List<TextReportModel> mTextRecords,
                             String userType, String complaintGroup, boolean flag, ButtonClickListener buttonClickListener) {

        this.mContext = mContext;
        this.mReportList = mTextRecords;
        this.clickListener = buttonClickListener;
        this.mUserType = userType;
        this.mComplaintGroup = complaintGroup;
        this.pendancyFlag = flag;
    }

    public TextReportAdapter(Context mContext, List<TextReportModel> mTextRecords, String userType, String mZone, String complaintGroup, boolean pendancyFlag, ButtonClickListener buttonClickListener) {
        this.mContext = mContext;
        this.mReportList = mTextRecords;
        this.clickListener = buttonClickListener;
        this.mUserType = userType;
        this.mZone = mZone;
        this.mComplaintGroup = complaintGroup;
        this.pendancyFlag = pendancyFlag;
    }


    /**
     * Uses the same key test as getItem; a null key or any key other than "ZONE" counts report
     * rows.
     */
    @Override
    public int getCount() {
        if (mKey == null || !mKey.equalsIgnoreCase("ZONE"))
            return mReportList.size();
        else
            return mTypeList.size();
    }

    @Override
    public Object getItem(int position) {
        if (mKey == null || !mKey.equalsIgnoreCase("ZONE"))
            return mReportList.get(position);
        else
            return mTypeList.get(position);
    }

    /**
     * Every row gets id 0, so ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Reuses a recycled row when one is given and rebinds text, tag and listener for the new
     * position; the holder cached in the view's tag avoids repeated findViewById lookups.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder mHolder;
        if (view == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            view = layoutInflater.inflate(R.layout.text_report_details, parent, false);
            mHolder = new ViewHolder();
            mHolder.mZoneId = (TextView) view.findViewById(R.id.zone_entries_detail);
            mHolder.mPendingCount = (TextView) view.findViewById(R.id.pending_count);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }

        // A key that is set but is not "ZONE" leaves the inflated or recycled row as it is, with
        // no text or listener bound.
        if (mKey != null) {
            if (mKey.equalsIgnoreCase("ZONE")) {
                final ComplaintTypeModel record = mTypeList.get(position);
                if (record != null) {
                    mHolder.mZoneId.setText(record.getComplaintType());
                    mHolder.mPendingCount.setText(record.getCount());
                    // The position is stored on the count view each time it is bound, so after
                    // recycling the click handler reads the current row's position rather than the
                    // one it was first built for.
                    mHolder.mPendingCount.setTag(position);
                    mHolder.mPendingCount.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (clickListener != null) {
                                clickListener.onBtnClick((int) view.getTag());
                                // Zone and division come from the constructor; only the complaint
                                // type comes from the tapped record.
                                Intent I = new Intent(mContext, OfficialDetailView.class);
                                I.putExtra("zoneId", mZone);
                                I.putExtra("divisionId", mDivision);
                                I.putExtra("complaint details", record.getComplaintType());
                                mContext.startActivity(I);
                            }
                        }
                    });
                }

            }
        } else {
            // A null record leaves the row as it is, which for a recycled view means the previous
            // row's text and listener remain.
            final TextReportModel record = mReportList.get(position);
            if (record != null) {
                // Zone rows take priority: a record with both a zone id and a zone pending count
                // never reaches the division, type or group checks.
                if (!NullUtility.isNull(record.getZoneId()) && !NullUtility.isNull(record.getPendingZone())) {
                    // Removes every 'N' character from the displayed id, for example "N12" shows
                    // as "12"; the intent still carries the unmodified id.
                    String ZoneId = record.getZoneId().replace("N", "");
                    mHolder.mZoneId.setText(ZoneId);
                    mHolder.mPendingCount.setText(record.getPendingZone());
                    mHolder.mPendingCount.setTag(position);
                    mHolder.mPendingCount.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (clickListener != null) {
                                clickListener.onBtnClick((int) view.getTag());
                                // Both branches open the same screen with the same extras; only
                                // the ChartCategoryType string differs ("Pendancy Division" or
                                // "Text Division").
                                if (pendancyFlag) {
                                    Intent intent = new Intent(mContext, OfficialTextReport.class);
                                    intent.putExtra("zoneId", record.getZoneId());
                                    intent.putExtra("userType", mUserType);
                                    intent.putExtra("ChartCategoryType", "Pendancy Division");
                                    intent.putExtra("ComplaintGroup", mComplaintGroup);
                                    mContext.startActivity(intent);

                                } else {
                                    Intent intent = new Intent(mContext, OfficialTextReport.class);
                                    intent.putExtra("zoneId", record.getZoneId());
                                    intent.putExtra("userType", mUserType);
                                    intent.putExtra("ChartCategoryType", "Text Division");
                                    intent.putExtra("ComplaintGroup", mComplaintGroup);
                                    mContext.startActivity(intent);

                                }
                            }
                        }
                    });
                } else if (!NullUtility.isNull(record.getDivisionId()) && !NullUtility.isNull(record.getPendingDivision())) {
                    // Division ids are shown with every 'N' removed, as zone ids are.
                    String DivisionId = record.getDivisionId().replace("N", "");
                    mHolder.mZoneId.setText(DivisionId);
                    mHolder.mPendingCount.setText(record.getPendingDivision());
                    mHolder.mPendingCount.setTag(position);
                    mHolder.mPendingCount.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (clickListener != null) {
                                clickListener.onBtnClick((int) view.getTag());
                                if (pendancyFlag) {
                                    // With the pendancy flag set, a division tap goes to the
                                    // status screen with the division id, while the flag-off
                                    // branch opens the text report with the complaint-type
                                    // category.
                                    Intent intent = new Intent(mContext, PublicStatusScreen.class);
                                    intent.putExtra("userType", mUserType);
                                    intent.putExtra("divisionId", record.getDivisionId());
                                    intent.putExtra("ComplaintGroup", mComplaintGroup);
                                    mContext.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(mContext, OfficialTextReport.class);
                                    intent.putExtra("zoneId", mZone);
                                    intent.putExtra("ChartCategoryType", "Text Complaint Type");
                                    intent.putExtra("userType", mUserType);
                                    intent.putExtra("divisionId", record.getDivisionId());
                                    intent.putExtra("ComplaintGroup", mComplaintGroup);
                                    mContext.startActivity(intent);
                                }
                            }
                        }
                    });
                } else if (!NullUtility.isNull(record.getComplaintType()) && !NullUtility.isNull(record.getComplaintTypePending())) {
                    // Complaint-type rows show the type name unchanged, with no character
                    // stripping.
                    mHolder.mZoneId.setText(record.getComplaintType());
                    mHolder.mPendingCount.setText(record.getComplaintTypePending());
                    mHolder.mPendingCount.setTag(position);
                    mHolder.mPendingCount.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (clickListener != null) {
                                clickListener.onBtnClick((int) view.getTag());
                                if (pendancyFlag) {
                                    // The two branches differ only in the divisionId extra, which
                                    // is mComplaintGroup when the pendancy flag is set and
                                    // mDivision otherwise.
                                    Intent intent = new Intent(mContext, PublicStatusScreen.class);
                                    intent.putExtra("zoneId", mZone);
                                    intent.putExtra("complaint details", record.getComplaintType());
                                    intent.putExtra("divisionId", mComplaintGroup);
                                    intent.putExtra("userType", mUserType);
                                    mContext.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(mContext, PublicStatusScreen.class);
                                    intent.putExtra("zoneId", mZone);
                                    intent.putExtra("complaint details", record.getComplaintType());
                                    intent.putExtra("divisionId", mDivision);
                                    intent.putExtra("userType", mUserType);
                                    mContext.startActivity(intent);
                                }
                            }
                        }
                    });
                } else if (!NullUtility.isNull(record.getComplaintGroup()) && !NullUtility.isNull(record.getComplaintGroupPending())) {
                    // Complaint-group rows open the overall complaint-type report, and the tapped
                    // row's own group goes into the ComplaintGroup extra.
                    mHolder.mZoneId.setText(record.getComplaintGroup());
                    mHolder.mPendingCount.setText(record.getComplaintGroupPending());
                    mHolder.mPendingCount.setTag(position);
                    mHolder.mPendingCount.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (clickListener != null) {
                                clickListener.onBtnClick((int) view.getTag());
                                Intent intent = new Intent(mContext, OfficialTextReport.class);
                                intent.putExtra("ChartCategoryType", "Overall Complaint Type");
                                intent.putExtra("zoneId", mZone);
                                intent.putExtra("ComplaintGroup", record.getComplaintGroup());
                                intent.putExtra("divisionId", mComplaintGroup);
                                intent.putExtra("userType", mUserType);
                                mContext.startActivity(intent);
                            }
                        }
                    });
                } else {
                    // Clearing text and removing the listener here stops a recycled view from
                    // showing, or acting on, an earlier row's data when no field pair matches.
                    mHolder.mZoneId.setText("");
                    mHolder.mPendingCount.setText("");
                    mHolder.mPendingCount.setOnClickListener(null);
                }
            }
        }

        return view;
    }

    /**
     * Caches the label and count views of one inflated row; it is stored in the row view's tag.
     */
    private static class ViewHolder {
        TextView mZoneId;
        TextView mPendingCount;
    }
}
