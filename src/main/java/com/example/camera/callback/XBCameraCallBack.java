package com.example.camera.callback;

import android.graphics.Bitmap;

/**
 * Events of CameraSurfaceView: a taken photo and the new flash mode ("torch" or "off").
 */
public interface XBCameraCallBack {
    void getPhoto(Bitmap bitmap);

    void flashChange(String type);
}
