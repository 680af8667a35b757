/*
 * Base MapActivity for screens that share a bottom tab bar. Each onResume attaches the tab image
 * views in the current layout to onClick, which opens MainMenuList with an "index" extra for the
 * chosen tab, or SettingActivity. It also provides one shared progress dialog, topPd. showLoading
 * and dismissLoading post runnables to a Handler so the dialog is always built, shown and
 * dismissed on the thread that created the activity.
 */
package com.melbeLio;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.google.android.maps.MapActivity;
import com.melbeLio.settings.SettingActivity;

public abstract class _AbstractMapActivity extends MapActivity implements View.OnClickListener {
	/**
	 * Set in onResume to the runtime subclass name, so logs carry the concrete screen's name. It
	 * stays null until the first onResume.
	 */
	protected String TAG;
	/**
	 * Set in onCreate. Subclasses must call super.onCreate before anything uses it.
	 */
	protected Context _self;
	/**
	 * Built during construction, so it is bound to the main thread's looper. Runnables posted from
	 * any thread run there.
	 */
	protected Handler _Handler = new Handler ();
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate ( savedInstanceState );
		_self = this;
	}
	public void onResume ()
	{
		// call back by re-attach any listener in title bar	
		TAG = _self.getClass().getName();
		
		// The null checks let layouts without some or all tabs use this base. Listeners are
		// attached again on every resume.
		if ( findViewById(R.id.imageViewbill) != null ) findViewById(R.id.imageViewbill).setOnClickListener( this );
		if ( findViewById(R.id.imageViewcallforward) != null ) findViewById(R.id.imageViewcallforward).setOnClickListener( this );
		if ( findViewById(R.id.imageViewuserfull) != null ) findViewById(R.id.imageViewuserfull).setOnClickListener( this );
		if ( findViewById(R.id.imageView3exclusive) != null ) findViewById(R.id.imageView3exclusive).setOnClickListener( this );
		if ( findViewById(R.id.imageViewcontactus) != null ) findViewById(R.id.imageViewcontactus).setOnClickListener( this );
		if ( findViewById(R.id.imageViewmyprofile) != null ) findViewById(R.id.imageViewmyprofile).setOnClickListener( this );
		if ( findViewById(R.id.imageView3promotion) != null ) findViewById(R.id.imageView3promotion).setOnClickListener( this );
		if ( findViewById(R.id.imageViewsetting) != null ) findViewById(R.id.imageViewsetting).setOnClickListener( this );
		if ( findViewById(R.id.imageView3supremeoffers) != null ) findViewById(R.id.imageView3supremeoffers).setOnClickListener( this );
		
        super.onResume();		
	}
	/**
	 * The one dialog shared by the loading helpers. null means none has been built yet or the last
	 * one was dismissed.
	 */
	protected ProgressDialog topPd = null;
	protected class _LoadingDialog implements Runnable {
		DialogInterface.OnCancelListener ocl = null;
		String strTitle, strDesc;
		protected _LoadingDialog ( 
			String strTitle, 
			String strDesc 
		) {
			this.strTitle = strTitle;
			this.strDesc = strDesc;
		}
		protected _LoadingDialog ( 
			String strTitle, 
			String strDesc ,
			DialogInterface.OnCancelListener ocl
		) {
			this.strTitle = strTitle;
			this.strDesc = strDesc;
			this.ocl = ocl;
		}
		public void setOnCancelListener ( DialogInterface.OnCancelListener ocl ) {
			this.ocl = ocl;
		}
		public void run () {
			// An existing dialog is reused, so a second showLoading updates the title and message
			// instead of opening another dialog.
			if ( topPd == null ) topPd = new ProgressDialog (_AbstractMapActivity.this);
			topPd.setTitle ( strTitle );
			topPd.setMessage ( strDesc );
			topPd.setIndeterminate ( true );
			if ( ocl == null ) {
				// With no cancel listener, the back key cannot dismiss the dialog; only
				// dismissLoading closes it.
				topPd.setCancelable ( false );
			} else {
				topPd.setCancelable ( true );
				topPd.setOnCancelListener ( ocl );
			}
			if ( !topPd.isShowing() ) topPd.show();
		}
	}
	public void showLoading ( 
		String strTitle, 
		String strDesc,
		final DialogInterface.OnCancelListener ocl
	) {
		// The dialog appears only once the posted runnable runs, even when this is called on the
		// main thread. isLoading called right after may still return false.
		_Handler.post ( new _LoadingDialog(strTitle,strDesc,ocl) );
	}	
	protected class _LoadingDialogStopper implements Runnable {
		public void run () {
			if ( topPd != null ) {
				try {
					// Any exception from dismiss is swallowed. topPd is cleared either way, so the
					// next showLoading builds a new dialog.
					topPd.dismiss ();
				} catch ( Exception e ) {
				}
				topPd = null;
			}
		}
	}	
	public void dismissLoading () {
		_Handler.post ( new _LoadingDialogStopper() );
	}	
	public boolean isLoading () {
		return topPd!=null?topPd.isShowing():false;
	}	
	public void onClick(View v) {
		Intent i = null;
		// Each tab maps to a MainMenuList "index": bill 0, profile 1, call forwarding 2, useful 3,
		// contact 4, exclusive 5, promotion 6, supreme offers 8. Any other view id leaves i null,
		// and nothing starts.
		switch(v.getId()) {
		case R.id.imageViewbill:
			i = new Intent (this, MainMenuList.class);
			i.putExtra ( "index", 0 );
			break;
		case R.id.imageViewuserfull:
			i = new Intent (this, MainMenuList.class);
			i.putExtra ( "index", 3 );
			break;
		case R.id.imageViewcallforward:
			i = new Intent (this, MainMenuList.class);
			i.putExtra ( "index", 2 );
			break;
		case R.id.imageViewcontactus:
			i = new Intent (this, MainMenuList.class);
			i.putExtra ( "index", 4 );
			// The contact tab also finishes this screen. The new activity still starts, because
			// startActivity runs afterwards in this same call.
			finish();
			break;
		case R.id.imageViewmyprofile:
			i = new Intent (this, MainMenuList.class);
			i.putExtra ( "index", 1 );
			break;
		case R.id.imageViewsetting:
			i = new Intent (this, SettingActivity.class);
			break;
		case R.id.imageView3exclusive:
			i = new Intent (this, MainMenuList.class);
			i.putExtra ( "index", 5 );
			break;
		case R.id.imageView3promotion:
			i = new Intent (this, MainMenuList.class);
			i.putExtra ( "index", 6 );
			break;
		case R.id.imageView3supremeoffers:
			i = new Intent (this, MainMenuList.class);
			i.putExtra ( "index", 8 );
			break;
		}
		if ( i != null ) {
			startActivity(i);	
			overridePendingTransition(R.anim.grow_from_middle, R.anim.hold);
		}
	}
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
}
