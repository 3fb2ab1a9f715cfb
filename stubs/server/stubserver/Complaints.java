// Stand-in for the corporation's back-end: the complaint store shared by the complaint, staff and flood services
// (complaints with their comment history and photos), and the seeded places, categories and employees they refer to.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

import static stubserver.Users.str;

/**
 * Builds an in-memory complaint store from a seed JSON object. It indexes complaint types, copying
 * each type from its group and adding that group's id and name, along with streets, locations,
 * areas, wards, zones and employees. Each seeded complaint's open, comment and close times are set
 * relative to the current clock, and its details become the first comment. Lookups follow a
 * complaint's street to its location, area, ward and zone, and give an empty object or "" where a
 * link is missing. Seeded ids must be numeric, because nextId continues after the highest one.
 * scope, bucket and count select and group complaints, and item and listReply shape them into
 * replies.
 */
public final class Complaints {

    public static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Pending-age buckets of the period reports, in the app's order. */
    public static final List<String> BUCKETS =
            Arrays.asList("one", "three", "five", "seven", "fifteen", "sixty", "ninty", "morethanninty");

    public static final class Comment {
        public String user, message, photo;
        public LocalDateTime date;
    }

    public static final class Complaint {
        public String id, mobile, name, email, typeId, streetId, landmark = "", details, lat = "", lng = "";
        public String status = "REGISTERED", assignee = "", rating = "";
        public LocalDateTime opened, closed;
        public int reopened;
        public final List<String> photos = new ArrayList<>();
        public final List<Comment> comments = new ArrayList<>();
    }

    public final List<Complaint> list = new ArrayList<>();
    public final JsonArray groups;
    final Map<String, JsonObject> types = new LinkedHashMap<>();      // id -> {id, complaintname, groupid, groupname}
    final Map<String, JsonObject> streets = new LinkedHashMap<>();
    final Map<String, JsonObject> locations = new LinkedHashMap<>();
    final Map<String, JsonObject> areas = new LinkedHashMap<>();
    final Map<String, JsonObject> wards = new LinkedHashMap<>();      // code (N053) -> ward
    final Map<String, JsonObject> zonesById = new LinkedHashMap<>();  // ZoneId (05) -> zone
    final List<JsonObject> employees = new ArrayList<>();
    final String managementMobile;
    private final Users users;
    private int nextId = 100001;

    Complaints(JsonObject seed, Users users) {
        this.users = users;
        groups = seed.getAsJsonArray("complaintGroups");
        for (JsonElement g : groups) {
            for (JsonElement t : g.getAsJsonObject().getAsJsonArray("group")) {
                JsonObject type = t.getAsJsonObject().deepCopy();
                type.addProperty("groupid", str(g.getAsJsonObject(), "groupid"));
                type.addProperty("groupname", str(g.getAsJsonObject(), "groupname"));
                types.put(str(type, "id"), type);
            }
        }
        index(seed, "streets", "StreetId", streets);
        index(seed, "locations", "LocationId", locations);
        index(seed, "areas", "AreaId", areas);
        index(seed, "wards", "code", wards);
        index(seed, "zones", "ZoneId", zonesById);
        for (JsonElement e : seed.getAsJsonArray("employees")) employees.add(e.getAsJsonObject());
        managementMobile = str(seed, "managementMobile");
        LocalDateTime now = LocalDateTime.now();
        for (JsonElement e : seed.getAsJsonArray("complaints")) {
            JsonObject o = e.getAsJsonObject();
            Complaint c = new Complaint();
            c.id = str(o, "id");
            c.mobile = str(o, "mobile");
            JsonObject u = users.byMobile(c.mobile);
            c.name = o.has("name") ? str(o, "name") : str(u, "Name");
            c.email = u != null ? str(u, "Email") : "";
            c.typeId = str(o, "typeId");
            c.streetId = str(o, "streetId");
            c.landmark = str(o, "landmark");
            c.details = str(o, "details");
            c.opened = ago(now, o.get("daysAgo").getAsInt());
            if (o.has("photo")) c.photos.add(users.photo(str(o, "photo")));
            c.assignee = o.has("assignee") ? str(o, "assignee") : defaultAssignee(c);
            addComment(c, c.name, c.details, c.photos.isEmpty() ? null : c.photos.get(0), c.opened);
            if (o.has("comments")) {
                for (JsonElement ce : o.getAsJsonArray("comments")) {
                    JsonObject co = ce.getAsJsonObject();
                    JsonObject by = users.byMobile(str(co, "by"));
                    JsonObject emp = employee(str(co, "by"));
                    String who = by != null ? str(by, "Name") : emp != null ? str(emp, "name") : c.name;
                    String photo = users.photo(str(co, "photo"));
                    if (photo != null) c.photos.add(photo);
                    addComment(c, who, str(co, "message"), photo, ago(now, co.get("daysAgo").getAsInt()));
                }
            }
            c.status = str(o, "status");
            if (o.has("closedDaysAgo")) c.closed = ago(now, o.get("closedDaysAgo").getAsInt());
            c.reopened = o.has("reopened") ? o.get("reopened").getAsInt() : 0;
            list.add(c);
            nextId = Math.max(nextId, Integer.parseInt(c.id) + 1);
        }
    }

    private static void index(JsonObject seed, String key, String idKey, Map<String, JsonObject> into) {
        for (JsonElement e : seed.getAsJsonArray(key)) into.put(str(e.getAsJsonObject(), idKey), e.getAsJsonObject());
    }

    private static LocalDateTime ago(LocalDateTime now, int days) {
        return days == 0 ? now.minusMinutes(30).withNano(0) : now.minusDays(days).withHour(10).withMinute(15).withSecond(0).withNano(0);
    }

    /** A new complaint number. */
    public String newId() {
        return String.valueOf(nextId++);
    }

    public Complaint byId(String id) {
        if (id == null) return null;
        for (Complaint c : list) if (c.id.equals(id.trim())) return c;
        return null;
    }

    public void addComment(Complaint c, String user, String message, String photo, LocalDateTime when) {
        Comment m = new Comment();
        m.user = user;
        m.message = message == null ? "" : message;
        m.photo = photo;
        m.date = when;
        c.comments.add(m);
    }

    // ---- catalogue and places

    public JsonObject type(Complaint c) {
        JsonObject t = types.get(c.typeId);
        return t != null ? t : new JsonObject();
    }

    public JsonObject typeById(String id) {
        return id == null ? null : types.get(id.trim());
    }

    public boolean isFlood(Complaint c) {
        return str(type(c), "groupname").equalsIgnoreCase("Flood");
    }

    public JsonObject street(Complaint c) {
        JsonObject s = streets.get(c.streetId);
        return s != null ? s : new JsonObject();
    }

    public JsonObject streetById(String id) {
        return id == null ? null : streets.get(id.trim());
    }

    public JsonObject location(Complaint c) {
        JsonObject l = locations.get(str(street(c), "LocationId"));
        return l != null ? l : new JsonObject();
    }

    public JsonObject area(Complaint c) {
        JsonObject a = areas.get(str(location(c), "AreaId"));
        return a != null ? a : new JsonObject();
    }

    /** Ward code, e.g. "N053". */
    public String ward(Complaint c) {
        return str(area(c), "ward");
    }

    /** Zone code, e.g. "N05". */
    public String zone(Complaint c) {
        JsonObject w = wards.get(ward(c));
        JsonObject z = w == null ? null : zonesById.get(str(w, "ZoneId"));
        return z == null ? "" : str(z, "code");
    }

    public JsonObject employee(String id) {
        if (id == null) return null;
        for (JsonObject e : employees) if (str(e, "EmployeeID").equalsIgnoreCase(id.trim())) return e;
        return null;
    }

    /** The first employee whose "groups" (when given) hold the complaint's group. */
    public String defaultAssignee(Complaint c) {
        String group = str(type(c), "groupid");
        for (JsonObject e : employees) {
            if (!e.has("groups")) continue;
            for (JsonElement g : e.getAsJsonArray("groups")) if (g.getAsString().equals(group)) return str(e, "EmployeeID");
        }
        return "";
    }

    /** Codes compared by their digits ("N05" = "05" = "5"), other values by text. */
    public static boolean sameCode(String a, String b) {
        if (a == null || b == null) return false;
        String da = a.replaceAll("\\D", ""), db = b.replaceAll("\\D", "");
        if (!da.isEmpty() && !db.isEmpty()) return Integer.parseInt(da) == Integer.parseInt(db);
        return a.trim().equalsIgnoreCase(b.trim());
    }

    // ---- states and scopes

    public static boolean isPending(Complaint c) {
        return c.status.equals("REGISTERED") || c.status.equals("FORWARDED") || c.status.equals("PROCESSING")
                || c.status.equals("REOPENED");
    }

    public static boolean isClosed(Complaint c) {
        return c.status.equals("CLOSE") || c.status.equals("COMPLETED") || c.status.equals("REJECTED");
    }

    /**
     * The complaints a user works with: a citizen's own, an official's assigned ones, a flood officer's flood
     * complaints; management (and an unknown token) sees all.
     */
    public List<Complaint> scope(JsonObject user) {
        List<Complaint> out = new ArrayList<>();
        String type = str(user, "UserType");
        for (Complaint c : list) {
            if (type.equalsIgnoreCase("Public") ? c.mobile.equals(str(user, "Mobile"))
                    : type.equalsIgnoreCase("Official") ? c.assignee.equalsIgnoreCase(str(user, "EmployeeID"))
                    : !type.equalsIgnoreCase("Flood") || isFlood(c)) {
                out.add(c);
            }
        }
        return out;
    }

    /** Pending-age bucket by whole days since opening. */
    public static String bucket(Complaint c) {
        long d = ChronoUnit.DAYS.between(c.opened.toLocalDate(), LocalDate.now());
        return d <= 1 ? "one" : d <= 3 ? "three" : d <= 5 ? "five" : d <= 7 ? "seven" : d <= 15 ? "fifteen"
                : d <= 60 ? "sixty" : d <= 90 ? "ninty" : "morethanninty";
    }

    /** Counts per key in first-seen order (or sorted when sort is true). */
    public static Map<String, Integer> count(List<Complaint> cs, Function<Complaint, String> key, boolean sort) {
        Map<String, Integer> m = sort ? new TreeMap<>() : new LinkedHashMap<>();
        for (Complaint c : cs) m.merge(key.apply(c), 1, Integer::sum);
        return m;
    }

    /** A Base64 photo as sent by the app, or null when absent ("", "null") or not Base64. */
    public static String photo(String b64) {
        if (b64 == null || b64.trim().isEmpty() || b64.trim().equalsIgnoreCase("null")) return null;
        try {
            return Base64.getMimeDecoder().decode(b64.trim()).length > 8 ? b64.trim() : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    // ---- reply shapes

    /** One complaint with every key the app's lists and detail screens read. */
    public JsonObject item(Complaint c) {
        JsonObject t = type(c);
        JsonObject off = employee(c.assignee);
        String response = "";
        for (Comment m : c.comments) if (off != null && m.user.equals(str(off, "name"))) response = m.message;
        JsonObject o = new JsonObject();
        o.addProperty("complaintid", c.id);
        o.addProperty("QAstatus", "");
        o.addProperty("ReopencomplaintStatus", String.valueOf(c.reopened));
        o.addProperty("SLA", t.has("sla") ? str(t, "sla") : "3");
        o.addProperty("complaintopendate", TIME.format(c.opened));
        o.addProperty("complainttype", str(t, "complaintname"));
        o.addProperty("complaintdetails", c.details);
        o.addProperty("COMPLAINTDETAILS", c.details);
        o.addProperty("CustomerMobile", c.mobile);
        o.addProperty("OfficialMobile", str(off, "Mobile"));
        o.addProperty("ManagementMobile", managementMobile);
        o.addProperty("CustomerName", c.name);
        o.addProperty("Zone", zone(c));
        o.addProperty("Division", ward(c));
        o.addProperty("Area", str(area(c), "AreaName"));
        o.addProperty("Location", str(location(c), "LocationName"));
        o.addProperty("Street", str(street(c), "StreetName"));
        o.addProperty("Landmark", c.landmark);
        o.addProperty("complaintcurrentstatus", c.status);
        o.addProperty("complaintcloseddate", c.closed == null ? "null" : TIME.format(c.closed));
        o.addProperty("Officialname", str(off, "name"));
        o.addProperty("Officialresponsemessage", response);
        o.addProperty("escalationdays", "7");
        o.addProperty("imgmandatory", t.has("imgmandatory") ? str(t, "imgmandatory") : "0");
        o.add("userimages", images(c.photos));
        JsonArray comments = new JsonArray();
        for (Comment m : c.comments) {
            JsonObject co = new JsonObject();
            co.addProperty("user", m.user);
            co.addProperty("message", m.message);
            co.addProperty("comment_date", TIME.format(m.date));
            // One entry per comment ("null" when it has no photo): the app pairs comments and images by position.
            co.add("userimages", images(Arrays.asList(m.photo == null ? "null" : m.photo)));
            comments.add(co);
        }
        o.add("Comments", comments);
        return o;
    }

    /** The app's list shape: a top-level array whose first element holds ComplaintListHistory. */
    public JsonArray listReply(List<Complaint> cs) {
        JsonArray items = new JsonArray();
        for (Complaint c : cs) items.add(item(c));
        JsonObject o = new JsonObject();
        o.add("ComplaintListHistory", items);
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    private static JsonArray images(List<String> photos) {
        JsonArray a = new JsonArray();
        for (String p : photos) {
            JsonObject i = new JsonObject();
            i.addProperty("Comp_Image", p);
            a.add(i);
        }
        return a;
    }
}
