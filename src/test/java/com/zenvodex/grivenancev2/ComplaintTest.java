/*
 * Robolectric tests that drive the citizen screens of the app and check both what the screens show
 * and what the `server` object stored or answered. Each test logs in through `home(mobile)`, then
 * moves through the drawer, the tabs and the activities the app starts. It picks each new screen
 * up with `started()`, which also advances the main looper so that replies and layout run. Tests
 * read and change the shared complaint store and category groups on `server`. Where a test swaps a
 * service or holds a reply, it restores the service and releases the reply in `finally`, so later
 * tests see the real behaviour.
 */
package com.zenvodex.grivenancev2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import com.github.mikephil.charting.charts.PieChart;
import com.koushikdutta.ion.Ion;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.github.mikephil.charting.components.LegendEntry;
import com.zenvodex.grivenancev2.Helper.ImageActivity;
import com.zenvodex.grivenancev2.Helper.UserSavedPreference;
import com.zenvodex.grivenancev2.Model.ComplaintModel;
import com.zenvodex.grivenancev2.UiScreens.AddressActivity;
import com.zenvodex.grivenancev2.UiScreens.AlertComplaintId;
import com.zenvodex.grivenancev2.UiScreens.CategoryActivity;
import com.zenvodex.grivenancev2.UiScreens.ComplaintDescptionList;
import com.zenvodex.grivenancev2.UiScreens.ComplaintInformationActivity;
import com.zenvodex.grivenancev2.UiScreens.ComplaintList;
import com.zenvodex.grivenancev2.UiScreens.ComplaintTabList;
import com.zenvodex.grivenancev2.UiScreens.LoginActivity;
import com.zenvodex.grivenancev2.UiScreens.NavigationDrawerActivity;
import com.zenvodex.grivenancev2.UiScreens.OtpActivity;
import com.zenvodex.grivenancev2.UiScreens.PublicStatusScreen;
import com.zenvodex.grivenancev2.UiScreens.SplashScreen;
import com.zenvodex.grivenancev2.UiScreens.UpdateComplaintActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import stubserver.Complaints;
import stubserver.Reply;
import stubserver.Service;

/** Citizen complaints: register, my complaints, detail, update / withdraw / reopen, dashboard, history tabs. */
public class ComplaintTest extends AppTest {

    /**
     * The mobile number every test except the last logs in with. `myComplaintsAndSearch` asserts
     * that this user's scope includes complaints 100001 to 100005 and excludes 100006.
     */
    private static final String CITIZEN = "9876543210";


    /** Drawer "complaint registration" → without photo → sub-category → address → description → number. */
    @Test
    public void registerWithoutPhoto() {
        // Logs in and returns the home once its pager has an adapter and pending replies have been
        // let in.
        NavigationDrawerActivity home = home(CITIZEN);
        // Takes the "Register without Photo" path of the registration dialog, then group "Garbage"
        // and its sub-category "Garbage not cleared", and stops on the address form.
        AddressActivity address = openAddress(home, "Register without Photo", "Garbage", "Garbage not cleared");

        // Posting before any spinner or landmark is filled must keep the form open with the
        // empty-fields message instead of moving on.
        click(address.findViewById(R.id.post_button));
        await(() -> withText(address.getWindow().getDecorView(), "Fields should not be empty") != null);

        // Fills area, location, street, landmark and description, and returns the record the
        // server appended for this submission.
        Complaints.Complaint stored = register(address, "Garbage piled up for a week.");
        assertEquals(CITIZEN, stored.mobile);
        // 101 is the server's id for the sub-category chosen above, and 121 is its id for "Jeeva
        // Nagar 1st Street", which `register` picks.
        assertEquals("101", stored.typeId);
        assertEquals("121", stored.streetId);
        assertEquals("Opposite the bus stop", stored.landmark);
        assertEquals("Garbage piled up for a week.", stored.details);
        // Nothing was attached on this path, so the stored complaint carries no photo.
        assertTrue(stored.photos.isEmpty());
    }

    /** The photo dialog's gallery choice; the picked photo reaches the server with the complaint. */
    @Test
    public void registerWithGalleryPhoto() throws Exception {
        NavigationDrawerActivity home = home(CITIZEN);
        drawer(home, R.id.nav_view, R.id.nav_complaint_registration);
        click(withText(dialog().getWindow().getDecorView(), "Choose from Gallery"));
        pickUnlisted(home); // a picture the media store has no row for opens nothing
        // The unlisted pick must not lead to the category screen or any other activity.
        assertNull(shadowOf(app()).getNextStartedActivity());
        // Opens the registration dialog again for a second pick that the gallery provider below
        // can answer.
        drawer(home, R.id.nav_view, R.id.nav_complaint_registration);
        click(withText(dialog().getWindow().getDecorView(), "Choose from Gallery"));
        // The for-result record keeps the request code, so `receiveResult` below can route the
        // picked image back to the same handler.
        ShadowActivity.IntentForResult pickIntent = shadowOf(home).getNextStartedActivityForResult();
        // The same start also sits in the application's queue; reading it here drains that queue,
        // so `started()` later returns the category screen and not the chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app()).getNextStartedActivity().getAction());
        assertEquals(Intent.ACTION_CHOOSER, pickIntent.intent.getAction());

        // Writes a real 800×600 PNG to disk, so the app can open the picked image through the file
        // path that the provider reports.
        File photo = File.createTempFile("drain", ".png");
        Bitmap picked = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.rgb(40, 120, 200));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registers `Gallery` under the authority "gallery.test", so the content URI delivered
        // below resolves to its `query`.
        Robolectric.setupContentProvider(Gallery.class, "gallery.test");
        // The provider answers every query with this path in the DATA column. The field is static,
        // so it keeps its value for later tests in the same JVM.
        Gallery.path = photo.getAbsolutePath();
        // Delivers RESULT_OK with the content URI, as a gallery app would after the user picks a
        // picture.
        shadowOf(home).receiveResult(pickIntent.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery.test/images/1")));

        // The accepted pick opens the category screen. "Storm Water Drain" then "Blocked drain"
        // leads on to the address form.
        AddressActivity address = toAddress(started(), "Storm Water Drain", "Blocked drain");
        // Reads what the app saved for upload before `register` sends it, to compare with what the
        // server received.
        String sent = new UserSavedPreference(app()).getCapturedImage();
        Complaints.Complaint stored = register(address, "Drain overflowing, photo attached.");
        assertEquals("401", stored.typeId);
        assertEquals(1, stored.photos.size());
        // The saved copy is trimmed before comparing, so surrounding whitespace in the preference
        // does not fail the match.
        assertEquals(sent.trim(), stored.photos.get(0));
        // The complaint's first comment carries the same photo as the complaint itself.
        assertEquals(stored.photos.get(0), stored.comments.get(0).photo);
    }

    /** My Complaints lists the citizen's complaints; an id typed in the toolbar search filters them. */
    @Test
    public void myComplaintsAndSearch() {
        NavigationDrawerActivity home = home(CITIZEN);
        ListView list = myComplaints(home);
        // Expected ids come from the server's own scoping for this user. `ids` sorts them, as
        // `rowIds` sorts the cards, so on-screen order is not checked.
        List<String> mine = ids(server.complaints.scope(server.users.byMobile(CITIZEN)));
        assertEquals(mine, rowIds(list));
        assertTrue(mine.containsAll(Arrays.asList("100001", "100002", "100003", "100004", "100005")));
        assertFalse(mine.contains("100006"));

        // Opens the toolbar search field that holds the complaint id.
        click(home.findViewById(R.id.search_icon));
        type(home.findViewById(R.id.complaint_id_type), "100003");
        // Waits until the filter has left only the matching card.
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals(Collections.singletonList("100003"), rowIds(list));

        // An id with no complaint must empty the list rather than leave the last match.
        type(home.findViewById(R.id.complaint_id_type), "999999");
        await(() -> list.getAdapter().getCount() == 0);
        assertTrue(rowIds(list).isEmpty());
    }

    /** Complaint registration with a category group that has no sub-category yet: it opens empty and the other groups still lead on. */
    @Test
    public void categoryGroupWithoutSubCategories() {
        // Builds a category group in the server's JSON shape (groupid, groupname, group) whose
        // sub-category array is empty.
        JsonObject empty = new JsonObject();
        empty.addProperty("groupid", "11");
        empty.addProperty("groupname", "Water Supply");
        empty.add("group", new JsonArray());
        // Appended to the server's groups, so the screen is expected to list it last.
        server.complaints.groups.add(empty);
        // The `finally` removes the group again, so tests that run later see the original
        // categories.
        try {
            NavigationDrawerActivity home = home(CITIZEN);
            drawer(home, R.id.nav_view, R.id.nav_complaint_registration);
            click(withText(dialog().getWindow().getDecorView(), "Register without Photo"));
            CategoryActivity category = started();
            ExpandableListView groups = category.findViewById(R.id.expandable_view);
            await(() -> groups.getExpandableListAdapter() != null);
            // The index of the last group, where the appended "Water Supply" group should land.
            int last = groups.getExpandableListAdapter().getGroupCount() - 1;
            assertEquals("Water Supply", ((ComplaintModel) groups.getExpandableListAdapter().getGroup(last)).getComplaintGroupName());
            // Expanding a group with no children must not fail and must still report the group as
            // expanded.
            groups.expandGroup(last);
            assertTrue(groups.isGroupExpanded(last));
            // Another group must still lead on to the address form. "Pot holes" arrives there as
            // sub-category id 201 in the "subgroupId" extra.
            AddressActivity address = toAddress(category, "Roads", "Pot holes");
            assertEquals("201", address.getIntent().getStringExtra("subgroupId"));
        } finally {
            server.complaints.groups.remove(empty);
        }
    }

    /** Tap a complaint → its detail with comments and photos; tap a photo → full screen. */
    @Test
    public void complaintDetailAndPhoto() {
        NavigationDrawerActivity home = home(CITIZEN);
        // Opens the detail by tapping the photo on the card for 100003 in My Complaints.
        ComplaintDescptionList detail = openDetail(home, "100003");
        Complaints.Complaint c = server.complaints.byId("100003");
        // Texts on the detail screen. The list is passed as the failure message so a miss shows
        // what was on screen.
        List<String> shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Blocked drain"));
        assertTrue(shown.contains(c.status));
        ListView comments = detail.findViewById(R.id.complaint_list_view);
        // One comment row per comment the server holds.
        assertEquals(c.comments.size(), comments.getAdapter().getCount());
        // Lays the list out so its rows exist as children before their texts are collected.
        layout(comments);
        for (Complaints.Comment m : c.comments) assertTrue(shown + "", texts(comments).contains(m.message));

        // The row for "Drain cleared." is expected to be the comment at index 2, whose photo is
        // checked below.
        View row = rowWith(comments, "Drain cleared.");
        click(row.findViewById(R.id.list_item_image));
        ImageActivity image = started();
        // The tapped photo reaches the image screen through the preference store, not through the
        // intent.
        assertEquals(c.comments.get(2).photo, new UserSavedPreference(app()).getIntentImage());
        // The image screen must have decoded the photo into its view.
        assertNotNull(((ImageView) image.findViewById(R.id.imageView)).getDrawable());
    }

    /** Update, withdraw and reopen from the detail screen; the comment is required; the server stores each. */
    @Test
    public void updateWithdrawReopen() {
        NavigationDrawerActivity home = home(CITIZEN);
        Complaints.Complaint open = server.complaints.byId("100001");
        // The comment count before the update gives the index where the new comment must appear.
        int before = open.comments.size();
        // Taps Update on the detail of 100001 and returns the form it opens.
        UpdateComplaintActivity update = action(openDetail(home, "100001"), R.id.update_button);
        String camera = "android.permission.CAMERA";
        // Denies the camera and asks for the rationale to be shown, so tapping the image must
        // request the permission again.
        shadowOf(app()).denyPermissions(camera);
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(camera, true);
        click(update.findViewById(R.id.expandable_image));
        // The first permission in the last request must be the camera.
        assertEquals(camera, shadowOf(update).getLastRequestedPermission().requestedPermissions[0]);
        while (shadowOf(app()).getNextStartedActivity() != null) continue; // the system's permission screen
        // Granted afterwards, so the rest of the test runs with the permission held.
        shadowOf(app()).grantPermissions(camera);
        // This button submits the form. With no comment it must only toast and send nothing.
        click(update.findViewById(R.id.withdraw_button));
        assertEquals("Please fill out the data", toast());
        // `confirm` types the comment, submits, accepts the dialog and returns the home the app
        // opens next.
        home = confirm(update, "Bin cleared only half.");
        assertEquals("Complaint Updated Successfully", toast());
        assertEquals(before + 1, open.comments.size());
        assertEquals("Bin cleared only half.", open.comments.get(before).message);
        // An update adds a comment but leaves the status unchanged.
        assertEquals("REGISTERED", open.status);

        Complaints.Complaint forwarded = server.complaints.byId("100002");
        // Withdraws 100002 starting from the home the last action returned to.
        home = confirm(action(openDetail(home, "100002"), R.id.withdraw_button), "Light repaired by a neighbour.");
        assertEquals("Complaint Withdrawn Successfully", toast());
        // The home started after a withdrawal carries "public" in its "user" extra.
        assertEquals("public", home.getIntent().getStringExtra("user"));
        assertEquals("WITHDRAWN", forwarded.status);

        Complaints.Complaint closed = server.complaints.byId("100003");
        // Reopens the closed complaint 100003, which changes the status and appends the comment
        // last.
        confirm(action(openDetail(home, "100003"), R.id.reopen_button), "Water is stagnating again.");
        assertEquals("Complaint Reopened Successfully", toast());
        assertEquals("REOPENED", closed.status);
        assertEquals("Water is stagnating again.", closed.comments.get(closed.comments.size() - 1).message);
    }

    /** Drawer "dashboard": Pending / Closed / Reopened counted by the server; a slice lists its complaints. */
    @Test
    public void dashboardAndStatusList() {
        NavigationDrawerActivity home = home(CITIZEN);
        drawer(home, R.id.nav_view, R.id.nav_dashboard);
        // The dashboard fragment now fills the content frame, and the chart sits in its view.
        PieChart pie = fragmentIn(home, R.id.content_frame).getView().findViewById(R.id.pie_chart);
        // The chart has data once the server's counts have arrived.
        await(() -> pie.getData() != null);
        List<Complaints.Complaint> mine = server.complaints.scope(server.users.byMobile(CITIZEN));
        List<String> labels = new ArrayList<>();
        for (LegendEntry e : pie.getLegend().getEntries()) labels.add(e.label);
        // The legend order fixes which data-set index belongs to which bucket, so index i below
        // pairs `labels.get(i)` with entry i.
        assertEquals(Arrays.asList("Pending", "Closed", "Reopened"), labels);
        // Each slice's value is this citizen's count in that bucket as `withStatus` sorts them. If
        // two complaints pass `isPending` and one of them is REOPENED, Pending shows 1 and
        // Reopened counts the other.
        for (int i = 0; i < 3; i++) {
            assertEquals(labels.get(i), withStatus(mine, labels.get(i)).size(),
                    (int) pie.getData().getDataSet().getEntryForIndex(i).getY());
        }

        // Tapping slice 0, the Pending one, opens the status list for "Pending".
        tapChart(pie, 0);
        PublicStatusScreen pending = started();
        assertEquals("Pending", pending.getIntent().getStringExtra("status"));
        ListView list = pending.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter() != null);
        // The list must hold exactly the Pending complaints, compared as sorted ids.
        assertEquals(ids(withStatus(mine, "Pending")), rowIds(list));
    }

    /** Dashboard, server down: a status list the server refuses hides the spinner and shows the screen. */
    @Test
    public void failedStatusListHidesTheSpinner() {
        NavigationDrawerActivity home = home(CITIZEN);
        drawer(home, R.id.nav_view, R.id.nav_dashboard);
        PieChart pie = fragmentIn(home, R.id.content_frame).getView().findViewById(R.id.pie_chart);
        await(() -> pie.getData() != null);
        // Keeps the real handler so the `finally` can put it back for later tests.
        Service real = service("getComplaintListWithImg");
        // Every list request now gets a 500 with a plain-text body.
        server.register("getComplaintListWithImg", (r, s) -> Reply.text("down").status(500));
        try {
            tapChart(pie, 0);
            PublicStatusScreen pending = started();
            // The refused request surfaces as this toast.
            await(() -> "Server Id Error".equals(toast()));
            // The private progress dialog is read through reflection. It must have been dismissed
            // on the error path.
            assertFalse(((Dialog) ReflectionHelpers.getField(pending, "mProgressDialog")).isShowing());
            // The screen content must be shown even though no list arrived.
            assertEquals(View.VISIBLE, pending.findViewById(R.id.parent_layout).getVisibility());
        } finally {
            server.register("getComplaintListWithImg", real);
        }
    }

    /** Home tab button "Complaint History": four tabs, each listing the citizen's complaints of that status. */
    @Test
    public void historyTabs() {
        NavigationDrawerActivity home = home(CITIZEN);
        // The home's history button shows the tabs fragment in the content frame.
        ComplaintTabList tabs = (ComplaintTabList) history(home);
        ViewPager pager = tabs.getView().findViewById(R.id.viewpager);
        // Waits for the pager to have all four status pages.
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        TabLayout strip = tabs.getView().findViewById(R.id.tabs);
        // The status each tab index is expected to list, in tab order.
        String[] statuses = {"REGISTERED", "REOPENED", "CLOSE", "WITHDRAWN"};
        List<Complaints.Complaint> mine = server.complaints.scope(server.users.byMobile(CITIZEN));
        for (int i = 0; i < 4; i++) {
            // Selects the tab, then lets the pager switch page and the page receive its list.
            strip.getTabAt(i).select();
            settle();
            // Switching tabs must not replace the tabs fragment in the content frame.
            assertSame(tabs, fragmentIn(home, R.id.content_frame));
            // The page for tab i as the adapter returns it. Its view is read next, so it must be
            // the attached page.
            Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            RecyclerView rows = page.getView().findViewById(R.id.recycler_view);
            // Lays the rows out so visible cards exist as children. Only laid-out children are
            // counted.
            layout(rows);
            List<String> shown = new ArrayList<>();
            for (int r = 0; r < rows.getChildCount(); r++) {
                shown.add(((TextView) rows.getChildAt(r).findViewById(R.id.complaint_id_value)).getText().toString());
            }
            List<String> expected = new ArrayList<>();
            for (Complaints.Complaint c : mine) if (c.status.equals(statuses[i])) expected.add(c.id);
            // Both lists are sorted, so the order of the cards is not checked.
            Collections.sort(shown);
            Collections.sort(expected);
            // The status is the failure message, showing which tab differed.
            assertEquals(statuses[i], expected, shown);
        }
    }

    /** History tabs: a list refused with an unlisted status (503) still shows the screen; a reply for a screen turned away is dropped. */
    @Test
    public void historyRefusedOrTurned() {
        // The first login is needed for its intent. A second home is built from that intent
        // through a controller so it can be recreated below.
        NavigationDrawerActivity first = home(CITIZEN);
        ActivityController<NavigationDrawerActivity> c = Robolectric.buildActivity(NavigationDrawerActivity.class, first.getIntent()).setup();
        // Waits for the controller's home to have its pager and for its requests to settle.
        NavigationDrawerActivity home = home(c.get());
        Service real = service("getComplaintListWithImg");
        // Every list request now gets a 503, a status the test treats as one the app does not
        // list.
        server.register("getComplaintListWithImg", (r, s) -> Reply.text("busy").status(503));
        // A latch at zero, so the `countDown` in `finally` does nothing if `hold` never ran.
        CountDownLatch answer = new CountDownLatch(0);
        try {
            Fragment tabs = history(home);
            // Even with the list refused, the tabs fragment must end up showing its content.
            await(() -> tabs.getView().findViewById(R.id.parent_layout).getVisibility() == View.VISIBLE);
            // The private progress dialog of the tabs fragment must also be dismissed.
            assertFalse(((Dialog) ReflectionHelpers.getField(tabs, "progressDialog")).isShowing());

            ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(0).select();
            // From here the list reply is held until the latch is counted down.
            answer = hold("getComplaintListWithImg", real);
            // Opens the history again, so its request is in flight and held.
            history(home);
            // Destroys and rebuilds the activity while the reply is still held.
            c.recreate();
            // Releases the held reply after recreation, so it arrives for the instance that was
            // turned away.
            answer.countDown();
            // `home` is still the instance from before recreation. The wait ends once Ion has no
            // request pending for it, so the late reply has been handled.
            await(() -> Ion.getDefault(home).getPendingRequestCount(home) == 0);
        } finally {
            // Releases the reply again in case an assertion failed before it was released.
            answer.countDown();
            server.register("getComplaintListWithImg", real);
        }
    }

    /** Error paths of update, withdraw and reopen: a refused action shows the server's message and stays; a withdrawn complaint offers none. */
    @Test
    public void refusedActionAndWithdrawnComplaint() {
        // A second user, who is expected to own complaints 100006 and 100007.
        NavigationDrawerActivity home = home("9876543211");
        ComplaintDescptionList rejected = openDetail(home, "100007");
        // Opens the reopen form on the detail of 100007.
        UpdateComplaintActivity reopen = action(rejected, R.id.reopen_button);
        // Changes the status on the server after the form is open, so the server refuses the
        // reopen.
        server.complaints.byId("100007").status = "REOPENED";
        type(reopen.findViewById(R.id.complaint_desc_edit), "Still being built.");
        click(reopen.findViewById(R.id.withdraw_button));
        click(((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The server's own message is shown as the toast.
        await(() -> "Only a closed complaint can be reopened".equals(toast()));
        // A refusal must neither start another screen nor finish the form.
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(reopen.isFinishing());

        // Set before opening the detail, so the detail must hide all three action buttons for a
        // withdrawn complaint.
        server.complaints.byId("100006").status = "WITHDRAWN";
        ComplaintDescptionList withdrawn = openDetail(home, "100006");
        for (int button : new int[] {R.id.update_button, R.id.withdraw_button, R.id.reopen_button}) {
            assertEquals(View.GONE, withdrawn.findViewById(button).getVisibility());
        }
    }

    // ---- helpers

    /** Runs what is due in the next 100 ms of the clock: network callbacks and a few frames (layout). */
    private static void settle() {
        // The main looper is driven by a fake clock. This runs every task due within the next 100
        // ms of that clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The next activity the app starts, started. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T started() {
        // Gets the next started activity, then lets it run its first tasks before it is returned.
        T a = awaitNext();
        settle();
        return a;
    }

    /** Home tab button "Complaint History": the tabs screen, once it has its view. */
    private static Fragment history(NavigationDrawerActivity home) {
        // Waits for the button to exist, then waits until the content frame holds a
        // `ComplaintTabList` whose view is created.
        await(() -> home.findViewById(R.id.complaint_history_button) != null);
        click(home.findViewById(R.id.complaint_history_button));
        await(() -> fragmentIn(home, R.id.content_frame) instanceof ComplaintTabList
                && fragmentIn(home, R.id.content_frame).getView() != null);
        return fragmentIn(home, R.id.content_frame);
    }

    /** Logs in through LoginActivity and OtpActivity with the OTP the server made; waits for the home. */
    private static NavigationDrawerActivity home(String mobile) {
        return home(login(mobile));
    }

    /** The citizen's home the app starts next, once its complaint list has arrived. */
    private static NavigationDrawerActivity home() {
        return home(started());
    }

    /**
     * The shared end of both `home` overloads. It waits for the pager adapter, then lets replies
     * still in flight arrive before tests act.
     */
    private static NavigationDrawerActivity home(NavigationDrawerActivity home) {
        ViewPager pager = home.findViewById(R.id.viewpager);
        await(() -> pager.getAdapter() != null);
        quiet();
        return home;
    }

    /** Drawer "complaint registration", a choice of the photo dialog, then a group's sub-category. */
    private static AddressActivity openAddress(NavigationDrawerActivity home, String choice, String group, String sub) {
        drawer(home, R.id.nav_view, R.id.nav_complaint_registration);
        click(withText(dialog().getWindow().getDecorView(), choice));
        // The photo-dialog choice opens the category screen, and the chosen sub-category leads on
        // to the address form.
        return toAddress(started(), group, sub);
    }

    /**
     * Finds the group by its name, expands it, taps the sub-category row and returns the address
     * form once its area spinner has items.
     */
    private static AddressActivity toAddress(CategoryActivity category, String group, String sub) {
        ExpandableListView groups = category.findViewById(R.id.expandable_view);
        await(() -> groups.getExpandableListAdapter() != null);
        // The linear search has no bound, so the group name must be among the adapter's groups.
        int g = 0;
        while (!group.equals(((ComplaintModel) groups.getExpandableListAdapter().getGroup(g)).getComplaintGroupName())) g++;
        groups.expandGroup(g);
        // Lays out the expanded list so the child rows exist for `rowWith`.
        layout(groups);
        View row = rowWith(groups, sub);
        // `performItemClick` takes the row's flat position and id, which makes the list run its
        // child-click handling as a tap would.
        int position = groups.getPositionForView(row);
        groups.performItemClick(row, position, groups.getItemIdAtPosition(position));
        AddressActivity address = started();
        // The form is ready once the area spinner has an adapter.
        await(() -> ((Spinner) address.findViewById(R.id.area_spinner)).getAdapter() != null);
        return address;
    }

    /** Picks area, location and street, a landmark, then the description; returns what the server stored. */
    private static Complaints.Complaint register(AddressActivity address, String description) {
        // The size before submitting. The new complaint must be appended at exactly this index.
        int before = server.complaints.list.size();
        // Picked in order because each selection loads the next spinner's choices from the server.
        pickWhenQuiet(address.findViewById(R.id.area_spinner), "Kasimedu");
        pickWhenQuiet(address.findViewById(R.id.location_spinner), "Jeeva Nagar");
        pickWhenQuiet(address.findViewById(R.id.street_spinner), "Jeeva Nagar 1st Street");
        type(address.findViewById(R.id.get_landmark), "Opposite the bus stop");
        click(address.findViewById(R.id.post_button));
        ComplaintInformationActivity info = started();
        type(info.findViewById(R.id.complaint_desc_edit), description);
        // While the complaint is on its way (held at the server), the spinner goes and the form shows again.
        Service real = service("RegComplaint");
        // Holds the server's reply to the submission until the latch is counted down.
        CountDownLatch answer = hold("RegComplaint", real);
        try {
            click(info.findViewById(R.id.proceed));
            // While the reply is held, the spinner must go and the form must show again.
            await(() -> info.findViewById(R.id.parent_layout).getVisibility() == View.VISIBLE);
        } finally {
            // Releases the reply and restores the handler even if the wait above fails.
            answer.countDown();
            server.register("RegComplaint", real);
        }
        // Once the reply arrives, the app shows the alert with the new complaint id.
        AlertComplaintId alert = started();
        assertEquals(before + 1, server.complaints.list.size());
        Complaints.Complaint stored = server.complaints.list.get(before);
        // The id shown must be the one the server assigned to the appended record.
        assertEquals("Complaint ID : " + stored.id,
                ((TextView) alert.findViewById(R.id.complaint_id_value)).getText().toString());
        return stored;
    }

    /**
     * Selects the item with that text, the way a person picks it from the spinner's list: once the screen is
     * quiet (a spinner's first, automatic selection of its placeholder also asks the server for the next list).
     */
    private static void pickWhenQuiet(Spinner spinner, String text) {
        // Waits until the item is offered, then lets the request sent for the spinner's
        // placeholder come back first.
        await(() -> indexOf(spinner, text) >= 0);
        quiet();
        // The selection fires the spinner's listener, which requests the next list. The second
        // `quiet` lets that list arrive.
        spinner.setSelection(indexOf(spinner, text));
        quiet();
    }

    /** Lets the replies of requests in flight arrive (about half a second). */
    private static void quiet() {
        // 50 rounds of 100 ms on the fake clock plus 10 ms of real sleep: 5 s of looper time and
        // about half a second of wall time, so replies made on other threads have time to come in.
        for (int i = 0; i < 50; i++) {
            settle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Turns an interrupt into a test failure instead of ignoring it.
                throw new AssertionError(e);
            }
        }
    }

    /** Tab "My Complaints": the list it shows. */
    private static ListView myComplaints(NavigationDrawerActivity home) {
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).select();
        // Tab index 1 is My Complaints. The settle lets the content frame switch to its fragment.
        settle();
        // The cast fails if the content frame holds anything other than the complaint list.
        ComplaintList page = (ComplaintList) fragmentIn(home, R.id.content_frame);
        return page.getView().findViewById(R.id.list_viewcom);
    }

    /** Taps the photo of a complaint's card on My Complaints: its detail, loaded. */
    private static ComplaintDescptionList openDetail(NavigationDrawerActivity home, String id) {
        ListView list = myComplaints(home);
        // Lays out the list so the card with that id exists as a child for `rowWith`.
        layout(list);
        click(rowWith(list, id).findViewById(R.id.complaint_photo));
        ComplaintDescptionList detail = started();
        // The detail counts as loaded once it shows the requested id.
        await(() -> id.equals(((TextView) detail.findViewById(R.id.complaint_id_value)).getText().toString()));
        return detail;
    }

    /**
     * Taps one of the detail screen's action buttons and returns the form that it opens.
     */
    private static UpdateComplaintActivity action(ComplaintDescptionList detail, int button) {
        click(detail.findViewById(button));
        return started();
    }

    /** Types the comment, taps the action button and confirms; the home the app returns to. */
    private static NavigationDrawerActivity confirm(UpdateComplaintActivity update, String comment) {
        type(update.findViewById(R.id.complaint_desc_edit), comment);
        // The same button submits an update, a withdrawal or a reopen. The dialog's positive
        // button confirms it.
        click(update.findViewById(R.id.withdraw_button));
        click(((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The app then starts a home, which is returned once its complaint list has arrived.
        return home();
    }

    /**
     * Sorts complaints into the dashboard buckets. "Pending" means `isPending` and not REOPENED,
     * "Closed" means `isClosed`, and any other label means REOPENED. For example, a REOPENED
     * complaint that passes `isPending` lands only under "Reopened".
     */
    private static List<Complaints.Complaint> withStatus(List<Complaints.Complaint> cs, String label) {
        List<Complaints.Complaint> out = new ArrayList<>();
        for (Complaints.Complaint c : cs) {
            boolean reopened = c.status.equals("REOPENED");
            if (label.equals("Pending") ? Complaints.isPending(c) && !reopened
                    : label.equals("Closed") ? Complaints.isClosed(c) : reopened) {
                out.add(c);
            }
        }
        return out;
    }

    /**
     * The complaint ids, sorted so they compare with `rowIds` whatever order the list uses.
     */
    private static List<String> ids(List<Complaints.Complaint> cs) {
        List<String> out = new ArrayList<>();
        for (Complaints.Complaint c : cs) out.add(c.id);
        Collections.sort(out);
        return out;
    }

    /** The complaint numbers the list's cards show, sorted. */
    private static List<String> rowIds(ListView list) {
        // Lays the list out first. Only cards attached as children are read.
        layout(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.complaint_id_value)).getText().toString());
        }
        Collections.sort(out);
        return out;
    }

    /** The gallery's media store: one picture, its file path under the DATA column; no row when path is null. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so the test sets it without a provider instance. While it is null, every query
         * returns an empty cursor.
         */
        static String path;

        @Override
        public boolean onCreate() {
            // Reports successful creation, and nothing needs setting up.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A single DATA column. The URI, projection and selection are ignored, so every query
            // returns the same one row.
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
            if (path != null) c.addRow(new Object[] {path});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports PNG, matching the file the gallery test writes.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns no URI, and delete and update report zero
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
