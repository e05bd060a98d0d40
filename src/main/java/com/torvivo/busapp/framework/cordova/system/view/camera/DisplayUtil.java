package com.torvivo.busapp.framework.cordova.system.view.camera;

import android.hardware.Camera;

public final class DisplayUtil {

    private DisplayUtil() {
    }

    /**
     * Whether the camera opens: false without a camera, without the permission or while another
     * app holds it.
     */
    public static boolean cameraIsCanUse() {
        if (Camera.getNumberOfCameras() == 0) {
            return false;
        }
        Camera camera = null;
        try {
            camera = Camera.open();
            camera.setParameters(camera.getParameters());
            return true;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }
}
