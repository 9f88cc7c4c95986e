// Part of the stand-in for the app's backend: the me tab: notices, income, points and withdrawals, WeChat binding,
// friends, invitations; the WeChat sign-in stand-in (sns/*); the pages it links to (h5/notice, h5/invite, hc/zh-cn help).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MeRoutes {
    private MeRoutes() {
    }

    static void register(Backend b, final HomeState st) {
        // ---- notices

        st.route("app/isNewNotice", r -> {
            Account a = st.account(r);
            if (a == null) return Reply.fail(HomeState.NO_USER);
            int n = st.book.unread(a.uin);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("status", n > 0 ? "yes" : "no");
            d.put("num", n);
            return Reply.ok(d);
        });

        // Lists the notices as they were (isRead 0 = new), then counts them all as read.
        st.route("app/noticeList", r -> {
            Account a = st.account(r);
            if (a == null) return Reply.fail(HomeState.NO_USER);
            List<Map<String, Object>> list = new ArrayList<>();
            for (MeBook.Notice n : st.book.notices(a.uin)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("coreMsgId", n.id);
                m.put("title", n.title);
                m.put("content", n.content);
                m.put("sendTimeStr", HomeState.time(n.at));
                m.put("isRead", st.book.isRead(a.uin, n) ? 1 : 0);
                m.put("detailUrl", st.base(r) + "h5/notice/" + n.id + "?uin=" + a.uin);
                list.add(m);
                st.book.markRead(a.uin, n);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("list", list);
            return Reply.ok(d);
        });

        st.route("h5/notice/*", r -> {
            Account a = st.account(r);
            String[] s = r.segs();
            MeBook.Notice n;
            try {
                n = a == null ? null : st.book.noticeById(a.uin, Long.parseLong(s[s.length - 1]));
            } catch (NumberFormatException e) {
                n = null;
            }
            if (n == null) return HomeState.html("消息", "<p>消息不存在</p>");
            st.book.markRead(a.uin, n);
            return HomeState.html(n.title, "<p class=\"muted\">" + HomeState.time(n.at) + "</p>" + n.content);
        });

        // ---- income

        st.route("api/myIncome", r -> {
            Account a = st.account(r);
            if (a == null) return Reply.fail(HomeState.NO_USER);
            LocalDate d = date(r.qi("year", 0), r.qi("month", 0), r.qi("day", 0));
            int type = r.qi("type", 1);
            if (type < 1 || type > 3) return Reply.fail("收益类型有误");
            String cur = HomeState.currency(r, a);
            LocalDate month = d.withDayOfMonth(1), lastMonth = month.minusMonths(1);
            MeBook.Income today = income(st, a, d, d.plusDays(1));
            MeBook.Income thisMonth = income(st, a, month, month.plusMonths(1));
            MeBook.Income last = income(st, a, lastMonth, month);
            double rate = st.rate(cur);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("estimateIncomeTotal", HomeState.money(st.book.totalIncome(a) * rate));
            data.put("estimateIncomeToday", HomeState.money(today.team() * rate));
            data.put("estimateIncomeThisMonth", HomeState.money(thisMonth.team() * rate));
            data.put("estimateIncomeLastMonth", HomeState.money(last.team() * rate));
            data.putAll(st.book.groups(type == 1 ? today : type == 2 ? thisMonth : last, cur));
            String[] member = st.member(a);
            data.put("memberGroupId", member[0]);
            data.put("memberGroupName", member[1]);
            return Reply.ok(data);
        });

        st.route("api/last3MonthOrDayIncome", r -> {
            Account a = st.account(r);
            if (a == null) return Reply.fail(HomeState.NO_USER);
            boolean byDay = r.qi("type", 1) == 1;
            LocalDate d;
            try {
                d = LocalDate.of(r.qi("year", 0), r.qi("month", 0), byDay ? r.qi("day", 0) : 1);
            } catch (RuntimeException e) {
                return Reply.fail("日期有误");
            }
            String cur = HomeState.currency(r, a);
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                LocalDate from = byDay ? d.minusDays(i) : d.withDayOfMonth(1).minusMonths(i);
                LocalDate to = byDay ? from.plusDays(1) : from.plusMonths(1);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("year", String.valueOf(from.getYear()));
                m.put("month", String.valueOf(from.getMonthValue()));
                m.put("day", byDay ? String.valueOf(from.getDayOfMonth()) : "");
                m.putAll(st.book.groups(income(st, a, from, to), cur));
                list.add(m);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("myIncomeList", list);
            return Reply.ok(data);
        });

        // ---- points and withdrawals

        st.route("api/myPointInfo", r -> {
            Account a = st.account(r);
            if (a == null) return Reply.fail(HomeState.NO_USER);
            int available = st.points.available(a.uin, System.currentTimeMillis());
            JsonObject w = st.obj("withdraw");
            List<Map<String, Object>> tiers = new ArrayList<>();
            for (JsonElement e : w.getAsJsonArray("tiers")) {
                JsonObject t = e.getAsJsonObject();
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("amount", t.get("amount").getAsString());
                m.put("point", t.get("point").getAsString());
                tiers.add(m);
            }
            String bound = st.book.openIds.get(a.uin);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("cashAmount", HomeState.money(st.cash(available, HomeState.currency(r, a))));
            d.put("customerPoint", String.valueOf(available));
            d.put("openId", bound == null ? "" : bound);
            d.put("minAmount", "CNY " + HomeState.money(w.get("minAmount").getAsDouble()));
            d.put("serverCharge", "CNY " + HomeState.money(w.get("serverCharge").getAsDouble()));
            d.put("withdrawList", tiers);
            return Reply.ok(d);
        });

        st.route("api/bindWeiXin", r -> {
            Account a = st.account(r);
            if (a == null) return Reply.fail(HomeState.NO_USER);
            String openId = r.q("openId");
            if (!st.wx.known(openId)) return Reply.fail("微信授权无效，请重新授权");
            String mine = st.book.openIds.get(a.uin);
            if (mine != null) return mine.equals(openId) ? Reply.ok(null, "已绑定") : Reply.fail("账号已绑定其他微信");
            for (Map.Entry<Integer, String> e : st.book.openIds.entrySet()) {
                if (e.getValue().equals(openId)) return Reply.fail("该微信已绑定其他账号");
            }
            st.book.openIds.put(a.uin, openId);
            return Reply.ok(null, "绑定成功");
        });

        st.route("api/getWeiXinUserInfo", r -> {
            Map<String, Object> u = st.wx.userInfo(r.q("accessToken"), r.q("openId"), st.base(r), System.currentTimeMillis());
            if (u.containsKey("errcode")) return Reply.fail(String.valueOf(u.get("errmsg")));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("openid", u.get("openid"));
            d.put("nickname", u.get("nickname"));
            d.put("sex", String.valueOf(u.get("sex")));
            d.put("headimgurl", u.get("headimgurl"));
            return Reply.ok(d);
        });

        st.route("api/applyWithdraw", r -> {
            Account a = st.account(r);
            if (a == null) return Reply.fail(HomeState.NO_USER);
            long now = System.currentTimeMillis();
            String bound = st.book.openIds.get(a.uin);
            if (bound == null) return Reply.fail("请先绑定微信");
            if (!bound.equals(r.q("openId"))) return Reply.fail("授权的微信与绑定的微信不一致");
            JsonObject w = st.obj("withdraw");
            JsonObject tier = null;
            for (JsonElement e : w.getAsJsonArray("tiers")) {
                JsonObject t = e.getAsJsonObject();
                if (same(t.get("amount").getAsString(), r.q("amount")) && same(t.get("point").getAsString(), r.q("point"))) tier = t;
            }
            if (tier == null) return Reply.fail("没有这个提现档位");
            double amount = tier.get("amount").getAsDouble();
            if (amount < w.get("minAmount").getAsDouble() + w.get("serverCharge").getAsDouble()) {
                return Reply.fail("最低提现金额为：CNY " + HomeState.money(w.get("minAmount").getAsDouble()));
            }
            int point = tier.get("point").getAsInt();
            if (st.points.available(a.uin, now) < point) return Reply.fail("可提现积分不足");
            MeBook.Withdrawal x = new MeBook.Withdrawal();
            x.id = st.nextId();
            x.uin = a.uin;
            x.point = point;
            x.amount = HomeState.money(amount);
            x.cashMode = w.get("cashMode").getAsString();
            x.cashAccount = st.wx.nickname(bound);
            x.createdAt = now;
            x.estimateAt = now + (long) (w.get("hours").getAsDouble() * HomeState.HOUR);
            st.book.withdrawals.add(x);
            st.points.add(a.uin, "withdraw", "提现 ￥" + x.amount, -point, now, false);
            st.book.notice(a.uin, "提现申请已提交", "<p>你申请提现 ￥" + x.amount + "（" + point + " 积分）到" + x.cashMode
                    + "，预计 " + HomeState.time(x.estimateAt) + " 前到账。</p>", now);
            return Reply.ok(withdrawal(x, now), "申请成功");
        });

        st.route("api/withdrawList", r -> {
            Account a = st.account(r);
            if (a == null) return Reply.fail(HomeState.NO_USER);
            long now = System.currentTimeMillis();
            int pageNo = r.qi("pageNo", 1), size = 10;
            List<MeBook.Withdrawal> all = st.book.withdrawals(a.uin);
            List<Map<String, Object>> list = new ArrayList<>();
            for (MeBook.Withdrawal x : HomeState.page(all, pageNo, size)) list.add(withdrawal(x, now));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("more", HomeState.more(all.size(), pageNo, size));
            d.put("withdrawList", list);
            return Reply.ok(d);
        });

        // ---- friends and invitations

        st.route("api/myFriends", r -> {
            Account a = st.account(r);
            if (a == null) return Reply.fail(HomeState.NO_USER);
            List<Account> all = r.qi("type", 1) == 2 ? st.second(a) : st.direct(a);
            String digital = r.q("isDigital") == null ? "" : r.q("isDigital");
            if (!digital.isEmpty()) {
                List<Account> kept = new ArrayList<>();
                for (Account f : all) if ("0".equals(st.member(f)[0]) == "2".equals(digital)) kept.add(f);
                all = kept;
            }
            Comparator<Account> newest = Comparator.comparingLong((Account f) -> f.createdAt).thenComparingInt(f -> f.uin).reversed();
            Comparator<Account> mostFriends = Comparator.comparingInt((Account f) -> st.direct(f).size()).reversed().thenComparing(newest);
            String order = r.q("order") == null ? "" : r.q("order");
            all.sort("2".equals(order) ? newest.reversed() : "3".equals(order) ? mostFriends
                    : "4".equals(order) ? Comparator.comparingInt((Account f) -> st.direct(f).size()).thenComparing(newest) : newest);
            int pageNo = r.qi("pageNo", 1), size = r.qi("pageSize", 10);
            Account up = st.inviter(a);
            Map<String, Object> me = new LinkedHashMap<>();
            me.put("friendNum", String.valueOf(st.direct(a).size() + st.second(a).size()));
            me.put("nickname", up == null ? "" : HomeState.name(up));
            me.put("wechat", up == null || up.wechatId == null ? "" : up.wechatId);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("customerList", friends(st, HomeState.page(all, pageNo, size)));
            d.put("more", HomeState.more(all.size(), pageNo, size));
            d.put("customerMe", me);
            return Reply.ok(d);
        });

        st.route("api/searchFriends", r -> {
            Account a = st.account(r);
            if (a == null) return Reply.fail(HomeState.NO_USER);
            String key = r.q("nickname") == null ? "" : r.q("nickname").trim().toLowerCase();
            if (key.isEmpty()) return Reply.fail("请输入好友昵称");
            List<Account> all = new ArrayList<>();
            for (Account f : st.direct(a)) if (HomeState.name(f).toLowerCase().contains(key)) all.add(f);
            for (Account f : st.second(a)) if (HomeState.name(f).toLowerCase().contains(key)) all.add(f);
            int pageNo = r.qi("pageNo", 1), size = r.qi("pageSize", 10);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("customerList", friends(st, HomeState.page(all, pageNo, size)));
            d.put("more", HomeState.more(all.size(), pageNo, size));
            return Reply.ok(d);
        });

        st.route("api/inviteInfo", r -> {
            Account a = st.account(r);
            if (a == null) return Reply.fail(HomeState.NO_USER);
            if (a.inviteKey == null || a.inviteKey.isEmpty()) return Reply.fail("暂无邀请码");
            JsonObject in = st.obj("invite");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("title", st.text(in, "title"));
            d.put("intro", st.text(in, "intro"));
            d.put("inviteKey", a.inviteKey);
            d.put("inviteUrl", st.base(r) + "h5/invite?key=" + a.inviteKey);
            d.put("inviteDesc", st.text(in, "desc"));
            d.put("imageUrl", st.img(r, st.text(in, "image")));
            return Reply.ok(d);
        });

        st.route("h5/invite", r -> {
            Account a = b.store.byInviteKey(r.q("key"));
            if (a == null) return HomeState.html("邀请", "<p>邀请码无效</p>");
            JsonObject in = st.obj("invite");
            return HomeState.html(st.text(in, "title"), "<p>" + HomeState.h(HomeState.name(a)) + " 邀请你加入。</p><p>"
                    + HomeState.h(st.text(in, "intro")) + "</p><p>注册时填写邀请码：<b>" + HomeState.h(a.inviteKey.toUpperCase()) + "</b></p>");
        });

        // ---- WeChat sign-in stand-in

        st.route("sns/oauth2/access_token", r -> st.wx.accessToken(r.q("code"), r.q("grant_type"), System.currentTimeMillis()));
        st.route("sns/userinfo", r -> st.wx.userInfo(r.q("access_token"), r.q("openid"), st.base(r), System.currentTimeMillis()));

        // ---- help centre pages linked from the me tab

        final List<String> requests = new ArrayList<>();
        st.route("hc/zh-cn", r -> {
            StringBuilder sb = new StringBuilder();
            for (JsonElement e : st.arr("help")) {
                JsonObject o = e.getAsJsonObject();
                sb.append("<h4>").append(HomeState.h(st.text(o, "q"))).append("</h4><p>").append(HomeState.h(st.text(o, "a"))).append("</p>");
            }
            sb.append("<p><a class=\"btn\" href=\"").append(st.base(r)).append("hc/zh-cn/requests/new\">咨询客服</a></p>");
            return HomeState.html("帮助中心", sb.toString());
        });
        st.route("hc/zh-cn/requests/new", r -> {
            String text = r.q("text");
            if (text == null || text.trim().isEmpty()) {
                return HomeState.html("咨询客服", "<form method=\"get\" action=\"" + st.base(r) + "hc/zh-cn/requests/new\">"
                        + "<p>请描述你的问题：</p><p><textarea name=\"text\" rows=\"5\" style=\"width:100%\"></textarea></p>"
                        + "<p>联系方式：<input name=\"contact\"></p><p><button type=\"submit\">提交</button></p></form>");
            }
            requests.add(text.trim());
            return HomeState.html("咨询客服", "<p>已收到你的问题（工单号 " + requests.size() + "），客服会尽快联系你"
                    + (r.q("contact") == null || r.q("contact").isEmpty() ? "" : "：" + HomeState.h(r.q("contact"))) + "。</p>");
        });
    }

    /** The given date, or today when it is not a valid date. */
    private static LocalDate date(int y, int m, int d) {
        try {
            return LocalDate.of(y, m, d);
        } catch (RuntimeException e) {
            return HomeState.day(System.currentTimeMillis());
        }
    }

    private static MeBook.Income income(HomeState st, Account a, LocalDate from, LocalDate to) {
        return st.book.income(a, HomeState.startOf(from), HomeState.startOf(to));
    }

    private static boolean same(String a, String b) {
        try {
            return b != null && new BigDecimal(a).compareTo(new BigDecimal(b.trim())) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static Map<String, Object> withdrawal(MeBook.Withdrawal x, long now) {
        boolean paid = now >= x.estimateAt;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("withdrawId", String.valueOf(x.id));
        m.put("createTime", HomeState.time(x.createdAt));
        m.put("estimateTime", HomeState.time(x.estimateAt));
        m.put("amount", x.amount);
        m.put("point", String.valueOf(x.point));
        m.put("cashMode", x.cashMode);
        m.put("cashAccount", x.cashAccount);
        m.put("status", paid ? "已到账" : "处理中");
        return m;
    }

    private static List<Map<String, Object>> friends(HomeState st, List<Account> page) {
        List<Map<String, Object>> out = new ArrayList<>();
        LocalDate month = HomeState.day(System.currentTimeMillis()).withDayOfMonth(1);
        for (Account f : page) {
            Account up = st.inviter(f);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("uin", f.uin);
            m.put("iconUrl", f.iconUrl == null ? "" : f.iconUrl);
            m.put("nickname", HomeState.name(f));
            m.put("createTime", HomeState.time(f.createdAt));
            m.put("friendNum", String.valueOf(st.direct(f).size()));
            m.put("inviterNickname", up == null ? "" : HomeState.name(up));
            m.put("wechat", f.wechatId == null ? "" : f.wechatId);
            m.put("lastMonth", HomeState.money(income(st, f, month.minusMonths(1), month).team()));
            m.put("total", HomeState.money(st.book.totalIncome(f)));
            m.put("memberGroupName", st.member(f)[1]);
            out.add(m);
        }
        return out;
    }
}
