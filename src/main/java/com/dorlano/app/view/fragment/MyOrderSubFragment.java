/*
 * Shows one status tab of the user's orders, fetched a page at a time into a pull-to-refresh list.
 * The status comes from the fragment arguments, and mPageNum holds the next page to fetch.
 * initData and onRefresh fetch page 1, onLoadMore fetches the next page only while the server
 * reported more, and a failed fetch rewinds the counter. Each page is appended to orderList, which
 * page 1 empties first; one adapter is created on the first reply and reused after that. Tapping a
 * row's buy button looks the item up by numIid and opens its detail screen.
 */
package com.dorlano.app.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dorlano.app.R;
import com.dorlano.app.base.BaseFragment;
import com.dorlano.app.base.RetrofitFactory;
import com.dorlano.app.bean.BaseTBItemBean;
import com.dorlano.app.bean.SuperDetailResultBean;
import com.dorlano.app.bean.TBOrdersResultBean;
import com.dorlano.app.model.AccountManager;
import com.dorlano.app.utils.LogUtils;
import com.dorlano.app.view.activity.ItemDetailsActivity;
import com.dorlano.app.view.activity.MyOrderActivity;
import com.dorlano.app.view.adapter.OrderListItemAdapter;
import com.dorlano.app.view.custview.CustomToast;
import com.dorlano.app.view.custview.RefreshListView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MyOrderSubFragment extends BaseFragment<MyOrderActivity> implements
		RefreshListView.OnRefreshListener {

	private int mStatus;

	private RefreshListView mRfl_my_order;

	private boolean mIsMore = false;

	private int mPageNum = 1;

	private List<TBOrdersResultBean.DataEntity.OrderListEntity> orderList;
	private OrderListItemAdapter orderListItemAdapter;

	/**
	 * The Bundle should carry an int "status", which initData reads; the value -1 means no status
	 * filter is sent.
	 */
	public static MyOrderSubFragment getOrderSubFragmentInstance(Bundle status) {
		MyOrderSubFragment myOrderFragment = new MyOrderSubFragment();
		myOrderFragment.setArguments(status);

		return myOrderFragment;
	}

	@Override
	protected void initTitleBar() {
		mRfl_my_order.setOnRefreshListener(this);
	}

	@Override
	public View initView() {

		View view = View.inflate(getActivity(), R.layout.my_order_fg_layout,
				null);
		mRfl_my_order = (RefreshListView) view.findViewById(R.id.rfl_my_order);

		return view;
	}

	@Override
	public void initData() {
		// Bundle.getInt gives 0 when "status" is absent. The post-increment below passes page 1
		// and leaves mPageNum at 2.
		mStatus = getArguments().getInt("status");
		// 这里传递状态去拿数据
		initOrderData(mPageNum++);
	}

	private void initOrderData(int pageNum) {

		if (orderList == null) {
			orderList = new ArrayList<TBOrdersResultBean.DataEntity.OrderListEntity>();
		}
		// Page 1 starts a fresh list; higher pages append to the rows already shown.
		if (pageNum == 1) {
			orderList.clear();
			if (orderListItemAdapter != null) {
				orderListItemAdapter.notifyDataSetInvalidated();
			}
		}
		// A status of -1 is sent as null instead of a number.
		RetrofitFactory
				.getInstence(0)
				.API()
				.myTaobaoOrders(
						String.valueOf(AccountManager.getInstance().mUin),
						pageNum,
						mStatus == -1 ? null : String.valueOf(mStatus))
				.subscribeOn(Schedulers.io())//子线程处理事件
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<TBOrdersResultBean>() {
					@Override
					public void onSubscribe(Disposable d) {
					}

					@Override
					public void onNext(TBOrdersResultBean tbOrdersResultBean) {
						// The page's orders are appended; the first reply creates and sets the
						// adapter, and later replies only notify it.
						orderList.addAll(tbOrdersResultBean.data.orderList);
						if (orderListItemAdapter == null) {
							orderListItemAdapter = new OrderListItemAdapter(
									mContext, orderList,MyOrderSubFragment.this);
							mRfl_my_order.setAdapter(orderListItemAdapter);
						} else {
							orderListItemAdapter.notifyDataSetChanged();
						}
						mRfl_my_order.stopRefresh();// 刷新结束
						// Only the exact string "yes" enables load-more; null or any other value
						// turns it off.
						mIsMore = "yes".equals(tbOrdersResultBean.data.more);
						mRfl_my_order.setHasLoadMore(mIsMore);
						mRfl_my_order.stopLoadMore(true);
					}

					@Override
					public void onError(Throwable t) {
						CustomToast.makeText(getActivity(),
								"err:" + t.getMessage(), Toast.LENGTH_SHORT)
								.show();
						LogUtils.e(t.getMessage());
						// The failed page is the next one to request again.
						mPageNum = pageNum;
						mRfl_my_order.stopRefresh();
						mRfl_my_order.stopLoadMore(false);
					}

					@Override
					public void onComplete() {
					}
				});
	}

	@Override
	public void onRefresh(RefreshListView refreshListView) {
		// Resets to page 1; after the call mPageNum is 2 again.
		mPageNum=1;
		initOrderData(mPageNum++);
	}

	@Override
	public void onLoadMore(RefreshListView refreshListView) {
		// When the last reply reported no more pages, the call does nothing.
		if (mIsMore) {
			initOrderData(mPageNum++);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){

			// Clicks with any other id fall through without action.
			case R.id.tv_buy_btn:
				jumpDetailActivity();
				break;
		}
	}

	//根据商品Id(numIid)去拿详情数据
	private void jumpDetailActivity() {
		// The index from the adapter's getClickIndex is used directly as an index into orderList.
		int clickIndex = orderListItemAdapter.getClickIndex();

		String num_iid =orderList.get(clickIndex).numIid;
		// Looks the item up by its numIid, with a fixed second argument "1" and the user's uin.
		RetrofitFactory.getInstence(0).API().superSearch(num_iid,"1",String.valueOf(AccountManager.getInstance().mUin))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<SuperDetailResultBean>() {
					@Override
					public void onSubscribe(Disposable d) {

					}

					@Override
					public void onNext(SuperDetailResultBean superDetailResultBean) {
						// The item is unwrapped from nested data objects, and local_KEY is added
						// only when provcity is non-empty.
						BaseTBItemBean itemBean =superDetailResultBean.getData().getResuleResponse().getData();
						Intent intent = new Intent(getActivity(), ItemDetailsActivity.class);
						intent.putExtra("id_KEY",itemBean.getNum_iid());
						String provcity = itemBean.getProvcity();
						if(!TextUtils.isEmpty(provcity)){
							intent.putExtra("local_KEY", provcity);
						}
						startActivity(intent);
					}

					@Override
					public void onError(Throwable e) {
						// A failed lookup shows a toast with the "request failed" text and the
						// exception message.
						mContext.showCustomerToastSafly("请求失败" + e.getMessage());
					}

					@Override
					public void onComplete() {

					}
				});
	}
}
