/*
 * Fetches the signed-in user's system notices once when the screen is built and shows them in a
 * two-line list. The first line holds the title, shown in bold when the read flag is 0, and the
 * second holds the send time. The request callback refills the single list the adapter is bound
 * to, notifies the adapter, and toggles an empty-state label.
 */
package com.dorlano.app.view.activity;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlano.app.R;
import com.dorlano.app.base.BaseActivity;
import com.dorlano.app.base.BaseObserver;
import com.dorlano.app.base.RetrofitFactory;
import com.dorlano.app.bean.GetNoticeListRespBean;
import com.dorlano.app.bean.SysNoticeBean;
import com.dorlano.app.model.AccountManager;
import com.dorlano.app.view.custview.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's system notices (app/noticeList), newest first; unread ones in bold.
 */
public class NoticeListActivity extends BaseActivity {

    /**
     * Final and shared with the adapter by reference; it is changed in place and never replaced,
     * so the adapter always sees the current contents.
     */
    private final List<SysNoticeBean> mNoticeList = new ArrayList<>();
    private ArrayAdapter<SysNoticeBean> mAdapter;
    private TextView tv_notice_empty;

    @Override
    public View setInitView() {
        return View.inflate(this, R.layout.activity_notice_list, null);
    }

    @Override
    public void initView() {
        TitleBarView title = (TitleBarView) findViewById(R.id.notice_list_title);
        title.setTitleText(getString(R.string.notice_list));
        title.getIv_in_title_back().setOnClickListener(this);
        tv_notice_empty = (TextView) findViewById(R.id.tv_notice_empty);
        ListView lv_notice = (ListView) findViewById(R.id.lv_notice);
        // Uses the two-line system layout with text1 as the field the base adapter fills, and
        // getView overwrites both lines.
        mAdapter = new ArrayAdapter<SysNoticeBean>(this, android.R.layout.simple_list_item_2, android.R.id.text1, mNoticeList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView handles view reuse and puts the item's toString() into text1,
                // which the next lines replace.
                View view = super.getView(position, convertView, parent);
                SysNoticeBean bean = getItem(position);
                TextView text1 = (TextView) view.findViewById(android.R.id.text1);
                text1.setText(bean.title);
                // The typeface is set in both branches because a reused row may still carry the
                // bold style of an earlier item.
                text1.setTypeface(null, bean.isRead == 0 ? Typeface.BOLD : Typeface.NORMAL);
                ((TextView) view.findViewById(android.R.id.text2)).setText(bean.sendTimeStr);
                return view;
            }
        };
        lv_notice.setAdapter(mAdapter);
        initData();
    }

    private void initData() {
        RetrofitFactory.getInstence(0).API()
                .noticeList(AccountManager.getInstance().mUin)
                .compose(this.<GetNoticeListRespBean>setThread())
                .subscribe(new BaseObserver<GetNoticeListRespBean>() {
                    @Override
                    protected void onSuccess(GetNoticeListRespBean bean) throws Exception {
                        // Cleared first so that a response without a data part leaves an empty
                        // list rather than stale notices.
                        mNoticeList.clear();
                        if (bean.getData() != null && bean.getData().getList() != null) {
                            mNoticeList.addAll(bean.getData().getList());
                        }
                        mAdapter.notifyDataSetChanged();
                        // The empty label is decided only after a success; a failed request leaves
                        // it as the layout set it.
                        tv_notice_empty.setVisibility(mNoticeList.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        showCustomerToastSafly("err:" + e.getMessage());
                    }
                });
    }
}
