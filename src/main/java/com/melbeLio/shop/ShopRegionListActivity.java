/*
 * Lists the shop regions for one shop type and opens the shops of the tapped region. On creation
 * it loads the raw shops JSON into ShopList.shopList and reads the type and title extras. It then
 * binds an adapter whose row count and row names both come from ShopList for that type. Tapping a
 * row starts ShopResultListActivity with the type, the row position as the region index, the title
 * and the region's name.
 */
package com.melbeLio.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melbeLio.R;
import com.melbeLio._AbstractActivity;

import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;

public class ShopRegionListActivity extends _AbstractActivity {
	String title = "";
	int type;

	@Override
	public void onStart() {
		super.onStart();
		resetTitle();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.submainmenu);
		super.onCreate(savedInstanceState);
		initeHomeButton();
		try {
			// Scanner with the \A delimiter returns the whole stream as one token, so the full
			// file is parsed at once; a JSONException is only printed, and ShopList.shopList keeps
			// its previous value.
			ShopList.shopList = new JSONArray(new Scanner(getResources().openRawResource(R.raw.shops), "UTF-8").useDelimiter("\\A").next());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// A missing type extra falls back to 0, while title stays null when the extra is absent.
		type = getIntent().getIntExtra("type", 0);
		title = getIntent().getStringExtra("title");

		TextView txtTitle = (TextView) findViewById(R.id.subtitle);
		txtTitle.setText(getResources().getString(R.string.shop_title) + " > ");

		TextView txtSubTitle = (TextView) findViewById(R.id.subtitle2);
		txtSubTitle.setText(title);

		ShopBoardbandAdatper shopadapter = new ShopBoardbandAdatper();
		ListView listView = (ListView) findViewById(R.id.shopListview);
		listView.setAdapter(shopadapter);
		listView.setOnItemClickListener(shopadapter);
	}

	public class ShopBoardbandAdatper extends BaseAdapter implements
			AdapterView.OnItemClickListener {

		@Override
		public int getCount() {
			return ShopList.getRegionCountByType(type);
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Recycled rows are reused, so a row is inflated only when none is handed in.
			if (convertView == null) {
				LayoutInflater mInflater = getLayoutInflater();
				convertView = mInflater.inflate(R.layout.submenulist, null);
			}

			TextView textview = (TextView) convertView
					.findViewById(R.id.listtext);
			ImageView imageview = (ImageView) convertView
					.findViewById(R.id.listbackimage);
			imageview.setImageResource(R.drawable.shop3_list);
			textview.setText(ShopList.getRegionNameByType(type, position));

			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			String subtitle = ShopList.getRegionNameByType(type, position);
			Intent intent = new Intent(_self, ShopResultListActivity.class);
			intent.putExtra("type", type);
			// The row position doubles as the region index that ShopResultListActivity hands back
			// to ShopList.
			intent.putExtra("region", position);
			intent.putExtra("title", title);
			intent.putExtra("subtitle", subtitle);
			startActivity(intent);
			overridePendingTransition(R.anim.translate, R.anim.hold);

		}
	}
}
