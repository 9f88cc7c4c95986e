// Part of the stand-in for the app's backend: limited-time rush-buy over the catalogue. Slots start at the
// configured hours of today (plus the first ones of tomorrow); each slot sells its own items at a discount,
// and the sold counts grow with the time since the slot started.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class CatalogueRush {
    static final class Slot {
        long start;
        int hourIdx;
        boolean tomorrow;
    }

    private final Catalogue cat;
    final JsonObject conf;
    private final List<int[]> hours = new ArrayList<>();
    private final int nextDaySlots, slotMinutes;
    private final double discount;

    CatalogueRush(Catalogue cat) {
        this.cat = cat;
        this.conf = cat.conf.getAsJsonObject("rush");
        for (JsonElement e : conf.getAsJsonArray("hours")) {
            String[] hm = e.getAsString().split(":");
            hours.add(new int[]{Integer.parseInt(hm[0]), Integer.parseInt(hm[1])});
        }
        nextDaySlots = conf.get("nextDaySlots").getAsInt();
        slotMinutes = conf.get("slotMinutes").getAsInt();
        discount = conf.get("discount").getAsDouble();
    }

    List<Slot> slots(long now) {
        List<Slot> out = new ArrayList<>();
        for (int day = 0; day < 2; day++) {
            for (int i = 0; i < hours.size() && (day == 0 || i < nextDaySlots); i++) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(now);
                c.add(Calendar.DAY_OF_MONTH, day);
                c.set(Calendar.HOUR_OF_DAY, hours.get(i)[0]);
                c.set(Calendar.MINUTE, hours.get(i)[1]);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                Slot s = new Slot();
                s.start = c.getTimeInMillis();
                s.hourIdx = i;
                s.tomorrow = day == 1;
                out.add(s);
            }
        }
        return out;
    }

    /** The slot running now: the latest one already started, else the first one. */
    static int selected(List<Slot> slots, long now) {
        int sel = 0;
        for (int i = 0; i < slots.size(); i++) if (slots.get(i).start <= now) sel = i;
        return sel;
    }

    static String startTime(Slot s) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(s.start);
    }

    Map<String, Object> timeEntry(Slot s, boolean selected, long now) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("startTime", startTime(s));
        m.put("isSelect", selected ? 1 : 0);
        m.put("timeShow", new SimpleDateFormat("HH:mm", Locale.ROOT).format(s.start));
        m.put("desc", s.start > now ? (s.tomorrow ? "明日开抢" : "即将开抢") : selected ? "抢购中" : "已开抢");
        return m;
    }

    /** The items of a slot: the catalogue rotates over the day's slots, shifted by the date. */
    List<Catalogue.Item> items(Slot s) {
        long epochDay = Math.floorDiv(s.start + Calendar.getInstance().getTimeZone().getOffset(s.start), HomeState.DAY);
        List<Catalogue.Item> out = new ArrayList<>();
        for (Catalogue.Item it : cat.items) {
            if ((it.idx + epochDay) % hours.size() == s.hourIdx) out.add(it);
        }
        return out;
    }

    static int total(Catalogue.Item it) {
        return 100 + (int) (Long.parseLong(it.id) % 4) * 100;
    }

    /** Sold so far: nothing before the start, then a share of the stock growing over the slot's length. */
    int sold(Catalogue.Item it, Slot s, long now) {
        if (now < s.start) return 0;
        double f = Math.min(1.0, (now - s.start) / (slotMinutes * 60000.0));
        double demand = 0.6 + (Math.abs((it.id + s.hourIdx).hashCode()) % 71) / 100.0; // 0.6 .. 1.3
        return (int) Math.min(total(it), Math.floor(total(it) * f * demand));
    }

    double price(Catalogue.Item it) {
        return Math.round(it.price * discount * 100) / 100.0;
    }

    /** A rush item: the catalogue item at the rush price, plus title_list, sold_num and total_amount. */
    Map<String, Object> json(Catalogue.Item it, Slot s, long now, int uin) {
        Map<String, Object> m = cat.json(it, uin, price(it));
        int sp = it.title.indexOf(' ');
        m.put("title_list", sp > 0 ? it.title.substring(0, sp) : it.title);
        m.put("sold_num", String.valueOf(sold(it, s, now)));
        m.put("total_amount", String.valueOf(total(it)));
        return m;
    }
}
