/*
 * Switches the app's resource locale and sets the JVM default Locale to match. It either toggles
 * between English and Chinese or applies a language the caller gives.
 */
package com.solvafen.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.Locale;

public class ChangeLang {
    private static final String TAG = "NetworkUtils";

    public static void changeLang(Context context) {
        if (context != null) {
            Locale locale = context.getResources().getConfiguration().locale;
            String language = locale.getLanguage();
            Log.i(TAG, "current lang=[" + language + "]");
            // Only a current language of "zh", in any case, leads to English; every other
            // language, English included, switches to Chinese.
            if (language != null && language.equalsIgnoreCase("zh")) {
                locale = new Locale("en");
            } else {
                locale = new Locale("zh");
            }

            Locale.setDefault(locale);

            Configuration config = context.getResources().getConfiguration();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            if (language != null && language.equalsIgnoreCase("zh")) {
                config.locale = Locale.ENGLISH;
            } else {
                // Resources get Traditional Chinese (zh_TW), while the default Locale set above is
                // plain "zh" with no country.
                config.locale = Locale.TRADITIONAL_CHINESE;
            }

            context.getResources().updateConfiguration(config, dm);
        }
    }

    public static void changeLang(Context context, String lang) {
        if (context != null && lang != null && lang.length() > 0) {
            Locale locale = context.getResources().getConfiguration().locale;
            Log.i(TAG, "old lang=[" + locale.getLanguage() + "]; new lang=["
                    + lang + "]");
            Locale l = new Locale(lang);
            Locale.setDefault(l);
            // A fresh Configuration carries only the chosen locale; for example, lang "en" yields
            // Locale("en"). A null context or a null or empty lang leaves everything unchanged.
            Configuration config = new Configuration();
            config.locale = l;
            context.getResources().updateConfiguration(config, null);
        }
    }
}
