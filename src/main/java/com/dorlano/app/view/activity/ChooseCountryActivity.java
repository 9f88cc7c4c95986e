/*
 * Shows a paged list of countries and stores the one the user taps. initView asks
 * RegionDataManager for page 1, and the answer arrives later in onEventMainThread as a
 * GET_REGION_COMPLETE BusEvent. That handler fills or refreshes the adapter and records whether
 * more pages exist. Scrolling to the end calls onLoadMore, which raises mPageNum and requests the
 * next page only while mIsHasMore is true; a failed response moves the page number back. Tapping a
 * row writes its area code, country code and name into AccountManager's shared fields and closes
 * the screen.
 */
package com.dorlano.app.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlano.app.R;
import com.dorlano.app.base.BaseActivity;
import com.dorlano.app.base.BusEvent;
import com.dorlano.app.bean.AddressBundleBean;
import com.dorlano.app.bean.AddressResponBean;
import com.dorlano.app.bean.CountryListRespBean;
import com.dorlano.app.bean.SortCountrtyModel;
import com.dorlano.app.model.AccountManager;
import com.dorlano.app.model.AddressBundleBeanFactory;
import com.dorlano.app.model.RegionDataManager;
import com.dorlano.app.utils.CharacterParser;
import com.dorlano.app.view.adapter.NewCountryAdapter;
import com.dorlano.app.view.custview.CustomToast;
import com.dorlano.app.view.custview.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/*
 * 选择国家
 */
public class ChooseCountryActivity extends BaseActivity implements RefreshListView.OnRefreshListener {

    private static final String TAG = "chooseCountry";

    /**
     * Filled by ButterKnife.bind in onCreate; the back icon and back text both route to onClick,
     * which finishes the activity.
     */
    @BindView(R.id.title_iv_left)
    ImageView mTitleIvLeft;
    @BindView(R.id.title_tv_left)
    TextView mTitleTvLeft;
    @BindView(R.id.title_tv_center)
    TextView mTitleTvCenter;


    private View mRootView;
    private NewCountryAdapter mNewCountryAdapter;
    private RefreshListView mRfl_regisCountry;
    private List<CountryListRespBean.DataBean.CountryListBean> mDirectoryCountryInfos;

    //页码
    private int mPageNum = 1;
    //是否还有更多数据
    private boolean mIsHasMore = false;

    /**
     * 设置I实现布局的初始化
     */
    @Override
    public View setInitView() {
        mRootView = View.inflate(this, R.layout.activity_choose_country, null);
        return mRootView;
    }

    /**
     * 实现父类BaseActivity的抽象方法
     */
    @Override
    public void initView() {
        // The header is hidden because pull-to-refresh does nothing on this screen. This activity
        // serves as both the refresh/load-more listener and the item click listener.
        mRfl_regisCountry = (RefreshListView) mRootView.findViewById(R.id.rfl_regisCountry);
        mRfl_regisCountry.setHeaderViewHide();
        mRfl_regisCountry.setOnRefreshListener(this);
        mRfl_regisCountry.setOnItemClickListener(this);
        // The result does not come back here; it arrives asynchronously through onEventMainThread.
        initData(mPageNum);
    }

    private void initData(int pageNum) {
        // The factory builds the request bundle for the given page. This screen receives the
        // outcome as a GET_REGION_COMPLETE event.
        AddressBundleBean addressBundleSortBean = AddressBundleBeanFactory.getInstance().getAddressBundleSortBean(pageNum);
        RegionDataManager.getInstance().getCountryListData(addressBundleSortBean);
    }

    /**
     * 为listView填充数据
     */
    private List<SortCountrtyModel> filledData(String[] date) {
        // Each entry is split on commas into country, phone and code. For example, "China,86,CN"
        // gives country "China", phone "86" and code "CN". An entry with fewer than three fields
        // throws ArrayIndexOutOfBoundsException.
        List<SortCountrtyModel> mSortList = new ArrayList<>();

        for (int i = 0; i < date.length; i++) {
            SortCountrtyModel sortModel = new SortCountrtyModel();
            String correntCountry = date[i].toString().replace(" ", "");

            String[] temp = date[i].split(",");
            sortModel.setCountry(temp[0]);
            sortModel.setPhone(temp[1]);
            sortModel.setCourntyCode(temp[2]);

            // 汉字转换成拼音
            String pinyin = CharacterParser.getInstance().getSelling(date[i]);
            // The pinyin covers the whole entry, but only its first character is used. An empty
            // pinyin string would make substring throw; a first character outside A–Z sorts under
            // "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // This must come after ButterKnife.bind, because mTitleTvCenter stays null until binding
        // runs.
        mTitleTvCenter.setText(getString(R.string.String_choose_country));
    }

    @OnClick({R.id.title_iv_left, R.id.title_tv_left})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_iv_left:
            case R.id.title_tv_left:
                finish();
                break;
        }
    }

    /**
     * 对于国家列表下拉刷新不需要做任何的事情
     */
    @Override
    public void onRefresh(RefreshListView refreshListView) {
        // Ends the refresh state at once, so the list never stays stuck refreshing.
        mRfl_regisCountry.stopRefresh();
    }

    @Override
    public void onLoadMore(RefreshListView refreshListView) {
        // mPageNum advances before the request is sent, so a failure must undo it, which
        // onEventMainThread does. When the last response reported no more data, this does nothing.
        if (mIsHasMore) {
            mPageNum++;
            initData(mPageNum);
        }
    }


    /**
     * 根据订阅事件的回调
     */
    @Override
    public void onEventMainThread(BusEvent busEvent) {
        super.onEventMainThread(busEvent);
        int type = busEvent.getType();
        switch (type) {
            case BusEvent.GET_REGION_COMPLETE:
                boolean booleanParam = busEvent.getBooleanParam();
                if (booleanParam) {
                    // 110 also carries region lists (RegionDataManager.getRegionListData): not for this screen.
                    if (((AddressResponBean) busEvent.getParam()).getDirectoryCountryInfos() == null) break;
                    // Passing true ends the footer's loading state as a success.
                    mRfl_regisCountry.stopLoadMore(true);
                    AddressResponBean addressResponBean = (AddressResponBean) busEvent.getParam();
                    //国家列表数据
                    if (mDirectoryCountryInfos == null) mDirectoryCountryInfos = new ArrayList<>();
                    // The response list replaces the current one instead of being appended, so the
                    // adapter shows only what the latest response holds.
                    mDirectoryCountryInfos = addressResponBean.getDirectoryCountryInfos();
                    // The adapter is created and attached once, on the first successful response.
                    // Later responses reuse it through setData and notifyDataSetChanged.
                    if (mNewCountryAdapter == null) {
                        mNewCountryAdapter = new NewCountryAdapter(this, mDirectoryCountryInfos);
                        mRfl_regisCountry.setAdapter(mNewCountryAdapter);
                    } else {
                        mNewCountryAdapter.setData(mDirectoryCountryInfos);
                        mNewCountryAdapter.notifyDataSetChanged();
                    }
                    //是否还有未显示的数据
                    mIsHasMore = addressResponBean.isHasMore();
                    // Controls whether the list keeps offering load-more. When it is false,
                    // onLoadMore no longer sends requests.
                    mRfl_regisCountry.setHasLoadMore(mIsHasMore);
                } else {
                    // The failure message carried by the event is shown as a short toast.
                    String strParam = busEvent.getStrParam();
                    CustomToast.makeText(this, strParam, Toast.LENGTH_SHORT).show();
                    mRfl_regisCountry.stopLoadMore(false);
                    // The failed page is requested again by the next load-more.
                    if (mPageNum > 1) mPageNum--;
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list's own header and footer rows give null here
        CountryListRespBean.DataBean.CountryListBean bean = (CountryListRespBean.DataBean.CountryListBean) parent.getItemAtPosition(position);
        if (bean == null) {
            return;
        }
        // login and register read these again in onResume
        AccountManager.getInstance().userNumber = bean.getAreaCode();
        AccountManager.getInstance().mCountryCode = bean.getDirectoryCountryCode();
        AccountManager.getInstance().userCountry = bean.getDirectoryCountryName();
        finish();
    }



}
