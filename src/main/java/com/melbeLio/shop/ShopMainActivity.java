/*
 * Shows one shop's details, which arrive as string extras, and puts the title and address into
 * text views. The map button forwards the six location extras to MapMain. When the "position"
 * extra is "6", the hours layouts are hidden and a WebView renders the R.string.shop_address HTML
 * instead. Its WebViewClient turns tel: links into calls after asking for CALL_PHONE with request
 * code 1001 and opens http: links in InAppbroswerActivity. onRequestPermissionsResult answers code
 * 1001 with a toast and passes any other code to the superclass.
 */
package com.melbeLio.shop;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melbeLio.InAppbroswerActivity;
import com.melbeLio.R;
import com.melbeLio._AbstractActivity;
import com.melbeLio.contact3.MapMain;
import com.melbeLio.utils.PermissionUtils;
import com.melbeLio.utils.RequestPermissionsUtils;

import org.json.JSONArray;

public class ShopMainActivity extends _AbstractActivity {

	private TextView subTitle3;
	private TextView locationTxt;
	private ImageView mapImg;
	private JSONArray shopArray;
	private String position;
	private TextView subtitle2;
	private String webStr;

	/**
	 * These "" defaults are overwritten in onCreate by getStringExtra, which returns null for any
	 * extra the caller did not supply.
	 */
	private String titleStr = "", address = "", weekStr = "", hour = "", latitude = "", longitude = "";

	@Override
	public void onStart() {
		super.onStart();
		resetTitle();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.shop_address_info);
		super.onCreate(savedInstanceState);

		initeHomeButton();
		initeSubTitle1text(4);

		subtitle2 = findViewById(R.id.subtitle2);
		subtitle2.setVisibility(View.VISIBLE);
		mapImg = findViewById(R.id.mapBtn);
		titleStr = getIntent().getStringExtra("titleStr");
		address = getIntent().getStringExtra("address");
		weekStr = getIntent().getStringExtra("weekStr");
		hour = getIntent().getStringExtra("hour");
		latitude = getIntent().getStringExtra("latitude");
		longitude = getIntent().getStringExtra("longitude");

		Log.i("", "--------------------" + titleStr);

		initTopbarBack();

		initeSubTitleChildTextMine_new(10, titleStr);

		// The "position" extra must be present: an absent extra gives null, and position.equals
		// would then throw NullPointerException.
		position = getIntent().getStringExtra("position");

		// Any value other than "6" keeps the default layout with the hours views and no WebView.
		if (position.equals("6")) {
			findViewById(R.id.mcflayout2).setVisibility(View.GONE);
			findViewById(R.id.date_time).setVisibility(View.GONE);
			findViewById(R.id.mcflayout3).setVisibility(View.VISIBLE);
			WebView web = (WebView) findViewById(R.id.address_content);
			web.setVisibility(View.VISIBLE);
			rat.getCurrentLang();
			webStr = getString(R.string.shop_address);
			WebSettings ws = web.getSettings();
			ws.setJavaScriptEnabled(true);
			ws.setPluginState(WebSettings.PluginState.ON);
			// The HTML is loaded from the string resource with a null base URL, as text/html in
			// UTF-8.
			web.loadDataWithBaseURL(null,webStr, "text/html", "utf-8", null);
			web.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Returning true for every URL keeps all navigation out of this WebView: tel:
					// links start a call once CALL_PHONE is granted, http: links open
					// InAppbroswerActivity, and any other scheme, https included, is dropped.
					if (url.startsWith("tel:")) {
						// The permission request is sent on every tel: tap. The call starts on the
						// same tap only if CALL_PHONE was already granted; after a fresh grant the
						// user has to tap again, because the result handler only shows a toast.
						RequestPermissionsUtils.Call_Phone(ShopMainActivity.this,1001);
						if (PermissionUtils.isPermissionsGranted(ShopMainActivity.this, Manifest.permission.CALL_PHONE)) {
							Intent intent = new Intent(Intent.ACTION_CALL);
							intent.setData(Uri.parse(url));
							startActivity(intent);
						}
					}else if(url.startsWith("http:")){
						Intent browserIntent = new Intent(ShopMainActivity.this,InAppbroswerActivity.class);
						browserIntent.putExtra("URL", url);
						// The browser screen receives INDEX 10 together with the URL.
						browserIntent.putExtra("INDEX", 10);
						startActivity(browserIntent);
					}
					return true;
				}

				@Override
				public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
					AlertDialog.Builder builder = new AlertDialog.Builder(ShopMainActivity.this);
					builder.setMessage(R.string.notification_error_ssl_cert_invalid);
					builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							handler.cancel();
						}
					});
					builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							handler.cancel();
						}
					});
					final AlertDialog dialog = builder.create();
					dialog.show();
				}
			});
		}

		subTitle3 = (TextView) findViewById(R.id.subTitle3);
		subTitle3.setText(titleStr);
		locationTxt = (TextView) findViewById(R.id.locationTxt);
		locationTxt.setText(address);

		// Looks up the same mapBtn view that was already assigned earlier in onCreate.
		mapImg = findViewById(R.id.mapBtn);
		mapImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// All six location extras are passed on as received, including any that are null.
				Intent i = new Intent(ShopMainActivity.this,
						MapMain.class);
				i.putExtra("titleStr", titleStr);
				i.putExtra("address", address);
				i.putExtra("weekStr", weekStr);
				i.putExtra("hour", hour);
				i.putExtra("latitude", latitude);
				i.putExtra("longitude", longitude);


				startActivity(i);
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only request code 1001 is handled here; other codes go to the superclass.
		switch (requestCode){
			case 1001 :
				// an empty result means the request was cancelled
				if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
					Toast.makeText(this,"Permission Get success",Toast.LENGTH_SHORT).show();
				}else
				{
					Toast.makeText(this,"Permission Denied",Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}

	}

}
