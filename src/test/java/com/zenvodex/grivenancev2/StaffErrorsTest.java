package com.zenvodex.grivenancev2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import com.zenvodex.grivenancev2.UiScreens.NavigationDrawerActivity;
import com.zenvodex.grivenancev2.UiScreens.OfficialComplaintDescription;
import dmax.dialog.SpotsDialog;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import stubserver.Reply;

/** Staff error paths that need a failing server (own server per class). */
public class StaffErrorsTest extends AppTest {


    /** A failing complaint look-up closes the progress dialog and shows the screen with the error toast. */
    @Test
    public void failedLookUpClosesTheDialog() {
        server.register("getComplaintByID", (r, s) -> Reply.text("down").status(500));
        NavigationDrawerActivity home = homeWithTabs("9840011111");

        drawer(home, R.id.nav_view, R.id.nav_search_complaint);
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
