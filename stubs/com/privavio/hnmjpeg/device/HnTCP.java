// Stand-in for the camera SDK's TCP link (the SDK cannot be had). The link to the camera stand-in
// carries packets both ways, each an int length and its bytes. The phone sends commands as they
// are; the camera's packets start with one of the types below.
package com.privavio.hnmjpeg.device;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class HnTCP {
    public static final byte TYPE_FRAME = 1;
    public static final byte TYPE_NOTICE = 2;
    public static final byte TYPE_TF_CARD = 3;
    /** Asks the camera to stream video, followed by the video mode. */
    public static final byte START_VIDEO = 0x40;

    public volatile boolean isRev = false;
    public volatile boolean isHaveLight = false;
    private DataOutputStream out;

    synchronized void attach(OutputStream stream) {
        out = stream == null ? null : new DataOutputStream(stream);
    }

    synchronized boolean isConnected() {
        return out != null;
    }

    /** Sends a command to the camera; writes nothing while unconnected. */
    public synchronized void send(byte[] data) {
        if (out == null) {
            return;
        }
        try {
            out.writeInt(data.length);
            out.write(data);
            out.flush();
        } catch (IOException e) {
            out = null;
        }
    }
}
