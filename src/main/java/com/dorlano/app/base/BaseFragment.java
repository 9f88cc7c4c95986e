/*
 * Every subclass gets the same setup, and the view-scoped ButterKnife binding is released in
 * onDestroyView while the EventBus registration lasts until onDestroy, so events can still arrive
 * after the views are gone.
 */
package com.dorlano.app.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.greenrobot.event.EventBus;

/**
 * Fragment 基类，T 为宿主 Activity。视图建好后依次 ButterKnife 绑定、initTitleBar、initData；
 * 从 onCreate 到 onDestroy 注册在 EventBus 上，子类重写 onEventMainThread 接收事件。
 */
public abstract class BaseFragment<T extends BaseActivity> extends Fragment implements View.OnClickListener {
    protected T mContext;
    private Unbinder mUnbinder;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // T erases to BaseActivity, so this cast throws ClassCastException when the host is not a
        // BaseActivity.
        mContext = (T) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so the check lets onCreate run
        // again on this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = initView();
        // The Unbinder is kept so onDestroyView can drop the bound view references.
        mUnbinder = ButterKnife.bind(this, view);
        initTitleBar();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view that was never bound; clearing the field makes each binding
        // unbind once.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called from onCreateView before binding, so an implementation must not read bound fields.
     */
    public abstract View initView();

    public void initData() {
    }

    protected void initTitleBar() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The empty default gives every subclass an event method, which EventBus needs before register
     * will accept it.
     */
    public void onEventMainThread(BusEvent event) {
    }
}
