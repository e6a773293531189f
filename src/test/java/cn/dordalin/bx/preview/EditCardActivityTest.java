/*
 * Covers the card editor in two roles. For a new card it hands the text to a save wizard started
 * for result; for an existing card it stores the change itself. Each test starts the editor from a
 * plain caller activity through one of its static starters and builds it from the recorded intent.
 * saveNewCard is the shared path for new cards: it types and saves, checks the wizard intent, then
 * feeds back a cancel and an OK to see which one closes the editor.
 */
package cn.dordalin.bx.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import cn.dordalin.bx.R;
import cn.dordalin.bx.createcards.SaveCardActivity;
import cn.dordalin.bx.model.BxDataManager;
import cn.dordalin.bx.model.BxItem;
import cn.dordalin.bx.model.ClassifyDataManager;
import cn.dordalin.bx.model.ClassifyItem;
import cn.dordalin.bx.model.TagItem;
import cn.dordalin.bx.utils.GreenDaoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditCardActivityTest {

    /**
     * JUnit creates a new instance for each test method, so each test has a fresh caller and a
     * fresh list of started activities.
     */
    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

    private static EditCardActivity open(Intent intent) {
        EditCardActivity editor = Robolectric.buildActivity(EditCardActivity.class, intent).setup().get();
        // Runs work posted while the editor was created, so fields such as the content box are
        // filled before a test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /** Types the text and taps the toolbar's save item. */
    private static void save(EditCardActivity editor, String text) {
        ((EditText) editor.findViewById(R.id.edit_card_content)).setText(text);
        ((Toolbar) editor.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.new_card_save, 0);
        // Idling lets the save's toast, started activity or result settle before assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Saves a new card and returns the wizard request, after checking the editor closes only on RESULT_OK. */
    private Intent saveNewCard() {
        // Reads the intent from whichever startWith call the test made just before.
        EditCardActivity editor = open(shadowOf(caller).getNextStartedActivity());
        save(editor, "床前明月光");
        // The wizard is started for result, so the editor's result handling decides whether it
        // closes.
        ShadowActivity.IntentForResult wizard = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(SaveCardActivity.class.getName(), wizard.intent.getComponent().getClassName());
        assertEquals("床前明月光", wizard.intent.getStringExtra(SaveCardActivity.KEY_CARD_CONTENT));

        shadowOf(editor).receiveResult(wizard.intent, Activity.RESULT_CANCELED, null);
        assertFalse(editor.isFinishing());
        shadowOf(editor).receiveResult(wizard.intent, Activity.RESULT_OK, null);
        assertTrue(editor.isFinishing());
        return wizard.intent;
    }

    @Test
    public void newCardInAClassifyGoesToTheWizardWithThatClassify() {
        ClassifyItem poems = ClassifyDataManager.insertOrUpdateClassify("诗词");
        EditCardActivity.startWithClassify(caller, poems.getId());

        Intent wizard = saveNewCard();
        // getLongExtra defaults to 0 here, so a missing extra fails the check instead of passing
        // by chance.
        assertEquals((long) poems.getId(), wizard.getLongExtra(SaveCardActivity.KEY_CLASSIFY_ID, 0));
        // A classify start passes no tag to the wizard.
        assertNull(wizard.getParcelableExtra(SaveCardActivity.KEY_TAG));
    }

    @Test
    public void newCardWithATagGoesToTheWizardWithThatTag() {
        TagItem tang = new TagItem();
        tang.setTagName("唐诗");
        GreenDaoUtils.getInstance().getDaoSession().getTagItemDao().insert(tang);
        EditCardActivity.startWithTag(caller, tang);

        Intent wizard = saveNewCard();
        // A tag start sends -1 as the classify id, which differs from the default 0, so the extra
        // is really written.
        assertEquals(-1, wizard.getLongExtra(SaveCardActivity.KEY_CLASSIFY_ID, 0));
        assertEquals("唐诗", ((TagItem) wizard.getParcelableExtra(SaveCardActivity.KEY_TAG)).getTagName());
    }

    @Test
    public void editingACardStoresTheNewContentAndReturnsOk() {
        BxDataManager.save(ClassifyDataManager.insertOrUpdateClassify("未归档"), "静夜思", "床前明月光", null);
        BxItem card = GreenDaoUtils.getInstance().getDaoSession().getBxItemDao().loadAll().get(0);
        EditCardActivity.startForResult(caller, card.getId());
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        // The editor is started for result with REQUEST_CODE_EDIT, which is the code callers match
        // when the edit returns.
        assertEquals(EditCardActivity.REQUEST_CODE_EDIT, started.requestCode);
        EditCardActivity editor = open(started.intent);
        // The editor opens with the stored content already in the text box.
        assertEquals("床前明月光", ((EditText) editor.findViewById(R.id.edit_card_content)).getText().toString());

        save(editor, "疑是地上霜");

        // Clearing the DaoSession empties greenDAO's identity cache, so getItem reloads the card
        // from the database instead of returning a cached object.
        GreenDaoUtils.getInstance().getDaoSession().clear();
        assertEquals("疑是地上霜", BxDataManager.getItem(card.getId()).getContent());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void emptyTextIsRefused() {
        EditCardActivity.startWithClassify(caller, -1);
        EditCardActivity editor = open(shadowOf(caller).getNextStartedActivity());

        save(editor, "");

        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // Empty text only shows a toast: the wizard is not started and the editor stays open.
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(editor.isFinishing());
    }
}
