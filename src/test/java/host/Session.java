package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Service;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.yy.sdk.service.YYService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import stubdevice.PhoneContacts;

/**
 * The host's part and no more: binds YYService as Android does, starts the launcher activity,
 * runs the main looper in real time, starts each activity the app starts, and takes the user's
 * input: tap ID [ROW], type ID TEXT, drag ID X1 Y1 X2 Y2, hold ID MS, shake, sms TEXT, contact NAME NUMBER, back, wait MS,
 * screen, start CLASS, quit. It also starts each service the app starts (YYService's starts reach the bound one),
 * delivers the alarms that come due, and prints toasts and notifications.
 * The devices are Robolectric's: a back and a front camera ({@link HostCamera}), an accelerometer, an SD card,
 * a gallery whose user picks the picture the project ships, an SMS app, and the phone's contacts
 * ({@link PhoneContacts}, from stubs/contacts.txt).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = HostCamera.class)
public class Session {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Deque<Integer> requestCodes = new ArrayDeque<>();
    private Application app;
    private LooperClock clock;
    private int screens;
    private int toasts;
    private PhoneContacts contacts;
    /** How many of the app's service starts the host has handed on (a PendingIntent starts the same Intent again). */
    private int serviceStarts;
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private Set<Notification> notifications = Collections.newSetFromMap(new IdentityHashMap<>());

    @Test
    public void run() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(RuntimeEnvironment.getApplication(), launcher.activityInfo.name);
        File kept = new File("target/appdata");
        copyTree(kept.toPath(), RuntimeEnvironment.getApplication().getDataDir().toPath());
        installContacts(new File("stubs/contacts.txt"));
        // a phone up for a minute, as a phone is when the user starts the app
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        begin(main);
        BlockingQueue<String> input = readInput();
        while (true) {
            String line = input.poll(20, TimeUnit.MILLISECONDS);
            tick();
            if (line == null) {
                continue;
            }
            line = line.trim();
            if (line.equals("quit") || line.equals("\u0004")) {
                copyTree(app.getDataDir().toPath(), kept.toPath());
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

    /** Binds the service, installs the devices and starts the app at intent. */
    public void begin(Intent intent) {
        services.put(YYService.class.getName(), bindService(RuntimeEnvironment.getApplication()));
        installDevices(RuntimeEnvironment.getApplication());
        open(intent);
    }

    /** Starts the activity of intent as the first on the stack (a test starts here). */
    public void open(Intent intent) {
        app = RuntimeEnvironment.getApplication();
        start(intent, -1);
        clock = new LooperClock();
    }

    /** The devices of the phone: a back camera (0), a front camera (1), an accelerometer and an SMS app. */
    public static void installDevices(Application app) {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
        for (int facing : new int[] {Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            info.orientation = 90;
            ShadowCamera.addCameraInfo(facing, info);
        }
        shadowOf((SensorManager) app.getSystemService(Application.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // another app: it answers smsto: and shares plain text
        ComponentName sms = new ComponentName("com.android.mms", "com.android.mms.ui.ComposeMessageActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(sms).nonLocalizedLabel = "Messaging";
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addDataScheme("smsto");
        IntentFilter send = IntentFilter.create(Intent.ACTION_SEND, "text/plain");
        for (IntentFilter filter : new IntentFilter[] {view, send}) {
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(sms, filter);
        }
    }

    /** The phone's contacts: one for each "name,number" line of rows, then each one the user adds. */
    public PhoneContacts installContacts(File rows) throws IOException {
        contacts = Robolectric.buildContentProvider(PhoneContacts.class).create(ContactsContract.AUTHORITY).get();
        contacts.load(rows);
        return contacts;
    }

    /** Registers the service's binder so that bindService reaches it, as Android would; gives the service. */
    public static ServiceController<YYService> bindService(Application app) {
        Intent intent = new Intent(app, YYService.class);
        ServiceController<YYService> service = Robolectric.buildService(YYService.class, intent).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, YYService.class), service.get().onBind(intent));
        return service;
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
    public void tick() {
        clock.tick();
        alarms();
        follow();
        startServices();
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
        Set<Notification> posted = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (posted.add(n) && !notifications.contains(n)) {
                System.out.println("[notification] " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
        notifications = posted;
    }

    /** Sends the PendingIntent of each alarm that is due, by the wall clock or the looper's; a repeating one is set again. */
    private void alarms() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            boolean wall = alarm.type == AlarmManager.RTC || alarm.type == AlarmManager.RTC_WAKEUP;
            if (alarm.triggerAtTime <= (wall ? System.currentTimeMillis() : SystemClock.elapsedRealtime())) {
                alarms.fireAlarm(alarm);
            }
        }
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
                    surfaces(top.getWindow().getDecorView(), false);
                }
                Intent intent = next != null ? next.intent : plain;
                if (top != null && Intent.ACTION_PICK.equals(intent.getAction())) {
                    // the gallery: its user picks the picture the project ships
                    System.out.println("[host] gallery: picked " + HostCamera.PICTURE);
                    shadowOf(top).receiveResult(intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(HostCamera.PICTURE).getAbsoluteFile())));
                } else {
                    start(intent, next != null ? next.requestCode : -1);
                }
                if (top != null && top() == top) {
                    // another app's screen (the gallery, the installer, ...): the user comes straight back
                    stack.peek().restart().resume();
                    surfaces(top.getWindow().getDecorView(), true);
                }
                changed = true;
            } else if (top != null && top.isFinishing()) {
                finishTop();
                changed = true;
            }
        }
    }

    /** Android keeps one instance of a started service and hands it each start; a test may still read the starts. */
    private void startServices() {
        List<Intent> all = shadowOf(app).getAllStartedServices();
        for (; serviceStarts < all.size(); serviceStarts++) {
            Intent intent = all.get(serviceStarts);
            String name = intent.getComponent() != null ? intent.getComponent().getClassName() : YYService.class.getName();
            // YYService's starts reach the one bound at the start; a test that binds its own keeps them
            if (name.equals(YYService.class.getName()) && !services.containsKey(name)) {
                continue;
            }
            try {
                Class<? extends Service> type = Class.forName(name).asSubclass(Service.class);
                services.computeIfAbsent(name, n -> Robolectric.buildService(type, intent).create()).withIntent(intent).startCommand(0, serviceStarts + 1);
            } catch (ClassNotFoundException e) {
                System.out.println("[host] no class " + name);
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
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && stack.stream().anyMatch(c -> c.get().getClass() == type)) {
                // Android ends the one there and those above it, then starts it anew
                for (boolean last = false; !last; ) {
                    ActivityController<? extends Activity> done = stack.pop();
                    requestCodes.pop();
                    last = done.get().getClass() == type;
                    done.destroy();
                    System.out.println("[host] finished " + done.get().getClass().getSimpleName());
                }
            }
            stack.push(Robolectric.buildActivity(type, intent).setup());
            requestCodes.push(requestCode);
            surfaces(top().getWindow().getDecorView(), true);
            System.out.println("[host] started " + type.getSimpleName());
        } catch (ClassNotFoundException e) {
            System.out.println("[host] no class " + component.getClassName());
        }
    }

    private void finishTop() {
        ActivityController<? extends Activity> done = stack.pop();
        int requestCode = requestCodes.pop();
        Activity finished = done.get();
        done.pause().stop();
        surfaces(finished.getWindow().getDecorView(), false);
        done.destroy();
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
        surfaces(below.get().getWindow().getDecorView(), true);
    }

    /** A window's surfaces are made when it shows and go when it hides, as Android's are. */
    private static void surfaces(View view, boolean created) {
        if (view instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                if (created) {
                    callback.surfaceCreated(holder);
                } else {
                    callback.surfaceDestroyed(holder);
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                surfaces(((ViewGroup) view).getChildAt(i), created);
            }
        }
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    public void command(String line) throws Exception {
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
                View view = find(words[1]);
                AdapterView<?> list = words.length > 2 ? adapterView(view) : null;
                if (list != null && list.getOnItemClickListener() != null) {
                    // a row of a list that handles its rows' clicks
                    int row = Integer.parseInt(words[2]);
                    list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, list.getItemIdAtPosition(row));
                    break;
                }
                view = words.length > 2 ? ((ViewGroup) view).getChildAt(Integer.parseInt(words[2])) : view;
                if (!view.isEnabled()) {
                    throw new IllegalStateException(words[1] + " is disabled");
                }
                view.performClick();
                break;
            case "drag":
                drag(root(), find(words[1]), line.split(" "));
                break;
            case "hold":
                // a finger put down in the view's middle, held for MS while the app runs, and lifted
                View held = find(words[1]);
                long at = SystemClock.uptimeMillis();
                held.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, held.getWidth() / 2f, held.getHeight() / 2f, 0));
                command("wait " + words[2]);
                held.dispatchTouchEvent(MotionEvent.obtain(at, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, held.getWidth() / 2f, held.getHeight() / 2f, 0));
                break;
            case "shake":
                SensorManager sensors = (SensorManager) app.getSystemService(Application.SENSOR_SERVICE);
                for (float g : new float[] {9.8f, 9.8f, 25f, 2f, 25f}) {
                    shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                            .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {0, 0, g}).build());
                }
                break;
            case "type":
                ((TextView) find(words[1])).setText(words.length > 2 ? words[2] : "");
                break;
            case "back":
                // the key, down and up, as the window hands it to the dialog or screen on top
                Dialog dialog = dialog();
                Window.Callback shown = dialog != null ? dialog : top();
                shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "sms":
                app.sendOrderedBroadcast(smsReceived(line.substring(4)), null);
                break;
            case "screen":
                screen();
                break;
            case "contact":
                contacts.add(words[1], words[2]);
                break;
            case "start":
                // a screen of the app by its class name, as am start -n opens it
                app.startActivity(new Intent().setClassName(app, words[1]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            default:
                System.out.println("commands: tap ID [ROW], type ID TEXT, drag ID X1 Y1 X2 Y2, hold ID MS, shake, sms TEXT, contact NAME NUMBER, back, wait MS, screen, start CLASS, quit");
        }
        tick();
    }

    private static AdapterView<?> adapterView(View view) {
        if (view instanceof AdapterView) {
            return (AdapterView<?>) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AdapterView<?> list = adapterView(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** A finger put down at x1 y1 of the view, moved to x2 y2 in ten steps, and lifted. */
    private static void drag(View window, View view, String[] w) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x1 = at[0] + Float.parseFloat(w[2]), y1 = at[1] + Float.parseFloat(w[3]);
        float x2 = at[0] + Float.parseFloat(w[4]), y2 = at[1] + Float.parseFloat(w[5]);
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float f = Math.min(i, 10) / 10f;
            MotionEvent event = MotionEvent.obtain(down, down + i * 16, action, x1 + (x2 - x1) * f, y1 + (y2 - y1) * f, 0);
            // through the window, so that what lies over the view takes the finger first
            window.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** An incoming SMS as the phone hands it to the apps: one GSM SMS-DELIVER PDU from 10086, in UCS-2. */
    public static Intent smsReceived(String text) {
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        byte[] head = {0, 4, 5, (byte) 0x81, 0x01, (byte) 0x80, (byte) 0xf6, 0, 8, 0x42, 0x10, 0x10, 0, 0, 0, 0, (byte) body.length};
        byte[] pdu = new byte[head.length + body.length];
        System.arraycopy(head, 0, pdu, 0, head.length);
        System.arraycopy(body, 0, pdu, head.length, body.length);
        return new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] {pdu}).putExtra("format", "3gpp");
    }

    /** The phone keeps the app's data between starts: target/appdata holds it while the app is off. */
    private static void copyTree(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) {
            return;
        }
        try (Stream<Path> old = Files.exists(to) ? Files.walk(to) : Stream.empty()) {
            old.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path q = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(q);
                } else {
                    Files.copy(p, q);
                }
            }
        }
    }

    /** The dialog that shows over the top activity, or null. */
    private Dialog dialog() {
        // the last shown of the dialogs still showing over the top activity: a dialog shows over
        // its own activity only, and one that another activity shows later stays behind it
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            Context owner = dialog.getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (dialog.isShowing() && owner == top()) {
                return dialog;
            }
        }
        return null;
    }

    private View root() {
        Dialog dialog = dialog();
        return (dialog != null ? dialog.getWindow() : top().getWindow()).getDecorView();
    }

    private View find(String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        if (id == 0) {
            id = app.getResources().getIdentifier(name, "id", "android");
        }
        View view = id == 0 ? null : shown(root(), id);
        view = view != null || id == 0 ? view : root().findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("no view " + name + " on the screen");
        }
        return view;
    }

    /** The view with that id that the user sees, where several have it. */
    private static View shown(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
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
