/*
 * Shows a sign-in reward dialog. onCreate fills in the points, loads the ad picture and sends
 * clicks on the picture and both buttons to onClick. Any click other than close counts as confirm.
 * A confirm puts the user's id and H5 ticket into toPage, prefixes the base URL for relative pages
 * and opens the result in EZWebActivity. Every click then dismisses the dialog and tells the
 * listener whether it was a confirm.
 */
package com.dorlano.app.view.custview;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorlano.app.R;
import com.dorlano.app.conf.Constants;
import com.dorlano.app.model.AccountManager;
import com.dorlano.app.view.activity.EZWebActivity;

/**
 * Sign-in reward dialog: the points earned and an ad picture. The picture or "go" opens the page
 * toPage in EZWebActivity; both buttons close the dialog and report to the listener.
 */
public class MissionSignDialog extends Dialog implements View.OnClickListener {

    /**
     * confirm is false for the close button and true for the picture or the go button.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    private final int rewardPoint;
    private final String indexAdImg;
    private final String toPage;
    private final OnCloseListener listener;

    public MissionSignDialog(Context context, int themeResId, int rewardPoint, String indexAdImg, String toPage,
                             OnCloseListener listener) {
        super(context, themeResId);
        this.rewardPoint = rewardPoint;
        this.indexAdImg = indexAdImg;
        this.toPage = toPage;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cv_mission_sign_dialog);
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.tv_sign_reward)).setText("+" + rewardPoint + " 积分");
        ImageView ad = (ImageView) findViewById(R.id.iv_sign_ad);
        Glide.with(getContext()).load(indexAdImg).into(ad);
        ad.setOnClickListener(this);
        findViewById(R.id.tv_sign_go).setOnClickListener(this);
        findViewById(R.id.tv_sign_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both the ad picture and the go button count as confirm.
        boolean confirm = v.getId() != R.id.tv_sign_close;
        if (confirm) {
            // Server pages carry the same placeholders as task pages.
            String ticket = AccountManager.getInstance().mH5Ticket;
            // Each literal placeholder is swapped for the current user's value; a missing ticket
            // becomes an empty string.
            String page = toPage.replace("uin=customerId", "uin=" + AccountManager.getInstance().mUin)
                    .replace("ticket=ticketH5", "ticket=" + (ticket == null ? "" : ticket));
            // Pages starting with http are used as given. Other pages are appended to the base URL
            // from Constants.getURL(0).
            String url = page.startsWith("http") ? page : Constants.getURL(0) + page;
            Intent intent = new Intent(getContext(), EZWebActivity.class);
            intent.putExtra(EZWebActivity.KEY_EZWEB_TITLE, "签到");
            intent.putExtra(EZWebActivity.KEY_EZWEB_URL, url);
            getContext().startActivity(intent);
        }
        // The dialog is dismissed before the listener runs, so the listener sees it already
        // closed.
        dismiss();
        if (listener != null) {
            listener.onClick(this, confirm);
        }
    }
}
