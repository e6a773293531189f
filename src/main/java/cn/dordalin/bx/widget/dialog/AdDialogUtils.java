/*
 * Builds an AddDialog with a title, a content text and a list of native express ad views, sets its
 * confirm and cancel buttons, shows it and returns it. Both given listeners are wrapped so that
 * null is allowed for either. The confirm wrapper does not dismiss, so the dialog stays open
 * unless confirmListener dismisses it; the cancel wrapper dismisses first and then calls
 * cancelListener.
 */
package cn.dordalin.bx.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

public class AdDialogUtils {
    /**
     * 显示退出dialog
     *
     * @param context         上下文
     * @param title           标题
     * @param content         内容
     * @param showAds         展示的广告
     * @param confirmText     确认按钮文字
     * @param confirmListener 确认按钮回调
     * @param cancelText      取消按钮
     * @param cancelListener  取消按钮
     * @return dialog
     */
    public static Dialog showExitDialog(Context context, String title, String content, List<NativeExpressADView> showAds, String confirmText, final DialogInterface.OnClickListener confirmListener
            , String cancelText, final DialogInterface.OnClickListener cancelListener) {
        AddDialog dialog = new AddDialog(context);
        dialog.setTitleTxt(title);
        dialog.setContent(content);
        dialog.setAd(showAds);
        // Because a non-null wrapper is installed here, CustomDialog's dismiss-when-no-listener
        // default never applies to this button.
        dialog.setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (confirmListener != null) {
                    confirmListener.onClick(dialog, which);
                }
            }
        });
        dialog.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(dialog, which);
                }
            }
        });
        dialog.show();
        return dialog;
    }
}
