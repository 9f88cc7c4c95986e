/*
 * Shows coin log entries in a ListView-style list, one row per entry with its caption, creation
 * time and amount formatted through a string resource. Rows are recycled through a ViewHolder kept
 * in the row's tag, and a null list counts as empty.
 */
package com.dorlano.app.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlano.app.R;
import com.dorlano.app.bean.MyCoinListResultBean;

import java.util.List;

public class EzRecordAdapter extends BaseAdapter {
    private List<  MyCoinListResultBean.DataBean.EzCoinLogListBean> mData;
    private  Context mContext;

    public EzRecordAdapter(List<MyCoinListResultBean.DataBean.EzCoinLogListBean> data,Context context) {
        mData = data;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 :mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData == null ? null :mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view =convertView;
        ViewHolder holder;
        // A recycled row is reused only if it carries a holder; otherwise a new row is inflated
        // against the parent without attaching, so the list adds it itself.
        if(convertView != null && convertView.getTag() != null){
            holder = (ViewHolder) convertView.getTag();
        }else {
        holder =new  ViewHolder();
        view = LayoutInflater.from(mContext).inflate(R.layout.ez_record_item, viewGroup, false);
        holder.tv_title =view.findViewById(R.id.tv_title);
        holder.tv_time =view.findViewById(R.id.tv_time);
        holder.tv_total =view.findViewById(R.id.tv_total);
        view.setTag(holder);
        }
        MyCoinListResultBean.DataBean.EzCoinLogListBean bean = mData.get(i);
        String coin = bean.getCoin();
        // The coin value is passed as the format argument of str_er_item_price instead of being
        // shown raw.
        holder.tv_total.setText(mContext.getString(R.string.str_er_item_price,coin));
        holder.tv_title.setText(bean.getCaption());
        holder.tv_time.setText(bean.getCreateTime());
        return view;
    }
    class ViewHolder{
    TextView tv_title;
    TextView tv_total;
    TextView tv_time;
}
}
