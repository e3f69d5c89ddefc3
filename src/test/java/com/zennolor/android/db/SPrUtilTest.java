package com.zennolor.android.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zennolor.android.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SPrUtilTest {

    @Test
    public void absentKeyIsNullAndNullValueRemovesTheKey() {
        SPrUtil sp = SPrUtil.getInstance(App.getAppContext());
        assertNull(sp.load("0001"));
        sp.save("0001", "{\"code\":\"200\"}");
        assertEquals("{\"code\":\"200\"}", sp.load("0001"));
        sp.save("0001", null);
        assertNull(sp.load("0001"));
    }
}
