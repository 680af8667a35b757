/*
 * Activity that hosts a chat page in a WebView whose address is fetched from the app's client. The
 * request asks for "en_US" when the current language is "eng" and "zh_TW" otherwise, then loads
 * the "url" field of the JSON reply. When ISLOGIN is false, the code checks the mobile network's
 * extra info: if it matches one of two names, a worker thread posts a number lookup; otherwise
 * LoginActivity is started for a result. The progress bar is driven both by page events and by
 * Handler messages 1 and 2.
 */
package com.melbeLio.contact3;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.melbeLio.LoginActivity;
import com.melbeLio.R;
import com.melbeLio._AbstractActivity;

import java.io.IOException;

import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class iChatActivity extends _AbstractActivity {
	WebView chatWebView;
	DefaultHttpClient hc;
	String responseBody;
	String mnumber;
	/**
	 * Request code for the LoginActivity launch; onActivityResult below ignores the reply.
	 */
	private static final int GET_CODE_ECS = 1;
	ProgressBar pb;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ichat);
		this.chatWebView = ((WebView) findViewById(R.id.ecs_webview));
		this.chatWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings ws = this.chatWebView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setBuiltInZoomControls(true);
		this.hc = new DefaultHttpClient();
		this.pb = ((ProgressBar) findViewById(R.id.progressBar1));
		// The bar is shown when a page starts loading and is removed with GONE when it finishes.
		this.chatWebView.setWebViewClient(new WebViewClient() {
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				super.onPageStarted(view, url, null);

				iChatActivity.this.pb.setVisibility(View.VISIBLE);
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				iChatActivity.this.pb.setVisibility(View.GONE);
			}
		});
		mainApp.getMyClient().getIchatURL("eng".equals(rat.getCurrentLang()) ? "en_US" : "zh_TW", new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				try {
					// If the reply is not JSON or lacks "url", the exception is printed and no
					// page is loaded.
					iChatActivity.this.chatWebView.loadUrl(new JSONObject(t).getString("url"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		if (!ISLOGIN) {
			if (("mobile.carrier.example".equals(getNetworkName()))
					|| ("mobile.lte.carrier.example".equals(getNetworkName()))) {
				loginthread();
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivityForResult(intent, GET_CODE_ECS);
			}
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Wi-Fi takes precedence and yields "wifi". Otherwise an available mobile network yields its
	 * extra info, which is compared by name in onCreate. With neither, a toast is shown and "No
	 * Network" is returned.
	 */
	private String getNetworkName() {
		ConnectivityManager cm = (ConnectivityManager) 
				getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (wifiInfo != null && wifiInfo.isConnected()) {
			return "wifi";
		}
		if (mobNetInfo != null && mobNetInfo.isAvailable()) {
			return mobNetInfo.getExtraInfo();
		}
		Toast.makeText(this, "No Network ", Toast.LENGTH_LONG).show();
		return "No Network";
	}

	/**
	 * Built on the UI thread, so handleMessage runs there and the worker thread can toggle pb
	 * safely. What 1 shows the bar and 2 hides it with INVISIBLE, which still reserves its space.
	 */
	Handler progressHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				iChatActivity.this.pb.setVisibility(View.VISIBLE);
				break;
			case 2:
				iChatActivity.this.pb.setVisibility(View.INVISIBLE);
			}
		}
	};

	/**
	 * Blocking POST, so it runs only from loginthread. BasicResponseHandler throws
	 * HttpResponseException, a ClientProtocolException, for status codes of 300 and above; the
	 * response is cleaned with replace, which removes every occurrence of the text: e.g.
	 * "852123\n" becomes "123" and "18529" becomes "19".
	 */
	private void getNumber() {
		HttpPost post = new HttpPost(
				"http://m1.operator.example/iphone_chk_msisdn?service=3CSApp");
		BasicResponseHandler handler = new BasicResponseHandler();
		try {
			this.responseBody = this.hc.execute(post, handler);
			this.mnumber = this.responseBody.toString().replace("\n", "")
					.replace("852", "");
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the progress bar, runs the lookup and then hides the bar, all from a worker thread
	 * that posts to the Handler.
	 */
	protected void loginthread() {
		new Thread() {
			public void run() {
				System.gc();
				iChatActivity.this.progressHandler.sendEmptyMessage(1);
				iChatActivity.this.getNumber();
				iChatActivity.this.progressHandler.sendEmptyMessage(2);
			}
		}.start();
	}
}
