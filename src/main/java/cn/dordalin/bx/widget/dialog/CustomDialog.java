/*
 * A BaseDialog with the transparent_dialog style and the dialog_custom layout: a FrameLayout for
 * caller content plus positive and negative text buttons. A button click goes to the listener
 * stored for that button, or dismisses the dialog when none is stored. setCustomView replaces
 * whatever the container held, and show is skipped while the dialog's Activity is finishing. By
 * default back presses and touches outside cancel it.
 */
package cn.dordalin.bx.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.dordalin.bx.R;

/**
 * 自定义的对话框
 */
public class CustomDialog extends BaseDialog implements View.OnClickListener {
    protected FrameLayout mCustomContainer;
    protected TextView mPositiveButton;
    protected TextView mNegativeButton;
    protected DialogInterface.OnClickListener mPositiveButtonListener;
    protected DialogInterface.OnClickListener mNegativeButtonListener;

    public CustomDialog(Context context) {
        super(context, R.style.transparent_dialog);
        setContentView(R.layout.dialog_custom);
        mCustomContainer = (FrameLayout) getView(R.id.custom_container);
        mPositiveButton = (TextView) getView(R.id.positive_button);
        mPositiveButton.setOnClickListener(this);
        mNegativeButton = (TextView) getView(R.id.negative_button);
        mNegativeButton.setOnClickListener(this);
        // The soft keyboard shifts the window instead of resizing it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.positive_button:
                if (mPositiveButtonListener != null) {
                    // With a listener set, dismissing is up to the listener; otherwise the dialog
                    // stays open.
                    mPositiveButtonListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
                } else {
                    dismiss();
                }
                break;
            case R.id.negative_button:
                if (mNegativeButtonListener != null) {
                    mNegativeButtonListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
                } else {
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取消极按钮
     */
    public TextView getNegativeButton() {
        return mNegativeButton;
    }

    public void setPositiveButton(int textId) {
        // A null listener makes the button dismiss the dialog when clicked.
        setPositiveButton(textId, null);
    }

    public void setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        String text = getContext().getResources().getString(textId);
        setPositiveButton(text, listener);
    }

    /**
     * Passing null restores the dismiss-on-click default; the text is set either way.
     */
    public void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        mPositiveButton.setText(text);
        mPositiveButtonListener = listener;
    }

    public void setNegativeButton(int textId) {
        setNegativeButton(textId, null);
    }

    public void setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        String text = getContext().getResources().getString(textId);
        setNegativeButton(text, listener);
    }

    public void setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        mNegativeButton.setText(text);
        mNegativeButtonListener = listener;
    }

    /**
     * Takes a View visibility constant such as View.GONE, not a boolean.
     */
    public void setmNegativeButtonHide(int visibility){
        mNegativeButton.setVisibility(visibility);
    }

    public void setCustomView(int id) {
        mCustomContainer.removeAllViews();
        // Inflating with a root attaches the new views to the container, which was emptied first.
        getLayoutInflater().inflate(id, mCustomContainer);
    }

    public void setCustomView(View view) {
        // Full width, with height wrapping the content.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        setCustomView(view, lp);
    }

    public void setCustomView(View view, FrameLayout.LayoutParams lp) {
        mCustomContainer.removeAllViews();
        mCustomContainer.addView(view, lp);
    }

    @Override
    public void show() {
        // Showing a dialog for a finishing activity fails with a bad window token, so show is
        // skipped then. The themed context wraps the one given to the constructor, which is the
        // one checked.
        Context context = ((ContextWrapper) getContext()).getBaseContext();
        // A base context that is not an Activity, such as the application context, skips the check
        // and the dialog is shown.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if(activity.isFinishing()){
                return;
            }
        }
        super.show();
    }
}
