/*
 * Orders Camera.Size objects by width, widest first, using subtraction: lhs 640 against rhs 1280
 * returns 640, so the wider size sorts earlier.
 */
package com.google.zxing.client.android.camera.open;

import android.hardware.Camera;

import java.util.Comparator;

// Orders preview sizes by width, widest first.
final class WidthComparator implements Comparator {
    final CameraConfigurationManager manager;

    WidthComparator(CameraConfigurationManager owner) {
        this.manager = owner;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        return ((Camera.Size) rhs).width - ((Camera.Size) lhs).width;
    }
}
