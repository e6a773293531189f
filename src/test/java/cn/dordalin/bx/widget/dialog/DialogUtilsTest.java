/*
 * Checks DialogUtils. The input dialog shows the given title, initial text and hint, hands the
 * typed text to its listener on confirm, and closes on cancel even when the cancel listener is
 * null. A message dialog requested for a finishing activity is still returned, but it is not
 * shown.
 */
package cn.dordalin.bx.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.TextView;

import cn.dordalin.bx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {

    @Test
    public void inputDialogHandsTypedTextToListenerAndCancelDismisses() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final String[] value = new String[1];
        // As the assertions below show, the arguments are the title, hint, initial text, and then
        // the label and listener for each button. The cancel listener here is null.
        NormalInputDialog dialog = DialogUtils.showInputDialog(activity, "新建标签", "请输入标签名称", "旧名", "确定",
                new NormalInputDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which, String text) {
                        value[0] = text;
                    }
                }, "取消", null);

        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing());
        assertEquals("新建标签", ((TextView) dialog.findViewById(R.id.title_view)).getText().toString());
        EditText input = (EditText) dialog.findViewById(R.id.input_edit);
        assertEquals("旧名", input.getText().toString());
        assertEquals("请输入标签名称", input.getHint().toString());

        input.setText("古诗");
        dialog.findViewById(R.id.positive_button).performClick();
        // The listener receives the field's current text, not the initial value.
        assertEquals("古诗", value[0]);
        // Confirm leaves closing to the listener.
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.negative_button).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aFinishingActivityShowsNoDialog() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // finish marks the activity as finishing before the dialog is requested.
        activity.finish();

        // A dialog object still comes back, since isShowing is called on it, but it is not
        // showing.
        assertFalse(DialogUtils.showMessageDialog(activity, "删除?", null, null).isShowing());
    }
}
