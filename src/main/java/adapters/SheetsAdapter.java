/*
 * Builds the sheet list as a RecyclerView with several kinds of row: a header at position 0, an
 * optional strip of uncompleted images at position 1, one card per sheet, and at most one ad row
 * at the position the SheetsDataSource reports. getItemCount, getItemViewType, sheetIndexAt and
 * positionOf all work out the layout from the data source on each call. They must therefore agree
 * on the same offsets: one for the header, one when uncompleted images exist, and one for sheets
 * after the ad row. Each bind method casts the holder to its type and sends clicks back to the
 * data source.
 */
package adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import cz.elvodor.dotmania.R;
import cz.elvodor.dotmania.app.App;
import cz.elvodor.dotmania.app.ImageLoader;
import cz.elvodor.dotmania.entities.Advertisement;
import cz.elvodor.dotmania.entities.Image;
import cz.elvodor.dotmania.entities.Sheet;
import cz.elvodor.dotmania.ui.widgets.Map.MapWidgetSetting;
import cz.elvodor.dotmania.ui.widgets.Map.Preview.MapPreviewWidget;
import utils.TimeFormatter;

import java.util.ArrayList;

public class SheetsAdapter extends BaseRecyclerAdapter {

    /**
     * View type ids shared by getItemViewType, onCreateViewHolder and bindViewHolder.
     */
    private static final int ITEM = 1;
    private static final int AD = 2;
    private static final int NATIVE_AD = 3;
    private static final int AD_BANNER = 5;
    private static final int SECTION = 6;
    private static final int FEATURED_IMAGES = 7;

    /**
     * Supplies the rows and receives the clicks. The adapter reads it again on every count, type
     * and bind call rather than keeping copies.
     */
    public interface SheetsDataSource {

        /**
         * Must return a list, empty when there are no images, because hasFeaturedImages calls
         * isEmpty on the result.
         */
        ArrayList getUncompletedImages();

        void onImageClicked(Image image);

        ArrayList getSheets();
        void onSheetClicked(Sheet sheet);

        // Advertisement
        int getAdPosition();
        /**
         * getAdPosition is an adapter row position, and it is used only when at least one of the
         * three ad sources here is present. getItemViewType prefers the advertisement, then the
         * native ad, then the banner.
         */
        Advertisement getAdvertisement();
        void onAdClicked(Advertisement advertisement);

        // AdMob Native
        NativeAd getNativeAd();

        // Banner
        boolean isBannerEnabled();

        void onBannerClicked();
    }

    private SheetsDataSource dataSource;

    public SheetsAdapter(Context context, SheetsDataSource dataSource) {
        super(context);
        this.dataSource = dataSource;
    }

    /**
     * Shows the advertisement's image URL with rounded corners; bindAdvertisement wires the click.
     */
    private class AdViewHolder extends SheetsBaseViewHolder {

        ImageView adImageView;

        public AdViewHolder(View itemView) {
            super(itemView);
            adImageView = itemView.findViewById(R.id.imageView);
        }

        private void bindAd(Advertisement advertisement){

            ImageLoader.displayImage(
                    advertisement.getImageUrl(),
                    adImageView,
                    ImageLoader.UsedTranstormation.roundedCorners
            );
        }
    }


    /**
     * Owns one AdView, which the constructor creates and adds to the container. adFailed stays
     * false until this holder's load fails. After that, every later bind of the same holder shows
     * the placeholder instead of sending a request.
     */
    private class BannerAdViewHolder extends SheetsBaseViewHolder {

        AdView adView;
        FrameLayout containerView;
        View labelView;

        boolean adFailed;

        public BannerAdViewHolder(View itemView) {
            super(itemView);

            labelView = itemView.findViewById(R.id.label);

            containerView = itemView.findViewById(R.id.banner_ad_container);

            adView = new AdView(containerView.getContext());
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

            containerView.addView(adView);
        }

        /**
         * Replaces whatever the AdView holds with the placeholder; the AdView itself stays in the
         * container.
         */
        private void showPlaceholder(){

            View placeholderView = createPlaceholder();
            adView.removeAllViews();
            adView.addView(placeholderView);
        }

        /**
         * Runs on every bind, so each rebinding of a holder whose ad has not failed sends a new ad
         * request. The size and unit id are set again only if they are missing.
         */
        private void loadBanner(){

            if (adFailed){
                showPlaceholder();
            }
            else{
                AdRequest adRequest = new AdRequest.Builder().build();

                if (adView.getAdSize() == null)
                    adView.setAdSize(AdSize.BANNER);
                if (adView.getAdUnitId() == null)
                    adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

                adView.loadAd(adRequest);
                setAdListener();
            }
        }

        /**
         * Sizes the placeholder to the drawable's intrinsic width and height. A click on it goes
         * to onBannerClicked.
         */
        private View createPlaceholder(){

            Drawable d = getContext().getResources().getDrawable(R.drawable.banner_woodblock);
            View place = new View(getContext());
            place.setLayoutParams(new ViewGroup.LayoutParams(d.getIntrinsicWidth(), d.getIntrinsicHeight()));
            place.setBackground(d);
            place.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dataSource.onBannerClicked();
                }
            });

            return place;
        }

        private void setAdListener(){
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    // the ad failed, so the placeholder is shown from now on
                    adFailed = true;
                    showPlaceholder();
                    // The label becomes visible whether the ad loads or fails, so it also shows
                    // alongside the placeholder.
                    labelView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    labelView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private class NativeAdViewHolder extends SheetsBaseViewHolder {

        NativeAdView nativeAdView;
        ImageView imageView;
        TextView headlineView;
        TextView bodyView;
        TextView advertiserView;

        public NativeAdViewHolder(View itemView) {
            super(itemView);

            nativeAdView = itemView.findViewById(R.id.native_content);

            imageView = nativeAdView.findViewById(R.id.image);
            headlineView = nativeAdView.findViewById(R.id.headline);
            bodyView = nativeAdView.findViewById(R.id.body);
            advertiserView = nativeAdView.findViewById(R.id.advertiser);
        }

        /**
         * Fills the text and image views and registers each one with the NativeAdView. setNativeAd
         * comes last so that the registered asset views are tied to this ad.
         */
        private void bindNativeAd(NativeAd nativeAd){

            // An ad without images leaves the image view empty.
            imageView.setImageDrawable(nativeAd.getImages().isEmpty() ? null : nativeAd.getImages().get(0).getDrawable());

            headlineView.setText(nativeAd.getHeadline());
            nativeAdView.setHeadlineView(headlineView);


            bodyView.setText(nativeAd.getBody());
            nativeAdView.setBodyView(bodyView);

            nativeAdView.setImageView(imageView);

            advertiserView.setText(nativeAd.getAdvertiser());
            nativeAdView.setAdvertiserView(advertiserView);

            nativeAdView.setNativeAd(nativeAd);
        }
    }

    private class SheetsHeaderViewHolder extends SheetsBaseViewHolder {

        public SheetsHeaderViewHolder(View itemView) {
            super(itemView);
        }

    }

    @Override
    public SheetsBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Each type that getItemViewType can return has a case here; an unknown type yields null.
        switch (viewType){

            case SECTION:
                return new SheetsHeaderViewHolder(
                        getInflater().inflate(R.layout.sheets_activity_header, parent, false)
                );

            case ITEM:
                return new SheetViewHolder(
                        getInflater().inflate(R.layout.sheet_item_card_layout, parent, false)
                );

            case AD:
                return new AdViewHolder(
                        getInflater().inflate(R.layout.advertisement_item_view, parent, false)
                );

            case NATIVE_AD:
                return new NativeAdViewHolder(
                        getInflater().inflate(R.layout.native_ad_adapter_item, parent, false)
                );

            case AD_BANNER:
                return new BannerAdViewHolder(
                        getInflater().inflate(R.layout.banner_ad_adapter_item_view, parent, false)
                );

            case FEATURED_IMAGES:
                return new UncompletedImagesViewHolder(
                        getInflater().inflate(R.layout.uncompleted_images_adapter_item, parent, false)
                );
        }
        return null;
    }

    @Override
    public int getItemCount() {

        // Without a data source or a sheet list, only the header row is counted.
        if (this.dataSource == null || this.dataSource.getSheets() == null) return 1;

        // Example: 5 sheets, some uncompleted images and a native ad give 1 + 5 + 1 + 1 = 8 rows.
        int size = 1 + dataSource.getSheets().size();

        if (this.hasFeaturedImages()){
            size += 1;
        }

        // A single row covers all ad sources, because getItemViewType shows only one of them at
        // the ad position.
        if (this.dataSource.getAdvertisement() != null
                || this.dataSource.getNativeAd() != null
                || this.dataSource.isBannerEnabled()){
            size += 1;
        }

        return size;
    }

    public void bindViewHolder(SheetsBaseViewHolder holder, int position) {

        int viewType = getItemViewType(position);

        switch (viewType){

            // The header layout has nothing to bind.
            case SECTION:
                break;

            case ITEM:
                bindSheet(holder, position);
                break;

            case AD:
                bindAdvertisement(holder, position);
                break;

            case NATIVE_AD:
                bindNativeAd(holder, position);
                break;

            case AD_BANNER:
                bindBannerAd(holder, position);
                break;

            case FEATURED_IMAGES:
                bindUncompletedImages(holder);
                break;

            // Reached only for a type that getItemViewType does not produce; the row is left
            // unbound.
            default:
                Log.e("SheetsAdapter", "onBindViewHolder: unknown view type: "+viewType);
                break;
        }
    }

    /**
     * Redraws only the given sheet's card and passes the sheet as the change payload. The sheet
     * must be in getSheets(), because positionOf starts from its index there.
     */
    public void refreshSheet(Sheet sheet){
        notifyItemChanged(positionOf(sheet), sheet);
    }

    /**
     * The recent images were reordered, shrunk or emptied. An emptied list removes row 1 and
     * shifts every later row, so the whole list is redrawn.
     */
    public void refreshRecentImages(){
        notifyDataSetChanged();
    }

    /**
     * Reports the removal of row 1 only while hasFeaturedImages is still true. getItemCount reads
     * the uncompleted list live, so the count drops by one only once that list is empty.
     */
    public void removeUncompletedHeader(){

        if (hasFeaturedImages()){
            notifyItemRemoved(1);
        }
    }

    /**
     * Inverse of sheetIndexAt. It takes the list index, adds one for the header and one for the
     * uncompleted images row, then adds one more when that position is at or past the ad row.
     * Example: index 2 with uncompleted images gives 4, and with the ad at 3 it moves to 5.
     */
    private int positionOf(Sheet sheet){
        int position = dataSource.getSheets().indexOf(sheet) + 1;

        if (hasFeaturedImages()){
            position += 1;
        }

        int adPosition = findAdPosition();
        if (adPosition == -1)
            return position;

        if (position < adPosition)
            return position;

        return position+1;
    }

    /**
     * A position that maps outside the sheet list gives null and is skipped.
     */
    private void bindSheet(SheetsBaseViewHolder holder, int position){

        SheetViewHolder sheetViewHolder = (SheetViewHolder) holder;

        Sheet sheet = sheetAt(position);
        if (sheet == null) return;

        sheetViewHolder.bindSheet(sheet);

        // The listener is set on every bind and captures this row's sheet, replacing the listener
        // from the holder's previous use.
        sheetViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (dataSource != null){
                    dataSource.onSheetClicked(sheet);
                }
            }
        });
    }

    /**
     * Reads the advertisement again at bind time; getItemViewType returns AD only when it is
     * non-null.
     */
    private void bindAdvertisement(SheetsBaseViewHolder holder, int position){

        Advertisement advertisement = dataSource.getAdvertisement();

        AdViewHolder adViewHolder = (AdViewHolder) holder;
        adViewHolder.bindAd(advertisement);
        adViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (dataSource != null){
                    dataSource.onAdClicked(advertisement);
                }
            }
        });
    }

    /**
     * getItemViewType returns NATIVE_AD only when there is no advertisement and the native ad is
     * non-null.
     */
    private void bindNativeAd(SheetsBaseViewHolder holder, int position){

        NativeAd nativeAd = dataSource.getNativeAd();

        NativeAdViewHolder viewHolder = (NativeAdViewHolder) holder;
        viewHolder.bindNativeAd(nativeAd);
    }

    private void bindBannerAd(SheetsBaseViewHolder holder, int position){

        BannerAdViewHolder viewHolder = (BannerAdViewHolder) holder;
        viewHolder.loadBanner();
    }

    private void bindUncompletedImages(SheetsBaseViewHolder holder){

        ArrayList images = dataSource.getUncompletedImages();

        UncompletedImagesViewHolder viewHolder = (UncompletedImagesViewHolder) holder;
        viewHolder.bindImages(images);
    }

    /**
     * Returns -1 when no ad source is present, so an ad position reported without any ad adds no
     * row and shifts no sheet.
     */
    private int findAdPosition(){

        if (dataSource.getAdvertisement() == null
                && dataSource.getNativeAd() == null
                && !dataSource.isBannerEnabled())
            return -1;

        return this.dataSource.getAdPosition();
    }

    /**
     * Returns null for indexes outside the sheet list instead of throwing.
     */
    private Sheet sheetAt(int pos){

        ArrayList sheets = dataSource.getSheets();
        int itemIndex = sheetIndexAt(pos);

        if (itemIndex < 0 || itemIndex >= sheets.size()) return null;

        return (Sheet) sheets.get(itemIndex);
    }

    /**
     * Reverses positionOf: it subtracts the header and, if present, the uncompleted images row,
     * and rows after the ad subtract one more. Example with uncompleted images and the ad at 3:
     * position 2 is index 0, position 4 is index 1 and position 5 is index 2.
     */
    private int sheetIndexAt(int pos){

        int index = pos - 1;

        if (hasFeaturedImages()){
            index -= 1;
        }

        int adPos = findAdPosition();

        if (adPos == -1){
            return index;
        }

        if (pos < adPos){
            return index;
        }

        if (pos > adPos){
            return index - 1;
        }

        // Reached only when pos is the ad row itself. getItemViewType never reports that row as
        // ITEM, so bindSheet does not ask for it.
        throw new RuntimeException("Nesmi nastat");
    }

    /**
     * Checks in order: the header at 0, the uncompleted images at 1, then the ad row. The header
     * and the images row win over an ad position that points at them.
     */
    @Override
    public int getItemViewType(int position) {

        if (position == 0){
            return SECTION;
        }

        if (position == 1 && hasFeaturedImages()){
            return FEATURED_IMAGES;
        }

        int adPos = findAdPosition();

        if (adPos == -1){
            return ITEM;
        }

        if (position != adPos){
            return ITEM;
        }


        // At the ad row the advertisement wins over the native ad. The banner is used only when
        // both are null, and in that case findAdPosition returned a row only because
        // isBannerEnabled is true.
        if (this.dataSource.getAdvertisement() != null){
            return AD;
        }

        if (this.dataSource.getNativeAd() != null){
            return NATIVE_AD;
        }

        return AD_BANNER;
    }

    private boolean hasFeaturedImages(){

        return dataSource.getUncompletedImages().isEmpty() == false;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder creates only SheetsBaseViewHolder subclasses.
        bindViewHolder((SheetsBaseViewHolder) viewHolder, position);
    }


    /**
     * Common parent for every row holder, so onCreateViewHolder and bindViewHolder can share one
     * holder type.
     */
    public abstract class SheetsBaseViewHolder extends BaseViewHolder {

        public SheetsBaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class SheetViewHolder extends SheetsBaseViewHolder {

        MapPreviewWidget coverPreview;
        MapPreviewWidget firstPreview;
        MapPreviewWidget secondPreview;
        MapPreviewWidget thirdPreview;
        MapPreviewWidget fourthPreview;
        TextView nameView;
        TextView newCountView;
        TextView progressView;
        ImageView premiumView;

        ImageView competitionImage;
        ImageView competitionIcon;

        public SheetViewHolder(View itemView) {
            super(itemView);

            this.premiumView = itemView.findViewById(R.id.premiumView);
            this.nameView = itemView.findViewById(R.id.name);
            this.newCountView = itemView.findViewById(R.id.newView);
            this.progressView = itemView.findViewById(R.id.progress);

            this.coverPreview = itemView.findViewById(R.id.coverImage);

            this.firstPreview = itemView.findViewById(R.id.preview1);
            this.secondPreview = itemView.findViewById(R.id.preview2);
            this.thirdPreview = itemView.findViewById(R.id.preview3);
            this.fourthPreview = itemView.findViewById(R.id.preview4);

            this.competitionImage = itemView.findViewById(R.id.competitionImageView);
            this.competitionIcon = itemView.findViewById(R.id.competitionIconView);
        }

        /**
         * Both branches set every view because cards are recycled. A competition sheet shows the
         * competition image, hides the cover with INVISIBLE (which keeps its space) and starts its
         * previews at image 0. Otherwise the cover shows image 0 and the previews show images 1 to
         * 4.
         */
        private void bindSheet(Sheet sheet){

            boolean isCompetition = sheet.getCompetition() != null;

            if (isCompetition){
                ImageLoader.displayImage(
                        sheet.getCompetition().getImageUrl(),
                        competitionImage,
                        ImageLoader.UsedTranstormation.roundedCorners
                );
                coverPreview.setVisibility(View.INVISIBLE);
                competitionImage.setVisibility(View.VISIBLE);
                competitionIcon.setVisibility(View.VISIBLE);
            }
            else{
                // A sheet without images clears the cover rather than keeping a recycled picture.
                if (sheet.getImages().isEmpty() == false)
                    coverPreview.setImage(
                            sheet.getImages().get(0),
                            makeMapSetting(sheet.getImages().get(0))
                    );
                else
                    coverPreview.clear();

                coverPreview.setVisibility(View.VISIBLE);
                competitionImage.setVisibility(View.GONE);
                competitionIcon.setVisibility(View.GONE);
            }

            nameView.setText(sheet.getName());

            // Gives text such as "3 / 10" for 3 finished of 10 images. The %s format passes the
            // already joined string through unchanged.
            String countString = String.format("%s", sheet.getFinishedCount() + " / " + sheet.getImagesCount());
            progressView.setText(countString);

            // Counts the images for which TimeFormatter.isOlderThan returns false, given the
            // creation time multiplied by 1000 and the limit 20.
            int newImagesCount = 0;
            for(Image image : sheet.getImages()){

                if (TimeFormatter.isOlderThan(1000L * image.getCreateTime(), 20) == false){
                    newImagesCount += 1;
                }
            }

            // Two new images give "2 " followed by the sheet_detail_new_image string. With none,
            // the label is emptied and removed from the layout.
            if (newImagesCount > 0){
                String newImagesString = String.valueOf(newImagesCount) + " " + getContext().getResources().getString(R.string.sheet_detail_new_image);
                newCountView.setText(newImagesString);
                newCountView.setVisibility(View.VISIBLE);
            }
            else{
                newCountView.setText("");
                newCountView.setVisibility(View.GONE);
            }

            if (sheet.isPremium()){
                premiumView.setVisibility(View.VISIBLE);
            }
            else{
                premiumView.setVisibility(View.GONE);
            }

            // previews

            if (sheet.getImages().size() > 1){
                // Preview slot k (1 to 4) is filled only when the sheet has more than k images. A
                // normal sheet with 3 images fills slots 1 and 2 with images 1 and 2 and clears
                // slots 3 and 4. A competition sheet with 3 images fills slots 1 and 2 with images
                // 0 and 1.
                Image image = isCompetition ? sheet.getImages().get(0) : sheet.getImages().get(1);
                firstPreview.setImage(image, makeMapSetting(image));
            }
            else{
                firstPreview.clear();
            }

            if (sheet.getImages().size() > 2){
                Image image = isCompetition ? sheet.getImages().get(1) : sheet.getImages().get(2);
                secondPreview.setImage(image, makeMapSetting(image));
            }
            else{
                secondPreview.clear();
            }

            if (sheet.getImages().size() > 3){
                Image image = isCompetition ? sheet.getImages().get(2) : sheet.getImages().get(3);
                thirdPreview.setImage(image, makeMapSetting(image));
            }
            else{
                thirdPreview.clear();
            }

            if (sheet.getImages().size() > 4){
                Image image = isCompetition ? sheet.getImages().get(3) : sheet.getImages().get(4);
                fourthPreview.setImage(image, makeMapSetting(image));
            }
            else{
                fourthPreview.clear();
            }
        }

        /**
         * Ignores the image and returns a new default setting on each call.
         */
        private MapWidgetSetting makeMapSetting(Image image){

            return new MapWidgetSetting();
        }
    }

    /**
     * Hosts a horizontal RecyclerView with its own ImagesAdapter, created once per holder. Each
     * bind hands the nested adapter the current list and redraws it in full.
     */
    private class UncompletedImagesViewHolder extends SheetsBaseViewHolder {

        RecyclerView recyclerView;
        ImagesAdapter imagesAdapter;

        public UncompletedImagesViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            imagesAdapter = new ImagesAdapter();

            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            recyclerView.setAdapter(imagesAdapter);
        }

        public void bindImages(ArrayList images){

            // The nested adapter keeps the data source's list reference, so its count follows that
            // list until the next bind.
            imagesAdapter.setImages(images);
            imagesAdapter.notifyDataSetChanged();
        }

        private class ImagesAdapter extends RecyclerView.Adapter {

            private ArrayList images;

            class ImageViewHolder extends RecyclerView.ViewHolder {

                MapPreviewWidget mapPreview;
                ProgressBar progressBar;

                /**
                 * Read once per holder from the application resources and used as the gap between
                 * neighbouring images.
                 */
                private int padding = (int) App.getContext().getResources().getDimension(R.dimen.content_padding_tiny);

                public ImageViewHolder(View itemView) {
                    super(itemView);

                    mapPreview = itemView.findViewById(R.id.map_preview);
                    progressBar = itemView.findViewById(R.id.map_progress);
                }

                private void bindMap(Image image){

                    MapWidgetSetting setting = App.MapWidgetSettings.getMapWidgetSetting();
                    mapPreview.setImage(image, setting);
                }

                private void bindProgress(Image image){

                    // Integer percent, truncated: 7 of 20 points gives 35, and 1 of 3 gives 33.
                    // getPointsCount must be non-zero, because integer division by zero throws.
                    int progress = image.getFinishedCount() * 100 / image.getPointsCount();
                    progressBar.setProgress(progress);
                }

                // first item has no left padding, last item has no right padding
                private void bindPadding(int position){

                    // With 3 images and padding p, the left and right paddings are (0, p), (p, p)
                    // and (p, 0). A single image gets none on either side, and top and bottom keep
                    // the layout's values.
                    int left = position == 0 ? 0 : padding;
                    int right = position == imageCount() - 1 ? 0 : padding;

                    itemView.setPadding(left, itemView.getPaddingTop(), right, itemView.getPaddingBottom());
                }

                public void bind(Image image, int position){

                    bindMap(image);

                    bindProgress(image);

                    bindPadding(position);
                }
            }

            /**
             * Reads the list that setImages stored; bindPadding uses this count to find the last
             * item.
             */
            protected int imageCount(){
                return images.size();
            }

            public void setImages(ArrayList images){
                this.images = images;
            }

            @Override
            public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

                return new ImageViewHolder(
                        getInflater().inflate(R.layout.uncompleted_images_adapter_image_item, parent, false)
                );
            }

            /**
             * The click passes this row's image to the outer adapter's data source.
             */
            public void bindItem(ImageViewHolder holder, int position){

                Image image = (Image) images.get(position);
                holder.bind(image, position);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dataSource.onImageClicked(image);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return images.size();
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
                // The cast holds because onCreateViewHolder creates only ImageViewHolder.
                bindItem((ImageViewHolder) viewHolder, position);
            }
        }
    }

}
