/*
 * Edits the signed-in user's profile: nickname, gender, birthday, home page, intro, country and
 * region. Loading and saving go through UserManager and complete as bus events in
 * onEventMainThread, while the birthday comes back from TImePickerActivity through
 * onActivityResult. Country and region picks are a small state machine held in mPicking and mPage.
 * A tap sets the state and requests page 1, each completion reporting more data raises the page
 * and requests again, and the final response opens a list dialog. Choosing a province then fetches
 * its sub-regions, and the final choice sets mRegionId, which save sends with the other fields.
 */
package com.dorlano.app.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorlano.app.R;
import com.dorlano.app.base.BaseActivity;
import com.dorlano.app.base.BusEvent;
import com.dorlano.app.bean.AddressBundleBean;
import com.dorlano.app.bean.AddressResponBean;
import com.dorlano.app.bean.CountryListRespBean;
import com.dorlano.app.bean.RegionInfoRespBean;
import com.dorlano.app.model.AccountManager;
import com.dorlano.app.model.AddressBundleBeanFactory;
import com.dorlano.app.model.RegionDataManager;
import com.dorlano.app.model.UserManager;
import com.dorlano.app.view.custview.TitleBarView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Personal info: loaded through UserManager.getUserDetailInfo (events 112, 72), saved through
 * UserManager.setUserInfo (event 73). The country comes from RegionDataManager's country list, the
 * region from its region list (110) and, for a province with cities, its sub-region list (111).
 */
public class UserDetailInfoActivity extends BaseActivity {

    /**
     * Request code that identifies the birthday picker's result.
     */
    private static final int REQUEST_BIRTHDAY = 1;
    /**
     * Page size sent with each country or region request.
     */
    private static final int PAGE_NUM = 100;
    private static final int PICK_NONE = 0;
    private static final int PICK_COUNTRY = 1;
    private static final int PICK_REGION = 2;
    private static final int PICK_CITY = 3;

    private EditText ed_nickname;
    private RadioGroup rg_gender;
    private TextView tv_birthday;
    private EditText ed_home_page;
    private EditText ed_intro;
    private TextView tv_country;
    private TextView tv_region;

    private String mCountryCode = "";
    private String mRegionId = "";
    /**
     * Records which list request is running, so list events that do not match the current step are
     * ignored instead of opening a dialog.
     */
    private int mPicking = PICK_NONE;
    /**
     * 1-based page of the running list request, reset to 1 at the start of each pick.
     */
    private int mPage = 1;
    /**
     * Province picked in the first region dialog, read when its sub-regions arrive and when a city
     * is chosen.
     */
    private RegionInfoRespBean.DataBean.RegionListBean mProvince;

    @Override
    public View setInitView() {
        return View.inflate(this, R.layout.activity_user_detail_info, null);
    }

    @Override
    public void initView() {
        TitleBarView title = (TitleBarView) findViewById(R.id.user_info_title);
        title.setTitleText(getString(R.string.user_detail_info));
        title.getIv_in_title_back().setOnClickListener(this);
        ed_nickname = (EditText) findViewById(R.id.ed_nickname);
        rg_gender = (RadioGroup) findViewById(R.id.rg_gender);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        ed_home_page = (EditText) findViewById(R.id.ed_home_page);
        ed_intro = (EditText) findViewById(R.id.ed_intro);
        tv_country = (TextView) findViewById(R.id.tv_country);
        tv_region = (TextView) findViewById(R.id.tv_region);
        tv_birthday.setOnClickListener(this);
        tv_country.setOnClickListener(this);
        tv_region.setOnClickListener(this);
        findViewById(R.id.btn_save_info).setOnClickListener(this);
        // The result arrives as an event, and showInfo runs only when that event reports success.
        UserManager.getInstance().getUserDetailInfo();
    }

    private void showInfo() {
        UserManager userManager = UserManager.getInstance();
        AccountManager accountManager = AccountManager.getInstance();
        ed_nickname.setText(accountManager.nikename);
        // Any gender value other than 1 checks the female button.
        rg_gender.check(accountManager.mGender == 1 ? R.id.rb_male : R.id.rb_female);
        tv_birthday.setText(userManager.mBrithday);
        ed_home_page.setText(userManager.mHomePage);
        ed_intro.setText(accountManager.mIntro);
        tv_country.setText(userManager.mCurrentCountryStr);
        // Null values from UserManager become "" so later emptiness and equality checks need no
        // null handling.
        mCountryCode = userManager.mCountryCode == null ? "" : userManager.mCountryCode;
        mRegionId = userManager.mRegionID == null ? "" : userManager.mRegionID;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_birthday:
                pickBirthday();
                break;
            case R.id.tv_country:
                mPicking = PICK_COUNTRY;
                mPage = 1;
                // The region id is kept here and only cleared once a different country is chosen
                // in the dialog.
                RegionDataManager.getInstance().getCountryListData(countryBundle());
                break;
            case R.id.tv_region:
                // Regions are requested by country code, so without one there is nothing to query.
                if (TextUtils.isEmpty(mCountryCode)) {
                    showCustomerToastSafly("请先选择国家/地区");
                    return;
                }
                mPicking = PICK_REGION;
                mPage = 1;
                // A null parent id asks for the top level of the country's regions.
                RegionDataManager.getInstance().getRegionListData(regionBundle(null));
                break;
            case R.id.btn_save_info:
                save();
                break;
        }
    }

    private AddressBundleBean countryBundle() {
        // The factory supplies the bundle for the current page, and only the page size is
        // overridden here.
        AddressBundleBean bean = AddressBundleBeanFactory.getInstance().getAddressBundleSortBean(mPage);
        bean.setNum(PAGE_NUM);
        return bean;
    }

    private AddressBundleBean regionBundle(String parentId) {
        AddressBundleBean bean = new AddressBundleBean();
        bean.setCouSntryCode(mCountryCode);
        bean.setParentId(parentId);
        bean.setRegionId(mRegionId);
        bean.setPage(mPage);
        bean.setNum(PAGE_NUM);
        return bean;
    }

    private void pickBirthday() {
        Calendar now = Calendar.getInstance();
        // Falls back to 1990-1-1 when the label is not three dash-separated parts.
        int year = 1990, month = 1, day = 1;
        String[] dob = tv_birthday.getText().toString().split("-");
        if (dob.length == 3) {
            try {
                // A part that fails to parse keeps itself and the later parts at their fallbacks,
                // while earlier parts stay parsed, so "2001-x-5" opens at 2001-1-1.
                year = Integer.parseInt(dob[0]);
                month = Integer.parseInt(dob[1]);
                day = Integer.parseInt(dob[2]);
            } catch (NumberFormatException ignored) {
            }
        }
        Intent intent = new Intent(this, TImePickerActivity.class);
        intent.putExtra("year", year);
        intent.putExtra("month", month);
        intent.putExtra("day", day);
        // The range ends at the current month of the current year, and with END_DAY the picker
        // stops at today, so no future birthday can be chosen.
        intent.putExtra("START_YEAR", 1900);
        intent.putExtra("END_YEAR", now.get(Calendar.YEAR));
        intent.putExtra("START_MONTH", 1);
        intent.putExtra("END_MONTH", now.get(Calendar.MONTH) + 1);
        intent.putExtra("END_DAY", true);
        intent.putExtra("SHOW_DAY", true);
        startActivityForResult(intent, REQUEST_BIRTHDAY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BIRTHDAY && data != null) {
            // The picker returns "time" as year-month-day without padding, so splitting on dashes
            // gives three parts.
            String[] time = data.getStringExtra("time").split("-");
            if (time.length == 3) {
                // Locale.US keeps the digits ASCII, and padding turns "1990-3-9" into
                // "1990-03-09", which pickBirthday can split back the same way.
                tv_birthday.setText(String.format(Locale.US, "%04d-%02d-%02d",
                        Integer.parseInt(time[0]), Integer.parseInt(time[1]), Integer.parseInt(time[2])));
            }
        }
    }

    private void save() {
        String nickname = ed_nickname.getText().toString().trim();
        // A nickname is required; the other text fields may be empty and are sent as empty
        // strings.
        if (TextUtils.isEmpty(nickname)) {
            showCustomerToastSafly("请输入昵称");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("uin", String.valueOf(AccountManager.getInstance().mUin));
        map.put("nickname", nickname);
        // Any gender state other than male, including nothing checked, is sent as "0".
        map.put("sex", rg_gender.getCheckedRadioButtonId() == R.id.rb_male ? "1" : "0");
        map.put("dob", tv_birthday.getText().toString());
        map.put("homePage", ed_home_page.getText().toString().trim());
        map.put("intro", ed_intro.getText().toString().trim());
        // The country key is omitted when no country is set, while the region id is always sent,
        // possibly as "".
        if (!TextUtils.isEmpty(mCountryCode)) {
            map.put("directoryCountryCode", mCountryCode);
        }
        map.put("directoryCountryRegionId", mRegionId);
        // closeLoading runs in the save event handler whether saving succeeded or failed.
        showLoading();
        UserManager.getInstance().setUserInfo(map);
    }

    private void showChoices(String[] names, DialogInterface.OnClickListener listener) {
        new android.app.AlertDialog.Builder(this).setItems(names, listener).show();
    }

    private void showCountries(final List<CountryListRespBean.DataBean.CountryListBean> countries) {
        String[] names = new String[countries.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = countries.get(i).getDirectoryCountryName();
        }
        showChoices(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CountryListRespBean.DataBean.CountryListBean country = countries.get(which);
                // Choosing the same country keeps the current region, while a different one clears
                // the region id and label so a region from the old country is not saved.
                if (!country.getDirectoryCountryCode().equals(mCountryCode)) {
                    mCountryCode = country.getDirectoryCountryCode();
                    mRegionId = "";
                    tv_region.setText("");
                }
                tv_country.setText(country.getDirectoryCountryName());
            }
        });
    }

    private void showRegions(final List<RegionInfoRespBean.DataBean.RegionListBean> regions, final boolean isCity) {
        // A missing or empty region list ends the pick with a toast and no dialog.
        if (regions == null || regions.isEmpty()) {
            showCustomerToastSafly("该国家/地区暂无可选地区");
            return;
        }
        String[] names = new String[regions.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = regions.get(i).getDirectoryCountryRegionName();
        }
        showChoices(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RegionInfoRespBean.DataBean.RegionListBean region = regions.get(which);
                // In city mode the pick is final: the label shows province and city names, but
                // only the city id is stored.
                if (isCity) {
                    mRegionId = region.getDirectoryCountryRegionId();
                    tv_region.setText(mProvince.getDirectoryCountryRegionName() + " " + region.getDirectoryCountryRegionName());
                } else {
                    // Picking a province starts a second round: the state moves to PICK_CITY and
                    // page 1 of its sub-regions is requested with the province id as the parent.
                    mProvince = region;
                    mPicking = PICK_CITY;
                    mPage = 1;
                    RegionDataManager.getInstance().getRegionListByRegionData(
                            regionBundle(region.getDirectoryCountryRegionId()), region.getDirectoryCountryRegionId());
                }
            }
        });
    }

    @Override
    public void onEventMainThread(BusEvent event) {
        super.onEventMainThread(event);
        switch (event.getType()) {
            case BusEvent.GET_SIMPLE_USER_INFO_COMPETE:
                AddressBundleBean addressBundleBean = (AddressBundleBean) event.getParam();
                // A null bundle or a missing selection clears the region label.
                tv_region.setText(addressBundleBean == null || addressBundleBean.getSelectedString() == null
                        ? "" : addressBundleBean.getSelectedString());
                break;
            case BusEvent.GET_USER_DETAIL_INFO_FILED_COMPLETE:
                // Fields are filled only on success; a failure leaves them as they are.
                if (event.getBooleanParam()) {
                    showInfo();
                }
                break;
            case BusEvent.SET_USER_INFO_FILED_COMPLETE:
                closeLoading();
                if (event.getBooleanParam()) {
                    // The cached nickname is updated to the value just saved.
                    AccountManager.getInstance().nikename = ed_nickname.getText().toString().trim();
                    showCustomerToastSafly(getString(R.string.save_success));
                    finish();
                } else {
                    showCustomerToastSafly(getString(R.string.save_fail));
                }
                break;
            case BusEvent.GET_REGION_COMPLETE:
                // Skips completions that arrive when no country or top-level region pick is
                // running, for example during the city step or after a pick has ended.
                if (mPicking != PICK_COUNTRY && mPicking != PICK_REGION) {
                    break;
                }
                if (!event.getBooleanParam()) {
                    mPicking = PICK_NONE;
                    showCustomerToastSafly("err:" + event.getStrParam());
                    break;
                }
                AddressResponBean respBean = (AddressResponBean) event.getParam();
                // Pages are requested one after another, and the dialog opens only when a response
                // reports no more data.
                if (respBean.isHasMore()) {
                    mPage++;
                    if (mPicking == PICK_COUNTRY) {
                        RegionDataManager.getInstance().getCountryListData(countryBundle());
                    } else {
                        RegionDataManager.getInstance().getRegionListData(regionBundle(null));
                    }
                    break;
                }
                if (mPicking == PICK_COUNTRY) {
                    // The state is reset before the dialog opens, so further list events are
                    // ignored until the next tap.
                    mPicking = PICK_NONE;
                    showCountries(respBean.getDirectoryCountryInfos());
                } else {
                    mPicking = PICK_NONE;
                    showRegions(respBean.getRegionInfoList(), false);
                }
                break;
            case BusEvent.GET_SUB_REGION_COMPLETE:
                // Sub-region events matter only while a province's cities are being fetched.
                if (mPicking != PICK_CITY) {
                    break;
                }
                if (!event.getBooleanParam()) {
                    mPicking = PICK_NONE;
                    showCustomerToastSafly("err");
                    break;
                }
                AddressResponBean subBean = (AddressResponBean) event.getParam();
                if (subBean.isHasMore()) {
                    mPage++;
                    RegionDataManager.getInstance().getRegionListByRegionData(
                            regionBundle(mProvince.getDirectoryCountryRegionId()), mProvince.getDirectoryCountryRegionId());
                    break;
                }
                mPicking = PICK_NONE;
                // When the second flag is true a city dialog follows; otherwise the province
                // itself becomes the chosen region.
                if (event.getBooleanParam02()) {
                    showRegions(subBean.getRegionInfoList(), true);
                } else {
                    mRegionId = mProvince.getDirectoryCountryRegionId();
                    tv_region.setText(mProvince.getDirectoryCountryRegionName());
                }
                break;
        }
    }
}
