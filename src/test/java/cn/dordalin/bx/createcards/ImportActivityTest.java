/*
 * Opens the import sheet and presses its album button. It checks that the button asks for a single
 * image, and that the picked image's Uri is handed to ImagePreviewActivity before the sheet
 * finishes.
 */
package cn.dordalin.bx.createcards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import cn.dordalin.bx.R;
import cn.dordalin.bx.preview.ImagePreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImportActivityTest {

    @Test
    public void albumButtonAsksForAPictureAndPreviewsThePickedOne() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ImportActivity.start(caller);
        ImportActivity sheet = Robolectric.buildActivity(ImportActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        sheet.findViewById(R.id.album_import).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent pick = shadowOf(sheet).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // No EXTRA_ALLOW_MULTIPLE means the picker is asked for one picture only.
        assertFalse(pick.hasExtra(Intent.EXTRA_ALLOW_MULTIPLE));

        Uri picture = Uri.parse("content://media/external/images/media/7");
        // Delivering the result to the recorded pick intent stands in for the picker returning a
        // choice.
        shadowOf(sheet).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        Intent preview = shadowOf(sheet).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(picture, preview.getData());
        // The sheet finishes once it has handed the picture to the preview.
        assertTrue(sheet.isFinishing());
    }
}
