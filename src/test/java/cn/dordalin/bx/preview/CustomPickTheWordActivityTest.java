/*
 * Drives the picker screen where the user taps text blocks to choose the positions to blank, names
 * the choice and returns it. setUp stores one card and attaches a bare support Fragment to a real
 * AppCompatActivity, because the picker's starters take a fragment. open builds the picker from
 * the intent recorded on that host. Taps reach the RecyclerView as real touch events, and the
 * toolbar save item plus the name dialog finish the flow. result checks the activity finished with
 * RESULT_OK before it reads the returned CustomPickLocations.
 */
package cn.dordalin.bx.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import cn.dordalin.bx.R;
import cn.dordalin.bx.model.BxDataManager;
import cn.dordalin.bx.model.ClassifyDataManager;
import cn.dordalin.bx.model.CustomPickLocations;
import cn.dordalin.bx.model.PickLocationManager;
import cn.dordalin.bx.utils.GreenDaoUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomPickTheWordActivityTest {

    // Blocks: 床0 前1 \n2 明3 月4 ，5 光6
    private long bxId;
    /**
     * The fragment must be attached before any start call, or getActivity would be null when open
     * reads the recorded intent.
     */
    private Fragment fragment;

    @Before
    public void setUp() {
        BxDataManager.save(ClassifyDataManager.insertOrUpdateClassify("未归档"), "静夜思", "床前\n明月，光", null);
        // The card is read back with loadAll().get(0), which relies on it being the only card
        // stored.
        bxId = GreenDaoUtils.getInstance().getDaoSession().getBxItemDao().loadAll().get(0).getId();
        // The preview menu starts the picker from a support fragment.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        fragment = new Fragment();
        // commitNow attaches the fragment synchronously, so the start calls in the tests can go
        // through its host right away.
        host.getSupportFragmentManager().beginTransaction().add(fragment, "menu").commitNow();
    }

    private CustomPickTheWordActivity open() {
        // getNextStartedActivity consumes the recorded intent, so open matches exactly one earlier
        // start call.
        Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivity();
        CustomPickTheWordActivity picker = Robolectric.buildActivity(CustomPickTheWordActivity.class, intent).setup().get();
        // Runs work the picker posted to the main looper during setup, so its rows exist before
        // the tests touch them.
        idle();
        return picker;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(Activity picker, int position) {
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.recycler_view);
        // Seven rows confirms every block, the newline included, got a row.
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which
        // would fail on the next line.
        assertEquals(7, list.getAdapter().getItemCount());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(Activity picker, int position) {
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.recycler_view);
        View row = row(picker, position);
        // getLeft and getTop are relative to the RecyclerView, so this is the row's centre in the
        // list's own coordinates. A DOWN and an UP at the same point 50 ms apart reads as a tap,
        // not a drag or a long press.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * Invokes the toolbar save item through the menu as if tapped, then idles so any toast or
     * dialog it produces is in place.
     */
    private static void save(Activity picker) {
        ((Toolbar) picker.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.tag_save, 0);
        idle();
    }

    /** Enters a name in the open input dialog and confirms it. */
    private static void confirmName(String name) {
        // The latest dialog is the name dialog that save opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_edit)).setText(name);
        dialog.findViewById(R.id.positive_button).performClick();
        idle();
    }

    private static CustomPickLocations result(Activity picker) {
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
        return shadowOf(picker).getResultIntent().getParcelableExtra("data");
    }

    @Test
    public void newPickStoresTheTappedPositionsUnderItsName() {
        CustomPickTheWordActivity.startForResult(fragment, bxId, 3);
        CustomPickTheWordActivity picker = open();

        // Positions 3 and 6 are 明 and 光 in the block map above.
        tap(picker, 3);
        tap(picker, 6);
        save(picker);
        confirmName("月光");

        CustomPickLocations pick = result(picker);
        assertEquals("月光", pick.getTitle());
        // The stored positions come back exactly as tapped, in ascending order.
        assertEquals(Arrays.asList(3, 6), PickLocationManager.getLocations(pick.getId()));
    }

    @Test
    public void modifyingPreloadsTheStoredPositionsAndUpdatesThem() {
        // Stored positions 1 and 4 are 前 and 月.
        CustomPickLocations stored = PickLocationManager.savePickLocation("旧", bxId, new ArrayList<>(Arrays.asList(1, 4)));
        CustomPickTheWordActivity.startModifyForResult(fragment, bxId, stored.getId(), 3);
        CustomPickTheWordActivity picker = open();
        // The stored pick is preloaded: row 4 already shows its blank line when the picker opens.
        assertEquals(View.VISIBLE, row(picker, 4).findViewById(R.id.line).getVisibility());

        // Tapping 4 again unmarks it and tapping 6 adds it, so {1, 4} becomes {1, 6}.
        tap(picker, 4);
        tap(picker, 6);
        save(picker);

        // No name is entered here: saving a modification finishes right away and keeps the stored
        // id.
        assertEquals(stored.getId(), result(picker).getId());
        assertEquals(Arrays.asList(1, 6), PickLocationManager.getLocations(stored.getId()));
    }

    @Test
    public void nothingMarkedOrAnEmptyNameIsRefused() {
        CustomPickTheWordActivity.startForResult(fragment, bxId, 3);
        CustomPickTheWordActivity picker = open();

        // With nothing tapped, save only shows a toast and opens no dialog.
        save(picker);
        assertEquals("请先点选要挖空的字", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        tap(picker, 0);
        save(picker);
        // An empty name is refused. The dialog stays open, the picker keeps running, and no
        // CustomPickLocations row is written.
        confirmName("");
        assertEquals("请输入方案名称", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(picker.isFinishing());
        assertEquals(0, GreenDaoUtils.getInstance().getDaoSession().getCustomPickLocationsDao().count());
    }
}
