/*
 * Lists withdrawal tiers in a RecyclerView and draws one of them as selected; onBindViewHolder
 * compares each position with mClickedPosition. A tap only reports the tier's position to the
 * listener and does not change the selection. The caller sets it through setPositionClicked and
 * must then refresh the list, since neither method redraws cells.
 */
package com.dorlano.app.view.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlano.app.R;
import com.dorlano.app.bean.MyPointInfoResultBean;

import java.util.List;

/**
 * Withdrawal tiers (amount and points) as selectable cells. The first tier is selected until the
 * user taps another; a tap is reported with its position.
 */
public class WhitDrawRvAdapter extends RecyclerView.Adapter<WhitDrawRvAdapter.TierHolder> {

    public interface onWithDrawItemClickListener {
        void onWDItemClick(int position);
    }

    private final Context mContext;
    private final List<MyPointInfoResultBean.DataBean.WithdrawListBean> mData;
    private final onWithDrawItemClickListener mListener;
    /**
     * Starts at 0, so the first tier shows as selected; an index outside the list selects nothing.
     */
    private int mClickedPosition = 0;

    public WhitDrawRvAdapter(Context context, List<MyPointInfoResultBean.DataBean.WithdrawListBean> data,
                             onWithDrawItemClickListener listener) {
        mContext = context;
        mData = data;
        mListener = listener;
    }

    public void setPositionClicked(int position) {
        mClickedPosition = position;
    }

    public int getClickedPosition() {
        return mClickedPosition;
    }

    @NonNull
    @Override
    public TierHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cv_withdraw_tier_item, parent, false);
        return new TierHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final TierHolder holder, int position) {
        MyPointInfoResultBean.DataBean.WithdrawListBean bean = mData.get(position);
        // Amount and points are shown with fixed unit suffixes appended.
        holder.tvAmount.setText(bean.getAmount() + "元");
        holder.tvPoint.setText(bean.getPoint() + "积分");
        boolean selected = position == mClickedPosition;
        // A selected cell uses one color for both texts and the border, and others use a gray; the
        // fill color changes the same way below.
        int color = mContext.getResources().getColor(selected ? R.color.color_00acba : R.color.gray_666);
        holder.tvAmount.setTextColor(color);
        holder.tvPoint.setTextColor(color);
        GradientDrawable bg = new GradientDrawable();
        // The radius is 4 dp converted to pixels, e.g. 12 px at density 3; the border stroke is 2
        // px.
        bg.setCornerRadius(4 * mContext.getResources().getDisplayMetrics().density);
        bg.setColor(mContext.getResources().getColor(selected ? R.color.background_tab_pressed : R.color.white));
        bg.setStroke(2, color);
        // Each bind creates a new drawable, so cells never share background state.
        holder.itemView.setBackground(bg);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than at bind time, because it goes
                // stale when items move without a rebind. NO_POSITION means the holder is being
                // removed, and the tap is dropped.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && mListener != null) {
                    mListener.onWDItemClick(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class TierHolder extends RecyclerView.ViewHolder {
        final TextView tvAmount;
        final TextView tvPoint;

        TierHolder(View itemView) {
            super(itemView);
            tvAmount = (TextView) itemView.findViewById(R.id.tv_wd_tier_amount);
            tvPoint = (TextView) itemView.findViewById(R.id.tv_wd_tier_point);
        }
    }
}
