/*
 * Builds a bill-payment submenu whose rows come from a comma-separated string resource. Tapping a
 * row opens payBillViewActivity with that row's position. Back returns to MainMenu instead of the
 * previous screen. onCreate splits titles before attaching the adapter, and getCount reads
 * titles.length.
 */
package com.melbeLio.paybill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melbeLio.MainMenu;
import com.melbeLio.R;
import com.melbeLio._AbstractActivity;

public class payBillMainActivity extends _AbstractActivity implements AdapterView.OnItemClickListener {
	payBillAdapter payBillAdapter;
	ListView menuList;
	private String[] titles;
	@Override
	public void onStart() {
		super.onStart();
		resetTitle();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submainmenu);
		initeHomeButton();
		// A value such as "A,B,C" gives three rows, at positions 0 to 2.
		titles = getResources().getString(R.string.paybill_mainmenu_phase3).split(",");
		((TextView) findViewById(R.id.subtitle)).setText(getResources().getString(R.string.paybill));
		menuList = (ListView) findViewById(R.id.submainlistview);
		payBillAdapter = new payBillAdapter();
		menuList.setAdapter(payBillAdapter);
		menuList.setOnItemClickListener(this);		
		// Scrolls the tab bar seven drawable widths to the right. It is posted so it runs after
		// layout, when the scroll view has a measured width.
		final int imageWidth = getResources().getDrawable(R.drawable.tapbar_settings_on).getIntrinsicWidth();
		final HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);		
		scrollView.post(new Runnable() {
			public void run() {
				scrollView.scrollTo(imageWidth * 7, 0);
			}});	}

	private class payBillAdapter extends BaseAdapter {
		public int getCount() {
			return titles.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call and ignores convertView.
			View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.submenulist, null);
			((TextView) view.findViewById(R.id.listtext)).setText(titles[position]);
			ImageView imageView = (ImageView) view.findViewById(R.id.listbackimage);
			imageView.setImageResource(R.drawable.bill_list);
			return view;
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(_self, payBillViewActivity.class);
		// The row position becomes the "index" extra the detail screen reads.
		intent.putExtra("index", position);
		startActivity(intent);
		overridePendingTransition(R.anim.translate, R.anim.hold);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        Intent intent = new Intent(_self, MainMenu.class);
	        // CLEAR_TOP removes the activities above MainMenu when it is already in the task;
	        // returning true consumes the key.
	        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(intent);
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}

}
