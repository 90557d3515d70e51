package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's ProductDetails, under the name the app calls: d() product id,
 * b() title, a() description, c() the one-time offer whose a() is the formatted price.
 */
public class e_2 {
    private final String productId, title, description;
    private final OneTimePurchaseOfferDetails offer;

    e_2(String productId, String title, String description, String formattedPrice) {
        this.productId = productId;
        this.title = title;
        this.description = description;
        // Every product here has a one-time offer, so c() never returns null; Play Billing gives
        // null for products without one, such as subscriptions.
        this.offer = new OneTimePurchaseOfferDetails(formattedPrice);
    }

    public String a() {
        return description;
    }

    public String b() {
        return title;
    }

    public OneTimePurchaseOfferDetails c() {
        return offer;
    }

    public String d() {
        return productId;
    }

    public static class OneTimePurchaseOfferDetails {
        private final String formattedPrice;

        OneTimePurchaseOfferDetails(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public String a() {
            return formattedPrice;
        }
    }
}
