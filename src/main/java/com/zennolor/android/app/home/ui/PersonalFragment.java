package com.zennolor.android.app.home.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolor.android.App;
import com.zennolor.android.R;
import com.zennolor.android.app.BaseFragment;
import com.zennolor.android.app.home.presenter.UnReadCountHelper;
import com.zennolor.android.app.home.view.LoadState;
import com.zennolor.android.app.login.presenter.LoginPresenter;
import com.zennolor.android.app.login.ui.LoginActivity;
import com.zennolor.android.app.login.util.CheckLoginStateHelper;
import com.zennolor.android.app.order.ui.MyOrderActivity;
import com.zennolor.android.app.personal.ui.AddressActivity;
import com.zennolor.android.app.personal.ui.CashCardActivity;
import com.zennolor.android.app.personal.ui.CollectionActivity;
import com.zennolor.android.app.personal.ui.CouponActivity;
import com.zennolor.android.app.personal.ui.HelpActivity;
import com.zennolor.android.app.personal.ui.MessageActivity;
import com.zennolor.android.app.personal.ui.PersonalActivity;
import com.zennolor.android.bean.UnReadCountDataBean;
import com.zennolor.android.bean.UserDataBean;
import com.zennolor.android.bean.UserUnLoginBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Personal tab: the login state, the order and message counts, and the rows that open the
 * personal screens.
 */
public class PersonalFragment extends BaseFragment implements View.OnClickListener, UnReadCountHelper.OnUnReadCountListener {

    private SimpleDraweeView avatar;
    private TextView nick;
    private TextView order_count, wait_pay_count, wait_send_count, send_out_count, comment_count, msg_count;
    private View login_out;

    /**
     * Order rows; the index of each is the MyOrderActivity tab ("type") it opens.
     */
    private final int[] orderIds = {R.id.order_all, R.id.wait_pay, R.id.wait_send, R.id.send_out, R.id.comment};

    @Override
    @Nullable
    public View onCreateViewSuccess(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_personal, container, false);
    }

    @Override
    public void onInit(@Nullable Bundle savedInstanceState) {
        avatar = (SimpleDraweeView) getView().findViewById(R.id.avatar);
        nick = (TextView) getView().findViewById(R.id.nick);
        order_count = (TextView) getView().findViewById(R.id.order_count);
        wait_pay_count = (TextView) getView().findViewById(R.id.wait_pay_count);
        wait_send_count = (TextView) getView().findViewById(R.id.wait_send_count);
        send_out_count = (TextView) getView().findViewById(R.id.send_out_count);
        comment_count = (TextView) getView().findViewById(R.id.comment_count);
        msg_count = (TextView) getView().findViewById(R.id.msg_count);
        login_out = getView().findViewById(R.id.login_out);
        int[] ids = {R.id.personal_rl, R.id.order_all, R.id.wait_pay, R.id.wait_send, R.id.send_out, R.id.comment,
                R.id.collection, R.id.message, R.id.coupon, R.id.address, R.id.cash_card, R.id.help,
                R.id.language, R.id.login_out};
        for (int id : ids) {
            getView().findViewById(id).setOnClickListener(this);
        }
        updateUI();
        UnReadCountHelper.getInstance().addListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public int onLoad(LoadState.OnLoadCallBack onLoadCallBack) {
        // Nothing to load: the page shows local state only.
        return LoadState.STATE_SUCCESS;
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        updateUI();
    }

    private void updateUI() {
        UserDataBean userInfo = App.isLogined() ? App.getInstance().getUserInfo() : null;
        if (userInfo != null) {
            if (userInfo.getUser_img() != null) {
                avatar.setImageURI(Uri.parse(userInfo.getUser_img()));
            }
            nick.setText(userInfo.getNickname());
            login_out.setVisibility(View.VISIBLE);
        } else {
            avatar.setImageURI((Uri) null);
            nick.setText(R.string.unlogined);
            login_out.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUnReadCount(UnReadCountDataBean data) {
        setCount(order_count, data.getAllOrderNum());
        setCount(wait_pay_count, data.getOrder_wait_pay());
        setCount(wait_send_count, data.getOrder_wait_send());
        setCount(send_out_count, data.getOrder_send_out());
        setCount(comment_count, data.getOrder_comment());
        setCount(msg_count, data.getMsg_total());
    }

    private void setCount(TextView view, int count) {
        view.setText(String.valueOf(count));
        view.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.personal_rl) {
            startActivity(new Intent(getActivity(), App.isLogined() ? PersonalActivity.class : LoginActivity.class));
        } else if (id == R.id.help) {
            startActivity(new Intent(getActivity(), HelpActivity.class));
        } else if (id == R.id.language) {
            ((MainActivity) getActivity()).switchLanguage();
        } else if (id == R.id.login_out) {
            new LoginPresenter(getActivity()).loginOut();
        } else if (CheckLoginStateHelper.checkLogin(getActivity())) {
            for (int i = 0; i < orderIds.length; i++) {
                if (orderIds[i] == id) {
                    startActivity(new Intent(getActivity(), MyOrderActivity.class).putExtra("type", i));
                    return;
                }
            }
            if (id == R.id.collection) {
                startActivity(new Intent(getActivity(), CollectionActivity.class));
            } else if (id == R.id.message) {
                startActivity(new Intent(getActivity(), MessageActivity.class));
            } else if (id == R.id.coupon) {
                startActivity(new Intent(getActivity(), CouponActivity.class));
            } else if (id == R.id.address) {
                startActivity(new Intent(getActivity(), AddressActivity.class));
            } else if (id == R.id.cash_card) {
                startActivity(new Intent(getActivity(), CashCardActivity.class));
            }
        }
    }

    /**
     * Log out, or an expired session: show the logged-out state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserUnLoginBean unLoginBean) {
        updateUI();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UnReadCountHelper.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
    }
}
