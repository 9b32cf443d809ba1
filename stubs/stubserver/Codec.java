package stubserver;

import com.alnoVo.log.CryptoUtils;

import java.util.Base64;

/**
 * The body encoding of the app's two encrypting request classes: Base64 of
 * CryptoUtils.encrypt(bytes, key). protocol3/ProtoRequest and request/ProtoRequester fall back to
 * different default keys; the server tries both and answers with the key the request used.
 * Requests of the plain clients (net.HttpClient.post) are bare protobuf bytes and stay so.
 */
class Codec {
    /** Default keys of protocol3/ProtoRequest and request/ProtoRequester. */
    static final String[] KEYS = {"KEY_PLACEHOLDER", "DEFAULT_KEY_PLACEHOLDER"};

    /** A decoded body and the key it was encrypted with (null for a plain body). */
    static class Body {
        final byte[] bytes;
        final String key;

        Body(byte[] bytes, String key) {
            this.bytes = bytes;
            this.key = key;
        }
    }

    static Body decode(byte[] body) {
        if (isBase64Text(body)) {
            byte[] cipher;
            try {
                cipher = Base64.getMimeDecoder().decode(body);
            } catch (IllegalArgumentException e) {
                return new Body(body, null);
            }
            for (String key : KEYS) {
                try {
                    return new Body(CryptoUtils.decrypt(cipher, cipher.length, key.getBytes("UTF-8")), key);
                } catch (Exception e) {
                    // not this key
                }
            }
        }
        return new Body(body, null);
    }

    /** Encodes a reply the way the request came: encrypted with its key, or plain. */
    static byte[] encode(byte[] reply, String key) {
        if (key == null) {
            return reply;
        }
        try {
            byte[] cipher = CryptoUtils.encrypt(reply, reply.length, key.getBytes("UTF-8"));
            return Base64.getEncoder().encode(cipher);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isBase64Text(byte[] body) {
        if (body.length == 0) {
            return false;
        }
        for (byte b : body) {
            boolean ok = (b >= 'A' && b <= 'Z') || (b >= 'a' && b <= 'z') || (b >= '0' && b <= '9')
                    || b == '+' || b == '/' || b == '=' || b == '\n' || b == '\r';
            if (!ok) {
                return false;
            }
        }
        return true;
    }
}
