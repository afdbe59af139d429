package com.anchorfree.sdk;

import android.os.Handler;
import android.os.Looper;

import com.anchorfree.partner.api.ClientInfo;
import com.anchorfree.partner.api.data.Country;
import com.anchorfree.partner.api.response.AvailableCountries;
import com.anchorfree.vpnsdk.callbacks.Callback;
import com.anchorfree.vpnsdk.callbacks.VpnStateListener;
import com.anchorfree.vpnsdk.vpnservice.VPNState;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the VPN SDK and the backend that commands its servers: no tunnel is made. It keeps
 * the connection state, tells it to its listeners on the main thread, and serves the countries
 * that it is given.
 */
public class UnifiedSDK {
    private static final List<VpnStateListener> listeners = new ArrayList<>();
    private static final List<String> countries = new ArrayList<>();
    private static VPNState state = VPNState.IDLE;
    private static boolean loggedIn;
    private static UnifiedSDK instance;

    private UnifiedSDK() {
    }

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    /** The countries that the backend serves, as two-letter codes. */
    public static synchronized void setCountries(List<String> codes) {
        countries.clear();
        countries.addAll(codes);
    }

    public static synchronized void clearInstances() {
        instance = null;
    }

    /**
     * The ClientInfo is ignored here; in the real SDK it carries the settings the instance is
     * built from.
     */
    public static synchronized UnifiedSDK getInstance(ClientInfo clientInfo) {
        instance = new UnifiedSDK();
        return instance;
    }

    public static synchronized UnifiedSDK getInstance() {
        return instance == null ? getInstance(null) : instance;
    }

    public static synchronized void addVpnStateListener(VpnStateListener listener) {
        listeners.add(listener);
        VPNState current = state;
        main().post(() -> listener.vpnStateChanged(current));
    }

    public static synchronized void removeVpnStateListener(VpnStateListener listener) {
        listeners.remove(listener);
    }

    /** Answers the state as it is when the answer runs, later on the main thread. */
    public static void getVpnState(Callback<VPNState> callback) {
        main().post(() -> {
            synchronized (UnifiedSDK.class) {
                callback.success(state);
            }
        });
    }

    public static void getStatus(Callback<SessionInfo> callback) {
        main().post(() -> callback.success(new SessionInfo("127.0.0.1")));
    }

    private static synchronized void setState(VPNState newState) {
        state = newState;
        for (VpnStateListener listener : new ArrayList<>(listeners)) {
            listener.vpnStateChanged(newState);
        }
    }

    public Backend getBackend() {
        return new Backend();
    }

    public VPN getVPN() {
        return new VPN();
    }

    public static class Backend {
        /** Answers the countries later, on the main thread. */
        public void countries(Callback<AvailableCountries> callback) {
            List<Country> list = new ArrayList<>();
            synchronized (UnifiedSDK.class) {
                for (String code : countries) {
                    list.add(new Country(code));
                }
            }
            main().post(() -> callback.success(new AvailableCountries(list)));
        }

        public boolean isLoggedIn() {
            synchronized (UnifiedSDK.class) {
                return loggedIn;
            }
        }

        /** Logs in with the given token, or anonymously when it is null. */
        public void login(String token, Callback<Boolean> callback) {
            synchronized (UnifiedSDK.class) {
                loggedIn = true;
            }
            main().post(() -> callback.success(true));
        }
    }

    public static class VPN {
        /** Connects to the country: CONNECTING_VPN at once, CONNECTED half a second later. */
        public void start(String country, Callback<Boolean> callback) {
            // The country is ignored and no tunnel is opened; the real SDK connects through a
            // server in that country.
            main().post(() -> setState(VPNState.CONNECTING_VPN));
            main().postDelayed(() -> {
                setState(VPNState.CONNECTED);
                callback.success(true);
            }, 500);
        }

        /** Disconnects: DISCONNECTING at once, IDLE a moment later. */
        public void stop(Callback<Boolean> callback) {
            main().post(() -> setState(VPNState.DISCONNECTING));
            main().postDelayed(() -> {
                setState(VPNState.IDLE);
                callback.success(true);
            }, 300);
        }
    }
}
