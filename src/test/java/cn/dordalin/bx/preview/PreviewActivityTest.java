/*
 * Tests the card preview screen: which words each blanking mode and split count turn into blanks,
 * copying templates, text size limits, renaming, reclassifying and tagging from the side menu,
 * full screen, drawer timing, and refreshing after an edit. setUp stores one card, "床前明月光，疑是地上霜",
 * and open starts the preview for it from a caller activity. shown reads the screen back as text,
 * with each blank as an underscore. The side menu is driven by finding a row by its visible title
 * and clicking its content view. Settings kept in AppSettings under keys ending in the card id are
 * checked directly.
 */
package cn.dordalin.bx.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.dordalin.bx.R;
import cn.dordalin.bx.model.BxDataManager;
import cn.dordalin.bx.model.BxItem;
import cn.dordalin.bx.model.ClassifyDataManager;
import cn.dordalin.bx.model.ClassifyItem;
import cn.dordalin.bx.model.CustomPickLocations;
import cn.dordalin.bx.model.PickLocationManager;
import cn.dordalin.bx.model.TagItem;
import cn.dordalin.bx.utils.AppSettings;
import cn.dordalin.bx.utils.GreenDaoUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

// Tall enough for every preview word and every menu row to be laid out.
@Config(qualifiers = "w360dp-h1400dp")
@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

    /**
     * Loaded after saving so its id is known; the per-card setting keys append this id.
     */
    private BxItem mCard;

    @Before
    public void saveCard() {
        BxDataManager.save(ClassifyDataManager.insertOrUpdateClassify("未归档"), "静夜思", "床前明月光，疑是地上霜",
                new ArrayList<TagItem>());
        // The card is read back with loadAll().get(0), which relies on it being the only card
        // stored.
        mCard = GreenDaoUtils.getInstance().getDaoSession().getBxItemDao().loadAll().get(0);
    }

    private PreviewActivity open() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PreviewActivity.start(caller, mCard.getId());
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        idle();
        return activity;
    }

    /** Runs posted work, which also lets ButterKnife's click debouncing settle. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The preview as the user sees it: a blank shows its line instead of the word. */
    private static String shown(PreviewActivity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        StringBuilder sb = new StringBuilder();
        // Only laid-out children are visited, so rows off screen would be missing from the string;
        // the tall screen qualifier keeps them all laid out.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            View line = row.findViewById(R.id.line);
            // A row without a line view is a line break and is shown as "\n".
            if (line == null) {
                sb.append("\n");
            } else if (line.getVisibility() == View.VISIBLE) {
                sb.append("_");
            } else {
                sb.append(((TextView) row.findViewById(R.id.show_value)).getText());
            }
        }
        return sb.toString();
    }

    private static View menuRow(PreviewActivity activity, String title) {
        // The menu has its own recycler_view inside menu_container; searching from the container
        // avoids finding the preview list, which has the same id.
        RecyclerView menu = (RecyclerView) activity.findViewById(R.id.menu_container).findViewById(R.id.recycler_view);
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView name = (TextView) menu.getChildAt(i).findViewById(R.id.name);
            // Rows without a name view are skipped, and null is returned when no laid-out row has
            // the title.
            if (name != null && title.equals(name.getText().toString())) {
                return menu.getChildAt(i);
            }
        }
        return null;
    }

    private static void tapMenu(PreviewActivity activity, String title) {
        View row = menuRow(activity, title);
        if (row == null) {
            throw new AssertionError("no menu row " + title);
        }
        row.findViewById(R.id.real_content).performClick();
        idle();
    }

    private static String clipboard(Activity activity) {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip; if nothing was copied, getPrimaryClip returns
        // null and this throws.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void modelsBlankComplementaryWordsAndTheOriginalBlanksNone() {
        PreviewActivity activity = open();
        assertEquals("静夜思", activity.getSupportActionBar().getTitle());
        // The original mode blanks nothing.
        assertEquals("床前明月光，疑是地上霜", shown(activity));

        // Split count 1 by default: every other word, restarting after the comma.
        click(activity, R.id.show_model1);
        assertEquals("_前_月_，_是_上_", shown(activity));
        // Mode two blanks exactly the words mode one shows, and the comma is never blanked.
        click(activity, R.id.show_model2);
        assertEquals("床_明_光，疑_地_霜", shown(activity));
        click(activity, R.id.show_original);
        assertEquals("床前明月光，疑是地上霜", shown(activity));
    }

    @Test
    public void copyPutsTheTemplateOnTheClipboard() {
        PreviewActivity activity = open();
        tapMenu(activity, "拷贝模板一");
        assertEquals("_前_月_，_是_上_", clipboard(activity));
        tapMenu(activity, "拷贝模板二");
        assertEquals("床_明_光，疑_地_霜", clipboard(activity));
    }

    @Test
    public void splitChoicesFromTheMenuChangeTheBlanksAndKeepTheMode() {
        PreviewActivity activity = open();
        click(activity, R.id.show_model1);

        tapMenu(activity, "间隔数2");
        // With a count of 2, one blank is followed by two shown words: indices 0, 3, 6 and 9 are
        // blank, restarting after the comma at index 5.
        assertEquals("_前明_光，_是地_霜", shown(activity));

        // Random sets the per-card auto flag. Whatever pattern it picks, modes one and two must
        // still be complements at every position except the comma.
        tapMenu(activity, "随机");
        assertTrue(AppSettings.getBoolean(PreviewMenuListFragment.KEY_AUTO_COUNT + mCard.getId()));
        String model1 = shown(activity);
        click(activity, R.id.show_model2);
        String model2 = shown(activity);
        for (int i = 0; i < model1.length(); i++) {
            assertTrue(model1.charAt(i) == '，' || (model1.charAt(i) == '_') != (model2.charAt(i) == '_'));
        }
        // The count that random left stored can be chosen again.
        tapMenu(activity, "间隔数2");
        // Choosing the count again clears the auto flag. The view stays in mode two, so it shows
        // the complement of the count-2 pattern: 床, 月, 疑 and 上 shown, the rest blank.
        assertFalse(AppSettings.getBoolean(PreviewMenuListFragment.KEY_AUTO_COUNT + mCard.getId()));
        assertEquals("床__月_，疑__上_", shown(activity));

        // A custom pick returned by the picker blanks exactly its block positions (1 前, 7 是).
        CustomPickLocations pick = PickLocationManager.savePickLocation("自选", mCard.getId(),
                new ArrayList<>(Arrays.asList(1, 7)));
        tapMenu(activity, "自定义抠字");
        ShadowActivity shadow = shadowOf(activity);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        // The picker's result carries the pick under "data", as the picker itself returns it.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("data", pick));
        idle();
        // The mode is still two, so only 前 and 是 are shown and every other word except the comma
        // is blank; mode one below blanks just those two.
        assertEquals("_前___，_是___", shown(activity));
        click(activity, R.id.show_model1);
        assertEquals("床_明月光，疑_地上霜", shown(activity));
        // Once a custom pick is applied, the stored split count becomes -1 instead of a number of
        // words.
        assertEquals(-1, AppSettings.getInt(PreviewMenuListFragment.KEY_SPLIT_COUNT + mCard.getId(), 1));
        // So can the custom pick that random left stored.
        tapMenu(activity, "随机");
        // The pick appears as a menu row under its own name; tapping it after random reselects it
        // and clears the auto flag.
        tapMenu(activity, "自选");
        assertFalse(AppSettings.getBoolean(PreviewMenuListFragment.KEY_AUTO_COUNT + mCard.getId()));
        assertEquals("床_明月光，疑_地上霜", shown(activity));
    }

    @Test
    public void textSizeStepsStopAtNineAndTwentyFive() {
        // Starting at 24, two steps up stop at 25. The displayed word's size is then 25 sp
        // converted to pixels.
        AppSettings.setInt(PreviewMenuListFragment.KEY_TEXT_SIZE, 24);
        PreviewActivity activity = open();
        click(activity, R.id.text_big);
        click(activity, R.id.text_big);
        assertEquals(25, AppSettings.getInt(PreviewMenuListFragment.KEY_TEXT_SIZE, 17));
        TextView word = (TextView) activity.findViewById(R.id.show_value);
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 25,
                activity.getResources().getDisplayMetrics()), word.getTextSize(), 0.01f);

        // The size is reset in settings while the screen is open, and two steps down go 10, 9, 9.
        // Each click therefore steps from the stored value, not one held by the activity.
        AppSettings.setInt(PreviewMenuListFragment.KEY_TEXT_SIZE, 10);
        click(activity, R.id.text_small);
        click(activity, R.id.text_small);
        assertEquals(9, AppSettings.getInt(PreviewMenuListFragment.KEY_TEXT_SIZE, 17));
    }

    @Test
    public void renameClassifyAndTagsFromTheMenuAreStored() {
        ClassifyItem poems = ClassifyDataManager.insertOrUpdateClassify("诗词");
        TagItem tang = new TagItem();
        tang.setTagName("唐诗");
        GreenDaoUtils.getInstance().getDaoSession().getTagItemDao().insert(tang);
        PreviewActivity activity = open();
        ShadowActivity shadow = shadowOf(activity);

        // The rename dialog updates both the stored title and the action bar.
        tapMenu(activity, "修改卡片名称");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_edit)).setText("夜思");
        dialog.findViewById(R.id.positive_button).performClick();
        idle();
        assertEquals("夜思", BxDataManager.getItem(mCard.getId()).getTitle());
        assertEquals("夜思", activity.getSupportActionBar().getTitle());

        // The classify row is titled with the current classify. A RESULT_OK carrying a classify id
        // under "data" moves the card, and the row is retitled.
        tapMenu(activity, "分类:未归档");
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", poems.getId()));
        idle();
        assertEquals(poems.getId(), BxDataManager.getItem(mCard.getId()).getClassifyId());
        assertTrue(menuRow(activity, "分类:诗词") != null);

        tapMenu(activity, "标签");
        // The tag screen returns the chosen tags as a parcelable list under "data", and they are
        // stored as the card's tags.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("data", new ArrayList<>(Arrays.asList(tang))));
        idle();
        assertEquals(Arrays.asList(tang), BxDataManager.getTags(mCard));
    }

    @Test
    public void fullScreenHidesTheToolbarAndStatusBarUntilToggledBack() {
        PreviewActivity activity = open();
        // Full screen hides the toolbar and sets FLAG_FULLSCREEN, and the same menu row is then
        // titled for leaving full screen.
        tapMenu(activity, "全屏");
        assertTrue(activity.isFull());
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        tapMenu(activity, "退出全屏");
        assertFalse(activity.isFull());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void splitChangeWaitsUntilTheOpenDrawerHasClosed() {
        PreviewActivity activity = open();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        shadowOf(activity).clickMenuItem(R.id.preview_menu_more);
        idle();
        // computeScroll advances the drawer's slide animation, which idling alone does not finish;
        // both are needed for the drawer to count as open.
        drawer.computeScroll();
        idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));

        tapMenu(activity, "间隔数3");
        // While the drawer is open, the new count is not stored yet; it is written only after the
        // drawer has closed.
        assertEquals(1, AppSettings.getInt(PreviewMenuListFragment.KEY_SPLIT_COUNT + mCard.getId(), 1));
        drawer.computeScroll();
        idle();
        assertFalse(drawer.isDrawerVisible(GravityCompat.END));
        assertEquals(3, AppSettings.getInt(PreviewMenuListFragment.KEY_SPLIT_COUNT + mCard.getId(), 1));
    }

    @Test
    public void anEditedCardIsShownAgainOnReturn() {
        PreviewActivity activity = open();
        tapMenu(activity, "编辑");
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EditCardActivity.REQUEST_CODE_EDIT, edit.requestCode);

        // The card is changed in the database behind the preview's back. The RESULT_OK for the
        // edit request makes the preview reload both the title and the text.
        BxDataManager.modifyBxContent(mCard, "举头望明月");
        BxDataManager.modifyBxTitle(mCard, "望月");
        shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_OK, new Intent());
        idle();
        assertEquals("望月", activity.getSupportActionBar().getTitle());
        assertEquals("举头望明月", shown(activity));
    }
}
