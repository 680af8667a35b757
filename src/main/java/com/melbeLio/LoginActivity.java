/*
 * Shows the login form, filled in from saved credentials, and sends them to the server on a worker
 * thread. The login button shows the progress views via pbv and starts loginthread, which calls
 * login and then hides them via pbinv. On success login stores session data in inherited fields
 * and returns RESULT_OK to the caller. Otherwise it posts a code to inputmessage, whose handler
 * builds the matching dialog on the main thread.
 */
package com.melbeLio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melbeLio.widget.TopbannerView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * login
 *
 */
public class LoginActivity extends _AbstractActivity {
	TopbannerView topBar;

	CheckBox rem;
	EditText loginno, loginpsw;

	ImageView loginimg, imgbg;
	ProgressBar pb;
	SharedPreferences settings;
	SharedPreferences.Editor PE;
	/**
	 * Set by login just before it posts code 4, so failureDialog shows the matching text.
	 */
	String failureMessage;
	TextView bottomText;
	private ViewGroup mContainer;

	TextView loginBtn;
	TextView loginForgetPassword;

	/**
	 * on create
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.login_new);
		super.onCreate(savedInstanceState);
		topBar = (TopbannerView) findViewById(R.id.top_bar);
		topBar.getSubTopBarLay().setVisibility(View.GONE);
		topBar.getRightTitle().setText(R.string.back_large);
		topBar.getRightTitle().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				
			}
		});
		bottomText= (TextView)findViewById(R.id.textbottom);
		bottomText.setText(Html.fromHtml(getResources().getString(R.string.login_question)));
		bottomText.setMovementMethod(LinkMovementMethod.getInstance());
		imgbg = (ImageView) findViewById(R.id.imgBG);
		TextView loginTitle=(TextView)findViewById(R.id.subtitle);
		loginTitle.setText(getResources().getString(R.string.login));


		mContainer = (ViewGroup) findViewById(R.id.relativeLayout1);
		mContainer.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
		pb = (ProgressBar) findViewById(R.id.progressBar1);
		rem = (CheckBox) findViewById(R.id.rememberpassword);
		loginno = (EditText) findViewById(R.id.loginmobileno);
		loginpsw = (EditText) findViewById(R.id.loginpassword);

		
		// "LOGIN_PW" holds the number and password saved when Remember is checked at a successful
		// login.
		settings = getSharedPreferences("LOGIN_PW",Context.MODE_PRIVATE);
		PE = settings.edit();
		// If either value is stored, both fields are filled and Remember is checked, so the next
		// successful login keeps them saved.
		if (!"".equals(settings.getString("mobilenumber", "")) || !"".equals(settings.getString("mobilepassw", ""))) {
			loginno.setText(settings.getString("mobilenumber", ""));
			loginpsw.setText(settings.getString("mobilepassw", ""));
			rem.setChecked(true);
		}

		loginimg = (ImageView) findViewById(R.id.loginimg);
		loginBtn = (TextView) findViewById(R.id.loginimg_tv);
		loginForgetPassword = (TextView) findViewById(R.id.forget_password_tv);
		loginForgetPassword.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		loginForgetPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The reset page depends on language: "eng" gets the en_US page, anything else the
				// zh_HK one, opened in the in-app browser with INDEX 3.
				String url  = "";
				if (rat.getCurrentLang().equals("eng")) {
					url = "https://www.operator.example/m/care/resetPass?lang=en_US";
				}else{
					url = "https://www.operator.example/m/care/resetPass?lang=zh_HK";
				}
				Intent intent = new Intent(LoginActivity.this,InAppbroswerActivity.class);
				intent.putExtra("URL", url);
				intent.putExtra("INDEX", 3);
				LoginActivity.this.startActivity(intent);
			}
		});

		loginBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Offline: code 3 shows the servererror dialog and no request is made.
				if (!isOnline()) {
					inputmessage.sendEmptyMessage(3);
				} else {
					pbv.sendEmptyMessage(1);
					loginthread();
				}
			}

		});

	}

	/**
	 * status handler
	 */
	Handler inputmessage = new Handler() {

		// Codes: 1 empty fields, 2 unknown result code (login_invalid), 3 offline, 4 the text in
		// failureMessage, 5 the success dialog.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				dialog(R.string.login_no_namepassword);
				break;
			case 2:
				dialog(R.string.login_invalid);
				break;
			case 3:
				
				
				dialog(R.string.servererror);
				break;
			case 4:

				failureDialog();

				break;
			case 5:
				okDialog();
				break;

			}
		};
	};

	/**
	 * progress bar visibility handlers
	 */
	Handler pbinv = new Handler() {
		// pbinv and pbv hide or show the progress bar and imgBG together; as Handlers they let the
		// worker thread change views.
		public void handleMessage(Message msg) {

			pb.setVisibility(View.INVISIBLE);
			imgbg.setVisibility(View.INVISIBLE);
		};
	};
	Handler pbv = new Handler() {
		public void handleMessage(Message msg) {

			pb.setVisibility(View.VISIBLE);
			imgbg.setVisibility(View.VISIBLE);
		};
	};

	/**
	 * login thread
	 */
	protected void loginthread() {

		Thread t = new Thread() {

			@Override
			public void run() {
				// The progress views are hidden after login returns, whatever the outcome,
				// including the null-response case.
				System.gc();
				login();
				pbinv.sendEmptyMessage(1);

			}

		};
		t.start();

	}

	/**
	 * login
	 */
	private void login() {
		String no = loginno.getText().toString();
		String psw = loginpsw.getText().toString();
		// An empty number or password posts code 1 and sends nothing.
		if (no.equals("") || psw.equals("")) {
			inputmessage.sendEmptyMessage(1);
		} else {
			// A null response returns with no dialog; only the progress views are hidden.
			org.json.JSONObject jsonOb = ResourceTaker.login(no,psw);
			if (jsonOb == null) {
				return;
			}
			try {
				// resultcode is compared as text, so a numeric 0 and a string "0" both match.
				if (jsonOb.get("resultcode").toString().equals("0")) {
					isSupreme = jsonOb.getBoolean("issupreme");
					
					ISLOGIN = true;
					mobileno = no;
					mobilepsw = psw;
					msessionid = jsonOb.get("sessionid").toString();
					
					// is4gClient is true only when clientcode is exactly "H4"; empty or any other
					// code gives false.
					clientcode = jsonOb.getString("clientcode").toString();
					if(TextUtils.isEmpty(clientcode)) {
						is4gClient = false;
					} else {
						if("H4".equals(clientcode)) {
							is4gClient = true;
						} else {
							is4gClient = false;
						}
					}
					// Checked Remember saves both values; unchecked overwrites them with "", so
					// onCreate fills nothing next time.
					if (rem.isChecked()) {
						PE.putString("mobilenumber", mobileno);
						PE.putString("mobilepassw", mobilepsw);
						PE.commit();
					}
					if (!rem.isChecked()) {
						PE.putString("mobilenumber", "");
						PE.putString("mobilepassw", "");
						PE.commit();
					}
					// Success returns RESULT_OK to the starting activity and closes without a
					// dialog.
					setResult(RESULT_OK,new Intent());
					finish();
					return;
				}else if(jsonOb.get("resultcode").toString().equals("-999")
						||jsonOb.get("resultcode").toString().equals("-2")){
					failureMessage = (String) jsonOb.get("msg");
				
					inputmessage.sendEmptyMessage(4);			
					 return;
				 }else if (jsonOb.get("resultcode").toString().equals("-99")) {
					 failureMessage =getResources().getString(R.string.login_invalid);
					 inputmessage.sendEmptyMessage(4);
					
					    return;
					 
				}else if (jsonOb.get("resultcode").toString().equals("-1")) {
					failureMessage =getResources().getString(R.string.login_invalid);
					inputmessage.sendEmptyMessage(4);
					return;
				}else{
					inputmessage.sendEmptyMessage(2);
					return;
					
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * basic dialog
	 */
	private void dialog(int messageId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage(messageId);

		builder.setPositiveButton(R.string.ok, null);

		// The dialog's message view exists only after show, so centring it must follow that call.
		AlertDialog dl = builder.show();
		TextView messageText = (TextView) dl
				.findViewById(android.R.id.message);
		messageText.setGravity(Gravity.CENTER);
	}

	/**
	 * pop exception message
	 */
	private void failureDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage(failureMessage);

		builder.setPositiveButton(R.string.ok, null);

		AlertDialog dl = builder.show();
		TextView messageText = (TextView) dl
				.findViewById(android.R.id.message);
		messageText.setGravity(Gravity.CENTER);
	}

	/**
	 * pop success login
	 */
	private void okDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// A custom title TextView lets the heading be centred and enlarged; its colour is copied
		// from the message text after show so it matches the dialog theme.
		TextView title = new TextView(this);
		title.setText(R.string.login_ok_dialog_title);
		title.setPadding(20, 20, 20, 20);
		title.setGravity(Gravity.CENTER);
		title.setTextSize(25);
		builder.setCustomTitle(title);
		builder.setMessage(R.string.login_ok_dialog_message);

		// Not cancelable: only Confirm closes it, returning RESULT_OK and finishing.
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.confirm,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						Intent intent = new Intent();
						LoginActivity.this.setResult(RESULT_OK, intent);
						LoginActivity.this.finish();
					}
				});
		AlertDialog alertDialog = builder.show();
		TextView messageText = (TextView) alertDialog
				.findViewById(android.R.id.message);
		messageText.setGravity(Gravity.CENTER);
		title.setTextColor(messageText.getCurrentTextColor());

	}



	/**
	 * back key
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Before login, back opens MainMenu with CLEAR_TOP and consumes the event instead of just
		// closing; after login the default handling applies.
		if (!ISLOGIN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				Intent i = new Intent(this, MainMenu.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				return true;

			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
