/*
 * Opens the mobile site in a WebView. It first checks a language code saved in the "LANG"
 * preferences, and falls back to rat.getCurrentLang() when none is stored. Every language branch
 * loads the same address and differs only in its log message. As in the mall screen, a progress
 * view is shown while pages load, with JavaScript and zoom enabled.
 */
package com.melbeLio;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class Planet3Activity extends _AbstractActivity {
    /** Called when the activity is first created. */
	WebView wvplanet3;
	private View processBar;
	SharedPreferences settings ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.planet3);         
        
        
        wvplanet3=(WebView)findViewById(R.id.wvplanet3);
        // This preferences file is private to the app. A missing "lang" key reads as "".
        settings = getSharedPreferences ( "LANG", MODE_PRIVATE );
	    if ( settings.getString("lang", "") != "") {
	    	if(settings.getString("lang", "").equals("eng")){
	    		// The stored value is appended to the log line, so "eng" logs as "sam lang
	    		// engeng".
	    		Log.i("", "sam lang eng" + settings.getString("lang", ""));
	    	wvplanet3.loadUrl("http://mobile.carrier.example");
	    	}
	    	else{
	    		Log.i("", "sam lang chi" + settings.getString("lang", ""));
	        wvplanet3.loadUrl("http://mobile.carrier.example");

	    	}
	    } else {
	    	// This path is taken when no language is stored in preferences.
	    	if(rat.getCurrentLang().equals("eng")){
	    		Log.i("", "sam eng");
		        wvplanet3.loadUrl("http://mobile.carrier.example");

	    	}
	    	else{
	    		Log.i("", "sam chi");
	        wvplanet3.loadUrl("http://mobile.carrier.example");

	    	}
	    }
        // processBar is assigned after loadUrl. The WebViewClient callbacks run on the main
        // thread, which is still busy in onCreate, so the field is set before they use it.
        processBar = findViewById(R.id.ProcessBar);
        wvplanet3.setWebViewClient(new WebViewClient() {
	  	    @Override
	  	    public void onPageStarted(WebView wv, String url, Bitmap favicon) {
	  	        super.onPageStarted(wv, url, null);
	  	        processBar.setVisibility(View.VISIBLE);
	  	    }

	  	  
	  	    @Override
	  	    public void onPageFinished(WebView wv, String url) {
	  	        super.onPageFinished(wv, url);

	  	        // Hides the progress view once the page finishes, so it does not stay over the
	  	        // loaded content.
	  	        processBar.setVisibility(View.GONE);
	  	    }
	  	});
        
        

        
        WebSettings ws=wvplanet3.getSettings();
	 		ws.setJavaScriptEnabled(true);
	 		ws.setSupportZoom(true);
	 		ws.setBuiltInZoomControls(true);
		    ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);//自适应分辨率的一些设置进行设置
        
    }
}
