/*
 * Walks the server choice from a connected main screen through ServerActivity and
 * Rewarded_activity and back. Robolectric records activities started for result without running
 * them. So the test launches each recorded intent itself and hands results back with receiveResult
 * in device order: Rewarded_activity to ServerActivity, then ServerActivity to MainActivity.
 */
package com.eltaria.vpn.callvpn.callingvpn.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.anchorfree.sdk.UnifiedSDK;
import com.anchorfree.vpnsdk.callbacks.Callback;
import com.anchorfree.vpnsdk.exceptions.VpnException;
import com.anchorfree.vpnsdk.vpnservice.VPNState;
import com.eltaria.vpn.callvpn.callingvpn.AppTestBase;
import com.eltaria.vpn.callvpn.callingvpn.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ServerTest extends AppTestBase {

    @Test
    public void pickingAServerGoesThroughTheRewardedScreenAndShowsItsFlag() {
        MainActivity main = MainScreenTest.connect(launch(MainActivity.class));
        main.findViewById(R.id.optimal_server_btn).performClick();
        ShadowActivity.IntentForResult toServers = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(786, toServers.requestCode);

        ServerActivity servers = launch(ServerActivity.class, toServers.intent);
        idle(100);
        RecyclerView list = servers.findViewById(R.id.regions_recycler_view);
        assertEquals(5, list.getAdapter().getItemCount());
        // findText returns the row's name label, so its parent is the clickable row.
        View japanRow = (View) SplashTest.findText(list, "Japan").getParent();
        assertEquals(R.drawable.japan, shadowOf(((ImageView) japanRow.findViewById(R.id.region_flag)).getDrawable())
                .getCreatedFromResId());
        japanRow.performClick();
        // The row click stores the name at once; the country code comes back later in the rewarded
        // screen's result.
        assertEquals("Japan", app.getSharedPreferences("general_shared", Context.MODE_PRIVATE).getString("countryName", ""));
        ShadowActivity.IntentForResult toRewarded = shadowOf(servers).getNextStartedActivityForResult();

        ActivityController<Rewarded_activity> rewarded = Robolectric.buildActivity(Rewarded_activity.class, toRewarded.intent).setup();
        // After 5000 ms the rewarded screen has finished on its own, with RESULT_OK and jp as its
        // result.
        idle(5000);
        assertTrue(rewarded.get().isFinishing());
        Intent chosen = shadowOf(rewarded.get()).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(rewarded.get()).getResultCode());
        assertEquals("jp", chosen.getStringExtra("countryCode"));

        // Once ServerActivity gets the result it finishes and sets its own result, which is then
        // forwarded to MainActivity.
        shadowOf(servers).receiveResult(toRewarded.intent, Activity.RESULT_OK, chosen);
        assertTrue(servers.isFinishing());
        shadowOf(main).receiveResult(toServers.intent, shadowOf(servers).getResultCode(), shadowOf(servers).getResultIntent());
        idle(1000);
        assertEquals("Japan", main.countryName);
        assertEquals(R.drawable.japan, shadowOf(((ImageView) main.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
        // The SDK answers through a callback. The AtomicReference keeps the value for the
        // assertion after idle(10) lets it arrive.
        AtomicReference<VPNState> state = new AtomicReference<>();
        UnifiedSDK.getVpnState(new Callback<VPNState>() {
            @Override
            public void success(VPNState value) {
                state.set(value);
            }

            @Override
            public void failure(VpnException e) {
            }
        });
        idle(10);
        assertEquals("the old session is dropped", VPNState.IDLE, state.get());
    }
}
