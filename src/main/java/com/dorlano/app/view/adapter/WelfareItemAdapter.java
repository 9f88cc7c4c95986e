/*
 * Builds ListView rows for deal items showing an image, caption, coupon text, the current price
 * beside a struck-through original price, merchant cashback, end time and place. Most fields get
 * their visibility set on each bind from whether their data is empty, so a recycled row does not
 * keep showing a field the new item lacks. Items of type "5" show no price at all. The
 * one-argument constructor leaves mData null, which getCount treats as an empty list.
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
import com.bumptech.glide.request.RequestOptions;
import com.dorlano.app.R;
import com.dorlano.app.bean.NewItemListResultBean;

import java.util.List;

public class WelfareItemAdapter extends BaseAdapter {
    List<NewItemListResultBean.DataBean.ListBean> mData;
    private Context mContext;

    public WelfareItemAdapter(Context context) {
        this.mContext = context;
    }

    public WelfareItemAdapter(Context context, List<NewItemListResultBean.DataBean.ListBean> list) {
        this.mContext = context;
        this.mData = list;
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
        ViewHolder viewHolder = null;
        // A recycled view without a ViewHolder tag is re-inflated rather than cast.
        if (view == null || view.getTag() == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(mContext, R.layout.welfare_item_layout, null);
            viewHolder.iv_item_image = (ImageView) view.findViewById(R.id.iv_item_image);
            viewHolder.tv_item_title = (TextView) view.findViewById(R.id.tv_item_title);
            viewHolder.tv_item_desc = (TextView) view.findViewById(R.id.tv_item_desc);
            viewHolder.tv_item_price = (TextView) view.findViewById(R.id.tv_item_price);
            viewHolder.tv_item_original_price = (TextView) view.findViewById(R.id.tv_item_original_price);
            viewHolder.tv_item_discount_percent = (TextView) view.findViewById(R.id.tv_item_discount_percent);
            viewHolder.tv_item_discount_code = (TextView) view.findViewById(R.id.tv_item_discount_code);
            viewHolder.tv_item_time = (TextView) view.findViewById(R.id.tv_item_time);
            viewHolder.tv_back = (TextView) view.findViewById(R.id.tv_back);
            viewHolder.tv_item_website = (TextView) view.findViewById(R.id.tv_item_website);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        NewItemListResultBean.DataBean.ListBean listBean = mData.get(i);
        // Sets the paint flags to exactly strike-through on each bind, so the original price
        // always renders crossed out and any other flags on that paint are cleared.
        viewHolder.tv_item_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        RequestOptions options = new RequestOptions()
                .fitCenter();
        Glide.with(mContext).load(listBean.getDetailImageUrl()).apply(options).into(viewHolder.iv_item_image);
        viewHolder.tv_item_title.setText(listBean.getCaption());
        viewHolder.tv_item_desc.setText(listBean.getCouponDesc());
        viewHolder.tv_item_desc.setVisibility(TextUtils.isEmpty(listBean.getCouponDesc()) ? View.GONE : View.VISIBLE);
        // Item type "5" hides both price views and skips the price fields.
        if (!"5".equals(listBean.getItemType())) {
            viewHolder.tv_item_price.setVisibility(View.VISIBLE);
            String promotionPrice = listBean.getPromotionPrice();
            // With promotion "15" and amount "20", the row shows 15 with a struck 20 beside it.
            // With an empty promotion, 20 becomes the price and the original-price view is hidden.
            if (TextUtils.isEmpty(promotionPrice)) {
                promotionPrice = listBean.getDisplayAmount();
            }
            viewHolder.tv_item_price.setText(promotionPrice);
            // Checks the bean's promotion price rather than the local variable, which may already
            // hold the display amount.
            viewHolder.tv_item_original_price.setVisibility(TextUtils.isEmpty(listBean.getPromotionPrice()) ? View.GONE : View.VISIBLE);
            viewHolder.tv_item_original_price.setText(listBean.getDisplayAmount());
        } else {
            viewHolder.tv_item_original_price.setVisibility(View.GONE);
            viewHolder.tv_item_price.setVisibility(View.GONE);
        }
        viewHolder.tv_item_discount_percent.setText(listBean.getMerchantBack());
        // The cashback text and its tv_back label appear and disappear together, both driven by
        // whether merchantBack is empty.
        viewHolder.tv_item_discount_percent.setVisibility(TextUtils.isEmpty(listBean.getMerchantBack()) ? View.GONE : View.VISIBLE);
        viewHolder.tv_back.setVisibility(TextUtils.isEmpty(listBean.getMerchantBack()) ? View.GONE : View.VISIBLE);
        viewHolder.tv_item_time.setText(listBean.getRecommendEndTime());
        viewHolder.tv_item_website.setText(listBean.getPlace());
        // Only the coupon label's visibility depends on the coupon; its text is not set here.
        viewHolder.tv_item_discount_code.setVisibility(TextUtils.isEmpty(listBean.getCoupon()) ? View.GONE : View.VISIBLE);
        return view;
    }

    class ViewHolder {
        ImageView iv_item_image;
        TextView tv_item_title, tv_item_desc, tv_item_price, tv_item_original_price,
                tv_item_discount_percent, tv_item_discount_code, tv_item_time,
                tv_back, tv_item_website;
    }

}
