/*
 * Signs a user in by phone and password or through WeChat, and links to registration and the user
 * agreement. Password login goes through LoginPresenter. WeChat goes through a
 * ThirdPartLoginPresenter that is made on the first tap and destroyed with the activity.
 * Registration is opened for a result; on return the screen either closes or logs in with the
 * phone and password the register screen sent back.
 */
package com.zennolor.android.app.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.sharesdk.wechat.friends.Wechat;

import com.zennolor.android.R;
import com.zennolor.android.app.BaseActivity;
import com.zennolor.android.app.login.presenter.LoginPresenter;
import com.zennolor.android.app.login.presenter.ThirdPartLoginPresenter;
import com.zennolor.android.app.register.ui.RegisterActivity;
import com.zennolor.android.app.register.ui.UserAgreeMentActivity;
import com.zennolor.android.widget.AreaCodeView;
import com.zennolor.android.widget.PasswordEditText;
import com.zennolor.android.widget.PhoneNumEditText;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code matched in onActivityResult for the register screen.
     */
    private static final int REQUEST_REGISTER = 1;

    private PhoneNumEditText phoneNumEditText;
    private PasswordEditText passwordEditText;

    private LoginPresenter presenter;
    /**
     * Null until WeChat is first tapped.
     */
    private ThirdPartLoginPresenter thirdPartLoginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        presenter = new LoginPresenter(this);
    }

    private void initView() {
        toolbar.setTitle(R.string.login);
        phoneNumEditText = (PhoneNumEditText) findViewById(R.id.phoneNumEditText);
        passwordEditText = (PasswordEditText) findViewById(R.id.passwordEditText);
        AreaCodeView areaCodeView = (AreaCodeView) findViewById(R.id.areaCodeView);
        // The area code view is linked to the phone field, and the field is set to show its area
        // code part.
        areaCodeView.setPhoneNumEditText(phoneNumEditText);
        phoneNumEditText.setAreaCodeVisible(View.VISIBLE);

        Button ok = (Button) findViewById(R.id.ok);
        passwordEditText.setOkButton(ok, (LinearLayout) findViewById(R.id.ok_ll));
        ok.setOnClickListener(this);
        findViewById(R.id.wechat).setOnClickListener(this);
        findViewById(R.id.register).setOnClickListener(this);
        findViewById(R.id.agreement).setOnClickListener(this);
    }

    private void authorize(String name) {
        // Created on first use and reused on later taps.
        if (thirdPartLoginPresenter == null) {
            thirdPartLoginPresenter = new ThirdPartLoginPresenter(this);
        }
        thirdPartLoginPresenter.authorize(name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                // The keyboard is closed before the login request goes out.
                closeKeyboard();
                presenter.loginByPsd(phoneNumEditText.getText(), passwordEditText.getText());
                break;
            case R.id.wechat:
                authorize(Wechat.NAME);
                break;
            case R.id.register:
                startActivityForResult(new Intent(this, RegisterActivity.class), REQUEST_REGISTER);
                break;
            case R.id.agreement:
                startActivity(new Intent(this, UserAgreeMentActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Anything other than RESULT_OK with data, such as backing out of registration, leaves
        // this screen open and idle.
        if (requestCode == REQUEST_REGISTER && resultCode == RESULT_OK && data != null) {
            // WeChat sign-in on the register screen has already logged in.
            if (data.getBooleanExtra("isFinish", false)) {
                finish();
            } else {
                // Otherwise the register screen returned the new phone and password, which are
                // used to log in here.
                presenter.loginByPsd(data.getStringExtra("phone"), data.getStringExtra("password"));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a presenter that was created is destroyed.
        if (thirdPartLoginPresenter != null) {
            thirdPartLoginPresenter.destroy();
        }
    }
}
