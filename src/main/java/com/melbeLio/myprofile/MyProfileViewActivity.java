/*
 * Hosts a swipeable set of four account pages (personal details, password change,
 * promotional-media preferences and data-usage alert choices) inside a ViewPager, with a row of
 * dots marking the current page. onCreate inflates the pages into mListViews, and the page
 * position drives everything else: selecting a page, by swipe or by the starting index, loads that
 * page's data, recolors the dots and updates the subtitles, or sends the user to log in first.
 * Each network call runs on a new thread that sends handler messages 0 and 1 around its work to
 * show and hide the progress bar. It passes its JSON result to setTextView, which switches to the
 * UI thread and fills the page chosen by a numeric code. The alert page keeps the labels of at
 * most two ticked checkboxes in selectChoice, and both the save request and the loaded settings go
 * through that list.
 */
package com.melbeLio.myprofile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.melbeLio.LoginActivity;
import com.melbeLio.R;
import com.melbeLio.ResourceTaker;
import com.melbeLio._AbstractActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title: MyProfileViewActivity
 * Description: Activity for showing different pages(functions) in MyProfile
 */
public class MyProfileViewActivity extends _AbstractActivity { 
	String[] titles;
	private ViewPager myViewPager;
	ImageView myprofile;
	private LayoutInflater mInflater;
	private List<View> mListViews;
	int iconnum = 0;
	private ProgressBar mProfileProgressBar;
	private CheckBox cb_1,cb_2,cb_3,cb_4,cb_5,cb_6,cb_7,cb_8,cb_9,cb_10;
	private ImageView savebutton;
	/**
	 * Labels of the ticked alert checkboxes in the order they were ticked; CheckedListener caps it
	 * at two, and when saving the first entry becomes level and the second level2.
	 */
	private LinkedList<String> selectChoice = new  LinkedList<String>();
	private CheckedListener listener =new CheckedListener();
	/** show a dot list in this page, which means there are 4 pages in MyProfile. */
	private TextView[] txtViewLimit;
	private LinearLayout dot;
	View fpview;

	private MyProfileAdapter myAdapter;
	/** Default code for checking requests by using ActivityForResult */
	private static final int GET_CODE = 2;

 

	@Override
	public void onStart() {
		super.onStart();
		resetTitle();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.myprofileview);
		super.onCreate(savedInstanceState);
		initeHomeButton();

		// Page to open first, defaulting to 0 (personal details); onPageSelected keeps it in step
		// with the pager, and it is reused to reload the same page after login.
		index = getIntent().getIntExtra("index", 0);

		// configure title
		initeSubTitlesValue(R.string.myprofile_mainmenu);
		initeSubTitle1text(1);
		// Comma-separated page names; onPageSelected indexes this array by page position, so it
		// needs an entry for every page.
		titles = getResources().getString(R.string.myprofile_mainmenu).split(",");
		initeSubTitleChildTextMine(9, titles[0]);
		initTopbarBack();

		initeButtomMenu(R.id.menulist_9, R.drawable.menu_icon_profile_on);

		// initialize the childviews
		myViewPager = (ViewPager) findViewById(R.id.viewpagerLayout);

		myprofile = (ImageView) findViewById(R.id.imageViewmyprofile);
		myprofile.setImageResource(R.drawable.tapbar_myprofile_on);

		mProfileProgressBar = (ProgressBar) findViewById(R.id.progressBarmf);
		mListViews = new ArrayList<View>();
		// The calls below fix page positions by their order: 0 person info, 1 password, 2
		// promotional media, 3 alert choices. selectPageItem relies on these positions, and the
		// list must be complete before initeListView runs, since the adapter count and the dot
		// count both come from its size.
		mInflater = getLayoutInflater();

		// add childviews into a list.
		initeChangePersonInfo();
		initeChangePassword();
		initeManagePromotionalMadia();
		initeChoicePage();
		setAddIconButton();
		// inite the viewpager and its slide listener.
		initeListView();
	}
	
	/**
	 * Builds page 3: ten alert checkboxes sharing one listener that enforces the two-choice limit,
	 * and a save button that sends the current selection.
	 */
	private void initeChoicePage() {
		View vChoicePage = mInflater.inflate(R.layout.myprofilealert,
				null);
		mListViews.add(vChoicePage);
		cb_1 = (CheckBox) vChoicePage.findViewById(R.id.cb_1);
		cb_2 = (CheckBox) vChoicePage.findViewById(R.id.cb_2);
		cb_3 = (CheckBox) vChoicePage.findViewById(R.id.cb_3);
		cb_4 = (CheckBox) vChoicePage.findViewById(R.id.cb_4);
		cb_5 = (CheckBox) vChoicePage.findViewById(R.id.cb_5);
		cb_6 = (CheckBox) vChoicePage.findViewById(R.id.cb_6);
		cb_7 = (CheckBox) vChoicePage.findViewById(R.id.cb_7);
		cb_8 = (CheckBox) vChoicePage.findViewById(R.id.cb_8);
		cb_9 = (CheckBox) vChoicePage.findViewById(R.id.cb_9);
		cb_10 = (CheckBox) vChoicePage.findViewById(R.id.cb_10);
		savebutton = (ImageView) vChoicePage.findViewById(R.id.savebutton);
		cb_1.setOnCheckedChangeListener(listener);
		cb_2.setOnCheckedChangeListener(listener);
		cb_3.setOnCheckedChangeListener(listener);
		cb_4.setOnCheckedChangeListener(listener);
		cb_5.setOnCheckedChangeListener(listener);
		cb_6.setOnCheckedChangeListener(listener);
		cb_7.setOnCheckedChangeListener(listener);
		cb_8.setOnCheckedChangeListener(listener);
		cb_9.setOnCheckedChangeListener(listener);
		cb_10.setOnCheckedChangeListener(listener);
		savebutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				setAlert();
			}
		});
	}

	/**
	 * Parses each chosen label by dropping its last two characters (the unit) and reading the rest
	 * as a number, then passes both levels through changgeMb. With one choice level2 is 0; with
	 * none both are 0. Example: a label "12.5GB" gives 12.5, which changgeMb turns into 12800.
	 */
	private void setAlert() {
		new Thread() {
			public void run() {
				mHandler.sendEmptyMessage(0);
				double level2 = 0;
				double level = 0;
				if(selectChoice.size()==2){
					String clevel = selectChoice.get(0);
					// The order in selectChoice decides which label becomes level and which
					// becomes level2.
					clevel = clevel.substring(0, clevel.length()-2);
					level = Double.parseDouble(clevel);
					String clevel2 = selectChoice.get(1);
					clevel2 = clevel2.substring(0,clevel2.length()-2);
					level2 = Double.parseDouble(clevel2);
				}else if(selectChoice.size()==1){
					String clevel = selectChoice.get(0);
					clevel = clevel.substring(0, clevel.length()-2);
					level = Double.parseDouble(clevel);
					level2 = 0;
				}
				
				// The server language code follows the app language: English maps to enus,
				// anything else to zhtw.
				String ccLand_language_set = "eng".equals(rat
						.getCurrentLang()) ? "enus" : "zhtw";
				JSONObject response = ResourceTaker.setMyAlert(changgeMb(level), changgeMb(level2), mobileno, "SetDataUsagealert",ccLand_language_set);
				// Code 4 with no dialog flag: inside setTextView a nonzero resultcode returns
				// early, so the user sees change_success only after a zero code.
				setTextView(4, response,false);
				mHandler.sendEmptyMessage(1);
			}
		}.start();
	}

	/**
	 * Initialize the viewpager and its listeners.
	 */
	private void initeListView() {
		// The adapter also serves as the page-change listener, so swipes reach selectPageItem.
		myAdapter = new MyProfileAdapter();
		myViewPager.setAdapter(myAdapter);
		myViewPager.setOnPageChangeListener(myAdapter);
		myViewPager.setCurrentItem(index);
		// setCurrentItem fires onPageSelected only when the target differs from the current item,
		// which starts at 0, so page 0 must be loaded directly here.
		if (index == 0) {
			selectPageItem(index);
		}
	}

	/**
	 * Show the page by using index(the location of the page. Data(network
	 * access) for showing in that page will be loaded at the same time.
	 * 
	 * @param index
	 *            target page index.
	 */
	private void selectPageItem(int index) {
		// Without a login no page data is fetched; LoginActivity is opened for a result, and
		// onActivityResult then reloads this page or closes the activity.
		if (ISLOGIN) {
			// Only pages 0, 2 and 3 start a fetch; the password page needs nothing until its save
			// button is pressed.
			switch (index) {
			case 0:
				getAccountDetail();
				iconnum = 18;
				break;
			case 1:
				iconnum = 19;
				break;
			case 2:
				getMPM();
				iconnum = 20;
				break;
				
			case 3:
				getAlert();
				break;
				
			}
		} else {
			startActivityForResult(new Intent(this, LoginActivity.class),
					GET_CODE);
		}
		// Dots and subtitle update whether or not the user is logged in; subtitletext3 appears
		// only on the alert page.
		setDotList(index);
		subtitletext2.setText(subtitle[index]);
		if (index == 3) {
			subtitletext3.setVisibility(View.VISIBLE);
		} else
			subtitletext3.setVisibility(View.GONE);
	}

	/**
	 * Clearing first matters: the loaded levels are applied by ticking boxes, which the listener
	 * adds to selectChoice, so earlier picks would count toward the two-choice limit.
	 */
	private void getAlert() {
		clearChoice();
		new Thread() {
			public void run() {
				mHandler.sendEmptyMessage(0);
				String ccLand_language = "eng".equals(rat
						.getCurrentLang()) ? "enus" : "zhtw";
				JSONObject response = ResourceTaker.getMylert(mobileno, "GetDataUsagealert",ccLand_language);
				setTextView(3, response,false);
				mHandler.sendEmptyMessage(1);
			}

		}.start();
	}
	private void clearChoice(){
		selectChoice.clear();
		cb_1.setChecked(false);
		cb_2.setChecked(false);
		cb_3.setChecked(false);
		cb_4.setChecked(false);
		cb_5.setChecked(false);
		cb_6.setChecked(false);
		cb_7.setChecked(false);
		cb_8.setChecked(false);
		cb_9.setChecked(false);
		cb_10.setChecked(false);
	}
	/**
	 * Keeps selectChoice in step with the boxes. A third tick is undone at once; the uncheck
	 * callback that follows calls remove for a label never added, which changes nothing, and then
	 * only_two is shown.
	 */
	private class CheckedListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked) {
				if (selectChoice.size() == 2) {
					buttonView.setChecked(false);
					dialog(R.string.only_two);
				} else {
					selectChoice.add(buttonView.getText().toString());
				}
			} else {
				selectChoice.remove(buttonView.getText().toString());
			}
		}
	}

	/**
	 * Initialize the small dot(the page indicator.
	 * 
	 * @param index
	 *            current page(child view) index
	 */
	private void setDotList(int index) {
		// Dots are created once, one per page, the first time any page is selected; later calls
		// only recolor them, white for the current page and gray for the rest.
		if (dot == null)
			dot = (LinearLayout) findViewById(R.id.lldot);
		boolean isCreate = false;
		if (txtViewLimit == null) {
			txtViewLimit = new TextView[mListViews.size()];
			dot.removeAllViews();
			isCreate = true;
		}
		for (int i = 0; i < mListViews.size(); i++) {
			if (isCreate) {
				txtViewLimit[i] = new TextView(this);
				txtViewLimit[i].setText("●");
				txtViewLimit[i].setShadowLayer(2.0f, 2.0f, 2.0f, Color.BLACK);
				txtViewLimit[i].setTextSize(18.0f);
				txtViewLimit[i].setPadding(3, 1, 3, 1);
				dot.addView(txtViewLimit[i]);
			}
			if (i == index)
				txtViewLimit[i].setTextColor(Color.WHITE);
			else
				txtViewLimit[i].setTextColor(Color.GRAY);
		}
	}

	/** Defined the viewPager adapter. */
	private class MyProfileAdapter extends PagerAdapter implements
			ViewPager.OnPageChangeListener {
		/**
		 * Pages are the prebuilt views in mListViews, so creating or destroying an item only
		 * attaches or detaches that view; nothing is re-inflated and entered text survives swipes.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(mListViews.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(mListViews.get(arg1), 0);
			return mListViews.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each item's key object is its view, as returned by instantiateItem.
			return arg0 == (arg1);
		}

		@Override
		public void startUpdate(View arg0) {
		}

		/** Change the sub title with menu name. */
		@Override
		public void onPageSelected(int arg0) {
			// Stores the new position in the shared index so that a login round trip reloads the
			// same page.
			index = arg0;
			initeSubTitleChildTextMine(9, titles[arg0]);
			selectPageItem(arg0);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
	}

	TextView etumphpnumber;
	TextView etumpopnumber;
	TextView etumpmpnumber;
	TextView etumppnumber;
	TextView etumpeaddress; 
	ImageView imgsave;
	TextView txtumpmphonenumb;
	TextView txtumpaccountnumber;
	TextView etumpbaddress1;
	TextView etumpbaddress2;
	TextView etumpbaddress3;
 LinearLayout mppw_linearLayout;

	/**
	 * Builds page 0. For 4G clients the details container is hidden behind a notice and none of
	 * the field references below are looked up, so they stay null.
	 */
	private void initeChangePersonInfo() {
		View page = mInflater.inflate(R.layout.myprofileupdatemp, null);
		mListViews.add(page);
		if(is4gClient){
			TextView tv_4gclient_notice = (TextView)page.findViewById(R.id.tv_myprofile_4gclient_notice);
			LinearLayout ll_container = (LinearLayout)page.findViewById(R.id.ll_myprofile_container);
			tv_4gclient_notice.setVisibility(View.VISIBLE);
			ll_container.setVisibility(View.GONE);
		}else{
			txtumpmphonenumb = (TextView) page
					.findViewById(R.id.umpmphonenumb);
			txtumpaccountnumber = (TextView) page
					.findViewById(R.id.umpaccountnumber);
			etumphpnumber = (TextView) page.findViewById(R.id.umphpnumber);
			etumpopnumber = (TextView) page.findViewById(R.id.umpopnumber);
			etumpmpnumber = (TextView) page.findViewById(R.id.umpmpnumber);
			etumppnumber = (TextView) page.findViewById(R.id.umppnumber);
			etumpeaddress = (TextView) page.findViewById(R.id.umpeaddress);
			etumpbaddress1 = (TextView) page.findViewById(R.id.umpbaddress1);
			etumpbaddress2 = (TextView) page.findViewById(R.id.umpbaddress2);
			etumpbaddress3 = (TextView) page.findViewById(R.id.umpbaddress3);
			ImageButton savebutton = (ImageButton) page
					.findViewById(R.id.umpsavebutton);
			savebutton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					reqUMPthread();
				}
			});
			fpview = page.findViewById(R.id.includenfp);
			mppw_linearLayout=(LinearLayout) page.findViewById(R.id.mppw_linearLayout);
		}
	}

	/**
	 * Any result other than a logged-in return from the GET_CODE login request closes the
	 * activity, so cancelling login leaves the profile. After login the 4G notice is applied to
	 * page 0 again and the current page is reloaded.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == GET_CODE && ISLOGIN) {
			
			// 4g user
			if(is4gClient){
				View page = mListViews.get(0);
				TextView tv_4gclient_notice = (TextView)page.findViewById(R.id.tv_myprofile_4gclient_notice);
				LinearLayout ll_container = (LinearLayout)page.findViewById(R.id.ll_myprofile_container);
				tv_4gclient_notice.setVisibility(View.VISIBLE);
				ll_container.setVisibility(View.GONE);				
			}
			selectPageItem(index);
		} else {
			finish();
		}
	}

	/************************************************************************************/
	// 我的 3 - 服務計劃
	protected void getSP() {

		new Thread() {
			public void run() {
				System.gc(); 
				if (accountNo == null) {
					mHandler.sendEmptyMessage(0);
					JSONObject response = ResourceTaker
							.getMyData("GetServicePlan");
					setTextView(0, response,false);
					mHandler.sendEmptyMessage(1);
				}
			}
		}.start();
	}

	/**
	 * Loads page 0's fields; setTextView code 1 writes them into the views.
	 */
	private void getAccountDetail() {
		new Thread() {
			public void run() {
				mHandler.sendEmptyMessage(0);
				JSONObject response = ResourceTaker
						.getMyData("GetAccountDetail");
				setTextView(1, response ,false);
				mHandler.sendEmptyMessage(1);
			}
		}.start();
	}

	/**
	 * Set from a service-plan response (code 0); getSP fetches only while it is null.
	 */
	String accountNo;

	// 更新数据
	private void setTextView(final int index, final JSONObject response,final boolean showdialog) {

		// A null response does nothing here; the caller still sends message 1, so the progress bar
		// is hidden either way.
		if (response == null) {
			return;
		}
		// Views may only be touched on the UI thread, and every caller runs on a worker thread.
		runOnUiThread(new Runnable() {
			public void run() {
				try {
					// With showdialog, success shows succesful, and failure shows the server msg
					// (or wrongmsg for code 2 with -5) and stops. Without it, any nonzero code
					// stops silently. checkLogin sees the code on both paths.
					if(showdialog){
						int resultcode = response.getInt("resultcode");
						checkLogin(resultcode, GET_CODE);
						if(resultcode == 0){ 
							dialog(R.string.succesful);
						}
						if(resultcode != 0){
							AlertDialog.Builder dialog = new AlertDialog.Builder(
									MyProfileViewActivity.this);
						
							if(index==2 && resultcode== -5){
								dialog.setMessage(R.string.wrongmsg);
								
							}else{
								
								dialog.setMessage(response.getString("msg"));
							}
							dialog.setPositiveButton("OK",null);
	
							TextView txt = (TextView) dialog.show().findViewById(
									android.R.id.message);
							txt.setGravity(Gravity.CENTER);
							return;
						}
					}else{
						int resultcode = response.getInt("resultcode");
						checkLogin(resultcode, GET_CODE);
						if(resultcode != 0){
							return;
						}
					}

				 
					
					if(index == 3){
						int ret = response.getInt("resultcode");
						if(ret != 0){
							dialog(R.string.network_error);
						}
						
					}else if (index == 4){
						int ret = response.getInt("resultcode");
						if(ret != 0){
							dialog(R.string.network_error);
						}else{
							dialog(R.string.change_success);
						}
					}
					// The switch fills views for codes 0, 1 and 3; codes 2 and 4 end with the
					// dialogs above.
					switch (index) {
					case 0:
						accountNo = (String) response.get("AccountNo");
						final String amount = ((String) response.get("Amount"))
								.trim();
						String iamount = "";
						// Leading zeros are stripped from a numeric Amount: "0012.50" becomes
						// "12.50" and "0.5" becomes ".5". An all-zero or non-numeric value leaves
						// iamount empty, so the label reads just "$".
						if (amount != null && !"".equals(amount)
								&& amount.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$")) {
							for (int i = 0; i < amount.length(); i++) {
								if (amount.charAt(i) != '0') {
									iamount = amount.substring(i);
									break;
								}
							}
						}
						String mamount=iamount;
						String description = ((String) response.get("Description"))
								.trim();
						// Spaces are removed and the text between the first and second dollar
						// signs is shown: "Plan $ 98" becomes "Plan$98", giving "98".
						if(description.contains(" ")){
							description = description.replace(" ", "");
						}
						String iLevel="";
						if(description.contains("$")){
							iLevel = description.split("\\$")[1];
						}
					
						setTextValue(R.id.monthlycharge, "$"+mamount);
						setTextValue(R.id.serviceplan,
								(String) response.get("ServicePlan"));
						setTextValue(R.id.basicminute, "$"+iLevel);
						break;
					
					case 1:
						txtumpmphonenumb.setText(mobileno);
						txtumpaccountnumber.setText(ResourceTaker.getValue(
								response.get("AccountNo"), ""));
						etumphpnumber.setText(ResourceTaker.getValue(
								response.get("Home"), ""));
						etumpopnumber.setText(ResourceTaker.getValue(
								response.get("Office"), ""));
						etumpmpnumber.setText(mobileno);
						etumppnumber.setText(ResourceTaker.getValue(
								response.get("Pager"), ""));
						etumpeaddress.setText(ResourceTaker.getValue(
								response.get("Email"), ""));
						etumpbaddress1.setText(ResourceTaker.getValue(
								response.get("Address1"), ""));
						etumpbaddress2.setText(ResourceTaker.getValue(
								response.get("Address2"), ""));
						etumpbaddress3.setText(ResourceTaker.getValue(
								response.get("Address3"), ""));
						break;
					// Converts the stored levels back to label text and ticks the matching boxes;
					// a level whose text matches no label ticks nothing, and a level of 0 gives
					// "0MB".
					case 3:
						double level = response.getDouble("level");
						double level2 = response.getDouble("level2");
						String changeStr1 = changeString(level);
						String changeStr2 = changeString(level2);
						setChecked(changeStr1);
						setChecked(changeStr2);
						break;

					}
				} catch (Exception e) {
					// Any parse or missing-key error is only logged, and the views stay as they
					// were.
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Values above 1024 are shown in GB with one decimal, otherwise as whole MB. Example: 4915.2
	 * gives "4.8GB", 850 gives "850MB", and exactly 1024 gives "1024MB".
	 */
	private String changeString(double level){
		String str = "";
		if(level > 1024){
			str = String.format("%.1fGB", level/1024);
		}else
			str = (int)level + "MB";
		return str;
	}
	
	/**
	 * Sends the old and new passwords; result code 2 with showdialog true makes setTextView report
	 * success or failure in a dialog.
	 */
	protected void getCP() {
		new Thread() {
			public void run() {
				System.gc();
				mHandler.sendEmptyMessage(0);
				JSONObject response = ResourceTaker.changePassword(
						etcpoldpw.getText().toString(), etcpnewpw
								.getText().toString());
				setTextView(2, response,true);
				mHandler.sendEmptyMessage(1);
			}
		}.start();
	}
	
	/**
	 * Each known label text maps to one box, and boxes are not in label order: local_data_4_8GB
	 * ticks cb_3 and local_data_13_8GB ticks cb_2. Ticking goes through CheckedListener, so each
	 * match is added to selectChoice.
	 */
	private void setChecked(String str){
		if(getString(R.string.local_data_850MB).equals(str)){
			cb_1.setChecked(true);
		}else if(getString(R.string.local_data_4_8GB).equals(str)){
			cb_3.setChecked(true);
		}else if(getString(R.string.local_data_6_8GB).equals(str)){
			cb_5.setChecked(true);
		}else if(getString(R.string.local_data_9_8GB).equals(str)){
			cb_7.setChecked(true);
		}else if(getString(R.string.local_data_11_8GB).equals(str)){
			cb_9.setChecked(true);
		}else if(getString(R.string.local_data_13_8GB).equals(str)){
			cb_2.setChecked(true);
		}else if(getString(R.string.local_data_14_8GB).equals(str)){
			cb_4.setChecked(true);
		}else if(getString(R.string.local_data_16_8GB).equals(str)){
			cb_6.setChecked(true);
		}else if(getString(R.string.local_data_49_8GB).equals(str)){
			cb_8.setChecked(true);
		}else if(getString(R.string.local_data_69_8GB).equals(str)){
			cb_10.setChecked(true);
		}
	}

	EditText etcpoldpw;
	EditText etcpnewpw;
	EditText etrtcpnewpw;
	TextView txtcpphonenumb;

	/**
	 * Builds page 1; its save button validates the input locally before any request is sent.
	 */
	private void initeChangePassword() {
		View page = mInflater.inflate(R.layout.myprofilepw, null);
		mListViews.add(page);
		txtcpphonenumb = (TextView) page.findViewById(R.id.cpphonenumb);
		etcpoldpw = (EditText) page.findViewById(R.id.cpoldpw);
		etcpnewpw = (EditText) page.findViewById(R.id.cpnewpw);
		etrtcpnewpw = (EditText) page.findViewById(R.id.rtcpnewpw);

		imgsave = (ImageView) page.findViewById(R.id.savebutton);
		imgsave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// getCP runs only when all three fields are non-empty, each has at least four
				// characters, and the new password equals its confirmation after trimming. An
				// empty old or new field gets its own message; a short field or a mismatch gets
				// one of the other two.
				if (etcpoldpw.getText().toString().equals("")
						|| etcpnewpw.getText().toString().equals("")
						|| etrtcpnewpw.getText().toString().equals("")) {
					if (etcpoldpw.getText().toString().equals("")) {
						dialog(R.string.cpneedpldpassword);
					} else if (etcpnewpw.getText().toString().equals("")) {
						dialog(R.string.cpneednewpassword);
					}
				} else {
					if (etcpoldpw.getText().length() < 4
							|| etcpnewpw.getText().length() < 4
							|| etrtcpnewpw.getText().length() < 4) {
						dialog(R.string.cppasswordremark);
					} else {
						if (etcpnewpw.getText().toString().trim()
								.equals(etrtcpnewpw.getText().toString().trim())) {
							getCP();
						} else {
							dialog(R.string.cpnewpasswordwrong);
						}
					}
				}
			}
		});
		// Shows the number only when mobileno has text.
		if (!TextUtils.isEmpty(mobileno)) {
			txtcpphonenumb.setText(mobileno);
		}
	}

	protected void reqUMPthread() { 
		new Thread() {
			public void run() {
				mHandler.sendEmptyMessage(0); 
				mHandler.sendEmptyMessage(1);
			}
		}.start();
	}

	private void getMPM() {
		new Thread() {
			public void run() {
				System.gc();
				mHandler.sendEmptyMessage(0);
				mHandler.sendEmptyMessage(1);
			}
		}.start();
	}
	
	/**
	 * Values under 100 are taken as GB and scaled to MB; 100 and above are kept. Example: 4.5
	 * gives 4608, 850 stays 850, and 0 stays 0.
	 */
	private double changgeMb(double data){
		if(data < 100){
			data = data * 1024;
		}
		return data;
	}

	/**
	 * Builds page 2; the toggles and the email field are read only when save is pressed.
	 */
	private void initeManagePromotionalMadia() {
		final View page = mInflater.inflate(R.layout.myprofilempm, null);
		mListViews.add(page);
		ImageButton savebutton = (ImageButton) page
				.findViewById(R.id.mpmsavebutton);
		savebutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				EditText etmail = (EditText) page.findViewById(R.id.etmail);
				ToggleButton mpm1 = (ToggleButton) page
						.findViewById(R.id.mpmtoggleButton1);
				ToggleButton mpm2 = (ToggleButton) page
						.findViewById(R.id.mpmtoggleButton2);
				ToggleButton mpm3 = (ToggleButton) page
						.findViewById(R.id.mpmtoggleButton3);
				ToggleButton mpm4 = (ToggleButton) page
						.findViewById(R.id.mpmtoggleButton4);
				ToggleButton mpm5 = (ToggleButton) page
						.findViewById(R.id.mpmtoggleButton5);
				submitManagePromotionalMedia(etmail.getText().toString(),
						mpm1.isChecked(), mpm2.isChecked(), mpm3.isChecked(),
						mpm4.isChecked(), mpm5.isChecked());
			}
		});
		
	}

	private void submitManagePromotionalMedia(final String stremail,
			final boolean smobiletel, final boolean semail,
			final boolean spost, final boolean sfax, final boolean ssms) {
		// The email and SMS preferences both need an address; with either on and the field empty,
		// the user is prompted and nothing is sent.
		if ((semail || ssms) && stremail.equals("")) {
			dialog(R.string.inputemail, 0, null);
			return;
		}

		final String email = (stremail.equals("") ? "dummy@carrier.example"
				: stremail);

		// The address is checked before the thread starts, so an invalid one never reaches the
		// network.
		if (!ResourceTaker.isValidEmail(email)) {
			dialog(R.string.emailinvalid, 0, null);
			return;
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(0);
				JSONObject response = ResourceTaker
						.submitManagePromotionalMedia(email, smobiletel,
								semail, spost, sfax, ssms);
				sumbitResult(response);
				mHandler.sendEmptyMessage(1);
			}
		}).start();
	}

	/**
	 * Runs on the submit thread. Code 0 shows accept, and its button closes the activity; any
	 * other code shows sysfails.
	 */
	private void sumbitResult(JSONObject response) {
		try {
			int resultcode = response.getInt("resultcode");
			checkLogin(resultcode, GET_CODE);
			if (resultcode == 0) {
				dialog(R.string.accept, 0,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						});
			} else {
				dialog(getString(R.string.sysfails));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The message view exists only after show(), so centering it must come afterwards.
	 */
	private void dialog(int msg) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(
				MyProfileViewActivity.this);
		dialog.setMessage(msg);
		dialog.setPositiveButton(getResources().getString(R.string.ok), null);

		TextView txt = (TextView) dialog.show()
				.findViewById(android.R.id.message);
		txt.setGravity(Gravity.CENTER);
	}

	// 0 shows the progress indicator, 1 hides it
	private Handler mHandler = new Handler() {
		// Created as a field on the main thread, so worker threads can post 0 and 1 here and the
		// progress bar and imgbg change on the UI thread.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (mProfileProgressBar != null)
					mProfileProgressBar.setVisibility(View.VISIBLE);
				if (imgbg != null) {
					imgbg.setVisibility(View.VISIBLE);
				}
				break;
			case 1:
				if (mProfileProgressBar != null)
					mProfileProgressBar.setVisibility(View.GONE);
				if (imgbg != null)
					imgbg.setVisibility(View.GONE);
				break;
			}
		}
	};
}
