package com.alnoVo.util;

import com.alnoVo.log.Logger;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Stamps the channel id into a downloaded APK: the id, as decimal text, becomes the comment of
 * the archive's end-of-central-directory record (signed entries stay untouched).
 */
public class ApkInstaller {
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_SIZE = 22;

    /** False when the file is not a zip archive or cannot be written. */
    public static boolean writeChannelId(String apkPath, int channelId) {
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(apkPath, "rw");
            long eocd = findEocd(file);
            if (eocd < 0) {
                Logger.error("ApkInstaller", "not a zip archive: " + apkPath);
                return false;
            }
            byte[] comment = String.valueOf(channelId).getBytes("UTF-8");
            file.seek(eocd + EOCD_SIZE - 2);
            file.write(comment.length & 0xff);
            file.write((comment.length >> 8) & 0xff);
            file.write(comment);
            file.setLength(eocd + EOCD_SIZE + comment.length);
            return true;
        } catch (IOException e) {
            Logger.error("ApkInstaller", "cannot write channel to " + apkPath + ": " + e);
            return false;
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static boolean setChannel(String apkPath, int channel) {
        return writeChannelId(apkPath, channel);
    }

    /** Offset of the end-of-central-directory record, or -1. */
    private static long findEocd(RandomAccessFile file) throws IOException {
        long length = file.length();
        long stop = Math.max(0, length - EOCD_SIZE - 0xffff);
        for (long pos = length - EOCD_SIZE; pos >= stop; pos--) {
            file.seek(pos);
            int b0 = file.read();
            if (b0 != (EOCD_SIGNATURE & 0xff)) {
                continue;
            }
            int sig = b0 | (file.read() << 8) | (file.read() << 16) | (file.read() << 24);
            if (sig == EOCD_SIGNATURE) {
                return pos;
            }
        }
        return -1;
    }
}
