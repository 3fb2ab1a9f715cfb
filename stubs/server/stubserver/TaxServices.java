// Stand-in for the corporation's back-end for taxes: the property (ptis), professional (egproftax) and company
// (egcompanytax) tax and trade licence (egtradelicense) collection services: dues summary (GetDcb), period rows
// (GetArrears), receipts (getRcpts) and the by-mobile lists (GetPropByMobile, GetProfByMobile, GetCompByMobile), all
// computed from the seeded "assessments", "profTax", "companyTax" and "tradeLicences" (demand and collection per period).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BiPredicate;

import static stubserver.AccountServices.result;
import static stubserver.Users.str;

final class TaxServices {

    private static final String PT = "/ptis/external/collectionservice?";
    private static final String PRFT = "/egproftax/external/collectionservice?";
    private static final String CT = "/egcompanytax/external/collectionservice?";
    private static final String TL = "/egtradelicense/external/collectionservice?";

    static void register(StubServer s) {
        // Property: ZONE, DIV_CD, OLD_BILL (OLD_SUB is always 000).
        BiPredicate<Req, JsonObject> property = (r, a) -> sameZoneWard(r, a, s)
                && num(r.param("OLD_BILL")).equals(num(str(a, "bill")));
        s.register(PT + "GetDcb", (r, x) -> dcb(find(x, "assessments", r, property)));
        s.register(PT + "GetArrears", (r, x) -> arrears(find(x, "assessments", r, property)));
        s.register(PT + "getRcpts", (r, x) -> receipts(find(x, "assessments", r, property)));
        s.register(PT + "GetPropByMobile", (r, x) -> byMobile(x, "assessments", r, TaxServices::propertyInfo));

        // Professional: ZONE, DIV_CD, CATEGORY_CODE, UNIQUE_ID.
        BiPredicate<Req, JsonObject> prof = (r, a) -> sameZoneWard(r, a, s)
                && str(a, "category").equalsIgnoreCase(String.valueOf(r.param("CATEGORY_CODE")).trim())
                && num(r.param("UNIQUE_ID")).equals(num(str(a, "uniqueId")));
        s.register(PRFT + "GetDcb", (r, x) -> dcb(find(x, "profTax", r, prof)));
        s.register(PRFT + "GetArrears", (r, x) -> arrears(find(x, "profTax", r, prof)));
        s.register(PRFT + "getRcpts", (r, x) -> receipts(find(x, "profTax", r, prof)));
        s.register(PRFT + "GetProfByMobile", (r, x) -> byMobile(x, "profTax", r, TaxServices::professionInfo));

        // Company: ZONE, DIV_CD, UNIQUE_ID (6 digits).
        BiPredicate<Req, JsonObject> company = (r, a) -> sameZoneWard(r, a, s)
                && num(r.param("UNIQUE_ID")).equals(num(str(a, "number")));
        s.register(CT + "GetDcb", (r, x) -> dcb(find(x, "companyTax", r, company)));
        s.register(CT + "GetArrears", (r, x) -> arrears(find(x, "companyTax", r, company)));
        s.register(CT + "getRcpts", (r, x) -> receipts(find(x, "companyTax", r, company)));
        s.register(CT + "GetCompByMobile", (r, x) -> byMobile(x, "companyTax", r, TaxServices::companyInfo));

        // Trade licence: LICENSE_NUMBER.
        BiPredicate<Req, JsonObject> licence = (r, a) ->
                str(a, "licenceNo").equalsIgnoreCase(String.valueOf(r.param("LICENSE_NUMBER")).trim());
        s.register(TL + "GetArrears", (r, x) -> tradeArrears(find(x, "tradeLicences", r, licence)));
        s.register(TL + "getRcpts", (r, x) -> receipts(find(x, "tradeLicences", r, licence)));
    }

    // ---- matching (the zone and ward lists themselves are served by FloodServices) ----------------------------

    /**
     * ZONE / DIV_CD arrive as the zone and ward names the spinners show (every capital N dropped) on the bill
     * path, or as the zero-padded ids on the by-mobile path: both resolve to the id.
     */
    private static boolean sameZoneWard(Req r, JsonObject a, StubServer s) {
        return idOf(r.param("ZONE"), s.seed.getAsJsonArray("zones"), "ZoneName", "ZoneId").equals(num(str(a, "zone")))
                && idOf(r.param("DIV_CD"), s.seed.getAsJsonArray("wards"), "DivisionName", "DivisionId").equals(num(str(a, "ward")));
    }

    private static String idOf(String sent, JsonArray list, String nameKey, String idKey) {
        String v = sent == null ? "" : sent.trim();
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, nameKey).replace("N", "").trim().equalsIgnoreCase(v)) return num(str(o, idKey));
        }
        return num(v);
    }

    /** A number without its leading zeros ("00042" and "42" match); other text upper-cased. */
    static String num(String v) {
        String t = v == null ? "" : v.trim();
        String d = t.replaceAll("\\D", "");
        if (d.isEmpty()) return t.toUpperCase(Locale.US);
        d = d.replaceFirst("^0+", "");
        return d.isEmpty() ? "0" : d;
    }

    private static JsonObject find(StubServer s, String seedKey, Req r, BiPredicate<Req, JsonObject> match) {
        for (JsonElement e : s.seed.getAsJsonArray(seedKey)) {
            if (match.test(r, e.getAsJsonObject())) return e.getAsJsonObject();
        }
        return null;
    }

    // ---- dues ------------------------------------------------------------------------------------------------

    /** The dues of a record: the last period is the current one, every earlier unpaid balance is arrears. */
    static final class Dues {
        double currTax, currDue, arrearDue;
        String hy;

        Dues(JsonObject a) {
            JsonArray rows = a.getAsJsonArray("halfYears");
            for (int i = 0; i < rows.size(); i++) {
                JsonObject h = rows.get(i).getAsJsonObject();
                double bal = h.get("demand").getAsDouble() - h.get("coll").getAsDouble();
                if (i == rows.size() - 1) {
                    hy = str(h, "hy");
                    currTax = h.get("demand").getAsDouble();
                    currDue = bal;
                } else {
                    arrearDue += bal;
                }
            }
        }

        double total() {
            return currDue + arrearDue;
        }

        JsonObject json() {
            JsonObject o = new JsonObject();
            o.addProperty("hy", hy);
            o.addProperty("currTax", amt(currTax));
            o.addProperty("currTaxDue", amt(currDue));
            o.addProperty("arrearDue", amt(arrearDue));
            o.addProperty("totalBalance", amt(total()));
            o.addProperty("penaltyDue", amt(0));
            return o;
        }
    }

    static String amt(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    // ---- XML replies (DOM-parsed by the app: text first inside RESP, no DOCTYPE) ------------------------------

    private static Reply error() {
        return Reply.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<RESP>Error</RESP>\n");
    }

    private static Reply resp(StringBuilder inner) {
        return Reply.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<RESP>\n" + inner + "</RESP>\n");
    }

    private static void el(StringBuilder b, String tag, String text) {
        b.append('<').append(tag).append('>').append(esc(text)).append("</").append(tag).append('>');
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** GetDcb: name, st and the current half-year's tax, due, arrears and total. */
    private static Reply dcb(JsonObject a) {
        if (a == null) return error();
        Dues d = new Dues(a);
        StringBuilder b = new StringBuilder("  ");
        el(b, "name", str(a, "name"));
        el(b, "st", address(a));
        b.append("\n  <halfyear>");
        el(b, "hy", d.hy);
        el(b, "currTax", amt(d.currTax));
        el(b, "currTaxDue", amt(d.currDue));
        el(b, "arrearDue", amt(d.arrearDue));
        el(b, "totalBalance", amt(d.total()));
        el(b, "penaltyDue", amt(0));
        b.append("</halfyear>\n");
        return resp(b);
    }

    /** GetArrears: name, st and one halfyear per period with its demand, collection and unpaid balance. */
    private static Reply arrears(JsonObject a) {
        if (a == null) return error();
        StringBuilder b = new StringBuilder("  ");
        el(b, "name", str(a, "name"));
        el(b, "st", address(a));
        b.append('\n');
        for (JsonElement e : a.getAsJsonArray("halfYears")) {
            JsonObject h = e.getAsJsonObject();
            b.append("  <halfyear>");
            el(b, "hy", str(h, "hy"));
            period(b, h);
            b.append("</halfyear>\n");
        }
        return resp(b);
    }

    private static void period(StringBuilder b, JsonObject h) {
        double demand = h.get("demand").getAsDouble(), coll = h.get("coll").getAsDouble();
        el(b, "demand", amt(demand));
        el(b, "arrears", amt(demand - coll));
        el(b, "coll", amt(coll));
    }

    /** Trade licence GetArrears: owner, trade name and address, licence id and one yearly row per year. */
    private static Reply tradeArrears(JsonObject a) {
        if (a == null) return error();
        StringBuilder b = new StringBuilder("  ");
        el(b, "name", str(a, "name"));
        el(b, "st", address(a));
        el(b, "tradeName", str(a, "tradeName"));
        el(b, "tradeAddr", str(a, "tradeAddr"));
        el(b, "licenseid", str(a, "licenceId"));
        b.append('\n');
        for (JsonElement e : a.getAsJsonArray("years")) {
            JsonObject h = e.getAsJsonObject();
            b.append("  <yearly>");
            el(b, "yearwise", str(h, "year"));
            period(b, h);
            b.append("</yearly>\n");
        }
        return resp(b);
    }

    /** getRcpts: one BILLID per receipt (none for an unknown record). */
    private static Reply receipts(JsonObject a) {
        StringBuilder b = new StringBuilder();
        if (a != null) {
            for (JsonElement e : a.getAsJsonArray("receipts")) {
                b.append("  ");
                el(b, "BILLID", e.getAsString());
                b.append('\n');
            }
        }
        return resp(b);
    }

    private static String address(JsonObject a) {
        String door = str(a, "door");
        return (door.isEmpty() ? "" : door + ", ") + str(a, "street");
    }

    // ---- by mobile (JSON, Gson-mapped by the app into Model.Taxpojo) -----------------------------------------

    interface Info {
        JsonObject of(JsonObject a);
    }

    /** MOBILE_NO (query): {"ResultStatus","Message","RESP":{"assesseInfo":[…]}} of every record with that mobile. */
    private static Reply byMobile(StubServer s, String seedKey, Req r, Info info) {
        String mobile = last10(r.param("MOBILE_NO"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.seed.getAsJsonArray(seedKey)) {
            JsonObject a = e.getAsJsonObject();
            if (!mobile.isEmpty() && last10(str(a, "mobile")).equals(mobile)) found.add(a);
        }
        if (found.isEmpty()) return Reply.json(result(false, "No records found for this mobile number"));
        JsonArray list = new JsonArray();
        for (JsonObject a : found) list.add(info.of(a));
        JsonObject resp = new JsonObject();
        resp.add("assesseInfo", list);
        JsonObject o = result(true, "Success");
        o.add("RESP", resp);
        return Reply.json(o);
    }

    private static String last10(String m) {
        String d = m == null ? "" : m.replaceAll("\\D", "");
        return d.length() > 10 ? d.substring(d.length() - 10) : d;
    }

    private static JsonObject propertyInfo(JsonObject a) {
        String zone = pad(str(a, "zone"), 2), ward = pad(str(a, "ward"), 3), bill = pad(str(a, "bill"), 5);
        JsonObject o = new JsonObject();
        o.addProperty("name", str(a, "name"));
        o.addProperty("st", str(a, "street"));
        o.addProperty("od", str(a, "door"));
        o.addProperty("PropAddr", address(a));
        o.addProperty("PROPERTYID", zone + "-" + ward + "-" + bill + "-000");
        o.addProperty("OLD__PROPERTYID", zone + "/" + ward + "/" + bill + "/000");
        o.addProperty("ZoneId", str(a, "zone"));
        o.addProperty("WardId", str(a, "ward"));
        o.addProperty("BillId", str(a, "bill"));
        o.addProperty("SubNo", "000");
        o.add("halfyears", new Dues(a).json());
        return o;
    }

    /** A company in the property list's shape (CompanyTaxList reads BillId, PROPERTYID and halfyears). */
    private static JsonObject companyInfo(JsonObject a) {
        String zone = pad(str(a, "zone"), 2), ward = pad(str(a, "ward"), 3), number = pad(str(a, "number"), 6);
        JsonObject o = new JsonObject();
        o.addProperty("name", str(a, "name"));
        o.addProperty("st", str(a, "street"));
        o.addProperty("od", str(a, "door"));
        o.addProperty("PropAddr", address(a));
        o.addProperty("PROPERTYID", zone + "-" + ward + "-" + number);
        o.addProperty("ZoneId", str(a, "zone"));
        o.addProperty("WardId", str(a, "ward"));
        o.addProperty("BillId", num(str(a, "number")));
        o.add("halfyears", new Dues(a).json());
        return o;
    }

    private static JsonObject professionInfo(JsonObject a) {
        String zone = pad(str(a, "zone"), 2), ward = pad(str(a, "ward"), 3), uniq = pad(str(a, "uniqueId"), 5);
        String cat = str(a, "category");
        JsonObject o = new JsonObject();
        o.addProperty("name", str(a, "name"));
        o.addProperty("st", str(a, "street"));
        o.addProperty("BillId", str(a, "uniqueId"));
        o.addProperty("CategoryName", cat);
        o.addProperty("ZoneId", str(a, "zone"));
        o.addProperty("WardId", str(a, "ward"));
        o.addProperty("PROFID", zone + "-" + ward + "-" + cat + "-" + uniq);
        o.addProperty("OLD__PROFID", zone + "/" + ward + "/" + cat + "/" + uniq);
        o.add("halfyear", new Dues(a).json());
        return o;
    }

    private static String pad(String v, int n) {
        StringBuilder b = new StringBuilder(v.trim());
        while (b.length() < n) b.insert(0, '0');
        return b.toString();
    }
}
