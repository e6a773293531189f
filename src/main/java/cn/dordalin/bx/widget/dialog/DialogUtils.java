/*
 * Static helpers for dialogs: window size setters and builders for message, input and progress
 * dialogs. Each size setter reads the window's LayoutParams, changes the width or height, and
 * writes them back with setAttributes. The message and input builders fill in text and listeners,
 * call show, and return the dialog, while buildProgressDialog returns its dialog without showing
 * it.
 */
package cn.dordalin.bx.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import cn.dordalin.bx.utils.DisplayUtils;

/**
 * 对话框工具类
 */
public class DialogUtils {

    // 默认的取消监听，关闭对话框
    public static final DialogInterface.OnClickListener DEFAULT_CANCEL_LISTENER = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    /**
     * 设置标准宽度
     */
    public static void setStandardWidth(Dialog dialog) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Screen width less the pixel value that DisplayUtils.dip2px gives for 30 dp.
        lp.width = DisplayUtils.getScreenWidth(dialog.getContext()) - DisplayUtils.dip2px(dialog.getContext(), 30);
        window.setAttributes(lp);
    }

    /**
     * 设置宽度
     */
    public static void setWidth(Dialog dialog, double percent) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The cast truncates the product: 0.8 of a 1080-pixel screen is 864, and 0.75 of 1366 is
        // 1024.5, kept as 1024.
        lp.width = (int) (DisplayUtils.getScreenWidth(dialog.getContext()) * percent);
        window.setAttributes(lp);
    }

    public static void setWidth(Dialog dialog, int width) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Raw pixels; the LayoutParams constants MATCH_PARENT (-1) and WRAP_CONTENT (-2) are
        // accepted too.
        lp.width = width;
        window.setAttributes(lp);
    }

    /**
     * 设置高度（按屏幕宽度的比例）
     */
    public static void setHeight(Dialog dialog, double percent) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // A 0.5 ratio on a 1080-pixel-wide screen gives 540 pixels of height, whatever the
        // screen's height.
        lp.height = (int) (DisplayUtils.getScreenWidth(dialog.getContext()) * percent);
        window.setAttributes(lp);
    }

    public static void setHeight(Dialog dialog, int height) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = height;
        window.setAttributes(lp);
    }

    /**
     * 默认的消息对话框
     */
    public static NormalAlertDialog showMessageDialog(Context context, CharSequence content,
                                                     DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) {
        // Passes an empty title, which the seven-argument overload replaces with its default title
        // because TextUtils.isEmpty is true for it.
        return showMessageDialog(context, "", content, confirmListener, cancelListener);
    }

    /**
     * 默认的消息对话框
     */
    public static NormalAlertDialog showMessageDialog(Context context, CharSequence title, CharSequence content,
                                                     DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) {
        // Fixed confirm and cancel labels; title, content and listeners pass through.
        return showMessageDialog(context, title, content, "确定", confirmListener,
                "取消", cancelListener);
    }

    /**
     * 默认的消息对话框，缺省标题
     */
    public static NormalAlertDialog showMessageDialog(Context context, CharSequence content, CharSequence confirmText,
                                                     DialogInterface.OnClickListener confirmListener, CharSequence cancelText, DialogInterface.OnClickListener cancelListener,int negativeHide) {
        // This overload always uses the default title, shows or hides the negative button by the
        // given visibility constant, and turns off cancelling by back press and outside touch, so
        // only a button press or code closes it.
        NormalAlertDialog dialog = new NormalAlertDialog(context);
        dialog.setTitle("温馨提示");
        dialog.setContent(content);
        dialog.setPositiveButton(confirmText, confirmListener);
        dialog.setmNegativeButtonHide(negativeHide);
        dialog.setNegativeButton(cancelText, cancelListener);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }


    /**
     * 默认的消息对话框
     */
    public static NormalAlertDialog showMessageDialog(Context context, CharSequence title, CharSequence content,
                                                     CharSequence confirmText, DialogInterface.OnClickListener confirmListener, CharSequence cancelText,
                                                     DialogInterface.OnClickListener cancelListener) {
        NormalAlertDialog dialog = new NormalAlertDialog(context);
        // A null or empty title falls back to the default one; cancelability is left as
        // NormalAlertDialog sets it.
        if (TextUtils.isEmpty(title)) {
            dialog.setTitle("温馨提示");
        } else {
            dialog.setTitle(title);
        }
        dialog.setContent(content);
        dialog.setPositiveButton(confirmText, confirmListener);
        dialog.setNegativeButton(cancelText, cancelListener);
        dialog.show();
        return dialog;
    }

    /**
     * 显示输入框
     *
     * @param context         上下文
     * @param title           标题
     * @param hint            提示
     * @param defaultValue    默认内容
     * @param confirmText     确认按钮文字
     * @param confirmListener 确认事件监听器
     * @param cancelText      取消按钮文字
     * @param cancelListener  取消事件监听器
     * @return 对话框
     */
    public static NormalInputDialog showInputDialog(Context context, CharSequence title, CharSequence hint, String defaultValue, CharSequence confirmText,
                                                    final NormalInputDialog.OnClickListener confirmListener, CharSequence cancelText, final DialogInterface.OnClickListener cancelListener) {
        // Final so that the confirm wrapper can read the typed text from it at click time rather
        // than at build time.
        final NormalInputDialog dialog = new NormalInputDialog(context);
        dialog.setTitle(title);
        dialog.setHint(hint);
        dialog.setContent(defaultValue);
        dialog.setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // The wrapper does not dismiss: confirmListener receives the text and must close
                // the dialog itself, and with no listener the click does nothing.
                if (confirmListener != null) {
                    String content = dialog.getContent();
                    confirmListener.onClick(dialogInterface, which, content);
                }
            }
        });
        dialog.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Here dialog is the callback's own parameter, which shadows the outer variable;
                // it is dismissed before cancelListener runs.
                dialog.dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(dialog, which);
                }
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * 显示输入框
     *
     * @param context         上下文
     * @param title           标题
     * @param hint            提示
     * @param confirmText     确认按钮文字
     * @param confirmListener 确认事件监听器
     * @param cancelText      取消按钮文字
     * @param cancelListener  取消事件监听器
     * @return 对话框
     */
    public static NormalInputDialog showInputDialog(Context context, CharSequence title, CharSequence hint,
                                                    CharSequence confirmText,
                                                    final NormalInputDialog.OnClickListener confirmListener, CharSequence cancelText, final DialogInterface.OnClickListener cancelListener) {
        // Same as the overload above, with empty default content.
        return showInputDialog(context, title, hint, "", confirmText, confirmListener,
                cancelText, cancelListener);
    }

    public static Dialog buildProgressDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        // Not cancelable, so a back press does not close it; the caller must dismiss it.
        dialog.setCancelable(false);
        dialog.setMessage(message);
        // Both sizes are pixel values from DisplayUtils.dip2px, applied before the dialog is
        // shown; the caller must call show.
        setWidth(dialog, DisplayUtils.dip2px(context, 200));
        setHeight(dialog, DisplayUtils.dip2px(context, 200));
        return dialog;
    }
}
