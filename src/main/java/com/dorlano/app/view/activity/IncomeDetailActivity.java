/*
 * Shows a list of income entries, by day or by month as chosen by a boolean intent extra, for the
 * account held in AccountManager. initView reads the extras, sets up the list and requests data
 * for today's date. initData fills a single list that the adapter holds by reference, so later
 * replies appear through notifyDataSetChanged. A picker activity started with request code 3
 * returns a date string, which is parsed into the picker state and triggers a new request in
 * single-entry mode.
 */
package com.dorlano.app.view.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorlano.app.R;
import com.dorlano.app.base.BaseActivity;
import com.dorlano.app.base.BaseObserver;
import com.dorlano.app.base.RetrofitFactory;
import com.dorlano.app.bean.MyIncomeListResultBean;
import com.dorlano.app.model.AccountManager;
import com.dorlano.app.view.adapter.IncomeListRVAdapter;
import com.dorlano.app.view.custview.IncomeRVDecoration;
import com.dorlano.app.view.custview.TitleBarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 我的收益 > 详情
 */
public class IncomeDetailActivity extends BaseActivity {

    /**
     * Picker state, seeded with today's date in initView. It is overwritten by each valid picker
     * reply and passed to the request and to the picker as its starting date.
     */
    private int mYear;
    private int mMonth;
    private int mDate;
    private RecyclerView rcv_income_detail;
    /**
     * The adapter receives this same list object on the first successful reply; initData clears
     * and refills it rather than replacing it, so the adapter keeps showing the current rows.
     */
    List<MyIncomeListResultBean.DataBean.MyIncomeListBean> myIncomeList;
    /**
     * Defaults to true when the extra is missing. It picks the title, the request type (1 for day,
     * 2 for month), the adapter mode (0 or 1) and whether the picker shows a day column.
     */
    private boolean isDatType;//是否是日统计
    private IncomeListRVAdapter incomeListRVAdapter;
    /**
     * Stays false for the first load, so the whole reply list is shown; after a picker reply it is
     * set true, and from then on only the first entry of each reply is added.
     */
    private boolean isShowOne = false;
    public static final String KEY_TYPE = "KEY_TYPE";
    public static final String KEY_MEMB = "KEY_MEMB";
    /**
     * Optional name taken from KEY_MEMB and handed unchanged to the adapter.
     */
    private String mMemberName;

    @Override
    public View setInitView() {
        return View.inflate(this, R.layout.activity_income_detail, null);
    }

    @Override
    public void initView() {
        TitleBarView title = findViewById(R.id.income_detail_title);
        isDatType = getIntent().getBooleanExtra(KEY_TYPE, true);
        mMemberName = getIntent().getStringExtra(KEY_MEMB);
        title.setTitleText(isDatType ? "日报统计" : "历史月报");
        title.getIv_in_title_back().setOnClickListener(this);
        rcv_income_detail = findViewById(R.id.rcv_income_detail);
        rcv_income_detail.setLayoutManager(new LinearLayoutManager(this));
        // The yyyy-MM-dd pattern gives a 1-based month, so the third month parses as 3, on the
        // same scale the picker extras use.
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd");
        String format = time.format(new Date());
        String[] split = format.split("-");
        mYear = Integer.parseInt(split[0]);
        mMonth = Integer.parseInt(split[1]);
        mDate = Integer.parseInt(split[2]);
        initData(mYear, mMonth, mDate);


    }

    private void initData(int year, int month, int date) {
        if (myIncomeList == null) {
            myIncomeList = new ArrayList<>();
        } else {
            myIncomeList.clear();
        }
        // Arguments are the user id, type 1 (day) or 2 (month), the currency code "CNY", then the
        // chosen year, month and day.
        RetrofitFactory.getInstence(0).API().last3MonthOrDayIncome(
                AccountManager.getInstance().mUin,
                isDatType ? 1 : 2,
                "CNY",
                year, month, date)
                .compose(setThread())
                .subscribe(new BaseObserver<MyIncomeListResultBean>() {
                    @Override
                    protected void onSuccess(MyIncomeListResultBean incomeListResultBean) throws Exception {
                        List<MyIncomeListResultBean.DataBean.MyIncomeListBean> replyIncomeList = incomeListResultBean.getData().getMyIncomeList();
                        if (!isShowOne) {
                            myIncomeList.addAll(replyIncomeList);
                        } else {
                            myIncomeList.add(replyIncomeList.get(0));
                        }

                        // The adapter and its decoration are created only once; adding the
                        // decoration on every reply would stack repeated item decorations on the
                        // RecyclerView.
                        if (incomeListRVAdapter == null) {
                            incomeListRVAdapter = new IncomeListRVAdapter(myIncomeList, IncomeDetailActivity.this, isDatType ? 0 : 1, mMemberName, IncomeDetailActivity.this);
                            rcv_income_detail.setAdapter(incomeListRVAdapter);
                            rcv_income_detail.addItemDecoration(new IncomeRVDecoration());
                        } else {
                            incomeListRVAdapter.notifyDataSetChanged();
                        }


                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        IncomeDetailActivity.this.showCustomerToastSafly("err" + e.getMessage());
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_head_time:
                Intent intent = new Intent(this, TImePickerActivity.class);
                intent.putExtra("year", mYear);
                intent.putExtra("month", mMonth);
                intent.putExtra("day", mDate);
                intent.putExtra("SHOW_TEXT", false);
                // Picker bounds run from 2019 to the current year and from month 1 to the current
                // month; Calendar.MONTH counts from 0, so the +1 puts it on the same 1-based scale
                // as mMonth.
                intent.putExtra("START_YEAR", 2019);
                intent.putExtra("END_YEAR", Calendar.getInstance().get(Calendar.YEAR));
                intent.putExtra("START_MONTH", 1);
                intent.putExtra("END_MONTH", Calendar.getInstance().get(Calendar.MONTH) + 1);
                intent.putExtra("END_DAY", true);
                // Follows isDatType, so the monthly view lets the user choose only a year and a
                // month.
                intent.putExtra("SHOW_DAY", isDatType);
                startActivityForResult(intent, 3);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 3 with non-null data is handled; resultCode is not checked, so any
        // reply that carries data is parsed.
        if (3 == requestCode && data != null) {
            String time = data.getStringExtra("time");

            String[] split = time.split("-");
            // Needs at least three dash-separated parts (year, month, day); a reply with fewer
            // parts leaves the picker state unchanged and shows the raw text in a toast.
            if (split.length > 2) {
                mYear = Integer.parseInt(split[0]);
                mMonth = Integer.parseInt(split[1]);
                mDate = Integer.parseInt(split[2]);
                isShowOne = true;
                initData(mYear, mMonth, mDate);
            } else {
                showCustomerToastSafly("时间选择有误:" + time);
            }
        }
    }
}
