/*
 * Progress dialog on the transparent_dialog style; the layout is inflated in the constructor, so
 * setMessage works at any time after that.
 */
package cn.dordalin.bx.widget.dialog;

import android.content.Context;
import android.widget.TextView;

import cn.dordalin.bx.R;

/**
 * 转圈加提示文字的进度对话框
 */
public class ProgressDialog extends BaseDialog {

    private TextView mMessageView;

    public ProgressDialog(Context context) {
        super(context, R.style.transparent_dialog);
        setContentView(R.layout.dialog_progress);
        mMessageView = (TextView) getView(R.id.message_view);
    }

    public void setMessage(String message) {
        mMessageView.setText(message);
    }
}
