// Part of the stand-in for the app's backend: EZ mining. Each account produces coins over time; drawing one moves it into the account's total.
package backend;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SplittableRandom;

final class HomeCoins {
    static final class Coin {
        final String id;
        final int uin;
        final double coin;
        final long producedAt;
        long drawnAt;

        Coin(String id, int uin, double coin, long producedAt) {
            this.id = id;
            this.uin = uin;
            this.coin = coin;
            this.producedAt = producedAt;
        }
    }

    private final HomeState st;
    private final List<Coin> all = new ArrayList<>();
    /** Time of the last production slot per account; absent until the account first mines. */
    private final Map<Integer, Long> lastSlot = new HashMap<>();

    HomeCoins(HomeState st) {
        this.st = st;
    }

    private JsonObject cfg() {
        return st.obj("coins");
    }

    /** Produces what the account has mined since it last looked: a starter batch first, then one coin per interval while there is room. */
    void produce(int uin, long now) {
        Long last = lastSlot.get(uin);
        if (last == null) {
            for (int i = cfg().get("starter").getAsInt(); i > 0; i--) mint(uin, now);
            lastSlot.put(uin, now);
            return;
        }
        long interval = Math.max(1000L, (long) (cfg().get("intervalMinutes").getAsDouble() * 60_000L));
        long slots = (now - last) / interval;
        long room = cfg().get("maxPending").getAsInt() - pending(uin).size();
        for (long i = 1; i <= Math.min(slots, room); i++) mint(uin, last + i * interval);
        lastSlot.put(uin, last + slots * interval);
    }

    private void mint(int uin, long at) {
        long id = st.nextId();
        double min = cfg().get("min").getAsDouble(), max = cfg().get("max").getAsDouble();
        double v = min + new SplittableRandom(uin * 7919L + id).nextDouble() * (max - min);
        all.add(new Coin("c" + id, uin, Math.round(v * 10000) / 10000.0, at));
    }

    /** Coins waiting to be drawn, oldest first. */
    List<Coin> pending(int uin) {
        List<Coin> out = new ArrayList<>();
        for (Coin c : all) if (c.uin == uin && c.drawnAt == 0) out.add(c);
        return out;
    }

    /** Drawn coins, latest draw first. */
    List<Coin> drawn(int uin) {
        List<Coin> out = new ArrayList<>();
        for (Coin c : all) if (c.uin == uin && c.drawnAt != 0) out.add(c);
        out.sort((x, y) -> Long.compare(y.drawnAt, x.drawnAt));
        return out;
    }

    boolean making(int uin) {
        return pending(uin).size() < cfg().get("maxPending").getAsInt();
    }

    /** Draws a coin; null on success, else the refusal. */
    String draw(int uin, String id, long now) {
        for (Coin c : all) {
            if (c.id.equals(id) && c.uin == uin) {
                if (c.drawnAt != 0) return "这枚 EZ 已经领取过了";
                c.drawnAt = now;
                return null;
            }
        }
        return "没有这枚 EZ";
    }

    double total(int uin) {
        double sum = 0;
        for (Coin c : all) if (c.uin == uin && c.drawnAt != 0) sum += c.coin;
        return sum;
    }

    /** EZ in circulation: the initial circulation plus every drawn coin. */
    double circulation() {
        double sum = cfg().get("circulationBase").getAsDouble();
        for (Coin c : all) if (c.drawnAt != 0) sum += c.coin;
        return sum;
    }

    double treasury() {
        return cfg().get("supply").getAsDouble() - circulation();
    }

    /** Coins produced on day d, by one account or (uin null) by everybody. */
    double producedOn(LocalDate d, Integer uin) {
        double sum = 0;
        for (Coin c : all) {
            if ((uin == null || c.uin == uin) && HomeState.day(c.producedAt).equals(d)) sum += c.coin;
        }
        return sum;
    }
}
