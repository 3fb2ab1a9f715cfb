/*
 * Collects a gender and a date for a death-record search and passes them to DeathDataList. After
 * the layout is inflated, initComponents binds the form views, wires the gender images and buttons
 * to onClick, and attaches a date picker whose listener writes the chosen day into dobEditText
 * through updateLabel. onClick either swaps the gender images or builds the next fragment:
 * HomeFragment for back, DeathDataList for submit. It then puts that fragment into the container
 * holding this fragment's view and records the step on the back stack. The shared myCalendar keeps
 * the last picked date, so the dialog reopens on it.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenvodex.grivenancev2.Helper.NullUtility;
import com.zenvodex.grivenancev2.Model.BirthModel;
import com.zenvodex.grivenancev2.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class DeathActivity extends Fragment implements View.OnClickListener {
    private ImageView maleImage, femaleImage, transGenderImage;
    private EditText registrationEditText, dobEditText;
    /**
     * Set to "M" or "F" by the image taps; it stays null until one is tapped, and a null value
     * blocks submit.
     */
    private String gender;
    private ImageView backButton, mSearchIcon;
    private View v;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private int[] tabIcons = {
            R.drawable.home,
            R.drawable.complaint_list,
            R.drawable.profile,
            R.drawable.notification
    };
    private boolean flagM, flagF;
    /**
     * Starts at the current time; the picker opens on it and onDateSet overwrites its day, month
     * and year.
     */
    private Calendar myCalendar = Calendar.getInstance();
    private DatePickerDialog.OnDateSetListener date;
    private JSONObject jsonObject;
    private List<BirthModel> birthList;

    Button submitButton;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When a view from an earlier creation is kept, it is detached from its old parent first;
        // a new view is inflated either way. If inflation fails, the old detached view, or null on
        // first creation, is returned.
        if (v != null) {
            container = (ViewGroup) v.getParent();
            if (container != null) container.removeView(v);
        }
        try {
            v = inflater.inflate(R.layout.activity_death, container, false);
            initComponents(v);
        } catch (InflateException e) {
            e.printStackTrace();
        }
        return v;
    }

    private void initComponents(View view) {
        maleImage = (ImageView) view.findViewById(R.id.male_image);
        femaleImage = (ImageView) view.findViewById(R.id.female_image);
        transGenderImage = (ImageView) view.findViewById(R.id.transgender_image);
        registrationEditText = (EditText) view.findViewById(R.id.registration_edit);
        dobEditText = (EditText) view.findViewById(R.id.dob_edit);
        submitButton = (Button) view.findViewById(R.id.submit_button);
        backButton = (ImageView) view.findViewById(R.id.back_button);
        // These three are looked up in the host activity's layout, not in this fragment's, so they
        // are null if the host lacks those ids.
        mSearchIcon = (ImageView) ((AppCompatActivity)getActivity()).findViewById(R.id.search_icon);
        tabLayout = (TabLayout) ((AppCompatActivity)getActivity()).findViewById(R.id.tabs);
        viewPager = (ViewPager) ((AppCompatActivity)getActivity()).findViewById(R.id.viewpager);
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        maleImage.setOnClickListener(this);
        femaleImage.setOnClickListener(this);
        // The listener reads the date field only when clicked, so it uses the listener assigned
        // just below.
        dobEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // monthOfYear is zero-based, as Calendar.MONTH expects, so it is stored unchanged.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel(dobEditText);
            }

        };
    }

    private void setupTabIcons() {
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(2).setIcon(tabIcons[2]);
        tabLayout.getTabAt(3).setIcon(tabIcons[3]);
    }

    private void updateLabel(EditText dateEdit) {

        // Gives a two-digit day, a two-digit month and a four-digit year; month index 0 prints as
        // 01. Locale.US keeps Western digits whatever the device locale, and this text is what
        // submit sends as the date.
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        dateEdit.setText(sdf.format(myCalendar.getTime()));

    }
    @Override
    public void onClick(View view) {
        Fragment fragment = null;
        switch (view.getId()) {
            case R.id.back_button:
                fragment = new HomeFragment();
                break;

            case R.id.female_image:
                if (!flagF) {
                    flagF = true;
                }
                // The tapped image gets the off drawable and the other the on drawable; a repeat
                // tap reapplies the same state.
                gender = "F";
                femaleImage.setImageResource(R.drawable.off);
                maleImage.setImageResource(R.drawable.on);
                break;

            case R.id.male_image:
                if (!flagM) {
                    flagM = true;
                }
                gender = "M";
                maleImage.setImageResource(R.drawable.off);
                femaleImage.setImageResource(R.drawable.on);
                break;

            case R.id.submit_button:
                // Submit builds the next screen only when NullUtility.isNull rejects neither
                // gender nor the date text; otherwise fragment stays null and nothing happens.
                if (!NullUtility.isNull(gender) && !NullUtility.isNull(dobEditText.getText().toString())) {
                    fragment = new DeathDataList();
                    Bundle bundle = new Bundle();
                    bundle.putString("gender", gender);
                    // The date travels under the key "dod", which DeathDataList reads back with
                    // the same key.
                    bundle.putString("dod", dobEditText.getText().toString());
                    fragment.setArguments(bundle);
                }
                break;
        }
        if (fragment != null) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.addToBackStack(null);
            // The new fragment goes into the same container as this fragment's view, found through
            // that parent's id; addToBackStack lets the back key return to this form.
            transaction.replace(((ViewGroup) (getView().getParent())).getId(), fragment);
            transaction.commit();
        }
    }
    @Override
    public void onDestroyView() {
        getActivity().getSupportFragmentManager().beginTransaction().commitAllowingStateLoss();
        super.onDestroyView();
    }
}
