// Stand-in for the corporation's back-end: the registered users (citizens, officials, management, flood officers),
// seeded from seed.json "users"; each is a JSON object with the keys of the app's ProfileInformation plus Token.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class Users {

    private final List<JsonObject> list = new ArrayList<>();
    private final JsonObject photos;

    Users(JsonObject seed) {
        photos = seed.has("photos") ? seed.getAsJsonObject("photos") : new JsonObject();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            String img = str(u, "ProfileImage");
            if (photos.has(img)) u.addProperty("ProfileImage", photos.get(img).getAsString());
            list.add(u);
        }
    }

    public JsonObject byMobile(String mobile) {
        return find("Mobile", mobile);
    }

    public JsonObject byToken(String token) {
        return find("Token", token);
    }

    public JsonObject byEmployeeId(String employeeId) {
        return find("EmployeeID", employeeId);
    }

    /** Adds a user and gives it a new token. */
    public JsonObject add(JsonObject u) {
        u.addProperty("Token", "tok-" + UUID.randomUUID().toString().replace("-", ""));
        list.add(u);
        return u;
    }

    /** A seed photo by its name (Base64 PNG), or null. */
    public String photo(String name) {
        return name != null && photos.has(name) ? photos.get(name).getAsString() : null;
    }

    /** The string value of a key, "" when absent or JSON null. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private JsonObject find(String key, String value) {
        if (value == null || value.trim().isEmpty()) return null;
        for (JsonObject u : list) {
            if (str(u, key).equalsIgnoreCase(value.trim())) return u;
        }
        return null;
    }
}
