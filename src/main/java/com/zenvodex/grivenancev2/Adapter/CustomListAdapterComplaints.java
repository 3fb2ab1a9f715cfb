/*
 * Binds a list of COMPLIST records to rows of the activity_showfloodcomplaints layout. The
 * getCovering_of_Man_holes_of_SWD value goes in the first text view and the getDesilting_of_Canal
 * value in the second. The inflater is fetched from the activity on the first getView and then
 * reused. Recycled rows are kept, but their text views are looked up again on every bind.
 */
package com.zenvodex.grivenancev2.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvodex.grivenancev2.Model.COMPLIST;
import com.zenvodex.grivenancev2.R;

import java.util.ArrayList;

public class CustomListAdapterComplaints extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<COMPLIST> alocation_list;

    public CustomListAdapterComplaints(Activity activity,  ArrayList<COMPLIST> alocation_list) {
        this.activity = activity;
        this.alocation_list = alocation_list;
    }
    @Override
    public int getCount() {
        return alocation_list.size();
    }
    @Override
    public Object getItem(int position) {
        return alocation_list.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Fetched once, on the first bind, and cached in the field for later rows.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.activity_showfloodcomplaints, null);

        TextView name_tv = (TextView) convertView.findViewById(R.id.textView1comflood);
        TextView location_tv = (TextView) convertView.findViewById(R.id.textView2comflood);

        String covering_of_Man_holes_of_SWD = alocation_list.get(position).getCovering_of_Man_holes_of_SWD();
        String desilting_of_Canal = alocation_list.get(position).getDesilting_of_Canal();

        name_tv.setText(covering_of_Man_holes_of_SWD);
        location_tv.setText(desilting_of_Canal);

        return convertView;
    }
}
