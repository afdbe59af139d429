/*
 * Gives every test the same starting point. Each test gets a fresh Robolectric application, with
 * the statics that app code and the SDKs keep set back to their first values. The sample server
 * content is installed, and AdsProvider's singleton is replaced by one built on this application.
 * The helpers let tests start activities, move the main looper's clock, read the next started
 * activity and reach private fields by reflection.
 */
package com.eltaria.vpn.callvpn.callingvpn;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.anchorfree.sdk.UnifiedSDK;
import com.anchorfree.vpnsdk.vpnservice.VPNState;
import com.eltaria.vpn.callvpn.callingvpn.activity.Splash;
import com.eltaria.vpn.callvpn.callingvpn.activity.UIActivity;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts each test as a new process of the installed app would (normal permissions granted): fresh
 * static state, a new AdsProvider
 * singleton on this test's application, the stand-ins given the sample server content, and
 * AsyncTasks run in place so that the order of events is fixed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Application app;
    protected Map<String, Object> content;

    @Before
    public void newProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET);
        // Each AsyncTask runs on the calling thread as soon as it is executed, not on a pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Static fields outlive a single test, so each one that app code reads is set back to its
        // starting value here.
        Splash.url1 = Splash.url2 = Splash.url3 = null;
        Splash.buy = UIActivity.buy = false;
        Splash.fb_admob_show_variable = Splash.fb_admob_show_variable_match = Splash.native_main = 0;
        UIActivity.regionAdapter = null;
        AdsProvider.show_ad = true;
        // clicks 0 makes toggle_ad_check start its three-step pattern from the beginning.
        setStatic(AdsProvider.class, "clicks", 0);
        // The VPN SDK's static state goes back to idle, logged out and with no listeners.
        setStatic(UnifiedSDK.class, "state", VPNState.IDLE);
        setStatic(UnifiedSDK.class, "loggedIn", false);
        ((List<?>) getStatic(UnifiedSDK.class, "listeners")).clear();
        ((Map<?, ?>) field(FirebaseFirestore.class, "documents").get(FirebaseFirestore.getInstance())).clear();
        // Kept in a field so tests can copy and republish the sample document.
        content = ServerContent.sample();
        ServerContent.give(content);
        // Must come after the content is given, so the new provider reads the sample.
        newAdsProvider();
    }

    /** Builds the AdsProvider singleton anew, as the app's first getInstance() does. */
    protected AdsProvider newAdsProvider() throws Exception {
        // Calling getInstance first makes sure SingletonHolder is initialized, so its class
        // initializer cannot later overwrite the instance put in below.
        AdsProvider.getInstance();
        // The constructor is private and takes a Context, and it gets this test's application.
        Constructor<AdsProvider> constructor = AdsProvider.class.getDeclaredConstructor(Context.class);
        constructor.setAccessible(true);
        AdsProvider fresh = constructor.newInstance(app);
        Field instance = field(Class.forName(AdsProvider.class.getName() + "$SingletonHolder"), "INSTANCE");
        // INSTANCE is static final, which Field.set cannot change, so sun.misc.Unsafe writes the
        // new object straight into the field's static storage.
        Class<?> unsafeType = Class.forName("sun.misc.Unsafe");
        Object unsafe = field(unsafeType, "theUnsafe").get(null);
        Object base = unsafeType.getMethod("staticFieldBase", Field.class).invoke(unsafe, instance);
        Object offset = unsafeType.getMethod("staticFieldOffset", Field.class).invoke(unsafe, instance);
        unsafeType.getMethod("putObject", Object.class, long.class, Object.class).invoke(unsafe, base, offset, fresh);
        // Runs the main-looper tasks that are already due before the instance is handed back.
        idle(0);
        return fresh;
    }

    protected <T extends Activity> T launch(Class<T> type) {
        // setup runs create, start, post-create and resume and makes the window visible, so views
        // are laid out.
        return Robolectric.buildActivity(type).setup().get();
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void idle(long millis) {
        // Moves the main looper's clock forward by millis and runs every task due by then; 0 runs
        // only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The next activity that the app started, or null. */
    protected Intent nextStarted() {
        // Each call removes the intent it returns.
        return shadowOf(app).getNextStartedActivity();
    }

    protected static Field field(Class<?> type, String name) throws NoSuchFieldException {
        // getDeclaredField finds only fields declared by that class itself, not inherited ones.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    protected static Object getStatic(Class<?> type, String name) throws Exception {
        return field(type, name).get(null);
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        field(type, name).set(null, value);
    }
}
