package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garbebex.sharkeyII.TestSharkeyApplication;
import com.garbebex.sharkeyII.SplashActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Run by StartDriver (not a test of its own): the host that starts the app and follows it,
 * printing the resumed screen after each step. Steps, separated by ';':
 * tap:ID_NAME_OR_TEXT, type:ID_NAME=TEXT, swipe (to a pager's next page), back, wait:MILLISECONDS.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartRun.App.class)
public class StartRun {
    /** Clock time each step lets pass, so that short delays such as the splash screen's run. */
    private static final long SETTLE_MS = 1500;

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Map<String, Service> services = new HashMap<>();
    private final Set<Activity> stopped = new HashSet<>();
    private Toast lastToast;

    /**
     * The manifest's application, whose data (databases, preferences) is put back from the state
     * folder of the last run before its onCreate, and saved there after the steps.
     */
    public static class App extends TestSharkeyApplication {
        @Override
        public void onCreate() {
            copyTree(stateDir(), getDataDir().toPath());
            super.onCreate();
        }
    }

    @Test
    public void run() throws Exception {
        startBand();
        Intent intent = new Intent();
        intent.setClassName(app(), System.getProperty("activity", SplashActivity.class.getName()));
        for (String pair : System.getProperty("extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq).trim(), pair.substring(eq + 1));
            }
        }
        launch(intent);
        settle(SETTLE_MS);
        print("start");
        // steps "-": one step a line from standard input, so a user reads each screen (and the
        // stand-in server's log, such as an SMS code) before typing the next step
        Iterator<String> steps = "-".equals(System.getProperty("steps"))
                ? new BufferedReader(new InputStreamReader(System.in)).lines().iterator()
                : Arrays.asList(System.getProperty("steps", "").split(";")).iterator();
        while (steps.hasNext()) {
            String step = steps.next();
            if (step.trim().isEmpty()) {
                continue;
            }
            try {
                take(step.trim());
                settle(SETTLE_MS);
            } catch (Throwable t) {
                System.out.println("step failed: " + step + ": " + t);
                t.printStackTrace(System.out);
            }
            print(step.trim());
        }
        for (Service s : services.values()) {
            s.onDestroy();
        }
        copyTree(app().getDataDir().toPath(), stateDir());
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void startBand() throws Exception {
        try {
            Class.forName("standin.band.BandStandIn").getMethod("start").invoke(null);
        } catch (ClassNotFoundException e) {
            System.out.println("(no stand-in band in this build)");
        }
    }

    private void take(String step) throws InterruptedException {
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        if (step.startsWith("tap:")) {
            View v = find(arg);
            if (v == null) {
                throw new IllegalArgumentException("no visible view " + arg);
            }
            while (!v.isClickable() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            v.performClick();
        } else if (step.startsWith("type:")) {
            int eq = arg.indexOf('=');
            View v = find(arg.substring(0, eq));
            if (!(v instanceof EditText)) {
                throw new IllegalArgumentException("no visible text field " + arg.substring(0, eq));
            }
            ((EditText) v).setText(arg.substring(eq + 1));
        } else if (step.equals("swipe")) {
            ViewPager pager = findPager(top().getWindow().getDecorView());
            if (pager == null) {
                throw new IllegalArgumentException("no visible pager");
            }
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        } else if (step.equals("back")) {
            Dialog d = topDialog();
            if (d != null) {
                d.onBackPressed();
            } else if (top() != null) {
                top().onBackPressed();
            }
        } else if (step.startsWith("wait:")) {
            settle(Long.parseLong(arg.trim()));
        } else {
            throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** Lets clock time pass in small slices, giving the app's background threads real time too. */
    private void settle(long millis) throws InterruptedException {
        for (long done = 0; done <= millis; done += 100) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            follow();
        }
    }

    /** Starts what the app started (activities, services) and closes the activities that finished. */
    private void follow() {
        Intent next;
        while ((next = shadowOf(app()).getNextStartedService()) != null) {
            String name = next.getComponent() == null ? null : next.getComponent().getClassName();
            if (name == null) {
                continue;
            }
            Service s = services.get(name);
            if (s == null) {
                s = Robolectric.buildService(serviceClass(name), next).create().get();
                services.put(name, s);
            }
            s.onStartCommand(next, 0, services.size());
        }
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                System.out.println("(outside activity: " + next + ")");
                continue;
            }
            if (current() != null && stopped.add(top())) {
                current().pause().stop();
            }
            launch(next);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                stack.remove(i);
                if (!stopped.remove(c.get())) {
                    c.pause().stop();
                }
                c.destroy();
            }
        }
        if (current() != null && stopped.remove(top())) {
            current().restart().resume();
        }
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) {
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            System.out.println("(activity not in this build: " + intent.getComponent().getClassName() + ")");
            return;
        }
        stack.add(Robolectric.buildActivity(cls, intent).setup());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Service> serviceClass(String name) {
        try {
            return (Class<? extends Service>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private ActivityController<? extends Activity> current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    private Activity top() {
        return stack.isEmpty() ? null : current().get();
    }

    private static Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** A visible view by id name or by its text, looked for in the top dialog first. */
    private View find(String key) {
        int id = app().getResources().getIdentifier(key, "id", app().getPackageName());
        List<View> roots = new ArrayList<>();
        if (topDialog() != null) {
            roots.add(topDialog().getWindow().getDecorView());
        }
        if (top() != null) {
            roots.add(top().getWindow().getDecorView());
        }
        for (View root : roots) {
            View v = id != 0 ? root.findViewById(id) : null;
            if (v != null && v.isShown()) {
                return v;
            }
            v = findByText(root, key);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static ViewPager findPager(View v) {
        if (v instanceof ViewPager && v.isShown()) {
            return (ViewPager) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewPager found = findPager(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View findByText(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.equalsIgnoreCase(((TextView) v).getText().toString().trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findByText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void print(String step) {
        System.out.println("== after " + step);
        Activity a = top();
        System.out.println("activity: " + (a == null ? "(none)" : a.getClass().getName()));
        if (a != null) {
            printTexts(a.getWindow().getDecorView(), "  ");
        }
        Dialog d = topDialog();
        if (d != null) {
            System.out.println("dialog:");
            printTexts(d.getWindow().getDecorView(), "  ");
        }
        Toast t = ShadowToast.getLatestToast();
        if (t != null && t != lastToast) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            lastToast = t;
        }
        System.out.flush();
    }

    private static void printTexts(View v, String indent) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            String name = v.getId() > 0 ? idName(v) : null;
            String text = tv.getText().toString();
            if (v instanceof EditText && text.isEmpty() && tv.getHint() != null) {
                text = "(" + tv.getHint() + ")";
            }
            if (!text.isEmpty() || v instanceof EditText) {
                System.out.println(indent + (name != null ? "[" + name + "] " : "") + text.replace('\n', ' '));
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i), indent);
            }
        }
    }

    private static String idName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Path stateDir() {
        return new File(System.getProperty("state", "target/start-state")).getAbsoluteFile().toPath();
    }

    /** Copies the files of from (if any) into to, keeping their relative paths. */
    private static void copyTree(Path from, Path to) {
        if (!Files.isDirectory(from)) {
            return;
        }
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path dest = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(dest);
                } else {
                    Files.copy(p, dest, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
