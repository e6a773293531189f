package cn.dordalin.bx.image.model;

/**
 * The exif data of a loaded picture, as BitmapLoadCallback hands it on. Nothing reads it yet, so it
 * carries no fields.
 */
public class ExifInfo {
}
