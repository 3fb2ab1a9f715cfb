// Stand-in for the corporation's back-end: one request as the replacement server sees it (path, query, form fields).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Req {

    public final String path;
    private final Map<String, String> query;
    private final Map<String, String> form;

    Req(String path, String rawQuery, String contentType, byte[] body) {
        this.path = path;
        this.query = parseUrlEncoded(rawQuery);
        String ct = contentType == null ? "" : contentType.toLowerCase();
        if (ct.contains("x-www-form-urlencoded") || (ct.isEmpty() && body.length > 0)) {
            form = parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
        } else {
            form = new LinkedHashMap<>();
        }
    }

    /** URL query value or null. */
    public String query(String name) {
        return query.get(name);
    }

    /** All query values (decoded). */
    public Map<String, String> queryMap() {
        return Collections.unmodifiableMap(query);
    }

    /** Form field (url-encoded body) or null. */
    public String form(String name) {
        return form.get(name);
    }

    /** form(field) parsed as a JSON object (the app's {@code serviceinput}), or an empty object. */
    public JsonObject json(String field) {
        String v = form(field);
        if (v == null) v = query(field);
        if (v == null) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(v);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** form(name), else query(name). */
    public String param(String name) {
        String v = form(name);
        return v != null ? v : query(name);
    }

    private static Map<String, String> parseUrlEncoded(String text) {
        Map<String, String> m = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return m;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(decode(k), decode(v));
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }
}
