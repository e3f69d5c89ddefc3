/*
 * Keeps the UI language in step with the code stored in AppModel and applies it to the shared
 * Resources configuration. switchAppLanguage shows a single-choice dialog from two parallel string
 * arrays and on OK passes the pick to the private switchLanguage, which applies, saves and
 * restarts MainActivity in a fresh task. The no-argument switchLanguage reapplies the stored
 * language without a restart, while switchLanguage(Activity) toggles Chinese and English and
 * restarts. Every path that applies a language broadcasts Configs.ACTION_FINISH_ACTIVITY and
 * caches the locale and code here.
 */
package com.zennolor.android.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;

import com.zennolor.android.App;
import com.zennolor.android.R;
import com.zennolor.android.app.home.ui.MainActivity;
import com.zennolor.android.model.AppModel;

import java.util.Locale;

public class LanguageSwitchUtil
{
	private static LanguageSwitchUtil instance;
	private Locale locale;

	private LanguageSwitchUtil()
	{
	}

	public static LanguageSwitchUtil getInstance()
	{
		if (instance == null)
		{
			instance = new LanguageSwitchUtil();
		}
		return instance;
	}

	/**
	 * Falls back to the system default until a switch method stores the applied locale.
	 */
	public Locale getLocale()
	{
		if (locale == null)
		{
			locale = Locale.getDefault();
		}
		return locale;
	}

	public void switchAppLanguage(final Activity activity)
	{
		final AppModel appModel = App.getAppController().getModel();
		language = appModel.getLanguage();
		if (language == null)
		{
			language = Locale.CHINESE.getLanguage();
			appModel.setLanguage(language);
		}
		// Labels and codes match by index; the preselected row is the last index whose code equals
		// the stored language, or 0 if none match.
		final String[] languages = activity.getResources().getStringArray(R.array.language_list);
		final String[] locales = activity.getResources().getStringArray(R.array.language_locale_list);
		int checkItem = 0;
		// A one-element array lets the listeners update the pick; pressing OK without tapping a
		// row keeps the stored language.
		final String[] choice = {language};
		for (int i = 0; i < locales.length; i++)
		{
			if (language.equals(locales[i]))
			{
				checkItem = i;
			}
		}
		
		new AlertDialog.Builder(activity).setSingleChoiceItems(languages, checkItem, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				choice[0] = locales[which];
			}
		}).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Cancel does nothing; OK is a no-op when the pick equals the stored language.
				switchLanguage(activity, choice[0]);
			}
		}).show();
	}

	private void switchLanguage(Activity activity, String language)
	{
		if (!language.equals(App.getAppController().getModel().getLanguage()))
		{
			Resources resources = activity.getResources();
			Configuration config = resources.getConfiguration();
			DisplayMetrics dm = resources.getDisplayMetrics();
			// Only zh and en map to fixed locales; any other code falls back to the system
			// default, whose language code is what gets saved.
			if (language.equals("zh"))
			{
				config.locale = Locale.CHINESE;
			} else if (language.equals("en"))
			{
				config.locale = Locale.ENGLISH;
			} else
			{
				config.locale = Locale.getDefault();
			}
			String savedLanguage = config.locale.getLanguage();
			App.getAppController().getModel().setLanguage(savedLanguage);
			savedLanguage = App.getAppController().getModel().getLanguage();
			locale = config.locale;
			DLog.e("LanguageChangeUtil", "selected language = " + savedLanguage);
			// The configuration is updated before other activities are told to finish and
			// MainActivity restarts with NEW_TASK and CLEAR_TASK.
			resources.updateConfiguration(config, dm);
			activity.sendBroadcast(new Intent(Configs.ACTION_FINISH_ACTIVITY));
			activity.finish();
			Intent it = new Intent(activity, MainActivity.class);
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			activity.startActivity(it);
		}
	}
	
	// 静默更新语言
	public void switchLanguage()
	{
		AppModel appModel = App.getAppController().getModel();
		language = appModel.getLanguage();
		if (language == null)
		{
			language = Locale.CHINESE.getLanguage();
			appModel.setLanguage(language);
		}
		Resources resources = App.getAppContext().getResources();
		Configuration config = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();
		if (language.equals("zh"))
		{
			config.locale = Locale.CHINESE;
		} else if (language.equals("en"))
		{
			config.locale = Locale.ENGLISH;
		} else
		{
			config.locale = Locale.getDefault();
		}
		appModel.setLanguage(config.locale.getLanguage());
		language = appModel.getLanguage();
		locale = config.locale;
		DLog.e("LanguageChangeUtil", "selected language = " + language);
		App.getAppContext().sendBroadcast(new Intent(Configs.ACTION_FINISH_ACTIVITY));
		resources.updateConfiguration(config, dm);
	}

	// 中英文互换后重启主页
	public void switchLanguage(Activity activity)
	{
		AppModel appModel = App.getAppController().getModel();
		language = appModel.getLanguage();
		if (language == null)
		{
			language = Locale.CHINESE.getLanguage();
			appModel.setLanguage(language);
		}
		Resources resources = App.getAppContext().getResources();
		Configuration config = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();
		// Toggles: stored zh becomes English, en becomes Chinese; any other code takes the system
		// default, e.g. fr on a French device stays fr.
		if (language.equals("zh"))
		{
			config.locale = Locale.ENGLISH;
		} else if (language.equals("en"))
		{
			config.locale = Locale.CHINESE;
		} else
		{
			config.locale = Locale.getDefault();
		}
		appModel.setLanguage(config.locale.getLanguage());
		language = appModel.getLanguage();
		locale = config.locale;
		DLog.e("LanguageChangeUtil", "selected language = " + language);
		resources.updateConfiguration(config, dm);
		App.getAppContext().sendBroadcast(new Intent(Configs.ACTION_FINISH_ACTIVITY));
		activity.finish();
		Intent it = new Intent(activity, MainActivity.class);
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		activity.startActivity(it);
	}

	/**
	 * Cached code, filled from AppModel on the first getLanguage call and overwritten by each
	 * switch method.
	 */
	private String language;

	public String getLanguage()
	{
		if (language == null)
		{
			language = App.getAppController().getModel().getLanguage();
		}

		return language;
	}
}
