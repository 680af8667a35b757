/*
 * Opens a fixed shop login page in a WebView with JavaScript and zoom enabled. A progress view is
 * shown while each page loads and hidden when it finishes.
 */
package com.melbeLio;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class Mall3Activity extends _AbstractActivity {
    /** Called when the activity is first created. */
	WebView wv3mall;
	private View processBar;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall3);         
        
        
        wv3mall=(WebView)findViewById(R.id.wv3mall);
        // loadUrl returns at once and the page loads asynchronously. The client and settings below
        // are set before this method returns.
        wv3mall.loadUrl("https://shop.carrier.example/Login.aspx?returnurl=%2fHandsetHome.htm");
        processBar = findViewById(R.id.ProcessBar);
        wv3mall.setWebViewClient(new WebViewClient() {
	  	    @Override
	  	    public void onPageStarted(WebView wv, String url, Bitmap favicon) {
	  	        super.onPageStarted(wv, url, null);
	  	        // Shown on every page start, redirects included, and hidden again in
	  	        // onPageFinished.
	  	        processBar.setVisibility(View.VISIBLE);
	  	    }

	  	  
	  	    @Override
	  	    public void onPageFinished(WebView wv, String url) {
	  	        super.onPageFinished(wv, url);

	  	        // GONE also frees the space the progress view held in the layout.
	  	        processBar.setVisibility(View.GONE);
	  	    }
	  	});
        
        

        
        WebSettings ws=wv3mall.getSettings();
	 		ws.setJavaScriptEnabled(true);
	 		ws.setSupportZoom(true);
	 		ws.setBuiltInZoomControls(true);
		    // The wide viewport honours the page's viewport meta tag. With overview mode, it
		    // starts zoomed out so the content fits the screen width.
		    ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);//自适应分辨率的一些设置进行设置
        
    }
}
