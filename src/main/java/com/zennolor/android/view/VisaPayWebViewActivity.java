/*
 * Shows an HTML payment form, passed as an intent extra, in a WebView set up by
 * PayWebViewActivity.initWebView, under a toolbar titled for card payment.
 */
package com.zennolor.android.view;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.zennolor.android.R;
import com.zennolor.android.api.API;
import com.zennolor.android.app.BaseActivity;
import com.zennolor.android.utils.Constants;

/**
 * Visa / MasterCard payment: renders the gateway form (HTML) that pay.pay returned.
 */
public class VisaPayWebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String hlstring = getIntent().getStringExtra(Constants.DATA_KEY_ORDER_VISAPAY_TYPE);
        setOpenToolBar(false);
        setContentView(R.layout.activity_webview_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.pay_type_visa_card);
        setSupportActionBar(toolbar);
        // API.API as the base URL makes relative links and resources in the form resolve against
        // the API server.
        PayWebViewActivity.initWebView(this)
                .loadDataWithBaseURL(API.API, hlstring, "text/html", "utf-8", null);
    }
}
