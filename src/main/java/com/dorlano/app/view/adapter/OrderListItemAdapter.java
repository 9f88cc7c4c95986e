/*
 * Shows order rows with creation and rebate times, product image and title, shop, paid price with
 * the account currency sign, rebate point and coin amounts, a status badge and the order id. An
 * empty list becomes a single full-height placeholder row. Each row's repeat-order button stores
 * its position in clickIndex before passing the click to the listener given at construction. That
 * listener can then call getClickIndex to learn which order was tapped.
 */
package com.dorlano.app.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorlano.app.R;
import com.dorlano.app.bean.TBOrdersResultBean;
import com.dorlano.app.model.AccountManager;
import com.dorlano.app.utils.UIUtils;

import java.util.List;

public class OrderListItemAdapter extends BaseAdapter {
    private Context mContext;
    private List<TBOrdersResultBean.DataEntity.OrderListEntity> mOrderListEntities;
    private View.OnClickListener mOnClickListener;
    /**
     * Position of the most recently tapped button; 0 before any click.
     */
    private  int clickIndex=0;

    public OrderListItemAdapter(Context context,
                                List<TBOrdersResultBean.DataEntity.OrderListEntity> entities, View.OnClickListener listener) {
        this.mContext = context;
        this.mOrderListEntities = entities;
        this.mOnClickListener = listener;
    }

    @Override
    public int getCount() {
        // Null gives no rows, an empty list gives one row for the placeholder, and otherwise there
        // is one row per order.
        return mOrderListEntities == null ? 0 : mOrderListEntities.size() == 0 ? 1 : mOrderListEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return mOrderListEntities == null ? null : mOrderListEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The placeholder's minimum height is the screen height minus UIUtils.dip2px(108): if that
        // returns 324 on a 1920-pixel-tall display, the minimum height is 1596. The placeholder
        // carries no tag, so it is never reused as an order row.
        if(mOrderListEntities.size()==0){
            DisplayMetrics outMetrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(outMetrics);
            int heightPixels = outMetrics.heightPixels;
            View emptyView = View.inflate(mContext, R.layout.empty_order_layout, null);
            emptyView.setMinimumHeight(heightPixels-UIUtils.dip2px(108));
            return emptyView;
        }
        ViewHolder holder = null;
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.order_list_item, null);
            holder.tv_create_time = (TextView) convertView.findViewById(R.id.tv_create_time);
            holder.tv_back_time = (TextView) convertView.findViewById(R.id.tv_back_time);
            holder.tv_statue = (TextView) convertView.findViewById(R.id.tv_statue);
            holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.iv_type_icon = (ImageView) convertView.findViewById(R.id.iv_type_icon);
            holder.tv_merchant = (TextView) convertView.findViewById(R.id.tv_merchant);
            holder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
            holder.tv_point = (TextView) convertView.findViewById(R.id.tv_point);
            holder.tv_ez = (TextView) convertView.findViewById(R.id.tv_ez);
            holder.tv_buy_btn = (TextView) convertView.findViewById(R.id.tv_buy_btn);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_order_id = (TextView) convertView.findViewById(R.id.tv_order_id);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TBOrdersResultBean.DataEntity.OrderListEntity bean = mOrderListEntities.get(position);
        holder.tv_create_time.setText(mContext.getString(R.string.str_creat_time, bean.createTime));
        String earningTime = bean.earningTime;
        // The rebate time line appears only when earningTime is non-empty. Otherwise it is hidden
        // again, so a reused row drops an older value.
        if (!TextUtils.isEmpty(earningTime)) {
            holder.tv_back_time.setVisibility(View.VISIBLE);
            holder.tv_back_time.setText(mContext.getString(R.string.str_backed_time,  earningTime));
        } else {
            holder.tv_back_time.setVisibility(View.GONE);
        }

        Glide.with(mContext).load(bean.picUrl).into(holder.iv_img);
        holder.tv_title.setText("     " + bean.itemTitle);
        holder.tv_merchant.setText(mContext.getString(R.string.str_order_merchant, bean.sellerShopTitle));
        holder.tv_amount.setText(AccountManager.getInstance().getmCurrencySign()+bean.payPrice);
        int tkStatus = bean.tkStatus;
        //判断返利点数和金额
        if (tkStatus != 13) {
            String point = String.valueOf(bean.point);                    //点数
            String cashBack = bean.cashBack;        //金额
            String currencySign = AccountManager.getInstance().getmCurrencySign();
            holder.tv_point.setText(mContext.getString(R.string.str_order_point,point,currencySign,cashBack));
            String ezcoin = String.valueOf(bean.ezcoin);                    //ez币
            holder.tv_ez.setText(ezcoin);
            int color = mContext.getResources().getColor(R.color.color_00acba);
            holder.tv_point.setTextColor(color);
            holder.tv_ez.setTextColor(color);
        } else {
            holder.tv_point.setText("-");
            holder.tv_point.setTextColor(mContext.getResources().getColor(R.color.gray_999));
            holder.tv_ez.setText("-");
            holder.tv_ez.setTextColor(mContext.getResources().getColor(R.color.gray_999));
        }
        //判断是否是待返利还是已返利
        String statusText = "";
        // Status 3 picks one of two labels by orderStatus: 1 gives str_olist_back and any other
        // value gives str_order_calced. Statuses not listed leave the text empty and the badge
        // background as it was last set on this view.
        switch (tkStatus) {
            case 3:  //finish
                int orderStatus = bean.orderStatus;  //1:返利中,2:已返利
                if (1 == orderStatus) {
                    statusText = mContext.getString(R.string.str_olist_back);
                } else {
                    statusText = mContext.getString(R.string.str_order_calced);
                }
                holder.tv_statue.setBackground(mContext.getResources().getDrawable(R.drawable.border_fd_bg_solid_blue));
                break;
            case 12: //待支付
                statusText = mContext.getString(R.string.str_olist_payer);
                holder.tv_statue.setBackground(mContext.getResources().getDrawable(R.drawable.bg_notice_red));
                break;
            case 13: //付款失败
                statusText = mContext.getString(R.string.str_olist_cancle);
                holder.tv_statue.setBackground(mContext.getResources().getDrawable(R.drawable.ad_gray_radi_bg));
                break;
        }
        holder.tv_statue.setText(statusText);

        //设置商品类型标识
        holder.iv_type_icon.setImageResource("淘宝".equals(bean.orderType) ? R.mipmap.taobao_small : R.mipmap.tmall_small);
        // The tag carries the row position so the click handler can recover it from the clicked
        // view alone.
        holder.tv_buy_btn.setTag(position);
        holder.tv_buy_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clickIndex is written before forwarding, so the outer listener sees the current
                // row when it calls getClickIndex inside its own onClick.
                clickIndex = (int) v.getTag();
                mOnClickListener.onClick(v);
            }
        });
        holder.tv_order_id.setText(mContext.getString(R.string.str_order_id,bean.tradeId));

        return convertView;
    }

    /**
     * Meaningful only after a click; the value is the list position from that button's most recent
     * bind.
     */
    public int getClickIndex() {
        return clickIndex;
    }

    class ViewHolder {
        TextView tv_create_time, //创建时间
                tv_back_time,   //返利时间
                tv_statue,     //订单状态(返利中,已返利,付款失败,待付款)
                tv_merchant,    //商家名称
                tv_amount,      //商品价格
                tv_point,        //会员返利点数
                tv_ez,           //ez币返利
                tv_buy_btn,    //再来一单
                tv_title, tv_order_id;

        ImageView iv_img,   //商品图片
                iv_type_icon;   //淘宝/天猫
    }

}
