/*
 * Shows a list of complaint records handed in at construction, using TotalComplaintAdapter for the
 * "public" user type and TotalOfficialComplaintAdapter for any other, and filters that list as the
 * user types in an EditText inside the hosting activity's toolbar. onResume attaches the text
 * watcher and onPause removes it, so the two calls stay paired across the lifecycle. The fragment
 * also handles camera and gallery results: each image is turned into a Base64 PNG string and
 * passed to CategoryActivity. The camera image is also written to external storage and saved in
 * user preferences.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvodex.grivenancev2.Adapter.TotalComplaintAdapter;
import com.zenvodex.grivenancev2.Adapter.TotalOfficialComplaintAdapter;
import com.zenvodex.grivenancev2.Helper.ButtonClickListener;
import com.zenvodex.grivenancev2.Helper.NullUtility;
import com.zenvodex.grivenancev2.Helper.UserSavedPreference;
import com.zenvodex.grivenancev2.Model.ComplaintHistoryModel;
import com.zenvodex.grivenancev2.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class NotificationList extends Fragment {

    private ListView            recyclerView;
    private TabLayout         tabLayout;
    private ViewPager         viewPager;
    private ImageView         mSearchIcon;
    private TotalComplaintAdapter mAdapter;
    private TotalOfficialComplaintAdapter mOfficialAdapter;
    /**
     * Rows to display; stays null when the fragment is made with the no-argument constructor.
     */
    private List<ComplaintHistoryModel>  complaintDataList;
    private ImageView         mBackButton;
    private View              v;
    private AlertDialog       progressDialog;
    private TextView          mNoDataText;
    private ImageView         mSetImage;
    /**
     * mUserType decides which adapter is built and which one the text watcher filters; the
     * comparison with "public" ignores case.
     */
    private String            mSearch,mUserType;


    /**
     * The rows and user type are kept only in fields, so they are not restored if Android
     * recreates the fragment through the empty constructor.
     */
    public NotificationList(List<ComplaintHistoryModel> complaintDataList, String userType) {
        this.complaintDataList = complaintDataList;
        this.mUserType = userType;
    }

    public NotificationList() {
        // Required empty public constructor
    }

    // measures every row of the public list
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // The cast requires the list to hold a TotalComplaintAdapter, which is why the official
        // list has its own copy of this routine. A list with no adapter returns at once.
        ListAdapter listAdapter = (TotalComplaintAdapter) listView.getAdapter();
        if (listAdapter == null)
            return;

        int height  = 0;
        // Uses the list's current width in UNSPECIFIED mode; when called from initComponents
        // during onCreateView the list has not been laid out yet, so that width is 0.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row view is passed back as convertView, so an adapter that recycles it
            // measures one reused view for every row.
            view = listAdapter.getView(i,view,listView);
            // Only the first row gets explicit layout params; later rows keep whatever params the
            // adapter's view already carries.
            if(i==0)
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth,ViewGroup.LayoutParams.WRAP_CONTENT));
            view.measure(desiredWidth,View.MeasureSpec.UNSPECIFIED);
            height = view.getMeasuredHeight();
        }
    }

    /**
     * Request codes checked in onActivityResult: 0 routes to the camera handler, 1 to the gallery
     * handler.
     */
    private int                 REQUEST_CAMERA = 0, SELECT_FILE = 1;
    /**
     * strBase64 and selectedFilePath hold the latest image as Base64 text and as a path; each
     * result handler resets strBase64 to null before it starts.
     */
    private String              strBase64, cmpnum, selectedFilePath, mSelectFileString;

    private UserSavedPreference userSavedPreference;

    /**
     * Icons for tabs 0 to 3 in tab order, applied again by setupTabIcons after the tabs are
     * rebuilt.
     */
    private int[] tabIcons = {
            R.drawable.home,
            R.drawable.complaint_list,
            R.drawable.profile,
            R.drawable.notification
    };



    /**
     * The toolbar search field, looked up again in both onResume and onCreateView; it stays null
     * when the toolbar has no such view.
     */
    EditText tv = null;
    private TextWatcher mWatcher;

    @Override
    public void onResume() {
        super.onResume();

        // The field belongs to the activity's toolbar, not to this fragment's layout, so it is
        // found through the activity each time the fragment resumes.
        Toolbar toolbar = (Toolbar) (((AppCompatActivity) getActivity()).findViewById(R.id.toolbar));
        tv = (EditText) toolbar.findViewById(R.id.complaint_id_type);

        if(tv!=null) {
            // A new watcher is created on each resume and removed in onPause, so repeated resumes
            // do not stack watchers on the field.
            mWatcher = new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence complaintType, int i, int i1, int i2) {
                    // Each change filters by the whole current text. If the adapter for this user
                    // type was never built, the change has no effect.
                    if ("public".equalsIgnoreCase(mUserType)) {

                        if (mAdapter != null) {
                            mAdapter.resetData();
                            mAdapter.getFilter().filter(complaintType);

                        }
                    }else
                    {
                        if (mOfficialAdapter != null) {
                            mOfficialAdapter.resetData();
                            mOfficialAdapter.getFilter().filter(complaintType);
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            };
            tv.addTextChangedListener(mWatcher);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the watcher here stops the toolbar field from driving this fragment's adapters
        // while another screen is in front.
        if (tv != null && mWatcher != null) {
            tv.removeTextChangedListener(mWatcher);
        }
        mWatcher = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A view kept from an earlier onCreateView is detached from its parent. A new view is
        // inflated below in either case.
        if (v != null) {

            container = (ViewGroup) v.getParent();
            if (container != null)
                container.removeView(v);

        }

        // An InflateException is only printed. v then keeps its previous value, or stays null, and
        // initComponents is skipped.
        try {

            v = inflater.inflate(R.layout.activity_notification_list, container, false);
            initComponents(v);

            // connect to searchView for search

            if (!NullUtility.isNull(mSearch)) {

                connectToSearch();
            }

        } catch (InflateException e) {
            e.printStackTrace();
        }

        // When the hosting activity's "message" extra is not empty, it is placed in the toolbar
        // field as the initial search text.
        Intent market = getActivity().getIntent();
        cmpnum = market.getStringExtra("message");

        if (!cmpnum.equalsIgnoreCase("")) {

            Toolbar toolbar = (Toolbar) (((AppCompatActivity) getActivity()).findViewById(R.id.toolbar));
            tv = (EditText) toolbar.findViewById(R.id.complaint_id_type);
            if (tv != null)
                tv.setText(cmpnum);

        }
        return v;
    }

    private void initComponents(View v) {

        // The list and back button come from this fragment's layout, while the search icon, tabs
        // and pager are found in the activity, so the activity's layout must contain them.
        recyclerView    = (ListView) v.findViewById(R.id.recycler_view);
        mBackButton     = (ImageView) v.findViewById(R.id.back_button);
        mSearchIcon     = (ImageView) ((AppCompatActivity) getActivity()).findViewById(R.id.search_icon);
        tabLayout       = (TabLayout) ((AppCompatActivity) getActivity()).findViewById(R.id.tabs);
        viewPager       = (ViewPager) ((AppCompatActivity) getActivity()).findViewById(R.id.viewpager);

        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns to the first page. Re-linking the tabs to the pager rebuilds them
                // from its adapter, so the icons are set again and the toolbar search icon is
                // hidden.
                tabLayout.setupWithViewPager(viewPager);
                viewPager.setCurrentItem(0);
                setupTabIcons();
                mSearchIcon.setVisibility(View.GONE);
            }
        });

        mNoDataText     = (TextView) v.findViewById(R.id.no_data);

        userSavedPreference = new UserSavedPreference(getActivity());


        // The dialog is created once here and passed to whichever adapter is built below.
        progressDialog = new ProgressDialog(getActivity(),R.style.Custom);

        if (!NullUtility.isNull(complaintDataList)) {

            // Only the word "public", ignoring case, selects the public adapter; any other user
            // type selects the official one.
            if (mUserType.equalsIgnoreCase("public")) {

                // Button taps on a row reach a listener that does nothing here.
                mAdapter        = new TotalComplaintAdapter(getActivity(), mUserType,complaintDataList, progressDialog,new ButtonClickListener() {
                    @Override
                    public void onBtnClick(int position) {
                    }
                });
                recyclerView.setAdapter(mAdapter);
                // Measuring runs right after the adapter is attached, so the row views come from
                // this adapter's data.
                NotificationList.setListViewHeightBasedOnChildren(recyclerView);
                mAdapter.notifyDataSetChanged();
            } else {

                mOfficialAdapter = new TotalOfficialComplaintAdapter(getActivity(),mUserType, complaintDataList,progressDialog, new ButtonClickListener() {
                    @Override
                    public void onBtnClick(int position) {

                    }
                });

                recyclerView.setAdapter(mOfficialAdapter);
                setListViewHeightBasedOnChildrenOfficial(recyclerView);
                mOfficialAdapter.notifyDataSetChanged();
            }


        } else {

            // With no rows, the no-data label is shown and raised above the list.
            mNoDataText.setVisibility(View.VISIBLE);
            mNoDataText.bringToFront();
        }


    }

    // measures every row of the official list
    private void setListViewHeightBasedOnChildrenOfficial(ListView listView) {
        // Same steps as setListViewHeightBasedOnChildren, but here the cast requires a
        // TotalOfficialComplaintAdapter.
        ListAdapter listAdapter = (TotalOfficialComplaintAdapter) listView.getAdapter();
        if (listAdapter == null)
            return;

        int height  = 0;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            view = listAdapter.getView(i,view,listView);
            if(i==0)
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth,ViewGroup.LayoutParams.WRAP_CONTENT));
            view.measure(desiredWidth,View.MeasureSpec.UNSPECIFIED);
            height = view.getMeasuredHeight();
        }
    }

    private void setupTabIcons() {

        // getTabAt returns null for a missing tab, so the tab layout must have at least four tabs
        // when this runs.
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(2).setIcon(tabIcons[2]);
        tabLayout.getTabAt(3).setIcon(tabIcons[3]);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored. The two request codes send successful results
        // to the gallery or camera handler.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == SELECT_FILE) {

                // The gallery handler runs only on API 16 or later; on older devices a gallery
                // pick is dropped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                    onSelectFromGalleryResult(data);

                }
            } else if (requestCode == REQUEST_CAMERA) {

                onCaptureImageResult(data);

            }
        }
    }

//    get camera image to convert Base64 format

    private void onCaptureImageResult(Intent data) {

        strBase64 = null;

        // The bitmap is read from the result's "data" extra.
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        if (thumbnail != null) {
            // PNG is lossless, so the quality value 80 does not change the output.
            thumbnail.compress(Bitmap.CompressFormat.PNG, 80, bytes);
        }

        // The file name is the current time in milliseconds, so each capture creates a new file in
        // the external storage root.
        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");

        FileOutputStream fo;

        // The inner finally closes the stream even if the write fails. Any IOException is only
        // printed, and the method carries on.
        try {

            destination.createNewFile();
            fo = new FileOutputStream(destination);
            try {
                fo.write(bytes.toByteArray());
            } finally {
                fo.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        // The Base64 text is built from the in-memory bytes rather than from the file, so it is
        // still produced when the file write failed. It is stored in preferences and sent to
        // CategoryActivity with type "autoPhoto".
        strBase64 = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
        selectedFilePath = destination.getAbsolutePath();
        userSavedPreference.setCapturedImage(strBase64);


        Intent categoryIntent = new Intent(getActivity(), CategoryActivity.class);
        categoryIntent.putExtra("type", "autoPhoto");
        categoryIntent.putExtra("image", strBase64);

        startActivity(categoryIntent);
    }

    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {

        strBase64 = null;

        // The picked URI is resolved to a file path through the MediaStore DATA column. A null
        // cursor ends the method without starting anything.
        Uri selectedImageUri = data.getData();

        String selectedImagePath;
        String[] projection = {MediaStore.MediaColumns.DATA};

        Cursor cursor = getActivity().getContentResolver().query(selectedImageUri, projection, null, null, null);

        if (cursor != null) {

            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

            // A cursor with no rows leaves the path null.
            if (cursor.moveToFirst())
                selectedImagePath = cursor.getString(column_index);
            else
                selectedImagePath = null;

            cursor.close();

            Bitmap bm;

            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first decode reads only the image dimensions into options and does not allocate
            // pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(selectedImagePath, options);

            final int REQUIRED_SIZE = 500;

            int scale = 1;

            // scale doubles while both halved dimensions are still at least 500. For a 3000x2000
            // image, 1500 and 1000 pass (scale 2), then 750 and 500 pass (scale 4), then 375
            // fails, so the image decodes at about 750x500.
            while (options.outWidth / scale / 2 >= REQUIRED_SIZE && options.outHeight / scale / 2 >= REQUIRED_SIZE)
                scale *= 2;

            // inJustDecodeBounds is turned off together with setting inSampleSize, so the second
            // decode produces real pixels at the reduced size.
            options.inSampleSize = scale;
            options.inJustDecodeBounds = false;
            bm = BitmapFactory.decodeFile(selectedImagePath, options);
            if (bm == null)
                return;

            // The decoded bitmap is scaled so its longer side is 400 pixels, then sent as Base64
            // PNG to CategoryActivity with type "manualPhoto". Unlike the camera path, it is not
            // stored in preferences.
            strBase64 = encodeImage(getResizedBitmap(bm, 400));
            selectedFilePath = selectedImagePath;

            Intent categoryIntent = new Intent(getActivity(), CategoryActivity.class);
            categoryIntent.putExtra("type", "manualPhoto");
            categoryIntent.putExtra("image", strBase64);

            startActivity(categoryIntent);
        }
    }

    /**
     * Keeps the aspect ratio while setting the longer side to newSize. A 750x500 bitmap has ratio
     * 1.5 and becomes 400x266 after the int cast; 500x750 becomes 266x400. A square goes through
     * the else branch and becomes newSize on both sides. Smaller images are enlarged in the same
     * way.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newSize) {

        int width = bm.getWidth();
        int height = bm.getHeight();
        float ratio = (float) width / (float) height;
        if (ratio > 1) {
            width = newSize;
            height = (int) (width / ratio);
        } else {
            height = newSize;
            width = (int) (height * ratio);
        }
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bm, width, height, true);
        return resizedBitmap;
    }

    /**
     * Base64.DEFAULT inserts line breaks into the output. The camera path uses the same
     * PNG-and-Base64 encoding inline.
     */
    private String encodeImage(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 80, baos);
        byte[] byteArrayImage = baos.toByteArray();
        return Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
    }

    private void connectToSearch() {
    }
}
