/*
 * Fetches not-yet-billed usage (summary, multimedia and text) from the operator's self-care
 * endpoints as raw response strings. Each kind has two variants. One posts the msisdn as a form
 * field to an HTTP host taken from a system property. The other posts a session id to a fixed
 * HTTPS host and sends JSESSIONID and msisdn in a Cookie header. All of them go through postUrl,
 * the session variants for multimedia and text then pass the reply through removeHeader, and every
 * public method returns null instead of throwing.
 */
package com.solvafen.my3unbillwidget;

import android.util.Log;

import com.solvafen.utils.ExceptionToString;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class GetUnbillDataAction {
	private static final String TAG = "GetUnbillDataAction";
	private static final String GetUnbillDataUrl = "http://" + System.getProperty("standin.ip", "172.20.69.95") + "/iPhone/iPhone.do?function=get_UsageNotYetBilled&lang=eng&uat=1";
	private static final String GetUnbillDataUrl_2 = "https://selfcare.operator.example/iPhone/iPhone.do?function=get_UsageNotYetBilled&lang=eng&uat=1";
	private static final String GetUnbillMediaUrl_eng = "http://" + System.getProperty("standin.ip", "172.20.69.95") + "/iPhone/iPhone.do?function=get_UsageNotYetBilled_MM_DUR&lang=eng&uat=1";
	private static final String GetUnbillMediaUrl_chi = "http://" + System.getProperty("standin.ip", "172.20.69.95") + "/iPhone/iPhone.do?function=get_UsageNotYetBilled_MM_DUR&lang=chi&uat=1";
	private static final String GetUnbillMediaUrl_2 = "https://selfcare.operator.example/iPhone/iPhone.do?function=get_UsageNotYetBilled_MM_WV&lang=eng&uat=1";	
	private static final String GetUnbillTextUrl_eng = "http://" + System.getProperty("standin.ip", "172.20.69.95") + "/iPhone/iPhone.do?function=get_UsageNotYetBilled_TEXT_DUR&lang=eng&uat=1";
	private static final String GetUnbillTextUrl_chi = "http://" + System.getProperty("standin.ip", "172.20.69.95") + "/iPhone/iPhone.do?function=get_UsageNotYetBilled_TEXT_DUR&lang=chi&uat=1";	
	private static final String GetUnbillTextUrl_2 = "https://selfcare.operator.example/iPhone/iPhone.do?function=get_UsageNotYetBilled_TEXT_WV&lang=eng&uat=1";	
	
	/**
	 * Language code from the caller; only "zh", ignoring case, selects the Chinese multimedia and
	 * text endpoints.
	 */
	private String lang=null;
	private String userAgent;

	/**
	 * userAgent is sent on every request as the User-Agent header.
	 */
	public GetUnbillDataAction(String userAgent, String lang) {
		this.userAgent=userAgent;		
		this.lang=lang;
	}

	/**
	 * Posts a single form field msisdn=<value>; any exception is logged and turns into a null
	 * result, as in the other fetch methods.
	 */
	public String getUnbillSummary(String msisdn) {
		String responseMessage = null;

		try {
			List<NameValuePair> parameters = new ArrayList<NameValuePair>(2);
			parameters.add(new BasicNameValuePair("msisdn", msisdn));

			responseMessage = postUrl(GetUnbillDataUrl, parameters, null);
		} catch (Exception e) {
			Log.i(TAG, ExceptionToString.convert(e));
		}

		return responseMessage;
	}

	public String getUnbillSummary(String msisdn, String sessionId) {
		String responseMessage = null;

		// Session variants send sessionid as the form field and carry the number only in the
		// cookie.
		try {
			List<NameValuePair> parameters = new ArrayList<NameValuePair>(2);
			parameters.add(new BasicNameValuePair("sessionid", sessionId));

			// The cookie quotes both values; for sessionId "abc" and msisdn "123" the header is
			// JSESSIONID="abc"; msisdn="123".
			Header cookie=new BasicHeader("Cookie","JSESSIONID=\"" + sessionId + "\"; msisdn=\"" + msisdn + "\"") ;
			
			responseMessage = postUrl(GetUnbillDataUrl_2, parameters, cookie);
		} catch (Exception e) {
			Log.i(TAG, ExceptionToString.convert(e));
		}

		return responseMessage;
	}

	public String getUnbillMultimedia(String msisdn) {
		String responseMessage = null;

		try {
			List<NameValuePair> parameters = new ArrayList<NameValuePair>(2);
			parameters.add(new BasicNameValuePair("msisdn", msisdn));
			
			Log.i(TAG, "lang=[" + lang + "]");
			// A null lang or any value other than "zh" falls through to the English endpoint.
			if(lang != null && lang.equalsIgnoreCase("zh"))
				responseMessage = postUrl(GetUnbillMediaUrl_chi, parameters, null);
			else
				responseMessage = postUrl(GetUnbillMediaUrl_eng, parameters, null);
		} catch (Exception e) {
			Log.i(TAG, ExceptionToString.convert(e));
		}

		return responseMessage;
	}

	public String getUnbillMultimedia(String msisdn, String sessionId) {
		String responseMessage = null;

		try {
			Log.i(TAG, "msisnd=[" + msisdn + "]");
			List<NameValuePair> parameters = new ArrayList<NameValuePair>(2);
			parameters.add(new BasicNameValuePair("sessionid", sessionId));

			Header cookie=new BasicHeader("Cookie","JSESSIONID=\"" + sessionId + "\"; msisdn=\"" + msisdn + "\"") ;
			// A null response from postUrl makes removeHeader throw a NullPointerException in
			// StringReader, which the catch turns into a null result.
			String response = postUrl(GetUnbillMediaUrl_2, parameters, cookie);
			responseMessage = removeHeader(response);// keep only the body part
		} catch (Exception e) {
			Log.i(TAG, ExceptionToString.convert(e));
		}

		return responseMessage;
	}

	public String getUnbillText(String msisdn) {
		String responseMessage = null;

		try {
			List<NameValuePair> parameters = new ArrayList<NameValuePair>(2);
			parameters.add(new BasicNameValuePair("msisdn", msisdn));
			if(lang != null && lang.equalsIgnoreCase("zh"))
				responseMessage = postUrl(GetUnbillTextUrl_chi, parameters, null);
			else
				responseMessage = postUrl(GetUnbillTextUrl_eng, parameters, null);
		} catch (Exception e) {
			Log.i(TAG, ExceptionToString.convert(e));
		}

		return responseMessage;
	}

	public String getUnbillText(String msisdn, String sessionId) {
		String responseMessage = null;

		try {
			List<NameValuePair> parameters = new ArrayList<NameValuePair>(2);
			parameters.add(new BasicNameValuePair("sessionid", sessionId));

			Header cookie=new BasicHeader("Cookie","JSESSIONID=\"" + sessionId + "\"; msisdn=\"" + msisdn + "\"") ;
			String response = postUrl(GetUnbillTextUrl_2, parameters, cookie);
			responseMessage = removeHeader(response);// keep only the body part
		} catch (Exception e) {
			Log.i(TAG, ExceptionToString.convert(e));
		}

		return responseMessage;
	}

	/**
	 * Posts the form-encoded parameters with a 10 s connect timeout and a 15 s read timeout, and
	 * returns the raw body, or null on a non-200 status or an IOException.
	 */
	private String postUrl(String urlString, List<NameValuePair> parameters, Header cookie) {

		String responseMessage = null;
		try {
			BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 10 * 1000); // 10 seconds timeout 
			HttpConnectionParams.setSoTimeout(httpParams, 15 * 1000); // 15 seconds timeout 		
			HttpClient client = new DefaultHttpClient(httpParams);
			HttpPost postMethod = new HttpPost(urlString);
			postMethod.setEntity(new UrlEncodedFormEntity(parameters));

			Header agent=new BasicHeader("User-Agent",userAgent) ;
			postMethod.addHeader(cookie);
			postMethod.addHeader(agent);

			HttpResponse response = client.execute(postMethod);
			StatusLine line = response.getStatusLine();

			// Any status other than 200, including redirects, leaves the result null after the
			// code is logged.
			if (line.getStatusCode() != HttpStatus.SC_OK) {
				Log.i(TAG, "status=[" + line.getStatusCode() + "]");
			} 
			else {
				InputStream is = response.getEntity().getContent();
				// Unlike GetMsisdnAction, the body is not trimmed, so surrounding whitespace
				// reaches the caller.
				responseMessage = convertStreamToString(is);
				Log.i(TAG, "responseMessage=[" + responseMessage + "]");
			}
			client.getConnectionManager().shutdown(); // releases the connection whatever the status
		} catch (IOException e) {
			Log.i(TAG, "error: " + e);
		}

		return responseMessage;
	}

	/**
	 * Same stream reader as in the other actions: UTF-8, 1024-character chunks, stream closed in
	 * finally, and "" for a null stream.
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

	/**
	 * Keeps lines from the first one containing <body> up to, but not including, the next line
	 * containing </html>, joined without line breaks. For the lines <html>, <body>, <p>1</p>,
	 * </body>, </html> the result is <body><p>1</p></body>. A line holding both tags is dropped,
	 * because the </html> check runs after the <body> check; with no match the result is "".
	 */
	private String removeHeader(String input) {
		String result = "";
		String line = "";
		boolean isBody = false;    
		BufferedReader in = new BufferedReader(new StringReader(input));
		try {
			while ( ( line = in.readLine() ) != null ) {  
				if ( line.contains("<body>") ) {
					isBody = true;   
				}
				if ( line.contains("</html>") ) {
					isBody = false;
				}
	        
				if ( isBody == true ){  
					result += line;               
				} // end if
			} // end while
		} // end try        
		catch ( IOException ioException ) {
			System.err.println( "Error: " + ioException );
		} // end catch
		return result;
	}
}
