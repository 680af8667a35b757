/*
 * Logs in to the operator self-care service in the constructor by posting username, password and a
 * fixed version number, then parses the JSON reply. A resultcode of "0" stores the session id and
 * marks success; any other code stores the server's message instead. Callers read the outcome
 * afterwards through isSuccess, getSessionId and getMsg.
 */
package com.solvafen.my3unbillwidget;

import android.util.Log;

import com.solvafen.utils.ExceptionToString;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LoginAction {
	private static final String TAG = "LoginAction";
	private static final String loginUrl = "https://selfcare.operator.example/iPhone/iPhone.do?function=login&lang=eng&uat=1";

	/**
	 * The defaults mean failure: success is false, and sessionId and msg stay null until a reply
	 * sets them.
	 */
	private boolean success = false;
	private String sessionId;
	private String msg;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public LoginAction(String username, String password) {
		try {
			List<NameValuePair> parameters = new ArrayList<NameValuePair>(2);
			parameters.add(new BasicNameValuePair("username", username));
			parameters.add(new BasicNameValuePair("password", password));
			parameters.add(new BasicNameValuePair("versionno", "1.02"));

			String responseMessage = postUrl(loginUrl, parameters);
			// A null or empty reply, from a non-200 status or an IOException, returns with the
			// defaults unchanged.
			if (responseMessage == null || responseMessage.length() <= 0)
				return;

			JSONTokener tokener = new JSONTokener(responseMessage);
			Object obj = tokener.nextValue();
			// Only a JSON object is examined; a reply that parses to an array, string or number
			// leaves the defaults.
			if (obj instanceof JSONObject) {
				JSONObject jsonResponse = (JSONObject)obj;
				// optString is used here so that logging never throws, unlike the getString calls
				// below.
				Log.i(TAG, "resultcode:" + jsonResponse.optString("resultcode"));

				// A missing resultcode, sessionid or msg makes getString throw a JSONException,
				// which is caught below with success still false, even when resultcode was "0".
				if (jsonResponse.getString("resultcode").equalsIgnoreCase("0")) {
					setSessionId(jsonResponse.getString("sessionid"));
					setSuccess(true);
				}
				else {
					setMsg(jsonResponse.getString("msg"));
					setSuccess(false);
				}
			}
		}
		catch(Exception e) {
			Log.i(TAG, ExceptionToString.convert(e));
		}
	}

	/**
	 * Posts the form with a 10 s connect timeout and a 15 s read timeout; returns the untrimmed
	 * body, or null on a non-200 status or an IOException.
	 */
	private String postUrl(String urlString, List<NameValuePair> parameters) {

		String responseMessage = null;
		try {
			BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 10 * 1000); // 10 seconds timeout 
			HttpConnectionParams.setSoTimeout(httpParams, 15 * 1000); // 15 seconds timeout 		
			HttpClient client = new DefaultHttpClient(httpParams);
			HttpPost postMethod = new HttpPost(urlString);
			postMethod.setEntity(new UrlEncodedFormEntity(parameters));
			HttpResponse response = client.execute(postMethod);
			StatusLine line = response.getStatusLine();

			if (line.getStatusCode() != HttpStatus.SC_OK) {
				Log.i(TAG, "status=[" + line.getStatusCode() + "]");
			} else {
				InputStream is = response.getEntity().getContent();
				responseMessage = convertStreamToString(is);
			}
		} catch (IOException e) {
			Log.i(TAG, "error: " + e);
		}

		return responseMessage;
	}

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
}
