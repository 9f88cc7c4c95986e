// Stand-in for the app's backend server: one request as the handlers see it.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class Req {
    public String method, path;
    /** Query string and urlencoded form body, merged. */
    public Map<String, String> query;
    public byte[] body;
    /** Request headers, names in lower case. */
    public Map<String, String> headers;

    public String q(String name) {
        return query.get(name);
    }

    public int qi(String name, int def) {
        String v = query.get(name);
        if (v == null) return def;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public String header(String name) {
        return headers.get(name.toLowerCase());
    }

    /** The body as a JSON object; an empty object when there is no body. */
    public JsonObject json() {
        String s = new String(body, StandardCharsets.UTF_8).trim();
        if (s.isEmpty()) return new JsonObject();
        return JsonParser.parseString(s).getAsJsonObject();
    }

    public String[] segs() {
        return path.split("/");
    }
}
