/*
 * Shows a single corporate-offer page inside a pager and checks login before using it. onCreate
 * builds the screen from the launching intent's "index", "title" and "content" extras and inflates
 * one page into mListViews. initeListView then attaches MyProfileAdapter to the pager, both as its
 * adapter and as its page listener. Selecting a page, or starting at index 0, calls
 * selectPageItem, which starts LoginActivity for a result when ISLOGIN is false. onActivityResult
 * retries the page once the user is logged in under GET_CODE and finishes the activity in every
 * other case.
 */
package com.melbeLio.corporate;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.foound.widget.mViewPager;
import com.melbeLio.LoginActivity;
import com.melbeLio.R;
import com.melbeLio._AbstractActivity;

import java.util.ArrayList;

public class CorporateActivity extends _AbstractActivity {
	private mViewPager myViewPager;
	/**
	 * Pages owned by the pager; the adapter reads this list by position, and onCreate adds exactly
	 * one page to it.
	 */
	private ArrayList<View> mListViews;
	private MyProfileAdapter myAdapter;
	private LayoutInflater mInflater;
	/**
	 * Request code that marks the login round trip, so onActivityResult can tell it apart from
	 * other results.
	 */
	private static final int GET_CODE = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.viewpaper);
		super.onCreate(savedInstanceState);
		initeHomeButton();
		// Defaults to 0 when the extra is absent, and 0 makes initeListView run the login check
		// immediately.
		index = getIntent().getIntExtra("index", 0);
		initeSubTitle1text(7);
		subtitletext2.setText(getIntent().getStringExtra("title"));
		setAddIconButton();
		initeButtomMenu(R.id.imageViewCorporate, R.drawable.tapbar_corporateoffers_on);
		mInflater = getLayoutInflater();
		mListViews = new ArrayList<View>();
		myViewPager = (mViewPager) findViewById(R.id.viewpagerLayout);
		// Inflated with no parent because the pager attaches it later in instantiateItem.
		View view = mInflater.inflate(R.layout.exclusive, null);
		mListViews.add(view);
		TextView textView =  (TextView) view.findViewById(R.id.content);
		textView.setText(getIntent().getStringExtra("content"));
		initeListView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A different request code, or a return without a login, closes the screen.
		if (requestCode == GET_CODE && ISLOGIN) {
			selectPageItem(index);
		} else {
			finish();
		}
	}

	/**
	 * When logged in, starts a new background thread; otherwise launches LoginActivity with
	 * GET_CODE so onActivityResult decides the next step.
	 */
	private void selectPageItem(int page) {
		if (ISLOGIN) {
			new Thread() {
				@Override
				public void run() {
				}
			}.start();
		} else {
			startActivityForResult(new Intent(this, LoginActivity.class), GET_CODE);
		}
	}

	private void initeListView() {
		myAdapter = new MyProfileAdapter();
		myViewPager.setAdapter(myAdapter);
		myViewPager.setOnPageChangeListener(myAdapter);
		// The pager already sits on page 0, so setting 0 changes nothing; the explicit call below
		// covers the login check for that case.
		myViewPager.setCurrentItem(index);
		if (index == 0) {
			selectPageItem(index);
		}
	}

	private class MyProfileAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The page objects returned by instantiateItem are the views themselves, so identity
			// comparison is enough.
			return arg0 == arg1;
		}

		/**
		 * Removes the view for that position from the pager; the view stays in mListViews and can
		 * be added again.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(mListViews.get(arg1));
		}

		/**
		 * Adds the stored view at child slot 0 and returns that same view as the page key compared
		 * in isViewFromObject.
		 */
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(mListViews.get(arg1), 0);
			return mListViews.get(arg1);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Saves the position in the shared index so a login round trip comes back to the same
			// page through onActivityResult.
			index = arg0;
			selectPageItem(index);
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, including the return from LoginActivity.
		resetTitle();
	}

}
