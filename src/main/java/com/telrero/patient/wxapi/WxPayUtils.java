/*
 * Holds WeChat Pay settings as static fields and builds request signatures on the device.
 * generateSignature joins appid and the non-empty arguments, each followed by a newline. MakeSign
 * signs that text with SHA256withRSA, using the PKCS#8 key in privateKey after stripping newlines
 * and Base64-decoding it. generateNonceStr produces 32 random alphanumeric characters. readPem
 * returns the text of a PEM asset with its lines rejoined by newlines.
 */
package com.telrero.patient.wxapi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.telrero.patient.net.Base64Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class WxPayUtils {

    public static String appid = "YOUR_WX_APP_ID";
    public static String appSecret = "YOUR_WX_APP_SECRET";
    public static String partnerid = "YOUR_WX_PARTNER_ID";

    public static String privateKey = "YOUR_PRIVATE_KEY";

    /**
     * 生成签名
     */
    public static String generateSignature(String packageName, String timestamp, String signType) throws Exception {
        StringBuilder signStr = new StringBuilder();
        signStr.append(appid).append("\n");
        // Null or empty parts are skipped without a blank line. For example, appid A, package P,
        // null timestamp and signType S give "A\nP\nS\n", ending in a newline.
        if (!TextUtils.isEmpty(packageName)){
            signStr.append(packageName).append("\n");
        }
        if (!TextUtils.isEmpty(timestamp)){
            signStr.append(timestamp).append("\n");
        }
        if (!TextUtils.isEmpty(signType)){
            signStr.append(signType).append("\n");
        }
        Log.d("kangtest", "signStr="+signStr.toString());
        // Any signing failure comes back from MakeSign as an empty string, not as an exception.
        return MakeSign(signStr.toString());
    }

    /**
     * App端生成nonce_str
     * */
    public static String generateNonceStr() {
        //商家生成的随机字符串
        char[] chars="0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
        StringBuilder nonceStr=new StringBuilder();
        for (int i=0;i<32;i++) {
            // Each of the 32 characters is drawn from the 62-symbol alphabet, using a new
            // SecureRandom for each draw.
            char aChar = chars[new SecureRandom().nextInt(chars.length)];
            nonceStr.append(aChar);
        }
        return nonceStr.toString();
    }

    public static String MakeSign(String message) {
        try {
            // getBytes uses the default charset, which is UTF-8 on Android.
            byte[] bytes = message.getBytes();

            // Header and footer lines are not stripped, so privateKey must hold only the Base64
            // body of a PKCS#8 RSA key.
            String formatPk = privateKey.replaceAll("\n", "");

            byte[] decode = Base64Utils.base64Decode(formatPk);

            PKCS8EncodedKeySpec pkcs8EncodedKeySpec=new PKCS8EncodedKeySpec(decode);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            // From here on, this local variable shadows the static privateKey string.
            PrivateKey privateKey = keyFactory.generatePrivate(pkcs8EncodedKeySpec);
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(privateKey);
            signature.update(bytes);
            byte[] sign = signature.sign();

            return Base64Utils.base64Encode(sign);
        } catch (Exception e) {
            // Bad Base64, a key that is not PKCS#8, or any other error is only logged, and the
            // method falls through to return an empty string.
            Log.d("kangtest", "e="+e);
        }
        return "";
    }

    public static String readPem(Context mContext) {
        StringBuffer sb=new StringBuffer();
        InputStream is=null;
        InputStreamReader inputStreamReader=null;
        BufferedReader reader=null;
        try {
            is = mContext.getAssets().open("apiclient_key.pem");
            inputStreamReader=new InputStreamReader(is);
            reader =new BufferedReader(inputStreamReader);
            // The first line goes in without a prefix and later lines get a leading "\n", so there
            // is no trailing newline. An empty asset yields the text "null", because readLine
            // returns null.
            sb.append(reader.readLine());
            String line ="";
            while ((line= reader.readLine())!=null) {
                sb.append("\n"+line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the BufferedReader already closes the wrapped reader and stream. An
            // IOException from one close skips the remaining closes.
            try {
                if (reader!=null) {
                    reader.close();
                }
                if (inputStreamReader!=null) {
                    inputStreamReader.close();
                }
                if (is!=null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return sb.toString();
    }
}
