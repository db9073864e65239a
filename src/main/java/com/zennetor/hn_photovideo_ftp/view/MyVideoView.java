/*
 * A VideoView sized from the static WIDTH and HEIGHT, both 0 until set, rather than from its
 * video.
 */
package com.zennetor.hn_photovideo_ftp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/** A VideoView whose default size is the screen's; its layout params still rule. */
public class MyVideoView extends VideoView {
    public static int WIDTH;
    public static int HEIGHT;

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize uses the spec's size unless the spec is unspecified; only then does it
        // use WIDTH or HEIGHT.
        setMeasuredDimension(getDefaultSize(WIDTH, widthMeasureSpec), getDefaultSize(HEIGHT, heightMeasureSpec));
    }
}
