// Part of the stand-in for the app's backend: the points ledger, daily sign-in and task progress of each account.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

final class MissionLedger {
    static final int OPEN = 0, STARTED = 1, DONE = 2;

    /** One change of an account's points. Estimated points become available at matureAt. */
    static final class Entry {
        final long id, createdAt, matureAt;
        final int uin, point;
        final String type, caption;

        Entry(long id, int uin, String type, String caption, int point, long createdAt, long matureAt) {
            this.id = id;
            this.uin = uin;
            this.type = type;
            this.caption = caption;
            this.point = point;
            this.createdAt = createdAt;
            this.matureAt = matureAt;
        }

        boolean estimated(long now) {
            return matureAt > now;
        }
    }

    private final HomeState st;
    private final List<Entry> log = new ArrayList<>();
    private final Map<Integer, TreeSet<LocalDate>> signs = new HashMap<>();
    /** "uin|taskId|period" -> STARTED or DONE; period is the day for daily tasks, "once" otherwise. */
    private final Map<String, Integer> tasks = new HashMap<>();
    /** Rewards already handed out: "seed|uin", "invite|uin|friendUin". */
    private final Set<String> given = new HashSet<>();

    MissionLedger(HomeState st) {
        this.st = st;
    }

    Entry add(int uin, String type, String caption, int point, long at, boolean estimated) {
        long freeze = (long) (st.obj("points").get("freezeHours").getAsDouble() * HomeState.HOUR);
        Entry e = new Entry(st.nextId(), uin, type, caption, point, at, estimated ? at + freeze : at);
        log.add(e);
        return e;
    }

    /** Hands out what a has earned without asking: seeded points, invite rewards, tasks whose condition is met. */
    void sync(Account a, long now) {
        if (given.add("seed|" + a.uin)) {
            for (JsonElement e : st.arr("seedPoints")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("phone").getAsString().equals(a.phone)) {
                    add(a.uin, "seed", o.get("caption").getAsString(), o.get("point").getAsInt(),
                            st.startedAt - o.get("daysAgo").getAsLong() * HomeState.DAY, false);
                }
            }
        }
        int reward = st.obj("points").get("inviteReward").getAsInt();
        for (Account f : st.direct(a)) {
            if (given.add("invite|" + a.uin + "|" + f.uin)) {
                add(a.uin, "invite", "邀请好友 " + HomeState.name(f), reward, Math.min(now, Math.max(f.createdAt, 0)), true);
                st.book.notice(a.uin, "新好友加入", "<p>" + HomeState.h(HomeState.name(f)) + " 已通过你的邀请码注册，你获得 "
                        + reward + " 预估积分。</p>", now);
            }
        }
        LocalDate today = HomeState.day(now);
        for (JsonElement e : st.arr("tasks")) {
            JsonObject t = e.getAsJsonObject();
            if (status(a.uin, t, today) != DONE && conditionMet(a, t)) complete(a, t, now);
        }
    }

    private boolean conditionMet(Account a, JsonObject t) {
        switch (t.get("kind").getAsString()) {
            case "invite":
                return !st.direct(a).isEmpty();
            case "wechat":
                return a.wechatId != null && !a.wechatId.trim().isEmpty();
            case "profile":
                return a.nickname != null && !a.nickname.trim().isEmpty() && a.iconUrl != null && !a.iconUrl.trim().isEmpty();
            default:
                return false;
        }
    }

    // ---- balances and lists

    int available(int uin, long now) {
        int sum = 0;
        for (Entry e : log) if (e.uin == uin && !e.estimated(now)) sum += e.point;
        return sum;
    }

    int estimated(int uin, long now) {
        int sum = 0;
        for (Entry e : log) if (e.uin == uin && e.estimated(now)) sum += e.point;
        return sum;
    }

    /** Points earned (not spent) on a given day, estimated or not. */
    int earnedOn(int uin, LocalDate d) {
        int sum = 0;
        for (Entry e : log) if (e.uin == uin && e.point > 0 && HomeState.day(e.createdAt).equals(d)) sum += e.point;
        return sum;
    }

    long issuedTotal() {
        long sum = 0;
        for (Entry e : log) if (e.point > 0) sum += e.point;
        return sum;
    }

    /** a's entries in one state, newest first. */
    List<Entry> list(int uin, boolean estimated, long now) {
        List<Entry> out = new ArrayList<>();
        for (int i = log.size() - 1; i >= 0; i--) {
            Entry e = log.get(i);
            if (e.uin == uin && e.estimated(now) == estimated) out.add(e);
        }
        out.sort((x, y) -> Long.compare(y.createdAt, x.createdAt));
        return out;
    }

    /** The latest earnings of everybody, newest first. */
    List<Entry> latest(int n) {
        List<Entry> out = new ArrayList<>();
        for (Entry e : log) if (e.point > 0) out.add(e);
        out.sort((x, y) -> Long.compare(y.createdAt, x.createdAt));
        return out.size() > n ? out.subList(0, n) : out;
    }

    // ---- sign-in

    boolean signed(int uin, LocalDate d) {
        TreeSet<LocalDate> s = signs.get(uin);
        return s != null && s.contains(d);
    }

    /** Days in a row signed up to d, counting d as signed. */
    int streak(int uin, LocalDate d) {
        int n = 1;
        for (LocalDate x = d.minusDays(1); signed(uin, x); x = x.minusDays(1)) n++;
        return n;
    }

    int signReward(int uin, LocalDate d) {
        List<JsonElement> r = new ArrayList<>();
        for (JsonElement e : st.obj("points").getAsJsonArray("signRewards")) r.add(e);
        return r.get(Math.min(streak(uin, d), r.size()) - 1).getAsInt();
    }

    /** Signs a in for today and books the reward; -1 when a already signed today. */
    int signIn(Account a, long now) {
        LocalDate d = HomeState.day(now);
        if (signed(a.uin, d)) return -1;
        int reward = signReward(a.uin, d);
        int days = streak(a.uin, d);
        signs.computeIfAbsent(a.uin, k -> new TreeSet<>()).add(d);
        add(a.uin, "sign", "每日签到（连续第 " + days + " 天）", reward, now, false);
        return reward;
    }

    // ---- tasks

    JsonObject task(int id) {
        for (JsonElement e : st.arr("tasks")) {
            if (e.getAsJsonObject().get("ezTaskId").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    private static String key(int uin, JsonObject t, LocalDate d) {
        boolean daily = "daily".equals(t.get("repeat").getAsString());
        return uin + "|" + t.get("ezTaskId").getAsInt() + "|" + (daily ? d.toString() : "once");
    }

    int status(int uin, JsonObject t, LocalDate d) {
        if ("signin".equals(t.get("kind").getAsString())) return signed(uin, d) ? DONE : OPEN;
        Integer s = tasks.get(key(uin, t, d));
        return s == null ? OPEN : s;
    }

    /** Marks the task taken; null on success, else the refusal. */
    String obtain(Account a, JsonObject t, long now) {
        LocalDate d = HomeState.day(now);
        if ("signin".equals(t.get("kind").getAsString())) return "请点击签到按钮完成签到";
        int s = status(a.uin, t, d);
        if (s == DONE) return "daily".equals(t.get("repeat").getAsString()) ? "今日任务已完成" : "任务已完成";
        tasks.put(key(a.uin, t, d), STARTED);
        return null;
    }

    /** Completes the task and books its reward as estimated points. */
    Entry complete(Account a, JsonObject t, long now) {
        tasks.put(key(a.uin, t, HomeState.day(now)), DONE);
        return add(a.uin, "task", "完成任务：" + t.get("title").getAsString(), t.get("rewardPoint").getAsInt(), now, true);
    }
}
