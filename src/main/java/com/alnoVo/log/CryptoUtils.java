package com.alnoVo.log;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric cipher of the encrypted request bodies (request/ProtoRequester, protocol3/ProtoRequest)
 * and of the entitlement signature. The code does not show the algorithm: this project uses
 * AES/ECB/PKCS5Padding with the MD5 digest of the given key bytes as the 128-bit key, and the
 * stand-in server in stubs/ uses this class too. Failures throw unchecked exceptions.
 */
public class CryptoUtils {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** Encrypts the first len bytes of data. */
    public static byte[] encrypt(byte[] data, int len, byte[] key) {
        return run(Cipher.ENCRYPT_MODE, data, len, key);
    }

    /** Decrypts the first len bytes of data. */
    public static byte[] decrypt(byte[] data, int len, byte[] key) {
        return run(Cipher.DECRYPT_MODE, data, len, key);
    }

    /** Encrypts the UTF-8 bytes of text. */
    public static byte[] encrypt(String text, String key) {
        byte[] data = text.getBytes(UTF8);
        return encrypt(data, data.length, key.getBytes(UTF8));
    }

    private static byte[] run(int mode, byte[] data, int len, byte[] key) {
        try {
            byte[] aesKey = MessageDigest.getInstance("MD5").digest(key);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, new SecretKeySpec(aesKey, "AES"));
            return cipher.doFinal(data, 0, len);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
