/*
 * Lists the video subcategories under one branch of the server's video tree. onCreate reads the
 * branch index from ecvideoposition and starts a background fetch of the whole tree. httpGet takes
 * list[branch].catContent, collects each entry's cat text with whitespace removed, and posts to
 * _Handler to attach ECAdapter. Tapping a row opens EducationCVIDEOLActivity with both the branch
 * index and the row index.
 */
package com.melbeLio.educationcentre;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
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

public class EducationCVIDEOActivity extends _AbstractActivity {
	
	/**
	 * Row labels, rebuilt from scratch on each fetch.
	 */
	List<String> listcat= new ArrayList<String>();
	TextView t1,t2,t3,t4;
	int ecposition;
	ListView eclv;
	ECAdapter eca;
	ImageView ivec;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.submainmenu);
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
		TextView tvst = (TextView) findViewById(R.id.subtitle);
		tvst.setText(getResources().getString(R.string.educationc2)+">");
		TextView tvst2 = (TextView) findViewById(R.id.subtitle2);
		// Uses the third comma-separated item of educationc_main, so "A,B,C" gives "C"; fewer than
		// three items throws ArrayIndexOutOfBoundsException.
		tvst2.setText(getResources().getString(R.string.educationc_main).split(",")[2]);
		Intent intent = this.getIntent();
		Bundle extras = intent.getExtras();
		// Defaults to 0, the first branch, when the key is absent.
		ecposition = extras.getInt("ecvideoposition");
		
		getthread();
		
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
	 * The outer thread only calls httpGet, which starts another worker thread for the request.
	 */
	protected void getthread(){
		new Thread(){
	    	public void run() {
	    		httpGet();
	    	};
	    }.start();
	}
	private void httpGet() {
		showLoading("","",null);
		new Thread(new Runnable() 
	 	{ 
	 	    public void run() 
	 	    { 
	    		// No body parameters: the whole tree is fetched and narrowed to one branch on the
	    		// device.
	    		String uri = "https://app.example/api/iPhone/iPhone.do?function=get_videoAllTree"+rat.getCommonParameter();    		
	    		HttpPost httppost = new HttpPost(uri);
	    		try { 
	    			HttpParams httpParameters = new BasicHttpParams();  
	    			HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
			        HttpProtocolParams.setContentCharset(httpParameters, HTTP.UTF_8);
			        httpParameters.setBooleanParameter("http.protocol.expect-continue", false);
	    			HttpClient httpclient = new DefaultHttpClient(httpParameters);  			
	    			ResponseHandler<String> responseHandler = new BasicResponseHandler();  		        
	    			JSONObject json = new JSONObject(httpclient.execute(httppost, responseHandler)); 
					
					// A branch index at or past the array length makes getJSONObject throw
					// JSONException, which is only printed, so no list appears.
					JSONArray array = new JSONArray(json.getJSONArray("list").getJSONObject(ecposition).getJSONArray("catContent").toString());
						// Clearing first keeps a repeated fetch from doubling the rows.
						listcat.clear();
						for(int i=0;i<array.length();i++){
		    				// \s removes every whitespace character, not just the ends, so "Set up
		    				// guide" becomes "Setupguide".
		    				listcat.add(array.getJSONObject(i).getString("cat").replaceAll("\\s", ""));
		    			}
					// The adapter is attached only after listcat is complete, so getCount sees the
					// final size.
					_Handler.post(new Runnable() { 
		 	 		    @Override
						public void run() {
			    			eclv = (ListView) findViewById(R.id.submainlistview);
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
					// Network failures show this message dialog; JSON and protocol errors only
					// print.
					dialog(R.string.network_error, 0);
				}
				finally{
					// Runs on every path, so the loading indicator is always dismissed.
					dismissLoading();
				}
		    }
	 	}).start();	
	 	
	}
	
	/**
	 * Reads listcat directly; getItem and getItemId both return the position itself.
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
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
				// Every row uses the same layout, so any recycled view can be reused.
				convertView = inflater.inflate(R.layout.submenulist, null);
			}
			TextView tv = (TextView)convertView.findViewById(R.id.listtext);
   		 	tv.setText(listcat.get(position));
   		 	ImageView iv = (ImageView)convertView.findViewById(R.id.listbackimage);
   		 	iv.setImageResource(R.drawable.educationcentre_list);
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent();
			intent.setClass(_self, EducationCVIDEOLActivity.class);
			Bundle bundle = new Bundle();
			// Passing both indexes lets the next screen find the same entry in the tree: branch
			// ecposition, then row position within its catContent.
			bundle.putInt("ecposition", ecposition);
			bundle.putInt("ecposition2", position);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.translate, R.anim.hold);
		}
	}
}
