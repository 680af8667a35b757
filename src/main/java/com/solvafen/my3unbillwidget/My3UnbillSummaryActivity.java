/*
 * Shows a subscriber's unbilled usage summary. It reads msisdn, sessionId and errorMessage from
 * the launching intent, fetches the summary on a background task and fills the screen from the
 * parsed model. initial() inflates the layout, binds each view again, and then does one of three
 * things: shows the passed error, redraws from the cached model, or starts a fetch. The task's
 * onPostExecute hands the raw response to a Handler, which parses it into My3UnbillSummaryModel
 * and calls updateView. updateView also stores the data figure in shared preferences and
 * broadcasts the key figures to a widget. The detail buttons and the banner web view open other
 * activities.
 */
package com.solvafen.my3unbillwidget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvafen.utils.ChangeLang;
import com.solvafen.utils.ExceptionToString;
import com.solvafen.utils.NetworkUtils;
import com.melbeLio.InAppbroswerActivity;
import com.melbeLio.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.json.JSONTokener;

public class My3UnbillSummaryActivity extends MyActivity {

	private static final String TAG = "My3UnbillSummaryActivity";

	private TextView mobileNo;
	private TextView cycStartDate;
	private TextView dataCutOffDate;
	private TextView localWirelessData;
	private TextView callCutOffDate;
	private TextView voiceBasicCall;
	private TextView voiceIntra3Call;
	private TextView voiceTotalCall;
	private TextView videoTotalCall;
	private TextView smsIntraOperator;
	private TextView smsInterOperator;
	private TextView smsInternational;
	private TextView multimediaContent;
	private TextView textContent;
	private TextView lastUpdateTime;

	/**
	 * Receives the raw response string from the task. It is created in initial() before the task
	 * starts, so onPostExecute always finds it set.
	 */
	private Handler myViewUpdateHandler;

	private String userAgent;
	private String msisdn;
	private String sessionId;
	private String errorMessage;
	private String lang;

	private ProgressBar progressBar;

	private Button wirelessDataDetailButton;
	private Button multimediaDetailButton;
	private Button textDetailButton;

	/**
	 * Last parsed response. It survives calls to initial(), so a language change redraws from it
	 * without a new request, while the reload item sets it to null to force a fetch.
	 */
	private My3UnbillSummaryModel model = null;

	private WebView my3Banner;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		Log.i(TAG, "onCreate");

		super.onCreate(savedInstanceState);

		Log.i(TAG, "current lang=[" + getResources().getConfiguration().locale.getLanguage() + "];");

		// All view binding and loading lives in initial(), so the menu actions can rebuild the
		// screen with the same code.
		initial();

	}

	@Override
	public void onDestroy() {

		Log.i(TAG, "onDestroy");

		if (my3Banner != null)
			my3Banner.destroy();
		// Dropping the reference after destroy() keeps the destroyed web view from being reached
		// again through this field.
		my3Banner = null;

		super.onDestroy();

	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		Log.i(TAG, "onMenuItemSelected [" + item.getTitle() + "]");

		switch (item.getItemId()) {
		case R.id.lang:
			// After the language switch, initial() inflates the layout again with the new
			// resources. The cached model is kept, so no request is made when its result code was
			// "0".
			ChangeLang.changeLang(this);
			this.initial();
			return true;
		case R.id.reload:
			// Clearing the cached model makes the following initial() call start a new fetch.
			model = null;
			this.initial();
			return true;
		case R.id.aboutus:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle((String) getResources().getText(R.string.about_us_title));
			builder.setMessage((String) getResources().getText(R.string.app_name) + "\n"
					+ (String) getResources().getText(R.string.app_version) + "\n"
					+ (String) getResources().getText(R.string.app_build_date));
			
			builder.setPositiveButton((String) getResources().getText(R.string.ok),
					new DialogInterface.OnClickListener() {
						// Empty listener: the button only closes the dialog, which the dialog does
						// on its own.
						public void onClick(DialogInterface dialog, int which) {
							
						}
					});

			builder.show();

			return true;
		default:
			// Items not handled here go to the standard options handler.
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.options_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// The menu is cleared and inflated again each time it is about to be shown, so item titles
		// are read from the current resources rather than from the first inflation.
		menu.clear();
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.options_menu, menu);

		return true;
	}

	private void initial() {

		// setContentView replaces the whole view tree, so every field below must be looked up
		// again. Otherwise old references would point at views no longer on screen.
		setContentView(R.layout.unbillsummary_layout);

		mobileNo = ((TextView) this.findViewById(R.id.mobileNo));
		cycStartDate = ((TextView) this.findViewById(R.id.cycleStartDate));
		dataCutOffDate = ((TextView) this.findViewById(R.id.dataCutOffDate));
		localWirelessData = ((TextView) this.findViewById(R.id.localWirelessData));
		callCutOffDate = ((TextView) this.findViewById(R.id.callCutOffDate));
		voiceBasicCall = ((TextView) this.findViewById(R.id.voiceBasicCall));
		voiceIntra3Call = ((TextView) this.findViewById(R.id.voiceIntra3Call));
		voiceTotalCall = ((TextView) this.findViewById(R.id.voiceTotalCall));
		videoTotalCall = ((TextView) this.findViewById(R.id.videoTotalCall));
		smsIntraOperator = ((TextView) this.findViewById(R.id.smsIntraOperator));
		smsInterOperator = ((TextView) this.findViewById(R.id.smsInterOperator));
		smsInternational = ((TextView) this.findViewById(R.id.smsInternational));
		multimediaContent = ((TextView) this.findViewById(R.id.multimediaContent));
		textContent = ((TextView) this.findViewById(R.id.textContent));
		lastUpdateTime = ((TextView) this.findViewById(R.id.last_visit_time));

		wirelessDataDetailButton = (Button) this.findViewById(R.id.wireless_data_button_id);
		wirelessDataDetailButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				goToWirelessDataGraphicActivity();
			}
		});

		multimediaDetailButton = (Button) this.findViewById(R.id.multimedia_content_button_id);
		multimediaDetailButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				goToMultimediaActivity();
			}
		});

		textDetailButton = (Button) this.findViewById(R.id.text_content_button_id);
		textDetailButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				goToTextActivity();
			}
		});

		my3Banner = (WebView) this.findViewById(R.id.my3_banner);
		my3Banner.requestFocus();
		my3Banner.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		my3Banner.getSettings().setJavaScriptEnabled(true);
		// Loads the banner page over plain HTTP from a host read from a system property, falling
		// back to a built-in default.
		my3Banner.loadUrl("http://" + System.getProperty("standin.ip", "172.20.69.95") + "/iPhoneWebview/banner.jsp");
		my3Banner.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// banner links open in the in-app browser
				if (!TextUtils.isEmpty(url)) {
					Intent intent = new Intent(My3UnbillSummaryActivity.this, InAppbroswerActivity.class);
					intent.putExtra("URL", url);
					intent.putExtra("INDEX", 6);
					startActivity(intent);
				}
				// Returning true for every URL, empty ones included, stops the web view from
				// navigating itself, so the banner page stays in place.
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
				// tell the user the page was stopped because of the certificate error
				AlertDialog.Builder builder = new AlertDialog.Builder(My3UnbillSummaryActivity.this);
				builder.setMessage(R.string.notification_error_ssl_cert_invalid);
				builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Both buttons cancel the handler, so the page load stops whichever choice
						// the user makes.
						handler.cancel();
					}
				});
				builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						handler.cancel();
					}
				});
				builder.create().show();
			}
		});

		userAgent = NetworkUtils.getUserAgent(this);

		// Language code captured on each initial() call and read by the fetch task when it runs.
		lang = getResources().getConfiguration().locale.getLanguage();

		progressBar = (ProgressBar) this.findViewById(R.id.progressbar);

		Bundle bundle = this.getIntent().getExtras();
		msisdn = bundle.getString("msisdn");
		sessionId = bundle.getString("sessionId");
		errorMessage = bundle.getString("errorMessage");

		// A non-empty errorMessage from the caller skips the request entirely and only shows it in
		// a dialog. In that case the handler is never created.
		if (null != errorMessage && errorMessage.length() > 0) {

			progressBar.setVisibility(View.GONE);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("My Service Error!");
			builder.setMessage(errorMessage);
			builder.setPositiveButton((String) getResources().getText(R.string.ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}

					});

			builder.show();

		} else {

			myViewUpdateHandler = getMyViewUpdateHandler();

			// Fetch when nothing is cached or the cached result code is not "0". Otherwise redraw
			// straight from the cached model.
			if ((model == null) || (!model.getResultCode().equalsIgnoreCase("0"))) {

				My3UnbillSummaryActivityAsyncTask task = new My3UnbillSummaryActivityAsyncTask(msisdn, sessionId);
				// execute() runs doInBackground off the UI thread and onPostExecute back on it.
				task.execute(new Void[] {});

			} else
				this.updateView(model);

		}

	}

	/**
	 * Called only with a model whose result code is "0". It fills each view, then records the data
	 * figure and broadcasts a summary.
	 */
	private void updateView(My3UnbillSummaryModel model) {

		mobileNo.setText(msisdn);

		// The raw value is divided by 1024 to get MB, which treats it as kilobytes. Only above
		// 1024 MB is it divided again for GB. For example, 512000 gives 500.0MB and 2621440 gives
		// 2560, then 2.5GB. Exactly 1048576 gives 1024.0MB, because the test is strictly greater.
		float wirelessData = model.getWirelesslocaldata() / 1024f;
		String unit = "MB";

		if (wirelessData > 1024) {
			wirelessData = wirelessData / 1024f;
			unit = "GB";
		}

		cycStartDate.setText(model.getCyclestartdate());
		dataCutOffDate.setText(model.getDataCutoffDate());
		// String.format without a locale uses the default one, so the decimal separator follows
		// the device setting.
		localWirelessData.setText(String.format("%.1f", wirelessData) + unit);
		callCutOffDate.setText(model.getCallcutoffdate());
		voiceBasicCall.setText(model.getVoice_basiccalltime());
		voiceIntra3Call.setText(model.getVoice_intra_3calltime());
		voiceTotalCall.setText(model.getVoice_totalcalltime());
		videoTotalCall.setText(model.getVideocall());
		smsIntraOperator.setText(model.getSmsIntraoperator());
		smsInterOperator.setText(model.getSmsInteroperator());
		smsInternational.setText(model.getSmsInternational());

		Log.d("multimediaContent", "multimediaContent=" + model.getMultimediacontent());
		multimediaContent.setText(model.getMultimediacontent());
		textContent.setText(model.getTextcontent());

		// The shown time is the device's current time, not a time from the response. The pattern
		// letter k counts hours 1–24, so midnight appears as 24.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy k:mm");
		String lastVisitTime = sdf.format(new Date());
		lastUpdateTime.setText((String) getResources().getText(R.string.last_visit_time) + ": " + lastVisitTime);

		progressBar.setVisibility(View.GONE);

		try {

			SharedPreferences settings = this.getSharedPreferences("MY3_UNBILL_PREFS", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
			// dataCutoffDate must match dd/MM/yyyy k:mm:ss. A mismatch or null throws, and the
			// catch below only skips the preference write; display and broadcast still happen.
			Date date = new SimpleDateFormat("dd/MM/yyyy k:mm:ss").parse(model.getDataCutoffDate());
			String cutOffDate = fmt.format(date);

			Log.i(TAG, "id=[" + cutOffDate + "]");

			// One entry per cut-off day, keyed by its yyyyMMdd form. A later load for the same day
			// overwrites the value, which is stored raw, before any unit conversion.
			editor.putInt("MY3_UNBILL_PREFS_" + cutOffDate, model.getWirelesslocaldata());
			// commit() writes synchronously on the UI thread before the broadcast is sent.
			editor.commit();
			
		} catch (Exception exception) {
			Log.i(TAG, ExceptionToString.convert(exception));
		}

		// Receivers must match this exact action string. The message extra carries the displayed
		// text, including the localized label.
		Intent i = new Intent("ACTION_WIDGET_UPDATE_FROM_ACTIVITY");

		Bundle bundle = new Bundle();
		bundle.putString("resultcode", model.getResultCode());
		bundle.putInt("wirelesslocaldata", model.getWirelesslocaldata());
		bundle.putString("voice_totalcalltime", model.getVoice_totalcalltime());
		bundle.putString("dataCutOfDate", model.getDataCutoffDate());
		bundle.putString("message", lastUpdateTime.getText().toString());

		i.putExtras(bundle);

		sendBroadcast(i);
	}

	/**
	 * new Handler() with no looper binds to the calling thread's looper. Since initial() runs on
	 * the UI thread, handleMessage may touch views.
	 */
	private Handler getMyViewUpdateHandler() {

		return (new Handler() {
			@Override
			public void handleMessage(Message msg) {

				Log.i(TAG, "update Summary");

				try {

					String responseBody = (String) msg.obj;

					// Cleared first so that a failed or empty response cannot leave the previous
					// model in place.
					model = null;

					if (null != responseBody && responseBody.length() > 0) {

						// nextValue accepts any JSON value. An array or a bare string leaves model
						// null and falls through to the error dialog.
						Object json = new JSONTokener(responseBody).nextValue();

						if (json instanceof JSONObject) {

							JSONObject jsonResponse = (JSONObject) json;

							// keep the session id out of the log
							JSONObject loggedResponse = new JSONObject(jsonResponse.toString());
							loggedResponse.remove("sessionid");
							Log.i(TAG, "jsonResponse:" + loggedResponse);

							model = new My3UnbillSummaryModel(jsonResponse);
						}
					}

					// Only result code "0" counts as success. Any other code shows the server's
					// reqDetailConfirmMsg, and a null model shows a dialog with a title only.
					if ((model != null) && (model.getResultCode().equalsIgnoreCase("0"))) {

						updateView(model);

					} else {
						progressBar.setVisibility(View.GONE);
						AlertDialog.Builder builder = new AlertDialog.Builder(My3UnbillSummaryActivity.this);

						builder.setTitle("My Service Error!");

						if (model != null) {
							builder.setMessage(model.getReqDetailConfirmMsg());
						}
						builder.setPositiveButton((String) getResources().getText(R.string.ok),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
									}
								});

						builder.show();
					}

				} catch (Exception exception) {
					Log.i(TAG, ExceptionToString.convert(exception));
					progressBar.setVisibility(View.GONE);
					new AlertDialog.Builder(My3UnbillSummaryActivity.this).setTitle("My Service Error!").show();
				}
			}
		});

	}

	/**
	 * Fetches the raw summary off the UI thread. It keeps the msisdn and sessionId given at
	 * construction and reads the outer userAgent and lang when it runs.
	 */
	private class My3UnbillSummaryActivityAsyncTask extends AsyncTask<Void, Integer, Void> {

		private String msisdn;
		private String sessionId;
		private String responseBody;

		public My3UnbillSummaryActivityAsyncTask(String msisdn, String sessionId) {

			this.msisdn = msisdn;
			this.sessionId = sessionId;

		}

		@Override
		protected Void doInBackground(Void... params) {

			responseBody = getResponseBody();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// Runs on the UI thread. The response, null on failure, is passed through the handler
			// rather than parsed here.
			Message msg = new Message();
			msg.obj = responseBody;
			myViewUpdateHandler.sendMessage(msg);
		}

		private String getResponseBody() {

			String response = null;

			try {

				GetUnbillDataAction action = new GetUnbillDataAction(userAgent, lang);

				// A non-empty session id selects the overload that sends it; otherwise only the
				// msisdn is sent.
				if (sessionId != null && sessionId.length() > 0)
					response = action.getUnbillSummary(msisdn, sessionId);
				else
					response = action.getUnbillSummary(msisdn);

			} catch (Exception exception) {
				// Failures are logged and null is returned, which the handler turns into the error
				// dialog.
				Log.i(TAG, ExceptionToString.convert(exception));
			}

			return response;
		}

	}

	/**
	 * Passes the current session details plus the cycle start date as the view shows it at that
	 * moment, which before a successful load is the layout's own text.
	 */
	public void goToWirelessDataGraphicActivity() {

		Bundle bundle = new Bundle();
		bundle.putString("msisdn", msisdn);
		bundle.putString("sessionId", sessionId);
		bundle.putString("errorMessage", errorMessage);
		bundle.putString("cycStartDate", cycStartDate.getText().toString());

		Intent intent = new Intent();
		intent.setClass(this, My3UnbillWirelessDataGraphicActivity.class);
		intent.putExtras(bundle);

		startActivity(intent);
	}

	/**
	 * The multimedia and text screens get the same three session extras, but not the cycle start
	 * date.
	 */
	public void goToMultimediaActivity() {

		Bundle bundle = new Bundle();
		bundle.putString("msisdn", msisdn);
		bundle.putString("sessionId", sessionId);
		bundle.putString("errorMessage", errorMessage);

		Intent intent = new Intent();
		intent.setClass(this, My3UnbillMultimediaActivity.class);
		intent.putExtras(bundle);

		startActivity(intent);
	}

	public void goToTextActivity() {

		Bundle bundle = new Bundle();
		bundle.putString("msisdn", msisdn);
		bundle.putString("sessionId", sessionId);
		bundle.putString("errorMessage", errorMessage);

		Intent intent = new Intent();
		intent.setClass(this, My3UnbillTextActivity.class);
		intent.putExtras(bundle);

		startActivity(intent);
	}

}
