/*
 * Loads one complaint by id and fills the detail screen with it. onCreate reads the intent extras
 * first, then binds the views, then posts the id to the complaint description service, so
 * complaintId and mFlag are set before the request body is built. The request callback parses the
 * response's ComplaintListHistory array and hands each entry to showComplaint. showComplaint
 * writes the header fields, picks from the status which action buttons show, and builds the paired
 * comment and photo lists for the adapter. The data is requested only from onCreate; the action
 * buttons just start UpdateComplaintActivity with the same id.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvodex.grivenancev2.Adapter.ComplaintDescriptionAdapter;
import com.zenvodex.grivenancev2.Helper.ButtonClickListener;
import com.zenvodex.grivenancev2.Helper.NullUtility;
import com.zenvodex.grivenancev2.Helper.UserSavedPreference;
import com.zenvodex.grivenancev2.Model.CommentModel;
import com.zenvodex.grivenancev2.Model.UserImagesModel;
import com.zenvodex.grivenancev2.NetworkUtility.Constants;
import com.zenvodex.grivenancev2.R;
import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import dmax.dialog.SpotsDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The citizen's complaint detail, opened from a row photo of the public complaint list with the
 * extras "complaintId" and, from the dashboard lists, "flag"=true. It loads the complaint by id
 * and shows it with its comments and photos. Update and Withdraw (open complaints) and Reopen
 * (closed complaints) open UpdateComplaintActivity with "click" and "complaintId"; with "flag"
 * the screen is read-only.
 */
public class ComplaintDescptionList extends AppCompatActivity implements View.OnClickListener {

    /**
     * Sent as the ComplaintId form field and passed on to UpdateComplaintActivity; it is null when
     * the extra is missing.
     */
    private String complaintId;
    /**
     * When true, the whole action layout is hidden after the status buttons are set; it defaults
     * to false when the extra is absent.
     */
    private boolean mFlag;
    private ImageView mBackButton;
    /**
     * Hidden while the request runs and shown again when it completes, whatever the outcome.
     */
    private LinearLayout parentLayout;
    private TextView mComplaintIdTextView;
    private ImageView mStatusImage;
    private TextView mStatusTextView;
    private TextView mComplaintType;
    private TextView mComplaintDesc;
    private TextView mAddressTextview;
    private TextView mZoneTextview;
    private TextView mDivisionTextview;
    private TextView mComplaintOpenDateTextview;
    private TextView mOfficialName;
    /**
     * Container of the comment list; it is hidden when the complaint has no comments.
     */
    private LinearLayout listLinearLayout;
    private ExpandableHeightListView mComplaintListView;
    private LinearLayout mActionLayout;
    private Button mUpdateButton;
    private Button mWithdrawButton;
    private Button mReopenButton;
    private AlertDialog progressDialog;
    private UserSavedPreference userSavedPreference;
    /**
     * Rebuilt on every showComplaint call together with userImageData; index i of both lists
     * belongs to the same comment.
     */
    private List<CommentModel> commentDataList;
    private List<UserImagesModel> userImageData;
    private ComplaintDescriptionAdapter descriptionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_descption_list);
        // Must run before the request, since the request body uses complaintId.
        getData();
        // The views and the dialog must exist before the request, which shows the dialog and hides
        // parentLayout.
        initComponents();
        connectToComplaintDescriptionService();
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            complaintId = intent.getStringExtra("complaintId");
            mFlag = intent.getBooleanExtra("flag", false);
        }
    }

    private void initComponents() {
        mBackButton = (ImageView) findViewById(R.id.back_button);
        parentLayout = (LinearLayout) findViewById(R.id.parent_layout);
        mComplaintIdTextView = (TextView) findViewById(R.id.complaint_id_value);
        mStatusImage = (ImageView) findViewById(R.id.status_icon);
        mStatusTextView = (TextView) findViewById(R.id.status_value);
        mComplaintType = (TextView) findViewById(R.id.complaint_type_value);
        mComplaintDesc = (TextView) findViewById(R.id.complaint_desc_value);
        mAddressTextview = (TextView) findViewById(R.id.address_value);
        mZoneTextview = (TextView) findViewById(R.id.zone_value);
        mDivisionTextview = (TextView) findViewById(R.id.division_value);
        mComplaintOpenDateTextview = (TextView) findViewById(R.id.date_value);
        mOfficialName = (TextView) findViewById(R.id.official_name_value);
        listLinearLayout = (LinearLayout) findViewById(R.id.list_view_layout);
        mComplaintListView = (ExpandableHeightListView) findViewById(R.id.complaint_list_view);
        mActionLayout = (LinearLayout) findViewById(R.id.action_layout);
        mUpdateButton = (Button) findViewById(R.id.update_button);
        mWithdrawButton = (Button) findViewById(R.id.withdraw_button);
        mReopenButton = (Button) findViewById(R.id.reopen_button);

        progressDialog = new SpotsDialog(ComplaintDescptionList.this, R.style.Custom);
        userSavedPreference = new UserSavedPreference(ComplaintDescptionList.this);

        mBackButton.setOnClickListener(this);
        mUpdateButton.setOnClickListener(this);
        mWithdrawButton.setOnClickListener(this);
        mReopenButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.update_button:
                openUpdate("Update");
                break;
            case R.id.withdraw_button:
                openUpdate("Withdraw");
                break;
            case R.id.reopen_button:
                openUpdate("Reopen");
                break;
        }
    }

    /**
     * UpdateComplaintActivity takes the action from "click" and sends it for "complaintId".
     */
    private void openUpdate(String click) {
        Intent intent = new Intent(ComplaintDescptionList.this, UpdateComplaintActivity.class);
        intent.putExtra("click", click);
        intent.putExtra("complaintId", complaintId);
        startActivity(intent);
    }

    private void connectToComplaintDescriptionService() {
        // The content stays hidden until the callback, so half-filled views are never seen.
        progressDialog.show();
        parentLayout.setVisibility(View.GONE);

        // The body is a single form field, ComplaintId; the callback below receives either a
        // transport exception or the response with its status code.
        Ion.with(ComplaintDescptionList.this)
                .load("POST", Constants.TEST_URL_COMPLAINT_DESCRIPTION)
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("ComplaintId", complaintId)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        // The dialog and layout are restored before any branch, so after an error
                        // the screen is still visible, just not filled.
                        progressDialog.hide();
                        parentLayout.setVisibility(View.VISIBLE);
                        if (e != null) {
                            e.printStackTrace();
                            Toast.makeText(ComplaintDescptionList.this, "Connection Error", Toast.LENGTH_SHORT).show();
                        } else if (result != null) {
                            // Only status 200 is parsed; the other listed codes map to toasts, and
                            // any code not listed shows nothing.
                            int responseCode = result.getHeaders().code();
                            if (responseCode == 200) {
                                try {
                                    JSONArray jsonArray = new JSONArray(result.getResult());
                                    // The response is an array whose first element holds the
                                    // history array; an empty outer array or a missing key throws
                                    // JSONException, which is only printed, leaving the layout's
                                    // default texts.
                                    jsonArray = jsonArray.getJSONObject(0).getJSONArray("ComplaintListHistory");
                                    // Every entry writes the same views, so with several entries
                                    // the last one is what stays on screen.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        showComplaint(jsonArray.getJSONObject(i));
                                    }
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            } else if (responseCode == 500) {
                                Toast.makeText(ComplaintDescptionList.this, "Server Id Error", Toast.LENGTH_SHORT).show();
                            } else if (responseCode == 400) {
                                Toast.makeText(ComplaintDescptionList.this, "Connection Validation Error", Toast.LENGTH_SHORT).show();
                            } else if (responseCode == 404) {
                                Toast.makeText(ComplaintDescptionList.this, "No Data Found", Toast.LENGTH_SHORT).show();
                            } else if (responseCode == 401) {
                                Toast.makeText(ComplaintDescptionList.this, "Unauthorised Person", Toast.LENGTH_SHORT).show();
                            } else if (responseCode == 201) {
                                Toast.makeText(ComplaintDescptionList.this, "Connection Error", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    private void showComplaint(JSONObject jsonObject) throws JSONException {
        mComplaintIdTextView.setText(jsonObject.getString("complaintid"));
        mComplaintType.setText(jsonObject.getString("complainttype"));
        mComplaintDesc.setText(Html.fromHtml(jsonObject.getString("complaintdetails")));
        mOfficialName.setText(jsonObject.getString("Officialname"));
        // replace removes every capital N, not only a leading one: a Zone of "N12" shows as "12",
        // and "NN3" as "3". Division is handled the same way.
        mZoneTextview.setText(getString(R.string.zone_text) + " " + jsonObject.getString("Zone").replace("N", ""));
        mDivisionTextview.setText(getString(R.string.division_text) + " " + jsonObject.getString("Division").replace("N", ""));

        // The address is street, location, area and landmark, leaving out the parts that are not
        // given.
        StringBuilder address = new StringBuilder();
        // getString throws when a key is missing, so all four keys must be present even when their
        // value is not used.
        String[] parts = {jsonObject.getString("Street"), jsonObject.getString("Location"),
                jsonObject.getString("Area"), jsonObject.getString("Landmark")};
        for (String part : parts) {
            // Skips parts that NullUtility treats as null and the text "null" in any letter case;
            // for example Street "5 Main", Location "NULL", Area "East", Landmark "Park" give "5
            // Main, East, Park".
            if (!NullUtility.isNull(part) && !part.equalsIgnoreCase("null")) {
                if (address.length() > 0) {
                    address.append(", ");
                }
                address.append(part);
            }
        }
        mAddressTextview.setText(address.toString());

        // The open date is shown as dd-MM-yyyy, without its time.
        String openDate = jsonObject.getString("complaintopendate").split(" ", 2)[0];
        try {
            // Text that does not start with a yyyy-MM-dd date fails to parse and is shown as
            // received.
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(openDate);
            mComplaintOpenDateTextview.setText(new SimpleDateFormat("dd-MM-yyyy").format(date));
        } catch (ParseException e) {
            mComplaintOpenDateTextview.setText(openDate);
        }

        String status = jsonObject.getString("complaintcurrentstatus");
        mStatusTextView.setText(status);
        // All three buttons are hidden first so a later entry never keeps a button from an earlier
        // one; a status not listed below shows no buttons and leaves the icon as it was.
        mUpdateButton.setVisibility(View.GONE);
        mWithdrawButton.setVisibility(View.GONE);
        mReopenButton.setVisibility(View.GONE);
        if (status.equals("REGISTERED") || status.equals("FORWARDED")) {
            mStatusImage.setImageResource(R.drawable.open_48_red);
            mUpdateButton.setVisibility(View.VISIBLE);
            mWithdrawButton.setVisibility(View.VISIBLE);
        } else if (status.equals("PROCESSING")) {
            mStatusImage.setImageResource(R.drawable.on_the_job_48);
            mUpdateButton.setVisibility(View.VISIBLE);
            mWithdrawButton.setVisibility(View.VISIBLE);
        } else if (status.equals("REOPENED")) {
            mStatusImage.setImageResource(R.drawable.reopen_48_red);
            mUpdateButton.setVisibility(View.VISIBLE);
            mWithdrawButton.setVisibility(View.VISIBLE);
        } else if (status.equals("CLOSE") || status.equals("COMPLETED") || status.equals("REJECTED")) {
            mStatusImage.setImageResource(R.drawable.resolved_48_red);
            mReopenButton.setVisibility(View.VISIBLE);
        } else if (status.equals("WITHDRAWN")) {
            mStatusImage.setImageResource(R.drawable.withdrawn_48_red);
        }
        // Applied after the status checks so it overrides any button turned on above.
        if (mFlag) {
            mActionLayout.setVisibility(View.GONE);
        }

        // The photos come with the comments. The adapter pairs image i with comment i, so each
        // comment gets one image entry: its first photo, or the text "null" that the adapter shows
        // as no picture.
        commentDataList = new ArrayList<>();
        userImageData = new ArrayList<>();
        JSONArray comments = jsonObject.getJSONArray("Comments");
        for (int j = 0; j < comments.length(); j++) {
            JSONObject commentObject = comments.getJSONObject(j);
            CommentModel model = new CommentModel();
            model.setCommentUser(commentObject.getString("user"));
            model.setCommentMessage(commentObject.getString("message"));
            model.setCommentDate(commentObject.getString("comment_date"));
            UserImagesModel imagesModel = new UserImagesModel();
            imagesModel.setComplaintImage("null");
            // getJSONArray throws if a comment lacks userimages, which ends this call in the
            // caller's catch with the comments not yet shown.
            JSONArray imageArray = commentObject.getJSONArray("userimages");
            for (int k = 0; k < imageArray.length(); k++) {
                String image = imageArray.getJSONObject(k).getString("Comp_Image");
                // Empty and "null" entries are passed over so the first real photo wins;
                // Comp_Image values "null", "a.jpg", "b.jpg" give "a.jpg".
                if (!NullUtility.isNull(image) && !image.equals("null")) {
                    imagesModel.setComplaintImage(image);
                    break;
                }
            }
            userImageData.add(imagesModel);
            commentDataList.add(model);
        }
        // With no comments the list area is hidden and no adapter is set.
        if (commentDataList.size() == 0) {
            listLinearLayout.setVisibility(View.GONE);
        } else {
            listLinearLayout.setVisibility(View.VISIBLE);
            descriptionAdapter = new ComplaintDescriptionAdapter(ComplaintDescptionList.this, commentDataList,
                    userImageData, userSavedPreference, new ButtonClickListener() {
                @Override
                public void onBtnClick(int position) {
                }
            });
            mComplaintListView.setAdapter(descriptionAdapter);
            descriptionAdapter.notifyDataSetChanged();
            // Lets the list take the full height of its rows inside the scrolling parent instead
            // of scrolling on its own.
            mComplaintListView.setExpanded(true);
        }
    }
}
