/*
 * Shows an order preview for the item ids passed as the "sids" extra, lets the user choose an
 * address and a coupon, and then starts payment. OrderPreviewPresenter loads the order for those
 * ids, and refreshUI renders the address, subtotal, tax and total from the returned bean. After
 * that, OrderPreviewAdapter reports selection changes through onPriceChange, which recomputes tax
 * and re-checks which coupons qualify. The address and coupon pickers answer through
 * onActivityResult. The ok button sends addressId, couponId and priceD to PayActivity, and the
 * other methods keep those fields current. Clicks are ignored until the order data has loaded.
 */
package com.zennolor.android.app.order.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennolor.android.R;
import com.zennolor.android.app.BaseActivity;
import com.zennolor.android.app.order.adapter.OrderPreviewAdapter;
import com.zennolor.android.app.order.presenter.OrderPreviewPresenter;
import com.zennolor.android.app.pay.PayActivity;
import com.zennolor.android.app.personal.ui.AddressActivity;
import com.zennolor.android.app.personal.ui.CouponActivity;
import com.zennolor.android.bean.AddressDataBean;
import com.zennolor.android.bean.CouponDataBean;
import com.zennolor.android.bean.OrderPreviewDataBean;
import com.zennolor.android.mvp.impl.BaseImpl;
import com.zennolor.android.utils.Configs;
import com.zennolor.android.utils.ToastUtil;
import com.zennolor.android.widget.CleanableEditText;
import com.zennolor.android.widget.recycler.widget.RecycleViewDivider;

import java.util.ArrayList;

public class OrderPreviewActivity extends BaseActivity implements OrderPreviewAdapter.OnOrderPreviewListener, View.OnClickListener, BaseImpl {

  private CleanableEditText edit;
  private RecyclerView recyclerView;
  private TextView name, phone, address, addr_default, coupon_num, coupon_used;
  private TextView price_total, tax, price_all;
  private RadioButton radio;
  private CleanableEditText remark_et;
  private OrderPreviewDataBean dataBean;

  private OrderPreviewAdapter adapter;
  private OrderPreviewPresenter presenter;

  private RelativeLayout address_rl, address_add_rl;
  /**
   * Holds the select-all radio state, which starts checked; onClick flips it and passes it to the
   * adapter's setAllRadioState.
   */
  private boolean isCheck = true;
  /**
   * A null addressId or "0" counts as no address (see isHasAddress). couponId is null when no
   * coupon is applied, and it is cleared again when the price falls below the coupon's threshold.
   */
  private String addressId, couponId;
  /**
   * priceD is the amount handed to PayActivity, after any coupon deduction. taxD is the percentage
   * number parsed from the tax text, so "7%" gives 7.
   */
  private double priceD, taxD;
  /**
   * These request codes tell onActivityResult whether the address picker or the coupon picker
   * answered.
   */
  private static final int REQUEST_CODE_ADDRESS = 0, REQUEST_CODE_COUPON = 1;
  /**
   * Holds the coupons the current price qualifies for; updateCouponUsed rebuilds it and it is
   * handed to CouponActivity. It stays null if the order carries no activity coupons.
   */
  private ArrayList<CouponDataBean> couponList;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Without item ids there is nothing to preview, so the screen closes before any layout is
    // inflated.
    String sids = getIntent().getStringExtra("sids");
    if (sids == null) {
      finish();
      return;
    }

    setContentView(R.layout.activity_order_preview);
    toolbar.setTitle(R.string.order_edit);

    edit = (CleanableEditText) findViewById(R.id.edit);
    name = (TextView) findViewById(R.id.name);
    phone = (TextView) findViewById(R.id.phone);
    address = (TextView) findViewById(R.id.address);
    addr_default = (TextView) findViewById(R.id.addr_default);
    coupon_num = (TextView) findViewById(R.id.coupon_num);
    price_total = (TextView) findViewById(R.id.price_total);
    tax = (TextView) findViewById(R.id.tax);
    price_all = (TextView) findViewById(R.id.price_all);
    radio = (RadioButton) findViewById(R.id.radio);
    radio.setChecked(isCheck);
    coupon_used = (TextView) findViewById(R.id.coupon_used);
    address_rl = (RelativeLayout) findViewById(R.id.address_rl);
    address_add_rl = (RelativeLayout) findViewById(R.id.address_add_rl);
    remark_et = (CleanableEditText) findViewById(R.id.remark_et);

    address_rl.setOnClickListener(this);
    address_add_rl.setOnClickListener(this);
    findViewById(R.id.coupon_rl).setOnClickListener(this);
    findViewById(R.id.ok).setOnClickListener(this);
    radio.setOnClickListener(this);

    recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    linearLayoutManager.setSmoothScrollbarEnabled(true);
    linearLayoutManager.setAutoMeasureEnabled(true);
    recyclerView.setLayoutManager(linearLayoutManager);
    recyclerView.addItemDecoration(
        new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1,
            getResources().getColor(R.color.lingBg)));
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.setHasFixedSize(true);
    recyclerView.setNestedScrollingEnabled(false);

    // The adapter reports selection changes to onPriceChange. The presenter is created last, after
    // the views and adapter exist, because rendering its data touches them.
    adapter = new OrderPreviewAdapter(this);
    adapter.setOnOrderPreviewListener(this);
    recyclerView.setAdapter(adapter);

    presenter = new OrderPreviewPresenter(this);
    presenter.getData(sids);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled picker or an empty result changes nothing.
    if (resultCode == RESULT_OK && data != null) {
      switch (requestCode) {
        case REQUEST_CODE_ADDRESS:
          // The picked address replaces the one loaded with the order, and the default tag follows
          // the picked address's isCheck flag.
          AddressDataBean dataBean = data.getParcelableExtra("AddressDataBean");
          if (dataBean != null) {
            addr_default.setVisibility(dataBean.isCheck() ? View.VISIBLE : View.GONE);
            addressId = dataBean.getId();
            name.setText(dataBean.getConsignee());
            phone.setText(dataBean.getPhone());
            address.setText(dataBean.getDetail());
            updateAddressView();
          }
          break;
        case REQUEST_CODE_COUPON:
          CouponDataBean couponDataBean = data.getParcelableExtra("CouponDataBean");
          if (couponDataBean != null) {
            couponId = couponDataBean.getId();

            // The tip text shows the coupon's money and limit fields. The deduction is then
            // applied to the adapter's current total, so a total of 120 with limit "20" gives a
            // priceD of 100.
            String s = getString(R.string.coupon_tip2, couponDataBean.getMessage().getMoney(),
                couponDataBean.getMessage().getLimit());
            coupon_used.setText(getString(R.string.coupon_used, s));
            applyCoupon(Double.parseDouble(adapter.getAllPrice()), couponDataBean);
          }
          break;
      }
    }
  }

  @Override
  public void onClick(View v) {
    // Every click is ignored until refreshUI has stored the order data.
    if (dataBean == null) {
      return;
    }
    switch (v.getId()) {
      case R.id.radio:
        // Flips the select-all state, applies it to the adapter's items and recomputes all prices
        // from the adapter's new total.
        isCheck = !isCheck;
        radio.setChecked(isCheck);
        adapter.setAllRadioState(isCheck);
        onPriceChange(adapter.getAllPrice());
        break;
      case R.id.ok:
        // A null sids string means no item is selected, and payment also needs a real address. The
        // price sent is priceD, so it already includes any coupon deduction.
        String sids = adapter.getAllSids();
        if (sids == null) {
          ToastUtil.showToastOfShort(R.string.order_good_un_select);
        } else if (!isHasAddress()) {
          ToastUtil.showToastOfShort(R.string.order_addr_un_select);
        } else {
          startActivity(new Intent(this, PayActivity.class)
              .putExtra("price", Configs.getWalletFormat(priceD))
              .putExtra("sids", sids)
              .putExtra("addressId", addressId)
              .putExtra("remark", remark_et.getText().toString().trim())
              .putExtra("couponId", couponId)
          );
        }
        break;
      // Both address rows open the same picker in select-back mode; the add row also sets
      // isNoAddress.
      case R.id.address_rl:
        startActivityForResult(
            new Intent(this, AddressActivity.class).putExtra("isSelectBack", true),
            REQUEST_CODE_ADDRESS);
        break;
      case R.id.address_add_rl:
        startActivityForResult(
            new Intent(this, AddressActivity.class).putExtra("isNoAddress", true)
                .putExtra("isSelectBack", true),
            REQUEST_CODE_ADDRESS);
        break;
      case R.id.coupon_rl:
        // The coupon picker opens only when at least one coupon qualifies at the current price.
        if (couponList != null && !couponList.isEmpty()) {
          startActivityForResult(
              new Intent(this, CouponActivity.class).putExtra("isSelectBack", true)
                  .putExtra("CouponDataBeans", couponList), REQUEST_CODE_COUPON);
        }
        break;
    }
  }

  /**
   * Item clicks need no action on this screen.
   */
  @Override
  public void onItemClick(int position) {
  }

  @Override
  public void onPriceChange(String price) {
    // priceD is set to the raw total first, and updateCouponUsed at the end may lower it again if
    // the selected coupon still qualifies, so this order of steps matters. Tax is the price times
    // taxD percent, so 200 at 7 gives 14. dataBean must already be loaded, because the tax label
    // reads it.
    priceD = Double.parseDouble(price);
    price_total.setText(getString(R.string.price_totle, price));
    price_all.setText(getString(R.string.price_all, price));

    double taxNum = Double.parseDouble(price) * taxD / 100;
    tax.setText(getString(R.string.price_tax, dataBean.getTax(),
        String.valueOf(Configs.getWalletFormat(taxNum))));

    updateCouponUsed(Double.parseDouble(price));
  }

  @Override
  public void refreshUI(Object o) {
    // Anything other than an OrderPreviewDataBean keeps the previous bean, which is then rendered
    // again.
    if (o instanceof OrderPreviewDataBean) {
      dataBean = (OrderPreviewDataBean) o;
    }
    if (dataBean != null) {
      adapter.refresh(dataBean.getOrder_detail());

      addressId = dataBean.getAddress_id();
      name.setText(dataBean.getConsignee());
      phone.setText(dataBean.getPhone());
      address.setText(dataBean.getAddress());

      price_total
          .setText(getString(R.string.price_totle,
              Configs.getWalletFormat(dataBean.getSingapore_money())));
      // Only the text before "%" is parsed, so "7%" yields 7, and a non-numeric prefix makes
      // Double.parseDouble throw. Tax is computed on getSingapore_money, while the total label
      // shows getMoney.
      taxD = Double.parseDouble(dataBean.getTax().split("%")[0]);
      double taxNum = dataBean.getSingapore_money() * taxD / 100;
      tax.setText(getString(R.string.price_tax, dataBean.getTax(),
          String.valueOf(Configs.getWalletFormat(taxNum))));
      price_all.setText(getString(R.string.price_all, Configs.getWalletFormat(dataBean.getMoney())));

      // Coupon eligibility is checked against the same amount the subtotal shows, and the address
      // rows follow the loaded addressId.
      updateCouponUsed(dataBean.getSingapore_money());
      updateAddressView();
    }
  }

  /**
   * The total becomes the price minus the coupon's limit field.
   */
  private void applyCoupon(double price, CouponDataBean coupon) {
    priceD = price - Double.parseDouble(coupon.getMessage().getLimit());
    price_total.setText(getString(R.string.price_totle, Configs.getWalletFormat(priceD)));
  }

  private void updateAddressView() {
    if (isHasAddress()) {
      address_rl.setVisibility(View.VISIBLE);
      address_add_rl.setVisibility(View.GONE);
    } else {
      address_rl.setVisibility(View.GONE);
      address_add_rl.setVisibility(View.VISIBLE);
    }
  }

  private boolean isHasAddress() {
    // A null id and "0" both mean there is no address, which shows the add row and blocks payment.
    return addressId != null && !"0".equals(addressId);
  }

  /**
   * This rebuilds couponList from the server's activity list, keeping the coupons whose money
   * threshold is at most priceAll. If the selected coupon still qualifies, its discount is taken
   * off priceD and the shown subtotal; if not, it is cleared.
   */
  private void updateCouponUsed(double priceAll) {
    int couponNum = 0;
    // When the order has no activity coupons, the selection is dropped and the count shows 0.
    if (dataBean.getActivity() != null && !dataBean.getActivity().isEmpty()) {
      if (couponList == null) {
        couponList = new ArrayList<>();
      }
      couponList.clear();
      for (CouponDataBean bean : dataBean.getActivity()) {
        // A coupon qualifies when the price reaches its money threshold. At a price of 120,
        // thresholds "100" and "150" keep only the first, and a selected 150 coupon is cleared.
        if (priceAll >= Double.parseDouble(bean.getMessage().getMoney())) {
          couponList.add(bean);
          // The selected coupon still qualifies, so its discount is taken off the new price.
          if (couponId != null && couponId.equals(bean.getId())) {
            applyCoupon(priceAll, bean);
          }
        } else {
          if (couponId != null && couponId.equals(bean.getId())) {
            couponId = null;
            coupon_used.setText(R.string.coupon_un_use);
          }
        }
      }
      // The count shown is the number of qualifying coupons, not all of the order's coupons.
      couponNum = couponList.size();
      coupon_num.setText(getString(R.string.coupon_num, String.valueOf(couponNum)));
    } else {
      couponId = null;
      coupon_used.setText(R.string.coupon_un_use);
      coupon_num.setText(getString(R.string.coupon_num, String.valueOf(couponNum)));
    }
  }
}
