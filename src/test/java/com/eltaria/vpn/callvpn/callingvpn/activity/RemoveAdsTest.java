/*
 * Covers the paths that hide ads. The remove-ads buttons open buy_psnel, and the purchase
 * callbacks write the ads preferences. MainActivity, Splash and AdsProvider each run an expiry
 * check on those preferences. Tests set static fields such as Splash.fb_admob_show_variable and
 * call AdsProvider.getInstance().on_complete() before launching, so the screens see that state as
 * they start.
 */
package com.eltaria.vpn.callvpn.callingvpn.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.eltaria.vpn.callvpn.callingvpn.AdsProvider;
import com.eltaria.vpn.callvpn.callingvpn.AppTestBase;
import com.eltaria.vpn.callvpn.callingvpn.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RemoveAdsTest extends AppTestBase {

    private void assertOpensPurchases() {
        assertEquals(buy_psnel.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void removeAdsButtonsOpenThePurchasesThroughTheAdRotation() {
        AdsProvider.getInstance().on_complete();
        // With the variable at 1, the match counter reads 1 after the first remove_ads click and 0
        // after the second, so the ad turn rotates per click.
        Splash.fb_admob_show_variable = 1;
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.ads_free_main_btn).performClick();
        assertOpensPurchases();
        main.findViewById(R.id.remove_ads).performClick();
        assertOpensPurchases();
        assertEquals(1, Splash.fb_admob_show_variable_match);
        main.findViewById(R.id.remove_ads).performClick();
        idle(100);
        assertOpensPurchases();
        assertEquals("the Facebook turn came", 0, Splash.fb_admob_show_variable_match);
    }

    @Test
    public void theStoreAnswersUnpaidSoNothingIsGranted() {
        buy_psnel purchases = launch(buy_psnel.class);
        // The store answers unpaid here, so the screen only shows a toast, stores nothing under
        // buy and stays open.
        purchases.findViewById(R.id.buy_month).performClick();
        idle(100);
        assertEquals("The purchase did not go through", ShadowToast.getTextOfLatestToast());
        assertFalse(app.getSharedPreferences("ads", Context.MODE_PRIVATE).contains("buy"));
        assertFalse(purchases.isFinishing());
    }

    @Test
    public void aPaidPurchaseIsRecordedAndStopsTheAds() {
        AdsProvider.getInstance().on_complete();
        Splash.native_main = 1;
        // Calling the callback directly skips the store. The 30-day product writes buy, duration
        // 30 and the purchase time.
        launch(buy_psnel.class).onProductPurchased("remove_ads_30_days");
        SharedPreferences ads = app.getSharedPreferences("ads", Context.MODE_PRIVATE);
        assertTrue(ads.getBoolean("buy", false));
        assertEquals(30, ads.getInt("duration", 0));
        // Ad_time must be the time of the call, within a second.
        assertTrue(System.currentTimeMillis() - ads.getLong("Ad_time", 0) < 1000);
        MainActivity main = launch(MainActivity.class);
        assertTrue(UIActivity.buy);
        // native_main is 1, yet the native container stays empty because the stored purchase is
        // read at launch.
        assertEquals("no native ad", 0, ((ViewGroup) main.findViewById(R.id.native_ad_container2)).getChildCount());
        launch(buy_psnel.class).onProductPurchased("remove_ads_forever");
        assertTrue(ads.getBoolean("forever", false));
    }

    /** Each case: duration, days since the purchase, whether it still holds. */
    @Test
    public void timedPurchasesExpireEverywhereTheyAreChecked() {
        // Duration 7 holds at 6 days and ends at 7, and duration 6 holds at 179 days and ends at
        // 180. Duration 0 still holds after 900 days. The extra 1000 ms puts each boundary case
        // just past the whole day.
        Object[][] cases = {{7, 6, true}, {7, 7, false}, {6, 179, true}, {6, 180, false}, {0, 900, true}};
        MainActivity main = launch(MainActivity.class);
        Splash splash = launch(Splash.class);
        for (Object[] purchase : cases) {
            // AdsProvider, Splash and MainActivity check the same stored purchase in turn. Each
            // must agree on the result and write it back to buy.
            for (int where = 0; where < 3; where++) {
                // clear() resets the preferences before each check, since an expired check
                // rewrites buy.
                app.getSharedPreferences("ads", Context.MODE_PRIVATE).edit().clear().putBoolean("buy", true).putInt("duration", (int) purchase[0])
                        .putLong("Ad_time", System.currentTimeMillis() - TimeUnit.DAYS.toMillis((int) purchase[1]) - 1000).commit();
                boolean holds;
                if (where == 0) {
                    AdsProvider.getInstance().check_InApp();
                    holds = AdsProvider.getInstance().buy;
                } else if (where == 1) {
                    splash.check_InApp();
                    holds = Splash.buy;
                } else {
                    main.check_InApp();
                    holds = UIActivity.buy;
                }
                String label = purchase[0] + " days bought " + purchase[1] + " days ago, check " + where;
                assertEquals(label, purchase[2], holds);
                assertEquals(label, purchase[2], app.getSharedPreferences("ads", Context.MODE_PRIVATE).getBoolean("buy", false));
            }
        }
        // Ad_time 1 lies years back, yet with forever set the purchase still holds.
        app.getSharedPreferences("ads", Context.MODE_PRIVATE).edit().putBoolean("buy", true).putBoolean("forever", true).putLong("Ad_time", 1).commit();
        main.check_InApp();
        assertTrue("forever never expires", UIActivity.buy);
    }
}
