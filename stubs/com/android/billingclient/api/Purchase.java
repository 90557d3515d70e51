package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Billing's Purchase: b() is getProducts(), the product ids it covers.
 */
public class Purchase {
    private final List<String> products;

    Purchase(List<String> products) {
        this.products = new ArrayList<>(products);
    }

    public List<String> b() {
        return products;
    }
}
