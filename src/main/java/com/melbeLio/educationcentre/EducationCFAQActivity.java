/*
 * Shows the categories of one FAQ section, picked by the index the caller passes as
 * "ecfaqposition". onCreate sets the header and starts the fetch. A worker thread posts the whole
 * FAQ tree request, walks list[ecposition].catContent, copies each "cat" name into listcat, and
 * then hands the list set-up to _Handler. ECAdapter draws listcat and, on a tap, opens
 * EducationCFAQQActivity with the section index, the tapped row index and both titles.
 */
package com.melbeLio.educationcentre;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EducationCFAQActivity extends _AbstractActivity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submainmenu);
		ImageView homeButton = (ImageView) findViewById(R.id.imgbutton);
		homeButton.setVisibility(View.VISIBLE);
		homeButton.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				// FLAG_ACTIVITY_CLEAR_TOP brings an existing MainMenu on the back stack forward
				// and finishes the screens above it, instead of stacking a new copy.
				Intent intent = new Intent(_self, MainMenu.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				EducationCFAQActivity.this.startActivity(intent);
			}
			
		});
		
		TextView subtitle = (TextView) findViewById(R.id.subtitle);
		// The first comma-separated entry of educationc_main is the breadcrumb: a value such as
		// "A,B,C" gives the header "A>".
		subtitle.setText(getResources().getString(R.string.educationc_main).split(",")[0]+">");
			
		TextView subtitle2 = (TextView) findViewById(R.id.subtitle2);
		// The launching intent must carry extras. A missing "ecfaqposition" reads as 0 and so
		// selects the first section.
		Bundle b = getIntent().getExtras();
		ecposition = b.getInt("ecfaqposition");
		ectitle = b.getString("title");
		
		subtitle2.setText(ectitle);
		
		getthread();
		
		t1 = (TextView) findViewById(R.id.textView1);
    	t2 = (TextView) findViewById(R.id.textView2);
    	t3 = (TextView) findViewById(R.id.textView3);
    	t4 = (TextView) findViewById(R.id.my3tv4);
    	if(ISLOGIN){
    		t1.setVisibility(LinearLayout.INVISIBLE);
    		t2.setVisibility(LinearLayout.VISIBLE);
    		t3.setVisibility(LinearLayout.VISIBLE);
    		t4.setVisibility(LinearLayout.VISIBLE);
    		t4.setText(mobileno);
    	}
	  
	}
	ListView eclv;
	ImageView ivec;
	ECAdapter eca; 
	TextView t1,t2,t3,t4;
	/**
	 * Holds category names in catContent order. Row i is therefore catContent[i], which is what
	 * the next screen reads back through "ecposition2".
	 */
	List<String> listcat = new ArrayList<String>();
	int ecposition;
	String ectitle;
	/**
	 * Only calls httpGet. httpGet starts a second thread for the request, so this thread ends
	 * right after starting it.
	 */
	protected void getthread(){
		Thread t = new Thread(){
			public void run(){
				httpGet();
			}
		};
		t.start();
	}
	private void httpGet(){
		showLoading("", "", null);
		
		Thread getCategory = new Thread(new Runnable(){ 
			public void run(){
		String url = "https://mobileapp.example/api/iPhone/iPhone.do?function=get_faqAllTree"
				+rat.getCommonParameter();
		HttpPost httpPost = new HttpPost(url);
		
		HttpParams httpParams = new BasicHttpParams();
		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(httpParams, HTTP.UTF_8);	
		
		// Turns off the Expect: 100-continue handshake, so the body-less request goes out at once
		// without waiting for an interim reply.
		httpParams.setBooleanParameter("http.protocol.expect-continue", false);
		
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		ResponseHandler<String> responseHandler = new BasicResponseHandler();
			
		
		try {
			String response = "";           
			// BasicResponseHandler returns the body as text and throws a ClientProtocolException
			// subclass for any status of 300 or above.
			response = httpClient.execute(httpPost, responseHandler);
			JSONObject j = new JSONObject(response);
			// An ecposition past the end of "list", or a missing "catContent", throws
			// JSONException. With three sections, ecposition 3 fails here and no list appears.
			JSONArray ja = new JSONArray(j.getJSONArray("list").getJSONObject(ecposition).getJSONArray("catContent").toString());
			
			// Cleared first, so a repeated fetch replaces the names instead of appending to them.
			listcat.clear();
			for(int i=0;i<ja.length();i++){
				listcat.add(ja.getJSONObject(i).getString("cat"));
			}
			
			// View work goes through _Handler instead of this worker thread, and the adapter is
			// built only after listcat is full.
			_Handler.post(new Runnable(){
				public void run(){

					eclv = (ListView) findViewById(R.id.submainlistview);
					eca = new ECAdapter(this);
					eclv.setAdapter(eca);
					eclv.setOnItemClickListener(eca);
				}
			});

			
		 } catch (JSONException e) {
			// Parse failures and HTTP error statuses are only logged; the screen stays with an
			// empty list and no dialog.
			e.printStackTrace();
		 } catch (ClientProtocolException e) {
			e.printStackTrace();
		 	} 
		catch (IOException e) {
				// Network failure: report it and keep this screen
				dialog(R.string.network_error, 0);
				
			
		 }
		 finally{		
			// Runs on every outcome. The indicator therefore closes once parsing ends or fails,
			// not when the posted list set-up runs.
			dismissLoading();
		}
		
			}
		});
		getCategory.start();
	}
	private class ECAdapter extends BaseAdapter implements OnItemClickListener{

		public ECAdapter(Runnable runnable) {
			

		}

		public int getCount() {
			return listcat.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.submenulist, null);
			}

			TextView TxtView = (TextView) convertView.findViewById(R.id.listtext);
			TxtView.setText(listcat.get(position));
			// NO_GRAVITY has no horizontal or vertical bits, so the text falls back to top-start
			// alignment.
			TxtView.setGravity(Gravity.NO_GRAVITY);
			
			RelativeLayout relayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout1);
			relayout.setBackgroundResource(R.drawable.educationcentre_list);
			
			return convertView;
		}
		
		/**
		 * position is the tapped row. The next screen walks list[ecposition].catContent[ecposition2],
		 * and the category name becomes its "title2".
		 */
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			Intent intent = new Intent();
			intent.setClass(_self,EducationCFAQQActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("ecposition",ecposition);
			bundle.putInt("ecposition2",position);
			bundle.putString("title",ectitle);
			bundle.putString("title2",listcat.get(position));
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.translate, R.anim.hold);
		}

	}
}
