/*
 * Checks that ProgressDialogUtils keeps a single progress dialog. A second show while one is open
 * updates the message on that dialog instead of opening another. dismiss closes the dialog, and
 * calling dismiss again with nothing open does not throw.
 */
package cn.dordalin.bx.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import cn.dordalin.bx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProgressDialogUtilsTest {

    @Test
    public void secondShowReusesDialogAndDismissClosesIt() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        ProgressDialogUtils.show(activity, "正在导入……");
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first instanceof ProgressDialog);
        assertTrue(first.isShowing());

        ProgressDialogUtils.show(activity, "正在为您导入卡片");
        assertSame(first, ShadowDialog.getLatestDialog());
        // Only one dialog was ever shown, so the second call reused the first.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // The reused dialog now shows the latest message.
        assertEquals("正在为您导入卡片", ((TextView) first.findViewById(R.id.message_view)).getText().toString());

        ProgressDialogUtils.dismiss();
        assertFalse(first.isShowing());
        // A second dismiss has nothing left to close.
        ProgressDialogUtils.dismiss();
    }
}
