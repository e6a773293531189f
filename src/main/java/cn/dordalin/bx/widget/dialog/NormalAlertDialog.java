package cn.dordalin.bx.widget.dialog;

import android.content.Context;
import android.widget.TextView;

import cn.dordalin.bx.R;

/**
 * 标题加一段文字的消息对话框
 */
public class NormalAlertDialog extends CustomDialog {

    private TextView mTitleView;
    private TextView mContentView;

    public NormalAlertDialog(Context context) {
        super(context);
        setCustomView(R.layout.dialog_normal_alert);
        mTitleView = (TextView) getView(R.id.title_view);
        mContentView = (TextView) getView(R.id.content_view);
    }

    /**
     * The window has no title bar, so the title goes into the dialog's own title view.
     * setTitle(int) of Dialog also ends up here.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public void setContent(CharSequence content) {
        mContentView.setText(content);
    }
}
