package com.zenvodex.grivenancev2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsSpinner;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvodex.grivenancev2.UiScreens.CommunityHallFragment;
import com.zenvodex.grivenancev2.UiScreens.DirectoryActivity;
import com.zenvodex.grivenancev2.UiScreens.LocatorHome;
import com.zenvodex.grivenancev2.UiScreens.LoginActivity;
import com.zenvodex.grivenancev2.UiScreens.MapLocatorActivity;
import com.zenvodex.grivenancev2.UiScreens.NavigationDrawerActivity;
import com.zenvodex.grivenancev2.UiScreens.NavigationFloodActivity;
import com.zenvodex.grivenancev2.UiScreens.OtpActivity;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAdapterView;
import org.robolectric.shadows.ShadowToast;

/** Facility map, municipal locators, phone directory and the civic web pages. */
// DeviceSpinner must not reach other classes' spinners: the extra instrumented package gives this class a sandbox of its own
@Config(instrumentedPackages = "com.zenvodex.grivenancev2.UiScreens.MapLocatorActivity", shadows = LocatorTest.DeviceSpinner.class)
public class LocatorTest extends AppTest {

    /**
     * Robolectric's spinner calls the selection listener at once on every setSelection(int), even when nothing
     * changes; a device calls it at the next layout, and only for a change. MapLocatorActivity resets the zone spinner
     * from inside the type listener, so the device's order is kept here.
     */
    @Implements(AbsSpinner.class)
    public static class DeviceSpinner extends ShadowAdapterView {
    }

    private static final String CITIZEN = "9876543210";
    private static final String FLOOD = "9840055555";

    /** The device stands in T. Nagar (at Mambalam Lake). */
    @Before
    public void placeDevice() {
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(13.0418);
        here.setLongitude(80.2341);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** Home → Nearby Places: the first kind's facilities near the user, another kind, a kind with none. */
    @Test
    public void facilityMapNearTheUser() {
        LocatorHome locator = openLocator();
        assertEquals("13.0418", locator.getIntent().getStringExtra("lat"));
        GoogleMap map = mapOf(locator);

        // A marker for each water body the server returned for the app's request, in its order.
        idleUntil(() -> !map.getMarkers().isEmpty());
        assertEquals(names(served("GIS_WATER_BODY.jsp"), "NAME"), titles(map));
        Marker lake = map.getMarkers().get(0);
        assertEquals("Zone / Division: 10/118\nMaintanence       -:PWD", lake.getSnippet());
        assertEquals(Arrays.asList("Mambalam Lake", lake.getSnippet()),
                texts(map.getInfoWindowAdapter().getInfoContents(lake)));

        // Another kind replaces them; the TB centres are titled by their address.
        select(locator.findViewById(R.id.qty_spinner), "TB centres");
        idleUntil(() -> !map.getMarkers().isEmpty() && map.getMarkers().get(0).getTitle() != null
                && map.getMarkers().get(0).getTitle().startsWith("TB"));
        assertEquals(names(served("GIS_HEALTH_TB.jsp"), "ADDRESS"), titles(map));
        assertEquals("Zone / Division: 10/118\nAddress-: TB Clinic, West Mambalam", map.getMarkers().get(0).getSnippet());

        // A kind the server returned none of: the map stays empty, with the server's message.
        select(locator.findViewById(R.id.qty_spinner), "Dumping grounds");
        idleUntil(() -> "No Data".equals(toast()));
        assertTrue(served("GIS_SWM_DUMPPING_GROUND.jsp").isEmpty());
        assertTrue(map.getMarkers().isEmpty());
    }

    /** Each kind of the spinner asks its own service and reads its rows: UCHC, UPHC and bins are apart. */
    @Test
    public void everyKindShowsItsOwnFacilities() {
        LocatorHome locator = openLocator();
        GoogleMap map = mapOf(locator);
        Spinner kinds = locator.findViewById(R.id.qty_spinner);
        idleUntil(() -> !map.getMarkers().isEmpty());
        for (int i = 1; i < kinds.getCount(); i++) {
            String kind = String.valueOf(kinds.getItemAtPosition(i));
            if (kind.equals("Dumping grounds")) continue;
            select(kinds, kind);
            idleUntil(() -> !map.getMarkers().isEmpty() || toast() != null);
            // a marker for each facility the server returned for the app's last look-up
            assertEquals(kind + ": " + toast(), served("GIS_").size(), map.getMarkers().size());
            for (Marker m : map.getMarkers()) assertNotNull(kind, m.getTitle());
            if (kind.equals("UCHC")) {
                assertEquals("Urban Community Health Centre", map.getMarkers().get(0).getTitle());
                assertEquals("Zone / Division: 10/118\nLocation    :West Mambalam\nAddress-: Urban Health Centre, West Mambalam",
                        map.getMarkers().get(0).getSnippet());
            } else if (kind.equals("UPHC")) {
                assertEquals(names(served("GIS_MED_UPHC.jsp"), "ADDRESS"), titles(map));
                assertEquals("Zone / Division: 10/130\nDepartment    :Health", map.getMarkers().get(0).getSnippet());
            } else if (kind.equals("Bins")) {
                assertEquals("T. Nagar,Pondy Bazaar,Sir Thyagaraya Road", map.getMarkers().get(0).getTitle());
                assertEquals("Zone / Division: 10/133\nLocation    :Pondy Bazaar\nBIN NO-: B-1001",
                        map.getMarkers().get(0).getSnippet());
            }
        }
    }

    /** Flood drawer → Locator: a type, then a zone → that zone's locators of that type as markers. */
    @Test
    public void municipalLocatorsByTypeAndZone() {
        NavigationFloodActivity flood = login(FLOOD);
        drawer(flood, R.id.nav_view_flood, R.id.nav_locator_flood);
        MapLocatorActivity locator = next();
        GoogleMap map = mapOf(locator);
        Spinner types = locator.findViewById(R.id.locatorType_spinner);
        Spinner zones = locator.findViewById(R.id.locator_spinner);
        idleUntil(() -> types.getCount() == 5 && zones.getAdapter() != null);
        assertEquals("Select Locator", types.getSelectedItem());
        assertEquals("Public Toilet", types.getItemAtPosition(1));
        assertEquals(View.GONE, zones.getVisibility());

        select(types, "Public Toilet");
        assertEquals(View.VISIBLE, zones.getVisibility());
        assertEquals("Please Select Zone", toast());

        select(zones, "05-Royapuram");
        idleUntil(() -> map.getMarkers().size() == 2);
        assertEquals(Arrays.asList("Public Toilet", "Public Toilet"), titles(map));
        List<String> snippets = new ArrayList<>();
        for (Marker m : map.getMarkers()) snippets.add(m.getSnippet());
        List<String> stored = new ArrayList<>();
        for (JsonElement e : server.seed.getAsJsonArray("locators")) {
            JsonObject l = e.getAsJsonObject();
            if (l.get("LTYPEID").getAsString().equals("1") && l.get("ZONEID").getAsString().equals("05")) {
                stored.add(l.get("PARAM_1").getAsString());
            }
        }
        assertEquals(stored, snippets);
        assertEquals(Arrays.asList("Public Toilet, Kasimedu Fishing Harbour", "Public Toilet, Parrys Corner"), snippets);

        // Another type puts the zone back on its prompt and clears the map.
        select(types, "Park");
        assertEquals("Select Zone", zones.getSelectedItem());
        assertEquals("Please Select Zone", toast());
        assertTrue(map.getMarkers().isEmpty());

        // The type prompt hides the zone spinner again.
        select(types, "Select Locator");
        assertEquals(View.GONE, zones.getVisibility());
    }

    /** Flood drawer → Directory: the search filters by designation; the call icon dials 044-number. */
    @Test
    public void phoneDirectory() {
        NavigationFloodActivity flood = login(FLOOD);
        drawer(flood, R.id.nav_view_flood, R.id.nav_directory_flood);
        DirectoryActivity directory = next();
        RecyclerView list = directory.findViewById(R.id.directory_listview);
        int all = server.seed.getAsJsonArray("directory").size();
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == all);

        type(directory.findViewById(R.id.auto_complete_edit_text), "zonal");
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        layout(list);
        assertEquals(Arrays.asList("Zonal Officer, Zone 05 Royapuram", "Zonal Officer, Zone 09 Teynampet",
                "Zonal Officer, Zone 13 Adyar"), texts(list));
        View teynampet = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), "Zonal Officer, Zone 09 Teynampet") != null) teynampet = list.getChildAt(i);
        }
        click(teynampet.findViewById(R.id.dir_call));
        Intent dial = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:044-" + contactOf("Zonal Officer, Zone 09 Teynampet"), dial.getDataString());
        assertEquals("tel:044-24347131", dial.getDataString());

        TextView nodata = directory.findViewById(R.id.nodata);
        type(directory.findViewById(R.id.auto_complete_edit_text), "Mayor");
        idleUntil(() -> nodata.getVisibility() == View.VISIBLE);
        assertEquals("No Data Found", nodata.getText().toString());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(0, list.getAdapter().getItemCount());

        click(directory.findViewById(R.id.clearText));
        idleUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == all);
        assertEquals(View.GONE, nodata.getVisibility());
    }

    /** Home → each civic web page: its title and its page; the back button returns to Home. */
    @Test
    public void civicWebPages() {
        NavigationDrawerActivity home = homeWithPages(CITIZEN);
        String[][] pages = {
                {"Community Hall Booking", "Community Hall", "http://www.chennaicorporation.gov.in/onlinebooking/communityhallcheck.do?do=showCheckList"},
                {"Birth Certificate Online", "Birth Certificate", "http://www.chennaicorporation.gov.in/online-civic-services/birthCertificate.do?do=ShowBasicSearch"},
                {"Death Certificate Online", "Death Certificate", "http://www.chennaicorporation.gov.in/online-civic-services/deathCertificateBasicSearch.jsp"},
                {"Property Tax Status", "Property Tax", "http://www.chennaicorporation.gov.in/online-civic-services/ptvStatus.do?do=getNewLoad"},
                {"Professional Tax Calculator", "Professional Tax", "http://www.chennaicorporation.gov.in/online-civic-services/professionTaxCalculator.htm"},
                {"Building Plan", "Building Plan", "http://www.chennaicorporation.gov.in/auto_dcr.html"},
                {"Tenders", "Tender", "http://www.chennaicorporation.gov.in/tender/PublicWeeklyBulletin.do?do=listTenderBulletin#"}};
        View homeTab = homeTab(home);
        for (String[] page : pages) {
            click(withText(homeTab, page[0]));
            Fragment shown = fragmentIn(home, R.id.content_frame);
            assertTrue(page[0], shown instanceof CommunityHallFragment);
            assertEquals(page[1], ((TextView) shown.getView().findViewById(R.id.toolbar_title)).getText().toString());
            WebView web = shown.getView().findViewById(R.id.web_view);
            assertEquals(page[2], shadowOf(web).getLastLoadedUrl());

            click(shown.getView().findViewById(R.id.back_button));
            homeTab = fragmentIn(home, R.id.content_frame).getView();
            assertNotNull(homeTab.findViewById(R.id.community_hall_button));
        }
    }

    // ---- helpers

    private static LocatorHome openLocator() {
        NavigationDrawerActivity home = homeWithPages(CITIZEN);
        click(withText(homeTab(home), "Nearby Places"));
        return next();
    }

    /** The citizen's Home tab (the pager's first page), laid out. */
    private static View homeTab(NavigationDrawerActivity home) {
        ViewPager pager = home.findViewById(R.id.viewpager);
        layout(home.getWindow().getDecorView());
        View tab = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
        assertNotNull(tab);
        return tab;
    }

    private static GoogleMap mapOf(android.support.v4.app.FragmentActivity a) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        return map[0];
    }

    private static List<String> titles(GoogleMap map) {
        List<String> out = new ArrayList<>();
        for (Marker m : map.getMarkers()) out.add(m.getTitle());
        return out;
    }

    /** The facility rows of the server's last reply on the look-up whose name starts so (the reply the app got). */
    private static List<JsonObject> served(String service) {
        byte[] reply = server.lastReply("/namma_chennai/" + service);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(new String(reply, StandardCharsets.UTF_8)).getAsJsonObject()
                .getAsJsonArray("ORG")) out.add(e.getAsJsonObject());
        return out;
    }

    private static List<String> names(List<JsonObject> rows, String key) {
        List<String> out = new ArrayList<>();
        for (JsonObject r : rows) out.add(r.get(key).getAsString());
        return out;
    }

    private static String contactOf(String designation) {
        for (JsonElement e : server.seed.getAsJsonArray("directory")) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("DESIGNATION").getAsString().equals(designation)) return d.get("CONTACT_NO").getAsString();
        }
        return null;
    }

    /** Picks the item with that text, the way a person picks it from the spinner's list. */
    private static void select(Spinner spinner, String text) {
        ShadowToast.reset();
        for (int i = 0; i < spinner.getCount(); i++) {
            if (text.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                spinner.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }
}
