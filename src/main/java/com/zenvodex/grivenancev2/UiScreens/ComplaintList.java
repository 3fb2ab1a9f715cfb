/*
 * Shows a list of complaint history items as a fragment. The user type passed to the constructor
 * decides between a public adapter and an official adapter, and a TextWatcher on a search field in
 * the host activity's toolbar filters the list as the user types. onCreateView inflates the
 * layout, and initComponents either binds the matching adapter or shows a "no data" text. The
 * watcher is attached in onResume and detached in onPause, so at most one is active at a time. It
 * also handles camera and gallery results: the picture becomes a Base64 PNG, and CategoryActivity
 * opens with type autoPhoto or manualPhoto.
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

public class ComplaintList extends Fragment {

    private static final int PERMISSION_REQUEST_CODE=1;
    private TabLayout tabLayout;
    /**
     * The indices match tab positions 0 to 3, which setupTabIcons assigns in order.
     */
    private int[] tabIcons = {
            R.drawable.home,
            R.drawable.complaint_list,
            R.drawable.profile,
            R.drawable.notification
    };
    private ListView ListView;
    private View v;
    private ViewPager viewPager;
    private TextView mNoDataText;
    private List<ComplaintHistoryModel> complaintDataList;
    private TotalComplaintAdapter mAdapter;
    private TotalOfficialComplaintAdapter mOfficialAdapter;
    private AlertDialog progressDialog;
    private UserSavedPreference userSavedPreference;
    private ImageView mSetImage,mSearchIcon;
     private String mUserType;
    private ImageView mBackButton;
    private String cmpnum;
    private String mSearch;
    EditText tv;
    private TextWatcher mSearchWatcher;
    /**
     * The framework uses this constructor when it re-creates the fragment, which leaves
     * complaintDataList and mUserType null.
     */
    public ComplaintList(){}
    /**
     * A type equal to "public", ignoring case, selects TotalComplaintAdapter; any other non-null
     * value selects TotalOfficialComplaintAdapter.
     */
    public ComplaintList(List<ComplaintHistoryModel> complaintDataList,String type){
        this.complaintDataList=complaintDataList;
        mUserType=type;
    }


    /**
     * onActivityResult matches these codes: 0 for camera and 1 for gallery.
     */
    private int REQUEST_CAMERA = 0,SELECT_FILE=1;


    /**
     * Measures every row using a spec built from the list's current width in UNSPECIFIED mode, and
     * adds the measured heights into totalHeight. One row view is passed back as convertView on
     * each pass, so a single view is reused. The adapter must be a TotalComplaintAdapter, or the
     * cast throws.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        TotalComplaintAdapter listAdapter = (TotalComplaintAdapter) listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View listItem = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            listItem = listAdapter.getView(i, listItem, listView);
            if (i == 0)
                listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }

    }

    private String selectedFilePath,mSelectFileString;
    private String strBase64;

    @Override
    public void onResume() {
        super.onResume();
        // The search field is looked up through the activity's toolbar on every resume. If the
        // toolbar is absent, the call throws; if the field is absent, tv is null and no watcher is
        // added.
        tv = (EditText) ((Toolbar) ((AppCompatActivity)getActivity()).findViewById(R.id.toolbar)).findViewById(R.id.complaint_id_type);

        if(tv!=null){

            tv.addTextChangedListener(mSearchWatcher = new TextWatcher() {


                public void afterTextChanged(Editable s) {


                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The literal is on the left, so a null mUserType goes to the official branch
                    // instead of throwing.
                    if("public".equalsIgnoreCase(mUserType)){
                        if(mAdapter!=null){
                            mAdapter.resetData();
                            mAdapter.getFilter().filter(s);
                        }

                    }
                    else{

                        if(mOfficialAdapter!=null){
                            mOfficialAdapter.resetData();
                            mOfficialAdapter.getFilter().filter(s);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the watcher here balances the one added in onResume. Without it, each resume
        // would add another listener and run the filter several times.
        if(tv!=null && mSearchWatcher!=null){
            tv.removeTextChangedListener(mSearchWatcher);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Inflate the layout for this fragment
        if(v!=null){
            container=(ViewGroup)v.getParent();
            if(container!=null){
                container.removeView(v);
            }
        }
        // When inflation fails, the method returns the previous view, or null on the first call.
        try {
            v = inflater.inflate(R.layout.fragment_complaint_list, container, false);
            initComponents(v);
            if(!NullUtility.isNull(mSearch))
                connectToSearch();
        }
        catch (InflateException e){
            e.printStackTrace();
        }
        return v;
    }
    private void initComponents(View view) {
        ListView=(ListView)view. findViewById(R.id.list_viewcom);

        mBackButton=(ImageView)view.findViewById(R.id.back_button);

        // These views belong to the host activity's layout, not the fragment's, so they are looked
        // up through getActivity.
        mSearchIcon = (ImageView)((AppCompatActivity)getActivity()).findViewById(R.id.search_icon);
        tabLayout = (TabLayout) ((AppCompatActivity)getActivity()).findViewById(R.id.tabs);
        viewPager=(ViewPager) ((AppCompatActivity)getActivity()).findViewById(R.id.viewpager);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setupWithViewPager rebuilds the tabs from the pager, which drops their icons, so
                // setupTabIcons runs after it.
                tabLayout.setupWithViewPager(viewPager);
                viewPager.setCurrentItem(0);
                setupTabIcons();
                mSearchIcon.setVisibility(View.GONE);
            }
        });
        mNoDataText=(TextView)view.findViewById(R.id.no_data);
        userSavedPreference=new UserSavedPreference(getActivity());
        // ProgressDialog is an AlertDialog subclass. The same instance is handed to whichever
        // adapter is built.
        progressDialog=new ProgressDialog(getActivity(),R.style.Custom);
        if(!NullUtility.isNull(complaintDataList)){
            // Here mUserType must be non-null whenever the list is present, since equalsIgnoreCase
            // is called on it.
            if(mUserType.equalsIgnoreCase("public")){
                mAdapter=new TotalComplaintAdapter(getActivity(),mUserType,complaintDataList,progressDialog, new ButtonClickListener() {
                    @Override
                    public void onBtnClick(int position) {

                    }
                });
                ListView.setAdapter(mAdapter);
                ComplaintList.setListViewHeightBasedOnChildren(ListView);
                mAdapter.notifyDataSetChanged();
            }
            else {
                mOfficialAdapter=new TotalOfficialComplaintAdapter(getActivity(),mUserType,complaintDataList,progressDialog, new ButtonClickListener() {
                    @Override
                    public void onBtnClick(int position) {
                    }
                });
                ListView.setAdapter(mOfficialAdapter);
                setListViewHeightBasedOnChildrenOfficial(ListView);
                mOfficialAdapter.notifyDataSetChanged();

            }
        }
        else{
            // bringToFront moves the text above its siblings, so it is not hidden behind the empty
            // list.
            mNoDataText.setVisibility(View.VISIBLE);
            mNoDataText.bringToFront();
        }


    }

    private void connectToSearch() {
        

    }

    /**
     * Performs the same measuring pass as setListViewHeightBasedOnChildren, but for the official
     * adapter; the cast fails for any other adapter.
     */
    private void setListViewHeightBasedOnChildrenOfficial(ListView listView) {
        TotalOfficialComplaintAdapter listAdapter = (TotalOfficialComplaintAdapter) listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View listItem = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            listItem = listAdapter.getView(i, listItem, listView);
            if (i == 0)
                listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }


    }
    private void setupTabIcons() {
        // This requires at least four tabs; getTabAt returns null for a missing position, and the
        // next call would throw.
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(2).setIcon(tabIcons[2]);
        tabLayout.getTabAt(3).setIcon(tabIcons[3]);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled pickers are ignored. Gallery results are handled only on API 16 and above.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE) {
                if (Build.VERSION.SDK_INT >= 16) {
                    onSelectFromGalleryResult(data);
                }

            } else if (requestCode == REQUEST_CAMERA) {
                onCaptureImageResult(data);
            }
        }
    }
    /**
     * The "data" extra is a small Bitmap. PNG compression is lossless, so the quality value of 80
     * is ignored. If the Bitmap is null, the stream stays empty and an empty string is encoded.
     */
    private void onCaptureImageResult(Intent data) {
        strBase64=null;
        Bitmap details = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        if (details != null) {
            details.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream);
        }
        File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
        FileOutputStream fo;
        try {
            // Any IOException is only logged, and the image is still encoded, stored and forwarded
            // below.
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            try {
                fo.write(byteArrayOutputStream.toByteArray());
            } finally {
                fo.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Base64.DEFAULT inserts line breaks about every 76 characters of output.
        strBase64=Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
        selectedFilePath=destination.getAbsolutePath();
        // This is the value ComplaintInformationActivity later reads with getCapturedImage and
        // sends as Comp_Image.
        userSavedPreference.setCapturedImage(strBase64);

        Intent intent=new Intent(getActivity(),CategoryActivity.class);
        intent.putExtra("type","autoPhoto");
        intent.putExtra("image",strBase64);
        startActivity(intent);


    }

    /**
     * Unlike the camera path, this one does not write the image to preferences; it passes it only
     * as an Intent extra.
     */
    private void onSelectFromGalleryResult(Intent data) {
        strBase64=null;

        Uri selectedImageUri = data.getData();
        String[] projection = { MediaStore.MediaColumns.DATA };
        Cursor cursor = getActivity().getContentResolver().query(selectedImageUri, projection, null, null,
                null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            // An empty cursor gives a null path. Decoding a null path returns no Bitmap, and the
            // method then returns at the bb null check.
            String filePath = cursor.moveToFirst() ? cursor.getString(column_index) : null;
            cursor.close();
            BitmapFactory.Options options=new BitmapFactory.Options();
            options.inJustDecodeBounds=true;
            BitmapFactory.decodeFile(filePath,options);
            // Halve the sample size until the decoded image is just above 500px on both sides
            int scale=1;
            // For example, a 3000x2000 image gives scale 2 (1500x1000) and then 4 (750x500). It
            // stops before 8 because 375 is below 500, so the image decodes at 750x500.
            while(options.outWidth/scale /2>=500 &&
                    options.outHeight/scale/2>=500){
                scale*=2;
            }
            options.inSampleSize=scale;
            options.inJustDecodeBounds=false;
            Bitmap bb=BitmapFactory.decodeFile(filePath,options);
            if (bb == null) {
                return;
            }
            // Continuing the example, 750x500 has ratio 1.5, so it is scaled to 400x266 before
            // encoding.
            Bitmap bb1=getResizedBitmap(bb,400);
            strBase64=encodeImage(bb1);
            selectedFilePath = filePath;

            Intent intent=new Intent(getActivity(),CategoryActivity.class);
            intent.putExtra("type","manualPhoto");
            intent.putExtra("image",strBase64);
            startActivity(intent);
        }
    }

    /**
     * Fits the longer side to maxSize and keeps the aspect ratio, truncating the other side. A
     * square goes through the else branch, so 1000x1000 becomes 400x400. A portrait 500x750 image
     * has ratio 0.667 and becomes 266x400. Images smaller than maxSize are enlarged.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }




    /**
     * Produces the same Base64 PNG form as the camera path. Again, the quality value has no effect
     * on PNG output.
     */
    private String encodeImage(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 80, baos);
        byte[] b = baos.toByteArray();
        String encImage = Base64.encodeToString(b, Base64.DEFAULT);

        return encImage;
    }

}
