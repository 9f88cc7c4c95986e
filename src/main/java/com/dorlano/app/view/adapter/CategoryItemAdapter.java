/*
 * Shows a flat list of items in a ListView, two per row. getCount halves the item count rounding
 * up, getItem gathers the pair for a row, and getView binds each cell's image and caption and
 * makes the cell open ItemDetailsActivity with that item's id. Each row view holds a Holder whose
 * two Holderitem slots map to the row layout's first two children. The list can be given at
 * construction or later through setData, then extended with addItem and redrawn with
 * notifyReflash.
 */
package com.dorlano.app.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorlano.app.R;
import com.dorlano.app.bean.ItemListDefaultBean;
import com.dorlano.app.bean.NewItemListResultBean;
import com.dorlano.app.utils.UIUtils;
import com.dorlano.app.view.activity.ItemDetailsActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class CategoryItemAdapter extends BaseAdapter {
    Context mContext;
    private List<ItemListDefaultBean> mData;
    private ImageView mCImgIsLike;//是否点赞 ---》 红心/白心
    private TextView mCTvLikeState;//是否点赞 ---》 已点/未点
    private TextView mCTvLikeCount;//点赞数
    private DisplayImageOptions options;
    /**
     * Absolute index of the item last tapped, set in the click listener.
     */
    private int mCurrentItem;
    /**
     * 当前是否正在请求数据。防止同时多次请求
     */
    private boolean isRequesting;


    public CategoryItemAdapter(Context ctx, List<ItemListDefaultBean> data) {
        this.mData = data;
        this.mContext = ctx;
    }

    public CategoryItemAdapter(Context ctx) {
        this.mContext = ctx;
    }

    @Override
    public int getCount() {
        // Example: 5 items give (5+1)/2 = 3 rows, and 4 items give 2. A null list gives no rows,
        // so getView is never asked to bind without data.
        return mData != null ? (mData.size() + 1) / 2 : 0;
    }

    @Override
    public Object getItem(int position) {
        if (mData != null) {
            List<ItemListDefaultBean> item = new ArrayList<>();
            // Builds a fresh list on each call, holding index 2n and, when it exists, 2n+1. With 5
            // items, row 2 holds only index 4. A row past getCount throws from mData.get.
            item.add(mData.get(position * 2));
            if ((position * 2 + 1) <= (mData.size() - 1)) {
                item.add(mData.get(position * 2 + 1));
            }
            return item;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            // The row layout must have two LinearLayout children, one per cell, or the cast below
            // fails.
            convertView = ViewGroup.inflate(mContext, R.layout.item2_for_category, null);
            ViewGroup v = (ViewGroup) convertView;
            for (int i = 0; i < 2; i++) {
                Holder.Holderitem holderitem = holder.mHolderitems[i];
                LinearLayout viewChild = (LinearLayout) (v.getChildAt(i));
                if (i == 1) {
                    int leftOffset = UIUtils.dip2px(8);
                }
                holderitem.mRoot = viewChild;
                holderitem.iv_item_image = (ImageView) viewChild.findViewById(R.id.iv_item_image);
                holderitem.tv_item_name = (TextView) viewChild.findViewById(R.id.tv_item_name);
                holderitem.tv_item_price = (TextView) viewChild.findViewById(R.id.tv_item_price);
                holderitem.tv_item_original_price = (TextView) viewChild.findViewById(R.id.tv_item_original_price);
                holderitem.tv_item_discount_str = (TextView) viewChild.findViewById(R.id.tv_item_discount_str);
                holderitem.tv_item_discount_percent = (TextView) viewChild.findViewById(R.id.tv_item_discount_percent);
                holderitem.tv_item_time = (TextView) viewChild.findViewById(R.id.tv_item_time);
                holderitem.tv_item_discount_code = (TextView) viewChild.findViewById(R.id.tv_item_discount_code);
            }
            // The holder is stored under the ca_adapter_id key rather than the default tag, and
            // read back with the same key when the view is recycled.
            convertView.setTag(R.string.ca_adapter_id, holder);
        } else {
            holder = (Holder) convertView.getTag(R.string.ca_adapter_id);
        }
        List<ItemListDefaultBean> item = (List<ItemListDefaultBean>) getItem(position);
        // pos is the absolute index in mData of the cell being filled.
        for (int i = 0; i < item.size(); i++) {
            int pos = 0;
            if (i == 0) {
                pos = position * 2;
            } else if (i == 1) {
                pos = position * 2 + 1;
            }
            // With a single item the right cell is made INVISIBLE rather than GONE, so the left
            // cell keeps its half width. A recycled row that showed two items is reset here on
            // each bind.
            if (item.size() > 1) {
                holder.mHolderitems[1].mRoot.setVisibility(View.VISIBLE);
            } else {
                holder.mHolderitems[1].mRoot.setVisibility(View.INVISIBLE);
            }
            Holder.Holderitem holderitem = holder.mHolderitems[i];
            final ItemListDefaultBean bean = item.get(i);
            // Glide loads the image asynchronously into the reused ImageView.
            Glide.with(mContext)
                    .load(bean.getDetailImageUrl())
                    .into(holderitem.iv_item_image);
            holderitem.tv_item_name.setText(bean.getCaption());

            // The listener is replaced on every bind, so it always opens the item now shown.
            final int fi = pos;
            holderitem.mRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCurrentItem = fi;
                    Intent intent = new Intent(mContext, ItemDetailsActivity.class);
                    // The numeric id is converted to a string and sent as the id_KEY extra.
                    intent.putExtra("id_KEY", String.valueOf(bean.getMatchItemId()));
                    mContext.startActivity(intent);
                }
            });


        }


        return convertView;
    }

    /**
     * mData must already be set through the list constructor or setData. Call notifyReflash
     * afterwards to redraw.
     */
    public void addItem(NewItemListResultBean.DataBean.ListBean bean) {
        // Elements must be assignable to ItemListDefaultBean, since they go into that list.
        mData.add(bean);
    }

    public void addItem(List<NewItemListResultBean.DataBean.ListBean> list) {
        mData.addAll(list);
    }

    public void setData(List<ItemListDefaultBean> data) {
        // Only the reference changes; nothing redraws until notifyReflash or notifyDataSetChanged
        // is called.
        mData = data;
    }

    public void notifyReflash() {
        notifyDataSetChanged();
    }

    private boolean isTop() {
        return false;
    }

    class Holder {
        /**
         * Index 0 is the left cell and index 1 the right. The initializer creates both slots, so
         * getView can assign views into them without null checks.
         */
        Holderitem[] mHolderitems;

        {
            mHolderitems = new Holderitem[2];
            mHolderitems[0] = new Holderitem();
            mHolderitems[1] = new Holderitem();
        }

        class Holderitem {
            ImageView iv_item_image;
            TextView tv_item_name;
            TextView tv_item_price;
            TextView tv_item_original_price;
            TextView tv_item_discount_str;
            TextView tv_item_discount_percent;
            TextView tv_item_time;
            TextView tv_item_discount_code;
            View mRoot;
        }
    }

}
