/*
 * Lets a logged-in user view and switch the roaming service. When ISLOGIN is false, onCreate
 * starts LoginActivity for a result and still builds the screen; onActivityResult then closes the
 * activity unless the user is now logged in. Clients that are not 4G get toggles seeded from
 * stored preferences, and an update button that sends the request on a worker thread. The stored
 * flag is saved only on resultcode 0, and a dialog reports the outcome through sumbitResult. Links
 * in the notice text are replaced by MyURLSpan, which opens each link in InAppbroswerActivity with
 * a language parameter.
 */
package com.melbeLio.UsefulService;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.melbeLio.InAppbroswerActivity;
import com.melbeLio.LoginActivity;
import com.melbeLio.R;
import com.melbeLio.ResourceTaker;
import com.melbeLio._AbstractActivity;
import com.melbeLio.utils.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RoamingServiceActivity2 extends _AbstractActivity {

    private ToggleButton chinaToggle;
    private ToggleButton allCountryToggle;
    /**
     * Request code for the login screen; also passed to checkLogin when a server reply is handled.
     */
    private static final int GET_CODE = 0;
    private String[] menuItems;
    /**
     * Language code from rat; "eng" selects the en_US link parameter, and any other value selects
     * zh_HK.
     */
    private String lang;

    @Override
    public void onStart() {
        super.onStart();
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.roamingservice);
        super.onCreate(savedInstanceState);
        // lang must be set here, before either branch below calls setupClickableSpan, which reads
        // it.
        lang = rat.getCurrentLang();
        
    	if(!ISLOGIN){
        	startActivityForResult(new Intent(this, LoginActivity.class), GET_CODE);
        }
        	initeSubTitle1text(3);
        	subtitletext2.setText(getResources().getString(R.string.usefull_mainmenu).split(",")[0]);
        	initeHomeButton();
        	initTopbarBack();
        	//底部菜单索引（int）程序中有此菜单图标的索引即：R.id.menulist_# ；选中时图标ID（int）即：R.drawable.~~~~~~~~~~
        	initeButtomMenu(R.id.menulist_5,R.drawable.menu_icon_roaiming_idd_on);
        	initeButtomMenu(R.id.imageViewuserfull,R.drawable.tapbar_userfull_on);
        	menuItems = getResources().getString(R.string.roamservice_menu).split(",");         
        	initeSubTitleChildTextMine(4, getResources().getString(R.string.usefull_mainmenu).split(",")[0]);
        	TextView mViewRoamingServiceDetailTV;
	    	// 4G clients get only the notice. The 3G container is hidden and allCountryToggle and chinaToggle are
	    	// never looked up, so they stay null on this path.
	    	if (is4gClient) {
	    	TextView mViewRoamingServiceNoticeFor4gNotice = (TextView) findViewById(R.id.tv_roaming_service_notice_for_4gclient);
	    	mViewRoamingServiceNoticeFor4gNotice.setVisibility(View.VISIBLE);
	    	LinearLayout mViewRoamingServiceDetails3GLL = (LinearLayout) findViewById(R.id.mppw_linearLayout);	    	
	    	mViewRoamingServiceDetails3GLL.setVisibility(View.GONE);
	    	setupClickableSpan(mViewRoamingServiceNoticeFor4gNotice, getResources().getString(R.string.roaming_service_4g_notice));
	    	} else {	        	
        	mViewRoamingServiceDetailTV = (TextView) findViewById(R.id.tv_roaming_service_view_detail);
        	allCountryToggle = (ToggleButton) findViewById(R.id.toggleAllCountry);
        	chinaToggle = (ToggleButton) findViewById(R.id.toggleChina);
        	//在按钮事件里实现更新服务
        	ImageButton updateButton = (ImageButton) findViewById(R.id.roamingupdatebutton);
        	setupClickableSpan(mViewRoamingServiceDetailTV, getResources().getString(R.string.roaming_service_3g_notice));
        	//读取上次的结果
        	allCountryToggle.setChecked(PreferenceUtils.shareInstance().getBoolean("IS_ROAMING_SERVICE_ON", false));
        	// Seeding allCountryOn from the toggle means that pressing update without touching the
        	// toggle resends the stored state.
        	allCountryOn = allCountryToggle.isChecked();
        	
        	allCountryToggle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.toggleAllCountry:
						if (allCountryToggle.isChecked()) {
							allCountryOn = true;
						} else {
							allCountryOn = false;
						}
						break;
					}
				}
			});
        	// Keeps chinaOn in step with the China toggle.
        	chinaToggle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.toggleChina:
						if (chinaToggle.isChecked()) {
							chinaOn = true;
						} else {
							chinaOn = false;
						}
						break;
					}
				}
			});
        	updateButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {					
						// Sends allCountryOn, which holds the all-country toggle's state as shown, with
						// the "roam/RoamingService" type.
						updateRoamingService(allCountryOn, "roam/RoamingService");						
				}
        	});
        }
    }
    /**
     * Written by the toggle listeners on the UI thread and read when the update button is pressed.
     */
    private boolean allCountryOn, chinaOn;
    /**
     * Runs the blocking request on a new thread; messages 0 and 1 sent to pbvoriv bracket it. The
     * preference changes only when resultcode is 0, so a failed request leaves the toggle's next
     * starting state unchanged.
     */
    private void updateRoamingService(final boolean on, final String type) {
    	new Thread(new Runnable() {
			@Override
			public void run() {
				pbvoriv.sendEmptyMessage(0);
				JSONObject json = ResourceTaker.roamingService(type, on);				
				try {
					if(json.getInt("resultcode") == 0){
						PreferenceUtils.shareInstance().putBoolean("IS_ROAMING_SERVICE_ON", on).commit();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				sumbitResult(json);
				pbvoriv.sendEmptyMessage(1);
			}
    	}).start();
    }
    /**
     * Passes the code to checkLogin first. Code 0 shows the accept dialog, whose button finishes
     * the activity, and any other code shows the system-failure message.
     */
    private void sumbitResult(JSONObject json){
		try {
			int code = json.getInt("resultcode");
			checkLogin(code, GET_CODE);			
			if(code == 0){
				dialog(R.string.accept, 0, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
			}else{
				dialog(getString(R.string.sysfails));
			}
		} catch (JSONException e) {
			
		}
    }
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The screen stays open only when this is the login request and ISLOGIN is now true; any
		// other request code or a still-logged-out user closes it.
		if(requestCode == GET_CODE && ISLOGIN){

		}else{
			finish();
		}
	}
    /**
     * Parses the HTML notice and makes its links clickable. It then copies the characters into a
     * builder with every span removed, including any styling from fromHtml, and puts a MyURLSpan
     * over each original link range. For example, link target T with lang "eng" becomes T +
     * "?lang=en_US".
     */
    private void setupClickableSpan(TextView tv, String noticeWithUrl){
    	tv.setText(Html.fromHtml(noticeWithUrl)); // Get the embed url openned in app inbrowser 
		// Without LinkMovementMethod the TextView does not pass taps to ClickableSpan.onClick.
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence text = tv.getText();
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) tv.getText();
			// The original URLSpans are collected from sp before the builder's copies are cleared,
			// so their targets and ranges are still available.
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			style.clearSpans(); // should clear old spans
			for (URLSpan url : urls) {
				MyURLSpan myURLSpan = new MyURLSpan(url.getURL() + (lang.equals("eng") ? "?lang=en_US" : "?lang=zh_HK"));
				// EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the link.
				style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			tv.setText(style);
		}
    }
    
    /**
     * Holds the link with its language parameter; a click opens InAppbroswerActivity with "URL"
     * and "INDEX" 4.
     */
    private class MyURLSpan extends ClickableSpan {
		private String mUrl;

		MyURLSpan(String url) {
			mUrl = url;
		}

		@Override
		public void onClick(View widget) {
			Intent intent = new Intent(RoamingServiceActivity2.this, InAppbroswerActivity.class);
			intent.putExtra("URL", mUrl);
			intent.putExtra("INDEX", 4);
			startActivity(intent);
		}
	}
    
}
