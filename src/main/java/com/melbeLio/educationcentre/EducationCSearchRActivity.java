/*
 * Shows one question and its answer, taken from the intent extras, as HTML in a WebView. Tapped
 * links open InAppbroswerActivity instead of navigating inside the WebView. An SSL error shows a
 * notice dialog and the load is cancelled.
 */
package com.melbeLio.educationcentre;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbeLio.InAppbroswerActivity;
import com.melbeLio.MainMenu;
import com.melbeLio.R;
import com.melbeLio._AbstractActivity;

import java.util.ArrayList;
import java.util.List;

public class EducationCSearchRActivity extends _AbstractActivity {
	
	List<String> listcat= new ArrayList<String>();
	
	TextView t1,t2,t3,t4,tvt;
	int ecposition;
	String ecanswer;
	String ectitle;
	String ecquestion;
	ImageView ivec;
	WebView wved;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.submainmenuwebview);
		ImageView homeButton = (ImageView) this.findViewById(R.id.imgbutton);
		homeButton.setVisibility(View.VISIBLE);
		homeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			 	Intent intent = new Intent(_self, MainMenu.class);
	        	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        	startActivity(intent); 
			}
		});
		Intent intent = this.getIntent();
		Bundle extras = intent.getExtras();
		// Holds the row index of the tapped search result, passed under this key by the list
		// screen.
		ecposition = extras.getInt("ecposition");
		ecanswer = extras.getString("ecans");
		ecquestion = extras.getString("ecquestion");
		ectitle = extras.getString("title");
		
		TextView tvst = (TextView) findViewById(R.id.subtitle);
		tvst.setText(">");
		TextView tvst2 = (TextView) findViewById(R.id.subtitle2);
		tvst2.setText(ecquestion);
		wved = (WebView) findViewById(R.id.submainwebView);
		WebViewClient client = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				// Returning true for every URL keeps the WebView on the answer; an empty URL opens
				// nothing.
				if (!TextUtils.isEmpty(url)) {
					Intent intent = new Intent(EducationCSearchRActivity.this, InAppbroswerActivity.class);
					intent.putExtra("URL", url);
					intent.putExtra("INDEX", 0);
					startActivity(intent);
				}
				return true;
			}
			
			// Handle SSL error
			public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {					
				AlertDialog.Builder builder = new AlertDialog.Builder(EducationCSearchRActivity.this);
				builder.setMessage(R.string.notification_error_ssl_cert_invalid);
				builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						handler.cancel();
					}
				});
				builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						handler.cancel();
					}
				});
				final AlertDialog dialog = builder.create();
				dialog.show();
				
			}
		};	
		
		wved.setWebViewClient(client);
		// The question is HTML-escaped and a null question becomes empty; the answer is inserted
		// as is, so any markup it carries renders.
		wved.loadDataWithBaseURL(null,"<div style=\"background-color:#C8DC1F\">"+TextUtils.htmlEncode(ecquestion == null ? "" : ecquestion)+"</<div><div style=\"background-color:#C8C8C8\">"+ecanswer+"</<div>",
				"text/html", "UTF-8",  null);
		
		t1 = (TextView) this.findViewById(R.id.textView1);
		t2 = (TextView) this.findViewById(R.id.textView2);
		t3 = (TextView) this.findViewById(R.id.textView3);
		t4 = (TextView) this.findViewById(R.id.my3tv4);
		if(this.ISLOGIN){
			t1.setVisibility(View.INVISIBLE);
			t2.setVisibility(View.VISIBLE);
    		t3.setVisibility(View.VISIBLE);
    		t4.setVisibility(View.VISIBLE);
    		t4.setText(mobileno);
		}
	}
}
