/*
 * Browses saved photos or videos in a list and shows the chosen item full screen, either as pages
 * in a ViewPager (photo mode) or in a video view with a seek bar and play controls (video mode).
 * PhotoVideoChooseActivity.isphoto picks which branch every handler takes. Views and playback
 * flags are static, so the static methods initIJK, initIJK2 and hideBottom can drive the screen,
 * but only after onCreate has filled those fields. One static Handler runs a 200 ms progress poll,
 * the 5 s auto-hide of the control bar and the delayed pager setup. VR mode plays the same file in
 * two side-by-side video views kept at the same position.
 */
package com.zennetor.hn_photovideo_ftp.photovideo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.zennetor.hn_photovideo_ftp.R;
import com.zennetor.hn_photovideo_ftp.base.BaseActivity;
import com.zennetor.hn_photovideo_ftp.base.PhotoVideoChooseActivity;
import com.zennetor.hn_photovideo_ftp.data.AppData;
import com.zennetor.hn_photovideo_ftp.utils.DateUtil;
import com.zennetor.hn_photovideo_ftp.utils.UIUtils;
import com.zennetor.hn_photovideo_ftp.view.MyVideoView;

import java.io.File;

public class LookPhotoActivity extends BaseActivity {
    /**
     * Shared by updataTime, hideBottomRunnable and the delayed adapter setup in onCreate;
     * onDestroy clears everything queued on it.
     */
    private static Handler handler = new Handler();
    private LinearLayout ll_pv_back;
    //选择 选择图标 采取切换回显
    private LinearLayout ll_pv_choose;
    private ImageView iv_choose_pv;
    private LinearLayout ll_pv_delete;
    private ListView lv_look_pv;
    /**
     * Public static so static methods can reach these views; they always point at the views of the
     * activity whose onCreate ran last.
     */
    public static LinearLayout ll_pv_back_big;
    public static LinearLayout ll_pv_share_big;
    public static LinearLayout ll_pv_delete_big;
    public static LinearLayout ll_video_utils;
    //大背景 图像背景 videoview父布局
    public static FrameLayout fl_big;
    //大背景 图像背景
    public static ViewPager vp_bg_big;
    /**
     * Its background shows the play icon while paused and the pause icon while playing, kept in
     * step with isPlay.
     */
    private static ImageView media_play;

    /**
     * Holds playback progress as a percentage from 0 to 100, which the seek listener turns back
     * into milliseconds.
     */
    private static SeekBar sb_video_play;
    public static TextView tv_time_start;
    public static TextView tv_time_last;
    //视频名称 图像日期 回显
    public static TextView tv_pv_date;
    //大背景 控制条 videoview
    public static MyVideoView sfv_ijk;
    //大背景 多媒体控制
    private static MediaController mediaController;
    public static LinearLayout ll_share_photo;

    //录像 视图切换
    private ImageView iv_photo_choose;
    private ImageView iv_video_choose;
    private ImageView media_play_up;
    private ImageView media_play_next;

    /**
     * Second video view, used only in VR mode, where it mirrors sfv_ijk in the right half of the
     * screen.
     */
    public static MyVideoView sfv_ijk2;
    private static MediaController mediaController2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_loook_photo);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // The screen size is stored and copied into MyVideoView's static WIDTH and HEIGHT before
        // any video view is laid out.
        Swidth = wm.getDefaultDisplay().getWidth();
        Sheight = wm.getDefaultDisplay().getHeight();
        MyVideoView.WIDTH = Swidth;
        MyVideoView.HEIGHT = Sheight;

        ll_pv_back = findViewById(R.id.ll_pv_back);
        ll_pv_choose = findViewById(R.id.ll_pv_choose);
        iv_choose_pv = findViewById(R.id.iv_choose_pv);
        ll_pv_delete = findViewById(R.id.ll_pv_delete);
        lv_look_pv = findViewById(R.id.lv_look_pv);
        media_play = findViewById(R.id.media_play);
        ll_pv_back_big = findViewById(R.id.ll_pv_back_big);
        ll_pv_share_big = findViewById(R.id.ll_pv_share_big);
        ll_pv_delete_big = findViewById(R.id.ll_pv_delete_big);

        ll_video_utils = findViewById(R.id.video_utils);
        fl_big = findViewById(R.id.fl_big);
        sfv_ijk = findViewById(R.id.sfv_ijk);
        sfv_ijk2 = findViewById(R.id.sfv_ijk_2);

        vp_bg_big = findViewById(R.id.vp_bg_big);
        tv_time_start = findViewById(R.id.tv_time_start);
        tv_time_last = findViewById(R.id.tv_time_last);
        tv_pv_date = findViewById(R.id.tv_pv_date);
        sb_video_play = findViewById(R.id.sb_video_play);
        ll_share_photo = findViewById(R.id.ll_share_photo);
        iv_photo_choose = findViewById(R.id.iv_photo_choose);
        iv_video_choose = findViewById(R.id.iv_video_choose);
        media_play_up = findViewById(R.id.media_play_up);
        media_play_next = findViewById(R.id.media_play_next);

        // One listener serves every clickable view and picks its branch from the clicked view.
        Click click = new Click();
        ll_pv_back.setOnClickListener(click);
        ll_pv_choose.setOnClickListener(click);
        ll_pv_delete.setOnClickListener(click);
        vp_bg_big.setOnClickListener(click);
        ll_pv_back_big.setOnClickListener(click);
        ll_pv_delete_big.setOnClickListener(click);
        fl_big.setOnClickListener(click);
        sfv_ijk.setOnClickListener(click);
        ll_share_photo.setOnClickListener(click);
        iv_photo_choose.setOnClickListener(click);
        iv_video_choose.setOnClickListener(click);
        media_play.setOnClickListener(click);
        media_play_next.setOnClickListener(click);
        media_play_up.setOnClickListener(click);
        findViewById(R.id.ll_vr).setOnClickListener(click);

        // Turns a finished user drag on the bar into a seek of the main video view.
        sb_video_play.setOnSeekBarChangeListener(new SeebarChange());
        mediaController = new MediaController(this);
        mediaController2 = new MediaController(this);

        // The list adapter owns photoVideoDataList, which the pager, delete, share and
        // previous/next code all index into.
        photoVideoAdapter = new PhotoVideoAdapter(this, new Handler());
        lv_look_pv.setAdapter(photoVideoAdapter);

        // The pager adapter and its page listener are set 200 ms later through the static handler,
        // so viewPagerAdapter is not built from this onCreate until then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPagerAdapter = new ViewPagerAdapter(LookPhotoActivity.this);
                vp_bg_big.setAdapter(viewPagerAdapter);

                vp_bg_big.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // A page position is used directly as an index into photoVideoDataList, so
                        // pages and list entries must stay in the same order and count.
                        tv_pv_date.setText(photoVideoAdapter.photoVideoDataList.get(position).name);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
            }
        }, 200);
    }

    /**
     * Flips isVR. Entering VR shrinks sfv_ijk to the left half at two thirds of its height,
     * centred vertically, and places sfv_ijk2 the same way on the right. For a 1080×1920 view that
     * gives width 540, height 1280, top margin 320, and a left margin of 540 for sfv_ijk2. Sizes
     * come from getWidth/getHeight, so the views must already be laid out at full size, which the
     * isVR flag ensures. Leaving VR restores MATCH_PARENT with zero margins.
     */
    void toggleVR() {
        if (isVR) {
            isVR = false;
            // New params are built from the current ones; only size and margins are overwritten
            // below.
            FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(sfv_ijk.getLayoutParams());
            mLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mLayoutParams.topMargin = 0;
            sfv_ijk.setLayoutParams(mLayoutParams);
            FrameLayout.LayoutParams mLayoutParams1 = new FrameLayout.LayoutParams(sfv_ijk2.getLayoutParams());
            mLayoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mLayoutParams1.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mLayoutParams1.topMargin = 0;
            mLayoutParams1.leftMargin = 0;
            sfv_ijk2.setLayoutParams(mLayoutParams1);
        } else {
            isVR = true;
            FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(sfv_ijk.getLayoutParams());
            mLayoutParams.width = sfv_ijk.getWidth() / 2;
            mLayoutParams.height = (sfv_ijk.getHeight() / 3) * 2;
            mLayoutParams.topMargin = sfv_ijk.getHeight() / 3 / 2;
            sfv_ijk.setLayoutParams(mLayoutParams);
            FrameLayout.LayoutParams mLayoutParams1 = new FrameLayout.LayoutParams(sfv_ijk2.getLayoutParams());
            mLayoutParams1.width = sfv_ijk2.getWidth() / 2;
            mLayoutParams1.height = (sfv_ijk2.getHeight() / 3) * 2;
            mLayoutParams1.topMargin = sfv_ijk2.getHeight() / 3 / 2;
            mLayoutParams1.leftMargin = sfv_ijk2.getWidth() / 2;
            sfv_ijk2.setLayoutParams(mLayoutParams1);
            // Loads the same file into the second view and aligns it with the first.
            initIJK2();
        }
    }

    /**
     * Starts a video in the main view and records its path in
     * PhotoVideoAdapter.playing_video_path, which VR mirroring and deletion read later. It does
     * not set isPlay itself; updataTime sets it on its first run while the position is before the
     * end. The control bar is hidden at the same time.
     */
    public static void initIJK(String path) {
        Log.d("BitmapUtils", "initIJK: ");
        sfv_ijk.setVideoPath(path);
        PhotoVideoAdapter.playing_video_path = path;
        sfv_ijk.requestFocus();
        sfv_ijk.start();
        handler.postDelayed(updataTime, 200);
        hideBottom(true);
    }

    /**
     * Copies the playing path into sfv_ijk2. It starts both views only if playback was already
     * running, then seeks both to the main view's current position so the two halves show the same
     * frame.
     */
    public static void initIJK2() {
        Log.d("BitmapUtils", "initIJK: ");
        sfv_ijk2.setVideoPath(PhotoVideoAdapter.playing_video_path);
        sfv_ijk2.requestFocus();
        if(isPlay){
            sfv_ijk2.start();
            sfv_ijk.start();
        }
        int currentPosition = sfv_ijk.getCurrentPosition();
        sfv_ijk.seekTo(currentPosition);
        sfv_ijk2.seekTo(currentPosition);
    }

    /**
     * Posted 5 seconds after the bar is shown, so the controls disappear on their own.
     */
    static Runnable hideBottomRunnable = new Runnable() {
        @Override
        public void run() {
            isBottomHidden =true;
            ll_video_utils.setVisibility(View.GONE);
        }
    };

    private static int Swidth;
    private static int Sheight;

    /**
     * Hiding cancels any pending auto-hide. Showing makes the bar visible and posts the auto-hide,
     * so each reveal lasts about 5 seconds unless the user taps again.
     */
    public static void hideBottom(boolean hide) {
        if (hide) {
            ll_video_utils.setVisibility(View.GONE);
            isBottomHidden = true;
            handler.removeCallbacks(hideBottomRunnable);
        } else {
            ll_video_utils.setVisibility(View.VISIBLE);
            isBottomHidden = false;
            handler.postDelayed(hideBottomRunnable, 5000);
        }
    }

    /**
     * The last seek target in milliseconds, derived from the bar percentage.
     */
    private static int mSeektoTime = 0;

    private class SeebarChange implements SeekBar.OnSeekBarChangeListener {
        /**
         * Stays true from the first user-made change until the bar is released.
         */
        private boolean fromUser = false;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // A drag counts until the release, whatever setProgress from updataTime comes between.
            this.fromUser |= fromUser;
            if (fromUser) {
                // Only user changes are stored, so the periodic setProgress from updataTime cannot
                // overwrite the drag target.
                mSeekto = progress;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Releasing the bar seeks only when the user dragged it.
            if (fromUser) {
                fromUser = false;
                // Converts percent to milliseconds with integer maths. For example, duration
                // 95,500 ms gives 955 ms per percent, so progress 40 seeks to 38,200 ms.
                mSeektoTime = (sfv_ijk.getDuration() / 100) * mSeekto;
                sfv_ijk.seekTo(mSeektoTime);
                Log.d("cccc", "onStopTrackingTouch: " + (sfv_ijk.getDuration() / 100) * mSeekto);
            }
        }
    }

    private class Click implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.ll_pv_back) {
                finish();
            } else if (i == R.id.ll_pv_choose) {
                // Toggles selection mode. Leaving it clears every choice and redraws the list so
                // no checked state stays on screen.
                if (PhotoVideoAdapter.isChoicing) {
                    PhotoVideoAdapter.isChoicing = false;
                    iv_choose_pv.setBackgroundResource(R.mipmap.fyd_gps_choose_pv_f);
                    photoVideoAdapter.clearChoose();
                    photoVideoAdapter.notifyDataSetChanged();
                } else {
                    PhotoVideoAdapter.isChoicing = true;
                    iv_choose_pv.setBackgroundResource(R.mipmap.fyd_gps_choose_pv_n);
                }
            } else if (i == R.id.ll_pv_delete) {
                // The delete dialog opens only when at least one item is chosen; otherwise a short
                // toast asks the user to choose.
                if (photoVideoAdapter.getChooseSum() > 0) {
                    photoVideoAdapter.showNormalDialog();
                } else {
                    Toast.makeText(LookPhotoActivity.this, LookPhotoActivity.this.getString(R.string.choose), Toast.LENGTH_SHORT).show();
                }
            } else if (i == R.id.ll_pv_back_big) {
                // Closing full screen first leaves VR, so both video views get their full-size
                // layout back. In photo mode it hides the video view; in video mode it hides the
                // pager and the media controller.
                fl_big.setVisibility(View.GONE);
                if (isVR) {
                    toggleVR();
                }
                if (PhotoVideoChooseActivity.isphoto) {
                    sfv_ijk.setVisibility(View.GONE);
                } else {
                    vp_bg_big.setVisibility(View.GONE);
                    mediaController.hide();
                }
            } else if (i == R.id.ll_pv_delete_big) {
                new AlertDialog.Builder(LookPhotoActivity.this)
                        .setMessage(getString(R.string.delete))
                        .setNegativeButton(getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                        .setPositiveButton(getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (PhotoVideoChooseActivity.isphoto) {
                                            // The file name is read before the entry is removed,
                                            // because both steps use the same current page index.
                                            UIUtils.deleteFile(AppData.Path_Photo_Video_Save + "/" + photoVideoAdapter.photoVideoDataList.get(vp_bg_big.getCurrentItem()).name);
                                            photoVideoAdapter.photoVideoDataList.remove(vp_bg_big.getCurrentItem());
                                        } else {
                                            // Deletes the playing file and removes the
                                            // chooseVideoNum entry, so both must refer to the same
                                            // video for the list to stay correct.
                                            UIUtils.deleteFile(PhotoVideoAdapter.playing_video_path);
                                            photoVideoAdapter.photoVideoDataList.remove(photoVideoAdapter.chooseVideoNum);
                                            if (mediaController.isShowing()) {
                                                mediaController.hide();
                                            }
                                        }
                                        // After removal the list is refreshed and a new pager
                                        // adapter is built, so pages match the shorter list; the
                                        // full-screen view is then closed.
                                        photoVideoAdapter.updata();
                                        viewPagerAdapter = new ViewPagerAdapter(LookPhotoActivity.this);
                                        vp_bg_big.setAdapter(viewPagerAdapter);
                                        fl_big.setVisibility(View.GONE);
                                        dialog.dismiss();
                                    }
                                }).show();
            } else if (i == R.id.ll_share_photo) {
                String filePath;
                if (PhotoVideoChooseActivity.isphoto) {
                    // In photo mode the shared file is the current page; in video mode it is the
                    // entry at chooseVideoNum.
                    filePath = AppData.Path_Photo_Video_Save + "/" + photoVideoAdapter.photoVideoDataList.get(vp_bg_big.getCurrentItem()).name;
                } else {
                    filePath = AppData.Path_Photo_Video_Save + "/" + photoVideoAdapter.photoVideoDataList.get(photoVideoAdapter.chooseVideoNum).name;
                }
                File file = new File(filePath);
                // Sharing happens only if the file is still on disk; otherwise the tap does
                // nothing.
                if (file.exists()) {
                    Uri uri = Uri.fromFile(file);
                    Log.e("share", "uri:" + uri);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    if (PhotoVideoChooseActivity.isphoto) {
                        intent.setType("image/*");
                    } else {
                        intent.setType("video/*");
                    }
                    startActivity(Intent.createChooser(intent, "分享到"));
                }
            } else if (i == R.id.iv_photo_choose) {
                // Switches to photo mode: sets the flag, swaps which full-screen view is visible,
                // and replaces both adapters with new instances.
                iv_photo_choose.setBackgroundResource(R.mipmap.photo_n);
                iv_video_choose.setBackgroundResource(R.mipmap.video_f);
                PhotoVideoChooseActivity.isphoto = true;
                sfv_ijk.setVisibility(View.GONE);
                vp_bg_big.setVisibility(View.VISIBLE);
                photoVideoAdapter = new PhotoVideoAdapter(LookPhotoActivity.this, new Handler());
                lv_look_pv.setAdapter(photoVideoAdapter);

                viewPagerAdapter = new ViewPagerAdapter(LookPhotoActivity.this);
                vp_bg_big.setAdapter(viewPagerAdapter);
            } else if (i == R.id.iv_video_choose) {
                iv_photo_choose.setBackgroundResource(R.mipmap.photo_f);
                iv_video_choose.setBackgroundResource(R.mipmap.video_n);
                PhotoVideoChooseActivity.isphoto = false;
                sfv_ijk.setVisibility(View.VISIBLE);
                vp_bg_big.setVisibility(View.GONE);
                // The list adapter is replaced, so photoVideoAdapter now points at a new object
                // with its own chooseVideoNum and selection state.
                photoVideoAdapter = new PhotoVideoAdapter(LookPhotoActivity.this, new Handler());
                lv_look_pv.setAdapter(photoVideoAdapter);
                // In video mode the existing pager adapter is updated in place instead of being
                // rebuilt.
                viewPagerAdapter.updata(true);
            } else if (i == R.id.media_play) {
                // Pausing removes the progress poll so the bar stops moving. Resuming posts it
                // again, and in VR the mirrored view follows the main one.
                if (isPlay) {
                    handler.removeCallbacks(updataTime);
                    isPlay = false;
                    sfv_ijk.pause();
                    media_play.setBackgroundResource(R.mipmap.media_play_f);
                    if(isVR)
                        sfv_ijk2.pause();
                } else {
                    isPlay = true;
                    sfv_ijk.start();
                    media_play.setBackgroundResource(R.mipmap.media_pause);
                    handler.postDelayed(updataTime, 200);
                    if(isVR)
                        sfv_ijk2.start();
                }
            } else if (v == media_play_up) {
                // Steps back with wrap-around. With 3 entries, index 0 becomes -1 and wraps to 2.
                // The second check resets an index at or past the end to 0, for example after the
                // list has shrunk.
                if (photoVideoAdapter.photoVideoDataList.size() > 0) {
                    photoVideoAdapter.chooseVideoNum--;
                    photoVideoAdapter.chooseVideoNum = photoVideoAdapter.chooseVideoNum >= 0 ? photoVideoAdapter.chooseVideoNum : photoVideoAdapter.photoVideoDataList.size() - 1;
                    photoVideoAdapter.chooseVideoNum = photoVideoAdapter.chooseVideoNum < photoVideoAdapter.photoVideoDataList.size() ? photoVideoAdapter.chooseVideoNum : 0;
                    String name = photoVideoAdapter.photoVideoDataList.get(photoVideoAdapter.chooseVideoNum).name;
                    initIJK(AppData.Path_Photo_Video_Save + "/" + name);
                }
            } else if (v == media_play_next) {
                if (photoVideoAdapter.photoVideoDataList.size() > 0) {
                    // Steps forward with wrap-around. With 3 entries, index 2 becomes 3, passes
                    // the first check and is reset to 0 by the second.
                    photoVideoAdapter.chooseVideoNum++;
                    photoVideoAdapter.chooseVideoNum = photoVideoAdapter.chooseVideoNum >= 0 ? photoVideoAdapter.chooseVideoNum : photoVideoAdapter.photoVideoDataList.size() - 1;
                    photoVideoAdapter.chooseVideoNum = photoVideoAdapter.chooseVideoNum < photoVideoAdapter.photoVideoDataList.size() ? photoVideoAdapter.chooseVideoNum : 0;
                    String name = photoVideoAdapter.photoVideoDataList.get(photoVideoAdapter.chooseVideoNum).name;
                    initIJK(AppData.Path_Photo_Video_Save + "/" + name);
                }
            } else if (i == R.id.ll_vr) {
                toggleVR();
            } else if (i == R.id.sfv_ijk) {
                // Tapping the video toggles the control bar; showing it starts the 5-second
                // auto-hide.
                hideBottom(!isBottomHidden);
            }
        }
    }

    /**
     * Static flags shared by the static methods and runnables; they live for the whole process
     * rather than for one activity instance.
     */
    private static boolean isVR = false;
    private static boolean isPlay = false;
    private static boolean isBottomHidden = false;

    /**
     * Progress poll that reschedules itself every 200 ms while the position is before the
     * duration, and marks playback as running while it does. Once the end is reached it sets
     * isPlay to false, shows the play icon and stops posting.
     */
    static Runnable updataTime = new Runnable() {
        @Override
        public void run() {
            if (sfv_ijk.getDuration() > sfv_ijk.getCurrentPosition()) {
                isPlay = true;
                // Progress uses whole seconds on both sides. For example, position 45,900 ms and
                // duration 120,400 ms give 45 / 120 = 0.375, so the bar is set to 37.
                float progress = (float) (sfv_ijk.getCurrentPosition() / 1000) / (float) (sfv_ijk.getDuration() / 1000);
                sb_video_play.setProgress((int) (progress * 100));
                tv_time_last.setText(DateUtil.convertSecToTimeString(sfv_ijk.getDuration() / 1000));
                tv_time_start.setText(DateUtil.convertSecToTimeString(sfv_ijk.getCurrentPosition() / 1000));
                handler.postDelayed(updataTime, 200);
                media_play.setBackgroundResource(R.mipmap.media_pause);
            } else {
                isPlay = false;
                media_play.setBackgroundResource(R.mipmap.media_play_f);
            }
        }
    };

    /**
     * Instance field, unlike the static viewPagerAdapter, which the pager code reaches through the
     * class.
     */
    private PhotoVideoAdapter photoVideoAdapter;
    private int mSeekto = 0;
    public static ViewPagerAdapter viewPagerAdapter;

    @Override
    protected void onDestroy() {
        // Every runnable queued on the static handler is removed here so none touches the views of
        // a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
