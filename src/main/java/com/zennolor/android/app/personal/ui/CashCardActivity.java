/*
 * Loads the user's cash card from "my.getCardInfo". With a "200" reply it shows the card details
 * and balance; otherwise it shows a bind form. The form links a phone field to a verification-code
 * field, which also controls the OK button. Tapping OK collects the form plus the user id and
 * token from App and sends them to CashCardPresenter. The code field's timer is cancelled when the
 * screen is destroyed.
 */
package com.zennolor.android.app.personal.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolor.android.App;
import com.zennolor.android.R;
import com.zennolor.android.app.BaseActivity;
import com.zennolor.android.app.personal.impl.CashCardImpl;
import com.zennolor.android.app.personal.presenter.CashCardPresenter;
import com.zennolor.android.bean.CashCardContentBean;
import com.zennolor.android.bean.ErrorBean;
import com.zennolor.android.net.AppRequest;
import com.zennolor.android.net.ResponseListener;
import com.zennolor.android.utils.ToastUtil;
import com.zennolor.android.widget.PhoneNumEditText;
import com.zennolor.android.widget.VerifyCodeEditText;

/**
 * 现金卡：已绑定时显示卡信息和余额，未绑定时显示绑定表单（短信验证码）
 */
public class CashCardActivity extends BaseActivity implements CashCardImpl, View.OnClickListener {
    /**
     * This code only ever shows these two panels, never hides them, and getData shows exactly one
     * of them on a successful reply.
     */
    private View infoLl, bindLl;
    private TextView info, amount;
    private EditText name, cardNo;
    private PhoneNumEditText phoneNumEditText;
    private VerifyCodeEditText verifyCodeEditText;
    private CashCardPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_card);
        toolbar.setTitle(R.string.cash_card);
        infoLl = findViewById(R.id.info_ll);
        bindLl = findViewById(R.id.bind_ll);
        info = (TextView) findViewById(R.id.info);
        amount = (TextView) findViewById(R.id.amount);
        name = (EditText) findViewById(R.id.name);
        cardNo = (EditText) findViewById(R.id.card_no);
        phoneNumEditText = (PhoneNumEditText) findViewById(R.id.phoneNumEditText);
        verifyCodeEditText = (VerifyCodeEditText) findViewById(R.id.verifyCodeEditText);
        // The code field is told which field holds the phone number.
        verifyCodeEditText.setPhoneNumEditText(phoneNumEditText);
        Button ok = (Button) findViewById(R.id.ok);
        // The code field is given the OK button and its container.
        verifyCodeEditText.setOkButton(ok, (LinearLayout) findViewById(R.id.ok_ll));
        ok.setOnClickListener(this);
        presenter = new CashCardPresenter(this);
        // Starts the card query once all views and the presenter are ready.
        getData();
    }

    /**
     * 获取已绑定的卡信息；未绑定（非200）时显示绑定表单
     */
    private void getData() {
        AppRequest<CashCardContentBean> request = new AppRequest<>(CashCardContentBean.class);
        showProgressDialog(request);
        request.setUrl("my.getCardInfo");
        request.execute(new ResponseListener<CashCardContentBean>() {
            @Override
            public void onSuccess(CashCardContentBean result) {
                dismissProgressDialog();
                // Any non-"200" code is taken to mean no card is bound, and the form is shown
                // without a toast.
                if (result.getCode().equals("200")) {
                    info.setText(getString(R.string.cash_card_info, result.data.card_no, result.data.nickname,
                            result.data.phone));
                    amount.setText(getString(R.string.cash_card_balance, result.data.amount));
                    infoLl.setVisibility(View.VISIBLE);
                } else {
                    // On a network failure only a toast appears and neither panel is shown.
                    bindLl.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(ErrorBean error) {
                dismissProgressDialog();
                ToastUtil.showToastOfShort(error.getMsg());
            }
        });
    }

    @Override
    public void onClick(View v) {
        closeKeyboard();
        // The task id comes from the code field, so it is set only after a code has been requested
        // there.
        bindCard(name.getText().toString().trim(), cardNo.getText().toString().trim(), phoneNumEditText.getText(),
                verifyCodeEditText.getText(), App.getInstance().getUid(), App.getInstance().getToken(),
                verifyCodeEditText.getTask_id());
    }

    @Override
    public void bindCard(String realName, String cardNo, String phone, String smsCode, long uid, String token, String
            taskId) {
        // The presenter takes taskId before token, the reverse of this method's own parameter
        // order.
        presenter.bindCard(realName, cardNo, phone, smsCode, uid, taskId, token);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy so that a countdown started by the code field does not keep
        // running after the screen has gone.
        verifyCodeEditText.cancelTimer();
    }
}
