/*
 * Runs a capture-then-crop flow in one container. The camera fragment is shown first, and a
 * captured bitmap swaps in the crop fragment on the back stack. Both fragments are created once
 * per activity instance and share the launch extras as their arguments, so the crop size, quality
 * and starting camera reach them from the same bundle. The activity is the CameraCropView that the
 * camera fragment calls back into.
 */
package com.example.camera.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.example.camera.R;
import com.example.camera.callback.CameraCropView;
import com.example.camera.fragment.CameraFragment;
import com.example.camera.fragment.CropFragment;
import com.githang.statusbar.StatusBarCompat;

public class CameraCropActivity extends AppCompatActivity implements CameraCropView {
    FrameLayout frameLayout;

    CameraFragment cameraFragment;
    CropFragment cropFragment;
    Bundle bundle;

    /**
     * Packs the crop width and height, the output quality percent and the camera choice under the
     * keys the fragments read; the crop fragment halves width and height before use.
     */
    public static void start(Context context,int width,int height,int quality,boolean openBackCamera){
        Intent intent = new Intent(context,CameraCropActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        bundle.putInt("quality", quality);
        bundle.putBoolean("openBackCamera", openBackCamera);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_crop);
        // initView must run first, because initData sets arguments on fragments created there.
        // Arguments must be set before the fragments are added. A recreated activity gets its
        // fragments back from the saved state, so the camera is added only on a first start.
        initView();
        initData();
        if (savedInstanceState == null) {
            openCamera();
        }
    }

    private void initView() {
        StatusBarCompat.setTranslucent(getWindow(),true);
        frameLayout = (FrameLayout) findViewById(R.id.camera_fragment);
        cameraFragment = new CameraFragment();
        cropFragment = new CropFragment();

    }

    /**
     * Without extras neither fragment gets arguments, so the crop view keeps a zero-sized frame
     * and a zero quality.
     */
    private void initData() {
        if (getIntent().getExtras()!=null){
            bundle = getIntent().getExtras();
            cameraFragment.setArguments(bundle);
            cropFragment.setArguments(bundle);
        }
    }

    @Override
    public void openCrop(Bitmap bitmap) {
        cropFragment.setBitmap(bitmap);
        // Replaces rather than adds, and records a back-stack entry, so cancelling in the crop
        // fragment pops back to the camera fragment, whose view is then built again.
        getSupportFragmentManager().beginTransaction().replace(R.id.camera_fragment,cropFragment).addToBackStack("cropFragment").commit();
    }

    @Override
    public void openCamera() {
        // Adds rather than replaces, so it is meant for the empty container on a first start only.
        getSupportFragmentManager().beginTransaction().add(R.id.camera_fragment,cameraFragment).commit();
    }

}
