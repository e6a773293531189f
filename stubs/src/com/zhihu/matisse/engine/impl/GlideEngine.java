/*
 * Stand-in for the picture-picker library, which is not served here.
 */
package com.zhihu.matisse.engine.impl;

/**
 * The thumbnail loader of the album screen. The system picker draws its own thumbnails, so this
 * loads nothing.
 */
public class GlideEngine {
}
