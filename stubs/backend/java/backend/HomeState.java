// Part of the stand-in for the app's backend: state and helpers shared by the home, mission and me routes.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

final class HomeState {
    static final long HOUR = 3600_000L, DAY = 24 * HOUR;
    static final String NO_USER = "用户不存在";

    final Backend b;
    /** data/content.json */
    final JsonObject content;
    final long startedAt = System.currentTimeMillis();
    final MissionLedger points;
    final HomeCoins coins;
    final MeBook book;
    final WxAuth wx;
    private long seq = 1;

    HomeState(Backend b) {
        this.b = b;
        this.content = b.store.data("content");
        this.points = new MissionLedger(this);
        this.coins = new HomeCoins(this);
        this.book = new MeBook(this);
        this.wx = new WxAuth(this);
    }

    long nextId() {
        return seq++;
    }

    /** Registers a route whose handler runs under this state's lock. */
    void route(String path, Handler h) {
        b.route(path, r -> {
            synchronized (this) {
                return h.handle(r);
            }
        });
    }

    /** The account named by the "uin" parameter, with its pending rewards brought up to date; null if unknown. */
    Account account(Req r) {
        Account a = b.store.byUin(r.qi("uin", -1));
        if (a != null) points.sync(a, System.currentTimeMillis());
        return a;
    }

    JsonObject obj(String key) {
        return content.getAsJsonObject(key);
    }

    JsonArray arr(String key) {
        return content.has(key) ? content.getAsJsonArray(key) : new JsonArray();
    }

    String text(JsonObject o, String key) {
        return o != null && o.has(key) ? o.get(key).getAsString() : "";
    }

    /** This server's address as the client reached it, e.g. "http://127.0.0.1:18080/". */
    String base(Req r) {
        return b.base(r);
    }

    String img(Req r, String name) {
        return base(r) + "img/" + name + ".png";
    }

    // ---- time and numbers

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static LocalDate day(long ms) {
        return Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    static long startOf(LocalDate d) {
        return d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static String money(double v) {
        return String.format("%.2f", v + 1e-9);
    }

    static String ez(double v) {
        return String.format("%.4f", v + 1e-9);
    }

    // ---- money

    /** The "currencyCode" parameter, or the account's own currency when it is missing or empty. */
    static String currency(Req r, Account a) {
        String c = r.q("currencyCode");
        return c == null || c.isEmpty() ? a.currencyCode : c;
    }

    double rate(String currency) {
        JsonObject rates = obj("currencyRates");
        return currency != null && rates.has(currency) ? rates.get(currency).getAsDouble() : 1;
    }

    String sign(String currency) {
        for (JsonElement e : b.store.data("account").getAsJsonArray("currencies")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("currencyCode").getAsString().equals(currency)) return o.get("currencySign").getAsString();
        }
        return "￥";
    }

    /** The money worth of some points, in the given currency. */
    double cash(long points, String currency) {
        return points / obj("points").get("perYuan").getAsDouble() * rate(currency);
    }

    // ---- paging

    static <T> List<T> page(List<T> all, int pageNo, int size) {
        int from = Math.max(0, (pageNo - 1) * size);
        if (size <= 0 || from >= all.size()) return Collections.emptyList();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static String more(int total, int pageNo, int size) {
        return size > 0 && (long) Math.max(pageNo, 1) * size < total ? "yes" : "no";
    }

    // ---- people

    Account inviter(Account a) {
        if (a.parentInviteKey == null || a.parentInviteKey.isEmpty()) return null;
        Account p = b.store.byInviteKey(a.parentInviteKey);
        return p == null || p.uin == a.uin ? null : p;
    }

    /** Accounts registered with a's invite key. */
    List<Account> direct(Account a) {
        List<Account> out = new ArrayList<>();
        if (a.inviteKey == null || a.inviteKey.isEmpty()) return out;
        for (Account x : b.store.accounts()) {
            if (x.uin != a.uin && a.inviteKey.equalsIgnoreCase(x.parentInviteKey)) out.add(x);
        }
        return out;
    }

    /** Accounts registered with the invite key of one of a's direct friends. */
    List<Account> second(Account a) {
        List<Account> out = new ArrayList<>();
        for (Account d : direct(a)) {
            for (Account x : direct(d)) if (x.uin != a.uin) out.add(x);
        }
        return out;
    }

    static String name(Account a) {
        if (a.nickname != null && !a.nickname.isEmpty()) return a.nickname;
        String p = a.phone == null ? "" : a.phone;
        return p.length() > 8 ? p.substring(0, p.length() - 8) + "****" + p.substring(p.length() - 4) : p;
    }

    /** {memberGroupId, memberGroupName}: the highest group whose friend count a reaches; {"0", ""} for none. */
    String[] member(Account a) {
        int n = direct(a).size();
        String[] best = {"0", ""};
        int bestMin = -1;
        for (JsonElement e : arr("memberGroups")) {
            JsonObject g = e.getAsJsonObject();
            int min = g.get("minFriends").getAsInt();
            if (n >= min && min > bestMin) {
                bestMin = min;
                best = new String[]{g.get("id").getAsString(), g.get("name").getAsString()};
            }
        }
        return best;
    }

    // ---- pages

    static String h(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + h(title) + "</title><style>body{font-family:sans-serif;margin:16px;color:#333}"
                + "a.btn{display:inline-block;padding:10px 24px;background:#00acba;color:#fff;border-radius:20px;text-decoration:none}"
                + ".muted{color:#999;font-size:13px}</style></head><body><h2>" + h(title) + "</h2>" + body + "</body></html>";
    }
}
