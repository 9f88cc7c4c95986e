/*
 * Shows a web page in a WebView under a title bar, taking the URL, the title and an optional
 * title-bar background colour from the launching intent's extras under the KEY_EZWEB_* keys. While
 * a page loads, the centre title shows a loading placeholder, and once the page finishes it shows
 * the intent's title. Links clicked inside the page are reloaded in the same WebView, with a
 * decorator=empty query parameter added when the URL contains no "decorator" text. The back arrow
 * in the title bar runs the normal back action.
 */
package com.dorlano.app.view.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlano.app.R;
import com.dorlano.app.base.BaseActivity;
import com.dorlano.app.utils.LogUtils;

public class EZWebActivity extends BaseActivity {

    @BindView(R.id.title_iv_left)
    ImageView mTitleIvLeft;
    @BindView(R.id.title_tv_center)
    TextView mTitleTvCenter;
    @BindView(R.id.webView)
    WebView mWebView;

    public static final String KEY_EZWEB_URL = "EZWEB_URL";
    public static final String KEY_EZWEB_TITLE = "EZWEB_TITLE";
    public static final String KEY_EZWEB_BG = "EZWEB_BG";

    public static String CSID = "itemId";

    @Override
    public View setInitView() {
        return View.inflate(this, R.layout.activity_notice_detail, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must run before any bound field is used, since it fills mTitleIvLeft,
        // mTitleTvCenter and mWebView from the activity's content view.
        ButterKnife.bind(this);

        mTitleIvLeft.setVisibility(View.VISIBLE);

        // title is final so the anonymous WebViewClient below can read it in onPageFinished.
        final String title = getIntent().getStringExtra(KEY_EZWEB_TITLE);
        RelativeLayout rootView = (RelativeLayout) findViewById(R.id.rl_title_root);
        // -1 means no colour extra was given; any other value is used as a colour resource id and
        // resolved through getResources().getColor, and the title text is then also set to white.
        int bgRType = getIntent().getIntExtra(KEY_EZWEB_BG, -1);
        if (-1 != bgRType) {
            //修改bg
            rootView.setBackgroundColor(getResources().getColor(bgRType));
            ((TextView) findViewById(R.id.title_tv_center)).setTextColor(getResources().getColor(R.color.white));
        }

        mTitleTvCenter.setText("加载中...");

        getIntent().getLongExtra(CSID, 0);

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Example: "/page" becomes "/page?decorator=empty" and "/page?x=1" becomes
                // "/page?x=1&decorator=empty", while a URL that already contains "decorator"
                // anywhere is loaded unchanged.
                if (!url.contains("decorator")) {
                    url = url + (url.contains("?") ? "&" : "?") + "decorator=empty";
                }
                view.loadUrl(url);
                LogUtils.e("url = " + url);
                // Returning true tells the WebView the navigation was handled here, so the page is
                // loaded only by the loadUrl call above.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The placeholder is set again on every navigation, so moving from one page to
                // another shows it until onPageFinished restores the title.
                mTitleTvCenter.setText("加载中...");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mTitleTvCenter.setText(title);
            }
        });

        String url = getIntent().getStringExtra(KEY_EZWEB_URL);
        // This first load calls loadUrl directly and does not pass through
        // shouldOverrideUrlLoading, so the decorator parameter is not added to this URL.
        mWebView.loadUrl(url);

    }

    @OnClick(R.id.title_iv_left)
    public void onClick() {
        onBackPressed();
    }

    public String getUrl(long itemId) {

        return "http://app.shop.example/m/cash-back-tutorial?decorator=null";
    }

}
