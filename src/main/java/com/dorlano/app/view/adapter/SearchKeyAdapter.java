/*
 * Lists plain search-key strings, one per row, each in a single text view; a null list yields no
 * rows.
 */
package com.dorlano.app.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlano.app.R;

import java.util.List;

public class SearchKeyAdapter extends BaseAdapter {
    Context mContext;
    /**
     * The list is read directly on each call, so changes to it appear after the adapter is told to
     * refresh.
     */
    List<String> mData;

    public SearchKeyAdapter(Context context, List<String> stringList) {
        this.mContext = context;
        this.mData = stringList;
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
        // A row is inflated and tagged with its holder only when no tagged view is supplied; a
        // tagged view is reused and just given the new text.
        if (convertView == null || convertView.getTag() == null) {
            convertView = View.inflate(mContext, R.layout.search_his_item, null);
            holder = new ViewHolder();
            holder.tv_key = (TextView) convertView.findViewById(R.id.tv_key);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_key.setText(mData.get(position));
        return convertView;
    }

    class ViewHolder {
        TextView tv_key;
    }
}
