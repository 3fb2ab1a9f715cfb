package com.zenvodex.grivenancev2;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.zenvodex.grivenancev2.UiScreens.SplashScreen;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/**
 * Drives the app the way a person does, from its start, against an in-process back-end replacement
 * (one per test class) joined through the {@code server.url} setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;
    private static String outerUrl;

    @BeforeClass
    public static void startServer() throws Exception {
        outerUrl = System.getProperty("server.url");
        server = StubServer.start(0);
        System.setProperty("server.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        if (outerUrl == null) System.clearProperty("server.url");
        else System.setProperty("server.url", outerUrl);
    }

    @Before
    public void grantPermissions() {
        shadowOf(app()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CALL_PHONE");
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs what the main looper has while waiting for network callbacks, up to 15 s. */
    protected static void idleUntil(BooleanSupplier done) {
        long deadline = System.nanoTime() + 15_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.nanoTime() > deadline) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next activity the app starts, and starts it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next() {
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        try {
            Class<T> cls = (Class<T>) Class.forName(started[0].getComponent().getClassName());
            return Robolectric.buildActivity(cls, started[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The launcher, waited out: the activity the splash lands on. */
    protected static <T extends Activity> T start() {
        Robolectric.buildActivity(SplashScreen.class).setup();
        return next();
    }

    protected static void click(View v) {
        assertNotNull(v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(EditText e, String text) {
        e.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The fragment shown in the given container of a fragment activity. */
    protected static Fragment fragmentIn(FragmentActivity a, int id) {
        a.getSupportFragmentManager().executePendingTransactions();
        return a.getSupportFragmentManager().findFragmentById(id);
    }

    /** The shown texts below a view, in layout order (what a person reads). */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** A view below root whose text is exactly the given one. */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()))) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = withText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
