/*
 * Stand-in server handlers of the band settings part: the band's firmware update reports
 * (0603, business result upload: update started, succeeded or failed), kept for the signed-in
 * user and logged. The firmware check itself (0601 with UpdateType 01) and the image download
 * (/files/update/dev/..) are AccountHandlers'.
 */
package standin.server;

public class OtaHandlers {
    public static void register() {
        StandinServer.register("0603", r -> {
            StandinServer.log("band " + r.head.get("DeviceId") + " business result: " + r.body.toXml());
            return AccountHandlers.keep(r, "businessResults");
        });
    }
}
