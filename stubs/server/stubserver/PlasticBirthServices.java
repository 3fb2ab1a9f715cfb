// Stand-in for the corporation's back-end: the plastic-ban "jsp" services (server date, banned plastic
// types, shops per zone and ward, offences per shop with their photos; kept in memory, seeded from "bannedPlastics",
// "plasticShops", "plasticOffences") and the birth / death record search with its certificates (PDFs made here).
// shops() and offences() are there for the tests, to read what the app stored.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static stubserver.AccountServices.result;
import static stubserver.Users.str;

public final class PlasticBirthServices {

    private static final String[] SHOP_KEYS = {"ZONE", "DIV", "SHOP_NAME", "DOOR_NO", "STREET_NAME", "AREA_NAME",
            "PINCODE", "CATEGORY_ID", "QTY", "QTY_TYPE", "PLASTIC_TYPE", "CP_NAME", "CP_PHONENO", "CP_MOBILE",
            "GCC_TRADE_LICNO", "ST_VENDOR_ID", "USERID"};
    private static final String[] OFFENCE_KEYS = {"CHALLANNO", "OFFDATE", "BILLNO", "AMOUNT", "USERID",
            "CHALLANDATE", "LATITUDE", "LONGITUDE"};
    private static final String[] CATEGORIES = {"", "Small", "Medium", "Large", "Storage and distribution"};
    private static final String PHOTO_PATH = "/namma_chennai/plastic_photo.jsp";
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    /** Shops (the keys the app sends, plus ID) and offences (SHOP_ID, NOOF_OFFENCE, the keys sent, PHOTO). */
    private final List<JsonObject> shops = new ArrayList<>();
    private final List<JsonObject> offences = new ArrayList<>();
    private int lastShopId;

    private PlasticBirthServices(JsonObject seed) {
        for (JsonElement e : seed.getAsJsonArray("plasticShops")) {
            JsonObject shop = e.getAsJsonObject().deepCopy();
            shops.add(shop);
            lastShopId = Math.max(lastShopId, Integer.parseInt(str(shop, "ID")));
        }
        for (JsonElement e : seed.getAsJsonArray("plasticOffences")) offences.add(e.getAsJsonObject().deepCopy());
    }

    /** This server's plastic store. */
    private static PlasticBirthServices of(StubServer s) {
        return s.state("plastic", () -> new PlasticBirthServices(s.seed));
    }

    /** The shops stored so far, oldest first (for tests). */
    public static List<JsonObject> shops(StubServer s) {
        synchronized (s) {
            return new ArrayList<>(of(s).shops);
        }
    }

    /** The offences stored so far, oldest first (for tests). */
    public static List<JsonObject> offences(StubServer s) {
        synchronized (s) {
            return new ArrayList<>(of(s).offences);
        }
    }

    static void register(StubServer s) {
        s.register("GetDateTime", PlasticBirthServices::dateTime);
        s.register("GetBanDet", PlasticBirthServices::banned);
        s.register("SetPlasticShop", (r, x) -> of(x).setShop(r));
        s.register("GetPlasticShop", (r, x) -> of(x).getShops(r));
        s.register("UpdatePlasticShop", (r, x) -> of(x).updateShop(r));
        s.register("SetPlasticShopOffence", (r, x) -> of(x).setOffence(r));
        s.register("GetShopOffenceDet", (r, x) -> of(x).getOffences(r, x));
        s.register("UpdatePlasticShopOffence", (r, x) -> of(x).updateOffence(r));
        s.register(PHOTO_PATH, (r, x) -> of(x).photo(r));

        s.register("/callcenter/BirthCertificate_json.jsp", (r, x) -> search(r, x, "births", "BIRTH", "dob", "DOB"));
        s.register("/callcenter/DeathCertificate_json.jsp", (r, x) -> search(r, x, "deaths", "DEATH", "dod", "DOD"));
        for (String kind : new String[]{"births", "deaths"}) {
            for (JsonElement e : s.seed.getAsJsonArray(kind)) {
                JsonObject rec = e.getAsJsonObject();
                s.register(certificatePath(rec), (r, x) -> Reply.bytes("application/pdf", certificate(kind, rec)));
            }
        }
    }

    // ---- plastic ban -----------------------------------------------------------------------------------------

    /** {"ResultStatus","SYS_DATETIME":[{"DATE":"dd/MM/yyyy"}]}: today on this server. */
    private static Reply dateTime(Req r, StubServer s) {
        JsonObject d = new JsonObject();
        d.addProperty("DATE", LocalDate.now().format(DMY));
        JsonArray a = new JsonArray();
        a.add(d);
        JsonObject o = result(true, "Success");
        o.add("SYS_DATETIME", a);
        return Reply.json(o);
    }

    /** {"BANNED_DET":[{ID, BAN_DES}]} from the seed. */
    private static Reply banned(Req r, StubServer s) {
        JsonObject o = result(true, "Success");
        o.add("BANNED_DET", s.seed.getAsJsonArray("bannedPlastics").deepCopy());
        return Reply.json(o);
    }

    /** SetInput with the shop's fields: stores a new shop and answers its ID. */
    private Reply setShop(Req r) {
        JsonObject in = r.json("SetInput");
        if (str(in, "SHOP_NAME").trim().isEmpty() || str(in, "ZONE").trim().isEmpty() || str(in, "DIV").trim().isEmpty()) {
            return Reply.json(result(false, "Zone, ward and shop name are required"));
        }
        JsonObject shop = new JsonObject();
        shop.addProperty("ID", String.valueOf(++lastShopId));
        copy(in, shop, SHOP_KEYS);
        shops.add(shop);
        JsonObject o = result(true, "Shop Registered Successfully");
        o.addProperty("ID", str(shop, "ID"));
        return Reply.json(o);
    }

    /** SetInput {ZONE, DIV, SHOP_NAME, USERID}: the shops of that zone and ward (name containing SHOP_NAME). */
    private Reply getShops(Req r) {
        JsonObject in = r.json("SetInput");
        String name = str(in, "SHOP_NAME").trim().toLowerCase();
        JsonArray a = new JsonArray();
        for (JsonObject shop : shops) {
            if (!same(shop, in, "ZONE") || !same(shop, in, "DIV")) continue;
            if (!str(shop, "SHOP_NAME").toLowerCase().contains(name)) continue;
            JsonObject row = new JsonObject();
            row.addProperty("OFFENCE_COUNT", String.valueOf(offencesOf(str(shop, "ID")).size()));
            row.addProperty("ID", str(shop, "ID"));
            for (String k : SHOP_KEYS) {
                if (k.equals("USERID")) continue;
                boolean nullable = k.equals("GCC_TRADE_LICNO") || k.equals("ST_VENDOR_ID");
                row.addProperty(k, nullable ? orNull(str(shop, k)) : str(shop, k));
            }
            String cat = str(shop, "CATEGORY_ID").trim();
            row.addProperty("CATEGORY", cat.matches("[1-4]") ? CATEGORIES[Integer.parseInt(cat)] : "");
            a.add(row);
        }
        JsonObject o = a.size() > 0 ? result(true, "Success") : result(false, "No Shops Found");
        o.add("SHOPDET", a);
        return Reply.json(o);
    }

    /** SetInput with ID and the shop's fields: changes the stored shop. */
    private Reply updateShop(Req r) {
        JsonObject in = r.json("SetInput");
        JsonObject shop = shop(str(in, "ID"));
        if (shop == null) return Reply.json(result(false, "Shop not found"));
        copy(in, shop, SHOP_KEYS);
        JsonObject o = result(true, "Shop Updated Successfully");
        o.addProperty("ID", str(shop, "ID"));
        return Reply.json(o);
    }

    /** SetInput {SHOP_ID, NOOF_OFFENCE, CHALLANNO, OFFDATE, BILLNO, AMOUNT, USERID, PHOTO, CHALLANDATE, LATITUDE, LONGITUDE}. */
    private Reply setOffence(Req r) {
        JsonObject in = r.json("SetInput");
        String shopId = str(in, "SHOP_ID").trim();
        if (shop(shopId) == null) return Reply.json(result(false, "Shop not found"));
        String no = str(in, "NOOF_OFFENCE").trim();
        if (offence(shopId, no) != null) return Reply.json(result(false, "Offence " + no + " is already recorded"));
        JsonObject off = new JsonObject();
        off.addProperty("SHOP_ID", shopId);
        off.addProperty("NOOF_OFFENCE", no);
        copy(in, off, OFFENCE_KEYS);
        off.addProperty("PHOTO", str(in, "PHOTO"));
        offences.add(off);
        return Reply.json(result(true, "Offence Recorded Successfully"));
    }

    /** SetInput {SHOPID}: the shop's offences, the photo as a URL on this server. */
    private Reply getOffences(Req r, StubServer s) {
        String shopId = str(r.json("SetInput"), "SHOPID").trim();
        JsonArray a = new JsonArray();
        for (JsonObject off : offencesOf(shopId)) {
            JsonObject row = new JsonObject();
            row.addProperty("NOOF_OFFENCE", str(off, "NOOF_OFFENCE"));
            row.addProperty("SHOP_ID", shopId);
            for (String k : new String[]{"OFFDATE", "USERID", "BILLNO", "AMOUNT"}) row.addProperty(k, str(off, k));
            row.addProperty("CHALLANNO", orNull(str(off, "CHALLANNO")));
            row.addProperty("FILENAME", str(off, "PHOTO").isEmpty() ? "null"
                    : s.baseUrl() + PHOTO_PATH + "?SHOPID=" + shopId + "&NO=" + str(off, "NOOF_OFFENCE"));
            row.addProperty("CHALLAN_DATE", orNull(str(off, "CHALLANDATE")));
            a.add(row);
        }
        JsonObject o = a.size() > 0 ? result(true, "Success") : result(false, "No Offence Found");
        o.add("SHOPOFFDET", a);
        return Reply.json(o);
    }

    /** The same keys as SetPlasticShopOffence; the row is found by SHOP_ID + NOOF_OFFENCE, PHOTO "" keeps the old one. */
    private Reply updateOffence(Req r) {
        JsonObject in = r.json("SetInput");
        JsonObject off = offence(str(in, "SHOP_ID").trim(), str(in, "NOOF_OFFENCE").trim());
        if (off == null) return Reply.json(result(false, "Offence not found"));
        copy(in, off, OFFENCE_KEYS);
        if (!str(in, "PHOTO").trim().isEmpty()) off.addProperty("PHOTO", str(in, "PHOTO"));
        return Reply.json(result(true, "Offence Updated Successfully"));
    }

    /** Query SHOPID, NO: the offence photo (PNG). */
    private Reply photo(Req r) {
        JsonObject off = offence(String.valueOf(r.query("SHOPID")), String.valueOf(r.query("NO")));
        if (off == null || str(off, "PHOTO").isEmpty()) return Reply.text("No photo").status(404);
        return Reply.bytes("image/png", Base64.getMimeDecoder().decode(str(off, "PHOTO")));
    }

    private JsonObject shop(String id) {
        for (JsonObject shop : shops) if (str(shop, "ID").equals(id.trim())) return shop;
        return null;
    }

    private List<JsonObject> offencesOf(String shopId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject off : offences) if (str(off, "SHOP_ID").equals(shopId)) l.add(off);
        return l;
    }

    private JsonObject offence(String shopId, String no) {
        for (JsonObject off : offencesOf(shopId)) if (str(off, "NOOF_OFFENCE").equals(no)) return off;
        return null;
    }

    private static void copy(JsonObject from, JsonObject to, String[] keys) {
        for (String k : keys) if (from.has(k)) to.addProperty(k, str(from, k));
    }

    private static boolean same(JsonObject a, JsonObject b, String key) {
        return str(a, key).trim().equalsIgnoreCase(str(b, key).trim());
    }

    /** An empty value as the back-end's database null, which the app reads as the text "null". */
    private static String orNull(String v) {
        return v.trim().isEmpty() ? "null" : v;
    }

    // ---- birth and death records -----------------------------------------------------------------------------

    /**
     * serviceinput {regno, sex, dob|dod, childname|personname, fathername, mothername}: the records of that sex and
     * date (the names and number narrow it when given), each with the URL of its certificate.
     */
    private static Reply search(Req r, StubServer s, String seedKey, String listKey, String dateIn, String dateKey) {
        JsonObject in = r.json("serviceinput");
        String nameKey = listKey.equals("BIRTH") ? "CHILDNAME" : "DEATHPERSONNAME";
        String nameIn = listKey.equals("BIRTH") ? "childname" : "personname";
        LocalDate date = date(str(in, dateIn));
        JsonArray a = new JsonArray();
        for (JsonElement e : s.seed.getAsJsonArray(seedKey)) {
            JsonObject rec = e.getAsJsonObject();
            if (!str(rec, "SEX").equalsIgnoreCase(str(in, "sex").trim())) continue;
            if (date == null || !date.equals(date(str(rec, dateKey)))) continue;
            if (!has(rec, "REGNO", in, "regno") || !has(rec, nameKey, in, nameIn)
                    || !has(rec, "FATHERNAME", in, "fathername") || !has(rec, "MOTHERNAME", in, "mothername")) continue;
            JsonObject row = new JsonObject();
            for (String k : new String[]{nameKey, "FATHERNAME", "SEX", dateKey}) row.addProperty(k, str(rec, k));
            row.addProperty("ENGLISHURL", s.baseUrl() + certificatePath(rec));
            row.addProperty("REGNO", str(rec, "REGNO"));
            a.add(row);
        }
        JsonObject o = a.size() > 0 ? result(true, "Success") : result(false, "No Records Found");
        o.add(listKey, a);
        return Reply.json(o);
    }

    private static boolean has(JsonObject rec, String key, JsonObject in, String inKey) {
        String want = str(in, inKey).trim().toLowerCase();
        return want.isEmpty() || str(rec, key).toLowerCase().contains(want);
    }

    private static LocalDate date(String dmy) {
        try {
            return LocalDate.parse(dmy.trim(), DateTimeFormatter.ofPattern("d/M/yyyy"));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String certificatePath(JsonObject rec) {
        return "/certificate/" + str(rec, "REGNO") + ".pdf";
    }

    /** A one-page PDF certificate of the record. */
    static byte[] certificate(String kind, JsonObject rec) {
        boolean birth = kind.equals("births");
        List<String> lines = new ArrayList<>();
        lines.add("CITY CORPORATION - REGISTRAR OF BIRTHS AND DEATHS");
        lines.add(birth ? "BIRTH CERTIFICATE" : "DEATH CERTIFICATE");
        lines.add("Registration No: " + str(rec, "REGNO"));
        lines.add("Name: " + str(rec, birth ? "CHILDNAME" : "DEATHPERSONNAME"));
        lines.add("Sex: " + (str(rec, "SEX").equalsIgnoreCase("M") ? "Male" : "Female"));
        lines.add((birth ? "Date of Birth: " : "Date of Death: ") + str(rec, birth ? "DOB" : "DOD"));
        lines.add("Father's Name: " + str(rec, "FATHERNAME"));
        lines.add("Mother's Name: " + str(rec, "MOTHERNAME"));
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 72 760 Td 20 TL\n");
        for (String l : lines) {
            text.append('(').append(l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        }
        text.append("ET\n");
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "endstream"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objs.length + 1) + "\n0000000000 65535 f \n");
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objs.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objs[i] + "\nendobj\n");
        }
        int start = out.size();
        write(out, xref + "trailer\n<< /Size " + (objs.length + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
        out.write(b, 0, b.length);
    }
}
