// Stand-in for the app's backend server: the two reply envelopes (S0 main API, S1 account service).
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds reply maps keyed flag/message/data or success/msg/results, in insertion order; raw always
 * sets status 200.
 */
public final class Reply {
    private Reply() {
    }

    public static Map<String, Object> ok(Object data) {
        return ok(data, "");
    }

    public static Map<String, Object> ok(Object data, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("flag", "success");
        m.put("message", message);
        m.put("data", data);
        return m;
    }

    public static Map<String, Object> fail(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("flag", "failed");
        m.put("message", message);
        return m;
    }

    public static Map<String, Object> sso(boolean success, String msg, Object results) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", success);
        m.put("msg", msg);
        m.put("results", results);
        return m;
    }

    public static Raw raw(String contentType, byte[] bytes) {
        return new Raw(200, contentType, bytes);
    }
}
