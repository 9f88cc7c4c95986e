/*
 * Shows the signed-in account's estimated earnings: the total, today, this month and last month,
 * plus order counts and amounts for social sharing, own orders and first- and second-level
 * friends. initView reads today's year, month and day once, selects the day tab through
 * changeTvShow, then requests data through initData. A reply whose flag is "success" is rendered
 * by showData. Tapping one of the three period selectors calls changeTvShow, which sets both
 * mCuType and dataType, and only then initData, so the request carries the new period. Tapping the
 * date row opens IncomeDetailActivity with the current period and member group name.
 */
package com.dorlano.app.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorlano.app.R;
import com.dorlano.app.base.BaseActivity;
import com.dorlano.app.base.BaseObserver;
import com.dorlano.app.base.RetrofitFactory;
import com.dorlano.app.bean.MyIncomeResultBean;
import com.dorlano.app.model.AccountManager;
import com.dorlano.app.view.custview.ChooseReaView;
import com.dorlano.app.view.custview.TitleBarView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Title:我的收益：包括，总收益，今日预估，本月预估，上月预估，社交分享预估 订单，邀请的一级二级好友预估
 */
public class MyIncomeActivity extends BaseActivity {

    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_day_total)
    TextView tvDayTotal;
    @BindView(R.id.rl_day)
    RelativeLayout rlDay;
    @BindView(R.id.tv_mo_total)
    TextView tvMoTotal;
    @BindView(R.id.rl_month)
    RelativeLayout rlMonth;
    @BindView(R.id.tv_last_mo_total)
    TextView tvLastMoTotal;
    @BindView(R.id.rl_last_month)
    RelativeLayout rlLastMonth;
    @BindView(R.id.tv_date_str)
    TextView tvDateStr;
    @BindView(R.id.rl_date)
    RelativeLayout rlDate;
    @BindView(R.id.tv_soc_order)
    TextView tvSocOrder;
    @BindView(R.id.tv_soc_total)
    TextView tvSocTotal;
    @BindView(R.id.tv_me_order)
    TextView tvMeOrder;
    @BindView(R.id.tv_me_total)
    TextView tvMeTotal;
    @BindView(R.id.tv_one_append)
    TextView tvOneAppend;
    @BindView(R.id.tv_one_order)
    TextView tvOneOrder;
    @BindView(R.id.tv_one_total)
    TextView tvOneTotal;
    @BindView(R.id.tv_two_append)
    TextView tvTwoAppend;
    @BindView(R.id.tv_two_order)
    TextView tvTwoOrder;
    @BindView(R.id.tv_two_total)
    TextView tvTwoTotal;
    @BindView(R.id.crv_day)
    ChooseReaView crv_day;
    @BindView(R.id.crv_month)
    ChooseReaView crv_month;
    @BindView(R.id.crv_last_month)
    ChooseReaView crv_last_month;

    @BindView(R.id.tv_me_member_yellow)
    TextView tv_me_member_yellow;

    /**
     * Today's year, month (1 to 12) and day, parsed once in initView and sent unchanged with every
     * request; only dataType varies between requests.
     */
    private int mYear;
    private int mMonth;
    private int mDate;


    private int mCuType = 0;// 0-天，1-月，2-上月
    private int dataType = 1; //数据类型1位今日预估，2本月预估，3上月预估
    /**
     * Member group name from the last successful reply, null until one arrives; it is passed to
     * IncomeDetailActivity as KEY_MEMB.
     */
    private String memberGroupName;

    @Override
    public View setInitView() {
        return View.inflate(this, R.layout.activity_my_income, null);
    }

    @Override
    public void initView() {
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.title_income);

        // 点击事件
        titleBarView.getIv_in_title_back().setOnClickListener(this);

        // Splitting the yyyy-MM-dd text gives three numeric parts, and parseInt drops leading
        // zeros, so a month of "03" becomes 3.
        String c_time = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String[] now = c_time.split("-");
        mYear = Integer.parseInt(now[0]);
        mMonth = Integer.parseInt(now[1]);
        mDate = Integer.parseInt(now[2]);

        titleBarView.setTitleText("我的收益");

        String month = String.valueOf(mMonth);
        String date = String.valueOf(mDate);
        String dateText = getString(R.string.my_income_date_str, month, date);
        tvDateStr.setText(dateText);
        // Selecting tab 0 here also sets dataType to 1 and rewrites tvDateStr with the same day
        // text before the first request is made.
        changeTvShow(mCuType);
        initData(mYear, mMonth, mDate, dataType);
    }

    /**
     * Requests income for the account's uin and currency code with the fixed locale "zh_CN"; date
     * travels as a string while year, month and dataType go as ints. A reply whose flag isn't
     * "success" and any failure both end in a toast, leaving the shown figures as they were.
     */
    private void initData(int year, int month, int date, int dataType) {
        RetrofitFactory.getInstence(0).API().myIncome(String.valueOf(AccountManager.getInstance().mUin),
                AccountManager.getInstance().getCurrencyCode(), year, month, String.valueOf(date),
                dataType, "zh_CN")
                .compose(this.<MyIncomeResultBean>setThread())
                .subscribe(new BaseObserver<MyIncomeResultBean>() {
                    @Override
                    protected void onSuccess(MyIncomeResultBean myIncomeResultBean) throws Exception {
                        if ("success".equals(myIncomeResultBean.getFlag())) {
                            showData(myIncomeResultBean);
                        } else {
                            showCustomerToastSafly("err:" + myIncomeResultBean.getMessage());
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        showCustomerToastSafly("err" + e.getMessage());
                    }

                });
    }

    /**
     * Fills every figure from the reply's data block. Each money amount goes through
     * my_income_currency_str with the account's currency sign. The day, month and last-month
     * amounts also become the lower text of their selectors, under a fixed upper label.
     */
    private void showData(MyIncomeResultBean myIncomeResultBean) {
        MyIncomeResultBean.DataBean data = myIncomeResultBean.getData();
        String totalStr = getString(R.string.my_income_currency_str, AccountManager.getInstance().getmCurrencySign(),
                data.getEstimateIncomeTotal());
        tvTotal.setText(totalStr);

        String dayStr = getString(R.string.my_income_currency_str, AccountManager.getInstance().getmCurrencySign(),
                data.getEstimateIncomeToday());
        tvDayTotal.setText(dayStr);
        crv_day.setDownTextString(dayStr);
        crv_day.setUpTextString("今日预估");


        String monthStr = getString(R.string.my_income_currency_str, AccountManager.getInstance().getmCurrencySign(),
                data.getEstimateIncomeThisMonth());
        tvMoTotal.setText(monthStr);
        crv_month.setDownTextString(monthStr);
        crv_month.setUpTextString("本月预估");


        String lastMonthStr = getString(R.string.my_income_currency_str, AccountManager.getInstance().getmCurrencySign(),
                data.getEstimateIncomeLastMonth());
        tvLastMoTotal.setText(lastMonthStr);
        crv_last_month.setDownTextString(lastMonthStr);
        crv_last_month.setUpTextString("上月预估");

        // Order counts and new-friend counts are set exactly as they come from the bean, with no
        // currency formatting.
        tvSocOrder.setText(data.getEstimateOrdersTeam());
        tvSocTotal.setText(getString(R.string.my_income_currency_str, AccountManager.getInstance().getmCurrencySign(),
                data.getEstimateIncomeTeam()));

        tvMeOrder.setText(data.getEstimateOrdersMy());
        tvMeTotal.setText(getString(R.string.my_income_currency_str, AccountManager.getInstance().getmCurrencySign(),
                data.getEstimateIncomeMy()));

        tvOneAppend.setText(data.getNewFriendsUpper1());
        tvOneOrder.setText(data.getEstimateOrdersAsUpper1());
        tvOneTotal.setText(getString(R.string.my_income_currency_str, AccountManager.getInstance().getmCurrencySign(),
                data.getEstimateIncomeAsUpper1()));

        tvTwoAppend.setText(data.getNewFriendsUpper2());
        tvTwoOrder.setText(data.getEstimateOrdersAsUpper2());
        tvTwoTotal.setText(getString(R.string.my_income_currency_str, AccountManager.getInstance().getmCurrencySign(),
                data.getEstimateIncomeAsUpper2()));

        memberGroupName = myIncomeResultBean.getData().getMemberGroupName();
        // The member label is made visible and filled only for a non-empty group name; for an
        // empty or null name it keeps whatever state it already had.
        if (!(TextUtils.isEmpty(memberGroupName))) {
            tv_me_member_yellow.setVisibility(View.VISIBLE);
            tv_me_member_yellow.setText(memberGroupName);
        }
    }

    /**
     * Bound to the date row and the three period selectors through the binding class;
     * super.onClick sees every click first.
     */
    @OnClick({R.id.rl_date, R.id.crv_day, R.id.crv_month, R.id.crv_last_month})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.crv_day:
                // A tap on the selector that is already chosen returns early, so it sends no
                // repeat request.
                if (mCuType == 0) {
                    return;
                }
                // changeTvShow must run before initData because it is what updates dataType; for
                // example, moving to the month tab sets dataType to 2, and the request then asks
                // for 2.
                changeTvShow(0);
                initData(mYear, mMonth, mDate, dataType);
                break;
            case R.id.crv_month:
                if (mCuType == 1) {
                    return;
                }
                changeTvShow(1);
                initData(mYear, mMonth, mDate, dataType);
                break;
            case R.id.crv_last_month:
                if (mCuType == 2) {
                    return;
                }
                changeTvShow(2);
                initData(mYear, mMonth, mDate, dataType);
                break;
            case R.id.rl_date:
                //点击日期进入收益明细界面
                Intent intent = new Intent(MyIncomeActivity.this, IncomeDetailActivity.class);
                // KEY_TYPE is a boolean: true only when today's estimate (dataType 1) is selected,
                // and false for either month.
                intent.putExtra("KEY_TYPE", dataType == 1);//dataType-1是今日预估，2、本月预估，3、上月预估
                intent.putExtra("KEY_MEMB", memberGroupName);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Makes type (0 day, 1 this month, 2 last month) the current tab: it marks exactly that
     * selector, writes the date label and maps type to dataType 1, 2 or 3. Any other type still
     * sets mCuType and clears all three selectors, but it leaves dataType unchanged and writes an
     * empty label.
     */
    public void changeTvShow(int type) {
        mCuType = type;
        crv_day.setSelcct(type == 0);
        crv_month.setSelcct(1 == type);
        crv_last_month.setSelcct(2 == type);
        String dateText = "";
        switch (type) {
            case 0:
                dateText = getString(R.string.my_income_date_str, String.valueOf(mMonth), String.valueOf(mDate));
                dataType = 1;//数据类型1位今日预估，2本月预估，3上月预估
                break;
            case 1:
                dateText = getString(R.string.my_income_date_str_m, String.valueOf(mYear), String.valueOf(mMonth));
                dataType = 2;
                break;
            case 2:
                String lastMon = String.valueOf(mMonth - 1);
                int lastYear = mYear;
                // January wraps to the previous year: with mMonth 1, mMonth - 1 is 0, so the label
                // uses month 12 of mYear - 1.
                if (mMonth - 1 <= 0) {
                    lastMon = "12";
                    lastYear = mYear - 1;
                }
                dateText = getString(R.string.my_income_date_str_m, String.valueOf(lastYear), String.valueOf(lastMon));
                dataType = 3;
                break;
            default:
                break;

        }
        tvDateStr.setText(dateText);
    }

}
