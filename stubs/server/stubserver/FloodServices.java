// Stand-in for the corporation's back-end for flood, volunteers and attendance: flood complaints per category and
// ward, volunteer / NGO registration, conservancy-worker attendance entry and report, zones and wards.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stubserver.AccountServices.result;
import static stubserver.Complaints.Complaint;
import static stubserver.Users.str;

/**
 * Seeds attendance rows into a per-server Store, turning each row's daysAgo into a dd/MM/yyyy
 * ATT_DATE, and binds each handler to its service name. The flood handlers read the shared
 * complaint store and keep complaints of the Flood group whose status is not WITHDRAWN. They count
 * those complaints per category or per zone and ward, or list them newest first. Volunteer
 * registration and attendance entry add to the Store, refusing a mobile that is already registered
 * or a second entry for the same zone, ward and day. The attendance report keeps rows inside an
 * inclusive date range, and zones and wards are read straight from the seed.
 */
public final class FloodServices {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("d/M/uuuu");
    private static final DateTimeFormatter DAY_OUT = DateTimeFormatter.ofPattern("dd/MM/uuuu");

    /** Per-server store of volunteers and attendance rows. */
    public static final class Store {
        public final List<JsonObject> volunteers = new ArrayList<>();
        public final List<JsonObject> attendance = new ArrayList<>();
    }

    static void register(StubServer s) {
        Store st = store(s);
        for (JsonElement e : s.seed.getAsJsonArray("attendance")) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            row.addProperty("ATT_DATE", DAY_OUT.format(LocalDate.now().minusDays(row.remove("daysAgo").getAsInt())));
            st.attendance.add(row);
        }
        s.register("getComplaintAbsZOne", FloodServices::perCategory);
        s.register("getComplaintAbsWard", FloodServices::perWard);
        s.register("getFloodComplaintListWithImg", FloodServices::wardList);
        s.register("/relief_2016/vol_ngo_mob_reg.jsp", FloodServices::volunteer);
        s.register("SetCWAReg", FloodServices::setAttendance);
        s.register("GetCWAReg", FloodServices::attendanceReport);
        s.register("getZones", FloodServices::zones);
        s.register("getWards", FloodServices::wards);
    }

    public static Store store(StubServer s) {
        return s.state("flood", Store::new);
    }

    /** Flood complaints (all but withdrawn), optionally of one category (name, any case). */
    private static List<Complaint> flood(StubServer s, String category) {
        List<Complaint> out = new ArrayList<>();
        for (Complaint c : s.complaints.list) {
            if (s.complaints.isFlood(c) && !c.status.equals("WITHDRAWN")
                    && (category == null || category.trim().equalsIgnoreCase(str(s.complaints.type(c), "complaintname")))) {
                out.add(c);
            }
        }
        return out;
    }

    private static JsonObject floodGroup(StubServer s) {
        for (JsonElement g : s.complaints.groups) {
            if (str(g.getAsJsonObject(), "groupname").equalsIgnoreCase("Flood")) return g.getAsJsonObject();
        }
        return new JsonObject();
    }

    /** The flood dashboard: one group "Flood" with the count of every flood category. */
    private static Reply perCategory(Req r, StubServer s) {
        JsonObject g = floodGroup(s);
        Map<String, Integer> n = Complaints.count(flood(s, null), c -> str(s.complaints.type(c), "complaintname"), false);
        JsonObject counts = new JsonObject();
        int total = 0;
        for (JsonElement t : g.getAsJsonArray("group")) {
            String name = str(t.getAsJsonObject(), "complaintname");
            counts.addProperty(name, String.valueOf(n.getOrDefault(name, 0)));
            total += n.getOrDefault(name, 0);
        }
        JsonObject dept = new JsonObject();
        dept.addProperty("DEPTNAME", str(g, "groupname"));
        dept.addProperty("Total ", String.valueOf(total));
        JsonArray list = new JsonArray();
        list.add(counts);
        dept.add("COMPLIST", list);
        JsonArray groups = new JsonArray();
        groups.add(dept);
        JsonObject o = result(true, "Success");
        o.add("ComplaintGroupList", groups);
        return Reply.json(o);
    }

    /** ComplaintType (a flood category): its complaints counted per ward, grouped by zone. */
    private static Reply perWard(Req r, StubServer s) {
        Complaints cs = s.complaints;
        Map<String, Map<String, Integer>> zones = new TreeMap<>();
        for (Complaint c : flood(s, r.param("ComplaintType"))) {
            zones.computeIfAbsent(cs.zone(c), z -> new TreeMap<>()).merge(cs.ward(c), 1, Integer::sum);
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, Map<String, Integer>> z : zones.entrySet()) {
            JsonObject wards = new JsonObject();
            for (Map.Entry<String, Integer> w : z.getValue().entrySet()) wards.addProperty(w.getKey(), String.valueOf(w.getValue()));
            JsonArray list = new JsonArray();
            list.add(wards);
            JsonObject o = new JsonObject();
            o.addProperty("zone", z.getKey());
            o.add("WARDLIST", list);
            data.add(o);
        }
        JsonObject o = result(true, "Success");
        o.add("WardData", data);
        return Reply.json(o);
    }

    /** ComplaintType and WardId: the flood complaints of that category in that ward. */
    private static Reply wardList(Req r, StubServer s) {
        List<Complaint> out = new ArrayList<>();
        String ward = r.param("WardId");
        for (Complaint c : flood(s, r.param("ComplaintType"))) {
            if (ward == null || Complaints.sameCode(ward, s.complaints.ward(c))) out.add(c);
        }
        out.sort(Comparator.comparing((Complaint c) -> c.opened).reversed());
        return Reply.json(s.complaints.listReply(out));
    }

    /**
     * Volunteer / NGO registration: form ChkId=VOLREG with Details = JSON {Name, Mobile, Phone, Address, Email, Zone,
     * Vol_Ngo}, or the plain form Name, Address, MobileNo, Email. A mobile registers once.
     */
    private static Reply volunteer(Req r, StubServer s) {
        JsonObject v = r.json("Details");
        if (r.param("Details") == null) {
            v.addProperty("Name", r.param("Name") == null ? "" : r.param("Name"));
            v.addProperty("Mobile", r.param("MobileNo") == null ? "" : r.param("MobileNo"));
            v.addProperty("Address", r.param("Address") == null ? "" : r.param("Address"));
            v.addProperty("Email", r.param("Email") == null ? "" : r.param("Email"));
        }
        Store st = store(s);
        String mobile = str(v, "Mobile").trim();
        JsonObject o;
        if (str(v, "Name").trim().isEmpty() || mobile.isEmpty()) {
            o = result(false, "Name and Mobile Number are required");
        } else if (st.volunteers.stream().anyMatch(x -> str(x, "Mobile").equals(mobile))) {
            o = result(false, "Mobile Number Already Registered");
        } else {
            v.addProperty("RegNo", "VOL" + (1001 + st.volunteers.size()));
            st.volunteers.add(v);
            o = result(true, "Successfully Inserted");
            o.addProperty("Name", str(v, "RegNo"));
        }
        o.addProperty("Result", o.get("Message").getAsString());
        return Reply.json(o);
    }

    /** SetInput = JSON {ZONE, DIV, ATT_DATE dd/MM/yyyy, PER_*, NMR_*, NULM_*, TOT_*}: one entry per zone, ward and day. */
    private static Reply setAttendance(Req r, StubServer s) {
        JsonObject in = r.json("SetInput");
        LocalDate day = day(str(in, "ATT_DATE"));
        if (day == null || str(in, "ZONE").trim().isEmpty() || str(in, "DIV").trim().isEmpty()) {
            return Reply.json(result(false, "Invalid Input"));
        }
        Store st = store(s);
        for (JsonObject row : st.attendance) {
            if (same(row, in, "ZONE") && same(row, in, "DIV") && day.equals(day(str(row, "ATT_DATE")))) {
                return Reply.json(result(false, "Already Updated"));
            }
        }
        JsonObject row = in.deepCopy();
        row.addProperty("ATT_DATE", DAY_OUT.format(day));
        st.attendance.add(row);
        return Reply.json(result(true, "Successfully Updated"));
    }

    /** SetInput = JSON {ZONE, DIV, FROMDATE, TODATE} (d/M/yyyy, either may be ""): the entries in that range. */
    private static Reply attendanceReport(Req r, StubServer s) {
        JsonObject in = r.json("SetInput");
        if (!in.has("ZONE")) return Reply.json(result(false, "Invalid Input"));
        LocalDate from = day(str(in, "FROMDATE")), to = day(str(in, "TODATE"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store(s).attendance) {
            LocalDate d = day(str(row, "ATT_DATE"));
            if (same(row, in, "ZONE") && same(row, in, "DIV") && (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to))) {
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing((JsonObject x) -> day(str(x, "ATT_DATE"))));
        JsonArray a = new JsonArray();
        for (JsonObject row : rows) a.add(row);
        JsonObject o = result(!rows.isEmpty(), rows.isEmpty() ? "No Records Found" : "Success");
        o.add("CWAREG", a);
        return Reply.json(o);
    }

    private static boolean same(JsonObject a, JsonObject b, String key) {
        return str(a, key).trim().equalsIgnoreCase(str(b, key).trim());
    }

    private static LocalDate day(String v) {
        try {
            return LocalDate.parse(v.trim(), DAY);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Reply zones(Req r, StubServer s) {
        JsonArray a = new JsonArray();
        for (JsonElement z : s.seed.getAsJsonArray("zones")) a.add(ComplaintServices.pick(z.getAsJsonObject(), "ZoneId", "ZoneName"));
        JsonObject o = new JsonObject();
        o.add("ZoneDetailsResult", a);
        return Reply.json(o);
    }

    /** Form Zoneid: the wards of that zone. */
    private static Reply wards(Req r, StubServer s) {
        String zone = r.param("Zoneid");
        JsonArray a = new JsonArray();
        for (JsonElement w : s.seed.getAsJsonArray("wards")) {
            JsonObject o = w.getAsJsonObject();
            if (Complaints.sameCode(zone, str(o, "ZoneId"))) a.add(ComplaintServices.pick(o, "DivisionId", "DivisionName"));
        }
        JsonObject o = new JsonObject();
        o.add("DivisionDetailsResult", a);
        return Reply.json(o);
    }
}
