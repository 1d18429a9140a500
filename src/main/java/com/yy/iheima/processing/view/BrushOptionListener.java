/*
 * Callbacks that report a chosen brush size, color and style value.
 */
package com.yy.iheima.processing.view;

public interface BrushOptionListener {

    public void onSizeSelected(int size);
    public void onColorSelected(int color);
    public void onStyleSelected(int type);

}
