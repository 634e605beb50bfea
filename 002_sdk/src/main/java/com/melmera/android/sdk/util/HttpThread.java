/*
 * Sends one HTTP GET, DELETE or PUT request on its own thread, with caller-supplied Date and
 * Authorization headers, and keeps the status code and, on success, the response body. A caller
 * constructs it with the URL, header values and mode, starts it, and reads getRespCode and
 * getRespStr once run has finished, for example after join.
 */
package com.melmera.android.sdk.util;

import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpThread extends Thread {

	private DefaultHttpClient httpclient;
	private String httpUrl;
	private String httpDate;
	private String httpAuth;
	// 0 = GET, 1 = DELETE, 2 = PUT; any other value sends nothing
	private int mode;
    private String responseStr;
	private int responseCode;
	private static String TAG = "p2p";
	
	public HttpThread(String url,String date,String auth,int m)
	{
		httpUrl = url;
		mode = m;
		httpDate = date;
		httpAuth = auth;
		// Each HttpThread builds its own client, so no client state is shared between requests.
		httpclient = new DefaultHttpClient(); 
	}
	
	/**
	 * Stays 0 if the mode is unknown or execute throws before a status is read.
	 */
	public int getRespCode()
	{
		return responseCode;
	}
	
	/**
	 * Null unless the status was 200 and the body was read without error.
	 */
	public String getRespStr()
	{
		return responseStr;
	}
	
	
	@Override
    public void run()
    { 
        try {
            HttpResponse response = null;
        	HttpGet httpGet;
        	HttpDelete httpDel;
        	HttpPut httpPut;
        	
        	Log.d(TAG, "send http url "+ httpUrl);
        	
            if(mode == 0) {
            	httpGet = new HttpGet(httpUrl);
            	httpGet.addHeader("Date",httpDate);
                httpGet.addHeader("Authorization",httpAuth);
                response = httpclient.execute(httpGet);
            }else if(mode == 1) {
            	httpDel = new HttpDelete(httpUrl);
            	httpDel.addHeader("Date",httpDate);
                httpDel.addHeader("Authorization",httpAuth);
                response = httpclient.execute(httpDel);
            }else if(mode == 2) {
            	httpPut = new HttpPut(httpUrl);
            	httpPut.addHeader("Date",httpDate);
                httpPut.addHeader("Authorization",httpAuth);
                response = httpclient.execute(httpPut);
            }else {
            	// Leaving here keeps the null response from reaching the status read below.
            	return;
            }
            
            responseCode = response.getStatusLine().getStatusCode();
            
            // the body is only kept for a 200 response
            if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
            	responseStr = EntityUtils.toString(response.getEntity());
            }
            
        } catch (IOException e) {
            // An IOException from reading the body still leaves the status code already stored.
            e.printStackTrace();
        }
    }
}
