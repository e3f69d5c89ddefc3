/*
 * Shows centered toasts with a custom layout through one eagerly created shared instance, with
 * every static overload funnelling into the private show method. That method builds a single Toast
 * and its inflated view lazily on first use and then reuses them, changing only text and duration
 * on each call. Overloads taking a resource id first resolve the string through the application
 * context.
 */
package com.zennolor.android.utils;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zennolor.android.App;
import com.zennolor.android.R;

/**
 * toast工具类
 */
public class ToastUtil {
    /**
     * Created at class load, so the lazy Toast and view below are shared by all callers.
     */
    private static ToastUtil instance = new ToastUtil();
    private Toast sToast;
    private View view;
    private TextView toast;

    private void show(CharSequence sequence, int duration) {

        if (sToast == null) {
            sToast = new Toast(App.getAppContext());
        }

        // Inflation, setView and centering run only when the view is missing, because the same
        // Toast object keeps them across calls.
        if (view == null || toast == null) {
            view = LayoutInflater.from(App.getAppContext()).inflate(R.layout.toast_layout, null);
            toast = (TextView) view.findViewById(R.id.toast);

            sToast.setView(view);
            sToast.setGravity(Gravity.CENTER, 0, 0);//显示到屏幕的中间
        }

        // Text and duration are set on every call, so a short message can follow a long one on the
        // reused toast.
        toast.setText(sequence);
        sToast.setDuration(duration);
        sToast.show();
    }


    public static void showToastOfShort(String sequence) {
        instance.show(sequence, Toast.LENGTH_SHORT);
    }


    public static void showToastOfLong(String sequence) {
        instance.show(sequence, Toast.LENGTH_LONG);
    }


    public static void showToastOfShort(int resId) {
        instance.show(App.getAppContext().getString(resId), Toast.LENGTH_SHORT);
    }


    public static void showToastOfLong(int resId) {
        instance.show(App.getAppContext().getString(resId), Toast.LENGTH_LONG);
    }


    public static void showToast(int resId, int duration) {
        instance.show(App.getAppContext().getString(resId), duration);
    }


    public static void showToast(String sequence, int duration) {
        instance.show(sequence, duration);
    }
}
