package com.zennetor.hn_photovideo_ftp.base;

import android.app.Activity;

/** The base of the gallery's screens. */
public class BaseActivity extends Activity {
}
