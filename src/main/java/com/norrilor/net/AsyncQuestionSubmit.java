package com.norrilor.net;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;

/**
 * Posts one question answer and reports the server's status, 0 when it was not reached. Set the
 * public fields and the listener before execute: a null field throws in new String, and a null
 * listener throws in onPostExecute.
 */
public class AsyncQuestionSubmit extends AsyncTask<String, Integer, Integer> {
    public String qname = "";
    public String qanswer = "";
    public String user = "";
    public String mobile = "";
    public String imei = "";
    private AsyncDownLoadXml.AsynDownLoadListen asynDownLoadfun = null;

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        asynDownLoadfun.AsynDownloadResult(result == null ? 0 : result);

    }

    public void setAsynDownLoadResult(AsyncDownLoadXml.AsynDownLoadListen l) {
        this.asynDownLoadfun = l;
    }

    @Override
    protected Integer doInBackground(String... arg0) {
        String url = "http://test.questions.example/index.php?m=content&c=api_question&a=index";
        HttpPost httpost = new HttpPost(url);
        // 10000 ms, that is 10 s, for both connect and read.
        HttpConnectionParams.setConnectionTimeout(httpost.getParams(), 10000); // 设置连接超时
        HttpConnectionParams.setSoTimeout(httpost.getParams(), 10000); // 设置socket超时              
        // The values go out both as headers and in the form body. The headers carry them as given;
        // only the body is form-encoded.
        httpost.setHeader("MODEL", "Android");
        httpost.setHeader("IMEI",
                new String(imei));
        httpost.setHeader("qname", new String(qname));
        httpost.setHeader("qanswer", new String(qanswer));
        httpost.setHeader("user", new String(user));
        httpost.setHeader("mobile", new String(mobile));

        List<NameValuePair> para = new ArrayList<NameValuePair>();
        para.add(new BasicNameValuePair("qname", new String(qname)));
        para.add(new BasicNameValuePair("qanswer", new String(qanswer)));
        para.add(new BasicNameValuePair("user", new String(user)));
        para.add(new BasicNameValuePair("mobile", new String(mobile)));
        try {
            // The form is encoded as UTF-8. Only the response status is read.
            HttpEntity entity = new UrlEncodedFormEntity(para, "UTF-8");

            httpost.setEntity(entity);
            HttpClient httpclient = new DefaultHttpClient();
            return httpclient.execute(httpost).getStatusLine().getStatusCode();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null when the post failed; the listener then gets 0.
        return null;
    }

}
