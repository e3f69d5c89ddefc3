/*
 * Shows the user's orders as seven tabs, one OrderFragment per order state, in a ViewPager linked
 * to a TabLayout, opening on the tab index passed in the intent extra "type". It also forwards
 * runtime permission results to PermissionGen, which calls the annotated success or failure method
 * for the call-phone request code; success dials through DialPhoneUtil and failure shows a dialog
 * pointing to system settings.
 */
package com.zennolor.android.app.order.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.zennolor.android.R;
import com.zennolor.android.app.BaseActivity;
import com.zennolor.android.app.home.adapter.ListFragmentPagerAdapter;
import com.zennolor.android.app.home.presenter.UnReadCountHelper;
import com.zennolor.android.app.order.impl.OrderType;
import com.zennolor.android.app.order.util.DialPhoneUtil;
import com.zennolor.android.utils.DLog;
import com.zennolor.android.utils.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * Implements OrderType so the state constants ALL through FINISHED can be used unqualified when
 * building the fragments.
 */
public class MyOrderActivity extends BaseActivity implements OrderType {

    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tab index to open on; a missing extra gives 0, the first tab. Read before findView,
        // which uses it.
        type = getIntent().getIntExtra("type", 0);
        setContentView(R.layout.activity_my_order);
        findView();
    }

    private void findView() {
        toolbar.setTitle(R.string.my_order);
        OrderFragment all = OrderFragment.newInstance(ALL);
        OrderFragment unpaid = OrderFragment.newInstance(UN_PAID);
        OrderFragment undelivered = OrderFragment.newInstance(UN_DELIVERED);
        OrderFragment unreceipt = OrderFragment.newInstance(UN_RECEIPT);
        OrderFragment unevaluation = OrderFragment.newInstance(UN_EVALUATION);
        OrderFragment canceled = OrderFragment.newInstance(CANCELED);
        OrderFragment finished = OrderFragment.newInstance(FINISHED);
        // The fragment list and the title list below must keep the same order, since the pager
        // adapter pairs them by index.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(all);
        fragments.add(unpaid);
        fragments.add(undelivered);
        fragments.add(unreceipt);
        fragments.add(unevaluation);
        fragments.add(canceled);
        fragments.add(finished);
        List<String> titles = new ArrayList<>();
        titles.add(getResources().getString(R.string.all));
        titles.add(getResources().getString(R.string.unpaid));
        titles.add(getResources().getString(R.string.undelivered));
        titles.add(getResources().getString(R.string.unreceipt));
        titles.add(getResources().getString(R.string.unevaluation));
        titles.add(getResources().getString(R.string.canceled));
        titles.add(getResources().getString(R.string.finished));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new ListFragmentPagerAdapter(fragments, getSupportFragmentManager(), titles));
        // The extra is used as a page position here, so it must lie within the seven tabs.
        viewPager.setCurrentItem(type);
        // A limit equal to the tab count keeps all seven fragments alive, so switching tabs does
        // not recreate them or repeat their first load.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        DLog.e(TAG, "notifyPermissionsChange");
        // PermissionGen matches the request code to the @PermissionSuccess or @PermissionFail
        // methods below and invokes the right one.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = DialPhoneUtil.REQUEST_CODE_CALL_PHONE)
    private void startCallPhoneSuccess() {
        DLog.e(TAG, "selectPicFromCameraSuccess");
        DialPhoneUtil.dialPhone(this);
    }

    @PermissionFail(requestCode = DialPhoneUtil.REQUEST_CODE_CALL_PHONE)
    private void startCallPhoneFailed() {
        DLog.e(TAG, "selectPicFromCameraFaild");
        PermissionUtil.showSystemSettingDialog(this, getString(R.string.permission_tip_call_phone));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs the unread-count helper after the screen is torn down.
        UnReadCountHelper.getInstance().execute();
    }
}
