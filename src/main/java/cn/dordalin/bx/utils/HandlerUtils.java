/*
 * Posts, delays and cancels runnables on the main thread through one shared Handler bound to the
 * main looper, so code on any thread can hand UI work to it.
 */
package cn.dordalin.bx.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 运行在主线程的
 */


public final class HandlerUtils {
  private HandlerUtils() {

  }

  /**
   * Interface fields are implicitly static final, so the handler is built the first time Holder is
   * used.
   */
  @SuppressWarnings("all")
  private interface Holder {
    Handler handler = new Handler(Looper.getMainLooper());
  }

  public static void runOnUiThread(Runnable runnable) {
    // A null runnable is ignored rather than posted.
    if (runnable != null) {
      Holder.handler.post(runnable);
    }
  }

  public static void postDelayed(Runnable runnable, long delayMillis) {
    if (runnable != null) {
      Holder.handler.postDelayed(runnable, delayMillis);
    }
  }

  public static void removeCallback(Runnable runnable) {
    if (runnable != null) {
      Holder.handler.removeCallbacks(runnable);
    }
  }
}
