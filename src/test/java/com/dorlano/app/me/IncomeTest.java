/*
 * Tests check income by period, first through MyIncomeActivity, IncomeDetailActivity and
 * TImePickerActivity, then through the myIncome and last3MonthOrDayIncome endpoints.
 * MeSupport.order records an order a number of days back; the shares expected from it are noted
 * beside the calls. The picker is built as a separate activity, and its result is handed to the
 * detail screen with receiveResult. Expected values depend on today's date, so month and day
 * boundaries are computed from LocalDate.now instead of being fixed.
 */
package com.dorlano.app.me;

import static com.dorlano.app.BackendSupport.text;
import static com.dorlano.app.BackendSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;

import backend.Account;

import com.dorlano.app.BackendSupport;
import com.dorlano.app.MainActivity;
import com.dorlano.app.R;
import com.dorlano.app.base.RetrofitFactory;
import com.dorlano.app.bean.MyIncomeListResultBean;
import com.dorlano.app.bean.MyIncomeResultBean;
import com.dorlano.app.utils.APIFunction;
import com.dorlano.app.view.activity.IncomeDetailActivity;
import com.dorlano.app.view.activity.MyIncomeActivity;
import com.dorlano.app.view.activity.TImePickerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IncomeTest {

    @After
    public void close() {
        MeSupport.closeAll();
    }

    /** Today / this month / last month on MyIncomeActivity, the three-day detail, and a date picked there. */
    @Test
    public void incomeByPeriodAndPickedDate() {
        Account me = BackendSupport.newAccount(null);
        Account f = BackendSupport.newAccount(me.inviteKey);
        Account g = BackendSupport.newAccount(f.inviteKey);
        // The shares go up the invite chain: me gets 6.00 of my own 10 order, 4.00 of f's 20 as
        // f's inviter, and 3.00 of g's 30.
        MeSupport.order(me, 0, 10);   // my share 6.00
        MeSupport.order(f, 0, 20);    // 4.00 as f's inviter
        MeSupport.order(g, 0, 30);    // 3.00 as g's second-level inviter
        MeSupport.order(me, 2, 5);    // 3.00, two days ago
        LocalDate today = LocalDate.now(), twoAgo = today.minusDays(2);
        // Whether two days ago is still in this month decides the month and last-month figures
        // below.
        boolean sameMonth = YearMonth.from(twoAgo).equals(YearMonth.from(today));
        MainActivity main = MeSupport.meTab(me).get();

        BackendSupport.click(main, R.id.rl_income);
        MyIncomeActivity inc = MeSupport.follow(main, MyIncomeActivity.class);
        waitFor(() -> text(inc, R.id.tv_total).startsWith("￥"));
        // The total is 6 + 4 + 3 + 3; today's is 13.00 because the 5 order is two days old.
        assertEquals("￥16.00", text(inc, R.id.tv_total));
        assertEquals("￥13.00", text(inc, R.id.tv_day_total));
        // Values follow assertGroups' id order: all orders and their total, then mine, then level
        // one, then level two.
        assertGroups(inc, "3", "￥13.00", "1", "￥6.00", "1", "1", "￥4.00", "1", "1", "￥3.00");
        assertEquals(today.getMonthValue() + "月" + today.getDayOfMonth() + "日", text(inc, R.id.tv_date_str));

        BackendSupport.click(inc, R.id.crv_month);
        // This month counts the two-days-ago order only when it falls in the same month, giving 2
        // orders and 9.00, or else 1 order and 6.00.
        waitFor(() -> text(inc, R.id.tv_me_order).equals(sameMonth ? "2" : "1"));
        assertEquals(sameMonth ? "￥9.00" : "￥6.00", text(inc, R.id.tv_me_total));
        assertEquals(today.getYear() + "年" + today.getMonthValue() + "月", text(inc, R.id.tv_date_str));
        BackendSupport.click(inc, R.id.crv_last_month);
        waitFor(() -> text(inc, R.id.tv_soc_order).equals(sameMonth ? "0" : "1"));
        assertEquals(sameMonth ? "￥0.00" : "￥3.00", text(inc, R.id.tv_me_total));

        BackendSupport.click(inc, R.id.crv_day);
        BackendSupport.click(inc, R.id.rl_date);
        IncomeDetailActivity detail = MeSupport.follow(inc, IncomeDetailActivity.class);
        RecyclerView rv = detail.findViewById(R.id.rcv_income_detail);
        // Five items: item 0 is the head labelled with the last three days, item 1 holds today's
        // totals, and item 3 holds the day two days back.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 5);
        MeSupport.layout(rv);
        assertEquals("最近三日", text(rv.getChildAt(0), R.id.tv_date_str_head));
        assertEquals("13.00", text(rv.getChildAt(1), R.id.tv_soc_total));
        assertEquals(twoAgo.getMonthValue() + "月" + twoAgo.getDayOfMonth() + "日", text(rv.getChildAt(3), R.id.tv_date_str));
        assertEquals("3.00", text(rv.getChildAt(3), R.id.tv_me_total));

        rv.getChildAt(0).findViewById(R.id.rl_head_time).performClick();
        Intent asked = MeSupport.started(detail, TImePickerActivity.class.getName());
        TImePickerActivity picker = MeSupport.track(org.robolectric.Robolectric.buildActivity(TImePickerActivity.class, asked).setup()).get();
        MeSupport.turn((NumberPicker) picker.findViewById(R.id.np_year), twoAgo.getYear());
        MeSupport.turn((NumberPicker) picker.findViewById(R.id.np_month), twoAgo.getMonthValue());
        MeSupport.turn((NumberPicker) picker.findViewById(R.id.np_day), twoAgo.getDayOfMonth());
        BackendSupport.click(picker, R.id.btn_time_confirm);
        // The picker's result code and intent are passed to the detail screen by hand, because the
        // picker was built on its own rather than launched from it.
        shadowOf(detail).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // A single picked day gives three items: the head dated that day, then that day's 3.00
        // from one order.
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        MeSupport.layout(rv);
        assertEquals(twoAgo.getMonthValue() + "月" + twoAgo.getDayOfMonth() + "日", text(rv.getChildAt(0), R.id.tv_date_str_head));
        assertEquals("3.00", text(rv.getChildAt(1), R.id.tv_me_total));
        assertEquals("1", text(rv.getChildAt(1), R.id.tv_soc_order));

        // a day of last month picked: the picker opened again still reaches this month
        LocalDate earlier = today.minusMonths(1);
        rv.getChildAt(0).findViewById(R.id.rl_head_time).performClick();
        Intent again = MeSupport.started(detail, TImePickerActivity.class.getName());
        TImePickerActivity back = MeSupport.track(org.robolectric.Robolectric.buildActivity(TImePickerActivity.class, again).setup()).get();
        MeSupport.turn((NumberPicker) back.findViewById(R.id.np_year), earlier.getYear());
        MeSupport.turn((NumberPicker) back.findViewById(R.id.np_month), earlier.getMonthValue());
        BackendSupport.click(back, R.id.btn_time_confirm);
        shadowOf(detail).receiveResult(again, shadowOf(back).getResultCode(), shadowOf(back).getResultIntent());
        rv.getChildAt(0).findViewById(R.id.rl_head_time).performClick();
        TImePickerActivity last = MeSupport.track(org.robolectric.Robolectric.buildActivity(TImePickerActivity.class,
                MeSupport.started(detail, TImePickerActivity.class.getName())).setup()).get();
        MeSupport.turn((NumberPicker) last.findViewById(R.id.np_year), today.getYear());
        // The month picker's maximum in the current year is the current month.
        assertEquals(today.getMonthValue(), ((NumberPicker) last.findViewById(R.id.np_month)).getMaxValue());
    }

    /** Which stored income records fall in today, this month, last month, and the three days or months ending at a date. */
    @Test
    public void incomePeriods() {
        Account a = BackendSupport.newAccount(null);
        int[] daysAgo = {0, 1, 20, 33, 45, 75};
        // Six orders of 10, so each one adds my 6.00 share: 36.00 in all and 6.00 today.
        for (int d : daysAgo) MeSupport.order(a, d, 10);
        BackendSupport.login(a);
        APIFunction api = RetrofitFactory.getInstence(0).API();
        LocalDate today = LocalDate.now();
        String uin = String.valueOf(a.uin);
        YearMonth month = YearMonth.from(today);
        // Type 1 is today, 2 this month and 3 last month. n counts the offsets that fall in that
        // period. On the 25th of a month, offsets 0, 1 and 20 stay in the month, so type 2 expects
        // "3" and money(18), which is "18.00".
        for (int type = 1; type <= 3; type++) {
            MyIncomeResultBean.DataBean r = api.myIncome(uin, "CNY", today.getYear(), today.getMonthValue(),
                    String.valueOf(today.getDayOfMonth()), type, "zh_CN").blockingFirst().getData();
            int n = 0;
            for (int d : daysAgo) {
                LocalDate day = today.minusDays(d);
                if (type == 1 ? day.equals(today) : YearMonth.from(day).equals(type == 2 ? month : month.minusMonths(1))) n++;
            }
            assertEquals("type " + type, String.valueOf(n), r.getEstimateOrdersMy());
            assertEquals("type " + type, money(n * 6), r.getEstimateIncomeMy());
            // The overall and today figures do not depend on the type.
            assertEquals("36.00", r.getEstimateIncomeTotal());
            assertEquals("6.00", r.getEstimateIncomeToday());
        }

        // The three days end at yesterday and go back: only the order from one day ago falls in
        // them, so item 0 has 6.00 and the two earlier days have 0.00.
        LocalDate from = today.minusDays(1);
        List<MyIncomeListResultBean.DataBean.MyIncomeListBean> days = api.last3MonthOrDayIncome(a.uin, 1, "CNY",
                from.getYear(), from.getMonthValue(), from.getDayOfMonth()).blockingFirst().getData().getMyIncomeList();
        assertEquals(3, days.size());
        for (int i = 0; i < 3; i++) {
            LocalDate day = from.minusDays(i);
            assertEquals(String.valueOf(day.getDayOfMonth()), days.get(i).getDay());
            assertEquals(i == 0 ? "6.00" : "0.00", days.get(i).getEstimateIncomeMy());
        }
        List<MyIncomeListResultBean.DataBean.MyIncomeListBean> months = api.last3MonthOrDayIncome(a.uin, 2, "CNY",
                today.getYear(), today.getMonthValue(), today.getDayOfMonth()).blockingFirst().getData().getMyIncomeList();
        // Months come newest first, each with the number of offsets that fall in it.
        for (int i = 0; i < 3; i++) {
            YearMonth m = month.minusMonths(i);
            int n = 0;
            for (int d : daysAgo) if (YearMonth.from(today.minusDays(d)).equals(m)) n++;
            assertEquals(String.valueOf(m.getMonthValue()), months.get(i).getMonth());
            assertEquals(String.valueOf(n), months.get(i).getEstimateOrdersMy());
        }
    }

    private static String money(double v) {
        // The int argument widens to double and is formatted to two decimals, for example 12 gives
        // "12.00".
        return String.format("%.2f", v);
    }

    private static void assertGroups(Activity a, String... v) {
        // v must give ten values in this order. Each failure names the view's resource entry, so
        // the mismatched field is visible.
        int[] ids = {R.id.tv_soc_order, R.id.tv_soc_total, R.id.tv_me_order, R.id.tv_me_total, R.id.tv_one_append,
                R.id.tv_one_order, R.id.tv_one_total, R.id.tv_two_append, R.id.tv_two_order, R.id.tv_two_total};
        for (int i = 0; i < ids.length; i++) assertEquals(a.getResources().getResourceEntryName(ids[i]), v[i], text(a, ids[i]));
    }
}
