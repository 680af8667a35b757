/*
 * Displays a language-dependent HTML snippet with two telephone links in a WebView and turns taps
 * on tel: links into phone calls. The snippet is chosen by rat.getCurrentLang(): "eng" gives
 * English and any other value gives Chinese. It is loaded from a string with no base URL. The
 * WebViewClient takes over every link. For tel: links it asks for CALL_PHONE through
 * RequestPermissionsUtils with code 1001 and dials only if that permission is already granted;
 * other links are consumed without navigating. onRequestPermissionsResult reports the outcome of
 * request 1001 in a toast, and SSL errors raise a dialog.
 */
package com.melbeLio.corporate;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.melbeLio.R;
import com.melbeLio._AbstractActivity;
import com.melbeLio.utils.RequestPermissionsUtils;

public class CorporateDetialActivity extends _AbstractActivity {

    private WebView webView;
    private String webStr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.corporate_detial);
        super.onCreate(savedInstanceState);
        initeHomeButton();
        initeSubTitlesValue(R.string.mainmenu);
        initeSubTitle1text(7);

        // Only the exact string "eng" selects English; any other language code falls through to
        // the Chinese text.
        if (rat.getCurrentLang().equals("eng")) {
            webStr = "Corporate Customer Service Hotline: <a href=\"tel:1234\">1234</a> <br><br>Corporate Sales Hotline: <a href=\"tel:5555 0100\">5555 0100</a>";
        }else{
            webStr = "企業客戶服務熱線: <a href=\"tel:1234\">1234</a><br><br>企業客戶銷售熱線: <a href=\"tel:5555 0100\">5555 0100</a>";
        }

        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // The string is rendered as UTF-8 HTML with null base and history URLs, so the links
        // inside are only the tel: anchors written above.
        webView.loadDataWithBaseURL(null, webStr, "text/html", "utf-8", null);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Non-tel URLs skip this block and still return true, so the WebView never leaves
                // the loaded snippet.
                if (url.startsWith("tel:")) {
                    // The request only shows a prompt and returns at once; the check below reads
                    // the current grant, so until permission exists the tap returns true without
                    // dialing.
                    RequestPermissionsUtils.Call_Phone(CorporateDetialActivity.this, 1001);
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse(url));
                    if (ActivityCompat.checkSelfPermission(CorporateDetialActivity.this, Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {
                        return true;
                    }
                    // ACTION_CALL dials directly without a confirmation screen, which is why the
                    // CALL_PHONE grant is checked first.
                    startActivity(callIntent);
                }
                // Returning true tells the WebView the app handled the URL, whether or not a call
                // was placed.
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // The SSL error is held until the user chooses; OK and Cancel both cancel the load.
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        CorporateDetialActivity.this);

                builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                builder.setPositiveButton(CorporateDetialActivity.this.getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                handler.cancel();
                            }
                        });
                builder.setNegativeButton(CorporateDetialActivity.this.getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                handler.cancel();
                            }
                        });

                // The dialog is built and shown right away, and the handler stays pending until
                // one of the two buttons runs.
                final AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
        initeButtomMenu(R.id.imageViewCorporate, R.drawable.tapbar_corporateoffers_on);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //requestCode 就是傳入的 REQUESTCODE，所以要根據不同的requestCode方放行
        if (requestCode == 1001) {
            // 如果取消權限 這裡 grantResults 就會是空, 所以要判斷
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // get permission success
                Toast.makeText(this, "Permission Get success", Toast.LENGTH_SHORT).show();
            } else {
                // Permission Denied
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Any other request code is passed to the superclass unchanged.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
