/*
 * Shows the subscriber's unbilled multimedia usage in one WebView, with a banner page in a second.
 * initial reads the number, session id and error text from the launching intent. An error text is
 * shown in a dialog and nothing is fetched. Otherwise a background task fetches usage through
 * GetUnbillDataAction and hands the response to a main-thread Handler. With a session id the
 * response is used as ready HTML. Without one it is parsed as JSON into My3UnbillMultimediaModel
 * and rendered by getHtmlByModel. updateView then loads htmlString, or a no-data page, and hides
 * the progress bar.
 */
package com.solvafen.my3unbillwidget;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvafen.utils.ExceptionToString;
import com.solvafen.utils.NetworkUtils;
import com.melbeLio.InAppbroswerActivity;
import com.melbeLio.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.json.JSONTokener;

public class My3UnbillMultimediaActivity extends MyActivity{

    private TextView mobileNo;
    private WebView multimediaContent;
    private WebView  my3Banner; 
	private String msisdn, sessionId, errorMessage;
    /**
     * htmlString holds the page last built by the handler; null or empty means nothing is loaded
     * yet.
     */
    private String userAgent, lang, htmlString;
    private Handler myViewUpdateHandler;
    private ProgressBar progressBar;
    
    private static final String TAG = "My3UnbillMultiMediaActivity";

    @Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		initial();
	}
    
	/**
	 * Destroys the banner WebView and drops the reference so its page stops with the activity;
	 * multimediaContent is not destroyed here.
	 */
	@Override
	public void onDestroy() {
		Log.i(TAG, "onDestroy");
		if(my3Banner != null){
			my3Banner.destroy();
		} 
		my3Banner = null;
		super.onDestroy();
	}
	
	private void initial(){
		 setContentView(R.layout.unbillmultimedia_layout);
		 mobileNo = (TextView)findViewById(R.id.mobileNo);
		 multimediaContent = (WebView) findViewById(R.id.multimedia_content);
		 my3Banner = (WebView) findViewById(R.id.my3_banner);    
			my3Banner.requestFocus();
			my3Banner.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			my3Banner.getSettings().setJavaScriptEnabled(true);
			my3Banner.loadUrl("http://" + System.getProperty("standin.ip", "172.20.69.95") + "/iPhoneWebview/banner.jsp");

		// Shared by both WebViews. shouldOverrideUrlLoading always returns true, so neither view
		// navigates itself. A non-empty link opens in InAppbroswerActivity with INDEX 6, and an
		// empty one is ignored.
		WebViewClient melbeLioWebViewClinet = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!TextUtils.isEmpty(url)) {
					Intent intent = new Intent(My3UnbillMultimediaActivity.this,
							InAppbroswerActivity.class);
					intent.putExtra("URL", url);
					intent.putExtra("INDEX", 6);
					My3UnbillMultimediaActivity.this.startActivity(intent);
				}
				return true;
			}

			// Both buttons dismiss the dialog and cancel the load, so the page with the
			// certificate error is not shown whichever button is pressed.
			@Override
			public void onReceivedSslError(WebView view,
					final SslErrorHandler handler, SslError error) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						My3UnbillMultimediaActivity.this);
				builder.setMessage(R.string.notification_error_ssl_cert_invalid);
				builder.setPositiveButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								handler.cancel();
							}
						});
				builder.setNegativeButton(getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								handler.cancel();
							}
						});
				builder.create().show();
			}
		};

		multimediaContent.setWebViewClient(melbeLioWebViewClinet);
		my3Banner.setWebViewClient(melbeLioWebViewClinet);
		 
		 
		 userAgent =NetworkUtils.getUserAgent(this);
		 Configuration config = getResources().getConfiguration();
		 lang = config.locale.getLanguage();
		 progressBar =(ProgressBar)findViewById(R.id.progressbar);
		 
		 // The launching intent must carry extras; a null bundle throws here.
		 Bundle bun = getIntent().getExtras();
		 msisdn = bun.getString("msisdn");
		 sessionId = bun.getString("sessionId");
		 errorMessage = bun.getString("errorMessage");
		 // A non-empty error text short-circuits loading: no handler or task is created.
		 if (errorMessage != null && errorMessage.length() > 0){
			 	progressBar.setVisibility(View.GONE) ;
	           	AlertDialog alertDialog = new AlertDialog.Builder(this).create();
	           	alertDialog.setTitle("My Service Error!");
	           	alertDialog.setMessage(errorMessage);
	           	alertDialog.show();
		 }
		 else {
	       // The handler must exist before the task starts, since onPostExecute sends to it.
	       // Created on the main thread, it handles its messages there.
	       myViewUpdateHandler = getMyViewUpdateHandler();
	       if (htmlString !=null && htmlString.length()>0)
	    	   updateView();
	       else
	    	   new My3UnbillMultiMediaActivityAsyncTask(msisdn, sessionId).execute();
		 }
	}
	
	/**
	 * Must run on the main thread because it touches views. Empty HTML is replaced by a page
	 * holding the no_data string.
	 */
	private void updateView() {
		 mobileNo.setText(msisdn);
	    if (htmlString !=null && htmlString.length()>0)
	    	multimediaContent.loadDataWithBaseURL(null, htmlString, "text/html", "UTF-8", null);
	    else {
	    	multimediaContent.loadDataWithBaseURL(null, "<html><body>"
				+ (String) getResources().getText(R.string.no_data)
				+ "</body></html>", "text/html", "UTF-8", null);
	    }
		progressBar.setVisibility(View.GONE) ;

	}
	
	/**
	 * Builds a two-column table: a header row, three fixed rows, one row per sub-item entry and a
	 * total row, followed by the remark. Rows alternate classes t0 and t1 by indexForColor modulo
	 * 2. For example, with two sub-items the fixed rows get t0, t1, t0, the sub-items t1, t0, and
	 * the total row uses index 5, so t1.
	 */
	private String getHtmlByModel(My3UnbillMultimediaModel mediaModel){
		StringBuffer html = new StringBuffer();
		html.append("<html>");
		html.append("<head>");
		html.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">");
        html.append("<style type=\"text/css\">");
        html.append(".t0 { ");
		html.append(" background-color: #DEDEDE;");
        html.append("} ");
        html.append(".t1 { ");
        html.append(" background-color: #FFFFFF;");
        html.append("} ");
        html.append("</style>");
		html.append("</head>");
		html.append("<body>");
		
		html.append("<table width='100%' border='0' cellpadding='10%'>");
		html.append("<tr style='background-color: #DCFFC0;'>");
		html.append("<td width='80%'>" + (String)getResources().getText(R.string.media_header) + "</td>");
		html.append("<td width='20%'>" + (String)getResources().getText(R.string.media_unit) + "</td>");
		html.append("</tr>");
		int indexForColor = 0;
		html.append("<tr class='t" + indexForColor%2 + "'>");
		html.append("<td>" + (String)getResources().getText(R.string.media_intra_mms_content_M) + "</td>");
		html.append("<td align='right'>" + mediaModel.getIntraMMS() + "</td>");
		html.append("</tr>");
		indexForColor++;
		html.append("<tr class='t" + indexForColor%2 + "'>");
		html.append("<td>" + (String)getResources().getText(R.string.media_inter_mms_content_M) + "</td>");
		html.append("<td align='right'>" + mediaModel.getInterOperatorMMS() + "</td>");
		html.append("</tr>");
		indexForColor++;
		html.append("<tr class='t" + indexForColor%2 + "'>");
		html.append("<td>" + (String)getResources().getText(R.string.media_international_mms_content_M) + "</td>");
		html.append("<td align='right'>" + mediaModel.getInternationMMS() + "</td>");
		html.append("</tr>");
		indexForColor++;
		
       // The model fills each map with one entry; a map with more entries still yields one row per
       // entry.
       ArrayList<Map<String,String>> subitemList = mediaModel.getItems();
       if (subitemList != null && subitemList.size() > 0){
    	   for (Map<String,String> subitemMap:subitemList){
               Set<String> namekey =  subitemMap.keySet();
               for (String title:namekey){
            	   String  number = subitemMap.get(title);
			       html.append("<tr class='t" + indexForColor%2+ "'>");
       			   html.append("<td>" + title + "</td>");
       			   html.append("<td align='right'>" + number + "</td>");
       			   html.append("</tr>");
       			   indexForColor++;

            		}
               }
    	   }
       html.append("<tr class='t" + indexForColor%2 + "'>");
       html.append("<td>" + (String)getResources().getText(R.string.media_total_mms_content_M) + "</td>");
       html.append("<td align='right'>" + mediaModel.getTotal() + "</td>");
       html.append("</tr>");
 
       html.append("<tr>");
       html.append("</tr>");

       html.append("</table>");
       html.append("<br>");
       html.append("<p>" + mediaModel.getRemark() + "</p>");
       html.append("</body");
       html.append("</html>");
       return html.toString();
  }
	
	private Handler getMyViewUpdateHandler(){
		return new Handler(){
			@Override
	        public void handleMessage(Message msg) {
	    		Log.i(TAG, "update Summary");
	    		try {
	    		String jsonString = (String)msg.obj;
					// Check login or not by seesionId. 
	    			if (sessionId != null && sessionId.length() > 0){ // if login 
	    				htmlString =jsonString;
	    				} 
	    			else {
	    				My3UnbillMultimediaModel multimediaModel = null; 
	        			if (jsonString != null && jsonString.length() > 0){
			        		JSONTokener jsonTokener =new JSONTokener(jsonString);
			        		Object mediaResponse = jsonTokener.nextValue();
			        		    if (mediaResponse instanceof JSONObject){
			        		    	JSONObject jsonResponse = (JSONObject) mediaResponse;
			        		        Log.i(TAG, "jsonResponse:" + jsonResponse);
			        		        multimediaModel = new My3UnbillMultimediaModel(jsonResponse);
			        		        
			        		    }
			        	}
	        			// Only result code 0, compared ignoring case, renders the table. Otherwise
	        			// a dialog shows the model's display message, or only the title when there
	        			// is no model. updateView still runs afterwards and shows whatever
	        			// htmlString already holds, or the no-data page.
	        			if (multimediaModel != null
								&& multimediaModel.getResultCode()
										.equalsIgnoreCase("0")) {
	        				htmlString = getHtmlByModel(multimediaModel);
	        			} else {
	        				progressBar.setVisibility(View.GONE) ;
		        			AlertDialog alertDialog = new AlertDialog.Builder(My3UnbillMultimediaActivity.this).create();
				        	alertDialog.setTitle("My Service Error!");
							if (multimediaModel != null)
								alertDialog.setMessage(multimediaModel.getDisplayMsg());
				        	alertDialog.show();
	        			}    			
	    			}
	    			updateView();
	    		} catch (Exception e) {
	    			Log.i(TAG, ExceptionToString.convert(e));
	    			progressBar.setVisibility(View.GONE);
	    			new AlertDialog.Builder(My3UnbillMultimediaActivity.this).setTitle("My Service Error!").show();
	    		}
	    		
			}
		};
	}
	
	/**
	 * Copies the number and session id at construction, so the background work uses the values it
	 * was started with. doInBackground stores the response in responseBody, and onPostExecute
	 * forwards it on the main thread as the message object.
	 */
	private class My3UnbillMultiMediaActivityAsyncTask extends AsyncTask<Void, Integer, Void> {
		private String sessionId, msisdn;	
		private String responseBody;
		
		public My3UnbillMultiMediaActivityAsyncTask(String _msisdn, String _sessionId) {
			this.msisdn = _msisdn;
			this.sessionId = _sessionId;
		}
		
		@Override
		protected Void doInBackground(Void... params) {
				responseBody =getResponseBody();
				return null;
		}
		
        @Override  
        protected void onPostExecute(Void result) {
        	Message message = new Message();
        	message.obj = responseBody;
			myViewUpdateHandler.sendMessage(message);
        	
        }
        
        /**
         * Uses the session-based request when a non-empty session id is present, and the
         * number-only request otherwise. Any exception is logged and null is returned. The handler
         * then shows the no-data page when logged in, or an error dialog otherwise.
         */
        private String getResponseBody(){
        	String responseBody = null;
        	try {
        		GetUnbillDataAction getUnbillDataAction = new GetUnbillDataAction(userAgent, lang);
    			if (sessionId != null && sessionId.length() > 0){
    				responseBody = getUnbillDataAction.getUnbillMultimedia(msisdn, sessionId);
    			} else {
    				responseBody = getUnbillDataAction.getUnbillMultimedia(msisdn);
    			}
        		
        	} catch (Exception e) {
    			Log.i(TAG, ExceptionToString.convert(e));
        	}
        	
        	return responseBody;
        }
        

        
    }
	

}
