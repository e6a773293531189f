package cn.dordalin.bx.widget.dialog;

import android.app.Activity;
import android.content.Context;

/**
 * 全局只显示一个进度对话框
 */
public class ProgressDialogUtils {

    private static ProgressDialog sDialog;

    /**
     * While a dialog is showing, a second call only changes its message. Otherwise a new dialog is
     * built, unless the activity is already finishing.
     */
    public static void show(Context context, String message) {
        if (sDialog != null && sDialog.isShowing()) {
            sDialog.setMessage(message);
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        sDialog = (ProgressDialog) DialogUtils.buildProgressDialog(context, message);
        sDialog.show();
    }

    /**
     * 关闭对话框，没有显示时什么也不做
     */
    public static void dismiss() {
        if (sDialog != null) {
            if (sDialog.isShowing()) {
                sDialog.dismiss();
            }
            // Drops the reference so the activity is not kept.
            sDialog = null;
        }
    }
}
