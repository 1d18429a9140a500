package com.google.zxing.client.android.camera.open;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Opens and configures the camera on the handler thread, then reports through the callback.
 */
final class e implements Runnable {
    final d f;
    final int a;
    final g b;
    final SurfaceHolder c;
    final int d_3;
    final int e;

    e(d owner, int camera_id, g back, SurfaceHolder cameraSurfaceHolder, int previewwidth, int previeheight) {
        this.f = owner;
        this.a = camera_id;
        this.b = back;
        this.c = cameraSurfaceHolder;
        this.d_3 = previewwidth;
        this.e = previeheight;
    }

    @Override
    public final void run() {
        try {
            // Releases any camera already open, so two are never held.
            f.h();
            // An open failure leaves the camera null, which is reported as false below.
            Camera opened = ((i) new j().a()).a(this.a);
            synchronized (f) {
                f.c = opened;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (f.c == null) {
            this.b.a(false);
        } else {
            try {
                f.c.setPreviewDisplay(this.c);
                a exchangeManager = f.b;
                Camera camera = f.c;
                exchangeManager.a(this.d_3, this.e);
                String flatString = null;
                Camera.Parameters parameters = f.c.getParameters();
                if (parameters != null) {
                    // Parameters are saved as a flat string so they can be restored if
                    // configuration fails.
                    flatString = parameters.flatten();
                }
                try {
                    f.b.a(f.c, false);
                } catch (RuntimeException e2) {
                    // Restore the original parameters and retry in safe mode
                    if (flatString != null) {
                        parameters = f.c.getParameters();
                        parameters.unflatten(flatString);
                        try {
                            f.c.setParameters(parameters);
                            // The retry passes true, after the saved parameters are restored.
                            f.b.a(f.c, true);
                        } catch (RuntimeException e3) {
                            e3.printStackTrace();
                        }
                    }
                }
                // Reported as success even when both configuration attempts failed.
                this.b.a(true);
            } catch (IOException e4) {
                // A failed preview display releases the camera and reports false.
                f.h();
                f.c = null;
                this.b.a(false);
            }
        }
    }
}
