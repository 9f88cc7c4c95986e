/*
 * Shows the user's task screen: a pull-to-refresh list whose header holds today's points, the
 * sign-in button and a scrolling feed of recent activity, and whose rows are tasks. Each load runs
 * as a chain. onResume or a pull-down calls getDataRemote, and its successful account reply fills
 * the header and then calls initTask, which fetches the task list, rebuilds the adapter and ends
 * the refresh. headView and isAddHeadView persist across loads, so the header is inflated once and
 * attached to the list once. Header buttons lead to onClick, which opens the withdrawal list or
 * starts sign-in, and sign-in reloads the chain. Tapping a task row claims the task and opens a
 * web page.
 */
package com.dorlano.app.view.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.dorlano.app.MainActivity;
import com.dorlano.app.R;
import com.dorlano.app.base.BaseFragment;
import com.dorlano.app.base.BaseObserver;
import com.dorlano.app.base.BusEvent;
import com.dorlano.app.base.RetrofitFactory;
import com.dorlano.app.bean.AccountInfoResultBean;
import com.dorlano.app.bean.ObtainTaskResultBean;
import com.dorlano.app.bean.SignInTaskResultBean;
import com.dorlano.app.bean.SignTaskRequestBean;
import com.dorlano.app.bean.TaskListResultBean;
import com.dorlano.app.conf.Constants;
import com.dorlano.app.model.AccountManager;
import com.dorlano.app.utils.LogUtils;
import com.dorlano.app.view.activity.BonusListActivity;
import com.dorlano.app.view.activity.EZWebActivity;
import com.dorlano.app.view.activity.ItemDetailsActivity;
import com.dorlano.app.view.adapter.TaskListAdapter;
import com.dorlano.app.view.custview.CustomToast;
import com.dorlano.app.view.custview.MissionSignDialog;
import com.dorlano.app.view.custview.RefreshListView;
import com.dorlano.app.view.custview.TextSwitchView;
import com.dorlano.app.view.custview.VerticalTextview;

import java.util.ArrayList;
import java.util.List;

public class MissionFragment extends BaseFragment<MainActivity> implements AdapterView.OnItemClickListener, RefreshListView.OnRefreshListener {

    @BindView(R.id.lv_mis)
    RefreshListView lv_mis;

    /**
     * Header view, null until the first successful account reply inflates it, then reused by every
     * later reload.
     */
    private View headView;

    private List<TaskListResultBean.DataBean.TaskListBean> taskList;
    private TaskListAdapter taskListAdapter;
    /**
     * Set once the header has been attached to the list; it keeps the same header from being added
     * on every reload and limits the feed's dwell-time setting to the first load.
     */
    private boolean isAddHeadView = false;

    @Override
    protected void initTitleBar() {
        // The fragment itself receives pull-down, load-more and row-tap callbacks from the list.
        lv_mis.setOnRefreshListener(this);
        lv_mis.setOnItemClickListener(this);
    }

    @Override
    public View initView() {
        return View.inflate(mContext, R.layout.mission_fragment_layout, null);
    }

    /**
     * 获取账户信息并刷新头部
     */
    public void getDataRemote() {
        // Requests account info for the current uin with fixed currency and locale arguments; only
        // a successful reply goes on to load the task list.
        RetrofitFactory.getInstence(0).API().getAccountInfo(AccountManager.getInstance().mUin, "CNY", "zh_CN")
                .compose(mContext.setThread())
                .subscribe(new BaseObserver<AccountInfoResultBean>() {

                    @Override
                    protected void onSuccess(AccountInfoResultBean accountInfoResultBean) throws Exception {
                        List<AccountInfoResultBean.DataBean.Last10LogsBean> last10Logs = accountInfoResultBean.getData().getLast10Logs();
                        int signFlag = accountInfoResultBean.getData().getSignFlag();
                        String toDayPoint = accountInfoResultBean.getData().getToDayPoint();
                        String cashToDayPoint = accountInfoResultBean.getData().getCashToDayPoint();
                        String customerPoint = accountInfoResultBean.getData().getCustomerPoint();
                        // Inflated only once; later reloads look up the same child views again and
                        // overwrite their text and visibility.
                        if (headView == null) {
                            headView = View.inflate(getActivity(), R.layout.miss_head, null);
                        }
                        TextView tv_sign_btn = (TextView) headView.findViewById(R.id.tv_sign_btn);
                        // Both header buttons route to this fragment's onClick, which dispatches
                        // on the view id.
                        tv_sign_btn.setOnClickListener(MissionFragment.this);
                        TextView tv_sign_btn_signed = (TextView) headView.findViewById(R.id.tv_sign_btn_signed);
                        TextView mis_tv_income = (TextView) headView.findViewById(R.id.mis_tv_income);
                        TextView mis_tv_dollar = (TextView) headView.findViewById(R.id.mis_tv_dollar);
                        TextView mis_tv_bonus = (TextView) headView.findViewById(R.id.mis_tv_bonus);
                        TextView mis_tv_withdraw = (TextView) headView.findViewById(R.id.mis_tv_withdraw);
                        mis_tv_withdraw.setOnClickListener(MissionFragment.this);
                        VerticalTextview mis_tv_anname = (VerticalTextview) headView.findViewById(R.id.mis_tv_anname);
                        TextView mis_tv_aninfo = (TextView) headView.findViewById(R.id.mis_tv_aninfo);

                        mis_tv_income.setText(String.valueOf(toDayPoint));
                        mis_tv_dollar.setText(getString(R.string.mis_income_str, String.valueOf(cashToDayPoint)));
                        mis_tv_bonus.setText(String.valueOf(customerPoint));
                        // signFlag 0 shows the active sign button; any other value, such as 1,
                        // shows the already-signed label instead.
                        if (signFlag == 0) {
                            tv_sign_btn.setVisibility(View.VISIBLE);
                            tv_sign_btn_signed.setVisibility(View.GONE);
                        } else {
                            tv_sign_btn_signed.setVisibility(View.VISIBLE);
                            tv_sign_btn.setVisibility(View.GONE);
                        }
                        // The feed is updated only when the reply holds at least one log; with
                        // null or empty logs the switcher keeps what it showed before.
                        ArrayList<String> texts = new ArrayList<>();
                        if (last10Logs != null && last10Logs.size() > 0) {
                            //有数据才滚动
                            for (AccountInfoResultBean.DataBean.Last10LogsBean log : last10Logs) {
                                String horn = log.getHorn();
                                // Each entry is HTML font markup that pairs the nickname and the
                                // horn text in two colors, and the switcher is put in HTML mode
                                // below to match.
                                texts.add(" <font color=\"#ffffff\">" + log.getNickname() + "</font> <font color=\"#7280A9\">" + horn + "</font>");
                            }
                            TextSwitchView mis_sw_anname = (TextSwitchView) headView.findViewById(R.id.mis_sw_anname);
                            mis_sw_anname.setText(11.0F, 3);
                            mis_sw_anname.setResources(texts);
                            mis_sw_anname.setHtmlType(true);
                            // The dwell time is set only while the header is not yet attached,
                            // that is, on the first successful load.
                            if (!isAddHeadView) {
                                mis_sw_anname.setTextStillTime(2000L);
                            }
                        }

                        // The task list is requested only after the header views are filled, so
                        // initTask always receives a populated header.
                        initTask(headView);

                    }

                    @Override
                    protected void onFailure(Throwable t, boolean isNetWorkError) throws Exception {
                        LogUtils.e("失败");
                        // On failure initTask is never reached, and it normally ends the refresh,
                        // so the load-more and refresh states are closed here instead.
                        lv_mis.stopLoadMore(true);
                        lv_mis.setHasLoadMore(false);
                        lv_mis.stopRefresh();
                    }
                });

    }

    /**
     * 初始化任务列表
     *
     * @param headView
     */
    public void initTask(final View headView) {
        RetrofitFactory.getInstence(0).API().taskList(AccountManager.getInstance().mUin, AccountManager.getInstance().mLocaleCode)
                .compose(mContext.setThread())
                .subscribe(new BaseObserver<TaskListResultBean>() {
                    @Override
                    protected void onSuccess(TaskListResultBean taskListResultBean) throws Exception {
                        //判断一下列表数据，把数据加载到fragment中来
                        if (taskList == null) {
                            taskList = new ArrayList<TaskListResultBean.DataBean.TaskListBean>();
                        } else {
                            taskList.clear();
                            // On reloads the old list is emptied and the old adapter is told its
                            // data is invalid before a new adapter replaces it.
                            taskListAdapter.notifyDataSetInvalidated();
                        }
                        taskList.addAll(taskListResultBean.getData().getTaskList());

                        // A new adapter is built and set on every successful load, even when one
                        // already exists.
                        taskListAdapter = new TaskListAdapter(getActivity(), taskList);
                        lv_mis.setAdapter(taskListAdapter);
                        // The header is attached only on the first load; the flag keeps later
                        // refreshes from adding it again.
                        if (!isAddHeadView) {
                            lv_mis.addHeaderView(headView);
                            isAddHeadView = true;
                        }

                        // Load-more is switched off after every load, because the task list comes
                        // from a single request with no page argument.
                        lv_mis.stopLoadMore(true);
                        lv_mis.setHasLoadMore(false);
                        lv_mis.stopRefresh();
                    }

                    @Override
                    protected void onFailure(Throwable t, boolean isNetWorkError) throws Exception {
                        LogUtils.e("失败");
                        lv_mis.stopLoadMore(true);
                        lv_mis.setHasLoadMore(false);
                        lv_mis.stopRefresh();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Reached through the listeners set on the header buttons in getDataRemote.
        switch (v.getId()) {
            case R.id.mis_tv_withdraw:
                jumpBListWill();
                break;
            case R.id.tv_sign_btn:
                getSignInfo();
                break;
            default:
                break;
        }
    }

    private void jumpBListWill() {
        Intent intent = new Intent(mContext, BonusListActivity.class);
        intent.putExtra("LIST_TYPE", 1);
        mContext.startActivity(intent);

    }


    private void getSignInfo() {
        SignTaskRequestBean sign = new SignTaskRequestBean();
        sign.setAppType(2);
        sign.setEzTaskId(1);
        sign.setLocaleCode("zh_CN");
        sign.setUin(AccountManager.getInstance().mUin);
        sign.setVersion("1.0.1");

        // Sign-in is sent with fixed arguments. A refusal shows the server's message. An empty
        // toPage gives a plain toast; otherwise a reward dialog is shown. The header is reloaded
        // either way so the signed state appears.
        RetrofitFactory.getInstence(0).API().signInTask(1, AccountManager.getInstance().mUin, "zh_CN", 2, "1.0.1")
                .compose(mContext.setThread())
                .subscribe(new BaseObserver<SignInTaskResultBean>() {

                    @Override
                    protected void onSuccess(SignInTaskResultBean signInTaskResultBean) throws Exception {
                        // A reply whose flag is "failed" returns here without a toast and without
                        // reloading the header.
                        if ("failed".equals(signInTaskResultBean.getFlag())) {
                            return;
                        }
                        if (TextUtils.isEmpty(signInTaskResultBean.getData().getToPage())) {
                            CustomToast.makeText(getActivity(), "签到成功", Toast.LENGTH_SHORT).show();
                            getDataRemote();
                        } else {
                            // The dialog receives the reward points, ad image and target page from
                            // the reply, and closing it reloads the header whatever the confirm
                            // flag is.
                            MissionSignDialog dialog = new MissionSignDialog(getActivity(), R.style.sign_dialog, signInTaskResultBean.getData().getRewardPoint(), signInTaskResultBean.getData().getIndexAdImg(), signInTaskResultBean.getData().getToPage(), new MissionSignDialog.OnCloseListener() {

                                @Override
                                public void onClick(Dialog dialog, boolean confirm) {
                                    getDataRemote();
                                }

                            });
                            dialog.show();
                        }

                    }

                    @Override
                    protected void onFailure(Throwable t, boolean isNetWorkError) throws Exception {
                        // Request errors show the exception message as a toast, and the header is
                        // not reloaded.
                        CustomToast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The first two list positions are not task rows, so positions shift by two: position 5
        // maps to taskList index 3, and taps on positions 0 and 1 do nothing.
        int realP = position - 2;
        if (realP >= 0) {
            final TaskListResultBean.DataBean.TaskListBean bean = taskList.get(position - 2);
            // Rows whose toPage is null or empty neither claim the task nor open a page.
            String toPage = bean.getToPage();
            // A task with a toPage is claimed through obtainTaskMethod and opened in EZWebActivity
            // without waiting for the claim result. In the page path, "uin=customerId" becomes
            // "uin=" plus the user's uin, and "ticket=ticketH5" becomes "ticket=" plus mH5Ticket.
            if (!TextUtils.isEmpty(toPage)) {
                //跳转到web做操作
                obtainTaskMethod(bean.getEzTaskId());
                //进行特定替换  有customerId 的
                String urlParam = toPage.replaceAll("uin=customerId", "uin=" + AccountManager.getInstance().mUin + "").replaceAll("ticket=ticketH5", "ticket=" + AccountManager.getInstance().mH5Ticket);

                // The rewritten path is appended to the base address from Constants.getURL(0);
                // replaceAll above swaps every occurrence of each placeholder, not only the first.
                String url = Constants.getURL(0) + urlParam;

                final Intent intent = new Intent(getActivity(), EZWebActivity.class);

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("EZWEB_TITLE", "任务");
                intent.putExtra("EZWEB_URL", url);
                getActivity().startActivity(intent);

            }
        }
    }

    /**
     * 领取任务
     *
     * @param taskId
     */
    private void obtainTaskMethod(int taskId) {
        // Claims the task on the server with a fixed locale; the user sees only failures, as a
        // toast prefixed with "err:".
        RetrofitFactory.getInstence(0).API()
                .obtainTask(taskId, AccountManager.getInstance().mUin, "zh_CN")
                .compose(mContext.setThread())
                .subscribe(new BaseObserver<ObtainTaskResultBean>() {

                    @Override
                    protected void onSuccess(ObtainTaskResultBean obtainTaskResultBean) throws Exception {
                        "success".equals(obtainTaskResultBean.getFlag());
                    }

                    @Override
                    protected void onFailure(Throwable t, boolean isNetWorkError) throws Exception {
                        CustomToast.makeText(getActivity(), "err:" + t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 下拉刷新回调
     *
     * @param view
     */
    @Override
    public void onRefresh(RefreshListView view) {
        // A pull-down restarts the whole chain: account info, then header, then task list.
        getDataRemote();
    }

    @Override
    public void onLoadMore(RefreshListView view) {
        // Load-more is never served here; the callback only closes the footer state.
        lv_mis.setHasLoadMore(false);
        lv_mis.stopLoadMore(true);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onEventMainThread(BusEvent event) {
        super.onEventMainThread(event);
        switch (event.getType()) {
            // The event's string parameter carries an item id, which goes to the detail screen
            // under "id_KEY".
            case BusEvent.JUMP_ACTION_MISSION: {
                String strParam = event.getStrParam(); //获取 item的itemid  携带到详情页去
                Intent intent = new Intent(getActivity(), ItemDetailsActivity.class);
                intent.putExtra("id_KEY", strParam);
                getActivity().startActivity(intent);

            }
            break;
            // Redraws rows from the current taskList without fetching; an adapter exists only once
            // a task list has loaded.
            case BusEvent.REF_MIS_DATA: {
                //广播过来更新ui的,
                taskListAdapter.notifyDataSetChanged();
            }
            break;
            case BusEvent.REQUEST_FAIL: {
                // Shows the event's string parameter as a toast.
                CustomToast.makeText(getActivity(), event.getStrParam(), Toast.LENGTH_SHORT).show();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Builds a view intent for uStr aimed at an explicitly named activity in another app's package
     * and starts it from this fragment.
     */
    public void gotoShop(Activity context, String uStr) {
        Intent intent = new Intent();
        intent.setAction("Android.intent.action.VIEW");
        Uri uri = Uri.parse(uStr);
        intent.setData(uri);
        intent.setClassName("com.taobao.taobao",
                "com.taobao.browser.BrowserActivity");
        startActivity(intent);
    }

    /**
     * Opens uStr with whatever app handles the view action; any exception, such as
     * ActivityNotFoundException when no app can handle it, is printed and swallowed.
     */
    public static void gotoShopByH5(Activity context, String uStr) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(uStr);
            intent.setData(uri);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume runs the whole account-then-tasks load again.
        getDataRemote();
    }
}
