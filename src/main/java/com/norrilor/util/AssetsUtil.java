/*
 * Reads a text file from the app's assets into one string, joining its lines with no separator,
 * and returns null on any failure.
 */
package com.norrilor.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetsUtil {
    /**
     * 读取assets下的txt文件
     */
    public static String getStreamFromAssets(Context context, String fileName) {
		InputStreamReader inputReader = null;
		String Result = "";
		try {
			inputReader = new InputStreamReader(context.getResources()
					.getAssets().open(fileName));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			// readLine removes line endings and nothing puts them back, so a file holding "a\nb"
			// comes back as "ab".
			while ((line = bufReader.readLine()) != null) {
				Result += line;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, such as a missing asset, returns null instead of the partial text. The
			// reader is still closed in finally.
			Result = null;
		} finally {
			if (inputReader != null) {
				try {
					inputReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return Result;

	}
}
