package com.example.camera.strategy;

import android.hardware.Camera;

import java.util.List;

/**
 * Default parameters: preview and picture sizes nearest the portrait screen, flash off, continuous
 * or auto focus when the camera has it.
 */
public class InitCameraParems implements CameraParamsInterface {

    @Override
    public void setCameraParams(Camera camera, int width, int height) {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size preview = nearestSize(parameters.getSupportedPreviewSizes(), width, height);
        parameters.setPreviewSize(preview.width, preview.height);
        Camera.Size picture = nearestSize(parameters.getSupportedPictureSizes(), width, height);
        parameters.setPictureSize(picture.width, picture.height);
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null) {
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
        }
        // The sensor is landscape and the screen portrait; the taken picture is rotated the same way.
        camera.setDisplayOrientation(90);
        camera.setParameters(parameters);
    }

    /**
     * Camera sizes are landscape, so their width is held against the screen's long side.
     */
    private Camera.Size nearestSize(List<Camera.Size> sizes, int width, int height) {
        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);
        Camera.Size nearest = sizes.get(0);
        for (Camera.Size size : sizes) {
            if (Math.abs(size.width - longSide) + Math.abs(size.height - shortSide)
                    < Math.abs(nearest.width - longSide) + Math.abs(nearest.height - shortSide)) {
                nearest = size;
            }
        }
        return nearest;
    }
}
