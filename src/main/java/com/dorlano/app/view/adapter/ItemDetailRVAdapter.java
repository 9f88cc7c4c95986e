/*
 * Builds a product detail screen as one list: position 0 is a header describing a single product,
 * and each later position is a recommended product from the data list. The header carries an image
 * banner, prices, coupon details and several buttons that all report taps to one shared click
 * listener. Recommended items report taps through the item click listener together with their
 * adapter position. When attached to a grid, the header takes two spans and each item one. Header
 * and items compute the shown price the same way: final price minus coupon value, formatted with
 * two decimals and prefixed by the currency sign from AccountManager.
 */
package com.dorlano.app.view.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.dorlano.app.R;
import com.dorlano.app.base.MyRvonItemClickListener;
import com.dorlano.app.bean.BaseTBItemBean;
import com.dorlano.app.bean.GuessLikeResultBean;
import com.dorlano.app.model.AccountManager;
import com.dorlano.app.view.custview.NetworkImageHolderView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ItemDetailRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int HEADER_VIEW_TYPE = 0;
    private final int NORMAL_VIEW_TYPE = 1;
    private Context mContext;
    /**
     * Recommended products; entry i is bound at adapter position i + 1. Each entry is read as a
     * BaseTBItemBean when bound.
     */
    List<GuessLikeResultBean.DataEntityX.ResuleResponseEntity.DataEntity> mData;
    /**
     * The single product described by the header.
     */
    BaseTBItemBean mDataBean;
    /**
     * Shared by every clickable view in the header: back, more, share, get-coupon, more-detail and
     * the two more-menu entries. One listener receives all these taps, with the tapped view as its
     * argument.
     */
    View.OnClickListener mOnClickListener;
    private MyRvonItemClickListener mMyRvonItemClickListener;
    /**
     * Captured each time the header is bound and used by setMoreShowHide, so it stays null until
     * the header has been bound once.
     */
    private LinearLayout mLl_more;
    /**
     * Images handed to the header banner, one page per entry.
     */
    ArrayList<String> mImageList;
    OnItemClickListener mOnBannerClickListener;

    public ItemDetailRVAdapter(Context context, List<GuessLikeResultBean.DataEntityX.ResuleResponseEntity.DataEntity> data,
                               BaseTBItemBean dataBean, View.OnClickListener onClickListener,
                               MyRvonItemClickListener myRvonItemClickListener, ArrayList<String> imgs) {
        this.mContext = context;
        this.mData = data;
        this.mDataBean = dataBean;
        this.mOnClickListener = onClickListener;
        this.mMyRvonItemClickListener = myRvonItemClickListener;
        mImageList = new ArrayList<>();

        // Copies the caller's list, so later changes to imgs do not reach the banner; a null imgs
        // throws NullPointerException here.
        mImageList.addAll(imgs);
    }

    /**
     * Only affects holders created after the call, because each GvHolder keeps the listener it was
     * given at creation.
     */
    public void setOnItemClickListener(MyRvonItemClickListener onItemClickListener) {
        mMyRvonItemClickListener = onItemClickListener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    switch (getItemViewType(position)) {
                        case HEADER_VIEW_TYPE:
                            return 2;
                        case NORMAL_VIEW_TYPE:
                            return 1;
                        default:
                            return 1;
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == HEADER_VIEW_TYPE) {
            View view = getView(R.layout.item_datail_head);
            return new HeaderHolder(view);
        }
        View view = getView(R.layout.double_tbitem_layout);
        return new GvHolder(view, mMyRvonItemClickListener);
    }

    /**
     * Inflates without a parent, so inflate ignores the layout root's layout_ attributes from the
     * XML.
     */
    private View getView(int layoutId) {
        return View.inflate(mContext, layoutId, null);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            setHeaderHolder(headerHolder);
        } else {
            // Position 1 maps to mData.get(0) because the header occupies position 0.
            BaseTBItemBean bean = mData.get(position - 1);
            GvHolder gvHolder = (GvHolder) holder;

            Glide.with(mContext).load(bean.getPict_url()).into(gvHolder.iv_item_image);

            // Leading spaces indent the first line of the title.
            gvHolder.tv_item_title.setText("      " + bean.getTitle());

            gvHolder.tv_sale_total.setText(mContext.getString(R.string.str_sale_total, bean.getVolume()));

            gvHolder.tv_item_tri_price.setText(bean.getZk_final_price());
            gvHolder.tv_item_tri_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            gvHolder.tv_item_fin_price.setText(mContext.getString(R.string.str_rmb_price,
                    AccountManager.getInstance().getmCurrencySign(), bean.getZk_final_price()));

            gvHolder.tv_item_discount_price.setText(mContext.getString(R.string.str_rmb_price,
                    AccountManager.getInstance().getmCurrencySign(), bean.getCommission()));


            // A coupon shows its value truncated to whole units, so "10.8" shows as 10. An empty
            // or null value hides the coupon box, and a non-numeric value throws
            // NumberFormatException.
            String coupon_value = bean.getCoupon_value();
            if(!TextUtils.isEmpty(coupon_value)){
                Float floatValue = Float.valueOf(coupon_value);
                int coupon_val = (int)floatValue.floatValue();
                gvHolder.ll_coupon.setVisibility(View.VISIBLE);
                gvHolder.tv_coupon_price.setText(mContext.getString(R.string.str_rmb_price,
                        AccountManager.getInstance().getmCurrencySign(), String.valueOf(coupon_val)));
            }else{
                gvHolder.ll_coupon.setVisibility(View.GONE);
            }

            gvHolder.tv_item_sign.setText(AccountManager.getInstance().getmCurrencySign());

            String user_type = bean.getUser_type();
            // A user_type of "1" picks the Tmall icon and price label; any other value, null
            // included, picks the Taobao ones.
            gvHolder.iv_small_icon.setImageResource("1".equals(user_type) ? R.mipmap.tmall_small : R.mipmap.taobao_small);
            gvHolder.tv_item_price_type.setText("1".equals(user_type) ? mContext.getString(R.string.str_tmall_price) :
                    mContext.getString(R.string.str_tb_price));

            // Final price minus coupon: "25.50" with coupon "5" gives 20.5, shown as "20.50".
            // Without a coupon the final price is shown unchanged. The final price must parse as a
            // number, or Float.valueOf throws.
            Float orgPrice = Float.valueOf(bean.getZk_final_price());
            if(!TextUtils.isEmpty(bean.getCoupon_value())){
                Float coupon_value1 = Float.valueOf(bean.getCoupon_value());
                orgPrice = orgPrice-coupon_value1;
                // The original price is struck through only while a coupon lowers it. Setting
                // flags to 0 removes the strike for items without a coupon, which matters because
                // holders are reused across positions.
                gvHolder.tv_item_tri_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }else{
                gvHolder.tv_item_tri_price.getPaint().setFlags(0);
            }

            DecimalFormat priceDecimalFormat = new DecimalFormat("0.00");
            gvHolder.tv_item_fin_price.setText(mContext.getString(R.string.str_rmb_price,
                    AccountManager.getInstance().getmCurrencySign(), priceDecimalFormat.format(orgPrice)));
        }
    }

    /**
     * Fills the header from mDataBean and wires its buttons; runs on every bind of position 0.
     */
    private void setHeaderHolder(HeaderHolder holder) {
        holder.iv_back.setOnClickListener(mOnClickListener);
        holder.iv_more.setOnClickListener(mOnClickListener);

        holder.tv_item_title.setText("      " + mDataBean.getTitle());
        holder.tv_tri_price.setText(mDataBean.getZk_final_price());
        holder.tv_tri_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tv_local.setText(mDataBean.getProvcity());
        holder.tv_sale_total.setText(mContext.getString(R.string.str_sale_total, mDataBean.getVolume()));
        holder.tv_item_discount_price.setText(mContext.getString(R.string.str_rmb_price,
                AccountManager.getInstance().getmCurrencySign(), mDataBean.getCommission()));
        holder.tv_coupon_price.setText(mContext.getString(R.string.str_rmb_price,
                AccountManager.getInstance().getmCurrencySign(), mDataBean.getCoupon_value()));

        // Coupon validity is shown as the start and end times from the bean.
        holder.tv_coupon_litmit.setText(mContext.getString(R.string.str_coupon_time,
                mDataBean.getCoupon_start_time(), mDataBean.getCoupon_end_time()));

        holder.fl_get_coupon.setOnClickListener(mOnClickListener);
        holder.rl_more_detail.setOnClickListener(mOnClickListener);

        mDataBean.getSmall_images();

        holder.tv_share.setOnClickListener(mOnClickListener);
        holder.tv_more_home.setOnClickListener(mOnClickListener);
        holder.tv_more_share.setOnClickListener(mOnClickListener);

        // Banner pages are created by NetworkImageHolderView, one per entry of mImageList, with
        // the page indicator aligned to the parent's right.
        holder.convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, mImageList).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        // The banner listener is read at bind time, so setmOnBannerClickListener must run before
        // the header is bound for the banner to use it.
        holder.convenientBanner.setOnItemClickListener(mOnBannerClickListener);

        // Same computation as for items: final price minus coupon, two decimals. With a coupon the
        // coupon section is made visible; without one, only the coupon note is hidden.
        Float orgPrice = Float.valueOf(mDataBean.getZk_final_price());
        if(!TextUtils.isEmpty(mDataBean.getCoupon_value())){
            Float coupon_value1 = Float.valueOf(mDataBean.getCoupon_value());
            orgPrice = orgPrice-coupon_value1;
           holder.rl_coupon.setVisibility(View.VISIBLE);
        }else{
            holder.tv_coupon_note.setVisibility(View.GONE);
        }

        DecimalFormat priceDecimalFormat = new DecimalFormat("0.00");
        holder.tv_item_price.setText(mContext.getString(R.string.str_rmb_price,
                AccountManager.getInstance().getmCurrencySign(), priceDecimalFormat.format(orgPrice)));
        mLl_more = holder.ll_more;

        // Same rule as for items: "1" picks the Tmall icon and label, anything else the Taobao
        // ones.
        String user_type = mDataBean.getUser_type();
        holder.iv_small_icon.setImageResource("1".equals(user_type) ? R.mipmap.tmall_small : R.mipmap.taobao_small);
        holder.tv_tri_price_type.setText("1".equals(user_type) ? mContext.getString(R.string.str_tmall_price) :
                mContext.getString(R.string.str_tb_price));
    }

    @Override
    public int getItemCount() {
        // One header plus one row per item; a null list still shows the header alone.
        return mData != null ? 1 + mData.size() : 1;
    }

    /**
     * Needs the header to have been bound first, since mLl_more is assigned only in
     * setHeaderHolder.
     */
    public void setMoreShowHide(boolean show) {
        mLl_more.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setmOnBannerClickListener(OnItemClickListener itemClickListener) {
        mOnBannerClickListener = itemClickListener;

    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is an item.
        if (position == 0) {
            return HEADER_VIEW_TYPE;
        } else {
            return NORMAL_VIEW_TYPE;
        }
    }

    /**
     * Makes the whole item view its click target and forwards taps to the listener it was created
     * with.
     */
    public static class GvHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView iv_small_icon, iv_item_image;
        TextView tv_item_price_type, tv_sale_total, tv_item_title, tv_item_sign, tv_item_tri_price, tv_item_local, tv_item_discount_price
                , tv_coupon_price, tv_item_fin_price;
        LinearLayout ll_back, ll_coupon;
        private MyRvonItemClickListener mMyRvonItemClickListener;

        public GvHolder(View view, MyRvonItemClickListener itemClickListener) {
            super(view);
            this.mMyRvonItemClickListener = itemClickListener;
            iv_item_image = (ImageView) view.findViewById(R.id.iv_item_image);
            tv_item_title = (TextView) view.findViewById(R.id.tv_item_title);
            iv_small_icon = (ImageView) view.findViewById(R.id.iv_small_icon);

            tv_item_price_type = (TextView) view.findViewById(R.id.tv_item_price_type);
            tv_item_sign = (TextView) view.findViewById(R.id.tv_item_sign);
            tv_item_tri_price = (TextView) view.findViewById(R.id.tv_item_tri_price);
            tv_item_local = (TextView) view.findViewById(R.id.tv_item_local);
            ll_back = (LinearLayout) view.findViewById(R.id.ll_back);
            tv_item_discount_price = (TextView) view.findViewById(R.id.tv_item_discount_price);

            ll_coupon = (LinearLayout) view.findViewById(R.id.ll_coupon);
            tv_coupon_price = (TextView) view.findViewById(R.id.tv_coupon_price);
            tv_item_fin_price = (TextView) view.findViewById(R.id.tv_item_fin_price);
            tv_sale_total = (TextView) view.findViewById(R.id.tv_sale_total);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position counts the header, so the matching data entry is mData.get(position -
            // 1).
            mMyRvonItemClickListener.onItemClick(v, this.getPosition());
        }
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {
        ConvenientBanner convenientBanner;
        ImageView iv_back, iv_more, iv_small_icon, iv_arrow;
        TextView tv_item_title, tv_share, tv_tri_price, tv_local, tv_sale_total, tv_item_price, tv_tri_price_sign, tv_coupon_note,
                tv_item_discount_price, tv_coupon_price, tv_coupon_litmit, tv_more_home, tv_more_share, tv_tri_price_type;
        LinearLayout ll_item_back, ll_more;
        RelativeLayout rl_coupon, rl_more_detail;
        FrameLayout fl_get_coupon;

        public HeaderHolder(View view) {
            super(view);
            convenientBanner = (ConvenientBanner) view.findViewById(R.id.detail_banner);
            iv_back = (ImageView) view.findViewById(R.id.iv_back);
            iv_more = (ImageView) view.findViewById(R.id.iv_more);
            iv_small_icon = (ImageView) view.findViewById(R.id.iv_small_icon);
            tv_item_title = (TextView) view.findViewById(R.id.tv_item_title);
            tv_share = (TextView) view.findViewById(R.id.tv_share);
            tv_tri_price = (TextView) view.findViewById(R.id.tv_tri_price);
            tv_local = (TextView) view.findViewById(R.id.tv_local);
            tv_sale_total = (TextView) view.findViewById(R.id.tv_sale_total);
            tv_item_price = (TextView) view.findViewById(R.id.tv_item_price);

            ll_item_back = (LinearLayout) view.findViewById(R.id.ll_item_back);
            tv_item_discount_price = (TextView) view.findViewById(R.id.tv_item_discount_price);
            rl_coupon = (RelativeLayout) view.findViewById(R.id.rl_coupon);
            tv_coupon_price = (TextView) view.findViewById(R.id.tv_coupon_price);
            tv_coupon_litmit = (TextView) view.findViewById(R.id.tv_coupon_litmit);
            fl_get_coupon = (FrameLayout) view.findViewById(R.id.fl_get_coupon);
            rl_more_detail = (RelativeLayout) view.findViewById(R.id.rl_more_detail);
            iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);

            tv_tri_price_type = (TextView) view.findViewById(R.id.tv_tri_price_type);
            tv_tri_price_sign = (TextView) view.findViewById(R.id.tv_tri_price_sign);

            ll_more = (LinearLayout) view.findViewById(R.id.ll_more);
            tv_more_home = (TextView) view.findViewById(R.id.tv_more_home);
            tv_more_share = (TextView) view.findViewById(R.id.tv_more_share);
            tv_coupon_note = (TextView) view.findViewById(R.id.tv_coupon_note);
        }
    }
}
