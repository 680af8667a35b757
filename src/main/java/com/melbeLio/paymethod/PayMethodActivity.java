/*
 * Shows the payment-method names as a tappable list and opens a detail screen for the chosen one.
 * onCreate splits a comma-separated string resource into titles, and the inner adapter both
 * renders those titles and handles taps on them. A tap sends the one-based list position as the
 * "index" extra to PayMethodDetailActivity, which maps it back to a title with index-1.
 */
package com.melbeLio.paymethod;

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

public class PayMethodActivity extends _AbstractActivity {
	
	private XListView e_coupon_list;
	private MyAdapter myAdapter; 
	private String[] titles;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The content view is set before super.onCreate, so the layout's views already exist when
		// the base setup and the lookups below run.
		setContentView(R.layout.ecoupon_list);
		super.onCreate(savedInstanceState);
		initTopbarBack();
		e_coupon_list = (XListView) findViewById(R.id.e_coupon_list);
		initeSubTitle1textbyMine(7);
		initeButtomMenu(R.id.menulist_8, R.drawable.menu_icon_payment_method_on);
		
		String payMethod = getString(R.string.pay_method); 
		
		// Each comma-separated entry becomes one row; a resource with six entries gives six rows,
		// and getCount returns 6.
		titles = payMethod.split(",");
		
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
			// Rows are inflated once and then recycled. The holder stored in the tag avoids
			// repeated findViewById calls, and the arrow only needs showing at inflate time
			// because nothing hides it later.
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

			// The background is set on every call, recycled or not, because a reused row still
			// carries the color of its old position.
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
				// Positions past the last title, such as 7 with six titles, are ignored; otherwise
				// position 1 opens the first title's detail.
				if(position > titles.length){
					return ;
				}
				Intent intent=new Intent(_self, PayMethodDetailActivity.class);
				intent.putExtra("index", position);
				PayMethodActivity.this.startActivity(intent);
			}
		}
	}

}
