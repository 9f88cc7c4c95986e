/*
 * Base for the welfare pager pages: it builds the page view once through initView and runs init,
 * initListener and initData at fixed lifecycle points. Visibility changes are reported through
 * onFragmentVisibleChange.
 */
package com.dorlano.app.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.dorlano.app.utils.LogUtils;

public abstract class WelfareSubFragment extends Fragment implements View.OnClickListener {

    //<editor-fold defaultstate="collapsed" desc="2. Stage 成员变量">
    public String mTitleStr;
    protected View rootView;
    /**
     * True while a visible report has been sent without a matching hidden one.
     */
    private boolean isFragmentVisible;
    /**
     * Set once setUserVisibleHint runs with a view present, so onViewCreated does not report
     * visibility a second time.
     */
    private boolean hasCreatView;

    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="1.UI Stage">
    public abstract String getmTitleStr();

    public abstract View initView();

    public void init() {
    }

    public void initListener() {
    }

    public abstract void initData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // The view from initView is reused when the fragment view is rebuilt. ButterKnife is still
        // bound each time and the visibility flags are reset.
        if (rootView == null) {
            rootView = initView();
        }
        ButterKnife.bind(this, rootView);
        initVariable();
        // A reused view may still sit in its old container, and a view can have only one parent,
        // so it is removed first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        initListener();
        // initData runs on each onActivityCreated, so a reused view still gets its data asked for
        // again.
        initData();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.e("setUserVisibleHint() -> isVisibleToUser:" + isVisibleToUser);
        // Hints that arrive before the view exists are dropped; onViewCreated then picks up the
        // current hint.
        if (getView() == null) {
            return;
        }
        hasCreatView = true;
        if (isVisibleToUser) {
            onFragmentVisibleChange(true);
            isFragmentVisible = true;
        } else if (isFragmentVisible) {
            onFragmentVisibleChange(false);
            isFragmentVisible = false;
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Covers a page that was already visible when its view was created and has had no
        // setUserVisibleHint call since.
        if (!hasCreatView && getUserVisibleHint()) {
            onFragmentVisibleChange(true);
            isFragmentVisible = true;
        }

    }

    protected void onFragmentVisibleChange(boolean isVisible) {
        LogUtils.e("setUserVisibleHint() -> isVisibleToUser:" + isVisible);
    }

    private void initVariable() {
        hasCreatView = false;
        isFragmentVisible = false;
    }

    //</editor-fold>
}
