/*
 * Turns an order into one evaluation entry per goods line, carrying the line's picture, its goods
 * id and the order id. It then opens OrderEvaluateActivity with that list under
 * "OrderEvaluateList" and the "evaluation_plus" flag.
 */
package com.zennolor.android.app.order.util;

import android.app.Activity;
import android.content.Intent;

import com.zennolor.android.app.order.ui.OrderEvaluateActivity;
import com.zennolor.android.bean.OrderDataBean;
import com.zennolor.android.bean.OrderDetailBean;
import com.zennolor.android.bean.OrderEvaluateBean;

import java.util.ArrayList;

public class OrderEvaluateHelper {


    public static void startEvaluate(Activity activity, OrderDataBean dataBean){
        // Opens the normal evaluation, with evaluation_plus false.
        startEvaluate(activity, dataBean, false);
    }

    public static void startEvaluate(Activity activity, OrderDataBean dataBean,boolean evaluation_plus){
        ArrayList<OrderEvaluateBean> list = new ArrayList<>();
        // An order with no detail lines still opens the screen, with an empty list.
        for (OrderDetailBean detailBean : dataBean.getOrder_detail()){
            OrderEvaluateBean evaluateBean = new OrderEvaluateBean();
            evaluateBean.setGoods_img(detailBean.getSub_pic());
            evaluateBean.setOrder_id(dataBean.getOrder_id());
            evaluateBean.setGoods_id(detailBean.getGoods_id());
            list.add(evaluateBean);
        }
        activity.startActivity(new Intent(activity, OrderEvaluateActivity.class)
                .putExtra("OrderEvaluateList", list)
                .putExtra("evaluation_plus",evaluation_plus));

    }
}
