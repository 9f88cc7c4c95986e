/*
 * Shows the signed-in account's friend list in pages of ten, along with the account's friend
 * total, invite name and WeChat ID. The user can switch between two tabs, two sort orders and
 * three member filters. Every tab, sort or filter change resets pageNumber to 1 and calls
 * initData, which empties the shared customerList and asks the server again; load-more calls
 * initData with the next page, and its reply is appended. Replies are checked against queryNumber,
 * so only the newest page-1 load and its load-more pages reach showData. A filter panel opens from
 * the filter button and closes on any touch outside it, tracked through the shown flag.
 */
package com.dorlano.app.view.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorlano.app.R;
import com.dorlano.app.base.BaseActivity;
import com.dorlano.app.base.BaseObserver;
import com.dorlano.app.base.RetrofitFactory;
import com.dorlano.app.bean.InitMyFriendResultBean;
import com.dorlano.app.bean.MyFriendInfoBean;
import com.dorlano.app.model.AccountManager;
import com.dorlano.app.view.adapter.MyFriendItemAdapter;
import com.dorlano.app.view.custview.ClearEditText;
import com.dorlano.app.view.custview.FriendDialog;
import com.dorlano.app.view.custview.RefreshListView;
import com.dorlano.app.view.custview.SwitchArrowView;

import java.util.ArrayList;
import java.util.List;

public class MyFriendActivity extends BaseActivity implements RefreshListView.OnRefreshListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.serach_friend)
    ClearEditText serachFriend;
    @BindView(R.id.tv_friend_total)
    TextView tvFriendTotal;
    @BindView(R.id.tv_invite_name)
    TextView tvInviteName;
    @BindView(R.id.tv_wechat_number)
    TextView tvWechatNumber;
    @BindView(R.id.tv_one)
    TextView tvOne;
    @BindView(R.id.tv_one_line)
    TextView tvOneLine;
    @BindView(R.id.rl_one)
    RelativeLayout rlOne;
    @BindView(R.id.tv_two)
    TextView tvTwo;
    @BindView(R.id.tv_two_line)
    TextView tvTwoLine;
    @BindView(R.id.rl_two)
    RelativeLayout rlTwo;
    @BindView(R.id.swa_time)
    SwitchArrowView swaTime;
    @BindView(R.id.swa_total)
    SwitchArrowView swaTotal;
    @BindView(R.id.tv_filter)
    TextView tvFilter;
    @BindView(R.id.rl_filter)
    RelativeLayout rlFilter;
    @BindView(R.id.ll_fliter)
    LinearLayout llFliter;
    @BindView(R.id.rfl_my_friend)
    RefreshListView rflMyFriend;
    @BindView(R.id.tv_show_all)
    TextView tv_show_all;
    @BindView(R.id.tv_show_member)
    TextView tv_show_member;
    @BindView(R.id.tv_show_normal)
    TextView tv_show_normal;
    @BindView(R.id.ll_root)
    LinearLayout ll_root;

    /**
     * Highlight and normal text colours, read once and reused for the tabs, the filter entries and
     * the filter button.
     */
    private int blue_color;
    private int gray_color;
    /**
     * Next page to request. Every call site passes pageNumber++, so after a request it is one past
     * the page just asked for; e.g. the first load sends 1 and leaves 2.
     */
    private int pageNumber = 1;
    /**
     * Counts the page-1 loads, one per tab, sort or filter change. A reply to an earlier one is
     * stale and dropped.
     */
    private int queryNumber;
    /**
     * Set from the server's "more" flag in showData; while it is false, onLoadMore requests
     * nothing.
     */
    private boolean isMore = false; // 更多，默认否
    /**
     * Tab sent to the server as the list type, 1 or 2, set by switchOneTwo. It also decides
     * whether the friend dialog shows a WeChat ID.
     */
    private int type = 1;
    /**
     * Sent to the server as it is; empty means no sort has been chosen yet.
     */
    private String order = ""; // 排序 1/2: 按时间  3/4: 按累计
    /**
     * An empty string selects all friends.
     */
    private String isDigital = ""; //1:会员  2 ：非会员
    /**
     * The adapter is built on this same list, so clear and addAll here change what it shows once
     * it is notified.
     */
    private List<MyFriendInfoBean> customerList;
    private MyFriendItemAdapter myFriendItemAdapter;
    /**
     * True when the server sent no nickname; only then does tapping the invite name open
     * BindCodeActivity.
     */
    private boolean isEmptWx = false;
    /**
     * Placeholder text shown instead of an empty nickname; it is read again on every initData
     * call.
     */
    private String bindTag = "";
    /**
     * Whether the filter panel is open; dispatchTouchEvent reads it to decide if an outside touch
     * must close the panel.
     */
    private boolean shown;

    @Override
    public View setInitView() {
        blue_color = getResources().getColor(R.color.color_00acba);
        gray_color = getResources().getColor(R.color.gray_666);
        return View.inflate(this, R.layout.activity_my_friend, null);
    }

    @Override
    public void initView() {
        // The activity receives both the refresh callbacks and the item clicks from the list.
        rflMyFriend.setOnRefreshListener(this);
        // The pull-to-refresh header is hidden; onRefresh only stops the spinner and does not
        // reload.
        rflMyFriend.setHeaderViewHide();
        rflMyFriend.setOnItemClickListener(this);
        swaTotal.setShowStr("好友数量");
        // Not focusable, so a tap is handled as a click that opens SearchFriendActivity rather
        // than starting text input.
        serachFriend.setFocusable(false);
        // First load: sends page 1 and leaves pageNumber at 2.
        initData(pageNumber++);
    }

    /**
     * Requests one page from the server. Page 1 starts a new query: it bumps queryNumber, empties
     * the list and invalidates the adapter so the old rows disappear at once. Any higher page is
     * appended to the rows already there.
     */
    private void initData(int pageNum) {
        bindTag = getString(R.string.str_mf_bind_code);
        if (customerList == null) {
            customerList = new ArrayList<>();
        }
        if (pageNum == 1) {
            queryNumber++;
            customerList.clear();
            if (myFriendItemAdapter != null) {
                myFriendItemAdapter.notifyDataSetInvalidated();
            }
        }
        // Captured so the callbacks can tell whether a newer page-1 load began while this request
        // was out. Load-more requests keep the same number, so their replies are still accepted.
        final int query = queryNumber;
        // Arguments: account uin, tab, sort code, member filter, page number and a page size of
        // 10.
        RetrofitFactory.getInstence(0).API().myFriends(String.valueOf(AccountManager.getInstance().mUin),
                type,
                order,
                isDigital,
                pageNum,
                10)
                .compose(setThread()).subscribe(new BaseObserver<InitMyFriendResultBean>() {
            @Override
            protected void onSuccess(InitMyFriendResultBean initMyFriendResultBean) throws Exception {
                // Drops stale replies; e.g. a tab switch during a slow load raises queryNumber
                // from 3 to 4, and the old reply carrying 3 is ignored.
                if (query == queryNumber) {
                    showData(initMyFriendResultBean);
                }
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                // On failure the list keeps whatever it already held. The page is asked for again on
                // the next load-more, which the footer offers as a retry.
                if (query == queryNumber) {
                    // Rewinds pageNumber so the failed page is the one requested next; e.g. page 3
                    // fails while pageNumber is 4, so it goes back to 3.
                    pageNumber = pageNum;
                    rflMyFriend.stopLoadMore(false);
                }
                // The error toast is shown even for stale replies.
                showCustomerToastSafly("err" + e.getMessage());
            }
        });
    }

    /**
     * Appends the page, builds the adapter on the first reply or notifies it on later ones, then
     * updates the load-more footer and the header texts from the account info in the reply.
     */
    private void showData(InitMyFriendResultBean initMyFriendResultBean) {
        customerList.addAll(initMyFriendResultBean.getData().getCustomerList());
        if (myFriendItemAdapter == null) {
            myFriendItemAdapter = new MyFriendItemAdapter(this, customerList);
            rflMyFriend.setAdapter(myFriendItemAdapter);
        } else {
            myFriendItemAdapter.notifyDataSetChanged();
        }
        // Only the exact string "yes" enables load-more.
        isMore = "yes".equals(initMyFriendResultBean.getData().getMore());
        rflMyFriend.setHasLoadMore(isMore);
        rflMyFriend.stopLoadMore(true);
        tvFriendTotal.setText(initMyFriendResultBean.getData().getCustomerMe().getFriendNum());
        String nickname = initMyFriendResultBean.getData().getCustomerMe().getNickname();
        String wechat = initMyFriendResultBean.getData().getCustomerMe().getWechat();
        // With no nickname the placeholder is shown instead, and the flag turns the invite name
        // into a link for binding a code.
        isEmptWx = TextUtils.isEmpty(nickname);
        nickname = isEmptWx ? bindTag : nickname;
        if (TextUtils.isEmpty(wechat)) {
            tvWechatNumber.setVisibility(View.GONE);
        } else {
            tvWechatNumber.setText(getString(R.string.str_mf_wxnum, wechat));
            // The raw ID is kept in the tag because the visible text is the formatted label; the
            // copy action reads the tag.
            tvWechatNumber.setTag(wechat);
        }
        tvInviteName.setText(getString(R.string.str_mf_ivname, nickname));
    }

    @Override
    @OnClick({R.id.iv_back, R.id.rl_filter, R.id.serach_friend, R.id.tv_invite_name, R.id.tv_wechat_number,
            R.id.rl_one, R.id.rl_two, R.id.swa_time, R.id.swa_total, R.id.tv_show_all, R.id.tv_show_member, R.id.tv_show_normal})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_filter:// 筛选
                // Toggles the panel from its current visibility and recolours the button to match;
                // shown is read again afterwards so it follows what isShown reports.
                shown = llFliter.isShown();
                tvFilter.setTextColor(shown ? gray_color : blue_color);
                llFliter.setVisibility(shown ? View.GONE : View.VISIBLE);
                shown = llFliter.isShown();
                break;
            case R.id.serach_friend: // 搜索好友
                startDDMActivity(SearchFriendActivity.class, true);
                break;
            case R.id.tv_invite_name: // 好友邀请人
                if (isEmptWx) {
                    startDDMActivity(BindCodeActivity.class, true);
                }
                break;
            case R.id.tv_wechat_number: // 复制微信号
                String numberStr = tvWechatNumber.getText().toString();
                // Opens the bind-code screen when the label is empty or equals the placeholder;
                // otherwise copies the ID.
                if (TextUtils.isEmpty(numberStr) || bindTag.equals(numberStr)) {
                    // 跳转绑定邀请码
                    startDDMActivity(BindCodeActivity.class, true);
                } else {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the stored ID from the tag, trimmed, rather than the label text.
                    cmb.setText(String.valueOf(tvWechatNumber.getTag()).trim());
                    showCustomerToastSafly("已复制邀请人微信");
                }
                break;
            case R.id.rl_one:
                switchOneTwo(1);
                break;
            case R.id.rl_two:
                switchOneTwo(2);
                break;
            case R.id.swa_time: // 按照时间
                switchSort(1);
                break;
            case R.id.swa_total: // 按照累计
                // Argument 0 takes the non-time branch of switchSort.
                switchSort(0);
                break;
            case R.id.tv_show_all:
                switchFilter("");
                break;
            case R.id.tv_show_member:
                switchFilter("1");
                break;
            case R.id.tv_show_normal:
                switchFilter("2");
                break;
        }
    }

    /**
     * Stores the member filter, highlights its entry and dims the other two, then closes the panel
     * and reloads from page 1. A value other than "", "1" or "2" changes no colours but still
     * reloads.
     */
    private void switchFilter(String byType) {
        isDigital = byType;
        switch (isDigital) {
            case "":
                tv_show_all.setTextColor(blue_color);
                tv_show_all.setBackgroundColor(getResources().getColor(R.color.default_bg));
                reSetTvView(tv_show_member, tv_show_normal);
                break;
            case "1":
                tv_show_member.setTextColor(blue_color);
                tv_show_member.setBackgroundColor(getResources().getColor(R.color.default_bg));
                reSetTvView(tv_show_all, tv_show_normal);
                break;
            case "2":
                tv_show_normal.setTextColor(blue_color);
                tv_show_normal.setBackgroundColor(getResources().getColor(R.color.default_bg));
                reSetTvView(tv_show_member, tv_show_all);
                break;
        }
        // The panel is closed in code here, so shown is cleared as well.
        llFliter.setVisibility(View.GONE);
        shown = false;
        pageNumber = 1;
        initData(pageNumber++);
    }

    private void reSetTvView(TextView tv1, TextView tv2) {
        tv1.setBackgroundColor(getResources().getColor(R.color.white));
        tv2.setBackgroundColor(getResources().getColor(R.color.white));
        tv1.setTextColor(gray_color);
        tv2.setTextColor(gray_color);
    }

    /**
     * Tapping the active sort button flips its direction; tapping the other one starts that sort
     * at its first code. E.g. starting from "", time gives "1", time again gives "2", then total
     * gives "3", total again "4", then time "1". The tapped arrow is switched and the other button
     * reset before reloading from page 1.
     */
    private void switchSort(int type) {
        if (1 == type) { // 按照时间排序
            if (TextUtils.isEmpty(order)) {
                order = "1";
            } else {
                order = "1".equals(order) ? "2" : "1";
            }
            swaTime.switchArrow();
            swaTotal.resetAllView();
        } else {  // 累计
            if (TextUtils.isEmpty(order)) {
                order = "3";
            } else {
                order = "3".equals(order) ? "4" : "3";
            }
            swaTotal.switchArrow();
            swaTime.resetAllView();
        }
        pageNumber = 1;
        initData(pageNumber++);
    }

    /**
     * Sets the tab sent to the server, recolours the tab titles and underlines, tells an existing
     * adapter which tab is showing, then reloads from page 1.
     */
    private void switchOneTwo(int byOne) {
        type = byOne;
        if (1 == byOne) {
            tvOne.setTextColor(blue_color);
            tvOneLine.setVisibility(View.VISIBLE);
            tvTwo.setTextColor(gray_color);
            tvTwoLine.setVisibility(View.GONE);
            // 状态变更提醒
            if (myFriendItemAdapter != null) myFriendItemAdapter.setTwo(false);
        } else {
            tvOne.setTextColor(gray_color);
            tvOneLine.setVisibility(View.GONE);
            tvTwo.setTextColor(blue_color);
            tvTwoLine.setVisibility(View.VISIBLE);
            // 状态变更提醒
            if (myFriendItemAdapter != null) myFriendItemAdapter.setTwo(true);
        }
        pageNumber = 1;
        initData(pageNumber++);
    }

    /**
     * Closes the filter panel on a touch-down outside both the filter button and the panel while
     * the panel is open. The event is still passed on, so the touch also reaches whatever was
     * under it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            boolean inFilterButton = inRangeOfView(rlFilter, ev);
            boolean inFilterPanel = inRangeOfView(llFliter, ev);
            if (!inFilterButton && !inFilterPanel && shown) {
                tvFilter.setTextColor(gray_color);
                llFliter.setVisibility(View.GONE);
                shown = false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onRefresh(RefreshListView listView) {
        // Only ends the refresh animation; no data is reloaded.
        rflMyFriend.stopRefresh();
    }

    @Override
    public void onLoadMore(RefreshListView listView) {
        // Ignored when the last page said there is no more; otherwise asks for pageNumber and
        // advances it.
        if (isMore) {
            initData(pageNumber++); // 页数自增
        }
    }

    /**
     * Tests whether the event's coordinates fall inside the view's on-screen rectangle, edges
     * included.
     */
    private boolean inRangeOfView(View view, MotionEvent ev) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        if (ev.getX() < x || ev.getX() > (x + view.getWidth()) || ev.getY() < y || ev.getY() > (y + view.getHeight())) {
            return false;
        }
        return true;
    }

    /**
     * 显示弹框
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FriendDialog friendDialog = new FriendDialog(this).builder();
        // Subtracts one from the list position to index customerList, so data rows are taken to
        // begin at list position 1.
        MyFriendInfoBean myFriendInfoBean = customerList.get(position - 1);
        String wx = myFriendInfoBean.getWechat();
        // The WeChat ID is passed to the dialog only on tab 1; tab 2 passes an empty string.
        String shownWx = 1 == type ? wx : "";
        friendDialog.setGone().setHeadIcon(myFriendInfoBean.getIconUrl())
                .setName(myFriendInfoBean.getNickname())
                .setTime(myFriendInfoBean.getCreateTime())
                .setIncom(myFriendInfoBean.getLastMonth(), myFriendInfoBean.getTotal())
                .setWxNumber(shownWx).show();
    }
}
