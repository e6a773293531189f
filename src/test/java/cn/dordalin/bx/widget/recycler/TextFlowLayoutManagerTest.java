/*
 * Lays out six fixed-size cells with TextFlowLayoutManager in a RecyclerView 300 px wide and
 * checks where each cell lands. Cells fill a line from left to right, and each new line starts 50
 * px lower at x 0. A cell wraps when it would pass the right edge.
 */
package cn.dordalin.bx.widget.recycler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextFlowLayoutManagerTest {
    // Cell widths in px on a 300 px wide list; the cell at index 2 is a new-line cell.
    private static final int[] WIDTHS = {100, 100, 20, 100, 150, 100};
    /**
     * Position of the cell that gets its own view type.
     */
    private static final int NEW_LINE = 2;

    /**
     * Plain 50 px high cells of the widths above.
     */
    static class CellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The width comes from WIDTHS for each position. The height is fixed at 50, which is
            // the step between the expected tops.
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(WIDTHS[position], 50));
        }

        @Override
        public int getItemViewType(int position) {
            // Gives the new-line cell view type 1 and every other cell type 0.
            return position == NEW_LINE ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            return WIDTHS.length;
        }
    }

    @Test
    public void flowsCellsLikeText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        TextFlowLayoutManager manager = new TextFlowLayoutManager();
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(new CellAdapter());
        // The 300 by 400 size sets the width the cells wrap against.
        activity.setContentView(recyclerView, new ViewGroup.LayoutParams(300, 400));
        // Idling the main looper runs the pending layout pass, so that cell positions are set
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        // Line 1: two cells and the new-line cell. Line 2: 100 + 150 fit, the last 100 does not.
        int[][] expected = {{0, 0}, {100, 0}, {200, 0}, {0, 50}, {100, 50}, {0, 100}};
        for (int i = 0; i < expected.length; i++) {
            // findViewByPosition gives null for a cell that was not laid out, so the getLeft call
            // would then throw.
            View cell = manager.findViewByPosition(i);
            assertEquals("left of " + i, expected[i][0], cell.getLeft());
            assertEquals("top of " + i, expected[i][1], cell.getTop());
        }
    }
}
