/*
 * Shows the shops of one type and region and lets the user open a map for any of them. onCreate
 * reads the type, region, title and subtitle extras and fetches the shop items once from ShopList.
 * It then binds an adapter that renders each item's address, weekday and Sunday hours and supreme
 * marker. Tapping a row's map icon asks for confirmation in a dialog. On OK the tapped item is
 * stored in ShopList.currentShopItem and ShopMapActivity is started with the type and with supreme
 * set to false.
 */
package com.melbeLio.shop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbeLio.R;
import com.melbeLio._AbstractActivity;

import java.util.ArrayList;

public class ShopResultListActivity extends _AbstractActivity {
	int type;
	int region;
	String title;
	String subtitle;

	ArrayList<shopItem> shopItems;

	@Override
	public void onStart() {
		super.onStart();
		resetTitle();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_main);
		initeHomeButton();

		type = getIntent().getIntExtra("type", 0);
		region = getIntent().getIntExtra("region", 0);
		title = getIntent().getStringExtra("title");
		subtitle = getIntent().getStringExtra("subtitle");

		shopItems = ShopList.getListByTypeRegion(type, region);

		TextView txtTitle = (TextView) findViewById(R.id.subtitle);
		txtTitle.setText(title + " > ");

		TextView txtSubTitle = (TextView) findViewById(R.id.subtitle2);
		txtSubTitle.setText(subtitle);

		ShopListAdatper shopadapter = new ShopListAdatper();
		ListView listView = (ListView) findViewById(R.id.shopListview);
		listView.setAdapter(shopadapter);

	}

	public class ShopListAdatper extends BaseAdapter implements
			View.OnClickListener {
		@Override
		public int getCount() {
			// The count comes from ShopList while getView reads the list fetched in onCreate, so
			// the two must agree; a count above the list size makes shopItems.get throw
			// IndexOutOfBoundsException.
			return ShopList.getListCountByTypeRegion(type, region);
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

			if (convertView == null) {
				LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = mInflater.inflate(
						R.layout.shop_list_item, null);
			}
			shopItem item = shopItems.get(position);

			TextView txtShopAddress = (TextView) convertView
					.findViewById(R.id.txtShopAddress);
			TextView txtMon = (TextView) convertView
					.findViewById(R.id.txtMonToSat);
			TextView txtSun = (TextView) convertView
					.findViewById(R.id.txtSunAndPub);
			ImageView imgMap = (ImageView) convertView
					.findViewById(R.id.imgMap);
			ImageView imgSupreme = (ImageView) convertView
					.findViewById(R.id.imgSupreme);
			txtShopAddress.setText(item.strAddress);
			txtMon.setText(item.strMon);
			txtSun.setText(item.strSun);
			// Both branches set the visibility because rows are recycled; a reused row would
			// otherwise keep the marker of the shop it showed before.
			if (item.isSupreme) {
				imgSupreme.setVisibility(View.VISIBLE);
			}else{
				imgSupreme.setVisibility(View.INVISIBLE);
			}
			// The item rides on the icon's tag so the one shared listener can tell which row was
			// tapped.
			imgMap.setTag(item);
			imgMap.setOnClickListener(this);
			
			RelativeLayout relativeTopsupreme= (RelativeLayout) convertView
			        .findViewById(R.id.relativetopsupreme);
			// Only the first row shows the top banner, and GONE also frees its space in every
			// other row.
			relativeTopsupreme.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

			return convertView;
		}

		@Override
		public void onClick(final View v) {
			
			AlertDialog.Builder builder = new AlertDialog.Builder(_self);
            builder.setMessage(getResources().getString(R.string.dataWaiving));
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                	
                	
                	if(ShopList.currentShopItem != null){
                		ShopList.currentShopItem = null;
                	}
                	
                // The tag is read when OK is pressed, from the icon captured as the final v.
                ShopList.currentShopItem =(shopItem) v.getTag();	
        			Intent intent = new Intent(_self, ShopMapActivity.class);
        			intent.putExtra("supreme", false);
        			intent.putExtra("type", type);
        			startActivity(intent);
        			overridePendingTransition(R.anim.translate, R.anim.hold);
                	
                }
            });
            builder.setNegativeButton(android.R.string.cancel, null);

            AlertDialog dialog = builder.show();
            // The message view is looked up after show(), once the dialog's views exist, so that
            // its text can be centred.
            TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
            messageText.setGravity(Gravity.CENTER);
		}
	}
}
