// Part of the stand-in for the app's backend: each account's shopping orders (myTaobaoOrders), made from the
// catalogue the first time the account asks for them and kept in memory; none dates from before the account was
// made. tkStatus 3 = settled (orderStatus 1 rebating, 2 rebated), 12 = paid, 13 = failed.
package backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

final class WelfareOrders {
    private static final long DAY = 86400000L;

    private final Catalogue cat;
    private final Map<Integer, List<Map<String, Object>>> byUin = new HashMap<>();

    WelfareOrders(Catalogue cat) {
        this.cat = cat;
    }

    /** The account's orders, newest first; made on the first ask. */
    synchronized List<Map<String, Object>> of(int uin, long createdAt) {
        List<Map<String, Object>> list = byUin.get(uin);
        if (list == null) {
            list = make(uin, createdAt, System.currentTimeMillis());
            byUin.put(uin, list);
        }
        return list;
    }

    /** The account's orders if it has asked for them yet, else an empty list. */
    synchronized List<Map<String, Object>> existing(int uin) {
        List<Map<String, Object>> list = byUin.get(uin);
        return list == null ? Collections.<Map<String, Object>>emptyList() : list;
    }

    private List<Map<String, Object>> make(int uin, long createdAt, long now) {
        JsonObject c = cat.conf.getAsJsonObject("orders");
        int count = c.get("count").getAsInt(), days = c.get("days").getAsInt(), settle = c.get("settleDays").getAsInt();
        double share = c.get("cashBackShare").getAsDouble();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        Random rnd = new Random(uin * 7919L + 17);
        int[] first = {3, 3, 12, 12, 13, 13};
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            int status = i < first.length ? first[i] : new int[]{3, 3, 3, 12, 12, 13}[rnd.nextInt(6)];
            Catalogue.Item it = cat.items.get(rnd.nextInt(cat.items.size()));
            long created;
            if (status == 12) created = now - (long) rnd.nextInt(3 * 24 * 60) * 60000L;        // paid in the last 3 days
            else if (status == 3) created = now - 8 * DAY - (long) rnd.nextInt((days - 8) * 24 * 60) * 60000L;
            else created = now - (long) rnd.nextInt(days * 24 * 60) * 60000L;
            if (created < createdAt) continue;
            double commission = it.fin() * it.rate * share;
            int point = (int) Math.round(commission * 100);
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("tkStatus", status);
            o.put("payPrice", Catalogue.money(it.fin()));
            o.put("createTime", f.format(created));
            o.put("numIid", it.id);
            o.put("itemTitle", it.title);
            o.put("point", point);
            o.put("sellerShopTitle", it.shop);
            o.put("orderStatus", status != 3 ? 0 : now - created > settle * DAY ? 2 : 1);
            o.put("picUrl", cat.img("item-" + it.id));
            o.put("tradeId", String.format(Locale.ROOT, "2%017d", Math.abs(rnd.nextLong() % 100000000000000000L)));
            o.put("price", Catalogue.money(it.price));
            o.put("orderType", it.tmall ? "天猫" : "淘宝");
            o.put("ezcoin", String.valueOf(point / 10));
            o.put("earningTime", status == 3 ? f.format(created + 7 * DAY) : "");
            o.put("cashBack", Catalogue.money(commission));
            out.add(o);
        }
        Collections.sort(out, (a, b) -> ((String) b.get("createTime")).compareTo((String) a.get("createTime")));
        return out;
    }
}
