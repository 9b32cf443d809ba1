package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the app's backend: every host of Configs/ApiUrls and config/AppUrls (market, data
 * lists, module data, find tab, activity centre, banners, cloud switches, update, engine version,
 * entitlement). A JDK HttpServer on 127.0.0.1 that decodes each request the app's transport sends
 * and answers from an in-memory Store seeded from stubs/stubserver/seed.json plus what the app
 * posts. Hosts are ignored: the app's setting "app.server.base" (com.alnoVo.net.HttpClient)
 * replaces scheme and host of every URL with this server's base address, so only the path counts.
 * <p/>
 * GET: the cloud switch JSON (/open_android.php), the float window config (/xfc.json), the
 * engine version (/script/checkZenvaNiaVersion.php), the update (/update.php) and the entitlement
 * check (/api/initAuthentication.php), which always refuses; the seed's files (/files/..., /img/...,
 * see FileRoutes); the senior service's page (/), which sells nothing; the seed's "pages" (banner,
 * activity, strategy, float, FAQ and help pages, script guides, the forum, the user agreement), a title and a line each. POST: the JSON events of
 * the data reporter (/xxdatareport.php), kept in the store, and protobuf requests of both styles,
 * plain or encrypted (see ProtoRoutes).
 * <p/>
 * Start in-process: {@code String base = StubServer.start();} then
 * {@code System.setProperty("app.server.base", base);}.
 */
public class StubServer {
    private static HttpServer sServer;
    private static Store sStore;

    /**
     * Starts the server on a free loopback port (once per process) and returns its base address,
     * e.g. "http://127.0.0.1:40123".
     */
    public static synchronized String start() throws IOException {
        if (sServer == null) {
            sStore = Store.load();
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            // the address is known once bound: the routes read the seed with it (comment avatars)
            sStore.setBase("http://127.0.0.1:" + server.getAddress().getPort());
            server.createContext("/", new Handler(sStore));
            server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "StubServer");
                    t.setDaemon(true);
                    return t;
                }
            }));
            server.start();
            sServer = server;
        }
        return baseUrl();
    }

    public static synchronized String baseUrl() {
        return sServer == null ? null : "http://127.0.0.1:" + sServer.getAddress().getPort();
    }

    public static synchronized int port() {
        return sServer == null ? -1 : sServer.getAddress().getPort();
    }

    public static synchronized Store store() {
        return sStore;
    }

    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop(0);
            sServer = null;
            sStore = null;
        }
    }

    /** Runs the server until the process is killed. */
    public static void main(String[] args) throws Exception {
        System.out.println("stand-in server at " + start());
        Thread.currentThread().join();
    }

    /** One reply: status, content type and body. */
    static class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(String text) {
            return new Reply(200, "application/json; charset=utf-8", utf8(text));
        }

        static Reply bytes(byte[] body) {
            return new Reply(200, "application/octet-stream", body);
        }

        static Reply notFound(String what) {
            return new Reply(404, "text/plain; charset=utf-8", utf8("not found: " + what));
        }
    }

    private static class Handler implements HttpHandler {
        private final Store mStore;
        private final ProtoRoutes mProto;

        Handler(Store store) {
            mStore = store;
            mProto = new ProtoRoutes(store);
        }

        @Override
        public void handle(HttpExchange ex) throws IOException {
            Reply reply;
            try {
                String path = ex.getRequestURI().getPath();
                Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
                byte[] body = readAll(ex.getRequestBody());
                if (path.endsWith("/xxdatareport.php")) {
                    reply = Reply.json(mStore.addReport(new String(body, "UTF-8")));
                } else if (FileRoutes.serves(path) && "GET".equals(ex.getRequestMethod())) {
                    reply = FileRoutes.get(mStore, path, ex.getRequestHeaders().getFirst("Range"));
                } else if (path.equals(AccountRoutes.UPLOAD_PATH) && "POST".equals(ex.getRequestMethod())) {
                    reply = AccountRoutes.of(mStore).formUpload(ex.getRequestHeaders().getFirst("Content-Type"), body);
                } else if ("POST".equals(ex.getRequestMethod()) && body.length > 0) {
                    reply = mProto.handle(path, body);
                } else {
                    reply = get(path, query);
                }
            } catch (Exception e) {
                reply = new Reply(500, "text/plain; charset=utf-8", utf8(e.toString()));
            }
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            OutputStream os = ex.getResponseBody();
            os.write(reply.body);
            os.close();
        }

        private Reply get(String path, Map<String, String> query) {
            if (path.endsWith("/initAuthentication.php")) {
                return Reply.json(mStore.refuseEntitlement(query));
            } else if (path.endsWith("/open_android.php")) {
                return Reply.json(mStore.cloudSwitches(query.get("channelid"), query.get("version")));
            } else if (path.endsWith("/xfc.json")) {
                return Reply.json(mStore.floatConfig());
            } else if (path.endsWith("/checkZenvaNiaVersion.php")) {
                return Reply.json(mStore.engineVersion(query.get("tengine_ver")));
            } else if (path.endsWith("/update.php")) {
                return Reply.json(mStore.updateJson(query.get("version")));
            } else if (path.endsWith("/h5/buy.html")) {
                return ScriptRoutes.buyPage(mStore, query.get("script"));
            } else if (path.endsWith("/h5/contact.html")) {
                return ScriptRoutes.contactPage(mStore, query.get("pid"));
            } else if (path.equals("/")) {
                // ApiUrls.apkBaseUrl, the senior service's page: the payment stand-in takes no payment
                return page("高级会员服务", "高级会员服务", "暂不可在此购买");
            }
            for (JSONObject page : mStore.list("pages")) {
                if (page.optString("path").equals(path)) {
                    return page(page.optString("title"), page.optString("title"), page.optString("text"));
                }
            }
            return Reply.notFound(path);
        }
    }

    static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** A plain HTML page: its title, a heading and a line of text. */
    static Reply page(String title, String heading, String text) {
        return new Reply(200, "text/html; charset=utf-8", utf8("<html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h3>" + heading + "</h3><p>" + text + "</p></body></html>"));
    }

    static byte[] utf8(String text) {
        try {
            return text.getBytes("UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
