package com.zenvodex.grivenancev2;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.highlight.Highlight;
import com.zenvodex.grivenancev2.Helper.UserSavedPreference;
import com.zenvodex.grivenancev2.UiScreens.NavigationDrawerActivity;
import com.zenvodex.grivenancev2.UiScreens.SplashScreen;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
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
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import stubserver.Service;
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

    /**
     * From the app's start with no user saved (as after a logout): types the mobile, then the OTP the server made;
     * returns the screen it lands on.
     */
    protected static <T extends Activity> T login(String mobile) {
        new UserSavedPreference(app()).clearSharedPreferenceData();
        LoginActivity login = start();
        type(login.findViewById(R.id.mobile_edit), mobile);
        click(login.findViewById(R.id.login_button));
        OtpActivity otp = next();
        enterOtp(otp, server.lastOtp(mobile));
        return next();
    }

    /** Logs in; the drawer home once its tabs are built. */
    protected static NavigationDrawerActivity homeWithTabs(String mobile) {
        return tabsBuilt(login(mobile));
    }

    /** The drawer home the app starts next, once its tabs are built. */
    protected static NavigationDrawerActivity homeAfter() {
        return tabsBuilt(awaitNext());
    }

    private static NavigationDrawerActivity tabsBuilt(NavigationDrawerActivity home) {
        await(() -> ((TabLayout) home.findViewById(R.id.tabs)).getTabCount() > 0);
        return home;
    }

    /** Logs in; the drawer home once its pager has its pages. */
    protected static NavigationDrawerActivity homeWithPages(String mobile) {
        NavigationDrawerActivity home = login(mobile);
        ViewPager pager = home.findViewById(R.id.viewpager);
        idleUntil(() -> pager.getAdapter() != null);
        return home;
    }

    /** Types the code into the OTP screen's boxes and submits it. */
    protected static void enterOtp(OtpActivity otp, String code) {
        typeOtp(otp.getWindow().getDecorView(), code, R.id.otp_text1, R.id.otp_text2, R.id.otp_text3, R.id.otp_text4);
        click(otp.findViewById(R.id.submit_button));
    }

    /** A box takes its digit only while focused (the way a person moves from box to box). */
    protected static void typeOtp(View root, String code, int... boxes) {
        for (int i = 0; i < 4; i++) {
            EditText box = root.findViewById(boxes[i]);
            box.requestFocus();
            type(box, code.substring(i, i + 1));
        }
    }

    /**
     * Answers the gallery pick that activity a just started with a picture that the media store has no row for. As on a
     * device, a missing file then decodes to no bitmap.
     */
    protected static void pickUnlisted(Activity a) {
        Robolectric.setupContentProvider(ComplaintTest.Gallery.class, "gallery.test");
        ComplaintTest.Gallery.path = null;
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        shadowOf(app()).getNextStartedActivity(); // the chooser
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.parse("content://gallery.test/images/9")));
    }

    /** A tap on an item of the drawer (the NavigationView navView) that a person sees. */
    protected static void drawer(Activity a, int navView, int item) {
        Menu menu = ((NavigationView) a.findViewById(navView)).getMenu();
        assertTrue(menu.findItem(item).isVisible());
        menu.performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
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

    /** Lays the view out at a phone's width and a height that shows every row. */
    protected static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 20000);
    }

    /** Lays the chart out at a real size, waits for its data, and taps a point of the entry with x == index. */
    protected static void tapChart(Chart<?> chart, int index) {
        await(() -> chart.getData() != null);
        chart.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 800, 800);
        for (int y = 5; y < 800; y += 10) {
            for (int x = 2; x < 800; x += 4) {
                Highlight h = chart.getHighlightByTouchPoint(x, y);
                if (h != null && (int) h.getX() == index) {
                    long t = SystemClock.uptimeMillis();
                    chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                    chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
        }
        throw new AssertionError("no point for entry " + index);
    }

    /** The view of a list's row i, made by its adapter. */
    protected static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** A tap on a list's row i. */
    protected static void clickRow(ListView list, int i) {
        list.performItemClick(row(list, i), i, list.getItemIdAtPosition(i));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown row (of a laid-out list) that holds that text. */
    protected static View rowWith(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    protected static void type(EditText e, String text) {
        e.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The server's own service under that key, to put back after a test has it fail. */
    protected static Service service(String key) {
        Map<String, Service> services = ReflectionHelpers.getField(server, "services");
        return services.get(key);
    }

    /** Holds the server's replies to that service until the returned latch is counted down, then answers as {@code then}. */
    protected static CountDownLatch hold(String key, Service then) {
        CountDownLatch answer = new CountDownLatch(1);
        server.register(key, (r, s) -> {
            answer.await(30, TimeUnit.SECONDS);
            return then.handle(r, s);
        });
        return answer;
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
