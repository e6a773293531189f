package cn.dordalin.bx.image.callback;

/**
 * 剪裁变化监听
 */
public interface CropBoundsChangeListener {

    /**
     * 改变图片宽高比
     *
     * @param cropRatio 为宽/高
     */
    void onCropAspectRatioChanged(float cropRatio);

}
