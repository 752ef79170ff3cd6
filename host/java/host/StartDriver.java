package host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The host's start command: starts the stand-in server on this machine, points the app's server
 * addresses at it (sharkey.server), then runs StartRun under Robolectric, which creates the
 * application from the manifest, launches the first activity and takes the steps.
 * Settings (system properties): activity, extras, steps, state (see host/START.md).
 */
public final class StartDriver {
    private StartDriver() {
    }

    public static void main(String[] args) throws Exception {
        if (System.getProperty("sharkey.server") == null) {
            String url = startServer();
            if (url != null) {
                System.setProperty("sharkey.server", url);
            }
        }
        // the app's own services bound by the app are created and bound as a phone does
        if (System.getProperty("robolectric.bindRealServices") == null) {
            System.setProperty("robolectric.bindRealServices", "true");
        }
        System.out.println("sharkey.server=" + System.getProperty("sharkey.server"));
        Result result = new JUnitCore().run(StartRun.class);
        for (Failure f : result.getFailures()) {
            System.out.println("FAILED: " + f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Starts standin.server.StandinServer when it is built; its start() gives the base URL or the port. */
    private static String startServer() throws Exception {
        Class<?> server;
        try {
            server = Class.forName("standin.server.StandinServer");
        } catch (ClassNotFoundException e) {
            System.out.println("(no stand-in server in this build)");
            return null;
        }
        Object started = server.getMethod("start").invoke(null);
        return started instanceof Number ? "http://127.0.0.1:" + started : String.valueOf(started);
    }
}
