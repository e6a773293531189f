/*
 * Opens the card list fragments inside FragmentHostActivity and checks what the list screens do.
 * It checks row content, order, taps, long-press delete, the empty state and filtering by classify
 * or by tag. Cards are stored through BxDataManager before a screen is built, and ListRows helpers
 * find rows by the text in a given view. Each test starts from an empty store, since the
 * assertions rely on card ids 1 and 2 and on exact counts.
 */
package cn.dordalin.bx.fragment;

import static cn.dordalin.bx.ListRows.idle;
import static cn.dordalin.bx.ListRows.longPress;
import static cn.dordalin.bx.ListRows.tap;
import static cn.dordalin.bx.ListRows.texts;
import static cn.dordalin.bx.ListRows.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dordalin.bx.R;
import cn.dordalin.bx.activity.FragmentHostActivity;
import cn.dordalin.bx.model.BxDataManager;
import cn.dordalin.bx.model.BxItem;
import cn.dordalin.bx.model.ClassifyDataManager;
import cn.dordalin.bx.model.ClassifyItem;
import cn.dordalin.bx.model.TagItem;
import cn.dordalin.bx.preview.EditCardActivity;
import cn.dordalin.bx.preview.PreviewActivity;
import cn.dordalin.bx.search.SearchActivity;
import cn.dordalin.bx.tag.TagActivity;
import cn.dordalin.bx.utils.GreenDaoUtils;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CardListFragmentTest {

    /**
     * Takes the intent the caller recorded, builds the host from it, and then idles, so work the
     * fragment posts while binding has run before the test looks at the list.
     */
    private static ActivityController<FragmentHostActivity> host(Activity caller) {
        ActivityController<FragmentHostActivity> host = Robolectric.buildActivity(FragmentHostActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        idle();
        return host;
    }

    /**
     * args may be null, as the plain card list needs none.
     */
    private static ActivityController<FragmentHostActivity> showList(String fragment, Bundle args) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        FragmentHostActivity.start(caller, fragment, args);
        return host(caller);
    }

    private static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recycler_view);
    }

    /**
     * Stores the title as content wrapped in bold tags, so the raw content is seven characters
     * longer than the title. For 春晓 that is 2 + 7 = 9, which is the count the row shows below.
     */
    private static void card(ClassifyItem classify, String title, TagItem... tags) {
        BxDataManager.save(classify, title, "<b>" + title + "</b>", Arrays.asList(tags));
    }

    /**
     * 春晓 is saved after 静夜思 and listed above it, which shows that the newest card comes first.
     */
    @Test
    public void listsCardsNewestFirstAndTapOpensPreview() {
        ClassifyItem classify = ClassifyDataManager.insertOrUpdateClassify("未归档");
        card(classify, "静夜思");
        card(classify, "春晓");
        FragmentHostActivity host = showList(CardListFragment.class.getName(), null).get();

        // 静夜思 was saved first, so it has id 1. That is the id looked for in the preview intent's
        // extras.
        assertEquals(Arrays.asList("春晓", "静夜思"), texts(list(host), R.id.title));
        View row = list(host).getChildAt(0);
        assertEquals("暂无标签", ((TextView) row.findViewById(R.id.tag)).getText().toString());
        assertEquals("未归档", ((TextView) row.findViewById(R.id.collection_name)).getText().toString());
        // Content is HTML: shown rendered, counted raw.
        assertEquals("春晓", ((TextView) row.findViewById(R.id.content_edit)).getText().toString());
        assertEquals("9字", ((TextView) row.findViewById(R.id.content_txt_num)).getText().toString());

        tap(list(host), R.id.title, "静夜思");
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), started.getComponent().getClassName());
        // Whatever its key, the card id rides along.
        Bundle extras = started.getExtras();
        assertTrue(extras.keySet().stream().anyMatch(key -> Long.valueOf(1L).equals(extras.get(key))));
        // The opened card's time is touched.
        assertNotNull(BxDataManager.getItem(1L).getDate());

        ((Toolbar) host.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.card_list_search, 0);
        // The toolbar's search item opens the search screen.
        started = shadowOf(host).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
    }

    /**
     * Checks that a tap whose delayed open is still pending opens the tapped card's id even if the
     * list changes, and opens nothing once the screen is gone.
     */
    @Test
    public void aTapOpensItsCardThoughTheListRefreshesAndNothingOnceTheScreenIsGone() {
        ClassifyItem classify = ClassifyDataManager.insertOrUpdateClassify("未归档");
        card(classify, "静夜思");
        card(classify, "春晓");
        ActivityController<FragmentHostActivity> host = showList(CardListFragment.class.getName(), null);

        // The list refreshes within the tap's delay, with a new card on top.
        touch(list(host.get()), R.id.title, "静夜思", false);
        card(classify, "登鹳雀楼");
        host.pause().resume();
        idle();
        // After the refresh, 登鹳雀楼 is on top and the rows have shifted, yet the started intent
        // still carries id 1, the id of 静夜思, under bx.id. The open follows the tapped card, not
        // its row position.
        assertEquals(1L, shadowOf(host.get()).getNextStartedActivity().getLongExtra("bx.id", -1));

        touch(list(host.get()), R.id.title, "春晓", false);
        // The screen is fully torn down before the pending tap runs, so the started-activity queue
        // stays empty.
        host.pause().stop().destroy();
        idle();
        assertNull(shadowOf(host.get()).getNextStartedActivity());
    }

    /**
     * The delete dialog is opened twice. The negative button leaves both cards, and the positive
     * button removes only the pressed card.
     */
    @Test
    public void longPressDeletesTheCardOnlyOnConfirm() {
        ClassifyItem classify = ClassifyDataManager.insertOrUpdateClassify("未归档");
        card(classify, "静夜思");
        card(classify, "春晓");
        FragmentHostActivity host = showList(CardListFragment.class.getName(), null).get();

        longPress(list(host), R.id.title, "静夜思");
        ShadowDialog.getLatestDialog().findViewById(R.id.negative_button).performClick();
        assertEquals(2, GreenDaoUtils.getInstance().getDaoSession().getBxItemDao().count());

        longPress(list(host), R.id.title, "静夜思");
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        idle();
        assertEquals(Collections.singletonList("春晓"), texts(list(host), R.id.title));
        // The remaining card keeps its id 2, so deleting one card does not change the others'
        // rows.
        assertEquals("春晓", BxDataManager.getItem(2L).getTitle());
        assertEquals(1, GreenDaoUtils.getInstance().getDaoSession().getBxItemDao().count());
    }

    /**
     * With no cards, the list is hidden and the status view shows its empty text as child 1.
     * Clicking that text starts the card editor.
     */
    @Test
    public void emptyListShowsHintThatOpensTheEditor() {
        FragmentHostActivity host = showList(CardListFragment.class.getName(), null).get();

        assertEquals(View.GONE, list(host).getVisibility());
        ViewGroup status = (ViewGroup) host.findViewById(R.id.status_view);
        TextView empty = (TextView) status.getChildAt(1);
        assertEquals("你还没有卡片喔，点击添加^_^", empty.getText().toString());
        empty.performClick();
        idle();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(EditCardActivity.class.getName(), started.getComponent().getClassName());
    }

    /**
     * 静夜思 and 水调歌头 are in the poems classify, and 静夜思 and 登鹳雀楼 carry the tag. Each filtered screen
     * must list exactly its two cards and use the classify or tag name as its title.
     */
    @Test
    public void classifyAndTagListsShowOnlyTheirCards() {
        ClassifyItem other = ClassifyDataManager.insertOrUpdateClassify("未归档");
        ClassifyItem poems = ClassifyDataManager.insertOrUpdateClassify("诗词");
        // The id is left null so the insert assigns one before the tag is linked to cards.
        TagItem tang = new TagItem(null, "唐诗");
        GreenDaoUtils.getInstance().getDaoSession().getTagItemDao().insert(tang);
        card(poems, "静夜思", tang);
        card(other, "出师表");
        card(poems, "水调歌头");
        card(other, "登鹳雀楼", tang);

        FragmentHostActivity byClassify = showList(CardListByClassifyFragment.class.getName(),
                CardListByClassifyFragment.generateBundle(poems)).get();
        assertEquals("诗词", byClassify.getSupportActionBar().getTitle());
        // The classify list shows newest first, so 水调歌头 comes before 静夜思.
        assertEquals(Arrays.asList("水调歌头", "静夜思"), texts(list(byClassify), R.id.title));

        // The tag screen opens its tag's list.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        TagActivity.start(caller, "我的标签");
        TagActivity tags = Robolectric.buildActivity(TagActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        idle();
        tap((RecyclerView) tags.findViewById(R.id.recycler_tag), R.id.tv_tagname_item, "唐诗");
        // The tag screen fires the host's intent itself, so host() reads it from that screen
        // rather than from a bare caller.
        FragmentHostActivity byTag = host(tags).get();
        assertEquals("唐诗", byTag.getSupportActionBar().getTitle());
        // The tag list shows these two cards in the order they were saved, unlike the classify
        // list above.
        assertEquals(Arrays.asList("静夜思", "登鹳雀楼"), texts(list(byTag), R.id.title));
    }
}
