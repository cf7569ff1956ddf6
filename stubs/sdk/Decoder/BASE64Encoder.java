/*
 * Stand-in for Decoder.BASE64Encoder (a repackaged sun.misc.BASE64Encoder jar), which no package
 * registry serves. Real Base64 through java.util.Base64, in the same layout: lines of 76
 * characters ended by a newline, the last line without one unless it is full.
 */
package Decoder;

import java.util.Base64;

public class BASE64Encoder {

	public String encode(byte[] aBuffer) {
		String s = Base64.getMimeEncoder(76, new byte[] { '\n' }).encodeToString(aBuffer);
		return aBuffer.length > 0 && aBuffer.length % 57 == 0 ? s + "\n" : s;
	}
}
