/*
 * Registration screen. It collects the phone, verification code and password through custom
 * widgets and passes them to RegisterPresenter when OK is tapped. initView links the area-code
 * view and the code field to the phone field, and hands the OK button and its container to the
 * password field. The WeChat row is hidden, but its button still has a listener. That listener
 * creates a ThirdPartLoginPresenter on first use. onDestroy cancels the code field's timer and
 * destroys that presenter if one was made.
 */
package com.zennolor.android.app.register.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.sharesdk.wechat.friends.Wechat;

import com.zennolor.android.R;
import com.zennolor.android.app.BaseActivity;
import com.zennolor.android.app.login.presenter.ThirdPartLoginPresenter;
import com.zennolor.android.app.register.presenter.RegisterPresenter;
import com.zennolor.android.widget.AreaCodeView;
import com.zennolor.android.widget.PasswordEditText;
import com.zennolor.android.widget.PhoneNumEditText;
import com.zennolor.android.widget.VerifyCodeEditText;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private PhoneNumEditText phoneNumEditText;
    private VerifyCodeEditText verifyCodeEditText;
    private PasswordEditText passwordEditText;
    private AreaCodeView areaCodeView;

    /**
     * Created in onCreate after initView, so it exists before any click can reach onClick.
     */
    private RegisterPresenter presenter;
    private ThirdPartLoginPresenter thirdPartLoginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
        presenter = new RegisterPresenter(this);
    }

    private void initView() {
        toolbar.setTitle(R.string.register);
        phoneNumEditText = (PhoneNumEditText) findViewById(R.id.phoneNumEditText);
        verifyCodeEditText = (VerifyCodeEditText) findViewById(R.id.verifyCodeEditText);
        passwordEditText = (PasswordEditText) findViewById(R.id.passwordEditText);
        areaCodeView = (AreaCodeView) findViewById(R.id.areaCodeView);
        // These links must be set before the fields are used, since the area-code and code widgets
        // are given the phone field here rather than finding it themselves.
        areaCodeView.setPhoneNumEditText(phoneNumEditText);
        areaCodeView.setVerifyCodeEditText(verifyCodeEditText);
        phoneNumEditText.resetPhoneNum();
        phoneNumEditText.setAreaCodeVisible(View.VISIBLE);
        verifyCodeEditText.setPhoneNumEditText(phoneNumEditText);

        Button ok = (Button) findViewById(R.id.ok);
        passwordEditText.setOkButton(ok, (LinearLayout) findViewById(R.id.ok_ll));
        ok.setOnClickListener(this);
        findViewById(R.id.wechat).setOnClickListener(this);
        // Only the row is hidden; the wechat button inside keeps its click listener.
        findViewById(R.id.wechat_ll).setVisibility(View.GONE);
    }

    private void authorize(String name) {
        // Created lazily, so it stays null unless authorize runs, which is why onDestroy checks
        // it.
        if (thirdPartLoginPresenter == null) {
            thirdPartLoginPresenter = new ThirdPartLoginPresenter(this);
        }
        thirdPartLoginPresenter.authorize(name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ok:
                closeKeyboard();
                // Arguments follow toRegister's order (phone, password, code, task_id), not the
                // order of fields on screen; task_id is taken from the verification-code widget.
                presenter.toRegister(phoneNumEditText.getText(), passwordEditText.getText(), verifyCodeEditText.getText(), verifyCodeEditText.getTask_id());
                break;
            case R.id.wechat:
                authorize(Wechat.NAME);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the code field's timer here keeps it from outliving the screen.
        verifyCodeEditText.cancelTimer();
        if (thirdPartLoginPresenter != null) {
            thirdPartLoginPresenter.destroy();
        }
    }
}
