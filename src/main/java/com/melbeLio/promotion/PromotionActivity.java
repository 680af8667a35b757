/*
 * Shows one offer page in a swipeable pager, built from extras passed in the starting Intent: a
 * list of page bodies, a list of titles, the starting index, an offer id and a share link.
 * onCreate reads those extras, then initeListView has selectPageItem inflate the page and wire its
 * share and contact buttons before the adapter is attached to the pager. The field index is
 * shared: it picks the page to build, is updated by the page-change listener, and is read later
 * when the contact button is clicked. Share choices send a plain-text Intent aimed at one app
 * package through a chooser.
 */
package com.melbeLio.promotion;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.foound.widget.mViewPager;
import com.melbeLio.R;
import com.melbeLio._AbstractActivity;
import com.melbeLio.contactus.ContactUs_NewActivity;
import com.melbeLio.widget.ListSelectPicPopupWindow;

import java.util.ArrayList;

import org.json.JSONArray;

public class PromotionActivity extends _AbstractActivity {
    private LayoutInflater mInflater;
	/**
	 * Request code checked in onActivityResult; the share methods start their chooser with code 1,
	 * not this value.
	 */
	private static final int GET_CODE = 0;

	private ArrayList<String> contentList;
	private ArrayList<View> mListViews;
	private mViewPager myViewPager; // ViewPager
	private MyProfileAdapter myAdapter;
	private int myIndex;
	private ArrayList<String> titlelist;
	private JSONArray arraylist;
	private String offerList_id;

	/**
	 * Dot indicators, one per page, created lazily by setDotList and reused on later calls.
	 */
	private TextView[] txtViewLimit;

	private  String shareLink;

	/**
	 * Precondition: the "list" and "titlelist" extras must be present, and both must have an
	 * element at the "index" position, because they are read with get(0) and get(index) without
	 * checks.
	 */
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.viewpaper);
		super.onCreate(savedInstanceState);

		initTopbarBack();
		initeHomeButton();

		// Defaults to page 0 when the caller sends no "index" extra.
		index = getIntent().getIntExtra("index",0);
		initeButtomMenu(R.id.menulist_2, R.drawable.menu_icon_3promotion_on);
		initeSubTitle1text(6);

		initeButtomMenu(R.id.imageView3promotion,
				R.drawable.tapbar_3promotion_on);

		contentList = getIntent().getStringArrayListExtra("list");
		titlelist = getIntent().getStringArrayListExtra("titlelist");
		offerList_id = getIntent().getStringExtra("offerList_id");
		shareLink = getIntent().getStringExtra("shareLink");
		// A null or empty link falls back to a fixed default, so the share text always ends with
		// some link.
		if(shareLink == "" || shareLink == null || shareLink.isEmpty()){
			shareLink = "http://www.carrier.example/care/app";
		}
		Log.d("Promo","ShareLink: " + shareLink);

		// The header shows the first title here; selectPageItem then sets it again to the title at
		// index.
		subtitletext2.setText(titlelist.get(0));

		initeSubTitleChildTextMine(1, titlelist.get(0));

		Log.i("bbbbbb", "===========" + titlelist.get(0));

		mInflater = getLayoutInflater();
		mListViews = new ArrayList<View>();
		myViewPager = (mViewPager) this.findViewById(R.id.viewpagerLayout);

		contentList.size();


		// Must come after mInflater, mListViews and myViewPager are set, because selectPageItem
		// and the adapter use all three.
		initeListView();
	}

	/**
	 * Draws one dot per page and makes the one at "position" white. The dots are only built
	 * on the first call, while txtViewLimit is null. Later calls just recolor them. "position" is
	 * also used as a titlelist position.
	 */
	private void setDotList(int position){

		subtitletext2.setText(titlelist.get(position));

        LinearLayout layout = (LinearLayout) this.findViewById(R.id.lldot);
        
        boolean isFirst = false;
        // The null check makes the build run once, so the dot count stays the page count seen on
        // the first call.
        if(txtViewLimit == null){
        	txtViewLimit = new TextView[mListViews.size()];
        	// Clears whatever the layout holds before the first dots are added, so the dots are
        	// the container's only children.
        	layout.removeAllViews();
        	isFirst = true;
        }
		for (int i = 0; i < mListViews.size(); i++) {
			if(isFirst){
        		//point limit
            	txtViewLimit[i] = new TextView(this);
            	txtViewLimit[i].setText("\u25cf");
            	txtViewLimit[i].setShadowLayer(2, 2, 2, Color.BLACK);
            	txtViewLimit[i].setTextSize(18f);
            	txtViewLimit[i].setPadding(3, 1, 3, 1);
            	layout.addView(txtViewLimit[i]);
        	}
            
            // Exactly one dot is white: for position 1 with three pages, dots 0 and 2 are gray and
            // dot 1 is white.
            if(i == position) {
           	 	txtViewLimit[i].setTextColor(Color.WHITE);
            }else {
           	 	txtViewLimit[i].setTextColor(Color.GRAY);
            }
            
        }
	}

	/**
	 * The activity closes unless the result is for GET_CODE and the user is logged in; a share
	 * started with code 1 finishes the activity when it returns.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == GET_CODE && ISLOGIN) {
		}else{
			this.finish();
		}
	};

	private void shareToSina(String title, String content) {
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			// The link is appended straight after the content with no separator, e.g. title "A"
			// and content "B" give "A", a blank line, then "B" immediately followed by the link.
			share.putExtra(Intent.EXTRA_TEXT, title+"\n\n"+content+shareLink);
			share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			share.setPackage("com.sina.weibo");
			startActivityForResult(Intent.createChooser(share, getTitle()), 1);

	}

    private void shareToWechat(String title, String content){
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, title+"\n\n"+content+shareLink);
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        share.setPackage("com.tencent.mm");
        startActivityForResult(Intent.createChooser(share, getTitle()), 1);
    }

	private void shareToFacebook(String title, String content) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		// Unlike the other two share methods, this text leaves out the content and holds only the
		// title, a blank line and the link.
		share.putExtra(Intent.EXTRA_TEXT, title+"\n\n"+shareLink);
		share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		share.setPackage("com.facebook.katana");

		startActivityForResult(Intent.createChooser(share, getTitle()), 1);
	}

	/**
	 * Serves both as the pager's adapter and as its page-change listener; its page count comes
	 * from mListViews, which selectPageItem fills with one view.
	 */
	private class MyProfileAdapter extends PagerAdapter implements
			ViewPager.OnPageChangeListener {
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
			return arg0 == (arg1);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Only index changes on a swipe; the header and dots are not updated here.
			index = arg0;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}

	/**
	 * Builds the page for the current index. Called from onCreate on the UI thread, so both
	 * runnables run at once and in order: the resource text set first is then replaced by
	 * contentList.get(index).
	 */
	private void selectPageItem() {
		final View view = mInflater.inflate(R.layout.exclusive, null);
		mListViews.add(view);
		String content;

		// Indexes 0, 1 and 2 each have their own resource text; any other index starts with an
		// empty body.
		switch (index){
			case 0:{
				content = getResources().getString(R.string.PHONE_content);
				break;
			}
			case 1:{
				content = getResources().getString(R.string.kkBox_content);
				break;
			}
			case 2:{
				content = getResources().getString(R.string.DATAMonth_content);
				break;
			}
			default:{
				content = "";
				break;
			}
		}

		final String content_ = content;

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((TextView) view.findViewById(R.id.content)).setText(content_);
			}
		});

		// Read now so the share listeners keep the body and title of the page built here, even if
		// index changes later.
		final String pageContent = contentList.get(index);
		final String title = titlelist.get(index);

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TextView promotion_content = (TextView) view
						.findViewById(R.id.content);
				TextView promotion_subtitle = (TextView) view
						.findViewById(R.id.sub_title);
				TextView contact = (TextView) view.findViewById(R.id.contact);

				// Reads index at the time the runnable runs, not the captured title.
				promotion_subtitle.setText(titlelist.get(index));
				promotion_content.setText(pageContent);

				TextView sharetoText = (TextView) view
						.findViewById(R.id.share_to);
				sharetoText.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ListSelectPicPopupWindow menuWindow;
						// Item order must match the case labels below: position 0 is the first
						// item, 1 the second, 2 the third.
						String[] items = { getString(R.string.facebook_share),
								getString(R.string.wechat_share),
								getString(R.string.sina_share)};
						menuWindow = new ListSelectPicPopupWindow(
								PromotionActivity.this, items,
								new ListSelectPicPopupWindow.LikeIosMenuItemClickListener() {
									@Override
									public void buttomMenuItemClick(int menuIndex) {
												switch (menuIndex) {
													case 1:{
														shareToWechat(title, pageContent);
														break;
													}
													case 0:{
														shareToFacebook(title, pageContent);

														break;
													}
													case 2:{
														shareToSina(title, pageContent);
														break;
													}
													default:{
														break;
													}
												}

									}
								});
						menuWindow.showAtLocation(
								(View) PromotionActivity.this.findViewById(R.id.parent),
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
								0);
					}

				});

				// Forced visible because the inflated layout may hide it.
				contact.setVisibility(View.VISIBLE);
				contact.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(_self,
								ContactUs_NewActivity.class);
						// index is read when the button is clicked, so it reflects the page chosen
						// by the last swipe.
						intent.putExtra("index", index);
						intent.putStringArrayListExtra("titles", titlelist);
						intent.putExtra("offerList_id", offerList_id);

						startActivity(intent);

					}
				});

			}

		});

		initeSubTitleChildTextMine(1, titlelist.get(index));
		subtitletext2.setText(titlelist.get(index));

	}

	private void initeListView() {
		selectPageItem();
		myAdapter = new MyProfileAdapter();
		myViewPager.setAdapter(myAdapter);
		myViewPager.setOnPageChangeListener(myAdapter);
		// Starts the pager on the index passed in by the caller.
		myViewPager.setCurrentItem(index);// Index
	}

	@Override
	public void onStart() {

		super.onStart();
		// Runs on every start, so the title is set again when the user comes back to this screen.
		resetTitle();

	}



}
