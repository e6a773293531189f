/*
 * Hosts ClassifyFragment in FragmentHostActivity over a store seeded with the default classify and
 * one classify holding a single card. The grid then holds those two cells and an add tile. Cells
 * are found by their shown name, and the add tile by having no name view. Touches go through
 * ListRows.touch, so taps and long presses take the grid's real touch path. Typed names go through
 * the latest input dialog. The tests check adding, renaming and deleting classifies, and opening a
 * classify's cards.
 */
package cn.dordalin.bx.classify;

import static cn.dordalin.bx.ListRows.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.dordalin.bx.ListRows;
import cn.dordalin.bx.R;
import cn.dordalin.bx.activity.FragmentHostActivity;
import cn.dordalin.bx.fragment.CardListByClassifyFragment;
import cn.dordalin.bx.model.BxDataManager;
import cn.dordalin.bx.model.ClassifyDataManager;
import cn.dordalin.bx.model.ClassifyItem;
import cn.dordalin.bx.model.TagItem;
import cn.dordalin.bx.utils.GreenDaoUtils;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClassifyFragmentTest {
    /**
     * Saved in setup so that tests can look the classify up by id after renaming or deleting it.
     */
    private ClassifyItem mPoems;
    private FragmentHostActivity mHost;
    private RecyclerView mList;

    @Before
    public void openTab() {
        // Seeds the default classify, which long press leaves alone, and one classify holding a
        // single card.
        ClassifyDataManager.insertOrUpdateClassify("未归档");
        mPoems = ClassifyDataManager.insertOrUpdateClassify("诗词");
        BxDataManager.save(mPoems, "静夜思", "床前明月光", new ArrayList<TagItem>());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        FragmentHostActivity.start(caller, ClassifyFragment.class.getName(), new Bundle());
        mHost = Robolectric.buildActivity(FragmentHostActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        idle();
        mList = (RecyclerView) mHost.findViewById(R.id.recycler_view);
    }

    /** The grid cell showing this name; null names the add tile, always last. */
    private View cell(String name) {
        for (int i = 0; i < mList.getChildCount(); i++) {
            View cell = mList.getChildAt(i);
            TextView nameView = (TextView) cell.findViewById(R.id.classify_name);
            // A null name matches the first child with no name view, which is how the add tile is
            // told apart from classify cells.
            if (name == null ? nameView == null : nameView != null && name.equals(nameView.getText().toString())) {
                return cell;
            }
        }
        return null;
    }

    /** Taps, or presses long enough for a long press, in the middle of a cell. */
    private void touch(String name, boolean longPress) {
        ListRows.touch(mList, cell(name), longPress);
        idle();
    }

    /** Types into the latest input dialog and confirms it. */
    private static Dialog confirm(String value) {
        // Works on whichever dialog was shown last and returns it, so callers can check whether
        // confirming closed it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_edit)).setText(value);
        dialog.findViewById(R.id.positive_button).performClick();
        idle();
        return dialog;
    }

    private static String count(View cell) {
        return ((TextView) cell.findViewById(R.id.classify_card_count)).getText().toString();
    }

    @Test
    public void addTileCreatesAClassifyButRefusesEmptyAndExistingNames() {
        // Three children: the two seeded classifies plus the add tile.
        assertEquals(3, mList.getChildCount());
        touch(null, false);

        // An empty name keeps the dialog open and shows a toast; so does the name of an existing
        // classify.
        assertTrue(confirm("").isShowing());
        assertEquals("请输入分类名称", ShadowToast.getTextOfLatestToast());
        assertTrue(confirm("诗词").isShowing());
        assertEquals("分类已存在", ShadowToast.getTextOfLatestToast());

        // A new name closes the dialog, and the new cell shows zero cards.
        assertFalse(confirm("宋词").isShowing());
        assertEquals("0张卡片", count(cell("宋词")));
        // The add tile moves to index 3, so it stays last after the insert.
        assertSame(cell(null), mList.getChildAt(3));
    }

    @Test
    public void longPressRenamesAClassifyButNotTheDefaultOrTheAddTile() {
        // Long presses on the default classify and on the add tile show no menu at all.
        touch("未归档", true);
        touch(null, true);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        touch("诗词", true);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // Menu item 1 renames the classify; item 0, used in the delete test, deletes it.
        shadowOf(menu).clickOnItem(1);
        idle();
        // Renaming to the default classify's name is refused like adding one would be.
        assertTrue(confirm("未归档").isShowing());
        assertEquals("分类已存在", ShadowToast.getTextOfLatestToast());

        assertFalse(confirm("宋词").isShowing());
        assertEquals("宋词", ClassifyDataManager.getItem(mPoems.getId()).getName());
        // The renamed classify keeps its card.
        assertEquals("1张卡片", count(cell("宋词")));
    }

    @Test
    public void longPressDeletesAClassifyWithItsCardsAfterConfirming() {
        assertEquals("1张卡片", count(cell("诗词")));
        touch("诗词", true);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        // Deleting needs a second confirmation in a dialog before anything is removed.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        idle();

        assertNull(ClassifyDataManager.getItem(mPoems.getId()));
        // The classify's card is deleted with it, leaving no cards at all.
        assertEquals(0, GreenDaoUtils.getInstance().getDaoSession().getBxItemDao().count());
        assertNull(cell("诗词"));
    }

    @Test
    public void tappingAClassifyOpensItsCards() {
        touch("诗词", false);

        Intent intent = shadowOf(mHost).getNextStartedActivity();
        assertEquals(FragmentHostActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(CardListByClassifyFragment.class.getName(), intent.getStringExtra("fragment.class"));
        // The tap opens a new FragmentHostActivity for CardListByClassifyFragment, with the
        // classify's id in the fragment arguments.
        assertEquals((long) mPoems.getId(), intent.getBundleExtra("fragment.args")
                .getLong(CardListByClassifyFragment.KEY_CLASSIFY_ID));
    }
}
