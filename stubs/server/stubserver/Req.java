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

    public final String method, path;
    private final Map<String, String> query;
    private final Map<String, String> form;
    private final byte[] body;

    Req(String method, String path, String rawQuery, String contentType, byte[] body) {
        this.method = method;
        this.path = path;
        this.body = body;
        this.query = parseUrlEncoded(rawQuery);
        String ct = contentType == null ? "" : contentType.toLowerCase();
        if (ct.startsWith("multipart/form-data")) {
            form = parseMultipart(contentType, body);
        } else if (ct.contains("x-www-form-urlencoded") || (ct.isEmpty() && body.length > 0)) {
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

    /** Form field (url-encoded body, or a text part of a multipart body) or null. */
    public String form(String name) {
        return form.get(name);
    }

    public Map<String, String> form() {
        return Collections.unmodifiableMap(form);
    }

    public byte[] body() {
        return body;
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

    private static Map<String, String> parseMultipart(String contentType, byte[] body) {
        Map<String, String> m = new LinkedHashMap<>();
        int b = contentType.toLowerCase().indexOf("boundary=");
        if (b < 0) return m;
        String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        // ISO-8859-1 keeps one char per byte, so offsets found in the text are byte offsets.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = part.substring(0, headEnd);
            String name = attr(head, "name");
            if (name == null || attr(head, "filename") != null) continue;
            String value = part.substring(headEnd + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            m.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher mt = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return mt.find() ? mt.group(1) : null;
    }
}
