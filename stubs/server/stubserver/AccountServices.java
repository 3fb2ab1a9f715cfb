// Stand-in for the corporation's back-end for accounts: login with OTP, registration, employee lookup, profile
// update, the app's log/feedback page, the news feed and the store page the app reads its newest version from.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

import static stubserver.Users.str;

/**
 * Registers the account, feedback, news and store-page handlers on the stub server, which keeps
 * the users, complaints, seed data and OTPs they all share. Each handler reads either the JSON
 * "serviceinput" or form fields from the request and answers with an object made by result,
 * carrying "ResultStatus" and "Message". Login and citizen registration record a fresh OTP through
 * newOtp; otpValidation compares the code sent against that recorded OTP, so one of those calls
 * must come before validation. A Feedback.jsp request that names a complaint is passed on to
 * ComplaintServices.rate instead of being stored here.
 */
final class AccountServices {

    /**
     * One shared generator supplies the digits of every OTP.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * The keys are either service names or page paths, and both registration names lead to the
     * same handler.
     */
    static void register(StubServer s) {
        s.register("getLogin", AccountServices::login);
        s.register("getOTPValidationNew", AccountServices::otpValidation);
        s.register("setRegistrationNew", AccountServices::registration);
        s.register("setRegistration", AccountServices::registration);
        s.register("getEmployeeDetail", AccountServices::employeeDetail);
        s.register("updateProfileNew", AccountServices::updateProfile);
        s.register("/Pgr/Feedback.jsp", AccountServices::feedbackPage);
        s.register("/Pgr/Newsfeed.jsp", AccountServices::news);
        s.register("/store/apps/details", AccountServices::storePage);
    }

    /**
     * The status is the text "true" or "false", not a JSON boolean, and callers add further fields
     * to the returned object. ComplaintServices uses it through a static import.
     */
    static JsonObject result(boolean ok, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("ResultStatus", ok ? "true" : "false");
        o.addProperty("Message", message);
        return o;
    }

    /** serviceinput {Username, DeviceId, PushnotificationId, DeviceType}: a known mobile gets a 4-digit OTP. */
    private static Reply login(Req r, StubServer s) {
        JsonObject in = r.json("serviceinput");
        JsonObject u = s.users.byMobile(str(in, "Username"));
        // The user is looked up by the Username field, which holds a mobile number.
        if (u == null) return Reply.json(result(false, "Incorrect Username "));
        // Device and push ids are overwritten only when the request sends them, so a login without
        // them keeps the stored values.
        if (in.has("DeviceId")) u.addProperty("DeviceId", str(in, "DeviceId"));
        if (in.has("PushnotificationId")) u.addProperty("PushnotificationId", str(in, "PushnotificationId"));
        // The OTP is recorded under the stored Mobile field, which is the key otpValidation reads
        // back.
        newOtp(s, str(u, "Mobile"));
        return Reply.json(result(true, "OTP has been sent to your mobile number"));
    }

    /** Makes a 4-digit OTP for the mobile, another than its last one (a resend gives a new code), and sends it. */
    private static void newOtp(StubServer s, String mobile) {
        String otp;
        // 1000 + nextInt(9000) gives 1000 to 9999, so the code always has four digits. The loop
        // retries only while it repeats the previous code. With no previous code it runs once,
        // because equals(null) is false.
        do otp = String.valueOf(1000 + RANDOM.nextInt(9000)); while (otp.equals(s.lastOtp(mobile)));
        s.otpMade(mobile, otp);
    }

    /** serviceinput {OTP, MobileNumber, PushnotificationId}: the user's token and profile when the OTP is the last one made. */
    private static Reply otpValidation(Req r, StubServer s) {
        JsonObject in = r.json("serviceinput");
        JsonObject u = s.users.byMobile(str(in, "MobileNumber"));
        if (u == null) return Reply.json(result(false, "Invalid Mobile Number"));
        String otp = s.lastOtp(str(u, "Mobile"));
        // Only the most recent OTP for the mobile is accepted, so a code replaced by a resend
        // fails. The code sent is trimmed first, so " 1234" matches "1234".
        if (otp == null || !otp.equals(str(in, "OTP").trim())) return Reply.json(result(false, "Invalid OTP"));
        JsonObject o = result(true, "OTP Validated Successfully");
        o.addProperty("Token", str(u, "Token"));
        JsonArray profile = new JsonArray();
        // The profile goes inside a one-element array under "ProfileInformation".
        profile.add(profile(u));
        o.add("ProfileInformation", profile);
        return Reply.json(o);
    }

    /**
     * Builds the profile by copying a fixed list of stored keys under the same names. The image is
     * nested as [{"profile_Image": ...}] under "ProfileURL".
     */
    static JsonObject profile(JsonObject u) {
        JsonObject p = new JsonObject();
        for (String k : new String[]{"Mobile", "Email", "Name", "AADHAANO", "DOORNO", "AREA", "STREET", "PINCODE",
                "PROPERTYTAXNO", "EmployeeID", "ERPID", "Department", "Designation", "UserType"}) {
            p.addProperty(k, str(u, k));
        }
        JsonObject img = new JsonObject();
        img.addProperty("profile_Image", str(u, "ProfileImage"));
        JsonArray urls = new JsonArray();
        urls.add(img);
        p.add("ProfileURL", urls);
        return p;
    }

    /** setRegistrationNew (citizens) and setRegistration (officials, management): stores the user; a citizen gets an OTP. */
    private static Reply registration(Req r, StubServer s) {
        JsonObject in = r.json("serviceinput");
        String mobile = str(in, "Mobile").trim();
        String type = userType(str(in, "UserType"));
        String empId = str(in, "EmployeeID").trim();
        // After trimming, the mobile must be 10 to 12 digits only. For example, "98765 43210"
        // fails because of the space.
        if (!mobile.matches("\\d{10,12}")) return Reply.json(result(false, "Invalid Mobile Number"));
        // Any type but Public counts as staff, including Flood.
        boolean staff = !type.equals("Public");
        // Every user must have a new mobile, but only staff must also have a new employee id.
        if (s.users.byMobile(mobile) != null || (staff && s.users.byEmployeeId(empId) != null)) {
            return Reply.json(result(false, staff ? "Duplicate Mobile Number or Employee ID" : "Duplicate Mobile Number"));
        }
        // The employee is looked up for citizens too, so a citizen who sends a seeded EmployeeID
        // gets that employee's name as a fallback.
        JsonObject emp = s.complaints.employee(empId);
        if (staff && emp == null) return Reply.json(result(false, "Invalid Employee ID"));
        String name = str(in, "Name").trim();
        if (name.isEmpty() && emp != null) name = str(emp, "name");
        // This check runs after the fallback, so an empty name passes only when a seeded employee
        // supplies one.
        if (name.isEmpty()) return Reply.json(result(false, "Name should not be empty"));
        JsonObject u = new JsonObject();
        u.addProperty("Mobile", mobile);
        u.addProperty("Email", str(in, "Email"));
        u.addProperty("Name", name);
        u.addProperty("AADHAANO", str(in, "AadhaarNo"));
        u.addProperty("DOORNO", str(in, "DoorNo"));
        u.addProperty("AREA", str(in, "Area"));
        u.addProperty("STREET", str(in, "Street"));
        u.addProperty("PINCODE", str(in, "Pincode"));
        u.addProperty("PROPERTYTAXNO", str(in, "PropertyTaxNos"));
        u.addProperty("EmployeeID", staff ? empId : "");
        u.addProperty("ERPID", staff ? str(in, "ERP ID").trim() : "");
        u.addProperty("Department", str(emp, "Department"));
        u.addProperty("Designation", str(emp, "Designation"));
        u.addProperty("UserType", type);
        String img = Complaints.photo(str(in, "ProfileURL"));
        // Complaints.photo gives null when no image is stored, and the profile then keeps an empty
        // string.
        u.addProperty("ProfileImage", img == null ? "" : img);
        // These device and location fields are copied as sent, with no check.
        for (String k : new String[]{"DeviceId", "PushnotificationId", "Latitude", "Longitude"}) u.addProperty(k, str(in, k));
        // The user is added only after every check has passed, so a rejected registration leaves
        // no record.
        s.users.add(u);
        // A citizen goes on to the OTP screen at once, so the OTP is sent with the registration.
        if (!staff) newOtp(s, mobile);
        return Reply.json(result(true, "Registered Successfully"));
    }

    /**
     * Matches the type after trimming and ignoring case, and returns the canonical spelling, so "
     * official " becomes "Official". Any other value, such as "Admin", becomes "Public".
     */
    private static String userType(String t) {
        for (String k : new String[]{"Public", "Official", "Management", "Flood"}) if (k.equalsIgnoreCase(t.trim())) return k;
        return "Public";
    }

    /** Form field EmployeeID: name, department and designation of a seeded employee ([] when unknown). */
    private static Reply employeeDetail(Req r, StubServer s) {
        JsonObject e = s.complaints.employee(r.param("EmployeeID"));
        // The array holds one object for a seeded employee, or none.
        JsonArray a = new JsonArray();
        if (e != null) {
            JsonObject o = new JsonObject();
            o.addProperty("name", str(e, "name"));
            o.addProperty("Department", str(e, "Department"));
            o.addProperty("Designation", str(e, "Designation"));
            a.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("EmployeeDetailsResult", a);
        return Reply.json(o);
    }

    /** serviceinput with Token and the profile fields: changes the stored user. */
    private static Reply updateProfile(Req r, StubServer s) {
        JsonObject in = r.json("serviceinput");
        // The token alone identifies the user. Mobile and UserType are never changed here.
        JsonObject u = s.users.byToken(str(in, "Token"));
        if (u == null) return Reply.json(result(false, "Invalid Token"));
        // Each pair maps a request field to its stored key, for example AadhaarNo to AADHAANO.
        String[][] keys = {{"Name", "Name"}, {"Email", "Email"}, {"AadhaarNo", "AADHAANO"}, {"DoorNo", "DOORNO"},
                {"Area", "AREA"}, {"Street", "STREET"}, {"Pincode", "PINCODE"}, {"PropertyTaxNos", "PROPERTYTAXNO"},
                {"Latitude", "Latitude"}, {"Longitude", "Longitude"}};
        // A field that is absent keeps its old value, while a field present but empty overwrites
        // it.
        for (String[] k : keys) if (in.has(k[0])) u.addProperty(k[1], str(in, k[0]));
        // Only staff can change ERPID and the employee link.
        if (!u.get("UserType").getAsString().equals("Public")) {
            if (in.has("ERPID")) u.addProperty("ERPID", str(in, "ERPID"));
            JsonObject emp = s.complaints.employee(str(in, "EmployeeID"));
            // An EmployeeID that names no seeded employee leaves the stored id, department and
            // designation as they were.
            if (emp != null) {
                u.addProperty("EmployeeID", str(emp, "EmployeeID"));
                u.addProperty("Department", str(emp, "Department"));
                u.addProperty("Designation", str(emp, "Designation"));
            }
        }
        String img = Complaints.photo(str(in, "ProfileURL"));
        // The stored image is replaced only when a new photo is stored.
        if (img != null) u.addProperty("ProfileImage", img);
        return Reply.json(result(true, "Profile Updated Successfully"));
    }

    /**
     * Feedback.jsp, serviceinput {complaint_id, feedback 1|2|3} (a complaint's rating), {userid, feedback} (the app
     * feedback a user types, kept under "appFeedback") or {userid} (the log made before a citizen registers, kept
     * under "appLog").
     */
    private static Reply feedbackPage(Req r, StubServer s) {
        JsonObject in = r.json("serviceinput");
        // A complaint_id takes precedence over the other fields, so such a request is always
        // treated as a rating.
        if (in.has("complaint_id")) return ComplaintServices.rate(s, str(in, "complaint_id"), str(in, "feedback"));
        boolean feedback = in.has("feedback");
        // A request with neither feedback nor userid is rejected. A request with userid alone
        // becomes a log entry.
        if (!feedback && !in.has("userid")) return Reply.json(result(false, "Invalid Input"));
        // Feedback that is present but blank is refused, and nothing is stored.
        if (feedback && str(in, "feedback").trim().isEmpty()) return Reply.json(result(false, "Please enter your feedback"));
        JsonObject entry = new JsonObject();
        entry.addProperty("userid", str(in, "userid"));
        if (feedback) entry.addProperty("feedback", str(in, "feedback"));
        // The entry is appended to the server's state list named appFeedback or appLog.
        // ArrayList::new is passed as the supplier for that list.
        s.state(feedback ? "appFeedback" : "appLog", java.util.ArrayList<JsonObject>::new).add(entry);
        return Reply.json(result(true, feedback ? "Thank you for your feedback" : "Log recorded for " + str(entry, "userid")));
    }

    /** Newsfeed.jsp: the seeded news as HTML items. */
    private static Reply news(Req r, StubServer s) {
        JsonArray a = new JsonArray();
        // Each seeded news string is wrapped as {"Content": ...}, and the array goes under
        // "Unicode".
        for (JsonElement n : s.seed.getAsJsonArray("news")) {
            JsonObject o = new JsonObject();
            o.addProperty("Content", n.getAsString());
            a.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("Unicode", a);
        return Reply.json(o);
    }

    /** play.google.com/store/apps/details?id=...: the current version name, as the app's version check reads it. */
    private static Reply storePage(Req r, StubServer s) {
        // The version is the seed's appVersion, placed inside the element with itemprop
        // "softwareVersion".
        return Reply.html("<html><body><h1>Grievance Redressal</h1><p>Current Version</p>"
                + "<div itemprop=\"softwareVersion\">" + str(s.seed, "appVersion") + "</div></body></html>");
    }
}
