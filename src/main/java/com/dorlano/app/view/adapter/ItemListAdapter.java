/*
 * Shows one product per list row, with a second layout for a searchEmpty placeholder.
 * getItemViewType picks the layout, and getView either returns the empty row or fills a recycled
 * product row through its Holder. Each bind rewrites every field and every visibility the row
 * uses, so nothing from the item a recycled row showed before survives. The final price is the
 * item price minus any coupon, and the commission line is hidden when that value is empty.
 */
package com.dorlano.app.view.adapter;

import android.content.Context;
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

import java.text.DecimalFormat;
import java.util.List;

/**
 * One product per row (item_tb_layout). A placeholder item flagged searchEmpty shows the
 * "nothing found" row instead. Row clicks go to the list's item click listener.
 */
public class ItemListAdapter extends BaseAdapter {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_EMPTY = 1;
    private final Context mContext;
    private final List<BaseTBItemBean> mData;

    public ItemListAdapter(Context context, List<BaseTBItemBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; the other methods index mData directly.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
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
        // Ties each position to one of two layouts. ListView recycles views only within a type,
        // which getView relies on when it casts the tag to Holder.
        return mData.get(position).isSearchEmpty() ? TYPE_EMPTY : TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_EMPTY) {
            // A recycled view of this type is already the empty layout and needs no binding.
            return convertView != null ? convertView : View.inflate(mContext, R.layout.cv_item_empty, null);
        }
        Holder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_tb_layout, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        BaseTBItemBean bean = mData.get(position);
        String sign = AccountManager.getInstance().getmCurrencySign();
        // Always two decimals, so 20.5 prints as "20.50".
        DecimalFormat df = new DecimalFormat("0.00");
        Glide.with(mContext).load(bean.getPict_url()).into(holder.image);
        // Six leading spaces come before the title text.
        holder.title.setText("      " + bean.getTitle());
        // Only user type "1" selects the first icon and label pair; any other value, null
        // included, selects the second.
        boolean tmall = "1".equals(bean.getUser_type());
        holder.smallIcon.setImageResource(tmall ? R.mipmap.tmall_small : R.mipmap.taobao_small);
        holder.priceType.setText(mContext.getString(tmall ? R.string.str_tmall_price : R.string.str_tb_price));
        holder.triPrice.setText(bean.getZk_final_price());
        holder.local.setText(bean.getProvcity());
        holder.saleTotal.setText(mContext.getString(R.string.str_sale_total, bean.getVolume()));
        // Hidden on every bind, whatever the layout declares.
        holder.shopName.setVisibility(View.GONE);

        // Float.valueOf throws NumberFormatException on a non-numeric price or coupon and
        // NullPointerException on null. For example, a price of 25.5 with a coupon of 5 gives
        // 20.5.
        float finalPrice = Float.valueOf(bean.getZk_final_price());
        String coupon = bean.getCoupon_value();
        if (TextUtils.isEmpty(coupon)) {
            holder.couponLayout.setVisibility(View.GONE);
            // setFlags replaces every paint flag, so this also clears a strike-through left by a
            // recycled row that had a coupon.
            holder.triPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        } else {
            holder.couponLayout.setVisibility(View.VISIBLE);
            holder.couponPrice.setText(mContext.getString(R.string.str_rmb_price, sign, coupon));
            finalPrice -= Float.valueOf(coupon);
            // With a coupon, the original price is struck through and the reduced price is shown
            // in itemPrice.
            holder.triPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
        holder.itemPrice.setText(mContext.getString(R.string.str_rmb_price, sign, df.format(finalPrice)));

        String commission = bean.getCommission();
        // Only the layout's visibility depends on the commission; the text below is set in both
        // cases.
        holder.backLayout.setVisibility(TextUtils.isEmpty(commission) ? View.GONE : View.VISIBLE);
        holder.discountPrice.setText(mContext.getString(R.string.str_rmb_price, sign, commission));
        return convertView;
    }

    /**
     * Views of one row, found once at inflation and kept in the row's tag.
     */
    private static class Holder {
        final ImageView image;
        final ImageView smallIcon;
        final TextView title;
        final TextView priceType;
        final TextView triPrice;
        final TextView local;
        final TextView saleTotal;
        final TextView itemPrice;
        final View backLayout;
        final TextView discountPrice;
        final View couponLayout;
        final TextView couponPrice;
        final TextView shopName;

        Holder(View view) {
            image = (ImageView) view.findViewById(R.id.iv_item_image);
            smallIcon = (ImageView) view.findViewById(R.id.iv_small_icon);
            title = (TextView) view.findViewById(R.id.tv_item_title);
            priceType = (TextView) view.findViewById(R.id.tv_tri_price_type);
            triPrice = (TextView) view.findViewById(R.id.tv_tri_price);
            local = (TextView) view.findViewById(R.id.tv_local);
            saleTotal = (TextView) view.findViewById(R.id.tv_sale_total);
            itemPrice = (TextView) view.findViewById(R.id.tv_item_price);
            backLayout = view.findViewById(R.id.ll_item_back);
            discountPrice = (TextView) view.findViewById(R.id.tv_item_discount_price);
            couponLayout = view.findViewById(R.id.ll_coupon);
            couponPrice = (TextView) view.findViewById(R.id.tv_coupon_price);
            shopName = (TextView) view.findViewById(R.id.tv_shop_name);
        }
    }
}
