package com.dorlano.app.base;

import android.view.View;

/**
 * recyview
 */
public interface MyRvonItemClickListener {
    /**
     * 单击点查看详情
     *
     * @param view     itemView
     * @param position 位置
     */
    void onItemClick(View view, int position);
}
