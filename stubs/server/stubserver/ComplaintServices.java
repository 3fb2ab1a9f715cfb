// Stand-in for the corporation's back-end for complaints: categories, places, complaint registration, a user's
// complaint list, a complaint with its history, status updates with comment and photo, the citizen dashboard, ratings.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.AccountServices.result;
import static stubserver.Complaints.Complaint;
import static stubserver.Users.str;

/**
 * Answers the complaint services, reading form fields through r.param and working on the complaint
 * store and users held by the stub server. registerComplaint creates a complaint whose first
 * comment holds its description and photo. update changes a complaint's status and appends a
 * comment for each accepted call. list and dashboard both decide Pending, Closed and Reopened
 * through statusMatches, so the list and the counts agree. listReply builds both the list reply
 * and the single-complaint reply. rate is package-visible because AccountServices calls it for
 * Feedback.jsp.
 */
final class ComplaintServices {

    static void register(StubServer s) {
        s.register("getTopFivectypeList", ComplaintServices::topFive);
        s.register("getComplCategory", ComplaintServices::categories);
        s.register("getAreas", ComplaintServices::areas);
        s.register("getLocation", ComplaintServices::locations);
        s.register("getStreet", ComplaintServices::streets);
        s.register("RegComplaint", ComplaintServices::registerComplaint);
        s.register("getComplaintListWithImg", ComplaintServices::list);
        s.register("getComplaintByID", ComplaintServices::byId);
        s.register("UpdateComplaint", ComplaintServices::update);
        s.register("getAbsData", ComplaintServices::dashboard);
    }

    /** The five sub-categories with the most complaints. */
    private static Reply topFive(Req r, StubServer s) {
        Complaints cs = s.complaints;
        // Counts the complaints for each sub-category id.
        Map<String, Integer> n = Complaints.count(cs.list, c -> c.typeId, false);
        List<JsonObject> types = new ArrayList<>(cs.types.values());
        // Negating the count sorts the types most-complained first, and a type with no complaints
        // counts as 0. List.sort is stable, so equal counts keep the map's order. For example,
        // counts A=3, B=0, C=5 give C, A, B.
        types.sort(Comparator.comparingInt((JsonObject t) -> -n.getOrDefault(str(t, "id"), 0)));
        JsonArray a = new JsonArray();
        // With fewer than five types, all of them are returned.
        for (JsonObject t : types.subList(0, Math.min(5, types.size()))) a.add(nameId(t));
        JsonObject o = new JsonObject();
        o.add("TopComplaintListResult", a);
        return Reply.json(o);
    }

    /**
     * Copies only the name and id of a sub-category.
     */
    private static JsonObject nameId(JsonObject t) {
        JsonObject o = new JsonObject();
        o.addProperty("complaintname", str(t, "complaintname"));
        o.addProperty("id", str(t, "id"));
        return o;
    }

    /** Groups with their sub-categories. */
    private static Reply categories(Req r, StubServer s) {
        JsonArray a = new JsonArray();
        // Each group object carries its sub-categories in a "group" array, which is reduced to
        // name and id.
        for (JsonElement ge : s.complaints.groups) {
            JsonObject g = ge.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("groupid", str(g, "groupid"));
            o.addProperty("groupname", str(g, "groupname"));
            JsonArray subs = new JsonArray();
            for (JsonElement t : g.getAsJsonArray("group")) subs.add(nameId(t.getAsJsonObject()));
            o.add("group", subs);
            a.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("ComplaintCategoryListResult", a);
        return Reply.json(o);
    }

    /** WardId 0 (or none): every area; else the areas of that ward. */
    private static Reply areas(Req r, StubServer s) {
        String ward = r.param("WardId");
        JsonArray a = new JsonArray();
        for (JsonObject ar : s.complaints.areas.values()) {
            // A missing, blank or "0" WardId lists every area. Any other value is compared with
            // the area's ward through sameCode.
            if (ward == null || ward.trim().isEmpty() || ward.trim().equals("0") || Complaints.sameCode(ward, str(ar, "ward"))) {
                a.add(pick(ar, "AreaId", "AreaName"));
            }
        }
        JsonObject o = new JsonObject();
        o.add("AreaDetailsResult", a);
        return Reply.json(o);
    }

    private static Reply locations(Req r, StubServer s) {
        return Reply.json(children(s.complaints.locations.values(), "AreaId", r.param("AreaId"),
                "LocationDetailsResult", "LocationId", "LocationName"));
    }

    private static Reply streets(Req r, StubServer s) {
        return Reply.json(children(s.complaints.streets.values(), "LocationId", r.param("LocationId"),
                "StreetDetailsResult", "StreetId", "StreetName"));
    }

    /**
     * Keeps the children whose parent key equals the trimmed parent exactly, as text. A missing
     * parent becomes "", which matches only children with an empty parent key. Each kept child is
     * reduced to its id and name.
     */
    private static JsonObject children(Iterable<JsonObject> all, String parentKey, String parent, String result,
                                       String idKey, String nameKey) {
        JsonArray a = new JsonArray();
        for (JsonObject x : all) if (str(x, parentKey).equals(parent == null ? "" : parent.trim())) a.add(pick(x, idKey, nameKey));
        JsonObject o = new JsonObject();
        o.add(result, a);
        return o;
    }

    /**
     * Copies only the named keys, under the same names.
     */
    static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, str(from, k));
        return o;
    }

    /** Stores a complaint with a new number, the citizen, sub-category, street, description and photo. */
    private static Reply registerComplaint(Req r, StubServer s) {
        Complaints cs = s.complaints;
        // Checks run in a fixed order: sub-category, then street, then mobile. The first failure
        // decides the message.
        JsonObject type = cs.typeById(r.param("ComplaintType"));
        if (type == null) return Reply.json(result(false, "Invalid Complaint Type"));
        if (cs.streetById(r.param("StreetId")) == null) return Reply.json(result(false, "Invalid Street"));
        String mobile = r.param("MobileNo") == null ? "" : r.param("MobileNo").trim();
        if (mobile.isEmpty()) return Reply.json(result(false, "Mobile Number should not be empty"));
        // The mobile need not belong to a registered user. When it does not, u is null and the
        // name and email come only from the form.
        JsonObject u = s.users.byMobile(mobile);
        Complaint c = new Complaint();
        c.id = cs.newId();
        c.mobile = mobile;
        // A non-blank ComplainantName wins. Otherwise the registered user's Name is used.
        c.name = r.param("ComplainantName") != null && !r.param("ComplainantName").trim().isEmpty()
                ? r.param("ComplainantName").trim() : str(u, "Name");
        // An Email field that is present, even empty, overrides the user's email.
        c.email = r.param("Email") != null ? r.param("Email") : str(u, "Email");
        c.typeId = str(type, "id");
        c.streetId = r.param("StreetId").trim();
        c.landmark = r.param("Landmark") == null ? "" : r.param("Landmark");
        String details = r.param("ComplaintDetails");
        // A missing or blank description is stored as "No Description".
        c.details = details == null || details.trim().isEmpty() ? "No Description" : details;
        // String.valueOf turns a missing field into the text "null", so a complaint without
        // coordinates stores "null".
        c.lat = String.valueOf(r.param("latitude"));
        c.lng = String.valueOf(r.param("longtitude"));
        // Fractional seconds are dropped from the opening time.
        c.opened = LocalDateTime.now().withNano(0);
        String photo = Complaints.photo(r.param("Comp_Image"));
        if (photo != null) c.photos.add(photo);
        // The assignee is chosen from the filled-in complaint, before the first comment is added.
        c.assignee = cs.defaultAssignee(c);
        // The first history entry repeats the description and photo under the complainant's name
        // and the opening time.
        cs.addComment(c, c.name, c.details, photo, c.opened);
        // The complaint becomes visible only once it is fully built.
        cs.list.add(c);
        JsonObject o = result(true, "Complaint Registered Successfully");
        // The reply key contains a space, "Complaint Number".
        o.addProperty("Complaint Number", c.id);
        return Reply.json(o);
    }

    /** Form Token, UserType, Status (Pending / Closed / Reopened, or "null"), From_date / To_date (dd/MM/yyyy). */
    private static Reply list(Req r, StubServer s) {
        // With a valid token, only the complaints in that user's scope are considered.
        JsonObject u = s.users.byToken(r.param("Token"));
        List<Complaint> out = new ArrayList<>();
        // A Public caller without a valid token gets an empty list. Any other UserType without a
        // token sees every complaint.
        if (u != null || !"Public".equalsIgnoreCase(r.param("UserType"))) {
            // Both bounds are inclusive. A date that is missing or cannot be parsed gives null,
            // which sets no bound on that side.
            LocalDate from = date(r.param("From_date")), to = date(r.param("To_date"));
            for (Complaint c : u != null ? s.complaints.scope(u) : s.complaints.list) {
                LocalDate d = c.opened.toLocalDate();
                if (statusMatches(c, r.param("Status")) && (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to))) {
                    out.add(c);
                }
            }
        }
        // Sorted newest first by opening time.
        out.sort(Comparator.comparing((Complaint c) -> c.opened).reversed());
        return Reply.json(s.complaints.listReply(out));
    }

    /**
     * Pending excludes REOPENED, so a complaint cannot be both Pending and Reopened. Dashboard
     * counts rely on this.
     */
    static boolean statusMatches(Complaint c, String status) {
        // A missing or blank status, or the text "null", matches every complaint.
        if (status == null || status.trim().isEmpty() || status.equalsIgnoreCase("null")) return true;
        switch (status.trim().toLowerCase()) {
            case "pending": return Complaints.isPending(c) && !c.status.equals("REOPENED");
            case "closed": return Complaints.isClosed(c);
            case "reopened": return c.status.equals("REOPENED");
            // Any other status is compared with the raw status, ignoring case, so "forwarded"
            // matches FORWARDED.
            default: return c.status.equalsIgnoreCase(status.trim());
        }
    }

    private static LocalDate date(String v) {
        try {
            // The pattern d/M/uuuu accepts one- or two-digit day and month.
            return v == null ? null : LocalDate.parse(v.trim(), DateTimeFormatter.ofPattern("d/M/uuuu"));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Form ComplaintId: the complaint with its comment history; [] when unknown. */
    private static Reply byId(Req r, StubServer s) {
        Complaint c = s.complaints.byId(r.param("ComplaintId"));
        // An unknown id gives an empty JSON array, not a result object.
        if (c == null) return Reply.json(new JsonArray());
        List<Complaint> one = new ArrayList<>();
        one.add(c);
        return Reply.json(s.complaints.listReply(one));
    }

    /**
     * Form ComplaintId, Message, UserType, Status, Comp_Image, Token, ToUser. Status "" adds the citizen's comment,
     * 8 withdraws, 9 reopens, 3 forwards to ToUser, 4 on the job, 10 resolved, 6 rejected.
     */
    private static Reply update(Req r, StubServer s) {
        Complaints cs = s.complaints;
        Complaint c = cs.byId(r.param("ComplaintId"));
        // Every failure returns before anything changes, so a rejected update leaves the complaint
        // and its history untouched.
        if (c == null) return Reply.json(result(false, "Invalid Complaint Id"));
        String status = r.param("Status") == null ? "" : r.param("Status").trim();
        String message = r.param("Message") == null ? "" : r.param("Message");
        JsonObject u = s.users.byToken(r.param("Token"));
        boolean official = "Official".equalsIgnoreCase(r.param("UserType"));
        // The comment's author is the token's user if there is one, else "Official" for an
        // official, else the complainant.
        String who = u != null ? str(u, "Name") : official ? "Official" : c.name;
        String reply;
        LocalDateTime now = LocalDateTime.now().withNano(0);
        // A withdrawn complaint accepts no further update, not even a plain comment.
        if (c.status.equals("WITHDRAWN")) return Reply.json(result(false, "Complaint has been withdrawn"));
        switch (status) {
            case "":
                // A plain comment needs text, while a status change may carry an empty message.
                if (message.trim().isEmpty()) return Reply.json(result(false, "Please enter your comment"));
                reply = "Complaint Updated Successfully";
                break;
            case "8":
                // Only a complaint that is not closed can be withdrawn.
                if (Complaints.isClosed(c)) return Reply.json(result(false, "Complaint is already closed"));
                c.status = "WITHDRAWN";
                c.closed = now;
                reply = "Complaint Withdrawn Successfully";
                break;
            case "9":
                if (!Complaints.isClosed(c)) return Reply.json(result(false, "Only a closed complaint can be reopened"));
                c.status = "REOPENED";
                // Reopening clears the closing time and adds one to the reopen count.
                c.closed = null;
                c.reopened++;
                reply = "Complaint Reopened Successfully";
                break;
            case "3":
                JsonObject to = cs.employee(r.param("ToUser"));
                // The target must be a seeded employee, and the assignee becomes that employee's
                // EmployeeID.
                if (to == null) return Reply.json(result(false, "Invalid Employee"));
                c.status = "FORWARDED";
                c.assignee = str(to, "EmployeeID");
                reply = "Complaint Forwarded Successfully";
                break;
            case "4":
                // Sets the status without checking the current one, so any complaint that is not
                // withdrawn can be moved on.
                c.status = "PROCESSING";
                reply = "Complaint Updated Successfully";
                break;
            case "10":
                c.status = "CLOSE";
                c.closed = now;
                reply = "Complaint Resolved Successfully";
                break;
            case "6":
                c.status = "REJECTED";
                c.closed = now;
                reply = "Complaint Rejected Successfully";
                break;
            default:
                return Reply.json(result(false, "Invalid Status"));
        }
        // Reached only on success. The optional photo joins the complaint's photos and is attached
        // to the new comment.
        String photo = Complaints.photo(r.param("Comp_Image"));
        if (photo != null) c.photos.add(photo);
        cs.addComment(c, who, message, photo, now);
        return Reply.json(result(true, reply));
    }

    /** Form Token: the user's complaints counted as Pending / Closed / Reopened. */
    private static Reply dashboard(Req r, StubServer s) {
        JsonObject u = s.users.byToken(r.param("Token"));
        int pending = 0, closed = 0, reopened = 0;
        // Without a valid token, every complaint is counted.
        for (Complaint c : u != null ? s.complaints.scope(u) : s.complaints.list) {
            // The else-if chain counts each complaint at most once. A complaint matching none of
            // the three is not counted.
            if (statusMatches(c, "Pending")) pending++;
            else if (statusMatches(c, "Closed")) closed++;
            else if (statusMatches(c, "Reopened")) reopened++;
        }
        JsonObject d = new JsonObject();
        // Counts are sent as strings, inside a one-element array under "AbsDataRegistered".
        d.addProperty("Pending", String.valueOf(pending));
        d.addProperty("Closed", String.valueOf(closed));
        d.addProperty("Reopened", String.valueOf(reopened));
        JsonArray a = new JsonArray();
        a.add(d);
        JsonObject o = new JsonObject();
        o.add("AbsDataRegistered", a);
        return Reply.json(o);
    }

    /** A rating 1 / 2 / 3 of a complaint (sent to Feedback.jsp). */
    static Reply rate(StubServer s, String complaintId, String rating) {
        Complaint c = s.complaints.byId(complaintId);
        if (c == null) return Reply.json(result(false, "Invalid Complaint Id"));
        // After trimming, only "1", "2" or "3" is accepted. The complaint is checked first, so an
        // unknown id wins over a bad rating.
        if (rating == null || !rating.trim().matches("[123]")) return Reply.json(result(false, "Invalid Feedback"));
        // A new rating replaces any earlier one.
        c.rating = rating.trim();
        return Reply.json(result(true, "Thank you for your feedback"));
    }
}
