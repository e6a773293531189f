/*
 * Keeps a numeric value in an EditText between a minimum and a maximum, with a minus and a plus
 * button that move it by a step. init inflates the layout, makes this object the click, text,
 * focus and editor-action listener, then applies the XML attributes. The value lives only as the
 * EditText's text: each read parses it, and most writes go through setNumberText, which formats to
 * mDecimalCount fixed decimals. Button clicks, losing focus and the Done action clamp to the
 * bounds, afterTextChanged trims extra decimals and reports every change to the optional Callback,
 * and the bound, step and decimal setters leave the text already shown untouched.
 */
package cn.dordalin.bx.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dordalin.bx.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 带+-的可改变数值输入框
 */
public class NumberButton extends LinearLayout implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener, TextView.OnEditorActionListener {

    private TextView mAddButton;
    private TextView mSubButton;
    private EditText mNumberView;
    // 数字区间
    private double mMaxNumber = 100;
    /**
     * Both bounds are inclusive: the clamping code only replaces values strictly above max or
     * strictly below min.
     */
    private double mMinNumber = 0;
    // 数字，添加一次加几
    private double mNumberStep = 1;
    // 小数点位数
    private int mDecimalCount = 0;

    /**
     * Optional; every use checks for null first, so the widget works with no callback set.
     */
    private Callback mCallback;

    public NumberButton(Context context) {
        this(context, null);
    }

    public NumberButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflates with this view as root, so the buttons and EditText become its children and the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.number_button_view, this);
        mAddButton = findViewById(R.id.add_button);
        mAddButton.setOnClickListener(this);
        mSubButton = findViewById(R.id.sub_button);
        mSubButton.setOnClickListener(this);
        mNumberView = findViewById(R.id.number_text);
        mNumberView.addTextChangedListener(this);
        mNumberView.setOnFocusChangeListener(this);
        mNumberView.setOnEditorActionListener(this);
        // Only attributes that are actually set are visited, each by its index, so every branch
        // runs at most once per attribute present in the XML.
        TypedArray type = context.obtainStyledAttributes(attrs, R.styleable.NumberButton);
        try {
            int count = type.getIndexCount();
            for (int i = 0; i < count; i++) {
                int attr = type.getIndex(i);
                if (attr == R.styleable.NumberButton_buttonWidth) {
                    int width = type.getDimensionPixelSize(attr, 0);
                    // A fresh LayoutParams replaces the one from the inflated layout, dropping any
                    // margins or weight it held; the same object is shared by both buttons.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT);
                    mSubButton.setLayoutParams(layoutParams);
                    mAddButton.setLayoutParams(layoutParams);
                } else if (attr == R.styleable.NumberButton_buttonTextSize) {
                    int size = type.getDimensionPixelSize(attr, 0);
                    mSubButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                    mAddButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                } else if (attr == R.styleable.NumberButton_buttonTextColor) {
                    ColorStateList color = type.getColorStateList(attr);
                    mSubButton.setTextColor(color);
                    mAddButton.setTextColor(color);
                } else if (attr == R.styleable.NumberButton_editable) {
                    setEditable(type.getBoolean(attr, true));
                } else if (attr == R.styleable.NumberButton_numberTextWidth) {
                    int width = type.getDimensionPixelSize(attr, LayoutParams.MATCH_PARENT);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT);
                    mNumberView.setLayoutParams(layoutParams);
                } else if (attr == R.styleable.NumberButton_numberTextSize) {
                    int size = type.getDimensionPixelSize(attr, 0);
                    mNumberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                } else if (attr == R.styleable.NumberButton_numberTextColor) {
                    ColorStateList color = type.getColorStateList(attr);
                    mNumberView.setTextColor(color);
                } else if (attr == R.styleable.NumberButton_numberHint) {
                    String hint = type.getString(attr);
                    mNumberView.setHint(hint);
                } else if (attr == R.styleable.NumberButton_numberHintTextColor) {
                    ColorStateList color = type.getColorStateList(attr);
                    mNumberView.setHintTextColor(color);
                } else if (attr == R.styleable.NumberButton_textId) {
                    // Changes the EditText's id, so anything that looks it up, including the
                    // number_text branch of onClick, must use the new id.
                    int id = type.getResourceId(attr, R.id.number_text);
                    mNumberView.setId(id);
                } else if (attr == R.styleable.NumberButton_maxNumber) {
                    // Bounds and step are read as float and widened back to double, so XML values
                    // carry float precision; the fallback is the field's current value.
                    mMaxNumber = type.getFloat(attr, (float) mMaxNumber);
                } else if (attr == R.styleable.NumberButton_minNumber) {
                    mMinNumber = type.getFloat(attr, (float) mMinNumber);
                } else if (attr == R.styleable.NumberButton_step) {
                    mNumberStep = type.getFloat(attr, (float) mNumberStep);
                } else if (attr == R.styleable.NumberButton_currentNumber) {
                    // setNumberText is called directly, without clamping, and mDecimalCount is
                    // still 0 here, so 2.5 formats with pattern "0" under DecimalFormat's
                    // half-even rounding as "2".
                    float numberText = type.getFloat(attr, (float) mMinNumber);
                    setNumberText(numberText);
                }
            }
        } finally {
            // The TypedArray is handed back for reuse and must not be read after this; the finally
            // block does so even when an attribute read throws.
            type.recycle();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Read before branching; if the text does not parse, getNumber has already reset it to min
        // and returns min.
        double currentNumber = getNumber();
        if (id == R.id.sub_button) {
            // Minus only acts while the value is above min. A value above max is first pulled down
            // to max; otherwise one step is subtracted without clamping, so with min 0, step 2 and
            // value 1 the text becomes -1, and the next press falls through to onLessThanMinNumber
            // and shows 0.
            if (currentNumber > mMinNumber) {
                if (currentNumber > mMaxNumber) {
                    setNumberText(mMaxNumber);
                } else {
                    setNumberText(currentNumber - mNumberStep);
                }
            } else {
                // Also reached when the value equals min: with min 0 and value 0 the text is
                // rewritten as "0" and onLessThanMinNumber(0) is reported.
                onLessThanMinNumber();
            }
        } else if (id == R.id.add_button) {
            // Mirror of minus: a value below min jumps to min, otherwise one step is added with no
            // clamp, so max 10, step 3 and value 9 give 12; at or above max the text is reset to
            // max and the callback told.
            if (currentNumber < mMaxNumber) {
                if (currentNumber < mMinNumber) {
                    setNumberText(mMinNumber);
                } else {
                    setNumberText(currentNumber + mNumberStep);
                }
            } else {
                onGreaterThanMaxNumber();
            }
        } else if (id == R.id.number_text) {
            // Selects the whole number so that typing replaces it.
            mNumberView.selectAll();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Passes the state on to the three children, since disabling the layout itself does not
        // stop their clicks or editing.
        mNumberView.setEnabled(enabled);
        mAddButton.setEnabled(enabled);
        mSubButton.setEnabled(enabled);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        Log.i("zero", "afterTextChanged: =========字体变化" + s);
        String sText = s.toString();
        // Counts the characters from the point onward, point included: for "1.234" index is 1 and
        // lastCount 4, which exceeds mDecimalCount 2 plus 1, so the text is reformatted to "1.23".
        // With mDecimalCount 0, "1." stays (lastCount 1) but "1.5" becomes "2" by half-even
        // rounding.
        int index = sText.indexOf('.');
        if (index >= 0) {
            int lastCount = sText.length() - index;
            if (lastCount > mDecimalCount + 1) {
                // setNumberText sets the text again and re-enters this method; the new text has at
                // most mDecimalCount decimals, so the nested pass does not reformat, but the
                // callback then fires twice, once per pass.
                setNumberText(getNumber());
            }
        }

        if (mCallback != null) {
            // Fires for every text change, typed or set in code, including the ones made by
            // clamping.
            mCallback.onNumberChanged();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Leaving the field clamps and reformats whatever was typed; unparsable text becomes min
        // through getNumber.
        if (!hasFocus) {
            double number = getNumber();
            setCurrentNumber(number);
        }
    }

    /**
     * On Done the text must parse as a number. Empty text fails Double.parseDouble and is reset to
     * min. Returning false leaves the action to default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            String sText = mNumberView.getText().toString();
            double nowNumber;
            try {
                nowNumber = Double.parseDouble(sText);
            } catch (NumberFormatException e) {
                // 矫正非法参数
                setNumberText(mMinNumber);
                return false;
            }
            // Out-of-range values are written by string concatenation, not formatNumber, so max
            // 100 gives "100.0"; with mDecimalCount 0, afterTextChanged then sees lastCount 2 and
            // rewrites it as "100".
            if (nowNumber > mMaxNumber) {
                mNumberView.setText(mMaxNumber + "");
            } else if (nowNumber < mMinNumber) {
                mNumberView.setText(mMinNumber + "");
            } else {
                // In-range text is written back unchanged, which still runs afterTextChanged to
                // trim extra decimals and notify the callback.
                mNumberView.setText(sText);
            }
        }
        return false;
    }

    /**
     * @param number 需要显示的数字
     */
    private void setNumberText(double number) {
        // Every step and clamp path writes through here, except the bound and in-range writes of
        // onEditorAction, which call setText themselves.
        String sNumber = formatNumber(number);
        mNumberView.setText(sNumber);
        try {
            // Moves the cursor to the end of the new text; if this fails the stack trace is
            // printed and the text, already set, stays.
            mNumberView.setSelection(sNumber.length());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void onGreaterThanMaxNumber() {
        // The text is reset to the bound before the callback runs, so a callback that reads the
        // value sees the bound.
        setNumberText(mMaxNumber);
        if (mCallback != null) {
            mCallback.onGreaterThanMaxNumber(mMaxNumber);
        }
    }

    private void onLessThanMinNumber() {
        setNumberText(mMinNumber);
        if (mCallback != null) {
            mCallback.onLessThanMinNumber(mMinNumber);
        }
    }

    /**
     * 是否可编辑
     */
    private void setEditable(boolean editable) {
        // Editable mode accepts signed decimal input through DigitsKeyListener; read-only mode
        // removes focus and key input, leaving the buttons and the setters as the ways to change
        // the text.
        if (editable) {
            mNumberView.setFocusable(true);
            mNumberView.setFocusableInTouchMode(true);
            mNumberView.setKeyListener(DigitsKeyListener.getInstance(true, true));
        } else {
            mNumberView.setFocusable(false);
            mNumberView.setFocusableInTouchMode(false);
            mNumberView.setKeyListener(null);
        }
    }

    public String getText() {
        // Raw text, neither parsed, clamped nor reformatted.
        return mNumberView.getText().toString();
    }

    /**
     * @return 获得当前数字
     */
    public double getNumber() {
        double number;
        try {
            // Parses without clamping, so a typed value outside the range is returned as is until
            // focus loss or Done clamps it; unparsable text, empty included, is replaced by min as
            // a side effect.
            number = Double.parseDouble(mNumberView.getText().toString());
        } catch (NumberFormatException e) {
            // 矫正非法参数
            setNumberText(mMinNumber);
            number = mMinNumber;
        }
        return number;
    }

    /**
     * @return 获取格式化后的字符串
     */
    public String getFormatNumber() {
        double number = getNumber();
        // Reformats the parsed value, so a typed "3.14159" with mDecimalCount 2 gives "3.14"; the
        // text on screen is left as it is.
        return formatNumber(number);
    }

    public int getIntNumber() {
        int number;
        try {
            // Only plain integer text parses: text with a point, such as "2.50", counts as invalid
            // and is replaced by min, and the cast truncates a fractional min toward zero.
            number = Integer.parseInt(mNumberView.getText().toString());
        } catch (NumberFormatException e) {
            // 矫正非法参数
            setNumberText(mMinNumber);
            number = (int) mMinNumber;
        }
        return number;
    }

    public long getLongNumber() {
        long number;
        try {
            // Same rules as getIntNumber, for a long.
            number = Long.parseLong(mNumberView.getText().toString());
        } catch (NumberFormatException e) {
            // 矫正非法参数
            setNumberText(mMinNumber);
            number = (long) mMinNumber;
        }
        return number;
    }

    public double getMaxNumber() {
        return mMaxNumber;
    }

    public double getMinNumber() {
        return mMinNumber;
    }

    public double getNumberStep() {
        return mNumberStep;
    }

    public int getDecimalCount() {
        return mDecimalCount;
    }

    public NumberButton setCurrentNumber(double currentNumber) {
        // Clamps, then formats: with max 100, passing 150 shows "100"; with mDecimalCount 1,
        // passing 7 shows "7.0".
        if (currentNumber > mMaxNumber) {
            setNumberText(mMaxNumber);
        } else if (currentNumber < mMinNumber) {
            setNumberText(mMinNumber);
        } else {
            setNumberText(currentNumber);
        }
        return this;
    }

    public NumberButton setMaxNumber(double maxNumber) {
        // The text on screen is not re-clamped; a new bound applies at the next click, focus loss,
        // Done or setCurrentNumber.
        this.mMaxNumber = maxNumber;
        return this;
    }

    public NumberButton setMinNumber(double minNumber) {
        this.mMinNumber = minNumber;
        return this;
    }

    public NumberButton setNumberStep(double step) {
        mNumberStep = step;
        return this;
    }

    public NumberButton setDecimalCount(int decimalCount) {
        // Takes effect at the next formatting; text already shown keeps its old decimals until it
        // is rewritten.
        mDecimalCount = decimalCount;
        return this;
    }

    public NumberButton setCallback(Callback callback) {
        this.mCallback = callback;
        return this;
    }

    /**
     * @return 获取格式化后的字符串
     */
    public String formatNumber(double number) {
        // A new DecimalFormat per call keeps no state between calls. Patterns such as "0" or
        // "0.00" have no grouping, so 12345 formats as "12345", which Double.parseDouble can read
        // back; rounding is DecimalFormat's default half-even.
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.applyPattern(getDecimalPattern());
        // A point whatever the locale, so that getNumber can parse the text back.
        decimalFormat.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.US));
        return decimalFormat.format(number);
    }

    @NonNull
    private String getDecimalPattern() {
        String decimal;
        // Any count below 1, negative included, yields integers; a count of 3 gives "0.000", so 2
        // is shown as "2.000" with its trailing zeros kept.
        if (mDecimalCount < 1) {
            decimal = "0";
        } else {
            StringBuffer decimalBuffer = new StringBuffer("0.");
            for (int i = 0; i < mDecimalCount; i++) {
                decimalBuffer.append("0");
            }
            decimal = decimalBuffer.toString();
        }
        return decimal;
    }

    public EditText getNumberView() {
        // Direct access to the EditText; text set through it still passes through this object's
        // watcher and callback.
        return mNumberView;
    }

    /**
     * 回调接口
     */
    public interface Callback {
        /**
         * Called after a plus press finds the value already at or above max and the text has been
         * reset to max.
         */
        void onGreaterThanMaxNumber(double maxNumber);

        /**
         * Called after a minus press finds the value already at or below min and the text has been
         * reset to min.
         */
        void onLessThanMinNumber(double minNumber);

        /**
         * Called after every text change, typed or programmatic, and can fire twice for one edit
         * when extra decimals are trimmed.
         */
        void onNumberChanged();
    }
}
