/*
 * Stand-in for the picture-picker library, which is not served here.
 */
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

/**
 * The kinds of file offered. The system picker is only asked for pictures, so images are the one
 * kind.
 */
public enum MimeType {
    IMAGE;

    public static Set<MimeType> ofAll() {
        return EnumSet.allOf(MimeType.class);
    }
}
