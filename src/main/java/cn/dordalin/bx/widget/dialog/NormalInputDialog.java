/*
 * Dialog with a title and one input field, built on CustomDialog. Both views are looked up right
 * after setCustomView, so the layout must hold both ids or later calls fail on null.
 */
package cn.dordalin.bx.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import cn.dordalin.bx.R;

/**
 * 带输入框的对话框
 */
public class NormalInputDialog extends CustomDialog {

    private TextView mTitleView;
    private EditText mInputView;

    public NormalInputDialog(Context context) {
        super(context);
        setCustomView(R.layout.dialog_normal_input);
        mTitleView = (TextView) getView(R.id.title_view);
        mInputView = (EditText) getView(R.id.input_edit);
    }

    /**
     * Replaces Dialog's own title handling and writes into the layout's title view.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public void setHint(CharSequence hint) {
        mInputView.setHint(hint);
    }

    /**
     * 设置输入框内容，光标放在末尾
     */
    public void setContent(String content) {
        mInputView.setText(content);
        // length() is the text's length, so the cursor lands after the last character, e.g. at 5
        // for "hello".
        mInputView.setSelection(mInputView.length());
    }

    /**
     * 获取输入的内容，不做裁剪
     */
    public String getContent() {
        return mInputView.getText().toString();
    }

    /**
     * 确认按钮的回调，value是点击时输入框的内容
     */
    public interface OnClickListener {
        void onClick(DialogInterface dialog, int which, String value);
    }
}
