/*
 * Supplies spinner rows built from the integer array resource androidcolors. Each row is a text
 * view painted with one color and labelled with its position.
 */
package com.zenvodex.grivenancev2.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvodex.grivenancev2.R;

import java.util.ArrayList;

public class SpinnerColorAdapter extends BaseAdapter {
      Context context;
      ArrayList<Integer> colors;

      public SpinnerColorAdapter(Context applicationContext) {
            this.context = applicationContext;
            colors = new ArrayList<Integer>();
            // The colors are read once, at construction, so the list's size and order match the
            // resource array.
            for (int color : applicationContext.getResources().getIntArray(R.array.androidcolors)) {
                  colors.add(color);

            }

      }

      @Override
      public int getCount() {
            return colors.size();
      }

      @Override
      public Object getItem(int i) {
            return colors.get(i);
      }

      @Override
      public long getItemId(int i) {
            // The position doubles as the item id.
            return i;
      }

      @Override
      public View getView(int i, View view, ViewGroup viewGroup) {
            // A fresh row is inflated on every call and the passed view is not reused; for
            // position 2 the row reads "Text  2" in size 20 text on the third color.
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item, null);
            TextView names = (TextView) view.findViewById(android.R.id.text1);
            names.setBackgroundColor(colors.get(i));
            names.setTextSize(20);
            names.setText("Text  "+i);
            return view;
      }
}
