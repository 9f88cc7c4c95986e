/*
 * Shows one full-width picture per entry of picUrls and sizes each row's height to the picture's
 * aspect ratio. Binding first has Glide download the row's file. It then reads only the image
 * header to learn the type and size, sets the row height from the screen width, and finally has
 * Glide load the local file into the ImageView. A holder that was rebound to another position
 * before its download finished is skipped.
 */
package com.dorlano.app.view.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorlano.app.R;
import com.dorlano.app.base.SysApplication;

import java.io.File;
import java.util.List;

public class TbDetailRvAdapter extends RecyclerView.Adapter {
    private List<String> picUrls;
    private Context context;

    public TbDetailRvAdapter(Context context,List<String> picUrls){
        this.context = context;
        this.picUrls = picUrls;
    }

    private int pageIndex = 0;
    private int lastPosition = 0;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tb_detail_pic_layout,parent,false);
        return new TbDetailPicHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TbDetailPicHolder picHolder = (TbDetailPicHolder)holder;
        String url = "http:"+picUrls.get(position);

        // downloadOnly yields a File rather than a decoded image, so the header can be measured
        // before anything is displayed.
        Glide.with(context).downloadOnly().load(url).into(new SimpleTarget<File>() {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
            }

            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                // a holder rebound to another row while this download ran leaves it alone
                if (picHolder.getAdapterPosition() != position) {
                    return;
                }
                String filePath = resource.getPath();
                // 只解码尺寸，用来按屏幕宽度计算图片高度
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // With inJustDecodeBounds set, decodeFile allocates no pixels and only fills
                // outWidth, outHeight and outMimeType.
                BitmapFactory.decodeFile(filePath,options);
                String type = options.outMimeType;
                ViewGroup.LayoutParams params = picHolder.picView.getLayoutParams();
                // Only PNG and JPEG are measured and shown. Any other type, or a file whose type
                // the decoder cannot determine (outMimeType stays null), collapses the row to 1
                // pixel and loads no image.
                if("image/png".equals(type) || "image/jpeg".equals(type)){
                    int h = options.outHeight;
                    int w = options.outWidth;
                    // Multiplying before dividing keeps integer precision: on a 1080-pixel-wide
                    // screen an 800x1200 image gives 1080*1200/800 = 1620 pixels tall.
                    params.height =  SysApplication.mWidthPixels*h/w;

                    picHolder.picView.setLayoutParams(params);
                    Glide.with(context).load(filePath).into(picHolder.picView);
                }else{
                    params.height = 1;
                    picHolder.picView.setLayoutParams(params);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return picUrls == null ? 0 : picUrls.size();
    }

    public static class TbDetailPicHolder extends RecyclerView.ViewHolder{
        ImageView picView;
        public TbDetailPicHolder(View itemView) {
            super(itemView);
            picView = (ImageView)itemView.findViewById(R.id.iv_tb_detail);
        }
    }
}
