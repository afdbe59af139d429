/*
 * Runs the whole app once and prints each screen's visible texts to standard output in the order
 * the screens open. The loop makes ten rounds. Each round gives other threads 200 ms of real time
 * and then moves the main looper's clock on by one second, so timers up to about ten seconds can
 * fire. After each round, every activity the app asked to start is built with its own intent, and
 * the last one built is the screen drawn to the PNG.
 */
package com.eltaria.vpn.callvpn.callingvpn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltaria.vpn.callvpn.callingvpn.activity.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host here: starts the launcher activity Splash under Robolectric on the sample server
 * content, lets time pass, follows each screen that the app opens by itself, prints what each
 * shows and saves the last one as target/last-screen.png. -Dlockvalue=0 starts it as after Get
 * Started. The start command of the README runs
 * it; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void start() throws Exception {
        ServerContent.give(ServerContent.sample());
        // Without the property, the preferences stay as a fresh install leaves them.
        if (System.getProperty("lockvalue") != null) {
            RuntimeEnvironment.getApplication().getSharedPreferences("lock_value", Context.MODE_PRIVATE).edit()
                    .putString("lockvalue", System.getProperty("lockvalue")).commit();
        }
        Activity screen = Robolectric.buildActivity(Splash.class).setup().get();
        print(screen);
        for (int second = 0; second < 10; second++) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next;
            // getNextStartedActivity removes the intent it returns, so the loop drains every start
            // queued in this round, in order.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // An implicit intent names no class to build and is skipped.
                if (next.getComponent() != null) {
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    // Earlier screens are not finished here; they stay created behind the new one.
                    screen = Robolectric.buildActivity(type, next).setup().get();
                    print(screen);
                }
            }
        }
        View root = screen.getWindow().getDecorView();
        // Uses the decor view's laid-out size, and createBitmap throws if either side is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must exist under the working directory, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/last-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/last-screen.png");
    }

    private static void print(Activity screen) {
        StringBuilder shown = new StringBuilder();
        texts(screen.getWindow().getDecorView(), shown);
        System.out.println("Screen " + screen.getClass().getSimpleName() + ":" + shown);
    }

    private static void texts(View view, StringBuilder shown) {
        // A hidden or gone view skips its whole subtree, texts included.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text views are left out, and the rest are appended depth-first as [text].
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            shown.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }
}
