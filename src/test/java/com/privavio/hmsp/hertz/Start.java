/*
 * Boots the real app in Robolectric with native graphics, so drawing the window gives real pixels.
 * It starts CameraStandIn and passes its port in the hnmjpeg.port system property. It fakes a
 * connection to HNCAM_0001 with an empty scan list, then builds whichever activity the manifest
 * launches.
 */
package com.privavio.hmsp.hertz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.FileOutputStream;
import java.util.ArrayList;

import standin.CameraStandIn;

/**
 * Starts the app (README: `mvn -B test -Dtest=Start`): the manifest's launcher activity under
 * Robolectric, joined to a camera network with the camera stand-in streaming, for a few seconds of
 * live frames; then a screenshot of its screen in target/screen.png. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // try-with-resources closes the camera even if launch or the screenshot fails.
        try (CameraStandIn camera = new CameraStandIn(true)) {
            // Set before the activity is built, so it is in place from the first launch step.
            System.setProperty("hnmjpeg.port", String.valueOf(camera.port()));
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = ShadowWifiInfo.newInstance();
            shadowOf(info).setSSID("HNCAM_0001");
            shadowOf(wifi).setConnectionInfo(info);
            shadowOf(wifi).setScanResults(new ArrayList<>());
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // Found from the launch intent rather than named, so the run follows whatever the
            // manifest makes the launcher.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // Thirty rounds of a 100 ms real sleep and a looper idle give about 3 s for frames
            // from other threads to reach the screen.
            for (int i = 0; i < 30; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View screen = activity.getWindow().getDecorView();
            // setup has laid the window out, so the decor view has a real size here.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Launched " + launcher.getName() + "; screenshot: target/screen.png");
        }
    }
}
