// Stand-in for the corporation's back-end for staff: pending-complaint drill-downs by group / zone / ward /
// type, pendency by age, the complaint lists behind them, departments, designations, employees and the revenue DCB.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static stubserver.Complaints.Complaint;
import static stubserver.Users.str;

final class StaffServices {

    static void register(StubServer s) {
        s.register("getDrilldownData", StaffServices::drilldown);
        s.register("getDrilldownPendancyData", StaffServices::drilldown);
        s.register("getPeriodPending", StaffServices::periodPending);
        s.register("getDashboardUserList", StaffServices::dashboardList);
        s.register("getDept", StaffServices::departments);
        s.register("getDesignation", StaffServices::designations);
        s.register("getemployeeList", StaffServices::employees);
        s.register("getDCBReport", StaffServices::dcb);
    }

    /** The pending complaints in the token user's scope, narrowed by the Zoneid / WardId / ComplaintGroupId / ComplaintType given. */
    private static List<Complaint> pending(Req r, StubServer s) {
        Complaints cs = s.complaints;
        JsonObject u = s.users.byToken(r.param("Token"));
        String zone = r.param("Zoneid"), ward = r.param("WardId"), group = r.param("ComplaintGroupId"), type = r.param("ComplaintType");
        List<Complaint> out = new ArrayList<>();
        for (Complaint c : u != null ? cs.scope(u) : cs.list) {
            JsonObject t = cs.type(c);
            if (Complaints.isPending(c)
                    && (blank(zone) || Complaints.sameCode(zone, cs.zone(c)))
                    && (blank(ward) || Complaints.sameCode(ward, cs.ward(c)))
                    && (blank(group) || group.trim().equalsIgnoreCase(str(t, "groupname")) || group.trim().equals(str(t, "groupid")))
                    && (blank(type) || type.trim().equalsIgnoreCase(str(t, "complaintname")) || type.trim().equals(str(t, "id")))) {
                out.add(c);
            }
        }
        return out;
    }

    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty() || v.trim().equalsIgnoreCase("null");
    }

    /** report_type Compgroup / Zone / Ward / CompType (any case): {"TOTALPENDING", "DrillDown":[{<key>, "Pending"}]}. */
    private static Reply drilldown(Req r, StubServer s) {
        return Reply.json(group(s, pending(r, s), r.param("report_type")));
    }

    private static JsonObject group(StubServer s, List<Complaint> cs, String reportType) {
        Complaints all = s.complaints;
        String kind = reportType == null ? "" : reportType.trim().toLowerCase();
        String key;
        Map<String, Integer> n;
        if (kind.equals("zone")) {
            key = "zone";
            n = Complaints.count(cs, all::zone, true);
        } else if (kind.equals("ward")) {
            key = "ward";
            n = Complaints.count(cs, all::ward, true);
        } else if (kind.equals("comptype")) {
            key = "complainttypename";
            n = inOrder(cs, c -> str(all.type(c), "complaintname"), all.types.values(), "complaintname");
        } else {
            key = "COMPLAINTGROUPNAME";
            List<JsonObject> groups = new ArrayList<>();
            for (JsonElement g : all.groups) groups.add(g.getAsJsonObject());
            n = inOrder(cs, c -> str(all.type(c), "groupname"), groups, "groupname");
        }
        JsonArray a = new JsonArray();
        for (Map.Entry<String, Integer> e : n.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty(key, e.getKey());
            o.addProperty("Pending", String.valueOf(e.getValue()));
            a.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("ResultStatus", "true");
        o.addProperty("TOTALPENDING", String.valueOf(cs.size()));
        o.add("DrillDown", a);
        return o;
    }

    /** Counts in the seed's order of the names (only names that occur). */
    private static Map<String, Integer> inOrder(List<Complaint> cs, Function<Complaint, String> name,
                                                Iterable<JsonObject> order, String nameKey) {
        Map<String, Integer> counted = Complaints.count(cs, name, false);
        Map<String, Integer> m = new java.util.LinkedHashMap<>();
        for (JsonObject o : order) {
            String k = str(o, nameKey);
            if (counted.containsKey(k)) m.put(k, counted.get(k));
        }
        return m;
    }

    /**
     * report_type Abstract: {"PeriodReport":[{one … morethanninty}]}; Zone / Ward: the drill-down of one age bucket
     * (noofDays One … MorethanNinty); Detail: the complaints of that bucket (WardId optional).
     */
    private static Reply periodPending(Req r, StubServer s) {
        String kind = r.param("report_type") == null ? "" : r.param("report_type").trim();
        List<Complaint> cs = pending(r, s);
        if (kind.equalsIgnoreCase("Abstract")) {
            JsonObject p = new JsonObject();
            for (String b : Complaints.BUCKETS) p.addProperty(b, "0");
            for (Map.Entry<String, Integer> e : Complaints.count(cs, Complaints::bucket, false).entrySet()) {
                p.addProperty(e.getKey(), String.valueOf(e.getValue()));
            }
            JsonArray a = new JsonArray();
            a.add(p);
            JsonObject o = new JsonObject();
            o.add("PeriodReport", a);
            return Reply.json(o);
        }
        String days = r.param("noofDays");
        List<Complaint> inBucket = new ArrayList<>();
        for (Complaint c : cs) if (blank(days) || Complaints.bucket(c).equalsIgnoreCase(days.trim())) inBucket.add(c);
        if (kind.equalsIgnoreCase("Detail")) return Reply.json(s.complaints.listReply(inBucket));
        return Reply.json(group(s, inBucket, kind));
    }

    /** Form UserType, Token, ComplaintType, WardId, Zoneid: the pending complaints behind a report row. */
    private static Reply dashboardList(Req r, StubServer s) {
        return Reply.json(s.complaints.listReply(pending(r, s)));
    }

    private static Reply departments(Req r, StubServer s) {
        JsonArray a = new JsonArray();
        for (JsonElement d : s.seed.getAsJsonArray("departments")) {
            a.add(ComplaintServices.pick(d.getAsJsonObject(), "DepartmentName", "DepartmentId"));
        }
        JsonObject o = new JsonObject();
        o.add("Department Details Result", a);
        return Reply.json(o);
    }

    /** Form DepartmentId: the designations of that department. */
    private static Reply designations(Req r, StubServer s) {
        String dept = r.param("DepartmentId");
        JsonArray a = new JsonArray();
        for (JsonElement d : s.seed.getAsJsonArray("designations")) {
            JsonObject o = d.getAsJsonObject();
            if (str(o, "DepartmentId").equals(dept == null ? "" : dept.trim())) a.add(ComplaintServices.pick(o, "DesignationName", "DesignationId"));
        }
        JsonObject o = new JsonObject();
        o.add("DesignationDetailsResult", a);
        return Reply.json(o);
    }

    /** Form DepartmentId, DesignationId: the employees holding that post. */
    private static Reply employees(Req r, StubServer s) {
        String dept = r.param("DepartmentId"), desg = r.param("DesignationId");
        JsonArray a = new JsonArray();
        for (JsonObject e : s.complaints.employees) {
            if (str(e, "DepartmentId").equals(dept == null ? "" : dept.trim())
                    && str(e, "DesignationId").equals(desg == null ? "" : desg.trim())) {
                JsonObject o = new JsonObject();
                o.addProperty("name", str(e, "name"));
                o.addProperty("id", str(e, "EmployeeID"));
                a.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.add("EmployeelistResult", a);
        return Reply.json(o);
    }

    /** Demand, collection and balance per zone (seed "dcb"), the city total last. */
    private static Reply dcb(Req r, StubServer s) {
        JsonArray a = new JsonArray();
        double[] total = new double[4];
        String[] keys = {"ARRDMD", "ARRCOLL", "CURRDMD", "CURRCOLL"};
        for (JsonElement e : s.seed.getAsJsonArray("dcb")) {
            JsonObject z = e.getAsJsonObject();
            double[] v = new double[4];
            for (int i = 0; i < 4; i++) {
                v[i] = z.get(keys[i]).getAsDouble();
                total[i] += v[i];
            }
            a.add(dcbRow(str(z, "zone"), v));
        }
        a.add(dcbRow("TOTAL", total));
        JsonObject o = AccountServices.result(true, "DCB Report");
        o.add("DCB", a);
        return Reply.json(o);
    }

    private static JsonObject dcbRow(String zone, double[] v) {
        JsonObject o = new JsonObject();
        o.addProperty("ZONE", zone);
        o.addProperty("ARRDMD", v[0]);
        o.addProperty("ARRCOLL", v[1]);
        o.addProperty("CURRDMD", v[2]);
        o.addProperty("CURRCOLL", v[3]);
        o.addProperty("TOTDMD", v[0] + v[2]);
        o.addProperty("TOTCOLL", v[1] + v[3]);
        o.addProperty("TOTBAL", v[0] + v[2] - v[1] - v[3]);
        return o;
    }
}
