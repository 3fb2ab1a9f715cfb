/*
 * Shows CommonTaxModel entries as rows of four columns: half-year, demand, collection and arrears.
 * getView inflates a row or reuses a recycled one through the holder in its tag, then copies the
 * model's values into the columns.
 */
package com.zenvodex.grivenancev2.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvodex.grivenancev2.Model.CommonTaxModel;
import com.zenvodex.grivenancev2.R;

import java.util.List;

public class CommonTaxAdapter extends BaseAdapter {

    private List<CommonTaxModel> mTaxDataList;
    private Context mContext;

    public CommonTaxAdapter(Context mContext, List<CommonTaxModel> mTaxDataList) {
        this.mContext = mContext;
        this.mTaxDataList = mTaxDataList;
    }

    @Override
    public int getCount() {
        return mTaxDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mTaxDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The list position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // findViewById runs only when a row is first inflated. Recycled rows take their holder
        // from the tag.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.common_tax_list_items, parent, false);
            holder = new ViewHolder();
            holder.yearTextview = (TextView) view.findViewById(R.id.year_text);
            holder.demandTextView = (TextView) view.findViewById(R.id.demand_text);
            holder.collectionTextView = (TextView) view.findViewById(R.id.collection_text);
            holder.balanceTextView = (TextView) view.findViewById(R.id.arrears_text);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        CommonTaxModel model = mTaxDataList.get(position);
        // For a null entry nothing is set, so a recycled view still shows the previous row's
        // values.
        if (model != null) {
            holder.yearTextview.setText(model.getHalfYear());
            holder.demandTextView.setText(model.getDemand());
            holder.collectionTextView.setText(model.getCollection());
            // balanceTextView sits in arrears_text and shows getArrears, so the balance column is
            // the arrears figure.
            holder.balanceTextView.setText(model.getArrears());
        }
        return view;
    }

    private static class ViewHolder {
        TextView yearTextview;
        TextView demandTextView,balanceTextView,collectionTextView;
    }
}
