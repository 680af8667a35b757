/*
 * Shows the contact-us list. When the device is online, a background thread posts a request for
 * the contact list and parses the JSON reply into ContactData. Back on the UI thread, it then
 * installs a sectioned adapter with a pinned header. The adapter flattens the sections of
 * data.getAllData() into one run of positions, so every lookup walks the sections and adds up
 * their sizes. Each row groups the entries of one ContactItems and shows a tel, SMS or email row
 * per entry type, each opening the matching system app when tapped. data must be assigned before
 * the adapter is built, because the adapter reads it at construction.
 */
package com.melbeLio.contactus;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.foound.widget.AmazingAdapter;
import com.foound.widget.AmazingListView;
import com.melbeLio.MainMenu;
import com.melbeLio.R;
import com.melbeLio._AbstractActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactUsListActivity extends _AbstractActivity

{

	/**
	 * Filled by the background request and read once by SectionComposerAdapter when that adapter
	 * is constructed.
	 */
	ContactData data;

	ImageView home, contactus;

	AmazingListView lsComposer;

	TextView tv4;

	@Override
	public void onStart()
	{
		super.onStart();

		// tv4 is assigned in onCreate, which runs before onStart, so it is set here. When logged
		// in, textView1 is hidden and the other labels show the stored mobile number.
		if (ISLOGIN)
		{
			findViewById(R.id.textView1).setVisibility(View.INVISIBLE);
			findViewById(R.id.textView2).setVisibility(View.VISIBLE);
			findViewById(R.id.textView3).setVisibility(View.VISIBLE);
			tv4.setVisibility(View.VISIBLE);
			tv4.setText(mobileno);
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_us_listview);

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
		// Posted so the scroll runs after layout; before layout the scroll view has no width to
		// scroll into. The offset is four tab widths, e.g. a 90px icon gives 360px,
		// using the settings icon width for every tab.
		hr.post(new Runnable()
		{
			@Override
			public void run()
			{
				hr.scrollTo(imgwith * 4, 0);
			}
		});

		lsComposer = (AmazingListView) findViewById(R.id.lsComposer);

		// Without a connection no request is made: only an alert with centred 16sp text is shown,
		// and the list gets no adapter.
		if (isOnline())
		{
			httpGetContactList();
		}
		else
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.connectionfailed);
			builder.setPositiveButton(android.R.string.ok, null);
			TextView view = (TextView) builder.show().findViewById(android.R.id.message);
			view.setTextSize(16);
			view.setGravity(Gravity.CENTER);
		}
	}

	/**
	 * Runs the network work off the UI thread. The loading indicator shown first is dismissed in
	 * the finally block on every outcome, success or failure.
	 */
	private void httpGetContactList()
	{
		showLoading("", "", null);
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				String url = "https://app.example/api/iPhone/iPhone.do?function=get_contactList" + rat.getCommonParameter();
				HttpPost mPost = new HttpPost(url);

				try
				{
					HttpParams params = new BasicHttpParams();
					HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
					HttpProtocolParams.setContentCharset(params, org.apache.http.protocol.HTTP.UTF_8);
					params.setBooleanParameter("http.protocol.expect-continue", false);

					HttpClient client = new DefaultHttpClient(params);
					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					// BasicResponseHandler returns the body for a 2xx status and otherwise throws
					// HttpResponseException, a ClientProtocolException. A non-2xx reply therefore
					// ends in that catch and is only printed.
					String responseBody = client.execute(mPost,responseHandler);

					final JSONObject root = new JSONObject(responseBody);
					data = new ContactData(root, rat.getCurrentLang());

					Log.i("", "jack data size" + data.getAllData().get(0));
					Log.i("", "jack data size" + root.length());

					// Views must be changed on the UI thread, so the header and adapter are set
					// through _Handler. data is already assigned at this point, which the
					// adapter's field initializer needs.
					_Handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							View v = LayoutInflater.from(_self).inflate(R.layout.item_composer_header, lsComposer, false);
							lsComposer.setPinnedHeaderView(v);

							adapter = new SectionComposerAdapter();
							lsComposer.setAdapter(adapter);
						}
					});
				}
				catch (JSONException e)
				{
					// A malformed reply is only printed; no adapter is set, so the list stays
					// empty.
					e.printStackTrace();
				}
				catch (ClientProtocolException e)
				{
					e.printStackTrace();
				}
				catch (IOException e)
				{
					// On an I/O failure the connection failure is reported and the list stays empty.
					dialog(R.string.connectionfailed, 0);
				}
				finally
				{
					dismissLoading();
				}

			}
		}).start();

	}
	
	SectionComposerAdapter adapter;

	class SectionComposerAdapter extends AmazingAdapter
	{
		/**
		 * Captured once at construction, so a later reassignment of data is not seen by this
		 * adapter.
		 */
		List<Pair<String, ArrayList<ContactItems>>> all = data.getAllData();

		@Override
		public int getCount()
		{
			// The row count is the sum of the section sizes; for example, sections of 2 and 3
			// entries give 5.
			int c = 0;
			for (int i = 0; i < all.size(); i++)
			{
				c += all.get(i).second.size();
			}
			return c;
		}

		@Override
		public ContactItems getItem(int position)
		{
			// Walks the sections, keeping c as the first position of section i. With sizes 2 and
			// 3, position 3 fails [0,2), then falls in [2,5) and returns item 1 of section 1.
			// Positions past the end return null.
			int c = 0;
			for (int i = 0; i < all.size(); i++)
			{
				if (position >= c && position < c + all.get(i).second.size())
				{
					Log.i(langage, "simon: pos: " + position + ", i:" + i + ", c:" + c);
					return all.get(i).second.get(position - c);
				}
				c += all.get(i).second.size();
			}
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		protected void onNextPageRequested(int page)
		{

		}

		class ViewHolder
		{
			TextView txtCat;
			TableRow trTel, trEmail, trSMS;
			TextView txtTel, txtEmail, txtSMS;
		}

		@Override
		protected void bindSectionHeader(View view, int position, boolean displaySectionHeader)
		{

			// When displaySectionHeader is set, the header shows the title of the section holding
			// this position. Otherwise GONE removes it so it takes no space.
			if (displaySectionHeader)
			{
				view.findViewById(R.id.header).setVisibility(View.VISIBLE);
				((TextView) view.findViewById(R.id.header)).setText(getSections()[getSectionForPosition(position)]);
			}
			else
			{
				view.findViewById(R.id.header).setVisibility(View.GONE);
			}
		}

		@Override
		public View getAmazingView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder viewHolder;

			View vi = convertView;
			// Views are recycled: a new one is inflated, with its child views cached in a
			// ViewHolder tag, only when convertView is null.
			if (convertView == null)
			{
				vi = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.contact_us_listitem, null);
				viewHolder = new ViewHolder();
				viewHolder.trTel = (TableRow) vi.findViewById(R.id.trTel);
				viewHolder.trEmail = (TableRow) vi.findViewById(R.id.trEmail);
				viewHolder.trSMS = (TableRow) vi.findViewById(R.id.trSMS);
				viewHolder.txtCat = (TextView) vi.findViewById(R.id.txtCat);
				viewHolder.txtTel = (TextView) vi.findViewById(R.id.txtTel);
				viewHolder.txtEmail = (TextView) vi.findViewById(R.id.txtEmail);
				viewHolder.txtSMS = (TextView) vi.findViewById(R.id.txtSMS);
				vi.setTag(viewHolder);
			}
			else viewHolder = (ViewHolder) vi.getTag();

			// All three rows are hidden first because a recycled view may still show rows from the
			// item it held before. Only the types present in this item are shown again.
			viewHolder.trTel.setVisibility(View.GONE);
			viewHolder.trEmail.setVisibility(View.GONE);
			viewHolder.trSMS.setVisibility(View.GONE);

			ContactItems items = getItem(position);							
			
			Log.i(langage, "simon: size: " + items.size());

			// Each entry sets the category title, so the last entry's title is the one shown. A
			// later entry of the same type overwrites the earlier one's row, and types other than
			// 0, 1 and 2 are ignored.
			for (int i = 0; i < items.size(); i++)
			{
				viewHolder.txtCat.setText(items.get(i).strTitle);
				switch (items.get(i).intType)
				{
				case 0: // tel
					viewHolder.trTel.setVisibility(View.VISIBLE);
					viewHolder.txtTel.setText(items.get(i).strLabel);
					// The label is stored as the row's tag, so the click listener reads the
					// current value from the view instead of from a loop variable.
					viewHolder.trTel.setTag(items.get(i).strLabel);
					viewHolder.trTel.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{

							Uri uri = Uri.parse("tel:" + (String)v.getTag());
							Intent intent = new Intent(Intent.ACTION_DIAL, uri);
							startActivity(intent);
						}
					});
					break;
				case 1: // sms
					viewHolder.trSMS.setVisibility(View.VISIBLE);
					viewHolder.txtSMS.setText(items.get(i).strLabel);
					viewHolder.trSMS.setTag(items.get(i).strLabel);
					viewHolder.trSMS.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							Uri uri = Uri.parse("smsto:" + (String) v.getTag());
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							// The smsto URI keeps the whole label, while the address extra strips
							// the cusms resource text from it.
							intent.putExtra("address", v.getTag().toString().replace(getResources().getString(R.string.cusms), ""));
							intent.setType("vnd.android-dir/mms-sms");
							startActivity(intent);
						}
					});
					break;
				case 2: // email
					viewHolder.trEmail.setVisibility(View.VISIBLE);
					viewHolder.txtEmail.setText(items.get(i).strLabel);
					viewHolder.trEmail.setTag(items.get(i).strLabel);
					viewHolder.trEmail.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// The cuemail resource text is removed from the label before the
							// mailto URI is built.
							Uri uri = Uri.parse("mailto:" + v.getTag().toString().replace(getResources().getString(R.string.cuemail), ""));
							Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
							startActivity(intent);
						}
					});
					break;
				default:
					break;
				}
			}

			return vi;
		}

		@Override
		public void configurePinnedHeader(View v, int position, int alpha)
		{
			TextView header = (TextView) v;
			final String title = getSections()[getSectionForPosition(position)];
			header.setText(title);
			// alpha goes into the top byte of an ARGB colour. Alpha 255 gives 0xFFBBBBBB, an
			// opaque light grey, and 0 gives full transparency; the text is black faded by the
			// same alpha.
			header.setBackgroundColor(alpha << 24 | (0xbbbbbb));
			header.setTextColor(alpha << 24 | (0x000000));
		}

		@Override
		public int getPositionForSection(int section)
		{
			// Out-of-range sections are clamped; for example, section 5 with two sections becomes
			// 1 and returns the size of section 0. With no sections the clamp gives -1, the loop
			// never matches, and 0 is returned.
			if (section < 0) section = 0;
			if (section >= all.size()) section = all.size() - 1;
			int c = 0;
			for (int i = 0; i < all.size(); i++)
			{
				if (section == i)
				{
					return c;
				}
				c += all.get(i).second.size();
			}
			return 0;
		}

		@Override
		public int getSectionForPosition(int position)
		{
			// Same walk as getItem, but it returns the section index, or -1 for a position past
			// the last row.
			int c = 0;
			for (int i = 0; i < all.size(); i++)
			{
				if (position >= c && position < c + all.get(i).second.size())
				{
					return i;
				}
				c += all.get(i).second.size();
			}
			return -1;
		}

		@Override
		public String[] getSections()
		{
			// Section titles are the first element of each pair, in the same order as the
			// sections.
			String[] res = new String[all.size()];
			for (int i = 0; i < all.size(); i++)
			{
				res[i] = all.get(i).first;
			}
			return res;
		}
	}
}
