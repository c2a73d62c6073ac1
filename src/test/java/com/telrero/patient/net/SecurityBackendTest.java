/*
 * Tests for utils/Security, run against a LocalBackend started before and stopped after each test.
 * post encrypts a request by hand: a random AES key encrypts the body, and the key is
 * RSA-encrypted with the backend's public key and sent in the appAesKey header. The reply is then
 * decrypted with the same AES key. The second test needs no backend; it checks that the other
 * ciphers decrypt what they encrypt and the size of generated RSA keys.
 */
package com.telrero.patient.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telrero.patient.server.LocalBackend;
import com.telrero.patient.utils.Security;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Map;

import javax.crypto.SecretKey;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** utils/Security's AES and RSA as DataEncryptInterceptor uses them, answered by the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class SecurityBackendTest {

    /**
     * Started in start and stopped in stop around every test.
     */
    private LocalBackend backend;

    @Before
    public void start() throws Exception {
        backend = new LocalBackend().start();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** Sends body encrypted with a fresh AES key wrapped by the server's RSA key; returns the decrypted reply. */
    private JsonObject post(String path, String body) throws Exception {
        // A fresh key is made for each call, and the same key must decrypt the reply.
        String aesKey = Security.generateKeyString();
        // The backend's public key comes as base64 text; the wrapped AES key is base64 encoded so
        // it can travel as a header value.
        String wrappedKey = Base64Utils.base64Encode(Security.encryptByteByPublicKey(
                aesKey.getBytes("utf-8"), Base64Utils.base64Decode(backend.publicKeyBase64())));
        Request request = new Request.Builder().url(backend.baseUrl() + path)
                .header("appAesKey", wrappedKey)
                .post(RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), Security.encryptAES(body, aesKey)))
                .build();
        // A plain client with no interceptors, so nothing but this method encrypts the body.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertEquals(200, response.code());
            // The reply decrypts to a JSON string literal, not to an object.
            String quoted = Security.decryptAES(response.body().string(), aesKey);
            // The reply is therefore parsed twice: first into the String it quotes, then that text
            // into a JsonObject.
            return new Gson().fromJson(new Gson().fromJson(quoted, String.class), JsonObject.class);
        }
    }

    @Test
    public void encryptedRequestIsReadAndAnsweredWithTheSameKey() throws Exception {
        // The backend decrypts the body, records a code for the phone and answers with code 200.
        JsonObject reply = post("/getVerCode", "{\"phone\":\"13800000001\",\"mark\":\"0\"}");
        assertEquals(200, reply.get("code").getAsInt());
        assertNotNull(backend.accounts.lastCode("13800000001"));
    }

    /** The ciphers that the protocol does not use read back what they wrote, and new RSA keys are 2048 bits. */
    @Test
    public void otherCiphersReadBackWhatTheyWrote() throws Exception {
        // A random SecretKey exercises the overloads that take a key object.
        SecretKey key = Security.getRandomSecretKey();
        assertEquals("血压 120/80", Security.decryptAES(Security.encryptAES("血压 120/80", key), key));
        assertEquals("血压 120/80", Security.decryptAES(Security.encryptAES("血压 120/80", "pw", false), "pw", false));
        assertEquals("血压 120/80", Security.decryptDES(Security.encryptDES("血压 120/80", "pw"), "pw"));
        // This key pair is separate from the one used below and is generated only to check its
        // size.
        assertEquals(2048, ((RSAPublicKey) Security.getRSAKeys().get("public")).getModulus().bitLength());
        Map<String, Object> rsa = Security.getRSAKeys();
        // The 300 nul characters, each replaced by 血压偏高, give 1200 characters, over 3600 bytes in
        // UTF-8, far more than one 2048-bit RSA block holds.
        String note = new String(new char[300]).replace("\0", "血压偏高");
        assertEquals(note, Security.decryptByPrivateKey(Security.encryptByPublicKey(note, (RSAPublicKey) rsa.get("public")), (RSAPrivateKey) rsa.get("private")));
        // RC4 applied twice with the same key returns the original text.
        assertEquals("血压 120/80", Security.getRC4(Security.getRC4("血压 120/80", "密码"), "密码"));
    }
}
