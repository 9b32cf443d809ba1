package com.alnoVo.util;

import com.alnoVo.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of files and strings as 32 lower-case hex digits, and the encoding of query values.
 */
public class FileHashUtil {

    /** MD5 of the UTF-8 bytes of text. */
    public static String md5(String text) {
        try {
            return toHex(digest().digest(text.getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String hash(String text) {
        return md5(text);
    }

    /** MD5 of the file's bytes; "" when it cannot be read. */
    public static String hash(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            MessageDigest md = digest();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            return toHex(md.digest());
        } catch (IOException e) {
            Logger.error("FileHashUtil", "hash " + file + ": " + e);
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static String getHash(File file) {
        return hash(file);
    }

    public static String getFileMd5(File file) {
        return hash(file);
    }

    /** A value made safe for a URL query (UTF-8 percent-encoding). */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static MessageDigest digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
