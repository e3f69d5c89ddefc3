/*
 * Starts a local shop server, points the API base URLs at it, builds MainActivity under
 * Robolectric and prints every visible non-empty text in its view tree. The main looper is idled
 * again and again with short sleeps, so that background responses can post their results before
 * the tree is read.
 */
package com.zennolor.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennolor.android.api.API;
import com.zennolor.android.app.home.ui.MainActivity;
import com.zennolor.shopserver.ShopServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, as the host would do it: the stand-in shop server, then MainActivity under Robolectric with the App
 * class; prints the texts the first screen shows. Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws InterruptedException {
        ShopServer server = ShopServer.start();
        // API_URL is built from API, so these two assignments must run in this order and before
        // the activity sends its first request.
        API.API = server.baseUrl() + "api.php?";
        API.API_URL = API.API + "&method=";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 100 rounds of idling and 20 ms sleeps give background requests about two seconds to
        // answer.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("Shop server at " + server.baseUrl() + "; the first screen shows:");
        print(activity.getWindow().getDecorView());
        server.stop();
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only TextViews with some text are printed, each indented by two spaces.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
