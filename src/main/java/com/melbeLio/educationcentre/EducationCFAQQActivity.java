/*
 * Lists the questions of one FAQ category, chosen by the section index "ecposition" and the
 * category index "ecposition2" that EducationCFAQActivity hands over. A worker thread fetches the
 * same FAQ tree and walks list[ecposition].catContent[ecposition2]. It reads that entry's
 * "questions" field, copies each "question" text into listcat, and then posts the list set-up
 * through _Handler. Tapping a row opens EducationCFAQAActivity with all three indices, the
 * category name as its "title" and the question as its "title2".
 */
package com.melbeLio.educationcentre;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

public class EducationCFAQQActivity extends _AbstractActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submainmenu);
		ImageView homeButton = (ImageView) findViewById(R.id.imgbutton);
		homeButton.setVisibility(View.VISIBLE);
		homeButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(_self, MainMenu.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				EducationCFAQQActivity.this.startActivity(intent);
			}

		});
		TextView subtitle = (TextView) findViewById(R.id.subtitle);
		TextView subtitle2 = (TextView) findViewById(R.id.subtitle2);
		Bundle b = getIntent().getExtras();
		// For logging only; a key missing from the extras logs as 0. The indices actually used are
		// read next.
		Log.i("", "dev" + b.getInt("ecmanualposition"));
		ecposition = b.getInt("ecposition");
		ecposition2 = b.getInt("ecposition2");
		title = b.getString("title");
		title2 = b.getString("title2");
		// The first header line is the section title followed by ">", and the second is the
		// category name, both as the previous screen sent them.
		subtitle.setText(title + ">");
		subtitle2.setText(title2);
		getthread();

		t1 = (TextView) findViewById(R.id.textView1);
		t2 = (TextView) findViewById(R.id.textView2);
		t3 = (TextView) findViewById(R.id.textView3);
		t4 = (TextView) findViewById(R.id.my3tv4);
		if (ISLOGIN) {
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
	TextView t1, t2, t3, t4;
	/**
	 * Holds question texts in the order of the "questions" array, so a row position equals the
	 * index passed on as "ecposition3".
	 */
	List<String> listcat = new ArrayList<String>();
	int ecposition, ecposition2;
	String title, title2;

	/**
	 * Only calls httpGet, which starts the request thread and returns.
	 */
	protected void getthread() {
		Thread t = new Thread() {
			public void run() {
				httpGet();
			}
		};
		t.start();
	}

	private void httpGet() {
		showLoading("", "", null);

		Thread getQuestions = new Thread(new Runnable() {
			public void run() {
				// Sends the same request as the category screen; this screen narrows the whole
				// tree locally using the two indices.
				String url = "https://mobileapp.example/api/iPhone/iPhone.do?function=get_faqAllTree"
						+ rat.getCommonParameter();
				HttpPost httpPost = new HttpPost(url);

				HttpParams httpParams = new BasicHttpParams();
				HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
				HttpProtocolParams.setContentCharset(httpParams, HTTP.UTF_8);

				httpParams.setBooleanParameter("http.protocol.expect-continue",
						false);

				HttpClient httpClient = new DefaultHttpClient(httpParams);
				ResponseHandler<String> responseHandler = new BasicResponseHandler();

				try {
					String response = "";
					response = httpClient.execute(httpPost, responseHandler);
					JSONObject j = new JSONObject(response);
					// "questions" is read as text and parsed again into an array. An index out of
					// range at either level, or a missing field, throws JSONException and leaves
					// no list. For example, ecposition2 = 4 fails here in a category array of four
					// entries.
					JSONArray ja = new JSONArray(j.getJSONArray("list")
							.getJSONObject(ecposition).getJSONArray("catContent")
							.getJSONObject(ecposition2).getString("questions"));		

					
					for (int i = 0; i < ja.length(); i++) {
						listcat.add(ja.getJSONObject(i).getString("question"));
					}

					// Attaches the adapter and click listener through _Handler, not from this
					// worker thread, after listcat holds every question.
					_Handler.post(new Runnable() {
						public void run() {

							eclv = (ListView) findViewById(R.id.submainlistview);
							eca = new ECAdapter(this);
							eclv.setAdapter(eca);
							eclv.setOnItemClickListener(eca);
						}
					});

				} catch (JSONException e) {
					// JSON errors and HTTP error statuses are only logged (BasicResponseHandler
					// throws a ClientProtocolException subclass for a status of 300 and up), and
					// the list stays empty.
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					// Network failure: report it and keep this screen
					dialog(R.string.network_error, 0);

				} finally {
					// Closes the indicator raised at the top of httpGet on every outcome. On
					// success it closes before the posted list set-up has run.
					dismissLoading();
				}

			}
		});
		getQuestions.start();
	}

	private class ECAdapter extends BaseAdapter implements OnItemClickListener {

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
				// Question rows use their own layout, submenulistq, with a grey bottom line as the
				// row image.
				convertView = inflater.inflate(R.layout.submenulistq, null);
			}

			TextView TxtView = (TextView) convertView.findViewById(R.id.listtext);
			TxtView.setText(listcat.get(position));

			ImageView im = (ImageView) convertView
					.findViewById(R.id.listbackimage);
			im.setImageResource(R.drawable.bottom_greyline);

			return convertView;
		}

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent();
			intent.setClass(_self, EducationCFAQAActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("ecposition", ecposition);
			bundle.putInt("ecposition2", ecposition2);
			bundle.putInt("ecposition3", position);
			// The category name becomes the next screen's first title, which moves the breadcrumb
			// one level down: category, then question.
			bundle.putString("title", title2);
			bundle.putString("title2", listcat.get(position));
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.translate, R.anim.hold);
		}

	}
}
