/*
 * Names the HertzCamera folder under external storage; its path is computed once, when this class
 * loads.
 */
package com.zennetor.hn_photovideo_ftp.data;

import android.os.Environment;

public class AppData {
    /** The media folder that the camera's photos and recordings are saved in and the gallery shows. */
    public static String Path_Photo_Video_Save = Environment.getExternalStorageDirectory().getAbsolutePath() + "/HertzCamera";
}
