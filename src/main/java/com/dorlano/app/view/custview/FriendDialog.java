/*
 * Shows one friend's details in a dialog. builder inflates the layout, keeps references to its
 * views and creates the dialog, so it must run before any setter or show. The setters only fill
 * those views. show sets the window to 80 percent of the screen width after the dialog appears.
 * Both the close view and a touch outside dismiss it.
 */
package com.dorlano.app.view.custview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorlano.app.R;

/**
 * Popup with a friend's avatar, name, join time, last month's and total contribution and, when
 * given, the WeChat id.
 */
public class FriendDialog {
    private final Context context;
    private Dialog dialog;
    private ImageView ivHead;
    private TextView tvName;
    private TextView tvTime;
    private TextView tvLastMonth;
    private TextView tvTotal;
    private TextView tvWx;

    public FriendDialog(Context context) {
        this.context = context;
    }

    public FriendDialog builder() {
        View view = View.inflate(context, R.layout.cv_friend_dialog, null);
        ivHead = (ImageView) view.findViewById(R.id.iv_fd_head);
        tvName = (TextView) view.findViewById(R.id.tv_fd_name);
        tvTime = (TextView) view.findViewById(R.id.tv_fd_time);
        tvLastMonth = (TextView) view.findViewById(R.id.tv_fd_last_month);
        tvTotal = (TextView) view.findViewById(R.id.tv_fd_total);
        tvWx = (TextView) view.findViewById(R.id.tv_fd_wx);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        view.findViewById(R.id.tv_fd_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Hides the optional WeChat row; setWxNumber shows it again for a non-empty id.
     */
    public FriendDialog setGone() {
        tvWx.setVisibility(View.GONE);
        return this;
    }

    public FriendDialog setHeadIcon(String url) {
        Glide.with(context).load(url).into(ivHead);
        return this;
    }

    public FriendDialog setName(String name) {
        tvName.setText(name);
        return this;
    }

    /**
     * @param createTime join time, "yyyy-MM-dd HH:mm:ss"; the date part is shown
     */
    public FriendDialog setTime(String createTime) {
        // A value of at least 10 characters is cut to its first 10, the date part. Shorter values
        // and null pass through unchanged.
        String date = createTime != null && createTime.length() >= 10 ? createTime.substring(0, 10) : createTime;
        // Null becomes an empty string, so the format argument never renders as the word null.
        tvTime.setText(context.getString(R.string.str_mf_item_time, date == null ? "" : date));
        return this;
    }

    public FriendDialog setIncom(String lastMonth, String total) {
        tvLastMonth.setText(lastMonth);
        tvTotal.setText(total);
        return this;
    }

    public FriendDialog setWxNumber(String wx) {
        // An empty or null id leaves the row as it was, so a row hidden by setGone stays hidden.
        if (!TextUtils.isEmpty(wx)) {
            tvWx.setText(context.getString(R.string.str_mf_wxnum, wx));
            tvWx.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public void show() {
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            // On a screen 1080 px wide this gives 864 px, and the height follows the content.
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
