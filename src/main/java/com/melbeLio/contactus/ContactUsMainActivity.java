/*
 * Shows the contact-us submenu. The adapter builds one row per comma-separated entry of a string
 * resource. As the list's click listener, it also opens a chat screen, the contact list or an
 * e-form by row position. The top bar, home button and login labels are set up as in the list
 * screen.
 */
package com.melbeLio.contactus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.melbeLio.contact3.iChatActivity;

public class ContactUsMainActivity extends _AbstractActivity


{
	ListView contactuslv;
	ContactUsAdapter contactusa;
	ImageView home, contactus;

	TextView tv4;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submainmenu);

		tv4 = (TextView) findViewById(R.id.my3tv4);

		home = (ImageView) findViewById(R.id.imgbutton);
		home.setVisibility(View.VISIBLE);

		home.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(_self, MainMenu.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		((TextView) findViewById(R.id.subtitle)).setText(getResources().getString(R.string.contactus));
		contactus = (ImageView) findViewById(R.id.imageViewcontactus);
		contactus.setImageResource(R.drawable.tapbar_contactus_on);
		final HorizontalScrollView hr = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
		final int imgwith = getResources().getDrawable(R.drawable.tapbar_settings_on).getIntrinsicWidth();
		// Deferred until after layout so the tab bar can scroll. The offset is four widths of the
		// settings tab icon.
		hr.post(new Runnable()
		{
			@Override
			public void run()
			{
				hr.scrollTo(imgwith * 4, 0);
			}
		});

		contactuslv = (ListView) findViewById(R.id.submainlistview);
		contactusa = new ContactUsAdapter(this);
		contactuslv.setAdapter(contactusa);
		// The adapter also serves as the click listener, so row positions and the actions in
		// onItemClick share one ordering.
		contactuslv.setOnItemClickListener(contactusa);
	}

	@Override
	public void onStart()
	{
		super.onStart();

		// tv4 was found in onCreate, which runs before onStart. Logged-in users see their mobile
		// number in place of textView1.
		if (ISLOGIN)
		{
			findViewById(R.id.textView1).setVisibility(View.INVISIBLE);
			findViewById(R.id.textView2).setVisibility(View.VISIBLE);
			findViewById(R.id.textView3).setVisibility(View.VISIBLE);
			tv4.setVisibility(View.VISIBLE);
			tv4.setText(mobileno);
		}
	}

	private class ContactUsAdapter extends BaseAdapter implements AdapterView.OnItemClickListener
	{

		/**
		 * Rows come from splitting one resource string on commas, so the row count and order
		 * follow that resource; for example, five comma-separated names give five rows.
		 */
		private String[] menuItems = getResources().getString(R.string.contactus_mainmenu).split(",");

		public ContactUsAdapter(Context context)
		{
		}

		@Override
		public int getCount()
		{
			return menuItems.length;
		}

		@Override
		public Object getItem(int position)
		{
			// The boxed position itself is returned as the item.
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View contentView = convertView;
			// A new row is inflated only when no recycled view is supplied. The text and
			// background image are reset on every call.
			if (contentView == null)
			{
				contentView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.submenulist, null);
			}

			((TextView) contentView.findViewById(R.id.listtext)).setText(menuItems[position]);
			((ImageView) contentView.findViewById(R.id.listbackimage)).setImageResource(R.drawable.shop3_list);
			return contentView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{

			// Positions 1, 2 and 4 all open the contact list, and any position outside 0 to 4 does
			// nothing. Each screen slides in with the same transition pair.
			switch (position)
			{
			case 0: // iChat
				startActivity(new Intent(_self, iChatActivity.class));
				overridePendingTransition(R.anim.translate, R.anim.hold);
				break;
			case 1:
			case 2:
			case 4: // contact list
				startActivity(new Intent(_self, ContactUsListActivity.class));
				overridePendingTransition(R.anim.translate, R.anim.hold);
				break;
			case 3: // e-form
				startActivity(new Intent(_self, ContactUsEFormActivity.class));
				overridePendingTransition(R.anim.translate, R.anim.hold);
				break;

			}
		}
	}
}
