/*
 * A RecyclerView adapter that shows each NotificationModel's content, parsed as HTML, in the
 * text_view of a notification_items row. onCreateViewHolder inflates that layout, and
 * onBindViewHolder only sets the text, and only for entries that are not null. getItemCount
 * follows the size of the list passed to the constructor.
 */
package com.zenvodex.grivenancev2.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvodex.grivenancev2.Helper.CircularImageView;
import com.zenvodex.grivenancev2.Model.NotificationModel;
import com.zenvodex.grivenancev2.R;

import java.util.List;

/**
 * {@link RecyclerView}.Adapter showing notification contents.
 */

public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.MyViewHolder> {
    private Context mContext;
    private List<NotificationModel> mContentList;

    public NotificationListAdapter(Context context, List<NotificationModel> contentList) {
        mContext = context;
        mContentList = contentList;

    }

    /**
     * Returns the position. RecyclerView uses item ids only when stable ids are enabled, and this
     * adapter never calls setHasStableIds.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Inflating with attachToRoot false lets the parent supply layout params while
        // RecyclerView adds the view itself.
        View convertView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.notification_items, viewGroup, false);

        return new MyViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int i) {

        NotificationModel notificationModel = mContentList.get(i);
        if (notificationModel != null) {
            // HTML tags in the content turn into styled text instead of showing literally.
            viewHolder.mContent.setText(Html.fromHtml(notificationModel.getNotificationContent()));
        }
    }

    @Override
    public int getItemCount() {
        return mContentList.size();
    }


    /**
     * Extension of the {@link android.support.v7.widget.RecyclerView}.
     * ViewHolder
     * Used for notification items
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mContent;
        CircularImageView circleImages;

        /**
         * Looks up the content TextView once per holder, so binding does not search the view tree
         * again.
         */
        public MyViewHolder(View v) {
            super(v);
            mContent = (TextView) v.findViewById(R.id.text_view);

        }
    }



    private static class ViewHolder {
        TextView mContent;
        CircularImageView circleImages;
    }



}
