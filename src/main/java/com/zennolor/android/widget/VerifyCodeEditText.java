package com.zennolor.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zennolor.android.R;
import com.zennolor.android.app.login.presenter.VerifyCodePresenter;
import com.zennolor.android.utils.ToastUtil;
import com.zennolor.android.utils.VerifyCodeTimer;

/**
 * Verification code field with a "get code" button. The button sends an SMS code to the number of
 * the linked PhoneNumEditText; the SMS task is the layout attribute app:smsTask (the API method the
 * code is for, e.g. "user.reg" or "my.editPhone").
 */
public class VerifyCodeEditText extends LinearLayout {

    private EditText codeEt;
    private Button getCode;
    private LinearLayout codeLl;
    private String task;
    private PhoneNumEditText phoneNumEditText;
    private VerifyCodePresenter presenter;
    private VerifyCodeTimer timer;

    public VerifyCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerifyCodeEditText);
        task = a.getString(R.styleable.VerifyCodeEditText_smsTask);
        a.recycle();
        LayoutInflater.from(context).inflate(R.layout.view_verify_code_edit_text, this);
        codeEt = (EditText) findViewById(R.id.code_et);
        codeLl = (LinearLayout) findViewById(R.id.code_ll);
        getCode = (Button) findViewById(R.id.get_code);
        // The code row starts selected; the timer created below is handed codeLl as well.
        codeLl.setSelected(true);
        getCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // setPhoneNumEditText must have been called before the first tap, since
                // phoneNumEditText is used here without a null check.
                String phone = phoneNumEditText.getText();
                // Numbers shorter than 8 characters get a toast and send no request.
                if (phone.length() < 8) {
                    ToastUtil.showToastOfShort(R.string.phoneNum_less);
                    return;
                }
                // The presenter and timer are made on the first valid tap and then reused, so
                // getTask_id always reads the presenter that did the last send.
                if (presenter == null) {
                    presenter = new VerifyCodePresenter(getContext());
                    // Counts down 60000 ms in steps of 1000 ms, which is 60 ticks.
                    timer = new VerifyCodeTimer(60000, 1000, getCode, codeLl);
                }
                presenter.getVerificationCode(phone, task, timer);
            }
        });
    }

    /**
     * Trimmed, so a code of only spaces reads as empty.
     */
    public String getText() {
        return codeEt.getText().toString().trim();
    }

    /**
     * The task id of the last successful send, null before one.
     */
    public String getTask_id() {
        return presenter == null ? null : presenter.getTask_id();
    }

    /**
     * Does nothing before the first code request, because the timer does not exist yet.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Stops the countdown, enables the button again and clears the code.
     */
    public void reset() {
        // Before any code request only the text is cleared.
        if (timer != null) {
            timer.cancel();
            timer.onFinish();
        }
        codeEt.setText("");
    }

    public void setPhoneNumEditText(PhoneNumEditText phoneNumEditText) {
        this.phoneNumEditText = phoneNumEditText;
    }

    /**
     * ok is enabled (and okLl selected) while a code is entered.
     */
    public void setOkButton(final Button ok, final LinearLayout okLl) {
        // Sets the starting state from the current text, because the watcher only reacts to later
        // edits.
        ok.setEnabled(codeEt.length() > 0);
        okLl.setSelected(codeEt.length() > 0);
        // Each call adds one more watcher, so calling this twice keeps both pairs of views in
        // step.
        codeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ok.setEnabled(s.length() > 0);
                okLl.setSelected(s.length() > 0);
            }
        });
    }
}
