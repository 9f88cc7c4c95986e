/*
 * Shows the current language, derived from the account's locale code, and the current currency.
 * The currency is first read from the saved preference and later updated by bus events. initView
 * also asks UserManager for the currency list, and that request completes through
 * onEventMainThread rather than a return value.
 */
package com.dorlano.app.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorlano.app.R;
import com.dorlano.app.base.BaseActivity;
import com.dorlano.app.base.BusEvent;
import com.dorlano.app.model.AccountManager;
import com.dorlano.app.model.UserManager;
import com.dorlano.app.utils.SPUtils;
import com.dorlano.app.view.custview.TitleBarView;

/**
 * Preferences: the current currency (refreshed by events 68 and 71; tapping it opens
 * ChooseCurrencyActivity) and the current language.
 */
public class PreferencesActivity extends BaseActivity {

    private TextView tv_pref_currency;

    @Override
    public View setInitView() {
        return View.inflate(this, R.layout.activity_preferences, null);
    }

    @Override
    public void initView() {
        TitleBarView title = (TitleBarView) findViewById(R.id.preferences_title);
        title.setTitleText(getString(R.string.preferences));
        title.getIv_in_title_back().setOnClickListener(this);
        tv_pref_currency = (TextView) findViewById(R.id.tv_pref_currency);
        TextView tv_pref_language = (TextView) findViewById(R.id.tv_pref_language);
        findViewById(R.id.rl_pref_currency).setOnClickListener(this);
        tv_pref_language.setText(UserManager.getInstance().localeTransfrormName(AccountManager.getInstance().getLocaleCode()));
        // Shows the last saved currency string, or empty text when none is saved, until an event
        // brings a newer value.
        tv_pref_currency.setText((String) SPUtils.get(this, "user_currency_string", ""));
        UserManager.getInstance().getCurrencyListRequest();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.rl_pref_currency) {
            startDDMActivity(ChooseCurrencyActivity.class, true);
        }
    }

    @Override
    public void onEventMainThread(BusEvent event) {
        super.onEventMainThread(event);
        // Only a success flag together with a non-empty string updates the label; failures and
        // empty values keep the current text.
        if ((event.getType() == BusEvent.GET_CURRENCY_COMPLETE || event.getType() == BusEvent.REFRESH_CURRENCY_COMPLETE) && event.getBooleanParam()
                && !TextUtils.isEmpty(event.getStrParam())) {
            tv_pref_currency.setText(event.getStrParam());
        }
    }
}
