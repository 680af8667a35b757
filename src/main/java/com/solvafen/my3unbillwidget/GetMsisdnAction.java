/*
 * Looks up the subscriber number by posting to a fixed operator URL at construction time, and
 * keeps the result for getMsisdn. The lookup runs only when NetworkUtils.is3GWithoutRoaming
 * returns true; otherwise, or on any HTTP failure, the number stays null. Callers can ask for the
 * number without its leading prefix.
 */
package com.solvafen.my3unbillwidget;

import android.content.Context;
import android.util.Log;

import com.solvafen.utils.NetworkUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class GetMsisdnAction {
	private static final String TAG = "GetMsisdnAction";
	private static final String GetMsisdnUrl = "http://m1.operator.example/iphone_chk_msisdn?service=3CSApp&apps=my3unbill";
	/**
	 * Count of trailing characters kept when the prefix is stripped.
	 */
	private static final int lengthOfMsisdn = 8;

	private boolean withOut852 = false;
	private String userAgent;
	private String msisdn;

	/**
	 * Both constructors make the network call on the calling thread, so they block for up to the
	 * timeouts set in getUrlContent.
	 */
	public GetMsisdnAction(Context context, boolean withOut852) {	
		this.withOut852 = withOut852;
		getMsisdn(context);
	}

	public GetMsisdnAction(Context context, boolean withOut852, String userAgent) {	
		this.userAgent=userAgent;
		
		this.withOut852 = withOut852;
		getMsisdn(context);
	}
	
	private void getMsisdn(Context context) {
		if(NetworkUtils.is3GWithoutRoaming(context) ) {
			msisdn = getUrlContent(GetMsisdnUrl);
		}
		// Keeps the last eight characters only when the result is longer than eight; for example
		// "85212345678" becomes "12345678", while an eight-character value is left as is.
		if (withOut852 && msisdn != null && msisdn.length() > lengthOfMsisdn) {
			msisdn = msisdn.substring((msisdn.length() - lengthOfMsisdn));
		}
	}
	
	/**
	 * Returns the trimmed response body, or null on a non-200 status or an IOException.
	 */
	private String getUrlContent(String urlString) {

		String responseMessage = null;
		try {
			BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 10 * 1000); // 10 seconds timeout 
			HttpConnectionParams.setSoTimeout(httpParams, 15 * 1000); // 15 seconds timeout 		
			HttpClient client = new DefaultHttpClient(httpParams);
			HttpPost postMethod = new HttpPost(urlString);

			if(userAgent!=null){
				Header agent=new BasicHeader("User-Agent",userAgent);
				Log.i(TAG,userAgent);
				postMethod.addHeader(agent);
			}

			HttpResponse response = client.execute(postMethod);
			StatusLine line = response.getStatusLine();

			if (line.getStatusCode() != HttpStatus.SC_OK) {
				Log.i(TAG, "status=[" + line.getStatusCode() + "]");
			} else {
				InputStream is = response.getEntity().getContent();
				responseMessage = convertStreamToString(is).trim();
			}
		} catch (IOException e) {
			Log.i(TAG, "error: " + e);
		}

		return responseMessage;
	}

	/**
	 * Reads the stream as UTF-8 in 1024-character chunks and closes it in finally, even if reading
	 * fails; a null stream yields an empty string.
	 */
	private String convertStreamToString(InputStream is) throws IOException {
		if (is != null) {
			Writer writer = new StringWriter();
	 
			char[] buffer = new char[1024];
			try {
				Reader reader = new BufferedReader(new InputStreamReader(is,"UTF-8"));
				int n;
	 
				while ((n = reader.read(buffer)) != -1) {
					writer.write(buffer, 0, n);
				}
			} finally {
					is.close();
			}
			return writer.toString();
		}		
		else {        
			return "";
		}
	}

	public String getMsisdn() {
		return msisdn;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}
}
