/*
 * Shows one category's goods in four tabs, one GoodsListFragment per sort order. Each fragment
 * gets the category id from the "id" extra, and the "name" extra titles the toolbar.
 */
package com.zennolor.android.app.goods.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.zennolor.android.R;
import com.zennolor.android.app.BaseActivity;
import com.zennolor.android.app.home.adapter.ListFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类的商品列表，每个排序方式一个标签页。extras: "id" 分类id, "name" 分类名
 */
public class GoodsListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        String id = getIntent().getStringExtra("id");
        toolbar.setTitle(getIntent().getStringExtra("name"));
        // The tab index is the sort code the server takes: default, sales, price up, price down.
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        int[] sortTitles = {R.string.goods_sort_default, R.string.goods_sort_sales,
                R.string.goods_sort_price_up, R.string.goods_sort_price_down};
        // The loop index serves both as the sort argument and as the index into the title array,
        // so reordering the array relabels the tabs without changing their sorts.
        for (int sort = 0; sort < sortTitles.length; sort++) {
            fragments.add(GoodsListFragment.newInstance(id, sort));
            titles.add(getString(sortTitles[sort]));
        }
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new ListFragmentPagerAdapter(fragments, getSupportFragmentManager(), titles));
        // The offscreen limit equals the page count, so all four pages stay alive once created.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The tabs take their labels from the pager adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
    }
}
