/*
 * Builds ListView rows for task items, each with an icon, two titles, a reward amount, a
 * completion label and an HTML tip that can be expanded. Whether a row's tip is shown lives in
 * mStateArrayMap, keyed by list position rather than stored in the row view, so it survives view
 * recycling. Tapping a row's arrow flips that position's flag and posts a REF_MIS_DATA BusEvent on
 * the default EventBus. The adapter does not redraw itself, so the rows change only when getView
 * runs again.
 */
package com.dorlano.app.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorlano.app.R;
import com.dorlano.app.base.BusEvent;
import com.dorlano.app.bean.TaskListResultBean;
import com.dorlano.app.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TaskListAdapter extends BaseAdapter {
    List<TaskListResultBean.DataBean.TaskListBean> mData;
    private Context mContext;
    /**
     * Maps a position to its expanded-tip flag; a missing entry counts as collapsed.
     */
    private ArrayMap<Integer, Boolean> mStateArrayMap;

    public TaskListAdapter(@NonNull Context context, List<TaskListResultBean.DataBean.TaskListBean> data) {
        this.mContext = context;
        this.mData = data;
        mStateArrayMap = new ArrayMap<>();
    }


    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData == null ? null : mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null || view.getTag() == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.mis_item_layout, null);
            holder.iv_mis_arrow = (ImageView) view.findViewById(R.id.iv_mis_arrow);
            holder.iv_mis_icon = (ImageView) view.findViewById(R.id.iv_mis_icon);
            holder.tv_mis_01 = (TextView) view.findViewById(R.id.tv_mis_01);
            holder.tv_mis_02 = (TextView) view.findViewById(R.id.tv_mis_02);
            holder.tv_mis_complete = (TextView) view.findViewById(R.id.tv_mis_complete);
            holder.tv_mis_total = (TextView) view.findViewById(R.id.tv_mis_total);
            holder.iv_mis_coin_icon = (ImageView) view.findViewById(R.id.iv_mis_coin_icon);
            holder.tv_mis_tips = (TextView) view.findViewById(R.id.tv_mis_tips);
            holder.ll_award = (LinearLayout) view.findViewById(R.id.ll_award);
            view.setTag(holder);
            // A freshly inflated row resets its position to collapsed, overwriting any earlier
            // toggle for that position.
            mStateArrayMap.put(i, false);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        TaskListResultBean.DataBean.TaskListBean listBean = mData.get(i);
        Glide.with(mContext).load(listBean.getImage()).into(holder.iv_mis_icon);
        holder.tv_mis_01.setText(listBean.getTitle());
        holder.tv_mis_02.setText(listBean.getTitleSub());
        // A reward of 10 is shown as "+10".
        holder.tv_mis_total.setText("+" + listBean.getRewardPoint());
        // The caption is parsed as HTML, so markup in it becomes styling rather than literal text.
        holder.tv_mis_tips.setText(Html.fromHtml(listBean.getCaption()));
        Boolean state = mStateArrayMap.get(i);
        LogUtils.e("当前状态为:" + state);
        holder.tv_mis_tips.setVisibility(state != null && state ? View.VISIBLE : View.GONE);
        int status = listBean.getStatus();
        String statusStr = listBean.getStatusStr();
        // Status 2 hides the whole award block, and status 0 shows the block without the
        // completion label. Any other status shows both, so status 1 with statusStr "Done" shows a
        // label reading Done.
        if (status == 2) {
            holder.ll_award.setVisibility(View.GONE);
        } else {
            holder.ll_award.setVisibility(View.VISIBLE);
            if (status == 0) {
                holder.tv_mis_complete.setVisibility(View.GONE);
            } else {
                holder.tv_mis_complete.setVisibility(View.VISIBLE);
            }
        }
        holder.tv_mis_complete.setText(statusStr);
        // The arrow carries the bound position as its tag, refreshed on every bind, so the handler
        // reads the row's position from the clicked view.
        holder.iv_mis_arrow.setTag(i);
        holder.iv_mis_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int i = (int) view.getTag();
                LogUtils.e("点击:" + i);
                Boolean state = mStateArrayMap.get(i);
                // A null or false flag becomes true, and true becomes false.
                mStateArrayMap.put(i, state == null || !state);
                EventBus.getDefault().post(new BusEvent(BusEvent.REF_MIS_DATA, true));
            }
        });
        return view;
    }

    /**
     * Returns the live map, not a copy, so callers can read or reset the expand state directly.
     */
    public ArrayMap<Integer, Boolean> getmStateArrayMap() {
        return mStateArrayMap;
    }

    class ViewHolder {
        ImageView iv_mis_icon;
        TextView tv_mis_01, tv_mis_02, tv_mis_total, tv_mis_tips, tv_mis_complete;
        ImageView iv_mis_coin_icon, iv_mis_arrow;
        LinearLayout ll_award;
    }
}
