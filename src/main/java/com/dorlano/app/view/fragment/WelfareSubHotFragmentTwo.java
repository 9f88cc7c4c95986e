/*
 * Runs a scrolling tab whose header comes from two server responses (an ad list, then an index-bar
 * config) and whose list below holds either timed rush-buy items or ordinary item pages. Loading
 * runs as a chain: initData stores the ad list, loadIndexBar builds the header through bindHeader,
 * and loadRushBuyPage either binds rush-buy rows or hands the same page number to loadItemPage and
 * bindItemList. The fields pageIndex, hasMore, loadingMore, loading and rushing are shared by the
 * chain, the load-more callback and the click handlers, and rushing decides which list a click
 * indexes into. Header, banner and activity-tile clicks all end in handleLink or openBarConf,
 * which pick a screen from the link's prefix. initView must run before initData, because the
 * callbacks use refreshLayout, recyclerView and rootView.
 */
package com.dorlano.app.view.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorlano.app.R;
import com.dorlano.app.base.BusEvent;
import com.dorlano.app.base.RetrofitFactory;
import com.dorlano.app.base.SysApplication;
import com.dorlano.app.bean.BaseTBItemBean;
import com.dorlano.app.bean.IndexBarResultBean;
import com.dorlano.app.bean.IndexItemResultBean;
import com.dorlano.app.bean.LimitRushBuyResultBean;
import com.dorlano.app.bean.NewItemListResultBean;
import com.dorlano.app.model.AppModel;
import com.dorlano.app.utils.AppUtils;
import com.dorlano.app.utils.DensityUtil;
import com.dorlano.app.utils.LogUtils;
import com.dorlano.app.view.activity.EZWebActivity;
import com.dorlano.app.view.activity.ItemDetailsActivity;
import com.dorlano.app.view.activity.SubCategoryActivity;
import com.dorlano.app.view.activity.SubCategoryActivityTwo;
import com.dorlano.app.view.custview.EndLessRecyclerOnScrollListener;
import com.dorlano.app.view.custview.HotRcvAdapter;
import com.dorlano.app.view.custview.MyHorizontalScrollView;
import com.dorlano.app.view.custview.CustomToast;
import com.dorlano.app.view.custview.RoundedCornersTransform;
import com.dorlano.app.view.custview.DialogBuilder;
import com.dorlano.app.view.custview.BannerViewHolder;
import com.dorlano.app.view.custview.OnLoadMoreListener;
import com.dorlano.app.view.custview.BannerElevation;

import de.greenrobot.event.EventBus;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Serves as its own listener for app-bar offsets, AdapterView item clicks, adapter item clicks and
 * load-more, and receives the view clicks registered with setOnClickListener(this) in onClick.
 */
public class WelfareSubHotFragmentTwo extends WelfareSubFragment implements AppBarLayout.OnOffsetChangedListener, AdapterView.OnItemClickListener, HotRcvAdapter.OnItemClickListener, OnLoadMoreListener{

    /**
     * Inflated once in initView and kept, so every findViewById in bindHeader and the rush-buy
     * handler searches the same tree.
     */
    private View rootView;
    /**
     * Looked up in bindHeader and shown or hidden in bindItemList, so bindHeader has to run first;
     * the load chain ensures this.
     */
    private RelativeLayout itemHeadLayout;
    /**
     * Found in bindHeader; the rush-buy handler writes to it only when it is non-null, while
     * bindItemList writes to it without a check.
     */
    private TextView recomTitleView;
    private RecyclerView recyclerView;
    private ImageView adHeadImage;
    /**
     * A single adapter serves both modes: setDataSource(0) with the rush-buy list, or
     * setDataSource(2) with items.
     */
    private HotRcvAdapter adapter;
    /**
     * Rows of the ordinary item mode; created in initView, and in initData only if still null.
     */
    private List<BaseTBItemBean> items;
    /**
     * True only when the last response's "more" field equals "yes"; onLoadMore asks for nothing
     * while it is false.
     */
    public boolean hasMore = false;
    /**
     * The next page to request, starting at 1. Post-increments in loadIndexBar and onLoadMore
     * advance it; refresh and time-tab clicks reset it to 1; a failed request writes the failed
     * page back.
     */
    public int pageIndex = 1;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Kept after initData so banner clicks and the app-jump dialog can read the ad list and
     * reminder text later.
     */
    private NewItemListResultBean newItemResult;
    /**
     * Replaced on each bindHeader; handleLink searches it for an entry whose url equals the link,
     * to find a title.
     */
    private List<IndexBarResultBean.DataBean.BarConfsBean> barConfs;

    @Override
    public void initData(){
        // Created only when missing, so a refresh keeps the list instance the adapter already
        // holds.
        if (items == null){
            items = new ArrayList<>();
        }
        // This starts the chain initData, then loadIndexBar, then loadRushBuyPage, which may
        // fall back to loadItemPage. Each step starts only from the previous step's result, so an
        // error here stops the whole chain.
        RetrofitFactory.getInstence(0).API()
                .newItemList(null, 1, null, null, "CNY", "zh_CN")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                        // An error ends the chain here: the header and list keep what they showed
                        // and only the spinner stops.
                        CustomToast.makeText(getActivity(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onNext(Object result) {

                        handleResult((NewItemListResultBean) result);
                    }

                    private void handleResult(NewItemListResultBean result) {

                        // Stored before loadIndexBar starts because bindHeader reads this field's
                        // ad list and never receives it as an argument.
                        newItemResult = result;

                        //load head bar icon data
                        loadIndexBar();

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    /**
     * Second link of the chain: it binds the header and then requests the first list page.
     */
    private void loadIndexBar() {

        RetrofitFactory.getInstence(0).API()
                .indexBar("zh_CN")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<IndexBarResultBean>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                        CustomToast.makeText(getActivity(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onNext(IndexBarResultBean result) {

                        handleResult(result);
                    }

                    private void handleResult(IndexBarResultBean result) {

                        //bind header bar
                        bindHeader(result);

                        // The post-increment passes the current value and advances it; after a
                        // refresh pageIndex is 1, page 1 is requested and pageIndex becomes 2 for
                        // the next load-more.
                        loadRushBuyPage(pageIndex++, "");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });

    }

    /**
     * Requests 20 rush-buy rows for one page and time slot. An empty startTime marks the first
     * request, which only learns the time slots. The loading flag set here keeps time-tab clicks
     * out until a response is handled or fails.
     */
    private void loadRushBuyPage(final int page, final String startTime) {

        loading = true;
        // Created once and then cleared and refilled, because the adapter keeps a reference to
        // this list.
        if (rushItems == null){
            rushItems = new ArrayList<>();
        }
        RetrofitFactory.getInstence(0).API()
                .getLimitRushBuy(AppModel.getInstance().userId, page, 20, startTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LimitRushBuyResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                    @Override
                    public void onNext(LimitRushBuyResultBean result) {

                        handleResult(result);
                    }
                    @Override
                    public void onError(Throwable throwable) {
                        LogUtils.d("请求限时购失败");
                        // The failed page is asked for again by the next load.
                        pageIndex = page;
                        loadingMore = false;
                        loading = false;
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onComplete() {

                        // RxJava does not call onComplete after onError, so onError clears the
                        // spinner itself.
                        if (refreshLayout.isRefreshing())
                            refreshLayout.setRefreshing(false);
                        LogUtils.d("请求限时购完成");
                    }

                    private void handleResult(LimitRushBuyResultBean result) {
                        LogUtils.d("load more 完成");

                        // Kept so the click handlers can read the wait and no-more tip texts from
                        // the latest response.
                        rushBuyResult = result;
                        //header item
                        String status = rushBuyResult.getData().getStatus();
                        // Status "1" selects rush-buy mode; any other status, null included,
                        // switches to the ordinary item list.
                        rushing = "1".equals(status);
                        // Looked up on every response; onClick later calls onTabClick on the
                        // instance stored here.
                        headScroll = (MyHorizontalScrollView) rootView.findViewById(R.id.hrs_head);
                        TextView downView = (TextView) rootView.findViewById(R.id.tv_hrs_down);
                        if (rushing){

                            // On the first pass only the time strip is filled, and the same page
                            // is requested again with the slot whose isSelect is 1; no rows are
                            // bound on this pass. If no slot is marked, no second request is made
                            // and the list stays as it was.
                            if (TextUtils.isEmpty(startTime)) {

                                //head view
                                timeList = result.getData().getTimeList();
                                headScroll.setVisibility(View.VISIBLE);
                                headScroll.setOnClickListener(WelfareSubHotFragmentTwo.this);
                                downView.setVisibility(View.VISIBLE);
                                headScroll.setShowData(timeList);

                                //init start time
                                for (LimitRushBuyResultBean.DataBean.TimeListBean bean : timeList){

                                    if (1 == bean.getIsSelect()){

                                        // Written to the field so that load-more and later
                                        // requests keep asking for this slot; the parameter
                                        // startTime is still empty on this pass.
                                        WelfareSubHotFragmentTwo.this.startTime = bean.getStartTime();
                                        loadRushBuyPage(page, WelfareSubHotFragmentTwo.this.startTime);
                                        break;
                                    }
                                }

                            } else {

                                //init header show time status
                                boolean waitingStart = false;
                                // Only day of month, hour and minute are compared; month and year
                                // are ignored. With a 14:00 start on the same day, 13:59 gives
                                // waiting and 14:05 or 15:10 gives not waiting. If parsing fails,
                                // waitingStart stays false and items show as buyable.
                                try {
                                    String strPattern = "yyyy-MM-dd HH:mm:ss";
                                    SimpleDateFormat format = new SimpleDateFormat(strPattern);
                                    Date date = format.parse(startTime);
                                    long startMillis = date.getTime();
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTimeInMillis(startMillis);
                                    int startHour = calendar.get(Calendar.HOUR_OF_DAY);
                                    int startDay = calendar.get(Calendar.DAY_OF_MONTH);
                                    Calendar current = Calendar.getInstance();
                                    int currentDay = current.get(Calendar.DAY_OF_MONTH);
                                    int currentHour = current.get(Calendar.HOUR_OF_DAY);
                                    // For example, a start on day 6 while today is day 5 gives
                                    // waiting at any hour, and a start on day 4 gives not waiting.
                                    if (startDay == currentDay){

                                        if (startHour != currentHour){
                                            waitingStart = startHour > currentHour;
                                        } else {
                                            //相等比较分钟
                                            //current minute
                                            int currentMinute = current.get(Calendar.MINUTE);
                                            //待抢
                                            waitingStart = calendar.get(Calendar.MINUTE) > currentMinute;
                                        }
                                    } else {
                                        //判定还有几天
                                        waitingStart = startDay > currentDay;
                                    }

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                //分页
                                if (1 == page){

                                    if (rushItems.size() > 0){

                                        rushItems.clear();
                                    }
                                    if (adapter != null) {
                                        adapter.setDataSource(0);
                                        adapter.setRushBuyItems(rushItems);
                                    } else {

                                        adapter = new HotRcvAdapter(rushItems, getActivity());
                                        adapter.setDataSource(0);
                                        recyclerView.setAdapter(adapter);
                                    }
                                }

                                // Appended after the page-1 clear, so later pages extend the list
                                // rather than replace it.
                                rushItems.addAll(result.getData().getList());
                                //是否限购状态
                                adapter.setLimitBuyFlag(waitingStart);
                                adapter.notifyDataSetChanged();
                                String strMore = result.getData().getMore();
                                hasMore = "yes".equals(strMore);
                                adapter.setItemClickListener(WelfareSubHotFragmentTwo.this);
                                // Footer state 2 when more pages exist and 3 when none; onLoadMore
                                // sets 1 while a page is pending.
                                adapter.setFooterState(hasMore ? 2 : 3);
                                if (loadingMore){

                                    loadingMore = false;
                                }
                            }
                        } else {

                            headScroll.setVisibility(View.GONE);
                            downView.setVisibility(View.GONE);

                            // The time strip is hidden and the ordinary list is loaded with the
                            // same page number, so the first call asks for item page 1.
                            loadItemPage(page);
                        }

                        // Sets the title from the rush-buy response; when the item path follows,
                        // bindItemList overwrites it.
                        if (recomTitleView != null){

                            recomTitleView.setText(result.getData().getTitle());
                        }

                        // Runs for both branches, including the first pass that has just started a
                        // second request.
                        loading = false;
                    }

                });
    }

    /**
     * A non-empty response is appended to items; page 1 starts the list afresh (see loadItemPage).
     * The list is also cleared when the response has no result block.
     */
    private void bindItemList(IndexItemResultBean result) {

        // Empty means the response has no result block at all; a block holding a null list still
        // counts as non-empty.
        boolean isEmpty = result.getData().getResuleResponse() == null;

        if (isEmpty){

            itemHeadLayout.setVisibility(View.GONE);
        }else{

            itemHeadLayout.setVisibility(View.VISIBLE);
        }

        // The title is blank when empty, and then the whole item header is hidden as well.
        String title = isEmpty ? "" : result.getData().getResuleResponse().getThemeName();
        recomTitleView.setText(title);

        if (!isEmpty) {
            IndexItemResultBean.DataBean.ResuleResponseBean resuleResponse = result.getData().getResuleResponse();
            List<IndexItemResultBean.DataBean.ResuleResponseBean.ResultListBean> resultList = resuleResponse.getResult_list();
            // A null list appends nothing, but hasMore is still read from the block.
            if (resultList != null) {

                items.addAll(resultList);
            }
            hasMore = "yes".equals(result.getData().getResuleResponse().getMore());
        } else {
            items.clear();
            hasMore = false;
        }

        // The adapter may already exist in rush-buy mode. In that case it is kept and pointed at
        // items, and the click listener registered when it was created stays in place.
        if (adapter == null) {

            adapter = new HotRcvAdapter(getActivity(), items);
            adapter.setShowShopTitle(false);
            recyclerView.setAdapter(adapter);
            adapter.setItemClickListener(this);

        } else {

            adapter.setTbItems(items);
        }

        // Source 2 is set on every bind, so an adapter last used for rush-buy rows switches to
        // item rows.
        adapter.setDataSource(2);
        adapter.notifyDataSetChanged();
        adapter.setFooterState(hasMore ? 2 : 3);
        // Cleared after binding so the next end-of-list scroll can request another page.
        loadingMore = false;
    }

    public void loadItemPage(int pageIdx) {

        // Item pages hold the server's page size; rush-buy pages hold 20.
        RetrofitFactory.getInstence(0).API().indexItem("zh_CN", pageIdx, null, "taobaoapi", String.valueOf(AppModel.getInstance().userId))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<IndexItemResultBean>() {

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                        // The failed page is asked for again by the next load.
                        pageIndex = pageIdx;
                        loadingMore = false;
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onNext(IndexItemResultBean result) {

                        handleResult(result);
                    }

                    private void handleResult(IndexItemResultBean result) {

                        // Page 1 clears the list here before bindItemList appends, so a refresh
                        // replaces the rows instead of adding them twice.
                        if (pageIdx == 1) {
                            items.clear();
                        }
                        bindItemList(result);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    /**
     * Chooses a destination from the link's prefix. Links with no known prefix, and links whose
     * parts fail to split as expected, open nothing.
     */
    public void handleLink(String url) {

        // ezone:...numiid=<item id>&... opens the item detail page
        if (url.startsWith("ezone:")){

            // For "ezone:a?numiid=123&b=1" the tail is "a?numiid=123&b=1", the text after
            // "numiid=" is "123&b=1", and splitting on "&" gives the id "123". A link ending right
            // after the id has no "&", so the split has one part and no page opens.
            String[] split = url.split("ezone:");
            if (split.length > 1){

                String linkTail = split[1];
                String[] numiidSplit = linkTail.split("numiid=");
                if (numiidSplit.length > 1){

                    String itemTmp = numiidSplit[1];
                    String[] splitItemId = itemTmp.split("&");
                    if (splitItemId.length > 1){

                        String itemId = splitItemId[0];
                        Intent intent = new Intent(getActivity(), ItemDetailsActivity.class);
                        intent.putExtra("id_KEY", itemId);
                        startActivity(intent);
                    }
                }
            }
        } else if (url.startsWith("jump:")){

            // The tail "task" switches tabs through EventBus. Any other tail opens a category
            // screen only when a bar entry's url equals the whole link; with no match, or with
            // barConfs null, nothing happens.
            String[] split = url.split("jump:");
            if (split.length > 1){

                String tailTag = split[1];

                if ("task".equals(tailTag)){

                    //switch to task tab
                    EventBus.getDefault().post(new BusEvent(BusEvent.GO_MISSION_FG, true));
                } else {

                    Intent intent = new Intent(getActivity(), SubCategoryActivityTwo.class);
                    IndexBarResultBean.DataBean.BarConfsBean barDest = null;
                    if (barConfs != null){

                        for (IndexBarResultBean.DataBean.BarConfsBean bean : barConfs){

                            if (bean.getUrl().equals(url)){

                                barDest = bean;
                                break;
                            }
                        }

                        if (barDest != null) {

                            intent.putExtra("para_key", barDest.getThemeName());
                            intent.putExtra("URL_KEY", tailTag);
                            startActivity(intent);
                        }
                    }
                }
            }
        } else if (url.startsWith("taobao://")){

            // A bare prefix with nothing after it splits into no usable tail, so no dialog is
            // shown.
            String[] split = url.split("taobao://");
            if (split.length > 1){
                showTaobaoDialog(url);
            }

        } else if (url.startsWith("http:") || url.startsWith("https")) {

            IndexBarResultBean.DataBean.BarConfsBean barDest = null;
            if (barConfs != null){

                for (IndexBarResultBean.DataBean.BarConfsBean bean : barConfs){

                    if (bean.getUrl().equals(url)){

                        barDest = bean;
                        break;
                    }
                }

                if (barDest != null) {

                    Intent intent = new Intent(getActivity(), EZWebActivity.class);
                    intent.putExtra("EZWEB_TITLE", barDest.getThemeName());
                    intent.putExtra("EZWEB_URL", url);
                    getActivity().startActivity(intent);
                } else {

                    Intent intent = new Intent(getActivity(), EZWebActivity.class);
                    intent.putExtra("EZWEB_TITLE", "亿钻星球");
                    intent.putExtra("EZWEB_URL", url);
                    getActivity().startActivity(intent);
                }
            }
        }
    }

    /**
     * Rebuilds the header from the index-bar result. newItemResult must already be set, which the
     * initData chain ensures.
     */
    public void bindHeader(IndexBarResultBean result) {

        recomTitleView = (TextView) rootView.findViewById(R.id.tv_recom_title);
        ImageView headLeft = (ImageView) rootView.findViewById(R.id.iv_head_prd_left);
        //side layout
        LinearLayout llVf = (LinearLayout) rootView.findViewById(R.id.ll_vf_show);
        itemHeadLayout = (RelativeLayout) rootView.findViewById(R.id.rl_item_head);
        ViewFlipper vfRight = (ViewFlipper) rootView.findViewById(R.id.vf_head_prd_right);
        ConvenientBanner convenientBanner = (ConvenientBanner) rootView.findViewById(R.id.convenientBanner);
        // With a null ad list the banner is left untouched, both pages and click listener.
        List<NewItemListResultBean.DataBean.AdListBean> adList = newItemResult.getData().getAdList();
        if (adList != null){

            // Zero or one ad turns off auto-turning and looping; two or more turn every 5000 ms
            // and loop.
            if (adList.size() <= 1){

                convenientBanner.stopTurning();
                convenientBanner.setCanLoop(false);
            } else {

                convenientBanner.startTurning(5000L);
                convenientBanner.setCanLoop(true);
                convenientBanner.setPageIndicator(new int[]{R.drawable.graypoint, R.drawable.redpoint});
            }

            // Image URLs are added in ad order, so a banner position is also an index into the ad
            // list.
            List<String> networkImages = new ArrayList();
            for (NewItemListResultBean.DataBean.AdListBean bean : adList){

                networkImages.add(bean.getIndexAdImg());
            }

            BannerElevation elevation = new BannerElevation(convenientBanner);
            // Elevation is set only on API 21 and above.
            if (Build.VERSION.SDK_INT >= 21) {
                elevation.setElevation(15f);
            }

            convenientBanner.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
                @Override
                public BannerViewHolder createHolder() {
                    return new BannerViewHolder();
                }
            }, networkImages)
            .setPointViewVisible(true)
            .setPageIndicator(pointIcons)
            .setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener(){
                @Override
                public void onItemClick(int position) {

                    // The ad list is read again at click time from the stored result, so a refresh
                    // that replaces newItemResult changes what a position points to.
                    List<NewItemListResultBean.DataBean.AdListBean> adList = newItemResult.getData().getAdList();
                    if (adList != null){

                        NewItemListResultBean.DataBean.AdListBean bean = adList.get(position);
                        String url = bean.getToPage();
                        if (TextUtils.isEmpty(url)){

                            return;
                        }

                        handleLink(url);
                    }
                }
            });
        }

        //...set right vf
        IndexBarResultBean.DataBean.ProductConfBean productConf = result.getData().getProductConf();
        // Status "1" shows the left product image and fills the right flipper; any other status
        // hides the whole side layout.
        if ("1".equals(productConf.getStatus())){
            Glide.with(getActivity()).load(productConf.getImageUrl()).into(headLeft);

            List<IndexBarResultBean.DataBean.ProductConfBean.ItemsBean> items = productConf.getItems();
            if (items != null) {

                // Cleared before inflating the new entries so a refresh does not stack duplicates.
                vfRight.removeAllViews();
                for (IndexBarResultBean.DataBean.ProductConfBean.ItemsBean bean : items) {
                    View vfItem = View.inflate(getActivity(), R.layout.vf_head_layout, null);
                    TextView vfTitle = (TextView) vfItem.findViewById(R.id.tv_prd_title);
                    TextView vfDesc = (TextView) vfItem.findViewById(R.id.tv_prd_desc);
                    RelativeLayout rlVf = (RelativeLayout) vfItem.findViewById(R.id.rl_vf_item);
                    // The product id stored in the tag is what onClick's rl_vf_item case passes to
                    // the detail screen.
                    rlVf.setTag(bean.getProduct());
                    rlVf.setOnClickListener(this);
                    ImageView vfIcon = (ImageView) vfItem.findViewById(R.id.iv_prd_right);

                    vfTitle.setText(bean.getTitle());
                    vfDesc.setText("测试数据XXXXXX");
                    Glide.with(getActivity()).load(bean.getPict_url()).into(vfIcon);
                    vfRight.addView(vfItem);
                }

                llVf.setVisibility(View.VISIBLE);
            } else {

                llVf.setVisibility(View.GONE);
            }
        } else{

            llVf.setVisibility(View.GONE);
        }

        //... 分两行显示bar conf
        LinearLayout llRow1 = (LinearLayout) rootView.findViewById(R.id.ll_bar_con_01);
        LinearLayout llRow2 = (LinearLayout) rootView.findViewById(R.id.ll_bar_con_02);
        RelativeLayout rlRow1 = (RelativeLayout) rootView.findViewById(R.id.rl_bar_con_01);
        RelativeLayout rlRow2 = (RelativeLayout) rootView.findViewById(R.id.rl_bar_con_02);

        // Both rows are emptied so a rebuild starts from blank containers.
        if (llRow1.getChildCount() > 0){

            llRow1.removeAllViews();
        }
        if (llRow2.getChildCount() > 0){

            llRow2.removeAllViews();
        }

        // The field is replaced here, and the click listeners below look entries up in it by index
        // when clicked.
        barConfs = result.getData().getBarConfs();
        int count = barConfs.size();
        if (count > 0) {

            for (int i=0; i<count; i++){

                View item = View.inflate(getActivity(), R.layout.home_bar_icon, null);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                item.setLayoutParams(lp);
                ImageView ivIcon = (ImageView) item.findViewById(R.id.iv_bar_icon);
                TextView tvTitle = (TextView) item.findViewById(R.id.tv_bar_title);
                IndexBarResultBean.DataBean.BarConfsBean bean = barConfs.get(i);
                String imgPath = bean.getImageUrl();
                String iconTitle = bean.getThemeName();
                String strThemeId = bean.getThemeId();

                Glide.with(getActivity()).load(imgPath).into(ivIcon);
                tvTitle.setText(iconTitle);
                // The index is stored in the tag and read back on click to pick the entry from
                // barConfs as it stands at that moment.
                item.setTag(i);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int idx = (int) v.getTag();
                        //handle click bar conf
                        if (barConfs != null){

                            IndexBarResultBean.DataBean.BarConfsBean bean = barConfs.get(idx);
                            String type = bean.getType();
                            // Type "url" goes through openBarConf; any other type opens the
                            // category screen with the entry's request URL.
                            if ("url".equals(type)){

                                openBarConf(bean);

                            } else {

                                String url = bean.getRequestUrl();
                                Intent intent = new Intent(getActivity(), SubCategoryActivity.class);
                                intent.putExtra("para_key", bean.getThemeName());
                                intent.putExtra("URL_KEY", url);
                                startActivity(intent);
                            }
                        }
                    }
                });
                // Theme ids up to 5 go to the first row and the rest to the second; ids 1 to 8
                // give five icons in row one and three in row two. A non-numeric id makes
                // Integer.valueOf throw NumberFormatException.
                int itemThemeId = Integer.valueOf(strThemeId);
                if (itemThemeId <= 5){
                    if (View.GONE == rlRow1.getVisibility()){
                        rlRow1.setVisibility(View.VISIBLE);
                    }
                    llRow1.addView(item);
                } else {
                    if (View.GONE == rlRow2.getVisibility()){
                        rlRow2.setVisibility(View.VISIBLE);
                    }
                    llRow2.addView(item);
                }
            }
        }

        IndexBarResultBean.DataBean.IndexADBannerBean indexADBannerBean = result.getData().getIndexADBanner();
        // Status "1" shows the ad image and stores its target link under ad_big_img, which onClick
        // reads; any other status hides it.
        if ("1".equals(indexADBannerBean.getStatus())){

            adHeadImage.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(indexADBannerBean.getUrl()).into(adHeadImage);

            adHeadImage.setTag(R.id.ad_big_img, result.getData().getIndexADBanner().getToPage());

        } else {

            adHeadImage.setVisibility(View.GONE);
        }

        //... act con 1 and 2
        //.download activity icon
        RequestOptions options = new RequestOptions().transform(new RoundedCornersTransform(getActivity(), 5));

        // Both activity containers are emptied before they are refilled, whether or not their
        // block is enabled.
        LinearLayout ll1 = (LinearLayout) rootView.findViewById(R.id.ll_act_con_01);
        ll1.removeAllViews();
        LinearLayout ll2 = (LinearLayout) rootView.findViewById(R.id.ll_act_con_02);
        ll2.removeAllViews();

        IndexBarResultBean.DataBean.ActivityConf1Bean activityConf1 = result.getData().getActivityConf1();
        if (activityConf1.getStatus().equals("1")) {

            ll1.setVisibility(View.VISIBLE);
            List<IndexBarResultBean.DataBean.ActivityConf1Bean.ItemsBean> items = activityConf1.getItems();
            String strH = activityConf1.getHeight();
            String strW = activityConf1.getWidth();
            int intH = Integer.valueOf(strH);
            int intW = Integer.valueOf(strW);
            // The image height keeps the configured aspect at each item's share of the screen
            // width. Height 300 and width 750 give 0.4 after rounding to two places; a 1080-pixel
            // screen with 3 items gives 360 × 0.4 = 144 pixels.
            BigDecimal ratio = new BigDecimal(((float) intH) / intW);
            double ratioValue = ratio.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

            int height = (int) ((SysApplication.mWidthPixels / items.size()) * ratioValue);

            for (int i = 0; i < items.size(); i++) {

                View item = View.inflate(getActivity(), R.layout.home_act_lay_out, null);
                // Clicks on the tile root arrive at onClick's fl_act_root case, which reads the
                // link stored under act_topage_tag below.
                item.findViewById(R.id.fl_act_root).setOnClickListener(this);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                item.setLayoutParams(lp);
                ImageView ivAct = (ImageView) item.findViewById(R.id.iv_act);
                ViewGroup.LayoutParams lpImg = ivAct.getLayoutParams();
                lpImg.height = height;
                ivAct.setLayoutParams(lpImg);

                IndexBarResultBean.DataBean.ActivityConf1Bean.ItemsBean bean = items.get(i);

                Glide.with(getActivity()).load(bean.getUrl()).apply(options).into(ivAct);
                item.setTag(R.id.act_topage_tag, bean.getToPage());
                ll1.addView(item);
            }
        } else {

            ll1.setVisibility(View.GONE);
        }

        // The second activity block follows the same rules as the first, sizing, tags and clicks
        // included.
        IndexBarResultBean.DataBean.ActivityConf2Bean activityConf2 = result.getData().getActivityConf2();
        if (activityConf2.getStatus().equals("1")) {

            ll2.setVisibility(View.VISIBLE);
            List<IndexBarResultBean.DataBean.ActivityConf2Bean.ItemsBeanX> items = activityConf2.getItems();
            String strW = activityConf2.getWidth();
            String strH = activityConf2.getHeight();
            int intH = Integer.valueOf(strH);
            int intW = Integer.valueOf(strW);
            BigDecimal ratio = new BigDecimal(((float) intH) / intW);
            double ratioValue = ratio.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

            int height = (int) ((SysApplication.mWidthPixels / items.size() )* ratioValue);

            for (int i = 0; i < items.size(); i++) {

                View item = View.inflate(getActivity(), R.layout.home_act_lay_out, null);
                item.findViewById(R.id.fl_act_root).setOnClickListener(this);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                item.setLayoutParams(lp);
                ImageView ivAct = (ImageView) item.findViewById(R.id.iv_act);
                ViewGroup.LayoutParams lpImg = ivAct.getLayoutParams();
                lpImg.height = height;
                ivAct.setLayoutParams(lpImg);

                IndexBarResultBean.DataBean.ActivityConf2Bean.ItemsBeanX bean = items.get(i);

                Glide.with(getActivity()).load(bean.getUrl()).apply(options).into(ivAct);
                item.setTag(R.id.act_topage_tag, bean.getToPage());
                ll2.addView(item);
            }
        } else {

            ll2.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a short notice and opens the link only when the dialog is dismissed, whether by the
     * 1800 ms timer or by the user cancelling.
     */
    private void showTaobaoDialog(String url) {

        boolean jumpTabTmall = false;
        // From handleLink the prefix is always present, so the flag becomes true and only the tail
        // after the prefix is kept as the target.
        if (url.contains("taobao://")){

            jumpTabTmall = true;

            String[] split = url.split("taobao://");
            if (split.length > 1){

                url = split[1];
            }
        }

        // Final copies are needed because the dismiss listener captures them.
        final String target = url;
        final boolean isTabTmall = jumpTabTmall;
        View dialogView = View.inflate(getActivity(), R.layout.jump_tabtmall_layout, null);
        TextView topText = (TextView) dialogView.findViewById(R.id.tv_jump_top);
        TextView downText = (TextView) dialogView.findViewById(R.id.tv_jump_down);
        downText.setVisibility(View.GONE);
        // The notice text comes from the stored item-list result, so initData must have completed
        // first.
        String tips = newItemResult.getData().getTaobao_reminder2();
        topText.setText(tips);

        loadingDialog = new DialogBuilder(getActivity()).create()
                .setCancelable(true)
                .setView(dialogView);

        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {


                //淘宝包命
                String taobaoPack = "com.taobao.taobao";
                // When the package named in taobaoPack is installed, the target is sent to a fixed
                // activity inside it; when it is not, a plain VIEW intent opens the target.
                boolean hasTaobao = AppUtils.isAppInstalled(getActivity(), taobaoPack);
                if (hasTaobao){

                    Intent intent;
                    if (isTabTmall){

                        PackageManager packageManager = getActivity().getPackageManager();
                        intent = packageManager.getLaunchIntentForPackage(taobaoPack);
                    } else {

                        intent = new Intent();
                    }

                    intent.setAction("Android.intent.action.VIEW");
                    Uri content_url = Uri.parse(target);
                    intent.setData(content_url);
                    intent.setClassName(taobaoPack, "com.taobao.browser.BrowserActivity");
                    getActivity().startActivity(intent);

                } else {

                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    String connectStr = "";
                    if (!target.contains("http")){

                        connectStr = "http://";
                    }
                    Uri content_url = Uri.parse(connectStr + target);
                    intent.setData(content_url);
                    getActivity().startActivity(intent);
                }
            }
        });

        loadingDialog.show();
        // The runnable reads loadingDialog when it runs, and showTipsDialog assigns the same
        // field.
        DensityUtil.postDelayed(new Runnable() {
            @Override
            public void run() {

                loadingDialog.dismiss();
            }
        }, 1800L);
    }

    /**
     * Opens a bar entry of type "url". A link containing "jump:" stays in the app, and any other
     * link opens in the web screen under the entry's title.
     */
    private  void openBarConf(IndexBarResultBean.DataBean.BarConfsBean bean){

        String url = bean.getUrl();
        if (url.contains("jump:")){

            String[] split = url.split("jump:");
            if (split.length > 1){

                String jumpKey = split[1];
                // "task" switches tabs through EventBus; the tails "rushBuy" and "costEffective"
                // also set the coupon flag on the category screen.
                if ("task".equals(jumpKey)){

                    EventBus.getDefault().post(new BusEvent(BusEvent.GO_MISSION_FG, true));
                } else {

                    Intent intent = new Intent(getActivity(), SubCategoryActivityTwo.class);
                    intent.putExtra("para_key", bean.getThemeName());
                    intent.putExtra("URL_KEY", jumpKey);
                    if ("rushBuy".equals(jumpKey) || "costEffective".equals(jumpKey)){

                        intent.putExtra("KEY_IS_COUPON", true);
                    }
                    startActivity(intent);
                }
            } else {

                // Reached when nothing follows "jump:", because the split then leaves no tail.
                CustomToast.makeText(getActivity(), "url return err", Toast.LENGTH_SHORT).show();
            }

        } else {

            Intent intent = new Intent(getActivity(), EZWebActivity.class);
            intent.putExtra("EZWEB_TITLE", bean.getThemeName());
            intent.putExtra("EZWEB_URL", url);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Indicator drawables that bindHeader's setPages chain applies to the banner.
     */
    private int[] pointIcons = {R.drawable.whitepoint_apha, R.drawable.whitepoint};

    @Override
    public View initView() {

        // The view is inflated only once; the lookups, listeners and a new items list below run on
        // every call.
        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.welfare_hot_fg_layout_two, null);
        }

        //swiperefresh layout
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swf_hot_fg);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A refresh starts the whole chain over from page 1, header included.
                pageIndex = 1;
                initData();
            }
        });

        //listen appbarlayout
        AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(R.id.bar_hot_head);
        appBarLayout.addOnOffsetChangedListener(this);
        adHeadImage = (ImageView) rootView.findViewById(R.id.iv_hot_head_ad);
        adHeadImage.setOnClickListener(this);

        items = new ArrayList<>();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rcv_wel_hot);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        // The scroll listener is given this fragment as its OnLoadMoreListener, so reaching the
        // end calls onLoadMore.
        recyclerView.setOnScrollListener(new EndLessRecyclerOnScrollListener(this));

        return rootView;
    }

    @Override
    public String getmTitleStr() {

        return getString(R.string.str_sub_hot);
    }

    @Override
    public void onClick(View v) {

        // Each case reads a tag stored when the view was built: a link string for the activity
        // tiles and the ad image, a product id for flipper items, and an int slot index for time
        // tabs.
        switch (v.getId()) {

            case R.id.fl_act_root:

                Object tag = v.getTag(R.id.act_topage_tag);
                if (tag != null){

                    String url = (String) tag;
                    handleLink(url);
                }
                break;

            case R.id.iv_hot_head_ad:

                tag = v.getTag(R.id.ad_big_img);
                if (tag != null){

                    String url = (String) tag;
                    handleLink(url);
                }
                break;

            case R.id.rl_vf_item:

                tag = v.getTag();
                String itemId = (String) tag;
                Intent intent = new Intent(getActivity(), ItemDetailsActivity.class);
                intent.putExtra("id_KEY", itemId);
                startActivity(intent);
                break;

            case R.id.rl_tab_con:

                // Tab clicks are ignored while a rush-buy request is pending. Otherwise the chosen
                // slot's start time becomes current and page 1 is loaded, and the non-empty
                // startTime makes the handler clear and rebind the list.
                if (!loading) {

                    headScroll.onTabClick(v);
                    tag = v.getTag();
                    int timeIdx = (int) tag;
                    if (timeList != null) {

                        LimitRushBuyResultBean.DataBean.TimeListBean bean = timeList.get(timeIdx);
                        pageIndex = 1;
                        startTime = bean.getStartTime();
                        loadRushBuyPage(pageIndex, startTime);
                    }
                }
                break;
        }
    }

    /**
     * Set on every rush-buy response; it decides whether clicks index rushItems or items and which
     * page loader onLoadMore calls.
     */
    private boolean rushing;   //正在限购中
    private LimitRushBuyResultBean rushBuyResult;
    private List<LimitRushBuyResultBean.DataBean.TimeListBean> timeList;
    private DialogBuilder loadingDialog;
    private MyHorizontalScrollView headScroll;
    private List<LimitRushBuyResultBean.DataBean.ListBean> rushItems;
    /**
     * True from the start of loadRushBuyPage until its response is handled or fails; blocks
     * time-tab clicks in onClick.
     */
    private boolean loading = false;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // This AdapterView path serves the home icon grid and welfare rows, while adapter clicks
        // come through onItemClick2.
        switch (parent.getId()){

            case R.id.gv_home_icon:

                if (barConfs != null) {

                    final IndexBarResultBean.DataBean.BarConfsBean bean = barConfs.get(position);
                    String type = bean.getType();
                    if ("url".equals(type)){

                        String link = bean.getUrl();
                        // Any link containing "jump:" posts the tab-switch event here, whatever
                        // follows it.
                        if (link.contains("jump:")){
                            EventBus.getDefault().post(new BusEvent(BusEvent.GO_MISSION_FG, true));
                        } else {

                            Intent intent = new Intent(getActivity(), EZWebActivity.class);
                            intent.putExtra("EZWEB_TITLE", bean.getThemeName());
                            intent.putExtra("EZWEB_URL", link);
                            getActivity().startActivity(intent);
                        }
                    } else {

                        String url = bean.getRequestUrl();
                        Intent intent = new Intent(getActivity(), SubCategoryActivity.class);
                        intent.putExtra("para_key", bean.getThemeName());
                        intent.putExtra("URL_KEY", url);
                        startActivity(intent);
                    }
                }
                break;

            case R.id.rlf_welfare:

                String itemId;
                String provcity = null;
                if (rushing){

                    // While the slot has not started, only the wait tip is shown and no screen
                    // opens.
                    if (adapter.getLimitBuyFlag()){

                        showTipsDialog(rushBuyResult.getData().getTipsWaitStart());
                        break;
                    }
                    // Here positions are offset by two before indexing the list; onItemClick2 uses
                    // its position as given.
                    final LimitRushBuyResultBean.DataBean.ListBean bean = rushItems.get(position-2);
                    View buyNowView = view.findViewById(R.id.tv_buy_now);
                    Object buyLimitTag = buyNowView.getTag(R.string.str_buy_imit_tag);
                    // A true Boolean under str_buy_imit_tag on the buy button shows the no-more
                    // tip in place of opening the item.
                    if (buyLimitTag != null && ((Boolean)buyLimitTag)){

                        showTipsDialog(rushBuyResult.getData().getTipsNoMore());
                        break;
                    }

                    itemId = bean.getNum_iid();
                    provcity = bean.getProvcity();

                } else {

                    final BaseTBItemBean bean = items.get(position - 2);
                    itemId = bean.getNum_iid();
                    provcity = bean.getProvcity();
                }

                Intent intent = new Intent(getActivity(), ItemDetailsActivity.class);
                intent.putExtra("id_KEY", itemId);
                // The location extra is added only when the item has a non-empty provcity.
                if (!TextUtils.isEmpty(provcity)){

                    intent.putExtra("local_KEY", provcity);
                }
                getActivity().startActivity(intent);
                break;
        }
    }

    /**
     * Shows a half-width tip that the user cannot cancel and that closes itself after 1000 ms if
     * still showing.
     */
    private void showTipsDialog(String msg){

        View dialogView = View.inflate(getActivity(), R.layout.mydialog_success_layout, null);
        TextView tvTips = (TextView) dialogView.findViewById(R.id.tv_note_text);
        ((ImageView) dialogView.findViewById(R.id.iv_icon_img)).setImageResource(R.mipmap.dialog_tips);
        tvTips.setText(msg);
        loadingDialog = new DialogBuilder(getActivity()).create()
                .setView(dialogView)
                .setWidthScale(0.5f)
                .setBackgroundResource(R.drawable.black_dialog_bg)
                .setDimAmount(0.0f)
                .setCancelable(false);
        loadingDialog.show();

        DensityUtil.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (loadingDialog.isShowing()){

                    loadingDialog.dismiss();
                }
            }
        }, 1000L);
    }

    /**
     * The time slot currently chosen; load-more asks for pages of this slot.
     */
    private String startTime;

    /**
     * Set when a load-more starts and cleared when a page is bound or a request fails.
     */
    private boolean loadingMore = false;

    @Override
    public void onLoadMore() {

        // loadingMore blocks overlapping page requests. It is cleared when a page is bound or
        // fails. The post-increment requests the current page and then advances.
        if (hasMore && !loadingMore) {
            loadingMore = true;
            // State 1 marks the footer as loading until the response sets it to 2 or 3.
            adapter.setFooterState(1);
            if (hasMore){
                if (rushing){

                    loadRushBuyPage(pageIndex++, startTime);
                } else {

                    loadItemPage(pageIndex++);
                }
            }
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        // Pull-to-refresh works only while the app bar is fully expanded at offset 0; any
        // collapse, such as offset -120, turns it off so the gesture does not clash with
        // scrolling.
        if (verticalOffset >= 0){

            refreshLayout.setEnabled(true);
        } else {

            refreshLayout.setEnabled(false);
        }
    }

    /**
     * Handles adapter clicks with the same rules as the welfare-row case of onItemClick, but uses
     * the position as a direct list index.
     */
    @Override
    public void onItemClick2(int position, View childView) {
        final String itemId;
        String provcity = null;
        if (rushing){

            // The waiting flag covers the whole slot, so no item opens until it starts.
            if (adapter.getLimitBuyFlag()){

                showTipsDialog(rushBuyResult.getData().getTipsWaitStart());
                return;
            }
            final LimitRushBuyResultBean.DataBean.ListBean bean = rushItems.get(position);
            View view = childView.findViewById(R.id.tv_buy_now);
            Object buyLimitTag = view.getTag(R.string.str_buy_imit_tag);
            if (buyLimitTag != null && ((Boolean)buyLimitTag)){

                showTipsDialog(rushBuyResult.getData().getTipsNoMore());
                return;
            }

            itemId = bean.getNum_iid();
            provcity = bean.getProvcity();

        } else {

            final BaseTBItemBean bean = items.get(position);
            itemId = bean.getNum_iid();
            provcity = bean.getProvcity();
        }

        Intent intent = new Intent(getActivity(), ItemDetailsActivity.class);
        intent.putExtra("id_KEY", itemId);
        if (!TextUtils.isEmpty(provcity)){

            intent.putExtra("local_KEY", provcity);
        }
        getActivity().startActivity(intent);

    }
}
