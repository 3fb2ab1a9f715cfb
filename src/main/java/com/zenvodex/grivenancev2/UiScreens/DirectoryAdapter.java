/*
 * Binds each directory entry to a row that shows its designation and a call icon. The adapter
 * holds the caller's list itself, not a copy, so changes the activity makes to that list appear
 * after a notify. Tapping a row's icon opens the phone dialer with the entry's number and leaves
 * the user to place the call.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvodex.grivenancev2.R;

import java.util.ArrayList;

class DirectoryAdapter extends RecyclerView.Adapter<DirectoryAdapter.ViewHolder> {
    private Activity mContext;
    private ArrayList<DirectoryList_Modal> dir_lists = new ArrayList<>();

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public TextView dir_Name;
        public ImageView dir_Contact;

        public ViewHolder(View v) {
            super(v);
            dir_Name = (TextView) v.findViewById(R.id.dir_name);
            dir_Contact = (ImageView) v.findViewById(R.id.dir_call);
        }
    }

    public DirectoryAdapter(Activity mContext, ArrayList<DirectoryList_Modal> dirList)
    {
        this.mContext = mContext;
        this.dir_lists = dirList;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.activity_directorylists,parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The font is loaded from assets again on every bind.
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(),"fonts/JosefinSans-Regular.ttf");

        holder.dir_Name.setText(dir_lists.get(position).DESIGNATION);
        holder.dir_Name.setTypeface(typeface);
        holder.dir_Contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the number without the fixed prefix that the dial URI adds.
                System.out.println("tel:" + dir_lists.get(position).CONTACT_NO);
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // The URI is tel: followed by the fixed 044- prefix and CONTACT_NO, read at the
                // position captured when the row was bound.
                intent.setData(Uri.parse("tel:" + "044-" +dir_lists.get(position).CONTACT_NO));
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dir_lists.size();
    }
}
