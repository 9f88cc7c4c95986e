// Part of the stand-in for the app's backend: income from orders, withdrawals, WeChat bindings and notices of each account.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class MeBook {
    static final class Withdrawal {
        long id, createdAt, estimateAt;
        int uin, point;
        String amount, cashMode, cashAccount;
    }

    static final class Notice {
        final long id, at;
        /** 0 for every account. */
        final int uin;
        final String title, content;

        Notice(long id, int uin, String title, String content, long at) {
            this.id = id;
            this.uin = uin;
            this.title = title;
            this.content = content;
            this.at = at;
        }
    }

    /** Income of one account over a time range: the counts and amounts of myIncome's groups. */
    static final class Income {
        int ordersMy, ordersUpper1, ordersUpper2, newFriends1, newFriends2;
        double incomeMy, incomeUpper1, incomeUpper2;

        double team() {
            return incomeMy + incomeUpper1 + incomeUpper2;
        }

        int teamOrders() {
            return ordersMy + ordersUpper1 + ordersUpper2;
        }
    }

    private final HomeState st;
    final List<Withdrawal> withdrawals = new ArrayList<>();
    final Map<Integer, String> openIds = new HashMap<>();
    private final List<Notice> notices = new ArrayList<>();
    private final Set<String> read = new HashSet<>();

    MeBook(HomeState st) {
        this.st = st;
        for (JsonElement e : st.arr("notices")) {
            JsonObject o = e.getAsJsonObject();
            notices.add(new Notice(o.get("id").getAsLong(), 0, o.get("title").getAsString(), o.get("content").getAsString(),
                    st.startedAt - o.get("daysAgo").getAsLong() * HomeState.DAY));
        }
    }

    // ---- income

    /** Sums the commissions of the seeded orders that fall in [from, to) for a and its two levels of friends. */
    Income income(Account a, long from, long to) {
        Income in = new Income();
        JsonObject shares = st.obj("incomeShares");
        for (JsonElement e : st.arr("orders")) {
            JsonObject o = e.getAsJsonObject();
            long at = st.startedAt - o.get("daysAgo").getAsLong() * HomeState.DAY;
            Account buyer = st.b.store.byPhone(o.get("phone").getAsString());
            if (buyer == null || at < from || at >= to) continue;
            double c = o.get("commission").getAsDouble();
            Account up1 = st.inviter(buyer);
            Account up2 = up1 == null ? null : st.inviter(up1);
            if (buyer.uin == a.uin) {
                in.ordersMy++;
                in.incomeMy += c * shares.get("my").getAsDouble();
            } else if (up1 != null && up1.uin == a.uin) {
                in.ordersUpper1++;
                in.incomeUpper1 += c * shares.get("upper1").getAsDouble();
            } else if (up2 != null && up2.uin == a.uin) {
                in.ordersUpper2++;
                in.incomeUpper2 += c * shares.get("upper2").getAsDouble();
            }
        }
        for (Account f : st.direct(a)) if (f.createdAt >= from && f.createdAt < to) in.newFriends1++;
        for (Account f : st.second(a)) if (f.createdAt >= from && f.createdAt < to) in.newFriends2++;
        return in;
    }

    double totalIncome(Account a) {
        return income(a, Long.MIN_VALUE, Long.MAX_VALUE).team();
    }

    /** The group fields of myIncome / last3MonthOrDayIncome, amounts in the given currency. */
    Map<String, Object> groups(Income in, String currency) {
        double r = st.rate(currency);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("estimateOrdersTeam", String.valueOf(in.teamOrders()));
        m.put("estimateIncomeTeam", HomeState.money(in.team() * r));
        m.put("estimateOrdersMy", String.valueOf(in.ordersMy));
        m.put("estimateIncomeMy", HomeState.money(in.incomeMy * r));
        m.put("newFriendsUpper1", String.valueOf(in.newFriends1));
        m.put("estimateOrdersAsUpper1", String.valueOf(in.ordersUpper1));
        m.put("estimateIncomeAsUpper1", HomeState.money(in.incomeUpper1 * r));
        m.put("newFriendsUpper2", String.valueOf(in.newFriends2));
        m.put("estimateOrdersAsUpper2", String.valueOf(in.ordersUpper2));
        m.put("estimateIncomeAsUpper2", HomeState.money(in.incomeUpper2 * r));
        return m;
    }

    // ---- withdrawals

    List<Withdrawal> withdrawals(int uin) {
        List<Withdrawal> out = new ArrayList<>();
        for (int i = withdrawals.size() - 1; i >= 0; i--) if (withdrawals.get(i).uin == uin) out.add(withdrawals.get(i));
        return out;
    }

    // ---- notices

    Notice notice(int uin, String title, String content, long at) {
        Notice n = new Notice(st.nextId() + 1000, uin, title, content, at);
        notices.add(n);
        return n;
    }

    /** The notices a sees, newest first. */
    List<Notice> notices(int uin) {
        List<Notice> out = new ArrayList<>();
        for (Notice n : notices) if (n.uin == 0 || n.uin == uin) out.add(n);
        out.sort((x, y) -> Long.compare(y.at, x.at));
        return out;
    }

    Notice noticeById(int uin, long id) {
        for (Notice n : notices(uin)) if (n.id == id) return n;
        return null;
    }

    boolean isRead(int uin, Notice n) {
        return read.contains(uin + "|" + n.id);
    }

    void markRead(int uin, Notice n) {
        read.add(uin + "|" + n.id);
    }

    int unread(int uin) {
        int k = 0;
        for (Notice n : notices(uin)) if (!isRead(uin, n)) k++;
        return k;
    }
}
