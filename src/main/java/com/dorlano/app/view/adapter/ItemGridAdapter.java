/*
 * Turns a flat list of product items into list rows of one or two cards, depending on a mode flag
 * that getCount, getItem, getItemViewType and getView all read through perRow(). A row position p
 * starts at item p * perRow(), so the whole mapping shifts when the mode changes, and setGridMode
 * refreshes the list itself for that reason. getView reuses one two-card layout in both modes and
 * caches the cards' views in the row's tag. bind fills a card with the picture, labels and prices
 * derived from its item, and attaches a detail-screen click only in grid mode.
 */
package com.dorlano.app.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorlano.app.R;
import com.dorlano.app.bean.BaseTBItemBean;
import com.dorlano.app.model.AccountManager;
import com.dorlano.app.view.activity.ItemDetailsActivity;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Product cards (item2_for_category_tb). In grid mode a row holds two cards and each card opens
 * its item itself; otherwise a row holds one card and the list's item click listener handles it.
 * A placeholder item flagged searchEmpty shows the "nothing found" row.
 */
public class ItemGridAdapter extends BaseAdapter {
    /**
     * View type ids returned by getItemViewType; they must stay below the count of 2 given by
     * getViewTypeCount, because ListView uses them as indexes for its recycled views.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_EMPTY = 1;
    private final Context mContext;
    private final List<BaseTBItemBean> mData;
    /**
     * False by default, so a new adapter shows one card per row until setGridMode(true) is called.
     */
    private boolean mGridMode;

    public ItemGridAdapter(Context context, List<BaseTBItemBean> data) {
        mContext = context;
        mData = data;
    }

    public void setGridMode(boolean gridMode) {
        mGridMode = gridMode;
        notifyDataSetChanged();
    }

    private int perRow() {
        return mGridMode ? 2 : 1;
    }

    @Override
    public int getCount() {
        // Row count is the item count divided by the row size, rounded up: 5 items in grid mode
        // give (5 + 2 - 1) / 2 = 3 rows, and the last row holds one card; in single mode the same
        // list gives 5 rows.
        return mData == null ? 0 : (mData.size() + perRow() - 1) / perRow();
    }

    @Override
    public Object getItem(int position) {
        // Returns only the row's first item, even when a grid row holds two.
        return mData.get(position * perRow());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first item of a row decides the row's type, so a searchEmpty placeholder shows
        // the empty row only when it starts a row.
        return mData.get(position * perRow()).isSearchEmpty() ? TYPE_EMPTY : TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_EMPTY) {
            // ListView only hands back a convertView of the same view type, so a recycled view
            // here is already the empty layout and needs no binding.
            return convertView != null ? convertView : View.inflate(mContext, R.layout.cv_item_empty, null);
        }
        Cell[] cells;
        if (convertView == null) {
            // The layout's first two children are the two cards.
            convertView = View.inflate(mContext, R.layout.item2_for_category_tb, null);
            ViewGroup row = (ViewGroup) convertView;
            cells = new Cell[]{new Cell(row.getChildAt(0)), new Cell(row.getChildAt(1))};
            convertView.setTag(cells);
        } else {
            cells = (Cell[]) convertView.getTag();
        }
        int first = position * perRow();
        for (int i = 0; i < 2; i++) {
            int index = first + i;
            Cell cell = cells[i];
            // In single mode the second card is GONE. When a grid row runs past the end of the
            // list, the card is INVISIBLE so it keeps its space in the row: with 5 items, row 2
            // starts at index 4, and its second card would be index 5.
            if (i >= perRow()) {
                cell.root.setVisibility(View.GONE);
            } else if (index >= mData.size()) {
                cell.root.setVisibility(View.INVISIBLE);
            } else {
                // Visibility is set on every path, because a recycled card may have been hidden
                // while it showed another row.
                cell.root.setVisibility(View.VISIBLE);
                bind(cell, mData.get(index));
            }
        }
        return convertView;
    }

    private void bind(Cell cell, final BaseTBItemBean bean) {
        String sign = AccountManager.getInstance().getmCurrencySign();
        // Glide loads the picture asynchronously and replaces any request still pending on this
        // recycled ImageView from an earlier item.
        Glide.with(mContext).load(bean.getPict_url()).into(cell.image);
        cell.title.setText("      " + bean.getTitle());
        // Only user type "1" selects the first icon and label pair; any other value, null
        // included, selects the second.
        boolean tmall = "1".equals(bean.getUser_type());
        cell.smallIcon.setImageResource(tmall ? R.mipmap.tmall_small : R.mipmap.taobao_small);
        cell.priceType.setText(mContext.getString(tmall ? R.string.str_tmall_price : R.string.str_tb_price));
        cell.sign.setText(sign);
        cell.triPrice.setText(bean.getZk_final_price());
        // setFlags replaces every paint flag, so the original price is drawn struck through on
        // every card, with anti-aliasing kept.
        cell.triPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        cell.local.setText(bean.getProvcity());
        cell.saleTotal.setText(mContext.getString(R.string.str_sale_total, bean.getVolume()));
        cell.discountPrice.setText(mContext.getString(R.string.str_rmb_price, sign, bean.getCommission()));

        // Float.valueOf throws NumberFormatException for a non-numeric price or coupon and
        // NullPointerException for null. For example, a price of "25.5" with a coupon of "5" shows
        // 20.50.
        float finalPrice = Float.valueOf(bean.getZk_final_price());
        String coupon = bean.getCoupon_value();
        boolean hasCoupon = !TextUtils.isEmpty(coupon);
        // The coupon row's visibility is set both ways, so a recycled card never keeps a previous
        // item's coupon.
        cell.couponLayout.setVisibility(hasCoupon ? View.VISIBLE : View.GONE);
        if (hasCoupon) {
            cell.couponPrice.setText(mContext.getString(R.string.str_rmb_price, sign, coupon));
            finalPrice -= Float.valueOf(coupon);
        }
        // The "0.00" pattern always prints two decimals, so 20.5 becomes "20.50".
        cell.finalPrice.setText(mContext.getString(R.string.str_rmb_price, sign, new DecimalFormat("0.00").format(finalPrice)));

        // The listener captures the bean bound in this call, so rebinding a recycled card replaces
        // it with the current item.
        if (mGridMode) {
            cell.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ItemDetailsActivity.class);
                    // The location extra is left out when it is empty, rather than sent as an
                    // empty string.
                    intent.putExtra("id_KEY", bean.getNum_iid());
                    if (!TextUtils.isEmpty(bean.getProvcity())) {
                        intent.putExtra("local_KEY", bean.getProvcity());
                    }
                    mContext.startActivity(intent);
                }
            });
        } else {
            cell.root.setOnClickListener(null);
            // setOnClickListener marks a view clickable even when the listener is null. Clearing
            // the flag lets the touch reach the ListView, so its item click listener fires.
            cell.root.setClickable(false);
        }
    }

    /**
     * Views of one card, looked up once per inflated row and kept in the row's tag.
     */
    private static class Cell {
        final View root;
        final ImageView image;
        final ImageView smallIcon;
        final TextView title;
        final TextView priceType;
        final TextView sign;
        final TextView triPrice;
        final TextView local;
        final TextView finalPrice;
        final TextView saleTotal;
        final TextView discountPrice;
        final View couponLayout;
        final TextView couponPrice;

        Cell(View view) {
            root = view;
            image = (ImageView) view.findViewById(R.id.iv_item_image);
            smallIcon = (ImageView) view.findViewById(R.id.iv_small_icon);
            title = (TextView) view.findViewById(R.id.tv_item_title);
            priceType = (TextView) view.findViewById(R.id.tv_item_price_type);
            sign = (TextView) view.findViewById(R.id.tv_item_sign);
            triPrice = (TextView) view.findViewById(R.id.tv_item_tri_price);
            local = (TextView) view.findViewById(R.id.tv_item_local);
            finalPrice = (TextView) view.findViewById(R.id.tv_item_fin_price);
            saleTotal = (TextView) view.findViewById(R.id.tv_sale_total);
            discountPrice = (TextView) view.findViewById(R.id.tv_item_discount_price);
            couponLayout = view.findViewById(R.id.ll_coupon);
            couponPrice = (TextView) view.findViewById(R.id.tv_coupon_price);
        }
    }
}
