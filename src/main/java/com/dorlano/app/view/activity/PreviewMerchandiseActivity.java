/*
 * Displays a list of image URLs in a ViewPager, with one full-size ImageView per page loaded
 * through Glide, and keeps an "n/total" label in step with the visible page. The pager opens at
 * the position extra when it is within range. Each page image uses the activity as its click
 * listener, and onClick finishes on any ImageView tap.
 */
package com.dorlano.app.view.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorlano.app.R;
import com.dorlano.app.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over the item's pictures ("imgList"), opened at "position". Tapping a picture
 * closes it.
 */
public class PreviewMerchandiseActivity extends BaseActivity {

    /**
     * Never null after initView; a missing extra becomes an empty list, which gives an empty
     * pager.
     */
    private List<String> mImgList;
    private TextView tv_preview_index;

    @Override
    public View setInitView() {
        return View.inflate(this, R.layout.activity_preview_merchandise, null);
    }

    /**
     * The cast is unchecked because the extra comes back typed as Serializable.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void initView() {
        mImgList = (ArrayList<String>) getIntent().getSerializableExtra("imgList");
        if (mImgList == null) {
            mImgList = new ArrayList<>();
        }
        int position = getIntent().getIntExtra("position", 0);
        tv_preview_index = (TextView) findViewById(R.id.tv_preview_index);
        ViewPager vp_preview = (ViewPager) findViewById(R.id.vp_preview);
        vp_preview.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImgList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the ImageView itself, as returned from
                // instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(PreviewMerchandiseActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Routing page clicks to the activity is what lets onClick close the screen when a
                // picture is tapped.
                imageView.setOnClickListener(PreviewMerchandiseActivity.this);
                Glide.with(PreviewMerchandiseActivity.this).load(mImgList.get(position)).into(imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pairs with the addView in instantiateItem so pages that scroll out of range are
                // detached.
                container.removeView((View) object);
            }
        });
        vp_preview.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // An out-of-range position, including any position when the list is empty, leaves the
        // pager on page 0.
        if (position >= 0 && position < mImgList.size()) {
            vp_preview.setCurrentItem(position, false);
        }
        // Set once here because choosing page 0, or no page, does not trigger onPageSelected.
        showIndex(vp_preview.getCurrentItem());
    }

    private void showIndex(int position) {
        // The index is 1-based: page position 2 of 5 images reads "3/5".
        tv_preview_index.setText(mImgList.isEmpty() ? "0/0" : (position + 1) + "/" + mImgList.size());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The check is by type because the page views are created in code without ids.
        if (v instanceof ImageView) {
            finish();
        }
    }
}
