/*
 * Shows either rush-buy beans or BaseTBItemBean records in a RecyclerView, followed by one footer
 * row whenever the chosen list is non-null; the footer shows a loading, blank or end-of-list
 * state. The dataSource value picks the list that getItemCount counts and the view type of every
 * row except the last, so it must be set to 0, 2 or 3 before rows are created. onCreateViewHolder
 * inflates the layout for that type, and onBindViewHolder fills it according to the holder's
 * class. Prices arrive as strings; they are parsed, reduced by any coupon, and shown to two
 * decimals with the currency symbol from AppModel. Row clicks go to the OnItemClickListener with
 * the bound position, and in a grid the footer spans the whole row.
 */
package com.dorlano.app.view.custview;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorlano.app.R;
import com.dorlano.app.bean.BaseTBItemBean;
import com.dorlano.app.bean.LimitRushBuyResultBean;
import com.dorlano.app.model.AppModel;
import com.dorlano.app.utils.DensityUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class HotRcvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Called when a rush-buy or TB row is clicked, with the position captured when that row was
     * bound; the footer row gets no click listener.
     */
    private OnItemClickListener itemClickListener;
    /**
     * Footer view type. It must stay distinct from the dataSource values, because
     * onCreateViewHolder treats this viewType as the footer.
     */
    private final int footerType = 1;
    //1代表正在载入 2代表隐藏 3代表没有更多数据
    private int footerState = 2;
    /**
     * Read only by single-column TB rows: when true they show the shop name, get a 130dp minimum
     * height, and use a 5dp rather than 8dp top margin on the lower block.
     */
    private boolean showShopTitle;
    /**
     * When true, rush-buy rows show the limit-buy button and an empty progress bar instead of the
     * sold-versus-total figures.
     */
    private boolean limitBuyFlag;
    /**
     * Counted by getItemCount and read by rush-buy rows only when dataSource is 0.
     */
    private List<LimitRushBuyResultBean.DataBean.ListBean> rushBuyItems;
    /**
     * Counted and read for every dataSource other than 0, including the initial -1.
     */
    private List<BaseTBItemBean> tbItems;
    /**
     * Used for Glide image loads and to resolve the string and drawable resources set while
     * binding.
     */
    private Context context;
    //0代表抢购列表，2、3代表淘宝商品列表(单列/双列)
    private int dataSource = -1;

    /**
     * Leaves dataSource at -1, so until setDataSource(0) is called getItemCount counts the null
     * tbItems and returns 0.
     */
    public HotRcvAdapter(List<LimitRushBuyResultBean.DataBean.ListBean> rushBuyItems, Context context) {
        this.rushBuyItems = rushBuyItems;
        this.context = context;
    }

    /**
     * Stores the TB list; setDataSource(2) then picks the single-column layout and
     * setDataSource(3) the two-column one.
     */
    public HotRcvAdapter(Context context, List<BaseTBItemBean> tbItems) {
        this.tbItems = tbItems;
        this.context = context;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer: with 10 items getItemCount is 11, position 10 returns
        // footerType, and positions 0 to 9 return dataSource.
        if (position + 1 == getItemCount()) {
            return footerType;
        }
        return dataSource;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types map to layouts as follows: 0 is the rush-buy row, footerType is the footer, 2
        // is the single-column TB row and 3 is the two-column TB row.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rush_buy_item, parent, false);
            return new RushBuyViewHolder(view);
        } else if (viewType == footerType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_refresh_footer, parent, false);
            return new FooterViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tb_layout, parent, false);
            return new TbItemViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.double_tbitem_layout, parent, false);
            return new DoubleTbItemViewHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Dispatches on the holder's class; because the footer takes the last position, every data
        // row's position indexes its list directly.
        if (holder instanceof RushBuyViewHolder) {
            RushBuyViewHolder realHolder = (RushBuyViewHolder) holder;

            //设置抢购列表数据
            LimitRushBuyResultBean.DataBean.ListBean itemBean = rushBuyItems.get(position);

            String itemName = itemBean.getTitle_list();
            String price = itemBean.getZk_final_price();
            // The price, coupon and commission strings must parse as numbers, because
            // Float.valueOf throws NumberFormatException otherwise.
            Float xjPrice = Float.valueOf(price);
            String shareMoney = itemBean.getCommission();
            String couponPrice = itemBean.getCoupon_value();
            String userType = itemBean.getUser_type();
            String itemImageUrl = itemBean.getPict_url();

            Glide.with(context).load(itemImageUrl).into(realHolder.image);
            realHolder.title.setText("      " + itemName);
            // User type "1" selects tmall_small; any other value, null included, selects
            // taobao_small.
            int smallIconRes = "1".equals(userType) ? R.mipmap.tmall_small : R.mipmap.taobao_small;
            realHolder.smallIcon.setImageResource(smallIconRes);

            String xjPriceStr = String.format("%.2f", xjPrice);
            // Without a coupon, the label slot shows the fixed rush-buy price text, the struck
            // original price and the coupon block are hidden, and itemPrice shows the plain price.
            if (TextUtils.isEmpty(couponPrice)) {

                realHolder.originalPriceLayout.setVisibility(View.VISIBLE);
                realHolder.currencySign.setText("抢购价");
                realHolder.flagPrice.setVisibility(View.GONE);
                realHolder.couponLayout.setVisibility(View.GONE);
                realHolder.itemPrice.setText(AppModel.getInstance().getCurrencySymbol() + xjPriceStr);
            } else {
                // With a coupon, the shown price is price minus coupon: price "39.90" and coupon
                // "10" give "29.90", while flagPrice keeps "39.90" struck through and couponPrice
                // shows the raw "10" after the symbol.
                Float priceValue = Float.valueOf(price);
                Float couponValue = Float.valueOf(couponPrice);
                Float finalPrice = priceValue - couponValue;
                String finalPriceStr = String.format("%.2f", finalPrice);
                realHolder.itemPrice.setText(AppModel.getInstance().getCurrencySymbol() + finalPriceStr);

                realHolder.originalPriceLayout.setVisibility(View.VISIBLE);
                realHolder.couponLayout.setVisibility(View.VISIBLE);
                realHolder.couponPrice.setText(AppModel.getInstance().getCurrencySymbol() + couponPrice);
                realHolder.currencySign.setText(AppModel.getInstance().getCurrencySymbol());
                realHolder.flagPrice.setText(xjPriceStr);
                // setFlags replaces the whole flag set, so anti-aliasing is added back alongside
                // the strike-through.
                realHolder.flagPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
            // A commission that rounds to "0.00", such as "0.004", hides the back layout; an empty
            // commission shows the layout without setting any discountPrice text.
            if (!TextUtils.isEmpty(shareMoney)) {
                String shareMoneyStr = String.format("%.2f", Float.valueOf(shareMoney));
                if ("0.00".equals(shareMoneyStr)) {
                    realHolder.itemBackLayout.setVisibility(View.GONE);
                } else {
                    realHolder.itemBackLayout.setVisibility(View.VISIBLE);
                    realHolder.discountPrice.setText(AppModel.getInstance().getCurrencySymbol() + shareMoneyStr);
                }
            } else {
                realHolder.itemBackLayout.setVisibility(View.VISIBLE);
            }

            //当前页面是否为限时抢购页面
            if (limitBuyFlag) {
                // In limit-buy mode the sold figures are not read; progress is 0 and the sold
                // label is built from "0".
                realHolder.buyNowText.setBackgroundResource(R.drawable.btn_rad_bg_00ac);
                realHolder.buyNowText.setText(context.getResources().getString(R.string.str_buy_imit));
                realHolder.progressView.setProcess(0, context.getString(R.string.str_lit_sold, "0"));
            } else {
                // Sold and total must be integer strings, since Integer.valueOf parses them.
                String soldCountStr = itemBean.getSold_num();
                int soldCount = Integer.valueOf(soldCountStr);
                int itemTotalCount = Integer.valueOf(itemBean.getTotal_amount());

                // Integer division gives the raw percent, which is then clamped: 5 sold of 100
                // gives 5, which is raised to 30; 0 sold stays 0; 95 of 100 is capped at 90.
                int progressPencet = Integer.valueOf(new DecimalFormat("0").format(soldCount * 100 / itemTotalCount));
                if (progressPencet < 30) {
                    progressPencet = soldCount == 0 ? 0 : 30;
                } else if (progressPencet > 90) {
                    progressPencet = 90;
                }

                // Only sold below total keeps the red buy button; sold equal to or above total
                // grays the button out and forces the bar to 100, so 100 of 100 is first capped to
                // 90 and then ends at 100.
                if (soldCount != itemTotalCount && soldCount < itemTotalCount) {
                    realHolder.buyNowText.setBackgroundResource(R.drawable.btn_rad_bg_red);
                    realHolder.buyNowText.setText(context.getResources().getString(R.string.str_buy_now));
                    // The str_buy_imit_tag key stores on the button whether the item is sold out:
                    // false here, true in the other branch.
                    realHolder.buyNowText.setTag(R.string.str_buy_imit_tag, false);
                } else {
                    realHolder.buyNowText.setTag(R.string.str_buy_imit_tag, true);
                    realHolder.buyNowText.setBackgroundResource(R.drawable.btn_rad_bg_gray);
                    realHolder.buyNowText.setText(context.getResources().getString(R.string.str_buy_imit_all));
                    progressPencet = 100;
                }
                String soldText = context.getString(R.string.str_lit_sold, soldCountStr);
                realHolder.progressView.setProcess(progressPencet, soldText);
            }
            // Passes onItemClick2 the position captured at bind time together with the clicked row
            // view.
            realHolder.itemView.setOnClickListener((new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick2(position, v);
                }
            }));
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder realHolder = (FooterViewHolder) holder;
            // State 1 shows the spinner and loading text; state 2 makes them INVISIBLE so the
            // footer keeps its height; state 3 shows only the end layout. Any other value leaves
            // the views as they were last bound.
            switch (footerState) {
                case 1:
                    realHolder.loadingBar.setVisibility(View.VISIBLE);
                    realHolder.loadingText.setVisibility(View.VISIBLE);
                    realHolder.endLayout.setVisibility(View.GONE);

                    break;
                case 2:
                    realHolder.loadingBar.setVisibility(View.INVISIBLE);
                    realHolder.loadingText.setVisibility(View.INVISIBLE);
                    realHolder.endLayout.setVisibility(View.GONE);
                    break;
                case 3:
                    realHolder.loadingBar.setVisibility(View.GONE);
                    realHolder.loadingText.setVisibility(View.GONE);
                    realHolder.endLayout.setVisibility(View.VISIBLE);
                    break;

            }


        } else if (holder instanceof TbItemViewHolder) {
            TbItemViewHolder realHolder = (TbItemViewHolder) holder;
            BaseTBItemBean itemBean = tbItems.get(position);

            // Images are center-cropped and decoded at a fixed 96dp square.
            int imageSize = DensityUtil.dpToPx(96.0f);
            RequestOptions requestOption = new RequestOptions().centerCrop().override(imageSize, imageSize);

            String itemImageUrl = itemBean.getPict_url();
            // A URL containing neither "http:" nor "https:", such as a protocol-relative
            // "//host/a.jpg", gets "http:" prepended; the checks use contains, so the scheme text
            // counts wherever it appears.
            if (!itemImageUrl.contains("http:") && !itemImageUrl.contains("https:")) {
                itemImageUrl = "http:" + itemImageUrl;
            }

            Glide.with(context).load(itemImageUrl).apply(requestOption)
                    .into(realHolder.image);
            realHolder.localLabel.setText(itemBean.getProvcity());
            realHolder.title.setText("      " + itemBean.getTitle());
            realHolder.saleTotal.setText(context.getString(R.string.str_sale_total, itemBean.getVolume()));

            // DecimalFormat "0.00" rounds half-even; a commission that formats to "0.00" hides the
            // back layout.
            DecimalFormat priceFormater = new DecimalFormat("0.00");
            String shareMoney = priceFormater.format(Float.valueOf(itemBean.getCommission()));
            if ("0.00".equals(shareMoney)) {
                realHolder.itemBackLayout.setVisibility(View.GONE);
            } else {
                realHolder.itemBackLayout.setVisibility(View.VISIBLE);
                realHolder.discountPrice.setText
                        (context.getString(R.string.str_rmb_price, AppModel.getInstance().getCurrencySymbol(), shareMoney));
            }


            // couponPrice is set from the raw coupon string even when that string is empty; in
            // that case the layout holding it is hidden below.
            realHolder.couponPrice.setText
                    (context.getString(R.string.str_rmb_price, AppModel.getInstance().getCurrencySymbol(), itemBean.getCoupon_value()));
            Float currentPrice = Float.valueOf(itemBean.getZk_final_price());
            String couponPrice = itemBean.getCoupon_value();
            // A coupon lowers currentPrice and strikes through triPrice: zk_final_price "59.00"
            // with coupon "20" shows itemPrice "39.00" beside a struck "59.00".
            if (!TextUtils.isEmpty(couponPrice)) {
                realHolder.couponLayout.setVisibility(View.VISIBLE);
                Float couponValue = Float.valueOf(couponPrice);
                currentPrice = currentPrice - couponValue;
                realHolder.triPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                // Flags of 0 clear any strike-through left by a recycled row, and every other
                // paint flag along with it.
                realHolder.triPrice.getPaint().setFlags(0);
                realHolder.couponLayout.setVisibility(View.GONE);
            }

            String currentPriceStr = priceFormater.format(currentPrice);
            realHolder.itemPrice.setText
                    (context.getString(R.string.str_rmb_price, AppModel.getInstance().getCurrencySymbol(), currentPriceStr));
            // BigDecimal keeps the price string exact, so "12.345" rounds half-even to "12.34" in
            // triPrice.
            BigDecimal triFinalPrice = new BigDecimal(itemBean.getZk_final_price());
            String triPriceStr = priceFormater.format(triFinalPrice);
            realHolder.triPrice.setText(triPriceStr);
            String userType = itemBean.getUser_type();
            int imageRes = "1".equals(userType) ? R.mipmap.tmall_small : R.mipmap.taobao_small;
            realHolder.smallIcon.setImageResource(imageRes);
            // Uses the same user type test as the icon: "1" picks the str_tmall_price label,
            // anything else str_tb_price.
            realHolder.triPriceType.setText("1".equals(userType) ? context.getString(R.string.str_tmall_price) : context.getString(R.string.str_tb_price));
            // Both branches set both margins because holders are reused, and a margin set for one
            // item would otherwise carry over to the next; the casts require upperLayout and
            // downLayout to sit inside LinearLayouts.
            if (showShopTitle) {
                realHolder.tbItemContainer.setMinimumHeight(DensityUtil.dpToPx(130));
                realHolder.shopName.setVisibility(View.VISIBLE);
                realHolder.shopName.setText(itemBean.getShop_title());
                ((LinearLayout.LayoutParams) realHolder.upperLayout.getLayoutParams()).setMargins(0, DensityUtil.dpToPx(7), 0, 0);
                ((LinearLayout.LayoutParams) realHolder.downLayout.getLayoutParams()).setMargins(0, DensityUtil.dpToPx(5), 0, 0);
            } else {
                realHolder.shopName.setVisibility(View.GONE);
                ((LinearLayout.LayoutParams) realHolder.upperLayout.getLayoutParams()).setMargins(0, DensityUtil.dpToPx(7), 0, 0);
                ((LinearLayout.LayoutParams) realHolder.downLayout.getLayoutParams()).setMargins(0, DensityUtil.dpToPx(8), 0, 0);
            }

            realHolder.itemView.setOnClickListener((new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick2(position, v);
                }
            }));
        } else if (holder instanceof DoubleTbItemViewHolder) {
            DoubleTbItemViewHolder realHolder = (DoubleTbItemViewHolder) holder;
            BaseTBItemBean itemBean = tbItems.get(position);
            // Unlike the single-column row, the URL is loaded as given, with no scheme prefix or
            // size override.
            Glide.with(context).load(itemBean.getPict_url()).into(realHolder.image);
            realHolder.title.setText("      " + itemBean.getTitle());
            realHolder.localLabel.setText(itemBean.getProvcity());
            // Commission and coupon are shown as raw, unrounded strings, even when the coupon is
            // empty.
            realHolder.discountPrice.setText
                    (context.getString(R.string.str_rmb_price, AppModel.getInstance().getCurrencySymbol(), itemBean.getCommission()));
            realHolder.couponPrice.setText
                    (context.getString(R.string.str_rmb_price, AppModel.getInstance().getCurrencySymbol(), itemBean.getCoupon_value()));
            realHolder.saleTotal.setText(context.getString(R.string.str_sale_total, itemBean.getVolume()));

            // Uses the same coupon subtraction and strike-through handling as the single-column
            // row, but sets the coupon layout's visibility in one step from isNotEmpty.
            Float finalPrice = Float.valueOf(itemBean.getZk_final_price());
            String couponPrice = itemBean.getCoupon_value();
            boolean isNotEmpty = !TextUtils.isEmpty(couponPrice);
            realHolder.couponLayout.setVisibility(isNotEmpty ? View.VISIBLE : View.GONE);
            if (isNotEmpty) {
                Float couponValue = Float.valueOf(couponPrice);
                finalPrice = finalPrice - couponValue;
                realHolder.triPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                realHolder.triPrice.getPaint().setFlags(0);
            }

            DecimalFormat priceFormater = new DecimalFormat("0.00");
            String finalPrice2Format = priceFormater.format(finalPrice);
            realHolder.finalPrice.setText
                    (context.getString(R.string.str_rmb_price, AppModel.getInstance().getCurrencySymbol(), finalPrice2Format));

            BigDecimal tempPrice = new BigDecimal(itemBean.getZk_final_price());
            String triPrice = priceFormater.format(tempPrice);
            realHolder.triPrice.setText(triPrice);
            realHolder.itemView.setOnClickListener((new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick2(position, v);
                }
            }));
            realHolder.sign.setText(AppModel.getInstance().getCurrencySymbol());
            String userType = itemBean.getUser_type();
            int resId = "1".equals(userType) ? R.mipmap.tmall_small : R.mipmap.taobao_small;
            realHolder.smallIcon.setImageResource(resId);
            realHolder.priceType.setText("1".equals(userType) ? context.getString(R.string.str_tmall_price) : context.getString(R.string.str_tb_price));
        }
    }

    /**
     * 设置底部加载显示状态
     */
    public void setFooterState(int state) {
        // notifyDataSetChanged rebinds every row, not only the footer; 1, 2 and 3 are the states
        // onBindViewHolder handles.
        this.footerState = state;
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        // Returns one row more than the list size, for the footer: 10 items give 11, and a null
        // list gives 0 with no footer.
        if (dataSource == 0) {
            return rushBuyItems != null ? rushBuyItems.size() + 1 : 0;
        } else {
            return tbItems != null ? tbItems.size() + 1 : 0;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The span lookup is installed only here, so the GridLayoutManager must already be set on
        // the RecyclerView when this adapter is attached.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {

                    // The footer takes the full span count and each data row one span: with 2
                    // spans, items pair up and the footer fills its own row.
                    return (getItemViewType(position) == footerType)
                            ? gridLayoutManager.getSpanCount()
                            : 1;

                }
            });
        }
    }

    public void setLimitBuyFlag(boolean limitBuyFlag) {
        this.limitBuyFlag = limitBuyFlag;
    }

    public boolean getLimitBuyFlag() {
        return limitBuyFlag;
    }

    /**
     * Like the other setters here, this does not notify, so a change shows only after the next
     * notifyDataSetChanged, such as the one in setFooterState.
     */
    public void setDataSource(int dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list appear after a
     * notify without calling this again.
     */
    public void setTbItems(List<BaseTBItemBean> tbItems) {
        this.tbItems = tbItems;
    }

    public void setShowShopTitle(boolean showShopTitle) {
        this.showShopTitle = showShopTitle;
    }

    public void setRushBuyItems(List<LimitRushBuyResultBean.DataBean.ListBean> rushBuyItems) {
        this.rushBuyItems = rushBuyItems;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        protected HeaderViewHolder() {
            super(null);
        }

    }

    /**
     * Looks up the rush_buy_item child views once per holder, so binding does not search for them
     * again.
     */
    private class RushBuyViewHolder extends RecyclerView.ViewHolder {
        //商品图片
        ImageView image;
        //淘宝/天猫小图标
        ImageView smallIcon;
        //商品名称
        TextView title;
        //商品购买进度
        ProcessView progressView;
        //现价
        TextView itemPrice;
        //item背景部分
        LinearLayout itemBackLayout;
        //分享赚
        TextView discountPrice;
        //劵布局
        LinearLayout couponLayout;
        //优惠金额
        TextView couponPrice;
        //立即购买按钮
        TextView buyNowText;
        //原价布局
        LinearLayout originalPriceLayout;
        //货币符号
        TextView currencySign;
        //原价
        TextView flagPrice;

        public RushBuyViewHolder(View rushBuyItem) {
            super(rushBuyItem);
            image = (ImageView) rushBuyItem.findViewById(R.id.iv_item_image);
            smallIcon = (ImageView) rushBuyItem.findViewById(R.id.iv_small_icon);
            title = (TextView) rushBuyItem.findViewById(R.id.tv_item_title);
            progressView = (ProcessView) rushBuyItem.findViewById(R.id.pv_progress);
            itemPrice = (TextView) rushBuyItem.findViewById(R.id.tv_item_price);
            itemBackLayout = (LinearLayout) rushBuyItem.findViewById(R.id.ll_item_back);
            discountPrice = (TextView) rushBuyItem.findViewById(R.id.tv_item_discount_price);
            couponLayout = (LinearLayout) rushBuyItem.findViewById(R.id.ll_coupon);
            couponPrice = (TextView) rushBuyItem.findViewById(R.id.tv_coupon_price);
            buyNowText = (TextView) rushBuyItem.findViewById(R.id.tv_buy_now);
            originalPriceLayout = (LinearLayout) rushBuyItem.findViewById(R.id.ll_oprice);
            currencySign = (TextView) rushBuyItem.findViewById(R.id.tv_currency_sign);
            flagPrice = (TextView) rushBuyItem.findViewById(R.id.tv_flag_price);

        }

    }

    /**
     * Its three views are toggled according to footerState in onBindViewHolder.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        // 进度条
        private ProgressBar loadingBar;
        //加载文字
        private TextView loadingText;
        //已经到底显示
        private LinearLayout endLayout;

        public FooterViewHolder(View view) {
            super(view);
            loadingBar = (ProgressBar) view.findViewById(R.id.pb_loading);
            loadingText = (TextView) view.findViewById(R.id.tv_loading);
            endLayout = (LinearLayout) view.findViewById(R.id.ll_end);
        }
    }

    private class TbItemViewHolder extends RecyclerView.ViewHolder {
        //商品图片
        ImageView image;
        //淘宝/天猫小图标
        ImageView smallIcon;
        //商品名称
        TextView title;
        //三原价符号
        TextView triPriceSign;
        //三原价
        TextView triPrice;
        //商品所在地
        TextView localLabel;
        //商品销量
        TextView saleTotal;
        //现价
        TextView itemPrice;
        //item背景部分
        LinearLayout itemBackLayout;
        //分享赚
        TextView discountPrice;
        //劵布局
        LinearLayout couponLayout;
        //优惠金额
        TextView couponPrice;
        //三原价类型
        TextView triPriceType;
        //店铺名称
        TextView shopName;
        /**
         * These margins and the container's minimum height are adjusted in onBindViewHolder
         * according to showShopTitle.
         */
        LinearLayout upperLayout;
        LinearLayout downLayout;
        LinearLayout tbItemContainer;


        public TbItemViewHolder(View tbItem) {
            super(tbItem);
            image = (ImageView) tbItem.findViewById(R.id.iv_item_image);
            smallIcon = (ImageView) tbItem.findViewById(R.id.iv_small_icon);
            title = (TextView) tbItem.findViewById(R.id.tv_item_title);
            triPriceSign = (TextView) tbItem.findViewById(R.id.tv_tri_price_sign);
            triPrice = (TextView) tbItem.findViewById(R.id.tv_tri_price);
            localLabel = (TextView) tbItem.findViewById(R.id.tv_local);
            saleTotal = (TextView) tbItem.findViewById(R.id.tv_sale_total);
            itemPrice = (TextView) tbItem.findViewById(R.id.tv_item_price);
            itemBackLayout = (LinearLayout) tbItem.findViewById(R.id.ll_item_back);
            discountPrice = (TextView) tbItem.findViewById(R.id.tv_item_discount_price);
            couponLayout = (LinearLayout) tbItem.findViewById(R.id.ll_coupon);
            couponPrice = (TextView) tbItem.findViewById(R.id.tv_coupon_price);
            triPriceType = (TextView) tbItem.findViewById(R.id.tv_tri_price_type);
            shopName = (TextView) tbItem.findViewById(R.id.tv_shop_name);

            upperLayout = (LinearLayout) tbItem.findViewById(R.id.ll_uper);
            downLayout = (LinearLayout) tbItem.findViewById(R.id.ll_down);
            tbItemContainer = (LinearLayout) tbItem.findViewById(R.id.ll_tbitem_con);


        }
    }

    private class DoubleTbItemViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        //淘宝/天猫小图标
        ImageView smallIcon;
        //商品名称
        TextView title;
        //三原价符号
        TextView sign;
        //三原价
        TextView triPrice;
        //商品所在地
        TextView localLabel;
        //分享赚
        TextView discountPrice;
        //劵布局
        LinearLayout couponLayout;
        //优惠金额
        TextView couponPrice;
        //实际价格
        TextView finalPrice;
        //销量
        TextView saleTotal;
        //三原价类型
        TextView priceType;
        LinearLayout backLayout;


        public DoubleTbItemViewHolder(View tbItem) {
            super(tbItem);
            image = (ImageView) tbItem.findViewById(R.id.iv_item_image);
            smallIcon = (ImageView) tbItem.findViewById(R.id.iv_small_icon);
            title = (TextView) tbItem.findViewById(R.id.tv_item_title);
            sign = (TextView) tbItem.findViewById(R.id.tv_item_sign);
            triPrice = (TextView) tbItem.findViewById(R.id.tv_item_tri_price);
            localLabel = (TextView) tbItem.findViewById(R.id.tv_item_local);
            discountPrice = (TextView) tbItem.findViewById(R.id.tv_item_discount_price);
            couponPrice = (TextView) tbItem.findViewById(R.id.tv_coupon_price);
            finalPrice = (TextView) tbItem.findViewById(R.id.tv_item_fin_price);
            saleTotal = (TextView) tbItem.findViewById(R.id.tv_sale_total);
            priceType = (TextView) tbItem.findViewById(R.id.tv_item_price_type);
            backLayout = (LinearLayout) tbItem.findViewById(R.id.ll_back);
            couponLayout = (LinearLayout) tbItem.findViewById(R.id.ll_coupon);
        }
    }

    /**
     * Receives the adapter position captured when the clicked row was bound, and the row view
     * itself.
     */
    public interface OnItemClickListener {
        void onItemClick2(int position, View view);
    }
}
