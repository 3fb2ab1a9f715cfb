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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import com.zenvodex.grivenancev2.UiScreens.SplashScreen;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import com.zenvodex.grivenancev2.Model.VolleySingleton;
import com.zenvodex.grivenancev2.UiScreens.LoginActivity;
import com.zenvodex.grivenancev2.UiScreens.OtpActivity;
import java.lang.reflect.Field;
import java.time.Duration;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/**
 * Drives the app the way a person does, from its start, against an in-process back-end replacement
 * (one per test class) joined through the {@code server.url} setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "dmax.dialog", shadows = AppTest.QuietSpotsDialog.class)
public abstract class AppTest {
    protected static StubServer server;

    /**
     * The progress dialog's spots animate for as long as the dialog is not dismissed (hide() keeps them going), which
     * keeps Robolectric's frame loop busy for ever; here the dialog shows without its animation.
     */
    @Implements(className = "dmax.dialog.SpotsDialog")
    public static class QuietSpotsDialog extends ShadowAlertDialog {
        @Implementation
        protected void onStart() {
        }

        @Implementation
        protected void onStop() {
        }
    }

    /** A server that {@code -Dserver.url} names is used as it is (the README's start command); else one starts here. */
    @BeforeClass
    public static void startServer() throws Exception {
        if (System.getProperty("server.url") != null) return;
        server = StubServer.start(0);
        System.setProperty("server.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        if (server == null) return;
        server.stop();
        server = null;
        System.clearProperty("server.url");
    }

    @Before
    public void grantPermissions() {
        shadowOf(app()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CALL_PHONE");
    }

    /** The app's one Volley queue lives as long as the process: each test starts a new one, as a new process would. */
    @After
    public void dropVolleyQueue() throws ReflectiveOperationException {
        Field instance = VolleySingleton.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        VolleySingleton queue = (VolleySingleton) instance.get(null);
        if (queue != null) queue.getRequestQueue().stop();
        instance.set(null, null);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs what the main looper has while waiting for network callbacks, up to 15 s. */
    protected static void idleUntil(BooleanSupplier done) {
        waitUntil(done, () -> shadowOf(Looper.getMainLooper()).idle());
    }

    /** Like idleUntil, but lets the clock run on meanwhile (Snackbars, frames and delayed posts come with it). */
    protected static void await(BooleanSupplier done) {
        waitUntil(done, () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)));
    }

    private static void waitUntil(BooleanSupplier done, Runnable step) {
        long deadline = System.nanoTime() + 20_000_000_000L;
        while (true) {
            step.run();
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
    protected static <T extends Activity> T next() {
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return launch(started[0]);
    }

    /** Like next(), waiting with the clock running. */
    protected static <T extends Activity> T awaitNext() {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return launch(started[0]);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The launcher, waited out: the activity the splash lands on. */
    protected static <T extends Activity> T start() {
        Robolectric.buildActivity(SplashScreen.class).setup();
        return next();
    }

    /** From the app's start: types the mobile, then the OTP the server made; returns the screen it lands on. */
    protected static <T extends Activity> T login(String mobile) {
        LoginActivity login = start();
        type(login.findViewById(R.id.mobile_edit), mobile);
        click(login.findViewById(R.id.login_button));
        OtpActivity otp = next();
        String code = server.lastOtp(mobile);
        int[] boxes = {R.id.otp_text1, R.id.otp_text2, R.id.otp_text3, R.id.otp_text4};
        for (int i = 0; i < 4; i++) {
            EditText box = otp.findViewById(boxes[i]);
            box.requestFocus(); // a box takes its digit only while focused
            type(box, code.substring(i, i + 1));
        }
        click(otp.findViewById(R.id.submit_button));
        return next();
    }

    /**
     * Selects the item with that text, the way a person picks it from the spinner's list: the two-argument form leaves
     * the listener's one call to the layout, as on a device (Robolectric's setSelection(int) also calls it at once).
     */
    protected static void pick(Spinner spinner, String text) {
        idleUntil(() -> indexOf(spinner, text) >= 0);
        spinner.setSelection(indexOf(spinner, text), false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static int indexOf(AdapterView<?> list, String text) {
        if (list.getAdapter() == null) return -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) return i;
        }
        return -1;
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
