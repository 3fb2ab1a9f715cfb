package com.zenvodex.grivenancev2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import com.zenvodex.grivenancev2.Helper.UserSavedPreference;
import com.zenvodex.grivenancev2.UiScreens.NavigationDrawerActivity;
import com.zenvodex.grivenancev2.UiScreens.OfficialComplaintDescription;
import dmax.dialog.SpotsDialog;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import stubserver.Reply;

/** Staff error paths that need a failing server (own server per class). */
public class StaffErrorsTest extends AppTest {


    /** A failing complaint look-up closes the progress dialog and shows the screen with the error toast. */
    @Test
    public void failedLookUpClosesTheDialog() {
        server.register("getComplaintByID", (r, s) -> Reply.text("down").status(500));
        new UserSavedPreference(app()).clearSharedPreferenceData();
        Activity login = start();
        type(login.findViewById(R.id.mobile_edit), "9840011111");
        click(login.findViewById(R.id.login_button));
        Activity otp = awaitNext();
        String code = server.lastOtp("9840011111");
        int[] ids = {R.id.otp_text1, R.id.otp_text2, R.id.otp_text3, R.id.otp_text4};
        for (int i = 0; i < 4; i++) {
            EditText box = otp.findViewById(ids[i]);
            box.requestFocus();
            type(box, code.substring(i, i + 1));
        }
        click(otp.findViewById(R.id.submit_button));
        NavigationDrawerActivity home = awaitNext();
        await(() -> ((TabLayout) home.findViewById(R.id.tabs)).getTabCount() > 0);

        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_search_complaint, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog box = dialog();
        type(box.findViewById(R.id.complaint_id_type), "100004");
        click(box.findViewById(R.id.search_button));
        OfficialComplaintDescription d = awaitNext();
        await(() -> "Server Id Error".equals(toast()));
        assertEquals(View.VISIBLE, d.findViewById(R.id.parent_layout).getVisibility());
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof SpotsDialog) assertTrue(!shown.isShowing());
        }
    }
}
