/*
 * Drives the search screen with three stored cards and two tags. A keyword is submitted by setting
 * the search field's text and firing the IME search action, and a tag is chosen by tapping its
 * row. The ListRows helpers idle the looper, read row texts and tap rows. The test checks the
 * following sequence: an empty search lists nothing, a keyword alone matches two cards, adding a
 * tag narrows that result, and clearing the keyword keeps the tag filter. Finally, the back icon
 * finishes the activity.
 */
package cn.dordalin.bx.search;

import static cn.dordalin.bx.ListRows.idle;
import static cn.dordalin.bx.ListRows.tap;
import static cn.dordalin.bx.ListRows.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import cn.dordalin.bx.R;
import cn.dordalin.bx.model.BxDataManager;
import cn.dordalin.bx.model.ClassifyDataManager;
import cn.dordalin.bx.model.ClassifyItem;
import cn.dordalin.bx.model.TagItem;
import cn.dordalin.bx.utils.GreenDaoUtils;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Inserts the tag straight through its DAO. The null id lets GreenDAO assign a key, which
     * insert writes back into the returned item.
     */
    private static TagItem tag(String name) {
        TagItem tag = new TagItem(null, name);
        GreenDaoUtils.getInstance().getDaoSession().getTagItemDao().insert(tag);
        return tag;
    }

    private static void search(Activity activity, String keyword) {
        EditText input = (EditText) activity.findViewById(R.id.et_search);
        // The IME acts on the focused field; Robolectric keeps the activity's focus apart.
        shadowOf(activity).setCurrentFocus(input);
        input.setText(keyword);
        // Firing IME_ACTION_SEARCH on the field is what triggers the search here, standing in for
        // the keyboard's search key.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static RecyclerView cards(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recyclerview_card_search);
    }

    @Test
    public void findsCardsByKeywordByTagAndByBoth() {
        ClassifyItem classify = ClassifyDataManager.insertOrUpdateClassify("未归档");
        TagItem tang = tag("唐诗");
        tag("诗经");
        BxDataManager.save(classify, "静夜思", "床前明月光", Collections.singletonList(tang));
        BxDataManager.save(classify, "静女", "静女其姝", Collections.<TagItem>emptyList());
        BxDataManager.save(classify, "春晓", "春眠不觉晓", Collections.singletonList(tang));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SearchActivity.start(caller);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        idle();
        RecyclerView tags = (RecyclerView) activity.findViewById(R.id.recyclerview_classify_search);
        // The tag list shows "诗经" before "唐诗", which is the reverse of their insertion order.
        assertEquals(Arrays.asList("诗经", "唐诗"), texts(tags, R.id.tv_classify_item));

        // Neither keyword nor tag lists nothing.
        search(activity, "");
        idle();
        // With neither a keyword nor a selected tag, the card list has zero rows.
        assertEquals(0, cards(activity).getChildCount());

        search(activity, "静");
        idle();
        assertEquals(Arrays.asList("静夜思", "静女"), texts(cards(activity), R.id.title));

        tap(tags, R.id.tv_classify_item, "唐诗");
        // Tapping a tag combines it with the current keyword "静", so only the card that matches
        // both remains.
        assertEquals(Collections.singletonList("静夜思"), texts(cards(activity), R.id.title));

        search(activity, "");
        idle();
        // An empty keyword with a tag still selected lists the two cards that carry the tag, in
        // the order they were saved.
        assertEquals(Arrays.asList("静夜思", "春晓"), texts(cards(activity), R.id.title));

        activity.findViewById(R.id.iv_back).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}
