/*
 * Shows a ranking as a RecyclerView list with one header row naming the featured image, followed
 * by one row per ranked solution from the LeaderboardProvider. getItemViewType marks position 0 as
 * the header and every later position as an item. onCreateViewHolder inflates the matching layout,
 * and bindViewHolder maps item position p to solution p - 1. The user's own solution, also read
 * from the provider, is highlighted on whichever listed row has the same id.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import cz.elvodor.dotmania.R;
import cz.elvodor.dotmania.entities.Image;
import cz.elvodor.dotmania.entities.RankingSolution;
import utils.TimeFormatter;

import java.util.ArrayList;

public class LeaderboardAdapter extends BaseRecyclerAdapter {

    /**
     * View type ids returned by getItemViewType and switched on by onCreateViewHolder and
     * bindViewHolder.
     */
    private static final int SECTION = 11;
    private static final int ITEM = 12;

    public interface LeaderboardProvider {
        Image getFeaturedImage();
        ArrayList getSolutions();
        RankingSolution getUserSolution();
    }

    private LeaderboardProvider dataSource;

    /**
     * Read again on each bind rather than cached, so a changed user solution appears once rows are
     * rebound. Returns null when no provider was given.
     */
    private RankingSolution currentSolution(){
        if (this.dataSource == null) return null;
        return this.dataSource.getUserSolution();
    }

    public LeaderboardAdapter(Context context, LeaderboardProvider dataSource) {
        super(context);
        this.dataSource = dataSource;
    }

    public abstract static class LeaderboardViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        public LeaderboardViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class HeaderViewHolder extends LeaderboardViewHolder {

        TextView nameView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.image_name);
        }

        private void bindName(Image image){
            if (image == null) return;
            this.nameView.setText(image.getName());
        }
    }

    public static class ItemViewHolder extends LeaderboardViewHolder {

        TextView sequenceView;
        TextView nickView;
        TextView timeView;

        View separatorView;
        View dotsView;
        View separatorSpaceView;

        public ItemViewHolder(View itemView) {
            super(itemView);

            this.sequenceView = itemView.findViewById(R.id.sequence);
            this.nickView = itemView.findViewById(R.id.nick);
            this.timeView = itemView.findViewById(R.id.time);

            this.separatorView = itemView.findViewById(R.id.separator);
            this.dotsView = itemView.findViewById(R.id.dots);
            this.separatorSpaceView = itemView.findViewById(R.id.separator_space);

        }

        /**
         * Both branches set every view because holders are recycled. Without this, a row last
         * bound as the user's row would keep its selection, bold font and dots.
         */
        public void bind(Context context, RankingSolution solution, RankingSolution userSolution, boolean separatorVisible, int position){
            this.sequenceView.setText(solution.getSequence() + ".");
            this.nickView.setText(solution.getNick());
            this.timeView.setText(TimeFormatter.formatTime(solution.getTime()));

            if (separatorVisible){
                this.separatorView.setVisibility(View.VISIBLE);
            }
            else{
                this.separatorView.setVisibility(View.GONE);
            }

            // Rows match by id, not by object identity. A match selects the item view and switches
            // the nick to the bold font.
            if (userSolution == null || userSolution.getId() != solution.getId()){
                itemView.setSelected(false);
                this.nickView.setTypeface(ResourcesCompat.getFont(context, R.font.dosis_regular));
                this.dotsView.setVisibility(View.GONE);
                this.separatorSpaceView.setVisibility(View.GONE);
            }
            else{
                itemView.setSelected(true);
                this.nickView.setTypeface(ResourcesCompat.getFont(context, R.font.dosis_extrabold));

                // Dots and spacing appear when the user's sequence is larger than the row
                // position. For example, user sequence 57 bound at position 5 shows them, while
                // sequence 5 at position 5 hides them.
                if (userSolution.getSequence() > position){
                    this.dotsView.setVisibility(View.VISIBLE);
                    this.separatorSpaceView.setVisibility(View.VISIBLE);
                }
                else{
                    this.dotsView.setVisibility(View.GONE);
                    this.separatorSpaceView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public LeaderboardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Only the two types that getItemViewType produces are created; any other value falls
        // through to null.
        switch (viewType){

            case SECTION:
                return new HeaderViewHolder(
                        getInflater().inflate(R.layout.leaderboards_header, parent, false)
                );

            case ITEM:
                return new ItemViewHolder(
                        getInflater().inflate(R.layout.leaderboards_item_layout, parent, false)
                );
        }
        return null;
    }

    @Override
    public int getItemCount() {

        // Without a provider or a list only the header row remains, so the count is never below 1.
        // With three solutions the count is 4.
        if (dataSource == null || dataSource.getSolutions() == null) return 1;
        return 1 + dataSource.getSolutions().size();
    }

    public void bindViewHolder(LeaderboardViewHolder holder, int position) {

        switch (getItemViewType(position)){

            case SECTION:
                HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
                headerHolder.bindName(dataSource == null ? null : dataSource.getFeaturedImage());
                break;

            case ITEM:
                ItemViewHolder itemHolder = (ItemViewHolder) holder;
                // The separator shows on every row except the last. With 3 solutions the count is
                // 4, so positions 1 and 2 get it and position 3 does not.
                itemHolder.bind(getContext(), solutionAt(position), currentSolution(), position < this.getItemCount() - 1, position);
                break;
        }
    }

    /**
     * Item position p reads list index p - 1, which skips the header at position 0. Position 0
     * returns null and is never bound as an item. The cast assumes the provider's raw list holds
     * RankingSolution objects.
     */
    private RankingSolution solutionAt(int position){

        if (position > 0){
            return (RankingSolution) dataSource.getSolutions().get(position - 1);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {

        if (position == 0){
            return SECTION;
        }
        return ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder creates only LeaderboardViewHolder subclasses.
        bindViewHolder((LeaderboardViewHolder)viewHolder, position);
    }
}
