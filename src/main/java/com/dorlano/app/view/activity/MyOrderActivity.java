/*
 * Shows the user's orders split into tabs for all, paid, returned and cancelled, each backed by
 * its own MyOrderSubFragment. setInitView inflates the layout, wires the four tab rows to one
 * shared listener and runs switchState once for the default ALL tab. Each tap stores that tab's
 * code in status and calls switchState. switchState restyles the tabs and, in one transaction,
 * hides every attached fragment and shows the one tagged with that code, creating it on first use.
 */
package com.dorlano.app.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlano.app.R;
import com.dorlano.app.base.BaseActivity;
import com.dorlano.app.base.BusEvent;
import com.dorlano.app.view.custview.TitleBarView;
import com.dorlano.app.view.fragment.MyOrderSubFragment;

import java.util.List;

public class MyOrderActivity extends BaseActivity {

    public static final String STATE = "state";
    /**
     * Tab codes: the value kept in status, which is used as the fragment tag and passed to the
     * fragment under "status"; ALL, -1, is the starting tab.
     */
    private static final int ALL = -1;
    private static final int PAYED = 12;
    private static final int BACKED = 3;
    private static final int CANCLE = 13;
    private static final String TAG = "MyOrderActivity";
    private TextView toPayCountTv;
    private RelativeLayout rl_payed;
    private RelativeLayout rl_backed;
    private RelativeLayout rl_canecle;
    private RelativeLayout rl_all;
    private ImageView iv_payed;
    private TextView tv_payed;
    private ImageView iv_backed;
    private TextView tv_backed;
    private ImageView iv_cnacle;
    private TextView tv_cancale;
    private ImageView allIv;
    private TextView allTv;

    /**
     * Currently selected tab code; switchState reads it to pick both the highlight and the
     * fragment.
     */
    private int status = ALL;
    private FragmentManager mFragmentManager;
    /**
     * 订单全部状态
     */
    public static final int STATUS_ALL = 0;
    /**
     * 待付款
     */
    public static final int STATUS_TO_PAY = 1;
    /**
     * 已付款
     */
    public static final int STATUS_PAYED = 2;
    /**
     * 已取消
     */
    public static final int STATUS_CANCELED = 3;

    /**
     * Shared by the four tab rows. It records the tapped tab and refreshes even when that tab is
     * already selected, in which case the same fragment is simply shown again.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_payed:
                    status = PAYED;
                    switchState();
                    break;
                case R.id.rl_backed:
                    status = BACKED;
                    switchState();
                    break;
                case R.id.rl_canecle:
                    status = CANCLE;
                    switchState();
                    break;
                case R.id.rl_all:
                    status = ALL;
                    switchState();
                    break;
            }
        }
    };

    @Override
    public View setInitView() {
        View view = View.inflate(this, R.layout.activity_my_order, null);
        TitleBarView titleBarView = (TitleBarView) view.findViewById(R.id.title_my_order_list);

        titleBarView.setTitleText("我的订单");
        titleBarView.getIv_in_title_back().setOnClickListener(this);
        rl_payed = (RelativeLayout) view.findViewById(R.id.rl_payed);
        rl_backed = (RelativeLayout) view.findViewById(R.id.rl_backed);
        rl_canecle = (RelativeLayout) view.findViewById(R.id.rl_canecle);
        rl_all = (RelativeLayout) view.findViewById(R.id.rl_all);
        iv_payed = (ImageView) view.findViewById(R.id.iv_payed);
        tv_payed = (TextView) view.findViewById(R.id.tv_payed);
        iv_backed = (ImageView) view.findViewById(R.id.iv_backed);
        tv_backed = (TextView) view.findViewById(R.id.tv_backed);
        iv_cnacle = (ImageView) view.findViewById(R.id.iv_cnacle);
        tv_cancale = (TextView) view.findViewById(R.id.tv_cancale);
        allIv = (ImageView) view.findViewById(R.id.allIv);
        allTv = (TextView) view.findViewById(R.id.allTv);
        rl_payed.setOnClickListener(onClickListener);
        rl_backed.setOnClickListener(onClickListener);
        rl_canecle.setOnClickListener(onClickListener);
        rl_all.setOnClickListener(onClickListener);
        toPayCountTv = (TextView) view.findViewById(R.id.toPayCountTV);

        // The manager has to be set before switchState, which opens its transaction on it.
        mFragmentManager = getSupportFragmentManager();
        switchState();
        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * Puts all four tabs back to grey text and their plain icons, so that switchState can then
     * highlight just one with its _b icon and color_00acba.
     */
    private void reset() {
        int color = getResources().getColor(R.color.gray_666);
        tv_payed.setTextColor(color);
        iv_cnacle.setImageResource(R.mipmap.cancle_icon);
        tv_cancale.setTextColor(color);
        iv_payed.setImageResource(R.mipmap.payed_icon);
        tv_backed.setTextColor(color);
        iv_backed.setImageResource(R.mipmap.backed_icon);
        allTv.setTextColor(color);
        allIv.setImageResource(R.mipmap.all_icon);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Every status handled here leads to the same fragment step; only the highlighted tab differs.
     * The transaction is committed even when status matches no case, and then it carries nothing.
     */
    private void switchState() {
        Log.i(TAG, "click " + status);
        reset();
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        switch (status) {
            case PAYED:
                tv_payed.setTextColor(getResources().getColor(R.color.color_00acba));
                iv_payed.setImageResource(R.mipmap.payed_icon_b);
                commintFragment(fragmentTransaction);
                break;
            case BACKED:
                tv_backed.setTextColor(getResources().getColor(R.color.color_00acba));
                iv_backed.setImageResource(R.mipmap.backed_icon_b);
                commintFragment(fragmentTransaction);
                break;
            case CANCLE:
                tv_cancale.setTextColor(getResources().getColor(R.color.color_00acba));
                iv_cnacle.setImageResource(R.mipmap.cancle_icon_b);
                commintFragment(fragmentTransaction);
                break;
            case ALL:
                allTv.setTextColor(getResources().getColor(R.color.color_00acba));
                allIv.setImageResource(R.mipmap.all_icon_b);
                commintFragment(fragmentTransaction);
                break;
        }
        // commitAllowingStateLoss lets the switch go through after the activity's state has been
        // saved, at the cost of that change not being kept if the state is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * The list is collected before getFragment may add a new fragment, so the hide loop covers
     * only fragments already attached, and the new fragment is added visible.
     */
    private void commintFragment(FragmentTransaction fragmentTransaction) {
        List<Fragment> fragments = mFragmentManager.getFragments();
        // The null check covers a manager that returns no list.
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                fragmentTransaction.hide(fragment);
            }
        }

        Fragment fragment = getFragment(fragmentTransaction);
        fragmentTransaction.show(fragment);

    }

    private Fragment getFragment(FragmentTransaction fragmentTransaction) {
        // Fragments are cached under a tag equal to the status text, such as "12" for PAYED or
        // "-1" for ALL, so each tab's fragment is made once and reused on later taps.
        Fragment fragment = mFragmentManager.findFragmentByTag(String.valueOf(status));
        if (fragment == null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("status", status);
            fragment = MyOrderSubFragment.getOrderSubFragmentInstance(bundle);
            // The new fragment goes into fl_packages_container under that tag, which is how the
            // lookup above finds it next time.
            fragmentTransaction.add(R.id.fl_packages_container, fragment, String.valueOf(status));
        }
        return fragment;
    }

    @Override
    public void onEventMainThread(BusEvent busEvent) {
        super.onEventMainThread(busEvent);
        // Every event first goes through the base handling; only the red-point-count success event
        // then leads on to setOrderCount.
        if (busEvent.getType() == BusEvent.GET_MY_RED_POINT_COUNT_SUCCESS) {
            setOrderCount();
        }
    }

    private void setOrderCount() {
    }
}
