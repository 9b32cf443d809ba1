package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * In-memory store of the stand-in server: the seed file (games, scripts, gifts, banners,
 * categories, modules, find entries, activities, cloud switches) plus what the app posts.
 * The seed file is stubs/stubserver/seed.json, found from the working directory upwards, or the
 * path in the system property "stubserver.seed".
 */
public class Store {
    public static final String SEED_PROPERTY = "stubserver.seed";
    private static final String SEED_PATH = "stubs/stubserver/seed.json";

    private final JSONObject mSeed;
    private String mBase = "";
    /** Packages each device reported as installed (package state requests). */
    private final Map<String, Set<String>> mInstalled = new LinkedHashMap<>();
    /** Activity id -> number of reports the app sent. */
    private final Map<Integer, Integer> mActivityReports = new LinkedHashMap<>();
    /** The JSON events the data reporter posted. */
    private final List<JSONObject> mReports = new ArrayList<>();

    Store(JSONObject seed) {
        mSeed = seed;
    }

    static Store load() throws IOException {
        File file = seedFile();
        byte[] data = StubServer.readAll(new FileInputStream(file));
        try {
            return new Store(new JSONObject(new String(data, "UTF-8")));
        } catch (JSONException e) {
            throw new IOException("bad seed file " + file + ": " + e.getMessage());
        }
    }

    private static File seedFile() throws IOException {
        String path = System.getProperty(SEED_PROPERTY);
        if (path != null) {
            return new File(path);
        }
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File f = new File(dir, SEED_PATH);
            if (f.isFile()) {
                return f;
            }
        }
        throw new IOException("seed file " + SEED_PATH + " not found above " + System.getProperty("user.dir"));
    }

    /** The server's own address; seed paths starting with "/" are made absolute on it. */
    synchronized void setBase(String base) {
        mBase = base;
    }

    public synchronized String url(String path) {
        if (path == null || path.length() == 0 || !path.startsWith("/")) {
            return path == null ? "" : path;
        }
        return mBase + path;
    }

    // ---- seed lists ----

    /** True when some string of the seed is this path (a file the seed names). */
    public boolean names(String path) {
        return names(mSeed, path);
    }

    private static boolean names(Object value, String path) {
        if (value instanceof JSONObject) {
            JSONArray keys = ((JSONObject) value).names();
            for (int i = 0; keys != null && i < keys.length(); i++) {
                if (names(((JSONObject) value).opt(keys.optString(i)), path)) {
                    return true;
                }
            }
        } else if (value instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                if (names(((JSONArray) value).opt(i), path)) {
                    return true;
                }
            }
        }
        return path.equals(value);
    }

    public List<JSONObject> list(String name) {
        JSONArray array = mSeed.optJSONArray(name);
        List<JSONObject> result = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                result.add(array.optJSONObject(i));
            }
        }
        return result;
    }

    /** Replaces one seed list (a test empties a list this way); returns the list it replaced. */
    public synchronized JSONArray putList(String name, JSONArray items) {
        JSONArray old = mSeed.optJSONArray(name);
        try {
            mSeed.put(name, items);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return old;
    }

    public List<JSONObject> games() {
        return list("games");
    }

    public List<JSONObject> scripts() {
        return list("scripts");
    }

    public JSONObject byId(String listName, int id) {
        for (JSONObject o : list(listName)) {
            if (o.optInt("id") == id) {
                return o;
            }
        }
        return null;
    }

    public JSONObject game(int id) {
        return byId("games", id);
    }

    public JSONObject script(int id) {
        return byId("scripts", id);
    }

    public JSONObject gameByPackage(String packageName) {
        for (JSONObject o : games()) {
            if (o.optString("packageName").equals(packageName)) {
                return o;
            }
        }
        return null;
    }

    /** Items of listName whose field equals value. */
    public List<JSONObject> where(String listName, String field, int value) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject o : list(listName)) {
            if (o.optInt(field) == value) {
                result.add(o);
            }
        }
        return result;
    }

    /** The objects of listName named by the ids in the array field of owner, in that order. */
    public List<JSONObject> refs(JSONObject owner, String field, String listName) {
        List<JSONObject> result = new ArrayList<>();
        JSONArray ids = owner.optJSONArray(field);
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                JSONObject o = byId(listName, ids.optInt(i));
                if (o != null) {
                    result.add(o);
                }
            }
        }
        return result;
    }

    /** Modules of a market tab (3 home, 4 game, 5 script) on one page, counted from 1. */
    public List<JSONObject> modules(int tab, int page) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject o : where("modules", "tab", tab)) {
            if (o.optInt("page", 1) == page) {
                result.add(o);
            }
        }
        return result;
    }

    public int modulePages(int tab) {
        int pages = 0;
        for (JSONObject o : where("modules", "tab", tab)) {
            pages = Math.max(pages, o.optInt("page", 1));
        }
        return pages;
    }

    /** Now in seconds, the time unit of the seed and the protocol. */
    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The items from offset, at most count of them. */
    public static <T> List<T> slice(List<T> list, int offset, int count) {
        if (offset < 0) {
            offset = 0;
        }
        if (offset >= list.size() || count <= 0) {
            return Collections.emptyList();
        }
        return new ArrayList<>(list.subList(offset, Math.min(list.size(), offset + count)));
    }

    // ---- what the app posts ----

    public synchronized void putInstalled(String device, List<String> packages) {
        mInstalled.put(device == null ? "" : device, new LinkedHashSet<>(packages));
    }

    public synchronized Set<String> installed(String device) {
        Set<String> set = mInstalled.get(device == null ? "" : device);
        return set == null ? Collections.<String>emptySet() : new LinkedHashSet<>(set);
    }

    public synchronized int reportActivity(int id) {
        Integer n = mActivityReports.get(id);
        int count = n == null ? 1 : n + 1;
        mActivityReports.put(id, count);
        return count;
    }

    public synchronized int activityReports(int id) {
        Integer n = mActivityReports.get(id);
        return n == null ? 0 : n;
    }

    /** Keeps one posted event; the answer carries its number. */
    public synchronized String addReport(String json) {
        try {
            mReports.add(new JSONObject(json));
            return new JSONObject().put("ret", 0).put("count", mReports.size()).toString();
        } catch (JSONException e) {
            return "{\"ret\":1}";
        }
    }

    public synchronized List<JSONObject> reports() {
        return new ArrayList<>(mReports);
    }

    // ---- plain GET answers ----

    /** The cloud switch JSON of the seed, with the channel and version the app sent. */
    public String cloudSwitches(String channel, String version) {
        try {
            JSONObject switches = (JSONObject) absolute(new JSONObject(mSeed.optJSONObject("cloudSwitches").toString()));
            switches.put("channelid", channel == null ? "" : channel);
            switches.put("version", version == null ? "" : version);
            return switches.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String floatConfig() {
        JSONObject config = mSeed.optJSONObject("floatConfig");
        try {
            return config == null ? "{}" : absolute(new JSONObject(config.toString())).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Replaces, in place, every string member that is a seed path by its absolute URL. */
    private Object absolute(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            JSONArray names = object.names();
            for (int i = 0; names != null && i < names.length(); i++) {
                String name = names.getString(i);
                object.put(name, absolute(object.get(name)));
            }
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                array.put(i, absolute(array.get(i)));
            }
        } else if (value instanceof String) {
            return url((String) value);
        }
        return value;
    }

    /** Engine version; needUpdate is 1 when the app's engine version is older than the seed's. */
    public String engineVersion(String clientVersion) {
        try {
            JSONObject engine = mSeed.getJSONObject("engine");
            JSONObject reply = new JSONObject();
            reply.put("ret", 0);
            reply.put("version", engine.getString("version"));
            reply.put("url", url(engine.optString("url")));
            reply.put("size", engine.optLong("size"));
            reply.put("needUpdate", compareVersions(clientVersion, engine.getString("version")) < 0 ? 1 : 0);
            return reply.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public JSONObject update() {
        return mSeed.optJSONObject("update");
    }

    /** The update as JSON; hasUpdate is 1 when the app's version name is older than the seed's. */
    public String updateJson(String clientVersion) {
        try {
            JSONObject update = update();
            JSONObject reply = new JSONObject(update.toString());
            reply.put("url", url(update.optString("url")));
            reply.put("hasUpdate", compareVersions(clientVersion, update.optString("versionName")) < 0 ? 1 : 0);
            return reply.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The entitlement check (ApiUrls.initAuthenticationUrl) is always refused: status 1 under every
     * result key the app reads.
     */
    public String refuseEntitlement(Map<String, String> query) {
        try {
            JSONObject reply = new JSONObject();
            reply.put("", 1);
            reply.put("ret", 1);
            reply.put("status", 1);
            reply.put("uin", query.get("uin") == null ? "" : query.get("uin"));
            reply.put("msg", "not entitled");
            return reply.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Compares dotted version names ("1.2.10" > "1.2.9"); a missing version is the oldest. */
    static int compareVersions(String a, String b) {
        if (a == null || a.length() == 0) {
            return b == null || b.length() == 0 ? 0 : -1;
        }
        if (b == null || b.length() == 0) {
            return 1;
        }
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? leadingInt(pa[i]) : 0;
            int y = i < pb.length ? leadingInt(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int leadingInt(String s) {
        int n = 0;
        for (int i = 0; i < s.length() && Character.isDigit(s.charAt(i)); i++) {
            n = n * 10 + (s.charAt(i) - '0');
        }
        return n;
    }
}
