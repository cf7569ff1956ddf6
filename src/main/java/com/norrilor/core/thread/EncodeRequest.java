/*
 * Decodes every response body as UTF-8, whatever charset the headers name, and keeps Volley's
 * cache metadata from the response headers.
 */
package com.norrilor.core.thread;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;

/**
 * 按UTF-8解码返回内容的StringRequest（StringRequest在响应头没有charset时按ISO-8859-1解码）
 * 
 */
public class EncodeRequest extends StringRequest {

	public EncodeRequest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			parsed = new String(response.data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Reached only if the platform lacks UTF-8; the body is then decoded with the default
			// charset.
			parsed = new String(response.data);
		}
		// The cache entry is still derived from the response headers, so caching works as it does
		// for a normal StringRequest.
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}
}
