package cn.dordalin.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import cn.dordalin.recyclerview.adapter.MultiBaseRecyclerAdapter;
import cn.dordalin.recyclerview.adapter.MultiBaseRecyclerViewHolder;
import cn.dordalin.recyclerview.adapter.annotation.RecyclerItem;
import cn.dordalin.recyclerview.adapter.annotation.RecyclerViewHolderMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RecyclerViewHelperTest {

    /**
     * Sets its own (empty) item click listener, as ClassifyItemHolder does.
     */
    public static class OwnListenerHolder extends MultiBaseRecyclerViewHolder<String> {
        public OwnListenerHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void convert(String item, int position) {
            setText(android.R.id.text1, item);
            setOnItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    @RecyclerViewHolderMap(items = @RecyclerItem(layoutResId = android.R.layout.simple_list_item_1, className = OwnListenerHolder.class))
    public static class RowAdapter extends MultiBaseRecyclerAdapter<String> {
        public RowAdapter(Context context) {
            super(context);
        }
    }

    @Test
    public void reportsTapOnRowWithItsOwnListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        activity.setContentView(recyclerView);
        RowAdapter adapter = new RowAdapter(activity);
        final RecyclerView.ViewHolder[] clicked = new RecyclerView.ViewHolder[1];
        new RecyclerViewHelper.Builder()
                .setAdapter(adapter)
                .setRecyclerView(recyclerView)
                .setColumnsNum(1)
                .setOnClickListener(new RecyclerViewHelper.OnClickListener() {
                    @Override
                    public void onClick(RecyclerView.ViewHolder viewHolder) {
                        clicked[0] = viewHolder;
                    }
                })
                .build(activity);
        adapter.addItems(Arrays.asList("a", "b", "c"));
        shadowOf(Looper.getMainLooper()).idle();

        View row = recyclerView.getChildAt(1);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));

        assertNotNull(clicked[0]);
        assertEquals(1, clicked[0].getAdapterPosition());
    }
}
