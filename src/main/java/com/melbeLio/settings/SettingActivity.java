/*
 * Shows a settings list whose rows come from the comma-separated R.string.setting_mainmenu
 * resource, and routes taps by position. Row 0 opens or closes a language picker, row 1 opens the
 * privacy statement in InAppbroswerActivity, and row 2 shows an about dialog with the version
 * name. Picking a language applies the locale through languageManager and restarts MainMenu with
 * CLEAR_TOP. It then finishes this screen, stores "eng" or "chi" under "lang" in the "LANG"
 * preferences and registers the push token again with a region string. The isshowing flag and the
 * lagnuageDialog field are shared between onItemClick and changeLanguage.
 */
package com.melbeLio.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melbeLio.AppConfig;
import com.melbeLio.InAppbroswerActivity;
import com.melbeLio.MainMenu;
import com.melbeLio.R;
import com.melbeLio._AbstractActivity;
import com.melbeLio.widget.TopbannerView;

import java.util.Locale;

import net.tsz.afinal.http.AjaxCallBack;

public class SettingActivity extends _AbstractActivity implements AdapterView.OnItemClickListener  {

	private TopbannerView top_bar;
	/**
	 * Stays null until changeLanguage first runs and is replaced by a new Dialog on every later
	 * call, so the dismiss branch in onItemClick depends on isshowing being set only after
	 * changeLanguage has returned.
	 */
	private Dialog lagnuageDialog = null;
	/**
	 * Set to true only after changeLanguage succeeds and cleared only in onItemClick's else
	 * branch; the dialog's own language listeners dismiss it without touching this flag.
	 */
	private boolean isshowing;
	SettingsAdapter settingsAdapter;
	ListView settingsList;
	/**
	 * Both preference fields are assigned at the end of onCreate and are used later by the
	 * language listeners to persist the choice.
	 */
	SharedPreferences.Editor prefsEditor;
	SharedPreferences settings;
	
	@Override
	public void onStart() {
		super.onStart();
		// Runs on every onStart, so the title is refreshed each time the screen comes back to the
		// foreground, not just on creation.
		resetTitle();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so this screen's views already exist while the
		// superclass's onCreate runs.
		setContentView(R.layout.submainmenu);
		super.onCreate(savedInstanceState);
		
		top_bar = findViewById(R.id.top_bar);
		top_bar.getSubTopBarLay().setVisibility(View.VISIBLE);
		top_bar.getRightTitle().setText(R.string.back_large);
		// The right-hand title text acts as the back control and only finishes this activity.
		top_bar.getRightTitle().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		initeSubTitle1textbyMine(11);
		initeHomeButton();
		TextView subtitle = (TextView) this.findViewById(R.id.subtitle);
		// Uses the tenth comma-separated entry (index 9) of R.string.mainmenu; that string needs
		// at least ten entries or split(",")[9] throws ArrayIndexOutOfBoundsException.
		subtitle.setText(getResources().getString(R.string.mainmenu).split(",")[9]);
		initeButtomMenu(R.id.menulist_12, R.drawable.menu_icon_settings_on);

		settingsList = (ListView) this.findViewById(R.id.submainlistview);
		settingsAdapter = new SettingsAdapter();
		settingsList.setAdapter(settingsAdapter);
		settingsList.setOnItemClickListener(this);

		// Private "LANG" preferences; the editor is created once here and reused by both language
		// listeners.
		settings = getSharedPreferences("LANG",MODE_PRIVATE);
		prefsEditor = settings.edit();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		LayoutInflater li = getLayoutInflater();
		// Positions follow the order of the setting_mainmenu entries; a tap on any position beyond
		// 2 does nothing.
		switch (position) {
			case 0:
				// If changeLanguage throws, the stack trace is printed and isshowing stays false,
				// so the next tap on row 0 tries to build the dialog again.
				if (!isshowing) {
					try {
						changeLanguage();
						isshowing = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// A second tap on row 0 closes the dialog left open by the first tap.
					lagnuageDialog.dismiss();
					isshowing = false;
				}
				break;
			case 1:
				Locale current = getResources().getConfiguration().locale;

				String uri = "";
				// Any English locale (en, en_US, ...) opens the en_US page; every other gets zh_HK.
				if(Locale.ENGLISH.getLanguage().equals(current.getLanguage())) {
					uri = "https://www.mobile-operator.example/privacy-personal-statement?lang=en_US";
				} else {
					uri = "https://www.mobile-operator.example/privacy-personal-statement?lang=zh_HK";
				}
				Intent intent = new Intent(this,
						InAppbroswerActivity.class);
				intent.putExtra("URL", uri);
				// Asks the browser screen to hide its bottom navigation bar for this page.
				intent.putExtra("KEY_HIDE_BOTTOM_NAV_BAR", true);
				startActivity(intent);
				break;
			case 2:
				View layout = li.inflate(R.layout.dialog, (ViewGroup) findViewById(R.id.dialog));
				TextView tvname = (TextView) layout.findViewById(R.id.tvname);
				// The about text is a newline, the setting_about string, a space, the version name
				// and a newline, for example "\n<about> <version>\n".
				tvname.setText(
						"\n" + getResources().getString(R.string.setting_about)
								+ " " + AppConfig.getVersionName(getApplication()) + "\n");

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setView(layout);
				// A null listener still closes the dialog when OK is pressed, because AlertDialog
				// buttons dismiss by default.
				builder.setPositiveButton(getResources().getString(R.string.ok), null);
				builder.show();
				break;
		}
	}

	/**
	 * Builds a fresh languageManager and a title-less dialog with a transparent window background,
	 * so only custom_dialog's own drawing shows. It marks the current language and attaches one
	 * listener per language row. The dialog is shown only after both listeners are wired.
	 */
	public void changeLanguage() {
		lmanager = new languageManager(this);
		lagnuageDialog = new Dialog(this);
		lagnuageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lagnuageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		lagnuageDialog.setContentView(R.layout.custom_dialog);
		// Only the exact value "eng" marks English; any other value, null included, marks the
		// Chinese row.
		if ("eng".equals(rat.getCurrentLang())) {
			lagnuageDialog.findViewById(R.id.imglangeng).setVisibility(View.VISIBLE);
			lagnuageDialog.findViewById(R.id.imglangchi).setVisibility(View.GONE);
		} else {
			lagnuageDialog.findViewById(R.id.imglangeng).setVisibility(View.GONE);
			lagnuageDialog.findViewById(R.id.imglangchi).setVisibility(View.VISIBLE);
		}
		lagnuageDialog.findViewById(R.id.englayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				lagnuageDialog.dismiss();
				// The locale is applied before MainMenu is started, so the new screen inflates its
				// strings in the chosen language.
				lmanager.changeLanguage(lmanager.eng);
				Intent mainintent = new Intent(_self, MainMenu.class);
				// With CLEAR_TOP, an existing MainMenu instance in the task has every activity
				// above it removed, and finish() then closes this screen as well.
				mainintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mainintent);
				finish();
				// commit writes synchronously; the stored value is "eng" here and "chi" in the
				// Chinese listener.
				prefsEditor.putString("lang", "eng");
				prefsEditor.commit();

				// The region comes from rat.getCurrentLang(), not from the row just tapped: "eng"
				// gives "en_US" and any other value gives "zh_TW".
				String region = "eng".equals(rat.getCurrentLang()) ? "en_US" : "zh_TW";
				mainApp.getMyClient().registerGCMToken("gcm",
						AppConfig.getGCMRegistrationId(_self),
						region, new AjaxCallBack<String>() {

							// All callbacks are empty, so neither the registration result nor a
							// failure reaches the user.
							@Override
							public void onStart() {}

							@Override
							public void onSuccess(String result) {}

							@Override
							public void onFailure(Throwable t, int errorNo,
												  String strMsg) {}});

			}
		});

		lagnuageDialog.findViewById(R.id.chilayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				lagnuageDialog.dismiss();
				// cht is Locale.TRADITIONAL_CHINESE; the chs locale is not used by this screen.
				lmanager.changeLanguage(lmanager.cht);
				Intent mainintent = new Intent(_self, MainMenu.class);
				mainintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mainintent);
				finish();
				prefsEditor.putString("lang", "chi");
				prefsEditor.commit();
				String region = "eng".equals(rat.getCurrentLang()) ? "en_US" : "zh_TW";
				mainApp.getMyClient().registerGCMToken("gcm",
						AppConfig.getGCMRegistrationId(_self),
						region, new AjaxCallBack<String>() {

							@Override
							public void onStart() {}

							@Override
							public void onSuccess(String result) {

							}

							@Override
							public void onFailure(Throwable t, int errorNo,
												  String strMsg) {}});
			}
		});
		lagnuageDialog.show();
	}

	/**
	 * Builds one row per entry of setting_mainmenu, with alternating backgrounds and an extra
	 * label on the first row.
	 */
	private class SettingsAdapter extends BaseAdapter {

		/**
		 * Read when the adapter is constructed inside onCreate; entries are split on ",", so they
		 * cannot contain commas. For example "A,B,C" gives three rows at positions 0 to 2,
		 * matching the cases in onItemClick.
		 */
		String[] rows = getResources().getString(R.string.setting_mainmenu).split(",");

		public SettingsAdapter() {

		}

		@Override
		public int getCount() {
			return rows.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself boxed as an Integer rather than the row text.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is inflated on every call; convertView is never reused.
			LayoutInflater Inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = Inflater.inflate(R.layout.submenulist, null);
			TextView tv = (TextView) v.findViewById(R.id.listtext);
			tv.setTextColor(Color.rgb(0, 0, 0));
			tv.setText(rows[position]);
			// Only row 0, the language row, shows textView1.
			if (position==0) {
				TextView tv11 = (TextView) v.findViewById(R.id.textView1);
				tv11.setVisibility(View.VISIBLE);
			}
			ImageView imageView = (ImageView) v
					.findViewById(R.id.listbackimage);

			imageView.setImageResource(R.drawable.bottom_greyline);
			// Even positions use list_item_bg_white and odd ones list_item_bg_black, so rows 0 and
			// 2 share one colour and row 1 gets the other.
			if (position % 2 == 0) {
				v.setBackgroundColor(getResources().getColor(
						R.color.list_item_bg_white));
			} else {
				v.setBackgroundColor(getResources().getColor(
						R.color.list_item_bg_black));
			}

			return v;
		}
	}

}
