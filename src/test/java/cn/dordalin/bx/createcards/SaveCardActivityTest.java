/*
 * Drives the card-saving screen through Robolectric against a real database and checks how many
 * steps it shows and what it stores. The step count depends on how many classifies and tags are
 * stored when the screen is built. Each test builds the screen through start() with the card
 * content as an intent extra, and reaches its steps through pages(). It presses the shared
 * next_step button through click(), so that each press settles before the test reads the title,
 * the toasts or the stored rows.
 */
package cn.dordalin.bx.createcards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import cn.dordalin.bx.ListRows;
import cn.dordalin.bx.R;
import cn.dordalin.bx.model.BxDataManager;
import cn.dordalin.bx.model.BxItem;
import cn.dordalin.bx.model.ClassifyDataManager;
import cn.dordalin.bx.model.ClassifyItem;
import cn.dordalin.bx.model.TagItem;
import cn.dordalin.bx.utils.GreenDaoUtils;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SaveCardActivityTest {

    /**
     * Builds the activity from an intent carrying the content under the screen's own key, then
     * runs setup() so the activity is resumed and visible. Its views, pager and adapter exist by
     * the time this returns.
     */
    private static SaveCardActivity start(String content) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveCardActivity.class)
                .putExtra(SaveCardActivity.KEY_CARD_CONTENT, content);
        return Robolectric.buildActivity(SaveCardActivity.class, intent).setup().get();
    }

    /**
     * The pager's adapter is cast to SaveCardsPageAdapter because the tests need its getStepView()
     * and getCount(), not just the base adapter calls.
     */
    private static SaveCardsPageAdapter pages(Activity activity) {
        return (SaveCardsPageAdapter) ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter();
    }

    /**
     * Reads the header text, which the tests use to tell which step is current.
     */
    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title)).getText().toString();
    }

    /**
     * Inserts the tag before the screen is built, so the tag step can only appear for screens
     * started after this call. The insert gives the returned object its id, so tests can compare
     * it with tags read back later.
     */
    private static TagItem tag(String name) {
        TagItem tag = new TagItem();
        tag.setTagName(name);
        GreenDaoUtils.getInstance().getDaoSession().getTagItemDao().insert(tag);
        return tag;
    }

    /** Clicks and lets ButterKnife's click debouncing settle before the next click. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ListRows.idle();
    }


    /**
     * Adds data between starts so each new screen sees more choices. No classify gives one page,
     * and one classify still gives one page. Two classifies add the classify step, and one tag
     * then makes three pages with the tag step at index 1.
     */
    @Test
    public void stepsAppearOnlyWhenThereIsSomethingToChoose() {
        // With nothing stored, the only page is the name step, so its title shows first.
        SaveCardActivity none = start("床前明月光");
        assertEquals(1, pages(none).getCount());
        assertEquals("卡片名称", title(none));

        ClassifyDataManager.insertOrUpdateClassify("未归档");
        // A single classify leaves nothing to choose, so no classify page is added.
        assertEquals(1, pages(start("床前明月光")).getCount());

        ClassifyDataManager.insertOrUpdateClassify("诗词");
        SaveCardActivity two = start("床前明月光");
        assertEquals(2, pages(two).getCount());
        assertEquals("选择分类", title(two));

        tag("唐诗");
        SaveCardActivity withTags = start("床前明月光");
        assertEquals(3, pages(withTags).getCount());
        // The tag step sits between the classify step and the final name step.
        assertTrue(pages(withTags).getStepView(1) instanceof Step2ViewManager);
    }

    /**
     * With one classify there is a single page, so the first next_step press is already the save
     * press.
     */
    @Test
    public void emptyNameIsRefusedAndNothingIsSaved() {
        ClassifyDataManager.insertOrUpdateClassify("未归档");
        SaveCardActivity activity = start("床前明月光");
        ((EditText) activity.findViewById(R.id.save_cards_name)).setText("");

        click(activity, R.id.next_step);

        assertEquals("请输入卡片名称", ShadowToast.getTextOfLatestToast());
        assertEquals(0, GreenDaoUtils.getInstance().getDaoSession().getBxItemDao().count());
        // The screen stays open after the refusal, so the user can type a name and try again.
        assertTrue(!activity.isFinishing());
    }

    /**
     * Two classifies and two tags give all three steps. The test picks the second classify and the
     * second tag, so a screen that fell back to the first choice of either would fail.
     */
    @Test
    public void walkingTheStepsSavesTheCardWithTheChosenClassifyAndTags() {
        ClassifyDataManager.insertOrUpdateClassify("未归档");
        ClassifyItem poems = ClassifyDataManager.insertOrUpdateClassify("诗词");
        tag("宋词");
        TagItem tang = tag("唐诗");
        SaveCardActivity activity = start("床前明月光，疑是地上霜");
        // Lets the step lists bind their rows, since ListRows.tap needs rendered rows to find the
        // one with the given text.
        ListRows.idle();

        ListRows.tap((RecyclerView) pages(activity).getStepView(0).getView(), R.id.tv_classify_item, "诗词");
        click(activity, R.id.next_step);
        assertEquals("选择标签", title(activity));
        ListRows.tap((RecyclerView) pages(activity).getStepView(1).getView(), R.id.tv_tagname_item, "唐诗");
        click(activity, R.id.next_step);
        // On the last step the next button carries the finishing label, and the next press saves.
        assertEquals("完成", ((TextView) activity.findViewById(R.id.next_step)).getText().toString());
        click(activity, R.id.next_step);

        List<BxItem> cards = GreenDaoUtils.getInstance().getDaoSession().getBxItemDao().loadAll();
        assertEquals(1, cards.size());
        // The saved title is the content before the first full-width comma, here 床前明月光 out of
        // 床前明月光，疑是地上霜.
        assertEquals("床前明月光", cards.get(0).getTitle());
        assertEquals(poems.getId(), cards.get(0).getClassifyId());
        assertEquals(Arrays.asList(tang), BxDataManager.getTags(cards.get(0)));
        // The screen reports RESULT_OK to its caller and closes itself once the card is stored.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
