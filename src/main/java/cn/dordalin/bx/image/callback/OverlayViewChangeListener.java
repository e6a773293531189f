/*
 * Listener that receives an updated crop rectangle from the overlay.
 */
package cn.dordalin.bx.image.callback;

import android.graphics.RectF;

/**
 * 剪裁 图层监听事件
 */
public interface OverlayViewChangeListener {

    void onCropRectUpdated(RectF cropRect);

}
