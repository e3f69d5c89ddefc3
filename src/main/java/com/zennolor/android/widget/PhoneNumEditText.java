package com.zennolor.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolor.android.R;

/**
 * Phone number field: an area code label (hidden until setAreaCodeVisible) and the number input.
 * getText() returns the number alone; the area code is only shown.
 */
public class PhoneNumEditText extends LinearLayout {

    private TextView areaCode;
    private EditText phoneEt;

    public PhoneNumEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_phone_num_edit_text, this);
        areaCode = (TextView) findViewById(R.id.area_code);
        phoneEt = (EditText) findViewById(R.id.phone_et);
    }

    public String getText() {
        // Trimmed, so input of only spaces gives an empty string.
        return phoneEt.getText().toString().trim();
    }

    public void resetPhoneNum() {
        phoneEt.setText("");
    }

    public void setAreaCodeVisible(int visibility) {
        // Takes View.VISIBLE, INVISIBLE or GONE.
        areaCode.setVisibility(visibility);
    }

    public void setAreaCode(String code) {
        // AreaCodeView calls this when it is linked and on each new pick.
        areaCode.setText(code);
    }
}
