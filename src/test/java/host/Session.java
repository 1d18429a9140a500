package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.sdk.service.YYService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part and no more: binds YYService as Android does, starts the launcher activity,
 * runs the main looper in real time, starts each activity the app starts, and takes the user's
 * input: tap ID, type ID TEXT, back, wait MS, screen, quit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Session {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Deque<Integer> requestCodes = new ArrayDeque<>();
    private Application app;
    private long lastTick;
    private int screens;

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        bindService(app);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(app, launcher.activityInfo.name);
        start(main, -1);
        BlockingQueue<String> input = readInput();
        lastTick = System.nanoTime();
        while (true) {
            String line = input.poll(20, TimeUnit.MILLISECONDS);
            tick();
            if (line == null) {
                continue;
            }
            line = line.trim();
            if (line.equals("quit") || line.equals("\u0004")) {
                return;
            }
            try {
                command(line);
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
            System.out.flush();
        }
    }

    /** Registers the service's binder so that bindService reaches it, as Android would. */
    static void bindService(Application app) {
        Intent intent = new Intent(app, YYService.class);
        YYService service = Robolectric.buildService(YYService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, YYService.class), service.onBind(intent));
    }

    private static BlockingQueue<String> readInput() {
        BlockingQueue<String> queue = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                String line;
                while ((line = in.readLine()) != null) {
                    queue.add(line);
                }
            } catch (Exception ignored) {
            }
            queue.add("quit");
        }, "host-input");
        reader.setDaemon(true);
        reader.start();
        return queue;
    }

    /** Lets the main looper's clock follow the real one, then follows activity starts and ends. */
    private void tick() {
        long now = System.nanoTime();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - lastTick));
        lastTick = now;
        follow();
    }

    private void follow() {
        for (boolean changed = true; changed; ) {
            changed = false;
            Activity top = top();
            // Each start is recorded twice: once with its request code, once plain.
            IntentForResult next = top != null
                    ? shadowOf(top).getNextStartedActivityForResult()
                    : null;
            Intent plain = shadowOf(app).getNextStartedActivity();
            if (next != null || plain != null) {
                if (top != null) {
                    stack.peek().pause().stop();
                }
                start(next != null ? next.intent : plain, next != null ? next.requestCode : -1);
                changed = true;
            } else if (top != null && top.isFinishing()) {
                finishTop();
                changed = true;
            }
        }
    }

    private void start(Intent intent, int requestCode) {
        ComponentName component = intent.resolveActivity(app.getPackageManager());
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            System.out.println("[host] not an activity of the app: " + intent);
            return;
        }
        try {
            Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
            stack.push(Robolectric.buildActivity(type, intent).setup());
            requestCodes.push(requestCode);
            System.out.println("[host] started " + type.getSimpleName());
        } catch (ClassNotFoundException e) {
            System.out.println("[host] no class " + component.getClassName());
        }
    }

    private void finishTop() {
        ActivityController<? extends Activity> done = stack.pop();
        int requestCode = requestCodes.pop();
        Activity finished = done.get();
        done.pause().stop().destroy();
        System.out.println("[host] finished " + finished.getClass().getSimpleName());
        ActivityController<? extends Activity> below = stack.peek();
        if (below == null) {
            System.out.println("[host] no activity left");
            return;
        }
        if (requestCode >= 0) {
            shadowOf(below.get()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        }
        below.restart().resume();
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    private void command(String line) throws Exception {
        String[] words = line.split(" ", 3);
        switch (words[0]) {
            case "wait":
                long end = System.nanoTime() + Long.parseLong(words[1]) * 1_000_000L;
                while (System.nanoTime() < end) {
                    Thread.sleep(10);
                    tick();
                }
                break;
            case "tap":
                find(words[1]).performClick();
                break;
            case "type":
                ((TextView) find(words[1])).setText(words.length > 2 ? words[2] : "");
                break;
            case "back":
                top().onBackPressed();
                break;
            case "screen":
                screen();
                break;
            default:
                System.out.println("commands: tap ID, type ID TEXT, back, wait MS, screen, quit");
        }
        tick();
    }

    private View root() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return top().getWindow().getDecorView();
    }

    private View find(String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        if (id == 0) {
            id = app.getResources().getIdentifier(name, "id", "android");
        }
        View view = id == 0 ? null : root().findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("no view " + name + " on the screen");
        }
        return view;
    }

    private void screen() throws Exception {
        Activity top = top();
        System.out.println("[screen] " + (top == null ? "none" : top.getClass().getName()));
        if (top == null) {
            return;
        }
        View root = root();
        print(root, "  ");
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++screens, top.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[screen] written " + file.getAbsolutePath());
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() > 0) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
