/*
 * Static app-wide state; the media path is copied from the gallery's field once, when this class
 * loads.
 */
package com.privavio.hmsp.hertz.data;

public class AppData {
    /** Whether the live view is used in landscape, where its title bar hides itself. */
    public static boolean isLandscape = true;
    /** The media folder; the gallery shows the same one. */
    public static String Path_Photo_Video_Save = com.zennetor.hn_photovideo_ftp.data.AppData.Path_Photo_Video_Save;
}
