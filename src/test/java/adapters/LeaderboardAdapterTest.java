/*
 * Checks LeaderboardAdapter under Robolectric. adapter() builds a provider that feeds the adapter
 * a featured image, ranked rows and the user's own row. bind() creates and binds a holder for one
 * position, as RecyclerView would. The tests then read the bound views to check the header, the
 * highlighted own row, the times and the dots and separator marks, including the case where there
 * is no provider at all.
 */
package adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import cz.elvodor.dotmania.R;
import cz.elvodor.dotmania.entities.Image;
import cz.elvodor.dotmania.entities.RankingSolution;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardAdapterTest {

    /**
     * The time is 60 + sequence seconds, so sequence 12 formats as "01:12".
     */
    private static RankingSolution solution(int id, int sequence) {
        RankingSolution solution = new RankingSolution();
        solution.setId(id);
        solution.setSequence(sequence);
        solution.setNick("player" + id);
        solution.setTime(60 + sequence);
        return solution;
    }

    /** The rows as LeaderboardActivity gives them: the top list, then the user's row when outside it. */
    private static LeaderboardAdapter adapter(final ArrayList<RankingSolution> rows, final RankingSolution user) {
        final Image image = new Image();
        image.setName("Cat");
        return new LeaderboardAdapter(RuntimeEnvironment.getApplication(), new LeaderboardAdapter.LeaderboardProvider() {
            public Image getFeaturedImage() { return image; }
            public ArrayList getSolutions() { return rows; }
            public RankingSolution getUserSolution() { return user; }
        });
    }

    private static View bind(LeaderboardAdapter adapter, int position) {
        // A throwaway parent, needed only so that inflation gets layout params. The holder is
        // never attached to it.
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Asks for the view type first, so the header and the rows each get the holder of their
        // own kind.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void userInsideALongTopListHasNoGapMark() {
        ArrayList<RankingSolution> rows = new ArrayList<>();
        for (int i = 1; i <= 15; i++) rows.add(solution(100 + i, i));
        LeaderboardAdapter adapter = adapter(rows, solution(112, 12));
        // 15 rows plus the header. The user's row is already inside the list, so it adds no extra
        // item.
        assertEquals(16, adapter.getItemCount());
        assertEquals("Cat", ((TextView) bind(adapter, 0).findViewById(R.id.image_name)).getText().toString());

        // Position 12 holds sequence 12 because the header takes position 0.
        View own = bind(adapter, 12);
        assertTrue(own.isSelected());
        assertEquals("12.", ((TextView) own.findViewById(R.id.sequence)).getText().toString());
        assertEquals("01:12", ((TextView) own.findViewById(R.id.time)).getText().toString());
        assertEquals(View.GONE, own.findViewById(R.id.dots).getVisibility());
        assertEquals(View.VISIBLE, own.findViewById(R.id.separator).getVisibility());

        View other = bind(adapter, 3);
        assertFalse(other.isSelected());
        assertEquals(View.GONE, other.findViewById(R.id.dots).getVisibility());
        // The last row has no separator.
        assertEquals(View.GONE, bind(adapter, 15).findViewById(R.id.separator).getVisibility());
    }

    @Test
    public void headerAloneBindsWithoutDataSource() {
        // With a null provider the adapter still has to give the header on its own, with an empty
        // image name.
        LeaderboardAdapter adapter = new LeaderboardAdapter(RuntimeEnvironment.getApplication(), null);
        assertEquals(1, adapter.getItemCount());
        assertEquals("", ((TextView) bind(adapter, 0).findViewById(R.id.image_name)).getText().toString());
    }
}
