/*
 * Static helpers for hashing, symmetric and RSA encryption, key creation and hex/Base64
 * conversion, with no shared state. The symmetric string methods turn text into UTF-8 bytes and
 * pass them to the byte-level encrypt or decrypt, which drive a javax.crypto Cipher. Results come
 * back as Base64 text through Base64Utils. The String-key AES methods derive both key and IV from
 * the lowercase hex MD5 of the password, using getMD5 and generateAesKey. The RSA helpers cut data
 * into modulus-sized chunks with splitArray and cipher each chunk separately. Many methods signal
 * failure by returning null rather than throwing.
 */
package com.telrero.patient.utils;

import com.telrero.patient.net.Base64Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Security {
    public static final String serverPublicKey = "";
    public static final String AES = "AES";
    public static final String DES = "DES";
    public static final String DESEDE = "DESede";
    public static final String TRANSFORMATION = "RSA/None/PKCS1Padding";

    public Security() {
    }

    /**
     * Returns the MD5 of val as 32 lowercase hex characters. When encode is null or empty, the
     * text is encoded with the platform default charset. Any exception, such as an unknown charset
     * name or a null val, makes the method return null.
     */
    public static final String getMD5(String val, String encode) {
        char[] hex_char = "0123456789abcdef".toCharArray();

        try {
            MessageDigest digest;
            if(encode != null && !"".equals(encode)) {
                byte[] bytes = val.getBytes(encode);
                digest = MessageDigest.getInstance("MD5");
                digest.update(bytes);
            } else {
                byte[] bytes = val.getBytes();
                digest = MessageDigest.getInstance("MD5");
                digest.update(bytes);
            }

            byte[] md = digest.digest();
            int len = md.length;
            char[] str = new char[len * 2];
            int k = 0;

            for(int i = 0; i < len; ++i) {
                byte byte0 = md[i];
                // The byte is promoted to int with sign extension, so the mask is needed. For
                // example, byte 0xA3 (-93) >>> 4 gives 0x0FFFFFFA; masking with 15 leaves 10,
                // which is 'a'. The low nibble, 3, then gives "a3".
                str[k++] = hex_char[byte0 >>> 4 & 15];
                str[k++] = hex_char[byte0 & 15];
            }

            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }

    public static final String getMD5(String val) {
        return getMD5(val, "UTF-8");
    }

    /**
     * Returns the SHA-1 of the UTF-8 bytes of str as 40 lowercase hex characters.
     */
    public static final String getSHA1(String str) {
        MessageDigest messageDigest = null;

        try {
            messageDigest = MessageDigest.getInstance("SHA-1");
            messageDigest.update(str.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        byte[] output = messageDigest.digest();
        String newstr = "";

        for(int i = 0; i < output.length; ++i) {
            // The 255 mask drops sign extension, and single-digit results are zero-padded. For
            // example, byte 0x0F yields "f", which is padded to "0f".
            String tem = Integer.toHexString(255 & output[i]);
            if(tem.length() == 1) {
                newstr = newstr + "0" + tem;
            } else {
                newstr = newstr + tem;
            }
        }

        return newstr;
    }

    /**
     * XORs each char of val with an RC4-style keystream keyed by password, so a second call with
     * the same password restores the text. Only the low 8 bits of each password char are used,
     * repeated to fill 256 bytes. An empty password throws ArithmeticException from the modulo by
     * zero.
     */
    public static final String getRC4(String val, String password) {
        short i = 0;
        short x = 0;
        short y = 0;
        int[] key = new int[256];
        byte[] pwd = new byte[256];

        for(int m = 0; m < key.length; ++m) {
            key[m] = m;
        }

        for(int n = 0; n < key.length; n = (short)(n + 1)) {
            pwd[n] = (byte)password.charAt(n % password.length());
        }

        // key scheduling
        for(int round = 0; round < 256; ++round) {
            // Key scheduling: for each of the 256 slots in turn, y accumulates the slot value plus
            // a password byte, and the two slots are swapped. This leaves key a permutation of 0
            // to 255.
            y = (short)((y + key[x] + (pwd[x] & 255)) % 256);
            short tmp = (short)key[x];
            key[x] = key[y];
            key[y] = tmp;
            x = (short)((x + 1) % 256);
        }

        x = 0;
        y = 0;
        char[] cArray = val.toCharArray();
        char[] result = new char[cArray.length];

        for(i = 0; i < cArray.length; ++i) {
            x = (short)(x + 1 & 255);
            y = (short)((key[x] & 255) + y & 255);
            short swap = (short)key[x];
            key[x] = key[y];
            key[y] = swap;
            // Keystream values stay within 0 to 255, so only the low byte of each char changes and
            // the high byte passes through. For example, 'A' (0x41) XOR 0x2C becomes 0x6D.
            result[i] = (char)(cArray[i] ^ (char)key[(key[x] + key[y] & 255) % 256]);
        }

        return new String(result);
    }

    /**
     * The DES key is the first 8 bytes of the SHA-256 of password, taken from createSecretKey. No
     * IV is passed, so the provider's default mode for "DES" applies. The ciphertext is returned
     * as Base64.
     */
    public static final String encryptDES(String val, String password) {
        SecretKey secretKey = createSecretKey("DES", password);
        return encrypt2String(val, "DES", secretKey);
    }

    public static String encryptAES(String data, String key) {
        return encryptAES(data, key, Boolean.valueOf(true));
    }

    /**
     * finalkey is the 32-char MD5 hex of key. generateAesKey uses its first 16 chars as the
     * AES-128 key, since 32 is at least 16 and no further hash is applied. With useMd5 true, chars
     * 16 to 31 are the IV. With false, the IV is empty, so encrypt picks a random IV and prepends
     * it to the output.
     */
    public static String encryptAES(String data, String key, Boolean useMd5) {
        byte[] iv = new byte[0];
        String finalkey = getMD5(key);
        if(useMd5.booleanValue()) {
            iv = finalkey.substring(16).getBytes();
        }

        SecretKey secretKey = generateAesKey(finalkey);
        String cbpCipher = "AES/CBC/PKCS5Padding";
        return encrypt2String(data, cbpCipher, secretKey, iv);
    }

    /**
     * The empty IV makes encrypt choose a random CBC IV and put it before the ciphertext.
     * decryptAES(String, SecretKey) reads it back from there.
     */
    public static String encryptAES(String data, SecretKey key) {
        byte[] iv = new byte[0];
        String cbpCipher = "AES/CBC/PKCS5Padding";
        return encrypt2String(data, cbpCipher, key, iv);
    }

    public static final String decryptDES(String val, String password) {
        SecretKey secretKey = createSecretKey("DES", password);
        return decrypt2String(val, "DES", secretKey);
    }

    public static String decryptAES(String data, String key) {
        return decryptAES(data, key, Boolean.valueOf(true));
    }

    /**
     * Must be called with the same useMd5 value as the matching encryptAES. With true, the IV
     * comes from the MD5 hex. With false, the first 16 bytes of the decoded data are read as the
     * IV.
     */
    public static String decryptAES(String data, String key, Boolean useMd5) {
        byte[] iv = new byte[0];
        String finalKey = getMD5(key);
        if(useMd5.booleanValue()) {
            iv = finalKey.substring(16).getBytes();
        }

        SecretKey secretKey = generateAesKey(finalKey);
        String cbpCipher = "AES/CBC/PKCS5Padding";
        return decrypt2String(data, cbpCipher, secretKey, iv);
    }

    public static String decryptAES(String data, SecretKey key) {
        byte[] iv = new byte[0];
        String cbpCipher = "AES/CBC/PKCS5Padding";
        return decrypt2String(data, cbpCipher, key, iv);
    }

    /**
     * Generates a random key and writes it to file as a serialized Java object. It returns true on
     * success and false on an unknown algorithm or an I/O error.
     */
    private static Boolean createSecretKeyFile(String algorithm, String file) {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(algorithm);
            // Key sizes in bits: 56 for DES, 168 for DESede, 128 for anything else, AES included.
            int defaultSize = 128;
            if(algorithm.equalsIgnoreCase("DES")) {
                defaultSize = 56;
            } else if(algorithm.equalsIgnoreCase("DESede")) {
                defaultSize = 168;
            }

            keyGenerator.init(defaultSize);
            SecretKey key = keyGenerator.generateKey();
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(file)));
            out.writeObject(key);
            return Boolean.valueOf(true);
        } catch (NoSuchAlgorithmException e) {
            return Boolean.valueOf(false);
        } catch (FileNotFoundException e) {
            return Boolean.valueOf(false);
        } catch (IOException e) {
            e.printStackTrace();
            return Boolean.valueOf(false);
        }
    }

    /**
     * Same size choice as above, but the key is random on each call. Returns null when the
     * algorithm is unknown.
     */
    private static SecretKey createSecretKey(String algorithm) {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(algorithm);
            int defaultSize = 128;
            if(algorithm.equalsIgnoreCase("DES")) {
                defaultSize = 56;
            } else if(algorithm.equalsIgnoreCase("DESede")) {
                defaultSize = 168;
            }

            keyGenerator.init(defaultSize);
            return keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    private static SecretKey createSecretKey(String algorithm, String seed) {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(algorithm);
            int defaultSize = 128;
            if(algorithm.equalsIgnoreCase("DES")) {
                defaultSize = 56;
            } else if(algorithm.equalsIgnoreCase("DESede")) {
                defaultSize = 168;
            }

            // The key's bytes come from the seed alone (a SecureRandom only mixes a seed in), so a
            // password gives the same key on every call; DES keys hold a parity bit in each byte.
            byte[] bytes = MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8"));
            // Bytes kept from the 32-byte digest: 16 for the 128-bit default, 56 / 7 = 8 for DES,
            // and 168 / 7 = 24 for DESede. Every case fits in the digest.
            return new SecretKeySpec(bytes, 0, defaultSize == 128 ? 16 : defaultSize / 7, algorithm);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * Passwords shorter than 16 chars are first replaced by their 32-char MD5 hex. The UTF-8 bytes
     * of the first 16 chars become the key. The key is 16 bytes only when those chars are ASCII;
     * multi-byte chars give a longer array.
     */
    public static SecretKey generateAesKey(String password) {
        try {
            if(password.length() < 16) {
                password = getMD5(password);
            }

            byte[] bytes = password.substring(0, 16).getBytes("utf-8");
            return new SecretKeySpec(bytes, "AES");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * Returns {key, iv} strings. The key is the first 16 chars of data, or of its MD5 hex when
     * data is shorter than 16 chars. The iv is always MD5 hex chars 16 to 31. For data of 16 chars
     * or more, the key differs from encryptAES(String, String), which always hashes first.
     */
    public static String[] getKeyAndIV(String data) {
        String md5 = getMD5(data);
        String[] keyAndIV = new String[2];
        if(data.length() < 16) {
            keyAndIV[0] = md5.substring(0, 16);
        } else {
            keyAndIV[0] = data.substring(0, 16);
        }

        keyAndIV[1] = md5.substring(16);
        return keyAndIV;
    }

    public static byte[] encrypt(String source, String algorithm, Key key) {
        return encrypt(source, algorithm, key, (byte[])null);
    }

    public static byte[] encrypt(String source, String algorithm, Key key, byte[] iv) {
        try {
            return encrypt(source.getBytes("UTF-8"), algorithm, key, iv);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null for a null source; otherwise it Base64-encodes the raw ciphertext.
     */
    public static String encrypt2String(String source, String algorithm, Key key) {
        return encrypt2String(source, algorithm, key, (byte[])null);
    }

    public static String encrypt2String(String source, String algorithm, Key key, byte[] iv) {
        try {
            return source == null?null:Base64Utils.base64Encode(encrypt(source.getBytes("UTF-8"), algorithm, key, iv));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] encrypt(byte[] source, String algorithm, Key key) {
        return encrypt(source, algorithm, key, (byte[])null);
    }

    /**
     * Mode 1 is Cipher.ENCRYPT_MODE. A non-empty iv is used as given, and the output then holds
     * only ciphertext. For example, AES/CBC with 5 bytes of input and no iv gives 16 bytes of IV
     * followed by 16 padded bytes, 32 in all. Any exception ends in a null return.
     */
    public static byte[] encrypt(byte[] source, String algorithm, Key key, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance(algorithm);
            if(iv != null && iv.length > 0) {
                cipher.init(1, key, new IvParameterSpec(iv));
            } else {
                // Modes that need no IV, such as a bare "AES" or "DES", report a null getIV. The
                // result is then plain ciphertext.
                cipher.init(1, key);
                byte[] randomIv = cipher.getIV();
                if(randomIv != null) {
                    // The mode picked a random IV (CBC given none): it goes in front of the data, where decrypt reads it.
                    byte[] data = cipher.doFinal(source);
                    byte[] result = Arrays.copyOf(randomIv, randomIv.length + data.length);
                    System.arraycopy(data, 0, result, randomIv.length, data.length);
                    return result;
                }
            }

            return cipher.doFinal(source);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Expects source as a hex string, not Base64 as decrypt2String does. An odd final hex digit is
     * ignored.
     */
    public static byte[] decrypt(String source, String decipher, Key key) {
        byte[] byteSource = parseHexStr2Byte(source);
        return decrypt(byteSource, decipher, key);
    }

    public static String decrypt2String(String source, String algorithm, Key key) {
        return decrypt2String(source, algorithm, key, (byte[])null);
    }

    /**
     * When the Base64 decode yields nothing, or decryption returns null, the method returns the
     * input text itself rather than null.
     */
    public static String decrypt2String(String source, String algorithm, Key key, byte[] iv) {
        byte[] deSource = Base64Utils.base64Decode(source);
        if(deSource != null && deSource.length != 0) {
            deSource = decrypt(deSource, algorithm, key, iv);
            if(deSource == null) {
                return source;
            } else {
                try {
                    return new String(deSource, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        } else {
            return source;
        }
    }

    public static byte[] decrypt(byte[] source, String algorithm, Key key) {
        return decrypt(source, algorithm, key, (byte[])null);
    }

    /**
     * Mode 2 is Cipher.DECRYPT_MODE. The "/CBC/" test only matches full transformations such as
     * "AES/CBC/PKCS5Padding". With a 16-byte block, the IV is source[0..16) and the ciphertext
     * starts at byte 16. Input shorter than one block fails in IvParameterSpec and ends in null,
     * like other failures.
     */
    public static byte[] decrypt(byte[] source, String algorithm, Key key, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance(algorithm);
            if(iv != null && iv.length > 0) {
                cipher.init(2, key, new IvParameterSpec(iv));
            } else if(algorithm.contains("/CBC/")) {
                // No IV given: encrypt put the one it picked in front of the data.
                cipher.init(2, key, new IvParameterSpec(source, 0, cipher.getBlockSize()));
                return cipher.doFinal(source, cipher.getBlockSize(), source.length - cipher.getBlockSize());
            } else {
                cipher.init(2, key);
            }

            return cipher.doFinal(source);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns a 2048-bit pair in a map under the keys "public" and "private". The values are typed
     * Object, so callers must cast them to RSAPublicKey or RSAPrivateKey.
     */
    public static HashMap<String, Object> getRSAKeys() throws NoSuchAlgorithmException {
        HashMap<String, Object> result = new HashMap<>();
        KeyPairGenerator keygen = KeyPairGenerator.getInstance("RSA");
        keygen.initialize(2048);
        KeyPair keys = keygen.generateKeyPair();
        RSAPublicKey publicKey = (RSAPublicKey)keys.getPublic();
        RSAPrivateKey privateKey = (RSAPrivateKey)keys.getPrivate();
        result.put("public", publicKey);
        result.put("private", privateKey);
        return result;
    }

    public static HashMap<String, Object> getRSAKeys(int keyLength) throws NoSuchAlgorithmException, Exception {
        // Lengths from 2048 to 4096 bits inclusive are accepted; any other value throws a plain
        // Exception.
        if(keyLength >= 2048 && keyLength <= 4096) {
            HashMap<String, Object> result = new HashMap<>();
            KeyPairGenerator keygen = KeyPairGenerator.getInstance("RSA");
            keygen.initialize(keyLength);
            KeyPair keys = keygen.generateKeyPair();
            RSAPublicKey publicKey = (RSAPublicKey)keys.getPublic();
            RSAPrivateKey privateKey = (RSAPrivateKey)keys.getPrivate();
            result.put("public", publicKey);
            result.put("private", privateKey);
            return result;
        } else {
            throw new Exception("密钥长度不正确！");
        }
    }

    /**
     * Both arguments are parsed as decimal numbers, for example "65537" as the exponent. Any parse
     * or key-spec failure returns null.
     */
    public static RSAPublicKey getPublicKey(String modulus, String public_exponent) {
        try {
            BigInteger n = new BigInteger(modulus);
            BigInteger exponent = new BigInteger(public_exponent);
            RSAPublicKeySpec keySpec = new RSAPublicKeySpec(n, exponent);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return (RSAPublicKey)keyFactory.generatePublic(keySpec);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same decimal parsing as getPublicKey; on failure it prints the error and returns null.
     */
    public static RSAPrivateKey getPrivateKey(String modulus, String private_exponent) {
        try {
            BigInteger n = new BigInteger(modulus);
            BigInteger d = new BigInteger(private_exponent);
            RSAPrivateKeySpec keySpec = new RSAPrivateKeySpec(n, d);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return (RSAPrivateKey)keyFactory.generatePrivate(keySpec);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Encrypts the UTF-8 bytes block by block; each plaintext block leaves room for PKCS#1 padding (11 bytes).
    public static String encryptByPublicKey(String source, RSAPublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA");
        cipher.init(1, publicKey);
        // A 2048-bit modulus gives outputSize 256 and blockSize 245. A 600-byte input splits into
        // 245, 245 and 110 bytes, producing 3 × 256 = 768 output bytes. An empty source leaves
        // datas empty, and get(-1) throws.
        int outputSize = publicKey.getModulus().bitLength() / 8;
        int blockSize = outputSize - 11;
        List<byte[]> datas = splitArray(source.getBytes("UTF-8"), blockSize);
        // The last chunk is enciphered first so that its length can size result. The loop then
        // fills the earlier slots at fixed outputSize offsets.
        byte[] lastBytes = cipher.doFinal(datas.get(datas.size() - 1));
        byte[] result = new byte[outputSize * (datas.size() - 1) + lastBytes.length];

        int i;
        for(i = 0; i < datas.size() - 1; ++i) {
            byte[] newbytes = cipher.doFinal(datas.get(i));
            System.arraycopy(newbytes, 0, result, i * outputSize, newbytes.length);
        }

        System.arraycopy(lastBytes, 0, result, i * outputSize, lastBytes.length);
        return Base64Utils.base64Encode(result);
    }

    /**
     * Same chunking as encryptByPublicKey, keyed with the private key. The counterpart is
     * decryptByPublicKey.
     */
    public static String encryptByPrivateKey(String source, RSAPrivateKey privateKey) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA");
        cipher.init(1, privateKey);
        int outputSize = privateKey.getModulus().bitLength() / 8;
        int blockSize = outputSize - 11;
        List<byte[]> datas = splitArray(source.getBytes("UTF-8"), blockSize);
        byte[] lastBytes = cipher.doFinal(datas.get(datas.size() - 1));
        byte[] result = new byte[outputSize * (datas.size() - 1) + lastBytes.length];

        int i;
        for(i = 0; i < datas.size() - 1; ++i) {
            byte[] newbytes = cipher.doFinal(datas.get(i));
            System.arraycopy(newbytes, 0, result, i * outputSize, newbytes.length);
        }

        System.arraycopy(lastBytes, 0, result, i * outputSize, lastBytes.length);
        return Base64Utils.base64Encode(result);
    }

    public static String decryptByPrivateKey(String cryptograph, RSAPrivateKey privateKey) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA");
        cipher.init(2, privateKey);
        // The decoded data is read in modulus-length blocks. For example, 768 bytes with a
        // 2048-bit key become 3 blocks of 256. Each block is deciphered and the results appended
        // in order.
        int blockSize = privateKey.getModulus().bitLength() / 8;
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        byte[] data = Base64Utils.base64Decode(cryptograph);

        for(byte[] newData : splitArray(data, blockSize)) {
            result.write(cipher.doFinal(newData));
        }

        // Decoding happens only after all blocks are joined, so a multi-byte UTF-8 char split
        // across two chunks still decodes correctly.
        return result.toString("UTF-8");
    }

    /**
     * Mirror of decryptByPrivateKey for data from encryptByPrivateKey, using the same block
     * splitting and final UTF-8 decode.
     */
    public static String decryptByPublicKey(String cryptograph, RSAPublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA");
        cipher.init(2, publicKey);
        int blockSize = publicKey.getModulus().bitLength() / 8;
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        byte[] data = Base64Utils.base64Decode(cryptograph);

        for(byte[] newData : splitArray(data, blockSize)) {
            result.write(cipher.doFinal(newData));
        }

        return result.toString("UTF-8");
    }

    /**
     * Each byte becomes two uppercase hex digits. For example, byte 0x0A gives "0A".
     */
    private static String parseByte2HexStr(byte[] buf) {
        StringBuffer sb = new StringBuffer();

        for(int i = 0; i < buf.length; ++i) {
            String hex = Integer.toHexString(255 & buf[i]);
            if(hex.length() == 1) {
                hex = '0' + hex;
            }

            sb.append(hex.toUpperCase());
        }

        return sb.toString();
    }

    /**
     * An empty string returns null, and an odd trailing digit is dropped. For example, "a3" gives
     * 10 × 16 + 3 = 163, which the cast turns into byte -93.
     */
    private static byte[] parseHexStr2Byte(String hexStr) {
        if(hexStr.length() < 1) {
            return null;
        } else {
            byte[] result = new byte[hexStr.length() / 2];

            for(int i = 0; i < hexStr.length() / 2; ++i) {
                int high = Integer.parseInt(hexStr.substring(i * 2, i * 2 + 1), 16);
                int low = Integer.parseInt(hexStr.substring(i * 2 + 1, i * 2 + 2), 16);
                result[i] = (byte)(high * 16 + low);
            }

            return result;
        }
    }

    /**
     * Cuts source into blockSize-char pieces, the last possibly shorter; an empty source gives an
     * empty list. blockSize must be positive, since 0 leaves fromIndex unchanged and the loop
     * never ends.
     */
    public static List<String> splitString(String source, int blockSize) {
        List<String> datas = new ArrayList<>();
        int maxLength = source.length();
        int toIndex;

        for(int fromIndex = 0; fromIndex < maxLength; fromIndex = toIndex) {
            toIndex = fromIndex + blockSize;
            if(toIndex >= maxLength) {
                datas.add(source.substring(fromIndex));
            } else {
                datas.add(source.substring(fromIndex, toIndex));
            }
        }

        return datas;
    }

    /**
     * Copies source into blockSize-byte arrays, the last holding the remainder. For example, 10
     * bytes with blockSize 4 give 4, 4 and 2 bytes.
     */
    public static List<byte[]> splitArray(byte[] source, int blockSize) {
        List<byte[]> datas = new ArrayList<>();
        int maxLength = source.length;
        int toIndex;

        for(int fromIndex = 0; fromIndex < maxLength; fromIndex = toIndex) {
            toIndex = fromIndex + blockSize;
            if(toIndex >= maxLength) {
                byte[] endData = new byte[maxLength - fromIndex];
                System.arraycopy(source, fromIndex, endData, 0, endData.length);
                datas.add(endData);
            } else {
                byte[] data = new byte[blockSize];
                System.arraycopy(source, fromIndex, data, 0, data.length);
                datas.add(data);
            }
        }

        return datas;
    }

    /**
     * publicKey must hold DER-encoded X.509 SubjectPublicKeyInfo. There is a single doFinal with
     * no chunking, so str must fit in one RSA block.
     */
    public static byte[] encryptByteByPublicKey(byte[] str, byte[] publicKey) throws Exception {
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKey);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey keyPublic = keyFactory.generatePublic(keySpec);
        Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
        cipher.init(1, keyPublic);
        return cipher.doFinal(str);
    }

    /**
     * privateKey must hold DER-encoded PKCS#8. Like encryptByteByPublicKey, it handles a single
     * block only.
     */
    public static byte[] decryptByteByPrivateKey(byte[] str, byte[] privateKey) throws Exception {
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(privateKey);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey keyPrivate = keyFactory.generatePrivate(keySpec);
        Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
        cipher.init(2, keyPrivate);
        return cipher.doFinal(str);
    }

    public static String byte2hex(byte[] b) {
        StringBuffer sb = new StringBuffer(2 * b.length);

        for(int i = 0; i < b.length; ++i) {
            String tmp = Integer.toHexString(255 & b[i]);
            if(tmp.length() == 1) {
                sb.append("0");
            }

            sb.append(tmp);
        }

        return sb.toString().toUpperCase();
    }

    /**
     * Null or single-char input returns an empty array, and an odd trailing char is ignored. Any
     * non-hex pair throws NumberFormatException.
     */
    public static byte[] hex2byte(String str) {
        if(str != null && str.length() >= 2) {
            str = str.toLowerCase();
            int len = str.length() / 2;
            byte[] b = new byte[len];

            for(int i = 0; i < len; ++i) {
                int j = i * 2;
                int k = Integer.parseInt(str.substring(j, j + 2), 16);
                b[i] = (byte)(k & 255);
            }

            return b;
        } else {
            return new byte[0];
        }
    }

    /**
     * Creates a fresh random 128-bit AES key and rewraps its encoded bytes in a SecretKeySpec.
     * Returns null when AES is unavailable.
     */
    public static SecretKeySpec getRandomSecretKey() {
        KeyGenerator key_Gen = null;

        try {
            key_Gen = KeyGenerator.getInstance("AES");
            key_Gen.init(128, new SecureRandom());
            byte[] encoded = key_Gen.generateKey().getEncoded();
            SecretKeySpec secretKey = new SecretKeySpec(encoded, "AES");
            return secretKey;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns 32 uppercase hex chars, two for each of the 16 key bytes.
     */
    public static String generateKeyString() {
        return byte2hex(getRandomSecretKey().getEncoded());
    }
}
