/*
 * Lists BirthModel entries in a BaseAdapter, each row showing the child and father names and a
 * download icon. getView inflates a row or reuses one and binds the entry at that position.
 * Tapping the icon passes the row position to the ButtonClickListener, then checks read permission
 * and then write permission for storage. Only when both are granted does it start a DownloadFile
 * task for the entry's English URL. A missing permission makes it request that permission through
 * the context. That context must be an AppCompatActivity, and the activity, not this adapter, gets
 * the result.
 */
package com.zenvodex.grivenancev2.Adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvodex.grivenancev2.Helper.ButtonClickListener;
import com.zenvodex.grivenancev2.Helper.DownloadFile;
import com.zenvodex.grivenancev2.Model.BirthModel;
import com.zenvodex.grivenancev2.R;

import java.util.List;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class BirthBaseAdapter extends BaseAdapter {

    private List<BirthModel> mBirthList;
    private Context context;

    /**
     * Read requests use code 1 and write requests use code 12, so the activity's permission
     * callback can tell the two requests apart.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    private static final int PERMISSION_REQUEST_CODE1 = 12;
    private ButtonClickListener clickListener;

    public BirthBaseAdapter(Context context, List<BirthModel> mBirthList, ButtonClickListener clickListener) {
        this.context = context;
        this.mBirthList = mBirthList;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return mBirthList.size();
    }

    @Override
    public Object getItem(int position) {
        return mBirthList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated and its holder stored in the view's tag. A recycled row gets its
        // holder back from that tag, so findViewById runs only once per inflated view.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.birth_list_items, parent, false);
            holder = new ViewHolder();
            holder.childName = (TextView) view.findViewById(R.id.child_name);
            holder.fatherName = (TextView) view.findViewById(R.id.father_name);
            holder.download = (ImageView) view.findViewById(R.id.download_link);
            holder.progressLayout=(RelativeLayout)view.findViewById(R.id.progress_layout);
            holder.progressBar=(ProgressBar)view.findViewById(R.id.progress_bar);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final BirthModel model = mBirthList.get(position);
        // For a null entry nothing is rebound, so a recycled view keeps the previous row's text,
        // tag and listener.
        if (model != null) {
            holder.childName.setText(model.getChildName());
            holder.fatherName.setText(model.getFatherName());
            // The click handler reads the position back from the clicked view's tag. Each bind
            // replaces both the tag and the listener, so a recycled icon reports its current row.
            holder.download.setTag(position);
            holder.download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener the tap does nothing at all, not even the download.
                    if (clickListener != null) {
                        clickListener.onBtnClick((Integer) v.getTag());

                        // Read is checked before write, and each tap requests at most one
                        // permission. With neither granted, the first tap asks for read and the
                        // second asks for write. Only a third tap, with both granted, downloads.
                        if (checkReadPermission()) {
                            if (checkWritePermission()) {
                                // Each qualifying tap starts a new task. model is the entry
                                // captured when this row was bound.
                                DownloadFile downloadFile = new DownloadFile(context,model.getEnglishUrl());
                                downloadFile.execute();
                            } else {
                                requestWritePermission();
                            }
                        } else {
                            requestReadPermission();
                        }


                    }
                }
            });
        }
        return view;
    }

    private boolean checkWritePermission() {
        // Starts as denied. Below JELLY_BEAN no check runs and the method returns false, and the
        // request methods do nothing there either, so on those versions a tap only reaches the
        // listener.
        int result = PackageManager.PERMISSION_DENIED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            result = ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE);
        }
        return result == PackageManager.PERMISSION_GRANTED;
    }


    private boolean checkReadPermission() {
        int result = PackageManager.PERMISSION_DENIED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            result = ContextCompat.checkSelfPermission(context, READ_EXTERNAL_STORAGE);
        }
        return result == PackageManager.PERMISSION_GRANTED;
    }


    private void requestReadPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The context cast fails with a ClassCastException unless the adapter was built with
            // an AppCompatActivity.
            ActivityCompat.requestPermissions((AppCompatActivity) context, new String[]{READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }


    private void requestWritePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityCompat.requestPermissions((AppCompatActivity) context, new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE1);
        }
    }



    /**
     * Caches the row's views between getView calls. getView fills childName, fatherName, download,
     * progressLayout and progressBar.
     */
    private static class ViewHolder {
        private TextView childName;
        private TextView downloadLink;
        private TextView fatherName;
        private ImageView download;
        private ProgressBar progressBar;
        private TextView gender;
        private RelativeLayout progressLayout;
    }
}
