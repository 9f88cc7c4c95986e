/*
 * Shows a pageable product list in a RefreshListView, loaded from one of three sources chosen from
 * the launch intent: a keyword or category search, a special URL holding "api", or the
 * costEffective and rushBuy endpoints, which also fill a banner. Each response is appended to one
 * shared dataList, which the list adapter, the grid adapter and a HotRcvAdapter all read, and
 * updateResults then sets hasMore and ends the refresh. pageNumber, hasMore and refreshing are the
 * paging state shared by the load methods, the refresh callbacks and the header controls. The sort
 * tabs and the coupon switch in the header store a new filter and start a refresh from page 1. A
 * search typed here opens a new instance of this activity in search mode.
 */
package com.dorlano.app.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.dorlano.app.R;
import com.dorlano.app.base.BaseActivity;
import com.dorlano.app.base.BaseObserver;
import com.dorlano.app.base.RetrofitFactory;
import com.dorlano.app.bean.BaseTBItemBean;
import com.dorlano.app.bean.CostEffectiveResultBean;
import com.dorlano.app.bean.RushBuyResultBean;
import com.dorlano.app.bean.SuperSearchResultBean;
import com.dorlano.app.conf.Constants;
import com.dorlano.app.model.AppModel;
import com.dorlano.app.utils.SearchHistoryUtil;
import com.dorlano.app.view.adapter.ItemGridAdapter;
import com.dorlano.app.view.adapter.ItemListAdapter;
import com.dorlano.app.view.custview.BannerViewHolder;
import com.dorlano.app.view.custview.ClearEditText;
import com.dorlano.app.view.custview.HotRcvAdapter;
import com.dorlano.app.view.custview.MySwitchView;
import com.dorlano.app.view.custview.RefreshListView;
import com.dorlano.app.view.custview.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class SubCategoryActivityTwo extends BaseActivity implements TextView.OnEditorActionListener, RefreshListView.OnRefreshListener {
    private RefreshListView refreshList;
    /**
     * Holds the next page to request. Every load calls loadPage(pageNumber++), so the first
     * request sends page 1 and leaves 2 here, and loadFailed steps it back by one.
     */
    private int pageNumber = 1;

    /**
     * True only when the last response's more field was "yes"; onLoadMore requests nothing while
     * this is false.
     */
    private boolean hasMore = false;

    /**
     * Shared by both list adapters and the HotRcvAdapter. Page 1 clears it, and later pages append
     * to it.
     */
    private List<BaseTBItemBean> dataList;

    private TextView allTab;
    private TextView priceTab;
    private TextView saleTab;

    /**
     * Both adapters wrap the same dataList, so setListType can swap them without reloading
     * anything.
     */
    private ItemListAdapter listAdapter;
    private ItemGridAdapter gridAdapter;

    // 搜索框
    private ClearEditText searchInput;
    //搜索头部
    private LinearLayout searchHeadLayout;
    //是否是搜索模式
    private boolean searchMode = false;



    private ImageView priceUpArrow;
    private ImageView priceDownArrow;
    private ImageView saleUpArrow;
    private ImageView saleDownArrow;
    //记录当前排序
    private String sortKey = "all";
    private TitleBarView titleBar;

    private RelativeLayout listTypeLayout;
    private ImageView listTypeIcon;
    //列表样式 0：gridAdapter   1：listAdapter
    private int listType = 0;
    //是否正在刷新数据
    private boolean refreshing = false;

    //优惠券开关
    private MySwitchView couponSwitch;
    //优惠卷开关代表的值 只能是:1 or ""
    private String couponFlag;
    //优惠券图标
    private ImageView couponIcon;
    /**
     * Coupon header: updateResults hides it in catMode; it is shown in search mode, when isTop is
     * set, and by loadCategory.
     */
    private RelativeLayout copHeadLayout;
    private ConvenientBanner banner;
    private TextView copLine;
    //是否是分类模式 如果是 就不显示优惠券开关
    private boolean catMode;
    //是否加载了带banner的专题数据
    private boolean isTop;
    @Override
    public View setInitView() {
        return View.inflate(this, R.layout.activity_sub_category, null);
    }

    @Override
    public void initView() {
        refreshList = (RefreshListView) findViewById(R.id.rfl_sub_cate);
        refreshList.setOnItemClickListener(this);
        refreshList.setOnRefreshListener(this);
        titleBar = (TitleBarView) findViewById(R.id.title_bar_subcate);
        titleBar.getIv_in_title_back().setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        searchInput = (ClearEditText) findViewById(R.id.search_result);
        // The box cannot take focus, so a tap reaches onClick, which opens SearchActivity instead
        // of editing the text in place.
        searchInput.setFocusable(false);
        searchInput.setFocusableInTouchMode(false);
        searchInput.setOnClickListener(this);
        searchHeadLayout = (LinearLayout) findViewById(R.id.ll_search_head);
        // A type_key of true, as startSearch sets it, shows the search header in place of the
        // title bar.
        searchMode = getIntent().getBooleanExtra("type_key",false);
        if (searchMode){
            searchHeadLayout.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.GONE);
        }

        // The list is created here, so the first loadPage finds it non-null and, with page 1,
        // takes its clearing branch. That branch is where an adapter is first attached to
        // refreshList.
        if (dataList == null){
            dataList = new ArrayList<>();
        }
        listAdapter = new ItemListAdapter(this,dataList);
        gridAdapter = new ItemGridAdapter(this, dataList);
        gridAdapter.setGridMode(true);
        //加载头部view
        View headView = createHeadView();
        refreshList.addHeaderView(headView);
        //加载数据
        loadPage(pageNumber++,sortKey);
    }

    /**
     * Starts the request for one page. The choice of source is read again from the intent on every
     * call, so refresh and load-more always hit the same source. The list is filled later by the
     * response handlers, not by this method.
     */
    private void loadPage(int pageNumber,String sortKey){
        catMode = getIntent().getBooleanExtra("KEY_IS_CAT_MODE",false);
        String cid = getIntent().getStringExtra("Cid");
        String paraKey = getIntent().getStringExtra("para_key");
        getIntent().getBooleanExtra("IS_TOP",false);
        if (!TextUtils.isEmpty(paraKey)){
            titleBar.setTitleText(paraKey);
        }
        if (dataList == null){
            dataList = new ArrayList<>();
        }else {
            // Page 1 means a refresh: the list is emptied, both adapters are invalidated, and an
            // adapter is chosen. The list layout is used when listType is 1 or in catMode;
            // otherwise the grid is used.
            if (pageNumber == 1){//刷新
                dataList.clear();
                if (listAdapter != null){
                    listAdapter.notifyDataSetInvalidated();
                }
                if (gridAdapter != null){
                    gridAdapter.notifyDataSetInvalidated();
                }
                if (1 == listType){
                    refreshList.setAdapter(listAdapter);
                }else if (catMode){
                    refreshList.setAdapter(listAdapter);
                }
                else {
                    refreshList.setAdapter(gridAdapter);
                }
            }
        }
        if (couponFlag == null){
            couponFlag = "";
        }
        // A category id counts only when it is non-empty and not "-1". Example: a Cid of "12"
        // sends cat=12 and an empty para, while an empty Cid or "-1" sends para=paraKey and an
        // empty cat, and also copies the keyword into the search box.
        boolean cateMode = !TextUtils.isEmpty(cid) && !"-1".equals(cid);//是否有分类id
        if (!cateMode){
            searchInput.setText(paraKey);
        }
        // A URL_KEY takes priority over Cid and para_key: a value containing "api" goes to
        // loadUrl, and any other value goes to loadCategory.
        String url = getIntent().getStringExtra("URL_KEY");
        if (!TextUtils.isEmpty(url)){
            if (url.contains("api")){
                //加载特殊数据
                loadUrl(url, pageNumber);
            }else {
                loadCategory(url, pageNumber);
            }
        }else {
            ArrayMap<String,String> map = new ArrayMap<>();
            map.put("para",cateMode? "" : paraKey);
            map.put("cat",cateMode? cid : "");
            map.put("page", String.valueOf(pageNumber));
            map.put("coupon",couponFlag);
            // The "all" sort is sent as an empty value; the other sort keys are sent as they are.
            map.put("sort","all".equals(sortKey)?"" : sortKey);
            if (!catMode){
                // isTopSearch is sent only outside catMode: "1" while the coupon filter is off,
                // and empty while it is on.
                map.put("isTopSearch",couponFlag.equals("1") ? "" : "1");
            }
            //加上uin
            map.put("uin", String.valueOf(AppModel.getInstance().uin));
            RetrofitFactory.getInstence(0).API()
                    .superSearch(map)
                    .compose(setThread())
                    .subscribe(new BaseObserver() {
                        @Override
                        protected void onSuccess(Object o) throws Exception {
                            SuperSearchResultBean result = (SuperSearchResultBean) o;
                            handleResult(result);
                        }

                        // Appends result_list when present; otherwise appends the response's
                        // single data item, if any. A null result response adds nothing, and its
                        // null more value ends paging.
                        protected void handleResult(SuperSearchResultBean result) throws Exception {
                            SuperSearchResultBean.DataBean.ResuleResponseBean bean = result.getData().getResuleResponse();
                            if (bean!= null){
                                List<SuperSearchResultBean.DataBean.ResuleResponseBean.ResultListBean> list = bean.getResult_list();
                                if (list != null){
                                    dataList.addAll(list);
                                }
                                else {
                                    BaseTBItemBean<List<String>> item = result.getData().getResuleResponse().getData();
                                    if (item != null){
                                        dataList.add(item);
                                    }
                                }
                            }
                            // A missing result response ends paging.
                            String more = bean != null ? bean.getMore() : null;
                            updateResults(dataList,more);
                        }

                        @Override
                        protected void onFailure(Throwable error, boolean isNetWorkError) throws Exception {
                            // The error message is shown, then loadFailed rolls back the page
                            // counter.
                            showCustomerToastSafly(error.getMessage());
                            loadFailed();
                        }
                    });
        }
    }

    /**
     * Loads one page from a fixed endpoint named by url and shows the banner header for it.
     * Setting isTop marks the banner mode.
     */
    private void loadCategory(String url,int pageNumber){
        isTop = true;
        copHeadLayout.setVisibility(View.VISIBLE);
        listTypeLayout.setVisibility(View.GONE);
        banner.setVisibility(View.VISIBLE);
        banner.stopTurning();
        // The banner holds one picture, so turning and looping are switched off.
        banner.setCanLoop(false);
            if (couponFlag == null){
                couponFlag = "";
            }
            // Only "costEffective" and "rushBuy" issue a request; any other value sends nothing.
            if ("costEffective".equals(url)){
                // Asks for 20 items per page. Unlike the search branch, sortKey is passed
                // unchanged, including "all".
                RetrofitFactory.getInstence(0).API()
                        .getCostEffective(AppModel.getInstance().uin, pageNumber, 20, sortKey, couponFlag)
                        .compose(setThread())
                        .subscribe(new BaseObserver() {
                            @Override
                            protected void onSuccess(Object o) throws Exception {
                                CostEffectiveResultBean result = (CostEffectiveResultBean) o;
                                handleCostEffective(result);
                            }

                            protected void handleCostEffective(CostEffectiveResultBean result) throws Exception {
                                CostEffectiveResultBean.DataBean dataBean = result.getData();
                                List<CostEffectiveResultBean.DataBean.ListBean> listBeen = dataBean.getList();
                                dataList.addAll(listBeen);
                                String bigPic = result.getData().getBig_pic_url();
                                List<String> list = new ArrayList<>();
                                list.add(bigPic);
                                // Each successful page replaces the banner pages with a single
                                // page built from big_pic_url.
                                banner.setPages(
                                        new CBViewHolderCreator<BannerViewHolder>() {
                                            @Override
                                            public BannerViewHolder createHolder() {
                                                return new BannerViewHolder();
                                            }
                                        }, list).setPageIndicatorAlign(
                                        ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
                                updateResults(dataList,dataBean.getMore());
                            }

                            @Override
                            protected void onFailure(Throwable error, boolean isNetWorkError) throws Exception {
                                showCustomerToastSafly("api err");
                                loadFailed();
                            }
                        });
            }else if ("rushBuy".equals(url)){
                RetrofitFactory.getInstence(0).API()
                        .getRushBuy(AppModel.getInstance().uin, pageNumber, 20, sortKey, couponFlag)
                        .compose(setThread())
                        .subscribe(new BaseObserver() {
                            @Override
                            protected void onSuccess(Object o) throws Exception {
                                RushBuyResultBean result = (RushBuyResultBean) o;
                                handleRushBuy(result);
                            }

                            protected void handleRushBuy(RushBuyResultBean result) throws Exception {
                                RushBuyResultBean.DataBean dataBean = result.getData();
                                List<RushBuyResultBean.DataBean.ListBean> listBeen = dataBean.getList();
                                dataList.addAll(listBeen);
                                String bigPic = result.getData().getBig_pic_url();
                                List<String> list = new ArrayList<>();
                                list.add(bigPic);
                                banner.setPages(
                                        new CBViewHolderCreator<BannerViewHolder>() {
                                            @Override
                                            public BannerViewHolder createHolder() {
                                                return new BannerViewHolder();
                                            }
                                        }, list).setPageIndicatorAlign(
                                        ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
                                // Same handling as costEffective: items are appended, the banner
                                // is replaced, and the more flag is applied.
                                updateResults(dataList,dataBean.getMore());
                            }

                            @Override
                            protected void onFailure(Throwable error, boolean isNetWorkError) throws Exception {
                                showCustomerToastSafly("api err");
                                loadFailed();
                            }
                        });
            }
    }

    /**
     * 获取特殊api的数据
     */
    private void loadUrl(String url, int pageNumber){
            //替换url中的排序和页码参数
            String localSort = "all".equals(sortKey)?"" : sortKey;
            // The URL must hold both sort= and page=, each followed by another parameter, because
            // each value is cut from its key up to the next "&". Example:
            // ".../api?sort=&page=1&n=20" with sortKey "price_asc" and page 3 becomes
            // ".../api?sort=price_asc&page=3&n=20".
            String urlStr = Constants.getURL(0) + "ezone" + url;
            int sortStartIndex = urlStr.indexOf("sort=");
            int sortEndIndex = urlStr.indexOf("&",sortStartIndex+1);
            StringBuilder sb = new StringBuilder(urlStr).replace(sortStartIndex, sortEndIndex, "sort=" + localSort);

            // page= is looked up after the sort replacement, which moves it when it comes later.
            int pageStartIndex = sb.indexOf("page=");
            int pageEndIndex = sb.indexOf("&",pageStartIndex+1);
            String urlLocal = sb.replace(pageStartIndex, pageEndIndex, "page=" + pageNumber).toString();
            RetrofitFactory.getInstence(0).API()
            .superSearchJump(urlLocal)
                    .compose(setThread())
                    .subscribe(new BaseObserver() {
                        @Override
                        protected void onSuccess(Object o) throws Exception {
                            SuperSearchResultBean result = (SuperSearchResultBean) o;
                            handleResult(result);
                        }

                        protected void handleResult(SuperSearchResultBean result) throws Exception {
                            SuperSearchResultBean.DataBean.ResuleResponseBean bean = result.getData().getResuleResponse();
                            if (bean != null){
                                List<SuperSearchResultBean.DataBean.ResuleResponseBean.ResultListBean> list = bean.getResult_list();
                                if (list != null ){
                                    dataList.addAll(list);
                                }else {
                                    BaseTBItemBean<List<String>> item = result.getData().getResuleResponse().getData();
                                    if (item != null){
                                        dataList.add(item);
                                    }
                                }
                            }
                            String more = bean != null ? bean.getMore() : null;
                            updateResults(dataList,more);
                        }

                        @Override
                        protected void onFailure(Throwable error, boolean isNetWorkError) throws Exception {
                                showCustomerToastSafly("err");
                                loadFailed();
                        }
                    });
    }

    /**
     * 设置hasMore数据
     */
    private void updateResults(List<BaseTBItemBean> list, String more)
    {
        hasMore = "yes".equals(more);
        // An empty result becomes one placeholder item marked searchEmpty, so the list is never
        // empty after a successful load, and paging stops.
        if (dataList.size() == 0)
        {
            BaseTBItemBean<List<SuperSearchResultBean.DataBean.ResuleResponseBean.ResultListBean>> empty
                    = new BaseTBItemBean<>();
            empty.setSearchEmpty(true);
            dataList.add(empty);
            hasMore = false;
        }
        // catMode hides the coupon header, its line and the list-type toggle, even if loadCategory
        // showed them.
        if (catMode){
            copHeadLayout.setVisibility(View.GONE);
            copLine.setVisibility(View.GONE);
            listTypeLayout.setVisibility(View.GONE);
        }
        // Both adapters are notified because both read dataList, whichever one is attached.
        listAdapter.notifyDataSetChanged();
        gridAdapter.notifyDataSetChanged();
        refreshList.finishRefresh();
        refreshList.setHasLoadMore(hasMore);
        // hasMore is passed to the list before load-more is finished, so its next load-more state
        // follows this response.
        refreshList.finishLoadMore(true);
        refreshing = false;

        // On every successful page, the separate RecyclerView gets a new vertical layout manager
        // and a new HotRcvAdapter over the same dataList.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rcv_sub_cate);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        HotRcvAdapter rcvAdapter = new HotRcvAdapter(SubCategoryActivityTwo.this,dataList);
        rcvAdapter.setDataSource(2);
        recyclerView.setAdapter(rcvAdapter);
    }

    /**
     * 加载失败: the failed page is requested again by the next refresh or load-more
     */
    private void loadFailed() {
        pageNumber--;
        refreshList.finishRefresh();
        // finishLoadMore(false) reports the failed load to the list. refreshing is cleared so the
        // list-type toggle works again.
        refreshList.finishLoadMore(false);
        refreshing = false;
    }

    private View createHeadView() {
        View headView = View.inflate(this, R.layout.sub_cate_head_view, null);

        RelativeLayout allLayout = (RelativeLayout) headView.findViewById(R.id.rl_all);
        RelativeLayout priceLayout = (RelativeLayout) headView.findViewById(R.id.rl_cprice);
        priceUpArrow = (ImageView) headView.findViewById(R.id.iv_cp_top);
        priceDownArrow = (ImageView) headView.findViewById(R.id.iv_cp_down);
        RelativeLayout saleLayout = (RelativeLayout) headView.findViewById(R.id.rl_sale);
        saleUpArrow = (ImageView) headView.findViewById(R.id.iv_sa_top);
        saleDownArrow = (ImageView) headView.findViewById(R.id.iv_sa_down);
        allTab = (TextView) headView.findViewById(R.id.tv_all);
        priceTab = (TextView) headView.findViewById(R.id.tv_cprice);
        saleTab = (TextView) headView.findViewById(R.id.tv_sale);
        listTypeLayout = (RelativeLayout) headView.findViewById(R.id.rl_list_type);
        listTypeLayout.setOnClickListener(this);
        listTypeIcon = (ImageView) headView.findViewById(R.id.iv_list_type);
        couponIcon = (ImageView) headView.findViewById(R.id.iv_left);
        copLine = (TextView) headView.findViewById(R.id.tv_cop_line);

        couponSwitch = (MySwitchView) headView.findViewById(R.id.swv_sub_head);
        copHeadLayout = (RelativeLayout) headView.findViewById(R.id.rl_head_cop);
        banner = (ConvenientBanner) headView.findViewById(R.id.sub_banner);
        // On the first build isTop is still false, because loadCategory sets it only after this
        // header exists; loadCategory then shows the coupon header itself.
        if (searchMode || isTop){
            copHeadLayout.setVisibility(View.VISIBLE);
            copLine.setVisibility(View.VISIBLE);
            listTypeLayout.setVisibility(View.VISIBLE);
        }


        // Each switch change stores couponFlag as "1" or "", resets paging to page 1, swaps the
        // coupon icon and starts a refresh. The next request then sends the new flag.
        couponSwitch.setOnStateChangedListener(new MySwitchView.OnStateChangedListener() {
            @Override
            public void onTurnedOn(MySwitchView view) {
                view.animateOpened(true);
                couponFlag = "1";
                pageNumber = 1;
                couponIcon.setImageResource(R.mipmap.result_coupon_red);
                refreshList.startRefresh();
            }
            @Override
            public void onTurnedOff(MySwitchView view) {
                view.animateOpened(false);
                couponFlag = "";
                pageNumber = 1;
                couponIcon.setImageResource(R.mipmap.result_coupon);
                refreshList.startRefresh();
            }
        });

        allLayout.setOnClickListener(this);
        priceLayout.setOnClickListener(this);
        saleLayout.setOnClickListener(this);
        return headView;
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first; the cases below handle only this screen's views.
        super.onClick(view);
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_all:
                setSort("all");
                break;
            case R.id.search_result:
                startActivity(new Intent(this,SearchActivity.class));
                break;
            case R.id.rl_cprice:
                // The price tab alternates between ascending and descending; coming from any other
                // sort, the first tap gives price_asc.
                String sort = sortKey.equals("price_asc") ? "price_des" : "price_asc";
                setSort(sort);
                break;
            case R.id.rl_sale:
                // The sales tab starts descending and then alternates; coming from any other sort,
                // the first tap gives total_sales_des.
                String saleKey = sortKey.equals("total_sales_des") ? "total_sales_asc" : "total_sales_des";
                setSort(saleKey);
                break;
            case R.id.rl_list_type:
                // The toggle is ignored during a refresh, because loadPage also picks the adapter
                // when it loads page 1.
                if (refreshing) break;
                listType = listType == 0 ? 1 : 0;
                if (1 == listType){
                    listTypeIcon.setImageResource(R.mipmap.result_ver);
                }else {
                    listTypeIcon.setImageResource(R.mipmap.result_hor);
                }
                setListType(listType);
                break;
        }
    }

    /**
     * 设置list点类型
     */
    private void setListType(int type) {
        // Only the attached adapter changes; the data stays, since both adapters share dataList.
        if (1 == type){
            refreshList.setAdapter(listAdapter);
        }else {
            refreshList.setAdapter(gridAdapter);
        }
    }

    /**
     * 切换排序并刷新数据
     */
    private void setSort(String sortKey) {
        if (sortKey != null) {
            switch (sortKey) {
                case "all":
                    highlightSort(priceUpArrow, priceDownArrow, allTab, false, false);
                    break;
                case "price_asc":
                    highlightSort(priceUpArrow, priceDownArrow, priceTab, true, false);
                    break;
                case "price_des":
                    highlightSort(priceUpArrow, priceDownArrow, priceTab, false, true);
                    break;
                case "total_sales_asc":
                    highlightSort(saleUpArrow, saleDownArrow, saleTab, true, false);
                    break;
                case "total_sales_des":
                    highlightSort(saleUpArrow, saleDownArrow, saleTab, false, true);
                    break;
            }
        }
        this.sortKey = sortKey;
        //刷新排序图标
        updateSortIcons(sortKey);
        refreshList.startRefresh();
    }

    /**
     * 更换图标颜色
     */
    private void highlightSort(ImageView upArrow, ImageView downArrow, TextView tab, boolean upHighlighted, boolean downHighlighted) {
        // upHighlighted colours the up arrow and downHighlighted the down arrow. At most one is true
        // in every call here.
        upArrow.setImageResource(upHighlighted ? R.mipmap.triangle_blue : R.mipmap.triangle_grey);
        downArrow.setImageResource(downHighlighted ? R.mipmap.triangle_blue : R.mipmap.triangle_grey);
        // The chosen tab always gets the accent colour; updateSortIcons greys the tabs that were
        // not chosen.
        tab.setTextColor(getResources().getColor(R.color.color_00acba));
    }

    /**
     * Resets the arrows and tab colours that do not belong to currentSort. "all" and any unknown
     * key grey both arrow pairs and the price and sales tabs, leaving allTab as highlightSort set
     * it.
     */
    private void updateSortIcons(String currentSort) {
        if ("price_asc".equals(currentSort) ||
                "price_des".equals(currentSort)) {
            saleUpArrow.setImageResource(R.mipmap.triangle_grey);
            saleDownArrow.setImageResource(R.mipmap.triangle_grey);
            allTab.setTextColor(getResources().getColor(R.color.gray_666));
            saleTab.setTextColor(getResources().getColor(R.color.gray_666));

        } else if ("total_sales_asc".equals(currentSort) ||
                "total_sales_des".equals(currentSort)) {
            priceUpArrow.setImageResource(R.mipmap.triangle_grey);
            priceDownArrow.setImageResource(R.mipmap.triangle_grey);
            allTab.setTextColor(getResources().getColor(R.color.gray_666));
            priceTab.setTextColor(getResources().getColor(R.color.gray_666));

        } else {//default and "all"
            saleUpArrow.setImageResource(R.mipmap.triangle_grey);
            saleDownArrow.setImageResource(R.mipmap.triangle_grey);

            priceUpArrow.setImageResource(R.mipmap.triangle_grey);
            priceDownArrow.setImageResource(R.mipmap.triangle_grey);

            saleTab.setTextColor(getResources().getColor(R.color.gray_666));
            priceTab.setTextColor(getResources().getColor(R.color.gray_666));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions 0 and 1 are ignored, and position 2 maps to dataList index 0.
        int index = position-2;
        if (index < 0){
            return;
        }
        BaseTBItemBean data = dataList.get(index);
        Intent intent = new Intent(SubCategoryActivityTwo.this,ItemDetailsActivity.class);
        intent.putExtra("id_KEY",data.getNum_iid());
        // The location extra is added only when the item has a non-empty provcity.
        String local = data.getProvcity();
        if (!TextUtils.isEmpty(local)){
            intent.putExtra("local_KEY",local);
        }
        startActivity(intent);
    }

    @Override
    public void onRefresh(RefreshListView refreshListView) {
        // Marks the refresh so the list-type toggle is ignored, and disables load-more until the
        // response sets hasMore again.
        refreshing = true;
        pageNumber = 1;
        refreshList.setHasLoadMore(false);
        // Requests page 1 and leaves pageNumber at 2.
        loadPage(pageNumber++,sortKey);

    }

    @Override
    public void onLoadMore(RefreshListView refreshListView) {
        // With no more pages, no request is made.
        if (hasMore){
            loadPage(pageNumber++,sortKey);
        }
    }






    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Acts on the keyboard's search action or on the hardware search key. The keyboard is
        // hidden before the text is checked.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH))
        {
            //隐藏键盘
            InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager.isActive())
            {
                inputManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            String input = searchInput.getText().toString().trim();
            // A non-empty trimmed query is consumed here. Empty input returns false, so the key
            // event is not consumed.
            if (!TextUtils.isEmpty(input))
            {
                startSearch(input);
                return true;
            }
        }

        return false;
    }

    /**
     * 保存搜索记录并打开搜索结果页面
     */
    public void startSearch(String input)
    {

        // The query is saved to the search history before the new screen opens.
        SearchHistoryUtil.saveSearchKey(input);
        // The new instance has no Cid or URL_KEY, so its loadPage takes the search branch with
        // para set to the query.
        Intent intent = new Intent(this, SubCategoryActivityTwo.class);
        intent.putExtra("para_key",input);
        intent.putExtra("type_key",true);
        startActivity(intent);
    }
}
