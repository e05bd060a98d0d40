/*
 * Runs the camera screen: it binds the back, switch, flash and shutter buttons to a
 * CameraSurfaceView and relays what that view reports. The view is set up as the layout is
 * inflated, with the camera choice taken from the arguments, and the fragment registers itself as
 * the view's XBCameraCallBack. A taken photo goes up to the hosting activity to open cropping, and
 * flash changes come back here to swap the flash icon.
 */
package com.example.camera.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.camera.R;
import com.example.camera.callback.CameraCropView;
import com.example.camera.callback.XBCameraCallBack;
import com.example.camera.widget.CameraSurfaceView;

public class CameraFragment extends Fragment implements View.OnClickListener, XBCameraCallBack{
    ImageView btn_back;
    ImageView btn_change_view;
    ImageView btn_open_light;
    ImageView btn_take_photo;
    CameraSurfaceView camera;
    int first = 0;
    Bundle bundle;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_my_camera,null);
        first = 1;
        checkPermission();
        initView(view);
        initData();
        initEvent();
        return view;
    }

    private void checkPermission() {
    }

    private void initData() {
       if (getArguments()!=null){
           // A false or absent openBackCamera selects camera id 1; otherwise the view keeps its
           // default id 0, which must run before the surface is created. The arguments are kept in
           // bundle only in this case.
           if (getArguments().getBoolean("openBackCamera")==false){
               bundle = getArguments();
               camera.setFirstOpen(1);
           }

       }
    }

    private void initView(View view) {
        camera = (CameraSurfaceView) view.findViewById(R.id.CameraSurfaceView);
        btn_back = (ImageView) view.findViewById(R.id.btn_back);
        btn_change_view = (ImageView) view.findViewById(R.id.btn_change_view);
        btn_open_light = (ImageView) view.findViewById(R.id.btn_open_light);
        btn_take_photo = (ImageView) view.findViewById(R.id.btn_take_photo);

        btn_back.setOnClickListener(this);
        btn_change_view.setOnClickListener(this);
        btn_open_light.setOnClickListener(this);
        btn_take_photo.setOnClickListener(this);
    }

    private void initEvent() {
        // Must happen before any button press, because the view calls this callback on capture and
        // on flash toggle without a null check.
        camera.getPhotoCallBack(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(first!=1){
            checkPermission();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            getActivity().finish();
        } else if (id == R.id.btn_change_view) {
            camera.onChange();
            // Back from the crop screen the camera view is made again from the arguments; it
            // opens the camera switched to here.
            if (getArguments()!=null){
                getArguments().putBoolean("openBackCamera", !getArguments().getBoolean("openBackCamera"));
            }
            // After a switch the icon is shown as closed, whatever the flash state was before.
            btn_open_light.setImageResource(R.mipmap.flashlight_close);
        } else if (id == R.id.btn_open_light) {
            camera.flashHandler();
        } else if (id == R.id.btn_take_photo) {
            camera.takePicture();
        }
    }


    /**
     * @param bitmap 拍摄的图片
     */
    @Override
    public void getPhoto(Bitmap bitmap) {
        // The bitmap is passed on only if the host implements CameraCropView; otherwise the photo
        // is dropped.
        if (getActivity() instanceof CameraCropView){
            ((CameraCropView)getActivity()).openCrop(bitmap);
        }

    }

    @Override
    public void flashChange(String type) {
        // Only the two strings the view sends, off and torch, change the icon; any other value
        // leaves it as it is.
        if (type.equals("off")){
            btn_open_light.setImageResource(R.mipmap.flashlight_close);
        }else if (type.equals("torch")){
            btn_open_light.setImageResource(R.mipmap.flashlight_open);
        }
    }
}
