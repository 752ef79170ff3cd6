package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.garbebex.sharkeyII.SharkeyApplication;
import com.garbebex.sharkeyII.SplashActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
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
import java.util.concurrent.LinkedBlockingQueue;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowIsoDep;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/**
 * Run by StartDriver (not a test of its own): the host that starts the app and follows it,
 * printing the resumed screen after each step. Steps, separated by ';':
 * tap:ID_NAME_OR_TEXT, type:ID_NAME=TEXT, swipe (to a pager's next page), back, wait:MILLISECONDS,
 * scroll, pull, set:ID_NAME=VALUE, touch:ID_NAME@X,Y, band:REPORT, sms:NUMBER=TEXT, call:NUMBER,
 * open:CLASS,EXTRAS, picture, nfc:CITY.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartRun.App.class, qualifiers = "w360dp-h760dp", shadows = StartRun.HeldCard.class)
// the phone draws as a phone does (text and pictures in what the app draws, such as the shared picture)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {
    /** Clock time each step lets pass, so that short delays such as the splash screen's run. */
    private static final long SETTLE_MS = 1500;
    /** The bank wallet service that the bank card screens look for on the phone (stubs/com/unionpay/tsmservice). */
    private static final String WALLET_PACKAGE = "com.unionpay.tsmbleuniteservice";

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Map<String, Service> services = new HashMap<>();
    private final Set<Activity> stopped = new HashSet<>();
    /** Activities started for a result: the request code and the activity that asked. */
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    private final Map<Activity, Activity> askers = new HashMap<>();
    private Toast lastToast;
    /** An outside screen (gallery, camera, crop) asked for a result: the request, its code and the asker. */
    private Intent outside;
    private int outsideCode;
    private Activity outsideAsker;
    /** The frame that the phone draws the top window into. */
    private Bitmap frame;

    /**
     * The manifest's application, whose data (databases, preferences) is put back from the state
     * folder of the last run before its onCreate, and saved there after the steps.
     */
    public static class App extends SharkeyApplication {
        @Override
        public void onCreate() {
            copyTree(stateDir(), getDataDir().toPath());
            super.onCreate();
        }
    }

    /** The phone's SMS store (the `sms` authority), as the phone's telephony provider keeps it. */
    public static class SmsProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT,"
                    + " person INTEGER, date INTEGER, read INTEGER DEFAULT 0, type INTEGER, body TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String box = "inbox".equals(uri.getLastPathSegment()) ? "type = 1" : null;
            String where = box == null ? selection : selection == null ? box : "(" + selection + ") AND " + box;
            return db.query("sms", projection, where, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("sms", null, values)));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("sms", values, selection, args);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete("sms", selection, args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /**
     * The phone's media store (the `media` authority) as far as a start of the camera needs it:
     * Android hands a camera's file address to its scanner first and puts the address that the
     * scan answers in place of the app's; the scan answers the file's own address, so the address
     * stays as the app gave it.
     */
    public static class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            if (arg != null) {
                out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            }
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /**
     * The phone's NFC reader with a card held to it (the nfc step): an IsoDep's commands go to the
     * held card, a stand-in transit card's secure element (standin.band.SecureElement).
     */
    @Implements(IsoDep.class)
    public static class HeldCard extends ShadowIsoDep {
        static Object card;

        @Implementation
        @Override
        protected byte[] transceive(byte[] data) throws IOException {
            if (card == null) {
                throw new IOException("no card is held to the phone");
            }
            try {
                return (byte[]) card.getClass().getMethod("transmit", byte[].class).invoke(card, (Object) data);
            } catch (ReflectiveOperationException e) {
                throw new IOException(e);
            }
        }
    }

    @Test
    public void run() throws Exception {
        // frames run as the clock moves, so an endless animation does not hold the looper
        ShadowChoreographer.setPaused(true);
        Robolectric.setupContentProvider(SmsProvider.class, "sms");
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        PackageInfo wallet = new PackageInfo();
        wallet.packageName = WALLET_PACKAGE;
        shadowOf(app().getPackageManager()).installPackage(wallet);
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app())).setEnabled(true);
        for (String billing : new String[] {"standin.wechat.WeChatStandIn", "standin.lntpay.LntPayStandIn"}) {
            try {
                Class.forName(billing).getMethod("install").invoke(null);
            } catch (ClassNotFoundException e) {
                System.out.println("(no " + billing + " in this build)");
            }
        }
        // the phone has a storage card and knows where it is (-Dlocation=LAT,LON)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String[] latLon = System.getProperty("location", "39.9042,116.4074").split(",");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(Double.parseDouble(latLon[0].trim()));
        here.setLongitude(Double.parseDouble(latLon[1].trim()));
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        startBand();
        launch(intentFor(System.getProperty("activity", SplashActivity.class.getName()),
                System.getProperty("extras", "")), -1);
        settle(SETTLE_MS);
        print("start");
        // steps "-": one step a line from standard input, so a user reads each screen (and the
        // stand-in server's log, such as an SMS code) before typing the next step
        Iterator<String> steps = "-".equals(System.getProperty("steps"))
                ? typedSteps()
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

    /**
     * The lines typed on the terminal, read as they come by a thread of their own, so that a step
     * typed while the one before still runs waits its turn.
     */
    private static Iterator<String> typedSteps() {
        LinkedBlockingQueue<String> typed = new LinkedBlockingQueue<>();
        String end = new String("(end)");
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) {
                    typed.add(line);
                }
            } catch (IOException e) {
                System.out.println("(terminal: " + e + ")");
            }
            typed.add(end);
        }, "typed steps");
        reader.setDaemon(true);
        reader.start();
        return new Iterator<String>() {
            private String next;

            @Override
            public boolean hasNext() {
                if (next == null) {
                    try {
                        next = typed.take();
                    } catch (InterruptedException e) {
                        next = end;
                    }
                }
                return next != end;
            }

            @Override
            public String next() {
                String line = hasNext() ? next : null;
                next = null;
                return line;
            }
        };
    }

    /** An intent for an activity (its class name, or the simple name of one in the manifest) with extras key=value,... */
    private static Intent intentFor(String name, String extras) throws PackageManager.NameNotFoundException {
        if (!name.contains(".")) {
            for (android.content.pm.ActivityInfo a : app().getPackageManager()
                    .getPackageInfo(app().getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
                if (a.name.endsWith("." + name)) {
                    name = a.name;
                }
            }
        }
        Intent intent = new Intent();
        intent.setClassName(app(), name);
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                putExtra(intent, pair.substring(0, eq).trim(), pair.substring(eq + 1));
            }
        }
        return intent;
    }

    /** key=value as a string extra; key:int=2 and key:boolean=true as those types. */
    private static void putExtra(Intent intent, String key, String value) {
        if (key.endsWith(":int")) {
            intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value.trim()));
        } else if (key.endsWith(":boolean")) {
            intent.putExtra(key.substring(0, key.length() - 8), Boolean.parseBoolean(value.trim()));
        } else {
            intent.putExtra(key, value);
        }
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

    private void take(String step) throws Exception {
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        if (step.startsWith("tap:")) {
            tap(arg);
        } else if (step.startsWith("type:")) {
            int eq = arg.indexOf('=');
            View v = find(arg.substring(0, eq));
            if (!(v instanceof EditText)) {
                throw new IllegalArgumentException("no visible text field " + arg.substring(0, eq));
            }
            ((EditText) v).setText(arg.substring(eq + 1));
        } else if (step.equals("swipe")) {
            ViewPager pager = findOfType(top().getWindow().getDecorView(), ViewPager.class);
            if (pager == null) {
                throw new IllegalArgumentException("no visible pager");
            }
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        } else if (step.equals("scroll")) {
            AbsListView list = findOfType(top().getWindow().getDecorView(), AbsListView.class);
            ScrollView scroll = findOfType(top().getWindow().getDecorView(), ScrollView.class);
            if (list != null) {
                list.scrollListBy(list.getHeight() * 3 / 4);
            } else if (scroll != null) {
                scroll.pageScroll(View.FOCUS_DOWN);
            } else {
                throw new IllegalArgumentException("no visible list or scroll view");
            }
        } else if (step.equals("back")) {
            back();
        } else if (step.startsWith("wait:")) {
            settle(Long.parseLong(arg.trim()), Long.parseLong(arg.trim()));
        } else if (step.equals("pull")) {
            pull();
        } else if (step.startsWith("set:")) {
            int eq = arg.indexOf('=');
            set(find(arg.substring(0, eq)), arg.substring(eq + 1).trim());
        } else if (step.startsWith("touch:")) {
            int at = arg.indexOf('@');
            String[] xy = arg.substring(at + 1).split(",");
            touch(find(arg.substring(0, at)), Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
        } else if (step.startsWith("band:")) {
            Class.forName("standin.band.BandStandIn").getMethod("report", String.class).invoke(null, arg.trim());
        } else if (step.startsWith("sms:")) {
            int eq = arg.indexOf('=');
            receiveSms(arg.substring(0, eq).trim(), arg.substring(eq + 1));
        } else if (step.startsWith("open:")) {
            int comma = arg.indexOf(',');
            Intent intent = intentFor(comma < 0 ? arg.trim() : arg.substring(0, comma).trim(),
                    comma < 0 ? "" : arg.substring(comma + 1));
            if (top() != null) {
                top().startActivity(intent);
            } else {
                app().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } else if (step.equals("picture")) {
            picture();
        } else if (step.startsWith("nfc:")) {
            holdCard(arg.trim());
        } else if (step.startsWith("call:")) {
            TelephonyManager tm = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
            shadowOf(tm).setCallState(arg.trim().isEmpty() ? TelephonyManager.CALL_STATE_IDLE
                    : TelephonyManager.CALL_STATE_RINGING, arg.trim());
        } else {
            throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** A finger's tap: a list row gets its item click, a disabled view nothing. */
    private void tap(String key) throws InterruptedException {
        View v = find(key);
        if (v == null) {
            throw new IllegalArgumentException("no visible view " + key);
        }
        View found = v;
        while (!v.isClickable() && v.getParent() instanceof View) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            v = (View) v.getParent();
        }
        if (!v.isClickable()) {
            // nothing clickable holds it (a word over a picture): the finger touches what lies under its middle
            int[] at = new int[2];
            found.getLocationInWindow(at);
            touch(found.getRootView(), at[0] + found.getWidth() / 2f, at[1] + found.getHeight() / 2f);
            return;
        }
        if (!v.isEnabled()) {
            System.out.println("(" + key + " is disabled: nothing happens)");
            return;
        }
        v.performClick();
    }

    /** The phone's BACK key, down then up, through the showing dialog or the activity. */
    private void back() {
        Dialog d = topDialog();
        List<View> popups = popups();
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
            if (!popups.isEmpty()) {
                popups.get(0).dispatchKeyEvent(key);
            } else if (d != null) {
                d.dispatchKeyEvent(key);
            } else if (top() != null) {
                top().dispatchKeyEvent(key);
            }
        }
    }

    /** A finger pulling the visible pull-to-refresh frame down by half its height. */
    private void pull() throws InterruptedException {
        PtrFrameLayout frame = findOfType(top().getWindow().getDecorView(), PtrFrameLayout.class);
        if (frame == null) {
            throw new IllegalArgumentException("no visible pull-to-refresh frame");
        }
        float x = frame.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            settle(20);
            frame.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x, 10 + i * Math.max(frame.getHeight(), 400) / 20f, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                x, 10 + Math.max(frame.getHeight(), 400) / 2f, 0));
    }

    /** A drag to a value: a SeekBar, NumberPicker or TimePicker (H:MM) tells its listeners, as a finger's change does. */
    private static void set(View v, String text) throws ReflectiveOperationException {
        if (v == null) {
            throw new IllegalArgumentException("no visible view");
        } else if (v instanceof TimePicker) {
            ((TimePicker) v).setHour(Integer.parseInt(text.split(":")[0]));
            ((TimePicker) v).setMinute(Integer.parseInt(text.split(":")[1]));
            return;
        }
        int value = Integer.parseInt(text);
        if (v instanceof SeekBar) {
            Field f = SeekBar.class.getDeclaredField("mOnSeekBarChangeListener");
            f.setAccessible(true);
            SeekBar.OnSeekBarChangeListener l = (SeekBar.OnSeekBarChangeListener) f.get(v);
            if (l != null) {
                l.onStartTrackingTouch((SeekBar) v);
            }
            Method m = ProgressBar.class.getDeclaredMethod("setProgressInternal", int.class, boolean.class, boolean.class);
            m.setAccessible(true);
            m.invoke(v, value, true, false);
            if (l != null) {
                l.onStopTrackingTouch((SeekBar) v);
            }
        } else if (v instanceof NumberPicker) {
            Method m = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
            m.setAccessible(true);
            m.invoke(v, value, true);
        } else {
            throw new IllegalArgumentException("no visible SeekBar, NumberPicker or TimePicker");
        }
    }

    /** A finger's touch at a point of a view (pixels from its top left corner): down, then up. */
    private void touch(View v, float x, float y) throws InterruptedException {
        if (v == null) {
            throw new IllegalArgumentException("no visible view");
        }
        System.out.println("(touching a view of " + v.getWidth() + "x" + v.getHeight() + " at " + x + "," + y + ")");
        // the phone has drawn what it shows (some views lay out their touch areas as they draw)
        v.draw(new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888)));
        long down = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        settle(50);
        v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * The outside screen that asked for a picture answers it: the gallery hands back the host's
     * picture (a small square), the camera writes it where it was asked to, the crop cuts the
     * square middle of the given picture and writes it where it was asked to.
     */
    private void picture() throws IOException {
        if (outside == null) {
            throw new IllegalArgumentException("no screen asks for a picture");
        }
        Intent request = outside;
        outside = null;
        Uri out = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Intent result = new Intent();
        Bitmap picture;
        if ("com.android.camera.action.CROP".equals(request.getAction())) {
            try (InputStream in = app().getContentResolver().openInputStream(request.getData())) {
                Bitmap whole = BitmapFactory.decodeStream(in);
                int side = Math.min(whole.getWidth(), whole.getHeight());
                picture = Bitmap.createBitmap(whole, (whole.getWidth() - side) / 2, (whole.getHeight() - side) / 2, side, side);
            }
        } else {
            picture = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.rgb(0x2E, 0x7D, 0x32));
        }
        if (out == null && !MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction())) {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "host-picture.jpg");
            out = Uri.fromFile(file);
            result.setData(out);
        }
        if (out != null) {
            if ("file".equals(out.getScheme())) {
                new File(out.getPath()).getParentFile().mkdirs();
            }
            try (OutputStream o = app().getContentResolver().openOutputStream(out)) {
                picture.compress(Bitmap.CompressFormat.JPEG, 90, o);
            }
            System.out.println("(picture written to " + out.getLastPathSegment() + ")");
        } else {
            result.putExtra("data", picture);
        }
        shadowOf(outsideAsker).callOnActivityResult(outsideCode, Activity.RESULT_OK, result);
    }

    /** Holds a stand-in transit card of that city (standin.band.TransitCards) to the phone; the screen in front gets its tag. */
    private void holdCard(String city) throws Exception {
        if (city.isEmpty()) {
            HeldCard.card = null;
            System.out.println("(the card is taken away)");
            return;
        }
        String aid = null;
        Class<?> cards = Class.forName("standin.band.TransitCards");
        for (String suffix : new String[] {"_AID", "_FID"}) {
            try {
                aid = (String) cards.getField(city.toUpperCase() + suffix).get(null);
                break;
            } catch (NoSuchFieldException e) {
                // the other kind of name
            }
        }
        if (aid == null) {
            throw new IllegalArgumentException("no stand-in card of " + city);
        }
        Object card = Class.forName("standin.band.SecureElement").getConstructor().newInstance();
        card.getClass().getMethod("keepOnly", String[].class).invoke(card, (Object) new String[] {aid});
        HeldCard.card = card;
        byte[] id = {0x04, (byte) city.hashCode(), 0x35, 0x21};
        // its technologies: NfcA (1) and IsoDep (3)
        Tag tag = Tag.createMockTag(id, new int[] {1, 3}, new Bundle[] {new Bundle(), new Bundle()}, 0L);
        Intent found = new Intent(NfcAdapter.ACTION_TECH_DISCOVERED);
        found.putExtra(NfcAdapter.EXTRA_TAG, tag);
        found.putExtra(NfcAdapter.EXTRA_ID, id);
        current().newIntent(found);
    }

    /** A new SMS in the phone's inbox; the telephony provider tells its observers, as a phone does. */
    private static void receiveSms(String from, String body) {
        ContentValues sms = new ContentValues();
        sms.put("thread_id", 1);
        sms.put("address", from);
        sms.put("date", System.currentTimeMillis());
        sms.put("type", 1);
        sms.put("body", body);
        app().getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
        app().getContentResolver().notifyChange(Uri.parse("content://sms"), null);
        app().getContentResolver().notifyChange(Uri.parse("content://mms-sms"), null);
    }

    private void settle(long millis) throws InterruptedException {
        settle(millis, millis / 10);
    }

    /**
     * Lets clock time pass as a phone does: the due messages run one at a time and the clock
     * moves 1 ms after each, so a message that posts itself again (a scroller, an animation)
     * ends when its time has run out; the app's background threads get realMillis of real time.
     */
    private void settle(long millis, long realMillis) throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + millis;
        long slice = SystemClock.uptimeMillis() + 100;
        while (true) {
            long next = main.getNextScheduledTaskTime().toMillis();
            long now = SystemClock.uptimeMillis();
            if (now >= slice || next == 0 || next > Math.min(slice, end)) {
                if (Math.min(slice, end) > now) {
                    ShadowSystemClock.advanceBy(Duration.ofMillis(Math.min(slice, end) - now));
                }
                Thread.sleep(Math.max(1, realMillis * 100 / Math.max(millis, 1)));
                follow();
                drawFrame();
                if (SystemClock.uptimeMillis() >= end) {
                    return;
                }
                slice = SystemClock.uptimeMillis() + 100;
                continue;
            }
            main.runOneTask();
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        }
    }

    /** The phone draws what it shows as time passes, so a view that animates as it draws goes on. */
    private void drawFrame() {
        List<View> shown = new ArrayList<>();
        if (top() != null) {
            shown.add(top().getWindow().getDecorView());
        }
        if (topDialog() != null) {
            shown.add(topDialog().getWindow().getDecorView());
        }
        for (View root : shown) {
            if (root.getWidth() == 0 || root.getHeight() == 0) {
                continue;
            }
            if (frame == null || frame.getWidth() < root.getWidth() || frame.getHeight() < root.getHeight()) {
                frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            }
            try {
                root.draw(new Canvas(frame));
            } catch (RuntimeException e) {
                System.out.println("(drawing " + top().getClass().getSimpleName() + " failed: " + e + ")");
            }
        }
    }

    /** Runs what is due now, the clock moving 1 ms a message (at most 10 s), before a screen starts. */
    private static void drain() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long limit = SystemClock.uptimeMillis() + 10_000;
        long next;
        while ((next = main.getNextScheduledTaskTime().toMillis()) != 0 && next <= SystemClock.uptimeMillis()
                && SystemClock.uptimeMillis() < limit) {
            main.runOneTask();
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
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
            int requestCode = requestCode(next);
            if (next.getComponent() == null && "lnt_pay".equals(next.getAction()) && requestCode >= 0) {
                // the LNT pay control (standin.lntpay) answers the screen that asked
                shadowOf(top()).callOnActivityResult(requestCode, answerLntPay(next), null);
                continue;
            }
            if (next.getComponent() == null) {
                System.out.println("(outside activity: " + next + ")");
                if (requestCode >= 0) {
                    System.out.println("(it asks for a result: `picture` answers a gallery, camera or crop)");
                    outside = next;
                    outsideCode = requestCode;
                    outsideAsker = top();
                }
                continue;
            }
            if (next.getComponent().getPackageName().equals("com.tencent.mm")) {
                answerWeChat(next);
                continue;
            }
            if (current() != null && stopped.add(top())) {
                current().pause().stop();
            }
            launch(next, requestCode);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                stack.remove(i);
                if (!stopped.remove(c.get())) {
                    c.pause().stop();
                }
                Integer code = requestCodes.remove(c.get());
                Activity asker = askers.remove(c.get());
                if (code != null && code >= 0 && asker != null && !asker.isFinishing()) {
                    ShadowActivity child = shadowOf(c.get());
                    shadowOf(asker).callOnActivityResult(code, child.getResultCode(), child.getResultIntent());
                }
                c.destroy();
            }
        }
        if (current() != null && stopped.remove(top())) {
            current().restart().resume();
        }
    }

    private static int answerLntPay(Intent request) {
        try {
            return (Integer) Class.forName("standin.lntpay.LntPayStandIn").getMethod("answer", Intent.class).invoke(null, request);
        } catch (ReflectiveOperationException e) {
            System.out.println("(no LNT pay control in this build)");
            return Activity.RESULT_CANCELED;
        }
    }

    private static void answerWeChat(Intent request) {
        try {
            Class.forName("standin.wechat.WeChatStandIn").getMethod("answer", Intent.class).invoke(null, request);
        } catch (ReflectiveOperationException e) {
            System.out.println("(no WeChat stand-in in this build)");
        }
    }

    /** The request code that the started intent was started with (-1 when not for a result). */
    private int requestCode(Intent started) {
        if (top() == null) {
            return -1;
        }
        ShadowActivity.IntentForResult r;
        while ((r = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            if (r.intent == started) {
                return r.requestCode;
            }
        }
        return -1;
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent, int requestCode) {
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            System.out.println("(activity not in this build: " + intent.getComponent().getClassName() + ")");
            return;
        }
        Activity asker = top();
        drain();
        ActivityController<? extends Activity> c;
        try {
            c = Robolectric.buildActivity(cls, intent).setup();
        } catch (RuntimeException e) {
            System.out.println("(" + cls.getName() + " crashed as it started)");
            e.printStackTrace(System.out);
            return;
        }
        stack.add(c);
        if (requestCode >= 0 && asker != null) {
            requestCodes.put(c.get(), requestCode);
            askers.put(c.get(), asker);
        }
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

    /** The showing dialog of the top activity (or of no activity). */
    private Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            Activity owner = activityOf(d.getContext());
            if (d.isShowing() && (owner == null || owner == top())) {
                return d;
            }
        }
        return null;
    }

    private static Activity activityOf(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /** A visible view by id name (the app's, else the platform's) or by its text, in the top dialog first. */
    private View find(String key) {
        int id = app().getResources().getIdentifier(key, "id", app().getPackageName());
        if (id == 0) {
            id = app().getResources().getIdentifier(key, "id", "android");
        }
        List<View> roots = popups();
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
            List<View> named = new ArrayList<>();
            findByText(root, key, named);
            for (View n : named) {
                // a row whose longer name begins with the text (a "B3 Transit" row, labelled "B3" too) is not it
                if (n == named.get(named.size() - 1) || !(n.getParent() instanceof ViewGroup)
                        || !holdsLonger((ViewGroup) n.getParent(), key)) {
                    return n;
                }
            }
        }
        return null;
    }

    /** The top screen's other windows that show (a PopupWindow's), the newest first. */
    private List<View> popups() {
        List<View> found = new ArrayList<>();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            Activity owner = activityOf(root.getContext());
            // activities' and dialogs' windows are a DecorView; a popup's is its own
            if (root.isShown() && (owner == null || owner == top())
                    && !root.getClass().getName().equals("com.android.internal.policy.DecorView")) {
                found.add(0, root);
            }
        }
        return found;
    }

    private static <T extends View> T findOfType(View v, Class<T> type) {
        if (type.isInstance(v) && v.isShown()) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = findOfType(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The visible views whose whole text is text, in the order they are laid out. */
    private static void findByText(View v, String text, List<View> found) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && text.equalsIgnoreCase(((TextView) v).getText().toString().trim())) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                findByText(((ViewGroup) v).getChildAt(i), text, found);
            }
        }
    }

    /** Whether a text of the group is longer than text and begins with it. */
    private static boolean holdsLonger(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View c = group.getChildAt(i);
            String t = c instanceof TextView ? ((TextView) c).getText().toString().trim() : "";
            if (t.length() > text.length() && t.toLowerCase().startsWith(text.toLowerCase())
                    || c instanceof ViewGroup && holdsLonger((ViewGroup) c, text)) {
                return true;
            }
        }
        return false;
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
        for (View popup : popups()) {
            System.out.println("popup:");
            printTexts(popup, "  ");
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
            if (v instanceof Checkable) {
                text += ((Checkable) v).isChecked() ? " (on)" : " (off)";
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
