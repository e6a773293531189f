/*
 * Checks that a recycled menu row drops stale listeners. A DefaultItemViewHolder is bound to an
 * item that has click and long-click listeners, then rebound to an item with none. After that,
 * clicks on the row's content must reach neither counter.
 */
package cn.dordalin.bx.preview.adapter;

import static org.junit.Assert.assertArrayEquals;

import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

import cn.dordalin.bx.R;
import cn.dordalin.bx.preview.PreviewMenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreviewMenuListAdapterTest {

    @Test
    public void aRowReboundToAnItemWithoutListenersRunsNoneOfTheOldOnes() {
        View row = LayoutInflater.from(Robolectric.buildActivity(AppCompatActivity.class).setup().get())
                .inflate(R.layout.preview_menu_list_default_item, null);
        PreviewMenuListAdapter.DefaultItemViewHolder holder = new PreviewMenuListAdapter.DefaultItemViewHolder(row);
        // runs[0] counts clicks and runs[1] counts long clicks. The long-click lambda returns true
        // after incrementing, so it reports the event as consumed.
        final int[] runs = new int[2];
        holder.convert(new PreviewMenuItem(R.drawable.menu_list_split_number, "自选")
                .setOnClickListener(v -> runs[0]++)
                .setOnLongClickListener(v -> ++runs[1] > 0), 0);

        holder.convert(new PreviewMenuItem(R.drawable.menu_list_add, "空"), 1);
        row.findViewById(R.id.real_content).performClick();
        row.findViewById(R.id.real_content).performLongClick();

        // Both counters still at zero show that the second convert cleared or replaced every
        // listener from the first item.
        assertArrayEquals(new int[2], runs);
    }
}
