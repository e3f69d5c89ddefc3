/*
 * Bottom dialog for choosing a quantity before adding a product to the cart. Build collects the
 * id, picture, stock, price and a callback, and build() passes itself to the constructor. init
 * validates the input, fills the view and pins the window full-width to the bottom of the screen.
 * The quantity starts at "1" and takes the counter's value after each add or subtract click; OK
 * closes the dialog and hands the id, quantity and listener to a new CartAddSumPresenter.
 */
package com.zennolor.android.app.goods.widget;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolor.android.R;
import com.zennolor.android.app.ApplicationActivity;
import com.zennolor.android.app.goods.presenter.CartAddSumPresenter;
import com.zennolor.android.utils.Device;
import com.zennolor.android.widget.NumberAddSubView;

/**
 * 加入购物车对话框
 */

public class CartAddSumDialog extends Dialog implements View.OnClickListener, NumberAddSubView.OnButtonClickListener {
    private Context context;
    /**
     * Not called here; it is passed on to CartAddSumPresenter.addCart together with the id and
     * quantity.
     */
    private Build.OnCartAddListener onCartAddListener;
    private String id;

    /**
     * Fluent builder; each setter returns the same instance. Stock must be set before build(),
     * because init parses it.
     */
    public static class Build {
        private String id;
        private String pic;
        private String stock;
        private String price;
        private OnCartAddListener onCartAddListener;

        private Context context;

        public Build(Context context) {
            this.context = context;
        }

        public Build setPrice(String price) {
            this.price = price;
            return this;
        }

        public Build setStock(String stock) {
            this.stock = stock;
            return this;
        }

        public Build setPic(String pic) {
            this.pic = pic;
            return this;
        }

        public Build setId(String id) {
            this.id = id;
            return this;
        }

        public CartAddSumDialog build() {
            return new CartAddSumDialog(context, this);
        }

        public Build setOnCartAddListener(OnCartAddListener onCartAddListener) {
            this.onCartAddListener = onCartAddListener;
            return this;
        }

        public interface OnCartAddListener {
            void onCallBack(String id, String quantity);
        }
    }

    public CartAddSumDialog(Context context, Build build) {
        super(context, R.style.AnimBottom_dialog);
        init(context, build);
    }

    protected CartAddSumDialog(Context context, Build build, int themeResId) {
        super(context, themeResId);
        init(context, build);
    }

    /**
     * Used as the quantity if the user presses OK without touching the counter.
     */
    private String quantity = "1";

    private void init(Context context, Build build) {
        if (build == null) {
            throw new NullPointerException("build must not null");
        }
        // Rejects a missing builder or a context that is not an ApplicationActivity before any
        // view is inflated.
        if (!(context instanceof ApplicationActivity)) {
            throw new IllegalStateException("CartAddSumDialog must run in ApplicationActivity");
        }
        this.context = context;
        this.id = build.id;
        this.onCartAddListener = build.onCartAddListener;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_cart_add, null);
        view.findViewById(R.id.ok).setOnClickListener(this);
        NumberAddSubView numberAddSubView = (NumberAddSubView) view.findViewById(R.id.numberAddSubView);
        // The stock string caps the counter, for example "12" allows at most 12. A null or
        // non-numeric stock throws NumberFormatException here.
        numberAddSubView.setMaxValue(Long.parseLong(build.stock));
        numberAddSubView.setOnButtonClickListener(this);

        TextView price = (TextView) view.findViewById(R.id.price);
        TextView stock = (TextView) view.findViewById(R.id.stock);
        price.setText(context.getString(R.string.price, build.price));
        stock.setText(context.getResources().getString(R.string.goods_stock_num, build.stock));
        SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.image);
        // The picture is optional; without it the image view keeps its default.
        if (build.pic != null) {
            image.setImageURI(Uri.parse(build.pic));
        }
        setContentView(view);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Full screen width with height wrapping the content, which together with bottom gravity
        // gives a bottom-sheet shape.
        layoutParams.width = Device.screenWidth;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                // The dialog closes before the request starts; only the OK view is registered with
                // this listener.
                this.dismiss();
                new CartAddSumPresenter(context).addCart(id, quantity, onCartAddListener);
                break;
        }
    }

    @Override
    public void onAddClick(View view, long value) {
        // Both counter callbacks store the new value as text, so a value of 3 becomes "3".
        this.quantity = String.valueOf(value);
    }

    @Override
    public void onSubClick(View view, long value) {
        this.quantity = String.valueOf(value);
    }
}
