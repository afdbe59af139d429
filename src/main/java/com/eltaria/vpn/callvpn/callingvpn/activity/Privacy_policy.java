/*
 * Only shows the activity_privacy_policy layout; the screen has no logic of its own.
 */
package com.eltaria.vpn.callvpn.callingvpn.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.eltaria.vpn.callvpn.callingvpn.R;

/**
 * Shows the app's privacy policy.
 */
public class Privacy_policy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}
