/*
 * Runs a keyword search against one of three server categories and lists the hits. The category
 * comes from ecposition: 0 for question and answer, 1 for manuals, 2 for videos. onCreate reads
 * ecposition, ecsearch and title from the launching intent, wires the search box to open a new
 * instance of this activity with a new keyword, and starts the fetch. httpSearch fills parallel
 * lists on a background thread, then posts to _Handler to attach ECAdapter. A tap opens the answer
 * screen for category 0, or a confirmation dialog leading to a manual viewer or an external video
 * link for 1 and 2.
 */
package com.melbeLio.educationcentre;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.melbeLio.MainMenu;
import com.melbeLio.R;
import com.melbeLio._AbstractActivity;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EducationCSearchActivity extends _AbstractActivity {
	
	/**
	 * Row labels; index i here pairs with index i in listans (category 0) or listurl (categories 1
	 * and 2), and in listbmimg for category 2.
	 */
	List<String> listcat= new ArrayList<String>();
	List<String> listurl= new ArrayList<String>();
	/**
	 * Filled only when ecposition is 0.
	 */
	List<String> listans= new ArrayList<String>();
	/**
	 * Filled only when ecposition is 2, one decoded thumbnail per row, in row order.
	 */
	List<Bitmap> listbmimg = new ArrayList<Bitmap>();
	TextView t1,t2,t3,t4;
	int ecposition;
	String ecsearch;
	String ectitle;
	ListView eclv;
	ECAdapter eca;
	ImageView ivec,ivsearch;
	EditText etsearch;
	Bitmap bmp;
	URL imageUrl;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.submainmenu2);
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
		// getInt yields 0 when the key is absent, which selects the question-and-answer search.
		ecposition = extras.getInt("ecposition");
		ecsearch = extras.getString("ecsearch");
		ectitle = extras.getString("title");
		
		TextView tvst = (TextView) findViewById(R.id.subtitle);
		tvst.setText(getResources().getString(R.string.educationc2)+">");
		TextView tvst2 = (TextView) findViewById(R.id.subtitle2);
		tvst2.setText(ectitle);
		ivsearch = (ImageView) this.findViewById(R.id.ivsearch);
		// Searching opens a fresh instance of this activity with the typed keyword and the same
		// ecposition and title instead of refilling this list; empty text does nothing. etsearch
		// is assigned further down, but the listener reads it only on a click, after onCreate has
		// finished.
		ivsearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!etsearch.getText().toString().equals("")){
					Intent intentsearch = new Intent();
					intentsearch.setClass(_self, EducationCSearchActivity.class);
					Bundle bundlesearch = new Bundle();
					bundlesearch.putInt("ecposition", ecposition);
					bundlesearch.putString("ecsearch", etsearch.getText().toString());
					bundlesearch.putString("title", ectitle);
					intentsearch.putExtras(bundlesearch);
					startActivity(intentsearch);
					overridePendingTransition(R.anim.translate, R.anim.hold);
				}			
			}
		});
		
		etsearch = (EditText) this.findViewById(R.id.etsearch);
		etsearch.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if(!etsearch.getText().toString().equals("")){
				Intent intentsearch = new Intent();
				intentsearch.setClass(_self, EducationCSearchActivity.class);
				Bundle bundlesearch = new Bundle();
				bundlesearch.putInt("ecposition", ecposition);
				bundlesearch.putString("ecsearch", etsearch.getText().toString());
				bundlesearch.putString("title", ectitle);
				intentsearch.putExtras(bundlesearch);
				startActivity(intentsearch);
				overridePendingTransition(R.anim.translate, R.anim.hold);
				}else{ 
					// With empty text the soft keyboard is hidden instead of searching.
					InputMethodManager keyboard = (InputMethodManager) 
					v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if(keyboard.isActive())keyboard.hideSoftInputFromWindow(v.getApplicationWindowToken(),0);
				}
				// Returning false means the action is not consumed, so default editor handling
				// still runs.
				return false;
			}
		});
		getSearchthread();
		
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
	
	/**
	 * value is a row index into listurl, not a message id. The OK label sits on the negative
	 * button and Cancel on the positive one; only OK acts. For ecposition 1 the URL goes to
	 * EducationCManualpdfActivity, for 2 an ACTION_VIEW intent lets the system pick an app; other
	 * values do nothing.
	 */
	private void dialog(final int value) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this._self); 
        builder.setMessage(R.string.dataWaiving); 
        builder.setPositiveButton(R.string.cancel, null); 
        builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {  
            public void onClick(DialogInterface dialog, int which) { 
            	if(ecposition == 1){
        			Intent intentm = new Intent();
        			intentm.setClass(_self, EducationCManualpdfActivity.class);
        		    Bundle bundlem = new Bundle();
        		    bundlem.putString("url", listurl.get(value));
        		    intentm.putExtras(bundlem);
        		    startActivity(intentm);
        		    overridePendingTransition(R.anim.translate, R.anim.hold);
        			
        		}else if(ecposition == 2 ){
        			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(listurl.get(value)));
        	        startActivity(i);
        			overridePendingTransition(R.anim.translate, R.anim.hold);
        		}
            } 
          });
        // The message view can only be looked up after show(), so centering must follow it.
        android.app.AlertDialog al = builder.show(); 
	    TextView messageText = (TextView)al.findViewById(android.R.id.message);
	    messageText.setGravity(android.view.Gravity.CENTER);
	}
	
	/**
	 * The outer thread only calls httpSearch, which starts its own worker thread, so showLoading
	 * runs off the UI thread.
	 */
	protected void getSearchthread(){
		new Thread(){
	    	public void run() {
	    		httpSearch();
	    	};
	    }.start();
	}
	private void httpSearch() {
		showLoading("","",null);
		new Thread(new Runnable() 
	 	{ 
			String uri=null;
	 	    public void run() 
	 	    {
	 	    	// ecposition picks the search function; the shared query parameters come from rat.
	 	    	if(ecposition == 0)uri = "https://app.example/api/iPhone/iPhone.do?function=search_faqAllTree"+rat.getCommonParameter();
	    		else if(ecposition == 1)uri = "https://app.example/api/iPhone/iPhone.do?function=search_pManualAllTree"+rat.getCommonParameter();
	    		else if(ecposition == 2)uri = "https://app.example/api/iPhone/iPhone.do?function=search_videoAllTree"+rat.getCommonParameter();
	 		    	HttpPost httppost = new HttpPost(uri);
	    		try { 
	    			// The keyword travels in the form-encoded body as kwords; 2 is just the
	    			// initial list capacity.
	    			List<NameValuePair> pairs = new ArrayList<NameValuePair>(2);
	    			pairs.add(new BasicNameValuePair("kwords",ecsearch));
	    			httppost.setEntity(new UrlEncodedFormEntity(pairs));
	    			HttpParams httpParameters = new BasicHttpParams();  
	    			HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
			        HttpProtocolParams.setContentCharset(httpParameters, HTTP.UTF_8);
			        // Turning off Expect: 100-continue sends headers and body in one go instead of
			        // waiting for an interim reply.
			        httpParameters.setBooleanParameter("http.protocol.expect-continue", false);
	    			HttpClient httpclient = new DefaultHttpClient(httpParameters);  			
	    			// BasicResponseHandler returns the body as a string and throws a
	    			// ClientProtocolException subtype for status codes of 300 and above, which the
	    			// handler below only prints.
	    			ResponseHandler<String> responseHandler = new BasicResponseHandler(); 
	    			// The results array sits under a key that depends on the category: qlist,
	    			// pManual or video.
	    			JSONObject json = new JSONObject(httpclient.execute(httppost, responseHandler));
	    			if(ecposition == 0){
	    				JSONArray array = new JSONArray(json.getString("qlist"));
	    				for(int i=0;i<array.length();i++){
	    					listcat.add(array.getJSONObject(i).getString("question"));
	    					listans.add(array.getJSONObject(i).getString("answer"));
	    				}
	    			}else if(ecposition == 1){
	    				JSONArray array = new JSONArray(json.getString("pManual"));
	    				for(int i=0;i<array.length();i++){
	    					listcat.add(array.getJSONObject(i).getString("model"));
	    					listurl.add(array.getJSONObject(i).getString("url"));
	    				}
	    			}else if(ecposition == 2){
	    				JSONArray array = new JSONArray(json.getString("video"));
	    				for(int i=0;i<array.length();i++){
	    					listcat.add(array.getJSONObject(i).getString("desc"));
	    					listurl.add(array.getJSONObject(i).getString("url"));
	    					// Each thumbnail is downloaded and decoded in turn inside the loop, so
	    					// with 10 hits the list appears only after 10 image fetches; a failed
	    					// fetch throws IOException and ends in the network error dialog.
	    					imageUrl = new URL(array.getJSONObject(i).getString("image"));
	    	 			    bmp = BitmapFactory.decodeStream(imageUrl.openConnection().getInputStream());   
	    	 			    listbmimg.add(bmp);
	    				}
	    			}
					// The adapter is built only after the lists are complete, so getCount sees the
					// final size.
					_Handler.post(new Runnable() { 
		 	 		    @Override
						public void run() {
			    			eclv = (ListView) findViewById(R.id.submainlistview);
			    			// this is the posted Runnable, not the activity.
			    			eca = new ECAdapter(this);
			    			eclv.setAdapter(eca);
			    			eclv.setOnItemClickListener(eca);
		 	 		    };
		 	 	    });
				} catch (JSONException e) { 
					e.printStackTrace();
				}catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					// Network and thumbnail failures both land here; this two-argument dialog
					// takes a message id, unlike the row-index dialog above.
					dialog(R.string.network_error, 0);
				}
				finally{
					// Runs on every path, so the loading indicator goes away even when parsing
					// fails and no list is shown.
					dismissLoading();
				}
		    }
	 	}).start();
	}
	
	/**
	 * Reads the activity's lists directly; getItem and getItemId both return the position itself.
	 */
	private class ECAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{

		public ECAdapter(Runnable runnable) {
		}

		@Override
		public int getCount() {
			return listcat.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// ecposition is fixed for the activity, so a recycled row always has the layout this
			// branch expects.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
				if(ecposition == 2)convertView = inflater.inflate(R.layout.submenulistv, null);
				else convertView = inflater.inflate(R.layout.submenulistq, null);
			}
			TextView tv = (TextView)convertView.findViewById(R.id.listtext);
   		 	tv.setText(listcat.get(position));
   		 	if(ecposition == 2){
   		 		ImageView iv = (ImageView)convertView.findViewById(R.id.videoimage);
   		 		iv.setImageBitmap(listbmimg.get(position));
   		 	}else{
   		 	ImageView iv = (ImageView)convertView.findViewById(R.id.listbackimage);
   		 	iv.setImageResource(R.drawable.bottom_greyline);}
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Category 0 sends the row index under the key ecposition, plus the answer and
			// question, to EducationCSearchRActivity; categories 1 and 2 go through the
			// confirmation dialog with the row index.
			if(ecposition == 0){
			Intent intent = new Intent();
			intent.setClass(_self, EducationCSearchRActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("ecposition", position);
			bundle.putString("ecans", listans.get(position));
			bundle.putString("ecquestion", listcat.get(position));
			bundle.putString("title", ectitle);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.translate, R.anim.hold);
			}else if(ecposition == 1 || ecposition == 2){
	    			dialog(position);
	    			
	    		}
		}
	}
}
