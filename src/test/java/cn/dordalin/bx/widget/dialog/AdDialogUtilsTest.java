/*
 * Checks the exit dialog that AdDialogUtils.showExitDialog builds when given an empty list of
 * native ad views. The dialog is expected to show immediately, with the default title and message
 * layout visible and the ad container gone. Each button must reach its own listener. The positive
 * button leaves the dialog open, while the negative button also closes it.
 */
package cn.dordalin.bx.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import cn.dordalin.bx.R;

import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdDialogUtilsTest {

    @Test
    public void noAdsShowsDefaultContentAndButtonsReachListeners() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final int[] confirmed = new int[1];
        final int[] cancelled = new int[1];
        // With an empty ad list, the test expects the default content layout rather than the ad
        // container.
        Dialog dialog = AdDialogUtils.showExitDialog(activity, "提示", "是否要退出？", new ArrayList<NativeExpressADView>(),
                "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        confirmed[0]++;
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        cancelled[0]++;
                    }
                });

        // assertSame confirms that the method returns the same dialog it showed.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.default_content_layout).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.ad_container).getVisibility());
        assertEquals("提示", ((TextView) dialog.findViewById(R.id.title_view)).getText().toString());
        assertEquals("是否要退出？", ((TextView) dialog.findViewById(R.id.content_view)).getText().toString());

        dialog.findViewById(R.id.positive_button).performClick();
        assertEquals(1, confirmed[0]);
        // After calling its listener, the positive button leaves the dialog open, so closing it is
        // up to the listener.
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.negative_button).performClick();
        assertEquals(1, cancelled[0]);
        // The negative button calls its listener and also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }
}
