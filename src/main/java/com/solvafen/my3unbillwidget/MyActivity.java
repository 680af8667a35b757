/*
 * Base activity that removes the window title bar before a subclass sets its content view.
 */
package com.solvafen.my3unbillwidget;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

public class MyActivity extends Activity {
	private static final String TAG = "MyActivity";
	protected static final String PREFS_NAME = "MyPrefsFile";
	
	@Override 
    public void onCreate(Bundle savedInstanceState) {
    	Log.i(TAG, "onCreate");
        // Must run before setContentView, which subclasses call after super.onCreate returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        super.onCreate(savedInstanceState);
    }
}
