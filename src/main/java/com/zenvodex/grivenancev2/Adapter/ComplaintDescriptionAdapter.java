/*
 * Fills the rows of a complaint description list from two parallel lists: comments, and base64
 * user images matched to the comments by position. When the comment list has entries, each row
 * shows the commenter, the date, the time, the HTML message and the image at the same index, or a
 * placeholder if there is none. When the comment list is empty, the adapter lists only the images
 * and hides the text views. Tapping an image passes the row index to the ButtonClickListener,
 * stores that image string in UserSavedPreference and starts ImageActivity. The images field is
 * shared across getView calls and is reset for each row only in the comment branch.
 */
package com.zenvodex.grivenancev2.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.Html;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvodex.grivenancev2.Helper.ButtonClickListener;
import com.zenvodex.grivenancev2.Helper.CircularImageView;
import com.zenvodex.grivenancev2.Helper.ImageActivity;
import com.zenvodex.grivenancev2.Helper.UserSavedPreference;
import com.zenvodex.grivenancev2.Model.CommentModel;
import com.zenvodex.grivenancev2.Model.UserImagesModel;
import com.zenvodex.grivenancev2.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class ComplaintDescriptionAdapter extends BaseAdapter {
    private Context mContext;
    private List<CommentModel> mCommentList;
    private List<UserImagesModel> mUserImageList;
    private ButtonClickListener buttonClickListener = null;
    /**
     * Hands the tapped image's base64 string over through setIntentImage just before ImageActivity
     * is started, instead of putting it in the Intent as an extra.
     */
    private UserSavedPreference mUserSavedPreference;//Image intent
    private String formattedDate;//for setting date format


    public ComplaintDescriptionAdapter(Context context, List<CommentModel> commentModelList, List<UserImagesModel> userImagesModelList,
                                      UserSavedPreference userSavedPreference,ButtonClickListener buttonClickListener) {
        mContext = context;
        mCommentList = commentModelList;
        mUserImageList = userImagesModelList;//user images
        this.buttonClickListener = buttonClickListener;
        mUserSavedPreference = userSavedPreference;//image intent
    }

    /**
     * The row count follows the comment list when it has entries, and the image list otherwise.
     * For example, 3 comments and 5 images give 3 rows, so images 3 and 4 never appear; 0 comments
     * and 5 images give 5 rows.
     */
    @Override
    public int getCount() {
        if (mCommentList.size() != 0) {
            return mCommentList.size();
        } else {
            return mUserImageList.size();
        }
    }

    /**
     * Makes the same list choice as getCount, so callers get a CommentModel or a UserImagesModel
     * and must check which one.
     */
    @Override
    public Object getItem(int i) {
        if (mCommentList.size() != 0) {
            return mCommentList.get(i);
        } else {
            return mUserImageList.get(i);
        }
    }

    /**
     * Every row reports id 0, so a row can only be identified by its position.
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder in its tag, so findViewById runs only when
        // a row is first inflated.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.list_item_desc, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.mUsernameTextview = (TextView) view.findViewById(R.id.user_name_value);
            viewHolder.mComplaintDescriptionTextview = (TextView) view.findViewById(R.id.complaint_desc_value);
            viewHolder.mComplaintOpenDateTextview = (TextView) view.findViewById(R.id.open_date_value);
            viewHolder.circleImages = (CircularImageView) view.findViewById(R.id.list_item_image);
            viewHolder.mTime=(TextView)view.findViewById(R.id.time_value);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Comment mode: the image at index i belongs to the comment at index i.
        if (mCommentList.size() != 0) {
            CommentModel commentModel = mCommentList.get(i);
            if (commentModel != null) {
                viewHolder.mUsernameTextview.setText(commentModel.getCommentUser() + " says ");
                viewHolder.mUsernameTextview.setTypeface(null, Typeface.BOLD);
                String date = commentModel.getCommentDate();
                if(date != null) {
                    // The limit of 2 splits at the first space only, so "A B C" gives date1 "A"
                    // and time "B C". The value must contain a space, or separated[1] throws
                    // ArrayIndexOutOfBoundsException.
                    String[] separated = date.split(" ",2);
                    String date1 = separated[0];
                    String time = separated[1];

                    SimpleDateFormat timeInputFormat = new SimpleDateFormat("HH:mm:ss.SSS");
                    SimpleDateFormat timeOutputFormat = new SimpleDateFormat("HH:MM a");

                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-mm-dd");
                    SimpleDateFormat outputFormat = new SimpleDateFormat("dd-mm-yyyy");


                    try {
                        formattedDate = outputFormat.format(inputFormat.parse(date1));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    viewHolder.mComplaintOpenDateTextview.setText(formattedDate);
                    viewHolder.mTime.setText(time);
                }
                // The message is parsed as HTML, so any tags in it show as formatting rather than
                // as literal text.
                viewHolder.mComplaintDescriptionTextview.setText(Html.fromHtml(commentModel.getCommentMessage()));
                // Cleared for each row, so an image model left from an earlier row cannot cause a
                // click listener to be attached here.
                images = null;
                if ((mUserImageList.size() != 0) && i < mUserImageList.size()) {
                    images = mUserImageList.get(i);
                    // The literal text "null" marks a comment without an image, and that row gets
                    // the no_image placeholder.
                    if (images != null && !images.getComplaintImage().equals("null")) {
                        //Decode the base64 string in bitmap
                        byte[] decodedString = Base64.decode(images.getComplaintImage().toString(), Base64.DEFAULT);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(mContext.getResources(), decodedByte);
                        // View.setBackground exists only from API 16 (JELLY_BEAN), so the call is
                        // guarded by a version check.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            viewHolder.circleImages.setBackground(bitmapDrawable);
                        }
                    } else {
                        viewHolder.circleImages.setBackgroundResource(R.drawable.no_image);
                    }
                } else {
                    viewHolder.circleImages.setBackgroundResource(R.drawable.no_image);
                }
                // The row position is stored in the view tag and read back when the view is
                // clicked. The handler therefore uses the index of the row this view is currently
                // showing, not a value captured when the listener was created.
                if (images != null) {
                    viewHolder.circleImages.setTag(i);
                    viewHolder.circleImages.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (buttonClickListener != null) {
                                buttonClickListener.onBtnClick((Integer) view.getTag());
                                Intent intent = new Intent(mContext, ImageActivity.class);
                                // The image string is stored before startActivity, so it is
                                // already in preferences when the activity opens.
                                mUserSavedPreference.setIntentImage(mUserImageList.get((Integer) view.getTag()).getComplaintImage());
                                mContext.startActivity(intent);
                            }
                        }
                    });
                }
            }
        }
        else if(mUserImageList.size()!=0){
                // Because getCount returned the image list size in this mode, i is always within
                // range here.
                if ((mUserImageList.size() != 0) && i < mUserImageList.size()) {
                    images = mUserImageList.get(i);
                    if (images != null) {
                        //Decode the base64 string in bitmap
                        byte[] decodedString = Base64.decode(images.getComplaintImage().toString(), Base64.DEFAULT);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(mContext.getResources(), decodedByte);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            viewHolder.circleImages.setBackground(bitmapDrawable);
                            // The text views are collapsed so the image stands alone in the row.
                            viewHolder.mUsernameTextview.setVisibility(View.GONE);
                            viewHolder.mComplaintOpenDateTextview.setVisibility(View.GONE);
                            viewHolder.mTime.setVisibility(View.GONE);
                            viewHolder.mComplaintDescriptionTextview.setVisibility(View.GONE);
                        }
                    }
                } else {
                    viewHolder.circleImages.setBackgroundResource(R.drawable.no_image);
                }
            if (images != null) {
                viewHolder.circleImages.setTag(i);
                viewHolder.circleImages.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(buttonClickListener!=null) {
                            buttonClickListener.onBtnClick((Integer) view.getTag());
                            Intent intent = new Intent(mContext, ImageActivity.class);
                            mUserSavedPreference.setIntentImage(mUserImageList.get((Integer) view.getTag()).getComplaintImage());
                            mContext.startActivity(intent);
                        }
                    }
                });
            }
        }
        return view;
    }

    /**
     * Holds the image model of the row bound most recently. The null checks after binding read it
     * to decide whether to attach a click listener.
     */
    private UserImagesModel images;


    /**
     * Caches a row's child views. It is stored as the row's tag and reused when that row is
     * recycled.
     */
    private static class ViewHolder {
        TextView mUsernameTextview,mComplaintDescriptionTextview,mComplaintOpenDateTextview,mTime;
        CircularImageView circleImages;
    }
}
