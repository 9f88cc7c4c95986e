/*
 * Declares the backend's HTTP endpoints as a Retrofit service interface; Retrofit builds the
 * implementation at runtime, and each method becomes one request whose parameters come from its
 * annotations. Almost every method returns an RxJava Observable, so the Retrofit instance needs an
 * RxJava call adapter, and callers subscribe to get a result; loginByToken returns a Call of
 * String instead. Relative paths resolve against the base URL set on the Retrofit instance. The
 * account paths that begin with a slash resolve against that URL's host root, and loginByToken's
 * absolute address replaces the base entirely. Replies are decoded into the bean types by the
 * converter registered on that instance.
 */
package com.dorlano.app.utils;

import com.dorlano.app.base.BaseResponseBean;
import com.dorlano.app.base.BaseResultSSOBean;
import com.dorlano.app.bean.AccountExistRequsetBean;
import com.dorlano.app.bean.AccountExistResultBean;
import com.dorlano.app.bean.AccountInfoResultBean;
import com.dorlano.app.bean.AccountSettingResultBean;
import com.dorlano.app.bean.AnnouncementResultBean;
import com.dorlano.app.bean.AppInfoResultBean;
import com.dorlano.app.bean.AppleWithDrawResultBean;
import com.dorlano.app.bean.BindWxResultBean;
import com.dorlano.app.bean.BonusListResultBean;
import com.dorlano.app.bean.ChangePWDBean;
import com.dorlano.app.bean.CheckVerifyCodeResultBean;
import com.dorlano.app.bean.CollectionViewResultBean;
import com.dorlano.app.bean.CostEffectiveResultBean;
import com.dorlano.app.bean.CountryListRespBean;
import com.dorlano.app.bean.CustomerInfoRespBean;
import com.dorlano.app.bean.DoSpreadPicResultBean;
import com.dorlano.app.bean.DrawMyCoinResultBean;
import com.dorlano.app.bean.EzAboutResultBean;
import com.dorlano.app.bean.EzIndexResultBean;
import com.dorlano.app.bean.EzRecordResultBean;
import com.dorlano.app.bean.GetCurrencyListRespBean;
import com.dorlano.app.bean.GetNoticeListRespBean;
import com.dorlano.app.bean.GetWxInfoResultBean;
import com.dorlano.app.bean.GuessLikeResultBean;
import com.dorlano.app.bean.HCApiResultBean;
import com.dorlano.app.bean.IndexBarResultBean;
import com.dorlano.app.bean.IndexItemResultBean;
import com.dorlano.app.bean.InitMyFriendResultBean;
import com.dorlano.app.bean.InviteInfoResultBean;
import com.dorlano.app.bean.IsNewNoticeResultBean;
import com.dorlano.app.bean.LimitRushBuyResultBean;
import com.dorlano.app.bean.LoginReqBean;
import com.dorlano.app.bean.LoginResultBean;
import com.dorlano.app.bean.MyCoinListResultBean;
import com.dorlano.app.bean.MyIncomeListResultBean;
import com.dorlano.app.bean.MyIncomeResultBean;
import com.dorlano.app.bean.MyPointInfoResultBean;
import com.dorlano.app.bean.NewItemListResultBean;
import com.dorlano.app.bean.ObtainTaskResultBean;
import com.dorlano.app.bean.RegionInfoRespBean;
import com.dorlano.app.bean.RegisterReqBean;
import com.dorlano.app.bean.RegisterResultBean;
import com.dorlano.app.bean.ResetPWDReqBean;
import com.dorlano.app.bean.RushBuyResultBean;
import com.dorlano.app.bean.SearchFriendResultBean;
import com.dorlano.app.bean.SearchHotResultListBean;
import com.dorlano.app.bean.ShareResultBean;
import com.dorlano.app.bean.SignInTaskResultBean;
import com.dorlano.app.bean.SuperDetailResultBean;
import com.dorlano.app.bean.SuperSearchResultBean;
import com.dorlano.app.bean.TBOrdersResultBean;
import com.dorlano.app.bean.TaskListResultBean;
import com.dorlano.app.bean.VerCodeResultBean;
import com.dorlano.app.bean.ViewThemeResultBean;
import com.dorlano.app.bean.WelfareResultBean;
import com.dorlano.app.bean.WithDrawListResultBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The interface holds no state and imposes no call order. Query-annotated values go into the URL
 * even on POST methods. Retrofit leaves out a query parameter whose value is null, so a null
 * String drops that key, while an int parameter always sends its decimal text.
 */
public interface APIFunction {

    /**
     * uin is typed String here but int in several methods below; either way the server receives
     * the same decimal digits in the query string.
     */
    @GET("api/tbk/hcapi")
    Observable<HCApiResultBean> hcapi(@Query("para") String para, @Query("uin") String uin);

    @GET("api/tbk/share")
    Observable<ShareResultBean> share(@Query("para") String para, @Query("uin") String uin, @Query("apptype") String apptype);

    /**
     * Although this is a POST, it sends no body fields: uin and localeCode travel in the query
     * string, as in most POST methods here.
     */
    @POST("api/ezIndex")
    Observable<EzIndexResultBean> ezIndex(@Query("uin") int uin, @Query("localeCode") String localeCode);

    @POST("api/saveFirstLogin")
    Observable<BaseResponseBean> saveFirstLogin(@Query("uin") int uin, @Query("sex") String sex, @Query("nickname") String nickname, @Query("iconUrl") String iconUrl);

    @POST("api/matchItemCategoryMemu")
    Observable<WelfareResultBean> matchItemCategoryMemu(@Query("localeCode") String localeCode);

    @GET("api/tbk/indexBar")
    Observable<IndexBarResultBean> indexBar(@Query("localeCode") String localeCode);

    /**
     * page is an int, so it is always sent; localeCode, themeName, type and uin are left out of
     * the URL when passed as null.
     */
    @GET("api/tbk/indexItem")
    Observable<IndexItemResultBean> indexItem(@Query("localeCode")String localeCode, @Query("page")int page, @Query("themeName") String themeName, @Query("type")String type, @Query("uin") String uin);

    /**
     * page_no is numeric while page_size is passed as text, so the caller formats the size itself,
     * for example "20", and a null size omits it.
     */
    @GET("api/tbk/guesslike")
    Observable<GuessLikeResultBean> guesslike(@Query("ip")String ip, @Query("os")String os,
                                              @Query("ua")String ua, @Query("net")String net,
                                              @Query("page_no")int page_no, @Query("page_size")String page_size,
                                              @Query("uin")String uin);
    @POST("api/getVersionInfo")
    Observable<AppInfoResultBean> getVersionInfo(@Query("appType") String appType, @Query("localeCode") String localeCode);


    /**
     * superSearch is overloaded three times on the same GET path; this form names all seven
     * filters and decodes the list bean, and any String filter passed as null is simply omitted.
     */
    @GET("api/tbk/supersearch")
    Observable<SuperSearchResultBean> superSearch(@Query("para") String para, @Query("cat") String cat, @Query("page") int page, @Query("pagesize") String pagesize, @Query("coupon") String coupon, @Query("sort") String sort, @Query("uin") String uin);

    /**
     * Same endpoint with only para, pagesize and uin, but the reply is decoded into the detail
     * bean rather than the list bean, so the caller picks the overload by the shape it expects
     * back.
     */
    @GET("api/tbk/supersearch")
    Observable<SuperDetailResultBean> superSearch(@Query("para") String para, @Query("pagesize") String pagesize,@Query("uin") String uin);

    @GET("api/tbk/viewTheme")
    Observable<ViewThemeResultBean> viewTheme(@Query("localeCode") String localeCode, @Query("themeId") int themeId, @Query("page") int page,@Query("themeName") String themeName,@Query("type") String type);

    /**
     * With no path in the annotation, the Url argument supplies the whole address, or one relative
     * to the base URL, and Retrofit uses it as given.
     */
    @GET
    Observable<SuperSearchResultBean> superSearchJump(@Url String url);

    /**
     * FormUrlEncoded sends the Field values as an application/x-www-form-urlencoded body rather
     * than in the query string. Null fields are skipped, and Retrofit requires such a method to
     * have at least one Field.
     */
    @FormUrlEncoded
    @POST("api/newItemList")
    Observable<NewItemListResultBean> newItemList(@Field("uin") String uin, @Field("pageNo") int pageNo, @Field("categoryId") String categoryId, @Field("searchWord") String searchWord, @Field("currencyCode") String currencyCode, @Field("localeCode") String localeCode);

    /**
     * Each map entry becomes one query parameter, so callers can send any subset of the search
     * filters; Retrofit throws on a null map, a null key or a null value.
     */
    @GET("api/tbk/supersearch")
    Observable<SuperSearchResultBean> superSearch(@QueryMap Map<String, String> params);

    /**
     * pageNo and pageSize are plain ints, so both paging numbers are always sent; a null nickname
     * leaves that filter out.
     */
    @POST("api/searchFriends")
    Observable<SearchFriendResultBean> searchFriends(@Query("uin") String uin, @Query("nickname") String nickname, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @POST("api/myFriends")
    Observable<InitMyFriendResultBean> myFriends(@Query("uin") String uin, @Query("type") int type, @Query("order") String order, @Query("isDigital") String isDigital, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @POST("api/hotSearchWord")
    Observable<SearchHotResultListBean> hotSearchWord();

    @POST("api/accountSet")
    Observable<AccountSettingResultBean> accountSet(@Query("uin") String uin);

    @POST("api/myTaobaoOrders")
    Observable<TBOrdersResultBean> myTaobaoOrders(@Query("uin") String uin, @Query("pageNo") int pageNo, @Query("status") String status);

    @POST("api/myPointInfo")
    Observable<MyPointInfoResultBean> myPointInfo(@Query("uin") String uin, @Query("currencyCode") String currencyCode);

    /**
     * day is a String while year, month and type are ints, so among the date parts only day can be
     * dropped, by passing null.
     */
    @POST("api/myIncome")
    Observable<MyIncomeResultBean> myIncome(@Query("uin") String uin, @Query("currencyCode") String currencyCode, @Query("year") int year, @Query("month") int month, @Query("day") String day, @Query("type") int type,@Query("localeCode") String localeCode);

    @POST("api/bindWechat")
    Observable<BaseResponseBean> bindWechat(@Query("uin") String uin, @Query("wechat") String wechat);

    @POST("api/bindInviteKey")
    Observable<BaseResponseBean> bindInviteKey(@Query("uin") String uin, @Query("inviteKey") String inviteKey);

    /**
     * Unlike myIncome, every date part here is an int, so year, month and day are always sent, and
     * uin is numeric.
     */
    @POST("api/last3MonthOrDayIncome")
    Observable<MyIncomeListResultBean> last3MonthOrDayIncome(@Query("uin") int uin, @Query("type") int type, @Query("currencyCode") String currencyCode, @Query("year") int year, @Query("month") int month, @Query("day") int day);

    @POST("api/myCoinList")
    Observable<MyCoinListResultBean> myCoinList(@Query("localeCode") String localeCode, @Query("uin") int uin, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @POST("api/drawMyCoin")
    Observable<DrawMyCoinResultBean> drawMyCoin(@Query("localeCode") String localeCode, @Query("uin") int uin, @Query("ezCoinLogId") String ezCoinLogId);

    /**
     * Like the map form of superSearch, the caller assembles every picture parameter as string
     * pairs, and each pair becomes a query parameter.
     */
    @GET("api/tbk/doSpreadPic")
    Observable<DoSpreadPicResultBean> doSpreadPic(@QueryMap Map<String, String> params);

    /**
     * amount and point are strings, so the server receives exactly the text the caller formatted,
     * such as "10.00", with no numeric conversion here.
     */
    @POST("api/applyWithdraw")
    Observable<AppleWithDrawResultBean> applyWithdraw(@Query("uin") String uin, @Query("amount") String amount, @Query("point") String point, @Query("openId") String openId, @Query("device") String device);

    @POST("api/withdrawList")
    Observable<WithDrawListResultBean> withdrawList(@Query("uin") String uin, @Query("pageNo") int pageNo);

    @POST("api/collectionView")
    Observable<CollectionViewResultBean> collectionView(@Query("uin") int uin, @Query("pageNo") int pageNo, @Query("collectionId") int collectionId, @Query("currencyCode") String currencyCode, @Query("localeCode") String localeCode);

    @POST("api/signInTask")
    Observable<SignInTaskResultBean> signInTask(@Query("ezTaskId") int ezTaskId, @Query("uin") int uin, @Query("localeCode") String localeCode, @Query("appType") int appType, @Query("version") String version);

    @POST("api/obtainTask")
    Observable<ObtainTaskResultBean> obtainTask(@Query("ezTaskId") int ezTaskId, @Query("uin") int uin, @Query("localeCode") String localeCode);

    @POST("api/taskList")
    Observable<TaskListResultBean> taskList(@Query("uin") int uin, @Query("localeCode") String localeCode);

    /**
     * This is the only method that returns a Call rather than an Observable, so the caller runs it
     * with execute or enqueue. Its absolute address overrides the Retrofit base URL.
     */
    @POST("https://login.example/")
    Call<String> loginByToken(@Query("mobile") String mobile, @Query("token") String token);

    @POST("api/myAccountInfo")
    Observable<AccountInfoResultBean> getAccountInfo(@Query("uin") int uin, @Query("currencyCode") String currencyCode, @Query("localeCode") String localeCode);

    @POST("api/inviteInfo")
    Observable<InviteInfoResultBean> inviteInfo(@Query("uin") String uin, @Query("localeCode") String localeCode);

    /**
     * Customer fields come from the map and travel as URL-encoded query parameters, not as a
     * request body.
     */
    @POST("api/saveCustomerInfo")
    Observable<BaseResponseBean> saveCustomerInfo(@QueryMap Map<String, String> params);

    @POST("api/customerInfo")
    Observable<CustomerInfoRespBean> customerInfo(@Query("uin") int uin, @Query("currencyCode") String currencyCode);

    @POST("api/sendRegisterVerifyCode")
    Observable<VerCodeResultBean> getRegisterVerifyCode(@Query("areaNo") String areaNo, @Query("phone") String phone, @Query("type") int type);

    /**
     * Each Path value replaces its braces in the path after URL encoding; a null for any of the
     * three makes Retrofit throw instead of building the request.
     */
    @POST("ezoneservice/sms/verify/areaNo/{areaNumber}/phone/{phone}/code/{code}")
    Observable<CheckVerifyCodeResultBean> checkVerifyCode(@Path("areaNumber") String areaNumber, @Path("phone") String phone, @Path("code") String code);

    /**
     * Both region methods take a free-form map of query parameters and decode into the same bean
     * type.
     */
    @POST("app/getRegionListByRegion")
    Observable<RegionInfoRespBean> getRegionListByRegion(@QueryMap Map<String, String> params);

    @POST("app/regionList")
    Observable<RegionInfoRespBean> regionList(@QueryMap Map<String, String> params);

    @GET("api/announcement")
    Observable<AnnouncementResultBean> announcement(@Query("localeCode") String localeCode);

    @POST("api/pointLogList")
    Observable<BonusListResultBean> pointLogList(@Query("qType") String qType, @Query("uin") int uin, @Query("pageNo") int pageNo, @Query("currencyCode") String currencyCode);

    @POST("api/bindWeiXin")
    Observable<BindWxResultBean> bindWeiXin(@Query("uin") String uin, @Query("openId") String openId);

    /**
     * openId and accessToken are query parameters, so both appear in the request URL rather than
     * in a body.
     */
    @POST("api/getWeiXinUserInfo")
    Observable<GetWxInfoResultBean> getWeiXinUserInfo(@Query("openId") String openId, @Query("accessToken") String accessToken);

    @POST("app/changeCurrency")
    Observable<BaseResponseBean> changeCyrrency(@Query("uin") int uin, @Query("currencyCode") String currencyCode);

    /**
     * Overload of saveFirstLogin on the same path that sends only uin and iconUrl, leaving sex and
     * nickname out of the request.
     */
    @POST("api/saveFirstLogin")
    Observable<BaseResponseBean> saveFirstLogin(@Query("uin") int uin, @Query("iconUrl") String iconUrl);

    @POST("api/ezAbout")
    Observable<EzAboutResultBean> ezAbout(@Query("localeCode") String localeCode);
    @POST("api/getEzRecord")
    Observable<EzRecordResultBean> getEzRecord(@Query("localeCode") String localeCode);

    /*
     * Account Interface
     * */
    // Check Acount is Existed before Register
    @POST("ezoneservice/v1/sso/userExist")
    Observable<AccountExistResultBean> userExistRequest(@Body AccountExistRequsetBean request);

    // Register
    @POST("ezoneservice/v1/sso/register")
    Observable<RegisterResultBean> registerRequest(@Body RegisterReqBean request);

    // User login
    @POST("ezoneservice/v1/sso/login")
    Observable<LoginResultBean> login(@Body LoginReqBean request);

    // Change Password
    @POST("/ezoneservice/v1/sso/passwd")
    Observable<BaseResultSSOBean> changePWD(@Body ChangePWDBean request);

    // Reset Password
    @POST("/ezoneservice/v1/sso/passwdReset")
    Observable<BaseResultSSOBean> passwdReset(@Body ResetPWDReqBean request);

    //common_ref_currency_list
    @GET("app/getCurrencyList")
    Observable<GetCurrencyListRespBean> getCurrencyList(@Query("uin") int uin);

    //country_list_open
    @POST("app/countryList")
    Observable<CountryListRespBean> countryList(@Query("localeCode") String localeCode, @Query("page") int page, @Query("num") int num, @Query("countryCode") String countryCode, @Query("sortBy") int sortBy);

    //isNewNotice
    @GET("app/isNewNotice")
    Observable<IsNewNoticeResultBean> isNewNotice(@Query("uin") String uin);

    /**
     * uin is an int here, while isNewNotice passes it as a String; both produce the same query
     * text.
     */
    @GET("app/noticeList")
    Observable<GetNoticeListRespBean> noticeList(@Query("uin") int uin);

    /**
     * startTime is text, so the caller formats the time itself, and a null leaves it out; page and
     * pageSize are ints and always sent.
     */
    @GET("api/tbk/limitRushBuy")
    Observable<LimitRushBuyResultBean> getLimitRushBuy(@Query("uin") int uin, @Query("page") int page, @Query("pageSize") int pageSize, @Query("startTime") String startTime);

    /**
     * costEffective and rushBuy take identical parameters and differ only in their path and result
     * bean.
     */
    @GET("api/tbk/costEffective")
    Observable<CostEffectiveResultBean> getCostEffective(@Query("uin") int uin, @Query("page") int page, @Query("pageSize") int pageSize, @Query("sort") String sort, @Query("coupon") String coupon);

    @GET("api/tbk/rushBuy")
    Observable<RushBuyResultBean> getRushBuy(@Query("uin") int uin, @Query("page") int page, @Query("pageSize") int pageSize, @Query("sort") String sort, @Query("coupon") String coupon);
}
