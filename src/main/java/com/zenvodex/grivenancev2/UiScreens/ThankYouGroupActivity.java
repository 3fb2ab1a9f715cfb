/*
 * Shows the group complaint confirmation layout and binds its three text views, whose contents are
 * not changed here; the single button leads back to the home feed.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvodex.grivenancev2.R;
import com.zenvodex.grivenancev2.Utils.MyButton;
import com.zenvodex.grivenancev2.Utils.MyTextView;

public class ThankYouGroupActivity extends Fragment {
    MyTextView welcome, complaintRegText, complaintDesc;
    MyButton backToFeed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_thank_you_group, container, false);
        welcome = view.findViewById(R.id.welcome);
        complaintRegText = view.findViewById(R.id.complaint_reg_text);
        complaintDesc = view.findViewById(R.id.complaint_desc);

        backToFeed = view.findViewById(R.id.back_to_feed);
        backToFeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts a new HomeFragment into R.id.content_frame without adding a back stack
                // entry, so pressing back does not reopen this confirmation.
                getFragmentManager().beginTransaction().replace(R.id.content_frame, new HomeFragment()).commit();
            }
        });
        return view;
    }
}
