package com.zennolor.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.zennolor.android.R;

/**
 * Progress dialog: a spinner with a message. It can be cancelled with Back.
 */
public class CustomProgressDialog extends Dialog {

    private TextView message;

    public CustomProgressDialog(Context context) {
        // The layout must contain progress_message, or setMessage fails.
        super(context, R.style.CustomProgressDialog);
        setContentView(R.layout.view_custom_progress_dialog);
        message = (TextView) findViewById(R.id.progress_message);
    }

    public void setMessage(CharSequence text) {
        message.setText(text);
    }
}
