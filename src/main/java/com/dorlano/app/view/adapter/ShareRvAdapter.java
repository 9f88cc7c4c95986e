/*
 * Shows a list of image URLs in a RecyclerView, one rounded picture per cell, loaded by Glide.
 * onCreateViewHolder inflates share_pic_layout and, when a click listener was given, attaches that
 * single listener to every cell's frame. onBindViewHolder then loads the URL at the bound
 * position. The list is held by reference, so callers that change it must also notify the adapter.
 */
package com.dorlano.app.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorlano.app.R;
import com.dorlano.app.view.custview.GlideRoundTransform;

import java.util.List;

public class ShareRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<String> mData;
    private View.OnClickListener mClickListener;

    public ShareRvAdapter(Context context, List<String> data ){
        this.mContext=context;
        this.mData=data;
    }

    public ShareRvAdapter(Context context, List<String> data ,View.OnClickListener clickListener){
        this.mContext=context;
        this.mData=data;
        this.mClickListener=clickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating with a null parent means the root's layout_ attributes are not applied, and
        // the layout manager supplies default layout params instead.
        SharePicHolder sharePicHolder = new SharePicHolder(View.inflate(mContext, R.layout.share_pic_layout, null));
        // With the two-argument constructor the listener is null, and cells get no click handling.
        if (mClickListener!=null) {
            sharePicHolder.fl_share_pic.setOnClickListener(mClickListener);
        }
        return sharePicHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        SharePicHolder holder = (SharePicHolder) viewHolder;
        // The placeholder is whatever drawable the recycled ImageView currently shows, so a reused
        // cell keeps its previous picture until the new one arrives instead of going blank.
        RequestOptions options= new RequestOptions()
                .transform(new GlideRoundTransform(mContext, 5))
                .placeholder(holder.iv_share_pic.getDrawable());
        Glide.with(mContext)
                .load(mData.get(i))
                .apply(options)
                .into(holder.iv_share_pic);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can exist before data arrives.
        return mData==null?0:mData.size();
    }



    public static class SharePicHolder extends RecyclerView.ViewHolder{
         ImageView iv_share_pic;
         FrameLayout fl_share_pic;

        public SharePicHolder(View itemView) {
            super(itemView);
            iv_share_pic = (ImageView) itemView.findViewById(R.id.iv_share_pic);
            fl_share_pic=(FrameLayout)itemView.findViewById(R.id.fl_share_pic);
        }
    }
}
