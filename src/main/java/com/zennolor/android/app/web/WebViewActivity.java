/*
 * Shows a web page whose URL and optional title arrive as intent extras under the URL and TITLE
 * keys. Without a URL the activity finishes at once. Otherwise it switches off the base toolbar,
 * makes the layout's own Toolbar the action bar and configures a WebView through WebConfigUtil. A
 * progress bar tracks loading, and links open inside the same WebView. Back walks the WebView
 * history before leaving the screen, and the up arrow closes it directly.
 */
package com.zennolor.android.app.web;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zennolor.android.R;
import com.zennolor.android.app.BaseActivity;
import com.zennolor.android.utils.DLog;

public class WebViewActivity extends BaseActivity {

    /**
     * Intent extra keys callers use to pass the page address and the optional toolbar title.
     */
    public static final String URL = "url";
    public static final String TITLE = "title";

    private String url;
    private String title;
    /**
     * This private field hides the inherited toolbar and refers to the Toolbar inside this
     * activity's own layout.
     */
    private Toolbar toolbar;

    private WebView webView;
    private ProgressBar progressbar;

    private static final String TAG = WebViewActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra(URL);
        title = getIntent().getStringExtra(TITLE);
        DLog.e(TAG, "url = " + url);
        if (url == null) {
            finish();
        } else {
            setOpenToolBar(false);
            setContentView(R.layout.activity_webview_layout);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            // With no TITLE extra, the app name is shown instead.
            if (title != null){
                toolbar.setTitle(title);
            } else {
                toolbar.setTitle(R.string.app_name);
            }
            setSupportActionBar(toolbar);
            init();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean handled;
        // android.R.id.home is the action bar's up arrow, which closes the screen instead of going
        // back in page history.
        if (id == android.R.id.home) {
            finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * 初始化
     */
    private void init() {
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        webView = (WebView) findViewById(R.id.webView);
        WebConfigUtil.webViewConfig(webView);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it again. So after one page
                // finishes (100, hidden), a new load reporting 10 makes it visible at 10.
                if (newProgress == 100) {
                    progressbar.setVisibility(View.INVISIBLE);
                } else {
                    if (View.INVISIBLE == progressbar.getVisibility()) {
                        progressbar.setVisibility(View.VISIBLE);
                    }
                    progressbar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

        });
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in the given view and returning true keeps link navigation
                // inside this WebView instead of passing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Load errors are only logged; nothing is shown to the user.
                DLog.e(TAG, "errorCode = " + errorCode + ",description = " + description + ",failingUrl = " + failingUrl);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // While the WebView has history, Back returns to the previous page; once it has none,
        // default handling applies and the screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;

    }

    @Override
    public void finish() {
        super.finish();
    }
}
