/*
 * Each test registers a failing handler on the stub server before building the official's home,
 * then drives the screen that uses that call. The tests check that a failed look-up dismisses its
 * progress dialog, that a dashboard request failing after a tab switch still ends in one "No Data
 * Found" toast, and that a refused group report hides its spinner.
 */
package com.zenvodex.grivenancev2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.view.View;
import com.github.mikephil.charting.charts.PieChart;
import com.koushikdutta.ion.Ion;
import com.zenvodex.grivenancev2.UiScreens.ComplaintList;
import com.zenvodex.grivenancev2.UiScreens.NavigationDrawerActivity;
import com.zenvodex.grivenancev2.UiScreens.OfficialComplaintDescription;
import com.zenvodex.grivenancev2.UiScreens.OfficialTextReport;
import com.zenvodex.grivenancev2.UiScreens.OfficialZoneDashboard;
import dmax.dialog.SpotsDialog;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import stubserver.Reply;

/** Staff error paths that need a failing server (own server per class). */
public class StaffErrorsTest extends AppTest {


    /** A failing complaint look-up closes the progress dialog and shows the screen with the error toast. */
    @Test
    public void failedLookUpClosesTheDialog() {
        // Every getComplaintByID call gets HTTP 500 with a plain-text body, so the look-up from
        // the search box can only fail.
        server.register("getComplaintByID", (r, s) -> Reply.text("down").status(500));
        NavigationDrawerActivity home = homeWithTabs("9840011111");

        drawer(home, R.id.nav_view, R.id.nav_search_complaint);
        // The dialog opened by the drawer's search item holds the id field and the search button.
        Dialog box = dialog();
        type(box.findViewById(R.id.complaint_id_type), "100004");
        click(box.findViewById(R.id.search_button));
        OfficialComplaintDescription d = awaitNext();
        // The error toast comes after the response, so the test polls for it rather than reading
        // it at once.
        await(() -> "Server Id Error".equals(toast()));
        assertEquals(View.VISIBLE, d.findViewById(R.id.parent_layout).getVisibility());
        // Every SpotsDialog shown during the test is checked, so a progress dialog left on screen
        // after the failure fails the test.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof SpotsDialog) assertTrue(!shown.isShowing());
        }
    }

    /** A dashboard left for another tab before its request fails stays quiet; the one still shown reports it. */
    @Test
    public void dashboardLeftBeforeItsRequestFails() {
        // The latch holds the drill-down reply until the test has moved to the second tab, so the
        // 404 arrives after the dashboard was left.
        CountDownLatch left = new CountDownLatch(1);
        server.register("getDrilldownData", (r, s) -> {
            // If the latch is never released, the handler still replies after 20 seconds instead
            // of blocking the server thread forever.
            left.await(20, TimeUnit.SECONDS);
            return Reply.text("none").status(404);
        });
        NavigationDrawerActivity home = homeWithTabs("9840011111");
        await(() -> fragmentIn(home, R.id.content_frame) instanceof OfficialZoneDashboard);
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).select();
        await(() -> fragmentIn(home, R.id.content_frame) instanceof ComplaintList);
        // The dashboard's request is released only now, after ComplaintList has replaced it in
        // content_frame.
        left.countDown();
        // Waiting until Ion has no pending requests for this activity ensures the held reply has
        // been delivered before the toast is read.
        await(() -> Ion.getDefault(home).getPendingRequestCount(home) == 0);
        assertEquals("No Data Found", toast());
    }

    /** A complaint group report that the server refuses hides its spinner and says so. */
    @Test
    public void failedGroupReportHidesTheSpinner() {
        // Only the Compgroup report gets data: one group, Roads, with 2 pending, so the pie has a
        // single slice at index 0. Every other report type, including the one the text report asks
        // for, gets 404.
        server.register("getDrilldownData", (r, s) -> "Compgroup".equals(r.form("report_type"))
                ? Reply.json("{\"TOTALPENDING\":\"2\",\"DrillDown\":[{\"COMPLAINTGROUPNAME\":\"Roads\",\"Pending\":\"2\"}]}")
                : Reply.text("none").status(404));
        NavigationDrawerActivity home = homeWithTabs("9840011111");
        await(() -> fragmentIn(home, R.id.content_frame) instanceof OfficialZoneDashboard);
        PieChart pie = fragmentIn(home, R.id.content_frame).getView().findViewById(R.id.pie_chart);
        tapChart(pie, 0);
        OfficialTextReport report = awaitNext();
        await(() -> "No Data Found".equals(toast()));
        // After the refused request, progress_layout must be GONE rather than left spinning.
        assertEquals(View.GONE, report.findViewById(R.id.progress_layout).getVisibility());
    }
}
