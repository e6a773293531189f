/*
 * Stand-in for the picture-picker library, which is not served here.
 */
package com.zhihu.matisse.internal.entity;

/**
 * Where a camera shot would be stored. The system picker offers no camera here, so nothing is
 * kept.
 */
public class CaptureStrategy {

    public CaptureStrategy(boolean isPublic, String authority) {
    }
}
