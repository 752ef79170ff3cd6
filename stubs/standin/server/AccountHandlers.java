/*
 * Stand-in server handlers for the account, user, soft-param, update and feedback requests of the
 * main server (see StandinServer). Codes follow the app's own checks: 0000 done, 0006 too many SMS
 * codes, 0007 no code issued, 0008 code expired, 0009 wrong code, 0010 number registered, 0011 wrong
 * picture code, 0012 wrong password (RemainingTime = tries left), 0019 no such user, 0021 wrong old
 * password, 0029 token rejected.
 */
package standin.server;

import standin.server.StandinServer.Node;
import standin.server.StandinServer.Req;
import standin.server.StandinServer.User;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import static standin.server.StandinServer.OK;

public class AccountHandlers {
    static final long CODE_LIFE_MS = 5 * 60 * 1000L;
    static final int CODES_PER_NUMBER = 10;
    static final int PASSWORD_TRIES = 5;

    private static final SecureRandom RANDOM = new SecureRandom();
    /** Issued SMS codes by nation-mobile: code and time of issue. */
    private static final Map<String, Object[]> SMS_CODES = new ConcurrentHashMap<String, Object[]>();
    private static final Map<String, Integer> SMS_COUNT = new ConcurrentHashMap<String, Integer>();
    /** Numbers whose SMS code was checked, for register and reset. */
    private static final Map<String, Boolean> VERIFIED = new ConcurrentHashMap<String, Boolean>();
    /** Picture codes for signing in after failed tries. */
    private static final Map<String, String> PICTURE_CODES = new ConcurrentHashMap<String, String>();
    static final List<String> FEEDBACK = Collections.synchronizedList(new ArrayList<String>());

    private static String number(Req r) {
        return r.get("NationCode") + "-" + r.get("Mobile");
    }

    private static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    private static String newToken(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        return u.token;
    }

    public static void register() {
        // check phone number: free to register (0000) or taken (0010)
        StandinServer.register("0106", r -> r.reply(StandinServer.user(r.get("NationCode"), r.get("Mobile")) != null ? "0010" : OK));
        // send an SMS code: written to the log, where the user reads it
        StandinServer.register("0003", r -> {
            String mobile = r.get("Mobile");
            if (mobile == null || mobile.isEmpty()) {
                return r.reply("0019");
            }
            int count = SMS_COUNT.merge(number(r), 1, Integer::sum);
            if (count > CODES_PER_NUMBER) {
                return r.reply("0006");
            }
            String code = digits(6);
            SMS_CODES.put(number(r), new Object[]{code, System.currentTimeMillis()});
            StandinServer.log("SMS to +" + r.get("NationCode") + " " + mobile + ": verify code " + code);
            return r.reply(OK);
        });
        // check an SMS code
        StandinServer.register("0004", r -> {
            Object[] issued = SMS_CODES.get(number(r));
            if (issued == null) {
                return r.reply("0007");
            }
            if (System.currentTimeMillis() - (Long) issued[1] > CODE_LIFE_MS) {
                return r.reply("0008");
            }
            if (!issued[0].equals(r.get("VerifyCode"))) {
                return r.reply("0009");
            }
            SMS_CODES.remove(number(r));
            VERIFIED.put(number(r), true);
            return r.reply(OK);
        });
        // picture code for signing in after failed tries: a PNG of the code, Base64
        StandinServer.register("0005", r -> {
            String code = digits(4);
            PICTURE_CODES.put(number(r), code);
            StandinServer.log("sign-in code for +" + r.get("NationCode") + " " + r.get("Mobile") + ": " + code);
            return r.reply(OK, new Node("User").add("VerifyCode", picture(code)));
        });
        // register, after the number's SMS code was checked
        StandinServer.register("0101", r -> {
            if (StandinServer.user(r.get("NationCode"), r.get("Mobile")) != null) {
                return r.reply("0010");
            }
            if (VERIFIED.remove(number(r)) == null) {
                return r.reply("0007");
            }
            User u = StandinServer.addUser(r.get("NationCode"), r.get("Mobile"), r.get("Password"));
            StandinServer.log("registered user " + u.userId + " +" + u.nationCode + " " + u.mobile);
            return r.reply(OK, new Node("User").add("UserId", u.userId).add("Token", newToken(u)));
        });
        // sign in by password; after failed tries the picture code is needed too
        StandinServer.register("0102", r -> {
            User u = StandinServer.user(r.get("NationCode"), r.get("Mobile"));
            if (u == null) {
                return r.reply("0019");
            }
            String code = r.get("VerifyCode");
            if (code != null && !code.isEmpty() && !code.equals(PICTURE_CODES.remove(number(r)))) {
                return r.reply("0011");
            }
            if (u.password == null || !u.password.equals(r.get("Password"))) {
                u.failCount++;
                return r.reply("0012", new Node("User").add("RemainingTime", Math.max(0, PASSWORD_TRIES - u.failCount)));
            }
            u.failCount = 0;
            StandinServer.log("user " + u.userId + " signed in");
            return r.reply(OK, new Node("User").add("UserId", u.userId).add("Token", newToken(u)));
        });
        // reset a forgotten password, after the number's SMS code was checked
        StandinServer.register("0103", r -> {
            User u = StandinServer.user(r.get("NationCode"), r.get("Mobile"));
            if (u == null) {
                return r.reply("0019");
            }
            if (VERIFIED.remove(number(r)) == null) {
                return r.reply("0007");
            }
            u.password = r.get("Password");
            u.token = null;
            u.failCount = 0;
            StandinServer.log("user " + u.userId + " reset the password");
            return r.reply(OK);
        });
        // change the password (signed in)
        StandinServer.register("0208", r -> {
            User u = signedIn(r);
            if (u == null) {
                return r.reply("0019");
            }
            if (!String.valueOf(u.password).equals(r.get("OldPassword"))) {
                return r.reply("0021");
            }
            u.password = r.get("NewPassword");
            return r.reply(OK);
        });
        // user info: set the given fields (an empty one keeps the stored value), query them all
        StandinServer.register("0104", r -> {
            User u = signedIn(r);
            if (u == null) {
                return r.reply("0019");
            }
            for (String f : USER_INFO) {
                String v = r.get(f);
                if (v != null && !v.isEmpty()) {
                    u.info.put(f, v);
                }
            }
            String picture = r.get("HeadPicture");
            if (picture != null && !picture.isEmpty() && !picture.startsWith("http")) {
                // the picture comes as Base64: kept as a file and given back by its address
                File folder = new File(StandinServer.dir(), "pictures");
                folder.mkdirs();
                String name = u.userId + "-" + System.currentTimeMillis() + ".png";
                java.nio.file.Files.write(new File(folder, name).toPath(), Base64.getMimeDecoder().decode(picture));
                u.info.put("HeadPicture", StandinServer.baseUrl() + "/files/pictures/" + name);
                StandinServer.log("user " + u.userId + " head picture stored: " + name);
            }
            return r.reply(OK, new Node("User").add("HeadPictureURL", u.info.get("HeadPicture")));
        });
        StandinServer.register("0105", r -> {
            User u = signedIn(r);
            if (u == null) {
                return r.reply("0019");
            }
            Node user = new Node("User");
            for (String f : USER_INFO) {
                user.add(f, u.info.get(f));
            }
            return r.reply(OK, user);
        });
        // app info after sign-in, user operations and exception reports: kept
        StandinServer.register("0107", r -> keep(r, "appInfo"));
        StandinServer.register("0507", r -> keep(r, "operations"));
        StandinServer.register("0508", r -> keep(r, "exceptions"));
        // soft params: the uploaded list is kept and given back
        StandinServer.register("0501", r -> {
            User u = signedIn(r);
            Node list = r.body.find("DataList");
            if (u != null && list != null) {
                u.kept.put("softParam", list.copy("DataList"));
            }
            return r.reply(u == null ? "0019" : OK);
        });
        StandinServer.register("0502", r -> {
            User u = signedIn(r);
            if (u == null) {
                return r.reply("0019");
            }
            Node list = u.kept.get("softParam");
            if (list == null) {
                // nothing uploaded yet: the server's default soft params
                list = new Node("DataList");
                Collections.addAll(list.kids, StandinServer.content("0502"));
            }
            return r.reply(OK, new Node("PhoneSoftParam").add(list.copy("DataList")));
        });
        // user settings (event, payment and sedentary switches): each group uploaded replaces the kept one
        StandinServer.register("0510", r -> {
            User u = signedIn(r);
            Node params = r.body.find("PhoneSoftParam");
            if (u == null || params == null) {
                return r.reply("0019");
            }
            synchronized (u) {
                Node kept = u.kept.computeIfAbsent("userParam", k -> new Node("PhoneSoftParam"));
                for (Node group : params.kids) {
                    if (!group.name.equals("UserInfo")) {
                        kept.kids.removeIf(old -> old.name.equals(group.name));
                        kept.add(group.copy(group.name));
                    }
                }
            }
            return r.reply(OK);
        });
        StandinServer.register("0511", r -> {
            User u = signedIn(r);
            if (u == null) {
                return r.reply("0019");
            }
            Node kept = u.kept.get("userParam");
            return r.reply(OK, kept == null ? new Node("PhoneSoftParam") : kept.copy("PhoneSoftParam"));
        });
        // sport params (sex, age, height, weight, target steps): the given ones are kept (an empty one keeps the stored value), all given back
        StandinServer.register("0404", r -> {
            User u = signedIn(r);
            Node monitor = r.body.find("SportsMonitor");
            if (u == null || monitor == null) {
                return r.reply("0019");
            }
            for (Node field : monitor.kids) {
                if (!field.name.equals("UserId") && !field.name.equals("Token") && field.text != null && !field.text.isEmpty()) {
                    u.info.put("sport." + field.name, field.text);
                }
            }
            return r.reply(OK);
        });
        StandinServer.register("0403", r -> {
            User u = signedIn(r);
            if (u == null) {
                return r.reply("0019");
            }
            Node monitor = new Node("SportsMonitor");
            for (String f : new String[]{"UserSex", "UserAge", "UserWeight", "UserHeight", "TargetStepNum", "OtherInfo"}) {
                monitor.add(f, u.info.get("sport." + f));
            }
            return r.reply(OK, monitor);
        });
        // notify data (the user's reminders): new, updated and deleted items, given back by id
        StandinServer.register("0503", r -> {
            User u = signedIn(r);
            if (u == null) {
                return r.reply("0019");
            }
            synchronized (u) {
                Node items = u.kept.computeIfAbsent("notify", k -> new Node("DataList"));
                Node news = r.body.find("NewDataList");
                Node idList = new Node("NewDataIdList");
                if (news != null) {
                    for (Node n : news.kids) {
                        String id = String.valueOf(items.kids.size() + 1) + digits(4);
                        items.add(new Node("SyncDataInfo").add("SyncDataId", id).add("SyncData", n.text));
                        idList.add("NewDataId", id);
                    }
                }
                Node updates = r.body.find("UpdateDataList");
                for (Node up : updates == null ? new ArrayList<Node>() : updates.kids) {
                    for (Node item : items.kids) {
                        if (item.get("SyncDataId").equals(up.get("SyncDataId"))) {
                            item.child("SyncData").text = up.get("SyncDataData");
                        }
                    }
                }
                Node deletes = r.body.find("DeleteDataList");
                for (Node del : deletes == null ? new ArrayList<Node>() : deletes.kids) {
                    items.kids.removeIf(item -> item.get("SyncDataId").equals(del.text));
                }
                return r.reply(OK, new Node("PhoneSoftParam").add(idList));
            }
        });
        StandinServer.register("0504", r -> {
            User u = signedIn(r);
            if (u == null) {
                return r.reply("0019");
            }
            Node items = u.kept.get("notify");
            return r.reply(OK, new Node("PhoneSoftParam").add(items == null ? new Node("DataList") : items.copy("DataList")));
        });
        // server content: nation codes, messages, city info, activities (content/CMD.xml of the folder)
        for (String cmd : new String[]{"0505", "0506", "0512", "0513", "0514"}) {
            StandinServer.register(cmd, r -> r.reply(OK, StandinServer.content(r.cmdType)));
        }
        // app update check: the newest file in update/app newer than the app's version is offered
        // ("0", optional; "1" when none), with "<version>.txt" as its description (band firmware: OtaHandlers)
        StandinServer.register("0601", r -> {
            File folder = new File(StandinServer.dir(), "update/app");
            File best = null;
            String bestVer = r.get("OldVersion");
            File[] files = folder.listFiles();
            for (File f : files == null ? new File[0] : files) {
                String name = f.getName();
                if (name.endsWith(".txt") || name.indexOf('.') < 0) {
                    continue;
                }
                String ver = name.substring(0, name.lastIndexOf('.'));
                if (newer(ver, bestVer)) {
                    best = f;
                    bestVer = ver;
                }
            }
            Node other = new Node("Other");
            if (best == null) {
                return r.reply(OK, other.add("NeedUpdate", "1"));
            }
            File desc = new File(folder, bestVer + ".txt");
            other.add("NeedUpdate", "0").add("NewVersion", bestVer)
                    .add("NewVersionDesc", desc.isFile() ? new String(java.nio.file.Files.readAllBytes(desc.toPath()), "UTF-8").trim() : bestVer)
                    .add("Softsize", best.length())
                    .add("DownloadUrl", StandinServer.baseUrl() + "/files/update/app/" + best.getName());
            StandinServer.log("app update offered: " + best.getName());
            return r.reply(OK, other);
        });
        // feedback: kept
        StandinServer.register("0602", r -> {
            FEEDBACK.add(r.get("UserId") + ": " + r.get("Advise"));
            StandinServer.log("feedback from user " + r.get("UserId") + ": " + r.get("Advise"));
            return keep(r, "feedback");
        });
    }

    static final String[] USER_INFO = {"HeadPicture", "NickName", "RealName", "IdType", "IdNumber", "PersonalPagePic"};

    /** The signed-in user of the request (by its token, else by its UserId). */
    static User signedIn(Req r) {
        return r.user != null ? r.user : StandinServer.userById(String.valueOf(r.get("UserId")));
    }

    /** Keeps the request body in the user's list under that key. */
    static String keep(Req r, String key) {
        User u = signedIn(r);
        if (u != null) {
            synchronized (u) {
                u.kept.computeIfAbsent(key, k -> new Node(key)).add(r.body.copy("Body"));
            }
        }
        return r.reply(OK);
    }

    /** Dotted version numbers compared part by part. */
    static boolean newer(String a, String b) {
        if (b == null || b.isEmpty()) {
            return true;
        }
        String[] x = a.split("\\D+");
        String[] y = b.replaceAll("^\\D+", "").split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    private static String picture(String code) throws Exception {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(96, 36, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 96, 36);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 24));
        g.drawString(code, 14, 27);
        g.dispose();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bos);
        return Base64.getEncoder().encodeToString(bos.toByteArray());
    }
}
