/*
 * Drives the flood officer's drawer against the stub server. Each test logs in with the same
 * number, opens a screen from the NavigationFloodActivity drawer and acts on it through the shared
 * AppTest helpers. It then checks both the screen and the server's complaint store, which the
 * app's requests change. searchScreen and find bring the search fragment to a state where a
 * complaint is shown, and confirm answers the question dialog that each action raises before its
 * request goes out. The officer tests reuse FloodTest.drillToDetails to reach a detail screen, so
 * they rely on that walk passing first.
 */
package com.zenvodex.grivenancev2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.webkit.WebView;
import com.zenvodex.grivenancev2.Helper.UserSavedPreference;
import com.zenvodex.grivenancev2.UiScreens.FloodComplaintDescriptionDetails;
import com.zenvodex.grivenancev2.UiScreens.FloodComplaintSearchActivity;
import com.zenvodex.grivenancev2.UiScreens.FloodDashboard;
import com.zenvodex.grivenancev2.UiScreens.FloodMonitorActivity;
import com.zenvodex.grivenancev2.UiScreens.LoginActivity;
import com.zenvodex.grivenancev2.UiScreens.NavigationDrawerActivity;
import com.zenvodex.grivenancev2.UiScreens.NavigationFloodActivity;
import com.zenvodex.grivenancev2.UiScreens.ShareDocumentActivity;
import com.zenvodex.grivenancev2.UiScreens.UpdateComplaintActivity;
import java.time.LocalDateTime;
import org.junit.Test;
import org.robolectric.annotation.Config;
import stubserver.Complaints;

/** The flood drawer: complaint search by id and its actions, the official's actions, the web pages. */
public class FloodSearchTest extends AppTest {

    /**
     * Opens the complaint search from the flood drawer and returns its fragment's view; the
     * instanceof check makes a wrong drawer target fail here rather than later as a null view.
     */
    private static View searchScreen(NavigationFloodActivity home) {
        drawer(home, R.id.nav_view_flood, R.id.nav_complaint_registration_flood);
        assertTrue(fragmentIn(home, R.id.content_frame_flood) instanceof FloodComplaintSearchActivity);
        return fragmentIn(home, R.id.content_frame_flood).getView();
    }

    private static void find(View screen, String id) {
        type(screen.findViewById(R.id.complaint_id_type_flood), id);
        click(screen.findViewById(R.id.searchflood));
        TextView shown = screen.findViewById(R.id.complaint_id_value_search);
        // Waiting on the id as well as the layout lets a later search on the same screen wait for
        // its own complaint rather than pass at once on the one already shown; e.g. find(screen, "
        // 100113 ") waits until the shown id is "100113".
        idleUntil(() -> id.trim().equals(shown.getText().toString())
                && screen.findViewById(R.id.parent_layout).getVisibility() == View.VISIBLE);
    }

    /**
     * Checks that the open dialog asks the expected question, presses its positive button, then
     * idles the main looper so the work posted by the button runs before the caller goes on.
     */
    private static void confirm(String message) {
        Dialog d = dialog();
        assertNotNull(withText(d.getWindow().getDecorView(), message));
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchShowsDetailsCommentsPhotoAndCallsOfficial() {
        View screen = searchScreen(login("9840055555"));
        assertEquals(View.GONE, screen.findViewById(R.id.fld).getVisibility());
        // An empty id is refused with a toast before any look-up.
        click(screen.findViewById(R.id.searchflood));
        assertEquals("Enter Complaint-Id", toast());

        // The padded id checks that the input is trimmed before the look-up.
        find(screen, " 100113 ");
        Complaints.Complaint c = server.complaints.byId("100113");
        assertEquals("Mosquito Menace", text(screen, R.id.complaint_type_value_search));
        assertEquals(c.details, text(screen, R.id.complaint_desc_value_search));
        assertEquals("Bala S", text(screen, R.id.citizen_value_search));
        // The forwarded-to name is read from the employee record of the complaint's assignee, not
        // from the complaint itself.
        String official = server.complaints.employee(c.assignee).get("name").getAsString();
        assertEquals(official, text(screen, R.id.forward_name_search));
        // The rating row stays hidden for this complaint, unlike 100110 in
        // citizenRatesResolvedComplaint.
        assertEquals(View.GONE, screen.findViewById(R.id.feedback_layout).getVisibility());
        ListView comments = screen.findViewById(R.id.complaint_list_view_search);
        assertEquals(c.comments.size(), comments.getAdapter().getCount());
        View first = row(comments, 0);
        // The first row is the complaint itself, with its photo set as a bitmap background and its
        // details as text; the last row is the newest comment.
        assertTrue(first.findViewById(R.id.list_item_image).getBackground() instanceof BitmapDrawable);
        assertEquals(c.details, text(first, R.id.complaint_desc_value));
        View last = row(comments, c.comments.size() - 1);
        assertEquals("Team deployed.", text(last, R.id.complaint_desc_value));

        click(screen.findViewById(R.id.contact_image_search));
        Intent call = shadowOf(app()).getNextStartedActivity();
        // The contact icon places the call directly (ACTION_CALL, not ACTION_DIAL) to the
        // assignee's stored mobile number.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + server.complaints.employee(c.assignee).get("Mobile").getAsString(), call.getDataString());
    }

    @Test
    public void citizenUpdatesAndWithdrawsByMessage() {
        View screen = searchScreen(login("9840055555"));
        find(screen, "100104");
        // Update with an empty comment box is refused before any dialog opens.
        click(screen.findViewById(R.id.update_button_search));
        assertEquals("Please fill out the data", toast());
        type(screen.findViewById(R.id.complaint_desc_edit_search), "Water still flowing over the road.");
        click(screen.findViewById(R.id.update_button_search));
        confirm("Do you want to update this complaint?");
        idleUntil(() -> "Complaint updated successfully".equals(toast()));
        Complaints.Complaint c = server.complaints.byId("100104");
        assertEquals("Water still flowing over the road.", c.comments.get(c.comments.size() - 1).message);
        // An update only appends the comment; the status stays REGISTERED.
        assertEquals("REGISTERED", c.status);
        // After an update the citizen home is started again with the user extra "public".
        Intent home = shadowOf(app()).getNextStartedActivity();
        assertEquals(NavigationDrawerActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("public", home.getStringExtra("user"));

        find(screen, "100120");
        // The same screen is reused for a second complaint; clearing the comment box first lets
        // the empty-input check be tested for withdraw as well.
        type(screen.findViewById(R.id.complaint_desc_edit_search), "");
        click(screen.findViewById(R.id.withdraw_button_search));
        assertEquals("Please fill out the data", toast());
        type(screen.findViewById(R.id.complaint_desc_edit_search), "Water has drained away.");
        click(screen.findViewById(R.id.withdraw_button_search));
        confirm("Do you want to Withdraw this complaint?");
        // Withdraw ends in WITHDRAWN but shows the same success toast as an update.
        idleUntil(() -> "WITHDRAWN".equals(server.complaints.byId("100120").status)
                && "Complaint updated successfully".equals(toast()));
    }

    @Test
    public void reopenWithinEscalationDaysElseTimeLimit() {
        // Closing times are set relative to now so the reopen check does not depend on the run
        // date: two days ago must fall inside the allowed window and thirty days ago outside it.
        server.complaints.byId("100105").closed = LocalDateTime.now().minusDays(2);
        server.complaints.byId("100115").closed = LocalDateTime.now().minusDays(30);
        View screen = searchScreen(login("9840055555"));

        find(screen, "100105");
        click(screen.findViewById(R.id.reopen_button_search));
        // Inside the window the search screen only hands over to UpdateComplaintActivity with
        // click "Reopen" and the id; the activity is then built from that very intent to finish
        // the reopen there.
        Intent reopen = shadowOf(app()).getNextStartedActivity();
        assertEquals(UpdateComplaintActivity.class.getName(), reopen.getComponent().getClassName());
        assertEquals("Reopen", reopen.getStringExtra("click"));
        assertEquals("100105", reopen.getStringExtra("complaintId"));
        UpdateComplaintActivity update = org.robolectric.Robolectric.buildActivity(UpdateComplaintActivity.class, reopen).setup().get();
        assertEquals("Reopen Complaint", text(update.getWindow().getDecorView(), R.id.toolbar_title));
        type(update.findViewById(R.id.complaint_desc_edit), "Trees are blocking the road again.");
        // On the reopen screen the withdraw_button is the one that submits.
        click(update.findViewById(R.id.withdraw_button));
        confirm("Do you want to Reopen this complaint?");
        idleUntil(() -> "Complaint Reopened Successfully".equals(toast()));
        assertEquals("REOPENED", server.complaints.byId("100105").status);
        assertEquals(1, server.complaints.byId("100105").reopened);
        assertEquals(NavigationDrawerActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        find(screen, "100104");
        click(screen.findViewById(R.id.reopen_button_search));
        // For 100104 a dialog appears and no activity starts; the dialog is dismissed so it is not
        // still open over the next step.
        assertEquals(null, shadowOf(app()).getNextStartedActivity());
        dialog().dismiss();

        find(screen, "100115");
        click(screen.findViewById(R.id.reopen_button_search));
        // Past the window the app reports the exceeded limit and starts nothing.
        assertNotNull(withText(dialog().getWindow().getDecorView(), "Time limit for reopening your complaint has exceeded"));
        assertEquals(null, shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void citizenRatesResolvedComplaint() {
        NavigationFloodActivity home = login("9840055555");
        View screen = searchScreen(home);
        find(screen, "100110");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.feedback_layout).getVisibility());
        click(screen.findViewById(R.id.fair_image_search));
        idleUntil(() -> "Thank you for your feedback".equals(toast()));
        // The fair face is stored as rating "2", after which the app returns to the flood
        // dashboard.
        assertEquals("2", server.complaints.byId("100110").rating);
        assertTrue(fragmentIn(home, R.id.content_frame_flood) instanceof FloodDashboard);
    }

    @Test
    public void officerForwardsFloodComplaintToAnotherDepartment() {
        FloodComplaintDescriptionDetails details = FloodTest.drillToDetails(login("9840055555"));
        Complaints.Complaint c = server.complaints.byId(text(details.getWindow().getDecorView(), R.id.complaint_id_valueflood));

        // The picks go action, department, designation, employee; the assignee EMP1004 checked
        // below belongs to the employee picked last.
        pick(details.findViewById(R.id.action_spinnerflood), "Forwarded");
        pick(details.findViewById(R.id.department_spinnerflood), "Electrical");
        pick(details.findViewById(R.id.designation_spinnerflood), "Assistant Engineer");
        pick(details.findViewById(R.id.emp_spinnerflood), "V. Karthik");
        assertEquals(View.VISIBLE, details.findViewById(R.id.comment_layout).getVisibility());
        type(details.findViewById(R.id.complaint_desc_editflood), "Street light cable to be checked first.");
        click(details.findViewById(R.id.update_buttonflood));
        confirm("Do you want to Forward this complaint?");
        Intent[] started = new Intent[1];
        // The one-element array keeps the intent the lambda took, because getNextStartedActivity
        // removes it from Robolectric's queue and a second call would not return it.
        idleUntil(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals("Complaint has been successfully forwarded", toast());
        assertEquals("FORWARDED", c.status);
        assertEquals("EMP1004", c.assignee);
        assertEquals("Street light cable to be checked first.", c.comments.get(c.comments.size() - 1).message);
        Intent next = started[0];
        assertEquals(NavigationDrawerActivity.class.getName(), next.getComponent().getClassName());
        // A forward sends the officer back to the drawer activity with the user extra "official".
        assertEquals("official", next.getStringExtra("user"));
    }

    @Test
    public void officerPutsOnTheJobResolvesWithPhotoAndRejects() {
        // Setting imgmandatory to "1" on type 1001 makes a photo required to resolve, which the
        // Resolved step below runs into.
        server.complaints.typeById("1001").addProperty("imgmandatory", "1");
        FloodComplaintDescriptionDetails details = FloodTest.drillToDetails(login("9840055555"));
        Complaints.Complaint c = server.complaints.byId(text(details.getWindow().getDecorView(), R.id.complaint_id_valueflood));

        pick(details.findViewById(R.id.action_spinnerflood), "On the Job");
        type(details.findViewById(R.id.complaint_desc_editflood), "Pumping started.");
        click(details.findViewById(R.id.update_buttonflood));
        confirm("Do you want to Process this complaint?");
        // On the Job stores the status PROCESSING together with the comment.
        idleUntil(() -> "PROCESSING".equals(c.status));
        assertEquals("Pumping started.", c.comments.get(c.comments.size() - 1).message);

        pick(details.findViewById(R.id.action_spinnerflood), "Resolved");
        type(details.findViewById(R.id.complaint_desc_editflood), "Water cleared.");
        click(details.findViewById(R.id.update_buttonflood));
        // Without a photo, Resolved stops at a dialog asking for one and submits nothing.
        assertNotNull(withText(dialog().getWindow().getDecorView(), "To close complaint, upload photo"));
        dialog().dismiss();
        click(details.findViewById(R.id.expandable_imageflood));
        // Item 1 of the picker takes the gallery path; item 0, used below, starts the camera.
        shadowOf((android.app.AlertDialog) dialog()).clickOnItem(1);
        pickUnlisted(details); // a picture the media store has no row for is passed over
        assertEquals(View.GONE, details.findViewById(R.id.set_imageflood).getVisibility());
        click(details.findViewById(R.id.expandable_imageflood));
        shadowOf((android.app.AlertDialog) dialog()).clickOnItem(0);
        Intent camera = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        // The camera result carries its bitmap in the "data" extra; reading it is what makes
        // set_imageflood visible.
        shadowOf(details).receiveResult(camera, android.app.Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertEquals(View.VISIBLE, details.findViewById(R.id.set_imageflood).getVisibility());
        // The count is taken before submitting, so the resolve is shown to add exactly one photo.
        int photos = c.photos.size();
        click(details.findViewById(R.id.update_buttonflood));
        confirm("Do you want to Resolve this complaint?");
        // Resolved stores the status CLOSE.
        idleUntil(() -> "CLOSE".equals(c.status) && "Complaint has been successfully completed".equals(toast()));
        assertEquals(photos + 1, c.photos.size());
        assertEquals("Water cleared.", c.comments.get(c.comments.size() - 1).message);

        // The same screen then rejects the now closed complaint, and the server accepts it.
        pick(details.findViewById(R.id.action_spinnerflood), "Rejected");
        type(details.findViewById(R.id.complaint_desc_editflood), "Duplicate of an earlier complaint.");
        click(details.findViewById(R.id.update_buttonflood));
        confirm("Do you want to Reject this complaint?");
        idleUntil(() -> "REJECTED".equals(c.status) && "Complaint has been successfully rejected".equals(toast()));
    }

    @Test
    public void logOutClosesTheFloodScreen() {
        NavigationFloodActivity home = login("9840055555");
        drawer(home, R.id.nav_view_flood, R.id.nav_log_out_flood);
        confirm("Are you sure want to log out?");
        // Log out clears the stored user type, finishes the flood activity and opens the login
        // screen.
        assertEquals("", new UserSavedPreference(app()).getUserType());
        assertTrue(home.isFinishing());
        assertTrue(next() instanceof LoginActivity);
    }

    @Test
    public void monitoringAndSharedDocumentPagesOpenWithTitleAndLink() {
        NavigationFloodActivity home = login("9840055555");
        drawer(home, R.id.nav_view_flood, R.id.nav_flood_monitoring);
        FloodMonitorActivity map = next();
        assertEquals("Flood Monitoring", text(map.getWindow().getDecorView(), R.id.toolbar_title));
        // Only the start of the map address is checked, not the id that follows it.
        assertTrue(shadowOf((WebView) map.findViewById(R.id.web_view)).getLastLoadedUrl()
                .startsWith("https://gis.city-corp.example/portal/apps/webappviewer/index.html?id="));

        drawer(home, R.id.nav_view_flood, R.id.nav_shared_document);
        ShareDocumentActivity docs = next();
        assertEquals("Shared Document", text(docs.getWindow().getDecorView(), R.id.toolbar_title));
        // The shared-document page loads a fixed address.
        assertEquals("http://203.0.113.10:8080/city_portal/frm_sharedoc_search.jsp",
                shadowOf((WebView) docs.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
