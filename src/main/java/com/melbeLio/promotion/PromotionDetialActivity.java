/*
 * Shows a fixed promotional HTML text in a WebView, choosing an English or a Chinese block from
 * the current app language. Links tapped in the page are handed to the in-app browser activity
 * instead of loading inside the WebView, and SSL errors cancel the load and tell the user with a
 * dialog.
 */
package com.melbeLio.promotion;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melbeLio.InAppbroswerActivity;
import com.melbeLio.R;
import com.melbeLio._AbstractActivity;

public class PromotionDetialActivity extends _AbstractActivity {
	private WebView promoWebView;
	/**
	 * Holds the HTML chosen in onCreate; it starts empty and is replaced on either branch.
	 */
	private String webStr = "";

	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.promotion_detial);
		super.onCreate(savedInstanceState);

		initeHomeButton();
		initeSubTitlesValue(R.string.mainmenu);
		initeSubTitle1text(6);

		String language = rat.getCurrentLang();
		// Only the exact code "eng" picks the English text; every other language gets the Chinese
		// block.
		if(language.equals("eng")){
			webStr = "<U><b> iPhone5 subscription offer</b></U><br>"
					+ "<br>"
					+ "$0 handset price, enjoy net monthly service fee with $103 !<br>" 
					+ "<a href=\'http://iphone.carrier.example/tariff?type=iphone5\'>http://iphone.carrier.example/tariff?type=iphone5</a>";
		}else{
			webStr = "1.\tMagV 看雜誌 / BooKU趣看書   增值服務 <br>" +
					"一個月費看最新台灣、香港、內地三地熱門雜誌<br>" +
					"好書任你選擇，全部足本版任你睇<br>" +
					"3客戶下載免本地數據費用 <br>" +
					"及每個登入賬號可於同一時間登入多達三部手機設備<br>" +
					"立即上台只需$28/月<br>" +
					"任睇至Hit雜誌或暢銷好書<br>" +
					"『MagV看雜誌 + BookU趣看書』: <br>" +
					"上台優惠價$49元/月 (原價澳門幣56元/月)<br>"+
					"<br>"+
					"2.\t多款時下至潮智能手機 <br>" +
					"iPhone 5S 、Galaxy NoteIII 、…. Image"+
					"<br><br>3.\t$128 KKBOX無限體驗 月費計劃<br>" +
					"$128/月 = 無限本地流動數據+1,000通話分鐘+KKBox<br>" +
					"-過千萬首歌任聽、MV任睇<br>" +
					"-一個賬戶可供電腦 / 智能手機 / 平板電腦同時使用<br>" +
					"-與明星好友一起聽、一起傾-免本地流動數據用量<br>" +
					"<br>4.\t「智」多數據月費計劃<br>" +
					"$153/月 = 2GB本地流動數據+1,550通話分鐘<br>" +
					"更有 1GB / 3GB / 5GB 或 無限本地流動數據月費計劃選擇<br>" +
					"或 無限本地流動數據月費計劃選擇<br>" +
					"轉台送高達$300超市禮券<br>";
		}


		promoWebView = (WebView) findViewById(R.id.webView);
		promoWebView.getSettings().setJavaScriptEnabled(true);
		promoWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		// A null base URL means the page has no origin, so only absolute links in the HTML can be
		// followed.
		promoWebView.loadDataWithBaseURL(null, webStr, "text/html", "utf-8",
				null);// 載入HTML字串

		promoWebView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A non-empty URL opens the in-app browser with INDEX 1; an empty one does
				// nothing.
				if (!TextUtils.isEmpty(url)) {
					Intent intent = new Intent(PromotionDetialActivity.this,
							InAppbroswerActivity.class);
					intent.putExtra("URL", url);
					intent.putExtra("INDEX", 1);
					startActivity(intent);
				}

				// Returning true on every path keeps the WebView from navigating by itself, so the
				// promo text stays on screen.
				return true;
			}

			public void onReceivedSslError(WebView view,
					final SslErrorHandler handler, SslError error) {

				// Cancelling first stops the load of the failed resource; the dialog that follows
				// only informs and offers no way to proceed.
				handler.cancel();

				AlertDialog.Builder builder = new AlertDialog.Builder(
						PromotionDetialActivity.this);
				builder.setMessage(R.string.notification_error_ssl_cert_invalid);
				builder.setPositiveButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				final AlertDialog dialog = builder.create();
				dialog.show();

			}
		});

		initeButtomMenu(R.id.imageView3promotion,
				R.drawable.tapbar_3promotion_on);

	}

}
