/*
 * Shows a list of complaint records as rows, each with a customer name, complaint type, joined
 * address, complaint id, open date, a status icon and a photo. Rows can be narrowed by a text
 * search on complaint id. mDisplayedValues keeps the list given to the constructor, while
 * mOriginalValues holds the rows currently shown. getCount, getItem and getView read only
 * mOriginalValues, and FriendFilter and resetData swap which list it points to. Tapping a row's
 * photo reports the position to the ButtonClickListener and then opens a detail screen chosen by
 * the user type.
 */
package com.zenvodex.grivenancev2.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvodex.grivenancev2.Helper.ButtonClickListener;
import com.zenvodex.grivenancev2.Helper.NullUtility;
import com.zenvodex.grivenancev2.Model.ComplaintHistoryModel;
import com.zenvodex.grivenancev2.R;
import com.zenvodex.grivenancev2.UiScreens.FloodComplaintDescriptionDetails;
import com.zenvodex.grivenancev2.UiScreens.OfficialComplaintDescription;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.List;

public class TotalOfficialComplaintAdapter extends BaseAdapter implements Filterable {
	private Context context;
	private List<ComplaintHistoryModel> complaintDataList;
	private AlertDialog mProgressDialog;
	private String mUserType;
	private boolean mFlag;
	/**
	 * Rows currently shown. The filter results and resetData replace this reference, and every row
	 * method reads it.
	 */
	private List<ComplaintHistoryModel> mOriginalValues;
	/**
	 * Full list passed to the constructor and never reassigned afterwards. The filter searches it,
	 * and resetData restores it.
	 */
	private List<ComplaintHistoryModel> mDisplayedValues;
	private FriendFilter friendFilter;
	/**
	 * Scratch values that each getView call overwrites, so they only ever hold the values of the
	 * last row bound.
	 */
	private String street, area, location, landmark,address,formattedDate;
	private ButtonClickListener buttonClickListener = null;




	/**
	 * This is the only constructor that sets mProgressDialog; mFlag stays
	 * false.
	 */
	public TotalOfficialComplaintAdapter(Context applicationContext,String userTyp,
											 List<ComplaintHistoryModel> details,
											 AlertDialog mProgressDialog,
											 ButtonClickListener clickListener) {
		this.context =applicationContext;
		this.complaintDataList=details;
		this.mProgressDialog=mProgressDialog;
		this.buttonClickListener=clickListener;
		this.mUserType=userTyp;

		this.mOriginalValues = details;
		this.mDisplayedValues = details;
	}

	public TotalOfficialComplaintAdapter(Context applicationContext,String userTyp,
											 List<ComplaintHistoryModel> details,
											  ButtonClickListener clickListener) {
		this.context =applicationContext;
		this.mOriginalValues=details;
		this.mDisplayedValues=details;
		this.complaintDataList=mOriginalValues;

		this.mUserType=userTyp;
		this.buttonClickListener=clickListener;

	}




	/**
	 * This is the only constructor that sets mFlag. When the flag is true, an extra named "flag"
	 * with value true is added when OfficialComplaintDescription is opened.
	 */
	public TotalOfficialComplaintAdapter(Context applicationContext, String official, boolean b, List<ComplaintHistoryModel> totalList, ButtonClickListener clickListener) {
		this.context =applicationContext;
		this.mOriginalValues=totalList;
		this.mDisplayedValues=totalList;
		this.complaintDataList=mOriginalValues;

		this.mUserType=official;
		this.mFlag=b;
		this.buttonClickListener=clickListener;

	}

	/**
	 * Returns 0 when no list is set, and also when a ConcurrentModificationException escapes from
	 * size().
	 */
	@Override
	public int getCount() {
		try
		{


			if(mOriginalValues!=null)
			{
				return mOriginalValues.size();
			}



		}
		catch(ConcurrentModificationException e)
		{
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return mOriginalValues.get(position);
	}

	/**
	 * Every row reports id 0, so item ids cannot tell rows apart.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * A recycled convertView keeps its old ViewHolder and its old widget state. Any field below
	 * that is not set on every call keeps the previous row's value.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
		    LayoutInflater inflater = (LayoutInflater.from(context));
			convertView = inflater.inflate(R.layout.list_data_official, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.username = convertView.findViewById(R.id.user_name);
			viewHolder.timeRemaining = convertView.findViewById(R.id.remaining_time);
			viewHolder.complaintDesc = convertView.findViewById(R.id.complaint_description);
			viewHolder.complaintPhoto = convertView.findViewById(R.id.complaint_photo);
			viewHolder.zoomTextView = convertView.findViewById(R.id.zoom_here);
			viewHolder.complaintName=convertView.findViewById(R.id.complaint_title);
			viewHolder.complaintId=convertView.findViewById(R.id.complaint_id_value);
			viewHolder.statusIcon=convertView.findViewById(R.id.status_icon);
			viewHolder.parentLayout=convertView.findViewById(R.id.parent_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ComplaintHistoryModel details = mOriginalValues.get(position);


		// Only the exact, case-sensitive text "null" is treated as missing here. Either that text
		// or a real null shows the placeholder name.
		if(details.getCustomerName()==null||details.getCustomerName().equals("null"))
		{
			viewHolder.username.setText("Test Name");
		}
		else
		{
			viewHolder.username.setText(details.getCustomerName());
		}

		viewHolder.complaintName.setText(details.getComplaintType());
		viewHolder.complaintName.setTypeface(null, Typeface.BOLD);

		// Area, location and street skip the text "null" in any case, like landmark. Empty parts
		// still keep their comma separators.
		if(!NullUtility.isNull(details.getArea())&&!details.getArea().equalsIgnoreCase("null"))
		{
			area=details.getArea();
		}
		else
		{
			area="";
		}
		if(!NullUtility.isNull(details.getLocation())&&!details.getLocation().equalsIgnoreCase("null"))
		{
			location=details.getLocation();
		}
		else
		{
			location="";
		}
		if(!NullUtility.isNull(details.getStreet())&&!details.getStreet().equalsIgnoreCase("null"))
		{
			street=details.getStreet();
		}
		else
		{
			street="";
		}
		if(!NullUtility.isNull(details.getLandmark())&&!details.getLandmark().equals("null"))
		{
			landmark=details.getLandmark();
			// For example, street "Main Rd", location missing, area "North" and no landmark give
			// "Main Rd, , North".
			address=street+", "+location+", "+area+", "+landmark;
		}
		else
		{
			landmark="";
			address=street+", "+location+", "+area;
		}
		viewHolder.complaintDesc.setText(address);
		viewHolder.complaintDesc.setSelected(true);


		viewHolder.complaintId.setText(details.getComplaintId());

		String openDate = details.getComplaintOpenDate();
		// When the open date is null, the date view is left as it was, so a recycled row keeps the
		// date of the row it showed before.
		if (openDate != null) {
			// keep only the date part before the first space
			String[] str = openDate.split(" ", 2);

			String originalFormat = "yyyy-mm-dd";
			String targetFormat = "dd-mm-yyyy";
			SimpleDateFormat sdfSource = new SimpleDateFormat(originalFormat);
			SimpleDateFormat sdfDestination = new SimpleDateFormat(targetFormat);

			Date date = null;
			try {
				date = sdfSource.parse(str[0]);

				formattedDate = sdfDestination.format(date);
			} catch (ParseException e) {
				e.printStackTrace();
				formattedDate = str[0];
			}

			// If parsing fails, the unparsed date part of this row is shown.
			viewHolder.timeRemaining.setText(formattedDate);
		}



		// Status matching is exact and case-sensitive. CLOSE, COMPLETED and REJECTED share the
		// resolved icon, while REGISTERED and FORWARDED share the open icon. Any other status
		// leaves whatever icon the recycled view already had.
		if(details.getComplaintCurrentStatus().equals("REGISTERED"))
		{
			viewHolder.statusIcon.setImageResource(R.drawable.open_48_red);
		}
		else if(details.getComplaintCurrentStatus().equals("CLOSE"))
		{
			viewHolder.statusIcon.setImageResource(R.drawable.resolved_48_red);
		}
		else if(details.getComplaintCurrentStatus().equals("REOPENED"))
		{
			viewHolder.statusIcon.setImageResource(R.drawable.reopen_48_red);
		}
		else if(details.getComplaintCurrentStatus().equals("WITHDRAWN"))
		{
			viewHolder.statusIcon.setImageResource(R.drawable.withdrawn_48_red);

		}
		else if (details.getComplaintCurrentStatus().equals("COMPLETED"))
		{
			viewHolder.statusIcon.setImageResource(R.drawable.resolved_48_red);
		}
		else if(details.getComplaintCurrentStatus().equals("REJECTED"))
		{
			viewHolder.statusIcon.setImageResource(R.drawable.resolved_48_red);
		}
		else if(details.getComplaintCurrentStatus().equals("FORWARDED"))
		{
			viewHolder.statusIcon.setImageResource(R.drawable.open_48_red);
		}
		else if(details.getComplaintCurrentStatus().equals("PROCESSING"))
		{
			viewHolder.statusIcon.setImageResource(R.drawable.on_the_job_48);
		}

		// Only the first entry of the image list is used. It is decoded only when its Base64 text
		// is neither empty nor the text "null".
		if(mOriginalValues.get(position).getUserImageData()!=null&&!mOriginalValues.get(position).getUserImageData().isEmpty()&&!mOriginalValues.get(position).getUserImageData().get(0).getComplaintImage().equals("null")&&!mOriginalValues.get(position).getUserImageData().get(0).getComplaintImage().isEmpty())
		{
			byte[] decodedString = Base64.decode(mOriginalValues.get(position).getUserImageData().get(0).getComplaintImage(), Base64.DEFAULT);
			Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

			// Scales the image so that its longer side becomes 400 pixels before it is used as the
			// photo's background.
			decodedByte = getResizedBitmap(decodedByte, 400);
			BitmapDrawable background = new BitmapDrawable(context.getResources(), decodedByte);

			// Below API 16 the decoded image is not applied, so the view keeps its previous
			// background.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				viewHolder.complaintPhoto.setBackground(background);
			}
		}
		else
		{
			viewHolder.complaintPhoto.setBackgroundResource(R.drawable.no_image);
		}
		// The position is stored as the view tag so that the click handler can read it back from
		// the clicked view.
		if (position < mOriginalValues.size()) {
			viewHolder.complaintPhoto.setTag(position);
			viewHolder.complaintPhoto.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without a listener a tap does nothing at all: there is no callback and no
					// screen is opened.
					if (buttonClickListener != null) {
						buttonClickListener.onBtnClick((int) v.getTag());
						// With a null user type the callback still fires, but no activity is
						// started.
						if(!NullUtility.isNull(mUserType)) {
							if (mUserType.equalsIgnoreCase("official")) {
								if (mFlag) {
									Intent intent = new Intent(context, OfficialComplaintDescription.class);
									intent.putExtra("complaintId", details.getComplaintId());
									intent.putExtra("flag", true);
									context.startActivity(intent);
								} else {
									Intent intent = new Intent(context, OfficialComplaintDescription.class);
									intent.putExtra("complaintId", details.getComplaintId());
									context.startActivity(intent);
								}

							}
							else if(mUserType.equalsIgnoreCase("flood")){
								// Both branches here open the flood screen with only the complaint
								// id, so mFlag makes no difference for this user type.
								if (mFlag){
									Intent intent = new Intent(context, FloodComplaintDescriptionDetails.class);
									intent.putExtra("complaintId", details.getComplaintId());
									context.startActivity(intent);
								}else {
									Intent intent = new Intent(context, FloodComplaintDescriptionDetails.class);
									intent.putExtra("complaintId", details.getComplaintId());
									context.startActivity(intent);
								}

							}
							else {
								// Any user type other than "official" or "flood" behaves the same
								// as "official".
								if (mFlag) {
									Intent intent = new Intent(context, OfficialComplaintDescription.class);
									intent.putExtra("complaintId", details.getComplaintId());
									intent.putExtra("flag", true);
									context.startActivity(intent);
								} else {
									Intent intent = new Intent(context, OfficialComplaintDescription.class);
									intent.putExtra("complaintId", details.getComplaintId());
									context.startActivity(intent);
								}
							}
						}
					}
				}
			});
		}



		return convertView;
	}

	/**
	 * Keeps the aspect ratio and sets the longer side to maxSize, enlarging small images as well.
	 * For example, 800x600 gives a ratio of 1.333 and becomes 400x300. 600x900 gives a ratio of
	 * 0.667 and becomes 266x400, because the int cast truncates 266.7. A square image takes the
	 * else branch and becomes 400x400.
	 */
	public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
		int width = image.getWidth();
		int height = image.getHeight();

		float bitmapRatio = (float)width / (float) height;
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
	 * Caches the row's child views once per inflated layout, so recycled rows skip findViewById.
	 */
	private static class ViewHolder {

		private TextView username;
		private  TextView timeRemaining;
		private TextView complaintDesc;
		private ImageView complaintPhoto;
		private TextView zoomTextView;
		private TextView complaintName;
		private TextView complaintId;
		private ImageView statusIcon;
		private LinearLayout parentLayout;
	}

	/**
	 * Creates the filter on first use and returns that same instance on every later call.
	 */
	@Override
	public Filter getFilter() {
		if(friendFilter == null){
			friendFilter = new FriendFilter();
		}
		return friendFilter;
	}

	/**
	 * Does not call notifyDataSetChanged, so the restored rows appear only when something else
	 * causes the list to redraw.
	 */
	public void resetData() {
		// Points the shown rows back at mDisplayedValues, the list passed to the
		// constructor.
		mOriginalValues = mDisplayedValues;
	}

	/*
	 *private filter class
	 */
	private class FriendFilter extends Filter {

		/**
		 * Android's Filter runs this on a worker thread. A row matches when its complaint id
		 * contains the query, ignoring case. For example, the query "ab12" matches the id
		 * "XAB123".
		 */
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			final FilterResults oReturn = new FilterResults();
			final List<ComplaintHistoryModel> results = new ArrayList<>();
			if (constraint!=null && constraint.length() != 0) {
				// Searches mDisplayedValues, the list passed to the constructor, so each query
				// starts from every complaint.
				for (final ComplaintHistoryModel g : mDisplayedValues) {
					if (g.getComplaintId().toUpperCase().contains(constraint.toString().toUpperCase()))
						results.add(g);
				}
				oReturn.count = results.size();
				oReturn.values = results;
			} else {
				// An empty or null constraint restores mDisplayedValues, the list passed to the
				// constructor.
				oReturn.values = mDisplayedValues;
				oReturn.count = mDisplayedValues.size();
			}
			return oReturn;
		}

		/**
		 * Runs on the UI thread once filtering finishes. The cast holds because both branches of
		 * performFiltering store a List of ComplaintHistoryModel. notifyDataSetChanged makes the
		 * list ask getCount and getView again for the new rows.
		 */
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Any result list, even an empty one, replaces mOriginalValues.
			if (results.values != null) {
				mOriginalValues = (List<ComplaintHistoryModel>) results.values;
				notifyDataSetChanged();
			}
		}
	}
}
