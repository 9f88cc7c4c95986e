/*
 * Shows one product's details. It reads a product id from the launching intent and fetches the
 * product, then builds a two-column list: the product header followed by pages of suggested items
 * from a second endpoint. Paging state (mPageNum, mIsMore, mData) is shared by pull-to-refresh,
 * scroll-to-end and the RefreshListView callbacks. Each of these calls initData with the
 * post-incremented page and lets showData append to or reset the list. Buy clicks show a brief
 * dialog whose dismissal opens the item, either directly or after fetching a short coupon link.
 * Share, home and banner clicks start other screens or post a bus event.
 */
package com.dorlano.app.view.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.dorlano.app.R;
import com.dorlano.app.base.BaseActivity;
import com.dorlano.app.base.BaseObserver;
import com.dorlano.app.base.BusEvent;
import com.dorlano.app.base.MyRvonItemClickListener;
import com.dorlano.app.base.RetrofitFactory;
import com.dorlano.app.bean.BaseTBItemBean;
import com.dorlano.app.bean.GuessLikeResultBean;
import com.dorlano.app.bean.HCApiResultBean;
import com.dorlano.app.bean.SuperDetailResultBean;
import com.dorlano.app.model.AccountManager;
import com.dorlano.app.utils.FileUtils;
import com.dorlano.app.utils.IPUtils;
import com.dorlano.app.utils.UIUtils;
import com.dorlano.app.view.adapter.CategoryTBItemAdapter;
import com.dorlano.app.view.adapter.ItemDetailRVAdapter;
import com.dorlano.app.view.custview.IdetailDecoration;
import com.dorlano.app.view.custview.MyCustomDialog;
import com.dorlano.app.view.custview.RefreshListView;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ItemDetailsActivity extends BaseActivity implements RefreshListView.OnRefreshListener, OnItemClickListener {
    /**
     * Intent extra holding the product id. initView stops with a toast when it is absent or empty.
     */
    public static final String ID_KEY = "id_KEY";

    /**
     * Optional intent extra. When present, it overwrites the product's location before the adapter
     * is built.
     */
    public static final String LOCAL_KEY = "local_KEY";
    private MyCustomDialog myCustomDialog;

    /**
     * 刷新相关部分
     */

    private int mPageNum = 1;
    private ItemDetailRVAdapter mItemDetailRVAdapter;
    /**
     * Suggested items shown after the header. The list is created in initHeadView and handed to
     * the adapter, so showData mutates it in place and then calls notifyDataSetChanged.
     */
    private List<GuessLikeResultBean.DataEntityX.ResuleResponseEntity.DataEntity> mData;
    private boolean mIsAddHeadView;
    /**
     * True while the last page returned items. It gates both load-more paths.
     */
    private boolean mIsMore = false;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView mRfl_idetail;
    /**
     * Product fetched by initDetailRemote. It stays null until that call succeeds, and the click
     * handlers read it.
     */
    private BaseTBItemBean dataBean;

    @Override
    public View setInitView() {
        return View.inflate(this, R.layout.activity_item_details, null);
    }

    /**
     * Toggled by the more button, with the new value pushed to the adapter on each toggle.
     */
    private boolean isMoreShow;
    /**
     * Holds the main picture followed by the small images. It goes to the adapter for the banner
     * and to the preview screen on banner clicks.
     */
    private ArrayList<String> mItemPicList;


    @Override
    public void initView() {

        if (mItemPicList == null) {
            mItemPicList = new ArrayList<>();
        }
        String id = getIntent().getStringExtra(ID_KEY);
        // Without an id nothing is fetched, and the screen stays empty apart from the toast.
        if (!TextUtils.isEmpty(id)) {
            initDetailRemote(id);
        } else {
            showCustomerToastSafly("请提供产品ID");
        }

    }


    /**
     * Runs only from initDetailRemote's success path. The views it wires and the first suggestion
     * request therefore all wait for the product to load.
     */
    private void initHeadView(BaseTBItemBean dataBean) {

        mRfl_idetail = (RecyclerView) findViewById(R.id.rfl_idetail);
        TextView tv_home = findViewById(R.id.tv_home);
        TextView tv_share_bottom = findViewById(R.id.tv_share_bottom);
        tv_share_bottom.setOnClickListener(this);
        TextView tv_btn_price = findViewById(R.id.tv_btn_price);
        LinearLayout fl_get_coupon = findViewById(R.id.ll_buy_btn);
        fl_get_coupon.setOnClickListener(this);

        refreshLayout = findViewById(R.id.refreshLayout);
        //填充数据


        mData = new ArrayList<>();
        // Two columns of suggested items.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        mRfl_idetail.setLayoutManager(manager);


        String local = getIntent().getStringExtra(LOCAL_KEY);
        if (!TextUtils.isEmpty(local)) {
            dataBean.setProvcity(local);
        }
        // The adapter receives mData itself, so items added later in showData appear after
        // notifyDataSetChanged without setting a new adapter.
        mItemDetailRVAdapter = new ItemDetailRVAdapter(this, mData, dataBean, this, myRvonItemClickListener, mItemPicList);
        mRfl_idetail.setAdapter(mItemDetailRVAdapter);
        mRfl_idetail.addItemDecoration(new IdetailDecoration());
        mItemDetailRVAdapter.setmOnBannerClickListener(this);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets to page 1. The post-increment sends 1 and leaves mPageNum at 2, the value
                // showData treats as a fresh first page whose reply replaces the old list.
                mPageNum = 1;
                initData(mPageNum++);

            }
        });
        initLoadMoreListener();
        // First suggestion request: asks for page 1 and leaves mPageNum at 2.
        initData(mPageNum++);
        //设置数据

        //分享赚好处
        String commission = dataBean.getCommission();
        tv_share_bottom.setText(getString(R.string.str_ideatil_share, commission));
        tv_home.setOnClickListener(this);

        TextView tvMoneySign = (TextView) findViewById(R.id.tv_btn_str);

        // Example: final price 19.9 with coupon value 5 gives 14.9, shown as 14.90 by the 0.00
        // pattern after the account's currency sign. Without a coupon, the final price is shown
        // unchanged with the buy-now label.
        Float price = Float.valueOf(dataBean.getZk_final_price());
        if (!TextUtils.isEmpty(dataBean.getCoupon_value())) {
            Float couponValue = Float.valueOf(dataBean.getCoupon_value());
            price = price - couponValue;
            tvMoneySign.setText(getString(R.string.str_item_detail_buy_btn));
        } else {
            tvMoneySign.setText(getString(R.string.str_item_detail_buy_now));
        }
        DecimalFormat df = new DecimalFormat("0.00");//格式化0.00

        String priceText = df.format(price);
        String currencySign = AccountManager.getInstance().getmCurrencySign();
        tv_btn_price.setText(getString(R.string.str_rmb_price, currencySign, priceText));

    }


    private void initDetailRemote(String id) {
        RetrofitFactory.getInstence(0).API()
                .superSearch(id, "1", String.valueOf(AccountManager.getInstance().mUin))
                .compose(this.<SuperDetailResultBean>setThread())

                .subscribe(new BaseObserver<SuperDetailResultBean>() {
                    @Override
                    protected void onSuccess(SuperDetailResultBean superDetailResultBean) throws Exception {
                        SuperDetailResultBean.DataBeanX.ResuleResponseBean resuleResponse = superDetailResultBean.getData().getResuleResponse();
                        if (resuleResponse != null) {
                            dataBean = resuleResponse.getData();
                            // The main picture goes first, so position 0 in the banner and in the
                            // preview screen is the main picture.
                            mItemPicList.add(superDetailResultBean.getData().getResuleResponse().getData().getPict_url());
                            mItemPicList.addAll(superDetailResultBean.getData().getResuleResponse().getData().getSmall_images());
                            initHeadView(dataBean);
                        } else {
                            showCustomerToastSafly("response is null!");
                        }

                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        showCustomerToastSafly("err:" + e.getMessage());
                    }
                });
    }


    /**
     * 页面刷新相关部分
     *
     * @param pageNum
     */
    private void initData(int pageNum) {
        // Requests six suggestions for the given page number, sending the device IP and the
        // account uin with the request.
        RetrofitFactory.getInstence(0).API()
                .guesslike(IPUtils.getIPAddress(this), "android", "Mozilla/5.0", "wifi", pageNum, "6", String.valueOf(AccountManager.getInstance().mUin))
                .compose(this.<GuessLikeResultBean>setThread())

                .subscribe(new BaseObserver<GuessLikeResultBean>() {
                    @Override
                    protected void onSuccess(GuessLikeResultBean guessLikeResultBean) throws Exception {
                        showData(guessLikeResultBean);

                    }

                    private CategoryTBItemAdapter mCategoryTBItemAdapter;

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        showCustomerToastSafly("失败:" + e.getMessage());
                        // Stops the pull-to-refresh spinner when the request fails.
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }

                    }
                });
    }

    private void showData(GuessLikeResultBean guessLikeResultBean) {

        if (mData == null) {
            mData = new ArrayList<>();
        }
        // mPageNum is 2 only when the latest request was for page 1 (first load or refresh). That
        // reply therefore replaces the list instead of appending to it.
        if (mPageNum == 2) {
            mData.clear();
        }
        GuessLikeResultBean.DataEntityX.ResuleResponseEntity resuleResponse = guessLikeResultBean.getData().getResuleResponse();

        if (resuleResponse != null) {
            List<GuessLikeResultBean.DataEntityX.ResuleResponseEntity.DataEntity> datas = resuleResponse.getData();
            mData.addAll(datas);
            if (mItemDetailRVAdapter != null) {
                mItemDetailRVAdapter.notifyDataSetChanged();
            }
            // An empty page turns mIsMore off. This stops both scroll-to-end and onLoadMore from
            // requesting more pages until a reply brings items again.
            mIsMore = !datas.isEmpty();
        } else {
            // With no result block, the counter steps back one so the next load asks for the same
            // page. For example, a request for page 3 leaves mPageNum at 4, and this step returns
            // it to 3.
            mPageNum--;

        }
        // Reached on both branches, so the spinner stops after every reply that gets here.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh(RefreshListView refreshListView) {
        mPageNum = 1;
        initData(mPageNum++);
    }

    @Override
    public void onLoadMore(RefreshListView refreshListView) {
        // Load-more only fires while mIsMore is set. showData clears it when a page comes back
        // empty.
        if (mIsMore) {
            initData(mPageNum++);
        }
    }


    @Override
    public void onClick(View v) {
        // One handler serves views bound here and views inside the adapter, which receives this
        // activity as its click listener. Ids not listed fall through and do nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more:
                isMoreShow = !isMoreShow;
                mItemDetailRVAdapter.setMoreShowHide(isMoreShow);
                break;
            case R.id.fl_get_coupon:
            case R.id.ll_buy_btn:
                // The jump to the item happens in the dismiss listener, so navigation waits until
                // the dialog closes, whether the user closes it or the delayed task below does.
                myCustomDialog = new MyCustomDialog(this).builder()
                        .showBg(true)
                        .setContainerView(View.inflate(this,
                                R.layout.jump_tabtmall_layout, null));
                myCustomDialog.setDissMissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Without a coupon, the item's own URL is opened. With one, the coupon
                        // short link is fetched first and opened in getShortUrl.
                        if (TextUtils.isEmpty(dataBean.getCoupon_value())) {
                            // When the named package is installed, the URL opens in that app's
                            // browser activity; otherwise it goes to whatever handles ACTION_VIEW.
                            boolean pkgInstalled = FileUtils.isPkgInstalled(ItemDetailsActivity.this, "com.taobao.taobao");
                            if (pkgInstalled) {
                                gotoShop(ItemDetailsActivity.this, dataBean.getItem_url());
                            } else {
                                gotoShopByH5(ItemDetailsActivity.this, dataBean.getItem_url());
                            }
                        } else {
                            getShortUrl(dataBean.getNum_iid());
                        }
                    }
                });
                myCustomDialog.show();
                // Dismisses the dialog after 1800 ms, which fires the dismiss listener above.
                UIUtils.postTaskSafelyDelayed(new Runnable() {
                    @Override
                    public void run() {
                        myCustomDialog.dismiss();
                    }
                }, 1800);
                break;
            case R.id.tv_share_bottom:
            case R.id.tv_more_share:
            case R.id.tv_share:
                Intent shareIntent = new Intent(this, ShareItemActivity.class);
                Bundle bundle = new Bundle();
                // The whole product bean goes to the share screen as a Serializable extra under
                // the key bean.
                bundle.putSerializable("bean", dataBean);
                shareIntent.putExtras(bundle);
                startActivity(shareIntent);
                break;
            case R.id.rl_more_detail:
                showCustomerToastSafly("more detail");
                break;
            case R.id.tv_more_home:
            case R.id.tv_home:
                // Posts GO_WELFRAGMENT on the default bus for its subscribers to handle. This
                // screen itself stays open.
                EventBus.getDefault().post(new BusEvent(BusEvent.GO_WELFRAGMENT, false));
                break;
        }
    }


    /**
     * Static, so it can be called without an instance. Any failure, such as no app able to handle
     * the URL, is printed and swallowed.
     */
    public static void gotoShopByH5(Activity activity, String url) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri contentUrl = Uri.parse(url);
            intent.setData(contentUrl);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the coupon short link for the item id, then opens it the same two ways as an item
     * without a coupon.
     */
    private void getShortUrl(String id) {
        RetrofitFactory.getInstence(0).API()
                .hcapi(id, String.valueOf(AccountManager.getInstance().mUin))
                .compose(this.<HCApiResultBean>setThread())

                .subscribe(new BaseObserver<HCApiResultBean>() {
                    @Override
                    protected void onSuccess(HCApiResultBean hcApiResultBean) throws Exception {
                        String coupon_click_url = hcApiResultBean.getData().getResuleResponse().getCoupon_short_url();
                        String[] url = coupon_click_url.split("https://");
                        boolean pkgInstalled = FileUtils.isPkgInstalled(ItemDetailsActivity.this, "com.taobao.taobao");
                        if (pkgInstalled) {
                            gotoShop(ItemDetailsActivity.this, coupon_click_url);
                        } else {
                            gotoShopByH5(ItemDetailsActivity.this, coupon_click_url);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        showCustomerToastSafly("err:" + e.getMessage());
                    }
                });
    }

    /**
     * Targets a fixed activity of the named package, so both callers check first that the package
     * is installed. Unlike gotoShopByH5, a failure here is not caught.
     */
    public void gotoShop(Activity act, String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri contentUrl = Uri.parse(url);
        intent.setData(contentUrl);
        intent.setClassName("com.taobao.taobao", "com.taobao.browser.BrowserActivity");
        startActivity(intent);
    }

    private void initLoadMoreListener() {
        // Scroll-to-end paging for the RecyclerView, sharing the same counters and flags as the
        // refresh paths.
        mRfl_idetail.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every scroll, so the idle check sees the latest last visible index.
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // load the next page once scrolling stops on the last item
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == mItemDetailRVAdapter.getItemCount() && mIsMore) {
                    // Example: with 13 items, stopping with position 12 visible requests the next
                    // page, but only while mIsMore is set.
                    initData(mPageNum++);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast holds because initHeadView installs a GridLayoutManager before adding
                // this listener.
                lastVisibleItem = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        // Banner click: opens the picture preview at the clicked position with the full picture
        // list. resourceType is set on the intent directly, and the bundle extras are merged in
        // alongside it.
        Intent intent = new Intent();
        intent.setClass(this, PreviewMerchandiseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("imgList", mItemPicList);
        intent.putExtra("resourceType", 1);
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Click listener for suggested items, handed to the adapter in initHeadView.
     */
    MyRvonItemClickListener myRvonItemClickListener = new MyRvonItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Subtracts one from the adapter position to index mData, so position 1 maps to the
            // first suggestion. A new detail screen for that item is then stacked on top of this
            // one.
            GuessLikeResultBean.DataEntityX.ResuleResponseEntity.DataEntity likeItem = mData.get(position - 1);
            Intent intent = new Intent(ItemDetailsActivity.this, ItemDetailsActivity.class);
            intent.putExtra(ID_KEY, likeItem.getNum_iid());
            startActivity(intent);
        }
    };
}
