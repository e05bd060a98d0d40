/*
 * Shows a live preview from one of the device cameras through the android.hardware.Camera API and
 * turns a shutter press into a rotated bitmap. The surface callbacks own the camera's lifetime: it
 * is opened when the surface is created, configured and started when it changes, and released when
 * it is destroyed. The camera id comes from firstOpen, which onChange keeps updated so a recreated
 * surface reopens the same camera. Photos and flash changes are reported through the
 * XBCameraCallBack set by getPhotoCallBack, and preview parameters are applied through a swappable
 * CameraParamsInterface.
 */
package com.example.camera.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.example.camera.callback.XBCameraCallBack;
import com.example.camera.strategy.CameraParamsInterface;
import com.example.camera.strategy.InitCameraParems;

import java.io.IOException;

public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Camera.AutoFocusCallback {
    private static final String TAG = "CameraSurfaceView";
    private SurfaceHolder holder; // holder
    private Camera mCamera; // Camera
    Camera.CameraInfo info;
    CameraParamsInterface cameraParems;
    private XBCameraCallBack cameraCallBack;
    private int mScreenWidth, mScreenHeight;
    private Context context;
    /**
     * Camera id opened in surfaceCreated: 0 by default, set through setFirstOpen before the
     * surface exists, and updated by onChange.
     */
    private int firstOpen = 0;
    private Camera.PictureCallback raw = new Camera.PictureCallback() {
                public void onPictureTaken(byte[] data, Camera camera) {
                }
            };
    private Camera.PictureCallback jpeg = new Camera.PictureCallback() {
        public void onPictureTaken(byte[] data, Camera camera) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.RGB_565; // 就是这句来设置图片质量  ,默认ARGB_8888
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            Matrix matrix = new Matrix();
            // The decoded image is rotated for portrait display: 90 degrees for a back camera, 270
            // plus a flip for a front one. The pivot only shifts the result, and createBitmap
            // sizes its output to the transformed bounds, so the shift has no effect.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                matrix.setRotate(270.0f, bitmap.getWidth(), bitmap.getHeight());
                matrix.preScale(1.0f, -1.0f);

            } else {
                matrix.setRotate(90.0f, bitmap.getWidth(), bitmap.getHeight());
            }
            bitmap =
                    Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            cameraCallBack.getPhoto(bitmap);
            // Preview stops after a capture in this Camera API, so it is started again to resume
            // the live view.
            mCamera.stopPreview();
            mCamera.startPreview();
        }
    };

    /**
     * Only the constructors taking attributes read the screen size and register the surface
     * callbacks; this one does neither.
     */
    public CameraSurfaceView(Context context) {
        super(context);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getScreenMetrix(context);
        this.context = context;
        initView();
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Must be set before takePicture or flashHandler runs, since both reach it without a null
     * check.
     */
    public void getPhotoCallBack(XBCameraCallBack cameraCallBack) {
        this.cameraCallBack = cameraCallBack;
    }

    private void initView() {
        cameraParems = new InitCameraParems();
        holder = getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * Uses the full display size in pixels; these, not the surface size, are passed to the
     * parameter strategy.
     */
    private void getScreenMetrix(Context context) {
        WindowManager WM = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        WM.getDefaultDisplay().getMetrics(outMetrics);
        mScreenWidth = outMetrics.widthPixels;
        mScreenHeight = outMetrics.heightPixels;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Relies on surfaceCreated having opened mCamera; the width and height given here are
        // ignored in favour of the screen size.
        setCameraParams(mCamera, mScreenWidth, mScreenHeight);
        mCamera.startPreview();
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (success) {
            Log.i(CameraSurfaceView.TAG, "onAutoFocus success=" + success);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Opens only when no camera is held; since surfaceDestroyed clears mCamera, a new surface
        // reopens the id in firstOpen.
        if (mCamera == null) {
            mCamera = Camera.open(firstOpen);
            info = new Camera.CameraInfo();
            Camera.getCameraInfo(firstOpen, info);
            try {
                mCamera.setPreviewDisplay(holder);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mCamera.stopPreview();
        mCamera.release();
        // Clearing the field is what lets the next surfaceCreated open a camera again.
        mCamera = null;
    }


    /**
     * @param cameraParemsType InitCameraParems default
     */
    public void setCameraParemsType(CameraParamsInterface cameraParemsType) {
        // The new strategy is used at the next setCameraParams call, from surfaceChanged or
        // onChange; invalidate only redraws and does not reapply it.
        cameraParems = cameraParemsType;
        invalidate();
    }


    private void setCameraParams(Camera mCamera, int width, int height) {
        cameraParems.setCameraParams(mCamera, width, height);
    }

    public void setFirstOpen(int firstOpen) {
        this.firstOpen = firstOpen;
    }

    public void takePicture() {
            // The bitmap arrives later in the jpeg callback; no shutter or raw callback is passed.
            mCamera.takePicture(null, null, jpeg);
    }

    /**
     * The current camera is released before the other one is opened. The facing constants are used
     * directly as camera ids 0 and 1. The opened one is also the camera reopened when the surface is
     * created again.
     */
    public void onChange() {
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
            Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);

        } else {
            mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
            Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, info);
        }
        firstOpen = info.facing;
        setCameraParams(mCamera, mScreenWidth, mScreenHeight);
        try {
            mCamera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mCamera.startPreview();
    }

    /**
     * 闪光灯
     */
    public void flashHandler() {
        // Toggles only between off and torch; with any other mode, or when getFlashMode returns
        // null, nothing changes and no callback fires.
        Camera.Parameters param = mCamera.getParameters();

        if (Camera.Parameters.FLASH_MODE_OFF.equals(param.getFlashMode())) {
            turnOn(param);
            cameraCallBack.flashChange("torch");

        } else if (Camera.Parameters.FLASH_MODE_TORCH.equals(param.getFlashMode())) {
            turnOff(param);
            cameraCallBack.flashChange("off");
        }

    }

    private void turnOn(Camera.Parameters param) {
        param.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        mCamera.setParameters(param);
    }

    private void turnOff(Camera.Parameters param) {
        param.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

        mCamera.setParameters(param);
    }

}
