/*
 * Loads one message by the "id" extra and shows its image, title, content and time. A single
 * AppRequest to "my.informDetail" carries the id as a parameter. The progress dialog is tied to
 * that request and is dismissed on both the success and the failure path.
 */
package com.zennolor.android.app.personal.ui;

import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolor.android.R;
import com.zennolor.android.app.BaseActivity;
import com.zennolor.android.bean.ErrorBean;
import com.zennolor.android.bean.MessageDetailBean;
import com.zennolor.android.net.AppRequest;
import com.zennolor.android.net.ResponseListener;
import com.zennolor.android.utils.TimeUtils;
import com.zennolor.android.utils.ToastUtil;

public class MessageDetailActivity extends BaseActivity {
    private SimpleDraweeView image;
    private TextView title, content, time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = getIntent().getStringExtra("id");
        setContentView(R.layout.activity_message_detail);
        toolbar.setTitle(R.string.message_center);
        image = (SimpleDraweeView) findViewById(R.id.image);
        title = (TextView) findViewById(R.id.title);
        content = (TextView) findViewById(R.id.content);
        time = (TextView) findViewById(R.id.time);

        getData(id);
    }

    private void getData(String id) {
        AppRequest<MessageDetailBean> messageRequest = new AppRequest<>(MessageDetailBean.class);
        // The dialog is shown before the request starts, and each callback below closes it first.
        showProgressDialog(messageRequest);
        messageRequest.setParams("id", id);
        messageRequest.setUrl("my.informDetail");
        messageRequest.execute(new ResponseListener<MessageDetailBean>() {
            @Override
            public void onSuccess(MessageDetailBean msg) {
                dismissProgressDialog();
                // Only a "200" code fills the views; any other code shows the server's msg as a
                // short toast and leaves the views untouched.
                if (msg.getCode().equals("200")) {
                    // The image is set only when an address is present, so a missing img leaves
                    // the view as laid out.
                    if (msg.getData().getImg() != null) {
                        image.setImageURI(Uri.parse(msg.getData().getImg()));
                    }
                    title.setText(msg.getData().getTitle());
                    content.setText(msg.getData().getContent());
                    // The raw time string is passed through TimeUtils.strToLongData before
                    // display.
                    time.setText(TimeUtils.strToLongData(msg.getData().getTime()));
                } else {
                    ToastUtil.showToastOfShort(msg.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorBean error) {
                dismissProgressDialog();
                // A failed request shows the error's msg as a short toast.
                ToastUtil.showToastOfShort(error.getMsg());
            }
        });
    }
}
