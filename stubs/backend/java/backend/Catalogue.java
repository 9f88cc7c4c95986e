// Part of the stand-in for the app's backend: the product catalogue of the welfare endpoints (data/catalogue.json),
// with search, filters, sorts, paging and the item JSON the app's beans read.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Catalogue {
    static final class Cat {
        String name, catIdTaobao;
        final List<Sub> subs = new ArrayList<>();
    }

    static final class Sub {
        String name, cid, catIdTaobao;
        Cat cat;
    }

    static final class Item {
        String id, title, city, shop;
        Sub sub;
        double price, reserve, coupon, rate;
        int volume, idx;
        boolean tmall;

        double fin() {
            return price - coupon;
        }

        boolean hasCoupon() {
            return coupon > 0;
        }
    }

    static final class Theme {
        String themeId, themeName, type, url, cat, sort;
        double maxFinal = -1, minCoupon = -1;
        int minVolume = -1;
        boolean tmall;
    }

    /** What a list request asks for; empty strings mean "no filter". */
    static final class Query {
        String para = "", cat = "", sort = "";
        boolean couponOnly;
        Theme theme;
    }

    private static final long MASK = 0x2D5A3C1B7L;
    private static final Pattern ID_LINK = Pattern.compile("(?:numiid|num_iid|[?&]id)=(\\d+)|tbk/item/(\\d+)");
    private static final Pattern CODE = Pattern.compile("[￥$€]([0-9A-Za-z]{6,16})[￥$€]|tbk/c/([0-9A-Za-z]+)");

    final String base;
    final JsonObject conf;
    final int pageSize;
    final List<Cat> cats = new ArrayList<>();
    final List<Item> items = new ArrayList<>();
    final List<Theme> themes = new ArrayList<>();
    private final Map<String, Item> byId = new HashMap<>();
    private final Map<String, Sub> subByCid = new HashMap<>();
    private final Map<String, Integer> hotWords = new LinkedHashMap<>();

    Catalogue(JsonObject conf, String base) {
        this.conf = conf;
        this.base = base;
        this.pageSize = conf.has("pageSize") ? conf.get("pageSize").getAsInt() : 10;
        for (JsonElement ce : conf.getAsJsonArray("categories")) {
            JsonObject co = ce.getAsJsonObject();
            Cat c = new Cat();
            c.name = str(co, "name");
            c.catIdTaobao = str(co, "catIdTaobao");
            for (JsonElement se : co.getAsJsonArray("subs")) {
                JsonObject so = se.getAsJsonObject();
                Sub s = new Sub();
                s.name = str(so, "name");
                s.cid = str(so, "cid");
                s.catIdTaobao = str(so, "catIdTaobao");
                s.cat = c;
                c.subs.add(s);
                subByCid.put(s.cid, s);
            }
            cats.add(c);
        }
        for (JsonElement ie : conf.getAsJsonArray("items")) {
            JsonObject io = ie.getAsJsonObject();
            Item it = new Item();
            it.id = str(io, "id");
            it.title = str(io, "title");
            it.city = str(io, "city");
            it.shop = str(io, "shop");
            it.sub = subByCid.get(str(io, "sub"));
            if (it.sub == null) throw new IllegalStateException("item " + it.id + ": unknown sub-category");
            it.price = io.get("price").getAsDouble();
            it.reserve = io.get("reserve").getAsDouble();
            String cp = str(io, "coupon");
            it.coupon = cp.isEmpty() ? 0 : Double.parseDouble(cp);
            it.rate = io.get("rate").getAsDouble();
            it.volume = io.get("volume").getAsInt();
            it.tmall = io.has("tmall") && io.get("tmall").getAsBoolean();
            it.idx = items.size();
            items.add(it);
            byId.put(it.id, it);
        }
        for (JsonElement te : conf.getAsJsonArray("themes")) {
            JsonObject to = te.getAsJsonObject();
            Theme t = new Theme();
            t.themeId = str(to, "themeId");
            t.themeName = str(to, "themeName");
            t.type = str(to, "type");
            t.url = str(to, "url");
            t.cat = str(to, "cat");
            t.sort = str(to, "sort");
            if (to.has("maxFinal")) t.maxFinal = to.get("maxFinal").getAsDouble();
            if (to.has("minCoupon")) t.minCoupon = to.get("minCoupon").getAsDouble();
            if (to.has("minVolume")) t.minVolume = to.get("minVolume").getAsInt();
            t.tmall = to.has("tmall") && to.get("tmall").getAsBoolean();
            themes.add(t);
        }
        for (Map.Entry<String, JsonElement> e : conf.getAsJsonObject("hotWords").entrySet()) {
            hotWords.put(e.getKey(), e.getValue().getAsInt());
        }
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    Item byId(String id) {
        return id == null ? null : byId.get(id.trim());
    }

    Theme theme(String idOrName) {
        if (idOrName == null || idOrName.isEmpty()) return null;
        for (Theme t : themes) if (idOrName.equals(t.themeId) || idOrName.equals(t.themeName)) return t;
        return null;
    }

    /** An absolute link: values with a scheme ("http:", "jump:", "ezone:") stay as they are. */
    String link(String rel) {
        if (rel == null || rel.isEmpty()) return "";
        return rel.contains(":") ? rel : base + rel;
    }

    String img(String name) {
        return base + "img/" + name + ".png";
    }

    // ---- share codes: reversible, so a pasted share text leads back to its item ----

    static String code(String id, int uin) {
        long v = ((Long.parseLong(id) << 20) | (uin & 0xFFFFF)) ^ MASK;
        return Long.toString(v, 36).toUpperCase(Locale.ROOT);
    }

    Item byCode(String code) {
        try {
            long v = Long.parseLong(code.toLowerCase(Locale.ROOT), 36) ^ MASK;
            return byId.get(String.valueOf(v >>> 20));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The one item a search text names: its id, an item link, or a share code; null when it names none. */
    Item resolve(String para) {
        if (para == null) return null;
        String p = para.trim();
        if (p.matches("\\d{5,}")) return byId.get(p);
        Matcher m = ID_LINK.matcher(p);
        while (m.find()) {
            Item it = byId.get(m.group(1) != null ? m.group(1) : m.group(2));
            if (it != null) return it;
        }
        m = CODE.matcher(p);
        while (m.find()) {
            Item it = byCode(m.group(1) != null ? m.group(1) : m.group(2));
            if (it != null) return it;
        }
        return null;
    }

    // ---- search ----

    List<Item> search(Query q) {
        List<Sub> subs = q.cat.isEmpty() || "-1".equals(q.cat) ? null : subsOf(q.cat);
        List<Sub> themeSubs = q.theme == null || q.theme.cat.isEmpty() ? null : subsOf(q.theme.cat);
        String kw = q.para.trim().toLowerCase(Locale.ROOT);
        List<Item> out = new ArrayList<>();
        for (Item it : items) {
            if (subs != null && !subs.contains(it.sub)) continue;
            if (themeSubs != null && !themeSubs.contains(it.sub)) continue;
            if (q.couponOnly && !it.hasCoupon()) continue;
            if (q.theme != null && !inTheme(q.theme, it)) continue;
            if (!kw.isEmpty() && !matches(it, kw)) continue;
            out.add(it);
        }
        String sort = q.sort.isEmpty() && q.theme != null ? q.theme.sort : q.sort;
        if (!kw.isEmpty() && (sort.isEmpty() || "all".equals(sort))) {
            // best match first: the whole text in the title, then the rest in catalogue order
            final String k = kw;
            Collections.sort(out, Comparator.comparingInt(it -> it.title.toLowerCase(Locale.ROOT).contains(k) ? 0 : 1));
        }
        sort(out, sort);
        return out;
    }

    private static boolean inTheme(Theme t, Item it) {
        if (t.maxFinal >= 0 && it.fin() > t.maxFinal + 1e-9) return false;
        if (t.minCoupon >= 0 && it.coupon < t.minCoupon) return false;
        if (t.minVolume >= 0 && it.volume < t.minVolume) return false;
        return !t.tmall || it.tmall;
    }

    /** The sub-categories a category id names: a top category's catIdTaobao, or a sub's catIdTaobao or cid. */
    List<Sub> subsOf(String cat) {
        String c = cat.trim();
        for (Cat top : cats) if (c.equals(top.catIdTaobao)) return top.subs;
        List<Sub> out = new ArrayList<>();
        for (Cat top : cats) {
            for (Sub s : top.subs) if (c.equals(s.catIdTaobao) || c.equals(s.cid)) out.add(s);
        }
        return out;
    }

    private static boolean matches(Item it, String kw) {
        String title = it.title.toLowerCase(Locale.ROOT);
        String hay = title + " " + it.shop.toLowerCase(Locale.ROOT) + " " + it.sub.name.toLowerCase(Locale.ROOT)
                + " " + it.sub.cat.name;
        if (hay.contains(kw) || kw.contains(title)) return true;
        boolean any = false;
        for (String t : kw.split("[\\s,，。;；!！?？、/|]+")) {
            if (t.isEmpty()) continue;
            any = true;
            if (!hay.contains(t)) return false;
        }
        return any;
    }

    /** Sorts in place by the keys the app sends; "" / "all" / unknown keep the order given. */
    static void sort(List<Item> list, String sort) {
        Comparator<Item> c = null;
        if ("price_asc".equals(sort)) c = Comparator.comparingDouble(Item::fin);
        else if ("price_des".equals(sort)) c = Comparator.comparingDouble((Item it) -> it.fin()).reversed();
        else if ("total_sales_asc".equals(sort)) c = Comparator.comparingInt(it -> it.volume);
        else if ("total_sales_des".equals(sort)) c = Comparator.comparingInt((Item it) -> it.volume).reversed();
        if (c != null) Collections.sort(list, c);
    }

    // ---- hot search words: seeded counts plus the keyword searches that found something ----

    synchronized void countSearch(String word) {
        String w = word.trim();
        if (w.isEmpty() || w.length() > 20) return;
        Integer n = hotWords.get(w);
        hotWords.put(w, n == null ? 1 : n + 1);
    }

    synchronized List<String> hotWords(int max) {
        List<Map.Entry<String, Integer>> es = new ArrayList<>(hotWords.entrySet());
        Collections.sort(es, (a, b) -> b.getValue() - a.getValue());
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : es) {
            if (out.size() >= max) break;
            out.add(e.getKey());
        }
        return out;
    }

    // ---- paging ----

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = (Math.max(page, 1) - 1) * size;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static String more(int total, int page, int size) {
        return Math.max(page, 1) * size < total ? "yes" : "no";
    }

    // ---- JSON ----

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static String num(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : money(v);
    }

    static String day(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(c.getTime());
    }

    private static Calendar today(int plusDays) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, plusDays);
        return c;
    }

    /** The item object (bean.BaseTBItemBean): every field present, prices as numeric strings. */
    Map<String, Object> json(Item it, int uin) {
        return json(it, uin, it.price);
    }

    Map<String, Object> json(Item it, int uin, double price) {
        long n = Long.parseLong(it.id);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("num_iid", it.id);
        m.put("title", it.title);
        m.put("pict_url", img("item-" + it.id));
        m.put("small_images", Arrays.asList(img("item-" + it.id + "-1"), img("item-" + it.id + "-2"),
                img("item-" + it.id + "-3")));
        m.put("zk_final_price", money(price));
        m.put("reserve_price", money(it.reserve));
        m.put("coupon_value", it.hasCoupon() ? num(it.coupon) : "");
        m.put("commission", money(Math.max(0, price - it.coupon) * it.rate));
        m.put("volume", String.valueOf(it.volume));
        m.put("provcity", it.city);
        m.put("user_type", it.tmall ? "1" : "0");
        m.put("item_url", base + "tbk/item/" + it.id);
        m.put("coupon_start_time", it.hasCoupon() ? day(today(-(int) (n % 5))) : "");
        m.put("coupon_end_time", it.hasCoupon() ? day(today(7 + (int) (n % 10))) : "");
        m.put("coupon_short_url", base + "tbk/c/" + code(it.id, uin));
        m.put("shop_title", it.shop);
        return m;
    }

    List<Map<String, Object>> json(List<Item> list, int uin) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Item it : list) out.add(json(it, uin));
        return out;
    }

    /** The short list entry (bean.ItemListDefaultBean and its subclasses). */
    Map<String, Object> listEntry(Item it) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("matchItemId", Integer.parseInt(it.id));
        m.put("caption", it.title);
        m.put("detailImageUrl", img("item-" + it.id));
        m.put("coupon", it.hasCoupon() ? num(it.coupon) : "");
        m.put("couponDesc", it.hasCoupon() ? "领券立减" + num(it.coupon) + "元" : "");
        m.put("recommendEndTime", it.hasCoupon() ? day(today(7 + (int) (Long.parseLong(it.id) % 10))) : "");
        m.put("place", it.city);
        m.put("displayAmount", money(it.price));
        m.put("promotionPrice", it.hasCoupon() ? money(it.fin()) : "");
        return m;
    }
}
