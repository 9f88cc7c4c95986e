/*
 * Builds a tab screen with a collapsing header, holding a time-slot tab strip and an ad banner,
 * above a vertical list. initData sends two requests: one result's time list fills the tab strip,
 * and the other's ad images fill the banner. Pull-to-refresh is allowed only while the header bar
 * is fully expanded. The list's scroll listener is given this fragment as its OnLoadMoreListener,
 * and onLoadMore appends placeholder items after a delay.
 */
package com.dorlano.app.view.fragment;

import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.dorlano.app.R;
import com.dorlano.app.base.RetrofitFactory;
import com.dorlano.app.base.SysApplication;
import com.dorlano.app.bean.BaseTBItemBean;
import com.dorlano.app.bean.LimitRushBuyResultBean;
import com.dorlano.app.bean.NewItemListResultBean;
import com.dorlano.app.model.AppModel;
import com.dorlano.app.utils.ToastUtils;
import com.dorlano.app.view.custview.BannerBoundsElevation;
import com.dorlano.app.view.custview.BannerViewHolder;
import com.dorlano.app.view.custview.EndLessRecyclerOnScrollListener;
import com.dorlano.app.view.custview.HotRcvAdapter;
import com.dorlano.app.view.custview.MyHorizontalScrollView;
import com.dorlano.app.view.custview.OnLoadMoreListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 热卖-Fragment
 * */
public class WelfareSubHotFragmentNew extends WelfareSubFragment implements AppBarLayout.OnOffsetChangedListener, OnLoadMoreListener
{
    private MyHorizontalScrollView tabScroll;
    private RecyclerView headRecycler;
    private ConvenientBanner banner;
    private SwipeRefreshLayout refreshLayout;
    private HotRcvAdapter adapter;

    /**
     * Backing list for the feed; initView seeds 10 placeholder items and onLoadMore appends more.
     */
    private List<BaseTBItemBean> items;
    /**
     * The two drawables are passed unchanged to setPageIndicator for the banner's dots.
     */
    private int[] bannerIndicators;
    /**
     * Holds the last new-item response, stored when its banner images are applied.
     */
    private NewItemListResultBean newItemResult;
    /**
     * Receives the index of the clicked banner page from the banner's item click listener.
     */
    private void onBannerClick(int position) {
        //onclick Item view
    }

    public WelfareSubHotFragmentNew()
    {
       super();
       bannerIndicators = new int[]{
                       R.drawable.whitepoint_apha,
                       R.drawable.whitepoint };
    }

    @Override
    public void initData()
    {
        // The two requests run independently on the io scheduler and deliver on the main thread,
        // so either may arrive first. Views from initView must exist before results arrive.
        RetrofitFactory.getInstence(0).API().getLimitRushBuy(AppModel.getInstance().rushBuyItems,1,20,"")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LimitRushBuyResultBean>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {

                    }

                    @Override
                    public void onNext(LimitRushBuyResultBean resultBean)
                    {
                         showTimeList(resultBean);
                    }

                    public void showTimeList(LimitRushBuyResultBean resultBean){
                        List<LimitRushBuyResultBean.DataBean.TimeListBean> timeList = resultBean.getData().getTimeList();
                        //设置tabView
                        tabScroll.setShowData(timeList);
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        ToastUtils.show("请求限时购失败");
                    }

                    // In RxJava, onError and onComplete exclude each other, so this toast only
                    // follows a successful response.
                    @Override
                    public void onComplete()
                    {
                        ToastUtils.show("请求限时购完成");
                    }
                });

        // Sends currency CNY and locale zh_CN; a failure shows no message here, unlike the
        // time-list request, because onError is empty.
        RetrofitFactory.getInstence(0).API().newItemList(null, 1, null, null, "CNY", "zh_CN")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NewItemListResultBean>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {

                    }

                    @Override
                    public void onNext(NewItemListResultBean resultBean)
                    {
                        showAdList(resultBean);
                    }

                    public void showAdList(NewItemListResultBean resultBean){
                        List<NewItemListResultBean.DataBean.AdListBean> adList = resultBean.getData().getAdList();
                        // Collects each ad's index image in list order, so banner page i matches
                        // adList entry i when clicked.
                        List images = new ArrayList();
                        for(NewItemListResultBean.DataBean.AdListBean ad : adList){
                            images.add(ad.getIndexAdImg());
                        }
                        newItemResult = resultBean;
                        //设置轮播图
                        banner.setPages(new CBViewHolderCreator() {
                            @Override
                            public BannerViewHolder createHolder() {
                                return new BannerViewHolder();
                            }
                        }, images).setPointViewVisible(true).setPageIndicator(bannerIndicators).startTurning(2000L)
                                .setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                        onBannerClick(position);
                                    }
                                });
                        BannerBoundsElevation elevation = new BannerBoundsElevation(banner);
                        // Elevation needs API 21, so on older devices the wrapper is created but
                        // no elevation is set.
                        if(Build.VERSION.SDK_INT >= 21){
                            elevation.setElevation(15.0F);
                        }
                    }

                    @Override
                    public void onError(Throwable e)
                    {

                    }

                    @Override
                    public void onComplete()
                    {

                    }
                });
    }

    @Override
    public View initView()
    {
        // Inflated with a null parent, so the layout params of the XML root are not applied to the
        // root view.
        View view = View.inflate(getActivity(), R.layout.welfare_hot_fg_layout_new, null);
        headRecycler = (RecyclerView) view.findViewById(R.id.rcv_hot_head_new);
        tabScroll = (MyHorizontalScrollView) view.findViewById(R.id.hrs_head);
        banner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);
        // Clicks on the tab strip reach onClick, which forwards only views whose id is rl_tab_con.
        tabScroll.setOnClickListener(this);
        AppBarLayout headBar = (AppBarLayout) view.findViewById(R.id.bar_hot_head);
        // The fragment receives every header offset change, which drives the refresh gate in
        // onOffsetChanged.
        headBar.addOnOffsetChangedListener(this);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swf_hot_fg);
        items = new ArrayList<BaseTBItemBean>();
        // Ten placeholder items with ids 0 to 9 fill the list before any data loads.
        for(int i = 0; i < 10; i++){
            BaseTBItemBean item = new BaseTBItemBean();item.setNum_iid(i + "");
            items.add(item);
        }

        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        headRecycler.setLayoutManager(lm);
        headRecycler.setAdapter(adapter);
        // Passing this as the OnLoadMoreListener lets the scroll listener call onLoadMore.
        headRecycler.setOnScrollListener(new EndLessRecyclerOnScrollListener(this));
        return view;
    }

    @Override
    public String getmTitleStr()
    {
        return getString(R.string.str_sub_hot);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.rl_tab_con)
        {
            tabScroll.onTabClick(v);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset)
    {
        // AppBarLayout reports 0 when fully expanded and negative values while collapsing, so
        // refresh is allowed only when the header is fully shown.
        if(verticalOffset >= 0){
            refreshLayout.setEnabled(true);
        }else{
            refreshLayout.setEnabled(false);
        }
    }

    @Override
    public void onLoadMore()
    {
        // Footer state 1 is set before the delay and state 2 after the items are added.
        adapter.setFooterState(1);
        // Halts any fling in progress before the delayed load starts.
        headRecycler.stopScroll();
        //模拟加载数据
        SysApplication.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for(int i = 0; i < 20; i++){
                    BaseTBItemBean item = new BaseTBItemBean();item.setNum_iid(i + "");
                    items.add(item);
                }
                adapter.setFooterState(2);
            }
        }, 4000);
    }

}
