/*
 * Puts every screen in the stored app language before it is created, and builds a location prompt
 * in each onCreate. attachBaseContext first points SharedPreferencesUtil at the settings file
 * named by app_name, and getData and later settings reads use that file. openLocation shows the
 * prompt. The prompt's button opens system location settings for a result under REQUEST_LOCATION.
 */
package com.privavio.hmsp.hertz.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import com.privavio.hmsp.hertz.R;
import com.privavio.hmsp.hertz.utils.AppLanguageUtils;
import com.privavio.hmsp.hertz.utils.ConstantLanguages;
import com.privavio.hmsp.hertz.utils.SharedPreferencesUtil;

/** The app's screens: shown in the stored app language, with the dialog that asks for location. */
public class BaseActivity extends Activity {
    /** The setting that holds the app language id (ConstantLanguages). */
    public static final String APP_LANGUAGE = "appLanguage";
    public static final int REQUEST_LOCATION = 101;
    protected AlertDialog dialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Must come before getData, which reads the static file this call sets; the returned
        // instance is not needed.
        SharedPreferencesUtil.getInstance(newBase, newBase.getString(R.string.app_name));
        int language = AppLanguageUtils.getSupportLanguage((Integer) SharedPreferencesUtil.getData(APP_LANGUAGE, ConstantLanguages.AUTO));
        Context context = AppLanguageUtils.attachBaseContext(newBase, language);
        // Getting the same context back means no wrapped context was made, so the language is
        // applied to newBase itself.
        if (context == newBase) {
            AppLanguageUtils.changeAppLanguage(newBase, language);
        }
        super.attachBaseContext(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable, so back and outside taps leave it showing; only openLocation shows it.
        dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.location_title)
                .setMessage(R.string.location_message)
                .setCancelable(false)
                .setPositiveButton(R.string.location_open, (d, which) ->
                        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_LOCATION))
                .create();
    }

    public boolean isLocationEnabled() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Either provider being on counts as location enabled.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public void openLocation() {
        dialog.show();
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
