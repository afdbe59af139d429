/*
 * Holds one shared ad configuration and rotates ad unit IDs for interstitial and native ads from
 * AdMob and the Facebook Audience Network. The constructor reads purchase expiry and recent-exit
 * flags from preferences, then a background task fills the Ads map: from the local database if it
 * was saved under 7 days ago, otherwise from a Firestore document that is then written back to the
 * database with a fresh timestamp. Once read_data_remainig is true, on_complete builds shuffled ID
 * lists from the map's keys and starts loads, skipping all of them for restricted countries.
 * Failure listeners advance per-list index counters so a later load tries the next ID, and callers
 * read the results through the getters.
 */
package com.eltaria.vpn.callvpn.callingvpn;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.eltaria.vpn.callvpn.callingvpn.Database.DataBaseAdapter;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Single process-wide instance, reached only through getInstance; its list, index and ad fields
 * are shared by every caller and every load listener.
 */
public class AdsProvider {

    /**
     * Replaced by a new object on every load_Ads, load_Ads_fb or reload_admob call, so
     * get_interstitial returns whichever ad was requested last.
     */
    static InterstitialAd mInterstitialAd;
    /**
     * Click count used only by toggle_ad_check; it goes back to 0 each time it reaches 3.
     */
    static int clicks;
    boolean broadcast = false;
    Handler handler_admob;

    /**
     * Starts true, so an ad may be shown before toggle_ad_check has been called.
     */
    public static boolean show_ad = true;
    public boolean group1 = false, fb_enable = false, failed = false, load_request_send = false;
    /**
     * Comma-separated country codes matched against the device country; each load_* method
     * replaces it with the "ad_restricted_countries" entry from Ads when that key exists.
     */
    public String restricted_countries = "cn,chn";
    Runnable admob;

    /**
     * Replaced as a whole by Firestore document data or by the database copy, so code must not
     * keep references to an older map.
     */
    Map<String, Object> Ads = new HashMap<>();
    public ArrayList<String> ads_inter_admob;
    public ArrayList<String> ads_native_admob;

    /**
     * Gate for on_complete and on_complete_widget; set only once Ads holds data from Firestore or
     * a non-empty database copy.
     */
    public boolean read_data_remainig = false;
    public String rewardedAds;
    boolean first = false;

    public ArrayList<String> ads_native_fb = new ArrayList<>();
    public ArrayList<String> ads_inter_fb = new ArrayList<>();
    /**
     * Current positions in the four ID lists; each wraps to 0 after the last element so it stays
     * within the list bounds.
     */
    int reload_counter = 0, inter_admob = 0, native_admob = 0, native_fb = 0, inter_fb = 0;
    UnifiedNativeAd nativeAd;
    NativeAd nativeAd_fb;
    /**
     * Set true by ads_restricted_country on a match; nothing here sets it back to false, so once
     * true it stays true for this instance.
     */
    boolean ads_restricted = false;
    FirebaseAnalytics mFirebaseAnalytics;

    public boolean buy = false, cleaner = false, booster = false, saver = false, junk = false, cooler = false, smart_charger = false;
    Context mcontext;

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * guarantees the constructor runs once even with concurrent callers.
     */
    private static class SingletonHolder {
        public static final AdsProvider INSTANCE = new AdsProvider(MainApplication.getContext());
    }

    public static AdsProvider getInstance(){

        return SingletonHolder.INSTANCE;
    }


    /**
     * Preference checks run synchronously first so buy and the tool flags are ready when
     * construction returns; only the config load runs in the background. Any exception is printed
     * and construction still completes, leaving later fields at their defaults.
     */
    private AdsProvider(Context context){

        try{
            this.mcontext = context;

            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            mInterstitialAd = new InterstitialAd(MainApplication.getContext());
            check_InApp();
            set_boolean_values();
            new check_Ads().execute();

        }catch (Exception e){
            e.printStackTrace();}
    }

    /**
     * The event name doubles as the bundle key, so each event carries one parameter named after
     * itself.
     */
    public void log_event_native_Ads(String type ,String check){

        Bundle bundle_view = new Bundle();
        bundle_view.putString(type, check);
        mFirebaseAnalytics.logEvent(type, bundle_view);
    }

    public Map<String, Object> get_Ads(){
        return Ads;
    }

    /**
     * Returns true when a broadcast forced a refresh, when no load time was ever saved, or when 7
     * or more whole days have passed. Example: a save 6 days 23 hours ago gives toDays of 6, so
     * the cached copy is still used.
     */
    public boolean should_download_data(){

        if(broadcast)
            return true;


        SharedPreferences get = mcontext.getSharedPreferences("ads", Context.MODE_PRIVATE);

        long current_time = Calendar.getInstance().getTimeInMillis();
        long saved_time = get.getLong("ads_load_time",0);

        if(saved_time==0)
            return true;

        Date start = new Date(current_time);
        Date today = new Date(saved_time);
        long diff = start.getTime() - today.getTime();
        long diffDays = TimeUnit.MILLISECONDS.toDays(diff);
        if(diffDays<7)
            return false;

        return true;
    }

    /**
     * Synchronous commit, so the timestamp is on disk before the background task ends.
     */
    public void save_Time(){
        SharedPreferences get = mcontext.getSharedPreferences("ads", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = get.edit();
        long current_time = Calendar.getInstance().getTimeInMillis();
        edit.putLong("ads_load_time",current_time);
        edit.commit();
    }


    /**
     * Falls back to the current time if no first-launch time was stored, which makes the group1
     * window start now.
     */
    public long get_millis(){
        SharedPreferences get = mcontext.getSharedPreferences("first_time", Context.MODE_PRIVATE);
        return get.getLong("time",System.currentTimeMillis());
    }


    /**
     * Stores the first-launch time once; the time_saved flag keeps later calls from moving it
     * forward.
     */
    public void save_millis_to_db(){
        long current = System.currentTimeMillis();

        SharedPreferences get = mcontext.getSharedPreferences("first_time", Context.MODE_PRIVATE);
        boolean save_time = get.getBoolean("time_saved",false);
        if(!save_time){
            SharedPreferences.Editor edit = get.edit();
            edit.putLong("time",current);
            edit.putBoolean("time_saved",true);
            edit.commit();
        }
    }

    /**
     * Offline persistence is turned off, so the local database rather than Firestore's own disk
     * cache is the cached copy. The completion callback decides between the two background tasks.
     */
    public void init_firestore(){

        try{
            FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().setPersistenceEnabled(false).build();
            FirebaseFirestore.getInstance().setFirestoreSettings(settings);
            FirebaseFirestore db = FirebaseFirestore.getInstance();
            try{
                DocumentReference docRef = db.collection("Ads").document("test_ads");
                docRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(Task<DocumentSnapshot> task) {

                        // A document that does not exist is taken as a failed fetch.
                        if (task.isSuccessful() && task.getResult().exists()) {

                            try{
                                DocumentSnapshot document = task.getResult();
                                // If this throws, read_data_remainig stays false, but the write
                                // task below still runs with whatever Ads holds.
                                Ads = document.getData();
                                read_data_remainig = true;}
                            catch (Exception e){
                                e.printStackTrace();}

                            // Saves the new data locally; the load time is stamped only if that
                            // insert succeeds.
                            new write_ads_to_db().execute();

                        } else {

                            // Falls back to the stored copy whatever its age, so a failed fetch
                            // can still leave ads usable.
                            new get_Ads_from_db().execute();

                        }
                    }
                });
            }catch (Exception e){
                e.printStackTrace();}

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs off the main thread because it opens the database; it can start a Firestore fetch whose
     * result arrives later through the callback.
     */
    private class check_Ads extends AsyncTask<Void,Void,Void> {

        @Override
        protected Void doInBackground(Void... params) {
            save_millis_to_db();
            // A recent save means the database copy is used and no network request is made.
            if(!should_download_data()){

                DataBaseAdapter db = new DataBaseAdapter(mcontext);
                db.open();
                Ads = db.get_Ads();
                if(Ads.size()>0)
                    read_data_remainig = true;
                db.close();

            }

            else{

                // Ads begins as an empty map, so a first run always reaches the fetch; a map
                // already filled in this process is kept.
                if(Ads==null || Ads.size()==0){
                    init_firestore();
                }

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
        }
    }

    /**
     * Overwrites the Firestore document with a fixed set of entries using the same keys the load_*
     * methods read, and shows a toast with the outcome. A group1 value of "0" makes on_complete
     * set group1 true straight away.
     */
    public void Ad_data(){

        FirebaseFirestore db = FirebaseFirestore.getInstance();
        Ads = new HashMap<>();
        Ads.put("admob_inter_1", "ca-app-pub-3940256099942544/1033173712");
        Ads.put("admob_inter_2", "ca-app-pub-3940256099942544/1033173712");
        Ads.put("admob_inter_3", "ca-app-pub-3940256099942544/1033173712");
        Ads.put("admob_inter_4", "ca-app-pub-3940256099942544/1033173712");
        Ads.put("admob_inter_5", "ca-app-pub-3940256099942544/1033173712");

        Ads.put("admob_native_1","ca-app-pub-3940256099942544/1044960115");
        Ads.put("admob_native_2","ca-app-pub-3940256099942544/1044960115");
        Ads.put("admob_native_3","ca-app-pub-3940256099942544/1044960115");
        Ads.put("admob_native_4","ca-app-pub-3940256099942544/1044960115");
        Ads.put("admob_native_5","ca-app-pub-3940256099942544/1044960115");

        Ads.put("group1","0");

        Ads.put("fb_inter_1","IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID");
        Ads.put("fb_inter_2","IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID");
        Ads.put("fb_inter_3","IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID");
        Ads.put("fb_inter_4","IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID");
        Ads.put("fb_inter_5","IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID");

        Ads.put("fb_native_1","VID_HD_16_9_15S_APP_INSTALL#YOUR_PLACEMENT_ID");
        Ads.put("fb_native_2","VID_HD_16_9_15S_APP_INSTALL#YOUR_PLACEMENT_ID");
        Ads.put("fb_native_3","VID_HD_16_9_15S_APP_INSTALL#YOUR_PLACEMENT_ID");
        Ads.put("fb_native_4","VID_HD_16_9_15S_APP_INSTALL#YOUR_PLACEMENT_ID");
        Ads.put("fb_native_5","VID_HD_16_9_15S_APP_INSTALL#YOUR_PLACEMENT_ID");



        db.collection("Ads").document("test_ads")
                .set(Ads)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.d("", "DocumentSnapshot successfully written!");
                        Toast.makeText(mcontext,"successfully written", Toast.LENGTH_SHORT).show();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.w("", "Error writing document", e);
                        Toast.makeText(mcontext,"Error written", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Inserts the current map into the database; a failed insert leaves the old load time, so the
     * next launch fetches again.
     */
    private class write_ads_to_db extends AsyncTask<Void,Void,Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try{
                DataBaseAdapter db = new DataBaseAdapter(mcontext);
                db.open();
                boolean done = db.insert_Ads(Ads);
                if(done)
                    save_Time();
                db.close();
            }catch (Exception e){e.printStackTrace();}
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Loads the stored map; read_data_remainig is set only for a non-empty result, so an empty
     * database leaves on_complete doing nothing.
     */
    private class get_Ads_from_db extends AsyncTask<Void,Void,Void> {
        @Override
        protected Void doInBackground(Void... params) {

            DataBaseAdapter db = new DataBaseAdapter(mcontext);
            db.open();
            Ads = db.get_Ads();
            if(Ads.size()>0)
                read_data_remainig = true;
            db.close();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    public void log_event(String type ,String check){

        Bundle bundle_view = new Bundle();
        bundle_view.putString(type, check);
        mFirebaseAnalytics.logEvent(type, bundle_view);
    }

    /**
     * Builds a new interstitial from the current AdMob interstitial ID, the same list load_Ads
     * uses. ads_inter_admob must already be filled by load_interstitial; otherwise the exception
     * is caught and nothing loads.
     */
    public void load_Ads_fb(){

        try{

            mInterstitialAd = new InterstitialAd(MainApplication.getContext());
            mInterstitialAd.setAdUnitId(ads_inter_admob.get(inter_admob));
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            mInterstitialAd.setAdListener(new AdListener(){

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // One retry with the next ID; the retry's own listener does not retry again.
                    reload_admob();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // A successful load clears the failure state.
                    reload_counter = 0;
                    failed = false;
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Called by load_interstitial only when the list is non-empty. The listener is attached right
     * after loadAd on the same thread.
     */
    public void load_Ads(){

        try{

            mInterstitialAd = new InterstitialAd(MainApplication.getContext());
            mInterstitialAd.setAdUnitId(ads_inter_admob.get(inter_admob));
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            mInterstitialAd.setAdListener(new AdListener(){

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    reload_admob();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    reload_counter = 0;
                    failed = false;
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public InterstitialAd get_interstitial(){
        return mInterstitialAd;
    }


    /**
     * Moves to the next interstitial ID, wrapping around, and loads once more with listeners that
     * do nothing, so there is at most one retry per failed load. Example: with 3 IDs and index 2
     * the index becomes 0.
     */
    public void reload_admob(){

        if(ads_restricted_country())
            return;

        if(inter_admob<(ads_inter_admob.size()-1))
            inter_admob++;
        else
            inter_admob = 0;

        mInterstitialAd = new InterstitialAd(MainApplication.getContext());
        mInterstitialAd.setAdUnitId(ads_inter_admob.get(inter_admob));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener(){

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

            }
        });
    }


    /**
     * Requires a numeric "group1" entry in Ads; a missing or non-numeric value throws here before
     * any load starts.
     */
    public void on_complete(){

        if(!read_data_remainig)
            return;

        Log.e("check","complete");

        // Stays true from here on, even if a load later fails.
        load_request_send = true;

        // group1 becomes true once the configured number of days since the first launch has passed
        long group1_start = get_millis() + (Integer.parseInt(Ads.get("group1").toString())*(24*60*60*1000L));
        // Example: first launch at T and group1 "2" gives T + 2 × 86,400,000 = T + 172,800,000 ms;
        // only later times set group1.
        if(System.currentTimeMillis()>group1_start){
            group1 = true;
        }
        else
            group1 = false;

        // Both AdMob lists are built and loaded first, then the two Facebook lists; each method
        // checks the country restriction on its own.
        load_interstitial();
        load_native();
        load_interstitial_fb();
        load_native_fb();

    }

    /**
     * Same gate and group1 rule as on_complete, but only the AdMob native ad is loaded.
     */
    public void on_complete_widget(){

        if(!read_data_remainig)
            return;

        load_request_send = true;

        long group1_start = get_millis() + (Integer.parseInt(Ads.get("group1").toString())*(24*60*60*1000L));
        if(System.currentTimeMillis()>group1_start){
            group1 = true;
        }
        else
            group1 = false;

        load_native();

    }

    /**
     * The first network country ISO is cached in default preferences and reused afterwards, even
     * if it was empty or the device moves to another country.
     */
    public String fetch_country(){
        SharedPreferences get = PreferenceManager.getDefaultSharedPreferences(mcontext);
        String country_code;

        if(get.contains("country")){
            country_code = get.getString("country","");
        }else{
            TelephonyManager tm = (TelephonyManager)mcontext.getSystemService(Context.TELEPHONY_SERVICE);
            country_code = tm.getNetworkCountryIso();
            get.edit().putString("country",country_code).commit();
        }

        return country_code;
    }

    /**
     * Appends IDs to the existing list without clearing it, so each call adds another copy of
     * every ID, then shuffles. No ad is loaded; callers take IDs through getInterstitialAd.
     */
    public void load_interstitial_fb(){

        if(Ads.containsKey("ad_restricted_countries"))
            restricted_countries = Ads.get("ad_restricted_countries").toString();

        if(ads_restricted_country())
            return;

        if(Ads.containsKey("fb_inter_1"))
            ads_inter_fb.add(Ads.get("fb_inter_1").toString());

        if(Ads.containsKey("fb_inter_2"))
            ads_inter_fb.add(Ads.get("fb_inter_2").toString());

        if(Ads.containsKey("fb_inter_3"))
            ads_inter_fb.add(Ads.get("fb_inter_3").toString());

        if(Ads.containsKey("fb_inter_4"))
            ads_inter_fb.add(Ads.get("fb_inter_4").toString());

        if(Ads.containsKey("fb_inter_5"))
            ads_inter_fb.add(Ads.get("fb_inter_5").toString());

        Collections.shuffle(ads_inter_fb);

    }

    /**
     * The index advances before the read, so with two or more IDs the first call returns index 1.
     * The list is never null here, and on an empty list get(0) throws IndexOutOfBoundsException.
     */
    public String getInterstitialAd(){

        if(ads_inter_fb!=null) {

            if (inter_fb < ads_inter_fb.size() - 1)
                inter_fb++;
            else
                inter_fb = 0;

            return ads_inter_fb.get(inter_fb);
        }else
            return "";

    }

    /**
     * Rebuilds the list from scratch on each call, so repeated calls do not add duplicates. It
     * also picks up the rewarded ad key, then starts a load only when at least one ID was found.
     */
    public void load_interstitial(){

        if(Ads.containsKey("ad_restricted_countries"))
            restricted_countries = Ads.get("ad_restricted_countries").toString();

        if(ads_restricted_country())
            return;

        ads_inter_admob = new ArrayList<>();

        if(Ads.containsKey("admob_inter_1"))
            ads_inter_admob.add(Ads.get("admob_inter_1").toString());

        if(Ads.containsKey("admob_inter_2"))
            ads_inter_admob.add(Ads.get("admob_inter_2").toString());

        if(Ads.containsKey("admob_inter_3"))
            ads_inter_admob.add(Ads.get("admob_inter_3").toString());

        if(Ads.containsKey("admob_inter_4"))
            ads_inter_admob.add(Ads.get("admob_inter_4").toString());

        if(Ads.containsKey("admob_inter_5"))
            ads_inter_admob.add(Ads.get("admob_inter_5").toString());

        if(Ads.containsKey("rewarderd_ad"))
            rewardedAds = Ads.get("rewarderd_ad").toString();


        Collections.shuffle(ads_inter_admob);

        if(ads_inter_admob!=null && ads_inter_admob.size()>0)
            load_Ads();


    }

    /**
     * Strips spaces, splits on commas and compares each code with the device country, ignoring
     * case. Example: "cn, chn" becomes ["cn","chn"], so a device reporting "CN" matches.
     * Exceptions are swallowed and the previous flag is returned.
     */
    public boolean ads_restricted_country(){
        try{

            if(restricted_countries.contains(" ")){
                restricted_countries = restricted_countries.replaceAll(" ","");
            }
            String split[] = restricted_countries.split(",");
            for(int i=0;i<split.length;i++){
                if(fetch_country().equalsIgnoreCase(split[i])){
                    ads_restricted = true;
                }
            }
        }catch (Exception e){}

        return ads_restricted;
    }

    /**
     * Rebuilds and shuffles the Facebook native list and starts a load from the current index when
     * the list is non-empty.
     */
    public void load_native_fb(){


        if(Ads.containsKey("ad_restricted_countries"))
            restricted_countries = Ads.get("ad_restricted_countries").toString();

        if(ads_restricted_country())
            return;

        ads_native_fb = new ArrayList<String>();
        if(Ads.containsKey("fb_native_1"))
            ads_native_fb.add(Ads.get("fb_native_1").toString());

        if(Ads.containsKey("fb_native_2"))
            ads_native_fb.add(Ads.get("fb_native_2").toString());

        if(Ads.containsKey("fb_native_3"))
            ads_native_fb.add(Ads.get("fb_native_3").toString());

        if(Ads.containsKey("fb_native_4"))
            ads_native_fb.add(Ads.get("fb_native_4").toString());

        if(Ads.containsKey("fb_native_5"))
            ads_native_fb.add(Ads.get("fb_native_5").toString());

        Collections.shuffle(ads_native_fb);

        if(ads_native_fb!=null && ads_native_fb.size()>0)
            re_load_native_fb();

    }



    /**
     * Same pattern for the AdMob native list, ending in load_native_admob.
     */
    public void load_native(){

        if(Ads.containsKey("ad_restricted_countries"))
            restricted_countries = Ads.get("ad_restricted_countries").toString();

        if(ads_restricted_country())
            return;

        ads_native_admob = new ArrayList<String>();
        if(Ads.containsKey("admob_native_1"))
            ads_native_admob.add(Ads.get("admob_native_1").toString());

        if(Ads.containsKey("admob_native_2"))
            ads_native_admob.add(Ads.get("admob_native_2").toString());

        if(Ads.containsKey("admob_native_3"))
            ads_native_admob.add(Ads.get("admob_native_3").toString());

        if(Ads.containsKey("admob_native_4"))
            ads_native_admob.add(Ads.get("admob_native_4").toString());

        if(Ads.containsKey("admob_native_5"))
            ads_native_admob.add(Ads.get("admob_native_5").toString());

        Collections.shuffle(ads_native_admob);

        if(ads_native_admob!=null && ads_native_admob.size()>0)
            load_native_admob();
    }




    /**
     * Returns null until the native loaded callback runs, and again after each new
     * load_native_admob call clears it.
     */
    public UnifiedNativeAd get_native_admob(){
        return nativeAd;
    }

    /**
     * Returns the object created by re_load_native_fb as soon as it exists, before its load has
     * finished.
     */
    public NativeAd get_native_fb(){
        return nativeAd_fb;
    }

    /**
     * An empty ID at the current index skips the request. On error the index moves to the next ID,
     * but no new request is made until this method is called again.
     */
    public void re_load_native_fb(){


        String fb_Id = ads_native_fb.get(native_fb);
        if(fb_Id.equals(""))
            return;

        nativeAd_fb = new NativeAd(mcontext, fb_Id);
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

                if(native_fb<(ads_native_fb.size()-1))
                    native_fb++;
                else
                    native_fb = 0;


            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }
        };

        // Request an ad
        nativeAd_fb.loadAd(nativeAd_fb.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }

    /**
     * Clears the previous native ad first, so the getter returns null until the new ad arrives. A
     * failure advances the index for the next call without retrying.
     */
    public void load_native_admob(){

        nativeAd = null;


        String ad_id = ads_native_admob.get(native_admob);

        AdLoader.Builder adLoader = new AdLoader.Builder(mcontext, ad_id);
        adLoader.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    // OnUnifiedNativeAdLoadedListener implementation.
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        nativeAd = unifiedNativeAd;

                    }

                });



        VideoOptions videoOptions = new VideoOptions.Builder()
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        adLoader.withNativeAdOptions(adOptions);


        AdLoader adLoader_admob = adLoader.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {

                if(native_admob<(ads_native_admob.size()-1))
                    native_admob++;
                else
                    native_admob = 0;

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }


        }).build();

        adLoader_admob.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Shows an ad on every third call. Example: clicks go 1 (false), 2 (false), 3 (true and reset
     * to 0), so the fourth call gives false again.
     */
    public static void toggle_ad_check(){

        clicks = clicks + 1;

        if(clicks>=3){
            show_ad = true;
            clicks = 0;
        }else{
            show_ad = false;
        }


    }


    /**
     * Clears an expired purchase. Duration 6 is taken as 180 days and any other non-zero value as
     * days; duration 0 returns early and leaves buy true. Example: duration 30 with a purchase 31
     * days ago sets buy false and resets the stored fields.
     */
    public void check_InApp(){
        SharedPreferences get = mcontext.getSharedPreferences("ads", Context.MODE_PRIVATE);
        buy = get.getBoolean("buy",false);
        if(buy){
            boolean forever = get.getBoolean("forever",false);
            if(!forever){

                long current = Calendar.getInstance().getTimeInMillis();
                long saved = get.getLong("Ad_time",0);
                Date d1 = new Date();
                Date d2 = new Date(saved);
                int duration = get.getInt("duration",0);

                if(duration==0)
                    return;

                long diffInmillisec = d1.getTime() - d2.getTime();
                long diffDays = TimeUnit.MILLISECONDS.toDays(diffInmillisec);
                if(duration==6){
                    if(duration==6 && diffDays>=180){
                        SharedPreferences.Editor edit = mcontext.getSharedPreferences("ads", Context.MODE_PRIVATE).edit();
                        edit.putBoolean("buy",false);
                        edit.putLong("Ad_time",0);
                        edit.putString("duration","0");
                        edit.commit();
                        buy = false;
                    }
                }
                else if(duration!=6 && diffDays>=duration){
                    SharedPreferences.Editor edit = mcontext.getSharedPreferences("ads", Context.MODE_PRIVATE).edit();
                    edit.putBoolean("buy",false);
                    edit.putLong("Ad_time",0);
                    edit.putString("duration","0");
                    edit.commit();
                    buy = false;
                }

            }
        }
    }

    /**
     * Restores the tool flags only if the last exit was under 2 minutes ago; if no exit time was
     * saved, the gap from 0 is huge and they stay false. smart_charger is restored whatever the
     * gap.
     */
    public void set_boolean_values(){

        SharedPreferences pre = mcontext.getSharedPreferences("exit_time", Context.MODE_PRIVATE);

        long current = Calendar.getInstance().getTimeInMillis();
        long saved = pre.getLong("time",0);
        Date d1 = new Date(current);
        Date d2 = new Date(saved);
        long diffInmillisec = d1.getTime() - d2.getTime();
        long diffminutes = TimeUnit.MILLISECONDS.toMinutes(diffInmillisec);

        if(diffminutes<2){
            cleaner = pre.getBoolean("cleaner",false);
            booster = pre.getBoolean("booster",false);
            saver = pre.getBoolean("saver",false);
            junk = pre.getBoolean("junk",false);
            cooler = pre.getBoolean("cooler",false);
        }
        smart_charger = pre.getBoolean("smart_charger",false);
    }

}
