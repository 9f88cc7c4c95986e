/*
 * Shows paged search results for the keyword in the launching intent's "key" extra, and lets the
 * user start a fresh search from this screen. initView requests page 1 once the views are bound.
 * Each successful response appends to mData, creates the adapter once and only refreshes it
 * afterwards, and records whether more pages exist. onLoadMore requests the next page only while
 * that flag is set. A newly submitted keyword is saved to history and opens another instance of
 * this screen.
 */
package com.dorlano.app.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.dorlano.app.R;
import com.dorlano.app.base.BaseActivity;
import com.dorlano.app.base.BaseObserver;
import com.dorlano.app.base.RetrofitFactory;
import com.dorlano.app.bean.BaseTBItemBean;
import com.dorlano.app.bean.SuperSearchResultBean;
import com.dorlano.app.model.AccountManager;
import com.dorlano.app.utils.SearchUtils;
import com.dorlano.app.view.adapter.CategoryTBItemAdapter;
import com.dorlano.app.view.custview.ClearEditText;
import com.dorlano.app.view.custview.RefreshListView;

import java.util.ArrayList;
import java.util.List;

//搜索结果页面
public class SearchResultActivity extends BaseActivity implements RefreshListView.OnRefreshListener, TextView.OnEditorActionListener {

    private RefreshListView rfl_search_result;
    private CategoryTBItemAdapter categoryItemAdapter;
    private ClearEditText search_result;
    private TextView tv_one, tv_two;
    /**
     * Results from every loaded page, created on the first success and shared with the adapter, so
     * appending here and calling notifyDataSetChanged is enough to show new rows.
     */
    private List<BaseTBItemBean> mData;

    @Override
    public View setInitView() {
        return View.inflate(this, R.layout.activity_search_result, null);
    }

    @Override
    public void initView() {
        rfl_search_result = (RefreshListView) findViewById(R.id.rfl_search_result);
        rfl_search_result.setOnRefreshListener(this);
        rfl_search_result.setHeaderViewHide();

        findViewById(R.id.iv_back).setOnClickListener(this);

        search_result = (ClearEditText) findViewById(R.id.search_result);
        search_result.setOnEditorActionListener(this);
        tv_one = (TextView) findViewById(R.id.tv_one);
        tv_two = (TextView) findViewById(R.id.tv_two);

        // The post-increment sends page 1 and leaves the counter at 2 for the first load-more.
        initData(mPagerNumber++);
    }

    private void initData(int pageNumber) {
        // The keyword is read again from the intent for every page, so all pages use the keyword
        // this screen was opened with.
        String key = getIntent().getStringExtra("key");
        tv_one.setText(getString(R.string.str_sear_result_01, key));
        // Only the keyword, page number, "1" and the current account's mUin are sent; the other
        // arguments are null.
        RetrofitFactory.getInstence(0).API().superSearch(key, null, pageNumber, null,
                "1", null, String.valueOf(AccountManager.getInstance().mUin))
                .compose(this.<SuperSearchResultBean>setThread())
                .subscribe(new BaseObserver<SuperSearchResultBean>() {
                    @Override
                    protected void onSuccess(SuperSearchResultBean t) throws Exception {
                        if (mData == null) {
                            mData = new ArrayList<>();
                        }
                        mData.addAll(t.getData().getResuleResponse().getResult_list());
                        // The total-count label is set only for the first successful page, while
                        // no adapter exists yet.
                        if (categoryItemAdapter == null) {
                            tv_two.setText(getString(R.string.str_sear_result_02,
                                    String.valueOf(t.getData().getResuleResponse().getTotal_results())));
                            categoryItemAdapter = new CategoryTBItemAdapter(SearchResultActivity.this, mData);
                            rfl_search_result.setAdapter(categoryItemAdapter);
                        } else {
                            categoryItemAdapter.notifyDataSetChanged();
                        }

                        // Any value other than "yes", null included, turns off further loading.
                        more = "yes".equals(t.getData().getResuleResponse().getMore());
                        rfl_search_result.stopLoadMore(true);
                        rfl_search_result.setHasLoadMore(more);
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean network) throws Exception {
                        showCustomerToastSafly(e.getMessage());
                        // The failed page is requested again by the next load-more.
                        mPagerNumber--;
                        rfl_search_result.stopLoadMore(false);
                    }
                });
    }

    /**
     * Holds the next page number to request. It is incremented when a request is sent and
     * decremented on failure: if page 2 fails, the counter goes from 3 back to 2.
     */
    private int mPagerNumber = 1;
    private boolean more = false;

    @Override
    public void onRefresh(RefreshListView refreshListView) {
        // Pull-to-refresh does not reload anything; it only ends the refresh state.
        rfl_search_result.stopRefresh();
    }

    @Override
    public void onLoadMore(RefreshListView refreshListView) {
        if (more) {
            initData(mPagerNumber++);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Accepts either the keyboard's search action or a hardware search key, and checks event
        // for null before reading its key code.
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
            InputMethodManager imm = (InputMethodManager) v.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            // The keyboard is already hidden at this point, so blank input falls through to return
            // false with no search started.
            String key = search_result.getText().toString().trim();
            if (!TextUtils.isEmpty(key)) {
                jumpToResultActivity(key);
                return true;
            }
        }
        return false;
    }

    /**
     * Saves the keyword to history, then opens a new results screen without finishing this one, so
     * this screen stays beneath it.
     */
    public void jumpToResultActivity(String key) {
        SearchUtils.saveSearchHistory(key);
        Intent intent = new Intent(this, SearchResultActivity.class);
        intent.putExtra("key", key);
        startActivity(intent);
    }
}
