/*
 * Builds a toast whose view is replaced by an inflated label holding the text, centred on screen.
 * The caller still has to call show on the returned toast.
 */
package com.dorlano.app.view.custview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlano.app.R;

/**
 * Toast shown in the middle of the screen as a dark label.
 */
public class CustomToast {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        // The application context is used so that the toast does not hold on to the context passed
        // in.
        Context appContext = context.getApplicationContext();
        Toast toast = Toast.makeText(appContext, text, duration);
        TextView view = (TextView) View.inflate(appContext, R.layout.cv_toast, null);
        view.setText(text);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }
}
