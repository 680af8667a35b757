/*
 * Finds the subscriber's number off the main thread each time the screen resumes, forwards it to
 * the summary screen, and closes. onResume starts a task whose background step calls getMsisdn.
 * onPostExecuteHandler then runs on the main thread, adds an error text when no number was found,
 * and calls goToUnbillMainViewActivity. The life flag, cleared by the back key, decides whether
 * that last step opens the next screen.
 */
package com.solvafen.my3unbillwidget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.solvafen.utils.ExceptionToString;
import com.solvafen.utils.NetworkUtils;
import com.melbeLio.R;

public class My3UnbillHomeActivity  extends Activity{
	private static final String TAG = "My3UnbillHomeActivity";
	private String msisdn;
	private String sessionId;
	private String errorMessage ;
	private String userAgent ;
	/**
	 * Cleared only by onBackPressed. Once false, the pending task still finishes this activity but
	 * no longer opens the summary screen.
	 */
	private boolean life = true;
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	Log.i(TAG,"onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
    }

	@Override
	public void onResume() {
    	Log.i(TAG,"onResume");
		super.onResume();
    	userAgent =NetworkUtils.getUserAgent(this);
        My3UnbillActivityAsyncTask my3UnbillActivityAsyncTask = new My3UnbillActivityAsyncTask();
        my3UnbillActivityAsyncTask.execute();

	}
    
	/**
	 * Does not call super, so back does not close the screen at once. Closing happens when the
	 * task's result arrives and finish is called.
	 */
	@Override 
	public void onBackPressed() { 
		life = false;
	} 
    
    /**
     * Runs on the background thread. A non-empty fetched number is saved and returned. An empty or
     * null one is replaced by the last saved value, which is null if none was ever saved.
     * Exceptions are logged and whatever number was held is returned.
     */
    public String getMsisdn() {
    	String _msisdn = null;
		try {
			 GetMsisdnAction getMsisdnAction = new GetMsisdnAction(this, true, userAgent);
			 _msisdn = getMsisdnAction.getMsisdn();
	    	Log.i(TAG,"from m1 msisdn=[" + msisdn + "]");
	
	        SharedPreferences settings = getSharedPreferences("MY3_UNBILL_PREFS", Context.MODE_PRIVATE);
	        
	        if (_msisdn != null && _msisdn.length() > 0) { 
	        	SharedPreferences.Editor editor = settings.edit();
	        	editor.putString("MY3_UNBILL_PREFS_msisdn", _msisdn);
	    		editor.commit();
	        } else {
	        	_msisdn = settings.getString("MY3_UNBILL_PREFS_msisdn", null);
	        	Log.i(TAG,"from store msisdn=[" + _msisdn + "]");
	        }
		} catch (Exception e) {
			Log.i(TAG, ExceptionToString.convert(e));
		}

		return _msisdn;
  	}
    
    /**
     * On failure only errorMessage is set, so any earlier number and session id stay in place.
     */
    public void CheckLogin(String _msisdn, String _password) {
    	Log.i(TAG,"msisdn=[" + _msisdn + "]");
		LoginAction loginAction = new LoginAction(_msisdn, _password);
		if (loginAction.isSuccess()) {
			this.msisdn = _msisdn;
			this.sessionId = loginAction.getSessionId();
		} else {
			this.errorMessage = loginAction.getMsg();
		}
	}
    
    private class My3UnbillActivityAsyncTask extends AsyncTask<Void, Integer, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {
			msisdn = getMsisdn();
			return null;
		}
		
        @Override  
        protected void onPostExecute(Void result) {
        	onPostExecuteHandler();
        }
    }
    
	/**
	 * Both branches open the next screen. An empty or null number only adds the not-in-3G-network
	 * text as the error passed along.
	 */
	public void onPostExecuteHandler(){
    	Log.i(TAG,"onPostExecuteHandler");
		if(this.msisdn!=null && this.msisdn.length()>0){
			goToUnbillMainViewActivity();
		} else {
			errorMessage = (String) getResources().getText(   
					R.string.not_in_3G_network);
			goToUnbillMainViewActivity();
		}
    }
    
    /**
     * The bundle carries the three fields as they are, nulls included. finish runs either way.
     */
    public void goToUnbillMainViewActivity(){
    	Log.i(TAG,"goToUnbillMainViewActivity");
		if (life) {
				Bundle bun = new Bundle();
				bun.putString("msisdn", msisdn);
				bun.putString("sessionId", sessionId);
				bun.putString("errorMessage", errorMessage);
				Intent intent = new Intent();
				intent.setClass(My3UnbillHomeActivity.this,
						My3UnbillSummaryActivity.class);
				intent.putExtras(bun);
				startActivity(intent);
		}
		finish();

    }

}
