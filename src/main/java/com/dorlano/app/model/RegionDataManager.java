/*
 * Fetches country, region and sub-region lists from the API on the io scheduler and reports each
 * result on the main thread through EventBus. Each kind of fetch accumulates its own list: a
 * page-1 response starts it afresh, and later pages append to it. Each posted AddressResponBean
 * carries a copy of the list so far, the hasMore flag, and the current id and name. Country and
 * region results both post GET_REGION_COMPLETE, so a subscriber tells them apart by which list the
 * bean holds. Sub-region results post GET_SUB_REGION_COMPLETE and are also kept for
 * getSubAddressResponBean.
 */
package com.dorlano.app.model;

import android.support.annotation.NonNull;
import android.util.ArrayMap;

import com.dorlano.app.base.BaseObserver;
import com.dorlano.app.base.BusEvent;
import com.dorlano.app.base.RetrofitFactory;
import com.dorlano.app.bean.AddressBundleBean;
import com.dorlano.app.bean.AddressResponBean;
import com.dorlano.app.bean.CountryListRespBean;
import com.dorlano.app.bean.RegionInfoRespBean;
import com.dorlano.app.view.activity.SubRegionCheckInterface;
import com.google.common.base.Preconditions;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RegionDataManager {
    /**
     * The one shared instance, created by getInstance.
     */
    private static RegionDataManager sRegionDataManager;
    /**
     * Accumulated pages of the country list; null until a page-1 response arrives.
     */
    private List<CountryListRespBean.DataBean.CountryListBean> mCountryInfoListList;
    private List<RegionInfoRespBean.DataBean.RegionListBean> mRegionInfoListList;
    /**
     * Accumulated pages of child regions, filled only by the getRegionListByRegionData overload
     * that takes a code.
     */
    private List<RegionInfoRespBean.DataBean.RegionListBean> mSubRegionInfoListList;
    private boolean isSubDataReady = false;
    /**
     * The last successful sub-region result; each new one replaces it.
     */
    private  AddressResponBean mSubAddressResponBean;

    public AddressResponBean getSubAddressResponBean() {
        return mSubAddressResponBean;
    }

    private RegionDataManager() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static RegionDataManager getInstance() {
        if (null == sRegionDataManager) {
            sRegionDataManager = new RegionDataManager();
        }
        return sRegionDataManager;
    }

    /**
     * 获取国家信息
     */
    public void getCountryListData(@NonNull AddressBundleBean dataBean) {
        // Guava throws NullPointerException with this message when dataBean is null.
        Preconditions.checkNotNull(dataBean, "dataBean not null!");
        String countryCode = dataBean.getCouSntryCode();
        Observable<CountryListRespBean> observable = RetrofitFactory.getInstence(0)
                .API()
                .countryList(dataBean.getLocaleCode(),
                        dataBean.getPage(),
                        dataBean.getNum(),
                        countryCode,
                        dataBean.getSortBy() == 1 ? 1 : 0);
        // subscribeOn moves the request onto the io scheduler; observeOn brings the callbacks back
        // to the main thread, one at a time, so the lists below are only changed there.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CountryListRespBean>() {
                    @Override
                    protected void onSuccess(CountryListRespBean bean) throws Exception {
                        // dataBean is read when the response arrives, not when the request is
                        // sent, so its page value at that moment decides whether the list is
                        // reset.
                        if (dataBean.getPage() == 1) {
                            mCountryInfoListList = new ArrayList<>();
                        }
                        mCountryInfoListList.addAll(bean.getData().getCountryList());
                        // Paging continues only when drop is exactly "more"; any other value sets
                        // hasMore to false.
                        boolean hasMore = bean.getData().getDrop().equals("more");
                        String currenCountryCode = bean.getData().getCurrentCountryCode();
                        String currenCountryName = bean.getData().getCurrentCountryName();
                        AddressResponBean respBean = new AddressResponBean();
                        // The bean holds a copy of the accumulated list, so that a later page
                        // leaves the list on screen alone.
                        respBean.setDirectoryCountryInfos(new ArrayList<>(mCountryInfoListList));
                        respBean.setHasMore(hasMore);
                        respBean.setCurrentRegionId(currenCountryCode);
                        respBean.setCurrentRegionName(currenCountryName);
                        EventBus.getDefault().post(new BusEvent(BusEvent.GET_REGION_COMPLETE, true, respBean));
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkErr) throws Exception {
                        // Failure posts the same event id with false and the exception's message.
                        EventBus.getDefault().post(new BusEvent(BusEvent.GET_REGION_COMPLETE, false, e.getMessage()));
                    }
                });
    }


    /**
     * 获取地区信息
     */
    public void getRegionListData(@NonNull AddressBundleBean dataBean) {
        Preconditions.checkNotNull(dataBean, "dataBean not null!");
        ArrayMap<String, String> map = new ArrayMap<>();
        // Region requests are keyed by countryCode, whereas the sub-region request below uses
        // parentId in its place.
        map.put("countryCode", dataBean.getCouSntryCode());
        map.put("localeCode", dataBean.getLocaleCode());
        map.put("page", String.valueOf(dataBean.getPage()));
        map.put("num", String.valueOf(dataBean.getNum()));
        map.put("regionId", dataBean.getRegionId());
        Observable<RegionInfoRespBean> observable = RetrofitFactory.getInstence(0)
                .API()
                .regionList(map);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<RegionInfoRespBean>() {
                    @Override
                    protected void onSuccess(RegionInfoRespBean bean) throws Exception {
                        if (dataBean.getPage() == 1) {
                            mRegionInfoListList = new ArrayList<>();
                        }
                        mRegionInfoListList.addAll(bean.getData().getRegionList());
                        boolean hasMore = bean.getData().getDrop().equals("more");
                        String currenRegionId = bean.getData().getCurrentRegionId();
                        String currenRegionName = bean.getData().getCurrentRegionName();
                        AddressResponBean respBean = new AddressResponBean();
                        respBean.setRegionInfoList(new ArrayList<>(mRegionInfoListList));
                        respBean.setHasMore(hasMore);
                        respBean.setCurrentRegionId(currenRegionId);
                        respBean.setCurrentRegionName(currenRegionName);
                        EventBus.getDefault().post(new BusEvent(BusEvent.GET_REGION_COMPLETE, true, respBean));
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkErr) throws Exception {
                        // Unlike the country failure, this event carries no message.
                        EventBus.getDefault().post(new BusEvent(BusEvent.GET_REGION_COMPLETE, false));
                    }
                });

    }

    /**
     * Loads the child regions under dataBean's parentId. code is never sent to the server; it is
     * only passed back unchanged in the posted event.
     */
    public void getRegionListByRegionData(@NonNull AddressBundleBean dataBean,String code){
        Preconditions.checkNotNull(dataBean, "dataBean not null!");
        //获取地区数据
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("parentId", dataBean.getParentId());
        map.put("localeCode",dataBean.getLocaleCode() );
        map.put("page", String.valueOf(dataBean.getPage()));
        map.put("num", String.valueOf(dataBean.getNum()));
        map.put("regionId", dataBean.getRegionId());
        Observable<RegionInfoRespBean> observable = RetrofitFactory.getInstence(0)
                .API()
                .getRegionListByRegion(map);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<RegionInfoRespBean>() {
                    @Override
                    protected void onSuccess(RegionInfoRespBean bean) throws Exception {
                        if (dataBean.getPage() == 1) {
                            mSubRegionInfoListList = new ArrayList<>();
                        }
                        mSubRegionInfoListList.addAll(bean.getData().getRegionList());
                        boolean hasMore = bean.getData().getDrop().equals("more");
                        String currenRegionId = bean.getData().getCurrentRegionId();
                        String currenRegionName = bean.getData().getCurrentRegionName();
                        AddressResponBean respBean = new AddressResponBean();
                        respBean.setRegionInfoList(new ArrayList<>(mSubRegionInfoListList));
                        respBean.setHasMore(hasMore);
                        respBean.setCurrentRegionId(currenRegionId);
                        respBean.setCurrentRegionName(currenRegionName);
                        mSubAddressResponBean = respBean;
                        // True when at least one sub-region has accumulated so far; for example, a
                        // page-1 reply with zero regions gives false.
                        boolean canShowList = (mSubRegionInfoListList.size()>0);
                        // The event carries the success flag, the bean, the caller's code and
                        // canShowList.
                        EventBus.getDefault().post(new BusEvent(BusEvent.GET_SUB_REGION_COMPLETE,true,respBean,code,canShowList));
                    }
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkErr) throws Exception {
                        // Failure posts only the event id and false, without code, so a subscriber
                        // cannot match it to a particular request.
                        EventBus.getDefault().post(new BusEvent(BusEvent.GET_SUB_REGION_COMPLETE, false));
                    }
                });

    }
    public void getRegionListByRegionData(@NonNull AddressBundleBean dataBean, SubRegionCheckInterface regionDataCheckListener){
        Preconditions.checkNotNull(dataBean, "dataBean not null!");

}
    /**
     * Returns the live list rather than a copy. A later page-1 response installs a new list, so a
     * reference taken earlier stops receiving updates.
     */
    public List<CountryListRespBean.DataBean.CountryListBean> getCountryInfoListList() {
        return mCountryInfoListList;
    }

    public List<RegionInfoRespBean.DataBean.RegionListBean> getRegionInfoListList() {
        return mRegionInfoListList;
    }

    /**
     * Returns the isSubDataReady field as stored; none of the fetch methods shown assign it.
     */
    public boolean isSubDataReady() {
        return isSubDataReady;
    }

    /**
     * Returns the live sub-region list, which is null until a page-1 sub-region response arrives.
     */
    public List<RegionInfoRespBean.DataBean.RegionListBean> getSubRegionInfoListList() {
        return mSubRegionInfoListList;
    }
}
