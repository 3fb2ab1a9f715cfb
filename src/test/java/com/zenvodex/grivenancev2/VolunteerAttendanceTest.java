/*
 * Drives the app's screens through Robolectric with helpers from AppTest (click, type, pick,
 * dialog, toast, idleUntil, next, fragmentIn, drawer, homeWithTabs). Each test then checks both
 * what the screen shows and what the stub server recorded in FloodServices.store(server). The
 * helpers here cover the repeated steps: pickDate sets a picker date, day gives the matching
 * expected text, fill types into several fields, and error reads a field's validation message.
 * Screens that swap fragments are read again after every step, because the shown fragment changes.
 * The ampersand test adds a ward and a row to the shared seed and store, and removes both in a
 * finally block.
 */
package com.zenvodex.grivenancev2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.zenvodex.grivenancev2.UiScreens.Main2Activity;
import com.zenvodex.grivenancev2.UiScreens.NMRFragment;
import com.zenvodex.grivenancev2.UiScreens.NULMRFragment;
import com.zenvodex.grivenancev2.UiScreens.NavigationDrawerActivity;
import com.zenvodex.grivenancev2.UiScreens.PermanentFragment;
import com.zenvodex.grivenancev2.UiScreens.ViewAttendanceActivity;
import com.zenvodex.grivenancev2.UiScreens.VolunteersGroupActivity;
import com.zenvodex.grivenancev2.UiScreens.VolunteersIndividualActivity;
import com.zenvodex.grivenancev2.UiScreens.VolunteersSelectActivity;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import org.junit.Test;
import org.robolectric.annotation.Config;
import stubserver.FloodServices;

/** Volunteer registration from the citizen's Home tab; conservancy attendance entry and report (official with CID). */
public class VolunteerAttendanceTest extends AppTest {

    /** Taps the date field and sets the date that many days back in the picker. */
    private static void pickDate(View field, int daysAgo) {
        // Tapping the field is what opens the picker, and dialog() is then cast on the assumption
        // that the newest dialog is that DatePickerDialog.
        click(field);
        DatePickerDialog d = (DatePickerDialog) dialog();
        Calendar c = Calendar.getInstance();
        // Calendar rolls across month and year bounds, so a daysAgo of 1 on the first of a month
        // gives the last day of the previous month.
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        // Calendar.MONTH is zero-based, as updateDate expects, so it is passed on unchanged.
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the date callback, so the caller reads the field only after it
        // has been updated.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Uses the same offset as pickDate, so the expected text matches the chosen date. The pattern
     * matters: "dd/MM/yyyy" pads the day to 07 where "d/M/yyyy" gives 7.
     */
    private static String day(int daysAgo, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(c.getTime());
    }

    private static void fill(View form, int[] ids, String... values) {
        // Pairs ids and values by index: values needs at least ids.length items, and any extra are
        // ignored.
        for (int i = 0; i < ids.length; i++) type(form.findViewById(ids[i]), values[i]);
    }

    private static String error(View form, int id) {
        // String.valueOf turns a missing error into "null", so the assert fails with a readable
        // message rather than throwing.
        return String.valueOf(((EditText) form.findViewById(id)).getError());
    }

    private static Fragment frame(NavigationDrawerActivity home) {
        // Returns whatever fragment is in content_frame now, so callers call this again after each
        // navigation instead of keeping an old one.
        return fragmentIn(home, R.id.content_frame);
    }

    @Test
    public void citizenRegistersAsIndividualAndGroupVolunteer() {
        NavigationDrawerActivity home = homeWithTabs("9876543210");
        click(home.findViewById(R.id.volunteer_button));
        assertTrue(frame(home) instanceof VolunteersSelectActivity);
        click(frame(home).getView().findViewById(R.id.imgIndividual));
        assertTrue(frame(home) instanceof VolunteersIndividualActivity);
        View form = frame(home).getView();

        // An empty form stops at the name check first. The checks then go name, email, mobile, one
        // message per submit.
        click(form.findViewById(R.id.register_button));
        assertEquals("Please enter name", error(form, R.id.edtName));
        // "priya@" fails the email check and "98765" is too short, so each of the next two submits
        // shows the next error in turn.
        fill(form, new int[] {R.id.edtName, R.id.edtEmail, R.id.edtMobile}, "Priya Sharma", "priya@", "98765");
        click(form.findViewById(R.id.register_button));
        assertEquals("Enter a valid email", error(form, R.id.edtEmail));
        type(form.findViewById(R.id.edtEmail), "priya@example.com");
        click(form.findViewById(R.id.register_button));
        // The double space is part of the app's message and must match exactly.
        assertEquals("Please enter your Valid  MobileNo", error(form, R.id.edtMobile));
        fill(form, new int[] {R.id.edtMobile, R.id.edtDoorNo, R.id.edtStreet, R.id.pin_code_edit}, "9876543210", "12", "Anna Salai", "600004");
        chooseMaleFemaleMale(form);
        click(form.findViewById(R.id.checkBox4));
        click(form.findViewById(R.id.checkBox5));
        // The three taps check that the last tap decides the zone: the stored Zone asserted below
        // comes from this final tap.
        click(form.findViewById(R.id.checkBox4)); // back to Tondiarpet after Royapuram
        click(form.findViewById(R.id.register_button));
        // Registration goes through the server, so the test waits for both the toast and the
        // return to the select screen.
        idleUntil(() -> "Successfully Registered".equals(toast()) && frame(home) instanceof VolunteersSelectActivity);
        List<JsonObject> volunteers = FloodServices.store(server).volunteers;
        // Expects an empty volunteer list before this test; this list is the store's own, so it
        // grows as later registrations arrive.
        assertEquals(1, volunteers.size());
        JsonObject v = volunteers.get(0);
        assertEquals("Priya Sharma", v.get("Name").getAsString());
        assertEquals("9876543210", v.get("Mobile").getAsString());
        assertEquals("priya@example.com", v.get("Email").getAsString());
        assertEquals("5", v.get("Zone").getAsString());
        // The address is stored as street, door number and pin, joined by ", ".
        assertEquals("Anna Salai, 12, 600004", v.get("Address").getAsString());

        click(frame(home).getView().findViewById(R.id.Volunteer_Group));
        assertTrue(frame(home) instanceof VolunteersGroupActivity);
        View group = frame(home).getView();
        fill(group, new int[] {R.id.edtName, R.id.edtEmail, R.id.edtMobile}, "Mylapore Relief Group", "relief@example.org", "944401");
        click(group.findViewById(R.id.register_button));
        // A six-digit number is refused on the group form, with a message worded differently from
        // the individual form's.
        assertEquals("Please Enter your MobileNo", error(group, R.id.edtMobile));
        type(group.findViewById(R.id.edtMobile), "9444012345");
        type(group.findViewById(R.id.edtStreet), "Luz Church Road");
        chooseMaleFemaleMale(group);
        click(group.findViewById(R.id.checkBox2));
        click(group.findViewById(R.id.checkBox3));
        click(group.findViewById(R.id.checkBox2));
        // After taps on 2, 3 and 2, box 2 shows R.drawable.off, the drawable that marks the chosen
        // gender in chooseMaleFemaleMale.
        assertEquals(R.drawable.off, shadowOf(((ImageView) group.findViewById(R.id.checkBox2)).getDrawable()).getCreatedFromResId());
        click(group.findViewById(R.id.checkBox1));
        click(group.findViewById(R.id.register_button));
        // Waits on the list size reaching 2 rather than on the toast, because the first
        // registration already left the same toast text.
        idleUntil(() -> volunteers.size() == 2 && frame(home) instanceof VolunteersSelectActivity);
        assertEquals("Successfully Registered", toast());
        assertEquals("Mylapore Relief Group", volunteers.get(1).get("Name").getAsString());
        assertEquals("9444012345", volunteers.get(1).get("Mobile").getAsString());
        assertEquals("1", volunteers.get(1).get("Zone").getAsString());
        // The door number and pin were left empty, so the separators remain: "Luz Church Road, ,
        // ".
        assertEquals("Luz Church Road, , ", volunteers.get(1).get("Address").getAsString());
    }

    /** Male, female, then male again: the male option is the one drawn as chosen (R.drawable.off). */
    private static void chooseMaleFemaleMale(View form) {
        click(form.findViewById(R.id.checkBox17));
        click(form.findViewById(R.id.female));
        click(form.findViewById(R.id.checkBox17));
        assertEquals(R.drawable.off, shadowOf(((ImageView) form.findViewById(R.id.checkBox17)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.on, shadowOf(((ImageView) form.findViewById(R.id.female)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void officialMarksAttendanceOncePerDay() {
        NavigationDrawerActivity home = homeWithTabs("9840011111");
        drawer(home, R.id.nav_view, R.id.nav_mark_attendance);
        Main2Activity steps = next();
        assertTrue(fragmentIn(steps, R.id.frame_container) instanceof PermanentFragment);
        // Tapping the NMR tab before the permanent category is saved does not leave the permanent
        // step: the error toast appears, and the test taps back to Permanent.
        click(steps.findViewById(R.id.nmr));
        click(fragmentIn(steps, R.id.frame_container).getView().findViewById(R.id.register_button));
        assertEquals("Please Fill Out the Permanent Category Fields", toast());
        click(steps.findViewById(R.id.permanent));

        View permanent = fragmentIn(steps, R.id.frame_container).getView();
        click(permanent.findViewById(R.id.register_button));
        assertEquals("Please fill out the fields", toast());
        pickDate(permanent.findViewById(R.id.date), 0);
        assertEquals(day(0, "dd/MM/yyyy"), ((TextView) permanent.findViewById(R.id.date)).getText().toString());
        // Picks a Tondiarpet ward and then changes the zone, so the division chosen no longer
        // belongs to the zone.
        pick(permanent.findViewById(R.id.zone_spinner), "04-Tondiarpet");
        pick(permanent.findViewById(R.id.division_spinner), "Ward-040");
        pick(permanent.findViewById(R.id.zone_spinner), "05-Royapuram");
        fill(permanent, new int[] {R.id.available, R.id.present, R.id.doingduty, R.id.weekoff, R.id.auab, R.id.unab},
                "40", "35", "1", "2", "1", "1");
        click(permanent.findViewById(R.id.register_button));
        // With the ward dropped after the zone change, the submit is refused and the step stays on
        // PermanentFragment.
        assertTrue(fragmentIn(steps, R.id.frame_container) instanceof PermanentFragment); // the other zone's ward is gone
        pick(permanent.findViewById(R.id.division_spinner), "Ward-053");
        click(permanent.findViewById(R.id.register_button));

        // Each valid submit moves on a step: Permanent, then NMR, then NULMR, then the summary
        // dialog.
        assertTrue(fragmentIn(steps, R.id.frame_container) instanceof NMRFragment);
        View nmr = fragmentIn(steps, R.id.frame_container).getView();
        click(nmr.findViewById(R.id.register_button));
        assertEquals("Please fill out the fields", toast());
        fill(nmr, new int[] {R.id.available, R.id.present, R.id.absent}, "10", "9", "1");
        click(nmr.findViewById(R.id.register_button));

        assertTrue(fragmentIn(steps, R.id.frame_container) instanceof NULMRFragment);
        View nulm = fragmentIn(steps, R.id.frame_container).getView();
        click(nulm.findViewById(R.id.register_button));
        assertEquals("Please fill out the fields", toast());
        fill(nulm, new int[] {R.id.available, R.id.present, R.id.absent}, "10", "6", "4");
        click(nulm.findViewById(R.id.register_button));
        View summary = dialog().getWindow().getDecorView();
        // The totals add up all three categories: available 40+10+10 = 60 and present 35+9+6 = 50,
        // so the percentage is 50/60 × 100 = 83.33 to two places.
        assertEquals("60", ((TextView) summary.findViewById(R.id.tavailable)).getText().toString());
        assertEquals("50", ((TextView) summary.findViewById(R.id.tpresent)).getText().toString());
        assertEquals("83.33", ((TextView) summary.findViewById(R.id.tpercent)).getText().toString());
        assertEquals("6", ((TextView) summary.findViewById(R.id.tunauthoper)).getText().toString());
        ((android.app.AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> "Successfully Updated".equals(toast()));

        // Picks the row saved for today; if several match, the last one wins.
        JsonObject row = null;
        for (JsonObject r : FloodServices.store(server).attendance) {
            if (r.get("ATT_DATE").getAsString().equals(day(0, "dd/MM/yyyy"))) row = r;
        }
        assertNotNull(row);
        assertEquals("05-Royapuram", row.get("ZONE").getAsString());
        assertEquals("Ward-053", row.get("DIV").getAsString());
        assertEquals("35", row.get("PER_PRS").getAsString());
        assertEquals("9", row.get("NMR_PRS").getAsString());
        assertEquals("6", row.get("NULM_PRS").getAsString());
        assertEquals("83.33", row.get("TOT_PRS_PER").getAsString());

        // Counts the rows so the repeat submit below can be shown to add nothing.
        int rows = FloodServices.store(server).attendance.size();
        // Reuses the NULMR view, because the screen stays on that step after saving. A second save
        // for the same date gets "Already Updated" from the server.
        click(nulm.findViewById(R.id.register_button));
        ((android.app.AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> "Already Updated".equals(toast()));
        assertEquals(rows, FloodServices.store(server).attendance.size());
    }

    @Test
    public void officialViewsAttendanceReportForDates() {
        NavigationDrawerActivity home = homeWithTabs("9840011111");
        drawer(home, R.id.nav_view, R.id.nav_view_attendance);
        ViewAttendanceActivity report = next();
        // Tapping the to-date before any from-date is set is refused with a toast.
        click(report.findViewById(R.id.todate));
        assertEquals("Select From Date", toast());

        RecyclerView list = report.findViewById(R.id.recycler_view);
        View empty = report.findViewById(R.id.text_empty);
        pick(report.findViewById(R.id.zone_spinner), "05-Royapuram");
        pick(report.findViewById(R.id.division_spinner), "Ward-053");
        // With no dates chosen, the report for this ward waits until two entries are listed.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        pickDate(report.findViewById(R.id.fromdate), 1);
        // The report shows dates unpadded (d/M/yyyy), unlike the attendance form's dd/MM/yyyy.
        assertEquals(day(1, "d/M/yyyy"), ((TextView) report.findViewById(R.id.fromdate)).getText().toString());
        // Two days back comes before the from-date of one day back, so the to-date is refused.
        pickDate(report.findViewById(R.id.todate), 2);
        assertEquals("Select Valid Date", toast());
        pick(report.findViewById(R.id.division_spinner), "Ward-054"); // no entries: the empty text
        idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        pick(report.findViewById(R.id.division_spinner), "Ward-053"); // from yesterday on, the refused to-date not sent
        idleUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, empty.getVisibility());
        // The entry count stays at 1 after the next pick, so the wait detects the reload by a new
        // adapter instance.
        RecyclerView.Adapter<?> before = list.getAdapter();
        pickDate(report.findViewById(R.id.todate), 0);
        idleUntil(() -> list.getAdapter() != before && list.getAdapter().getItemCount() == 1);
        // Exactly one decoration shows that reloading the list does not add another divider each
        // time.
        assertEquals(1, list.getItemDecorationCount());
        // Creates and binds a holder for row 0 directly, then reads every text it shows.
        RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(h, 0);
        List<String> shown = new java.util.ArrayList<>();
        for (String t : texts(h.itemView)) shown.add(t.trim());
        // The first text puts the date and the category on two lines.
        assertEquals(day(1, "dd/MM/yyyy") + "\nPERMANENT", shown.get(0));
        // Passing shown.toString() as the message prints every text if the check fails.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("40", "34", "10", "9", "8")));
    }

    /** A ward whose name holds an ampersand still gets its report. */
    @Test
    public void reportForAWardWithAnAmpersandInItsName() {
        JsonObject ward = new JsonObject();
        ward.addProperty("DivisionId", "055");
        ward.addProperty("DivisionName", "Ward 55 & 56");
        ward.addProperty("ZoneId", "05");
        // deepCopy keeps the seeded first row unchanged when DIV is overwritten; this needs the
        // store to hold at least one row.
        JsonObject row = FloodServices.store(server).attendance.get(0).deepCopy();
        row.addProperty("DIV", "Ward 55 & 56");
        server.seed.getAsJsonArray("wards").add(ward);
        FloodServices.store(server).attendance.add(row);
        // The finally block removes the added ward and row even when the wait fails, so the shared
        // seed and store return to how they were.
        try {
            NavigationDrawerActivity home = homeWithTabs("9840011111");
            drawer(home, R.id.nav_view, R.id.nav_view_attendance);
            ViewAttendanceActivity report = next();
            RecyclerView list = report.findViewById(R.id.recycler_view);
            pick(report.findViewById(R.id.zone_spinner), "05-Royapuram");
            pick(report.findViewById(R.id.division_spinner), "Ward 55 & 56");
            // The one entry expected is the copied row, found by its ward name that contains the
            // ampersand.
            idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        } finally {
            server.seed.getAsJsonArray("wards").remove(ward);
            FloodServices.store(server).attendance.remove(row);
        }
    }
}
