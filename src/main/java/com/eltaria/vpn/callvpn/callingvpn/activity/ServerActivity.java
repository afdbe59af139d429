/*
 * Shows the backend's country list in the adapter shared through UIActivity.regionAdapter, and
 * registers itself as its listener before the list arrives. A tap stores the row's display name
 * and opens Rewarded_activity. A RESULT_OK from there is passed on unchanged to whoever started
 * this screen, which then closes.
 */
package com.eltaria.vpn.callvpn.callingvpn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.anchorfree.partner.api.response.AvailableCountries;
import com.anchorfree.sdk.UnifiedSDK;
import com.anchorfree.vpnsdk.callbacks.Callback;
import com.anchorfree.vpnsdk.exceptions.VpnException;
import com.eltaria.vpn.callvpn.callingvpn.R;
import com.eltaria.vpn.callvpn.callingvpn.adapter.RegionListAdapter;

/**
 * Lists the backend's countries. The picked one goes through Rewarded_activity, whose
 * "countryCode" result is handed back to the main screen.
 */
public class ServerActivity extends AppCompatActivity implements RegionListAdapter.RegionListAdapterInterface {
    private static final int REQUEST_REWARDED = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server);
        RecyclerView regions = findViewById(R.id.regions_recycler_view);
        regions.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is static and may still hold the previous list, which shows at once until
        // the countries arrive. setListener needs the adapter to exist already, as MainActivity's
        // onCreate makes sure.
        UIActivity.regionAdapter.setListener(this);
        regions.setAdapter(UIActivity.regionAdapter);
        UnifiedSDK.getInstance().getBackend().countries(new Callback<AvailableCountries>() {
            @Override
            public void success(AvailableCountries countries) {
                UIActivity.regionAdapter.setRegions(countries.getCountries());
            }

            // On failure the list keeps whatever it showed before.
            @Override
            public void failure(VpnException e) {
            }
        });
    }

    @Override
    public void onCountrySelected(String countryName) {
        // The stored value is the name shown in the row, e.g. "Germany" for code de, not the
        // country code.
        getSharedPreferences("general_shared", MODE_PRIVATE).edit().putString("countryName", countryName).apply();
        startActivityForResult(new Intent(this, Rewarded_activity.class), REQUEST_REWARDED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as Back from Rewarded_activity, keeps this list open for another
        // pick.
        if (requestCode == REQUEST_REWARDED && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
