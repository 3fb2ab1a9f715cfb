/*
 * Each test drives the official's or management's screens against the stub server and compares
 * what every chart, text report and list shows with counts computed straight from
 * server.complaints. The private helpers read the UI into ordered maps or lists, and pendingBy
 * builds the matching expectation from the pending complaints in the user's scope. Drill-down
 * tests take the first key of each sorted expectation, tap it, and check the next screen filtered
 * by everything chosen so far. Action tests change complaints through the UI and then read the
 * same complaint back from the server to see its new status, assignee, comments and photos.
 */
package com.zenvodex.grivenancev2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.gson.JsonObject;
import com.zenvodex.grivenancev2.UiScreens.ComplaintList;
import com.zenvodex.grivenancev2.UiScreens.NavigationDrawerActivity;
import com.zenvodex.grivenancev2.UiScreens.OfficialComplaintDescription;
import com.zenvodex.grivenancev2.UiScreens.OfficialDetailView;
import com.zenvodex.grivenancev2.UiScreens.OfficialTextReport;
import com.zenvodex.grivenancev2.UiScreens.OfficialZoneDashboard;
import com.zenvodex.grivenancev2.UiScreens.PublicPendancyDashboard;
import com.zenvodex.grivenancev2.UiScreens.PublicStatusScreen;
import com.zenvodex.grivenancev2.UiScreens.RevenueActivityDashboard;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import stubserver.Complaints;
import stubserver.Complaints.Complaint;

/** Staff: dashboards and drill-downs, pendency reports, acting on a complaint, revenue DCB. */
public class StaffTest extends AppTest {

    /**
     * Mobile numbers of seeded users: OFFICIAL logs in for most tests and RDC for the revenue
     * dashboard.
     */
    private static final String OFFICIAL = "9840011111", RDC = "9840033333", DC = "9840044444";


    /**
     * Polls the activity's support fragments until one of the class has a created view. The
     * one-element array lets the lambda store the match, and when several match the last in the
     * list wins.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T shown(AppCompatActivity a, Class<T> cls) {
        Fragment[] f = new Fragment[1];
        await(() -> {
            for (Fragment x : a.getSupportFragmentManager().getFragments()) {
                if (cls.isInstance(x) && x.getView() != null) f[0] = x;
            }
            return f[0] != null;
        });
        return (T) f[0];
    }

    /**
     * Labels come back in legend order, which slices relies on to pair each label with its pie
     * entry.
     */
    private static List<String> legend(PieChart chart) {
        List<String> out = new ArrayList<>();
        for (LegendEntry e : chart.getLegend().getEntries()) out.add(e.label);
        return out;
    }

    /** label=value of each slice, in order. */
    private static Map<String, Integer> slices(PieChart pie) {
        Map<String, Integer> out = new LinkedHashMap<>();
        List<String> names = legend(pie);
        // The i-th legend label is paired with the i-th entry of the pie's single data set. A
        // repeated label would overwrite the earlier value.
        for (int i = 0; i < names.size(); i++) out.put(names.get(i), (int) pie.getData().getDataSet().getEntryForIndex(i).getY());
        return out;
    }

    /** x-axis label = bar height of every column of a bar chart. */
    private static Map<String, Integer> bars(BarChart chart) {
        Map<String, Integer> out = new LinkedHashMap<>();
        // Only the first data set is read, so for a grouped chart such as the revenue one this
        // gives the first group's bars.
        IBarDataSet set = chart.getData().getDataSetByIndex(0);
        for (int i = 0; i < set.getEntryCount(); i++) {
            float x = set.getEntryForIndex(i).getX();
            // The key is the x-axis formatter's text for the entry's x, so the map is keyed by the
            // label the user sees.
            out.put(chart.getXAxis().getValueFormatter().getFormattedValue(x, chart.getXAxis()), (int) set.getEntryForIndex(i).getY());
        }
        return out;
    }

    /** name → count rows of a text report once loaded, and the total shown. */
    private static Map<String, Integer> report(OfficialTextReport r) {
        ListView list = r.findViewById(R.id.test_list_view_report);
        // Rows exist only once the adapter is set. Each count is parsed as an int, so a
        // non-numeric pending_count throws.
        await(() -> list.getAdapter() != null);
        Map<String, Integer> out = new LinkedHashMap<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            out.put(((TextView) row.findViewById(R.id.zone_entries_detail)).getText().toString(),
                    Integer.parseInt(((TextView) row.findViewById(R.id.pending_count)).getText().toString()));
        }
        // The rows must add up to the shown total. For example, rows of 3 and 2 must come with a
        // total_value of "5".
        int total = 0;
        for (int v : out.values()) total += v;
        assertEquals(String.valueOf(total), ((TextView) r.findViewById(R.id.total_value)).getText().toString());
        return out;
    }

    /** Taps the pending count of the text report row with that name. */
    private static void tapRow(OfficialTextReport r, String name) {
        ListView list = r.findViewById(R.id.test_list_view_report);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            if (name.equals(((TextView) row.findViewById(R.id.zone_entries_detail)).getText().toString())) {
                click(row.findViewById(R.id.pending_count));
                return;
            }
        }
        // A missing row fails the test here instead of leaving the caller waiting for a screen
        // that never opens.
        throw new AssertionError("no row " + name);
    }

    /** Complaint ids of a complaint list screen once loaded; taps the photo of the given one when not null. */
    private static List<String> complaints(ListView list, String open) {
        // Every id is collected even after the photo of the chosen one has been clicked, so the
        // returned list is always the full list.
        await(() -> list.getAdapter() != null);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            String id = ((TextView) row.findViewById(R.id.complaint_id_value)).getText().toString();
            ids.add(id);
            if (id.equals(open)) click(row.findViewById(R.id.complaint_photo));
        }
        return ids;
    }

    // ---- what the server holds

    private static JsonObject user(String mobile) {
        return server.users.byMobile(mobile);
    }

    private static String str(JsonObject o, String key) {
        // A missing key gives "", so group and typeName never return null and complaints without a
        // type field are counted under "".
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    /** Pending complaints in the user's scope, counted by a key, sorted by key when asked. */
    private static Map<String, Integer> pendingBy(String mobile, Function<Complaint, String> key, boolean sort) {
        // TreeMap keeps keys sorted, so the callers' keySet().iterator().next() picks the
        // alphabetically first key. LinkedHashMap keeps server list order, which the complaint-id
        // lists need.
        Map<String, Integer> m = sort ? new TreeMap<>() : new LinkedHashMap<>();
        for (Complaint c : server.complaints.scope(user(mobile))) {
            // A key function returning null leaves the complaint out, which is how callers filter.
            // merge counts per key; for example, three pending Roads complaints in one zone give
            // that zone the value 3.
            if (Complaints.isPending(c) && key.apply(c) != null) m.merge(key.apply(c), 1, Integer::sum);
        }
        return m;
    }

    private static String group(Complaint c) {
        return str(server.complaints.type(c), "groupname");
    }

    private static String typeName(Complaint c) {
        return str(server.complaints.type(c), "complaintname");
    }

    /**
     * Sorting both sides makes the comparison independent of the order in which the screen lists
     * entries.
     */
    private static Map<String, Integer> sorted(Map<String, Integer> m) {
        return new TreeMap<>(m);
    }

    // ---- jobs

    /** The official's home shows a pie of pending complaints per complaint group, with the group names. */
    @Test
    public void officialDashboardPieOfPendingPerGroup() {
        NavigationDrawerActivity home = homeWithTabs(OFFICIAL);
        PieChart pie = shown(home, OfficialZoneDashboard.class).getView().findViewById(R.id.pie_chart);
        await(() -> pie.getData() != null);
        // The expected slices are the pending complaints in the official's scope, counted by group
        // name.
        Map<String, Integer> expected = pendingBy(OFFICIAL, StaffTest::group, false);
        // At least three groups must be pending, so the pie has more than one or two slices to
        // compare.
        assertTrue(expected.size() > 2);
        assertEquals(sorted(expected), sorted(slices(pie)));
    }

    /** Slice → zones → a zone → wards → a ward → complaint types → a type → the complaints → one opens read-only. */
    @Test
    public void drillDownFromSliceToAComplaint() {
        NavigationDrawerActivity home = homeWithTabs(OFFICIAL);
        PieChart pie = shown(home, OfficialZoneDashboard.class).getView().findViewById(R.id.pie_chart);
        await(() -> pie.getData() != null);
        // indexOf gives -1 when no slice is labelled Roads.
        int roads = legend(pie).indexOf("Roads");
        tapChart(pie, roads);

        OfficialTextReport zones = awaitNext();
        // Report rows show zone names with every "N" removed, so "N05" is expected as "05".
        Map<String, Integer> byZone = pendingBy(OFFICIAL, c -> "Roads".equals(group(c)) ? server.complaints.zone(c).replace("N", "") : null, true);
        assertEquals(byZone, sorted(report(zones)));
        // This is the alphabetically first zone, since byZone is a TreeMap.
        String zone = byZone.keySet().iterator().next();
        tapRow(zones, zone);

        OfficialTextReport wards = awaitNext();
        // The row name has its "N" put back to match the server's zone value.
        Map<String, Integer> byWard = pendingBy(OFFICIAL, c -> "Roads".equals(group(c)) && server.complaints.zone(c).equals("N" + zone)
                ? server.complaints.ward(c).replace("N", "") : null, true);
        assertEquals(byWard, sorted(report(wards)));
        String ward = byWard.keySet().iterator().next();
        tapRow(wards, ward);

        OfficialTextReport types = awaitNext();
        Map<String, Integer> byType = pendingBy(OFFICIAL, c -> "Roads".equals(group(c)) && server.complaints.ward(c).equals("N" + ward) ? typeName(c) : null, true);
        assertEquals(byType, sorted(report(types)));
        String type = byType.keySet().iterator().next();
        // The ids keep server list order (no sorting), because the list screen must show them in
        // that order. The filter uses type and ward only.
        List<String> ids = new ArrayList<>(pendingBy(OFFICIAL, c -> type.equals(typeName(c)) && server.complaints.ward(c).equals("N" + ward) ? c.id : null, false).keySet());
        tapRow(types, type);

        PublicStatusScreen list = awaitNext();
        ListView rows = list.findViewById(R.id.recycler_view);
        // Passing null only reads the ids. The next call taps the photo of the first one to open
        // it.
        assertEquals(ids, complaints(rows, null));
        complaints(rows, ids.get(0));
        OfficialComplaintDescription detail = awaitNext();
        // The detail screen fills in asynchronously, so the test waits until it shows the chosen
        // id.
        await(() -> ids.get(0).equals(((TextView) detail.findViewById(R.id.complaint_id_value)).getText().toString()));
        // Hidden status and submit sections mean the complaint opened from a drill-down cannot be
        // acted on.
        assertEquals(View.GONE, detail.findViewById(R.id.status_lay).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.submit_layout).getVisibility());
        assertEquals(type, ((TextView) detail.findViewById(R.id.complaint_type_value)).getText().toString());
    }

    /** Drawer "Pendancy": pie of age buckets → zones → wards → complaints. */
    @Test
    public void pendencyByAgeDownToComplaints() {
        NavigationDrawerActivity home = homeWithTabs(OFFICIAL);
        drawer(home, R.id.nav_view, R.id.nav_pendancy);
        PieChart pie = shown(home, PublicPendancyDashboard.class).getView().findViewById(R.id.pie_chart);
        await(() -> pie.getData() != null);
        // The age bucket of each pending complaint is the key, for example "sixty".
        Map<String, Integer> buckets = pendingBy(OFFICIAL, Complaints::bucket, false);
        Map<String, Integer> shownBuckets = new TreeMap<>();
        for (Map.Entry<String, Integer> e : slices(pie).entrySet()) {
            // Slice labels such as "Sixty Days" become "sixty" by dropping a trailing " Day" or "
            // Days" and lower-casing. Zero slices are skipped because pendingBy never holds a zero
            // count.
            if (e.getValue() > 0) shownBuckets.put(e.getKey().replaceAll(" Days?$", "").toLowerCase(), e.getValue());
        }
        assertEquals(sorted(buckets), shownBuckets);

        // The key "sixty" and the slice label "Sixty Days" name the same bucket under the mapping
        // above.
        String bucket = "sixty";
        tapChart(pie, legend(pie).indexOf("Sixty Days"));

        OfficialTextReport zones = awaitNext();
        Map<String, Integer> byZone = pendingBy(OFFICIAL, c -> Complaints.bucket(c).equals(bucket) ? server.complaints.zone(c).replace("N", "") : null, true);
        assertEquals(byZone, sorted(report(zones)));
        String zone = byZone.keySet().iterator().next();
        tapRow(zones, zone);

        OfficialTextReport wards = awaitNext();
        Map<String, Integer> byWard = pendingBy(OFFICIAL, c -> Complaints.bucket(c).equals(bucket) && server.complaints.zone(c).equals("N" + zone)
                ? server.complaints.ward(c).replace("N", "") : null, true);
        assertEquals(byWard, sorted(report(wards)));
        String ward = byWard.keySet().iterator().next();
        tapRow(wards, ward);

        PublicStatusScreen list = awaitNext();
        List<String> ids = new ArrayList<>(pendingBy(OFFICIAL, c -> Complaints.bucket(c).equals(bucket) && server.complaints.ward(c).equals("N" + ward)
                ? c.id : null, false).keySet());
        assertEquals(ids, complaints(list.findViewById(R.id.recycler_view), null));
    }

    /** Drawer "Overall Pendancy": bars per zone → bars per ward → groups → types → complaints. */
    @Test
    public void overallPendencyDownToComplaints() {
        NavigationDrawerActivity home = homeWithTabs(OFFICIAL);
        drawer(home, R.id.nav_view, R.id.nav_overall_pendancy);
        Activity zones = awaitNext();
        BarChart zoneBars = zones.findViewById(R.id.managemt_barchart);
        await(() -> zoneBars.getData() != null);
        // The overall-pendency bars are labelled with the raw zone value, without removing "N" as
        // the text reports do.
        Map<String, Integer> byZone = pendingBy(OFFICIAL, c -> server.complaints.zone(c), true);
        assertEquals(byZone, sorted(bars(zoneBars)));
        String zone = byZone.keySet().iterator().next();
        // The bar index is the zone's position in the chart's own entry order, not in the sorted
        // map.
        tapChart(zoneBars, new ArrayList<>(bars(zoneBars).keySet()).indexOf(zone));

        Activity wards = awaitNext();
        BarChart wardBars = wards.findViewById(R.id.managemt_barchart);
        await(() -> wardBars.getData() != null);
        Map<String, Integer> byWard = pendingBy(OFFICIAL, c -> server.complaints.zone(c).equals(zone) ? server.complaints.ward(c) : null, true);
        assertEquals(byWard, sorted(bars(wardBars)));
        String ward = byWard.keySet().iterator().next();
        tapChart(wardBars, new ArrayList<>(bars(wardBars).keySet()).indexOf(ward));

        OfficialTextReport groups = awaitNext();
        // The group report lists pending complaints of the chosen ward by group name.
        assertEquals(sorted(pendingBy(OFFICIAL, c -> server.complaints.ward(c).equals(ward) ? group(c) : null, false)), sorted(report(groups)));
        // report is read again, and its first row in screen order is taken, not the sorted first.
        String group = report(groups).keySet().iterator().next();
        tapRow(groups, group);

        OfficialTextReport types = awaitNext();
        Map<String, Integer> byType = pendingBy(OFFICIAL, c -> server.complaints.ward(c).equals(ward) && group(c).equals(group) ? typeName(c) : null, true);
        assertEquals(byType, sorted(report(types)));
        String type = byType.keySet().iterator().next();
        tapRow(types, type);

        PublicStatusScreen list = awaitNext();
        // The ids are filtered on ward and type, in server list order.
        List<String> ids = new ArrayList<>(pendingBy(OFFICIAL, c -> server.complaints.ward(c).equals(ward) && typeName(c).equals(type) ? c.id : null, false).keySet());
        assertEquals(ids, complaints(list.findViewById(R.id.recycler_view), null));
    }

    /** Opens a complaint of the official's "My Complaints" tab for action, once its details are loaded. */
    private static OfficialComplaintDescription myComplaint(NavigationDrawerActivity home, String id) {
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).select();
        // Tab 1 holds the official's My Complaints list.
        ListView list = shown(home, ComplaintList.class).getView().findViewById(R.id.list_viewcom);
        // complaints clicks the photo of the given id while collecting the ids, which opens the
        // detail screen awaited next.
        assertTrue(complaints(list, id).contains(id));
        OfficialComplaintDescription detail = awaitNext();
        await(() -> id.equals(((TextView) detail.findViewById(R.id.complaint_id_value)).getText().toString()));
        return detail;
    }

    /** Selects the item as a person does and lets the screen react (the lists behind it may load again). */
    private static void choose(Spinner spinner, String text) {
        // Up to five tries, stopping as soon as the text is selected. Selecting can reload the
        // lists behind this spinner and reset its selection.
        for (int attempt = 0; attempt < 5 && !text.equals(String.valueOf(spinner.getSelectedItem())); attempt++) {
            // The item may only appear after a dependent list has loaded, so the test waits for it
            // in the adapter.
            await(() -> spinner.getAdapter() != null && indexOf(spinner, text) >= 0);
            spinner.setSelection(indexOf(spinner, text));
            // AdapterView tells its selection listener about a change during layout, so giving the
            // spinner a 600 by 100 size and laying it out makes the screen react to setSelection.
            spinner.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
            spinner.layout(0, 0, 600, 100);
            // About 300 ms of alternating main-looper idling and real sleeping lets background
            // loads finish and post their results to the main thread.
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        assertEquals(text, String.valueOf(spinner.getSelectedItem()));
    }

    /** Picks the action, types the comment and submits; confirms the dialog when one asks; returns its message or null. */
    private static String act(OfficialComplaintDescription d, String action, String comment) {
        choose(d.findViewById(R.id.action_spinner), action);
        type(d.findViewById(R.id.complaint_desc_edit), comment);
        // The open dialog before the click is kept, so a dialog that is unchanged or absent after
        // the click means no message appeared and null is returned.
        android.app.Dialog before = dialog();
        click(d.findViewById(R.id.update_button));
        android.app.Dialog asked = dialog();
        if (asked == before || asked == null) return null;
        String message = ((TextView) asked.findViewById(android.R.id.message)).getText().toString();
        // Only a "Do you want" confirmation is accepted. Other messages, such as the photo
        // request, stay open for the caller.
        if (message.startsWith("Do you want")) click(((AlertDialog) asked).getButton(DialogInterface.BUTTON_POSITIVE));
        return message;
    }

    /**
     * Adds a pending complaint opened two days ago straight into the server's list. The actions
     * test expects its assignee EMP1001 to put it in the official's My Complaints.
     */
    private static Complaint newComplaint(String typeId) {
        Complaint c = new Complaint();
        c.id = server.complaints.newId();
        c.mobile = "9000000011";
        c.name = "Selvi K";
        c.typeId = typeId;
        c.streetId = "511";
        c.details = "Unsafe building wall.";
        c.opened = LocalDateTime.now().minusDays(2);
        c.assignee = "EMP1001";
        server.complaints.list.add(c);
        return c;
    }

    /** The official forwards, takes on, resolves and rejects complaints from My Complaints, with a comment. */
    @Test
    public void actOnComplaints() {
        // With type 602, resolving without a photo is refused, as the end of this test shows.
        Complaint photoNeeded = newComplaint("602");
        NavigationDrawerActivity home = homeWithTabs(OFFICIAL);

        OfficialComplaintDescription d = myComplaint(home, "100010");
        // Department, designation and employee are chosen in order because each spinner's list is
        // loaded after the previous choice.
        choose(d.findViewById(R.id.action_spinner), "Forwarded");
        choose(d.findViewById(R.id.department_spinner), "Health");
        choose(d.findViewById(R.id.designation_spinner), "Sanitary Officer");
        choose(d.findViewById(R.id.emp_spinner), "D. Anitha");
        // Submitting an empty comment raises no dialog and leaves the complaint REGISTERED.
        assertNull(act(d, "Forwarded", ""));
        assertEquals("REGISTERED", server.complaints.byId("100010").status);
        assertEquals("Do you want to Forward this complaint?", act(d, "Forwarded", "Please inspect the footpath."));
        // After a confirmed action, the test continues on the home that homeAfter returns.
        home = homeAfter();
        assertEquals("Complaint has been successfully forwarded", toast());
        Complaint forwarded = server.complaints.byId("100010");
        assertEquals("FORWARDED", forwarded.status);
        // The complaint moves to EMP1005, the employee chosen in the spinners above.
        assertEquals("EMP1005", forwarded.assignee);
        assertEquals("Please inspect the footpath.", forwarded.comments.get(forwarded.comments.size() - 1).message);

        // Each step holds the complaint id, action, comment, expected status and verb in the
        // confirmation. For example, "Rejected" on 100016 must ask "Do you want to Reject this
        // complaint?" and leave it REJECTED.
        String[][] steps = {{"100012", "On the Job", "Gate repair started.", "PROCESSING", "Process"},
                {"100013", "Resolved", "Toilet cleaned.", "CLOSE", "Resolve"},
                {"100016", "Rejected", "Assessment is correct.", "REJECTED", "Reject"}};
        for (String[] step : steps) {
            d = myComplaint(home, step[0]);
            assertNull(act(d, step[1], ""));
            assertEquals("Do you want to " + step[4] + " this complaint?", act(d, step[1], step[2]));
            home = homeAfter();
            Complaint c = server.complaints.byId(step[0]);
            assertEquals(step[3], c.status);
            assertEquals(step[2], c.comments.get(c.comments.size() - 1).message);
        }

        d = myComplaint(home, photoNeeded.id);
        // Without a photo, resolving is refused, and neither the status nor the comments change.
        assertEquals("To close complaint, upload photo", act(d, "Resolved", "Wall made safe."));
        assertEquals("REGISTERED", photoNeeded.status);
        assertTrue(photoNeeded.comments.isEmpty());
        // The refusal message is still open because act only confirms "Do you want" dialogs.
        dialog().dismiss();
        click(d.findViewById(R.id.expandable_image));
        // Item 1 of the picker leads to the picture choice made by pickUnlisted, and item 0 starts
        // the camera.
        shadowOf((android.app.AlertDialog) dialog()).clickOnItem(1);
        pickUnlisted(d); // a picture the media store has no row for is passed over
        assertEquals(View.GONE, d.findViewById(R.id.set_image).getVisibility());
        click(d.findViewById(R.id.expandable_image));
        shadowOf((android.app.AlertDialog) dialog()).clickOnItem(0);
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = shadowOf(d).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera request must also appear among the application's started activities.
        assertEquals(camera.intent, shadowOf(app()).getNextStartedActivity());
        // The camera result carries a 40 by 30 bitmap in the "data" extra, which makes the preview
        // visible.
        Intent shot = new Intent().putExtra("data", android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888));
        shadowOf(d).receiveResult(camera.intent, Activity.RESULT_OK, shot);
        assertEquals(View.VISIBLE, d.findViewById(R.id.set_image).getVisibility());
        assertEquals("Do you want to Resolve this complaint?", act(d, "Resolved", "Wall made safe."));
        homeAfter();
        // After resolving, the complaint is CLOSE with one comment that carries the photo, and one
        // photo is stored.
        assertEquals("CLOSE", photoNeeded.status);
        assertEquals("Wall made safe.", photoNeeded.comments.get(0).message);
        assertNotNull(photoNeeded.comments.get(0).photo);
        assertEquals(1, photoNeeded.photos.size());
    }

    /** The official's My Complaints search: an id that matches no complaint leaves the list empty. */
    @Test
    public void searchWithNoMatchEmptiesMyComplaints() {
        NavigationDrawerActivity home = homeWithTabs(OFFICIAL);
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).select();
        ListView list = shown(home, ComplaintList.class).getView().findViewById(R.id.list_viewcom);
        // The list must be non-empty first, so the empty list afterwards comes from the search.
        assertTrue(!complaints(list, null).isEmpty());
        click(home.findViewById(R.id.search_icon));
        type(home.findViewById(R.id.complaint_id_type), "999999");
        // Typing the id is enough to filter the list; no search button is pressed.
        await(() -> list.getAdapter().getCount() == 0);
    }

    /**
     * Opens the drawer's search box, submits the id and returns the description screen that
     * follows.
     */
    private static OfficialComplaintDescription search(NavigationDrawerActivity home, String id) {
        drawer(home, R.id.nav_view, R.id.nav_search_complaint);
        android.app.Dialog box = dialog();
        type(box.findViewById(R.id.complaint_id_type), id);
        click(box.findViewById(R.id.search_button));
        return awaitNext();
    }

    /** Drawer search shows a complaint read-only; an unknown id shows the invalid-id text. */
    @Test
    public void lookUpComplaintById() {
        NavigationDrawerActivity home = homeWithTabs(OFFICIAL);
        OfficialComplaintDescription d = search(home, "100004");
        await(() -> "100004".equals(((TextView) d.findViewById(R.id.complaint_id_value)).getText().toString()));
        Complaint c = server.complaints.byId("100004");
        assertEquals(typeName(c), ((TextView) d.findViewById(R.id.complaint_type_value)).getText().toString());
        assertEquals(c.name, ((TextView) d.findViewById(R.id.citizen_value)).getText().toString());
        assertEquals(View.GONE, d.findViewById(R.id.status_lay).getVisibility());
        // For a known id, the invalid-id text stays hidden.
        assertEquals(View.GONE, d.findViewById(R.id.invalid_complaint_id).getVisibility());

        OfficialComplaintDescription unknown = search(home, "999999");
        await(() -> unknown.findViewById(R.id.invalid_complaint_id).getVisibility() == View.VISIBLE);
        // An unknown id leaves the id field empty while the invalid-id text is shown.
        assertEquals("", ((TextView) unknown.findViewById(R.id.complaint_id_value)).getText().toString());
        assertNull(server.complaints.byId("999999"));
    }

    /** The call button of a complaint dials the citizen. */
    @Test
    public void callTheCitizen() {
        NavigationDrawerActivity home = homeWithTabs(OFFICIAL);
        OfficialComplaintDescription d = search(home, "100009");
        await(() -> "100009".equals(((TextView) d.findViewById(R.id.complaint_id_value)).getText().toString()));
        click(d.findViewById(R.id.contact_image));
        Intent dial = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent's data is "tel:" followed by the complaint's stored mobile number.
        assertEquals("tel:" + server.complaints.byId("100009").mobile, dial.getData().toString());
    }

    /** Management's revenue dashboard: grouped bars of demand, collection and balance; an official is refused. */
    @Test
    public void revenueDashboard() {
        NavigationDrawerActivity home = homeWithTabs(RDC);
        drawer(home, R.id.nav_view, R.id.revenue_dashboard);
        RevenueActivityDashboard revenue = awaitNext();
        BarChart chart = revenue.findViewById(R.id.chart);
        await(() -> chart.getData() != null);
        // The four DCB fields are summed over every seeded dcb record, in the order of keys.
        double[] sum = new double[4];
        String[] keys = {"ARRDMD", "ARRCOLL", "CURRDMD", "CURRCOLL"};
        for (com.google.gson.JsonElement e : server.seed.getAsJsonArray("dcb")) {
            for (int i = 0; i < 4; i++) sum[i] += e.getAsJsonObject().get(keys[i]).getAsDouble();
        }
        // The rows are demand, collection and balance, and the columns are arrear, current and
        // total. For example, arrear demand 100, current demand 50, arrear collection 30 and
        // current collection 20 give demand 100/50/150, collection 30/20/50 and balance 70/30/100.
        float[][] expected = {{(float) sum[0], (float) sum[2], (float) (sum[0] + sum[2])},
                {(float) sum[1], (float) sum[3], (float) (sum[1] + sum[3])},
                {(float) (sum[0] - sum[1]), (float) (sum[2] - sum[3]), (float) (sum[0] + sum[2] - sum[1] - sum[3])}};
        String[] labels = {"DEMAND", "COLLECTION", "BALANCE"};
        assertEquals(3, chart.getData().getDataSetCount());
        for (int s = 0; s < 3; s++) {
            IBarDataSet set = chart.getData().getDataSetByIndex(s);
            assertEquals(labels[s], set.getLabel());
            // A tolerance of 1 absorbs the float rounding of large sums.
            for (int i = 0; i < 3; i++) assertEquals(expected[s][i], set.getEntryForIndex(i).getY(), 1f);
        }
        // The x labels come from the first data set's entries through the axis formatter.
        assertEquals(Arrays.asList("Arrear", "Current", "Total"), new ArrayList<>(bars(chart).keySet()));
        assertEquals(View.GONE, revenue.findViewById(R.id.progress_layout).getVisibility());

        NavigationDrawerActivity official = homeWithTabs(OFFICIAL);
        NavigationView nav = official.findViewById(R.id.nav_view);
        // For an official the revenue item is hidden. Selecting it directly must still be refused
        // with a toast and start no activity.
        assertTrue(!nav.getMenu().findItem(R.id.revenue_dashboard).isVisible());
        official.onNavigationItemSelected(nav.getMenu().findItem(R.id.revenue_dashboard));
        assertEquals("Wrong Person", toast());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /** With "Drill down as charts" ticked, a slice drills by bars: zones → wards → types → the complaint list. */
    @Test
    public void chartDrillDown() {
        // streetId is changed after newComplaint has added the complaint, and the list holds the
        // same object, so the new street counts.
        newComplaint("201").streetId = "111"; // zone N05: two wards, the first with two types
        newComplaint("202").streetId = "112";
        newComplaint("203").streetId = "211";
        NavigationDrawerActivity home = homeWithTabs(OFFICIAL);
        OfficialZoneDashboard dash = shown(home, OfficialZoneDashboard.class);
        PieChart pie = dash.getView().findViewById(R.id.pie_chart);
        await(() -> pie.getData() != null);
        // Ticking chart_drill makes a slice tap open bar-chart screens instead of text reports.
        click(dash.getView().findViewById(R.id.chart_drill));
        assertTrue(((CheckBox) dash.getView().findViewById(R.id.chart_drill)).isChecked());
        tapChart(pie, legend(pie).indexOf("Roads"));

        Activity zones = awaitNext();
        BarChart zoneBars = zones.findViewById(R.id.managemt_barchart);
        await(() -> zoneBars.getData() != null);
        // Each bar screen in this drill-down holds exactly one data set.
        assertEquals(1, zoneBars.getData().getDataSetCount());
        Map<String, Integer> byZone = pendingBy(OFFICIAL, c -> group(c).equals("Roads") ? server.complaints.zone(c) : null, true);
        assertEquals(byZone, sorted(bars(zoneBars)));
        // Zone N05 is chosen by name because the complaints added above place Roads complaints
        // there.
        String zone = "N05";
        tapChart(zoneBars, new ArrayList<>(bars(zoneBars).keySet()).indexOf(zone));

        Activity wards = awaitNext();
        BarChart wardBars = wards.findViewById(R.id.managemt_barchart);
        await(() -> wardBars.getData() != null);
        assertEquals(1, wardBars.getData().getDataSetCount());
        Map<String, Integer> byWard = pendingBy(OFFICIAL, c -> group(c).equals("Roads") && server.complaints.zone(c).equals(zone) ? server.complaints.ward(c) : null, true);
        assertEquals(byWard, sorted(bars(wardBars)));
        String ward = byWard.keySet().iterator().next();
        tapChart(wardBars, new ArrayList<>(bars(wardBars).keySet()).indexOf(ward));

        Activity types = awaitNext();
        BarChart typeBars = types.findViewById(R.id.managemt_barchart);
        await(() -> typeBars.getData() != null);
        assertEquals(1, typeBars.getData().getDataSetCount());
        Map<String, Integer> byType = pendingBy(OFFICIAL, c -> group(c).equals("Roads") && server.complaints.ward(c).equals(ward) ? typeName(c) : null, true);
        assertEquals(byType, sorted(bars(typeBars)));
        String type = byType.keySet().iterator().next();
        tapChart(typeBars, new ArrayList<>(bars(typeBars).keySet()).indexOf(type));

        // The last screen is an OfficialDetailView whose rows show complaint_no instead of
        // complaint_id_value.
        OfficialDetailView list = awaitNext();
        ListView rows = list.findViewById(R.id.list_view);
        await(() -> rows.getAdapter() != null);
        List<String> shownIds = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            shownIds.add(text(row(rows, i), R.id.complaint_no));
        }
        // The expected ids are filtered on ward and type only and kept in server list order.
        assertEquals(new ArrayList<>(pendingBy(OFFICIAL, c -> server.complaints.ward(c).equals(ward) && typeName(c).equals(type) ? c.id : null, false).keySet()), shownIds);
    }

    /** The dashboard keeps its user type when the system re-creates the home (it used to come only from a constructor). */
    @Test
    public void dashboardSurvivesRecreation() {
        NavigationDrawerActivity home = homeWithTabs(OFFICIAL);
        android.os.Bundle state = new android.os.Bundle();
        // A second home is built from the same intent, so it logs in as the same official.
        org.robolectric.android.controller.ActivityController<NavigationDrawerActivity> first =
                Robolectric.buildActivity(NavigationDrawerActivity.class, home.getIntent()).setup();
        // Tabs appear only after the home has loaded, so state is saved after that point.
        await(() -> ((TabLayout) first.get().findViewById(R.id.tabs)).getTabCount() > 0);
        // Saving state, then pausing, stopping and destroying, mirrors the system tearing the
        // activity down.
        first.saveInstanceState(state).pause().stop().destroy();
        org.robolectric.android.controller.ActivityController<NavigationDrawerActivity> again =
                Robolectric.buildActivity(NavigationDrawerActivity.class, home.getIntent()).setup(state);
        PieChart pie = shown(again.get(), OfficialZoneDashboard.class).getView().findViewById(R.id.pie_chart);
        await(() -> pie.getData() != null);
        // The restored dashboard must still show the official's pending complaints per group.
        assertEquals(sorted(pendingBy(OFFICIAL, StaffTest::group, false)), sorted(slices(pie)));
    }
}
