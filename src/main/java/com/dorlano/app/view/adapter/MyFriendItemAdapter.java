/*
 * Turns a list of friend records into rows showing an avatar, nickname, join date, friend count
 * and, when enabled, the inviter's nickname. getView builds a ViewHolder, fills it from the bean
 * at the given position and returns the row. setTwo switches the inviter line on or off for every
 * row drawn after the call. A null list gives zero rows.
 */
package com.dorlano.app.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorlano.app.R;
import com.dorlano.app.bean.MyFriendInfoBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyFriendItemAdapter extends BaseAdapter {
    private Context context;
    private List<MyFriendInfoBean> customerListBeans;
    /**
     * When true each row shows the inviter line; false by default, so the line stays hidden until
     * setTwo(true) is called.
     */
    private boolean isTwo=false;
    public MyFriendItemAdapter(Context context, List<MyFriendInfoBean> customerListBeans) {
        this.context = context;
        this.customerListBeans = customerListBeans;
    }

    @Override
    public int getCount() {
        return customerListBeans==null?0:customerListBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return customerListBeans==null?null:customerListBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row and holder are built whenever the supplied view is missing or carries no
        // ViewHolder tag.
        if(convertView==null||convertView.getTag()==null){
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.friend_item_layout,null);
            holder.head_icon_image= (CircleImageView) convertView.findViewById(R.id.head_icon_image);
            holder.tv_mf_item_name= (TextView) convertView.findViewById(R.id.tv_mf_item_name);
            holder.tv_mf_item_time= (TextView) convertView.findViewById(R.id.tv_mf_item_time);
            holder.tv_mf_item_total= (TextView) convertView.findViewById(R.id.tv_mf_item_total);
            holder.tv_mf_item_inv= (TextView) convertView.findViewById(R.id.tv_mf_item_inv);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyFriendInfoBean bean = customerListBeans.get(position);
        Glide.with(context).load(bean.getIconUrl()).into(holder.head_icon_image);
        holder.tv_mf_item_name.setText(bean.getNickname());
        String createTime = bean.getCreateTime();
        // createTime must match this full timestamp pattern; the second format keeps only the
        // year-month-day part for display. If parsing fails, the exception is printed and the time
        // view keeps whatever text it already had.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = simpleDateFormat.parse(createTime);
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
            holder.tv_mf_item_time.setText(context.getString(R.string.str_mf_item_time,sdf.format(date)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.tv_mf_item_total.setText(context.getString(R.string.str_mf_item_fnum,bean.getFriendNum()));
        // Visibility is set on every bind and the text only when shown, so the flag alone decides
        // whether the inviter line appears.
        holder.tv_mf_item_inv.setVisibility(isTwo?View.VISIBLE:View.GONE);
        if(isTwo){
            holder.tv_mf_item_inv.setText(context.getString(R.string.str_mf_inv,bean.getInviterNickname()));
        }

        return convertView;
    }

    public void setTwo(boolean two) {
        isTwo = two;
    }

    class ViewHolder{
        CircleImageView head_icon_image;
        TextView tv_mf_item_name,tv_mf_item_time,tv_mf_item_total,tv_mf_item_inv;
    }
}
