/*
 * Shows the user's withdrawal history as a paged list under a currency header. initView requests
 * page 1 and advances pageNum. Each later page is requested from onLoadMore, but only while the
 * last response said more pages exist. Pages are appended to one list shared with the adapter, and
 * pull-to-refresh only ends the refresh indicator.
 */
package com.dorlano.app.view.activity;

import android.view.View;
import android.widget.TextView;

import com.dorlano.app.R;
import com.dorlano.app.base.BaseActivity;
import com.dorlano.app.base.BaseObserver;
import com.dorlano.app.base.RetrofitFactory;
import com.dorlano.app.bean.WithDrawListResultBean;
import com.dorlano.app.model.AccountManager;
import com.dorlano.app.view.adapter.WithDrawItemAdapter;
import com.dorlano.app.view.custview.RefreshListView;
import com.dorlano.app.view.custview.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class WithDrawListActivity extends BaseActivity implements RefreshListView.OnRefreshListener {

	private RefreshListView wdl_rfl;
	/**
	 * Next page to request; it is post-incremented at each request, so it is 2 after the first
	 * call.
	 */
	private int pageNum = 1;
	/**
	 * Set from the server's "yes" flag. It stays false until a page loads, so load-more requests
	 * nothing before then.
	 */
	private boolean isMore = false;
	private List<WithDrawListResultBean.DataBean.WithdrawListBean> withdrawList;
	private WithDrawItemAdapter withDrawItemAdapter;
	@Override
	public View setInitView() {
		return View.inflate(this,R.layout.activity_with_draw_list,null);
	}
	@Override
	public void initView() {
		//标题栏
		TitleBarView wdl_title = (TitleBarView) findViewById(R.id.wdl_title);
		wdl_title.setTitleText("提现历史");
		wdl_title.getIv_in_title_back().setOnClickListener(this);
		//初始listview
		wdl_rfl = (RefreshListView) findViewById(R.id.wdl_rfl);
		wdl_rfl.setOnRefreshListener(this);
		if (withdrawList == null){
			withdrawList = new ArrayList<>();
		}
		withDrawItemAdapter = new WithDrawItemAdapter(withdrawList,this);
		wdl_rfl.setAdapter(withDrawItemAdapter);
		//添加头部文本
		View headView = View.inflate(this, R.layout.wd_list_head, null);
		TextView headText = (TextView) headView.findViewById(R.id.tv_wd_list_head_csing);
		// Fills the header template's format arguments with the currency name and its symbol.
		headText.setText(getString(R.string.str_wd_list_head_curr,"人民币","¥"));
		wdl_rfl.addHeaderView(headView);
		initData(pageNum++);
	}
	private void initData(int page){
		RetrofitFactory.getInstence(0).API()
				.withdrawList(String.valueOf(AccountManager.getInstance().mUin),page)
				.compose(setThread())
				.subscribe(new BaseObserver<WithDrawListResultBean>() {
					@Override
					protected void onSuccess(WithDrawListResultBean withDrawListResultBean) throws Exception {
						// Pages accumulate here; nothing in this screen clears the list.
						withdrawList.addAll(withDrawListResultBean.getData().getWithdrawList());
						if (withDrawItemAdapter != null){
							withDrawItemAdapter.notifyDataSetChanged();
						}
						String more = withDrawListResultBean.getData().getMore();
						isMore = "yes".equals(more);
						wdl_rfl.setHasLoadMore(isMore);
						wdl_rfl.stopLoadMore(true);
						wdl_rfl.stopRefresh();
					}
					@Override
					protected void onFailure(Throwable throwable, boolean isNetWorkError) throws Exception {
							showCustomerToastSafly("err:"+throwable.getMessage());
							// The failed page is requested again by the next load-more.
							pageNum--;
							wdl_rfl.stopLoadMore(false);
					}
				});
	}

	@Override
	public void onRefresh(RefreshListView listView) {
		// A refresh does not reload any data; it only closes the indicator.
		wdl_rfl.stopRefresh();
	}
	@Override
	public void onLoadMore(RefreshListView listView) {
		if (isMore){
			initData(pageNum++);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
}
