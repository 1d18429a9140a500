package com.google.zxing.client.android.camera.open;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Chooses the camera's preview and picture sizes for the view it shows in. Safe mode, the retry
 * after a failed configuration, sets the sizes only.
 */
final class CameraConfigurationManager {
    private int viewWidth;
    private int viewHeight;

    CameraConfigurationManager() {
    }

    final void setViewSize(int viewWidth, int viewHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    final void setDesiredCameraParameters(Camera camera, boolean safeMode) {
        Camera.Parameters parameters = camera.getParameters();
        if (parameters == null) {
            return;
        }
        // The display is turned 90 degrees, so the view's height lies along the camera's width.
        Camera.Size preview = closestRatio(parameters.getSupportedPreviewSizes(), new AreaComparator(this), this.viewHeight, this.viewWidth);
        if (preview != null) {
            parameters.setPreviewSize(preview.width, preview.height);
            Camera.Size picture = closestRatio(parameters.getSupportedPictureSizes(), new WidthComparator(this), preview.width, preview.height);
            if (picture != null) {
                parameters.setPictureSize(picture.width, picture.height);
            }
        }
        if (!safeMode) {
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
        }
        camera.setParameters(parameters);
    }

    /**
     * The size whose width to height ratio is nearest width:height; of near ties, the one the order
     * puts first. With no target, the first in that order.
     */
    private static Camera.Size closestRatio(List<Camera.Size> sizes, Comparator order, int width, int height) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        List<Camera.Size> sorted = new ArrayList<Camera.Size>(sizes);
        Collections.sort(sorted, order);
        Camera.Size best = sorted.get(0);
        if (width <= 0 || height <= 0) {
            return best;
        }
        float wanted = (float) width / height;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sorted) {
            float diff = Math.abs((float) size.width / size.height - wanted);
            if (diff < bestDiff - 0.01f) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }
}
