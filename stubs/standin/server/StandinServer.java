/*
 * Stand-in for the app's own server (the ExeConf mainSerUrl and the other addresses that the
 * setting sharkey.server points at this machine). A small working HTTP server on 127.0.0.1.
 *
 * Requests to the main server are XML: <Message><Head><CmdType>..</CmdType>..</Head><Body>..</Body></Message>,
 * answered in the same form with <ResultCode> in the head. A handler is registered for each command
 * type (or, for requests that are not such XML, for a path prefix). The handlers are kept in the
 * classes of this package whose name ends in "Handlers", each with a public static void register()
 * that calls StandinServer.register(..); start() finds and runs them.
 *
 * State is kept in memory while the process runs: users, SMS codes, tokens and what is uploaded.
 * A Token element in a request body must be the current token of a signed-in user (else 0029).
 * Files placed in the folder (system property standin.server.dir, default "standin-server") are
 * served under /files/..; content/<CmdType>.xml gives the body of content downloads.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.jar.JarEntry;

import javax.xml.parsers.DocumentBuilderFactory;

public class StandinServer {

    /** Answers one request: a String (XML or other text) or a byte[]. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    public static final String OK = "0000";
    public static final String TOKEN_ERROR = "0029";

    private static final Map<String, Handler> HANDLERS = new ConcurrentHashMap<String, Handler>();
    private static final List<String> LOG = Collections.synchronizedList(new ArrayList<String>());
    private static final Map<String, User> USERS = new LinkedHashMap<String, User>();
    private static HttpServer server;
    private static String baseUrl;
    private static int nextUserId = 10001;

    /** Starts the server once (later calls return the same address) and points sharkey.server at it. */
    public static synchronized String start() {
        if (baseUrl != null) {
            return baseUrl;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", StandinServer::serve);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "standin-server");
                t.setDaemon(true);
                return t;
            }));
            // started from a daemon thread, so that its dispatcher is a daemon and lets the process end
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("sharkey.server", baseUrl);
        registerAll();
        log("started at " + baseUrl + ", folder " + dir().getAbsolutePath());
        return baseUrl;
    }

    public static void register(String cmdTypeOrPath, Handler handler) {
        HANDLERS.put(cmdTypeOrPath, handler);
    }

    /** The handler registered so far for a command type or path (to answer part of it differently). */
    public static Handler handler(String cmdTypeOrPath) {
        return HANDLERS.get(cmdTypeOrPath);
    }

    public static File dir() {
        return new File(System.getProperty("standin.server.dir", "standin-server"));
    }

    public static void log(String line) {
        LOG.add(line);
        System.out.println("[standin-server] " + line);
    }

    /** The log lines so far (a user reads issued codes here). */
    public static List<String> log() {
        synchronized (LOG) {
            return new ArrayList<String>(LOG);
        }
    }

    public static String baseUrl() {
        return baseUrl;
    }

    // ---------------------------------------------------------------- users

    /** One account. Data that the user uploads is kept under a key and given back on download. */
    public static class User {
        public final String userId;
        public final String nationCode;
        public final String mobile;
        public volatile String password;
        public volatile String token;
        public volatile int failCount;
        public final Map<String, String> info = new ConcurrentHashMap<String, String>();
        public final Map<String, Node> kept = new ConcurrentHashMap<String, Node>();

        User(String userId, String nationCode, String mobile, String password) {
            this.userId = userId;
            this.nationCode = nationCode;
            this.mobile = mobile;
            this.password = password;
        }
    }

    private static String key(String nationCode, String mobile) {
        return (nationCode == null ? "" : nationCode) + "-" + mobile;
    }

    public static synchronized User user(String nationCode, String mobile) {
        User u = USERS.get(key(nationCode, mobile));
        if (u == null && (nationCode == null || nationCode.isEmpty())) {
            for (User each : USERS.values()) {
                if (each.mobile.equals(mobile)) {
                    return each;
                }
            }
        }
        return u;
    }

    public static synchronized User addUser(String nationCode, String mobile, String password) {
        User u = new User(String.valueOf(nextUserId++), nationCode, mobile, password);
        USERS.put(key(nationCode, mobile), u);
        return u;
    }

    public static synchronized User userById(String userId) {
        for (User u : USERS.values()) {
            if (u.userId.equals(userId)) {
                return u;
            }
        }
        return null;
    }

    public static synchronized User userByToken(String token) {
        for (User u : USERS.values()) {
            if (token != null && token.equals(u.token)) {
                return u;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- XML

    /** A plain XML element: name, text, children. */
    public static class Node {
        public final String name;
        public String text;
        public final List<Node> kids = new ArrayList<Node>();

        public Node(String name) {
            this.name = name;
        }

        public Node(String name, String text) {
            this.name = name;
            this.text = text;
        }

        /** Adds a child with text (a null text adds nothing) and returns this. */
        public Node add(String name, Object text) {
            if (text != null) {
                kids.add(new Node(name, String.valueOf(text)));
            }
            return this;
        }

        public Node add(Node kid) {
            if (kid != null) {
                kids.add(kid);
            }
            return this;
        }

        public Node child(String name) {
            for (Node k : kids) {
                if (k.name.equals(name)) {
                    return k;
                }
            }
            return null;
        }

        /** First element of that name at any depth, this one included. */
        public Node find(String name) {
            if (this.name.equals(name)) {
                return this;
            }
            for (Node k : kids) {
                Node f = k.find(name);
                if (f != null) {
                    return f;
                }
            }
            return null;
        }

        /** Text of the first element of that name at any depth, or null. */
        public String get(String name) {
            Node n = find(name);
            return n == null ? null : (n.text == null ? "" : n.text);
        }

        public Node copy(String newName) {
            Node c = new Node(newName, text);
            for (Node k : kids) {
                c.kids.add(k.copy(k.name));
            }
            return c;
        }

        public String toXml() {
            StringBuilder sb = new StringBuilder();
            write(sb);
            return sb.toString();
        }

        private void write(StringBuilder sb) {
            sb.append('<').append(name).append('>');
            if (text != null && kids.isEmpty()) {
                sb.append(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
            }
            for (Node k : kids) {
                k.write(sb);
            }
            sb.append("</").append(name).append('>');
        }

        public static Node parse(String xml) throws Exception {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setExpandEntityReferences(false);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
            return of(doc.getDocumentElement());
        }

        private static Node of(Element e) {
            Node n = new Node(e.getTagName());
            StringBuilder text = new StringBuilder();
            for (org.w3c.dom.Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
                if (c instanceof Element) {
                    n.kids.add(of((Element) c));
                } else if (c instanceof Text) {
                    text.append(c.getNodeValue());
                }
            }
            n.text = n.kids.isEmpty() ? text.toString() : null;
            return n;
        }
    }

    // ---------------------------------------------------------------- requests

    /** One request: its path and text, and for main-server XML its head, body and signed-in user. */
    public static class Req {
        public final String method;
        public final String path;
        public final String query;
        public final byte[] raw;
        public final String text;
        public Node head;
        public Node body;
        public String cmdType;
        /** The user whose token the body carries, or null. */
        public User user;

        Req(String method, String path, String query, byte[] raw) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.raw = raw;
            this.text = new String(raw, StandardCharsets.UTF_8);
        }

        /** Text of the first body element of that name, or null. */
        public String get(String name) {
            return body == null ? null : body.get(name);
        }

        /** A main-server answer with that result code and these body elements. */
        public String reply(String resultCode, Node... bodyKids) {
            Node msg = new Node("Message");
            msg.add(new Node("Head").add("CmdType", cmdType).add("ResultCode", resultCode));
            Node b = new Node("Body");
            for (Node k : bodyKids) {
                b.add(k);
            }
            msg.add(b);
            return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + msg.toXml();
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "text/xml; charset=UTF-8";
        int status = 200;
        try {
            Req req = new Req(ex.getRequestMethod(), ex.getRequestURI().getPath(), ex.getRequestURI().getRawQuery(),
                    readAll(ex.getRequestBody()));
            Object answer = answer(req);
            if (answer == null) {
                status = 404;
                out = ("no handler for " + (req.cmdType != null ? req.cmdType : req.path)).getBytes(StandardCharsets.UTF_8);
            } else if (answer instanceof byte[]) {
                out = (byte[]) answer;
                type = "application/octet-stream";
            } else {
                out = String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            log("error: " + e);
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static Object answer(Req req) throws Exception {
        if (req.path.startsWith("/files/")) {
            File f = new File(dir(), req.path.substring("/files/".length()));
            return f.isFile() && f.getCanonicalPath().startsWith(dir().getCanonicalPath()) ? Files.readAllBytes(f.toPath()) : null;
        }
        String t = req.text.trim();
        if (t.startsWith("<")) {
            Node msg;
            try {
                msg = Node.parse(t);
            } catch (Exception e) {
                msg = null;
            }
            if (msg != null && msg.name.equals("Message") && msg.child("Head") != null) {
                req.head = msg.child("Head");
                req.body = msg.child("Body") != null ? msg.child("Body") : new Node("Body");
                req.cmdType = req.head.get("CmdType");
                Handler h = HANDLERS.get(req.cmdType);
                if (h == null) {
                    log("no handler for command " + req.cmdType);
                    return null;
                }
                Node token = req.body.find("Token");
                if (token != null && !token.text.isEmpty()) {
                    req.user = userByToken(token.text);
                    String userId = req.body.get("UserId");
                    if (req.user == null || (userId != null && !userId.isEmpty() && !userId.equals(req.user.userId))) {
                        log(req.cmdType + ": token rejected");
                        return req.reply(TOKEN_ERROR);
                    }
                }
                return h.handle(req);
            }
        }
        Handler best = null;
        int len = -1;
        for (Map.Entry<String, Handler> e : HANDLERS.entrySet()) {
            if (e.getKey().startsWith("/") && req.path.startsWith(e.getKey()) && e.getKey().length() > len) {
                best = e.getValue();
                len = e.getKey().length();
            }
        }
        if (best == null) {
            log("no handler for path " + req.path);
        }
        return best == null ? null : best.handle(req);
    }

    /** Body children kept in content/CMD.xml of the folder (an XML fragment), or none. */
    public static Node[] content(String cmdType) throws Exception {
        File f = new File(new File(dir(), "content"), cmdType + ".xml");
        if (!f.isFile()) {
            return new Node[0];
        }
        Node wrap = Node.parse("<Body>" + new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) + "</Body>");
        return wrap.kids.toArray(new Node[0]);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    /** Runs register() of each class of this package whose name ends in "Handlers". */
    private static void registerAll() {
        String pkg = StandinServer.class.getPackage().getName();
        String folder = pkg.replace('.', '/');
        List<String> names = new ArrayList<String>();
        try {
            Enumeration<URL> urls = StandinServer.class.getClassLoader().getResources(folder);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    String[] files = new File(url.toURI()).list();
                    for (String f : files == null ? new String[0] : files) {
                        names.add(f);
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    Enumeration<JarEntry> entries = ((JarURLConnection) url.openConnection()).getJarFile().entries();
                    while (entries.hasMoreElements()) {
                        String n = entries.nextElement().getName();
                        if (n.startsWith(folder + "/") && n.indexOf('/', folder.length() + 1) < 0) {
                            names.add(n.substring(folder.length() + 1));
                        }
                    }
                }
            }
            Collections.sort(names);
            for (String n : names) {
                if (n.endsWith("Handlers.class")) {
                    Class.forName(pkg + "." + n.substring(0, n.length() - ".class".length()))
                            .getMethod("register").invoke(null);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("registering handlers", e);
        }
    }
}
