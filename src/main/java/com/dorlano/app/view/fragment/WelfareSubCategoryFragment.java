/*
 * Shows one category page of the welfare pager: a header grid of subcategories with sort controls,
 * above a paged, pull-to-refresh list of items from the super-search API. The category bean comes
 * from the fragment arguments under "bean". initData turns it into a search request using
 * pageNmuber and the current sort type, and showData appends the results, building the adapter and
 * header on the first response. Sort taps in switchState and refreshes reset the page to 1, which
 * makes initData clear the list before asking again. Header and list taps open the subcategory,
 * full category or item detail screens.
 */
package com.dorlano.app.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlano.app.R;
import com.dorlano.app.base.RetrofitFactory;
import com.dorlano.app.bean.BaseTBItemBean;
import com.dorlano.app.bean.SuperSearchResultBean;
import com.dorlano.app.bean.WelfareResultBean;
import com.dorlano.app.model.AccountManager;
import com.dorlano.app.utils.UIUtils;
import com.dorlano.app.view.activity.CategoryActivity;
import com.dorlano.app.view.activity.ItemDetailsActivity;
import com.dorlano.app.view.activity.SubCategoryActivity;
import com.dorlano.app.view.adapter.CategoryTBItemAdapter;
import com.dorlano.app.view.adapter.WelfareHeadAdapter;
import com.dorlano.app.view.custview.RefreshListView;
import com.dorlano.app.view.custview.SwitchArrowView;
import com.google.common.base.Preconditions;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class WelfareSubCategoryFragment extends WelfareSubFragment implements RefreshListView.OnRefreshListener,
        AdapterView.OnItemClickListener {


    /**
     * Sort keys sent to the search API; ALL is only kept locally and goes out as an empty string.
     */
    private static final String ALL = "all";
    private static final String PA = "price_asc";
    private static final String PD = "price_des";
    private static final String TSA = "total_sales_asc";
    private static final String TSD = "total_sales_des";
    private RefreshListView rlf_welfare;
    private CategoryTBItemAdapter welfareItemAdapter;
    private List<BaseTBItemBean> dataList;
    /**
     * Next page to request. initData sends it and then increments it, so after asking for page 1
     * it holds 2.
     */
    private int pageNmuber = 1;
    private List<WelfareResultBean.DataBean.ListBean.JsonArraySubBean> jsonArraySub;
    private SwitchArrowView swa_cprice;
    private SwitchArrowView swa_sale;
    private TextView tv_all;
    /**
     * Set from the more flag of the last response; onLoadMore does nothing while it is false.
     */
    private boolean isMore = false;
    private WelfareResultBean.DataBean.ListBean dataBean;
    private String type;

    /**
     * Starts unsorted, so the first request sends an empty sort key.
     */
    public WelfareSubCategoryFragment() {
        type = ALL;
    }

    /**
     * The bundle must hold a serializable WelfareResultBean.DataBean.ListBean under "bean";
     * getmTitleStr, initData and initHeadView all read it from there.
     */
    public static WelfareSubCategoryFragment getProduSrcSubFragmentInstance(Bundle bundle) {
        WelfareSubCategoryFragment welfareSubCategoryFragment = new WelfareSubCategoryFragment();
        welfareSubCategoryFragment.setArguments(bundle);
        return welfareSubCategoryFragment;
    }

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.welfare_hot_fg_layout, null);
        rlf_welfare = view.findViewById(R.id.rlf_welfare);
        rlf_welfare.setOnRefreshListener(this);
        rlf_welfare.setHasLoadMore(false);
        rlf_welfare.setOnItemClickListener(this);
        return view;
    }

    @Override
    public String getmTitleStr() {
        // Also caches the bean in dataBean, so the title can be asked for before initData runs.
        dataBean = (WelfareResultBean.DataBean.ListBean) getArguments().getSerializable(
                "bean");
        return dataBean.getCategoryName();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_all:
                switchState(-1);
                break;
            case R.id.swa_cprice:
                switchState(0);
                break;
            case R.id.swa_sale:
                switchState(1);
                break;
        }
    }

    /**
     * @param index -1 全部，0： 价格，1：销量
     */
    public void switchState(int index) {

        // Choosing all clears both arrows and drops any sort.
        if (-1 == index) {
            swa_cprice.resetAllView();
            swa_sale.resetAllView();
            tv_all.setTextColor(getResources().getColor(R.color.color_00acba));
            type = ALL;
        } else {


            if (index == 0) {
                // Any state other than price ascending moves to price ascending, and price
                // ascending flips to descending, so repeated taps go asc, des, asc.
                if (type.equals(ALL) || !type.equals(PA)) {
                    type = PA;
                } else {
                    type = PD;
                }
                swa_cprice.switchArrow();
                swa_sale.resetAllView();
            } else {
                // Coming from the unsorted state the sales arrow is set with an explicit 0;
                // otherwise it is toggled like the price arrow.
                if (type.equals(ALL)) {
                    swa_sale.switchArrow(0);
                } else {
                    swa_sale.switchArrow();
                }

                // The first sales tap sorts by sales descending and further taps alternate.
                // Switching over from a price sort gives sales ascending.
                if (type.equals(ALL) || type.equals(TSA)) {
                    type = TSD;
                } else {
                    type = TSA;
                }

                swa_cprice.resetAllView();
            }
            tv_all.setTextColor(getResources().getColor(R.color.gray_666));
        }

        // Every sort change reloads from page 1, which clears the old rows in initData.
        pageNmuber = 1;
        initData();
    }

    @Override
    public void onRefresh(RefreshListView refreshListView) {
        pageNmuber = 1;
        initData();
    }

    @Override
    public void onLoadMore(RefreshListView refreshListView) {
        // Ignored when the last response reported no further pages.
        if (isMore) {
            initData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This fragment listens to both the header grid and the list, so the parent id tells a
        // grid tap from a list tap.
        if (parent.getId() == R.id.gv_wf_category_head) {
            Intent intent;
            if (jsonArraySub != null) {
                // With 12 subcategories, cells 0 to 8 open SubCategoryActivity for their
                // subcategory, while cell 9 opens CategoryActivity with this category's menu
                // index.
                if (position < jsonArraySub.size() && position < 9) {
                    WelfareResultBean.DataBean.ListBean.JsonArraySubBean bean = jsonArraySub.get(position);
                    intent = new Intent(getActivity(), SubCategoryActivity.class);
                    intent.putExtra("Cid", bean.getCatIdTaobao());
                    intent.putExtra("para_key", bean.getCategoryName());

                } else {
                    intent = new Intent(getActivity(), CategoryActivity.class);
                    intent.putExtra("SELECT_INDEX", dataBean.getmThisBeanIndex());
                }
                startActivity(intent);
            }

        } else {
            // List rows run two ahead of the data and hold two items each. For example, position 3
            // is the row of dataList[2] and dataList[3]; a tap on the row opens its first one.
            int index = (position - 2) * 2;
            // Header rows give negative indices, for example position 1 gives -2, and rows past
            // the loaded data are ignored too.
            if (index < 0 || index >= dataList.size()) {
                return;
            }
            BaseTBItemBean bean = dataList.get(index);
            Intent intent = new Intent(getActivity(), ItemDetailsActivity.class);
            intent.putExtra("id_KEY", bean.getNum_iid());
            String provcity = bean.getProvcity();
            // The location extra is only added when the item has one.
            if (!TextUtils.isEmpty(provcity)) {
                intent.putExtra("local_KEY", provcity);
            }
            startActivity(intent);
        }
    }

    @Override
    public void initData() {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        // A first-page load clears the list and tells the adapter at once, so stale rows are gone
        // before the new request returns.
        if (pageNmuber == 1) {
            dataList.clear();
            if (welfareItemAdapter != null) {
                welfareItemAdapter.notifyDataSetChanged();
            }
        }
        dataBean = (WelfareResultBean.DataBean.ListBean) getArguments().getSerializable(
                "bean");

        String categoryName = dataBean.getCategoryName();
        String catIdTaobao = dataBean.getCatIdTaobao();
        // With no Taobao category id, the category name is sent as the search keyword and the id
        // is empty; with an id, the keyword is empty and the id is used.
        boolean empty = TextUtils.isEmpty(catIdTaobao);
        // The post-increment sends the current page and advances the counter before any reply. The
        // request runs on a new thread and the callbacks on the main thread, where the list views
        // can be changed.
        RetrofitFactory.getInstence(0).API()
                       .superSearch(!empty ? "" : categoryName, empty ? "" : catIdTaobao, pageNmuber++, null, "1", ALL.equals
                               (type) ? "" : type, String.valueOf(AccountManager.getInstance().mUin))
                       .subscribeOn(Schedulers.newThread())
                       .observeOn(AndroidSchedulers.mainThread())
                       .subscribe(new Observer<SuperSearchResultBean>() {
                           @Override
                           public void onSubscribe(Disposable d) {

                           }

                           @Override
                           public void onNext(SuperSearchResultBean searchBean) {
                               showData(searchBean);
                           }

                           @Override
                           public void onError(Throwable e) {
                               // The failed page is asked for again by the next load.
                               pageNmuber--;
                               rlf_welfare.stopLoadMore(false);
                               rlf_welfare.stopRefresh();
                           }

                           @Override
                           public void onComplete() {

                           }
                       });
    }


    private void showData(SuperSearchResultBean searchBean) {
        // data and resuleResponse must be present in the response; a null result list just adds
        // nothing.
        List<SuperSearchResultBean.DataBean.ResuleResponseBean.ResultListBean> result_list = searchBean.getData
                ().getResuleResponse().getResult_list();

        if (result_list != null) {
            dataList.addAll(result_list);
        }
        // The first response builds the adapter and the header. The sort arrow views used by
        // switchState are only created in that header, and their click listeners are attached
        // there too.
        if (welfareItemAdapter == null) {
            welfareItemAdapter = new CategoryTBItemAdapter(getActivity(), dataList);
            initHeadView(searchBean);
            rlf_welfare.setAdapter(welfareItemAdapter);
        } else {
            welfareItemAdapter.notifyDataSetChanged();
        }

        // Anything other than the exact string "yes" counts as no further pages and turns
        // load-more off.
        isMore = "yes".equals(searchBean.getData().getResuleResponse().getMore());
        rlf_welfare.stopLoadMore(true);
        rlf_welfare.setHasLoadMore(isMore);
        rlf_welfare.stopRefresh();
    }

    /**
     * 添加头部的View
     */
    private void initHeadView(SuperSearchResultBean searchBean) {
        WelfareResultBean.DataBean.ListBean data = (WelfareResultBean
                .DataBean.ListBean) getArguments().getSerializable(
                "bean");
        View headerViews = View.inflate(getActivity(), R.layout.welfare_category_head, null);
        GridView gv_wf_category_head = (GridView) headerViews.findViewById(R.id.gv_wf_category_head);
        gv_wf_category_head.setOnItemClickListener(this);
        jsonArraySub = data.getJsonArraySub();
        // Guava throws NullPointerException with the message jsonArrayNotNull when the bean has no
        // subcategory list.
        Preconditions.checkNotNull(jsonArraySub, "jsonArrayNotNull");
        int size = jsonArraySub.size();
        if (size > 0) {
            // The grid is 75dp per row: more than five subcategories get two rows, so 7 give
            // 150dp, while 1 to 5 give 75dp.
            int rowCount = size > 5 ? 2 : 1;
            int itemHeight = UIUtils.dip2px(75) * rowCount;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    itemHeight);
            int margin = UIUtils.dip2px(25);
            layoutParams.setMargins(margin, margin, margin, margin);
            gv_wf_category_head.setLayoutParams(layoutParams);
            WelfareHeadAdapter wfStoreHeadAdapter = new WelfareHeadAdapter(getActivity(), jsonArraySub, 10);
            // With fewer than ten subcategories, the adapter's show-more flag is set to false.
            if (size < 10) {
                wfStoreHeadAdapter.setmIsShowMore(false);
            }
            gv_wf_category_head.setAdapter(wfStoreHeadAdapter);
        } else {
            // An empty subcategory list hides the grid but keeps the sort bar.
            gv_wf_category_head.setVisibility(View.GONE);
        }

        headerViews.findViewById(R.id.rl_all).setOnClickListener(this);
        swa_cprice = (SwitchArrowView) headerViews.findViewById(R.id.swa_cprice);
        swa_cprice.setShowStr("券后价");
        tv_all = headerViews.findViewById(R.id.tv_all);
        swa_cprice.setOnClickListener(this);
        swa_sale = (SwitchArrowView) headerViews.findViewById(R.id.swa_sale);
        swa_sale.setShowStr("销量");
        swa_sale.setOnClickListener(this);
        // Added only once, because initHeadView runs only when the adapter is first created.
        rlf_welfare.addHeaderView(headerViews);

    }

    /**
     * Left empty, so this page does nothing on visibility changes and skips the base class log.
     */
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {

    }
}
