/*
 * Wraps an Android Dialog around a fixed layout whose parts the chained setters show, fill or
 * hide. builder must run first: it inflates the layout, creates the dialog and stores the width.
 * Every setter except setWidthPx then uses the views or the dialog that builder created. show
 * decides the divider lines from which buttons are visible, shows the dialog and then sizes its
 * window.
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
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorlano.app.R;

/**
 * Chained dialog: a message and/or a custom content view above up to two buttons. The positive
 * button has id btn_pos and the negative one btn_neg, so a screen can pass itself as listener and
 * switch on the id; either button dismisses the dialog after its listener ran.
 */
public class AlertDialog {
    private final Context context;
    /**
     * Null until builder runs; isThisDialogShowing and dismiss allow for that state.
     */
    private Dialog dialog;
    private TextView tvMsg;
    private FrameLayout flContent;
    private View line;
    private View btnLine;
    private TextView btnPos;
    private TextView btnNeg;
    /**
     * In pixels, derived from a ratio and used only in show.
     */
    private int width;

    public AlertDialog(Context context) {
        this.context = context;
    }

    /**
     * @param widthRatio dialog width as a part of the screen width, e.g. 0.8f
     */
    public AlertDialog builder(float widthRatio) {
        View view = View.inflate(context, R.layout.cv_alert_dialog, null);
        tvMsg = (TextView) view.findViewById(R.id.tv_alert_msg);
        flContent = (FrameLayout) view.findViewById(R.id.fl_alert_content);
        line = view.findViewById(R.id.v_alert_line);
        btnLine = view.findViewById(R.id.v_alert_btn_line);
        btnPos = (TextView) view.findViewById(R.id.btn_pos);
        btnNeg = (TextView) view.findViewById(R.id.btn_neg);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            // The window background is transparent, so only the layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setWidthPx(widthRatio);
        return this;
    }

    /**
     * Hides every part; the setters below show the parts they fill.
     */
    public AlertDialog setGone() {
        tvMsg.setVisibility(View.GONE);
        flContent.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        btnLine.setVisibility(View.GONE);
        btnPos.setVisibility(View.GONE);
        btnNeg.setVisibility(View.GONE);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        tvMsg.setText(msg);
        tvMsg.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * @param widthRatio dialog width as a part of the screen width
     */
    public AlertDialog setWidthPx(double widthRatio) {
        // Screen width times the ratio, truncated: 1080 px at 0.8 gives 864 px. It takes effect at
        // the next show.
        width = (int) (context.getResources().getDisplayMetrics().widthPixels * widthRatio);
        return this;
    }

    public AlertDialog setShowContent(boolean show) {
        flContent.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Leaves the content area's visibility unchanged; setShowContent controls that.
     */
    public AlertDialog setContentView(View view) {
        flContent.removeAllViews();
        // A view that already has a parent cannot be added again, and addView would throw
        // IllegalStateException, so the view is detached first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        flContent.addView(view);
        return this;
    }

    /**
     * Padding in px around the content view.
     */
    public AlertDialog setFLpadding(int padding) {
        flContent.setPadding(padding, padding, padding, padding);
        return this;
    }

    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        bindButton(btnPos, text, null, listener);
        return this;
    }

    public AlertDialog setPositiveButton(String text, int color, View.OnClickListener listener) {
        bindButton(btnPos, text, color, listener);
        return this;
    }

    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        bindButton(btnNeg, text, null, listener);
        return this;
    }

    public AlertDialog setNegativeButton(String text, int color, View.OnClickListener listener) {
        bindButton(btnNeg, text, color, listener);
        return this;
    }

    /**
     * color is null for the overloads without one, which keep the layout's text color.
     */
    private void bindButton(TextView button, String text, Integer color, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        if (color != null) {
            button.setTextColor(color);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // Dismissal follows the listener, so a dismiss listener fires after the button's
                // own handler; a button listener cannot keep the dialog open.
                dialog.dismiss();
            }
        });
    }

    public AlertDialog setDissMissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

    public AlertDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public void show() {
        boolean pos = btnPos.getVisibility() == View.VISIBLE;
        boolean neg = btnNeg.getVisibility() == View.VISIBLE;
        // The line above the buttons shows when at least one button is visible, and the line
        // between them only when both are.
        line.setVisibility(pos || neg ? View.VISIBLE : View.GONE);
        btnLine.setVisibility(pos && neg ? View.VISIBLE : View.GONE);
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            // Applied once the dialog is showing; the height wraps the content.
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public boolean isThisDialogShowing() {
        // False before builder has run.
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
