/*
 * Maps the integer language ids of ConstantLanguages to Locale values and applies the chosen one
 * to the app's resources. changeAppLanguage rewrites the locale of the given context's Resources
 * configuration in place. attachBaseContext instead returns a new Context holding only the target
 * locale, on API 24 and above. Both resolve the id through getLocaleByLanguage.
 */
package com.privavio.hmsp.hertz.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;

/**
 * 设置语言的工具类
 *
 */
public class AppLanguageUtils {
    /**
     * 所有支持语言的映射
     */
    private static HashMap<Integer, Locale> mAllLanguages = new HashMap<Integer, Locale>(6) {{
        // AUTO captures the default locale once, when the class is initialized, so later changes
        // to the system default are not reflected by this entry.
        put(ConstantLanguages.AUTO, Locale.getDefault());
        put(ConstantLanguages.ENGLISH, Locale.ENGLISH);
        put(ConstantLanguages.SPANISH, new Locale("es", ""));
        put(ConstantLanguages.GERMAN, Locale.GERMAN);
        put(ConstantLanguages.FRENCH, Locale.FRENCH);
        put(ConstantLanguages.ITALIAN, Locale.ITALIAN);
    }};

    public static void changeAppLanguage(Context context, int appLanguageId) {
        // 本地语言设置
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale targetLocale = getLocaleByLanguage(appLanguageId);
        System.out.println("getLocaleByLanguage     " + targetLocale.getLanguage());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(targetLocale);
        } else {
            configuration.locale = targetLocale;
        }
        // Pushes the mutated configuration back into this Resources object rather than creating a
        // new Context.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * 是否有该语言.
     */
    private static boolean isSupportLanguage(int language) {
        return mAllLanguages.containsKey(language);
    }

    /**
     * 获得支持的语言.
     */
    public static int getSupportLanguage(int language) {
        if (isSupportLanguage(language)) {
            return language;
        }
        // Unknown ids, for example 7, collapse to AUTO (0), so callers always get a key present in
        // the map.
        return ConstantLanguages.AUTO;
    }

    /**
     * 根据语言类型获取locale
     */
    public static Locale getLocaleByLanguage(int appLanguage) {
        if (isSupportLanguage(appLanguage)) {
            System.out.println("getLocaleByLanguage     ");
            return mAllLanguages.get(appLanguage);
        }
        // default language
        Locale appLocale = Locale.getDefault();
        for (int langKey : mAllLanguages.keySet()) {
            if (TextUtils.equals(mAllLanguages.get(langKey).getLanguage(), appLocale.getLanguage())) {
                return appLocale;
            }
        }
        return Locale.getDefault();
    }

    /**
     * API 24 及以上需要调用这个方法切换语言
     */
    public static Context attachBaseContext(Context context, int language) {

        // Below API 24 the context is returned unchanged, so this method alone does not alter the
        // locale there.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            return updateResources(context, language);
        }
        return context;
    }

    /**
     * 更新为用户选择的语言
     */
    @TargetApi(Build.VERSION_CODES.N)
    private static Context updateResources(Context context, int language) {
        Resources resources = context.getResources();
        Locale targetLocale = getLocaleByLanguage(language);
        System.out.println("updateResources     " + targetLocale.getLanguage());
        Configuration configuration = resources.getConfiguration();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(targetLocale);
        } else {
            configuration.locale = targetLocale;
        }
        // Replaces the whole locale list with the single target locale, dropping any fallback
        // locales the configuration held.
        configuration.setLocales(new LocaleList(targetLocale));
        // Only the returned Context carries the target locale, so callers must use the returned
        // object.
        context = context.createConfigurationContext(configuration);
        return context;
    }
}
