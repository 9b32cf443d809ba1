package com.alnoVo.zip;

import com.alnoVo.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs log files into zip archives for feedback uploads.
 */
public class ZipUtils {

    /** Zips the file or folder srcPath into zipPath. */
    public static void zip(String srcPath, String zipPath) throws IOException {
        File src = new File(srcPath);
        if (!src.exists()) {
            throw new IOException("no such file: " + srcPath);
        }
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath));
        try {
            add(out, src, src.getName());
        } finally {
            out.close();
        }
    }

    /** Zips the given files, each at the archive's top level; false when one is missing or fails. */
    public static boolean zipFiles(String zipPath, List<String> files) {
        ZipOutputStream out = null;
        try {
            for (String path : files) {
                if (!new File(path).isFile()) {
                    return false;
                }
            }
            out = new ZipOutputStream(new FileOutputStream(zipPath));
            for (String path : files) {
                File file = new File(path);
                add(out, file, file.getName());
            }
            return true;
        } catch (IOException e) {
            Logger.error("ZipUtils", e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static void add(ZipOutputStream out, File file, String name) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    add(out, child, name + "/" + child.getName());
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        InputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        out.closeEntry();
    }
}
