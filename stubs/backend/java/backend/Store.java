// Stand-in for the app's backend server: the in-memory store, seeded from the data files.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Store {
    private static final long CODE_TTL = 10 * 60 * 1000L;

    public final File dataDir;
    private final Map<String, JsonObject> files = new HashMap<>();
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, long[]> codes = new HashMap<>();   // "areaNo|phone" -> {code, issuedAt}
    private final Map<String, Long> verified = new HashMap<>();  // areaNo+phone -> time of a passed check
    private final SecureRandom random = new SecureRandom();
    private int nextUin = 10001;

    Store(File dataDir) {
        this.dataDir = dataDir;
        JsonObject seed = data("account");
        JsonArray arr = seed.has("accounts") ? seed.getAsJsonArray("accounts") : new JsonArray();
        Gson gson = new Gson();
        for (JsonElement e : arr) {
            Account a = gson.fromJson(e, Account.class);
            if (a.createdAt == 0) a.createdAt = System.currentTimeMillis();
            accounts.add(a);
            nextUin = Math.max(nextUin, a.uin + 1);
        }
    }

    /** dataDir/name.json parsed (leading // comments allowed); an empty object if the file is absent. */
    public synchronized JsonObject data(String name) {
        JsonObject o = files.get(name);
        if (o != null) return o;
        File f = new File(dataDir, name + ".json");
        if (!f.isFile()) {
            o = new JsonObject();
        } else {
            try (Reader r = new InputStreamReader(Files.newInputStream(f.toPath()), StandardCharsets.UTF_8)) {
                o = JsonParser.parseReader(r).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + f, e);
            }
        }
        files.put(name, o);
        return o;
    }

    public synchronized Account byUin(int uin) {
        for (Account a : accounts) if (a.uin == uin) return a;
        return null;
    }

    public synchronized Account byPhone(String account) {
        if (account == null) return null;
        for (Account a : accounts) if (account.equals(a.phone)) return a;
        return null;
    }

    public synchronized Account byInviteKey(String key) {
        if (key == null) return null;
        for (Account a : accounts) if (key.equalsIgnoreCase(a.inviteKey)) return a;
        return null;
    }

    public synchronized List<Account> accounts() {
        return new ArrayList<>(accounts);
    }

    public synchronized Account add(Account a) {
        a.uin = nextUin++;
        if (a.createdAt == 0) a.createdAt = System.currentTimeMillis();
        accounts.add(a);
        return a;
    }

    public synchronized String issueCode(String areaNo, String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(areaNo + "|" + phone, new long[]{Long.parseLong(code), System.currentTimeMillis()});
        System.out.println("SMS to +" + areaNo + " " + phone + ": code " + code);
        return code;
    }

    /** The SMS outbox: the live code last sent to this phone, or null (for tests that play the user). */
    public synchronized String sentCode(String areaNo, String phone) {
        long[] c = codes.get(areaNo + "|" + phone);
        return c == null || System.currentTimeMillis() - c[1] > CODE_TTL ? null : String.format("%06d", c[0]);
    }

    /** True when code is the live code sent to this phone; the phone then counts as verified for a while. */
    public synchronized boolean checkCode(String areaNo, String phone, String code) {
        long[] c = codes.get(areaNo + "|" + phone);
        if (c == null || code == null || System.currentTimeMillis() - c[1] > CODE_TTL) return false;
        if (!String.format("%06d", c[0]).equals(code.trim())) return false;
        verified.put(areaNo + phone, System.currentTimeMillis());
        return true;
    }

    /** True when a code for this account (area code + digits) passed checkCode within the last 30 minutes. */
    public synchronized boolean wasVerified(String account) {
        Long t = account == null ? null : verified.get(account);
        return t != null && System.currentTimeMillis() - t <= 3 * CODE_TTL;
    }

    /** Ends the verification of an account, once it has been used. */
    public synchronized void useVerification(String account) {
        verified.remove(account);
    }

    /** A fresh random string of hex digits, e.g. for tickets. */
    public String token(int len) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < len) sb.append(Integer.toHexString(random.nextInt(16)));
        return sb.toString();
    }
}
