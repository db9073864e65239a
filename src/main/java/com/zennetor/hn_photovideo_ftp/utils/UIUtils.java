/*
 * Deletes a file by path, returning false when nothing was deleted.
 */
package com.zennetor.hn_photovideo_ftp.utils;

import java.io.File;

public class UIUtils {
    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }
}
