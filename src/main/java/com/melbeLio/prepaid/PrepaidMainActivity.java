/*
 * Lists the prepaid services from a comma-separated string resource and opens
 * PrepaidDetailActivity for the tapped one. The inner adapter serves as both the row source and
 * the click handler over the shared titles array. onCreate must fill that array before the adapter
 * is attached, because getCount reads it.
 */
package com.melbeLio.prepaid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbeLio.R;
import com.melbeLio._AbstractActivity;
import com.melbeLio.widget.Xlist.XListView;

public class PrepaidMainActivity extends _AbstractActivity {

	private XListView e_coupon_list;
	private MyAdapter myAdapter; 
	private String[] titles;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Setting the layout first means super.onCreate and the view lookups that follow already
		// find this screen's views.
		setContentView(R.layout.ecoupon_list);
		super.onCreate(savedInstanceState);
		initTopbarBack();
		e_coupon_list = (XListView) findViewById(R.id.e_coupon_list);
		initeSubTitle1textbyMine(3);
		initeButtomMenu(R.id.menulist_4, R.drawable.menu_icon_prepaid_service_on);
		
		String prepaidServices = getString(R.string.prepaid_service); 
		
		titles = prepaidServices.split(",");
		
		myAdapter = new MyAdapter(this);
		e_coupon_list.setAdapter(myAdapter);
		e_coupon_list.setOnItemClickListener(myAdapter);
		e_coupon_list.setPullRefreshEnable(false);
	}

	private final class ViewHold {
		private TextView title;
	}

	private class MyAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
		private LayoutInflater layoutInflater;

		public MyAdapter(Context context) {
			layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Object getItem(int position) {
			return titles[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold hold = null;
			View view = null;
			// A fresh row needs inflating, its holder tagged and its arrow made visible; a
			// recycled row reuses the holder from its tag.
			if (convertView == null) {
				hold = new ViewHold();
				view = layoutInflater.inflate(R.layout.submenulist, null);
				hold.title = (TextView) view.findViewById(R.id.listtext);
				view.setTag(hold);
				
				ImageView array_in= (ImageView) view.findViewById(R.id.array_in);
				array_in.setVisibility(View.VISIBLE);
			} else {
				hold = (ViewHold) convertView.getTag();
				view = convertView;
			}
			hold.title.setText(titles[position]);

			// Even positions get the white background and odd ones the black. The color is reset
			// each time because recycled rows keep their old color.
			if (position % 2 == 0) {
				view.setBackgroundColor(getResources().getColor(R.color.list_item_bg_white));
			} else {
				view.setBackgroundColor(getResources().getColor(R.color.list_item_bg_black));
			}
			return view;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position 0 is the list header; items start at 1
			if (position > 0) {
				// Click positions are one-based because of the header, so with four titles,
				// positions 1 to 4 open details and anything larger is dropped. The position
				// itself goes out as "index".
				if(position > titles.length){
					return ;
				}
				Intent intent=new Intent(_self, PrepaidDetailActivity.class);
				intent.putExtra("index", position);
				PrepaidMainActivity.this.startActivity(intent);
			}
		}
	}

}
