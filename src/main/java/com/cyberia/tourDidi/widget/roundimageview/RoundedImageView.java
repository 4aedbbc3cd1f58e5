/*
 * Clips the image to an oval that fills the view's bounds, a circle when the view is square,
 * before ImageView draws it.
 */
package com.cyberia.tourDidi.widget.roundimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（头像）：把图片裁成与控件同大小的圆。
 */
public class RoundedImageView extends ImageView {

    /**
     * Reused on every draw instead of allocating a new path each time.
     */
    private final Path clip = new Path();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        clip.addOval(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        // Saving and restoring limits the clip to the image, so anything drawn after onDraw is not
        // cut off.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
