/*
 * Callback for crop results: a result Uri with crop offset and image size, or a failure Throwable.
 */
package cn.dordalin.bx.image.callback;

import android.net.Uri;
import android.support.annotation.NonNull;

/**
 * 图片剪裁回调
 */
public interface BitmapCropCallback {

    void onBitmapCropped(@NonNull Uri resultUri, int offsetX,
                         int offsetY, int imageWidth, int imageHeight);

    void onCropFailure(@NonNull Throwable t);
}
