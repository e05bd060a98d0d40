package com.example.camera.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyCropViewTest {

    /** At density 1 a 320 x 470 view puts the 280 px frame at (20,114)-(300,394). */
    private MyCropView cropView(Bitmap bitmap) {
        MyCropView view = new MyCropView(RuntimeEnvironment.getApplication());
        view.setBmpBitmap(bitmap);
        view.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(470, MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 470);
        return view;
    }

    @Test
    public void dragStopsWhereTheImageStillCoversTheFrame() {
        MyCropView view = cropView(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 250, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 260, -50, 0));
        final RectF drawn = new RectF();
        view.draw(new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
                drawn.set(dst);
            }
        });
        // Moved 100 right and 300 up, the image (320 x 470 from (0,20)) stops at the frame's left and bottom.
        assertEquals(new RectF(20, -76, 340, 394), drawn);
    }

    @Test
    public void croppedImageIsTheFrameArea() {
        Bitmap bitmap = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(20, 114, Color.RED);
        bitmap.setPixel(299, 393, Color.BLUE);
        Bitmap cropped = cropView(bitmap).getCroppedImage();
        assertEquals(280, cropped.getWidth());
        assertEquals(280, cropped.getHeight());
        assertEquals(Color.RED, cropped.getPixel(0, 0));
        assertEquals(Color.BLUE, cropped.getPixel(279, 279));
    }
}
