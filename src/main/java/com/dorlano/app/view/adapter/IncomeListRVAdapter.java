/*
 * Lays out a list of income records as a header row, one row per record and a footer row, so
 * adapter positions run one ahead of list indices. The header shows a period label and a date
 * chooser whose taps go to the caller's click listener. Each record row shows team, own,
 * first-level and second-level order counts, income and new-friend figures. The type given at
 * construction picks day-based dates (month and day) when 0 and month-based dates (year and month)
 * otherwise, for both header and rows. When the list holds exactly one record, its date moves into
 * the header and the row's own date bar is hidden.
 */
package com.dorlano.app.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlano.app.R;
import com.dorlano.app.bean.MyIncomeListResultBean;

import java.util.List;

public class IncomeListRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Records shown between header and footer; list index i sits at adapter position i + 1, and a
     * null list makes the adapter empty through getItemCount.
     */
    private List<MyIncomeListResultBean.DataBean.MyIncomeListBean> mData;
    private Context mContext;
    private static final int KEY_HEAD = 0;
    private static final int KEY_ITEM = 2;
    private static final int KEY_FOOT = 1;
    /**
     * 0 selects day-based labels and dates; any other value selects month-based ones.
     */
    private int type = 0;
    private View.OnClickListener onClickListener;
    /**
     * Written into each record row's yellow member label when non-empty; when empty or null, the
     * label keeps the visibility its layout gives it.
     */
    private String mMemberName;

    public IncomeListRVAdapter(List<MyIncomeListResultBean.DataBean.MyIncomeListBean> mData, Context mContext, int type, String memberName, View.OnClickListener onClickListener) {
        this.mData = mData;
        this.mContext = mContext;
        this.type = type;
        this.onClickListener = onClickListener;
        this.mMemberName = memberName;
    }

    /**
     * Position 0 is the header and mData.size() + 1 the footer. With 3 records, positions 1 to 3
     * are records and position 4 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        // 第一项即header
        if (position == 0) {
            return KEY_HEAD;
        } else if (position == mData.size() + 1) {// 最后一项
            return KEY_FOOT;
        } else {
            return KEY_ITEM;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == KEY_HEAD) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.ic_item_head, viewGroup, false);
            return new HeadViewHolder(view);
        } else if (KEY_FOOT == viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.ic_item_foot, viewGroup, false);
            return new FootViewHolder(view);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.income_list_item, viewGroup, false);
        return new IncomeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof IncomeHolder) {
            // Subtract one for the header: position 1 binds mData.get(0).
            MyIncomeListResultBean.DataBean.MyIncomeListBean bean = mData.get(position - 1);
            IncomeHolder holder = (IncomeHolder) viewHolder;
            String dateStr = null;
            if (type == 0) {
                dateStr = mContext.getString(R.string.my_income_date_str, bean.getMonth(), bean.getDay());
            } else {
                dateStr = mContext.getString(R.string.my_income_date_str_m, bean.getYear(), bean.getMonth());
            }
            holder.tv_date_str.setText(dateStr);
            // With a single record the header branch already shows this record's date, so the
            // row's own date bar is hidden to avoid showing it twice.
            if (mData.size() == 1) {
                holder.rl_date.setVisibility(View.GONE);
            }
            holder.tv_soc_order.setText(bean.getEstimateOrdersTeam());
            holder.tv_soc_total.setText(bean.getEstimateIncomeTeam());
            holder.tv_me_order.setText(bean.getEstimateOrdersMy());
            holder.tv_me_total.setText(bean.getEstimateIncomeMy());
            holder.tv_one_append.setText(bean.getNewFriendsUpper1());
            holder.tv_one_order.setText(bean.getEstimateOrdersAsUpper1());
            holder.tv_one_total.setText(bean.getEstimateIncomeAsUpper1());
            holder.tv_two_append.setText(bean.getNewFriendsUpper2());
            holder.tv_two_order.setText(bean.getEstimateOrdersAsUpper2());
            holder.tv_two_total.setText(bean.getEstimateIncomeAsUpper2());

            if (!TextUtils.isEmpty(mMemberName)) {
                holder.tv_me_member_yellow.setVisibility(View.VISIBLE);
                holder.tv_me_member_yellow.setText(mMemberName);
            }
        } else if (viewHolder instanceof HeadViewHolder) {
            HeadViewHolder headHolder = (HeadViewHolder) viewHolder;
            // Taps on the date chooser go straight to the listener supplied by the caller.
            headHolder.rl_head_time.setOnClickListener(onClickListener);
            // Default labels read "recent three days" and "choose date" for type 0, and "recent
            // three months" and "choose month" otherwise.
            headHolder.tv_date_str_head.setText(type == 0 ? "最近三日" : "最近三月");
            headHolder.tv_choose_date.setText(type == 0 ? "选择日期" : "选择月份");

            // A single record replaces the period label with that record's own date, using the
            // same day or month format as the record rows.
            if (mData.size() == 1) {
                MyIncomeListResultBean.DataBean.MyIncomeListBean bean = mData.get(0);
                String dateStr = null;
                if (type == 0) {
                    dateStr = mContext.getString(R.string.my_income_date_str, bean.getMonth(), bean.getDay());
                } else {
                    dateStr = mContext.getString(R.string.my_income_date_str_m, bean.getYear(), bean.getMonth());
                }
                headHolder.tv_date_str_head.setText(dateStr);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows nothing, not even header and footer. Otherwise header and footer are
        // always counted, so an empty list still gives 2 positions.
        if (mData == null) {
            return 0;
        }
        return mData.size() + 2;
    }

    public static class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView tv_date_str_head, tv_choose_date;
        RelativeLayout rl_head_time;

        HeadViewHolder(View view) {
            super(view);
            tv_date_str_head = (TextView) view.findViewById(R.id.tv_date_str_head);
            tv_choose_date = (TextView) view.findViewById(R.id.tv_choose_date);
            rl_head_time = (RelativeLayout) view.findViewById(R.id.rl_head_time);
        }
    }

    /**
     * Holds the footer's text view; onBindViewHolder sets nothing on it, so it shows whatever its
     * layout defines.
     */
    public static class FootViewHolder extends RecyclerView.ViewHolder {
        TextView tv_foot;

        FootViewHolder(View view) {
            super(view);
            tv_foot = (TextView) view.findViewById(R.id.tv_foot);
        }
    }

    public static class IncomeHolder extends RecyclerView.ViewHolder {
        TextView tv_date_str, tv_soc_order, tv_soc_total, tv_me_order, tv_me_total, tv_one_append, tv_one_order, tv_one_total,
                tv_two_append, tv_two_order, tv_two_total,tv_me_member_yellow;
        RelativeLayout rl_date;

        IncomeHolder(View view) {
            super(view);
            tv_date_str = (TextView) view.findViewById(R.id.tv_date_str);
            tv_soc_order = (TextView) view.findViewById(R.id.tv_soc_order);
            tv_soc_total = (TextView) view.findViewById(R.id.tv_soc_total);
            tv_me_order = (TextView) view.findViewById(R.id.tv_me_order);
            tv_me_total = (TextView) view.findViewById(R.id.tv_me_total);
            tv_one_append = (TextView) view.findViewById(R.id.tv_one_append);
            tv_one_order = (TextView) view.findViewById(R.id.tv_one_order);
            tv_one_total = (TextView) view.findViewById(R.id.tv_one_total);
            tv_two_append = (TextView) view.findViewById(R.id.tv_two_append);
            tv_two_order = (TextView) view.findViewById(R.id.tv_two_order);
            tv_two_total = (TextView) view.findViewById(R.id.tv_two_total);
            tv_me_member_yellow = (TextView) view.findViewById(R.id.tv_me_member_yellow);

            rl_date = (RelativeLayout) view.findViewById(R.id.rl_date);
        }
    }
}
