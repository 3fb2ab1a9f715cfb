/*
 * Backs an expandable list of complaint groups. Each group header shows a bold name, an icon
 * chosen by position from tabIcons, and a plus or minus indicator for its collapsed or expanded
 * state. Group 0 is special: its children come from the separate mFreqList, while every other
 * group takes its children from its own model's sub-group list. getChildrenCount, getChildView and
 * getChild all apply this same group-0 rule, so any change must keep the three in step.
 */
package com.zenvodex.grivenancev2.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvodex.grivenancev2.Model.ComplaintModel;
import com.zenvodex.grivenancev2.Model.SubCategoryModel;
import com.zenvodex.grivenancev2.R;

import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {
    /**
     * Indexed by group position, with icon i drawn for group i. The array holds 20 icons, so the
     * header list can have at most 20 groups; a 21st group throws ArrayIndexOutOfBoundsException
     * in getGroupView.
     */
    private int[] tabIcons = {R.drawable.ffcomplaints, R.drawable.building_plan,
            R.drawable.garbage, R.drawable.general,
            R.drawable.playground, R.drawable.public_health,
            R.drawable.public_toilet, R.drawable.footpath,
            R.drawable.street_light, R.drawable.licence,
            R.drawable.voter, R.drawable.water_stag,
            R.drawable.public_toilet, R.drawable.revenue,
            R.drawable.footpath, R.drawable.solid_waste,
            R.drawable.streetlight, R.drawable.licence,
            R.drawable.voter, R.drawable.water_stagnant};
    private Context context;
    private List<ComplaintModel> listHeader;
    private HashMap<String, List<SubCategoryModel>> listDataChild;
    /**
     * Supplies the children of group 0 only. The header model at index 0 still provides that
     * group's name.
     */
    private List<SubCategoryModel> mFreqList;

    public ExpandableListAdapter(Context context,
                                List<ComplaintModel> listDataHeader,
                                HashMap<String, List<SubCategoryModel>> listChildData,
                                List<SubCategoryModel> freqList) {
        this.context = context;
        this.listHeader = listDataHeader;
        this.listDataChild = listChildData;
        this.mFreqList = freqList;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Group 0 counts its children from mFreqList; every other group counts from its header's
        // getSubGroupList, which must not be null.
        if (groupPosition == 0)
            return mFreqList.size();
        else
            return listHeader.get(groupPosition).getSubGroupList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.listHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return listHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        // A recycled header view is reused, and only its text, icon and indicators are reset.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_groups, null);
        }

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(listHeader.get(groupPosition).getComplaintGroupName());
        ImageView img = (ImageView) convertView.findViewById(R.id.image_holder);
        img.setImageResource(tabIcons[groupPosition]);
        ImageView plusImage = (ImageView) convertView.findViewById(R.id.plus_indicator);
        ImageView minusImage = (ImageView) convertView.findViewById(R.id.minus_indicator);

        // The layout holds both indicators, and exactly one is visible: minus when the group is
        // expanded, plus when it is collapsed.
        if (isExpanded) {
            minusImage.setVisibility(View.VISIBLE);
            plusImage.setVisibility(View.GONE);
        } else {
            minusImage.setVisibility(View.GONE);
            plusImage.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * False because the ids are plain positions, which shift whenever the lists change.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {


        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_item, null);
        }

        TextView txtListChild = (TextView) convertView
                .findViewById(R.id.lblListItem);
        // Uses the same group-0 rule as getChildrenCount, so the positions asked for here fall
        // within the list it counted.
        if (groupPosition == 0)
            txtListChild.setText(mFreqList.get(childPosition).getComplaintSubgroupName());
        else
            txtListChild.setText(listHeader.get(groupPosition).getSubGroupList().get(childPosition).getComplaintSubgroupName());
        return convertView;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are unique only within one group.
        return childPosition;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        // Every child is selectable, so child click listeners on the list receive the clicks.
        return true;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Uses the same group-0 split as getChildrenCount and getChildView.
        if (groupPosition == 0)
            return mFreqList.get(childPosition);
        return listHeader.get(groupPosition).getSubGroupList().get(childPosition);
    }
}
