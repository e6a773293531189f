/*
 * Checks that the RecyclerViewHolderMap annotation on an adapter maps view types to layouts and
 * holder classes. The entry without a type maps to view type 0 and a plain
 * MultiBaseRecyclerViewHolder. The entry with type 5 maps to simple_list_item_2 and TwoLineHolder.
 * Holders are built and bound directly through createViewHolder and bindViewHolder, with no
 * RecyclerView, and the text views show whether the adapter's convert, the holder's convert, or
 * both ran.
 */
package cn.dordalin.recyclerview.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.dordalin.recyclerview.adapter.annotation.RecyclerItem;
import cn.dordalin.recyclerview.adapter.annotation.RecyclerViewHolderMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MultiBaseRecyclerAdapterTest {

    /**
     * The holder named by className for type 5. Its convert fills text2, while the adapter's
     * convert fills text1.
     */
    public static class TwoLineHolder extends MultiBaseRecyclerViewHolder<String> {
        public TwoLineHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void convert(String item, int position) {
            setText(android.R.id.text2, "holder " + item);
        }
    }

    // Non-static on purpose: the adapters in the app are often inner classes.
    @RecyclerViewHolderMap(items = {
            @RecyclerItem(layoutResId = android.R.layout.simple_list_item_1),
            @RecyclerItem(layoutResId = android.R.layout.simple_list_item_2, type = 5, className = TwoLineHolder.class)
    })
    class TestAdapter extends MultiBaseRecyclerAdapter<String> {
        TestAdapter(Context context) {
            super(context);
        }

        @Override
        public void convert(MultiBaseRecyclerViewHolder<String> holder, String item, int position) {
            // The position is included so the assertions can tell which index reached convert,
            // e.g. "adapter a 0" and "adapter b 1".
            holder.setText(android.R.id.text1, "adapter " + item + " " + position);
        }
    }

    @Test
    public void mapsTypesToLayoutsAndHolders() {
        Context context = RuntimeEnvironment.getApplication();
        TestAdapter adapter = new TestAdapter(context);
        // Items added without a type get view type 0, while addItem(5, ...) tags "b" with type 5,
        // as the next two assertions confirm.
        adapter.addItems(Collections.singletonList("a"));
        adapter.addItem(5, "b");
        // Serves only as the parent for layout inflation.
        FrameLayout parent = new FrameLayout(context);

        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(5, adapter.getItemViewType(1));

        MultiBaseRecyclerViewHolder<String> plain = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(plain, 0);
        assertSame(MultiBaseRecyclerViewHolder.class, plain.getClass());
        // simple_list_item_1 has no text2, so the null lookup shows that the type-0 layout was
        // inflated.
        assertNull(plain.getView(android.R.id.text2));
        assertEquals("adapter a 0", ((TextView) plain.getView(android.R.id.text1)).getText().toString());

        MultiBaseRecyclerViewHolder<String> twoLine = adapter.createViewHolder(parent, 5);
        adapter.bindViewHolder(twoLine, 1);
        assertSame(TwoLineHolder.class, twoLine.getClass());
        assertEquals("adapter b 1", ((TextView) twoLine.getView(android.R.id.text1)).getText().toString());
        // "holder b" shows that binding also ran the holder's own convert, alongside the
        // adapter's.
        assertEquals("holder b", ((TextView) twoLine.getView(android.R.id.text2)).getText().toString());
    }
}
