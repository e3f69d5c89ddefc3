/*
 * Wraps an EditText and an icon inflated from a layout, plus a flag for whether the password is
 * shown. Tapping the icon flips the flag, swaps the transformation method between plain and
 * masked, and updates the icon. setOkButton ties a button and its container to whether any text is
 * entered, both at the call and after each edit.
 */
package com.zennolor.android.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennolor.android.R;

/**
 * Password field with an icon that shows or hides the password.
 */
public class PasswordEditText extends LinearLayout {

    private EditText passwordEt;
    private ImageView toggle;
    /**
     * Starts false, so the first tap switches the field to plain text.
     */
    private boolean isShown;

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_password_edit_text, this);
        passwordEt = (EditText) findViewById(R.id.password_et);
        toggle = (ImageView) findViewById(R.id.password_toggle);
        toggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isShown = !isShown;
                passwordEt.setTransformationMethod(isShown ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                // Puts the cursor back at the end of the text after the transformation changes, so
                // typing continues after the last character.
                passwordEt.setSelection(passwordEt.length());
                toggle.setImageResource(isShown ? R.drawable.ic_password_show : R.drawable.ic_password_hide);
            }
        });
    }

    public String getText() {
        return passwordEt.getText().toString();
    }

    /**
     * ok is enabled (and okLl selected) while a password is entered.
     */
    public void setOkButton(final Button ok, final LinearLayout okLl) {
        // Sets the state for any text already entered, since the watcher below fires only on later
        // edits.
        ok.setEnabled(passwordEt.length() > 0);
        okLl.setSelected(passwordEt.length() > 0);
        // Each call adds another watcher; watchers added earlier stay attached.
        passwordEt.addTextChangedListener(new TextWatcher() {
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
