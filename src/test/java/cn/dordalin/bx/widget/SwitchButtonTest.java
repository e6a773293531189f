package cn.dordalin.bx.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SwitchButtonTest {

    @Test
    public void tapTogglesSelectedStateAndTellsListener() {
        SwitchButton button = new SwitchButton(RuntimeEnvironment.getApplication());
        final List<Boolean> changes = new ArrayList<>();
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                changes.add(isChecked);
            }
        });

        button.performClick();
        assertTrue(button.isSelected());
        assertTrue(button.isChecked());

        button.performClick();
        assertFalse(button.isSelected());
        assertEquals(2, changes.size());
        assertTrue(changes.get(0));
        assertFalse(changes.get(1));
    }
}
