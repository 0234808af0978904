/*
 * Opens the app on the products list. On every creation it asks billing whether setup works and
 * whether premium is owned, and stores the answers in the default SharedPreferences as
 * paymentReady and hasPremium. isPremium and getPaymentReady read those keys back, with false when
 * a key was never written. An upgrade click overwrites hasPremium with the purchase result.
 */
package com.sl.android.dukandiet;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

import com.android.vending.billing.InAppBilling;
import com.sl.android.dukandiet.fragment.ProductsListFragment;

/**
 * Hosts the fragments in R.id.container, starting with the products list. Keeps "paymentReady"
 * and "hasPremium" of the default SharedPreferences in step with billing.
 */
public class MainActivity extends AppCompatActivity {

    private static final String SKU_PREMIUM = "premium";

    private InAppBilling mBilling;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only on a fresh start: after a recreation the fragment manager restores the shown
        // fragment, and adding another would stack a second products list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new ProductsListFragment())
                    .commit();
        }

        mBilling = new InAppBilling();
        boolean paymentReady = mBilling.startSetup();
        SharedPreferences.Editor editor = getDefaultPreferences().edit()
                .putBoolean("paymentReady", paymentReady);
        // When setup fails, hasPremium keeps whatever an earlier run stored.
        if (paymentReady) {
            editor.putBoolean("hasPremium", mBilling.isOwned(SKU_PREMIUM));
        }
        editor.apply();
    }

    public boolean isPremium() {
        return getDefaultPreferences().getBoolean("hasPremium", false);
    }

    public boolean getPaymentReady() {
        return getDefaultPreferences().getBoolean("paymentReady", false);
    }

    public void onUpgradeAppButtonClicked() {
        getDefaultPreferences().edit().putBoolean("hasPremium", mBilling.purchase(SKU_PREMIUM)).apply();
    }

    private SharedPreferences getDefaultPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }
}
