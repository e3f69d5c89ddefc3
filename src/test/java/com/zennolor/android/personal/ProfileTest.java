/*
 * Tests of the profile screen and the nickname and phone screens, each reached from the personal
 * tab while logged in. An avatar picked through the picker's result is uploaded, and its server
 * URL is stored in the app's user info and shown. After a logout the placeholder is shown, and
 * after logging back in the same URL appears again. A blank nickname is refused, while a padded
 * one is trimmed and saved. The phone changes only with the right SMS code, and after the screen
 * is destroyed its countdown no longer updates the button.
 */
package com.zennolor.android.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolor.android.App;
import com.zennolor.android.R;
import com.zennolor.android.app.personal.ui.ModifyNickActivity;
import com.zennolor.android.app.personal.ui.ModifyPhoneActivity;
import com.zennolor.android.app.personal.ui.PersonalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/** Profile and avatar, nickname, phone number. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends PersonalTestBase {

    /** The avatar view's Fresco controller, whose text names the image request's URI. */
    private String avatar(Activity a) {
        return ((SimpleDraweeView) a.findViewById(R.id.avatar)).getController().toString();
    }

    @Test
    public void profileShowsUserUploadsAvatarShowsPlaceholderLoggedOutAndTheAvatarAgainLoggedIn() throws Exception {
        ActivityController<PersonalActivity> c = open(R.id.personal_rl, PersonalActivity.class);
        PersonalActivity a = c.get();
        assertEquals("Alice", text(a, R.id.nick));
        // The profile shows the logged-in user's nickname and phone number.
        assertEquals("91234567", text(a, R.id.info));

        a.findViewById(R.id.avatar_rl).performClick();
        // The avatar row starts its picker for a result; that intent is used below to return the
        // choice.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // The upload only needs an existing file with some bytes in it.
        File photo = File.createTempFile("avatar", ".png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                "extra_string_array_list", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        // The upload has finished once user_img holds a server uploads path.
        waitFor(() -> App.getInstance().getUserInfo().getUser_img().contains("/uploads/"));
        String url = App.getInstance().getUserInfo().getUser_img();
        assertTrue(url, url.startsWith(server.baseUrl() + "uploads/"));
        // The new URL is also kept in the user info the model saves, not only in memory.
        assertTrue(App.getAppController().getModel().getUserInfo().contains(url));
        assertTrue(avatar(a), avatar(a).contains(url));

        App.getAppController().reset();
        // A pause and resume make the screen read the user state again.
        c.pause().resume();
        assertEquals(a.getString(R.string.unlogined), text(a, R.id.nick));
        assertEquals("", text(a, R.id.info));
        // Logged out, the avatar falls back to the facelogo resource.
        assertTrue(avatar(a), avatar(a).contains("res:///" + R.mipmap.facelogo));

        login();
        c.pause().resume();
        // After logging in again, the uploaded URL is shown again.
        assertTrue(avatar(a), avatar(a).contains(url));
    }

    @Test
    public void nicknameChangesAndAnEmptyOneIsRefused() {
        PersonalActivity p = open(R.id.personal_rl, PersonalActivity.class).get();
        p.findViewById(R.id.nick_rl).performClick();
        ModifyNickActivity a = follow(p, ModifyNickActivity.class).get();
        type(a.getWindow().getDecorView(), R.id.nick, "   ");
        a.findViewById(R.id.ok).performClick();
        idle();
        // A nickname of only spaces is refused, so the screen stays open.
        assertFalse(a.isFinishing());

        type(a.getWindow().getDecorView(), R.id.nick, " Bob ");
        a.findViewById(R.id.ok).performClick();
        waitFor(a::isFinishing);
        assertEquals("Bob", App.getInstance().getUserInfo().getNickname());
        // " Bob " is saved trimmed, both in memory and in the saved user info as the JSON string
        // "Bob".
        assertTrue(App.getAppController().getModel().getUserInfo().contains("\"Bob\""));
    }

    @Test
    public void phoneChangesWithTheSmsCodeAndAWrongCodeIsRefused() {
        PersonalActivity p = open(R.id.personal_rl, PersonalActivity.class).get();
        p.findViewById(R.id.info_rl).performClick();
        ActivityController<ModifyPhoneActivity> c = follow(p, ModifyPhoneActivity.class);
        ModifyPhoneActivity a = c.get();
        View root = a.getWindow().getDecorView();
        type(root, R.id.phone_et, "98765432");
        root.findViewById(R.id.get_code).performClick();
        waitFor(() -> server.lastSmsCode("98765432") != null);
        // idle lets the app handle the code request's reply before any code is typed.
        idle();

        // A code sure to differ from the sent one: if the sent code is 000000, 111111 is typed,
        // otherwise 000000.
        type(root, R.id.code_et, "000000".equals(server.lastSmsCode("98765432")) ? "111111" : "000000");
        a.findViewById(R.id.ok).performClick();
        settle(a);
        // settle waits for the reply; the wrong code keeps the screen open.
        assertFalse(a.isFinishing());

        type(root, R.id.code_et, server.lastSmsCode("98765432"));
        a.findViewById(R.id.ok).performClick();
        waitFor(a::isFinishing);
        // With the right code the phone is changed in the user info.
        assertEquals("98765432", App.getInstance().getUserInfo().getPhone());

        c.pause().stop().destroy();
        Button code = (Button) root.findViewById(R.id.get_code);
        String left = code.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After the screen is destroyed, three seconds of main-looper time leave the countdown
        // text unchanged.
        assertEquals(left, code.getText().toString());
    }
}
