/*
 * Builds ListView rows for products showing a picture, location, title, sales volume, commission,
 * coupon value and prices, with the currency sign taken from AccountManager. When a coupon is
 * present, the displayed price is the final price minus the coupon value, and the final price
 * itself is shown struck through beside it. user_type chooses the small icon and price label.
 * Prices are parsed with Float.valueOf, so a null or non-numeric final price or non-empty coupon
 * value throws while binding.
 */
package com.dorlano.app.view.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorlano.app.R;
import com.dorlano.app.bean.BaseTBItemBean;
import com.dorlano.app.model.AccountManager;

import java.text.DecimalFormat;
import java.util.List;

public class WelfareItemTBAdapter extends BaseAdapter {
    List<BaseTBItemBean<List<String>>> mData;
    private Context mContext;

    public WelfareItemTBAdapter(Context context) {
        this.mContext = context;
    }

    public WelfareItemTBAdapter(Context context, List<BaseTBItemBean<List<String>>> list) {
        this.mContext = context;
        this.mData = list;
    }


    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled view lacking a ViewHolder tag is re-inflated rather than cast.
        if (convertView == null || convertView.getTag() == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_tb_layout, null);
            viewHolder.iv_item_image = (ImageView) convertView.findViewById(R.id.iv_item_image);
            viewHolder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
            viewHolder.iv_small_icon = (ImageView) convertView.findViewById(R.id.iv_small_icon);
            viewHolder.tv_item_price = (TextView) convertView.findViewById(R.id.tv_item_price);
            viewHolder.tv_tri_price_sign = (TextView) convertView.findViewById(R.id.tv_tri_price_sign);
            viewHolder.tv_tri_price = (TextView) convertView.findViewById(R.id.tv_tri_price);
            viewHolder.tv_local = (TextView) convertView.findViewById(R.id.tv_local);
            viewHolder.tv_sale_total = (TextView) convertView.findViewById(R.id.tv_sale_total);
            viewHolder.tv_item_discount_price = (TextView) convertView.findViewById(R.id.tv_item_discount_price);
            viewHolder.tv_coupon_price = (TextView) convertView.findViewById(R.id.tv_coupon_price);
            viewHolder.ll_item_back = (LinearLayout) convertView.findViewById(R.id.ll_item_back);
            viewHolder.ll_coupon = (LinearLayout) convertView.findViewById(R.id.ll_coupon);
            viewHolder.tv_tri_price_type = (TextView) convertView.findViewById(R.id.tv_tri_price_type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The pattern always prints two decimals, so 9.5 prints as "9.50".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");//格式化小数
        BaseTBItemBean<List<String>> itemBean = mData.get(position);
        RequestOptions options = new RequestOptions()
                .fitCenter();
        Glide.with(mContext).load(itemBean.getPict_url()).apply(options).into(viewHolder.iv_item_image);
        viewHolder.tv_local.setText(itemBean.getProvcity());
        viewHolder.tv_item_title.setText("      " + itemBean.getTitle());
        viewHolder.tv_sale_total.setText(mContext.getString(R.string.str_sale_total, itemBean.getVolume()));
        // str_rmb_price is filled with the currency sign and an amount string. Commission and
        // coupon value are shown as received, without the two-decimal formatting used for prices.
        viewHolder.tv_item_discount_price.setText(mContext.getString(R.string.str_rmb_price, AccountManager.getInstance().getmCurrencySign(), itemBean.getCommission()));
        viewHolder.tv_coupon_price.setText(mContext.getString(R.string.str_rmb_price, AccountManager.getInstance().getmCurrencySign(), itemBean.getCoupon_value()));
        // The final price is parsed once and first shown unchanged in tv_tri_price.
        Float tri_price = Float.valueOf(itemBean.getZk_final_price());
        viewHolder.tv_tri_price.setText(decimalFormat.format(tri_price));
        // A final price of "12.5" with coupon "3" shows a struck 12.50 and a price of 9.50. With
        // an empty coupon the price is 12.50 and the coupon block is hidden.
        if (!TextUtils.isEmpty(itemBean.getCoupon_value())) {
            viewHolder.ll_coupon.setVisibility(View.VISIBLE);
            Float coupon = Float.valueOf(itemBean.getCoupon_value());
            tri_price = tri_price - coupon;
            // OR keeps the paint's other flags and only adds strike-through.
            viewHolder.tv_tri_price.getPaint().setFlags(viewHolder.tv_tri_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // Clearing the strike-through flag removes the one left by an earlier row that had a
            // coupon.
            viewHolder.tv_tri_price.getPaint().setFlags(viewHolder.tv_tri_price.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.ll_coupon.setVisibility(View.GONE);
        }
        // Formatting happens after the subtraction, so float results such as 9.4999995 still print
        // as 9.50.
        String price = decimalFormat.format(tri_price);
        viewHolder.tv_item_price.setText(mContext.getString(R.string.str_rmb_price, AccountManager.getInstance().getmCurrencySign(), price));
        String userType = itemBean.getUser_type();
        // Only the exact string "1" selects tmall_small and str_tmall_price. Null or any other
        // value selects the taobao icon and str_tb_price.
        viewHolder.iv_small_icon.setImageResource("1".equals(userType) ? R.mipmap.tmall_small : R.mipmap.taobao_small);
        viewHolder.tv_tri_price_type.setText("1".equals(userType) ? mContext.getString(R.string.str_tmall_price) : mContext.getString(R.string.str_tb_price));
        return convertView;
    }

    class ViewHolder {
        ImageView iv_item_image, iv_small_icon;
        TextView tv_item_title, tv_item_price, tv_tri_price, tv_tri_price_sign, tv_local,
                 tv_sale_total, tv_item_discount_price, tv_coupon_price, tv_tri_price_type;
        LinearLayout ll_item_back, ll_coupon;
    }
}
