// Part of the stand-in for the app's backend: the home (EZ) and mission tabs: account summary, announcements,
// EZ coins, tasks, sign-in, points log, and the web pages these link to (h5/article, h5/task, h5/signin).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HomeMissionRoutes {
    private HomeMissionRoutes() {
    }

    static void register(Backend b, final HomeState st) {
        st.route("api/myAccountInfo", r -> {
            Account a = st.account(r);
            if (a == null) return Reply.fail(HomeState.NO_USER);
            long now = System.currentTimeMillis();
            LocalDate today = HomeState.day(now);
            String cur = HomeState.currency(r, a);
            int available = st.points.available(a.uin, now);
            int todayPoints = st.points.earnedOn(a.uin, today);
            Account up = st.inviter(a);
            String[] member = st.member(a);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("iconUrl", a.iconUrl == null ? "" : a.iconUrl);
            d.put("nickname", a.nickname == null ? "" : a.nickname);
            d.put("toDayPoint", String.valueOf(todayPoints));
            d.put("cashToDayPoint", HomeState.money(st.cash(todayPoints, cur)));
            d.put("ezCoin", HomeState.ez(st.coins.total(a.uin)));
            d.put("rewardPoint", st.obj("points").get("inviteReward").getAsString());
            d.put("currencySign", st.sign(cur));
            d.put("myIncome", HomeState.money(st.book.totalIncome(a) * st.rate(cur)));
            d.put("miningFlag", st.content.get("miningOpen").getAsBoolean() ? "yes" : "no");
            d.put("signFlag", st.points.signed(a.uin, today) ? 1 : 0);
            d.put("wechat", a.wechatId == null ? "" : a.wechatId);
            d.put("upWechat", up == null || up.wechatId == null ? "" : up.wechatId);
            d.put("customerPoint", String.valueOf(available));
            d.put("cashAmount", HomeState.money(st.cash(available, cur)));
            d.put("friendNum", String.valueOf(st.direct(a).size() + st.second(a).size()));
            d.put("memberGroupId", member[0]);
            d.put("memberGroupName", member[1]);
            List<Map<String, Object>> logs = new ArrayList<>();
            for (MissionLedger.Entry e : st.points.latest(10)) {
                Account who = b.store.byUin(e.uin);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("nickname", who == null ? "" : HomeState.name(who));
                m.put("horn", e.caption + " +" + e.point + " 积分");
                logs.add(m);
            }
            d.put("last10Logs", logs);
            return Reply.ok(d);
        });

        st.route("api/announcement", r -> {
            List<Map<String, Object>> articles = new ArrayList<>();
            for (JsonElement e : st.arr("announcements")) {
                JsonObject o = e.getAsJsonObject();
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", o.get("id").getAsInt());
                m.put("title", o.get("title").getAsString());
                m.put("html_url", st.base(r) + "h5/article/" + o.get("id").getAsInt());
                m.put("createTime", o.get("date").getAsString());
                articles.add(m);
            }
            if (articles.isEmpty()) return Reply.fail("暂无公告");
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("title", "平台公告");
            group.put("articles", articles);
            List<Object> groups = new ArrayList<>();
            groups.add(group);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("announcement", groups);
            return Reply.ok(d);
        });

        st.route("h5/article/*", r -> {
            String[] s = r.segs();
            for (JsonElement e : st.arr("announcements")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("id").getAsString().equals(s[s.length - 1])) {
                    return HomeState.html(o.get("title").getAsString(),
                            "<p class=\"muted\">" + HomeState.h(o.get("date").getAsString()) + "</p>" + o.get("body").getAsString());
                }
            }
            return null;
        });

        st.route("api/ezIndex", r -> {
            Account a = st.account(r);
            if (a == null) return Reply.fail(HomeState.NO_USER);
            long now = System.currentTimeMillis();
            st.coins.produce(a.uin, now);
            LocalDate yesterday = HomeState.day(now).minusDays(1);
            List<Map<String, Object>> list = new ArrayList<>();
            for (HomeCoins.Coin c : st.coins.pending(a.uin)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("ezCoinLogId", c.id);
                m.put("coin", HomeState.ez(c.coin));
                list.add(m);
            }
            JsonObject ez = st.obj("ez");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("ezCoinTotal", HomeState.ez(st.coins.circulation()));
            d.put("myCoinTotal", HomeState.ez(st.coins.total(a.uin)));
            d.put("coinTotalYestoday", HomeState.ez(st.coins.producedOn(yesterday, null)));
            d.put("myCoinTotalYestoday", HomeState.ez(st.coins.producedOn(yesterday, a.uin)));
            d.put("isMaking", st.coins.making(a.uin) ? "yes" : "no");
            d.put("ezOutput", st.text(ez, "ezOutput"));
            d.put("ezTurnover", st.text(ez, "ezTurnover"));
            d.put("ezCoinLogList", list);
            return Reply.ok(d);
        });

        st.route("api/drawMyCoin", r -> {
            Account a = st.account(r);
            if (a == null) return Reply.fail(HomeState.NO_USER);
            String id = r.q("ezCoinLogId");
            String refusal = st.coins.draw(a.uin, id == null ? "" : id, System.currentTimeMillis());
            if (refusal != null) return Reply.fail(refusal);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("ezCoinLogId", id);
            d.put("myCoinTotal", HomeState.ez(st.coins.total(a.uin)));
            return Reply.ok(d, "领取成功");
        });

        st.route("api/myCoinList", r -> {
            Account a = st.account(r);
            if (a == null) return Reply.fail(HomeState.NO_USER);
            int pageNo = r.qi("pageNo", 1), size = r.qi("pageSize", 10);
            List<HomeCoins.Coin> all = st.coins.drawn(a.uin);
            List<Map<String, Object>> list = new ArrayList<>();
            for (HomeCoins.Coin c : HomeState.page(all, pageNo, size)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("ezCoinLogId", c.id);
                m.put("coin", HomeState.ez(c.coin));
                m.put("caption", "挖矿产出（" + HomeState.time(c.producedAt).substring(5, 16) + "）");
                m.put("createTime", HomeState.time(c.drawnAt));
                list.add(m);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("myCoinTotal", HomeState.ez(st.coins.total(a.uin)));
            d.put("ezRecording", st.text(st.obj("ez"), "ezRecording"));
            d.put("more", HomeState.more(all.size(), pageNo, size));
            d.put("ezCoinLogList", list);
            return Reply.ok(d);
        });

        st.route("api/ezAbout", r -> {
            JsonObject ez = st.obj("ez");
            List<Map<String, Object>> accounts = new ArrayList<>();
            Map<String, Object> ezAccount = new LinkedHashMap<>();
            ezAccount.put("ezCurrencyCode", "EZ");
            ezAccount.put("ezCoinAccountTotal", HomeState.ez(st.coins.treasury()));
            accounts.add(ezAccount);
            Map<String, Object> usdtAccount = new LinkedHashMap<>();
            usdtAccount.put("ezCurrencyCode", "USDT");
            usdtAccount.put("ezCoinAccountTotal", HomeState.money(st.obj("coins").get("treasuryUsdt").getAsDouble()));
            accounts.add(usdtAccount);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("ezIntroduction", st.text(ez, "ezAboutIntroduction"));
            d.put("ezRecord", st.text(ez, "ezRecord"));
            d.put("ezTurnover", st.text(ez, "ezTurnover"));
            d.put("ezIdea", st.text(ez, "ezIdea"));
            d.put("ezIdeaShort", st.text(ez, "ezIdeaShort"));
            d.put("ezCoinTotal", HomeState.ez(st.coins.circulation()));
            d.put("ezCoinAccountTotal", HomeState.ez(st.coins.treasury()));
            d.put("ezCoinAccountList", accounts);
            return Reply.ok(d);
        });

        st.route("api/getEzRecord", r -> {
            JsonObject ez = st.obj("ez");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("ezTotal", HomeState.ez(st.coins.circulation()));
            d.put("ezTotalPoint", String.valueOf(st.points.issuedTotal()));
            d.put("ezRecordIntroduce", st.text(ez, "ezRecordIntroduce"));
            d.put("ezIntroduction", st.text(ez, "ezIntroduction"));
            return Reply.ok(d);
        });

        st.route("api/taskList", r -> {
            Account a = st.account(r);
            if (a == null) return Reply.fail(HomeState.NO_USER);
            LocalDate today = HomeState.day(System.currentTimeMillis());
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement e : st.arr("tasks")) {
                JsonObject t = e.getAsJsonObject();
                int status = st.points.status(a.uin, t, today);
                boolean sign = "signin".equals(t.get("kind").getAsString());
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("ezTaskId", t.get("ezTaskId").getAsInt());
                m.put("image", st.img(r, t.get("image").getAsString()));
                m.put("title", t.get("title").getAsString());
                m.put("titleSub", t.get("titleSub").getAsString());
                m.put("rewardPoint", String.valueOf(sign ? st.points.signReward(a.uin, today) : t.get("rewardPoint").getAsInt()));
                m.put("caption", t.get("caption").getAsString());
                m.put("status", status);
                m.put("statusStr", status == MissionLedger.DONE ? (sign ? "已签到" : "已完成")
                        : status == MissionLedger.STARTED ? "进行中" : "未领取");
                m.put("toPage", t.get("toPage").getAsString());
                list.add(m);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("taskList", list);
            return Reply.ok(d);
        });

        st.route("api/signInTask", r -> {
            Account a = st.account(r);
            if (a == null) return Reply.fail(HomeState.NO_USER);
            JsonObject t = st.points.task(r.qi("ezTaskId", 1));
            if (t == null || !"signin".equals(t.get("kind").getAsString())) return Reply.fail("不是签到任务");
            int reward = st.points.signIn(a, System.currentTimeMillis());
            if (reward < 0) return Reply.fail("今天已经签到过了，明天再来吧");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("rewardPoint", reward);
            d.put("indexAdImg", st.img(r, st.content.get("signAdImage").getAsString()));
            d.put("toPage", "h5/signin?uin=" + a.uin);
            return Reply.ok(d, "签到成功");
        });

        st.route("h5/signin", r -> {
            Account a = st.account(r);
            if (a == null) return HomeState.html("签到", "<p>" + HomeState.NO_USER + "</p>");
            LocalDate today = HomeState.day(System.currentTimeMillis());
            boolean signed = st.points.signed(a.uin, today);
            int days = signed ? st.points.streak(a.uin, today) : st.points.streak(a.uin, today) - 1;
            StringBuilder sb = new StringBuilder("<p>" + (signed ? "今日已签到" : "今日尚未签到") + "，已连续签到 <b>" + days + "</b> 天。</p><ul>");
            for (int i = 6; i >= 0; i--) {
                LocalDate d = today.minusDays(i);
                sb.append("<li>").append(d).append(st.points.signed(a.uin, d) ? " ✔ 已签到" : " 未签到").append("</li>");
            }
            sb.append("</ul><p>当前可用积分：").append(st.points.available(a.uin, System.currentTimeMillis())).append("</p>");
            return HomeState.html("签到日历", sb.toString());
        });

        st.route("api/obtainTask", r -> {
            Account a = st.account(r);
            if (a == null) return Reply.fail(HomeState.NO_USER);
            JsonObject t = st.points.task(r.qi("ezTaskId", -1));
            if (t == null) return Reply.fail("任务不存在");
            String refusal = st.points.obtain(a, t, System.currentTimeMillis());
            if (refusal != null) return Reply.fail(refusal);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("ezTaskId", t.get("ezTaskId").getAsInt());
            d.put("status", MissionLedger.STARTED);
            return Reply.ok(d, "领取成功");
        });

        st.route("h5/task", r -> taskPage(st, r, false));
        st.route("h5/task/done", r -> taskPage(st, r, true));

        st.route("api/pointLogList", r -> {
            Account a = st.account(r);
            if (a == null) return Reply.fail(HomeState.NO_USER);
            long now = System.currentTimeMillis();
            int pageNo = r.qi("pageNo", 1), size = 10;
            String cur = HomeState.currency(r, a);
            List<MissionLedger.Entry> all = st.points.list(a.uin, "1".equals(r.q("qType")), now);
            List<Map<String, Object>> list = new ArrayList<>();
            for (MissionLedger.Entry e : HomeState.page(all, pageNo, size)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("ezPointLogId", String.valueOf(e.id));
                m.put("type", e.type);
                m.put("caption", e.caption);
                m.put("point", (e.point > 0 ? "+" : "") + e.point);
                m.put("pointFrozen", e.estimated(now) ? HomeState.time(e.matureAt) : "");
                m.put("createTime", HomeState.time(e.createdAt));
                list.add(m);
            }
            int available = st.points.available(a.uin, now), estimated = st.points.estimated(a.uin, now);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("customerPoint", String.valueOf(available));
            d.put("cashAmount", HomeState.money(st.cash(available, cur)));
            d.put("estimatePoint", String.valueOf(estimated));
            d.put("estimateAmount", HomeState.money(st.cash(estimated, cur)));
            d.put("more", HomeState.more(all.size(), pageNo, size));
            d.put("pointLogList", list);
            return Reply.ok(d);
        });
    }

    /** A task's page (h5/task) and its "done" link (h5/task/done), for the account whose uin and H5 ticket the link carries. */
    private static String taskPage(HomeState st, Req r, boolean done) {
        JsonObject t = st.points.task(r.qi("ezTaskId", -1));
        if (t == null) return HomeState.html("任务", "<p>任务不存在</p>");
        String title = t.get("title").getAsString();
        Account a = st.account(r);
        String ticket = r.q("ticket");
        if (a == null || a.h5Ticket == null || a.h5Ticket.isEmpty() || !a.h5Ticket.equals(ticket)) {
            return HomeState.html(title, "<p>登录已失效，请重新登录后再打开任务。</p>");
        }
        long now = System.currentTimeMillis();
        LocalDate today = HomeState.day(now);
        String kind = t.get("kind").getAsString();
        StringBuilder sb = new StringBuilder();
        if (done && "page".equals(kind)) {
            int s = st.points.status(a.uin, t, today);
            if (s == MissionLedger.DONE) {
                sb.append("<p>今天已经完成过这个任务了。</p>");
            } else if (s != MissionLedger.STARTED) {
                sb.append("<p>请先在任务列表中领取任务。</p>");
            } else {
                MissionLedger.Entry e = st.points.complete(a, t, now);
                sb.append("<p><b>任务完成！</b>获得 ").append(e.point).append(" 预估积分，")
                        .append(HomeState.time(e.matureAt)).append(" 转为可用积分。</p>");
            }
        }
        sb.append(t.get("caption").getAsString());
        if (t.has("body")) sb.append(t.get("body").getAsString());
        int s = st.points.status(a.uin, t, today);
        if ("invite".equals(kind) && a.inviteKey != null) {
            sb.append("<p>你的邀请码：<b>").append(HomeState.h(a.inviteKey.toUpperCase())).append("</b></p>");
        }
        if (s == MissionLedger.DONE) {
            sb.append("<p class=\"muted\">状态：已完成</p>");
        } else if ("page".equals(kind)) {
            sb.append("<p class=\"muted\">状态：").append(s == MissionLedger.STARTED ? "进行中" : "未领取").append("</p>");
            sb.append("<p><a class=\"btn\" href=\"").append(st.base(r)).append("h5/task/done?ezTaskId=").append(t.get("ezTaskId").getAsInt())
                    .append("&uin=").append(a.uin).append("&ticket=").append(HomeState.h(ticket)).append("\">完成任务</a></p>");
        } else {
            sb.append("<p class=\"muted\">状态：未完成，满足条件后自动完成。</p>");
        }
        return HomeState.html(title, sb.toString());
    }
}
