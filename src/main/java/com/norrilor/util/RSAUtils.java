package com.norrilor.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA公钥加密
 * 
 */
public class RSAUtils {

	private static final String KEY_ALGORITHM = "RSA";

	// 与服务器一致的填充方式（Android上只写"RSA"是不填充）
	private static final String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";

	// 1024位密钥每块最多加密117字节
	private static final int MAX_ENCRYPT_BLOCK = 117;

	/**
	 * 用Base64编码的X.509公钥加密，超过117字节时分段加密后拼接
	 * 
	 * @param data 明文
	 * @param publicKey Base64编码的公钥
	 * @return 密文
	 * @throws Exception
	 */
	public static byte[] encryptByPublicKey(byte[] data, String publicKey) throws Exception {
		byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
		X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
		PublicKey publicK = keyFactory.generatePublic(x509KeySpec);
		Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
		cipher.init(Cipher.ENCRYPT_MODE, publicK);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int offSet = 0;
		while (data.length - offSet > 0) {
			int len = Math.min(MAX_ENCRYPT_BLOCK, data.length - offSet);
			out.write(cipher.doFinal(data, offSet, len));
			offSet += len;
		}
		return out.toByteArray();
	}
}
