// Plain stand-in for the camera SDK's GL renderer: an ImageView that shows the newest frame, or the
// background picture while no frame has come.
package com.privavio.hnmjpeg.opengl2.imgvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class HsnImgVideoView extends ImageView {
    private Bitmap frame;

    public HsnImgVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showFrame(Bitmap bitmap) {
        frame = bitmap;
        setImageBitmap(bitmap);
    }

    public void setSurfaceBg(Bitmap background) {
        if (frame == null) {
            setImageBitmap(background);
        }
    }
}
