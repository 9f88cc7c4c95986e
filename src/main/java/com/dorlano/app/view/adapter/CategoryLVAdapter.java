/*
 * Lists welfare categories by name in a ListView, one cate_list_lv_item row per entry. A
 * ViewHolder stored as the row's tag keeps the root, name and line views, so recycled rows are
 * filled without new lookups. Only the name text is set on each bind.
 */
package com.dorlano.app.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlano.app.R;
import com.dorlano.app.bean.WelfareResultBean;

import java.util.List;

public class CategoryLVAdapter extends BaseAdapter {
    private List<WelfareResultBean.DataBean.ListBean> mData;
    private Context mContext;

    public CategoryLVAdapter(@NonNull Context context, @NonNull List<WelfareResultBean.DataBean.ListBean> data) {
        // The list is kept by reference, so the caller's later edits appear after a data-changed
        // notice.
        this.mData = data;
        this.mContext = context;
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
        ViewHolder holder = null;
        // A recycled view that lacks a holder tag is discarded and a new row is inflated.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.cate_list_lv_item, null);
            holder = new ViewHolder();
            holder.rl_item_root = (RelativeLayout) convertView.findViewById(R.id.rl_item_root);
            holder.tv_cate_name = (TextView) convertView.findViewById(R.id.tv_cate_name);
            holder.tv_line = (TextView) convertView.findViewById(R.id.tv_line);
            convertView.setTag(holder);
        }
        // position must be below getCount, because the list is indexed directly.
        WelfareResultBean.DataBean.ListBean item = mData.get(position);
        holder.tv_cate_name.setText(item.getCategoryName());
        return convertView;
    }

    class ViewHolder {
        RelativeLayout rl_item_root;
        TextView tv_cate_name;
        TextView tv_line;
    }
}
