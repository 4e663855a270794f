package com.norvirex.norvirex;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.norvirex.android.util.Utils;

import java.util.Locale;

/**
 * Base of the screens that can be shown in the app guide language (the language picked from the
 * language menu): the activity's resources and the default locale follow that language. When the
 * language is changed while the screen is in the back stack, the screen is recreated on return.
 */
public class MultiLingualBaseActivity extends BaseActivity {

    /**
     * The guide language this screen was created with.
     */
    public String createdLanguage;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(wrapInGuideLanguage(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createdLanguage = guideLanguage(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        String language = guideLanguage(this);
        if (language != null && !language.equals(createdLanguage)) {
            recreate();
        }
    }

    /**
     * The stored guide language code ("en", "hi", ...), or null when none could be read.
     */
    public static String guideLanguage(Context context) {
        try {
            String language = Utils.getAppGuideLanguage(context);
            return Utils.isEmptyString(language) ? null : language;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A context whose configuration uses the guide language; the given context when no language
     * is stored.
     */
    public static Context wrapInGuideLanguage(Context base) {
        String language = guideLanguage(base);
        if (language == null) {
            return base;
        }
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        return base.createConfigurationContext(configuration);
    }
}
