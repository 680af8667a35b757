/*
 * Keeps a home-screen widget showing unbilled data and voice-call usage, refreshed by a repeating
 * six-hour alarm, by broadcasts from an activity and by the system's widget updates. Every refresh
 * goes through updateWidget(Context, Bundle): it stores the context and extras in static fields,
 * then a background thread either reads the values from the extras or looks up the msisdn and
 * fetches a JSON summary. The thread writes display strings into the "MY3_UNBILL_PREFS"
 * preferences, and updateWidget(Context) draws the widget only from those preferences. Disabling
 * the last widget cancels the alarm and removes the stored display values.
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
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebSettings;
import android.widget.RemoteViews;

import com.solvafen.utils.ExceptionToString;
import com.melbeLio.R;
import com.melbeLio.bill.BillViewActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;
import org.json.JSONTokener;

public class My3UnbillWidgetUsage  extends AppWidgetProvider {
	
	private static final String TAG = "My3UnbillWidgetUsage";
	private static Handler handler =  new Handler();
	/**
	 * Hands the caller's extras to the background thread; the thread reads this field rather than
	 * a local, so it sees whatever the most recent updateWidget call stored.
	 */
	private static Bundle extras;
	/**
	 * Last msisdn used for the fetch, taken from the lookup or, if that returns nothing, from the
	 * copy saved in preferences.
	 */
	private static String msisdn;
	private static String userAgent;
	private static Context context;
	/**
	 * Cached service reference; static fields are lost when the process dies, so stopAlarmManager
	 * looks it up again if it is null.
	 */
	private static AlarmManager alarmManager;
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		Log.i(TAG,"Onupdate called for " + this);
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		// A null bundle makes the background thread fetch fresh values instead of reading them
		// from extras.
		updateWidget(context,null);
		Log.i(TAG,"Onupdate end");
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i(TAG,"onReceive called with " + intent.getAction());
		// The two custom actions come from an activity broadcast (values in extras) and from the
		// repeating alarm (fetch needed); anything else, including the standard widget actions,
		// goes to the base class, which dispatches to onUpdate, onEnabled and the other callbacks.
		if(intent.getAction().equals("ACTION_WIDGET_UPDATE_FROM_ACTIVITY")){
			updateWidget(context, intent.getExtras());
		}else if(intent.getAction().equals("ACTION_WIDGET_USAGE_UPDATE_FROM_ALARM")){
			updateWidget(context, null);
		}else{
			super.onReceive(context, intent);
		}
		 
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		Log.i(TAG,"onDeleted called for " + this);
	}

	@Override
	public void onEnabled(Context context) {
		Log.i(TAG,"onEnabled called for " + this);
		Log.i("", "jack enable" + this);
		// onEnabled runs when the first widget instance is added, so one repeating alarm serves
		// all instances.
		startAlarmManager(context);
	}

	@Override
	public void onDisabled(Context context) {
		Log.i(TAG,"onDisabled called for " + this);
		stopAlarmManager(context);
		// Only the four display keys are removed; the saved msisdn and the per-day data counts
		// stay.
		clearStoreData(context);
	}
	
	private static void startAlarmManager(Context context){
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// 21600 seconds is six hours, so the first alarm fires six hours after enabling rather
		// than immediately.
		calendar.add(Calendar.SECOND,21600);
		alarmManager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
		// The interval 21600*1000 ms equals the six-hour delay, so later alarms keep the same
		// spacing.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 21600*1000, getPendingIntentForAlarm(context));
	}
	
	private static void stopAlarmManager(Context context){
		if(alarmManager == null){
			// lost when the process died since the alarm was set
			alarmManager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
		}
		// Cancelling works because getPendingIntentForAlarm builds an intent with the same action
		// and request code 0, which matches the PendingIntent that was scheduled.
		alarmManager.cancel(getPendingIntentForAlarm(context));
	}
	
	private static PendingIntent getPendingIntentForAlarm(Context context){
		Intent intent = new Intent("ACTION_WIDGET_USAGE_UPDATE_FROM_ALARM");
		return PendingIntent.getBroadcast(context,0,intent,PendingIntent.FLAG_IMMUTABLE);
	}
	
	// Clear the stored usage values when the widget is disabled
	private static void clearStoreData(Context context){
		SharedPreferences prefs = context.getSharedPreferences("MY3_UNBILL_PREFS", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();   
		prefsEditor.putString("MY3_UNBILL_PREFS_displayUnbillData",null);
		prefsEditor.putString("MY3_UNBILL_PREFS_unbillDataUnit",null);
		prefsEditor.putString("MY3_UNBILL_PREFS_voiceTotalCallTime",null);
		prefsEditor.putString("MY3_UNBILL_PREFS_message",null);
		prefsEditor.commit();
		
	}
	
	/**
	 * Draws the widget from stored preferences only, with no network access, so it can run on any
	 * thread and show the last known values.
	 */
	private static void updateWidget(Context context){
		Log.i(TAG,"updateWidget(Context context) begin");
		RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.unbillwidget_usage_layout);
		SharedPreferences prefs = context.getSharedPreferences("MY3_UNBILL_PREFS", Context.MODE_PRIVATE);
		
		// Missing keys, such as after clearStoreData, fall back to "-" and "MB", so the widget
		// never shows blank values.
		String displayUnbillData = prefs.getString("MY3_UNBILL_PREFS_displayUnbillData", "-");
		String unbillDataUnit = prefs.getString("MY3_UNBILL_PREFS_unbillDataUnit", "MB");
		String voiceTotalCallTime = prefs.getString("MY3_UNBILL_PREFS_voiceTotalCallTime", "-");
		String message = prefs.getString("MY3_UNBILL_PREFS_message", "");
	
		updateViews.setTextViewText(R.id.widget_wirless_data_usage_title_usage, (String) context.getResources().getText(R.string.widget_wirless_data_usage));
		updateViews.setTextViewText(R.id.widget_wirless_data_usage_value_usage, displayUnbillData);
		updateViews.setTextViewText(R.id.widget_wirless_data_usage_unit_usage, "   " + unbillDataUnit);
		updateViews.setTextViewText(R.id.widget_voice_call_total_title_usage, (String) context.getResources().getText(R.string.widget_voice_call_total));
		updateViews.setTextViewText(R.id.widget_voice_call_total_value_usage, voiceTotalCallTime);
		updateViews.setTextViewText(R.id.widget_voice_call_total_unit_usage, "   " + (String) context.getResources().getText(R.string.min));
		updateViews.setTextViewText(R.id.last_visit_value_usage, message);
		
		AppWidgetManager widgetManager 	= AppWidgetManager.getInstance(context);
		ComponentName 	 widgetName 	= new ComponentName(context, My3UnbillWidgetUsage.class);
		
		Intent intent = new Intent(context, BillViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("index", 1);
		bundle.putInt("billmsisdn", 1);
		intent.putExtras(bundle);
		intent.putExtra("appWidgetId", widgetName);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Putting the intent's own URI form into its data makes its extras part of its identity
		// for intent matching, so PendingIntents built for this activity with different extras do
		// not replace one another.
		intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
		updateViews.setOnClickPendingIntent(R.id.unbillwidget_usage_layout,
				PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		// Updating by ComponentName applies the same views to every instance of this widget.
		widgetManager.updateAppWidget(widgetName, updateViews);
		Log.i(TAG,"updateWidget(Context context) end");
	}
	
	/**
	 * Always draws the stored values at once (last line) and again when the background thread
	 * finishes, so the widget shows old values until the fetch completes.
	 */
	private static void updateWidget(Context context, Bundle extras){
		My3UnbillWidgetUsage.context = context;
		My3UnbillWidgetUsage.extras = extras;
		
		Runnable runnable = new Runnable() {
		    
		    @Override
		    public void run() {
		    	
		    	Log.i(TAG,"updateWidget(Context context, Bundle extras) begin");
		    	
		    	try{
		    		int 	wirelesslocaldata		= -1;
		    		String 	voice_totalcalltime		= null;
		    		String 	dataCutOfDate			= null;
		    		String 	last_visit_time			= null;
		    		
		    		// With extras, the values come straight from the sender and no msisdn lookup
		    		// or network call is made.
		    		if(My3UnbillWidgetUsage.extras!= null){
		    			
		    			wirelesslocaldata 	= My3UnbillWidgetUsage.extras.getInt("wirelesslocaldata");
		    			voice_totalcalltime = My3UnbillWidgetUsage.extras.getString("voice_totalcalltime");
		    			dataCutOfDate 		= My3UnbillWidgetUsage.extras.getString("dataCutOfDate");
		    			last_visit_time 	= My3UnbillWidgetUsage.extras.getString("message");
			    		
		    		}else{
		    			
		    			// A fresh msisdn replaces the saved copy; an empty or null result falls
		    			// back to the saved one, and if both are missing nothing is fetched and
		    			// only the stored values are redrawn.
		    			String fetchedMsisdn = new GetMsisdnAction(My3UnbillWidgetUsage.context,true).getMsisdn();
			    		
			    		// Get MSISDN
			    		if(fetchedMsisdn != null && fetchedMsisdn.length() > 0){
			    			SharedPreferences prefs = My3UnbillWidgetUsage.context.getSharedPreferences("MY3_UNBILL_PREFS", Context.MODE_PRIVATE);
							SharedPreferences.Editor prefsEditor = prefs.edit();            
							prefsEditor.putString("MY3_UNBILL_PREFS_msisdn",fetchedMsisdn);       	
							prefsEditor.commit();
							msisdn = fetchedMsisdn;
			    		}else{
			    			SharedPreferences prefs = My3UnbillWidgetUsage.context.getSharedPreferences("MY3_UNBILL_PREFS", Context.MODE_PRIVATE);
			    			msisdn = prefs.getString("MY3_UNBILL_PREFS_msisdn", null);
			    		}
			    		
			    		Log.i(TAG,"msisdn=[" + msisdn + "]");
			    		
			    		// Get User Agent
			    		if(msisdn != null && msisdn.length() > 0){
			    			
			    			userAgent = WebSettings.getDefaultUserAgent(My3UnbillWidgetUsage.context);
			    			
			    			String lang = My3UnbillWidgetUsage.context.getResources().getConfiguration().locale.getLanguage();
			    			String unbillSummaryConnString = new GetUnbillDataAction(userAgent,lang).getUnbillSummary(msisdn);
				    		
				    		if(unbillSummaryConnString != null && unbillSummaryConnString.length() > 0){
				    			// A response that is not a JSON object is ignored, leaving all
				    			// values unset so no preference is changed.
				    			Object connObj = new JSONTokener(unbillSummaryConnString).nextValue();
					            if (connObj instanceof JSONObject) {
					                JSONObject connJsonObj = (JSONObject) connObj;
					                Log.i(TAG,"jsonResponse:" + connJsonObj);
					                My3UnbillSummaryModel my3UnbillSummaryModel =  new My3UnbillSummaryModel(connJsonObj);
					                String now = new SimpleDateFormat("dd/MM/yyyy k:mm:ss").format(new Date());
					                
					                // Result code "0" fills all usage values and a "last visit"
					                // timestamp; any other code changes only the message, which
					                // uses the server's confirmation text or the not-in-3G text,
					                // followed by the current time in brackets.
					                if(my3UnbillSummaryModel.getResultCode().equals("0")){
					                	wirelesslocaldata 		= my3UnbillSummaryModel.getWirelesslocaldata();
					                	voice_totalcalltime 	= my3UnbillSummaryModel.getVoice_totalcalltime();
					                	dataCutOfDate 			= my3UnbillSummaryModel.getDataCutoffDate();
					                	
					                	last_visit_time = (String) My3UnbillWidgetUsage.context.getResources().getText(R.string.last_visit_time) + ": " +  now;
					                }else{
					                	if(my3UnbillSummaryModel.getReqDetailConfirmMsg() != null ){
					                		last_visit_time = my3UnbillSummaryModel.getReqDetailConfirmMsg() + " [" +  now + "]";
					                	}else{
					                		last_visit_time = (String) My3UnbillWidgetUsage.context.getResources().getText(R.string.not_in_3G_network) + " [" +  now + "]";
					                	}
					                }
					                
					            }
				    		}
			    		}
		    		}
		    		
		    		SharedPreferences prefs = My3UnbillWidgetUsage.context.getSharedPreferences("MY3_UNBILL_PREFS", Context.MODE_PRIVATE);
		    		SharedPreferences.Editor prefsEditor = prefs.edit(); 
		    			
		    		// -1 means no data value was obtained, so the stored data display is left
		    		// unchanged.
		    		if(wirelesslocaldata > -1){
		    			float unbillDataFloat 				= (float)wirelesslocaldata / 1024;
						String displayUnbillDataUnit 		= "MB"; 
						String displayUnbillDataValue 		= null;
						
		    			// Values are divided by 1024 for MB, then again if above 1024: 512000
		    			// gives "500.0" MB, 2097152 gives 2048.0 then "2.0" GB, and 1048576 gives
		    			// exactly 1024.0 and stays "1024.0" MB.
		    			if(unbillDataFloat > 1024){
		    				unbillDataFloat				= unbillDataFloat /1024;
							displayUnbillDataUnit 		= "GB";
		    			}
						
		    			displayUnbillDataValue = String.format("%.1f", unbillDataFloat);
		    			prefsEditor.putString("MY3_UNBILL_PREFS_displayUnbillData",displayUnbillDataValue);       	
		    			prefsEditor.putString("MY3_UNBILL_PREFS_unbillDataUnit",displayUnbillDataUnit);
		    			
		    			if(dataCutOfDate != null){
		    				SimpleDateFormat dataCutOfDateFormat = new SimpleDateFormat("dd/MM/yyyy k:mm:ss");
		    				// The cutoff time is re-formatted as yyyyMMdd to build one preference
		    				// key per day, holding the raw undivided value; a cutoff string not in
		    				// "dd/MM/yyyy k:mm:ss" form throws, and the catch below then skips the
		    				// commit.
		    				String dataCutOfDateFormatStr = new SimpleDateFormat("yyyyMMdd").format(dataCutOfDateFormat.parse(dataCutOfDate));
		    				prefsEditor.putInt("MY3_UNBILL_PREFS_" + dataCutOfDateFormatStr,wirelesslocaldata);  
		    			}
		    		}
		    		
		    		if(voice_totalcalltime != null){
		    			prefsEditor.putString("MY3_UNBILL_PREFS_voiceTotalCallTime",voice_totalcalltime);
		    		}
		    		
		    		if(last_visit_time != null){
		    			prefsEditor.putString("MY3_UNBILL_PREFS_message",last_visit_time);  
		    		}
		    		
		    		// All writes in this run are committed together, so an exception anywhere
		    		// earlier leaves the preferences exactly as they were.
		    		prefsEditor.commit(); 
		    			
		    	}catch(Exception e){
		    		Log.i(TAG,ExceptionToString.convert(e));
		    	}
		    	
		    	Log.i(TAG,"updateWidget(Context context, Bundle extras) end");
		    	// The redraw sits outside the try, so it runs after a failed fetch too, showing
		    	// the previous values.
		    	My3UnbillWidgetUsage.updateWidget(My3UnbillWidgetUsage.context);
		    }
		};
		
		// Run on a background thread, so we don't block the UI thread
		new Thread(runnable).start();
		// Draws the stored values immediately while the thread is still working.
		updateWidget(My3UnbillWidgetUsage.context);
	}

}
