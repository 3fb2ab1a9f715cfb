/*
 * Shows a volunteer registration form inside a Fragment and posts it to a web endpoint with
 * Volley. onCreateView inflates the layout, looks up its views and wires click listeners. Two
 * images choose a gender and sixteen images choose a zone, and each choice is kept in the shared
 * fields gender, zones and status. The register button calls registerUser, which checks name,
 * email and mobile and then queues one POST; its getParams packs the form into a JSON string sent
 * as Details. On a success reply, and on the back button, this fragment is replaced by
 * VolunteersSelectActivity.
 */
package com.zenvodex.grivenancev2.UiScreens;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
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
 * Fragment that owns the whole form. Its view fields are filled once in onCreateView and are later
 * read by the click listeners and by registerUser, so none of them may be used before onCreateView
 * has run.
 */
public class VolunteersGroupActivity extends Fragment{
    MyTextView Zone1, ZoneManali, ZoneMadhavaram,ZoneTondiarpet,ZoneRoyapuram,ZoneThiruViKaNagar,ZoneAmbattur,
    ZoneAnnaNagar, ZoneTeynampet, ZoneKodambakkam,ZoneValasaravakkam, ZoneAlandur, ZoneAdyar, ZonePerungudi,
    ZoneShollinganallur,Female,Male;

    MyEditText edtName,
    edtMobile, edtAge, edtStreet,edtDoorNo, edtLandLine, edtEmail,edtContactPersonName,
    empEdit, erpEdit, designationEdit, departmentEdit, pinCodeEdit, workValueText;
    /**
     * Strings shared across callbacks. gender holds "M" or "F" after a selecting gender tap. zones
     * holds the text of the last zone selected, or "1" after checkBox1. door, strt and pin are
     * copied from the form by registerUser so the request can read them later. All start as null
     * until set.
     */
    String vol_Ngo, age, gender,door, street,pin,zone,doorno,strt,pincode,mobile,phone,zones,address,name,email;
    /**
     * Zone code sent as the Zone value. It is null until a zone is tapped, then holds "1" to "16"
     * for a single zone, or the comma list written by checkBox1's second tap. The zone handlers
     * also compare it with their own code to tell a repeat tap from a return to their zone.
     */
    private String status;

    ProgressBar progressBar;

    public VolunteersGroupActivity() {
        // Required empty public constructor
    }
    VolunteerIndividual volunteer;
    private HashMap<String, String> params;

    /**
     * Tappable option images. checkBox17 is the male option and female the female one.
     * ZoneThiruvotyur and checkBox1 to checkBox15 are the sixteen zone options. A selected option
     * shows R.drawable.off and an unselected one R.drawable.on.
     */
    ImageView mBackButton,checkBox12,checkBox3,checkBox4,checkBox1,checkBox2,backButton,
            checkBox13,checkBox5,checkBox6,checkBox11,checkBox10,checkBox7,checkBox9,checkBox8,
            checkBox14,checkBox15,checkBox17,female,ZoneThiruvotyur;

    LinearLayout empLayout, erpLayout, departmentLayout,
            designationLayout, layGen, adhaarLayout,doorNoLayout,streetLayout,pincodeLayout,propertyLayout,
            lay1,lay2,lay3,lay8,lay9;

    /**
     * Each flag belongs to one option image. It turns true on the first tap of that image and, for
     * the zones, false again only on a second tap of the same image while it is still selected.
     */
    private boolean flagM=false,flagF=false,flagcheckbox1 = false,flagcheckbox2= false,flagthiruvottyur = false,
            flagcheckbox3= false,flagcheckbox4= false,flagcheckbox5= false,flagcheckbox6= false,
            flagcheckbox7= false,flagcheckbox8= false,flagcheckbox9 = false,flagcheckbox10= false,
            flagcheckbox11 = false,flagcheckbox12= false,flagcheckbox13 = false,flagcheckbox14= false,
            flagcheckbox15= false;
    Toolbar toolbar;
    MyTextView toolbarTitle;
    TabLayout tabLayout;
    ViewPager viewPager;
    MyButton registerButton;
    /**
     * Holds the JSON built in getParams. onResponse builds a new object into the same field, so it
     * reflects whichever of the two ran last.
     */
    JSONObject jsonObject;
    private JSONObject jsonParams;
    MyTextView noteTextView,noteTextView2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself. Attaching it here as well would give the view a parent twice and throw.
        View v = inflater.inflate(R.layout.activity_volunteers_group,container,false);

        // Each lookup below must match an id in activity_volunteers_group. A missing id yields
        // null, and the later setOnClickListener on any image or button that came back null would
        // throw a NullPointerException.
        toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        backButton=(ImageView)v.findViewById(R.id.back_button);
        toolbarTitle = (MyTextView) v.findViewById(R.id.toolbar_title);

        empLayout = (LinearLayout) v.findViewById(R.id.emp_layout);
        empEdit = (MyEditText) v.findViewById(R.id.emp_edit);
        edtName = (MyEditText) v.findViewById(R.id.edtName);

        erpLayout = (LinearLayout) v.findViewById(R.id.erp_layout);
        erpEdit = (MyEditText) v.findViewById(R.id.erp_edit);
        edtMobile = (MyEditText) v.findViewById(R.id.edtMobile);

        edtEmail = (MyEditText) v.findViewById(R.id.edtEmail);
        checkBox1=(ImageView)v.findViewById(R.id.checkBox1);
        edtContactPersonName=(MyEditText)v.findViewById(R.id.edtContactPersonName);

        departmentLayout = (LinearLayout) v.findViewById(R.id.department_layout);
        departmentEdit = (MyEditText) v.findViewById(R.id.department_edit);

        designationLayout = (LinearLayout) v.findViewById(R.id.designation_layout);
        designationEdit = (MyEditText) v.findViewById(R.id.designation_edit);

        layGen = (LinearLayout) v.findViewById(R.id.layGen);
        checkBox17 = (ImageView)v.findViewById(R.id.checkBox17);
        Male=(MyTextView)v.findViewById(R.id.Male);
        female = (ImageView)v.findViewById(R.id.female);
        Female=(MyTextView)v.findViewById(R.id.Female);

        adhaarLayout = (LinearLayout) v.findViewById(R.id.adhaar_layout);
        edtAge = (MyEditText) v.findViewById(R.id.edtAge);

        doorNoLayout=(LinearLayout)v.findViewById(R.id.doorNo_layout);
        edtDoorNo=(MyEditText)v.findViewById(R.id.edtDoorNo);
        streetLayout=(LinearLayout)v.findViewById(R.id.street_layout);
        edtStreet=(MyEditText)v.findViewById(R.id.edtStreet);
        pincodeLayout=(LinearLayout)v.findViewById(R.id.pincode_layout);
        pinCodeEdit=(MyEditText)v.findViewById(R.id.pin_code_edit);
        propertyLayout=(LinearLayout)v.findViewById(R.id.property_layout);
        edtLandLine=(MyEditText)v.findViewById(R.id.edtLandLine);

        lay1=(LinearLayout)v.findViewById(R.id.lay1);
        // The Thiruvottyur option is an ImageView with its own flag, unlike its neighbours named
        // checkBoxN. It carries status "2", between checkBox1 ("1") and checkBox2 ("3").
        ZoneThiruvotyur=(ImageView) v.findViewById(R.id.Zone_Thiruvotyur);
        Zone1 = (MyTextView) v.findViewById(R.id.Zone_1);
        checkBox2=(ImageView)v.findViewById(R.id.checkBox2);
        ZoneManali = (MyTextView) v.findViewById(R.id.Zone_Manali);
        checkBox3=(ImageView)v.findViewById(R.id.checkBox3);
        ZoneMadhavaram = (MyTextView) v.findViewById(R.id.Zone_Madhavaram);

        lay2=(LinearLayout)v.findViewById(R.id.lay2);
        checkBox4=(ImageView)v.findViewById(R.id.checkBox4);
        ZoneTondiarpet = (MyTextView) v.findViewById(R.id.Zone_Tondiarpet);
        checkBox5=(ImageView)v.findViewById(R.id.checkBox5);
        ZoneRoyapuram = (MyTextView) v.findViewById(R.id.Zone_Royapuram);
        checkBox6=(ImageView)v.findViewById(R.id.checkBox6);
        ZoneThiruViKaNagar = (MyTextView) v.findViewById(R.id.Zone_ThiruViKaNagar);

        lay3=(LinearLayout)v.findViewById(R.id.lay3);
        checkBox7=(ImageView)v.findViewById(R.id.checkBox7);
        ZoneAmbattur=(MyTextView)v.findViewById(R.id.Zone_Ambattur);
        checkBox8=(ImageView)v.findViewById(R.id.checkBox8);
        ZoneAnnaNagar = (MyTextView)v.findViewById(R.id.Zone_AnnaNagar);
        checkBox9=(ImageView)v.findViewById(R.id.checkBox9);
        ZoneTeynampet = (MyTextView)v.findViewById(R.id.Zone_Teynampet);

        lay8=(LinearLayout)v.findViewById(R.id.lay8);
        checkBox1=(ImageView)v.findViewById(R.id.checkBox1);
        checkBox10=(ImageView)v.findViewById(R.id.checkBox10);
        ZoneKodambakkam=(MyTextView)v.findViewById(R.id.Zone_Kodambakkam);
        checkBox11=(ImageView)v.findViewById(R.id.checkBox11);
        ZoneValasaravakkam=(MyTextView)v.findViewById(R.id.Zone_Valasaravakkam);
        checkBox12=(ImageView)v.findViewById(R.id.checkBox12);
        ZoneAlandur=(MyTextView)v.findViewById(R.id.Zone_Alandur);

        lay9=(LinearLayout)v.findViewById(R.id.lay9);
        checkBox13=(ImageView) v.findViewById(R.id.checkBox13);
        ZoneAdyar=(MyTextView)v.findViewById(R.id.Zone_Adyar);
        checkBox14=(ImageView) v.findViewById(R.id.checkBox14);
        ZonePerungudi=(MyTextView)v.findViewById(R.id.Zone_Perungudi);
        checkBox15=(ImageView) v.findViewById(R.id.checkBox15);
        ZoneShollinganallur=(MyTextView)v.findViewById(R.id.Zone_Shollinganallur);

        noteTextView=(MyTextView)v.findViewById(R.id.note_text_view);
        noteTextView2 = (MyTextView) v.findViewById(R.id.note_text_view2);

        // The register button is the only path to registerUser, and so to the network request.
        registerButton = (MyButton)v.findViewById(R.id.register_button);
        progressBar = (ProgressBar)v.findViewById(R.id.progress_bar);


        // Going back replaces R.id.content_frame with a new VolunteersSelectActivity without
        // addToBackStack, so the system back key cannot return to this form. Anything typed here
        // goes away with this fragment's view.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
        Fragment fragment2 = new VolunteersSelectActivity();
        getFragmentManager().beginTransaction().replace(R.id.content_frame,fragment2).commit();
            }
        });

        // Male option. After any selecting tap, flagM and flagF hold opposite values: choosing
        // male sets flagM and clears flagF, so the female image can be tapped again.
        checkBox17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!flagM)
                {
                   gender="M";
                    flagM = true;
                    flagF = false;

                    // The chosen option shows off and the other shows on. The selecting zone
                    // handlers use the same pairing.
                    checkBox17.setImageResource(R.drawable.off);
                    female.setImageResource(R.drawable.on);
                } else{
                    // Male is already chosen: a repeated tap only shows this toast and leaves
                    // gender unchanged.
                    Toast.makeText(getContext(), "Select Gender ", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The female option mirrors the male one: a tap sets gender "F" unless female is already
        // chosen, and picking one option lets the other be picked again.
        female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the male option, a repeated female tap has no else branch, so it shows no
                // toast and changes nothing.
                if (!flagF)
                {
                    gender="F";
                    flagF = true;
                    flagM = false;
                    female.setImageResource(R.drawable.off);
                    checkBox17.setImageResource(R.drawable.on);
                }
            }
        });

        // checkBox1 toggles on its own flag alone and never looks at status. The first tap sets
        // zones and status to "1" and turns all sixteen zone images off. The next tap clears the
        // flag, writes the list into status and turns all sixteen images back on, while zones
        // keeps its last value. Trace: tap checkBox1, then checkBox5, then checkBox1. The flag is
        // still true, so the third tap takes the reset branch, status becomes the list and zones
        // stays "Royapuram".
        checkBox1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!flagcheckbox1)
                {
                    zones="1";
                    flagcheckbox1 = true;
                    // Here every zone image, this one included, is set to off, the drawable the
                    // other zone handlers use only for the single chosen zone.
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
                else{
                    flagcheckbox1=false;
                    // The list runs from "1" to "15" joined by commas, with no spaces, and is sent
                    // as the Zone value.
                    status="1,2,3,4,5,6,7,8,9,10,11,12,13,14,15";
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

        // Thiruvottyur is selected on a first tap, or on any tap while status holds another zone's
        // code. Only when its flag is set and status is still "2" does a tap take the else branch.
        // Trace: tap here (flag true, status "2"), tap checkBox3 (status "4"), then tap here
        // again. status is not "2", so the zone is selected again and status returns to "2".
        ZoneThiruvotyur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!flagthiruvottyur || !"2".equals(status))
                {
                    // zones gets the zone's name, while status carries the numeric code that
                    // getParams sends as Zone.
                    zones="Thiruvottyur";
                    flagthiruvottyur = true;
                    // Only the tapped image shows off. The fifteen others, checkBox1 among them,
                    // are reset to on, which also undoes checkBox1's all-off state.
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
                else{
                    // A second tap while this zone is selected only clears this box's flag.
                    // Images, zones and status stay as they are.
                    flagthiruvottyur=false;
                }
            }
        });

        // Manali option. A selecting tap sets zones to "Manali" and status to "3". Every checkBoxN
        // from 2 to 15 likewise uses the code N+1.
        checkBox2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A box's flag is cleared only by tapping that same box, never by picking another
                // one, so a tap back here after moving to another zone is told apart by status.
                if (!flagcheckbox2 || !"3".equals(status))
                {
                    zones="Manali";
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
                else{
                    // Clearing the flag alone means the next tap on this box selects it again,
                    // rewriting the same zones, images and status it already had.
                    flagcheckbox2=false;
                }
            }
        });

        // Madhavaram option, status "4". Once it is selected (flag true, status "4"), a second tap
        // only clears the flag and a third tap selects it again.
        checkBox3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!flagcheckbox3 || !"4".equals(status))
                {
                    zones="Madhavaram";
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
                else{
                    flagcheckbox3=false;
                }
            }
        });

        // Tondiarpet option, status "5". Tapping it after Madhavaram replaces zones "Madhavaram"
        // with "Tondiarpet" and status "4" with "5". flagcheckbox3 stays true, which is why each
        // handler's test also reads status.
        checkBox4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!flagcheckbox4 || !"5".equals(status))
                {
                    zones="Tondiarpet";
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
                else{
                    flagcheckbox4=false;
                }
            }
        });

        // Royapuram option, status "6". Each handler rewrites all sixteen images instead of only
        // the previous choice, so it needs no record of which zone was shown before.
        checkBox5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!flagcheckbox5 || !"6".equals(status))
                {
                    zones="Royapuram";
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
                else{
                    flagcheckbox5=false;
                }
            }
        });

        // ThiruViKaNagar option, status "7". The zones text set here is "ThiruVikaNagar".
        // getParams sends only status "7", while onResponse puts this text into its Address.
        checkBox6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!flagcheckbox6 || !"7".equals(status))
                {
                    zones="ThiruVikaNagar";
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
                else{
                    flagcheckbox6=false;
                }
            }
        });

        // Ambattur option, status "8". Its image is set to off and the other fifteen,
        // ZoneThiruvotyur included, to on.
        checkBox7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!flagcheckbox7 || !"8".equals(status))
                {
                    zones="Ambattur";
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
                else{
                    flagcheckbox7=false;
                }
            }
        });

        // AnnaNagar option, status "9". A selecting tap always rewrites all sixteen images, so the
        // screen matches status whatever was tapped before.
        checkBox8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!flagcheckbox8 || !"9".equals(status))
                {
                    zones="AnnaNagar";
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
                else{
                    flagcheckbox8=false;
                }
            }
        });

        // Teynampet option, status "10". Codes are compared as whole strings with equals, so "10"
        // here never matches checkBox1's "1".
        checkBox9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!flagcheckbox9 || !"10".equals(status))
                {
                    zones="Teynampet";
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
                else{
                    flagcheckbox9=false;
                }
            }
        });

        // Kodambakkam option, status "11". If a tap from checkBox1's reset branch left status as
        // the list, the status test fails here, so this box is selected no matter what its flag
        // says.
        checkBox10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!flagcheckbox10 || !"11".equals(status))
                {
                    zones="Kodambakkam";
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
                    status="11";
                }
                else{
                    flagcheckbox10=false;
                }
            }
        });

        // Valasaravakkam option, status "12". zones gets "Valasaravakkam", which onResponse puts
        // at the front of its Address.
        checkBox11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!flagcheckbox11 || !"12".equals(status))
                {
                    zones="Valasaravakkam";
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
                    status="12";
                }
                else{
                    flagcheckbox11=false;
                }
            }
        });

        // Alandur option, status "13". Its flag is cleared only by a repeat tap on this box while
        // status is still "13".
        checkBox12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!flagcheckbox12 || !"13".equals(status))
                {
                    zones="Alandur";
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
                else{
                    flagcheckbox12=false;
                }
            }
        });

        // Adyar option, status "14". Selecting it turns its own image off and every other zone
        // image on, including ZoneThiruvotyur.
        checkBox13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!flagcheckbox13 || !"14".equals(status))
                {
                    zones="Adyar";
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
                else{
                    flagcheckbox13=false;
                }
            }
        });

        // Perungudi option, status "15", the last code that also appears in checkBox1's list.
        checkBox14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!flagcheckbox14 || !"15".equals(status))
                {
                    zones="Perungudi";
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
                else{
                    flagcheckbox14=false;
                }
            }
        });

        // Shollinganallur option, status "16", the highest single code. The zones text set here is
        // "ShollingaNallur".
        checkBox15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!flagcheckbox15 || !"16".equals(status))
                {
                    zones="ShollingaNallur";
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
                else{
                    flagcheckbox15=false;
                }
            }
        });

        // Registration runs only on this tap. Nothing is sent when the form first appears, and
        // each tap that passes the checks queues a new request.
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
        registerUser();
            }
        });
        return v;
    }

    /**
     * Reads the text fields and stops at the first failed check, showing an error on that field
     * and moving focus to it. Otherwise it queues one POST. Only name, email and mobile are
     * checked. Landline, door, street, pin, gender and zone may be empty or unset and are sent as
     * they are.
     */
    private void registerUser() {
        // These final locals are captured by the listeners and by the request's getParams.
        // Trimming makes an input of spaces count as empty for the checks below.
        final String username = edtName.getText().toString().trim();
        final String email = edtEmail.getText().toString().trim();
        final String mobile = edtMobile.getText().toString().trim();
        final String phone= edtLandLine.getText().toString().trim();
        // door, strt and pin go into fields rather than locals, so getParams reads them when
        // Volley builds the body. A later registerUser call overwrites them.
        door =edtDoorNo.getText().toString().trim();
        strt = edtStreet.getText().toString().trim();
        pin = pinCodeEdit.getText().toString().trim();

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
        // Format check with the platform email pattern, run only once the empty check has passed.
        // A domain with no dotted part after the @ does not match.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()){
            edtEmail.setError("Enter a valid email");
            edtEmail.requestFocus();
            return;
        }
        // Mobile must be non-empty after trimming, while the length test uses the untrimmed text,
        // so spaces around the number count toward the 10. For example, a 10-digit number with one
        // leading space is 11 characters and fails.
        if (TextUtils.isEmpty(mobile) || edtMobile.getText().toString().length() != 10) {
            edtMobile.setError("Please Enter your MobileNo");
            edtMobile.requestFocus();
            return;
        }
        // POST whose listener callbacks Volley delivers on the main thread, so they can change
        // views and show toasts directly.
        StringRequest request = new StringRequest(Request.Method.POST, "https://chennaicorporation.gov.in/relief_2016/vol_ngo_mob_reg.jsp",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The fragment may be detached, or its view destroyed, by the time the
                        // reply arrives, for example after the back button replaced it. Returning
                        // early avoids calling getSupportFragmentManager on a null activity or
                        // getParent on a null view.
                        if (getActivity() == null || getView() == null) return;
                        try {
                            // Rebuilds jsonObject with the keys getParams uses, but here Address
                            // starts with zones instead of strt. zones "Adyar", door "12" and pin
                            // "34" give "Adyar, 12, 34". With no zone tapped, zones is null and
                            // the text becomes "null, 12, 34". The request body was built before
                            // this reply, so this object does not change what was sent.
                            jsonObject = new JSONObject();
                            jsonObject.put("Name", username);
                            jsonObject.put("Mobile", mobile);
                            jsonObject.put("Phone",phone);
                            jsonObject.put("Address",zones+", "+door+", "+pin);
                            jsonObject.put("Email", email);
                            jsonObject.put("Zone",status);
                            jsonObject.put("Vol_Ngo","V");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            // The reply must be a JSON object with a string "Result". If the body
                            // is not JSON, or Result is missing, the user is asked to try again.
                            JSONObject obj = new JSONObject(response);
                            String result = obj.getString("Result");
                            // Only this reply text, ignoring case, counts as success. Any other
                            // Result string is shown to the user as a toast, and the form stays
                            // filled in.
                            if (result.equalsIgnoreCase("Successfully Inserted")) {
                                Toast.makeText(getActivity(), "Successfully Registered", Toast.LENGTH_SHORT).show();
                                Fragment fragment = new VolunteersSelectActivity();
                                // The new fragment goes into the container that holds this
                                // fragment's view, found through getView().getParent(). The
                                // transaction is added to the back stack under the class's simple
                                // name, so back returns to the form. The back button instead
                                // replaces R.id.content_frame with no back stack entry.
                                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                fragmentManager.beginTransaction().addToBackStack(fragment.getClass().getSimpleName()).
                                        replace(((ViewGroup) (getView().getParent())).getId(), fragment).commit();
                            } else
                                Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "Unable to confirm registration, please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Same detach guard as in onResponse. On a failure the toast shows
                        // Volley's error message, and the form stays filled so the user can tap
                        // register again.
                        if (getActivity() == null || getView() == null) return;
                        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                })
        {
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                try {
                    jsonObject = new JSONObject();
                    // Name, Mobile, Phone and Email come from the trimmed finals. Phone may be an
                    // empty string, since the landline is not checked.
                    jsonObject.put("Name", username);
                    jsonObject.put("Mobile", mobile);
                    jsonObject.put("Phone",phone);
                    // Address joins the street, door number and pin with ", ". Street
                    // "Main Rd", door "12" and pin "34" give "Main Rd, 12, 34".
                    jsonObject.put("Address",strt+", "+door+", "+pin);
                    jsonObject.put("Email",email);
                    // Zone is status. With no zone tapped, status is null, and org.json's put
                    // removes the key for a null value, so Details then has no Zone entry. Vol_Ngo
                    // is always "V" here.
                    jsonObject.put("Zone",status);
                    jsonObject.put("Vol_Ngo","V");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Map<String, String> M = new HashMap<>();

                M.put("ChkId", "VOLREG");
                // String.valueOf calls toString on the object and yields its JSON text. The server
                // receives the whole record as this one string value.
                M.put("Details", String.valueOf(jsonObject));
                return M;
            }
        };
        // The request goes onto the queue kept by VolleySingleton. Nothing in this fragment keeps
        // a handle to it or cancels it, which is why both listeners first check for a null
        // activity and view.
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(request);
    }
}
