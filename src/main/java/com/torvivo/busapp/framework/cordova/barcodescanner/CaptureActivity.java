/*
 * Scans QR codes from the live camera preview. onResume opens the camera and onPause releases it,
 * while the surface callbacks track whether a drawing surface exists. Whichever of the camera and
 * the surface comes second starts the preview. Each preview frame is decoded whole, and the first
 * one that decodes sets the result and finishes.
 */
package com.torvivo.busapp.framework.cordova.barcodescanner;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * The in-app scanner BarcodeScanner starts (SCAN_INTENT): the camera's preview frames are decoded
 * with ZXing. A code ends it with RESULT_OK and its text in extra "result"; back gives
 * RESULT_CANCELED; a camera that fails gives RESULT_FIRST_USER.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private final QRCodeReader mReader = new QRCodeReader();
    private SurfaceView mSurfaceView;
    /**
     * Lets onResume start the preview at once when the surface survived a pause, since
     * surfaceCreated will not fire again.
     */
    private boolean mHasSurface;
    private Camera mCamera;
    /**
     * Read once after opening; every frame's bytes are laid out at this size.
     */
    private Camera.Size mPreviewSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mSurfaceView = new SurfaceView(this);
        mSurfaceView.getHolder().addCallback(this);
        setContentView(mSurfaceView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            mCamera = Camera.open();
            // Only rotates what is shown; the bytes handed to onPreviewFrame stay in sensor
            // orientation.
            mCamera.setDisplayOrientation(90);
            mPreviewSize = mCamera.getParameters().getPreviewSize();
            mCamera.setPreviewCallback(this);
            if (mHasSurface) {
                startPreview(mSurfaceView.getHolder());
            }
        } catch (RuntimeException | IOException e) {
            fail();
        }
    }

    @Override
    protected void onPause() {
        if (mCamera != null) {
            // The callback is removed before release, so no frame arrives for a released camera.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        super.onPause();
    }

    private void startPreview(SurfaceHolder holder) throws IOException {
        // The display must be set before startPreview, or the preview has nowhere to draw.
        mCamera.setPreviewDisplay(holder);
        mCamera.startPreview();
    }

    private void fail() {
        setResult(RESULT_FIRST_USER);
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHasSurface = true;
        if (mCamera != null) {
            try {
                startPreview(holder);
            } catch (IOException e) {
                fail();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHasSurface = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames can still arrive after finish() until onPause, so this stops a second result.
        if (isFinishing()) {
            return;
        }
        int width = mPreviewSize.width;
        int height = mPreviewSize.height;
        try {
            // The luminance source reads the first width*height bytes as the grey image over the
            // whole frame, unmirrored; for a 640x480 preview that is 307200 bytes.
            String text = mReader.decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)))).getText();
            setResult(RESULT_OK, new Intent().putExtra("result", text));
            finish();
        } catch (ReaderException e) {
            // no code in this frame: the next one is tried
        } finally {
            // Runs on both paths, so each frame is decoded with fresh reader state.
            mReader.reset();
        }
    }
}
