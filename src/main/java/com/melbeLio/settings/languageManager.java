/*
 * Switches the app's locale by changing, in place, the Configuration taken from a Context's
 * Resources, and reads the current locale back. It uses setLocale and getLocales on API 24 and
 * later and the older locale field before that.
 */
package com.melbeLio.settings;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

public class languageManager
{
	public Locale cht = Locale.TRADITIONAL_CHINESE;
	public Locale chs = Locale.SIMPLIFIED_CHINESE;
	public Locale eng = Locale.ENGLISH;
	
	private Context context;
	private Resources res;
	private Configuration conf;
	public languageManager(Context c)
	{
		context = c;
		res = context.getResources();
		conf = res.getConfiguration();
	}
	
	public void changeLanguage(Locale locale)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
			conf.setLocale(locale);
			// A null DisplayMetrics leaves the current metrics unchanged, so only the locale part
			// of the resources is updated.
			res.updateConfiguration(conf, null);
		} else {
			conf.locale = locale;
			res.updateConfiguration(conf, null);
		}
	}
	 
	public Locale getLanguage()
	{
		// On API 24 and later the primary locale is the first entry of the locale list.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N? conf.getLocales().get(0):conf.locale;
	}
	
}
