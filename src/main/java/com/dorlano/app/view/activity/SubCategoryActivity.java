/*
 * Shows a paged list of items from the search API, either by category id or keyword sent as
 * parameters, or by a server path passed in the intent whose sort and page are rewritten. The
 * header's sort columns store the chosen sort in type, recolour their arrows and ask the list to
 * refresh. Refresh restarts at page 1 and load-more requests the next page. mPageNumber always
 * holds the next page to ask for, and a failed load steps it back. In keyword mode a search bar
 * replaces the title, and a new search opens another instance of this screen.
 */
package com.dorlano.app.view.activity;

import android.content.Context;
import android.content.Intent;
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

import com.dorlano.app.R;
import com.dorlano.app.base.BaseActivity;
import com.dorlano.app.base.BaseObserver;
import com.dorlano.app.base.RetrofitFactory;
import com.dorlano.app.bean.BaseTBItemBean;
import com.dorlano.app.bean.SuperSearchResultBean;
import com.dorlano.app.conf.Constants;
import com.dorlano.app.model.AccountManager;
import com.dorlano.app.utils.SearchUtils;
import com.dorlano.app.view.adapter.CategoryTBItemAdapter;
import com.dorlano.app.view.custview.ClearEditText;
import com.dorlano.app.view.custview.RefreshListView;
import com.dorlano.app.view.custview.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级分类品牌店等各种列表界面
 */
public class SubCategoryActivity extends BaseActivity implements RefreshListView.OnRefreshListener,
        TextView.OnEditorActionListener {

    /**
     * Path plus query of a ready-made search request; when it is present, the parameter-based
     * request is not used.
     */
    public static final String KEY_URL = "URL_KEY";
    /**
     * Search keyword; it is also shown as the title and, when no category id is given, put into
     * the search box.
     */
    public static final String KEY_PARA = "para_key";

    /**
     * When true, the parameter request sends isTopSearch as "1"; otherwise it sends an empty
     * value.
     */
    public static final String KEY_IS_TOP = "IS_TOP";

    private RefreshListView rfl_sub_cate;

    private CategoryTBItemAdapter categoryItemAdapter;
    private List<BaseTBItemBean> mDataList;

    /**
     * Next page to request: each request passes the current value and then increments it, so after
     * the first load it is 2.
     */
    private int mPageNumber = 1;

    /**
     * Set from the last response's "more" flag; onLoadMore requests nothing while it is false.
     */
    private boolean isMore = false;
    private TitleBarView title_bar_subcate;
    private ImageView iv_sa_top;
    private ImageView iv_sa_down;
    private ImageView iv_cp_top;
    private ImageView iv_cp_down;
    private TextView tv_sale;
    private TextView tv_cprice;
    private TextView tv_all;

    /**
     * Sort values sent to the server, except ALL, which is sent as an empty string.
     */
    private static final String ALL = "all";
    private static final String TSA = "total_sales_asc";
    private static final String TSD = "total_sales_des";
    private static final String PD = "price_des";
    private static final String PA = "price_asc";
    /**
     * Current sort; the header toggles read it to decide the next direction.
     */
    private String type = ALL;
    public static final String TYPE_KEY = "type_key";
    private ClearEditText search_result;
    private LinearLayout ll_search_head;
    /**
     * Read from TYPE_KEY; true when this screen was opened from a search.
     */
    private boolean isSearchType = false;

    @Override
    public View setInitView() {
        return View.inflate(this, R.layout.activity_sub_category, null);
    }

    @Override
    public void initView() {
        //初始化控件
        rfl_sub_cate = (RefreshListView) findViewById(R.id.rfl_sub_cate);
        // onItemClick turns the tapped position into a list index.
        rfl_sub_cate.setOnItemClickListener(this);

        rfl_sub_cate.setOnRefreshListener(this);

        //获取title
        title_bar_subcate = (TitleBarView) findViewById(R.id.title_bar_subcate);
        //返回按钮点击事件
        title_bar_subcate.getIv_in_title_back().setOnClickListener(this);
        // The iv_back case in onClick finishes the screen.
        findViewById(R.id.iv_back).setOnClickListener(this);

        //从搜索结果进来的初始化搜索重新搜索的view
        search_result = (ClearEditText) findViewById(R.id.search_result);
        search_result.setOnEditorActionListener(this);
        ll_search_head = (LinearLayout) findViewById(R.id.ll_search_head);
        // In search mode the search bar is shown and the title bar hidden.
        isSearchType = getIntent().getBooleanExtra(TYPE_KEY, false);
        if (isSearchType) {//是搜索想要进来的
            ll_search_head.setVisibility(View.VISIBLE);
            title_bar_subcate.setVisibility(View.GONE);
        }


        //适配器
        if (null == mDataList) {
            // The adapter is given this same list, so later clear and addAll calls change what it
            // shows.
            mDataList = new ArrayList<>();
        }
        categoryItemAdapter = new CategoryTBItemAdapter(this, mDataList);

        //添加头

        View headView = initHeadView();
        // The header counts as a row before the data, which onItemClick's position offset depends
        // on; the first load (page 1) is started right after the adapter is set.
        rfl_sub_cate.addHeaderView(headView);


        //适配器
        rfl_sub_cate.setAdapter(categoryItemAdapter);
        //初始化listview的数据
        initData(mPageNumber++, type);

    }

    /**
     * 初始化listview的数据
     */
    private void initData(int pageNumber, String sort) {
        // Extras are read again on every call, so each page uses the same request source.
        String subCid = getIntent().getStringExtra("Cid");
        String paraKey = getIntent().getStringExtra(KEY_PARA);
        boolean isTop = getIntent().getBooleanExtra(KEY_IS_TOP, false);
        if (!TextUtils.isEmpty(paraKey)) {
            title_bar_subcate.setTitleText(paraKey);
        }
        if (null == mDataList) {
            mDataList = new ArrayList<>();
        } else {
            // Page 1 replaces the list; higher pages are appended by showListData.
            if (pageNumber == 1) {
                mDataList.clear();
                categoryItemAdapter.notifyDataSetInvalidated();
            }
        }

        //是否从一级页面点击进来的
        boolean cidEmpty = TextUtils.isEmpty(subCid);
        // An empty category id means a keyword search, so the keyword is placed in the search box.
        if (cidEmpty){
            search_result.setText(paraKey);
        }

        String url_key = getIntent().getStringExtra(KEY_URL);
        // With no KEY_URL, the request is built from parameters.
        if (TextUtils.isEmpty(url_key)) {
            ArrayMap<String, String> params = new ArrayMap<>();
            // Only one of para and cat is filled: for Cid "123" para is "" and cat is "123"; for
            // no Cid and keyword "shoes" para is "shoes" and cat is "".
            params.put("para", cidEmpty?paraKey:"");
            params.put("cat", cidEmpty?"":subCid);
            params.put("page", pageNumber + "");
            params.put("coupon", "1");
            // ALL is sent as an empty sort.
            params.put("sort", ALL.equals(sort) ? "" : sort);
            params.put("isTopSearch", isTop ? "1" : "");
            params.put("uin", String.valueOf(AccountManager.getInstance().mUin));
            RetrofitFactory.getInstence(0).API().superSearch(params)
                    .compose(SubCategoryActivity.this.<SuperSearchResultBean>setThread())
                    .subscribe(new BaseObserver<SuperSearchResultBean>() {
                        @Override
                        protected void onSuccess(SuperSearchResultBean superSearchResultBean) throws Exception {
                            // Results are appended, and the refresh and load-more states are
                            // updated.
                            showListData(superSearchResultBean);
                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                            // The error message is shown, then the page counter is stepped back.
                            showCustomerToastSafly(e.getMessage());
                            showLoadFailed();
                        }
                    });

        } else {

            // Matches the parameter request, where ALL becomes an empty sort.
            if (ALL.equals(sort)) {
                sort = "";
            }

            // KEY_URL carries only a path and query, which are appended to the server host. The
            // sort and page values inside it are then overwritten with the current state.
            String newUrl = Constants.getURL(0) + "ezone" + url_key;


            // Each replacement runs from the key up to, but not including, the next '&' (or the end).
            String jumpUrl = newUrl.replaceAll("([?&]sort=)[^&]*", "$1" + sort).replaceAll("([?&]page=)[^&]*", "$1" + pageNumber);
            // Example: a path "/x?sort=&page=1" with sort "price_asc" and page 2 becomes host +
            // "ezone/x?sort=price_asc&page=2"; a key absent from the path is left out, since
            // replaceAll changes nothing without a match.
            RetrofitFactory.getInstence(0).API()
                    .superSearchJump(jumpUrl)
                    .compose(SubCategoryActivity.this.<SuperSearchResultBean>setThread())
                    .subscribe(new BaseObserver<SuperSearchResultBean>() {
                        @Override
                        protected void onSuccess(SuperSearchResultBean superSearchResultBean) throws Exception {
                            showListData(superSearchResultBean);
                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                            // A fixed message is shown, then the page counter is stepped back.
                            showCustomerToastSafly("失败");
                            showLoadFailed();
                        }
                    });


        }


    }

    /**
     * 加载列表的数据
     *
     * @param superSearchResultBean
     */
    private void showListData(SuperSearchResultBean superSearchResultBean) {

        // A null result response stops load-more and adds nothing.
        SuperSearchResultBean.DataBean.ResuleResponseBean resuleResponse = superSearchResultBean.getData().getResuleResponse();
        if (resuleResponse != null) {
            List<SuperSearchResultBean.DataBean.ResuleResponseBean.ResultListBean> results = resuleResponse.getResult_list();
            if (null != results) {
                // Appended to whatever initData left, which is empty for page 1.
                mDataList.addAll(results);
            } else {
                // A response without a result list contributes its single data item.
                mDataList.add(superSearchResultBean.getData().getResuleResponse().getData());
            }
            // Only the exact text "yes" enables loading another page.
            isMore = "yes".equals(superSearchResultBean.getData().getResuleResponse().getMore());

        } else {
            isMore = false;
        }


        //通知适配器刷新数据
        if (categoryItemAdapter != null) {
            categoryItemAdapter.notifyDataSetChanged();
        }
        // Both refresh and load-more indicators are closed whichever one started this load.
        rfl_sub_cate.stopRefresh();

        // Load-more stays available only while the server reports more pages.
        rfl_sub_cate.setHasLoadMore(isMore);
        rfl_sub_cate.stopLoadMore(true);
    }

    /**
     * 加载失败: the failed page is requested again by the next refresh or load-more
     */
    private void showLoadFailed() {
        // Undoes the increment made when the request was sent: a failed request for page 3 had
        // left the counter at 4, and it returns to 3.
        mPageNumber--;
        rfl_sub_cate.stopRefresh();
        rfl_sub_cate.stopLoadMore(false);
    }


    /**
     * 设置头
     */
    private View initHeadView() {
        // The arrow and label views are kept in fields, because changeArrowIcon and
        // reSetViewStatue change them on later sort clicks.
        View view = View.inflate(this, R.layout.sub_cate_head_view, null);
        RelativeLayout rl_all = (RelativeLayout) view.findViewById(R.id.rl_all);
        RelativeLayout rl_cprice = (RelativeLayout) view.findViewById(R.id.rl_cprice);
        iv_cp_top = (ImageView) view.findViewById(R.id.iv_cp_top);
        iv_cp_down = (ImageView) view.findViewById(R.id.iv_cp_down);

        RelativeLayout rl_sale = (RelativeLayout) view.findViewById(R.id.rl_sale);
        iv_sa_top = (ImageView) view.findViewById(R.id.iv_sa_top);
        iv_sa_down = (ImageView) view.findViewById(R.id.iv_sa_down);

        this.tv_all = (TextView) view.findViewById(R.id.tv_all);
        this.tv_cprice = (TextView) view.findViewById(R.id.tv_cprice);
        this.tv_sale = (TextView) view.findViewById(R.id.tv_sale);

        //点击事件
        rl_all.setOnClickListener(this);
        rl_cprice.setOnClickListener(this);
        rl_sale.setOnClickListener(this);

        return view;
    }


    /**
     * 点击事件的监测
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The base class receives every click before the cases below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_all:
                changeSuperRequest(ALL);
                break;
            case R.id.rl_cprice:
                // Only a second tap while ascending switches price to descending; from any other
                // sort, price starts ascending.
                changeSuperRequest(type.equals(PA) ? PD : PA);
                break;
            case R.id.rl_sale:
                // Sales does the opposite: it starts descending and switches to ascending only
                // when already descending.
                changeSuperRequest(type.equals(TSD) ? TSA : TSD);
                break;
            case R.id.iv_back:
                SubCategoryActivity.this.finish();
                break;
        }

    }

    /**
     * Highlights the chosen column, greys the others, stores the sort and leaves reloading to the
     * list's autoRefresh; onRefresh, when called, restarts at page 1 with type.
     */
    private void changeSuperRequest(String sort) {

        if (null != sort) {
            switch (sort) {
                case PA:
                    changeArrowIcon(iv_cp_top, iv_cp_down, tv_cprice, true, false);
                    break;
                case PD:
                    changeArrowIcon(iv_cp_top, iv_cp_down, tv_cprice, false, true);
                    break;
                case TSA:
                    changeArrowIcon(iv_sa_top, iv_sa_down, tv_sale, true, false);

                    break;
                case TSD:
                    changeArrowIcon(iv_sa_top, iv_sa_down, tv_sale, false, true);

                    break;
                case ALL:
                    // For ALL, both price arrows are greyed and the "all" label is highlighted;
                    // the sales arrows are greyed by reSetViewStatue.
                    changeArrowIcon(iv_cp_top, iv_cp_down, tv_all, false, false);
                    break;
            }

        }
        // type is updated before the refresh so the next request and the next toggle use the new
        // sort.
        type = sort;

        reSetViewStatue(sort);

        rfl_sub_cate.autoRefresh();
    }

    /**
     * 如果需要改变箭头的颜色
     * @param top_icon
     * @param down_icon
     * @param top_txt
     * @param flag_top
     * @param flag_down
     */
    private void changeArrowIcon(ImageView top_icon,ImageView down_icon,TextView top_txt,boolean flag_top,boolean flag_down) {
        // The label is always given the highlight colour; greying the other labels is left to
        // reSetViewStatue.
        top_icon.setImageResource(flag_top ? R.mipmap.triangle_blue : R.mipmap.triangle_grey);
        down_icon.setImageResource(flag_down ? R.mipmap.triangle_blue : R.mipmap.triangle_grey);
        top_txt.setTextColor(getResources().getColor(R.color.color_00acba));
    }

    /**
     * 重新设置view的状态
     *
     * @param sort
     */
    private void reSetViewStatue(String sort) {
        // Each branch greys the two columns not chosen; for example, a price sort greys the sales
        // arrows and the "all" and sales labels.
        if (PA.equals(sort) || PD.equals(sort)) {
            this.iv_sa_top.setImageResource(R.mipmap.triangle_grey);
            this.iv_sa_down.setImageResource(R.mipmap.triangle_grey);
            this.tv_all.setTextColor(getResources().getColor(R.color.gray_666));
            this.tv_sale.setTextColor(getResources().getColor(R.color.gray_666));

        } else if (TSA.equals(sort) || TSD.equals(sort)) {
            iv_cp_top.setImageResource(R.mipmap.triangle_grey);
            iv_cp_down.setImageResource(R.mipmap.triangle_grey);
            tv_all.setTextColor(getResources().getColor(R.color.gray_666));
            tv_cprice.setTextColor(getResources().getColor(R.color.gray_666));

        } else {
            iv_sa_top.setImageResource(R.mipmap.triangle_grey);
            iv_sa_down.setImageResource(R.mipmap.triangle_grey);
            iv_cp_top.setImageResource(R.mipmap.triangle_grey);
            iv_cp_down.setImageResource(R.mipmap.triangle_grey);
            tv_sale.setTextColor(getResources().getColor(R.color.gray_666));
            tv_cprice.setTextColor(getResources().getColor(R.color.gray_666));
        }


    }

    @Override
    public void onRefresh(RefreshListView refreshListView) {
        // The counter is reset before the call, so page 1 is requested and the counter becomes 2.
        mPageNumber = 1;
        initData(mPageNumber++, type);

    }

    @Override
    public void onLoadMore(RefreshListView refreshListView) {
        // When the last response reported no more pages, nothing is requested.
        if (isMore) {
            initData(mPageNumber++, type);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Subtracting two skips the rows in front of the first data item. The sort head added in
        // initView is one of them, so adding or removing a header changes this offset. Each row
        // holds two items; a tap on the row opens its first one.
        int index = (position - 2) * 2;
        // Example: position 3 gives index 2, and position 2 gives index 0. Taps on the header rows
        // give a negative index and are ignored, as is a row past the end of the list.
        if (index < 0 || index >= mDataList.size()) {
            return;
        }
        BaseTBItemBean shopItem = mDataList.get(index);


        Intent intent = new Intent(SubCategoryActivity.this, ItemDetailsActivity.class);


        // The item's id is passed to the detail screen.
        intent.putExtra("id_KEY", shopItem.getNum_iid());
        //筛选出发货的地址传到商品详情界面 从中获取本地地址
        String provcity = shopItem.getProvcity();
        if (!TextUtils.isEmpty(provcity)) {
            // The place is added only when non-empty.
            intent.putExtra("local_KEY", provcity);
        }

        startActivity(intent);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Reacts to the keyboard's search action or a hardware search key event.
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
            //点击软键盘上的搜索后，隐藏掉键盘
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            String result = search_result.getText().toString().trim();
            // Empty or blank text does nothing and returns false, so the default key handling
            // still runs.
            if (!TextUtils.isEmpty(result)) {
                jumpToResultActivity(result);
                return true;
            }
        }
        return false;
    }


    /**
     * Saves the text to search history and opens a new instance in search mode with the keyword
     * and no category id, which initData treats as a keyword search; this screen stays open
     * beneath it.
     */
    public void jumpToResultActivity(String result) {
        //保存搜索记录
        SearchUtils.saveSearchHistory(result);

        Intent intent = new Intent(this, SubCategoryActivity.class);
        intent.putExtra(KEY_PARA, result);
        intent.putExtra(TYPE_KEY,true);
        startActivity(intent);
    }
}
