/*
 * Compares Camera.Size objects by height times width, so a sort puts sizes in descending area
 * order and treats equal areas as ties.
 */
package com.google.zxing.client.android.camera.open;

import android.hardware.Camera;

import java.util.Comparator;

// Orders preview sizes by area, largest first.
final class AreaComparator implements Comparator {
    final CameraConfigurationManager manager;

    AreaComparator(CameraConfigurationManager owner) {
        this.manager = owner;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        Camera.Size lhsSize = (Camera.Size) lhs;
        Camera.Size rhsSize = (Camera.Size) rhs;
        int leftArea = lhsSize.height * lhsSize.width;
        int rightArea = rhsSize.height * rhsSize.width;
        // Example: lhs 1280x720 (921600) against rhs 640x480 (307200) returns -1, so the larger
        // size sorts earlier; equal areas return 0.
        if (rightArea < leftArea) {
            return -1;
        }
        return rightArea > leftArea ? 1 : 0;
    }
}
