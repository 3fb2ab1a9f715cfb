/*
 * Displays a searchable list of designations with contact numbers. On creation and on every change
 * to the search box, directorySearch posts the current text to the directory service. Its callback
 * either rebuilds dir_Lists and a new DirectoryAdapter over it, or shows the no-data text. Because
 * each keystroke sends a request, the callback first compares the query it was sent with the box's
 * current text and drops replies that no longer match. onClick handles the back button, clearing
 * the search, and tapping the background to hide the keyboard.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvodex.grivenancev2.NetworkUtility.Constants;
import com.zenvodex.grivenancev2.R;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectoryActivity extends AppCompatActivity implements View.OnClickListener {
    EditText autoSearch;
    TextView nodata;
    Button cleartext;
    RecyclerView directoryLists;
    Typeface typeface;
    LinearLayout directoryLayout;
    /**
     * Every DirectoryAdapter created here keeps a reference to this same list, so clearing it also
     * empties what the current adapter shows.
     */
    public ArrayList<DirectoryList_Modal> dir_Lists = new ArrayList<DirectoryList_Modal>();

    private DirectoryAdapter mAdapter;
    private JSONObject jsonParams;
    private ImageView mBackButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_directory);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initComponents();
        // An empty query is sent before the user types; its reply is accepted because the box
        // still holds an empty string.
        directorySearch("");
    }

    private void directorySearch(CharSequence search) {
        // Snapshot of the text at send time, which the callback uses to spot stale replies.
        final String query = String.valueOf(search);
        jsonParams = new JSONObject();
        try {

            jsonParams.put("Desig",search);
            Log.i("Sss", String.valueOf(jsonParams));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Ion.with(this).load("POST", Constants.GET_DIRECTORY_API)
                .setTimeout(50000)
                .setHeader("Content-Type", "application/x-www-form-urlencoded")
                .setBodyParameter("SetInput",String.valueOf(jsonParams)).asString().withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        // Example: typing a then b sends the queries "a" and "ab". If the "a"
                        // reply arrives while the box reads "ab", it is discarded, so it cannot
                        // replace the newer list. Error replies pass through the same check first.
                        if (!query.equals(autoSearch.getText().toString())) {
                            return;
                        }
                        // Failures are only logged; the list and the no-data text keep their
                        // previous state.
                        if (e != null)
                        {
                            Log.e("Exception", e.toString());
                            e.printStackTrace();
                            return;
                        }
                        if (result != null) {
                            String jsonString = "";
                            // A 200 reply first shows the list and hides the no-data text; the
                            // else branch and the catch below may reverse that.
                            if (result.getHeaders().code() == 200){
                                nodata.setVisibility(View.GONE);
                                directoryLists.setVisibility(View.VISIBLE);
                                jsonString = result.getResult(); 
                                Log.e("Directory_response...",jsonString);
                                try {
                                    JSONObject jo = new JSONObject(jsonString);
                                    if (jo.getString("ResultStatus").equals("true")){
                                        JSONArray dir_jsonArr = jo.getJSONArray("DIR");

                                        // Cleared once the reply holds a DIR array, so each
                                        // successful reply replaces the entries rather than
                                        // appending to them.
                                        dir_Lists.clear();
                                        for (int index = 0; index < dir_jsonArr.length(); index++) {
                                            JSONObject directoryJsonObj = dir_jsonArr.getJSONObject(index);
                                            DirectoryList_Modal directoryModal = new DirectoryList_Modal(
                                                    directoryJsonObj.getString("DESIGNATION")!=null?directoryJsonObj.getString("DESIGNATION"):"",
                                                    directoryJsonObj.getString("CONTACT_NO")!=null?directoryJsonObj.getString("CONTACT_NO"):""
                                            );
                                            dir_Lists.add(directoryModal);
                                        }
                                    }
                                    else {
                                        dir_Lists.clear();
                                        nodata.setVisibility(View.VISIBLE);
                                        directoryLists.setVisibility(View.GONE);
                                    }
                                    // A new adapter and layout manager are created for every 200
                                    // reply that parses, including the no-data case, where the
                                    // adapter wraps the cleared list.
                                    mAdapter = new DirectoryAdapter(DirectoryActivity.this,dir_Lists);
                                    directoryLists.setAdapter(mAdapter);
                                    mAdapter.notifyDataSetChanged();
                                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(DirectoryActivity.this);
                                    directoryLists.setLayoutManager(mLayoutManager);
                                    directoryLists.setHasFixedSize(true);
                               } catch (JSONException e1) {
                                    e1.printStackTrace();
                                    dir_Lists.clear();
                                    // mAdapter is null until a reply has been shown. Otherwise the
                                    // old adapter shares dir_Lists, so notifying it redraws the
                                    // now empty list.
                                    if (mAdapter != null) {
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    nodata.setVisibility(View.VISIBLE);
                                    directoryLists.setVisibility(View.GONE);
                                }
                            } else if (result.getHeaders().code() == 500) {
                                Toast.makeText(DirectoryActivity.this, "Server Id Error", Toast.LENGTH_SHORT).show();
                            } else if (result.getHeaders().code() == 400) {
                                Toast.makeText(DirectoryActivity.this, "Connection Validation Error", Toast.LENGTH_SHORT).show();
                            } else if (result.getHeaders().code() == 404) {
                                Toast.makeText(DirectoryActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                            }else if (result.getHeaders().code() == 401) {
                                Toast.makeText(DirectoryActivity.this, "Unauthorised Person", Toast.LENGTH_SHORT).show();
                            }else if (result.getHeaders().code() == 201) {
                                Toast.makeText(DirectoryActivity.this, "Connection Error", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initComponents() {
        typeface = Typeface.createFromAsset(getAssets(),"fonts/JosefinSans-Regular.ttf");
        autoSearch = (EditText) findViewById(R.id.auto_complete_edit_text);
        autoSearch.setTypeface(typeface);
        directoryLists = (RecyclerView) findViewById(R.id.directory_listview);
        nodata = (TextView) findViewById(R.id.nodata);
        nodata.setTypeface(typeface);
        cleartext = (Button) findViewById(R.id.clearText);
        cleartext.setOnClickListener(this);
        directoryLayout = (LinearLayout) findViewById(R.id.directory_layout);
        directoryLayout.setOnClickListener(this);
        mBackButton = (ImageView) findViewById(R.id.back_button);
        mBackButton.setOnClickListener(this);

        autoSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Both branches search for the current text, an empty one included, so each change
                // sends one request.
                if (s.length() != 0) {
                    directorySearch(s);
                }
                else {
                  directorySearch("");
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v == mBackButton){
            onBackPressed();
        }
        else if(v == cleartext){
            // setText fires the watcher, which already sends an empty query, so this call sends a
            // second identical one. Both replies pass the stale check because the box is empty.
            autoSearch.setText("");
            directorySearch("");
            // The keyboard is hidden through the clicked view's window token.
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
        else if(v == directoryLayout){
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }
}
