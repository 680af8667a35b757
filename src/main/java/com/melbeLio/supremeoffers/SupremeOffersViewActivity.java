/*
 * Shows one offer page in a ViewPager and reloads its text whenever that page is selected. The
 * only page is the inflated exclusive layout, whose content text and title come from the content
 * and title extras. Selecting a page goes through selectPageItem. When ISLOGIN is set, it rewrites
 * the page text on the UI thread; otherwise it starts LoginActivity for a result. onActivityResult
 * then either reselects the stored index or finishes the activity.
 */
package com.melbeLio.supremeoffers;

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

public class SupremeOffersViewActivity extends _AbstractActivity {

	/**
	 * Request code for the login screen, checked again in onActivityResult.
	 */
	private static final int GET_CODE = 0;
	// 定义ViewPageAdapter
	private MyProfileAdapter myAdapter;
	// 定义LayoutInflater
	private LayoutInflater mInflater;
	// 定义一个ArrayList来存放View
	private ArrayList<View> mListViews;
	// 定义ViewPager
	private mViewPager myViewPager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.viewpaper);
		super.onCreate(savedInstanceState);
		super.initeHomeButton();

		index = getIntent().getIntExtra("index", 0);
		super.initeSubTitle1text(8);

		subtitletext2.setText(getIntent().getStringExtra("title"));

		super.setAddIconButton();
		super.initeButtomMenu(R.id.imageView3supremeoffers,
				R.drawable.tapbar_3supremeoffers_on);

		/** 初始化参数 */
		mInflater = getLayoutInflater();
		mListViews = new ArrayList<View>();
		// 将view添加进ArrayList Collection
		myViewPager = (mViewPager) findViewById(R.id.viewpagerLayout);
		View view = mInflater.inflate(R.layout.exclusive, null);
		mListViews.add(view);
		TextView tv = (TextView) view.findViewById(R.id.content);
		tv.setText(getIntent().getStringExtra("content"));

		initeListView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Without a login, or for any other request code, the screen is closed.
		if (requestCode == GET_CODE && ISLOGIN) {
			selectPageItem(index);
		} else {
			this.finish();
		}
	}

	private void selectPageItem(final int index) {
		if (ISLOGIN) {
			if (index == 0) {

				iconnum = 45;

			}

			// runOnUiThread runs the action at once here, since every caller is already on the UI
			// thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					TextView tv = (TextView) mListViews.get(index).findViewById(
							R.id.content);
					tv.setText(getIntent().getStringExtra("content"));
				}
			});

		} else {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, GET_CODE);
		}

	}

	private class MyProfileAdapter extends PagerAdapter implements
			ViewPager.OnPageChangeListener {
		/**
		 * 这个函数的返回值为页面的个数。
		 */
		@Override
		public int getCount() {
			return mListViews.size();
		}

		/**
		 * 这个函数的主要作用是：判断需要显示的内存视图是否是指定的内存视图。
		 */
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are their own keys: instantiateItem returns the view itself, so an identity
			// check is the match.
			return arg0 == arg1;
		}

		/**
		 * The view stays in mListViews so that instantiateItem can add it back later.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mListViews.get(position));// 删除页卡
		}

		/**
		 * 这个函数用来实例化页卡，这里可以直接在滑动的时候加载数据，
		 */
		@Override
		public Object instantiateItem(View container, int position) {

			((ViewPager) container).addView(mListViews.get(position), 0);
			return mListViews.get(position);// 返回该view对象
		}

		/**
		 * 这个方法会在屏幕滚动过程中不断被调用。
		 */
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * 这个函数滚动后选中的页卡
		 */
		@Override
		public void onPageSelected(int index) {

			// The selected page is kept in the inherited index so that onActivityResult can reopen
			// it after login.
			SupremeOffersViewActivity.this.index = index;

			selectPageItem(index);
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}

		/**
		 * 这是viewpager设配器对应的状态。
		 */
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	private void initeListView() {
		myAdapter = new MyProfileAdapter();
		myViewPager.setAdapter(myAdapter);
		myViewPager.setOnPageChangeListener(myAdapter);
		myViewPager.setCurrentItem(index);

		// Only a start page of 0 is loaded here directly; any other start index is left to the
		// page-change listener.
		if (index == 0) {
			selectPageItem(index);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		resetTitle();
	}
}
