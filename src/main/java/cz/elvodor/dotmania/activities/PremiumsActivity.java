/*
 * Shows a store screen listing purchasable premium packs and a no-ads product, built from three
 * sources: a server list of premiums, product details from the billing manager and the sheets
 * stored in the local database. Loading happens in steps driven by updateUi and a set of flags:
 * first the premiums are requested, then once they arrive their SKUs are queried from billing, and
 * only when both are in does buildItems merge them into the sorted items list shown by
 * ProductsAdapter. SKUs already bought, or packs whose every sheet is owned through other
 * purchases, are left out. A header always fills the first grid row, and the empty view appears
 * when nothing else is left.
 */
package cz.elvodor.dotmania.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;

import billing.BillingManager;
import cz.elvodor.dotmania.R;
import cz.elvodor.dotmania.app.Activity;
import cz.elvodor.dotmania.app.App;
import cz.elvodor.dotmania.app.DbHelper;
import cz.elvodor.dotmania.connection.Request;
import cz.elvodor.dotmania.connection.Response;
import cz.elvodor.dotmania.entities.Image;
import cz.elvodor.dotmania.entities.Premium;
import cz.elvodor.dotmania.entities.Sheet;
import cz.elvodor.dotmania.parser.ResponseObject;
import cz.elvodor.dotmania.ui.widgets.Map.MapWidgetSetting;
import cz.elvodor.dotmania.ui.widgets.Map.Preview.MapPreviewWidget;
import cz.elvodor.dotmania.ui.widgets.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class PremiumsActivity extends Activity implements BillingManager.BillingListener {

    /**
     * Requested once per load cycle by requestPremiums; its response is matched by
     * REQUEST_GET_PREMIUMS.
     */
    private static final String API_PREMIUMS_URL = "http://m.game-api.example/v1//Sheet/GetAllPremium";
    private static final int REQUEST_GET_PREMIUMS = 454;

    /**
     * Premium objects from the server response; saved to and restored from the instance state
     * Bundle so a recreated screen skips the server request.
     */
    private ArrayList premiums;
    // Flags for current load states
    private boolean productsRequested;
    /**
     * Set only in onData; until then updateUi keeps the loading view visible and does not query
     * products.
     */
    private boolean premiumsReceived;
    /**
     * Filled in queryProducts and read in buildItems to look up each product's Premium, and so its
     * sort sequence, by the product's d() value.
     */
    private HashMap premiumsBySku = new HashMap();
    /**
     * Filled in onProductsLoaded and read by launchPurchase, which looks up the details again by
     * the entry's skuId rather than keeping them in ProductEntry.
     */
    private HashMap productDetailsBySku = new HashMap();
    /**
     * Guards requestPremiums so each load cycle sends only one request; retry handlers clear it to
     * send another.
     */
    private boolean premiumsRequested;
    private ArrayList products;
    private boolean productsLoaded;
    /**
     * Rebuilt from scratch by buildItems each time; the adapter shows these after a header at
     * position 0.
     */
    private ArrayList<ProductEntry> items = new ArrayList<>();
    RecyclerView recyclerView;
    ProductsAdapter adapter;
    private View loadingView;
    private View errorView;
    private View emptyView;

    /**
     * Returns true only when every sheet of the entry has an id in the map. buildItems calls it
     * only after ruling out null or empty sheet lists; for an empty list it would return true.
     */
    private boolean isFullyOwned(SparseArray ownedSheetsBySku, ProductEntry productEntry) {
        for (Sheet sheet : (ArrayList<Sheet>) productEntry.sheets) {
            if (ownedSheetsBySku.indexOfKey(sheet.getId()) < 0) return false;
        }

        return true;
    }

    private void initViews() {
        setContentView(R.layout.premiums_activity);

        findViewById(R.id.back).setOnClickListener(this::onBackClick);
        findViewById(R.id.terms_panel).setOnClickListener(this::onTermsClick);

        loadingView = findViewById(R.id.loading_view);
        errorView = findViewById(R.id.error_view);
        emptyView = findViewById(R.id.empty_view);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        // The header at position 0 spans every column, and each product takes one cell; with 3
        // columns the header fills row one and products fill three per row after it.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, getGridColumnCount());
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) return layoutManager.getSpanCount();
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ProductsAdapter();
        recyclerView.setAdapter(adapter);
    }

    private int getGridColumnCount() {
        return this.getResources().getInteger(R.integer.grid_colums_count);
    }

    private void onTermsClick(View view) {
        // resolveActivity checks that some app can open the link first; without a handler
        // startActivity would throw, so a toast is shown instead.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.game-site.example/app-terms-of-use"));
        if (browserIntent.resolveActivity(getPackageManager()) != null)
            startActivity(browserIntent);
        else
            Toast.makeText(getAppContext(), R.string.error_title, Toast.LENGTH_SHORT).show();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Called by the billing manager, so updateUi is posted to the UI thread. Only when b() of the
     * result is zero are the details stored and productsLoaded set; otherwise the error view with
     * its retry button is shown.
     */
    private void onProductsLoaded(com.android.billingclient.api.d_2 billingResult, List list) {
        if (billingResult.b() == 0) {
            products = new ArrayList(list);
            for (com.android.billingclient.api.e_2 product : (List<com.android.billingclient.api.e_2>) list) {
                productDetailsBySku.put(product.d(), product);
            }
            // Clearing productsRequested together with setting productsLoaded keeps updateUi from
            // querying again.
            productsRequested = false;
            productsLoaded = true;
            runOnUiThread(this::updateUi);
        } else showError();
    }

    /**
     * Re-requests premiums only when they never arrived, and always allows a new product query;
     * updateUi then restarts whichever step is still missing.
     */
    private void onRetryClick(View view) {
        if (!premiumsReceived) premiumsRequested = false;
        productsRequested = false;
        updateUi();
        errorView.setVisibility(View.GONE);
    }

    /**
     * Also fills premiumsBySku, which buildItems needs later to read each product's sequence.
     */
    private void queryProducts() {
        ArrayList skus = new ArrayList();
        for (Premium premium : (ArrayList<Premium>) premiums) {
            skus.add(premium.getSkuId());
            premiumsBySku.put(premium.getSkuId(), premium);
        }

        // Asks for details of every premium's SKU at once as in-app products; the answer arrives
        // in onProductsLoaded.
        getApp().getBillingManager().queryProductDetails("inapp", skus, this::onProductsLoaded);
    }

    /**
     * Merges local sheets, current purchases and billing products into items. Each sheet is listed
     * under every SKU from its premium store names, so one sheet can belong to several packs.
     */
    private void buildItems() {
        items.clear();
        final ArrayList<Sheet> sheets = DbHelper.getAllSheets(getAppContext());

        // Build owned sheet ids
        final SparseArray ownedSheetsBySku = new SparseArray();
        HashMap sheetsBySku = new HashMap();
        for (Sheet sheet : sheets) {
            final String[] premiumSkus = sheet.getPremiumStoreNamesArray();
            for (String premiumSku : premiumSkus) {
                ArrayList bySku = (ArrayList) sheetsBySku.get(premiumSku);
                if (bySku == null) {
                    bySku = new ArrayList();
                    sheetsBySku.put(premiumSku, bySku);
                }
                bySku.add(sheet);
            }
        }
        ArrayList fullyOwnedSkus = new ArrayList();
        // For each SKU of each purchase the SKU itself is marked bought and every sheet listed
        // under it is marked owned. Example: sheet S1 listed under packA and packB, packA bought,
        // packB containing only S1, so packB is hidden too.
        if (getApp().getPurchases() != null) {
            for (Purchase purchase : (List<Purchase>) getApp().getPurchases()) {
                for (String skuId : (List<String>) purchase.b()) {
                    fullyOwnedSkus.add(skuId);
                    if (sheetsBySku.containsKey(skuId)) {
                        for (Sheet sheet : (ArrayList<Sheet>) sheetsBySku.get(skuId)) {
                            ownedSheetsBySku.put(sheet.getId(), sheet);
                        }
                    }
                }
            }
        }
        if (products != null) {
            for (com.android.billingclient.api.e_2 product : (ArrayList<com.android.billingclient.api.e_2>) products) {
                final Premium premium = (Premium) premiumsBySku.get(product.d());
                final int sequence = premium.getSequence();
                // The no-ads product has no sheets, is built with null sheets and is listed only
                // while the app does not report no-ads as active.
                if (product.d().equals("no_ads")) {
                    final ProductEntry productEntry = new ProductEntry(product, null, sequence);
                    if (!getApp().hasNoAds()) items.add(productEntry);
                    continue;
                }
                // Products whose SKU no local sheet lists are skipped, as are bought SKUs and
                // packs whose sheets are all owned already.
                if (!sheetsBySku.containsKey(product.d())) continue;
                final ProductEntry productEntry = new ProductEntry(product, (ArrayList) sheetsBySku.get(product.d()), sequence);
                // Skip all gallery images products that are fully owned already
                if (productEntry.sheets == null || productEntry.sheets.isEmpty()) continue;
                if (fullyOwnedSkus.contains(product.d())) continue;
                if (isFullyOwned(ownedSheetsBySku, productEntry)) continue;

                items.add(productEntry);
            }
        }

        // Ascending by the premium's sequence; Collections.sort is stable, so entries with equal
        // sequence keep billing order.
        Collections.sort(items, (productEntry, t1) -> compareItems(productEntry, t1));
    }

    private static int compareItems(ProductEntry productEntry1, ProductEntry productEntry2) {
        return Integer.valueOf(productEntry1.sequence).compareTo(Integer.valueOf(productEntry2.sequence));
    }

    /**
     * Passes the stored product details for the entry's SKU to the billing manager, which starts
     * the purchase flow from this activity.
     */
    private void launchPurchase(ProductEntry productEntry) {
        com.android.billingclient.api.e_2 productDetails = (com.android.billingclient.api.e_2) productDetailsBySku.get(productEntry.skuId);
        getApp().getBillingManager().launchBillingFlow(this, productDetails);
    }

    private void requestPremiums() {
        Request request = new Request(API_PREMIUMS_URL);
        request.setRequestId(REQUEST_GET_PREMIUMS);
        sendRequest(request);
    }

    /**
     * Only responses carrying REQUEST_GET_PREMIUMS are handled here; PremiumsResponseCallback
     * sorts them into data, error or failure.
     */
    @Override
    protected void onResponseReceived(Response response) {
        super.onResponseReceived(response);

        if (response.getRequestId() == REQUEST_GET_PREMIUMS)
            new PremiumsResponseCallback(response).handle();
    }

    /**
     * Only the premiums and two of the flags survive recreation. The product details are not
     * saved, so productsLoaded stays false and they are queried again; productsRequested and the
     * lookup maps start empty again.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            premiums = savedInstanceState.getParcelableArrayList("premiums");
            premiumsRequested = savedInstanceState.getBoolean("premiumsRequested");
            premiumsReceived = savedInstanceState.getBoolean("premiumsReceived");
            productsLoaded = savedInstanceState.getBoolean("productsLoaded");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // premiumsReceived is saved with the premiums so a restored screen goes straight to
        // querying products.
        outState.putParcelableArrayList("premiums", premiums);
        outState.putBoolean("premiumsRequested", premiumsRequested);
        outState.putBoolean("premiumsReceived", premiumsReceived);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Flags must be restored before updateUi runs, or premiums would be requested again after
        // recreation.
        restoreState(savedInstanceState);

        initViews();

        updateUi();
    }


    /**
     * Called on create, after premiums arrive, after products load and on retry; each call moves
     * the load on by at most one step, so repeated calls are harmless.
     */
    private void updateUi() {
        // If we haven't tried to load premiums, load
        if (!premiumsRequested) {
            // Set flag to indicate we've tried to load
            requestPremiums();
            // Set after sending; the response comes back later through onResponseReceived.
            premiumsRequested = true;
        }

        // Show loading until premiums are received
        if (!premiumsReceived) {
            loadingView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        // If we've successfully loaded premiums but not products, load products
        if (premiumsReceived && !productsLoaded && !productsRequested) {
            queryProducts();
            productsRequested = true;
        }

        // If both the premiums and the products have been loaded, update the list
        if (premiumsReceived && productsLoaded) {
            buildItems();
            adapter.notifyDataSetChanged();
            // Only the header is left
            if (adapter.getItemCount() <= 1) {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }

            loadingView.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so purchase updates reach this screen only
        // while it is visible.
        getApp().addBillingListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        getApp().removeBillingListener(this);
    }

    @Override
    public void onBillingClientSetupFinished() {

    }

    @Override
    public void onPurchasesUpdated(List list) {
        buildItems();
        adapter.notifyDataSetChanged();
        // Only the header is left
        if (adapter.getItemCount() <= 1) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        finish();
    }

    /**
     * Opens the screen for a result under the caller's request code; onActivityResult here only
     * passes results up.
     */
    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, PremiumsActivity.class), requestCode);
    }

    /**
     * The retry listener is attached each time the error appears; it is onRetryClick, which resets
     * whichever request did not finish.
     */
    private void showError() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        findViewById(R.id.button_retry).setOnClickListener(this::onRetryClick);
    }

    private class PremiumsResponseCallback extends ResponseTask {

        public PremiumsResponseCallback(Response response) {
            super(response);
        }

        @Override
        protected void onFailure() {
            super.onFailure();

            showError();
        }

        @Override
        protected void onError(String message) {
            super.onError(message);

            showError();
        }

        /**
         * Unlike the other failures, shows a connection message, and its retry resets only
         * premiumsRequested, so only the server request is sent again.
         */
        @Override
        protected void onNetworkFailure() {
            super.onNetworkFailure();

            loadingView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            final TextView errorText = findViewById(R.id.error_text);
            errorText.setText(R.string.premiums_connection_error_text);
            final View retryButton = findViewById(R.id.button_retry);
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reset the premiums requested flag
                    premiumsRequested = false;
                    // Update UI
                    updateUi();
                    // Hide error view
                    errorView.setVisibility(View.GONE);
                }
            });

        }

        @Override
        protected void onData(ResponseObject responseObject) {
            // With premiumsReceived set, the following updateUi call starts the billing query for
            // these premiums.
            premiums = responseObject.getPremiums();
            premiumsReceived = true;
            updateUi();
        }
    }

    class ProductsAdapter extends RecyclerView.Adapter {

        /**
         * One more than the number of items, for the header at position 0; items is never null
         * here, so this is always items plus one.
         */
        @Override
        public int getItemCount() {
            if (items == null) return 1;
            return items.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // View type 2 is the header and type 1 a product row; onCreateViewHolder inflates a
            // layout for each.
            if (position == 0) return 2;
            return 1;
        }

        @Override
        public PremiumsActivity.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                final View item = getLayoutInflater().inflate(R.layout.premiums_item_layout, parent, false);
                return new ItemViewHolder(item);
            }
            if (viewType == 2) {
                return new HeaderViewHolder(getLayoutInflater().inflate(R.layout.premiums_activity_header, parent, false));
            }

            return null;
        }

        public void bindViewHolder(PremiumsActivity.BaseViewHolder holder, int position) {
            if (getItemViewType(position) == 1) {
                final ItemViewHolder viewHolder = (ItemViewHolder) holder;
                // Position 0 is the header, so product rows sit one index lower in items.
                final ProductEntry productEntry = (ProductEntry) items.get(position - 1);
                // Removes a parenthesised part from the title; the pattern is greedy, so "Pack (A)
                // x (B)" becomes "Pack ", all text from the first "(" to the last ")".
                viewHolder.name.setText(productEntry.title.replaceAll("\\((.*)\\)",""));
                viewHolder.descriptionView.setText(productEntry.description);
                if (productEntry.skuId.equals("no_ads")) {
                    // Holders are recycled, so each branch sets the image list and every
                    // visibility again; otherwise a no-ads row could keep a previous pack's
                    // images.
                    viewHolder.imagesAdapter.setImages(null);
                    viewHolder.imagesRecycler.setVisibility(View.GONE);
                    viewHolder.sheetsView.setVisibility(View.GONE);
                    viewHolder.count.setVisibility(View.GONE);
                } else {
                    final StringBuilder sb = new StringBuilder();
                    int imageCount = 0;
                    for (Sheet sheet : (ArrayList<Sheet>) productEntry.sheets) {
                        if (sb.length() > 0) sb.append(", ");
                        sb.append(sheet.getName());
                        // The count adds getImagesCount of every sheet, for example sheets with 4
                        // and 6 images give "10" and the plural form for 10.
                        imageCount += sheet.getImagesCount();
                    }
                    final String countValue = String.valueOf(imageCount) + " " + getResources().getQuantityString(R.plurals.images, imageCount);
                    viewHolder.count.setText(countValue);
                    // The string resource carries a {sheets} marker that is replaced by the
                    // comma-joined sheet names.
                    final CharSequence sheets = TextUtils.replace(getText(R.string.premiums_item_view_sheets), new String[]{"{sheets}"}, new String[]{sb.toString()});
                    viewHolder.sheetsView.setText(sheets);
                    viewHolder.imagesAdapter.setImages(productEntry.images);
                    viewHolder.imagesAdapter.notifyDataSetChanged();
                    viewHolder.imagesRecycler.setVisibility(View.VISIBLE);
                    viewHolder.sheetsView.setVisibility(View.VISIBLE);
                    viewHolder.count.setVisibility(View.VISIBLE);
                }
                viewHolder.priceView.setText(productEntry.price);
                // The listener is set again on every bind so the button always buys the entry
                // currently shown in this recycled row.
                viewHolder.buyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        launchPurchase(productEntry);
                    }
                });
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((BaseViewHolder) holder, position);
        }
    }

    private static abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static class HeaderViewHolder extends BaseViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

    }

    private static class PreviewViewHolder extends RecyclerView.ViewHolder {

        MapPreviewWidget preview;

        public PreviewViewHolder(View itemView) {
            super(itemView);
            preview = itemView.findViewById(R.id.preview);
        }
    }

    /**
     * One per product row, fed with that pack's images on each bind and shown in a horizontal
     * list.
     */
    private class ImagesAdapter extends RecyclerView.Adapter {

        private ArrayList images;

        public void setImages(ArrayList images) {
            this.images = images;
        }

        @Override
        public int getItemCount() {
            return images == null ? 0 : images.size();
        }

        @Override
        public PremiumsActivity.PreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View image = getLayoutInflater().inflate(R.layout.premiums_item_layout_image_item_view, parent, false);
            return new PreviewViewHolder(image);
        }

        public void bindViewHolder(PremiumsActivity.PreviewViewHolder holder, int position) {
            // Every preview is drawn with the same app-wide map widget setting.
            final MapWidgetSetting settings = App.MapWidgetSettings.getMapWidgetSetting();
            final Image image = (Image) images.get(position);
            holder.preview.setImage(image, settings);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((PreviewViewHolder) holder, position);
        }
    }

    private class ItemViewHolder extends BaseViewHolder {
        View itemView;
        View buyButton;
        TextView priceView;
        TextView name;
        TextView count;
        TextView sheetsView;
        TextView descriptionView;
        private final ImagesAdapter imagesAdapter ;
        private final RecyclerView imagesRecycler;

        /**
         * Each row builds its own horizontal image list and adapter once here; binding only swaps
         * the images.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            name = itemView.findViewById(R.id.name);
            count = itemView.findViewById(R.id.count);
            sheetsView = itemView.findViewById(R.id.sheets);
            descriptionView = itemView.findViewById(R.id.description);
            priceView = itemView.findViewById(R.id.price);
            buyButton = itemView.findViewById(R.id.buy_button);
            imagesRecycler = itemView.findViewById(R.id.recyclerView);
            imagesAdapter = new ImagesAdapter();
            imagesRecycler.setLayoutManager(new LinearLayoutManager(getAppContext(), RecyclerView.HORIZONTAL, false));
            imagesRecycler.setAdapter(imagesAdapter);
        }
    }

    /**
     * Holds the display values copied from product details plus the pack's sheets and, flattened
     * in sheet order, all their images.
     */
    private static class ProductEntry {
        private final String skuId;
        private final String title;
        private final String description;
        private final String price;
        /**
         * Null for the no-ads product, which bindViewHolder detects by its SKU instead.
         */
        private final ArrayList sheets;
        private final ArrayList images = new ArrayList();
        private final int sequence;

        public ProductEntry(com.android.billingclient.api.e_2 details, ArrayList sheets, int sequence) {
            this.skuId = details.d();
            this.title = details.b();
            this.description = details.a();
            // The price is kept as text and shown unchanged by bindViewHolder.
            this.price = details.c().a();
            this.sheets = sheets;
            if (sheets != null) {
                for (Sheet sheet : (ArrayList<Sheet>) sheets) {
                    this.images.addAll(sheet.getImages());
                }
            }
            this.sequence = sequence;
        }
    }
}
