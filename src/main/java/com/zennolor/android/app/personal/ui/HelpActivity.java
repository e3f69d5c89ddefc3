/*
 * Shows a help menu of four rows, and each row opens WebViewActivity with a title string and a
 * page address passed as the "title" and "url" extras. The introduction row uses an address
 * written inline, while the other three take theirs from API constants.
 */
package com.zennolor.android.app.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zennolor.android.R;
import com.zennolor.android.api.API;
import com.zennolor.android.app.BaseActivity;
import com.zennolor.android.app.web.WebViewActivity;

public class HelpActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        toolbar.setTitle(R.string.help);
        // These four listeners are the only route into onClick below.
        findViewById(R.id.introduction_rl).setOnClickListener(this);
        findViewById(R.id.novice_rl).setOnClickListener(this);
        findViewById(R.id.description_rl).setOnClickListener(this);
        findViewById(R.id.agreement_rl).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each case builds the same kind of intent and differs only in the title resource and the
        // address; any other id does nothing.
        switch (view.getId()) {
            case R.id.introduction_rl:
                startActivity(new Intent(this, WebViewActivity.class).putExtra("title", getString(R.string
                        .introduction)).putExtra("url", "http://www.shop.example/uploads/info_page/about.html"));
                break;
            case R.id.novice_rl:
                startActivity(new Intent(this, WebViewActivity.class).putExtra("title", getString(R.string
                        .novice)).putExtra("url", API.NOVICE));
                break;
            case R.id.description_rl:
                startActivity(new Intent(this, WebViewActivity.class).putExtra("title", getString(R.string
                        .description)).putExtra("url", API.DESCRIPTION));
                break;
            case R.id.agreement_rl:
                startActivity(new Intent(this, WebViewActivity.class).putExtra("title", getString(R.string
                        .user_agreement)).putExtra("url", API.USER_AGREEMENT));
                break;
        }
    }
}
