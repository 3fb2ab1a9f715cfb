package com.zenvodex.grivenancev2.UiScreens;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenvodex.grivenancev2.Helper.NullUtility;
import com.zenvodex.grivenancev2.Helper.UserSavedPreference;
import com.zenvodex.grivenancev2.NetworkUtility.Constants;
import com.zenvodex.grivenancev2.R;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import dmax.dialog.SpotsDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drawer item "Feedback": a text the user types, posted to the feedback service as the JSON text
 * of the single form field serviceinput, {"userid":<saved mobile>,"feedback":<text>}. The server's
 * Message is shown as a toast.
 */
public class FeedbackFragment extends Fragment implements View.OnClickListener {

    private View v;
    private EditText mFeedbackEditText;
    private Button mSubmitButton;
    private LinearLayout parentLayout;
    private AlertDialog progressDialog;
    private UserSavedPreference userSavedPreference;

    public FeedbackFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_feedback, container, false);
        initComponents(v);
        return v;
    }

    private void initComponents(View view) {
        mFeedbackEditText = (EditText) view.findViewById(R.id.feedback_edit);
        mSubmitButton = (Button) view.findViewById(R.id.submit_button);
        parentLayout = (LinearLayout) view.findViewById(R.id.parent_layout);
        progressDialog = new SpotsDialog(getActivity(), R.style.Custom);
        userSavedPreference = new UserSavedPreference(getActivity());
        mSubmitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit_button:
                if (!NullUtility.isNull(mFeedbackEditText.getText().toString().trim())) {
                    connectToFeedback(mFeedbackEditText.getText().toString().trim());
                } else {
                    Toast.makeText(getActivity(), "Please fill out the data", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void connectToFeedback(String feedback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", userSavedPreference.getMobile());
            jsonObject.put("feedback", feedback);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        progressDialog.show();
        parentLayout.setVisibility(View.GONE);

        Ion.with(this)
                .load("POST", Constants.TEST_URL_COMPLAINT_FEEDBACK)
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("serviceinput", String.valueOf(jsonObject))
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        progressDialog.hide();
                        parentLayout.setVisibility(View.VISIBLE);
                        if (e != null) {
                            e.printStackTrace();
                        } else if (result != null) {
                            int responseCode = result.getHeaders().code();
                            if (responseCode == 200) {
                                try {
                                    JSONObject jsonObject1 = new JSONObject(result.getResult());
                                    if (jsonObject1.getString("ResultStatus").equals("true")) {
                                        mFeedbackEditText.setText("");
                                    }
                                    Toast.makeText(getActivity(), "" + jsonObject1.getString("Message"), Toast.LENGTH_SHORT).show();
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            } else if (responseCode == 500) {
                                Toast.makeText(getActivity(), "Server Id Error", Toast.LENGTH_SHORT).show();
                            } else if (responseCode == 400) {
                                Toast.makeText(getActivity(), "Connection Validation Error", Toast.LENGTH_SHORT).show();
                            } else if (responseCode == 404) {
                                Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();
                            } else if (responseCode == 401) {
                                Toast.makeText(getActivity(), "Unauthorised Person", Toast.LENGTH_SHORT).show();
                            } else if (responseCode == 201) {
                                Toast.makeText(getActivity(), "Connection Error", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }
}
