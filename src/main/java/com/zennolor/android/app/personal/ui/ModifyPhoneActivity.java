/*
 * Changes the user's phone number using a verification code. In onCreate the area code view, the
 * phone field and the code field are linked to each other, and the code field is also given the
 * confirm button and its container. Tapping confirm sends the phone text, the code and the code
 * field's task id to PersonalPresenter.modifyPhone.
 */
package com.zennolor.android.app.personal.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zennolor.android.R;
import com.zennolor.android.app.BaseActivity;
import com.zennolor.android.app.personal.presenter.PersonalPresenter;
import com.zennolor.android.widget.AreaCodeView;
import com.zennolor.android.widget.PhoneNumEditText;
import com.zennolor.android.widget.VerifyCodeEditText;

public class ModifyPhoneActivity extends BaseActivity implements View.OnClickListener {
    private PhoneNumEditText phoneNumEditText;
    private VerifyCodeEditText verifyCodeEditText;
    private AreaCodeView areaCodeView;
    private PersonalPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone);
        toolbar.setTitle(R.string.modify_phone);
        phoneNumEditText = (PhoneNumEditText) findViewById(R.id.phoneNumEditText);
        verifyCodeEditText = (VerifyCodeEditText) findViewById(R.id.verifyCodeEditText);
        areaCodeView = (AreaCodeView) findViewById(R.id.areaCodeView);
        areaCodeView.setPhoneNumEditText(phoneNumEditText);
        areaCodeView.setVerifyCodeEditText(verifyCodeEditText);
        // The phone field is reset and its area code shown before the code field is linked to it.
        phoneNumEditText.resetPhoneNum();
        phoneNumEditText.setAreaCodeVisible(View.VISIBLE);
        verifyCodeEditText.setPhoneNumEditText(phoneNumEditText);
        Button ok = (Button) findViewById(R.id.ok);
        // The code field receives both the button and its container, and the listener is added
        // only afterwards.
        verifyCodeEditText.setOkButton(ok, (LinearLayout) findViewById(R.id.ok_ll));
        ok.setOnClickListener(this);
        presenter = new PersonalPresenter(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ok:
                closeKeyboard();
                // The task id comes from the verification code field and is sent with the number
                // and the code.
                presenter.modifyPhone(phoneNumEditText.getText(), verifyCodeEditText.getText(), verifyCodeEditText
                        .getTask_id());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the code field's timer so it does not keep running after the screen is destroyed.
        verifyCodeEditText.cancelTimer();
    }
}
