/*
 * Supplies cells that each show one collection image, loaded with Glide from the item's image URL
 * and scaled with fitCenter. getView reuses a recycled cell when it carries a ViewHolder tag and
 * inflates item_for_collection_head otherwise. The list is held by reference, and a null list
 * counts as empty.
 */
package com.dorlano.app.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorlano.app.R;
import com.dorlano.app.bean.IndexBarResultBean;

import java.util.List;

public class WelfareCollHeadAdapter extends BaseAdapter {
    private Context mContext;
    private List<IndexBarResultBean.DataBean.CollectionConfBean.CollectionArrBean> mData;

    public WelfareCollHeadAdapter(Context context, List<IndexBarResultBean.DataBean.CollectionConfBean.CollectionArrBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData == null ? null : mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null ;
        // A recycled view lacking a ViewHolder tag is replaced by a fresh inflation rather than
        // cast.
        if (view == null||view.getTag()==null) {
            view = View.inflate(mContext, R.layout.item_for_collection_head, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_coll_head = (ImageView) view.findViewById(R.id.iv_coll_head);
            view.setTag(viewHolder);
        } else {
            viewHolder=(ViewHolder)view.getTag();
        }
        IndexBarResultBean.DataBean.CollectionConfBean.CollectionArrBean collectionArrBean = mData.get(i);
        // A new RequestOptions is built on every bind; fitCenter keeps the whole image visible
        // inside the cell.
        RequestOptions options=new RequestOptions()
                .fitCenter();
        Glide.with(mContext).load(collectionArrBean.getImageUrl()).apply(options).into(viewHolder.iv_coll_head);
        return view;
    }

    class ViewHolder {
        ImageView iv_coll_head;
    }
}
