package com.telrero.patient.net;

import android.util.Base64;

/**
 * Base64 for the request encryption (AES payloads, the RSA-wrapped AES key header, the server
 * public key) and the payment signature.
 */
public class Base64Utils {

    /**
     * Standard Base64 on one line (no line breaks, so the result can go into a header).
     *
     * @return null for null input
     */
    public static String base64Encode(byte[] data) {
        if (data == null) {
            return null;
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Decodes standard Base64; line breaks and other whitespace are skipped.
     *
     * @return the bytes, or null when the text is null or not valid Base64
     */
    public static byte[] base64Decode(String data) {
        if (data == null) {
            return null;
        }
        try {
            return Base64.decode(data, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
