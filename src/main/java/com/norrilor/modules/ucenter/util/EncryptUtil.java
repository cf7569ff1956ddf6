/*
 * Encrypts a text parameter: its UTF-8 bytes are encrypted with the given public key through
 * RSAUtils, and the cipher bytes are returned as Base64 text.
 */
package com.norrilor.modules.ucenter.util;

import Decoder.BASE64Encoder;

import com.norrilor.util.RSAUtils;
import com.norrilor.util.StringHelper;

/**
 * 加密
 *
 */
public class EncryptUtil {

	public static String encryptParam(String param, String publicKey) throws Exception{
			String result = new BASE64Encoder().encode(RSAUtils.encryptByPublicKey(StringHelper.StringToByte(param, "UTF-8"),publicKey));
			return result;
	}
}
