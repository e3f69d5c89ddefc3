package com.zennolor.android.app.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennolor.android.R;
import com.zennolor.android.app.BaseActivity;
import com.zennolor.android.app.goods.ui.GoodsSearchActivity;
import com.zennolor.android.app.home.adapter.ListFragmentPagerAdapter;
import com.zennolor.android.app.home.presenter.UnReadCountHelper;
import com.zennolor.android.app.login.util.AutoLoginHelper;
import com.zennolor.android.bean.CartRefreshBean;
import com.zennolor.android.bean.HomeViewPageBean;
import com.zennolor.android.bean.UnReadCountDataBean;
import com.zennolor.android.utils.DownloadAPKUtil;
import com.zennolor.android.utils.LanguageSwitchUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen: home, categories, cart and personal tabs in a ViewPager (indexes
 * HomeViewPageBean.PAGE_*), a bottom tab bar with the cart badge, and the toolbar that HomeFragment
 * drives.
 */
public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        RadioGroup.OnCheckedChangeListener, UnReadCountHelper.OnUnReadCountListener {

    private ViewPager viewPager;
    private RadioGroup radioGroup;
    private TextView cart_count;
    private HomeFragment homeFragment;
    private CatalogueFragment catalogueFragment;

    /**
     * Tab button ids and toolbar titles, in page order.
     */
    private final int[] tabIds = {R.id.tab_home, R.id.tab_catalogue, R.id.tab_cart, R.id.tab_personal};
    private final int[] titleIds = {R.string.tab_home, R.string.tab_catalogue, R.string.tab_cart, R.string.tab_personal};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout holds its own toolbar, which HomeFragment looks up by id.
        setOpenToolBar(false);
        setContentView(R.layout.activity_main);
        findView();
        EventBus.getDefault().register(this);
        UnReadCountHelper.getInstance().addListener(this);
        AutoLoginHelper.autoLogin(this);
        DownloadAPKUtil.checkVersionUpdate(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The swipe-back layout exists from here on; the root screen has nothing to go back to.
        setSwipeBackEnable(false);
    }

    private void findView() {
        cart_count = (TextView) findViewById(R.id.cart_count);
        findViewById(R.id.top_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, GoodsSearchActivity.class));
            }
        });

        homeFragment = new HomeFragment();
        catalogueFragment = new CatalogueFragment();
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(homeFragment);
        fragments.add(catalogueFragment);
        fragments.add(new CartFragment());
        fragments.add(new PersonalFragment());
        List<String> titles = new ArrayList<>();
        for (int titleId : titleIds) {
            titles.add(getString(titleId));
        }
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new ListFragmentPagerAdapter(fragments, getSupportFragmentManager(), titles));
        // Every page stays alive: fragments load only through setUserVisibleHint, and the
        // catalogue must keep its left list for category jumps.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.addOnPageChangeListener(this);

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.tab_home)).setChecked(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UnReadCountHelper.getInstance().execute();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < tabIds.length; i++) {
            if (tabIds[i] == checkedId) {
                viewPager.setCurrentItem(i, false);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        radioGroup.check(tabIds[position]);
        if (position == HomeViewPageBean.PAGE_HOME) {
            homeFragment.setToolbarSearchVisibility(true);
            // Back on the home tab near the top, the toolbar is again transparent over the banner.
            if (homeFragment.isToolBarBgNeedChange()) {
                homeFragment.setToolBarBackground(android.R.color.transparent);
                homeFragment.setToolBarLineVisibility(View.GONE);
            } else {
                homeFragment.setToolBarBackground(R.color.toolBarBackground);
                homeFragment.setToolBarLineVisibility(View.VISIBLE);
            }
        } else {
            homeFragment.setToolbarSearchVisibility(false);
            homeFragment.setToolBarTitle(titleIds[position]);
            homeFragment.setToolBarBackground(R.color.toolBarBackground);
            homeFragment.setToolBarLineVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Switches the tab; a catalogue id selects that category once the tab is shown, and
     * cartRefresh reloads the cart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomeViewPageBean bean) {
        viewPager.setCurrentItem(bean.getPosition(), false);
        if (bean.getPosition() == HomeViewPageBean.PAGE_CATALOGUE && bean.getId() != null) {
            catalogueFragment.onLeftItemSelect(bean.getId());
        }
        if (bean.isCartRefresh()) {
            EventBus.getDefault().post(new CartRefreshBean());
        }
    }

    @Override
    public void onUnReadCount(UnReadCountDataBean data) {
        if (data != null && data.getCart_total() > 0) {
            cart_count.setText(String.valueOf(data.getCart_total()));
            cart_count.setVisibility(View.VISIBLE);
        } else {
            cart_count.setVisibility(View.GONE);
        }
    }

    /**
     * Stops the home timers and the badge helper, then restarts this screen in the other language.
     */
    public void switchLanguage() {
        homeFragment.onSwitchLanguageDestroy();
        LanguageSwitchUtil.getInstance().switchLanguage(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        UnReadCountHelper.getInstance().removeListener(this);
    }
}
