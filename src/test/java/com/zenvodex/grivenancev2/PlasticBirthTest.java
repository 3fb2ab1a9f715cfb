/*
 * Drives the app's screens under Robolectric against a stub server that lives for the whole class,
 * covering an official's plastic-ban work and a citizen's birth and death searches. Each test taps
 * and types through real activities and fragments and waits for asynchronous results with
 * idleUntil. It then checks both the toasts on screen and the JSON rows the stub server holds,
 * read back through PlasticBirthServices. The private helpers chain screens in a fixed order:
 * openPlastic, then openList, then a card tap and its dialog, then the bill or edit screen.
 */
package com.zenvodex.grivenancev2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.koushikdutta.ion.Ion;
import com.zenvodex.grivenancev2.UiScreens.BirthActivity;
import com.zenvodex.grivenancev2.UiScreens.BirthDataList;
import com.zenvodex.grivenancev2.UiScreens.DeathActivity;
import com.zenvodex.grivenancev2.UiScreens.DeathDataList;
import com.zenvodex.grivenancev2.UiScreens.NavigationDrawerActivity;
import com.zenvodex.grivenancev2.UiScreens.PlasticFirstBillActivity;
import com.zenvodex.grivenancev2.UiScreens.PlasticListActivity;
import com.zenvodex.grivenancev2.UiScreens.PlasticMainActivity;
import com.zenvodex.grivenancev2.UiScreens.PlasticOffenceListActivity;
import com.zenvodex.grivenancev2.UiScreens.PlasticSelectActivity;
import com.zenvodex.grivenancev2.UiScreens.PlasticShopUpdateActivity;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import stubserver.PlasticBirthServices;
import stubserver.Reply;
import stubserver.Service;

/**
 * Plastic-ban enforcement by an official (drawer "plastic", ERP id with SIDN) and the citizen's birth / death
 * record search from the Home tab. Seeded: shops 1 "Kasimedu Fancy Stores" (one offence) and 2 "Sea View Tea
 * Stall" in 05-Royapuram / Ward-053. The server lives per class, so each test changes only what no other test
 * checks (its own ward, shop field or offence).
 */
public class PlasticBirthTest extends AppTest {

    /**
     * Mobile numbers passed to homeWithPages to sign in; records saved while signed in as the
     * official carry USERID EMP1002 in the assertions below.
     */
    private static final String OFFICIAL = "9840022222";
    private static final String CITIZEN = "9876543210";
    /**
     * Zone and ward holding both seeded shops; tests that add shops or list an empty ward use
     * other zones and wards, so the seeded count of two stays true.
     */
    private static final String ZONE = "05-Royapuram";
    private static final String WARD = "Ward-053";

    // ---- plastic ban

    @Test
    public void registerShopWithBannedPlastic() {
        PlasticSelectActivity select = openPlastic();
        click(select.findViewById(R.id.newvisit));
        PlasticMainActivity main = next();
        View form = main.findViewById(R.id.secondlayout);
        // The form becomes visible asynchronously, so the test waits on its visibility before
        // touching its fields.
        idleUntil(() -> form.getVisibility() == View.VISIBLE);
        pick(main.findViewById(R.id.zone_spinner), "01-Thiruvottiyur");
        pick(main.findViewById(R.id.division_spinner), "Ward-001");

        // An empty form is refused first; the expected toast keeps its leading space.
        click(main.findViewById(R.id.register_button));
        assertEquals(" Fields Should not be Empty", toast());

        type(main.findViewById(R.id.shopname), "Ennore Bag Mart");
        type(main.findViewById(R.id.doorno), "7");
        type(main.findViewById(R.id.streetname), "Ennore High Road");
        type(main.findViewById(R.id.area), "Ennore");
        type(main.findViewById(R.id.pincode), "600057");
        type(main.findViewById(R.id.quantity), "12");
        TextView types = main.findViewById(R.id.plastictype);
        // Two ticked types are joined with " , " and a trailing separator; reopening and
        // cancelling the dialog must leave that text unchanged.
        pickPlastics(types, "Plastic carry bags", "Plastic straws");
        assertEquals("Plastic carry bags , Plastic straws , ", types.getText().toString());
        cancelPlastics(types);
        assertEquals("Plastic carry bags , Plastic straws , ", types.getText().toString());
        type(main.findViewById(R.id.contactperson), "K. Ravi");
        type(main.findViewById(R.id.mobile), "5840100009");
        click(main.findViewById(R.id.register_button));
        // The checks run in the fixed order shown here: empty fields, category, mobile number,
        // then quantity type, and each is reached only once the one before passes.
        assertEquals("Select Category", toast());
        // another zone wants a ward of its own: the first zone's ward is not sent with it
        pick(main.findViewById(R.id.zone_spinner), "02-Manali");
        // Waits until the ward spinner holds the new zone's wards; no ward of this zone is picked,
        // so the form counts as empty again.
        idleUntil(() -> indexOf(main.findViewById(R.id.division_spinner), "Ward-014") >= 0);
        click(main.findViewById(R.id.register_button));
        assertEquals(" Fields Should not be Empty", toast());
        // Picking the first zone and ward again restores the earlier choice before the remaining
        // checks.
        pick(main.findViewById(R.id.zone_spinner), "01-Thiruvottiyur");
        pick(main.findViewById(R.id.division_spinner), "Ward-001");
        pick(main.findViewById(R.id.category_spinner), "Medium");
        click(main.findViewById(R.id.register_button));
        // Both numbers have ten digits, yet the one starting with 5 is refused and the one
        // starting with 9 is accepted, so the check looks at more than length.
        assertEquals("Enter Valid Mobile No", toast());
        type(main.findViewById(R.id.mobile), "9840100009");
        click(main.findViewById(R.id.register_button));
        assertEquals("Select Quantity Type", toast());
        pick(main.findViewById(R.id.qty_spinner), "Kilogram");
        // Answering yes reveals the trade licence field, whose number is saved as GCC_TRADE_LICNO.
        click(main.findViewById(R.id.yes));
        assertEquals(View.VISIBLE, main.findViewById(R.id.gcctrade_layout).getVisibility());
        type(main.findViewById(R.id.gcctrade), "20190777");
        // The count is taken just before the tap, so the check still holds whatever shops other
        // tests have already added.
        int before = PlasticBirthServices.shops(server).size();
        click(main.findViewById(R.id.register_button));

        PlasticFirstBillActivity bill = next();
        assertEquals("Successfully Updated", toast());
        // A new shop starts at offence 1.
        assertEquals("DETAILS OF OFFENCE(1)", text(bill, R.id.details));
        List<JsonObject> shops = PlasticBirthServices.shops(server);
        assertEquals(before + 1, shops.size());
        // The new shop is the last row of the server's list, and the bill screen must carry its ID
        // as the id extra.
        JsonObject shop = shops.get(shops.size() - 1);
        assertEquals(shop.get("ID").getAsString(), bill.getIntent().getStringExtra("id"));
        // Category, quantity unit and plastic types are stored as codes, not as the labels picked
        // on screen; for example Kilogram is saved as Kg and the two types as "9 , 13".
        String[][] stored = {{"ZONE", "01-Thiruvottiyur"}, {"DIV", "Ward-001"}, {"SHOP_NAME", "Ennore Bag Mart"},
                {"DOOR_NO", "7"}, {"STREET_NAME", "Ennore High Road"}, {"AREA_NAME", "Ennore"}, {"PINCODE", "600057"},
                {"CATEGORY_ID", "2"}, {"QTY", "12"}, {"QTY_TYPE", "Kg"}, {"PLASTIC_TYPE", "9 , 13"},
                {"CP_NAME", "K. Ravi"}, {"CP_MOBILE", "9840100009"}, {"GCC_TRADE_LICNO", "20190777"},
                {"USERID", "EMP1002"}};
        // The key doubles as the assertion message, so a failure names the field.
        for (String[] kv : stored) assertEquals(kv[0], kv[1], shop.get(kv[0]).getAsString());
    }

    @Test
    public void listAndSearchShopsOfAWard() {
        PlasticSelectActivity select = openPlastic();
        // Searching before a zone and ward are chosen is refused.
        click(select.findViewById(R.id.register_button));
        assertEquals("Select Valid Details", toast());

        PlasticListActivity list = openList(select, ZONE, WARD);
        RecyclerView grid = list.findViewById(R.id.grid);
        // Exactly the two seeded shops of this ward.
        assertEquals(2, grid.getAdapter().getItemCount());
        List<String> shown = texts(grid);
        // Order checks on the flattened row texts: shop 2's card is listed before shop 1's, and
        // each shop name precedes a further text from its own card.
        assertTrue(shown.toString(), shown.indexOf("Sea View Tea Stall") < shown.indexOf("SV-0531"));
        assertTrue(shown.toString(), shown.indexOf("SV-0531") < shown.indexOf("Kasimedu Fancy Stores"));
        assertTrue(shown.indexOf("Kasimedu Fancy Stores") < shown.indexOf("20170321"));

        click(list.findViewById(R.id.search_icon));
        assertEquals(View.VISIBLE, list.findViewById(R.id.search_layout).getVisibility());
        type(list.findViewById(R.id.tasksearch), "fancy");
        // The lower-case query still leaves shop 1's card and drops shop 2's.
        idleUntil(() -> grid.getAdapter().getItemCount() == 1);
        // Layout is forced so the recycler binds the rows that withText searches.
        layout(grid);
        assertNotNull(withText(grid, "Kasimedu Fancy Stores"));
        assertNull(withText(grid, "Sea View Tea Stall"));
        // a new search looks through every shop, not only those the last one left
        EditText search = list.findViewById(R.id.tasksearch);
        type(search, "tea");
        idleUntil(() -> {
            layout(grid);
            return withText(grid, "Sea View Tea Stall") != null;
        });
        assertNull(withText(grid, "Kasimedu Fancy Stores"));
        // a deleted letter reloads the shops, and the reloaded list stays searched
        RecyclerView.Adapter<?> searched = grid.getAdapter();
        // Deleting index 2 turns "tea" into "te"; the wait needs a new adapter instance, not just
        // a count of one, to prove the list was reloaded and then filtered again.
        search.getText().delete(2, 3);
        idleUntil(() -> grid.getAdapter() != searched && grid.getAdapter().getItemCount() == 1);
        layout(grid);
        assertNotNull(withText(grid, "Sea View Tea Stall"));

        // Closing search shows both shops again and brings back the toolbar.
        click(list.findViewById(R.id.close_source));
        idleUntil(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, list.findViewById(R.id.tool_layout).getVisibility());

        click(list.findViewById(R.id.image_back));
        PlasticSelectActivity again = next();
        // A ward with no shops shows the empty layout in place of the grid.
        PlasticListActivity empty = openList(again, "02-Manali", "Ward-014");
        assertEquals(View.VISIBLE, empty.findViewById(R.id.nodata_layout).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.grid).getVisibility());
    }

    @Test
    public void editShopDetails() {
        PlasticListActivity list = openList(openPlastic(), ZONE, WARD);
        tapCard(list.findViewById(R.id.grid), "Sea View Tea Stall");
        click(dialog().findViewById(R.id.shopdet));
        PlasticShopUpdateActivity edit = next();
        // The update screen is prefilled from the stored shop, with plastic types shown as their
        // codes.
        assertEquals("Sea View Tea Stall", text(edit, R.id.shopname));
        assertEquals(ZONE, text(edit, R.id.zoneedit));
        assertEquals(WARD, text(edit, R.id.divedit));
        assertEquals("Small", text(edit, R.id.category_edit));
        assertEquals("6 , 7", text(edit, R.id.plastictype));
        assertEquals("SV-0531", text(edit, R.id.vendorno));
        assertEquals("9840100002", text(edit, R.id.mobile));
        View form = edit.findViewById(R.id.secondlayout);
        idleUntil(() -> form.getVisibility() == View.VISIBLE);

        // Only quantity and contact person change; the later assertions show the untouched
        // category, types and quantity unit saved as they were.
        type(edit.findViewById(R.id.quantity), "750");
        type(edit.findViewById(R.id.contactperson), "P. Babu Rao");
        click(edit.findViewById(R.id.register_button));
        // The screen that follows is not used; only the toast and the stored row are checked.
        next();
        assertEquals("Successfully Updated", toast());
        JsonObject shop = shop("Sea View Tea Stall");
        assertEquals("750", shop.get("QTY").getAsString());
        assertEquals("P. Babu Rao", shop.get("CP_NAME").getAsString());
        assertEquals("6 , 7", shop.get("PLASTIC_TYPE").getAsString());
        assertEquals("Gram", shop.get("QTY_TYPE").getAsString());
        assertEquals("1", shop.get("CATEGORY_ID").getAsString());
        assertEquals("EMP1002", shop.get("USERID").getAsString());
    }

    @Test
    public void plasticTypesPickedAgainReplaceTheEarlierPick() {
        PlasticListActivity list = openList(openPlastic(), ZONE, WARD);
        tapCard(list.findViewById(R.id.grid), "Kasimedu Fancy Stores");
        click(dialog().findViewById(R.id.shopdet));
        PlasticShopUpdateActivity edit = next();
        View form = edit.findViewById(R.id.secondlayout);
        idleUntil(() -> form.getVisibility() == View.VISIBLE);
        TextView types = edit.findViewById(R.id.plastictype);
        // A second pick replaces the first instead of adding to it, so the type from the first
        // pick is missing from both the text and the stored codes.
        pickPlastics(types, "Plastic tea cups");
        pickPlastics(types, "Thermocol cups", "Plastic flags");
        assertEquals("Thermocol cups , Plastic flags , ", types.getText().toString());
        cancelPlastics(types);
        assertEquals("Thermocol cups , Plastic flags , ", types.getText().toString());
        click(edit.findViewById(R.id.register_button));
        next();
        assertEquals("Successfully Updated", toast());
        // The stored value is trimmed before comparing, so spaces around the saved codes do not
        // matter.
        assertEquals("8 , 10", shop("Kasimedu Fancy Stores").get("PLASTIC_TYPE").getAsString().trim());
    }

    @Test
    public void recordNewOffenceWithPhoto() {
        PlasticFirstBillActivity bill = newOffence(openList(openPlastic(), ZONE, WARD), "Sea View Tea Stall");
        assertEquals("DETAILS OF OFFENCE(1)", text(bill, R.id.details));
        TextView day = bill.findViewById(R.id.currdate);
        // The offence date fills in asynchronously; the same text is later compared with the
        // stored OFFDATE.
        idleUntil(() -> day.getText().length() > 0);
        assertEquals("M. Lakshmi", text(bill, R.id.name));
        type(bill.findViewById(R.id.billno), "PB/05/0002");
        type(bill.findViewById(R.id.amount), "500");
        click(bill.findViewById(R.id.register_button));
        // Bill number and amount alone are refused while no photo is attached.
        assertEquals("Fields Should not be Empty / Image is Missing", toast());

        click(bill.findViewById(R.id.expandable_imageflood));
        // The photo icon starts a camera intent for a result; the test answers it with a small
        // green bitmap in the data extra instead of running a camera.
        ShadowActivity.IntentForResult camera = shadowOf(bill).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Clears the recorded started activities so that only screens started after this point
        // remain recorded.
        shadowOf(app()).clearNextStartedActivities();
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        shadowOf(bill).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertEquals(View.VISIBLE, bill.findViewById(R.id.set_imageflood).getVisibility());
        click(bill.findViewById(R.id.register_button));
        // A saved offence returns to the zone and ward screen.
        PlasticSelectActivity select = next();
        assertEquals("Successfully Updated", toast());

        String shopId = shop("Sea View Tea Stall").get("ID").getAsString();
        JsonObject off = offence(shopId, "1");
        assertEquals("PB/05/0002", off.get("BILLNO").getAsString());
        assertEquals("500", off.get("AMOUNT").getAsString());
        // No challan number is entered yet, and it is stored as 0.
        assertEquals("0", off.get("CHALLANNO").getAsString());
        assertEquals(day.getText().toString(), off.get("OFFDATE").getAsString());
        assertEquals("EMP1002", off.get("USERID").getAsString());
        // The photo is stored as MIME Base64 text; a PNG file begins with one byte followed by the
        // ASCII letters PNG, so bytes 1 to 3 prove the bitmap was saved as PNG.
        byte[] png = Base64.getMimeDecoder().decode(off.get("PHOTO").getAsString());
        assertEquals("PNG", new String(png, 1, 3, StandardCharsets.US_ASCII));

        // A second offence for the same shop is numbered 2.
        PlasticFirstBillActivity second = newOffence(openList(select, ZONE, WARD), "Sea View Tea Stall");
        assertEquals("DETAILS OF OFFENCE(2)", text(second, R.id.details));
    }

    @Test
    public void offenceHistoryAndEditOffence() {
        PlasticListActivity list = openList(openPlastic(), ZONE, WARD);
        tapCard(list.findViewById(R.id.grid), "Kasimedu Fancy Stores");
        click(dialog().findViewById(R.id.off1));
        PlasticOffenceListActivity history = next();
        RecyclerView grid = history.findViewById(R.id.grid);
        // Waits for the history adapter before forcing layout, since the rows arrive
        // asynchronously.
        idleUntil(() -> grid.getAdapter() != null);
        layout(grid);
        List<String> shown = texts(grid);
        // The card shows the bill number, the offence count and the offence date.
        assertTrue(shown.toString(), shown.containsAll(List.of("PB/05/0001", "1", "10/01/2020")));

        tapCard(grid, "PB/05/0001");
        PlasticFirstBillActivity bill = next();
        assertEquals("DETAILS OF OFFENCE(1)", text(bill, R.id.details));
        assertEquals("PB/05/0001", text(bill, R.id.billno));
        assertEquals("1000", text(bill, R.id.amount));
        assertEquals("10/01/2020", text(bill, R.id.currdate));
        // Opening an existing offence turns the date field into the challan date.
        assertEquals("Challan Date", ((TextView) bill.findViewById(R.id.date)).getHint().toString());
        click(bill.findViewById(R.id.register_button));
        // Without a challan number and date the save is refused.
        assertEquals("Fields Should not be Empty / Image is Missing", toast());

        type(bill.findViewById(R.id.challan), "CH/05/0042");
        click(bill.findViewById(R.id.date));
        // Months are zero-based, so index 0 shows as 01 in the formatted field.
        setDate(2020, 0, 15);
        assertEquals("15/01/2020", text(bill, R.id.date));
        click(bill.findViewById(R.id.register_button));
        next();
        assertEquals("Successfully Updated", toast());
        // Shop 1's first offence: the bill number and the stored photo survive the challan edit.
        JsonObject off = offence("1", "1");
        assertEquals("CH/05/0042", off.get("CHALLANNO").getAsString());
        assertEquals("15/01/2020", off.get("CHALLANDATE").getAsString());
        assertEquals("PB/05/0001", off.get("BILLNO").getAsString());
        assertFalse(off.get("PHOTO").getAsString().isEmpty());
    }

    // ---- birth and death records

    @Test
    public void birthSearchAndCertificateDownload() throws Exception {
        // The birth search swaps fragments inside content_frame, so each step reads the current
        // fragment again instead of keeping an old reference.
        NavigationDrawerActivity home = homeWithPages(CITIZEN);
        click(home.findViewById(R.id.birth_button));
        BirthActivity form = (BirthActivity) fragmentIn(home, R.id.content_frame);
        click(form.getView().findViewById(R.id.male_image));
        click(form.getView().findViewById(R.id.dob_edit));
        // This date and gender match no record, which leads to the no-data view with a message.
        setDate(2019, 7, 16);
        click(form.getView().findViewById(R.id.submit_button));
        BirthDataList none = (BirthDataList) fragmentIn(home, R.id.content_frame);
        TextView noData = none.getView().findViewById(R.id.no_data);
        idleUntil(() -> noData.getVisibility() == View.VISIBLE);
        assertFalse(noData.getText().toString().isEmpty());

        // Back shows a fresh form fragment, so the old reference is replaced.
        click(none.getView().findViewById(R.id.back_button));
        form = (BirthActivity) fragmentIn(home, R.id.content_frame);
        click(form.getView().findViewById(R.id.female_image));
        click(form.getView().findViewById(R.id.dob_edit));
        setDate(2019, 7, 15);
        // Month index 7 shows as 08, in day/month/year order.
        assertEquals("15/08/2019", text(form.getView(), R.id.dob_edit));
        click(form.getView().findViewById(R.id.submit_button));
        BirthDataList results = (BirthDataList) fragmentIn(home, R.id.content_frame);
        ListView rows = results.getView().findViewById(R.id.list_view);
        idleUntil(() -> rows.getAdapter() != null);
        layout(rows);
        // Exactly one record matches, and its row shows both expected names.
        assertEquals(1, rows.getAdapter().getCount());
        List<String> shown = texts(rows);
        assertTrue(shown.toString(), shown.containsAll(List.of("AADHYA", "R. KARTHIK")));

        download(home, rows, "B2019000101.pdf");
    }

    /** A birth search whose screen is turned away before the reply: the reply for the old screen is dropped. */
    @Test
    public void birthSearchTurnedBeforeItsReply() {
        // A second drawer activity is built from a signed-in home's intent so the test holds its
        // controller and can recreate it.
        ActivityController<NavigationDrawerActivity> c = Robolectric.buildActivity(NavigationDrawerActivity.class,
                homeWithPages(CITIZEN).getIntent()).setup();
        NavigationDrawerActivity home = c.get();
        idleUntil(() -> home.findViewById(R.id.birth_button) != null);
        click(home.findViewById(R.id.birth_button));
        BirthActivity form = (BirthActivity) fragmentIn(home, R.id.content_frame);
        click(form.getView().findViewById(R.id.male_image));
        click(form.getView().findViewById(R.id.dob_edit));
        setDate(2019, 7, 15);
        String births = "/callcenter/BirthCertificate_json.jsp";
        // The real handler is kept so the finally block can restore it for later tests in the
        // class.
        Service real = service(births);
        // The replacement handler's reply waits on the returned latch and then answers with an
        // error 500.
        CountDownLatch answer = hold(births, (r, s) -> Reply.text("down").status(500));
        try {
            click(form.getView().findViewById(R.id.submit_button));
            // Recreating destroys the screen that sent the search before any reply arrives.
            c.recreate();
            answer.countDown();
            // Passes once the delayed reply is consumed and no request stays pending; there is no
            // assert, so any exception from the dropped reply fails the test.
            await(() -> Ion.getDefault(home).getPendingRequestCount(home) == 0);
        } finally {
            // A latch already at zero stays at zero, so counting down again is harmless and frees
            // the handler if the try block failed early.
            answer.countDown();
            server.register(births, real);
        }
    }

    @Test
    public void deathSearchKeepsLastGenderPick() throws Exception {
        NavigationDrawerActivity home = homeWithPages(CITIZEN);
        click(home.findViewById(R.id.death_button));
        DeathActivity form = (DeathActivity) fragmentIn(home, R.id.content_frame);
        // The last of the alternating gender taps, female, is the one the search must use.
        click(form.getView().findViewById(R.id.female_image));
        click(form.getView().findViewById(R.id.male_image));
        click(form.getView().findViewById(R.id.female_image));
        click(form.getView().findViewById(R.id.dob_edit));
        setDate(2019, 10, 20);
        click(form.getView().findViewById(R.id.submit_button));
        DeathDataList results = (DeathDataList) fragmentIn(home, R.id.content_frame);
        // The death list relabels its title and name column.
        assertEquals("Death list", text(results.getView(), R.id.toolbar_title));
        assertEquals("Person Name", text(results.getView(), R.id.child_name));
        ListView rows = results.getView().findViewById(R.id.list_view);
        idleUntil(() -> rows.getAdapter() != null);
        layout(rows);
        assertEquals(1, rows.getAdapter().getCount());
        List<String> shown = texts(rows);
        assertTrue(shown.toString(), shown.containsAll(List.of("P. SAROJA", "PERUMAL")));

        download(home, rows, "D2019000312.pdf");
    }

    // ---- helpers

    /** The official's drawer item "plastic", then the zone / ward screen with its zones loaded. */
    private static PlasticSelectActivity openPlastic() {
        NavigationDrawerActivity home = homeWithPages(OFFICIAL);
        // Opens the plastic item from the navigation drawer.
        drawer(home, R.id.nav_view, R.id.nav_plastic);
        PlasticSelectActivity select = next();
        idleUntil(() -> ((Spinner) select.findViewById(R.id.zone_spinner)).getAdapter() != null);
        return select;
    }

    /**
     * Picks the zone before the ward because the ward spinner is refilled per zone, then searches
     * and waits for the progress layout to hide before laying out the grid.
     */
    private static PlasticListActivity openList(PlasticSelectActivity select, String zone, String ward) {
        pick(select.findViewById(R.id.zone_spinner), zone);
        pick(select.findViewById(R.id.division_spinner), ward);
        click(select.findViewById(R.id.register_button));
        PlasticListActivity list = next();
        idleUntil(() -> list.findViewById(R.id.progress_layout).getVisibility() == View.GONE);
        layout(list.findViewById(R.id.grid));
        return list;
    }

    /**
     * Opens a shop's card dialog and starts a new offence bill for it.
     */
    private static PlasticFirstBillActivity newOffence(PlasticListActivity list, String shop) {
        tapCard(list.findViewById(R.id.grid), shop);
        click(dialog().findViewById(R.id.newoff));
        return next();
    }

    /** Opens the plastic-type dialog, ticks the named types and confirms. */
    private static void pickPlastics(TextView field, String... names) {
        click(field);
        RecyclerView items = dialog().findViewById(R.id.user_recycle_view);
        idleUntil(() -> items.getAdapter() != null);
        layout(items);
        for (String name : names) {
            View row = rowWith(items, name);
            click(row.findViewById(R.id.check_box_option));
        }
        click(dialog().findViewById(R.id.button_confirm1));
    }

    /** Opens the plastic-type dialog again and cancels it. */
    private static void cancelPlastics(TextView field) {
        click(field);
        RecyclerView items = dialog().findViewById(R.id.user_recycle_view);
        idleUntil(() -> items.getAdapter() != null);
        click(dialog().findViewById(R.id.button_cancel1));
    }

    /** Taps the only row's download icon until the storage permissions are granted: the app saves the served file. */
    private static void download(Activity host, ListView rows, String name) throws Exception {
        // Only the first row is used, as each search here returns one record.
        View icon = rows.getChildAt(0).findViewById(R.id.download_link);
        String read = "android.permission.READ_EXTERNAL_STORAGE";
        String write = "android.permission.WRITE_EXTERNAL_STORAGE";
        // Both permissions are denied first, so the app asks for them one at a time: read on the
        // first tap, write on the second, and the third tap downloads.
        shadowOf(app()).denyPermissions(read, write);
        click(icon);
        assertEquals(read, shadowOf(host).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app()).grantPermissions(read);
        click(icon);
        assertEquals(write, shadowOf(host).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app()).grantPermissions(write);
        click(icon);
        // The toast carries the saved path after a fixed prefix, which is cut off to get the file.
        idleUntil(() -> String.valueOf(toast()).startsWith("Downloaded to "));
        File file = new File(toast().substring("Downloaded to ".length()));
        assertEquals(name, file.getName());
        // The saved bytes must equal what the stub server last served for that certificate path.
        assertArrayEquals(server.lastReply("/certificate/" + name), Files.readAllBytes(file.toPath()));
    }

    private static void setDate(int year, int month, int day) {
        // Expects the topmost dialog to be the date picker opened by the last click.
        DatePickerDialog picker = (DatePickerDialog) dialog();
        picker.updateDate(year, month, day);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Searches every stored shop by name; the first match wins, and a missing shop fails the test.
     */
    private static JsonObject shop(String name) {
        for (JsonObject s : PlasticBirthServices.shops(server)) {
            if (s.get("SHOP_NAME").getAsString().equals(name)) return s;
        }
        throw new AssertionError("no shop " + name);
    }

    /**
     * Matches both the shop ID and the offence number, each compared as a string.
     */
    private static JsonObject offence(String shopId, String no) {
        for (JsonObject o : PlasticBirthServices.offences(server)) {
            if (o.get("SHOP_ID").getAsString().equals(shopId) && o.get("NOOF_OFFENCE").getAsString().equals(no)) return o;
        }
        throw new AssertionError("no offence " + no + " of shop " + shopId);
    }

    /** Taps the card of the list row showing that text. */
    private static void tapCard(RecyclerView list, String text) {
        // Layout comes first so the row is bound before it is searched.
        layout(list);
        click(rowWith(list, text).findViewById(R.id.card_view));
    }
}
