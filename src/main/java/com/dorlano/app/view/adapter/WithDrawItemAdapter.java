/*
 * Fills a list with withdrawal history rows, one record per row in list order. getView inflates a
 * row only when ListView offers no recycled view, and keeps the four text views in a ViewHolder
 * stored as the tag. Each call rewrites all four texts, so a reused row shows only its current
 * record.
 */
package com.dorlano.app.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlano.app.R;
import com.dorlano.app.bean.WithDrawListResultBean;

import java.util.List;

/**
 * Rows of the withdrawal history: where the cash went, when, the amount and the state.
 */
public class WithDrawItemAdapter extends BaseAdapter {
    /**
     * May be null, which getCount treats as empty; getItem and getView index it directly.
     */
    private final List<WithDrawListResultBean.DataBean.WithdrawListBean> mData;
    private final Context mContext;

    public WithDrawItemAdapter(List<WithDrawListResultBean.DataBean.WithdrawListBean> data, Context context) {
        mData = data;
        mContext = context;
    }

    @Override
    public int getCount() {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.cv_withdraw_list_item, null);
            holder = new ViewHolder();
            // Looked up once per inflated row; later calls read them from the tag instead of
            // searching the view tree.
            holder.tvMode = (TextView) convertView.findViewById(R.id.tv_wdl_mode);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_wdl_time);
            holder.tvAmount = (TextView) convertView.findViewById(R.id.tv_wdl_amount);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_wdl_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WithDrawListResultBean.DataBean.WithdrawListBean bean = mData.get(position);
        // Each value is shown as given, with no formatting.
        holder.tvMode.setText(bean.getCashMode());
        holder.tvTime.setText(bean.getCreateTime());
        holder.tvAmount.setText(bean.getAmount());
        holder.tvStatus.setText(bean.getStatus());
        return convertView;
    }

    static class ViewHolder {
        TextView tvMode;
        TextView tvTime;
        TextView tvAmount;
        TextView tvStatus;
    }
}
