package com.tortenor.property.widgets.gallery;

/**
 * A true return tells the grid adapter to switch the check icon and background.
 */
public interface ImageSelectListener {
    /**选中图片
     * @param imageFile
     */
    boolean onSelected(ImageBean imageFile);

    /**取消图片选择
     * @param imageFile
     */
    boolean onCancelSelect(ImageBean imageFile);
}
