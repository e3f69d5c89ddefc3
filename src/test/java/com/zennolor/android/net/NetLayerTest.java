package com.zennolor.android.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.zennolor.android.App;
import com.zennolor.android.R;
import com.zennolor.android.api.API;
import com.zennolor.android.app.login.util.LoginSuccessDelUtil;
import com.zennolor.android.bean.ErrorBean;
import com.zennolor.android.bean.PublicBean;
import com.zennolor.android.bean.UnReadCountBean;
import com.zennolor.android.bean.UserBean;
import com.zennolor.android.utils.RequestSignUtil;
import com.zennolor.shopserver.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

/** The shared net layer: signed requests through the real Volley queue to the stand-in shop server. */
@RunWith(RobolectricTestRunner.class)
public class NetLayerTest {
    private ShopServer server;
    private final Object[] result = new Object[1];

    @Before
    public void setUp() {
        server = ShopServer.start();
        API.API = server.baseUrl() + "api.php?";
        API.API_URL = API.API + "&method=";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private <T extends PublicBean> ResponseListener<T> capture() {
        result[0] = null;
        return new ResponseListener<T>() {
            @Override
            public void onSuccess(T t) {
                result[0] = t;
            }

            @Override
            public void onFailure(ErrorBean errorBean) {
                result[0] = errorBean;
            }
        };
    }

    private Object await() throws InterruptedException {
        for (int i = 0; i < 250 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no callback", result[0]);
        return result[0];
    }

    private UserBean login() throws InterruptedException {
        new AppRequest<>(UserBean.class).setUrl(API.LOGIN).setNeedAuthenticate(false)
                .setParams("phone", "91234567").setParams("password", "secret1")
                .execute(this.<UserBean>capture());
        return (UserBean) await();
    }

    @Test
    public void signedRequestComesBackAsItsBean() throws Exception {
        UserBean bean = login();
        assertEquals("200", bean.getCode());
        assertEquals(1L, bean.getData().getUid());
        assertNotNull(bean.getData().getToken());
    }

    @Test
    public void revokedTokenReachesOnFailureAndLogsOut() throws Exception {
        LoginSuccessDelUtil.loginSuccessDel(login().getData());
        assertTrue(App.isLogined());
        server.revokeTokens("91234567");

        new AppRequest<>(UnReadCountBean.class).setUrl(API.UN_READ_COUNT).execute(this.<UnReadCountBean>capture());

        assertTrue(await() instanceof ErrorBean);
        assertFalse(App.isLogined());
        assertEquals(null, App.getInstance().getToken());
    }

    @Test
    public void unreachableServerGivesBusyOrNetworkMessage() throws Exception {
        API.API_URL = "http://127.0.0.1:1/api.php?&method=";
        new AppRequest<>(UserBean.class).setUrl(API.LOGIN).execute(this.<UserBean>capture());
        assertEquals(App.getAppContext().getString(R.string.system_busy_error), ((ErrorBean) await()).getMsg());

        ConnectivityManager cm = (ConnectivityManager) App.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        new AppRequest<>(UserBean.class).setUrl(API.LOGIN).execute(this.<UserBean>capture());
        assertEquals(App.getAppContext().getString(R.string.network_unavailable_check_network_settings),
                ((ErrorBean) await()).getMsg());
    }

    @Test
    public void serverRefusesSignWhenAFieldIsAltered() throws Exception {
        Map<String, Object> map = new TreeMap<>();
        map.put("phone", "91234567");
        map.put("password", "secret1");
        RequestSignUtil.sign(map, false, false);
        assertTrue(post(map).contains("\"code\":\"200\""));

        map.put("password", "secret2");
        assertFalse(post(map).contains("\"code\":\"200\""));
    }

    private String post(Map<String, Object> map) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            body.append(e.getKey()).append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8")).append('&');
        }
        HttpURLConnection c = (HttpURLConnection) new URL(API.API_URL + API.LOGIN).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return s.next();
        }
    }
}
