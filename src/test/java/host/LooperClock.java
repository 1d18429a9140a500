package host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

/** Lets the main looper's clock follow the real one, as a phone's does. */
public final class LooperClock {
    private long last = System.nanoTime();

    public void tick() {
        // the looper's clock moves in whole milliseconds: the rest is kept for the next tick
        long ms = (System.nanoTime() - last) / 1_000_000;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        last += ms * 1_000_000;
    }
}
