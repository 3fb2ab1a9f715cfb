/*
 * Builds a volunteer sign-up form as a Fragment. onCreateView inflates the layout, looks up each
 * input and image toggle, and wires click listeners that write the chosen gender into gender and
 * the chosen zone into zones and status, which are fields shared with the rest of the class. The
 * zone images behave as one group: a click gives the clicked image the off drawable, gives the
 * others the on drawable, and stores a numeric code in status. The register button calls
 * registerUser, which checks the text fields in a fixed order and stops at the first failure, then
 * posts a form with ChkId and a Details JSON string through the Volley queue. A success result
 * swaps in VolunteersSelectActivity; any other result, parse failure or network error is shown as
 * a toast.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.zenvodex.grivenancev2.Model.VolleySingleton;
import com.zenvodex.grivenancev2.Model.VolunteerIndividual;
import com.zenvodex.grivenancev2.R;
import com.zenvodex.grivenancev2.Utils.MyButton;
import com.zenvodex.grivenancev2.Utils.MyEditText;
import com.zenvodex.grivenancev2.Utils.MyTextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosted by a FragmentManager in a container view; onCreateView builds and wires the whole screen,
 * and registerUser is the only other method, reached only from the register button's listener.
 */
public class VolunteersIndividualActivity extends Fragment {
    MyTextView toolbarTitle;
    TabLayout tabLayout;
    ViewPager viewPager;
    Toolbar toolbar;
    ImageView backButton, mBackButton;
    /**
     * registerUser reads edtName, edtEmail, edtMobile, edtLandLine, edtDoorNo, edtStreet and
     * pinCodeEdit; the other inputs are looked up in onCreateView but are not read in this class.
     */
    MyEditText empEdit, erpEdit, departmentEdit, designationEdit, pinCodeEdit, edtName, edtMobile, edtLandLine,edtAge, edtEmail,edtDoorNo, edtStreet;
    MyButton registerButton;
    /**
     * door, strt and pin are written by registerUser and read again inside getParams when Volley
     * builds the request body, so they must be set before the request is queued; gender and zones
     * are written only by the toggle listeners.
     */
    String street,vol_Ngo,user,pincode,door,address,name,mobile,email,age,doorno,zones,zone,strt,gender,pin,phone;
    ProgressBar progressBar;
    MyTextView noteTextView, noteTextView2;
    /**
     * checkBox1 to checkBox15 plus ZoneThiruvotyur make up the zone group, with no checkBox16,
     * while checkBox17 and female form the gender pair; each is an ImageView whose drawable is
     * swapped between on and off to show its state.
     */
    ImageView checkBox1, checkBox2,checkBox3,checkBox4,checkBox5,checkBox6,checkBox7,checkBox8,checkBox9,checkBox10,checkBox11,checkBox12,checkBox13,checkBox14, checkBox15,checkBox17,female,ZoneThiruvotyur;
    MyTextView Male,Female,Zone1,ZoneManali, ZoneMadhavaram,ZoneTondiarpet,ZoneRoyapuram,ZoneThiruViKaNagar,ZoneAmbattur,ZoneAnnaNagar,ZoneTeynampet,ZoneKodambakkam,ZoneValasaravakkam,ZoneAlandur,ZoneAdyar, ZonePerungudi, ZoneShollinganallur;
    LinearLayout parentLayout,lay1,lay2,lay3,lay8,lay9,layGen,empLayout,erpLayout,departmentLayout,streetLayout,pincodeLayout,designationLayout,doorNoLayout,adhaarLayout,propertyLayout;
    private AwesomeValidation awesomeValidation;
    /**
     * Zone code sent to the server under the Zone key: null until a zone image is clicked, "1" or
     * the fifteen-item list "1,2,...,15" from checkBox1, "2" from ZoneThiruvotyur, and "3" to "16"
     * from checkBox2 to checkBox15 in order.
     */
    private String status;
    /**
     * Each flag records whether its toggle took the selecting branch on its last click; the
     * single-zone listeners also compare status, so a flag alone does not decide the next branch.
     */
    private boolean flagcheckbox1=false;
    private boolean flagcheckbox2=false,flagcheckbox3=false,flagcheckbox4=false,flagcheckbox5=false,flagcheckbox6=false,flagcheckbox7=false,flagcheckbox8=false,flagcheckbox9=false,flagcheckbox10=false,flagcheckbox11=false,flagcheckbox12=false,flagcheckbox13=false,flagcheckbox14=false,flagcheckbox15=false,flagM=false,flagF=false,flagthiruvottyur=false;

    VolunteerIndividual volunteer;
    /**
     * Rebuilt from scratch on each getParams call, so values from an earlier attempt never leak
     * into the next request body.
     */
    JSONObject jsonObject;
    private JSONObject jsonParams;
    private HashMap<String, String> params;
    private Snackbar snackbar;

    /**
     * Runs each time the fragment's view is created; it inflates the layout, looks up every
     * widget, attaches all listeners and returns the root view. No listener fires before this
     * returns, so the fields they share are all assigned by then.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the FragmentManager attaches the returned view to
        // container itself; attaching here as well would add it twice.
        final View view = inflater.inflate(R.layout.activity_volunteers_individual, container, false);
        awesomeValidation=new AwesomeValidation(ValidationStyle.BASIC);
        // Each cast must match the widget type declared in the layout for that id, otherwise the
        // cast throws ClassCastException while the screen is built.
        toolbar=(Toolbar)view.findViewById(R.id.toolbar);
        backButton = (ImageView) view.findViewById(R.id.back_button);
        toolbarTitle = (MyTextView) view.findViewById(R.id.toolbar_title);
        empLayout=(LinearLayout)view.findViewById(R.id.emp_layout);
        empEdit = (MyEditText) view.findViewById(R.id.emp_edit);
        edtName=(MyEditText)view.findViewById(R.id.edtName);
        erpLayout=(LinearLayout)view.findViewById(R.id.erp_layout);
        erpEdit= (MyEditText) view.findViewById(R.id.erp_edit);
        edtMobile=(MyEditText)view.findViewById(R.id.edtMobile);
        edtEmail=(MyEditText)view.findViewById(R.id.edtEmail);
        checkBox1=(ImageView)view.findViewById(R.id.checkBox1);
        departmentLayout=(LinearLayout)view.findViewById(R.id.department_layout);
        departmentEdit= (MyEditText) view.findViewById(R.id.department_edit);
        designationLayout=(LinearLayout)view.findViewById(R.id.designation_layout);
        designationEdit= (MyEditText) view.findViewById(R.id.designation_edit);
        layGen =(LinearLayout) view.findViewById(R.id.layGen);
        checkBox17=(ImageView)view.findViewById(R.id.checkBox17);
        Male=(MyTextView)view.findViewById(R.id.Male);
        female=(ImageView)view.findViewById(R.id.female);
        Female=(MyTextView)view.findViewById(R.id.Female);
        adhaarLayout=(LinearLayout)view.findViewById(R.id.adhaar_layout);
        edtAge=(MyEditText)view.findViewById(R.id.edtAge);
        doorNoLayout =(LinearLayout)(view.findViewById(R.id.doorNo_layout));
        edtDoorNo =(MyEditText)view.findViewById(R.id.edtDoorNo);
        streetLayout=(LinearLayout)view.findViewById(R.id.street_layout);
        edtStreet=(MyEditText)view.findViewById(R.id.edtStreet);
        pincodeLayout=(LinearLayout)view.findViewById(R.id.pincode_layout);
        pinCodeEdit= (MyEditText) view.findViewById(R.id.pin_code_edit);
        propertyLayout=(LinearLayout)view.findViewById(R.id.property_layout);
        edtLandLine=(MyEditText)view.findViewById(R.id.edtLandLine);
        lay1=(LinearLayout)view.findViewById(R.id.lay1);
        ZoneThiruvotyur=(ImageView)view.findViewById(R.id.Zone_Thiruvotyur);
        Zone1=(MyTextView)view.findViewById(R.id.Zone_1);
        checkBox2=(ImageView)view.findViewById(R.id.checkBox2);
        ZoneManali=(MyTextView)view.findViewById(R.id.Zone_Manali);
        checkBox3=(ImageView)view.findViewById(R.id.checkBox3);
        ZoneMadhavaram=(MyTextView)view.findViewById(R.id.Zone_Madhavaram);
        lay2=(LinearLayout)view.findViewById(R.id.lay2);
        checkBox4=(ImageView)view.findViewById(R.id.checkBox4);
        ZoneTondiarpet=(MyTextView)view.findViewById(R.id.Zone_Tondiarpet);
        checkBox5=(ImageView)view.findViewById(R.id.checkBox5);
        ZoneRoyapuram=(MyTextView)view.findViewById(R.id.Zone_Royapuram);
        checkBox6=(ImageView)view.findViewById(R.id.checkBox6);
        ZoneThiruViKaNagar=(MyTextView)view.findViewById(R.id.Zone_ThiruViKaNagar);
        lay3=(LinearLayout)view.findViewById(R.id.lay3);
        checkBox7=(ImageView)view.findViewById(R.id.checkBox7);
        ZoneAmbattur=(MyTextView)view.findViewById(R.id.Zone_Ambattur);
        checkBox8=(ImageView)view.findViewById(R.id.checkBox8);
        ZoneAnnaNagar=(MyTextView)view.findViewById(R.id.Zone_AnnaNagar);
        checkBox9=(ImageView)view.findViewById(R.id.checkBox9);
        ZoneTeynampet=(MyTextView)view.findViewById(R.id.Zone_Teynampet);
        lay8=(LinearLayout)view.findViewById(R.id.lay8);
        checkBox1=(ImageView)view.findViewById(R.id.checkBox1);
        checkBox10=(ImageView)view.findViewById(R.id.checkBox10);
        ZoneKodambakkam=(MyTextView)view.findViewById(R.id.Zone_Kodambakkam);
        checkBox11=(ImageView)view.findViewById(R.id.checkBox11);
        ZoneValasaravakkam=(MyTextView)view.findViewById(R.id.Zone_Valasaravakkam);
        checkBox12=(ImageView)view.findViewById(R.id.checkBox12);
        ZoneAlandur=(MyTextView)view.findViewById(R.id.Zone_Alandur);
        lay9=(LinearLayout)view.findViewById(R.id.lay9);
        checkBox13=(ImageView)view.findViewById(R.id.checkBox13);
        ZoneAdyar=(MyTextView)view.findViewById(R.id.Zone_Adyar);
        checkBox14=(ImageView)view.findViewById(R.id.checkBox14);
        ZonePerungudi=(MyTextView)view.findViewById(R.id.Zone_Perungudi);
        checkBox15=(ImageView)view.findViewById(R.id.checkBox15);
        ZoneShollinganallur=(MyTextView)view.findViewById(R.id.Zone_Shollinganallur);
        noteTextView=(MyTextView)view.findViewById(R.id.note_text_view);
        noteTextView2=(MyTextView)view.findViewById(R.id.note_text_view2);
        registerButton=(MyButton)view.findViewById(R.id.register_button);
        progressBar=(ProgressBar)view.findViewById(R.id.progress_bar);
        // Back goes to the volunteer selection screen by replacing whatever sits in content_frame.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No addToBackStack here, so pressing system back on the next screen does not
                // bring this form back, unlike the success path in registerUser.
                getFragmentManager().beginTransaction().replace(R.id.content_frame, new VolunteersSelectActivity()).commit();
            }
        });
        // Male toggle. The first click sets gender to "M", sets flagM, and gives the male image
        // the off drawable and the female image the on drawable. A second click only clears flagM
        // and leaves gender and both images unchanged, so a third click selects "M" again.
        checkBox17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: flagM false, the user taps male, so gender is "M" and flagM is true;
                // tapping male again sets flagM false and nothing else changes.
                if (flagM==false) {
                    gender = "M";
                    flagM=true;
                    checkBox17.setImageResource(R.drawable.off);
                    female.setImageResource(R.drawable.on);

                } else
                {
                    flagM=false;
                }

            }
        });
        // Female toggle. flagF is set true inside the branch and reset to false at the end of this
        // same listener, so it is false on entry every time and each click sets gender to "F" and
        // swaps the two images.
        female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flagF==false) {
                    gender = "F";
                    flagF=true;
                    female.setImageResource(R.drawable.off);
                    checkBox17.setImageResource(R.drawable.on);

                }
                // Clearing flagM here means the next male click always takes its selecting branch,
                // so switching back from female to male needs one tap.
                flagF=false;
                flagM=false;

            }
        });

        // checkBox1 alternates between two states on each click, driven only by flagcheckbox1: the
        // first branch sets status to "1" and gives every zone image, checkBox1 included, the off
        // drawable; the second sets status to the full list of fifteen codes and gives every image
        // the on drawable.
        checkBox1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Example: the first tap makes status "1" with all sixteen images off; the second
                // makes status "1,2,...,15" with all images on; the third returns to "1". A
                // single-zone click does not reset flagcheckbox1, so if it was true, the next tap
                // here sends the full list.
                if (flagcheckbox1==false)
                {
                    zones = "1";
                    flagcheckbox1 = true;
                    checkBox1.setImageResource(R.drawable.off);
                    ZoneThiruvotyur.setImageResource(R.drawable.off);
                    checkBox2.setImageResource(R.drawable.off);
                    checkBox3.setImageResource(R.drawable.off);
                    checkBox4.setImageResource(R.drawable.off);
                    checkBox5.setImageResource(R.drawable.off);
                    checkBox6.setImageResource(R.drawable.off);
                    checkBox7.setImageResource(R.drawable.off);
                    checkBox8.setImageResource(R.drawable.off);
                    checkBox9.setImageResource(R.drawable.off);
                    checkBox10.setImageResource(R.drawable.off);
                    checkBox11.setImageResource(R.drawable.off);
                    checkBox12.setImageResource(R.drawable.off);
                    checkBox13.setImageResource(R.drawable.off);
                    checkBox14.setImageResource(R.drawable.off);
                    checkBox15.setImageResource(R.drawable.off);
                    status="1";
                }

                else
                {
                    flagcheckbox1 = false;
                    status="1,2,3,4,5,6,7,8,9,10,11,12,13,14,15";
                    // Restores the on drawable on all sixteen images, including checkBox1 itself,
                    // so no single zone looks chosen while the list is stored.
                    checkBox1.setImageResource(R.drawable.on);
                    ZoneThiruvotyur.setImageResource(R.drawable.on);
                    checkBox2.setImageResource(R.drawable.on);
                    checkBox3.setImageResource(R.drawable.on);
                    checkBox4.setImageResource(R.drawable.on);
                    checkBox5.setImageResource(R.drawable.on);
                    checkBox6.setImageResource(R.drawable.on);
                    checkBox7.setImageResource(R.drawable.on);
                    checkBox8.setImageResource(R.drawable.on);
                    checkBox9.setImageResource(R.drawable.on);
                    checkBox10.setImageResource(R.drawable.on);
                    checkBox11.setImageResource(R.drawable.on);
                    checkBox12.setImageResource(R.drawable.on);
                    checkBox13.setImageResource(R.drawable.on);
                    checkBox14.setImageResource(R.drawable.on);
                    checkBox15.setImageResource(R.drawable.on);
                }

            }
        });
        // Single-zone toggle for code "2". The selecting branch gives this image the off drawable,
        // gives all fifteen checkBox images the on drawable, and writes status "2"; the else
        // branch only clears the flag and leaves images and status as they are.
        ZoneThiruvotyur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selecting branch runs unless this zone is already the stored one and its
                // flag is set. Example: first tap, flag false, so status becomes "2"; second tap,
                // flag true and status "2", so only the flag clears; third tap, flag false, so the
                // images are redrawn and status stays "2".
                if (flagthiruvottyur==false || !"2".equals(status))
                {
                    // zones holds a readable name; status is the value that goes into the request
                    // body.
                    zones = "Thiruvottyur";
                    flagthiruvottyur = true;
                    ZoneThiruvotyur.setImageResource(R.drawable.off);
                    checkBox1.setImageResource(R.drawable.on);
                    checkBox2.setImageResource(R.drawable.on);
                    checkBox3.setImageResource(R.drawable.on);
                    checkBox4.setImageResource(R.drawable.on);
                    checkBox5.setImageResource(R.drawable.on);
                    checkBox6.setImageResource(R.drawable.on);
                    checkBox7.setImageResource(R.drawable.on);
                    checkBox8.setImageResource(R.drawable.on);
                    checkBox9.setImageResource(R.drawable.on);
                    checkBox10.setImageResource(R.drawable.on);
                    checkBox11.setImageResource(R.drawable.on);
                    checkBox12.setImageResource(R.drawable.on);
                    checkBox13.setImageResource(R.drawable.on);
                    checkBox14.setImageResource(R.drawable.on);
                    checkBox15.setImageResource(R.drawable.on);
                    status="2";
                }

                else
                {
                    flagthiruvottyur = false;
                }

            }
        });
        // Same pattern as the zone above, with code "3": any click while status holds another
        // code, or while flagcheckbox2 is false, selects this zone and resets the other fifteen
        // images to on.
        checkBox2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Example: status is "2" from the zone above, so the test is true even if
                // flagcheckbox2 is still true from an earlier tap, and this zone is selected at
                // once.
                if (flagcheckbox2==false || !"3".equals(status))
                {
                    zones = "Manali";
                    flagcheckbox2 = true;
                    checkBox2.setImageResource(R.drawable.off);
                    checkBox1.setImageResource(R.drawable.on);
                    ZoneThiruvotyur.setImageResource(R.drawable.on);
                    checkBox3.setImageResource(R.drawable.on);
                    checkBox4.setImageResource(R.drawable.on);
                    checkBox5.setImageResource(R.drawable.on);
                    checkBox6.setImageResource(R.drawable.on);
                    checkBox7.setImageResource(R.drawable.on);
                    checkBox8.setImageResource(R.drawable.on);
                    checkBox9.setImageResource(R.drawable.on);
                    checkBox10.setImageResource(R.drawable.on);
                    checkBox11.setImageResource(R.drawable.on);
                    checkBox12.setImageResource(R.drawable.on);
                    checkBox13.setImageResource(R.drawable.on);
                    checkBox14.setImageResource(R.drawable.on);
                    checkBox15.setImageResource(R.drawable.on);

                    status="3";
                }

                else
                {
                    flagcheckbox2 = false;

                }

            }
        });
        // Zone toggle for code "4"; it keeps the group single-choice by redrawing every other zone
        // image, including checkBox1 and ZoneThiruvotyur, with the on drawable.
        checkBox3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (flagcheckbox3==false || !"4".equals(status))
                {
                    zones = "Madhavaram";
                    flagcheckbox3 = true;
                    checkBox3.setImageResource(R.drawable.off);
                    checkBox1.setImageResource(R.drawable.on);
                    checkBox2.setImageResource(R.drawable.on);
                    ZoneThiruvotyur.setImageResource(R.drawable.on);
                    checkBox4.setImageResource(R.drawable.on);
                    checkBox5.setImageResource(R.drawable.on);
                    checkBox6.setImageResource(R.drawable.on);
                    checkBox7.setImageResource(R.drawable.on);
                    checkBox8.setImageResource(R.drawable.on);
                    checkBox9.setImageResource(R.drawable.on);
                    checkBox10.setImageResource(R.drawable.on);
                    checkBox11.setImageResource(R.drawable.on);
                    checkBox12.setImageResource(R.drawable.on);
                    checkBox13.setImageResource(R.drawable.on);
                    checkBox14.setImageResource(R.drawable.on);
                    checkBox15.setImageResource(R.drawable.on);
                    status="4";
                }

                else
                    {
                    flagcheckbox3= false;
                }

            }
        });
        // Zone toggle for code "5"; the else branch is reached only on a repeat tap while status
        // is already "5" and flagcheckbox4 is true, and it changes nothing but the flag.
        checkBox4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flagcheckbox4==false || !"5".equals(status))
                {
                    zones = "Tondiarpet";
                    flagcheckbox4 = true;
                    checkBox4.setImageResource(R.drawable.off);
                    checkBox1.setImageResource(R.drawable.on);
                    checkBox2.setImageResource(R.drawable.on);
                    checkBox3.setImageResource(R.drawable.on);
                    ZoneThiruvotyur.setImageResource(R.drawable.on);
                    checkBox5.setImageResource(R.drawable.on);
                    checkBox6.setImageResource(R.drawable.on);
                    checkBox7.setImageResource(R.drawable.on);
                    checkBox8.setImageResource(R.drawable.on);
                    checkBox9.setImageResource(R.drawable.on);
                    checkBox10.setImageResource(R.drawable.on);
                    checkBox11.setImageResource(R.drawable.on);
                    checkBox12.setImageResource(R.drawable.on);
                    checkBox13.setImageResource(R.drawable.on);
                    checkBox14.setImageResource(R.drawable.on);
                    checkBox15.setImageResource(R.drawable.on);
                    status="5";
                }

                else
                    {
                    flagcheckbox4=false;;
                }
            }
        });
        // Zone toggle for code "6"; as in every single-zone listener, the order inside the branch
        // is redraw first, then status, and both happen in the same click callback.
        checkBox5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flagcheckbox5==false || !"6".equals(status))
                {
                    zones = "Royapuram";
                    flagcheckbox5 = true;
                    checkBox5.setImageResource(R.drawable.off);
                    checkBox1.setImageResource(R.drawable.on);
                    checkBox2.setImageResource(R.drawable.on);
                    checkBox3.setImageResource(R.drawable.on);
                    checkBox4.setImageResource(R.drawable.on);
                    ZoneThiruvotyur.setImageResource(R.drawable.on);
                    checkBox6.setImageResource(R.drawable.on);
                    checkBox7.setImageResource(R.drawable.on);
                    checkBox8.setImageResource(R.drawable.on);
                    checkBox9.setImageResource(R.drawable.on);
                    checkBox10.setImageResource(R.drawable.on);
                    checkBox11.setImageResource(R.drawable.on);
                    checkBox12.setImageResource(R.drawable.on);
                    checkBox13.setImageResource(R.drawable.on);
                    checkBox14.setImageResource(R.drawable.on);
                    checkBox15.setImageResource(R.drawable.on);
                    status="6";
                }

                else
                {
                    flagcheckbox5=false;;
                }
            }
        });
        // Zone toggle for code "7", following the same rule: flag set and status matching means
        // deselect the flag only; anything else means select.
        checkBox6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (flagcheckbox6==false || !"7".equals(status))
                {
                    zones = "ThiruVikaNagar";
                    flagcheckbox6 = true;
                    checkBox6.setImageResource(R.drawable.off);
                    ZoneThiruvotyur.setImageResource(R.drawable.on);
                    checkBox1.setImageResource(R.drawable.on);
                    checkBox2.setImageResource(R.drawable.on);
                    checkBox3.setImageResource(R.drawable.on);
                    checkBox4.setImageResource(R.drawable.on);
                    checkBox5.setImageResource(R.drawable.on);
                    checkBox7.setImageResource(R.drawable.on);
                    checkBox8.setImageResource(R.drawable.on);
                    checkBox9.setImageResource(R.drawable.on);
                    checkBox10.setImageResource(R.drawable.on);
                    checkBox11.setImageResource(R.drawable.on);
                    checkBox12.setImageResource(R.drawable.on);
                    checkBox13.setImageResource(R.drawable.on);
                    checkBox14.setImageResource(R.drawable.on);
                    checkBox15.setImageResource(R.drawable.on);
                    status="7";
                }

                else
                    {
                    flagcheckbox6=false;
                }

            }
        });
        // Zone toggle for code "8"; selecting it after checkBox1 gives checkBox1 the on drawable
        // but leaves flagcheckbox1 as it was.
        checkBox7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (flagcheckbox7==false || !"8".equals(status))
                {
                    zones = "Ambattur";
                    flagcheckbox7 = true;
                    checkBox7.setImageResource(R.drawable.off);
                    checkBox1.setImageResource(R.drawable.on);
                    checkBox2.setImageResource(R.drawable.on);
                    checkBox3.setImageResource(R.drawable.on);
                    checkBox4.setImageResource(R.drawable.on);
                    checkBox5.setImageResource(R.drawable.on);
                    checkBox6.setImageResource(R.drawable.on);
                    ZoneThiruvotyur.setImageResource(R.drawable.on);
                    checkBox8.setImageResource(R.drawable.on);
                    checkBox9.setImageResource(R.drawable.on);
                    checkBox10.setImageResource(R.drawable.on);
                    checkBox11.setImageResource(R.drawable.on);
                    checkBox12.setImageResource(R.drawable.on);
                    checkBox13.setImageResource(R.drawable.on);
                    checkBox14.setImageResource(R.drawable.on);
                    checkBox15.setImageResource(R.drawable.on);
                    status="8";
                }

                else
                    {
                    flagcheckbox7 = false;
                }

            }
        });
        // Zone toggle for code "9"; each single-zone listener has its own flag, so flags of
        // earlier choices stay set, and status is what decides which branch a repeat tap takes.
        checkBox8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flagcheckbox8==false || !"9".equals(status))
                {
                    zones = "AnnaNagar";
                    flagcheckbox8 = true;
                    checkBox8.setImageResource(R.drawable.off);
                    checkBox1.setImageResource(R.drawable.on);
                    checkBox2.setImageResource(R.drawable.on);
                    checkBox3.setImageResource(R.drawable.on);
                    checkBox4.setImageResource(R.drawable.on);
                    checkBox5.setImageResource(R.drawable.on);
                    checkBox6.setImageResource(R.drawable.on);
                    checkBox7.setImageResource(R.drawable.on);
                    ZoneThiruvotyur.setImageResource(R.drawable.on);
                    checkBox9.setImageResource(R.drawable.on);
                    checkBox10.setImageResource(R.drawable.on);
                    checkBox11.setImageResource(R.drawable.on);
                    checkBox12.setImageResource(R.drawable.on);
                    checkBox13.setImageResource(R.drawable.on);
                    checkBox14.setImageResource(R.drawable.on);
                    checkBox15.setImageResource(R.drawable.on);
                    status="9";
                }

                else
                    {
                    flagcheckbox8=false;
                }
            }
        });
        // Zone toggle for code "10"; status is compared as a string, so "10" never matches "1"
        // from checkBox1 or the comma-separated list.
        checkBox9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (flagcheckbox9==false || !"10".equals(status))
                {
                    zones = "Teynampet";
                    flagcheckbox9 = true;
                    checkBox9.setImageResource(R.drawable.off);
                    checkBox1.setImageResource(R.drawable.on);
                    checkBox2.setImageResource(R.drawable.on);
                    checkBox3.setImageResource(R.drawable.on);
                    checkBox4.setImageResource(R.drawable.on);
                    checkBox5.setImageResource(R.drawable.on);
                    checkBox6.setImageResource(R.drawable.on);
                    checkBox7.setImageResource(R.drawable.on);
                    checkBox8.setImageResource(R.drawable.on);
                    ZoneThiruvotyur.setImageResource(R.drawable.on);
                    checkBox10.setImageResource(R.drawable.on);
                    checkBox11.setImageResource(R.drawable.on);
                    checkBox12.setImageResource(R.drawable.on);
                    checkBox13.setImageResource(R.drawable.on);
                    checkBox14.setImageResource(R.drawable.on);
                    checkBox15.setImageResource(R.drawable.on);
                    status="10";
                }

                else
                    {
                    flagcheckbox9=false;
                }


            }
        });
        // Zone toggle for code "11"; a second tap right after selecting it keeps status "11" and
        // only clears flagcheckbox10.
        checkBox10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (flagcheckbox10==false || !"11".equals(status))
                {
                    zones = "Kodambakkam";
                    flagcheckbox10 = true;
                    checkBox10.setImageResource(R.drawable.off);
                    checkBox1.setImageResource(R.drawable.on);
                    checkBox2.setImageResource(R.drawable.on);
                    checkBox3.setImageResource(R.drawable.on);
                    checkBox4.setImageResource(R.drawable.on);
                    checkBox5.setImageResource(R.drawable.on);
                    checkBox6.setImageResource(R.drawable.on);
                    checkBox7.setImageResource(R.drawable.on);
                    checkBox8.setImageResource(R.drawable.on);
                    checkBox9.setImageResource(R.drawable.on);
                    ZoneThiruvotyur.setImageResource(R.drawable.on);
                    checkBox11.setImageResource(R.drawable.on);
                    checkBox12.setImageResource(R.drawable.on);
                    checkBox13.setImageResource(R.drawable.on);
                    checkBox14.setImageResource(R.drawable.on);
                    checkBox15.setImageResource(R.drawable.on);
                    status = "11";
                }
                else
                    {
                    flagcheckbox10 = false;
                }

            }
        });
        // Zone toggle for code "12"; the layout differs from the other listeners but the branch
        // test and effects are the same.
        checkBox11.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (flagcheckbox11 == false || !"12".equals(status))
                {
                    zones = "Valasaravakkam";
                    flagcheckbox11 = true;
                    checkBox11.setImageResource(R.drawable.off);
                    checkBox1.setImageResource(R.drawable.on);
                    checkBox2.setImageResource(R.drawable.on);
                    checkBox3.setImageResource(R.drawable.on);
                    checkBox4.setImageResource(R.drawable.on);
                    checkBox5.setImageResource(R.drawable.on);
                    checkBox6.setImageResource(R.drawable.on);
                    checkBox7.setImageResource(R.drawable.on);
                    checkBox8.setImageResource(R.drawable.on);
                    checkBox9.setImageResource(R.drawable.on);
                    checkBox10.setImageResource(R.drawable.on);
                    ZoneThiruvotyur.setImageResource(R.drawable.on);
                    checkBox12.setImageResource(R.drawable.on);
                    checkBox13.setImageResource(R.drawable.on);
                    checkBox14.setImageResource(R.drawable.on);
                    checkBox15.setImageResource(R.drawable.on);
                    status = "12";
                }

                else
                {
                    flagcheckbox11 = false;
                }

            }
        });
        // Zone toggle for code "13"; after it is selected, the value sent under Zone on the next
        // registration is "13".
        checkBox12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (flagcheckbox12==false || !"13".equals(status))
                {
                    zones = "Alandur";
                    flagcheckbox12 = true;
                    checkBox12.setImageResource(R.drawable.off);
                    checkBox1.setImageResource(R.drawable.on);
                    checkBox2.setImageResource(R.drawable.on);
                    checkBox3.setImageResource(R.drawable.on);
                    checkBox4.setImageResource(R.drawable.on);
                    checkBox5.setImageResource(R.drawable.on);
                    checkBox6.setImageResource(R.drawable.on);
                    checkBox7.setImageResource(R.drawable.on);
                    checkBox8.setImageResource(R.drawable.on);
                    checkBox9.setImageResource(R.drawable.on);
                    checkBox10.setImageResource(R.drawable.on);
                    checkBox11.setImageResource(R.drawable.on);
                    ZoneThiruvotyur.setImageResource(R.drawable.on);
                    checkBox13.setImageResource(R.drawable.on);
                    checkBox14.setImageResource(R.drawable.on);
                    checkBox15.setImageResource(R.drawable.on);
                    status="13";
                }

                else
                    {
                    flagcheckbox12 = false;
                }

            }
        });
        // Zone toggle for code "14", redrawing the fifteen other zone images with the on drawable
        // when selected.
        checkBox13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (flagcheckbox13==false || !"14".equals(status))
                {
                    zones = "Adyar";
                    flagcheckbox13 = true;
                    checkBox13.setImageResource(R.drawable.off);
                    checkBox1.setImageResource(R.drawable.on);
                    checkBox2.setImageResource(R.drawable.on);
                    checkBox3.setImageResource(R.drawable.on);
                    checkBox4.setImageResource(R.drawable.on);
                    checkBox5.setImageResource(R.drawable.on);
                    checkBox6.setImageResource(R.drawable.on);
                    checkBox7.setImageResource(R.drawable.on);
                    checkBox8.setImageResource(R.drawable.on);
                    checkBox9.setImageResource(R.drawable.on);
                    checkBox10.setImageResource(R.drawable.on);
                    checkBox11.setImageResource(R.drawable.on);
                    checkBox12.setImageResource(R.drawable.on);
                    ZoneThiruvotyur.setImageResource(R.drawable.on);
                    checkBox14.setImageResource(R.drawable.on);
                    checkBox15.setImageResource(R.drawable.on);
                    status="14";
                }
                else
                    {
                    flagcheckbox13 = false;
                }

            }
        });
        // Zone toggle for code "15"; note that code "15" comes from checkBox14, because each
        // checkBox n maps to code n plus one.
        checkBox14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (flagcheckbox14==false || !"15".equals(status))
                {
                    zones = "Perungudi";
                    flagcheckbox14 = true;
                    checkBox14.setImageResource(R.drawable.off);
                    checkBox1.setImageResource(R.drawable.on);
                    checkBox2.setImageResource(R.drawable.on);
                    checkBox3.setImageResource(R.drawable.on);
                    checkBox4.setImageResource(R.drawable.on);
                    checkBox5.setImageResource(R.drawable.on);
                    checkBox6.setImageResource(R.drawable.on);
                    checkBox7.setImageResource(R.drawable.on);
                    checkBox8.setImageResource(R.drawable.on);
                    checkBox9.setImageResource(R.drawable.on);
                    checkBox10.setImageResource(R.drawable.on);
                    checkBox11.setImageResource(R.drawable.on);
                    checkBox12.setImageResource(R.drawable.on);
                    checkBox13.setImageResource(R.drawable.on);
                    ZoneThiruvotyur.setImageResource(R.drawable.on);
                    checkBox15.setImageResource(R.drawable.on);
                    status="15";
                }

                else
                    {
                    flagcheckbox14 = false;
                }

            }
        });
        // Last zone toggle, with code "16", which is outside the fifteen-item list that checkBox1
        // writes.
        checkBox15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (flagcheckbox15==false || !"16".equals(status))
                {
                    zones = "ShollingaNallur";
                    flagcheckbox15 = true;
                    checkBox15.setImageResource(R.drawable.off);
                    checkBox1.setImageResource(R.drawable.on);
                    checkBox2.setImageResource(R.drawable.on);
                    checkBox3.setImageResource(R.drawable.on);
                    checkBox4.setImageResource(R.drawable.on);
                    checkBox5.setImageResource(R.drawable.on);
                    checkBox6.setImageResource(R.drawable.on);
                    checkBox7.setImageResource(R.drawable.on);
                    checkBox8.setImageResource(R.drawable.on);
                    checkBox9.setImageResource(R.drawable.on);
                    checkBox10.setImageResource(R.drawable.on);
                    checkBox11.setImageResource(R.drawable.on);
                    checkBox12.setImageResource(R.drawable.on);
                    checkBox13.setImageResource(R.drawable.on);
                    checkBox14.setImageResource(R.drawable.on);
                    ZoneThiruvotyur.setImageResource(R.drawable.on);
                    status="16";
                }

                else
                    {
                    flagcheckbox15 = false;
                }

            }
        });
        // Registration is started only from this button; each tap builds and queues a new request,
        // and the button stays enabled while a request is pending.
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerUser();
            }
        });
        return view;
    }

    /**
     * Reads the form, checks it in order (name present, email present, email format, mobile
     * length) and returns after showing an error on the first failing field, so only one error is
     * shown per tap. Landline, door number, street, pincode and zone are not checked. If every
     * check passes it builds a POST StringRequest whose body comes from getParams and adds it to
     * the shared queue; the result arrives later in one of the two listeners.
     */
    private void registerUser() {
        // These are final because the anonymous request subclass reads them in getParams after
        // this method has returned.
        final String username = edtName.getText().toString().trim();
        final String email = edtEmail.getText().toString().trim();
        final  String mobile = edtMobile.getText().toString().trim();
         final String phone = edtLandLine.getText().toString().trim();
         // Stored in fields rather than locals, so getParams reads whatever these fields hold when
         // Volley asks for the body.
         door = edtDoorNo.getText().toString().trim();
         strt=edtStreet.getText().toString().trim();
         pin=pinCodeEdit.getText().toString().trim();

         // requestFocus moves the cursor to the failing field and setError shows the message on
         // it; the return stops any request from being built.
         if (TextUtils.isEmpty(username)) {
            edtName.setError("Please enter name");
            edtName.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(email)) {
            edtEmail.setError("Please enter your email");
            edtEmail.requestFocus();
            return;
        }

        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            edtEmail.setError("Enter a valid email");
            edtEmail.requestFocus();
            return;
        }

        // Mobile number must be exactly 10 digits
        if (TextUtils.isEmpty(mobile) || edtMobile.getText().toString().length() != 10) {
            // Reached when the trimmed text is empty or the untrimmed text is not 10 characters.
            // Length counts characters, not digits, so "98765 4321" passes while "9876543210 "
            // with a trailing space has 11 characters and fails.
            edtMobile.setError("Please enter your Valid  MobileNo");
            edtMobile.requestFocus();
            return;
        }

        // The server answers with a JSON object whose Result field the response listener reads.
        final String url="http://chennaicorporation.gov.in/relief_2016/vol_ngo_mob_reg.jsp";
        // POST with form-encoded parameters from getParams; Volley calls both listeners on the
        // main thread, which is why they can show toasts and run fragment transactions directly.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The reply can arrive after the user has left this screen; without this
                        // check getActivity() or getView() would be null and the toast or
                        // getParent() call below would throw.
                        if (getActivity() == null || getView() == null) return;
                        try {
                            // getString throws JSONException when Result is missing, and the
                            // constructor throws it for a body that is not a JSON object; both
                            // land in the catch below.
                            JSONObject j = new JSONObject(response);
                            String s = j.getString("Result");
                            // Only this exact phrase, ignoring case, counts as success; any other
                            // Result text is shown to the user as it arrived.
                            if (s.equalsIgnoreCase("Successfully Inserted")) {
                                Toast.makeText(getActivity(), "Successfully Registered", Toast.LENGTH_SHORT).show();

                                // A new instance each time, so the selection screen starts fresh
                                // after a successful registration.
                                Fragment vol = new VolunteersSelectActivity();
                                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                // Unlike the back button, this path records the transaction under
                                // the class's simple name, so system back returns to this form.
                                transaction.addToBackStack(vol.getClass().getSimpleName());
                                // The parent of this fragment's root view is the container it was
                                // inflated into, so its id targets the same container without
                                // hard-coding content_frame.
                                transaction.replace(((ViewGroup) getView().getParent()).getId(), vol);
                                transaction.commit();

                            } else {
                                Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // Covers a body that is not JSON or a JSON object without Result; the
                            // user is told to retry and no navigation happens.
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "Unable to confirm registration, please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                ,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Same guard as the success path: a failure that arrives after the
                        // fragment is detached is dropped without a toast.
                        if (getActivity() == null || getView() == null) return;
                        // Shows Volley's message for timeouts, connection failures and HTTP error
                        // codes.
                        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                }
        )
        {
            // Volley calls this when it encodes the body, after registerUser has returned. It
            // packs the form into a JSON object and sends it as the string value of Details, next
            // to the fixed ChkId. Example: name "A", mobile "9876543210" and zone code "5" give a
            // Details string such as
            // {"Name":"A","Mobile":"9876543210",...,"Zone":"5","Vol_Ngo":"V"}.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                try {
                    jsonObject = new JSONObject();
                    jsonObject.put("Name", username);
                    jsonObject.put("Mobile", mobile);
                    jsonObject.put("Phone", phone);
                    // Joins street, door number and pincode with comma and space, in that order.
                    // Example: "Main Rd", "12" and "123456" give "Main Rd, 12, 123456"; empty
                    // fields still keep their separators, as in ", , ".
                    jsonObject.put("Address", strt + ", " + door + ", " + pin);
                    jsonObject.put("Email", email);
                    // With status still null because no zone was tapped, Android's JSONObject.put
                    // removes the key, so Zone is left out of Details.
                    jsonObject.put("Zone", status);
                    // Fixed marker sent with every registration from this screen.
                    jsonObject.put("Vol_Ngo", "V");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A local map that shadows the params field; only these two entries make up the
                // POST body.
                Map<String ,String > params = new HashMap<>();
                params.put("ChkId","VOLREG");
                // String.valueOf calls toString on the JSON object, producing its compact JSON
                // text; if the object were null it would give the text "null".
                params.put("Details",String.valueOf(jsonObject));

                return params;
            }
        };
        // The request is sent only once it is in the queue that VolleySingleton holds for this
        // activity's context; nothing happens on the network before this line.
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

}
