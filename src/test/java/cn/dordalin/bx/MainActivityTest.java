/*
 * Drives the main screen under Robolectric after the splash screen has run once or twice, and
 * checks the first-start guide, tab switching with the draft prompt, the exit prompt on back, and
 * the clipboard offer. Every test starts from open, which points the sync at a dead port, grants
 * permissions, runs the splash, builds MainActivity and then drains the intents already started.
 * That way, each later getNextStartedActivity call sees only what the test itself triggered. The
 * helpers read the tab host's current fragment and click tabs or dialog buttons. They advance the
 * main looper a second after each click, so that posted work and click debouncing settle.
 */
package cn.dordalin.bx;

import static cn.dordalin.bx.ListRows.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.dordalin.bx.activity.SplashActivityTest;
import cn.dordalin.bx.createcards.ImportActivity;
import cn.dordalin.bx.createcards.NewCardFragment;
import cn.dordalin.bx.fragment.AccountFragment;
import cn.dordalin.bx.fragment.CardListFragment;
import cn.dordalin.bx.net.IgnoreTextSync;
import cn.dordalin.bx.classify.ClassifyFragment;
import cn.dordalin.bx.preview.PreviewActivity;
import cn.dordalin.bx.utils.AppSettings;
import cn.dordalin.bx.widget.tab.FinalTabHost;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The main screen as the start leaves it: on the first start, or on a later one (no guide). */
    private static ActivityController<MainActivity> open(boolean firstStart) {
        // The ignore-text sync that the main screen starts goes to this machine, where nothing
        // answers on the port.
        AppSettings.setString(IgnoreTextSync.KEY_API_BASE_URL, "http://127.0.0.1:9/");
        // Both permissions must be granted, or the splash screen stops at its permission dialog
        // instead of going on to the main screen.
        SplashActivityTest.grantPermissions();
        SplashActivityTest.launch();
        // A second splash launch is what turns the guide off: SplashActivityTest shows need_guid
        // set after the first launch and cleared after the next.
        if (!firstStart) {
            SplashActivityTest.launch();
        }
        idle();
        // setup() takes the activity through create, start and resume; the idle after it lets the
        // work posted during startup run.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // Each call pops one recorded intent, so the empty loop ends once the queue is empty.
        while (shadowOf(controller.get()).getNextStartedActivity() != null) {
            // Drops what the splash screens started.
        }
        return controller;
    }

    /**
     * Tests identify the shown tab by the class of the fragment the tab host currently holds.
     */
    private static Class<?> current(MainActivity main) {
        return ((FinalTabHost) main.findViewById(android.R.id.tabhost)).getCurrentFragment().getClass();
    }

    private static void tap(MainActivity main, int tabId) {
        main.findViewById(tabId).performClick();
        idle();
    }

    /**
     * Yields null both when no dialog was ever shown and when the latest one is dismissed, so
     * assertNull(dialog()) covers both cases.
     */
    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static void click(Dialog dialog, int buttonId) {
        dialog.findViewById(buttonId).performClick();
        idle();
    }

    private static void copy(MainActivity main, String text) {
        ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", text));
    }

    @Test
    public void guideFromTheFirstStartWalksBothTargetsThenOpensTheIntroCard() {
        MainActivity main = open(true).get();
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        // The guide is taken to be the last child of the decor view. Its first click moves on
        // without starting anything; the second opens PreviewActivity.
        View guide = decor.getChildAt(decor.getChildCount() - 1);

        guide.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        guide.performClick();

        assertEquals(PreviewActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabsSwitchAndLeavingADraftAsksFirst() {
        MainActivity main = open(false).get();
        assertEquals(CardListFragment.class, current(main));
        tap(main, R.id.tab_classify_id);
        assertEquals(ClassifyFragment.class, current(main));
        tap(main, R.id.tab_mine_id);
        assertEquals(AccountFragment.class, current(main));
        tap(main, R.id.tab_new_card_id);
        ((EditText) main.findViewById(R.id.editor)).setText("床前明月光");

        // With text in the editor, leaving the new-card tab keeps NewCardFragment and shows a
        // dialog. Its negative button drops the draft, so the home tab shows and the editor comes
        // back empty.
        tap(main, R.id.tab_home_id);
        assertEquals(NewCardFragment.class, current(main));
        click(dialog(), R.id.negative_button);

        assertEquals(CardListFragment.class, current(main));
        tap(main, R.id.tab_new_card_id);
        assertEquals("", ((EditText) main.findViewById(R.id.editor)).getText().toString());

        // A long press on the new-card tab opens ImportActivity instead of switching tabs.
        main.findViewById(R.id.tab_new_card_id).performLongClick();
        assertEquals(ImportActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksToExit() {
        MainActivity main = open(false).get();
        // The first back press shows the exit dialog; its negative button only dismisses it and
        // keeps the activity running.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        click(dialog(), R.id.negative_button);
        assertNull(dialog());
        assertFalse(main.isFinishing());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The previous manager is restored in finally, so later tests run with it whatever the
        // click does.
        SecurityManager previous = System.getSecurityManager();
        // 退出 ends the process with System.exit(0); the test keeps its JVM by refusing the exit.
        System.setSecurityManager(new SecurityManager() {
            // Allowing every permission check means only exit is refused, so installing the
            // manager and the rest of the click do not throw.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog().findViewById(R.id.positive_button).performClick();
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        // The refused exit aborts the click handler, so this passes only if finish() ran before
        // the exit call.
        assertTrue(main.isFinishing());
    }

    @Test
    public void clipboardTextIsOfferedOnceAndFillsTheNewCardEditor() {
        ActivityController<MainActivity> controller = open(false);
        MainActivity main = controller.get();
        copy(main, "白日依山尽黄河入海流");
        // A pause and resume makes the activity look at the clipboard again; the idle lets the
        // offer dialog appear.
        controller.pause().resume();
        idle();
        click(dialog(), R.id.positive_button);

        assertEquals(NewCardFragment.class, current(main));
        assertEquals("白日依山尽黄河入海流", ((EditText) main.findViewById(R.id.editor)).getText().toString());
        // The same clip text is not offered a second time.
        controller.pause().resume();
        assertNull(dialog());

        copy(main, "欲穷千里目更上一层");
        controller.pause().resume();
        assertNull(dialog());
        // With the is_use_clipbord setting off, a new clip text brings no offer.
        AppSettings.setBoolean("is_use_clipbord", false);
        copy(main, "欲穷千里目，更上一层楼");
        controller.pause().resume();
        assertNull(dialog());
    }
}
