/*
 * Shows AssesseInfo records in rows of the activity_showchat layout, which holds eight text views.
 * Only three are filled, with the PROFID, name and St values. The other five are hidden on every
 * bind. The inflater is fetched from the activity on the first getView and reused, and recycled
 * rows are kept while their views are looked up again each time.
 */
package com.zenvodex.grivenancev2.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvodex.grivenancev2.Model.AssesseInfo;
import com.zenvodex.grivenancev2.R;

import java.util.ArrayList;

public class CustomListAdapterProfession extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<AssesseInfo> alocation_list;

    public CustomListAdapterProfession(Activity activity, ArrayList<AssesseInfo> alocation_list) {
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
            convertView = inflater.inflate(R.layout.activity_showchat, null);

        TextView id = (TextView) convertView.findViewById(R.id.textView1);
        TextView name = (TextView) convertView.findViewById(R.id.textView2);
        TextView status = (TextView) convertView.findViewById(R.id.textView3);
        TextView deptty_tv = (TextView) convertView.findViewById(R.id.textView4);
        TextView receivedby_tv = (TextView) convertView.findViewById(R.id.textView5);
        TextView texttview=(TextView)convertView.findViewById(R.id.textView8);
        TextView texttview1=(TextView)convertView.findViewById(R.id.textView7);
        TextView texttview2=(TextView)convertView.findViewById(R.id.textView6);

        // The layout has five more text views than this list needs; they are collapsed so the row
        // shows only id, name and status.
        texttview.setVisibility(View.GONE);

        texttview1.setVisibility(View.GONE);

        receivedby_tv.setVisibility(View.GONE);

        texttview2.setVisibility(View.GONE);

        deptty_tv.setVisibility(View.GONE);

        // Each value is read straight from the record at this position, with no formatting.
        id.setText(alocation_list.get(position).getPROFID());
        name.setText(alocation_list.get(position).getName());
        status.setText(alocation_list.get(position).getSt());


        return convertView;
    }
}
