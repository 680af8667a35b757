/*
 * Shows a fixed web page in an embedded WebView under the title 3Apps, with a progress bar while
 * pages load. Navigation inside the view is not allowed: each link is handed to
 * InAppbroswerActivity. An SSL error cancels the load and shows a notice.
 */
package com.melbeLio.educationcentre;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.melbeLio.InAppbroswerActivity;
import com.melbeLio.R;
import com.melbeLio._AbstractActivity;

public class EducationC3AppsActivity extends _AbstractActivity {

    TextView textView1;
    WebView wvplanet3;
    private View processBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.planet3);
        textView1 = (TextView) findViewById(R.id.textView1);
        textView1.setText("3Apps");
        wvplanet3 = (WebView) findViewById(R.id.wvplanet3);
        wvplanet3.loadUrl("http://mobile.operator-hk.example/3AppStore/pages/iphoneapp/Index1.jsp");
        processBar = findViewById(R.id.ProcessBar);

        wvplanet3.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Passes null in place of the favicon. The bar is shown on every page start,
                // including the first load.
                super.onPageStarted(view, url, null);
                processBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hidden once the page finishes loading, pairing with the show in onPageStarted.
                processBar.setVisibility(View.GONE);
            }


            // links open in the in-app browser instead of this view
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // An empty URL is dropped. In every case true is returned, so the WebView itself
                // never leaves the current page.
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(EducationC3AppsActivity.this, InAppbroswerActivity.class);
                    intent.putExtra("URL", url);
                    intent.putExtra("INDEX", 0);
                    startActivity(intent);
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Cancelling stops loading the page whose certificate failed. The dialog only
                // informs the user, and its OK button just closes it.
                handler.cancel();
                AlertDialog.Builder builder = new AlertDialog.Builder(EducationC3AppsActivity.this);
                builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                builder.setPositiveButton(getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }
        });



        WebSettings webSettings = wvplanet3.getSettings();
        // JavaScript is enabled for the page. Wide viewport with overview mode scales the page to
        // the screen width, and the built-in zoom controls let the user enlarge it.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);


    }

}
