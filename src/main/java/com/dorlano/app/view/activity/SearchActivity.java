/*
 * Builds a keyword search screen: saved history keywords and server-supplied hot keywords appear
 * as tappable chips in two flex layouts, and typed text is matched by prefix against the hot words
 * to fill a suggestion list. Every way of choosing a keyword (chip, suggestion row, keyboard
 * search key, bus event, popup button) ends in jumpToResultActivity, which stores the keyword,
 * adds a history chip if it is new, and opens SubCategoryActivity. setInitView must run before
 * initView, which finds the views and then runs initData, localData and remoteData in that order.
 * A global layout listener infers whether the soft keyboard is up and shows a popup above it; the
 * activity itself handles clicks from both the screen and that popup.
 */
package com.dorlano.app.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlano.app.R;
import com.dorlano.app.base.BaseActivity;
import com.dorlano.app.base.BaseObserver;
import com.dorlano.app.base.BusEvent;
import com.dorlano.app.base.RetrofitFactory;
import com.dorlano.app.base.SysApplication;
import com.dorlano.app.bean.SearchHotResultListBean;
import com.dorlano.app.utils.SearchUtils;
import com.dorlano.app.utils.UIUtils;
import com.dorlano.app.view.adapter.SearchKeyAdapter;
import com.dorlano.app.view.adapter.SearchRVAdapter;
import com.dorlano.app.view.custview.ClearEditText;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements TextView.OnEditorActionListener,
        TextWatcher {

    /**
     * Hot keywords from the server; stays null until the first successful response, so prefix
     * suggestions stay empty before then.
     */
    private List<String> hotWords;
    /**
     * Current prefix matches. The suggestion ListView reads its rows from this list, and
     * onItemClick indexes it by row position.
     */
    private List<String> equalStringKeyList;
    /**
     * In-memory history, filled from SearchUtils in localData. jumpToResultActivity uses it to
     * avoid duplicate history chips, so it must be loaded before any keyword is chosen.
     */
    private List<String> searchHistory;
    private ClearEditText search_ced_new;
    private SearchKeyAdapter searchKeyAdapter;
    private RecyclerView rcv_search;
    private List<String> searchHistoryString;
    private SearchRVAdapter searchRVAdapter;
    private LinearLayout ll_container;
    /**
     * The popup shown above the soft keyboard; set back to null whenever it is dismissed, so the
     * next show builds a fresh one.
     */
    private PopupWindow mSoftKeyboardTopPopupWindow;
    /* 软键盘是否在显示 */
    private boolean mIsSoftKeyBoardShowing;
    private FlexboxLayout hot_flexbox_layout;
    private FlexboxLayout his_flexbox_layout;
    private RelativeLayout rl_serached_delet;
    private ListView lv_search;

    /**
     * Registers the keyboard listener on the decor view before the layout exists. It then fires on
     * every layout pass of this window for as long as the activity lives.
     */
    @Override
    public View setInitView() {
        // 监听键盘的弹出
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardOnGlobalChangeListener());
        return View.inflate(this, R.layout.activity_search, null);
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        hot_flexbox_layout = (FlexboxLayout) findViewById(R.id.hot_flexbox_layout);
        his_flexbox_layout = (FlexboxLayout) findViewById(R.id.his_flexbox_layout);

        rl_serached_delet = (RelativeLayout) findViewById(R.id.rl_serached_delet);
        findViewById(R.id.tv_bottom_search).setOnClickListener(this);
        findViewById(R.id.tv_bottom_close).setOnClickListener(this);

        search_ced_new = (ClearEditText) findViewById(R.id.search_ced_new);
        search_ced_new.setOnEditorActionListener(this);
        search_ced_new.addTextChangedListener(this);
        setListenerToRootView();
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_clear).setOnClickListener(this);

        lv_search = (ListView) findViewById(R.id.lv_search);
        lv_search.setOnItemClickListener(this);

        rcv_search = (RecyclerView) findViewById(R.id.rcv_search);
        ll_container = (LinearLayout) findViewById(R.id.ll_container);
        // Runs last, because localData adds chips to his_flexbox_layout, which must already be
        // found.
        initData();
    }

    private void initData() {
        if (searchHistoryString == null) {
            searchHistoryString = new ArrayList<>();
        }
        localData();
    }

    /**
     * Stored history is shown first and the network request starts only after that. Each history
     * entry becomes one chip.
     */
    private void localData() {
        searchHistory = SearchUtils.getSearchHistory();
        for (String key : searchHistory) {
            his_flexbox_layout.addView(createNewFlexItemTextView(key));
        }
        remoteData();
    }


    /**
     * Fetches hot words asynchronously; on failure only the error message is shown as a toast, and
     * hotWords remains null.
     */
    private void remoteData() {
        RetrofitFactory.getInstence(0).API()
                .hotSearchWord()
                .compose(setThread())
                .subscribe(new BaseObserver<SearchHotResultListBean>() {
                    @Override
                    protected void onSuccess(SearchHotResultListBean searchHotResultBean) throws Exception {
                        if (hotWords == null) {
                            hotWords = new ArrayList<>();
                        }
                        // Appends rather than replaces, so both the hot chips and the suggestion
                        // source grow by the words of each response.
                        hotWords.addAll(searchHotResultBean.getData().getWords());
                        for (String key : hotWords) {
                            hot_flexbox_layout.addView(createNewFlexItemTextView(key));
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        showCustomerToastSafly(e.getMessage());
                    }
                });
    }

    /**
     * 创建搜索记录和热门搜索词  textView
     */
    private TextView createNewFlexItemTextView(final String key) {
        // Builds one chip: 12sp gray text with 10dp horizontal and 4dp vertical padding, plus 9dp
        // side margins and a 16dp top margin. Clicking it searches for the chip's own text.
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText(key);
        textView.setTextSize(12);
        textView.setTextColor(getResources().getColor(R.color.gray_666));
        textView.setBackgroundResource(R.drawable.shape_for_serach_oval_key);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToResultActivity(key);
            }
        });
        int dip2px_4 = UIUtils.dip2px(4);
        int dip2px_10 = UIUtils.dip2px(10);
        ViewCompat.setPaddingRelative(textView, dip2px_10, dip2px_4, dip2px_10, dip2px_4);
        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT
        );
        int dip2px_9 = UIUtils.dip2px(9);
        lp.setMargins(dip2px_9, UIUtils.dip2px(16), dip2px_9, 0);
        textView.setLayoutParams(lp);
        return textView;
    }

    /**
     * 软键盘的搜索事件
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Handles both the IME search action and a hardware search key; the keyboard is hidden
        // first in either case.
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
            InputMethodManager imm = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(textView.getApplicationWindowToken(), 0);
            }
            // Blank or whitespace-only input returns false, so no search starts and the event is
            // left to the default handling.
            String string = search_ced_new.getText().toString().trim();
            if (!TextUtils.isEmpty(string)) {
                jumpToResultActivity(string);
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * 订阅
     */
    @Override
    public void onEventMainThread(BusEvent event) {
        // Runs the base handling first, then reacts to search-related bus events.
        super.onEventMainThread(event);
        switch (event.getType()) {
            case BusEvent.JUMP_SEARCH_KEY:
                jumpToResultActivity(event.getStrParam());
                break;
            case BusEvent.READ_SERACH_HISTORY_FROM_FILE_SUCCESS:
                // 搜索历史
                List<String> serachHistoryList = ((SysApplication) SysApplication.getContext()).getSerachHistoryList();
                for (String key : serachHistoryList) {
                    his_flexbox_layout.addView(createNewFlexItemTextView(key));
                }
                break;
            case BusEvent.GET_SERACH_HISTORY_FILE_FAIL:
                showCustomerToastSafly("read fail");
                break;
            default:
                break;
        }
    }

    /**
     * 文本框的变化
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }


    /**
     * 文本框的变化
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * 搜索文本匹配
     */
    @Override
    public void afterTextChanged(Editable editable) {
        // Recomputes suggestions on every edit. Example: typing "ca" with hot words
        // ["cat","car","c","dog"] keeps "cat" and "car". "c" is skipped because it is shorter than
        // the input, and the match is case-sensitive.
        String editString = editable.toString();
        // The list is cleared in place rather than reallocated. The adapter is created once with
        // this list object and is only notified afterwards.
        if (equalStringKeyList == null) {
            equalStringKeyList = new ArrayList<>();
        } else {
            equalStringKeyList.clear();
        }
        if (!TextUtils.isEmpty(editString) && hotWords != null) {
            for (String key : hotWords) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                int lenght = editString.length();
                if (key.length() >= lenght) {
                    String substring = key.substring(0, lenght);
                    if (substring.equals(editString)) {
                        equalStringKeyList.add(key);
                    }
                }
            }
        }
        // With no matches, including empty input or hotWords still null, the suggestion list is
        // hidden.
        if (equalStringKeyList.size() != 0) { // 匹配到词组
            if (searchKeyAdapter == null) {
                searchKeyAdapter = new SearchKeyAdapter(this, equalStringKeyList);
                lv_search.setAdapter(searchKeyAdapter);
            } else {
                searchKeyAdapter.notifyDataSetChanged();
            }
            lv_search.setVisibility(View.VISIBLE);
        } else {
            lv_search.setVisibility(View.GONE);
        }
    }

    /**
     * 处理关键字
     */
    public void jumpToResultActivity(String key) {
        // Persists the key on every call, even when it is already known. The chip and the
        // in-memory entry are added only the first time this screen sees the key.
        SearchUtils.saveSearchHistory(key);
        if (!searchHistory.contains(key)) { // 不包含则添加
            searchHistory.add(key);
            his_flexbox_layout.addView(createNewFlexItemTextView(key));
        }
        // The keyword goes under "para_key" and the flag true under "type_key" for
        // SubCategoryActivity. This screen stays on the back stack.
        Intent intent = new Intent(this, SubCategoryActivity.class);
        intent.putExtra("para_key", key);
        intent.putExtra("type_key", true);
        startActivity(intent);
    }

    /**
     * listView的点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position is used directly as the index into equalStringKeyList, which holds the
        // matches shown in the suggestion list.
        jumpToResultActivity(equalStringKeyList.get(position));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_bottom_close: // popwindow的关闭按钮
                // The popup's close button searches when the field holds text, and otherwise only
                // hides the keyboard.
                String closeKey = search_ced_new.getText().toString().trim();
                if (!TextUtils.isEmpty(closeKey)) {
                    jumpToResultActivity(closeKey);
                } else {
                    hideSoftInput(); // 隐藏键盘
                }
                break;
            case R.id.tv_clear: //  清除
                // Clears stored history, the in-memory list and the chips together, so all three
                // stay in step.
                SearchUtils.clearData();
                searchHistory.clear();
                his_flexbox_layout.removeAllViews();
                break;
        }
    }

    /**
     * 监听软键盘的弹出和收起
     */
    private class KeyboardOnGlobalChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * 获取屏幕高度
         *
         * @return 屏幕高度
         */
        private int getScreenHeight() {
            // Returns the full display height, which is used as the baseline for the keyboard
            // estimate.
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            return wm.getDefaultDisplay().getHeight();
        }

        /**
         * 获取屏幕宽度
         *
         * @return 宽度
         */
        private int getScreenWidth() {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            return wm.getDefaultDisplay().getWidth();
        }

        @Override
        public void onGlobalLayout() {
            //计算出可见屏幕的高度
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int screenHeight = getScreenHeight();
            // Height of the screen area hidden below the visible frame. Example: screen height
            // 1920 with rect.bottom 1100 gives 820, which is above 1920/5 = 384, so the keyboard
            // counts as shown.
            int heightDifference = screenHeight - rect.bottom;
            //差值超过屏幕的1/5,则认为是软键盘开启
            boolean hasChange = mIsSoftKeyBoardShowing;
            if (Math.abs(heightDifference) > screenHeight / 5) {
                mIsSoftKeyBoardShowing = true;
                // Passes half the screen width as the x offset and the hidden height as the y
                // offset, which lifts the bottom-anchored popup to sit just above the keyboard.
                showKeyboardTopPopupWindow(getScreenWidth() / 2, heightDifference);
            } else {
                if (hasChange == true) { // 变化的时候去掉
                    closePopupWindow();
                }
                mIsSoftKeyBoardShowing = false;
            }

        }
    }

    /**
     * PopupWindow展示在键盘上
     */
    private void showKeyboardTopPopupWindow(int width, int height) {
        // While the popup is already visible, only its position changes; nothing is inflated
        // again.
        if (mSoftKeyboardTopPopupWindow != null && mSoftKeyboardTopPopupWindow.isShowing()) {
            updateKeyboardTopPopupWindow(width, height);
            return;
        }
        //加载布局
        View popupView = View.inflate(this, R.layout.serach_pop_view, null);
        // 关闭
        popupView.findViewById(R.id.tv_bottom_close).setOnClickListener(this);
        // The constructor marks the popup focusable, but setFocusable(false) below overrides that,
        // so typing still goes to the search field.
        mSoftKeyboardTopPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置窗体可触摸
        mSoftKeyboardTopPopupWindow.setTouchable(true);
        //设置窗体外不可点击
        mSoftKeyboardTopPopupWindow.setOutsideTouchable(false);
        //设置窗体不获取焦点
        mSoftKeyboardTopPopupWindow.setFocusable(false);
        // Lets the popup stay alongside the soft keyboard while the keyboard is up.
        mSoftKeyboardTopPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        //设置 PopupWindow 的显示位置：底部
        mSoftKeyboardTopPopupWindow.showAtLocation(ll_container, Gravity.BOTTOM, width, height);
    }

    /**
     * 更新PopupWindow位置
     */
    private void updateKeyboardTopPopupWindow(int width, int height) {
        if (mSoftKeyboardTopPopupWindow == null || !mSoftKeyboardTopPopupWindow.isShowing()) {
            return;
        }
        // Moves the popup to the new offsets and keeps its current width and height.
        mSoftKeyboardTopPopupWindow.update(width, height,
                mSoftKeyboardTopPopupWindow.getWidth(),
                mSoftKeyboardTopPopupWindow.getHeight());
    }

    /**
     * 关闭PopupWindow
     */
    private void closePopupWindow() {
        if (mSoftKeyboardTopPopupWindow != null && mSoftKeyboardTopPopupWindow.isShowing()) {
            mSoftKeyboardTopPopupWindow.dismiss();
            // Clearing the field makes the null checks in the show and update methods treat the
            // popup as absent.
            mSoftKeyboardTopPopupWindow = null;
        }
    }

    private void setListenerToRootView() {



    }
}
