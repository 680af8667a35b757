/*
 * Keeps a home-screen widget showing unbilled data usage, total call time and a status line,
 * together with the current roaming state, country, operator and network type. Usage values arrive
 * either in the extras of an activity broadcast or from a background fetch keyed by the phone
 * number; the JSON reply is reduced to a few strings in SharedPreferences, and the single-argument
 * updateWidget always redraws from those preferences. Redraws are triggered by widget updates, a
 * repeating six-hour alarm, connectivity broadcasts and a data-connection listener. onEnabled
 * starts the listener and the alarm, and onDisabled stops both and clears the stored display
 * values.
 */
package com.solvafen.my3unbillwidget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.WebSettings;
import android.widget.RemoteViews;

import com.solvafen.utils.ExceptionToString;
import com.melbeLio.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;
import org.json.JSONTokener;

public class My3UnbillWidget extends AppWidgetProvider 
{
	private static final String TAG = "My3UnbillWidget";
	/**
	 * These statics live only as long as the process, so after a restart they are null, and
	 * updateWidget and the connectivity branch of onReceive create and register them again on
	 * demand.
	 */
	private static TelephonyManager telephonyManager = null;
	private static MyPhoneStateListener phoneListener = null;
	/**
	 * Holds the last number resolved by the fetch path; it is written only in
	 * updateWidget(Context, Bundle).
	 */
	private static String msisdn = null;
	private static AlarmManager alarmManager = null;

	@Override
	// Called when the AppWidget should update its views.
	public void onUpdate(Context context, 
							 AppWidgetManager appWidgetManager, 
							 		int[] appWidgetIds)
	{
		Log.i(TAG, "Onupdate called for " + this);
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		// Takes the same draw-then-fetch path as the alarm, so the stored values appear at once
		// and are refreshed when the network call returns.
		updateWidgetInBackground(context);
		Log.i(TAG, "Onupdate end");
	}
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		Log.i(TAG, "onReceive called with " + intent.getAction());
		/* Update sent from the activity, carrying the data in its extras */
		if ( intent.getAction().equals("ACTION_WIDGET_UPDATE_FROM_ACTIVITY") ) 
		{
			// Activity updates carry the values themselves, so this path stores and redraws them
			// without any network call.
			updateWidget(context, intent.getExtras());
		} 
		/* Periodic refresh triggered by the alarm */
		else if (intent.getAction().equals("ACTION_WIDGET_UPDATE_FROM_ALARM") ) 
		{
			updateWidgetInBackground(context);
		}
		else if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE"))
		{
			Log.i(TAG, "android.net.conn.CONNECTIVITY_CHANGE");
			// This only brings the data-connection listener back when the process has lost it; the
			// broadcast itself triggers no redraw.
			if(telephonyManager == null || phoneListener == null)
			{
				Log.i(TAG, "re-create the PhoneStateListener");
				phoneListener = new MyPhoneStateListener(context);
				telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
			}
		}
		else 
		{
	       super.onReceive(context, intent);
	 	}
	}
	
	// The fetch is a network call, which the main thread may not make: it runs on its own thread
	// while goAsync keeps the broadcast alive. The stored data is drawn first, here, so that the
	// phone listener is registered on the main thread.
	private void updateWidgetInBackground(final Context context)
	{
		updateWidget(context);
		// goAsync has to be called before onReceive returns, or the broadcast may end and the
		// process be reclaimed while the thread is still fetching.
		final PendingResult result = goAsync();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Passing null extras selects the network branch; that method catches Exception
				// itself, so finish is reached after an ordinary failure as well.
				updateWidget(context, null);
				result.finish();
			}
		}).start();
	}
	
	@Override
	// Called when an AppWidget instance is removed.
	public void onDeleted(Context context, int[] appWidgetIds)
	{
		Log.i(TAG, "onDeleted called for " + this);
	}
	
	@Override
	// Called when the first AppWidget is created.
	public void onEnabled(Context context)
	{
		Log.i(TAG, "onEnabled called for " + this);
		startPhoneStateListener(context);
		startAlarmManager(context);
	}
	
	@Override
	// Called when last AppWidget is removed to cleanup resources.
	public void onDisabled(Context context)
	{
		Log.i(TAG, "onDisabled called for " + this);
		stopPhoneStateListener(context);
		stopAlarmManager(context);
		clearStoreData(context);
	}
	
	private static void startAlarmManager(Context context)
	{
		Calendar tmp = Calendar.getInstance();
		tmp.setTimeInMillis(System.currentTimeMillis());
		tmp.add(Calendar.SECOND, 21600);
		
		// Refresh every 6 hours
		alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		// ELAPSED_REALTIME does not wake the device, and the first trigger time is now, so the
		// first alarm fires almost immediately; 21600000 ms is the six hours mentioned above.
		alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, 
				SystemClock.elapsedRealtime(), 
				21600000L, getPendingIntentForAlarm(context));
	}
	
	private static void stopAlarmManager(Context context)
	{
		if(alarmManager == null)
		{
			// The static is lost when the process dies, so the manager is taken from the context.
			alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		}
		// The PendingIntent matches because it is rebuilt with the same component, action and
		// request code.
		alarmManager.cancel(getPendingIntentForAlarm(context));
	}

	private static PendingIntent getPendingIntentForAlarm(Context context) 
	{
		Intent alarmIntent = new Intent(context, My3UnbillWidget.class);
		alarmIntent.setAction("ACTION_WIDGET_UPDATE_FROM_ALARM");
		// Request code 0 and an identical intent make every call return an equivalent
		// PendingIntent, which is what lets cancel in stopAlarmManager find the registered alarm.
		return PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
	}

	private static void startPhoneStateListener(Context context)
	{
		// The listener keeps the Context it is given and uses it for every later redraw.
		phoneListener = new MyPhoneStateListener(context);
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
	}
	
	private static void stopPhoneStateListener(Context context)
	{
		// When nothing was registered in this process there is nothing to unregister, so the call
		// is skipped.
		if(telephonyManager != null)
		{
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		}
	}
	
	private static void clearStoreData(Context context)
	{
		SharedPreferences userPrefs = context.getSharedPreferences("MY3_UNBILL_PREFS", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEdit = userPrefs.edit();
		// Putting null removes the key, so later reads fall back to the defaults "-", "MB", "-"
		// and "". The stored number and the per-day usage entries are not removed.
		prefsEdit.putString("MY3_UNBILL_PREFS_displayUnbillData", null);
		prefsEdit.putString("MY3_UNBILL_PREFS_unbillDataUnit", null);
		prefsEdit.putString("MY3_UNBILL_PREFS_voiceTotalCallTime", null);
		prefsEdit.putString("MY3_UNBILL_PREFS_message", null);
		prefsEdit.commit();
	}
	
	/**
	 * Updates the widget views from the stored data and the current network state.
	 */
	private static void updateWidget(Context context) 
	{
		Log.i(TAG, "updateWidget(Context context) begin");
		// A new RemoteViews is built on every call and replaces the widget's whole view, so every
		// field must be set here each time.
		RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.unbillwidget_layout);
		SharedPreferences userPrefs = context.getSharedPreferences("MY3_UNBILL_PREFS", Context.MODE_PRIVATE);
		// These defaults are what the widget shows before any data has been stored or after
		// clearStoreData has run.
		String displayUnbillData = userPrefs.getString("MY3_UNBILL_PREFS_displayUnbillData", "-");
		String displayUnbillDataUnit = userPrefs.getString("MY3_UNBILL_PREFS_unbillDataUnit", "MB");
		String voiceTotalCallTime = userPrefs.getString("MY3_UNBILL_PREFS_voiceTotalCallTime", "-");
		String message = userPrefs.getString("MY3_UNBILL_PREFS_message", "");
		
		updateViews.setTextViewText(R.id.widget_wirless_data_usage_title, 
									(String)context.getResources().getText(R.string.widget_wirless_data_usage));
		updateViews.setTextViewText(R.id.widget_wirless_data_usage_value, displayUnbillData);
		updateViews.setTextViewText(R.id.widget_wirless_data_usage_unit, "   " + displayUnbillDataUnit);
		
		updateViews.setTextViewText(R.id.widget_voice_call_total_title, 
									(String)context.getResources().getText(R.string.widget_voice_call_total));
		updateViews.setTextViewText(R.id.widget_voice_call_total_value, voiceTotalCallTime);
		updateViews.setTextViewText(R.id.widget_voice_call_total_unit, 
									"   " + (String)context.getResources().getText(R.string.min));
		updateViews.setTextViewText(R.id.last_visit_value, message);
		
		GetDeviceNetworkStateAction action = new GetDeviceNetworkStateAction(context);
		// Roaming picks the icon, the label and the red/green colour together, so the three always
		// agree.
		if(action.isRoaming())
		{
			updateViews.setImageViewResource(R.id.romaing_icon, R.drawable.roaming_on);
			updateViews.setTextViewText(R.id.roaming_text_view, (String)context.getResources().getText(R.string.in_roaming));
			updateViews.setTextColor(R.id.roaming_text_view, context.getResources().getColor(R.color.roaming_red));
		}
		else
		{
			updateViews.setImageViewResource(R.id.romaing_icon, R.drawable.roaming_off);
			updateViews.setTextViewText(R.id.roaming_text_view, (String)context.getResources().getText(R.string.not_in_roaming));
			updateViews.setTextColor(R.id.roaming_text_view, context.getResources().getColor(R.color.roaming_green));
		}
		updateViews.setTextViewText(R.id.counter_title, (String)context.getResources().getText(R.string.country));
		updateViews.setTextViewText(R.id.counter_value, action.getCountry().toUpperCase());
		updateViews.setTextViewText(R.id.operator_title, (String)context.getResources().getText(R.string.operator));
		updateViews.setTextViewText(R.id.operator_value, action.getOperatorName());
		
		updateViews.setTextViewText(R.id.network_type_title, (String)context.getResources().getText(R.string.network_type));
		updateViews.setTextViewText(R.id.network_type_value, action.getNetworkType());
		
		Intent defineIntent = new Intent(context, My3UnbillHomeActivity.class);
		PendingIntent pendingDefineIntent = PendingIntent.getActivity(context, 0, defineIntent, PendingIntent.FLAG_IMMUTABLE);
		// A tap anywhere on the layout opens the home activity.
		updateViews.setOnClickPendingIntent(R.id.unbillwidget_layout, pendingDefineIntent);
		
		ComponentName thisWidget = new ComponentName(context, My3UnbillWidget.class);
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		// Updating by ComponentName applies the same views to every placed instance of this
		// widget.
		appWidgetManager.updateAppWidget(thisWidget, updateViews);
		
		if(telephonyManager == null || phoneListener == null)
		{
			Log.i(TAG, "re-create the PhoneStateListener");
			phoneListener = new MyPhoneStateListener(context);
			telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
		}
		Log.i(TAG, "updateWidget(Context context) end");
	}
	
	private static void updateWidget(Context context, Bundle extras)
	{
		Log.i(TAG, "updateWidget(Context context, Bundle extras) begin");
		try
		{
			// -1 means no usage value, and only values above -1 are stored, so a failed fetch
			// leaves the earlier figures in place.
			int wirelesslocaldata = -1;
			String voice_totalcalltime = null;
			String dataCutOffDate = null;
			String message = null;
			
			if(extras != null)
			{
				// Bundle.getInt returns 0 when the key is missing, so an activity broadcast
				// without it stores a usage of 0.
				wirelesslocaldata = extras.getInt("wirelesslocaldata");
				voice_totalcalltime = extras.getString("voice_totalcalltime");
				dataCutOffDate = extras.getString("dataCutOfDate");
				message = extras.getString("message");
			}
			else
			{
				// A number found now is persisted for later; if none is found, the last persisted
				// number is used instead.
				msisdn = new GetMsisdnAction(context, true).getMsisdn();
				if(msisdn != null && msisdn.length() > 0)
				{
					SharedPreferences userPrefs = context.getSharedPreferences(
							"MY3_UNBILL_PREFS", Context.MODE_PRIVATE);
					SharedPreferences.Editor prefsEdit = userPrefs.edit();
					prefsEdit.putString("MY3_UNBILL_PREFS_msisdn", msisdn);
					prefsEdit.commit();
				}
				else
				{
					SharedPreferences userPrefs = context.getSharedPreferences(
							"MY3_UNBILL_PREFS", Context.MODE_PRIVATE);
					msisdn = userPrefs.getString("MY3_UNBILL_PREFS_msisdn", null);
				}
				Log.i(TAG, "msisdn=[" + msisdn + "]");
				if(msisdn != null && msisdn.length() > 0)
				{
					String userAgent = WebSettings.getDefaultUserAgent(context);
					String language = context.getResources().getConfiguration().locale.getLanguage();
					String response = (new GetUnbillDataAction(
							userAgent, 
							language)).getUnbillSummary(msisdn);
					if(response != null && response.length() > 0)
					{
						// nextValue accepts any JSON value; anything but an object is ignored,
						// which leaves every value unset and nothing new stored.
						JSONTokener jsonParser = new JSONTokener(response);  
						Object jsonRoot = jsonParser.nextValue();  
						if(jsonRoot instanceof JSONObject)
						{
							JSONObject jsonResponse = (JSONObject)jsonRoot;
							Log.i(TAG, "jsonResponse:" + jsonResponse);
							My3UnbillSummaryModel model = new My3UnbillSummaryModel(jsonResponse);
							// The "k" pattern gives hours 1 to 24, so midnight is written as 24.
							SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy k:mm:ss");
							String now = dateFormat.format(new Date());
							// A result code of "0" means success and supplies the usage figures;
							// any other code keeps the old figures and stores the server's
							// message, or a fallback string, with the time appended in brackets.
							if(model.getResultCode().equals("0"))
							{
								wirelesslocaldata = model.getWirelesslocaldata();
								voice_totalcalltime = model.getVoice_totalcalltime();
								dataCutOffDate = model.getDataCutoffDate();
								message = (String)context.getResources().getText(R.string.last_visit_time) + ": " + now;
							}
							else
							{
								message = model.getReqDetailConfirmMsg();
								if(message == null)
								{
									message = (String)context.getResources().getText(R.string.not_in_3G_network);
								}
								message = message + " [" + now + "]";
							}
						}
					}
				}
			}
			
			SharedPreferences userPrefs = context.getSharedPreferences("MY3_UNBILL_PREFS", Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsEdit = userPrefs.edit();
			if(wirelesslocaldata > -1)
			{
				// The raw value is divided by 1024 and labelled MB, so it is read as kilobytes;
				// for example 524288 becomes 512.0 MB, while 2097152 gives 2048, which is above
				// 1024 and so becomes 2.0 GB. Exactly 1024 MB stays in MB.
				float displayUnbillData = (float)wirelesslocaldata / 1024;
				String displayUnbillDataUnit = "MB";
				if(displayUnbillData > 1024)
				{
					displayUnbillData = displayUnbillData / 1024;
					displayUnbillDataUnit = "GB";
				}
				// String.format uses the default locale, so the decimal separator may be a comma.
				prefsEdit.putString("MY3_UNBILL_PREFS_displayUnbillData", String.format("%.1f", displayUnbillData));
				prefsEdit.putString("MY3_UNBILL_PREFS_unbillDataUnit", displayUnbillDataUnit);
				
				if(dataCutOffDate != null)
				{
					/*
					   The usage is stored per day, keyed by the cut-off date
					   converted from "dd/MM/yyyy k:mm:ss" to yyyyMMdd.
					*/
					SimpleDateFormat downloadedFormat = new SimpleDateFormat("dd/MM/yyyy k:mm:ss");
					// A cut-off date in any other format throws ParseException, which skips the
					// commit, so none of this call's values are stored.
					Date date = downloadedFormat.parse(dataCutOffDate);
					SimpleDateFormat newFormat = new SimpleDateFormat("yyyyMMdd");
					String key = newFormat.format(date);
					// The key has one entry per calendar day, so a later fetch on the same day
					// overwrites that day's figure.
					prefsEdit.putInt("MY3_UNBILL_PREFS_" + key, wirelesslocaldata);
				}
			}
			// A null value leaves the stored one untouched, so partial updates keep the older call
			// time and message.
			if(voice_totalcalltime != null)
			{
				prefsEdit.putString("MY3_UNBILL_PREFS_voiceTotalCallTime", voice_totalcalltime);
			}
			if(message != null)
			{
				prefsEdit.putString("MY3_UNBILL_PREFS_message", message);
			}
			prefsEdit.commit();
		} catch (Exception e) {
			// Any failure is only logged, and the redraw below still runs from whatever is already
			// stored.
			Log.i(TAG, ExceptionToString.convert(e));
		}
		Log.i(TAG, "updateWidget(Context context, Bundle extras) end");
		// Redrawing here, after the commit or after a failure, means every path through this
		// method ends with the widget showing the current preferences.
		updateWidget(context);
	}
	
	public static class MyPhoneStateListener extends PhoneStateListener 
	{
		private Context context;
		
		public MyPhoneStateListener(Context context)
		{
			this.context = context;
		}

	    @Override
	    public void onDataConnectionStateChanged(int state, int networkType)
	    {
	    	Log.i("PhoneStateListener", "onDataConnectionStateChanged(" + state + ", " + networkType + ")");
	    	// Every state except DATA_DISCONNECTED redraws, which refreshes the roaming and
	    	// network fields from stored data without making a network fetch.
	    	if (state != TelephonyManager.DATA_DISCONNECTED)
	        {
	        	updateWidget(context);
	        }
	        else
	        {
	        	Log.i("PhoneStateListener","DISCONNECTED..");
	        }
	    }  
	};
}
