/*
 * Shows AndroidVersion records in a RecyclerView as row_card cards and narrows them by a search
 * text. Rows are always bound from mFilteredList, which starts as the very list passed in. The
 * filter from getFilter builds a result list off the UI thread, and publishResults swaps that list
 * in and redraws. mArrayList is never changed here, so clearing the query brings back every
 * record.
 */
package com.zenvodex.grivenancev2.Model;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zenvodex.grivenancev2.R;

import java.util.ArrayList;

public class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> implements Filterable {
    private ArrayList<AndroidVersion> mArrayList;
    private ArrayList<AndroidVersion> mFilteredList;

    /**
     * Both fields point to the same list at first, so until a filter runs, the adapter shows
     * exactly the caller's list.
     */
    public DataAdapter(ArrayList<AndroidVersion> mArrayList) {
        this.mArrayList = mArrayList;
        mFilteredList = mArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_card, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.tv_name.setText(mFilteredList.get(i).getName());
        viewHolder.tv_od.setText(mFilteredList.get(i).getOd());
        viewHolder.tv_st.setText(mFilteredList.get(i).getSt());
        viewHolder.tv_PropAddr.setText(mFilteredList.get(i).getPropAddr());
        viewHolder.tv_PROPERTYID.setText(mFilteredList.get(i).getPROPERTYID());
    }
    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }


    /**
     * Looks up the five text views once per inflated card, so binding a row only sets text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private TextView tv_od;
        private TextView tv_st;
        private TextView tv_PropAddr;
        private TextView tv_PROPERTYID;

        public ViewHolder(View view) {
            super(view);
            tv_name = (TextView)view.findViewById(R.id.tv_name);
            tv_od = (TextView)view.findViewById(R.id.tv_od);
            tv_st = (TextView)view.findViewById(R.id.tv_st);
            tv_PropAddr = (TextView)view.findViewById(R.id.tv_property_address);
            tv_PROPERTYID = (TextView)view.findViewById(R.id.tv_property_id);
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                // Lower-casing both the query and each field makes the match case-insensitive. For
                // example, "ab" matches a field holding "Abc Street".
                String charString = charSequence.toString().toLowerCase();
                ArrayList<AndroidVersion> resultList;
                // An empty query returns the full list object itself rather than a copy.
                if (charString.isEmpty()) {
                    resultList = mArrayList;
                } else {

                    ArrayList<AndroidVersion> filteredList = new ArrayList<>();
                    for (AndroidVersion androidVersion : mArrayList) {

                        // A record is kept when any one of its five fields contains the query
                        // anywhere, not only at the start. Kept records stay in their original
                        // order.
                        if (androidVersion.getName().toLowerCase().contains(charString)|| androidVersion.getOd().toLowerCase().contains(charString)||androidVersion.getSt().toLowerCase().contains(charString)||androidVersion.getPropAddr().toLowerCase().contains(charString)||androidVersion.getPROPERTYID().toLowerCase().contains(charString)) {
                            filteredList.add(androidVersion);
                        }
                    }
                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Android runs publishResults on the UI thread, so the list that onBindViewHolder
                // reads is swapped there before the whole view is redrawn.
                mFilteredList = (ArrayList<AndroidVersion>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
