// Part of the stand-in for the app's backend: stand-in for WeChat's sign-in service (sns/oauth2/access_token, sns/userinfo).
// A code "<user>:<nonce>" (or just "<user>") belongs to WeChat user <user>, whose openid is stable; a code is used once.
package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Answers the two sign-in calls from in-memory state: accessToken turns a single-use code into a
 * token tied to the user name before the first colon, and userInfo checks that token and its
 * openid. Unlike the real service, openid and unionid are SHA-1 digests of that name, and the
 * profile holds only the name, a sex derived from it and fixed location fields.
 */
final class WxAuth {
    private static final long TTL = 7200_000L;

    private static final class Token {
        final String user, openid;
        final long expiresAt;

        Token(String user, String openid, long expiresAt) {
            this.user = user;
            this.openid = openid;
            this.expiresAt = expiresAt;
        }
    }

    private final HomeState st;
    private final Set<String> usedCodes = new HashSet<>();
    private final Map<String, Token> tokens = new HashMap<>();
    /** openid -> user, for every openid handed out. */
    private final Map<String, String> users = new HashMap<>();

    WxAuth(HomeState st) {
        this.st = st;
    }

    static String hash(String prefix, String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest((prefix + s).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(prefix);
            for (int i = 0; sb.length() < 28; i++) sb.append(String.format("%02x", d[i]));
            return sb.substring(0, 28);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, Object> err(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errcode", code);
        m.put("errmsg", msg);
        return m;
    }

    Map<String, Object> accessToken(String code, String grantType, long now) {
        if (!"authorization_code".equals(grantType)) return err(40002, "invalid grant_type");
        if (code == null || code.trim().isEmpty()) return err(40029, "invalid code");
        if (!usedCodes.add(code)) return err(40163, "code been used");
        int i = code.indexOf(':');
        String user = i < 0 ? code : code.substring(0, i);
        String openid = hash("o", user);
        users.put(openid, user);
        String token = st.b.store.token(32);
        tokens.put(token, new Token(user, openid, now + TTL));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("access_token", token);
        m.put("expires_in", TTL / 1000);
        m.put("refresh_token", st.b.store.token(32));
        m.put("openid", openid);
        m.put("scope", "snsapi_userinfo");
        m.put("unionid", hash("u", user));
        return m;
    }

    /** WeChat's sns/userinfo answer, or its error. */
    Map<String, Object> userInfo(String token, String openid, String base, long now) {
        Token t = token == null ? null : tokens.get(token);
        if (t == null || t.expiresAt < now) return err(40001, "invalid access_token");
        if (!t.openid.equals(openid)) return err(40003, "invalid openid");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("openid", t.openid);
        m.put("nickname", t.user);
        m.put("sex", hash("", t.user).charAt(0) % 2 + 1);
        m.put("province", "");
        m.put("city", "");
        m.put("country", "CN");
        m.put("headimgurl", base + "img/wx_avatar.png");
        m.put("privilege", new String[0]);
        m.put("unionid", hash("u", t.user));
        return m;
    }

    boolean known(String openid) {
        return openid != null && users.containsKey(openid);
    }

    String nickname(String openid) {
        String u = users.get(openid);
        return u == null ? "" : u;
    }
}
