/*
 * Shows the introduction screen, whose button records the lock value and swaps this screen for the
 * main one.
 */
package com.eltaria.vpn.callvpn.callingvpn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.eltaria.vpn.callvpn.callingvpn.R;

/**
 * First-launch screen. Continuing stores lockvalue "0", so later launches open MainActivity.
 */
public class GetStarted extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_started);
        findViewById(R.id.get_started_btn).setOnClickListener(v -> {
            getSharedPreferences("lock_value", MODE_PRIVATE).edit().putString("lockvalue", "0").apply();
            startActivity(new Intent(GetStarted.this, MainActivity.class));
            // Finishing drops this screen from the back stack, so Back from the main screen does
            // not return here.
            finish();
        });
    }
}
