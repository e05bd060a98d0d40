package com.example.camera;

import android.graphics.Bitmap;

/**
 * The caller of CameraCropActivity sets bitmapCallBack; the crop screen hands it the cropped bitmap.
 */
public class CameraBitmap {
    public static BitmapCallBack bitmapCallBack;

    public interface BitmapCallBack {
        void getBitmap(Bitmap bitmap);
    }
}
