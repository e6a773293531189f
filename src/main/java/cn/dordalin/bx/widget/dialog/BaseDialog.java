/*
 * Dialog base that takes a theme resource and offers findViewById as getView for subclasses wiring
 * their layouts.
 */
package cn.dordalin.bx.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 对话框基类
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 在内容视图中查找控件，找不到时返回null
     */
    public View getView(int id) {
        return findViewById(id);
    }
}
