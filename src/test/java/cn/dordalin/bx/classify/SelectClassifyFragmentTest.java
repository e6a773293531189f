/*
 * Hosts SelectClassifyFragment, taps one classify's row and checks that the host finishes with
 * RESULT_OK and that classify's id under the "data" extra.
 */
package cn.dordalin.bx.classify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import cn.dordalin.bx.ListRows;
import cn.dordalin.bx.R;
import cn.dordalin.bx.activity.FragmentHostActivity;
import cn.dordalin.bx.model.ClassifyDataManager;
import cn.dordalin.bx.model.ClassifyItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SelectClassifyFragmentTest {

    @Test
    public void tappedClassifyIdIsReturnedUnderData() {
        ClassifyDataManager.insertOrUpdateClassify("未归档");
        ClassifyItem poems = ClassifyDataManager.insertOrUpdateClassify("诗词");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        FragmentHostActivity.start(caller, SelectClassifyFragment.class.getName(), null);
        FragmentHostActivity host = Robolectric.buildActivity(FragmentHostActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = (RecyclerView) host.findViewById(R.id.recycler_view);
        // One row per stored classify: the default one and the one to pick.
        assertEquals(2, list.getChildCount());
        ListRows.tap(list, R.id.classify_name, "诗词");

        ShadowActivity result = shadowOf(host);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        // The -1 default makes a missing extra fail the comparison instead of reading as id 0.
        assertEquals((long) poems.getId(), result.getResultIntent().getLongExtra("data", -1));
        assertTrue(host.isFinishing());
    }
}
