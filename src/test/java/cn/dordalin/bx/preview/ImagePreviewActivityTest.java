/*
 * Tests the image preview screen. It covers masking rectangles drawn by dragging, an unreadable
 * picture, and saving the picture as an image card that then appears in the image card list and
 * reopens the preview. picture writes a real 300x200 PNG into the app cache so the preview has a
 * file it can decode. open starts the preview from another activity and builds it from the
 * recorded intent. The save test follows the round trip through SaveCardActivity and
 * ImageCardListActivity, checking the stored card on the way.
 */
package cn.dordalin.bx.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.dordalin.bx.R;
import cn.dordalin.bx.createcards.SaveCardActivity;
import cn.dordalin.bx.image.BxImageView;
import cn.dordalin.bx.model.BxDataManager;
import cn.dordalin.bx.model.BxItem;
import cn.dordalin.bx.model.BxItemDao;
import cn.dordalin.bx.model.ClassifyDataManager;
import cn.dordalin.bx.model.ClassifyItem;
import cn.dordalin.bx.utils.GreenDaoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImagePreviewActivityTest {

    private static Uri picture() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG compression is lossless, so the quality argument has no effect; the file name is
            // fixed, so each call overwrites the same file.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Starts the preview the way the app does, from another screen. */
    private static ImagePreviewActivity open(Uri uri) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ImagePreviewActivity.start(caller, uri);
        return Robolectric.buildActivity(ImagePreviewActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    /**
     * Sends DOWN, one MOVE and UP straight to the view. The coordinates are in the view's own
     * space, and a single move to the end point spans one rectangle.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void maskIsDrawnOnlyInEditMode() throws IOException {
        ImagePreviewActivity preview = open(picture());
        BxImageView image = (BxImageView) preview.findViewById(R.id.image_view);

        // Outside edit mode, a drag records no rectangle.
        drag(image, 20, 20, 200, 150);
        assertTrue(image.getRects().isEmpty());

        // The mask menu item switches to edit mode, and the same drag then records exactly one
        // rectangle.
        shadowOf(preview).clickMenuItem(R.id.image_preview_mask);
        drag(image, 20, 20, 200, 150);
        assertEquals(1, image.getRects().size());
    }

    @Test
    public void unreadablePictureClosesThePreview() {
        // The file does not exist, so the preview shows a toast and finishes instead of showing an
        // empty image.
        ImagePreviewActivity preview = open(Uri.fromFile(new File("/missing.png")));
        assertEquals("无法打开这张图片", ShadowToast.getTextOfLatestToast());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void savedImageCardIsListedNewestFirstAndOpens() throws IOException {
        ClassifyDataManager.insertOrUpdateClassify("未归档");
        ClassifyItem classify = ClassifyDataManager.getDefaultItem();
        BxDataManager.save(classify, "静夜思", "床前明月光", null);
        // The list should show this older image card but not the text card above; type 1 is the
        // type the new picture card is also given below.
        BxDataManager.save(classify, "旧图", "file:///old.png", 1, null);
        Uri picture = picture();
        ImagePreviewActivity preview = open(picture);

        shadowOf(preview).clickMenuItem(R.id.image_preview_save);
        Intent save = shadowOf(preview).getNextStartedActivity();
        // Builds SaveCardActivity from the intent the preview started, then enters a name and
        // moves on.
        SaveCardActivity saveCard = Robolectric.buildActivity(SaveCardActivity.class, save).setup().get();
        ((EditText) saveCard.findViewById(R.id.save_cards_name)).setText("新图");
        saveCard.findViewById(R.id.next_step).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BxItem card = GreenDaoUtils.getInstance().getDaoSession().getBxItemDao().queryBuilder()
                .where(BxItemDao.Properties.Title.eq("新图")).unique();
        assertEquals(1, card.getType());
        // An image card stores the picture's Uri string as its content.
        assertEquals(picture.toString(), card.getContent());
        shadowOf(preview).receiveResult(save, Activity.RESULT_OK, null);
        // RESULT_OK from the save screen finishes the preview.
        assertTrue(preview.isFinishing());

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ImageCardListActivity.start(caller);
        ImageCardListActivity list = Robolectric.buildActivity(ImageCardListActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
        // Two laid-out rows: only the image cards, the new one first; the text card is left out.
        assertEquals(2, rows.getChildCount());
        assertEquals("新图", ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals("旧图", ((TextView) rows.getChildAt(1)).getText().toString());

        View row = rows.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // A tap 10 px inside the top-left of the first row, in the list's coordinates.
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, row.getTop() + 10, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, row.getTop() + 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), opened.getComponent().getClassName());
        // The row reopens the preview with the saved Uri as the intent data.
        assertEquals(picture, opened.getData());
    }
}
