/*
 * Add or edit form for one delivery address. It is prefilled from an incoming AddressDataBean, and
 * on OK it sends the trimmed field values to AddressEditPresenter, which closes the screen after a
 * "200" reply.
 */
package com.zennolor.android.app.personal.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zennolor.android.R;
import com.zennolor.android.app.BaseActivity;
import com.zennolor.android.app.personal.presenter.AddressEditPresenter;
import com.zennolor.android.bean.AddressDataBean;

/**
 * 新增/编辑收货地址；编辑时传入 "AddressDataBean"
 */
public class AddressEditActivity extends BaseActivity implements View.OnClickListener {
    private EditText consignee, phone, province, city, area, detail;
    private CheckBox isDefault;
    private AddressDataBean bean;
    private AddressEditPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_edit);
        // Null means add mode. This one value sets the title, whether fields are prefilled, and
        // whether an id is sent.
        bean = getIntent().getParcelableExtra("AddressDataBean");
        toolbar.setTitle(bean == null ? R.string.address_add : R.string.edit);
        consignee = (EditText) findViewById(R.id.consignee);
        phone = (EditText) findViewById(R.id.phone);
        province = (EditText) findViewById(R.id.province);
        city = (EditText) findViewById(R.id.city);
        area = (EditText) findViewById(R.id.area);
        detail = (EditText) findViewById(R.id.detail);
        isDefault = (CheckBox) findViewById(R.id.is_default);
        if (bean != null) {
            consignee.setText(bean.getConsignee());
            phone.setText(bean.getPhone());
            province.setText(bean.getProvince());
            city.setText(bean.getCity());
            area.setText(bean.getArea());
            detail.setText(bean.getDetail());
            // Checked only when is_default is "1".
            isDefault.setChecked(bean.isCheck());
        }
        findViewById(R.id.ok).setOnClickListener(this);
        presenter = new AddressEditPresenter(this);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is closed before the request, so it does not cover the progress dialog or
        // the toast.
        closeKeyboard();
        // Each text is trimmed, and nothing is checked for being empty here, so the server reply
        // decides whether the save succeeds.
        presenter.saveAddress(bean == null ? null : bean.getId(), consignee.getText().toString().trim(), phone
                .getText().toString().trim(), province.getText().toString().trim(), city.getText().toString().trim(),
                area.getText().toString().trim(), detail.getText().toString().trim(), isDefault.isChecked());
    }
}
