package com.dorlano.app.view.custview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlano.app.R;

/**
 * Title bar: back arrow (iv_in_title_back), a left text (tv_in_title_back_tv), the centred title
 * and a right text (tv_in_title_right). BaseActivity.onClick finishes the screen for both back
 * ids, so screens only pass themselves as click listener.
 */
public class TitleBarView extends RelativeLayout {
    private View iv_in_title_back;
    private TextView mTv_in_title_back_tv;
    private TextView tv_in_title_center;
    private TextView tv_in_title_right;

    public TitleBarView(Context context) {
        super(context);
        init(context);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.cv_title_bar, this);
        if (getBackground() == null) {
            setBackgroundColor(getResources().getColor(R.color.title_bar_black));
        }
        iv_in_title_back = findViewById(R.id.iv_in_title_back);
        mTv_in_title_back_tv = (TextView) findViewById(R.id.tv_in_title_back_tv);
        tv_in_title_center = (TextView) findViewById(R.id.tv_in_title_center);
        tv_in_title_right = (TextView) findViewById(R.id.tv_in_title_right);
    }

    public void setTitleText(String title) {
        tv_in_title_center.setText(title);
    }

    public View getIv_in_title_back() {
        return iv_in_title_back;
    }

    public TextView getmTv_in_title_back_tv() {
        return mTv_in_title_back_tv;
    }

    public TextView getTv_in_title_right() {
        return tv_in_title_right;
    }
}
