package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for Play Billing's BillingClient: no store is reached. It always connects, answers
 * product details from the stand-in store's catalogue file
 * (stubs/com/android/billingclient/store-catalogue.json), owns nothing and ends every
 * purchase flow as cancelled by the user. Only a test's call to {@link #setPurchased} makes the
 * device own a product; connected clients then get it through their PurchasesUpdatedListener, as
 * for a purchase completed outside the app. Callbacks run on the main thread.
 */
public class BillingClient {
    private static final String CATALOGUE = "stubs/com/android/billingclient/store-catalogue.json";
    private static final List<BillingClient> connected = new ArrayList<>();

    private final Context context;
    private final PurchasesUpdatedListener listener;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * Test hook: the device now owns these products.
     */
    public static void setPurchased(Context context, String... productIds) {
        Set<String> owned = new HashSet<>(store(context).getStringSet("owned", new HashSet<>()));
        Collections.addAll(owned, productIds);
        store(context).edit().putStringSet("owned", owned).commit();
        for (BillingClient client : new ArrayList<>(connected)) {
            if (client.context == context.getApplicationContext()) {
                main().post(() -> client.listener.onPurchasesUpdated(new d_2(0), owned(context)));
            }
        }
    }

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("billing_stand_in_store", Context.MODE_PRIVATE);
    }

    private static List<Purchase> owned(Context context) {
        List<Purchase> purchases = new ArrayList<>();
        for (String id : store(context).getStringSet("owned", new HashSet<>())) {
            purchases.add(new Purchase(Collections.singletonList(id)));
        }
        return purchases;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        connected.add(this);
        main().post(() -> stateListener.onBillingSetupFinished(new d_2(0)));
    }

    public void queryPurchasesAsync(String productType, PurchasesResponseListener responseListener) {
        main().post(() -> responseListener.onQueryPurchasesResponse(new d_2(0), owned(context)));
    }

    public void queryProductDetailsAsync(String productType, List<String> productIds, ProductDetailsResponseListener responseListener) {
        List<e_2> details = new ArrayList<>();
        int code = 0;
        try {
            JSONArray catalogue = new JSONArray(new String(Files.readAllBytes(new File(CATALOGUE).toPath()), StandardCharsets.UTF_8));
            for (int i = 0; i < catalogue.length(); i++) {
                JSONObject p = catalogue.getJSONObject(i);
                if (productIds.contains(p.getString("productId"))) {
                    details.add(new e_2(p.getString("productId"), p.getString("title"), p.getString("description"), p.getString("price")));
                }
            }
        } catch (Exception e) {
            code = 6;
        }
        final int responseCode = code;
        main().post(() -> responseListener.onProductDetailsResponse(new d_2(responseCode), details));
    }

    /**
     * The user cancels every flow: the listener gets response code 1 and no purchase.
     */
    public d_2 launchBillingFlow(Activity activity, e_2 productDetails) {
        main().post(() -> listener.onPurchasesUpdated(new d_2(1), null));
        return new d_2(0);
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * In this stub enablePendingPurchases only returns the builder and build() accepts a
         * missing listener. Play Billing's builder throws IllegalArgumentException from build()
         * when pending purchases were not enabled or no listener was set.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }
}
