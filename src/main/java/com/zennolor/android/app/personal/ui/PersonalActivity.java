/*
 * Shows the user info held by App: avatar, nickname and phone. When logged in, the user can pick a
 * new avatar, view the current one full size, or open the screens that change the nickname or
 * phone. A picked photo comes back through onActivityResult, and its first path goes to the
 * presenter for upload. updateUI, which also fulfils PersonalImpl, reads the shared user info on
 * every onResume, so values changed elsewhere show up when the user returns here.
 */
package com.zennolor.android.app.personal.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.awen.photo.photopick.controller.PhotoPagerConfig;
import com.awen.photo.photopick.controller.PhotoPickConfig;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolor.android.App;
import com.zennolor.android.R;
import com.zennolor.android.app.BaseActivity;
import com.zennolor.android.app.personal.impl.PersonalImpl;
import com.zennolor.android.app.personal.presenter.PersonalPresenter;
import com.zennolor.android.bean.UserDataBean;
import com.zennolor.android.utils.DLog;

import java.io.File;
import java.util.ArrayList;

/**
 * 个人信息界面
 */
public class PersonalActivity extends BaseActivity implements View.OnClickListener, PersonalImpl {

    private SimpleDraweeView avatar;
    private TextView nick;
    private TextView info;

    /**
     * Created in onCreate with this activity as its PersonalImpl view.
     */
    private PersonalPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        toolbar.setTitle(R.string.personal_info);
        avatar = (SimpleDraweeView) findViewById(R.id.avatar);
        nick = (TextView) findViewById(R.id.nick);
        info = (TextView) findViewById(R.id.info);
        // The three rows and the avatar image share one listener, and onClick tells them apart by
        // view id.
        findViewById(R.id.avatar_rl).setOnClickListener(this);
        findViewById(R.id.nick_rl).setOnClickListener(this);
        findViewById(R.id.info_rl).setOnClickListener(this);
        avatar.setOnClickListener(this);
        presenter = new PersonalPresenter(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than only in onCreate means changes made in ModifyNickActivity or
        // ModifyPhoneActivity appear as soon as the user comes back.
        updateUI();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without an intent, is ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                // 选择照片返回
                case PhotoPickConfig.PICK_REQUEST_CODE:
                    // The picker returns its selection as a string list extra; in single-pick mode
                    // only the first entry is used.
                    ArrayList<String> photoLists = data.getStringArrayListExtra("extra_string_array_list");
                    data.getBooleanExtra("original_picture", false);
                    if (null != photoLists && !photoLists.isEmpty()) {
                        DLog.i(TAG, "selected photos = " + photoLists.toString());
                        File file = new File(photoLists.get(0));
                        // The path is checked on disk so that a file which no longer exists is not
                        // passed to the upload.
                        if (file.exists()) {
                            presenter.uploadImage(file);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // When no user is logged in, every tap on this screen does nothing.
        if (App.isLogined()) {
            switch (v.getId()) {
                // Building the config opens the picker in single mode with cropping and a camera
                // entry; its result arrives in onActivityResult under PICK_REQUEST_CODE.
                case R.id.avatar_rl:
                    //选择照片
                    new PhotoPickConfig.Builder(this)
                            .pickMode(PhotoPickConfig.MODE_SINGLE_PICK)
                            .clipPhoto(true)
                            .showCamera(true)
                            .build();
                    break;

                // The full-size viewer opens only when user info exists and has an image URL.
                case R.id.avatar:
                    //点击头像查看大图
                    if (App.getInstance().getUserInfo() != null && App.getInstance().getUserInfo().getUser_img() != null){
                        new PhotoPagerConfig.Builder(this)
                                .addSingleBigImageUrl(App.getInstance().getUserInfo().getUser_img())
                                .build();
                    }
                    break;
                case R.id.nick_rl:
                    //点击修改昵称
                    startActivity(new Intent(this, ModifyNickActivity.class));
                    break;
                case R.id.info_rl:
                    //点击修改手机号码
                    startActivity(new Intent(this, ModifyPhoneActivity.class));
                    break;
            }
        }
    }

    @Override
    public void updateUI() {
        // Null user info means logged out: a bundled icon is shown and both labels are reset.
        if (App.getInstance().getUserInfo() != null) {
            UserDataBean userInfo = App.getInstance().getUserInfo();
            // With no image URL, whatever avatar is already displayed stays.
            if (userInfo.getUser_img() != null){
                avatar.setImageURI(Uri.parse(userInfo.getUser_img()));
            }
            nick.setText(userInfo.getNickname());
            info.setText(userInfo.getPhone());
        } else {
            avatar.setImageURI(Uri.parse("res:///" + R.mipmap.facelogo));
            nick.setText(R.string.unlogined);
            info.setText("");
        }
    }
}
