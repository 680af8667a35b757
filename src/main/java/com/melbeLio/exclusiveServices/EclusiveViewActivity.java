/*
 * Shows one exclusive-service entry, picked by an "index" extra, out of three parallel string
 * lists passed in the Intent: contents, titles and share links. onCreate reads the extras and then
 * calls initeListView, which has selectPageItem inflate and fill a single page before the pager
 * adapter is attached. The shareLink field is set while that page is filled and read later by the
 * three share methods, which each send an ACTION_SEND chooser limited to one app package. Page
 * selection in the adapter writes back into the inherited index field.
 */
package com.melbeLio.exclusiveServices;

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
import android.widget.ScrollView;
import android.widget.TextView;

import com.foound.widget.mViewPager;
import com.melbeLio.R;
import com.melbeLio._AbstractActivity;
import com.melbeLio.widget.ListSelectPicPopupWindow;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EclusiveViewActivity extends _AbstractActivity {
	private JSONArray arrayList;
	private TextView txtViewLimit[];
	private mViewPager myViewPager;
	private ArrayList<View> mListViews;
	private LayoutInflater mInflater;
	private static final int GET_CODE = 0;
	private String shareLink;
	private MyProfileAdapter myAdapter;
	/**
	 * Parallel lists read at the same index, so each must hold at least index + 1 entries.
	 */
	private ArrayList<String> contentList, titlelist, shareLinkList;
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.viewpaper);
		super.onCreate(savedInstanceState);
		initeHomeButton();
		// index is an inherited field and falls back to 0 when the extra is absent.
		index = getIntent().getIntExtra("index", 0);
		initeSubTitle1text(5);
		initeButtomMenu(R.id.imageView3exclusive, R.drawable.tapbar_3exclusive_on);
		contentList = getIntent().getStringArrayListExtra("list");
		titlelist = getIntent().getStringArrayListExtra("titlelist");
		shareLinkList = getIntent().getStringArrayListExtra("shareLinkList");
		// Needs a non-empty "titlelist" extra. The header starts on the first title, and
		// selectPageItem later replaces it with the title at index.
		subtitletext2.setText(titlelist.get(0));
		initTopbarBack();
		
		initeButtomMenu(R.id.menulist_1, R.drawable.menu_icon_excuse_services_on);
		initeSubTitleChildTextMine(0, titlelist.get(0));
		mInflater = getLayoutInflater();
		mListViews = new ArrayList<View>();
		myViewPager = (mViewPager) findViewById(R.id.viewpagerLayout);
		contentList.size();
		// Must come after mInflater and mListViews are set, because selectPageItem uses both.
		initeListView();
	}
	/**
	 * Replaces the content text of a page that is already built, so index must be within
	 * mListViews.
	 */
	private void setPageContent(final int index) {
		final String content = contentList.get(index);
		runOnUiThread(new Runnable() {
			public void run() {
					final View view = mListViews.get(index);
					((TextView) view.findViewById(R.id.content)).setText(content);
			}
		});
	}

	/**
	 * Returns the "content" of the first entry in arrayList whose "title" matches. It returns an
	 * empty string for a null or empty title, a null or empty array, or no match; a malformed
	 * entry is logged and skipped.
	 */
	private String getItem(String title, int i2) {
		String result = "";
		if (title != null && !title.equals("")) {
			JSONObject item = null;
			if (arrayList != null) {
				int len = arrayList.length();
				if (len > 0) {
					for (int i = 0; i < len; i++) {
						try {
							item = arrayList.getJSONObject(i);
							if (title.equals(item.getString("title"))) {
								result = item.getString("content");
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return result;
	}


	/**
	 * Inflates one page for the current index, appends it to mListViews and updates both header
	 * titles. It then posts two runnables: the first hides the contact view and sets the content,
	 * and the second sets the subtitle and content, resolves the share link and wires the share
	 * button.
	 */
	private void selectPageItem() {
		final View view = mInflater.inflate(R.layout.exclusive, null);
		final TextView sub_title;
		sub_title = ((TextView) view.findViewById(R.id.sub_title));
		sub_title.setText(titlelist.get(index));
		TextView shareTo = (TextView) view.findViewById(R.id.share_to);
		ScrollView scrollView1 = (ScrollView) view.findViewById(R.id.scrollView1);
		// setPadding takes pixels, so the top gap does not scale with screen density.
		scrollView1.setPadding(0, 20, 0, 0);
		mListViews.add(view);
		subtitletext2.setText(titlelist.get(index));
		initeSubTitleChildTextMine(0,titlelist.get(index));
		final String content = contentList.get(index);
		runOnUiThread(new Runnable() {
			public void run() {
					final TextView contentView = ((TextView) view.findViewById(R.id.content));
					final TextView contact = (TextView) view.findViewById(R.id.contact);
					contact.setVisibility(View.GONE);
					contentView.setText(content);
			}
		});
		// Final copies taken at build time, so the click listener below shares this page's title
		// and content even after index changes.
		final String pageContent = contentList.get(index);
		final String title = titlelist.get(index);
		
		
		runOnUiThread(new Runnable() {
			public void run() {
					final TextView contentView = ((TextView) view.findViewById(R.id.content));
					final TextView subTitle = ((TextView) view.findViewById(R.id.sub_title));
					final TextView contact = (TextView) view.findViewById(R.id.contact);
					final TextView shareTo = ((TextView) view.findViewById(R.id.share_to));
					subTitle.setText(titlelist.get(index));
					contentView.setText(pageContent);
					
					// An empty or null entry falls back to the default link; the field keeps this
					// value for whichever share method runs next.
					shareLink = shareLinkList.get(index);
					if(shareLink == "" || shareLink == null || shareLink.isEmpty())
						shareLink = "http://www.carrier.example/care/app";
					Log.d("Dev", "ShareLink in Exclusive serivce: "+shareLink);
					shareTo.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// The order of this array matches switch cases 0 to 2 below.
							String[] shareToPlatforms = new String[] { getString(R.string.facebook_share), getString(R.string.wechat_share), getString(R.string.sina_share) };
							ListSelectPicPopupWindow menuWindow = new ListSelectPicPopupWindow(EclusiveViewActivity.this, shareToPlatforms, new ListSelectPicPopupWindow.LikeIosMenuItemClickListener() {
							
								@Override
								public void buttomMenuItemClick(int position) {
									switch (position) {
									case 0:
										shareToFacebook(title, pageContent);
										break;
									case 1:
										shareToWechat(title, pageContent);
										break;
									case 2:
										shareToSina(title, pageContent);
										break;
									}
								}
							});
							menuWindow.showAtLocation((View) findViewById(R.id.parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						}
					});
			}
		});
	}
	
	/**
	 * Joins title, a blank line, the content and the link with no separator between them: title
	 * "A", content "B" and link "L" give "A\n\nBL". The chooser is limited to one package by
	 * setPackage.
	 */
	private void shareToSina(String title, String content) {
		Intent intentSina = new Intent(Intent.ACTION_SEND);
		intentSina.setType("text/plain");
		intentSina.putExtra(Intent.EXTRA_TEXT, title+"\n"+"\n"+content+shareLink); 
		intentSina.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intentSina.setPackage("com.sina.weibo");
		startActivityForResult(Intent.createChooser(intentSina, getTitle()),1);
	}

	private void shareToWechat(String title, String content) {
		Intent intentWechat = new Intent(Intent.ACTION_SEND);
		intentWechat.setType("text/plain");
		intentWechat.putExtra(Intent.EXTRA_TEXT, title+"\n"+"\n"+content+shareLink); 
		intentWechat.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intentWechat.setPackage("com.tencent.mm");
		startActivityForResult(Intent.createChooser(intentWechat, getTitle()),1);
		
	}

	/**
	 * Unlike the other two targets, the content is left out: "A", "B" and "L" give "A\n\nL".
	 */
	private void shareToFacebook(String title, String content) {
		Intent intentFacebook = new Intent(Intent.ACTION_SEND);
		intentFacebook.setType("text/plain");
		intentFacebook.putExtra(Intent.EXTRA_TEXT, title+"\n"+"\n"+shareLink); 
		intentFacebook.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intentFacebook.setPackage("com.facebook.katana");
		startActivityForResult(Intent.createChooser(intentFacebook, getTitle()),1);
	}

	/**
	 * The page must exist before setAdapter, since getCount reads the size of mListViews.
	 */
	private void initeListView() {
		selectPageItem();
		myAdapter = new MyProfileAdapter();
		myViewPager.setAdapter(myAdapter);
		myViewPager.setOnPageChangeListener(myAdapter);
		myViewPager.setCurrentItem(index);
	}

	/**
	 * The first call clears the layout and creates one dot per page; later calls only recolour
	 * them, white at index and gray elsewhere. The array is sized once, from mListViews at that
	 * first call.
	 */
	private void setDotList(int index) {
		subtitletext2.setText(titlelist.get(index));
		LinearLayout ll = (LinearLayout) findViewById(R.id.lldot);
		boolean isFirst = false;
		if (txtViewLimit == null) {
			txtViewLimit = new TextView[mListViews.size()];
			ll.removeAllViews();
			isFirst = true;
		}
		for (int j = 0; j < mListViews.size(); j++) {
			if (isFirst) {
				txtViewLimit[j] = new TextView(this);
				txtViewLimit[j].setText("●");
				txtViewLimit[j].setShadowLayer(2, 2, 2, Color.BLACK);
				txtViewLimit[j].setTextSize(18);
				txtViewLimit[j].setPadding(3, 1, 3, 1);
				ll.addView(txtViewLimit[j]);
			}
			if (j == index) {
				txtViewLimit[j].setTextColor(Color.WHITE);
			} else {
				txtViewLimit[j].setTextColor(Color.GRAY);
			}
		}
	}

	/**
	 * Pages are the views held in mListViews. instantiateItem adds a view at child position 0 and
	 * returns that same view as its key, so isViewFromObject is an identity check.
	 */
	private class MyProfileAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(mListViews.get(arg1));
		}

		public void finishUpdate(View arg0) {
		}

		public int getCount() {
			return mListViews.size();
		}

		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(mListViews.get(arg1), 0);
			return mListViews.get(arg1);
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == (arg1);
		}

		public void startUpdate(View arg0) {
		}

		/**
		 * Only records the position; titles and dots are not refreshed here.
		 */
		public void onPageSelected(int arg0) {
			index = arg0;
			
		}

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs each time the activity becomes visible, not only after onCreate.
		resetTitle();
	}
}
