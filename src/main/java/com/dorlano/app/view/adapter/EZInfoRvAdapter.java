/*
 * Lays out a fixed three-row screen from one EzAboutResultBean: row 0 shows the EZ total in
 * circulation with its introduction, row 1 shows treasury balances per currency with a record
 * text, and row 2 is a footer of plain text above HTML-rendered text. Rows 0 and 1 share one
 * layout whose arrow toggles the description; the toggle state lives as a Boolean tag on the arrow
 * view, and each tap rebinds every row so onBindViewHolder can apply it.
 */
package com.dorlano.app.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlano.app.R;
import com.dorlano.app.bean.EzAboutResultBean;

import java.util.List;

public class EZInfoRvAdapter  extends RecyclerView.Adapter {

  private Context mContext;
   private static final int KEY_ITEM = 0;
   private static final int KEY_FOOT = 1;
   private static  final  int KEY_ITEM_USDT = 2;
     EzAboutResultBean  mData;
    public EZInfoRvAdapter(Context mContext, EzAboutResultBean mData) {
        this.mContext = mContext;
        this.mData =mData;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both item types use the same layout; they differ only in what onBindViewHolder writes
        // into it.
        if(viewType == KEY_ITEM ||viewType ==KEY_ITEM_USDT){
            return  new ItemHolder(LayoutInflater.from(mContext).inflate(R.layout.ez_info_item, parent, false));
        }
        return new FootHolder(LayoutInflater.from(mContext).inflate(R.layout.ez_info_foot, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof ItemHolder){
            ItemHolder viewHolder = (ItemHolder) holder;
            // No tag means the arrow was never tapped, so arrow and description keep the layout's
            // own state; the first tap stores false, which shows the description with the up
            // arrow, and the next stores true, which hides it with the down arrow. The tag sits on
            // the view, so it travels with a recycled holder rather than with a position.
            final Object tag = viewHolder.iv_arrow.getTag();
            if(tag != null){
                boolean state = (boolean) tag;
                viewHolder.iv_arrow.setImageResource(state ? R.mipmap.mis_arrow_down : R.mipmap.mis_arrow_up);
                viewHolder.tv_desc.setVisibility(state ? View.GONE: View.VISIBLE);
            }
            if(position == 0){ //ez icon
                String ezCoinTotal = mData.getData().getEzCoinTotal();
                viewHolder.tv_total.setText(ezCoinTotal + " EZ");
                viewHolder.tv_usdt_total.setVisibility(View.GONE);
                viewHolder.tv_title.setText("EZ 总流通量");
               viewHolder.tv_desc.setText(mData.getData().getEzIntroduction());

            }else { // usdt icon
                viewHolder.tv_usdt_total.setVisibility(View.VISIBLE);
                viewHolder.tv_title.setText("EZONE 财库余额");
                viewHolder.tv_desc.setText(mData.getData().getEzRecord());
                // Each account goes to one of two fields by currency code: "EZ" fills tv_total and
                // any other code fills tv_usdt_total, e.g. EZ 500 and USDT 20 give "500 EZ" and
                // "20 USDT"; with several non-EZ accounts the last one in the list wins.
                List<EzAboutResultBean.DataBean.EzCoinAccountListBean> ezCoinAccountList = mData.getData().getEzCoinAccountList();
                     for (EzAboutResultBean.DataBean.EzCoinAccountListBean bean : ezCoinAccountList) {
                      String ezCurrencyCode = bean.getEzCurrencyCode();
                      if("EZ".equals(ezCurrencyCode)){
                          viewHolder.tv_total.setText(bean.getEzCoinAccountTotal() + " "+ ezCurrencyCode);
                      }else{
                          viewHolder.tv_usdt_total.setText(bean.getEzCoinAccountTotal() + " "+ ezCurrencyCode);
                      }
                    }
            }


        }else if (holder instanceof  FootHolder){
            String ezIdea = mData.getData().getEzIdea();
            String ezIdeaShort = mData.getData().getEzIdeaShort();
            FootHolder footHolder = (FootHolder) holder;
            // Only the short text is parsed as HTML; the longer idea text is set as it stands.
            Spanned result = Html.fromHtml(ezIdeaShort);
            footHolder.tv_top.setText(ezIdea);
            footHolder.tv_down.setText(result);
        }

    }

    @Override
    public int getItemCount() {
        // The row count is fixed at three, matching the position checks in getItemViewType and
        // onBindViewHolder.
        return 3;
    }
    @Override
    public int getItemViewType(int position) {
        if(position == 2){
            return KEY_FOOT;
        }else if(position ==1){
            return  KEY_ITEM_USDT;
        }
        return KEY_ITEM;
    }
    /**
     * Not static because its click listener calls the outer adapter's notifyDataSetChanged.
     */
    public class ItemHolder extends RecyclerView.ViewHolder{
          TextView tv_total;
          TextView tv_title;
          ImageView iv_arrow;
          TextView tv_desc;
          TextView tv_usdt_total;

        public ItemHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);;
            tv_total = itemView.findViewById(R.id.tv_total);
            iv_arrow = itemView.findViewById(R.id.iv_arrow);
            tv_usdt_total = itemView.findViewById(R.id.tv_usdt_total);
            iv_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (tag != null) {
                        boolean state = (boolean) tag;
                        v.setTag(!state);
                    } else {
                        v.setTag(false);
                    }
                    notifyDataSetChanged();
                }
            });
            tv_desc = itemView.findViewById(R.id.tv_desc);
        }
    }
    public static class FootHolder extends RecyclerView.ViewHolder{
       TextView tv_top;
       TextView tv_down;
        public FootHolder(View itemView) {
            super(itemView);
            tv_top = itemView.findViewById(R.id.tv_top);
            tv_down = itemView.findViewById(R.id.tv_down);
        }
    }
}
