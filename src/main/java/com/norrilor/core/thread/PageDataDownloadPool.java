/*
 * Singleton wrapper around one Volley RequestQueue, built from the application context when the
 * class loads. getData sends a GET and getDataPost sends a POST. Each builds an EncodeRequest for
 * the given URL, attaches the same set of device-description headers, and adds the request to the
 * queue. The caller's listeners then receive the string response or the error. init starts the
 * queue.
 */
package com.norrilor.core.thread;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.norrilor.application.ClientApplication;
import com.norrilor.config.PlatformInfo;
import com.norrilor.util.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PageDataDownloadPool
{
	private static ExecutorService pool = Executors.newFixedThreadPool(3);
	private static PageDataDownloadPool pageDataDownLoadPool=new PageDataDownloadPool();
	/**
	 * Built in the static initializer, so ClientApplication.getInstance() must already return the
	 * running application before any code first touches this class; otherwise class loading fails.
	 */
	private static RequestQueue requestQueue = Volley.newRequestQueue(ClientApplication.getInstance().getApplicationContext());

	public void init()
	{
		//启动队列
		requestQueue.start();
	}
	
	public RequestQueue getRequestQueue()
	{
		return requestQueue;
	}
	
	
	/**
	 * 获得这个单例
	 * @return
	 */
	public static PageDataDownloadPool getInstance()
	{
		return pageDataDownLoadPool;
	}

	
	/**
	 * doget 的请求
	 * @param command
	 * @param stringListener
	 * @param errorListener
	 */
	public void getData(final String command,Response.Listener<String> stringListener, Response.ErrorListener errorListener)
	{
		LogUtil.info(getClass(), "command: "+command);
		// The headers are built inside the anonymous subclass, so Volley reads the current
		// PlatformInfo values each time it asks for headers, not values fixed when getData ran.
		EncodeRequest stringRequest = new EncodeRequest(Method.GET, command, stringListener, errorListener)
		{	
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError
			{
				Map<String, String> header = new HashMap<String, String>()
				{

				};
				header.put("PLATFORM", PlatformInfo.getPlatform());
				// The "" + prefix turns the version name, build code and screen sizes into
				// Strings, whatever type PlatformInfo returns, because the header map only holds
				// Strings.
				header.put("SOFTVERSION", "" + PlatformInfo.getSoftVersionName());
				header.put("BUILDCODE", "" + PlatformInfo.getBUILDCODE());
				header.put("SCREENWIDTH", "" + PlatformInfo.getScreenWidth());
				header.put("SCREENHEIGHT", "" + PlatformInfo.getScreenHeight());
				header.put("IMEI", PlatformInfo.getImei());
				header.put("MODEL", PlatformInfo.getModel());
				header.put("SYSTEMVERSION", PlatformInfo.getSystemVersion());
				header.put("CHANNEL", PlatformInfo.getChannel());
				header.put("PROVINCECODE", PlatformInfo.getProvinceCode());
				header.put("Content-Type", "text/xml; charset=UTF-8");
				LogUtil.info(PageDataDownloadPool.class, "header: "+header);
				return header;
			}

			@Override
			protected Map<String, String> getParams() throws com.android.volley.AuthFailureError
			{
				// Volley turns params into a body only for methods that carry one, so for this GET
				// the parent's params are only logged, and any query values must already be in
				// command.
				LogUtil.info(PageDataDownloadPool.class, "super.getParams(): "+super.getParams());
				return super.getParams();
			}
		};
		requestQueue.add(stringRequest); // 发送请求
	}

	
	
	/**
	 * dopost 的请求
	 * @param command 
	 * @param stringListener
	 * @param errorListener
	 */
	public void getDataPost(final String command, Response.Listener<String> stringListener, Response.ErrorListener errorListener,final Map<String, String> params)
	{	
		LogUtil.info(getClass(), "command: "+command);
		// Builds the same header set as getData; the differences are the POST method and that
		// getParams hands back the caller's map.
		EncodeRequest stringRequest = new EncodeRequest(Method.POST, command, stringListener, errorListener)
		{
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError
			{
				Map<String, String> header = new HashMap<String, String>()
				{

				};
				header.put("PLATFORM", PlatformInfo.getPlatform());
				header.put("SOFTVERSION", "" + PlatformInfo.getSoftVersionName());
				header.put("BUILDCODE", "" + PlatformInfo.getBUILDCODE());
				header.put("SCREENWIDTH", "" + PlatformInfo.getScreenWidth());
				header.put("SCREENHEIGHT", "" + PlatformInfo.getScreenHeight());
				header.put("IMEI", PlatformInfo.getImei());
				header.put("MODEL", PlatformInfo.getModel());
				header.put("SYSTEMVERSION", PlatformInfo.getSystemVersion());
				header.put("CHANNEL", PlatformInfo.getChannel());
				header.put("PROVINCECODE", PlatformInfo.getProvinceCode());
				header.put("Content-Type", "text/xml; charset=UTF-8");
				LogUtil.info(PageDataDownloadPool.class, "header: "+header);
				return header;
			}

			@Override
			protected Map<String, String> getParams() throws com.android.volley.AuthFailureError
			{
				// String.valueOf keeps this log line from failing when the caller passed null
				// params.
				LogUtil.info(PageDataDownloadPool.class, "Params: "+String.valueOf(params));
				return params;
			}

		};
		// The call returns at once; Volley runs the request on its own threads and calls the
		// listeners later.
		requestQueue.add(stringRequest); 						// 发送请求
	}
	
}
