package com.alnoVo.crypto;

import com.alnoVo.log.CryptoUtils;
import com.alnoVo.util.FileUtil;

import java.io.IOException;

/**
 * Encrypts the filter config handed to the script shell. The shell's key is not in the source
 * tree; a placeholder stands in for it.
 */
public class ConfigEncryptor {

    private static final String KEY = "FILTER_CONFIG_KEY_PLACEHOLDER";

    public static void encrypt(String srcPath, String dstPath) throws IOException {
        byte[] data = FileUtil.readBytes(srcPath);
        if (data == null) {
            throw new IOException("cannot read " + srcPath);
        }
        FileUtil.writeFile(CryptoUtils.encrypt(data, data.length, KEY.getBytes("UTF-8")), dstPath);
    }
}
