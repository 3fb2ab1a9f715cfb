// Stand-in for the corporation's back-end for locators: the GIS_*.jsp facility look-ups (the seeded
// "facilities" of each kind near the given point), the locator types, the zone list of the outside mock service the
// map screen names, the locators of a type in a zone, and the telephone directory searched by designation.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.AccountServices.result;
import static stubserver.TaxServices.num;
import static stubserver.Users.str;

final class LocatorServices {

    /** Facilities farther than this from the asked point are left out. */
    private static final double NEAR_KM = 10;

    static void register(StubServer s) {
        for (Map.Entry<String, JsonElement> kind : s.seed.getAsJsonObject("facilities").entrySet()) {
            JsonArray rows = kind.getValue().getAsJsonArray();
            s.register("/namma_chennai/" + kind.getKey(), (r, x) -> near(r, rows));
        }
        s.register("GetLocaterType", LocatorServices::types);
        s.register("/v2/5da8e81b31000060004e0668", LocatorServices::zones);
        s.register("GetLocater", LocatorServices::locators);
        s.register("GetDirectory", LocatorServices::directory);
    }

    /**
     * SetInput {LATITUDE|LATIT, LONGITUDE|LONGI, …}: {"ResultStatus","Message","ORG":[rows]} of the kind's
     * facilities within NEAR_KM, nearest first; each row has that kind's own keys (spellings as the screen reads them).
     */
    private static Reply near(Req r, JsonArray rows) {
        JsonObject in = r.json("SetInput");
        double lat = number(in, "LATITUDE", "LATIT"), lng = number(in, "LONGITUDE", "LONGI");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            if (km(lat, lng, number(row, "LATIT", "LATITUDE"), number(row, "LONGTIT", "LONGIT", "LONGI", "LONGITUDE")) <= NEAR_KM) {
                found.add(row);
            }
        }
        found.sort(Comparator.comparingDouble(row -> km(lat, lng, number(row, "LATIT", "LATITUDE"),
                number(row, "LONGTIT", "LONGIT", "LONGI", "LONGITUDE"))));
        JsonArray a = new JsonArray();
        for (JsonObject row : found) a.add(row.deepCopy());
        JsonObject o = a.size() > 0 ? result(true, "Success") : result(false, "No Data");
        o.add("ORG", a);
        return Reply.json(o);
    }

    /** The first of the keys present, as a number (NaN when none). */
    private static double number(JsonObject o, String... keys) {
        for (String k : keys) {
            try {
                if (o.has(k)) return Double.parseDouble(str(o, k).trim());
            } catch (NumberFormatException ignored) {
                return Double.NaN;
            }
        }
        return Double.NaN;
    }

    /** Great-circle distance in km (NaN when a coordinate is missing, so the row is not near). */
    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371 * 2 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** {"ResultStatus","LOCATERTYPE":[{NAME, ID}]} from the seed. */
    private static Reply types(Req r, StubServer s) {
        JsonObject o = result(true, "Success");
        o.add("LOCATERTYPE", s.seed.getAsJsonArray("locatorTypes").deepCopy());
        return Reply.json(o);
    }

    /** The zone list of the map screen: {"ResultStatus","ZONETYPE":[{ZONE, ID}]}, the seeded zones in order. */
    private static Reply zones(Req r, StubServer s) {
        JsonArray a = new JsonArray();
        for (JsonElement e : s.seed.getAsJsonArray("zones")) {
            JsonObject z = new JsonObject();
            z.addProperty("ZONE", str(e.getAsJsonObject(), "ZoneName"));
            z.addProperty("ID", str(e.getAsJsonObject(), "ZoneId"));
            a.add(z);
        }
        JsonObject o = result(true, "Success");
        o.add("ZONETYPE", a);
        return Reply.json(o);
    }

    /**
     * SetInput {LTypeID, Zone, Div}: the locators of that type in that zone. The screen sends the 1-based positions
     * in the type list and the zone list it was given, so they pick the type and the zone by position.
     */
    private static Reply locators(Req r, StubServer s) {
        JsonObject in = r.json("SetInput");
        JsonObject type = at(s.seed.getAsJsonArray("locatorTypes"), str(in, "LTypeID"));
        JsonObject zone = at(s.seed.getAsJsonArray("zones"), str(in, "Zone"));
        String div = str(in, "Div").trim();
        JsonArray a = new JsonArray();
        if (type != null && zone != null) {
            for (JsonElement e : s.seed.getAsJsonArray("locators")) {
                JsonObject l = e.getAsJsonObject();
                if (!str(l, "LTYPEID").equals(str(type, "ID")) || !num(str(l, "ZONEID")).equals(num(str(zone, "ZoneId")))) continue;
                if (!div.isEmpty() && !num(str(l, "DIV")).equals(num(div))) continue;
                JsonObject row = new JsonObject();
                for (String k : new String[]{"ID", "LTNAME", "ZONE", "DIV", "LATIT", "LONGIT",
                        "PARAM_1", "PARAM_2", "PARAM_3", "PARAM_4", "PARAM_5"}) row.addProperty(k, str(l, k));
                a.add(row);
            }
        }
        JsonObject o = a.size() > 0 ? result(true, "Success") : result(false, "No Locators Found");
        o.add("LOCATER", a);
        return Reply.json(o);
    }

    private static JsonObject at(JsonArray list, String position) {
        try {
            int i = Integer.parseInt(position.trim());
            return i >= 1 && i <= list.size() ? list.get(i - 1).getAsJsonObject() : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** SetInput {Desig}: {"ResultStatus","Message","DIR":[{DESIGNATION, CONTACT_NO}]} whose designation contains it ("" = all). */
    private static Reply directory(Req r, StubServer s) {
        String q = str(r.json("SetInput"), "Desig").trim().toLowerCase();
        JsonArray a = new JsonArray();
        for (JsonElement e : s.seed.getAsJsonArray("directory")) {
            if (str(e.getAsJsonObject(), "DESIGNATION").toLowerCase().contains(q)) a.add(e.deepCopy());
        }
        JsonObject o = a.size() > 0 ? result(true, "Success") : result(false, "No Data Found");
        o.add("DIR", a);
        return Reply.json(o);
    }
}
