/*
 * Loads page text for a request URL, feeds it to a Parser that fills a PageData, and keeps a copy
 * in DataCache under the string form of the URL's hashCode. Network requests go through the
 * PageDataDownloadPool singleton. On success its Volley listener parses and caches the text; on
 * error it falls back to the cached copy. The cache-first entry point reads the same key and goes
 * to the network only when that lookup throws FileNotFoundException.
 */
package com.norrilor.core.datasource;

import android.text.Html;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norrilor.core.cache.DataCache;
import com.norrilor.core.pagedata.PageData;
import com.norrilor.core.parser.Parser;
import com.norrilor.core.thread.PageDataDownloadPool;
import com.norrilor.util.LogUtil;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Map;

/**
 * 页面数据获取辅助类<br>
 * 数据的获取<br>
 * 
 * 获取流程是：若要求从服务器获取，访问Web端获取数据并缓存，失败时从缓存当中获取数据；否则先从缓存获取，缓存中没有再访问Web端<br>
 * 数据的缓存存储 直接存入手机或SD卡，存储方式为hash
 */
public class PageRequest {

	private static Class mClazz = PageRequest.class;

	/**
	 * With getDataFromServer false, a cached copy wins. A cache miss becomes a network request,
	 * and if that request fails the cache is tried once more.
	 */
	public static void getPageData(String command, Parser parser, PageData pagedate,
			boolean getDataFromServer, String assignCatalog,
			Map<String, String> params) throws FileNotFoundException {
		if (getDataFromServer) {
			PageRequest.getPageData(command, pagedate, parser, assignCatalog,
					params);
		} else {
			try {
				PageRequest.getDataFromSD(command, parser, pagedate,
						assignCatalog);
			} catch (FileNotFoundException e) {
				// 本地也没保存
				PageRequest.getPageData(command, pagedate, parser,
						assignCatalog, params);
			}
		}
	}

	/**
	 * 获取Web页面数据的方法
	 * 
	 * @param command
	 * @param pagedate
	 * @param parser
	 * @param assignCatalog
	 * @param params
	 */

	public static void getPageData(final String command, final PageData pagedate,
			final Parser parser, final String assignCatalog,
			Map<String, String> params) {

		LogUtil.info(mClazz, "url:" + command);

		final String url = command;

		LogUtil.info(mClazz, "cache file:" + url.hashCode());

		System.out.println("command:" + command);
		Response.Listener<String> listener = new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Html.fromHtml strips markup and decodes entities, so the parser and the cache
				// both get plain trimmed text rather than the raw response.
				String s = Html.fromHtml(response).toString().trim();
				LogUtil.info(mClazz, "从服务器接口 " + url + " 获取的原始数据 s: " + s);
				// setPageData must run before parser so the parsed values land in this request's
				// PageData.
				parser.setPageData(pagedate);
				parser.parser(new StringReader(s));
				// 缓存
				DataCache.saveToCache("" + url.hashCode(), s);
			}

		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtil.info(mClazz, "从服务器接口 " + url + " 无法获取数据" + error.toString());
				// On a network error, a missing cache file is only printed, so pagedate keeps
				// whatever it held before.
				try {
					getDataFromSD(url, parser, pagedate, assignCatalog);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		};
		// Any non-null params map, even an empty one, goes through getDataPost; null goes through
		// getData.
		if (params != null)
			PageDataDownloadPool.getInstance().getDataPost(url, listener,
					errorListener, params);
		else
			PageDataDownloadPool.getInstance().getData(url, listener,
					errorListener);
	}

	/**
	 * 此方法并没有实现数据的解析，交给调用方完成
	 */
	public static void getPageData(final String command,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {

		final String url = command;
		LogUtil.info(PageRequest.class, "访问的地址为：" + url);
		PageDataDownloadPool.getInstance().getData(url, listener,
				errorListener);
	}

	/**
	 * 从本地获取页面方法，仅提供数据解析服务
	 * 
	 * @param command
	 * @param parser
	 * @param pagedate
	 * @param assignCatalog
	 * @throws FileNotFoundException
	 */
	private static void getDataFromSD(final String command, Parser parser,
			PageData pagedate, String assignCatalog)
			throws FileNotFoundException {

		String url = command;

		InputStream pis;

		// This key matches the one written on success; for example, a URL whose hashCode is -42 is
		// looked up as "-42". If the lookup throws FileNotFoundException, it reaches the caller
		// before the parser is touched.
		pis = DataCache.getFile("" + url.hashCode(), assignCatalog);

		parser.setPageData(pagedate);
		parser.parser(pis);
	}
}
