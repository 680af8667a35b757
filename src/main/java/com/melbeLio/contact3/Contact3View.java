/*
 * Routes a contact-menu choice as soon as the object is constructed. With a non-null shopArray,
 * the constructor reads the shop's title, address and coordinates from string resources at index
 * select and opens ShopMainActivity with them. With a null shopArray, select is matched against
 * the constants below: it opens the shop list, opens the feedback form, or asks before dialling
 * one of three hotlines. The constructor never calls initData, so weekStr and hour are still empty
 * when the intent is built.
 */
package com.melbeLio.contact3;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.widget.TextView;

import com.melbeLio.MainMenuList;
import com.melbeLio.R;
import com.melbeLio.contactus.ContactUsEFormActivity;
import com.melbeLio.shop.ShopMainActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class Contact3View {

	private String[] subtitle;

	private String address = "";
	private String weekStr = "";
	private String hour = "";
	private String latitude = "";
	private String longitude = "";

	/**
	 * Values for select, used only on the branch where shopArray is null.
	 */
	public final static int SHOPS_3 = 0;
	public final static int CUSTOMER_FEEDBACKS = 1;
	public final static int CUSTOMER_HOTLINE = 2;
	public final static int CROPS_HOTLINE = 3;
	public final static int SALES_HOTLINE = 4;

	private ArrayList<String> list;

	private final Context context;

	/**
	 * The meaning of select depends on shopArray: when it is non-null, select indexes the shop
	 * resource arrays; otherwise it is one of the constants above.
	 */
	public Contact3View(Context c, int select, JSONArray shopArray) {
		context = c;
		subtitle = context.getString(R.string.contact3_mainmenu).split(",");
		if (shopArray != null) {
			System.out.println("shopArray === null ");
			String[] titlearray = c.getResources().getStringArray(R.array.shops);
			String[] addressarray = c.getResources().getStringArray(R.array.shops_detail);
			String[] longitudelatitudearray = c.getResources().getStringArray(R.array.shops_detail_xy);

			// Each entry must be "latitude,longitude", e.g. "22.19,113.54" gives latitude "22.19"
			// and longitude "113.54". An entry without a comma throws
			// ArrayIndexOutOfBoundsException at ll[1].
			String[] ll = longitudelatitudearray[select].split(",");
			latitude = ll[0];
			longitude = ll[1];
			Intent intent = new Intent(c, ShopMainActivity.class);
			intent.putExtra("titleStr", titlearray[select]);
			intent.putExtra("address", addressarray[select]);
			intent.putExtra("weekStr", weekStr);
			intent.putExtra("hour", hour);
			intent.putExtra("latitude", latitude);
			intent.putExtra("longitude", longitude);
			// The index is sent as a String, not an int, so the receiver must read it with
			// getStringExtra.
			intent.putExtra("position", String.valueOf(select));
			c.startActivity(intent);
		} else {

			System.out.println("shopArray !!!== null ");

			if (select == SHOPS_3) {
				Intent intent = new Intent(c, MainMenuList.class);
				intent.putExtra("index", 41);
				c.startActivity(intent);

			} else if (select == CUSTOMER_FEEDBACKS) {
				c.startActivity(new Intent(c, ContactUsEFormActivity.class));

			} else if (select == CUSTOMER_HOTLINE) {
				callPhone(c.getString(R.string.customer_hotline));

			} else if (select == CROPS_HOTLINE) {
				callPhone(c.getString(R.string.corps_hotline));

			} else if (select == SALES_HOTLINE) {
				callPhone(c.getString(R.string.sales_hotline));
			}

		}

	}

	/**
	 * The dialog's positive button is labelled cancel and only dismisses. The negative button,
	 * labelled call, fires ACTION_CALL with a tel: URI built from value, and that action needs the
	 * CALL_PHONE permission on the device.
	 */
	private void callPhone(final String value) {

		final AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setMessage(context.getString(R.string.call) + " " + value);
		dialog.setPositiveButton(R.string.cancel, null);
		dialog.setNegativeButton(R.string.call, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent in = new Intent("android.intent.action.CALL");
				in.setData(Uri.parse("tel:" + value));
				context.startActivity(in);
			}
		});

		final AlertDialog alert = dialog.show();
		final TextView messageText = (TextView) alert.findViewById(android.R.id.message);
		messageText.setGravity(Gravity.CENTER);

	}

	/**
	 * Copies five string fields from element index of shops. If a key is missing, getString throws
	 * JSONException; the fields assigned before the failing key keep their new values and the rest
	 * keep their old ones.
	 */
	public void initData(int index, JSONArray shops) {

		try {
			address = shops.getJSONObject(index).getString("address");
			weekStr = shops.getJSONObject(index).getString("week");
			hour = shops.getJSONObject(index).getString("hour");
			latitude = shops.getJSONObject(index).getString("latitude");
			longitude = shops.getJSONObject(index).getString("longitude");

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
