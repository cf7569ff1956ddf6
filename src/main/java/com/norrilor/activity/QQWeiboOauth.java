/*
 * Runs the first step of a token-based authorization. A background task builds an OAuth object
 * with the app key, secret and a callback address, requests a request token and keeps the OAuth
 * and client objects in static fields. When a token arrives, a WebView loads the authorize page
 * for that token and a chrome client drives the progress bar. The callback later reopens
 * QQActivity, whose getToken reads these static fields. QQActivity also closes this screen through
 * qqOauth.
 */
package com.norrilor.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrilor.config.C_SYSTEM_SETTING;
import com.norrilor.tools.Util;
import com.tencent.weibo.beans.OAuth;
import com.tencent.weibo.utils.OAuthClient;
import com.umeng.analytics.MobclickAgent;

public class QQWeiboOauth extends BaseActivity
{
	 WebView mWebView;
	 String oauth_token;
	 /**
	  * Static so QQActivity's getToken can continue the same exchange after the redirect; set in
	  * doInBackground.
	  */
	 public static OAuth oauth;
	 public static OAuthClient auth;
	 /**
	  * Self-reference set in onCreate so QQActivity can finish this screen.
	  */
	 public static QQWeiboOauth qqOauth = null;
	 TextView title;
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		qqOauth = this;
		setContentView(R.layout.adv_webview);
		title = (TextView)findViewById(R.id.title_text);
		title.setText("输入腾讯账号及密码");
		QQWeiboReq qqReq = new QQWeiboReq();
		qqReq.execute();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	public class QQWeiboReq extends AsyncTask<String, String, String>
	{

		@Override
		protected String doInBackground(String... params)
		{
			 // 创建一个OAuth对象
	        oauth = new OAuth("YOUR_APP_KEY",
	                "YOUR_APP_SECRET",
	                "autoweibo://QQActivity");
	        try
	        {
	            auth = new OAuthClient();
	            oauth = auth.requestToken(oauth);
	            // Status 1 is treated as failure and leaves oauth_token null, which onPostExecute
	            // turns into the failure toast.
	            if (oauth.getStatus() == 1)
	            {
	                System.out.println("Get Request Token failed!");
	            } else
	            {
	            	 oauth_token = oauth.getOauth_token();
	            }

	        } catch (Exception e)
	        {
	            e.printStackTrace();
	        }
	        
			return null;
		}

		@Override
		protected void onPostExecute(String result)
		{
			// An exception or a failed status both leave the token null, so the screen shows a
			// toast and closes.
			if (oauth_token == null)
			{
				Util.displayToast(QQWeiboOauth.this, "授权失败");
				finish();
				return;
			}
			 final String authorizeURL="http://open.t.qq.com/cgi-bin/authorize?oauth_token="+oauth_token;
				mWebView = (WebView) findViewById(R.id.advWebview);  
				WebSettings webSettings = mWebView.getSettings();  
				// JavaScript is enabled so the authorize page can run its login form.
				webSettings.setJavaScriptEnabled(true);  
				mWebView.requestFocus();  
				mWebView.setWebChromeClient(new MyWebChromeClient(QQWeiboOauth.this));
				mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);  
				mWebView.loadUrl(authorizeURL);  
			super.onPostExecute(result);
		}
	}
	
	 public class MyWebChromeClient extends WebChromeClient  
	 {  
		 private ProgressBar pb; 
		 Animation animation;
		 private TextView tvtitle;
		 private Activity activity;
		 public MyWebChromeClient(Activity activity){
			 this.activity = activity;
		 }
		 
	        public void onProgressChanged(WebView view, int progress) {  
	        	// The bar is looked up on every progress callback; it is shown while loading, but
	        	// at 100 it is only set to full and never hidden here.
	        	pb = (ProgressBar) activity. findViewById(R.id.pb);  
	        	pb.setMax(100);  
	            if (progress < 100) {  
	                if (pb.getVisibility() == ProgressBar.GONE)  
	                	pb.setVisibility(ProgressBar.VISIBLE);  
	                pb.setProgress(progress);  
	            } else {  
	            	pb.setProgress(100);  
	            }    
	            super.onProgressChanged(view, progress);  
	        }     
	    }
	 
	 @Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
		// A global exit flag closes this screen when it resumes.
		if(C_SYSTEM_SETTING.exitApp)
		{
			finish();
		}
		
	}
}
