/*
 * Lays out a sheet's rows by asking the listener for everything each time: the sheet, the image
 * list, the orientation and the store slot are read on every count, type and bind call, so the
 * adapter keeps no copy of the data. getItemCount, getItemViewType, imageAt and positionOf share
 * one position mapping that skips row 0 and the store row. After changing the listener's data, a
 * caller must call refresh, updateImage or notifyProgressChanged so that RecyclerView asks again.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cz.elvodor.dotmania.R;
import cz.elvodor.dotmania.entities.Competition;
import cz.elvodor.dotmania.entities.Image;
import cz.elvodor.dotmania.entities.Sheet;
import cz.elvodor.dotmania.ui.widgets.Map.MapWidgetSetting;
import cz.elvodor.dotmania.ui.widgets.Map.Preview.MapPreviewWidget;

import java.util.ArrayList;

/**
 * Adapter for the images of one sheet. Row 0 is a header with the sheet's name and progress, then
 * one row per image. In portrait with ads on, the store banner takes the row at the listener's
 * selected index. While the sheet is not loaded only the header is shown.
 */
public class SheetAdapter extends BaseRecyclerAdapter {

    /**
     * View-type ids returned by getItemViewType and switched on in onCreateViewHolder, where any
     * value other than HEADER or STORE falls to the image layout.
     */
    private static final int HEADER = 0;
    private static final int IMAGE = 1;
    private static final int STORE = 2;

    public interface SheetAdapterListener {

        void onTermsClicked(Competition competition);

        void onImageClicked(Image image);

        MapWidgetSetting getMapSetting();

        boolean isPortrait();

        void onStoreClicked();

        int getSelectedIndex();

        void onClearProgress(Image image);

        Sheet getSheet();

        ArrayList getImages();
    }

    /**
     * Source of all data and receiver of every click; it must not be null, because every count,
     * type and bind call dereferences it.
     */
    private SheetAdapterListener listener;

    public SheetAdapter(Context context, SheetAdapterListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Redraws every row, which is needed when the sheet, the image list or the store slot changes,
     * since the row count and positions shift.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    public void updateImage(Image image) {
        // positionOf returns -1 for an unknown image or while the sheet is null, and never 0, so
        // the check skips misses and the header is never redrawn here.
        int position = positionOf(image);
        if (position > 0) {
            notifyItemChanged(position);
        }
    }

    /**
     * The sheet's finished count is shown in the header.
     */
    public void notifyProgressChanged() {
        notifyItemChanged(0);
    }

    /**
     * -1 when no store banner is shown.
     */
    private int storePosition() {
        // In portrait the store row sits at the listener's selected index, e.g. 3 places it
        // between the second and third image; in landscape -1 means no store row.
        return listener.isPortrait() ? listener.getSelectedIndex() : -1;
    }

    @Override
    public int getItemCount() {
        // Without a sheet only the header row exists, and it is bound with a null sheet.
        if (listener.getSheet() == null) return 1;

        int count = 1 + listener.getImages().size();
        // A store index of 0 would collide with the header, so only a positive index adds a row;
        // e.g. 5 images with store 3 give 1 + 5 + 1 = 7 rows.
        if (storePosition() > 0) {
            count += 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is checked first, so the header wins even when the store index is 0.
        if (position == 0) {
            return HEADER;
        }
        return position == storePosition() ? STORE : IMAGE;
    }

    private Image imageAt(int position) {
        int store = storePosition();
        // Rows after the store are shifted back by two (header and store), the others by one; with
        // store 3, position 4 maps to index 2 and position 2 to index 1.
        int index = store > 0 && position > store ? position - 2 : position - 1;
        // getImages returns a raw list, so each element is cast, and an entry that is not an Image
        // throws ClassCastException here.
        return (Image) listener.getImages().get(index);
    }

    private int positionOf(Image image) {
        if (listener.getSheet() == null) return -1;

        // indexOf compares with equals, so an Image equal to a listed one finds that row.
        int index = listener.getImages().indexOf(image);
        if (index < 0) return -1;

        int position = index + 1;
        int store = storePosition();
        // This is the inverse of imageAt: with store 3, index 2 gives position 3, which is at or
        // past the store and moves to 4, while index 1 stays at 2.
        return store > 0 && position >= store ? position + 1 : position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder is created once for its type and then reused across binds, so bind must
        // reset every view it changes.
        switch (viewType) {
            case HEADER:
                return new HeaderViewHolder(getInflater().inflate(R.layout.sheet_adapter_header, parent, false));
            case STORE:
                return new StoreViewHolder(getInflater().inflate(R.layout.sheet_adapter_store_item, parent, false));
            default:
                return new ImageViewHolder(getInflater().inflate(R.layout.sheet_adapter_image_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Store rows are not bound, because their click is wired in the holder's constructor.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bind(listener.getSheet());
        } else if (holder instanceof ImageViewHolder) {
            ((ImageViewHolder) holder).bind(imageAt(position));
        }
    }

    private class HeaderViewHolder extends BaseViewHolder {

        TextView nameView;
        TextView progressView;
        View competitionHolder;
        TextView descriptionView;
        TextView companyView;
        View termsView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.sheet_name);
            progressView = itemView.findViewById(R.id.sheet_progress);
            competitionHolder = itemView.findViewById(R.id.competition_holder);
            descriptionView = itemView.findViewById(R.id.competition_description);
            companyView = itemView.findViewById(R.id.competition_company);
            termsView = itemView.findViewById(R.id.competition_terms);
        }

        /**
         * Called with null while the sheet is loading; the texts are then cleared and the
         * competition block hidden.
         */
        private void bind(Sheet sheet) {
            if (sheet == null) {
                nameView.setText("");
                progressView.setText("");
                competitionHolder.setVisibility(View.GONE);
                return;
            }
            nameView.setText(sheet.getName());
            // Shows finished over total, e.g. "4 / 12".
            progressView.setText(sheet.getFinishedCount() + " / " + sheet.getImagesCount());

            final Competition competition = sheet.getCompetition();
            // The block is hidden again because this holder may have shown a competition on an
            // earlier bind.
            if (competition == null) {
                competitionHolder.setVisibility(View.GONE);
                return;
            }
            descriptionView.setText(competition.getDescription());
            companyView.setText(competition.getCompany());
            // The listener is replaced on each bind so that it captures the current competition,
            // not one from an earlier bind.
            termsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTermsClicked(competition);
                }
            });
            competitionHolder.setVisibility(View.VISIBLE);
        }
    }

    private class ImageViewHolder extends BaseViewHolder {

        MapPreviewWidget previewView;
        View lockView;
        TextView nameView;
        ProgressBar progressBar;
        View clearView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            previewView = itemView.findViewById(R.id.image_preview);
            lockView = itemView.findViewById(R.id.image_lock);
            nameView = itemView.findViewById(R.id.image_name);
            progressBar = itemView.findViewById(R.id.image_progress);
            clearView = itemView.findViewById(R.id.image_clear_progress);
        }

        private void bind(final Image image) {
            previewView.setImage(image, listener.getMapSetting());
            nameView.setText(image.getName());
            // Multiplying before the integer division keeps the percent, e.g. 7 of 20 points gives
            // 700 / 20 = 35; a points count of 0 throws ArithmeticException.
            progressBar.setProgress(image.getFinishedCount() * 100 / image.getPointsCount());
            lockView.setVisibility(image.isLockForUser() ? View.VISIBLE : View.GONE);
            // Only a started image has progress to clear.
            clearView.setVisibility(image.getFinishedCount() > 0 ? View.VISIBLE : View.GONE);

            // Both click listeners are replaced on each bind, so they carry the image now shown
            // and not one the recycled holder showed before.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onImageClicked(image);
                }
            });
            clearView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClearProgress(image);
                }
            });
        }
    }

    private class StoreViewHolder extends BaseViewHolder {

        /**
         * The row shows no data, so its one click listener is set here at creation.
         */
        public StoreViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onStoreClicked();
                }
            });
        }
    }
}
