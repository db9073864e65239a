// Stand-in for the camera SDK's device (the SDK cannot be had): connects to the camera at the host
// and port of the settings hnmjpeg.host and hnmjpeg.port (loopback by default), shows its JPEG
// frames, passes on its notices, takes photos and records the frames into the save path.
package com.privavio.hnmjpeg.device;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.privavio.hnmjpeg.Listener.HNMjpegListener;
import com.privavio.hnmjpeg.opengl2.imgvideo.HsnImgVideoView;
import com.privavio.hnmjpeg.utils.UIUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Locale;

public class HnDevice {
    /** The SSID prefixes of the camera networks. */
    public static String[] MjpegWifiNamePre = {"HNCAM_", "MJPEG_"};
    /** The file type of a recording: the JPEG frames one after another. */
    public static final String RECORD_SUFFIX = ".mjpeg";

    /** The link to the camera, made on the first connection; null until then. */
    public volatile HnTCP hnTCP;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ArrayDeque<Bitmap> shownFrames = new ArrayDeque<>();
    private HsnImgVideoView view;
    private HNMjpegListener listener;
    private Thread thread;
    private volatile boolean running;
    private volatile boolean paused;
    private volatile Socket socket;
    private volatile byte[] newestFrame;
    private volatile int tfCardStatus = -1;
    private OutputStream recording;
    private String savePath;
    private int bufferNum;
    private int videoMode;
    private boolean photoPush;

    public HnDevice(Context context) {
    }

    public int isMjpeg(Context context) {
        String ssid = UIUtils.getConnectWifiSsid3(context);
        for (String pre : MjpegWifiNamePre) {
            if (ssid != null && ssid.startsWith(pre)) {
                return 1;
            }
        }
        return 0;
    }

    public void startJLVideo(int mode) {
        videoMode = mode;
    }

    /** How many frames are held back before one is shown. */
    public void setBufferNum(int num) {
        bufferNum = num;
    }

    /** Whether takePhotoSuccssed is handed the photo. */
    public void isTalkPhotoPush(boolean push) {
        photoPush = push;
    }

    public void setSaveMediaPath(String path) {
        savePath = path;
    }

    public void setSurfaceBg(Resources resources, int id) {
        if (view != null) {
            view.setSurfaceBg(BitmapFactory.decodeResource(resources, id));
        }
    }

    public int getTFCardStatus() {
        return tfCardStatus;
    }

    public void start(HsnImgVideoView view, HNMjpegListener listener) {
        this.view = view;
        this.listener = listener;
        if (running) {
            return;
        }
        running = true;
        thread = new Thread(this::connectLoop, "hnmjpeg");
        thread.start();
    }

    private void connectLoop() {
        String host = System.getProperty("hnmjpeg.host", "127.0.0.1");
        int port = Integer.getInteger("hnmjpeg.port", 6789);
        while (running) {
            try (Socket s = new Socket()) {
                socket = s;
                s.connect(new InetSocketAddress(host, port), 1000);
                if (hnTCP == null) {
                    hnTCP = new HnTCP();
                }
                hnTCP.attach(s.getOutputStream());
                if (videoMode > 0) {
                    hnTCP.send(new byte[]{HnTCP.START_VIDEO, (byte) videoMode});
                }
                listener.createHNTCPSusscced(1);
                DataInputStream in = new DataInputStream(s.getInputStream());
                while (running) {
                    byte[] packet = new byte[in.readInt()];
                    in.readFully(packet);
                    receive(packet);
                }
            } catch (IOException e) {
                if (hnTCP != null) {
                    hnTCP.attach(null);
                }
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void receive(byte[] packet) throws IOException {
        if (packet[0] == HnTCP.TYPE_FRAME) {
            byte[] jpeg = new byte[packet.length - 1];
            System.arraycopy(packet, 1, jpeg, 0, jpeg.length);
            newestFrame = jpeg;
            synchronized (this) {
                if (recording != null) {
                    recording.write(jpeg);
                }
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
            if (bitmap != null) {
                mainHandler.post(() -> show(bitmap));
            }
        } else if (packet[0] == HnTCP.TYPE_NOTICE) {
            int cmdType = packet[1] & 0xff;
            if (cmdType == 0x20 || cmdType == 0x21) {
                hnTCP.isHaveLight = cmdType == 0x20;
            }
            listener.revDataHNSocketTCP(cmdType);
        } else if (packet[0] == HnTCP.TYPE_TF_CARD) {
            tfCardStatus = packet[1];
        }
    }

    private void show(Bitmap bitmap) {
        if (paused || !running) {
            return;
        }
        shownFrames.add(bitmap);
        while (shownFrames.size() > bufferNum) {
            view.showFrame(shownFrames.poll());
            listener.videoDecodeSuccssed();
        }
    }

    public void Pause() {
        paused = true;
    }

    public void Resume() {
        paused = false;
    }

    /** Sends command n; 1 turns the picture over and 0 back, which isRev follows. Nothing before the link. */
    public void hnTcpSend(int n) {
        if (hnTCP == null) {
            return;
        }
        if (n == 0 || n == 1) {
            hnTCP.isRev = n == 1;
        }
        hnTCP.send(new byte[]{(byte) n});
    }

    /** Saves the newest frame as a photo in the save path; false when there is no frame. */
    public boolean talkPhoto(boolean save) {
        byte[] jpeg = newestFrame;
        if (jpeg == null) {
            return false;
        }
        if (save) {
            try (FileOutputStream out = new FileOutputStream(mediaFile(".jpg"))) {
                out.write(jpeg);
            } catch (IOException e) {
                return false;
            }
        }
        listener.takePhotoSuccssed(photoPush ? BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length) : null);
        return true;
    }

    /** Starts or stops writing the frames that arrive into one file; false when it cannot start. */
    public synchronized boolean startStopRecording(boolean start) {
        try {
            if (recording != null) {
                recording.close();
                recording = null;
            }
            if (start) {
                if (hnTCP == null || !hnTCP.isConnected()) {
                    return false;
                }
                recording = new FileOutputStream(mediaFile(RECORD_SUFFIX));
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private File mediaFile(String suffix) {
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return new File(savePath, name + suffix);
    }

    /** Closes the connection and stops every thread. */
    public void release() {
        running = false;
        startStopRecording(false);
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
        if (thread != null) {
            thread.interrupt();
        }
    }
}
