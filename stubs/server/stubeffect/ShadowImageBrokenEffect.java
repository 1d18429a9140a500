/*
 * Stand-in for libyymosaiceffect, the native renderer of the broken-glass effect behind
 * com.yy.iheima.util.ImageBrokenEffect: a Robolectric shadow of its native methods
 * (src/test/resources/robolectric.properties instruments that one class, which also makes its
 * System.loadLibrary a no-op). process() calls back on the caller's thread with the first event
 * over the picture as given, then a next event per frame in which more of the picture's shards
 * have fallen away, then the end event, and stops when a callback answers NOTIFY_PLAY_BREAK.
 */
package stubeffect;

import com.yy.iheima.util.ImageBrokenEffect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(ImageBrokenEffect.class)
public class ShadowImageBrokenEffect {
    private static final int FRAMES = 8;
    private static final int GRID = 6;
    private static final long FRAME_MS = 40;

    @RealObject
    private ImageBrokenEffect real;

    @Implementation
    protected int nativeInit() {
        return ImageBrokenEffect.RESULT_OK;
    }

    @Implementation
    protected void nativeRelease() {
    }

    @Implementation
    protected void nativeSetConfig(int width, int height, int invert) {
    }

    /** values holds width x height pixels, step bytes a row. */
    @Implementation
    protected void nativeProcess(int[] values, int width, int height, int step, int count, int cutX, int cutY, int flip) {
        if (callback(ImageBrokenEffect.EVENT_FIRST, 0, values, width, height, step) == ImageBrokenEffect.NOTIFY_PLAY_BREAK) {
            return;
        }
        // the shards fall in an order that mixes the grid's cells
        int cells = GRID * GRID;
        int[] frame = values.clone();
        for (int i = 1; i <= FRAMES; i++) {
            for (int n = cells * (i - 1) / FRAMES; n < cells * i / FRAMES; n++) {
                int cell = n * 7 % cells;
                clear(frame, width, height, step / 4, cell % GRID, cell / GRID);
            }
            if (callback(ImageBrokenEffect.EVENT_NEXT, i, frame.clone(), width, height, step) == ImageBrokenEffect.NOTIFY_PLAY_BREAK) {
                return;
            }
            try {
                Thread.sleep(FRAME_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
        callback(ImageBrokenEffect.EVENT_END, FRAMES + 1, frame, width, height, step);
    }

    private static void clear(int[] pixels, int width, int height, int stride, int gx, int gy) {
        for (int y = gy * height / GRID; y < (gy + 1) * height / GRID; y++) {
            for (int x = gx * width / GRID; x < (gx + 1) * width / GRID; x++) {
                pixels[y * stride + x] = 0;
            }
        }
    }

    private int callback(int event, int index, int[] pixels, int width, int height, int step) {
        return ReflectionHelpers.callInstanceMethod(this.real, "nativeCallback",
                ClassParameter.from(int.class, event), ClassParameter.from(int.class, index),
                ClassParameter.from(int[].class, pixels), ClassParameter.from(int.class, width),
                ClassParameter.from(int.class, height), ClassParameter.from(int.class, step),
                ClassParameter.from(int.class, 0));
    }
}
