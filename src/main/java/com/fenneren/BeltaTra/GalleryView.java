package com.fenneren.BeltaTra;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The gallery's large preview: one picture drawn as a square.
 */
public class GalleryView extends View {

    private Bitmap mPicture;
    private final Rect mArea = new Rect();

    public GalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the picture as a size x size square. */
    public void startNewLevel(Bitmap picture, int size) {
        mPicture = picture;
        mArea.set(0, 0, size, size);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPicture != null) {
            canvas.drawBitmap(mPicture, null, mArea, null);
        }
    }
}
