/*
 * Drives the remarks screen under Robolectric against the GreenDAO database. Each test first
 * stores one card, then opens the remarks activity for it through the intent that
 * RemarksActivity.start builds, and types into the edit field before pressing save. The first test
 * checks that a save inserts one remark tied to the card's id, that reopening shows that remark,
 * and that a second save rewrites the same row. The second test checks that empty input is refused
 * with a toast.
 */
package cn.dordalin.bx.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.dordalin.bx.R;
import cn.dordalin.bx.model.BxDataManager;
import cn.dordalin.bx.model.BxItem;
import cn.dordalin.bx.model.ClassifyDataManager;
import cn.dordalin.bx.model.MarkItem;
import cn.dordalin.bx.model.MarkItemDao;
import cn.dordalin.bx.model.TagItem;
import cn.dordalin.bx.utils.GreenDaoUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RemarksActivityTest {

    private BxItem mCard;

    @Before
    public void saveCard() {
        BxDataManager.save(ClassifyDataManager.insertOrUpdateClassify("未归档"), "静夜思", "床前明月光",
                new ArrayList<TagItem>());
        // The card is read back from the DAO so that mCard carries the id the database assigned.
        // get(0) takes the first loaded row, so the test expects the card just saved to be that
        // row.
        mCard = GreenDaoUtils.getInstance().getDaoSession().getBxItemDao().loadAll().get(0);
    }

    /**
     * A plain host activity calls start, and the intent it fired is captured to build the real
     * RemarksActivity. The screen therefore gets the same extras that any caller of start sends.
     */
    private RemarksActivity open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RemarksActivity.start(host, mCard);
        return Robolectric.buildActivity(RemarksActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static List<MarkItem> remarks() {
        return GreenDaoUtils.getInstance().getDaoSession().getMarkItemDao().loadAll();
    }

    private static void save(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.content_edit)).setText(text);
        click(activity, R.id.save_remark);
    }

    /** Clicks and lets ButterKnife's click debouncing settle before the next click. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs everything posted by the click before the helper returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstSaveInsertsAndLaterSaveUpdatesTheSameRow() {
        RemarksActivity first = open();
        assertEquals(View.VISIBLE, first.findViewById(R.id.save_remark).getVisibility());
        save(first, "李白");

        assertEquals(1, remarks().size());
        assertEquals(mCard.getId(), remarks().get(0).getBxId());
        assertEquals(View.VISIBLE, first.findViewById(R.id.edit_remark).getVisibility());
        assertEquals("李白", ((TextView) first.findViewById(R.id.content)).getText().toString());

        // A second instance has to read the remark back from storage, because it shares no fields
        // with the first activity.
        RemarksActivity again = open();
        assertEquals("李白", ((TextView) again.findViewById(R.id.content)).getText().toString());
        click(again, R.id.edit_remark);
        save(again, "唐 李白");

        // Clearing the session empties GreenDAO's identity cache, so the query below reads rows
        // from the database instead of returning entity objects already held in memory.
        GreenDaoUtils.getInstance().getDaoSession().clear();
        List<MarkItem> stored = GreenDaoUtils.getInstance().getDaoSession().getMarkItemDao().queryBuilder()
                .where(MarkItemDao.Properties.BxId.eq(mCard.getId())).list();
        // A single row shows that the edit updated the existing remark rather than inserting a
        // second one for the same card.
        assertEquals(1, stored.size());
        assertEquals("唐 李白", stored.get(0).getContent());
    }

    @Test
    public void emptyInputIsRefused() {
        RemarksActivity activity = open();
        save(activity, "");

        assertEquals("请输入备注", ShadowToast.getTextOfLatestToast());
        assertTrue(remarks().isEmpty());
        // The edit field stays visible, so the screen did not switch to showing a saved remark.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_edit).getVisibility());
    }
}
