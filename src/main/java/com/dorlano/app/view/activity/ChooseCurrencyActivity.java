/*
 * Loads the currency list and mirrors each bean's isSelected flag as the ListView check. A tap
 * starts a change request, and mPendingBean holds it so that only one request runs at a time. When
 * the reply succeeds, AccountManager, SPUtils, the flags and an event are updated in turn before
 * the screen closes; when it fails, the old check is restored.
 */
package com.dorlano.app.view.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dorlano.app.R;
import com.dorlano.app.base.BaseActivity;
import com.dorlano.app.base.BusEvent;
import com.dorlano.app.bean.PreferencesBean;
import com.dorlano.app.model.AccountManager;
import com.dorlano.app.model.UserManager;
import com.dorlano.app.utils.SPUtils;
import com.dorlano.app.view.custview.TitleBarView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Currency list (event 68 from UserManager.getCurrencyListRequest) with the current one checked.
 * Picking another one asks the server to change it (event 70), then stores it locally and posts
 * 71 with the new "name(sign)" text.
 */
public class ChooseCurrencyActivity extends BaseActivity {

    private ListView lv_currency;
    /**
     * Empty until GET_CURRENCY_COMPLETE. After that it is the same list object as UserManager's
     * mPreferencesBeanList, so flag changes here are seen there too.
     */
    private List<PreferencesBean> mCurrencyList = new ArrayList<>();
    /**
     * Non-null while a change request is waiting for its reply; further taps are then ignored.
     */
    private PreferencesBean mPendingBean;

    @Override
    public View setInitView() {
        return View.inflate(this, R.layout.activity_choose_currency, null);
    }

    @Override
    public void initView() {
        TitleBarView title = (TitleBarView) findViewById(R.id.choose_currency_title);
        title.setTitleText(getString(R.string.choose_currency));
        title.getIv_in_title_back().setOnClickListener(this);
        lv_currency = (ListView) findViewById(R.id.lv_currency);
        // In single-choice mode the ListView checks the tapped row itself, so ignored taps must
        // reset the checks.
        lv_currency.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv_currency.setOnItemClickListener(this);
        // The list arrives later through onEventMainThread.
        UserManager.getInstance().getCurrencyListRequest();
    }

    private String currencyText(PreferencesBean bean) {
        // This text is both shown in the list and stored and posted after a change, so all of them
        // match.
        return bean.getBeanString() + getString(R.string.string_kuohao, bean.getBeanSign());
    }

    private void showList() {
        List<String> names = new ArrayList<>();
        for (PreferencesBean bean : mCurrencyList) {
            names.add(currencyText(bean));
        }
        lv_currency.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        checkSelected();
    }

    private void checkSelected() {
        // Clearing first removes the check from a tapped row unless that row's bean is flagged as
        // selected.
        lv_currency.clearChoices();
        for (int i = 0; i < mCurrencyList.size(); i++) {
            if (mCurrencyList.get(i).isSelected()) {
                lv_currency.setItemChecked(i, true);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PreferencesBean bean = mCurrencyList.get(position);
        // Tapping the current currency, or tapping while a request is pending, only restores the
        // checks and sends nothing.
        if (bean.isSelected() || mPendingBean != null) {
            checkSelected();
            return;
        }
        mPendingBean = bean;
        // The reply arrives as CHANGE_CURRENCY_COMPLETE.
        AccountManager.getInstance().ChangeCurrencyRequest(bean.getBeanCode());
    }

    @Override
    public void onEventMainThread(BusEvent event) {
        super.onEventMainThread(event);
        switch (event.getType()) {
            case BusEvent.GET_CURRENCY_COMPLETE:
                // A success with a null list shows nothing; only a failure shows the toast.
                if (event.getBooleanParam() && UserManager.getInstance().mPreferencesBeanList != null) {
                    mCurrencyList = UserManager.getInstance().mPreferencesBeanList;
                    showList();
                } else if (!event.getBooleanParam()) {
                    showCustomerToastSafly("err");
                }
                break;
            case BusEvent.CHANGE_CURRENCY_COMPLETE:
                // Replies with no request started here are ignored.
                if (mPendingBean == null) {
                    break;
                }
                PreferencesBean bean = mPendingBean;
                // Cleared before the branches, so both success and failure allow new taps.
                mPendingBean = null;
                if (event.getBooleanParam()) {
                    AccountManager accountManager = AccountManager.getInstance();
                    accountManager.setCurrencyCode(bean.getBeanCode(), bean.getBeanID());
                    accountManager.setmCurrencySign(bean.getBeanSign());
                    accountManager.mCurrencyName = bean.getBeanString();
                    String currencyStr = currencyText(bean);
                    // These three keys keep the choice across restarts.
                    SPUtils.put(this, "currency_sign", bean.getBeanSign());
                    SPUtils.put(this, "currency_name", bean.getBeanString());
                    SPUtils.put(this, "user_currency_string", currencyStr);
                    for (PreferencesBean b : mCurrencyList) {
                        // Identity comparison flags only the chosen bean.
                        b.setIsSelected(b == bean);
                    }
                    // Listeners get the new "name(sign)" text before the screen closes.
                    EventBus.getDefault().post(new BusEvent(BusEvent.REFRESH_CURRENCY_COMPLETE, true, currencyStr));
                    finish();
                } else {
                    // The flags are unchanged on failure, so the check returns to the old
                    // currency.
                    checkSelected();
                    showCustomerToastSafly("err");
                }
                break;
        }
    }
}
