/*
 * A text view holding the selected index into two parallel string arrays of area code names and
 * values. A tap lists the names in a dialog. The select method updates the text, pushes the
 * matching value to the linked phone field and resets the linked code field. Linking a phone field
 * pushes the current value at once.
 */
package com.zennolor.android.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.zennolor.android.R;

/**
 * Shows the chosen country and area code; a tap opens the list to choose from. A new choice is
 * shown in the linked phone field and resets the linked code field.
 */
public class AreaCodeView extends AppCompatTextView {

    /**
     * names and values are read by the same index, so the two resource arrays must match in length
     * and order.
     */
    private String[] names;
    private String[] values;
    /**
     * Starts at 0, so the first name is shown from construction.
     */
    private int selected;
    private PhoneNumEditText phoneNumEditText;
    private VerifyCodeEditText verifyCodeEditText;

    public AreaCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        names = getResources().getStringArray(R.array.area_code_names);
        values = getResources().getStringArray(R.array.area_code_values);
        setText(names[selected]);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getContext())
                        .setItems(names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                select(which);
                            }
                        })
                        .show();
            }
        });
    }

    private void select(int which) {
        // Picking the current entry again leaves the code field and its countdown untouched.
        if (which == selected) {
            return;
        }
        selected = which;
        setText(names[which]);
        if (phoneNumEditText != null) {
            phoneNumEditText.setAreaCode(values[which]);
        }
        if (verifyCodeEditText != null) {
            verifyCodeEditText.reset();
        }
    }

    public void setPhoneNumEditText(PhoneNumEditText phoneNumEditText) {
        this.phoneNumEditText = phoneNumEditText;
        // Pushes the current value at once, so the phone field matches before any tap; a null
        // argument throws here.
        phoneNumEditText.setAreaCode(values[selected]);
    }

    public void setVerifyCodeEditText(VerifyCodeEditText verifyCodeEditText) {
        this.verifyCodeEditText = verifyCodeEditText;
    }
}
