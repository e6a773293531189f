package cn.dordalin.bx.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import cn.dordalin.bx.R;

/**
 * A drawn on/off switch. Its on-state is its selected state: setSelected, setChecked, isSelected
 * and isChecked all read and write the same value. A tap toggles it and tells the
 * OnCheckedChangeListener; setSelected changes it silently, for binding a stored value.
 */
public class SwitchButton extends CompoundButton {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrack = new RectF();
    private final int mOnColor;
    private final int mOffColor;
    private final int mThumbColor;
    private OnCheckedChangeListener mListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOnColor = ContextCompat.getColor(context, R.color.main_color);
        mOffColor = ContextCompat.getColor(context, R.color.divider);
        mThumbColor = ContextCompat.getColor(context, R.color.white);
        setClickable(true);
    }

    /**
     * Kept here rather than in CompoundButton, so setSelected can change the state without
     * calling it.
     */
    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Keeps CompoundButton's own flag (drawable and accessibility state) in step.
        if (super.isChecked() != selected) {
            super.setChecked(selected);
        }
        invalidate();
    }

    @Override
    public boolean isChecked() {
        return isSelected();
    }

    @Override
    public void setChecked(boolean checked) {
        if (checked == isSelected()) {
            return;
        }
        setSelected(checked);
        if (mListener != null) {
            mListener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = (int) (44 * density) + getPaddingLeft() + getPaddingRight();
        int height = (int) (24 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /**
     * A rounded track, coloured by state, with a round thumb at its right end when on and its left
     * end when off.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float radius = (bottom - top) / 2;
        boolean on = isChecked();

        mTrack.set(left, top, right, bottom);
        mPaint.setColor(on ? mOnColor : mOffColor);
        canvas.drawRoundRect(mTrack, radius, radius, mPaint);

        float inset = 2 * getResources().getDisplayMetrics().density;
        float cx = on ? right - radius : left + radius;
        mPaint.setColor(mThumbColor);
        canvas.drawCircle(cx, top + radius, radius - inset, mPaint);
    }
}
