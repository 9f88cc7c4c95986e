/*
 * Singleton that holds the signed-in user's profile, region and currency state. Its fields are
 * filled by asynchronous network calls whose results are announced as EventBus events rather than
 * returned. getUserDetailInfo fetches the profile. On success, setUserDetailInfo copies fields
 * here and into AccountManager, then getUserSimpleInfo builds the region text and posts an address
 * bundle. getCurrencyListRequest stores the raw currency list, and disposalData turns it into
 * preference items, marking the entry whose code matches AccountManager's currency. The public
 * fields are written from observer callbacks without any locking.
 */
package com.dorlano.app.model;

import android.content.Context;
import android.text.TextUtils;

import com.dorlano.app.R;
import com.dorlano.app.base.BaseObserver;
import com.dorlano.app.base.BaseResponseBean;
import com.dorlano.app.base.BusEvent;
import com.dorlano.app.base.RetrofitFactory;
import com.dorlano.app.base.SysApplication;
import com.dorlano.app.bean.AddressBundleBean;
import com.dorlano.app.bean.CustomerInfoRespBean;
import com.dorlano.app.bean.GetCurrencyListRespBean;
import com.dorlano.app.bean.PreferencesBean;
import com.dorlano.app.utils.LogUtils;
import com.dorlano.app.utils.SPUtils;

import de.greenrobot.event.EventBus;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserManager {
    private static final String TAG = "AccountManager";
    private String mGroupName;
    private int mMemberGroup;
    public String mEmail;
    public String nikename="";
    public String avater="";
    public int mUin;
    public String mCountryCode;
    public int type;
    public String mMemberEnd;
    public String mMobile;
    public String mBrithday;
    public String mIntro;
    public String mHomePage;
    public String mRegionCode;
    public String mRegionID;
    public int albumCount;
    public int itemCount;
    public int followingShopCount;
    public int followingAlbumCount;
    public int likeCount;
    /**
     * Raw list from the last successful currency response; it stays null until one arrives, and
     * disposalData iterates it directly.
     */
    public List<GetCurrencyListRespBean.DataBean.ListBean> mCurrencyListList;
    /**
     * Replaced, not appended to, on each successful currency load, with one entry per currency in
     * response order.
     */
    public List<PreferencesBean> mPreferencesBeanList;
    /**
     * 不在请求接口里面管理的用户信息
     */
    public String mCurrentCountryStr;//国家
    /**
     * Selected region text and country joined by a comma, for example "Guangdong Shenzhen,China".
     * It is updated only when the region code contains "_"; otherwise it keeps its previous value.
     */
    public String mFullRegionName;//完整地址信息
    public String mCurrentRegionStr;//省份+城市

    //单例
    private static UserManager ourInstance = new UserManager();

    public static UserManager getInstance() {
        return ourInstance;
    }

    private UserManager() {

    }

    /**
     * 保存个人详细信息
     */
    public void setUserInfo(Map<String, String> map) {
        // The outcome reaches callers only as a SET_USER_INFO_FILED_COMPLETE event carrying true
        // or false, so a screen must be registered on EventBus to learn whether the save worked.
        RetrofitFactory.getInstence(0).API()
                .saveCustomerInfo(map)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<BaseResponseBean>() {
                    @Override
                    protected void onSuccess(BaseResponseBean baseResponseBean) throws Exception {
                        LogUtils.e("保存详细信息成功");
                        EventBus.getDefault().post(new BusEvent(BusEvent.SET_USER_INFO_FILED_COMPLETE, true));
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        LogUtils.e("保存详细信息失败");
                        EventBus.getDefault().post(new BusEvent(BusEvent.SET_USER_INFO_FILED_COMPLETE, false));
                    }
                });
    }

    /**
     * 请求个人详细信息
     */
    public void getUserDetailInfo() {
        // The uin comes from AccountManager, not from this class's own mUin field, so that one
        // must already be set.
        RetrofitFactory.getInstence(0).API()
                .customerInfo(AccountManager.getInstance().mUin, null)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<CustomerInfoRespBean>() {
                    @Override
                    protected void onSuccess(CustomerInfoRespBean customerInfoRespBean) throws Exception {
                        LogUtils.e("请求详细信息成功");
                        setUserDetailInfo(customerInfoRespBean);
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        // No event is posted on failure, so listeners waiting for
                        // GET_USER_DETAIL_INFO_FILED_COMPLETE receive nothing.
                        LogUtils.e("请求详细信息失败：" + e.getMessage());
                    }
                });
    }

    public void getUserDetailInfoByHeadIcon() {

    }

    /**
     * Birthday, homepage and region codes are stored here, but intro, gender and nickname go to
     * AccountManager, leaving this class's own mIntro and nikename untouched.
     */
    private void setUserDetailInfo(CustomerInfoRespBean customerInfoRespBean) {
        mBrithday = customerInfoRespBean.getData().getDob();
        mHomePage = customerInfoRespBean.getData().getHomePage();
        mRegionCode = customerInfoRespBean.getData().getDirectoryCountryRegionCode();
        mCountryCode = customerInfoRespBean.getData().getDirectoryCountryCode();
        mRegionID = String.valueOf(customerInfoRespBean.getData().getDirectoryCountryRegionId());
        AccountManager.getInstance().mIntro = customerInfoRespBean.getData().getIntro();
        AccountManager.getInstance().mGender = Integer.valueOf(customerInfoRespBean.getData().getSex());
        AccountManager.getInstance().nikename = customerInfoRespBean.getData().getNickname();
        // This runs first, so GET_SIMPLE_USER_INFO_COMPETE is always posted before the
        // detail-complete event below.
        getUserSimpleInfo(customerInfoRespBean);

        EventBus.getDefault().post(new BusEvent(BusEvent.GET_USER_DETAIL_INFO_FILED_COMPLETE, true));
    }

    /**
     * 具体请求到的用户信息存储处理
     *
     * @param customerInfoRespBean
     */
    public void getUserSimpleInfo(CustomerInfoRespBean customerInfoRespBean) {
        /**
         * 国家
         */
        mCurrentCountryStr = customerInfoRespBean.getData().getDirectoryCountryName();
        /**
         * 省份+城市的拼接，直接用api返回来的省市
         */
        String directoryCountryRegionCode = customerInfoRespBean.getData().getDirectoryCountryRegionCode();
        AddressBundleBean addressBundleBean = new AddressBundleBean();
        // A code with more than two underscore-separated parts is treated as city level, and its
        // parent region becomes the default province. Any other code containing "_" uses the whole
        // provinceAndCity string as the province. An empty code or one without "_" skips both
        // branches.
        if (!TextUtils.isEmpty(directoryCountryRegionCode) && directoryCountryRegionCode.contains("_")) {
            if (directoryCountryRegionCode.split("_").length > 2) {
                addressBundleBean.setDefaultProvinceId(customerInfoRespBean.getData().getParentRegionId());
                String provinceAndCity = customerInfoRespBean.getData().getProvinceAndCity();
                // Trimming first keeps a leading space from producing an empty first word.
                // "Guangdong Shenzhen" splits into province "Guangdong" and city "Shenzhen". Any
                // third word is ignored for those two fields but stays in the selected string.
                provinceAndCity = provinceAndCity.trim();
                String words[] = provinceAndCity.split(" ");
                if (words.length >= 2) {
                    String cityStr=words[1];
                   String provinceStr= words[0];
                    addressBundleBean.setCityString(cityStr);
                    addressBundleBean.setProvinceString(provinceStr);
                    addressBundleBean.setSelectedString(provinceAndCity);

                }
            } else {
                addressBundleBean.setProvinceString(customerInfoRespBean.getData().getProvinceAndCity());
                addressBundleBean.setSelectedString(customerInfoRespBean.getData().getProvinceAndCity());
            }

            mFullRegionName =
                    addressBundleBean.getSelectedString()
                            + "," + mCurrentCountryStr; //地址拼接
            mCurrentRegionStr = addressBundleBean.getSelectedString();
        }
        // Posted on every call, even when the region branches were skipped and the bundle is still
        // empty.
        EventBus.getDefault().post(new BusEvent(BusEvent.GET_SIMPLE_USER_INFO_COMPETE, true, addressBundleBean));
    }

    /**
     * 获取货币单位列表
     */
    public void getCurrencyListRequest() {
        RetrofitFactory.getInstence(0).API()
                .getCurrencyList(AccountManager.getInstance().mUin)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<GetCurrencyListRespBean>() {
                    @Override
                    protected void onSuccess(GetCurrencyListRespBean getCurrencyListRespBean) throws Exception {
                        // Stored before disposalData runs, because that method reads the field
                        // rather than taking the list as a parameter.
                        mCurrencyListList = getCurrencyListRespBean.getData().getList();
                        disposalData();
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        // On failure both currency lists keep whatever the previous successful
                        // load left.
                        EventBus.getDefault().post(new BusEvent(BusEvent.GET_CURRENCY_COMPLETE, false));
                    }
                });
    }

    /**
     * 处理过后的货币列表
     */
    private void disposalData() {
        // Rebuilt from scratch, so listeners reading it after GET_CURRENCY_COMPLETE see only the
        // latest response.
        mPreferencesBeanList = new ArrayList<>();
        // Stays null if no currency code matches, in which case the event carries null and the
        // stored preference is not updated.
        String currentCurrencyStr = null;
        for (GetCurrencyListRespBean.DataBean.ListBean listBean : mCurrencyListList) {
            PreferencesBean preferencesBean = new PreferencesBean();
            preferencesBean.setBeanString(listBean.getCurrencyName());
            preferencesBean.setBeanSign(listBean.getCurrencySign());
            preferencesBean.setBeanCode(listBean.getCurrencyCode());
            preferencesBean.setBeanID(listBean.getCurrencyId());

            // When several entries share the account's code, each is marked selected and the last
            // one's text is the one kept and persisted.
            if (AccountManager.getInstance().getCurrencyCode().equals(listBean.getCurrencyCode())) {
                /**
                 * 默认选定货币
                 * 设置选中 并且拼接货币名称和货币标志
                 */
                preferencesBean.setIsSelected(true);
                // The currency name followed by the string_kuohao resource formatted with the
                // sign.
                currentCurrencyStr = listBean.getCurrencyName() +
                        SysApplication.getContext().getString(R.string.string_kuohao, listBean.getCurrencySign());
                // Persisted under "user_currency_string" so the selected currency text is
                // available without a new request.
                SPUtils.put(SysApplication.getContext(), "user_currency_string", currentCurrencyStr);
            }

            mPreferencesBeanList.add(preferencesBean);
        }
        EventBus.getDefault().post(new BusEvent(BusEvent.GET_CURRENCY_COMPLETE, true, currentCurrencyStr));
    }

    /**
     * 语言转换
     */
    public String localeTransfrormName(String localeString) {
        Context context = SysApplication.getContext();
        String localeName = "";
        // The match is exact and case-sensitive. "en_us" or any unlisted locale falls through to
        // English. A null argument throws a NullPointerException at this first equals call.
        if (localeString.equals("en_US")) {
            localeName = context.getString(R.string.string_for_language_english);
        } else if (localeString.equals("ru_RU")) {
            localeName = context.getString(R.string.string_for_language_russia);
        } else if (localeString.equals("ko_KR")) {
            localeName = context.getString(R.string.string_for_language_korea);
        } else if (localeString.equals("zh_CN")) {
            localeName = context.getString(R.string.string_for_language_chn);
        } else if (localeString.equals("zh_TW")) {
            localeName = context.getString(R.string.string_for_language_chnn);
        } else {
            //不支持的语言，默认设置英文
            localeName = context.getString(R.string.string_for_language_english);
        }
        return localeName;
    }

    /**
     * 改变语言
     *
     * @param newLan
     */
    public void changeLocaleRequest(final String newLan) {
    }

    public int getMemberGroup() {
        return mMemberGroup;
    }

    /**
     * Lazily replaces null with an empty string, so callers never receive null, even before a
     * group name has been set.
     */
    public String getGroupName() {
        if (mGroupName == null) {
            mGroupName = "";
        }
        return mGroupName;
    }

    public void getMemberGroupNameRequest(int memberLevel) {
    }

    public void getAllRedPointNum() {
    }

    public void setUserInfo(int index, String value) {
    }
}
