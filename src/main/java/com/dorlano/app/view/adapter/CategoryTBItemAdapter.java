/*
 * Shows product entries from a list two to a row in a ListView. getCount halves the count rounding
 * up, getItem builds the pair, and getView binds each cell. A bind fills the image, title,
 * struck-through list price, location, commission, coupon, sales count and price after coupon, and
 * picks one of two small icons and price labels from user_type. Tapping a cell goes through
 * goDetail to ItemDetailsActivity. The currency sign in the formatted prices and the sign label is
 * read from AccountManager on each bind.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorlano.app.R;
import com.dorlano.app.bean.BaseTBItemBean;
import com.dorlano.app.model.AccountManager;
import com.dorlano.app.utils.UIUtils;
import com.dorlano.app.view.activity.ItemDetailsActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CategoryTBItemAdapter extends BaseAdapter {
    Context mContext;
    private List<BaseTBItemBean> mData;
    private ImageView mCImgIsLike;//是否点赞 ---》 红心/白心
    private TextView mCTvLikeState;//是否点赞 ---》 已点/未点
    private TextView mCTvLikeCount;//点赞数
    private DisplayImageOptions options;
    /**
     * Absolute index of the item last tapped, recorded before goDetail runs.
     */
    private int mCurrentItem;
    /**
     * 当前是否正在请求数据。防止同时多次请求
     */
    private boolean isRequesting;


    public CategoryTBItemAdapter(Context ctx, List<BaseTBItemBean> data) {
        this.mData = data;
        this.mContext = ctx;
    }

    public CategoryTBItemAdapter(Context ctx) {
        this.mContext = ctx;
    }

    @Override
    public int getCount() {
        // Example: 7 items give (7+1)/2 = 4 rows, and the last row holds only index 6. A null list
        // gives 0 rows.
        return mData != null ? (mData.size() + 1) / 2 : 0;
    }

    @Override
    public Object getItem(int position) {
        // Row n pairs mData indexes 2n and 2n+1. The second item is added only if that index
        // exists.
        if (mData != null) {
            List<BaseTBItemBean> item = new ArrayList<>();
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
            // item2_for_category_tb must have two LinearLayout children, left cell then right, or
            // the cast below fails.
            convertView = ViewGroup.inflate(mContext, R.layout.item2_for_category_tb, null);
            ViewGroup v = (ViewGroup) convertView;
            for (int i = 0; i < 2; i++) {
                Holder.Holderitem holderitem = holder.mHolderitems[i];
                LinearLayout viewChild = (LinearLayout) (v.getChildAt(i));
                if (i == 1) {
                    int leftOffset = UIUtils.dip2px(8);
                }
                holderitem.mRoot = viewChild;
                holderitem.iv_item_image = (ImageView) viewChild.findViewById(R.id.iv_item_image);
                holderitem.iv_small_icon = (ImageView) viewChild.findViewById(R.id.iv_small_icon);//小图标
                holderitem.tv_item_title = (TextView) viewChild.findViewById(R.id.tv_item_title);
                holderitem.tv_item_sign = (TextView) viewChild.findViewById(R.id.tv_item_sign);
                holderitem.tv_item_tri_price = (TextView) viewChild.findViewById(R.id.tv_item_tri_price);
                holderitem.tv_item_local = (TextView) viewChild.findViewById(R.id.tv_item_local);
                holderitem.tv_item_discount_price = (TextView) viewChild.findViewById(R.id.tv_item_discount_price);
                holderitem.tv_coupon_price = (TextView) viewChild.findViewById(R.id.tv_coupon_price);
                holderitem.tv_item_fin_price = (TextView) viewChild.findViewById(R.id.tv_item_fin_price);
                holderitem.tv_sale_total = (TextView) viewChild.findViewById(R.id.tv_sale_total);
                holderitem.ll_back = (LinearLayout) viewChild.findViewById(R.id.ll_back);
                holderitem.ll_coupon = (LinearLayout) viewChild.findViewById(R.id.ll_coupon);
                holderitem.tv_item_price_type = (TextView) viewChild.findViewById(R.id.tv_item_price_type);//价格类型
            }
            // The holder is stored under the ca_adapter_id key and fetched with the same key when
            // the view is recycled.
            convertView.setTag(R.string.ca_adapter_id, holder);
        } else {
            holder = (Holder) convertView.getTag(R.string.ca_adapter_id);
        }
        List<BaseTBItemBean> item = (List<BaseTBItemBean>) getItem(position);
        for (int i = 0; i < item.size(); i++) {
            int pos = 0;
            if (i == 0) {
                pos = position * 2;
            } else if (i == 1) {
                pos = position * 2 + 1;
            }
            // A row with one item hides the right cell with INVISIBLE, which keeps the left cell's
            // width. Each bind resets this for recycled rows.
            if (item.size() > 1) {
                holder.mHolderitems[1].mRoot.setVisibility(View.VISIBLE);
            } else {
                holder.mHolderitems[1].mRoot.setVisibility(View.INVISIBLE);
            }
            Holder.Holderitem holderitem = holder.mHolderitems[i];
            final BaseTBItemBean bean = item.get(i);
            Glide.with(mContext).load(bean.getPict_url())
                    .into(holderitem.iv_item_image);
            holderitem.tv_item_title.setText("      " + bean.getTitle());
            holderitem.tv_item_tri_price.setText(bean.getZk_final_price());
            holderitem.tv_item_tri_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            holderitem.tv_item_local.setText(bean.getProvcity());
            holderitem.tv_item_discount_price.setText(
                    mContext.getString(R.string.str_rmb_price, AccountManager.getInstance().getmCurrencySign(), bean.getCommission()));

            //coupon
            holderitem.tv_coupon_price.setText(
                    mContext.getString(
                            R.string.str_rmb_price,
                            AccountManager.getInstance().getmCurrencySign(), bean.getCoupon_value()));
            holderitem.tv_sale_total.setText(
                    mContext.getString(
                            R.string.str_sale_total,
                            bean.getVolume()));
            // zk_final_price must be numeric text, or Float.valueOf throws and the bind fails.
            Float originalPrice = Float.valueOf(bean.getZk_final_price());
            float finalPrice = originalPrice;
            String couponVal = bean.getCoupon_value();
            // A null or empty coupon value hides the coupon strip and leaves the final price equal
            // to the list price.
            boolean empty = TextUtils.isEmpty(couponVal);
            holderitem.ll_coupon.setVisibility(empty ? View.GONE : View.VISIBLE);
            if (!empty) {
                Float couponValFloat = Float.valueOf(couponVal);
                // Example: price "19.9" with coupon "5" gives 14.9, which is formatted below as
                // "14.90". With no coupon the price shows as "19.90". A coupon larger than the
                // price gives a negative value, which is shown as computed.
                finalPrice = originalPrice - couponValFloat;
            }
            // The "0.00" pattern always prints two decimals and at least one integer digit.
            DecimalFormat df = new DecimalFormat("0.00");
            String finalPriceStr = df.format(finalPrice);
            holderitem.tv_item_fin_price.setText(
                    mContext.getString(
                            R.string.str_rmb_price,
                            AccountManager.getInstance().getmCurrencySign(),
                            finalPriceStr)
            );


            // Captures the absolute index for the listener. The listener is replaced on every
            // bind, so it always refers to the item currently shown.
            final int fi = pos;
            holderitem.mRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCurrentItem = fi;
                    goDetail(bean);
                }
            });

            holderitem.tv_item_sign.setText(AccountManager.getInstance().getmCurrencySign());
            String userType = bean.getUser_type();
            int res = R.mipmap.taobao_small;
            // Only a user_type of exactly "1" selects the alternate icon and price label. Any
            // other value, including null, keeps the defaults.
            if ("1".equals(userType)) {
                res = R.mipmap.tmall_small;
            } else {
                res = R.mipmap.taobao_small;
            }
            holderitem.iv_small_icon.setImageResource(res);
            holderitem.tv_item_price_type.setText(
                    "1".equals(userType) ? mContext.getString(R.string.str_tmall_price) : mContext.getString
                            (R.string.str_tb_price)
            );

        }

        return convertView;
    }

    private void goDetail(BaseTBItemBean bean) {
        // Sends num_iid as id_KEY. provcity is sent as local_KEY only when the location is
        // non-empty.
        Intent intent = new Intent(mContext, ItemDetailsActivity.class);
        intent.putExtra("id_KEY", bean.getNum_iid());
        String provcity = bean.getProvcity();
        if (!TextUtils.isEmpty(provcity)) {
            intent.putExtra("local_KEY", provcity);
        }
        mContext.startActivity(intent);
    }

    /**
     * mData must already be set by the list constructor or setData. Call notifyReflash afterwards
     * to redraw.
     */
    public void addItem(BaseTBItemBean bean) {
        // Appends to the list the adapter shares with the caller. A null list makes this throw.
        mData.add(bean);
    }

    public void addItem(List<BaseTBItemBean> list) {
        mData.addAll(list);
    }

    public void setData(List<BaseTBItemBean> data) {
        // Swaps the list reference without redrawing. A null list makes getCount return 0 and
        // addItem throw.
        mData = data;
    }

    public void notifyReflash() {
        notifyDataSetChanged();
    }

    class Holder {
        Holderitem[] mHolderitems;

        {
            // Both slots are created up front, so getView can fill them without null checks. Index
            // 0 is the left cell.
            mHolderitems = new Holderitem[2];
            mHolderitems[0] = new Holderitem();
            mHolderitems[1] = new Holderitem();
        }

        class Holderitem {
            ImageView iv_item_image;//商品图片
            ImageView iv_small_icon;//商品icon
            TextView tv_item_title;//标签
            TextView tv_item_sign;//货币符号
            TextView tv_item_tri_price;//原价
            TextView tv_item_local;//地址
            TextView tv_item_discount_price;//佣金
            TextView tv_coupon_price;//优惠券
            TextView tv_item_fin_price;//最终价
            TextView tv_sale_total;//销售总量
            TextView tv_item_price_type;//价格类型
            LinearLayout ll_back;//底色
            LinearLayout ll_coupon;//优惠券层
            View mRoot;
        }
    }
}
