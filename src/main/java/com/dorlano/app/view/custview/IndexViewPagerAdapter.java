/*
 * Pages through a list of image URLs in a ViewPager, creating one center-cropped ImageView per
 * page, loading it with Glide, and removing it again in destroyItem. Each page's view is returned
 * as its key, which isViewFromObject matches by identity. Pages 1 to 3 take ids from bannerIds and
 * show a short toast naming their banner when clicked; pages 0 and 4 get no id, so their clicks
 * match no case.
 */
package com.dorlano.app.view.custview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dorlano.app.R;
import com.dorlano.app.utils.ToastUtils;

import java.util.List;

public class IndexViewPagerAdapter extends PagerAdapter implements View.OnClickListener {
    /**
     * Entries 0 and 4 repeat the ids at 3 and 1, but instantiateItem never assigns those two
     * entries.
     */
    private int[] bannerIds = {R.id.banner_image_3, R.id.banner_image_1, R.id.banner_image_2, R.id.banner_image_3, R.id.banner_image_1};
    private Context context;
    private List<String> imageUrls;
    private final String tag = IndexViewPagerAdapter.class.getSimpleName();

    public IndexViewPagerAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        if (position != 0 && position != 4) {//是0或4的时候不设置id
            imageView.setId(bannerIds[position]);
        }
        imageView.setOnClickListener(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The gray background shows until Glide fills in the image.
        imageView.setBackgroundColor(context.getResources().getColor(R.color.gray_666));//设置默认色
        ToastUtils.log("instantiateItem: 图片的路径" + imageUrls.get(position));
        Glide
                .with(context)
                .load(imageUrls.get(position))
                .into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.banner_image_1:
                Toast.makeText(context, "1", Toast.LENGTH_SHORT).show();
                break;
            case R.id.banner_image_2:
                Toast.makeText(context, "2", Toast.LENGTH_SHORT).show();
                break;
            case R.id.banner_image_3:
                Toast.makeText(context, "3", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
