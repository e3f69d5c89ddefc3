/*
 * Shows the order's review rows in a RecyclerView and sends them to OrderEvaluatePresenter when
 * the OK button is tapped. The adapter and the presenter are both created in onCreate, and the
 * adapter is given the presenter together with the list taken from the intent. Photos picked for a
 * row come back through onActivityResult and are posted on EventBus rather than written into the
 * adapter directly. onDestroy is passed on to the adapter.
 */
package com.zennolor.android.app.order.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.awen.photo.photopick.controller.PhotoPickConfig;
import com.zennolor.android.R;
import com.zennolor.android.app.BaseActivity;
import com.zennolor.android.app.order.adapter.OrderEvaluateAdapter;
import com.zennolor.android.app.order.presenter.OrderEvaluatePresenter;
import com.zennolor.android.bean.OrderEvaluateBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Reviews every goods line of one order (extra "OrderEvaluateList"); "evaluation_plus" only
 * changes the title.
 */
public class OrderEvaluateActivity extends BaseActivity implements View.OnClickListener {

    private OrderEvaluateAdapter adapter;
    private OrderEvaluatePresenter presenter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast is unchecked, which is why the warning is suppressed; if the extra is absent
        // the list is null and is handed to the adapter as is.
        ArrayList<OrderEvaluateBean> list =
                (ArrayList<OrderEvaluateBean>) getIntent().getSerializableExtra("OrderEvaluateList");
        setContentView(R.layout.activity_order_evaluate);
        toolbar.setTitle(getIntent().getBooleanExtra("evaluation_plus", false)
                ? R.string.order_offer : R.string.order_evaluation);
        presenter = new OrderEvaluatePresenter(this);
        // The adapter keeps the presenter, so rows can call it while the screen is open.
        adapter = new OrderEvaluateAdapter(this, list, presenter);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Sends the adapter's current list, as edited in the rows, together with the adapter's
        // isUnknown flag.
        presenter.evaluate(adapter.getList(), adapter.isUnknown());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked photos go to the row whose picker was opened (OrderEvaluateAdapter).
        if (requestCode == PhotoPickConfig.PICK_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            // Posts the bare ArrayList of paths, so subscribers are matched by that type; the list
            // is null when the result carries no such extra.
            EventBus.getDefault().post(data.getStringArrayListExtra(PhotoPickConfig.EXTRA_STRING_ARRAYLIST));
        }
    }

    /**
     * Redraws a single row by adapter position, for callers that have just changed that row's
     * data.
     */
    public void notifyAdapterItemChanged(int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Safe to reach here because onCreate always assigns the adapter before the activity can
        // be destroyed.
        adapter.onDestroy();
    }
}
