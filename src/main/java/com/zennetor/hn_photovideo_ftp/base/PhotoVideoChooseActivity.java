/*
 * Lets the user choose photos or videos, stores the choice in the static isphoto flag, then opens
 * LookPhotoActivity. PhotoVideoAdapter reads that flag when built and on every row, so it must be
 * set before the gallery starts.
 */
package com.zennetor.hn_photovideo_ftp.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zennetor.hn_photovideo_ftp.R;
import com.zennetor.hn_photovideo_ftp.photovideo.LookPhotoActivity;

/** The gallery's first screen: photos or videos. */
public class PhotoVideoChooseActivity extends BaseActivity implements View.OnClickListener {
    /** Whether the gallery shows photos (true) or videos (false). */
    public static boolean isphoto = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_video_choose);
        findViewById(R.id.ll_choose_back).setOnClickListener(this);
        findViewById(R.id.ll_choose_photo).setOnClickListener(this);
        findViewById(R.id.ll_choose_video).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_choose_back) {
            finish();
        } else {
            // Non-back clicks come only from the photo or video row: photo sets true, video sets
            // false.
            isphoto = v.getId() == R.id.ll_choose_photo;
            startActivity(new Intent(this, LookPhotoActivity.class));
        }
    }
}
