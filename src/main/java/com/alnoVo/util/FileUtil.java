package com.alnoVo.util;

import com.alnoVo.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File reading, writing and deleting. The read helpers return empty content instead of throwing;
 * writeFile throws, because its caller reports the failure.
 */
public class FileUtil {
    private static final String TAG = "FileUtil";

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** The text of the file at path in the given charset; empty when it cannot be read. */
    public static StringBuilder readFile(String path, String charset) {
        StringBuilder sb = new StringBuilder();
        byte[] data = readBytes(path);
        if (data != null) {
            try {
                sb.append(new String(data, charset));
            } catch (IOException e) {
                Logger.error(TAG, e);
            }
        }
        return sb;
    }

    public static StringBuilder readText(String path, String charset) {
        return readFile(path, charset);
    }

    /** Writes text to file in the given charset; false when it fails. */
    public static boolean writeText(String text, File file, String charset) {
        try {
            writeFile(text.getBytes(charset), file.getAbsolutePath());
            return true;
        } catch (IOException e) {
            Logger.error(TAG, e);
            return false;
        }
    }

    public static byte[] readBytes(String path) {
        return path == null ? null : readBytes(new File(path));
    }

    /** The bytes of file, or null when it cannot be read. */
    public static byte[] readBytes(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            Logger.error(TAG, "read " + file + ": " + e);
            return null;
        } finally {
            close(in);
        }
    }

    /** Writes data to path, replacing the file and creating its folders. */
    public static void writeFile(byte[] data, String path) throws IOException {
        File file = prepareFile(path);
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    /** Same as writeFile, logging a failure instead of throwing. */
    public static void writeBytes(byte[] data, String path) {
        try {
            writeFile(data, path);
        } catch (IOException e) {
            Logger.error(TAG, e);
        }
    }

    /** Creates the parent folders of path and returns its file (an existing file stays). */
    public static File prepareFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return file;
    }

    /** Creates file, and its folders, when it does not exist yet. */
    public static boolean createFile(File file) {
        prepareFile(file.getAbsolutePath());
        try {
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            Logger.error(TAG, e);
            return false;
        }
    }

    public static void createDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /** Deletes a file, or a folder with all it holds. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    public static boolean deleteFile(String path) {
        return path != null && delete(new File(path));
    }

    public static boolean deleteDirectory(String path) {
        return deleteFile(path);
    }

    private static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
