/*
 * Lists the categories of one education section and routes a tapped category to the FAQ, manual or
 * video screen. The launching intent's ecposition picks the section: it selects the subtitle entry
 * and, in httpGetGFT, which tree function is requested and the iconnum later passed to addIcon.
 * The request runs two threads off the UI thread, fills listcat from the cat field of each list
 * entry, then posts to _Handler to attach ECAdapter. A non-empty search term, entered through the
 * search icon or the keyboard action, opens EducationCSearchActivity with the section, the term
 * and the subtitle.
 */
package com.melbeLio.educationcentre;

import android.content.Context;
import android.content.Intent;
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

import com.melbeLio.MainMenu;
import com.melbeLio.R;
import com.melbeLio._AbstractActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EducationcMain2Activity extends _AbstractActivity {

	ListView eclv;
	int ecposition;
	ECAdapter eca;
	ImageView ivec, ivsearch, addiconbutton;
	EditText etsearch;
	/**
	 * Category names in response order; row position i maps to list entry i, and that position is
	 * what the next screen receives.
	 */
	List<String> listcat = new ArrayList<String>();
	TextView txtViewTitle, txtViewTitle2, t1, t2, t3, t4;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submainmenu2);

		ImageView imgbutton = (ImageView) findViewById(R.id.imgbutton);
		imgbutton.setVisibility(View.VISIBLE);
		imgbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(_self, MainMenu.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

		Bundle bundle = this.getIntent().getExtras();
		// Bundle.getInt yields 0 for a missing key, which selects the FAQ section.
		ecposition = bundle.getInt("ecposition");

		// The request thread starts before the views below are set up; ECAdapter is attached only
		// from the posted runnable.
		getGFTthread();

		txtViewTitle = (TextView) findViewById(R.id.subtitle);
		String title = getResources().getString(R.string.educationc2) + ">";
		txtViewTitle.setText(title);

		txtViewTitle2 = (TextView) findViewById(R.id.subtitle2);
		// Picks the ecposition-th comma-separated entry, so position 1 of "A,B,C" gives "B"; this
		// text is also sent to the search screen and to addIcon.
		String title2 = getResources().getString(R.string.educationc_main).split(",")[ecposition];
		txtViewTitle2.setText(title2);

		ivsearch = (ImageView) findViewById(R.id.ivsearch);
		ivsearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// etsearch is assigned further down in onCreate, but this listener reads it only
				// on a click, after onCreate has finished; an empty term does nothing.
				if (!etsearch.getText().toString().equals("")) {
					Intent intent = new Intent();
					intent.setClass(_self, EducationCSearchActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("ecposition", ecposition);
					bundle.putString("ecsearch", etsearch.getText().toString());
					bundle.putString("title", txtViewTitle2.getText().toString());
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(R.anim.translate, R.anim.hold);
				}
			}
		});

		etsearch = (EditText) findViewById(R.id.etsearch);
		etsearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Same launch as the search icon; with an empty term the soft keyboard is hidden
				// instead, if the input method is active.
				if (!etsearch.getText().toString().equals("")) {
					Intent intent = new Intent();
					intent.setClass(_self, EducationCSearchActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("ecposition", ecposition);
					bundle.putString("ecsearch", etsearch.getText().toString());
					bundle.putString("title", txtViewTitle2.getText().toString());
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(R.anim.translate, R.anim.hold);
				} else {
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
				}
				// Returning false reports the action as not consumed, so its default handling
				// still runs.
				return false;
			}
		});

		t1 = (TextView) findViewById(R.id.textView1);
		t2 = (TextView) findViewById(R.id.textView2);
		t3 = (TextView) findViewById(R.id.textView3);
		t4 = (TextView) findViewById(R.id.my3tv4);

		if (ISLOGIN) {
			t1.setVisibility(View.INVISIBLE);
			t2.setVisibility(View.VISIBLE);
			t3.setVisibility(View.VISIBLE);
			t4.setVisibility(View.VISIBLE);
			t4.setText(mobileno);
		}

		addiconbutton = (ImageView) findViewById(R.id.addiconbutton);
		addiconbutton.setVisibility(View.VISIBLE);
		addiconbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes iconnum as text, which httpGetGFT sets to 21, 22 or 23 for sections 0, 1
				// and 2, together with the section title.
				addIcon(String.valueOf(iconnum), txtViewTitle2.getText().toString());
			}
		});
	}

	protected void getGFTthread() {
		// Wraps httpGetGFT in a thread; httpGetGFT starts a further thread for the request itself.
		new Thread() {
			@Override
			public void run() {
				httpGetGFT();
			}
		}.start();
	}

	private void httpGetGFT() {
		// Called from the first worker thread; the finally block below closes it whatever the
		// outcome.
		showLoading("", "", null);
		new Thread(new Runnable() {
			public void run() {
				String url = null;
				// Each section maps to one tree function and one icon number: 0 to get_faqAllTree
				// and 21, 1 to get_pManualAllTree and 22, 2 to get_videoAllTree and 23.
				if (ecposition == 0) {
					url = "https://app.carrier.example/api/iPhone/iPhone.do?function=get_faqAllTree"
							+ rat.getCommonParameter();
					iconnum = 21;
				} else if (ecposition == 1) {
					url = "https://app.carrier.example/api/iPhone/iPhone.do?function=get_pManualAllTree"
							+ rat.getCommonParameter();
					iconnum = 22;
				} else if (ecposition == 2) {
					url = "https://app.carrier.example/api/iPhone/iPhone.do?function=get_videoAllTree"
							+ rat.getCommonParameter();
					iconnum = 23;
				}
				HttpPost httpPost = new HttpPost(url);

				try {
					HttpParams httpParameters = new BasicHttpParams();
					HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
					HttpProtocolParams.setContentCharset(httpParameters, "UTF-8");
					// Turns off the Expect: 100-continue handshake so the POST is sent without
					// waiting for an interim reply.
					httpParameters.setBooleanParameter("http.protocol.expect-continue", false);
					HttpClient httpclient = new DefaultHttpClient(httpParameters);
					BasicResponseHandler responseHandler = new BasicResponseHandler();
					// BasicResponseHandler returns the body for 2xx responses and otherwise throws
					// HttpResponseException, a ClientProtocolException, which only has its trace
					// printed below.
					String response = httpclient.execute(httpPost, responseHandler);

					JSONObject root = new JSONObject(response);
					JSONArray list;
					if (ecposition == 0) {
						// The list value is read as a string and parsed again into an array.
						list = new JSONArray(root.getString("list"));
					} else
						list = new JSONArray(root.getString("list"));

					// Cleared before refilling, so loading again replaces the categories instead
					// of appending duplicates.
					listcat.clear();
					for (int i = 0; i < list.length(); i++) {
						JSONObject obj = list.getJSONObject(i);
						listcat.add(obj.getString("cat"));
					}
					// The ListView must be touched on the UI thread, so the adapter is attached
					// through _Handler after listcat is complete.
					_Handler.post(new Runnable() {
						@Override
						public void run() {
							eclv = (ListView) findViewById(R.id.submainlistview);
							// Here this is the posted Runnable; the constructor ignores its
							// argument.
							eca = new ECAdapter(this);
							eclv.setAdapter(eca);
							eclv.setOnItemClickListener(eca);
						}
					});

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					// Caught ahead of IOException, its superclass, because Java rejects the
					// reverse order.
					e.printStackTrace();
				} catch (IOException e) {
					// A network failure is reported in a dialog and this screen stays.
					dialog(R.string.network_error, 0);
				} finally {
					// Runs on success and after each error above.
					dismissLoading();
				}

			}
		}).start();
	}

	/**
	 * Serves one row per listcat entry and routes taps by ecposition, so the same adapter drives
	 * all three sections.
	 */
	private class ECAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

		public ECAdapter(Runnable runnable) {
		}

		@Override
		public int getCount() {
			return listcat.size();
		}

		@Override
		public Object getItem(int position) {
			// Item and id are both just the row position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when the ListView offers one and inflates submenulist, with no
			// parent, only otherwise.
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.submenulist, null);
			}

			TextView text = (TextView) v.findViewById(R.id.listtext);
			text.setText(listcat.get(position));

			ImageView listbackimage = (ImageView) v.findViewById(R.id.listbackimage);
			// Every row gets the same background image; only the text varies.
			listbackimage.setImageResource(R.drawable.educationcentre_list);

			return v;
		}

		@Override
		public void onItemClick(AdapterView<?> a, View v, int position, long id) {
			// The FAQ screen receives the position and the category title, while the manual and
			// video screens receive only the position under their own key; any other ecposition
			// leaves a tap without effect.
			if (ecposition == 0) {
				Intent intent = new Intent();
				intent.setClass(_self, EducationCFAQActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("ecfaqposition", position);
				bundle.putString("title", listcat.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.translate, R.anim.hold);
			} else if (ecposition == 1) {
				Intent intent = new Intent();
				intent.setClass(_self, EducationCManualActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("ecmanualposition", position);
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.translate, R.anim.hold);
			} else if (ecposition == 2) {
				Intent intent = new Intent();
				intent.setClass(_self, EducationCVIDEOActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("ecvideoposition", position);
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.translate, R.anim.hold);
			}

		}
	}
}
