/*
 * Opens the store, reads the pack names from its rows and taps the row of one pack. It then checks
 * that the tap imports that pack as one card, filed under a classify named after the pack.
 */
package cn.dordalin.bx.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.dordalin.bx.R;
import cn.dordalin.bx.model.BxItem;
import cn.dordalin.bx.utils.GreenDaoUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {

    @Test
    public void listsBundledPacksAndImportsTheTappedOne() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        StoreActivity.start(caller);
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // Lets the list bind its rows before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = (RecyclerView) store.findViewById(R.id.recycler_view);
        List<String> names = new ArrayList<>();
        View spring = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            names.add(((TextView) row.findViewById(R.id.menu_item_name)).getText().toString());
            if ("Chun Xiao".equals(names.get(i))) {
                spring = row;
            }
        }
        // The names are sorted, so the check does not depend on row order.
        Collections.sort(names);
        assertEquals(Arrays.asList("Chun Xiao", "Jing Ye Si"), names);

        // The touch lands 10 px inside the row's top-left corner, which is enough to hit the row.
        float x = spring.getLeft() + 10;
        float y = spring.getTop() + 10;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The real sleep gives time to work outside the main looper, and the idle runs what
        // reaches the looper. The loop ends at the first toast, or after 500 rounds of 10 ms,
        // about 5 s.
        for (int i = 0; ShadowToast.getTextOfLatestToast() == null && i < 500; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("导入成功", ShadowToast.getTextOfLatestToast());
        List<BxItem> cards = GreenDaoUtils.getInstance().getDaoSession().getBxItemDao().loadAll();
        // Exactly one card exists after the import; its title and its classify both take the
        // pack's name, and its content is the pack's four lines, each ending in a newline.
        assertEquals(1, cards.size());
        assertEquals("Chun Xiao", cards.get(0).getTitle());
        assertEquals("Chun Xiao", cards.get(0).getClassify().getName());
        assertEquals("春眠不觉晓，\n处处闻啼鸟。\n夜来风雨声，\n花落知多少。\n", cards.get(0).getContent());
    }
}
