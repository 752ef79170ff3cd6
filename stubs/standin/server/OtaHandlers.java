/*
 * Stand-in server handlers of the band settings screens.
 * - 0601 with UpdateType 01, the band's firmware check: the folder content/firmware/<kind> holds
 *   the images of a kind of band (the first two letters of its serial, the head's DeviceId, such as
 *   B3), "<version>.bin" for the band's main firmware and "bt-<version>.bin" for its Bluetooth chip;
 *   the newest image newer than the version the app reports (OldVersion, OldBTVersion) is offered
 *   as a forced update ("2"), with "<version>.txt" as its description; the app downloads it under
 *   /files/content/firmware/... Other 0601 requests (the app's own update) go to AccountHandlers.
 * - 0603, the business result upload (update started, succeeded or failed): kept for the
 *   signed-in user and logged.
 */
package standin.server;

import standin.server.StandinServer.Handler;
import standin.server.StandinServer.Node;

import java.io.File;
import java.nio.file.Files;

public class OtaHandlers {
    public static void register() {
        final Handler appUpdate = StandinServer.handler("0601");
        StandinServer.register("0601", r -> {
            if (!"01".equals(r.get("UpdateType"))) {
                return appUpdate == null ? null : appUpdate.handle(r);
            }
            String sn = r.head.get("DeviceId");
            File folder = new File(StandinServer.dir(), "content/firmware/" + (sn == null || sn.length() < 2 ? "" : sn.substring(0, 2)));
            File main = newest(folder, "", r.get("OldVersion"));
            File bt = newest(folder, "bt-", r.get("OldBTVersion"));
            Node other = new Node("Other");
            if (main == null && bt == null) {
                return r.reply(StandinServer.OK, other.add("NeedUpdate", "1"));
            }
            other.add("NeedUpdate", "2");
            long size = 0;
            if (main != null) {
                String ver = version(main, "");
                other.add("NewVersion", ver).add("NewVersionDesc", desc(folder, ver)).add("DownloadUrl", url(folder, main));
                size += main.length();
            }
            if (bt != null) {
                String ver = version(bt, "bt-");
                other.add("NewBTVersion", ver).add("NewBTVersionDesc", desc(folder, "bt-" + ver)).add("BTDownloadUrl", url(folder, bt));
                size += bt.length();
            }
            StandinServer.log("firmware offered to band " + r.head.get("DeviceId") + ": "
                    + (main == null ? "-" : main.getName()) + ", " + (bt == null ? "-" : bt.getName()));
            return r.reply(StandinServer.OK, other.add("Softsize", size));
        });
        StandinServer.register("0603", r -> {
            StandinServer.log("band " + r.head.get("DeviceId") + " business result: " + r.body.toXml());
            return AccountHandlers.keep(r, "businessResults");
        });
    }

    /** The newest "<prefix><version>.bin" of the folder newer than old, or null. */
    static File newest(File folder, String prefix, String old) {
        File best = null;
        String bestVer = old;
        File[] files = folder.listFiles();
        for (File f : files == null ? new File[0] : files) {
            String name = f.getName();
            if (!name.endsWith(".bin") || !name.startsWith(prefix) || (prefix.isEmpty() && name.startsWith("bt-"))) {
                continue;
            }
            String ver = version(f, prefix);
            if (AccountHandlers.newer(ver, bestVer)) {
                best = f;
                bestVer = ver;
            }
        }
        return best;
    }

    static String version(File f, String prefix) {
        return f.getName().substring(prefix.length(), f.getName().length() - ".bin".length());
    }

    static String desc(File folder, String base) throws Exception {
        File d = new File(folder, base + ".txt");
        return d.isFile() ? new String(Files.readAllBytes(d.toPath()), "UTF-8").trim() : base;
    }

    static String url(File folder, File f) {
        return StandinServer.baseUrl() + "/files/content/firmware/" + folder.getName() + "/" + f.getName();
    }
}
