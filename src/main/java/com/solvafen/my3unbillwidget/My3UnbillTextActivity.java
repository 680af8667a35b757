/*
 * Shows a subscriber's unbilled text-message usage in a WebView, or shows an error dialog when the
 * launching intent carries an error message. onCreate builds the views, then a background task
 * fetches a response body and posts it to a main-thread Handler. With a session id the handler
 * uses the body as ready HTML; without one it parses it as JSON into a model and renders an HTML
 * table from that. The fields htmlString, msisdn and sessionId are shared by the setup code, the
 * handler and updateView. A banner WebView and the content WebView share one client that sends
 * link taps to a separate in-app browser activity.
 */
package com.solvafen.my3unbillwidget;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvafen.utils.ExceptionToString;
import com.solvafen.utils.NetworkUtils;
import com.melbeLio.InAppbroswerActivity;
import com.melbeLio.R;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

public class My3UnbillTextActivity extends MyActivity {

	private static final String TAG = "My3UnbillMultiMediaActivity";

	private String userAgent;
	private String lang;
	/**
	 * Created in initial only on the non-error path; the async task's onPostExecute posts the
	 * fetched body to it.
	 */
	private Handler myViewUpdateHandler;

	private ProgressBar progressBar;
	private TextView mobileNo;
	private WebView textContent;
	private WebView my3Banner;

	private String msisdn;
	private String sessionId;
	/**
	 * Holds either the server's HTML or the table built from the model; updateView shows a no-data
	 * page while it is null or empty.
	 */
	private String htmlString;
	private String errorMessage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		initial();
	}
	
	@Override
	public void onDestroy() {
		Log.i(TAG, "onDestroy");
		// Destroying the banner WebView releases its resources, and nulling the field drops the
		// reference before the activity goes away.
		if(this.my3Banner != null){
			this.my3Banner.destroy();
		}
		this.my3Banner = null;
		super.onDestroy();
	}

	/**
	 * Runs right after super.onCreate and expects the launching intent to carry an extras bundle
	 * with the msisdn, sessionId and optional errorMessage keys.
	 */
	private void initial() {
		setContentView(R.layout.unbilltext_layout);

		mobileNo = (TextView) this.findViewById(R.id.mobileNo);
		textContent = (WebView) this.findViewById(R.id.text_content);
		my3Banner = (WebView) this.findViewById(R.id.my3_banner);
		my3Banner.requestFocus();
		my3Banner.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		my3Banner.getSettings().setJavaScriptEnabled(true);
		// The banner page is fetched over plain HTTP from a host read from a system property, with
		// a built-in default when the property is unset.
		my3Banner.loadUrl("http://" + System.getProperty("standin.ip", "203.0.113.10") + "/iPhoneWebview/banner.jsp");
		
		WebViewClient client = new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if(!TextUtils.isEmpty(url)){
					Intent intent = new Intent(My3UnbillTextActivity.this, InAppbroswerActivity.class);
					intent.putExtra("URL", url);
					intent.putExtra("INDEX", 6);
					My3UnbillTextActivity.this.startActivity(intent);
				}
				return true;
			}
			@Override
			public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
				AlertDialog.Builder builder = new AlertDialog.Builder(My3UnbillTextActivity.this);
				builder.setMessage(R.string.notification_error_ssl_cert_invalid);
				builder.setPositiveButton(My3UnbillTextActivity.this.getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						handler.cancel();
					}
				});

				builder.setNegativeButton(My3UnbillTextActivity.this.getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						handler.cancel();
					}
				});

				final AlertDialog dialog = builder.create();
				dialog.show();
			}
			
		};
		// Because both WebViews share this client, links inside the rendered usage table also open
		// in the in-app browser.
		textContent.setWebViewClient(client);
		my3Banner.setWebViewClient(client);

		userAgent = NetworkUtils.getUserAgent(this);
		lang = this.getResources().getConfiguration().locale.getLanguage();
		progressBar = (ProgressBar) this.findViewById(R.id.progressbar);

		Bundle bundle = getIntent().getExtras();
		msisdn = bundle.getString("msisdn");
		sessionId = bundle.getString("sessionId");
		errorMessage = bundle.getString("errorMessage");

		// A non-empty errorMessage extra skips the fetch entirely, so the handler is never created
		// and the progress bar is hidden here.
		if (errorMessage != null && errorMessage.length() > 0) {
			progressBar.setVisibility(View.GONE);
			AlertDialog dialog = new AlertDialog.Builder(this).create();
			dialog.setTitle("My Service Error!");
			dialog.setMessage(errorMessage);
			dialog.show();
		} else {
			myViewUpdateHandler = getMyViewUpdateHandler();

			if (htmlString != null && htmlString.length() > 0) {
				updateView();
			} else {
				// The task reads userAgent and lang from the activity, which is why they are
				// assigned above before execute.
				My3UnbillTextActivityAsyncTask asyncTask = new My3UnbillTextActivityAsyncTask(msisdn, sessionId);
				asyncTask.execute();
			}
		}
	}

	/**
	 * Touches views, so it must run on the main thread; it is called from initial and from the
	 * handler.
	 */
	private void updateView() {
		mobileNo.setText(msisdn);
		if (htmlString != null && htmlString.length() > 0) {
			textContent.loadDataWithBaseURL(null, htmlString, "text/html",
					"UTF-8", null);
		} else {
			textContent.loadDataWithBaseURL(
					null,
					"<html><body>"
							+ this.getResources().getText(R.string.no_data)
							+ "</body></html>",
					"text/html", "UTF-8", null);
		}
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * Rows alternate classes t0 and t1 through index % 2: with two sub-item entries, index 1 and 2
	 * give t1 and t0, and the total row gets 3 % 2, t1. Server values are HTML-escaped, resource
	 * strings are inserted as they are.
	 */
	private String getHtmlByModel(My3UnbillTextModel model) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<html>").append("<head>");
		buffer.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">");
		buffer.append("<style type=\"text/css\">");
		buffer.append(".t0 { ");
		buffer.append(" background-color: #DEDEDE;");
		buffer.append("} ");
		buffer.append(".t1 { ");
		buffer.append(" background-color: #FFFFFF;");
		buffer.append("} ");
		buffer.append("</style>");
		buffer.append("</head>");
		buffer.append("<body>");
		buffer.append("<table width='100%' border='0' cellpadding='10%'>");
		buffer.append("<tr style='background-color: #DCFFC0;'>");
		buffer.append("<td width='80%'>" + this.getResources().getText(R.string.text_header) + "</td>");
		buffer.append("<td width='20%'>" + this.getResources().getText(R.string.media_unit) + "</td>");
		buffer.append("</tr>");
		buffer.append("<tr class='t" + 0 + "'>");
		buffer.append("<td>" + this.getResources().getText(R.string.text_sms_content_T) + "</td>");
		buffer.append("<td align='right'>" + htmlEncode(model.getIntraSMS()) + "</td>");
		buffer.append("</tr>");
		ArrayList<Map<String, String>> items = model.getItems();
		int index = 1;
		if (items != null && items.size() > 0) {
			for (Map<String, String> map : items) {
				// Every key of each map gets its own row, though the model puts only one entry in
				// each map.
				for (String key : map.keySet()) {
					String value = map.get(key);
					buffer.append("<tr class='t" + (index++) % 2 + "'>");
					buffer.append("<td>" + htmlEncode(key) + "</td>");
					buffer.append("<td align='right'>" + htmlEncode(value) + "</td>");
					buffer.append("</tr>");
				}
			}
		}
		buffer.append("<tr class='t" + (index++) % 2 + "'>");
		buffer.append("<td>" + this.getResources().getText(R.string.media_total_mms_content_M) + "</td>");
		buffer.append("<td align='right'>" + htmlEncode(model.getTotal()) + "</td>");
		buffer.append("</tr>");
		buffer.append("<tr>");
		buffer.append("</tr>");
		buffer.append("</table>");
		buffer.append("<br>");
		buffer.append("<p>" + htmlEncode(model.getRemark()) + "</p>");
		buffer.append("</body");
		buffer.append("</html>");
		return buffer.toString();
	}

	/**
	 * Passes null through unchanged; string concatenation then writes the text null into the page.
	 */
	private static String htmlEncode(String text) {
		return text == null ? null : TextUtils.htmlEncode(text);
	}

	// update handler
	private Handler getMyViewUpdateHandler() {
		// Created on the main thread in initial, so this Handler binds to that looper and
		// handleMessage runs on the UI thread.
		return new Handler() {
			public void handleMessage(Message msg) {
				Log.i(TAG, "update Summary");
				try {
					String responseBody = (String) msg.obj;
					// With a session id the body is taken as HTML and shown as it is; without one
					// it is parsed as JSON.
					if (sessionId != null && sessionId.length() > 0) {
						htmlString = responseBody;
					} else {
						My3UnbillTextModel model = null;
						if (responseBody != null && responseBody.length() > 0) {
							JSONTokener jsonTokener = new JSONTokener(
									responseBody);
							// nextValue can return an array or a primitive; only a JSON object
							// yields a model.
							Object object = jsonTokener.nextValue();
							if (object instanceof JSONObject) {
								JSONObject jsonResponse = (JSONObject) object;
								Log.i(TAG, "jsonResponse:" + jsonResponse);
								model = new My3UnbillTextModel(
										jsonResponse);
							}
						}

						// A result code of 0, compared ignoring case, means success; otherwise the
						// error dialog shows displayMsg when a model exists, and updateView below
						// still shows whatever htmlString holds, the no-data page if it is empty.
						if (model != null && model.getResultCode().equalsIgnoreCase("0")) {
							htmlString = getHtmlByModel(model);
						} else {
							progressBar.setVisibility(View.GONE);
							AlertDialog dialog = new AlertDialog.Builder(
									My3UnbillTextActivity.this).create();
							dialog.setTitle("My Service Error!");
							if (model != null) {
								dialog.setMessage(model.getDisplayMsg());
							}
							dialog.show();
						}
					}
					updateView();
				} catch (Exception e) {
					Log.i(TAG, ExceptionToString.convert(e));
					progressBar.setVisibility(View.GONE);
					new AlertDialog.Builder(My3UnbillTextActivity.this).setTitle("My Service Error!").show();
				}
			}
		};
	}

	/**
	 * Keeps its own copies of msisdn and sessionId taken at construction.
	 */
	private class My3UnbillTextActivityAsyncTask extends
			AsyncTask<Void, Integer, Void> {
		private String msisdn;
		private String sessionId;
		private String responseBody;

		public My3UnbillTextActivityAsyncTask(String msisdn,
				String sessionId) {
			this.msisdn = msisdn;
			this.sessionId = sessionId;
		}

		@Override
		protected Void doInBackground(Void... params) {
			responseBody = getResponseBody();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Message msg = new Message();
			msg.obj = responseBody;
			myViewUpdateHandler.sendMessage(msg);
		}

		/**
		 * Returns null when the call throws, which the handler treats like an empty response.
		 */
		private String getResponseBody() {
			String responseBody = null;
			try {
				GetUnbillDataAction getUnbillDataAction = new GetUnbillDataAction(
						userAgent, lang);
				if (sessionId != null && sessionId.length() > 0) {
					responseBody = getUnbillDataAction.getUnbillText(msisdn,
							sessionId);
				} else {
					responseBody = getUnbillDataAction.getUnbillText(msisdn);
				}
			} catch (Exception e) {
				Log.i(TAG, ExceptionToString.convert(e));
			}
			return responseBody;
		}
	}
}
