/*
 * Static screen that shows the user agreement layout under a toolbar titled from the
 * user_agreement string.
 */
package com.zennolor.android.app.register.ui;

import android.os.Bundle;

import com.zennolor.android.R;
import com.zennolor.android.app.BaseActivity;

public class UserAgreeMentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        toolbar.setTitle(R.string.user_agreement);
    }
}
