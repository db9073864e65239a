/*
 * Drives MainActivity and SettingActivity under Robolectric against a live CameraStandIn, covering
 * startup permissions and folder, location and wifi handling, live frames, photo, recording, flip,
 * light, reversing notices, navigation and language. Each test gets a fresh camera whose port goes
 * in the hnmjpeg.port property, and the static isDaoChe and the scan list are reset. After ends
 * any launched activity before closing the camera. Commands the app sends are checked by matching
 * whole byte arrays in camera.received, and camera.notice pushes events the other way.
 */
package com.privavio.hmsp.hertz.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privavio.hmsp.hertz.R;
import com.privavio.hmsp.hertz.data.AppData;
import com.zennetor.hn_photovideo_ftp.base.PhotoVideoChooseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.CameraStandIn;

/** The live view at work, with the SDK replacement talking to the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    /**
     * Replaced in Before for each test; one test closes it and restarts it by hand.
     */
    private CameraStandIn camera;
    /**
     * Null until launch runs, which After checks before tearing down.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void startCamera() throws Exception {
        camera = new CameraStandIn(true);
        System.setProperty("hnmjpeg.port", String.valueOf(camera.port()));
        // Static, so a value left by the reversing test would carry into the next test without
        // this reset.
        MainActivity.isDaoChe = false;
        // Tests that need networks in the scan set their own list after this.
        shadowOf(wifi).setScanResults(new java.util.ArrayList<>());
    }

    @After
    public void stop() throws Exception {
        if (controller != null) {
            // Ends the activity's lifecycle before the camera closes.
            controller.pause().stop().destroy();
        }
        camera.close();
    }

    /**
     * Fakes being connected to ssid by replacing the WifiManager's connection info; no scan or
     * configuration is involved.
     */
    static void joinWifi(WifiManager wifi, String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
    }

    /** Runs the main looper until the condition holds, failing after 10 s. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Uses a wall-clock deadline, since idling the looper does not advance real time.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // A real sleep lets background threads make progress between checks.
            Thread.sleep(20);
        }
    }

    private void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Drops the activities started during setup, so later getNextStartedActivity calls see
        // only what the test triggers.
        shadowOf(activity).clearNextStartedActivities();
    }

    /** On the camera network, with the first frames shown. */
    private void launchConnected() throws InterruptedException {
        joinWifi(wifi, "HNCAM_0001");
        launch();
        // Waits for a 320-pixel-wide bitmap in mplay, the width this test takes as a decoded
        // camera frame.
        await(() -> ((ImageView) activity.findViewById(R.id.mplay)).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.mplay)).getDrawable()).getBitmap().getWidth() == 320);
    }

    private boolean cameraGot(byte... command) {
        // received is filled on another thread, so reads lock it; each entry is one command's
        // bytes, compared whole.
        synchronized (camera.received) {
            return camera.received.stream().anyMatch(c -> java.util.Arrays.equals(c, command));
        }
    }

    private static int resId(android.graphics.drawable.Drawable drawable) {
        // Reads which resource Robolectric created the drawable from, so icons can be compared by
        // id.
        return shadowOf(drawable).getCreatedFromResId();
    }

    private File[] media(String suffix) {
        // Returns null if the folder is missing, and callers then fail on .length.
        return new File(AppData.Path_Photo_Video_Save).listFiles((dir, name) -> name.endsWith(suffix));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idles once so anything the click posts runs before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchAsksPermissionsCreatesFolderStartsSdkAndReadsLandscape() throws Exception {
        // Stores isLandscape false in hmsp_casoda before launch, so AppData.isLandscape turning
        // false shows the app read that file.
        context.getSharedPreferences("hmsp_casoda", Context.MODE_PRIVATE).edit().putBoolean("isLandscape", false).commit();
        launch();
        // Four permissions are requested at launch: the two storage and two location ones granted
        // below.
        assertEquals(4, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        assertTrue(new File(AppData.Path_Photo_Video_Save).isDirectory());
        assertFalse(AppData.isLandscape);
        await(() -> cameraGot((byte) 8) && cameraGot((byte) 10));
        // Granting them afterwards lets verifyStoragePermissions return true for a fresh
        // SettingActivity.
        shadowOf(activity.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        assertTrue(MainActivity.verifyStoragePermissions(Robolectric.buildActivity(SettingActivity.class).setup().get()));
    }

    @Test
    public void locationOffOffersSettingsAndRechecksOnReturn() {
        LocationManager location = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // With location off, launch must show the prompt BaseActivity built.
        shadowOf(location).setLocationEnabled(false);
        launch();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 101 is BaseActivity.REQUEST_LOCATION.
        assertEquals(101, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        shadowOf(location).setLocationEnabled(true);
        // Returning from settings with location now on must dismiss the prompt.
        shadowOf(activity).receiveResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), Activity.RESULT_OK, null);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void wifiOffIsTurnedOn() {
        wifi.setWifiEnabled(false);
        launch();
        assertTrue(wifi.isWifiEnabled());
    }

    @Test
    public void joinsTheFirstCameraNetworkFound() {
        // Home must be skipped and MJPEG_77 joined, leaving one configured network with the quoted
        // SSID addNetWork writes.
        shadowOf(wifi).setScanResults(java.util.Arrays.asList(
                ShadowScanResult.newInstance("Home", "00:00:00:00:00:01", "", -40, 2412),
                ShadowScanResult.newInstance("MJPEG_77", "00:00:00:00:00:02", "", -50, 2412)));
        launch();
        assertEquals(1, wifi.getConfiguredNetworks().size());
        assertEquals("\"MJPEG_77\"", wifi.getConfiguredNetworks().get(0).SSID);
    }

    @Test
    public void wifiButtonOpensPickerAndLosingTheCameraStopsRecording() throws Exception {
        launch();
        click(R.id.iv_connect_wifi);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.net.wifi.PICK_WIFI_NETWORK", picker.getAction());
        joinWifi(wifi, "HNCAM_0001");
        // The picker returns with the camera network now joined, which must switch the icon to
        // connected.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, null);
        ImageView icon = activity.findViewById(R.id.iv_connect_wifi);
        assertEquals(R.mipmap.wificamera_connect_wifi_n, resId(icon.getDrawable()));

        await(() -> cameraGot((byte) 8));
        click(R.id.iv_record);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_record_time).getVisibility());
        // Moving to a non-camera network, announced by a state-change broadcast, must stop the
        // running recording and reset the icon.
        joinWifi(wifi, "Home");
        activity.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.mipmap.wificamera_connect_wifi_f, resId(icon.getDrawable()));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_record_time).getVisibility());
    }

    @Test
    public void liveFramesShowAndTapTogglesTitleInLandscape() throws Exception {
        // Landscape is set before launch because the title-bar tap behaviour depends on it.
        AppData.isLandscape = true;
        launchConnected();
        View title = activity.findViewById(R.id.ll_title);
        click(R.id.mplay);
        assertEquals(View.GONE, title.getVisibility());
        click(R.id.mplay);
        assertEquals(View.VISIBLE, title.getVisibility());
        // Ten seconds of looper time let the title's delayed hide run without waiting in real
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.GONE, title.getVisibility());
    }

    @Test
    public void photoSavesTheFrameAndSendsCommand4() throws Exception {
        launch();
        // Without a connection, the photo button only shows the connect hint.
        click(R.id.iv_talkphoto);
        assertEquals(activity.getString(R.string.connectinformation), ShadowToast.getTextOfLatestToast());
        // Tears the first activity down by hand; launchConnected then replaces controller.
        controller.pause().stop().destroy();

        launchConnected();
        int before = media(".jpg").length;
        click(R.id.iv_talkphoto);
        assertEquals(activity.getString(R.string.takephoto), ShadowToast.getTextOfLatestToast());
        File[] photos = media(".jpg");
        assertEquals(before + 1, photos.length);
        byte[] head = new byte[2];
        try (java.io.FileInputStream in = new java.io.FileInputStream(photos[photos.length - 1])) {
            in.read(head);
        }
        // ff d8 are the two bytes every JPEG begins with, showing a real image was written.
        assertArrayEquals(new byte[]{(byte) 0xff, (byte) 0xd8}, head);
        await(() -> cameraGot((byte) 4));
    }

    @Test
    public void recordStartsStopsAfterThreeSecondsAndStopsOnLeaving() throws Exception {
        launchConnected();
        View time = activity.findViewById(R.id.tv_record_time);
        int before = media(".mjpeg").length;
        click(R.id.iv_record);
        assertEquals("00:00", ((TextView) time).getText().toString());
        // A second tap right away must leave recording on; recording stops only on the later tap.
        click(R.id.iv_record);
        assertEquals(View.VISIBLE, time.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:02", ((TextView) time).getText().toString());
        // 3700 s more passes the hour, so the text switches to the hh:mm:ss form.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3700));
        assertTrue(((TextView) time).getText().toString().matches("01:\\d\\d:\\d\\d"));
        click(R.id.iv_record);
        assertEquals(View.GONE, time.getVisibility());
        await(() -> cameraGot((byte) 5) && cameraGot((byte) 6));
        assertEquals(before + 1, media(".mjpeg").length);

        // Starting again and then pausing must end recording, as leaving the screen does.
        click(R.id.iv_record);
        controller.pause();
        assertEquals(View.GONE, time.getVisibility());
        // Resumed so that After's pause runs on a resumed activity.
        controller.resume();
    }

    @Test
    public void flipSendsOneThenZeroAndStoresIt() throws Exception {
        launchConnected();
        click(R.id.iv_fangzhuan);
        // Each tap flips the stored SP_SAVE_Fanzhuan value; each default is the opposite of the
        // expected value, so a missing key fails.
        assertTrue(context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE).getBoolean("SP_SAVE_Fanzhuan", false));
        click(R.id.iv_fangzhuan);
        assertFalse(context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE).getBoolean("SP_SAVE_Fanzhuan", true));
        await(() -> cameraGot((byte) 1) && cameraGot((byte) 0));
    }

    @Test
    public void lightFollowsButtonAndCameraNotices() throws Exception {
        // The camera is closed first, so the light tap happens while nothing answers.
        camera.close();
        launch();
        click(R.id.ll_light);
        // Even unconnected, the light icon follows the tap.
        assertEquals(R.mipmap.lightopen, resId(activity.findViewById(R.id.iv_light).getBackground()));
        controller.pause().stop().destroy();

        // Before is called by hand to start a new camera for the second half.
        startCamera();
        launchConnected();
        ImageView light = activity.findViewById(R.id.iv_light);
        await(() -> light.getVisibility() == View.VISIBLE);
        // Notice 0x1e must turn the icon to lightclose; the next tap must then send the four-byte
        // command checked below.
        camera.notice(0x1e);
        await(() -> resId(light.getBackground()) == R.mipmap.lightclose);
        click(R.id.ll_light);
        assertEquals(R.mipmap.lightopen, resId(light.getBackground()));
        await(() -> cameraGot((byte) 0x24, (byte) 1, (byte) 0xc0, (byte) 0x42));
        camera.notice(0x21);
        await(() -> light.getVisibility() == View.GONE);
    }

    @Test
    public void reversingSettingShowsOverlayAndNoticesMoveTheApp() throws Exception {
        launchConnected();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Switching reversing on in settings sets MainActivity.isDaoChe directly.
        setting.findViewById(R.id.switch1).performClick();
        assertTrue(MainActivity.isDaoChe);
        // Pause and resume so the live view picks up the flag on resume.
        controller.pause().resume();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wifi_camera_daoche).getVisibility());

        // Cleared so the start caused by notice 0x15 is the only one seen.
        shadowOf(activity.getApplication()).clearNextStartedActivities();
        camera.notice(0x15);
        await(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        // Notice 0x15 must bring MainActivity forward, started through the application.
        assertEquals(MainActivity.class.getName(), shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
        camera.notice(0x16);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Notice 0x16 must send the app to the home screen.
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void settingsAndGalleryOpenButNotWhileRecording() throws Exception {
        launchConnected();
        click(R.id.iv_setting);
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(R.id.iv_media);
        assertEquals(PhotoVideoChooseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // While recording, the settings and gallery taps start nothing and show the stop-recording
        // toast.
        click(R.id.iv_record);
        click(R.id.iv_setting);
        click(R.id.iv_media);
        assertEquals(activity.getString(R.string.stoprecord), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The settings back button must finish the screen.
        setting.findViewById(R.id.ll_back).performClick();
        assertTrue(setting.isFinishing());
    }

    @Test
    public void screensShowTheStoredLanguageAndUnknownIdsFallBackToAuto() {
        String settings = context.getString(R.string.app_name);
        // Language id 3 in the app_name settings file must give German resources.
        context.getSharedPreferences(settings, Context.MODE_PRIVATE).edit().putInt(BaseActivity.APP_LANGUAGE, 3).commit();
        SettingActivity german = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("de", german.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // Id 9 is unknown and must fall back to auto, the device's default locale.
        context.getSharedPreferences(settings, Context.MODE_PRIVATE).edit().putInt(BaseActivity.APP_LANGUAGE, 9).commit();
        SettingActivity auto = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(java.util.Locale.getDefault().getLanguage(), auto.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
