/*
 * Builds a message dialog. The Builder collects the title, message, button texts, listeners and
 * colours, and create inflates one layout and fills it. The title and each button are made visible
 * only when their text was set, and the colour and HTML options are applied only when requested. A
 * button click goes to its listener with the matching BUTTON_POSITIVE or BUTTON_NEGATIVE code, or
 * dismisses the dialog when no listener was given. In vertical mode the button row becomes a
 * column with the positive button on top.
 */
package com.dorlano.app.view.custview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlano.app.R;

/**
 * Message dialog with an optional title and up to two buttons, built by {@link Builder}.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * Defaults to false, which keeps the buttons side by side in the layout's order.
         */
        private boolean vertical;
        private boolean fromHtml;
        /**
         * Boxed so that null means the layout's own colour is kept; the two button colours work
         * the same way.
         */
        private Integer msgTextColor;
        private Integer positiveColor;
        private Integer negativeColor;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * true stacks the buttons, positive on top, for long button texts.
         */
        public Builder setVertical(boolean vertical) {
            this.vertical = vertical;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setMsgTextColor(int color) {
            msgTextColor = color;
            return this;
        }

        /**
         * true renders the message as HTML.
         */
        public Builder setFromHtml(boolean fromHtml) {
            this.fromHtml = fromHtml;
            return this;
        }

        public Builder setMsgPColor(int color) {
            positiveColor = color;
            return this;
        }

        public Builder setMsgNColor(int color) {
            negativeColor = color;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // This must come before setContentView, because the platform rejects window feature
            // requests made after content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View layout = View.inflate(context, R.layout.cv_custom_dialog, null);

            TextView titleView = (TextView) layout.findViewById(R.id.tv_cd_title);
            // The title view is only made visible here, when a title was set; otherwise it keeps
            // its layout visibility.
            if (title != null) {
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            }
            TextView messageView = (TextView) layout.findViewById(R.id.tv_cd_message);
            if (message != null) {
                // With fromHtml the message is parsed as HTML markup, so a fragment like <b>2</b>
                // shows in bold.
                messageView.setText(fromHtml ? Html.fromHtml(message) : message);
            }
            if (msgTextColor != null) {
                messageView.setTextColor(msgTextColor);
            }

            LinearLayout buttons = (LinearLayout) layout.findViewById(R.id.ll_cd_buttons);
            TextView positive = (TextView) layout.findViewById(R.id.btn_cd_positive);
            TextView negative = (TextView) layout.findViewById(R.id.btn_cd_negative);
            // A button whose text was never set is left untouched, so its layout state decides
            // whether it appears.
            bindButton(dialog, positive, positiveText, positiveListener, positiveColor, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, negative, negativeText, negativeListener, negativeColor, DialogInterface.BUTTON_NEGATIVE);
            if (vertical) {
                buttons.setOrientation(LinearLayout.VERTICAL);
                // Removing the positive button and re-adding it at index 0 puts it first in the
                // column, whatever its place in the row.
                buttons.removeView(positive);
                buttons.addView(positive, 0);
                // Full width and zero weight replace the row's weighted widths. The layout params
                // are changed in place before setContentView lays them out.
                for (View button : new View[]{positive, negative}) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) button.getLayoutParams();
                    lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    lp.weight = 0;
                }
            }
            dialog.setContentView(layout);
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent window background lets the layout's own background show instead of
                // the default dialog frame.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            return dialog;
        }

        /**
         * Fills one button. which is captured so that a single listener shared by both buttons can
         * tell them apart.
         */
        private void bindButton(final CustomDialog dialog, TextView button, String text,
                                final DialogInterface.OnClickListener listener, Integer color, final int which) {
            if (text == null) {
                return;
            }
            button.setText(text);
            button.setVisibility(View.VISIBLE);
            if (color != null) {
                button.setTextColor(color);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // In this branch the dialog is not dismissed, so it stays open unless the
                        // listener closes it.
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
