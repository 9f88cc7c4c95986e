/*
 * Security settings screen: it inflates its layout, titles the bar and sends taps on the
 * change-password row to ChangePassWordActivity through startDDMActivity.
 */
package com.dorlano.app.view.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.dorlano.app.R;
import com.dorlano.app.base.BaseActivity;
import com.dorlano.app.view.custview.TitleBarView;

/**
 * 安全设置
 */

public class SecurityActivity extends BaseActivity {
    @Override
    public View setInitView() {
        return View.inflate(this, R.layout.activity_security, null);
    }

    @Override
    public void initView() {

        ((RelativeLayout) findViewById(R.id.rl_chang_pwd)).setOnClickListener(this);

        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.se_title);
        titleBarView.setTitleText("安全设置");
        // The back icon also reports to onClick, but only the change-password row has its own case
        // there, so the back icon gets no handling beyond super.onClick.
        titleBarView.getIv_in_title_back().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_chang_pwd:
                startDDMActivity(ChangePassWordActivity.class, true);
                break;
        }
    }
}
