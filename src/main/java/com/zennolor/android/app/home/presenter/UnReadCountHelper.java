package com.zennolor.android.app.home.presenter;

import com.zennolor.android.App;
import com.zennolor.android.bean.ErrorBean;
import com.zennolor.android.bean.UnReadCountBean;
import com.zennolor.android.bean.UnReadCountDataBean;
import com.zennolor.android.net.AppRequest;
import com.zennolor.android.net.ResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车、订单、消息的未读数量
 */
public class UnReadCountHelper {

    private static UnReadCountHelper instance;

    private UnReadCountDataBean data = new UnReadCountDataBean();

    private final List<OnUnReadCountListener> listeners = new ArrayList<>();

    private AppRequest<UnReadCountBean> request;

    public interface OnUnReadCountListener {
        void onUnReadCount(UnReadCountDataBean data);
    }

    public static synchronized UnReadCountHelper getInstance() {
        if (instance == null) {
            instance = new UnReadCountHelper();
        }
        return instance;
    }

    public void addListener(OnUnReadCountListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        listener.onUnReadCount(data);
    }

    public void removeListener(OnUnReadCountListener listener) {
        listeners.remove(listener);
    }

    public void execute() {
        if (!App.isLogined()) {
            return;
        }
        request = new AppRequest<>(UnReadCountBean.class);
        request.setUrl("index.getCount").execute(new ResponseListener<UnReadCountBean>() {
            @Override
            public void onSuccess(UnReadCountBean bean) {
                if ("200".equals(bean.getCode()) && bean.getData() != null) {
                    data = bean.getData();
                    notifyListeners();
                }
            }

            @Override
            public void onFailure(ErrorBean errorBean) {
            }
        });
    }

    public void resetLabel() {
        data = new UnReadCountDataBean();
        notifyListeners();
    }

    public void destroy() {
        if (request != null) {
            request.cancel();
        }
        listeners.clear();
        instance = null;
    }

    private void notifyListeners() {
        for (OnUnReadCountListener listener : new ArrayList<>(listeners)) {
            listener.onUnReadCount(data);
        }
    }
}
