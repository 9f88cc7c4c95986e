/*
 * Shows the hot welfare tab: a pull-to-refresh product list under a header that holds an ad
 * banner, rotating product picks, an icon grid and a collection grid. Loading runs as a chain.
 * initData fetches the new-item list, whose ad list feeds the banner; its success requests the
 * index bar, which builds the header; that then asks for page 1 of products through
 * initSuperSearchData. Later pages come from onLoadMore while mIsMore is set, and mPageNumber
 * holds the next page to request. Clicks on list rows, grid cells and header picks open detail,
 * collection, web or category screens, or post a bus event, using the lists kept from the last
 * header build.
 */
package com.dorlano.app.view.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Glide;
import com.dorlano.app.R;
import com.dorlano.app.base.BusEvent;
import com.dorlano.app.base.RetrofitFactory;
import com.dorlano.app.bean.BaseTBItemBean;
import com.dorlano.app.bean.IndexBarResultBean;
import com.dorlano.app.bean.IndexItemResultBean;
import com.dorlano.app.bean.NewItemListResultBean;
import com.dorlano.app.model.AccountManager;
import com.dorlano.app.utils.UIUtils;
import com.dorlano.app.view.activity.CollectionViewActivity;
import com.dorlano.app.view.activity.EZWebActivity;
import com.dorlano.app.view.activity.ItemDetailsActivity;
import com.dorlano.app.view.activity.SubCategoryActivity;
import com.dorlano.app.view.adapter.HomeBarIconAdapter;
import com.dorlano.app.view.adapter.WelfareCollHeadAdapter;
import com.dorlano.app.view.adapter.WelfareItemTBAdapter;
import com.dorlano.app.view.custview.CustomToast;
import com.dorlano.app.view.custview.NetworkImageHolderView;
import com.dorlano.app.view.custview.RefreshListView;

import de.greenrobot.event.EventBus;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the refresh listener of the product list and as the item click listener for the list
 * and both header grids, so onItemClick tells them apart by the parent's id.
 */
public class WelfareSubHotFragment extends WelfareSubFragment implements RefreshListView.OnRefreshListener, AdapterView.OnItemClickListener {

    /**
     * Inflated once and reused, so calling initView again binds the same view tree instead of
     * inflating a new one.
     */
    private View rootView;
    private RefreshListView rlf_welfare;
    private WelfareItemTBAdapter welfareItemAdapter;
    /**
     * Rows shown by the list adapter. showData appends each page to it, and initHeadBarViewData
     * clears it before a reload starts again from page 1.
     */
    private List<BaseTBItemBean<List<String>>> dataList;
    /**
     * Inflated once and reused, so a refresh refills the existing header rather than adding a
     * second one to the list.
     */
    private View mHeadView;
    /**
     * Set by initHeadView and written by showData, so a product page can only be shown after a
     * header has been built; the load chain keeps that order.
     */
    private TextView mTv_recom_title;
    private RelativeLayout rl_item_head;
    //是否还有更多数据
    public boolean mIsMore=false;
    /**
     * Next page to request. Callers pass the current value and post-increment it, so after the
     * first load it is 2 and the first load-more asks for page 2.
     */
    public int mPageNumber=1;
    /**
     * Response of initData. initHeadView reads its ad list, so the header can only be built after
     * this is set.
     */
    private NewItemListResultBean mWelfareResultBean;
    /**
     * Guards addHeaderView so the header is attached to the list only once across refreshes.
     */
    private boolean mIsAddHeadView=false;
    /**
     * Kept from the last header build so onItemClick can map a grid position back to its entry.
     */
    private List<IndexBarResultBean.DataBean.CollectionConfBean.CollectionArrBean> collectionList;
    private List<IndexBarResultBean.DataBean.BarConfsBean> barConfs;

    @Override
    public String getmTitleStr() {
        return "热门";
    }
    @Override
    public void initData() {
        if(dataList==null){
            dataList = new ArrayList<>();
        }
        // Only the ad list of this response is used in this class, for the banner.
        RetrofitFactory.getInstence(0).API().newItemList(null, 1, null, null, "CNY", "zh_CN")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NewItemListResultBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(NewItemListResultBean newItemListResultBean) {
                        mWelfareResultBean = newItemListResultBean;
                        // The header request is made only after this response arrives, because
                        // initHeadView reads mWelfareResultBean.
                        initHeadBarViewData();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the chain stops here: the refresh spinner is ended, but
                        // neither the header nor the list is reloaded.
                        CustomToast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        rlf_welfare.stopRefresh();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Fetches the index bar that describes the header, then resets the list and requests the first
     * product page.
     */
    private void initHeadBarViewData() {
        RetrofitFactory.getInstence(0).API().indexBar("zh_CN").subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<IndexBarResultBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(IndexBarResultBean indexBarResultBean) {
                        //重新从第一页加载，清掉旧数据
                        dataList.clear();
                        mPageNumber=1;
                        // A new adapter over the emptied list replaces any previous one, so rows
                        // from before the refresh disappear.
                        welfareItemAdapter = new WelfareItemTBAdapter(getActivity(),dataList);
                        if(!mIsAddHeadView){
                            rlf_welfare.addHeaderView(initHeadView(indexBarResultBean));
                            mIsAddHeadView = true;
                        }else{
                            // On later refreshes only the contents of the already attached header
                            // are rebuilt.
                            initHeadView(indexBarResultBean);
                        }
                        rlf_welfare.setAdapter(welfareItemAdapter);
                        // Requests page 1 and leaves mPageNumber at 2 for the next load-more.
                        initSuperSearchData(mPageNumber++);
            }

            @Override
            public void onError(Throwable e) {
                CustomToast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                rlf_welfare.stopRefresh();
            }

            @Override
            public void onComplete() {

            }
        });
    }
    private void switchHeadViewShow(IndexBarResultBean indexBarResultBean) {
    }
    /**
     * Applies one product page to the list. Rows are appended and the adapter is refreshed, and
     * both the refresh and load-more states of the list are ended.
     */
    private void showData(IndexItemResultBean indexItemResultBean) {
        IndexItemResultBean.DataBean.ResuleResponseBean resuleResponse = indexItemResultBean.getData().getResuleResponse();
        boolean noResult=false;
        if (resuleResponse == null) {
            noResult= true;
        }
        // With no result response, the header's item section is hidden and its title blanked;
        // otherwise the title comes from the theme name.
        rl_item_head.setVisibility(noResult ? View.GONE : View.VISIBLE);
        mTv_recom_title.setText(noResult ? "" : indexItemResultBean.getData().getResuleResponse().getThemeName());
        if(!noResult) {
            List<IndexItemResultBean.DataBean.ResuleResponseBean.ResultListBean> result_list =
                    resuleResponse.getResult_list();
            if (result_list != null){
                dataList.addAll(result_list);
            }
            //是否还有更多数据
            mIsMore =  ("yes".equals(indexItemResultBean.getData().getResuleResponse().getMore()));
        }else{
            // A page without a result response empties the whole list, even during load-more, and
            // stops further loading.
            dataList.clear();
            mIsMore=false;
        }
        // The adapter normally exists already from initHeadBarViewData; this branch creates it if
        // it does not.
        if(welfareItemAdapter==null){
            welfareItemAdapter = new WelfareItemTBAdapter(getActivity(),dataList);
            rlf_welfare.setAdapter(welfareItemAdapter);
        }else{
            welfareItemAdapter.notifyDataSetChanged();
        }
        rlf_welfare.stopLoadMore(true);
        // Once the server does not report "yes" for more, the list's load-more footer is turned
        // off.
        rlf_welfare.setHasLoadMore(mIsMore);
        rlf_welfare.stopRefresh();
    }
    /**
     * Requests one page of products for the current user, whose id from AccountManager is sent as
     * a string, and hands the response to showData on the main thread.
     */
    public void initSuperSearchData(int pageNumber) {
        RetrofitFactory.getInstence(0).API().indexItem("zh_CN",pageNumber,null,"taobaoapi",String.valueOf(AccountManager.getInstance().mUin)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<IndexItemResultBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(IndexItemResultBean indexItemResultBean) {
                        showData(indexItemResultBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The failed page is asked for again by the next load.
                        mPageNumber = pageNumber;
                        // Passing false tells the list that the load did not succeed.
                        rlf_welfare.stopLoadMore(false);
                        rlf_welfare.stopRefresh();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Fills the header from both responses: ad banner, product picks, icon grid and collection
     * grid. It returns the same reused view each time, so it can be called again to refresh
     * content in place.
     */
    public View initHeadView(IndexBarResultBean indexBarResultBean) {
        if(mHeadView==null){
            mHeadView = View.inflate(getActivity(), R.layout.welfare_hot_head_layout, null);
        }
        mTv_recom_title = (TextView) mHeadView.findViewById(R.id.tv_recom_title);
        TextView tv_big_title = ((TextView) mHeadView.findViewById(R.id.tv_big_title));
        ImageView iv_head_prd_left= ((ImageView) mHeadView.findViewById(R.id.iv_head_prd_left));
        LinearLayout ll_vf_show = ((LinearLayout) mHeadView.findViewById(R.id.ll_vf_show));
        RelativeLayout rl_head_recommand= ((RelativeLayout) mHeadView.findViewById(R.id.rl_head_recommand));
        rl_item_head = ((RelativeLayout) mHeadView.findViewById(R.id.rl_item_head));

        ViewFlipper vf_head_prd_right = ((ViewFlipper) mHeadView.findViewById(R.id.vf_head_prd_right));
        ConvenientBanner convenientBanner = (ConvenientBanner)  mHeadView.findViewById(R.id.convenientBanner);
        // Depends on mWelfareResultBean being set, which the load chain guarantees.
        List<NewItemListResultBean.DataBean.AdListBean> adList = mWelfareResultBean.getData().getAdList();
        List<String> networkImages=null;
        if (adList != null) {
            // With zero or one ad, the banner neither turns nor loops. With two or more, it turns
            // every 5000 ms, loops, and shows a gray/red point indicator.
            if (adList.size() <= 1) {
                convenientBanner.stopTurning();
                convenientBanner.setCanLoop(false);
            } else {
                convenientBanner.startTurning(5000);
                convenientBanner.setCanLoop(true);
                convenientBanner.setPageIndicator(new int[]{R.drawable.graypoint, R.drawable.redpoint});
            }
            // One image URL per ad, in the ad list's order, becomes one banner page.
            networkImages = new ArrayList<>();
            for (NewItemListResultBean.DataBean.AdListBean adListBean:adList){
                networkImages.add(adListBean.getIndexAdImg());
            }
            convenientBanner.setPages(
                    new CBViewHolderCreator<NetworkImageHolderView>() {
                        @Override
                        public NetworkImageHolderView createHolder() {
                            return new NetworkImageHolderView();
                        }
                    }, networkImages)
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        }
        IndexBarResultBean.DataBean.ProductConfBean productConf = indexBarResultBean.getData().getProductConf();
        // The left picture of the product-pick block comes from the product configuration itself;
        // the items fill the flipper on the right.
        Glide.with(getActivity()).load(productConf.getImageUrl()).
                into(iv_head_prd_left);
       List<IndexBarResultBean.DataBean.ProductConfBean.ItemsBean> items=  productConf.getItems();
        if(items!=null){
            //头部复用时先清掉旧的条目
            vf_head_prd_right.removeAllViews();
            //上下切换
            for(IndexBarResultBean.DataBean.ProductConfBean.ItemsBean itemsBean:items){
                // Each product item becomes one page of the flipper, built from its own inflated
                // layout.
                View head_vfoot_layout = View.inflate(getActivity(), R.layout.vf_head_layout, null);
                TextView tv_prd_title = (TextView) head_vfoot_layout.findViewById(R.id.tv_prd_title);
                TextView tv_prd_desc = (TextView) head_vfoot_layout.findViewById(R.id.tv_prd_desc);
                //设置整个条目的tag为商品的id
                RelativeLayout rl_vf_item = (RelativeLayout) head_vfoot_layout.findViewById(R.id.rl_vf_item);
                // The tag carries the product id that onClick sends to the detail screen.
                rl_vf_item.setTag(itemsBean.getProduct());
                rl_vf_item.setOnClickListener(this);
                ImageView iv_prd_right = (ImageView) head_vfoot_layout.findViewById(R.id.iv_prd_right);
                tv_prd_title.setText(itemsBean.getTitle());
                tv_prd_desc.setText("测试数据XXXXXX");
                Glide.with(getActivity()).load(itemsBean.getPict_url()).
                        into(iv_prd_right);
                vf_head_prd_right.addView(head_vfoot_layout);
            }
            // The product-pick block is shown only when the configuration has an item list.
            ll_vf_show.setVisibility( View.VISIBLE);
        }else{
            ll_vf_show.setVisibility( View.GONE);
        }
        GridView gv_collection = (GridView) mHeadView.findViewById(R.id.gv_collection);
        GridView gv_home_bar = (GridView) mHeadView.findViewById(R.id.gv_home_icon);
        barConfs = indexBarResultBean.getData().getBarConfs();
        int barConfsSize = barConfs.size();
        // Icon rows are the ceiling of size/5, and each row is 65dp. For example, 7 icons give 2
        // rows, so the grid gets a height of 2 × 65dp and shows every row without scrolling inside
        // itself.
        int barRowCount = barConfsSize % 5 == 0 ? barConfsSize / 5 : (barConfsSize / 5 + 1);
        int barRowHeight = UIUtils.dip2px(65);
        int gridHeight = barRowCount * barRowHeight;
        ViewGroup.LayoutParams layoutParams = gv_home_bar.getLayoutParams();
        layoutParams.height=gridHeight;
        gv_home_bar.setMinimumHeight(gridHeight);
        gv_home_bar.setLayoutParams(layoutParams);
        gv_home_bar.setAdapter(new HomeBarIconAdapter(barConfs,getActivity()));
        gv_home_bar.setOnItemClickListener(this);

        collectionList = indexBarResultBean.getData().getCollectionConf().getCollectionArr();
        // The listener is set even when there are no collections; onItemClick checks the list for
        // null before using it.
        gv_collection.setOnItemClickListener(this);
        if(collectionList!=null){
            tv_big_title.setText(indexBarResultBean.getData().getCollectionConf().getName());
            int collectionSize = collectionList.size();
            // Collection rows are the ceiling of size/2, each 94dp high. For example, 5
            // collections give 3 rows, for a height of 3 × 94dp.
            int collectionRowCount = collectionSize % 2 == 0 ? collectionSize / 2 : (collectionSize / 2 + 1);
            int collectionHeight = collectionRowCount * UIUtils.dip2px(94);
            ViewGroup.LayoutParams coolectionLayoutParams = gv_collection.getLayoutParams();
            coolectionLayoutParams.height=collectionHeight;
            gv_collection.setMinimumHeight(collectionHeight);
            gv_collection.setLayoutParams(coolectionLayoutParams);
            gv_collection.setAdapter(new WelfareCollHeadAdapter(getActivity(),collectionList));
            gv_collection.setVisibility( View.VISIBLE);
            rl_head_recommand.setVisibility( View.VISIBLE);
        }else{
            // Without collections, both the title block and the grid are hidden.
            rl_head_recommand.setVisibility( View.GONE);
            gv_collection.setVisibility( View.GONE);
        }
        return mHeadView;
    }

    @Override
    public View initView() {
        if(rootView==null){
            rootView = View.inflate(getActivity(), R.layout.welfare_hot_fg_layout, null);
        }
        rlf_welfare = ((RefreshListView) rootView.findViewById(R.id.rlf_welfare));
        rlf_welfare.setOnRefreshListener(this);
        rlf_welfare.setHasLoadMore(false);
        rlf_welfare.setOnItemClickListener(this);
        dataList = new ArrayList<>();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_vf_item:
                String product = (String) v.getTag();
                Intent intent = new Intent(getActivity(), ItemDetailsActivity.class);
                intent.putExtra("id_KEY", product);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRefresh(RefreshListView refreshListView) {
        // Resets paging and reruns the whole chain, so the header is rebuilt along with the list.
        mPageNumber=1;
        initData();
    }

    @Override
    public void onLoadMore(RefreshListView refreshListView) {
        // Requests the next page only while the last response reported more. A failed request
        // resets mPageNumber to the page that failed.
        if(mIsMore){
            initSuperSearchData(mPageNumber++);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.rlf_welfare: {
                //前两项是头部，点击头部或底部时不在数据范围内
                int index = position - 2;
                // For example, position 2 maps to dataList[0]. Header rows, and rows past the data
                // such as a footer, are ignored.
                if (index < 0 || index >= dataList.size()) {
                    break;
                }
                BaseTBItemBean<List<String>> baseTBItemBean = dataList.get(index);
                    Intent intent = new Intent(getActivity(), ItemDetailsActivity.class);
                    intent.putExtra("id_KEY", baseTBItemBean.getNum_iid());
                    String provcity = baseTBItemBean.getProvcity();
                    // The location extra is added only when the product has a non-empty
                    // province/city.
                    if (!TextUtils.isEmpty(provcity)) {
                        intent.putExtra("local_KEY", provcity);
                    }
                    getActivity().startActivity(intent);

                break;
            }
            case R.id.gv_collection:
                if(collectionList!=null){
                    // Grid positions map directly onto list indexes, because the grids have no
                    // header rows.
                    IndexBarResultBean.DataBean.CollectionConfBean.CollectionArrBean collectionArrBean = collectionList.get(position);
                    Intent intent = new Intent(getActivity(), CollectionViewActivity.class);
                    intent.putExtra("collID",collectionArrBean.getCollectionId());
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.gv_home_icon:
                if(barConfs!=null){
                    IndexBarResultBean.DataBean.BarConfsBean barConfsBean = barConfs.get(position);
                    // Bar entries of type "url" open a web page, unless the URL holds "jump:". In
                    // that case a GO_MISSION_FG event is posted on the bus instead of opening
                    // anything.
                    if("url".equals(barConfsBean.getType())){
                        String url = barConfsBean.getUrl();
                        if(url.contains("jump:")){
                            EventBus.getDefault().post(new BusEvent(BusEvent.GO_MISSION_FG,true));
                        }else{
                            Intent intent = new Intent(getActivity(), EZWebActivity.class);
                            intent.putExtra("EZWEB_TITLE", barConfsBean.getThemeName());
                            intent.putExtra("EZWEB_URL", url);
                            getActivity().startActivity(intent);
                        }
                    }else{
                        // Other bar types open the sub-category screen with the entry's theme name
                        // and request URL.
                        String requestUrl = barConfsBean.getRequestUrl();
                        Intent intent = new Intent(getActivity(), SubCategoryActivity.class);
                        intent.putExtra("para_key", barConfsBean.getThemeName());
                        intent.putExtra("URL_KEY", requestUrl);
                        startActivity(intent);
                    }
                }
                break;
        }

    }

}
