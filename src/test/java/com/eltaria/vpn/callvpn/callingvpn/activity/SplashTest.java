/*
 * Checks where Splash sends the user and what it loads on the way. That covers the purchase check,
 * the server values read into Splash's static fields, the offline retry path and the lockvalue
 * that chooses between GetStarted and MainActivity. Each test idles long enough for Splash's
 * delayed navigation and asserts that nothing started before then.
 */
package com.eltaria.vpn.callvpn.callingvpn.activity;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltaria.vpn.callvpn.callingvpn.AdsProvider;
import com.eltaria.vpn.callvpn.callingvpn.AppTestBase;
import com.eltaria.vpn.callvpn.callingvpn.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends AppTestBase {

    private void assertOpened(Class<?> screen) {
        Intent next = nextStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    /**
     * A depth-first search in child order that returns the first TextView whose text equals the
     * string, or null. contentEquals compares any CharSequence, so styled text still matches.
     */
    static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void launchChecksThePurchaseReadsTheServerAndOpensGetStarted() {
        // A 7-day purchase made 8 days ago, so Splash must find it expired and write buy false.
        app.getSharedPreferences("ads", Context.MODE_PRIVATE).edit().putBoolean("buy", true).putInt("duration", 7)
                .putLong("Ad_time", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8)).commit();
        // Country pk in the default preferences selects the country group whose
        // fb_admob_show_variable is 1.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("country", "pk").commit();
        Splash splash = launch(Splash.class);
        idle(1000);
        assertFalse(Splash.buy);
        assertFalse(app.getSharedPreferences("ads", Context.MODE_PRIVATE).getBoolean("buy", true));
        assertEquals(1, Splash.native_main);
        assertEquals("the country group's variable", 1, Splash.fb_admob_show_variable);
        assertEquals("http://127.0.0.1:8081", Splash.url1);
        assertEquals("http://127.0.0.1:8083", Splash.url3);
        assertEquals(100, Splash.limit_user);
        assertTrue(Splash.email_list.containsAll(Arrays.asList("alice@example.com", "bob@example.com")));
        assertEquals("ca-app-pub-3940256099942544/1033173712", AdsProvider.getInstance().get_Ads().get("admob_inter_1"));
        // At 1000 ms nothing has started; GetStarted opens only after 3000 more.
        assertNull(nextStarted());
        idle(3000);
        assertOpened(GetStarted.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineLaunchOffersRetryAndGoesOnOnceTheNetworkIsBack() {
        MainScreenTest.setOnline(false);
        Splash splash = launch(Splash.class);
        idle(100);
        View root = splash.getWindow().getDecorView();
        assertTrue(findText(root, "Internet Connection Lost").isShown());
        // Retry opens Wi-Fi settings for result with request code 100.
        findText(root, "Retry").performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, nextStarted().getAction());
        assertEquals(100, shadowOf(splash).getNextStartedActivityForResult().requestCode);
        // Twenty seconds offline start nothing; once the network is back, 7000 ms are enough to
        // reach GetStarted.
        idle(20_000);
        assertNull(nextStarted());
        MainScreenTest.setOnline(true);
        idle(3000 + 4000);
        assertOpened(GetStarted.class);
    }

    @Test
    public void getStartedStoresTheLockValueSoTheNextLaunchOpensTheMainScreen() {
        GetStarted getStarted = launch(GetStarted.class);
        getStarted.findViewById(R.id.get_started_btn).performClick();
        // Get started stores 0 under lockvalue, and the next Splash launch then opens MainActivity
        // instead of GetStarted.
        assertEquals("0", app.getSharedPreferences("lock_value", Context.MODE_PRIVATE).getString("lockvalue", ""));
        assertOpened(MainActivity.class);
        assertTrue(getStarted.isFinishing());
        launch(Splash.class);
        idle(4000);
        assertOpened(MainActivity.class);
    }

    @Test
    public void purchaseOrRunningSessionTakesTheShortRoute() {
        // Lockvalue 0 with a lasting purchase reaches MainActivity within 2500 ms and leaves url1
        // null, so the server read is skipped.
        app.getSharedPreferences("lock_value", Context.MODE_PRIVATE).edit().putString("lockvalue", "0").commit();
        app.getSharedPreferences("ads", Context.MODE_PRIVATE).edit().putBoolean("buy", true).putBoolean("forever", true).commit();
        launch(Splash.class);
        idle(2500);
        assertOpened(MainActivity.class);
        assertNull("no database read when bought", Splash.url1);
        app.getSharedPreferences("ads", Context.MODE_PRIVATE).edit().clear().commit();
        app.getSharedPreferences("general_shared", Context.MODE_PRIVATE).edit().putBoolean("check_for_timer", true).commit();
        // With no purchase, check_for_timer set and lockvalue 2, the same 2500 ms wait reaches
        // GetStarted.
        app.getSharedPreferences("lock_value", Context.MODE_PRIVATE).edit().putString("lockvalue", "2").commit();
        launch(Splash.class);
        idle(2500);
        assertOpened(GetStarted.class);
    }
}
