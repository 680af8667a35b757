/*
 * Collects a customer's name, phone and email for a promotion and sends them with the submenu id
 * from the intent. Both buttons share one listener: cancel clears the fields, and send validates
 * them and calls the API client. Validation stops at the first problem and shows it in a centred
 * dialog. A successful reply shows a toast and a non-cancellable dialog whose OK closes the
 * screen.
 */
package com.melbeLio.contactus;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melbeLio.R;
import com.melbeLio._AbstractActivity;
import com.melbeLio.api.net.MyApiClient;
import com.melbeLio.utils.JSONUtil;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUs_NewActivity extends _AbstractActivity
{
	private TextView cancle, send;
	private EditText customer_name, tel_no, email;
	private String id; // sub menu 选择的id
	private ArrayList<String> titles;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.contact_us_new);
		super.onCreate(savedInstanceState);
		customer_name = (EditText) findViewById(R.id.customer_name);
		tel_no = (EditText) findViewById(R.id.tel_no);
		email = (EditText) findViewById(R.id.email);
		cancle = (TextView) findViewById(R.id.cancle);
		send = (TextView) findViewById(R.id.send);
		// titles and index come from the launching intent, with index defaulting to 0.
		// titles.get(index) below needs the titles extra and an index inside it.
		titles = getIntent().getStringArrayListExtra("titles");
		id = getIntent().getStringExtra("offerList_id");
		System.out.println("获取到的 id   ==  " + id);
		index = getIntent().getIntExtra("index", 0);

		initTopbarBack();
		initeButtomMenu(R.id.menulist_2, R.drawable.menu_icon_3promotion_on);
		initeSubTitleChildTextMine(1, titles.get(index));
		cancle.setOnClickListener(new MyClic());
		send.setOnClickListener(new MyClic());
	}

	private void send()
	{
		MyApiClient client = mainApp.getMyClient();
		String name = customer_name.getText().toString();
		String phone = tel_no.getText().toString();
		String e_mail = email.getText().toString();
		// Checks run in the order name, phone, email, and each failure returns before the request,
		// so only one message appears at a time.
		if (TextUtils.isEmpty(name))
		{
			dialog(getString(R.string.noname));
			return;
		}
		if (TextUtils.isEmpty(phone))
		{
			dialog(getString(R.string.nomobile));
			return;
		}
		else
		{
			Pattern pa_phone = Patterns.PHONE;
			Matcher ma = pa_phone.matcher(phone);
			// matches() needs the whole input to fit the pattern, not just a part of it.
			Boolean isMatch = ma.matches();
			if (!isMatch)
			{
				dialog(getString(R.string.wrongMobile));
				return;
			}
		}
		if (TextUtils.isEmpty(e_mail))
		{
			dialog(getString(R.string.noemail));
			return;
		}
		else
		{
			Pattern pa_email = Patterns.EMAIL_ADDRESS;
			Matcher ma = pa_email.matcher(e_mail);
			Boolean isMatch = ma.matches();
			if (!isMatch)
			{
				dialog(getString(R.string.wrongEmail));
				return;
			}
		}
		// The callback runs once the request completes. onStart does nothing, so no progress is
		// shown.
		client.setPormotionContactUs(name, phone, e_mail, id, new AjaxCallBack<String>()
		{
			@Override
			public void onStart()
			{}

			@Override
			public void onSuccess(String t)
			{
				try
				{
					JSONObject json = new JSONObject(t);
					// Success is judged by the resultcode field, not the HTTP status. A reply that
					// lacks it or is not JSON throws JSONException and is only printed, with no
					// toast.
					if (JSONUtil.isResultSuccess(json.getInt("resultcode"))) 
					{
						showToast(R.string.succesful);
						SendSuccessdialog();
					}
					else
					{
						showToast(R.string.fail);
					}

				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg)
			{
				// Transport failures show the client's message as a toast and leave the form
				// filled.
				showToast(strMsg);
			}
		});
	}

	/**
	 * 
	 * @param title dialog 内容
	 */
	@Override
	protected void dialog(String title)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(ContactUs_NewActivity.this);
		builder.setMessage(title);
		builder.setPositiveButton(R.string.ok, null);
		TextView view = (TextView) builder.show().findViewById(android.R.id.message);
		view.setGravity(Gravity.CENTER);
	}
	
	/**
	 * 发送 成功 之后弹出的框
	 */
	protected void SendSuccessdialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(ContactUs_NewActivity.this);
		builder.setMessage(getString(R.string.promotion_contact_send_success));
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				finish();				
			}
		});
		AlertDialog dialog = builder.show();
		// Made non-cancellable after showing, so the back key or an outside tap cannot skip the
		// finish() in the OK handler.
		dialog.setCancelable(false);
		TextView view = (TextView) dialog.findViewById(android.R.id.message);
		view.setGravity(Gravity.CENTER);
	}
	private class MyClic implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// Dispatches by view id. Cancel only empties the three fields and leaves the screen
			// open.
			switch (v.getId())
			{
			case R.id.cancle:
				customer_name.setText("");
				tel_no.setText("");
				email.setText("");
				break;
			case R.id.send:
				send();
				break;

			}
		}
	}
}
