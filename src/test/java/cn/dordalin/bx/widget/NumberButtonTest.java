/*
 * Checks NumberButton, a counter with add and subtract buttons around an editable number. Its
 * limits, start value, step and text sizes come from XML attributes, built here with Robolectric's
 * attribute set builder. Clicks past a limit leave the value unchanged and report the limit
 * through Callback. One test runs under a German default locale to check that decimals keep a dot
 * both when stepping and when typed and confirmed with Done.
 */
package cn.dordalin.bx.widget;

import static org.junit.Assert.assertEquals;

import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.dordalin.bx.R;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class NumberButtonTest {

    @Test
    public void buttonsStayWithinBoundsFromAttributes() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.minNumber, "1")
                .addAttribute(R.attr.maxNumber, "3")
                .addAttribute(R.attr.currentNumber, "2")
                .build();
        NumberButton button = new NumberButton(activity, attrs);
        // NaN marks a callback that never fired, so the checks below prove that each callback ran
        // and received its bound.
        final double[] limits = {Double.NaN, Double.NaN};
        button.setCallback(new NumberButton.Callback() {
            @Override
            public void onGreaterThanMaxNumber(double maxNumber) {
                limits[0] = maxNumber;
            }

            @Override
            public void onLessThanMinNumber(double minNumber) {
                limits[1] = minNumber;
            }

            @Override
            public void onNumberChanged() {
            }
        });
        View add = button.findViewById(R.id.add_button);
        View sub = button.findViewById(R.id.sub_button);
        assertEquals("2", button.getText());

        // Four adds starting from 2 would reach 6. The value stops at 3, and the over-max callback
        // receives 3.
        for (int i = 0; i < 4; i++) {
            add.performClick();
        }
        assertEquals("3", button.getText());
        assertEquals(3, limits[0], 0);

        // Five subtracts starting from 3 would reach -2. The value stops at the minimum, 1, and
        // the under-min callback receives 1.
        for (int i = 0; i < 5; i++) {
            sub.performClick();
        }
        assertEquals("1", button.getText());
        assertEquals(1, limits[1], 0);
    }

    @Test
    public void decimalsSurviveACommaLocaleAndDone() {
        Locale locale = Locale.getDefault();
        // The German locale formats decimals with a comma, so any text built with locale-dependent
        // formatting would fail the dot checks below.
        Locale.setDefault(Locale.GERMANY);
        try {
            AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.step, "0.5").build();
            // With a step of 0.5 and one decimal place, two adds give "1.0", which puts the
            // default start value at 0.
            NumberButton button = new NumberButton(activity, attrs).setDecimalCount(1);
            View add = button.findViewById(R.id.add_button);
            add.performClick();
            add.performClick();
            assertEquals("1.0", button.getText());

            EditText number = (EditText) button.findViewById(R.id.number_text);
            number.setText("2.5");
            // Done on the keyboard commits the typed text as the new value.
            number.onEditorAction(EditorInfo.IME_ACTION_DONE);
            assertEquals("2.5", button.getText());
        } finally {
            // Restoring the default locale keeps the change from affecting other tests run in the
            // same JVM.
            Locale.setDefault(locale);
        }
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void textSizesFromAttributesArePixels() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.buttonTextSize, "20px")
                .addAttribute(R.attr.numberTextSize, "30px")
                .build();
        NumberButton button = new NumberButton(activity, attrs);

        assertEquals(20, ((TextView) button.findViewById(R.id.add_button)).getTextSize(), 0);
        assertEquals(20, ((TextView) button.findViewById(R.id.sub_button)).getTextSize(), 0);
        assertEquals(30, ((TextView) button.findViewById(R.id.number_text)).getTextSize(), 0);
    }
}
