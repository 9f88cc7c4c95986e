/*
 * Friend search screen. Pressing the keyboard search key requests page 1 of friends matching the
 * trimmed keyword for the current account, with a page size of 10, and shows them in a
 * RefreshListView. The server's "more" flag turns load-more on or off, and load-more requests the
 * next page with the same keyword. mPageNumber always holds the next page to request. Tapping a
 * row opens a FriendDialog with that friend's details.
 */
package com.dorlano.app.view.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorlano.app.R;
import com.dorlano.app.base.BaseActivity;
import com.dorlano.app.base.BaseObserver;
import com.dorlano.app.base.RetrofitFactory;
import com.dorlano.app.bean.MyFriendInfoBean;
import com.dorlano.app.bean.SearchFriendResultBean;
import com.dorlano.app.model.AccountManager;
import com.dorlano.app.view.adapter.MyFriendItemAdapter;
import com.dorlano.app.view.custview.ClearEditText;
import com.dorlano.app.view.custview.FriendDialog;
import com.dorlano.app.view.custview.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SearchFriendActivity extends BaseActivity implements TextView.OnEditorActionListener, RefreshListView.OnRefreshListener {

    @BindView(R.id.rfl_search_friend)
    RefreshListView rflSearchFriend;
    private MyFriendItemAdapter myFriendItemAdapter;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.serach_mf_ced)
    ClearEditText serachMfCed;
    @BindView(R.id.tv_cancle)
    TextView tvCancle;
    private List<MyFriendInfoBean> customerList;
    /**
     * Next page to request; a search resets it to 1, and each request post-increments it.
     */
    private int mPageNumber = 1;
    /**
     * Last "more" flag from the server; load-more does nothing while it is false.
     */
    private boolean mIsMore = false;
    /**
     * Keyword of the latest search, reused by load-more so later pages match the first page.
     */
    private String seKey = "";

    @Override
    public View setInitView() {
        return View.inflate(this, R.layout.activity_search_friend, null);
    }

    @Override
    public void initView() {
        rflSearchFriend.setHeaderViewHide();
        serachMfCed.setOnEditorActionListener(this);
        if (customerList == null) {
            customerList = new ArrayList<>();
        }
        myFriendItemAdapter = new MyFriendItemAdapter(this, customerList);
        rflSearchFriend.setAdapter(myFriendItemAdapter);
        rflSearchFriend.setOnRefreshListener(this);
        // Load-more starts disabled and is enabled only when a response reports more results.
        rflSearchFriend.setHasLoadMore(false);
        rflSearchFriend.stopLoadMore(true);
        rflSearchFriend.setOnItemClickListener(this);
        showKeyboard();
    }

    /**
     * 点击事件
     */
    @Override
    @OnClick({R.id.iv_back, R.id.tv_cancle})
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.tv_cancle:
                finish();
                break;
        }
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(serachMfCed, 0);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            }
            // Stores the keyword and hides the field's clear icon. A blank keyword returns false
            // without touching the current results.
            seKey = serachMfCed.getText().toString().trim();
            serachMfCed.setClearIconVisible(false);
            if (!TextUtils.isEmpty(seKey)) {
                mPageNumber = 1;
                // Example: a search requests page 1 and leaves mPageNumber at 2, so the next
                // load-more asks for page 2 and then 3.
                searchFriendRequest(seKey, mPageNumber++);
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * 搜索结果
     */
    private void searchFriendRequest(String key, int number) {
        // 刷新清空
        if (number == 1 && customerList.size() > 0) {
            customerList.clear();
            myFriendItemAdapter.notifyDataSetInvalidated();
        }

        RetrofitFactory.getInstence(0).API()
                .searchFriends(String.valueOf(AccountManager.getInstance().mUin), key, number, 10)
                .compose(setThread())
                .subscribe(new BaseObserver<SearchFriendResultBean>() {
                    @Override
                    protected void onSuccess(SearchFriendResultBean searchFriendResultBean) throws Exception {
                        // Results are appended, so later pages extend the list. The load-more
                        // state then follows the server flag, which counts as true only for the
                        // exact string "yes".
                        customerList.addAll(searchFriendResultBean.getData().getCustomerList());
                        myFriendItemAdapter.notifyDataSetChanged();
                        String more = searchFriendResultBean.getData().getMore();
                        mIsMore = "yes".equals(more);
                        rflSearchFriend.setHasLoadMore(mIsMore);
                        rflSearchFriend.stopLoadMore(true);
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

                    }
                });
    }

    @Override
    public void onRefresh(RefreshListView refreshListView) {
        // Pull-to-refresh only ends the refresh animation; it does not reload data.
        rflSearchFriend.stopRefresh();
    }

    @Override
    public void onLoadMore(RefreshListView refreshListView) {
        if (mIsMore) {
            searchFriendRequest(seKey, mPageNumber++);
        }
    }

    /**
     * 点击listView 条目
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FriendDialog friendDialog = new FriendDialog(this).builder();
        // The click position is shifted down by one to index customerList, so position 1 reads the
        // first friend.
        MyFriendInfoBean infoBean = customerList.get(position - 1);
        friendDialog.setGone()
                .setHeadIcon(infoBean.getIconUrl())
                .setName(infoBean.getNickname())
                .setTime(infoBean.getCreateTime())
                .setIncom(infoBean.getLastMonth(), infoBean.getTotal())
                .setWxNumber(infoBean.getWechat())
                .show();
    }
}
