/*
 * Fills a grid or list of home-bar entries, each showing an image loaded from a URL by Glide and a
 * theme name. Rows are recycled through a ViewHolder held in the row's tag, and a null list counts
 * as empty.
 */
package com.dorlano.app.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorlano.app.R;
import com.dorlano.app.bean.IndexBarResultBean;

import java.util.List;

public class HomeBarIconAdapter extends BaseAdapter {
    private List<IndexBarResultBean.DataBean.BarConfsBean> barConfsBeanList;
    private Context mContext;
    public HomeBarIconAdapter(List<IndexBarResultBean.DataBean.BarConfsBean> barConfsBeansList, Context context){
        this.barConfsBeanList = barConfsBeansList;
        mContext = context;
    }
    @Override
    public int getCount() {
        return barConfsBeanList == null ? 0 : barConfsBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return barConfsBeanList == null ? null:barConfsBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;;
        // A recycled row is reused only when it has a holder tag; a new row is inflated with no
        // parent, so attributes on its root that depend on a parent layout are not applied.
        if(convertView != null && convertView.getTag() != null){
            holder = (ViewHolder) convertView.getTag();
        }else {
            holder =new ViewHolder();
            convertView = View.inflate(mContext,R.layout.home_bar_icon,null);
            holder.iv_bar_icon = convertView.findViewById(R.id.iv_bar_icon);
            holder.tv_bar_title = convertView.findViewById(R.id.tv_bar_title);
            convertView.setTag(holder);
        }
        IndexBarResultBean.DataBean.BarConfsBean barConfs = barConfsBeanList.get(position);
        // Glide loads each bind's URL into the reused ImageView, replacing any request it still
        // had for an earlier row.
        Glide.with(mContext).load(barConfs.getImageUrl()).into(holder.iv_bar_icon);
        holder.tv_bar_title.setText(barConfs.getThemeName());
        return convertView;
    }
    class ViewHolder{
        ImageView iv_bar_icon;
        TextView tv_bar_title;
    }
}
