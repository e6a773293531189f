/*
 * Exercises the tag screen in two modes. In browsing mode, started with a title only, the screen
 * lists stored tags followed by a "+ 新建标签" row that creates a tag, and a long press followed by
 * confirmation deletes a tag. In selection mode, started with preselected tags, taps toggle tags
 * and the toolbar save action returns the chosen ones as the result. Tags are inserted through the
 * DAO before the screen opens. Dialogs are found through ShadowDialog, and the looper is idled
 * after each button press.
 */
package cn.dordalin.bx.tag;

import static cn.dordalin.bx.ListRows.idle;
import static cn.dordalin.bx.ListRows.longPress;
import static cn.dordalin.bx.ListRows.tap;
import static cn.dordalin.bx.ListRows.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import cn.dordalin.bx.R;
import cn.dordalin.bx.model.TagItem;
import cn.dordalin.bx.utils.GreenDaoUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TagActivityTest {

    private static TagItem tag(String name) {
        TagItem tag = new TagItem(null, name);
        GreenDaoUtils.getInstance().getDaoSession().getTagItemDao().insert(tag);
        return tag;
    }

    /**
     * Builds the TagActivity from the intent the caller fired through start, then idles so that
     * the list is laid out before its rows are read.
     */
    private static TagActivity show(Activity caller) {
        TagActivity activity = Robolectric.buildActivity(TagActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        idle();
        return activity;
    }

    private static TagActivity browse() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        TagActivity.start(caller, "我的标签");
        return show(caller);
    }

    private static RecyclerView tags(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recycler_tag);
    }

    /**
     * Idling after the click lets posted work, such as a list refresh, run before the assertions.
     */
    private static void press(Dialog dialog, int buttonId) {
        dialog.findViewById(buttonId).performClick();
        idle();
    }

    @Test
    public void addsTagButRefusesEmptyName() {
        tag("唐诗");
        TagActivity activity = browse();
        assertEquals(Arrays.asList("唐诗", "+ 新建标签"), texts(tags(activity), R.id.tv_tagname_item));

        tap(tags(activity), R.id.tv_tagname_item, "+ 新建标签");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Pressing confirm with empty input shows a toast and keeps the dialog open. The table
        // still holds only the one existing tag.
        press(dialog, R.id.positive_button);
        assertEquals("请输入标签名称", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(1, GreenDaoUtils.getInstance().getDaoSession().getTagItemDao().count());

        ((EditText) dialog.findViewById(R.id.input_edit)).setText("宋词");
        press(dialog, R.id.positive_button);
        assertFalse(dialog.isShowing());
        // The new tag is placed before the creation row, which stays last.
        assertEquals(Arrays.asList("唐诗", "宋词", "+ 新建标签"), texts(tags(activity), R.id.tv_tagname_item));
    }

    @Test
    public void longPressDeletesTagOnConfirm() {
        tag("唐诗");
        tag("宋词");
        TagActivity activity = browse();

        longPress(tags(activity), R.id.tv_tagname_item, "唐诗");
        // The long press only opens a confirmation dialog; the tag is removed when its positive
        // button is pressed.
        press(ShadowDialog.getLatestDialog(), R.id.positive_button);

        assertEquals(Arrays.asList("宋词", "+ 新建标签"), texts(tags(activity), R.id.tv_tagname_item));
        assertEquals("宋词", GreenDaoUtils.getInstance().getDaoSession().getTagItemDao().loadAll().get(0).getTagName());
        assertEquals(1, GreenDaoUtils.getInstance().getDaoSession().getTagItemDao().count());
    }

    @Test
    public void selectionModeTogglesTagsAndReturnsThemOnSave() {
        TagItem tang = tag("唐诗");
        TagItem song = tag("宋词");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The preselected tags are passed as an ArrayList, the same type in which the result comes
        // back under the "data" extra.
        TagActivity.start(caller, "选择标签", new ArrayList<>(Collections.singletonList(tang)), 7);
        TagActivity activity = show(caller);
        // Row 0 is "唐诗", which is shown as selected because it was passed in.
        assertTrue(tags(activity).getChildAt(0).isSelected());

        // Long presses delete nothing here.
        longPress(tags(activity), R.id.tv_tagname_item, "宋词");
        // A null latest dialog shows that the long press opened no dialog at all in this mode.
        assertNull(ShadowDialog.getLatestDialog());

        tap(tags(activity), R.id.tv_tagname_item, "宋词");
        tap(tags(activity), R.id.tv_tagname_item, "唐诗");
        // Taps toggle: "唐诗" goes from selected to unselected and "宋词" becomes selected, so only
        // "宋词" should be returned.
        assertFalse(tags(activity).getChildAt(0).isSelected());
        assertTrue(tags(activity).getChildAt(1).isSelected());
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar_tag);
        // Runs the save menu action directly, with the same effect as a toolbar tap.
        toolbar.getMenu().performIdentifierAction(R.id.tag_save, 0);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<TagItem> selected = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("data");
        // The result list holds exactly the tags selected at the moment of saving.
        assertEquals(Collections.singletonList(song), selected);
        assertTrue(activity.isFinishing());
    }
}
