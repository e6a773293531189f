/*
 * Hosts NewCardFragment in FragmentHostActivity. Its classify and tag buttons start picker
 * screens, and the fragment shows the results that come back. The save menu item refuses empty
 * text and otherwise opens SaveCardActivity with the editor's text. Picked classify and tags carry
 * through the wizard into the stored card, and a successful save clears the editor. Results are
 * delivered by replaying the recorded request intents, so the fragment matches them to its own
 * requests.
 */
package cn.dordalin.bx.createcards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import cn.dordalin.bx.R;
import cn.dordalin.bx.activity.FragmentHostActivity;
import cn.dordalin.bx.classify.SelectClassifyFragment;
import cn.dordalin.bx.model.BxDataManager;
import cn.dordalin.bx.model.BxItem;
import cn.dordalin.bx.model.ClassifyDataManager;
import cn.dordalin.bx.model.ClassifyItem;
import cn.dordalin.bx.model.TagItem;
import cn.dordalin.bx.tag.TagActivity;
import cn.dordalin.bx.utils.GreenDaoUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewCardFragmentTest {
    /**
     * Kept so that tests can find views, click menu items and feed results to the fragment.
     */
    private FragmentHostActivity mHost;

    @Before
    public void openTab() {
        // The fragment reads a classify row when it is created.
        ClassifyDataManager.insertOrUpdateClassify("未归档");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        FragmentHostActivity.start(caller, NewCardFragment.class.getName(), new Bundle());
        mHost = Robolectric.buildActivity(FragmentHostActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        idle();
    }

    /**
     * Advances the main looper a second, long enough for delayed work and click debouncing.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Clicks a view and returns the screen it started, after letting the click debouncing reset. */
    private Intent click(int id) {
        mHost.findViewById(id).performClick();
        idle();
        return shadowOf(mHost).getNextStartedActivity();
    }

    private String text(int id) {
        return ((TextView) mHost.findViewById(id)).getText().toString();
    }

    /**
     * The tag is inserted so that it has a stored id, as tags read back from a card do.
     */
    private static TagItem tag(String name) {
        TagItem tag = new TagItem();
        tag.setTagName(name);
        GreenDaoUtils.getInstance().getDaoSession().getTagItemDao().insert(tag);
        return tag;
    }

    @Test
    public void pickedClassifyAndTagsAreShownAndSavedWithTheCard() {
        ClassifyItem poems = ClassifyDataManager.insertOrUpdateClassify("唐诗");
        // The classify button opens FragmentHostActivity with SelectClassifyFragment as its
        // fragment.
        Intent classifyRequest = click(R.id.classify_btn);
        assertEquals(SelectClassifyFragment.class.getName(), classifyRequest.getStringExtra("fragment.class"));
        // SelectClassifyFragment answers with the classify's id.
        shadowOf(mHost).receiveResult(classifyRequest, Activity.RESULT_OK, new Intent().putExtra("data", poems.getId()));
        // The button's text shows the picked classify's name.
        assertEquals("唐诗", text(R.id.classify_btn));

        Intent tagRequest = click(R.id.tag_btn);
        assertEquals(TagActivity.class.getName(), tagRequest.getComponent().getClassName());
        List<TagItem> tags = Arrays.asList(tag("思乡"), tag("五言"));
        shadowOf(mHost).receiveResult(tagRequest, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("data",
                new ArrayList<>(tags)));
        // The tag button joins the tag names, each followed by one space, so two tags end in a
        // trailing space.
        assertEquals("思乡 五言 ", text(R.id.tag_btn));

        // With both picked, the wizard shows only the name page and saves into the picks.
        ((EditText) mHost.findViewById(R.id.editor)).setText("床前明月光");
        shadowOf(mHost).clickMenuItem(R.id.new_card_save);
        // The wizard is built from the recorded intent so that its next step runs against the real
        // store.
        SaveCardActivity wizard = Robolectric.buildActivity(SaveCardActivity.class,
                shadowOf(mHost).getNextStartedActivity()).setup().get();
        // One next-step click saves, because the classify and tags are already picked.
        wizard.findViewById(R.id.next_step).performClick();
        idle();

        BxItem card = GreenDaoUtils.getInstance().getDaoSession().getBxItemDao().loadAll().get(0);
        // The stored card keeps the picked classify id and both tags, in the order they were
        // picked.
        assertEquals(poems.getId(), card.getClassifyId());
        assertEquals(tags, BxDataManager.getTags(card));
    }

    @Test
    public void saveRefusesEmptyTextAndOpensTheSaveWizard() {
        // Saving with an empty editor only shows a toast and starts nothing.
        shadowOf(mHost).clickMenuItem(R.id.new_card_save);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mHost).getNextStartedActivity());

        EditText editor = (EditText) mHost.findViewById(R.id.editor);
        editor.setText("床前明月光");
        shadowOf(mHost).clickMenuItem(R.id.new_card_save);
        Intent save = shadowOf(mHost).getNextStartedActivity();
        assertEquals(SaveCardActivity.class.getName(), save.getComponent().getClassName());
        // The editor's text is passed to the wizard under KEY_CARD_CONTENT.
        assertEquals("床前明月光", save.getStringExtra(SaveCardActivity.KEY_CARD_CONTENT));

        // A saved card empties the editor for the next one.
        shadowOf(mHost).receiveResult(save, Activity.RESULT_OK, null);
        // A RESULT_OK result, even with no data intent, clears the editor.
        assertEquals("", editor.getText().toString());
    }
}
