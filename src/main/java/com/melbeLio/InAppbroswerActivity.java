/*
 * Shows a web page inside the app with a top bar whose right title closes the screen and a bottom
 * menu whose highlighted item comes from the launching intent. onCreate builds the views,
 * configures the WebView, then hands the intent to handleIntent, which loads the "URL" extra and
 * maps the "INDEX" extra to a menu item; onNewIntent repeats only that last step. Links open in
 * the same WebView, certificate errors stop the load after a dialog is shown, and the back key
 * walks the page history before leaving.
 */
package com.melbeLio;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melbeLio.widget.TopbannerView;

public class InAppbroswerActivity extends _AbstractActivity{
	
	/**
	 * Boolean intent extra; when true the view with id bottom is hidden, and it is read only once,
	 * in initViews.
	 */
	public static final String KEY_HIDE_BOTTOM_NAV_BAR = "KEY_HIDE_BOTTOM_NAV_BAR";

	private WebView mWebView;
	
	private TopbannerView mTopbar;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inappbroswer);
		initViews();

	}
	
	private void initViews(){
		mWebView = (WebView) this.findViewById(R.id.webView);
		
		mTopbar = (TopbannerView) findViewById(R.id.top_bar);
		// The sub bar is shown and then set to GONE two lines below, so it ends up hidden.
		mTopbar.getSubTopBarLay().setVisibility(View.VISIBLE);
		mTopbar.getRightTitle().setText(R.string.back_large);
		mTopbar.getSubTopBarLay().setVisibility(View.GONE);
		mTopbar.getRightTitle().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InAppbroswerActivity.this.finish();
				
				
			}
		});
		
		// The WebView must be configured before handleIntent loads the first URL, so that the
		// settings and clients apply to that page.
		setupWebView();
		
		handleIntent(getIntent());
		
		Intent intent = getIntent();
		if(intent.getBooleanExtra(KEY_HIDE_BOTTOM_NAV_BAR, false)){
			this.findViewById(R.id.bottom).setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// A later intent loads its own URL and menu highlight, but KEY_HIDE_BOTTOM_NAV_BAR is not
		// read again here.
		handleIntent(intent);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView(){
		WebSettings wbSettings = mWebView.getSettings();
		wbSettings.setTextSize(WebSettings.TextSize.NORMAL);
		wbSettings.setAllowFileAccess(true);
		wbSettings.setJavaScriptEnabled(true);
		wbSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		wbSettings.setBuiltInZoomControls(true);
		wbSettings.setDomStorageEnabled(true);
		String appCachePath = this.getCacheDir().getAbsolutePath();
		wbSettings.setUseWideViewPort(true);
		wbSettings.setLoadWithOverviewMode(true);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		
		
		mWebView.setWebViewClient(new WebViewClient() {

			  @Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link in this view and returning true keeps navigation inside the
				// WebView instead of handing the URL to another app.
				view.loadUrl(url);
				return true;
				
			}
			// Tell the user of the certificate error; the page does not load
			@Override
			public void onReceivedSslError(WebView view  , final SslErrorHandler handler, SslError error) {
				AlertDialog.Builder builder = new AlertDialog.Builder(InAppbroswerActivity.this);
				builder.setMessage(R.string.notification_error_ssl_cert_invalid);
				builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Both buttons cancel the handler, so the page is never loaded whichever
						// button is pressed.
						dialog.dismiss();
						handler.cancel();
						
					}
				});
				builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						handler.cancel();
						
					}
				});
				
				AlertDialog dialog = builder.create();
				dialog.show();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
				// The remaining client overrides only call the default behaviour.
				super.onReceivedClientCertRequest(view, request);
			}

			@Override
			public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
				super.onReceivedHttpAuthRequest(view, handler, host, realm);
			}
		});
          
		mWebView.setWebChromeClient(new WebChromeClient() {
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
			
		});
		
	}
	
	private void handleIntent(Intent intent){
		// An empty or missing "URL" extra leaves the current page as is, but the menu highlight is
		// still set.
		if(intent == null) return;
		String url = intent.getStringExtra("URL");
		// A missing "INDEX" becomes 0, which falls to the default case and highlights menulist_1.
		int idx = intent.getIntExtra("INDEX", 0);
		
		if(!TextUtils.isEmpty(url)){
			mWebView.loadUrl(url);
		}
		
		initeButtomMenu(idx);
		
	}
	
	
	private void initeButtomMenu(int idx){
		int viewid = R.id.menulist_5;
		int resid = R.drawable.menu_icon_excuse_services_on;
		// Picks the menu view and its highlighted drawable; for example INDEX 7 gives menulist_8
		// with the payment method icon. Indexes not listed, such as 0 or 12, reach the default
		// case, which keeps the default drawable.
		switch (idx) {
		case 11:
			viewid = R.id.menulist_12;
			resid = R.drawable.menu_icon_settings_on;
			break;
		case 10:
			viewid = R.id.menulist_11;
			resid = R.drawable.menu_icon_shop_contactus_on;
			break;
		case 9:
			viewid = R.id.menulist_9;
			resid = R.drawable.menu_icon_profile_on;
			break;
		case 8:
			viewid = R.id.menulist_6;
			resid = R.drawable.menu_icon_ichat_on;
			break;
			
		case 7:
			viewid = R.id.menulist_8;
			resid = R.drawable.menu_icon_payment_method_on;
			break;
			
		case 6:
			viewid = R.id.menulist_7;
			resid = R.drawable.menu_icon_bill_on;
			break;
			
		case 5:
			viewid = R.id.menulist_10;
			resid = R.drawable.menu_icon_call_forward_on;
			break;
			
		case 4:
			// Case 4 keeps the default view menulist_5 and only swaps the drawable.
			resid = R.drawable.menu_icon_roaiming_idd_on;
			break;
			
		case 3:
			viewid = R.id.menulist_4;
			resid = R.drawable.menu_icon_prepaid_service_on;
			break;
			
		case 2:
			viewid = R.id.menulist_3;
			resid = R.drawable.menu_icon_ecoupon_on;
			break;
			
		case 1:
			viewid = R.id.menulist_2;
			resid = R.drawable.menu_icon_3promotion_on;
			break;
			
		default:
			viewid = R.id.menulist_1;
			break;
		}
		
		// Hands the chosen view id and drawable to the two-argument overload.
		initeButtomMenu(viewid, resid);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView's history; only when there is no earlier page does
		// the default key handling run.
		if((keyCode == KeyEvent.KEYCODE_BACK ) && mWebView.canGoBack()){
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	

}
