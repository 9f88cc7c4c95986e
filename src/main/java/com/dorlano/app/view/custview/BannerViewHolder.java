package com.dorlano.app.view.custview;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Banner page of the card-style banners: the picture at a URL with rounded corners.
 */
public class BannerViewHolder extends NetworkImageHolderView {

    @Override
    public void UpdateUI(Context context, int position, String data) {
        Glide.with(context).load(data)
                .apply(new RequestOptions().transform(new RoundedCornersTransform(context, 5)))
                .into(imageView);
    }
}
