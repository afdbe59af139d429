/*
 * Drives the main screen's VPN switch, session timer, installed-apps sheet, drawer and back button
 * in Robolectric. Other tests share the static helpers: slide() gives the switch a real touch
 * gesture, connect() turns a launched screen into a connected one, setOnline() sets the network
 * state the app reads, and frames() draws the window so view animations advance. Tests pause 100
 * and 1000 between steps so the connecting and disconnecting states settle before they assert.
 */
package com.eltaria.vpn.callvpn.callingvpn.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.anchorfree.sdk.UnifiedSDK;
import com.eltaria.vpn.callvpn.callingvpn.AppTestBase;
import com.eltaria.vpn.callvpn.callingvpn.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestBase {

    /** A person's slide on the switch: from one point to another over two seconds. */
    static void slide(Switch control, float fromX, float toX) {
        // All three events share the down time t and step by a second each. The release is slow,
        // so Switch decides by whether the thumb passed its middle, not by fling speed.
        long t = SystemClock.uptimeMillis();
        // Touching at half height keeps every point inside the view.
        float y = control.getHeight() / 2f;
        control.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        control.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        control.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, toX, y, 0));
    }

    static void slideRight(Switch control) {
        // Ending one pixel inside each edge keeps the up event on the view while still moving the
        // thumb its full travel.
        slide(control, 1, control.getWidth() - 1);
    }

    static void slideLeft(Switch control) {
        slide(control, control.getWidth() - 1, 1);
    }

    /** Draws the screen frame by frame for a second, as the device would while it animates. */
    static void frames(Activity screen) {
        View root = screen.getWindow().getDecorView();
        // One bitmap the size of the window is reused; pending view animations progress as the
        // tree is drawn.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // 60 frames with idle(16) between them span about 960 ms, a pace of 60 frames per second.
        for (int frame = 0; frame < 60; frame++) {
            root.draw(new Canvas(bitmap));
            idle(16);
        }
    }

    static MainActivity connect(MainActivity main) {
        // Uses the same 100 before and 1000 after the slide that
        // slidingRightConnectsToTheChosenCountry needs to reach the connected state.
        idle(100);
        Switch control = main.findViewById(R.id.switch1);
        slideRight(control);
        idle(1000);
        return main;
    }

    static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        NetworkInfo.DetailedState detail = online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        // Types 0 and 1 are ConnectivityManager.TYPE_MOBILE and TYPE_WIFI, so both report the same
        // state whichever one the app asks about.
        for (int type = 0; type <= 1; type++) {
            shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(detail, type, 0, true, state));
        }
    }

    @Test
    public void slidingRightConnectsToTheChosenCountry() {
        // The country is stored before create, so the screen reads de as it starts.
        app.getSharedPreferences("general_shared", Context.MODE_PRIVATE).edit().putString("countryCode", "de").commit();
        // The controller is built step by step so the switch can be checked after create and
        // before start, resume and visible.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).create();
        Switch control = screen.get().findViewById(R.id.switch1);
        assertFalse("off while disconnected", control.isChecked());
        MainActivity main = screen.start().postCreate(null).resume().visible().get();
        idle(100);
        slideRight(control);
        idle(100);
        TextView status = main.findViewById(R.id.connect_disconnect_textView);
        // 100 ms after the slide the screen is still connecting; 1000 more reach the connected
        // state and show the timer.
        assertEquals("Connecting...", status.getText().toString());
        idle(1000);
        assertEquals("Slide to Stop", status.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.connection_time).getVisibility());
        assertTrue(control.isChecked());
        assertEquals(R.drawable.germany, shadowOf(((ImageView) main.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
        assertEquals("Germany", main.countryName);
        // The chosen code is also written back under the key country.
        assertEquals("de", app.getSharedPreferences("general_shared", Context.MODE_PRIVATE).getString("country", ""));
        assertEquals(5, UIActivity.regionAdapter.getItemCount());
    }

    @Test
    public void slidingLeftWhileConnectedDisconnects() {
        MainActivity main = connect(launch(MainActivity.class));
        Switch control = main.findViewById(R.id.switch1);
        slideLeft(control);
        idle(100);
        // Within 100 ms of sliding left, the timer is already hidden and check_for_timer is
        // cleared, before the switch has settled off.
        assertEquals("disconnecting", View.GONE, main.findViewById(R.id.connection_time).getVisibility());
        assertFalse(app.getSharedPreferences("general_shared", Context.MODE_PRIVATE).getBoolean("check_for_timer", true));
        idle(1000);
        assertFalse(control.isChecked());
        assertEquals(View.GONE, main.findViewById(R.id.connection_time).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.connect_disconnect_textView1).getVisibility());
        assertFalse(app.getSharedPreferences("general_shared", Context.MODE_PRIVATE).getBoolean("check_for_timer", true));
    }

    @Test
    public void slidingWhileOfflineOrTooShortLeavesTheVpnAlone() {
        MainActivity main = launch(MainActivity.class);
        idle(100);
        Switch control = main.findViewById(R.id.switch1);
        // Stopping at 0.4 of the width leaves the thumb short of the middle, so the slow slide
        // snaps back off and nothing connects.
        slide(control, 1, control.getWidth() * 0.4f);
        idle(1000);
        assertEquals(View.GONE, main.findViewById(R.id.connection_time).getVisibility());
        setOnline(false);
        slideRight(control);
        idle(1000);
        // The toast text, trailing space included, must match exactly.
        assertEquals("Internet Connection Lost ", ShadowToast.getTextOfLatestToast());
        assertFalse(control.isChecked());
        assertEquals(View.GONE, main.findViewById(R.id.connection_time).getVisibility());
    }

    @Test
    public void relaunchWhileConnectedResumesTheTimer() throws Exception {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        connect(first.get());
        idle(70_000);
        first.pause().stop().destroy();
        // Reads the SDK's private static listeners list. An empty list shows that the destroyed
        // screen removed its state listener.
        assertTrue("no state listener left", ((List<?>) getStatic(UnifiedSDK.class, "listeners")).isEmpty());
        MainActivity again = launch(MainActivity.class);
        idle(100);
        Chronometer timer = again.findViewById(R.id.connection_time);
        // The timer's base must carry over from the first session: 70,000 plus the waits in
        // connect() and after relaunch lands between 70,000 and 75,000. A timer started anew on
        // relaunch would fall far below 70,000.
        long shown = SystemClock.elapsedRealtime() - timer.getBase();
        assertTrue("shown " + shown, shown >= 70_000 && shown < 75_000);
        assertEquals(View.VISIBLE, timer.getVisibility());
    }

    @Test
    public void bottomSheetListsInstalledAppsWhileConnected() {
        MainActivity main = launch(MainActivity.class);
        idle(100);
        View sheet = main.findViewById(R.id.bottom_sheet);
        // The installed-apps sheet stays hidden until connect() shows it.
        assertEquals(View.GONE, sheet.getVisibility());
        connect(main);
        assertEquals(View.VISIBLE, sheet.getVisibility());
        RecyclerView apps = main.findViewById(R.id.recycler_view);
        assertTrue(apps.getAdapter().getItemCount() > 0);
        // The wait lets the list lay out its rows before the first child is read; that child is
        // this app's own entry.
        idle(100);
        assertEquals("Calling VPN", ((TextView) apps.getChildAt(0).findViewById(R.id.app_name)).getText().toString());
        ImageView arrow = main.findViewById(R.id.bottom_navigaitor);
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheet);
        // Each arrow click flips the sheet between expanded and collapsed and swaps the arrow icon
        // to match.
        arrow.performClick();
        idle(1000);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, behavior.getState());
        assertEquals(R.drawable.bottom_scroll_down, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        arrow.performClick();
        idle(1000);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, behavior.getState());
        assertEquals(R.drawable.bottom_scroll_up, shadowOf(arrow.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void menuOpensTheDrawerAndBackClosesItOrExits() {
        MainActivity main = launch(MainActivity.class);
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        main.findViewById(R.id.menu_btn).performClick();
        frames(main);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // With the drawer open, back only closes it and shows no toast.
        main.onBackPressed();
        frames(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(ShadowToast.getLatestToast());
        // The next back warns, and a third right after it starts the home screen and finishes the
        // activity.
        main.onBackPressed();
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        Intent home = nextStarted();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(main.isFinishing());
    }

    @Test
    public void aSecondBackAfterTwoSecondsOnlyWarnsAgain() {
        MainActivity main = launch(MainActivity.class);
        main.onBackPressed();
        // 2100 ms between presses is past the exit window, so the second press warns again instead
        // of exiting.
        idle(2100);
        main.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
    }
}
