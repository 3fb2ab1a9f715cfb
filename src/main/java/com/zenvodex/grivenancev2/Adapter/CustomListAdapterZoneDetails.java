/*
 * Shows WARDLIST records in rows of the activity_showcomoplaints layout. The first text view gets
 * the N002 value with its first character removed, and the second gets the N003 value unchanged.
 * The inflater is fetched from the activity on the first getView and cached, and recycled rows are
 * reused while their text views are looked up again.
 */
package com.zenvodex.grivenancev2.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvodex.grivenancev2.Model.WARDLIST;
import com.zenvodex.grivenancev2.R;

import java.util.ArrayList;

public class CustomListAdapterZoneDetails extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<WARDLIST> alocation_list;

    public CustomListAdapterZoneDetails(Activity activity, ArrayList<WARDLIST> alocation_list) {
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
            convertView = inflater.inflate(R.layout.activity_showcomoplaints, null);

        TextView name_tv = (TextView) convertView.findViewById(R.id.textView1com);
        TextView location_tv = (TextView) convertView.findViewById(R.id.textView2com);

        String n002 = alocation_list.get(position).getN002();
        String n003 = alocation_list.get(position).getN003();

        // Only N002 is trimmed; N003 is shown as it is.
        name_tv.setText(RemoveFirstCharacterFromString(n002));
        location_tv.setText(n003);

        return convertView;
    }

    /**
     * Returns the string from index 1 onward, so "X12" gives "12" and a one-character string gives
     * "". An empty string throws StringIndexOutOfBoundsException, and null throws
     * NullPointerException.
     */
    private static String RemoveFirstCharacterFromString(String Old_String) {
        String New_String = Old_String;
        New_String = New_String.substring(1, New_String.length());
        return New_String;
    }
}
