package com.google.zxing.client.android.camera.open;

import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.yy.sdk.util.HandlerThreads;
import com.yy.sdk.util.Logger;

/**
 * Holds the open camera and whether preview runs; opening and closing run on the camera handler.
 */
public final class d implements Camera.AutoFocusCallback {
    private static final String a_3;
    Camera c;
    final a b;
    private Handler e;
    private boolean d;

    static {
        a_3 = d.class.getSimpleName();
    }

    public d() {
        this.e = HandlerThreads.getCameraHandler();
        this.b = new a();
    }

    public final Camera a() {
        return this.c;
    }

    @Override
    public final void onAutoFocus(boolean success, Camera camera) {
    }

    /**
     * Opening is posted rather than run here; the outcome arrives through the callback.
     */
    public final synchronized void a(SurfaceHolder holder, int dis_width, int dis_height, int camera_id, g callback) {
        this.e.post(new e(this, camera_id, callback, holder, dis_width, dis_height));
    }

    public final synchronized boolean b() {
        return this.c != null;
    }

    public final synchronized void c() {
        // Closing is posted to the same handler, so it queues behind any pending open.
        this.e.post(new f(this));
    }

    /**
     * Cancels focus and stops preview before release, then clears the camera reference and preview
     * flag.
     */
    final synchronized void h() {
        if (this.c != null) {
            i();
            this.c.stopPreview();
            this.d = false;
            this.c.release();
            this.c = null;
        }
    }

    public final synchronized void d() {
        if (this.c != null) {
            // Focus failures are logged, not rethrown.
            try {
                this.c.autoFocus(this);
            } catch (RuntimeException e) {
                Logger.warn(a_3, "Unexpected exception while focusing", e);
            }
        }
    }

    private synchronized void i() {
        if (this.c != null) {
            try {
                this.c.cancelAutoFocus();
            } catch (RuntimeException e) {
                Logger.warn(a_3, "Unexpected exception while cancelling focusing", e);
            }
        }
    }

    public final synchronized boolean e() {
        return this.d;
    }

    public final synchronized void f() {
        if (this.c != null) {
            // The flag is set only when startPreview does not throw.
            if (!this.d) {
                try {
                    this.c.startPreview();
                    this.d = true;
                } catch (RuntimeException e) {
                    Logger.error(a_3, "startPreview failed");
                    e.printStackTrace();
                }
            }
        }
    }

    public final synchronized void g() {
        // Focus is cancelled even when preview is not running.
        i();
        if (this.c != null) {
            if (this.d) {
                this.c.stopPreview();
                this.d = false;
            }
        }
    }
}
