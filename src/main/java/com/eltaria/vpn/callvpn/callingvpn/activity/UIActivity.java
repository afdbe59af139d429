/*
 * Drives the main VPN screen: a slide switch starts or stops the connection, a chronometer shows
 * session time, a flag shows the chosen server country, and native and interstitial ads fill the
 * rest. onCreate wires the views, restores the timer and flag from the general_shared preferences
 * and starts AsyncTaskInit, which builds the UnifiedSDK off the main thread. onResume registers a
 * VPN state listener through updateUI and onPause removes it; each new state is queried again from
 * the SDK and mapped onto visibility, text, timer and stored keys such as check_for_timer, cmTimer
 * and country, which the next onCreate reads back. Connecting, disconnecting and the connection
 * check are abstract and left to a subclass, while the static buy flag from check_InApp and the
 * counters in Splash decide whether an ad appears and from which network.
 */
package com.eltaria.vpn.callvpn.callingvpn.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.anchorfree.partner.api.ClientInfo;
import com.anchorfree.partner.api.response.AvailableCountries;
import com.anchorfree.sdk.SessionInfo;
import com.anchorfree.sdk.UnifiedSDK;
import com.anchorfree.vpnsdk.callbacks.Callback;
import com.anchorfree.vpnsdk.callbacks.VpnStateListener;
import com.anchorfree.vpnsdk.compat.CredentialsCompat;
import com.anchorfree.vpnsdk.exceptions.VpnException;
import com.anchorfree.vpnsdk.vpnservice.VPNState;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.eltaria.vpn.callvpn.callingvpn.AdsProvider;
import com.eltaria.vpn.callvpn.callingvpn.R;
import com.eltaria.vpn.callvpn.callingvpn.adapter.ApkInfoExtractor;
import com.eltaria.vpn.callvpn.callingvpn.adapter.AppsAdapter;
import com.eltaria.vpn.callvpn.callingvpn.adapter.RegionListAdapter;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.willy.ratingbar.ScaleRatingBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Abstract base of the main screen. It owns the views, preferences, ads and VPN state listener,
 * and leaves connectagainVpn, loginToVpn, isConnected, disconnectFromVnp and loginToVpnFirebase to
 * a subclass. Of these, the swipe handler calls isConnected, onActivityResult and the PAUSED state
 * call disconnectFromVnp, and AsyncTaskConnection calls connectagainVpn on a worker thread.
 */
public abstract class UIActivity extends AppCompatActivity {
    /**
     * The log tag is taken from MainActivity's simple name, not from this class's own name.
     */
    protected static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Both flags are static, so every instance of the activity shares them and they outlive a
     * recreated activity in the same process. check_animation is set true in the connecting and
     * disconnecting branches of updateUI and cleared on CONNECTED.
     */
    static boolean check = false, check_animation = true;//animation

    /**
     * List of installed apps in the bottom sheet; bottom_navigation gives it a one column grid and
     * an AppsAdapter.
     */
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager recyclerViewLayoutManager;
    ImageView btn_bottom_sheet,menubtn;
    /**
     * bottom_sheet is hidden by updateUI on connecting, idle and disconnecting, and shown on
     * CONNECTED only when installed apps are found.
     */
    LinearLayout optimal_server_btn,moreApps,share,rating_us,remove_ads,feedback,privcacy_policy,bottom_sheet;
    // bottom Navigation
    BottomSheetBehavior sheetBehavior;
    DrawerLayout drawerLayout;
    /**
     * One editor on general_shared is reused by every write in the class. Each put is committed by
     * its own apply(), or by the next apply() on this same editor when it has none.
     */
    SharedPreferences.Editor editor;
    /**
     * Keeps screen state across launches: check_for_timer, cmTimer and current_time for the timer,
     * countryCode for the chosen server, country for the last connected flag, ads_load for the
     * interstitial gate, plus internal_storage_random and vpn.
     */
    SharedPreferences genarlMainSharedPreference;
    SharedPreferences login_firebase_sharedPreference;
    /**
     * connectBtnImageView is shown while idle and hidden while connecting or connected;
     * animationView plays the connecting animation and animationView1 the connected GIF.
     */
    ImageView connectBtnImageView, flag_connected_button, animationView, animationView1;
    Switch switch1;
    /**
     * Last VPN state seen by the listener in updateUI. It is null until the first callback, so the
     * first reported state always passes the comparison and is handled.
     */
    VPNState vpnstate1;
    /**
     * Kept as a field so stopUIUpdateTask removes the very listener instance that updateUI added.
     */
    VpnStateListener vpnStateListener;
    /**
     * connect_disconnect_textView shows the connecting or "Slide to Stop" text,
     * connect_disconnect_textView1 the idle text; exactly one of the two is made visible in each
     * state branch.
     */
    TextView connect_disconnect_textView, connect_disconnect_textView1, more_app_textView,while_connecting;
    /**
     * Connection time display. Its base is SystemClock.elapsedRealtime() plus elapsedTime, so a
     * base 90 s in the past reads 01:30.
     */
    Chronometer cmTimer;
    /**
     * ipaddress is read from the session credentials while connecting; feedback_strng is the email
     * body that send() passes on.
     */
    String ipaddress, feedback_strng;
    /**
     * Starts at 170 but is replaced on every switch release by a twelfth of the switch width, for
     * example 20 on a 240 px switch; it only appears in the log.
     */
    static int MIN_DISTANCE = 170;
    /**
     * Each dialog field is replaced by a new Dialog on every click that opens it, so no listener
     * carries over between openings.
     */
    Dialog dialog_exit, dialog_rate_us, dialog_feedback;
    // UI COMPONENTS
    int x1, x2;
    /**
     * Only action_up_percentage is computed, on release; action_down_percentage keeps its default
     * of 0 and is only logged.
     */
    float action_down_percentage, action_up_percentage;
    // DRAWER MENUS
    String countryName;
    /**
     * back_press_count counts back presses; rating is the last rating from the rate dialog.
     */
    int back_press_count = 0, rating = 0;
    /**
     * Server country for the next connection. It is restored from the countryCode preference in
     * onCreate, onStart and onResume, replaced by a server picker result, and stored under country
     * while connecting.
     */
    String countryCode = "us";
    /**
     * Static ad-free flag set by check_InApp; while true, no native or interstitial ad is placed
     * and the drawer items open their screens directly.
     */
    public static boolean buy = false;
    /**
     * resume is set true in onResume and when a stored timer is restored, and false on
     * DISCONNECTING; CONNECTED keeps elapsedTime only while it is true. nativeadsCheck is set when
     * the DISCONNECTING branch places a native ad.
     */
    boolean resume = false,nativeadsCheck=false;
    /**
     * Gate for the interstitial on CONNECTED. onCreate reads it from ads_load with a default of
     * false, and onDestroy stores false under that key.
     */
    boolean value_ads_check = true;
    /**
     * Mirrors the check_for_timer preference, which is true from the connecting states until IDLE
     * or DISCONNECTING, and decides whether the switch starts checked.
     */
    boolean check_for_timer = false;
    /**
     * Millisecond offset added to elapsedRealtime() for the chronometer base: a negative value
     * means time already passed, and 0 means a fresh 00:00.
     */
    long elapsedTime = 0;
    /**
     * Built by initSDK on the AsyncTaskInit worker thread. It stays null until then, and for good
     * when the stored host or carrier id is empty.
     */
    UnifiedSDK unifiedSDK;
    /**
     * Static so the country request in AsyncTaskLoginVpnforConnection can fill it; it must be
     * assigned before that request succeeds.
     */
    public static RegionListAdapter regionAdapter;
    /**
     * AdMob interstitial taken from AdsProvider; show_ad and show_ad_connected_disconnted show it
     * and attach its close listener.
     */
    com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Container for the com.facebook.ads native ad; inflateAd adds its inflated view here.
     */
    NativeAdLayout  nativeAdLayout;
    /**
     * Large ad area made visible on the connecting, idle and disconnecting states and hidden on
     * CONNECTED.
     */
    LinearLayout adLayout_large;
    /**
     * com.facebook.ads interstitial, built anew on each turn of the ad rotation that falls to that
     * network, and set to null when building it throws.
     */
    InterstitialAd interstitialAd;

    // Permissions checked before opening the remove ads screen
    String permissions[] = new String[]{
            Manifest.permission.INTERNET};

    /**
     * Builds the screen in a fixed order: views, SDK start, ad-free check, preferences, timer
     * restore, native ad, swipe switch, drawer, bottom sheet, saved flag and drawer menu.
     * Preferences are read before the timer and switch use them, and drawer_menu_onClick comes
     * last because its listeners use drawerLayout and editor, which are set earlier.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The version label is set inside try, so a layout without that view does not stop
        // onCreate.
        try {
            TextView app_version = findViewById(R.id.app_version);
            app_version.setText("App Version  1.1.3");
        } catch (Exception e) {
            e.printStackTrace();
        }
        connectBtnImageView = findViewById(R.id.connect_btn);
        flag_connected_button = findViewById(R.id.image);
        connect_disconnect_textView = findViewById(R.id.connect_disconnect_textView);
        connect_disconnect_textView1 = findViewById(R.id.connect_disconnect_textView1);
        nativeAdLayout=findViewById(R.id.native_ad_container2);
        while_connecting=findViewById(R.id.while_connecting) ;
        adLayout_large = findViewById(R.id.ad_layout2);
        try {
            // initSDK runs on a worker thread so building the SDK does not block the main thread;
            // until it finishes unifiedSDK is null and swipe releases are passed to the switch
            // without a connection check.
            new AsyncTaskInit().execute();
        } catch (Exception e) {
            Log.d("sasa", e.getMessage());
        }
        try {
            // Runs before the native ad block below, so the static buy flag already reflects an
            // expired timed purchase.
            check_InApp();
        } catch (Exception e) {
            e.printStackTrace();
        }
        cmTimer = findViewById(R.id.connection_time);
        genarlMainSharedPreference = getSharedPreferences("general_shared", MODE_PRIVATE);
        editor = genarlMainSharedPreference.edit();
        login_firebase_sharedPreference = getSharedPreferences("login_firebase", MODE_PRIVATE);
        // With the default of false, the CONNECTED interstitial stays off unless ads_load was
        // stored as true.
        value_ads_check = genarlMainSharedPreference.getBoolean("ads_load", false);
        countryCode = genarlMainSharedPreference.getString("countryCode", "us");
        cmTimer = findViewById(R.id.connection_time);
        // TIMER
        try {
            // check_for_timer is true only when the last stored state was connecting or connected,
            // so only then is the earlier running time carried over.
            if (genarlMainSharedPreference.getBoolean("check_for_timer", false)) {
                resume = true;
                elapsedTime = genarlMainSharedPreference.getLong("cmTimer", 0);
                long c_time = genarlMainSharedPreference.getLong("current_time", 0);
                // Calculate difference
                elapsedTime = System.currentTimeMillis() - c_time + elapsedTime;
                // Example: 60000 ms stored under cmTimer and saved 30000 ms ago give 90000, which
                // becomes -90000, so the base lies 90 s in the past and the timer reads 01:30.
                if (elapsedTime > 0) {
                    elapsedTime = -elapsedTime;
                }
                // The CONNECTED handling later rebases to now + elapsedTime while resume is true.
                cmTimer.setBase(SystemClock.elapsedRealtime() + elapsedTime);
            } else {
                // No session to carry over, so the timer starts from 00:00.
                cmTimer.setBase(SystemClock.elapsedRealtime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Native ads are placed only without the ad-free purchase and while mobile data or Wi-Fi
        // is connected.
        if (!buy) {
            try {
                if (isNetworkOnline()) {
                    // Splash.native_main picks the network: 2 for AdMob and 1 for
                    // com.facebook.ads; any other value places no native ad here.
                    if (Splash.native_main == 2) {
                        UnifiedNativeAd unifiedNativeAd = AdsProvider.getInstance().get_native_admob();
                        if (unifiedNativeAd != null) {
                            LinearLayout layout = findViewById(R.id.banner_container_larger);

                            AdsProvider.getInstance().log_event("native_main_screen", "show");
                            UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.big_native_admob_differnet, null);
                            populateUnifiedNativeAdView(unifiedNativeAd, adView);
                            // Earlier children are removed so the container holds only the new ad
                            // view.
                            layout.removeAllViews();
                            layout.addView(adView);
                            // Once this ad is placed, AdsProvider is asked to load a native AdMob
                            // ad again.
                            AdsProvider.getInstance().load_native_admob();
                        }
                    }
                    if (Splash.native_main == 1) {
                        NativeAd nativeAd_fb = AdsProvider.getInstance().get_native_fb();
                        if (nativeAd_fb != null) {
                            // When AdsProvider returns null, nothing is inflated and text_ad_3
                            // stays as the layout set it.
                            inflateAd(nativeAd_fb);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Create String and put SuperSubScript
        more_app_textView = findViewById(R.id.more_app_textView);
        String text = "More Apps <sup><small><small>(Ad)</small></small></sup>";
        // Html.fromHtml renders the small superscript marker after the label text.
        more_app_textView.setText(Html.fromHtml(text));
        // Remove ads main button
        LinearLayout ads_free_main_btn = findViewById(R.id.ads_free_main_btn);
        // This button opens buy_psnel at once, whereas the drawer's remove ads item may show an
        // interstitial first.
        ads_free_main_btn.setOnClickListener(v -> {
            Intent remove_ads_intent = new Intent(getApplicationContext(), buy_psnel.class);
            startActivity(remove_ads_intent);
        });
        switch1 = findViewById(R.id.switch1);
        // Measures the horizontal slide on the switch: the press position is kept on ACTION_DOWN
        // and compared with the release position on ACTION_UP, and every event is then handed on
        // to the switch itself.
        switch1.setOnTouchListener((v, event) -> {
            try {
                int eventaction = event.getAction();
                // Width in pixels, used to turn the slide distance into a percentage and to derive
                // MIN_DISTANCE.
                float maxWidth = v.getWidth();
                int diffrence;
                switch (eventaction) {
                    case MotionEvent.ACTION_DOWN:
                        //get x co-ordinates of touch event
                        x1 = (int) event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        // get x co-ordinates of touch event
                        x2 = (int) event.getX();
                        // Only the size of the slide is kept: x1 = 200 and x2 = 50 give 150, the
                        // same as a slide from 50 to 200.
                        if (x1 > x2) {
                            diffrence = x1 - x2;
                        } else {
                            diffrence = x2 - x1;
                        }
                        // Slide length as a share of the width. Example: a 60 px slide on a 240 px
                        // switch gives 25.0. ConnectionCallback connects or disconnects from 70 on.
                        action_up_percentage = diffrence / maxWidth * 100.0f;
                        Log.e("ssss", "X1 " + x1 + "X2 --" + x2 + "diff  " + diffrence + "percentage_down  " + action_down_percentage + "%" + "percentage_up  " + action_up_percentage + "%");
                        // Returning false lets the switch's own onTouchEvent handle the release,
                        // so no connection check runs while the SDK has not been built.
                        if (unifiedSDK == null) {
                            return false;
                        }
                        // A twelfth of the switch width, only logged.
                        MIN_DISTANCE = (int) (maxWidth / 12.0f);
                        Log.e("sdd", "diifer" + Math.abs(diffrence) + "....min=" + MIN_DISTANCE);
                        // The connection check answers asynchronously; ConnectionCallback
                        // acts on the slide's direction and length once it answers.
                        isConnected(new ConnectionCallback(UIActivity.this, diffrence, maxWidth));
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Every event, ACTION_DOWN included, is forwarded so the switch still animates and
            // toggles; returning true then keeps the view from running its own onTouchEvent a
            // second time. An exception in the block above is printed and the event is still
            // forwarded.
            switch1.onTouchEvent(event);
            return true;
        });
        // The switch starts checked only when a session was connecting or connected.
        check_for_timer = genarlMainSharedPreference.getBoolean("check_for_timer", false);
        if (check_for_timer) {
            switch1.setChecked(true);
        } else {
            switch1.setChecked(false);
        }
        // DRAWER LAYOUTS
        drawerLayout = findViewById(R.id.drawerLayout);
        // The toggle only forwards onDrawerSlide to its superclass.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.open, R.string.close) {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }
        };
        LinearLayout drawer_layout = findViewById(R.id.drawer);
        // An empty listener still makes the drawer panel clickable, so taps on its blank area are
        // consumed by the panel.
        drawer_layout.setOnClickListener(view -> {
        });
        // for optimal server
        optimal_server_btn = findViewById(R.id.optimal_server_btn);
        optimal_server_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent server_intent = new Intent(getApplicationContext(), ServerActivity.class);
                // Request code 786 is matched in onActivityResult, which reads the countryCode
                // extra from the returned intent.
                startActivityForResult(server_intent, 786);
            }
        });
        // NAVIGATION BUTTON
        bottom_navigation();
        animationView = findViewById(R.id.animationView);
        animationView1 = findViewById(R.id.animationView1);
        // Flag of the last connected country
        String country_probaility;
        // country is the code stored while connecting. Its default "pk" matches no case, so a
        // first launch logs "msg" and keeps the layout's flag and a null countryName.
        country_probaility = genarlMainSharedPreference.getString("country", "pk");
        switch (country_probaility) {
            case "us":
                country_probaility = "United States";
                countryName = country_probaility;
                flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.us));
                break;
            case "ru":
                country_probaility = "Russia";
                countryName = country_probaility;
                flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.russia));
                break;
            case "de":
                country_probaility = "Germany";
                countryName = country_probaility;
                flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.germany));
                break;
            case "hk":
                country_probaility = "Hong Kong";
                countryName = country_probaility;
                flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.hong_kong));
                break;
            case "jp":
                country_probaility = "Japan";
                countryName = country_probaility;
                flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.japan));
                break;
            case "dk":
                country_probaility = "Denmark";
                countryName = country_probaility;
                flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.denmark));
                break;
            case "fr":
                country_probaility = "France";
                countryName = country_probaility;
                flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.france));
                break;
            case "ua":
                country_probaility = "Ukraine";
                countryName = country_probaility;
                flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.ukraine));
                break;
            case "br":
                country_probaility = "Brazil";
                countryName = country_probaility;
                flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.brazil));
                break;
            case "se":
                country_probaility = "Sweden";
                countryName = country_probaility;
                flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.swedin));
                break;
            case "gb":
                country_probaility = "United Kingdom";
                countryName = country_probaility;
                flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.uk));
                break;
            case "sg":
                country_probaility = "Singapore";
                countryName = country_probaility;
                flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.singapore));
                break;
            case "id":
                country_probaility = "Indonesia";
                countryName = country_probaility;
                flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.indonisa));
                break;
            case "ie":
                country_probaility = "Ireland";
                countryName = country_probaility;
                flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.ireland));
                break;
            case "ca":
                country_probaility = "Canada";
                countryName = country_probaility;
                flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.canada));
                break;
            case "no":
                country_probaility = "Norway";
                countryName = country_probaility;
                flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.norway));
                break;
            case "in":
                country_probaility = "India";
                countryName = country_probaility;
                flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.india));
                break;
            case "ch":
                country_probaility = "Switzerland";
                countryName = country_probaility;
                flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.switlezalnd));
                break;
            case "it":
                country_probaility = "Italy";
                countryName = country_probaility;
                flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.italy));
                break;
            case "mx":
                country_probaility = "Mexico";
                countryName = country_probaility;
                flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.mexico));
                break;
            case "es":
                country_probaility = "Spain";
                countryName = country_probaility;
                flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.spain));
                break;
            case "ar":
                country_probaility = "Argentina";
                countryName = country_probaility;
                flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.argentina));
                break;
            case "au":
                country_probaility = "Australia";
                countryName = country_probaility;
                flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.austerlia));
                break;
            case "cz":
                country_probaility = "Czech";
                countryName = country_probaility;
                flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.czech));
                break;
            case "ro":
                country_probaility = "Romaina";
                countryName = country_probaility;
                flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.romania));
                break;
            case "nl":
                country_probaility = "NetherLands";
                countryName = country_probaility;
                flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.netherland));
                break;
            case "tr":
                country_probaility = "Turkey";
                countryName = country_probaility;
                flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.turkey));
                break;
            default:
                // An unknown code only logs; flag_connected_button and countryName keep their
                // earlier values.
                showMessage("msg");
                break;
        }

        // Called last because its listeners use drawerLayout and editor, both set above.
        drawer_menu_onClick();
    }

    /**
     * Sets up the slide-up sheet that lists installed apps, plus its arrow button. The sheet is
     * hidden when no apps are found or the adapter could not be built, and starts collapsed; the
     * button and the sheet callback keep the arrow icon pointing the way the sheet can move next.
     */
    public void bottom_navigation() {
        // get the reference of RecyclerView
        recyclerView = findViewById(R.id.recycler_view);
        bottom_sheet = findViewById(R.id.bottom_sheet);
        btn_bottom_sheet = findViewById(R.id.bottom_navigaitor);
        // set a GridLayoutManager with default vertical orientation and 1 column
        try {
            // One column, so each installed app takes a full row.
            recyclerViewLayoutManager = new GridLayoutManager(this, 1);
            recyclerView.setLayoutManager(recyclerViewLayoutManager);
            // The installed app list is read again just below. The sheet is hidden when the list
            // is empty or when the adapter could not be built.
            adapter = new AppsAdapter(this, new ApkInfoExtractor(this).GetAllInstalledApkInfo());
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (new ApkInfoExtractor(this).GetAllInstalledApkInfo().size() == 0) {
            bottom_sheet.setVisibility(View.GONE);
        }
        if (adapter == null) {
            bottom_sheet.setVisibility(View.GONE);
        }
        // Bottom sheet
        sheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        // Toggle the sheet from the arrow button
        btn_bottom_sheet.setOnClickListener(v -> {
            if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                btn_bottom_sheet.setImageResource(R.drawable.bottom_scroll_down);
            } else {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                btn_bottom_sheet.setImageResource(R.drawable.bottom_scroll_up);
            }

        });

        // Keep the arrow icon in sync with the sheet state
        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // A drag by hand changes the state without the button, so the icon is set here as
                // well; DRAGGING and HIDDEN leave it unchanged.
                switch (newState) {
                    case BottomSheetBehavior.STATE_DRAGGING:
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        btn_bottom_sheet.setImageResource(R.drawable.bottom_scroll_down);
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        btn_bottom_sheet.setImageResource(R.drawable.bottom_scroll_up);
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }

        });
    }

    /**
     * Binds the drawer items: remove ads, menu, more apps, share, history, rating, feedback and
     * privacy policy. Only remove ads goes through the permission check and the ad rotation; the
     * rating flow branches on the chosen stars into a store prompt or the feedback email.
     */
    public void drawer_menu_onClick() {
        remove_ads = findViewById(R.id.remove_ads);
        remove_ads.setOnClickListener(v -> {
            // INTERNET is a normal permission granted at install. If it were missing, the request
            // in checkPermissions is made and this click does nothing.
            if (checkPermissions()) {
                // Locking closed also shuts an open drawer, so it is gone when the user returns
                // from buy_psnel.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                AdsProvider.getInstance().log_event("wipe_free_internal_storage_btn", "clicked");
                // The same key is written by the privacy policy item and on CONNECTED.
                editor.putString("internal_storage_random", "1").apply();
                Intent remove_ads_intent = new Intent(getApplicationContext(), buy_psnel.class);
                if (!buy) {
                    // Same rotation as on CONNECTED in updateUI. Example: with a limit of 2, clicks
                    // one and two use AdMob (counter 1 and 2), click three uses com.facebook.ads and
                    // resets the counter to 0.
                    if (!buy && Splash.fb_admob_show_variable_match < Splash.fb_admob_show_variable) {
                        Splash.fb_admob_show_variable_match = Splash.fb_admob_show_variable_match + 1;
                        mInterstitialAd = AdsProvider.getInstance().get_interstitial();
                        // Here the AdMob ad also needs AdsProvider.show_ad; otherwise the screen
                        // opens at once, while the rotation counter has still advanced.
                        if (mInterstitialAd.isLoaded() && AdsProvider.show_ad) {
                            findViewById(R.id.loading_adlayout).setVisibility(View.VISIBLE);
                            // The loading overlay stays up for 800 ms before show_ad hides it and
                            // either shows the ad or opens the screen.
                            new Handler().postDelayed(() -> show_ad(remove_ads_intent), 800);
                        } else {
                            startActivity(remove_ads_intent);
                        }
                        // admob to fb
                    } else if (!buy && Splash.fb_admob_show_variable_match == Splash.fb_admob_show_variable) {
                        Splash.fb_admob_show_variable_match = 0;
                        try {
                            // If the com.facebook.ads interstitial cannot be built, the screen
                            // opens directly below.
                            interstitialAd = new InterstitialAd(this, AdsProvider.getInstance().getInterstitialAd());
                        } catch (Exception e) {
                            interstitialAd = null;
                        }
                        if (interstitialAd != null) {
                            // The target intent is handed to InterstitialListener, so opening the
                            // screen after this ad is left to that listener.
                            interstitialAd.loadAd(
                                    interstitialAd.buildLoadAdConfig()
                                            .withAdListener(new InterstitialListener(this, remove_ads_intent))
                                            .build());
                        } else {
                            startActivity(remove_ads_intent);
                        }
                    } else {
                        // Reached when the counter is above the limit; the screen opens with no ad
                        // and the counter is left as it is.
                        startActivity(remove_ads_intent);
                    }
                } else {
                    startActivity(remove_ads_intent);
                }
            }
        });
        menubtn = findViewById(R.id.menu_btn);
        // LOCK_MODE_LOCKED_OPEN opens the drawer and keeps it from being swiped shut; back press,
        // onStart, onResume and the remove ads and privacy items lock it closed again.
        menubtn.setOnClickListener(v -> drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN));
        moreApps = findViewById(R.id.moreApps);
        // Opens the store's developer page with ACTION_VIEW and no ad.
        moreApps.setOnClickListener(view -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"))));
        share = findViewById(R.id.share);
        // Shares a plain text message holding the app's store link through a chooser; any failure
        // is only printed.
        share.setOnClickListener(view -> {
            try {
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                String shareMessage = "\nLet me recommend you this application\n\n";
                shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + "com.eltaria.vpn.callvpn.callingvpn" + "\n\n";
                intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                startActivity(Intent.createChooser(intent, "choose one"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        LinearLayout history = findViewById(R.id.history);
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        rating_us = findViewById(R.id.rating_us);
        // A new rating dialog is built on each click; the rating field, unlike the dialog, keeps
        // its value from an earlier opening.
        rating_us.setOnClickListener(view -> {
            AdsProvider.getInstance().log_event("main_screen_rate_btn", "clicked");
            dialog_rate_us = new Dialog(UIActivity.this);
            dialog_rate_us.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog_rate_us.setContentView(R.layout.rate_us);
            final TextView submit = dialog_rate_us.findViewById(R.id.submit);
            final TextView later = dialog_rate_us.findViewById(R.id.later);
            ScaleRatingBar simpleRatingBar = dialog_rate_us.findViewById(R.id.simpleRatingBar); // initiate a rating bar
            // The rating is truncated to an int and stored in rating, apart from the back press
            // counter.
            simpleRatingBar.setOnRatingChangeListener((baseRatingBar, rating) -> this.rating = (int) baseRatingBar.getRating());
            submit.setOnClickListener(view1 -> {
                // Ratings of 4 and 5 lead to the store prompt; 0 to 3 lead to the feedback dialog.
                // Submitting without touching the bar gives 0 unless rating already held a value.
                if (rating > 3) {
                    dialog_rate_us.cancel();
                    //store on google playstore
                    Dialog dialog_playstore = new Dialog(UIActivity.this);
                    dialog_playstore.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog_playstore.setContentView(R.layout.rate_us_playstore);
                    final TextView submit1 = dialog_playstore.findViewById(R.id.submit);
                    final TextView later1 = dialog_playstore.findViewById(R.id.later);
                    submit1.setOnClickListener(view11 -> {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                        dialog_playstore.cancel();
                    });
                    later1.setOnClickListener(view112 -> dialog_playstore.cancel());
                    dialog_playstore.show();
                } else {
                    dialog_rate_us.cancel();
                    dialog_feedback = new Dialog(UIActivity.this);
                    dialog_feedback.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog_feedback.setContentView(R.layout.feedback_layout);
                    final LinearLayout submit1 = dialog_feedback.findViewById(R.id.submit);
                    final LinearLayout later1 = dialog_feedback.findViewById(R.id.later);
                    // In this path the dialog closes before the email chooser opens; the feedback
                    // item below calls send() first and closes afterwards.
                    submit1.setOnClickListener(view12 -> {
                        dialog_feedback.cancel();
                        send();
                    });
                    later1.setOnClickListener(view13 -> dialog_feedback.cancel());
                    dialog_feedback.show();
                }
            });
            later.setOnClickListener(view14 -> dialog_rate_us.cancel());
            dialog_rate_us.show();
        });
        feedback = findViewById(R.id.feedback);
        feedback.setOnClickListener(view -> {
            dialog_feedback = new Dialog(UIActivity.this);
            dialog_feedback.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog_feedback.setContentView(R.layout.feedback_layout);
            final LinearLayout submit = dialog_feedback.findViewById(R.id.submit);
            final LinearLayout later = dialog_feedback.findViewById(R.id.later);
            submit.setOnClickListener(view12 -> {
                send();
                dialog_feedback.cancel();
            });
            later.setOnClickListener(view13 -> dialog_feedback.cancel());
            dialog_feedback.show();
        });
        privcacy_policy = findViewById(R.id.privacy_policy);
        // Works like the remove ads item but with no permission check and no ad: it locks the
        // drawer closed, logs the same event name, writes the same key and opens Privacy_policy.
        privcacy_policy.setOnClickListener(view -> {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            AdsProvider.getInstance().log_event("wipe_free_internal_storage_btn", "clicked");
            editor.putString("internal_storage_random", "1").apply();
            Intent privacy_intent = new Intent(getApplicationContext(), Privacy_policy.class);
            startActivity(privacy_intent);
        });
    }

    /**
     * Collects three backend URLs and the stored host and carrier id, then builds the UnifiedSDK
     * instance the rest of the screen uses. It runs on the AsyncTaskInit worker thread. When any
     * Splash URL field is null, all three are filled with fixed defaults, so later readers of
     * Splash see the same list.
     */
    private void initSDK() {


        List<String> urls = new ArrayList<>();

        SharedPreferences sp = getPrefs();

        // storedHost only gates the build below. The URL list given to ClientInfo comes from
        // Splash.
        String storedHost = sp.getString("com.northghost.afvclient.STORED_HOST_KEY", "https://z2v0lwnhcnrlci51cwo.get-carter.us/");
        // Both preference defaults are non-empty, so the check below returns early only when a
        // stored value is itself empty.
        String carrierId = sp.getString("com.northghost.afvclient.CARRIER_ID_KEY", "YOUR_CARRIER_ID");
        // All three must be set; if even one is null, all three are replaced, including those that
        // were set.
        if (Splash.url1 != null && Splash.url2 != null && Splash.url3 != null) {
            urls.add(Splash.url1);
            urls.add(Splash.url2);
            urls.add(Splash.url3);
        } else {
            Splash.url1 = "https://awebhtpo3u8g5t.ecoweb-network.com";
            Splash.url2 = "https://d1nexf8vxmu4h9.cloudfront.net";
            Splash.url3 = "https://z2v0lwnhcnrlci51cwo.get-carter.us/";

            urls.add(Splash.url1);
            urls.add(Splash.url2);
            urls.add(Splash.url3);
        }
        Log.e("vpn_debug", urls + "URLS");
        // With an empty host or carrier id, unifiedSDK stays null, and the swipe handler in
        // onCreate ignores releases.
        if (TextUtils.isEmpty(storedHost) || TextUtils.isEmpty(carrierId)) {
            return;
        }

        ClientInfo clientInfo = ClientInfo.newBuilder()
                .addUrls(urls)
                .carrierId(carrierId)
                .build();

        // Earlier instances are cleared before getInstance is called with the new ClientInfo.
        UnifiedSDK.clearInstances();
        // Assigned on the worker thread and read by the swipe handler on the main thread.
        unifiedSDK = UnifiedSDK.getInstance(clientInfo);


    }

    /**
     * Preference file holding the stored host and carrier id that initSDK reads.
     */
    public SharedPreferences getPrefs() {
        return getSharedPreferences("NORTHGHOST_SHAREDPREFS", Context.MODE_PRIVATE);
    }

    /**
     * Refreshes the ad-free flag, marks the session as resumed, registers the state listener and
     * closes an open drawer. It then repeats onCreate's native ad block, so on a first start that
     * block runs twice, once from each method.
     */
    @Override
    protected void onResume() {
        super.onResume();
        check_InApp();
        // With resume true, a later CONNECTED callback keeps the current elapsedTime instead of
        // zeroing it.
        resume = true;
        // updateUI adds a new listener on each call; onPause removes it through stopUIUpdateTask,
        // keeping the add and remove paired.
        updateUI();
        try {
            // Reloads the stored server choice and replaces whatever countryCode held before.
            countryCode = genarlMainSharedPreference.getString("countryCode", "us");
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
            if (!buy) {
                try {
                    if (isNetworkOnline()) {
                        if (Splash.native_main == 2) {
                            UnifiedNativeAd unifiedNativeAd = AdsProvider.getInstance().get_native_admob();
                            if (unifiedNativeAd != null) {
                                LinearLayout layout = findViewById(R.id.banner_container_larger);
                                AdsProvider.getInstance().log_event("native_main_screen", "show");
                                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.big_native_admob_differnet, null);
                                populateUnifiedNativeAdView(unifiedNativeAd, adView);
                                layout.removeAllViews();
                                layout.addView(adView);
                                AdsProvider.getInstance().load_native_admob();
                            }
                        }
                        if (Splash.native_main == 1) {
                            NativeAd nativeAd_fb = AdsProvider.getInstance().get_native_fb();
                            if (nativeAd_fb != null) {
                                inflateAd(nativeAd_fb);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        // Reloads the stored server choice and closes an open drawer; any exception is printed and
        // ignored.
        super.onStart();
        try {
            countryCode = genarlMainSharedPreference.getString("countryCode", "us");
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes the state listener, so no UI update runs while the activity is paused.
        stopUIUpdateTask();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stores the shown connection time and the wall-clock time, so the next onCreate can add
        // the gap between them; ads_load is reset to false.
        super.onDestroy();
        // The chronometer's elapsed reading in milliseconds: a base 90 s in the past stores 90000.
        int stoppedMilliseconds = (int) (SystemClock.elapsedRealtime() - cmTimer.getBase());
        editor.putLong("cmTimer", stoppedMilliseconds).apply();
        // No apply() here; the apply() on the next line commits this value too, because both calls
        // use the same editor.
        editor.putLong("current_time", System.currentTimeMillis());
        // The next onCreate then reads false for value_ads_check, which turns off the CONNECTED
        // interstitial.
        editor.putBoolean("ads_load", false).apply();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Handles the server picker result: a returned code replaces countryCode and triggers
        // disconnectFromVnp, then the flag and countryName are refreshed from countryCode. Android
        // delivers this before onResume, which then reads countryCode from its preference again.
        super.onActivityResult(requestCode, resultCode, data);
        // 786 is the request code used by the optimal server button in onCreate.
        if (requestCode == 786) {
            if (resultCode == Activity.RESULT_OK) {
                // With RESULT_OK the returned intent is read directly; a null extra keeps the old
                // code but the flag is still refreshed below.
                String result = data.getStringExtra("countryCode");
                if (result != null) {
                    countryCode = result;
                    disconnectFromVnp();
                }
                // COUNTRY NAME
                String countryName1 = "";
                // Same code-to-flag table as in onCreate; an unknown code only logs.
                switch (countryCode) {
                    case "au":
                        countryName1 = "Australia";
                        countryName = countryName1;
                        flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.austerlia));
                        break;
                    case "de":
                        countryName1 = "Germany";
                        countryName = countryName1;
                        flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.germany));
                        break;
                    case "us":
                        countryName1 = "United States";
                        countryName = countryName1;
                        flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.us));
                        break;
                    case "ru":
                        countryName1 = "Russia";
                        countryName = countryName1;
                        flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.russia));
                        break;
                    case "hk":
                        countryName1 = "Hong Kong";
                        countryName = countryName1;
                        flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.hong_kong));
                        break;
                    case "jp":
                        countryName1 = "Japan";
                        countryName = countryName1;
                        flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.japan));
                        break;
                    case "dk":
                        countryName1 = "Denmark";
                        countryName = countryName1;
                        flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.denmark));
                        break;
                    case "fr":
                        countryName1 = "France";
                        countryName = countryName1;
                        flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.france));
                        break;
                    case "ua":
                        countryName1 = "Ukraine";
                        countryName = countryName1;
                        flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.ukraine));
                        break;
                    case "br":
                        countryName1 = "Brazil";
                        countryName = countryName1;
                        flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.brazil));
                        break;
                    case "se":
                        countryName1 = "Sweden";
                        countryName = countryName1;
                        flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.swedin));
                        break;
                    case "gb":
                        countryName1 = "United Kingdom";
                        countryName = countryName1;
                        flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.uk));
                        break;
                    case "sg":
                        countryName1 = "Singapore";
                        countryName = countryName1;
                        flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.singapore));
                        break;
                    case "id":
                        countryName1 = "Indonesia";
                        countryName = countryName1;
                        flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.indonisa));
                        break;
                    case "ie":
                        countryName1 = "Ireland";
                        countryName = countryName1;
                        flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.ireland));
                        break;
                    case "ca":
                        countryName1 = "Canada";
                        countryName = countryName1;
                        flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.canada));
                        break;
                    case "no":
                        countryName1 = "Norway";
                        countryName = countryName1;
                        flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.norway));
                        break;
                    case "in":
                        countryName1 = "India";
                        countryName = countryName1;
                        flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.india));
                        break;
                    case "ch":
                        countryName1 = "Switzerland";
                        countryName = countryName1;
                        flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.switlezalnd));
                        break;
                    case "it":
                        countryName1 = "Italy";
                        countryName = countryName1;
                        flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.italy));
                        break;
                    case "mx":
                        countryName1 = "Mexico";
                        countryName = countryName1;
                        flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.mexico));
                        break;
                    case "es":
                        countryName1 = "Spain";
                        countryName = countryName1;
                        flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.spain));
                        break;
                    case "ar":
                        countryName1 = "Argentina";
                        countryName = countryName1;
                        flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.argentina));
                        break;
                    case "cz":
                        countryName1 = "Czech";
                        countryName = countryName1;
                        flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.czech));
                        break;

                    case "ro":
                        countryName1 = "Romaina";
                        countryName = countryName1;
                        flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.romania));
                        break;
                    case "nl":
                        countryName1 = "NetherLands";
                        countryName = countryName1;
                        flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.netherland));
                        break;
                    case "tr":
                        countryName1 = "Turkey";
                        countryName = countryName1;
                        flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.turkey));
                        break;
                    default:
                        showMessage("msg");
                        break;
                }

            }
        }
    }

    /**
     * Removes the state listener that updateUI registered; onResume registers it again.
     */
    protected void stopUIUpdateTask() {
        UnifiedSDK.removeVpnStateListener(vpnStateListener);
    }

    // UPDATE UI on VPN state changes

    protected void updateUI() {
        // Adds a listener that turns each new VPN state into UI changes. On a change it asks the
        // SDK for the current state and switches on that answer: connecting states first fetch
        // session info, IDLE and DISCONNECTING reset the timer and switch, PAUSED disconnects, and
        // CONNECTED starts the timer, shows the animation and may show an interstitial.
        try {
            // Registered in onResume and removed in onPause by stopUIUpdateTask.
            UnifiedSDK.addVpnStateListener(vpnStateListener = new VpnStateListener() {
                @Override
                public void vpnStateChanged(VPNState vpnState) {
                    // Compares with the previous callback's state before that value is overwritten
                    // at the end of this method.
                    if (UIActivity.this.vpnstate1 != vpnState) {
                        // The switch below uses this queried state, which shadows the one passed
                        // to vpnStateChanged, so a state that changed again in between is what
                        // gets shown.
                        UnifiedSDK.getVpnState(new Callback<VPNState>() {
                            @Override
                            public void success(@NonNull VPNState vpnState) {
                                switch (vpnState) {
                                    // The three connecting phases share one branch.
                                    case CONNECTING_PERMISSIONS:
                                    case CONNECTING_VPN:
                                    case CONNECTING_CREDENTIALS:
                                        adLayout_large.setVisibility(View.VISIBLE);

                                        // The connecting UI is set only once session info arrives;
                                        // if getStatus fails, the screen keeps its earlier look
                                        // apart from the ad area above.
                                        UnifiedSDK.getStatus(new Callback<SessionInfo>() {
                                            @Override
                                            public void success(@NonNull SessionInfo sessionInfo) {
                                                ipaddress = CredentialsCompat.getServerIp(sessionInfo.getCredentials());
                                                connectBtnImageView.setVisibility(View.INVISIBLE);
                                                try {
                                                    Glide.with(getApplicationContext()).load((R.drawable.connecting)).into(animationView);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                animationView.setVisibility(View.VISIBLE);
                                                animationView1.setVisibility(View.GONE);
                                                bottom_sheet.setVisibility(View.GONE);
                                                // Set timer zero
                                                editor.putLong("cmTimer", 0).apply();
                                                check_animation = true;
                                                connect_disconnect_textView.setText("Connecting...");
                                                connect_disconnect_textView1.setVisibility(View.GONE);
                                                connect_disconnect_textView.setVisibility(View.VISIBLE);
                                              while_connecting.setVisibility(View.VISIBLE);
                                                connect_disconnect_textView.setTextColor(getResources().getColor(R.color.colorPrimary));
                                                // Marks a live session so a recreated activity
                                                // restores the timer and starts with the switch
                                                // checked.
                                                editor.putBoolean("check_for_timer", true).apply();
                                                switch1.setChecked(true);
                                                // COUNTRY NAME
                                                String countryName1 = "";
                                                // This table has no default branch: an unknown code
                                                // leaves flag and countryName untouched and is still
                                                // stored below.
                                                switch (countryCode) {
                                                    case "au":
                                                        countryName1 = "Australia";
                                                        countryName = countryName1;
                                                        flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.austerlia));
                                                        break;
                                                    case "de":
                                                        countryName1 = "Germany";
                                                        countryName = countryName1;
                                                        flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.germany));
                                                        break;
                                                    case "us":
                                                        countryName1 = "United States";
                                                        countryName = countryName1;
                                                        flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.us));
                                                        break;
                                                    case "ru":
                                                        countryName1 = "Russia";
                                                        countryName = countryName1;
                                                        flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.russia));
                                                        break;
                                                    case "hk":
                                                        countryName1 = "Hong Kong";
                                                        countryName = countryName1;
                                                        flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.hong_kong));
                                                        break;
                                                    case "jp":
                                                        countryName1 = "Japan";
                                                        countryName = countryName1;
                                                        flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.japan));
                                                        break;
                                                    case "dk":
                                                        countryName1 = "Denmark";
                                                        countryName = countryName1;
                                                        flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.denmark));
                                                        break;
                                                    case "fr":
                                                        countryName1 = "France";
                                                        countryName = countryName1;
                                                        flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.france));
                                                        break;
                                                    case "ua":
                                                        countryName1 = "Ukraine";
                                                        countryName = countryName1;
                                                        flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.ukraine));
                                                        break;
                                                    case "br":
                                                        countryName1 = "Brazil";
                                                        countryName = countryName1;
                                                        flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.brazil));
                                                        break;
                                                    case "se":
                                                        countryName1 = "Sweden";
                                                        countryName = countryName1;
                                                        flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.swedin));
                                                        break;
                                                    case "gb":
                                                        countryName1 = "United Kingdom";
                                                        countryName = countryName1;
                                                        flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.uk));
                                                        break;
                                                    case "sg":
                                                        countryName1 = "Singapore";
                                                        countryName = countryName1;
                                                        flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.singapore));
                                                        break;
                                                    case "id":
                                                        countryName1 = "Indonesia";
                                                        countryName = countryName1;
                                                        flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.indonisa));
                                                        break;
                                                    case "ie":
                                                        countryName1 = "Ireland";
                                                        countryName = countryName1;
                                                        flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.ireland));
                                                        break;
                                                    case "ca":
                                                        countryName1 = "Canada";
                                                        countryName = countryName1;
                                                        flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.canada));
                                                        break;
                                                    case "no":
                                                        countryName1 = "Norway";
                                                        countryName = countryName1;
                                                        flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.norway));
                                                        break;
                                                    case "in":
                                                        countryName1 = "India";
                                                        countryName = countryName1;
                                                        flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.india));
                                                        break;
                                                    case "ch":
                                                        countryName1 = "Switzerland";
                                                        countryName = countryName1;
                                                        flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.switlezalnd));
                                                        break;
                                                    case "it":
                                                        countryName1 = "Italy";
                                                        countryName = countryName1;
                                                        flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.italy));
                                                        break;
                                                    case "mx":
                                                        countryName1 = "Mexico";
                                                        countryName = countryName1;
                                                        flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.mexico));
                                                        break;
                                                    case "es":
                                                        countryName1 = "Spain";
                                                        countryName = countryName1;
                                                        flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.spain));
                                                        break;
                                                    case "ar":
                                                        countryName1 = "Argentina";
                                                        countryName = countryName1;
                                                        flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.argentina));
                                                        break;
                                                    case "cz":
                                                        countryName1 = "Czech";
                                                        countryName = countryName1;
                                                        flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.czech));
                                                        break;
                                                    case "ro":
                                                        countryName1 = "Romaina";
                                                        countryName = countryName1;
                                                        flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.romania));
                                                        break;
                                                    case "nl":
                                                        countryName1 = "NetherLands";
                                                        countryName = countryName1;
                                                        flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.netherland));
                                                        break;
                                                    case "tr":
                                                        countryName1 = "Turkey";
                                                        countryName = countryName1;
                                                        flag_connected_button.setImageDrawable(getResources().getDrawable(R.drawable.turkey));
                                                        break;
                                                }


                                                // Stored as country, which onCreate uses for the
                                                // flag; for example, connecting with "de" shows the
                                                // German flag at the next launch.
                                                editor.putString("country", countryCode).apply();
                                            }

                                            @Override
                                            public void failure(@NonNull VpnException e) {
                                            }
                                        });


                                        break;
                                    case IDLE:
                                        // Idle: the connect button returns, the timer is stopped
                                        // at 00:00 and hidden, the switch is unchecked, and
                                        // check_for_timer is cleared so the next launch starts
                                        // fresh.
                                        adLayout_large.setVisibility(View.VISIBLE);
                                        connectBtnImageView.setVisibility(View.VISIBLE);
                                        animationView.setVisibility(View.GONE);
                                        animationView1.setVisibility(View.GONE);
                                        cmTimer.setBase(SystemClock.elapsedRealtime());
                                        elapsedTime = 0;
                                        cmTimer.stop();
                                        // With elapsedTime just set to 0, this base equals the one
                                        // set three lines above.
                                        cmTimer.setBase(SystemClock.elapsedRealtime() + elapsedTime);
                                        switch1.setChecked(false);
                                        cmTimer.setVisibility(View.GONE);
                                        connect_disconnect_textView1.setVisibility(View.VISIBLE);
                                        connect_disconnect_textView.setVisibility(View.GONE);
                                        while_connecting.setVisibility(View.GONE);
                                        bottom_sheet.setVisibility(View.GONE);
                                        editor.putBoolean("check_for_timer", false).apply();
                                        break;
                                    case PAUSED:
                                        // The switch is unchecked and disconnectFromVnp is called
                                        // as soon as PAUSED is reported.
                                        switch1.setChecked(false);
                                        disconnectFromVnp();
                                        break;
                                    case DISCONNECTING:
                                        check_animation = true;
                                        editor.putLong("cmTimer", 0).apply();
                                        // resume false makes the next CONNECTED start the timer
                                        // from 00:00.
                                        resume = false;
                                        elapsedTime = 0;
                                        cmTimer.stop();
                                        cmTimer.setBase(SystemClock.elapsedRealtime() + elapsedTime);
                                        switch1.setChecked(false);
                                        cmTimer.setVisibility(View.GONE);
                                        connect_disconnect_textView1.setVisibility(View.VISIBLE);
                                        connect_disconnect_textView.setVisibility(View.GONE);
                                        bottom_sheet.setVisibility(View.GONE);
                                        while_connecting.setVisibility(View.GONE);
                                        editor.putBoolean("check_for_timer", false).apply();
                                        adLayout_large.setVisibility(View.VISIBLE);
                                        // Disconnected log event
                                        AdsProvider.getInstance().log_event("Disconnecting", "clicked");
                                        // Same native ad refresh as in onCreate, run after the
                                        // disconnect; nativeadsCheck records that an ad was
                                        // placed.
                                        if (!buy) {
                                            try {
                                                if (isNetworkOnline()) {
                                                    if (Splash.native_main == 2) {
                                                        UnifiedNativeAd unifiedNativeAd = AdsProvider.getInstance().get_native_admob();
                                                        if (unifiedNativeAd != null) {
                                                            nativeadsCheck=true;
                                                            LinearLayout layout = findViewById(R.id.banner_container_larger);
                                                            AdsProvider.getInstance().log_event("native_main_screen", "show");
                                                            UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.big_native_admob_differnet, null);
                                                            populateUnifiedNativeAdView(unifiedNativeAd, adView);
                                                            layout.removeAllViews();
                                                            layout.addView(adView);
                                                            AdsProvider.getInstance().load_native_admob();
                                                        }
                                                    }
                                                    if (Splash.native_main == 1) {
                                                        NativeAd nativeAd_fb = AdsProvider.getInstance().get_native_fb();
                                                        if (nativeAd_fb != null) {
                                                            nativeadsCheck=true;
                                                            inflateAd(nativeAd_fb);
                                                        }
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        break;
                                    case CONNECTED:
                                        // Starts the timer, shows the connected GIF and the
                                        // installed apps sheet, hides the large ad area, marks the
                                        // session live and may show an interstitial.
                                        AdsProvider.getInstance().log_event("Connected_with_server", "clicked");
                                        editor.putString("internal_storage_random", "1").apply();
                                        animationView.setVisibility(View.GONE);
                                        if (check_animation) {
                                            check_animation = false;
                                        }
                                        cmTimer.start();
                                        // Example: resumed with elapsedTime -90000, the base below
                                        // lies 90 s back and the timer reads 01:30; without resume
                                        // it reads 00:00.
                                        if (!resume) {
                                            elapsedTime = 0;
                                        }
                                        cmTimer.setBase(SystemClock.elapsedRealtime() + elapsedTime);
                                        cmTimer.start();
                                        adLayout_large.setVisibility(View.GONE);
                                        // The apps sheet appears only when ApkInfoExtractor finds
                                        // apps; the installed list is read again for this check.
                                        if (new ApkInfoExtractor(UIActivity.this).GetAllInstalledApkInfo().size() != 0) {
                                            bottom_sheet.setVisibility(View.VISIBLE);
                                        }
                                        try {
                                            // The connected GIF plays once; both listener methods
                                            // return false, so Glide still puts the result into
                                            // animationView1 or handles the failure itself.
                                            Glide.with(getApplicationContext())
                                                    .asGif()
                                                    .load(R.drawable.connected)
                                                    .listener(new RequestListener<GifDrawable>() {
                                                        @Override
                                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                                            return false;
                                                        }

                                                        @Override
                                                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                                            resource.setLoopCount(1);
                                                            return false;
                                                        }
                                                    })
                                                    .into(animationView1);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        connect_disconnect_textView.setText("Slide to Stop");
                                        connect_disconnect_textView1.setVisibility(View.GONE);
                                        connect_disconnect_textView.setVisibility(View.VISIBLE);
                                        while_connecting.setVisibility(View.GONE);
                                        animationView1.setVisibility(View.VISIBLE);
                                        cmTimer.setVisibility(View.VISIBLE);
                                        connectBtnImageView.setVisibility(View.INVISIBLE);
                                        editor.putBoolean("check_for_timer", true).apply();
                                        // Reloads the stored cmTimer value, 0 after a connecting
                                        // phase, as the offset a later CONNECTED uses while resume
                                        // is true.
                                        elapsedTime = genarlMainSharedPreference.getLong("cmTimer", 0);
                                        // Interstitial
                                        if (!buy) {
                                            if (value_ads_check) {
                                                if (switch1.isChecked()) {
                                                    if (!buy && Splash.fb_admob_show_variable_match < Splash.fb_admob_show_variable) {
                                                        Splash.fb_admob_show_variable_match = Splash.fb_admob_show_variable_match + 1;
                                                        mInterstitialAd = AdsProvider.getInstance().get_interstitial();
                                                        // When no AdMob ad is loaded, nothing is shown this
                                                        // time, although the counter has already advanced.
                                                        if (mInterstitialAd.isLoaded()) {
                                                            findViewById(R.id.loading_adlayout).setVisibility(View.VISIBLE);
                                                            new Handler().postDelayed(() -> show_ad_connected_disconnted(), 800);
                                                        }
                                                        // admob to fb
                                                    } else if (!buy && Splash.fb_admob_show_variable_match == Splash.fb_admob_show_variable) {
                                                        Splash.fb_admob_show_variable_match = 0;
                                                        try {
                                                            interstitialAd = new InterstitialAd(UIActivity.this, AdsProvider.getInstance().getInterstitialAd());
                                                        } catch (Exception e) {
                                                            interstitialAd = null;
                                                        }
                                                        if (interstitialAd != null) {
                                                            // On error the listener falls back to the AdMob
                                                            // interstitial; once loaded, this ad is shown 800 ms
                                                            // after the loading overlay appears.
                                                            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                                                                @Override
                                                                public void onInterstitialDisplayed(Ad ad) {

                                                                }

                                                                @Override
                                                                public void onInterstitialDismissed(Ad ad) {
                                                                }

                                                                @Override
                                                                public void onError(Ad ad, AdError adError) {
                                                                    // The AdMob fallback needs both a loaded ad and
                                                                    // AdsProvider.show_ad.
                                                                    mInterstitialAd = AdsProvider.getInstance().get_interstitial();
                                                                    if (mInterstitialAd.isLoaded() && AdsProvider.show_ad) {
                                                                        findViewById(R.id.loading_adlayout).setVisibility(View.VISIBLE);
                                                                        new Handler().postDelayed(() -> show_ad_connected_disconnted(), 800);
                                                                    }
                                                                }

                                                                @Override
                                                                public void onAdLoaded(Ad ad) {
                                                                    findViewById(R.id.loading_adlayout).setVisibility(View.VISIBLE);
                                                                    // The overlay is hidden in the same runnable that
                                                                    // shows the ad.
                                                                    new Handler().postDelayed(new Runnable() {
                                                                        public void run() {
                                                                            findViewById(R.id.loading_adlayout).setVisibility(View.GONE);
                                                                            interstitialAd.show();
                                                                        }
                                                                    }, 800);
                                                                }

                                                                @Override
                                                                public void onAdClicked(Ad ad) {

                                                                }

                                                                @Override
                                                                public void onLoggingImpression(Ad ad) {

                                                                }
                                                            };

                                                            interstitialAd.loadAd(
                                                                    interstitialAd.buildLoadAdConfig()
                                                                            .withAdListener(interstitialAdListener)
                                                                            .build());
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        break;
                                    // Any other state leaves the screen unchanged.
                                    default:
                                        break;
                                }


                            }

                            // A failed state query is ignored; vpnstate1 is still updated below,
                            // so the same state is not queried again until it changes.
                            @Override
                            public void failure(@NonNull VpnException e) {
                            }
                        });
                    }
                    // vpnstate1 is updated only after the comparison above. The state query
                    // therefore runs only when the reported state differs from the last one seen,
                    // and a repeated state skips all the UI work below.
                    UIActivity.this.vpnstate1 = vpnState;
                }

                @Override
                public void vpnError(@NonNull VpnException e) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Only writes msg to the log under the error_message tag; nothing appears on screen.
     */
    protected void showMessage(String msg) {
        Log.e("error_message", msg);
    }

    /**
     * Opens an email chooser for a fixed mailto address with the app name as subject and
     * feedback_strng as body; any failure is only printed.
     */
    public void send() {
        try {
            Intent Email = new Intent(Intent.ACTION_SENDTO);
            Email.setData(Uri.parse("mailto: support@example.com"));
            Email.putExtra(
                    Intent.EXTRA_SUBJECT,
                    getResources().getString(R.string.app_name)
            );
            Email.putExtra(
                    Intent.EXTRA_TEXT,
                    feedback_strng
            );
            startActivity(Intent.createChooser(Email, "Send Feedback"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // native ads fb
    private void inflateAd(NativeAd nativeAd) {
        // Places a com.facebook.ads native ad in nativeAdLayout: the layout is inflated, the ad
        // choices view is added, headline, body, call to action and sponsor label are filled, and
        // the view is registered for clicks. unregisterView runs first so an ad shown before can
        // be registered to the new view.
        nativeAd.unregisterView();

        // text_ad_3 is hidden once an ad is about to be placed.
        findViewById(R.id.text_ad_3).setVisibility(View.GONE);

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        // Inflate the Ad view.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.big_native_fb_differnet, nativeAdLayout, false);
        // The view is inflated unattached and then added to nativeAdLayout here.
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The container is emptied first and the ad choices view goes in at index 0.
        AdOptionsView adOptionsView = new AdOptionsView(getApplicationContext(), nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        ImageView nativeAdIcon = adView.findViewById(R.id.ad_app_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.ad_headline);
        MediaView nativeAdMedia = adView.findViewById(R.id.ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.ad_advertiser);
        Button nativeAdCallToAction = adView.findViewById(R.id.ad_call_to_action);

        // Setting the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeAd.getAdBodyText());
        // INVISIBLE keeps the button's space in the layout when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Registers the whole ad view for clicks, with the media and icon views.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon);
    }

    // Native ads admob
    private int height_to_ratio(com.google.android.gms.ads.formats.MediaView mainImageView, float aspectRatio) {

        // Height for the view's measured width at the given aspect ratio: a 1000 px wide view at
        // 2.0 gives 500. A view not yet measured reports width 0 and yields 0.
        return (int) (mainImageView.getMeasuredWidth() / aspectRatio);
    }

    /**
     * Fills an AdMob native ad view. A video ad gets the media view with a minimum height from its
     * aspect ratio, otherwise the first image is used; each text, price, store, rating and
     * advertiser asset is then set or hidden, and setNativeAd runs last, after all asset views are
     * registered.
     */
    private void populateUnifiedNativeAdView(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView adView) {

        VideoController vc = unifiedNativeAd.getVideoController();

        // The callback only forwards onVideoEnd to its superclass.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        findViewById(R.id.text_ad_3).setVisibility(View.GONE);
        /** Check for ad type and place ad accordingly */
        com.google.android.gms.ads.formats.MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView adMainImg = adView.findViewById(R.id.ad_image);

        // The advertiser is logged through AdsProvider only when the ad has one.
        if (unifiedNativeAd.getAdvertiser() != null) {
            AdsProvider.getInstance().log_event_native_Ads("native_ad", unifiedNativeAd.getAdvertiser());
        }
        //Native Admobs has 2 main types of Ads. a) Video b) Images
        if (vc.hasVideoContent()) {//Case of Video
            adView.setMediaView(mediaView);
            adMainImg.setVisibility(View.GONE);

            //Set height of Mediaview acc to the aspect Ratio
            float aspectRatio = vc.getAspectRatio();
            //make sure that aspect ration doesn't exceed height more than lets say 2.0
            if (aspectRatio >= 2.0) {
                // Example: width 1000 and ratio 2.5 are capped to 2.0, giving a minimum height of
                // 500 instead of 400; a ratio of 1.78 stays and gives 561.
                aspectRatio = 2.0f;
            }
            mediaView.setMinimumHeight(height_to_ratio(mediaView, aspectRatio));

        } else {//Case of Image
            adView.setImageView(adMainImg);
            mediaView.setVisibility(View.GONE);
            try {
                List<com.google.android.gms.ads.formats.NativeAd.Image> images = unifiedNativeAd.getImages();
                // Only the first image is shown; an empty list leaves the image view as it is, and
                // any error is printed.
                if (images.size() > 0) {
                    adMainImg.setImageDrawable(images.get(0).getDrawable());

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Each asset view is registered with adView before setNativeAd is called at the end.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.

        if (unifiedNativeAd.getIcon() != null) {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    unifiedNativeAd.getIcon().getDrawable());
        }
        // The icon view is shown even when the ad has no icon; it then keeps what the layout gave
        // it.
        adView.getIconView().setVisibility(View.VISIBLE);
        // Missing optional assets are hidden as INVISIBLE, which keeps their space in the layout.
        if (unifiedNativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(unifiedNativeAd.getPrice());
        }


        if (unifiedNativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(unifiedNativeAd.getStore());
        }

        if (unifiedNativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(unifiedNativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (unifiedNativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }


        // Tell the adView about the native ad
        adView.setNativeAd(unifiedNativeAd);
    }

    public boolean isNetworkOnline() {
        // Reports true when mobile data, or failing that Wi-Fi, is in the CONNECTED state.
        boolean status = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // Only mobile and Wi-Fi count. Any other transport, or an exception, reports offline.
            NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED) {
                status = true;
            } else {
                netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED) {
                    status = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Runs 800 ms after the loading overlay appears. It hides the overlay and shows the AdMob ad
     * if loaded, or else opens intent1 at once; the close listener reloads the ad and then opens
     * intent1, so the target screen follows the ad.
     */
    public void show_ad(Intent intent1) {
        findViewById(R.id.loading_adlayout).setVisibility(View.GONE);
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            AdsProvider.getInstance().log_event("inter_privacy_& remove_ads_activity", "show");

        } else {
            startActivity(intent1);
        }

        // The listener is attached after show() has been called, on the same ad object.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdsProvider.getInstance().reload_admob();
                startActivity(intent1);

            }
        });


    }

    /**
     * Works like show_ad but has no target screen: closing the ad toggles the installed apps sheet
     * and reloads the ad.
     */
    public void show_ad_connected_disconnted() {
        findViewById(R.id.loading_adlayout).setVisibility(View.GONE);
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            AdsProvider.getInstance().log_event("inter_connect_disconnect_activity", "show");
        }
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Example: a collapsed sheet is expanded after the ad closes, and the arrow then
                // points down.
                if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    btn_bottom_sheet.setImageResource(R.drawable.bottom_scroll_down);
                } else {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    btn_bottom_sheet.setImageResource(R.drawable.bottom_scroll_up);
                }
                AdsProvider.getInstance().reload_admob();
            }
        });

    }


    // BACK PRESSED EVENT

    @Override
    public void onBackPressed() {
        // With the drawer closed, back goes to the exit check; with it open, locking closed shuts
        // the drawer and keeps it from being swiped open again.
        if (!drawerLayout.isDrawerOpen(GravityCompat.START)) {
            onBckDialog();
        } else {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
            }
        }
    }

    public void onBckDialog() {
        // Two presses within 2000 ms leave the app; a single press only shows a toast.
        if (back_press_count == 1) {
            // The home intent brings up the launcher and finish() ends this activity; nothing here
            // touches the VPN connection.
            Intent home_intent = new Intent(Intent.ACTION_MAIN);
            home_intent.addCategory(Intent.CATEGORY_HOME);
            home_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(home_intent);
            finish();
        } else {
            back_press_count++;
            // The first back press sets back_press_count to 1 for 2000 ms. A second press inside
            // that window goes to the home screen and finishes.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // This method will be executed once the timer is over
                    back_press_count = 0;
                }
            }, 2000);
            Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show();
        }


    }

    // Permissions

    private boolean checkPermissions() {
        // Gathers each entry of permissions not yet granted; if any are missing it requests them
        // with code 100 and returns false, otherwise it returns true.
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[0]), 100);
            return false;
        }
        return true;
    }


    /**
     * Sets the static buy flag from the "ads" preferences and ends a timed purchase. buy stays
     * true when forever is set or duration is 0; otherwise duration 6 means a 180-day span and any
     * other value a span of that many days, counted from Ad_time.
     */
    public void check_InApp() {

        SharedPreferences buy_preferences = getApplicationContext().getSharedPreferences("ads", Context.MODE_PRIVATE);
        buy = buy_preferences.getBoolean("buy", false);
        if (buy) {
            if (!buy_preferences.getBoolean("forever", false)) {
                Calendar c = Calendar.getInstance();
                long current_time = c.getTimeInMillis();
                long purchase_time = buy_preferences.getLong("Ad_time", 0);
                Date date_current_ad = new Date(current_time);
                Date date_purchase_ad = new Date(purchase_time);
                int duration = buy_preferences.getInt("duration", 0);
                if (duration == 0) {
                    return;
                }


                long difference = date_current_ad.getTime() - date_purchase_ad.getTime();
                // toDays truncates, so 29 days and 23 hours count as 29.
                long daysBetween = TimeUnit.MILLISECONDS.toDays(difference);

                if (duration == 6) {
                    // Example: duration 6 bought 200 days ago gives 200 ≥ 180, so buy and Ad_time
                    // are reset and buy becomes false.
                    if (daysBetween >= 180) {
                        SharedPreferences.Editor editor5 = getApplicationContext().getSharedPreferences("ads", Context.MODE_PRIVATE).edit();
                        editor5.putBoolean("buy", false);
                        editor5.putLong("Ad_time", 0);
                        editor5.putString("duration", "0");
                        editor5.apply();
                        buy = false;
                    }
                } else {
                    // Example: duration 30 bought 31 days ago gives 31 ≥ 30 and the purchase ends;
                    // at 29 days it stays.
                    if (daysBetween >= duration) {
                        SharedPreferences.Editor editor5 = getApplicationContext().getSharedPreferences("ads", Context.MODE_PRIVATE).edit();
                        editor5.putBoolean("buy", false);
                        editor5.putLong("Ad_time", 0);
                        editor5.putString("duration", "0");
                        editor5.apply();
                        buy = false;
                    }
                }


            }
        }

    }


    /**
     * Called by AsyncTaskConnection on a worker thread, so it runs off the main thread.
     */
    protected abstract void connectagainVpn();

    protected abstract void loginToVpn();

    /**
     * Called on each switch release once the SDK exists, with a ConnectionCallback holding the
     * slide distance and switch width.
     */
    protected abstract void isConnected(Callback<Boolean> callback);

    /**
     * Called when a new server comes back from the picker and when the VPN reports PAUSED.
     */
    protected abstract void disconnectFromVnp();

    protected abstract void loginToVpnFirebase(String s);

    /**
     * Requests the country list in doInBackground and fills regionAdapter on success, then starts
     * AsyncTaskConnection from onPostExecute whatever the request's outcome.
     */
    class AsyncTaskLoginVpnforConnection extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {
            try {


                UnifiedSDK.getInstance().getBackend().countries(new Callback<AvailableCountries>() {
                    @Override
                    public void success(@NonNull AvailableCountries countries) {
                        // regionAdapter is static and must be assigned before this callback runs.
                        UIActivity.regionAdapter.setRegions(countries.getCountries());

                        Log.e("vpn_debug", "background");
                    }

                    @Override
                    public void failure(@NonNull VpnException e) {
                        Log.e("vpn_debug", "fail_background");
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }
            // The returned string is only passed to onPostExecute, which does not use it.
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            new AsyncTaskConnection().execute();
        }
    }

    /**
     * Runs connectagainVpn off the main thread; its pre and post steps only call the superclass.
     */
    private class AsyncTaskConnection extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... strings) {
            // Runs on the worker thread, so this call must not touch views directly.
            connectagainVpn();
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    /**
     * Runs initSDK on a worker thread and then, back on the main thread, stores vpn = 1 in
     * general_shared.
     */
    private class AsyncTaskInit extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("track", "Pre");

        }

        @Override
        protected String doInBackground(String... strings) {
            Log.e("track", "async");
            initSDK();

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // editor is set in onCreate after this task starts; onPostExecute runs on the main
            // thread only after onCreate has returned, so editor is set by then.
            editor.putInt("vpn", 1).apply();
            Log.e("track", "post_Asyn");

        }

    }
}
