/*
 * Shows a live camera stream in a full-screen view and lets the user record, take photos, flip the
 * image, toggle a light and open media or settings. Recording, photos and the title toggle are
 * refused unless the current Wi-Fi SSID starts with a prefix in HnDevice.MjpegWifiNamePre, as
 * checked by isMjpeg. onCreate wires the views and hands mplay and the inner HNListener to
 * hnDevice, and onStart tries to join matching camera networks once location and Wi-Fi are on.
 * onResume registers a network-state receiver that onPause removes, and both losing the camera
 * network and pausing stop an active recording. The main-thread handler drives the one-second
 * record timer, the ten-second title auto-hide and the handling of commands arriving over
 * hnDevice.hnTCP.
 */
package com.privavio.hmsp.hertz.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.zennetor.hn_photovideo_ftp.base.PhotoVideoChooseActivity;
import com.privavio.hmsp.hertz.R;
import com.privavio.hmsp.hertz.data.AppData;
import com.privavio.hmsp.hertz.utils.SharedPreferencesUtil;
import com.privavio.hmsp.hertz.utils.WifiUtils;
import com.privavio.hnmjpeg.Listener.HNMjpegListener;
import com.privavio.hnmjpeg.device.HnDevice;
import com.privavio.hnmjpeg.opengl2.imgvideo.HsnImgVideoView;
import com.privavio.hnmjpeg.utils.UIUtils;

import java.io.File;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private HsnImgVideoView mplay;
    private ImageView wifi_camera_daoche;
    private ImageView iv_photo;
    private ImageView iv_record;
    private boolean isRecoding = false;
    /**
     * Created while the activity is constructed on the main thread, so the record timer, the title
     * auto-hide and the TCP command handling posted here all run on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Seconds counted in the current recording; reset to 0 on each start and compared against 3
     * before a stop is accepted.
     */
    private int recordTimeCount = 0;
    private ImageView iv_talkphoto;
    private ImageView iv_media;
    private TextView tv_record_time;
    private ImageView iv_connect_wifi;
    private ImageView iv_fangzhuan;
    private ImageView iv_setting;
    private boolean isRec = false;
    private RelativeLayout ll_light;
    private ImageView iv_light;
    /**
     * Local copy of the light state: flipped by ll_light taps, overwritten by commands 0x1e and
     * 0x1f, and set to on when a TCP connection is made.
     */
    private boolean isLightOpen = false;
    private HNListener hnListener;
    private HnDevice hnDevice;
    /**
     * Request code sent with PERMISSIONS_STORAGE and matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"
    };
    private LinearLayout ll_title;
    /**
     * Static so SettingActivity can read and flip it directly; onResume reloads it from
     * SharedPreferencesUtil each time this screen returns.
     */
    public static boolean isDaoChe = false;//倒车模式开关
    /**
     * Shows the current count, then increments it and reposts itself every 1000 ms until removed.
     * After the immediate first post the label reads 00:00 while the count is already 1. Recoding
     * starts it, and every stop path cancels it.
     */
    Runnable runnableRecordTime = new Runnable() {
        @Override
        public void run() {
            tv_record_time.setText(formatTime(recordTimeCount));
            recordTimeCount++;
            handler.postDelayed(runnableRecordTime, 1000);
        }
    };
    /**
     * Hides the title bar only while AppData.isLandscape is set, so in portrait a scheduled hide
     * does nothing. The tap handlers remove it before posting it again.
     */
    private Runnable hideTitleRunnable = new Runnable() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (AppData.isLandscape) {
                        ll_title.setVisibility(View.GONE);
                    }
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while the stream is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);

        iv_light = findViewById(R.id.iv_light);
        ll_light = findViewById(R.id.ll_light);
        tv_record_time = findViewById(R.id.tv_record_time);
        iv_record = findViewById(R.id.iv_record);
        iv_talkphoto = findViewById(R.id.iv_talkphoto);
        iv_media = findViewById(R.id.iv_media);
        iv_connect_wifi = findViewById(R.id.iv_connect_wifi);
        iv_fangzhuan = findViewById(R.id.iv_fangzhuan);
        iv_setting = findViewById(R.id.iv_setting);
        wifi_camera_daoche = findViewById(R.id.wifi_camera_daoche);
        ll_title = findViewById(R.id.ll_title);
        iv_record.setOnClickListener(this);
        iv_talkphoto.setOnClickListener(this);
        iv_media.setOnClickListener(this);
        iv_connect_wifi.setOnClickListener(this);
        iv_fangzhuan.setOnClickListener(this);
        iv_setting.setOnClickListener(this);
        iv_photo = findViewById(R.id.iv_photo);
        mplay = findViewById(R.id.mplay);
        mplay.setOnClickListener(this);
        // isLandscape is read between this getInstance call and the second one at the end of
        // onCreate, and defaults to true when nothing is stored.
        SharedPreferencesUtil.getInstance(this, "hmsp_casoda");
        AppData.isLandscape = (boolean) SharedPreferencesUtil.getData("isLandscape", true);
        hnListener = new HNListener();
        hnDevice = new HnDevice(this);
        hnDevice.startJLVideo(2);
        // The buffer count comes from the launching intent's bufferNum extra and is 0 when the
        // extra is absent.
        hnDevice.setBufferNum(getIntent().getIntExtra("bufferNum", 0));
        // hnListener must already exist here, because start receives it together with mplay.
        hnDevice.start(mplay, hnListener);
        hnDevice.setSaveMediaPath(AppData.Path_Photo_Video_Save);
        hnDevice.setSurfaceBg(getResources(), R.mipmap.aibg);
        hnDevice.isTalkPhotoPush(false);
        ll_light.setOnClickListener(this);
        ll_title.setOnClickListener(this);
        // Creates the save directory already passed to setSaveMediaPath if it does not exist yet.
        createPath();
        // The result is ignored; the user's answer arrives later in onRequestPermissionsResult.
        verifyStoragePermissions(this);
        SharedPreferencesUtil.getInstance(this, getString(R.string.app_name));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Location must be on before any Wi-Fi work; otherwise openLocation runs, and
        // onActivityResult with REQUEST_LOCATION repeats this check. When Wi-Fi is off it is only
        // switched on here, so connectWifi runs on a later onStart or location result.
        if (isLocationEnabled()) {
            dialog.dismiss();
            WifiUtils wifiUtils = new WifiUtils(MainActivity.this);
            if (wifiUtils.getmWifiManager().isWifiEnabled()) {
                connectWifi();
            } else {
                wifiUtils.getmWifiManager().setWifiEnabled(true);
            }
        } else {
            openLocation();
        }

    }

    /**
     * Does nothing when hnDevice.isMjpeg reports 1. Otherwise it scans and walks the scan list.
     * Each SSID that starts with a prefix in HnDevice.MjpegWifiNamePre gets addNetWork tried with
     * third argument 1, then 2, then 3, stopping at the first that returns true. Neither loop
     * breaks, so every matching SSID is attempted.
     */
    public void connectWifi() {
        if (hnDevice.isMjpeg(this) != 1) {
            WifiUtils wifiUtils = new WifiUtils(MainActivity.this);
            wifiUtils.startScan();
            List<ScanResult> list = wifiUtils.getWifiList();
            for (int i = 0; i < list.size(); i++) {
                String ssid = list.get(i).SSID;
                int j = 0;
                for (j = 0; j < HnDevice.MjpegWifiNamePre.length; j++) {
                    // The strict length check skips an SSID equal to the bare prefix; with a
                    // 4-character prefix, only SSIDs of 5 or more characters qualify.
                    if (ssid != null && ssid.length() > HnDevice.MjpegWifiNamePre[j].length()) {
                        String ssidPre = ssid.substring(0, HnDevice.MjpegWifiNamePre[j].length());
                        Log.d("ccc", " WifiUtils ssidPre: " + ssidPre);
                        if (ssidPre.equals(HnDevice.MjpegWifiNamePre[j])) {
                            boolean connectNet = wifiUtils.addNetWork(ssid, "", 1);
                            Log.d("ccc", " WifiUtils connectNet:" + connectNet+" ssid="+ssid);
                            if (!connectNet && !wifiUtils.addNetWork(ssid, "", 2) && !wifiUtils.addNetWork(ssid, "", 3)) {
                                Log.d("ccc", " WifiUtils connectNet: fail");
                            }
                        }
                    }

                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        // Taps on the video toggle the title bar only on a camera network in landscape. Showing
        // the bar arms a 10-second auto-hide, and the pending hide is cancelled first, so each tap
        // restarts the countdown.
        if (v == mplay) {
            handler.removeCallbacks(hideTitleRunnable);
            if (isMjpeg(this)) {
                if (AppData.isLandscape) {  //是横屏操作
                    //切换标题栏显示
                    if (ll_title.getVisibility() == View.VISIBLE) {
                        ll_title.setVisibility(View.GONE);
                    } else {
                        ll_title.setVisibility(View.VISIBLE);
                        if (isMjpeg(this)) {
                            handler.postDelayed(hideTitleRunnable, 10000);
                        }
                    }
                }
            }

        } else if (v == iv_record) {
            if (!isMjpeg(this)) {
                showToast(getResources().getString(R.string.connectinformation));
                return;
            }
            Recoding();
        } else if (v == iv_talkphoto) {
            if (!isMjpeg(this)) {
                showToast(getResources().getString(R.string.connectinformation));
                return;
            }
            // A false result from talkPhoto(true) is reported with the connectinformation message.
            // On success, command 4 is sent, a toast is shown and a shutter sound plays.
            if (hnDevice.talkPhoto(true)) {
                hnDevice.hnTcpSend(4);
                showToast(getResources().getString(R.string.takephoto));
                UIUtils.shootSound(this, R.raw.btn_turn);
            } else {
                showToast(getResources().getString(R.string.connectinformation));
            }

        } else if (v == iv_media) {
            // Media browsing is blocked during recording; the user must stop first.
            if (isRecoding) {
                Toast.makeText(this, getString(R.string.stoprecord), Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(this, PhotoVideoChooseActivity.class);
                intent.putExtra("", hnDevice.getTFCardStatus());
                startActivity(intent);
            }
        } else if (v == iv_connect_wifi) {
            // Offers the system Wi-Fi picker only when not already on a camera network. Request
            // code 291 is handled in onActivityResult to refresh the icon and the title.
            if (!isMjpeg(this)) {
                //进入系统Wi-Fi设置界面,回到界面时检测连接状态
                Intent wifiSettingsIntent = new Intent();
                wifiSettingsIntent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                startActivityForResult(wifiSettingsIntent, 291);
            }

        } else if (v == iv_fangzhuan) {
            // Sends 0 when hnTCP.isRev is set and 1 otherwise, then stores isRev, as read after
            // the send, under SP_SAVE_Fanzhuan. Without a TCP link nothing is sent or stored.
            if (hnDevice.hnTCP != null) {
                if (hnDevice.hnTCP.isRev) {
                    hnDevice.hnTcpSend(0);
                    SharedPreferencesUtil.putData("SP_SAVE_Fanzhuan", hnDevice.hnTCP.isRev);
                } else {
                    hnDevice.hnTcpSend(1);
                    SharedPreferencesUtil.putData("SP_SAVE_Fanzhuan", hnDevice.hnTCP.isRev);
                }
            }

        } else if (v == iv_setting) {
            if (isRecoding) {
                Toast.makeText(this, getString(R.string.stoprecord), Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(this, SettingActivity.class);
                startActivity(intent);
            }
        } else if (v == ll_light) {
            // The local flag and the icon change even when hnTCP is null, in which case the device
            // is not told. The second byte of the four-byte packet is 1 for on and 0 for off.
            isLightOpen = !isLightOpen;
            int drawable = isLightOpen ? R.mipmap.lightopen : R.mipmap.lightclose;
            int isOn = isLightOpen ? 0x01 : 0x00;
            byte[] light = {0x24, (byte) isOn, (byte) 0xc0, 0x42};
            if (hnDevice.hnTCP != null) {
                hnDevice.hnTCP.send(light);
            }
            iv_light.setBackgroundResource(drawable);

        } else if (v == ll_title) {
            // Tapping the title cancels the pending auto-hide, so the bar stays until the video is
            // tapped again.
            handler.removeCallbacks(hideTitleRunnable);
            ll_title.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        // Resume runs before super.onResume, matching onPause, where Pause runs before
        // super.onPause.
        if (hnDevice != null) {
            hnDevice.Resume();
        }

        super.onResume();
        // Reloads the flag that SettingActivity writes, so a change made there shows up when this
        // screen returns.
        isDaoChe = (boolean) SharedPreferencesUtil.getData("", false);
        if (isDaoChe) {
            wifi_camera_daoche.setVisibility(View.VISIBLE);
        } else {
            wifi_camera_daoche.setVisibility(View.GONE);
        }
        hnDevice.hnTcpSend(10);
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);// 监听wifi连接的broadcast

        // Registered on every resume and unregistered in onPause; the two must stay paired, or
        // unregisterReceiver throws.
        registerReceiver(mReceiver, myIntentFilter);
        // On a camera network the title hides after 10 s; otherwise the title is forced visible in
        // landscape.
        if (isMjpeg(this)) {
            iv_connect_wifi.setImageResource(R.mipmap.wificamera_connect_wifi_n);
            handler.postDelayed(hideTitleRunnable, 10000);
        } else {
            iv_connect_wifi.setImageResource(R.mipmap.wificamera_connect_wifi_f);
            if (AppData.isLandscape) {
                ll_title.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    protected void onPause() {
        // Leaving the screen always ends an active recording, without the 3-count minimum that
        // Recoding enforces and without sending command 6.
        if (hnDevice != null) {
            hnDevice.Pause();
        }
        super.onPause();
        unregisterReceiver(mReceiver);
        if (isRecoding) {
            hnDevice.startStopRecording(false);
            iv_record.setBackgroundResource(R.mipmap.wificamera_record_f);
            tv_record_time.setVisibility(View.GONE);
            handler.removeCallbacks(runnableRecordTime);
            isRecoding = false;
        }

    }

    @Override
    protected void onDestroy() {
        // An empty packet goes out over TCP before hnDevice.release is called.
        if (hnDevice.hnTCP != null) {
            hnDevice.hnTCP.send(new byte[]{});
        }
        if (hnDevice != null) {
            hnDevice.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 291 is the system Wi-Fi picker opened from iv_connect_wifi; on return, the icon shows
        // whether the new SSID matches a camera prefix.
        if (requestCode == 291) {
            if (AppData.isLandscape) {
                ll_title.setVisibility(View.VISIBLE);
            }
            if (isMjpeg(this)) {
                iv_connect_wifi.setImageResource(R.mipmap.wificamera_connect_wifi_n);
            } else {
                iv_connect_wifi.setImageResource(R.mipmap.wificamera_connect_wifi_f);
            }

        }else if(requestCode==REQUEST_LOCATION){
            if (isLocationEnabled()) {
                dialog.dismiss();
                connectWifi();
            } else {
                openLocation();
            }
        }
    }

    /**
     * With toHome true, it opens the home screen, but only if this app is in the foreground. With
     * false, it starts MainActivity in a new task from the application context and moves this task
     * to the front. HNListener calls it for commands 0x15 and 0x16.
     */
    private void switchApp(boolean toHome) {
        if (toHome) {
            if (isAppOnForeground()) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setComponent(new ComponentName(getApplicationContext().getPackageName(), MainActivity.class.getName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(intent);
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.moveTaskToFront(getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
        }
    }

    /**
     * Starts recording only if startStopRecording(true) succeeds, then resets the counter, starts
     * the timer and sends command 5. A later tap stops recording only once recordTimeCount is at
     * least 3. The count reaches 3 on the tick that shows 00:02, and earlier taps are silently
     * ignored.
     */
    private void Recoding() {
        if (!isRecoding) {
            if (hnDevice.startStopRecording(true)) {
                isRecoding = true;
                iv_record.setBackgroundResource(R.mipmap.wificamera_record_n);
                recordTimeCount = 0;
                handler.post(runnableRecordTime);
                tv_record_time.setVisibility(View.VISIBLE);
                hnDevice.hnTcpSend(5);//手机端开始录像指令
            } else {
                showToast(getResources().getString(R.string.connectinformation));
            }


        } else {
            if (recordTimeCount >= 3) {//录制不足3秒时不允许停止
                hnDevice.startStopRecording(false);
                iv_record.setBackgroundResource(R.mipmap.wificamera_record_f);
                tv_record_time.setVisibility(View.GONE);
                handler.removeCallbacks(runnableRecordTime);
                isRecoding = false;
                hnDevice.hnTcpSend(6);//手机端录像结束指令
            }
        }

    }

    /**
     * Values above 3600 are printed as hh:mm:ss and the rest as mm:ss; for example, 3725 gives
     * 01:02:05 and 125 gives 02:05.
     */
    private String formatTime(int time) {//计时格式化
        String formatTime;
        if (time > 3600) {
            int hours = time / 3600;
            int minute = (time % 3600) / 60;
            int second = (time % 3600) % 60;

            formatTime = String.format("%02d:%02d:%02d", hours, minute, second);
        } else {
            int minute = time / 60;
            int second = time % 60;
            formatTime = String.format("%02d:%02d", minute, second);
        }
        return formatTime;
    }


    /**
     * Matches the connected SSID against each prefix in HnDevice.MjpegWifiNamePre, first requiring
     * the whole prefix and then falling back to the prefix minus its last character. With a
     * 6-character prefix, the fallback compares the first 5 characters of any SSID longer than 5.
     * A null SSID never matches.
     */
    private boolean isMjpeg(Context context) {
        String ssid = UIUtils.getConnectWifiSsid3(context);
        Log.d("ccc", " " + ssid);
        for (int i = 0; i < HnDevice.MjpegWifiNamePre.length; i++) {
            if (ssid != null && ssid.length() > HnDevice.MjpegWifiNamePre[i].length()) {
                String ssidPre = ssid.substring(0, HnDevice.MjpegWifiNamePre[i].length());
                Log.d("ccc", "" + ssidPre);
                if (ssidPre.equals(HnDevice.MjpegWifiNamePre[i])) {
                    return true;
                }
            }

        }
        for (int i = 0; i < HnDevice.MjpegWifiNamePre.length; i++) {
            if (ssid != null && ssid.length() > HnDevice.MjpegWifiNamePre[i].length()-1) {
                String ssidPre = ssid.substring(0, HnDevice.MjpegWifiNamePre[i].length()-1);
                Log.d("ccc", "" + ssidPre);
                if (ssidPre.equals(HnDevice.MjpegWifiNamePre[i].substring(0,HnDevice.MjpegWifiNamePre[i].length()-1))) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Checks if the app has the storage and location permissions
     * <p>
     * If the app does not have them then the user will be prompted to grant permissions
     *
     * @param activity
     */
    public static boolean verifyStoragePermissions(Activity activity) {
        try {
            // Check if we have the required permissions
            int readPermission = ActivityCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE");
            int writePermission = ActivityCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
            int permission_access_fine_location = ActivityCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION");
            int permission_access_coarse_location = ActivityCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION");
            // If any one permission is missing, all four are requested and the method returns
            // false; if all are granted or the check throws, it returns true.
            if (readPermission != PackageManager.PERMISSION_GRANTED
                    || writePermission != PackageManager.PERMISSION_GRANTED
                    || permission_access_fine_location != PackageManager.PERMISSION_GRANTED
                    || permission_access_coarse_location != PackageManager.PERMISSION_GRANTED
            ) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(
                        activity,
                        PERMISSIONS_STORAGE,
                        REQUEST_EXTERNAL_STORAGE
                );
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On Android M and later, a missing or denied first result calls hnDevice.start again with
        // the same view and listener. The connect icon is then refreshed from isMjpeg by setting
        // its background.
        if (REQUEST_EXTERNAL_STORAGE == requestCode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    hnDevice.start(mplay, hnListener);
                }
            }

            if (isMjpeg(this)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        iv_connect_wifi.setBackgroundResource(R.mipmap.wificamera_connect_wifi_n);
                    }
                });

            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        iv_connect_wifi.setBackgroundResource(R.mipmap.wificamera_connect_wifi_f);
                    }
                });
            }


        }
    }

    /**
     * Receives callbacks from hnDevice. The photo, UDP, decode and YUV callbacks are left empty,
     * so only TCP commands and the TCP-connected event change state.
     */
    private class HNListener implements HNMjpegListener {
        /**
         * Posted 1 s after a 0x15 command: if the app is still in the foreground, it calls
         * switchApp(false) again. A 0x16 command removes it.
         */
        Runnable runnableSwitchApp = new Runnable() {
            @Override
            public void run() {
                if (isAppOnForeground()) {
                    switchApp(false);
                }
            }
        };

        @Override
        public void takePhotoSuccssed(Bitmap bitmap) {

        }

        @Override
        public void revDataHNSocketUDP(byte[] bytes, int length) {

        }

        @Override
        public void revDataHNSocketTCP(int cmdType) {
            // Posted to the main-thread handler so the flags and views below are only touched on
            // the UI thread; the runOnUiThread calls inside therefore run at once.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Commands 0x15 and 0x16 are ignored during recording; the light commands
                    // below are handled regardless.
                    if (!isRecoding) {//未录像才有效
                        if (cmdType == 0x15) {//倒车进入
                            Log.d("ccc", "daoche: 11111");
                            hnDevice.hnTcpSend(10);
                            hnDevice.setSurfaceBg(getResources(), R.mipmap.aibg);
                            switchApp(false);
                            handler.postDelayed(runnableSwitchApp, 1000);
                        } else if (cmdType == 0x16) {//倒车退出
                            handler.removeCallbacks(runnableSwitchApp);
                            Log.d("ccc", "daoche: 22222");
                            switchApp(true);
                            hnDevice.setSurfaceBg(getResources(), R.mipmap.aibg);
                            hnDevice.hnTcpSend(11);
                        }
                    }
                    // 0x1e clears isLightOpen and 0x1f sets it, keeping the flag used by ll_light
                    // taps in step with the device.
                    if (cmdType == 0x1e || cmdType == 0x1f) {
                        if (cmdType == 0x1e) {
                            isLightOpen = false;
                        } else {
                            isLightOpen = true;
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isLightOpen) {
                                    iv_light.setBackgroundResource(R.mipmap.lightopen);
                                } else {
                                    iv_light.setBackgroundResource(R.mipmap.lightclose);
                                }
                            }
                        });

                    }
                    // Both 0x20 and 0x21 show or hide the light icon from hnTCP.isHaveLight,
                    // whichever of the two arrives.
                    if (cmdType == 0x20 || cmdType == 0x21) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (hnDevice.hnTCP.isHaveLight) {
                                    iv_light.setVisibility(View.VISIBLE);
                                } else {
                                    iv_light.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                }
            });

        }

        @Override
        public void createHNTCPSusscced(int state) {
            // When the connection is made, commands 8 and 10 are sent, then the light is marked on
            // and an empty packet follows on the UI thread.
            hnDevice.hnTcpSend(8);
            hnDevice.hnTcpSend(10);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isLightOpen = true;
                    iv_light.setBackgroundResource(R.mipmap.lightopen);//默认开灯
                    hnDevice.hnTCP.send(new byte[]{});
                }
            });

        }

        @Override
        public void videoDecodeSuccssed() {
            Log.d("TAG", "videoDecodeSuccssed: ");
        }

        @Override
        public void decodeYuvSusscced(byte[] bytes, int cunt, int size) {

        }
    }


    /**
     * Only NETWORK_STATE_CHANGED_ACTION is registered, in onResume. When the SSID no longer
     * matches a camera prefix, the receiver cancels the auto-hide, shows the title in landscape
     * and stops any recording with the same steps as onPause.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isMjpeg(MainActivity.this)) {
                                iv_connect_wifi.setImageResource(R.mipmap.wificamera_connect_wifi_n);
                            } else {
                                iv_connect_wifi.setImageResource(R.mipmap.wificamera_connect_wifi_f);
                                handler.removeCallbacks(hideTitleRunnable);
                                if (AppData.isLandscape) {
                                    ll_title.setVisibility(View.VISIBLE);
                                }
                                if (isRecoding) {//连接状态变成未连接，如果正在录像，就停止录像
                                    hnDevice.startStopRecording(false);
                                    iv_record.setBackgroundResource(R.mipmap.wificamera_record_f);
                                    tv_record_time.setVisibility(View.GONE);
                                    handler.removeCallbacks(runnableRecordTime);
                                    isRecoding = false;
                                }
                            }
                        }
                    });
                    break;
            }
        }
    };

    /**
     * mkdirs also creates missing parent directories; its result is not checked.
     */
    private void createPath() {
        File file = new File(AppData.Path_Photo_Video_Save);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Returns true only if a process named after the package has IMPORTANCE_FOREGROUND; a null
     * process list counts as not foreground.
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(
                Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
