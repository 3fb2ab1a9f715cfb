/*
 * Checks the flood dashboard and its drill-down against the stub server. Expected counts are
 * rebuilt from server.complaints by flood(), which keeps flood complaints that are not WITHDRAWN,
 * optionally only those of one category name. Each test compares chart slices, ward rows and
 * complaint lists with those counts. drillToDetails walks from the dashboard to the ward list, the
 * complaint list and the detail screen in that order, waiting at each step for the app's reply.
 * FloodSearchTest reuses it to reach a complaint to act on.
 */
package com.zenvodex.grivenancev2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.github.mikephil.charting.charts.PieChart;
import com.zenvodex.grivenancev2.Model.VolleySingleton;
import com.zenvodex.grivenancev2.UiScreens.FloodComplaintDescriptionDetails;
import com.zenvodex.grivenancev2.UiScreens.FloodComplaintGroup;
import com.zenvodex.grivenancev2.UiScreens.FloodComplaintListActivity;
import com.zenvodex.grivenancev2.UiScreens.FloodComplaintZoneDetails;
import com.zenvodex.grivenancev2.UiScreens.FloodDashboard;
import com.zenvodex.grivenancev2.UiScreens.NavigationFloodActivity;
import com.zenvodex.grivenancev2.UiScreens.OtpActivity;
import com.zenvodex.grivenancev2.UiScreens.PiechartZoneActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import stubserver.Complaints;

/**
 * The flood officers' section: dashboard, drill-down, group home (FloodSearchTest: search and actions;
 * VolunteerAttendanceTest: volunteers, attendance).
 */
public class FloodTest extends AppTest {

    /** Flood complaints of the server's store (withdrawn ones are not counted). */
    static List<Complaints.Complaint> flood(String category) {
        List<Complaints.Complaint> out = new ArrayList<>();
        for (Complaints.Complaint c : server.complaints.list) {
            if (server.complaints.isFlood(c) && !c.status.equals("WITHDRAWN")
                    && (category == null || category.equals(server.complaints.type(c).get("complaintname").getAsString()))) {
                out.add(c);
            }
        }
        return out;
    }

    @Test
    public void dashboardShowsFloodCategoriesWithTotal() {
        NavigationFloodActivity home = login("9840055555");
        FloodDashboard dash = (FloodDashboard) fragmentIn(home, R.id.content_frame_flood);
        PieChart chart = dash.getView().findViewById(R.id.chart);
        // The chart is filled from a request, so its data is awaited before anything is read.
        idleUntil(() -> chart.getData() != null);

        int total = flood(null).size();
        assertEquals("Total " + total, String.valueOf(chart.getCenterText()));
        // The seed has 19 categories with at least one counted complaint; a category with none
        // loses its slice, as sliceAfterAnEmptyCategoryOpensItsOwnCategory shows with 18.
        assertEquals(19, chart.getData().getDataSet().getEntryCount());
        float sum = 0;
        for (int i = 0; i < 19; i++) sum += chart.getData().getDataSet().getEntryForIndex(i).getY();
        // Each slice's y is the count of its category, so the float sum cast to int must equal
        // flood(null).size().
        assertEquals(total, (int) sum);
        assertEquals(flood("Stagnation of Water").size(), (int) chart.getData().getDataSet().getEntryForIndex(0).getY());
        assertEquals(19, chart.getLegend().getEntries().length);
        assertEquals("Stagnation of Water", chart.getLegend().getEntries()[0].label.trim());
        assertEquals(View.GONE, dash.getView().findViewById(R.id.progress).getVisibility());
    }

    /**
     * Dashboard → first slice (Stagnation of Water) → the ward of its newest complaint → that complaint's details,
     * checking each list against the server's store on the way.
     */
    static FloodComplaintDescriptionDetails drillToDetails(NavigationFloodActivity home) {
        FloodDashboard dash = (FloodDashboard) fragmentIn(home, R.id.content_frame_flood);
        PieChart chart = dash.getView().findViewById(R.id.chart);
        idleUntil(() -> chart.getData() != null);
        // Slice 0 is Stagnation of Water; tapping it replaces the dashboard with that category's
        // ward list.
        tapChart(chart, 0);

        PiechartZoneActivity wards = (PiechartZoneActivity) fragmentIn(home, R.id.content_frame_flood);
        ListView wardList = wards.getView().findViewById(R.id.zonecmlist);
        idleUntil(() -> wardList.getAdapter() != null);
        List<Complaints.Complaint> water = flood("Stagnation of Water");
        Complaints.Complaint newest = water.get(0);
        // Finds the newest complaint by opened time; because isAfter is strict, a tie keeps the
        // one earlier in store order.
        for (Complaints.Complaint c : water) if (c.opened.isAfter(newest.opened)) newest = c;
        String ward = server.complaints.ward(newest);
        int expected = 0;
        // expected counts the category's complaints that share the newest one's ward, which is
        // what its ward row should show.
        for (Complaints.Complaint c : water) if (server.complaints.ward(c).equals(ward)) expected++;
        int index = -1;
        for (int i = 0; i < wardList.getAdapter().getCount(); i++) {
            List<String> t = texts(row(wardList, i));
            // A ward row's first text is the stored ward without its first character, hence the
            // substring(1).
            if (t.get(0).equals(ward.substring(1))) {
                index = i;
                assertEquals(String.valueOf(expected), t.get(1));
            }
        }
        // Fails with the ward in the message when no row matched it.
        assertTrue("ward row " + ward, index >= 0);

        clickRow(wardList, index);
        idleUntil(() -> fragmentIn(home, R.id.content_frame_flood) instanceof FloodComplaintListActivity);
        ListView complaints = fragmentIn(home, R.id.content_frame_flood).getView().findViewById(R.id.list_view);
        assertEquals(expected, complaints.getAdapter().getCount());
        View first = row(complaints, 0);
        // The newest complaint must head the list, so the list is taken to be newest first.
        assertTrue(texts(first).toString(), texts(first).contains(newest.id));

        click(first.findViewById(R.id.complaint_photo));
        FloodComplaintDescriptionDetails details = next();
        TextView idView = details.findViewById(R.id.complaint_id_valueflood);
        // The detail screen fills the id once its own request returns, so the wait is for
        // non-empty text.
        idleUntil(() -> idView.getText().length() > 0);
        assertEquals(newest.id, idView.getText().toString());
        return details;
    }

    @Test
    public void sliceDrillsToWardsComplaintsAndDetails() {
        FloodComplaintDescriptionDetails details = drillToDetails(login("9840055555"));
        Complaints.Complaint c = server.complaints.byId(((TextView) details.findViewById(R.id.complaint_id_valueflood)).getText().toString());
        assertEquals("Stagnation of Water", ((TextView) details.findViewById(R.id.complaint_type_valueflood)).getText().toString());
        assertEquals(c.details, ((TextView) details.findViewById(R.id.complaint_desc_valueflood)).getText().toString());
        assertEquals(c.name, ((TextView) details.findViewById(R.id.citizen_valueflood)).getText().toString());
    }

    @Test
    public void sliceAfterAnEmptyCategoryOpensItsOwnCategory() {
        Complaints.Complaint lights = server.complaints.byId("100102");
        String was = lights.status;
        // Withdrawing 100102 leaves Non Burning of Street Lights with no counted complaint; the
        // finally block puts the status back even if an assertion fails.
        lights.status = "WITHDRAWN";
        try {
            NavigationFloodActivity home = login("9840055555");
            PieChart chart = fragmentIn(home, R.id.content_frame_flood).getView().findViewById(R.id.chart);
            idleUntil(() -> chart.getData() != null);
            assertEquals(0, flood("Non Burning of Street Lights").size());
            assertEquals(18, chart.getData().getDataSet().getEntryCount());
            // With one slice fewer, data entry 1 has the colour of legend entry 2, so the legend
            // still lists the emptied category while the data does not.
            assertEquals(chart.getLegend().getEntries()[2].formColor, chart.getData().getDataSet().getColor(1));
            // Slice 1 must open the category after the emptied one, Removal of fallen trees, not
            // the name at legend position 1.
            tapChart(chart, 1);
            PiechartZoneActivity wards = (PiechartZoneActivity) fragmentIn(home, R.id.content_frame_flood);
            assertEquals("Removal of fallen trees", wards.getArguments().getString("status"));
            ListView wardList = wards.getView().findViewById(R.id.zonecmlist);
            idleUntil(() -> wardList.getAdapter() != null);
            String ward = server.complaints.ward(flood("Removal of fallen trees").get(0));
            // One ward row with count 1, since that category holds a single counted complaint.
            assertEquals(java.util.Arrays.asList(ward.substring(1), "1"), texts(row(wardList, 0)));
        } finally {
            lights.status = was;
        }
    }

    @Test
    public void backFromWardsBeforeTheirComplaintsArrive() {
        NavigationFloodActivity home = login("9840055555");
        tapChart(fragmentIn(home, R.id.content_frame_flood).getView().findViewById(R.id.chart), 0);
        PiechartZoneActivity wards = (PiechartZoneActivity) fragmentIn(home, R.id.content_frame_flood);
        ListView wardList = wards.getView().findViewById(R.id.zonecmlist);
        idleUntil(() -> wardList.getAdapter() != null);
        boolean[] answered = {false};
        VolleySingleton.getInstance(app()).getRequestQueue().addRequestFinishedListener(
                r -> answered[0] |= r.getUrl().contains("getFloodComplaintListWithImg"));
        // The ward row is tapped and back is pressed at once, so the complaint-list reply is
        // handled only after the wards fragment is gone.
        wardList.performItemClick(row(wardList, 0), 0, wardList.getItemIdAtPosition(0));
        wards.getView().findViewById(R.id.back_button).performClick();
        // Runs the back navigation now instead of leaving it queued behind the reply.
        home.getSupportFragmentManager().executePendingTransactions();
        idleUntil(() -> answered[0]);
        // The late reply must not disturb the screen: the dashboard is still shown.
        assertTrue(fragmentIn(home, R.id.content_frame_flood) instanceof FloodDashboard);
    }

    @Test
    public void homeGroupOpensWardBreakdown() {
        NavigationFloodActivity home = login("9840055555");
        drawer(home, R.id.nav_view_flood, R.id.nav_home_flood);
        FloodComplaintGroup group = (FloodComplaintGroup) fragmentIn(home, R.id.content_frame_flood);
        ListView types = group.getView().findViewById(R.id.group_list);
        idleUntil(() -> types.getAdapter() != null);
        // The header total is the same count as the dashboard total, flood(null).size().
        assertEquals("Flood: Total " + flood(null).size(),
                ((TextView) group.getView().findViewById(R.id.total_text)).getText().toString());
        int index = -1;
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            if (texts(row(types, i)).get(0).equals("Obstruction of water flow")) index = i;
        }
        // Obstruction of water flow holds one counted complaint in the seed.
        assertEquals("1", texts(row(types, index)).get(1));

        clickRow(types, index);
        FloodComplaintZoneDetails zone = (FloodComplaintZoneDetails) fragmentIn(home, R.id.content_frame_flood);
        ListView wards = zone.getView().findViewById(R.id.zonecmlist);
        idleUntil(() -> wards.getAdapter() != null && wards.getAdapter().getCount() > 0);
        String ward = server.complaints.ward(flood("Obstruction of water flow").get(0));
        // Its single complaint gives exactly one ward row, with count 1.
        assertEquals(1, wards.getAdapter().getCount());
        assertEquals(java.util.Arrays.asList(ward.substring(1), "1"), texts(row(wards, 0)));
    }
}
