/*
 * Robolectric tests of the camera crop screen. Each test registers one back and one front camera,
 * starts CameraCropActivity through its static start as a caller would, and fires the preview
 * surface callbacks by hand. Button clicks are then checked against the camera ShadowCamera last
 * opened, the flash mode read from the view's private mCamera, and the flash icon's resource. A
 * photo is taken, cancelled or confirmed, and the bitmap is handed over through the static
 * CameraBitmap.bitmapCallBack. One test drives CropPhotoView directly with synthetic touches.
 */
package com.example.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View.MeasureSpec;
import android.widget.ImageView;

import com.example.camera.activity.CameraCropActivity;
import com.example.camera.widget.CropPhotoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static android.hardware.Camera.Parameters.FLASH_MODE_OFF;
import static android.hardware.Camera.Parameters.FLASH_MODE_TORCH;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraCropActivityTest {
    private ActivityController<CameraCropActivity> controller;
    private CameraCropActivity activity;

    /**
     * Each camera is registered under its facing constant as its id, so getLastOpenedCameraId can
     * be compared directly with CAMERA_FACING_BACK or CAMERA_FACING_FRONT.
     */
    @Before
    public void twoCameras() {
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
    }

    /** Starts the screen as a caller does; the frame is 400 x 300, halved in dp. */
    private void start(int quality, boolean openBackCamera) {
        // A real caller activity is needed so that start can launch an intent. The intent it
        // recorded is then used to build the screen, with whatever frame, quality and camera
        // choice start put into it.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CameraCropActivity.start(caller, 400, 300, quality, openBackCamera);
        controller = Robolectric.buildActivity(CameraCropActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        activity = controller.get();
        // This runs after setup so that the callbacks the screen registered during setup are
        // present when the surface events are fired.
        createSurface();
    }

    /** The device creates the preview surface (Robolectric's holder leaves that to the test). */
    private void createSurface() {
        ShadowSurfaceView.FakeSurfaceHolder holder = holder();
        // Every registered callback gets surfaceCreated before the 320 x 470 size change, the
        // order a device reports them in.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 320, 470);
    }

    private ShadowSurfaceView.FakeSurfaceHolder holder() {
        return ((ShadowSurfaceView) Shadow.extract(activity.findViewById(R.id.CameraSurfaceView))).getFakeSurfaceHolder();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs any work the click posted before the next assertion reads
        // state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String flashMode() {
        // The camera is read from the view's private mCamera field by reflection, so renaming that
        // field breaks this helper.
        Camera camera = ReflectionHelpers.getField(activity.findViewById(R.id.CameraSurfaceView), "mCamera");
        return camera.getParameters().getFlashMode();
    }

    private int flashIcon() {
        ImageView light = activity.findViewById(R.id.btn_open_light);
        // getCreatedFromResId gives the resource the current drawable was loaded from, which is
        // compared with the mipmap ids.
        return shadowOf(light.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void frontCameraTogglesFlashAndSwitchResetsIt() {
        // Passing false for openBackCamera opens the front camera, as the first assertion checks.
        start(50, false);
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        assertEquals(FLASH_MODE_OFF, flashMode());

        click(R.id.btn_open_light);
        assertEquals(FLASH_MODE_TORCH, flashMode());
        assertEquals(R.mipmap.flashlight_open, flashIcon());
        click(R.id.btn_open_light);
        assertEquals(FLASH_MODE_OFF, flashMode());
        assertEquals(R.mipmap.flashlight_close, flashIcon());

        // The flash is turned on before the switch, so the final asserts show that switching
        // cameras turns it off and restores the closed icon.
        click(R.id.btn_open_light);
        click(R.id.btn_change_view);
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());
        assertEquals(FLASH_MODE_OFF, flashMode());
        assertEquals(R.mipmap.flashlight_close, flashIcon());
    }

    @Test
    public void photoGoesToCropScreenCancelReturnsConfirmHandsItOver() {
        final List<Bitmap> handed = new ArrayList<>();
        // The callback field is static and outlives this test. Each bitmap handed over is
        // collected so that the count and size can be checked.
        CameraBitmap.bitmapCallBack = new CameraBitmap.BitmapCallBack() {
            @Override
            public void getBitmap(Bitmap bitmap) {
                handed.add(bitmap);
            }
        };
        start(50, true);
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());

        click(R.id.btn_take_photo);
        assertNotNull(activity.findViewById(R.id.mycrop_view));
        click(R.id.btn_cancel);
        // Cancel removes the crop view and brings back the camera controls without finishing the
        // screen.
        assertNull(activity.findViewById(R.id.mycrop_view));
        assertNotNull(activity.findViewById(R.id.btn_take_photo));
        assertFalse(activity.isFinishing());

        // After cancel the camera view is made again, so its new surface has to be created before
        // the second photo.
        createSurface();
        click(R.id.btn_take_photo);
        click(R.id.btn_confirm);
        // Frame 200 x 150 px at density 1; quality 50 gives half of it.
        assertEquals(1, handed.size());
        assertEquals(100, handed.get(0).getWidth());
        assertEquals(75, handed.get(0).getHeight());
        // Confirm hands over exactly one bitmap, then the screen finishes.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recreatedScreenKeepsOneCameraAndASwitchedCameraStays() {
        start(50, false);
        // recreate destroys and rebuilds the activity. Exactly one fragment afterwards shows that
        // the kept fragment was not added a second time.
        activity = controller.recreate().get();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());

        // The recreated activity has a new surface view, so its callbacks must be fired before the
        // switch.
        createSurface();
        click(R.id.btn_change_view);
        // Back from the background: the surface is made again.
        for (SurfaceHolder.Callback callback : holder().getCallbacks()) {
            // surfaceDestroyed on every callback mimics leaving for the background. The camera
            // reopened afterwards must still be the back one the switch chose.
            callback.surfaceDestroyed(holder());
        }
        createSurface();
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());
        // Back from the crop screen: the camera view is made again.
        click(R.id.btn_take_photo);
        click(R.id.btn_cancel);
        createSurface();
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void cropViewMadeInCodeTakesABitmapAfterLayoutAndStaysUnderTheFrameWhenPinched() {
        // setCropRect takes the same 200 x 150 frame and quality 50 as the screen test, so the
        // expected crop is again 100 x 75.
        CropPhotoView view = new CropPhotoView(RuntimeEnvironment.getApplication());
        view.setCropRect(200, 150, 50);
        // Laid out before its bitmap: a drag moves nothing, the bitmap gets its rects at the next layout.
        layOut(view);
        dragUp(view);
        // The bitmap matches the 320 x 470 size the view is laid out at.
        view.setBitmap(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        layOut(view);

        // Frame (60,114)-(260,264); dragged up 200 and pinched to 0.9 the bottom would rise to 243.
        dragUp(view);
        // The pointer-down action carries index 1 in its pointer-index bits, so the second finger
        // starts a pinch 100 px from the first. Moving it to 90 gives the 0.9 scale.
        view.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100));
        view.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 90));
        Bitmap cropped = view.getCroppedImage();
        // The crop keeps the full frame halved for quality 50, so the pinch did not leave the
        // frame's bottom uncovered.
        assertEquals(100, cropped.getWidth());
        assertEquals(75, cropped.getHeight());
    }

    private static void layOut(CropPhotoView view) {
        // EXACTLY specs force a 320 x 470 measurement whatever the view would ask for.
        view.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(470, MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 470);
    }

    private static void dragUp(CropPhotoView view) {
        // DOWN at (160,250) followed by MOVE to (160,50) is a 200 px drag straight up.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 250, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 160, 50, 0));
    }

    private static MotionEvent twoFingers(int action, float spread) {
        // Pointer 0 stays at (0,0) and pointer 1 sits spread px to its right, so the finger
        // distance equals spread. The distinct ids 0 and 1 let the view track both fingers.
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        properties[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[1].x = spread;
        return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
