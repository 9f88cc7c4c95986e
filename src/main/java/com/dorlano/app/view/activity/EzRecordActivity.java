/*
 * Shows a paged list of EZ coin log entries under a summary header. initView requests page 1 from
 * the myCoinList API with 10 entries per page. Each successful page is appended to ezCoinLogList,
 * shown through a single adapter, and the server's "more" flag decides whether load-more stays on.
 * Pulling up requests the next page using mPageNum, while pulling down only stops the refresh
 * indicator. The header shows the coin total and the recording text.
 */
package com.dorlano.app.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorlano.app.R;
import com.dorlano.app.base.BaseActivity;
import com.dorlano.app.base.BaseObserver;
import com.dorlano.app.base.RetrofitFactory;
import com.dorlano.app.bean.EzRecordResultBean;
import com.dorlano.app.bean.MyCoinListResultBean;
import com.dorlano.app.model.AccountManager;
import com.dorlano.app.view.adapter.EzRecordAdapter;
import com.dorlano.app.view.custview.RefreshListView;
import com.dorlano.app.view.custview.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class EzRecordActivity extends BaseActivity implements RefreshListView.OnRefreshListener {

    @BindView(R.id.ez_re_title)
    TitleBarView ezReTitle;
    @BindView(R.id.rfl_ez_record)
    RefreshListView rfl_ez_record;
    private EzRecordAdapter ezRecordAdapter;
    TextView tvEzTotal;
    TextView tvEzPrice;
    TextView tvEzDesc;

    //是否已添加头部
    private boolean isAddHeadView = false;
    //是否还有更多
    private boolean isMore = false;
    private int mPageNum = 1;
    private List<MyCoinListResultBean.DataBean.EzCoinLogListBean> ezCoinLogList;

    @Override
    public View setInitView() {
        return View.inflate(this, R.layout.activity_ez_record, null);
    }

    @Override
    public void initView() {
        ezReTitle.setTitleText("EZ记录");
        ezReTitle.getIv_in_title_back().setOnClickListener(this);
        rfl_ez_record.setOnRefreshListener(this);
        rfl_ez_record.setHeaderViewHide();

        // The post-increment passes 1 and leaves mPageNum at 2, so the first onLoadMore asks for
        // page 2.
        initData(mPageNum++);
    }

    private void initData(int pageIndex) {
        // The arguments are the locale, the account's mUin, the page index and a page size of 10;
        // setThread() is applied through compose before subscribing.
        RetrofitFactory.getInstence(0).API().myCoinList("zh_CN", AccountManager.getInstance().mUin, pageIndex, 10)
                .compose(setThread())
                .subscribe(new BaseObserver<MyCoinListResultBean>() {
                    @Override
                    protected void onSuccess(MyCoinListResultBean result) throws Exception {
                        showListData(result);
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkErr) throws Exception {
                        // A failure only shows a toast with the error message; mPageNum was
                        // already advanced, so the next load-more asks for the page after the
                        // failed one.
                        showCustomerToastSafly("err:" + e.getMessage());
                    }
                });
    }

    private void showListData(MyCoinListResultBean result) {

        // The list is created once and then only appended to across pages, and this same list
        // instance is the one handed to the adapter on first use.
        if (ezCoinLogList == null) {
            ezCoinLogList = new ArrayList<MyCoinListResultBean.DataBean.EzCoinLogListBean>();
        }

        List<MyCoinListResultBean.DataBean.EzCoinLogListBean> ezCoinLogListBeanList = result.getData().getEzCoinLogList();

        // A page whose list is null adds no entries but still refreshes the adapter and the
        // load-more state below.
        if (null != ezCoinLogListBeanList) {
            ezCoinLogList.addAll(ezCoinLogListBeanList);
        }

        if (null == ezRecordAdapter) {
            //设置适配器
            ezRecordAdapter = new EzRecordAdapter(ezCoinLogList, this);
            rfl_ez_record.setAdapter(ezRecordAdapter);
        } else {
            ezRecordAdapter.notifyDataSetChanged();
        }

        //设置上拉加载数据
        isMore = "yes".equals(result.getData().getMore());
        rfl_ez_record.stopLoadMore(true);
        rfl_ez_record.setHasLoadMore(isMore);

        View headView = View.inflate(this, R.layout.ez_record_head, null);
        tvEzTotal = (TextView) headView.findViewById(R.id.tv_ez_total);
        tvEzPrice = (TextView) headView.findViewById(R.id.tv_ez_price);
        tvEzDesc = (TextView) headView.findViewById(R.id.tv_ez_desc);
        //设置值
        tvEzTotal.setText(result.getData().getMyCoinTotal());
        tvEzDesc.setText(result.getData().getEzRecording());

        // The header is added only on the first successful page, since isAddHeadView flips from
        // false to true and never back.
        if (!isAddHeadView) {
            rfl_ez_record.addHeaderView(headView);
            isAddHeadView = !isAddHeadView;
        }
    }

    private void getHeadData() {

    }

    private void showData(EzRecordResultBean resultBean) {

    }


    @OnClick
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }


    //RefreshListView下拉刷新
    @Override
    public void onRefresh(RefreshListView refreshListView) {
        // Pulling down does not reload any data; it only ends the refresh state.
        rfl_ez_record.stopRefresh();
    }

    //RefreshListView上拉加载更多
    @Override
    public void onLoadMore(RefreshListView refreshListView) {
        // Requests mPageNum and then advances it, so once page 2 has been requested the next call
        // asks for page 3.
        initData(mPageNum++);
    }
}
