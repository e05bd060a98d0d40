package com.example.camera.callback;

import android.graphics.Bitmap;

/**
 * The host of the camera and crop screens.
 */
public interface CameraCropView {
    void openCrop(Bitmap bitmap);

    void openCamera();
}
