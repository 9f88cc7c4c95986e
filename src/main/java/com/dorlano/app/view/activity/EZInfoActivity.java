/*
 * Shows the "关于EZONE" screen from two independent Retrofit requests, both sent with the locale
 * "zh_CN". One request fills a text view with an HTML introduction, and the other fills a
 * RecyclerView through EZInfoRvAdapter. Both requests start from initView once the views are
 * found, and each one writes only to its own view, so they can finish in either order. A response
 * is shown only when its flag equals "success"; otherwise, or on a network failure, a toast is
 * shown instead.
 */
package com.dorlano.app.view.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.dorlano.app.R;
import com.dorlano.app.base.BaseActivity;
import com.dorlano.app.base.BaseObserver;
import com.dorlano.app.base.RetrofitFactory;
import com.dorlano.app.bean.EzAboutResultBean;
import com.dorlano.app.bean.EzRecordResultBean;
import com.dorlano.app.view.adapter.EZInfoRvAdapter;
import com.dorlano.app.view.custview.TitleBarView;

public class EZInfoActivity extends BaseActivity {
    private RecyclerView rcv_ez_info;
    private TextView tv_ez_info_desc;
    private TitleBarView title_ez_info;

    @Override
    public View setInitView() {
        return View.inflate(this, R.layout.activity_ezinfo, null);
    }

    @Override
    public void initView() {
        tv_ez_info_desc = (TextView) findViewById(R.id.tv_ez_info_desc);
        rcv_ez_info = (RecyclerView) findViewById(R.id.rcv_ez_info);
        title_ez_info = (TitleBarView) findViewById(R.id.title_ez_info);
        // The back icon sends its clicks to onClick, which passes them straight to BaseActivity.
        title_ez_info.getIv_in_title_back().setOnClickListener(this);
        title_ez_info.setTitleText("关于EZONE");
        rcv_ez_info.setLayoutManager(new LinearLayoutManager(this));
        // Called last so that both request callbacks find the views already assigned.
        initData();
    }

    /**
     * Both requests are threaded by setThread from BaseActivity, so the BaseObserver callbacks can
     * update the views directly.
     */
    private void initData() {
        //网络请求
        RetrofitFactory.getInstence(0).API().getEzRecord("zh_CN")
                .compose(setThread())
                .subscribe(new BaseObserver<EzRecordResultBean>() {
                    @Override
                    protected void onSuccess(EzRecordResultBean ezRecordResultBean) throws Exception {
                        showData(ezRecordResultBean);
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        showCustomerToastSafly("err:" + e.getMessage());
                    }
                });
        // This second request fills the list; if its flag is anything other than "success", the
        // adapter is never set and the list stays empty.
        RetrofitFactory.getInstence(0).API().ezAbout("zh_CN")
                .compose(setThread())
                .subscribe(new BaseObserver<EzAboutResultBean>() {
                    @Override
                    protected void onSuccess(EzAboutResultBean ezAboutResultBean) throws Exception {
                        if ("success".equals(ezAboutResultBean.getFlag())) {
                            EZInfoRvAdapter ezInfoRvAdapter = new EZInfoRvAdapter(EZInfoActivity.this, ezAboutResultBean);
                            rcv_ez_info.setAdapter(ezInfoRvAdapter);
                        } else {
                            showCustomerToastSafly("fail:");
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        showCustomerToastSafly("fail:");
                    }
                });
    }

    private void showData(EzRecordResultBean ezRecordResultBean) {
        if ("success".equals(ezRecordResultBean.getFlag())) {
            // Html.fromHtml turns the markup in the introduction into styled text for the
            // TextView.
            Spanned spanned = Html.fromHtml(ezRecordResultBean.getData().getEzIntroduction());
            tv_ez_info_desc.setText(spanned);
        } else {
            // On a non-success flag the introduction text stays unset, and the server message is
            // shown in a toast.
            showCustomerToastSafly("err:" + ezRecordResultBean.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        // Nothing is added on top of BaseActivity, which receives the back-icon click.
        super.onClick(v);
    }
}
