package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's BillingResult, under the name the app calls: b() is the response
 * code (0 OK, 1 user cancelled, 6 error).
 */
public class d_2 {
    private final int responseCode;

    d_2(int responseCode) {
        this.responseCode = responseCode;
    }

    public int b() {
        return responseCode;
    }
}
