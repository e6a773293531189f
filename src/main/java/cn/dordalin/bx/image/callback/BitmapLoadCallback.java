/*
 * Callback receiving a loaded bitmap with its ExifInfo, the input path and an optional output
 * path, or the exception when loading fails.
 */
package cn.dordalin.bx.image.callback;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.dordalin.bx.image.model.ExifInfo;

/**
 * 图片加载回调
 */
public interface BitmapLoadCallback {

    void onBitmapLoaded(@NonNull Bitmap bitmap, @NonNull ExifInfo exifInfo,
                        @NonNull String imageInputPath, @Nullable String imageOutputPath);

    void onFailure(@NonNull Exception bitmapWorkerException);
}
