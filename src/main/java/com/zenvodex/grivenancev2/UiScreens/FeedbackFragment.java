/*
 * Collects feedback text and posts it, with the saved mobile number, through IonCall, then reports
 * the server's answer. A submit tap checks the trimmed text before building the JSON and showing
 * the dialog; IonCall calls success or failure on this fragment, which registers itself as the
 * listener. On success the text field is cleared only when ResultStatus is the string "true",
 * while the server's Message is shown as a toast either way.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zenvodex.grivenancev2.Helper.NullUtility;
import com.zenvodex.grivenancev2.Helper.UserSavedPreference;
import com.zenvodex.grivenancev2.NetworkUtility.Constants;
import com.zenvodex.grivenancev2.NetworkUtility.IonCall;
import com.zenvodex.grivenancev2.NetworkUtility.ServerResponseListener;
import com.zenvodex.grivenancev2.R;

import dmax.dialog.SpotsDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drawer item "Feedback": a text the user types, posted to the feedback service as the JSON text
 * of the single form field serviceinput, {"userid":<saved mobile>,"feedback":<text>}. The server's
 * Message is shown as a toast.
 */
public class FeedbackFragment extends Fragment implements View.OnClickListener, ServerResponseListener {

    private View v;
    private EditText mFeedbackEditText;
    private Button mSubmitButton;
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
        progressDialog = new SpotsDialog(getActivity(), R.style.Custom);
        userSavedPreference = new UserSavedPreference(getActivity());
        mSubmitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit_button:
                // The text is trimmed before both the check and the send, so leading and trailing
                // spaces never reach the server.
                if (!NullUtility.isNull(mFeedbackEditText.getText().toString().trim())) {
                    connectToFeedback(mFeedbackEditText.getText().toString().trim());
                } else {
                    Toast.makeText(getActivity(), "Please fill out the data", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void connectToFeedback(String feedback) {
        // A JSONException from put is only printed, and the request is still sent with the fields
        // set so far.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", userSavedPreference.getMobile());
            jsonObject.put("feedback", feedback);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The same dialog is passed to IonCall; neither callback below hides it.
        progressDialog.show();
        IonCall call = new IonCall();
        call.setListener(this);
        call.setnetworkCall(Constants.TEST_URL_COMPLAINT_FEEDBACK, getActivity(), "POST", jsonObject, "feedback", progressDialog);
    }

    @Override
    public void success(String response, String tag) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Compared case-sensitively as a string; any other value keeps the typed text so the
            // user can send it again.
            if (jsonObject.getString("ResultStatus").equals("true")) {
                mFeedbackEditText.setText("");
            }
            Toast.makeText(getActivity(), "" + jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void failure() {
    }
}
