/*
 * Wraps a platform Dialog in chained setters. create makes the untitled dialog with a transparent
 * background. setView, setCancelable, setDimAmount and setOnDismissListener act on that dialog
 * straight away, so create must be called before them. widthScale is only stored here and is
 * applied in show. setBackgroundResource acts on the view given to setView and does nothing before
 * it.
 */
package com.dorlano.app.view.custview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Chained builder for a plain dialog around one view: create() first, then the setters, then
 * show().
 */
public class DialogBuilder {
    private final Context context;
    private Dialog dialog;
    private View contentView;
    /**
     * Defaults to 0, which makes show keep the window width from the layout.
     */
    private float widthScale;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public DialogBuilder create() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return this;
    }

    public DialogBuilder setView(View view) {
        contentView = view;
        dialog.setContentView(view);
        return this;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    /**
     * @param scale dialog width as a part of the screen width
     */
    public DialogBuilder setWidthScale(float scale) {
        widthScale = scale;
        return this;
    }

    /**
     * Background of the dialog's view.
     */
    public DialogBuilder setBackgroundResource(int resId) {
        if (contentView != null) {
            contentView.setBackgroundResource(resId);
        }
        return this;
    }

    public DialogBuilder setDimAmount(float amount) {
        Window window = dialog.getWindow();
        if (window != null) {
            // The dim amount takes effect only when FLAG_DIM_BEHIND is set, so both are applied
            // together.
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(amount);
        }
        return this;
    }

    public DialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

    public void show() {
        // The width is set after show, once the window exists. Scale 0.8 on a screen 1080 px wide
        // gives 864 px, and the height wraps the content.
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null && widthScale > 0) {
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * widthScale);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public boolean isShowing() {
        // Returns false before create, when no dialog exists yet.
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        // Before create there is no dialog, and this does nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
