// Stand-in for the corporation's back-end: the answer a service of the replacement server gives.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;

public final class Reply {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    int code = 200;
    final String contentType;
    final byte[] body;

    private Reply(String contentType, byte[] body) {
        this.contentType = contentType;
        this.body = body;
    }

    /** A Gson JsonElement, any other object serialised with Gson, or a String that already is JSON. */
    public static Reply json(Object o) {
        String text = o instanceof String ? (String) o
                : o instanceof JsonElement ? o.toString() : GSON.toJson(o);
        return of("application/json; charset=utf-8", text);
    }

    public static Reply xml(String xml) {
        return of("text/xml; charset=utf-8", xml);
    }

    public static Reply text(String s) {
        return of("text/plain; charset=utf-8", s);
    }

    public static Reply html(String s) {
        return of("text/html; charset=utf-8", s);
    }

    public static Reply bytes(String contentType, byte[] b) {
        return new Reply(contentType, b);
    }

    public Reply status(int code) {
        this.code = code;
        return this;
    }

    private static Reply of(String contentType, String text) {
        return new Reply(contentType, text.getBytes(StandardCharsets.UTF_8));
    }
}
