package cn.dordalin.bx.preview;

import android.view.View;

/**
 * An entry of the preview drawer menu. The no-arg form is used for spacer and divider rows,
 * which show nothing.
 */
public class PreviewMenuItem {
    private int drawableResId;
    private String title;
    private View.OnClickListener onClickListener;
    private View.OnLongClickListener onLongClickListener;
    private boolean selected;

    public PreviewMenuItem() {

    }

    public PreviewMenuItem(int drawableRes, String title) {
        this.drawableResId = drawableRes;
        this.title = title;
    }

    public PreviewMenuItem setOnClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
        return this;
    }

    public PreviewMenuItem setOnLongClickListener(View.OnLongClickListener listener) {
        this.onLongClickListener = listener;
        return this;
    }

    public PreviewMenuItem setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public int getDrwableResId() {
        return drawableResId;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public View.OnLongClickListener getOnLongClickListener() {
        return onLongClickListener;
    }

    public boolean isSelected() {
        return selected;
    }
}
