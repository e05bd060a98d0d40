/*
 * Robolectric tests of MyCropView, each built at 320 x 470 around a bitmap and sent drag and pinch
 * events. Results are read either from the destination rectangle that onDraw passes to drawBitmap,
 * captured by a recording Canvas, or from the bitmap getCroppedImage returns. One picture encodes
 * each pixel's coordinates in its colour, so the crop's corner pixel shows where the cut began.
 */
package com.example.camera.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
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
        // The bitmap is given before measure and layout, which then place it at (0,20) and the
        // frame at (20,114).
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
        // Going from (160,250) to (260,-50) asks for 100 right and 300 up. The clamps hold the
        // image's left edge at the frame's 20 and its bottom at the frame's 394.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 260, -50, 0));
        final RectF drawn = new RectF();
        // Overriding drawBitmap records the destination rectangle without rendering anything.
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
    public void croppedImageIsThePictureUnderTheFrameAfterADragAndAPinch() {
        // Twice the view's size, drawn at (0,20)-(320,490); each pixel's colour holds its x and y.
        int[] pixels = new int[640 * 940];
        for (int i = 0; i < pixels.length; i++) {
            // x goes into bits 12 and up and y into the low 12 bits. Both fit since 640 and 940
            // are under 4096, and alpha is forced opaque.
            pixels[i] = 0xFF000000 | (i % 640) << 12 | i / 640;
        }
        MyCropView view = cropView(Bitmap.createBitmap(pixels, 640, 940, Bitmap.Config.ARGB_8888));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 250, 0));
        // This is a 10 px drag left and 10 px up.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 150, 240, 0));
        // Drawn at (-10,10): the frame's corner (20,114) shows picture pixel (60,208).
        assertEquals("60,208 560x560", cut(view));

        view.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100));
        // Spreading the fingers from 100 to 200 apart doubles the scale.
        view.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 200));
        // Pinched to twice the size, drawn at (-10,10)-(630,950) one to one.
        assertEquals("30,104 280x280", cut(view));
    }

    @Test
    public void pinchKeepsThePictureUnderTheFrameBottom() {
        MyCropView view = cropView(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 250, 0));
        // This 96 px drag up moves the image top from 20 to -76.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 160, 154, 0));
        // Drawn at (0,-76)-(320,394); pinched to 0.95 its bottom would rise to 370, above the frame's 394.
        view.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100));
        view.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 95));
        // A crop of the frame's full 280 px shows the picture still covers the frame after the
        // pinch.
        assertEquals(280, view.getCroppedImage().getHeight());
    }

    private static String cut(MyCropView view) {
        Bitmap cropped = view.getCroppedImage();
        int corner = cropped.getPixel(0, 0);
        // The corner pixel is decoded back into x,y with the same bit layout as the fill, followed
        // by the crop's size.
        return (corner >> 12 & 0xFFF) + "," + (corner & 0xFFF) + " " + cropped.getWidth() + "x" + cropped.getHeight();
    }

    private static MotionEvent twoFingers(int action, float spread) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        properties[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        // Finger 0 sits at (100,200) and finger 1 spread px to its right on the same row, so their
        // distance equals spread.
        coords[0].x = 100;
        coords[0].y = 200;
        coords[1].x = 100 + spread;
        coords[1].y = 200;
        return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
