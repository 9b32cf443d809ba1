package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

/**
 * Files of the stand-in server: the download and image URLs the seed names (GET /files/..., /img/...).
 * Their bytes are generated: every image is one plain PNG; a download is a small zip, an APK
 * for ".apk" and a package holding such an APK for other names (xpk, engine zip, scripts). A
 * "Range: bytes=N-" header resumes a download (206 with the rest). Paths the seed does not name
 * answer 404.
 */
public class FileRoutes {
    /** Fixed entry time, so a file's bytes stay the same between requests (resumed downloads). */
    private static final long ENTRY_TIME = 1700000000000L;

    static boolean serves(String path) {
        return path.startsWith("/files/") || path.startsWith("/img/");
    }

    static StubServer.Reply get(Store store, String path, String range) throws IOException {
        if (!store.names(path)) {
            return StubServer.Reply.notFound(path);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] body;
        String type;
        if (path.startsWith("/img/")) {
            body = png(64, 64, 0x4a90d9);
            type = "image/png";
        } else {
            body = download(name);
            type = name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/zip";
        }
        int from = 0;
        if (range != null && range.startsWith("bytes=")) {
            String start = range.substring(6, range.indexOf('-') < 0 ? range.length() : range.indexOf('-'));
            from = start.length() == 0 ? 0 : Integer.parseInt(start.trim());
        }
        if (from > body.length) {
            return new StubServer.Reply(416, type, new byte[0]);
        }
        if (from > 0) {
            byte[] rest = new byte[body.length - from];
            System.arraycopy(body, from, rest, 0, rest.length);
            return new StubServer.Reply(206, type, rest);
        }
        return new StubServer.Reply(200, type, body);
    }

    /** A game's download size: the length of the file served for its URL, else the seed's size. */
    public static long size(JSONObject game) {
        String url = game.optString("url");
        try {
            return url.startsWith("/files/") ? download(url.substring(url.lastIndexOf('/') + 1)).length : game.optLong("size");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A download's bytes: an APK for ".apk", else a package holding such an APK. */
    private static byte[] download(String name) throws IOException {
        if (name.endsWith(".apk")) {
            return apk(name);
        }
        String base = name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
        return zip(base + ".apk", apk(base + ".apk"));
    }

    /** A minimal APK: a zip whose manifest entry names the file. */
    private static byte[] apk(String name) throws IOException {
        return zip("AndroidManifest.xml", StubServer.utf8("<manifest package=\"" + name + "\"/>"));
    }

    private static byte[] zip(String entryName, byte[] content) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        ZipEntry entry = new ZipEntry(entryName);
        entry.setTime(ENTRY_TIME);
        zip.putNextEntry(entry);
        zip.write(content);
        zip.closeEntry();
        zip.close();
        return out.toByteArray();
    }

    /** A plain PNG of one colour (8-bit RGB). */
    static byte[] png(int width, int height, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                raw.write(rgb >> 16 & 0xff);
                raw.write(rgb >> 8 & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        DeflaterOutputStream deflate = new DeflaterOutputStream(idat);
        raw.writeTo(deflate);
        deflate.close();
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(width);
        h.writeInt(height);
        h.write(new byte[]{8, 2, 0, 0, 0});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream png = new DataOutputStream(out);
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes("US-ASCII");
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt(data.length);
        out.write(typeBytes);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
