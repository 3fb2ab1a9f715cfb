/*
 * Robolectric tests of the launch path through the splash screen. They check where it routes: to
 * login when no user type is stored, or to a home screen chosen by the stored type. They also
 * check that no screen starts when no network is active, and when an update dialog appears, which
 * depends on the server seed's appVersion and the installed versionName. start(), dialog(),
 * idleUntil, texts, withText and server all come from the AppTest base.
 */
package com.zenvodex.grivenancev2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;
import com.zenvodex.grivenancev2.Helper.UserSavedPreference;
import com.zenvodex.grivenancev2.UiScreens.LoginActivity;
import com.zenvodex.grivenancev2.UiScreens.NavigationDrawerActivity;
import com.zenvodex.grivenancev2.UiScreens.NavigationFloodActivity;
import com.zenvodex.grivenancev2.UiScreens.SplashScreen;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The app's start; {@link #launch()} is also the README's start command. */
public class StartTest extends AppTest {

    /** Starts the launcher, waits out the splash and prints where it lands and what it shows. */
    @Test
    public void launch() {
        // start() hands back the activity the launch settles on after the splash; with no user
        // type stored it must be the login screen, holding the mobile field and login button.
        Activity landed = start();
        System.out.println("Landed on: " + landed.getClass().getSimpleName());
        System.out.println("Shows: " + texts(landed.getWindow().getDecorView()));
        assertTrue(landed instanceof LoginActivity);
        assertNotNull(landed.findViewById(R.id.mobile_edit));
        assertNotNull(landed.findViewById(R.id.login_button));
    }

    /**
     * One application is shared by every loop pass, so each pass overwrites the stored type and
     * builds a fresh splash; getNextStartedActivity removes the intent it returns, so each pass
     * sees only its own splash's launch.
     */
    @Test
    public void storedUserTypeRoutesToItsHome() {
        String[][] routes = {{"Public", "public"}, {"Official", "official"}, {"Management", "management"},
                {"Flood", "flood"}};
        for (String[] route : routes) {
            new UserSavedPreference(app()).setUserType(route[0]);
            Robolectric.buildActivity(SplashScreen.class).setup();
            Intent[] started = new Intent[1];
            // The one-element array lets the lambda hand out the intent it found, since a lambda
            // may only capture effectively final locals.
            idleUntil(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
            // Only "Flood" routes to the flood home; for example {"Official", "official"} expects
            // NavigationDrawerActivity with the extra user=official.
            Class<?> home = route[0].equals("Flood") ? NavigationFloodActivity.class : NavigationDrawerActivity.class;
            assertEquals(home.getName(), started[0].getComponent().getClassName());
            assertEquals(route[1], started[0].getStringExtra("user"));
        }
    }

    @Test
    public void noNetworkShowsSnackbarWithSettings() {
        // With no active network info the splash must show the snackbar text and its settings
        // action, and start no activity at all.
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertNotNull(withText(splash.getWindow().getDecorView(), "No internet connection"));
        assertNotNull(withText(splash.getWindow().getDecorView(), "Internet Settings"));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /**
     * Three launches: with the seed's default version no dialog shows, after the seed reports 9.10
     * the update dialog shows, and once 9.10 is also installed none shows.
     */
    @Test
    public void newerStoreVersionAsksToUpdate() {
        Activity login = start();
        Dialog shown = dialog();
        // dialog() may give null when nothing was shown, so null counts as "no dialog".
        assertTrue(shown == null || !shown.isShowing());
        login.finish();

        // server.seed is the JSON the test server answers from; the next start() reads the new
        // appVersion from it.
        server.seed.addProperty("appVersion", "9.10");
        start();
        Dialog update = dialog();
        assertNotNull(update);
        assertTrue(update.isShowing());
        TextView title = update.findViewById(R.id.alertTitle);
        assertEquals("Update Available", title.getText().toString());
        assertFalse(texts(update.getWindow().getDecorView()).isEmpty());

        // With that version installed, nothing is asked.
        update.dismiss();
        // Sets the installed versionName in Robolectric's package manager so it equals the seeded
        // store version.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "9.10";
        start();
        assertFalse(dialog().isShowing());
    }
}
