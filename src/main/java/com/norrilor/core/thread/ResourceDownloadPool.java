/*
 * Singleton that downloads a URL on a fixed pool of ten threads. getData wraps the work in a
 * CustomTask, which builds an HttpGet with 30-second connect and read timeouts and runs it with a
 * new DefaultHttpClient. The task then passes the response body stream to the callback. The
 * callback runs on the pool thread and gets null if the status is not 200 or the request throws.
 */
package com.norrilor.core.thread;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class ResourceDownloadPool
{
	private static ExecutorService pool=Executors.newFixedThreadPool(10);
	private static ResourceDownloadPool resourceDownLoadPool=new ResourceDownloadPool();

	public static ResourceDownloadPool getInstance(){
		return resourceDownLoadPool;
	}
	

	public void getData(final String command,final ResourceTaskCallBack callback)
	{

		Runnable task = new CustomTask()
		{
			HttpGet httpget;
			HttpClient client;
			HttpResponse httpResponse;
			InputStream fis = null;

			@Override
			public void preExecute()
			{
				httpget = new HttpGet(command);
				HttpConnectionParams.setConnectionTimeout(httpget.getParams(), 30000);
				HttpConnectionParams.setSoTimeout(httpget.getParams(), 30000);
				client = new DefaultHttpClient();
				System.out.println("Connect to " + command);
			}

			@Override
			public void postExecute()
			{
				callback.callback(fis);
			}

			@Override
			public void doExecute()
			{
				try
				{
					httpResponse = client.execute(httpget);
					if(httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
						// Nothing here reads or closes the stream, so the callback must consume it
						// and close it.
						fis = httpResponse.getEntity().getContent();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void cancelExectue()
			{

			}

		};
		pool.execute(task);
	}

	
	
}
