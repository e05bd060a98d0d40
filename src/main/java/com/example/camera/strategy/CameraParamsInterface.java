package com.example.camera.strategy;

import android.hardware.Camera;

/**
 * Sets up an opened camera for a screen of width x height pixels.
 */
public interface CameraParamsInterface {
    void setCameraParams(Camera camera, int width, int height);
}
