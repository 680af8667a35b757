/*
 * Shows one FAQ question and its answer, picked from the server's full FAQ tree by three indexes
 * passed in the intent extras. onCreate reads the extras, starts the fetch and sets the login
 * texts. The fetch runs on a worker thread, walks the JSON to one entry and stores its question
 * and answer in listcat. It then posts the WebView setup to _Handler. A home button returns to
 * MainMenu.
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EducationCFAQAActivity extends _AbstractActivity {
    WebView wved;
    TextView t1,t2,t3,t4;
    String title;
    String title2;
    int ecposition;
    int ecposition2;
    int ecposition3;
    ImageView ivec;
    /**
     * The worker thread fills it with the question at index 0 and the answer at index 1, and the
     * Runnable posted to _Handler reads them.
     */
    List<String> listcat = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.submainmenuwebview);

        ImageView homeButton = (ImageView) findViewById(R.id.imgbutton);
        homeButton.setVisibility(View.VISIBLE);
        homeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent i = new Intent(_self, MainMenu.class);
                // Finishes every activity above an existing MainMenu in the task, so pressing home
                // does not stack another menu on top.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
        TextView sub = (TextView) findViewById(R.id.subtitle);
        TextView sub2 = (TextView) findViewById(R.id.subtitle2);
        Bundle bundle = this.getIntent().getExtras();

        // Bundle.getInt returns 0 for a missing key, so an absent index selects the first element
        // at that level.
        ecposition = bundle.getInt("ecposition");
        ecposition2 = bundle.getInt("ecposition2");
        ecposition3 = bundle.getInt("ecposition3");
        title = bundle.getString("title");
        title2 = bundle.getString("title2");


        // The first subtitle holds only a separator; the second shows the title2 extra over two
        // lines.
        sub.setText(">");
        sub2.setText(title2);
        sub2.setLines(2);

        getthread();




        t1 = (TextView)findViewById(R.id.textView1);
        t2 = (TextView)findViewById(R.id.textView2);
        t3 = (TextView)findViewById(R.id.textView3);
        t4 = (TextView)findViewById(R.id.my3tv4);
        // When logged in, the first text is hidden and the other three are shown, the fourth
        // carrying the mobile number.
        if(ISLOGIN)
        {t1.setVisibility(View.INVISIBLE);
            t2.setVisibility(View.VISIBLE);
            t3.setVisibility(View.VISIBLE);
            t4.setVisibility(View.VISIBLE);
            t4.setText(mobileno);
        }


    }

    /**
     * Starts a plain thread whose only work is calling httpGet, which in turn starts the thread
     * that makes the request.
     */
    protected void getthread() {
        new Thread() {

            @Override
            public void run() {
                httpGet();
            }
        }.start();
    }

    private void httpGet() {
        // The indicator is shown before the request starts and hidden in the finally block below,
        // whatever the outcome.
        this.showLoading("", "", null);
        // 获得HttpClient对象
        new Thread(new Runnable() {

            @Override
            public void run() {
                String url = "https://my3app.operator-mo.example/api/iPhone/iPhone.do?function=get_faqAllTree"
                        + rat.getCommonParameter() ;
                // 以Post方式提交
                HttpPost httppost = new HttpPost(url);
                try {
                    // The parameters select HTTP 1.1 and UTF-8 content and turn off Expect:
                    // 100-continue, so the POST is sent at once without waiting for an interim
                    // reply.
                    HttpParams httpParameters = new BasicHttpParams();
                    HttpProtocolParams.setVersion(httpParameters,
                            HttpVersion.HTTP_1_1);
                    HttpProtocolParams.setContentCharset(httpParameters, "UTF-8");
                    httpParameters.setBooleanParameter(
                            "http.protocol.expect-continue", false);
                    // A new client is built for each request. With BasicResponseHandler, a status
                    // of 300 or above throws HttpResponseException, a ClientProtocolException,
                    // which is only printed below.
                    HttpClient httpclient = new DefaultHttpClient(httpParameters);
                    // 创建响应处理器处理服务器响应内容
                    ResponseHandler<String> responseHandler = new BasicResponseHandler();

                    // 得到响应信息
                    String response = httpclient.execute(httppost, responseHandler);
                    JSONObject jsob = new JSONObject(response);
                    // Walks list[ecposition].catContent[ecposition2].questions, reading questions
                    // as text and parsing it again into an array. With indexes 1, 0 and 2, it
                    // picks the third question in the first category of the second list entry. An
                    // index past the end throws JSONException, which skips the WebView setup.
                    JSONArray questions = new JSONArray(jsob
                            .getJSONArray("list")
                            .getJSONObject(ecposition)
                            .getJSONArray("catContent")
                            .getJSONObject(ecposition2)
                            .getString("questions"));
                    listcat.add(questions.getJSONObject(ecposition3).
                            getString("question"));
                    listcat.add(questions.getJSONObject(ecposition3).
                            getString("answer"));

                    // Built on the worker thread but attached to the WebView only inside the
                    // posted Runnable. Links go to InAppbroswerActivity with INDEX 0, and the
                    // WebView never navigates itself.
                    final WebViewClient mWebViewClient = new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            if (!TextUtils.isEmpty(url)) {
                                Intent intent = new Intent(EducationCFAQAActivity.this, InAppbroswerActivity.class);
                                intent.putExtra("URL", url);
                                intent.putExtra("INDEX", 0);
                                startActivity(intent);
                            }
                            return true;
                        }

                        @Override
                        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                            // The load is cancelled, and an OK dialog that only closes itself
                            // tells the user the certificate was invalid.
                            handler.cancel();
                            AlertDialog.Builder builder = new AlertDialog.Builder(EducationCFAQAActivity.this);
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
                    };
                    // All view work is posted to _Handler rather than done on this worker thread.
                    _Handler.post(new Runnable() {

                        @Override
                        public void run() {
                            wved = (WebView) findViewById(R.id.submainwebView);
                            wved.setWebViewClient(mWebViewClient);
                            // The question fills the first block and the answer the second. The
                            // base and history URLs are empty, and the content is HTML in UTF-8.
                            wved.loadDataWithBaseURL(
                                    "",
                                    "<div style=\"background-color:#C8DC1F\">"
                                            + listcat.get(0)
                                            + "</<div>"
                                            +"<div style=\"background-color:#C8C8C8\">"
                                            +listcat.get(1)
                                            +"</<div>", "text/html",
                                    "UTF-8", "");
                        }
                    });
                } catch (JSONException e1) {
                    // A missing key or an out-of-range index ends here; the WebView stays empty.
                    e1.printStackTrace();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    // a connection failure is reported and the screen stays
                    dialog(R.string.network_error, 0);
                } finally {
                    // Runs for success and for every caught failure alike, closing the indicator
                    // shown at the start of httpGet.
                    dismissLoading();
                }

            }
        }).start();
    }

}
