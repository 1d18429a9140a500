package host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;

/**
 * Starts the app the way Android would, with Robolectric as the host: see {@link Session}. The
 * user's input comes from standard input, one command a line.
 */
public final class Launcher {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(Session.class, "run"));
        if (!result.wasSuccessful()) {
            result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        }
        // Robolectric and the app leave threads running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
