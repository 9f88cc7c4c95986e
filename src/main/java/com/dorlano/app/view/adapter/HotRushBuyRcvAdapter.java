/*
 * Displays a fixed list of twenty rows from the rb_time_lay_out layout, each labelled with its own
 * index, and paints the row whose index equals selectedPosition red while every other row gets the
 * default background. Row taps go through the holder, which passes the tapped view and its
 * position to the listener the adapter held when that holder was created.
 */
package com.dorlano.app.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlano.app.R;
import com.dorlano.app.base.MyRvonItemClickListener;

public class HotRushBuyRcvAdapter extends RecyclerView.Adapter{
    private Context context;
    private MyRvonItemClickListener itemClickListener;
    private int selectedPosition;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rb_time_lay_out,parent,false);
        // The listener is captured per holder here, so a holder keeps whatever listener the
        // adapter held at the moment it was inflated.
        return new RushTimeHolder(itemView,itemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof RushTimeHolder){
            RushTimeHolder tHolder = (RushTimeHolder) holder;
            // Both branches set a background because a recycled holder keeps the drawable from the
            // row it showed before.
            if( position == selectedPosition){
                tHolder.bgLayout.setBackgroundResource(R.drawable.rush_red_bg);
            }else{
                tHolder.bgLayout.setBackgroundResource(R.drawable.rush_def_bg);
            }
            tHolder.stateText.setText("这是:"+position);
        }
    }

    @Override
    public int getItemCount() {
        // The count is constant and not tied to any data, so positions always run from 0 to 19.
        return 20;
    }

    /**
     * 点击事件
     */
    class RushTimeHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView timeText;
        TextView stateText;
        RelativeLayout bgLayout;
        private MyRvonItemClickListener clickListener;
        public RushTimeHolder(View itemView,MyRvonItemClickListener clickListener) {
            super(itemView);
            bgLayout = (RelativeLayout)itemView.findViewById(R.id.rl_bg);
            timeText = (TextView)itemView.findViewById(R.id.tv_time);
            stateText = (TextView)itemView.findViewById(R.id.tv_state);
            this.clickListener = clickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With a null listener a tap does nothing.
            if (clickListener != null) {
                clickListener.onItemClick(v,getPosition());
            }
        }
    }
}
