/*
 * Routes a "useful service" selection and shows the roaming detail page. onCreate reads the
 * "index", "pindex" and "class" extras. Several pindex/index pairs forward to
 * RoamingServiceActivity2, UserTipsActivity or MainMenuList and then finish, and every other pair
 * builds the title bar and a ViewPager. initeListView, which is gated on login, inflates one page
 * into mListViews (data roaming for index 1, daily pass for index 2) and binds MyProfileAdapter. A
 * toggle on each page sets flag, the update button sends flag on a worker thread, a preference is
 * saved only on resultcode 0, and sumbitResult shows the result dialog.
 */
package com.melbeLio.UsefulService;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.foound.widget.mViewPager;
import com.melbeLio.InAppbroswerActivity;
import com.melbeLio.LoginActivity;
import com.melbeLio.MainMenuList;
import com.melbeLio.R;
import com.melbeLio.ResourceTaker;
import com.melbeLio._AbstractActivity;
import com.melbeLio.utils.PreferenceUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UsefulViewActivity extends _AbstractActivity {
	/**
	 * Pages shown by MyProfileAdapter; each page builder appends exactly one view.
	 */
	private ArrayList<View> mListViews;
	private LayoutInflater mInflater;
	private mViewPager myViewPager;
	private MyProfileAdapter myAdapter;
	/**
	 * pindex comes from the "pindex" extra (default 0). type becomes 0 for pindex 321 and 1 for
	 * pindex 33, and otherwise keeps its default of 0.
	 */
	private int pindex, type;
	private String strclass;
	/**
	 * Request code for LoginActivity; also given to checkLogin.
	 */
	private static final int GET_CODE = 0;
	/**
	 * Language code; "eng" makes link targets end in "?lang=en_US", and anything else gives
	 * "?lang=zh_HK".
	 */
	private String lang;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.viewpaper);
        super.onCreate(savedInstanceState);
        lang = rat.getCurrentLang();
        //接收过来的参数
        Intent intent=getIntent();
        // index selects the subtitle, the page built in initeListView and which preference is
        // saved.
        index = intent.getIntExtra("index", 0);
        pindex = intent.getIntExtra("pindex", 0);
        strclass = intent.getStringExtra("class");
        System.out.println("过来的参数==index==" + index + "==pindex==" + pindex + "==strclass==" + strclass);
        if (pindex == 321) {
        	type = 0;
        } else if (pindex == 33) {
        	type = 1;
        }
        // Routing table: with pindex 0, index 0 goes to RoamingServiceActivity2, and index 3 or 4
        // goes to UserTipsActivity; pindex 33 and 321 go to UserTipsActivity unchanged, and pindex
        // 32 goes to MainMenuList. Each of these returns so that no page is built.
        switch (pindex) {
		case 0:
			if (index == 0) {
				startActivity(new Intent(this, RoamingServiceActivity2.class));
				finish();
				return;
			} else if (index == 3 || index == 4) {
				Intent it = new Intent(UsefulViewActivity.this, UserTipsActivity.class);
				it.putExtra("pindex", pindex);
				// The index is shifted by one on this path: 3 is sent as 4 and 4 as 5.
				it.putExtra("index", index+1);
				startActivity(it);
				finish();
				return;
			}
			// With pindex 0, index 1 or 2 falls through to page setup.
			break;
		case 33:
			Intent it = new Intent(UsefulViewActivity.this, UserTipsActivity.class);
			it.putExtra("pindex", pindex);
			it.putExtra("index", index);
			startActivity(it);
			finish();
			return;
		case 32:
			startListActivity(321);
			return;
		case 321:
			Intent in = new Intent(UsefulViewActivity.this, UserTipsActivity.class);
			in.putExtra("pindex", pindex);
			in.putExtra("index", index);
			startActivity(in);
			finish();
			return;
		default:
			break;
		}
        
        initeHomeButton();
        initeSubTitlesValue(R.string.usefull_mainmenu);
        initeSubTitle1text(3);
        // index must be a valid position in subtitle.
        subtitletext2.setText(subtitle[index]);
        setAddIconButton();
        //底部菜单索引（int）程序中有此菜单图标的索引即：R.id.menulist_# ；选中时图标ID（int）即：R.drawable.~~~~~~~~~~
        initeButtomMenu(R.id.imageViewuserfull,R.drawable.tapbar_userfull_on);
        mInflater = getLayoutInflater();
        mListViews = new ArrayList<View>(); 
        //viewpager
        myViewPager = (mViewPager) this.findViewById(R.id.viewpagerLayout);
        initTopbarBack();
        initeButtomMenu(R.id.menulist_5,R.drawable.menu_icon_roaiming_idd_on);
        // Also uses the index-th comma-separated item of R.string.usefull_mainmenu, so that
        // resource needs more than index items.
        initeSubTitleChildTextMine(4, getResources().getString(R.string.usefull_mainmenu).split(",")[index]);
        // Runs last because it needs mInflater, mListViews and myViewPager set above.
        initeListView();
    }
    /**
     * The pindex argument is sent as "index" and the current index as "sindex"; case 32 calls this
     * with 321.
     */
    private void startListActivity(int pindex) {
    	Intent intent = new Intent(this, MainMenuList.class);
    	intent.putExtra("index", pindex);
    	intent.putExtra("sindex", index);
		startActivity(intent);
		finish();
	}
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After a successful login, the pages are built that initeListView skipped before.
		if (requestCode == GET_CODE && ISLOGIN) {
			initeListView();
		} else {
			finish();
		}
	}
    
    /**
     * Index 1 builds the data-roaming page with type "roam/RoamingDataService" and iconnum 28, and
     * index 2 builds the daily-pass page with iconnum 29. Any other index adds no page, so the
     * adapter reports 0.
     */
    private void initeListView() {
    	if (ISLOGIN) {    		
    		switch (index) {
			case 1:
				iconnum = 28;
				initeViewItem(subtitle[index], "roam/RoamingDataService");
				break;
			case 2:
				iconnum = 29;
				initeRoamDailyPass();
				break;
			default:
				break;
			}
			//设置ViewPager的适配器
	        myAdapter = new MyProfileAdapter();
	        myViewPager.setAdapter(myAdapter);
	        myViewPager.setOnPageChangeListener(myAdapter);
	        // Only one page exists, and ViewPager clamps the item to the valid range, so index 1
	        // or 2 shows page 0.
	        myViewPager.setCurrentItem(index);
		} else {
			startActivityForResult(new Intent(this, LoginActivity.class), GET_CODE);
		}    	
    }
    
    /**
     * Builds the daily-pass page; it has the same 4G and 3G split as the roaming page, but uses
     * its own views and preference key.
     */
    private void initeRoamDailyPass() {
    	View layout = mInflater.inflate(R.layout.usefulservice_dailypass, null); 
        mListViews.add(layout);
        if (is4gClient) {
	        TextView mViewRoamingServiceNoticeFor4gNotice = (TextView) layout.findViewById(R.id.tv_roaming_daily_pass_service_notice_for_4gclient);
	        mViewRoamingServiceNoticeFor4gNotice.setVisibility(View.VISIBLE);
	    	LinearLayout mViewRoamingServiceDetails3GLL = (LinearLayout) layout.findViewById(R.id.ll_roaming_daily_pass_service_container);	    	
	    	mViewRoamingServiceDetails3GLL.setVisibility(View.GONE);
	        setupClickableSpan(mViewRoamingServiceNoticeFor4gNotice, getResources().getString(R.string.data_roaming_daily_pass_service_4g_notice));
        } else {
	        final ToggleButton btn = (ToggleButton) layout.findViewById(R.id.toggleRoamingData);
			ImageButton updateButton = (ImageButton) layout.findViewById(R.id.mcfupdatebutton);
			String noticeUrl = getResources().getString(R.string.data_roaming_daily_pass_service_3g_notice);
	        setupClickableSpan((TextView)layout.findViewById(R.id.tv_roaming_daily_pass_service_notice_for_3gclient), noticeUrl);
	        // Restores the last accepted daily-pass state; it is false when the key was never
	        // saved.
	        btn.setChecked(PreferenceUtils.shareInstance().getBoolean("IS_DATA_ROAMING_DAILY_PASS_ON", false));
	        // Seeds flag so that an update without touching the toggle resends the stored state.
	        flag = btn.isChecked();
	        btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.toggleRoamingData:
						if (btn.isChecked()) {
							flag = true;
						} else {
							flag = false;
						}
						break;
					}
				}
			});
	        updateButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The second argument is always false from this button.
					updateDailyPassService(flag, false);						
				}
	        });
        }
    }
    /**
     * Shared by both page builders; only one builder runs per index, so only one toggle writes it.
     */
    private boolean flag;
    /**
     * Maps on to "active" or "suspend" and calls ResourceTaker on a new thread between pbvoriv
     * messages 0 and 1. The daily-pass preference is saved only on resultcode 0.
     */
    private void updateDailyPassService(final boolean on, final boolean onshot) {
    	new Thread(new Runnable() {
			@Override
			public void run() {
				pbvoriv.sendEmptyMessage(0);
				JSONObject json = ResourceTaker.updateDailyPassService(on ? "active" : "suspend", onshot);
				try {
					if(json.getInt("resultcode") == 0){
						PreferenceUtils.shareInstance().putBoolean("IS_DATA_ROAMING_DAILY_PASS_ON", on).commit();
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
     * The title and the update behaviour come from the caller, and type is passed unchanged to
     * updateRoamingService.
     */
    private void initeViewItem(String title, final String type) {
    	View layout = mInflater.inflate(R.layout.usefulservice, null); 
        mListViews.add(layout);
    	if (is4gClient) {
    		TextView mViewRoamingServiceNoticeFor4gNotice = (TextView) layout.findViewById(R.id.tv_data_roaming_service_notice_for_4gclient);
    		mViewRoamingServiceNoticeFor4gNotice.setVisibility(View.VISIBLE);
    		LinearLayout mViewRoamingServiceDetails3GLL = (LinearLayout) layout.findViewById(R.id.ll_3gviews_container);
	    	mViewRoamingServiceDetails3GLL.setVisibility(View.GONE);
	    	setupClickableSpan(mViewRoamingServiceNoticeFor4gNotice, getResources().getString(R.string.data_roaming_service_4g_notice));
    	} else {
	        ((TextView)layout.findViewById(R.id.mcftitle)).setText(title);
	        TextView mViewRoamingServiceDetailTV = (TextView) layout.findViewById(R.id.roaming_detail);
	        String noticeUrl = getResources().getString(R.string.data_roaming_service_3g_notice);        
	        setupClickableSpan(mViewRoamingServiceDetailTV, noticeUrl);
	        
	        mViewRoamingServiceDetailTV.setVisibility(View.VISIBLE);
	        ((TextView)layout.findViewById(R.id.roaming_notice)).setVisibility(View.VISIBLE);
	        ((ImageView)layout.findViewById(R.id.mcfupdatebutton)).setBackgroundResource(R.drawable.btn_ok);
	        
	        final ToggleButton btn = (ToggleButton) layout.findViewById(R.id.toggleRoaming); 
	        // Only index 1 restores the stored state; otherwise the toggle keeps its layout
	        // default.
	        if (index == 1) {
	        	btn.setChecked(PreferenceUtils.shareInstance().getBoolean("IS_DATA_ROAMING_SERVICE_ON", false));
	        }
	        flag = btn.isChecked();
	        btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.toggleRoaming:
						if (btn.isChecked()) {
							flag = true;
						} else {
							flag = false;
						}
						break;
					}
				}
			});
	        
	        ((ImageButton)layout.findViewById(R.id.mcfupdatebutton)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					updateRoamingService(flag, type);
				}
			});
    	}
	}
    /**
     * Saves IS_DATA_ROAMING_SERVICE_ON only when resultcode is 0 and index is 1, so a failed or
     * other-index request leaves the stored state unchanged.
     */
    private void updateRoamingService(final boolean on, final String type) {
    	new Thread(new Runnable() {
			@Override
			public void run() {
				pbvoriv.sendEmptyMessage(0);
				JSONObject json = ResourceTaker.roamingService(type, on);				
				try {
					if(json.getInt("resultcode") == 0 && index == 1){
						PreferenceUtils.shareInstance().putBoolean("IS_DATA_ROAMING_SERVICE_ON", on).commit();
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
     * Code 0 shows R.string.accept2 for index 2 and R.string.accept otherwise, and the dialog
     * button finishes the activity. A nonzero code shows the failure text, and a missing code
     * shows nothing.
     */
    private void sumbitResult(JSONObject json){
		try {
			int code = json.getInt("resultcode");
			checkLogin(code, GET_CODE);			
			if(code == 0){
				dialog(index == 2 ? R.string.accept2 : R.string.accept, 0, new DialogInterface.OnClickListener() {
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
    
    /**
     * instantiateItem adds the stored view itself and returns it, so isViewFromObject is an
     * identity check and destroyItem removes that same view. The page-change callbacks do nothing.
     */
    private class MyProfileAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {    
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
        	((ViewPager)arg0).removeView(mListViews.get(arg1));
        }
        @Override
        public void finishUpdate(View arg0) { }
        @Override
        public int getCount() {
            return mListViews.size();
        }
        @Override
        public Object instantiateItem(View arg0, int arg1) {
        	((ViewPager)arg0).addView(mListViews.get(arg1), 0);
        	return mListViews.get(arg1);
        }
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
        @Override 
        public void onPageScrollStateChanged(int arg0) {  }
        @Override 
        public void onPageScrolled(int arg0, float arg1, int arg2) {  }
        @Override 
        public void onPageSelected(int arg0) { }
        @Override 
        public void startUpdate(View arg0) { } 
    }
    @Override
	public void onStart() {
		super.onStart();
		resetTitle();
	}
    
    /**
     * Rewrites each link in the notice into a MyURLSpan whose target carries the language
     * parameter. All other spans are dropped by clearSpans, and LinkMovementMethod lets taps reach
     * the new spans.
     */
    private void setupClickableSpan(TextView tv, String noticeWithUrl){
    	tv.setText(Html.fromHtml(noticeWithUrl)); // Get the embed url openned in app inbrowser 
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence text = tv.getText();
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) tv.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			style.clearSpans(); // should clear old spans
			for (URLSpan url : urls) {
				MyURLSpan myURLSpan = new MyURLSpan(url.getURL() + (lang.equals("eng") ? "?lang=en_US" : "?lang=zh_HK"));
				style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			tv.setText(style);
		}
    }
    
    /**
     * Opens its stored URL in InAppbroswerActivity with "INDEX" 4.
     */
    private class MyURLSpan extends ClickableSpan {
		private String mUrl;

		MyURLSpan(String url) {
			mUrl = url;
		}

		@Override
		public void onClick(View widget) {
			Intent intent = new Intent(UsefulViewActivity.this, InAppbroswerActivity.class);
			intent.putExtra("URL", mUrl);
			intent.putExtra("INDEX", 4);
			startActivity(intent);
		}
	}
}
