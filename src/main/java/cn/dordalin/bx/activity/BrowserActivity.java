/*
 * Shows one web page. start() packs a title and an address into the intent, and onCreate reads
 * them back to title the toolbar and load the page in the bound WebView.
 */
package cn.dordalin.bx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import cn.dordalin.bx.BaseActivity;
import cn.dordalin.bx.R;

/**
 * Shows one web page under a toolbar with the given title.
 */
public class BrowserActivity extends BaseActivity {
    /**
     * Extra keys shared by start() and onCreate. Both ends must use the same strings or the page
     * opens with null values.
     */
    private static final String KEY_TITLE = "browser.title";
    private static final String KEY_URL = "browser.url";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.web_view)
    WebView mWebView;

    /**
     * Takes an Activity, not a plain Context, so startActivity needs no new-task flag.
     */
    public static void start(Activity activity, String title, String url) {
        Intent starter = new Intent(activity, BrowserActivity.class);
        starter.putExtra(KEY_TITLE, title);
        starter.putExtra(KEY_URL, url);
        activity.startActivity(starter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_browser;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBack(mToolbar, getIntent().getStringExtra(KEY_TITLE));
        // Links open in this page instead of leaving the app.
        mWebView.setWebViewClient(new WebViewClient());
        // The address is read from the same intent that start() filled.
        mWebView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }
}
