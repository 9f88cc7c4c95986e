/*
 * Hosts the welfare screen: a tab strip over a pager whose pages are built from a category menu
 * fetched from the server. initView builds the header once and keeps the pager and tab strip in
 * fields that the callbacks in initData fill later. The pager adapter is set before the tab strip
 * is bound to the pager. The first page is always a WelfareSubHotFragment, so returning from
 * search or getting the GO_HOT_FG bus event jumps to index 0.
 */
package com.dorlano.app.view.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.dorlano.app.MainActivity;
import com.dorlano.app.R;
import com.dorlano.app.base.BaseFragment;
import com.dorlano.app.base.BaseObserver;
import com.dorlano.app.base.BusEvent;
import com.dorlano.app.base.RetrofitFactory;
import com.dorlano.app.bean.WelfareResultBean;
import com.dorlano.app.utils.UIUtils;
import com.dorlano.app.view.activity.CategoryActivity;
import com.dorlano.app.view.activity.SearchActivity;
import com.dorlano.app.view.adapter.WelfarePagerAdapter;
import com.dorlano.app.view.custview.ClearEditText;
import com.dorlano.app.view.custview.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class WelfareFragment extends BaseFragment<MainActivity> {
    /**
     * Request code for the search screen; onActivityResult matches it to send the pager back to
     * its first page.
     */
    private static final int KEY_SEARCH_CODE = 122;
    private SlidingTabLayout wf_tab;
    private ViewPager wfViewPager;
    private View rootView;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public View initView() {
        // The inflated view is kept, so a repeated initView returns the same hierarchy. It is
        // detached from any earlier parent below because a view can have only one parent.
        if (rootView == null) {
            rootView = View.inflate(mContext, R.layout.welfare_fragment_layout, null);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        wf_tab = rootView.findViewById(R.id.wf_tab);
        wf_tab.setTabTitleTextSize(12);// 设置字体大小
        wf_tab.setTitleTextColor(mContext.getResources().getColor(R.color.blue_FFFD), Color.WHITE);
        int color = mContext.getResources().getColor(R.color.title_bar_black_dark);
        wf_tab.setBackgroundColor(color);
        wf_tab.setDistributeEvenly(true);
        wf_tab.setTheTextAllCaps(false);// 设置不需要大写
        wf_tab.setIsBlod(false);
        wf_tab.setTabStripWidth(UIUtils.dip2px(30));
        wf_tab.setSelectedIndicatorColors(mContext.getResources().getColor(R.color.blue_FFFD));
        wf_tab.setDistributeEvenly(false);
        ClearEditText searchET = rootView.findViewById(R.id.serach_wf_new);
        // Not focusable, so a tap reaches the click listener and opens SearchActivity instead of
        // starting text entry here.
        searchET.setFocusable(false);
        searchET.setOnClickListener(this);
        rootView.findViewById(R.id.iv_wf_classify).setOnClickListener(this);
        wfViewPager = rootView.findViewById(R.id.wf_pager);
        return rootView;
    }

    @Override
    public void initData() {
        // Filled inside the callbacks and handed to the pager adapter in one go; its order is the
        // page order.
        List welfareSubFragments = new ArrayList<>();
        // Fetches the category menu for the zh_CN locale, applying the host activity's setThread()
        // transformer before subscribing.
        RetrofitFactory.getInstence(0).API().matchItemCategoryMemu("zh_CN")
                       .compose(mContext.setThread())
                       .subscribe(new BaseObserver<WelfareResultBean>() {
                           @Override
                           protected void onSuccess(WelfareResultBean welfareResultBean) throws Exception {
                               List<WelfareResultBean.DataBean.ListBean> list = welfareResultBean.getData().getList();
                               welfareSubFragments.add(new WelfareSubHotFragment());
                               for (int i = 0; i < list.size(); i++) {
                                   WelfareResultBean.DataBean.ListBean bean = list.get(i);
                                   // Each category bean records its position in the menu, so the
                                   // first category has index 0 while its page sits at pager index
                                   // 1, behind the hot page.
                                   bean.setmThisBeanIndex(i);
                                   Bundle bundle = new Bundle();
                                   bundle.putSerializable("bean", bean);
                                   welfareSubFragments.add(WelfareSubCategoryFragment.getProduSrcSubFragmentInstance(bundle));
                               }
                               WelfarePagerAdapter adapter = new WelfarePagerAdapter(getChildFragmentManager(), welfareSubFragments);
                               wfViewPager.setAdapter(adapter);
                               // Bound after setAdapter, so the strip is tied to a pager that
                               // already has its pages.
                               wf_tab.setViewPager(wfViewPager);

                           }

                           @Override
                           protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                               // On failure the pager still gets the hot page alone, so the screen
                               // shows it with no category tabs.
                               welfareSubFragments.add(new WelfareSubHotFragment());
                               WelfarePagerAdapter adapter = new WelfarePagerAdapter(getChildFragmentManager(), welfareSubFragments);
                               wfViewPager.setAdapter(adapter);
                               wf_tab.setViewPager(wfViewPager);
                           }
                       });
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.serach_wf_new:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                // Started for a result so that onActivityResult can bring the pager back to the
                // hot page when search closes.
                startActivityForResult(intent, KEY_SEARCH_CODE);
                break;
            case R.id.iv_wf_classify:
                Intent intent2 = new Intent(getActivity(), CategoryActivity.class);
                startActivity(intent2);
                break;
        }
    }

    @Override
    public void onEventMainThread(BusEvent event) {
        super.onEventMainThread(event);
        if (event.getType() == BusEvent.GO_HOT_FG) {
            wfViewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked; any result code, including a cancelled search, returns
        // the pager to index 0.
        if (requestCode == KEY_SEARCH_CODE) {
            wfViewPager.setCurrentItem(0);
        }
    }
}
