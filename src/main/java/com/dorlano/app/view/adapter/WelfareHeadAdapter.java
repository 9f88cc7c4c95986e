/*
 * Supplies the category cells of a header grid, where each data item shows its image and category
 * name. In collapsed mode the last cell is replaced by an item_head_empty placeholder. maxSize
 * caps the cell count only while mIsShowMore is true, and setmIsShowMore switches between the
 * capped and full lists. The list is held by reference.
 */
package com.dorlano.app.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorlano.app.R;
import com.dorlano.app.bean.WelfareResultBean;
import com.dorlano.app.utils.UIUtils;

import java.util.List;

public class WelfareHeadAdapter extends BaseAdapter {

    List<String> mImagePathList;
    Context mContext;
    List<WelfareResultBean.DataBean.ListBean.JsonArraySubBean> mDataList;
    /**
     * A value of -1 means no cap.
     */
    private int maxSize=-1;
    private boolean mIsShowMore=true;
    private final LinearLayout.LayoutParams mLayoutParams;

    /**
     * The context must be an Activity because it is cast to read the screen width; any other
     * Context throws ClassCastException.
     */
    public WelfareHeadAdapter(@NonNull Context context, @NonNull List<WelfareResultBean.DataBean.ListBean.JsonArraySubBean> data) {
        this.mContext = context;
        this.mDataList = data;
        // One fifth of the screen width, so a 1080 px screen gives 216 px square params.
        int cellSide = UIUtils.getScreenWidthPixels((Activity)mContext) / 5;
        mLayoutParams = new LinearLayout.LayoutParams(cellSide,cellSide);
    }

    public WelfareHeadAdapter(@NonNull Context context, @NonNull List<WelfareResultBean.DataBean.ListBean.JsonArraySubBean> data,int maxSize) {
        this.mContext = context;
        this.mDataList = data;
        int cellSide = UIUtils.getScreenWidthPixels((Activity)mContext) / 5;
        mLayoutParams = new LinearLayout.LayoutParams(cellSide,cellSide);
        this.maxSize = maxSize;
    }


    @Override
    public int getCount() {
        // With 12 items and maxSize 8 this returns 8 while mIsShowMore is true and 12 after it is
        // set false. With 5 items it returns 5 either way, and any list with maxSize -1 returns
        // its full size.
        return mDataList == null ? 0 : mIsShowMore&&maxSize!=-1&&mDataList.size()>maxSize?maxSize
                :mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return mDataList == null ? null : mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return mDataList == null ? 0 : i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // the last visible cell (or an empty list) shows the "all" placeholder
        if (mDataList == null||i == mDataList.size()||mDataList.size() == 0||mIsShowMore&&i==maxSize-1) {
            // With maxSize 8, items 0 to 6 are shown and position 7 holds the placeholder, only
            // while mIsShowMore is true. With maxSize -1 the index -2 never matches.
            View placeholder = View.inflate(mContext, R.layout.item_head_empty, null);
            ImageView iv_all = (ImageView)placeholder.findViewById(R.id.iv_all);
            // The placeholder is always inflated fresh and ignores the recycled view.
            return placeholder;
        }

        ViewHolder holder = null;
        // Holders are stored under a resource-id key that the placeholder view never gets, so a
        // recycled placeholder fails this check and is re-inflated as a data cell.
        if (view == null || view.getTag(R.string.adapter_id_01) == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.item_for_head_gw, null);
            holder.iv_in_item_help_gw=(ImageView)view.findViewById(R.id.iv_in_item_wf_gw);
            holder.iv_in_item_help_gw.setTag(R.string.adapter_id_02,i);
            holder.tv_title=(TextView)view.findViewById(R.id.tv_title);
            view.setTag(R.string.adapter_id_01, holder);
        }  else {
            holder = (ViewHolder) view.getTag(R.string.adapter_id_01);
        }
        WelfareResultBean.DataBean.ListBean.JsonArraySubBean subBean = mDataList.get(i);
        holder.iv_in_item_help_gw.setCropToPadding(true);
        holder.iv_in_item_help_gw.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RequestOptions options=new RequestOptions()
                .fitCenter();
        Glide.with(mContext)
                .load(subBean.getImageUrl())
                .apply(options)
                .into(holder.iv_in_item_help_gw);
        holder.tv_title.setText(subBean.getCategoryName());

        return view;
    }

    /**
     * This only changes what getCount returns; call notifyDataSetChanged afterwards for the grid
     * to redraw.
     */
    public void setmIsShowMore(boolean mIsShowMore) {
        this.mIsShowMore = mIsShowMore;
    }

    class ViewHolder {
        ImageView iv_in_item_help_gw;
        TextView tv_title;
    }

    public void setImagePathList(List<String> mImagePathList) {
        this.mImagePathList = mImagePathList;
    }
}
