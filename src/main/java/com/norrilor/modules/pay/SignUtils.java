/*
 * Signs order content for Alipay: the Base64 PKCS8 key is decoded into an RSA private key, the
 * UTF-8 bytes of content are signed with SHA1WithRSA, and the signature is returned as Base64
 * without line breaks; any exception, including null input, returns null.
 */
package com.norrilor.modules.pay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝订单签名：RSA-SHA1，私钥为PKCS8格式的Base64字符串
 */
public class SignUtils {

    //签名失败（私钥无法读取等）返回null
    public static String sign(String content, String privateKey) {
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
