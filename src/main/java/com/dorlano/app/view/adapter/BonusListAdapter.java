/*
 * Feeds a list of point-log entries into a ListView, inflating one bonus_ada_item row per entry
 * and filling in its caption, formatted time and point value. Rows are recycled: the first bind of
 * a row caches its three TextViews in a ViewHolder tag. Later binds reuse those references instead
 * of searching the layout again.
 */
package com.dorlano.app.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlano.app.R;
import com.dorlano.app.bean.BonusListResultBean;

import java.util.List;

public class BonusListAdapter extends BaseAdapter {
    private List<BonusListResultBean.DataBean.PointLogListBean> mData;
    private Context mContext;

    public BonusListAdapter(@NonNull Context context, @NonNull List<BonusListResultBean.DataBean.PointLogListBean> data) {
        this.mContext = context;
        // The list is held by reference, so the caller's later changes show once the adapter is
        // told the data changed.
        this.mData = data;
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
        ViewHolder holder;
        // A recycled view with no holder tag is treated like no view, and a fresh row is inflated.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.bonus_ada_item, null);
            holder.tv_bonus_desc = (TextView) convertView.findViewById(R.id.tv_bonus_desc);
            holder.tv_bonus_time = (TextView) convertView.findViewById(R.id.tv_bonus_time);
            holder.tv_bonus_number = (TextView) convertView.findViewById(R.id.tv_bonus_number);
            convertView.setTag(holder);
        }
        BonusListResultBean.DataBean.PointLogListBean result = mData.get(position);
        holder.tv_bonus_desc.setText(result.getCaption());
        // The create time is passed as the format argument of the str_b_list_time string resource.
        holder.tv_bonus_time.setText(mContext.getString(R.string.str_b_list_time, result.getCreateTime()));
        holder.tv_bonus_number.setText(result.getPoint());
        return convertView;
    }

    class ViewHolder {
        TextView tv_bonus_desc;
        TextView tv_bonus_time;
        TextView tv_bonus_number;
    }
}
