// Local replacement of the app's backend (test code): the server side of the app's request
// encryption (net/DataEncryptInterceptor with utils/Security), done with the JDK. The server holds
// its own RSA key pair, made at start; the app wraps a fresh AES key per call with the public key.
package com.telrero.patient.server;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class BackendCrypto {

    /**
     * Digits of the MD5 hex string that Security.getMD5 builds; the AES key and IV are cut from
     * that string, so its case must match the app's.
     */
    static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    private final KeyPair keyPair;

    public BackendCrypto() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keyPair = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The public key as the app stores it: Base64 of the X.509 encoding. */
    public String publicKeyBase64() {
        return Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded());
    }

    /**
     * Reverses DataEncryptInterceptor.RSAEncryptAndBase64: Base64 (line breaks allowed), then RSA
     * PKCS#1 v1.5 ("RSA/None/PKCS1Padding" on Android) with the private key, UTF-8.
     */
    public String unwrapKey(String appAesKeyHeader) throws GeneralSecurityException {
        byte[] wrapped = Base64.getMimeDecoder().decode(appAesKeyHeader);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
        return new String(cipher.doFinal(wrapped), StandardCharsets.UTF_8);
    }

    /** Security.encryptAES(data, key): AES/CBC/PKCS5Padding, key and IV from MD5 hex, Base64 out. */
    public static String encryptAES(String data, String key) throws GeneralSecurityException {
        Cipher cipher = aesCipher(Cipher.ENCRYPT_MODE, key);
        return Base64.getEncoder().encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }

    /** Security.decryptAES(data, key). */
    public static String decryptAES(String data, String key) throws GeneralSecurityException {
        Cipher cipher = aesCipher(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(data)), StandardCharsets.UTF_8);
    }

    // Security: finalKey = getMD5(key); IV = finalKey.substring(16) bytes; AES key = first 16 chars.
    private static Cipher aesCipher(int mode, String key) throws GeneralSecurityException {
        String finalKey = md5Hex(key);
        byte[] iv = finalKey.substring(16).getBytes(StandardCharsets.US_ASCII);
        byte[] keyBytes = finalKey.substring(0, 16).getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    static String md5Hex(String value) throws GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
        char[] out = new char[digest.length * 2];
        for (int i = 0; i < digest.length; i++) {
            out[2 * i] = HEX_DIGITS[(digest[i] >>> 4) & 15];
            out[2 * i + 1] = HEX_DIGITS[digest[i] & 15];
        }
        return new String(out);
    }

    /**
     * Wraps reply JSON the way DataEncryptInterceptor.ReturnDecrypt unwraps it: a quoted string whose
     * \" become ' before org.json parses it. Escapes inside values are written as \\uXXXX (a quote
     * as \\u0022, a backslash as \\u005c) so that no backslash stands before a quote but ours; the
     * reply JSON must carry apostrophes escaped (Gson's default HTML-safe output does).
     */
    public static String quoteForReturnDecrypt(String json) {
        StringBuilder sb = new StringBuilder(json.length() + 16).append('"');
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (c == '\\' && i + 1 < json.length()) {
                char next = json.charAt(++i);
                if (next == '"') {
                    sb.append("\\u0022");
                } else if (next == '\\') {
                    sb.append("\\u005c");
                } else {
                    sb.append(c).append(next);
                }
            } else if (c == '"') {
                sb.append("\\\"");
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }
}
