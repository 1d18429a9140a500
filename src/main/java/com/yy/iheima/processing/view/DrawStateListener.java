package com.yy.iheima.processing.view;

/**
 * <code>DrawStateListener</code>
 *
 * DrawStateListener is called by ProcessImageView when a stroke starts and ends.
 */
public interface DrawStateListener {

    /**
     * Receives true on touch down and false on touch up. It is not called for a cancelled gesture.
     */
    public void onDrawingStateChanged(boolean drawing);

}
