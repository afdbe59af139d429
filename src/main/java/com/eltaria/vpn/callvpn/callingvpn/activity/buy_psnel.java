/*
 * Sells four remove-ads periods through BillingProcessor, with one button per product. PRODUCTS,
 * DURATIONS and BUTTONS are parallel by index, so a change to one needs the same position changed
 * in the others. When a purchase completes, its index picks the period that is written to the
 * "ads" preferences before the screen closes.
 */
package com.eltaria.vpn.callvpn.callingvpn.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.eltaria.vpn.callvpn.callingvpn.R;

import java.util.Arrays;
import java.util.List;

/**
 * Remove-ads purchases. A paid purchase is recorded in the "ads" prefs that check_InApp reads.
 */
public class buy_psnel extends AppCompatActivity implements BillingProcessor.IBillingHandler {
    private static final List<String> PRODUCTS = Arrays.asList("remove_ads_7_days", "remove_ads_30_days",
            "remove_ads_6_months", "remove_ads_forever");
    // Days of each purchase as check_InApp reads them: 6 stands for 180 days, 0 for forever.
    private static final int[] DURATIONS = {7, 30, 6, 0};
    private static final int[] BUTTONS = {R.id.buy_week, R.id.buy_month, R.id.buy_six_months, R.id.buy_forever};
    BillingProcessor billingProcessor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_psnel);
        billingProcessor = new BillingProcessor(this, null, this);
        for (int i = 0; i < BUTTONS.length; i++) {
            String product = PRODUCTS.get(i);
            // product is a fresh local on each pass, so each listener buys its own button's
            // product.
            findViewById(BUTTONS[i]).setOnClickListener(v -> billingProcessor.purchase(this, product));
        }
    }

    @Override
    public void onProductPurchased(String productId) {
        int index = PRODUCTS.indexOf(productId);
        // A product not in PRODUCTS changes nothing.
        if (index < 0) {
            return;
        }
        SharedPreferences.Editor editor = getSharedPreferences("ads", MODE_PRIVATE).edit();
        // Ad_time marks the start of the period.
        editor.putBoolean("buy", true).putLong("Ad_time", System.currentTimeMillis());
        // E.g. remove_ads_30_days is index 1 and stores duration 30; remove_ads_forever is index
        // 3, stores forever true and leaves any earlier duration as it was.
        if (DURATIONS[index] == 0) {
            editor.putBoolean("forever", true);
        } else {
            editor.putInt("duration", DURATIONS[index]);
        }
        editor.apply();
        Toast.makeText(this, "Ads removed", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Toast.makeText(this, "The purchase did not go through", Toast.LENGTH_LONG).show();
    }
}
