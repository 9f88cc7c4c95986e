package com.dorlano.app.view.custview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Dialog around a caller's view: optional white panel, width as part of the screen, a picture
 * loaded into one of its ImageViews, and click listeners for some of its ids.
 */
public class MyCustomDialog {
    private final Context context;
    private Dialog dialog;
    private FrameLayout container;
    private View containerView;
    private int imageViewId;
    private float widthRatio;

    public MyCustomDialog(Context context) {
        this.context = context;
    }

    public MyCustomDialog builder() {
        container = new FrameLayout(context);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(container);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return this;
    }

    /**
     * true puts the view on a white rounded panel, false leaves it on the dimmed screen.
     */
    public MyCustomDialog showBg(boolean show) {
        if (show) {
            float density = context.getResources().getDisplayMetrics().density;
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(8 * density);
            container.setBackground(bg);
            int padding = (int) (16 * density);
            container.setPadding(padding, padding, padding, padding);
        } else {
            container.setBackground(null);
            container.setPadding(0, 0, 0, 0);
        }
        return this;
    }

    public MyCustomDialog setContainerView(View view) {
        container.removeAllViews();
        containerView = view;
        container.addView(view);
        return this;
    }

    /**
     * @param ratio dialog width as a part of the screen width
     */
    public MyCustomDialog setSize(float ratio) {
        widthRatio = ratio;
        return this;
    }

    /**
     * Loads the picture at url into the container view's ImageView with this id.
     */
    public MyCustomDialog showPicture(String url, int imageViewId) {
        this.imageViewId = imageViewId;
        ImageView imageView = (ImageView) containerView.findViewById(imageViewId);
        Glide.with(context).load(url).into(imageView);
        return this;
    }

    /**
     * Size in px of the ImageView given to showPicture.
     */
    public MyCustomDialog setImageViewSize(int width, int height) {
        View imageView = containerView.findViewById(imageViewId);
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        imageView.setLayoutParams(lp);
        return this;
    }

    /**
     * How dark the screen behind the dialog gets, 0 to 1.
     */
    public MyCustomDialog setDialogAlpha(float dimAmount) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(dimAmount);
        }
        return this;
    }

    public MyCustomDialog setDialogOnclick(View.OnClickListener listener, List<Integer> ids) {
        for (Integer id : ids) {
            View view = containerView.findViewById(id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
        return this;
    }

    public MyCustomDialog setDissMissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

    public void show() {
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null && widthRatio > 0) {
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * widthRatio);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
