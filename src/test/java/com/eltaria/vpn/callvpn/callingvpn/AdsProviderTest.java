/*
 * Checks AdsProvider through its package-visible fields and methods. The tests cover fetching the
 * ad configuration from FirebaseFirestore and caching it for a week, replacing the stored copy,
 * deciding when an ad shows, rotating ad units, country restrictions, timed flags and analytics
 * events. AppTestBase gives each test a fresh singleton on the sample server content, so every
 * test starts from that. A test that needs other content changes the document with publish and
 * then builds a new provider.
 */
package com.eltaria.vpn.callvpn.callingvpn;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltaria.vpn.callvpn.callingvpn.Database.DataBaseAdapter;
import com.eltaria.vpn.callvpn.callingvpn.activity.MainActivity;
import com.eltaria.vpn.callvpn.callingvpn.activity.Splash;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AdsProviderTest extends AppTestBase {

    /**
     * Writes ads_load_time as now minus daysAgo days and extraMillis; (6, 23 hours) gives a copy
     * one hour short of a week, and (7, 0) exactly a week old.
     */
    private void setAdsLoadTime(long daysAgo, long extraMillis) {
        app.getSharedPreferences("ads", Context.MODE_PRIVATE).edit()
                .putLong("ads_load_time", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo) - extraMillis).commit();
    }

    private void publish(String key, String value) {
        // Copies the sample document Ads/test_ads out of content, so the shared sample map stays
        // as it was, then writes the copy back with one key changed.
        Map<String, Object> document = new HashMap<>((Map<String, Object>) ((Map<?, ?>) content.get("firestore")).get("Ads/test_ads"));
        document.put(key, value);
        FirebaseFirestore.getInstance().collection("Ads").document("test_ads").set(document);
    }

    @Test
    public void adConfigurationComesFromTheServerThenFromTheWeekOldCache() throws Exception {
        // newAdsProvider already built this instance and ran the due main-looper tasks, so it
        // holds the server value and its load time at once.
        AdsProvider first = AdsProvider.getInstance();
        assertEquals("ca-app-pub-3940256099942544/1033173712", first.get_Ads().get("admob_inter_1"));
        assertTrue(first.read_data_remainig);
        assertTrue(app.getSharedPreferences("ads", Context.MODE_PRIVATE).getLong("ads_load_time", 0) > 0);

        publish("admob_inter_1", "changed-unit");
        // 6 days 23 hours old is still fresh, so the new provider uses the cache and not the
        // changed value.
        setAdsLoadTime(6, TimeUnit.HOURS.toMillis(23));
        assertEquals("cached copy", "ca-app-pub-3940256099942544/1033173712", newAdsProvider().get_Ads().get("admob_inter_1"));
        // Exactly 7 days counts as stale, so the changed value is fetched and stored.
        setAdsLoadTime(7, 0);
        assertEquals("a week old: fetched again", "changed-unit", newAdsProvider().get_Ads().get("admob_inter_1"));
        ((Map<?, ?>) field(FirebaseFirestore.class, "documents").get(FirebaseFirestore.getInstance())).clear();
        // With the documents map emptied there is nothing to fetch, so the week-old cache is used,
        // and the last fetch filled it with changed-unit.
        setAdsLoadTime(7, 0);
        assertEquals("no document: the cached copy", "changed-unit", newAdsProvider().get_Ads().get("admob_inter_1"));

        // After on_complete, native_main 1 is expected to put a native ad in native_ad_container2
        // and hide text_ad_3.
        AdsProvider loaded = AdsProvider.getInstance();
        loaded.on_complete();
        Splash.native_main = 1;
        MainActivity main = launch(MainActivity.class);
        assertTrue("native ad placed", ((ViewGroup) main.findViewById(R.id.native_ad_container2)).getChildCount() > 0);
        assertEquals(View.GONE, main.findViewById(R.id.text_ad_3).getVisibility());
    }

    @Test
    public void anAdMobNativeAdShowsThePriceAndStoreItHas() {
        // A hand-made native ad whose store and advertiser are null and whose price and rating are
        // set.
        AdsProvider.getInstance().nativeAd = new UnifiedNativeAd() {
            public VideoController getVideoController() {
                return new VideoController() {
                    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
                    }

                    public boolean hasVideoContent() {
                        return false;
                    }

                    public float getAspectRatio() {
                        return 0;
                    }
                };
            }

            public String getHeadline() {
                return "Headline";
            }

            public String getBody() {
                return "Body";
            }

            public String getCallToAction() {
                return "Install";
            }

            public NativeAd.Image getIcon() {
                return null;
            }

            public List<NativeAd.Image> getImages() {
                return new ArrayList<>();
            }

            public String getPrice() {
                return "Free";
            }

            public String getStore() {
                return null;
            }

            public Double getStarRating() {
                return 4.5;
            }

            public String getAdvertiser() {
                return null;
            }
        };
        // native_main 2 is expected to make MainActivity fill banner_container_larger.
        Splash.native_main = 2;
        ViewGroup banner = launch(MainActivity.class).findViewById(R.id.banner_container_larger);
        TextView price = banner.findViewById(R.id.ad_price);
        assertEquals("Free", price.getText().toString());
        assertEquals(View.VISIBLE, price.getVisibility());
        // The null store leaves its view INVISIBLE, still taking its space, while price and stars
        // stay VISIBLE.
        assertEquals(View.INVISIBLE, banner.findViewById(R.id.ad_store).getVisibility());
        assertEquals(View.VISIBLE, banner.findViewById(R.id.ad_stars).getVisibility());
    }

    @Test
    public void shouldDownloadDataOnlyWithoutAFreshCopy() {
        AdsProvider ads = AdsProvider.getInstance();
        // With the prefs cleared there is no load time, and that counts as needing a download.
        app.getSharedPreferences("ads", Context.MODE_PRIVATE).edit().clear().commit();
        assertTrue(ads.should_download_data());
        setAdsLoadTime(6, TimeUnit.HOURS.toMillis(23));
        assertFalse(ads.should_download_data());
        setAdsLoadTime(7, 0);
        assertTrue(ads.should_download_data());
    }

    @Test
    public void databaseKeepsOnlyTheLastConfiguration() {
        DataBaseAdapter db = new DataBaseAdapter(app);
        db.open();
        Map<String, Object> older = new HashMap<>();
        older.put("admob_inter_1", "old");
        older.put("group1", 3);
        // The Integer 3 under group1 is only in the first map.
        assertTrue(db.insert_Ads(older));
        Map<String, Object> newer = new HashMap<>();
        newer.put("admob_inter_1", "new");
        assertTrue(db.insert_Ads(newer));
        // Equal only if group1 is gone and the value came back as the same String.
        assertEquals(newer, db.get_Ads());
        db.close();
    }

    @Test
    public void everyThirdCheckShowsAnAd() {
        List<Boolean> shown = new ArrayList<>();
        // show_ad is true and clicks 0 at the start of each test, so the pattern starts from its
        // first step: every third call sets show_ad true.
        for (int call = 0; call < 6; call++) {
            AdsProvider.toggle_ad_check();
            shown.add(AdsProvider.show_ad);
        }
        assertEquals(Arrays.asList(false, false, true, false, false, true), shown);
    }

    @Test
    public void restrictedCountriesGetNoAdsWhateverTheSpacesAndCase() throws Exception {
        // The list mixes case and spaces, and " Cn " must match the stored country "cn".
        publish("ad_restricted_countries", "US, Cn ,chn");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("country", "cn").commit();
        AdsProvider ads = newAdsProvider();
        // A restricted country gets no units: after on_complete ads_inter_admob stays null and
        // ads_inter_fb empty.
        assertTrue(ads.ads_restricted_country());
        ads.on_complete();
        assertNull(ads.ads_inter_admob);
        assertTrue(ads.ads_inter_fb.isEmpty());

        // pk is not in the list, so both interstitial units of the sample reach ads_inter_admob.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("country", "pk").commit();
        AdsProvider open = newAdsProvider();
        open.on_complete();
        assertFalse(open.ads_restricted_country());
        assertEquals(2, open.ads_inter_admob.size());
    }

    @Test
    public void unitsRotateAndWrap() {
        AdsProvider ads = AdsProvider.getInstance();
        // getInterstitialAd steps the index before returning, so with a, b, c the first call gives
        // b and the fourth wraps round to b again.
        ads.ads_inter_fb = new ArrayList<>(Arrays.asList("a", "b", "c"));
        List<String> order = new ArrayList<>();
        for (int call = 0; call < 4; call++) {
            order.add(ads.getInterstitialAd());
        }
        assertEquals(Arrays.asList("b", "c", "a", "b"), order);

        // on_complete resets inter_admob to 0 and starts a load; the load fails within 100 ms
        // here, and the index moves on once.
        ads.on_complete();
        assertEquals(0, ads.inter_admob);
        idle(100);
        assertEquals("a failed load moves on to the next unit once", 1, ads.inter_admob);
        // reload_admob from the last unit wraps the index back to 0.
        ads.reload_admob();
        idle(100);
        assertEquals("wraps", 0, ads.inter_admob);
    }

    @Test
    public void group1StartsOnceItsDaysHavePassedSinceTheFirstLaunch() throws Exception {
        AdsProvider ads = AdsProvider.getInstance();
        // On a first launch no days have passed, so group1 stays false.
        ads.on_complete();
        assertFalse(ads.group1);
        // A first launch three days and a second ago is past the sample's group1 days.
        app.getSharedPreferences("first_time", Context.MODE_PRIVATE).edit()
                .putLong("time", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3) - 1000).commit();
        ads.on_complete();
        assertTrue(ads.group1);
        // With read_data_remainig false, on_complete leaves group1 untouched.
        ads.read_data_remainig = false;
        ads.group1 = false;
        ads.on_complete();
        assertFalse("nothing before the data is read", ads.group1);
    }

    @Test
    public void featureFlagsComeBackOnlyWithinTwoMinutesOfTheExit() throws Exception {
        AdsProvider ads = AdsProvider.getInstance();
        // 90 s is inside the two-minute window; 120 s already falls outside it, so the bound is
        // exclusive.
        for (long secondsAgo : new long[]{90, 120}) {
            app.getSharedPreferences("exit_time", Context.MODE_PRIVATE).edit().putBoolean("cleaner", true).putBoolean("smart_charger", true)
                    .putLong("time", System.currentTimeMillis() - secondsAgo * 1000).commit();
            ads.cleaner = ads.smart_charger = false;
            ads.set_boolean_values();
            // cleaner is restored only at 90 s, while smart_charger is expected true at both
            // times.
            assertEquals(secondsAgo + " s", secondsAgo < 120, ads.cleaner);
            assertTrue(ads.smart_charger);
        }
    }

    @Test
    public void adDataPublishesTheDefaultUnits() throws Exception {
        // An empty document, so everything found afterwards was written by Ad_data.
        FirebaseFirestore.getInstance().collection("Ads").document("test_ads").set(new HashMap<>());
        AdsProvider.getInstance().Ad_data();
        idle(100);
        // Ad_data confirms the write with this toast.
        assertEquals("successfully written", ShadowToast.getTextOfLatestToast());
        Map<String, Object> published = FirebaseFirestore.getInstance().collection("Ads").document("test_ads")
                .get().getResult().getData();
        assertEquals("ca-app-pub-3940256099942544/1044960115", published.get("admob_native_5"));
        // group1 is published as the String "0".
        assertEquals("0", published.get("group1"));
    }

    @Test
    public void eventsReachAnalytics() {
        launch(Splash.class);
        launch(MainActivity.class).findViewById(R.id.rating_us).performClick();
        HashSet<String> events = new HashSet<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            // Each FirebaseAnalytics log message starts with the event name, and only that first
            // word is kept.
            events.add(item.msg.split(" ")[0]);
        }
        // containsAll lets other events appear too, and the set is printed when the check fails.
        assertTrue(events.toString(), events.containsAll(Arrays.asList("splash_screen", "main_screen_rate_btn")));
    }
}
