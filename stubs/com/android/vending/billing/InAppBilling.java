/*
 * Stand-in for the store's in-app billing, which is not served here. Setup succeeds; asked
 * whether an item is owned, or asked to buy it, it answers unpaid. Only a test's own call to
 * setPaidForTest makes it answer paid.
 */
package com.android.vending.billing;

public class InAppBilling {

    private static boolean paid;

    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }

    public boolean startSetup() {
        return true;
    }

    public boolean isOwned(String sku) {
        return paid;
    }

    public boolean purchase(String sku) {
        return paid;
    }
}
