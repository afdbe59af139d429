/*
 * Supplies the VPN calls that UIActivity's screen triggers, all made through UnifiedSDK: logging
 * in, starting, stopping and reporting the connection state. Every SDK call answers through a
 * Callback, and apart from the state query the outcomes only reach the log. Connecting needs a
 * logged-in backend, so connectagainVpn logs in first when needed and then starts the tunnel for
 * UIActivity's countryCode.
 */
package com.eltaria.vpn.callvpn.callingvpn.activity;

import android.os.Bundle;
import android.util.Log;

import com.anchorfree.sdk.UnifiedSDK;
import com.anchorfree.vpnsdk.callbacks.Callback;
import com.anchorfree.vpnsdk.exceptions.VpnException;
import com.anchorfree.vpnsdk.vpnservice.VPNState;
import com.eltaria.vpn.callvpn.callingvpn.adapter.RegionListAdapter;

/**
 * The main VPN screen: UIActivity's VPN operations on the VPN SDK.
 */
public class MainActivity extends UIActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The adapter is a static field shared with ServerActivity, so it is made only once and
        // before UIActivity's onCreate runs; a later launch reuses the existing one.
        if (regionAdapter == null) {
            regionAdapter = new RegionListAdapter();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void connectagainVpn() {
        if (UnifiedSDK.getInstance().getBackend().isLoggedIn()) {
            startVpn();
        } else {
            // connect true makes the login callback start the VPN once the login has succeeded.
            login(null, true);
        }
    }

    private void startVpn() {
        // countryCode is read at the moment start is called.
        UnifiedSDK.getInstance().getVPN().start(countryCode, new Callback<Boolean>() {
            @Override
            public void success(Boolean started) {
                Log.e(TAG, "connected to " + countryCode);
            }

            @Override
            public void failure(VpnException e) {
                Log.e(TAG, "connect failed", e);
            }
        });
    }

    @Override
    protected void loginToVpn() {
        // Logs in without a token and without connecting.
        login(null, false);
    }

    @Override
    protected void loginToVpnFirebase(String token) {
        login(token, false);
    }

    private void login(String token, boolean connect) {
        UnifiedSDK.getInstance().getBackend().login(token, new Callback<Boolean>() {
            @Override
            public void success(Boolean loggedIn) {
                // Only connectagainVpn asks to connect; the other logins stop after succeeding.
                if (connect) {
                    startVpn();
                }
            }

            @Override
            public void failure(VpnException e) {
                Log.e(TAG, "login failed", e);
            }
        });
    }

    @Override
    protected void isConnected(Callback<Boolean> callback) {
        UnifiedSDK.getVpnState(new Callback<VPNState>() {
            @Override
            public void success(VPNState state) {
                // Only CONNECTED counts as connected; every other state, such as IDLE, reports
                // false.
                callback.success(state == VPNState.CONNECTED);
            }

            @Override
            public void failure(VpnException e) {
                callback.failure(e);
            }
        });
    }

    @Override
    protected void disconnectFromVnp() {
        UnifiedSDK.getInstance().getVPN().stop(new Callback<Boolean>() {
            @Override
            public void success(Boolean stopped) {
                Log.e(TAG, "disconnected");
            }

            @Override
            public void failure(VpnException e) {
                Log.e(TAG, "disconnect failed", e);
            }
        });
    }
}
