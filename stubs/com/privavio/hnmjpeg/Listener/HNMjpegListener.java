// Stand-in for the camera SDK's listener (the SDK cannot be had): the callbacks HnDevice makes.
package com.privavio.hnmjpeg.Listener;

import android.graphics.Bitmap;

public interface HNMjpegListener {
    void takePhotoSuccssed(Bitmap bitmap);

    void revDataHNSocketUDP(byte[] bytes, int length);

    void revDataHNSocketTCP(int cmdType);

    void createHNTCPSusscced(int state);

    void videoDecodeSuccssed();

    void decodeYuvSusscced(byte[] bytes, int cunt, int size);
}
