/*
 * Shows the category tree. A ListView holds the top categories and a GridView holds the
 * subcategories of the selected one, both loaded from one matchItemCategoryMemu response. Picking
 * a top category refills the shared subcategory list in place. Picking a subcategory opens
 * SubCategoryActivity with its name and Cid. A search field opens the same activity in search mode
 * and records the query in search history. A global layout listener on the decor view estimates
 * the soft keyboard height. While the keyboard is up, it keeps a popup with a search/close action
 * sitting just above it.
 */
package com.dorlano.app.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorlano.app.R;
import com.dorlano.app.base.BaseActivity;
import com.dorlano.app.base.BaseObserver;
import com.dorlano.app.base.RetrofitFactory;
import com.dorlano.app.bean.WelfareResultBean;
import com.dorlano.app.utils.SearchUtils;
import com.dorlano.app.view.adapter.CategoryLVAdapter;
import com.dorlano.app.view.adapter.WelfareHeadAdapter;
import com.dorlano.app.view.custview.ClearEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部分类
 */
public class CategoryActivity extends BaseActivity implements TextView.OnEditorActionListener{

    /**
     * This holds the last successful response. It stays null until the load finishes, and item
     * clicks do nothing until then.
     */
    private WelfareResultBean mWelfareResultBean;
    private ListView lv_cate;
    private TextView tv_cate_text;
    private GridView gv_cate;
   /**
    * This list is shared with welfareHeadAdapter, so it is refilled in place, never replaced.
    */
   private List<WelfareResultBean.DataBean.ListBean.JsonArraySubBean> jsonArraySub;
  private   WelfareHeadAdapter welfareHeadAdapter;
        private LinearLayout ll_root;
    /**
     * This records the keyboard state seen on the previous layout pass. It is used to dismiss the
     * popup only on a shown-to-hidden change.
     */
    private boolean mIsSoftKeyBoardShowing;
    private PopupWindow mSoftKeyboardTopPopupWindow;
    private ClearEditText serach_cate_new;
    public static final String KEY_SELECT_INDEX = "SELECT_INDEX";

    @Override
    public View setInitView() {
        // The listener is added before the layout is inflated and fires on every global layout
        // pass of the window.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener( new KeyboardOnGlobalChangeListener());
        return View.inflate(this,R.layout.activity_category,null);
    }

    @Override
    public void initView() {
     findViewById(R.id.iv_back).setOnClickListener(this);
        ll_root = findViewById(R.id.ll_root);
        serach_cate_new = findViewById(R.id.serach_cate_new);
        serach_cate_new.setOnEditorActionListener(this);
        lv_cate = (ListView) findViewById(R.id.lv_cate);
        lv_cate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chooseItemMethod(position);
            }
        });
        tv_cate_text = (TextView) findViewById(R.id.tv_cate_text);
        gv_cate = (GridView) findViewById(R.id.gv_cate);
        // Grid clicks go to this activity's onItemClick override.
        gv_cate.setOnItemClickListener(this);
        initData();
    }

    /**
     * The same index selects both the title text and the subcategories, so the list rows must
     * match the response order.
     */
    private void chooseItemMethod(int position) {
        if (mWelfareResultBean!=null){
            tv_cate_text.setText(mWelfareResultBean.getData().getList().get(position).getCategoryName());
            // The list is cleared before adding, so the grid shows only the chosen category's
            // children.
            jsonArraySub.clear();
            List<WelfareResultBean.DataBean.ListBean.JsonArraySubBean> jsonArraySubBeen = mWelfareResultBean.getData().getList().get(position).getJsonArraySub();
            jsonArraySub.addAll(jsonArraySubBeen);
            welfareHeadAdapter.notifyDataSetChanged();

        }
    }

    private void initData() {
        RetrofitFactory.getInstence(0).API().matchItemCategoryMemu("zh_CN")
                .compose(setThread())
                .subscribe(new BaseObserver<WelfareResultBean>() {
                    @Override
                    protected void onSuccess(WelfareResultBean welfareResultBean) throws Exception {
                        mWelfareResultBean = welfareResultBean;
                        CategoryLVAdapter cateAdapter = new CategoryLVAdapter(CategoryActivity.this, welfareResultBean.getData().getList());
                        // The start index comes from the intent and defaults to 0. It must be a
                        // valid position in the category list.
                        int selectIndex = getIntent().getIntExtra(KEY_SELECT_INDEX, 0);
                        lv_cate.setAdapter(cateAdapter);
                        tv_cate_text.setText(welfareResultBean.getData().getList().get(selectIndex).getCategoryName());
                        lv_cate.setItemChecked(selectIndex,true);
                        // The list is created only once, and later selections refill this instance
                        // through chooseItemMethod.
                        if (jsonArraySub==null){
                            jsonArraySub = new ArrayList<>();
                        }
                        List<WelfareResultBean.DataBean.ListBean.JsonArraySubBean> jsonArraySubBeen = welfareResultBean.getData().getList().get(selectIndex).getJsonArraySub();
                        jsonArraySub.addAll(jsonArraySubBeen);
                        welfareHeadAdapter = new WelfareHeadAdapter(CategoryActivity.this, jsonArraySub);
                        // The grid adapter is told not to show a "more" entry in this screen.
                        welfareHeadAdapter.setmIsShowMore(false);
                        gv_cate.setAdapter(welfareHeadAdapter);
                    }

                    // A failed load shows nothing and leaves both lists without adapters.
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

                    }
                });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;

            // This is the action in the popup above the keyboard. With non-empty trimmed text it
            // runs the search, and otherwise it just hides the soft input.
            case R.id.tv_bottom_close:
                String mSearch = serach_cate_new.getText().toString().trim();
                if (!TextUtils.isEmpty(mSearch)) {
                    jumpToResultActivity(mSearch);
                }else {
                    hideSoftInput();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // The position indexes the shared list, so it matches what the grid currently shows.
      WelfareResultBean.DataBean.ListBean.JsonArraySubBean jsonArraySubBean =  jsonArraySub.get(position);
        Intent intent = new Intent(CategoryActivity.this, SubCategoryActivity.class);
        intent.putExtra("para_key", jsonArraySubBean.getCategoryName());
        intent.putExtra("Cid", jsonArraySubBean.getCid());
        startActivity(intent);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // This accepts both the IME search action and a hardware search key event. The event may
        // be null for IME actions.
        if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {

            //隐藏软键盘
            InputMethodManager imm = (InputMethodManager) v.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden before the text is checked, so an empty search still closes
            // it.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }

            String mSearch = serach_cate_new.getText().toString().trim();
            if (!TextUtils.isEmpty(mSearch)) {
               jumpToResultActivity(mSearch);
                return true;
            }
        }
        // Returning false when the text is empty or the action differs lets the default editor
        // handling run.
        return false;
    }

    public void jumpToResultActivity(String para){
        // The query is saved to history before navigating. The type_key extra marks the target as
        // a text search, unlike the grid path, which sends a Cid.
        SearchUtils.saveSearchHistory(para);
        Intent intent = new Intent(this, SubCategoryActivity.class);
        intent.putExtra("para_key", para);
        intent.putExtra("type_key", true);
        startActivity(intent);
    }

    //跟随键盘监听
    private class KeyboardOnGlobalChangeListener implements ViewTreeObserver.OnGlobalLayoutListener{

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            //获取屏幕的高度
            int screenHeight = getScreenHeight();
            //计算键盘的高度
            int keypadHeight = screenHeight - r.bottom;

            boolean isSoftKeyBoardShowing = mIsSoftKeyBoardShowing;
            // A height over a fifth of the screen counts as the keyboard. With 1920 px the limit
            // is 384, so 820 counts as shown.
            if (Math.abs(keypadHeight) > screenHeight / 5) {
                mIsSoftKeyBoardShowing = true;
                // This runs on every layout pass while the keyboard is up. The popup moves through
                // update once it is showing.
                showKeyboardTopPopupWindow(getScreenWidth()/2,keypadHeight);
            }
            else {
                // The popup is closed only on the pass where the keyboard goes from shown to
                // hidden.
                if (isSoftKeyBoardShowing) {
                    closePopupWindow();
                }
                mIsSoftKeyBoardShowing = false;
            }
        }
        @SuppressWarnings("deprecation")
        private int getScreenHeight() {
            return ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        }
        @SuppressWarnings("deprecation")
        private int getScreenWidth() {
            return ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        }
    }

    private void showKeyboardTopPopupWindow(int width,int height) {
        if (mSoftKeyboardTopPopupWindow != null && mSoftKeyboardTopPopupWindow.isShowing()) {
            updateKeyboardTopPopupWindow(width, height);
        } else {
            View contentView = View.inflate(this, R.layout.serach_pop_view, null);
            contentView.findViewById(R.id.tv_bottom_close).setOnClickListener(this);
            // The popup is built here only when none is showing. Its close view reports to this
            // activity's onClick.
            mSoftKeyboardTopPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mSoftKeyboardTopPopupWindow.setTouchable(true);
            mSoftKeyboardTopPopupWindow.setOutsideTouchable(false);
            // Setting focusable to false keeps input focus in the search field while the popup is
            // over the keyboard.
            mSoftKeyboardTopPopupWindow.setFocusable(false);
            mSoftKeyboardTopPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            // With bottom gravity, a y offset equal to the keyboard height puts the popup right on
            // top of the keyboard.
            mSoftKeyboardTopPopupWindow.showAtLocation(ll_root, Gravity.BOTTOM, width,height);
        }
    }
    /**
     * 更新PopupWindow的位置
     */
    private void updateKeyboardTopPopupWindow(int width,int height) {
        if(mSoftKeyboardTopPopupWindow!=null&&mSoftKeyboardTopPopupWindow.isShowing()){
            // Only the position changes. Width and height stay at the popup's current size.
            mSoftKeyboardTopPopupWindow.update(width,height,mSoftKeyboardTopPopupWindow.getWidth(),mSoftKeyboardTopPopupWindow.getHeight());
        }
    }
    //关闭PopupWindow
    private void closePopupWindow(){
        if(mSoftKeyboardTopPopupWindow!=null&&mSoftKeyboardTopPopupWindow.isShowing()){
            mSoftKeyboardTopPopupWindow.dismiss();
            // The field is cleared so the next keyboard appearance inflates a fresh popup.
            mSoftKeyboardTopPopupWindow =null;
        }
    }
}
