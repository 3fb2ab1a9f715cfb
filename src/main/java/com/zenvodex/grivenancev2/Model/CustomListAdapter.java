/*
 * Feeds a list of AssesseInfo records to an Android list view, one row per record, and uses each
 * row's position as its item id. Each row inflates activity_showchat unless a recycled view is
 * passed in. It then hides five of the row's eight text views and fills the other three with the
 * record's property id, name and St value. The adapter keeps the caller's list reference rather
 * than a copy, so later changes to that list show up in the rows.
 */
package com.zenvodex.grivenancev2.Model;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvodex.grivenancev2.R;

import java.util.ArrayList;

public class CustomListAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<AssesseInfo> alocation_list;

    public CustomListAdapter(Activity activity, ArrayList<AssesseInfo> feedItems) {
        this.activity = activity;
        this.alocation_list = feedItems;
    }

    @Override
    public int getCount() {
        return alocation_list.size();
    }

    @Override
    public Object getItem(int location) {
        return alocation_list.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The inflater is fetched from the activity on the first call and reused for every later
        // row.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row skips inflation, but every visibility and every shown text is set again
        // below, so nothing from its earlier position stays visible.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.activity_showchat, null);

        TextView tv_propertyId = (TextView) convertView.findViewById(R.id.textView1);
        TextView tv_name = (TextView) convertView.findViewById(R.id.textView2);
        TextView tv_propaddr = (TextView) convertView.findViewById(R.id.textView3);
        TextView tv_date = (TextView) convertView.findViewById(R.id.textView4);
        TextView tv_rowaddress = (TextView) convertView.findViewById(R.id.textView5);
        TextView tv_rowzone = (TextView) convertView.findViewById(R.id.textView6);
        TextView tv_rowcate = (TextView) convertView.findViewById(R.id.textView7);
        TextView tv_rowprop = (TextView) convertView.findViewById(R.id.textView8);


        tv_rowprop.setVisibility(View.GONE);
        tv_rowcate.setVisibility(View.GONE);
        tv_rowzone.setVisibility(View.GONE);
        tv_rowaddress.setVisibility(View.GONE);
        tv_date.setVisibility(View.GONE);

        // Zero-padded bill id (computed but not displayed)
        String billid=alocation_list.get(position).getBillId();
        String billidString;
        // Ids of one to four characters get leading zeros up to five characters. For example, "42"
        // has length 2 and becomes "000" + "42" = "00042".
        if(billid.length()==4){
            billidString="0"+alocation_list.get(position).getBillId();
        }else if(billid.length()==3){
            billidString="00"+alocation_list.get(position).getBillId();
        }else if(billid.length()==2){
            billidString="000"+alocation_list.get(position).getBillId();
        }
        else if(billid.length()==1){
            billidString="0000"+alocation_list.get(position).getBillId();
        }

        tv_propertyId.setText(alocation_list.get(position).getPROPERTYID());
        tv_name.setText(alocation_list.get(position).getName());
        tv_propaddr.setText(alocation_list.get(position).getSt());


        return convertView;
    }
}
