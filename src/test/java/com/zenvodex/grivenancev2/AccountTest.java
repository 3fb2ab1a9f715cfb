/*
 * Robolectric tests that drive the account and home screens end to end against the test server
 * held in the inherited field server. Each test starts a screen, types and clicks through it, and
 * waits for toasts, dialogs or the next started activity. It then checks both what the UI shows
 * and the records the server kept. Several tests swap one endpoint for a failing reply and put the
 * saved service back in a finally block, so later tests meet the normal endpoint even after a
 * failed assertion. Private helpers at the end read tab titles, drawer menu items and texts on
 * screen.
 */
package com.zenvodex.grivenancev2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import com.google.gson.JsonObject;
import com.koushikdutta.ion.Ion;
import com.zenvodex.grivenancev2.Database.DatabaseHandler;
import com.zenvodex.grivenancev2.Helper.UserSavedPreference;
import com.zenvodex.grivenancev2.UiScreens.FeedbackFragment;
import com.zenvodex.grivenancev2.UiScreens.FloodDashboard;
import com.zenvodex.grivenancev2.UiScreens.HomeFragment;
import com.zenvodex.grivenancev2.UiScreens.LoginActivity;
import com.zenvodex.grivenancev2.UiScreens.NavigationDrawerActivity;
import com.zenvodex.grivenancev2.UiScreens.NavigationFloodActivity;
import com.zenvodex.grivenancev2.UiScreens.NotificationFragment;
import com.zenvodex.grivenancev2.UiScreens.OfficialZoneDashboard;
import com.zenvodex.grivenancev2.UiScreens.OtpActivity;
import com.zenvodex.grivenancev2.UiScreens.PrivacyPolicy;
import com.zenvodex.grivenancev2.UiScreens.ProfileUpdateFragment;
import com.zenvodex.grivenancev2.UiScreens.RegistrationConfirmationScreen;
import com.zenvodex.grivenancev2.UiScreens.SelectUserTypeScreen;
import com.zenvodex.grivenancev2.UiScreens.UserRegistrationActivity;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import stubserver.Reply;
import stubserver.Service;

/** Account and homes: login with OTP, registration, profile, news, privacy, feedback, logout, rating, role homes. */
public class AccountTest extends AppTest {

    /**
     * The server's seed data must hold a registered user with this number, because the login test
     * reads that user's token back from server.users.
     */
    private static final String CITIZEN = "9876543210";


    /**
     * Walks the login failures in order before the success: an empty number, an unregistered
     * number, a wrong OTP and an empty OTP.
     */
    @Test
    public void citizenLogsInWithOtp() {
        LoginActivity login = start();
        click(login.findViewById(R.id.login_button));
        shows(login, "Mobile No should not be empty");

        type(login.findViewById(R.id.mobile_edit), "9000000001");
        click(login.findViewById(R.id.login_button));
        await(() -> "Not a Registered Number, Kindly Register to Proceed".equals(toast()));
        // After the unregistered-number toast the form is shown again, so the user can correct the
        // number.
        assertEquals(View.VISIBLE, login.findViewById(R.id.parent_layout).getVisibility());

        type(login.findViewById(R.id.mobile_edit), CITIZEN);
        click(login.findViewById(R.id.login_button));
        OtpActivity otp = awaitNext();
        assertEquals("Enter the OTP we have sent to  " + CITIZEN, text(otp, R.id.otp_title));
        // The wrong code is derived so that it never equals the real one: if the server issued
        // "1234" the test sends "4321", otherwise it sends "1234".
        String code = server.lastOtp(CITIZEN);
        enterOtp(otp, code.equals("1234") ? "4321" : "1234");
        await(() -> "Invalid OTP".equals(toast()));
        // Emptying only the fourth OTP box is enough for the submit check to report a missing OTP.
        EditText last = otp.findViewById(R.id.otp_text4);
        last.requestFocus();
        type(last, "");
        click(otp.findViewById(R.id.submit_button));
        shows(otp, "OTP should not be empty");

        enterOtp(otp, code);
        NavigationDrawerActivity home = homeAfter();
        // The intent extra is the lower-case "public", while the stored preference checked below
        // is "Public"; both spellings are asserted.
        assertEquals("public", home.getIntent().getStringExtra("user"));
        assertEquals(Arrays.asList("Home", "My Complaints", "Profile", "News"), tabTitles(home));
        assertTrue(fragmentIn(home, R.id.content_frame) instanceof HomeFragment);
        List<String> shown = texts(home.findViewById(R.id.content_frame));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Property Tax", "Birth Certificate", "Nearby Places")));
        UserSavedPreference prefs = new UserSavedPreference(app());
        assertEquals("Public", prefs.getUserType());
        // The token saved on the device has to match the token the server keeps for this user.
        assertEquals(server.users.byMobile(CITIZEN).get("Token").getAsString(), prefs.getToken());
        assertEquals("Priya Sharma", prefs.getUserName());
    }

    @Test
    public void resendOtpMakesANewOneThatLogsIn() {
        // The device id is set before login so the test can check that the resend request carried
        // it into the server's user record.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c81a9d04e7b3c");
        LoginActivity login = start();
        type(login.findViewById(R.id.mobile_edit), CITIZEN);
        click(login.findViewById(R.id.login_button));
        OtpActivity otp = awaitNext();
        String first = server.lastOtp(CITIZEN);

        click(otp.findViewById(R.id.resend_link));
        // The resend counts as finished only once the server holds a different code and the form
        // is visible again.
        await(() -> !first.equals(server.lastOtp(CITIZEN))
                && otp.findViewById(R.id.parent_layout).getVisibility() == View.VISIBLE);
        assertEquals("5f2c81a9d04e7b3c", server.users.byMobile(CITIZEN).get("DeviceId").getAsString());
        // After a resend the first code is rejected, and only the latest code logs in.
        enterOtp(otp, first);
        await(() -> "Invalid OTP".equals(toast()));
        enterOtp(otp, server.lastOtp(CITIZEN));
        assertEquals("public", homeAfter().getIntent().getStringExtra("user"));
    }

    @Test
    public void failedOtpCheckGivesTheFormBack() {
        LoginActivity login = start();
        type(login.findViewById(R.id.mobile_edit), CITIZEN);
        click(login.findViewById(R.id.login_button));
        OtpActivity otp = awaitNext();
        // The real service is saved first so that the finally block can restore it.
        Service real = service("getOTPValidationNew");
        server.register("getOTPValidationNew", (r, s) -> Reply.text("Bad Gateway").status(502));
        try {
            enterOtp(otp, server.lastOtp(CITIZEN));
            // The private progress dialog is read by reflection so the wait covers both the
            // spinner closing and the form coming back.
            Dialog spinner = ReflectionHelpers.getField(otp, "progressDialog");
            await(() -> otp.findViewById(R.id.parent_layout).getVisibility() == View.VISIBLE && !spinner.isShowing());
        } finally {
            server.register("getOTPValidationNew", real);
        }
        // With the endpoint restored, the code still in the boxes is submitted again and succeeds,
        // so a failed check leaves the entered code usable.
        click(otp.findViewById(R.id.submit_button));
        assertEquals("public", homeAfter().getIntent().getStringExtra("user"));
    }

    /**
     * A 500 from the complaint list gives the "Server Id Error" toast, yet the four tabs and
     * HomeFragment still appear.
     */
    @Test
    public void failedComplaintListStillGivesTheHomeTabs() {
        Service real = service("getComplaintListWithImg");
        server.register("getComplaintListWithImg", (r, s) -> Reply.text("down").status(500));
        try {
            NavigationDrawerActivity home = homeWithTabs(CITIZEN);
            assertTrue(ShadowToast.showedToast("Server Id Error"));
            assertEquals(Arrays.asList("Home", "My Complaints", "Profile", "News"), tabTitles(home));
            assertTrue(fragmentIn(home, R.id.content_frame) instanceof HomeFragment);
        } finally {
            server.register("getComplaintListWithImg", real);
        }
    }

    @Test
    public void citizenRegistersThenLogsIn() {
        String mobile = "9123456780";
        LoginActivity login = start();
        click(login.findViewById(R.id.login_register));
        SelectUserTypeScreen select = awaitNext();
        click(select.findViewById(R.id.choose_button));
        // Choosing before picking a user type is refused with a toast, and the screen stays.
        assertEquals("Please Choose the Usertype", toast());
        click(select.findViewById(R.id.citizen_image));
        String gps = "android.permission.ACCESS_COARSE_LOCATION", read = "android.permission.READ_EXTERNAL_STORAGE";
        // Both permissions are denied before the form opens, so the form asks for coarse location
        // as it starts.
        shadowOf(app()).denyPermissions(gps, read);
        click(select.findViewById(R.id.choose_button));
        UserRegistrationActivity form = awaitNext();
        assertEquals(gps, shadowOf(form).getLastRequestedPermission().requestedPermissions[0]);
        // The grant is delivered the way the system does it, through Activity's hidden
        // dispatchRequestPermissionsResult with request code 1 and the platform's result extras.
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{gps})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED});
        ReflectionHelpers.callInstanceMethod(Activity.class, form, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, 1), ClassParameter.from(Intent.class, answer)); // the user allows it
        assertEquals(View.VISIBLE, form.findViewById(R.id.parent_layout).getVisibility()); // a grant sends nothing
        click(form.findViewById(R.id.profile_pic));
        // Item 1 of the picture dialog leads to a gallery pick; with storage still denied it
        // requests read permission and shows no denial toast yet.
        shadowOf((android.app.AlertDialog) dialog()).clickOnItem(1);
        assertEquals(read, shadowOf(form).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(ShadowToast.showedToast("Media permission denied"));
        while (shadowOf(app()).getNextStartedActivity() != null) continue; // the system's permission screens
        // Once both permissions are granted, the same menu item goes on to the pick.
        shadowOf(app()).grantPermissions(gps, read);
        click(form.findViewById(R.id.profile_pic));
        shadowOf((android.app.AlertDialog) dialog()).clickOnItem(1);
        pickUnlisted(form); // a picture the media store has no row for is passed over

        click(form.findViewById(R.id.register_button));
        shows(form, "Username should not be empty");
        type(form.findViewById(R.id.name_edit), "Kavitha Raman");
        click(form.findViewById(R.id.register_button));
        shows(form, "Mobile should not be empty");
        type(form.findViewById(R.id.mobile_edit), "98765");
        click(form.findViewById(R.id.register_button));
        // A five-digit number passes the empty check but fails the format check.
        shows(form, "Enter your valid Mobile No");
        // The message is dismissed and the test waits for it to go, so the next shows() cannot
        // match the earlier message still on screen.
        click(withText(form.getWindow().getDecorView(), "Ok"));
        await(() -> withText(form.getWindow().getDecorView(), "Enter your valid Mobile No") == null);
        type(form.findViewById(R.id.mobile_edit), "5876543210");
        click(form.findViewById(R.id.register_button));
        // A ten-digit number starting with 5 is still rejected, while the number used below is
        // accepted.
        shows(form, "Enter your valid Mobile No");

        type(form.findViewById(R.id.mobile_edit), mobile);
        type(form.findViewById(R.id.email_edit), "kavitha@example.com");
        type(form.findViewById(R.id.door_edit), "21");
        type(form.findViewById(R.id.street_edit), "Anna Salai");
        type(form.findViewById(R.id.area_edit), "Teynampet");
        type(form.findViewById(R.id.pin_code_edit), "600018");
        click(form.findViewById(R.id.register_button));
        OtpActivity otp = awaitNext();
        assertEquals("Enter the OTP we have sent to  " + mobile, text(otp, R.id.otp_title));
        enterOtp(otp, server.lastOtp(mobile));
        NavigationDrawerActivity home = homeAfter();
        assertEquals("public", home.getIntent().getStringExtra("user"));
        JsonObject stored = server.users.byMobile(mobile);
        assertEquals("Kavitha Raman", stored.get("Name").getAsString());
        assertEquals("Public", stored.get("UserType").getAsString());
        // The server stores the address under upper-case keys such as STREET and PINCODE, unlike
        // Name and UserType.
        assertEquals("Anna Salai", stored.get("STREET").getAsString());
        assertEquals("600018", stored.get("PINCODE").getAsString());
        await(() -> ShadowToast.showedToast("Log recorded for " + mobile));
        // The newest entry of the server's appLog list belongs to the mobile number that just
        // logged in.
        List<JsonObject> log = server.state("appLog", ArrayList::new);
        assertEquals(mobile, log.get(log.size() - 1).get("userid").getAsString());

        // The finished registration form is still alive, and submitting it again is refused
        // because the number is now registered.
        click(form.findViewById(R.id.register_button));
        await(() -> ShadowToast.showedToast("Mobile Number is Already Registered"));
    }

    @Test
    public void staffRegisterWithEmployeeLookupThenLogIn() {
        // Two staff sign-ups are chained; each one returns the login screen that the next one
        // starts from.
        LoginActivity login = registerStaff(start(), R.id.official_image, "EMP5001", "P. Suresh", "Building",
                "Assistant Engineer", "CID5001", "9840088888");
        login = registerStaff(login, R.id.management_image, "EMP5002", "G. Revathi", "Revenue",
                "Assistant Revenue Officer", "DC5002", "9840099999");
        JsonObject official = server.users.byMobile("9840088888");
        assertEquals("Official", official.get("UserType").getAsString());
        assertEquals("EMP5001", official.get("EmployeeID").getAsString());
        // The ERP code typed in the form is kept in the server's ERPID field.
        assertEquals("CID5001", official.get("ERPID").getAsString());
        assertEquals("P. Suresh", official.get("Name").getAsString());
        JsonObject management = server.users.byMobile("9840099999");
        assertEquals("Management", management.get("UserType").getAsString());
        assertEquals("Revenue", management.get("Department").getAsString());

        type(login.findViewById(R.id.mobile_edit), "9840088888");
        click(login.findViewById(R.id.login_button));
        OtpActivity otp = awaitNext();
        enterOtp(otp, server.lastOtp("9840088888"));
        NavigationDrawerActivity home = homeAfter();
        assertEquals("official", home.getIntent().getStringExtra("user"));
        // An official's home shows the mark-attendance drawer entry.
        assertTrue(menu(home).findItem(R.id.nav_mark_attendance).isVisible());
    }

    @Test
    public void roleHomesShowTheirTabsAndMenus() {
        // Each seeded number below logs in to a different home, and the tabs and drawer entries of
        // each are checked.
        List<String> four = Arrays.asList("Home", "My Complaints", "Profile", "News");

        NavigationDrawerActivity home = homeWithTabs("9840011111");
        assertEquals("official", home.getIntent().getStringExtra("user"));
        assertEquals(four, tabTitles(home));
        assertTrue(fragmentIn(home, R.id.content_frame) instanceof OfficialZoneDashboard);
        assertVisible(home, true, R.id.nav_mark_attendance, R.id.nav_view_attendance, R.id.nav_pendancy,
                R.id.nav_search_complaint);
        assertVisible(home, false, R.id.nav_plastic);
        // The colours are stored in the local database from color.json, so its row count must
        // equal the asset's ColorList length.
        assertEquals(colours(), new DatabaseHandler(app()).getColorList().size());

        home = homeWithTabs("9840022222");
        assertEquals(four, tabTitles(home));
        assertVisible(home, true, R.id.nav_plastic);
        assertVisible(home, false, R.id.nav_mark_attendance, R.id.nav_view_attendance);

        home = homeWithTabs("9840033333");
        assertEquals("management", home.getIntent().getStringExtra("user"));
        NavigationDrawerActivity rdc = home;
        // The management home's menus are checked only after its private complaintDataList has
        // arrived.
        await(() -> ReflectionHelpers.getField(rdc, "complaintDataList") != null); // its complaint list arrived
        assertEquals(four, tabTitles(home));
        assertVisible(home, true, R.id.revenue_dashboard, R.id.nav_overall_pendancy);
        assertVisible(home, false, R.id.nav_plastic, R.id.nav_mark_attendance, R.id.nav_view_attendance);

        home = homeWithTabs("9840044444");
        // This user gets three tabs without My Complaints; the icons are compared by the resource
        // each drawable was created from.
        assertEquals(Arrays.asList("Home", "Profile", "News"), tabTitles(home));
        TabLayout tabs = home.findViewById(R.id.tabs);
        int[] icons = {R.drawable.home, R.drawable.profile, R.drawable.notification};
        for (int i = 0; i < 3; i++) {
            assertEquals(icons[i], shadowOf(tabs.getTabAt(i).getIcon()).getCreatedFromResId());
        }
        assertVisible(home, true, R.id.revenue_dashboard);

        // This number opens the flood drawer activity instead of NavigationDrawerActivity.
        NavigationFloodActivity flood = login("9840055555");
        assertTrue(flood.getSupportFragmentManager().findFragmentById(R.id.content_frame_flood) instanceof FloodDashboard);
        Menu floodMenu = ((NavigationView) flood.findViewById(R.id.nav_view_flood)).getMenu();
        assertNotNull(floodMenu.findItem(R.id.nav_flood_monitoring));
        assertNotNull(floodMenu.findItem(R.id.nav_log_out_flood));

        // A flood officer coming back from a complaint screen reaches the drawer with the stored type.
        Intent back = new Intent(app(), NavigationDrawerActivity.class)
                .putExtra("user", new UserSavedPreference(app()).getUserType());
        // The drawer is built directly with the stored user type, and the test waits until its
        // four tabs exist.
        NavigationDrawerActivity floodHome = Robolectric.buildActivity(NavigationDrawerActivity.class, back).setup().get();
        await(() -> ((TabLayout) floodHome.findViewById(R.id.tabs)).getTabCount() == 4);
        assertEquals(four, tabTitles(floodHome));
    }

    @Test
    public void profileTabShowsAndUpdatesTheStoredUser() {
        String mobile = "9876543211";
        NavigationDrawerActivity home = homeWithTabs(mobile);
        // Tab 2 is the profile form, filled from the server's record for this mobile.
        View form = openTab(home, 2, ProfileUpdateFragment.class).getView();
        assertEquals("Arun Kumar", text(form, R.id.name_edit));
        assertEquals(mobile, text(form, R.id.mobile_edit));
        assertEquals("arun@example.com", text(form, R.id.email_edit));
        assertEquals("Kasimedu Main Road", text(form, R.id.street_edit));

        type(form.findViewById(R.id.name_edit), "Arun K");
        type(form.findViewById(R.id.email_edit), "arun.k@example.com");
        type(form.findViewById(R.id.door_edit), "9A");
        click(form.findViewById(R.id.update_button));
        await(() -> "Profile Updated Successfully".equals(toast()));
        JsonObject stored = server.users.byMobile(mobile);
        assertEquals("Arun K", stored.get("Name").getAsString());
        assertEquals("arun.k@example.com", stored.get("Email").getAsString());
        assertEquals("9A", stored.get("DOORNO").getAsString());
        // A successful update sends the tabs back to the first one.
        assertEquals(0, ((TabLayout) home.findViewById(R.id.tabs)).getSelectedTabPosition());

        // A fresh home reads the updated record back from the server.
        NavigationDrawerActivity again = homeWithTabs(mobile);
        form = openTab(again, 2, ProfileUpdateFragment.class).getView();
        // A gallery pick that the media store has no row for is passed over; the form stays.
        click(form.findViewById(R.id.profile_pic));
        shadowOf((android.app.AlertDialog) dialog()).clickOnItem(1);
        pickUnlisted(again);
        // The gallery pick left every edited field as it was.
        assertEquals("Arun K", text(form, R.id.name_edit));
        assertEquals("arun.k@example.com", text(form, R.id.email_edit));
        assertEquals("9A", text(form, R.id.door_edit));
    }

    @Test
    public void newsTabListsTheServersNews() {
        NavigationDrawerActivity home = homeWithTabs(CITIZEN);
        // Tab 3 lists the news; the expected count comes from the server's seed data.
        NotificationFragment news = openTab(home, 3, NotificationFragment.class);
        RecyclerView list = news.getView().findViewById(R.id.list_view);
        int items = server.seed.getAsJsonArray("news").size();
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == items);
        // A RecyclerView makes child views only during layout, so a tall measure and layout binds
        // every row before texts reads them.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> shown = texts(list);
        assertEquals(shown.toString(), items, shown.size());
        assertEquals("Property tax: pay the first half-year tax before 30 September to get a 5% rebate.", shown.get(0));
        assertTrue(shown.get(1).startsWith("Monsoon preparedness"));
    }

    /** News refused with an unlisted status (503) still shows the screen; a reply for a screen turned away is dropped. */
    @Test
    public void newsRefusedOrTurned() {
        // The test builds its own controller from a logged-in intent so it can recreate the
        // activity later.
        ActivityController<NavigationDrawerActivity> c = Robolectric.buildActivity(NavigationDrawerActivity.class,
                homeWithTabs(CITIZEN).getIntent()).setup();
        NavigationDrawerActivity home = c.get();
        await(() -> ((TabLayout) home.findViewById(R.id.tabs)).getTabCount() == 4);
        Service real = service("/Pgr/Newsfeed.jsp");
        server.register("/Pgr/Newsfeed.jsp", (r, s) -> Reply.text("busy").status(503));
        // The latch starts at zero, so the countDown in finally does nothing if hold never
        // replaced it.
        CountDownLatch answer = new CountDownLatch(0);
        try {
            NotificationFragment news = openTab(home, 3, NotificationFragment.class);
            await(() -> news.getView().findViewById(R.id.parent_layout).getVisibility() == View.VISIBLE);
            // The 503 reply hides the progress dialog and leaves the screen visible.
            assertFalse(((Dialog) ReflectionHelpers.getField(news, "progressDialog")).isShowing());

            openTab(home, 0, HomeFragment.class);
            // hold returns a latch for a reply; it is released only after the activity has been
            // recreated, so the answer arrives for a screen that is no longer shown.
            answer = hold("/Pgr/Newsfeed.jsp", (r, s) -> Reply.text("down").status(500));
            openTab(home, 3, NotificationFragment.class);
            c.recreate();
            answer.countDown();
            // The test passes once Ion holds no pending request for the old activity.
            await(() -> Ion.getDefault(home).getPendingRequestCount(home) == 0);
        } finally {
            answer.countDown();
            server.register("/Pgr/Newsfeed.jsp", real);
        }
    }

    /** The login screen hears a push notification once after a pause and a resume, and not while paused. */
    @Test
    public void loginHearsPushNotificationsOnlyWhileShown() {
        // getInstance below then builds a new manager for this test's application.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null); // none left by earlier tests
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        // The pause and resume check that the receiver is registered again on resume, not only
        // when the screen is first created.
        login.pause().resume();
        int before = ShadowToast.shownToastCount();
        Intent push = new Intent("pushNotification").putExtra("message", "Water supply restored");
        LocalBroadcastManager.getInstance(app()).sendBroadcast(push);
        // LocalBroadcastManager delivers on the main thread's handler, so the looper is idled
        // before the toasts are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, ShadowToast.shownToastCount());
        login.pause();
        LocalBroadcastManager.getInstance(app()).sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        // While paused, the same broadcast adds no toast.
        assertEquals(before + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void privacyPolicyOpensFromTheDrawer() throws Exception {
        NavigationDrawerActivity home = homeWithTabs(CITIZEN);
        drawer(home, R.id.nav_view, R.id.nav_privacy_policy);
        PrivacyPolicy policy = awaitNext();
        WebView web = policy.findViewById(R.id.web_view);
        String page;
        // The policy page is the index.html asset, which is loaded into the WebView as HTML data
        // and not by URL.
        try (InputStream in = app().getAssets().open("index.html")) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertEquals(page, shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertEquals("text/html", shadowOf(web).getLastLoadDataWithBaseURL().mimeType);
    }

    @Test
    public void feedbackFromTheDrawerIsSent() {
        String mobile = "9840022222";
        NavigationDrawerActivity home = homeWithTabs(mobile);
        drawer(home, R.id.nav_view, R.id.nav_feed_back);
        View form = ((FeedbackFragment) fragmentIn(home, R.id.content_frame)).getView();
        type(form.findViewById(R.id.feedback_edit), "Please add a night shift for garbage collection.");
        click(form.findViewById(R.id.submit_button));
        await(() -> "Thank you for your feedback".equals(toast()));
        // The newest entry of the server's appFeedback list holds the sender's mobile and the
        // text; afterwards the field is cleared.
        List<JsonObject> stored = server.state("appFeedback", ArrayList::new);
        JsonObject last = stored.get(stored.size() - 1);
        assertEquals(mobile, last.get("userid").getAsString());
        assertEquals("Please add a night shift for garbage collection.", last.get("feedback").getAsString());
        assertEquals("", text(form, R.id.feedback_edit));
    }

    @Test
    public void logOutAndBackAskFirst() {
        NavigationDrawerActivity home = homeWithTabs("9840011111");
        // Back from the home asks before exiting, and the negative button keeps the activity
        // running.
        home.onBackPressed();
        AlertDialog exit = (AlertDialog) dialog();
        assertTrue(exit.isShowing());
        assertEquals("Do you want to exit the app?", text(exit, android.R.id.message));
        click(exit.getButton(DialogInterface.BUTTON_NEGATIVE));
        await(() -> !exit.isShowing());
        assertFalse(home.isFinishing());

        drawer(home, R.id.nav_view, R.id.nav_log_out);
        AlertDialog confirm = (AlertDialog) dialog();
        assertEquals("Are you sure want to log out?", text(confirm, android.R.id.message));
        // Confirming the log out clears the stored type, token and ERP id to empty strings and
        // opens the login screen.
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        UserSavedPreference prefs = new UserSavedPreference(app());
        await(() -> !confirm.isShowing());
        assertEquals("", prefs.getUserType());
        assertEquals("", prefs.getToken());
        assertEquals("", prefs.getErpId());
        assertTrue(awaitNext() instanceof LoginActivity);
    }

    @Test
    public void rateTheAppOpensTheStorePage() {
        NavigationDrawerActivity home = homeWithTabs("9840044444");
        // Rate the app starts an ACTION_VIEW intent for this app's store page.
        drawer(home, R.id.nav_view, R.id.nav_rate_app);
        Intent store = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.zenvodex.grivenancev2", store.getDataString());
    }

    // ---- helpers

    /** Official and management sign-up from the login screen; returns the login screen the confirmation leads to. */
    private static LoginActivity registerStaff(LoginActivity login, int role, String emp, String name, String department,
            String designation, String erp, String mobile) {
        click(login.findViewById(R.id.login_register));
        SelectUserTypeScreen select = awaitNext();
        click(select.findViewById(role));
        click(select.findViewById(R.id.choose_button));
        UserRegistrationActivity form = awaitNext();
        type(form.findViewById(R.id.emp_edit), emp);
        // Typing the employee id fills the name, department and designation from the lookup and
        // locks the name field.
        await(() -> name.equals(text(form, R.id.name_edit)));
        assertEquals(department, text(form, R.id.department_edit));
        assertEquals(designation, text(form, R.id.designation_edit));
        assertFalse(form.findViewById(R.id.name_edit).isEnabled());
        type(form.findViewById(R.id.erp_edit), erp);
        // The first digit is swapped for 5, e.g. "9840088888" becomes "5840088888", which the
        // staff form rejects with its own message.
        type(form.findViewById(R.id.mobile_edit), "5" + mobile.substring(1));
        click(form.findViewById(R.id.register_button));
        shows(form, "Enter Valid Mobile Number");
        type(form.findViewById(R.id.mobile_edit), mobile);
        type(form.findViewById(R.id.email_edit), emp.toLowerCase() + "@city.example");
        click(form.findViewById(R.id.register_button));
        RegistrationConfirmationScreen done = awaitNext();
        click(done.findViewById(R.id.okay));
        return awaitNext();
    }

    /**
     * Selecting a tab swaps the fragment in content_frame; the unchecked cast rests on the
     * isInstance assertion made just before it.
     */
    @SuppressWarnings("unchecked")
    private static <T> T openTab(NavigationDrawerActivity home, int position, Class<T> cls) {
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(position).select();
        Object shown = fragmentIn(home, R.id.content_frame);
        assertTrue(String.valueOf(shown), cls.isInstance(shown));
        return (T) shown;
    }

    private static Menu menu(Activity home) {
        return ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
    }

    private static void assertVisible(Activity home, boolean visible, int... items) {
        for (int item : items) {
            // The resource entry name is the assertion message, so a failure names the menu item.
            assertEquals(home.getResources().getResourceEntryName(item), visible, menu(home).findItem(item).isVisible());
        }
    }

    private static List<String> tabTitles(Activity home) {
        TabLayout tabs = home.findViewById(R.id.tabs);
        List<String> out = new ArrayList<>();
        // String.valueOf turns a tab without text into "null" rather than throwing.
        for (int i = 0; i < tabs.getTabCount(); i++) out.add(String.valueOf(tabs.getTabAt(i).getText()));
        return out;
    }

    private static int colours() {
        try (InputStream in = app().getAssets().open("color.json")) {
            return new org.json.JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getJSONArray("ColorList").length();
        } catch (Exception e) {
            // Any read or parse error becomes an AssertionError, so the test that uses the count
            // fails.
            throw new AssertionError(e);
        }
    }

    /** Waits for a text (e.g. a Snackbar's) to appear on the screen. */
    private static void shows(Activity a, String text) {
        try {
            await(() -> withText(a.getWindow().getDecorView(), text) != null);
        } catch (AssertionError e) {
            // The rethrown error lists every text on screen, to show what was there instead.
            throw new AssertionError(text + " not in " + texts(a.getWindow().getDecorView()));
        }
    }

    /**
     * A dialog draws in its own window, so its texts are read from that window's decor view and
     * not from the activity's.
     */
    private static String text(Dialog d, int id) {
        return text(d.getWindow().getDecorView(), id);
    }
}
