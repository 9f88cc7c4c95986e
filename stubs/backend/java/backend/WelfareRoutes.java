// Part of the stand-in for the app's backend: the welfare (shopping) endpoints over the catalogue of
// data/catalogue.json: categories, feeds, search, item details, share, orders, rush-buy topics, and the
// item / coupon pages and placeholder pictures they link to.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves the welfare shopping endpoints from one instance made in register, which builds a
 * Catalogue, its CatalogueRush and a WelfareOrders from the stored catalogue data and routes every
 * tbk handler under both api/tbk and ezone/api/tbk. Handlers read parameters through nz (null or
 * "null" becomes empty), page (at least 1) and size (clamped to 1..100), then search, sort and
 * slice catalogue items into Reply.ok, or Reply.fail when an item or collection is unknown.
 * guessLike reads existing orders, so it favours categories only after myTaobaoOrders has made
 * them; the item and coupon pages answer HTML, or a 404 Raw.
 */
public final class WelfareRoutes {
    private final Backend b;
    private final Catalogue cat;
    private final CatalogueRush rush;
    private final WelfareOrders orders;

    private WelfareRoutes(Backend b) {
        this.b = b;
        this.cat = new Catalogue(b.store.data("catalogue"), b.url());
        this.rush = new CatalogueRush(cat);
        this.orders = new WelfareOrders(cat);
    }

    static void register(Backend b) {
        WelfareRoutes w = new WelfareRoutes(b);
        b.route("api/matchItemCategoryMemu", r -> w.categories());
        b.route("api/newItemList", w::newItemList);
        b.route("api/collectionView", w::collectionView);
        b.route("api/hotSearchWord", r -> Reply.ok(map("words", w.cat.hotWords(w.cat.conf.get("hotWordCount").getAsInt()))));
        b.route("api/myTaobaoOrders", w::myOrders);
        Map<String, Handler> tbk = new LinkedHashMap<>();
        tbk.put("indexBar", r -> w.indexBar());
        tbk.put("indexItem", w::indexItem);
        tbk.put("supersearch", w::superSearch);
        tbk.put("guesslike", w::guessLike);
        tbk.put("hcapi", w::hcapi);
        tbk.put("share", w::share);
        tbk.put("doSpreadPic", w::spreadPic);
        tbk.put("limitRushBuy", w::limitRushBuy);
        tbk.put("costEffective", w::costEffective);
        tbk.put("rushBuy", w::rushBuy);
        for (Map.Entry<String, Handler> e : tbk.entrySet()) {
            b.route("api/tbk/" + e.getKey(), e.getValue());
            // the URL paths indexBar hands out are fetched under "<host>/ezone" + path
            b.route("ezone/api/tbk/" + e.getKey(), e.getValue());
        }
        b.route("tbk/item/*", w::itemPage);
        b.route("tbk/c/*", w::couponPage);
        b.route("tbk/guide", r -> w.guidePage());
        ImgPng.register(b);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String nz(String s) {
        return s == null || "null".equals(s) ? "" : s.trim();
    }

    private static int uin(Req r) {
        return r.qi("uin", 0);
    }

    private static int page(Req r, String name) {
        return Math.max(1, r.qi(name, 1));
    }

    private static int size(Req r, String name, int def) {
        return Math.max(1, Math.min(100, r.qi(name, def)));
    }

    // ---- categories and feeds ----

    private Object categories() {
        List<Object> list = new ArrayList<>();
        for (Catalogue.Cat c : cat.cats) {
            List<Object> subs = new ArrayList<>();
            for (Catalogue.Sub s : c.subs) {
                subs.add(map("categoryName", s.name, "catIdTaobao", s.catIdTaobao, "cid", s.cid,
                        "imageUrl", cat.img("cat-" + s.cid)));
            }
            list.add(map("categoryName", c.name, "catIdTaobao", c.catIdTaobao, "imageUrl", cat.img("cat-" + c.catIdTaobao),
                    "jsonArraySub", subs));
        }
        return Reply.ok(map("list", list));
    }

    private Object newItemList(Req r) {
        Catalogue.Query q = new Catalogue.Query();
        q.para = nz(r.q("searchWord"));
        q.cat = nz(r.q("categoryId"));
        List<Catalogue.Item> all = cat.search(q);
        Collections.sort(all, Comparator.comparing((Catalogue.Item it) -> it.id).reversed()); // newest first
        int page = page(r, "pageNo");
        List<Object> list = new ArrayList<>();
        for (Catalogue.Item it : Catalogue.page(all, page, cat.pageSize)) {
            Map<String, Object> m = cat.listEntry(it);
            m.put("itemType", "1");
            m.put("merchantBack", Math.round(it.rate * 100) + "%");
            list.add(m);
        }
        List<Object> ads = new ArrayList<>();
        for (JsonElement e : cat.conf.getAsJsonArray("ads")) {
            JsonObject a = e.getAsJsonObject();
            ads.add(map("indexAdImg", cat.img(Catalogue.str(a, "image")), "toPage", cat.link(Catalogue.str(a, "toPage"))));
        }
        return Reply.ok(map("adList", ads, "taobao_reminder2", Catalogue.str(cat.conf, "taobaoReminder"), "list", list,
                "more", Catalogue.more(all.size(), page, cat.pageSize), "totalNum", all.size()));
    }

    private Object indexBar() {
        JsonObject pc = cat.conf.getAsJsonObject("productConf");
        List<Catalogue.Item> strip = new ArrayList<>();
        for (Catalogue.Item it : cat.items) if (it.hasCoupon()) strip.add(it);
        Collections.sort(strip, Comparator.comparingDouble((Catalogue.Item it) -> it.coupon).reversed()); // biggest coupons
        List<Object> prd = new ArrayList<>();
        for (Catalogue.Item it : strip.subList(0, Math.min(strip.size(), pc.get("count").getAsInt()))) {
            prd.add(map("product", it.id, "title", it.title, "pict_url", cat.img("item-" + it.id)));
        }
        List<Object> bars = new ArrayList<>();
        for (Catalogue.Theme t : cat.themes) {
            boolean api = "api".equals(t.type);
            bars.add(map("themeId", t.themeId, "themeName", t.themeName, "type", t.type,
                    "imageUrl", cat.img("bar-" + t.themeId), "url", api ? "" : cat.link(t.url),
                    "requestUrl", api ? "/api/tbk/supersearch?themeId=" + t.themeId + "&page=1&sort=&coupon=&pagesize="
                            + cat.pageSize : ""));
        }
        JsonObject cc = cat.conf.getAsJsonObject("collectionConf");
        List<Object> colls = new ArrayList<>();
        for (JsonElement e : cat.conf.getAsJsonArray("collections")) {
            JsonObject c = e.getAsJsonObject();
            int id = c.get("collectionId").getAsInt();
            colls.add(map("collectionId", id, "name", Catalogue.str(c, "name"), "imageUrl", cat.img("coll-" + id)));
        }
        JsonObject ad = cat.conf.getAsJsonObject("indexADBanner");
        return Reply.ok(map(
                "productConf", map("status", "1", "imageUrl", cat.img(Catalogue.str(pc, "image")), "items", prd),
                "barConfs", bars,
                "collectionConf", map("name", Catalogue.str(cc, "name"), "collectionArr", colls),
                "indexADBanner", map("status", Catalogue.str(ad, "status"), "url", cat.img(Catalogue.str(ad, "image")),
                        "toPage", cat.link(Catalogue.str(ad, "toPage"))),
                "activityConf1", activity("activityConf1"),
                "activityConf2", activity("activityConf2")));
    }

    private Object activity(String name) {
        JsonObject a = cat.conf.getAsJsonObject(name);
        List<Object> items = new ArrayList<>();
        for (JsonElement e : a.getAsJsonArray("items")) {
            JsonObject i = e.getAsJsonObject();
            items.add(map("url", cat.img(Catalogue.str(i, "image")), "toPage", cat.link(Catalogue.str(i, "toPage"))));
        }
        return map("status", Catalogue.str(a, "status"), "width", Catalogue.str(a, "width"),
                "height", Catalogue.str(a, "height"), "items", items);
    }

    /** The hot feed: the default theme (coupon items, best sellers first) or a named api theme. */
    private Object indexItem(Req r) {
        String themeName = nz(r.q("themeName"));
        Catalogue.Query q = new Catalogue.Query();
        List<Catalogue.Item> all;
        if (themeName.isEmpty()) {
            themeName = Catalogue.str(cat.conf, "defaultTheme");
            q.couponOnly = true;
            q.sort = "total_sales_des";
            all = cat.search(q);
        } else {
            q.theme = cat.theme(themeName);
            if (q.theme == null || !"api".equals(q.theme.type)) return Reply.ok(map("resuleResponse", null));
            themeName = q.theme.themeName;
            all = cat.search(q);
        }
        int page = page(r, "page"), size = size(r, "pageSize", cat.pageSize);
        return Reply.ok(map("resuleResponse", map("themeName", themeName, "more", Catalogue.more(all.size(), page, size),
                "total_results", all.size(), "result_list", cat.json(Catalogue.page(all, page, size), uin(r)))));
    }

    private Object collectionView(Req r) {
        int id = r.qi("collectionId", -1);
        for (JsonElement e : cat.conf.getAsJsonArray("collections")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("collectionId").getAsInt() != id) continue;
            List<Catalogue.Item> all = new ArrayList<>();
            for (JsonElement ie : c.getAsJsonArray("items")) {
                Catalogue.Item it = cat.byId(ie.getAsString());
                if (it != null) all.add(it);
            }
            int page = page(r, "pageNo"), size = cat.conf.getAsJsonObject("collectionConf").get("pageSize").getAsInt();
            List<Object> list = new ArrayList<>();
            for (Catalogue.Item it : Catalogue.page(all, page, size)) list.add(cat.listEntry(it));
            return Reply.ok(map("collectionId", id, "collectionName", Catalogue.str(c, "name"),
                    "description", Catalogue.str(c, "description"), "detailImageUrl", cat.img("coll-" + id + "-head"),
                    "more", Catalogue.more(all.size(), page, size), "totalNum", all.size(), "list", list));
        }
        return Reply.fail("专题不存在: " + r.q("collectionId"));
    }

    // ---- search and item ----

    /**
     * Every form the app sends: keyword (para) or category (cat: a catIdTaobao or a cid), coupon=1 filter,
     * sort, page/pagesize, themeId (indexBar's URL paths). A para naming one item (its id, an item link, a
     * share code) answers that item alone in resuleResponse.data; so does the detail form (para=id&pagesize=1).
     * isTopSearch=1 (a pasted text) searches without the coupon filter.
     */
    private Object superSearch(Req r) {
        String para = nz(r.q("para"));
        int uin = uin(r);
        boolean detail = r.q("page") == null && "1".equals(r.q("pagesize"));
        Catalogue.Item hit = cat.resolve(para);
        if (hit != null) {
            return Reply.ok(map("resuleResponse", map("data", cat.json(hit, uin), "total_results", 1, "more", "no")));
        }
        if (detail || para.matches("\\d{5,}") && r.q("page") == null) {
            return Reply.fail(para.isEmpty() ? "请提供产品ID" : "商品不存在: " + para);
        }
        Catalogue.Query q = new Catalogue.Query();
        q.para = para;
        q.cat = nz(r.q("cat"));
        q.sort = nz(r.q("sort"));
        q.couponOnly = "1".equals(r.q("coupon")) && !"1".equals(r.q("isTopSearch"));
        q.theme = cat.theme(nz(r.q("themeId")));
        List<Catalogue.Item> all = cat.search(q);
        int page = page(r, "page"), size = size(r, "pagesize", cat.pageSize);
        if (!para.isEmpty() && page == 1 && !all.isEmpty()) cat.countSearch(para);
        return Reply.ok(map("resuleResponse", map("result_list", cat.json(Catalogue.page(all, page, size), uin),
                "total_results", all.size(), "more", Catalogue.more(all.size(), page, size), "page", page)));
    }

    /** Guess-you-like: items of the categories the user has ordered from first, then the best sellers. */
    private Object guessLike(Req r) {
        int uin = uin(r);
        final Set<Catalogue.Cat> liked = new HashSet<>();
        for (Map<String, Object> o : orders.existing(uin)) {
            Catalogue.Item it = cat.byId((String) o.get("numIid"));
            if (it != null) liked.add(it.sub.cat);
        }
        List<Catalogue.Item> all = new ArrayList<>(cat.items);
        Collections.sort(all, Comparator.comparingInt((Catalogue.Item it) -> liked.contains(it.sub.cat) ? 0 : 1)
                .thenComparing(Comparator.comparingInt((Catalogue.Item it) -> it.volume).reversed()));
        int page = page(r, "page_no"), size = size(r, "page_size", 6);
        return Reply.ok(map("resuleResponse", map("data", cat.json(Catalogue.page(all, page, size), uin),
                "more", Catalogue.more(all.size(), page, size), "total_results", all.size())));
    }

    private Catalogue.Item item(Req r, String name) {
        String p = nz(r.q(name));
        Catalogue.Item it = cat.byId(p);
        return it != null ? it : cat.resolve(p);
    }

    /** The buy / coupon link of an item (coupon_short_url), with the rest of the item. */
    private Object hcapi(Req r) {
        Catalogue.Item it = item(r, "para");
        if (it == null) return Reply.fail("商品不存在: " + nz(r.q("para")));
        Map<String, Object> m = cat.json(it, uin(r));
        m.put("sharePicUrl", spreadPicUrl(it, uin(r)));
        return Reply.ok(map("resuleResponse", m));
    }

    /** Share text parts: the share code (as "+"-joined hex code points), prices, coupon link, share password. */
    private Object share(Req r) {
        Catalogue.Item it = item(r, "para");
        if (it == null) return Reply.fail("商品不存在: " + nz(r.q("para")));
        int uin = uin(r);
        String word = "￥" + Catalogue.code(it.id, uin) + "￥";
        StringBuilder gesture = new StringBuilder();
        for (int i = 0; i < word.length(); ) {
            int cp = word.codePointAt(i);
            if (gesture.length() > 0) gesture.append('+');
            gesture.append(Integer.toHexString(cp).toUpperCase());
            i += Character.charCount(cp);
        }
        Map<String, Object> item = cat.json(it, uin);
        return Reply.ok(map("resuleResponse", map("num_iid", it.id, "gestureCode", gesture.toString(),
                "separator", "----------", "title", it.title, "zk_final_price", item.get("zk_final_price"),
                "zk_final_coupon_price", it.hasCoupon() ? Catalogue.money(it.fin()) : "",
                "commission", item.get("commission"), "coupon_short_url", item.get("coupon_short_url"),
                "tbk_pwd_str", "复制这条信息" + word + "，打开手机淘宝即可领券购买",
                "sharePicUrl", spreadPicUrl(it, uin))));
    }

    private String spreadPicUrl(Catalogue.Item it, int uin) {
        return cat.img("spread-" + it.id + "-" + uin) + "?w=300&h=450";
    }

    /** The share poster of an item for a user (a placeholder picture named after both). */
    private Object spreadPic(Req r) {
        Catalogue.Item it = item(r, "num_iid");
        if (it == null) return Reply.fail("商品不存在: " + nz(r.q("num_iid")));
        return Reply.ok(map("spreadPic", spreadPicUrl(it, uin(r)), "num_iid", it.id));
    }

    // ---- orders ----

    private Object myOrders(Req r) {
        Account a = b.store.byUin(uin(r));
        if (a == null) return Reply.fail("用户不存在: " + nz(r.q("uin")));
        String status = nz(r.q("status"));
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> o : orders.of(a.uin, a.createdAt)) {
            if (status.isEmpty() || "-1".equals(status) || status.equals(String.valueOf(o.get("tkStatus")))) all.add(o);
        }
        int page = page(r, "pageNo");
        return Reply.ok(map("more", Catalogue.more(all.size(), page, cat.pageSize), "totalNum", all.size(),
                "orderList", Catalogue.page(all, page, cat.pageSize)));
    }

    // ---- rush-buy and topics (other versions of the hot tab / result list) ----

    private Object limitRushBuy(Req r) {
        long now = System.currentTimeMillis();
        List<CatalogueRush.Slot> slots = rush.slots(now);
        int sel = CatalogueRush.selected(slots, now);
        String start = nz(r.q("startTime"));
        CatalogueRush.Slot chosen = slots.get(sel);
        if (!start.isEmpty()) {
            chosen = null;
            for (CatalogueRush.Slot s : slots) if (CatalogueRush.startTime(s).equals(start)) chosen = s;
            if (chosen == null) return Reply.fail("没有这一场抢购: " + start);
        }
        List<Object> times = new ArrayList<>();
        for (int i = 0; i < slots.size(); i++) times.add(rush.timeEntry(slots.get(i), i == sel, now));
        List<Catalogue.Item> all = rush.items(chosen);
        int page = page(r, "page"), size = size(r, "pageSize", 20);
        List<Object> list = new ArrayList<>();
        for (Catalogue.Item it : Catalogue.page(all, page, size)) list.add(rush.json(it, chosen, now, uin(r)));
        return Reply.ok(map("status", slots.isEmpty() ? "0" : "1", "title", Catalogue.str(rush.conf, "title"),
                "more", Catalogue.more(all.size(), page, size),
                "tipsWaitStart", Catalogue.str(rush.conf, "tipsWaitStart"), "tipsNoMore", Catalogue.str(rush.conf, "tipsNoMore"),
                "timeList", times, "list", list));
    }

    /** Cost-effective: items whose price after coupon is at most the configured bound; best value first. */
    private Object costEffective(Req r) {
        double max = cat.conf.getAsJsonObject("costEffective").get("maxFinal").getAsDouble();
        boolean couponOnly = "1".equals(r.q("coupon"));
        List<Catalogue.Item> all = new ArrayList<>();
        for (Catalogue.Item it : cat.items) {
            if (it.fin() <= max + 1e-9 && (!couponOnly || it.hasCoupon())) all.add(it);
        }
        Collections.sort(all, Comparator.comparingDouble((Catalogue.Item it) -> it.coupon / it.price).reversed()
                .thenComparing(Comparator.comparingInt((Catalogue.Item it) -> it.volume).reversed()));
        Catalogue.sort(all, nz(r.q("sort")));
        int page = page(r, "page"), size = size(r, "pageSize", 20);
        return Reply.ok(map("list", cat.json(Catalogue.page(all, page, size), uin(r)),
                "big_pic_url", cat.img(Catalogue.str(cat.conf.getAsJsonObject("costEffective"), "image")),
                "more", Catalogue.more(all.size(), page, size), "total_results", all.size()));
    }

    /** Rush-buy topic: the items of today's slots at their rush prices, in slot order. */
    private Object rushBuy(Req r) {
        final long now = System.currentTimeMillis();
        boolean couponOnly = "1".equals(r.q("coupon"));
        final Map<Catalogue.Item, CatalogueRush.Slot> slotOf = new LinkedHashMap<>();
        for (CatalogueRush.Slot s : rush.slots(now)) {
            if (s.tomorrow) continue;
            for (Catalogue.Item it : rush.items(s)) if (!couponOnly || it.hasCoupon()) slotOf.put(it, s);
        }
        List<Catalogue.Item> all = new ArrayList<>(slotOf.keySet());
        String sort = nz(r.q("sort"));
        Comparator<Catalogue.Item> c = null;
        Comparator<Catalogue.Item> byPrice = Comparator.comparingDouble(it -> rush.price(it) - it.coupon);
        Comparator<Catalogue.Item> bySold = Comparator.comparingInt(it -> rush.sold(it, slotOf.get(it), now));
        if ("price_asc".equals(sort)) c = byPrice;
        else if ("price_des".equals(sort)) c = byPrice.reversed();
        else if ("total_sales_asc".equals(sort)) c = bySold;
        else if ("total_sales_des".equals(sort)) c = bySold.reversed();
        if (c != null) Collections.sort(all, c);
        int page = page(r, "page"), size = size(r, "pageSize", 20);
        List<Object> list = new ArrayList<>();
        for (Catalogue.Item it : Catalogue.page(all, page, size)) list.add(rush.json(it, slotOf.get(it), now, uin(r)));
        return Reply.ok(map("list", list,
                "big_pic_url", cat.img(Catalogue.str(cat.conf.getAsJsonObject("rushBuy"), "image")),
                "more", Catalogue.more(all.size(), page, size), "total_results", all.size()));
    }

    // ---- the pages the links open ----

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + HomeState.h(title) + "</title></head><body>" + body + "</body></html>";
    }

    private Object notFound(String what) {
        return new Raw(404, "text/plain; charset=utf-8", (what + " not found").getBytes(StandardCharsets.UTF_8));
    }

    private String itemHtml(Catalogue.Item it) {
        return "<img src=\"" + cat.img("item-" + it.id) + "\" width=\"240\"><h3>" + HomeState.h(it.title) + "</h3><p>"
                + HomeState.h(it.shop) + " · " + HomeState.h(it.city) + "</p><p>¥" + Catalogue.money(it.price)
                + " <s>¥" + Catalogue.money(it.reserve) + "</s> · 月销 " + it.volume + "</p>";
    }

    private Object itemPage(Req r) {
        Catalogue.Item it = cat.byId(r.path.substring("tbk/item/".length()));
        return it == null ? notFound("item") : html(it.title, itemHtml(it));
    }

    private Object couponPage(Req r) {
        Catalogue.Item it = cat.byCode(r.path.substring("tbk/c/".length()));
        if (it == null) return notFound("coupon");
        String coupon = it.hasCoupon()
                ? "<p><b>优惠券 ¥" + Catalogue.num(it.coupon) + "</b> · 券后价 ¥" + Catalogue.money(it.fin()) + "</p>"
                : "<p>此商品暂无优惠券</p>";
        return html(it.title, itemHtml(it) + coupon + "<p><a href=\"" + cat.base + "tbk/item/" + it.id + "\">去购买</a></p>");
    }

    private Object guidePage() {
        List<String> steps = Arrays.asList("在福利页浏览或搜索商品", "进入商品详情，点击领券购买", "在淘宝下单付款",
                "确认收货后返利到账，可在我的订单中查看");
        StringBuilder sb = new StringBuilder("<h3>领券指南</h3><ol>");
        for (String s : steps) sb.append("<li>").append(HomeState.h(s)).append("</li>");
        return html("领券指南", sb.append("</ol>").toString());
    }
}
