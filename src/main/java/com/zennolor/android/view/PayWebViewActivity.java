/*
 * Loads the server's web payment page for one order into a WebView, and holds the WebView setup
 * that VisaPayWebViewActivity also uses. onCreate reads the order id and pay type from the intent
 * and installs the layout's toolbar. It then has initWebView wire up the progress bar and clients
 * before loading the URL.
 */
package com.zennolor.android.view;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zennolor.android.R;
import com.zennolor.android.api.API;
import com.zennolor.android.app.BaseActivity;
import com.zennolor.android.app.web.WebConfigUtil;
import com.zennolor.android.utils.Constants;

/**
 * Web payment (UnionPay 6 / eNETS 7) of one order: shows the server's pay page for the order.
 */
public class PayWebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String orderId = getIntent().getStringExtra(Constants.DATA_KEY_ORDER_ID);
        // The pay type is 6 when the intent carries no such extra.
        int payType = getIntent().getIntExtra(Constants.DATA_KEY_ORDER_PAY_TYPE, 6);
        setOpenToolBar(false);
        setContentView(R.layout.activity_webview_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.pay_title);
        setSupportActionBar(toolbar);
        WebView webView = initWebView(this);
        // The pay page sits beside api.php on the same server.
        webView.loadUrl(API.API.substring(0, API.API.lastIndexOf("api.php")) + "pay/web?order_id="
                + orderId + "&pay_type=" + payType);
    }

    /**
     * Shared with VisaPayWebViewActivity: config, progress bar, links kept in this WebView.
     */
    static WebView initWebView(BaseActivity activity) {
        // findViewById only finds these views after the caller has run setContentView with this
        // layout.
        final ProgressBar progressbar = (ProgressBar) activity.findViewById(R.id.progressbar);
        WebView webView = (WebView) activity.findViewById(R.id.webView);
        WebConfigUtil.webViewConfig(webView);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides once progress reaches 100 and shows again at any lower value, such
                // as when a new page starts loading.
                progressbar.setVisibility(newProgress == 100 ? View.INVISIBLE : View.VISIBLE);
                progressbar.setProgress(newProgress);
            }
        });
        // Without a client set, tapped links would be handed to another app instead of loading
        // here.
        webView.setWebViewClient(new WebViewClient());
        return webView;
    }
}
