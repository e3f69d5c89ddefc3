/*
 * Lets the user enter a new nickname and sends the trimmed text to PersonalPresenter.modifyNick
 * when the confirm button is tapped. The layout carries its own toolbar, which is installed as the
 * action bar in place of the base one.
 */
package com.zennolor.android.app.personal.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.zennolor.android.R;
import com.zennolor.android.app.BaseActivity;
import com.zennolor.android.app.personal.presenter.PersonalPresenter;
import com.zennolor.android.widget.CleanableEditText;

public class ModifyNickActivity extends BaseActivity implements View.OnClickListener {
    private CleanableEditText nick;
    private PersonalPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turned off before setContentView, since the layout brings its own toolbar that is found
        // and installed just below.
        setOpenToolBar(false);
        setContentView(R.layout.activity_modify_nick);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.modify_nick);
        setSupportActionBar(toolbar);
        nick = (CleanableEditText) findViewById(R.id.nick);
        presenter = new PersonalPresenter(this);
        // The confirm button is enabled from the start, and its container is marked selected.
        findViewById(R.id.ok_ll).setSelected(true);
        findViewById(R.id.ok).setEnabled(true);
        findViewById(R.id.ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        closeKeyboard();
        switch (view.getId()) {
            case R.id.ok:
                // Trimmed, so input made only of spaces counts as empty and sends no request.
                String nickName = nick.getText().toString().trim();
                if (!nickName.isEmpty()) {
                    presenter.modifyNick(nickName);
                }
                break;
        }
    }
}
