/*
 * Shows the videos of one category as rows of description and thumbnail, and opens a tapped
 * video's URL in another app. onCreate reads two positions from the launching intent, then
 * getthread starts a worker that runs httpGet. httpGet starts a second thread that posts the tree
 * request, walks to the chosen category's video array and fills four index-aligned lists,
 * downloading every thumbnail before any row is shown. Only after that loop does it post to
 * _Handler to attach ECAdapter on the UI thread and show a notice dialog, so the adapter reads
 * finished lists.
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
import android.view.Gravity;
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
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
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

public class EducationCVIDEOLActivity extends _AbstractActivity {

	ListView eclv;
	int ecposition;
	int ecposition2;
	ECAdapter eca;
	ImageView ivec;

	/**
	 * Index-aligned lists: entry i of listdesc, listurl, listimg and listbmimg all come from the
	 * i-th video object, and the adapter reads them by the same row position.
	 */
	List<String> listdesc = new ArrayList<String>();
	List<String> listurl = new ArrayList<String>();
	List<String> listimg = new ArrayList<String>();
	TextView t1, t2, t3, t4;
	private HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();
	List<ImageView> listsimg = new ArrayList<ImageView>();
	/**
	 * Thumbnails in download order; an entry is null when BitmapFactory cannot decode the stream,
	 * and that row then shows no image.
	 */
	List<Bitmap> listbmimg = new ArrayList<Bitmap>();
	URL url, imageUrl;
	Bitmap bmp, save2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submainmenu);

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

		TextView txtViewTitle = (TextView) findViewById(R.id.subtitle);
		String title = getResources().getString(R.string.educationc2) + ">";
		txtViewTitle.setText(title);
		TextView txtViewTitle2 = (TextView) findViewById(R.id.subtitle2);
		// Takes the third comma-separated entry of the resource, so for text like "A,B,C" the
		// subtitle is "C".
		String title2 = getResources().getString(R.string.educationc_main).split(",")[2];
		txtViewTitle2.setText(title2);

		// Bundle.getInt yields 0 for a missing key, so an absent extra selects the first category
		// or sub-category.
		Bundle bundle = this.getIntent().getExtras();
		ecposition = bundle.getInt("ecposition");
		ecposition2 = bundle.getInt("ecposition2");

		// The download starts before the views below are looked up; the list view itself is only
		// touched later from the posted runnable.
		getthread();

		t1 = (TextView) findViewById(R.id.textView1);
		t2 = (TextView) findViewById(R.id.textView2);
		t3 = (TextView) findViewById(R.id.textView3);
		t4 = (TextView) findViewById(R.id.my3tv4);

		// When ISLOGIN is set, t1 is hidden and t2 to t4 are shown, with mobileno in t4; otherwise
		// the layout's own visibility stays.
		if (ISLOGIN) {
			t1.setVisibility(View.INVISIBLE);
			t2.setVisibility(View.VISIBLE);
			t3.setVisibility(View.VISIBLE);
			t4.setVisibility(View.VISIBLE);
			t4.setText(mobileno);
		}

	}

	/**
	 * httpGet starts yet another thread itself, so the request runs two threads away from the
	 * caller.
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
		// Called from the first worker thread before the request thread starts; dismissLoading in
		// the finally block below closes it on every outcome.
		showLoading("", "", null);
		new Thread(new Runnable() {
			public void run() {
				String url = "https://app.carrier.example/api/iPhone/iPhone.do?function=get_videoAllTree"
						+ rat.getCommonParameter();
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

					// Path is list[ecposition].catContent[ecposition2].video, and the video value
					// is read as a string and parsed again into an array; for example ecposition 0
					// and ecposition2 1 pick the second sub-category of the first category. An
					// index past the end throws JSONException, and then no list is attached.
					JSONArray videos = new JSONArray(root.getJSONArray("list").getJSONObject(ecposition)
							.getJSONArray("catContent").getJSONObject(ecposition2).getString("video"));

					for (int i = 0; i < videos.length(); i++) {
						JSONObject obj = videos.getJSONObject(i);
						listdesc.add(obj.getString("desc"));
						listurl.add(obj.getString("url"));
						listimg.add(obj.getString("image"));

						// Each thumbnail is fetched synchronously here; an IOException, including
						// a malformed URL, leaves the loop for the network-error branch, so rows
						// read so far are not displayed.
						imageUrl = new URL(videos.getJSONObject(i).getString("image"));
						bmp = BitmapFactory.decodeStream(imageUrl.openConnection().getInputStream());
						listbmimg.add(bmp);
					}
					// Adapter setup and the dialog need the UI thread, so they are posted to
					// _Handler once every list entry is in place.
					_Handler.post(new Runnable() {
						@Override
						public void run() {
							eclv = (ListView) findViewById(R.id.submainlistview);
							// Here this is the posted Runnable; the constructor ignores its
							// argument.
							eca = new ECAdapter(this);
							eclv.setAdapter(eca);
							eclv.setOnItemClickListener(eca);
							dialog();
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
					dismissLoading();
				}

			}
		}).start();
	}

	/**
	 * Serves rows from listdesc and listbmimg and handles taps with listurl, all at the same
	 * position; getCount follows listdesc.
	 */
	private class ECAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

		public ECAdapter(Runnable runnable) {
		}

		@Override
		public int getCount() {
			return listdesc.size();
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
			// Reuses a recycled row when the ListView offers one and inflates submenulistv, with
			// no parent, only otherwise.
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.submenulistv, null);
			}

			TextView text = (TextView) v.findViewById(R.id.listtext);
			text.setText(listdesc.get(position));

			ImageView videoImage = (ImageView) v.findViewById(R.id.videoimage);
			videoImage.setImageBitmap(listbmimg.get(position));

			return v;
		}

		@Override
		public void onItemClick(AdapterView<?> a, View v, int position, long id) {
			// Hands the stored URL to whatever app handles ACTION_VIEW for it, with translate as
			// the entering animation and hold for this screen.
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(listurl.get(position)));
			startActivity(i);
			overridePendingTransition(R.anim.translate, R.anim.hold);
		}
	}

	/**
	 * Shown once the list is attached; the OK button's listener is empty, so tapping it only
	 * dismisses the dialog.
	 */
	private void dialog() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(_self);
		alertDialog.setMessage(R.string.dataWaiving);
		alertDialog.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		AlertDialog alert = alertDialog.show();
		// The message view exists only after show(), so it is looked up afterwards to centre the
		// text.
		TextView messageText = (TextView) alert.findViewById(android.R.id.message);
		messageText.setGravity(Gravity.CENTER);

	}

}
