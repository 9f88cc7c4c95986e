/*
 * Shows the user's point log as a paged list. Type 0 lists available points and type 1 lists
 * estimated points. Two tabs switch the type and restart paging at page 1. The title's right text
 * opens WithDrawActivity. Each response adds its entries to one shared list and overwrites the
 * summary totals at the top. The server's "more" flag decides whether load-more asks for the next
 * page.
 */
package com.dorlano.app.view.activity;

import android.view.View;
import android.widget.TextView;

import com.dorlano.app.R;
import com.dorlano.app.base.BaseActivity;
import com.dorlano.app.base.BaseObserver;
import com.dorlano.app.base.RetrofitFactory;
import com.dorlano.app.bean.BonusListResultBean;
import com.dorlano.app.model.AccountManager;
import com.dorlano.app.view.adapter.BonusListAdapter;
import com.dorlano.app.view.custview.RefreshListView;
import com.dorlano.app.view.custview.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分记录
 */
public class BonusListActivity extends BaseActivity implements RefreshListView.OnRefreshListener {

    private RefreshListView rlf_bonus_list;
    /**
     * The page counter goes up before each load-more request and is set back to 1 when the tab
     * changes.
     */
    private int mPageNumber=1;
    /**
     * This is true only when the last response said "yes" to more. onLoadMore checks it.
     */
    private boolean isMore;
    private TextView tv_can;
    private TextView tv_will;
    /**
     * The adapter is built on this same list instance. Page 1 clears it in place and later pages
     * append, so notifying the adapter is enough.
     */
    private List<BonusListResultBean.DataBean.PointLogListBean> pointLogList;
    private BonusListAdapter bonusListAdapter;
    /**
     * The type is sent to the server as a string. 0 selects the available tab and 1 the estimated
     * tab.
     */
    private int type=0;
    private TextView tv_money;
    private TextView tv_bonus;
    //type == 0 ? 可用积分: 预计积分;
    public static final String KEY_LIST_TYPE = "LIST_TYPE";
    private TextView tv_can_point;
    private TextView tv_can_point_amount;
    private TextView tv_will_point;
    private TextView tv_will_point_amount;

    @Override
    public View setInitView() {
        View view = View.inflate(this, R.layout.activity_bonus_list, null);
        rlf_bonus_list =  view.findViewById(R.id.rlf_bonus_list);
        rlf_bonus_list.setOnRefreshListener(this);
        TitleBarView title_bonus_list = view.findViewById(R.id.title_bonus_list);
        title_bonus_list.setTitleText("积分记录");
        title_bonus_list.getIv_in_title_back().setOnClickListener(this);
        TextView textView = title_bonus_list.getTv_in_title_right();
        textView.setText("提现");
        textView.setOnClickListener(this);


        tv_can_point = view.findViewById(R.id.tv_can_point);
        tv_can_point_amount = view.findViewById(R.id.tv_can_point_amount);
        tv_will_point = view.findViewById(R.id.tv_will_point);
        tv_will_point_amount = view.findViewById(R.id.tv_will_point_amount);

        tv_can = view.findViewById(R.id.tv_can);
        tv_will = view.findViewById(R.id.tv_will);
        tv_can.setOnClickListener(this);
        tv_will.setOnClickListener(this);
        return view;
    }

    @Override
    public void initView() {
        // The intent extra picks the starting tab. A missing extra falls back to 0.
        type = getIntent().getIntExtra(KEY_LIST_TYPE, 0);

        initData(1);
        // The pull header is hidden. onRefresh only stops the refresh and does not reload.
        rlf_bonus_list.setHeaderViewHide();
    }

    private void initData(final int pageNumber) {
        // only reset paging on the first page, otherwise load more keeps requesting page 2
        if (type==1 && pageNumber==1){
            willBonus();

        }
        if (pointLogList == null){
            pointLogList = new ArrayList<>();
        }
        // A page-1 load empties the old rows first, so switching tabs never mixes two types.
        if (pageNumber==1){
            if (pointLogList.size()>0){
                pointLogList.clear();
            }
            if (bonusListAdapter!=null){
                bonusListAdapter.notifyDataSetInvalidated();

            }
        }
        // The request carries the type, the account uin, the page number and the fixed currency
        // "CNY".
        RetrofitFactory.getInstence(0).API()
                .pointLogList(String.valueOf(type),AccountManager.getInstance().mUin,pageNumber,"CNY")
                .compose(setThread())
                .subscribe(new BaseObserver<BonusListResultBean>() {
                    @Override
                    protected void onSuccess(BonusListResultBean bonusListResultBean) throws Exception {
                        showData(bonusListResultBean);

                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        showCustomerToastSafly(e.getMessage());
                    }
                });

    }

    private void showData(BonusListResultBean bonusListResultBean) {
        // Entries are appended. For example, page 1 gives 10 rows, and a load-more for page 2 with
        // 10 more shows 20.
        pointLogList.addAll(bonusListResultBean.getData().getPointLogList());
        // The adapter is created on the first response and reused after that.
        if (bonusListAdapter == null){
            bonusListAdapter = new BonusListAdapter(this, pointLogList);
            rlf_bonus_list.setAdapter(bonusListAdapter);
        }else {
            bonusListAdapter.notifyDataSetChanged();
        }
        rlf_bonus_list.stopLoadMore(true);
        // Any value other than "yes", including null, stops further paging.
        isMore = "yes".equals(bonusListResultBean.getData().getMore());
        rlf_bonus_list.setHasLoadMore(isMore);

        // The four totals are overwritten on every response, whichever page it came from.
        tv_can_point.setText(bonusListResultBean.getData().getCustomerPoint()); //积分
        tv_can_point_amount.setText(getString(R.string.str_point_list_can, AccountManager.getInstance().getmCurrencySign(), bonusListResultBean.getData().getCashAmount()));//钱
        tv_will_point.setText(bonusListResultBean.getData().getEstimatePoint());
        tv_will_point_amount.setText(getString(R.string.str_point_list_can, AccountManager.getInstance().getmCurrencySign(), bonusListResultBean.getData().getEstimateAmount()));

    }

    @Override
    public void onRefresh(RefreshListView refreshListView) {
        refreshListView.stopRefresh();
    }

    @Override
    public void onLoadMore(RefreshListView refreshListView) {
        // When the last response said no more, the callback is ignored.
        if (isMore){
            // Pre-increment sends the next page. After page 1 this requests page 2.
            initData(++mPageNumber);

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // Paging resets before the load, so initData(1) clears the list for the available tab.
            case R.id.tv_can:
                type=0;
                mPageNumber=1;
                initData(mPageNumber);
                tv_can.setTextColor(getResources().getColor(R.color.color_00acba));
                tv_will.setTextColor(getResources().getColor(R.color.gray_666));
                break;
            case R.id.tv_will:
                // willBonus sets type 1 and page 1, so the following load is a fresh first page of
                // estimated points.
                willBonus();
                initData(mPageNumber);
                break;
            case R.id.tv_in_title_right:
                startDDMActivity(WithDrawActivity.class,true);
                break;
        }
    }

    private void willBonus() {
        type=1;
        mPageNumber=1;
        tv_can.setTextColor(getResources().getColor(R.color.gray_666));
        tv_will.setTextColor(getResources().getColor(R.color.color_00acba));
    }

}
