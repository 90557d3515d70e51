/*
 * Owns one BillingClient and serves as its purchase listener. The constructor starts the
 * connection. When setup succeeds, the app listener hears it first, then an async query of owned
 * in-app purchases runs and sends its list to the app listener. Every successful purchase flow
 * runs the same query again, so the app listener always gets the whole owned list, never a change
 * set. Product detail lookups and purchase flows are passed straight to the client.
 */
package billing;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.d_2;
import com.android.billingclient.api.e_2;

import java.util.List;

/**
 * Connects the billing client and reports the owned one-time purchases to its listener: once
 * after the connection is set up, and again after every successful purchase update, always as
 * the full list.
 */
public class BillingManager implements PurchasesUpdatedListener {
    private final BillingClient billingClient;
    private final BillingListener billingListener;

    public interface BillingListener {
        void onBillingClientSetupFinished();
        void onPurchasesUpdated(List purchases);
    }

    public BillingManager(Context context, BillingListener billingListener) {
        this.billingListener = billingListener;
        // setListener(this) sends every purchase flow result to onPurchasesUpdated in this class.
        billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(d_2 billingResult) {
                // Setup goes on only when b() returns 0. For any other value the app listener
                // hears nothing and no purchases are queried.
                if (billingResult.b() == 0) {
                    billingListener.onBillingClientSetupFinished();
                    queryPurchases();
                }
            }
        });
    }

    private void queryPurchases() {
        // Queries only the "inapp" product type. A failed query reports nothing, so the listener
        // keeps its last list.
        billingClient.queryPurchasesAsync("inapp", (billingResult, purchases) -> {
            if (billingResult.b() == 0) billingListener.onPurchasesUpdated(purchases);
        });
    }

    /**
     * A cancelled or failed flow changes nothing, so only a successful update is reported.
     */
    @Override
    public void onPurchasesUpdated(d_2 billingResult, List<Purchase> purchases) {
        // The purchases passed in are not forwarded. A fresh query replaces them so the listener
        // gets the same full-list form as after setup.
        if (billingResult.b() == 0) queryPurchases();
    }

    public void queryProductDetails(String productType, List<String> productIds, ProductDetailsResponseListener listener) {
        billingClient.queryProductDetailsAsync(productType, productIds, listener);
    }

    public void launchBillingFlow(Activity activity, e_2 productDetails) {
        billingClient.launchBillingFlow(activity, productDetails);
    }
}
