/*
 * Routes the app at startup to MainActivity when the "lock_value" preference "lockvalue" is "0",
 * and to GetStarted otherwise. onCreate first expires a timed ad-free purchase in check_InApp and
 * starts the remote config fetch, then picks a path. With ads bought, or with "check_for_timer"
 * set, it navigates after 2500 ms. When online, start_handler reads the database once and shows
 * the shared interstitial after 4000 ms. When offline, a snackbar and a polling handler wait for a
 * connection. Results land in public static fields (urls, limit_user, email_list, ad variables,
 * groups) read elsewhere in the app.
 */
package com.eltaria.vpn.callvpn.callingvpn.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.eltaria.vpn.callvpn.callingvpn.AdsProvider;
import com.eltaria.vpn.callvpn.callingvpn.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

public class Splash extends AppCompatActivity {
    private Handler handler_1;
    ConstraintLayout splash_layout;
    /**
     * Set by check_InApp from the "ads" preferences on every onCreate, and cleared there when a
     * timed purchase has run out.
     */
    public static boolean buy = false;
    Snackbar snackbar;
    SharedPreferences.Editor editor;
    SharedPreferences genarlMainSharedPreference;
    SharedPreferences checklockvalue;
    Handler handler;
    InterstitialAd mInterstitialAd;
    /**
     * These are static, so they outlive this activity; start_handler fills them only while any url
     * is still null.
     */
    public static String url1;
    public static String url2;
    public static String url3;
    public static long limit_user;

    FirebaseDatabase mDatabase;
    DatabaseReference mDatabaseReference;
    String value;
    public static ArrayList<String> email_list;
    FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Copied from remote config; all of these ad values stay 0 until a fetch succeeds.
     */
    public static int fb_admob_show_variable;
    public static int fb_admob_show_variable_match;
    public static int native_main;
    public static int native_server1;
    public static int native_server2;
    public static int native_server3;
    public static int native_privacy_policy;
    /**
     * Reset to an empty list on every onCreate and filled by the remote config callback with the
     * country entries.
     */
    static ArrayList<String> groups;
    String countries;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseApp.initializeApp(Splash.this);
        setContentView(R.layout.activity_splash);
        splash_layout = findViewById(R.id.splash);

        check_InApp();

        checklockvalue = getSharedPreferences("lock_value", MODE_PRIVATE);
        // Read here with default "1", while the navigation paths reread it with default "3".
        // Neither default is "0", so with no stored value the user goes to GetStarted.
        value = checklockvalue.getString("lockvalue", "1");
        groups = new ArrayList<>();
        Remote_configuration();


        editor = (genarlMainSharedPreference = getSharedPreferences("general_shared", MODE_PRIVATE)).edit();
        // Kept from an earlier start in this process, when the urls are already read.
        if (email_list == null)
            email_list = new ArrayList<>();

        mDatabase = FirebaseDatabase.getInstance();
        mDatabaseReference = mDatabase.getReference();
        // Sets "ads_load" to true on every start, before any path is chosen.
        editor.putBoolean("ads_load", true).apply();
        boolean check_for_timer = genarlMainSharedPreference.getBoolean("check_for_timer", false);
        if (!buy) {
            if (isNetworkOnline()) {
                // When check_for_timer is true, there is no database read and no interstitial,
                // only the 2500 ms wait before routing. Rewarded_activity clears this flag when a
                // reward is earned.
                if (check_for_timer) {
                    handler_1 = new Handler();
                    handler_1.postDelayed(new Runnable() {
                        public void run() {
                            checklockvalue = getSharedPreferences("lock_value", MODE_PRIVATE);
                            value = checklockvalue.getString("lockvalue", "3");
                            if (value.equals("0")) {
                                startActivity(new Intent(Splash.this, MainActivity.class));
                                finish();
                            } else {

                                startActivity(new Intent(Splash.this, GetStarted.class));
                                finish();
                            }
                        }
                    }, 2500);

                } else {
                    start_handler();
                }
            } else {
                simpleAlertConnectLost();
            }

        } else {
            // Buyers never see the splash interstitial or trigger the database read. They are
            // routed after 2500 ms whatever the network state.
            handler_1 = new Handler();
            handler_1.postDelayed(new Runnable() {
                public void run() {
                    checklockvalue = getSharedPreferences("lock_value", MODE_PRIVATE);
                    value = checklockvalue.getString("lockvalue", "3");
                    if (value.equals("0")) {
                        startActivity(new Intent(Splash.this, MainActivity.class));
                        finish();
                    } else {

                        startActivity(new Intent(Splash.this, GetStarted.class));
                        finish();
                    }
                }
            }, 2500);
        }
        // Logged on every start, right after the path is queued, because each path navigates later
        // from a handler.
        AdsProvider.getInstance().log_event("splash_screen", "true");
    }

    /**
     * Fetches and activates remote config asynchronously, with the listener scoped to this
     * activity. Values are copied only when the task succeeds; otherwise the static fields keep
     * their previous values.
     */
    public void Remote_configuration() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .build();
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(Splash.this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            // getLong is narrowed to int, so a configured value outside the int
                            // range wraps.
                            fb_admob_show_variable = (int) mFirebaseRemoteConfig.getLong("fb_admob_show_variable");
                            native_main = (int) mFirebaseRemoteConfig.getLong("native_main");
                            native_server1 = (int) mFirebaseRemoteConfig.getLong("native_server1");
                            native_server2 = (int) mFirebaseRemoteConfig.getLong("native_server2");
                            native_server3 = (int) mFirebaseRemoteConfig.getLong("native_server3");
                            native_privacy_policy = (int) mFirebaseRemoteConfig.getLong("native_privacy_policy");
                            countries = mFirebaseRemoteConfig.getString("countries");
                            try {
                                // "countries" must be a JSON array, and each element is added by
                                // its toString. For example, ["PK","IN"] adds "PK" and "IN". A
                                // malformed string logs the error and leaves groups empty, so no
                                // country override applies.
                                JSONArray countries_array = new JSONArray(countries);

                                for (int i = 0; i < countries_array.length(); i++) {
                                    String itemStr = countries_array.get(i).toString();
                                    groups.add(itemStr);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.e("msg", e.getMessage());
                            }

                            // Countries listed in the remote config use their own ad variable
                            for (int i = 0; i < groups.size(); i++) {
                                Log.e("devlog", " " + groups.get(i));
                                // The comparison ignores case, so fetch_country returning "pk"
                                // matches an entry "PK". Repeated entries just set the same value
                                // again.
                                if (AdsProvider.getInstance().fetch_country().equalsIgnoreCase(groups.get(i))) {
                                    fb_admob_show_variable = (int) mFirebaseRemoteConfig.getLong("fb_admob_show_variable_country");
                                }
                            }
                            Log.e("devlog", "fb_admob_show_variable " + fb_admob_show_variable);
                            Log.e("devlog", "fb_admob_show " + native_main);

                            Log.e("devlog", "native_zakaat_summary " + native_server3);


                        }
                    }
                });
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
    }

    /**
     * Reads the purchase state from the "ads" preferences into buy. A "forever" purchase never
     * expires, and a timed one is measured from "Ad_time", the stored start in milliseconds. A
     * duration of 0 returns without any change.
     */
    public void check_InApp() {
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("ads", MODE_PRIVATE);
        buy = preferences.getBoolean("buy", false);
        if (buy) {
            if (!preferences.getBoolean("forever", false)) {
                SharedPreferences.Editor editor = null;
                final Calendar cal = Calendar.getInstance();
                Date currentDate = null;
                Date adDate = null;
                final long time = preferences.getLong("Ad_time", 0);
                currentDate = new Date();
                adDate = new Date(time);

                final int duration = preferences.getInt("duration", 0);
                if (duration == 0) {
                    return;
                }
                final long diff = currentDate.getTime() - adDate.getTime();
                // toDays truncates, so 6 days 23 hours counts as 6. Example: Ad_time 10 days ago
                // with duration 7 gives days 10 ≥ 7, so buy is cleared. With duration 6 and 100
                // days elapsed, buy stays true until day 180.
                final long days = TimeUnit.MILLISECONDS.toDays(diff);
                // A duration of 6 expires after 180 days, any other after that many days
                if (duration != 6) {
                    if (days >= duration) {
                        final SharedPreferences preferences2 = getApplicationContext().getSharedPreferences("ads", MODE_PRIVATE);
                        editor = preferences2.edit();
                        // commit writes synchronously before buy is cleared in memory, so the next
                        // start also reads the reset state.
                        editor.putBoolean("buy", false);
                        editor.putLong("Ad_time", 0L);
                        editor.putString("duration", "0");
                        editor.commit();
                        buy = false;
                    }
                } else if (duration == 6 && days >= 180L) {
                    final SharedPreferences preferences3 = getApplicationContext().getSharedPreferences("ads", MODE_PRIVATE);
                    editor = preferences3.edit();
                    editor.putBoolean("buy", false);
                    editor.putLong("Ad_time", 0L);
                    editor.putString("duration", "0");
                    editor.commit();
                    buy = false;
                }
            }
        }
    }

    /**
     * Starts the one-time database read and queues the ad step; the two run independently of each
     * other.
     */
    public void start_handler() {
        try {
            // on_complete is called only when read_data_remainig is set and no load request has
            // been sent yet. Any exception from the provider is printed, and the rest of startup
            // goes on.
            if (AdsProvider.getInstance().read_data_remainig && !AdsProvider.getInstance().load_request_send) {
                AdsProvider.getInstance().on_complete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        mDatabaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The tree is read once. Values are taken only while any of the three urls is
                // null; on later starts the urls and email_list stay as they were read.
                if ((url1 == null) || (url2 == null) || (url3 == null)) {
                    url1 = dataSnapshot.child("url1").getValue(String.class);
                    url2 = dataSnapshot.child("url2").getValue(String.class);
                    url3 = dataSnapshot.child("url3").getValue(String.class);
                    limit_user = dataSnapshot.child("limit").getValue(Long.class);
                    // Each child of "user_id" contributes its "username". Entries are appended,
                    // and a child without a username adds null.
                    for (DataSnapshot userIdSnapshot : dataSnapshot.child("user_id").getChildren()) {
                        String mail = userIdSnapshot.child("username").getValue(String.class);
                        email_list.add(mail);
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        handler = new Handler();

        // Navigation happens after 4000 ms whether or not the database read has finished, through
        // the splash interstitial when one is loaded.
        handler.postDelayed(new Runnable() {
            public void run() {
                // The interstitial is fetched at the moment of showing, so whatever AdsProvider
                // holds after the 4000 ms wait is used.
                mInterstitialAd = AdsProvider.getInstance().get_interstitial();
                show_ad();
            }
        }, 4000);
    }

    public boolean isNetworkOnline() {
        boolean status = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // Only mobile and Wi-Fi count. Any other transport reports offline, and any exception
            // also yields false.
            NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED) {
                status = true;
            } else {
                netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED)
                    status = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;

    }

    /**
     * Hides the loading layout, then either shows the interstitial or routes at once. When an ad
     * is shown, only the close listener below navigates, so the next screen opens when the user
     * closes the ad. Example: lockvalue "0" routes to MainActivity, while "1" or an unset value
     * goes to GetStarted.
     */
    public void show_ad() {
        findViewById(R.id.loading_adlayout).setVisibility(View.GONE);
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            checklockvalue = getSharedPreferences("lock_value", MODE_PRIVATE);
            value = checklockvalue.getString("lockvalue", "3");
            if (value.equals("0")) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
            } else {
                startActivity(new Intent(getApplicationContext(), GetStarted.class));
                finish();

            }
        }


        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                super.onAdClosed();
                // reload_admob is called on the provider before the stored lock value is reread
                // and the next screen is chosen.
                AdsProvider.getInstance().reload_admob();
                checklockvalue = getSharedPreferences("lock_value", MODE_PRIVATE);
                value = checklockvalue.getString("lockvalue", "3");
                if (value.equals("0")) {
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    finish();
                } else {
                    startActivity(new Intent(getApplicationContext(), GetStarted.class));
                    finish();

                }
            }
        });
    }


    /**
     * Polling starts before the indefinite snackbar appears, so startup can continue either
     * through the poll or through the Retry button.
     */
    private void simpleAlertConnectLost() {
        try {
            start_handler_network_connection();
            snackbar = Snackbar
                    .make(splash_layout, "Internet Connection Lost", Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("Retry", view -> {
                {
                    // Retry opens the Wi-Fi settings with request code 100, which onActivityResult
                    // handles on return.
                    startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 100);
                }
            });
            snackbar.setActionTextColor(getResources().getColor(android.R.color.holo_red_light)).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the settings: when online, the queued poll is removed so it cannot start
        // startup a second time, then start_handler runs and the snackbar is dismissed. When still
        // offline, the snackbar is shown again, which also restarts the poll.
        if (requestCode == 100) {
            if (isNetworkOnline()) {
                handler_1.removeCallbacksAndMessages(null);
                start_handler();
                snackbar.dismiss();
            } else {
                simpleAlertConnectLost();
            }
        }
    }

    public void start_handler_network_connection() {
        // Poll the connection until it is back, then continue startup. A poll already queued
        // is cancelled first.
        if (handler_1 != null)
            handler_1.removeCallbacksAndMessages(null);
        handler_1 = new Handler();
        // The first check runs after 4000 ms, then every 3000 ms while offline. Example: if the
        // connection returns at 8 s, the checks at 4 s and 7 s fail and the one at 10 s calls
        // start_handler.
        handler_1.postDelayed(new Runnable() {
            int i = 0;

            @Override
            public void run() {
                i++;
                if (isNetworkOnline()) {
                    // Clears any other callbacks queued on this handler before continuing, so the
                    // poll leads to a single start_handler call.
                    if (handler_1 != null)
                        handler_1.removeCallbacksAndMessages(null);
                    start_handler();
                } else {
                    handler_1.postDelayed(this, 3000);
                }

            }
        }, 4000);
    }
}
