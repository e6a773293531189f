package cn.dordalin.bx;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Touches RecyclerView rows the way a finger does and reads their texts (test support). */
public final class ListRows {

    private ListRows() {
    }

    /** Runs the main looper a second ahead: delayed taps, long presses and click debouncing. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    public static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    public static void tap(RecyclerView list, int textId, String text) {
        touch(list, textId, text, false);
        idle();
    }

    public static void longPress(RecyclerView list, int textId, String text) {
        touch(list, textId, text, true);
        idle();
    }

    /** Lifts the finger and returns before the work that a tap posts has run. */
    public static void touch(RecyclerView list, int textId, String text, boolean hold) {
        View row = list.getChildAt(texts(list, textId).indexOf(text));
        if (row == null) {
            throw new AssertionError("no row " + text);
        }
        touch(list, row, hold);
    }

    /** Touches the middle of a row and returns before the work that a tap posts has run. */
    public static void touch(RecyclerView list, View row, boolean hold) {
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (hold) {
            idle();
        }
        long up = SystemClock.uptimeMillis() + 50;
        list.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y, 0));
    }
}
