/*
 * AES helpers on AES/CBC/PKCS5Padding, with hex conversion and key generation. The String encrypt
 * and decrypt take hex keys and pass hex ciphertext. They convert through hex2byte and byte2hex to
 * the byte-array versions, which make the Cipher calls. generateKeyString yields a random 128-bit
 * key as 32 hex characters in the form those methods expect. The byte-array methods print any
 * failure and return null instead of throwing.
 */
package com.telrero.patient.net;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtils {

    /**
     * Target length in characters for keys padded by getSecretKey; 32 ASCII characters make a
     * 256-bit key.
     */
    public static final int SECRET_KEY_LENGTH = 32;

    private static final String KEY_ALGORITHM = "AES";
    private static final String DEFAULT_VALUE = "0";
    private static final Charset CHARSET_UTF8 = StandardCharsets.UTF_8;
    private static final String CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding";

    /**
     * Returns uppercase hex. Example: with a 32-hex-character key, a 5-byte input pads to one
     * 16-byte block, giving 32 hex characters.
     */
    public static String encrypt(String input, String aesKey) {
        byte[] inputBytes = null;
        try {
            inputBytes = input.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        SecretKeySpec keystr = new SecretKeySpec(hex2byte(aesKey), "AES");

        byte[] encrypt = encrypt(inputBytes, keystr.getEncoded());
        return byte2hex(encrypt);
    }

    /**
     * A key of other than 16, 24 or 32 bytes makes init throw, which ends in null. PKCS5 padding
     * adds 1 to 16 bytes, so a 16-byte input gives 32 bytes.
     */
    public static byte[] encrypt(byte[] content, byte[] keyBytes) {
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            Key key = new SecretKeySpec(keyBytes, KEY_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] result = cipher.doFinal(content);

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] decrypt(byte[] content, byte[] keyBytes) {
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            Key key = new SecretKeySpec(keyBytes, KEY_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] result = cipher.doFinal(content);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String encryptUtf8(String base64Input, String base64Key) {
        String encrypt = "";
        try {
            byte[] inputBytes = base64Input.getBytes("UTF-8");
            SecretKeySpec keystr = new SecretKeySpec(base64Key.getBytes("UTF-8"), "AES");
            byte[] encrypt_byte = encrypt(inputBytes, keystr.getEncoded());
            encrypt = new String(encrypt_byte, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encrypt;
    }

    public static String generateKeyString() {
        return byte2hex(getRandomSecretKey().getEncoded());
    }

    public static byte[] generateKeyByte() {
        return getRandomSecretKey().getEncoded();
    }

    public static String generateKeyStringUtf8() {
        String keystring = "";
        try {
            keystring = new String(getRandomSecretKey().getEncoded(), "UTF-8");
        } catch (Exception e) {
        }
        return keystring;
    }

    /**
     * Masks each byte to 0..255 and pads single digits with a zero so every byte takes two
     * characters: bytes 0x0A and 0xFF give 0AFF.
     */
    public static String byte2hex(byte[] buf) {

        StringBuffer sb = new StringBuffer(buf.length * 2);
        int i;
        for (i = 0; i < buf.length; i++) {
            int a = buf[i] & 0xff;
            if (Integer.toHexString(a).length() == 1) {
                sb.append("0");
            }

            sb.append(Integer.toHexString(a));
        }
        return sb.toString().toUpperCase();
    }

    /**
     * Null or one-character input gives an empty array. Each character pair becomes one byte and
     * an odd trailing character is dropped, so ABC gives the single byte 0xAB. A non-hex pair
     * throws NumberFormatException.
     */
    public static byte[] hex2byte(String hex) {
        if (hex == null || hex.length() < 2) {
            return new byte[0];
        }

        hex = hex.toLowerCase();
        byte[] byte_2 = new byte[hex.length() / 2];
        for (int i = 0; i < byte_2.length; i++) {
            byte_2[i] = (byte) (Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16) & 0xff);
        }

        return byte_2;

    }

    /**
     * Pads key with 0 characters up to 32, so abc becomes abc followed by 29 zeros; keys of 32 or
     * more characters are kept as they are, then encoded as UTF-8.
     */
    public static SecretKeySpec getSecretKey(String key) {
        key = toMakeKey(key, SECRET_KEY_LENGTH, DEFAULT_VALUE);
        return new SecretKeySpec(key.getBytes(CHARSET_UTF8), KEY_ALGORITHM);
    }

    /**
     * Returns null when the platform has no AES key generator.
     */
    public static SecretKeySpec getRandomSecretKey() {
        try {
            KeyGenerator kg = KeyGenerator.getInstance(KEY_ALGORITHM);
            kg.init(128, new SecureRandom());
            byte[] bytes = kg.generateKey().getEncoded();
            return new SecretKeySpec(bytes, KEY_ALGORITHM);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String toMakeKey(String key, int length, String addString) {
        int strLen = key.length();
        if (strLen >= length) {
            return key;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(key);
        for (int i = 0; i < length - strLen; i++) {
            builder.append(addString);
        }
        return builder.toString();

    }

    /**
     * Input and key are both hex. Non-hex input leaves inputBytes null, so the byte-array decrypt
     * fails and this returns null; a non-hex key throws instead.
     */
    public static String decrypt(String input, String aesKey) {

        byte[] inputBytes = null;
        try {
            inputBytes = hex2byte(input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] output = decrypt(inputBytes, hex2byte(aesKey));
        if (output == null) {
            return null;
        }
        try {
            return new String(output, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
}
