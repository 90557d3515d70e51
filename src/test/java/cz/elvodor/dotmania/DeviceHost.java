/*
 * Drives the app under Robolectric as a device would. The constructor resets static state and
 * points the JVM HTTP proxy at a closed port. The Services shadow forwards service starts, binds
 * and unbinds to the current host. settle() turns the main looper one frame at a time while it
 * feeds queued starts to onStartCommand, follows recorded activity starts on its own controller
 * stack, and destroys services that stopped themselves and have no binding left. launch, click and
 * advance all end in settle, so tests read state only after the app has gone quiet; the static
 * current field ties the shadow to one live host, so hosts must not overlap and close must run
 * after each test.
 */
package cz.elvodor.dotmania;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.ads.MobileAds;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.stream.Stream;

import server.StandInServer;

/**
 * Plays the device's part for the app under Robolectric: the stand-in server behind the JVM proxy
 * setting, started and bound services run for real (create, onStartCommand, onBind, destroy when
 * stopped and unbound), started activities followed with their lifecycle and results, and the main
 * looper idled until the app settles. Test classes using it need
 * {@code @Config(shadows = DeviceHost.Services.class)}; one host per test.
 */
public class DeviceHost {
    /**
     * The host the Services shadow reports to; the constructor sets it and close clears it, and
     * while it is null the shadow calls only fall through to Robolectric.
     */
    private static DeviceHost current;
    /**
     * One frame of device time, about 60 per second; settle moves the main looper clock by this
     * much each round.
     */
    private static final Duration FRAME = Duration.ofMillis(16);

    public final Application app = RuntimeEnvironment.getApplication();
    /** Activities followed and services created, in order, by simple name. */
    public final List<String> trail = new ArrayList<>(), serviceTrail = new ArrayList<>();
    /** Intents for other apps (browser, store), which the device records but does not follow. */
    public final List<Intent> opened = new ArrayList<>();
    /** When set, every screen is printed and written as a PNG to the build directory. */
    public boolean log;

    /**
     * Null while no server runs; startServer sets it, and stopServer and close stop it.
     */
    private StandInServer server;
    /**
     * Intents passed to startService, queued by the shadow and handed to onStartCommand by settle
     * in arrival order.
     */
    private final ArrayDeque<Intent> starts = new ArrayDeque<>();
    /**
     * Live services keyed by full class name, so a class has at most one instance; settle removes
     * an entry when it destroys the service.
     */
    private final Map<String, Service> services = new HashMap<>();
    /**
     * Each active binding mapped to its service's class name; settle keeps a self-stopped service
     * alive while any value here names it.
     */
    private final Map<ServiceConnection, String> connections = new HashMap<>();
    /**
     * Followed activities with the front one at the head, used through push, peek and pop.
     */
    private final ArrayDeque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Request code each followed activity was started with, read back when it finishes to decide
     * whether the activity below gets onActivityResult.
     */
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    /**
     * startId counts onStartCommand calls from 1 up across all services; shots numbers screenshots
     * so their file names sort in the order taken.
     */
    private int startId, shots;

    /**
     * A fresh process: the app's singletons, FileProvider's roots (each test's app has its own
     * files directory) and the ads stand-in's unfilled units are cleared.
     */
    public DeviceHost() {
        // Set first so shadow calls made from here on reach this host; a previous host that was
        // not closed is replaced.
        current = this;
        // Statics left by an earlier test in the same JVM are reset by the rules in clearStatic; a
        // class or field that does not exist is skipped.
        clearStatic("cz.elvodor.dotmania.app.DbHelper", "helper");
        clearStatic("cz.elvodor.dotmania.app.ImageLoader", "instance");
        clearStatic("gpg.save.GpgSaveService", "instance");
        clearStatic("cz.elvodor.dotmania.app.NativeAdLoader", "instance", "pendingLoads");
        clearStatic("cz.elvodor.dotmania.app.EventBus", "instance");
        clearStatic("androidx.core.content.FileProvider", "sCache");
        MobileAds.noFill.clear();
        // Until startServer runs, HTTP through the proxy goes to a port nothing listens on, so
        // requests fail to connect.
        pointProxyAt(closedPort());
        // Frames (layout, animations) come only as device time passes, so animations end idling.
        ShadowChoreographer.setPaused(true);
    }

    /** Records service starts and creates bound services, as the system does. */
    @Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
    public static class Services extends ShadowContextImpl {
        /**
         * Only queues the intent: settle creates the service and calls onStartCommand later, so
         * this call returns before the service runs, as an asynchronous system start would.
         */
        @Implementation
        protected ComponentName startService(Intent service) {
            if (current != null) current.starts.add(service);
            return super.startService(service);
        }

        @Implementation
        protected boolean bindService(Intent service, ServiceConnection connection, int flags) {
            // An intent naming no class (bound by its action) is left to Robolectric's own binding.
            if (current != null && service.getComponent() != null) current.bind(service, connection);
            // This must run after current.bind, which has already registered the binder that super
            // hands to the connection.
            return super.bindService(service, connection, flags);
        }

        @Implementation
        protected void unbindService(ServiceConnection connection) {
            super.unbindService(connection);
            // Once the connection is removed, settle can destroy a self-stopped service on its
            // next round, provided no other binding names it.
            if (current != null) current.connections.remove(connection);
        }
    }

    /**
     * Plain HTTP requests that use the JVM proxy settings now reach this server whatever host they
     * name, which is why tests pick exchanges by host.
     */
    public StandInServer startServer() throws IOException {
        server = StandInServer.start();
        pointProxyAt(server.getPort());
        return server;
    }

    /** Requests then fail to connect, as with the server down. */
    public void stopServer() throws IOException {
        if (server != null) server.stop();
        server = null;
        pointProxyAt(closedPort());
    }

    public StandInServer server() {
        return server;
    }

    public Activity launch(Class<? extends Activity> activity) {
        // Builds the intent a home screen sends: ACTION_MAIN with CATEGORY_LAUNCHER for the given
        // class.
        return launch(new Intent(app, activity).setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** Starts the intent's activity over the current ones and settles. */
    public Activity launch(Intent intent) {
        // NEW_TASK is needed because the start is made from the application context rather than
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
        settle();
        // Returns whatever is in front after settling, which may be an activity the launched one
        // went on to start.
        return front();
    }

    public Activity front() {
        // Null when nothing has been followed or every followed activity has finished.
        return stack.isEmpty() ? null : stack.peek().get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Service> T service(Class<T> type) {
        // Null when the service was never created or settle has destroyed it; tests use this to
        // check that a service stopped.
        return (T) services.get(type.getName());
    }

    /** Lets device time pass (delayed posts, animations), then settles. */
    public void advance(long millis) {
        // idleFor runs tasks posted up to millis ahead; with the Choreographer paused, this is
        // also what delivers frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    public void click(int viewId) {
        // Throws NullPointerException when no activity is in front or the id is not in its view
        // tree.
        front().findViewById(viewId).performClick();
        settle();
    }

    /**
     * Runs the main looper frame by frame, services and activity starts until nothing moves for a
     * while (background tasks included), at most 30 s.
     */
    public void settle() {
        // Wall-clock limit so an app that never stops posting work cannot hang the test; when it
        // passes, settle returns without error.
        long deadline = System.currentTimeMillis() + 30000;
        // Rounds in a row with nothing happening; four are needed, each followed by a 50 ms sleep,
        // so settle returns only after about 200 ms of calm.
        int quiet = 0;
        // AsyncTask's shared pool, watched so that work running off the main thread counts as busy
        // even when the looper has nothing queued.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        while (quiet < 4 && System.currentTimeMillis() < deadline) {
            // Checked before idling, so tasks queued by the test or by the last round mark this
            // round busy even if idleFor runs them all.
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            // Each round moves device time by one frame, so a 300 ms animation takes about 19 busy
            // rounds (300 / 16 rounded up).
            shadowOf(Looper.getMainLooper()).idleFor(FRAME);
            while (!starts.isEmpty()) {
                busy = true;
                Intent intent = starts.poll();
                // service(intent) creates the service on first use, so one start both creates it
                // and delivers onStartCommand; startIds run 1, 2, 3 across all services.
                service(intent).onStartCommand(intent, 0, ++startId);
            }
            // follow returns true when it started or finished any activity.
            busy |= follow();
            busy |= pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
            // Copied because entries are removed during the loop.
            for (Service service : new ArrayList<>(services.values())) {
                // A service is destroyed only after it called stopSelf and once no binding names
                // its class, so a service that is both started and bound lives until both have
                // ended.
                if (shadowOf(service).isStoppedBySelf() && !connections.containsValue(service.getClass().getName())) {
                    services.remove(service.getClass().getName());
                    service.onDestroy();
                }
            }
            // For example, a round that ran a start resets quiet to 0, and four idle rounds after
            // it bring quiet to 4 and end the loop.
            quiet = busy ? 0 : quiet + 1;
            if (!busy) sleep(50);
        }
        if (log) show("settled");
    }

    private void bind(Intent intent, ServiceConnection connection) {
        Service service = service(intent);
        // The service is created if needed and asked for its binder, which is then registered with
        // the shadow application for this intent before super.bindService connects the caller.
        IBinder binder = service.onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, service.getClass()), binder);
        // Recorded by class name so settle can tell whether the service still has a client.
        connections.put(connection, service.getClass().getName());
    }

    private Service service(Intent intent) {
        // Returns the live instance for the intent's class, or builds one with create() and adds
        // it to serviceTrail; a class that cannot be loaded becomes IllegalStateException.
        String name = intent.getComponent().getClassName();
        Service service = services.get(name);
        if (service == null) {
            try {
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            services.put(name, service);
            serviceTrail.add(service.getClass().getSimpleName());
        }
        return service;
    }

    /** Starts each started activity over the front one and returns to the one below a finished one. */
    private boolean follow() {
        boolean moved = false;
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        ShadowActivity.IntentForResult next;
        // Each start found is put at index 0, so the starts are replayed in the reverse of the
        // order nextStarted returns them; the loop ends when nextStarted returns null.
        while ((next = nextStarted()) != null) {
            started.add(0, next);
        }
        // Also drains what the shadow application reports as started, so later rounds do not see
        // these starts again.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        for (ShadowActivity.IntentForResult start : started) {
            // An intent that names no component is not resolved: it is recorded in opened and
            // never becomes an activity here.
            if (start.intent.getComponent() == null) {
                opened.add(start.intent);
                continue;
            }
            moved = true;
            // The current front is stopped, or destroyed if it is already finishing, before the
            // new activity is created, as when one screen covers another.
            leaveFront();
            ActivityController<? extends Activity> controller;
            try {
                controller = Robolectric.buildActivity(Class.forName(start.intent.getComponent().getClassName()).asSubclass(Activity.class), start.intent);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            stack.push(controller);
            // A start made with plain startActivity carries a negative code, so such an activity
            // gives no result when it finishes.
            requestCodes.put(controller.get(), start.requestCode);
            // setup runs create, start, postCreate, resume and visible, so the new activity is
            // resumed in front before the next start is followed.
            controller.setup();
            trail.add(controller.get().getClass().getSimpleName());
            if (log) show("started");
        }
        // Pops every finishing activity from the top, so two finishes in a row return two levels
        // down.
        while (front() != null && front().isFinishing()) {
            moved = true;
            ActivityController<? extends Activity> finished = stack.pop();
            // The finished activity is taken all the way to destroy first; only then is its result
            // delivered and the activity below brought back.
            finished.pause().stop().destroy();
            if (front() != null) {
                Integer requestCode = requestCodes.remove(finished.get());
                // For example, an activity started with request code 7 that called
                // setResult(RESULT_OK, data) and then finish gives the one below
                // onActivityResult(7, RESULT_OK, data); a code of -1, or no code, gives nothing.
                if (requestCode != null && requestCode >= 0) {
                    shadowOf(front()).callOnActivityResult(requestCode, shadowOf(finished.get()).getResultCode(), shadowOf(finished.get()).getResultIntent());
                }
                // restart and resume bring the uncovered activity back from the stopped state
                // leaveFront left it in.
                stack.peek().restart().resume();
                if (log) show("back to");
            }
        }
        return moved;
    }

    /** The latest started activity with its request code (Robolectric keeps this package-private). */
    private static ShadowActivity.IntentForResult nextStarted() {
        try {
            // The method is looked up by name on each call; follow relies on it returning null
            // once no starts remain.
            java.lang.reflect.Method next = ShadowInstrumentation.class.getDeclaredMethod("getNextStartedActivityForResult");
            next.setAccessible(true);
            return (ShadowActivity.IntentForResult) next.invoke(shadowOf(InstrumentationRegistry.getInstrumentation()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void leaveFront() {
        // Nothing to leave when the stack is empty, as on the very first launch.
        if (front() == null) return;
        if (front().isFinishing()) {
            // A front that has already called finish is destroyed and dropped rather than stopped,
            // so it is never restarted.
            stack.pop().pause().stop().destroy();
        } else {
            stack.peek().pause().stop();
        }
    }

    /** Prints the front activity and its visible texts, and writes its screenshot. */
    public void show(String what) {
        Activity activity = front();
        if (activity == null) {
            System.out.println("[device] " + what + ": no activity in front");
            return;
        }
        System.out.println("[device] " + what + ": " + activity.getClass().getSimpleName() + " shows " + texts());
        // Names are the shot number then the class, so the third screen, if it shows
        // SheetsActivity, is 03-SheetsActivity.png.
        screenshot(String.format("%02d-%s", ++shots, activity.getClass().getSimpleName()));
    }

    /** The visible texts of the front activity and its open dialogs, top to bottom. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        // Texts are gathered window by window, so dialog texts follow the activity's own.
        for (View window : windows()) collectTexts(window, texts);
        return texts;
    }

    /** The front activity's window, then those of its showing dialog fragments. */
    private List<View> windows() {
        List<View> windows = new ArrayList<>();
        // Needs an activity in front; texts and screenshot throw NullPointerException when there
        // is none.
        windows.add(front().getWindow().getDecorView());
        if (front() instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) front()).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                        && ((DialogFragment) fragment).getDialog().isShowing()) {
                    windows.add(((DialogFragment) fragment).getDialog().getWindow().getDecorView());
                }
            }
        }
        return windows;
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is not VISIBLE hides its whole subtree, so a visible child of a GONE parent
        // is skipped; empty texts are skipped too, and the tree is walked parent first, children
        // in order.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Writes the front activity as build-dir/screens/name.png; needs @GraphicsMode(NATIVE). */
    public File screenshot(String name) {
        android.util.DisplayMetrics display = app.getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(display.widthPixels, display.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View window : windows()) {
            // A window not yet laid out (no frame has passed) is laid out here; dialogs are centred.
            if (window.getWidth() == 0) {
                boolean full = window == front().getWindow().getDecorView();
                // For example, on a display 1080 pixels wide, the activity window is measured at
                // exactly 1080 wide and the full height, and a dialog at exactly 972 wide and at
                // most the display height.
                window.measure(View.MeasureSpec.makeMeasureSpec(display.widthPixels * (full ? 10 : 9) / 10, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(display.heightPixels, full ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST));
                window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
            }
            canvas.save();
            // Each window is centred, so the full-size activity window lands at 0,0, and a dialog
            // 540 high on a 1920-high display is drawn from y = 690.
            canvas.translate((display.widthPixels - window.getWidth()) / 2f, (display.heightPixels - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        File file = new File(buildDir(), "screens/" + name + ".png");
        // The screens directory is created on first use; the result of mkdirs is ignored, and a
        // failed write surfaces as IllegalStateException.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    /** The app's files (preferences, database) from an earlier run, as a device keeps them. */
    public void loadData(File saved) throws IOException {
        // Files already in the data directory are overwritten and others are kept; nothing happens
        // when saved is not a directory, because copy returns early.
        copy(saved.toPath(), app.getDataDir().toPath());
    }

    public void saveData(File saved) throws IOException {
        // The old snapshot is deleted first, deepest paths first (reverse order puts children
        // before their parents), so files the app has removed do not linger.
        if (saved.isDirectory()) {
            try (Stream<Path> paths = Files.walk(saved.toPath())) {
                paths.sorted(java.util.Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        copy(app.getDataDir().toPath(), saved.toPath());
    }

    public void close() throws IOException {
        // With current cleared, the Services shadow falls back to plain Robolectric behaviour, so
        // tests call this from @After.
        if (server != null) server.stop();
        current = null;
    }

    public static File buildDir() {
        // The build.dir property comes first; otherwise basedir/target, or ./target when basedir
        // is unset as well.
        return new File(System.getProperty("build.dir", System.getProperty("basedir", ".") + "/target"));
    }

    private static void copy(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> paths = Files.walk(from)) {
            // Files.walk visits a directory before its contents, so createDirectories runs before
            // the files inside are copied; paths are resolved as strings so that source and target
            // may be on different file systems.
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path target = to.resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) Files.createDirectories(target);
                else Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    private static void pointProxyAt(int port) {
        // The standard JVM properties that HttpURLConnection reads for plain http URLs.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    private static int closedPort() {
        // Binds a free port and closes it again at once, giving a port with nothing listening, so
        // connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Each field is reset by its type: an int becomes 0, a map is emptied in place, and anything
     * else is set to null. A missing class or field ends the work for that class's remaining
     * fields.
     */
    private static void clearStatic(String className, String... fields) {
        try {
            for (String field : fields) {
                java.lang.reflect.Field f = Class.forName(className).getDeclaredField(field);
                f.setAccessible(true);
                if (f.getType() == int.class) f.setInt(null, 0);
                else if (Map.class.isAssignableFrom(f.getType())) ((Map<?, ?>) f.get(null)).clear();
                else f.set(null, null);
            }
        } catch (ReflectiveOperationException ignored) {
            // not in this build
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of throwing, so settle keeps looping until its
            // quiet count or its deadline is reached.
            Thread.currentThread().interrupt();
        }
    }
}
