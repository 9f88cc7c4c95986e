/*
 * Shows one collection as a paged list: the collection ID comes from the "collID" intent extra,
 * and each page is fetched from the API and appended to one shared list behind a single adapter.
 * initView requests page 1, and each load-more from the RefreshListView requests the next page
 * only while the latest response reported more items. mPageNumber holds the next page to ask for
 * and is stepped back when a request fails. The "more" flag from the latest response decides
 * whether further paging happens.
 */
package com.dorlano.app.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorlano.app.R;
import com.dorlano.app.base.BaseActivity;
import com.dorlano.app.base.BaseObserver;
import com.dorlano.app.base.RetrofitFactory;
import com.dorlano.app.bean.CollectionViewResultBean;
import com.dorlano.app.bean.ItemListDefaultBean;
import com.dorlano.app.model.AccountManager;
import com.dorlano.app.view.adapter.CategoryItemAdapter;
import com.dorlano.app.view.custview.RefreshListView;
import com.dorlano.app.view.custview.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class CollectionViewActivity extends BaseActivity implements RefreshListView.OnRefreshListener {
    private View rootView;
    private TitleBarView title_collection_view;
    private RefreshListView rfl_collection_view;
    /**
     * Next page to request; it starts at 1 and is post-incremented at each request, so after the
     * first call it is 2.
     */
    private int mPageNumber = 1;
    private List<ItemListDefaultBean> mData;
    private CategoryItemAdapter categoryItemAdapter;
    /**
     * Set from each response's "more" field; it is false until the first page arrives, so
     * onLoadMore does nothing before that.
     */
    private boolean more;

    @Override
    public View setInitView() {
        rootView = View.inflate(CollectionViewActivity.this, R.layout.activity_collection_view, null);
        return rootView;
    }

    @Override
    public void initView() {
        title_collection_view = (TitleBarView) rootView.findViewById(R.id.title_collection_view);
        title_collection_view.getIv_in_title_back().setOnClickListener(this);
        rfl_collection_view = (RefreshListView) rootView.findViewById(R.id.rfl_collection_view);
        rfl_collection_view.setOnRefreshListener(this);
        rfl_collection_view.setHeaderViewHide();
        initData(mPageNumber++);
    }

    private void initData(int pageNumber) {
        // A missing extra yields -1, which stops here with a toast and sends no request.
        int collID = getIntent().getIntExtra("collID", -1);
        if (-1 == collID) {
            showCustomerToastSafly("collectionID is Null");
            return;
        }
        RetrofitFactory.getInstence(0).API().collectionView(AccountManager.getInstance().mUin,
                pageNumber, collID, "CNY", "zh_CN")
                .compose(setThread()).subscribe(new BaseObserver<CollectionViewResultBean>() {
            @Override
            protected void onSuccess(CollectionViewResultBean mResultBean) throws Exception {
                title_collection_view.setTitleText(mResultBean.getData().getCollectionName());
                // Only the exact string "yes" enables further paging; any other value, including
                // null, ends it.
                more = "yes".equals(mResultBean.getData().getMore());
                showData(mResultBean);
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                showCustomerToastSafly(e.getMessage());
                // The failed page is requested again by the next load-more.
                mPageNumber--;
                rfl_collection_view.stopLoadMore(false);
            }
        });
    }

    private void showData(CollectionViewResultBean resultBean) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        // Each page is appended, so earlier pages stay in place and the adapter keeps reading this
        // same list.
        mData.addAll(resultBean.getData().getList());
        // The first successful page creates the adapter and the header, so the header's
        // description and image come from that page only; later pages just refresh the list.
        if (categoryItemAdapter == null) {
            categoryItemAdapter = new CategoryItemAdapter(CollectionViewActivity.this, mData);
            View headView = View.inflate(CollectionViewActivity.this, R.layout.collection_view_head, null);
            ImageView iv_collection_head = (ImageView) headView.findViewById(R.id.iv_collection_head);
            TextView tv_collection_desc = (TextView) headView.findViewById(R.id.tv_collection_desc);
            tv_collection_desc.setText(resultBean.getData().getDescription());
            Glide.with(this).load(resultBean.getData().getDetailImageUrl()).into(iv_collection_head);
            rfl_collection_view.addHeaderView(headView);
            rfl_collection_view.setAdapter(categoryItemAdapter);
        } else {
            categoryItemAdapter.notifyDataSetChanged();
        }
        // Load-more is switched on or off from the latest response, and then the footer is told
        // that the load succeeded.
        rfl_collection_view.setHasLoadMore(more);
        rfl_collection_view.stopLoadMore(true);
    }

    @Override
    public void onRefresh(RefreshListView listView) {
        // Refresh reloads nothing; the list only leaves its refresh state.
        rfl_collection_view.stopRefresh();
    }

    @Override
    public void onLoadMore(RefreshListView listView) {
        if (more) {
            initData(mPageNumber++);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
