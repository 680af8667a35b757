/*
 * Activity that shows one location on a Google Map with a marker, beneath a title bar, a coloured
 * subtitle strip and an advertising banner. onCreate reads titleStr, address, latitude and
 * longitude from its intent, builds the header views and banner, and only then centres the map.
 * The banner HTML is cached in the static ResourceTaker.HTTP_BANNER, which is shared across the
 * app. That cache is fetched on a worker thread only when it is empty, then loaded into the
 * WebView on the UI thread.
 */
package com.melbeLio.contact3;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mtel.AndroidApp.network.Network;
import com.melbeLio.InAppbroswerActivity;
import com.melbeLio.R;
import com.melbeLio.ResourceTaker;
import com.melbeLio.widget.TopbannerView;

public class MapMain extends FragmentActivity {

	protected Context _self;
	private String titleStr = "";
	private String address = "";
	private String weekStr = "";
	private String hour = "";

	private String latitude = "";
	private String longitude = "";

	protected TextView subtitletext2;
	private TextView subtitletext;
	private ImageView bannerimg;
	private Intent intent;
	private WebView wv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapmain);
		_self = this;
		intent = getIntent();
		titleStr = intent.getStringExtra("titleStr");
		address = intent.getStringExtra("address");
		latitude = intent.getStringExtra("latitude");
		longitude = intent.getStringExtra("longitude");

		subtitletext = (TextView) findViewById(R.id.subtitle);
		subtitletext2 = (TextView) findViewById(R.id.subtitle2);
		subtitletext.setText(titleStr + ">");
		subtitletext2.setText(address);

		initTopbarBack();
		// Colour index 10 selects menu_topbar11_color in the switch below.
		initeSubTitleChildTextMine_new(10, titleStr + ">" + address);
		setBanner();
		initeHomeButton();

		// Default position when no coordinates were passed in
		double latitude_double = 22.23;
		double longitude_double = 113.58;
		// Both strings must be non-null and non-empty, otherwise both defaults are kept; e.g.
		// latitude "22.19" with longitude "" still shows 22.23, 113.58. Non-numeric text makes
		// parseDouble throw NumberFormatException.
		if (longitude != null && !"".equals(longitude) && latitude != null && !"".equals(latitude)) {
			longitude_double = Double.parseDouble(longitude);
			latitude_double = Double.parseDouble(latitude);
		}

		showGoogleMap(latitude_double, longitude_double);

	}

	/**
	 * Reveals the sub bar and turns its right-hand title into a back control that finishes this
	 * activity.
	 */
	protected TopbannerView initTopbarBack() {
		TopbannerView topbarLayout = (TopbannerView) findViewById(R.id.top_bar);

		topbarLayout.getSubTopBarLay().setVisibility(View.VISIBLE);

		TextView rtextview = topbarLayout.getRightTitle();
		rtextview.setText(R.string.back_large);

		rtextview.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				MapMain.this.finish();
			}
		});
		return topbarLayout;
	}

	/**
	 * Maps colorIndex 0–11 to colour resources, but not in numeric order: 5 uses topbar10, 6 uses
	 * topbar7 and 8 uses topbar6. Any other index leaves the layout's own background in place,
	 * while the text is still set.
	 */
	protected void initeSubTitleChildTextMine_new(final int colorIndex, String txt) {

		TextView subTitle = (TextView) findViewById(R.id.top_subbabber_title_1);
		LinearLayout parentLayout = (LinearLayout) findViewById(R.id.parent_top_subbabber);
		parentLayout.setVisibility(View.VISIBLE);
		switch (colorIndex) {
		case 0:
			parentLayout.setBackgroundColor(getResources().getColor(R.color.menu_topbar1_color));
			break;

		case 1:
			parentLayout.setBackgroundColor(getResources().getColor(R.color.menu_topbar2_color));
			break;

		case 2:
			parentLayout.setBackgroundColor(getResources().getColor(R.color.menu_topbar3_color));
			break;

		case 3:
			parentLayout.setBackgroundColor(getResources().getColor(R.color.menu_topbar4_color));
			break;

		case 4:
			parentLayout.setBackgroundColor(getResources().getColor(R.color.menu_topbar5_color));
			break;

		case 5:
			parentLayout.setBackgroundColor(getResources().getColor(R.color.menu_topbar10_color));
			break;

		case 6:
			parentLayout.setBackgroundColor(getResources().getColor(R.color.menu_topbar7_color));
			break;

		case 7:
			parentLayout.setBackgroundColor(getResources().getColor(R.color.menu_topbar8_color));
			break;

		case 8:
			parentLayout.setBackgroundColor(getResources().getColor(R.color.menu_topbar6_color));
			break;

		case 9:
			parentLayout.setBackgroundColor(getResources().getColor(R.color.menu_topbar9_color));
			break;

		case 10:
			parentLayout.setBackgroundColor(getResources().getColor(R.color.menu_topbar11_color));
			break;

		case 11:
			parentLayout.setBackgroundColor(getResources().getColor(R.color.menu_topbar12_color));
			break;
		default:

			break;
		}

		subTitle.setText(txt);
	}

	/**
	 * Centres the camera at zoom level 16 and drops one marker at the same point, titled with the
	 * address field that onCreate set.
	 */
	public void showGoogleMap(double latitude, double longitude) {
		SupportMapFragment frag = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		GoogleMap map = frag.getMap();
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 16));

		map.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).title(address));
	}

	private void setBanner() {
		bannerimg = (ImageView) findViewById(R.id.imgbanner);
		// Layouts without a banner image skip all banner setup, including the WebView.
		if (bannerimg == null) {
			return;
		}
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();// 宽度(PX)
		Log.i("", "jack display" + width + display.getHeight());// 宽度(PX)

		wv = (WebView) findViewById(R.id.wv);// 广告条

		// When offline, chkStatus also shows a toast, and the static image replaces the WebView.
		String chk = chkStatus();
		if (chk == null) {
			wv.setVisibility(View.GONE);
			bannerimg.setVisibility(View.VISIBLE);
		} else {
			// The initial scale is picked from the screen width in pixels: e.g. width 600 fails
			// every test up to 540 and gets 225. Widths 721–799 match no branch and keep the
			// WebView's default scale.
			if (width <= 240) {
				wv.setInitialScale(75);
			} else if (width <= 320) {
				wv.setInitialScale(100);
			} else if (width <= 480) {
				wv.setInitialScale(150);
			} else if ((width > 480) && (width <= 540)) {
				wv.setInitialScale(170);
			} else if (width <= 720) {
				wv.setInitialScale(225);
			} else if (width >= 800) {
				wv.setInitialScale(250);
			}
		}

		WebViewClient wvc = new WebViewClient() {
			// Returning true for every URL keeps the banner WebView from navigating. A non-empty
			// link opens InAppbroswerActivity instead, and an empty one is simply swallowed.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!TextUtils.isEmpty(url)) {
					Intent in = new Intent(MapMain.this, InAppbroswerActivity.class);
					in.putExtra("URL", url);
					in.putExtra("INDEX", 0);
					MapMain.this.startActivity(in);
				}
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

				AlertDialog.Builder builder = new AlertDialog.Builder(MapMain.this);
				builder.setMessage(R.string.notification_error_ssl_cert_invalid);
				builder.setPositiveButton(MapMain.this.getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								handler.cancel();
							}
						});
				builder.setNegativeButton(MapMain.this.getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();

								handler.cancel();
							}
						});
				final AlertDialog dialog = builder.create();
				dialog.show();

			}

		};
		wv.setWebViewClient(wvc);
		wv.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Only drag moves are consumed, so taps still reach the page and its links.
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					return true; // Disable Scroll
				}
				return false;
			}
		});
		wv.getSettings().setJavaScriptEnabled(true);

		// A null or empty cache triggers a network fetch; otherwise the cached HTML is reused
		// without a request.
		if (ResourceTaker.HTTP_BANNER == null || ResourceTaker.HTTP_BANNER.equals("")) {
			getBanner();
		} else {
			wv.loadDataWithBaseURL("", ResourceTaker.HTTP_BANNER, "text/html", "", "about:blank");
		}
	}

	private void getBanner() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The blocking request runs off the UI thread and writes the shared static cache.
				// The WebView is then touched through runOnUiThread because it may only be used
				// from the UI thread.
				ResourceTaker.HTTP_BANNER = ResourceTaker.getHttpRequest("BannerList");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						wv.loadDataWithBaseURL("", ResourceTaker.HTTP_BANNER, "text/html", "", "about:blank");
					};
				});
			}
		}).start();
	}

	/**
	 * Returns a non-null marker only when a network is available; callers test only for null.
	 */
	private String chkStatus() {
		if (!Network.isNetworkAvailable(this)) {
			Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_LONG).show();
			return null;
		}
		return "network";
	}
	
	protected void initeHomeButton() {
		ImageView imgbutton = (ImageView) findViewById(R.id.imgbutton);
		if (imgbutton == null) {
			return;
		}
		imgbutton.setVisibility(View.VISIBLE);
		imgbutton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent i = new Intent(_self, com.melbeLio.MainMenu.class);
				// FLAG_ACTIVITY_CLEAR_TOP brings an existing MainMenu in this task forward and
				// finishes every activity above it, instead of stacking a new copy.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});

	}

}
