/*
 * Shows one product with banner pictures, name, price, stock, a collect toggle, its comments and
 * an add-to-cart action. onCreate reads the goods id, wires the views, embeds a
 * GoodsCommentFragment for that id and asks GoodsDetailPresenter for the data, which comes back
 * through refreshUI. The presenter also gets the collect icon through getCollectionImg, and the
 * icon's selected state decides whether a tap collects or cancels. The cart button does nothing
 * until refreshUI has stored the attributes, and the banner's lifecycle calls follow the
 * activity's.
 */
package com.zennolor.android.app.goods.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolor.android.App;
import com.zennolor.android.R;
import com.zennolor.android.app.BaseActivity;
import com.zennolor.android.app.goods.impl.GoodsImpl;
import com.zennolor.android.app.goods.presenter.GoodsDetailPresenter;
import com.zennolor.android.app.goods.widget.CartAddSumDialog;
import com.zennolor.android.app.login.util.CheckLoginStateHelper;
import com.zennolor.android.bean.GoodsAttrBean;
import com.zennolor.android.bean.GoodsDataBean;
import com.zennolor.android.bean.GoodsInfoBean;

import java.util.List;

/**
 * 商品详情：图片、名称、价格、库存、收藏、评论、加入购物车。extra: "id" 商品id
 */
public class GoodsDetailActivity extends BaseActivity implements GoodsImpl, View.OnClickListener {

    private GoodsDetailPresenter presenter;
    private GoodsBannerHeader banner;
    private TextView name, price, stock;
    private ImageView collection;
    private String id;
    /**
     * Null until refreshUI runs; the first entry feeds the cart dialog.
     */
    private List<GoodsAttrBean> attrs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        id = getIntent().getStringExtra("id");
        banner = (GoodsBannerHeader) findViewById(R.id.banner);
        name = (TextView) findViewById(R.id.name);
        price = (TextView) findViewById(R.id.price);
        stock = (TextView) findViewById(R.id.stock);
        collection = (ImageView) findViewById(R.id.collection);
        collection.setOnClickListener(this);
        findViewById(R.id.add_cart).setOnClickListener(this);

        GoodsCommentFragment fragment = GoodsCommentFragment.newInstance(id);
        // A BaseFragment loads once it is visible and created, as a pager page would be.
        fragment.setUserVisibleHint(true);
        getSupportFragmentManager().beginTransaction().add(R.id.comment_fl, fragment).commit();

        presenter = new GoodsDetailPresenter(this);
        presenter.getData(id);
        // Collect state is checked only for a logged-in user; otherwise the icon keeps the state
        // it has from the layout.
        if (App.isLogined()) {
            presenter.collectionCheck(id);
        }
    }

    @Override
    public void refreshUI(Object object) {
        // The presenter must pass a GoodsDataBean here, since any other type fails the cast.
        GoodsDataBean data = (GoodsDataBean) object;
        GoodsInfoBean info = data.getGoods_info();
        banner.refresh(info.getPics(), info.getBig_pics());
        name.setText(info.getGoods_name());
        price.setText(getString(R.string.price, info.getGoods_price()));
        stock.setText(getString(R.string.goods_stock_num, info.getStock()));
        attrs = data.getAttr_goods();
    }

    @Override
    public ImageView getCollectionImg() {
        return collection;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.collection:
                // Runs only when CheckLoginStateHelper.checkLogin returns true.
                if (CheckLoginStateHelper.checkLogin(this)) {
                    // A selected icon means the goods are already collected, so the tap cancels;
                    // otherwise it collects.
                    if (collection.isSelected()) {
                        presenter.collectionCancel(id);
                    } else {
                        presenter.collection(id);
                    }
                }
                break;
            case R.id.add_cart:
                // There is no attribute picker, so the first attribute is the one added.
                if (attrs != null && !attrs.isEmpty() && CheckLoginStateHelper.checkLogin(this)) {
                    // The dialog gets that attribute's sid, picture, stock and price.
                    GoodsAttrBean attr = attrs.get(0);
                    new CartAddSumDialog.Build(this).setId(attr.getSid()).setPic(attr.getPic())
                            .setStock(attr.getStock()).setPrice(attr.getPrice()).build().show();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is resumed, paused and destroyed along with the activity.
        banner.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        banner.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        banner.onDestroy();
    }
}
